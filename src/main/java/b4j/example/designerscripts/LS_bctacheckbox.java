/*
 * Makes ck a square as tall as the layout, then fits cktext into the remaining width beside it.
 */
package b4j.example.designerscripts;

public class LS_bctacheckbox{

public static void LS_general(anywheresoftware.b4a.BA ba, javafx.scene.Node parent, anywheresoftware.b4j.objects.LayoutValues values, anywheresoftware.b4j.objects.LayoutBuilder.LayoutData ld, int width, int height, float scale)throws Exception{
ld.get("ck").setPrefHeight((int) (1.0*height));
ld.get("ck").setPrefWidth((int) ((ld.get("ck").getPrefHeight())));
// Subtracting 2*scale overlaps the text and the box: ck at left 0 with height 30 and scale 1 puts
// cktext at 28.
ld.get("cktext").setLeft((int) (ld.get("ck").getLeft()+ld.get("ck").getPrefWidth()-2*scale));
ld.get("cktext").setPrefWidth((int) (width-(ld.get("ck").getLeft()+ld.get("ck").getPrefWidth()-2*scale)));
ld.get("cktext").setTop(0);
ld.get("cktext").setPrefHeight((int) (height-0));
}
}
