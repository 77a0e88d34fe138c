/*
 * Lays out the single-fan setup screen: compartmentspanel fills the area below 80*scale with a
 * 10*scale margin, label1 straddles its top edge, and singlefanpanel fills the space under
 * panel27. A full-area tube-image overlay follows, with tubepanel, tubeiv, tubeimagelb,
 * tubeimageclosebt and ipl sized from label1 and from the overall width and height.
 */
package b4j.example.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_middlesetupsinglefan{
public static void LS_general(BA ba, Node parent, LayoutValues lv,
    LayoutBuilder.LayoutData l, int width, int height, float scale) throws Exception{
            l.get("setupaddresslb").setLeft((int) (30d *scale));
        l.get("setupaddresslb").setPrefWidth((int) (l.get("setupcamerabt").getLeft() - 30d *scale));
        l.get("compartmentspanel").setTop((int) (80d *scale));
        l.get("compartmentspanel").setPrefHeight((int) (1 * height - 10d*scale - 80d *scale));
        l.get("compartmentspanel").setLeft((int) (10d *scale));
        l.get("compartmentspanel").setPrefWidth((int) (1 * width - 10d *scale - 10d *scale));
        l.get("label1").setLeft((int) (l.get("compartmentspanel").getLeft()));
        l.get("label1").setPrefWidth((int) (l.get("compartmentspanel").getLeft() + l.get("compartmentspanel").getPrefWidth() - l.get("compartmentspanel").getLeft()));
        l.get("label1").setTop((int) (l.get("compartmentspanel").getTop() - l.get("label1").getPrefHeight() / 2.0));
        l.get("singlefanpanel").setLeft((int) (2d *scale));
        l.get("singlefanpanel").setPrefWidth((int) (l.get("compartmentspanel").getPrefWidth() - 2d *scale - 2d *scale));
        // panel27 is not moved here, so its own top and height set the 5*scale offset;
        // singlefanpanel then ends 2*scale inside compartmentspanel's height.
        l.get("singlefanpanel").setTop((int) (l.get("panel27").getTop() + l.get("panel27").getPrefHeight() + 5d *scale));
        l.get("singlefanpanel").setPrefHeight((int) (l.get("compartmentspanel").getPrefHeight() - 2d *scale - (l.get("panel27").getTop() + l.get("panel27").getPrefHeight() + 5d *scale)));
        l.get("tubeblockpanel").setLeft((int) (0 ));
        l.get("tubeblockpanel").setPrefWidth((int) (1 * width - 0 ));
        l.get("tubeblockpanel").setTop((int) (0 ));
        l.get("tubeblockpanel").setPrefHeight((int) (1 * height - 0 ));
        // tubepanel sits 35*scale inside both edges of label1 and reuses its left as its top and
        // bottom margin: with scale 1, label1's left of 10 gives left and top 45, and a height of
        // 700 gives a panel height of 610.
        l.get("tubepanel").setLeft((int) (l.get("label1").getLeft() + 35d *scale));
        l.get("tubepanel").setPrefWidth((int) (l.get("label1").getLeft() + l.get("label1").getPrefWidth() - 35d *scale - (l.get("label1").getLeft() + 35d *scale)));
        l.get("tubepanel").setTop((int) (l.get("tubepanel").getLeft()));
        l.get("tubepanel").setPrefHeight((int) (1 * height - l.get("tubepanel").getLeft() - l.get("tubepanel").getLeft()));
        l.get("tubeiv").setLeft((int) (20d *scale));
        l.get("tubeiv").setPrefWidth((int) (l.get("tubepanel").getPrefWidth() - 20d *scale - 20d *scale));
        // tubeiv keeps its own top and ends 20*scale above tubepanel's bottom, and tubeimagelb and
        // tubeimageclosebt are placed from its final geometry.
        l.get("tubeiv").setTop((int) (l.get("tubeiv").getTop()));
        l.get("tubeiv").setPrefHeight((int) (l.get("tubepanel").getPrefHeight() - 20d *scale - l.get("tubeiv").getTop()));
        l.get("tubeimagelb").setLeft((int) (l.get("tubeiv").getLeft() + l.get("tubeiv").getPrefWidth() / 2.0 - l.get("tubeimagelb").getPrefWidth() / 2.0));
        l.get("tubeimagelb").setTop((int) (l.get("tubeiv").getTop() + l.get("tubeiv").getPrefHeight() / 2.0 - l.get("tubeimagelb").getPrefHeight() / 2.0));
        l.get("tubeimageclosebt").setLeft((int) (l.get("tubeiv").getLeft() + l.get("tubeiv").getPrefWidth() + 1*scale - l.get("tubeimageclosebt").getPrefWidth()));
        // ipl covers the area with a 5*scale margin on each side.
        l.get("ipl").setLeft((int) (5d *scale));
        l.get("ipl").setPrefWidth((int) (1 * width - 5d *scale - 5d *scale));
        l.get("ipl").setTop((int) (5d *scale));
        l.get("ipl").setPrefHeight((int) (1 * height - 5d *scale - 5d *scale));
    }
}
