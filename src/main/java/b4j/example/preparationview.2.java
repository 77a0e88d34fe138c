package b4j.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.NodeWrapper;

public class preparationview extends B4AClass.ImplB4AClass implements BA.SubDelegator{

public anywheresoftware.b4a.keywords.Common __c = null;
public String _eventname = "";
public Object _eventtarget = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _contentpanel = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4j.objects.LabelWrapper _setupaddresslb = null;
public boolean _deviationphotoscompulsory = false;
public int _prepmode = 0;
public b4j.example.datatable _datatable1 = null;
public b4j.example.imagepreviewlist _ipl = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label10 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _setupbackbt = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _setupforwardbt = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _panel32 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _panel17 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _panel1 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _boxtiltlelb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _panel3 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _whotxt = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _usedtxt = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _usingtxt = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _qtytxt = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _wheretxt = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _ontxt = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _becausetxt = null;
public String _tb_padding = "";
public anywheresoftware.b4a.objects.B4XViewWrapper _addbt = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _usingpanel = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _cancelbt = null;
public anywheresoftware.b4j.objects.LabelWrapper _contentlabel = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _blockpanel = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _drsv = null;
public anywheresoftware.b4j.objects.LabelWrapper _photowarninglb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label1 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label6 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label7 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label9 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label11 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label12 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label8 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _textlb = null;
public b4j.example.bctacheckbox _nodeviationsck = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _nodeviationspanel = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _ddblockpanel = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _ddblockpanel2 = null;
public b4j.example.customlistview _ddclv = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _dd_textlb = null;
public b4j.example.b4ximageview _dd_piniv = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _pin_in = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _pin_out = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _ddpanel = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _dd_ivpanel = null;
public anywheresoftware.b4j.objects.LabelWrapper _dd_titlelb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _whodd = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _useddd = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _usingdd = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _qtydd = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _wheredd = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _ondd = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _becausedd = null;
public String _emptytext = "";
public int _lastpreparationid = 0;
public int _lastdeviationid = 0;
public b4j.example.b4xcombobox _prepmethodcb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _noselectionwarninglb = null;
public anywheresoftware.b4j.objects.JFX _jfx = null;
public anywheresoftware.b4j.objects.LabelWrapper _ddsearchtxt = null;
public int _last_dd_x = 0;
public int _dd_panel_color = 0;
public int _dd_select_color = 0;
public boolean _is_addbt_selected = false;
public anywheresoftware.b4a.objects.B4XViewWrapper _current_othertxt = null;
public b4j.example.main _main = null;
public b4j.example.module1 _module1 = null;
public b4j.example.b4xpages _b4xpages = null;
public String  _addbt_focuschanged(boolean _hasfocus) throws Exception{
// highlight the add button border while it has focus
if (_hasfocus) {
// Keeps the current fill colour and changes only the border colour, 2 dip wide with a 4 dip corner
// radius.
_addbt.SetColorAndBorder(_addbt.getColor(),__c.DipToCurrent((int) (2)),_dd_select_color,__c.DipToCurrent((int) (4)));
_is_addbt_selected = __c.True;
 }else {
_addbt.SetColorAndBorder(_addbt.getColor(),__c.DipToCurrent((int) (2)),_xui.Color_Black,__c.DipToCurrent((int) (4)));
_is_addbt_selected = __c.False;
 };
return "";
}
public String  _addbt_mouseclicked(NodeWrapper.MouseEventWrapper _ege) throws Exception{
_addbt_clicked();
return "";
}
public String  _becausetxt_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus) { 
// Records this box as the focused text box; losing focus does not clear that record.
b4xpages._get_focus_state()._focused_textbox = _becausetxt;};
return "";
}
public String  _becausetxt_textchanged(String _old,String _new) throws Exception{
_process_textbox(_becausetxt);
return "";
}
public String  _cancelbt_clicked() throws Exception{
_close_edit_box();
return "";
}
public String  _cancelbt_mouseclicked(NodeWrapper.MouseEventWrapper _ege) throws Exception{
_cancelbt_clicked();
return "";
}
/**
 * Clamps the width to min and max, then places either the text and dropdown pair or the image
 * view; e.g. l=20, w=300, max=250 gives width 250 and returns 270.
 */
