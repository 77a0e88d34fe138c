package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;
import javafx.scene.control.Label;

public class preparationview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public static class _dd_values{
public boolean IsInitialized;
public int ID;
public int codeID;
public String selectedText;
public void Initialize() {
IsInitialized = true;
ID = 0;
codeID = 0;
selectedText = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public Common __c = null;
public String eventName = "";
public Object eventTarget = null;
public B4XViewWrapper contentPanel = null;
public B4XViewWrapper.XUI xui = null;
public LabelWrapper _setupaddresslb = null;
public int prepMode = 0;
public datatable _datatable1 = null;
public imagepreviewlist _ipl = null;
public B4XViewWrapper _blockpanel = null;
public bctacheckbox _nodeviationsck = null;
public B4XViewWrapper _whodd = null;
public B4XViewWrapper _useddd = null;
public B4XViewWrapper _usingdd = null;
public B4XViewWrapper _qtydd = null;
public B4XViewWrapper _wheredd = null;
public B4XViewWrapper _ondd = null;
public B4XViewWrapper _becausedd = null;
public b4xcombobox _prepmethodcb = null;
public LabelWrapper _ddsearchtxt = null;
public int _last_dd_x = 0;
public main _main = null;
public module1 l = null;
/**
 * Reads a dropdown's selection from its tag map. A tag that is not a map gives ID 0, codeID 0 and
 * empty text.
 */
public preparationview._dd_values _get_dd_value(B4XViewWrapper _bp) throws Exception{
String _retstring = "";
Map _mp = null;
int _code_type = 0;
preparationview._dd_values _v = null;
_v = new preparationview._dd_values();
_v.Initialize();
if (_bp.getTag() instanceof java.util.Map) { 
_mp = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _bp.getTag());
_v.codeID = l._convert_integer(BA.ObjectToString(_mp.Get((Object)("value"))));
_code_type = l._convert_integer(BA.ObjectToString(_mp.Get((Object)("codeType"))));
// The quantity dropdown stores the number itself as its value. So ID equals codeID, and -1 stands
// for "Other".
if ((_mp.Get((Object)("special")).equals((Object)("qty")))) { 
_v.ID = _v.codeID;
if (_v.ID==-1) { 
_retstring = "Other";
 }else {
_retstring = BA.NumberToString(_v.ID);
 };
 }else {
// A codeID of 0 or less means nothing is selected: the text stays empty and ID stays 0.
if (_v.codeID>0) { 
try {
_retstring = _main._sql1.ExecQuerySingleResult((""+"SELECT codeStr FROM Codes WHERE companyID = "+Common.SmartStringFormatter("",_main._companyid)+" AND codetype = "+Common.SmartStringFormatter("",_code_type)+" AND codeID = "+Common.SmartStringFormatter("",_v.codeID)+" AND active = 1;"+""));
// A NULL column can arrive as the string "null", so both forms are treated as empty.
if (_retstring == null || _retstring.equals("null")) { 
_retstring = "";
 };
 } 
       catch (Exception e41) {
			ba.setLastException(e41);
l._record_error("preparationView","get_text(1): "+Common.LastException(ba).getMessage());
 };
try {
_v.ID = l._convert_integer(_main._sql1.ExecQuerySingleResult((""+"SELECT ifnull(ID,0) FROM Codes WHERE companyID = "+Common.SmartStringFormatter("",_main._companyid)+" AND codetype = "+Common.SmartStringFormatter("",_code_type)+" AND codeID = "+Common.SmartStringFormatter("",_v.codeID)+" AND active = 1;"+"")));
 } 
       catch (Exception e47) {
			ba.setLastException(e47);
l._record_error("preparationView","get_text(2): "+Common.LastException(ba).getMessage());
 };
 };
 };
 };
_v.selectedText = _retstring;
return _v;
}
/**
 * Each result ends with a space so the parts can be joined into one sentence. "? " marks a missing
 * part.
 */
public String _get_text(B4XViewWrapper _bp,B4XViewWrapper _bp_other) throws Exception{
preparationview._dd_values _v = null;
String _retstring = "";
_retstring = "? ";
if (_bp.getVisible()) { 
if (_bp.getText().equals("") || _bp.getText().equals("null")) { 
_retstring = "? ";
 }else {
// Visible free text wins over the dropdown and is lower-cased. Dropdown text keeps its case.
_retstring = _bp.getText().toLowerCase() + " ";
 };
 }else {
_v = _get_dd_value(_bp_other);
if (_v.selectedText.equals("null")) { 
_retstring = "? ";
 }else {
// Empty text, a single space and "Other" without free text all count as unanswered.
switch (BA.switchObjectToInt(_v.selectedText.toLowerCase(),""," ","other")) {
case 0:
case 1:
case 2: {
_retstring = "? ";
 break; }
default: {
_retstring = _v.selectedText + " ";
 break; }
}
;
 };
 };
return _retstring;
}
public String _get_title_from_codetype(int _code_type) throws Exception{
// Types 54-59 are used when prepMode is 1, and 60 and 61 otherwise. That is why Who and On each
// have two cases. Unknown types give "".
switch (_code_type) {
case 0: {
return "Qty";
 }
case 54: 
case 60: {
return "Who";
 }
case 55: {
return "Used";
 }
case 56: {
return "Using";
 }
case 57: {
return "Where";
 }
case 58: 
case 61: {
return "On";
 }
case 59: {
return "Because";
 }
}
;
return "";
}
// Quantity from the dropdown, or from the free text field when "Other" is selected.
public int getQuantity(B4XViewWrapper _bp,B4XViewWrapper _bp_qty) throws Exception{
int _retval = 0;
_retval = (int) (0);
// Returns 0 when the quantity dropdown is hidden, or when "Other" is chosen and the text box is
// hidden or empty.
if (_bp_qty.getVisible()) { 
if (_get_dd_value(_bp_qty).selectedText.toLowerCase().equals("other")) { 
if (_bp.getVisible() && _bp.getText().equals("")==__c.False) { 
_retval = l._convert_integer(_bp.getText());
 };
 }else {
_retval = l._convert_integer(BA.NumberToString(_get_dd_value(_bp_qty).ID));
 };
 };
return _retval;
}
// Quoted, escaped free text as an SQL literal when the selected code is "Other", else NULL.
public String getOtherTextSql(B4XViewWrapper _bp,B4XViewWrapper _bp_other) throws Exception{
String _retval = "";
Map _mp = null;
int _code_id = 0;
int _code_type = 0;
String _v = "";
// The unquoted word NULL is returned so the result can be placed straight into an SQL statement.
_retval = "NULL";
if (_bp_other.getVisible()) { 
_mp = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _bp_other.getTag());
if (_mp.IsInitialized()) { 
_code_id = l._convert_integer(BA.ObjectToString(_mp.Get((Object)("value"))));
_code_type = l._convert_integer(BA.ObjectToString(_mp.Get((Object)("codeType"))));
_v = "";
try {
_v = _main._sql1.ExecQuerySingleResult((""+"SELECT ifnull(codeStr,'') FROM Codes WHERE companyID = "+Common.SmartStringFormatter("",_main._companyid)+" AND codetype = "+Common.SmartStringFormatter("",_code_type)+" AND codeID = "+Common.SmartStringFormatter("",_code_id)+" AND active = 1;"+""));
 } 
       catch (Exception e21) {
			ba.setLastException(e21);
l._record_error("preparationView","get_text(): "+Common.LastException(ba).getMessage());
 };
// The match on "other" ignores case. Any other selection leaves the result as NULL even if text
// was typed.
if (_v.toLowerCase().equals("other")) { 
if (_bp.getVisible() && _bp.getText().equals("")==__c.False) { 
// Typed text is escaped and wrapped in single quotes. For example, the input abc becomes 'abc'.
_retval = "'" + l._escape_sql(_bp.getText()) + "'";
 };
 };
 };
 };
return _retval;
}
public String _initialize(BA ba, Object _ev, String _ec) throws Exception{
innerInitialize(ba);
eventName = _ec;
eventTarget = _ev;
return "";
}
public String _ipl_previewclose() throws Exception{
// Reloading after the preview closes refreshes imgCount, which colours the photo icons.
_blockpanel.setVisible(__c.False);
loadPreparations();
return "";
}
public String _listdd_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
B4XViewWrapper _thisdd = null;
_thisdd = new B4XViewWrapper();
_thisdd = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(ba));
// The click position is kept for the dropdown, and the search text is cleared so the list opens
// unfiltered.
_last_dd_x = (int) (_e.getX());
_ddsearchtxt.setText("");
_show_dd(_thisdd,(int) (_e.getX()),"");
return "";
}
public String setupDropdowns() throws Exception{
// prepMode 1 uses the full set of six dropdowns. Any other mode uses a method combo box with only
// Who and On. Quantity is set up in both.
if (prepMode==1) { 
_setup_dropdown((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_whodd.getObject())),(int) (54),"",(int) (0),__c.False,(int) (1));
_setup_dropdown((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_useddd.getObject())),(int) (55),"",(int) (0),__c.True,(int) (0));
_setup_dropdown((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_usingdd.getObject())),(int) (56),"",(int) (55),__c.True,(int) (0));
_setup_dropdown((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_wheredd.getObject())),(int) (57),"",(int) (0),__c.True,(int) (0));
_setup_dropdown((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_ondd.getObject())),(int) (58),"",(int) (0),__c.True,(int) (0));
_setup_dropdown((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_becausedd.getObject())),(int) (59),"",(int) (58),__c.True,(int) (0));
// Code type 0 together with "qty" is the pair that _get_dd_value treats as a quantity.
_setup_dropdown((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_qtydd.getObject())),(int) (0),"qty",(int) (0),__c.False,(int) (1));
 }else {
l._populate_dropdown(_prepmethodcb,l._generate_code_sql((int) (34),"codeStr"),"ID","codeStr","--Error--","--Please select--");
l._select_cb_by_id(_prepmethodcb,l._get_the_saved_or_default_id("prepMethodID","defaultPrepMethod"));
_setup_dropdown((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_whodd.getObject())),(int) (60),"",(int) (0),__c.False,(int) (1));
_setup_dropdown((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_ondd.getObject())),(int) (61),"",(int) (0),__c.True,(int) (0));
_setup_dropdown((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_qtydd.getObject())),(int) (0),"qty",(int) (0),__c.False,(int) (1));
 };
