/*
 * Shows one user's equipment as a B4J custom view. It has a scrollable list of kit checkboxes
 * saved to userKit, a tab bar drawn on a canvas, a data table of equipment items for the chosen
 * item type, a calibration pop-up for fans, and per-type count labels. Setup runs in order:
 * _initialize, then _designercreateview loads the layout and prepares the canvas and dropdown,
 * then _loadpage2 builds the kit list, loads the first tab and fills the counts. Tab clicks flow
 * through _tabpanel_mouseclicked, _equipmenttabclick2 and _create_equipment_table, which ends by
 * redrawing the tab bar. All database work goes through _main._sql, scoped by _main._userid,
 * _main._companyid and _main._currentschemeid, and most failures are recorded through
 * _utilmodule._record_error instead of being thrown.
 */
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.ScrollPaneWrapper;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;

/**
 * Event subs are found by name through the BA object rather than by direct calls, so the method
 * names here must keep the lowercase, underscore-prefixed form the framework looks up.
 */
public class equipmentview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by every instance: the first instance to initialize loads the sub
     * table, and every later instance reuses it.
     */
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA object is created only once per instance, so a repeated _initialize reuses it but
        // still re-runs class_globals below.
        if (ba == null) {
            ba = new FxBA("b4j.example", "b4j.example.equipmentview", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        // Both branches end up running _class_globals, which resets every field. Anything set
        // before this point is therefore lost.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", equipmentview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

		public String  _base_resize(double _width,double _height) throws Exception{
		return "";
	}
public Common __c = null;
public String _eventname = "";
public Object _eventtarget = null;
public B4XViewWrapper _view = null;
public B4XViewWrapper.XUI _xui = null;
public B4XViewWrapper _setupbackbt = null;
public B4XViewWrapper _setupforwardbt = null;
public ScrollPaneWrapper _selectedkitssv = null;
public B4XViewWrapper.B4XFont _smallfont = null;
public B4XViewWrapper.B4XFont _largefont = null;
public B4XViewWrapper.B4XFont _iconfont = null;
/**
 * Set to 25 dip in class_globals. It is used as the height of each kit row and of each "no kits"
 * message line.
 */
public int _rowheight = 0;
public B4XViewWrapper _usernamelb = null;
public B4XViewWrapper _panel2 = null;
/**
 * The tab titles. Element 0 is the tab _loadpage2 opens first, and each title must match a case in
 * the switch of _create_equipment_table to pick an item type.
 */
public String[] _equipment_btl = null;
/**
 * One entry per tab title. This class only constructs them. Their Name, Index and Rect are read by
 * _draw_top_bar and _equipmenttabclick2 after _utilmodule._draw_top_nav_buttons has been given the
 * array.
 */
public module1._navtopbutton[] _equipment_navtopbuttons = null;
public B4XCanvas _canvas = null;
public Map _tabrects = null;
public B4XViewWrapper _tabpanel = null;
public datatable _equipmenttable = null;
public B4XViewWrapper _fancountlb = null;
public B4XViewWrapper _manometercountlb = null;
public B4XViewWrapper _thermometercountlb = null;
public B4XViewWrapper _barometercountlb = null;
public B4XViewWrapper _anemometercountlb = null;
public LabelWrapper _fancounttitlelb = null;
public LabelWrapper _manometercounttitlelb = null;
public LabelWrapper _thermometercounttitlelb = null;
public LabelWrapper _barometercounttitlelb = null;
public LabelWrapper _anemometercounttitlelb = null;
public b4xcombobox _dropdowndisplaycb = null;
public B4XViewWrapper _calibrationpanel = null;
public B4XViewWrapper _calibrationlb = null;
public datatable _calibrationtable = null;
public B4XViewWrapper _calibrationcloselb = null;
public B4XViewWrapper _calibrationblockpanel = null;
/**
 * Empty until the first _draw_top_bar call. _process_resize redraws only when this holds a name.
 */
public String _current_equipment_tab_name = "";
public JFX _jfx = null;
public Timer _resizetimer = null;
/**
 * Whole-number timestamp of the most recent resize event, compared in _resizetimer_tick to decide
 * when resizing has settled.
 */
public int _lastresizetime = 0;
public cssutils _cssutils = null;
public dateutils _dateutils = null;
public main _main = null;
public module1 _utilmodule = null;
public bltconnectionstatus _bltconnectionstatus = null;
public calculations _calculations = null;
public jopencv _jopencv = null;
public b4xcollections _b4xcollections = null;
public b4xpages _pages = null;
public dbutils _dbutils = null;
public transfermode _transfermode = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
public String  _calibrationcloselb_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
// Closes the calibration pop-up, which _equipmenttable_tableitemclicked opens by showing this
// blocking panel.
_calibrationblockpanel.setVisible(__c.False);
return "";
}
/**
 * Toggles one kit checkbox. The label's tag is the Map built by _make_tick, holding a Boolean
 * under "checked" and the kit ID under "ID". Checking adds a userKit row for this user, kit and
 * scheme, and unchecking deletes it.
 */
public String  _ck_clicked(B4XViewWrapper _b) throws Exception{
Map _m = null;
try {
if (_b.IsInitialized()==__c.False) { 
if (true) return "";};
_m = new Map();
// The wrapper wraps the tag's own map, so the Put calls below change the state stored on the label
// for its next click.
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _b.getTag());
if ((_m.Get((Object)("checked"))).equals((Object)(__c.False))) { 
// checked box glyph
_b.setText(BA.ObjectToString(__c.Chr((int) (0xf046))));
// The glyph and tag flip before the database write. If the write fails, the label still shows the
// new state and the error is only recorded.
_m.Put((Object)("checked"),(Object)(__c.True));
try {
// The query returns 't' when a matching row already exists. Inserting only on 'f' keeps repeated
// checks from adding duplicate userKit rows.
if (_utilmodule._convert_boolean(_main._sql.ExecQuerySingleResult(("SELECT CASE WHEN COUNT(*) = 0 THEN 'f' ELSE 't' END FROM userKit WHERE userID = "+__c.SmartStringFormatter("",(Object)(_main._userid))+" AND kitID = "+__c.SmartStringFormatter("",(Object)(_utilmodule._convert_integer(BA.ObjectToString(_m.Get((Object)("ID"))))))+" AND schemeID = "+__c.SmartStringFormatter("",(Object)(_main._currentschemeid))+";")))==__c.False) { 
_main._sql.ExecNonQuery("INSERT INTO userKit (userID,kitID,schemeID) VALUES ("+__c.SmartStringFormatter("",(Object)(_main._userid))+","+__c.SmartStringFormatter("",(Object)(_utilmodule._convert_integer(BA.ObjectToString(_m.Get((Object)("ID"))))))+","+__c.SmartStringFormatter("",(Object)(_main._currentschemeid))+");");
 };
 } 
       catch (Exception e27) {
			ba.setLastException(e27);
_utilmodule._record_error("equipmentView","CK_Click(1): "+__c.LastException(ba).getMessage());
 };
 }else {
// empty box glyph
_b.setText(BA.ObjectToString(__c.Chr((int) (0xf096))));
_m.Put((Object)("checked"),(Object)(__c.False));
try {
_main._sql.ExecNonQuery("DELETE FROM userKit WHERE userID = "+__c.SmartStringFormatter("",(Object)(_main._userid))+" AND kitID = "+__c.SmartStringFormatter("",(Object)(_utilmodule._convert_integer(BA.ObjectToString(_m.Get((Object)("ID"))))))+" AND schemeID = "+__c.SmartStringFormatter("",(Object)(_main._currentschemeid))+";");
 } 
       catch (Exception e34) {
			ba.setLastException(e34);
_utilmodule._record_error("equipmentView","CK_Click(2): "+__c.LastException(ba).getMessage());
 };
 };
// Runs after either branch, even when its database step failed, so the count labels always reflect
// what the database now holds.
_update_equipment_count();
 } 
       catch (Exception e38) {
			ba.setLastException(e38);
_utilmodule._record_error("equipmentView","CK_Clicked(3): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
return "";
}
/**
 * Click handler for the labels _make_tick creates with the "CK" event prefix. Sender is the
 * clicked label.
 */
public String  _ck_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception{
B4XViewWrapper _b = null;
_b = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), __c.Sender(ba));
_ck_clicked(_b);
return "";
}
/**
 * Resets every field. The tab titles depend on _main._currentschemeid, so that mode must be set
 * before the class is initialized.
 */
