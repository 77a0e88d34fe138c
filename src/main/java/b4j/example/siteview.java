/*
 * Provides the form page for entering a new site: customer, contact, description, address, country
 * and region. _initialize runs the shared setup and stores the page name and parent.
 * DesignerCreateView loads the "middleSite" layout, and _loadpage fills the country dropdown and
 * preselects a default country with its regions. Save checks the required fields and inserts a row
 * into sites through main's shared SQL connection. It then makes the new site current in main,
 * creates a first plot and switches the middle page to "Plot", while Cancel returns to "Home".
 * Errors inside the try blocks are passed to module1._record_error and not rethrown.
 */
package b4j.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class siteview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Map from sub name to method. The first instance loads it from the class, and each later
     * instance's BA reuses the same map.
     */
    public static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    // Creates the BA once, shares the sub table between instances and runs Class_Globals
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4j.objects.FxBA("b4j.example", "b4j.example.siteview", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
            
        }
        // This runs on every call, not only the first, so a second initialisation replaces all
        // fields again. When BA.isShellModeRuntimeCheck is true, _class_globals is invoked by
        // reflection; otherwise it is raised as the class_globals event.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", b4j.example.siteview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _pagename = "";
public Object _parentmodule = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _rootview = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public Object _previoustag = null;
public b4j.example.b4xcombobox _regioncb = null;
public b4j.example.b4xcombobox _countrycb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _cancelbt = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _savebt = null;
public b4j.example.b4xfloattextfield _customernametxt = null;
public b4j.example.b4xfloattextfield _sitecontacttxt = null;
public b4j.example.b4xfloattextfield _sitedesctxt = null;
public b4j.example.b4xfloattextfield _addressline1txt = null;
public b4j.example.b4xfloattextfield _addressline2txt = null;
public b4j.example.b4xfloattextfield _addressline3txt = null;
public b4j.example.b4xfloattextfield _citytxt = null;
public b4j.example.b4xfloattextfield _postcodetxt = null;
public anywheresoftware.b4j.objects.LabelWrapper _postcodetitlelb = null;
public anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _panel1 = null;
public anywheresoftware.b4j.objects.JFX _jfx = null;
public b4j.example.cssutils _cssutils = null;
public b4j.example.dateutils _dateutils = null;
public b4j.example.main _main = null;
public b4j.example.module1 _module1 = null;
public b4j.example.bltconnectionstatus _bltconnectionstatus = null;
public b4j.example.calculations _calculations = null;
public b4j.example.jopencv _jopencv = null;
public b4j.example.b4xcollections _b4xcollections = null;
public b4j.example.b4xpages _b4xpages = null;
public b4j.example.dbutils _dbutils = null;
public b4j.example.transfermode _transfermode = null;
public b4j.example.httputils2service _httputils2service = null;
public b4j.example.xuiviewsutils _xuiviewsutils = null;
public String  _base_resize(double _width,double _height) throws Exception{
return "";
}
/**
 * Saves nothing: the main page reloads "Home", and the values typed into the form are not used.
 */
