/*
 * Builds a scrollable table from either a list of row lists or a SQL result set: _loadpage draws a
 * header strip of labels on _headerp and adds one row panel per record to the list view _clvp,
 * each panel built by _createdatarow2. Column widths are percentages of the header width and are
 * recorded, so _process_resize can lay out header and rows again after _base_resize reports a new
 * size and the resize timer settles. Each row cell holds text, a thumbnail image, a checkbox glyph
 * or clickable function icons, chosen by the column's heading text. Clicks are turned into events
 * on the target and prefix given to _initialize, which also sets up the fields the other methods
 * use.
 */
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.ScrollPaneWrapper;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.util.HashMap;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;

public class datatable extends B4AClass.ImplB4AClass implements BA.SubDelegator {

    /**
     * Sub lookup table shared by every instance; the first instance to initialize fills it, and
     * each later FxBA is handed the same table.
     */
    public static HashMap<String, Method> htSubs;
	public Common __c = null;
	public String _event_prefix = "";
	public Object _event_target = null;
	public B4XViewWrapper _tablelayout = null;
	public B4XViewWrapper.XUI _xui = null;
	public B4XViewWrapper _headerp = null;
	public customlistview _clvp = null;
	/**
	 * Row height in pixels; starts at 30dip, but _loadpage raises it to at least 40dip before any
	 * rows are built.
	 */
	public float _rowheight = 0f;
	public B4XViewWrapper.B4XFont _headerfont = null;
	public B4XViewWrapper.B4XFont _cellfont = null;
	public B4XViewWrapper.B4XFont _iconfont = null;
	public JFX _jfx = null;
	/**
	 * Column widths as percentages of the header width (a value of 10 on an 800-pixel header gives
	 * 80 pixels), kept by _loadpage so _process_resize can recompute pixel widths later.
	 */
	public List _recorded_widths = null;
	/**
	 * Headings kept alongside the widths; _process_resize matches them by position to decide how
	 * each row cell's content is laid out again.
	 */
	public List _recorded_headers = null;
	public Timer _resizetimer = null;
	/**
	 * Time in milliseconds of the latest _base_resize call, cast to int; the timer tick measures
	 * the quiet period against it.
	 */
	public int _lastresizetime = 0;
	public B4XViewWrapper _setupp = null;
	/**
	 * Mode passed to _loadpage; only mode 1 yields column definitions in _getcolumndefinitions.
	 */
	public int _tablemode = 0;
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
    // Events raised on the event target:
    // _TableItemClicked(data As Map) with keys "index" and "value"
    // _CheckChanged(cellData As Map)
    // _FunctionIcon<event>(value As String)
    // _Preview(rowID As Int)

    private void innerInitialize(BA _ba) throws Exception {
        // The FxBA is created only once per instance, so running initialization again keeps the
        // existing one.
        if (this.ba == null) {
            this.ba = new FxBA("b4j.example", "b4j.example.datatable", this);
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
            this.ba.htSubs = htSubs;
        }
        // Class globals are reset here, by reflection in shell mode or through the event mechanism
        // otherwise, so every field is back at its default before _initialize stores the event
        // target.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", datatable.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Debounces resizing: each call only stamps the time and makes sure a 500 ms timer is running;
     * the layout work waits until _resizetimer_tick sees a second with no further resize calls.
     */
    public String  _base_resize(double _width,double _heigth) throws Exception{
_lastresizetime = (int) (DateTime.getNow());
if (_resizetimer.IsInitialized()) { 
if (_resizetimer.getEnabled()==__c.False) { 
_resizetimer.setEnabled(__c.True);
 }
 }else {
// The timer is created on the first resize, with the event name resizeTimer so its ticks reach
// _resizetimer_tick.
_resizetimer.Initialize(ba,"resizeTimer",(long) (500));
_resizetimer.setEnabled(__c.True);
 };
return "";
}
/**
 * Toggles a checkbox cell: reads the current state from the cell-data map in the label's tag,
 * flips the checked entry and the glyph together, then passes the updated map to the target's
 * _CheckChanged handler if one exists.
 */
public String  _checkbox_clicked(LabelWrapper _checkbox) throws Exception{
Map _celldata = null;
boolean _chk = false;
// the tag holds a live link to the row's cell data
_celldata = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _checkbox.getTag());
// The stored value is the boolean put there by _createdatarow2 or by an earlier click, converted
// through its string form.
_chk = module1._convert_boolean(BA.ObjectToString(_celldata.Get((Object)("checked"))));
if (_chk) { 
_celldata.Put((Object)("checked"),(Object)(__c.False));
_checkbox.setText(BA.ObjectToString(__c.Chr((int) (0xf096))));
 }else {
_celldata.Put((Object)("checked"),(Object)(__c.True));
_checkbox.setText(BA.ObjectToString(__c.Chr((int) (0xf046))));
 };
// The event is optional; without a handler the toggle still updates the map that _get_selected_ids
// reads later.
if (__c.SubExists(ba,_event_target,_event_prefix+"_CheckChanged")) { 
__c.CallSubNew2(ba,_event_target,_event_prefix+"_CheckChanged",(Object)(_celldata));
 };
return "";
}
/**
 * Recovers the clicked label from the sender, toggles it, then consumes the event so the click
 * does not bubble up to the row beneath.
 */
public String  _checkbox_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception{
LabelWrapper _mylabel = null;
_mylabel = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(__c.Sender(ba)));
_checkbox_clicked(_mylabel);
_event.Consume();
return "";
}
/**
 * Resets every field to its default; innerInitialize runs it, which is why _initialize sets the
 * event prefix and target only afterwards.
 */
