/*
 * Splits a dropdown row into a square icon area at the right end, as wide as the row is tall, with
 * the pin image inset 5*scale on every side. A text label fills the rest of the row, starting
 * 5*scale from the left.
 */
package b4j.example.designerscripts;

public class LS_dropdownitem{

public static void LS_general(anywheresoftware.b4a.BA ba, javafx.scene.Node parent, anywheresoftware.b4j.objects.LayoutValues values, anywheresoftware.b4j.objects.LayoutBuilder.LayoutData ld, int width, int height, float scale)throws Exception{
ld.get("dd_ivpanel").setTop(0);
ld.get("dd_ivpanel").setPrefHeight((int) (height-0));
ld.get("dd_ivpanel").setLeft((int) (width-ld.get("dd_ivpanel").getPrefHeight()));
// This equals the panel height: with width 200 and height 40, dd_ivpanel sits at 160 and is 40
// wide.
ld.get("dd_ivpanel").setPrefWidth((int) (width-(width-ld.get("dd_ivpanel").getPrefHeight())));
ld.get("dd_piniv").setTop((int) ((5*scale)));
ld.get("dd_piniv").setPrefHeight((int) (ld.get("dd_ivpanel").getPrefHeight()-5*scale-5*scale));
ld.get("dd_piniv").setLeft((int) ((5*scale)));
ld.get("dd_piniv").setPrefWidth((int) (ld.get("dd_ivpanel").getPrefWidth()-5*scale-5*scale));
ld.get("dd_textlb").setLeft((int) ((5*scale)));
ld.get("dd_textlb").setPrefWidth((int) (width-ld.get("dd_ivpanel").getPrefHeight()-5*scale));
ld.get("dd_textlb").setTop(0);
ld.get("dd_textlb").setPrefHeight((int) (height-0));
}
}
