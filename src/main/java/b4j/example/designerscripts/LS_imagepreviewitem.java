/*
 * Lays out one row of an image preview list. The image is inset 2*scale inside pane1, the name
 * label sits right of pane1 along the bottom, and panel2 fills the space right of pane1 at pane1's
 * height. panel2 holds two square buttons half its height, centred vertically and placed at one
 * third and two thirds of its width. Their text size is tied to the button width. Each step reads
 * sizes set by earlier steps, so the order matters.
 */
package b4j.example.designerscripts;

import anywheresoftware.b4j.objects.LabeledWrapper;

public class LS_imagepreviewitem{

public static void LS_general(anywheresoftware.b4a.BA ba, javafx.scene.Node parent, anywheresoftware.b4j.objects.LayoutValues values, anywheresoftware.b4j.objects.LayoutBuilder.LayoutData ld, int width, int height, float scale)throws Exception{
ld.get("imagepreviewiv").setLeft((int) ((2*scale)));
ld.get("imagepreviewiv").setPrefWidth((int) (ld.get("pane1").getPrefWidth()-2*scale-2*scale));
ld.get("imagepreviewiv").setTop((int) ((2*scale)));
ld.get("imagepreviewiv").setPrefHeight((int) (ld.get("pane1").getPrefHeight()-2*scale-2*scale));
ld.get("imgnamelb").setLeft((int) (ld.get("pane1").getLeft()+ld.get("pane1").getPrefWidth()+2*scale));
ld.get("imgnamelb").setPrefWidth((int) (width-(4*scale)-(ld.get("pane1").getLeft()+ld.get("pane1").getPrefWidth()+2*scale)));
ld.get("imgnamelb").setTop((int) (height-ld.get("imgnamelb").getPrefHeight()));
ld.get("panel2").setLeft((int) (ld.get("pane1").getLeft()+ld.get("pane1").getPrefWidth()));
ld.get("panel2").setPrefWidth((int) (width-(ld.get("pane1").getLeft()+ld.get("pane1").getPrefWidth())));
ld.get("panel2").setTop((int) (ld.get("pane1").getTop()));
// Top plus height minus top reduces to pane1's height.
ld.get("panel2").setPrefHeight((int) (ld.get("pane1").getTop()+ld.get("pane1").getPrefHeight()-ld.get("pane1").getTop()));
ld.get("addimgmsgbt").setPrefHeight((int) (ld.get("panel2").getPrefHeight()/2));
ld.get("addimgmsgbt").setPrefWidth((int) (ld.get("addimgmsgbt").getPrefHeight()));
ld.get("deleteimagebt").setPrefHeight((int) (ld.get("addimgmsgbt").getPrefHeight()));
ld.get("deleteimagebt").setPrefWidth((int) (ld.get("addimgmsgbt").getPrefWidth()));
ld.get("addimgmsgbt").setTop((int) (ld.get("panel2").getPrefHeight()/2-ld.get("addimgmsgbt").getPrefHeight()/2));
// deleteimagebt has the same height, so this puts it at the same top as addimgmsgbt.
ld.get("deleteimagebt").setTop((int) (ld.get("addimgmsgbt").getTop()+ld.get("addimgmsgbt").getPrefHeight()/2-ld.get("deleteimagebt").getPrefHeight()/2));
// With panel2 300 wide and 60 tall, the buttons are 30 square and sit at top 15, with lefts of 85
// and 185.
ld.get("addimgmsgbt").setLeft((int) (ld.get("panel2").getPrefWidth()/3-ld.get("addimgmsgbt").getPrefWidth()/2));
ld.get("deleteimagebt").setLeft((int) (ld.get("panel2").getPrefWidth()/3*2-ld.get("deleteimagebt").getPrefWidth()/2));
((LabeledWrapper) ld.get("addimgmsgbt")).setTextSize((float)(ld.get("addimgmsgbt").getPrefWidth()/1.2));
((LabeledWrapper) ld.get("deleteimagebt")).setTextSize((float)(((LabeledWrapper) ld.get("addimgmsgbt")).getTextSize()));
}
}