public String  _class_globals() throws Exception{
_event_prefix = "";
_event_target = new Object();
_tablelayout = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_headerp = new B4XViewWrapper();
_clvp = new customlistview();
_rowheight = (float) (__c.DipToCurrent((int) (30)));
_headerfont = new B4XViewWrapper.B4XFont();
_cellfont = new B4XViewWrapper.B4XFont();
_iconfont = new B4XViewWrapper.B4XFont();
_headerfont = _xui.CreateDefaultFont((float) (14));
_cellfont = _xui.CreateDefaultFont((float) (14));
// Header and cell text use the default font at size 14, icons a FontAwesome font at 14; icon and
// checkbox slots are sized at 1.5 times this, so 21 at size 14.
_iconfont = _xui.CreateFontAwesome((float) (14));
_jfx = new JFX();
_recorded_widths = new List();
_recorded_headers = new List();
_resizetimer = new Timer();
_lastresizetime = (int) (0);
_setupp = new B4XViewWrapper();
_tablemode = (int) (0);
return "";
}
/**
 * Wraps a list click into a map with the row position and the value stored with that row, which
 * _loadpage sets to the row id, then raises _TableItemClicked; an exception from the handler is
 * recorded through module1._record_error instead of propagating.
 */
public String  _clvp_itemclick(int _index,Object _value) throws Exception{
Map _data = null;
_data = new Map();
_data.Initialize();
_data.Put((Object)("index"),(Object)(_index));
_data.Put((Object)("value"),_value);
try { 
if (__c.SubExists(ba,_event_target,_event_prefix+"_TableItemClicked")) { 
__c.CallSubNew2(ba,_event_target,_event_prefix+"_TableItemClicked",(Object)(_data));
 };
 } 
       catch (Exception e8) {
			ba.setLastException(e8);
module1._record_error("dataTable","clvP_ItemClick(): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
return "";
}
/**
 * Builds one row panel of width _maxwidth and height _rowheight, tagged with the row id. Data
 * comes from _row when that list is initialized, otherwise from the current row of _rs. Each
 * heading produces one cell panel of width column width times _unitwidth, followed by a 1dip black
 * separator except after the last column.
 */
public B4XViewWrapper  _createdatarow2(SQL.ResultSetWrapper _rs,List _row,List _headers,List _columnwidths,List _columnalignment,int _rowcolor,float _unitwidth,float _maxwidth,List _functions) throws Exception{
int _rid = 0;
B4XViewWrapper _p = null;
float _x = 0f;
float _w = 0f;
int _has = 0;
List _columnnames = null;
B4XViewWrapper _cellp = null;
// A list row's id is its first entry; a result-set row's id is its first column.
if (_row!= null && _row.IsInitialized()) { 
_rid = module1._convert_integer(BA.ObjectToString(_row.Get((int) (0))));}
else {
_rid = _rs.GetInt2((int) (0));};
_p = _xui.CreatePanel(ba,"");
_p.setWidth(_maxwidth);
_p.setHeight(_rowheight);
_p.setTag((Object)(_rid));
// list rows carry the row id in their first entry, so their cell values start at index 1
_has = (int) (1);
_columnnames = new List();
_columnnames.Initialize();
// Result-set column names are collected only to test for an optional rowColor column; list rows
// leave the list empty, so they always take the alternating _rowcolor. _has drops to 0 here, so
// alignment is read at the column's own position while values still come from result-set column
// xx+1.
if (_rs!= null && _rs.IsInitialized()) { 
for (int _ci = 0; _ci <= _rs.getColumnCount()-1; _ci++) {
_columnnames.Add((Object)(_rs.GetColumnName(_ci)));
}
_has = (int) (0);
 };
_x = 0f;
{
final int limit35 = (int) (_headers.getSize()-1);
for (int _xx = 0;_xx <= limit35 ;_xx++ ) {
_cellp = _xui.CreatePanel(ba,"");
// Example: a width entry of 27 with a _unitwidth of 8 gives a 216-pixel cell.
_w = (float) (BA.ObjectToNumber(_columnwidths.Get(_xx))*_unitwidth);
_cellp.setWidth(_w);
_cellp.setHeight(_rowheight);
// A rowColor column in the result set overrides the alternating background for every cell of the
// row.
if (_columnnames.IndexOf((Object)("rowColor"))>-1) { 
_cellp.setColor(_rs.GetInt("rowColor"));
 }else {
_cellp.setColor(_rowcolor);
 };
// Java precedence groups this as (neither Functions nor Open) or no function list or an empty one,
// so a Functions or Open column without function entries falls through to the ordinary cell types
// below.
if (!_headers.Get(_xx).equals((Object)("Functions")) && !_headers.Get(_xx).equals((Object)("Open")) || _functions== null || _functions.getSize()<=0) { 
if (_headers.Get(_xx).equals((Object)("Preview"))) { 
B4XViewWrapper.B4XBitmapWrapper _bmp = new B4XViewWrapper.B4XBitmapWrapper();
try { 
// Thumbnails are looked up as <row id>_tn.png in the iad folder under main._file_loc, using the
// rowid column for result-set rows, and loaded resized to fit 133 by 100; a missing file leaves
// _bmp uninitialized.
String _dir = File.Combine(main._file_loc,"iad");
String _filename = BA.NumberToString((_row!= null && _row.IsInitialized()) ? _rid : _rs.GetInt("rowid"))+"_tn.png";
if (File.Exists(_dir,_filename)) { 
_bmp = _xui.LoadBitmapResize(_dir,_filename,(int) (133),(int) (100),__c.True);
 };
 } 
       catch (Exception e1) {
			ba.setLastException(e1);
module1._record_error("dataTable","createDataRow(Preview)(1): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
ImageViewWrapper _o = new ImageViewWrapper();
_o.Initialize(ba,"preview");
_o.setTag((Object)(_rid));
// The image is 4dip shorter than the row and placed 2dip from the top, so it sits vertically
// centered.
_o.setHeight(_rowheight-__c.DipToCurrent((int) (4)));
if (_bmp.IsInitialized()) { 
try { 
// The width applies the bitmap's width-to-height ratio to the row height; without a bitmap a fixed
// 1.4 ratio reserves the slot.
_o.setWidth(_rowheight*(_bmp.getWidth()/_bmp.getHeight()));
_o.SetImage(_bmp.getObject());
 } 
       catch (Exception e2) {
			ba.setLastException(e2);
module1._record_error("dataTable","createDataRow(Preview)(2): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
 }else {
_o.setWidth(_rowheight*1.4);
 };
// Centered horizontally within the cell.
_cellp.AddView(_o.getObject(),(_cellp.getWidth()-_o.getWidth())/(double)2,__c.DipToCurrent((int) (2)),_o.getWidth(),_o.getHeight());
 }else if(!_headers.Get(_xx).equals((Object)("Select")) && !_headers.Get(_xx).equals((Object)("Active")) && !_headers.Get(_xx).equals((Object)("On"))) { 
LabelWrapper _l = new LabelWrapper();
_l.Initialize(ba,"columnCell");
B4XViewWrapper _me = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _l.getObject());
// The label is 10dip narrower than the cell and placed 5dip in, leaving equal padding on both
// sides; _process_resize keeps this by subtracting twice the left offset.
_me.setWidth(_cellp.getWidth()-__c.DipToCurrent((int) (10)));
_me.setHeight(_rowheight);
String _alignment = "LEFT";
// Alignment code 1 gives CENTER, 2 gives RIGHT and anything else LEFT, read at xx+_has; text is
// always vertically centered.
switch (BA.switchObjectToInt(_columnalignment.Get(_xx+_has),1,2)) {
case 0: {
_alignment = "CENTER";
break; }
case 1: {
_alignment = "RIGHT";
break; }
default: {
break; }
}
;
_me.SetTextAlignment("CENTER",_alignment);
_me.setTextColor(_xui.Color_Black);
_me.setFont(_cellfont);
// List rows skip the id entry through _has; result-set values come from column xx+1, since column
// 0 holds the id.
if (_row!= null && _row.IsInitialized()) { 
_me.setText(BA.ObjectToString(_row.Get(_xx+_has)));
 }else {
_me.setText(_rs.GetString2(_xx+1));
 };
_cellp.AddView((Node)(_me.getObject()),__c.DipToCurrent((int) (5)),0.0,_me.getWidth(),_rowheight);
 }else {
// Select, Active and On columns show a clickable checkbox glyph whose tag is a cell-data map
// holding the row id as a string, the 1-based column position, the item type and, for list rows,
// the row list itself.
LabelWrapper _l = new LabelWrapper();
_l.Initialize(ba,"checkbox");
B4XViewWrapper _me = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _l.getObject());
String _itemid = BA.NumberToString(_rid);
_me.setTextColor(_xui.Color_Black);
_me.setFont(_iconfont);
_me.SetTextAlignment("CENTER","LEFT");
int _chk = 0;
if (_row!= null && _row.IsInitialized()) { 
_chk = module1._convert_integer(BA.ObjectToString(_row.Get(_xx+_has)));
 }else {
_chk = _rs.GetInt2(_xx+1);
 };
Map _celldata = new Map();
_celldata.Initialize();
_celldata.Put((Object)("id"),(Object)(_itemid));
_celldata.Put((Object)("line"),(Object)(_xx+1));
_celldata.Put((Object)("itemType"),(Object)("checkbox"));
if (_row!= null && _row.IsInitialized()) { 
_celldata.Put((Object)("list1"),_row.getObject());
 };
// The map is placed in the tag before its checked entry is set; this works because the tag holds
// the same map object that is filled in below.
_me.setTag(_celldata.getObject());
// -1 hides the checkbox, 0 is unchecked, anything else is checked
if (_chk==-1) { 
_me.setVisible(__c.False);
 }else if(_chk==0) { 
_chk = 0xf096;
_celldata.Put((Object)("checked"),(Object)(__c.False));
 }else {
_chk = 0xf046;
_celldata.Put((Object)("checked"),(Object)(__c.True));
 };
_me.setText(BA.ObjectToString(__c.Chr(_chk)));
// The glyph slot is 1.5 times the icon font size and is centered in the cell.
int _size = (int) (_iconfont.getSize()*1.5);
_cellp.AddView((Node)(_me.getObject()),(_cellp.getWidth()-_size)/(double)2,0.0,_size,_rowheight);
 };
 }else {
// Function columns get one label per function entry. Each entry is a map read for event,
// idColumnIndex, text and fontType, and optionally textColor, greaterThanZeroTextColor with
// greaterThanZeroColumn, and toolTip.
LabelWrapper[] _iconlabel = new LabelWrapper[_functions.getSize()];
{
int d0 = _iconlabel.length;
for (int i0 = 0;i0 < d0;i0++) {
_iconlabel[i0] = new LabelWrapper();
}
}
;
int _iconcellwidth = (int) (0);
{
final int limit56 = (int) (_functions.getSize()-1);
for (int _fi = 0;_fi <= limit56 ;_fi++ ) {
Map _functionentry = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_functions.Get(_fi)));
LabelWrapper _l = new LabelWrapper();
_l.Initialize(ba,"functionIcon");
B4XViewWrapper _tablelabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _l.getObject());
if (_row!= null && _row.IsInitialized()) { 
// The tag is <event>_<id>, with the id taken from the row at idColumnIndex; _functionicon_clicked
// splits it again.
_tablelabel.setTag((Object)(BA.ObjectToString(_functionentry.Get((Object)("event")))+"_"+BA.ObjectToString(_row.Get((int)(BA.ObjectToNumber(_functionentry.Get((Object)("idColumnIndex"))))))));
 }else {
_tablelabel.setTag((Object)(BA.ObjectToString(_functionentry.Get((Object)("event")))+"_"+BA.NumberToString(_rs.GetInt2((int)(BA.ObjectToNumber(_functionentry.Get((Object)("idColumnIndex"))))))));
 };
_tablelabel.setTextColor(_xui.Color_Black);
if (_functionentry.ContainsKey((Object)("textColor"))) { 
_tablelabel.setTextColor((int) (BA.ObjectToNumber(_functionentry.Get((Object)("textColor")))));};
// The alternate colour applies when the named column's value is above zero; for list rows that
// column is an index, for result-set rows a column name.
if (_functionentry.ContainsKey((Object)("greaterThanZeroTextColor")) && _functionentry.ContainsKey((Object)("greaterThanZeroColumn"))) { 
if (_row!= null && _row.IsInitialized()) { 
if (BA.ObjectToNumber(_row.Get((int) (BA.ObjectToNumber(_functionentry.Get((Object)("greaterThanZeroColumn"))))))>0) { 
_tablelabel.setTextColor((int) (BA.ObjectToNumber(_functionentry.Get((Object)("greaterThanZeroTextColor")))));};
 }else if (_rs.GetInt(BA.ObjectToString(_functionentry.Get((Object)("greaterThanZeroColumn"))))>0) { 
_tablelabel.setTextColor((int) (BA.ObjectToNumber(_functionentry.Get((Object)("greaterThanZeroTextColor")))));
 };
 };
int _iconsize = (int) (_iconfont.getSize()*1.5);
// fa entries hold a numeric code point drawn with the icon font and may carry a tooltip; other
// entries show their text in the cell font.
if ((_functionentry.Get((Object)("fontType"))).equals((Object)("fa"))) { 
_tablelabel.setFont(_iconfont);
int _icon = (int) (BA.ObjectToNumber(_functionentry.Get((Object)("text"))));
_tablelabel.setText(BA.ObjectToString(__c.Chr(_icon)));
_tablelabel.SetTextAlignment("CENTER","CENTER");
if (_functionentry.ContainsKey((Object)("toolTip"))) { 
NodeWrapper.ConcreteNodeWrapper _nd = (NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_tablelabel.getObject()));
String _tooltip = BA.ObjectToString(_functionentry.Get((Object)("toolTip")));
module1._add_tooltip(_nd,_tooltip,__c.True);
 };
 }else {
_tablelabel.setFont(_cellfont);
_tablelabel.setText(BA.ObjectToString(_functionentry.Get((Object)("text"))));
 };
// Each icon claims 1.5 times the icon font size, summed into _iconcellwidth for the spacing below.
_tablelabel.setWidth(_iconsize);
_iconcellwidth = (int) (_iconcellwidth+_iconsize);
_iconlabel[_fi] = _l;
 }
};
// spread the icons evenly over the remaining cell width
float _space = (float) ((_w-_iconcellwidth));
int _xpad = (int) (0);
float _xi = 0f;
// One icon is centered; several get equal gaps before, between and after them. Example: a
// 100-pixel cell with two 21-pixel icons leaves 58, so the gap is 19 and the icons start at 19 and
// 59.
if (_functions.getSize()==1) { 
_xi = (float) (_space/(double)2);
 }else {
_xpad = (int) (_space/(double)(_functions.getSize()+1));
_xi = _xpad;
 };
{
final int limit78 = (int) (_functions.getSize()-1);
for (int _fi = 0;_fi <= limit78 ;_fi++ ) {
_cellp.AddView(_iconlabel[_fi].getObject(),_xi,0.0,_iconlabel[_fi].getWidth(),_rowheight);
_xi = (float) (_xi+(_iconlabel[_fi].getWidth()+_xpad));
 }
};
 };
_p.AddView((Node)(_cellp.getObject()),_x,0.0,_w,_rowheight);
_x = (float) (_x+_w);
if (_xx<_headers.getSize()-1) { 
B4XViewWrapper _p2 = _xui.CreatePanel(ba,"");
_p2.setWidth(__c.DipToCurrent((int) (1)));
_p2.setColor(_xui.Color_Black);
// The separator straddles the column boundary by half its width, and the next cell starts half a
// pixel further on.
_p.AddView((Node)(_p2.getObject()),_x-0.5,0.0,__c.DipToCurrent((int) (1)),_rowheight);
_x = (float) (_x+0.5);
 };
 }
};
return _p;
}
/**
 * Keeps the designer's base view; _loadpage loads the table layout into it.
 */
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props) throws Exception{
_tablelayout = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
return "";
}
/**
 * Splits the icon's tag at its first underscore into an event name and an id, then raises
 * <prefix>_FunctionIcon<event> with the id string; a tag Open_42 raises _FunctionIconOpen with
 * "42". An empty tag raises nothing, and a non-empty tag must contain an underscore.
 */
