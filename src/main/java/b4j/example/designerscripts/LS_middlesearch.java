/*
 * Lays out the search screen: searchtable sits 10*scale below panel1 at the same width and reaches
 * 35*scale above the bottom, passwordpanel is centred horizontally with its centre 150*scale below
 * panel1, and blockpanel covers the area.
 */
package b4j.example.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_middlesearch{
public static void LS_general(BA ba, Node parent, LayoutValues lv,
    LayoutBuilder.LayoutData l, int width, int height, float scale) throws Exception{
            l.get("searchtable").setPrefWidth((int) (l.get("panel1").getPrefWidth()));
        l.get("searchtable").setTop((int) (l.get("panel1").getTop() + l.get("panel1").getPrefHeight() + 10d *scale));
        l.get("searchtable").setPrefHeight((int) (1 * (height) - 35d *scale - (l.get("panel1").getTop() + l.get("panel1").getPrefHeight() + 10d *scale)));
        l.get("passwordpanel").setLeft((int) (1 * width / 2.0 - l.get("passwordpanel").getPrefWidth() / 2.0));
        l.get("passwordpanel").setTop((int) (l.get("panel1").getTop() + l.get("panel1").getPrefHeight() + 150d *scale - l.get("passwordpanel").getPrefHeight() / 2.0));
        // blockpanel starts 10*scale outside the top-left corner and adds 20*scale to each
        // dimension, so it overhangs every edge by 10*scale.
        l.get("blockpanel").setLeft((int) (0 - 10d *scale));
        l.get("blockpanel").setPrefWidth((int) (1 * (width) + 10d*scale - (0 - 10d *scale)));
        l.get("blockpanel").setTop((int) (0 - 10d *scale));
        l.get("blockpanel").setPrefHeight((int) (1 * (height) + 10d*scale - (0 - 10d *scale)));
    }
}
