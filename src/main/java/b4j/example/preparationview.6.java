package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;

public class preparationview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
public Common __c = null;
public int prepMode = 0;
public B4XViewWrapper _whotxt = null;
public B4XViewWrapper _usedtxt = null;
public B4XViewWrapper _usingtxt = null;
public B4XViewWrapper _qtytxt = null;
public B4XViewWrapper _wheretxt = null;
public B4XViewWrapper _ontxt = null;
public B4XViewWrapper _becausetxt = null;
public B4XViewWrapper _usingpanel = null;
public B4XViewWrapper _label6 = null;
public B4XViewWrapper _label9 = null;
public B4XViewWrapper _label11 = null;
public B4XViewWrapper _label12 = null;
public B4XViewWrapper _label8 = null;
public B4XViewWrapper _textlb = null;
public customlistview _ddclv = null;
public B4XViewWrapper _ddpanel = null;
public B4XViewWrapper _whodd = null;
public B4XViewWrapper _useddd = null;
public B4XViewWrapper _usingdd = null;
public B4XViewWrapper _qtydd = null;
public B4XViewWrapper _wheredd = null;
public B4XViewWrapper _ondd = null;
public B4XViewWrapper _becausedd = null;
public String _emptytext = "";
public int _dd_panel_color = 0;
public int _dd_select_color = 0;
public boolean _is_addbt_selected = false;
public b4j.example.module1 _module1 = null;
public b4j.example.b4xpages _b4xpages = null;
public String _process_deviation_text() throws Exception{
String _current_deviation_text = "";
int _qty_int = 0;
Object _obj = null;
String _nounstr = "";
int _i = 0;
String _this_prep = "";
boolean _add_this_item = true;
StringBuilderWrapper _deviation_sb = new StringBuilderWrapper();
_deviation_sb.Initialize();
switch (prepMode) {
case 0: {
_deviation_sb.Append(_get_dd_value(_whodd).selectedText+" ");
_deviation_sb.Append("placed temporary sealing on ");
_nounstr = _get_text(_qtytxt,_qtydd);
_qty_int = module1._convert_integer(_nounstr);
_deviation_sb.Append(_nounstr);
_nounstr = _get_text(_ontxt,_ondd);
 // pluralise the noun when the quantity is more than one
if (_nounstr.equals("? ")==__c.False && _qty_int>1 && _nounstr.length()>0) { 
// The ending is tested on the trimmed noun, so a noun that already ends in "s" is left alone.
if ((_nounstr.trim().substring((int) (_nounstr.trim().length()-1))).equals("s")==__c.False) { 
// Replaces the trailing space with "s ", e.g. "valve " becomes "valves ", which keeps the trailing
// space the later steps expect.
_nounstr = _nounstr.substring((int) (0),(int) (_nounstr.length()-1))+"s ";
 };
 };
_deviation_sb.Append(_nounstr);
 // drop the trailing space
_deviation_sb.Remove((int) (_deviation_sb.getLength()-1),_deviation_sb.getLength());
 break; }
case 1: {
_deviation_sb.Append(_get_dd_value(_whodd).selectedText+" ");
_deviation_sb.Append("used "+_get_text(_usedtxt,_useddd));
if (_usingpanel.getVisible()==__c.True) { 
_deviation_sb.Append("and "+_get_text(_usingtxt,_usingdd));
 };
_deviation_sb.Append("on ");
_nounstr = _get_text(_qtytxt,_qtydd);
_qty_int = module1._convert_integer(_nounstr);
_deviation_sb.Append(_nounstr);
_nounstr = _get_text(_ontxt,_ondd);
 // pluralise the noun when the quantity is more than one
if (_nounstr.equals("? ")==__c.False && _qty_int>1 && _nounstr.length()>0) { 
if ((_nounstr.trim().substring((int) (_nounstr.trim().length()-1))).equals("s")==__c.False) { 
_nounstr = _nounstr.substring((int) (0),(int) (_nounstr.length()-1))+"s ";
 };
 };
_deviation_sb.Append(_nounstr);
_deviation_sb.Append("in the "+_get_text(_wheretxt,_wheredd));
_deviation_sb.Append("because "+_get_text(_becausetxt,_becausedd));
 // drop the trailing space
_deviation_sb.Remove((int) (_deviation_sb.getLength()-1),_deviation_sb.getLength());
 break; }
}
;
_current_deviation_text = _deviation_sb.ToString();
if (_add_this_item==__c.False) { 
_current_deviation_text = "";};
// The label is updated before returning, so callers need not set it themselves.
_add_deviation_text_to_label(_current_deviation_text,__c.True);
return _current_deviation_text;
}
public void  _process_dropdown(B4XViewWrapper _target,B4XViewWrapper _opts) throws Exception{
// Runs as a resumable sub, so this can return before it completes.
new ResumableSub_process_dropdown(this,_target,_opts).resume(ba, null);
}
public void  _process_textbox(B4XViewWrapper _target) throws Exception{
new ResumableSub_process_textbox(this,_target).resume(ba, null);
}
public String  _qtytxt_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus==__c.True) { 
// Only gaining focus is recorded. Losing it leaves the main page's focused textbox as it was.
b4xpages._mainpage()._focused_textbox =_qtytxt;
 };