public int  _change_control_pos(anywheresoftware.b4a.objects.B4XViewWrapper _txtview,anywheresoftware.b4a.objects.B4XViewWrapper _ddview,anywheresoftware.b4a.objects.B4XViewWrapper _border,int _l,int _w,int _min_w,int _max_w,anywheresoftware.b4a.objects.B4XViewWrapper _imageview) throws Exception{
int _rw = 0;
// clamp the width to the allowed range
if (_w>_max_w) { 
_w = _max_w;
 }else if(_w<_min_w) { 
_w = _min_w;
 };
_txtview.setWidth(_w);
_ddview.setWidth(_w);
_rw = (int) (0);
// With no image view, the text box and dropdown move to l and the border sits 10 dip to its right;
// with one, only the image view moves and the other two are just resized.
if (_imageview.IsInitialized()==__c.False) { 
_txtview.setLeft(_l);
_ddview.setLeft(_l);
_border.setLeft(_l+__c.DipToCurrent((int) (10)));
_rw = (int) (_txtview.getLeft()+_w);
 }else {
_imageview.setWidth(_w);
_imageview.setLeft(_l);
_rw = (int) (_imageview.getLeft()+_w);
 };
// right edge of the repositioned control
return _rw;
}
public String  _class_globals() throws Exception{
_eventname = "";
_eventtarget = new Object();
_contentpanel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_setupaddresslb = new anywheresoftware.b4j.objects.LabelWrapper();
_deviationphotoscompulsory = __c.False;
_prepmode = (int) (0);
_datatable1 = new b4j.example.datatable();
_ipl = new b4j.example.imagepreviewlist();
_label10 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_setupbackbt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_setupforwardbt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_panel32 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_panel17 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_panel1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_boxtiltlelb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_panel3 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_whotxt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_usedtxt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_usingtxt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_qtytxt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_wheretxt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ontxt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_becausetxt = new anywheresoftware.b4a.objects.B4XViewWrapper();
// CSS order is top, right, bottom, left, giving 10 px padding on the left and right only.
_tb_padding = "0 10 0 10";
_addbt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_usingpanel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_cancelbt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_contentlabel = new anywheresoftware.b4j.objects.LabelWrapper();
_blockpanel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_drsv = new anywheresoftware.b4a.objects.B4XViewWrapper();
_photowarninglb = new anywheresoftware.b4j.objects.LabelWrapper();
_label1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_label6 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_label7 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_label9 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_label11 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_label12 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_label8 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_textlb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_nodeviationsck = new b4j.example.bctacheckbox();
_nodeviationspanel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ddblockpanel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ddblockpanel2 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ddclv = new b4j.example.customlistview();
_dd_textlb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_dd_piniv = new b4j.example.b4ximageview();
_pin_in = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_pin_out = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_ddpanel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_dd_ivpanel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_dd_titlelb = new anywheresoftware.b4j.objects.LabelWrapper();
_whodd = new anywheresoftware.b4a.objects.B4XViewWrapper();
_useddd = new anywheresoftware.b4a.objects.B4XViewWrapper();
_usingdd = new anywheresoftware.b4a.objects.B4XViewWrapper();
_qtydd = new anywheresoftware.b4a.objects.B4XViewWrapper();
_wheredd = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ondd = new anywheresoftware.b4a.objects.B4XViewWrapper();
_becausedd = new anywheresoftware.b4a.objects.B4XViewWrapper();
// Placeholder shown when a dropdown has no selection.
_emptytext = "--Select--";
_lastpreparationid = (int) (1);
_lastdeviationid = (int) (5);
_prepmethodcb = new b4j.example.b4xcombobox();
_noselectionwarninglb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_jfx = new anywheresoftware.b4j.objects.JFX();
_noselectionwarninglb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ddsearchtxt = new anywheresoftware.b4j.objects.LabelWrapper();
_last_dd_x = (int) (0);
_dd_panel_color = _xui.Color_ARGB((int) (255),(int) (217),(int) (217),(int) (217));
_dd_select_color = _xui.Color_ARGB((int) (255),(int) (153),(int) (194),(int) (255));
_is_addbt_selected = __c.False;
_current_othertxt = new anywheresoftware.b4a.objects.B4XViewWrapper();
return "";
}
public String  _clear_all_options() throws Exception{
// Mode 1 has extra fields to reset and hides the using panel; quantity and "on" are reset in every
// mode.
if (_prepmode==1) { 
_clear_options(_usedtxt,_useddd,(int) (0));
_clear_options(_usingtxt,_usingdd,(int) (0));
_clear_options(_wheretxt,_wheredd,(int) (0));
_clear_options(_becausetxt,_becausedd,(int) (0));
_usingpanel.setVisible(__c.False);
 };
// Quantity falls back to option id 1, every other dropdown to id 0.
_clear_options(_qtytxt,_qtydd,(int) (1));
_clear_options(_ontxt,_ondd,(int) (0));
// Rebuilds the deviation text so it no longer shows the cleared values.
_process_deviation_text();
return "";
}
public String  _clear_options(anywheresoftware.b4a.objects.B4XViewWrapper _txt_view,anywheresoftware.b4a.objects.B4XViewWrapper _dd,int _defaultid) throws Exception{
_txt_view.setText("");
_set_dd_value_by_id(_dd,_defaultid);
// Each cleared text box is also hidden until its dropdown selects an option that needs it.
_txt_view.setVisible(__c.False);
return "";
}
public String  _close_edit_box() throws Exception{
// tag 0 puts the add button back into adding mode
_addbt.setTag((Object)(0));
_addbt.setText("Add");
_cancelbt.setVisible(__c.False);
_blockpanel.setVisible(__c.False);
_clear_all_options();
return "";
}
public String  _hide_dropdown_panels() throws Exception{
_ddblockpanel.setVisible(__c.False);
_ddblockpanel2.setVisible(__c.False);
_ddpanel.setVisible(__c.False);
// The method combobox is re-enabled only in mode 0.
if (_prepmode==0) { 
_prepmethodcb._combobox.setEnabled(__c.True);
};
return "";
}
public String  _datatable1_functioniconedit(String _intaction) throws Exception{
// The action string carries the row id, converted to an integer for the edit box.
_show_edit_box(_module1._convert_integer(_intaction));
return "";
}
public String  _datatable1_functioniconfolder(String _filepath) throws Exception{
// false selects the folder action and true the photo action of the same handler.
_photo_folder_clicked(__c.False,_filepath);
return "";
}
public String  _datatable1_functioniconphoto(String _filepath) throws Exception{
_photo_folder_clicked(__c.True,_filepath);
return "";
}
public void  _datatable1_functionicontrash(String _intaction) throws Exception{
// The handler returns once the resumable sub first pauses or finishes.
ResumableSub_dataTable1_FunctionIconTrash rsub = new ResumableSub_dataTable1_FunctionIconTrash(this,_intaction);
rsub.resume(ba, null);
}
public void  _complete(int _res) throws Exception{
}
public String  _dd_item_clicked(anywheresoftware.b4a.objects.collections.Map _map) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _lbl_view = null;
anywheresoftware.b4a.objects.collections.Map _optionmap = null;
int _codetype = 0;
// Without a valid map nothing is selected, but the panels below are still hidden.
if (_map.getObjectOrNull() instanceof java.util.Map) { 
_lbl_view = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lbl_view = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_lbl_view,_map.Get((Object)("lbl")));
// The chosen value is set before the change handlers run, so they see the new selection.
_set_dd_value_by_id(_lbl_view,_module1._convert_integer(BA.ObjectToString(_map.Get((Object)("codeID")))));
_optionmap = new anywheresoftware.b4a.objects.collections.Map();
// The label's tag holds its option map; its codeType picks which follow-up handler runs.
_optionmap = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_optionmap,(java.util.Map)(_lbl_view.getTag()));
if (_optionmap.IsInitialized()) { 
_codetype = _module1._convert_integer(BA.ObjectToString(_optionmap.Get((Object)("codeType"))));
// The switch index is 0 for code type 55 and 1 for 58; any other type skips both handlers but
// still reaches _process_dropdown.
switch (BA.switchObjectToInt(_codetype,(int) (55),(int) (58))) {
case 0:
_useddd_changed();
 break;
case 1:
_ondd_changed();
 break;
}
;
_process_dropdown(_get_control_from_codetype(_codetype,__c.False),_lbl_view);
 };
 };
