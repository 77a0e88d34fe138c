package b4j.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

public class readingsview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public Common __c = null;
    public String _eventname = "";
    public Object _callback = null;
    public B4XViewWrapper.XUI _xui = null;
    public B4XViewWrapper _scrollview1 = null;
    public B4XViewWrapper _scrollview2 = null;
    public B4XViewWrapper _gridsvcontrol = null;
    public B4XViewWrapper _gridheadersv = null;
    public B4XViewWrapper _fpheadersv = null;
    public B4XViewWrapper _fpsvcontrol = null;
    public B4XViewWrapper _numpanel = null;
    public B4XViewWrapper _cur_cell = null;
    public List _columns = null;
    public B4XViewWrapper _bluetoothiconbt = null;
    public int _selectedequipmentid = 0;
    public B4XViewWrapper _controlpanel = null;
    public b4xseekbar _fanspeedsb = null;
    public B4XViewWrapper _connectionlistsv = null;
    public List _blt_cur_cells = null;
    public int _blt_log_item_height = 0;
    public B4XViewWrapper.B4XFont _blt_log_font = null;
    public boolean _bleiconflashing = false;
    public TextInputControlWrapper.TextFieldWrapper _keyboardtxt = null;
    public String _focused_scroll = "";
    public Timer _resizetimer = null;
    public int _lastresizetime = 0;
    public boolean _on_load = false;
    public boolean _on_blt_connection_process = false;
    public boolean _on_div_move = false;
    public main _main = null;
    public module1 _module1 = null;
    public bltconnectionstatus _bltconnectionstatus = null;
    public b4xpages _b4xpages = null;

    /**
     * A grid column. controls holds the column's views as JavaFX nodes, and the first one is the
     * fallback cell in _get_first_cell.
     */
    public static class _column{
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
        }
    }
    /**
     * A selectable cell in the Bluetooth reading grid, with the row, reading, equipment,
     * compartment and channel ids it writes to. origV holds the value shown before editing.
     */
    public static class _blt_cell{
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
/**
 * Newest entries sit at the top. Every existing view is pushed down one item height before the new
 * label is added, so the new label is not shifted itself.
 */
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
// This second call decides the final width: the full inner panel width, not the width minus 3 dip
// set above.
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
// The label is placed at 2 dip from the left and 1 dip from the top, which is the slot freed by
// the shift.
_connectionlistsv.getScrollViewInnerPanel().AddView((javafx.scene.Node)(lb.getObject()),(double) (anywheresoftware.b4a.keywords.Common.DipToCurrent(2)),(double) (anywheresoftware.b4a.keywords.Common.DipToCurrent(1)),lb.getWidth(),_blt_log_item_height);
return "";
}
public String  _errorlistsv_resize(double width,double height) throws Exception{
// if not currently auto resizing
if (anywheresoftware.b4a.keywords.Common.Not(_on_load) && anywheresoftware.b4a.keywords.Common.Not(_on_div_move)) { 
// Each qualifying resize only stamps the time and makes sure the 500 ms timer exists and runs;
// repeated events do not queue extra work.
_lastresizetime = (int) (anywheresoftware.b4a.keywords.Common.DateTime.getNow());
if (_resizetimer.IsInitialized()) { 
if (anywheresoftware.b4a.keywords.Common.Not(_resizetimer.getEnabled())) { 
_resizetimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);};
 }else {
_resizetimer.Initialize(ba,"resizeTimer",(long) (500));
 };
 };
return "";
}
public String  _excludeck_clicked(anywheresoftware.b4j.objects.LabelWrapper b) throws Exception{
anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
int cc = 0;
String t1 = "";
// The label's tag is a Map holding "count" (the column index stored in excludedColumn) and
// "checked" (the current toggle state).
m = anywheresoftware.b4a.AbsObjectWrapper.<anywheresoftware.b4a.objects.collections.Map>ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(b.getTag()));
cc = module1._convert_integer(BA.ObjectToString(m.Get((Object)("count"))));
// Unchecking deletes the type-1 exclusion row for this test and column. Checking inserts one
// stamped with local time and the current user.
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
// The recalculation runs after the database write so it sees the new exclusion state.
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
// Clamped at 0: at value 0 the step gives -1, which becomes 0.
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
// Clamped at 100: at value 100 the step gives 101, which becomes 100.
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
/**
 * Returns the list index of the label whose tag "Vrowid" equals vrowid, or -1 when none matches or
 * the list is empty.
 */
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
// Starts the resumable flashing routine and returns at once, without waiting for it.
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
/**
 * Vertical offset is mirrored only from the control under the mouse, so the mirrored view's own
 * scroll event cannot feed back.
 */