public String  _functionicon_clicked(LabelWrapper _functionicon) throws Exception{
String _data = "";
String _entity = "";
String _id = "";
// the tag has the form <event>_<id>
_data = BA.ObjectToString(_functionicon.getTag());
if (_data.length()>0) { 
_entity = _data.substring((int) (0),_data.indexOf("_"));
_id = _data.substring((int) (_data.indexOf("_")+1));
if (__c.SubExists(ba,_event_target,_event_prefix+"_FunctionIcon"+_entity)) { 
__c.CallSubNew2(ba,_event_target,_event_prefix+"_FunctionIcon"+_entity,(Object)(_id));
 };
 };
return "";
}
/**
 * Recovers the clicked label from the sender and consumes the event so the click stops at the
 * icon.
 */
public String  _functionicon_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception{
LabelWrapper _mylabel = null;
_mylabel = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(__c.Sender(ba)));
_functionicon_clicked(_mylabel);
_event.Consume();
return "";
}
/**
 * Collects, row by row, the cell-data map of the first checked checkbox in each row panel, so the
 * result holds maps with id, line, itemType, checked and possibly list1 rather than bare ids.
 */
public List  _get_selected_ids() throws Exception{
Map _celldata = null;
List _rv = null;
B4XViewWrapper _rowpanel = null;
BA.IterableList group1;
int groupLen1;
B4XViewWrapper _cell = null;
_rv = new List();
_rv.Initialize();
{
final int limit5 = (int) (_clvp._getsize()-1);
for (int _i = 0;_i <= limit5 ;_i++ ) {
_rowpanel = _clvp._getpanel(_i);
group1 = _rowpanel.GetAllViewsRecursive();
groupLen1 = group1.getSize();
for (int index1 = 0; index1 < groupLen1;index1++){
_cell = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), group1.Get(index1));
// Tags of other kinds, such as the Integer row ids and the String function tags, fail the
// instanceof test below.
if (_cell != null && _cell.getTag() != null) { 
try { 
if (_cell.getTag() instanceof java.util.Map) { 
_celldata = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_cell.getTag()));
// A map lacking itemType or checked, such as a hidden checkbox's, makes equals throw; the catch
// below skips that view.
if (_celldata.IsInitialized() && _celldata.getSize()>0 && _celldata.Get((Object)("itemType")).equals((Object)("checkbox"))) { 
if (_celldata.Get((Object)("checked")).equals((Object)(__c.True))) { 
_rv.Add(_celldata.getObject());
// only one checkbox per row is needed
break;
 };
 };
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
 };
 };
 }
 }
};
return _rv;
}
/**
 * Only mode 1 has definitions; modes 2 and 3 and any other mode give null, which _showsetup treats
 * as nothing to show.
 */
