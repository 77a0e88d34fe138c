package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.ScrollPaneWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.util.HashMap;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.text.Font;

/**
 * One instance drives one readings page (pre-ZFP, readings or post-ZFP, chosen by _is_testpage and
 * _is_posttest); the fields below hold its views, layout sizes, the current selection and the
 * device connection state.
 */
public class readingsview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static table of this class's methods, loaded from the first instance by loadHtSubs and then
     * handed to every later instance's BA, so the reflection scan of the class happens once.
     */
    public static HashMap<String, Method> htSubs;
    /**
     * Must run before any other member is used: it creates this instance's FxBA, shares the method
     * table, and then runs _class_globals so every field gets its default value, by reflection in
     * shell mode and otherwise as the class_globals event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is created only when none exists, so calling _initialize a second time keeps the
        // first BA and only resets the fields.
        if (ba == null) {
            ba = new FxBA("b4j.example", "b4j.example.readingsview", this);
        if (htSubs == null) {
        			ba.loadHtSubs(this.getClass());
        			htSubs = ba.htSubs;
        		}
    ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", readingsview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public Common __c = null;
public String _eventname = "";
public Object _callback = null;
/**
 * The base view handed to _designercreateview; the middleReadings layout is loaded into it, and
 * several panel sizes below are worked out as fractions of its height.
 */
public B4XViewWrapper _rootpanel = null;
public B4XViewWrapper.XUI _xui = null;
public B4XViewWrapper _setupaddresslb = null;
public B4XViewWrapper _setupbackbt = null;
public B4XViewWrapper _setupforwardbt = null;
/**
 * Page mode flags: test page plus post-test gives the post-zfp page, test page alone pre-zfp, and
 * neither the readings page (see _loadpage4). Together they choose the reading type, which
 * sections get built, and where the Back and Forward buttons lead.
 */
public boolean _is_posttest = false;
public boolean _is_testpage = false;
public B4XViewWrapper.B4XFont _iconfont = null;
public B4XViewWrapper.B4XFont _boldfont = null;
public B4XViewWrapper.B4XFont _fanlabelfont = null;
/**
 * Width of the left part of each grid, which holds labels and combo boxes; value grids and their
 * header strips start at this x. _designercreateview sets 750 dip for multi-fan tests and 560 dip
 * otherwise.
 */
public int _first_section_width = 0;
public int _labeltop = 0;
public int _labelheight = 0;
/**
 * Height of one reading row. Pressure rows take 1.5 of it (the row plus a half-height label
 * below), flow-pressure rows take it plus a 5 dip gap.
 */
public int _rowheight = 0;
/**
 * Width of one value cell and of each exclude checkbox. Cells sit this far apart plus a 5 dip gap,
 * so column n (from 1) starts at (n - 1) × (width + 5 dip): with 60 dip, columns start at 0, 65,
 * 130 dip.
 */
public int _addcolumnwidth = 0;
/**
 * Widest compartment and location descriptions measured with the bold font on the test pages,
 * filled by ResumableSub_setupPage before the rows are laid out.
 */
public float _scalex = 0f;
public float _scaley = 0f;
/**
 * Number of value columns every reading gets. setupPage resets it to 10, raises it to the largest
 * value count stored for the page's reading type, and adds one for a new column; _add_value_cells
 * and _add_compartment_row may raise it further while rows are built.
 */
public int _max_value_row_count = 0;
/**
 * Reading type of the pressure rows on this page, set by setupPage: 5 on pre-ZFP, 6 on post-ZFP
 * and 7 on the readings page.
 */
public int _readingtypeid = 0;
/**
 * True while setupPage builds the rows of its first compartment-location pair, so the shared
 * header captions, the add-column button, the column numbers and the summary labels are made once,
 * beside those rows' cells.
 */
public boolean _issorted = false;
/**
 * The multi-fan add-fan label of the compartment being built. _addcompartmentrows sets it to an
 * uninitialized label at each compartment, so _addfpline draws exactly one such label per
 * compartment, on that compartment's first row.
 */
public LabelWrapper _last_rows_fan = null;
public int _lastrowsindex = 0;
/**
 * scrollView1 holds the labels and combos of the pressure rows and gridSVControl their value
 * cells; scrollView2 and fpSVControl do the same for flow-pressure rows; scrollView3 holds the
 * per-column summary labels. Their offsets are kept in step by the HScrollChanged and
 * VScrollChanged handlers below.
 */
public B4XViewWrapper _scrollview1 = null;
public B4XViewWrapper _scrollview2 = null;
public B4XViewWrapper _scrollview3 = null;
public B4XViewWrapper _errorlistsv = null;
public B4XViewWrapper _gridsvcontrol = null;
/**
 * Header strips above the two value grids: column numbers and the add-column button in
 * gridHeaderSV, exclude checkboxes in fpHeaderSV. setupPage replaces both with newly created
 * scroll views on every build.
 */
public B4XViewWrapper _gridheadersv = null;
public B4XViewWrapper _fpheadersv = null;
public B4XViewWrapper _fpsvcontrol = null;
public B4XViewWrapper _pressurepanel = null;
public LabelWrapper _pressurepanellb = null;
public B4XViewWrapper _flowpressurepanel = null;
public B4XViewWrapper _summarypanel = null;
public LabelWrapper _flowpressurepanellb = null;
public B4XViewWrapper _middlepanel = null;
public B4XViewWrapper _bottompanel = null;
public B4XViewWrapper _numpanel = null;
/**
 * One entry per value column, made only for the first row set's cells: a list of the total, count
 * and error labels under that column, in that order. summary_calculate writes entry x from element
 * x of each calculated list.
 */
public List _pendingcelllist = null;
/**
 * The half-height labels under every pressure (bp) cell, in creation order. summary_calculate
 * walks the calculated compartments and their items in its own order and writes item k into label
 * k, so the two orders have to match.
 */
public List _bplabels = null;
/**
 * On the test pages: compartment id mapped to an ordered map holding that compartment's "p", "n"
 * and "pn" value labels, which summary_calculate fills from the zero-flow pressures.
 */
public b4xorderedmap _cellordermap = null;
public B4XViewWrapper _toppanel = null;
/**
 * Read from tests.multiFan in _designercreateview; it changes row layout, column widths, the
 * keypad and keyboard navigation throughout the page.
 */
public boolean _is_multi_fan = false;
/**
 * 1, the default, makes every value cell a bordered Label driven by the keypad; any other value
 * makes TextFields that carry an undo list in their tag. Navigation and device binding cast cells
 * to Label.
 */
public int _cell_type = 0;
public B4XViewWrapper _cur_cell = null; // Currently selected cell
public boolean _cur_cell_allselect = false; // True if currently cells were selected all at once
/**
 * Border colour of an unselected value cell (ARGB 183,183,183 after _designercreateview); every
 * path that deselects a cell puts this border back.
 */
public int _customcell_border_color = 0;
public int _customcell_selected_color = 0; // Cell border color if cell is selected
/**
 * Text colours of the Δpenv, ΔP and adjusted-pressure labels; summary_calculate switches a
 * pressure label to the warning colour when its item is flagged below limit, above limit or with
 * too large a gap.
 */
public int _penv_color_normal = 0;
public int _penv_color_warning = 0;
/**
 * Value columns as _column items, list position = column index from 0. The "index" entry of every
 * cell tag points into this list, so a rebuild must clear it before any cell is created, which
 * setupPage does in its first step.
 */
public List _columns = null;
public B4XViewWrapper _cellpanel = null;
public int _cellheight = 0;
public int _cellindex = 0;
public B4XViewWrapper _cellcontent = null;
public Timer _playtimer = null;
public int _numpad_bg_color = 0; // Color of number pad background
public int _numpad_panel_bg_color = 0; // Color of number pad panel background
public int _numpad_text_color = 0; // Color of number pad text
public int _numpad_border_color = 0; // Color of number pad border
public B4XViewWrapper _summarylabelpanel = null;
/**
 * When False, _check_bluetooth_options skips the device scan entirely and hides the connection
 * icon.
 */
public boolean _use_bluetooth = false;
public B4XViewWrapper _bluetoothiconbt = null;
/**
 * Equipment id of the device the fan speed controls act on; while it is 0, _change_fan_speed finds
 * no device and records an error instead of sending.
 */
public int _selectedequipmentid = 0;
public B4XViewWrapper _controlpanel = null;
public B4XViewWrapper _capturebt = null;
public b4xseekbar _fanspeedsb = null;
public LabelWrapper _capturebt1 = null;
public LabelWrapper _fanspeeddownlb = null;
public LabelWrapper _fanspeeduplb = null;
public LabelWrapper _capturebt2 = null;
public LabelWrapper _fanspeedlb = null;
public b4xcombobox _fanspeedmultidevicecb = null;
public B4XViewWrapper _fanspeedmultidevicepanel = null;
public LabelWrapper _fanspeedtitlelb = null;
public B4XViewWrapper _fanspeedpanel = null;
public B4XViewWrapper _connectionlistsv = null;
public B4XViewWrapper _connectionlistpanel = null;
public int _blt_selected_color = 0;
/**
 * The _blt_cell bindings made by the last _blt_customcellclicked call, all from one column;
 * emptied by _clear_all_blt_cell_selection.
 */
public List _blt_cur_cells = null;
/**
 * Used when bound cells are released: when True, each cell gets back the text it showed before a
 * device was bound to it (its origV).
 */
public boolean _blt_put_old_values_back = false;
/**
 * Height of one connection-log line: 40 dip on desktop and 30 dip elsewhere. The log list's
 * collapsed and expanded heights are multiples of it.
 */
public int _blt_log_item_height = 0;
public B4XViewWrapper.B4XFont _blt_log_font = null;
/**
 * True while a connection round is running: it keeps ResumableSub_flash_blt_icon toggling the
 * icon, and a click on the icon is ignored so no second round starts.
 */
public boolean _bleiconflashing = false;
/**
 * When True, _select_cell moves focus to the hidden _keyboardtxt field so keys typed on a physical
 * keyboard reach _keyboardtxt_textchanged.
 */
public boolean _use_external_keyboard = false;
/**
 * Hidden field that always holds the single sentinel character "F"; each typed character is read
 * back as the text after it and then removed again.
 */
public TextInputControlWrapper.TextFieldWrapper _keyboardtxt = null;
public LabelWrapper _label2 = null;
/**
 * One of "pre-zfp", "post-zfp" or "readings", set in _loadpage4; it picks default kits and is
 * passed to calculations._run.
 */
public String _current_page_name = "";
public int _pageindex = 0;
/**
 * Name of the scroll view the mouse last moved over. Only that view's scroll events are copied to
 * the others, so offsets set by _all_scroll do not echo back as new scroll events.
 */
public String _focused_scroll = "";
/**
 * Debounce timer for error list resizing; _lastresizetime holds DateTime.Now cut to an int,
 * compared in int arithmetic by _resizetimer_tick.
 */
public Timer _resizetimer = null;
public int _lastresizetime = 0;
/**
 * True from the start of _loadpage4 until its end; error list resize events are ignored while it
 * is set.
 */
public boolean _on_load = false;
public B4XViewWrapper _imperiallabelpanel = null;
public B4XViewWrapper _metriclabelpanel = null;
/**
 * Connection mode: while True, clicks on value cells with the control panel open bind devices
 * instead of starting keypad entry, and device drops lead to further connection attempts.
 */
public boolean _on_blt_connection_process = false;
/**
 * Cleared while a capture countdown runs, so further capture clicks are ignored until it ends.
 */
public boolean _capture_enabled = false;
public LabelWrapper _errorratelb = null;
public LabelWrapper _totalflowlb = null;
public ButtonWrapper _actionbutton = null;
public int _gridrowcount = 0;
public int _gridcolcount = 0;
public B4XViewWrapper _connectionlistblockpanel = null;
public B4XViewWrapper _topresizepanel = null;
public double _topresize_orig_y = 0;
public double _topresize_orig_panelh = 0;
/**
 * Middle panel height as a fraction of the root height, set by _position_middleresizepanel; while
 * it is 0, _loadpage4 gives the multi-fan top panel its default height.
 */
public double _topresize_new_percentageh = 0;
/**
 * True while a panel divider is being dragged; error list resize events are ignored then.
 */
public boolean _on_div_move = false;
public B4XViewWrapper _middleresizepanel = null;
public double _middleresize_orig_y = 0;
public double _middleresize_orig_panelh = 0;
public double _bottomresize_orig_panelh = 0;
/**
 * Top of the bottom panel as laid out by _loadpage4 on the single-fan readings page.
 */
public double _max_bottompanel_top = 0;
/**
 * COM port dialog: the block panel covers the page and carries the waiting device item in its tag
 * (see _show_comport_selection_model).
 */
public B4XViewWrapper _comportselectionblockpanel = null;
public LabelWrapper _comportselectionlb = null;
public b4xcombobox _comportselectioncb = null;
public B4XViewWrapper _comportselectioncancelbt = null;
public B4XViewWrapper _comportselectionrunbt = null;
/**
 * Active compartments of the test, counted in _loadpage4; _next_customcell uses it to split a
 * column into pressure and flow-pressure cells.
 */
public int _compartment_count = 0;
public B4XViewWrapper[] _sv2_sections = null;
public cssutils _cssutils = null;
public dateutils _dateutils = null;
public main _main = null;
public module1 _module1 = null;
public bltconnectionstatus _bltconnectionstatus = null;
public calculations _calculations = null;
public jopencv _jopencv = null;
public b4xcollections _b4xcollections = null;
public b4xpages _b4xpages = null;
public dbutils _dbutils = null;
public transfermode _transfermode = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Rebuilds the whole page with one more value column: setupPage gives every pressure reading one
 * more value item, raises _max_value_row_count, and the flow-pressure rows are then topped up to
 * the new count.
 */
public String  _add_column() throws Exception{
 //BA.debugLine="Sub add_column";
 //BA.debugLine="setupPage2(True, 0)";
_setuppage2(Common.True,(int) (0));
 //BA.debugLine="End Sub";
return "";
}
/**
 * Adds one cell per valueItem of a reading, left to right from x_pos, and returns the x after the
 * last cell and its 5 dip gap. A reading with fewer items than _max_value_row_count gets the
 * missing items created and drawn too, so every row covers the same columns. Example: 60 dip cells
 * from x 0, 7 stored items, maximum 10, three items created: cells at 0, 65, …, 585 and a return
 * of 650.
 */
public int  _add_value_cells(B4XViewWrapper _fan,int _x_pos,int _labeltop,int _readingid,String _readingname) throws Exception{
int _ct = 0;
SQL.ResultSetWrapper _rs = null;
int _missingcount = 0;
List _missingids = null;
SQL.ResultSetWrapper _missingrs = null;
 //BA.debugLine="Private Sub add_value_cells(fan As B4XView, x_pos";
 //BA.debugLine="Dim ct As Int = 0";
_ct = (int) (0);
// The column number ct counts from 1 in result order; _addvaluecell uses ct - 1 as the index into
// _columns.
_rs = main._sql.ExecQuery("\n"+"\tSELECT rowid, value\n"+"\t\tFROM valueItem WHERE readingID = "+Common.SmartStringFormatter("",(Object)(_readingid))+"");
while (_rs.NextRow()) {
 //BA.debugLine="ct = ct + 1";
_ct = (int) (_ct+1);
// the cell builder returns the x position right after the new cell
_x_pos = (int) (_addvaluecell(_fan,_rs,_x_pos,_labeltop,_ct,_readingname)+Common.DipToCurrent(5));
 }
 //BA.debugLine="rs.Close";
_rs.Close();
 //BA.debugLine="If ct < max_value_row_count Then";
if (_ct<_max_value_row_count) {
 //BA.debugLine="Dim missingCount As Int = max_value_row_count -";
_missingcount = (int) (_max_value_row_count-_ct);
 //BA.debugLine="Dim missingIds As List = generateRowIds(readingI";
_missingids = module1._add_value_items(_readingid,_max_value_row_count,"");
// The ids returned by module1._add_value_items for this reading are loaded in one query, and their
// cells continue the column count where the stored items stopped.
_missingrs = main._sql.ExecQuery("\n"+"\tSELECT rowid, value\n"+"\t\tFROM valueItem WHERE rowid IN ("+Common.SmartStringFormatter("",(Object)(module1._join_list(_missingids,",")))+");");
while (_missingrs.NextRow()) {
 //BA.debugLine="ct = ct + 1";
_ct = (int) (_ct+1);
_x_pos = (int) (_addvaluecell(_fan,_missingrs,_x_pos,_labeltop,_ct,_readingname)+Common.DipToCurrent(5));
 }
// Afterwards _max_value_row_count follows the number of cells this row really got, so later rows
// are topped up to the same count.
_missingrs.Close();
 //BA.debugLine="max_value_row_count = ct";
_max_value_row_count = _ct;
 };
 //BA.debugLine="Return x_pos";
return _x_pos;
}
/**
 * Event handler of the add-column label that _addreadingrow places after the first row's cells
 * (that label's event name is AddColumn).
 */
public String  _addcolumn_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
 //BA.debugLine="Private Sub addColumn_MouseClicked (e As MouseEven";
 //BA.debugLine="add_column";
_add_column();
 //BA.debugLine="End Sub";