public String  _fpsvcontrol_vscrollchanged(double vo) throws Exception{
if (_focused_scroll.equals("fpSVControl")) { 
_scrollview2.setScrollViewOffsetY(_fpsvcontrol.getScrollViewOffsetY());};
return "";
}
public int  _get_best_middlepanel_height() throws Exception{
double th = 0;
// Fixed at 160 dip, whatever the content.
th = anywheresoftware.b4a.keywords.Common.DipToCurrent(160);
return (int) (th);
}
public String  _get_best_name(b4j.example.module1._bltdeviceitem bi) throws Exception{
String _name = "";
_name = "";
// Name precedence: deviceIdStr, then deviceID, then Name, then the fixed "Unknown device". Null
// and empty both count as absent for the first two.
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
/**
 * Never returns null. With no match in the pending list it returns a new, unfilled item, so
 * callers must not treat the result as a found device.
 */
public b4j.example.module1._bltdeviceitem  _get_bltdeviceitem_from_id(int id) throws Exception{
b4j.example.module1._bltdeviceitem bi = null;
b4j.example.module1._bltdeviceitem o = null;
bi = new b4j.example.module1._bltdeviceitem();
{
final BA.IterableList group2 = b4xpages._mainpage()._pendinglist;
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
// Reinitializing here also makes the list usable when it was never initialized.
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
// The first cell is reselected before the connection state is checked, so the grid has a selection
// in either branch.
_blt_customcellclicked(b,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
_update_fanspeedmultidevicecb();
// While a connection run is in progress, the next connection is started instead of the disconnect
// wrap-up.
if (_on_blt_connection_process) { 
_start_connections("");
 }else {
connected_dev = (int) (0);
anybefore = (int) (0);
b4j.example.module1._bltdeviceitem bi = null;
{
final BA.IterableList group28 = b4xpages._mainpage()._pendinglist;
final int groupLen28 = group28.getSize()
;int index28 = 0;
;
for (; index28 < groupLen28;index28++){
bi = (b4j.example.module1._bltdeviceitem)(group28.Get(index28));
if (bi.ConnectionStatus==bltconnectionstatus._connected) { 
connected_dev = (int) (connected_dev+1);
 };
// lastConnectedTime > 0 marks a device that was connected at some point. The message is shown only
// then, so a session that never connected stays silent.
if (bi.lastConnectedTime>0) { 
anybefore = (int) (1);};
 }
};
// With no device connected, flashing stops, the icon is reset, and the control panel gives way to
// the number pad.
if (connected_dev==0) { 
_bleiconflashing = anywheresoftware.b4a.keywords.Common.False;
_bluetoothiconbt.setText(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xe307))));
if (connected_dev==0 && anybefore==1) { 
_showmessage("Disconnection complete");};
_hide_controlpanel();
 };
 };
return "";
}
public String  _hide_controlpanel() throws Exception{
// Zero clears the selected equipment before the cell selection is cleared and the number pad is
// rebuilt in its place.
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
// Enter acts as "Next". The field is reset first so the text change this causes is ignored.
_keyboardtxt.setText("F");
_keyboardtxt.SetSelection((int) (1),(int) (2));
handleKeypadPress("Next");
return "";
}
public String  _keyboardtxt_focuschanged(boolean new_focus) throws Exception{
// keep the focus on the hidden keyboard field
if (anywheresoftware.b4a.keywords.Common.Not(new_focus)) { 
// A failed refocus is only logged, so a lost focus never ends the handler with an exception.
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
// Only the second character counts. With "F" in the field, typing 7 gives "F7", and "7" is passed
// on.
st2 = newtext.substring((int) (1),(int) (2));
km = anywheresoftware.b4a.keywords.Common.Asc(st2.charAt((int) (0)));
// 45 is '-' and toggles the sign, 9 is Tab and moves on, and digits and '.' are passed as typed.
// Any other key is dropped but still reset below.
switch (km) {
case 45: {
handleKeypadPress("-/+");
 break; }
case 9: {
handleKeypadPress("Next");
 break; }
case 48: case 49: case 50: case 51: case 52: case 53: case 54: case 55: case 56: case 57: case 46: {
handleKeypadPress(st2);
 break; }
}
;
 }else {
// backspace
handleKeypadPress("Del");
 };
// Reset after every key so the field always holds one "F" with the caret after it, ready for the
// next keystroke.
_keyboardtxt.setText("F");
_keyboardtxt.SetSelection((int) (1),(int) (2));
 };
return "";
}
}
