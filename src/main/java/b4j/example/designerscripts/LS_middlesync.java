/*
 * Centres a column of labels on the parent. startlb's top edge sits at half the height, synciconlb
 * sits directly above it, and msglb and errormsglb are stacked below it, indented 5*scale from
 * startlb. passwordpanel is centred horizontally with its middle 150*scale from the top, and
 * blockpanel covers the parent and reaches 10*scale past each edge.
 */
package b4j.example.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LabeledWrapper;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

/**
 * Keeps no state; its one static method is called with the parent size and the scale.
 */
public class LS_middlesync {
/**
 * startlb is placed first because synciconlb, msglb and errormsglb all read its Top or Left. Each
 * text size is two thirds of that label's preferred height. With height 600, a startlb 60 high
 * gets Top 300 and text size 40, and a synciconlb 90 high gets Top 300-90 = 210. blockpanel is
 * width+20*scale wide from Left -10*scale, so it overhangs both sides by 10*scale.
 */
public static void LS_general(BA ba, Node view, LayoutValues newscale, LayoutBuilder.LayoutData prev, int width, int height, float scale) throws Exception{
//BA.debugLineNum = 2;BA.debugLine="startlb.Top=0.5*MaxHeight";
prev.get("startlb").setTop((int) (0.5*height));
//BA.debugLineNum = 3;BA.debugLine="startlb.Left=0.5*MaxWidth-startlb.PrefWidth/2";
prev.get("startlb").setLeft((int) (0.5*width-prev.get("startlb").getPrefWidth()/2.0));
//BA.debugLineNum = 4;BA.debugLine="startlb.TextSize=startlb.PrefHeight/3*2";
((LabeledWrapper)prev.get("startlb")).setTextSize((float) (prev.get("startlb").getPrefHeight()/3.0*2));
//BA.debugLineNum = 5;BA.debugLine="synciconlb.Left=0.5*MaxWidth-synciconlb.PrefWidth";
prev.get("synciconlb").setLeft((int) (0.5*width-prev.get("synciconlb").getPrefWidth()/2.0));
//BA.debugLineNum = 6;BA.debugLine="synciconlb.Top=startlb.Top-synciconlb.PrefHeight";
prev.get("synciconlb").setTop((int) (prev.get("startlb").getTop()-prev.get("synciconlb").getPrefHeight()));
//BA.debugLineNum = 7;BA.debugLine="synciconlb.TextSize=synciconlb.PrefHeight/3*2";
((LabeledWrapper)prev.get("synciconlb")).setTextSize((float) (prev.get("synciconlb").getPrefHeight()/3.0*2));
//BA.debugLineNum = 9;BA.debugLine="msglb.Top=startlb.Top+startlb.PrefHeight";
prev.get("msglb").setTop((int) (prev.get("startlb").getTop()+prev.get("startlb").getPrefHeight()));
//BA.debugLineNum = 10;BA.debugLine="msglb.Left=startlb.Left+5*scale";
prev.get("msglb").setLeft((int) (prev.get("startlb").getLeft()+5.0*scale));
//BA.debugLineNum = 12;BA.debugLine="errormsglb.Top=msglb.Top+msglb.PrefHeight";
prev.get("errormsglb").setTop((int) (prev.get("msglb").getTop()+prev.get("msglb").getPrefHeight()));
//BA.debugLineNum = 13;BA.debugLine="errormsglb.Left=msglb.Left";
prev.get("errormsglb").setLeft((int) (prev.get("msglb").getLeft()));
//BA.debugLineNum = 14;BA.debugLine="passwordpanel.Left=0.5*MaxWidth-passwordpanel.Pre";
prev.get("passwordpanel").setLeft((int) (0.5*width-prev.get("passwordpanel").getPrefWidth()/2.0));
//BA.debugLineNum = 15;BA.debugLine="passwordpanel.Top=150*scale-passwordpanel.PrefHei";
prev.get("passwordpanel").setTop((int) (150.0*scale-prev.get("passwordpanel").getPrefHeight()/2.0));
//BA.debugLineNum = 17;BA.debugLine="blockpanel.Left=0-10*scale";
prev.get("blockpanel").setLeft((int) (0-10.0*scale));
//BA.debugLineNum = 18;BA.debugLine="blockpanel.PrefWidth=MaxWidth+10*scale-(0-10*scal";
prev.get("blockpanel").setPrefWidth((int) (width+10.0*scale-(0-10.0*scale)));
//BA.debugLineNum = 19;BA.debugLine="blockpanel.Top=0-10*scale";
prev.get("blockpanel").setTop((int) (0-10.0*scale));
//BA.debugLineNum = 20;BA.debugLine="blockpanel.PrefHeight=MaxHeight+10*scale-(0-10*sc";
prev.get("blockpanel").setPrefHeight((int) (height+10.0*scale-(0-10.0*scale)));
}
}
