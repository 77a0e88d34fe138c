package b4j.example;

import static b4j.example.PageSteps.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.paint.Color;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Jobs 27, 28 and the row photos of job 26 on the Preparation and Deviations pages of a test made
 * through the Site, Plot, Test Details and Setup pages, after user A1001 is imported and synced from
 * the portal stand-in: the method, the dropdowns (typing search, keys, pinned favourites), the
 * sentences the rows are saved with, editing and deleting rows with their photos, and declaring no
 * deviations.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PreparationTest {
    static final Color GREEN = Color.rgb(113, 171, 26);
    static int testId;

    @BeforeAll
    static void setUp() throws Exception {
        Portal.firstSync();
        testId = newTestOnSetupPage("Preparation Lane");
        click(Fx.run(() -> page()._setuppage._setupforwardbt.getObject()));
        assertEquals("Preparation", Fx.run(() -> page()._current_tab));
    }

    static preparationview pv() throws Exception {
        return Fx.run(() -> page()._preparationview);
    }

    static String text(String id) throws Exception {
        Node n = Fx.find(id);
        return Fx.run(() -> ((Labeled) n).getText());
    }

    /** The sentence shown above the dropdowns while a row is being built. */
    static String sentence() throws Exception {
        preparationview p = pv();
        return Fx.run(() -> p._contentlabel.getText());
    }

    /** The texts of the dropdown list that is open, in order. */
    static List<String> options() throws Exception {
        preparationview p = pv();
        return Fx.run(() -> {
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < p._ddclv._getsize(); i++) {
                texts.add(String.valueOf(((java.util.Map<?, ?>) p._ddclv._getvalue(i)).get("codeStr")));
            }
            return texts;
        });
    }

    /** The row view (dd_textlb or dd_ivpanel) of an option of the open dropdown list. */
    static Node option(String text, String view) throws Exception {
        preparationview p = pv();
        return Fx.run(() -> {
            for (int i = 0; i < p._ddclv._getsize(); i++) {
                if (text.equals(((java.util.Map<?, ?>) p._ddclv._getvalue(i)).get("codeStr"))) {
                    return ((javafx.scene.Parent) p._ddclv._getpanel(i).getObject()).lookup("#" + view);
                }
            }
            throw new AssertionError(text + " not in the list");
        });
    }

    /** A person opening a dropdown and clicking one of its options. */
    static void pick(String dd, String text) throws Exception {
        Fx.click(dd);
        click(option(text, "dd_textlb"));
    }

    /** A person's click with the mouse at the right end of an option's row, on what is shown there (its pin). */
    static void clickRowEnd(String text) throws Exception {
        Node row = option(text, "dd_textlb").getParent();
        Fx.mouseClick(Fx.run(() -> {
            javafx.geometry.Bounds b = row.getLayoutBounds();
            return row.localToScreen(b.getMaxX() - b.getHeight() / 2, b.getCenterY());
        }));
        Fx.idle();
    }

    /** A key a person presses and releases on the page (the page acts on the release). */
    static void key(KeyCode code, String text) throws Exception {
        Node root = Fx.run(() -> (Node) page()._b4xpage.getObject());
        Fx.run(() -> {
            root.fireEvent(new KeyEvent(KeyEvent.KEY_RELEASED, text, text, code, false, false, false, false));
            return null;
        });
        Fx.idle();
    }

    /** The function icon of a table row, by its tag "<event>_<row id>". */
    static Node icon(String tag) throws Exception {
        preparationview p = pv();
        return Fx.run(() -> {
            Node found = null;
            for (Node n : ((javafx.scene.Parent) p._datatable1._tablelayout.getObject()).lookupAll(".label")) {
                if (tag.equals(n.getUserData()) && n.getScene() != null) found = n;
            }
            if (found == null) throw new AssertionError("no icon " + tag);
            return found;
        });
    }

    static Color colour(Node n) throws Exception {
        return (Color) Fx.run(() -> ((Label) n).getTextFill());
    }

    static int lastRow() throws Exception {
        return count("SELECT MAX(rowid) FROM preparations WHERE testID = ?", testId);
    }

    @Test
    @Order(1)
    void preparationRowIsBuiltFromWhoQtyAndOnAndAdded() throws Exception {
        preparationview p = pv();
        assertEquals(0, (int) Fx.run(() -> p._prepmode));
        choose(p._prepmethodcb, "Method 1");
        assertEquals(count("SELECT ID FROM codes WHERE codeType = 34 AND codeStr = 'Method 1' AND linkedID = 31"),
                count("SELECT prepMethodID FROM tests WHERE rowid = ?", testId));

        // Who starts as the first option, Qty as 1.
        assertEquals("Tester", text("whodd"));
        assertEquals("1", text("qtydd"));
        pick("qtydd", "3");
        // The On list is filtered by what is typed; Enter takes the only option left.
        Fx.click("ondd");
        assertEquals(List.of("trickle vent", "valve", "Other"), options());
        key(KeyCode.V, "v");
        key(KeyCode.A, "a");
        assertEquals(List.of("valve"), options());
        key(KeyCode.ENTER, "");
        assertEquals("valve", text("ondd"));
        assertEquals("Tester placed temporary sealing on 3 valves.", sentence());

        Fx.click("addbt");
        int row = lastRow();
        assertEquals("0|601|3|611|Tester placed temporary sealing on 3 valves", String.valueOf(value(
                "SELECT preparationTypeID||'|'||whoID||'|'||qty||'|'||onID||'|'||desc FROM preparations WHERE rowid = ?", row)));
        assertEquals(1, count("SELECT total_preparations FROM tests WHERE rowid = ?", testId));
        // The table lists it, and the form is cleared for the next row.
        assertEquals(1, (int) Fx.run(() -> p._datatable1._clvp._getsize()));
        assertEquals("--Select--", text("ondd"));
        assertEquals("1", text("qtydd"));
    }

    @Test
    @Order(2)
    void keysMoveThroughTheOptionsAndPinnedOptionsComeFirst() throws Exception {
        // Down, Down, Enter takes the second option; Escape closes a list.
        Fx.click("ondd");
        key(KeyCode.DOWN, "");
        key(KeyCode.DOWN, "");
        key(KeyCode.ENTER, "");
        assertEquals("valve", text("ondd"));
        Fx.click("whodd");
        key(KeyCode.ESCAPE, "");
        preparationview p = pv();
        assertFalse(Fx.run(() -> p._ddpanel.getVisible()));

        // The pin of an option keeps it at the top of the list for this user.
        Fx.click("ondd");
        clickRowEnd("valve");
        assertEquals(1, count("SELECT pinned FROM preparationOrder WHERE codeID = 1 AND codeTypeID = 61 AND userID = ? AND companyID = ?",
                Portal.USER_ID, Portal.COMPANY_ID));
        key(KeyCode.ESCAPE, "");
        Fx.click("ondd");
        assertEquals(List.of("valve", "trickle vent", "Other"), options());
        clickRowEnd("valve");
        assertEquals(0, count("SELECT pinned FROM preparationOrder WHERE codeID = 1 AND codeTypeID = 61 AND userID = ?", Portal.USER_ID));
        key(KeyCode.ESCAPE, "");
    }

    @Test
    @Order(3)
    void sentenceRules() throws Exception {
        // Qty 1 keeps the noun singular; "Other" takes the typed text, lower-cased; a noun that already
        // ends in s is not given another.
        pick("ondd", "trickle vent");
        assertEquals("Tester placed temporary sealing on 1 trickle vent.", sentence());
        pick("ondd", "Other");
        preparationview p = pv();
        assertTrue(Fx.run(() -> p._ontxt.getVisible()));
        Fx.type("ontxt", "Gas Meters");
        pick("qtydd", "2");
        assertEquals("Tester placed temporary sealing on 2 gas meters.", sentence());
        // A quantity outside the list is typed after choosing Other.
        pick("qtydd", "Other");
        Fx.type("qtytxt", "12");
        assertEquals("Tester placed temporary sealing on 12 gas meters.", sentence());
        Fx.click("addbt");
        assertEquals("12|613|Gas Meters|Tester placed temporary sealing on 12 gas meters", String.valueOf(value(
                "SELECT qty||'|'||onID||'|'||onTXT||'|'||desc FROM preparations WHERE rowid = ?", lastRow())));

        // An unanswered part is shown as ? and Add refuses the row.
        assertEquals("Tester placed temporary sealing on 1 ?.", sentence());
        int rows = count("SELECT COUNT(*) FROM preparations WHERE testID = ?", testId);
        Fx.click("addbt");
        assertTrue(Fx.answer("OK").contains("Please populate the dropdowns or textboxes with red borders before adding preparation."));
        assertEquals(rows, count("SELECT COUNT(*) FROM preparations WHERE testID = ?", testId));
    }

    @Test
    @Order(4)
    void rowsAreEditedAndDeletedWithTheirPhotos() throws Exception {
        preparationview p = pv();
        int row = count("SELECT MIN(rowid) FROM preparations WHERE testID = ?", testId);
        click(icon("Edit_" + row));
        assertEquals("Update", text("addbt"));
        assertEquals("3", text("qtydd"));
        assertEquals("valve", text("ondd"));
        pick("qtydd", "1");
        Fx.click("addbt");
        assertEquals("1|Tester placed temporary sealing on 1 valve", String.valueOf(value("SELECT qty||'|'||desc FROM preparations WHERE rowid = ?", row)));
        assertEquals("Add", text("addbt"));

        // A photo for the row: the preview list as the row's Photo and Folder icons open it.
        assertEquals(Color.BLACK, colour(icon("Photo_" + row)));
        Fx.run(() -> {
            p._ipl._imagepreviewtitlelb.setText(String.valueOf(main._sql.ExecQuerySingleResult("SELECT desc FROM preparations WHERE rowid = " + row)));
            p._ipl._show_for(row);
            return null;
        });
        Fx.idle();
        drop(Fx.run(() -> p._ipl._addnewphotopanel.getObject()), image("vent.png", 0xff888800));
        assertEquals(1, count("SELECT COUNT(*) FROM images WHERE imageType = 3 AND linkID = ? AND userID = ?", row, Portal.USER_ID));
        click(Fx.run(() -> p._ipl._imagepreviewclosebt.getObject()));
        assertEquals(GREEN, colour(icon("Photo_" + row)));
        assertEquals(GREEN, colour(icon("Folder_" + row)));
        // With a photo, the Photo icon opens the list of the row's photos under the row's text.
        click(icon("Photo_" + row));
        assertTrue(Fx.run(() -> p._ipl._baseview.getVisible()));
        assertEquals("Tester placed temporary sealing on 1 valve", Fx.run(() -> p._ipl._imagepreviewtitlelb.getText()));
        click(Fx.run(() -> p._ipl._imagepreviewclosebt.getObject()));

        int img = count("SELECT rowid FROM images WHERE imageType = 3 AND linkID = ?", row);
        click(icon("Trash_" + row));
        assertEquals("Are you sure you want to delete the row 'Tester placed temporary sealing on 1 valve' including 1 image?", dialog("Yes"));
        assertEquals(0, count("SELECT COUNT(*) FROM preparations WHERE rowid = ?", row));
        assertEquals(0, count("SELECT COUNT(*) FROM images WHERE rowid = ?", img));
        assertEquals(1, count("SELECT total_preparations FROM tests WHERE rowid = ?", testId));
    }

    @Test
    @Order(5)
    void deviationsAreDeclaredNoneOrRecordedAsSentences() throws Exception {
        preparationview prep = pv();
        click(Fx.run(() -> prep._setupforwardbt.getObject()));
        assertEquals("Deviations", Fx.run(() -> page()._current_tab));
        preparationview p = pv();
        assertEquals(1, (int) Fx.run(() -> p._prepmode));

        // Without deviation rows the tick declares none.
        assertTrue(Fx.run(() -> p._nodeviationspanel.getVisible()));
        Portal.tick("nodeviationsck");
        assertEquals(1, count("SELECT declaredNoDeviations FROM tests WHERE rowid = ?", testId));

        // Using is offered only for a Used that has more than one.
        pick("useddd", "Bag");
        assertFalse(Fx.run(() -> p._usingpanel.getVisible()));
        pick("useddd", "Tape");
        assertTrue(Fx.run(() -> p._usingpanel.getVisible()));
        pick("usingdd", "Duct tape");
        pick("qtydd", "2");
        pick("wheredd", "Kitchen");
        pick("ondd", "Extract fan");
        // Because lists the reasons linked to the chosen On.
        Fx.click("becausedd");
        assertEquals(List.of("Temporary seal required by standard"), options());
        click(option("Temporary seal required by standard", "dd_textlb"));
        assertEquals("Tester used Tape and Duct tape on 2 Extract fans in the Kitchen because Temporary seal required by standard.", sentence());
        Fx.click("addbt");
        assertEquals("1|541|551|561|2|571|581|591|Tester used Tape and Duct tape on 2 Extract fans in the Kitchen because Temporary seal required by standard",
                String.valueOf(value("SELECT preparationTypeID||'|'||whoID||'|'||usedID||'|'||usingID||'|'||qty||'|'||whereID||'|'||onID||'|'||becauseID||'|'||desc FROM preparations WHERE rowid = ?", lastRow())));
        // A recorded deviation clears the declaration and hides the tick.
        assertEquals(0, count("SELECT declaredNoDeviations FROM tests WHERE rowid = ?", testId));
        assertEquals(1, count("SELECT total_deviations FROM tests WHERE rowid = ?", testId));
        assertFalse(Fx.run(() -> p._nodeviationspanel.getVisible()));
        assertEquals(1, (int) Fx.run(() -> p._datatable1._clvp._getsize()));

        // Enter in a free-text box opens the next list; the box takes typing again once that list closes.
        sql("INSERT INTO codes (ID, codeID, codeType, codeStr, companyID, active, linkedID) VALUES (553, 3, 55, 'Other', ?, 1, 0)", Portal.COMPANY_ID);
        pick("useddd", "Other");
        Fx.type("usedtxt", "Strap");
        key(KeyCode.ENTER, "");
        assertTrue(Fx.run(() -> p._ddpanel.getVisible()));
        key(KeyCode.ESCAPE, "");
        assertFalse(Fx.run(() -> ((Node) p._usedtxt.getObject()).isDisabled()));
    }
}
