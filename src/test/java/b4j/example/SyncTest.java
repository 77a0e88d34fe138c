package b4j.example;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Job 4: synchronise with the portal (Sync → Start) against the portal stand-in, and the failures the sync code checks. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SyncTest {
    @BeforeAll
    static void firstSync() throws Exception {
        Portal.firstSync();
    }

    static String q(String sql) throws Exception {
        // Returns the single result as text, which is why the checks compare strings such as
        // "3001".
        return Fx.run(() -> main._sql.ExecQuerySingleResult(sql));
    }

    static void exec(String sql) throws Exception {
        // The lambda returns null only so that it fits Fx.run, which returns a value.
        Fx.run(() -> {
            main._sql.ExecNonQuery(sql);
            return null;
        });
    }

    @Test
    @Order(1)
    void syncUploadsTheNewSitePlotTestAndImageAndStoresThePortalIds() throws Exception {
        // a site and plot made on this machine, a complete test with readings and a preparation,
        // a test without readings, and a photo of the plot
        exec("INSERT INTO sites (companyID, userID, customerName, site_contact, site_reference, address_line1, city, postcode, countyID, countryID, created_byID, created_onDT, last_modifiedDT) VALUES (77, 501, 'Hilltop Homes', 'Chris', 'Hilltop Phase 2', '5 Hill Lane', 'Leeds', 'LS2 2BB', 911, 31, 501, DATETIME('now'), DATETIME('now'))");
        // The plot takes the site just inserted through MAX(rowid), so this insert must follow the
        // site insert.
        exec("INSERT INTO plots (siteID, userID, buildingDesc, address_line1, city, postcode, countyID, countryID, airPermEnvArea, volume, created_byID, created_onDT, last_modifiedDT) VALUES ((SELECT MAX(rowid) FROM sites), 501, 'Plot 12', '12 Hill Lane', 'Leeds', 'LS2 2BC', 911, 31, 300, 250, 501, DATETIME('now'), DATETIME('now'))");
        exec("INSERT INTO tests (plotID, reportRef, testStandardID, testDirectionID, airTempID, created_byID, created_onDT, last_modifiedDT) VALUES ((SELECT MAX(rowid) FROM plots), 'HT-12-A', 101, 1, '1', 501, DATETIME('now'), DATETIME('now'))");
        exec("INSERT INTO readings (testID, compartmentID, readingTypeID, active) VALUES ((SELECT MAX(rowid) FROM tests), 0, 7, 1)");
        // Two values under one reading give test HT-12-A readings; HT-12-B below gets none, and
        // the portal refuses it.
        exec("INSERT INTO valueItem (readingID, value, exclude) VALUES ((SELECT MAX(rowid) FROM readings), -30, 0)");
        exec("INSERT INTO valueItem (readingID, value, exclude) VALUES ((SELECT MAX(rowid) FROM readings), -60, 0)");
        exec("INSERT INTO preparations (testID, preparationTypeID, whoID, onID, qty, created_byID, created_onDT) VALUES ((SELECT MAX(rowid) FROM tests), 1, 601, 611, 1, 501, DATETIME('now'))");
        exec("INSERT INTO tests (plotID, reportRef, testStandardID, testDirectionID, airTempID, created_byID, created_onDT, last_modifiedDT) VALUES ((SELECT MAX(rowid) FROM plots), 'HT-12-B', 101, 1, '1', 501, DATETIME('now'), DATETIME('now'))");
        exec("INSERT INTO images (imageType, linkID, userID, fileName, is_doc, imgNotes, created_onDT, last_modifiedDT) VALUES (1, (SELECT MAX(rowid) FROM plots), 501, '', 0, 'front', DATETIME('now'), DATETIME('now'))");
        String imageRowid = q("SELECT MAX(rowid) FROM images");
        // The photo file is named after the image's local rowid in the image folder, matching the
        // upload the portal stores as uploads/U100001_<rowid>.png.
        Path photo = Path.of(module1._get_image_dir(), imageRowid + ".png");
        Files.write(photo, new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        // Clearing lastSyncedDT lets the check below show that this sync sets it.
        exec("UPDATE users SET lastSyncedDT = NULL WHERE userID = 501");
        // and a plot of the portal queued for download (as the portal search queues it)
        exec("INSERT INTO toDownload (userID, IDType, ID, downloadedOn, autoload) VALUES (501, 2, 2101, 0, 0)");
        // and one the portal does not send in this sync
        exec("INSERT INTO toDownload (userID, IDType, ID, downloadedOn, autoload) VALUES (501, 2, 2999, 0, 0)");

        String msg = Portal.sync(Portal.PASSWORD);
        // The message must match the whole pattern, with any whole number of seconds.
        assertTrue(msg.matches("Synchronisation completed in \\d+ seconds\\."), msg);
        // The refused test is shown as a minor error while the sync still reports Completed.
        assertEquals("Minor error: Test 'HT-12-B' was not accepted: no readings recorded.", Portal.text("errormsglb"));
        assertEquals("Completed", Portal.text("startlb"));

        assertEquals("3001", q("SELECT siteID FROM sites WHERE site_reference = 'Hilltop Phase 2'"));
        assertEquals("4001", q("SELECT plotID FROM plots WHERE buildingDesc = 'Plot 12'"));
        assertEquals("9001|A1001-9001", q("SELECT testID||'|'||lodgementID FROM tests WHERE reportRef = 'HT-12-A'"));
        assertNotNull(q("SELECT uploadedOnDT FROM tests WHERE reportRef = 'HT-12-A'"));
        // IFNULL maps a missing testID to 0 for the comparison.
        assertEquals("0", q("SELECT IFNULL(testID,0) FROM tests WHERE reportRef = 'HT-12-B'"), "the rejected test keeps no portal id");
        assertEquals("7001", q("SELECT preparationID FROM preparations"));
        assertEquals("U100001", q("SELECT imageUID FROM images WHERE rowid = " + imageRowid));
        assertNotNull(q("SELECT lastSyncedDT FROM users WHERE userID = 501"));

        // the downloaded plot came with its site and compartment, and the download was confirmed
        assertEquals("Riverside Homes|Riverside Phase 1", q("SELECT customerName||'|'||site_reference FROM sites WHERE siteID = 2001"));
        // The downloaded plot must point at the local rowid of its downloaded site, not at the
        // portal's site id.
        assertEquals("Plot 7|300.0", q("SELECT buildingDesc||'|'||airPermEnvArea FROM plots WHERE plotID = 2101 AND siteID = (SELECT rowid FROM sites WHERE siteID = 2001)"));
        assertEquals("Whole house", q("SELECT description FROM plotCompartments WHERE plotID = (SELECT rowid FROM plots WHERE plotID = 2101)"));
        assertNotEquals("0", q("SELECT downloadedOn FROM toDownload WHERE ID = 2101"));
        // Only the request the portal actually sent is marked downloaded.
        assertEquals("0", q("SELECT downloadedOn FROM toDownload WHERE ID = 2999"), "a request not downloaded stays pending");

        String status = Portal.get("/status");
        assertTrue(status.contains("{\"type\":\"p\",\"ID\":2101,\"confirmed\":true}"), status);
        assertTrue(status.contains("{\"type\":\"s\",\"ID\":2001,\"confirmed\":true}"), status);
        assertTrue(status.contains("\"testID\":9001,\"lodgementID\":\"A1001-9001\""), status);
        assertTrue(Files.exists(Portal.data().resolve("tests/9001.json")), "the portal stored the test with its readings");
        assertTrue(Files.readString(Portal.data().resolve("tests/9001.json")).contains("\"valueItem\":[{"));
        // The stored test file must include its site and its readings.
        assertTrue(Files.readString(Portal.data().resolve("tests/9001.json")).contains("\"site_reference\":\"Hilltop Phase 2\""), "the test is sent with its site");
        assertTrue(Files.exists(Portal.data().resolve("uploads/U100001_" + imageRowid + ".png")));

        // the portal's notice came in the update reply and shows in Home's message strip
        Portal.open("Home");
        // HomeStartTest.strip reads the named message strip on Home, which must show the notice
        // from the update reply.
        assertEquals("Portal maintenance on Sunday from 08:00 to 10:00: syncs will wait until it ends.", HomeStartTest.strip("usermsg1sv"));
    }
}
