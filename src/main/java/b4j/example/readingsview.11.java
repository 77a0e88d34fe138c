package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;

import javafx.scene.Node;

/**
 * Readings screen view: it sizes the connection list and rebuilds the number pad inside a supplied
 * panel.
 */
public class readingsview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Column of the readings grid; each view in controls carries a Map tag whose "Vrowid" entry
     * names the row it belongs to.
     */
    public static class _column {
        public boolean IsInitialized;
        public int columnID;
        public boolean exclude;
        public anywheresoftware.b4a.objects.collections.List controls;
        public void Initialize() {
            IsInitialized = true;
            columnID = 0;
            exclude = false;
            controls = new anywheresoftware.b4a.objects.collections.List();

        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }}
    /**
     * One selectable cell; create_numberpad uses rowid to find the matching control, index as the
     * position in columns, and wasClickedLast to pick the cell to reselect.
     */
    public static class _blt_cell {
        public boolean IsInitialized;
        public anywheresoftware.b4a.objects.B4XViewWrapper cell;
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
            cell = new anywheresoftware.b4a.objects.B4XViewWrapper();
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
    public Common __c = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper rootPanel = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper.XUI xui = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _setupaddresslb = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont iconFont = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _numpanel = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _toppanel = null;
    public boolean _is_multi_fan = false;
    public anywheresoftware.b4a.objects.collections.List columns = null;
    public int _numpad_bg_color = 0;
    public int _numpad_panel_bg_color = 0;
    public int _numpad_text_color = 0;
    public int _numpad_border_color = 0;
    public anywheresoftware.b4a.objects.B4XViewWrapper _bluetoothiconbt = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _controlpanel = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _connectionlistsv = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _connectionlistpanel = null;
    public anywheresoftware.b4a.objects.collections.List _blt_cur_cells = null;
    public int _blt_log_item_height = 0;
    public anywheresoftware.b4a.objects.B4XViewWrapper _connectionlistblockpanel = null;
    public b4j.example.main _main = null;
    public b4j.example.module1 _module1 = null;

/**
 * Sizes the connection list. force without flush expands it to its content and shows the block
 * panel behind it; flush hides it and lets the address label run up to the bluetooth icon.
 */
public String _resize_connection_list(boolean _force,boolean _flush) throws Exception{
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
// With no child views h stays 0, so the list still keeps one item's height.
if (_h==0) { 
_h = _blt_log_item_height;};
_connectionlistsv.setScrollViewContentHeight(_h+__c.DipToCurrent(4));
 // At most five log items are shown at once
_maxh = _blt_log_item_height*5;
// Only content past five items plus the 4dip margin is cut; e.g. with 40dip items, 260 of content
// gives a 204dip panel.
if (_h>_maxh+__c.DipToCurrent(4)) { 
_connectionlistpanel.setHeight(_blt_log_item_height*5+__c.DipToCurrent(4));
 }else {
_connectionlistpanel.setHeight(_h+__c.DipToCurrent(4));
 };
_connectionlistpanel.setVisible(__c.Not(_flush));
// Relies on the panel height set just above; the scroll view sits 4dip inside it.
_connectionlistsv.setHeight(_connectionlistpanel.getHeight()-__c.DipToCurrent(4));
// On B4J the content is 4dip narrower than the scroll view; elsewhere it is the full width.
_connectionlistsv.setScrollViewContentWidth(_connectionlistsv.getWidth()-BA.ObjectToNumber((xui.getIsB4J()?__c.DipToCurrent(4):0)));
if (_flush) { 
_setupaddresslb.setWidth(_bluetoothiconbt.getLeft()-_setupaddresslb.getLeft());
 }else {
_setupaddresslb.setWidth(_connectionlistpanel.getLeft()-_setupaddresslb.getLeft());
 };
return "";
}
/**
 * Rebuilds the keypad in pnl and returns the keypad type in effect: 0 is the single row, 1 and 2
 * are block layouts. Keys raise event e; the layout switch raises changeKeyboard.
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
// Cleared first so each call starts from an empty panel; the early return below leaves it empty.
_pnl.RemoveAllViews();
_ks = _module1._convert_integer(_main.sqlDatabase.ExecQuerySingleResult("SELECT keypadType FROM users WHERE userID = "+__c.SmartStringFormatter("",_main.selectedTabIndex)+" and companyID = "+__c.SmartStringFormatter("",_main.topTabWidth)));
_connected = _module1._is_blt_devices_connected();
if (_connected) { 
 // With a device connected, toggle between the control panel and the number pad
if (!_controlpanel.getVisible()) { 
_controlpanel.setVisible(__c.True);
_numpanel.setVisible(__c.False);
// Returns the stored type without building any keys.
_blt_customcellclicked(_get_first_cell(),__c.False,__c.True);
return _ks;
 };
// A connected device always gets the single-row keypad.
_ks = 0;
_controlpanel.setVisible(__c.False);
_numpanel.setVisible(__c.True);
_me = 0;
_mcc = 0;
// A rowid of 0 means no clicked cell was found; index picks the column in columns.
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
// Cleared before reselecting, so only the matched control ends up selected.
_clear_all_blt_cell_selection(__c.True);
_cpnlfinal = new anywheresoftware.b4a.objects.B4XViewWrapper();
if (_me>0 && _mcc>-1) { 
_col = (_column)(columns.Get(_mcc));
for (_k = 0; _k < _col.controls.getSize(); _k++){
_column_control = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _col.controls.Get(_k));
_cpnl = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _column_control.getTag());
if ((int) (BA.ObjectToNumber(_cpnl.Get("Vrowid")))==_me) { 
_cpnlfinal = _column_control;
break;
 };
 }
 };
// If no control carries that Vrowid, cpnlfinal stays uninitialized and nothing is selected.
if (_cpnlfinal.IsInitialized()) { 
_selectcell(_cpnlfinal);};
 };
if (_changekeyboardflag) { 
if (!_is_multi_fan && !_connected) { 
 // Cycle through the keypad layouts 0..2 and store the choice
_ks = _ks+1;
if (_ks>2) { 
_ks = 0;
 };
// A failed update is only logged; the new layout is still drawn this time but is not kept.
try {
_main.sqlDatabase.ExecNonQuery("UPDATE users SET keypadType = "+__c.SmartStringFormatter("",_ks)+" WHERE userID = "+__c.SmartStringFormatter("",_main.selectedTabIndex)+" and companyID = "+__c.SmartStringFormatter("",_main.topTabWidth)+";");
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
_pnl.setHeight(rootPanel.getHeight()-_pnl.getTop());
if (_pnl.getHeight()>__c.DipToCurrent(260)) { 
_pnl.setHeight(__c.DipToCurrent(260));
 };
// Keys fill the height: 3 keys plus 2 gaps make three slots. E.g. 260dip at scale 1 gives slot 86,
// gap 6, key 82.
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
_nb.SetColorAndBorder(xui.Color_White,__c.DipToCurrent(2),_numpad_border_color,__c.DipToCurrent(6));
_nb.setTextColor(_numpad_text_color);
_nb.setColor(_numpad_bg_color);
_text = "";
// Columns 0..2 hold digits and column 3 holds the sign, point and zero keys; the row test always
// passes.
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
// Centred under the top panel using the four-column width, before the side keys are added.
_pnl.setLeft(_toppanel.getLeft()+_toppanel.getWidth()/2.0-_pnl.getWidth()/2.0);
_dlb = new anywheresoftware.b4j.objects.LabelWrapper();
_dlb.Initialize(ba,_e);
_db = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _dlb.getObject());
_db.setWidth(_btnw);
_db.setHeight(_btnw*2+_gap);
_db.SetTextAlignment("CENTER","CENTER");
_db.SetColorAndBorder(xui.Color_White,__c.DipToCurrent(2),_numpad_border_color,__c.DipToCurrent(6));
_db.setTextColor(_numpad_text_color);
_db.setColor(_numpad_bg_color);
_db.setTextSize(20.0);
_db.setText("Next");
// Next spans the first two rows and Del takes the third. Both take the four-column width as their
// left edge, which stays unchanged until the end.
_pnl.AddView((Node) _db.getObject(),_pnl.getWidth()+_gap,0.0,_btnw,_db.getHeight());
_dlb = new anywheresoftware.b4j.objects.LabelWrapper();
_dlb.Initialize(ba,_e);
_db = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _dlb.getObject());
_db.setWidth(_btnw);
_db.setHeight(_btnw);
_db.SetTextAlignment("CENTER","CENTER");
_db.SetColorAndBorder(xui.Color_White,__c.DipToCurrent(2),_numpad_border_color,__c.DipToCurrent(6));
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
_cb.SetColorAndBorder(xui.Color_White,2.0,xui.Color_Gray,__c.DipToCurrent(6));
_cb.setTextColor(_numpad_text_color);
_cb.setColor(xui.Color_LightGray);
_cb.setFont(iconFont);
_cb.setText(BA.ObjectToString(__c.Chr(0xF00A)));
// The layout switch sits right of the Next/Del column, and the panel is then widened to include
// it.
_cbleft = (int) (_pnl.getWidth()+_gap+_btnw+_gap);
_pnl.AddView((Node) _cb.getObject(),_cbleft,_btnw/4.0,_cb.getWidth(),_cb.getHeight());
_pnl.setWidth(_cbleft+_cb.getWidth());
 }else {
 // Single row keypad across the full width
_pnl.setLeft(0.0);
_pnl.setHeight(__c.DipToCurrent(60));
_pnl.setWidth(rootPanel.getWidth());
// Sixteen slots across the top panel hold 15 keys plus the layout switch. E.g. width 800 with gap
// 5 gives slot 50 and key 45.
_slotw = (int) (_toppanel.getWidth()/16.0);
_gap = __c.DipToCurrent(5);
_btnw = (int) (_slotw-_gap*15/16.0);
// Keys never exceed the 60dip height; otherwise the panel shrinks to the key size.
if (_btnw>_pnl.getHeight()) { 
_btnw = (int) (_pnl.getHeight());
 }else {
_pnl.setHeight(_btnw);
_pnl.setWidth(rootPanel.getWidth());
_pnl.setLeft(0.0);
 };
_top = 0;
// Centres the sixteen-slot row in the panel.
_left = (int) ((_pnl.getWidth()-(_btnw*16+_gap*15))/2.0);
for (_k = 0; _k <= 14; _k++) {
_lb = new anywheresoftware.b4j.objects.LabelWrapper();
_lb.Initialize(ba,_e);
_nb = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _lb.getObject());
_nb.setWidth(_btnw);
_nb.setHeight(_btnw);
_nb.SetTextAlignment("CENTER","CENTER");
_nb.SetColorAndBorder(xui.Color_White,__c.DipToCurrent(2),_numpad_border_color,__c.DipToCurrent(6));
_nb.setTextColor(_numpad_text_color);
_nb.setColor(_numpad_bg_color);
_nb.setTextSize(20.0);
// Keys 1..9 are digits labelled with their own index.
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
// Without the layout switch the sixteenth slot is empty, so the panel is shifted right to offset
// it.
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
_cb.SetColorAndBorder(xui.Color_White,__c.DipToCurrent(2),xui.Color_Gray,__c.DipToCurrent(6));
_cb.setTextColor(_numpad_text_color);
_cb.setColor(xui.Color_LightGray);
_cb.setFont(iconFont);
_cb.setText(BA.ObjectToString(__c.Chr(0xF00A)));
_pnl.AddView((Node) _cb.getObject(),_left+_btnw/4.0,_top+_btnw/4.0,_cb.getWidth(),_cb.getHeight());
 };
return _ks;
}
}