// Runs on every path, so the dropdown always closes after a click.
_hide_dropdown_panels();
return "";
}
public String  _dd_ivpanel_clicked() throws Exception{
b4j.example.b4ximageview _iv = null;
int _currentitem = 0;
anywheresoftware.b4a.objects.collections.Map _option_map = null;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
int _codeid = 0;
int _codetype = 0;
int _pinned = 0;
int _current_row = 0;
int _new_pinned_state = 0;
// The sender is the clicked icon panel; its list item index is found from that view.
_currentitem = _ddclv._getitemfromview((anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(),anywheresoftware.b4a.keywords.Common.Sender(ba))));
_option_map = new anywheresoftware.b4a.objects.collections.Map();
_option_map = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_option_map,(java.util.Map)(_ddclv._getvalue(_currentitem)));
// If the item holds no map, the click does nothing.
if (_option_map.getObjectOrNull() instanceof java.util.Map) { 
_codeid = (int) (BA.ObjectToNumber(_option_map.Get((Object)("codeID"))));
_codetype = (int) (BA.ObjectToNumber(_option_map.Get((Object)("codeType"))));
// Options whose codeID or codeType is zero or below cannot be pinned.
if (_codeid>0 && _codetype>0) { 
// the pin image view is stored in the tag of the item's icon
_iv = (b4j.example.b4ximageview) _ddclv._getpanel(_currentitem).GetView((int) (1)).GetView((int) (0)).getTag();
// read the current pin state of this option
_rs = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
_pinned = (int) (0);
_current_row = (int) (0);
// Looks up this option's pin row by codeID and codeTypeID, using _main._selectedtabindex as userID
// and _main._toptabwidth as companyID; ifnull makes a missing pinned value read as 0.
_rs = _main._sqldatabase.ExecQuery("SELECT rowid, ifnull(pinned,0) 'pinned' FROM preparationOrder WHERE codeID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_codeid))+" AND codeTypeID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_codetype))+" AND userID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_main._selectedtabindex)+" AND companyID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_main._toptabwidth)+";");
// Only the first matching row is read; with no match, _current_row stays 0 and the insert branch
// below runs.
if (_rs.NextRow()) { 
_current_row = _rs.GetInt("rowid");
_pinned = _rs.GetInt("pinned");
 };