l._styleaddresslabel(_setupaddresslb);
l._resetview(contentPanel,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), __c.Null));
// The table is loaded last, after the dropdowns and the view reset.
loadPreparations();
return "";
}
public String loadPreparations() throws Exception{
List _coldefs = null;
List _colwidths = null;
List _colsformat = null;
List _addbuttons = null;
Map _m = null;
SQL.ResultSetWrapper _rs = null;
_do_we_show_deviation_tickbox();
_coldefs = new List();
_coldefs.Initialize2(Common.ArrayToList(new String[]{"Description","Functions"}));
_colwidths = new List();
_colwidths.Initialize2(Common.ArrayToList(new int[]{(int) (80),(int) (20)}));
_colsformat = new List();
_colsformat.Initialize2(Common.ArrayToList(new int[]{(int) (0),(int) (1)}));
_addbuttons = new List();
_addbuttons.Initialize();
_datatable1._iconfont = xui.CreateFontAwesome((float) (18));
_datatable1._headerfont = xui.CreateDefaultFont((float) (20));
_datatable1._displayfont = xui.CreateDefaultFont((float) (20));
_datatable1._iconfont = xui.CreateFontAwesome((float) (25));
_m = new Map();
_m.Initialize();
_m.Put((Object)("event"),(Object)("Edit"));
_m.Put((Object)("fontType"),(Object)("fa"));
_m.Put((Object)("toolTip"),(Object)("Edit the entry"));
_m.Put((Object)("text"),(Object)(61504));
// Column 0 of the query is P.rowid, so every button receives the row's rowid.
_m.Put((Object)("idColumnIndex"),(Object)(0));
_addbuttons.Add(_m.getObject());
_m = new Map();
_m.Initialize();
_m.Put((Object)("event"),(Object)("Trash"));
_m.Put((Object)("fontType"),(Object)("fa"));
_m.Put((Object)("toolTip"),(Object)("Delete the entry"));
_m.Put((Object)("textColor"),(Object)(xui.Color_Red));
_m.Put((Object)("text"),(Object)(61944));
_m.Put((Object)("idColumnIndex"),(Object)(0));
_addbuttons.Add(_m.getObject());
_m = new Map();
_m.Initialize();
_m.Put((Object)("event"),(Object)("Photo"));
_m.Put((Object)("fontType"),(Object)("fa"));
_m.Put((Object)("toolTip"),(Object)("Add photo from camera"));
_m.Put((Object)("greaterThanZeroTextColor"),(Object)(xui.Color_ARGB((int) (255),(int) (113),(int) (171),(int) (26))));
// This must match the 'imgCount' alias in the query below.
_m.Put((Object)("greaterThanZeroColumn"),(Object)("imgCount"));
_m.Put((Object)("text"),(Object)(61488));
_m.Put((Object)("idColumnIndex"),(Object)(0));
_addbuttons.Add(_m.getObject());
_m = new Map();
_m.Initialize();
_m.Put((Object)("event"),(Object)("Folder"));
_m.Put((Object)("fontType"),(Object)("fa"));
_m.Put((Object)("toolTip"),(Object)("Add photo from directory"));
_m.Put((Object)("greaterThanZeroTextColor"),(Object)(xui.Color_ARGB((int) (255),(int) (113),(int) (171),(int) (26))));
_m.Put((Object)("greaterThanZeroColumn"),(Object)("imgCount"));
_m.Put((Object)("text"),(Object)(61716));
_m.Put((Object)("idColumnIndex"),(Object)(0));
_addbuttons.Add(_m.getObject());
_rs = new SQL.ResultSetWrapper();
// Only preparations for the current test and mode are shown. Images are counted for the current
// user only.
_rs = _main._sql1.ExecQuery((""+"SELECT P.rowid, P.desc || '.', 'functions', (SELECT COUNT(*) FROM images I WHERE I.imageType = "+Common.SmartStringFormatter("",_ipl.imageType)+" AND I.linkID = P.rowid AND I.userID = "+Common.SmartStringFormatter("",_main._userid)+") 'imgCount' FROM preparations P WHERE P.testID = "+Common.SmartStringFormatter("",_main._testid)+" AND P.preparationTypeID="+Common.SmartStringFormatter("",prepMode)+";"+""));
_datatable1.loadPage((int) (0),_rs,new List(), _coldefs,_colwidths,_colsformat,_addbuttons);
// The result set is closed straight after loadPage, so loadPage must read all it needs before
// returning.
_rs.Close();
return "";
}
public String _loose_focus(B4XViewWrapper _bp) throws Exception{
return "";
}
public String _nodeviationsck_checkchanged() throws Exception{
int _yn = 0;
String _sql = "";
_yn = (int) (0);
if (_nodeviationsck._is_checked()) { 
_yn = (int) (1);};
_sql = (""+"UPDATE tests SET declaredNoDeviations = "+Common.SmartStringFormatter("",_yn)+" WHERE rowid = "+Common.SmartStringFormatter("",_main._testid)+"");
try {
_main._sql1.ExecNonQuery(_sql);
 } 
       catch (Exception e22) {
			ba.setLastException(e22);
l._record_error("preparationView","noDeviationsCK_CheckChanged():"+Common.LastException(ba).getMessage());
 };
return "";
}
}
