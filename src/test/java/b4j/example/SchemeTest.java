/*
 * Checks which scheme the app picks from the user's row and what scheme 2 changes on screen. The
 * tests run in @Order order and share one database and UI, so each test starts from whatever the
 * one before it left. setUser rewrites columns of the user's row. schemeOnHome then revisits Home,
 * which makes the scheme be chosen again, and reads main._currentschemeid. syncTileFill reads the
 * sync tile's first background fill. Every read or write of app state goes through Fx.run.
 */
package b4j.example;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import javafx.scene.Node;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Job 3: the Air / Ventilation scheme chosen from the user's row (check_last_user_scheme) or the air label, and what scheme 2 shows. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SchemeTest {

    @BeforeAll
    static void setUp() throws Exception {
        // Runs once for the class, before the ordered tests.
        Portal.firstSync();
    }

    static void setUser(String columns) throws Exception {
        Fx.run(() -> {
            // The columns text is spliced into the SQL as given, so callers pass a ready SET list
            // such as "airShow = 1, ventilationShow = 0, lastSelectedSchemeID = 2".
            main._sql.ExecNonQuery("UPDATE users SET " + columns + " WHERE userID = " + Portal.USER_ID);
            return null;
        });
    }

    static int schemeOnHome() throws Exception {
        // Going Home again is what makes the scheme be chosen anew after setUser, so the value
        // read next reflects the new columns.
        HomeStartTest.goHome();
        return Fx.run(() -> main._currentschemeid);
    }

    static Object syncTileFill() throws Exception {
        return Fx.run(() -> {
            Pane tile = (Pane) b4xpages._mainpage()._homepage._panel1.getObject();
            // Returns null when the tile has no background; otherwise only the first fill is
            // compared.
            return tile.getBackground() == null ? null : tile.getBackground().getFills().get(0).getFill();
        });
    }

    @Test
    @Order(1)
    void ventilationSchemeColoursHomeAndShowsTheVentilationTabsAndDefaults() throws Exception {
        // Before any column is changed the scheme is 1, and the tile must not yet carry the
        // #43a047 fill that scheme 2 gives it.
        assertEquals(1, schemeOnHome());
        assertNotEquals(Color.web("#43a047"), syncTileFill());

        setUser("airShow = 1, ventilationShow = 1, lastSelectedSchemeID = 2");
        assertEquals(2, schemeOnHome());
        assertEquals(Color.web("#43a047"), syncTileFill());
        // Under scheme 2 the scheme switch panel stays hidden even though both schemes are shown
        // for the user.
        assertFalse(Fx.run(() -> ((Node) b4xpages._mainpage()._schemeswitchpanel.getObject()).isVisible()));

        Fx.click("panel3");
        assertEquals("User Settings", Fx.run(() -> b4xpages._mainpage()._current_tab));
        Fx.find("defaultventsettingspanel");
        // Finding defaultventsettingspanel shows the ventilation defaults are on the page, while
        // the general defaults panel is hidden.
        assertFalse(Fx.run(() -> b4xpages._mainpage()._usersettingspage._defaultsettingspanel.getVisible()));

        PageNavigationTest.clickTopTab("Equipment");
        assertEquals("Equipment", Fx.run(() -> b4xpages._mainpage()._current_tab));
        // Under scheme 2 the Equipment top bar lists exactly these two buttons, in this order.
        assertEquals(java.util.List.of("Powered Flow Hoods", "Vane Anemometers"), Fx.run(() -> {
            ArrayList<String> names = new ArrayList<>();
            for (module1._navtopbutton b : b4xpages._mainpage()._equipmentpage._equipment_navtopbuttons) names.add(b.Name);
            return names;
        }));
    }

    @Test
    @Order(2)
    void theUsersShownSchemesDecideAndTheAirLabelChoosesAir() throws Exception {
        // Only the shown schemes decide: air alone gives 1 despite lastSelectedSchemeID 2, and
        // ventilation alone gives 2 despite 1. With both shown, a lastSelectedSchemeID of 0 falls
        // back to 1.
        setUser("airShow = 1, ventilationShow = 0, lastSelectedSchemeID = 2");
        assertEquals(1, schemeOnHome());
        setUser("airShow = 0, ventilationShow = 1, lastSelectedSchemeID = 1");
        assertEquals(2, schemeOnHome());
        setUser("airShow = 1, ventilationShow = 1, lastSelectedSchemeID = 0");
        assertEquals(1, schemeOnHome());

        setUser("airShow = 1, ventilationShow = 1, lastSelectedSchemeID = 2");
        assertEquals(2, schemeOnHome());
        Fx.run(() -> {
            Node air = ((Pane) main._mainform.getRootPane().getObject()).lookup("#airlb");
            // This is a synthetic single primary click at (1,1) with the primary button down and
            // stillSincePress true, so it counts as a click on the air label.
            air.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 1, 1, 1, 1, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, true, false, true, null));
            return null;
        });
        // Lets the handlers queued by the click finish before the state is read.
        Fx.idle();
        assertEquals(1, (int) Fx.run(() -> main._currentschemeid));
        // The air choice is saved: lastSelectedSchemeID in the user's row reads back as the text
        // "1".
        assertEquals("1", Fx.run(() -> main._sql.ExecQuerySingleResult("SELECT lastSelectedSchemeID FROM users WHERE userID = " + Portal.USER_ID)));
        assertEquals("Home", Fx.run(() -> b4xpages._mainpage()._current_tab));
        assertNotEquals(Color.web("#43a047"), syncTileFill());
    }
}