return "";
}

    // Builds one flow-pressure row (location label, fan, range, manometer and channel combo boxes,
    // then the value cells) and returns the top position for the next row.
    public int _addfpline(int _top, SQL.ResultSetWrapper _location_rs, SQL.ResultSetWrapper _reading_rs,
            int _compartment_id) throws Exception {
        // The ids stay 0 when no reading row is given; the combo tags and queries below then carry
        // 0.
        int _reading_id = 0;
        int _linked_id = 0;
        int _location_id = 0;
        if (_reading_rs.IsInitialized() && _reading_rs != null) {
            _reading_id = _reading_rs.GetInt("rowid");
            _linked_id = _reading_rs.GetInt("linkedID");
        }
        if (_location_rs.IsInitialized() && _location_rs != null) {
            _location_id = _location_rs.GetInt("rowid");
        }
        // Running x of the next control in the left part; each control advances it by its width
        // plus 5 dip, so the fan, range, manometer and channel combos sit side by side.
        int _locationx = __c.DipToCurrent(10);
        // Multi-fan rows show the location on the row itself in scrollView2. A linked row
        // (linkedID > 0, an extra range under another reading) keeps the label invisible but still
        // reserves its width, so its combos line up with the parent's.
        if (_is_multi_fan) {
            LabelWrapper _lbl = new LabelWrapper();
            _lbl.Initialize(ba, "");
            B4XViewWrapper _p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                    _lbl.getObject());
            _p.setHeight(_rowheight);
            _p.SetTextAlignment("CENTER", "LEFT");
            _p.setTextColor(_xui.Color_Black);
            _p.setFont(_fanlabelfont);
            _p.setWidth(__c.DipToCurrent(180));
            _p.setText(_location_rs.GetString("desc"));
            if (_linked_id > 0) {
                _p.setVisible(false);
            }
            _scrollview2.getScrollViewInnerPanel()
                    .AddView((Node) _p.getObject(), _locationx, _top, _p.getWidth(), _rowheight);
            _locationx = (int) (_locationx + _p.getWidth() + __c.DipToCurrent(5));
        } else {
            // Single-fan rows put the location label at a fixed spot (10, 10) of the flow-pressure
            // panel instead, so it takes no room in the row.
            LabelWrapper _lbl = new LabelWrapper();
            _lbl.Initialize(ba, "");
            B4XViewWrapper _p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                    _lbl.getObject());
            _p.setHeight(_rowheight);
            _p.SetTextAlignment("BOTTOM", "LEFT");
            _p.setTextColor(_xui.Color_Black);
            _p.setWidth(_first_section_width - __c.DipToCurrent(200));
            _p.setFont(_fanlabelfont);
            _p.setText(_location_rs.GetString("desc"));
            _flowpressurepanel.AddView((Node) _p.getObject(), __c.DipToCurrent(10), __c.DipToCurrent(10),
                    _p.getWidth(), _rowheight);
        }

        // fan combo box
        int _fan_width = __c.DipToCurrent(170);
        // Each combo box is made by loading the "CB" layout into a fresh panel sized first; the
        // b4xcombobox object is the tag of that panel's first view.
        B4XViewWrapper _fanpanel = _xui.CreatePanel(ba, "");
        _fanpanel.SetLayoutAnimated(0, 0.0, 0.0, _fan_width, _rowheight);
        _fanpanel.LoadLayout("CB", ba);
        _fanpanel.setWidth(_fan_width);
        b4xcombobox _fancb = (b4xcombobox) _fanpanel.GetView(0).getTag();
        // Tag format shared by the readings combos: ';'-separated name:value fields.
        // _cb1_selectedindexchanged splits it to find the field name (fpFan here), the reading
        // rowid (rId) and locationID; _update_fan_range and _update_manometer_channel search all
        // combos by the same fields.
        _fancb._tag = "name:fpFan;locationID:" + BA.NumberToString(_location_id) + ";rId:"
                + BA.NumberToString(_reading_id);
        _fancb._mbase.getStyleClasses().Add("readingscb");
        String _fan_sql = _module1._get_allowed_equipment_sql(5);
        _module1._populate_dropdown(_fancb, _fan_sql, "equipmentItemID", _main._equipment_desc_field,
                "Select Kit First", "--Select--");
        int _fan_id = 0;
        if (_reading_rs.IsInitialized() && _reading_rs != null) {
            _fan_id = _reading_rs.GetInt("fanID");
        }
        // A single-fan row without a fan takes the default equipment of type 5 and writes it
        // straight into the reading, so the stored row matches the selection shown; a failed write
        // is only logged.
        if (!_is_multi_fan && _fan_id == 0) {
            _fan_id = _module1._get_equipment_default(5);
            if (_fan_id > 0) {
                try {
                    _main._sql.ExecNonQuery("UPDATE readings SET fanID = " + __c.SmartStringFormatter("", _fan_id)
                            + " WHERE rowid = " + __c.SmartStringFormatter("", _reading_id) + ";");
                } catch (Exception e) {
                    ba.setLastException(e);
                    _module1._record_error("readingsView", "addFPLine(1): " + __c.LastException(ba).getMessage());
                }
            }
        }
        _module1._select_cb_by_id(_fancb, _fan_id);
        // A linked row hides the fan combo but keeps its slot; a fan change is written to the
        // parent and every row linked to it, so the linked row shares the parent's fan.
        if (_linked_id > 0) {
            _fanpanel.setVisible(false);
        }
        _scrollview2.getScrollViewInnerPanel()
                .AddView((Node) _fanpanel.getObject(), _locationx, _top, _fanpanel.getWidth(), _rowheight);
        _locationx = (int) (_locationx + _fanpanel.getWidth() + __c.DipToCurrent(5));

        // range combo box
        int _range_width = __c.DipToCurrent(100);
        B4XViewWrapper _rangepanel = _xui.CreatePanel(ba, "");
        _rangepanel.SetLayoutAnimated(0, 0.0, 0.0, _range_width, _rowheight);
        _rangepanel.LoadLayout("CB", ba);
        _rangepanel.setWidth(_range_width);
        b4xcombobox _rangecb = (b4xcombobox) _rangepanel.GetView(0).getTag();
        _rangecb._tag = "name:fpRange;locationID:" + BA.NumberToString(_location_id) + ";rId:"
                + BA.NumberToString(_reading_id) + ";linkedID:" + BA.NumberToString(_linked_id);
        _rangecb._mbase.getStyleClasses().Add("readingscb");
        // Only ranges of the chosen fan that have at least one fanRangeValues row are offered; the
        // join with rowid IS NOT NULL drops ranges without values. _update_fan_range rebuilds the
        // same query after a fan change.
        String _range_sql = "SELECT fr.rowid, fr.* FROM fanRanges fr\nleft join fanRangeValues frv on frv.fanID = fr.equipmentItemID AND frv.fanRangeID = fr.fanRangeID \n WHERE fr.equipmentItemID = "
                + __c.SmartStringFormatter("", _fan_id) + "\n AND frv.rowid IS NOT NULL;";
        _module1._populate_dropdown(_rangecb, _range_sql, "fanRangeID", "desc", "Select Fan First", "--Select--");
        int _range_id = 0;
        if (_reading_rs.IsInitialized() && _reading_rs != null) {
            _range_id = _reading_rs.GetInt("rangeID");
        }
        _module1._select_cb_by_id(_rangecb, _range_id);
        _scrollview2.getScrollViewInnerPanel()
                .AddView((Node) _rangepanel.getObject(), _locationx, _top, _rangepanel.getWidth(), _rowheight);
        _locationx = (int) (_locationx + _rangepanel.getWidth() + __c.DipToCurrent(5));

        // Top rows (not linked) get a "+" label whose tag name "range" makes _plus_clicked add
        // another range row linked to this one. It is drawn 5 dip left, into the gap after the
        // range combo, and x advances by its width less 5 dip.
        if (_linked_id == 0) {
            LabelWrapper _lbl = new LabelWrapper();
            _lbl.Initialize(ba, "Plus");
            B4XViewWrapper _p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                    _lbl.getObject());
            _p.setHeight(_rowheight);
            _p.setTextColor(_xui.Color_Black);
            _p.setWidth(_rowheight);
            _p.SetTextAlignment("CENTER", "CENTER");
            _p.setFont(_iconfont);
            _p.setText(BA.ObjectToString(__c.Chr(61543)));
            NodeWrapper.ConcreteNodeWrapper _node = (NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                    (Node) _p.getObject());
            _module1._add_tooltip(_node, "Add Extra Range", true);
            Map _tagvalues = new Map();
            _tagvalues.Initialize();
            _tagvalues.Put("name", "range");
            _tagvalues.Put("rowid", _reading_id);
            _tagvalues.Put("linkid", _linked_id);
            _p.setTag(_tagvalues.getObject());
            _scrollview2.getScrollViewInnerPanel().AddView((Node) _p.getObject(), _locationx - __c.DipToCurrent(5),
                    _top, _p.getWidth(), _rowheight);
            _locationx = (int) (_locationx + _p.getWidth() - __c.DipToCurrent(5));
        }
        // Linked rows show a trash label instead (single-fan only); its tag name rangeTrash with
        // rowid and linkid is what ResumableSub_Trash_Clicked reads.
        if (_linked_id > 0) {
            if (!_is_multi_fan) {
                LabelWrapper _lbl = new LabelWrapper();
                _lbl.Initialize(ba, "Trash");
                B4XViewWrapper _p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                        _lbl.getObject());
                _p.setHeight(_rowheight);
                _p.setTextColor(_xui.Color_Red);
                _p.setWidth(_rowheight);
                _p.SetTextAlignment("CENTER", "CENTER");
                _p.setFont(_iconfont);
                _p.setText(BA.ObjectToString(__c.Chr(61944)));
                NodeWrapper.ConcreteNodeWrapper _node = (NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                        (Node) _p.getObject());
                _module1._add_tooltip(_node, "Remove This Range Row", true);
                Map _tagvalues = new Map();
                _tagvalues.Initialize();
                _tagvalues.Put("name", "rangeTrash");
                _tagvalues.Put("rowid", _reading_id);
                _tagvalues.Put("linkid", _linked_id);
                _lbl.setTag(_tagvalues.getObject());
                _scrollview2.getScrollViewInnerPanel().AddView(_lbl.getObject(), _locationx - __c.DipToCurrent(5),
                        _top, _p.getWidth(), _rowheight);
            }
        } else {
            // manometer combo box
            int _manometer_width = __c.DipToCurrent(150);
            // Manometer and channel combos are made only for top rows; channel and kit changes are
            // written to a row and every row linked to it, so linked range rows follow their
            // parent.
            B4XViewWrapper _manometerpanel = _xui.CreatePanel(ba, "");
            _manometerpanel.SetLayoutAnimated(0, 0.0, 0.0, _manometer_width, _rowheight);
            _manometerpanel.LoadLayout("CB", ba);
            _manometerpanel.setWidth(_manometer_width);
            b4xcombobox _manometercb = (b4xcombobox) _manometerpanel.GetView(0).getTag();
            _manometercb._tag = "name:fpManometer;locationID:" + BA.NumberToString(_location_id)
                    + ";rId:" + BA.NumberToString(_reading_id);
            _manometercb._mbase.getStyleClasses().Add("readingscb");
            String _manometer_sql = _module1._get_allowed_equipment_sql(4);
            _module1._populate_dropdown(_manometercb, _manometer_sql, "equipmentItemID", _main._equipment_desc_field,
                    "Select Fan First", "--Select--");
            int _manometer_id = 0;
            if (_reading_rs.IsInitialized() && _reading_rs != null) {
                _manometer_id = _reading_rs.GetInt("manometerID");
            }
            // A single-fan row without a manometer first reuses the kit of an active type-5
            // reading of this compartment when the page is post-zfp on a test page or the readings
            // page (the test reads as (test page and post-zfp) or readings), then falls back to
            // the default of type 4, and the result is stored on the reading.
            if (!_is_multi_fan && _manometer_id == 0) {
                // reuse the manometer already chosen for this compartment's readings
                if (_manometer_id == 0 && (_is_testpage && _current_page_name.equals("post-zfp")
                        || _current_page_name.equals("readings"))) {
                    _manometer_id = _module1._convert_integer(_main._sql.ExecQuerySingleResult("\nSELECT equipmentItemID FROM readings\nWHERE testID = "
                            + __c.SmartStringFormatter("", _main._testid) + " AND readingTypeID = 5 And compartmentID = "
                            + __c.SmartStringFormatter("", _compartment_id) + " And active = 1\nLIMIT 1;"));
                }
                if (_manometer_id == 0) {
                    _manometer_id = _module1._get_equipment_default(4);
                }
                if (_manometer_id > 0) {
                    try {
                        _main._sql.ExecNonQuery("UPDATE readings SET equipmentItemID = "
                                + __c.SmartStringFormatter("", _manometer_id) + " WHERE rowid = "
                                + __c.SmartStringFormatter("", _reading_id) + ";");
                    } catch (Exception e) {
                        ba.setLastException(e);
                        _module1._record_error("readingsView", "addFPLine(2): " + __c.LastException(ba).getMessage());
                    }
                }
            }
            _module1._select_cb_by_id(_manometercb, _manometer_id);
            if (_linked_id > 0) {
                _manometerpanel.setVisible(false);
            }
            _scrollview2.getScrollViewInnerPanel().AddView((Node) _manometerpanel.getObject(), _locationx, _top,
                    _manometerpanel.getWidth(), _rowheight);
            _locationx = (int) (_locationx + _manometerpanel.getWidth() + __c.DipToCurrent(5));

            // channel combo box
            int _channel_width = __c.DipToCurrent(60);
            B4XViewWrapper _channelpanel = _xui.CreatePanel(ba, "");
            _channelpanel.SetLayoutAnimated(0, 0.0, 0.0, _channel_width, _rowheight);
            _channelpanel.LoadLayout("CB", ba);
            _channelpanel.setWidth(_channel_width);
            b4xcombobox _channelcb = (b4xcombobox) _channelpanel.GetView(0).getTag();
            _channelcb._mbase.getStyleClasses().Add("readingscb");
            _channelcb._tag = "name:fpChannel;locationID:" + BA.NumberToString(_location_id) + ";rId:"
                    + BA.NumberToString(_reading_id);
            // The channel entries depend on the manometer's channel count, so the manometer id has
            // to be settled before this call.
            _populate_channel_dd(_channelcb, _manometer_id);
            if (_reading_rs.IsInitialized() && _reading_rs != null) {
                // A stored channel of 0 on a single-fan row selects the second entry and stores
                // channel 2, but only when the manometer offers more than one channel;
                // flow-pressure rows thus default to channel 2, while _addreadingrow defaults
                // pressure rows to channel 1. Multi-fan rows just try to select channel 0.
                if (_reading_rs.GetInt("channel") == 0) {
                    if (!_is_multi_fan) {
                        if (_channelcb._getsize() > 1) {
                            _channelcb._setselectedindex(1);
                            try {
                                _main._sql.ExecNonQuery("UPDATE readings SET channel = "
                                        + __c.SmartStringFormatter("", 2) + " WHERE rowid = "
                                        + __c.SmartStringFormatter("", _reading_id) + ";");
                            } catch (Exception e) {
                                ba.setLastException(e);
                                _module1._record_error("readingsView",
                                        "addFPLine(3): " + __c.LastException(ba).getMessage());
                            }
                        }
                    } else {
                        _module1._select_cb_by_id(_channelcb, _reading_rs.GetInt("channel"));
                    }
                } else {
                    _module1._select_cb_by_id(_channelcb, _reading_rs.GetInt("channel"));
                }
            }
            if (_linked_id > 0) {
                _channelpanel.setVisible(false);
            }
            _scrollview2.getScrollViewInnerPanel().AddView((Node) _channelpanel.getObject(), _locationx, _top,
                    _channelpanel.getWidth(), _rowheight);
            _locationx = (int) (_locationx + _channelpanel.getWidth() + __c.DipToCurrent(5));
        }

        // Value cells go into fpSVControl from x 0 at this row's top, tagged "fp"; the return is
        // the x after the last cell and its gap.
        int _cellx = _add_value_cells(_fpsvcontrol, 0, _top, _reading_id, "fp");
        // Multi-fan rows add a "+" (add a fan to the compartment, tag name "fan") only on the
        // compartment's first row, and a trash label after the slot the "+" uses; both are pulled
        // left by 2 dip on desktop and 5 dip elsewhere.
        if (_is_multi_fan) {
            // only one "add fan" button per compartment
            if (_last_rows_fan == null || !_last_rows_fan.IsInitialized()) {
                LabelWrapper _lbl = new LabelWrapper();
                _lbl.Initialize(ba, "Plus");
                B4XViewWrapper _p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                        _lbl.getObject());
                _p.setHeight(_rowheight);
                _p.setTextColor(_xui.Color_Black);
                _p.setWidth(_rowheight);
                _p.SetTextAlignment("CENTER", "CENTER");
                _p.setFont(_iconfont);
                _p.setText(BA.ObjectToString(__c.Chr(61543)));
                NodeWrapper.ConcreteNodeWrapper _node = (NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                        (Node) _p.getObject());
                _module1._add_tooltip(_node, "Add Extra Fan to Compartment", true);
                Map _tagvalues = new Map();
                _tagvalues.Initialize();
                _tagvalues.Put("name", "fan");
                _tagvalues.Put("rowid", _reading_id);
                _tagvalues.Put("locationid", _location_id);
                _lbl.setTag(_tagvalues.getObject());
                double _offset;
                if (_xui.getIsB4J()) {
                    _offset = __c.DipToCurrent(2);
                } else {
                    _offset = __c.DipToCurrent(5);
                }
                _fpsvcontrol.getScrollViewInnerPanel().AddView(_lbl.getObject(), _cellx - _offset, _top,
                        _p.getWidth(), _rowheight);
                _last_rows_fan = _lbl;
            }
            // The "+" slot is reserved on every row, drawn or not, so the trash labels of one
            // compartment line up.
            _cellx += _rowheight;
            // Trash is offered when the location has more than one top reading or this row is
            // linked, so the only top reading of a location cannot be removed here. Both values
            // come from the query in _loadrows.
            if (_reading_rs.GetInt("same_location_header_count") > 1 || _reading_rs.GetInt("linkedID") > 0) {
                LabelWrapper _lbl = new LabelWrapper();
                _lbl.Initialize(ba, "Trash");
                B4XViewWrapper _p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                        _lbl.getObject());
                _p.setHeight(_rowheight);
                _p.setTextColor(_xui.Color_Red);
                _p.setWidth(_rowheight);
                _p.SetTextAlignment("CENTER", "CENTER");
                _p.setFont(_iconfont);
                _p.setText(BA.ObjectToString(__c.Chr(61944)));
                NodeWrapper.ConcreteNodeWrapper _node = (NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                        (Node) _p.getObject());
                _module1._add_tooltip(_node, "Remove This Row", true);
                Map _tagvalues = new Map();
                _tagvalues.Initialize();
                _tagvalues.Put("name", "rangeTrash");
                _tagvalues.Put("rowid", _reading_id);
                _tagvalues.Put("linkid", _linked_id);
                _lbl.setTag(_tagvalues.getObject());
                double _offset;
                if (_xui.getIsB4J()) {
                    _offset = __c.DipToCurrent(2);
                } else {
                    _offset = __c.DipToCurrent(5);
                }
                _fpsvcontrol.getScrollViewInnerPanel().AddView(_lbl.getObject(), _cellx - _offset, _top,
                        _p.getWidth(), _rowheight);
            }
        }
        // widen the value area when this row does not fit
        B4XViewWrapper _sv = _fpsvcontrol;
        // Grows the content width only, keeping room for one more cell width; later, shorter rows
        // never shrink it.
        if (_cellx + _addcolumnwidth > _sv.getScrollViewContentWidth()) {
            _sv.setScrollViewContentWidth(_cellx + _addcolumnwidth + __c.DipToCurrent(1));
        }
        // Top of the next row, e.g. 45 dip lower with 40 dip rows.
        return _top + _rowheight + __c.DipToCurrent(5);
    }
    
	/**
	 * One value column: columnID is its 0-based index and controls holds its cell views in the
	 * order rows are built (pressure rows first, then flow-pressure rows), which is the order
	 * _next_customcell steps through.
	 */
	public static class _column {
		public boolean IsInitialized;
		public int columnID;
		public boolean exclude;
		public List controls;
		/**
		 * Must be called before use; it marks the item initialized and gives it a new controls
		 * list.
		 */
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



	/**
	 * Returns top as advanced by addFpLine for each row found, including the row loaded again after
	 * an insert.
	 */
	public int _loadrows(int top, SQL.ResultSetWrapper locationRow, int compartmentId) throws Exception {
		int itemCount = (int) (0);
		int fanpressureReadingtypeid = (int) (8);
		SQL.ResultSetWrapper readingsRow = new SQL.ResultSetWrapper();
		// One row per active type-8 reading of this compartment and location, ordered by fan.
		// same_location_header_count counts the unlinked active readings of the same test, type,
		// compartment and location; _addfpline offers a trash icon only when it exceeds 1 or the
		// row is linked.
		readingsRow = _main._sql.ExecQuery(("\n"+"\t\tSELECT R.rowid, EL.desc 'location', R.fanID 'fanID', R.equipmentItemID 'manometerID', R.fanRangeID 'rangeID', R.LinkedID 'linkedID', R.channel,\n"+"\t\t(SELECT COUNT(*) FROM readings L WHERE L.active = 1 AND L.LinkedID = R.rowid) 'link_count',\n"+"\t\t(SELECT COUNT(*) FROM readings L2 WHERE L2.active = 1 AND L2.LinkedID IS NULL AND L2.testID = R.testID AND L2.readingTypeID = R.readingTypeID AND L2.compartmentID = R.compartmentID AND R.equipmentLocationID = L2.equipmentLocationID) 'same_location_header_count'\n"+"\t\tFROM readings R\n"+"\t\tleft join equipmentLocations EL on EL.rowid = R.equipmentLocationID AND EL.active = 1\n"+"\t\tWHERE R.active = 1 AND R.readingTypeID = "+__c.SmartStringFormatter("",(Object)(fanpressureReadingtypeid))+" AND R.compartmentID = "+__c.SmartStringFormatter("",(Object)(compartmentId))+" AND R.equipmentLocationID = "+__c.SmartStringFormatter("",(Object)(locationRow.GetInt("rowid")))+" order by R.fanID;"));
		while (readingsRow.NextRow()) {
			itemCount = (int) (itemCount+1);
			top = _addfpline(top, locationRow, readingsRow, compartmentId);
		}
		readingsRow.Close();
		// no reading stored for this location yet: create one and load again
		if (itemCount==0) { 
			Map meterInsertData = new Map();
			// The new reading gets its value items at once (module1._add_value_items with
			// _max_value_row_count), so the reloaded row shows its cells.
			meterInsertData = _module1._insertreading(compartmentId,fanpressureReadingtypeid,locationRow.GetInt("rowid"),"",(int) (0));
			_module1._add_value_items((int)(BA.ObjectToNumber(meterInsertData.Get((Object)("rId")))),_max_value_row_count,"");
			// The reload ends only if _insertreading creates an active row with this type,
			// compartment and location. Otherwise this branch runs again.
			top = _loadrows(top,locationRow,compartmentId);
		};
		return top;
	}
	/**
	 * Draws one value cell for valueRow at columnLeft and returns its right edge (columnLeft +
	 * _addcolumnwidth, no gap). columnIndex counts from 1: when it exceeds the column list a new
	 * _column is appended, otherwise the cell joins the existing column, so callers count up from
	 * 1 without gaps. On the first row set (_issorted) it also adds the column's summary labels
	 * and header number.
	 */
	public int _addvaluecell(B4XViewWrapper scrollView3Panel, SQL.ResultSetWrapper valueRow, int columnLeft, int rowTop, int columnIndex, String valueType) throws Exception {
		_column column = new _column();
		// Example: with two columns built, index 3 appends a column with columnID 2, while index 2
		// reuses the item at position 1.
		if (columnIndex>_columns.getSize()) { 
			column = new _column();
			column.Initialize();
			column.columnID = (int) (columnIndex-1);
			column.controls.Initialize();
			_columns.Add(column);
		}else {
			column = (_column)(_columns.Get((int) (columnIndex-1)));
		};
		String inputValue = "";
		// Stored values show exactly one decimal (NumberFormat2 with at least 1 integer digit and
		// 1 fraction digit, no grouping): 12.34 shows 12.3 and 5 shows 5.0. Flow-pressure values
		// lose any minus sign, so -3.2 shows 3.2; an empty value stays empty.
		if ((valueRow.GetString("value")).equals("") == false) { 
			inputValue = __c.NumberFormat2(valueRow.GetDouble("value"),(int) (1),(int) (1),(int) (1),__c.False);
			if ((valueType).equals("fp")) { 
				inputValue = inputValue.replace("-","");
			};
		};
		// Label cells use the event name customCell (see _customcell_mouseclicked) and a 1 dip
		// border with 4 dip corners; a selected cell later gets a 2 dip border in the selection
		// colour.
		if (_cell_type==1) { 
			LabelWrapper customCell = new LabelWrapper();
			customCell.Initialize(ba,"customCell");
			customCell.setFont((JFX.FontWrapper)(AbsObjectWrapper.ConvertToWrapper(new JFX.FontWrapper(), (Font)(_boldfont.getObject()))));
			B4XViewWrapper cH = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), customCell.getObject()));
			cH.setWidth(_addcolumnwidth);
			cH.setHeight(_rowheight);
			cH.SetColorAndBorder(_xui.Color_White,__c.DipToCurrent((int) (1)),_customcell_border_color,__c.DipToCurrent((int) (4)));
			cH.SetTextAlignment("CENTER","CENTER");
			cH.setTextColor(_xui.Color_Black);
			cH.setColor(_xui.Color_White);
			cH.setText(inputValue);
			// The tag map is what every later handler reads: Vrowid is the valueItem row that is
			// saved, index the 0-based column in _columns, and valueType (bp, fp or pec) chooses
			// scrolling and sign handling.
			Map tag = new Map();
			tag.Initialize();
			tag.Put((Object)("name"),(Object)("value"));
			tag.Put((Object)("Vrowid"),(Object)(valueRow.GetInt("rowid")));
			tag.Put((Object)("index"),(Object)(columnIndex-1));
			tag.Put((Object)("valueType"),(Object)(valueType));
			cH.setTag(tag.getObject());
			scrollView3Panel.getScrollViewInnerPanel().AddView((Node)(cH.getObject()),columnLeft,rowTop,_addcolumnwidth,_rowheight);
			column.controls.Add(customCell.getObject());
			// extra half-height label below back-pressure cells
			if ((valueType).equals("bp")) { 
				LabelWrapper tL = new LabelWrapper();
				tL.Initialize(ba,"");
				B4XViewWrapper tLView = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), tL.getObject()));
				tLView.setWidth(_addcolumnwidth);
				tLView.setHeight(_rowheight/(double)2);
				tLView.setFont(_boldfont);
				tLView.SetTextAlignment("CENTER","CENTER");
				tLView.setTextColor(_penv_color_normal);
				tLView.setColor(_xui.Color_Transparent);
				tLView.setText("");
				// It sits just below the cell at rowTop + _rowheight; the 1.5-row height that
				// _addreadingrow reserves leaves room for it.
				scrollView3Panel.getScrollViewInnerPanel().AddView((Node)(tLView.getObject()),columnLeft,(int) (rowTop+_rowheight),_addcolumnwidth,_rowheight/(double)2);
				_bplabels.Add(tLView.getObject());
			};
		}else {
			// TextField cells (cell type other than 1) keep an undo list in the tag that starts
			// with the initial text.
			TextInputControlWrapper.TextFieldWrapper tB = new TextInputControlWrapper.TextFieldWrapper();
			tB.Initialize(ba,"TB");
			_module1._set_textbox_height(tB,_rowheight);
			_module1._set_textbox_width(tB,_addcolumnwidth);
			if ((inputValue).equals("")) { 
				tB.setText("");
			}else {
				tB.setText(__c.NumberFormat2(Double.parseDouble(inputValue),(int) (1),(int) (1),(int) (1),__c.False));
			};
			Map tag = new Map();
			tag.Initialize();
			tag.Put((Object)("name"),(Object)("value"));
			tag.Put((Object)("Vrowid"),(Object)(valueRow.GetInt("rowid")));
			tag.Put((Object)("index"),(Object)(columnIndex-1));
			tag.Put((Object)("valueType"),(Object)(valueType));
			List undoList = new List();
			undoList.Initialize();
			undoList.Add((Object)(tB.getText()));
			tag.Put((Object)("undo"),(Object)(undoList.getObject()));
			tB.setTag(tag.getObject());
			scrollView3Panel.getScrollViewInnerPanel().AddView(tB.getObject(),columnLeft,rowTop,tB.getWidth(),_rowheight);
			column.controls.Add(tB.getObject());
		};
		if (_issorted) { 
			if (_is_testpage==__c.False) { 
				// summary labels (total, count, error rate) under the column
				int sumLabelHeight = (int) (_errorratelb.getHeight());
				// The order in sumControls (total, count, error) is the order in which
				// summary_calculate writes the three labels.
				List sumControls = new List();
				sumControls.Initialize();
				LabelWrapper _lh = new LabelWrapper();
				_lh.Initialize(ba,"");
				B4XViewWrapper lHView = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lh.getObject()));
				lHView.setHeight(sumLabelHeight);
				lHView.SetTextAlignment("CENTER","CENTER");
				lHView.setTextColor(_xui.Color_Black);
				lHView.setWidth(_addcolumnwidth);
				lHView.setFont(_boldfont);
				lHView.setText("0");
				_scrollview3.getScrollViewInnerPanel().AddView((Node)(lHView.getObject()),columnLeft,_totalflowlb.getTop(),lHView.getWidth(),sumLabelHeight);
				sumControls.Add(lHView.getObject());
				// Example: total caption at 0, error caption at 60, label height 20: the count
				// label goes to (60 - 20) / 2 - 10 + 20 + 0 = 30, centred in the gap from 20 to
				// 60.
				int contTop = (int) ((_errorratelb.getTop()-sumLabelHeight)/(double)2-sumLabelHeight/(double)2+sumLabelHeight+_totalflowlb.getTop());
				LabelWrapper _ch = new LabelWrapper();
				_ch.Initialize(ba,"");
				B4XViewWrapper cHView = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _ch.getObject()));
				cHView.setHeight(sumLabelHeight);
				cHView.SetTextAlignment("CENTER","CENTER");
				cHView.setTextColor(_xui.Color_Black);
				cHView.setWidth(_addcolumnwidth);
				cHView.setFont(_boldfont);
				cHView.setText("0");
				_scrollview3.getScrollViewInnerPanel().AddView((Node)(cHView.getObject()),columnLeft,contTop,cHView.getWidth(),sumLabelHeight);
				sumControls.Add(cHView.getObject());
				LabelWrapper _eh = new LabelWrapper();
				_eh.Initialize(ba,"");
				B4XViewWrapper eHView = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _eh.getObject()));
				eHView.setHeight(sumLabelHeight);
				eHView.SetTextAlignment("CENTER","CENTER");
				eHView.setTextColor(_xui.Color_Black);
				eHView.setWidth(_addcolumnwidth);
				eHView.setFont(_boldfont);
				eHView.setText("0.0%");
				_scrollview3.getScrollViewInnerPanel().AddView((Node)(eHView.getObject()),columnLeft,_errorratelb.getTop(),eHView.getWidth(),sumLabelHeight);
				sumControls.Add(eHView.getObject());
				_pendingcelllist.Add(sumControls.getObject());
			};
			// column number in the grid header
			LabelWrapper headerLabel = new LabelWrapper();
			headerLabel.Initialize(ba,"");
			B4XViewWrapper headerView = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), headerLabel.getObject()));
			headerView.setHeight(_labelheight);
			headerView.SetTextAlignment("CENTER","CENTER");
			headerView.setTextColor(_xui.Color_Black);
			headerView.setFont(_boldfont);
			headerView.setWidth(_addcolumnwidth);
			// The header shows the 1-based column number above the cell.
			headerView.setText(BA.NumberToString(columnIndex));
			headerView.SendToBack();
			_gridheadersv.getScrollViewInnerPanel().AddView((Node)(headerView.getObject()),columnLeft,0.0,headerView.getWidth(),_labelheight);
		};
		return (int) (columnLeft+_addcolumnwidth);
	}

    // Adds one reading row: its labels, dropdowns, value cells and the scroll-content sizing.
    // Returns the bottom of the row.
    public int _addreadingrow(B4XViewWrapper scrollView, B4XViewWrapper gridScrollView, B4XViewWrapper targetHeaderSV, int yOffset, SQL.ResultSetWrapper row, SQL.ResultSetWrapper detailRow, int readingTypeID, int compartmentID, int equipmentLocationID, boolean includeSecondSection) throws Exception {
        b4xcombobox cb;
        B4XViewWrapper ddPanel;
        int rowBottom;

        int rowID = 0;
        int equipmentItemID = 0;
        
        int cb_channel = 0;
        
        
        // row is a Null result set when _addreadingrows finds no reading for the location; a
        // reading and its value items are then created below.
        if(row != null && row.IsInitialized() ) {
            rowID = row.GetInt("rowid");
            equipmentItemID = row.GetInt("equipmentItemID");
        }
        
        // A reading is created for an empty location so the row's combos and cells always have
        // database rows to save into.
        if (rowID == 0) {
            Map m;
            m = _module1._insertreading(compartmentID, readingTypeID, equipmentLocationID, "", 0);
            rowID = (int)BA.ObjectToNumber(m.Get("rId"));
            _module1._add_value_items(rowID, _max_value_row_count, "");
            
        }
        
        // left is the running x of the left part; right later receives the x after the last value
        // cell.
        int left = __c.DipToCurrent(10), right;
        if(_is_multi_fan) {
            
			// Add the compartment description
			
            LabelWrapper l = new LabelWrapper();
            l.Initialize(ba, "");
			B4XViewWrapper columnLabel ;
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());
			columnLabel.setHeight(_rowheight);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(_xui.Color_Black);
            columnLabel.setFont(_fanlabelfont);
            columnLabel.setWidth(__c.DipToCurrent(245));

            columnLabel.setText(detailRow.GetString("compartmentDesc"));
            scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), left , yOffset , 
                        columnLabel.getWidth(), _rowheight);
 
            if (_issorted) {
                B4XViewWrapper headerLabel;
                // Re-initializing the same LabelWrapper makes a new Label node; the label already
                // added stays in its parent.
                l.Initialize(ba, "");
                headerLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());
                headerLabel.setHeight(_labelheight);
                headerLabel.SetTextAlignment("CENTER", "LEFT");
                headerLabel.setTextColor(_xui.Color_Black);
                headerLabel.setFont(_boldfont);
                headerLabel.setWidth(__c.DipToCurrent(100));
                headerLabel.setText("Compartment"); 
				
                headerLabel.SendToBack();
                targetHeaderSV.AddView((Node)(headerLabel.getObject()), (int)(left + __c.DipToCurrent(5)), 
                        _labeltop, headerLabel.getWidth(), _labelheight);
            }
              
             
            left += columnLabel.getWidth() + __c.DipToCurrent(10);
        }
        
        // Add the Equipment Location Description ------
        
		LabelWrapper l = new LabelWrapper();
        l.Initialize(ba, "");
		B4XViewWrapper columnLabel ;
        columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());
        columnLabel.setHeight(_rowheight);
        columnLabel.SetTextAlignment("CENTER", "LEFT");
        columnLabel.setTextColor(_xui.Color_Black);
        columnLabel.setFont(_fanlabelfont);
        
		columnLabel.setWidth(__c.DipToCurrent(235));
        
		
        columnLabel.setText(detailRow.GetString("equipmentLocationDesc"));
        
		scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), left , yOffset, 
                columnLabel.getWidth(), _rowheight);
        
		
        if (_issorted) {
            B4XViewWrapper headerLabel;
            l.Initialize(ba, "");
            headerLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());
            headerLabel.setHeight(_labelheight);
            headerLabel.SetTextAlignment("CENTER", "LEFT");
            headerLabel.setTextColor(_xui.Color_Black);
            headerLabel.setFont(_boldfont);
            headerLabel.setWidth(__c.DipToCurrent(100));
            headerLabel.setText("Location"); 
            headerLabel.SendToBack();
            targetHeaderSV.AddView((Node)(headerLabel.getObject()), (int)(left + __c.DipToCurrent(5)), 
                _labeltop, headerLabel.getWidth(), _labelheight);  
        } 
        
        
        
        // Single-fan rows right-align the kit and channel combos: with the 235 dip offset, a 155
        // dip kit, 5 dip gap and 60 dip channel combo, they end 15 dip before
        // _first_section_width.
        if (_is_multi_fan) 
            
            left += columnLabel.getWidth() + __c.DipToCurrent(10);
        else 
            left = _first_section_width - __c.DipToCurrent(235);
        
        
        // Add the equipment kit dropdown ----
        
		int combWidth = __c.DipToCurrent(155);
        ddPanel = _xui.CreatePanel(ba, "");
        ddPanel.SetLayoutAnimated(0, 0, 0, combWidth, _rowheight);
        ddPanel.LoadLayout("CB", ba);
	    ddPanel.setWidth(combWidth);
	    cb = (b4xcombobox)ddPanel.GetView(0).getTag();
        // This tag has no name field, so a change here takes the default branch of
        // _cb1_selectedindexchanged: the kit is stored, the channel combo refreshed, the
        // pressure-equalisation kit updated and the device list re-checked.
        cb._tag =  "rId:" + BA.NumberToString(rowID) + ";locationID:" + BA.NumberToString(equipmentLocationID);
        cb._mbase.getStyleClasses().Add("readingscb");
       
        _module1._populate_dropdown(cb, _module1._get_allowed_equipment_sql(4), "equipmentItemID", _main._equipment_desc_field, "Select Kit First", "--Select--");
        /* If the row has no equipment kit yet, look up one already used for this
           compartment in this test; otherwise fall back to the default kit */
        if(_is_multi_fan == false && equipmentItemID == 0) {
           
            if(equipmentItemID == 0 && (_is_testpage && _current_page_name.equals("post-zfp") || _current_page_name.equals("readings"))) {
                equipmentItemID = _module1._convert_integer(_main._sql.ExecQuerySingleResult("\n" + 
                        "SELECT equipmentItemID FROM readings\n" + "WHERE testID = " + 
                        __c.SmartStringFormatter("",  _main._testid) + " AND readingTypeID = 5 And compartmentID = " + __c.SmartStringFormatter("",  compartmentID) + " And active = 1\n" + 
                        "LIMIT 1;"));
                
            }
            
            if(equipmentItemID == 0)
                equipmentItemID = _module1._get_equipment_default(4);
            
            
            if(equipmentItemID > 0) {
                try {
                    _main._sql.ExecNonQuery("UPDATE readings SET equipmentItemID = " + __c.SmartStringFormatter("",  equipmentItemID) + " WHERE rowid = " + __c.SmartStringFormatter("",  rowID) + ";");         
                } catch (Exception e) {
					ba.setLastException(e);
                    _module1._record_error("readingsView", "addLine(1): " + __c.LastException(ba).getMessage());
                }
            }
        }

        _module1._select_cb_by_id(cb, equipmentItemID);


        
        
		scrollView.getScrollViewInnerPanel().AddView((Node)(ddPanel.getObject()), left , yOffset, 
            ddPanel.getWidth(), _rowheight);
        
		if (_issorted) {
            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());
            columnLabel.setHeight(_labelheight);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(_xui.Color_Black);
            columnLabel.setFont(_boldfont);
            columnLabel.setWidth(__c.DipToCurrent(100));
            columnLabel.setText("Manometer"); 
            columnLabel.SendToBack();
            targetHeaderSV.AddView((Node)(columnLabel.getObject()), (int)(left + __c.DipToCurrent(5)), 
                _labeltop, columnLabel.getWidth(), _labelheight);  
        } 
        
        // Kept so the test-page ΔP labels below start under the kit combo.
        int kitLeft = left;
        left += ddPanel.getWidth() + __c.DipToCurrent(5);
        
		// Now for the channel dropdown
        
		ddPanel = _xui.CreatePanel(ba, "");
		combWidth = __c.DipToCurrent(40);
		combWidth = __c.DipToCurrent(60);
        
        ddPanel.SetLayoutAnimated(0, 0, 0, combWidth, _rowheight);
        ddPanel.LoadLayout("CB", ba);
        ddPanel.setWidth(combWidth);
        cb = (b4xcombobox)ddPanel.GetView(0).getTag();
        cb._tag = "name:bpChannel;locationID:" + BA.NumberToString(equipmentLocationID) + ";rId:" + BA.NumberToString(rowID);
        
     
		cb._mbase.getStyleClasses().Add("readingscb");        
   
        /* Populate the channel dropdown for the selected equipment kit */
        _populate_channel_dd(cb, equipmentItemID);
        if (row == null || row.IsInitialized() == false) {
            // pass
        } else {
            cb_channel = row.GetInt("channel"); 
            // A stored channel of 0 on a single-fan row selects the first entry and stores channel
            // 1, provided the list is not empty.
            if (cb_channel == 0 && _is_multi_fan == false) {
                if (cb._getsize() > 0) {
                    cb._setselectedindex(0);
                    try {
                        _main._sql.ExecNonQuery("UPDATE readings SET channel = " + __c.SmartStringFormatter("",  1) + " WHERE rowid = " + __c.SmartStringFormatter("",  rowID) + ";");         
                    } catch (Exception e) {
						ba.setLastException(e);
						_module1._record_error("readingsView", "addLine(2): " + __c.LastException(ba).getMessage());
                    }
                }
                
            } else {
                _module1._select_cb_by_id(cb, row.GetInt("channel"));
            }
        }
		
        scrollView.getScrollViewInnerPanel().AddView((Node)(ddPanel.getObject()), left , yOffset, 
            ddPanel.getWidth(), _rowheight);
        
		if (_issorted) {
            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());
            columnLabel.setHeight(_labelheight);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(_xui.Color_Black);
            columnLabel.setFont(_boldfont);
            columnLabel.setWidth(__c.DipToCurrent(40));
            columnLabel.setText("Ch."); 
            columnLabel.SendToBack();
            targetHeaderSV.AddView((Node)(columnLabel.getObject()), (int)(left + __c.DipToCurrent(5)), 
                _labeltop, columnLabel.getWidth(), _labelheight);  
        } 
        
        // On the readings page a Δpenv caption sits under the channel combo, on the line of the
        // half-height labels below the cells.
        if (_issorted && _is_testpage == false) {
            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());
            columnLabel.setWidth(ddPanel.getWidth());
            columnLabel.setHeight(_rowheight / 2.0);
            columnLabel.setFont(_boldfont);
            columnLabel.SetTextAlignment("CENTER", "RIGHT");
            columnLabel.setTextColor(_penv_color_normal);
            columnLabel.setColor(_xui.Color_Transparent);
            columnLabel.setText("\u0394penv"); 
            scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), left, yOffset + _rowheight, 
                    columnLabel.getWidth(), _rowheight / 2.0);
        }        
        
        // Positions from kitLeft, in dip: caption at +7, its small suffix 16 further, the p value
        // 32 after the caption, the n caption 45 after that, and so on. Example with kitLeft 100:
        // ΔP 107, suffix 123, p 139, ΔP 184, suffix 200, n 216, ΔP 264, suffix 280, pn 293.
        if (_is_testpage) {
            /* Add the delta-P fields (p, n and pn) under this row */
            b4xorderedmap orderedMap = new b4xorderedmap();
            orderedMap._initialize(ba);
            // Suffix digit: 1 on pre-ZFP and 2 otherwise, giving "0,1+", "0,1-" and "0,1" or the
            // same with 2.
            String fl = BA.ObjectToString((_current_page_name.equals("pre-zfp") ? "1" : "2"));
            
			// The suffix font is the bold font size divided by 1.8, e.g. 14 / 1.8 ≈ 7.8.
			B4XViewWrapper.B4XFont smallFont = (B4XViewWrapper.B4XFont)(_xui.CreateDefaultFont((float)(_boldfont.getSize() / 1.8)));
			left = kitLeft + __c.DipToCurrent(7);
                
				
            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());
            columnLabel.setWidth(__c.DipToCurrent(50));
            columnLabel.setHeight(_rowheight / 2.0);
            columnLabel.setFont(_boldfont);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(_penv_color_normal);
            columnLabel.setColor(_xui.Color_Transparent);
            columnLabel.setText("\u0394P");
            
            scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), left, yOffset + _rowheight, 
                    __c.DipToCurrent(50), _rowheight / 2.0);
            
            
            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());  
            columnLabel.setWidth(__c.DipToCurrent(50));
            columnLabel.setHeight(_rowheight / 2.0);
            columnLabel.setFont(smallFont);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(_penv_color_normal);
            columnLabel.setColor(_xui.Color_Transparent);
            columnLabel.setText("0," + __c.SmartStringFormatter("",  fl) + "+"); 
            scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), (int)(left + __c.DipToCurrent(16)), (int)(yOffset + _rowheight + __c.DipToCurrent(2)), 
                    __c.DipToCurrent(50), _rowheight / 2.0);
            
            /* Add the value cell for the p element */
            left = (int)(left + __c.DipToCurrent(32));

            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject()); 
            columnLabel.setWidth(__c.DipToCurrent(50));
            columnLabel.setHeight(_rowheight / 2.0);
            columnLabel.setFont(_boldfont);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(_penv_color_normal);
            columnLabel.setColor(_xui.Color_Transparent);
            columnLabel.setText("0.0"); 
            orderedMap._put("p", columnLabel.getObject()); /* The value labels of this compartment row are kept in the map */
            scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), left, yOffset + _rowheight, 
                    columnLabel.getWidth(), columnLabel.getHeight());
            
            /* Add the "n" widgets ------------------------------------------------------------------------------ */
            
            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject()); 
            left = (int)(left + __c.DipToCurrent(45));
            columnLabel.setWidth(__c.DipToCurrent(50));
            columnLabel.setHeight(_rowheight / 2.0);
            columnLabel.setFont(_boldfont);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(_penv_color_normal);
            columnLabel.setColor(_xui.Color_Transparent);
            columnLabel.setText("\u0394P"); 
            scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), (int)left, yOffset + _rowheight, 
                    columnLabel.getWidth(), columnLabel.getHeight());
            
            
            /* Add the label to the right of the n label */
            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());  
            columnLabel.setWidth(__c.DipToCurrent(50));
            columnLabel.setHeight(_rowheight / 2.0);
            columnLabel.setFont(smallFont);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(_penv_color_normal);
            columnLabel.setColor(_xui.Color_Transparent);
            columnLabel.setText("0," + __c.SmartStringFormatter("",  fl) + "-"); 
            scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), (int)(left + __c.DipToCurrent(16)), (int)(yOffset + _rowheight + __c.DipToCurrent(2)), 
                    __c.DipToCurrent(50), _rowheight / 2.0);
            
            /* Add the value cell for the n element */
            left = (int)(left + __c.DipToCurrent(32));

            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject()); 
            columnLabel.setWidth(__c.DipToCurrent(50));
            columnLabel.setHeight(_rowheight / 2.0);
            columnLabel.setFont(_boldfont);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(_penv_color_normal);
            columnLabel.setColor(_xui.Color_Transparent);
            columnLabel.setText("0.0"); 
            orderedMap._put("n", columnLabel.getObject()); /* The value labels of this compartment row are kept in the map */
            scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), left, yOffset + _rowheight, 
                    columnLabel.getWidth(), columnLabel.getHeight());

            
            /* Add the "pn" widgets ------------------------------------------------------------------------------ */
            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject()); 
            left = (int)(left + __c.DipToCurrent(48));
            columnLabel.setWidth(__c.DipToCurrent(50));
            columnLabel.setHeight(_rowheight / 2.0);
            columnLabel.setFont(_boldfont);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(_penv_color_normal);
            columnLabel.setColor(_xui.Color_Transparent);
            columnLabel.setText("\u0394P"); 
            scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), (int)left, yOffset + _rowheight, 
                    columnLabel.getWidth(), columnLabel.getHeight());
            
            /* Add the label to the right of the pn label */
            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());  
            columnLabel.setWidth(__c.DipToCurrent(50));
            columnLabel.setHeight(_rowheight / 2.0);
            columnLabel.setFont(smallFont);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(_penv_color_normal);
            columnLabel.setColor(_xui.Color_Transparent);
            columnLabel.setText("0," + __c.SmartStringFormatter("",  fl)); 
            scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), (int)(left + __c.DipToCurrent(16)), (int)(yOffset + _rowheight + __c.DipToCurrent(2)), 
                    __c.DipToCurrent(50), _rowheight / 2.0);

            
            /* Add the value cell for the pn element */
            left = (int)(left + __c.DipToCurrent(29));

            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject()); 
            columnLabel.setWidth(__c.DipToCurrent(50));
            columnLabel.setHeight(_rowheight / 2.0);
            columnLabel.setFont(_boldfont);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(_penv_color_normal);
            columnLabel.setColor(_xui.Color_Transparent);
            columnLabel.setText("0.0"); 
            orderedMap._put("pn", columnLabel.getObject()); /* The value labels of this compartment row are kept in the map */
            scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), left, yOffset + _rowheight, 
                    columnLabel.getWidth(), columnLabel.getHeight());
            
        
            // Keyed by compartment: a second location row in the same compartment replaces the
            // first row's map, so summary_calculate writes to the labels drawn last.
            _cellordermap._put(compartmentID, orderedMap);
        }

        /* Now we add the value cells to the layout for this row */
        if(includeSecondSection)
            _module1._add_value_items(rowID, _max_value_row_count + 1, "");
        // When includeSecondSection is set, the reading was first given _max_value_row_count + 1
        // value items, so the new column shows on this row; value cells always start at x 0 of the
        // grid.
        right = _add_value_cells(gridScrollView, 0, yOffset, rowID, "bp");
        
		
        // The add-column "+" sits in the header right after the first row's last cell; its tag
        // names the row, the reading type and the compartment.
        if (_issorted) {
            l.Initialize(ba, "AddColumn");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());
            columnLabel.setHeight(_labelheight);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(_xui.Color_Black);
            columnLabel.setFont(_iconfont);
            columnLabel.setWidth(_addcolumnwidth);
            /* Add the icon character */
            columnLabel.setText(BA.ObjectToString(__c.Chr(61543))); 
            _module1._add_tooltip((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(columnLabel.getObject())), "Add Extra Pressure Readings Column", true);
            /* The click handler reads the row details from the tag */
            Map m = new Map();
            m.Initialize();
            m.Put("name", ""); /* The add column button does not have a name */
            m.Put("rowid", rowID);
            m.Put("readingType", readingTypeID);
            m.Put("compartmentID", compartmentID);
            
            columnLabel.setTag(m.getObject());
            _gridheadersv.getScrollViewInnerPanel().AddView((Node)(columnLabel.getObject()), right, 
                0.0, columnLabel.getWidth(), _labelheight);
            
            // Grid and header content widths grow together so their scroll offsets stay aligned.
            if(right + _addcolumnwidth > gridScrollView.getScrollViewContentWidth()) {
                gridScrollView.setScrollViewContentWidth(right + _addcolumnwidth + __c.DipToCurrent(1));
                _gridheadersv.setScrollViewContentWidth(gridScrollView.getScrollViewContentWidth());
            }
        }
        
        
        rowBottom = (int)(yOffset + _rowheight * 1.5); /* currently the bottom of the row */

       
        // Example with 40 dip rows and yOffset 0: rowBottom 60. Both views grow only when the row
        // passes the grid's content height, the label side by 5 dip more.
        if (rowBottom > gridScrollView.getScrollViewContentHeight()) {
            scrollView.setScrollViewContentHeight(rowBottom + __c.DipToCurrent(5));
            gridScrollView.setScrollViewContentHeight(rowBottom);
        }
        
        return rowBottom;
    
	
	}



    
    /**
     * Lays out one pressure-equalisation row for compartment C at y CandP in SP and returns the y
     * of the next row (CandP + _rowheight). A compartment needing the check gets three readings
     * (types 13, 14, 15), created if missing, each with a kit choice and a value cell 1.5 cells
     * wide in a column of its own; others show "--Not required--". Header captions go to
     * LabelPanel only when showLabels is set.
     */
    public int _add_compartment_row(SQL.ResultSetWrapper C, anywheresoftware.b4a.objects.B4XViewWrapper SP,
            anywheresoftware.b4a.objects.B4XViewWrapper LabelPanel, int CandP, boolean showLabels) throws Exception {
        anywheresoftware.b4a.objects.B4XViewWrapper B4XLabel = null;
        anywheresoftware.b4a.objects.B4XViewWrapper Label = null;
        int currentLeft = 0;
        anywheresoftware.b4a.objects.B4XViewWrapper B4XTB = null;
        anywheresoftware.b4a.objects.B4XViewWrapper Panel = null;
        TextInputControlWrapper.TextFieldWrapper TB = null;
        int index = 0;
        LabelWrapper lw1 = null;
        LabelWrapper lw2 = null;
        LabelWrapper lw3 = null;
        String tempVal = "";
        String value = "";
        anywheresoftware.b4a.objects.collections.List values = null;
        anywheresoftware.b4a.objects.collections.List isSet = null;
        boolean[] _isset = null;
        anywheresoftware.b4a.objects.collections.List labels = null;
        anywheresoftware.b4a.objects.collections.List valueRids = null;
        anywheresoftware.b4a.objects.collections.List readingRids = null;
        anywheresoftware.b4a.objects.collections.List equipRIds = null;
        SQL.ResultSetWrapper R = null;
        _column col = null;
        int col_div = 0;

        int iId = 0;
        anywheresoftware.b4a.objects.collections.Map comparams = null;
        anywheresoftware.b4a.objects.collections.Map params = null;
        anywheresoftware.b4a.objects.collections.List undo = null;
        int lineHeight = 0;
        int rightMargin = 0;
        double newCandP = 0;
        int _compid = C.GetInt("rowid");
        // A compartment row without a rowid adds nothing and returns CandP unchanged.
        if (_compid == 0) {
            return CandP;
        } else {
            lineHeight = __c.DipToCurrent(10);
            rightMargin = __c.DipToCurrent(10);
            lw1 = new LabelWrapper();
            lw1.Initialize(ba, "");
            B4XLabel = new anywheresoftware.b4a.objects.B4XViewWrapper();
            B4XLabel = (anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(
                B4XLabel, lw1.getObject()));
            B4XLabel.setHeight(_rowheight);
            B4XLabel.SetTextAlignment("CENTER", "LEFT");
            B4XLabel.setTextColor(_xui.Color_Black);
            B4XLabel.setFont(_fanlabelfont);
            B4XLabel.setWidth(__c.DipToCurrent(245));
            B4XLabel.setText(C.GetString("desc"));
            SP.getScrollViewInnerPanel().AddView((javafx.scene.Node)(B4XLabel.getObject()), lineHeight, CandP,
                B4XLabel.getWidth(), _rowheight);
            if (showLabels) {
                lw2 = new LabelWrapper();
                lw2.Initialize(ba, "");
                Label = new anywheresoftware.b4a.objects.B4XViewWrapper();
                Label = (anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(
                    Label, lw2.getObject()));
                Label.setHeight(_labelheight);
                Label.SetTextAlignment("CENTER", "LEFT");
                Label.setTextColor(_xui.Color_Black);
                Label.setFont(_boldfont);
                Label.setWidth(B4XLabel.getWidth());
                Label.setText("Compartment");
                Label.SendToBack();
                LabelPanel.AddView((javafx.scene.Node)(Label.getObject()), lineHeight + __c.DipToCurrent(5),
                    _labeltop, Label.getWidth(), _labelheight);
            }
            // Example: 245 dip label at x 10 plus the 10 dip margin, so the first control starts
            // at 265 dip.
            currentLeft = (int)(B4XLabel.getWidth() + lineHeight + rightMargin);
            if (C.GetInt("pressureEqualisationCheckRequired") == 1) {
                col = new _column();
                // The three cells get a new column after all value columns, and
                // _max_value_row_count is raised to include it, so each compartment with the check
                // takes the next column: with 10 value columns the first such compartment uses
                // column 11 (index 10), the second column 12.
                col_div = (_max_value_row_count + 1);
                if (col_div > _columns.getSize()) {
                    col = new _column();
                    col.Initialize();
                    col.columnID = (col_div - 1);
                    col.controls.Initialize();
                    _columns.Add(col);
                } else {
                    col = (_column) _columns.Get((col_div - 1));
                }
                _max_value_row_count = col_div;

                // Kit of the compartment's first active type-5 reading (lowest rowid), or 0; it is
                // stored on a newly created centre reading and shown on the centre label.
                iId = _module1._convert_integer(_main._sql.ExecQuerySingleResult("SELECT IFNULL(equipmentItemID,0) FROM readings WHERE testID = "+__c.SmartStringFormatter("",_main._testid)+" AND compartmentID = " +__c.SmartStringFormatter("",_compid)+" AND active = 1 AND readingTypeID = 5 order by rowid asc LIMIT 1;"));
                
                // Parallel three-slot lists, slot 0 top, 1 centre, 2 bottom: stored value, whether
                // the reading exists, captions, value row ids, reading row ids and kit ids.
                values = new anywheresoftware.b4a.objects.collections.List();
                values.Initialize2(__c.ArrayToList(new String[] {"", "", ""}));
                isSet = new anywheresoftware.b4a.objects.collections.List();
                _isset = new boolean[3];
                for (index = 0; index < _isset.length; index++) {
                    _isset[index] = false;
                }
                isSet.Initialize2(__c.ArrayToList(_isset));
                labels = new anywheresoftware.b4a.objects.collections.List();
                labels.Initialize2(__c.ArrayToList(new String[] {"Top", "Center", "Bottom"}));
                valueRids = new anywheresoftware.b4a.objects.collections.List();
                valueRids.Initialize2(__c.ArrayToList(new int[] {0, 0, 0}));
                readingRids = new anywheresoftware.b4a.objects.collections.List();
                readingRids.Initialize2(__c.ArrayToList(new int[] {0, 0, 0}));
                equipRIds = new anywheresoftware.b4a.objects.collections.List();
                equipRIds.Initialize2(__c.ArrayToList(new int[] {0, 0, 0}));
                R = new SQL.ResultSetWrapper();
                R = _main._sql.ExecQuery("SELECT V.rowid 'VrowID', V.value, r.rowid 'RrowID', r.readingTypeID, r.equipmentItemID FROM readings r\n"+
                "left join valueItem V on V.readingID = r.rowid AND V.exclude = 0\n"+
                "WHERE r.testID = "+__c.SmartStringFormatter("",_main._testid)+" AND r.compartmentID = "+__c.SmartStringFormatter("",_compid)+" AND r.active = 1 AND r.readingTypeID " +
                    "IN (13,14,15) order by r.rowid asc LIMIT 3;\n");
                // reading types 13, 14 and 15 are the top, center and bottom readings
                while (R.NextRow()) {
                    // readingTypeID - 13 gives the slot, 0 to 2; a value with empty text leaves
                    // the slot's value empty, and a later result row for the same slot overwrites
                    // the earlier one.
                    index = (int)(R.GetInt("readingTypeID") - 13);
                    if (index > -1) {
                        isSet.Set(index, (__c.True));
                        if (R.GetString("value") != null && !R.GetString("value").equals("")) {
                            values.Set(index,R.GetString("value"));

                        }
                        valueRids.Set(index,R.GetInt("VrowID"));
                        readingRids.Set(index,R.GetInt("RrowID"));
                        equipRIds.Set(index,R.GetInt("equipmentItemID"));
                    }
                }
                R.Close();
                // create the readings and values that do not exist yet
                for (int i = 0; i <= 2; i++) {
                    if (isSet.Get(i).equals((__c.False))) {
                        tempVal = "";
                        
                        if (i == 1) {
                            tempVal = BA.NumberToString(iId);
                        } 
                        
                        // Missing readings are created with a single value item; only the centre
                        // one passes the kit id as its text argument.
                        comparams = _module1._insertreading(_compid, i+13, 0, tempVal, 0);
                        
                        readingRids.Set(i, comparams.Get("rId"));
                        
                        // The first id returned by _add_value_items becomes the slot's value row.
                        valueRids.Set(i,_module1._add_value_items((int)BA.ObjectToNumber(readingRids.Get(i)), 1, "").Get(0));
                    }
                }
                String kitSerial = "";
                b4xcombobox cb;
                String allowedKits = "";
                
                allowedKits = _module1._get_allowed_equipment_sql(4);
               
                for (int i = 0; i <= 2; i++) {
                    Panel = new anywheresoftware.b4a.objects.B4XViewWrapper();
                    Panel = _xui.CreatePanel(ba, "");
                    Panel.SetLayoutAnimated(0, 0, 0, __c.DipToCurrent(150), _rowheight);
                    Panel.LoadLayout("CB", ba);
                    // The combo panel is laid out 150 dip wide and then narrowed to 120 dip.
                    Panel.setWidth(__c.DipToCurrent(120));
                   
                     cb = (b4xcombobox)Panel.GetView(0).getTag();
                     cb._mbase.getStyleClasses().Add("readingscb");
                    
                    // Top and bottom get a kit combo tagged name:pac, which case 4 of
                    // _cb1_selectedindexchanged handles by storing the kit on that reading.
                    if (i != 1) {
                        cb._tag = "name:pac;rId:"+BA.ObjectToString(readingRids.Get(i))+";";
                        _module1._populate_dropdown(cb,allowedKits, "equipmentItemID", _main._equipment_desc_field,"Select Kit First","--Select--");
                        _module1._select_cb_by_id(cb, (int)(BA.ObjectToNumber(equipRIds.Get(i))));
                        
                        SP.getScrollViewInnerPanel().AddView((javafx.scene.Node)(Panel.getObject()), currentLeft,CandP, Panel.getWidth(),_rowheight);
                        
                    } else {
                        // the center reading shows the kit of the compartment as a fixed label
                        kitSerial = "";
                        try {
                            kitSerial = _main._sql.ExecQuerySingleResult("SELECT desc FROM equipmentItem WHERE equipmentItemID = "+Common.SmartStringFormatter("",iId)+";");
                        } catch (Exception e) {
                            ba.setLastException(e); _module1._record_error("readingsView","addPressureEqualisationLine(): "+Common.LastException(ba).getMessage());
                        }
                        
                        lw3 = new LabelWrapper();
                        B4XLabel = new anywheresoftware.b4a.objects.B4XViewWrapper();
                        lw3.Initialize(ba, "");
                        B4XLabel = (anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(B4XLabel, lw3.getObject()));
                        B4XLabel.setHeight(_rowheight);
                        B4XLabel.SetTextAlignment("CENTER", "CENTER");
                        B4XLabel.setTextColor(_xui.Color_Black);
                        B4XLabel.setFont(_boldfont);
                        B4XLabel.setWidth(Panel.getWidth());
                        B4XLabel.setHeight(Panel.getHeight());
                        // The string tag name:centerpac lets _update_pac find this label and show
                        // the new kit after the compartment's manometer changes.
                        B4XLabel.setTag("name:centerpac;rId:"+BA.ObjectToString(readingRids.Get(i))+";");
                        B4XLabel.setText(kitSerial);
                        B4XLabel.setColor(_xui.Color_LightGray);
                        SP.getScrollViewInnerPanel().AddView((javafx.scene.Node)(B4XLabel.getObject()), currentLeft,CandP, B4XLabel.getWidth(),_rowheight);
                    }
                    if (showLabels) {
                        lw3 = new LabelWrapper();
                        B4XLabel = new anywheresoftware.b4a.objects.B4XViewWrapper();
                        lw3.Initialize(ba, "");
                        B4XLabel = (anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(B4XLabel, lw3.getObject()));
                        B4XLabel.setHeight(_labelheight);
                        B4XLabel.SetTextAlignment("CENTER", "CENTER");
                        B4XLabel.setTextColor(_xui.Color_Black);
                        B4XLabel.setFont(_boldfont);
                        B4XLabel.setWidth(Panel.getWidth());
                        B4XLabel.setText("Manometer");
                        B4XLabel.SendToBack();
                        LabelPanel.AddView((javafx.scene.Node)(B4XLabel.getObject()), currentLeft,_labeltop, B4XLabel.getWidth(),_labelheight);
                    }
                    
                    newCandP = currentLeft + Panel.getWidth();

                    currentLeft = (int)(newCandP + __c.DipToCurrent(5));
                    
                    value = "";
                    if (!(values.Get(i).equals(""))) {
                        value = __c.NumberFormat2((double)(BA.ObjectToNumber(values.Get(i))),1,1,1,false);
                    }
                    // Example with 60 dip cells: each value cell is 90 dip wide and the next block
                    // starts 90 + 45 dip after the cell's left edge.
                    double widthMultiplier = 1.5;
                    if (_cell_type == 1) {
                        lw2 = new LabelWrapper();
                        lw2.Initialize(ba, "customCell");
                        B4XTB = new anywheresoftware.b4a.objects.B4XViewWrapper();
                        B4XTB = (anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(B4XTB, lw2.getObject()));
                        B4XTB.setWidth(_addcolumnwidth * widthMultiplier);
                        B4XTB.setHeight(_rowheight);
                        B4XTB.SetColorAndBorder(_xui.Color_White, __c.DipToCurrent(1), _customcell_border_color, __c.DipToCurrent(4));
                        B4XTB.SetTextAlignment("CENTER", "CENTER");
                        B4XTB.setTextColor(_xui.Color_Black);
                        B4XTB.setColor(_xui.Color_White);
                        B4XTB.setText(value);
                        params = new anywheresoftware.b4a.objects.collections.Map();
                        params.Initialize();
                        params.Put("name", "value");
                        params.Put("Vrowid",valueRids.Get(i));
                        // The tag's index is this compartment's own column, so keyboard navigation
                        // and device binding treat its three cells as one column.
                        params.Put("index",(col_div - 1));
                        params.Put("valueType","pec");
                        B4XTB.setTag(params.getObject());
                        SP.getScrollViewInnerPanel().AddView((javafx.scene.Node)(B4XTB.getObject()), currentLeft,CandP, _addcolumnwidth * widthMultiplier,_rowheight);
                        col.controls.Add(lw2.getObject());
                        
                    } else {
                        TB = new TextInputControlWrapper.TextFieldWrapper();
                        TB.Initialize(ba, "TB");
                        _module1._set_textbox_height(TB, (int)(_rowheight));
                        _module1._set_textbox_width(TB, (float)(_addcolumnwidth * widthMultiplier));
                        if (!value.equals("")) {
                            value = __c.NumberFormat2((double)(Double.parseDouble(value)),1,1,1,false);
                        }
                        TB.setText(value);
                        params = new anywheresoftware.b4a.objects.collections.Map();
                        params.Initialize();
                        params.Put("name", "value");
                        params.Put("Vrowid",valueRids.Get(i));
                        params.Put("index",(col_div - 1));
                        params.Put("valueType","pec");
                        undo = new anywheresoftware.b4a.objects.collections.List();
                        undo.Initialize();
                        undo.Add(TB.getText());
                        params.Put("undo", undo.getObject());
                        TB.setTag(params.getObject());
                        SP.getScrollViewInnerPanel().AddView(TB.getObject(), currentLeft,CandP, _addcolumnwidth * widthMultiplier,_rowheight);
                        col.controls.Add(TB.getObject());
                    }
                    if (showLabels) {
                        lw2 = new LabelWrapper();
                        lw2.Initialize(ba, "");
                        B4XTB = new anywheresoftware.b4a.objects.B4XViewWrapper();
                       
                        B4XTB = (anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(B4XTB, lw2.getObject()));

                        B4XTB.setHeight(_labelheight);
                        B4XTB.SetTextAlignment("CENTER", "CENTER");
                        B4XTB.setTextColor(_xui.Color_Black);
                        B4XTB.setFont(_boldfont);
                        B4XTB.setWidth(_addcolumnwidth * widthMultiplier);
                        B4XTB.setText(BA.ObjectToString(labels.Get(i)));
                        B4XTB.SendToBack();
                        LabelPanel.AddView((javafx.scene.Node)(B4XTB.getObject()),currentLeft,_labeltop, _addcolumnwidth * widthMultiplier,_labelheight);
                    }
                    currentLeft = (int)(currentLeft + (_addcolumnwidth * widthMultiplier) + __c.DipToCurrent(45));
                    
                }
            } else {
                lw1 = new LabelWrapper();
                lw1.Initialize(ba, "");
                B4XLabel = new anywheresoftware.b4a.objects.B4XViewWrapper();
                B4XLabel = (anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(
                    B4XLabel, lw1.getObject()));
                B4XLabel.setHeight(_rowheight);
                B4XLabel.SetTextAlignment("CENTER", "CENTER");
                B4XLabel.setTextColor(_xui.Color_Black);
                B4XLabel.setFont(_boldfont);
                B4XLabel.setWidth(__c.DipToCurrent(195));
                B4XLabel.setHeight(_rowheight);
                B4XLabel.setText("--Not required--");
                SP.getScrollViewInnerPanel().AddView((javafx.scene.Node)(B4XLabel.getObject()), currentLeft, CandP,
                    B4XLabel.getWidth(), _rowheight);
            }
            // Content grows to cover the new row (plus 5 dip) and the widest row; neither
            // dimension is reduced.
            CandP += _rowheight;
            if ((CandP > SP.getScrollViewContentHeight()) == true) {
                SP.setScrollViewContentHeight(__c.DipToCurrent(5) + CandP);
            }
            if ((currentLeft > SP.getScrollViewContentWidth()) == true) {
                SP.setScrollViewContentWidth(currentLeft);
            }
            return CandP;
        }
    }
    


 
