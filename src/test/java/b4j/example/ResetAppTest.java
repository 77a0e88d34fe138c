/*
 * Drives the Reset app flow end to end. After the program starts, it seeds a company, a user and a
 * code on the FX thread, makes company 77 current, and writes one-byte files into the diagrams and
 * image folders. Reset is clicked twice: the first dialog is cancelled and the user row must
 * survive. The second is confirmed, and the tables, the diagrams and iad folders, and the user id
 * must all be empty.
 */
package b4j.example;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Job 13: reset the app (User Settings → Reset app → "All data will be lost." → Yes). */
class ResetAppTest {
    /**
     * Runs the query on the FX thread through Fx.run and returns its single result as a string.
     */
    static String q(String sql) throws Exception {
        return Fx.run(() -> main._sql.ExecQuerySingleResult(sql));
    }

    @Test
    void resetAsksThenEmptiesTheDatabaseAndFoldersAndShowsHome() throws Exception {
        Portal.startProgram();
        // a user, a code and a diagram and a photo, as a sync and a test leave them
        Fx.run(() -> {
            main._sql.ExecNonQuery("INSERT INTO company (companyID, companyName, active) VALUES (77, 'Example Air Testing Ltd', 1)");
            main._sql.ExecNonQuery("INSERT INTO users (userID, companyID, firstName, surname, userName, active, current) VALUES (501, 77, 'Alex', 'Tester', 'A1001', 1, 1)");
            main._sql.ExecNonQuery("INSERT INTO codes (ID, codeID, codeType, codeStr, companyID, active) VALUES (31, 1, 8, 'England', 77, 1)");
            main._userid = 501;
            module1._change_companyid(77);
            return null;
        });
        // The folder is created first because Files.write does not create missing parent
        // directories.
        new File(main._file_loc, "diagrams").mkdirs();
        Files.write(new File(main._file_loc, "diagrams/dm32_pressurised.png").toPath(), new byte[]{1});
        Files.write(new File(module1._get_image_dir(), "1.png").toPath(), new byte[]{1});
        Fx.click("panel3"); // the Setup tile: User Settings with its top tabs

        Fx.click("resetappbt");
        assertTrue(PageSteps.dialog("Cancel").contains("All data will be lost."));
        assertEquals("1", q("SELECT COUNT(*) FROM users"), "Cancel keeps everything");

        Fx.click("resetappbt");
        PageSteps.dialog("Yes");
        // Joining the three counts lets one query check all three tables, giving "0|0|0" when each
        // is empty.
        assertEquals("0|0|0", q("SELECT (SELECT COUNT(*) FROM users)||'|'||(SELECT COUNT(*) FROM company)||'|'||(SELECT COUNT(*) FROM codes)"));
        assertEquals(0, main._userid);
        assertEquals(0, new File(main._file_loc, "diagrams").list().length);
        assertEquals(0, new File(main._file_loc, "iad").list().length);
        assertTrue(new File(main._file_loc, "attma.db").length() > 0, "the database is made anew with its tables");
        assertEquals("You need to add a user to the app.", Portal.text("setupmsglb"));
        assertEquals(-1, main._tabset, "Home shows no top tabs");
    }
}