public List  _getcolumndefinitions(boolean _resetdefaults) throws Exception{
switch (_tablemode) {
case 1: {
return _buildcolumndetails(_resetdefaults);
 }
case 2: 
case 3: {
break; }
default: {
return null; }
}
;
return null;
}
/**
 * Returns eight fixed column definitions whose widths, 5, 27, 27, 10, 7, 8, 8 and 8, add up to
 * 100, matching the percentage widths used for layout; Select and Open are the compulsory special
 * columns.
 */
public List  _buildcolumndetails(boolean _resetdefaults) throws Exception{
List _rv = null;
datatable._columndetail _d = null;
_rv = new List();
_rv.Initialize();
_d = new datatable._columndetail();
_d.Initialize();
_d.colText = "Select";
_d.colField = "select";
_d.compulsary = __c.True;
_d.align = 2;
_d.width = 5;
_d.dataType = "special";
_d.toolTip = "Used to select the row to delete it";
_rv.Add(_d);
_d = new datatable._columndetail();
_d.Initialize();
_d.colText = "Project Name";
_d.colField = "site_reference";
_d.compulsary = __c.False;
_d.align = 2;
_d.width = (double) (27);
_d.dataType = "str";
_d.toolTip = "The Project Reference";
_rv.Add(_d);
_d = new datatable._columndetail();
_d.Initialize();
_d.colText = "Plot Name";
_d.colField = "buildingDesc";
_d.compulsary = __c.False;
_d.align = 2;
_d.width = (double) (27);
_d.dataType = "str";
_d.toolTip = "The Plot Reference";
_rv.Add(_d);
_d = new datatable._columndetail();
_d.Initialize();
_d.colText = "Date";
_d.colField = "date";
_d.compulsary = __c.False;
_d.align = 2;
_d.width = (double) (10);
_d.dataType = "date";
_d.toolTip = "";
_rv.Add(_d);
_d = new datatable._columndetail();
_d.Initialize();
_d.colText = "Type";
_d.colField = "rowType";
_d.compulsary = __c.False;
_d.align = 2;
_d.width = (double) (7);
_d.dataType = "str";
_d.toolTip = "Is row a Project, Plot or a Visit";
_rv.Add(_d);
_d = new datatable._columndetail();
_d.Initialize();
_d.colText = "ID";
_d.colField = "displayID";
_d.compulsary = __c.False;
_d.align = 2;
_d.width = (double) (8);
_d.dataType = "int";
_d.toolTip = "The ID of the row's data";
_rv.Add(_d);
_d = new datatable._columndetail();
_d.Initialize();
_d.colText = "Location";
_d.colField = "storageLocation";
_d.compulsary = __c.False;
_d.align = 2;
_d.width = (double) (8);
_d.dataType = "str";
_d.toolTip = "Is the Plot currently on the device or on the portal";
_rv.Add(_d);
_d = new datatable._columndetail();
_d.Initialize();
_d.colText = "Open";
_d.colField = "open";
_d.compulsary = __c.True;
_d.align = 2;
_d.width = (double) (8);
_d.dataType = "special";
_d.toolTip = "Click to open/start the Test for this row";
_rv.Add(_d);
return _rv;
}
/**
 * innerInitialize resets the globals through class_globals, so the event prefix and target must be
 * stored after it or they would be cleared.
 */