// Counts the devices in the main page's device list that are allowed to connect.
public int _allowed_device_count() throws Exception{
int _alloweddevicecount = 0;
BA.IterableList _devicelist = null;
module1._bltdeviceitem _thenextdevice = null;
_alloweddevicecount = (int) (0);
_devicelist = b4xpages._mainpage()._bltdevices;
{
final int count = _devicelist.getSize();
for (int index = 0; index < count;index++){
_thenextdevice = (module1._bltdeviceitem)(_devicelist.Get(index));
if (_thenextdevice.allowConnection==anywheresoftware.b4a.keywords.Common.True) { 
_alloweddevicecount = (int) (_alloweddevicecount+1);};
 }
};
return _alloweddevicecount;
}
/**
 * Re-fits the flow-pressure chain to the middle panel: the panel fills below its own top,
 * scrollView2 ends 2 dip above the panel's bottom, and fpSVControl gets scrollView2's height so
 * both halves of each row scroll together.
 */
public String  _adjust_middlepanel_contents() throws Exception{
_flowpressurepanel.setHeight(_middlepanel.getHeight()-_flowpressurepanel.getTop());
_scrollview2.setHeight(_flowpressurepanel.getHeight()-_scrollview2.getTop()-__c.DipToCurrent(2));
_fpsvcontrol.setHeight(_scrollview2.getHeight());
return "";
}
/**
 * The same chain for the top panel: pressure panel, then scrollView1, then gridSVControl matched
 * to scrollView1.
 */
public String  _adjust_toppanel_contents() throws Exception{
_pressurepanel.setHeight(_toppanel.getHeight()-_pressurepanel.getTop());
_scrollview1.setHeight(_pressurepanel.getHeight()-_scrollview1.getTop()-__c.DipToCurrent(2));
_gridsvcontrol.setHeight(_scrollview1.getHeight());
return "";
}
// Keeps the linked scroll views at the same horizontal offset, skipping the one that was scrolled.
public String  _all_scroll(int _offset,String _source) throws Exception{
if (_source.equals("gridSVControl")==anywheresoftware.b4a.keywords.Common.False) { 
_gridsvcontrol.setScrollViewOffsetX(_offset);};
if (_source.equals("gridHeaderSV")==__c.False) { 
_gridheadersv.setScrollViewOffsetX(_offset);};
// The flow-pressure views and the summary strip are moved only on the readings page.
if (_is_testpage==__c.False) { 
if (_source.equals("fpHeaderSV")==__c.False) { 
_fpheadersv.setScrollViewOffsetX(_offset);};
if (_source.equals("fpSVControl")==__c.False) { 
_fpsvcontrol.setScrollViewOffsetX(_offset);};
if (_source.equals("ScrollView3")==__c.False) { 
_scrollview3.setScrollViewOffsetX(_offset);};
 };
return "";
}
/**
 * The bleConn_* handlers are callbacks from the connector objects that _start_connections creates
 * with event prefix bleConn. Failure and off reports log the device and run
 * _have_we_disconnected_all_devices, which rebinds cells and then either tries the next device or
 * ends connection mode.
 */
public String  _bleconn_bluetoothdevicefailed(module1._bltdeviceitem _thedevice) throws Exception{
_show_message(__c.SmartStringFormatter("",(Object)(_get_best_name(_thedevice)))+" - Bluetooth Device Failed.");
_have_we_disconnected_all_devices();
return "";
}
public String  _bleconn_bluetoothdeviceoff(module1._bltdeviceitem _thedevice) throws Exception{
_show_message(__c.SmartStringFormatter("",(Object)(_get_best_name(_thedevice)))+" - Bluetooth Device is off.");
_have_we_disconnected_all_devices();
return "";
}
public String  _bleconn_bluetoothlocationfailed(module1._bltdeviceitem _thedevice) throws Exception{
_show_message(__c.SmartStringFormatter("",(Object)(_get_best_name(_thedevice)))+" - Turn Location setting on.");
_have_we_disconnected_all_devices();
return "";
}
/**
 * The connection time is stored (a nonzero time later tells _have_we_disconnected_all_devices that
 * a device was connected at some point), the control panel opens and the next allowed device is
 * tried.
 */
public String  _bleconn_deviceconnected(module1._bltdeviceitem _thedevice) throws Exception{
_thedevice.lastConnectedTime = DateTime.getNow();
_show_message(_get_best_name(_thedevice)+" - Connected");
_show_controlpanel();
_start_connections("");
return "";
}
public String  _bleconn_deviceconnecting(module1._bltdeviceitem _thedevice) throws Exception{
_show_message(_get_best_name(_thedevice)+" - Found & Connecting");
return "";
}
public String  _bleconn_devicedisconnected(module1._bltdeviceitem _thedevice) throws Exception{
_show_message(__c.SmartStringFormatter("",(Object)(_get_best_name(_thedevice)))+" - Disconnected.");
_have_we_disconnected_all_devices();
return "";
}
public String  _bleconn_devicescantimeout(module1._bltdeviceitem _thedevice) throws Exception{
int _scandelayms = 0;
// Each connector class keeps its delay under its own field name: tec as _scantimeout, retro as
// _scandelayms, infiltec as _timeoutms. Any other class name leaves the delay at 0.
switch (BA.switchObjectToInt(_thedevice.className,"tec","retro","infiltec")) {
case 0: {
_scandelayms = ((tecconnect) _thedevice.theClass)._scantimeout;
 break; }
case 1: {
_scandelayms = ((retroconnect) _thedevice.theClass)._scandelayms;
 break; }
case 2: {
_scandelayms = ((infiltecconnect) _thedevice.theClass)._timeoutms;
 break; }
default: {
 break; }
}
;
// switchObjectToInt(True, delay > 0) picks case 0 when the delay is positive: 15000 ms shows
// "Timed out after 15 seconds.". A delay of 0 gives the short message.
switch (BA.switchObjectToInt(__c.True,(_scandelayms>0))) {
case 0: {
_show_message(__c.SmartStringFormatter("",(Object)(_get_best_name(_thedevice)))+" - Timed out after "+__c.SmartStringFormatter("",(Object)(__c.Round(_scandelayms/(double)1000)))+" seconds.");
 break; }
default: {
_show_message(__c.SmartStringFormatter("",(Object)(_get_best_name(_thedevice)))+" - Timed out.");
 break; }
}
;
// The timed-out device already carries the current attempt id, so this call moves on to the next
// device.
_start_connections("");
return "";
}
public String  _bleconn_devicescanupdate(module1._bltdeviceitem _thedevice) throws Exception{
_show_message(__c.SmartStringFormatter("",(Object)(_get_best_name(_thedevice)))+" - still searching after "+__c.SmartStringFormatter("",(Object)(_thedevice.connectionMsg))+".");
return "";
}
/**
 * Only the device the fan controls point at updates the slider and percentage label.
 */
public String  _bleconn_fanspeedchanged(module1._bltdeviceitem _thedevice) throws Exception{
if (_thedevice.equipmentID==_selectedequipmentid) { 
_fanspeedsb._setvalue((int) (_thedevice.FanSpeedPercentage));
_fanspeedlb.setText(BA.NumberToString(_fanspeedsb._getvalue())+"%");
 };
return "";
}
public String  _bleconn_fanspeedfailed(module1._bltdeviceitem _thedevice) throws Exception{
if (_thedevice.equipmentID==_selectedequipmentid) { 
_show_message(__c.SmartStringFormatter("",(Object)(_get_best_name(_thedevice)))+" - Fan Speed change failed.");
 };
return "";
}
public String  _bleconn_fatalfail(String _wheretheerror) throws Exception{
_show_message(_wheretheerror);
_have_we_disconnected_all_devices();
return "";
}
/**
 * Writes the device's latest pressures, one decimal, into the cells bound to it: controlA for the
 * first channel and controlB for the second, the latter only for devices with more than one
 * channel. Unbound devices point at an unattached placeholder label, so their updates are not
 * seen.
 */
public String  _bleconn_pressureupdate(module1._bltdeviceitem _thedevice) throws Exception{
if (_thedevice.controlA != null && _thedevice.controlA.IsInitialized()) { 
_thedevice.controlA.setText(__c.NumberFormat2(_thedevice.PressureA,1,1,1,__c.False));};
if (_thedevice.ChannelCount>1 && _thedevice.controlB != null && _thedevice.controlB.IsInitialized()) { 
_thedevice.controlB.setText(__c.NumberFormat2(_thedevice.PressureB,1,1,1,__c.False));};
return "";
}
public String  _bleconn_sendmessagefailed(module1._bltdeviceitem _thedevice) throws Exception{
_show_message(__c.SmartStringFormatter("",(Object)(_get_best_name(_thedevice)))+" - Message send failed.");
return "";
}
    
/**
 * Binding of one value cell to a connected device: index is the column, rowid the valueItem row,
 * readingRowid and compartmentID the reading, eId its kit, itemId the device ID, channel the
 * device channel shown, origV the text before binding (put back on release), selected whether the
 * device writes into it, wasClickedLast the cell that was clicked.
 */
public static class _blt_cell{
		public boolean IsInitialized;
public B4XViewWrapper cell;
public int index;
public int rowid;
public int readingRowid;
public int eId;
public int compartmentID;
public int channel;
public int itemId;
public String origV;
public boolean selected;
public boolean wasClickedLast;
public void Initialize() {
IsInitialized = true;
cell = new B4XViewWrapper();
index = 0;
rowid = 0;
readingRowid = 0;
eId = 0;
compartmentID = 0;
channel = 0;
itemId = 0;
origV = "";
selected = false;
wasClickedLast = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
	public int _bpscrolloffset = 0;

	/**
	 * Rebinds connected devices to the cells of the clicked cell's column. Devices are frozen, old
	 * bound cells reset, the selection worked out as keys "compartment-kit-readingRowid" mapped to
	 * a channel, every device detached, and each cell whose reading's kit is a connected device
	 * becomes a _blt_cell, selected when its key is in the set. Selected cells on channel 0 or 1
	 * feed controlA, 2 controlB; devices are then unfrozen and their pressures shown.
	 * ignoreColumns keeps a flow-pressure choice; forceCellClick drops the previous selection.
	 */
	public String  _blt_customcellclicked(B4XViewWrapper _thiscell,boolean _ignorecolumns,boolean _forcecellclick) throws Exception{
LabelWrapper _wlb = null;
int _thisindex = 0;
anywheresoftware.b4a.objects.collections.List _clickedcells = null;
int _vrowid = 0;
int _clickedcompartmentid = 0;
int _clickedequipmentid = 0;
String _vt = "";
anywheresoftware.b4a.objects.collections.Map _ups = null;
readingsview._column _c = null;
anywheresoftware.b4a.objects.collections.List _idlist = null;
anywheresoftware.b4a.objects.collections.Map _cellmap = null;
anywheresoftware.b4a.objects.collections.Map _cellviews = null;
anywheresoftware.b4a.objects.B4XViewWrapper _vw = null;
int _rowid = 0;
String _sql = "";
readingsview._blt_cell _c2 = null;
readingsview._blt_cell _first = null;
anywheresoftware.b4a.objects.B4XViewWrapper _sv = null;
anywheresoftware.b4a.objects.B4XViewWrapper _svg = null;
int _scroffset = 0;
SQL.ResultSetWrapper _rsq = null;
anywheresoftware.b4a.objects.collections.List _complist = null;
int _compartmentid = 0;
int _readingrowid = 0;
int _equipmentitemid = 0;
int _linkedid = 0;
int _itemrowid = 0;
int _nch = 0;
int _cid = 0;
boolean _thisfound = false;
module1._bltdeviceitem _bc = null;

// Nothing happens without a valid cell or with the control panel hidden; devices are not frozen on
// this path, so nothing has to be unfrozen.
if (_thiscell.IsInitialized()==__c.False || _controlpanel.getVisible()==__c.False) { 
if (true) return "";};
// stop processing device updates while the cells are reassigned
{
final anywheresoftware.b4a.BA.IterableList group7 = _b4xpages._mainpage()._bltdevices;
final int groupLen7 = group7.getSize()
;int index7 = 0;
;
for (; index7 < groupLen7;index7++){
_bc = (module1._bltdeviceitem)(group7.Get(index7));
_bc.freeze = __c.True;
 }
};
_thisindex = (int) (-1);
_ups = new anywheresoftware.b4a.objects.collections.Map();
_ups = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_thiscell.getTag()));
_thisindex = (int) (_module1._convert_integer(BA.ObjectToString(_ups.Get((Object)("index")))));
if (_thisindex>-1) { 
_clickedcells = new anywheresoftware.b4a.objects.collections.List();
_clickedcells.Initialize();
_vrowid = _module1._convert_integer(BA.ObjectToString(_ups.Get((Object)("Vrowid"))));
// compartment and equipment item of the reading behind the clicked cell
_clickedcompartmentid = _module1._convert_integer(_main._sql.ExecQuerySingleResult("SELECT r.compartmentID FROM valueItem vi left join readings r on r.rowid = vi.readingID and r.active = 1 WHERE vi.rowid = "+__c.SmartStringFormatter("",(Object)(_vrowid))+";"));
_clickedequipmentid = _module1._convert_integer(_main._sql.ExecQuerySingleResult("SELECT r.equipmentItemID FROM valueItem vi left join readings r on r.rowid = vi.readingID and r.active = 1 WHERE vi.rowid = "+__c.SmartStringFormatter("",(Object)(_vrowid))+";"));
_vt = BA.ObjectToString(_ups.Get((Object)("valueType")));
// selected cells: "compartmentID-equipmentItemID-readingRowid" -> channel
_cellmap = new anywheresoftware.b4a.objects.collections.Map();
_cellmap.Initialize();
// Only cells of the clicked column take part; their valueItem ids feed the query below.
_c = (readingsview._column)(_columns.Get(_thisindex));
_idlist = new anywheresoftware.b4a.objects.collections.List();
_idlist.Initialize();
// Vrowid -> cell view of the clicked column
_cellviews = new anywheresoftware.b4a.objects.collections.Map();
_cellviews.Initialize();
_vw = new anywheresoftware.b4a.objects.B4XViewWrapper();
{
final anywheresoftware.b4a.BA.IterableList group23 = _c.controls;
final int groupLen23 = group23.getSize()
;int index23 = 0;
;
for (; index23 < groupLen23;index23++){
_vw = (anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (group23.Get(index23))));
_rowid = (int) (BA.ObjectToNumber(((anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_vw.getTag()))).Get((Object)("Vrowid"))));
_cellviews.Put((Object)(_rowid),_vw.getObject());
_idlist.Add((Object)(_rowid));
 }
};
// Ascending LinkedID puts NULL (top rows) first in SQLite, so a clicked top row is recorded in
// complist before the rows linked to it are met.
_sql = ("\n"
+"SELECT r.compartmentID,r.equipmentItemID,r.channel,r.LinkedID,r.readingTypeID,r.rowid 'rRowid',vi.rowid\n"
+"FROM valueItem vi\n"
+"left join readings r on r.rowid = vi.readingID AND r.active = 1\n"
+"WHERE vi.rowid in ("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_module1._join_list(_idlist,",")))+")\n"
+"order by r.LinkedID asc;\n"
+"");
{
final anywheresoftware.b4a.BA.IterableList group39 = _blt_cur_cells;
final int groupLen39 = group39.getSize()
;int index39 = 0;
;
for (; index39 < groupLen39;index39++){
_c2 = (readingsview._blt_cell)(group39.Get(index39));
_c2.cell.SetColorAndBorder(_xui.Color_White,__c.DipToCurrent((int) (1)),_customcell_border_color,__c.DipToCurrent((int) (4)));
// Each previously bound cell gets its normal border back and, with _blt_put_old_values_back set,
// its pre-binding text.
if (_blt_put_old_values_back) { 
_c2.cell.setText(_c2.origV);
 };
// Previous selections carry over unless forceCellClick is set.
if (_forcecellclick==__c.False && _c2.selected==__c.True) { 
_cellmap.Put((Object)(__c.SmartStringFormatter("",(Object)(_c2.compartmentID))+"-"+__c.SmartStringFormatter("",(Object)(_c2.eId))+"-"+__c.SmartStringFormatter("",(Object)(_c2.readingRowid))),(Object)(_c2.channel));
 };
 }
};
// On a flow-pressure click with a carried-over selection, the clicked reading joins the set and
// its relatives leave it: a linked row replaces its parent and takes the parent's stored channel,
// while rows linked to the clicked row and other linked rows of the same compartment and kit are
// removed. Example: parent 40 selected, click its linked range 41: the key ending -40 goes and -41
// comes in with 40's channel.
if (_ignorecolumns==__c.True && _vt.equals("fp") && _cellmap.getSize()>0) { 
_rsq = new SQL.ResultSetWrapper();
_rsq = _main._sql.ExecQuery(_sql);
_complist = new anywheresoftware.b4a.objects.collections.List();
_complist.Initialize();
while (_rsq.NextRow()) {
if (_rsq.GetInt("readingTypeID")==8) { 
_compartmentid = _rsq.GetInt("compartmentID");
_linkedid = _rsq.GetInt("LinkedID");
_readingrowid = _rsq.GetInt("rRowid");
_itemrowid = _rsq.GetInt("rowid");
_equipmentitemid = _rsq.GetInt("equipmentItemID");
if (_itemrowid==_vrowid) { 
// the clicked cell itself
_nch = (int) (0);
if (_linkedid>0) { 
_cellmap.Remove((Object)(__c.SmartStringFormatter("",(Object)(_compartmentid))+"-"+__c.SmartStringFormatter("",(Object)(_equipmentitemid))+"-"+__c.SmartStringFormatter("",(Object)(_linkedid))));
_nch = _module1._convert_integer(_main._sql.ExecQuerySingleResult("SELECT channel FROM readings WHERE rowid = "+__c.SmartStringFormatter("",(Object)(_linkedid))+";"));
 }else {
_nch = _rsq.GetInt("channel");
 };
_cellmap.Put((Object)(__c.SmartStringFormatter("",(Object)(_compartmentid))+"-"+__c.SmartStringFormatter("",(Object)(_equipmentitemid))+"-"+__c.SmartStringFormatter("",(Object)(_readingrowid))),(Object)(_nch));
_complist.Add((Object)(_readingrowid));
 }else {
if (_complist.IndexOf((Object)(_linkedid))>-1) { 
_cellmap.Remove((Object)(__c.SmartStringFormatter("",(Object)(_compartmentid))+"-"+__c.SmartStringFormatter("",(Object)(_equipmentitemid))+"-"+__c.SmartStringFormatter("",(Object)(_readingrowid))));
 }else 
{if (_linkedid>0 && _compartmentid==_clickedcompartmentid && _equipmentitemid==_clickedequipmentid) { 
_cellmap.Remove((Object)(__c.SmartStringFormatter("",(Object)(_compartmentid))+"-"+__c.SmartStringFormatter("",(Object)(_equipmentitemid))+"-"+__c.SmartStringFormatter("",(Object)(_readingrowid))));
 }}
;
 };
 };
 }
;
_rsq.Close();
 };
// With no selection yet, every pressure reading of the column is selected with its stored channel;
// of the flow-pressure readings (type 8) only the top rows are.
if (_cellmap.getSize()==0) { 
_rsq = new SQL.ResultSetWrapper();
_rsq = _main._sql.ExecQuery(_sql);
while (_rsq.NextRow()) {
_compartmentid = _rsq.GetInt("compartmentID");
_readingrowid = _rsq.GetInt("rRowid");
_equipmentitemid = _rsq.GetInt("equipmentItemID");
_cid = _rsq.GetInt("channel");
if (_rsq.GetInt("readingTypeID")==8) { 
_linkedid = _rsq.GetInt("LinkedID");
if (_linkedid==0) { 
_cellmap.Put((Object)(__c.SmartStringFormatter("",(Object)(_compartmentid))+"-"+__c.SmartStringFormatter("",(Object)(_equipmentitemid))+"-"+__c.SmartStringFormatter("",(Object)(_readingrowid))),(Object)(_cid));
 };
 }else {
_cellmap.Put((Object)(__c.SmartStringFormatter("",(Object)(_compartmentid))+"-"+__c.SmartStringFormatter("",(Object)(_equipmentitemid))+"-"+__c.SmartStringFormatter("",(Object)(_readingrowid))),(Object)(_cid));
 };
 }
;
_rsq.Close();
 };
