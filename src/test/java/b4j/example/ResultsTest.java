package b4j.example;

import static b4j.example.PageSteps.*;
import static org.junit.jupiter.api.Assertions.*;

import anywheresoftware.b4a.objects.collections.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Jobs 33-34: the Results page (calculations._run for "results", the figures, ticks, warnings, the
 * deviations table and the graph) and the upload / resubmission of the test, on a test made through
 * the Site, Plot, Test Details and Setup pages after user A1001 is imported and synced from the portal
 * stand-in, with readings entered through module1's insert-reading family (the worked example of
 * jobs.md). Then the calculation rules on further tests of the same plot.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ResultsTest {
    static int testId;

    @BeforeAll
    static void setUp() throws Exception {
        Portal.firstSync();
        newSite("Results Street");
        plotview plot = Fx.run(() -> page()._plotpage);
        Fx.type("airpermenvtxt", "300");
        Fx.type("b4xfloattextfield5", "250");
        Fx.type("heighttxt", "6");
        Fx.type("storeytxt", "2");
        click(Fx.run(() -> plot._savebt.getObject()));
        testId = Fx.run(() -> main._testid);
        click(Fx.run(() -> plot._setupforwardbt.getObject()));
        testdetailsview td = Fx.run(() -> page()._testdetailspage);
        Fx.type("reportreftxt", "R-33");
        choose(td._teststandardcb, "ATTMA TSL1");
        Fx.type("airpermtargettxt", "10");
        Fx.type("airchangesperhourtxt", "10");
        click(Fx.run(() -> td._savebt.getObject()));
        click(Fx.run(() -> td._setupforwardbt.getObject()));
        assertEquals("Setup", Fx.run(() -> page()._current_tab));
        choose(Fx.run(() -> page()._setuppage._testdirectioncb), "Depressurise");
    }

    /** The test's first active compartment. */
    static int compartment() throws Exception {
        return count("SELECT rowid FROM compartments WHERE testID = ? AND active = 1 ORDER BY rowid LIMIT 1", testId);
    }

    /** A reading entered as the pages do: module1 inserts it with its equipment and adds its values. */
    static int reading(int compartment, int type, int equipment, String... values) throws Exception {
        return Fx.run(() -> {
            Map m = module1._insertreading(compartment, type, 0, String.valueOf(equipment), 0);
            int rid = (int) anywheresoftware.b4a.BA.ObjectToNumber(m.Get("rId"));
            // One value row per column, in order (the new reading has none yet).
            for (int i = 0; i < values.length; i++) {
                assertEquals(1, module1._add_value_items(rid, i + 1, values[i]).getSize());
            }
            return rid;
        });
    }

    /** A flow reading of the fan and range chosen on its row (the range's values copied for the test). */
    static int flowReading(int compartment, int fan, int range, String... values) throws Exception {
        int rid = reading(compartment, 8, 601, values);
        sql("UPDATE readings SET fanID = ?, fanRangeID = ? WHERE rowid = ?", fan, range, rid);
        Fx.run(() -> module1._fanrangedropdown_changed(range, fan));
        return rid;
    }

    /** The worked example's readings in a compartment (barometric pressure belongs to no compartment, as on Pre-Test). */
    static void workedExample(int c) throws Exception {
        reading(c, 1, 801, "20");
        reading(c, 2, 801, "20");
        reading(c, 3, 801, "10");
        reading(c, 4, 801, "10");
        reading(0, 9, 802, "1013.25");
        reading(0, 10, 802, "1013.25");
        reading(c, 5, 601, "0", "0", "0");
        reading(c, 6, 601, "0", "0", "0");
        reading(c, 7, 601, "-30", "-60");
        flowReading(c, 701, 1, "100", "256");
    }

    static String text(Object view) throws Exception {
        return Fx.run(() -> ((javafx.scene.control.Labeled) view).getText());
    }

    static Object label(resultsview r, String field) throws Exception {
        return Fx.run(() -> ((anywheresoftware.b4a.objects.B4XViewWrapper) resultsview.class.getField("_" + field).get(r)).getObject());
    }

    static String shown(resultsview r, String field) throws Exception {
        return text(label(r, field));
    }

    static boolean visible(resultsview r, String field) throws Exception {
        Object n = label(r, field);
        return Fx.run(() -> ((javafx.scene.Node) n).isVisible());
    }

    /** The rows the deviations table shows (its cell texts). */
    static java.util.List<String> tableRows(datatable t) throws Exception {
        return Fx.run(() -> {
            java.util.List<String> rows = new java.util.ArrayList<>();
            for (javafx.scene.Node n : ((javafx.scene.Parent) t._tablelayout.getObject()).lookupAll(".label")) {
                String x = ((javafx.scene.control.Labeled) n).getText();
                if (x != null && x.endsWith(".")) rows.add(x);
            }
            return rows;
        });
    }

    @Test
    @Order(1)
    void resultsPageShowsAndStoresTheWorkedExample() throws Exception {
        workedExample(compartment());
        // Post-Test's Next leads to Results.
        Portal.open("Post-Test");
        click(Fx.run(() -> page()._pretestview._setupforwardbt.getObject()));
        assertEquals("Results", Fx.run(() -> page()._current_tab));
        resultsview r = Fx.run(() -> page()._resultspage);
        assertEquals("144.192|145.669|0.678|1.000|2067.239", shown(r, "afclb") + "|" + shown(r, "alclb") + "|"
                + shown(r, "afelb") + "|" + shown(r, "codlb") + "|" + shown(r, "allb"));
        assertEquals("6.89|10.00|8.27|10.00", shown(r, "apresultlb") + "|" + shown(r, "aptargetlb") + "|"
                + shown(r, "acphresultlb") + "|" + shown(r, "acphtargetlb"));
        // Green ticks for AP and ACH within target; no warning for n or r².
        assertEquals("\uf00c|\uf00c", shown(r, "apticklb") + "|" + shown(r, "acphticklb"));
        assertEquals(javafx.scene.paint.Color.rgb(119, 164, 100), Fx.run(() -> ((javafx.scene.control.Label) label(r, "apticklb")).getTextFill()));
        assertFalse(visible(r, "nticklb"));
        assertFalse(visible(r, "r2ticklb"));
        assertTrue(visible(r, "uploadbt"));
        assertEquals("Upload test now or complete all tests for the day and synchronise later.", shown(r, "uploadnowlb"));
        // The messages: in the deviations table (with a full stop) and as the error list.
        java.util.List<String> errors = java.util.List.of("Building pressure values are more than 25pa apart",
                "Fewer than 5 flow readings have been taken",
                "You must declare deviations or tick the 'No deviations' tickbox on the deviations tab");
        assertEquals(errors.stream().map(e -> e + ".").sorted().toList(), tableRows(r._deviationstable).stream().sorted().toList());
        // The graph: the two points (|P|, |Q|), the line Cenv·pⁿ and the marker at Q50.
        graph g = r._graphpanel;
        assertEquals("30.0:1447.2|60.0:2315.6", Fx.run(() -> {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < g._datapoints.getSize(); i++) {
                graph._datapoint p = (graph._datapoint) g._datapoints.Get(i);
                b.append(i > 0 ? "|" : "").append(Math.round(p.x * 10) / 10.0).append(':').append(Math.round(p.y * 10) / 10.0);
            }
            return b.toString();
        }));
        assertEquals(144.19, g._flowbase, 0.005);
        assertEquals(0.678, g._flowexponent, 0.0005);
        assertEquals(2067.2, g._pressurevalue, 0.05);
        // Drag pans the graph: the red marker line moves with the pointer; a double tap zooms in.
        javafx.scene.Node canvas = Fx.run(() -> (javafx.scene.Node) g._panel1.getObject());
        int before = markerX(canvas);
        assertTrue(before > 0);
        mouse(canvas, javafx.scene.input.MouseEvent.MOUSE_PRESSED, 200, 100);
        mouse(canvas, javafx.scene.input.MouseEvent.MOUSE_DRAGGED, 230, 110);
        mouse(canvas, javafx.scene.input.MouseEvent.MOUSE_RELEASED, 230, 110);
        assertEquals(30.0, g._origin.x);
        assertEquals(before + 30, markerX(canvas));
        Thread.sleep(300);
        Fx.run(() -> {
            canvas.fireEvent(mouseEvent(javafx.scene.input.MouseEvent.MOUSE_PRESSED, 100, 100));
            canvas.fireEvent(mouseEvent(javafx.scene.input.MouseEvent.MOUSE_PRESSED, 100, 100));
            return null;
        });
        Fx.idle();
        assertEquals(1.5, g._zoom);
        // The rows the run writes: results on tests (eligible for upload), invalids, type-2 preparations.
        assertEquals("144.192|145.669|0.678|1.0|2067.239|6.89|8.27|300.0|250.0|50.0|1.205|1", value(
                "SELECT cenv||'|'||cl||'|'||n||'|'||r2||'|'||q50||'|'||ap50||'|'||n50||'|'||test_airPermEnvArea||'|'||test_volume||'|'||standard_humidity_used||'|'||standard_air_density_used||'|'||(airTempID > 0) FROM tests WHERE rowid = ?", testId));
        assertEquals(String.join("|", errors), value("SELECT GROUP_CONCAT(desc, '|') FROM (SELECT desc FROM invalids WHERE testID = ? ORDER BY rowid)", testId));
        assertEquals(String.join("|", errors), value("SELECT GROUP_CONCAT(desc, '|') FROM (SELECT desc FROM preparations WHERE testID = ? AND preparationTypeID = 2 ORDER BY rowid)", testId));
        // Calculating again replaces them instead of adding more.
        Portal.open("Results");
        assertEquals(3, count("SELECT COUNT(*) FROM invalids WHERE testID = ?", testId));
        assertEquals(3, count("SELECT COUNT(*) FROM preparations WHERE testID = ? AND preparationTypeID = 2", testId));
    }

    static javafx.scene.input.MouseEvent mouseEvent(javafx.event.EventType<javafx.scene.input.MouseEvent> type, double x, double y) {
        return new javafx.scene.input.MouseEvent(type, x, y, x, y, javafx.scene.input.MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, true, false, true, null);
    }

    static void mouse(javafx.scene.Node n, javafx.event.EventType<javafx.scene.input.MouseEvent> type, double x, double y) throws Exception {
        Fx.run(() -> {
            n.fireEvent(mouseEvent(type, x, y));
            return null;
        });
        Fx.idle();
    }

    /** The x (in the graph) of its red marker line as the window shows it, 45 px above the graph's bottom (-1: none). */
    static int markerX(javafx.scene.Node canvas) throws Exception {
        return Fx.run(() -> {
            javafx.scene.image.WritableImage img = canvas.getScene().snapshot(null);
            javafx.geometry.Bounds box = canvas.localToScene(canvas.getLayoutBounds());
            int y = (int) box.getMaxY() - 45;
            for (int x = (int) box.getMinX(); x < box.getMaxX(); x++) {
                javafx.scene.paint.Color c = img.getPixelReader().getColor(x, y);
                if (c.getRed() - c.getGreen() > 0.2 && c.getRed() - c.getBlue() > 0.15) return x - (int) box.getMinX();
            }
            return -1;
        });
    }

    static java.util.List<String> cells(datatable t) throws Exception {
        return Fx.run(() -> {
            java.util.List<String> texts = new java.util.ArrayList<>();
            for (javafx.scene.Node n : ((javafx.scene.Parent) t._tablelayout.getObject()).lookupAll(".label")) {
                String x = ((javafx.scene.control.Labeled) n).getText();
                if (x != null && !x.isBlank()) texts.add(x);
            }
            return texts;
        });
    }

    /** The sync leaves no test selected: Search → the site's row → its plot and test, then Results. */
    static void reopen() throws Exception {
        SearchTest.openSearch();
        SearchTest.search("Results Street");
        SearchTest.clickNode(SearchTest.rowView("site_" + count("SELECT P.siteID FROM tests T JOIN plots P ON P.rowid = T.plotID WHERE T.rowid = ?", testId), false));
        assertEquals(testId, Fx.run(() -> main._testid));
        Portal.open("Results");
    }

    @Test
    @Order(2)
    void uploadThenResubmitLaterCancelAndResubmitNow() throws Exception {
        resultsview r = Fx.run(() -> page()._resultspage);
        click(label(r, "uploadbt"));
        assertEquals("Sync", Fx.run(() -> page()._current_tab));
        assertTrue(Portal.sync(Portal.PASSWORD).contains("completed in"));
        int portalId = count("SELECT testID FROM tests WHERE rowid = ?", testId);
        assertTrue(portalId >= 9001, "testID " + portalId);
        assertEquals("A1001-" + portalId + "|1", value("SELECT lodgementID||'|'||(uploadedOnDT IS NOT NULL) FROM tests WHERE rowid = ?", testId));
        assertTrue(Portal.get("/status").contains("A1001-" + portalId));

        // Results of a lodged test: no Upload, a Resubmit button.
        reopen();
        r = Fx.run(() -> page()._resultspage);
        assertTrue(shown(r, "uploadnowlb").matches("Test was uploaded on the \\d\\d/\\d\\d/\\d{4} at \\d\\d:\\d\\d\\. Lodgement ID: A1001-" + portalId + "\\. TestID: " + portalId + "\\."), shown(r, "uploadnowlb"));
        assertFalse(visible(r, "uploadbt"));
        assertEquals("Resubmit", shown(r, "resubmittestbt"));
        click(label(r, "resubmittestbt"));
        assertTrue(visible(r, "resubmitblockpanel"));
        assertTrue(cells(r._resubmittable).contains("A1001-" + portalId), cells(r._resubmittable).toString());

        // Later: the lodgement moves to resubmissions, the test is cleared for the next sync.
        click(label(r, "resubmitlaterbt"));
        assertFalse(visible(r, "resubmitblockpanel"));
        assertEquals(portalId + "|A1001-" + portalId + "|501", value("SELECT portal_testID||'|'||portal_lodgementID||'|'||marked_resubmitByID FROM resubmissions WHERE tests_rowid = ?", testId));
        assertEquals(1, count("SELECT testID IS NULL AND lodgementID IS NULL AND uploadedOnDT IS NULL FROM tests WHERE rowid = ?", testId));
        assertEquals("Test has been marked for resubmission on the next synchronisation.", shown(r, "uploadnowlb"));
        assertEquals("Cancel Resubmission", shown(r, "resubmittestbt"));
        assertTrue(visible(r, "uploadbt"));

        // Cancel Resubmission restores it.
        click(label(r, "resubmittestbt"));
        assertEquals(portalId + "|A1001-" + portalId + "|1", value("SELECT testID||'|'||lodgementID||'|'||(uploadedOnDT IS NOT NULL) FROM tests WHERE rowid = ?", testId));
        assertEquals(0, count("SELECT COUNT(*) FROM resubmissions WHERE tests_rowid = ?", testId));
        assertEquals("Resubmit", shown(r, "resubmittestbt"));
        assertFalse(visible(r, "uploadbt"));

        // Resubmit now: straight to Sync, which uploads the test again under a new lodgement.
        click(label(r, "resubmittestbt"));
        click(label(r, "resubmitnowbt"));
        assertEquals("Sync", Fx.run(() -> page()._current_tab));
        assertTrue(Portal.sync(Portal.PASSWORD).contains("completed in"));
        int second = count("SELECT testID FROM tests WHERE rowid = ?", testId);
        assertTrue(second > portalId);
        assertEquals("A1001-" + second, value("SELECT lodgementID FROM tests WHERE rowid = ?", testId));
        reopen();
        r = Fx.run(() -> page()._resultspage);
        click(label(r, "resubmittestbt"));
        java.util.List<String> listed = cells(r._resubmittable);
        assertTrue(listed.indexOf("A1001-" + second) >= 0 && listed.indexOf("A1001-" + second) < listed.indexOf("A1001-" + portalId), listed.toString());
        click(label(r, "resubmitcancelbt"));
        assertFalse(visible(r, "resubmitblockpanel"));
    }

    // ---------------------------------------------------------------- the calculation rules

    /** A further test of the same plot (ATTMA TSL1, deviations declared none), made the current test. */
    static int newTest(Integer direction, boolean multiFan) throws Exception {
        int plot = count("SELECT plotID FROM tests WHERE rowid = ?", testId);
        sql("INSERT INTO tests (plotID, testStandardID, testDirectionID, multiFan, declaredNoDeviations, current) VALUES (?, 101, ?, ?, 1, 0)",
                plot, direction, multiFan ? 1 : 0);
        int id = count("SELECT MAX(rowid) FROM tests");
        Fx.run(() -> main._testid = id);
        return id;
    }

    /** A compartment added as Setup adds one (with its equipment locations). */
    static int newCompartment(String desc, double envelope, double storey) throws Exception {
        return Fx.run(() -> {
            Map m = new Map();
            m.Initialize();
            m.Put("description", desc);
            m.Put("envelope", envelope);
            m.Put("storey", storey);
            m.Put("height", 6);
            return module1._add_sql_compartment_line(false, m);
        });
    }

    /** The temperatures and barometric pressure of the worked example. */
    static void conditions(int c) throws Exception {
        reading(c, 1, 801, "20");
        reading(c, 2, 801, "20");
        reading(c, 3, 801, "10");
        reading(c, 4, 801, "10");
        reading(0, 9, 802, "1013.25");
        reading(0, 10, 802, "1013.25");
    }

    /** calculations._run as the page of that name runs it (after module1._set_teststandardid). */
    static java.util.Map<?, ?> calculate(String page) throws Exception {
        return Fx.run(() -> {
            module1._set_teststandardid(101);
            return (java.util.Map<?, ?>) calculations._run(-1, page).getObject();
        });
    }

    static double num(java.util.Map<?, ?> results, String key) {
        return ((Number) results.get(key)).doubleValue();
    }

    static java.util.List<?> list(java.util.Map<?, ?> results, String key) {
        return (java.util.List<?>) results.get(key);
    }

    @Test
    @Order(3)
    void directionChoosesTheAirDensityAndMustBeSet() throws Exception {
        // Pressurised: the internal air (20 °C, ρ 1.1988) converts the flows and corrects CL.
        newTest(2, false);
        int c = newCompartment("Whole house", 300, 2);
        conditions(c);
        reading(c, 5, 601, "0", "0", "0");
        reading(c, 6, 601, "0", "0", "0");
        reading(c, 7, 601, "30", "60");
        flowReading(c, 701, 1, "100", "256");
        java.util.Map<?, ?> r = calculate("Results");
        assertEquals(1501.45, ((Number) list(r, "summaryVolumnFlow").get(0)).doubleValue(), 0.01);
        assertEquals(149.595, num(r, "afc"), 0.001);
        assertEquals(149.348, num(r, "alc"), 0.001);
        assertEquals(2119.45, num(r, "al"), 0.01);
        assertFalse(list(r, "errorList").contains("Test direction not set"));
        // No direction: a message, and the test is calculated as depressurised (external air).
        sql("UPDATE tests SET testDirectionID = NULL WHERE rowid = ?", Fx.run(() -> main._testid));
        r = calculate("Results");
        assertTrue(list(r, "errorList").contains("Test direction not set"));
        assertEquals(144.192, num(r, "afc"), 0.001);
        assertEquals(2067.24, num(r, "al"), 0.01);
    }

    @Test
    @Order(4)
    void twoCompartmentsAreWeightedByTheirEnvelopes() throws Exception {
        newTest(2, true);
        int a = newCompartment("Zone A", 120, 2);
        int b = newCompartment("Zone B", 80, 2);
        conditions(a);
        conditions(b);
        for (int c : new int[] {a, b}) {
            reading(c, 5, 601, "0", "0", "0");
            reading(c, 6, 601, "0", "0", "0");
        }
        reading(a, 7, 601, "50", "60");
        reading(b, 7, 603, "45", "48");
        flowReading(a, 701, 1, "100", "144");
        flowReading(b, 702, 2, "100", "144");
        java.util.Map<?, ?> r = calculate("Results");
        // 50·0.6 + 45·0.4 = 48 and 60·0.6 + 48·0.4 = 55.2
        assertEquals(48.0, ((Number) list(r, "weightedList").get(0)).doubleValue(), 1e-9);
        assertEquals(55.2, ((Number) list(r, "weightedList").get(1)).doubleValue(), 1e-9);
        // Each column's flow is the sum over the compartments' fans.
        double rho = 1.1988431434098346;
        // Zone B's fan range: k 12.6, n 0.52 in l/s (× 3.6 for m³/h), with its volumetric weight.
        double weight = Double.parseDouble(value("SELECT volumetricWeight FROM savedFanRangeValues WHERE testID = ? AND fanID = 702", Fx.run(() -> main._testid)).toString());
        double qb = 12.6 * 3.6 * Math.pow(100, 0.52) * weight / rho;
        assertEquals(150 * 10 * 1.2 / rho + qb, ((Number) list(r, "summaryVolumnFlow").get(0)).doubleValue(), 0.01);
        // 45 against 50 is within 10 %; 48 against 60 is not (the message names the 0-based column).
        java.util.List<?> errors = list(r, "errorList");
        assertTrue(errors.contains("Column 1: Compartmental pressure difference above 10%"), errors.toString());
        assertFalse(errors.contains("Column 0: Compartmental pressure difference above 10%"), errors.toString());
        // Multi-fan messages name the compartment.
        assertTrue(errors.contains("Zone A: Fewer than 5 flow readings have been taken"), errors.toString());
        assertTrue(errors.contains("Zone B: Fewer than 5 flow readings have been taken"), errors.toString());
    }

    @Test
    @Order(5)
    void zeroFlowPressuresAverageThePreAndThePostValues() throws Exception {
        newTest(2, false);
        int c = newCompartment("Whole house", 300, 2);
        conditions(c);
        reading(c, 5, 601, "1.2", "-0.4", "0.6");
        reading(c, 7, 601, "30", "60");
        flowReading(c, 701, 1, "100", "256");
        // Pre values only: the average is the pre average.
        java.util.Map<?, ?> r = calculate("Post-ZFP");
        calculations._zeroflowpressure z = (calculations._zeroflowpressure) list(r, "zeroFlowPressures").get(0);
        assertEquals(1.4 / 3, z.pre, 1e-9);
        assertEquals(0.9, z.pre_pos_avg, 1e-9);
        assertEquals(-0.4, z.pre_neg_avg, 1e-9);
        assertEquals(1.4 / 3, z.average, 1e-9);
        assertTrue(list(r, "errorList").contains("No post-test zero flow pressure readings have been taken"));
        // The building pressures are offset by that average.
        r = calculate("Readings");
        calculations._abpcompartment bp = (calculations._abpcompartment) list(r, "avgBuildPressures").get(0);
        assertEquals(30 - 1.4 / 3, ((calculations._abpitem) bp.values.Get(0)).adjustedValue, 1e-9);
        // Post values that are all zero count as none.
        int post = reading(c, 6, 601, "0", "0", "0");
        z = (calculations._zeroflowpressure) list(calculate("Post-ZFP"), "zeroFlowPressures").get(0);
        assertEquals(1.4 / 3, z.average, 1e-9);
        assertEquals(3, z.post_count);
        // With post values the average is (pre + post) / 2; the highest magnitude sets the lower limit.
        sql("UPDATE valueItem SET value = 0.2 WHERE readingID = ?", post);
        z = (calculations._zeroflowpressure) list(calculate("Post-ZFP"), "zeroFlowPressures").get(0);
        assertEquals((1.4 / 3 + 0.2) / 2, z.average, 1e-9);
        assertEquals(1.4 / 3, z.highest_value, 1e-9);
    }

    @Test
    @Order(6)
    void excludedZeroAndFlowlessColumnsStayOutOfTheFit() throws Exception {
        int t = newTest(1, false);
        int c = newCompartment("Whole house", 300, 2);
        conditions(c);
        reading(c, 5, 601, "0", "0", "0");
        reading(c, 6, 601, "0", "0", "0");
        reading(c, 7, 601, "-30", "-45", "0", "-60", "-50");
        flowReading(c, 701, 1, "100", "169", "150", "256", "0");
        // The person excludes column 2 on the Readings page (stored 1-based).
        sql("INSERT INTO excludedColumn (testID, ColumnIndex, exclusionTypeID, excluded_byID, excluded_onDT) VALUES (?, 2, 1, 501, DATETIME('now'))", t);
        java.util.Map<?, ?> r = calculate("Results");
        assertEquals(java.util.List.of(true, false, false, true, false), list(r, "use_columns"));
        // Columns 1 and 4 are the worked example's two points.
        assertEquals(0.678, num(r, "afe"), 0.0005);
        assertEquals(144.192, num(r, "afc"), 0.001);
        assertEquals(1.0, num(r, "cod"), 1e-9);
        assertEquals(0.0, ((Number) list(r, "weightedList").get(1)).doubleValue());
    }

    @Test
    @Order(7)
    void pressureEqualisationCheckOfATallCompartment() throws Exception {
        newTest(1, false);
        // Four storeys: the check is required (pec_min_storeys 4).
        int c = newCompartment("Whole house", 300, 4);
        assertEquals(1, count("SELECT pressureEqualisationCheckRequired FROM compartments WHERE rowid = ?", c));
        workedExample(c);
        reading(c, 13, 601, "50");
        reading(c, 14, 601, "52");
        int bottom = reading(c, 15, 601, "49");
        java.util.List<?> errors = list(calculate("Results"), "errorList");
        assertTrue(errors.contains("Pressure equalisation center and bottom readings are not within 5%"), errors.toString());
        assertFalse(errors.contains("Pressure equalisation center and top readings are not within 5%"), errors.toString());
        // A missing position: not completed, and no ratio checks.
        sql("UPDATE valueItem SET value = NULL WHERE readingID = ?", bottom);
        errors = list(calculate("Results"), "errorList");
        assertTrue(errors.contains("Pressure equalisation check not completed"), errors.toString());
        assertFalse(errors.contains("Pressure equalisation center and bottom readings are not within 5%"), errors.toString());
    }

    @Test
    @Order(8)
    void warningsForAnExponentOutsideHalfToOneAndALowR2() throws Exception {
        newTest(1, false);
        int c = newCompartment("Whole house", 300, 2);
        conditions(c);
        reading(c, 5, 601, "0", "0", "0");
        reading(c, 6, 601, "0", "0", "0");
        reading(c, 7, 601, "-30", "-45", "-60");
        flowReading(c, 701, 1, "100", "100", "625");
        Portal.open("Results");
        resultsview r = Fx.run(() -> page()._resultspage);
        // n = 1.235 (outside 0.5-1) and r² = 0.661 (below ATTMA TSL1's 0.98): both warning marks show.
        assertEquals("1.235|0.661", shown(r, "afelb") + "|" + shown(r, "codlb"));
        assertTrue(visible(r, "nticklb"));
        assertTrue(visible(r, "r2ticklb"));
    }

    @Test
    @Order(9)
    void missingData() throws Exception {
        // No readings at all: nothing to calculate, nothing stored, no upload.
        int t = newTest(1, false);
        newCompartment("Whole house", 300, 2);
        Portal.open("Results");
        resultsview r = Fx.run(() -> page()._resultspage);
        assertEquals("No pressure data yet entered. Test cannot be submitted.", shown(r, "uploadnowlb"));
        assertFalse(visible(r, "uploadbt"));
        assertEquals(0, count("SELECT IFNULL(airTempID,0) FROM tests WHERE rowid = ?", t));
        // Readings without equipment, fan or range: the messages say what is missing.
        int c = count("SELECT rowid FROM compartments WHERE testID = ?", t);
        conditions(c);
        reading(c, 5, 0, "0", "0", "0");
        reading(c, 6, 601, "0", "0", "0");
        reading(c, 7, 0, "-30", "-60");
        int flow = reading(c, 8, 601, "100", "256");
        java.util.List<?> errors = list(calculate("Results"), "errorList");
        for (String e : java.util.List.of("No manometer selected for pre-test zero flow pressures",
                "No manometer selected for building pressure readings", "No fan selected for flow pressure readings",
                "No fan range selected for flow pressure readings")) {
            assertTrue(errors.contains(e), e + " not in " + errors);
        }
        // A post-test temperature missing: pre and post counts differ.
        sql("UPDATE readings SET fanID = 701, fanRangeID = 1 WHERE rowid = ?", flow);
        Fx.run(() -> module1._fanrangedropdown_changed(1, 701));
        sql("UPDATE readings SET active = 0 WHERE testID = ? AND readingTypeID = 2", t);
        errors = list(calculate("Results"), "errorList");
        assertTrue(errors.contains("Equal qty of readings must be taken for both pre & post test internal temperatures"), errors.toString());
    }

}
