/*
 * Runs ordered JUnit tests of how the main page moves between pages: the Home tiles, clicks on the
 * top tab strip, the forward and back buttons, the home button, and load_middle_page's guards for
 * a missing test direction, unsaved changes, deviations without photos and an unnamed standalone
 * plot. The helpers open pages by name on the JavaFX thread, hit a top tab with a mouse event
 * aimed at its rectangle on the strip's canvas, and read or answer the dialog that shows. Rows
 * added by earlier tests (plot 5, test 7, user 3, company 1) are used by later ones, so the @Order
 * sequence must be kept. An errorLog count of rows under B4XMainPage is expected to stay at zero
 * after navigating.
 */
package b4j.example;

import static org.junit.jupiter.api.Assertions.*;

import anywheresoftware.b4a.keywords.Common;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.stage.Window;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Job 2: moving between pages by the Home tiles, the top tabs, the home button, and the guards of load_middle_page. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PageNavigationTest {

    static b4xmainpage page() throws Exception {
        return b4xpages._mainpage();
    }

    static String currentTab() throws Exception {
        return Fx.run(() -> page()._current_tab);
    }

    static void sql(String statement, Object... args) throws Exception {
        Fx.run(() -> {
            main._sql.ExecNonQuery2(statement, Common.ArrayToList(args));
            return null;
        });
    }

    /**
     * Calls _load_middle_page directly, skipping tiles and tabs, so the page's own guards still
     * apply. idle() waits until the page has been drawn.
     */
    static void open(String name) throws Exception {
        Fx.run(() -> {
            page()._load_middle_page(name);
            return null;
        });
        Fx.idle();
    }

    /** A person's click on the top tab titled title, at the middle of the tab the strip shows. */
    static void clickTopTab(String title) throws Exception {
        Node strip = Fx.find("navtoppanel");
        Fx.run(() -> {
            // A tabset of 1 picks the admin tabs; any other value, including -1, picks the user
            // tabs. Each Rect is in the coordinates of the strip's canvas.
            module1._navtopbutton[] set = main._tabset == 1 ? module1._admin_navtopbuttons : module1._user_navtopbuttons;
            for (module1._navtopbutton b : set) {
                if (b.Name.equals(title)) {
                    // The canvas the tabs are drawn on is taken as the strip's first child.
                    Node canvas = ((Pane) strip).getChildren().get(0);
                    // The point is the tab's horizontal middle, 10 pixels below its top, turned
                    // into scene coordinates. For example, a Rect from left 0 to right 120 with
                    // top 0 becomes local (60, 10).
                    Point2D p = canvas.localToScene((b.Rect.getLeft() + b.Rect.getRight()) / 2, b.Rect.getTop() + 10);
                    // The event goes straight to the canvas without moving the real pointer. It is
                    // a single click, marked synthesized and still since the press, with only the
                    // primary button held.
                    canvas.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, p.getX(), p.getY(), p.getX(), p.getY(),
                            MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, true, null));
                    return null;
                }
            }
            // Reached only when no tab in the chosen set carries that title.
            throw new AssertionError("no top tab " + title);
        });
        Fx.idle();
    }

    /** The text of the message a dialog shows now (an Alert's content or a B4XDialog's label), or "" with none. */
    static String dialogText() throws Exception {
        return Fx.run(() -> {
            for (Window w : Window.getWindows()) {
                // Only a window whose root is a DialogPane counts, and the first one showing wins.
                // An empty result therefore means no such dialog is open.
                if (w.isShowing() && w.getScene() != null && w.getScene().getRoot() instanceof javafx.scene.control.DialogPane dp) {
                    return dp.getContentText();
                }
            }
            return "";
        });
    }

    /** A person's click on the dialog button captioned caption. */
    static void answer(String caption) throws Exception {
        Fx.run(() -> {
            for (Window w : Window.getWindows()) {
                if (!w.isShowing() || w.getScene() == null) continue;
                for (Node n : w.getScene().getRoot().lookupAll(".button")) {
                    if (n instanceof Button b && caption.equals(b.getText()) && b.isVisible()) {
                        // A matching button is accepted when it sits in a DialogPane or its parent
                        // is an HBox. It is fired, not clicked with the pointer as Fx.answer does.
                        if (w.getScene().getRoot() instanceof javafx.scene.control.DialogPane || b.getParent() instanceof javafx.scene.layout.HBox) {
                            b.fire();
                            return null;
                        }
                    }
                }
            }
            throw new AssertionError("no dialog button " + caption);
        });
        Fx.idle();
    }

    static int count(String query) throws Exception {
        // Reads the first column of the first row as an int. It serves both COUNT(*) queries and
        // single rowid lookups.
        return Fx.run(() -> module1._convert_integer(main._sql.ExecQuerySingleResult(query)));
    }

    @Test
    @Order(1)
    void setupTileOpensUserSettingsAndTheTopTabsAndHomeButtonMoveOn() throws Exception {
        Fx.start();
        assertEquals("Home", currentTab());
        Fx.click("panel1"); // Sync is greyed on a fresh data folder: nothing opens
        assertEquals("Home", currentTab());
        // The Setup tile opens User Settings, and companynamecb being found confirms that page was
        // drawn.
        Fx.click("panel3");
        assertEquals("User Settings", currentTab());
        Fx.find("companynamecb");
        clickTopTab("Equipment");
        assertEquals("Equipment", currentTab());
        Fx.find("tabpanel");
        clickTopTab("User Settings");
        assertEquals("User Settings", currentTab());
        HomeStartTest.goHome();
        assertEquals("Home", currentTab());
        Fx.find("panel3");
        assertEquals(0, count("SELECT COUNT(*) FROM errorLog WHERE moduleName = 'B4XMainPage'"));
    }

    @Test
    @Order(2)
    void readingsIsRefusedUntilTheTestDirectionIsSet() throws Exception {
        // Plot 5 and test 7 are reused by later tests. A testDirectionID of 0 is what makes
        // Readings refuse to open.
        sql("INSERT INTO plots (rowid, siteID, buildingDesc) VALUES (?, ?, ?)", 5, 0, "Plot 5");
        sql("INSERT INTO tests (rowid, plotID, desc, current, testDirectionID) VALUES (?, ?, ?, ?, ?)", 7, 5, "Test 1", 1, 0);
        Fx.run(() -> {
            main._plot_id = 5;
            main._testid = 7;
            main._tabset = 0;
            return null;
        });
        open("Setup");
        assertEquals("Setup", currentTab());
        clickTopTab("Readings");
        // The refusal comes from the guard, and after OK the page stays on Setup.
        assertEquals("You must select the test direction on the 'Setup' page before entering values on the 'Readings' page.", dialogText());
        answer("OK");
        assertEquals("Setup", currentTab());
        sql("UPDATE tests SET testDirectionID = ? WHERE rowid = ?", 1, 7);
        clickTopTab("Readings");
        // An empty text means no dialog showed after the test direction was set.
        assertEquals("", dialogText());
        assertEquals("Readings", currentTab());
    }

    @Test
    @Order(3)
    void thePagesNoButtonReachesOpenByName() throws Exception {
        // the test pages, User Settings and Equipment are opened by their buttons in the next test
        String[] names = {"Home", "Sync", "Search", "Site"};
        // The page name is passed as the assertion message, so a failure names the page that
        // broke.
        for (String name : names) {
            open(name);
            assertEquals("", dialogText(), name);
            assertEquals(name, currentTab());
            assertTrue(Fx.run(() -> !((Pane) page()._navmiddlepanel.getObject()).getChildren().isEmpty()), name);
            assertEquals(0, count("SELECT COUNT(*) FROM errorLog WHERE moduleName = 'B4XMainPage'"), name);
        }
        // An empty name opens Plot.
        open("");
        assertEquals("Plot", currentTab());
    }

    static final String SAVE_QUESTION = "Do you want to save changes before navigating away?";

    /**
     * IFNULL makes a never-saved reportRef read as "" instead of null.
     */
    static String reportRef() throws Exception {
        return Fx.run(() -> main._sql.ExecQuerySingleResult("SELECT IFNULL(reportRef,'') FROM tests WHERE rowid = 7"));
    }

    @Test
    @Order(4)
    void theForwardAndBackButtonsWalkTheTestPagesInOrder() throws Exception {
        String[] order = {"Plot", "Test Details", "Setup", "Preparation", "Deviations", "Pre-Test", "Pre-ZFP", "Readings",
                "Post-ZFP", "Post-Test", "Results"};
        Fx.run(() -> {
            main._plot_id = 5;
            main._testid = 7;
            main._tabset = 0;
            return null;
        });
        open("Plot");
        // Ten forward clicks walk from Plot to Results. The back loop then returns step by step to
        // Plot, and each message names the page it left.
        for (int i = 1; i < order.length; i++) {
            Fx.click("setupforwardbt");
            assertEquals(order[i], currentTab(), "forward from " + order[i - 1]);
        }
        for (int i = order.length - 2; i >= 0; i--) {
            Fx.click("setupbackbt");
            assertEquals(order[i], currentTab(), "back from " + order[i + 1]);
        }
        // the settings pages: User Settings' Next opens Equipment, Equipment's Back returns
        open("User Settings");
        Fx.click("setupforwardbt");
        assertEquals("Equipment", currentTab());
        Fx.click("setupbackbt");
        assertEquals("User Settings", currentTab());
        assertEquals(0, count("SELECT COUNT(*) FROM errorLog WHERE moduleName = 'B4XMainPage'"));
    }

    @Test
    @Order(5)
    void unsavedChangesAskYesCancelOrNo() throws Exception {
        Fx.run(() -> {
            main._plot_id = 5;
            main._testid = 7;
            return null;
        });
        open("Test Details");
        // Typing into the field is enough to set main._changes_made.
        Fx.type("reportreftxt", "R-1");
        assertTrue(Fx.run(() -> main._changes_made));
        clickTopTab("Setup");
        assertEquals(SAVE_QUESTION, dialogText());
        // Cancel keeps both the page and the pending changes.
        answer("Cancel");
        assertEquals("Test Details", currentTab());
        assertTrue(Fx.run(() -> main._changes_made));
        // the home button asks too; after Cancel the top tabs still open their pages
        HomeStartTest.goHome();
        // The question raised by the home button is answered with Fx.answer, which also returns
        // the dialog's message text for the check.
        assertEquals(SAVE_QUESTION, Fx.answer("Cancel"));
        clickTopTab("Setup");
        assertEquals(SAVE_QUESTION, dialogText());
        // No drops the changes without writing them: the flag clears and reportRef stays empty.
        answer("No");
        assertEquals("Setup", currentTab());
        assertFalse(Fx.run(() -> main._changes_made));
        assertEquals("", reportRef());

        clickTopTab("Test Details");
        Fx.type("reportreftxt", "R-2");
        clickTopTab("Setup");
        // Yes writes R-2 to the test row before moving on to Setup.
        answer("Yes");
        assertEquals("Setup", currentTab());
        assertFalse(Fx.run(() -> main._changes_made));
        assertEquals("R-2", reportRef());
    }

    @Test
    @Order(6)
    void leavingDeviationsWarnsWhileCompulsoryPhotosAreMissing() throws Exception {
        // User 3 has deviationPhotosCompulsory set, and each preparations row for test 7 counts as
        // one deviation item without a photo.
        sql("INSERT INTO users (userID, companyID, active, current, deviationPhotosCompulsory) VALUES (?, ?, ?, ?, ?)", 3, 1, 1, 1, 1);
        sql("INSERT INTO preparations (testID, preparationTypeID) VALUES (?, ?)", 7, 1);
        Fx.run(() -> {
            main._userid = 3;
            main._testid = 7;
            return null;
        });
        open("Deviations");
        clickTopTab("Pre-Test");
        // With one item the wording is singular. The second insert below checks the plural form
        // and the count.
        assertEquals("1 deviation item does not have associated photos.\n\nWould you still like to navigate away from this page?\n", dialogText());
        answer("No");
        assertEquals("Deviations", currentTab());
        clickTopTab("Pre-Test");
        answer("Yes");
        assertEquals("Pre-Test", currentTab());

        // a second deviation: the count and the wording agree
        sql("INSERT INTO preparations (testID, preparationTypeID) VALUES (?, ?)", 7, 1);
        open("Deviations");
        clickTopTab("Pre-Test");
        assertTrue(dialogText().startsWith("2 deviation items do not have associated photos."), dialogText());
        answer("Yes");

        // with a photo for each deviation there is no warning
        sql("INSERT INTO images (imageType, linkID, userID, fileName) SELECT 4, rowid, 3, 'p.jpg' FROM preparations WHERE testID = 7");
        open("Deviations");
        clickTopTab("Pre-Test");
        assertEquals("", dialogText());
        assertEquals("Pre-Test", currentTab());
    }

    @Test
    @Order(7)
    void savingAStandalonePlotOnLeavingMakesThePlotFromItsAddress() throws Exception {
        // Company 1's unassignedSiteID of 900 matches site 20's siteID, which makes site 20 the
        // place where standalone plots are saved.
        sql("INSERT INTO company (companyID, companyName, active, unassignedSiteID) VALUES (?, ?, ?, ?)", 1, "Co", 1, 900);
        sql("INSERT INTO sites (rowid, siteID, companyID, site_reference) VALUES (?, ?, ?, ?)", 20, 900, 1, "Standalone plots");
        Fx.run(() -> {
            main._companyid = 1;
            main._site_id = 20;
            main._plot_id = 0;
            main._testid = 0;
            main._tabset = 0;
            return null;
        });
        open("Plot");
        // Typing "x" and then "" marks the page as changed while leaving the name empty.
        Fx.type("buildingdesctxt", "x");
        Fx.type("buildingdesctxt", "");
        clickTopTab("Test Details");
        assertEquals(SAVE_QUESTION, dialogText());
        answer("Yes");
        // Saving with no name is refused, so no plot row is written for site 20.
        assertEquals("Please enter the plot name or the first line of its address before saving.", dialogText());
        answer("OK");
        assertEquals("Plot", currentTab());
        assertEquals(0, count("SELECT COUNT(*) FROM plots WHERE siteID = 20"));

        Fx.type("buildingdesctxt", "Unit 4");
        clickTopTab("Test Details");
        answer("Yes");
        assertEquals("Test Details", currentTab());
        assertEquals(1, count("SELECT COUNT(*) FROM plots WHERE siteID = 20 AND buildingDesc = 'Unit 4'"));
        // After the save, main._plot_id points at the new plot and main._testid at the test
        // created for it. count is used here to read single rowids.
        assertEquals(count("SELECT rowid FROM plots WHERE siteID = 20"), (int) Fx.run(() -> main._plot_id));
        assertEquals(count("SELECT rowid FROM tests WHERE plotID = " + count("SELECT rowid FROM plots WHERE siteID = 20")), (int) Fx.run(() -> main._testid));
    }

    @Test
    @Order(8)
    void aNewSiteOpensItsPlotWithTheTopTabs() throws Exception {
        // The country code row with ID 31 matches the user's defaultCountry, and the type 9 row
        // links to it through linkedID.
        sql("UPDATE users SET allowSiteCreation = 1, defaultCountry = 31 WHERE userID = 3");
        sql("INSERT INTO codes (ID, codeID, codeType, codeStr, companyID, active) VALUES (31, 1, 8, 'England', 1, 1)");
        sql("INSERT INTO codes (ID, codeID, codeType, codeStr, companyID, active, linkedID) VALUES (911, 2, 9, 'West Yorkshire', 1, 1, 31)");
        PageSteps.newSite("Riverside");
        clickTopTab("Setup");
        assertEquals("Setup", currentTab());
    }
}
