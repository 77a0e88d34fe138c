/*
 * Lays out the home screen as a grid of two rows split at half the window height. panel1 and
 * panel3 fill the left half, while panel2, panel5 and the combined panel4 fill the right. Inside
 * the top panels, a square label is centred near the top with a wider label beneath it, and text
 * sizes follow the computed sizes so text scales with the window. Further labels copy the geometry
 * and text size of label1 and label2 to overlay them, and three message labels straddle the bottom
 * edges of label2, label6 and label4. Statements read values set by earlier ones, so their order
 * must be kept.
 */
package b4j.example.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LabeledWrapper;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_middlehome {
public LS_middlehome(){
}
public static void LS_general(BA ba,Node parent, LayoutValues lv, LayoutBuilder.LayoutData props,int width,int height,float scale) throws Exception {
// For width 1600, height 900 and scale 1, panel1 gets left 30, width 800 - 15 - 30 = 755, top 1
// and height 450 - 15 - 1 = 434. This leaves a 30*scale gutter at the vertical centre line.
props.get("panel1").setLeft((int) ((30.0*scale)));
props.get("panel1").setPrefWidth((int) ((1.0*width/2.0 - 15.0*scale - 30.0*scale)));
props.get("panel1").setTop((int) ((1.0*scale)));
props.get("panel1").setPrefHeight((int) ((1.0*height/2.0 - 15.0*scale - 1.0*scale)));
props.get("label1").setTop((int) ((15.0*scale)));
// label1 is a square whose side is two thirds of panel1's height less 15*scale. In the example,
// 434/3*2 - 15 truncates to 274. Centring gives a left of 377.5 - 137, which truncates to 240; it
// uses only panel1's width, so the position is relative to panel1.
props.get("label1").setPrefHeight((int) ((props.get("panel1").getPrefHeight() /3.0*2.0 - 15.0*scale)));
props.get("label1").setPrefWidth((int) ((props.get("label1").getPrefHeight())));
props.get("label1").setLeft((int) ((props.get("panel1").getPrefWidth()/2.0 - props.get("label1").getPrefWidth()/2.0)));
((LabeledWrapper)(props.get("label1"))).setTextSize((float) (props.get("label1").getPrefHeight()));
props.get("label2").setTop((int) ((props.get("label1").getTop() + props.get("label1").getPrefHeight())));
props.get("label2").setLeft((int) ((15.0*scale)));
props.get("label2").setPrefWidth((int) ((props.get("panel1").getPrefWidth() - 15.0*scale - 15.0*scale)));
// label2 starts right under label1, is inset 15*scale per side and takes a quarter of panel1's
// height, with text two thirds of that height.
props.get("label2").setPrefHeight((int) ((props.get("panel1").getPrefHeight() /4.0)));
((LabeledWrapper)(props.get("label2"))).setTextSize((float) ((props.get("label2").getPrefHeight() /3.0*2.0)));
props.get("panel2").setLeft((int) ((1.0*width/2.0 + 15.0*scale)));
// panel2 runs from 15*scale right of the centre line to 22*scale short of three quarters of the
// width. In the example that is 815 to 1178, a width of 363.
props.get("panel2").setPrefWidth((int) ((0.75*width - 22.0*scale - (1.0*width/2.0 + 15.0*scale))));
props.get("panel2").setTop((int) ((props.get("panel1").getTop())));
props.get("panel2").setPrefHeight((int) ((props.get("panel1").getTop()+props.get("panel1").getPrefHeight() - props.get("panel1").getTop())));
// panel5 fills from 30*scale past panel2's right edge to 30*scale before the window's edge, at
// left 1208 with width 362. Like panel2, it copies panel1's top and height so the top row lines
// up.
props.get("panel5").setLeft((int) ((props.get("panel2").getLeft() + props.get("panel2").getPrefWidth() + 30.0*scale)));
props.get("panel5").setPrefWidth((int) ((1.0*width - 30.0*scale - (props.get("panel2").getLeft() + props.get("panel2").getPrefWidth() + 30.0*scale))));
props.get("panel5").setTop((int) ((props.get("panel2").getTop())));
props.get("panel5").setPrefHeight((int) ((props.get("panel2").getTop() + props.get("panel2").getPrefHeight() - props.get("panel2").getTop())));
props.get("panel3").setLeft((int) ((props.get("panel1").getLeft())));
props.get("panel3").setPrefWidth((int) ((props.get("panel1").getLeft() + props.get("panel1").getPrefWidth() - props.get("panel1").getLeft())));
// The bottom row starts 30*scale under panel1 and runs to the window's bottom edge with no margin.
// In the example the top is 1 + 434 + 30 = 465 and the height is 435.
props.get("panel3").setTop((int) ((props.get("panel1").getTop() + props.get("panel1").getPrefHeight() + 30.0*scale)));
props.get("panel3").setPrefHeight((int) ((1.0*height - (props.get("panel1").getTop() + props.get("panel1").getPrefHeight() + 30.0*scale))));
props.get("panel4").setLeft((int) ((props.get("panel2").getLeft())));
// panel4 spans from panel2's left to panel5's right, covering both right-hand columns of the
// bottom row.
props.get("panel4").setPrefWidth((int) ((props.get("panel5").getLeft() + props.get("panel5").getPrefWidth() - props.get("panel2").getLeft())));
props.get("panel4").setTop((int) ((props.get("panel3").getTop())));
props.get("panel4").setPrefHeight((int) ((props.get("panel3").getTop() + props.get("panel3").getPrefHeight() - props.get("panel3").getTop())));
props.get("label3").setTop((int) ((15.0*scale)));
// Unlike label1, label3's side comes from panel2's width rather than its height, and its text size
// is the side divided by 1.2.
props.get("label3").setPrefHeight((int) ((props.get("panel2").getPrefWidth() /3.0*2.0 - 15.0*scale)));
props.get("label3").setPrefWidth((int) ((props.get("label3").getPrefHeight())));
props.get("label3").setLeft((int) ((props.get("panel2").getPrefWidth()/2.0 - props.get("label3").getPrefWidth()/2.0)));
((LabeledWrapper)(props.get("label3"))).setTextSize((float) ((props.get("label3").getPrefWidth()/1.2)));
props.get("label4").setTop((int) ((props.get("label3").getTop() + props.get("label3").getPrefHeight())));
props.get("label4").setLeft((int) ((15.0*scale)));
props.get("label4").setPrefWidth((int) ((props.get("panel2").getPrefWidth() - 15.0*scale - 15.0*scale)));
props.get("label4").setPrefHeight((int) ((props.get("panel2").getPrefHeight() /4.0)));
((LabeledWrapper)(props.get("label4"))).setTextSize((float) ((props.get("label4").getPrefHeight() /3.0*1.3)));
props.get("label9").setTop((int) ((15.0*scale)));
// label9 repeats label3's sizing using panel5's width. It copies label3's text size, so label3
// must be sized first.
props.get("label9").setPrefHeight((int) ((props.get("panel5").getPrefWidth() /3.0*2.0 - 15.0*scale)));
props.get("label9").setPrefWidth((int) ((props.get("label9").getPrefHeight())));
props.get("label9").setLeft((int) ((props.get("panel2").getPrefWidth()/2.0 - props.get("label9").getPrefWidth()/2.0)));
((LabeledWrapper)(props.get("label9"))).setTextSize((float) ((((LabeledWrapper)(props.get("label3"))).getTextSize())));
props.get("label10").setTop((int) ((props.get("label9").getTop() + props.get("label9").getPrefHeight())));
props.get("label10").setLeft((int) ((15.0*scale)));
props.get("label10").setPrefWidth((int) ((props.get("panel5").getPrefWidth() - 15.0*scale - 15.0*scale)));
props.get("label10").setPrefHeight((int) ((props.get("panel5").getPrefHeight() /4.0)));
((LabeledWrapper)(props.get("label10"))).setTextSize((float) ((props.get("label10").getPrefHeight() /3.0*1.3)));
// label5 takes label1's size and left. Its top centres it on label1's midline, which with equal
// heights is label1's own top, so the two coincide. Text size is copied, so this must follow
// label1's setTextSize; label7 repeats the same steps.
props.get("label5").setPrefHeight((int) ((props.get("label1").getPrefHeight())));
props.get("label5").setPrefWidth((int) ((props.get("label1").getPrefWidth())));
props.get("label5").setLeft((int) ((props.get("label1").getLeft())));
props.get("label5").setTop((int) ((props.get("label1").getTop() + props.get("label1").getPrefHeight() / 2.0 - props.get("label5").getPrefHeight()/2.0)));
((LabeledWrapper)(props.get("label5"))).setTextSize((float) ((((LabeledWrapper)(props.get("label1"))).getTextSize())));
// label6, and label8 below, overlay label2 in the same way and copy its already set text size.
props.get("label6").setPrefHeight((int) ((props.get("label2").getPrefHeight())));
props.get("label6").setPrefWidth((int) ((props.get("label2").getPrefWidth())));
props.get("label6").setLeft((int) ((props.get("label2").getLeft())));
props.get("label6").setTop((int) ((props.get("label2").getTop() + props.get("label2").getPrefHeight() / 2.0 - props.get("label6").getPrefHeight()/2.0)));
((LabeledWrapper)(props.get("label6"))).setTextSize((float) ((((LabeledWrapper)(props.get("label2"))).getTextSize())));
props.get("label7").setPrefHeight((int) ((props.get("label1").getPrefHeight())));
props.get("label7").setPrefWidth((int) ((props.get("label1").getPrefWidth())));
props.get("label7").setLeft((int) ((props.get("label1").getLeft())));
props.get("label7").setTop((int) ((props.get("label1").getTop() + props.get("label1").getPrefHeight() / 2.0 - props.get("label7").getPrefHeight()/2.0)));
((LabeledWrapper)(props.get("label7"))).setTextSize((float) ((((LabeledWrapper)(props.get("label1"))).getTextSize())));
props.get("label8").setPrefHeight((int) ((props.get("label2").getPrefHeight())));
props.get("label8").setPrefWidth((int) ((props.get("label2").getPrefWidth())));
props.get("label8").setLeft((int) ((props.get("label2").getLeft())));
props.get("label8").setTop((int) ((props.get("label2").getTop() + props.get("label2").getPrefHeight() / 2.0 - props.get("label8").getPrefHeight()/2.0)));
((LabeledWrapper)(props.get("label8"))).setTextSize((float) ((((LabeledWrapper)(props.get("label2"))).getTextSize())));
props.get("syncmsglb").setLeft((int) ((10.0*scale)));
props.get("syncmsglb").setPrefWidth((int) ((props.get("panel1").getPrefWidth() - 10.0*scale - 10.0*scale)));
// syncmsglb's vertical centre is placed on label2's bottom edge using its existing prefHeight. It
// spans panel1's width less 10*scale per side.
props.get("syncmsglb").setTop((int) ((props.get("label2").getTop() + props.get("label2").getPrefHeight() - props.get("syncmsglb").getPrefHeight()/2.0)));
props.get("setupmsglb").setLeft((int) ((10.0*scale)));
props.get("setupmsglb").setPrefWidth((int) ((props.get("panel3").getPrefWidth() - 10.0*scale - 10.0*scale)));
// setupmsglb straddles label6's bottom edge, which equals label2's, but takes its width from
// panel3.
props.get("setupmsglb").setTop((int) ((props.get("label6").getTop() + props.get("label6").getPrefHeight() - props.get("setupmsglb").getPrefHeight()/2.0)));
props.get("newsitemsglb").setLeft((int) ((10.0*scale)));
props.get("newsitemsglb").setPrefWidth((int) ((props.get("panel2").getPrefWidth() - 10.0*scale - 10.0*scale)));
// newsitemsglb straddles label4's bottom edge and is sized to panel2's width.
props.get("newsitemsglb").setTop((int) ((props.get("label4").getTop() + props.get("label4").getPrefHeight() - props.get("newsitemsglb").getPrefHeight()/2.0)));
}
}