// detach the devices from their previous cells
_wlb = new LabelWrapper();
_wlb.Initialize(ba,"");
{
final anywheresoftware.b4a.BA.IterableList group86 = _b4xpages._mainpage()._bltdevices;
final int groupLen86 = group86.getSize()
;int index86 = 0;
;
for (; index86 < groupLen86;index86++){
_bc = (module1._bltdeviceitem)(group86.Get(index86));
if (_bc.controlA!= null) { 
// A fresh placeholder label stands in for the cell, so an update arriving during the rebinding is
// written nowhere on screen.
_bc.controlA = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (_wlb.getObject()));
 };
if (_bc.ChannelCount>1 && _bc.controlB!= null) { 
_bc.controlB = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (_wlb.getObject()));
 };
 }
};
_thisfound = __c.False;
_rsq = new SQL.ResultSetWrapper();
_rsq = _main._sql.ExecQuery(_sql);
while (_rsq.NextRow()) {
_equipmentitemid = _rsq.GetInt("equipmentItemID");
{
final anywheresoftware.b4a.BA.IterableList group105 = _b4xpages._mainpage()._bltdevices;
final int groupLen105 = group105.getSize()
;int index105 = 0;
;
for (; index105 < groupLen105;index105++){
_bc = (module1._bltdeviceitem)(group105.Get(index105));
// A cell is made for each reading whose kit matches a connected device; cells of other kits are
// left untouched.
if (_bc.equipmentID==_equipmentitemid && _bc.ConnectionStatus==_bltconnectionstatus._connected) { 
_c2 = new readingsview._blt_cell();
_c2.Initialize();
_c2.index = _thisindex;
_c2.rowid = _rsq.GetInt("rowid");
_c2.readingRowid = _rsq.GetInt("rRowid");
_c2.channel = _rsq.GetInt("channel");
_c2.compartmentID = _rsq.GetInt("compartmentID");
_c2.eId = _equipmentitemid;
_c2.itemId = _bc.ID;
_c2.cell = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _cellviews.Get((Object)(_c2.rowid)));
_c2.origV = _c2.cell.getText();
_c2.selected = __c.False;
if (_c2.rowid==_vrowid) { 
_c2.wasClickedLast = __c.True;
_thisfound = __c.True;
 };
// Selected cells take the channel from the set, which for a linked row may be its parent's
// channel.
if (_cellmap.ContainsKey((Object)(__c.SmartStringFormatter("",(Object)(_c2.compartmentID))+"-"+__c.SmartStringFormatter("",(Object)(_c2.eId))+"-"+__c.SmartStringFormatter("",(Object)(_c2.readingRowid))))) { 
_c2.channel = _module1._convert_integer(BA.ObjectToString(_cellmap.Get((Object)(__c.SmartStringFormatter("",(Object)(_c2.compartmentID))+"-"+__c.SmartStringFormatter("",(Object)(_c2.eId))+"-"+__c.SmartStringFormatter("",(Object)(_c2.readingRowid))))));
_c2.selected = __c.True;
 };
// the value is filled in by the device status updates
_c2.cell.setText("");
_clickedcells.Add((Object)(_c2));
if (_c2.selected ) { 
// Channels 0 and 1 both feed controlA and 2 feeds controlB; other channels are not bound. When two
// selected cells use the same device channel, the later one in query order keeps it.
switch (BA.switchObjectToInt(_c2.channel,(int) (0),(int) (1),(int) (2))) {
case 0:
case 1:
_bc.controlA = _c2.cell;
 break;
case 2:
_bc.controlB = _c2.cell;
 break;
}
;
 };
 };
 }
};
 }
;
_rsq.Close();
if (_thisfound==__c.False && _vrowid>0) { 
String _note = "";
 };
// Only selected cells get the 2 dip highlight border; unselected cells of connected kits stay
// blank with the normal border.
if (_clickedcells.getSize()>0) { 
{
final anywheresoftware.b4a.BA.IterableList group154 = _clickedcells;
final int groupLen154 = group154.getSize()
;int index154 = 0;
;
for (; index154 < groupLen154;index154++){
_c2 = (readingsview._blt_cell)(group154.Get(index154));
if (_c2.selected) { 
_c2.cell.SetColorAndBorder(_xui.Color_White,__c.DipToCurrent((int) (2)),_blt_selected_color,__c.DipToCurrent((int) (4)));
 };
 }
};
// The new list replaces the old one, whose cells were already reset above.
_blt_cur_cells = _clickedcells;
try { 
// scroll the clicked cell into view
_first = (readingsview._blt_cell)(_clickedcells.Get((int) (0)));
if (_first.IsInitialized && _first.cell.IsInitialized()) { 
_sv = new anywheresoftware.b4a.objects.B4XViewWrapper();
_svg = new anywheresoftware.b4a.objects.B4XViewWrapper();
_scroffset = 0;
_vt = BA.ObjectToString(((anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_thiscell.getTag()))).Get((Object)("valueType")));
switch (BA.switchObjectToInt(_vt,"bp","fp")) {
case 0:
_sv = _scrollview1;
_svg = _gridsvcontrol;
_scroffset = _bpscrolloffset;
 break;
case 1:
_sv = _scrollview2;
_svg = _fpsvcontrol;
 break;
}
;
if (_sv.IsInitialized()) { 
// Vertical rule as in _select_cell: cell top 200, height 40, view height 180 gives 200 + 60 + 5 =
// 265 > 180, so offset 85; a cell that already fits resets both views to the top.
if (_thiscell.getTop()+(_thiscell.getHeight()*1.5)+__c.DipToCurrent((int) (5))>_sv.getHeight()) { 
_sv.setScrollViewOffsetY(_thiscell.getTop()+(_thiscell.getHeight()*1.5)+__c.DipToCurrent((int) (5))-_sv.getHeight());
_svg.setScrollViewOffsetY(_sv.getScrollViewOffsetY());
 }else 
{if (_sv.getScrollViewOffsetY()>0) { 
_sv.setScrollViewOffsetY(0);
_svg.setScrollViewOffsetY(0);
 }}
;
 };
if (_svg.IsInitialized()) { 
// Horizontal: left 300, width 60, view 250 gives 300 + 90 + 5 = 395 > 250, so offset 145; a cell
// left of the current offset is scrolled to its own left edge. The other grids follow through
// _match_all_scrollx.
if (_thiscell.getLeft()+1.5*_thiscell.getWidth()+__c.DipToCurrent((int) (5))>_svg.getWidth()) { 
_svg.setScrollViewOffsetX(_thiscell.getLeft()+1.5*_thiscell.getWidth()+__c.DipToCurrent((int) (5))-_svg.getWidth());
_match_all_scrollx((int) (_svg.getScrollViewOffsetX()));
 }else 
{if (_thiscell.getLeft()<_svg.getScrollViewOffsetX()) { 
_svg.setScrollViewOffsetX(_thiscell.getLeft());
_match_all_scrollx((int) (_svg.getScrollViewOffsetX()));
 }}
;
 };
 };
 } 
       catch (Exception e229) {
			ba.setLastException(e229);
// A scrolling error is only logged; the binding made above stands.
__c.LogImpl("527066647",BA.ObjectToString(__c.LastException(ba)),(int) (0));
 };
 };
 };
// resume device updates
{
final anywheresoftware.b4a.BA.IterableList group180 = _b4xpages._mainpage()._bltdevices;
final int groupLen180 = group180.getSize()
;int index180 = 0;
;
for (; index180 < groupLen180;index180++){
_bc = (module1._bltdeviceitem)(group180.Get(index180));
_bc.freeze = __c.False;
// Each device's last pressures are written at once into its newly bound cells.
_bleconn_pressureupdate(_bc);
 }
};
return "";
}

    // Toggles Bluetooth: starts connecting when nothing is connected, otherwise disconnects every device.
    public String _bluetoothiconbt_clicked() throws Exception{
        if (!module1._is_blt_devices_connected()) {
            // While a round is running (icon flashing) the click is ignored.
            if (!_bleiconflashing) {
                // This flag is set before connecting so that a manometer change in
                // CB1_SelectedIndexChanged restarts the connections with the main page's
                // current attempt id (_currentattemptid).
                _on_blt_connection_process = true;
                // The device list is refreshed for the test's kits before any attempt.
                _check_bluetooth_options("load");
                // The current time becomes the new attempt id, so every device's last attempt id
                // differs and each allowed device is tried again.
                _start_connections(BA.NumberToString(DateTime.getNow()));
            }
        } else {
            _on_blt_connection_process = false;
            BA.IterableList group6 = b4xpages._mainpage()._bltdevices;
            int groupLen6 = group6.getSize();
            for (int index6 = 0; index6 < groupLen6; index6++) {
                module1._bltdeviceitem _tmp_blt = (module1._bltdeviceitem) group6.Get(index6);
                // Each device that is connecting or connected is stopped through its connector
                // class; theClass is checked for null for devices no attempt has given a
                // connector.
                if (_tmp_blt.ConnectionStatus != bltconnectionstatus._disconnected) {
                    _logbltmessage(_get_best_name(_tmp_blt) + " - Disconnection process started");
                    switch (BA.switchObjectToInt(_tmp_blt.className, "tec", "retro", "infiltec")) {
                        case 0: {
                            tecconnect _tmp_tec = (tecconnect) _tmp_blt.theClass;
                            if (_tmp_tec != null) {
                                _tmp_tec._stop_connection();
                            }
                            break;
                        }
                        case 1: {
                            retroconnect _tmp_retro = (retroconnect) _tmp_blt.theClass;
                            if (_tmp_retro != null) {
                                _tmp_retro._stop_connection();
                            }
                            break;
                        }
                        case 2: {
                            infiltecconnect _tmp_inf = (infiltecconnect) _tmp_blt.theClass;
                            if (_tmp_inf != null) {
                                _tmp_inf._stop_connection();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            _bleiconflashing = false;
        }
        return "";
    }

    public String _bluetoothiconbt_mouseclicked(NodeWrapper.MouseEventWrapper event) throws Exception{
        _bluetoothiconbt_clicked();
        return "";
    }

    /**
     * Builds the flow-pressure section of one compartment from y top and returns the y after it.
     * Multi-fan tests get a "Compartment: …" heading row, single-fan tests only a 10 dip gap. Each
     * active location of type 1 in the compartment then gets its rows through _loadrows.
     */
    public int _addcompartmentrows(SQL.ResultSetWrapper m_compartment, int top) throws Exception{
        int compartmentRowID = m_compartment.GetInt("rowid");
        if (_is_multi_fan) {
            LabelWrapper lbl = new LabelWrapper();
            lbl.Initialize(ba, "");
            B4XViewWrapper lblText = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), lbl.getObject());
            lblText.setHeight(_rowheight);
            lblText.SetTextAlignment("CENTER", "LEFT");
            // opaque black
            lblText.setTextColor(0xFF000000);
            // The heading is as wide as the left part less 30 dip on desktop, 185 dip elsewhere.
            if (B4XViewWrapper.XUI.getIsB4J()) {
                lblText.setWidth(_first_section_width - Common.DipToCurrent(30));
            } else {
                lblText.setWidth(Common.DipToCurrent(185));
            }
            lblText.setFont(_boldfont);
            lblText.setText("Compartment: " + m_compartment.GetString("desc"));
            _scrollview2.getScrollViewInnerPanel().AddView((Node) lblText.getObject(), Common.DipToCurrent(15), top, lblText.getWidth(), _rowheight);
            top = top + _rowheight;
            // Reset to a Null label so the compartment's first row draws its own add-fan label.
            _last_rows_fan = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) Common.Null);
        } else {
            top = top + Common.DipToCurrent(10);
        }
        SQL.ResultSetWrapper compartmentRows = main._sql.ExecQuery("SELECT rowid, desc FROM equipmentLocations WHERE equipmentLocationTypeID = 1 AND compartmentID = "
                + Common.SmartStringFormatter("", compartmentRowID) + " AND active = 1;");
        int count = 0;
        while (compartmentRows.NextRow()) {
            count++;
            top = _loadrows(top, compartmentRows, compartmentRowID);
        }
        compartmentRows.Close();
        return top;
    }

    /**
     * Adds the pressure rows of one compartment-location pair from setupPage's query: one
     * _addreadingrow per active reading of _readingtypeid for this test, compartment and location,
     * or one empty row (which creates the reading) when there is none. The last argument is passed
     * on as includeSecondSection. Returns the y after the rows.
     */
    public int _addreadingrows(SQL.ResultSetWrapper tmpRow, int top, B4XViewWrapper colName, B4XViewWrapper colEmpty, B4XViewWrapper unit, boolean m_is_multi_fan) throws Exception{
        int c_key = 0;
        int s_key = 0;
        // A compartment without a type-2 location comes back with a NULL location, which getInt
        // reads as 0, so its readings are looked up with location 0.
        if (tmpRow.IsInitialized() && tmpRow != null) {
            c_key = tmpRow.GetInt("compartmentRowID");
            s_key = tmpRow.GetInt("equipmentLocationID");
        }
        SQL.ResultSetWrapper rRows = main._sql.ExecQuery("\n\t\tSELECT R.*\n\t\tFROM readings R\n\t\tWHERE R.active = 1 And R.readingTypeID = "
                + Common.SmartStringFormatter("", _readingtypeid) + " AND R.testID = " + Common.SmartStringFormatter("", main._testid)
                + " AND R.compartmentID = " + Common.SmartStringFormatter("", c_key) + " AND R.equipmentLocationID = "
                + Common.SmartStringFormatter("", s_key) + " ");
        int count = 0;
        while (rRows.NextRow()) {
            count++;
            top = _addreadingrow(colName, colEmpty, unit, top, rRows, tmpRow, _readingtypeid, c_key, s_key, m_is_multi_fan);
        }
        rRows.Close();
        if (count == 0) {
            // no stored readings: add an empty row for this location
            top = _addreadingrow(colName, colEmpty, unit, top, (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), (ResultSet) Common.Null), tmpRow, _readingtypeid, c_key, s_key, m_is_multi_fan);
        }
        return top;
    }

    public String _button1_click() throws Exception{
        BA.IterableList group1 = b4xpages._mainpage()._bltdevices;
        int groupLen1 = group1.getSize();
        for (int index1 = 0; index1 < groupLen1; index1++) {
            module1._bltdeviceitem TMP_BLT = (module1._bltdeviceitem) group1.Get(index1);
        }
        return "";
    }

    /**
     * The resumable sub reads Sender in its first step, before any pause, while Sender still names
     * the clicked view.
     */
    public void _capturebt_clicked() throws Exception{
        ResumableSub_captureBT_Clicked rsub = new ResumableSub_captureBT_Clicked(this);
        rsub.resume(ba, null);
    }

    public String _capturebt_mouseclicked(NodeWrapper.MouseEventWrapper event) throws Exception{
        _capturebt_clicked();
        return "";
    }

    public void _startcapturetimer() throws Exception{
        ResumableSub_captureTimerCountDown rsub = new ResumableSub_captureTimerCountDown(this);
        rsub.resume(ba, null);
    }

    /**
     * Handles the readings combos; the tag's name field picks what is stored. fpFan writes the fan
     * to the row and its linked rows and refreshes their range lists; fpRange writes that exact
     * row's range; fpChannel and bpChannel write the channel to the row and its linked rows; pac
     * writes a kit; a tag without a known name writes the manometer kit and refreshes channels,
     * the centre pressure-equalisation kit and the device list. The summary is recalculated after
     * every change.
     */
    public String _cb1_selectedindexchanged(int index) throws Exception{
        b4xcombobox su = (b4xcombobox) Common.Sender(ba);
        // The combo's tag holds ";"-separated named fields: rId, locationID, name and, for ranges,
        // linkedID. It is the tag string itself, or a map holding it under "string".
        String tagString = BA.ObjectToString(su._tag);
        if (su._tag instanceof java.util.Map) {
            Map tmpTag = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) su._tag);
            tagString = BA.ObjectToString(tmpTag.Get("string"));
        }
        String[] tArray = Regex.Split(";", tagString);
        int recorded_id = module1._convert_integer(module1._get_tag_field_value(tArray, "rId"));
        // The tag's locationID is read into compartmentID and handed to _update_fan_range and
        // _update_manometer_channel, which compare it with the same field of the other combos.
        int compartmentID = module1._convert_integer(module1._get_tag_field_value(tArray, "locationID"));
        int sel_id = module1._get_cb_id(index, su);
        String fld_name = module1._get_tag_field_value(tArray, "name");
        switch (BA.switchObjectToInt(fld_name, "fpFan", "fpRange", "fpChannel", "bpChannel", "pac")) {
            case 0: {
                // Only active rows of the current test change; the OR linkedID clause carries the
                // fan to range rows linked under this one.
                main._sql.ExecNonQuery("UPDATE readings SET fanID = " + BA.NumberToString(sel_id)
                        + ", last_modifiedDT = DATETIME('now','localtime') WHERE active = 1 AND testID = "
                        + BA.NumberToString(main._testid) + " AND (rowid = " + BA.NumberToString(recorded_id)
                        + " OR linkedID = " + BA.NumberToString(recorded_id) + ");");
                _update_fan_range(recorded_id, compartmentID, sel_id);
                break;
            }
            case 1: {
                int linkedID = module1._convert_integer(module1._get_tag_field_value(tArray, "linkedID"));
                // linkedID in the WHERE keeps a range change on its own row, so a parent (linkedID
                // 0) and its linked range rows can hold different ranges.
                main._sql.ExecNonQuery("UPDATE readings SET fanRangeID = " + BA.NumberToString(sel_id)
                        + ", last_modifiedDT = DATETIME('now','localtime') WHERE active = 1 AND testID = "
                        + BA.NumberToString(main._testid) + " AND rowid = " + BA.NumberToString(recorded_id)
                        + " and IFNULL(linkedID,0) = " + BA.NumberToString(linkedID) + ";");
                int defaultValue = 0;
                try {
                    // defaultValue becomes the fan id of the row or of a row linked to it, passed
                    // as the second argument of _fanrangedropdown_changed.
                    defaultValue = module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT fanID FROM readings WHERE active = 1 AND testID = "
                            + Common.SmartStringFormatter("", main._testid) + " AND (rowid = " + Common.SmartStringFormatter("", recorded_id)
                            + " OR IFNULL(linkedID,0) = " + Common.SmartStringFormatter("", recorded_id) + ");"));
                } catch (Exception e) {
                    ba.setLastException(e);
                    module1._record_error("readingsView", "CB1_SelectedIndexChanged(): " + Common.LastException(ba).getMessage());
                }
                module1._fanrangedropdown_changed(sel_id, defaultValue);
                break;
            }
            case 2:
            case 3: {
                main._sql.ExecNonQuery("UPDATE readings SET channel = " + BA.NumberToString(sel_id)
                        + ", last_modifiedDT = DATETIME('now','localtime') WHERE active = 1 AND testID = "
                        + BA.NumberToString(main._testid) + " AND (rowid = " + BA.NumberToString(recorded_id)
                        + " OR linkedID = " + BA.NumberToString(recorded_id) + ");");
                // A channel change re-checks the device options, which in connection mode rebinds
                // the cells at once.
                _check_bluetooth_options("channelChanged");
                break;
            }
            case 4: {
                main._sql.ExecNonQuery("UPDATE readings SET equipmentItemID = " + BA.NumberToString(sel_id)
                        + ", last_modifiedDT = DATETIME('now','localtime') WHERE active = 1 AND testID = "
                        + BA.NumberToString(main._testid) + " AND (rowid = " + BA.NumberToString(recorded_id)
                        + " OR linkedID = " + BA.NumberToString(recorded_id) + ");");
                break;
            }
            default: {
                main._sql.ExecNonQuery("UPDATE readings SET equipmentItemID = " + BA.NumberToString(sel_id)
                        + ", last_modifiedDT = DATETIME('now','localtime') WHERE active = 1 AND testID = "
                        + BA.NumberToString(main._testid) + " AND (rowid = " + BA.NumberToString(recorded_id)
                        + " OR linkedID = " + BA.NumberToString(recorded_id) + ");");
                _update_manometer_channel(recorded_id, compartmentID, sel_id);
                // The centre pressure-equalisation kit follows the manometer only on the pre-ZFP
                // page.
                if (_is_testpage && !_is_posttest) {
                    _update_pac(recorded_id, sel_id);
                }
                _check_bluetooth_options("manoChanged");
                if (_on_blt_connection_process) {
                    // Restarting with the same attempt id tries only devices not yet tried in this
                    // round, such as one added by the kit change.
                    _start_connections(BA.NumberToString(b4xpages._mainpage()._currentattemptid));
                }
                break;
            }
        }
        _summary_calculate(-1);
        return "";
    }

    /**
     * Places the error list on the right half under the number pad and stretches it to 10 dip
     * above the root's bottom.
     */
    public String _change_errorlist_position(int width) throws Exception{
        _errorlistsv.setWidth(_bottompanel.getWidth() / 2.0);
        _errorlistsv.setTop(_numpanel.getTop() + _numpanel.getHeight() + Common.DipToCurrent(10));
        _errorlistsv.setHeight(_rootpanel.getHeight() - _errorlistsv.getTop() - Common.DipToCurrent(10));
        return "";
    }

    /**
     * Shows the new speed at once, then sends it to the first device whose equipment id is the
     * selected one; only tec and retro connectors receive fan speed commands. With no match,
     * including a selected id of 0, an error is recorded.
     */
    public String _change_fan_speed(int percentage) throws Exception{
        _fanspeedsb._setvalue(percentage);
        _fanspeedlb.setText(BA.NumberToString(percentage) + "%");
        boolean found_equipment = false;
        if (_selectedequipmentid > 0) {
            BA.IterableList group7 = b4xpages._mainpage()._bltdevices;
            int groupLen7 = group7.getSize();
            for (int index7 = 0; index7 < groupLen7; index7++) {
                module1._bltdeviceitem TMP_BLT = (module1._bltdeviceitem) group7.Get(index7);
                if (TMP_BLT.equipmentID == _selectedequipmentid) {
                    found_equipment = true;
                    switch (BA.switchObjectToInt(TMP_BLT.className, "tec", "retro", "infiltec")) {
                        case 0: {
                            tecconnect tec_device = (tecconnect) TMP_BLT.theClass;
                            if (tec_device != null) {
                                tec_device._change_fan_speed(percentage);
                            }
                            break;
                        }
                        case 1: {
                            retroconnect retro_device = (retroconnect) TMP_BLT.theClass;
                            if (retro_device != null) {
                                retro_device._change_fan_speed(percentage);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }
            }
        }
        if (!found_equipment) {
            module1._record_error("readingsView", "change_fan_speed(newSpeedPercentage=" + Common.SmartStringFormatter("", percentage) + "): No device found");
        }
        return "";
    }

    /**
     * With no device connected on a single-fan test each click moves to the next keypad layout;
     * with devices connected it switches between the control panel and the keypad (see
     * _create_numberpad). On the test pages the error list follows the pad's new size.
     */
    public String _changekeyboard_clicked() throws Exception{
        int cur_top = _create_numberpad(_numpanel, "NP", true);
        if (_is_testpage) {
            _change_errorlist_position(cur_top);
        }
        return "";
    }

    public String _changekeyboard_mouseclicked(NodeWrapper.MouseEventWrapper event) throws Exception{
        _changekeyboard_clicked();
        return "";
    }
/**
 * Brings the main page's device list in line with the kits of item type 4 and a listed model used
 * by this test's readings of types 5 to 8: unknown kits become new device entries, kits no longer
 * used are disallowed and stopped, and the icon shows when any device is allowed. In connection
 * mode a channel change, or a manometer change that leaves the count unchanged, only rebinds the
 * cells.
 */
public String  _check_bluetooth_options(String _reason) throws Exception{
boolean _showbluetooth = false;
if (_use_bluetooth) {
 if (_reason.equals("channelChanged")) {
  if (_on_blt_connection_process) {
   // In connection mode a channel change needs no scan; rebinding the cells picks up the new
   // channel.
   B4XViewWrapper _firstcell = _get_first_cell();
   _blt_customcellclicked(_firstcell, __c.False, __c.False);
   return "";
  }
 }
 String _readingtypes = "5,6,7,8";
 String _displayfield = __c.SmartStringFormatter("", main._equipment_desc_field);
 String _testid = __c.SmartStringFormatter("", main._testid);
 // ei.equipmentItemID > 0 drops readings whose kit is not of item type 4 and a listed model; a kit
 // used by several readings gives several rows but only one device entry.
 String _query = "\nSELECT ei.equipmentItemID, ei.modelID, ei.SerialNo 'sn', ei." + _displayfield
   + " 'displayName' \nFROM readings r\nleft join equipmentItem ei ON ei.equipmentItemID = r.equipmentItemID And ei.itemType = 4 And modelID IN (655,1071,692,1408,1039)\nWHERE r.testID = "
   + _testid + " And r.active = 1 And r.readingTypeID IN (" + __c.SmartStringFormatter("", _readingtypes)
   + ")\nAND ei.equipmentItemID > 0;\n";
 // number of devices known before this check
 int _previouscount = b4xpages._mainpage()._bltdevices.getSize();
 List _activeequipitems = new List();
 _activeequipitems.Initialize();
 SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
 _rs = main._sql.ExecQuery(_query);
 while (_rs.NextRow()) {
  int _supported = 0;
  module1._bltdeviceitem _bdi = new module1._bltdeviceitem();
  _bdi.modelID = _rs.GetInt("modelID");
  _bdi.Serial = _rs.GetString("sn").trim();
  _bdi.equipmentID = _rs.GetInt("equipmentItemID");
  _bdi.allowConnection = __c.True;
  _bdi.FanSpeedPercentage = -1.0F;
  int _found = 0;
  BA.IterableList _devices = b4xpages._mainpage()._bltdevices;
  int _devicecount = _devices.getSize();
  for (int _index = 0; _index < _devicecount; _index++) {
   module1._bltdeviceitem _existing = (module1._bltdeviceitem) _devices.Get(_index);
   // Every known device is allowed again while rows are read; the pass after the loop disallows
   // the ones no reading uses.
   _existing.allowConnection = __c.True;
   if (_existing.equipmentID == _bdi.equipmentID) {
    _found = 1;
    _activeequipitems.Add(_bdi.equipmentID);
    break;
   }
  }
  // New kits get a display name made of a model prefix and the serial, the service and
  // characteristic UUIDs their connector needs (normalised by _format_uuid), the channel count,
  // the connector class name and the connection type. Models without a case here stay unsupported
  // and are not added.
  if (_found == 0) {
   switch (BA.switchObjectToInt(_bdi.modelID, 655, 1071, 657, 692, 1408, 1039)) {
   case 0: {
    _bdi.Name = "DG1000-" + __c.SmartStringFormatter("", _bdi.Serial);
    _bdi.Service_UUID = _format_uuid("3c24a00d-8bf2-4792-bbba-6871185f02a5");
    _bdi.Channels_UUID = _format_uuid("91cc1160-4074-4808-b8f9-8b536c81cb7d");
    _bdi.DeviceIdStr_UUID = _format_uuid("c59c3862-ae7b-4d2d-affd-583b35f37e52");
    _bdi.FanSpeed_UUID = _format_uuid("8636aa7a-79cd-4684-8e01-2e40d2609b88");
    _bdi.ChannelCount = 2;
    _bdi.pairingRequired = __c.True;
    _bdi.className = "tec";
    _bdi.requiredConnType = "blt";
    _supported = 1;
    break; }
   case 1: {
    _bdi.Name = "DG8-" + __c.SmartStringFormatter("", _bdi.Serial);
    _bdi.Service_UUID = _format_uuid("EC819999-A39F-4335-AF26-578910B7B906");
    _bdi.Channels_UUID = _format_uuid("EC810001-A39F-4335-AF26-578910B7B906");
    _bdi.DeviceIdStr_UUID = _format_uuid("EC810002-A39F-4335-AF26-578910B7B906");
    _bdi.ChannelCount = 1;
    _bdi.pairingRequired = __c.False;
    _bdi.className = "tec";
    _bdi.requiredConnType = "blt";
    _supported = 1;
    break; }
   case 3: {
    _bdi.Name = "DM32-" + __c.SmartStringFormatter("", _bdi.Serial);
    _bdi.FanSpeed_UUID = "1";
    _bdi.ChannelCount = 2;
    _bdi.className = "retro";
    // These models connect with requiredConnType "com/wifi" on desktop and "wifi" elsewhere.
    _bdi.requiredConnType = BA.ObjectToString(B4XViewWrapper.XUI.getIsB4J() ? "com/wifi" : "wifi");
    _supported = 1;
    break; }
   case 4: {
    _bdi.Name = "DM32X-" + __c.SmartStringFormatter("", _bdi.Serial);
    _bdi.FanSpeed_UUID = "1";
    _bdi.ChannelCount = 2;
    _bdi.className = "retro";
    _bdi.requiredConnType = BA.ObjectToString(B4XViewWrapper.XUI.getIsB4J() ? "com/wifi" : "wifi");
    _supported = 1;
    break; }
   case 5: {
    // serial-port device, only available on desktop
    if (B4XViewWrapper.XUI.getIsB4J()) {
     _bdi.Name = "DM4-" + __c.SmartStringFormatter("", _bdi.Serial);
     _bdi.ChannelCount = 2;
     _bdi.className = "infiltec";
     _bdi.requiredConnType = "com";
     // Starts with no port; a port picked in the COM selection dialog is stored here by
     // _comportselectionrunbt_clicked.
     _bdi.comPortName = "";
     _supported = 1;
    }
    break; }
   default:
    break;
   }
   // An empty description falls back to the generated name.
   _bdi.displayName = _rs.GetString("displayName").trim();
   if (_bdi.displayName.equals("")) {
    _bdi.displayName = _bdi.Name;
   }
  }
  if (_supported == 1) {
   // IDs run 1, 2, 3 … in the order devices are added; _get_bltdeviceitem_from_id looks devices up
   // by this value.
   _bdi.ID = b4xpages._mainpage()._bltdevices.getSize() + 1;
   b4xpages._mainpage()._bltdevices.Add(_bdi);
   _activeequipitems.Add(_bdi.equipmentID);
  }
 }
 _rs.Close();
 int _allowedcount = 0;
 BA.IterableList _devices = b4xpages._mainpage()._bltdevices;
 int _devicecount = _devices.getSize();
 for (int _index = 0; _index < _devicecount; _index++) {
  module1._bltdeviceitem _bdi = (module1._bltdeviceitem) _devices.Get(_index);
  // devices not used by the current test are disabled and disconnected
  if (_activeequipitems.IndexOf(Integer.valueOf(_bdi.equipmentID)) == -1) {
   _bdi.allowConnection = __c.False;
   if (_bdi.ConnectionStatus == bltconnectionstatus._connecting || _bdi.ConnectionStatus == bltconnectionstatus._connected) {
    switch (BA.switchObjectToInt(_bdi.className, "tec", "retro", "infiltec")) {
    case 0: {
     ((tecconnect) _bdi.theClass)._stop_connection();
     break; }
    case 1: {
     ((retroconnect) _bdi.theClass)._stop_connection();
     break; }
    case 2: {
     ((infiltecconnect) _bdi.theClass)._stop_connection();
     break; }
    default:
     break;
    }
   }
  }
  if (_bdi.allowConnection) {
   _allowedcount++;
  }
 }
 if (_allowedcount > 0) {
  _showbluetooth = __c.True;
 }
 // Example: two devices known before and one kit swapped for another: the list grows to three but
 // two stay allowed, so 2 = 2 and the cells are rebound without touching the icon; the caller
 // restarts connections itself.
 if (_reason.equals("manoChanged") && _on_blt_connection_process && _previouscount == _allowedcount) {
  B4XViewWrapper _firstcell = _get_first_cell();
  _blt_customcellclicked(_firstcell, __c.False, __c.False);
  return "";
 }
} else {
 _showbluetooth = __c.False;
}
// The icon shows only when some device is allowed; with it hidden the connection list is hidden
// too (flush).
_bluetoothiconbt.setVisible(_showbluetooth);
if (_showbluetooth) {
 _manage_blt_button_text(__c.False, __c.False);
} else {
 _manage_blt_button_text(__c.False, __c.True);
}
return "";
}


    /**
     * Default value of every field, run by innerInitialize; _designercreateview later replaces
     * several of them (fonts, 40 dip rows, 60 dip cells, colours, section width).
     */
    public String _class_globals() throws Exception{
_eventname = "";
_callback = new Object();
_rootpanel = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_setupaddresslb = new B4XViewWrapper();
_setupbackbt = new B4XViewWrapper();
_setupforwardbt = new B4XViewWrapper();
_is_posttest = __c.False;
_is_testpage = __c.False;
_iconfont = new B4XViewWrapper.B4XFont();
_boldfont = new B4XViewWrapper.B4XFont();
_fanlabelfont = new B4XViewWrapper.B4XFont();
// Fallback sizes until the designer view sets its own: 490 dip left part, 30 dip rows and 48 dip
// cells.
_first_section_width = __c.DipToCurrent((int) (490));
_labeltop = __c.DipToCurrent((int) (12));
_labelheight = __c.DipToCurrent((int) (20));
_rowheight = __c.DipToCurrent((int) (30));
_addcolumnwidth = __c.DipToCurrent((int) (48));
_scalex = 0f;
_scaley = 0f;
_max_value_row_count = (int) (10);
_readingtypeid = (int) (0);
_issorted = __c.False;
_last_rows_fan = new LabelWrapper();
_lastrowsindex = (int) (0);
_scrollview1 = new B4XViewWrapper();
_scrollview2 = new B4XViewWrapper();
_scrollview3 = new B4XViewWrapper();
_errorlistsv = new B4XViewWrapper();
_gridsvcontrol = new B4XViewWrapper();
_gridheadersv = new B4XViewWrapper();
_fpheadersv = new B4XViewWrapper();
_fpsvcontrol = new B4XViewWrapper();
_pressurepanel = new B4XViewWrapper();
_pressurepanellb = new LabelWrapper();
_flowpressurepanel = new B4XViewWrapper();
_summarypanel = new B4XViewWrapper();
_flowpressurepanellb = new LabelWrapper();
_middlepanel = new B4XViewWrapper();
_bottompanel = new B4XViewWrapper();
_numpanel = new B4XViewWrapper();
_pendingcelllist = new List();
_bplabels = new List();
_cellordermap = new b4xorderedmap();
_toppanel = new B4XViewWrapper();
_is_multi_fan = __c.False;
_cell_type = (int) (1);
_cur_cell = new B4XViewWrapper();
_cur_cell_allselect = __c.False;
_customcell_border_color = (int) (0);
_customcell_selected_color = (int) (0);
_penv_color_normal = _xui.Color_Gray;
_penv_color_warning = _xui.Color_Red;
_columns = new List();
_cellpanel = new B4XViewWrapper();
_cellindex = 0;
_cellheight = 0;
_cellcontent = new B4XViewWrapper();
_playtimer = new Timer();
_numpad_bg_color = (int) (0x0);
_numpad_panel_bg_color = _xui.Color_White;
_numpad_text_color = _xui.Color_White;
_numpad_border_color = _xui.Color_Black;
_summarylabelpanel = new B4XViewWrapper();
_use_bluetooth = __c.True;
_bluetoothiconbt = new B4XViewWrapper();
_selectedequipmentid = (int) (0);
_controlpanel = new B4XViewWrapper();
_capturebt = new B4XViewWrapper();
_fanspeedsb = new b4xseekbar();
_capturebt1 = new LabelWrapper();
_fanspeeddownlb = new LabelWrapper();
_fanspeeduplb = new LabelWrapper();
_capturebt2 = new LabelWrapper();
_fanspeedlb = new LabelWrapper();
_fanspeedmultidevicecb = new b4xcombobox();
_fanspeedmultidevicepanel = new B4XViewWrapper();
_fanspeedtitlelb = new LabelWrapper();
_fanspeedpanel = new B4XViewWrapper();
_connectionlistsv = new B4XViewWrapper();
_connectionlistpanel = new B4XViewWrapper();
_blt_selected_color = (int) (0);
_blt_cur_cells = new List();
_blt_put_old_values_back = __c.True;
// Taller log items on desktop
_blt_log_item_height = B4XViewWrapper.XUI.getIsB4J() ? __c.DipToCurrent((int) (40)) : __c.DipToCurrent((int) (30));
_blt_log_font = new B4XViewWrapper.B4XFont();
_bleiconflashing = __c.False;
_use_external_keyboard = __c.True;
_keyboardtxt = new TextInputControlWrapper.TextFieldWrapper();
_label2 = new LabelWrapper();
_current_page_name = "";
_pageindex = (int) (0);
_focused_scroll = "";
_resizetimer = new Timer();
_lastresizetime = (int) (0);
// on_load starts True; _loadpage4 clears it at its end.
_on_load = __c.True;
_imperiallabelpanel = new B4XViewWrapper();
_metriclabelpanel = new B4XViewWrapper();
_on_blt_connection_process = __c.False;
_capture_enabled = __c.False;
_errorratelb = new LabelWrapper();
_totalflowlb = new LabelWrapper();
_actionbutton = new ButtonWrapper();
_gridrowcount = (int) (75);
_gridcolcount = (int) (84);
_connectionlistblockpanel = new B4XViewWrapper();
_topresizepanel = new B4XViewWrapper();
_topresize_orig_y = 0;
_topresize_orig_panelh = 0;
_topresize_new_percentageh = 0;
_on_div_move = __c.False;
_middleresizepanel = new B4XViewWrapper();
_middleresize_orig_y = 0;
_middleresize_orig_panelh = 0;
_bottomresize_orig_panelh = 0;
_max_bottompanel_top = 0;
_comportselectionblockpanel = new B4XViewWrapper();
_comportselectionlb = new LabelWrapper();
_comportselectioncb = new b4xcombobox();
_comportselectioncancelbt = new B4XViewWrapper();
_comportselectionrunbt = new B4XViewWrapper();
_compartment_count = (int) (0);
_testdirection = (int) (0);
// Five wrappers, each created here so none of the slots is null.
_sv2_sections = new B4XViewWrapper[(int) (5)];
{
int d0 = _sv2_sections.length;
for (int i0 = 0;i0 < d0;i0++) {
_sv2_sections[i0] = new B4XViewWrapper();
}
}
;
return "";
}
/**
 * Releases every bound cell: normal border, optionally its pre-binding text, then an empty list.
 * Afterwards both channels of every device are detached from the grid and each device is unfrozen,
 * so later pressure updates land nowhere visible.
 */
public String  _clear_all_blt_cell_selection(boolean blt_put_old_values_back) throws Exception{
if (_blt_cur_cells.IsInitialized()) { 
{
final BA.IterableList group2 = _blt_cur_cells;
final int groupLen2 = group2.getSize()
;int index2 = 0;
;
for (; index2 < groupLen2;index2++){
readingsview._blt_cell _cell = (readingsview._blt_cell)(group2.Get(index2));
_cell.cell.SetColorAndBorder(_xui.Color_White,__c.DipToCurrent((int) (1)),_customcell_border_color,__c.DipToCurrent((int) (4)));
if (blt_put_old_values_back) { 
_cell.cell.setText(_cell.origV);
 };
 }
};
_blt_cur_cells.Clear();
 };
// Placeholder label that detaches the devices from their grid cells
LabelWrapper _lb = new LabelWrapper();
_lb.Initialize(ba,"");
{
final BA.IterableList group24 = b4xpages._mainpage()._bltdevices;
final int groupLen24 = group24.getSize()
;int index24 = 0;
;
for (; index24 < groupLen24;index24++){
module1._bltdeviceitem _devitem2 = (module1._bltdeviceitem)(group24.Get(index24));
_devitem2.controlA = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lb.getObject());
_devitem2.controlB = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lb.getObject());
_devitem2.freeze = __c.False;
 }
};
return "";
}
/**
 * Hides the COM port dialog and drops the device from the block panel's tag, so a later Run or
 * Cancel finds no waiting device.
 */
public String  _close_comport_selection_model() throws Exception{
_comportselectionblockpanel.setVisible(__c.False);
_comportselectionblockpanel.setTag(__c.Null);
_comportselectionlb.setText("");
_comportselectioncb._cmbbox.getItems().Clear();
return "";
}
/**
 * Cancel logs the device name (or records an error when none is waiting) and moves on. The device
 * still carries the attempt id set when it was started, so _start_connections goes to the next
 * device instead of asking again.
 */
public String  _comportselectioncancelbt_clicked() throws Exception{
String _msg = "";
module1._bltdeviceitem _ditem = null;
_msg = "Connection - Cancelled.";
try {
_ditem = (module1._bltdeviceitem)(_comportselectionblockpanel.getTag());
if (_ditem!= null) { 
_msg = __c.SmartStringFormatter("", _ditem.Name)+" - Cancelled.";
 }else {
module1._record_error("readingsView","comPortSelectionCancelBT_Clicked(1): dItem Is Null");
 };
 } 
       catch (Exception e27) {
			ba.setLastException(e27);
module1._record_error("readingsView","comPortSelectionCancelBT_Clicked(2): "+__c.LastException(ba).getMessage());
 };
_close_comport_selection_model();
_logbltmessage(_msg);
_start_connections("");
return "";
}
public String  _comportselectioncancelbt_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
_comportselectioncancelbt_clicked();
return "";
}
/**
 * Run stores the chosen port on the waiting device and resets its attempt id to 0, so the next
 * _start_connections call treats it as not yet tried in this round and starts it with that port.
 */
