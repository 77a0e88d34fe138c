/*
 * Sizes and places the views of one layout against the parent's width and height, with each fixed
 * distance multiplied by scale and each result cut to an int. panel1 gets 90% of the height,
 * capped at 670*scale. A block runs only while fieldpanel's current height is below 600*scale.
 * That block caps panel1's width at 1160*scale, chains side panels to the right of their
 * neighbours, sets fieldpanel to 1075 by 400 (scaled) and places cancelbt and savebt under it.
 * After that, panel1 is held to at least 480*scale high and at least fieldpanel's width wide, then
 * centred, and label17 and titlelb are fitted to it.
 */
package b4j.example.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

/**
 * Holds only the static layout routine below and keeps no state between calls, so each call works
 * from the view values held in prev.
 */
public class LS_middlesite {
/**
 * Each line reads values set by lines above it, so panel1 must be centred only after its height
 * and width are final. Example with height 800, width 1400, scale 1 and the block taken: panel1's
 * height is 0.9*800=720, over 670, so it becomes 670, and its width is capped at 1160. Then Left =
 * 700-580 = 120 and Top = 400+15-335 = 80. A titlelb 30 high gets Top 80+5-30 = 55 and stays
 * visible. Panels placed with -1*scale overlap their neighbour by one scaled unit, and cancelbt's
 * right edge and savebt's left edge end up 120*scale apart.
 */
public static void LS_general(BA ba, Node view, LayoutValues newscale, LayoutBuilder.LayoutData prev, int width, int height, float scale) throws Exception{
//BA.debugLineNum = 2;BA.debugLine="panel1.PrefHeight=0.9*MaxHeight 'which jlayout wi";
prev.get("panel1").setPrefHeight((int) ((0.9*height)));
//BA.debugLineNum = 3;BA.debugLine="If panel1.PrefHeight>(670)*scale Then";
if (prev.get("panel1").getPrefHeight()>(670.0)*scale) { 
//BA.debugLineNum = 4;BA.debugLine="panel1.PrefHeight=(670)*scale";
prev.get("panel1").setPrefHeight((int) ((670.0)*scale));
 };
//BA.debugLineNum = 8;BA.debugLine="If fieldpanel.PrefHeight<(970-370)*scale Then";
if (prev.get("fieldpanel").getPrefHeight()<(970.0-370)*scale) { 
//BA.debugLineNum = 9;BA.debugLine="If panel1.PrefWidth>(940+220)*scale Then panel1.";
if (prev.get("panel1").getPrefWidth()>(940.0+220)*scale) { 
//BA.debugLineNum = 9;BA.debugLine="If panel1.PrefWidth>(940+220)*scale Then panel1.";
prev.get("panel1").setPrefWidth((int) ((940.0+220)*scale));
};
//BA.debugLineNum = 10;BA.debugLine="panel24.Top=panel4.Top";
prev.get("panel24").setTop((int) (prev.get("panel4").getTop()));
//BA.debugLineNum = 11;BA.debugLine="panel24.Left=panel5.Left+panel5.PrefWidth+20*sca";
prev.get("panel24").setLeft((int) (prev.get("panel5").getLeft()+prev.get("panel5").getPrefWidth()+20.0*scale));
//BA.debugLineNum = 12;BA.debugLine="panel10.Top=panel24.Top";
prev.get("panel10").setTop((int) (prev.get("panel24").getTop()));
//BA.debugLineNum = 13;BA.debugLine="panel10.Left=panel24.Left+panel24.PrefWidth-1*sc";
prev.get("panel10").setLeft((int) (prev.get("panel24").getLeft()+prev.get("panel24").getPrefWidth()-1.0*scale));
//BA.debugLineNum = 14;BA.debugLine="panel25.Top=panel2.Top";
prev.get("panel25").setTop((int) (prev.get("panel2").getTop()));
//BA.debugLineNum = 15;BA.debugLine="panel25.Left=panel3.Left+panel3.PrefWidth+20*sca";
prev.get("panel25").setLeft((int) (prev.get("panel3").getLeft()+prev.get("panel3").getPrefWidth()+20.0*scale));
//BA.debugLineNum = 16;BA.debugLine="panel33.Top=panel25.Top";
prev.get("panel33").setTop((int) (prev.get("panel25").getTop()));
//BA.debugLineNum = 17;BA.debugLine="panel33.Left=panel25.Left+panel25.PrefWidth-1*sc";
prev.get("panel33").setLeft((int) (prev.get("panel25").getLeft()+prev.get("panel25").getPrefWidth()-1.0*scale));
//BA.debugLineNum = 19;BA.debugLine="panel26.Top=panel20.Top";
prev.get("panel26").setTop((int) (prev.get("panel20").getTop()));
//BA.debugLineNum = 20;BA.debugLine="panel26.Left=panel6.Left+panel6.PrefWidth+20*sca";
prev.get("panel26").setLeft((int) (prev.get("panel6").getLeft()+prev.get("panel6").getPrefWidth()+20.0*scale));
//BA.debugLineNum = 21;BA.debugLine="panel11.Top=panel26.Top";
prev.get("panel11").setTop((int) (prev.get("panel26").getTop()));
//BA.debugLineNum = 22;BA.debugLine="panel11.Left=panel26.Left+panel26.PrefWidth-1*sc";
prev.get("panel11").setLeft((int) (prev.get("panel26").getLeft()+prev.get("panel26").getPrefWidth()-1.0*scale));
//BA.debugLineNum = 24;BA.debugLine="panel27.Top=panel21.Top";
prev.get("panel27").setTop((int) (prev.get("panel21").getTop()));
//BA.debugLineNum = 25;BA.debugLine="panel27.Left=panel7.Left+panel7.PrefWidth+20*sca";
prev.get("panel27").setLeft((int) (prev.get("panel7").getLeft()+prev.get("panel7").getPrefWidth()+20.0*scale));
//BA.debugLineNum = 26;BA.debugLine="panel32.Top=panel27.Top";
prev.get("panel32").setTop((int) (prev.get("panel27").getTop()));
//BA.debugLineNum = 27;BA.debugLine="panel32.Left=panel27.Left+panel27.PrefWidth-1*sc";
prev.get("panel32").setLeft((int) (prev.get("panel27").getLeft()+prev.get("panel27").getPrefWidth()-1.0*scale));
//BA.debugLineNum = 29;BA.debugLine="panel10.PrefWidth=panel33.PrefWidth";
prev.get("panel10").setPrefWidth((int) (prev.get("panel33").getPrefWidth()));
//BA.debugLineNum = 32;BA.debugLine="fieldpanel.PrefHeight=400*scale";
prev.get("fieldpanel").setPrefHeight((int) (400.0*scale));
//BA.debugLineNum = 33;BA.debugLine="fieldpanel.PrefWidth=1075*scale";
prev.get("fieldpanel").setPrefWidth((int) (1075.0*scale));
//BA.debugLineNum = 34;BA.debugLine="If fieldpanel.PrefWidth>panel1.PrefWidth Then";
if (prev.get("fieldpanel").getPrefWidth()>prev.get("panel1").getPrefWidth()) { 
};
//BA.debugLineNum = 36;BA.debugLine="cancelbt.Top=fieldpanel.Top+fieldpanel.PrefHeigh";
prev.get("cancelbt").setTop((int) (prev.get("fieldpanel").getTop()+prev.get("fieldpanel").getPrefHeight()+10.0*scale));
//BA.debugLineNum = 37;BA.debugLine="savebt.Top=cancelbt.Top";
prev.get("savebt").setTop((int) (prev.get("cancelbt").getTop()));
//BA.debugLineNum = 38;BA.debugLine="cancelbt.Left=fieldpanel.PrefWidth/2-60*scale-ca";
prev.get("cancelbt").setLeft((int) (prev.get("fieldpanel").getPrefWidth()/2.0-60.0*scale-prev.get("cancelbt").getPrefWidth()));
//BA.debugLineNum = 39;BA.debugLine="savebt.Left=fieldpanel.PrefWidth/2+60*scale";
prev.get("savebt").setLeft((int) (prev.get("fieldpanel").getPrefWidth()/2.0+60.0*scale));
 };
//BA.debugLineNum = 42;BA.debugLine="If panel1.PrefHeight<480*scale Then panel1.PrefHe";
if (prev.get("panel1").getPrefHeight()<480.0*scale) { 
//BA.debugLineNum = 42;BA.debugLine="If panel1.PrefHeight<480*scale Then panel1.PrefHe";
prev.get("panel1").setPrefHeight((int) (480.0*scale));
};
//BA.debugLineNum = 43;BA.debugLine="If panel1.PrefWidth<fieldpanel.PrefWidth Then pan";
if (prev.get("panel1").getPrefWidth()<prev.get("fieldpanel").getPrefWidth()) { 
//BA.debugLineNum = 43;BA.debugLine="If panel1.PrefWidth<fieldpanel.PrefWidth Then pan";
prev.get("panel1").setPrefWidth((int) (prev.get("fieldpanel").getPrefWidth()));
};
//BA.debugLineNum = 45;BA.debugLine="panel1.Left=0.5*MaxWidth-panel1.PrefWidth/2";
prev.get("panel1").setLeft((int) (0.5*width-prev.get("panel1").getPrefWidth()/2.0));
//BA.debugLineNum = 46;BA.debugLine="panel1.Top=0.5*MaxHeight+15*scale-panel1.PrefHeig";
prev.get("panel1").setTop((int) (0.5*height+15.0*scale-prev.get("panel1").getPrefHeight()/2.0));
//BA.debugLineNum = 48;BA.debugLine="label3.PrefWidth=fieldpanel.PrefWidth-50*scale";
prev.get("label3").setPrefWidth((int) (prev.get("fieldpanel").getPrefWidth()-50.0*scale));
//BA.debugLineNum = 49;BA.debugLine="label17.Left=0";
prev.get("label17").setLeft((int) (0));
//BA.debugLineNum = 50;BA.debugLine="label17.PrefWidth=panel1.PrefWidth+1*scale-0";
prev.get("label17").setPrefWidth((int) (prev.get("panel1").getPrefWidth()+1.0*scale-0.0));
//BA.debugLineNum = 51;BA.debugLine="label17.Top=0";
prev.get("label17").setTop((int) (0));
//BA.debugLineNum = 53;BA.debugLine="titlelb.Left=panel1.Left";
prev.get("titlelb").setLeft((int) (prev.get("panel1").getLeft()));
//BA.debugLineNum = 54;BA.debugLine="titlelb.Top=panel1.Top+5*scale-titlelb.PrefHeight";
prev.get("titlelb").setTop((int) (prev.get("panel1").getTop()+5.0*scale-prev.get("titlelb").getPrefHeight()));
//BA.debugLineNum = 55;BA.debugLine="If titlelb.Top<0 Then titlelb.Visible=False";
if (prev.get("titlelb").getTop()<0) { 
//BA.debugLineNum = 55;BA.debugLine="If titlelb.Top<0 Then titlelb.Visible=False";
prev.get("titlelb").setVisible(BA.parseBoolean("false"));
};
}
}
