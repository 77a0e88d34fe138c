/*
 * Exercises User Settings after one first sync that runs in @BeforeAll: saving default settings,
 * switching the current user and uploading the database. The tests run in order against one shared
 * database. Test 2 inserts a second user, 502, who is never removed. Test 2 also switches back to
 * 501 at its end, and test 3 relies on that, because the upload form takes its member number from
 * the current user.
 */
package b4j.example;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Jobs 10-12 on User Settings after the first sync: current user, default settings, database upload. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class UserSettingsTest {
    @BeforeAll
    static void firstSync() throws Exception {
        // Runs once, so all three tests see user 501 and company 77.
        Portal.firstSync();
    }

    static String q(String sql) throws Exception {
        return Fx.run(() -> main._sql.ExecQuerySingleResult(sql));
    }

    /**
     * Looked up on each call instead of held in a field.
     */
    static usersettingsview page() throws Exception {
        return b4xpages._mainpage()._usersettingspage;
    }

    /** Opens User Settings and waits the 2 s in which the page takes its own refills for no edit. */
    static void openSettings() throws Exception {
        Portal.open("User Settings");
        // Waits 2100 ms, the 2 s plus a 100 ms margin, so the page's own refills are over before
        // Save's visibility is checked.
        Thread.sleep(2100);
    }

    @Test
    @Order(1)
    void saveWritesTheDefaultsAndTheKitAndThePageShowsThemAgain() throws Exception {
        openSettings();
        // Save stays hidden until the user edits something.
        assertFalse(Fx.run(() -> page()._savebt.getVisible()));
        PageSteps.choose(page()._defaultkitcb, "Kit A");
        PageSteps.pick(page()._defaulttestdirectioncb, "Pressurise");
        PageSteps.choose(page()._defaultprepmethodcb, "Method 1");
        PageSteps.choose(page()._atbpcb, "25");
        PageSteps.choose(page()._dateformatcb, "yyyy-MM-dd");
        Fx.type("internaltubelocationtxt", "Landing");
        assertTrue(Fx.run(() -> page()._savebt.getVisible()), "an edit shows Save");
        Fx.click("savebt");

        // Each choice is stored as an ID, not as its label: "Pressurise" becomes 2, "Method 1"
        // becomes 1511 and "yyyy-MM-dd" becomes 3; standard 101 and country 31 come from the
        // import.
        assertEquals("1|101|31|2|1511|25|3|Landing|Front door",
                q("SELECT defaultKit||'|'||defaultTestStandard||'|'||defaultCountry||'|'||defaultTestDirection||'|'||defaultPrepMethod||'|'||defaultAtBP||'|'||dateFormat||'|'||default_internal_location||'|'||defaultSingleFanLocation FROM users WHERE userID = 501"));
        assertEquals("1", q("SELECT COUNT(*) FROM userKit WHERE userID = 501 AND kitID = 1 AND schemeID = 1"));
        assertFalse(Fx.run(() -> page()._savebt.getVisible()));

        // Leaving the page and coming back makes it refill from the stored values, which proves
        // the save was written.
        Portal.open("Home");
        Portal.open("User Settings");
        assertEquals("Kit A", PageSteps.selected(page()._defaultkitcb));
        assertEquals("Pressurise", PageSteps.selected(page()._defaulttestdirectioncb));
        assertEquals("Method 1", PageSteps.selected(page()._defaultprepmethodcb));
        assertEquals("25", PageSteps.selected(page()._atbpcb));
        assertEquals("yyyy-MM-dd", PageSteps.selected(page()._dateformatcb));
    }

    @Test
    @Order(2)
    void choosingAnotherUserMakesThatUserCurrentAndRefillsTheSummary() throws Exception {
        // a second user of the company, as an import writes it
        Fx.run(() -> {
            // The new user is inserted with current = 0, so 501 stays current; the lambda returns
            // null because Fx.run expects a value.
            main._sql.ExecNonQuery("INSERT INTO users (userID, companyID, firstName, surname, userName, active, current, userLevel, testingLevel, ventilationLevel, is_ph) VALUES (502, 77, 'Sam', 'Second', 'A1002', 1, 0, 3, 2, 0, 1)");
            return null;
        });
        Portal.open("User Settings");
        // The list starts with "--Select--", followed by the users' full names.
        assertEquals(java.util.List.of("--Select--", "Alex Tester", "Sam Second"), PageSteps.items(page()._usernamecb));
        PageSteps.choose(page()._usernamecb, "Sam Second");
        assertEquals(502, main._userid);
        // Choosing a user marks only that user as current.
        assertEquals("0|1", q("SELECT (SELECT current FROM users WHERE userID = 501)||'|'||(SELECT current FROM users WHERE userID = 502)"));
        assertEquals("A1002", Portal.text("attmanolb"));
        assertEquals("3 + PH", Portal.text("qualificationlevellb"));
        assertEquals("", main._password, "another user's password is not kept");

        // Switching back makes 501 current again for the upload test.
        PageSteps.choose(page()._usernamecb, "Alex Tester");
        assertEquals(501, main._userid);
        assertEquals("1|0", q("SELECT (SELECT current FROM users WHERE userID = 501)||'|'||(SELECT current FROM users WHERE userID = 502)"));
        assertEquals("A1001", Portal.text("attmanolb"));
        assertEquals("Example Air Testing Ltd", PageSteps.selected(page()._companynamecb));
    }

    @Test
    @Order(3)
    void sendDatabaseUploadsItAndShowsTheQuoteId() throws Exception {
        Portal.open("User Settings");
        // Send Database reuses the find form: the button reads Upload and the member number is
        // filled in from the current user.
        Fx.click("senddatabasebt");
        assertEquals("Only upload the database if asked to by ATTMA.", Portal.text("errormsglb"));
        assertEquals("Upload", Portal.text("loadcompanylb"));
        assertEquals("A1001", Fx.run(() -> page()._useridtxt._gettext()));
        Fx.type("userpasswordtxt", Portal.PASSWORD);
        Fx.click("loadcompanylb");
        // The upload is treated as finished once the sync timer is disabled.
        Portal.waitFor("the upload", 20, () -> !page()._synctimer.getEnabled());
        assertEquals("Upload successful. Quote ID '8801' to ATTMA.", Portal.text("lookupstatuslb"));
        assertTrue(Portal.get("/status").contains("\"fileName\":\"attma.db\",\"fileType\":5"));
        Fx.click("closelb");
    }
}