public String  _initialize(BA _ba,Object _tablemodule,String _eventname) throws Exception{
innerInitialize(_ba);
_event_prefix = _eventname;
_event_target = _tablemodule;
return "";
}
/**
 * Rebuilds the whole table: records widths and headings, reloads the table layout, redraws the
 * header, fills the list from _colins if it is initialized or else from the remaining rows of
 * _datarows, then fits everything with _process_resize. Any exception is recorded through
 * module1._record_error and the table stays as far as it got.
 */
public String  _loadpage(int _tblmode,SQL.ResultSetWrapper _datarows,List _colins,List _headings,List _columnwidths,List _columnalignment,List _functions) throws Exception{
B4XViewWrapper _rowp = null;
int _rowcolor = 0;
LabelWrapper _l = null;
B4XViewWrapper _me = null;
int _columneven = 0;
int _columnodd = 0;
List _datarow = null;
int _rid = 0;
float _xp = 0f;
float _colref = 0f;
B4XViewWrapper _p = null;
ScrollPaneWrapper _scrollpane = null;
_tablemode = _tblmode;
// Rows are never shorter than 40dip; a larger height already set is kept.
if (_rowheight<__c.DipToCurrent((int) (40))) { 
_rowheight = __c.DipToCurrent((int) (40));
 };
_recorded_widths = _columnwidths;
_recorded_headers = _headings;
try { 
_tablelayout.LoadLayout("table",ba);
// One percent of the header width; every column width entry is multiplied by this.
_colref = (float) (_headerp.getWidth()/(double)100);
_headerp.RemoveAllViews();
_clvp._clear();
_scrollpane = (ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(), (ScrollPane)(_clvp._sv.getObject()));
// With the vertical scroll bar always shown its width is always taken, which _process_resize
// allows for by trimming 20dip from the last column.
_scrollpane.SetVScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class,"ALWAYS"));
_xp = 0f;
{
final int limit50 = (int) (_headings.getSize()-1);
for (int _xx = 0;_xx <= limit50 ;_xx++ ) {
_l = new LabelWrapper();
_l.Initialize(ba,"columnHeader");
_me = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _l.getObject());
_me.setWidth(_tablelayout.getWidth());
_me.setHeight(_tablelayout.getHeight());
_me.SetTextAlignment("CENTER","CENTER");
// Header background depends on the colour scheme: scheme 2 takes module1._altheadercolor, any
// other module1._headercolor.
_me.setColor((int) (BA.ObjectToNumber(main._currentschemeid==2 ? module1._altheadercolor : module1._headercolor)));
_me.setTextColor(_xui.Color_White);
_me.setFont(_headerfont);
_me.setText(BA.ObjectToString(_headings.Get(_xx)));
// This placement replaces the label's earlier width and height with the percentage width and the
// full header height.
_headerp.AddView((Node)(_me.getObject()),_xp,0.0,BA.ObjectToNumber(_columnwidths.Get(_xx))*_colref,_headerp.getHeight());
_xp = (float) (_xp+BA.ObjectToNumber(_columnwidths.Get(_xx))*_colref);
if (_xx<_headings.getSize()-1) { 
_p = _xui.CreatePanel(ba,"");
_p.setWidth(__c.DipToCurrent((int) (1)));
_p.setColor(_xui.Color_Black);
_headerp.AddView((Node)(_p.getObject()),_xp-0.5,0.0,__c.DipToCurrent((int) (1)),_headerp.getHeight());
_xp = (float) (_xp+0.5);
 };
 }
};
// Rows alternate between two light greys, starting with the darker one.
_columneven = _xui.Color_ARGB((int) (255),(int) (230),(int) (230),(int) (230));
_columnodd = _xui.Color_ARGB((int) (255),(int) (250),(int) (250),(int) (250));
_rowcolor = _columneven;
// List input wins: the result set is used only when _colins is null or uninitialized.
if (_colins!= null && _colins.IsInitialized()) { 
{
final BA.IterableList group76 = _colins;
final int groupLen76 = group76.getSize();
for (int index76 = 0; index76 < groupLen76;index76++){
_datarow = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(group76.Get(index76)));
// A wrapper around a null result set tells _createdatarow2 to treat this row as list data.
_rowp = _createdatarow2((SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), (ResultSet)(__c.Null)),_datarow,_headings,_columnwidths,_columnalignment,_rowcolor,_colref,(float) (_headerp.getWidth()),_functions);
_rid = module1._convert_integer(BA.ObjectToString(_datarow.Get((int) (0))));
// The row id from the first entry is stored with the panel and comes back as the value in
// _clvp_itemclick.
_clvp._add(_rowp,_rid);
if (_rowcolor==_columneven) { 
_rowcolor = _columnodd;
 }else {
_rowcolor = _columneven;
 };
 }
};
 }else if(_datarows.IsInitialized()) { 
// The result set is read from its current position to the end, and its rowid column becomes the
// stored list value.
while (_datarows.NextRow()) {
_rowp = _createdatarow2(_datarows,(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(__c.Null)),_headings,_columnwidths,_columnalignment,_rowcolor,_colref,(float) (_headerp.getWidth()),_functions);
_clvp._add(_rowp,_datarows.GetInt("rowid"));
if (_rowcolor==_columneven) { 
_rowcolor = _columnodd;
 }else {
_rowcolor = _columneven;
 };
 }
;
 };
