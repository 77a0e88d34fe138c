/*
 * Drives the Equipment page as a user would and checks both what is shown and what is stored in
 * SQLite. Clicks are MouseEvents fired at scene coordinates through clickNode. Views are found by
 * walking children: a kit's tick is the node just before its name label, a row is identified by
 * the text of its fourth cell, and cells are the non-empty panes of a row. One firstSync seeds the
 * database, and the @Order sequence carries state between tests: the first test leaves Kit A
 * unticked, Unassociated ticked and the dropdown on Model, and the last switches to scheme 2 and
 * back. After each test the errorLog must hold no rows from equipmentView or dataTable.
 */
package b4j.example;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import anywheresoftware.b4a.keywords.Common;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Jobs 14-15: the Equipment page with the kits and equipment the first sync brought from the portal
 * stand-in (kits 1 "Kit A", 2 "Kit B"; fans 701 with k/n ranges, 702 with extended values, 703
 * without values; thermometer 804 whose calibration ran out, 807 in no kit).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EquipmentTest {
    /**
     * Opaque ARGB ints, compared with what B4XViewWrapper.getColor returns for a row's first cell.
     */
    static final int PINK = 0xFFFF9999, WHITE = 0xFFFFFFFF;

    @BeforeAll
    static void firstSync() throws Exception {
        Portal.firstSync();
    }

    /** The page and its tables recorded no error. */
    @AfterEach
    void noErrorRecorded() throws Exception {
        // COUNT(*) comes back through GetString2, so zero is compared as the string "0".
        assertEquals("0", single("SELECT COUNT(*) FROM errorLog WHERE moduleName IN ('equipmentView','dataTable')"));
    }

    static equipmentview page() throws Exception {
        return b4xpages._mainpage()._equipmentpage;
    }

    /** User Settings, then its Next button, as a person reaches the Equipment page. */
    static void openEquipment() throws Exception {
        Portal.open("User Settings");
        Fx.click("setupforwardbt");
        // Reaching the page by the Next button, not by opening it directly, also checks that
        // navigation lands on the Equipment tab.
        assertEquals("Equipment", Fx.run(() -> b4xpages._mainpage()._current_tab));
    }

    static String single(String sql, Object... args) throws Exception {
        return Fx.run(() -> {
            // The varargs become a B4X list for the ? placeholders; the first column of the first
            // row is returned as a string, or null when no row matches, and the result set is
            // closed before returning.
            anywheresoftware.b4j.objects.SQL.ResultSetWrapper rs = main._sql.ExecQuery2(sql, Common.ArrayToList(args));
            String v = rs.NextRow() ? rs.GetString2(0) : null;
            rs.Close();
            return v;
        });
    }

    /** A person's click at (x, y) of the view; the page's handlers run on the FX thread before this returns. */
    static void clickNode(Node n, double x, double y) throws Exception {
        Fx.run(() -> {
            // MouseEvent takes scene and screen coordinates, so the view-local point is converted
            // to scene coordinates and passed for both pairs.
            Point2D p = n.localToScene(x, y);
            // The event has no modifier keys and the primary button down, and is marked
            // synthesized and still since press, with no pick result.
            n.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, p.getX(), p.getY(), p.getX(), p.getY(), MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, true, false, true, null));
            return null;
        });
        Fx.run(() -> null);
    }

    /** The kit list: name -> its tick label (the label just before the name). */
    static Node kitTick(String kitName) throws Exception {
        return Fx.run(() -> {
            java.util.List<Node> kids = ((Pane) page()._selectedkitssv.getInnerNode().getObject()).getChildren();
            // The loop starts at 1 because the tick is the child at i - 1, so a name at index 0
            // could never have a tick; the first matching name wins.
            for (int i = 1; i < kids.size(); i++) {
                if (kids.get(i) instanceof Labeled l && kitName.equals(l.getText())) return kids.get(i - 1);
            }
            throw new AssertionError("no kit " + kitName);
        });
    }

    static boolean ticked(Node tick) throws Exception {
        // A tick counts as set only when its whole text is that one character; any other text
        // counts as unticked.
        return Fx.run(() -> ((Labeled) tick).getText().equals(String.valueOf((char) 0xf046)));
    }

    /** A person's click on the type tab titled title. */
    static void clickTab(String title) throws Exception {
        Node tabs = Fx.find("tabpanel");
        module1._navtopbutton b = Fx.run(() -> {
            for (module1._navtopbutton t : page()._equipment_navtopbuttons) if (title.equals(t.Name)) return t;
            throw new AssertionError("no tab " + title);
        });
        // The click lands horizontally centred on the tab's Rect and 10 units below its top, in
        // tabpanel coordinates; for example, left 0 and right 120 give x 60.
        clickNode(tabs, (b.Rect.getLeft() + b.Rect.getRight()) / 2, b.Rect.getTop() + 10);
        assertEquals(title, Fx.run(() -> page()._current_equipment_tab_name));
    }

    /** The row panels of a table as shown. */
    static java.util.List<Pane> rowPanels(datatable t) throws Exception {
        return Fx.run(() -> {
            java.util.List<Pane> rows = new ArrayList<>();
            // Rows come in the list's index order, which is the order shown.
            for (int i = 0; i < t._clvp._getsize(); i++) rows.add((Pane) t._clvp._getpanel(i).getObject());
            return rows;
        });
    }

    /** The cell panels of a row (the 1 dip separators left out). */
    static java.util.List<Pane> cells(Pane row) {
        java.util.List<Pane> cells = new ArrayList<>();
        // Separator panes have no children, so they are skipped by the isEmpty check; this also
        // skips any cell pane that has no children.
        for (Node n : row.getChildren()) if (n instanceof Pane p && !p.getChildren().isEmpty()) cells.add(p);
        return cells;
    }

    /** The texts a person reads in a row, cell by cell. */
    static java.util.List<String> texts(Pane row) throws Exception {
        return Fx.run(() -> {
            java.util.List<String> r = new ArrayList<>();
            // A cell's text is the text of its first child, which is cast to Labeled.
            for (Pane c : cells(row)) r.add(c.getChildren().isEmpty() ? "" : ((Labeled) c.getChildren().get(0)).getText());
            return r;
        });
    }

    static int color(Pane row) throws Exception {
        return Fx.run(() -> {
            anywheresoftware.b4a.objects.B4XViewWrapper w = new anywheresoftware.b4a.objects.B4XViewWrapper();
            // The first cell's background colour stands for the whole row.
            w.setObject(cells(row).get(0));
            return w.getColor();
        });
    }

    /** The shown row of the equipment table whose Serial No. cell is serial. */
    static Pane row(String serial) throws Exception {
        // Index 3 is the Serial No. column in the header order; only rows of the current tab are
        // searched.
        for (Pane r : rowPanels(page()._equipmenttable)) if (texts(r).get(3).equals(serial)) return r;
        throw new AssertionError("no row " + serial);
    }

    static java.util.List<String> headers(datatable t) throws Exception {
        return Fx.run(() -> {
            java.util.List<String> r = new ArrayList<>();
            // Header texts are taken in child order, and any non-Labeled children are skipped.
            for (Node n : ((Pane) t._headerp.getObject()).getChildren()) if (n instanceof Labeled l) r.add(l.getText());
            return r;
        });
    }

    static String countOf(String id) throws Exception {
        return Portal.text(id);
    }

    @Test
    @Order(1)
    void kitsOnTicksAndTheNameChoiceAsAPersonUsesThePage() throws Exception {
        openEquipment();
        assertEquals("Alex Tester", Portal.text("usernamelb"));
        assertFalse(ticked(kitTick("Kit A")));
        assertFalse(ticked(kitTick("Unassociated")));
        // Nothing is counted until a kit is ticked.
        assertEquals("0", countOf("fancountlb"));
        assertEquals(java.util.List.of("Kit", "Make", "Model", "Serial No.", "Description", "Calib. Date", "Expiry Date", "On"),
                headers(page()._equipmenttable));
        assertEquals(java.util.List.of("Kit A", "TEC", "Model 3", "F30001", "Blower door fan", "01/06/2026", "01/06/2027", String.valueOf((char) 0xf046)),
                texts(row("F30001")));
        assertEquals(3, rowPanels(page()._equipmenttable).size());

        // Kit A ticked: a userKit row for the air scheme; the counts take in the kit's items.
        clickNode(kitTick("Kit A"), 5, 5);
        assertTrue(ticked(kitTick("Kit A")));
        // schemeID 1 is the scheme in effect by default; the scheme 2 test ticks Kit A again and
        // gets a separate row.
        assertEquals("1", single("SELECT COUNT(*) FROM userKit WHERE userID = ? AND kitID = 1 AND schemeID = 1", Portal.USER_ID));
        assertEquals("1", countOf("fancountlb"));
        assertEquals("3", countOf("manometercountlb"));
        assertEquals("1", countOf("thermometercountlb"));

        // The fan switched off: a userEquipmentRemoved row, the fan count drops; on again removes it.
        Pane fan = row("F30001");
        // The eighth cell is the On column; its first child receives the toggle click.
        Node on = Fx.run(() -> cells(fan).get(7).getChildren().get(0));
        clickNode(on, 5, 5);
        assertEquals("1", single("SELECT COUNT(*) FROM userEquipmentRemoved WHERE userID = ? AND equipmentItemID = 701", Portal.USER_ID));
        assertEquals("0", countOf("fancountlb"));
        clickNode(on, 5, 5);
        assertEquals("0", single("SELECT COUNT(*) FROM userEquipmentRemoved WHERE userID = ? AND equipmentItemID = 701", Portal.USER_ID));
        assertEquals("1", countOf("fancountlb"));

        // Another tab lists its type.
        clickTab("Manometers");
        assertEquals(5, rowPanels(page()._equipmenttable).size());
        assertEquals("DG-1000 manometer", texts(row("D10001")).get(4));

        // The name shown by every equipment dropdown: Model.
        Fx.run(() -> {
            // The selection is made directly on the combo's model, and Fx.idle then lets the
            // page's handlers persist it before the stored value and main._equipment_desc_field
            // are checked.
            page()._dropdowndisplaycb._cmbbox.getObject().getSelectionModel().select("Model");
            return null;
        });
        Fx.idle();
        assertEquals("4", single("SELECT equipmentDropdown FROM users WHERE userID = ?", Portal.USER_ID));
        assertEquals("model", main._equipment_desc_field);
        clickTab("Fans");
        // The point (20, 10) lies inside the row, and with Model chosen the overlay label starts
        // with the model name.
        clickNode(row("F30001"), 20, 10);
        assertTrue(Portal.text("calibrationlb").startsWith("-Name: Model 3 "));
        Fx.click("calibrationcloselb");

        // Kit A unticked: its row goes; the page opened again shows what was kept.
        clickNode(kitTick("Kit A"), 5, 5);
        assertEquals("0", single("SELECT COUNT(*) FROM userKit WHERE userID = ? AND kitID = 1", Portal.USER_ID));
        assertEquals("0", countOf("fancountlb"));
        // Reopening the page after ticking Unassociated shows that both kit changes were stored
        // and not only displayed.
        clickNode(kitTick("Unassociated"), 5, 5);
        openEquipment();
        assertFalse(ticked(kitTick("Kit A")));
        assertTrue(ticked(kitTick("Unassociated")));
        assertEquals("1", countOf("thermometercountlb"));
        assertEquals("Model", Fx.run(() -> page()._dropdowndisplaycb._getselecteditem()));
    }

    @Test
    @Order(2)
    void expiredItemsAndFansWithoutRangeValuesArePink() throws Exception {
        Fx.run(() -> {
            // Item 801 is due today and 802 was due yesterday; only 802 may become expired,
            // because an item counts as expired only once its date is strictly past.
            main._sql.ExecNonQuery2("UPDATE equipmentItem SET nextCaliDate = date('now','localtime') WHERE equipmentItemID = 801", Common.ArrayToList(new Object[0]));
            main._sql.ExecNonQuery2("UPDATE equipmentItem SET nextCaliDate = date('now','localtime','-1 day') WHERE equipmentItemID = 802", Common.ArrayToList(new Object[0]));
            return null;
        });
        openEquipment();
        // The page marks the items whose next calibration date has passed (not the one due today).
        assertEquals("1", single("SELECT has_expired FROM equipmentItem WHERE equipmentItemID = 804"));
        assertEquals("1", single("SELECT has_expired FROM equipmentItem WHERE equipmentItemID = 802"));
        assertEquals("0", single("SELECT has_expired FROM equipmentItem WHERE equipmentItemID = 801"));
        // F40003 is pink as a fan without range values, and F10002 stays white because it has
        // extended values.
        assertEquals(PINK, color(row("F40003")));
        assertEquals(WHITE, color(row("F30001")));
        assertEquals(WHITE, color(row("F10002")));
        clickTab("Thermometers");
        assertEquals(PINK, color(row("T11004")));
        assertEquals(WHITE, color(row("T11001")));
        assertEquals("01/01/2025", texts(row("T11004")).get(6));
        // T11007 belongs to no kit, so its Kit cell is empty.
        assertEquals("", texts(row("T11007")).get(0));
        clickTab("Barometers");
        assertEquals(PINK, color(row("B51102")));
    }

    @Test
    @Order(3)
    void aFanRowShowsItsCalibrationRanges() throws Exception {
        openEquipment();
        Fx.run(() -> {
            // Description is chosen so that the overlay label starts with the item's description.
            page()._dropdowndisplaycb._cmbbox.getObject().getSelectionModel().select("Description");
            return null;
        });
        Fx.idle();
        clickNode(row("F30001"), 20, 10);
        assertTrue(Fx.run(() -> page()._calibrationblockpanel.getVisible()));
        // The label text, including its runs of spaces, must match exactly.
        assertEquals("-Name: Blower door fan          -Unit: m³/h         -Weight: 1.2kg/m3", Portal.text("calibrationlb"));
        assertEquals(java.util.List.of("Range", "K", "n"), headers(page()._calibrationtable));
        java.util.List<Pane> ranges = rowPanels(page()._calibrationtable);
        assertEquals(3, ranges.size());
        // Index 1 is the second of the three range rows.
        assertEquals(java.util.List.of("Ring A", "47.5", "0.5"), texts(ranges.get(1)));
        Fx.click("calibrationcloselb");
        assertFalse(Fx.run(() -> page()._calibrationblockpanel.getVisible()));

        // One range with extended values switches the table to the a..g columns.
        clickNode(row("F10002"), 20, 10);
        assertTrue(Fx.run(() -> page()._calibrationblockpanel.getVisible()));
        assertTrue(Portal.text("calibrationlb").contains("-Unit: l/s"));
        assertEquals(java.util.List.of("Range", "K", "n", "a", "b", "c", "d", "f", "g"), headers(page()._calibrationtable));
        ranges = rowPanels(page()._calibrationtable);
        // In the Open row K and n are empty while a, b, c, d, f and g are filled; the Ring L1 row
        // is the reverse.
        assertEquals(java.util.List.of("Open", "", "", "2.1e-06", "-0.0019", "1.35", "2.0", "0.4", "0.02"), texts(ranges.get(0)));
        assertEquals(java.util.List.of("Ring L1", "12.6", "0.52", "", "", "", "", "", ""), texts(ranges.get(1)));
        Fx.click("calibrationcloselb");

        // Other equipment has no ranges: the overlay stays closed.
        clickTab("Manometers");
        clickNode(row("D10001"), 20, 10);
        // Clicking a manometer row leaves the overlay closed because manometers have no ranges.
        assertFalse(Fx.run(() -> page()._calibrationblockpanel.getVisible()));
    }

    @Test
    @Order(4)
    void theVentilationSchemeShowsItsOwnTabsKitsAndCounts() throws Exception {
        openEquipment();
        Fx.run(() -> {
            // Everything after the scheme switch is in try, so the finally block puts scheme 1
            // back even when an assertion fails.
            b4xpages._mainpage()._set_scheme(2, true, true);
            return null;
        });
        Fx.idle();
        try {
            // Under scheme 2 the tab titles come from _equipment_btl, and the count titles are
            // relabelled to match.
            assertEquals(java.util.List.of("Powered Flow Hoods", "Vane Anemometers"), java.util.List.of(Fx.run(() -> page()._equipment_btl)));
            assertEquals("Powered Flow Hoods:", Portal.text("fancounttitlelb"));
            assertEquals("Vane Anemometers:", Portal.text("manometercounttitlelb"));
            assertFalse(Fx.run(() -> page()._thermometercountlb.getVisible()));
            assertEquals(java.util.List.of("Kit A", "TSI", "EBT731", "H73105", "Flow hood", "01/06/2026", "01/06/2027", String.valueOf((char) 0xf046)),
                    texts(row("H73105")));
            assertFalse(ticked(kitTick("Kit A")));
            clickNode(kitTick("Kit A"), 5, 5);
            // Ticking Kit A here adds a userKit row with schemeID 2, separate from any row under
            // scheme 1.
            assertEquals("1", single("SELECT COUNT(*) FROM userKit WHERE userID = ? AND kitID = 1 AND schemeID = 2", Portal.USER_ID));
            assertEquals("1", countOf("fancountlb"));
            assertEquals("1", countOf("manometercountlb"));
            clickTab("Vane Anemometers");
            // The first row of the Vane Anemometers tab is expected to carry serial V41706.
            assertEquals("V41706", texts(rowPanels(page()._equipmenttable).get(0)).get(3));
        } finally {
            Fx.run(() -> {
                b4xpages._mainpage()._set_scheme(1, true, true);
                return null;
            });
            Fx.idle();
        }
    }
}
