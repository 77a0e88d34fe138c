/*
 * Exercises the Plot page camera end to end: a setup step syncs a user, inserts a site, creates a
 * plot and opens the Plot page, and then four tests run in @Order sequence against that shared
 * state. Each test opens the camera through the property photo button, clicks buttons by id and
 * reads the result back from view fields, from the images and users tables, and from files under
 * main._file_loc. The system property bcta.camera holds a printf-style frame pattern: it is set to
 * STAND_IN first, pointed at a missing pattern in the last test, and restored in a finally block.
 */
package b4j.example;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import anywheresoftware.b4a.keywords.Common;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Job: the camera on the Plot page, fed by the stand-in image sequence stubs/camera (bcta.camera). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CameraTest {
    /**
     * The %02d gives two-digit frame numbers, so frame 3 is frame03.png; the path is made absolute
     * against the working directory when the class loads.
     */
    static final String STAND_IN = Path.of("stubs/camera/frame%02d.png").toAbsolutePath().toString();

    static plotview plot() throws Exception {
        return b4xpages._mainpage()._plotpage;
    }

    static camera cam() throws Exception {
        return plot()._camera1;
    }

    static String sql1(String query) throws Exception {
        // Callers treat a null result as "no matching row", as the images check does.
        return Fx.run(() -> main._sql.ExecQuerySingleResult(query));
    }

    /** The user A1001 imported and synced from the portal stand-in, a site and a plot made for it. */
    @BeforeAll
    static void plotOfTheImportedUser() throws Exception {
        // Set before the sync and before the Plot page opens, so it is in place whenever the
        // camera is first opened.
        System.setProperty("bcta.camera", STAND_IN);
        Portal.firstSync();
        Fx.run(() -> {
            main._sql.ExecNonQuery2("INSERT INTO sites (companyID, userID, customerName, site_reference) VALUES (?, ?, ?, ?)",
                    Common.ArrayToList(new Object[]{Portal.COMPANY_ID, Portal.USER_ID, "Camera Homes", "Camera site"}));
            // last_insert_rowid is per SQLite connection, so it must run on main._sql right after
            // the INSERT to return the new site's rowid.
            main._site_id = module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT last_insert_rowid()"));
            module1._create_plot_and_test("Camera plot", new anywheresoftware.b4a.objects.collections.Map());
            return null;
        });
        // A positive main._plot_id shows the plot was created and selected before any test runs.
        assertTrue(Fx.run(() -> main._plot_id) > 0);
        Portal.open("Plot");
    }

    /** Opens the camera by the property photo button and waits for the stand-in's frames. */
    static void openCamera() throws Exception {
        Fx.click("propertyphotobt");
        // Both conditions are needed: capturing can already be true before the first frame has
        // reached the image view.
        Portal.waitFor("the stand-in's frames", 20, () -> cam().isCapturing && cam()._iv.GetImage().getObject() != null);
    }

    @Test
    @Order(1)
    void captureThenAcceptStoresTheFrameAsAPlotPhoto() throws Exception {
        // Only one camera is expected, because the setup registered just this one source.
        assertEquals(1, main._cameracount);
        openCamera();
        assertTrue(Fx.run(() -> cam().baseView.getVisible()));
        // the stand-in delivers 320 x 240 where 1280 x 720 was asked for
        assertEquals("Resolution: 320 x 240", Portal.text("actualreslb"));

        Fx.click("capturebt");
        // Capture freezes the stream; only Accept and Reject are offered until one of them is
        // clicked.
        assertFalse(Fx.run(() -> cam().isCapturing));
        assertTrue(Fx.run(() -> cam()._acceptbt.getVisible() && cam()._rejectbt.getVisible() && !cam()._capturebt.getVisible()));

        Fx.click("acceptbt");
        int plotId = Fx.run(() -> main._plot_id);
        // imageType 1 with linkID set to the plot id selects the plot photo; the ids are ints, so
        // concatenating them into the SQL is sound here.
        String rowid = sql1("SELECT rowid FROM images WHERE imageType = 1 AND linkID = " + plotId + " AND userID = " + Portal.USER_ID);
        assertNotNull(rowid, "no images row for the plot photo");
        // The stored file is named after its images rowid, e.g. rowid 7 gives iad/7.png with the
        // thumbnail iad/7_tn.png beside it.
        File png = new File(Fx.run(() -> main._file_loc), "iad/" + rowid + ".png");
        BufferedImage stored = ImageIO.read(png);
        assertEquals(320, stored.getWidth());
        assertEquals(240, stored.getHeight());
        assertTrue(new File(png.getParentFile(), rowid + "_tn.png").exists());
        assertEquals(1, (int) Fx.run(() -> plot()._propertyphotoclv._getsize()));
        assertFalse(Fx.run(() -> cam().baseView.getVisible()));
    }

    @Test
    @Order(2)
    void rejectStreamsAgainAndCloseStoresNothing() throws Exception {
        // The count is kept as a string, so comparing it with the later count checks that no row
        // was added.
        String before = sql1("SELECT COUNT(*) FROM images");
        openCamera();
        Fx.click("capturebt");
        Fx.click("rejectbt");
        Portal.waitFor("the stream to restart", 20, () -> cam().isCapturing);
        assertTrue(Fx.run(() -> cam()._capturebt.getVisible() && cam()._closebt.getVisible() && !cam()._acceptbt.getVisible()));

        Fx.click("closebt");
        assertFalse(Fx.run(() -> cam().baseView.getVisible()));
        // main._isdataloaded turning false is taken as the sign that the capture is released; the
        // fourth test waits on the same flag before it reopens the camera.
        Portal.waitFor("the capture to be released", 10, () -> !main._isdataloaded);
        assertEquals(before, sql1("SELECT COUNT(*) FROM images"));
    }

    @Test
    @Order(3)
    void settingsPanelSavesNamesAndResolutionsToCameraTxt() throws Exception {
        openCamera();
        Fx.click("settingslb");
        assertTrue(Fx.run(() -> cam()._settingsblockpanel.getVisible()));
        assertFalse(Fx.run(() -> cam().isCapturing));
        // the first camera row and its first resolution row
        Fx.type("cameranametxt", "Stand-in camera");
        Fx.type("resolutionx_txt", "320");
        Fx.type("resolutiony_txt", "240");
        Fx.click("settingssavebt");

        String saved = Files.readString(Path.of(Fx.run(() -> main._file_loc), "camera.txt"));
        assertTrue(saved.contains("<name>Stand-in camera</name>"), saved);
        // In camera.txt the resolution_y tag follows resolution_x after a CRLF and two tabs, so
        // the whole sequence is matched to tie the two values to one resolution row.
        assertTrue(saved.contains("<resolution_x>320</resolution_x>" + Common.CRLF + Common.TAB + Common.TAB + "<resolution_y>240</resolution_y>"), saved);
        assertTrue(saved.contains("<name>Camera 2</name>"), saved);
        assertFalse(Fx.run(() -> cam()._settingsblockpanel.getVisible()));
        assertEquals("Stand-in camera", Fx.run(() -> cam()._cameradd._getselecteditem()));
        assertEquals("320x240", Fx.run(() -> cam()._resdd._getselecteditem()));
        assertEquals("Stand-in camera", sql1("SELECT cameraName FROM users WHERE userID = " + Portal.USER_ID));
        // the stream that ran when the panel opened runs again, now at the size the stand-in gives
        Portal.waitFor("the stream to restart", 20, () -> cam().isCapturing);
        Fx.click("closebt");
    }

    @Test
    @Order(4)
    void aSourceThatDoesNotOpenIsReportedNotFound() throws Exception {
        Portal.waitFor("the capture to be released", 10, () -> !main._isdataloaded);
        // The missing%02d pattern matches no files, so opening the source fails; the finally block
        // restores STAND_IN even if an assertion throws.
        System.setProperty("bcta.camera", Path.of("stubs/camera/missing%02d.png").toAbsolutePath().toString());
        try {
            Fx.click("propertyphotobt");
            Portal.waitFor("the warning", 20, () -> cam()._warninglb.getVisible());
            // The warning is the selected camera's name followed by " not found".
            assertEquals(Fx.run(() -> cam()._cameradd._getselecteditem()) + " not found", Portal.text("warninglb"));
            assertFalse(Fx.run(() -> cam()._capturebt.getVisible() || cam().isCapturing));
            Fx.click("closebt");
        } finally {
            System.setProperty("bcta.camera", STAND_IN);
        }
    }
}