_process_resize();
 } 
       catch (Exception e86) {
			ba.setLastException(e86);
module1._record_error("dataTable","LoadPage(): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
return "";
}
/**
 * Raises _Preview only for a positive row id read from the image tag.
 */
public String  _preview_clicked(ImageViewWrapper _preview) throws Exception{
int _rowid = 0;
_rowid = module1._convert_integer(BA.ObjectToString(_preview.getTag()));
if (_rowid>0 && __c.SubExists(ba,_event_target,_event_prefix+"_Preview")) { 
__c.CallSubNew2(ba,_event_target,_event_prefix+"_Preview",(Object)(_rowid));
 };
return "";
}
public String  _preview_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception{
ImageViewWrapper _mylabel = null;
_mylabel = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), (ImageView)(__c.Sender(ba)));
_preview_clicked(_mylabel);
_event.Consume();
return "";
}
/**
 * Recomputes pixel widths from the recorded percentages at the current header width, then walks
 * the header and every row panel in view order, setting each cell's width and left edge and
 * placing its content again. Does nothing until the header panel is initialized.
 */
public String  _process_resize() throws Exception{
float _colref = 0f;
List _colw = null;
int _xx = 0;
List _labellist = null;
int _xi = 0;
BA.IterableList group9;
int groupLen9;
B4XViewWrapper _d = null;
B4XViewWrapper _rowp = null;
int _xp = 0;
BA.IterableList group20;
int groupLen20;
B4XViewWrapper _dv = null;
LabelWrapper _mylabel = null;
ImageViewWrapper _myimg = null;
// only resize once the table has been built
if (_headerp.IsInitialized()) { 
_colw = new List();
_colw.Initialize();
_colref = (float) (_headerp.getWidth()/(double)100);
{
final BA.IterableList group5 = _recorded_widths;
final int groupLen5 = group5.getSize();
for (int index5 = 0; index5 < groupLen5;index5++){
// Widths are truncated to whole pixels; 27 percent of a 900-pixel header gives 243.
_colw.Add((Object)((int) (BA.ObjectToNumber(group5.Get(index5))*_colref)));
 }
};
_xx = (int) (0);
_xi = (int) (0);
group9 = _headerp.GetAllViewsRecursive();
groupLen9 = group9.getSize();
for (int index9 = 0; index9 < groupLen9;index9++){
_d = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), group9.Get(index9));
// Header labels take the next column width; separator panes only advance the position by 1 pixel.
// A label beyond the recorded widths ends the walk.
if (_d.getObjectOrNull() instanceof Label) { 
if (_colw.getSize()-1<_xx) { 
break;};
_d.setWidth(BA.ObjectToNumber(_colw.Get(_xx)));
_d.setLeft(_xi);
_xi = (int) (_xi+BA.ObjectToNumber(_colw.Get(_xx)));
_xx = (int) (_xx+1);
 }else if(_d.getObjectOrNull() instanceof Pane) { 
_d.setLeft(_xi);
_xi = (int) (_xi+1);
 };
 }