return "";
}
public String  _qtytxt_textchanged(String _old,String _new) throws Exception{
_process_textbox(_qtytxt);
return "";
}
/**
 * Hides the used, where and because fields and squeezes the rest into that space.
 */
public String  _redraw_text_entry_area_for_prep() throws Exception{
_label6.setVisible(__c.False);
_useddd.setVisible(__c.False);
_label9.setVisible(__c.False);
_wheredd.setVisible(__c.False);
_label12.setVisible(__c.False);
_becausedd.setVisible(__c.False);
_whodd.setWidth(__c.DipToCurrent((int) (200)));
_whotxt.setWidth(_whodd.getWidth());
// Shifts left relative to the current position, so a second call moves it another 35dip.
_label8.setLeft(_label8.getLeft()-__c.DipToCurrent((int) (35)));
_qtydd.setLeft(_label8.getLeft()-__c.DipToCurrent((int) (10)));
_qtytxt.setLeft(_qtydd.getLeft());
_qtydd.setWidth(__c.DipToCurrent((int) (100)));
_qtytxt.setWidth(_qtydd.getWidth());
// Placed 30dip after the right edge of the quantity box. The "on" fields then start 10dip left of
// this label.
_label11.setLeft(_qtytxt.getLeft()+_qtytxt.getWidth()+__c.DipToCurrent((int) (30)));
_ondd.setLeft(_label11.getLeft()-__c.DipToCurrent((int) (10)));
_ontxt.setLeft(_ondd.getLeft());
_ondd.setWidth(__c.DipToCurrent((int) (300)));
_ontxt.setWidth(__c.DipToCurrent((int) (300)));
_textlb.setText("Preparation Text:");
return "";
}
public String  _select_dd_panel(String _d) throws Exception{
int _current_index = 0;
 int _oldindex;
 int _newindex;
Map _lvi_value = null;
int _i = 0;
String _current_cd_type = "";
_current_index = (int) (-1);
_oldindex = 0 ;
_newindex = (int) (-1);
 // find the currently selected item
{
final int step2 = 1;
final int limit2 = (int) (_ddclv._getsize()-1);
// An empty list runs no iterations and leaves _current_index at -1. Only the first item flagged
// "selected" is found.
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2) ; _i = ((int)(0 + _i + step2)) ) {
_lvi_value = new Map();
_lvi_value = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddclv._getvalue(_i));
if ((_lvi_value.Get((Object)("selected"))).equals((Object)(__c.True))) { 
_current_index = _i;
if (true) break;
 };
 }
};
// Selection lives in two places, the item's "selected" flag and its panel colour, and every branch
// updates both together.
switch (BA.switchObjectToInt(_d,"d","u","l","r")) {
case 0: {
if (_current_index==-1) { 
if (_ddclv._getsize()>0) { 
// "d" with nothing selected selects the first item. On the last item, "d" does nothing.
_newindex = (int) (0);
_ddclv._getpanel(_newindex).SetColorAndBorder(_dd_select_color,0.0,0,0.0);
_lvi_value = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddclv._getvalue(_newindex));
_lvi_value.Put((Object)("selected"),(Object)(__c.True));
 };
 }else {
if (_current_index<_ddclv._getsize()-1) { 
_ddclv._getpanel(_current_index).SetColorAndBorder(_dd_panel_color,0.0,0,0.0);
_lvi_value = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddclv._getvalue(_current_index));
_lvi_value.Put((Object)("selected"),(Object)(__c.False));
_newindex = (int) (_current_index+1);
_ddclv._getpanel(_newindex).SetColorAndBorder(_dd_select_color,0.0,0,0.0);
_lvi_value = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddclv._getvalue(_newindex));
_lvi_value.Put((Object)("selected"),(Object)(__c.True));
 };
 };
 break; }