public String  _comportselectionrunbt_clicked() throws Exception{
module1._bltdeviceitem _ditem = null;
try {
_ditem = (module1._bltdeviceitem)(_comportselectionblockpanel.getTag());
if (_ditem!= null) { 
_ditem.comPortName /*String*/  = _comportselectioncb._getitem(_comportselectioncb._getselectedindex());
_ditem.lastConnectionAttemptID /*long*/  = (long) (0);
 }else {
module1._record_error("readingsView","comPortSelectionCancelBT_Clicked(1): dItem Is Null");
_logbltmessage("Connection - Failed.");
 };
 } 
       catch (Exception e15) {
			ba.setLastException(e15);
module1._record_error("readingsView","comPortSelectionCancelBT_Clicked(2): "+__c.LastException(ba).getMessage());
_logbltmessage("Connection - Failed.");
 };
_close_comport_selection_model();
_start_connections("");
return "";
}
public String  _comportselectionrunbt_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
_comportselectionrunbt_clicked();
return "";
}
/**
 * A click outside the expanded connection list, on the block panel behind it, collapses the list.
 */
public String  _connectionlistblockpanel_clicked() throws Exception{
if (_connectionlistblockpanel.getVisible()) { 
_set_connection_list_visible(__c.False,__c.False);
 };
return "";
}
public String  _connectionlistblockpanel_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
_connectionlistblockpanel_clicked();
return "";
}
public String  _connectionlistpanel_clicked() throws Exception{
// A collapsed list expands, an expanded one collapses
if (_connectionlistpanel.getHeight()<_blt_log_item_height*2) { 
_set_connection_list_visible(__c.True,__c.False);
// The newest entries are drawn at the top, so an expanded list starts scrolled there.
_connectionlistsv.setScrollViewOffsetY(0);
 }else {
_set_connection_list_visible(__c.False,__c.False);
 };
return "";
}
public String  _connectionlistpanel_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
_connectionlistpanel_clicked();
return "";
}
/**
 * Each message is also written to the error log under BLTconnectionLog and kept in the main page's
 * _blt_log, from which _populate_connectionlistsv redraws the list.
 */
public String  _logbltmessage(String _msg) throws Exception{
// Records a timestamped entry in the connection log and draws it
b4xmainpage._blt_log_item _t = null;
_t = new b4xmainpage._blt_log_item();
_t.Initialize();
_t.timestamp /*long*/  = DateTime.getNow();
_t.message /*String*/  = _msg;
module1._record_error("BLTconnectionLog",_msg);
b4xpages._mainpage()._blt_log.Add(_t);
_draw_log_item(_t);
return "";
}

/**
 * Sizes and shows the connection log. force without flush expands it to show every item up to
 * five, with the block panel behind it to catch outside clicks; otherwise it collapses to one
 * item. flush hides the list and lets the address label reach the icon.
 */
public String _set_connection_list_visible(boolean _force,boolean _flush) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _x = null;
anywheresoftware.b4a.BA.IterableList _views = null;
int _h = 0;
int _count = 0;
int _i = 0;
int _maxh = 0;
if (_force && !_flush) { 
 // Expanded list: content height reaches the bottom of the lowest child view
_views = _connectionlistsv.getScrollViewInnerPanel().GetAllViewsRecursive();
_count = _views.getSize();
for (_i = 0; _i < _count; _i++) {
_x = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _views.Get(_i));
if (_x.getTop()+_x.getHeight()>_h) { 
_h = (int) (_x.getTop()+_x.getHeight());};
 }
_connectionlistblockpanel.setVisible(__c.True);
_connectionlistpanel.BringToFront();
 }else {
_h = _blt_log_item_height;
_connectionlistblockpanel.setVisible(__c.False);
 };
if (_h==0) { 
_h = _blt_log_item_height;};
_connectionlistsv.setScrollViewContentHeight(_h+__c.DipToCurrent(4));
 // At most five log items are shown at once
_maxh = _blt_log_item_height*5;
// Example with 40 dip items: seven items reach about 281 dip, more than 200 + 4, so the panel is
// capped at 204 dip and the rest scrolls; a single item gives 44 dip.
if (_h>_maxh+__c.DipToCurrent(4)) { 
_connectionlistpanel.setHeight(_blt_log_item_height*5+__c.DipToCurrent(4));
 }else {
_connectionlistpanel.setHeight(_h+__c.DipToCurrent(4));
 };
_connectionlistpanel.setVisible(__c.Not(_flush));
_connectionlistsv.setHeight(_connectionlistpanel.getHeight()-__c.DipToCurrent(4));
_connectionlistsv.setScrollViewContentWidth(_connectionlistsv.getWidth()-BA.ObjectToNumber((_xui.getIsB4J()?__c.DipToCurrent(4):0)));
if (_flush) { 
// The address label stops at the icon while the list is hidden and at the list otherwise.
_setupaddresslb.setWidth(_bluetoothiconbt.getLeft()-_setupaddresslb.getLeft());
 }else {
_setupaddresslb.setWidth(_connectionlistpanel.getLeft()-_setupaddresslb.getLeft());
 };
return "";
}
/**
 * Rebuilds the keypad inside _pnl and returns the keypad type in use (0 single row, 1 or 2 block
 * layouts), read from the user's keypadType. With devices connected it toggles between the control
 * panel and the keypad, and the keypad is then always the single row. _changekeyboardflag cycles
 * the stored layout, only on single-fan tests with nothing connected. Every key uses event name
 * _e, and its text is what _handlekeypadpress receives.
 */
public int _create_numberpad(anywheresoftware.b4a.objects.B4XViewWrapper _pnl,String _e,boolean _changekeyboardflag) throws Exception{
int _ks = 0;
boolean _connected = false;
int _me = 0;
int _mcc = 0;
_blt_cell _cc = null;
anywheresoftware.b4a.objects.B4XViewWrapper _cpnlfinal = null;
_column _col = null;
anywheresoftware.b4a.objects.B4XViewWrapper _column_control = null;
anywheresoftware.b4a.objects.collections.Map _cpnl = null;
int _slotw = 0;
int _btnw = 0;
int _gap = 0;
int _left = 0;
int _top = 0;
int _r = 0;
int _c = 0;
int _k = 0;
int _rowstart = 0;
int _cbleft = 0;
String _text = "";
anywheresoftware.b4j.objects.LabelWrapper _lb = null;
anywheresoftware.b4a.objects.B4XViewWrapper _nb = null;
anywheresoftware.b4j.objects.LabelWrapper _dlb = null;
anywheresoftware.b4a.objects.B4XViewWrapper _db = null;
anywheresoftware.b4j.objects.LabelWrapper _bl = null;
anywheresoftware.b4a.objects.B4XViewWrapper _cb = null;
_pnl.RemoveAllViews();
_ks = _module1._convert_integer(_main._sql.ExecQuerySingleResult("SELECT keypadType FROM users WHERE userID = "+__c.SmartStringFormatter("",_main._userid)+" and companyID = "+__c.SmartStringFormatter("",_main._companyid)));
_connected = _module1._is_blt_devices_connected();
if (_connected) { 
 // With a device connected, toggle between the control panel and the number pad
if (!_controlpanel.getVisible()) { 
_controlpanel.setVisible(__c.True);
_numpanel.setVisible(__c.False);
// Opening the control panel binds the devices with forceCellClick, dropping any previous
// selection.
_blt_customcellclicked(_get_first_cell(),__c.False,__c.True);
return _ks;
 };
_ks = 0;
_controlpanel.setVisible(__c.False);
_numpanel.setVisible(__c.True);
// Closing it remembers the last clicked bound cell (its valueItem row and column), releases every
// binding with the old texts restored, and then selects that cell again for keypad entry.
_me = 0;
_mcc = 0;
if (_blt_cur_cells.IsInitialized()) { 
for (_k = 0; _k < _blt_cur_cells.getSize(); _k++){
_cc = (_blt_cell)(_blt_cur_cells.Get(_k));
if (_cc.wasClickedLast) { 
_me = _cc.rowid;
_mcc = _cc.index;
break;
 };
 }
 };
_clear_all_blt_cell_selection(__c.True);
_cpnlfinal = new anywheresoftware.b4a.objects.B4XViewWrapper();
if (_me>0 && _mcc>-1) { 
_col = (_column)(_columns.Get(_mcc));
for (_k = 0; _k < _col.controls.getSize(); _k++){
_column_control = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _col.controls.Get(_k));
_cpnl = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _column_control.getTag());
if ((int) (BA.ObjectToNumber(_cpnl.Get("Vrowid")))==_me) { 
_cpnlfinal = _column_control;
break;
 };
 }
 };
if (_cpnlfinal.IsInitialized()) { 
_select_cell(_cpnlfinal);};
 };
if (_changekeyboardflag) { 
if (!_is_multi_fan && !_connected) { 
 // Cycle through the keypad layouts 0..2 and store the choice
_ks = _ks+1;
if (_ks>2) { 
_ks = 0;
 };
try {
// The new layout is stored per user and company; a failed write is logged and the new layout is
// drawn anyway.
_main._sql.ExecNonQuery("UPDATE users SET keypadType = "+__c.SmartStringFormatter("",_ks)+" WHERE userID = "+__c.SmartStringFormatter("",_main._userid)+" and companyID = "+__c.SmartStringFormatter("",_main._companyid)+";");
 } 
       catch (Exception e) {
			ba.setLastException(e);
_module1._record_error("ReadingsView","create_numberPad: "+__c.LastException(ba).getMessage());
 };
 };
 };
_pnl.setColor(_numpad_panel_bg_color);
if (!_is_multi_fan && _ks!=0) { 
 // Block keypad: 3 rows of 4 keys with Next, Del and the layout switch on the right
_pnl.setHeight(_rootpanel.getHeight()-_pnl.getTop());
if (_pnl.getHeight()>__c.DipToCurrent(260)) { 
_pnl.setHeight(__c.DipToCurrent(260));
 };
// Example: a 260 dip panel with 6 dip gaps gives 86 dip slots and 82 dip keys; four key columns
// make the pad 4 × 82 + 3 × 6 = 346 dip wide, centred under the top panel.
_slotw = (int) (_pnl.getHeight()/3.0);
_gap = __c.DipToCurrent(6);
_btnw = (int) (_slotw-_gap*2/3.0);
_left = 0;
_top = 0;
for (_r = 0; _r <= 2; _r++) {
for (_c = 0; _c <= 3; _c++) {
_lb = new anywheresoftware.b4j.objects.LabelWrapper();
_lb.Initialize(ba,_e);
_nb = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _lb.getObject());
_nb.setWidth(_btnw);
_nb.setHeight(_btnw);
_nb.SetTextAlignment("CENTER","CENTER");
_nb.SetColorAndBorder(_xui.Color_White,__c.DipToCurrent(2),_numpad_border_color,__c.DipToCurrent(6));
_nb.setTextColor(_numpad_text_color);
_nb.setColor(_numpad_bg_color);
_text = "";
if (_r<4 && _c>=0 && _c<3) { 
 // Layout 1 puts 1-2-3 on top, the other layout puts 7-8-9 on top
_rowstart = 0;
if (_ks==1) { 
switch (_r) {
case 0:
_rowstart = 1;
break;
case 1:
_rowstart = 4;
break;
case 2:
_rowstart = 7;
break;
default:
break;
 }
 }else {
switch (_r) {
case 0:
_rowstart = 7;
break;
case 1:
_rowstart = 4;
break;
case 2:
_rowstart = 1;
break;
default:
break;
 }
 };
// Digit keys show rowstart plus the column, e.g. layout 1 row 1 gives 4, 5, 6; the fourth column
// holds -/+, . and 0.
_text = BA.NumberToString(_c+_rowstart);
 }else if(_c==3) { 
switch (_r) {
case 0:
_text = "-/+";
break;
case 1:
_text = ".";
break;
case 2:
_text = "0";
break;
default:
break;
 }
 };
_nb.setText(_text);
_nb.setTextSize(20.0);
_pnl.AddView((Node) _nb.getObject(),_left,_top,_btnw,_btnw);
_left = _left+_btnw+_gap;
 }
_left = 0;
_top = _top+_btnw+_gap;
 }
_pnl.setWidth(_btnw*4+_gap*3);
_pnl.setLeft(_toppanel.getLeft()+_toppanel.getWidth()/2.0-_pnl.getWidth()/2.0);
_dlb = new anywheresoftware.b4j.objects.LabelWrapper();
_dlb.Initialize(ba,_e);
_db = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _dlb.getObject());
_db.setWidth(_btnw);
_db.setHeight(_btnw*2+_gap);
_db.SetTextAlignment("CENTER","CENTER");
_db.SetColorAndBorder(_xui.Color_White,__c.DipToCurrent(2),_numpad_border_color,__c.DipToCurrent(6));
_db.setTextColor(_numpad_text_color);
_db.setColor(_numpad_bg_color);
_db.setTextSize(20.0);
_db.setText("Next");
// Next spans two key heights at the right of the first two rows, Del sits on the third row, and
// the half-size layout switch (event changeKeyboard) comes after them.
_pnl.AddView((Node) _db.getObject(),_pnl.getWidth()+_gap,0.0,_btnw,_db.getHeight());
_dlb = new anywheresoftware.b4j.objects.LabelWrapper();
_dlb.Initialize(ba,_e);
_db = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _dlb.getObject());
_db.setWidth(_btnw);
_db.setHeight(_btnw);
_db.SetTextAlignment("CENTER","CENTER");
_db.SetColorAndBorder(_xui.Color_White,__c.DipToCurrent(2),_numpad_border_color,__c.DipToCurrent(6));
_db.setTextColor(_numpad_text_color);
_db.setColor(_numpad_bg_color);
_db.setTextSize(20.0);
_db.setText("Del");
_pnl.AddView((Node) _db.getObject(),_pnl.getWidth()+_gap,(_btnw+_gap)*2,_btnw,_db.getHeight());
_bl = new anywheresoftware.b4j.objects.LabelWrapper();
_bl.Initialize(ba,"changeKeyboard");
_cb = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _bl.getObject());
_cb.setWidth(_btnw/2.0);
_cb.setHeight(_btnw/2.0);
_cb.SetTextAlignment("CENTER","CENTER");
_cb.SetColorAndBorder(_xui.Color_White,2.0,_xui.Color_Gray,__c.DipToCurrent(6));
_cb.setTextColor(_numpad_text_color);
_cb.setColor(_xui.Color_LightGray);
_cb.setFont(_iconfont);
_cb.setText(BA.ObjectToString(__c.Chr(0xF00A)));
_cbleft = (int) (_pnl.getWidth()+_gap+_btnw+_gap);
_pnl.AddView((Node) _cb.getObject(),_cbleft,_btnw/4.0,_cb.getWidth(),_cb.getHeight());
_pnl.setWidth(_cbleft+_cb.getWidth());
 }else {
 // Single row keypad across the full width
_pnl.setLeft(0.0);
_pnl.setHeight(__c.DipToCurrent(60));
_pnl.setWidth(_rootpanel.getWidth());
_slotw = (int) (_toppanel.getWidth()/16.0);
_gap = __c.DipToCurrent(5);
_btnw = (int) (_slotw-_gap*15/16.0);
if (_btnw>_pnl.getHeight()) { 
_btnw = (int) (_pnl.getHeight());
 }else {
_pnl.setHeight(_btnw);
_pnl.setWidth(_rootpanel.getWidth());
_pnl.setLeft(0.0);
 };
_top = 0;
_left = (int) ((_pnl.getWidth()-(_btnw*16+_gap*15))/2.0);
for (_k = 0; _k <= 14; _k++) {
_lb = new anywheresoftware.b4j.objects.LabelWrapper();
_lb.Initialize(ba,_e);
_nb = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _lb.getObject());
_nb.setWidth(_btnw);
_nb.setHeight(_btnw);
_nb.SetTextAlignment("CENTER","CENTER");
_nb.SetColorAndBorder(_xui.Color_White,__c.DipToCurrent(2),_numpad_border_color,__c.DipToCurrent(6));
_nb.setTextColor(_numpad_text_color);
_nb.setColor(_numpad_bg_color);
_nb.setTextSize(20.0);
if (_k==0) { 
_text = "Next";
 }else if(_k==10) { 
_text = "0";
 }else if(_k==11) { 
_text = ".";
 }else if(_k==12) { 
_text = "-/+";
 }else if(_k==13) { 
_text = "Del";
 }else if(_k==14) { 
_text = "Next";
 }else {
_text = BA.NumberToString(_k);
 };
_nb.setText(_text);
_pnl.AddView((Node) _nb.getObject(),_left,_top,_btnw,_btnw);
_left = _left+_btnw+_gap;
 }
if (_is_multi_fan && !_connected) { 
_pnl.setLeft(_pnl.getLeft()+_gap+_btnw/2.0);
return _ks;
 };
_bl = new anywheresoftware.b4j.objects.LabelWrapper();
_bl.Initialize(ba,"changeKeyboard");
_cb = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _bl.getObject());
_cb.setWidth(_btnw/2.0);
_cb.setHeight(_btnw/2.0);
_cb.SetTextAlignment("CENTER","CENTER");
_cb.SetColorAndBorder(_xui.Color_White,__c.DipToCurrent(2),_xui.Color_Gray,__c.DipToCurrent(6));
_cb.setTextColor(_numpad_text_color);
_cb.setColor(_xui.Color_LightGray);
_cb.setFont(_iconfont);
_cb.setText(BA.ObjectToString(__c.Chr(0xF00A)));
_pnl.AddView((Node) _cb.getObject(),_left+_btnw/4.0,_top+_btnw/4.0,_cb.getWidth(),_cb.getHeight());
 };
return _ks;
}
    public boolean _first_check_pending = false;
    public int _pressure_sign_mode = 0;

    public String _create_pressure_equalisation_check_area() throws Exception {
        _flowpressurepanellb.setText("Pressure Equali" + Common.SmartStringFormatter("", module1._spelling_letter) + "ation Check");
        _middlepanel.setVisible(true);
        _scrollview2.setWidth(_flowpressurepanel.getWidth() - Common.DipToCurrent(6));
        _scrollview2.setScrollViewContentWidth(_scrollview2.getWidth() - Common.DipToCurrent(6));
        SQL sql = main._sql;
        SQL.ResultSetWrapper compartments = sql.ExecQuery("\n\tSELECT C.rowid, C.desc, IFNULL(C.pressureEqualisationCheckRequired,0) 'pressureEqualisationCheckRequired'\n\tFROM compartments C\n\tWHERE C.testID = "
                + Common.SmartStringFormatter("", main._testid) + " AND C.active = 1 ORDER BY C.rowid;");
        int top = 0;
        _first_check_pending = true;
        while (compartments.NextRow()) {
            // only the first compartment that requires the check is marked
            boolean isFirstCheck;
            if (compartments.GetInt("pressureEqualisationCheckRequired") == 1) {
                if (_first_check_pending) {
                    isFirstCheck = true;
                    _first_check_pending = false;
                } else {
                    isFirstCheck = false;
                }
            } else {
                isFirstCheck = false;
            }
            int rowBottom = _add_compartment_row(compartments, _scrollview2, _flowpressurepanel, top, isFirstCheck);
            top = rowBottom + Common.DipToCurrent(5);
        }
        compartments.Close();
        return "";
    }

    public String _customcell_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
        LabelWrapper senderLabel = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) Common.Sender(ba));
        _select_cell((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                senderLabel.getObject()));
        return "";
    }

    public String _select_cell(B4XViewWrapper cell) throws Exception {
        if (_on_blt_connection_process) {
            if (_controlpanel.getVisible()) {
                _blt_customcellclicked(cell, true, false);
                return "";
            }
        }
        cell.SetColorAndBorder(-1, Common.DipToCurrent(2), _customcell_selected_color, Common.DipToCurrent(4));
        B4XViewWrapper controlView = new B4XViewWrapper();
        B4XViewWrapper scrollView = new B4XViewWrapper();
        int signMode = 0;
        String valueType = BA.ObjectToString(((Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                (java.util.Map) cell.getTag())).Get("valueType"));
        if (valueType.equals("bp")) {
            scrollView = _scrollview1;
            controlView = _gridsvcontrol;
        } else if (valueType.equals("fp")) {
            scrollView = _scrollview2;
            controlView = _fpsvcontrol;
        }
        // keep the selected cell in view vertically
        if (scrollView.IsInitialized()) {
            if (cell.getTop() + cell.getHeight() * 1.5 + Common.DipToCurrent(5) > scrollView.getHeight()) {
                scrollView.setScrollViewOffsetY(cell.getTop() + cell.getHeight() * 1.5 + Common.DipToCurrent(5) - scrollView.getHeight());
                controlView.setScrollViewOffsetY(scrollView.getScrollViewOffsetY());
            } else if (scrollView.getScrollViewOffsetY() > 0.0) {
                scrollView.setScrollViewOffsetY(0.0);
                controlView.setScrollViewOffsetY(0.0);
            }
        }
        // keep the selected cell in view horizontally
        if (controlView.IsInitialized()) {
            if (cell.getLeft() + cell.getWidth() * 1.5 + Common.DipToCurrent(5) > controlView.getWidth()) {
                controlView.setScrollViewOffsetX(cell.getLeft() + cell.getWidth() * 1.5 + Common.DipToCurrent(5) - controlView.getWidth());
                _match_all_scrollx((int) controlView.getScrollViewOffsetX());
            } else if (cell.getLeft() < controlView.getScrollViewOffsetX()) {
                controlView.setScrollViewOffsetX(cell.getLeft());
                _match_all_scrollx((int) controlView.getScrollViewOffsetX());
            }
        }
        if (_cur_cell != null && _cur_cell.IsInitialized()) {
            Object previousType = ((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _cur_cell.getTag())).Get("valueType");
            if (!_cur_cell.equals(cell)) {
                _cur_cell.SetColorAndBorder(-1, Common.DipToCurrent(1), _customcell_border_color, Common.DipToCurrent(4));
                if (!previousType.equals(valueType)) {
                    if (valueType.equals("bp")) {
                        if (_fpsvcontrol.IsInitialized()) {
                            _fpsvcontrol.setScrollViewOffsetY(0.0);
                        }
                        _scrollview2.setScrollViewOffsetY(0.0);
                    } else {
                        _gridsvcontrol.setScrollViewOffsetY(0.0);
                        _scrollview1.setScrollViewOffsetY(0.0);
                    }
                }
            }
            // reformat the previous cell's value: 0 = as entered, 1 = negative, 2 = positive; a "bp"
            // cell takes the sign of the test direction (1 depressurise, 2 pressurise)
            if ("bp".equals(previousType)) {
                signMode = _testdirection;
            }
            if (!_cur_cell.getText().equals("") && _cur_cell.getText() != null) {
                switch (signMode) {
                    case 0:
                        _cur_cell.setText(Common.NumberFormat2(module1._convert_double(_cur_cell.getText()), 1, 1, 1, false));
                        break;
                    case 1:
                        _cur_cell.setText(Common.NumberFormat2(-Common.Abs(module1._convert_double(_cur_cell.getText())), 1, 1, 1, false));
                        break;
                    case 2:
                        _cur_cell.setText(Common.NumberFormat2(Common.Abs(module1._convert_double(_cur_cell.getText())), 1, 1, 1, false));
                        break;
                    default:
                        break;
                }
            }
            _save_cell_value(_cur_cell, _cur_cell.getText(), 0);
            _cur_cell_allselect = false;
            _summary_calculate(-1);
        }
        _cur_cell = cell;
        _cur_cell_allselect = true;
        if (_use_external_keyboard) {
            _keyboardtxt.RequestFocus();
            _keyboardtxt.setText("F");
            _keyboardtxt.SetSelection(1, 2);
        }
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) throws Exception {
        try {
            _rootpanel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
            _rootpanel.LoadLayout("middleReadings", ba);
            _iconfont = B4XViewWrapper.XUI.CreateFontAwesome(18.0F);
            _boldfont = B4XViewWrapper.XUI.CreateDefaultFont(10.0F);
            _fanlabelfont = B4XViewWrapper.XUI.CreateDefaultFont(14.0F);
            _customcell_border_color = B4XViewWrapper.XUI.Color_ARGB(255, 183, 183, 183);
            _customcell_selected_color = B4XViewWrapper.XUI.Color_ARGB(255, 0, 0, 255);
            _numpad_bg_color = B4XViewWrapper.XUI.Color_ARGB(255, 48, 59, 151);
            _blt_selected_color = B4XViewWrapper.XUI.Color_ARGB(255, 46, 184, 46);
            _blt_log_font = B4XViewWrapper.XUI.CreateDefaultFont(12.0F);
            SQL sql = main._sql;
            _is_multi_fan = module1._convert_boolean(sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                    + BA.NumberToString(main._testid)));
            if (main._unitsystem == 2) {
                _metriclabelpanel.setVisible(false);
            }
            _imperiallabelpanel.setVisible(Common.Not(_metriclabelpanel.getVisible()));
            Integer sectionWidth;
            if (_is_multi_fan) {
                sectionWidth = Common.DipToCurrent(750);
            } else {
                sectionWidth = Common.DipToCurrent(560);
            }
            _first_section_width = (int) BA.ObjectToNumber(sectionWidth);
            _iconfont = B4XViewWrapper.XUI.CreateFontAwesome(20.0F);
            _boldfont = B4XViewWrapper.XUI.CreateDefaultFont(14.0F);
            _fanlabelfont = B4XViewWrapper.XUI.CreateDefaultFont(16.0F);
            _labeltop = Common.DipToCurrent(12);
            _rowheight = Common.DipToCurrent(40);
            _labelheight = Common.DipToCurrent(40);
            _addcolumnwidth = Common.DipToCurrent(60);
            module1._scrollpane_setup((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                    (ScrollPane) _scrollview1.getObject()));
            module1._scrollpane_setup((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                    (ScrollPane) _scrollview2.getObject()));
            module1._scrollpane_setup((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                    (ScrollPane) _scrollview3.getObject()));
            module1._scrollpane_setup((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                    (ScrollPane) _errorlistsv.getObject()));
            module1._scrollpane_setup((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                    (ScrollPane) _connectionlistsv.getObject()));
            module1._scrollpane_setup((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                    (ScrollPane) _fpsvcontrol.getObject()));
            ((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                    (ScrollPane) _scrollview2.getObject()))
                    .SetVScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class, "NEVER"));
            ((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                    (ScrollPane) _connectionlistsv.getObject()))
                    .SetVScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class, "NEVER"));
            ((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                    (ScrollPane) _connectionlistsv.getObject()))
                    .SetHScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class, "NEVER"));
            if (_is_multi_fan) {
                _fanspeedmultidevicecb._cmbbox.getStyleClasses()
                        .Add("readingscb");
            }
            _comportselectioncb._cmbbox.getStyleClasses()
                    .Add("readingscb");
            // vertical resize cursor on the top resize handle
            JavaObject cursor = new JavaObject();
            cursor.InitializeStatic("javafx.scene.Cursor");
            ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _topresizepanel.getObject()))
                    .RunMethod("setCursor", new Object[]{cursor.GetField("V_RESIZE")});
        } catch (Exception e) {
            ba.setLastException(e);
            module1._record_error("readingView",
                    "DesignerCreateView(): " + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
        }
        return "";
    }

public String  _draw_log_item(b4j.example.b4xmainpage._blt_log_item _bli) throws Exception{
anywheresoftware.b4j.objects.LabelWrapper lb = new anywheresoftware.b4j.objects.LabelWrapper();
anywheresoftware.b4a.objects.B4XViewWrapper clb = new anywheresoftware.b4a.objects.B4XViewWrapper();
anywheresoftware.b4a.objects.B4XViewWrapper p = new anywheresoftware.b4a.objects.B4XViewWrapper();
// the event name is only used on B4A
lb.Initialize(ba,BA.ObjectToString(B4XViewWrapper.XUI.getIsB4A() ? "bltMsgItem" : ""));
lb.setText(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.DateTime.Time(_bli.timestamp)))+" - "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_bli.message));
clb = anywheresoftware.b4a.AbsObjectWrapper.<anywheresoftware.b4a.objects.B4XViewWrapper>ConvertToWrapper(clb, lb.getObject());
clb.setWidth(_connectionlistsv.getScrollViewInnerPanel().getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent(3));
clb.setHeight(_blt_log_item_height);
clb.setFont(_blt_log_font);
clb.setTextColor(_xui.Color_Black);
clb.SetTextAlignment("CENTER","LEFT");
clb.setWidth(_connectionlistsv.getScrollViewInnerPanel().getWidth());
// move the existing items down to make room for the new one at the top
{
final BA.IterableList group7 = _connectionlistsv.getScrollViewInnerPanel().GetAllViewsRecursive();
final int groupLen7 = group7.getSize()
;int index7 = 0;
;
for (; index7 < groupLen7;index7++){
p.setObject((javafx.scene.Node)(group7.Get(index7)));
p.setTop(p.getTop()+_blt_log_item_height);
 }
};
_connectionlistsv.getScrollViewInnerPanel().AddView((javafx.scene.Node)(lb.getObject()),(double) (anywheresoftware.b4a.keywords.Common.DipToCurrent(2)),(double) (anywheresoftware.b4a.keywords.Common.DipToCurrent(1)),lb.getWidth(),_blt_log_item_height);
return "";
}
public String  _errorlistsv_resize(double width,double height) throws Exception{
// if not currently auto resizing
if (anywheresoftware.b4a.keywords.Common.Not(_on_load) && anywheresoftware.b4a.keywords.Common.Not(_on_div_move)) { 
_lastresizetime = (int) (anywheresoftware.b4a.keywords.Common.DateTime.getNow());
if (_resizetimer.IsInitialized()) { 
if (anywheresoftware.b4a.keywords.Common.Not(_resizetimer.getEnabled())) { 
_resizetimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);};
 }else {
_resizetimer.Initialize(ba,"resizeTimer",(long) (500));
_resizetimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
 };
return "";
}
public String  _excludeck_clicked(anywheresoftware.b4j.objects.LabelWrapper b) throws Exception{
anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
int cc = 0;
String t1 = "";
m = anywheresoftware.b4a.AbsObjectWrapper.<anywheresoftware.b4a.objects.collections.Map>ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(b.getTag()));
cc = module1._convert_integer(BA.ObjectToString(m.Get((Object)("count"))));
if (BA.ObjectToBoolean(m.Get((Object)("checked")))) { 
b.setText(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf096))));
m.Put((Object)("checked"),(Object)(anywheresoftware.b4a.keywords.Common.False));
t1 = "DELETE FROM excludedColumn WHERE testID = "+BA.NumberToString(main._testid)+" AND exclusionTypeID = 1 AND ColumnIndex = "+BA.NumberToString(cc);
 }else {
b.setText(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf046))));
m.Put((Object)("checked"),(Object)(anywheresoftware.b4a.keywords.Common.True));
t1 = "INSERT INTO excludedColumn (ColumnIndex,testID,exclusionTypeID,excluded_onDT,excluded_byID) VALUES ("+BA.NumberToString(cc)+","+BA.NumberToString(main._testid)+",1,DATETIME('now','localtime'),"+BA.NumberToString(main._userid)+");";
 };
