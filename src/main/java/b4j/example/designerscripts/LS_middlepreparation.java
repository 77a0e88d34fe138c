/*
 * Lays out the preparation screen around panel1. A title label straddles panel1's top edge, a
 * warning label and a centred checkbox panel sit above it, and ipl fills panel1 below the title.
 * panel3 is docked to panel1's bottom, and two cover panels, ddblockpanel and ddblockpanel2, are
 * sized from whodd's top. Later statements read values set by earlier ones, so the order must be
 * kept.
 */
package b4j.example.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_middlepreparation {
public LS_middlepreparation(){
}
public static void LS_general(BA ba,Node parent, LayoutValues lv, LayoutBuilder.LayoutData props,int width,int height,float scale) throws Exception {
props.get("setupaddresslb").setLeft((int) ((30.0*scale)));
props.get("setupaddresslb").setPrefWidth((int) ((props.get("setupbackbt").getLeft() - 30.0*scale)));
props.get("boxtiltlelb").setLeft((int) ((props.get("panel1").getLeft())));
props.get("boxtiltlelb").setPrefWidth((int) ((props.get("panel1").getLeft() + props.get("panel1").getPrefWidth() - props.get("panel1").getLeft())));
// boxtiltlelb matches panel1's left and width and is centred vertically on panel1's top edge, so
// half of it overlaps the panel.
props.get("boxtiltlelb").setTop((int) ((props.get("panel1").getTop() - props.get("boxtiltlelb").getPrefHeight()/2.0)));
props.get("panel3").setLeft(0.0);
props.get("panel3").setPrefWidth((int) ((props.get("panel1").getPrefWidth() - 0.0)));
// panel3 is placed in panel1's own coordinates, at left 0 with full width, flush with the bottom.
// datatable1 then grows down to panel3's top.
props.get("panel3").setTop((int) ((props.get("panel1").getPrefHeight() - props.get("panel3").getPrefHeight())));
props.get("datatable1").setTop((int) ((props.get("datatable1").getTop())));
props.get("datatable1").setPrefHeight((int) ((props.get("panel3").getTop() - props.get("datatable1").getTop())));
props.get("photowarninglb").setTop((int) ((props.get("boxtiltlelb").getTop() - props.get("photowarninglb").getPrefHeight())));
props.get("photowarninglb").setLeft((int) ((props.get("panel1").getLeft() + props.get("panel1").getPrefWidth() - 5.0*scale - props.get("photowarninglb").getPrefWidth())));
props.get("ipl").setPrefWidth((int) ((props.get("panel1").getPrefWidth() - 10.0*scale)));
// ipl is inset 5*scale on each side of panel1 and starts 5*scale under the title's bottom. Its
// height subtracts the half of the title inside panel1 plus 10*scale.
props.get("ipl").setPrefHeight((int) ((props.get("panel1").getPrefHeight() - (props.get("boxtiltlelb").getPrefHeight()/2.0 + 10.0*scale))));
props.get("ipl").setTop((int) ((props.get("boxtiltlelb").getTop() + props.get("boxtiltlelb").getPrefHeight() + 5.0*scale)));
props.get("ipl").setLeft((int) ((props.get("panel1").getLeft() + 5.0*scale)));
props.get("nodeviationsck").setPrefWidth((int) ((props.get("nodeviationspanel").getPrefWidth())));
// The checkbox panel is centred across the window and sits 10*scale above the title.
props.get("nodeviationspanel").setLeft((int) ((0.5*width - props.get("nodeviationspanel").getPrefWidth()/2.0)));
props.get("nodeviationspanel").setTop((int) ((props.get("boxtiltlelb").getTop() - 10.0*scale - props.get("nodeviationspanel").getPrefHeight())));
props.get("ddsearchtxt").setLeft((int) ((props.get("dd_titlelb").getLeft() + props.get("dd_titlelb").getPrefWidth())));
props.get("ddsearchtxt").setPrefWidth((int) ((props.get("ddpanel").getPrefWidth() - 10.0*scale - (props.get("dd_titlelb").getLeft() + props.get("dd_titlelb").getPrefWidth()))));
props.get("ddblockpanel").setLeft(0.0);
props.get("ddblockpanel").setPrefWidth((int) ((1.0*width - 0.0)));
props.get("ddblockpanel").setTop(0.0);
// ddblockpanel covers the full width from the top down to panel1's bottom, less the part of panel3
// below whodd's top; that part is exactly ddblockpanel2's height. For example, panel1 top 100 and
// height 600, panel3 height 120 and whodd top 40 give 700 - 80 = 620. ddblockpanel2 is then 80
// high at top 40.
props.get("ddblockpanel").setPrefHeight((int) ((props.get("panel1").getTop()+props.get("panel1").getPrefHeight() - (props.get("panel3").getPrefHeight() - props.get("whodd").getTop()) - 0.0)));
props.get("ddblockpanel2").setLeft((int) ((props.get("panel3").getLeft())));
props.get("ddblockpanel2").setPrefWidth((int) ((props.get("panel3").getLeft() + props.get("panel3").getPrefWidth() - props.get("panel3").getLeft())));
props.get("ddblockpanel2").setTop((int) ((props.get("whodd").getTop())));
props.get("ddblockpanel2").setPrefHeight((int) ((props.get("panel3").getPrefHeight() - props.get("whodd").getTop())));
props.get("drsv").setLeft((int) ((props.get("drsv").getLeft())));
// drsv keeps its left, and because panel3's left is 0, its width of panel3's width minus twice the
// left leaves an equal margin on the right.
props.get("drsv").setPrefWidth((int) ((props.get("panel3").getLeft() + props.get("panel3").getPrefWidth() - props.get("drsv").getLeft() - props.get("drsv").getLeft())));
// Centres the warning horizontally on ddpanel's midpoint using its current width.
props.get("noselectionwarninglb").setLeft((int) ((props.get("ddpanel").getLeft() + props.get("ddpanel").getPrefWidth()/2.0 - props.get("noselectionwarninglb").getPrefWidth()/2.0)));
}
}