case 1: {
// "u" moves the selection back one item.
if (_current_index>0) { 
_ddclv._getpanel(_current_index).SetColorAndBorder(_dd_panel_color,0.0,0,0.0);
_lvi_value = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddclv._getvalue(_current_index));
_lvi_value.Put((Object)("selected"),(Object)(__c.False));
_newindex = (int) (_current_index-1);
_ddclv._getpanel(_current_index-1).SetColorAndBorder(_dd_select_color,0.0,0,0.0);
_lvi_value = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddclv._getvalue(_current_index-1));
_lvi_value.Put((Object)("selected"),(Object)(__c.True));
 }else if(_current_index==0) { 
 // at the top: just clear the selection
_newindex = (int) (0);
_ddclv._getpanel(_current_index).SetColorAndBorder(_dd_panel_color,0.0,0,0.0);
_lvi_value = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddclv._getvalue(_current_index));
_lvi_value.Put((Object)("selected"),(Object)(__c.False));
 };
 break; }
case 2: {
// "l" also runs while the add button is selected, even with the panel hidden; "r" needs the panel
// visible.
if (_ddpanel.getVisible()==__c.True || _is_addbt_selected==__c.True) { 
// The panel's tag must be a map holding "codeType".
_current_cd_type = BA.ObjectToString(((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddpanel.getTag())).Get((Object)("codeType")));
_open_next_dd(_current_cd_type,__c.False,__c.True,"l");
 };
 break; }
case 3: {
if (_ddpanel.getVisible()==__c.True) { 
_current_cd_type = BA.ObjectToString(((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddpanel.getTag())).Get((Object)("codeType")));
_open_next_dd(_current_cd_type,__c.False,__c.False,"r");
 };
 break; }
}
;
 // keep the newly selected item in view
if (_newindex>-1 && _ddclv._getsize()>1) { 
// Past the last fully shown item, the list scrolls by one item rather than jumping straight to the
// new index.
if (_newindex>_ddclv._getlastvisibleindex()-1) { 
_ddclv._jumptoitem(_ddclv._getfirstvisibleindex()+1);
 }else {
if (_newindex<_ddclv._getfirstvisibleindex()+1) { 
_ddclv._jumptoitem(_newindex);
 };
 };
 };