public String  _cancelbt_clicked() throws Exception{
_b4xpages._mainpage()._load_middle_page("Home");
return "";
}
public String  _cancelbt_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
// The mouse handler delegates here so that both events behave the same way.
_cancelbt_clicked();
return "";
}
public String  _class_globals() throws Exception{
// Resets the page name to empty and gives each view and helper field a new wrapper object;
// _initialize overwrites _pagename and _parentmodule afterwards.
_pagename = "";
_parentmodule = new Object();
_rootview = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_previoustag = new Object();
_regioncb = new b4j.example.b4xcombobox();
_countrycb = new b4j.example.b4xcombobox();
_cancelbt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_savebt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_customernametxt = new b4j.example.b4xfloattextfield();
_sitecontacttxt = new b4j.example.b4xfloattextfield();
_sitedesctxt = new b4j.example.b4xfloattextfield();
_addressline1txt = new b4j.example.b4xfloattextfield();
_addressline2txt = new b4j.example.b4xfloattextfield();
_addressline3txt = new b4j.example.b4xfloattextfield();
_citytxt = new b4j.example.b4xfloattextfield();
_postcodetxt = new b4j.example.b4xfloattextfield();
_postcodetitlelb = new anywheresoftware.b4j.objects.LabelWrapper();
_panel1 = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_jfx = new anywheresoftware.b4j.objects.JFX();
return "";
}
public String  _countrycb_selectedindexchanged(int _index) throws Exception{
// The ID is stored in main as well as being used here, so other code can read the chosen country.
// An ID of 0 or less takes the else branch.
_main._currentcountryid = _module1._get_cb_id(_index,_countrycb);
// Regions are only listed once a country is selected
if (_main._currentcountryid>0) { 
// The numeric ID is appended unquoted to the query, so only active codeType 9 rows linked to that
// country are listed.
_module1._populate_dropdown(_regioncb,"SELECT ID,codeID,codeStr FROM Codes WHERE codeType = 9 AND active = 1 AND linkedID = "+BA.NumberToString(_main._currentcountryid)+";","ID","codeStr","--Error--","--Please select--");
 }else {
_module1._clear_dropdown(_regioncb,"--Select Country first--");
 };
return "";
}
public String  _designercreateview(Object _base,anywheresoftware.b4j.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
try {
_rootview = (anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(_base)));
// The base view's old tag is kept before its tag is set to this page, so the view points back at
// this instance.
_previoustag = _rootview.getTag();
_rootview.setTag(this);
_rootview.LoadLayout("middleSite",ba);
// The loaded views are recoloured by module1 only when main's scheme ID equals 2.
if (_main._currentschemeid==2) { 
_module1._update_vent_color(_rootview);
 };
// The postcode title takes its text from module1 instead of using fixed text from the layout.
_postcodetitlelb.setText(_module1._postcode_label);
 } 
       catch (Exception e) {
			// A failure here is recorded under the method name, and the page may be left partly
			// built without the caller being told.
			ba.setLastException(e);
_module1._record_error("siteView","DesignerCreateView(): "+__c.SmartStringFormatter("",__c.LastException(ba).getMessage()));
 };
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _module,String _name) throws Exception{
// This must come before the two assignments below, because it runs class_globals, which would
// reset _pagename to "".
innerInitialize(_ba);
_pagename = _name;
_parentmodule = _module;
return "";
}
public String  _loadpage() throws Exception{
try {
// The dropdown is cleared first so old entries never stay visible. The placeholder is built with
// module1's spelling letter in the middle of the word, and the same text is passed again to
// _populate_dropdown.
_module1._clear_dropdown(_countrycb,"--Synchroni"+__c.SmartStringFormatter("",_module1._spelling_letter)+"e required--");
_module1._populate_dropdown(_countrycb,_module1._generate_code_sql((int) (8),"codeStr"),"ID","codeStr","--Synchroni"+__c.SmartStringFormatter("",_module1._spelling_letter)+"e required--","--Please select--");
int _countryid = 0;
// A result above 0 means a default exists. The default is selected, and its regions are loaded
// with the same query used when the country changes.
_countryid = _module1._get_default_country();
// Preselect the default country and load its regions
if (_countryid>0) { 
_module1._select_cb_by_id(_countrycb,_countryid);
_module1._populate_dropdown(_regioncb,"SELECT ID,codeID,codeStr FROM Codes WHERE codeType = 9 AND active = 1 AND linkedID = "+BA.NumberToString(_countryid)+";","ID","codeStr","--Error--","--Please select--");
 }else {
_module1._clear_dropdown(_regioncb,"--Select country first--");
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_module1._record_error("siteView","LoadPage(): "+__c.SmartStringFormatter("",__c.LastException(ba).getMessage()));
 };
return "";
}
public String  _savebt_clicked() throws Exception{
String _returntotab = "";
int _editplotid = 0;
String _notice = "";
// Collect the names of required fields that are still empty
if ((_sitedesctxt._gettext()).equals("")) { 
_notice = _notice+"Site Description"+"\n";};
if ((_customernametxt._gettext()).equals("")) { 
_notice = _notice+"Customer Name"+"\n";};
int _countryid = 0;
// A combo result of 0 counts as missing.
_countryid = _module1._get_cb_id(_countrycb._getselectedindex(),_countrycb);
int _regionid = 0;
_regionid = _module1._get_cb_id(_regioncb._getselectedindex(),_regioncb);
if (_regionid==0) { 
_notice = _notice+"Region"+"\n";};
if (_countryid==0) { 
_notice = _notice+"Country"+"\n";};
// If anything is missing, a message is shown and the method returns before any SQL is built, so no
// row is written.
if ((_notice).equals("") == false) { 
_xui.MsgboxAsync(ba,"Please complete the following before clicking 'Save':"+__c.SmartStringFormatter("","\n"+"\n"+_notice),"Site");
if (true) return "";
 };
String _sql = "";
// Text values pass through _escape_sql and are wrapped in quotes, while the company, user, region
// and country IDs are inserted as bare numbers. The region ID is stored in the countyID column,
// and both timestamps use SQLite's local time.
_sql = ("\n"+"\tINSERT INTO sites (companyID, userID, customerName, site_contact, site_reference, address_line1, address_line2, address_line3, city, countyID, countryID, postcode, created_byID, created_onDT, last_modifiedDT)"+"\n"+"\tVALUES ("+__c.SmartStringFormatter("",_main._companyid)+","+__c.SmartStringFormatter("",_main._userid)+",'"+__c.SmartStringFormatter("",_module1._escape_sql(_customernametxt._gettext()))+"','"+__c.SmartStringFormatter("",_module1._escape_sql(_sitecontacttxt._gettext()))+"','"+__c.SmartStringFormatter("",_module1._escape_sql(_sitedesctxt._gettext()))+"','"+__c.SmartStringFormatter("",_module1._escape_sql(_addressline1txt._gettext()))+"','"+__c.SmartStringFormatter("",_module1._escape_sql(_addressline2txt._gettext()))+"'"+"\n"+"\t,'"+__c.SmartStringFormatter("",_module1._escape_sql(_addressline3txt._gettext()))+"','"+__c.SmartStringFormatter("",_module1._escape_sql(_citytxt._gettext()))+"',"+__c.SmartStringFormatter("",_regionid)+","+__c.SmartStringFormatter("",_countryid)+",'"+__c.SmartStringFormatter("",_module1._escape_sql(_postcodetxt._gettext()))+"',"+__c.SmartStringFormatter("",_main._userid)+",DateTime('now','localtime'),DATETIME('now','localtime'))");
try {
_main._sql.ExecNonQuery(_sql);
 } 
       catch (Exception e) {
			// If the insert fails, the error is recorded, the user is told, and the method returns
			// before reading the new row ID.
			ba.setLastException(e);
_module1._record_error("siteView","saveBT_Clicked(): "+__c.LastException(ba).getMessage());
_xui.MsgboxAsync(ba,"Failed to save the Site details.","Site");
if (true) return "";
 };
int _editsiteid = 0;
// last_insert_rowid on the same connection gives the ID of the row just inserted. If that ID
// converts to 0 or less, the else branch returns to "Home".
_editsiteid = _module1._convert_integer(_main._sql.ExecQuerySingleResult("SELECT last_insert_rowid()"));
// Make the new site current and open a first plot for it
if (_editsiteid>0) { 
// main's site, country, plot and test IDs are set before the module1 calls, so these calls run
// with the new site current and no plot or test chosen.
_main._site_id = _editsiteid;
_main._currentcountryid = _countryid;
_main._plot_id = (int) (0);
_main._testid = (int) (0);
_module1._set_som_and_atbp();
anywheresoftware.b4a.objects.collections.Map _defaultmap = new anywheresoftware.b4a.objects.collections.Map();
// The defaults argument is a Map wrapping Null, not an empty initialised map.
_module1._create_plot_and_test("New plot 1",(anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_defaultmap, (java.util.Map)(__c.Null))));
// The tab index is reset to 0 before the Plot page is loaded.
_main._tabset = 0;
_b4xpages._mainpage()._load_middle_page("Plot");
 }else {
_b4xpages._mainpage()._load_middle_page("Home");
 };
return "";
}
public String  _savebt_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_savebt_clicked();
return "";
}
public String  _style_textbox(b4j.example.b4xfloattextfield _inputtbox,String _value) throws Exception{
return "";
}
public String  _tbox_enterpressed() throws Exception{
b4j.example.b4xfloattextfield _i = null;
// Sender returns the text field that raised the event, so one handler can serve several fields.
_i = (b4j.example.b4xfloattextfield)(__c.Sender(ba));
// panel1's underlying node is wrapped as a B4XView and passed to module1 together with the field
// that fired.
_module1._enter_to_tab(_i,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(_panel1.getObject()))));
return "";
}
public String  _tbox_focuschanged(boolean _hasfocus) throws Exception{
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored in BA.senderHolder before the method reports SubNotFound for every name.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
