package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;
import javafx.scene.control.Label;

public class readingsview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * One grid column. Its controls are the Label cells, from top to bottom. Each cell's tag map
     * carries "index", the column position, and "Vrowid".
     */
    public static class _column {
        public boolean IsInitialized;
        public int columnID;
        public boolean exclude;
        public List controls;

        public void Initialize() {
            IsInitialized = true;
            columnID = 0;
            exclude = false;
            controls = new List();
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    public b4j.example.main _main = null;

    public Common __c = null;
    public B4XViewWrapper rootPanel = null;
    public boolean _is_testpage = false;
    public int _max_value_row_count = 0;
    public B4XViewWrapper _middlepanel = null;
    public B4XViewWrapper _bottompanel = null;
    public B4XViewWrapper _numpanel = null;
    public boolean _is_multi_fan = false;
    public B4XViewWrapper _cur_cell = null;
    public List columns = null;
    public int cellIndex = 0;
    public int cellHeight = 0;
    public Timer playTimer = null;
    public B4XViewWrapper _connectionlistsv = null;
    public double _topresize_new_percentageh = 0.0;
    public B4XViewWrapper _middleresizepanel = null;
    public int _compartment_count = 0;
    public b4xpages pages = null;
    public module1 utilModule = null;

    /**
     * Moves the selection from _cur_cell according to arg: 0 or 3 next cell, 1 previous cell, 2
     * and 4 same row in the next or previous column, 5 the linked multi-fan cell. If no target is
     * found, the selection is left unchanged.
     */
    public String _next_customcell(int arg) throws Exception {
        LabelWrapper nextCell = null;
        _column curColumn = null;
        int rowindex = 0;
        int VrowId = 0;
        nextCell = new LabelWrapper();

        // With nothing selected yet, every arg selects the first cell of the first column.
        if (_cur_cell.IsInitialized() == false) {
            curColumn = (_column) columns.Get(0);
            nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),(javafx.scene.control.Label) curColumn.controls.Get(0));
        } else {
            Map m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),(java.util.Map) _cur_cell.getTag());
            int num = (int) BA.ObjectToNumber(m.Get("index"));
            VrowId = (int) BA.ObjectToNumber(m.Get("Vrowid"));
            curColumn = (_column) columns.Get(num);
            // A result of -1 means the current cell is no longer in its column, and then nothing
            // is selected.
            rowindex = _find_cur_cc(curColumn.controls, VrowId);

            if (rowindex > -1) {

                // Plain "next" becomes the linked-cell jump only for multi-fan readings with more
                // than one compartment, and never on the test page. An explicit 3 always walks
                // cell by cell.
                if (arg == 0 && _is_multi_fan) {
                    // Multi-fan readings outside the test page
                    if (_is_testpage == false) {
                        if (_compartment_count > 1) {
                            arg = 5;
                        }
                    }
                }

                switch (arg) {
                    case 1://previous cell
                        // In the very first cell, "previous" reselects the current cell instead of
                        // wrapping round.
                        if (rowindex == 0) {
                            if (num == 0) {
                                nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) _cur_cell.getObject());
                            } else {
                                curColumn = (_column) columns.Get(num - 1);
                                nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(curColumn.controls.getSize() - 1));
                            }
                        } else {
                            nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(rowindex - 1));
                        }
                        break;
                    case 2://same row, next column
                        // Wraps from the last column to the first. This assumes the target column
                        // has at least rowindex + 1 cells.
                        if (num == columns.getSize() - 1) {
                            curColumn = (_column) columns.Get(0);
                            nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(rowindex));
                        } else {
                            curColumn = (_column) columns.Get(num + 1);
                            nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(rowindex));
                        }
                        break;
                    case 0://next cell
                    case 3:
                        // At the end of a column this continues at the top of the next column.
                        // After the last column it wraps to the first cell of the grid.
                        if (rowindex == curColumn.controls.getSize() - 1) {
                            if (num == columns.getSize() - 1) {
                                curColumn = (_column) columns.Get(0);
                                nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(0));
                            } else {
                                curColumn = (_column) columns.Get(num + 1);
                                nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(0));
                            }
                        } else {
                            nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(rowindex + 1));
                        }
                        break;
                    case 4://same row, previous column
                        if (num == 0) {
                            // Wraps from the first column to the last. The same row-count
                            // assumption as the next-column case applies.
                            curColumn = (_column) columns.Get(columns.getSize() - 1);
                            nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(rowindex));
                        } else {
                            curColumn = (_column) columns.Get(num - 1);
                            nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(rowindex));
                        }
                        break;
                    case 5://multi-fan: next linked reading cell
                        int rowid = 0;
                        List byr = new List();
                        byr.Initialize();

                        if (rowindex == curColumn.controls.getSize() - 1) {
                            // last cell
                            if (num == columns.getSize() - 1) {
                                // also last column
                                curColumn = (_column) columns.Get(0);
                                nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(0));
                            } else {
                                curColumn = (_column) columns.Get(num + 1);
                                nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(0));
                            }
                        } else {
                            // The first _compartment_count rows of a column are one group, and the
                            // rows after them are another. A cell in one group jumps to its linked
                            // cell in the other group.
                            if (rowindex < _compartment_count) {
                                // within the first compartment rows
                                for (int ii = _compartment_count; ii <= curColumn.controls.getSize() - 1; ii++) {
                                    byr.Add(module1._convert_integer(BA.ObjectToString(((Map) AbsObjectWrapper.ConvertToWrapper(new Map(),(java.util.Map)((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),(javafx.scene.control.Label) curColumn.controls.Get(ii))).getTag())).Get("Vrowid"))));
                                }

                                if (byr.getSize() > 0) {
                                    SQL.ResultSetWrapper rs = new SQL.ResultSetWrapper();
                                    // Keeps only candidates whose reading has type 8 in the same
                                    // test and compartment as the current cell.
                                    rs = _main.sqlDatabase.ExecQuery("SELECT VI2.rowid,R2.LinkedID\nFROM valueItem VI\nleft join Readings R on R.rowid = VI.readingID\nleft join Readings R2 on R2.testID = R.testID AND R2.readingTypeID = 8 AND R2.compartmentID = R.compartmentID AND R2.active = 1\nleft join valueItem VI2 on VI2.readingID = R2.rowid\nWHERE VI.rowid = " + Common.SmartStringFormatter("",VrowId) + " AND VI2.rowid IN (" + BA.ObjectToString(Common.SmartStringFormatter("",module1._join(byr,","))) + ");");
                                    // byr is reused here. It is emptied and refilled with the
                                    // query's matching rowids, so the loop below searches for the
                                    // query results, not the original candidates.
                                    byr.Clear();
                                    while (rs.NextRow()) {

                                        byr.Add(rs.GetInt("rowid"));
                                        rowid = rs.GetInt("LinkedID");
                                    }
                                    rs.Close();
                                }
                                // Selects the first cell after the first group whose Vrowid the
                                // query returned. With no match, nextCell stays uninitialized and
                                // the selection does not move.
                                if (byr.getSize() > 0) {
                                    for (int ii = _compartment_count; ii <= curColumn.controls.getSize() - 1; ii++) {
                                        Map tag = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),(java.util.Map) ((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),(javafx.scene.control.Label) curColumn.controls.Get(ii))).getTag());
                                        if (byr.IndexOf(module1._convert_integer(BA.ObjectToString(tag.Get("Vrowid")))) > -1) {
                                            nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(ii));
                                            break;
                                        }
                                    }
                                }
                            } else {

                                for (int ii = 0; ii <= _compartment_count - 1; ii++) {
                                    byr.Add(module1._convert_integer(BA.ObjectToString(((Map) AbsObjectWrapper.ConvertToWrapper(new Map(),(java.util.Map)((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),(javafx.scene.control.Label) curColumn.controls.Get(ii))).getTag())).Get("Vrowid"))));
                                }

                                if (byr.getSize() > 0) {
                                    SQL.ResultSetWrapper rs = new SQL.ResultSetWrapper();
                                    // The reverse direction looks for the type-7 reading of the
                                    // same test and compartment. It uses only the first returned
                                    // row.
                                    rs = _main.sqlDatabase.ExecQuery("SELECT VI2.rowid\nFROM valueItem VI\nleft join Readings R on R.rowid = VI.readingID\nleft join Readings R2 on R2.testID = R.testID AND R2.readingTypeID = 7 AND R2.compartmentID = R.compartmentID AND R2.active = 1\nleft join valueItem VI2 on VI2.readingID = R2.rowid\nWHERE VI.rowid = " + Common.SmartStringFormatter("",VrowId) + " AND VI2.rowid IN (" + BA.ObjectToString(Common.SmartStringFormatter("",module1._join(byr,","))) + ");");
                                    if (rs.NextRow()) {
                                        rowid = rs.GetInt("rowid");
                                    }
                                    rs.Close();
                                }

                                if (rowid > 0) {
                                    for (int ii = 0; ii <= _compartment_count - 1; ii++) {
                                        Map tag = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),(java.util.Map) ((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),(javafx.scene.control.Label) curColumn.controls.Get(ii))).getTag());
                                        if (module1._convert_integer(BA.ObjectToString(tag.Get("Vrowid"))) == rowid) {
                                            // This selects the cell one row after the matched
                                            // type-7 cell, not the match itself. A match in the
                                            // last row of the group lands on the first row of the
                                            // second group.
                                            nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(ii + 1));
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        }
        if (nextCell.IsInitialized()) {
            selectCell((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),nextCell.getObject()));
        }

        return "";
    }

    /**
     * The text of the clicked keypad label is the key value passed on.
     */
    public String _np_mouseclicked(NodeWrapper.MouseEventWrapper EventData) throws Exception {
        new LabelWrapper();

        handleKeypadPress(((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),(Label) Common.Sender(ba)))
                .getText());

        return "";
    }

    /**
     * The timer raises Timer1 events every 1000 ms once it is enabled.
     */
    public String _playbt_click() throws Exception {
        playTimer.Initialize(ba, "Timer1", 1000);
        cellIndex = (int) (DateTime.getNow());
        cellHeight = 1;
        playTimer.setEnabled(true);
        return "";
    }

    /**
     * The tag carries "name", "rowid" and, for ranges, "linkid". A range with a positive linkid
     * acts on the linked reading instead.
     */
    public String _plus_clicked(LabelWrapper p_cb) throws Exception {
        new Map();
        Map m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),(java.util.Map) p_cb.getTag());
        String name = BA.ObjectToString(m.Get("name"));
        int rowid = (int) BA.ObjectToNumber(m.Get("rowid"));
        int linkedid = 0;

        if (name.equals("range")) {
            linkedid = (int) BA.ObjectToNumber(m.Get("linkid"));
            if (linkedid > 0)
                rowid = linkedid;
        }

        if (rowid > 0) {
            SQL.ResultSetWrapper rs = new SQL.ResultSetWrapper();
            rs = _main.sqlDatabase.ExecQuery("SELECT * FROM Readings WHERE rowid = " + BA.NumberToString(rowid));
            if (rs.NextRow()) {
                new Map();
                // Finds the reading with the same compartment, type and equipment location. Its
                // "rId" is the row that gets updated and refreshed.
                Map dashKey = module1._find_reading(rs.GetInt("compartmentID"), rs.GetInt("readingTypeID"), rs.GetInt("equipmentLocationID"), "", 0);

                int readingRowid = (int) BA.ObjectToNumber(dashKey.Get("rId"));
                if (readingRowid > 0) {
                    if (name.equals("range")) {
                        // Copies the equipment, fan and fan-range choice onto the target, records
                        // the source as linkedID, and stamps local modification time.
                        _main.sqlDatabase.ExecNonQuery("UPDATE Readings SET equipmentItemID = " + BA.ObjectToString(Common.SmartStringFormatter("",rs.GetInt("equipmentItemID"))) + ", fanID = " + BA.ObjectToString(Common.SmartStringFormatter("",rs.GetInt("fanID"))) + ", fanRangeID = " + BA.ObjectToString(Common.SmartStringFormatter("",rs.GetInt("fanRangeID"))) + ", linkedID = " + BA.ObjectToString(Common.SmartStringFormatter("",rowid)) + ", last_modifiedDT=DATETIME('now','localtime') WHERE rowid = " + BA.ObjectToString(Common.SmartStringFormatter("",readingRowid)) + ";");
                        module1._fanrangedropdown_changed(rs.GetInt("fanRangeID"), rs.GetInt("fanID"));
                    }
                    module1._refresh_reading_values(readingRowid, _max_value_row_count, "");
                }
            }
            rs.Close();
        }
        // The page is rebuilt even when rowid is 0 or no reading was found.
        setupPage2(false, 0);
        return "";
    }

    public String _plus_mouseclicked(NodeWrapper.MouseEventWrapper EventData) throws Exception {
        new LabelWrapper();
        _plus_clicked((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),(Label) Common.Sender(ba)));
        return "";
    }

    /**
     * Fills p_cb1 with up to 10 channels for equipment item p_ei.
     */
    public String _populate_channel_dd(b4xcombobox p_cb1, int p_ei) throws Exception {
        int i = 0;
        String query = "";

        i = module1._convert_integer(BA.ObjectToString(_main.sqlDatabase.ExecQuerySingleResult("SELECT value1 FROM equipmentItem WHERE equipmentItemID = " + BA.NumberToString(p_ei))));
        // A channel count of 0 is treated as 1, and counts above 10 are capped at 10. Negative
        // counts are not raised, so they produce just the first channel.
        if (i == 0) {
            i = 1;
        } else if (i > 10) {
            i = 10;
        }

        StringBuilderWrapper sb = new StringBuilderWrapper();
        sb.Initialize();

        if (p_ei > 0) {
            // A value2 of 2 means numbered channels. Anything else, including NULL, gives lettered
            // channels.
            if ("2".equals(_main.sqlDatabase.ExecQuerySingleResult("SELECT IFNULL(value2,0) FROM equipmentItem WHERE equipmentItemID = " + BA.NumberToString(p_ei)))) {

                sb.Append("SELECT 1 as channel, 1 as value");
                for (int ii = 2; (ii <= (int) i); ii += 1) {

                    sb.Append(" union select " + BA.ObjectToString(Common.SmartStringFormatter("",ii)) + "," + BA.ObjectToString(Common.SmartStringFormatter("",ii)));
                }
            } else {
                sb.Append("SELECT 'A' as channel, 1 as value");
                for (int ii = 2; (ii <= (int) i); ii += 1) {
                    // Chr(64 + ii) gives letters from 'B' on. For a count of 3 the query is
                    // "SELECT 'A' as channel, 1 as value union select 'B',2 union select 'C',3".
                    sb.Append(" union select '" + BA.ObjectToString(Common.SmartStringFormatter("",Common.Chr(64 + (int) ii))) + "'," + BA.ObjectToString(Common.SmartStringFormatter("",ii)));
                }
            }
        } else {
            // WHERE 1 = 2 returns no rows, so the dropdown is emptied and its selection cleared.
            sb.Append("SELECT value1 as channel, value2 as channel FROM equipmentItem WHERE 1 = 2;");
            p_cb1._setselectedindex(-1);
        }
        query = sb.ToString();

        module1._populate_dropdown(p_cb1, query, "value", "channel", "", "");
        return "";
    }

    /**
     * Rebuilds the connection list from the main page's log in log order. It clears first so
     * entries are not drawn twice.
     */
    public String _populate_connectionlistsv() throws Exception {
        b4xmainpage._blt_log_item li;

        _connectionlistsv.getScrollViewInnerPanel().RemoveAllViews();

        BA.IterableList log = b4xpages._mainpage()._blt_log;
        for (int ii = 0; ii <= (log.getSize() - 1); ii++) {
            li = (b4xmainpage._blt_log_item) log.Get(ii);

            _draw_log_item(li);
        }
        return "";
    }

    /**
     * On the test page the resize strip is a 10 dip band just above _numpanel. Otherwise it fills
     * the gap between _middlepanel and _bottompanel.
     */
    public String _position_middleresizepanel() throws Exception {
        _middleresizepanel.setTop(_is_testpage ? _numpanel.getTop() - Common.DipToCurrent(10)
                : (_middlepanel.getTop() + _middlepanel.getHeight()));
        // The height depends on the top set just above, so setTop must come first.
        _middleresizepanel.setHeight(
                _is_testpage ? Common.DipToCurrent(10) : (_bottompanel.getTop() - _middleresizepanel.getTop()));

        // The middle panel's share of the root height. For example, 300 of 600 gives 0.5.
        _topresize_new_percentageh = (_middlepanel.getHeight()) / rootPanel.getHeight();

        return "";
    }
}
