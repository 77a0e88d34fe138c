/*
 * Makes camera1 fill the whole layout and fits photoshowpanel across the full width, in the
 * vertical gap between the bottom of panel1 and the top of panel2.
 */
package b4j.example.designerscripts;

public class LS_imagepreviewlist{

public static void LS_general(anywheresoftware.b4a.BA ba, javafx.scene.Node parent, anywheresoftware.b4j.objects.LayoutValues values, anywheresoftware.b4j.objects.LayoutBuilder.LayoutData ld, int width, int height, float scale)throws Exception{
ld.get("camera1").setLeft(0);
ld.get("camera1").setPrefWidth((int) (width-0));
ld.get("camera1").setTop(0);
ld.get("camera1").setPrefHeight((int) (height-0));
ld.get("photoshowpanel").setLeft(0);
ld.get("photoshowpanel").setPrefWidth((int) (width-0));
ld.get("photoshowpanel").setTop((int) (ld.get("panel1").getTop()+ld.get("panel1").getPrefHeight()));
// With panel1 ending at 60 and panel2 starting at 500, the panel is 440 tall.
ld.get("photoshowpanel").setPrefHeight((int) (ld.get("panel2").getTop()-(ld.get("panel1").getTop()+ld.get("panel1").getPrefHeight())));
}
}
