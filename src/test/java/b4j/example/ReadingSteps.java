package b4j.example;

import static b4j.example.PageSteps.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;

/**
 * Steps a person takes before and on the Pre-Test, Pre-ZFP, Readings and Post-Test pages (PretestTest,
 * ReadingsTest): kits ticked on the Equipment page, a test made through the pages up to Pre-Test, the
 * texts of a page's list rows, and screenshots.
 */
final class ReadingSteps {
    private ReadingSteps() {
    }

    /**
     * Equipment page: Kit A and Kit B ticked. Then Home → New Site → Plot (envelope 300 m², volume
     * 250 m³) → Test Details (ATTMA TSL1) → Setup (Depressurise) → Preparation → Deviations → Next:
     * the Pre-Test page of the new test. Returns the test's rowid.
     */
    static int newTestOnPreTestPage(String site) throws Exception {
        Portal.open("User Settings");
        Fx.click("setupforwardbt");
        assertEquals("Equipment", Fx.run(() -> page()._current_tab));
        for (String kit : List.of("Kit A", "Kit B")) {
            Node tick = Fx.run(() -> {
                List<Node> kids = ((Pane) page()._equipmentpage._selectedkitssv.getInnerNode().getObject()).getChildren();
                for (int i = 1; i < kids.size(); i++) {
                    if (kids.get(i) instanceof Labeled l && kit.equals(l.getText())) return kids.get(i - 1);
                }
                throw new AssertionError("no kit " + kit);
            });
            Fx.run(() -> {
                Point2D p = tick.localToScene(5, 5);
                tick.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, p.getX(), p.getY(), p.getX(), p.getY(), MouseButton.PRIMARY, 1,
                        false, false, false, false, true, false, false, true, false, true, null));
                return null;
            });
            Fx.idle();
        }
        newSite(site);
        plotview plot = Fx.run(() -> page()._plotpage);
        Fx.type("airpermenvtxt", "300");
        Fx.type("b4xfloattextfield5", "250");
        click(Fx.run(() -> plot._savebt.getObject()));
        int testId = Fx.run(() -> main._testid);
        click(Fx.run(() -> plot._setupforwardbt.getObject()));
        testdetailsview td = Fx.run(() -> page()._testdetailspage);
        Fx.type("reportreftxt", "R-" + site);
        choose(td._teststandardcb, "ATTMA TSL1");
        Fx.type("airpermtargettxt", "10");
        click(Fx.run(() -> td._savebt.getObject()));
        click(Fx.run(() -> td._setupforwardbt.getObject()));
        assertEquals("Setup", Fx.run(() -> page()._current_tab));
        choose(Fx.run(() -> page()._setuppage._testdirectioncb), "Depressurise");
        click(Fx.run(() -> page()._setuppage._setupforwardbt.getObject()));
        assertEquals("Preparation", Fx.run(() -> page()._current_tab));
        click(Fx.run(() -> page()._preparationview._setupforwardbt.getObject()));
        assertEquals("Deviations", Fx.run(() -> page()._current_tab));
        click(Fx.run(() -> page()._preparationview._setupforwardbt.getObject()));
        assertEquals("Pre-Test", Fx.run(() -> page()._current_tab));
        return testId;
    }

    /** The texts of a list's rows: labels as shown, text fields in [brackets], other views by type. */
    static List<List<String>> rows(customlistview clv) throws Exception {
        return Fx.run(() -> {
            List<List<String>> out = new ArrayList<>();
            for (int i = 0; i < clv._getsize(); i++) {
                List<String> texts = new ArrayList<>();
                for (Node n : ((Pane) clv._getpanel(i).getObject()).getChildren()) {
                    if (n instanceof Label l) texts.add(l.getText());
                    else if (n instanceof TextField t) texts.add("[" + t.getText() + "]");
                    else texts.add(n.getClass().getSimpleName());
                }
                out.add(texts);
            }
            return out;
        });
    }

    /** The views of a list row, in child order. */
    static List<Node> row(customlistview clv, int i) throws Exception {
        return Fx.run(() -> List.copyOf(((Pane) clv._getpanel(i).getObject()).getChildren()));
    }

    /** A screenshot of the program's window (its scene), to /tmp/readings/<name>.png. */
    static void shot(String name) throws Exception {
        Fx.run(() -> {
            new java.io.File("/tmp/readings").mkdirs();
            javafx.scene.image.WritableImage img = ((Pane) main._mainform.getRootPane().getObject()).getScene().snapshot(null);
            javax.imageio.ImageIO.write(javafx.embed.swing.SwingFXUtils.fromFXImage(img, null), "png", new java.io.File("/tmp/readings/" + name + ".png"));
            return null;
        });
    }
}