main._sql.ExecNonQuery(t1);
_summary_calculate((int) (-1));
return "";
}
public String  _excludeck_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper e) throws Exception{
anywheresoftware.b4j.objects.LabelWrapper b = new anywheresoftware.b4j.objects.LabelWrapper();
b = new anywheresoftware.b4j.objects.LabelWrapper();
b = (anywheresoftware.b4j.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.LabelWrapper(), (javafx.scene.control.Label)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
_excludeck_clicked(b);
return "";
}
public String  _fanspeeddownlb_clicked() throws Exception{
int ns = 0;
ns = 0;
ns = (int) (_fanspeedsb._getvalue()-1);
if (ns<0) { 
ns = (int) (0);};
_change_fan_speed(ns);
return "";
}
public String  _fanspeeddownlb_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper e) throws Exception{
_fanspeeddownlb_clicked();
return "";
}
public String  _fanspeedmultidevicecb_selectedindexchanged(int index) throws Exception{
_update_fanspeedmultidevicecb();
return "";
}
public String  _fanspeedsb_valuechanged(int value) throws Exception{
_change_fan_speed(value);
return "";
}
public String  _fanspeeduplb_clicked() throws Exception{
int ns = 0;
ns = 0;
ns = (int) (_fanspeedsb._getvalue()+1);
if (ns>100) { 
ns = (int) (100);};
_change_fan_speed(ns);
return "";
}
public String  _fanspeeduplb_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper e) throws Exception{
_fanspeeduplb_clicked();
return "";
}
public int  _find_cur_cc(anywheresoftware.b4a.objects.collections.List temp_curcc,int vrowid) throws Exception{
anywheresoftware.b4j.objects.LabelWrapper b = new anywheresoftware.b4j.objects.LabelWrapper();
anywheresoftware.b4a.objects.collections.Map cd = new anywheresoftware.b4a.objects.collections.Map();
int c = 0;
{
final int step2 = 1;
final int limit2 = (int) (temp_curcc.getSize()-1);
c = (int) (0) ;
for (;(step2 > 0 && c <= limit2) || (step2 < 0 && c >= limit2) ;c = ((int)(0 + c + step2))  ) {
b = (anywheresoftware.b4j.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.LabelWrapper(), (javafx.scene.control.Label)(temp_curcc.Get(c)));
cd = anywheresoftware.b4a.AbsObjectWrapper.<anywheresoftware.b4a.objects.collections.Map>ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(b.getTag()));
if (vrowid==(double)(BA.ObjectToNumber(cd.Get((Object)("Vrowid"))))) { 
return c;
 };
 }
};
return (int) (-1);
}
public void  _flash_blt_icon() throws Exception{
new ResumableSub_flash_blt_icon(this).resume(ba, null);
}
public String  _fpheadersv_hscrollchanged(double offsx) throws Exception{
// only the scroll view that has the mouse drives the others
if (_focused_scroll.equals("fpHeaderSV")) { 
_all_scroll((int) (_fpheadersv.getScrollViewOffsetX()),"fpHeaderSV");
 };
return "";
}
public String  _fpheadersv_vscrollchanged(double offsy) throws Exception{
return "";
}
public String  _fpsvcontrol_hscrollchanged(double offsx) throws Exception{
// only the scroll view that has the mouse drives the others
if (_focused_scroll.equals("fpSVControl")) { 
_all_scroll((int) (_fpsvcontrol.getScrollViewOffsetX()),"fpSVControl");
 };
return "";
}
public String  _fpsvcontrol_mousemoved(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper e) throws Exception{
_focused_scroll = "fpSVControl";
return "";
}
public String  _fpsvcontrol_vscrollchanged(double vo) throws Exception{
if (_focused_scroll.equals("fpSVControl")) { 
_scrollview2.setScrollViewOffsetY(_fpsvcontrol.getScrollViewOffsetY());};
return "";
}
public int  _get_best_middlepanel_height() throws Exception{
double th = 0;
th = anywheresoftware.b4a.keywords.Common.DipToCurrent(160);
return (int) (th);
}
public String  _get_best_name(b4j.example.module1._bltdeviceitem bi) throws Exception{
String _name = "";
_name = "";
if (anywheresoftware.b4a.keywords.Common.Not(bi.deviceIdStr== null) && bi.deviceIdStr.equals("") == false) { 
_name = bi.deviceIdStr;
 }else if(anywheresoftware.b4a.keywords.Common.Not(bi.deviceID== null) && bi.deviceID.equals("") == false) { 
_name = bi.deviceID;
 }else if(bi.Name.equals("") == false) { 
_name = bi.Name;
 }else {
_name = "Unknown device";
 };
return _name;
}
public b4j.example.module1._bltdeviceitem  _get_bltdeviceitem_from_id(int id) throws Exception{
b4j.example.module1._bltdeviceitem bi = null;
b4j.example.module1._bltdeviceitem o = null;
bi = new b4j.example.module1._bltdeviceitem();
{
final BA.IterableList group2 = b4xpages._mainpage()._bltdevices;
final int groupLen2 = group2.getSize()
;int index2 = 0;
;
for (; index2 < groupLen2;index2++){
o = (b4j.example.module1._bltdeviceitem)(group2.Get(index2));
if (o.ID==id) { 
return o;
 };
 }
};
return bi;
}
public anywheresoftware.b4a.objects.B4XViewWrapper  _get_first_cell() throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper b = new anywheresoftware.b4a.objects.B4XViewWrapper();
_blt_cell bc = null;
_column cd = null;
// first selected Bluetooth cell, else the current cell, else the first control of the first column
if (_blt_cur_cells.IsInitialized() && _blt_cur_cells.getSize()!=0) { 
if (_blt_cur_cells.getSize()>0) { 
bc = (_blt_cell)(_blt_cur_cells.Get((int) (0)));
b = bc.cell;
 };
 }else {
_blt_cur_cells.Initialize();
if (_cur_cell != null && _cur_cell.IsInitialized()) { 
b = _cur_cell;
 }else if(_columns.IsInitialized() && _columns.getSize()>0) { 
cd = (_column)(_columns.Get((int) (0)));
if (cd.IsInitialized && cd.controls.IsInitialized() && cd.controls.getSize()>0) { 
b.setObject((javafx.scene.Node)(cd.controls.Get((int) (0))));
 };
 };
 };
return b;
}
public String  _gridheadersv_hscrollchanged(double offsx) throws Exception{
// only the scroll view that has the mouse drives the others
if (_focused_scroll.equals("gridHeaderSV")) { 
_all_scroll((int) (_gridheadersv.getScrollViewOffsetX()),"gridHeaderSV");
 };
return "";
}
public String  _gridheadersv_vscrollchanged(double offsy) throws Exception{
return "";
}
public String  _gridsvcontrol_hscrollchanged(double offsx) throws Exception{
// only the scroll view that has the mouse drives the others
if (_focused_scroll.equals("gridSVControl")) { 
_all_scroll((int) (_gridsvcontrol.getScrollViewOffsetX()),"gridSVControl");
 };
return "";
}
public String  _gridsvcontrol_mousemoved(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper e) throws Exception{
_focused_scroll = "gridSVControl";
return "";
}
public String  _gridsvcontrol_vscrollchanged(double vo) throws Exception{
if (_focused_scroll.equals("gridSVControl")) { 
_scrollview1.setScrollViewOffsetY(_gridsvcontrol.getScrollViewOffsetY());};
return "";
}
public String  _have_we_disconnected_all_devices() throws Exception{
int connected_dev = 0;
int anybefore = 0;
anywheresoftware.b4a.objects.B4XViewWrapper b = new anywheresoftware.b4a.objects.B4XViewWrapper();
b = _get_first_cell();
_blt_customcellclicked(b,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
_update_fanspeedmultidevicecb();
if (_on_blt_connection_process) { 
_start_connections("");
 }else {
connected_dev = (int) (0);
anybefore = (int) (0);
b4j.example.module1._bltdeviceitem bi = null;
{
final BA.IterableList group28 = b4xpages._mainpage()._bltdevices;
final int groupLen28 = group28.getSize()
;int index28 = 0;
;
for (; index28 < groupLen28;index28++){
bi = (b4j.example.module1._bltdeviceitem)(group28.Get(index28));
if (bi.ConnectionStatus==bltconnectionstatus._connected) { 
connected_dev = (int) (connected_dev+1);
 };
if (bi.lastConnectedTime>0) { 
anybefore = (int) (1);};
 }
};
if (connected_dev==0) { 
_bleiconflashing = anywheresoftware.b4a.keywords.Common.False;
_bluetoothiconbt.setText(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe307))));
if (connected_dev==0 && anybefore==1) { 
_show_message("Disconnection complete");};
_hide_controlpanel();
 };
 };
