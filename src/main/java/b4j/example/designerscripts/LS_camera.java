/*
 * Positions the camera screen's controls. pane1 and settingsblockpanel cover the whole layout,
 * settingsp and capturebt are centred horizontally, and ivp sits 5*scale below settingsp.
 * capturebt is pinned 12*scale above the bottom. closebt, acceptbt, rejectbt and warninglb are
 * centred vertically on its row, so capturebt is placed before them.
 */
package b4j.example.designerscripts;

public class LS_camera{

public static void LS_general(anywheresoftware.b4a.BA ba, javafx.scene.Node parent, anywheresoftware.b4j.objects.LayoutValues values, anywheresoftware.b4j.objects.LayoutBuilder.LayoutData ld, int width, int height, float scale)throws Exception{
ld.get("pane1").setLeft((int) ((0)));
ld.get("pane1").setPrefWidth((int) (width-0));
ld.get("pane1").setTop((int) ((0)));
ld.get("pane1").setPrefHeight((int) (height-0));
ld.get("settingsp").setLeft((int) (0.5*width-ld.get("settingsp").getPrefWidth()/2));
ld.get("ivp").setTop((int) (ld.get("settingsp").getTop()+ld.get("settingsp").getPrefHeight()+5*scale));
ld.get("capturebt").setLeft((int) (0.5*width-ld.get("capturebt").getPrefWidth()/2));
ld.get("capturebt").setTop((int) (height-12*scale-ld.get("capturebt").getPrefHeight()));
ld.get("warninglb").setTop((int) (ld.get("capturebt").getTop()+ld.get("capturebt").getPrefHeight()/2-ld.get("warninglb").getPrefHeight()/2));
// Reads closebt's left as it stands at this point, because closebt is only moved to 20*scale
// further down.
ld.get("warninglb").setLeft((int) (ld.get("closebt").getLeft()+ld.get("closebt").getPrefWidth()));
// The width leaves a margin equal to closebt's right edge on both sides, so the label is centred:
// width 400 with closebt ending at 60 gives 280.
ld.get("warninglb").setPrefWidth((int) (width-(ld.get("closebt").getLeft()+ld.get("closebt").getPrefWidth())-((ld.get("closebt").getLeft()+ld.get("closebt").getPrefWidth()))));
ld.get("closebt").setTop((int) (ld.get("capturebt").getTop()+ld.get("capturebt").getPrefHeight()/2-ld.get("closebt").getPrefHeight()/2));
ld.get("acceptbt").setTop((int) (ld.get("capturebt").getTop()+ld.get("capturebt").getPrefHeight()/2-ld.get("acceptbt").getPrefHeight()/2));
ld.get("rejectbt").setTop((int) (ld.get("capturebt").getTop()+ld.get("capturebt").getPrefHeight()/2-ld.get("rejectbt").getPrefHeight()/2));
ld.get("closebt").setLeft((int) (20*scale));
ld.get("settingsblockpanel").setLeft((int) ((0)));
ld.get("settingsblockpanel").setPrefWidth((int) (width-0));
ld.get("settingsblockpanel").setTop((int) ((0)));
ld.get("settingsblockpanel").setPrefHeight((int) (height-0));
}
}