public String  _class_globals() throws Exception{
_eventname = "";
_eventtarget = new Object();
_view = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_setupbackbt = new B4XViewWrapper();
_setupforwardbt = new B4XViewWrapper();
_selectedkitssv = new ScrollPaneWrapper();
_setupbackbt = new B4XViewWrapper();
_smallfont = new B4XViewWrapper.B4XFont();
_smallfont = _xui.CreateDefaultFont((float) (10));
_largefont = new B4XViewWrapper.B4XFont();
_largefont = _xui.CreateDefaultFont((float) (20));
_iconfont = new B4XViewWrapper.B4XFont();
_iconfont = _xui.CreateFontAwesome((float) (28));
_rowheight = __c.DipToCurrent((int) (25));
_usernamelb = new B4XViewWrapper();
_panel2 = new B4XViewWrapper();
_equipment_btl = new String[(int) (0)];
Arrays.fill(_equipment_btl,"");
// Scheme 2 gives two tabs and any other scheme gives five. Each title must match a name in the
// switch of _create_equipment_table.
if (_main._currentschemeid==2) { 
_equipment_btl = new String[]{"Powered Flow Hoods","Vane Anemometers"};
 }else {
_equipment_btl = new String[]{"Fans","Manometers","Thermometers","Barometers","Anemometers"};
 };
_equipment_navtopbuttons = new module1._navtopbutton[_equipment_btl.length];
{
int d0 = _equipment_navtopbuttons.length;
for (int i0 = 0;i0 < d0;i0++) {
_equipment_navtopbuttons[i0] = new module1._navtopbutton();
}
}
;
_canvas = new B4XCanvas();
_tabrects = new Map();
_tabpanel = new B4XViewWrapper();
_equipmenttable = new datatable();
_fancountlb = new B4XViewWrapper();
_manometercountlb = new B4XViewWrapper();
_thermometercountlb = new B4XViewWrapper();
_barometercountlb = new B4XViewWrapper();
_anemometercountlb = new B4XViewWrapper();
_fancounttitlelb = new LabelWrapper();
_manometercounttitlelb = new LabelWrapper();
_thermometercounttitlelb = new LabelWrapper();
_barometercounttitlelb = new LabelWrapper();
_anemometercounttitlelb = new LabelWrapper();
_dropdowndisplaycb = new b4xcombobox();
_calibrationpanel = new B4XViewWrapper();
_calibrationlb = new B4XViewWrapper();
_calibrationtable = new datatable();
_calibrationcloselb = new B4XViewWrapper();
_calibrationblockpanel = new B4XViewWrapper();
_current_equipment_tab_name = "";
_jfx = new JFX();
_resizetimer = new Timer();
_lastresizetime = 0;
return "";
}
/**
 * Rebuilds the equipment table for one tab. It maps the tab name to an itemType number, builds the
 * query with per-row colours, adjusts the font and column widths to the table's current width,
 * loads the rows, and then redraws the tab bar with this tab selected.
 */
