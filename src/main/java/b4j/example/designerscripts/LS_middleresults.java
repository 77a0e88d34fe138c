/*
 * Positions and sizes the named nodes of a results screen from the given width, height and scale,
 * reading each node's current geometry from the layout data and writing back new left, top, width
 * and height values. The statements read values set just before them, so their order matters:
 * backpanel is placed from uploadnowlb, resultspanel from backpanel, panel0, panel1 and
 * errorlistsv from resultspanel, and deviationstable from backpanel's top. Two height checks on
 * resultspanel choose how the inner panels are arranged.
 */
package b4j.example.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_middleresults{
/**
 * Distances are design constants multiplied by scale, except bare numbers such as 162, -10, 10 and
 * 180, which stay unscaled; every result is cast to int, which truncates toward zero.
 */
public static void LS_general(BA ba, Node parent, LayoutValues lv,
    LayoutBuilder.LayoutData l, int width, int height, float scale) throws Exception{
            l.get("setupaddresslb").setLeft( (int) (30d *scale));
        l.get("setupaddresslb").setPrefWidth((int) (l.get("setupbackbt").getLeft() - 30d *scale));
        // Anchors uploadnowlb to the bottom edge: its top is the full height minus its own
        // preferred height.
        l.get("uploadnowlb").setTop((int) (1 * (height) - l.get("uploadnowlb").getPrefHeight()));
        l.get("backpanel").setLeft((int) (10d *scale));
        l.get("backpanel").setPrefWidth((int) (1 * (width) - 10d *scale - 10d *scale));
            // The height is the smaller of 45% of the height and 390*scale: with scale 1, a height
            // of 600 gives 270 and a height of 1000 gives 390.
            if ((0.45 * height) < (390d *scale)) {
            l.get("backpanel").setPrefHeight((int) (0.45 * height));
        } else {
            l.get("backpanel").setPrefHeight((int) (390d *scale));
        }

        // The top is computed from the height before the 217*scale minimum below is applied, so a
        // raised height grows downward from this fixed top.
        l.get("backpanel").setTop((int) (l.get("uploadnowlb").getTop() - l.get("backpanel").getPrefHeight()));
            if (l.get("backpanel").getPrefHeight() < (217d *scale)) {
            l.get("backpanel").setPrefHeight((int) (217d *scale));
        }

        l.get("label1").setTop((int) (0 ));
        l.get("resultspanel").setPrefWidth((int) (l.get("backpanel").getPrefWidth()));
        // resultspanel starts half a label1 height down, so label1 straddles its top edge, and it
        // ends 2*scale short of backpanel's height.
        l.get("resultspanel").setTop((int) (l.get("label1").getPrefHeight() / 2.0));
        l.get("resultspanel").setPrefHeight((int) (l.get("backpanel").getPrefHeight() - 2d *scale - l.get("label1").getPrefHeight() / 2.0));
        l.get("label1").setLeft((int) (0 ));
        l.get("label1").setPrefWidth((int) (l.get("backpanel").getPrefWidth() - 0 ));
        // panel1 starts 80*scale right of the midpoint and is pulled left if it would pass 4*scale
        // inside resultspanel: width 800, scale 1 and panel width 300 give left 480 and right edge
        // 780, which is past 776, so left becomes 476.
        l.get("panel1").setLeft((int) (0.5 * width +80d* scale));
            if ((l.get("panel1").getLeft() + l.get("panel1").getPrefWidth()) >  (l.get("resultspanel").getPrefWidth() - 4d *scale)) {
            l.get("panel1").setLeft((int) (l.get("resultspanel").getPrefWidth() - 4d *scale - l.get("panel1").getPrefWidth()));
        }

        l.get("panel1").setTop((int) (18d *scale));
        l.get("panel1").setPrefHeight((int) (l.get("resultspanel").getTop() + l.get("resultspanel").getPrefHeight() - 25d *scale - 18d *scale));
        // Mirrors panel1: panel0's right edge is 80*scale left of the midpoint, and its left edge
        // is kept at least 2*scale from the side.
        l.get("panel0").setLeft((int) (0.5 * width -80d* scale - l.get("panel0").getPrefWidth()));
            if (l.get("panel0").getLeft() < 2d *scale) {
            l.get("panel0").setLeft((int) (2d *scale));
            l.get("panel0").setPrefWidth((int) (l.get("panel0").getLeft() + l.get("panel0").getPrefWidth() - 2d *scale));
        }
            // When resultspanel is taller than 250*scale, panel0 is centred on its vertical
            // midline, and errorlistsv starts 15*scale below acphpanel and fills the rest of
            // panel1.
            if (l.get("resultspanel").getPrefHeight() > (250d *scale)) {
            l.get("panel0").setTop((int) (l.get("resultspanel").getTop() + l.get("resultspanel").getPrefHeight() / 2.0 - l.get("panel0").getPrefHeight() / 2.0));
            l.get("errorlistsv").setTop((int) (l.get("acphpanel").getTop() + l.get("acphpanel").getPrefHeight() + 15d *scale));
            l.get("errorlistsv").setPrefHeight((int) (l.get("panel1").getPrefHeight() - (l.get("acphpanel").getTop() + l.get("acphpanel").getPrefHeight() + 15d *scale)));
        } else {
            // In the shorter case, panel0 gets a fixed unscaled height of 162 and is raised by a
            // quarter of label1's height, and panel3 to panel7 are restacked 35*scale apart from
            // -10.
            l.get("panel0").setPrefHeight(162 );
            l.get("panel0").setTop((int) (l.get("resultspanel").getTop() + l.get("resultspanel").getPrefHeight() / 2.0 - l.get("label1").getPrefHeight() / 4.0 - l.get("panel0").getPrefHeight() / 2.0));
            l.get("panel3").setTop(-10 );
            l.get("panel4").setTop((int) (l.get("panel3").getTop() + 35d *scale));
            l.get("panel5").setTop((int) (l.get("panel4").getTop() + 35d *scale));
            l.get("panel6").setTop((int) (l.get("panel5").getTop() + 35d *scale));
            l.get("panel7").setTop((int) (l.get("panel6").getTop() + 35d *scale));
        }

            // This check is independent of the one above, so a height between 250*scale and
            // 280*scale runs both blocks, and this block then resets errorlistsv with a 4*scale
            // gap; with scale 1, a height of 260 takes that path.
            if (l.get("resultspanel").getPrefHeight() < (280d *scale)) {
            l.get("panel8").setTop((int) (0 - 5d *scale));
            l.get("panel9").setTop((int) (25d *scale));
            l.get("acphpanel").setTop((int) (60d *scale));
            l.get("errorlistsv").setTop((int) (l.get("acphpanel").getTop() + l.get("acphpanel").getPrefHeight() + 4d *scale));
            l.get("errorlistsv").setPrefHeight((int) (l.get("panel1").getPrefHeight() - (l.get("acphpanel").getTop() + l.get("acphpanel").getPrefHeight() + 4d *scale)));
        }

        // uploadbt sits 20*scale right of the centred uploadnowlb, 2*scale above its centre line,
        // and resubmittestbt shares uploadbt's centre line, 10*scale from the right edge.
        l.get("uploadnowlb").setLeft((int) (0.5 * width - l.get("uploadnowlb").getPrefWidth() / 2.0));
        l.get("uploadbt").setTop((int) (l.get("uploadnowlb").getTop() + l.get("uploadnowlb").getPrefHeight() / 2.0 - 2d *scale - l.get("uploadbt").getPrefHeight() / 2.0));
        l.get("uploadbt").setLeft((int) (l.get("uploadnowlb").getLeft() + l.get("uploadnowlb").getPrefWidth() + 20d *scale));
        l.get("resubmittestbt").setTop((int) (l.get("uploadbt").getTop() + l.get("uploadbt").getPrefHeight() / 2.0 - l.get("resubmittestbt").getPrefHeight() / 2.0));
        l.get("resubmittestbt").setLeft((int) (1 * width - (l.get("resubmittestbt").getPrefWidth() + 10d *scale)));
        l.get("resubmitblockpanel").setLeft((int) (0 ));
        l.get("resubmitblockpanel").setPrefWidth((int) (1 * (1 * width) - 0 ));
        l.get("resubmitblockpanel").setTop((int) (0 ));
        l.get("resubmitblockpanel").setPrefHeight((int) (1 * (1 * height) - 0 ));
        l.get("resubmitpanel").setLeft((int) (0.5 * width - l.get("resubmitpanel").getPrefWidth() / 2.0));
        l.get("resubmitpanel").setTop((int) (0.5 * height - l.get("resubmitpanel").getPrefHeight() / 2.0));
        // The top is written back unchanged, so only the height follows backpanel: the table stops
        // 10 units above backpanel, with a floor of 180.
        l.get("deviationstable").setLeft((int) (10d *scale));
        l.get("deviationstable").setPrefWidth((int) ((0.5* width) - 5d *scale - 10d *scale));
        l.get("deviationstable").setTop((int) (l.get("deviationstable").getTop()));
        l.get("deviationstable").setPrefHeight((int) (l.get("backpanel").getTop() - 10  - l.get("deviationstable").getTop()));
            if (l.get("deviationstable").getPrefHeight() < (180 )) {
            l.get("deviationstable").setPrefHeight((int) (180 ));
        }

        // Fills the right half, leaving a 10*scale gutter after deviationstable; top plus height
        // minus top reduces to deviationstable's height.
        l.get("panel12").setLeft((int) (0.5 * width + 5d *scale));
        l.get("panel12").setPrefWidth((int) (1 * width - 10d *scale - (0.5 * width + 5d *scale)));
        l.get("panel12").setTop((int) (l.get("deviationstable").getTop()));
        l.get("panel12").setPrefHeight((int) (l.get("deviationstable").getTop() + l.get("deviationstable").getPrefHeight() - l.get("deviationstable").getTop()));
        // graphpanel is inset 5*scale on every side of panel12.
        l.get("graphpanel").setLeft((int) (5d *scale));
        l.get("graphpanel").setPrefWidth((int) (l.get("panel12").getPrefWidth() - 5d *scale - 5d *scale));
        l.get("graphpanel").setTop((int) (5d *scale));
        l.get("graphpanel").setPrefHeight((int) (l.get("panel12").getPrefHeight() - 5d *scale - 5d *scale));
    }
}