;
// leave room for the vertical scroll bar in the last column
_colw.Set((int) (_colw.getSize()-1),(Object)(BA.ObjectToNumber(_colw.Get(_colw.getSize()-1))-__c.DipToCurrent((int) (20))));
{
final int limit27 = (int) (_clvp._getsize()-1);
for (int _yy = 0;_yy <= limit27 ;_yy++ ) {
_rowp = _clvp._getpanel(_yy);
_xx = (int) (0);
_xp = (int) (0);
group20 = _rowp.GetAllViewsRecursive();
groupLen20 = group20.getSize();
for (int index20 = 0; index20 < groupLen20;index20++){
_d = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), group20.Get(index20));
if (_d.getObjectOrNull() instanceof Pane) { 
// panels no wider than 1dip are column separators
if (_d.getWidth()>__c.DipToCurrent((int) (1))) { 
if (_colw.getSize()-1<_xx) { 
break;};
_d.setWidth(BA.ObjectToNumber(_colw.Get(_xx)));
// Cells with content are laid out by their heading: icon and checkbox columns space their labels
// again, Preview centers its image, and text columns resize their label.
if (_d.getNumberOfViews()>0 && _recorded_headers.getSize()-1>=_xx) { 
switch (BA.switchObjectToInt(_recorded_headers.Get(_xx),(Object)("Functions"),(Object)("Open"),(Object)("Select"),(Object)("Active"),(Object)("On"),(Object)("Preview"))) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: {
_labellist = new List();
_labellist.Initialize();
{
final BA.IterableList group27 = _d.GetAllViewsRecursive();
final int groupLen27 = group27.getSize();
for (int index27 = 0; index27 < groupLen27;index27++){
_dv = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), group27.Get(index27));
if (_dv.getObjectOrNull() instanceof Label) { 
_labellist.Add(_dv.getObject());};
 }
};
if (_labellist.getSize()>0) { 
// Labels start at (cell width + 20dip - (2 × icon size × count - 1)) / 2 and step by twice the
// icon size. Example: an 80-pixel cell, 20dip as 20 pixels, size 14 and two labels gives positions
// 22.5 and 50.5.
float _iconx = (float) ((_d.getWidth()+__c.DipToCurrent((int) (20))-(_iconfont.getSize()*2.0*_labellist.getSize()-1.0))/(double)2);
{
final BA.IterableList group33 = _labellist;
final int groupLen33 = group33.getSize();
for (int index33 = 0; index33 < groupLen33;index33++){
((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(group33.Get(index33)))).setLeft(_iconx);
_iconx = (float) (_iconx+_iconfont.getSize()*2.0);
 }
};
 };
break; }
case 5: {
try { 
// The image is the cell's first child; an exception here is logged rather than raised.
_myimg = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), (ImageView)(_d.GetView((int) (0)).getObject()));
_myimg.setLeft((_d.getWidth()-_myimg.getWidth())/(double)2);
 } 
       catch (Exception e67) {
			ba.setLastException(e67);
__c.LogImpl("513697105",BA.ObjectToString(__c.LastException(ba)),(int) (0));
 };
break; }
default: {
try { 
_mylabel = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_d.GetView((int) (0)).getObject()));
// Keeps the padding from _createdatarow2 by subtracting the label's left offset on both sides.
_mylabel.setPrefWidth(BA.ObjectToNumber(_colw.Get(_xx))-_mylabel.getLeft()*2);
 } 
       catch (Exception e77) {
			ba.setLastException(e77);
__c.LogImpl("513697114",BA.ObjectToString(__c.LastException(ba)),(int) (0));
 };
