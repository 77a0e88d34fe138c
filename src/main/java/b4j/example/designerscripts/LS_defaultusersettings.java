/*
 * Stretches a settings form to the layout width. panel2 is widened to end 20*scale from the right
 * edge, and the other rows and input fields take their widths from it in a chain. panel34 and
 * panel35 form a fixed group 180*scale wide, and somcb and atbpcb follow panel34 instead. Each
 * width copies one that was set earlier, so the order of the lines must be kept.
 */
package b4j.example.designerscripts;

public class LS_defaultusersettings{

public static void LS_general(anywheresoftware.b4a.BA ba, javafx.scene.Node parent, anywheresoftware.b4j.objects.LayoutValues values, anywheresoftware.b4j.objects.LayoutBuilder.LayoutData ld, int width, int height, float scale)throws Exception{
// With width 800, panel2 at left 20 and scale 1, panel2 gets 760 and defaultkitcb gets 749.
ld.get("panel2").setPrefWidth((int) (width-ld.get("panel2").getLeft()-20*scale));
ld.get("defaultkitcb").setPrefWidth((int) (ld.get("panel2").getPrefWidth()-11*scale));
ld.get("panel11").setPrefWidth((int) (ld.get("panel2").getPrefWidth()));
ld.get("panel33").setPrefWidth((int) (ld.get("panel2").getPrefWidth()));
ld.get("panel22").setPrefWidth((int) (ld.get("panel2").getPrefWidth()));
ld.get("panel19").setPrefWidth((int) (ld.get("panel2").getPrefWidth()));
ld.get("panel13").setPrefWidth((int) (ld.get("panel2").getPrefWidth()));
ld.get("panel15").setPrefWidth((int) (ld.get("panel2").getPrefWidth()));
ld.get("panel17").setPrefWidth((int) (ld.get("panel2").getPrefWidth()));
ld.get("panel24").setPrefWidth((int) (ld.get("panel2").getPrefWidth()));
ld.get("panel34").setPrefWidth((int) ((180*scale)));
ld.get("panel35").setPrefWidth((int) (ld.get("panel34").getPrefWidth()));
// These fields copy defaultkitcb rather than panel2, so they keep its 11*scale inset.
ld.get("defaultteststandardcb").setPrefWidth((int) (ld.get("defaultkitcb").getPrefWidth()));
ld.get("defaultcountrycb").setPrefWidth((int) (ld.get("defaultkitcb").getPrefWidth()));
ld.get("defaultprepmethodcb").setPrefWidth((int) (ld.get("defaultkitcb").getPrefWidth()));
ld.get("defaulttestdirectioncb").setPrefWidth((int) (ld.get("defaultkitcb").getPrefWidth()));
ld.get("singlefansetuplocationtxt").setPrefWidth((int) (ld.get("defaultkitcb").getPrefWidth()));
ld.get("singlefancompartmenttxt").setPrefWidth((int) (ld.get("defaultkitcb").getPrefWidth()));
ld.get("internaltubelocationtxt").setPrefWidth((int) (ld.get("defaultkitcb").getPrefWidth()));
ld.get("externaltubelocationtxt").setPrefWidth((int) (ld.get("defaultkitcb").getPrefWidth()));
// The same 11*scale inset applies inside the fixed 180*scale group, so with scale 1 somcb and
// atbpcb are 169 wide.
ld.get("somcb").setPrefWidth((int) (ld.get("panel34").getPrefWidth()-11*scale));
ld.get("atbpcb").setPrefWidth((int) (ld.get("somcb").getPrefWidth()));
}
}
