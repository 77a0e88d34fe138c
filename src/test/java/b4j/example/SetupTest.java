/*
 * Drives the Setup page of a test made through the Site, Plot and Test Details pages, with tests
 * in @Order order on one shared database. testId is set in setUp, and the first test replaces it
 * with a second test that the others keep using. reopen rebuilds Setup by going back and forward,
 * which is how stored values are checked on a fresh build. rows, rowid and typeInto work on the
 * multi-fan lists through each row node's tag map. values and the PageSteps query helpers read the
 * database after each UI step.
 */
package b4j.example;

import static b4j.example.PageSteps.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Jobs 23-26 on the Setup page of a test made through the Site, Plot and Test Details pages, after
 * user A1001 is imported and synced from the portal stand-in: the test direction and the sign of the
 * stored building pressures, compartments and equipment locations (single- and multi-fan), the tube
 * diagram, and setup photos.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SetupTest {
    /**
     * Rowid of the test that every job reads and writes.
     */
    static int testId;

    @BeforeAll
    static void setUp() throws Exception {
        Portal.firstSync();
        testId = newTestOnSetupPage("Setup Street");
    }

    static setupview setup() throws Exception {
        return Fx.run(() -> page()._setuppage);
    }

    /** Back to Test Details and Next again: the Setup page built anew. */
    static setupview reopen() throws Exception {
        setupview s = setup();
        // Back then forward on Test Details rebuilds the Setup page.
        click(Fx.run(() -> s._setupbackbt.getObject()));
        assertEquals("Test Details", Fx.run(() -> page()._current_tab));
        click(Fx.run(() -> page()._testdetailspage._setupforwardbt.getObject()));
        assertEquals("Setup", Fx.run(() -> page()._current_tab));
        // The page object is fetched again after the rebuild rather than reusing s.
        return setup();
    }

    /** The views of a multi-fan list whose tag map has this name, in row order. */
    static List<Node> rows(Object scrollView, String name) throws Exception {
        return Fx.run(() -> {
            javafx.scene.control.ScrollPane sp = (javafx.scene.control.ScrollPane) scrollView;
            List<Node> found = new ArrayList<>();
            for (Node n : ((javafx.scene.Parent) sp.getContent()).getChildrenUnmodifiable()) {
                // Rows are children of the scroll pane's content whose user data is a map with a
                // "name" entry.
                if (n.getUserData() instanceof Map<?, ?> m && name.equals(m.get("name"))) found.add(n);
            }
            // Sorting by layoutY puts the result in screen order whatever the child order is.
            found.sort((a, b) -> Double.compare(a.getLayoutY(), b.getLayoutY()));
            return found;
        });
    }

    static int rowid(Node n) {
        // The tag map's "rowid" is read as any Number, so Integer and Long both work.
        return ((Number) ((Map<?, ?>) n.getUserData()).get("rowid")).intValue();
    }

    /** A person typing into a text field of a built row. */
    static void typeInto(Node field, String text) throws Exception {
        Fx.run(() -> {
            ((TextField) field).requestFocus();
            ((TextField) field).setText(text);
            return null;
        });
        // Lets any save triggered by the edit run before the database is read.
        Fx.idle();
    }

    static String values() throws Exception {
        // Joins the values of all the test's type-7 readings with "|" in valueItem rowid order,
        // showing SQL NULL as the word NULL. For example, the stored 12.5, -12.5 and NULL read
        // "-12.5|-12.5|NULL" after Depressurise.
        return String.valueOf(value("SELECT GROUP_CONCAT(IFNULL(VI.value,'NULL'), '|') FROM (SELECT V.value FROM valueItem V JOIN readings R ON R.rowid = V.readingID WHERE R.testID = ? AND R.readingTypeID = 7 ORDER BY V.rowid) VI", testId));
    }

    @Test
    @Order(1)
    void directionIsStoredAndSetsTheSignOfTheBuildingPressures() throws Exception {
        // The user's default direction is preselected while the test has none.
        sql("UPDATE users SET defaultTestDirection = 2 WHERE userID = ?", Portal.USER_ID);
        setupview s = reopen();
        // Index 0 is the placeholder, and testDirectionID later equals the index of the choice: 1
        // for Depressurise, 2 for Pressurise.
        assertEquals(List.of("--Please select--", "Depressurise", "Pressurise"), items(s._testdirectioncb));
        assertEquals("Pressurise", selected(s._testdirectioncb));

        // Building pressures (reading type 7) already stored for the test, and one reading without values.
        sql("INSERT INTO readings (testID, compartmentID, readingTypeID, active) VALUES (?, 1, 7, 1)", testId);
        // MAX(rowid) is the reading just inserted.
        int reading = count("SELECT MAX(rowid) FROM readings");
        sql("INSERT INTO valueItem (readingID, value) VALUES (?, '12.5'), (?, '-12.5'), (?, NULL)", reading, reading, reading);
        // Adds a second type-7 reading with no values, and a type-1 reading with 20.5 that must be
        // left alone.
        sql("INSERT INTO readings (testID, compartmentID, readingTypeID, active) VALUES (?, 1, 7, 1)", testId);
        sql("INSERT INTO readings (testID, compartmentID, readingTypeID, active) VALUES (?, 1, 1, 1)", testId);
        sql("INSERT INTO valueItem (readingID, value) VALUES (?, '20.5')", count("SELECT MAX(rowid) FROM readings"));

        choose(s._testdirectioncb, "Depressurise");
        assertEquals(1, count("SELECT testDirectionID FROM tests WHERE rowid = ?", testId));
        // Depressurise makes every stored building pressure negative: 12.5 becomes -12.5, -12.5
        // stays, and NULL stays NULL.
        assertEquals("-12.5|-12.5|NULL", values());
        choose(s._testdirectioncb, "Pressurise");
        assertEquals(2, count("SELECT testDirectionID FROM tests WHERE rowid = ?", testId));
        // Pressurise makes them positive in the same way.
        assertEquals("12.5|12.5|NULL", values());
        assertEquals("20.5", String.valueOf(value("SELECT value FROM valueItem WHERE readingID = (SELECT MAX(rowid) FROM readings)")));
        // The direction changes logged no error for the Setup module.
        assertEquals(0, count("SELECT COUNT(*) FROM errorLog WHERE moduleName = 'setupView'"));

        // The stored direction wins over the default when the page is built again.
        sql("UPDATE users SET defaultTestDirection = 1 WHERE userID = ?", Portal.USER_ID);
        // The default is now 1 (Depressurise), but the stored 2 is shown.
        assertEquals("Pressurise", selected(reopen()._testdirectioncb));

        // A new test holds the default direction that Setup shows (the later jobs use this test).
        testId = newTestOnSetupPage("Second Street");
        assertEquals("Depressurise", selected(setup()._testdirectioncb));
        // With the default now 1, the new test shows Depressurise and has 1 stored as soon as
        // Setup is built.
        assertEquals(1, count("SELECT testDirectionID FROM tests WHERE rowid = ?", testId));
    }

    @Test
    @Order(2)
    void singleFanTestGetsACompartmentWhoseFieldsAreSavedAtEachEdit() throws Exception {
        setupview s = setup();
        assertFalse(Fx.run(() -> s._is_multi_fan));
        assertEquals(1, count("SELECT COUNT(*) FROM compartments WHERE testID = ? AND active = 1", testId));
        // A single-fan test starts with one active compartment and three equipment locations of
        // types 1, 2 and 3.
        assertEquals("1|2|3", String.valueOf(value("SELECT GROUP_CONCAT(equipmentLocationTypeID, '|') FROM (SELECT equipmentLocationTypeID FROM equipmentLocations WHERE testID = ? AND active = 1 ORDER BY equipmentLocationTypeID)", testId)));
        assertEquals(String.valueOf(value("SELECT desc FROM compartments WHERE testID = ?", testId)), Fx.run(() -> s._sf_areatestedtxt.getText()));
        assertEquals(String.valueOf(value("SELECT desc FROM equipmentLocations WHERE testID = ? AND equipmentLocationTypeID = 1", testId)),
                Fx.run(() -> s._sf_fanlocationtxt.getText()));

        // Each typed field is saved straight away, with no Save step.
        Fx.type("sf_areatestedtxt", "Ground floor flat");
        Fx.type("sf_fanlocationtxt", "Back door");
        Fx.type("sf_internaltubelocationtxt", "Living room");
        Fx.type("sf_externaltubelocationtxt", "Garden, north side");
        assertEquals("Ground floor flat", value("SELECT desc FROM compartments WHERE testID = ? AND active = 1", testId));
        // Ordered by location type, the values show that type 1 is the fan, 2 the internal tube
        // and 3 the external tube.
        assertEquals("Back door|Living room|Garden, north side", String.valueOf(value(
                "SELECT GROUP_CONCAT(desc, '|') FROM (SELECT desc FROM equipmentLocations WHERE testID = ? AND active = 1 ORDER BY equipmentLocationTypeID)", testId)));
        // The values are there when the page is built again.
        setupview again = reopen();
        assertEquals("Back door", Fx.run(() -> again._sf_fanlocationtxt.getText()));
    }

    @Test
    @Order(3)
    void multiFanAddsAndRemovesCompartmentsAndFansButNeverTheLast() throws Exception {
        // Makes the test multi-fan under test standard 101, so the reopened page builds the
        // multi-fan lists.
        sql("UPDATE tests SET multiFan = 1, testStandardID = 101 WHERE rowid = ?", testId);
        setupview s = reopen();
        assertTrue(Fx.run(() -> s._is_multi_fan));
        Object compartments = Fx.run(() -> s._compartmentssv.getObject());
        Object fans = Fx.run(() -> s._fansv.getObject());
        Node storey = rows(compartments, "compartmentStorey").get(0);
        int compartment = rowid(storey);

        // Storey and height edits are saved and re-evaluate the pressure equalisation check
        // (ATTMA TSL1: from 4 storeys or 12 m).
        typeInto(storey, "5");
        // Storey 5 is stored as 5.0 and needs the check (1); storey 2 then clears it (0); height
        // 12.5 sets it again.
        assertEquals("5.0|1", String.valueOf(value("SELECT storey||'|'||pressureEqualisationCheckRequired FROM compartments WHERE rowid = ?", compartment)));
        typeInto(storey, "2");
        assertEquals("2.0|0", String.valueOf(value("SELECT storey||'|'||pressureEqualisationCheckRequired FROM compartments WHERE rowid = ?", compartment)));
        typeInto(rows(compartments, "compartmentHeight").get(0), "12.5");
        assertEquals("12.5|1", String.valueOf(value("SELECT height||'|'||pressureEqualisationCheckRequired FROM compartments WHERE rowid = ?", compartment)));
        typeInto(rows(compartments, "compartmentEnvelope").get(0), "310.5");
        typeInto(rows(compartments, "compartmentName").get(0), "North wing");
        assertEquals("North wing|310.5", String.valueOf(value("SELECT desc||'|'||envelope FROM compartments WHERE rowid = ?", compartment)));
        Node fanLabel = rows(fans, "compartmentLB").get(0);
        // The fan list labels each fan with its compartment's name.
        assertEquals("North wing", Fx.run(() -> ((Label) fanLabel).getText()));
        Node fanLocation = rows(fans, "location").get(0);
        typeInto(fanLocation, "Front door");
        assertEquals("Front door", value("SELECT desc FROM equipmentLocations WHERE rowid = ?", rowid(fanLocation)));

        // Plus on a compartment adds one with its three locations; Plus on a fan location adds a fan.
        click(rows(compartments, "compartmentPlus").get(0));
        // One compartment plus brings the active compartments to 2 and the locations to 6, three
        // per compartment.
        assertEquals(2, count("SELECT COUNT(*) FROM compartments WHERE testID = ? AND active = 1", testId));
        assertEquals(6, count("SELECT COUNT(*) FROM equipmentLocations WHERE testID = ? AND active = 1", testId));
        assertEquals(2, rows(compartments, "compartmentName").size());
        assertEquals(2, rows(fans, "location").size());
        click(rows(fans, "locationPlus").get(0));
        // A fan plus adds a type-1 location to the same compartment, giving 2 fans there and 3 fan
        // rows in all.
        assertEquals(2, count("SELECT COUNT(*) FROM equipmentLocations WHERE compartmentID = ? AND equipmentLocationTypeID = 1 AND active = 1", compartment));
        assertEquals(3, rows(fans, "location").size());

        // Trash asks first, then deactivates; the last fan of a compartment is refused.
        List<Node> trash = rows(fans, "locationTrash");
        // The second fan's rowid is read from its trash icon's tag map.
        int secondFan = rowid(trash.get(1));
        click(trash.get(1));
        assertTrue(dialog("Yes").contains("Are you sure you want to delete the fan location 'Front door' for the compartment 'North wing'?"));
        // Yes confirms, and the fan is deactivated (active 0) rather than removed.
        assertEquals(0, count("SELECT active FROM equipmentLocations WHERE rowid = ?", secondFan));
        assertEquals(2, rows(fans, "location").size());
        click(rows(fans, "locationTrash").get(0));
        // The compartment's last fan is refused with an OK message and stays active.
        assertTrue(Fx.answer("OK").contains("You must have at least one fan location."));
        assertEquals(1, count("SELECT COUNT(*) FROM equipmentLocations WHERE compartmentID = ? AND equipmentLocationTypeID = 1 AND active = 1", compartment));

        // A compartment goes with its locations; the last one is refused.
        Node secondTrash = rows(compartments, "compartmentTrash").get(1);
        int second = rowid(secondTrash);
        click(secondTrash);
        assertTrue(dialog("Yes").contains("Are you sure you want to delete the compartment"));
        assertEquals(0, count("SELECT active FROM compartments WHERE rowid = ?", second));
        // Deleting a compartment deactivates it together with all its locations.
        assertEquals(0, count("SELECT COUNT(*) FROM equipmentLocations WHERE compartmentID = ? AND active = 1", second));
        assertEquals(1, rows(compartments, "compartmentName").size());
        click(rows(compartments, "compartmentTrash").get(0));
        // The last compartment is refused in the same way.
        assertTrue(Fx.answer("OK").contains("You must have at least one compartment."));
        assertEquals(1, count("SELECT COUNT(*) FROM compartments WHERE testID = ? AND active = 1", testId));
    }

    @Test
    @Order(4)
    void tubeDiagramNeedsADirectionAndShowsTheChosenModelsDiagram() throws Exception {
        setupview s = setup();
        choose(s._testdirectioncb, "--Please select--");
        click(Fx.run(() -> s._tubeimageopenbt.getObject()));
        // With no direction chosen the diagram button only warns, and the panel stays hidden.
        assertTrue(Fx.answer("OK").contains("Select test direction before clicking to see the tube setup diagram."));
        assertFalse(Fx.run(() -> s._tubeblockpanel.getVisible()));

        // The user works with kit 1 (chosen on the Equipment page): DG-1000, DG-8 and DM4.
        sql("INSERT INTO userKit (userID, kitID, schemeID) VALUES (?, 1, 1)", Portal.USER_ID);
        choose(s._testdirectioncb, "Depressurise");
        click(Fx.run(() -> s._tubeimageopenbt.getObject()));
        assertTrue(Fx.run(() -> s._tubeblockpanel.getVisible()));
        List<String> models = items(s._selectedmanometercb);
        // The model list is checked before anything is picked.
        assertEquals(4, models.size(), models.toString());
        // The DG-8 entry is found by substring, so its exact item text need not be known.
        String dg8 = models.stream().filter(m -> m.contains("DG-8")).findFirst().orElseThrow();
        choose(s._selectedmanometercb, dg8);
        // The choice is stored in the user's lastTubeImageID, and this DG-8 choice stores 1071.
        assertEquals(1071, count("SELECT lastTubeImageID FROM users WHERE userID = ?", Portal.USER_ID));
        assertFalse(Fx.run(() -> s._tubeimagelb.getObject().isVisible()));
        String url = Fx.run(() -> ((ImageView) ((javafx.scene.layout.Pane) s._tubeiv._mbase.getObject()).getChildren().get(0)).getImage().getUrl());
        // The diagram file follows the model and the direction: DG-8 with Depressurise gives
        // dg8_depressurised.png.
        assertTrue(url.endsWith("diagrams/dg8_depressurised.png"), url);
        click(Fx.run(() -> s._tubeimageclosebt.getObject()));
        assertFalse(Fx.run(() -> s._tubeblockpanel.getVisible()));

        // The last choice is preselected next time; the other direction shows its own diagram.
        choose(s._testdirectioncb, "Pressurise");
        click(Fx.run(() -> s._tubeimageopenbt.getObject()));
        // The DG-8 choice is preselected on reopening, and Pressurise switches the file to
        // dg8_pressurised.png.
        assertEquals(dg8, selected(s._selectedmanometercb));
        url = Fx.run(() -> ((ImageView) ((javafx.scene.layout.Pane) s._tubeiv._mbase.getObject()).getChildren().get(0)).getImage().getUrl());
        assertTrue(url.endsWith("diagrams/dg8_pressurised.png"), url);
        click(Fx.run(() -> s._tubeimageclosebt.getObject()));
    }

    @Test
    @Order(5)
    void setupPhotosDroppedOnThePreviewAreSavedNotedAndDeleted() throws Exception {
        setupview s = setup();
        // Before any photo is added, the camera text is black and the folder button shows.
        assertEquals(Color.BLACK, Fx.run(() -> ((javafx.scene.control.Labeled) s._setupcamerabt.getObject()).getTextFill()));
        assertTrue(Fx.run(() -> s._setupfolderbt.getVisible()));
        // The preview list as the camera and folder buttons open it for this test.
        Fx.run(() -> {
            s._ipl._imagepreviewtitlelb.setText("Setup Image Preview");
            s._ipl._show_for(testId);
            return null;
        });
        // Lets the list build before anything is dropped on it.
        Fx.idle();
        imagepreviewlist ipl = s._ipl;
        drop(Fx.run(() -> ipl._dt1._tablelayout.getObject()), image("fan.png", 0xff2266aa));
        // One image goes on the table and one on the add-new panel, and both become setup photos
        // (imageType 6) linked to the test and the user.
        drop(Fx.run(() -> ipl._addnewphotopanel.getObject()), image("tubes.png", 0xff22aa66));
        assertEquals(2, count("SELECT COUNT(*) FROM images WHERE imageType = 6 AND linkID = ? AND userID = ?", testId, Portal.USER_ID));
        int img = count("SELECT MIN(rowid) FROM images WHERE imageType = 6 AND linkID = ?", testId);
        // Each photo is written as its rowid plus ".png" under the iad folder of main._file_loc.
        assertTrue(new java.io.File(main._file_loc + "/iad", img + ".png").exists());

        // A note on the first photo turns its note icon green.
        click(icon(ipl, "EditNote_" + img));
        Fx.run(() -> {
            for (Node n : ((javafx.scene.layout.Pane) main._mainform.getRootPane().getObject()).lookupAll(".text-input")) {
                // The note field is found anywhere in the window by its visible "Notes" prompt.
                if (n instanceof javafx.scene.control.TextInputControl t && n.isVisible() && "Notes".equals(t.getPromptText())) t.setText("Fan in the front door");
            }
            return null;
        });
        // Save on the note dialog stores the text in imgNotes.
        dialog("Save");
        assertEquals("Fan in the front door", value("SELECT imgNotes FROM images WHERE rowid = ?", img));
        // The icon is looked up again after the save rather than reusing the node found before it.
        Node note = icon(ipl, "EditNote_" + img);
        assertEquals(Color.rgb(113, 171, 26), Fx.run(() -> ((Label) note).getTextFill()));

        // Delete asks first.
        int second = count("SELECT MAX(rowid) FROM images WHERE imageType = 6 AND linkID = ?", testId);
        click(icon(ipl, "Trash_" + second));
        assertTrue(dialog("Yes").contains("Are you sure you want to delete the selected image?"));
        // Yes removes the image row outright.
        assertEquals(0, count("SELECT COUNT(*) FROM images WHERE rowid = ?", second));

        // Closing the preview turns the camera green and hides the folder button.
        click(Fx.run(() -> ipl._imagepreviewclosebt.getObject()));
        // Closing hides the preview, changes the camera's text fill and hides the folder button.
        assertFalse(Fx.run(() -> ipl._baseview.getVisible()));
        assertEquals(Color.rgb(113, 171, 26), Fx.run(() -> ((javafx.scene.control.Labeled) s._setupcamerabt.getObject()).getTextFill()));
        assertFalse(Fx.run(() -> s._setupfolderbt.getVisible()));

        // With photos, the camera button opens the list of them.
        click(Fx.run(() -> s._setupcamerabt.getObject()));
        // Now that photos exist, the camera button opens the same preview list with its title.
        assertTrue(Fx.run(() -> ipl._baseview.getVisible()));
        assertEquals("Setup Image Preview", Fx.run(() -> ipl._imagepreviewtitlelb.getText()));
        click(Fx.run(() -> ipl._imagepreviewclosebt.getObject()));
    }

    /** The function icon of a preview row, by its tag "<event>_<image rowid>". */
    static Node icon(imagepreviewlist ipl, String tag) throws Exception {
        return Fx.run(() -> {
            Node found = null;
            for (Node n : ((javafx.scene.Parent) ipl._dt1._tablelayout.getObject()).lookupAll(".label")) {
                // If several labels carry the tag, the last one still in a scene wins, so labels
                // no longer in the scene graph are skipped.
                if (tag.equals(n.getUserData()) && n.getScene() != null) found = n;
            }
            if (found == null) throw new AssertionError("no icon " + tag);
            return found;
        });
    }
}
