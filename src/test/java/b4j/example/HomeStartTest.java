/*
 * Runs ordered JUnit tests on the Home page of the running program: a fresh start where only Setup
 * is usable, the state after the first sync, and how tiles and the two notice strips react to rows
 * written straight into the database. The helpers read each tile's tag, run SQL through main._sql
 * on the JavaFX thread, and press the page bar's home button so Home redraws from the current
 * data. Each test builds on what the one before left behind (the synced user, the restored codes
 * and allowSiteCreation), so @Order fixes the sequence and no test is meant to run alone.
 */
package b4j.example;

import static org.junit.jupiter.api.Assertions.*;

import anywheresoftware.b4a.keywords.Common;
import java.io.File;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.Pane;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Job 1: the program's start, Home's tiles and the notices, on a fresh data folder and after a user's first sync. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HomeStartTest {

    static homeview home() throws Exception {
        return b4xpages._mainpage()._homepage;
    }

    /** Which tiles take a click: Sync, New Site, Setup, Search, Standalone Plot. */
    static String enabledTiles() throws Exception {
        return Fx.run(() -> {
            homeview h = home();
            StringBuilder s = new StringBuilder();
            // A tile counts as enabled only when its panel's tag is Boolean.TRUE; a null tag or
            // any other value counts as greyed. The tags and names arrays must stay in the same
            // order.
            Object[] tags = {h._panel1.getTag(), h._panel2.getTag(), h._panel3.getTag(), h._panel4.getTag(), h._panel5.getTag()};
            String[] names = {"Sync", "New Site", "Setup", "Search", "Standalone Plot"};
            for (int i = 0; i < tags.length; i++) {
                // The separator goes in only after the first match, so tags true, false, true,
                // false, false give "Sync,Setup", and no enabled tile gives "".
                if (Boolean.TRUE.equals(tags[i])) s.append(s.length() == 0 ? "" : ",").append(names[i]);
            }
            return s.toString();
        });
    }

    static void sql(String statement, Object... args) throws Exception {
        // The statement runs in the JavaFX thread's turn, between the program's own events. The
        // varargs become the list of values bound to the ? placeholders in order.
        Fx.run(() -> {
            main._sql.ExecNonQuery2(statement, Common.ArrayToList(args));
            return null;
        });
    }

    /** The home button of the page bar, as a person presses it. */
    static void goHome() throws Exception {
        // The button is looked up first, outside the run, because find throws when it is not
        // showing. fire() sets off its action as a press would, and idle() lets Home redraw before
        // the caller reads it.
        Button home = (Button) Fx.find("navbottomhomebt");
        Fx.run(() -> {
            home.fire();
            return null;
        });
        Fx.idle();
    }

    /** The message strip's text (usermsg1sv or usermsg2sv), or null when the strip is hidden. */
    static String strip(String id) throws Exception {
        return Fx.run(() -> {
            // The strip is looked up from the main form's root. Its text is read from the first
            // child of its content pane, so a different layout inside the strip fails here with a
            // cast or index error.
            ScrollPane sv = (ScrollPane) ((Pane) main._mainform.getRootPane().getObject()).lookup("#" + id);
            if (!sv.isVisible()) return null;
            return ((Label) ((Pane) sv.getContent()).getChildren().get(0)).getText();
        });
    }

    @Test
    @Order(1)
    void freshStartOpensHomeWithOnlySetupEnabled() throws Exception {
        // The checks that follow expect a bcta folder under the temporary user.home that holds the
        // database and the iad and diagrams folders.
        Portal.startProgram();
        File data = new File(System.getProperty("user.home"), "bcta");
        assertTrue(new File(data, "attma.db").isFile());
        assertTrue(new File(data, "iad").isDirectory());
        assertTrue(new File(data, "diagrams").isDirectory());
        assertEquals("Home", Fx.run(() -> b4xpages._mainpage()._current_tab));
        // User id 0 means no user is stored yet. That is why Setup is the only tile enabled and
        // setupmsglb asks for a user.
        assertEquals(0, (int) Fx.run(() -> main._userid));
        assertEquals("Setup", enabledTiles());
        assertEquals("You need to add a user to the app.", Portal.text("setupmsglb"));
        // the greyed tiles are filled grey; Setup keeps its own look
        assertNotNull(Fx.run(() -> ((Pane) home()._panel1.getObject()).getBackground()));
        assertNull(Fx.run(() -> ((Pane) home()._panel3.getObject()).getBackground()));
        assertNull(strip("usermsg2sv"));
        // both tab sets were drawn at the start; Home shows the strip without tabs
        assertEquals("Plot", Fx.run(() -> module1._user_navtopbuttons[0].Name));
        assertEquals("Equipment", Fx.run(() -> module1._admin_navtopbuttons[1].Name));
        assertEquals(-1, (int) Fx.run(() -> main._tabset));
        Fx.click("panel4"); // a greyed tile does nothing
        assertEquals("Home", Fx.run(() -> b4xpages._mainpage()._current_tab));
    }

    @Test
    @Order(2)
    void afterTheFirstSyncTheUserIsCurrentAndEveryTileIsEnabled() throws Exception {
        // goHome is needed after the sync so Home rebuilds its tiles from the new user row instead
        // of keeping the fresh-start state.
        Portal.firstSync();
        goHome();
        assertEquals(Portal.USER_ID, (int) Fx.run(() -> main._userid));
        assertEquals("Sync,New Site,Setup,Search,Standalone Plot", enabledTiles());
        assertEquals("", Portal.text("setupmsglb"));
    }

    @Test
    @Order(3)
    void tilesFollowTheCodesTheSiteCreationSettingAndAStopAppNotice() throws Exception {
        // Turning off allowSiteCreation greys only New Site. The reason appears in newsitemsglb.
        sql("UPDATE users SET allowSiteCreation = ? WHERE userID = ?", 0, Portal.USER_ID);
        goHome();
        assertEquals("Sync,Setup,Search,Standalone Plot", enabledTiles());
        assertEquals("As per the admin setting, sites must be added via the Northwind portal", Portal.text("newsitemsglb"));

        // The codes are copied to a temp table so they can be put back at the end of this block.
        // With the codes table empty, only Sync and Setup stay enabled.
        sql("CREATE TEMP TABLE saved_codes AS SELECT * FROM codes");
        sql("DELETE FROM codes");
        goHome();
        assertEquals("Sync,Setup", enabledTiles());
        sql("INSERT INTO codes SELECT * FROM saved_codes");

        // a notice: the newest one for the user and company shows in both strips
        sql("INSERT INTO notices (msgID, userID, companyID, msgTXT, show_until_version, stopApp) VALUES (?, ?, ?, ?, ?, ?)",
                1, Portal.USER_ID, Portal.COMPANY_ID, "Old news", 0, 0);
        // Notice 2 has stopApp set. The strip later shows it rather than the newer notice 3, so
        // with this build a show_until_version of 30 counts as already past, while 0 sets no
        // version limit.
        sql("INSERT INTO notices (msgID, userID, companyID, msgTXT, show_until_version, stopApp) VALUES (?, ?, ?, ?, ?, ?)",
                2, Portal.USER_ID, Portal.COMPANY_ID, "Please call the office", 0, 1);
        sql("INSERT INTO notices (msgID, userID, companyID, msgTXT, show_until_version, stopApp) VALUES (?, ?, ?, ?, ?, ?)",
                3, Portal.USER_ID, Portal.COMPANY_ID, "Shown until version 30", 30, 0);
        // check_for_user_messages is called directly so the notices are read again; goHome then
        // draws the strips and tiles from what it found.
        Fx.run(() -> b4xpages._mainpage()._check_for_user_messages());
        goHome();
        assertEquals("Please call the office", strip("usermsg2sv"));
        assertEquals("Please call the office", Fx.run(() -> ((Label) ((Pane) ((ScrollPane) ((Pane) main._mainform.getRootPane().getObject())
                .lookup("#usermsg1sv")).getContent()).getChildren().get(0)).getText()));
        // The suspension greys Search and Standalone Plot. New Site is still off from the
        // allowSiteCreation change above, so Sync and Setup are left.
        assertEquals("Sync,Setup", enabledTiles());
        assertEquals("App use suspended.", Portal.text("setupmsglb"));

        // a newer notice without stopApp lifts the suspension
        sql("INSERT INTO notices (msgID, userID, companyID, msgTXT, show_until_version, stopApp) VALUES (?, ?, ?, ?, ?, ?)",
                4, Portal.USER_ID, Portal.COMPANY_ID, "Back to work", 0, 0);
        Fx.run(() -> b4xpages._mainpage()._check_for_user_messages());
        goHome();
        assertEquals("Back to work", strip("usermsg2sv"));
        // With the suspension lifted, Search and Standalone Plot come back. New Site stays greyed
        // because allowSiteCreation is still 0.
        assertEquals("Sync,Setup,Search,Standalone Plot", enabledTiles());

        // a notice past its show-until date is passed over; one still within it shows
        sql("INSERT INTO notices (msgID, userID, companyID, msgTXT, show_until_version, show_until_date, stopApp) VALUES (?, ?, ?, ?, ?, DATETIME('now','localtime','-1 day'), ?)",
                5, Portal.USER_ID, Portal.COMPANY_ID, "Expired yesterday", 0, 0);
        // Notice 5 is the newest, but its date is yesterday, so the strip keeps showing notice 4.
        Fx.run(() -> b4xpages._mainpage()._check_for_user_messages());
        goHome();
        assertEquals("Back to work", strip("usermsg2sv"));
        sql("INSERT INTO notices (msgID, userID, companyID, msgTXT, show_until_version, show_until_date, stopApp) VALUES (?, ?, ?, ?, ?, DATETIME('now','localtime','+1 day'), ?)",
                6, Portal.USER_ID, Portal.COMPANY_ID, "Until tomorrow", 0, 0);
        Fx.run(() -> b4xpages._mainpage()._check_for_user_messages());
        goHome();
        assertEquals("Until tomorrow", strip("usermsg2sv"));
        // Site creation is turned back on for the tests that follow. The notices inserted here
        // stay in the table.
        sql("UPDATE users SET allowSiteCreation = ? WHERE userID = ?", 1, Portal.USER_ID);
    }

    @Test
    @Order(4)
    void aUserLastSyncedWithAnOlderVersionIsOfferedASync() throws Exception {
        // A versionLastSynced below this build's version makes Home ask for a sync. The check at
        // the end expects 36 after syncing, so 35 is one version behind.
        sql("UPDATE users SET versionLastSynced = ? WHERE userID = ?", 35, Portal.USER_ID);
        goHome();
        assertTrue(Fx.run(() -> ((Pane) main._mainform.getRootPane().getObject()).getScene().getRoot().lookupAll(".label").stream()
                .anyMatch(n -> n.isVisible() && ((Label) n).getText().startsWith("This app has been updated to version")
                        && ((Label) n).getText().endsWith("ideally needs synchronised before further use to avoid any issues."))));
        assertEquals("Home", Fx.run(() -> b4xpages._mainpage()._current_tab));
        // Later leaves the user on Home. Pressing home again brings the same question back, which
        // is how Now gets tested.
        PageNavigationTest.answer("Later");
        assertEquals("Home", Fx.run(() -> b4xpages._mainpage()._current_tab));

        goHome();
        PageNavigationTest.answer("Now");
        assertEquals("Sync", Fx.run(() -> b4xpages._mainpage()._current_tab));
        // waitForSync returns the sync's result text, and a finished sync includes "completed in".
        assertTrue(Portal.waitForSync().contains("completed in"));
        assertEquals(36, (int) Fx.run(() -> module1._convert_integer(main._sql.ExecQuerySingleResult(
                "SELECT versionLastSynced FROM users WHERE userID = " + Portal.USER_ID))));
    }
}
