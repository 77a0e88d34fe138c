/*
 * Lays out the equipment screen's views for the current window size by reading and writing
 * positions on the named entries in props. On the left, panel4, panel3 and panel2 are stacked
 * upward from the bottom edge, and panel1 fills the space to their right. A full-window cover
 * holds a centred calibration panel. Each statement may read values that earlier statements wrote,
 * so the order must be kept, and every computed value is truncated to int.
 */
package b4j.example.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_middleequipment {
public LS_middleequipment(){
}
public static void LS_general(BA ba,Node parent, LayoutValues lv, LayoutBuilder.LayoutData props,int width,int height,float scale) throws Exception {
// panel4 is anchored to the bottom with a 5*scale margin. With height 800, scale 1 and a
// prefHeight of 200, its top becomes 800 - 5 - 200 = 595. panel3 then sits 5*scale above it, so a
// height of 150 puts its top at 595 - 5 - 150 = 440.
props.get("panel4").setTop((int) ((1.0*height - 5.0*scale - props.get("panel4").getPrefHeight())));
props.get("panel3").setTop((int) ((props.get("panel4").getTop() - 5.0*scale - props.get("panel3").getPrefHeight())));
props.get("panel2").setTop((int) ((props.get("panel2").getTop())));
// panel2 keeps its designer top and stretches down to 5*scale above panel3. A top of 60 gives a
// height of 440 - 5 - 60 = 375, so panel3 must already be placed.
props.get("panel2").setPrefHeight((int) ((props.get("panel3").getTop() - 5.0*scale - props.get("panel2").getTop())));
props.get("selectedkitssv").setTop((int) ((props.get("label1").getTop() + props.get("label1").getPrefHeight())));
// The scroll view fills panel2 from label1's bottom edge to the panel's bottom, across the panel's
// full width.
props.get("selectedkitssv").setPrefHeight((int) ((props.get("panel2").getPrefHeight() - (props.get("label1").getTop() + props.get("label1").getPrefHeight()))));
props.get("selectedkitssv").setLeft(0.0);
props.get("selectedkitssv").setPrefWidth((int) ((props.get("panel2").getPrefWidth() - 0.0)));
// panel1 starts 10*scale right of panel4 and ends 10*scale before the window's right edge. Its
// height runs from its own top down to panel4's bottom, so both panel4 values must be final first.
props.get("panel1").setLeft((int) ((props.get("panel4").getLeft() + props.get("panel4").getPrefWidth() + 10.0*scale)));
props.get("panel1").setPrefWidth((int) ((1.0*width - 10.0*scale - (props.get("panel4").getLeft() + props.get("panel4").getPrefWidth() + 10.0*scale))));
props.get("panel1").setTop((int) ((props.get("panel1").getTop())));
props.get("panel1").setPrefHeight((int) ((props.get("panel4").getTop() + props.get("panel4").getPrefHeight() - props.get("panel1").getTop())));
props.get("tabpanel").setLeft((int) ((props.get("panel1").getLeft())));
props.get("tabpanel").setPrefWidth((int) ((props.get("panel1").getLeft() + props.get("panel1").getPrefWidth() - props.get("panel1").getLeft())));
props.get("equipmenttable").setLeft((int) ((10.0*scale)));
// The table is inset 10*scale on all four sides of panel1, using panel1's freshly computed size.
props.get("equipmenttable").setPrefWidth((int) ((props.get("panel1").getPrefWidth() - 10.0*scale - 10.0*scale)));
props.get("equipmenttable").setTop((int) ((10.0*scale)));
props.get("equipmenttable").setPrefHeight((int) ((props.get("panel1").getPrefHeight() - 10.0*scale - 10.0*scale)));
props.get("usernamelb").setLeft((int) ((props.get("label2").getLeft() + props.get("label2").getPrefWidth() + 2.0*scale)));
props.get("usernamelb").setPrefWidth((int) ((props.get("setupbackbt").getLeft() - 10.0*scale - (props.get("label2").getLeft() + props.get("label2").getPrefWidth() + 2.0*scale))));
props.get("label1").setLeft(0.0);
// Each header label spans its panel's full width plus 1*scale, measured from the panel's left
// edge.
props.get("label1").setPrefWidth((int) ((props.get("panel2").getPrefWidth() + 1.0*scale - 0.0)));
props.get("label10").setLeft(0.0);
props.get("label10").setPrefWidth((int) ((props.get("panel3").getPrefWidth() + 1.0*scale - 0.0)));
props.get("label4").setLeft(0.0);
props.get("label4").setPrefWidth((int) ((props.get("panel4").getPrefWidth() + 1.0*scale - 0.0)));
props.get("calibrationblockpanel").setLeft(0.0);
props.get("calibrationblockpanel").setPrefWidth((int) ((1.0*width - 0.0)));
props.get("calibrationblockpanel").setTop(0.0);
props.get("calibrationblockpanel").setPrefHeight((int) ((1.0*height - 0.0)));
// calibrationpanel is half the window height and width/1.6 wide, and is centred. For 1600x900 it
// is 1000x450 at left 300 and top 225. Size must be set before the left and top that read it.
props.get("calibrationpanel").setPrefHeight((int) ((1.0*height/2.0)));
props.get("calibrationpanel").setTop((int) (((1.0*height-props.get("calibrationpanel").getPrefHeight())/2.0)));
props.get("calibrationpanel").setPrefWidth((int) ((1.0*width/1.6)));
props.get("calibrationpanel").setLeft((int) (((1.0*width-props.get("calibrationpanel").getPrefWidth())/2.0)));
props.get("calibrationlb").setLeft((int) ((15.0*scale)));
// The title leaves 50*scale on the right, and calibrationcloselb is placed 5*scale after the
// title's right edge.
props.get("calibrationlb").setPrefWidth((int) ((props.get("calibrationpanel").getPrefWidth() - 50.0*scale - 15.0*scale)));
props.get("calibrationcloselb").setLeft((int) ((props.get("calibrationlb").getLeft() + props.get("calibrationlb").getPrefWidth() + 5.0*scale)));
props.get("calibrationtable").setLeft((int) ((10.0*scale)));
props.get("calibrationtable").setPrefWidth((int) ((props.get("calibrationpanel").getPrefWidth() - 10.0*scale - 10.0*scale)));
props.get("calibrationtable").setTop((int) ((props.get("calibrationtable").getTop())));
props.get("calibrationtable").setPrefHeight((int) ((props.get("calibrationpanel").getPrefHeight() - 10.0*scale - props.get("calibrationtable").getTop())));
//keep label3 at least 750dip to the right of the tab panel
if ((props.get("label3").getLeft() - props.get("tabpanel").getLeft()) < 750.0*scale) { 
props.get("label3").setLeft((int) ((props.get("tabpanel").getLeft() + 750.0*scale)));};
}
}
