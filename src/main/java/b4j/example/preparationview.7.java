package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.SQL;
import javafx.scene.text.Font;

public class preparationview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
public Common __c = null;
public B4XViewWrapper _root = null;
public B4XViewWrapper.XUI _xui = null;
public int _allowprepmethod = 0;
public B4XViewWrapper _panel1 = null;
public B4XViewWrapper _panel3 = null;
public B4XViewWrapper _addbt = null;
public B4XViewWrapper _usingpanel = null;
public B4XViewWrapper _cancelbt = null;
public B4XViewWrapper _ddblockpanel = null;
public B4XViewWrapper _ddblockpanel2 = null;
public customlistview _ddclv = null;
public B4XViewWrapper _dd_textlb = null;
public b4ximageview _dd_piniv = null;
public B4XViewWrapper.B4XBitmapWrapper _pin_in = null;
public B4XViewWrapper.B4XBitmapWrapper _pin_out = null;
public B4XViewWrapper _ddpanel = null;
public B4XViewWrapper _dd_ivpanel = null;
public LabelWrapper _dd_titlelb = null;
public B4XViewWrapper _whodd = null;
public B4XViewWrapper _useddd = null;
public B4XViewWrapper _usingdd = null;
public B4XViewWrapper _qtydd = null;
public B4XViewWrapper _wheredd = null;
public B4XViewWrapper _ondd = null;
public B4XViewWrapper _becausedd = null;
public int _minqty = 0;
public int _maxqty = 0;
public b4xcombobox _prepmethodcb = null;
public B4XViewWrapper _noselectionwarninglb = null;
public LabelWrapper _ddsearchtxt = null;
public int _dd_panel_color = 0;
public module1 _module1 = null;
/**
 * Fills and opens the dropdown panel for the given dropdown control. Its tag must hold a
 * definition map (codeType, linked, allow_pinning, special); otherwise nothing is shown. A
 * non-empty search text filters the options.
 */