public String  _create_equipment_table(String _tabname) throws Exception{
List _columns = null;
List _widths = null;
List _aligns = null;
String _q = "";
int _field_type_int = 0;
String _date_format = "";
String _lc_d_sql = "";
String _nc_d_sql = "";
String _expired_color_sql = "";
String _row_color_sql = "";
String _sql = "";
List _row_colors = null;
float _font_size = 0f;
int _desired_cal_width = 0;
int _i = 0;
int _actual_cal_width = 0;
int _start_width = 0;
int _max_width = 0;
int _min_width = 0;
int _difference = 0;
int _j = 0;
SQL.ResultSetWrapper _rs = null;
try {
_columns = new List();
_widths = new List();
_aligns = new List();
_q = "";
_columns.Initialize2(__c.ArrayToList(new String[]{"Kit","Make","Model","Serial No.","Description","Calib. Date","Expiry Date","On"}));
// Column widths are percentages of the table width and add up to 100 (12+12+16+16+17+11+11+5). The
// adjustment further down keeps that total.
_widths.Initialize2(__c.ArrayToList(new int[]{(int) (12),(int) (12),(int) (16),(int) (16),(int) (17),(int) (11),(int) (11),(int) (5)}));
_aligns.Initialize2(__c.ArrayToList(new int[]{(int) (0),(int) (0),(int) (0),(int) (0),(int) (0),(int) (1),(int) (1),(int) (1)}));
_field_type_int = 0;
// Maps tab names to itemType numbers: Thermometers 1, Barometers 2, Anemometers 3, Manometers 4,
// Fans 5, Powered Flow Hoods 6, Vane Anemometers 7. An unmatched name leaves 0.
switch (BA.switchObjectToInt(_tabname,"Thermometers","Barometers","Anemometers","Manometers","Fans","Powered Flow Hoods","Vane Anemometers")) {
case 0: {
_field_type_int = 1;
 break; }
case 1: {
_field_type_int = 2;
 break; }
case 2: {
_field_type_int = 3;
 break; }
case 3: {
_field_type_int = 4;
 break; }
case 4: {
_field_type_int = 5;
 break; }
case 5: {
_field_type_int = 6;
 break; }
case 6: {
_field_type_int = 7;
 break; }
}
;
// Runs before the query below, which reads has_expired to colour the rows.
_utilmodule._run_equipment_expire_update();
_date_format = _utilmodule._get_sql_date_format_str();
_lc_d_sql = __c.SmartStringFormatter("",(Object)(_date_format));
_nc_d_sql = __c.SmartStringFormatter("",(Object)(_date_format));
_expired_color_sql = __c.SmartStringFormatter("",(Object)(_xui.Color_ARGB((int) (255),(int) (255),(int) (153),(int) (153))));
// fans without any range values are highlighted
if (_field_type_int==5) { 
_row_color_sql = ("Case WHEN (Select COUNT(*) FROM fanRanges fr\n\t\t\t\t\t\tleft join fanRangeValues frv on frv.fanID = fr.equipmentItemID And frv.fanRangeID = fr.fanRangeID\n\t\t \t\t\t\tWHERE fr.equipmentItemID = EI.equipmentItemID And frv.rowid Is Not Null) = 0 Then '"+__c.SmartStringFormatter("",(Object)(_xui.Color_ARGB((int) (255),(int) (255),(int) (153),(int) (153))))+"' ELSE '"+__c.SmartStringFormatter("",(Object)(_xui.Color_White))+"'\n\t\t\tEnd ");
 }else {
_row_color_sql = ("'"+__c.SmartStringFormatter("",(Object)(_xui.Color_White))+"'");
 };
// Returns rowid first, then the seven shown columns, then the On value and rowColor. On is 1 when
// the user has no userEquipmentRemoved row for the item, else 0. rowColor uses the expired colour
// when has_expired = 1, otherwise the fan or white rule. Items without a kit sort with an empty
// kit name.
_sql = ("SELECT EI.rowid, ifnull(K.kit_name,''), EI.make, EI.model, EI.serialNo, EI.desc, strftime('"+_lc_d_sql+"',EI.lastCaliDate), strftime('"+_nc_d_sql+"',EI.nextCaliDate),CASE WHEN UER.equipmentItemID IS NULL THEN 1 ELSE 0 END\n\t\t\n"+"\t\t,CASE WHEN has_expired = 1 THEN '"+_expired_color_sql+"' ELSE\n\t\t\t"+__c.SmartStringFormatter("",(Object)(_row_color_sql))+"\n"+"\t\t END as 'rowColor'\n\t\t\n"+"\t\tFROM equipmentItem EI\n"+"\t\tleft join kits K on K.kitID = EI.kitID\n"+"\t\tleft join userEquipmentRemoved UER on UER.userID = "+__c.SmartStringFormatter("",(Object)(_main._userid))+" and UER.equipmentItemID = EI.equipmentItemID\n"+"\t\tWHERE EI.companyID = "+__c.SmartStringFormatter("",(Object)(_main._companyid))+" and itemType = "+__c.SmartStringFormatter("",(Object)(_field_type_int))+"\n"+"\t\tORDER BY K.kit_name asc;");
_row_colors = new List();
_row_colors.Initialize();
_equipmenttable._iconfont = _xui.CreateFontAwesome((float) (18));
_font_size = (float) (20);
// The target date-column width is 11% of the table width, e.g. 800 px gives 88. Starting actual
// one dip above it makes the loop below run at least once.
_desired_cal_width = (int) ((_equipmenttable._tablelayout.getWidth()/(double)100)*11);
_actual_cal_width = (int) (_desired_cal_width+__c.DipToCurrent((int) (1)));
// shrink the font until a date fits into the date column
while (!(_actual_cal_width<(_desired_cal_width-_desired_cal_width/(double)10))) {
_actual_cal_width = (int) (_utilmodule._measure_string_width("99/99/9999",_xui.CreateDefaultFont(_font_size)));
_font_size = (float) (_font_size-1);
 }
;
// _font_size was decremented after the last measurement, so the applied font is one point smaller
// than the size that last measured as fitting.
_equipmenttable._cellfont = _xui.CreateDefaultFont(_font_size);
_equipmenttable._iconfont = _xui.CreateFontAwesome((float) (_font_size+5));
_i = (int) (0);
// Starts from the last width entry, the On column at 5%. That column is resized between pixel
// limits and the other columns absorb the change.
_start_width = (int) (BA.ObjectToNumber(_widths.Get(_widths.getSize()-1)));
_actual_cal_width = (int) ((_equipmenttable._tablelayout.getWidth()/(double)100)*_start_width);
_max_width = __c.DipToCurrent((int) (90));
_min_width = __c.DipToCurrent((int) (100));
// At 2000 px and one pixel per dip, 5% gives 100, which is above 90, so the share drops to 4%
// (80).
if (_actual_cal_width>_max_width) { 
while (_actual_cal_width>_max_width) {
_start_width = (int) (_start_width-1);
_actual_cal_width = (int) ((_equipmenttable._tablelayout.getWidth()/(double)100)*_start_width);
 }
;
 }else if(_actual_cal_width<_min_width) { 
// At 1000 px, 5% gives 50. The share grows through 6, 7 and 8 to 9% (90), where the loop stops,
// and the step after the loop takes it back to 8%.
while (_actual_cal_width<_max_width) {
_start_width = (int) (_start_width+1);
_actual_cal_width = (int) ((_equipmenttable._tablelayout.getWidth()/(double)100)*_start_width);
 }
;
_start_width = (int) (_start_width-1);
 };
// A positive difference means the last column shrank. That many points are then added one at a
// time to columns 0 to 4, and a negative difference removes them, so the sum stays 100. Example: 5
// to 8% gives a difference of -3, so columns 0, 1 and 2 each lose one point.
_difference = (int) (BA.ObjectToNumber(_widths.Get(_widths.getSize()-1))-_start_width);
if (_difference==0) { 
 }else {
_widths.Set((int) (_widths.getSize()-1),(Object)(_start_width));
_j = (int) (0);
// spread the difference over the first five columns
{
final int step55 = 1;
final int limit55 = (int) (__c.Abs(_difference)-1);
_i = (int) (0) ;
for (;_i <= limit55 ;_i = _i + step55 ) {
if (_difference>0) { 
_widths.Set(_j,(Object)(BA.ObjectToNumber(_widths.Get(_j))+1));
 }else {
_widths.Set(_j,(Object)(BA.ObjectToNumber(_widths.Get(_j))-1));
 };
_j = (int) (_j+1);
// Wraps after index 4, so a difference larger than five goes round the first five columns again.
if (_j>4) { 
_j = (int) (0);};
 }
};
 };
try {
_rs = new SQL.ResultSetWrapper();
_rs = _main._sql.ExecQuery(_sql);
// Loads the whole result set as page 0 and passes uninitialized Lists for the two optional list
// arguments.
_equipmenttable._loadpage((int) (0),_rs,(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) __c.Null),_columns,_widths,_aligns,(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) __c.Null));
_rs.Close();
 } 
       catch (Exception e98) {
			ba.setLastException(e98);
_utilmodule._record_error("equipmentView","create_equipment_table(1)("+__c.SmartStringFormatter("",(Object)(_tabname))+"): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
// Sits outside the inner try, so the tab bar is redrawn and the current tab recorded even when the
// query or load failed.
_draw_top_bar(_tabname);
 } 
       catch (Exception e103) {
			ba.setLastException(e103);
_utilmodule._record_error("equipmentView","create_equipment_table(): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
return "";
}
/**
 * Called when the designer creates the view. The layout must load first, because the canvas and
 * scroll pane used next are views from that layout.
 */
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props) throws Exception{
PaneWrapper.ConcretePaneWrapper _p = null;
String _sql = "";
try {
_view = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
_view.LoadLayout("middleEquipment",ba);
_tabrects.Initialize();
_canvas.Initialize(ba,_tabpanel);
_p = new PaneWrapper.ConcretePaneWrapper();
// This pane becomes the scroll pane's content. _make_tick later adds each kit row to it through
// getInnerNode.
_p.Initialize(ba,"n");
_selectedkitssv.setInnerNode(_p.getObject());
if (_main._currentschemeid==2) { 
_utilmodule._update_vent_color(_view);
 };
// The dropdown options come from literal rows with values 1 to 4, ordered by value. The user's
// stored choice is selected afterwards.
_sql = ("SELECT 'Description' AS 'text', 1 AS 'value' union select '2nd Description',2 union select 'Serial No.',3 union select 'Model',4 order by 2;");
_utilmodule._populate_dropdown(_dropdowndisplaycb,_sql,"value","text","","");
_utilmodule._select_cb_by_id(_dropdowndisplaycb,_utilmodule._convert_integer(_main._sql.ExecQuerySingleResult("SELECT equipmentDropdown FROM users WHERE userID = "+__c.SmartStringFormatter("",(Object)(_main._userid))+";")));
 } 
       catch (Exception e22) {
			ba.setLastException(e22);
_utilmodule._record_error("equipmentView","DesignerCreateView(): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
return "";
}
/**
 * Draws the tab bar with the tab named t selected. If no button's Name matches, index 0 is passed
 * and the first tab is drawn as current.
 */
public String  _draw_top_bar(String _t) throws Exception{
int _i = 0;
_i = (int) (0);
for (module1._navtopbutton _h : _equipment_navtopbuttons) {
try {
if (_h.Name!= null && _h.Name.equals(_t)) { 
_i = _h.Index;
if (true) break;
 };
 } 
       catch (Exception e5) {
			ba.setLastException(e5);
__c.LogImpl("515532043",BA.ObjectToString(__c.LastException(ba)),0);
 };
 }
// The canvas is resized to the panel on every draw, so a redraw after a window resize fills the
// new size.
_canvas.Resize(_tabpanel.getWidth(),_tabpanel.getHeight());
_utilmodule._draw_top_nav_buttons(_i,_equipment_navtopbuttons,_canvas,_equipment_btl);
_current_equipment_tab_name = _t;
return "";
}
/**
 * Saves the choice, then refreshes main._equipment_desc_field even if the save failed. That field is
 * used as the column name for the fan name in the calibration query.
 */
public String  _dropdowndisplaycb_selectedindexchanged(int _index) throws Exception{
int _v = 0;
// Converts the list position into the option's value (1 to 4) before it is stored in
// users.equipmentDropdown.
_v = _utilmodule._get_cb_id(_index,_dropdowndisplaycb);
try {
_main._sql.ExecNonQuery(("UPDATE users SET equipmentDropdown = "+__c.SmartStringFormatter("",(Object)(_v))+" WHERE userID = "+__c.SmartStringFormatter("",(Object)(_main._userid))+";"));
 } 
       catch (Exception e5) {
			ba.setLastException(e5);
_utilmodule._record_error("equipmentView","dropdownDisplayCB_SelectedIndexChanged(): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
_main._equipment_desc_field = _utilmodule._get_dropdownequipmentfield();
return "";
}
/**
 * Finds which tab was clicked by checking only the x coordinate against each button's left and
 * right edges, both exclusive. When no rectangle contains x, _i stays -1 and nothing reloads.
 */
public String  _equipmenttabclick2(float _rx,float _ry) throws Exception{
int _i = 0;
String _tn = "";
B4XCanvas.B4XRect _r = null;
int _n = 0;
try {
_i = (int) (-1);
_tn = "";
{
final int step3 = 1;
final int limit3 = (int) (_equipment_navtopbuttons.length-1);
_n = (int) (0) ;
for (;_n <= limit3 ;_n = _n + step3 ) {
_r = _equipment_navtopbuttons[_n].Rect;
if (_rx>_r.getLeft() && _rx<_r.getRight()) { 
_i = _equipment_navtopbuttons[_n].Index;
_tn = _equipment_navtopbuttons[_n].Name;
if (true) break;
 };
 }
};
if (_i>-1) { 
_create_equipment_table(_tn);
 };
 } 
       catch (Exception e21) {
			ba.setLastException(e21);
_utilmodule._record_error("equipmentView","equipmentTabClick(): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
return "";
}
/**
 * Saves one row's On toggle. Checked deletes the user's userEquipmentRemoved row and unchecked
 * inserts one, matching how _create_equipment_table computes the On column.
 */
public String  _equipmenttable_checkchanged(Map _changes) throws Exception{
int _rowid = 0;
// The table reports the equipmentItem rowid under "id", which is converted here to
// equipmentItemID. This lookup is outside any try, so its failure goes to the caller.
_rowid = _utilmodule._convert_integer(_main._sql.ExecQuerySingleResult("SELECT equipmentItemID FROM equipmentItem WHERE rowid = "+__c.SmartStringFormatter("",(Object)(_utilmodule._convert_integer(BA.ObjectToString(_changes.Get((Object)("id"))))))));
// A zero or missing ID skips both writes, but the counts below are still refreshed.
if (_rowid>0) { 
if (_utilmodule._convert_boolean(BA.ObjectToString(_changes.Get((Object)("checked"))))) { 
try {
_main._sql.ExecNonQuery(("DELETE FROM userEquipmentRemoved WHERE userID = "+__c.SmartStringFormatter("",(Object)(_main._userid))+" AND equipmentItemID = "+__c.SmartStringFormatter("",(Object)(_rowid))+";"));
 } 
       catch (Exception e6) {
			ba.setLastException(e6);
_utilmodule._record_error("equipmentView","equipmentTable_CheckChanged(1): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
 }else {
try {
_main._sql.ExecNonQuery(("INSERT INTO userEquipmentRemoved (userID,equipmentItemID) VALUES ("+__c.SmartStringFormatter("",(Object)(_main._userid))+","+__c.SmartStringFormatter("",(Object)(_rowid))+");"));
 } 
       catch (Exception e12) {
			ba.setLastException(e12);
_utilmodule._record_error("equipmentView","equipmentTable_CheckChanged(2): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
 };
 };
_update_equipment_count();
return "";
}
/**
 * Opens the calibration pop-up for a clicked row. The query only matches itemType 5 (Fans), so
 * rows of other types return no rows and the method returns before showing anything.
 */
public String  _equipmenttable_tableitemclicked(Map _changes) throws Exception{
int _rowid = 0;
String _units = "";
String _fan_name = "";
String _weight = "";
String _sql = "";
SQL.ResultSetWrapper _rs = null;
boolean _nf = false;
String _extended_sql = "";
String _extended_sql_set = "";
int _did_extended = 0;
List _headers = null;
List _widths = null;
List _aligns = null;
String _w = "";
SQL.ResultSetWrapper _rs2 = null;
try {
// Only acts on a change map that holds a "value" entry, which carries the equipmentItem rowid.
if (_changes.IsInitialized()==__c.False || _changes.ContainsKey((Object)("value"))==__c.False) { 
if (true) return "";};
_rowid = _utilmodule._convert_integer(BA.ObjectToString(_changes.Get((Object)("value"))));
if (_rowid>0) { 
try {
_fan_name = "";
_units = "";
_weight = "";
// The @extra marker is replaced below to give two query forms: one with the extended a to g
// columns and one without.
_sql = ("SELECT frv.rowid,ifnull(fr.desc,'') as 'desc'\n\t\t\t\t\t,CASE WHEN ifnull(frv.k,0.0) = 0.0 THEN '' ELSE frv.k END 'k'\n\t\t\t\t\t,CASE WHEN ifnull(frv.n,0.0) = 0.0 THEN '' ELSE frv.n END 'n'\n\t\t\t\t\t@extra\n"+"\t\t\t\t\t,ifnull(fr.volumetricWeight,'') as 'volumetricWeight'\n"+"\t\t\t\t\t,ifnull(C1.codeStr,'') as 'volumetricUnit'\t\t\t\t\n"+"\t\t\t\t\t,ifnull(frv.useExtendedValues,0) as 'useExtendedValues'\n"+"\t\t\t\t\t,ifnull(ei."+__c.SmartStringFormatter("",(Object)(_main._equipment_desc_field))+",'') as 'fanName'\n"+"\t\t\t\t\tFROM equipmentItem ei\n"+"\t\t\t\t\tleft join fanRanges fr ON fr.equipmentItemID = ei.equipmentItemID And fr.companyID = "+__c.SmartStringFormatter("",(Object)(_main._companyid))+"\n"+"\t\t\t\t\tleft join codes C1 ON C1.codeID = fr.volumetricUnitID AND C1.codeType = 47 AND C1.companyID = "+__c.SmartStringFormatter("",(Object)(_main._companyid))+"\n"+"\t\t\t\t\tleft join fanRangeValues frv ON frv.fanID = fr.equipmentItemID AND frv.fanRangeID = fr.fanRangeID AND frv.companyID = "+__c.SmartStringFormatter("",(Object)(_main._companyid))+"\n"+"\t\t\t\t\tWHERE ei.itemType = 5 And ei.rowid = "+__c.SmartStringFormatter("",(Object)(_rowid))+" and ei.companyID = "+__c.SmartStringFormatter("",(Object)(_main._companyid))+";");
_extended_sql = ("\n\t\t\t\t\t,CASE WHEN ifnull(frv.useExtendedValues,0.0) = 0.0 THEN '' ELSE frv.a END 'a'\n\t\t\t\t\t,CASE WHEN ifnull(frv.useExtendedValues,0.0) = 0.0 THEN '' ELSE frv.b END 'b'\n\t\t\t\t\t,CASE WHEN ifnull(frv.useExtendedValues,0.0) = 0.0 THEN '' ELSE frv.c END 'c'\n\t\t\t\t\t,CASE WHEN ifnull(frv.useExtendedValues,0.0) = 0.0 THEN '' ELSE frv.d END 'd'\n\t\t\t\t\t,CASE WHEN ifnull(frv.useExtendedValues,0.0) = 0.0 THEN '' ELSE frv.f END 'f'\n"+"\t\t\t\t\t,CASE WHEN ifnull(frv.useExtendedValues,0.0) = 0.0 THEN '' ELSE frv.g END 'g'\n"+"\t\t\t\t\t");
_extended_sql_set = _sql.replace("@extra",_extended_sql);
_sql = _sql.replace("@extra","");
_did_extended = (int) (0);
_rs = new SQL.ResultSetWrapper();
_rs = _main._sql.ExecQuery(_sql);
_nf = __c.True;
// The first row supplies name, unit and weight. Scanning stops at the first range that uses
// extended values, which switches the pop-up to the nine-column layout.
while (_rs.NextRow()) {
_nf = __c.False;
if ((_fan_name).equals("")) { 
_fan_name = _rs.GetString("fanName");
_units = _rs.GetString("volumetricUnit");
_weight = _rs.GetString("volumetricWeight");
 };
if (_rs.GetInt("useExtendedValues")==1) { 
_did_extended = (int) (1);
if (true) break;
 };
 }
;
_rs.Close();
// No rows means the rowid is not a fan of this company, so the pop-up stays hidden.
if (_nf==__c.True) { 
if (true) return "";};
_headers = new List();
_widths = new List();
_aligns = new List();
_calibrationblockpanel.setVisible(__c.True);
_w = "";
// The density unit is appended only when a weight is present, so an empty weight shows nothing
// after "-Weight:".
if ((_weight).equals("") == false) { 
_w = ("kg/m3");};
_calibrationlb.setText(("-Name: "+__c.SmartStringFormatter("",(Object)(_fan_name))+"          -Unit: "+__c.SmartStringFormatter("",(Object)(_units))+"         -Weight: "+__c.SmartStringFormatter("",(Object)(_weight))+__c.SmartStringFormatter("",(Object)(_w))));
// The extended layout widths add up to 100 (12 + 8×11), as do the plain ones (34+33+33).
if (_did_extended==1) { 
_sql = _extended_sql_set;
_headers.Initialize2(__c.ArrayToList(new String[]{"Range","K","n","a","b","c","d","f","g"}));
_widths.Initialize2(__c.ArrayToList(new int[]{(int) (12),(int) (11),(int) (11),(int) (11),(int) (11),(int) (11),(int) (11),(int) (11),(int) (11)}));
_aligns.Initialize2(__c.ArrayToList(new int[]{(int) (0),(int) (0),(int) (0),(int) (0),(int) (0),(int) (0),(int) (0),(int) (0),(int) (0)}));
 }else {
_sql = _sql.replace("@extra","");
_headers.Initialize2(__c.ArrayToList(new String[]{"Range","K","n"}));
_widths.Initialize2(__c.ArrayToList(new int[]{(int) (34),(int) (33),(int) (33)}));
_aligns.Initialize2(__c.ArrayToList(new int[]{(int) (1),(int) (0),(int) (0)}));
 };
_rs2 = new SQL.ResultSetWrapper();
_rs2 = _main._sql.ExecQuery(_sql);
_calibrationtable._loadpage((int) (0),_rs2,(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) __c.Null),_headers,_widths,_aligns,(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) __c.Null));
_rs2.Close();
 } 
       catch (Exception e48) {
			ba.setLastException(e48);
_utilmodule._record_error("equipmentView","equipmentTable_TableItemClicked(1): "+__c.LastException(ba).getMessage());
 };
 };
 } 
       catch (Exception e51) {
			ba.setLastException(e51);
_utilmodule._record_error("equipmentView","equipmentTable_TableItemClicked(2): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
return "";
}
/**
 * Entry point. innerInitialize resets every field through class_globals, so the event name and
 * target must be stored after it or they would be cleared.
 */
public String  _initialize(BA _ba,Object _do,String _e) throws Exception{
innerInitialize(_ba);
_eventname = _e;
_eventtarget = _do;
return "";
}
public String  _loadpage2() throws Exception{
int _y = 0;
boolean _no_kits = false;
SQL.ResultSetWrapper _rs = null;
List _not_found_message = null;
String _s = "";
LabelWrapper _lb = null;
try {
_y = __c.DipToCurrent((int) (5));
_no_kits = __c.False;
// Sizes the inner pane to the scroll pane first. It is only enlarged later when the rows overflow.
_selectedkitssv.getInnerNode().SetSize(_selectedkitssv.getWidth(),_selectedkitssv.getHeight());
_rs = new SQL.ResultSetWrapper();
// Returns one row per company kit, with selected = 1 when the user has a userKit row for that kit
// under the current scheme.
_rs = _main._sql.ExecQuery(("\n\tSELECT K.kitID, K.kit_name, CASE WHEN UK.kitID IS NOT NULL THEN 1 ELSE 0 END AS 'selected' FROM kits K\n\tleft join userKit UK on UK.userID = "+__c.SmartStringFormatter("",(Object)(_main._userid))+" AND UK.kitID = K.kitID AND UK.schemeID = "+__c.SmartStringFormatter("",(Object)(_main._currentschemeid))+"\n\t"+" WHERE K.companyID = "+__c.SmartStringFormatter("",(Object)(_main._companyid))+"\n"+"\t order by K.kit_name ASC;\n\t "));
while (_rs.NextRow()) {
_no_kits = __c.True;
// _make_tick adds the row at _y and returns the y for the next row.
_y = _make_tick(_rs,_y);
 }
;
_rs.Close();
// _no_kits is True when at least one kit was found
if (_no_kits==__c.True) { 
_rs = new SQL.ResultSetWrapper();
// Adds a pseudo-kit with ID 0 named "Unassociated", only when real kits exist. Its tick state
// comes from a userKit row with kitID 0.
_rs = _main._sql.ExecQuery(("SELECT 0 AS 'kitID', 'Unassociated' AS 'kit_name', CASE WHEN (SELECT KitID FROM userKit WHERE userID = "+__c.SmartStringFormatter("",(Object)(_main._userid))+" AND kitID = 0 AND schemeID = "+__c.SmartStringFormatter("",(Object)(_main._currentschemeid))+") IS NOT NULL THEN 1 ELSE 0 END AS 'selected';"));
while (_rs.NextRow()) {
_y = _make_tick(_rs,_y);
 }
;
_rs.Close();
// Growing the inner pane's height to the content height lets the scroll pane scroll when the rows
// do not fit.
if (_y>_selectedkitssv.getHeight()) { 
_selectedkitssv.getInnerNode().setPrefHeight(_y);
 };
 }else if(_no_kits==__c.False) { 
// With no kits, the guidance lines go onto _panel2 rather than the scroll pane, stacked 25 dip
// apart from the current _y.
_not_found_message = new List();
_not_found_message.Initialize();
_not_found_message.Add((Object)("No kits found."));
_not_found_message.Add((Object)("-Set up kits on the ATTMA portal"));
_not_found_message.Add((Object)("-Run the Sync function on this app"));
_not_found_message.Add((Object)("-Select your default kits."));
{
final BA.IterableList group35 = _not_found_message;
final int groupLen35 = group35.getSize()
;int index35 = 0;
;
for (; index35 < groupLen35;index35++){
_s = BA.ObjectToString(group35.Get(index35));
_lb = new LabelWrapper();
_lb.Initialize(ba,"");
_lb.setPrefHeight(_rowheight);
_cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_lb.getObject()))),"-fx-alignment","CENTER_LEFT");
_lb.setTextColor(_jfx.Colors.From32Bit(_xui.Color_Black));
_lb.setFont((JFX.FontWrapper)(AbsObjectWrapper.ConvertToWrapper(new JFX.FontWrapper(), (Font)(_smallfont.getObject()))));
_lb.setPrefWidth(_panel2.getWidth());
_lb.setText(_s);
_panel2.AddView(_lb.getObject(),__c.DipToCurrent((int) (5)),_y,_lb.getPrefWidth(),_rowheight);
_y = (int) (_y+__c.DipToCurrent((int) (25)));
 }
};
 };
_usernamelb.setText(_main._sql.ExecQuerySingleResult("SELECT firstname || ' ' || surname FROM users WHERE userID = "+__c.SmartStringFormatter("",(Object)(_main._userid))));
// Opens the first tab. _equipment_btl always has at least two titles after class_globals.
_create_equipment_table(_equipment_btl[(int) (0)]);
_update_equipment_count();
 } 
       catch (Exception e50) {
			ba.setLastException(e50);
_utilmodule._record_error("equipmentView","loadPage(): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
return "";
}
/**
 * Adds one checkbox label and one kit-name label at height y1 in the scroll pane and returns the y
 * for the next row. Example: a row height of 25 at one pixel per dip and y1 = 5 returns 35. On
 * failure it returns 0.
 */
public int  _make_tick(SQL.ResultSetWrapper _rs,int _y1) throws Exception{
LabelWrapper _ck = null;
Map _t = null;
PaneWrapper.ConcretePaneWrapper _p = null;
LabelWrapper _kit_name_label = null;
try {
_ck = new LabelWrapper();
_ck.Initialize(ba,"CK");
_ck.setPrefHeight(_rowheight);
_cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_ck.getObject()))),"-fx-alignment","CENTER");
_ck.setTextColor(_jfx.Colors.From32Bit(_xui.Color_Black));
_ck.setPrefWidth(__c.DipToCurrent((int) (30)));
_ck.setFont((JFX.FontWrapper)(AbsObjectWrapper.ConvertToWrapper(new JFX.FontWrapper(), (Font)(_iconfont.getObject()))));
_t = new Map();
_t.Initialize();
if (_rs.GetInt("selected")==0) { 
_t.Put((Object)("checked"),(Object)(__c.False));
// empty box glyph
_ck.setText(BA.ObjectToString(__c.Chr((int) (0xf096))));
 }else {
_t.Put((Object)("checked"),(Object)(__c.True));
// checked box glyph
_ck.setText(BA.ObjectToString(__c.Chr((int) (0xf046))));
 };
// The kit ID and checked flag on the tag are what _ck_clicked reads and updates.
_t.Put((Object)("ID"),(Object)(_rs.GetInt("kitID")));
_ck.setTag(_t.getObject());
_p = new PaneWrapper.ConcretePaneWrapper();
_p = (PaneWrapper.ConcretePaneWrapper)(AbsObjectWrapper.ConvertToWrapper(new PaneWrapper.ConcretePaneWrapper(), (Pane)(_selectedkitssv.getInnerNode().getObject())));
_p.AddNode(_ck.getObject(),__c.DipToCurrent((int) (5)),_y1,_ck.getPrefWidth(),_ck.getPrefHeight());
_kit_name_label = new LabelWrapper();
_kit_name_label.Initialize(ba,"");
_kit_name_label.setPrefHeight(_ck.getPrefHeight());
_cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper)(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_kit_name_label.getObject()))),"-fx-alignment","CENTER_LEFT");
_kit_name_label.setTextColor(_jfx.Colors.From32Bit(_xui.Color_Black));
// The checkbox was added first, so its left edge is already 5 dip here. The name label takes the
// rest of _panel2's width after the checkbox and a 10 dip margin.
_kit_name_label.setPrefWidth(_panel2.getWidth()-(_ck.getLeft()+_ck.getPrefWidth()+__c.DipToCurrent((int) (10))));
_kit_name_label.setFont((JFX.FontWrapper)(AbsObjectWrapper.ConvertToWrapper(new JFX.FontWrapper(), (Font)(_largefont.getObject()))));
_kit_name_label.setText(_rs.GetString("kit_name"));
_p.AddNode(_kit_name_label.getObject(),_ck.getLeft()+_ck.getPrefWidth()+__c.DipToCurrent((int) (3)),_y1,_kit_name_label.getPrefWidth(),_kit_name_label.getPrefHeight());
if (true) return (int) (_y1+_rowheight+__c.DipToCurrent((int) (5)));
 } 
       catch (Exception e36) {
			ba.setLastException(e36);
_utilmodule._record_error("equipmentView","make_tick(): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
return 0;
}
/**
 * Debounces resizing. Each event stamps the time and makes sure a 500 ms timer is running, and the
 * timer redraws only once no event has arrived for over a second.
 */
public String  _panel1_resize(double _width,double _height) throws Exception{
_lastresizetime = (int) (DateTime.getNow());
if (_resizetimer.IsInitialized()==__c.True) { 
if (_resizetimer.getEnabled()==__c.False) { 
_resizetimer.setEnabled(__c.True);};
 }else {
_resizetimer.Initialize(ba,"resizeTimer",(long) (500));
_resizetimer.setEnabled(__c.True);
 };
return "";
}
public String  _process_resize() throws Exception{
// Only the tab bar is redrawn after a resize. The table is not rebuilt.
if ((_current_equipment_tab_name).equals("") == false) { 
_draw_top_bar(_current_equipment_tab_name);
 };
return "";
}
public String  _resizetimer_tick() throws Exception{
// the stored time is truncated to int, so the current time is truncated the same way before comparing
if ((int) (DateTime.getNow())-_lastresizetime>1000) { 
// The timer is disabled before redrawing, so a burst of resize events causes one redraw and the
// next resize restarts the timer.
_resizetimer.setEnabled(__c.False);
_process_resize();
 };
return "";
}
public String  _setupbackbt_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
// Leaves this view by asking the main page to load its "User Settings" middle page.
b4xpages._mainpage()._load_middle_page("User Settings");
return "";
}
public String  _tabpanel_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
_equipmenttabclick2((float) (_e.getX()),(float) (_e.getY()));
return "";
}
/**
 * The counts map is keyed by the same itemType numbers the tab switch uses. Scheme 2 reuses the
 * fan and manometer labels for types 6 and 7 with new titles and hides the other three pairs. The
 * other branch sets only the five count texts.
 */
public String  _update_equipment_count() throws Exception{
Map _m = null;
_m = new Map();
_m = _utilmodule._get_users_equipment_count();
if (_main._currentschemeid==2) { 
_fancountlb.setText(BA.NumberToString(_utilmodule._convert_integer(BA.ObjectToString(_m.Get((Object)((6)))))));
_fancounttitlelb.setText(("Powered Flow Hoods:"));
_manometercountlb.setText(BA.NumberToString(_utilmodule._convert_integer(BA.ObjectToString(_m.Get((Object)((7)))))));
_manometercounttitlelb.setText(("Vane Anemometers:"));
_thermometercountlb.setVisible(__c.False);
_thermometercounttitlelb.setVisible(__c.False);
_barometercountlb.setVisible(__c.False);
_barometercounttitlelb.setVisible(__c.False);
_anemometercountlb.setVisible(__c.False);
_anemometercounttitlelb.setVisible(__c.False);
 }else {
_fancountlb.setText(BA.NumberToString(_utilmodule._convert_integer(BA.ObjectToString(_m.Get((Object)((5)))))));
_manometercountlb.setText(BA.NumberToString(_utilmodule._convert_integer(BA.ObjectToString(_m.Get((Object)((4)))))));
_thermometercountlb.setText(BA.NumberToString(_utilmodule._convert_integer(BA.ObjectToString(_m.Get((Object)((1)))))));
_barometercountlb.setText(BA.NumberToString(_utilmodule._convert_integer(BA.ObjectToString(_m.Get((Object)((2)))))));
_anemometercountlb.setText(BA.NumberToString(_utilmodule._convert_integer(BA.ObjectToString(_m.Get((Object)((3)))))));
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender for Sender lookups, then reports that no sub is dispatched here, which leaves
// the call to the framework's own lookup.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