return "";
}
public String  _hide_controlpanel() throws Exception{
_selectedequipmentid = (int) (0);
_controlpanel.setVisible(anywheresoftware.b4a.keywords.Common.False);
_clear_all_blt_cell_selection(anywheresoftware.b4a.keywords.Common.True);
_numpanel.setVisible(anywheresoftware.b4a.keywords.Common.True);
_create_numberpad(_numpanel,"NP",anywheresoftware.b4a.keywords.Common.False);
return "";
}
public String  _initialize(anywheresoftware.b4a.BA ba,Object callback,String eventName) throws Exception {
innerInitialize(ba);
_eventname = eventName;
_callback = callback;
    return "";
}
public String  _keyboardtxt_action() throws Exception{
_keyboardtxt.setText("F");
_keyboardtxt.SetSelection((int) (1),(int) (2));
_handlekeypadpress("Next");
return "";
}
public String  _keyboardtxt_focuschanged(boolean new_focus) throws Exception{
// keep the focus on the hidden keyboard field
if (anywheresoftware.b4a.keywords.Common.Not(new_focus)) { 
try { 
_keyboardtxt.RequestFocus();
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("533882117",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
 };
return "";
}
public String  _keyboardtxt_textchanged(String oldtext,String newtext) throws Exception{
String st2 = "";
int km = 0;
st2 = "";
km = 0;
// the field holds "F"; a typed key shows up as the second character
if (newtext.equals("F") == false) { 
if (newtext.equals("") == false) { 
st2 = newtext.substring((int) (1),(int) (2));
km = anywheresoftware.b4a.keywords.Common.Asc(st2.charAt((int) (0)));
switch (km) {
case 45: {
_handlekeypadpress("-/+");
 break; }
case 9: {
_handlekeypadpress("Next");
 break; }
case 48: case 49: case 50: case 51: case 52: case 53: case 54: case 55: case 56: case 57: case 46: {
_handlekeypadpress(st2);
 break; }
}
;
 }else {
// backspace
_handlekeypadpress("Del");
 };
_keyboardtxt.setText("F");
_keyboardtxt.SetSelection((int) (1),(int) (2));
 };
return "";
}

    public int _testdirection = 0;

	public String _handlekeypadpress(String newVal) throws Exception{
if (_cur_cell== null || _cur_cell.IsInitialized()==__c.False) { 
if ((newVal).equals("Next")) { 
_next_customcell((int) (0));
 };
if (true) return "";
 };
String _oldval = "";
_oldval = _cur_cell.getText();
String _updatedval = "";
_updatedval = _oldval;
if (_cur_cell_allselect && (newVal).equals("Next")==false && (newVal).equals("-/+")==false) { 
_updatedval = "";
 };
if ((newVal).equals(".")) { 
int _dot_position = 0;
_dot_position = _updatedval.indexOf(".");
if (_dot_position<=-1) { 
if ((_updatedval).equals("")) { 
_updatedval = "0.";
 }else {
_updatedval = _updatedval+".";
 };
 };
 }else if((newVal).equals("-/+")) { 
if (_updatedval== null || (_updatedval).equals("")) { 
_updatedval = "-0";
 }else {
if ((_updatedval.indexOf("-")==-1)) { 
if ((_updatedval).equals("0.0")) { 
_updatedval = "";};
_updatedval = "-"+_updatedval;
 }else {
_updatedval = _updatedval.replace("-","");
 };
 };
 }else if((newVal).equals("Del")) {
if (_updatedval.length()>0) { 
_updatedval = _updatedval.substring((int) (0),_updatedval.length()-1);
if ((_updatedval).equals("")) { 
_updatedval = "0";};
 };
 }else if((newVal).equals("Next")) {
_next_customcell((int) (0));
if (true) return "";
 }else {
if ((newVal).equals("0") && (_updatedval).equals("0")) { 
_updatedval = "0";
 }else {
if ((_updatedval).equals("0")) { 
_updatedval = newVal;
 }else {
if ((_updatedval).equals("-0")) { 
_updatedval = "-"+newVal;
 }else {
_updatedval = _updatedval+newVal;
 };
 };
 };
 };
_cur_cell.setText(_updatedval);
_save_cell_value(_cur_cell,_updatedval,(int) (0));
_cur_cell_allselect = __c.False;
return "";
}

	public String _loadpage4(int goToIndex) throws Exception{
try { 
_on_load = __c.True;
if (_is_testpage==__c.True) { 
if (_is_posttest==__c.True) { 
_current_page_name = "post-zfp";
 }else {
_current_page_name = "pre-zfp";
 };
 }else {
_current_page_name = "readings";
_testdirection = module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT testDirectionID FROM tests WHERE rowid = "+BA.NumberToString(main._testid)));
if (_testdirection==0) { 
_xui.MsgboxAsync(ba,"You must select the test direction on the 'Setup' page before entering values on the 'Readings' page.","Test Direction not set.");
 };
 };
module1._set_teststandardid(module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT testStandardID FROM tests WHERE rowid = "+BA.NumberToString(main._testid))));
main._equipment_desc_field = module1._get_dropdownequipmentfield();
if (__c.Not(_is_multi_fan)) { 
_toppanel.setTop(_setupaddresslb.getTop()+_setupaddresslb.getHeight()+__c.DipToCurrent((int) (20)));
_toppanel.setHeight(__c.DipToCurrent((int) (140)));
if (__c.Not(_is_testpage)) { 
_middlepanel.setTop(_toppanel.getTop()+_toppanel.getHeight());
_middlepanel.setHeight(_get_best_middlepanel_height());
_flowpressurepanel.setHeight(_middlepanel.getHeight()-_flowpressurepanel.getTop());
_scrollview2.setHeight(_flowpressurepanel.getHeight()-_scrollview2.getTop());
_fpsvcontrol.setHeight(_scrollview2.getHeight());
_bottompanel.setTop(_middlepanel.getTop()+_middlepanel.getHeight()-__c.DipToCurrent((int) (2)));
_max_bottompanel_top = _bottompanel.getTop();
_flowpressurepanel.BringToFront();
module1._style_panel_label((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) _flowpressurepanellb.getObject()));
_numpanel.setTop(_bottompanel.getTop()+_bottompanel.getHeight()+__c.DipToCurrent((int) (5)));
 }else {
_pressurepanel.setHeight(_toppanel.getHeight()-_pressurepanel.getTop());
_numpanel.setTop(_toppanel.getTop()+_toppanel.getHeight()+__c.DipToCurrent((int) (5)));
_scrollview1.setHeight(_pressurepanel.getHeight()-_scrollview1.getTop()-__c.DipToCurrent((int) (2)));
 };
 };
_create_numberpad(_numpanel,"NP",__c.False);
// Compartments that need a pressure equalisation check keep the top panel at its default height
boolean _equalisation_required = false;
_equalisation_required = __c.False;
int _equalisation_count = 0;
_equalisation_count = module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT COUNT(*) FROM compartments WHERE testID = "+Common.SmartStringFormatter("",main._testid)+" AND active = 1 AND pressureEqualisationCheckRequired > 0;"));
if (_equalisation_count>0) { 
_equalisation_required = __c.True;
 };
_compartment_count = module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT COUNT(*) FROM compartments WHERE testID = "+Common.SmartStringFormatter("",main._testid)+" AND active = 1;"));
if (_is_multi_fan) { 
_topresizepanel.setVisible(__c.True);
if (_is_testpage) { 
if (_equalisation_required) { 
if (_is_posttest==__c.False) { 
_topresizepanel.setVisible(__c.False);};
 };
if (_equalisation_required==__c.False) { 
int _max_toppanel_height = 0;
_max_toppanel_height = __c.DipToCurrent((int) (150));
if (_compartment_count>1) { 
_max_toppanel_height = (int) (_max_toppanel_height+(_rowheight*1.5)*(_compartment_count-1));
 };
if (_max_toppanel_height>__c.DipToCurrent((int) (150))) { 
int _available_height = 0;
_available_height = (int) (_rootpanel.getHeight()-(_toppanel.getTop()+__c.DipToCurrent((int) (10))+_bottompanel.getHeight()+_numpanel.getHeight()));
if (_max_toppanel_height>_available_height) { 
_max_toppanel_height = _available_height;
 };
 }else {
_max_toppanel_height = __c.DipToCurrent((int) (150));
 };
_toppanel.setHeight(_max_toppanel_height);
_pressurepanel.setHeight(_toppanel.getHeight()-_pressurepanel.getTop());
_scrollview1.setHeight(_pressurepanel.getHeight()-_scrollview1.getTop()-__c.DipToCurrent((int) (2)));
_gridsvcontrol.setHeight(_scrollview1.getHeight());
 };
_numpanel.setTop(_toppanel.getTop()+_toppanel.getHeight()+__c.DipToCurrent((int) (10)));
 }else {
if (_topresize_new_percentageh==0) { 
_toppanel.setHeight(__c.DipToCurrent((int) (190)));
 };
_pressurepanel.setHeight(_toppanel.getHeight()-_pressurepanel.getTop());
_scrollview1.setHeight(_pressurepanel.getHeight()-_scrollview1.getTop()-__c.DipToCurrent((int) (2)));
_middlepanel.setTop(_toppanel.getTop()+_toppanel.getHeight()+__c.DipToCurrent((int) (10)));
_middlepanel.setHeight(_bottompanel.getTop()-__c.DipToCurrent((int) (10))-_middlepanel.getTop());
_flowpressurepanel.setHeight(_middlepanel.getHeight()-_flowpressurepanel.getTop());
_scrollview2.setHeight(_flowpressurepanel.getHeight()-_scrollview2.getTop()-__c.DipToCurrent((int) (2)));
_gridsvcontrol.setHeight(_scrollview1.getHeight());
_fpsvcontrol.setHeight(_scrollview2.getHeight());
 };
 };
module1._show_setup_address((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) _setupaddresslb.getObject()));
_pendingcelllist.Initialize();
_bplabels.Initialize();
if (_is_testpage) { 
_pressurepanellb.setText("Zero Flow Pressures");
_middlepanel.setVisible(__c.False);
_bottompanel.setVisible(__c.False);
_cellordermap._initialize(ba);
 };
if (_compartment_count==0) { 
if (module1._add_sql_compartment_line(__c.True,(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) Common.Null))>0) { 
_compartment_count = (int) (1);
 };
 };
_setuppage2(__c.False,goToIndex);
_connectionlistsv.getScrollViewInnerPanel().setWidth(_connectionlistpanel.getWidth()-__c.DipToCurrent((int) (4)));
_populate_connectionlistsv();
_check_bluetooth_options("load");
if (module1._is_blt_devices_connected()) { 
_on_blt_connection_process = __c.True;
_bluetoothiconbt.setText(BA.ObjectToString(__c.Chr((int) (58120))));
_show_controlpanel();
 };
_on_load = __c.False;
 } 
       catch (Exception e94) {
			ba.setLastException(e94);
module1._record_error("readingView","loadPage(): "+Common.SmartStringFormatter("",__c.LastException(ba).getMessage()));
 };
return "";
}

	public String _match_all_scrollx(int _scroll_x) throws Exception{
_gridsvcontrol.setScrollViewOffsetX(_scroll_x);
_fpsvcontrol.setScrollViewOffsetX(_scroll_x);
_scrollview3.setScrollViewOffsetX(_scroll_x);
return "";
}


    public String _next_customcell(int arg) throws Exception {
        LabelWrapper nextCell = null;
        _column curColumn = null;
        int rowindex = 0;
        int VrowId = 0;
        nextCell = new LabelWrapper();

        if (_cur_cell.IsInitialized() == false) {
            curColumn = (_column) _columns.Get(0);
            nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),(javafx.scene.control.Label) curColumn.controls.Get(0));
        } else {
            Map m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),(java.util.Map) _cur_cell.getTag());
            int num = (int) BA.ObjectToNumber(m.Get("index"));
            VrowId = (int) BA.ObjectToNumber(m.Get("Vrowid"));
            curColumn = (_column) _columns.Get(num);
            rowindex = _find_cur_cc(curColumn.controls, VrowId);

            if (rowindex > -1) {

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
                        if (rowindex == 0) {
                            if (num == 0) {
                                nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) _cur_cell.getObject());
                            } else {
                                curColumn = (_column) _columns.Get(num - 1);
                                nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(curColumn.controls.getSize() - 1));
                            }
                        } else {
                            nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(rowindex - 1));
                        }
                        break;
                    case 2://same row, next column
                        if (num == _columns.getSize() - 1) {
                            curColumn = (_column) _columns.Get(0);
                            nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(rowindex));
                        } else {
                            curColumn = (_column) _columns.Get(num + 1);
                            nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(rowindex));
                        }
                        break;
                    case 0://next cell
                    case 3:
                        if (rowindex == curColumn.controls.getSize() - 1) {
                            if (num == _columns.getSize() - 1) {
                                curColumn = (_column) _columns.Get(0);
                                nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(0));
                            } else {
                                curColumn = (_column) _columns.Get(num + 1);
                                nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(0));
                            }
                        } else {
                            nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(rowindex + 1));
                        }
                        break;
                    case 4://same row, previous column
                        if (num == 0) {
                            curColumn = (_column) _columns.Get(_columns.getSize() - 1);
                            nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(rowindex));
                        } else {
                            curColumn = (_column) _columns.Get(num - 1);
                            nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(rowindex));
                        }
                        break;
                    case 5://multi-fan: next linked reading cell
                        int rowid = 0;
                        List byr = new List();
                        byr.Initialize();

                        if (rowindex == curColumn.controls.getSize() - 1) {
                            // last cell
                            if (num == _columns.getSize() - 1) {
                                // also last column
                                curColumn = (_column) _columns.Get(0);
                                nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(0));
                            } else {
                                curColumn = (_column) _columns.Get(num + 1);
                                nextCell = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label) curColumn.controls.Get(0));
                            }
                        } else {
                            if (rowindex < _compartment_count) {
                                // within the first compartment rows
                                for (int ii = _compartment_count; ii <= curColumn.controls.getSize() - 1; ii++) {
                                    byr.Add(module1._convert_integer(BA.ObjectToString(((Map) AbsObjectWrapper.ConvertToWrapper(new Map(),(java.util.Map)((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),(javafx.scene.control.Label) curColumn.controls.Get(ii))).getTag())).Get("Vrowid"))));
                                }

                                if (byr.getSize() > 0) {
                                    SQL.ResultSetWrapper rs = new SQL.ResultSetWrapper();
                                    rs = _main._sql.ExecQuery("SELECT VI2.rowid,R2.LinkedID\nFROM valueItem VI\nleft join Readings R on R.rowid = VI.readingID\nleft join Readings R2 on R2.testID = R.testID AND R2.readingTypeID = 8 AND R2.compartmentID = R.compartmentID AND R2.active = 1\nleft join valueItem VI2 on VI2.readingID = R2.rowid\nWHERE VI.rowid = " + Common.SmartStringFormatter("",VrowId) + " AND VI2.rowid IN (" + BA.ObjectToString(Common.SmartStringFormatter("",module1._join_list(byr,","))) + ");");
                                    byr.Clear();
                                    while (rs.NextRow()) {

                                        byr.Add(rs.GetInt("rowid"));
                                        rowid = rs.GetInt("LinkedID");
                                    }
                                    rs.Close();
                                }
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
                                    rs = _main._sql.ExecQuery("SELECT VI2.rowid\nFROM valueItem VI\nleft join Readings R on R.rowid = VI.readingID\nleft join Readings R2 on R2.testID = R.testID AND R2.readingTypeID = 7 AND R2.compartmentID = R.compartmentID AND R2.active = 1\nleft join valueItem VI2 on VI2.readingID = R2.rowid\nWHERE VI.rowid = " + Common.SmartStringFormatter("",VrowId) + " AND VI2.rowid IN (" + BA.ObjectToString(Common.SmartStringFormatter("",module1._join_list(byr,","))) + ");");
                                    if (rs.NextRow()) {
                                        rowid = rs.GetInt("rowid");
                                    }
                                    rs.Close();
                                }

                                if (rowid > 0) {
                                    for (int ii = 0; ii <= _compartment_count - 1; ii++) {
                                        Map tag = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),(java.util.Map) ((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),(javafx.scene.control.Label) curColumn.controls.Get(ii))).getTag());
                                        if (module1._convert_integer(BA.ObjectToString(tag.Get("Vrowid"))) == rowid) {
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
            _select_cell((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),nextCell.getObject()));
        }

        return "";
    }

    public String _np_mouseclicked(NodeWrapper.MouseEventWrapper EventData) throws Exception {
        new LabelWrapper();

        _handlekeypadpress(((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),(Label) Common.Sender(ba)))
                .getText());

        return "";
    }

    public String _playbt_click() throws Exception {
        _playtimer.Initialize(ba, "Timer1", 1000);
        _cellindex = (int) (DateTime.getNow());
        _cellheight = 1;
        _playtimer.setEnabled(true);
        return "";
    }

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
            rs = _main._sql.ExecQuery("SELECT * FROM Readings WHERE rowid = " + BA.NumberToString(rowid));
            if (rs.NextRow()) {
                new Map();
                Map dashKey = module1._find_reading(rs.GetInt("compartmentID"), rs.GetInt("readingTypeID"), rs.GetInt("equipmentLocationID"), "", 0);

                int readingRowid = (int) BA.ObjectToNumber(dashKey.Get("rId"));
                if (readingRowid > 0) {
                    if (name.equals("range")) {
                        _main._sql.ExecNonQuery("UPDATE Readings SET equipmentItemID = " + BA.ObjectToString(Common.SmartStringFormatter("",rs.GetInt("equipmentItemID"))) + ", fanID = " + BA.ObjectToString(Common.SmartStringFormatter("",rs.GetInt("fanID"))) + ", fanRangeID = " + BA.ObjectToString(Common.SmartStringFormatter("",rs.GetInt("fanRangeID"))) + ", linkedID = " + BA.ObjectToString(Common.SmartStringFormatter("",rowid)) + ", last_modifiedDT=DATETIME('now','localtime') WHERE rowid = " + BA.ObjectToString(Common.SmartStringFormatter("",readingRowid)) + ";");
                        module1._fanrangedropdown_changed(rs.GetInt("fanRangeID"), rs.GetInt("fanID"));
                    }
                    module1._add_value_items(readingRowid, _max_value_row_count, "");
                }
            }
            rs.Close();
        }
        _setuppage2(false, 0);
        return "";
    }

    public String _plus_mouseclicked(NodeWrapper.MouseEventWrapper EventData) throws Exception {
        new LabelWrapper();
        _plus_clicked((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),(Label) Common.Sender(ba)));
        return "";
    }

    public String _populate_channel_dd(b4xcombobox p_cb1, int p_ei) throws Exception {
        int i = 0;
        String query = "";

        i = module1._convert_integer(BA.ObjectToString(_main._sql.ExecQuerySingleResult("SELECT value1 FROM equipmentItem WHERE equipmentItemID = " + BA.NumberToString(p_ei))));
        if (i == 0) {
            i = 1;
        } else if (i > 10) {
            i = 10;
        }

        StringBuilderWrapper sb = new StringBuilderWrapper();
        sb.Initialize();

        if (p_ei > 0) {
            if ("2".equals(_main._sql.ExecQuerySingleResult("SELECT IFNULL(value2,0) FROM equipmentItem WHERE equipmentItemID = " + BA.NumberToString(p_ei)))) {

                sb.Append("SELECT 1 as channel, 1 as value");
                for (int ii = 2; (ii <= (int) i); ii += 1) {

                    sb.Append(" union select " + BA.ObjectToString(Common.SmartStringFormatter("",ii)) + "," + BA.ObjectToString(Common.SmartStringFormatter("",ii)));
                }
            } else {
                sb.Append("SELECT 'A' as channel, 1 as value");
                for (int ii = 2; (ii <= (int) i); ii += 1) {
                    sb.Append(" union select '" + BA.ObjectToString(Common.SmartStringFormatter("",Common.Chr(64 + (int) ii))) + "'," + BA.ObjectToString(Common.SmartStringFormatter("",ii)));
                }
            }
        } else {
            sb.Append("SELECT value1 as channel, value2 as channel FROM equipmentItem WHERE 1 = 2;");
            p_cb1._setselectedindex(-1);
        }
        query = sb.ToString();

        module1._populate_dropdown(p_cb1, query, "value", "channel", "", "");
        return "";
    }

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

    public String _position_middleresizepanel() throws Exception {
        _middleresizepanel.setTop(_is_testpage ? _numpanel.getTop() - Common.DipToCurrent(10)
                : (_middlepanel.getTop() + _middlepanel.getHeight()));
        _middleresizepanel.setHeight(
                _is_testpage ? Common.DipToCurrent(10) : (_bottompanel.getTop() - _middleresizepanel.getTop()));

        _topresize_new_percentageh = (_middlepanel.getHeight()) / _rootpanel.getHeight();

        return "";
    }




	public String _update_fan_range(int origRowID, int origcompartmentID, int equipmentID) throws Exception {
		BA.IterableList _lst_controls = null;
		Map _tag = null;
		String _tag_str = "";
		String[] _fields = null;
		int _rid = 0;
		int _linkedid = 0;
		int _compid = 0;
		String _selectedid = "";
		String _selectedvalue = "";
		B4XViewWrapper _cell = null;
		b4xcombobox _cb = null;
		_cell = new B4XViewWrapper();
		_lst_controls = _b4xpages._mainpage()._navmiddlepanel.GetAllViewsRecursive();
		for (int _i = 0; _i <= _lst_controls.getSize() - 1; _i++) {
			_cell = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lst_controls.Get(_i));
			if (_cell.getTag() instanceof b4xcombobox) {
				_cb = (b4xcombobox) (_cell.getTag());
				_tag_str = "";
				// The combo box tag is either the tag string itself or a map holding it under "string"
				if (_cb._tag instanceof String) {
					_tag_str = BA.ObjectToString(_cb._tag);
				} else if (_cb._tag instanceof java.util.Map) {
					_tag = new Map();
					_tag = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _cb._tag);
					_tag_str = BA.ObjectToString(_tag.Get((Object) ("string")));
				}
				_fields = Common.Regex.Split(";", _tag_str);
				if (_module1._get_tag_field_value(_fields, "name").equals("fpRange")) {
					_rid = _module1._convert_integer(_module1._get_tag_field_value(_fields, "rId"));
					_linkedid = _module1._convert_integer(_module1._get_tag_field_value(_fields, "linkedID"));
					if (_rid == origRowID || _linkedid == origRowID) {
						_compid = _module1._convert_integer(_module1._get_tag_field_value(_fields, "locationID"));
						if (_compid == origcompartmentID) {
							_selectedid = "";
							_selectedvalue = _cb._getitem(_cb._getselectedindex());
							_module1._populate_dropdown(
									_cb,
									"SELECT fr.rowid, fr.* FROM fanRanges fr\n"
											+ "left join fanRangeValues frv on frv.fanID = fr.equipmentItemID AND frv.fanRangeID = fr.fanRangeID \n"
											+ " WHERE fr.equipmentItemID = " + Common.SmartStringFormatter("", equipmentID) + "\n"
											+ " AND frv.rowid IS NOT NULL;",
									"fanRangeID", "desc", "Select Fan First", "--Select--");
							if (_selectedvalue.length() > 0) {
								_module1._select_cb_by_string(_cb, _selectedvalue);
							}
							_main._sql.ExecNonQuery(
									"UPDATE readings SET fanRangeID = "
											+ BA.NumberToString(_module1._convert_integer(
													BA.NumberToString(_module1._get_cb_id(_cb._getselectedindex(), _cb))))
											+ ", last_modifiedDT = DATETIME('now','localtime') WHERE rowid = "
											+ BA.NumberToString(_rid) + " AND IFNULL(linkedID,0) = "
											+ BA.NumberToString(_linkedid) + ";");
							_module1._fanrangedropdown_changed(_module1._convert_integer(
									BA.NumberToString(_module1._get_cb_id(_cb._getselectedindex(), _cb))), equipmentID);

						}
					}
				}
			}
		}
		return "";
	}

	public String _update_fanspeedmultidevicecb() throws Exception {
		BA.IterableList _alldevices = null;
		int _equipmentitemid = 0;
		module1._bltdeviceitem _deviceitem = null;
		int _cnt = 0;
		boolean _currentcellsize = false;
		if (_fanspeedmultidevicepanel.getVisible()) {
			_equipmentitemid = 0;
			_currentcellsize = false;
			_equipmentitemid = _module1._get_cb_id(_fanspeedmultidevicecb._getselectedindex(), _fanspeedmultidevicecb);
			if (_equipmentitemid > 0) {
				_alldevices = _b4xpages._mainpage()._bltdevices;
				for (int _i = 0; _i <= _alldevices.getSize() - 1; _i++) {
					_deviceitem = (module1._bltdeviceitem) (_alldevices.Get(_i));
					if (_deviceitem.equipmentID == _equipmentitemid) {
						if (_deviceitem.ConnectionStatus == _bltconnectionstatus._connected
								&& (_deviceitem.FanSpeed_UUID != null && !_deviceitem.FanSpeed_UUID.equals(""))) {
							_currentcellsize = true;
							_selectedequipmentid = _deviceitem.equipmentID;
							_fanspeedsb._setvalue((int) (_deviceitem.FanSpeedPercentage));
							_fanspeedlb.setText(BA.NumberToString(_fanspeedsb._getvalue()) + "%");
							_fanspeedtitlelb.setText("Fan Speed: " + _fanspeedmultidevicecb._getselecteditem());
							break;
						}
					}
				}
			}
			if (_currentcellsize == false) {
				_cnt = 0;
				_alldevices = _b4xpages._mainpage()._bltdevices;
				for (int _i = 0; _i <= _alldevices.getSize() - 1; _i++) {
					_deviceitem = (module1._bltdeviceitem) (_alldevices.Get(_i));
					if (_deviceitem.ConnectionStatus == _bltconnectionstatus._connected && (_deviceitem.FanSpeed_UUID != null
							&& !_deviceitem.FanSpeed_UUID.equals(""))) {
						_cnt += 1;
						if (_cnt == 1) {
							_module1._select_cb_by_id(_fanspeedmultidevicecb, _deviceitem.equipmentID);
							_selectedequipmentid = _deviceitem.equipmentID;
							_fanspeedsb._setvalue((int) (_deviceitem.FanSpeedPercentage));
							_fanspeedlb.setText(BA.NumberToString(_fanspeedsb._getvalue()) + "%");
							_fanspeedtitlelb.setText("Fan Speed: " + _fanspeedmultidevicecb._getselecteditem());
						}
					}
				}
				if (_cnt < 2) {
					_fanspeedmultidevicepanel.setVisible(false);
					_fanspeedtitlelb.setText("Fan Speed");
				}
			}
		}
		return "";
	}

	public String _update_manometer_channel(int origRowID, int origcompartmentID, int equipmentID)
			throws Exception {
		BA.IterableList _lst_controls = null;
		Map _tag = null;
		String _tag_str = "";
		String[] _fields = null;
		int _rid = 0;
		int _linkedid = 0;
		int _compid = 0;
		String _selectedvalue = "";
		int _channel = 0;
		B4XViewWrapper _cell = null;
		b4xcombobox _cb = null;
		_cell = new B4XViewWrapper();
		_lst_controls = _b4xpages._mainpage()._navmiddlepanel.GetAllViewsRecursive();
		for (int _i = 0; _i <= _lst_controls.getSize() - 1; _i++) {
			_cell = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lst_controls.Get(_i));
			if (_cell.getTag() instanceof b4xcombobox) {
				_cb = (b4xcombobox) (_cell.getTag());
				_tag_str = "";
				// The combo box tag is either the tag string itself or a map holding it under "string"
				if (_cb._tag instanceof String) {
					_tag_str = BA.ObjectToString(_cb._tag);
				} else if (_cb._tag instanceof java.util.Map) {
					_tag = new Map();
					_tag = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _cb._tag);
					_tag_str = BA.ObjectToString(_tag.Get((Object) ("string")));
				}
				_fields = Common.Regex.Split(";", _tag_str);
				_selectedvalue = _module1._get_tag_field_value(_fields, "name");
				if (_selectedvalue.equals("fpChannel") || _selectedvalue.equals("bpChannel")) {
					_rid = _module1._convert_integer(_module1._get_tag_field_value(_fields, "rId"));
					_linkedid = _module1._convert_integer(_module1._get_tag_field_value(_fields, "linkedID"));
					if (_rid == origRowID || _linkedid == origRowID) {
						_compid = _module1._convert_integer(_module1._get_tag_field_value(_fields, "locationID"));
						if (_compid == origcompartmentID) {
							_populate_channel_dd(_cb, equipmentID);
							_channel = _module1._convert_integer(
									_main._sql.ExecQuerySingleResult("SELECT channel FROM readings WHERE rowid = "
											+ BA.NumberToString(origRowID) + " OR linkedID = "
											+ BA.NumberToString(origRowID) + ";"));
							if (!_module1._select_cb_by_id(_cb, _channel)) {
								_channel = 0;
							}
							_main._sql.ExecNonQuery("UPDATE readings SET channel = " + BA.NumberToString(_channel)
									+ ", last_modifiedDT = DATETIME('now','localtime') WHERE rowid = "
									+ BA.NumberToString(origRowID) + " OR linkedID = " + BA.NumberToString(origRowID)
									+ ";");
							return "";
						}
					}
				}
			}
		}
		return "";
	}

	public String _update_other_mano(int rowID, int equipmentItemID) throws Exception {

		return "";
	}

	public String _update_pac(int rowID, int equipmentItemID) throws Exception {
		int _pac_rid = 0;
		BA.IterableList _lst_controls = null;
		B4XViewWrapper _cell = null;
		String[] _fields = null;
		_main._sql.BeginTransaction();
		try {
			_pac_rid = _module1._convert_integer(
					_main._sql.ExecQuerySingleResult("\n" + "\tSELECT pacR.rowid FROM readings R \n"
							+ "\tleft join compartments C on C.rowid = R.compartmentID AND C.pressureEqualisationCheckRequired = 1 AND C.active = 1\n"
							+ "\tleft join readings pacR on pacR.readingTypeID = 14 AND pacR.compartmentID = C.rowid\n"
							+ "\tWHERE R.testID = " + Common.SmartStringFormatter("", _main._testid) + " AND R.rowid = "
							+ Common.SmartStringFormatter("", rowID) + " AND R.active = 1 AND R.readingTypeID = 5;"));
			if (_pac_rid > 0) {
				_main._sql.ExecNonQuery("UPDATE readings SET equipmentItemID = "
						+ Common.SmartStringFormatter("", equipmentItemID)
						+ ", last_modifiedDT = DATETIME('now','localtime') WHERE rowid = "
						+ Common.SmartStringFormatter("", _pac_rid) + ";");
				_cell = new B4XViewWrapper();
				_lst_controls = _scrollview2.getScrollViewInnerPanel().GetAllViewsRecursive();
				for (int _i = 0; _i <= _lst_controls.getSize() - 1; _i++) {
					_cell = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lst_controls.Get(_i));
					if (_cell.getTag() != null && !_cell.getTag().equals("")) {
						_fields = Common.Regex.Split(";", BA.ObjectToString(_cell.getTag()));
						if (_module1._get_tag_field_value(_fields, "name").equals("centerpac")) {

							if (_module1._convert_integer(_module1._get_tag_field_value(_fields, "rId")) == _pac_rid) {
								_cell.setText(_main._sql.ExecQuerySingleResult(
										"SELECT IFNULL(desc,'') FROM equipmentItem WHERE equipmentItemID = "
												+ Common.SmartStringFormatter("", equipmentItemID) + ";"));
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			ba.setLastException(e);
			_module1._record_error("readinghView", ("update_pac(rId=" + (Common.SmartStringFormatter("", rowID))
					+ (",equipmentItemID=" + (Common.SmartStringFormatter("", equipmentItemID)) + ("): " + Common.SmartStringFormatter("",
							Common.LastException(ba).getMessage())))));
		}
		_main._sql.TransactionSuccessful();
		return "";
	}

	public String _touppertext(String _textfield_str) throws Exception {

		return _textfield_str.toUpperCase();
	}

	public String _vdp_mousedragged(B4XViewWrapper _sender, double _x)
			throws Exception {

		Common.LogImpl("535061761", "vdp_MouseDragged: " + Common.SmartStringFormatter("", _x), 0);
		return "";
	}

	public String _vdp_mousepressed(B4XViewWrapper _sender, double _x)
			throws Exception {
		Map _data = null;
		int _index = 0;

		Common.LogImpl("534930689", "vdp_MousePressed: " + Common.SmartStringFormatter("", _x), 0);
		_data = new Map();
		_data = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _sender.getTag());
		_index = _module1._convert_integer(BA.ObjectToString(_data.Get((Object) ("index"))));
		_data.Put((Object) ("orig_X"), (Object) (_x));
		_data.Put((Object) ("lpow"), (Object) (0));
		_data.Put((Object) ("rpow"), (Object) (0));
		return "";
	}

	public String _vdp_mousereleased(B4XViewWrapper _sender) throws Exception {

		Common.LogImpl("534996225", "vdp_MouseReleased", 0);
		return "";
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}

    public static class ResumableSub_setupPage extends BA.ResumableSub {
        readingsview parent;
        boolean _addnewcolumn;
        int _reload_count;
        B4XViewWrapper _sv = null;
        B4XViewWrapper _headerp = null;
        B4XViewWrapper _v = null;
        B4XViewWrapper _xgridsv = null;
        ScrollPaneWrapper _gridsv = null;
        ScrollPaneWrapper _ygridheadersv = null;
        ScrollPaneWrapper _xscrollview3 = null;
        int _gap1 = 0;
        SQL.ResultSetWrapper _countrs = null;
        SQL.ResultSetWrapper _rsc = null;
        String _sql = "";
        float _msl = 0.0F;
        float _msl2 = 0.0F;
        int _top1 = 0;
        boolean _pec_required = false;
        int _row_count_overlay = 0;
        ScrollPaneWrapper _yfpheadersv = null;
        LabelWrapper _l = null;
        B4XViewWrapper _xl = null;
        SQL.ResultSetWrapper _exr = null;
        List _exlist = null;
        int _hleft1 = 0;
        int _x = 0;
        LabelWrapper _ck = null;
        B4XViewWrapper _xck = null;
        Map _m1 = null;
        ScrollPaneWrapper _yfpsvcontrol = null;
        List _divlist = null;
        B4XViewWrapper _div = null;
        B4XViewWrapper _p = null;
        int _offset = 0;
        BA.IterableList headerViews;
        int headerViewIndex;
        int headerViewCount;
        int checkboxStep;
        int checkboxLimit;
        int dividerStep;
        int dividerLimit;

        public ResumableSub_setupPage(readingsview parent, boolean _addnewcolumn, int _reload_count) {
            this.parent = parent;
            this._addnewcolumn = _addnewcolumn;
            this._reload_count = _reload_count;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                state = 153;
                                catchState = 152;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 152;
                                parent._columns.Initialize();
                                parent._columns.Clear();
                                parent._pendingcelllist.Clear();
                                parent._bplabels.Clear();
                                continue;
                            case 4:
                                state = 7;
                                if (parent._is_testpage) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                parent._cellordermap._clear();
                                continue;
                            case 7:
                                state = 8;
                                _sv = new B4XViewWrapper();
                                _sv = parent._scrollview1;
                                _headerp = new B4XViewWrapper();
                                _headerp = parent._pressurepanel;
                                continue;
                            case 8:
                                state = 19;
                                if (parent._is_testpage) {
                                    state = 10;
                                    continue;
                                }
                                state = 18;
                                continue;
                            case 10:
                                state = 11;
                                continue;
                            case 11:
                                state = 16;
                                if (parent._is_posttest) {
                                    state = 13;
                                    continue;
                                }
                                state = 15;
                                continue;
                            case 13:
                                state = 16;
                                parent._readingtypeid = 6;
                                continue;
                            case 15:
                                state = 16;
                                parent._readingtypeid = 5;
                                continue;
                            case 16:
                                state = 19;
                                continue;
                            case 18:
                                state = 19;
                                parent._readingtypeid = 7;
                                continue;
                            case 19:
                                state = 20;
                                parent._max_value_row_count = 10;
                                continue;
                            case 20:
                                state = 23;
                                if (!parent._is_multi_fan) {
                                    state = 22;
                                }
                                continue;
                            case 22:
                                state = 23;
                                parent._scrollview1.setWidth(parent._first_section_width);
                                parent._gridsvcontrol.setLeft(parent._first_section_width);
                                parent._gridsvcontrol.setWidth(parent._pressurepanel.getWidth()
                                        - parent._gridsvcontrol.getLeft() - Common.DipToCurrent(1));
                                parent._scrollview2.setWidth(parent._scrollview1.getWidth());
                                parent._fpsvcontrol.setLeft(parent._gridsvcontrol.getLeft());
                                parent._fpsvcontrol.setWidth(parent._gridsvcontrol.getWidth());
                                continue;
                            case 23:
                                state = 24;
                                _sv.getScrollViewInnerPanel().RemoveAllViews();
                                continue;
                            case 24:
                                // remove every label from the header panel
                                state = 31;
                                _v = new B4XViewWrapper();
                                headerViews = _headerp.GetAllViewsRecursive();
                                headerViewIndex = 0;
                                headerViewCount = headerViews.getSize();
                                state = 154;
                                continue;
                            case 26:
                                state = 27;
                                continue;
                            case 27:
                                state = 30;
                                if (_v.getObjectOrNull() instanceof Label) {
                                    state = 29;
                                }
                                continue;
                            case 29:
                                state = 30;
                                _v.RemoveViewFromParent();
                                continue;
                            case 30:
                                state = 155;
                                continue;
                            case 31:
                                state = 34;
                                if (parent._gridheadersv.IsInitialized()) {
                                    state = 33;
                                }
                                continue;
                            case 33:
                                state = 34;
                                parent._gridheadersv.getScrollViewInnerPanel().RemoveAllViews();
                                continue;
                            case 34:
                                state = 35;
                                _sv.setScrollViewContentWidth(_sv.getScrollViewContentWidth() - Common.DipToCurrent(6));
                                _sv.setScrollViewContentHeight(_sv.getScrollViewContentHeight() - Common.DipToCurrent(6));
                                _xgridsv = new B4XViewWrapper();
                                _gridsv = new ScrollPaneWrapper();
                                _gridsv = (ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                                        (ScrollPane) parent._gridsvcontrol.getObject());
                                module1._scrollpane_setup(_gridsv);
                                _gridsv.SetHScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class,
                                        "NEVER"));
                                _gridsv.SetVScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class,
                                        "NEVER"));
                                _xgridsv = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        _gridsv.getObject());
                                _xgridsv.setScrollViewContentWidth(_gridsv.getWidth());
                                _xgridsv.setScrollViewContentHeight(_gridsv.getHeight());
                                _ygridheadersv = new ScrollPaneWrapper();
                                _ygridheadersv.Initialize(ba, "gridHeaderSV");
                                module1._scrollpane_setup(_ygridheadersv);
                                parent._gridheadersv = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        _ygridheadersv.getObject());
                                _ygridheadersv.SetHScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class,
                                        "NEVER"));
                                _ygridheadersv.SetVScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class,
                                        "NEVER"));
                                _headerp.AddView((Node) parent._gridheadersv.getObject(), parent._first_section_width,
                                        parent._labeltop, _xgridsv.getWidth(), parent._labelheight);
                                continue;
                            case 35:
                                state = 40;
                                if (!parent._is_testpage) {
                                    state = 37;
                                    continue;
                                }
                                state = 39;
                                continue;
                            case 37:
                                {
                                    state = 40;
                                    parent._scrollview3.setLeft(parent._first_section_width);
                                    ScrollPaneWrapper scrollview3Pane = (ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                                            (ScrollPane) parent._scrollview3.getObject());
                                    scrollview3Pane.setPrefWidth(_xgridsv.getWidth() - Common.DipToCurrent(6));
                                    _xscrollview3 = new ScrollPaneWrapper();
                                    _xscrollview3 = (ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                                            (ScrollPane) parent._scrollview3.getObject());
                                    _xscrollview3.SetHScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class,
                                            "NEVER"));
                                    _xscrollview3.SetVScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class,
                                            "NEVER"));
                                    parent._scrollview3.setScrollViewContentWidth(parent._scrollview3.getWidth());
                                    parent._scrollview3.setScrollViewContentHeight(parent._scrollview3.getHeight()
                                            - Common.DipToCurrent(6));
                                    parent._scrollview3.getScrollViewInnerPanel().RemoveAllViews();
                                    parent._summarylabelpanel.setLeft(parent._scrollview3.getLeft()
                                            - (parent._summarylabelpanel.getWidth() + Common.DipToCurrent(3)));
                                    _gap1 = -Common.DipToCurrent(10);
                                    parent._errorlistsv.setWidth(parent._summarylabelpanel.getLeft()
                                            + parent._bottompanel.getLeft() - parent._bottompanel.getLeft()
                                            + _gap1);
                                    parent._errorlistsv.setTop(parent._bottompanel.getTop()
                                            + parent._label2.getPrefHeight());
                                    continue;
                                }
                            case 39:
                                state = 40;
                                parent._errorlistsv.setScrollViewContentWidth(parent._errorlistsv.getWidth());
                                parent._change_errorlist_position(0);
                                continue;
                            case 40:
                                state = 41;
                                parent._errorlistsv.setScrollViewContentWidth(parent._errorlistsv.getScrollViewContentWidth()
                                        - Common.DipToCurrent(10));
                                parent._errorlistsv.setVisible(true);
                                // number of values per reading, to size the value rows
                                _countrs = new SQL.ResultSetWrapper();
                                _countrs = main._sql.ExecQuery("\n\tSELECT\n\tV.ReadingID,\n\tCOUNT(*) 'count'\nFROM readings R\nleft join valueItem V on V.readingID = R.rowid\nWHERE R.testID = "
                                        + Common.SmartStringFormatter("", main._testid)
                                        + " AND R.readingTypeID = " + Common.SmartStringFormatter("",
                                        parent._readingtypeid)
                                        + " \nGROUP BY V.ReadingID;");
                                continue;
                            case 41:
                                state = 48;
                                if (_countrs.NextRow()) {
                                    state = 43;
                                }
                                continue;
                            case 43:
                                state = 44;
                                continue;
                            case 44:
                                state = 47;
                                if (_countrs.GetInt("count") > parent._max_value_row_count) {
                                    state = 46;
                                }
                                continue;
                            case 46:
                                state = 47;
                                parent._max_value_row_count = _countrs.GetInt("count");
                                continue;
                            case 47:
                                state = 41;
                                continue;
                            case 48:
                                state = 49;
                                _countrs.Close();
                                _rsc = new SQL.ResultSetWrapper();
                                _sql = "\n\tSELECT C.rowid 'compartmentRowID', C.desc 'compartmentDesc', IFNULL(C.pressureEqualisationCheckRequired,0) 'pressureEqualisationCheckRequired',  EL.rowid 'equipmentLocationID', EL.desc 'equipmentLocationDesc'\n\tFROM compartments C\n\tleft join equipmentLocations EL on EL.compartmentID = C.rowid AND EL.equipmentLocationTypeID = 2 AND EL.active = 1\n\tWHERE C.testID = "
                                        + Common.SmartStringFormatter("", main._testid)
                                        + " AND C.active = 1 ORDER BY EL.rowid, C.rowid;";
                                _rsc = main._sql.ExecQuery(_sql);
                                continue;
                            case 49:
                                state = 64;
                                if (parent._is_testpage) {
                                    state = 51;
                                }
                                continue;
                            case 51:
                                // widest compartment and location descriptions
                                state = 52;
                                parent._scalex = 0.0F;
                                parent._scaley = 0.0F;
                                continue;
                            case 52:
                                state = 63;
                                if (_rsc.NextRow()) {
                                    state = 54;
                                }
                                continue;
                            case 54:
                                state = 55;
                                _msl = module1._measure_string_width(_rsc.GetString("compartmentDesc"),
                                        parent._boldfont);
                                continue;
                            case 55:
                                state = 58;
                                if (_msl > parent._scalex) {
                                    state = 57;
                                }
                                continue;
                            case 57:
                                state = 58;
                                parent._scalex = _msl;
                                continue;
                            case 58:
                                state = 59;
                                _msl2 = module1._measure_string_width(_rsc.GetString("equipmentLocationDesc"),
                                        parent._boldfont);
                                continue;
                            case 59:
                                state = 62;
                                if (_msl2 > parent._scaley) {
                                    state = 61;
                                }
                                continue;
                            case 61:
                                state = 62;
                                parent._scaley = _msl2;
                                continue;
                            case 62:
                                state = 52;
                                continue;
                            case 63:
                                // the result set was consumed, query it again
                                state = 64;
                                _rsc.Close();
                                _rsc = main._sql.ExecQuery(_sql);
                                continue;
                            case 64:
                                state = 65;
                                _top1 = (int) BA.ObjectToNumber(B4XViewWrapper.XUI.getIsB4J() ? Common.DipToCurrent(1) : 0);
                                _pec_required = false;
                                _row_count_overlay = 0;
                                parent._issorted = true;
                                continue;
                            case 65:
                                state = 72;
                                if (_rsc.NextRow()) {
                                    state = 67;
                                }
                                continue;
                            case 67:
                                state = 68;
                                _top1 = parent._addreadingrows(_rsc, _top1, _sv, _xgridsv,
                                        _headerp, _addnewcolumn);
                                _top1 = _top1 + Common.DipToCurrent(5);
                                parent._issorted = false;
                                continue;
                            case 68:
                                state = 71;
                                if (_rsc.GetInt("pressureEqualisationCheckRequired") == 1) {
                                    state = 70;
                                }
                                continue;
                            case 70:
                                state = 71;
                                _pec_required = true;
                                continue;
                            case 71:
                                state = 65;
                                _row_count_overlay++;
                                continue;
                            case 72:
                                state = 73;
                                _rsc.Close();
                                continue;
                            case 73:
                                state = 80;
                                if (_reload_count < 2 && _row_count_overlay > 1) {
                                    state = 75;
                                }
                                continue;
                            case 75:
                                state = 76;
                                continue;
                            case 76:
                                // rows not laid out yet: reload the page after a pause
                                state = 79;
                                if (_top1 < (parent._rowheight * 1.5 + Common.DipToCurrent(5)) * _row_count_overlay) {
                                    state = 78;
                                }
                                continue;
                            case 78:
                                state = 79;
                                Common.Sleep(ba, this, 0);
                                state = 156;
                                return;
                            case 79:
                                state = 80;
                                continue;
                            case 80:
                                state = 81;
                                parent._scrollview1.setScrollViewContentHeight(parent._scrollview1.getScrollViewContentHeight()
                                        - Common.DipToCurrent(6));
                                continue;
                            case 81:
                                state = 92;
                                if (parent._is_testpage && _pec_required && !parent._is_posttest) {
                                    state = 83;
                                }
                                continue;
                            case 83:
                                state = 84;
                                parent._create_pressure_equalisation_check_area();
                                continue;
                            case 84:
                                state = 87;
                                if (parent._toppanel.getHeight() > parent._rootpanel.getHeight() * 0.4) {
                                    state = 86;
                                }
                                continue;
                            case 86:
                                state = 87;
                                parent._toppanel.setHeight(parent._rootpanel.getHeight() * 0.4);
                                parent._pressurepanel.setHeight(parent._toppanel.getHeight()
                                        - parent._pressurepanel.getTop());
                                parent._scrollview1.setHeight(parent._pressurepanel.getHeight()
                                        - parent._scrollview1.getTop() - Common.DipToCurrent(2));
                                parent._gridsvcontrol.setHeight(parent._scrollview1.getHeight());
                                continue;
                            case 87:
                                state = 88;
                                parent._middlepanel.setTop(parent._toppanel.getTop() + parent._toppanel.getHeight()
                                        + Common.DipToCurrent(10));
                                continue;
                            case 88:
                                state = 91;
                                if (parent._middlepanel.getHeight() > parent._rootpanel.getHeight() * 0.3) {
                                    state = 90;
                                }
                                continue;
                            case 90:
                                state = 91;
                                parent._middlepanel.setHeight(parent._rootpanel.getHeight() * 0.3);
                                parent._flowpressurepanel.setHeight(parent._middlepanel.getHeight()
                                        - parent._flowpressurepanel.getTop());
                                parent._scrollview2.setHeight(parent._flowpressurepanel.getHeight()
                                        - parent._scrollview2.getTop() - Common.DipToCurrent(2));
                                continue;
                            case 91:
                                state = 92;
                                parent._numpanel.setTop(parent._middlepanel.getTop() + parent._middlepanel.getHeight()
                                        + Common.DipToCurrent(10));
                                parent._errorlistsv.setTop(parent._numpanel.getTop() + parent._numpanel.getHeight()
                                        + Common.DipToCurrent(10));
                                parent._errorlistsv.setHeight(parent._rootpanel.getHeight()
                                        - parent._errorlistsv.getTop() - Common.DipToCurrent(10));
                                parent._fpsvcontrol.setVisible(false);
                                continue;
                            case 92:
                                state = 95;
                                if (_addnewcolumn) {
                                    state = 94;
                                }
                                continue;
                            case 94:
                                state = 95;
                                parent._gridsvcontrol.setScrollViewContentHeight(parent._gridsvcontrol.getScrollViewContentHeight()
                                        - Common.DipToCurrent(6));
                                continue;
                            case 95:
                                state = 98;
                                if (parent._is_testpage) {
                                    state = 97;
                                }
                                continue;
                            case 97:
                                state = 98;
                                parent._position_topresizepanel();
                                Common.Sleep(ba, this, 0);
                                state = 157;
                                return;
                            case 98:
                                state = 101;
                                if (_addnewcolumn) {
                                    state = 100;
                                }
                                continue;
                            case 100:
                                state = 101;
                                parent._max_value_row_count = parent._max_value_row_count + 1;
                                continue;
                            case 101:
                                state = 104;
                                if (parent._fpheadersv.IsInitialized()) {
                                    state = 103;
                                }
                                continue;
                            case 103:
                                state = 104;
                                parent._fpheadersv.getScrollViewInnerPanel().RemoveAllViews();
                                continue;
                            case 104:
                                state = 107;
                                if (parent._scrollview2.IsInitialized()) {
                                    state = 106;
                                }
                                continue;
                            case 106:
                                state = 107;
                                parent._scrollview2.getScrollViewInnerPanel().RemoveAllViews();
                                continue;
                            case 107:
                                state = 110;
                                if (parent._is_multi_fan) {
                                    state = 109;
                                }
                                continue;
                            case 109:
                                state = 110;
                                _xgridsv.setScrollViewContentWidth(_xgridsv.getScrollViewContentWidth()
                                        + parent._rowheight);
                                continue;
                            case 110:
                                state = 111;
                                _yfpheadersv = new ScrollPaneWrapper();
                                _yfpheadersv.Initialize(ba, "fpHeaderSV");
                                module1._scrollpane_setup(_yfpheadersv);
                                parent._fpheadersv = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        _yfpheadersv.getObject());
                                _yfpheadersv.SetHScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class,
                                        "NEVER"));
                                _yfpheadersv.SetVScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class,
                                        "NEVER"));
                                parent._fpheadersv.setScrollViewContentWidth(_xgridsv.getWidth());
                                parent._fpheadersv.setScrollViewContentHeight(parent._scrollview2.getTop());
                                parent._flowpressurepanel.AddView((Node) parent._fpheadersv.getObject(),
                                        parent._first_section_width, Common.DipToCurrent(10), _xgridsv.getWidth(),
                                        parent._scrollview2.getTop() - parent._flowpressurepanellb.getHeight() / 2.0
                                        - BA.ObjectToNumber(B4XViewWrapper.XUI.getIsB4J() ? Common.DipToCurrent(10) : 0));
                                _l = new LabelWrapper();
                                _l.Initialize(ba, "");
                                _xl = new B4XViewWrapper();
                                _xl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        _l.getObject());
                                _xl.setHeight(parent._rowheight);
                                _xl.SetTextAlignment("CENTER", "RIGHT");
                                _xl.setTextColor(B4XViewWrapper.XUI.Color_Black);
                                _xl.setWidth(BA.ObjectToNumber(B4XViewWrapper.XUI.getIsB4J()
                                        ? Common.DipToCurrent(120) : Common.DipToCurrent(100)));
                                _xl.setFont(parent._fanlabelfont);
                                _xl.setText("Exclude Reading");
                                parent._flowpressurepanel.AddView((Node) _xl.getObject(),
                                        parent._first_section_width - _xl.getWidth() - Common.DipToCurrent(5),
                                        Common.DipToCurrent(10), _xl.getWidth(), parent._rowheight);
                                // columns already excluded for this test
                                _exr = new SQL.ResultSetWrapper();
                                _exr = main._sql.ExecQuery("SELECT ColumnIndex FROM excludedColumn WHERE testID = "
                                        + BA.NumberToString(main._testid) + " AND exclusionTypeID = 1;");
                                _exlist = new List();
                                _exlist.Initialize();
                                continue;
                            case 111:
                                state = 114;
                                if (_exr.NextRow()) {
                                    state = 113;
                                }
                                continue;
                            case 113:
                                state = 111;
                                _exlist.Add(_exr.GetInt2(0));
                                continue;
                            case 114:
                                state = 115;
                                _exr.Close();
                                _hleft1 = 0;
                                continue;
                            case 115:
                                state = 124;
                                checkboxStep = 1;
                                checkboxLimit = parent._max_value_row_count;
                                _x = 1;
                                state = 158;
                                continue;
                            case 117:
                                state = 118;
                                _ck = new LabelWrapper();
                                _ck.Initialize(ba, "ExcludeCK");
                                _xck = new B4XViewWrapper();
                                _xck = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        _ck.getObject());
                                _xck.setHeight(parent._rowheight);
                                _xck.SetTextAlignment("CENTER", "CENTER");
                                _xck.setTextColor(B4XViewWrapper.XUI.Color_Black);
                                _xck.setWidth(parent._addcolumnwidth);
                                _xck.setFont(parent._iconfont);
                                _m1 = new Map();
                                _m1.Initialize();
                                continue;
                            case 118:
                                state = 123;
                                if (_exlist.IndexOf(Integer.valueOf(_x)) == -1) {
                                    state = 120;
                                    continue;
                                }
                                state = 122;
                                continue;
                            case 120:
                                // unchecked box icon
                                state = 123;
                                _m1.Put("checked", false);
                                _xck.setText(BA.ObjectToString(Common.Chr(0xF096)));
                                continue;
                            case 122:
                                // checked box icon
                                state = 123;
                                _m1.Put("checked", true);
                                _xck.setText(BA.ObjectToString(Common.Chr(0xF046)));
                                continue;
                            case 123:
                                state = 159;
                                _m1.Put("count", _x);
                                _xck.setTag(_m1.getObject());
                                parent._fpheadersv.getScrollViewInnerPanel()
                                        .AddView((Node) _xck.getObject(), _hleft1, 0.0, _xck.getWidth(),
                                        parent._rowheight);
                                _hleft1 = _hleft1 + parent._addcolumnwidth + Common.DipToCurrent(5);
                                continue;
                            case 124:
                                state = 127;
                                if (_hleft1 > parent._fpheadersv.getScrollViewContentWidth()) {
                                    state = 126;
                                }
                                continue;
                            case 126:
                                state = 127;
                                parent._fpheadersv.setScrollViewContentWidth(_hleft1 + Common.DipToCurrent(1));
                                continue;
                            case 127:
                                state = 128;
                                parent._scrollview2.setScrollViewContentWidth(parent._scrollview2.getWidth());
                                parent._scrollview2.setScrollViewContentHeight(parent._scrollview2.getHeight());
                                continue;
                            case 128:
                                state = 131;
                                if (parent._fpsvcontrol.IsInitialized()) {
                                    state = 130;
                                }
                                continue;
                            case 130:
                                state = 131;
                                parent._fpsvcontrol.getScrollViewInnerPanel().RemoveAllViews();
                                continue;
                            case 131:
                                state = 132;
                                _yfpsvcontrol = new ScrollPaneWrapper();
                                _yfpsvcontrol = (ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                                        (ScrollPane) parent._fpsvcontrol.getObject());
                                _yfpsvcontrol.SetHScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class,
                                        "NEVER"));
                                _yfpsvcontrol.SetVScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class,
                                        "NEVER"));
                                parent._fpsvcontrol.setScrollViewContentWidth(_xgridsv.getWidth());
                                parent._fpsvcontrol.setScrollViewContentHeight(parent._scrollview2.getHeight());
                                _rsc = new SQL.ResultSetWrapper();
                                _rsc = main._sql.ExecQuery("\n\tSELECT rowid, desc\n\tFROM compartments\n\tWHERE testID = "
                                        + Common.SmartStringFormatter("", main._testid)
                                        + " AND active = 1;");
                                _top1 = 0;
                                parent._issorted = false;
                                _divlist = new List();
                                _divlist.Initialize();
                                continue;
                            case 132:
                                state = 135;
                                if (_rsc.NextRow()) {
                                    state = 134;
                                }
                                continue;
                            case 134:
                                state = 132;
                                _top1 = parent._addcompartmentrows(_rsc, _top1);
                                _divlist.Add(_top1);
                                continue;
                            case 135:
                                state = 136;
                                _rsc.Close();
                                continue;
                            case 136:
                                // a divider between each pair of compartments
                                state = 139;
                                dividerStep = 1;
                                dividerLimit = _divlist.getSize() - 2;
                                _x = 0;
                                state = 160;
                                continue;
                            case 138:
                                state = 161;
                                _div = new B4XViewWrapper();
                                _div = B4XViewWrapper.XUI.CreatePanel(ba, "");
                                _div.SetLayoutAnimated(0, 0.0, 0.0, parent._scrollview2.getWidth() - Common.DipToCurrent(20),
                                        Common.DipToCurrent(2));
                                _div.SetColorAndBorder(B4XViewWrapper.XUI.Color_Black, Common.DipToCurrent(1),
                                        B4XViewWrapper.XUI.Color_Black, Common.DipToCurrent(1));
                                parent._scrollview2.getScrollViewInnerPanel().AddView((Node) _div.getObject(),
                                        Common.DipToCurrent(10), BA.ObjectToNumber(_divlist.Get(_x)), _div.getWidth(),
                                        _div.getHeight());
                                continue;
                            case 139:
                                state = 142;
                                if (_top1 > parent._scrollview2.getScrollViewContentHeight()) {
                                    state = 141;
                                }
                                continue;
                            case 141:
                                state = 142;
                                parent._fpsvcontrol.setScrollViewContentHeight(_top1);
                                parent._scrollview2.setScrollViewContentHeight(_top1);
                                continue;
                            case 142:
                                state = 143;
                                _p = new B4XViewWrapper();
                                _p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        ((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                                        (ScrollPane) parent._scrollview1.getObject())).getInnerNode()
                                        .getObject());
                                _p.setWidth(_p.getWidth() - Common.DipToCurrent(6));
                                _p = new B4XViewWrapper();
                                _p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        ((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                                        (ScrollPane) parent._scrollview2.getObject())).getInnerNode()
                                        .getObject());
                                _p.setWidth(_p.getWidth() - Common.DipToCurrent(6));
                                _p = new B4XViewWrapper();
                                _p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        ((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                                        (ScrollPane) parent._fpsvcontrol.getObject())).getInnerNode()
                                        .getObject());
                                _p.setWidth(_p.getWidth() - Common.DipToCurrent(6));
                                _p = new B4XViewWrapper();
                                _p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        ((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                                        (ScrollPane) parent._scrollview3.getObject())).getInnerNode()
                                        .getObject());
                                _p.setWidth(_p.getWidth() - Common.DipToCurrent(6));
                                _p.setHeight(_p.getHeight() - Common.DipToCurrent(2));
                                parent._gridheadersv.setScrollViewContentWidth(_xgridsv.getScrollViewContentWidth());
                                parent._fpheadersv.setScrollViewContentWidth(_xgridsv.getScrollViewContentWidth());
                                parent._scrollview3.setScrollViewContentWidth(_xgridsv.getScrollViewContentWidth());
                                _offset = 0;
                                continue;
                            case 143:
                                state = 146;
                                if (_addnewcolumn) {
                                    state = 145;
                                }
                                continue;
                            case 145:
                                // scroll to the newly added column
                                state = 146;
                                _offset = (int) (_xgridsv.getScrollViewContentWidth() - _xgridsv.getWidth());
                                continue;
                            case 146:
                                state = 147;
                                _xgridsv.setScrollViewOffsetX(_offset);
                                parent._scrollview3.setVisible(true);
                                parent._position_topresizepanel();
                                parent._position_middleresizepanel();
                                continue;
                            case 147:
                                state = 150;
                                if (!parent._on_load && module1._is_blt_devices_connected()) {
                                    state = 149;
                                }
                                continue;
                            case 149:
                                state = 150;
                                parent._blt_customcellclicked(parent._get_first_cell(), false, false);
                                continue;
                            case 150:
                                state = 153;
                                Common.Sleep(ba, this, 0);
                                state = 162;
                                return;
                            case 152:
                                state = 153;
                                catchState = 0;
                                module1._record_error("readingView",
                                        "setupPage(): "
                                        + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
                                continue;
                            case 153:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 154:
                                state = 31;
                                if (headerViewIndex < headerViewCount) {
                                    state = 26;
                                    _v = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                            headerViews.Get(headerViewIndex));
                                }
                                continue;
                            case 155:
                                state = 154;
                                headerViewIndex++;
                                continue;
                            case 156:
                                state = 79;
                                _reload_count++;
                                parent._loadpage4(_reload_count);
                                return;
                            case 157:
                                state = 98;
                                parent._summary_calculate(-1);
                                return;
                            case 158:
                                state = 124;
                                if (checkboxStep > 0 && _x <= checkboxLimit || checkboxStep < 0 && _x >= checkboxLimit) {
                                    state = 117;
                                }
                                continue;
                            case 159:
                                state = 158;
                                _x = 0 + _x + checkboxStep;
                                continue;
                            case 160:
                                state = 139;
                                if (dividerStep > 0 && _x <= dividerLimit || dividerStep < 0 && _x >= dividerLimit) {
                                    state = 138;
                                }
                                continue;
                            case 161:
                                state = 160;
                                _x = 0 + _x + dividerStep;
                                continue;
                            case 162:
                                state = 153;
                                parent._summary_calculate(-1);
                                parent._last_rows_fan = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                                        (Label) Common.Null);
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }
    

