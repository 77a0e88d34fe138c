/*
 * Sizes and places the controls of a pre-test layout from the window's width, height and scale,
 * working from the outer hidepanel inward. The hidepanel's height is settled first, because in the
 * squeeze branch the pressure panel's top and both temperature heights are derived from it, so the
 * statements must keep this order. Each of the four titled panels gets a caption label that spans
 * its width and straddles its top edge. Each also gets a clv control inset by 4*scale below a
 * header label.
 */
package b4j.example.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_middlepretest {

    public LS_middlepretest() {
    }

    public static void LS_general(BA ba, Node n, LayoutValues lv, LayoutBuilder.LayoutData pane, int width, int height, float scale) throws Exception {
        // The address label starts at 30*scale and stretches to the left edge of setupbackbt, so
        // that button's position must already be final.
        pane.get("setupaddresslb").setLeft((int) (30.0*scale));
        pane.get("setupaddresslb").setPrefWidth((int) (pane.get("setupbackbt").getLeft() - 30.0*scale));
        pane.get("hidepanel").setLeft((int) (10.0*scale));
        // The hidepanel gets a 10*scale margin on each side; for example, width 1000 and scale 1
        // give left 10 and width 980.
        pane.get("hidepanel").setPrefWidth((int) (1.0*width - 10.0*scale - 10.0*scale));
        // Casting the designer top to int drops any fraction before the top is used in the height
        // below.
        pane.get("hidepanel").setTop((int) (pane.get("hidepanel").getTop()));
        // The panel fills down to 5*scale above the window bottom; for example, height 800, scale
        // 1 and top 60 give 735.
        pane.get("hidepanel").setPrefHeight((int) (1.0*height - 5.0*scale - pane.get("hidepanel").getTop()));
        // Keep a minimum height for the hidden panel
        if (pane.get("hidepanel").getPrefHeight() < 391.0*scale) {
            pane.get("hidepanel").setPrefHeight((int) (391.0*scale));
        }
        // On small panels, squeeze the temperature panels between the top and the pressure panel
        if (pane.get("hidepanel").getPrefHeight() < 600.0*scale) {
            // The pressure panel keeps its own height and ends 5*scale above the hidepanel's
            // bottom.
            pane.get("barometricpressurepanel").setTop((int) (pane.get("hidepanel").getPrefHeight() - 5.0*scale - pane.get("barometricpressurepanel").getPrefHeight()));
            // Each temperature panel gets half the space between the internal panel's top and the
            // pressure panel's top, less 42*scale for the gap and captions. For example, pressure
            // top 345, internal top 20 and scale 1 give (345-20-42)/2 = 141.5, which is above 115,
            // so the height is 141. Below 115*scale the height is held at 115*scale.
            if ((pane.get("barometricpressurepanel").getTop() - pane.get("internaltemperaturepanel").getTop() - 42.0*scale)/2.0 > 115.0*scale) {
                pane.get("internaltemperaturepanel").setPrefHeight((int) ((pane.get("barometricpressurepanel").getTop() - pane.get("internaltemperaturepanel").getTop() - 42.0*scale)/2.0));
            } else {
                pane.get("internaltemperaturepanel").setPrefHeight((int) (115.0*scale));
            }
            // The external panel copies the internal height so that both match; outside this
            // branch both keep their designer heights.
            pane.get("externaltemperaturepanel").setPrefHeight((int) (pane.get("internaltemperaturepanel").getPrefHeight()));
        }
        pane.get("internaltemperaturepanel").setLeft(0.0);
        pane.get("internaltemperaturepanel").setPrefWidth((int) (pane.get("hidepanel").getPrefWidth() - 0.0));
        pane.get("label17").setLeft((int) (pane.get("internaltemperaturepanel").getLeft()));
        // Left plus width minus left reduces to the panel width, so the caption is exactly as wide
        // as its panel.
        pane.get("label17").setPrefWidth((int) (pane.get("internaltemperaturepanel").getLeft() + pane.get("internaltemperaturepanel").getPrefWidth() - pane.get("internaltemperaturepanel").getLeft()));
        // The caption's top is half its height above the panel's top, which centres the caption on
        // the panel's upper border.
        pane.get("label17").setTop((int) (pane.get("internaltemperaturepanel").getTop() - pane.get("label17").getPrefHeight()/2.0));
        pane.get("internaltemperatureclv").setLeft((int) (4.0*scale));
        pane.get("internaltemperatureclv").setPrefWidth((int) (pane.get("internaltemperaturepanel").getPrefWidth() - 4.0*scale - 4.0*scale));
        // The control starts 2*scale above the bottom of intemplb1, overlapping that label
        // slightly.
        pane.get("internaltemperatureclv").setTop((int) (pane.get("intemplb1").getTop() + pane.get("intemplb1").getPrefHeight() - 2.0*scale));
        // The height runs from that top to 4*scale above the panel's bottom, so any change to the
        // panel height above carries through here.
        pane.get("internaltemperatureclv").setPrefHeight((int) (pane.get("internaltemperaturepanel").getPrefHeight() - 4.0*scale - (pane.get("intemplb1").getTop() + pane.get("intemplb1").getPrefHeight() - 2.0*scale)));
        pane.get("externaltemperaturepanel").setLeft(0.0);
        pane.get("externaltemperaturepanel").setPrefWidth((int) (pane.get("hidepanel").getPrefWidth() - 0.0));
        // The external panel is stacked 21*scale below the internal panel's bottom, which is why
        // the internal height must be settled first.
        pane.get("externaltemperaturepanel").setTop((int) (pane.get("internaltemperaturepanel").getTop()+ pane.get("internaltemperaturepanel").getPrefHeight() + 21.0*scale));
        pane.get("label1").setLeft((int) (pane.get("externaltemperaturepanel").getLeft()));
        pane.get("label1").setPrefWidth((int) (pane.get("externaltemperaturepanel").getLeft() + pane.get("externaltemperaturepanel").getPrefWidth() - pane.get("externaltemperaturepanel").getLeft()));
        pane.get("label1").setTop((int) (pane.get("externaltemperaturepanel").getTop() - pane.get("label1").getPrefHeight()/2.0));
        pane.get("externaltemperatureclv").setLeft((int) (4.0*scale));
        pane.get("externaltemperatureclv").setPrefWidth((int) (pane.get("externaltemperaturepanel").getPrefWidth() - 4.0*scale - 4.0*scale));
        pane.get("externaltemperatureclv").setTop((int) (pane.get("extemplb1").getTop() + pane.get("extemplb1").getPrefHeight() - 2.0*scale));
        pane.get("externaltemperatureclv").setPrefHeight((int) (pane.get("externaltemperaturepanel").getPrefHeight() - 4.0*scale - (pane.get("extemplb1").getTop() + pane.get("extemplb1").getPrefHeight() - 2.0*scale)));
        pane.get("barometricpressurepanel").setLeft(0.0);
        // The pressure and wind panels split the hidepanel's width around a 10*scale gap; for
        // example, width 980 and scale 1 give pressure width 485, wind left 495 and wind width
        // 485.
        pane.get("barometricpressurepanel").setPrefWidth((int) (pane.get("hidepanel").getPrefWidth()/ 2.0 - 5.0*scale - 0.0));
        pane.get("windspeedpanel").setLeft((int) (pane.get("barometricpressurepanel").getLeft()+ pane.get("barometricpressurepanel").getPrefWidth() + 10.0*scale));
        pane.get("windspeedpanel").setPrefWidth((int) (pane.get("hidepanel").getPrefWidth() - (pane.get("barometricpressurepanel").getLeft() + pane.get("barometricpressurepanel").getPrefWidth() + 10.0*scale)));
        // The wind panel shares the pressure panel's top, which the squeeze branch may have moved.
        pane.get("windspeedpanel").setTop((int) (pane.get("barometricpressurepanel").getTop()));
        pane.get("label3").setLeft((int) (pane.get("barometricpressurepanel").getLeft()));
        pane.get("label3").setPrefWidth((int) (pane.get("barometricpressurepanel").getLeft() + pane.get("barometricpressurepanel").getPrefWidth() - pane.get("barometricpressurepanel").getLeft()));
        pane.get("label3").setTop((int) (pane.get("barometricpressurepanel").getTop() - pane.get("label3").getPrefHeight()/2.0));
        pane.get("label2").setLeft((int) (pane.get("windspeedpanel").getLeft()));
        pane.get("label2").setPrefWidth((int) (pane.get("windspeedpanel").getLeft() + pane.get("windspeedpanel").getPrefWidth() - pane.get("windspeedpanel").getLeft()));
        pane.get("label2").setTop((int) (pane.get("windspeedpanel").getTop() - pane.get("label2").getPrefHeight()/2.0));
        pane.get("barometricpressureclv").setLeft((int) (4.0*scale));
        pane.get("barometricpressureclv").setPrefWidth((int) (pane.get("barometricpressurepanel").getPrefWidth() - 4.0*scale - 4.0*scale));
        // Unlike the temperature controls, these start exactly at their header label's bottom,
        // with no 2*scale overlap.
        pane.get("barometricpressureclv").setTop((int) (pane.get("barometriclb1").getTop() + pane.get("barometriclb1").getPrefHeight()));
        pane.get("barometricpressureclv").setPrefHeight((int) (pane.get("barometricpressurepanel").getPrefHeight() - 4.0*scale - (pane.get("barometriclb1").getTop() + pane.get("barometriclb1").getPrefHeight())));
        pane.get("windspeedclv").setLeft((int) (4.0*scale));
        pane.get("windspeedclv").setPrefWidth((int) (pane.get("windspeedpanel").getPrefWidth() - 4.0*scale - 4.0*scale));
        pane.get("windspeedclv").setTop((int) (pane.get("windspeedlb1").getTop() + pane.get("windspeedlb1").getPrefHeight()));
        pane.get("windspeedclv").setPrefHeight((int) (pane.get("windspeedpanel").getPrefHeight() - 4.0*scale - (pane.get("windspeedlb1").getTop() + pane.get("windspeedlb1").getPrefHeight())));
    }
}
