/*
 * Lays out a JavaFX form by setting the left, top, width and height of named views through
 * LayoutData, working from the window Width and Height and the Scale factor. A single static
 * method runs top to bottom. It first sizes two side-by-side panels. When panel1 is under
 * 680*Scale tall, it stacks a column of fixed-height rows. It then sets shared widths and places
 * the photo lists and buttons. Each step reads positions written by earlier steps, so moving a
 * line above the one that sets what it reads changes the result.
 */
package b4j.example.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

/**
 * Holds the layout script as one static method with no fields, so repeated calls share no state
 * between them.
 */
public class LS_middleplot {

/**
 * Recomputes positions from Width, Height and Scale, for example on a resize. Scale multiplies
 * nearly every fixed distance, so 30d * Scale is 30 units at Scale 1 and 60 at Scale 2. Every view
 * name passed to ld.get must exist in the layout.
 */
public static void LS_general(BA ba, Node parent, LayoutValues lv, LayoutBuilder.LayoutData ld, int	Width, int Height, float	Scale) throws Exception{

// The label starts 30*Scale from the left, and its width is savebt's left minus that offset, so
// its right edge lands exactly on savebt's left edge.
ld.get("setupaddresslb").setLeft((int)(30d * Scale));
ld.get("setupaddresslb").setPrefWidth((int)(ld.get("savebt").getLeft() - 30d * Scale));

// panel1 takes half the window minus 60*Scale of margins, with a floor of 590*Scale. At Width 1600
// and Scale 1 it is 800-60=740 wide. At Width 1000 the result of 440 is raised to 590.
ld.get("panel1").setLeft((int)(40d * Scale));
ld.get("panel1").setPrefWidth((int)(0.5 * Width - 20d * Scale - 40d * Scale));
if(ld.get("panel1").getPrefWidth() < 590d * Scale){
    ld.get("panel1").setPrefWidth((int)(590d * Scale));
}
	
	
// panel2 starts 40*Scale to the right of panel1 and runs to 40*Scale short of the window edge,
// with a floor of 500*Scale. At Width 1600 and Scale 1, panel1 ends at 780, so panel2 starts at
// 820 and is 1600-40-820=740 wide. The floor can push panel2 past the window edge on narrow
// windows.
ld.get("panel2").setLeft((int)(ld.get("panel1").getLeft() + ld.get("panel1").getPrefWidth() + 40d * Scale));
ld.get("panel2").setPrefWidth((int)(1.0 * Width - 40d * Scale - (ld.get("panel1").getLeft() + ld.get("panel1").getPrefWidth() + 40d * Scale)));
if(ld.get("panel2").getPrefWidth() < 500d * Scale){
    ld.get("panel2").setPrefWidth((int)(500d * Scale));
}

	
	
//Compact vertical layout when panel1 is short
if(ld.get("panel1").getPrefHeight() < 680d * Scale){
    ld.get("panel18").setPrefHeight((int)( 36d * Scale));

    // Labels inside a row get top 0 and the full row height. Text fields are inset 1*Scale top and
    // bottom, and combo boxes 4*Scale, so a 36-unit row holds a 34-unit text field or a 28-unit
    // combo.
    ld.get("label1").setTop(0);
    ld.get("label1").setPrefHeight((int)(ld.get("panel18").getPrefHeight() - 0));

    ld.get("sitenamelb").setTop((int)(ld.get("panel18").getTop()));
    ld.get("sitenamelb").setPrefHeight((int)(ld.get("panel18").getTop() + ld.get("panel18").getPrefHeight() - ld.get("panel18").getTop()));
    ld.get("plottitlepanel").setTop((int)(ld.get("panel18").getTop() + ld.get("panel18").getPrefHeight() + 4d * Scale));
    // The subtraction cancels the top offset, so plottitlepanel ends up exactly panel18's height.
    // The same pattern sizes each row panel below it.
    ld.get("plottitlepanel").setPrefHeight((int)(ld.get("plottitlepanel").getTop() + ld.get("panel18").getPrefHeight() - (ld.get("panel18").getTop() + ld.get("panel18").getPrefHeight() + 4d * Scale)));

    ld.get("label4").setTop(0);
    ld.get("label4").setPrefHeight((int)(ld.get("panel18").getPrefHeight() - 0));
    // plotdropdownpanel shares plottitlepanel's row. createnewplotbt is later lined up against
    // this panel's right edge.
    ld.get("plotdropdownpanel").setTop((int)(ld.get("plottitlepanel").getTop()));
    ld.get("plotdropdownpanel").setPrefHeight((int)(ld.get("plottitlepanel").getTop() + ld.get("panel18").getPrefHeight() - ld.get("plottitlepanel").getTop()));

    ld.get("plotcb").setTop((int)( 4d * Scale));
    ld.get("plotcb").setPrefHeight((int)(ld.get("plotdropdownpanel").getPrefHeight() - 4d * Scale - 4d * Scale));
    // panel3 keeps its own height and is only moved, with 9*Scale of space above and below, so
    // rows after it follow whatever height panel3 already has.
    ld.get("panel3").setTop((int)(ld.get("plotdropdownpanel").getTop() + ld.get("plotdropdownpanel").getPrefHeight() + 9d * Scale));
    ld.get("panel20").setTop((int)(ld.get("panel3").getTop() + ld.get("panel3").getPrefHeight() + 9d * Scale));
    ld.get("panel20").setPrefHeight((int)(ld.get("panel20").getTop() + ld.get("panel18").getPrefHeight() - (ld.get("panel3").getTop() + ld.get("panel3").getPrefHeight() + 9d * Scale)));

    ld.get("label5").setTop(0);
    ld.get("label5").setPrefHeight((int)(ld.get("panel18").getPrefHeight() - 0));
    ld.get("panel6").setTop((int)(ld.get("panel20").getTop()));
    ld.get("panel6").setPrefHeight((int)(ld.get("panel20").getTop() + ld.get("panel18").getPrefHeight() - ld.get("panel20").getTop()));

    ld.get("buildingdesctxt").setTop((int)( 1d * Scale));
    ld.get("buildingdesctxt").setPrefHeight((int)(ld.get("panel18").getPrefHeight() - 1d * Scale - 1d * Scale));
    ld.get("panel21").setTop((int)(ld.get("panel20").getTop() + ld.get("panel20").getPrefHeight() + 4d * Scale));
    ld.get("panel21").setPrefHeight((int)(ld.get("panel21").getTop() + ld.get("panel18").getPrefHeight() - (ld.get("panel20").getTop() + ld.get("panel20").getPrefHeight() + 4d * Scale)));

    ld.get("label6").setTop(0);
    ld.get("label6").setPrefHeight((int)(ld.get("panel18").getPrefHeight() - 0));
    ld.get("panel7").setTop((int)(ld.get("panel21").getTop()));
    ld.get("panel7").setPrefHeight((int)(ld.get("panel7").getTop() + ld.get("panel18").getPrefHeight() - ld.get("panel21").getTop()));

    ld.get("addressline1txt").setTop((int)( 1d * Scale));
    ld.get("addressline1txt").setPrefHeight((int)(ld.get("panel18").getPrefHeight() - 1d * Scale - 1d * Scale));
    ld.get("panel8").setTop((int)(ld.get("panel21").getTop() + ld.get("panel21").getPrefHeight() + 4d * Scale));
    ld.get("panel8").setPrefHeight((int)(ld.get("panel8").getTop() + ld.get("panel18").getPrefHeight() - (ld.get("panel21").getTop() + ld.get("panel21").getPrefHeight() + 4d * Scale)));

    ld.get("addressline2txt").setTop((int)( 1d * Scale));
    ld.get("addressline2txt").setPrefHeight((int)(ld.get("panel18").getPrefHeight() - 1d * Scale - 1d * Scale));
    ld.get("panel9").setTop((int)(ld.get("panel8").getTop() + ld.get("panel8").getPrefHeight() + 4d * Scale));
    ld.get("panel9").setPrefHeight((int)(ld.get("panel9").getTop() + ld.get("panel18").getPrefHeight() - (ld.get("panel8").getTop() + ld.get("panel8").getPrefHeight() + 4d * Scale)));

    ld.get("addressline3txt").setTop((int)( 1d * Scale));
    ld.get("addressline3txt").setPrefHeight((int)(ld.get("panel18").getPrefHeight() - 1d * Scale - 1d * Scale));
    ld.get("panel24").setTop((int)(ld.get("panel9").getTop() + ld.get("panel9").getPrefHeight() + 4d * Scale));
    ld.get("panel24").setPrefHeight((int)(ld.get("panel24").getTop() + ld.get("panel18").getPrefHeight() - (ld.get("panel9").getTop() + ld.get("panel9").getPrefHeight() + 4d * Scale)));

    ld.get("label9").setTop(0);
    ld.get("label9").setPrefHeight((int)(ld.get("panel18").getPrefHeight() - 0));
    ld.get("panel10").setTop((int)(ld.get("panel24").getTop()));
    ld.get("panel10").setPrefHeight((int)(ld.get("panel10").getTop() + ld.get("panel18").getPrefHeight() - ld.get("panel24").getTop()));

    ld.get("citytxt").setTop((int)( 1d * Scale));
    ld.get("citytxt").setPrefHeight((int)(ld.get("panel18").getPrefHeight() - 1d * Scale - 1d * Scale));
    ld.get("panel25").setTop((int)(ld.get("panel24").getTop() + ld.get("panel24").getPrefHeight() + 4d * Scale));
    ld.get("panel25").setPrefHeight((int)(ld.get("panel25").getTop() + ld.get("panel18").getPrefHeight() - (ld.get("panel24").getTop() + ld.get("panel24").getPrefHeight() + 4d * Scale)));

    ld.get("label23").setTop(0);
    ld.get("label23").setPrefHeight((int)(ld.get("panel18").getPrefHeight() - 0));
    ld.get("panel33").setTop((int)(ld.get("panel25").getTop()));
    ld.get("panel33").setPrefHeight((int)(ld.get("panel33").getTop() + ld.get("panel18").getPrefHeight() - ld.get("panel25").getTop()));

    ld.get("regioncb").setTop((int)( 4d * Scale));
    ld.get("regioncb").setPrefHeight((int)(ld.get("panel33").getPrefHeight() - 4d * Scale - 4d * Scale));
    ld.get("panel26").setTop((int)(ld.get("panel25").getTop() + ld.get("panel25").getPrefHeight() + 4d * Scale));
    ld.get("panel26").setPrefHeight((int)(ld.get("panel26").getTop() + ld.get("panel18").getPrefHeight() - (ld.get("panel25").getTop() + ld.get("panel25").getPrefHeight() + 4d * Scale)));

    ld.get("postcodetitlelb").setTop(0);
    ld.get("postcodetitlelb").setPrefHeight((int)(ld.get("panel18").getPrefHeight() - 0));
    ld.get("panel11").setTop((int)(ld.get("panel26").getTop()));
    ld.get("panel11").setPrefHeight((int)(ld.get("panel11").getTop() + ld.get("panel18").getPrefHeight() - ld.get("panel26").getTop()));

    ld.get("postcodetxt").setTop(0);
    ld.get("postcodetxt").setPrefHeight((int)(ld.get("panel18").getPrefHeight() - 0));
    ld.get("panel17").setTop((int)(ld.get("panel26").getTop() + ld.get("panel26").getPrefHeight() + 4d * Scale));
    ld.get("panel17").setPrefHeight((int)(ld.get("panel17").getTop() + ld.get("panel18").getPrefHeight() - (ld.get("panel26").getTop() + ld.get("panel26").getPrefHeight() + 4d * Scale)));

    ld.get("label10").setTop(0);
    ld.get("label10").setPrefHeight((int)(ld.get("panel17").getPrefHeight() - 0));
    ld.get("panel32").setTop((int)(ld.get("panel17").getTop()));
    ld.get("panel32").setPrefHeight((int)(ld.get("panel32").getTop() + ld.get("panel18").getPrefHeight() - ld.get("panel17").getTop()));

    ld.get("countrycb").setTop((int)( 4d * Scale));
    ld.get("countrycb").setPrefHeight((int)(ld.get("panel32").getPrefHeight() - 4d * Scale - 4d * Scale));

    // bar1 sits 9*Scale below the last row. panel30 fills from 9*Scale under bar1 down to 15*Scale
    // above panel1's height, and its two photo buttons are put 20*Scale inside its top and bottom
    // edges.
    ld.get("bar1").setTop((int)(ld.get("panel17").getTop() + ld.get("panel17").getPrefHeight() + 9d * Scale));
    ld.get("panel30").setTop((int)(ld.get("bar1").getTop() + ld.get("bar1").getPrefHeight() + 9d * Scale));
    ld.get("panel30").setPrefHeight((int)(ld.get("panel1").getPrefHeight() - 15d * Scale - (ld.get("bar1").getTop() + ld.get("bar1").getPrefHeight() + 9d * Scale)));
    ld.get("propertyphotobt").setTop((int)(ld.get("panel30").getTop() + 20d * Scale));
    ld.get("propertyphotofilebt").setTop((int)(ld.get("panel30").getTop() + ld.get("panel30").getPrefHeight() - 20d * Scale - ld.get("propertyphotofilebt").getPrefHeight()));

    // This second stack starts from label14 at 15*Scale, independent of the first column. panel23
    // sits directly under label14 with no gap.
    ld.get("label14").setTop((int)( 15d * Scale));

    ld.get("panel23").setTop((int)(ld.get("label14").getTop() + ld.get("label14").getPrefHeight()));
    ld.get("panel23").setPrefHeight((int)(ld.get("label14").getTop() + ld.get("label14").getPrefHeight() + ld.get("panel18").getPrefHeight() - (ld.get("label14").getTop() + ld.get("label14").getPrefHeight())));

    ld.get("label7").setTop(0);
    ld.get("label7").setPrefHeight((int)(ld.get("panel18").getPrefHeight() - 0));
    // The label-side panel and the unit label (som1lb, som2lb and so on) of each row copy the
    // row's top and height. The rows after panel23 base their text-field inset on the previous
    // row's height rather than panel18's, which is equal here because every row has panel18's
    // height.
    ld.get("panel12").setTop((int)(ld.get("panel23").getTop()));
    ld.get("panel12").setPrefHeight((int)(ld.get("panel23").getTop() + ld.get("panel23").getPrefHeight() - ld.get("panel23").getTop()));

    ld.get("b4xfloattextfield2").setTop((int)( 1d * Scale));
    ld.get("b4xfloattextfield2").setPrefHeight((int)(ld.get("panel23").getPrefHeight() - 1d * Scale - 1d * Scale));
    ld.get("som1lb").setTop((int)(ld.get("panel23").getTop()));
    ld.get("som1lb").setPrefHeight((int)(ld.get("panel23").getTop() + ld.get("panel23").getPrefHeight() - ld.get("panel23").getTop()));
    ld.get("panel27").setTop((int)(ld.get("panel23").getTop() + ld.get("panel23").getPrefHeight() + 4d * Scale));
    ld.get("panel27").setPrefHeight((int)(ld.get("panel27").getTop() + ld.get("panel18").getPrefHeight() - (ld.get("panel23").getTop() + ld.get("panel23").getPrefHeight() + 4d * Scale)));

    ld.get("label8").setTop(0);
    ld.get("label8").setPrefHeight((int)(ld.get("panel23").getPrefHeight() - 0));
    ld.get("panel13").setTop((int)(ld.get("panel27").getTop()));
    ld.get("panel13").setPrefHeight((int)(ld.get("panel27").getTop() + ld.get("panel27").getPrefHeight() - ld.get("panel27").getTop()));

    ld.get("airpermenvtxt").setTop((int)( 1d * Scale));
    ld.get("airpermenvtxt").setPrefHeight((int)(ld.get("panel27").getPrefHeight() - 1d * Scale - 1d * Scale));
    ld.get("som2lb").setTop((int)(ld.get("panel27").getTop()));
    ld.get("som2lb").setPrefHeight((int)(ld.get("panel27").getTop() + ld.get("panel27").getPrefHeight() - ld.get("panel27").getTop()));
    ld.get("panel28").setTop((int)(ld.get("panel27").getTop() + ld.get("panel27").getPrefHeight() + 4d * Scale));
    ld.get("panel28").setPrefHeight((int)(ld.get("panel28").getTop() + ld.get("panel18").getPrefHeight() - (ld.get("panel27").getTop() + ld.get("panel27").getPrefHeight() + 4d * Scale)));

    ld.get("label12").setTop(0);
    ld.get("label12").setPrefHeight((int)(ld.get("panel27").getPrefHeight() - 0));
    ld.get("panel14").setTop((int)(ld.get("panel28").getTop()));
    ld.get("panel14").setPrefHeight((int)(ld.get("panel28").getTop() + ld.get("panel28").getPrefHeight() - ld.get("panel28").getTop()));

    ld.get("b4xfloattextfield5").setTop((int)( 1d * Scale));
    ld.get("b4xfloattextfield5").setPrefHeight((int)(ld.get("panel28").getPrefHeight() - 1d * Scale - 1d * Scale));
    ld.get("som3lb").setTop((int)(ld.get("panel28").getTop()));
    ld.get("som3lb").setPrefHeight((int)(ld.get("panel28").getTop() + ld.get("panel28").getPrefHeight() - ld.get("panel28").getTop()));
    ld.get("panel29").setTop((int)(ld.get("panel28").getTop() + ld.get("panel28").getPrefHeight() + 4d * Scale));
    ld.get("panel29").setPrefHeight((int)(ld.get("panel29").getTop() + ld.get("panel18").getPrefHeight() - (ld.get("panel28").getTop() + ld.get("panel28").getPrefHeight() + 4d * Scale)));

    ld.get("label15").setTop(0);
    ld.get("label15").setPrefHeight((int)(ld.get("panel28").getPrefHeight() - 0));
    ld.get("panel15").setTop((int)(ld.get("panel29").getTop()));
    ld.get("panel15").setPrefHeight((int)(ld.get("panel29").getTop() + ld.get("panel29").getPrefHeight() - ld.get("panel29").getTop()));

    ld.get("heighttxt").setTop((int)( 1d * Scale));
    ld.get("heighttxt").setPrefHeight((int)(ld.get("panel29").getPrefHeight() - 1d * Scale - 1d * Scale));
    ld.get("som4lb").setTop((int)(ld.get("panel29").getTop()));
    ld.get("som4lb").setPrefHeight((int)(ld.get("panel29").getTop() + ld.get("panel29").getPrefHeight() - ld.get("panel29").getTop()));
    ld.get("panel22").setTop((int)(ld.get("panel29").getTop() + ld.get("panel29").getPrefHeight() + 4d * Scale));
    ld.get("panel22").setPrefHeight((int)(ld.get("panel22").getTop() + ld.get("panel18").getPrefHeight() - (ld.get("panel29").getTop() + ld.get("panel29").getPrefHeight() + 4d * Scale)));

    ld.get("label11").setTop(0);
    ld.get("label11").setPrefHeight((int)(ld.get("panel22").getPrefHeight() - 0));
    ld.get("panel16").setTop((int)(ld.get("panel22").getTop()));
    ld.get("panel16").setPrefHeight((int)(ld.get("panel22").getTop() + ld.get("panel22").getPrefHeight() - ld.get("panel22").getTop()));

    ld.get("storeytxt").setTop((int)( 1d * Scale));
    ld.get("storeytxt").setPrefHeight((int)(ld.get("panel22").getPrefHeight() - 1d * Scale - 1d * Scale));
    ld.get("panel36").setTop((int)(ld.get("panel22").getTop() + ld.get("panel22").getPrefHeight() + 4d * Scale));
    ld.get("panel36").setPrefHeight((int)(ld.get("panel36").getTop() + ld.get("panel18").getPrefHeight() - (ld.get("panel22").getTop() + ld.get("panel22").getPrefHeight() + 4d * Scale)));

    ld.get("label27").setTop(0);
    ld.get("label27").setPrefHeight((int)(ld.get("panel36").getPrefHeight() - 0));
    ld.get("panel37").setTop((int)(ld.get("panel36").getTop()));
    ld.get("panel37").setPrefHeight((int)(ld.get("panel36").getTop() + ld.get("panel36").getPrefHeight() - ld.get("panel36").getTop()));

    ld.get("yearofconstructiontxt").setTop((int)( 1d * Scale));
    ld.get("yearofconstructiontxt").setPrefHeight((int)(ld.get("panel36").getPrefHeight() - 1d * Scale - 1d * Scale));
    // The button takes panel36's row top and height. Its horizontal position is set after the
    // branch, next to panel37.
    ld.get("yearofconstructionnowbt").setTop((int)(ld.get("panel36").getTop()));
    ld.get("yearofconstructionnowbt").setPrefHeight((int)(ld.get("panel36").getTop() + ld.get("panel36").getPrefHeight() - ld.get("panel36").getTop()));

    ld.get("measurementsconfimedpanel").setTop((int)(ld.get("panel36").getTop() + ld.get("panel36").getPrefHeight() + 4d * Scale));
    ld.get("measurementsconfimedpanel").setPrefHeight((int)(ld.get("measurementsconfimedpanel").getTop() + ld.get("panel18").getPrefHeight() - (ld.get("panel36").getTop() + ld.get("panel36").getPrefHeight() + 4d * Scale)));

    ld.get("label26").setTop(0);
    ld.get("label26").setPrefHeight((int)(ld.get("measurementsconfimedpanel").getPrefHeight() - 0));

    // bar2 has 5*Scale above and below it. panel31 then stretches down to 16*Scale short of
    // panel2's height, and envelopephotobt is placed 20*Scale below panel31's top.
    ld.get("bar2").setTop((int)(ld.get("measurementsconfimedpanel").getTop() + ld.get("measurementsconfimedpanel").getPrefHeight() + 5d * Scale));
    ld.get("panel31").setTop((int)(ld.get("bar2").getTop() + ld.get("bar2").getPrefHeight() + 5d * Scale));
    ld.get("panel31").setPrefHeight((int)(ld.get("panel2").getPrefHeight() - 16d * Scale - (ld.get("bar2").getTop() + ld.get("bar2").getPrefHeight() + 5d * Scale)));
    ld.get("envelopephotobt").setTop((int)(ld.get("panel31").getTop() + 20d * Scale));

    }

// These steps run whether or not the compact branch ran. panel6 keeps its left, and its right edge
// lands 15*Scale short of panel1's width, capped at 600*Scale. panel1's width here is the one set
// above; the 600*Scale minimum applied further down does not feed back into this.
ld.get("panel6").setLeft((int)(ld.get("panel6").getLeft()));
ld.get("panel6").setPrefWidth((int)(ld.get("panel1").getPrefWidth() - 15d * Scale - ld.get("panel6").getLeft()));
if(ld.get("panel6").getPrefWidth() > 600d * Scale){
    ld.get("panel6").setPrefWidth((int)(600d * Scale));
}
	

// The text field starts 7*Scale in and stops 2*Scale short of panel6's width. panel7 to panel9
// copy panel6's left and width, and the address text fields copy the text field's, so the whole
// column shares one width.
ld.get("buildingdesctxt").setLeft((int)( 7d * Scale));
ld.get("buildingdesctxt").setPrefWidth((int)(ld.get("panel6").getPrefWidth() - 2d * Scale - 7d * Scale));
ld.get("panel7").setLeft((int)(ld.get("panel6").getLeft()));
ld.get("panel7").setPrefWidth((int)(ld.get("panel6").getLeft() + ld.get("panel6").getPrefWidth() - ld.get("panel6").getLeft()));
ld.get("addressline1txt").setLeft((int)(ld.get("buildingdesctxt").getLeft()));
ld.get("addressline1txt").setPrefWidth((int)(ld.get("buildingdesctxt").getLeft() + ld.get("buildingdesctxt").getPrefWidth() - ld.get("buildingdesctxt").getLeft()));
ld.get("panel8").setLeft((int)(ld.get("panel6").getLeft()));
ld.get("panel8").setPrefWidth((int)(ld.get("panel6").getLeft() + ld.get("panel6").getPrefWidth() - ld.get("panel6").getLeft()));
ld.get("addressline2txt").setLeft((int)(ld.get("buildingdesctxt").getLeft()));
ld.get("addressline2txt").setPrefWidth((int)(ld.get("buildingdesctxt").getLeft() + ld.get("buildingdesctxt").getPrefWidth() - ld.get("buildingdesctxt").getLeft()));
ld.get("panel9").setLeft((int)(ld.get("panel6").getLeft()));
ld.get("panel9").setPrefWidth((int)(ld.get("panel6").getLeft() + ld.get("panel6").getPrefWidth() - ld.get("panel6").getLeft()));
ld.get("addressline3txt").setLeft((int)(ld.get("buildingdesctxt").getLeft()));
ld.get("addressline3txt").setPrefWidth((int)(ld.get("buildingdesctxt").getLeft() + ld.get("buildingdesctxt").getPrefWidth() - ld.get("buildingdesctxt").getLeft()));




// The title takes the photo list's left and width. Its top is set so its bottom edge falls 1*Scale
// below the list's top. It reads the list's values as they stand at this point, before the list is
// repositioned further down.
ld.get("envelopetitlelb").setLeft((int)(ld.get("envelopephotocl").getLeft()));
ld.get("envelopetitlelb").setPrefWidth((int)(ld.get("envelopephotocl").getLeft() + ld.get("envelopephotocl").getPrefWidth() - ld.get("envelopephotocl").getLeft()));
ld.get("envelopetitlelb").setTop((int)(ld.get("envelopephotocl").getTop() + 1d * Scale - ld.get("envelopetitlelb").getPrefHeight()));



// The button goes 10*Scale to the right of the plot dropdown and takes the same top and height, so
// it lines up with that row.
ld.get("createnewplotbt").setLeft((int)(ld.get("plotdropdownpanel").getLeft() + ld.get("plotdropdownpanel").getPrefWidth() + 10d * Scale));
ld.get("createnewplotbt").setTop((int)(ld.get("plotdropdownpanel").getTop()));
ld.get("createnewplotbt").setPrefHeight((int)(ld.get("plotdropdownpanel").getTop() + ld.get("plotdropdownpanel").getPrefHeight() - ld.get("plotdropdownpanel").getTop()));


// This tests whether panel30 is too short for both photo buttons. If the file button were
// bottom-aligned with an 8*Scale margin, it would start above the bottom of the photo button. In
// that case the wider layout is used: panel2 shrinks to the right side and panel30 moves beside
// the address rows.
if(ld.get("panel30").getTop() + ld.get("panel30").getPrefHeight() - ld.get("propertyphotofilebt").getPrefHeight() - 8d * Scale < ld.get("propertyphotobt").getTop() + ld.get("propertyphotobt").getPrefHeight() ){
	// panel2 takes the right third of the window but never less than 500*Scale. At Width 1200 and
	// Scale 1, 396 is under 500, so panel2 starts at 700 and is 490 wide. At Width 1800, 594 is
	// enough, so it starts at 1188 and is 602 wide.
	if(0.33 * Width < 500d * Scale){
		ld.get("panel2").setLeft((int)(1.0 * Width - 500d * Scale));
		ld.get("panel2").setPrefWidth((int)(1.0 * Width - 10d * Scale - (1.0 * Width - 500d * Scale)));
	}      
	else{ 
		ld.get("panel2").setLeft((int)(0.66 * Width));
		ld.get("panel2").setPrefWidth((int)(1.0 * Width - 10d * Scale - 0.66 * Width));
	}
	ld.get("bar2").setLeft((int)(23d * Scale));
	ld.get("bar2").setPrefWidth((int)(ld.get("panel2").getPrefWidth() - 23d * Scale - 23d * Scale));
	// panel1 moves to 10*Scale and ends 20*Scale before panel2. At Width 1200 that gives
	// 700-20-10=670.
	ld.get("panel1").setLeft((int)(10d * Scale));
	ld.get("panel1").setPrefWidth((int)(ld.get("panel2").getLeft() - 20d * Scale - 10d * Scale));
	ld.get("panel10").setPrefWidth((int)(ld.get("panel33").getPrefWidth() + 1d * Scale));
	// The photo button sits 10*Scale above panel1's height, but never higher than the bottom of
	// panel32. The file button then takes the same top, putting both on one row.
	ld.get("propertyphotobt").setTop((int)(ld.get("panel1").getPrefHeight() - 10d * Scale - ld.get("propertyphotobt").getPrefHeight()));
	if( ld.get("propertyphotobt").getTop() < ld.get("panel32").getTop() + ld.get("panel32").getPrefHeight()){
		ld.get("propertyphotobt").setTop((int)(ld.get("panel32").getTop() + ld.get("panel32").getPrefHeight()));
	}
	ld.get("propertyphotofilebt").setTop((int)(ld.get("propertyphotobt").getTop()));
	// panel30 first fills from 15*Scale right of panel10 to 10*Scale short of panel1's width.
	// Vertically it runs from 5*Scale below panel24's top to 10*Scale above the photo buttons.
	ld.get("panel30").setLeft((int)(ld.get("panel10").getLeft() + ld.get("panel10").getPrefWidth() + 15d * Scale));
	ld.get("panel30").setPrefWidth((int)(ld.get("panel1").getPrefWidth() - 10d * Scale - (ld.get("panel10").getLeft() + ld.get("panel10").getPrefWidth() + 15d * Scale)));
	ld.get("panel30").setTop((int)(ld.get("panel24").getTop() + 5d * Scale));
	ld.get("panel30").setPrefHeight((int)(ld.get("propertyphotobt").getTop() - 10d * Scale - (ld.get("panel24").getTop() + 5d * Scale)));

	// This right-aligns panel30 at 10*Scale inside panel1's width, using its current width.
	ld.get("panel30").setLeft((int)(ld.get("panel1").getPrefWidth() - 10d * Scale - ld.get("panel30").getPrefWidth()));
    // If panel30 would end before panel9's right edge plus 5*Scale, it keeps its left and is
    // widened to reach that point.
    if(ld.get("panel30").getLeft() + ld.get("panel30").getPrefWidth() < ld.get("panel9").getLeft() + ld.get("panel9").getPrefWidth() + 5d * Scale){
    ld.get("panel30").setLeft((int)(ld.get("panel30").getLeft()));
	ld.get("panel30").setPrefWidth((int)(ld.get("panel9").getLeft() + ld.get("panel9").getPrefWidth() + 5d * Scale - ld.get("panel30").getLeft()));
	}

	// Each button is inset 30*Scale from its own side of panel30, the photo button at the left and
	// the file button at the right.
	ld.get("propertyphotobt").setLeft((int)(ld.get("panel30").getLeft() + 30d * Scale));
	ld.get("propertyphotofilebt").setLeft((int)(ld.get("panel30").getLeft() + ld.get("panel30").getPrefWidth() - 30d * Scale - ld.get("propertyphotofilebt").getPrefWidth()));
	// bar1 is hidden in this layout because panel30 no longer sits below it.
	ld.get("bar1").setVisible(BA.parseBoolean("false"));

	}
else{
	// When both buttons fit, the file button is moved to 5*Scale above panel30's bottom, replacing
	// the 20*Scale placement from the compact branch.
	ld.get("propertyphotofilebt").setTop((int)(ld.get("panel30").getTop() + ld.get("panel30").getPrefHeight() - 5d * Scale - ld.get("propertyphotofilebt").getPrefHeight()));
	}

// The 600*Scale floor is applied after the branch, so it overrides the narrower width the branch
// may have given panel1.
if(ld.get("panel1").getPrefWidth() < 600d * Scale){
    ld.get("panel1").setPrefWidth((int)(600d * Scale));
    }
// The photo list is inset 2*Scale on each side within panel30's width. It starts 2*Scale below the
// title label's height and ends 2*Scale short of panel30's height.
ld.get("propertyphotoclv").setLeft((int)( 2d * Scale));
ld.get("propertyphotoclv").setPrefWidth((int)(ld.get("panel30").getPrefWidth() - 4d * Scale));
ld.get("propertyphotoclv").setTop((int)(ld.get("propertytitlelb").getPrefHeight() + 2d * Scale));
ld.get("propertyphotoclv").setPrefHeight((int)(ld.get("panel30").getPrefHeight() - ld.get("propertyphotoclv").getTop() - 2d * Scale));

//Envelope photo list
ld.get("envelopephotocl").setLeft((int)( 2d * Scale));
// The list uses the same 2*Scale insets within panel31, below envelopetitlelb's height.
ld.get("envelopephotocl").setPrefWidth((int)(ld.get("panel31").getPrefWidth() - 4d * Scale));
ld.get("envelopephotocl").setTop((int)(ld.get("envelopetitlelb").getPrefHeight() + 2d * Scale));
ld.get("envelopephotocl").setPrefHeight((int)(ld.get("panel31").getPrefHeight() - ld.get("envelopephotocl").getTop() - 2d * Scale));
// The 5 here is added without Scale, so the gap to panel37 stays the same size at any Scale.
ld.get("yearofconstructionnowbt").setLeft((int)(ld.get("panel37").getLeft() + ld.get("panel37").getPrefWidth() + 5));

// If the file button would overlap the photo button plus a 5*Scale gap, it is pushed down to sit
// just below. Otherwise it is bottom-aligned 5*Scale inside panel31.
if(ld.get("envelopephotofilebt").getTop() < ld.get("envelopephotobt").getTop() + ld.get("envelopephotobt").getPrefHeight() + 5d * Scale){
ld.get("envelopephotofilebt").setTop((int)(ld.get("envelopephotobt").getTop() + ld.get("envelopephotobt").getPrefHeight() + 5d * Scale));
}
else{
ld.get("envelopephotofilebt").setTop((int)(ld.get("panel31").getTop() + ld.get("panel31").getPrefHeight() - 5d * Scale - ld.get("envelopephotofilebt").getPrefHeight()));
}

// The title is inset 1*Scale on each side of panel30's width.
ld.get("propertytitlelb").setLeft((int)( 1d * Scale));
ld.get("propertytitlelb").setPrefWidth((int)(ld.get("panel30").getPrefWidth() - 1d * Scale - 1d * Scale));
// Each heading takes its panel's left and width. Its top is set to the panel's top minus half its
// own height, so it straddles the panel's top edge. With a height of 30 and a panel top of 100,
// the top becomes 85.
ld.get("label17").setLeft((int)(ld.get("panel1").getLeft()));
ld.get("label17").setPrefWidth((int)(ld.get("panel1").getLeft() + ld.get("panel1").getPrefWidth() - ld.get("panel1").getLeft()));
ld.get("label17").setTop((int)(ld.get("panel1").getTop() - ld.get("label17").getPrefHeight()/2d));
ld.get("label18").setLeft((int)(ld.get("panel2").getLeft()));
ld.get("label18").setPrefWidth((int)(ld.get("panel2").getLeft() + ld.get("panel2").getPrefWidth() - ld.get("panel2").getLeft()));
ld.get("label18").setTop((int)(ld.get("panel2").getTop() - ld.get("label18").getPrefHeight()/2d));
// camera1 covers the window with 5*Scale margins, from the bottom of setupaddresslb down to
// 5*Scale above Height.
ld.get("camera1").setLeft((int)( 5d * Scale));
ld.get("camera1").setPrefWidth((int)(1.0 * Width - 5d * Scale - 5d * Scale));
ld.get("camera1").setTop((int)(ld.get("setupaddresslb").getTop() + ld.get("setupaddresslb").getPrefHeight()));
ld.get("camera1").setPrefHeight((int)(1.0 * Height - 5d * Scale - (ld.get("setupaddresslb").getTop() + ld.get("setupaddresslb").getPrefHeight())));
	
	
}
}
