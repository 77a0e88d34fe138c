package b4j.example;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import anywheresoftware.b4a.keywords.Common;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListCell;
import javafx.scene.control.skin.ComboBoxListViewSkin;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.robot.Robot;

/**
 * Steps a person takes on the test pages (Setup, Preparation, Deviations tests): a new test made
 * through the Site, Plot and Test Details pages, clicks, combo choices, dialog answers, dropped files,
 * and reads of the rows the pages write.
 */
final class PageSteps {
    private PageSteps() {
    }

    static b4xmainpage page() throws Exception {
        return b4xpages._mainpage();
    }

    static Object value(String sql, Object... args) throws Exception {
        return Fx.run(() -> module1._query_single_result(sql, Common.ArrayToList(args)));
    }

    static int count(String sql, Object... args) throws Exception {
        return Fx.run(() -> module1._convert_integer(module1._query_single_result(sql, Common.ArrayToList(args))));
    }

    static void sql(String statement, Object... args) throws Exception {
        Fx.run(() -> {
            main._sql.ExecNonQuery2(statement, Common.ArrayToList(args));
            return null;
        });
    }

    /** A person's click on the node. */
    static void click(Object node) throws Exception {
        Node n = (Node) node;
        Fx.run(() -> {
            n.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 1, 1, 1, 1, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, true, false, true, null));
            return null;
        });
        Fx.idle();
    }

    /** A person's choice of the item with that text in a B4XComboBox. */
    static void choose(b4xcombobox cb, String item) throws Exception {
        Fx.run(() -> {
            ComboBox<String> box = cb._cmbbox.getObject();
            assertTrue(box.getItems().contains(item), item + " not in " + box.getItems());
            box.getSelectionModel().select(item);
            return null;
        });
        Fx.idle();
    }

    /**
     * A person's mouse pick in a B4XComboBox, with real pointer events (the JavaFX robot): a click opens
     * the list, the pointer moves onto the item, which must leave the list open, and a click takes it.
     */
    static void pick(b4xcombobox cb, String item) throws Exception {
        ComboBox<String> box = cb._cmbbox.getObject();
        Fx.mouseClick(Fx.run(() -> box.localToScreen(20, box.getHeight() / 2)));
        Fx.idle();
        Robot robot = Fx.run(Robot::new);
        Fx.run(() -> {
            for (Node n : ((ComboBoxListViewSkin<?>) box.getSkin()).getPopupContent().lookupAll(".list-cell")) {
                if (n instanceof ListCell<?> c && item.equals(c.getText())) robot.mouseMove(n.localToScreen(20, c.getHeight() / 2));
            }
            return null;
        });
        Fx.idle();
        assertTrue(Fx.run(box::isShowing), "the list stays open with the pointer on " + item);
        Fx.run(() -> {
            robot.mouseClick(MouseButton.PRIMARY);
            return null;
        });
        Fx.idle();
    }

    static String selected(b4xcombobox cb) throws Exception {
        return Fx.run(() -> cb._getselecteditem());
    }

    static List<String> items(b4xcombobox cb) throws Exception {
        return Fx.run(() -> List.copyOf(cb._cmbbox.getObject().getItems()));
    }

    /** The caption pressed on a dialog shown over the page (B4XDialog); returns the dialog's texts. */
    static String dialog(String caption) throws Exception {
        Pane root = (Pane) main._mainform.getRootPane().getObject();
        String text = null;
        for (int i = 0; i < 50 && text == null; i++) {
            text = Fx.run(() -> {
                for (Node n : root.getScene().getRoot().lookupAll(".button")) {
                    if (n instanceof Button b && caption.equals(b.getText()) && b.getParent() instanceof HBox && b.isVisible()) {
                        StringBuilder s = new StringBuilder();
                        for (Node l : b.getParent().getParent().lookupAll(".label")) {
                            if (l instanceof Labeled lb && !(l instanceof Button) && lb.getText() != null) s.append(lb.getText()).append(' ');
                        }
                        b.fire();
                        return s.toString().trim();
                    }
                }
                return null;
            });
            if (text == null) Thread.sleep(100);
        }
        assertNotNull(text, "no dialog with " + caption);
        Fx.idle();
        return text;
    }

    /**
     * A person dropping files from the desktop onto the view: drag entered, then dropped (a test's
     * local dragboard cannot answer DragOver's choice of transfer modes).
     */
    static void drop(Object view, File... files) throws Exception {
        Node n = (Node) view;
        Fx.run(() -> {
            Class<?> tk = Class.forName("com.sun.javafx.tk.TKClipboard");
            Object peer = Class.forName("com.sun.javafx.tk.Toolkit").getMethod("getToolkit").invoke(null);
            Object clip = peer.getClass().getMethod("createLocalClipboard").invoke(peer);
            Constructor<Dragboard> c = Dragboard.class.getDeclaredConstructor(tk);
            c.setAccessible(true);
            Dragboard board = c.newInstance(clip);
            ClipboardContent content = new ClipboardContent();
            content.putFiles(List.of(files));
            board.setContent(content);
            for (javafx.event.EventType<DragEvent> type : List.of(DragEvent.DRAG_ENTERED_TARGET, DragEvent.DRAG_ENTERED,
                    DragEvent.DRAG_DROPPED)) {
                n.fireEvent(new DragEvent(type, board, 5, 5, 5, 5, TransferMode.COPY, null, n, null));
            }
            return null;
        });
        Fx.idle();
    }

    /** A small PNG photo on disk. */
    static File image(String name, int argb) throws Exception {
        Path p = Files.createTempDirectory("photos").resolve(name);
        javafx.scene.image.WritableImage img = new javafx.scene.image.WritableImage(40, 30);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) img.getPixelWriter().setArgb(x, y, argb);
        javax.imageio.ImageIO.write(javafx.embed.swing.SwingFXUtils.fromFXImage(img, null), "png", p.toFile());
        return p.toFile();
    }

    /**
     * Home → New Site → site saved → Plot page with "New plot 1" and its first test → Next (Test
     * Details) → Next: the Setup page of that new test. Returns the test's rowid.
     */
    static int newTestOnSetupPage(String site) throws Exception {
        newSite(site);
        int testId = Fx.run(() -> main._testid);
        assertTrue(testId > 0);
        click(Fx.run(() -> page()._plotpage._setupforwardbt.getObject()));
        assertEquals("Test Details", Fx.run(() -> page()._current_tab));
        click(Fx.run(() -> page()._testdetailspage._setupforwardbt.getObject()));
        assertEquals("Setup", Fx.run(() -> page()._current_tab));
        return testId;
    }

    /** Home → New Site → the site (customer Acme Homes, Leeds, West Yorkshire) saved: the Plot page. */
    static void newSite(String site) throws Exception {
        Portal.open("Home");
        click(Fx.run(() -> page()._homepage._panel2.getObject()));
        assertEquals("Site", Fx.run(() -> page()._current_tab));
        siteview sitePage = Fx.run(() -> page()._sitepage);
        Fx.type("sitedesctxt", site);
        Fx.type("customernametxt", "Acme Homes");
        Fx.type("citytxt", "Leeds");
        choose(sitePage._regioncb, "West Yorkshire");
        click(Fx.run(() -> sitePage._savebt.getObject()));
        assertEquals("Plot", Fx.run(() -> page()._current_tab));
    }
}
