/*
 * Positions and sizes the JavaFX nodes of one designer layout from the available width w, height h
 * and multiplier s, by reading and writing the left, top, preferred width and preferred height of
 * named entries in lds. When h is below 730·s, a first pass sets every form row to panel32's
 * height and stacks the rows inside each group box with 5·s gaps. It then sizes each box to fit
 * its last row plus a margin. The pass that always runs afterwards splits the width into two equal
 * columns of boxes, stacks the boxes, places captions across box edges and fits fields inside
 * rows. Statements run strictly in order and many read values written a few lines earlier, so
 * reordering lines changes the result.
 */
package b4j.example.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

/**
 * Holds no state; the layout work is done by one static method, so no instance is needed to apply
 * it.
 */
public class LS_middletestdetails {

/**
 * Applies the layout to entries fetched by name from lds; every get must find its entry, and each
 * computed value is cast to int, which truncates. For example, with s = 1.25, 22·s = 27.5 becomes
 * 27, so gaps can differ by one unit from their nominal size. All fixed offsets are multiplied by
 * s, and only w and h supply the overall extent. Because later statements read sizes written
 * earlier, the caller sees only the final state after the whole sequence has run.
 */
public static void LS_general(final BA ba, final Node parent, final LayoutValues lvs, final LayoutBuilder.LayoutData lds, final int w, final int h, final float s) throws Exception {
// The label starts 30·s from the left, and its width is savebt's left minus 30·s, so its right
// edge ends exactly at savebt's left. For example, with s = 1 and savebt at 600, the width is 570
// and the right edge is at 600. savebt's left must therefore already be set before this runs.
lds.get("setupaddresslb").setLeft((int) (30.0*s));
lds.get("setupaddresslb").setPrefWidth((int) (lds.get("savebt").getLeft()-30.0*s));
// Tighter vertical spacing when the available height is small
if (1.0*h<730.0*s) { 
// In the compact case, varlb's height becomes 20·s; later it is used as the vertical gap between
// testpanel, panel1 and panel5. Without this branch, the gap keeps whatever height varlb already
// had.
lds.get("varlb").setPrefHeight((int) (20.0*s));
// The caption labels get a height of 30·s here. Later each label is moved up by half its height,
// so this value decides how far a caption reaches above its box.
lds.get("label17").setPrefHeight((int) (30.0*s));
lds.get("label8").setPrefHeight((int) (30.0*s));
lds.get("label16").setPrefHeight((int) (30.0*s));
lds.get("label14").setPrefHeight((int) (30.0*s));
lds.get("label18").setPrefHeight((int) (30.0*s));
lds.get("label7").setPrefHeight((int) (30.0*s));
// panel32 is the reference row: top 22·s and height (22·s + 36·s) − 22·s = 36·s. Every later row
// copies panel32's height, so changing the 36 here resizes every row in the compact layout.
lds.get("panel32").setTop((int) (22.0*s));
// The expression is the designer's bottom-minus-top form: the new top plus 36·s, minus the top.
// With s = 1 the height is 22 + 36 − 22 = 36.
lds.get("panel32").setPrefHeight((int) (lds.get("panel32").getTop()+36.0*s-22.0*s));
lds.get("panel33").setTop((int) (lds.get("panel32").getTop()));
// Copying panel32's top and height this way makes panel33 cover exactly the same vertical span as
// panel32.
lds.get("panel33").setPrefHeight((int) (lds.get("panel32").getTop()+lds.get("panel32").getPrefHeight()-lds.get("panel32").getTop()));
lds.get("label2").setTop((int) (1.0*s));
// The label is inset 1·s at top and bottom inside the row, giving a height of row − 2·s, for
// example 36 − 2 = 34 at s = 1.
lds.get("label2").setPrefHeight((int) (lds.get("panel32").getPrefHeight()-1.0*s-1.0*s));
lds.get("testcb").setTop((int) (4.0*s));
// Combo boxes use a larger 4·s inset, giving row − 8·s, for example 28 at s = 1, so they sit
// inside the row with more space around them than the labels.
lds.get("testcb").setPrefHeight((int) (lds.get("panel32").getPrefHeight()-4.0*s-4.0*s));
// The button row starts 5·s below panel32's bottom, for example 22 + 36 + 5 = 63, and its height
// works out to a fixed 30·s.
lds.get("createnewtestbt").setTop((int) (lds.get("panel32").getTop()+lds.get("panel32").getPrefHeight()+5.0*s));
lds.get("createnewtestbt").setPrefHeight((int) (lds.get("createnewtestbt").getTop()+30.0*s-(lds.get("panel32").getTop()+lds.get("panel32").getPrefHeight()+5.0*s)));
lds.get("renametestbt").setTop((int) (lds.get("createnewtestbt").getTop()));
// renametestbt copies createnewtestbt's top and height, so the two buttons stay on one line; only
// their lefts differ, and those are set at the end.
lds.get("renametestbt").setPrefHeight((int) (lds.get("createnewtestbt").getTop()+lds.get("createnewtestbt").getPrefHeight()-lds.get("createnewtestbt").getTop()));
// Rewriting testpanel's own top keeps its current position as an int; only its height is
// recomputed.
lds.get("testpanel").setTop((int) (lds.get("testpanel").getTop()));
// The X.top + Y − X.top pattern leaves Y, so testpanel's height becomes the button row's bottom
// plus an 8·s margin. For example, with s = 1: 63 + 30 + 8 = 101.
lds.get("testpanel").setPrefHeight((int) (lds.get("testpanel").getTop()+(lds.get("createnewtestbt").getTop()+lds.get("createnewtestbt").getPrefHeight())+8.0*s-lds.get("testpanel").getTop()));
lds.get("panel19").setTop((int) (22.0*s));
// panel19 restarts the row stack at 22·s inside another box and takes panel32's height, so rows in
// every box share a single row height.
lds.get("panel19").setPrefHeight((int) (lds.get("panel19").getTop()+lds.get("panel32").getPrefHeight()-22.0*s));
lds.get("panel34").setTop((int) (lds.get("panel19").getTop()));
lds.get("panel34").setPrefHeight((int) (lds.get("panel19").getTop()+lds.get("panel19").getPrefHeight()-lds.get("panel19").getTop()));
lds.get("label19").setTop((int) (1.0*s));
lds.get("label19").setPrefHeight((int) (lds.get("panel19").getPrefHeight()-1.0*s-1.0*s));
lds.get("reportreftxt").setTop((int) (1.0*s));
lds.get("reportreftxt").setPrefHeight((int) (lds.get("panel19").getPrefHeight()-1.0*s-1.0*s));
// panel6 sits 5·s under panel19, but its height is not set in this branch, so panel6 keeps its
// existing height and still pushes every following row down by that amount.
lds.get("panel6").setTop((int) (lds.get("panel19").getTop()+lds.get("panel19").getPrefHeight()+5.0*s));
// Each row's top is the previous row's bottom plus 5·s; this chain continues through panel8 to
// pane1. Inserting a row means redirecting the next row's reference to the new one.
lds.get("panel7").setTop((int) (lds.get("panel6").getTop()+lds.get("panel6").getPrefHeight()+5.0*s));
// The height formula again reduces to panel32's height. The subtraction repeats the same
// expression used for the top, so it cancels out.
lds.get("panel7").setPrefHeight((int) (lds.get("panel7").getTop()+lds.get("panel32").getPrefHeight()-(lds.get("panel6").getTop()+lds.get("panel6").getPrefHeight()+5.0*s)));
lds.get("panel12").setTop((int) (lds.get("panel7").getTop()));
lds.get("panel12").setPrefHeight((int) (lds.get("panel7").getTop()+lds.get("panel7").getPrefHeight()-lds.get("panel7").getTop()));
lds.get("label3").setTop((int) (1.0*s));
lds.get("label3").setPrefHeight((int) (lds.get("panel7").getPrefHeight()-1.0*s-1.0*s));
lds.get("buildingusecb").setTop((int) (4.0*s));
lds.get("buildingusecb").setPrefHeight((int) (lds.get("panel7").getPrefHeight()-4.0*s-4.0*s));
// At s = 1, with panel7 at top T and height 36, panel8's top is T + 41 and its height is 36.
lds.get("panel8").setTop((int) (lds.get("panel7").getTop()+lds.get("panel7").getPrefHeight()+5.0*s));
lds.get("panel8").setPrefHeight((int) (lds.get("panel8").getTop()+lds.get("panel32").getPrefHeight()-(lds.get("panel7").getTop()+lds.get("panel7").getPrefHeight()+5.0*s)));
lds.get("panel13").setTop((int) (lds.get("panel8").getTop()));
lds.get("panel13").setPrefHeight((int) (lds.get("panel8").getTop()+lds.get("panel8").getPrefHeight()-lds.get("panel8").getTop()));
lds.get("label5").setTop((int) (1.0*s));
lds.get("label5").setPrefHeight((int) (lds.get("panel8").getPrefHeight()-1.0*s-1.0*s));
lds.get("testtypecb").setTop((int) (4.0*s));
lds.get("testtypecb").setPrefHeight((int) (lds.get("panel8").getPrefHeight()-4.0*s-4.0*s));
lds.get("panel9").setTop((int) (lds.get("panel8").getTop()+lds.get("panel8").getPrefHeight()+5.0*s));
lds.get("panel9").setPrefHeight((int) (lds.get("panel9").getTop()+lds.get("panel32").getPrefHeight()-(lds.get("panel8").getTop()+lds.get("panel8").getPrefHeight()+5.0*s)));
lds.get("panel14").setTop((int) (lds.get("panel9").getTop()));
lds.get("panel14").setPrefHeight((int) (lds.get("panel9").getTop()+lds.get("panel9").getPrefHeight()-lds.get("panel9").getTop()));
lds.get("label1").setTop((int) (1.0*s));
lds.get("label1").setPrefHeight((int) (lds.get("panel9").getPrefHeight()-1.0*s-1.0*s));
lds.get("areatestedcb").setTop((int) (4.0*s));
lds.get("areatestedcb").setPrefHeight((int) (lds.get("panel9").getPrefHeight()-4.0*s-4.0*s));
lds.get("panel10").setTop((int) (lds.get("panel9").getTop()+lds.get("panel9").getPrefHeight()+5.0*s));
lds.get("panel10").setPrefHeight((int) (lds.get("panel10").getTop()+lds.get("panel32").getPrefHeight()-(lds.get("panel9").getTop()+lds.get("panel9").getPrefHeight()+5.0*s)));
// mulitfanpanel spans panel10's row exactly, so it overlays that row.
lds.get("mulitfanpanel").setTop((int) (lds.get("panel10").getTop()));
lds.get("mulitfanpanel").setPrefHeight((int) (lds.get("panel10").getTop()+lds.get("panel10").getPrefHeight()-lds.get("panel10").getTop()));
lds.get("label4").setTop((int) (1.0*s));
lds.get("label4").setPrefHeight((int) (lds.get("panel10").getPrefHeight()-1.0*s-1.0*s));
lds.get("singlefanrb").setTop((int) (1.0*s));
lds.get("singlefanrb").setPrefHeight((int) (lds.get("panel10").getPrefHeight()-1.0*s-1.0*s));
// The two radio buttons share a top and height so they line up on one baseline; their horizontal
// positions are not changed here.
lds.get("multifanrb").setTop((int) (lds.get("singlefanrb").getTop()));
lds.get("multifanrb").setPrefHeight((int) (lds.get("singlefanrb").getTop()+lds.get("singlefanrb").getPrefHeight()-lds.get("singlefanrb").getTop()));
lds.get("panel11").setTop((int) (lds.get("panel10").getTop()+lds.get("panel10").getPrefHeight()+5.0*s));
lds.get("panel11").setPrefHeight((int) (lds.get("panel11").getTop()+lds.get("panel32").getPrefHeight()-(lds.get("panel10").getTop()+lds.get("panel10").getPrefHeight()+5.0*s)));
// Three nodes (retestck, panel35 and panel36) all take panel11's vertical span, so they share one
// row.
lds.get("retestck").setTop((int) (lds.get("panel11").getTop()));
lds.get("retestck").setPrefHeight((int) (lds.get("panel11").getTop()+lds.get("panel11").getPrefHeight()-lds.get("panel11").getTop()));
lds.get("panel35").setTop((int) (lds.get("panel11").getTop()));
lds.get("panel35").setPrefHeight((int) (lds.get("panel11").getTop()+lds.get("panel11").getPrefHeight()-lds.get("panel11").getTop()));
lds.get("panel36").setTop((int) (lds.get("panel11").getTop()));
lds.get("panel36").setPrefHeight((int) (lds.get("panel11").getTop()+lds.get("panel11").getPrefHeight()-lds.get("panel11").getTop()));
lds.get("label6").setTop((int) (1.0*s));
lds.get("label6").setPrefHeight((int) (lds.get("panel11").getPrefHeight()-1.0*s-1.0*s));
lds.get("label35").setTop((int) (1.0*s));
// label35 is sized from panel35's height, which was just copied from panel11, so the value equals
// panel11's height minus 2·s.
lds.get("label35").setPrefHeight((int) (lds.get("panel35").getPrefHeight()-1.0*s-1.0*s));
lds.get("teststandardcb").setTop((int) (4.0*s));
lds.get("teststandardcb").setPrefHeight((int) (lds.get("panel11").getPrefHeight()-4.0*s-4.0*s));
lds.get("pane1").setTop((int) (lds.get("panel11").getTop()+lds.get("panel11").getPrefHeight()+5.0*s));
lds.get("pane1").setPrefHeight((int) (lds.get("pane1").getTop()+lds.get("panel32").getPrefHeight()-(lds.get("panel11").getTop()+lds.get("panel11").getPrefHeight()+5.0*s)));
// pane2, pane3 and pane4 copy pane1's span, so the last row of this box holds four side-by-side
// parts.
lds.get("pane2").setTop((int) (lds.get("pane1").getTop()));
lds.get("pane2").setPrefHeight((int) (lds.get("pane1").getTop()+lds.get("pane1").getPrefHeight()-lds.get("pane1").getTop()));
lds.get("pane3").setTop((int) (lds.get("pane1").getTop()));
lds.get("pane3").setPrefHeight((int) (lds.get("pane1").getTop()+lds.get("pane1").getPrefHeight()-lds.get("pane1").getTop()));
lds.get("pane4").setTop((int) (lds.get("pane1").getTop()));
lds.get("pane4").setPrefHeight((int) (lds.get("pane1").getTop()+lds.get("pane1").getPrefHeight()-lds.get("pane1").getTop()));
lds.get("atbpcb").setTop((int) (4.0*s));
lds.get("atbpcb").setPrefHeight((int) (lds.get("pane1").getPrefHeight()-4.0*s-4.0*s));
lds.get("somcb").setTop((int) (4.0*s));
lds.get("somcb").setPrefHeight((int) (lds.get("pane1").getPrefHeight()-4.0*s-4.0*s));
// label36 starts at the row's top with no inset and is trimmed 2·s at the bottom, giving row −
// 2·s. label37 below only gets a top of 9·s, and its height is left unchanged.
lds.get("label36").setTop((int) (0.0*s));
lds.get("label36").setPrefHeight((int) (lds.get("pane1").getPrefHeight()-2.0*s-0.0*s));
lds.get("label37").setTop((int) (9.0*s));
lds.get("label38").setTop((int) (1.0*s));
lds.get("label38").setPrefHeight((int) (lds.get("pane1").getPrefHeight()-1.0*s-1.0*s));
lds.get("panel1").setTop((int) (lds.get("panel1").getTop()));
// The box is sized to end 8·s below pane1's bottom, the last row of the stack. It must come after
// every row above, or it will use a stale bottom.
lds.get("panel1").setPrefHeight((int) (lds.get("panel1").getTop()+(lds.get("pane1").getTop()+lds.get("pane1").getPrefHeight())+8.0*s-lds.get("panel1").getTop()));
// The checkbox row uses its own fixed geometry: top 15·s and height 30·s. It does not use
// panel32's height.
lds.get("checkbox2").setTop((int) (15.0*s));
lds.get("checkbox2").setPrefHeight((int) (lds.get("checkbox2").getTop()+30.0*s-15.0*s));
lds.get("checkbox3").setTop((int) (lds.get("checkbox2").getTop()));
lds.get("checkbox3").setPrefHeight((int) (lds.get("checkbox2").getTop()+lds.get("checkbox2").getPrefHeight()-lds.get("checkbox2").getTop()));
lds.get("checkbox4").setTop((int) (lds.get("checkbox2").getTop()));
lds.get("checkbox4").setPrefHeight((int) (lds.get("checkbox2").getTop()+lds.get("checkbox2").getPrefHeight()-lds.get("checkbox2").getTop()));
lds.get("checkbox5").setTop((int) (lds.get("checkbox2").getTop()));
lds.get("checkbox5").setPrefHeight((int) (lds.get("checkbox2").getTop()+lds.get("checkbox2").getPrefHeight()-lds.get("checkbox2").getTop()));
lds.get("panel5").setTop((int) (lds.get("panel5").getTop()));
// panel5 ends 6·s below the checkboxes: at s = 1 its height is 15 + 30 + 6 = 51.
lds.get("panel5").setPrefHeight((int) (lds.get("panel5").getTop()+(lds.get("checkbox2").getTop()+lds.get("checkbox2").getPrefHeight())+6.0*s-lds.get("panel5").getTop()));
lds.get("panel28").setTop((int) (22.0*s));
lds.get("panel28").setPrefHeight((int) (lds.get("panel28").getTop()+lds.get("panel32").getPrefHeight()-22.0*s));
lds.get("panel30").setTop((int) (lds.get("panel28").getTop()));
lds.get("panel30").setPrefHeight((int) (lds.get("panel28").getTop()+lds.get("panel28").getPrefHeight()-lds.get("panel28").getTop()));
// bblabel1 shares panel28's vertical span, and its horizontal position is set after panel30's
// later in the method.
lds.get("bblabel1").setTop((int) (lds.get("panel28").getTop()));
lds.get("bblabel1").setPrefHeight((int) (lds.get("panel28").getTop()+lds.get("panel28").getPrefHeight()-lds.get("panel28").getTop()));
lds.get("label10").setTop((int) (1.0*s));
lds.get("label10").setPrefHeight((int) (lds.get("panel28").getPrefHeight()-1.0*s-1.0*s));
lds.get("airpermtargettxt").setTop((int) (1.0*s));
lds.get("airpermtargettxt").setPrefHeight((int) (lds.get("panel28").getPrefHeight()-1.0*s-1.0*s));
lds.get("panel29").setTop((int) (lds.get("panel28").getTop()+lds.get("panel28").getPrefHeight()+5.0*s));
lds.get("panel29").setPrefHeight((int) (lds.get("panel29").getTop()+lds.get("panel32").getPrefHeight()-(lds.get("panel28").getTop()+lds.get("panel28").getPrefHeight()+5.0*s)));
lds.get("panel31").setTop((int) (lds.get("panel29").getTop()));
lds.get("panel31").setPrefHeight((int) (lds.get("panel29").getTop()+lds.get("panel29").getPrefHeight()-lds.get("panel29").getTop()));
lds.get("bblabel2").setTop((int) (lds.get("panel29").getTop()));
lds.get("bblabel2").setPrefHeight((int) (lds.get("panel29").getTop()+lds.get("panel29").getPrefHeight()-lds.get("panel29").getTop()));
lds.get("label22").setTop((int) (1.0*s));
lds.get("label22").setPrefHeight((int) (lds.get("panel29").getPrefHeight()-1.0*s-1.0*s));
lds.get("airchangesperhourtxt").setTop((int) (1.0*s));
lds.get("airchangesperhourtxt").setPrefHeight((int) (lds.get("panel29").getPrefHeight()-1.0*s-1.0*s));
lds.get("panel4").setTop((int) (lds.get("panel4").getTop()));
// panel4's height follows panel29's bottom plus 8·s. panel4 then uses this height when panel2 is
// placed below it.
lds.get("panel4").setPrefHeight((int) (lds.get("panel4").getTop()+(lds.get("panel29").getTop()+lds.get("panel29").getPrefHeight())+8.0*s-lds.get("panel4").getTop()));
// The rows in panel15, panel16 and panel17 repeat the same top 22·s, 5·s gap and panel32 height
// rule used in the other boxes.
lds.get("panel15").setTop((int) (22.0*s));
lds.get("panel15").setPrefHeight((int) (lds.get("panel15").getTop()+lds.get("panel32").getPrefHeight()-22.0*s));
lds.get("panel18").setTop((int) (lds.get("panel15").getTop()));
lds.get("panel18").setPrefHeight((int) (lds.get("panel15").getTop()+lds.get("panel15").getPrefHeight()-lds.get("panel15").getTop()));
lds.get("label9").setTop((int) (1.0*s));
lds.get("label9").setPrefHeight((int) (lds.get("panel15").getPrefHeight()-1.0*s-1.0*s));
lds.get("heatingtypecb").setTop((int) (4.0*s));
lds.get("heatingtypecb").setPrefHeight((int) (lds.get("panel15").getPrefHeight()-4.0*s-4.0*s));
lds.get("panel16").setTop((int) (lds.get("panel15").getTop()+lds.get("panel15").getPrefHeight()+5.0*s));
lds.get("panel16").setPrefHeight((int) (lds.get("panel16").getTop()+lds.get("panel32").getPrefHeight()-(lds.get("panel15").getTop()+lds.get("panel15").getPrefHeight()+5.0*s)));
lds.get("panel20").setTop((int) (lds.get("panel16").getTop()));
lds.get("panel20").setPrefHeight((int) (lds.get("panel16").getTop()+lds.get("panel16").getPrefHeight()-lds.get("panel16").getTop()));
lds.get("label11").setTop((int) (1.0*s));
lds.get("label11").setPrefHeight((int) (lds.get("panel16").getPrefHeight()-1.0*s-1.0*s));
lds.get("ventilationtypecb").setTop((int) (4.0*s));
lds.get("ventilationtypecb").setPrefHeight((int) (lds.get("panel16").getPrefHeight()-4.0*s-4.0*s));
lds.get("panel17").setTop((int) (lds.get("panel16").getTop()+lds.get("panel16").getPrefHeight()+5.0*s));
lds.get("panel17").setPrefHeight((int) (lds.get("panel17").getTop()+lds.get("panel32").getPrefHeight()-(lds.get("panel16").getTop()+lds.get("panel16").getPrefHeight()+5.0*s)));
lds.get("panel21").setTop((int) (lds.get("panel17").getTop()));
lds.get("panel21").setPrefHeight((int) (lds.get("panel17").getTop()+lds.get("panel17").getPrefHeight()-lds.get("panel17").getTop()));
lds.get("label12").setTop((int) (1.0*s));
lds.get("label12").setPrefHeight((int) (lds.get("panel17").getPrefHeight()-1.0*s-1.0*s));
lds.get("aircontypecb").setTop((int) (4.0*s));
lds.get("aircontypecb").setPrefHeight((int) (lds.get("panel17").getPrefHeight()-4.0*s-4.0*s));
lds.get("panel2").setTop((int) (lds.get("panel2").getTop()));
// panel2 fits its last row, panel17, plus 8·s; the value is read when panel3 is placed under
// panel2.
lds.get("panel2").setPrefHeight((int) (lds.get("panel2").getTop()+(lds.get("panel17").getTop()+lds.get("panel17").getPrefHeight())+8.0*s-lds.get("panel2").getTop()));
lds.get("panel25").setTop((int) (22.0*s));
lds.get("panel25").setPrefHeight((int) (lds.get("panel25").getTop()+lds.get("panel32").getPrefHeight()-22.0*s));
lds.get("panel26").setTop((int) (lds.get("panel25").getTop()));
lds.get("panel26").setPrefHeight((int) (lds.get("panel25").getTop()+lds.get("panel25").getPrefHeight()-lds.get("panel25").getTop()));
lds.get("label21").setTop((int) (1.0*s));
lds.get("label21").setPrefHeight((int) (lds.get("panel25").getPrefHeight()-1.0*s-1.0*s));
lds.get("buildingtypecb").setTop((int) (4.0*s));
lds.get("buildingtypecb").setPrefHeight((int) (lds.get("panel25").getPrefHeight()-4.0*s-4.0*s));
lds.get("panel22").setTop((int) (lds.get("panel25").getTop()+lds.get("panel25").getPrefHeight()+5.0*s));
lds.get("panel22").setPrefHeight((int) (lds.get("panel22").getTop()+lds.get("panel32").getPrefHeight()-(lds.get("panel25").getTop()+lds.get("panel25").getPrefHeight()+5.0*s)));
lds.get("panel27").setTop((int) (lds.get("panel22").getTop()));
lds.get("panel27").setPrefHeight((int) (lds.get("panel22").getTop()+lds.get("panel22").getPrefHeight()-lds.get("panel22").getTop()));
lds.get("label13").setTop((int) (1.0*s));
lds.get("label13").setPrefHeight((int) (lds.get("panel22").getPrefHeight()-1.0*s-1.0*s));
lds.get("constructiontypecb").setTop((int) (4.0*s));
lds.get("constructiontypecb").setPrefHeight((int) (lds.get("panel22").getPrefHeight()-4.0*s-4.0*s));
lds.get("panel23").setTop((int) (lds.get("panel22").getTop()+lds.get("panel22").getPrefHeight()+5.0*s));
lds.get("panel23").setPrefHeight((int) (lds.get("panel23").getTop()+lds.get("panel32").getPrefHeight()-(lds.get("panel22").getTop()+lds.get("panel22").getPrefHeight()+5.0*s)));
// Each check box covers its row's full vertical span, and its label inside is inset 1·s as in the
// other rows.
lds.get("warmroofck").setTop((int) (lds.get("panel23").getTop()));
lds.get("warmroofck").setPrefHeight((int) (lds.get("panel23").getTop()+lds.get("panel23").getPrefHeight()-lds.get("panel23").getTop()));
lds.get("label15").setTop((int) (1.0*s));
lds.get("label15").setPrefHeight((int) (lds.get("panel23").getPrefHeight()-1.0*s-1.0*s));
lds.get("panel24").setTop((int) (lds.get("panel23").getTop()+lds.get("panel23").getPrefHeight()+5.0*s));
lds.get("panel24").setPrefHeight((int) (lds.get("panel24").getTop()+lds.get("panel32").getPrefHeight()-(lds.get("panel23").getTop()+lds.get("panel23").getPrefHeight()+5.0*s)));
lds.get("carpetsfittedck").setTop((int) (lds.get("panel24").getTop()));
lds.get("carpetsfittedck").setPrefHeight((int) (lds.get("panel24").getTop()+lds.get("panel24").getPrefHeight()-lds.get("panel24").getTop()));
lds.get("label20").setTop((int) (1.0*s));
lds.get("label20").setPrefHeight((int) (lds.get("panel24").getPrefHeight()-1.0*s-1.0*s));
lds.get("panel3").setTop((int) (lds.get("panel3").getTop()));
// panel3 is the last box sized in the compact branch; it ends 8·s below panel24.
lds.get("panel3").setPrefHeight((int) (lds.get("panel3").getTop()+(lds.get("panel24").getTop()+lds.get("panel24").getPrefHeight())+8.0*s-lds.get("panel3").getTop()));
 };
// From here on the code runs at every height. Vertical placement uses the heights as they are now:
// from the compact branch when h < 730·s, or the unchanged values otherwise.
lds.get("testpanel").setLeft((int) (20.0*s));
// Each column gets width 0.5·w − 30·s. With a 20·s outer margin and half of the 20·s middle gap on
// each side, the two columns are equal. For example, at w = 1000 and s = 1 the width is 470.
lds.get("testpanel").setPrefWidth((int) (0.5*w-10.0*s-20.0*s));
// panel1 sits below testpanel with a gap equal to varlb's height, so varlb's height controls the
// spacing in the left column.
lds.get("panel1").setTop((int) (lds.get("testpanel").getTop()+lds.get("testpanel").getPrefHeight()+lds.get("varlb").getPrefHeight()));
lds.get("panel1").setLeft((int) (20.0*s));
lds.get("panel1").setPrefWidth((int) (0.5*w-10.0*s-20.0*s));
lds.get("panel5").setLeft((int) (lds.get("panel1").getLeft()));
lds.get("panel5").setPrefWidth((int) (lds.get("panel1").getLeft()+lds.get("panel1").getPrefWidth()-lds.get("panel1").getLeft()));
// panel5 follows panel1 with the same varlb gap and copies panel1's left and width, keeping the
// left column aligned.
lds.get("panel5").setTop((int) (lds.get("panel1").getTop()+lds.get("panel1").getPrefHeight()+lds.get("varlb").getPrefHeight()));
// The right column begins 20·s after panel1's right edge and stops 20·s before w. At w = 1000 and
// s = 1 its left is 510 and its width is 1000 − 20 − 510 = 470, matching the left column.
lds.get("panel4").setLeft((int) (lds.get("panel1").getLeft()+lds.get("panel1").getPrefWidth()+20.0*s));
lds.get("panel4").setPrefWidth((int) (1.0*w-20.0*s-(lds.get("panel1").getLeft()+lds.get("panel1").getPrefWidth()+20.0*s)));
// panel4 lines up with testpanel's top, so both columns start at the same height.
lds.get("panel4").setTop((int) (lds.get("testpanel").getTop()));
// The boxes in the right column are stacked with a fixed 30·s gap, unlike the left column, which
// uses varlb's height.
lds.get("panel2").setTop((int) (lds.get("panel4").getTop()+lds.get("panel4").getPrefHeight()+30.0*s));
lds.get("panel2").setLeft((int) (lds.get("panel1").getLeft()+lds.get("panel1").getPrefWidth()+20.0*s));
lds.get("panel2").setPrefWidth((int) (1.0*w-20.0*s-(lds.get("panel1").getLeft()+lds.get("panel1").getPrefWidth()+20.0*s)));
lds.get("panel3").setLeft((int) (lds.get("panel1").getLeft()+lds.get("panel1").getPrefWidth()+20.0*s));
lds.get("panel3").setPrefWidth((int) (1.0*w-20.0*s-(lds.get("panel1").getLeft()+lds.get("panel1").getPrefWidth()+20.0*s)));
lds.get("panel3").setTop((int) (lds.get("panel2").getTop()+lds.get("panel2").getPrefHeight()+30.0*s));
lds.get("label17").setLeft((int) (lds.get("testpanel").getLeft()));
lds.get("label17").setPrefWidth((int) ((lds.get("testpanel").getLeft()+lds.get("testpanel").getPrefWidth())-lds.get("testpanel").getLeft()));
// Each caption is as wide as its box and is moved up by half its own height, so it straddles the
// box's top edge. For example, a 30-high label over a box at top 100 gets top 85. The boxes must
// be placed before these lines run.
lds.get("label17").setTop((int) (lds.get("testpanel").getTop()-lds.get("label17").getPrefHeight()/(double)2));
lds.get("label8").setLeft((int) (lds.get("panel1").getLeft()));
lds.get("label8").setPrefWidth((int) (lds.get("panel1").getLeft()+lds.get("panel1").getPrefWidth()-lds.get("panel1").getLeft()));
lds.get("label8").setTop((int) (lds.get("panel1").getTop()-lds.get("label8").getPrefHeight()/(double)2));
lds.get("label14").setLeft((int) (lds.get("panel4").getLeft()));
lds.get("label14").setPrefWidth((int) (lds.get("panel4").getLeft()+lds.get("panel4").getPrefWidth()-lds.get("panel4").getLeft()));
lds.get("label14").setTop((int) (lds.get("panel4").getTop()-lds.get("label14").getPrefHeight()/(double)2));
lds.get("label18").setLeft((int) (lds.get("panel2").getLeft()));
lds.get("label18").setPrefWidth((int) (lds.get("panel2").getLeft()+lds.get("panel2").getPrefWidth()-lds.get("panel2").getLeft()));
lds.get("label18").setTop((int) (lds.get("panel2").getTop()-lds.get("label18").getPrefHeight()/(double)2));
lds.get("label7").setLeft((int) (lds.get("panel3").getLeft()));
lds.get("label7").setPrefWidth((int) (lds.get("panel3").getLeft()+lds.get("panel3").getPrefWidth()-lds.get("panel3").getLeft()));
lds.get("label7").setTop((int) (lds.get("panel3").getTop()-lds.get("label7").getPrefHeight()/(double)2));
lds.get("label16").setLeft((int) (lds.get("panel5").getLeft()));
lds.get("label16").setPrefWidth((int) (lds.get("panel5").getLeft()+lds.get("panel5").getPrefWidth()-lds.get("panel5").getLeft()));
lds.get("label16").setTop((int) (lds.get("panel5").getTop()-lds.get("label16").getPrefHeight()/(double)2));
// panel6 is inset 20·s on both sides within panel1's width, and unlike the neighbouring rows it is
// not split into two parts.
lds.get("panel6").setLeft((int) (20.0*s));
lds.get("panel6").setPrefWidth((int) (lds.get("panel1").getPrefWidth()-20.0*s-20.0*s));
// panel36 starts 1·s before panel35's right edge, so the two overlap by one unit. Its width uses
// panel19's left as the margin on the right.
lds.get("panel36").setLeft((int) (lds.get("panel35").getLeft()+lds.get("panel35").getPrefWidth()-1.0*s));
lds.get("panel36").setPrefWidth((int) (lds.get("panel1").getPrefWidth()-lds.get("panel19").getLeft()-(lds.get("panel35").getLeft()+lds.get("panel35").getPrefWidth()-1.0*s)));
// Each right-hand cell starts 1·s inside panel19's right edge. Its width is panel1's width minus
// panel19's left minus its own left, so its right edge stops panel19.left short of panel1's width.
// For example, with width 470, panel19 at 10 and width 150, the cell's left is 159, its width is
// 301 and its right edge is at 460.
lds.get("panel34").setLeft((int) (lds.get("panel19").getLeft()+lds.get("panel19").getPrefWidth()-1.0*s));
lds.get("panel34").setPrefWidth((int) (lds.get("panel1").getPrefWidth()-lds.get("panel19").getLeft()-(lds.get("panel19").getLeft()+lds.get("panel19").getPrefWidth()-1.0*s)));
lds.get("panel33").setLeft((int) (lds.get("panel19").getLeft()+lds.get("panel19").getPrefWidth()-1.0*s));
lds.get("panel33").setPrefWidth((int) (lds.get("panel1").getPrefWidth()-lds.get("panel19").getLeft()-(lds.get("panel19").getLeft()+lds.get("panel19").getPrefWidth()-1.0*s)));
lds.get("panel12").setLeft((int) (lds.get("panel19").getLeft()+lds.get("panel19").getPrefWidth()-1.0*s));
lds.get("panel12").setPrefWidth((int) (lds.get("panel1").getPrefWidth()-lds.get("panel19").getLeft()-(lds.get("panel19").getLeft()+lds.get("panel19").getPrefWidth()-1.0*s)));
lds.get("panel13").setLeft((int) (lds.get("panel19").getLeft()+lds.get("panel19").getPrefWidth()-1.0*s));
lds.get("panel13").setPrefWidth((int) (lds.get("panel1").getPrefWidth()-lds.get("panel19").getLeft()-(lds.get("panel19").getLeft()+lds.get("panel19").getPrefWidth()-1.0*s)));
lds.get("panel14").setLeft((int) (lds.get("panel19").getLeft()+lds.get("panel19").getPrefWidth()-1.0*s));
lds.get("panel14").setPrefWidth((int) (lds.get("panel1").getPrefWidth()-lds.get("panel19").getLeft()-(lds.get("panel19").getLeft()+lds.get("panel19").getPrefWidth()-1.0*s)));
// The text field and combo boxes are inset 7·s on each side, so their width is the cell width
// minus 14·s. They are sized from panel34 because the cells that follow panel19 are computed the
// same way.
lds.get("reportreftxt").setLeft((int) (7.0*s));
lds.get("reportreftxt").setPrefWidth((int) (lds.get("panel34").getPrefWidth()-7.0*s-7.0*s));
lds.get("testcb").setLeft((int) (7.0*s));
lds.get("testcb").setPrefWidth((int) (lds.get("panel34").getPrefWidth()-7.0*s-7.0*s));
lds.get("buildingusecb").setLeft((int) (7.0*s));
lds.get("buildingusecb").setPrefWidth((int) (lds.get("panel34").getPrefWidth()-7.0*s-7.0*s));
lds.get("testtypecb").setLeft((int) (7.0*s));
lds.get("testtypecb").setPrefWidth((int) (lds.get("panel34").getPrefWidth()-7.0*s-7.0*s));
lds.get("areatestedcb").setLeft((int) (7.0*s));
lds.get("areatestedcb").setPrefWidth((int) (lds.get("panel34").getPrefWidth()-7.0*s-7.0*s));
lds.get("teststandardcb").setLeft((int) (7.0*s));
// teststandardcb is sized from panel36, which is narrower because it starts after panel35 rather
// than after panel19.
lds.get("teststandardcb").setPrefWidth((int) (lds.get("panel36").getPrefWidth()-7.0*s-7.0*s));
// These cells follow the same rule as the cells in panel1, but use panel15's column and panel2's
// width, which makes them fit the right-hand boxes.
lds.get("panel18").setLeft((int) (lds.get("panel15").getLeft()+lds.get("panel15").getPrefWidth()-1.0*s));
lds.get("panel18").setPrefWidth((int) (lds.get("panel2").getPrefWidth()-lds.get("panel15").getLeft()-(lds.get("panel15").getLeft()+lds.get("panel15").getPrefWidth()-1.0*s)));
lds.get("panel20").setLeft((int) (lds.get("panel15").getLeft()+lds.get("panel15").getPrefWidth()-1.0*s));
lds.get("panel20").setPrefWidth((int) (lds.get("panel2").getPrefWidth()-lds.get("panel15").getLeft()-(lds.get("panel15").getLeft()+lds.get("panel15").getPrefWidth()-1.0*s)));
lds.get("panel21").setLeft((int) (lds.get("panel15").getLeft()+lds.get("panel15").getPrefWidth()-1.0*s));
lds.get("panel21").setPrefWidth((int) (lds.get("panel2").getPrefWidth()-lds.get("panel15").getLeft()-(lds.get("panel15").getLeft()+lds.get("panel15").getPrefWidth()-1.0*s)));
lds.get("panel26").setLeft((int) (lds.get("panel15").getLeft()+lds.get("panel15").getPrefWidth()-1.0*s));
lds.get("panel26").setPrefWidth((int) (lds.get("panel2").getPrefWidth()-lds.get("panel15").getLeft()-(lds.get("panel15").getLeft()+lds.get("panel15").getPrefWidth()-1.0*s)));
lds.get("panel27").setLeft((int) (lds.get("panel15").getLeft()+lds.get("panel15").getPrefWidth()-1.0*s));
lds.get("panel27").setPrefWidth((int) (lds.get("panel2").getPrefWidth()-lds.get("panel15").getLeft()-(lds.get("panel15").getLeft()+lds.get("panel15").getPrefWidth()-1.0*s)));
// The fields in this column take panel18's width minus 14·s. panel18 gets the same width as
// panel20, panel21, panel26 and panel27, so one reference is enough.
lds.get("heatingtypecb").setLeft((int) (7.0*s));
lds.get("heatingtypecb").setPrefWidth((int) (lds.get("panel18").getPrefWidth()-7.0*s-7.0*s));
lds.get("ventilationtypecb").setLeft((int) (7.0*s));
lds.get("ventilationtypecb").setPrefWidth((int) (lds.get("panel18").getPrefWidth()-7.0*s-7.0*s));
lds.get("aircontypecb").setLeft((int) (7.0*s));
lds.get("aircontypecb").setPrefWidth((int) (lds.get("panel18").getPrefWidth()-7.0*s-7.0*s));
lds.get("buildingtypecb").setLeft((int) (7.0*s));
lds.get("buildingtypecb").setPrefWidth((int) (lds.get("panel18").getPrefWidth()-7.0*s-7.0*s));
lds.get("constructiontypecb").setLeft((int) (7.0*s));
lds.get("constructiontypecb").setPrefWidth((int) (lds.get("panel18").getPrefWidth()-7.0*s-7.0*s));
// The block panel fills the whole area, from (0, 0) to w by h, whatever the branch above did.
lds.get("mainrequestblockpanel").setLeft((int) (0));
lds.get("mainrequestblockpanel").setPrefWidth((int) ((1.0*w-0.0)));
lds.get("mainrequestblockpanel").setTop((int) (0));
lds.get("mainrequestblockpanel").setPrefHeight((int) ((1.0*h-0.0)));
// Centres mainrequestpanel horizontally: left = w/2 − width/2. For example, a 400-wide panel at w
// = 1000 gets left 300. Its own width is not changed here.
lds.get("mainrequestpanel").setLeft((int) (0.5*w-lds.get("mainrequestpanel").getPrefWidth()/(double)2));
// bblabel1 starts 3·s right of panel30's right edge, and bblabel2 copies that left, so the two
// stay aligned in a column.
lds.get("bblabel1").setLeft((int) (lds.get("panel30").getLeft()+lds.get("panel30").getPrefWidth()+3.0*s));
lds.get("bblabel2").setLeft((int) (lds.get("bblabel1").getLeft()));
// The button's left is computed from testpanel's width, not its left, so it sits 50·s in from that
// width, minus its own width. createnewtestbt then sits 80·s further left of it. The buttons'
// widths must be set before this runs.
lds.get("renametestbt").setLeft((int) ((lds.get("testpanel").getPrefWidth()-50.0*s)-lds.get("renametestbt").getPrefWidth()));
lds.get("createnewtestbt").setLeft((int) ((lds.get("renametestbt").getLeft()-80.0*s)-lds.get("createnewtestbt").getPrefWidth()));
}

/**
 * No fields are initialised; the static method can be called without creating an instance.
 */
public LS_middletestdetails() {
}
}
