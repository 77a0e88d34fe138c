package b4j.example;

import static b4j.example.PageSteps.*;
import static b4j.example.ReadingSteps.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import anywheresoftware.b4j.objects.ViewSupport;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Jobs 30 and 31 on the Pre-ZFP, Post-ZFP and Readings pages of a test made through the Equipment
 * (kits ticked), Site, Plot, Test Details, Setup, Preparation, Deviations and Pre-Test pages after user
 * A1001 is imported and synced from the portal stand-in: manometer, channel, fan and range chosen in
 * the rows' dropdowns, values typed on the on-screen keypad, the zero-flow summary (n, p, pn) and the
 * live readings summary (calculations through _summary_calculate) with the worked example of jobs.md.
 * Then the keypad's branches, the column rules and the warning limits, another range of a fan, an
 * extra column, and deleting range and fan lines.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ReadingsTest {
    static int testId;

    @BeforeAll
    static void setUp() throws Exception {
        Portal.firstSync();
        testId = newTestOnPreTestPage("Readings Way");
    }

    static readingsview rv() throws Exception {
        return Fx.run(() -> page()._readingsview);
    }

    static Pane middle() throws Exception {
        return Fx.run(() -> (Pane) page()._navmiddlepanel.getObject());
    }

    /** Every node under the page, depth first. */
    static List<Node> all() throws Exception {
        Pane root = middle();
        return Fx.run(() -> {
            List<Node> out = new ArrayList<>();
            collect(root, out);
            return out;
        });
    }

    static void collect(Node n, List<Node> out) {
        out.add(n);
        if (n instanceof javafx.scene.control.ScrollPane sp && sp.getContent() != null) collect(sp.getContent(), out);
        if (n instanceof javafx.scene.Parent p) for (Node c : p.getChildrenUnmodifiable()) collect(c, out);
    }

    /** The value cells of a kind ("zfp", "bp", "fp", "pec"), by reading type, in column order. */
    static List<Label> cells(int readingType) throws Exception {
        List<Node> nodes = all();
        return Fx.run(() -> {
            List<Label> out = new ArrayList<>();
            for (Node n : nodes) {
                if (out.contains(n)) continue;
                if (n instanceof Label l && ViewSupport.getTag(n) instanceof java.util.Map<?, ?> m && m.get("Vrowid") != null && m.get("valueType") != null) {
                    int vrow = (int) anywheresoftware.b4a.BA.ObjectToNumber(m.get("Vrowid"));
                    if (module1._convert_integer(module1._query_single_result("SELECT R.readingTypeID FROM valueItem V JOIN readings R ON R.rowid = V.readingID WHERE V.rowid = ?",
                            anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {vrow}))) == readingType) out.add(l);
                }
            }
            out.sort(Comparator.comparingDouble(l -> l.localToScene(0, 0).getX()));
            return out;
        });
    }

    /** The row dropdowns whose tag has this name field (manometer rows have none: name ""). */
    static List<b4xcombobox> combos(String name) throws Exception {
        List<Node> nodes = all();
        return Fx.run(() -> {
            List<b4xcombobox> out = new ArrayList<>();
            for (Node n : nodes) {
                if (ViewSupport.getTag(n) instanceof b4xcombobox cb && n == cb._mbase.getObject()) {
                    String t = String.valueOf(cb._tag);
                    String field = t.contains("name:") ? t.substring(t.indexOf("name:") + 5).split(";")[0] : "";
                    if (field.equals(name) && !out.contains(cb)) out.add(cb);
                }
            }
            return out;
        });
    }

    /** A key of the on-screen keypad pressed. */
    static void key(String caption) throws Exception {
        Label k = Fx.run(() -> {
            for (Node n : ((Pane) rv()._numpanel.getObject()).getChildren()) if (n instanceof Label l && caption.equals(l.getText())) return l;
            throw new AssertionError("no key " + caption);
        });
        Fx.run(() -> {
            k.fireEvent(new javafx.scene.input.MouseEvent(javafx.scene.input.MouseEvent.MOUSE_CLICKED, 1, 1, 1, 1,
                    javafx.scene.input.MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, true, null));
            return null;
        });
        Fx.run(() -> null);
    }

    static void keys(String... captions) throws Exception {
        for (String c : captions) key(c);
        Fx.idle();
    }

    static String text(Object l) throws Exception {
        return Fx.run(() -> ((javafx.scene.control.Labeled) l).getText());
    }

    static String values(int type) throws Exception {
        return String.valueOf(value("SELECT group_concat(V.value, ',') FROM (SELECT V.value FROM readings R JOIN valueItem V ON V.readingID = R.rowid"
                + " WHERE R.testID = ? AND R.readingTypeID = ? AND R.active = 1 AND V.value <> '' ORDER BY V.rowid) V", testId, type));
    }

    static void settle() throws Exception {
        Thread.sleep(300);
        Fx.idle();
    }

    @Test
    @Order(1)
    void zeroFlowPressuresOnTheKeypadAndTheirSummary() throws Exception {
        // the conditions of the worked example, before and after the test
        pretestview pre = Fx.run(() -> page()._pretestview);
        PretestTest.typeInRow(pre._internaltemperatureclv, 0, 0, "20");
        PretestTest.typeInRow(pre._externaltemperatureclv, 0, 0, "10");
        PretestTest.typeInRow(pre._barometricpressureclv, 0, 0, "1013.25");
        Portal.open("Post-Test");
        pretestview post = Fx.run(() -> page()._pretestview);
        PretestTest.typeInRow(post._internaltemperatureclv, 0, 0, "20");
        PretestTest.typeInRow(post._externaltemperatureclv, 0, 0, "10");
        PretestTest.typeInRow(post._barometricpressureclv, 0, 0, "1013.25");
        Portal.open("Pre-Test");
        click(Fx.run(() -> page()._pretestview._setupforwardbt.getObject()));
        assertEquals("Pre-ZFP", Fx.run(() -> page()._current_tab));
        settle();
        choose(combos("").get(0), "DG-1000 manometer");
        assertEquals(601, count("SELECT equipmentItemID FROM readings WHERE testID = ? AND readingTypeID = 5 AND active = 1", testId));
        b4xcombobox channel = combos("bpChannel").get(0);
        assertEquals(List.of("A", "B"), items(channel));
        choose(channel, "B");
        assertEquals(2, count("SELECT channel FROM readings WHERE testID = ? AND readingTypeID = 5 AND active = 1", testId));
        List<Label> zfp = cells(5);
        assertEquals(10, zfp.size());
        // A person clicks a cell and types on the keypad; Next moves on and updates the summary.
        click(zfp.get(0));
        keys("1", ".", "2");
        click(zfp.get(1));
        keys("-/+", ".", "4");
        click(zfp.get(2));
        keys("0", ".", "6", "Next");
        settle();
        shot("prezfp-entered");
        assertEquals(List.of("1.2", "-0.4", "0.6"), List.of(text(zfp.get(0)), text(zfp.get(1)), text(zfp.get(2))));
        assertEquals("1.2,-0.4,0.6", values(5));
        int c = count("SELECT rowid FROM compartments WHERE testID = ? AND active = 1", testId);
        b4xorderedmap dm = Fx.run(() -> (b4xorderedmap) rv()._cellordermap._get(c));
        assertEquals(List.of("-0.4", "0.9", "0.5"), List.of(text(Fx.run(() -> dm._get("n"))), text(Fx.run(() -> dm._get("p"))),
                text(Fx.run(() -> dm._get("pn")))));
        // the error list under the keypad: no more "No pre-test zero flow pressure readings" message
        String errors = errorList();
        assertFalse(errors.contains("No pre-test zero flow pressure readings have been taken"), errors);
        assertTrue(errors.contains("Building height not recorded"), errors);
    }

    static String errorList() throws Exception {
        StringBuilder b = new StringBuilder();
        Node list = Fx.run(() -> (Node) rv()._errorlistsv.getObject());
        List<Node> nodes = new ArrayList<>();
        Fx.run(() -> { collect(list, nodes); return null; });
        for (Node n : nodes) if (n instanceof Label l) b.append(Fx.run(l::getText)).append('\n');
        return b.toString();
    }

    @Test
    @Order(2)
    void buildingAndFlowPressuresWithTheLiveSummaryOfTheWorkedExample() throws Exception {
        Portal.open("Readings");
        settle();
        shot("readings-start");
        // building pressure row: manometer and channel; flow row: fan, range, manometer, channel
        b4xcombobox bpMano = combos("").stream().filter(cb -> readingTypeOf(cb) == 7).findFirst().orElseThrow();
        choose(bpMano, "DG-1000 manometer");
        choose(combos("fpFan").get(0), "Blower door fan");
        b4xcombobox range = combos("fpRange").get(0);
        assertEquals(List.of("--Select--", "Open", "Ring A", "Ring B"), items(range));
        choose(range, "Open");
        choose(combos("fpManometer").get(0), "DG-1000 manometer");
        choose(combos("fpChannel").get(0), "B");
        assertEquals("601,701,1,2", String.valueOf(value("SELECT equipmentItemID || ',' || fanID || ',' || fanRangeID || ',' || channel FROM readings"
                + " WHERE testID = ? AND readingTypeID = 8 AND active = 1", testId)));
        List<Label> bp = cells(7);
        List<Label> fp = cells(8);
        // depressurised: the building pressures are typed negative (-/+)
        click(bp.get(0));
        keys("-/+", "3", "0");
        click(bp.get(1));
        keys("-/+", "6", "0");
        click(fp.get(0));
        keys("1", "0", "0");
        click(fp.get(1));
        keys("2", "5", "6", "Next");
        settle();
        shot("readings-worked-example");
        assertEquals("-30.0,-60.0", values(7));
        assertEquals("100.0,256.0", values(8));
        // The live summary: flow Q = 150·√p·1.2/ρ_ext(10 °C, 1013.25 hPa) = 1447.2 and 2315.6; two points
        // fit exactly, so the trend equals the flow and the error is 0 %.
        assertEquals(List.of("1447.2", "1447.2", "0%"), summary(0));
        assertEquals(List.of("2315.6", "2315.6", "0%"), summary(1));
        // Adjusted building pressures: value − the compartment's ZFP average (pre only: 1.4/3 = 0.47).
        Object bp0 = Fx.run(() -> rv()._bplabels.Get(0));
        Object bp1 = Fx.run(() -> rv()._bplabels.Get(1));
        assertEquals("-30.5", text(bp0));
        assertEquals("-60.5", text(bp1));
        // 30 Pa apart (> max_BP_gap 25): the second column is in the warning colour, the first is not.
        assertEquals(javafx.scene.paint.Color.rgb(0x88, 0x88, 0x88), Fx.run(() -> ((Label) bp0).getTextFill()));
        assertEquals(javafx.scene.paint.Color.RED, Fx.run(() -> ((Label) bp1).getTextFill()));
        String errors = errorList();
        assertTrue(errors.contains("Building pressure values are more than 25pa apart"), errors);
        assertTrue(errors.contains("Fewer than 5 flow readings have been taken"), errors);
        assertFalse(errors.contains("No fan selected for flow pressure readings"), errors);
    }

    @Test
    @Order(3)
    void aThirdColumnOnlyCountsWithBothPressuresAndCanBeExcluded() throws Exception {
        // Column 3 gets a building pressure of -45 only: no flow there, so it is not used (no flow shown).
        List<Label> bp = cells(7);
        List<Label> fp = cells(8);
        click(bp.get(2));
        keys("-/+", "4", "5", "Next");
        settle();
        assertEquals("0.0", summary(2).get(0));
        // With a flow of 196 Pa (Q = 150·14·1.2/1.2438 = 2026.1) the column joins the fit.
        click(fp.get(2));
        keys("1", "9", "6", "Next");
        settle();
        assertEquals("2026.1", summary(2).get(0));
        assertNotEquals("0%", summary(2).get(2));
        shot("readings-three-columns");
        // The exclude box over column 3: a row in excludedColumn, and the column leaves the summary.
        Label box = excludeBox(2);
        click(box);
        settle();
        assertEquals(1, count("SELECT COUNT(*) FROM excludedColumn WHERE testID = ? AND ColumnIndex = 3 AND exclusionTypeID = 1", testId));
        assertEquals("0.0", summary(2).get(0));
        assertEquals(List.of("1447.2", "1447.2", "0%"), summary(0));
        shot("readings-excluded");
        click(excludeBox(2));
        settle();
        assertEquals(0, count("SELECT COUNT(*) FROM excludedColumn WHERE testID = ?", testId));
        assertEquals("2026.1", summary(2).get(0));
    }

    /** The exclude tick box over a column (0-based), found by its tag's column count. */
    static Label excludeBox(int column) throws Exception {
        for (Node n : all()) {
            Object tag = Fx.run(() -> ViewSupport.getTag(n));
            if (n instanceof Label l && tag instanceof java.util.Map<?, ?> m && m.containsKey("checked") && m.containsKey("count")
                    && (int) anywheresoftware.b4a.BA.ObjectToNumber(m.get("count")) == column + 1) return l;
        }
        throw new AssertionError("no exclude box " + column);
    }

    @Test
    @Order(4)
    void theKeypadsBranches() throws Exception {
        Portal.open("Readings");
        settle();
        Label cell = cells(7).get(5);
        click(cell);
        // a new cell: digits append, a leading zero is replaced, one "." only
        keys("0", "0", "7", ".", ".", "5");
        assertEquals("7.5", text(cell));
        // "-/+" toggles the sign; "Del" drops the last character and leaves "0" when empty
        keys("-/+");
        assertEquals("-7.5", text(cell));
        keys("-/+");
        assertEquals("7.5", text(cell));
        keys("Del", "Del");
        assertEquals("7", text(cell));
        keys("Del");
        assertEquals("0", text(cell));
        assertEquals("0.0", String.valueOf(value("SELECT V.value FROM valueItem V WHERE V.rowid = ?",
                (int) anywheresoftware.b4a.BA.ObjectToNumber(((java.util.Map<?, ?>) Fx.run(() -> ViewSupport.getTag(cell))).get("Vrowid")))));
        // "." on an empty value gives "0."; "-/+" on an empty value gives "-0" and the digit follows
        Label next = cells(7).get(6);
        click(next);
        keys(".", "3");
        assertEquals("0.3", text(next));
        click(cells(7).get(7));
        keys("-/+", "8");
        assertEquals("-8", text(cells(7).get(7)));
        // A cell selected again is replaced as a whole by the first key
        click(next);
        keys("9");
        assertEquals("9", text(next));
        // Leaving it for another building pressure cell gives it the test direction's sign (depressurised)
        click(cells(7).get(8));
        assertEquals("-9.0", text(next));
        click(next);
        // Next moves the selection to the following cell of the column
        keys("Next");
        assertNotSame(next, Fx.run(() -> rv()._cur_cell.getObject()));
    }

    /** The reading type of the row a dropdown belongs to (its tag's rId). */
    static int readingTypeOf(b4xcombobox cb) {
        try {
            String t = String.valueOf(cb._tag);
            String rid = t.substring(t.indexOf("rId:") + 4).split(";")[0];
            return count("SELECT readingTypeID FROM readings WHERE rowid = ?", Integer.parseInt(rid));
        } catch (Exception e) {
            return -1;
        }
    }

    /** The summary of a column: total flow, trend flow, error %. */
    static List<String> summary(int column) throws Exception {
        return Fx.run(() -> {
            anywheresoftware.b4a.objects.collections.List l = new anywheresoftware.b4a.objects.collections.List();
            l.setObject((java.util.List<Object>) rv()._pendingcelllist.Get(column));
            List<String> out = new ArrayList<>();
            for (int i = 0; i < 3; i++) out.add(((Label) l.Get(i)).getText());
            return out;
        });
    }

    static String color(Object label) throws Exception {
        return Fx.run(() -> String.valueOf(((Label) label).getTextFill()));
    }

    @Test
    @Order(5)
    void postTestZeroFlowPressures() throws Exception {
        int c = count("SELECT rowid FROM compartments WHERE testID = ? AND active = 1", testId);
        // Post-ZFP: its own rows (type 6); the summary shows the post values.
        Portal.open("Post-ZFP");
        settle();
        choose(combos("").get(0), "DG-1000 manometer");
        List<Label> zfpPost = cells(6);
        // Next from the last zero-flow cell stays among them: no flow value of Readings is changed.
        String flows = values(8);
        click(zfpPost.get(9));
        keys("Next", "9", "Next");
        settle();
        assertEquals(flows, values(8));
        // After Readings has been opened on a depressurised test, zero-flow values keep the sign typed.
        click(zfpPost.get(0));
        keys("1", ".", "2");
        click(zfpPost.get(1));
        keys("-/+", ".", "4");
        click(zfpPost.get(2));
        keys("0", ".", "6", "Next");
        settle();
        assertEquals("1.2,-0.4,0.6", values(6));
        b4xorderedmap dmPost = Fx.run(() -> (b4xorderedmap) rv()._cellordermap._get(c));
        assertEquals(List.of("-0.4", "0.9", "0.5"), List.of(text(Fx.run(() -> dmPost._get("n"))), text(Fx.run(() -> dmPost._get("p"))),
                text(Fx.run(() -> dmPost._get("pn")))));
        shot("postzfp-entered");
    }

    /** A label of the page whose tag map has this "name" (the range "+", "rangeTrash"). */
    static List<Label> tagged(String name) throws Exception {
        List<Label> out = new ArrayList<>();
        for (Node n : all()) {
            Object tag = Fx.run(() -> ViewSupport.getTag(n));
            if (n instanceof Label l && tag instanceof java.util.Map<?, ?> m && name.equals(m.get("name")) && !out.contains(l)) out.add(l);
        }
        return out;
    }

    @Test
    @Order(6)
    void anotherRangeOfTheFanAnExtraColumnAndDeletingTheRange() throws Exception {
        Portal.open("Readings");
        settle();
        int main = count("SELECT rowid FROM readings WHERE testID = ? AND readingTypeID = 8 AND active = 1", testId);
        // "+" beside the range links another reading of the same fan: fan copied, its own range
        click(tagged("range").get(0));
        settle();
        assertEquals("701,1", String.valueOf(value("SELECT fanID || ',' || fanRangeID FROM readings WHERE testID = ? AND linkedID = ? AND active = 1", testId, main)));
        assertEquals(2, combos("fpRange").size());
        choose(combos("fpRange").get(1), "Ring A");
        assertEquals(2, count("SELECT fanRangeID FROM readings WHERE testID = ? AND linkedID = ? AND active = 1", testId, main));
        assertEquals(1, count("SELECT fanRangeID FROM readings WHERE rowid = ?", main));
        assertEquals(20, cells(8).size());
        // Add column: every row of the page gets an 11th cell, header and exclude box
        click(tagged("").stream().filter(l -> ((java.util.Map<?, ?>) ViewSupport.getTag(l)).containsKey("readingType")).findFirst().orElseThrow());
        settle();
        shot("readings-extra-column");
        assertEquals(11, cells(7).size());
        assertEquals(22, cells(8).size());
        assertEquals(0, pressureRowsWithoutValues(11));
        excludeBox(10);
        click(cells(7).get(10));
        keys("-/+", "7", "0", "Next");
        settle();
        assertEquals("0.0", summary(10).get(0));
        // Trash on the linked range: asked, then the range row is inactive and gone from the page
        click(tagged("rangeTrash").get(0));
        assertEquals("Are you sure you want to delete this line?", dialog("Yes"));
        settle();
        assertEquals(0, count("SELECT COUNT(*) FROM readings WHERE testID = ? AND linkedID = ? AND active = 1", testId, main));
        assertEquals(11, cells(8).size());
        shot("readings-range-deleted");
    }

    @Test
    @Order(7)
    void multiFanDeletingAFanLineAsksAboutItsRanges() throws Exception {
        sql("UPDATE tests SET multiFan = 1 WHERE rowid = ?", testId);
        Portal.open("Readings");
        settle();
        int first = count("SELECT rowid FROM readings WHERE testID = ? AND readingTypeID = 8 AND active = 1", testId);
        // another fan line for the location, then another range of the first line's fan
        click(tagged("fan").get(0));
        settle();
        assertEquals(2, count("SELECT COUNT(*) FROM readings WHERE testID = ? AND readingTypeID = 8 AND active = 1 AND linkedID IS NULL", testId));
        choose(combos("fpFan").get(0), "Blower door fan");
        click(line(tagged("range"), first));
        settle();
        int range = count("SELECT rowid FROM readings WHERE testID = ? AND linkedID = ? AND active = 1", testId, first);
        shot("readings-multi-fan");
        // Trash on the first fan line: asked twice; "No" keeps the range as a line of its own
        click(line(tagged("rangeTrash"), first));
        assertEquals("Are you sure you want to delete this line?", dialog("Yes"));
        assertEquals("There is 1 additional range associated with this row. Delete this as well?", dialog("No").replaceAll("\\s+", " "));
        settle();
        assertEquals(0, count("SELECT active FROM readings WHERE rowid = ?", first));
        assertEquals(1, count("SELECT active FROM readings WHERE rowid = ? AND linkedID IS NULL", range));
        shot("readings-multi-fan-deleted");
    }

    @Test
    @Order(8)
    void preZfpPressureEqualisationCheckOfASecondCompartment() throws Exception {
        // A second compartment of four storeys needs the check; its Top/Centre/Bottom cells are typed on Pre-ZFP.
        int c2 = ResultsTest.newCompartment("Upper flat", 80, 4);
        Portal.open("Pre-ZFP");
        settle();
        for (b4xcombobox cb : combos("")) {
            String rid = String.valueOf(cb._tag).replaceAll(".*rId:(\\d+);.*", "$1");
            if (readingTypeOf(cb) == 5 && count("SELECT compartmentID FROM readings WHERE rowid = ?", Integer.parseInt(rid)) == c2) choose(cb, "DG-1000 manometer");
        }
        choose(combos("pac").get(0), "DG-1000 manometer");
        choose(combos("pac").get(1), "DG-1000 manometer");
        click(cells(13).get(0));
        keys("5", "0");
        click(cells(14).get(0));
        keys("5", "2");
        click(cells(15).get(0));
        keys("4", "9", "Next");
        settle();
        String message = "Upper flat: Pressure equalisation center and bottom readings are not within 5%";
        assertTrue(errorList().contains(message), errorList());
        click(cells(15).get(0));
        keys("5", "1", "Next");
        settle();
        assertFalse(errorList().contains(message), errorList());
        shot("prezfp-pressure-equalisation");
        // A fan location added to the first compartment: its new row and the next header each have their own place.
        int c1 = count("SELECT rowid FROM compartments WHERE testID = ? AND active = 1", testId);
        Fx.run(() -> module1._add_equipment_location(c1, 1, "defaultSingleFanLocation", "Back door"));
        // Readings: every row has the page's 11 values, the summary is calculated and its transaction ends.
        Portal.open("Readings");
        settle();
        shot("readings-two-compartments");
        List<Node> nodes = all();
        List<Node> views = new ArrayList<>(Fx.run(() -> nodes.stream().distinct().filter(n -> n instanceof Label l && String.valueOf(l.getText()).startsWith("Compartment: ")).toList()));
        for (b4xcombobox cb : combos("fpFan")) views.add((Node) cb._mbase.getObject());
        List<javafx.geometry.Bounds> rows = Fx.run(() -> views.stream().map(n -> n.localToScene(n.getBoundsInLocal())).toList());
        assertEquals(6, rows.size());
        for (javafx.geometry.Bounds a : rows) for (javafx.geometry.Bounds b : rows) assertTrue(a == b || a.getMinY() >= b.getMaxY() || b.getMinY() >= a.getMaxY(), a + " over " + b);
        assertEquals(0, pressureRowsWithoutValues(11));
        assertTrue(Fx.run(() -> main._sql.getObject().getAutoCommit()));
    }

    /** How many active building or flow pressure readings of the test hold other than that many values. */
    static int pressureRowsWithoutValues(int values) throws Exception {
        return count("SELECT COUNT(*) FROM (SELECT readingID, COUNT(*) c FROM valueItem V JOIN readings R ON R.rowid = V.readingID"
                + " WHERE R.testID = ? AND R.active = 1 AND R.readingTypeID IN (7, 8) GROUP BY readingID) WHERE c <> ?", testId, values);
    }

    /** The button of a flow line, by the line's reading (its tag's rowid). */
    static Label line(List<Label> buttons, int reading) throws Exception {
        for (Label l : buttons) if (Fx.run(() -> ((java.util.Map<?, ?>) ViewSupport.getTag(l)).get("rowid")).equals(reading)) return l;
        throw new AssertionError("no button of line " + reading);
    }
}
