/*
 * Fills the parent with panel1, stretches headerp across it less 2*scale, and puts clvp directly
 * under headerp, inset 2*scale on the left, right and bottom. setupp is sized to 80% of the width
 * and 70% of the height, centred horizontally and placed 20% down, so it ends at 90% of the
 * height.
 */
package b4j.example.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_table {
/**
 * Example with width 1000, height 600, scale 1 and headerp at Top 0 and 50 high: clvp gets Top 50,
 * height 600-2-50 = 548 and width 996, and setupp is 800 by 420 at Left 100, Top 120. headerp's
 * Left and Top are read here but never set.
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
//BA.debugLineNum = 6;BA.debugLine="headerp.PrefWidth=MaxWidth-2*scale";
prev.get("headerp").setPrefWidth((int) (width-2.0*scale));
//BA.debugLineNum = 7;BA.debugLine="clvp.Top=headerp.Top+headerp.PrefHeight";
prev.get("clvp").setTop((int) (prev.get("headerp").getTop()+prev.get("headerp").getPrefHeight()));
//BA.debugLineNum = 8;BA.debugLine="clvp.PrefHeight=MaxHeight-2*scale-(headerp.Top+he";
prev.get("clvp").setPrefHeight((int) (height-2.0*scale-(prev.get("headerp").getTop()+prev.get("headerp").getPrefHeight())));
//BA.debugLineNum = 9;BA.debugLine="clvp.Left=2*scale";
prev.get("clvp").setLeft((int) (2.0*scale));
//BA.debugLineNum = 10;BA.debugLine="clvp.PrefWidth=MaxWidth-2*scale-2*scale";
prev.get("clvp").setPrefWidth((int) (width-2.0*scale-2.0*scale));
//BA.debugLineNum = 11;BA.debugLine="setupp.PrefWidth=0.8*MaxWidth";
prev.get("setupp").setPrefWidth((int) (0.8*width));
//BA.debugLineNum = 12;BA.debugLine="setupp.PrefHeight=0.7*MaxHeight";
prev.get("setupp").setPrefHeight((int) (0.7*height));
//BA.debugLineNum = 13;BA.debugLine="setupp.Left=0.5*MaxWidth-setupp.PrefWidth/2";
prev.get("setupp").setLeft((int) (0.5*width-prev.get("setupp").getPrefWidth()/2.0));
//BA.debugLineNum = 14;BA.debugLine="setupp.Top=0.2*MaxHeight";
prev.get("setupp").setTop((int) (0.2*height));
}
}
