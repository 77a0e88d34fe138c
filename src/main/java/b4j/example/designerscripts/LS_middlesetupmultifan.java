/*
 * Lays out a setup screen as a two-by-two grid of framed panels, with compartments and fan on top
 * and internal and external below. Each panel has a label straddling its top edge and a scroll
 * view inset inside it, and a full-area overlay holds a tube image. Each node is placed before the
 * nodes that read it: the right column copies the left column's vertical geometry and the bottom
 * row copies the top row's horizontal geometry, so moving statements would read values that are
 * not yet placed.
 */
package b4j.example.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_middlesetupmultifan{
public static void LS_general(BA ba, Node parent, LayoutValues lv,
    LayoutBuilder.LayoutData l, int width, int height, float scale) throws Exception{
            l.get("setupaddresslb").setLeft((int) (30d *scale));
        l.get("setupaddresslb").setPrefWidth((int) (l.get("setupcamerabt").getLeft() - 30d *scale));
        l.get("compartmentspanel").setTop((int) (80d *scale));
        // The bottom of compartmentspanel falls at the vertical midpoint plus half of
        // setupaddresslb's height minus 8*scale, so the height of the top row depends on that
        // label.
        l.get("compartmentspanel").setPrefHeight( (int)(0.5* height + l.get("setupaddresslb").getPrefHeight() / 2.0 - 8d *scale - 80d *scale ) )   ;
        l.get("compartmentspanel").setLeft((int) (20d *scale));
        // The left column ends 10*scale before the midpoint and the right column starts 5*scale
        // after it, leaving a 15*scale gutter.
        l.get("compartmentspanel").setPrefWidth((int) ((0.5* width) - 10d *scale - 20d *scale));
        l.get("label1").setLeft((int) (l.get("compartmentspanel").getLeft()));
        // Left plus width minus left reduces to the panel's width; the label matches the panel
        // horizontally, and its top sits half its own height above the panel's top.
        l.get("label1").setPrefWidth((int) (l.get("compartmentspanel").getLeft() + l.get("compartmentspanel").getPrefWidth() - l.get("compartmentspanel").getLeft()));
        l.get("label1").setTop((int) (l.get("compartmentspanel").getTop() - l.get("label1").getPrefHeight() / 2.0));
        l.get("compartmentssv").setLeft((int) (2d *scale));
        l.get("compartmentssv").setPrefWidth((int) (l.get("compartmentspanel").getPrefWidth() - 2d *scale - 2d *scale));
        l.get("compartmentssv").setTop((int) (40d *scale));
        // Inset 2*scale at the sides and bottom, and starting 40*scale down so it sits below the
        // label.
        l.get("compartmentssv").setPrefHeight((int) (l.get("compartmentspanel").getPrefHeight() - 2d *scale - 40d *scale));
        l.get("fanpanel").setTop((int) (l.get("compartmentspanel").getTop()));
        l.get("fanpanel").setPrefHeight((int) (l.get("compartmentspanel").getTop() + l.get("compartmentspanel").getPrefHeight() - l.get("compartmentspanel").getTop()));
        l.get("fanpanel").setLeft((int) (0.5 * width + 5d *scale));
        l.get("fanpanel").setPrefWidth((int) (1 * width - 20d *scale - (0.5 * width + 5d *scale)));
        l.get("label2").setLeft((int) (l.get("fanpanel").getLeft()));
        l.get("label2").setPrefWidth((int) (l.get("fanpanel").getLeft() + l.get("fanpanel").getPrefWidth() - l.get("fanpanel").getLeft()));
        l.get("label2").setTop((int) (l.get("fanpanel").getTop() - l.get("label2").getPrefHeight() / 2.0));
        l.get("fansv").setLeft((int) (2d *scale));
        l.get("fansv").setPrefWidth((int) (l.get("fanpanel").getPrefWidth() - 2d *scale - 2d *scale));
        // The fan scroll view starts at 90*scale, lower than the 40*scale used by the other three.
        l.get("fansv").setTop((int) (90d *scale));
        l.get("fansv").setPrefHeight((int) (l.get("fanpanel").getPrefHeight() - 2d *scale - 90d *scale));
        // The bottom row starts 30*scale below compartmentspanel and ends 20*scale above the
        // bottom edge.
        l.get("internalpanel").setTop((int) (l.get("compartmentspanel").getTop() + l.get("compartmentspanel").getPrefHeight() + 30d *scale));
        l.get("internalpanel").setPrefHeight( (int)(1 * height - 20d *scale - (l.get("compartmentspanel").getTop() + l.get("compartmentspanel").getPrefHeight() + 30d *scale)))   ;
        l.get("internalpanel").setLeft((int) (l.get("compartmentspanel").getLeft()));
        l.get("internalpanel").setPrefWidth((int) (l.get("compartmentspanel").getLeft() + l.get("compartmentspanel").getPrefWidth() - l.get("compartmentspanel").getLeft()));
        l.get("label3").setLeft((int) (l.get("internalpanel").getLeft()));
        l.get("label3").setPrefWidth((int) (l.get("internalpanel").getLeft() + l.get("internalpanel").getPrefWidth() - l.get("internalpanel").getLeft()));
        l.get("label3").setTop((int) (l.get("internalpanel").getTop() - l.get("label3").getPrefHeight() / 2.0));
        l.get("internalsv").setLeft((int) (2d *scale));
        l.get("internalsv").setPrefWidth((int) (l.get("internalpanel").getPrefWidth() - 2d *scale - 2d *scale));
        l.get("internalsv").setTop((int) (40d *scale));
        l.get("internalsv").setPrefHeight((int) (l.get("internalpanel").getPrefHeight() - 2d *scale - 40d *scale));
        l.get("externalpanel").setTop((int) (l.get("internalpanel").getTop()));
        l.get("externalpanel").setPrefHeight((int) (l.get("internalpanel").getTop() + l.get("internalpanel").getPrefHeight() - l.get("internalpanel").getTop()));
        l.get("externalpanel").setLeft((int) (l.get("fanpanel").getLeft()));
        l.get("externalpanel").setPrefWidth((int) (l.get("fanpanel").getLeft() + l.get("fanpanel").getPrefWidth() - l.get("fanpanel").getLeft()));
        l.get("label4").setLeft((int) (l.get("externalpanel").getLeft()));
        l.get("label4").setPrefWidth((int) (l.get("externalpanel").getLeft() + l.get("externalpanel").getPrefWidth() - l.get("externalpanel").getLeft()));
        l.get("label4").setTop((int) (l.get("externalpanel").getTop() - l.get("label4").getPrefHeight() / 2.0));
        l.get("externalsv").setLeft((int) (2d *scale));
        l.get("externalsv").setPrefWidth((int) (l.get("externalpanel").getPrefWidth() - 2d *scale - 2d *scale));
        l.get("externalsv").setTop((int) (40d *scale));
        l.get("externalsv").setPrefHeight((int) (l.get("externalpanel").getPrefHeight() - 2d *scale - 40d *scale));
        l.get("tubeblockpanel").setLeft((int) (0 ));
        l.get("tubeblockpanel").setPrefWidth((int) (1 * width - 0 ));
        l.get("tubeblockpanel").setTop((int) (0 ));
        l.get("tubeblockpanel").setPrefHeight((int) (1 * height - 0 ));
        // tubepanel spans from 35*scale inside label1's left edge to 35*scale inside label2's
        // right edge, and its left is reused as its top and bottom margin, so all four margins are
        // 55*scale; with scale 1, width 1000 and height 700 it gets left 55, width 890, top 55 and
        // height 590.
        l.get("tubepanel").setLeft((int) (l.get("label1").getLeft() + 35d *scale));
        l.get("tubepanel").setPrefWidth((int) (l.get("label2").getLeft() + l.get("label2").getPrefWidth() - 35d *scale - (l.get("label1").getLeft() + 35d *scale)));
        l.get("tubepanel").setTop((int) (l.get("tubepanel").getLeft()));
        l.get("tubepanel").setPrefHeight((int) (1 * height - l.get("tubepanel").getLeft() - l.get("tubepanel").getLeft()));
        l.get("tubeiv").setLeft((int) (20d *scale));
        l.get("tubeiv").setPrefWidth((int) (l.get("tubepanel").getPrefWidth() - 20d *scale - 20d *scale));
        // tubeiv keeps its own top and ends 20*scale above tubepanel's bottom; tubeimagelb is then
        // centred on it, and tubeimageclosebt's right edge is set 1*scale past tubeiv's right
        // edge.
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
