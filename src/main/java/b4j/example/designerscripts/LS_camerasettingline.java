/*
 * Keeps cameraresolutionclv from starting to the right of pane1: when its left edge is greater
 * than pane1's, it is pulled back to pane1's left, otherwise it is left as is.
 */
package b4j.example.designerscripts;

public class LS_camerasettingline{

public static void LS_general(anywheresoftware.b4a.BA ba, javafx.scene.Node parent, anywheresoftware.b4j.objects.LayoutValues values, anywheresoftware.b4j.objects.LayoutBuilder.LayoutData ld, int width, int height, float scale)throws Exception{
if (ld.get("cameraresolutionclv").getLeft()>ld.get("pane1").getLeft()) { 
ld.get("cameraresolutionclv").setLeft((int) (ld.get("pane1").getLeft()));};
}
}
