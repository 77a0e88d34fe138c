/*
 * Drives the site and plot pages through their controls and checks what each action writes to the
 * database. setUp runs once before all tests and opens Home. The tests then run in @Order sequence
 * and build on one another. Test 2 makes the site and its first plot, tests 3 to 5 work on that
 * plot without navigating, and test 4 leaves the first plot current again for test 5. Values on
 * the pages are read through Fx.run, and message answers go through Fx.answer or dialog. count,
 * value, sql, click, choose, selected, drop and image come from the static PageSteps import.
 */
package b4j.example;

import static b4j.example.PageSteps.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javafx.scene.Node;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Jobs 16-20: create a site, start a standalone plot, record plot details, add or switch plots, and
 * attach photos and documents to a plot; after user A1001 is imported and synced from the portal stand-in.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SitePlotTest {

    @BeforeAll
    static void setUp() throws Exception {
        // Runs once for the whole class, so every test sees the database state this sync leaves
        // and whatever earlier tests add to it.
        Portal.firstSync();
        Portal.open("Home");
    }











    /**
     * Reaches the Site page from Home by clicking its home panel. Opening Home first resets
     * whatever page an earlier test left, and the tab check stops the test early if the click did
     * not switch pages.
     */
    static void openSitePage() throws Exception {
        Portal.open("Home");
        click(Fx.run(() -> page()._homepage._panel2.getObject()));
        assertEquals("Site", Fx.run(() -> page()._current_tab));
    }

    @Test
    @Order(1)
    void siteSaveRefusesMissingFieldsAndNamesThem() throws Exception {
        openSitePage();
        siteview site = Fx.run(() -> page()._sitepage);
        // The default country (England) is preselected and its regions are offered.
        assertEquals("England", selected(site._countrycb));
        // Reads the region list through Fx.run and checks it directly, so the test proves the
        // preselected country has already filled the regions.
        assertTrue(Fx.run(() -> site._regioncb._cmbbox.getObject().getItems().contains("West Yorkshire")));
        // Site count before the two refused saves; it is compared at the end to show that neither
        // save inserted a row.
        int sites = count("SELECT COUNT(*) FROM sites");

        // The first save uses the form as opened, with only the country filled, so the message
        // must name the three empty fields but not Country.
        click(Fx.run(() -> site._savebt.getObject()));
        String msg = Fx.answer("OK");
        assertTrue(msg.contains("Site Description") && msg.contains("Customer Name") && msg.contains("Region"), msg);
        assertFalse(msg.contains("Country"), msg);

        // A country without a choice leaves the regions unoffered and is named as well.
        choose(site._countrycb, "--Please select--");
        // With the description now typed and the country cleared, Site Description must drop out
        // of the message and Country must join it.
        Fx.type("sitedesctxt", "Riverside");
        click(Fx.run(() -> site._savebt.getObject()));
        msg = Fx.answer("OK");
        assertTrue(msg.contains("Customer Name") && msg.contains("Region") && msg.contains("Country"), msg);
        assertFalse(msg.contains("Site Description"), msg);
        assertEquals(sites, count("SELECT COUNT(*) FROM sites"));
        assertEquals("Site", Fx.run(() -> page()._current_tab));
    }

    @Test
    @Order(2)
    void newSiteIsSavedMadeCurrentAndOpensPlotWithNewPlot1() throws Exception {
        openSitePage();
        siteview site = Fx.run(() -> page()._sitepage);
        Fx.type("sitedesctxt", "Riverside Phase 2");
        Fx.type("customernametxt", "Acme Homes");
        Fx.type("sitecontacttxt", "Pat");
        Fx.type("citytxt", "Leeds");
        choose(site._regioncb, "West Yorkshire");
        click(Fx.run(() -> site._savebt.getObject()));

        // The new site's rowid comes from main._site_id, so the query checks the exact row just
        // saved and not any site with the same name.
        int siteId = Fx.run(() -> main._site_id);
        // The columns are joined with '|' into one string so that a single assertion compares them
        // all. The trailing ids are compared as the literal values the test expects.
        assertEquals("Riverside Phase 2|Acme Homes|Leeds|911|31|77|501", value(
                "SELECT site_reference||'|'||customerName||'|'||city||'|'||countyID||'|'||countryID||'|'||companyID||'|'||userID FROM sites WHERE rowid = ?", siteId));
        assertEquals("Plot", Fx.run(() -> page()._current_tab));
        plotview plot = Fx.run(() -> page()._plotpage);
        assertEquals("New plot 1", selected(plot._plotcb));
        assertEquals("Riverside Phase 2", Fx.run(() -> plot._sitenamelb.getText()));
        int plotId = Fx.run(() -> main._plot_id);
        // count returns the single selected value here, the plot's siteID, not a row count. The
        // check passes only when the plot row is the current 'New plot 1' linked to the new site.
        assertEquals(siteId, count("SELECT siteID FROM plots WHERE rowid = ? AND buildingDesc = 'New plot 1' AND current = 1", plotId));
        assertEquals(1, count("SELECT COUNT(*) FROM tests WHERE plotID = ? AND current = 1", plotId));
    }

    @Test
    @Order(3)
    void plotDetailsAreSavedToThePlotsRow() throws Exception {
        // There is no navigation here; the test continues on the plot that test 2 left current.
        plotview plot = Fx.run(() -> page()._plotpage);
        Fx.type("addressline1txt", "1 High Street");
        Fx.type("postcodetxt", "LS1 1AA");
        // Fields without a descriptive id are reached by their generated names. By the expected
        // string below, b4xfloattextfield2 ends up in footprint and b4xfloattextfield5 in volume.
        Fx.type("b4xfloattextfield2", "60");
        Fx.type("airpermenvtxt", "250.5");
        Fx.type("b4xfloattextfield5", "300");
        Fx.type("heighttxt", "6");
        Fx.type("storeytxt", "2");
        // Fills the construction year with the current year, which is why the expectation below
        // builds the year from LocalDate.now().
        click(Fx.run(() -> plot._yearofconstructionnowbt.getObject()));
        Portal.tick("measurementsconfirmedck");
        // The save button is expected only while edits are unsaved; after the save it must be
        // hidden again.
        assertTrue(Fx.run(() -> plot._savebt.getVisible()));
        click(Fx.run(() -> plot._savebt.getObject()));

        int year = java.time.LocalDate.now().getYear();
        // Whole numbers come back as REAL text, so a typed 60 reads as 60.0, and the confirmed
        // tick is stored as 1.
        assertEquals("1 High Street|LS1 1AA|60.0|250.5|300.0|6.0|2.0|" + year + "|1|911|31", value(
                "SELECT address_line1||'|'||postcode||'|'||footprint||'|'||airPermEnvArea||'|'||volume||'|'||height||'|'||storey||'|'||yearOfConstruction||'|'||measurementsConfirmed||'|'||countyID||'|'||countryID FROM plots WHERE rowid = ?",
                Fx.run(() -> main._plot_id)));
        assertFalse(Fx.run(() -> plot._savebt.getVisible()));
        assertTrue(Fx.run(() -> plot._setupaddresslb.getText()).contains("1 High Street"));
        assertEquals("m\u00b2", Fx.run(() -> plot._som2lb.getText()));
    }

    @Test
    @Order(4)
    void newPlotAndPlotSwitchOfferToSavePendingChanges() throws Exception {
        plotview plot = Fx.run(() -> page()._plotpage);
        int first = Fx.run(() -> main._plot_id);
        Fx.type("addressline2txt", "Flat 2");
        // An edit is pending, so creating a plot first asks whether to save. Answering Yes writes
        // 'Flat 2' to the first plot before the new one is made.
        click(Fx.run(() -> plot._createnewplotbt.getObject()));
        assertTrue(Fx.answer("Yes").contains("Do you want to save changes before changing to a different plot?"));
        assertEquals("Flat 2", value("SELECT address_line2 FROM plots WHERE rowid = ?", first));
        int second = Fx.run(() -> main._plot_id);
        assertNotEquals(first, second);
        assertEquals("New Plot 2", value("SELECT buildingDesc FROM plots WHERE rowid = ?", second));
        // Exactly one plot is current: the old one drops to 0 when the new one takes over, giving
        // '0|1'.
        assertEquals("0|1", value("SELECT (SELECT current FROM plots WHERE rowid = ?)||'|'||(SELECT current FROM plots WHERE rowid = ?)", first, second));
        assertEquals(1, count("SELECT COUNT(*) FROM tests WHERE plotID = ?", second));
        plotview now = Fx.run(() -> page()._plotpage);
        assertEquals("New Plot 2", selected(now._plotcb));

        // Cancel keeps the plot and its pending change; No switches without saving.
        Fx.type("addressline1txt", "2 High Street");
        // Choosing another plot with an unsaved edit asks again. Cancel must leave both
        // main._plot_id and the dropdown on the second plot.
        choose(now._plotcb, "New plot 1");
        Fx.answer("Cancel");
        assertEquals(second, (int) Fx.run(() -> main._plot_id));
        assertEquals("New Plot 2", selected(now._plotcb));
        choose(now._plotcb, "New plot 1");
        // No switches plots without writing anything, so the second plot's address_line1 stays
        // NULL and the first plot's saved address shows again.
        Fx.answer("No");
        assertEquals(first, (int) Fx.run(() -> main._plot_id));
        assertNull(value("SELECT address_line1 FROM plots WHERE rowid = ?", second));
        assertEquals(1, count("SELECT current FROM plots WHERE rowid = ?", first));
        assertEquals("1 High Street", Fx.run(() -> page()._plotpage._addressline1txt._gettext()));
    }

    @Test
    @Order(5)
    void photosAndDocumentsAreAttachedNotedAndDeleted() throws Exception {
        plotview plot = Fx.run(() -> page()._plotpage);
        int plotId = Fx.run(() -> main._plot_id);
        File photo = image("front.png", 0xff3366cc);
        // Dropping on the property title adds a plot photo. The newest images row with imageType 1
        // that is not a document is taken as the new image, because MAX(rowid) is the last insert.
        drop(Fx.run(() -> plot._propertytitlelb.getObject()), photo);
        int img = count("SELECT MAX(rowid) FROM images WHERE linkID = ? AND imageType = 1 AND IFNULL(is_doc,0) = 0", plotId);
        assertTrue(img > 0);
        // A thumbnail named <rowid>_tn.png must be written under the iad folder of main._file_loc.
        assertTrue(new File(main._file_loc, "iad/" + img + "_tn.png").isFile());
        assertEquals(1, (int) Fx.run(() -> plot._propertyphotoclv._getsize()));

        // A document goes to the envelope list as a document; the property list takes images only.
        Path pdf = Files.createTempDirectory("docs").resolve("survey.pdf");
        Files.writeString(pdf, "%PDF-1.4 survey");
        // The property file button must add no document row under imageType 1.
        drop(Fx.run(() -> plot._propertyphotofilebt.getObject()), pdf.toFile());
        assertEquals(0, count("SELECT COUNT(*) FROM images WHERE linkID = ? AND imageType = 1 AND is_doc = 1", plotId));
        // The same file dropped on the envelope title is stored as imageType 2, with is_doc set
        // and its own file name.
        drop(Fx.run(() -> plot._envelopetitlelb.getObject()), pdf.toFile());
        assertEquals("survey.pdf", value("SELECT fileName FROM images WHERE linkID = ? AND imageType = 2 AND is_doc = 1", plotId));
        assertEquals(1, (int) Fx.run(() -> plot._envelopephotocl._getsize()));

        // Notes: the item's notes button opens the notes dialog; Save writes them.
        Node item = Fx.run(() -> (Node) plot._propertyphotoclv._getpanel(0).getObject());
        Node notesBt = Fx.run(() -> item.lookup("#addimgmsgbt"));
        click(notesBt);
        Fx.type("msgtxt", "Front elevation");
        dialog("Save");
        assertEquals("Front elevation", value("SELECT imgNotes FROM images WHERE rowid = ?", img));

        // Delete asks first; No keeps the image, Yes removes it and its list item.
        Node deleteBt = Fx.run(() -> item.lookup("#deleteimagebt"));
        click(deleteBt);
        // The confirmation names the image by its rowid, and No must keep the row.
        assertEquals("Are you sure you want to delete image No: " + img + "?", dialog("No"));
        assertEquals(1, count("SELECT COUNT(*) FROM images WHERE rowid = ?", img));
        click(deleteBt);
        // Yes removes both the row and the list item. The same button node is clicked again
        // because the refused delete left the panel in place.
        dialog("Yes");
        assertEquals(0, count("SELECT COUNT(*) FROM images WHERE rowid = ?", img));
        assertEquals(0, (int) Fx.run(() -> plot._propertyphotoclv._getsize()));
    }

    @Test
    @Order(6)
    void standalonePlotNeedsTheUnassignedSiteAndIsMadeFromItsAddress() throws Exception {
        // A company whose unassigned site the sync has not brought yet.
        sql("UPDATE company SET unassignedSiteID = NULL WHERE companyID = ?", Portal.COMPANY_ID);
        Portal.open("Home");
        // The tile node is kept and clicked again after the sync, so the test assumes Home keeps
        // the same node.
        Node tile = Fx.run(() -> (Node) page()._homepage._panel5.getObject());
        click(tile);
        // Without an unassigned site the tile refuses with a message, and Home stays the current
        // tab.
        assertTrue(Fx.answer("OK").contains("The app needs Synchronising before the 'Standalone Plot' function is available."));
        assertEquals("Home", Fx.run(() -> page()._current_tab));

        // The next sync brings it again.
        assertTrue(Portal.sync(Portal.PASSWORD).contains("completed"));
        // The sync just run returned a message containing 'completed'; Home is reopened before the
        // same tile is clicked again.
        Portal.open("Home");
        click(tile);
        assertEquals("Plot", Fx.run(() -> page()._current_tab));
        plotview plot = Fx.run(() -> page()._plotpage);
        // A standalone plot starts unsaved, with plot id 0 and no plot dropdown.
        assertEquals(0, (int) Fx.run(() -> main._plot_id));
        assertEquals("Standalone plots", Fx.run(() -> plot._sitenamelb.getText()));
        assertFalse(Fx.run(() -> plot._plotdropdownpanel.getVisible()));
        assertEquals("England", selected(plot._countrycb));

        // Next and files need a saved plot.
        click(Fx.run(() -> plot._setupforwardbt.getObject()));
        // Moving forward before the first save is refused, and the Plot tab stays current.
        assertTrue(Fx.answer("OK").contains("You must enter the plot's address details and save it before moving forward in the process."));
        assertEquals("Plot", Fx.run(() -> page()._current_tab));
        drop(Fx.run(() -> plot._envelopephotobt.getObject()), image("wall.png", 0xff3366cc));
        // A file dropped before the first save is refused in the same way.
        assertTrue(Fx.answer("OK").contains("You must enter the plot's address details and save it before a file or photo can be added."));

        Fx.type("buildingdesctxt", "Mill Cottage");
        Fx.type("addressline1txt", "5 Mill Lane");
        Fx.type("citytxt", "Bradford");
        choose(plot._regioncb, "West Yorkshire");
        click(Fx.run(() -> plot._savebt.getObject()));
        int plotId = Fx.run(() -> main._plot_id);
        assertTrue(plotId > 0);
        // LEFT JOIN and IFNULL turn a missing link or column into '-', so a broken link shows in
        // the failure text rather than as a null. S.siteID must equal the unassigned site the sync
        // brought.
        assertEquals("Mill Cottage|5 Mill Lane|Bradford|911|" + Portal.UNASSIGNED_SITE_ID, value(
                "SELECT IFNULL(P.buildingDesc,'-')||'|'||IFNULL(P.address_line1,'-')||'|'||IFNULL(P.city,'-')||'|'||IFNULL(P.countyID,'-')||'|'||IFNULL(S.siteID,'-') FROM plots P LEFT JOIN sites S ON S.rowid = P.siteID WHERE P.rowid = ?", plotId));
        assertEquals(1, count("SELECT COUNT(*) FROM tests WHERE plotID = ?", plotId));
        // Once the plot is saved, Next moves on to Test Details.
        click(Fx.run(() -> plot._setupforwardbt.getObject()));
        assertEquals("Test Details", Fx.run(() -> page()._current_tab));
    }
}