break; }
}
;
 };
// Cells advance by their new width and separators by 1 pixel, so rows line up with the header walk
// above.
_d.setLeft(_xp);
_xp = (int) (_xp+BA.ObjectToNumber(_colw.Get(_xx)));
_xx = (int) (_xx+1);
 }else {
_d.setLeft(_xp);
_xp = (int) (_xp+1);
 };
 };
 }
;
 }
};
return "";
 };
return "";
}
/**
 * Fires every 500 ms while enabled; once more than 1000 ms have passed since the last _base_resize
 * it stops itself and lays out the table once.
 */
public String  _resizetimer_tick() throws Exception{
if ((int) (DateTime.getNow())-_lastresizetime>1000) { 
_resizetimer.setEnabled(__c.False);
_process_resize();
 };
return "";
}
/**
 * Shows the setup view only when the current table mode yields column definitions.
 */
public String  _showsetup() throws Exception{
List _coldefs = null;
_coldefs = _getcolumndefinitions(__c.True);
if (_coldefs == null || _coldefs.IsInitialized()==__c.False) { 
return "";
 };
_setupp.setVisible(__c.True);
return "";
}
/**
 * Every call reports SubNotFound; its only effect is storing the sender in BA.senderHolder.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}

/**
 * Describes one column: heading text, field name, whether it is compulsory, percentage width,
 * alignment code, data type and tooltip.
 */
public static class _columndetail{
public boolean IsInitialized;
public String colText;
public String colField;
public boolean compulsary;
public double width;
public int align;
public String dataType;
public String toolTip;
/**
 * Sets empty defaults and marks the record as initialized.
 */
public void Initialize() {
IsInitialized = true;
colText = "";
colField = "";
compulsary = false;
width = 0;
align = 0;
dataType = "";
toolTip = "";
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}}
}
