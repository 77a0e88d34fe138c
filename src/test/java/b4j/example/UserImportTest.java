/*
 * Drives the program's User Settings page through finding and importing a portal user, in three
 * ordered tests that share one running program and one database. Each test starts from the state
 * the previous one left behind. The first test starts the program and opens the page. The second
 * expects the page to still be open and the users table to still be empty. The third imports a
 * user, accepts the terms and waits for the first sync, then checks database rows, downloaded
 * files and the portal's /status record.
 */
package b4j.example;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Job 9: add or import a user from the portal (User Settings → Add user → Find → Import), against the portal stand-in. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class UserImportTest {
    /**
     * Returns the query's single result as text, so counts compare as "0", not 0.
     */
    static String q(String sql) throws Exception {
        return Fx.run(() -> main._sql.ExecQuerySingleResult(sql));
    }

    @Test
    @Order(1)
    void findRefusesEmptyFieldsAndShowsThePortalsWrongPasswordMessage() throws Exception {
        // Only test 1 starts the program, so tests 2 and 3 fail unless it runs first.
        Portal.startProgram();
        Portal.open("User Settings");
        Fx.click("adduserbtlb");
        // With both fields empty Find asks for both values; once the member number is typed it
        // asks only for the password.
        Fx.click("loadcompanylb");
        assertEquals("Please enter a valid ATTMA No. & password.", Portal.text("lookupstatuslb"));
        Fx.type("useridtxt", Portal.MEMBER);
        Fx.click("loadcompanylb");
        assertEquals("Please enter a valid Password.", Portal.text("lookupstatuslb"));

        // A wrong password passes the local checks, so the refusal comes from the portal and
        // appears in errormsglb rather than lookupstatuslb.
        Portal.find(Portal.MEMBER, "wrong");
        assertEquals("Failed: Login details are incorrect.", Portal.text("errormsglb"));
        assertEquals("", main._password, "a refused password is forgotten");
        // The details panel stays hidden when a find is refused.
        assertFalse(Fx.run(() -> b4xpages._mainpage()._usersettingspage._userdetailspanel.getVisible()));
    }

    @Test
    @Order(2)
    void findShowsADeactivatedUserButRefusesToImportIt() throws Exception {
        // The message carries the elapsed time, so the regex strips it; for example "Load
        // completed in 3 seconds." becomes "Load completed".
        assertEquals("Load completed", Portal.find(Portal.INACTIVE_MEMBER, Portal.INACTIVE_PASSWORD).replaceAll(" in \\d+ seconds\\.", ""));
        assertEquals("Jo Former", Portal.text("import_fullnamelb"));
        assertEquals("Example Air Testing Ltd", Portal.text("import_companynamelb"));
        assertEquals("Yes", Portal.text("import_companyactivelb"));
        assertEquals("No", Portal.text("import_useractivelb"));
        assertEquals("Cannot import user: User deactivated.", Portal.text("import_msglb"));
        // For a deactivated user the Import label stays hidden and no row is written.
        assertFalse(Fx.run(() -> b4xpages._mainpage()._usersettingspage._userimportlb.getVisible()));
        assertEquals("0", q("SELECT COUNT(*) FROM users"));
    }

    @Test
    @Order(3)
    void importShowsTheTermsThenWritesTheUserAndCompanyAndRunsTheFirstSync() throws Exception {
        Portal.find(Portal.MEMBER, Portal.PASSWORD);
        assertEquals("Alex Tester", Portal.text("import_fullnamelb"));
        assertEquals("2", Portal.text("import_userlevellb"));
        assertEquals("Click to import user", Portal.text("import_msglb"));
        assertEquals("Import", Portal.text("userimportlb"));

        // Import only shows the terms; the user is not written until the terms are accepted with
        // the box ticked.
        Fx.click("userimportlb");
        assertTrue(Fx.run(() -> b4xpages._mainpage()._usersettingspage._tandcblockpanel.getVisible()), "the terms are shown");
        Fx.click("tandcsavebt");
        assertTrue(Fx.answer("OK").startsWith("Please tick the checkbox"), "accept without the tick is refused");
        // Accepting without the tick writes nothing.
        assertEquals("0", q("SELECT COUNT(*) FROM users"));

        Portal.tick("tandcck");
        Fx.click("tandcsavebt");
        assertTrue(Fx.answer("OK").startsWith("This App will now Sync data"));
        // The sync time varies, so the final message is matched by pattern.
        String msg = Portal.waitForSync();
        assertTrue(msg.matches("Synchronisation completed in \\d+ seconds\\."), msg);

        // Joining the columns with '|' compares the whole row in one string: current and active
        // are 1, terms ID is 3 and the last synced version is 36.
        assertEquals("Alex|Tester|A1001|1|1|3|36", q("SELECT firstName||'|'||surname||'|'||userName||'|'||current||'|'||active||'|'||tandcID||'|'||versionLastSynced FROM users WHERE userID = 501"));
        assertNotNull(q("SELECT lastSyncedDT FROM users WHERE userID = 501"));
        assertEquals("Example Air Testing Ltd|31", q("SELECT companyName||'|'||countryID FROM company WHERE companyID = 77"));
        // The user's default country is taken from the company's country, 31.
        assertEquals("31", q("SELECT defaultCountry FROM users WHERE userID = 501"));
        assertEquals(501, main._userid);
        assertEquals("ATTMA TSL1", q("SELECT codeStr FROM codes WHERE ID = 101 AND codeType = 42"));
        assertEquals("5", q("SELECT COUNT(*) FROM equipmentItem WHERE itemType = 4 AND companyID = 77"));
        assertEquals("150.0|0.5", q("SELECT k||'|'||n FROM fanRangeValues WHERE fanID = 701 AND fanRangeID = 1"));
        // The diagram must have content; for the unpacked zip it is enough that version.txt
        // exists.
        assertTrue(new File(main._file_loc, "diagrams/dm32_pressurised.png").length() > 0, "diagrams downloaded");
        assertTrue(new File(main._file_loc, "btc/version.txt").exists(), "the device adapter zip was unpacked");
        // The fragment is matched as raw JSON text, so key order and spacing must match exactly.
        assertTrue(Portal.get("/status").contains("\"type\":\"tablet_setup\",\"memberNo\":\"A1001\",\"confirmed\":true"),
                "the import request was confirmed to the portal");

        // the first sync ends on User Settings, with the imported user selected
        Portal.waitFor("User Settings", 10, () -> "Alex Tester".equals(b4xpages._mainpage()._usersettingspage._usernamecb._getselecteditem()));
        assertEquals("A1001", Portal.text("attmanolb"));
        // The label may wrap, so runs of whitespace are collapsed before comparing.
        assertEquals("2 + DV", Portal.text("qualificationlevellb").replaceAll("\\s+", " "));
    }
}