_rs.Close();
_new_pinned_state = 0;
// Toggle: only a stored 1 becomes 0, and any other value, including a missing one, becomes 1.
if (_pinned==1) { 
_new_pinned_state = (int) (0);
 }else {
_new_pinned_state = (int) (1);
 };
// A rowid of 0 is taken to mean no row exists yet for this option, user and company.
try { if (_current_row==0) { 
// A new row starts with order_no and use_count at 0 and holds only the requested pin state.
_main._sqldatabase.ExecNonQuery("INSERT INTO preparationOrder (codeID, userID, companyID, codeTypeID, pinned, order_no, use_count, use_count_fromDT)\n"+"\t\t\t\t\tVALUES ("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_codeid))+","+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_main._selectedtabindex)+","+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_main._toptabwidth)+","+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_codetype))+","+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_new_pinned_state))+",0,0,'2020-01-01 00:00:00');");
 }else {
_main._sqldatabase.ExecNonQuery("UPDATE preparationOrder SET pinned = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_new_pinned_state))+" WHERE codeID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_codeid))+" AND codeTypeID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_codetype))+" AND userID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_main._selectedtabindex)+" AND companyID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_main._toptabwidth)+";");
 };
// The icon changes only after the database write returns; if the write throws, control jumps to
// the catch and the icon and map keep their old state.
if (_new_pinned_state==1) { 
_iv._setpinimage(_pin_in);
 }else {
_iv._setpinimage(_pin_out);
 };
// Writes the new state into the map stored as the item's value, so the list entry matches the
// database without a requery.
_option_map.Put((Object)("pinned"),(Object)(_new_pinned_state));
 } 
       catch (Exception e45) {
			// The error is logged and not rethrown, so a failed pin toggle leaves the click
			// handler returning normally.
			ba.setLastException(e45); _module1._record_error("preperationView",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
 };
 };
 };
return "";
}
}
