package b4j.example;

import static b4j.example.PageSteps.*;
import static b4j.example.ReadingSteps.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import anywheresoftware.b4j.objects.ViewSupport;
import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Job 29 on the Pre-Test and Post-Test pages of a test made through the Equipment (kits ticked), Site,
 * Plot, Test Details, Setup, Preparation and Deviations pages after user A1001 is imported and synced
 * from the portal stand-in: the rows per compartment and once per test, values and locations saved
 * as typed, the instrument dropdown, Plus and Trash, the post-test copy of the pre-test rows, and the
 * imperial unit labels.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PretestTest {
    static int testId;

    @BeforeAll
    static void setUp() throws Exception {
        Portal.firstSync();
        testId = newTestOnPreTestPage("Pretest Road");
    }

    static pretestview pt() throws Exception {
        return Fx.run(() -> page()._pretestview);
    }

    /** A person typing into a row's text field (the n-th text field of the row). */
    static void typeInRow(customlistview clv, int row, int field, String text) throws Exception {
        Node tf = row(clv, row).stream().filter(n -> n instanceof TextField).skip(field).findFirst().orElseThrow();
        Fx.run(() -> {
            ((TextField) tf).requestFocus();
            ((TextField) tf).setText(text);
            return null;
        });
        Fx.idle();
    }

    /** The instrument dropdown of a row. */
    static b4xcombobox combo(customlistview clv, int row) throws Exception {
        Pane cb = (Pane) row(clv, row).stream().filter(n -> n.getClass() == Pane.class).findFirst().orElseThrow();
        return Fx.run(() -> (b4xcombobox) ViewSupport.getTag(cb.getChildren().get(0)));
    }

    static String values(int type) throws Exception {
        return String.valueOf(value("SELECT group_concat(V.value, ',') FROM readings R JOIN valueItem V ON V.readingID = R.rowid"
                + " WHERE R.testID = ? AND R.readingTypeID = ? AND R.active = 1 AND V.value <> ''", testId, type));
    }

    @Test
    @Order(1)
    void conditionsBeforeAndAfterTheTestAsAPersonEntersThem() throws Exception {
        pretestview p = pt();
        // One compartment: one internal and one external row with the user's default locations,
        // one barometric pressure row and one wind row, the instruments of the ticked kits chosen.
        assertEquals(List.of(List.of("Whole house", "Pane", "[]", "\u00b0C", "\uf1f8", "\uf067", "[Hallway]")), rows(p._internaltemperatureclv));
        assertEquals("[Front garden]", rows(p._externaltemperatureclv).get(0).get(6));
        assertEquals(List.of("hPa", "Barometric Pressure", "Pane", "[]"), rows(p._barometricpressureclv).get(0));
        assertEquals(List.of("m/s", "Wind Speed", "Pane", "[]"), rows(p._windspeedclv).get(0));
        assertEquals("Thermometer", selected(combo(p._internaltemperatureclv, 0)));
        assertEquals("Barometer", selected(combo(p._barometricpressureclv, 0)));
        assertEquals("Anemometer", selected(combo(p._windspeedclv, 0)));

        typeInRow(p._internaltemperatureclv, 0, 0, "20");
        typeInRow(p._internaltemperatureclv, 0, 1, "Living room");
        typeInRow(p._externaltemperatureclv, 0, 0, "10");
        typeInRow(p._barometricpressureclv, 0, 0, "1013.25");
        typeInRow(p._windspeedclv, 0, 0, "3.5");
        shot("pretest-entered");
        assertEquals("20.0", values(1));
        assertEquals("10.0", values(3));
        assertEquals("1013.25", values(9));
        assertEquals("3.5", values(11));
        assertEquals("Living room", value("SELECT locationDesc FROM readings WHERE testID = ? AND readingTypeID = 1 AND active = 1", testId));
        // A changed value updates the same valueItem row.
        typeInRow(p._internaltemperatureclv, 0, 0, "21");
        assertEquals("21.0", values(1));
        assertEquals(1, count("SELECT COUNT(*) FROM valueItem V JOIN readings R ON V.readingID = R.rowid WHERE R.testID = ? AND R.readingTypeID = 1", testId));

        // Each choice in the dropdown is stored on the reading at once.
        b4xcombobox ext = combo(p._externaltemperatureclv, 0);
        assertTrue(items(ext).contains("--Select--"), items(ext).toString());
        choose(ext, "--Select--");
        assertEquals(0, count("SELECT IFNULL(equipmentItemID, 0) FROM readings WHERE testID = ? AND readingTypeID = 3 AND active = 1", testId));
        choose(ext, "Thermometer");
        assertEquals(801, count("SELECT equipmentItemID FROM readings WHERE testID = ? AND readingTypeID = 3 AND active = 1", testId));

        // Plus adds a second internal row; its Trash asks, and Yes deactivates it.
        click(row(p._internaltemperatureclv, 0).get(5));
        assertEquals(2, Fx.run(() -> p._internaltemperatureclv._getsize()));
        typeInRow(p._internaltemperatureclv, 1, 0, "19");
        shot("pretest-plus");
        click(row(p._internaltemperatureclv, 1).get(4));
        assertEquals("Are you sure you want to delete the Whole house line?", dialog("Yes"));
        assertEquals(1, Fx.run(() -> p._internaltemperatureclv._getsize()));
        assertEquals("21.0", values(1));
        assertEquals(1, count("SELECT COUNT(*) FROM readings WHERE testID = ? AND readingTypeID = 1 AND active = 0", testId));

        // Next leads to Pre-ZFP; the Post-Test page starts with copies of the pre-test temperature rows.
        click(Fx.run(() -> p._setupforwardbt.getObject()));
        assertEquals("Pre-ZFP", Fx.run(() -> page()._current_tab));
        Portal.open("Post-Test");
        pretestview post = pt();
        assertTrue(Fx.run(() -> post._is_posttest));
        shot("posttest-copied");
        assertEquals(List.of("Whole house", "Pane", "[]", "\u00b0C", "\uf1f8", "\uf067", "[Living room]"), rows(post._internaltemperatureclv).get(0));
        assertEquals("Thermometer", selected(combo(post._externaltemperatureclv, 0)));
        typeInRow(post._internaltemperatureclv, 0, 0, "20");
        typeInRow(post._externaltemperatureclv, 0, 0, "10");
        typeInRow(post._barometricpressureclv, 0, 0, "1013.25");
        assertEquals("20.0", values(2));
        assertEquals("10.0", values(4));
        assertEquals("1013.25", values(10));
        assertEquals(1, count("SELECT COUNT(*) FROM readings WHERE testID = ? AND readingTypeID = 2 AND active = 1", testId));
        // Back leads to Post-ZFP, Next to Results.
        click(Fx.run(() -> post._setupbackbt.getObject()));
        assertEquals("Post-ZFP", Fx.run(() -> page()._current_tab));
    }

    @Test
    @Order(2)
    void imperialUnitsLabelTemperatureAndWind() throws Exception {
        Fx.run(() -> main._unitsystem = 2);
        try {
            Portal.open("Pre-Test");
            pretestview p = pt();
            assertEquals("\u00b0F", rows(p._internaltemperatureclv).get(0).get(3));
            assertEquals("\u00b0F", rows(p._externaltemperatureclv).get(0).get(3));
            assertEquals("ft/s", rows(p._windspeedclv).get(0).get(0));
            assertEquals("hPa", rows(p._barometricpressureclv).get(0).get(0));
            // The values show as they were typed, read back from valueItem.
            assertEquals("[21]", rows(p._internaltemperatureclv).get(0).get(2));
            shot("pretest-imperial");
        } finally {
            Fx.run(() -> main._unitsystem = 1);
        }
    }
}