// Resumable state machine of show_controlPanel: lays out the control panel and fills the fan speed controls.
public static class ResumableSub_show_controlPanel extends BA.ResumableSub {
public ResumableSub_show_controlPanel(b4j.example.readingsview parent) {
this.parent = parent;
}
b4j.example.readingsview parent;
int _currentfanselectedid = 0;
boolean _currentfanselectedid_found = false;
List _fancontrollerlist = null;
boolean _hide_fan = false;
module1._bltdeviceitem _ditem = null;
anywheresoftware.b4a.BA.IterableList group5;
int index5;
int groupLen5;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._numpanel.setVisible(parent.__c.False);
parent._controlpanel.setVisible(parent.__c.True);
parent._controlpanel.setLeft(0);
parent._controlpanel.setTop(parent._numpanel.getTop());
parent._controlpanel.setHeight(parent.__c.DipToCurrent((int) (60)));
parent._controlpanel.setWidth(parent._rootpanel.getWidth());
parent._capturebt1.setText("Capture");
parent._capturebt2.setText("Capture");
parent._capture_enabled = parent.__c.True;
_currentfanselectedid = (int) (0);
_currentfanselectedid_found = parent.__c.False;
if (true) break;

case 1:
this.state = 4;
if (parent._fanspeedmultidevicepanel.getVisible()==parent.__c.True) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_currentfanselectedid = parent._module1._get_cb_id(parent._fanspeedmultidevicecb._getselectedindex(),parent._fanspeedmultidevicecb);
 if (true) break;

case 4:
this.state = 5;
parent._module1._clear_dropdown(parent._fanspeedmultidevicecb,"");
parent._fanspeedmultidevicepanel.setVisible(parent.__c.False);
parent._fanspeedtitlelb.setText("Fan Speed");
_fancontrollerlist = new List();
_fancontrollerlist.Initialize();
_hide_fan = parent.__c.True;
if (true) break;

case 5:
this.state = 23;
this.group5 = parent._b4xpages._mainpage()._bltdevices;
this.index5 = 0;
this.groupLen5 = group5.getSize();
this.state = 41;
if (true) break;

case 7:
this.state = 8;
if (true) break;

case 8:
this.state = 22;
if (_ditem.ConnectionStatus==parent._bltconnectionstatus._connected && _ditem.FanSpeed_UUID!= null && _ditem.FanSpeed_UUID.equals("") == false) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
_fancontrollerlist.Add((Object)(_ditem.equipmentID));
if (true) break;

case 11:
this.state = 18;
if (_currentfanselectedid>0) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
if (true) break;

case 14:
this.state = 17;
if (_ditem.equipmentID==_currentfanselectedid) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
_currentfanselectedid_found = parent.__c.True;
 if (true) break;

case 17:
this.state = 18;
;
 if (true) break;

case 18:
this.state = 21;
if ((_currentfanselectedid_found==parent.__c.False && _fancontrollerlist.getSize()==1) || (_ditem.equipmentID==_currentfanselectedid)) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
parent._selectedequipmentid = _ditem.equipmentID;
parent._fanspeedsb._setvalue((int) (_ditem.FanSpeedPercentage));
parent._fanspeedlb.setText(parent._fanspeedsb._getvalue()+"%");
 if (true) break;

case 21:
this.state = 22;
;
_hide_fan = parent.__c.False;
 if (true) break;

case 22:
this.state = 42;
;
 if (true) break;

case 23:
this.state = 36;
if (_hide_fan) { 
this.state = 25;
}else {
this.state = 27;
}if (true) break;

case 25:
this.state = 36;
parent._fanspeedsb._setvalue((int) (0));
parent._fanspeedlb.setText(parent._fanspeedsb._getvalue()+"%");
parent._fanspeedpanel.setVisible(parent.__c.False);
 if (true) break;

case 27:
this.state = 28;
if (true) break;

case 28:
this.state = 35;
if (_fancontrollerlist.getSize()>1) { 
this.state = 30;
}if (true) break;

case 30:
this.state = 31;
parent._module1._populate_dropdown(parent._fanspeedmultidevicecb,"SELECT equipmentItemID 'id',"+parent.__c.SmartStringFormatter("",(Object)(main._equipment_desc_field))+" 'v' FROM equipmentItem WHERE equipmentItemID IN ("+parent.__c.SmartStringFormatter("",(Object)(parent._module1._join_list(_fancontrollerlist,",")))+");","id","v","","");
 if (true) break;

case 31:
this.state = 34;
if (_currentfanselectedid_found==parent.__c.False || _currentfanselectedid==0) { 
this.state = 33;
}if (true) break;

case 33:
this.state = 34;
_currentfanselectedid = parent._selectedequipmentid;
 if (true) break;

case 34:
this.state = 35;
;
parent._module1._select_cb_by_id(parent._fanspeedmultidevicecb,_currentfanselectedid);
parent._fanspeedtitlelb.setText("Fan Speed: "+parent._fanspeedmultidevicecb._getselecteditem());
parent._fanspeedmultidevicepanel.setVisible(parent.__c.True);
 if (true) break;

case 35:
this.state = 36;
;
parent._fanspeedpanel.setVisible(parent.__c.True);
 if (true) break;

case 36:
this.state = 37;
;
parent._blt_customcellclicked(parent._get_first_cell(),parent.__c.False,parent.__c.True);
if (true) break;

case 37:
this.state = 40;
if (parent._selectedequipmentid>0) { 
this.state = 39;
}if (true) break;

case 39:
this.state = 40;
parent.__c.Sleep(ba,this,(int) (0));
this.state = 43;
return;
case 43:
this.state = 40;
;
parent._change_fan_speed((int) (0));
 if (true) break;

case 40:
this.state = -1;
;
if (true) break;

case 41:
this.state = 23;
if (this.index5 < this.groupLen5) {
this.state = 7;
_ditem = (module1._bltdeviceitem)(group5.Get(index5));}
if (true) break;

case 42:
this.state = 41;
this.index5++;
if (true) break;
}
}
}
}

// Resumable state machine of start_connections: starts a connection attempt for each allowed device.
public static class ResumableSub_start_connections extends BA.ResumableSub {
public ResumableSub_start_connections(b4j.example.readingsview parent,String _startid) {
this.parent = parent;
this._startid = _startid;
}
b4j.example.readingsview parent;
String _startid;
boolean _all_attempted = false;
int _connection_count = 0;
module1._bltdeviceitem _ditem = null;
b4j.example.tecconnect _tecconn = null;
b4j.example.retroconnect _retroconn = null;
b4j.example.infiltecconnect _infiltecconn = null;
String _rtnstr = "";
anywheresoftware.b4a.BA.IterableList group24;
int index24;
int groupLen24;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
if (_startid.equals("")==false) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._b4xpages._mainpage()._currentattemptid = (long)(Double.parseDouble(_startid));
 if (true) break;

case 4:
this.state = 5;
parent.__c.Sleep(ba,this,(int) (0));
this.state = 59;
return;
case 59:
this.state = 5;
;
_all_attempted = parent.__c.True;
_connection_count = (int) (0);
if (true) break;

case 5:
this.state = 49;
this.group24 = parent._b4xpages._mainpage()._bltdevices;
this.index24 = 0;
this.groupLen24 = group24.getSize();
this.state = 60;
if (true) break;

case 7:
this.state = 8;
if (true) break;

case 8:
this.state = 48;
if (_ditem.allowConnection==parent.__c.True) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
if (true) break;

case 11:
this.state = 38;
if (_ditem.lastConnectionAttemptID!=parent._b4xpages._mainpage()._currentattemptid) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
if (true) break;

case 14:
this.state = 37;
if (_ditem.ConnectionStatus!=parent._bltconnectionstatus._connected) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
if (true) break;

case 17:
this.state = 20;
if (parent._bleiconflashing==parent.__c.False) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
parent._bleiconflashing = parent.__c.True;
parent._flash_blt_icon();
 if (true) break;

case 20:
this.state = 21;
;
_ditem.lastConnectionAttemptID = parent._b4xpages._mainpage()._currentattemptid;
parent._show_status(parent.__c.SmartStringFormatter("",(Object)(_ditem.Name))+" - Searching.");
if (true) break;

case 21:
this.state = 36;
switch (BA.switchObjectToInt(_ditem.className,"tec","retro","infiltec")) {
case 0: {
this.state = 23;
if (true) break;
}
case 1: {
this.state = 25;
if (true) break;
}
case 2: {
this.state = 27;
if (true) break;
}
}
if (true) break;

case 23:
this.state = 36;
_tecconn = new b4j.example.tecconnect();
_ditem.theClass = (Object)(_tecconn);
_tecconn._initialize(ba,parent,"bleConn",_ditem);
_tecconn._start_connecting_process();
 if (true) break;

case 25:
this.state = 36;
_retroconn = new b4j.example.retroconnect();
_ditem.theClass = (Object)(_retroconn);
_retroconn._initialize(ba,parent,"bleConn",_ditem);
_retroconn._start_connecting_process();
 if (true) break;

case 27:
this.state = 28;
_infiltecconn = new b4j.example.infiltecconnect();
_ditem.theClass = (Object)(_infiltecconn);
_infiltecconn._initialize(ba,parent,"bleConn",_ditem);
_rtnstr = _infiltecconn._start_connecting_process(_ditem.comPortName);
if (true) break;

case 28:
this.state = 35;
if (_rtnstr.equals("")==false) { 
this.state = 30;
}if (true) break;

case 30:
this.state = 31;
if (true) break;

case 31:
this.state = 34;
if (_rtnstr.contains("selectCom,")) { 
this.state = 33;
}if (true) break;

case 33:
this.state = 34;
parent._show_comport_selection_model(_rtnstr,_ditem);
 if (true) break;

case 34:
this.state = 35;
;
 if (true) break;

case 35:
this.state = 36;
;
 if (true) break;

case 36:
this.state = 37;
return;

case 37:
this.state = 38;
;
 if (true) break;

case 38:
this.state = 47;
;
if (_ditem.lastConnectionAttemptID==parent._b4xpages._mainpage()._currentattemptid) { 
this.state = 40;
}else {
this.state = 46;
}if (true) break;

case 40:
this.state = 41;
if (true) break;

case 41:
this.state = 44;
if (_ditem.ConnectionStatus==parent._bltconnectionstatus._connected) { 
this.state = 43;
}if (true) break;

case 43:
this.state = 44;
_connection_count = (int) (_connection_count+1);
if (true) break;

case 44:
this.state = 47;
if (true) break;

case 46:
this.state = 47;
_all_attempted = parent.__c.False;
 if (true) break;

case 47:
this.state = 48;
if (true) break;

case 48:
this.state = 61;
;
if (true) break;

case 49:
this.state = 58;
if (_all_attempted==parent.__c.True) { 
this.state = 51;
}if (true) break;

case 51:
this.state = 52;
parent._bleiconflashing = parent.__c.False;
 if (true) break;

case 52:
this.state = 57;
if (_connection_count>0) { 
this.state = 54;
}else {
this.state = 56;
}if (true) break;

case 54:
this.state = 57;
parent._bluetoothiconbt.setText(BA.ObjectToString(parent.__c.Chr((int) (0xe308))));
 if (true) break;

case 56:
this.state = 57;
parent._on_blt_connection_process = parent.__c.False;
parent._have_we_disconnected_all_devices();
 if (true) break;

case 57:
this.state = 58;
;
 if (true) break;

case 58:
this.state = -1;
;
if (true) break;

case 60:
this.state = 49;
if (this.index24 < this.groupLen24) {
this.state = 7;
_ditem = (module1._bltdeviceitem)(group24.Get(index24));}
if (true) break;

case 61:
this.state = 60;
this.index24++;
if (true) break;
}
}
}
}

	// Fills the summary labels of the current page from the calculated summary map.
	public static class ResumableSub_summary_calculate extends BA.ResumableSub {
		public ResumableSub_summary_calculate(readingsview parent,int _index) {
			this.parent = parent;
			this._index = _index;
		}
		readingsview parent;
		int _index;
		Map _m1 = null;
		List _use_columns = null;
		List _record_use_columns = null;
		List _summaryvolumnflow = null;
		List _summarytrendline = null;
		List _summaryerror = null;
		List _avgbuildpressures = null;
		int _x = 0;
		List _l1 = null;
		LabelWrapper _lb1 = null;
		calculations._abpcompartment _aqbp = null;
		calculations._abpitem _i1 = null;
		B4XViewWrapper _plb = null;
		List _zfps = null;
		calculations._zeroflowpressure _zfp = null;
		b4xorderedmap _dm = null;
		BA.IterableList cellGroup;
		int cellIndex;
		int cellGroupLen;
		BA.IterableList bpGroup;
		int bpIndex;
		int bpGroupLen;
		BA.IterableList itemGroup;
		int itemIndex;
		int itemGroupLen;
		BA.IterableList zfpGroup;
		int zfpIndex;
		int zfpGroupLen;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				switch (state) {
					case -1:
return;

case 0:
this.state = 1;
Common.Sleep(ba,this,0);
this.state = 54;
return;

case 54:
this.state = 1;
_m1 = new Map();
_m1 = calculations._run(_index,parent._current_page_name);
if (true) break;

case 1:
this.state = 53;
if (!parent._is_testpage) { 
this.state = 3;
}else {
this.state = 38;
}if (true) break;

case 3:
this.state = 4;
_use_columns = new List();
_use_columns = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_m1.Get("use_columns")));
if (true) break;

case 4:
this.state = 36;
if (_use_columns.IsInitialized() && _use_columns.getSize()>0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_record_use_columns = new List();
_record_use_columns = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_m1.Get("record_use_columns")));
_summaryvolumnflow = new List();
_summaryvolumnflow = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_m1.Get("summaryVolumnFlow")));
_summarytrendline = new List();
_summarytrendline = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_m1.Get("summaryTrendline")));
_summaryerror = new List();
_summaryerror = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_m1.Get("summaryError")));
_avgbuildpressures = new List();
_avgbuildpressures = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_m1.Get("avgBuildPressures")));
_x = (int) (0);
if (true) break;

case 7:
this.state = 16;
_l1 = new List();
cellGroup = parent._pendingcelllist;
cellIndex = 0;
cellGroupLen = cellGroup.getSize();
this.state = 55;
if (true) break;

case 55:
this.state = 16;
if (cellIndex < cellGroupLen) {
this.state = 9;
_l1 = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(cellGroup.Get(cellIndex)));
}
if (true) break;

case 56:
this.state = 55;
cellIndex = cellIndex + 1 ;
if (true) break;

case 9:
this.state = 10;
_lb1 = new LabelWrapper();
_lb1 = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_l1.Get((int) (0))));
_lb1.setText(Common.NumberFormat2(BA.ObjectToNumber(_summaryvolumnflow.Get(_x)),(int) (1),(int) (1),(int) (1),false));
if (true) break;

case 10:
this.state = 15;
if (!_use_columns.Get(_x).equals(_record_use_columns.Get(_x))) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
_lb1 = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_l1.Get((int) (1))));
_lb1.setText("Err");
_lb1 = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_l1.Get((int) (2))));
_lb1.setText("Err%");
 if (true) break;

case 14:
this.state = 15;
_lb1 = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_l1.Get((int) (1))));
_lb1.setText(Common.NumberFormat2(BA.ObjectToNumber(_summarytrendline.Get(_x)),(int) (1),(int) (1),(int) (1),false));
_lb1 = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_l1.Get((int) (2))));
_lb1.setText(Common.NumberFormat(BA.ObjectToNumber(_summaryerror.Get(_x)),(int) (1),(int) (2))+"%");
 if (true) break;

case 15:
this.state = 56;
_x = (int) (_x+1);
 if (true) break;

case 16:
this.state = 17;
_x = (int) (0);
if (true) break;

case 17:
this.state = 35;
bpGroup = _avgbuildpressures;
bpIndex = 0;
bpGroupLen = bpGroup.getSize();
this.state = 57;
if (true) break;

case 57:
this.state = 35;
if (bpIndex < bpGroupLen) {
this.state = 19;
_aqbp = (calculations._abpcompartment) bpGroup.Get(bpIndex);
}
if (true) break;

case 58:
this.state = 57;
bpIndex = bpIndex + 1 ;
if (true) break;

case 19:
this.state = 20;
if (true) break;

case 20:
this.state = 34;
itemGroup = _aqbp.values;
itemIndex = 0;
itemGroupLen = itemGroup.getSize();
this.state = 59;
if (true) break;

case 59:
this.state = 34;
if (itemIndex < itemGroupLen) {
this.state = 22;
_i1 = (calculations._abpitem) itemGroup.Get(itemIndex);
}
if (true) break;

case 60:
this.state = 59;
itemIndex = itemIndex + 1 ;
if (true) break;

case 22:
this.state = 23;
_plb = new B4XViewWrapper();
_plb = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent._bplabels.Get(_x));
if (true) break;

case 23:
this.state = 28;
if (_i1.adjustedValue!=0.0) { 
this.state = 25;
}else {
this.state = 27;
}if (true) break;

case 25:
this.state = 28;
_plb.setText(Common.NumberFormat2(_i1.adjustedValue,(int) (1),(int) (1),(int) (1),false));
 if (true) break;

case 27:
this.state = 28;
_plb.setText("");
 if (true) break;

case 28:
this.state = 33;
if (_i1.belowLimit || _i1.aboveLimit || _i1.gapToLarge) { 
this.state = 30;
}else {
this.state = 32;
}if (true) break;

case 30:
this.state = 33;
_plb.setTextColor(parent._penv_color_warning);
 if (true) break;

case 32:
this.state = 33;
_plb.setTextColor(parent._penv_color_normal);
 if (true) break;

case 33:
this.state = 60;
_x = (int) (_x+1);
 if (true) break;

case 34:
this.state = 58;
 if (true) break;

case 35:
this.state = 36;
 if (true) break;

case 36:
this.state = 53;
 if (true) break;

case 38:
this.state = 39;
_zfps = new List();
_zfps = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_m1.Get("zeroFlowPressures")));
if (true) break;

case 39:
this.state = 52;
if (_zfps.IsInitialized()) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
if (true) break;

case 42:
this.state = 51;
zfpGroup = _zfps;
zfpIndex = 0;
zfpGroupLen = zfpGroup.getSize();
this.state = 61;
if (true) break;

case 61:
this.state = 51;
if (zfpIndex < zfpGroupLen) {
this.state = 44;
_zfp = (calculations._zeroflowpressure) zfpGroup.Get(zfpIndex);
}
if (true) break;

case 62:
this.state = 61;
zfpIndex = zfpIndex + 1 ;
if (true) break;

case 44:
this.state = 45;
_dm = (b4xorderedmap) parent._cellordermap._get(_zfp.compartmentID);
if (true) break;

case 45:
this.state = 50;
if (parent._current_page_name.equals("pre-zfp")) { 
this.state = 47;
}else {
this.state = 49;
}if (true) break;

case 47:
this.state = 50;
((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_dm._get("n")))).setText(Common.NumberFormat2(_zfp.pre_neg_avg,(int) (1),(int) (1),(int) (1),false));
((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_dm._get("p")))).setText(Common.NumberFormat2(_zfp.pre_pos_avg,(int) (1),(int) (1),(int) (1),false));
((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_dm._get("pn")))).setText(Common.NumberFormat2(_zfp.pre,(int) (1),(int) (1),(int) (1),false));
 if (true) break;

case 49:
this.state = 50;
((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_dm._get("n")))).setText(Common.NumberFormat2(_zfp.post_neg_avg,(int) (1),(int) (1),(int) (1),false));
((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_dm._get("p")))).setText(Common.NumberFormat2(_zfp.post_pos_avg,(int) (1),(int) (1),(int) (1),false));
((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_dm._get("pn")))).setText(Common.NumberFormat2(_zfp.post,(int) (1),(int) (1),(int) (1),false));
 if (true) break;

case 50:
this.state = 62;
 if (true) break;

case 51:
this.state = 52;
 if (true) break;

case 52:
this.state = 53;
 if (true) break;

case 53:
this.state = -1;
module1._generate_error_list_control(parent._errorlistsv,(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_m1.Get("errorList"))));
if (true) break;

default:
if (true) break;
			}
		}
	}
	}

	public static class ResumableSub_Trash_Clicked extends BA.ResumableSub {
		public ResumableSub_Trash_Clicked(readingsview parent, LabelWrapper _lb1) {
			this.parent = parent;
			this._lb1 = _lb1;
		}
		readingsview parent;
		LabelWrapper _lb1;
		Map _map1 = null;
		int _rid = 0;
		b4xdialog _dialog = null;
		int _result = 0;
		// 0 = do nothing, 1 = this row only, 2 = this row and its linked ranges, 3 = promote the first linked range
		int _update_type = 0;
		SQL.ResultSetWrapper _rs = null;
		List _linked_rowids = null;
		String _msg1 = "";
		int _rowid_new = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					_map1 = new Map();
					_map1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _lb1.getTag());
					continue;

				case 1:
					this.state = 42;
					if (_map1.Get("name").equals("rangeTrash")) {
						this.state = 3;
					}
					continue;

				case 3:
					this.state = 4;
					_rid = (int) BA.ObjectToNumber(_map1.Get("rowid"));
					continue;

				case 4:
					this.state = 41;
					if (_rid > 0) {
						this.state = 6;
					}
					continue;

				case 6:
					this.state = 7;
					_dialog = new b4xdialog();
					_dialog._initialize(ba, parent._rootpanel);
					Common.WaitFor("complete", ba, this,
							_dialog._show("Are you sure you want to delete this line?", "Yes", "Cancel", ""));
					this.state = 43;
					return;

				case 7:
					this.state = 40;
					if (_result == parent._xui.DialogResponse_Positive) {
						this.state = 9;
					}
					continue;

				case 9:
					this.state = 10;
					_update_type = 1;
					continue;

				case 10:
					this.state = 32;
					if ((int) BA.ObjectToNumber(_map1.Get("linkid")) == 0) {
						this.state = 12;
					}
					continue;

				case 12:
					// collect the active ranges linked to this row
					this.state = 13;
					_rs = new SQL.ResultSetWrapper();
					_rs = main._sql.ExecQuery("SELECT rowid FROM Readings WHERE LinkedID = "
							+ Common.SmartStringFormatter("", _rid) + " AND active = 1 AND readingTypeID = 8;");
					_linked_rowids = new List();
					_linked_rowids.Initialize();
					continue;

				case 13:
					this.state = 16;
					if (_rs.NextRow()) {
						this.state = 15;
					}
					continue;

				case 15:
					this.state = 13;
					_linked_rowids.Add(_rs.GetInt("rowid"));
					continue;

				case 16:
					this.state = 17;
					_rs.Close();
					continue;

				case 17:
					this.state = 31;
					if (_linked_rowids.getSize() > 0) {
						this.state = 19;
					}
					continue;

				case 19:
					this.state = 20;
					_msg1 = "There " + Common.SmartStringFormatter("", _linked_rowids.getSize() == 1 ? "is" : "are")
							+ " " + Common.SmartStringFormatter("", _linked_rowids.getSize())
							+ " additional range" + Common.SmartStringFormatter("", _linked_rowids.getSize() == 1 ? "" : "s")
							+ " associated with this row.\n\nDelete "
							+ Common.SmartStringFormatter("", _linked_rowids.getSize() == 1 ? "this" : "these")
							+ " as well?";
					Common.WaitFor("complete", ba, this, _dialog._show(_msg1, "Yes", "No", "Cancel"));
					this.state = 44;
					return;

				case 20:
					this.state = 27;
					if (_result == parent._xui.DialogResponse_Positive) {
						this.state = 22;
						continue;
					}
					if (_result == parent._xui.DialogResponse_Negative) {
						this.state = 24;
						continue;
					}
					if (_result == parent._xui.DialogResponse_Cancel) {
						this.state = 26;
					}
					continue;

				case 22:
					this.state = 27;
					_update_type = 2;
					continue;

				case 24:
					this.state = 27;
					_update_type = 3;
					continue;

				case 26:
					this.state = 27;
					_update_type = 0;
					continue;

				case 27:
					this.state = 30;
					if (_update_type == 3) {
						this.state = 29;
					}
					continue;

				case 29:
					// the first linked range takes over the others, then this row is deactivated
					this.state = 30;
					_rowid_new = (int) BA.ObjectToNumber(_linked_rowids.Get(0));
					main._sql.ExecNonQuery("UPDATE Readings SET LinkedID = " + Common.SmartStringFormatter("", _rowid_new)
							+ " WHERE LinkedID = " + Common.SmartStringFormatter("", _rid) + " AND readingTypeID = 8;");
					main._sql.ExecNonQuery("UPDATE Readings SET LinkedID = NULL WHERE rowid = "
							+ Common.SmartStringFormatter("", _rowid_new) + ";");
					main._sql.ExecNonQuery("UPDATE Readings SET active = 0 WHERE rowid = "
							+ Common.SmartStringFormatter("", _rid) + ";");
					continue;

				case 30:
					this.state = 31;
					continue;

				case 31:
					this.state = 32;
					continue;

				case 32:
					this.state = 39;
					switch (_update_type) {
						case 1:
							this.state = 34;
							continue;
						case 2:
							this.state = 36;
							continue;
						case 3:
							this.state = 38;
							continue;
						default:
							continue;
					}

				case 34:
					this.state = 39;
					main._sql.ExecNonQuery("UPDATE Readings SET active = 0 WHERE rowid = "
							+ Common.SmartStringFormatter("", _rid) + ";");
					continue;

				case 36:
					this.state = 39;
					main._sql.ExecNonQuery("UPDATE Readings SET active = 0 WHERE rowid = " + Common.SmartStringFormatter("", _rid)
							+ " OR (LinkedID = " + Common.SmartStringFormatter("", _rid) + " AND readingTypeID = 8);");
					continue;

				case 38:
					this.state = 39;
					continue;

				case 39:
					this.state = 40;
					parent._setuppage2(parent.__c.False, 0);
					continue;

				case 40:
					this.state = 41;
					continue;

				case 41:
					this.state = 42;
					continue;

				case 42:
					this.state = -1;
					continue;

				case 43:
					this.state = 7;
					_result = (Integer) result[0];
					continue;

				case 44:
					this.state = 20;
					_result = (Integer) result[0];
					continue;

				default:
					continue;
				}
			}
		}
	}

/**
 * Starts the page build (ResumableSub_setupPage) and returns at once; the build goes on after each
 * Sleep. addNewColumn adds a value column, reload_count is the number of reloads already done.
 */
public void  _setuppage2(boolean _addnewcolumn,int _reload_count) throws Exception{
ResumableSub_setupPage rsub = new ResumableSub_setupPage(this,_addnewcolumn,_reload_count);
rsub.resume(ba, null);
}
public void  _show_controlpanel() throws Exception{
ResumableSub_show_controlPanel rsub = new ResumableSub_show_controlPanel(this);
rsub.resume(ba, null);
}
/**
 * startId, when not empty, becomes the main page's current connection attempt id (see
 * ResumableSub_start_connections).
 */
public void  _start_connections(String _startid) throws Exception{
ResumableSub_start_connections rsub = new ResumableSub_start_connections(this,_startid);
rsub.resume(ba, null);
}
public void  _summary_calculate(int _index) throws Exception{
ResumableSub_summary_calculate rsub = new ResumableSub_summary_calculate(this,_index);
rsub.resume(ba, null);
}
/**
 * A click on a "Trash" label (a range row's trash icon) removes that row after asking.
 */
public void  _trash_clicked(LabelWrapper _lb1) throws Exception{
ResumableSub_Trash_Clicked rsub = new ResumableSub_Trash_Clicked(this,_lb1);
rsub.resume(ba, null);
}
public String  _trash_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_trash_clicked((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) Common.Sender(ba)));
return "";
}
/**
 * Capture: the values that the connected devices are writing into the selected cells are saved
 * to their value items. capturebt1 captures at once; capturebt2 starts the countdown
 * (startCaptureTimer) and captures when it ends. While a countdown runs, capture_enabled is False
 * and further clicks are ignored.
 */
public static class ResumableSub_captureBT_Clicked extends BA.ResumableSub {
public ResumableSub_captureBT_Clicked(b4j.example.readingsview parent) {
this.parent = parent;
}
b4j.example.readingsview parent;
Object _sender = null;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
if (parent._capture_enabled) { 
this.state = 1;
}if (true) break;

case 1:
this.state = -1;
_sender = parent.__c.Sender(ba);
if (_sender!= null && parent._capturebt2.IsInitialized() && _sender==parent._capturebt2.getObject()) { 
this.state = 3;
}else {
this.state = 4;
}if (true) break;

case 3:
this.state = -1;
parent._startcapturetimer();
if (true) break;

case 4:
this.state = -1;
parent._capture_cell_values();
if (true) break;
}
}
}
}
/**
 * Countdown before a capture: capturebt2 shows "Capture in 5" … "Capture in 1", one second each,
 * then the values are captured and the label reads "Capture" again.
 */
public static class ResumableSub_captureTimerCountDown extends BA.ResumableSub {
public ResumableSub_captureTimerCountDown(b4j.example.readingsview parent) {
this.parent = parent;
}
b4j.example.readingsview parent;
int _count = 0;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// No second capture can start while the countdown runs.
parent._capture_enabled = parent.__c.False;
_count = (int) (5);
if (true) break;

case 1:
this.state = 4;
if (_count>0) { 
this.state = 3;
}if (true) break;

case 3:
parent._capturebt2.setText("Capture in "+BA.NumberToString(_count));
parent.__c.Sleep(ba,this,(int) (1000));
this.state = 6;
return;
case 6:
this.state = 1;
_count = (int) (_count-1);
if (true) break;

case 4:
this.state = -1;
parent._capturebt2.setText("Capture");
parent._capture_enabled = parent.__c.True;
parent._capture_cell_values();
if (true) break;
}
}
}
}
/**
 * Saves the value shown in each selected Bluetooth cell (the live reading of its device) and
 * returns how many were saved. The devices are frozen while the cells are read, the saved text
 * becomes each cell's original value, and the cells are then released from their devices so the
 * captured values stay on screen. The summary is recalculated afterwards.
 */
public int  _capture_cell_values() throws Exception{
int _saved = 0;
readingsview._blt_cell _c = null;
module1._bltdeviceitem _bc = null;
String _v = "";
_saved = (int) (0);
if (_blt_cur_cells.IsInitialized()==__c.False || _blt_cur_cells.getSize()==0) { 
_show_message("Capture - select the cells to capture into first.");
return _saved;
 };
{
final BA.IterableList group5 = b4xpages._mainpage()._bltdevices;
final int groupLen5 = group5.getSize()
;int index5 = 0;
;
for (; index5 < groupLen5;index5++){
_bc = (module1._bltdeviceitem)(group5.Get(index5));
_bc.freeze = __c.True;
 }
};
{
final BA.IterableList group12 = _blt_cur_cells;
final int groupLen12 = group12.getSize()
;int index12 = 0;
;
for (; index12 < groupLen12;index12++){
_c = (readingsview._blt_cell)(group12.Get(index12));
if (_c.selected) { 
_v = _c.cell.getText();
if (_v!= null && _v.trim().equals("")==false) { 
_save_cell_value(_c.cell,_v,(int) (0));
_c.origV = _v;
_saved = (int) (_saved+1);
 };
 };
 }
};
// False keeps the captured text in the cells; the devices are detached and unfrozen there.
_clear_all_blt_cell_selection(__c.False);
_show_message("Capture - "+BA.NumberToString(_saved)+" value(s) saved.");
_summary_calculate((int) (-1));
return _saved;
}
/**
 * While bleIconFlashing is set, the Bluetooth icon switches between its two glyphs every 500 ms.
 * The flag is checked before each switch, so whoever clears it sets the final glyph.
 */
public static class ResumableSub_flash_blt_icon extends BA.ResumableSub {
public ResumableSub_flash_blt_icon(b4j.example.readingsview parent) {
this.parent = parent;
}
b4j.example.readingsview parent;
boolean _lit = false;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_lit = parent.__c.False;
if (true) break;

case 1:
this.state = -1;
if (parent._bleiconflashing) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_lit = parent.__c.Not(_lit);
if (_lit) { 
parent._bluetoothiconbt.setText(BA.ObjectToString(parent.__c.Chr((int) (0xe308))));
 }else {
parent._bluetoothiconbt.setText(BA.ObjectToString(parent.__c.Chr((int) (0xe307))));
 };
parent.__c.Sleep(ba,this,(int) (500));
this.state = 4;
return;
case 4:
this.state = 1;
;
if (true) break;
}
}
}
}
/**
 * The one form of a service or characteristic UUID handed to the device adapter: no surrounding
 * spaces, lower case (the DG8 UUIDs are written in upper case, the DG1000 ones in lower case).
 */
public String  _format_uuid(String _uuid) throws Exception{
return _uuid.trim().toLowerCase();
}
/**
 * Sets the Bluetooth icon's glyph to the connection state (0xe308 while a device is connected,
 * 0xe307 otherwise; a running flash keeps setting it itself) and places the connection list
 * beside it: force expands the list, flush hides it together with a hidden icon.
 */
public String  _manage_blt_button_text(boolean _force,boolean _flush) throws Exception{
if (_bleiconflashing==__c.False) { 
if (module1._is_blt_devices_connected()) { 
_bluetoothiconbt.setText(BA.ObjectToString(__c.Chr((int) (0xe308))));
 }else {
_bluetoothiconbt.setText(BA.ObjectToString(__c.Chr((int) (0xe307))));
 };
 };
_set_connection_list_visible(_force,_flush);
return "";
}
/**
 * Opens the COM port choice for a device. rtnStr is "selectCom," followed by the comma separated
 * port names; the device rides in the block panel's tag until Run or Cancel closes the choice.
 */
public String  _show_comport_selection_model(String _rtnstr,module1._bltdeviceitem _ditem) throws Exception{
String[] _ports = null;
int _i = 0;
_ports = Regex.Split(",",_rtnstr);
_comportselectioncb._cmbbox.getItems().Clear();
// Entry 0 is the "selectCom" marker.
for (_i = 1; _i < _ports.length; _i++) {
if (_ports[_i].trim().equals("")==false) { 
_comportselectioncb._cmbbox.getItems().Add((Object)(_ports[_i].trim()));
 };
 }
if (_comportselectioncb._getsize()>0) { 
_comportselectioncb._setselectedindex((int) (0));};
_comportselectionlb.setText(__c.SmartStringFormatter("",(Object)(_get_best_name(_ditem)))+" - select the COM port");
_comportselectionblockpanel.setTag((Object)(_ditem));
_comportselectionblockpanel.setVisible(__c.True);
_comportselectionblockpanel.BringToFront();
_logbltmessage(__c.SmartStringFormatter("",(Object)(_get_best_name(_ditem)))+" - COM port selection.");
return "";
}
/**
 * The top resize strip fills the gap under _toppanel: down to _numpanel on the test pages, down
 * to _middlepanel otherwise (as the designer script places it).
 */
public String  _position_topresizepanel() throws Exception{
_topresizepanel.setTop(_toppanel.getTop()+_toppanel.getHeight());
if (_is_testpage) { 
_topresizepanel.setHeight(_numpanel.getTop()-_topresizepanel.getTop());
 }else {
_topresizepanel.setHeight(_middlepanel.getTop()-_topresizepanel.getTop());
 };
return "";
}
/**
 * Saves a value cell: the cell's tag "Vrowid" names its valueItem row. An empty value is stored as
 * "", as the value rows are created (module1._add_value_items) and as calculations counts a value
 * (non-empty text); exclude is written to the row's exclude flag (0 = the value counts).
 */
public String  _save_cell_value(B4XViewWrapper _cell,String _value,int _exclude) throws Exception{
Map _m = null;
int _vrowid = 0;
Object _v = null;
_m = new Map();
if ((_cell.getTag() instanceof java.util.Map)==__c.False) { 
return "";};
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_cell.getTag()));
_vrowid = module1._convert_integer(BA.ObjectToString(_m.Get((Object)("Vrowid"))));
if (_vrowid<=0) { 
return "";};
_v = (Object)("");
if (_value!= null && _value.trim().equals("")==false) { 
_v = (Object)(module1._convert_double(_value));};
try { 
main._sql.ExecNonQuery2("UPDATE valueItem SET value = ?, exclude = ?, last_modifiedDT = DATETIME('now','localtime') WHERE rowid = ?",__c.ArrayToList(new Object[]{_v,(Object)(_exclude),(Object)(_vrowid)}));
 } 
       catch (Exception e14) {
			ba.setLastException(e14);
module1._record_error("readingsView","save_cell_value(): "+__c.LastException(ba).getMessage());
 };
return "";
}
/**
 * A connection message: recorded in the connection log (timestamped, newest on top); a hidden
 * list is shown collapsed so the newest line can be read.
 */
public String  _show_message(String _msg) throws Exception{
_logbltmessage(_msg);
if (_connectionlistpanel.getVisible()==__c.False) { 
_set_connection_list_visible(__c.False,__c.False);};
return "";
}
/**
 * A device's progress while connecting (e.g. "DG8-123 - Searching."), shown like a message.
 */
public String  _show_status(String _msg) throws Exception{
_show_message(_msg);
return "";
}
/**
 * Back: Pre-ZFP goes to Pre-Test, Readings to Pre-ZFP, Post-ZFP to Readings.
 */
public String  _setupbackbt_clicked() throws Exception{
if (_is_testpage && _is_posttest) { 
b4xpages._mainpage()._load_middle_page("Readings");
 }else if(_is_testpage) { 
b4xpages._mainpage()._load_middle_page("Pre-Test");
 }else {
b4xpages._mainpage()._load_middle_page("Pre-ZFP");
 };
return "";
}
public String  _setupbackbt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_setupbackbt_clicked();
return "";
}
/**
 * Forward: Pre-ZFP goes to Readings, Readings to Post-ZFP, Post-ZFP to Post-Test.
 */
public String  _setupforwardbt_clicked() throws Exception{
if (_is_testpage && _is_posttest) { 
b4xpages._mainpage()._load_middle_page("Post-Test");
 }else if(_is_testpage) { 
b4xpages._mainpage()._load_middle_page("Readings");
 }else {
b4xpages._mainpage()._load_middle_page("Post-ZFP");
 };
return "";
}
public String  _setupforwardbt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_setupforwardbt_clicked();
return "";
}
/**
 * The resize timer of the error list (errorListSV_Resize): once no resize has come for 500 ms it
 * stops and the summary is rebuilt, which redraws the error list at its new size.
 */
public String  _resizetimer_tick() throws Exception{
int _elapsed = 0;
// lastResizeTime holds the time cut to an int, so the difference is taken in int arithmetic.
_elapsed = (int) (DateTime.getNow())-_lastresizetime;
if (_elapsed<500) { 
return "";};
_resizetimer.setEnabled(__c.False);
_summary_calculate((int) (-1));
return "";
}
}
