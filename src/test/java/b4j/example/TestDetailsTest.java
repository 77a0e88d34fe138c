/*
 * Drives the Test Details page of one plot made in setUp and checks what its controls write to
 * tests, plots and compartments. The tests run in @Order and share state. Test 1 leaves multi fan
 * checked, which test 2 starts from, and test 3 relies on the R-100 report reference and the
 * compartment sizes saved in test 1. rowsApart checks a panel's layout, plain flattens a BBLabel's
 * text nodes, and checked and testId read a radio button and the current test id. Test 2 lowers
 * the user's testing level and sets it back before it ends.
 */
package b4j.example;

import static b4j.example.PageSteps.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Jobs 21-22: record the test details of a plot, and create, rename or switch its tests; after user
 * A1002 (testingLevel 3, so multi-fan tests are allowed) is imported and synced from the portal stand-in.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TestDetailsTest {
    /**
     * Rowid of the plot made in setUp, kept so that the tests can query its plots row.
     */
    static int plotId;

    @BeforeAll
    static void setUp() throws Exception {
        String msg = Portal.importUser(Portal.MEMBER2, Portal.PASSWORD2);
        assertTrue(msg.contains("completed in"), msg);
        // A new site gives the plot and its first test; the plot's size is recorded on the Plot page.
        Portal.open("Site");
        // The Site page is filled with a description, a customer and a region before the save that
        // creates the plot.
        Fx.type("sitedesctxt", "Mill Street");
        Fx.type("customernametxt", "Acme Homes");
        choose(Fx.run(() -> page()._sitepage._regioncb), "West Yorkshire");
        click(Fx.run(() -> page()._sitepage._savebt.getObject()));
        // The site save makes a plot current. Its id is read before the Plot page fields are
        // typed, and those fields then go to that plot.
        plotId = Fx.run(() -> main._plot_id);
        Fx.type("airpermenvtxt", "250");
        Fx.type("b4xfloattextfield5", "300");
        Fx.type("heighttxt", "6");
        Fx.type("storeytxt", "2");
        click(Fx.run(() -> page()._plotpage._savebt.getObject()));
        // Next is clicked only after the plot save, since Plot refuses to move forward for an
        // unsaved plot.
        click(Fx.run(() -> page()._plotpage._setupforwardbt.getObject()));
        assertEquals("Test Details", Fx.run(() -> page()._current_tab));
    }

    static testdetailsview details() throws Exception {
        return Fx.run(() -> page()._testdetailspage);
    }

    /** No two shown views of the section (a titled panel of the page) overlap by more than their shared 1px border. */
    static void rowsApart(String section) throws Exception {
        // Every ordered pair of children is compared, including each node with itself, which the a
        // != b test excludes. Two views overlap only when both their x and y extents share more
        // than 1px. For example, a at x 0 with width 100 and b at x 99 share 1px and pass; b at x
        // 98 shares 2px and fails.
        Fx.run(() -> {
            // The section is found by its id under the page's middle panel.
            javafx.scene.Parent p = (javafx.scene.Parent) ((javafx.scene.Node) page()._navmiddlepanel.getObject()).lookup("#" + section);
            for (javafx.scene.Node a : p.getChildrenUnmodifiable()) for (javafx.scene.Node b : p.getChildrenUnmodifiable()) {
                javafx.geometry.Bounds i = a.getLayoutBounds(), j = b.getLayoutBounds();
                boolean overlap = Math.min(a.getLayoutX() + i.getWidth(), b.getLayoutX() + j.getWidth()) - Math.max(a.getLayoutX(), b.getLayoutX()) > 1
                        && Math.min(a.getLayoutY() + i.getHeight(), b.getLayoutY() + j.getHeight()) - Math.max(a.getLayoutY(), b.getLayoutY()) > 1;
                assertFalse(a != b && a.isVisible() && b.isVisible() && overlap, section + ": " + a.getId() + " overlaps " + b.getId());
            }
            return null;
        });
    }

    static boolean checked(bctaradiobutton rb) throws Exception {
        return Fx.run(() -> rb._is_checked());
    }

    static int testId() throws Exception {
        return Fx.run(() -> main._testid);
    }

    @Test
    @Order(1)
    void testDetailsAreSavedWithUnitsPressureAndCompartmentSizes() throws Exception {
        // A tall page (the designer script places the rows only below 730): the layout file's rows stand apart.
        assertTrue(Fx.run(() -> page()._navmiddlepanel.getHeight()) > 730);
        // The page must be taller than 730 before the layout check is meaningful, since the rows
        // are placed only below that height.
        for (String section : new String[] {"testpanel", "panel1", "panel5", "panel4", "panel2", "panel3"}) rowsApart(section);
        testdetailsview td = details();
        assertEquals("Test 1", selected(td._testcb));
        assertEquals("ATTMA TSL1", selected(td._teststandardcb));
        assertTrue(checked(td._singlefanrb));
        // plain joins the label's text nodes, so the superscripts read inline in the compared
        // string.
        assertEquals("m3.h-1.m-2 @50Pa", Fx.run(() -> plain(td._bblabel1)));
        // A compartment made on Setup before its sizes were known.
        sql("INSERT INTO compartments (testID, compartmentID, desc, storey, height, envelope, active) VALUES (?, 1, 'Whole house', 0, 0, 0, 1)", testId());

        Fx.type("reportreftxt", "R-100");
        choose(td._buildingusecb, "Dwelling");
        choose(td._testtypecb, "Air permeability");
        choose(td._areatestedcb, "Whole building");
        choose(td._teststandardcb, "ATTMA TSL2");
        choose(td._heatingtypecb, "Gas boiler");
        choose(td._ventilationtypecb, "MVHR");
        choose(td._buildingtypecb, "Detached house");
        choose(td._constructiontypecb, "Timber frame");
        Fx.type("airpermtargettxt", "5");
        Fx.type("airchangesperhourtxt", "3");
        choose(td._atbpcb, "25");
        choose(td._somcb, "Imperial");
        // Choosing Imperial and 25 Pa rewrites both unit labels before anything is saved.
        assertEquals("ft3.min-1.ft-2 @25Pa", Fx.run(() -> plain(td._bblabel1)));
        assertEquals("ft3.min-1.ft-3 @25Pa", Fx.run(() -> plain(td._bblabel2)));
        click(Fx.run(() -> td._multifanrb._rb.getObject()));
        assertTrue(checked(td._multifanrb));
        assertFalse(checked(td._singlefanrb));
        click(Fx.run(() -> td._savebt.getObject()));

        // The choices are stored as lookup ids; the literal values are those the synced lists
        // give.
        assertEquals("R-100|141|191|181|102|1211|1112|1411|1312|5.0|3.0|25|1", value(
                "SELECT reportRef||'|'||buildingUseID||'|'||testTypeID||'|'||areaTestedID||'|'||testStandardID||'|'||heatingTypeID||'|'||ventilationTypeID||'|'||buildingTypeID||'|'||constructionTypeID||'|'||airPermTarget||'|'||airChangesPerHour||'|'||AtBP||'|'||multiFan FROM tests WHERE rowid = ?", testId()));
        // count returns the plot's SOM value here, and Imperial must be stored as 2.
        assertEquals(2, count("SELECT SOM FROM plots WHERE rowid = ?", plotId));
        // The compartment inserted with zero sizes takes storey 2, height 6 and envelope 250 from
        // the plot values typed in setUp, giving '2.0|6.0|250.0'.
        assertEquals("2.0|6.0|250.0", value("SELECT storey||'|'||height||'|'||envelope FROM compartments WHERE testID = ?", testId()));
        assertFalse(Fx.run(() -> td._savebt.getVisible()));

        // The plot's units follow: its page now shows feet.
        click(Fx.run(() -> td._setupbackbt.getObject()));
        // Going back shows the plot page's area, volume and length labels in feet.
        assertEquals("ft\u00b2|ft\u00b3|ft", Fx.run(() -> page()._plotpage._som2lb.getText() + "|" + page()._plotpage._som3lb.getText() + "|" + page()._plotpage._som4lb.getText()));
        click(Fx.run(() -> page()._plotpage._setupforwardbt.getObject()));
        assertEquals("Imperial", selected(details()._somcb));
        assertEquals("25", selected(details()._atbpcb));
    }

    /** The text a BBLabel shows (its superscripts run on in the same line). */
    static String plain(bblabel l) {
        // Walks the label's node tree depth first and appends the string of each Text node in
        // order.
        StringBuilder s = new StringBuilder();
        texts((javafx.scene.Node) l._mbase.getObject(), s);
        return s.toString();
    }

    static void texts(javafx.scene.Node n, StringBuilder s) {
        if (n instanceof javafx.scene.text.Text t) s.append(t.getText());
        if (n instanceof javafx.scene.Parent p) for (javafx.scene.Node c : p.getChildrenUnmodifiable()) texts(c, s);
    }

    @Test
    @Order(2)
    void singleFanIsRefusedWhileACompartmentHasSeveralFans() throws Exception {
        testdetailsview td = details();
        assertTrue(checked(td._multifanrb));
        // count yields the first matching compartment rowid of this test, which the fan rows below
        // are attached to.
        int compartment = count("SELECT rowid FROM compartments WHERE testID = ?", testId());
        sql("INSERT INTO equipmentLocations (testID, compartmentID, equipmentLocationTypeID, desc, active) VALUES (?, ?, 1, 'Front door', 1)", testId(), compartment);
        sql("INSERT INTO equipmentLocations (testID, compartmentID, equipmentLocationTypeID, desc, active) VALUES (?, ?, 1, 'Back door', 1)", testId(), compartment);

        // Two active fans in one compartment make single fan refused, and multi fan stays checked.
        click(Fx.run(() -> td._singlefanrb._rb.getObject()));
        assertTrue(Fx.answer("OK").contains("Please remove these before changing back to a single fan setup."));
        assertTrue(checked(td._multifanrb));
        assertFalse(checked(td._singlefanrb));

        // With one fan left the switch back is allowed.
        sql("UPDATE equipmentLocations SET active = 0 WHERE desc = 'Back door' AND testID = ?", testId());
        // With the back door inactive only one fan remains, so the switch succeeds and the save
        // stores multiFan 0.
        click(Fx.run(() -> td._singlefanrb._rb.getObject()));
        assertTrue(checked(td._singlefanrb));
        assertFalse(checked(td._multifanrb));
        click(Fx.run(() -> td._savebt.getObject()));
        assertEquals(0, count("SELECT multiFan FROM tests WHERE rowid = ?", testId()));

        // A user whose testing level is 1 cannot choose multi fan.
        sql("UPDATE users SET testingLevel = 1 WHERE userID = ?", Fx.run(() -> main._userid));
        // The page is reopened after the testing level is lowered, and the multi fan click must
        // then leave single fan checked.
        Portal.open("Test Details");
        testdetailsview again = details();
        click(Fx.run(() -> again._multifanrb._rb.getObject()));
        assertFalse(checked(again._multifanrb));
        assertTrue(checked(again._singlefanrb));
        // Sets the level back to 3 so that later tests start from the setUp user's state.
        sql("UPDATE users SET testingLevel = 3 WHERE userID = ?", Fx.run(() -> main._userid));
    }

    @Test
    @Order(3)
    void newTestCopiesTheCurrentOneRenameRefusesEmptyOrTakenNamesAndSwitchingMovesCurrent() throws Exception {
        int first = testId();
        // The first test has been run: direction and results are set.
        sql("UPDATE tests SET testDirectionID = 1, q50 = 812.5, ap50 = 3.2, n50 = 2.7 WHERE rowid = ?", first);
        // The new test takes the user's default direction (Pressurise), not the old test's.
        sql("UPDATE users SET defaultTestDirection = 2 WHERE userID = ?", Fx.run(() -> main._userid));
        // The page is reopened after the default direction changes, before the new test is made.
        Portal.open("Test Details");
        testdetailsview before = details();
        click(Fx.run(() -> before._createnewtestbt.getObject()));

        int second = testId();
        assertNotEquals(first, second);
        // The new test copies the reference, standard and pressure from the current test and takes
        // direction 2 from the user default. Its results are NULL, shown as '-', and it is marked
        // current and a retest.
        assertEquals("Test 2|1|1|R-100|102|25|2|-|-|-", value(
                "SELECT desc||'|'||current||'|'||retest||'|'||reportRef||'|'||testStandardID||'|'||AtBP||'|'||IFNULL(testDirectionID,'-')||'|'||IFNULL(q50,'-')||'|'||IFNULL(ap50,'-')||'|'||IFNULL(n50,'-') FROM tests WHERE rowid = ?", second));
        assertEquals(0, count("SELECT current FROM tests WHERE rowid = ?", first));
        // The active compartment is copied to the new test with its saved storey.
        assertEquals("Whole house|2.0", value("SELECT desc||'|'||storey FROM compartments WHERE testID = ? AND active = 1", second));
        assertEquals("Test 2", selected(details()._testcb));

        // Rename: an empty name and a name of another test of the plot are refused.
        testdetailsview td = details();
        click(Fx.run(() -> td._renametestbt.getObject()));
        assertEquals("Rename Test", Fx.run(() -> td._mainrequesttitle.getText()));
        // Saving with an empty name keeps the dialog open and shows the invalid-name message.
        click(Fx.run(() -> td._mainrequestsavebt.getObject()));
        assertEquals("Please enter a valid test name.", Fx.run(() -> td._mainrequestmsglb.getText()));
        // 'test 1' differs from 'Test 1' only in case, yet it is refused, so the name check
        // ignores case.
        Fx.type("mainrequestsingletxt", "test 1");
        click(Fx.run(() -> td._mainrequestsavebt.getObject()));
        assertEquals("Test name already exists.", Fx.run(() -> td._mainrequestmsglb.getText()));
        // Neither refused attempt changed the stored name.
        assertEquals("Test 2", value("SELECT desc FROM tests WHERE rowid = ?", second));
        Fx.type("mainrequestsingletxt", "Retest A");
        click(Fx.run(() -> td._mainrequestsavebt.getObject()));
        assertFalse(Fx.run(() -> td._mainrequestblockpanel.getVisible()));
        assertEquals("Retest A", value("SELECT desc FROM tests WHERE rowid = ?", second));
        assertEquals("Retest A", selected(td._testcb));

        // Switching with the dropdown offers to save the pending change first, then makes the chosen
        // test the plot's current one.
        Fx.type("reportreftxt", "R-101");
        choose(td._testcb, "Test 1");
        // Answering Yes saves R-101 to the second test before switching, and the first test then
        // becomes current with '1|0'.
        assertTrue(Fx.answer("Yes").contains("Do you want to save changes before changing to a different test?"));
        assertEquals("R-101", value("SELECT reportRef FROM tests WHERE rowid = ?", second));
        assertEquals(first, testId());
        assertEquals("1|0", value("SELECT (SELECT current FROM tests WHERE rowid = ?)||'|'||(SELECT current FROM tests WHERE rowid = ?)", first, second));
        assertEquals("Test 1", selected(details()._testcb));
        testdetailsview after = details();
        // The field shows the first test's own R-100, so the switch reloaded the form rather than
        // keeping the saved edit.
        assertEquals("R-100", Fx.run(() -> after._reportreftxt._gettext()));
    }
}
