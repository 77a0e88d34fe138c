/*
 * Runs the Search page end to end on one shared database, with tests ordered by @Order, so each
 * depends on what earlier ones made or removed. setUp makes two sites and "Plot 2". The third test
 * adds Plots 3 to 22, the fourth downloads Riverside Phase 1, the sixth deletes Plot 22 and the
 * seventh deletes both Oak sites. The helpers work together: openSearch and search drive the page,
 * rows reads the table's plain cells, and rowView finds a row's icon by its tag. clickNode fires a
 * synthetic click and waits, count runs a parameterised single-value query as an int, and
 * answerInPage presses a button of the in-page dialog.
 */
package b4j.example;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.ViewSupport;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Jobs 5-8, the Search page: find local sites and plots, search the portal and download a site, open a
 * site or plot, delete sites or plots. The user comes from the portal stand-in (Portal.firstSync); the
 * local sites are made on the Site page.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SearchTest {

    @BeforeAll
    static void setUp() throws Exception {
        Portal.firstSync();
        newSite("Oak Lane", "Smith Homes", "LS1 1AA");
        newSite("Oakwood Park", "Brown Ltd", "LS2 2BB");
        Fx.run(() -> {
            // "Plot 2" is made with an empty map. With the two "New plot 1" rows the site saves
            // make, it gives three plots for the later search on "plot".
            module1._create_plot_and_test("Plot 2", new anywheresoftware.b4a.objects.collections.Map());
            return null;
        });
    }

    /** Home → New Site, the details typed and the region picked, Save (which also makes "New plot 1"). */
    static void newSite(String reference, String customer, String postcode) throws Exception {
        Portal.open("Home");
        Fx.click("panel2");
        Fx.type("sitedesctxt", reference);
        Fx.type("customernametxt", customer);
        Fx.type("citytxt", "Leeds");
        Fx.type("postcodetxt", postcode);
        Node region = Fx.find("regioncb");
        Fx.run(() -> {
            ((ComboBox<?>) region.lookup(".combo-box")).getSelectionModel().select(
                    ((ComboBox<String>) region.lookup(".combo-box")).getItems().indexOf("West Yorkshire"));
            return null;
        });
        Fx.click("savebt");
        // Checks that the save went through before the next site is made.
        assertEquals("Plot", tab());
    }

    static searchview page() throws Exception {
        return b4xpages._mainpage()._searchpage;
    }

    static String tab() throws Exception {
        return Fx.run(() -> b4xpages._mainpage()._current_tab);
    }

    static String message() throws Exception {
        return Fx.run(() -> page()._msglb.getText());
    }

    static int count(String query, Object... args) throws Exception {
        // Binds args as query parameters and converts the single result to an int, so it serves
        // both COUNT(*) and single-rowid lookups.
        return Fx.run(() -> module1._convert_integer(module1._query_single_result(query, Common.ArrayToList(args))));
    }

    /** Home → Search tile. */
    static void openSearch() throws Exception {
        Portal.open("Home");
        Fx.click("panel4");
        assertEquals("Search", tab());
    }

    /** A person's click on a BCTA radio button (its circle label "rb" inside the view id). */
    static void choose(String id) throws Exception {
        Node box = Fx.find(id);
        // The lookup runs on the FX thread; clickNode then fires the click and waits for it to
        // settle.
        clickNode(Fx.run(() -> box.lookup("#rb")));
    }

    /** The search text typed, then the Search button. */
    static void search(String text) throws Exception {
        Fx.type("searchvaluetxt", text);
        Fx.click("searchbt");
    }

    /** Each row of the table as the texts of its cells: Project Name | Plot Name | Date | Type | ID | Location. */
    static List<List<String>> rows() throws Exception {
        return Fx.run(() -> {
            List<List<String>> out = new ArrayList<>();
            customlistview list = page()._searchtable._clvp;
            for (int i = 0; i < list._getsize(); i++) {
                List<String> cells = new ArrayList<>();
                for (Node n : ((Node) list._getpanel(i).getObject()).lookupAll(".label")) {
                    // Keeps only visible labels with no id and no tag, which leaves out the icon
                    // labels that rowView finds by tag; cells come in scene-graph order.
                    if (n.getId() == null && ViewSupport.getTag(n) == null && n.isVisible()) cells.add(((Label) n).getText());
                }
                out.add(cells);
            }
            return out;
        });
    }

    /** The row's icon label: the Open icon ("Navigate_<key>") or the Select box (its cell map), by the row's key. */
    static Node rowView(String key, boolean checkbox) throws Exception {
        Node view = Fx.run(() -> {
            customlistview list = page()._searchtable._clvp;
            for (int i = 0; i < list._getsize(); i++) {
                for (Node n : ((Node) list._getpanel(i).getObject()).lookupAll(".label")) {
                    Object tag = ViewSupport.getTag(n);
                    // Open icons are tagged "Navigate_" plus the key. The Select box's tag is a
                    // map whose "list1" list holds the key at index 8. The first match in any row
                    // wins.
                    if (!checkbox && ("Navigate_" + key).equals(tag)) return n;
                    if (checkbox && tag instanceof java.util.Map<?, ?> m && m.get("list1") instanceof java.util.List<?> row
                            && key.equals(row.get(8))) return n;
                }
            }
            return null;
        });
        // The failure message includes the current rows, so a missing row shows what the table did
        // hold.
        if (view == null) throw new AssertionError("no row " + key + " in " + rows());
        return view;
    }

    static void clickNode(Node n) throws Exception {
        Fx.run(() -> {
            n.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 1, 1, 1, 1, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, true, false, true, null));
            return null;
        });
        // Lets the handlers finish before the caller asserts.
        Fx.idle();
    }

    /** A person's click on the button captioned caption of the dialog drawn over the page (B4XDialog). */
    static void answerInPage(String caption) throws Exception {
        Fx.run(() -> {
            for (Node n : ((Node) page()._rootview.getObject()).lookupAll(".button")) {
                // Only visible buttons count, and the first one with the caption is fired. If none
                // is found, the AssertionError is thrown from inside Fx.run.
                if (n instanceof Button b && caption.equals(b.getText()) && b.isVisible()) {
                    b.fire();
                    return null;
                }
            }
            throw new AssertionError("no dialog button " + caption);
        });
        Fx.idle();
    }

    static int siteRow(String reference) throws Exception {
        // Gives the site's local rowid, which is the key rowView and the plots.siteID column use.
        return count("SELECT rowid FROM sites WHERE site_reference = ?", reference);
    }

    @Test
    @Order(1)
    void findLocalSitesAndPlots() throws Exception {
        openSearch();
        // With no search text the page lists the latest sites newest first, so Oakwood Park, made
        // second, comes before Oak Lane.
        assertEquals("Showing last 20 sites.", message());
        assertEquals(List.of("Oakwood Park", "Oak Lane"), rows().stream().map(r -> r.get(0)).toList());
        // "smith" is found only through the customer name Smith Homes, so Oak Lane is the one
        // match.
        search("smith");
        assertEquals("Found 1 match.", message());
        List<String> row = rows().get(0);
        // Cells by index: 0 is the project, 1 the plot ("-" for a site row), 3 the type, 4 the ID
        // ("0" for a local row) and 5 the location; index 2, the date, is not checked.
        assertEquals(List.of("Oak Lane", "-"), row.subList(0, 2));
        assertEquals(List.of("Site", "0", "Device"), row.subList(3, 6));
        choose("showplotsrb");
        // Choosing plots is stored as searchShow = 1 in the user's row.
        assertEquals(1, count("SELECT searchShow FROM users WHERE userID = ?", Portal.USER_ID));
        // The kept text "smith" now searches plots and finds none.
        assertEquals("Found 0 matches.", message());
        search("plot");
        // Three matches: the two "New plot 1" plots plus "Plot 2".
        assertEquals("Found 3 matches.", message());
        assertEquals(List.of("Plot", "0", "Device"), rows().get(0).subList(3, 6));
        // Returns to sites so the next ordered test starts from the sites view.
        choose("showsitesrb");
    }

    @Test
    @Order(2)
    void partialMatchFindsPartsOfWordsAndExactMatchOnlyWholeValuesEnterSearchesToo() throws Exception {
        openSearch();
        // Partial match: "oak" is part of both site references.
        search("oak");
        assertEquals("Found 2 matches.", message());
        Portal.tick("exactmatchck");
        search("oak");
        // Exact match needs a whole value, so "oak" finds nothing.
        assertEquals("Found 0 matches.", message());
        assertEquals(0, rows().size());
        search("OAK LANE");
        // "OAK LANE" matches the whole reference despite the case.
        assertEquals("Found 1 match.", message());
        assertEquals("Oak Lane", rows().get(0).get(0));
        // Unticks exact match again before later searches.
        Portal.tick("exactmatchck");
        Fx.type("searchvaluetxt", "ls2");
        Node field = Fx.find("searchvaluetxt");
        Fx.run(() -> {
            ((TextField) field.lookup(".text-field")).fireEvent(new javafx.event.ActionEvent());
            return null;
        });
        Fx.idle();
        assertEquals("Found 1 match.", message());
        assertEquals("Oakwood Park", rows().get(0).get(0));
    }

    @Test
    @Order(3)
    void withNoTextTheLatestTwentyAreListedNewestFirst() throws Exception {
        Fx.run(() -> {
            // Plots 3 to 22 are made in that order. That gives 23 plots in all, so the latest-20
            // view must cut three.
            for (int i = 3; i <= 22; i++) {
                module1._create_plot_and_test("Plot " + i, new anywheresoftware.b4a.objects.collections.Map());
            }
            return null;
        });
        openSearch();
        // Clearing the text brings back the latest-20 view.
        Fx.click("clearbt");
        choose("showplotsrb");
        assertEquals("Showing last 20 plots.", message());
        List<List<String>> rows = rows();
        assertEquals(20, rows.size());
        // Newest first: Plot 22 heads the list and Plot 3 is 20th, so "Plot 2" and both "New plot
        // 1" rows fall below the cut.
        assertEquals("Plot 22", rows.get(0).get(1));
        assertEquals("Plot 3", rows.get(19).get(1));
        choose("showsitesrb");
        assertEquals("Showing last 20 sites.", message());
        // Only two local sites exist, so fewer than 20 rows are shown.
        assertEquals(2, rows().size());
    }

    @Test
    @Order(4)
    void searchThePortalAndDownloadASite() throws Exception {
        openSearch();
        Portal.tick("inc_portalck");
        // as at the program's start (main.java:234): no password known yet, so the search asks for it
        Fx.run(() -> {
            main._password = "";
            main._password_correct = false;
            return null;
        });
        search("Riverside");
        assertEquals("Portal password required.", message());
        assertTrue(Fx.run(() -> page()._passwordpanel.getVisible()));
        Fx.type("userpasswordtxt", "wrong");
        Fx.click("passwordenterlb");
        // Polls until the error label gets text, giving up at the limit passed.
        Portal.waitFor("the portal's refusal", 10, () -> !page()._passworderrormsglb.getText().isEmpty());
        assertTrue(Fx.run(() -> page()._passwordpanel.getVisible()));
        assertEquals("Login details are incorrect", Fx.run(() -> page()._passworderrormsglb.getText()));
        // keeppasswordck is ticked before the right password is entered, so that password is kept
        // in the user's row.
        Portal.tick("keeppasswordck");
        Fx.type("userpasswordtxt", Portal.PASSWORD);
        Fx.click("passwordenterlb");
        Portal.waitFor("the portal's rows", 10, () -> page()._msglb.getText().startsWith("Found"));
        assertEquals("Found 1 match.", message());
        // the kept password is not stored as typed, and it comes back for the next prompt
        String stored = Fx.run(() -> module1._query_single_result("SELECT password FROM users WHERE userID = ?", Common.ArrayToList(new Object[] {Portal.USER_ID})));
        assertFalse(stored.isEmpty() || stored.contains(Portal.PASSWORD), stored);
        assertEquals(Portal.PASSWORD, Fx.run(() -> {
            main._password = "";
            // main._password is cleared first, so the value read back can only come from the
            // stored one.
            module1._get_saved_password(null);
            return main._password;
        }));
        assertEquals(1, rows().size());
        assertEquals("Riverside Phase 1", rows().get(0).get(0));
        // A portal row has type Site, the portal's own ID 2001 and the location On-line.
        assertEquals(List.of("Site", "2001", "On-line"), rows().get(0).subList(3, 6));
        clickNode(rowView("onlineSite_2001", false));
        assertEquals(1, count("SELECT COUNT(*) FROM toDownload WHERE userID = ? AND IDType = 1 AND ID = 2001 AND downloadedOn = 0 AND autoload = 1",
                Portal.USER_ID));
        // Yes sends the app to Sync; the wait allows up to 60 for the download and the return to
        // Search.
        answerInPage("Yes");
        assertEquals("Sync", tab());
        Portal.waitFor("the download and the return to Search", 60, () -> b4xpages._mainpage()._current_tab.equals("Search"));
        Fx.idle();
        assertEquals(1, count("SELECT COUNT(*) FROM sites WHERE siteID = 2001"));
        assertEquals("Showing server download results.", message());
        assertEquals(List.of("Riverside Phase 1"), rows().stream().map(r -> r.get(0)).toList());
        // The queue is empty once the download is done.
        assertEquals(0, count("SELECT COUNT(*) FROM toDownload"));
        // the site came with its plot and the plot's compartment, and opening the site shows that plot
        assertEquals(1, count("SELECT COUNT(*) FROM plots P JOIN plotCompartments C ON C.plotID = P.rowid WHERE P.plotID = 2101"
                + " AND P.buildingDesc = 'Plot 7' AND C.description = 'Whole house' AND P.siteID = ?", siteRow("Riverside Phase 1")));
        // The downloaded site is now a local row, keyed by its local rowid rather than the portal
        // ID.
        clickNode(rowView("site_" + siteRow("Riverside Phase 1"), false));
        assertEquals("Plot", tab());
        assertEquals("Plot 7", PageSteps.selected(b4xpages._mainpage()._plotpage._plotcb));
    }

    @Test
    @Order(5)
    void openASiteOrAPlot() throws Exception {
        openSearch();
        int site = siteRow("Oak Lane");
        // The plot flagged current for Oak Lane is the one that opening the site must select.
        int current = count("SELECT rowid FROM plots WHERE siteID = ? AND current = 1", site);
        clickNode(rowView("site_" + site, false));
        assertEquals("Plot", tab());
        assertEquals(site, Fx.run(() -> main._site_id));
        assertEquals(current, Fx.run(() -> main._plot_id));
        openSearch();
        choose("showplotsrb");
        search("New plot 1");
        // Each site's save made a "New plot 1", so both match.
        assertEquals("Found 2 matches.", message());
        int plot = count("SELECT rowid FROM plots WHERE buildingDesc = 'New plot 1' AND siteID = ?", siteRow("Oakwood Park"));
        // The Oakwood Park plot is opened by its rowid, and opening a plot also sets main._site_id
        // to its site.
        clickNode(rowView("plot_" + plot, false));
        assertEquals("Plot", tab());
        assertEquals(plot, Fx.run(() -> main._plot_id));
        assertEquals(siteRow("Oakwood Park"), Fx.run(() -> main._site_id));
        openSearch();
        choose("showsitesrb");
    }

    @Test
    @Order(6)
    void aPlotGoneSinceTheListWasShownCannotBeOpened() throws Exception {
        openSearch();
        choose("showplotsrb");
        int plot = count("SELECT rowid FROM plots WHERE buildingDesc = 'Plot 22'");
        // The Open icon is fetched while the plot still exists, and the plot is then deleted under
        // the shown list.
        Node open = rowView("plot_" + plot, false);
        Fx.run(() -> {
            module1._delete_plot(plot, true);
            return null;
        });
        Fx.run(() -> {
            // Fired directly without Fx.idle; Fx.answer then presses OK on the message that
            // follows and returns its text.
            open.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 1, 1, 1, 1, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, true, false, true, null));
            return null;
        });
        assertEquals("Failed to navigate to selected test.", Fx.answer("OK"));
        assertEquals("Search", tab());
        choose("showsitesrb");
    }

    @Test
    @Order(7)
    void deleteTickedSitesAfterConfirming() throws Exception {
        openSearch();
        int oak = siteRow("Oak Lane"), wood = siteRow("Oakwood Park");
        // Delete stays hidden until a row is ticked.
        assertFalse(Fx.run(() -> page()._deletebt.getObject().isVisible()));
        // The checkbox variant of rowView returns the Select box, so these clicks tick both sites.
        clickNode(rowView("site_" + oak, true));
        clickNode(rowView("site_" + wood, true));
        assertTrue(Fx.run(() -> page()._deletebt.getObject().isVisible()));
        Fx.click("deletebt");
        assertEquals("Are you sure you wish to delete these 2 rows?", Fx.answer("No"));
        // No keeps both sites.
        assertEquals(2, count("SELECT COUNT(*) FROM sites WHERE rowid IN (?, ?)", oak, wood));
        Fx.click("deletebt");
        assertEquals("Are you sure you wish to delete these 2 rows?", Fx.answer("Yes"));
        assertEquals(0, count("SELECT COUNT(*) FROM sites WHERE rowid IN (?, ?)", oak, wood));
        assertEquals(0, count("SELECT COUNT(*) FROM plots WHERE siteID IN (?, ?)", oak, wood));
        // Yes removes the sites and their plots, and leaves no test whose plot is gone.
        assertEquals(0, count("SELECT COUNT(*) FROM tests WHERE plotID NOT IN (SELECT rowid FROM plots)"));
        // Only the downloaded site remains.
        assertEquals(List.of("Riverside Phase 1"), rows().stream().map(r -> r.get(0)).toList());
        assertFalse(Fx.run(() -> page()._deletebt.getObject().isVisible()));
    }
}
