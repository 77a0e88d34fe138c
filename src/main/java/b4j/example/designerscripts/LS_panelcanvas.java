/*
 * Stretches panel1 over the whole parent, from the top-left corner to width by height, without
 * using scale.
 */
package b4j.example.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_panelcanvas {
/**
 * Each value is cast to int before it is set, so the panel gets exactly width and height.
 */
public static void LS_general(BA ba, Node view, LayoutValues newscale, LayoutBuilder.LayoutData prev, int width, int height, float scale) throws Exception{
//BA.debugLineNum = 2;BA.debugLine="panel1.Left=0";
prev.get("panel1").setLeft((int) (0));
//BA.debugLineNum = 3;BA.debugLine="panel1.PrefWidth=MaxWidth-0";
prev.get("panel1").setPrefWidth((int) (width-0));
//BA.debugLineNum = 4;BA.debugLine="panel1.Top=0";
prev.get("panel1").setTop((int) (0));
//BA.debugLineNum = 5;BA.debugLine="panel1.PrefHeight=MaxHeight-0";
prev.get("panel1").setPrefHeight((int) (height-0));
}
}
