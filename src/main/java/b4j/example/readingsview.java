package b4j.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Page class that builds and manages the readings grid. The framework dispatches its subs by name
 * through the shared htSubs table.
 */
public class readingsview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Filled once from the first instance's class and reused by every later instance, so the sub
     * lookup by reflection runs only once.
     */
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA object is created only on the first call. Later calls keep the existing one, and
        // its htSubs is pointed at the shared table.
        if (ba == null) {
            ba = new FxBA("b4j.example", "b4j.example.readingsview", this);
        if (htSubs == null) {
        			ba.loadHtSubs(this.getClass());
        			htSubs = ba.htSubs;
        		}
    ba.htSubs = htSubs;
        }
        // In shell mode class_globals is invoked directly by reflection. Otherwise it is raised as
        // an event. Either way the fields below get their declared defaults.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", readingsview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public Common __c = null;
public String _eventname = "";
public Object _mostcurrent = null;
public B4XViewWrapper _rootpanel = null;
public B4XViewWrapper.XUI _xui = null;
public B4XViewWrapper _setupaddresslb = null;
public B4XViewWrapper _setupbackbt = null;
public B4XViewWrapper _setupforwardbt = null;
public boolean _is_posttest = false;
public boolean _is_testpage = false;
public B4XViewWrapper.B4XFont _iconfont = null;
public B4XViewWrapper.B4XFont _boldfont = null;
public B4XViewWrapper.B4XFont _fanlabelfont = null;
public int _first_section_width = 0;
public int _labeltop = 0;
public int _labelheight = 0;
public int _rowheight = 0;
public int _addcolumnwidth = 0;
public float _scalex = 0f;
public float _scaley = 0f;
public int _max_value_row_count = 0;
public int _readingtypeid = 0;
public boolean _issorted = false;
public LabelWrapper _last_rows_fan = null;
public int _lastrowsindex = 0;
public B4XViewWrapper _scrollview1 = null;
public B4XViewWrapper _scrollview2 = null;
public B4XViewWrapper _scrollview3 = null;
public B4XViewWrapper _errorlistsv = null;
public B4XViewWrapper _gridsvcontrol = null;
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
public List _pendingcelllist = null;
public List _bplabels = null;
public b4xorderedmap _cellordermap = null;
public B4XViewWrapper _toppanel = null;
public boolean _is_multi_fan = false;
public int _cell_type = 0;
public B4XViewWrapper _cur_cell = null;
public boolean _cur_cell_allselect = false;
public int _customcell_border_color = 0;
public int _customcell_selected_color = 0;
public int _penv_color_normal = 0;
public int _penv_color_warning = 0;
public List _columns = null;
public B4XViewWrapper _cellpanel = null;
public int _cellheight = 0;
public int _cellindex = 0;
public B4XViewWrapper _cellcontent = null;
public Timer _playtimer = null;
public int _numpad_bg_color = 0;
public int _numpad_panel_bg_color = 0;
public int _numpad_text_color = 0;
public int _numpad_border_color = 0;
public B4XViewWrapper _summarylabelpanel = null;
public boolean _use_bluetooth = false;
public B4XViewWrapper _bluetoothiconbt = null;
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
public List _blt_cur_cells = null;
public boolean _blt_put_old_values_back = false;
public int _blt_log_item_height = 0;
public B4XViewWrapper.B4XFont _blt_log_font = null;
public boolean _bleiconflashing = false;
public boolean _use_external_keyboard = false;
public TextInputControlWrapper.TextFieldWrapper _keyboardtxt = null;
public LabelWrapper _label2 = null;
public String _current_page_name = "";
public int _pageindex = 0;
public String _focused_scroll = "";
public Timer _resizetimer = null;
public int _lastresizetime = 0;
public boolean _on_load = false;
public B4XViewWrapper _imperiallabelpanel = null;
public B4XViewWrapper _metriclabelpanel = null;
public boolean _on_blt_connection_process = false;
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
public double _topresize_new_percentageh = 0;
public boolean _on_div_move = false;
public B4XViewWrapper _middleresizepanel = null;
public double _middleresize_orig_y = 0;
public double _middleresize_orig_panelh = 0;
public double _bottomresize_orig_panelh = 0;
public double _max_bottompanel_top = 0;
public B4XViewWrapper _comportselectionblockpanel = null;
public LabelWrapper _comportselectionlb = null;
public b4xcombobox _comportselectioncb = null;
public B4XViewWrapper _comportselectioncancelbt = null;
public B4XViewWrapper _comportselectionrunbt = null;
public int _compartment_count = 0;
public B4XViewWrapper[] _sv2_sections = null;
public cssutils _cssutils = null;
public dateutils _dateutils = null;
public main _main = null;
public module1 _module1 = null;
public bltconnectionstatus _cv_controller = null;
public calculations _calculations = null;
public jopencv _cv = null;
public b4xcollections _b4xcollections = null;
public b4xpages _b4xpages = null;
public dbutils _dbutils = null;
public transfermode _transfermode = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
public String  _add_column() throws Exception{
 //BA.debugLine="Sub add_column";
 //BA.debugLine="setupPage2(True, 0)";
_setuppage2(Common.True,(int) (0));
 //BA.debugLine="End Sub";
return "";
}
/**
 * Lays out one fan's value cells left to right and returns the x position after the last cell. If
 * the reading has fewer stored values than max_value_row_count, the row is padded with cells for
 * generated row ids so that every fan's row lines up.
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
_rs = main._sqldatabase.ExecQuery("\n"+"\tSELECT rowid, value\n"+"\t\tFROM valueItem WHERE readingID = "+Common.SmartStringFormatter("",(Object)(_readingid))+"");
// Each cell is followed by a 5 dip gap. ct numbers the cells from 1 in query order.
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
_missingids = module1._generaterowids(_readingid,_missingcount,"");
// Only ids that exist in valueItem come back. Fewer rows than missingCount means fewer padding
// cells.
_missingrs = main._sqldatabase.ExecQuery("\n"+"\tSELECT rowid, value\n"+"\t\tFROM valueItem WHERE rowid IN ("+Common.SmartStringFormatter("",(Object)(module1._joinlist(_missingids,",")))+");");
while (_missingrs.NextRow()) {
 //BA.debugLine="ct = ct + 1";
_ct = (int) (_ct+1);
_x_pos = (int) (_addvaluecell(_fan,_missingrs,_x_pos,_labeltop,_ct,_readingname)+Common.DipToCurrent(5));
 }
_missingrs.Close();
 //BA.debugLine="max_value_row_count = ct";
_max_value_row_count = _ct;
 };
 //BA.debugLine="Return x_pos";
return _x_pos;
}
/**
 * Mouse click handler for the node whose event name is addColumn. It adds a column by calling
 * add_column.
 */
public String  _addcolumn_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
 //BA.debugLine="Private Sub addColumn_MouseClicked (e As MouseEven";
 //BA.debugLine="add_column";
_add_column();
 //BA.debugLine="End Sub";
return "";
}
}
