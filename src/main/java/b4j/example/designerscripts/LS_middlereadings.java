/*
 * Lays out a readings screen from the window size and scale. A toppanel holding pressurepanel sits
 * above a bottompanel, which is pinned above numpanel at the window foot, and a middlepanel
 * holding flowpressurepanel fills the space between them. A control row centres fanspeedpanel and
 * arranges the capture buttons, fanspeedmultidevicepanel and blt_changekeyboardlb around it.
 * Full-window block panels hold a centred comportselectionpanel. Many positions read values set by
 * earlier statements, so bottompanel must be placed before middlepanel, and the resize strips must
 * come last.
 */
package b4j.example.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_middlereadings {

    public LS_middlereadings() {
    }

    public static void LS_general(BA ba, Node n, LayoutValues lv, LayoutBuilder.LayoutData pane, int width, int height, float scale) throws Exception {
        // errorlistsv starts hidden; parseBoolean turns the text "false" into false.
        pane.get("errorlistsv").setVisible(BA.parseBoolean("false"));
        pane.get("setupaddresslb").setLeft((int) (30.0*scale));
        pane.get("setupaddresslb").setPrefWidth((int) (pane.get("bluetoothiconbt").getLeft() - 30.0*scale));
        // imperiallabelpanel is placed exactly over metriclabelpanel, so both occupy the same
        // spot.
        pane.get("imperiallabelpanel").setLeft((int) (pane.get("metriclabelpanel").getLeft()));
        pane.get("imperiallabelpanel").setTop((int) (pane.get("metriclabelpanel").getTop()));
        // A left of -200*scale puts keyboardtxt outside the visible area, off its left side.
        pane.get("keyboardtxt").setLeft((int) (0.0 - 200.0*scale));
        pane.get("toppanel").setLeft((int) (10.0*scale));
        // toppanel gets a 10*scale margin on both sides, and the panels below copy its left and
        // width.
        pane.get("toppanel").setPrefWidth((int) (1.0*width - 10.0*scale - 10.0*scale));
        pane.get("pressurepanel").setLeft(0.0);
        pane.get("pressurepanel").setPrefWidth((int) (pane.get("toppanel").getPrefWidth() - 0.0));
        pane.get("pressurepanellb").setLeft((int) (pane.get("pressurepanel").getLeft()));
        pane.get("pressurepanellb").setPrefWidth((int) (pane.get("pressurepanel").getLeft() + pane.get("pressurepanel").getPrefWidth() - pane.get("pressurepanel").getLeft()));
        pane.get("pressurepanellb").setTop((int) (pane.get("pressurepanel").getTop() - pane.get("pressurepanellb").getPrefHeight()/2.0));
        pane.get("scrollview1").setLeft((int) (2.0*scale));
        // scrollview1 has a fixed width of 748*scale whatever the window width, and gridsvcontrol
        // takes what remains.
        pane.get("scrollview1").setPrefWidth((int) (750.0*scale - 2.0*scale));
        pane.get("scrollview1").setTop((int) (51.0*scale));
        pane.get("scrollview1").setPrefHeight((int) (pane.get("pressurepanel").getPrefHeight() - 2.0*scale - 51.0*scale));
        pane.get("gridsvcontrol").setLeft((int) (pane.get("scrollview1").getLeft() + pane.get("scrollview1").getPrefWidth()));
        // This control's width is what is left of pressurepanel after scrollview1's right edge and
        // a 2*scale margin; for example, width 1000 and scale 1 give toppanel 980, so 980-2-750 =
        // 228.
        pane.get("gridsvcontrol").setPrefWidth((int) (pane.get("pressurepanel").getPrefWidth() - 2.0*scale - (pane.get("scrollview1").getLeft() + pane.get("scrollview1").getPrefWidth())));
        pane.get("gridsvcontrol").setTop((int) (pane.get("scrollview1").getTop()));
        // Top plus height minus top reduces to scrollview1's height, so the side control matches
        // it.
        pane.get("gridsvcontrol").setPrefHeight((int) (pane.get("scrollview1").getTop() + pane.get("scrollview1").getPrefHeight() - pane.get("scrollview1").getTop()));
        pane.get("numpanel").setLeft(0.0);
        pane.get("numpanel").setPrefWidth((int) (1.0*width - 0.0));
        // numpanel spans the full width and is pinned 64*scale above the window bottom.
        pane.get("numpanel").setTop((int) (1.0*height - 64.0*scale));
        pane.get("bottompanel").setLeft((int) (pane.get("toppanel").getLeft()));
        pane.get("bottompanel").setPrefWidth((int) (pane.get("toppanel").getLeft() + pane.get("toppanel").getPrefWidth() - pane.get("toppanel").getLeft()));
        // bottompanel keeps its designer height and ends 5*scale above numpanel, so numpanel must
        // be placed first.
        pane.get("bottompanel").setTop((int) (pane.get("numpanel").getTop() - 5.0*scale - pane.get("bottompanel").getPrefHeight()));
        pane.get("summarypanel").setLeft(0.0);
        pane.get("summarypanel").setPrefWidth((int) (pane.get("bottompanel").getPrefWidth() - 0.0));
        pane.get("label2").setLeft((int) (pane.get("summarypanel").getLeft()));
        pane.get("label2").setPrefWidth((int) (pane.get("summarypanel").getLeft() + pane.get("summarypanel").getPrefWidth() - pane.get("summarypanel").getLeft()));
        pane.get("label2").setTop((int) (pane.get("summarypanel").getTop() - pane.get("label2").getPrefHeight()/2.0));
        pane.get("middlepanel").setTop((int) (pane.get("toppanel").getTop() + pane.get("toppanel").getPrefHeight()+ 10.0*scale));
        // middlepanel starts 10*scale below toppanel and ends at bottompanel's top. For example,
        // height 800, scale 1, a bottompanel height of 200 and a toppanel top of 10 with height
        // 300 give numpanel top 736 and bottompanel top 531. That leaves middlepanel a top of 320
        // and a height of 211.
        pane.get("middlepanel").setPrefHeight((int) (pane.get("bottompanel").getTop() - (pane.get("toppanel").getTop() + pane.get("toppanel").getPrefHeight()+ 10.0*scale)));
        pane.get("middlepanel").setLeft((int) (pane.get("toppanel").getLeft()));
        pane.get("middlepanel").setPrefWidth((int) (pane.get("toppanel").getLeft() + pane.get("toppanel").getPrefWidth() - pane.get("toppanel").getLeft()));
        pane.get("flowpressurepanel").setLeft(0.0);
        pane.get("flowpressurepanel").setPrefWidth((int) (pane.get("middlepanel").getPrefWidth() - 0.0));
        pane.get("flowpressurepanel").setTop((int) (pane.get("flowpressurepanel").getTop()));
        // Subtracting its own top twice leaves the same margin below the panel as above it inside
        // middlepanel; the statement just before truncates that top to a whole number.
        pane.get("flowpressurepanel").setPrefHeight((int) (pane.get("middlepanel").getPrefHeight() - pane.get("flowpressurepanel").getTop() - pane.get("flowpressurepanel").getTop()));
        pane.get("flowpressurepanellb").setLeft((int) (pane.get("flowpressurepanel").getLeft()));
        pane.get("flowpressurepanellb").setPrefWidth((int) (pane.get("flowpressurepanel").getLeft() + pane.get("flowpressurepanel").getPrefWidth() - pane.get("flowpressurepanel").getLeft()));
        pane.get("flowpressurepanellb").setTop((int) (pane.get("flowpressurepanel").getTop() - pane.get("flowpressurepanellb").getPrefHeight()/2.0));
        pane.get("scrollview2").setLeft((int) (2.0*scale));
        pane.get("scrollview2").setPrefWidth((int) (750.0*scale - 2.0*scale));
        pane.get("scrollview2").setTop((int) (50.0*scale));
        // This repeats the fixed-width arrangement used in pressurepanel, except that the content
        // starts at 50*scale instead of 51*scale.
        pane.get("scrollview2").setPrefHeight((int) (pane.get("flowpressurepanel").getPrefHeight() - 2.0*scale - 50.0*scale));
        pane.get("fpsvcontrol").setLeft((int) (pane.get("scrollview2").getLeft() + pane.get("scrollview2").getPrefWidth()));
        pane.get("fpsvcontrol").setPrefWidth((int) (pane.get("flowpressurepanel").getPrefWidth() - 2.0*scale - (pane.get("scrollview2").getLeft() + pane.get("scrollview2").getPrefWidth())));
        pane.get("fpsvcontrol").setTop((int) (pane.get("scrollview2").getTop()));
        pane.get("fpsvcontrol").setPrefHeight((int) (pane.get("scrollview2").getTop() + pane.get("scrollview2").getPrefHeight() - pane.get("scrollview2").getTop()));
        pane.get("errorlistsv").setLeft((int) (pane.get("bottompanel").getLeft() + 2.0*scale));
        pane.get("errorlistsv").setLeft((int) (pane.get("bottompanel").getLeft()));
        pane.get("controlpanel").setLeft((int) (5.0*scale));
        pane.get("controlpanel").setPrefWidth((int) (1.0*width - 5.0*scale - 5.0*scale));
        // Square button, half the control panel's height, vertically centred
        pane.get("blt_changekeyboardlb").setPrefHeight((int) (pane.get("controlpanel").getPrefHeight()/2.0));
        pane.get("blt_changekeyboardlb").setPrefWidth((int) (pane.get("blt_changekeyboardlb").getPrefHeight()));
        pane.get("blt_changekeyboardlb").setTop((int) (pane.get("controlpanel").getPrefHeight()/2.0 - pane.get("blt_changekeyboardlb").getPrefHeight()/2.0));
        // fanspeedpanel's centre is put on controlpanel's horizontal midpoint, offset by
        // controlpanel's left.
        pane.get("fanspeedpanel").setLeft((int) (pane.get("controlpanel").getLeft() + pane.get("controlpanel").getPrefWidth()/2.0 - pane.get("fanspeedpanel").getPrefWidth()/2.0));
        // fanspeedlb's right edge sits 10*scale inside the right end of fanspeedsb, and its bottom
        // sits 2*scale below the bar's bottom.
        pane.get("fanspeedlb").setLeft((int) (pane.get("fanspeedsb").getLeft() + pane.get("fanspeedsb").getPrefWidth() - 10.0*scale - pane.get("fanspeedlb").getPrefWidth()));
        pane.get("fanspeedlb").setTop((int) (pane.get("fanspeedsb").getTop() + pane.get("fanspeedsb").getPrefHeight() + 2.0*scale - pane.get("fanspeedlb").getPrefHeight()));
        pane.get("fanspeedtitlelb").setLeft((int) (pane.get("fanspeedsb").getLeft() + 4.0*scale));
        // The width leaves a margin of fanspeedsb's left plus 4*scale on each side of the title.
        pane.get("fanspeedtitlelb").setPrefWidth((int) (pane.get("fanspeedpanel").getPrefWidth() - pane.get("fanspeedsb").getLeft() - 4.0*scale - (pane.get("fanspeedsb").getLeft() + 4.0*scale)));
        // The down and up labels flank fanspeedsb with gaps of 2*scale and 3*scale and are centred
        // vertically on it.
        pane.get("fanspeeddownlb").setLeft((int) (pane.get("fanspeedsb").getLeft() - 2.0*scale - pane.get("fanspeeddownlb").getPrefWidth()));
        pane.get("fanspeeddownlb").setTop((int) (pane.get("fanspeedsb").getTop() + pane.get("fanspeedsb").getPrefHeight()/2.0 - pane.get("fanspeeddownlb").getPrefHeight()/2.0));
        pane.get("fanspeeduplb").setLeft((int) (pane.get("fanspeedsb").getLeft() + pane.get("fanspeedsb").getPrefWidth() + 3.0*scale));
        pane.get("fanspeeduplb").setTop((int) (pane.get("fanspeedsb").getTop() + pane.get("fanspeedsb").getPrefHeight()/2.0 - pane.get("fanspeeduplb").getPrefHeight()/2.0));
        // connectionlistpanel's right edge meets bluetoothiconbt's left edge.
        pane.get("connectionlistpanel").setLeft((int) (pane.get("bluetoothiconbt").getLeft() - pane.get("connectionlistpanel").getPrefWidth()));
        // The capture buttons sit 50*scale outside each side of fanspeedpanel, so fanspeedpanel
        // must be centred first.
        pane.get("capturebt1").setLeft((int) (pane.get("fanspeedpanel").getLeft() - 50.0*scale - pane.get("capturebt1").getPrefWidth()));
        pane.get("capturebt2").setLeft((int) (pane.get("fanspeedpanel").getLeft() + pane.get("fanspeedpanel").getPrefWidth() + 50.0*scale));
        // The panel takes the space left of capturebt1 less 30*scale, capped at 200*scale, and is
        // then centred in that space. For example, capturebt1 at 300 with scale 1 gives a width of
        // 270, capped to 200, and a left of 150-100 = 50.
        pane.get("fanspeedmultidevicepanel").setPrefWidth((int) (pane.get("capturebt1").getLeft() - 30.0*scale));
        if (pane.get("fanspeedmultidevicepanel").getPrefWidth() > 200.0*scale) {
            pane.get("fanspeedmultidevicepanel").setPrefWidth((int) (200.0*scale));
        }
        pane.get("fanspeedmultidevicepanel").setLeft((int) (pane.get("capturebt1").getLeft()/2.0 - pane.get("fanspeedmultidevicepanel").getPrefWidth()/2.0));
        pane.get("fanspeedmultidevicepanel").setTop((int) (pane.get("controlpanel").getPrefHeight()/2.0 - pane.get("fanspeedmultidevicepanel").getPrefHeight()/2.0));
        // fanspeedmultidevicecb fills its panel with a 1*scale inset on every side.
        pane.get("fanspeedmultidevicecb").setLeft((int) (1.0*scale));
        pane.get("fanspeedmultidevicecb").setPrefWidth((int) (pane.get("fanspeedmultidevicepanel").getPrefWidth() - 1.0*scale - 1.0*scale));
        pane.get("fanspeedmultidevicecb").setTop((int) (1.0*scale));
        pane.get("fanspeedmultidevicecb").setPrefHeight((int) (pane.get("fanspeedmultidevicepanel").getPrefHeight() - 1.0*scale - 1.0*scale));
        // The button is placed 60*scale right of capturebt2, which was positioned from
        // fanspeedpanel above.
        pane.get("blt_changekeyboardlb").setLeft((int) (pane.get("capturebt2").getLeft() + pane.get("capturebt2").getPrefWidth() + 60.0*scale));
        // Both block panels cover the whole window, starting at 0,0.
        pane.get("connectionlistblockpanel").setLeft(0.0);
        pane.get("connectionlistblockpanel").setPrefWidth((int) (1.0*width - 0.0));
        pane.get("connectionlistblockpanel").setTop(0.0);
        pane.get("connectionlistblockpanel").setPrefHeight((int) (1.0*height - 0.0));
        pane.get("comportselectionblockpanel").setLeft(0.0);
        pane.get("comportselectionblockpanel").setPrefWidth((int) (1.0*width - 0.0));
        pane.get("comportselectionblockpanel").setTop(0.0);
        pane.get("comportselectionblockpanel").setPrefHeight((int) (1.0*height - 0.0));
        // comportselectionpanel keeps its designer size and is centred both ways inside its block
        // panel.
        pane.get("comportselectionpanel").setLeft((int) (pane.get("comportselectionblockpanel").getLeft() + pane.get("comportselectionblockpanel").getPrefWidth()/2.0 - pane.get("comportselectionpanel").getPrefWidth()/2.0));
        pane.get("comportselectionpanel").setTop((int) (pane.get("comportselectionblockpanel").getTop() + pane.get("comportselectionblockpanel").getPrefHeight()/2.0 - pane.get("comportselectionpanel").getPrefHeight()/2.0));
        pane.get("comportselectionlb").setLeft((int) (10.0*scale));
        pane.get("comportselectionlb").setPrefWidth((int) (pane.get("comportselectionpanel").getPrefWidth() - 10.0*scale - 10.0*scale));
        pane.get("comportselectioncb").setLeft((int) (pane.get("comportselectionpanel").getPrefWidth()/2.0 - pane.get("comportselectioncb").getPrefWidth()/2.0));
        // The cancel button sits 20*scale from the panel's left edge, and the run button's right
        // edge sits 20*scale from the panel's right edge.
        pane.get("comportselectioncancelbt").setLeft((int) (20.0*scale));
        pane.get("comportselectionrunbt").setLeft((int) (pane.get("comportselectionpanel").getPrefWidth() - 20.0*scale - pane.get("comportselectionrunbt").getPrefWidth()));
        // The cancel button's bottom is 20*scale above the panel's bottom, and the run button is
        // bottom-aligned with it even when their heights differ.
        pane.get("comportselectioncancelbt").setTop((int) (pane.get("comportselectionpanel").getPrefHeight() - 20.0*scale - pane.get("comportselectioncancelbt").getPrefHeight()));
        pane.get("comportselectionrunbt").setTop((int) (pane.get("comportselectioncancelbt").getTop() + pane.get("comportselectioncancelbt").getPrefHeight() - pane.get("comportselectionrunbt").getPrefHeight()));
        pane.get("topresizepanel").setLeft(0.0);
        pane.get("topresizepanel").setPrefWidth((int) (1.0*width - 0.0));
        pane.get("topresizepanel").setTop((int) (pane.get("toppanel").getTop() + pane.get("toppanel").getPrefHeight()));
        // The strip fills the gap between toppanel's bottom and middlepanel's top; given the
        // middle top set above, that gap is 10*scale, give or take int truncation.
        pane.get("topresizepanel").setPrefHeight((int) (pane.get("middlepanel").getTop() - (pane.get("toppanel").getTop() + pane.get("toppanel").getPrefHeight())));
        pane.get("middleresizepanel").setLeft(0.0);
        pane.get("middleresizepanel").setPrefWidth((int) (1.0*width - 0.0));
        pane.get("middleresizepanel").setTop((int) (pane.get("middlepanel").getTop() + pane.get("middlepanel").getPrefHeight()));
        // The strip spans from middlepanel's bottom to bottompanel's top; because middlepanel's
        // height was set to reach bottompanel, this comes to zero or one unit from rounding.
        pane.get("middleresizepanel").setPrefHeight((int) (pane.get("bottompanel").getTop() -(pane.get("middlepanel").getTop() + pane.get("middlepanel").getPrefHeight())));
    }
}