public String  _show_dd(B4XViewWrapper _selected_dd,int _shifting,String _startwith) throws Exception{
_ddclv._clear();
int _maxwidth = __c.DipToCurrent((int) (800));
_ddclv._getbase().setWidth(_maxwidth);
Map _m = new Map();
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _selected_dd.getTag());
if (_m.IsInitialized()) {
int _t1 = _module1._convert_integer(BA.ObjectToString(_m.Get("codeType")));
int _linked = _module1._convert_integer(BA.ObjectToString(_m.Get("linked")));
int _linkedid = 0;
// When linked is set, the linked control's current value narrows the options.
if (_linked>0) {
_linkedid = _get_dd_value(_get_control_from_codetype(_linked,__c.True)).ID;
}
boolean _allow_pinning = _module1._convert_boolean(BA.ObjectToString(_m.Get("allow_pinning")));
_dd_titlelb.setText(_get_title_from_codetype(_t1));
List _t = new List();
_t.Initialize();
if (_m.Get("special").equals("qty")) {
final int limit13 = _maxqty;
// The range is inclusive: a minimum of 1 and a maximum of 5 gives five numeric rows, plus the
// Other row.
for (int _i = _minqty; _i <= limit13; _i++) {
// With a search text, only numeric searches contained in the number are kept
if (_startwith.equals("") || (__c.IsNumber(_startwith) && BA.NumberToString(_i).indexOf(_startwith)>-1)) {
Map _tmpl = new Map();
_tmpl.Initialize();
_tmpl.Put("codeID",_i);
_tmpl.Put("codeType",0);
_tmpl.Put("codeStr",_module1._convert_string(BA.NumberToString(_i)));
_tmpl.Put("selected",__c.False);
_tmpl.Put("lbl",_selected_dd.getObject());
_t.Add(_tmpl.getObject());
}
}
// The search is matched against lower-case "other", so search text with capitals drops this row.
if (_startwith.equals("") || ("other").indexOf(_startwith)>-1) {
Map _tmpl = new Map();
_tmpl.Initialize();
// -1 represents a custom entry
_tmpl.Put("codeID",-1);
_tmpl.Put("codeType",0);
_tmpl.Put("codeStr","Other");
_tmpl.Put("selected",__c.False);
_tmpl.Put("lbl",_selected_dd.getObject());
_t.Add(_tmpl.getObject());
}
}else {
SQL.ResultSetWrapper _rs = _get_dd_possible_values(_t1,_linked,_linkedid,_startwith);
Map _othermap = new Map();
int _pinnedcount = 0;
while (_rs.NextRow()) {
String _codestr = _rs.GetString("codeStr");
// Rows with an empty codeStr are skipped.
if (!_codestr.equals("")) {
int _pinned = _rs.GetInt("pinned");
Map _row = new Map();
_row.Initialize();
_row.Put("codeID",_rs.GetInt("codeID"));
_row.Put("codeType",_rs.GetInt("codeType"));
_row.Put("codeStr",_codestr);
_row.Put("selected",__c.False);
_row.Put("pinned",_pinned);
_row.Put("lbl",_selected_dd.getObject());
// This match ignores case. If several rows match, only the last one read is kept.
if (_codestr.toLowerCase().equals("other")) {
// "Other" is held back and appended last
_othermap = _row;
}else if (_pinned==1) {
// Pinned entries go first, in the order read
_t.InsertAt(_pinnedcount,_row.getObject());
_pinnedcount++;
}else {
_t.Add(_row.getObject());
}
}
}
_rs.Close();
if (_othermap.IsInitialized()) {
_t.Add(_othermap.getObject());
}
}
int _itemcount = 0;
float _lv_h = __c.DipToCurrent((int) (40));
float _dd_d_w = (float) (_ddclv._asview().getWidth());
int _lll = 0;
int _wf = 0;
final BA.IterableList group34 = _t;
final int groupLen34 = group34.getSize();
for (int index34 = 0;index34 < groupLen34;index34++){
Map _tmpl = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) group34.Get(index34));
_itemcount++;
B4XViewWrapper _pnl = B4XViewWrapper.XUI.CreatePanel(ba,"");
_pnl.SetLayoutAnimated(0,0.0,0.0,_dd_d_w,_lv_h);
// LoadLayout rebinds the dd_ fields to the views of this new item, so they must be set after this
// call.
_pnl.LoadLayout("dropdownItem",ba);
_dd_textlb.setText(BA.ObjectToString(_tmpl.Get("codeStr")));
_pnl.SetColorAndBorder(_dd_panel_color,0.0,0,0.0);
_dd_textlb.setTextSize(18.0);
int _mmm = _module1._measuretext(_dd_textlb.getText(),(JFX.FontWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.FontWrapper(),(Font) _dd_textlb.getFont().getObject())).Width;
// The widest item text at size 18 sets the panel width later.
if (_mmm>_lll) {
_lll = _mmm;
}
if (!_dd_textlb.getText().toLowerCase().equals("other") && _allow_pinning) {
// If any row shows a pin, the panel is shifted by a full row height instead of half.
_wf = 1;
_dd_ivpanel.setVisible(__c.True);
if (_module1._convert_integer(BA.ObjectToString(_tmpl.Get("pinned")))==1) {
_dd_piniv._setbitmap(_pin_in);
}else {
_dd_piniv._setbitmap(_pin_out);
}
}else {
_dd_ivpanel.setVisible(__c.False);
}
_ddclv._add(_pnl,_tmpl.getObject());
}
int _fudge = __c.DipToCurrent((int) (7));
_noselectionwarninglb.setVisible(__c.False);
// Width is the widest text plus 100dip, capped at 800dip, but never less than the dropdown width
// plus 200dip. Example: text 250 with a 180-wide dropdown gives 350, which rises to 380.
int _sll = _maxwidth;
if (_lll+__c.DipToCurrent((int) (100))<_sll) {
_sll = _lll+__c.DipToCurrent((int) (100));
}
if (_sll<_selected_dd.getWidth()+__c.DipToCurrent((int) (200))) {
_sll = (int) (_selected_dd.getWidth()+__c.DipToCurrent((int) (200)));
}
_ddpanel.setWidth(_sll);
_ddsearchtxt.setPrefWidth(_sll-_ddsearchtxt.getLeft()-__c.DipToCurrent((int) (5)));
// The list keeps the same inset on both sides of the panel.
float _btmpnlsize = (float) (_ddpanel.getWidth()-_ddclv._getbase().getLeft()*2.0);
_ddclv._getbase().setWidth(_btmpnlsize);
// The using dropdown sits inside its own panel, so its parent's position is used
_shifting = (int) (_shifting+(_selected_dd.equals(_usingdd) ? _selected_dd.getParent().getLeft() : _selected_dd.getLeft())+(_wf!=0 ? _lv_h : _lv_h/2.0)-_sll/2.0);
// The left edge is kept at least 7dip from the root's edges.
if (_shifting<_fudge) {
_shifting = _fudge;
}else if (_shifting+_sll/2.0>_root.getWidth()-_fudge) {
_shifting = (int) (_root.getWidth()-_sll-_fudge);
}
_ddpanel.setLeft(_shifting);
int _ddheight = (int) (_panel1.getHeight()-_panel1.getTop());
int _cltop = (int) (_ddclv._getbase().getTop()+__c.DipToCurrent((int) (10)));
int _dd_marker = _ddheight-_cltop;
if (_itemcount>0) {
B4XViewWrapper _lastview = _ddclv._sv.getScrollViewInnerPanel().GetView(_ddclv._sv.getScrollViewInnerPanel().getNumberOfViews()-1);
// Bottom of the last item plus one divider gives the list's content height.
int _totaldivider = (int) (_lastview.getTop()+_lastview.getHeight()+_ddclv._getdividersize());
// Shrink the panel when the items need less than the available height
if (_totaldivider<_dd_marker) {
_ddheight = _totaldivider+_cltop;
}
_ddclv._asview().BringToFront();
_ddclv._jumptoitem((int) (0));
}else {
// With no items, the height only needs to fit the warning label.
_ddheight = (int) (_noselectionwarninglb.getTop()*2.0+_noselectionwarninglb.getHeight()/2.0)+_cltop;
if (_startwith.equals("")) {
_noselectionwarninglb.setText("Select an option from the dropdown to the left to populate");
}else {
_noselectionwarninglb.setText("No options contain '"+__c.SmartStringFormatter("",(Object)(_startwith))+"'");
}
_noselectionwarninglb.setWidth(_ddclv._getbase().getWidth()-__c.DipToCurrent((int) (10)));
_noselectionwarninglb.setLeft(_ddclv._getbase().getLeft()+__c.DipToCurrent((int) (5)));
_noselectionwarninglb.setVisible(__c.True);
_noselectionwarninglb.BringToFront();
}
// Search text is cleared only when the panel opens without a filter, so text being typed is kept.
if (_startwith.equals("")) {
_ddsearchtxt.setText("");
}
_ddpanel.setHeight(_ddheight);
_ddpanel.setTag(_m.getObject());
_ddclv._getbase().setHeight(_ddheight-_cltop);
// The panel opens upward: its bottom sits 5dip below the top of panel3.
_ddpanel.setTop(_panel1.getTop()+_panel3.getTop()+__c.DipToCurrent((int) (5))-_ddpanel.getHeight());
// The blocking panels go up first, and the dropdowns and buttons are then raised above them so
// they stay clickable.
_ddblockpanel.setVisible(__c.True);
_ddblockpanel.BringToFront();
_ddblockpanel2.setVisible(__c.True);
_ddblockpanel2.BringToFront();
// Keep the dropdown inside the root view
if (_ddpanel.getLeft()+_ddpanel.getWidth()+_fudge>_root.getWidth()) {
_ddpanel.setLeft(_root.getWidth()-(_ddpanel.getWidth()+_fudge));
}
_ddpanel.setVisible(__c.True);
_whodd.BringToFront();
_useddd.BringToFront();
_usingpanel.BringToFront();
_usingdd.BringToFront();
_qtydd.BringToFront();
_wheredd.BringToFront();
_ondd.BringToFront();
_becausedd.BringToFront();
_addbt.BringToFront();
_cancelbt.BringToFront();
_panel1.RequestFocus();
// This turns the combobox off but never turns it back on.
if (_allowprepmethod==0) {
_prepmethodcb._combobox.setEnabled(__c.False);
}
}
return "";
}
}
