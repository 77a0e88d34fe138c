/*
 * Makes rb a square as tall as the layout and places rbtext directly to its right, filling the
 * leftover width.
 */
package b4j.example.designerscripts;

public class LS_bctaradiobutton{

public static void LS_general(anywheresoftware.b4a.BA ba, javafx.scene.Node parent, anywheresoftware.b4j.objects.LayoutValues values, anywheresoftware.b4j.objects.LayoutBuilder.LayoutData ld, int width, int height, float scale)throws Exception{
ld.get("rb").setPrefHeight((int) (1.0*height));
ld.get("rb").setPrefWidth((int) ((ld.get("rb").getPrefHeight())));
ld.get("rb").setPrefHeight((int) (1.0*height));
ld.get("rbtext").setLeft((int) (ld.get("rb").getLeft()+ld.get("rb").getPrefWidth()));
// The width is what remains after rb's right edge: layout width 200, with rb at 0 and height 30,
// gives rbtext 170.
ld.get("rbtext").setPrefWidth((int) (width-(ld.get("rb").getLeft()+ld.get("rb").getPrefWidth())));
}
}