return "";
}
public String  _set_dd_value_by_id(B4XViewWrapper _b4x_dd,int _id) throws Exception{
Map _cur_value = null;
int _search_cat = 0;
int _link_cat = 0;
int _link_id = 0;
SQL.ResultSetWrapper _rs = null;
boolean _success = false;
_cur_value = new Map();
_cur_value = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _b4x_dd.getTag());
// The tag holds the map built by _setup_dropdown.
if (_cur_value.getObjectOrNull() instanceof java.util.Map) { 
if (_cur_value.IsInitialized()) { 
_success = __c.False;
// Dropdowns other than "qty" accept only ids that appear among the database's possible values.
if ((_cur_value.Get((Object)("special"))).equals((Object)("qty"))==__c.False) { 
_link_cat = module1._convert_integer(BA.ObjectToString(_cur_value.Get((Object)("linked"))));
_link_id = (int) (0);
 // the possible values depend on the value chosen in the linked dropdown
if (_link_cat>0) { 
_link_id = _get_dd_value(_get_control_from_codetype(_link_cat,__c.True)).ID;
 };
_rs = new SQL.ResultSetWrapper();
_search_cat = module1._convert_integer(BA.ObjectToString(_cur_value.Get((Object)("codeType"))));
_rs = _get_dd_possible_values(_search_cat,_link_cat,_link_id,"");
while (_rs.NextRow()) {
if (_rs.GetInt("codeID")==_id) { 
_success = __c.True;
_cur_value.Put((Object)("value"),(Object)(_id));
_b4x_dd.setText(_rs.GetString("codeStr"));
if (true) break;
 };
 }
;
// Closed after the loop whether or not a match was found.
_rs.Close();
 }else {
// A "qty" dropdown accepts any id: -1 is shown as "Other", anything else as its number.
_success = __c.True;
_cur_value.Put((Object)("value"),(Object)(_id));
if (_id==-1) { 
_b4x_dd.setText("Other");
 }else {
_b4x_dd.setText(BA.NumberToString(_id));
 };
 };
// An id that is not found resets the value to 0 and shows the empty text.
if (_success==__c.False) { 
_cur_value.Put((Object)("value"),(Object)(0));
_b4x_dd.setText(_emptytext);
 };
 };
 };
_b4x_dd.setTag(_cur_value.getObject());
return "";
}
public String  _set_text(B4XViewWrapper _textbox,B4XViewWrapper _dd,String _text) throws Exception{
// Text is written only when "other" is selected (any case). Otherwise the textbox is left
// untouched.
if (_get_dd_value(_dd).selectedText.toLowerCase().equals("other")) {
_textbox.setVisible(__c.True);
_textbox.setText(_text);
 };
return "";
}
/**
 * Stores the dropdown's settings in its tag, then validates the initial value through
 * _set_dd_value_by_id. The tag must be set first because that method reads it.
 */
public String  _setup_dropdown(LabelWrapper _b4x_dd,int _codetype,String _special,int _linked,boolean _allow_pinning,int _value) throws Exception{
Object _cur_value = null;
Map _newvalue = null;
_cur_value = __c.Null;
_newvalue = new Map();
_newvalue.Initialize();
_newvalue.Put((Object)("codeType"),(Object)(_codetype));
_newvalue.Put((Object)("value"),(Object)(_value));
_newvalue.Put((Object)("special"),(Object)(_special));
_newvalue.Put((Object)("linked"),(Object)(_linked));
_newvalue.Put((Object)("allow_pinning"),(Object)(_allow_pinning));
_cur_value = (Object)(_newvalue.getObject());
_b4x_dd.setTag(_cur_value);
_set_dd_value_by_id((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _b4x_dd.getObject())),_value);
return "";
}
public String  _setupbackbt_clicked() throws Exception{
// Mode 0 sits between Setup and Deviations, and any other mode sits between Preparation and
// Pre-Test.
if (prepMode==0) { 
b4xpages._mainpage()._load_middle_page("Setup");
 }else {
b4xpages._mainpage()._load_middle_page("Preparation");
 };
return "";
}
public String  _setupbackbt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_setupbackbt_clicked();
return "";
}
public String  _setupforwardbt_clicked() throws Exception{
if (prepMode==0) { 
b4xpages._mainpage()._load_middle_page("Deviations");
 }else {
b4xpages._mainpage()._load_middle_page("Pre-Test");
 };
return "";
}
public String  _setupforwardbt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_setupforwardbt_clicked();
return "";
}
}
