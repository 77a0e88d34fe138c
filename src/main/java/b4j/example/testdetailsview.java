/*
 * Runs the test details page of the B4J app: it loads a designer layout, fills its dropdowns from
 * SQLite code tables, and lets the user switch the current test, create a copy of it, rename it or
 * toggle the fan setup. Shared state lives on _main (the _sql connection, _plot_id, _testid,
 * _userid, _changes_made), and most persistence and dropdown work is handed to _module1.
 * _initialize must run first, _designercreateview supplies the base view, and only then can
 * _loadpage load the layout that the widget fields refer to. Every input change calls
 * _changed_made with _savebt, and the save button together with _main._changes_made is what
 * _testid_changed checks before letting the user switch tests. Both _loadpage and _testid_changed
 * run as resumable state machines because they wait on Sleep or on a message box.
 */
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.scene.control.Label;
import javafx.scene.image.Image;

/**
 * Page object for the test details screen. Its handlers read and write per-test state on _main and
 * pass saving, dropdown filling and SQL helpers to _module1.
 */
public class testdetailsview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
    // Asks whether pending changes should be saved before switching to another test, then makes the selected test current.
    public static class ResumableSub_testID_changed extends BA.ResumableSub {
        /**
         * Only stores the dropdown index and the caller tag. Nothing runs until _testid_changed
         * calls resume with state 0.
         */
        public ResumableSub_testID_changed(b4j.example.testdetailsview parent, int _selected_testid, String _called_from) {
            this.parent = parent;
            this._selected_testid = _selected_testid;
            this._called_from = _called_from;
        }
        b4j.example.testdetailsview parent;
        int _selected_testid;
        String _called_from;
        /**
         * These locals are fields so that they survive the suspension while the message box is
         * open. _result receives the dialog answer when the sub resumes.
         */
        String _msg1 = "";
        Object _sf = null;
        int _result = 0;

        @Override
		public void resume(BA ba, Object[] result) throws Exception{

            // Each case sets the next state and breaks back into the loop. A return suspends the
            // sub, or ends it when state is -1.
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;

                        break;
                    case 1:
                        this.state = 14;
                        // Only a change that comes from the test dropdown can show the save
                        // prompt. Any other caller goes straight to state 14 and switches without
                        // asking.
                        if (_called_from.equals("test_dropdown")) { 
                            this.state = 3;
                        }if (true) break;

                    case 3:
                        this.state = 4;

                        break;
                    case 4:
                        this.state = 13;
                        // Unsaved changes are detected only through _main._changes_made. With no
                        // pending edits the prompt is skipped and the switch goes ahead.
                        if (parent._main._changes_made==parent.__c.True) { 
                            this.state = 6;
                        }
                        if (true) break;

                    case 6:
                        this.state = 7;

                        _msg1 = "";
                        _msg1 = "Do you want to save changes before changing to a different test?";
                        // Msgbox2Async shows Yes, Cancel and No buttons. The object it returns is
                        // the sender that WaitFor listens on.
                        _sf = parent._xui.Msgbox2Async(ba,_msg1,"Save Changes?","Yes","Cancel","No",(Image)(parent.__c.Null));
                        // WaitFor registers this sub for the msgbox_result event, and the return
                        // below suspends it. The next resume enters state 15 with the answer in
                        // result[0].
                        parent.__c.WaitFor("msgbox_result", ba, this, _sf);
                        this.state = 15;
                        return ;
                    case 15:
                        this.state = 7;
                        // The first event argument is the dialog response as an Integer, compared
                        // below against the XUI DialogResponse constants.
                        _result = (Integer) result[0];
                        ;
                        if (true) break;

                    case 7:
                        this.state = 12;
                        // A "No" answer matches neither branch and falls to state 12. _changes_made is
                        // cleared and the test switches without saving.
                        if (_result==parent._xui.DialogResponse_Positive) { 
                            this.state = 9;
                        }else if(_result==parent._xui.DialogResponse_Cancel) { 
                            this.state = 11;
                        }if (true) break;

                    case 9:
                        this.state = 12;
                        // On Yes the middle panel is saved before anything switches. State 12 then
                        // clears _changes_made, because the pending edits now belong to the old
                        // test.
                        parent._module1._save_page_changes(parent._b4xpages._mainpage()._navmiddlepanel,parent.__c.False,(B4XViewWrapper) (AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent.__c.Null)));
                        if (true) break;

                    case 11:
                        this.state = 12;
                        parent._module1._select_cb_by_id(parent._testcb,parent._main._testid);
                        // Cancel returns here without reaching states 12 to 14. _changes_made stays
                        // set, the current test is not switched, and the dropdown goes back to the
                        // test still held in _testid.
                        if (true) return;
                        if (true) break;

                    case 12:
                        this.state = 13;
                        parent._main._changes_made = parent.__c.False;
                        if (true) break;

                    case 13:
                        this.state = 14;
                        ;
                        if (true) break;

                    case 14:
                        this.state = -1;
                        // _selected_testid is a dropdown index, not a row id. _get_cb_id maps it
                        // through _testcb to the row id that is stored in _testid.
                        parent._main._testid = parent._module1._get_cb_id(_selected_testid,parent._testcb);
                        // Runs after _testid already points to the new test, so the measurement
                        // system and ATBP values are refreshed for that test.
                        parent._module1._set_som_and_atbp();
                        parent._main._sql.ExecNonQuery((("UPDATE tests SET current = 0 WHERE plotID = ") + (parent.__c.SmartStringFormatter("",(Object)(parent._main._plot_id)))));
                        // This must run after the line above. That line clears current on every
                        // test of the plot (the plot id is held in _plot_id), so reversing
                        // the two would leave no test marked current.
                        parent._main._sql.ExecNonQuery((("UPDATE tests SET current = 1 WHERE rowid = ") + (parent.__c.SmartStringFormatter("",(Object)(parent._main._testid)))));
                        // Asks the main page to load the "Test Details" middle page again, so the
                        // screen is rebuilt for the newly current test.
                        parent._b4xpages._mainpage()._load_middle_page("Test Details");
                        if (true) break;
                }
            }
        }
    }
/**
 * Static table of this class's sub methods. It is filled by reflection the first time
 * innerInitialize runs, and every later instance reuses it.
 */
public static HashMap<String, Method> htSubs;
public Common __c = null;
public String _eventname = "";
public Object _eventtarget = null;
public B4XViewWrapper _designerview = null;
public B4XViewWrapper.XUI _xui = null;
public B4XViewWrapper _sparepanel = null;
public b4j.example.b4xfloattextfield _reportreftxt = null;
public b4j.example.b4xcombobox _buildingusecb = null;
public b4j.example.b4xcombobox _testtypecb = null;
public b4j.example.b4xfloattextfield _airpermtargettxt = null;
public b4j.example.b4xfloattextfield _airchangesperhourtxt = null;
public b4j.example.b4xcombobox _heatingtypecb = null;
public b4j.example.b4xcombobox _ventilationtypecb = null;
public b4j.example.b4xcombobox _aircontypecb = null;
public b4j.example.b4xcombobox _buildingtypecb = null;
public b4j.example.b4xcombobox _constructiontypecb = null;
public B4XViewWrapper _setupaddresslb = null;
public b4j.example.b4xcombobox _testcb = null;
public B4XViewWrapper _renametestbt = null;
public B4XViewWrapper _createnewtestbt = null;
public B4XViewWrapper _setupbackbt = null;
public B4XViewWrapper _setupforwardbt = null;
public b4j.example.b4xcombobox _areatestedcb = null;
public b4j.example.b4xcombobox _teststandardcb = null;
public b4j.example.b4xcombobox _atbpcb = null;
public b4j.example.b4xcombobox _somcb = null;
public b4j.example.bctaradiobutton _multifanrb = null;
public b4j.example.bctaradiobutton _singlefanrb = null;
public b4j.example.bctacheckbox _retestck = null;
public b4j.example.bctacheckbox _warmroofck = null;
public b4j.example.bctacheckbox _carpetsfittedck = null;
public b4j.example.bctacheckbox _checkbox2 = null;
public b4j.example.bctacheckbox _checkbox3 = null;
public b4j.example.bctacheckbox _checkbox4 = null;
public b4j.example.bctacheckbox _checkbox5 = null;
public B4XViewWrapper _mainrequestblockpanel = null;
public B4XViewWrapper _mainrequestcancelbt = null;
public B4XViewWrapper _mainrequestsavebt = null;
public B4XViewWrapper _mainrequesttitle = null;
public b4j.example.b4xfloattextfield _mainrequestsingletxt = null;
public B4XViewWrapper _mainrequestmsglb = null;
public B4XViewWrapper _savebt = null;
public B4XViewWrapper _panel4 = null;
/**
 * Becomes true in LoadPage when the user's testingLevel is above 1. While it is false, LoadPage
 * forces the multi-fan radio button off.
 */
public boolean _multifan_allowed = false;
public JFX jfxWrapper = null;
public b4j.example.bblabel _bblabel1 = null;
public b4j.example.bblabel _bblabel2 = null;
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
 * Shared handler for combobox changes. It only marks the page dirty, which shows _savebt through
 * _changed_made.
 */
public String  _cbbox_selectedindexchanged(int _index) throws Exception{
_module1._changed_made(_savebt);
return "";
}
/**
 * Builds the rich-text unit labels for the two target fields from the selected ATBP pressure and
 * measurement system. Example: metric with ATBP 50 gives m, superscript 3, ".h", superscript -1,
 * ".m", superscript -2, then the "@" tag and "50Pa" in _bblabel1. _bblabel2 differs only in using
 * superscript -3 for the last unit.
 */
public String  _change_target_labels() throws Exception{
int _atbp = 0;
int _somid = 0;
int _fontsize = 0;
double _superscriptsize = 0;
double _superscriptoffset = 0;
String _sup_3 = "";
String _sup_minus_1 = "";
String _sup_minus_2 = "";
String _sup_minus_3 = "";
String _m = "";
String _h = "";
String _ex = "";
String _lblm = "";
String _lblft = "";
// _atbpcb uses codeStr as both id and text, so the selected item is the pressure itself. A
// converted value of 0 is replaced by 50, the same value LoadPage passes as that dropdown's empty
// text.
_atbp = _module1._convert_integer(_atbpcb._getselecteditem());
if (_atbp==0) { 
_atbp = (int) (50);
};
_somid = _module1._get_cb_id(_somcb._getselectedindex(),_somcb);
// _somcb has only ID 1 (Metric) and ID 2 (Imperial). Any other id, such as 0 with nothing
// selected, falls back to metric.
if (_somid<1 || _somid>2) { 
_somid = (int) (1);
};
_fontsize = (int) (17);
// With a font size of 17 the superscripts are 17 / 1.8, about 9.44, and the offset of -6.5 moves
// them up.
_superscriptsize = _fontsize/(double)1.8;
_superscriptoffset = -6.5;
_bblabel1._settextengine(_b4xpages._mainpage()._textengine);
_bblabel2._settextengine(_b4xpages._mainpage()._textengine);
_bblabel1._isrichtext = __c.True;
_bblabel2._isrichtext = __c.True;
_sup_3 = _module1._create_superscript_tag("3",_superscriptsize,_superscriptoffset);
_sup_minus_1 = _module1._create_superscript_tag("-1",_superscriptsize,_superscriptoffset);
_sup_minus_2 = _module1._create_superscript_tag("-2",_superscriptsize,_superscriptoffset);
_sup_minus_3 = _module1._create_superscript_tag("-3",_superscriptsize,_superscriptoffset);
// Imperial (id 2) uses ft and min, and metric uses m and h. These letters feed the same template
// for both labels.
_m = BA.ObjectToString(((_somid==2) ? ("ft") : ("m")));
_h = BA.ObjectToString(((_somid==2) ? ("min") : ("h")));
// The "@" tag is drawn larger, at 17 / 1.1 (about 15.45), with a smaller offset of -2, so it sits
// nearly on the baseline before the pressure.
_ex = _module1._create_superscript_tag("@",(_fontsize/(double)1.1),-2);
// Text for _bblabel1: volume per time per area, ending in unit^-2.
_lblm = __c.SmartStringFormatter("",(Object)(_m))+__c.SmartStringFormatter("",(Object)(_sup_3))+"."+__c.SmartStringFormatter("",(Object)(_h))+__c.SmartStringFormatter("",(Object)(_sup_minus_1))+"."+__c.SmartStringFormatter("",(Object)(_m))+__c.SmartStringFormatter("",(Object)(_sup_minus_2))+" "+__c.SmartStringFormatter("",(Object)(_ex))+__c.SmartStringFormatter("",(Object)(_atbp))+"Pa";
_bblabel1._settext(_lblm);
// Text for _bblabel2: the same template, but volume per time per volume, ending in unit^-3.
_lblft = __c.SmartStringFormatter("",(Object)(_m))+__c.SmartStringFormatter("",(Object)(_sup_3))+"."+__c.SmartStringFormatter("",(Object)(_h))+__c.SmartStringFormatter("",(Object)(_sup_minus_1))+"."+__c.SmartStringFormatter("",(Object)(_m))+__c.SmartStringFormatter("",(Object)(_sup_minus_3))+" "+__c.SmartStringFormatter("",(Object)(_ex))+__c.SmartStringFormatter("",(Object)(_atbp))+"Pa";
_bblabel2._settext(_lblft);
// Both labels are placed 5 dip from the left after their text is set.
_bblabel1._mbase.setLeft(__c.DipToCurrent((int) (5)));
_bblabel2._mbase.setLeft(__c.DipToCurrent((int) (5)));
return "";
}
/**
 * Gives every field a fresh, uninitialised wrapper. innerInitialize calls it, either by reflection
 * in shell mode or as the class_globals event. The widgets only become real views when LoadPage
 * loads the layout.
 */
public String  _class_globals() throws Exception{
_eventname = "";
_eventtarget = new Object();
_designerview = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_sparepanel = new B4XViewWrapper();
_reportreftxt = new b4j.example.b4xfloattextfield();
_buildingusecb = new b4j.example.b4xcombobox();
_testtypecb = new b4j.example.b4xcombobox();
_airpermtargettxt = new b4j.example.b4xfloattextfield();
_airchangesperhourtxt = new b4j.example.b4xfloattextfield();
_heatingtypecb = new b4j.example.b4xcombobox();
_ventilationtypecb = new b4j.example.b4xcombobox();
_aircontypecb = new b4j.example.b4xcombobox();
_buildingtypecb = new b4j.example.b4xcombobox();
_constructiontypecb = new b4j.example.b4xcombobox();
_savebt = new B4XViewWrapper();
_setupaddresslb = new B4XViewWrapper();
_testcb = new b4j.example.b4xcombobox();
_renametestbt = new B4XViewWrapper();
_createnewtestbt = new B4XViewWrapper();
_setupbackbt = new B4XViewWrapper();
_setupforwardbt = new B4XViewWrapper();
_areatestedcb = new b4j.example.b4xcombobox();
_teststandardcb = new b4j.example.b4xcombobox();
_atbpcb = new b4j.example.b4xcombobox();
_somcb = new b4j.example.b4xcombobox();
_multifanrb = new b4j.example.bctaradiobutton();
_singlefanrb = new b4j.example.bctaradiobutton();
_retestck = new b4j.example.bctacheckbox();
_warmroofck = new b4j.example.bctacheckbox();
_carpetsfittedck = new b4j.example.bctacheckbox();
_checkbox2 = new b4j.example.bctacheckbox();
_checkbox3 = new b4j.example.bctacheckbox();
_checkbox4 = new b4j.example.bctacheckbox();
_checkbox5 = new b4j.example.bctacheckbox();
_mainrequestblockpanel = new B4XViewWrapper();
_mainrequestcancelbt = new B4XViewWrapper();
_mainrequestsavebt = new B4XViewWrapper();
_mainrequesttitle = new B4XViewWrapper();
_mainrequestsingletxt = new b4j.example.b4xfloattextfield();
_mainrequestmsglb = new B4XViewWrapper();
_panel4 = new B4XViewWrapper();
_multifan_allowed = false;
jfxWrapper = new JFX();
_bblabel1 = new b4j.example.bblabel();
_bblabel2 = new b4j.example.bblabel();
return "";
}
/**
 * Empties the title, text field and message, then hides the blocking panel. The next
 * _show_mainrequestdialog starts from blank values unless it passes its own.
 */
public String  _close_mainrequestdialog() throws Exception{
_mainrequesttitle.setText("");
_mainrequestsingletxt._settext("");
_mainrequestmsglb.setText("");
_mainrequestblockpanel.setVisible(__c.False);
return "";
}
/**
 * Copies the current test into a new row with a unique "Test N" name. It resets the copied flags
 * and timestamps, gives the new test the user's default direction, copies the old test's active
 * compartments, and makes the new test the only current one on the plot.
 */
public String  _createnewtestbt_clicked() throws Exception{
String _testname = "";
int _i = 0;
List _ll_exclude = null;
List _ll_columns = null;
List _ll_values = null;
List _l1 = null;
SQL.ResultSetWrapper _rset = null;
Map _compartmentmap = null;
int _newtestid = 0;
String _nonquerystr = "";
SQL.ResultSetWrapper _rs = null;
int _oldtestid = 0;
String _tempstr = "";
String _fieldname = "";
// The first guess is the plot's test count plus 1. Example: with 3 tests it tries "Test 4", and if
// that name is taken the loop below moves on to "Test 5", and so on.
_newtestid = (int) (_module1._convert_integer(_main._sql.ExecQuerySingleResult("SELECT COUNT(rowid) FROM tests WHERE plotID = "+BA.NumberToString(_main._plot_id)))+1);
_testname = "Test "+BA.NumberToString(_newtestid);
// find the first "Test N" name not yet used on this plot
while (_module1._convert_integer(_main._sql.ExecQuerySingleResult("SELECT COUNT(rowid) FROM tests WHERE plotID = "+__c.SmartStringFormatter("",(Object)(_main._plot_id))+" AND desc like '"+__c.SmartStringFormatter("",(Object)(_testname))+"'"))>0) {
_newtestid = (int) (_newtestid+1);
_testname = "Test "+BA.NumberToString(_newtestid);
 }
;
_ll_columns = new List();
_ll_values = new List();
_l1 = new List();
_ll_columns.Initialize();
_ll_values.Initialize();
_l1.Initialize();
// columns that are not copied from the current test into the new one
_ll_exclude = new List();
_ll_exclude.Initialize2(__c.ArrayToList(new String[]{"rowid","testTypeID","areaTestedID","testID","airTempID","testDirectionID","lodgementID","cenv","cl","n","r2","q50","ap50","n50","test_footprint","test_airPermEnvArea","test_volume","test_height","test_storey","test_yearOfConstruction","uploadedOnDT","deleted","deleted_onDT"}));
_rset = new SQL.ResultSetWrapper();
// Reads the row of the current test. Its columns decide which columns the INSERT lists.
_rset = _main._sql.ExecQuery("SELECT * FROM tests WHERE rowid = "+BA.NumberToString(_main._testid));
if (_rset.NextRow()) {
{
final int step60 = 1;
final int limit60 = (int) (_rset.getColumnCount()-1);
_i = (int) (0) ;
for (;_i <= limit60 ;_i = _i + step60 ) {
_fieldname = _rset.GetColumnName(_i);
if (_fieldname.equals("desc")) { 
// The new name is quoted as an SQL string, with any single quote doubled.
_tempstr = "'"+_testname.replace("'","''")+"'";
 }else if(_fieldname.equals("current")) { 
// The copy always starts as current and as a retest, whatever the source row held.
_tempstr = BA.NumberToString(1);
 }else if(_fieldname.equals("retest")) { 
_tempstr = BA.NumberToString(1);
 }else if(_fieldname.equals("created_onDT")) { 
// The DATETIME expression is left unquoted, so SQLite evaluates it when the INSERT runs, instead
// of storing the text.
_tempstr = "DATETIME('now','localtime')";
 }else if(_fieldname.equals("last_modifiedDT")) { 
_tempstr = "DATETIME('now','localtime')";
 }else if(_fieldname.equals("created_byID")) { 
// created_byID is set from _main._userid, the same value LoadPage uses as users.userID.
_tempstr = BA.NumberToString(_main._userid);
 }else {
// Copied values are written as quoted text with doubled quotes. Both null and empty values become
// the NULL literal, so an empty string is not kept as an empty string.
String _columnvalue = _rset.GetString2(_i);
if (_columnvalue != null && _columnvalue.length() > 0) { 
_tempstr = "'"+_rset.GetString2(_i).replace("'","''")+"'";
 }else {
_tempstr = "NULL";
 };
 };
// Excluded columns are left out of the INSERT, so the new row gets their column defaults instead
// of the current test's values (testDirectionID is then set to the user's default below).
if (_ll_exclude.IndexOf((Object)(_fieldname))==-1) { 
_ll_columns.Add((Object)(_fieldname));
_ll_values.Add((Object)(_tempstr));
 };
 }
};
 }
;
_rset.Close();
_nonquerystr = "INSERT INTO tests (";
_nonquerystr = _nonquerystr+_module1._join_list(_ll_columns,",");
_nonquerystr = _nonquerystr+") VALUES (";
_nonquerystr = _nonquerystr+_module1._join_list(_ll_values,",");
_nonquerystr = _nonquerystr+") ";
// Columns and values are added in the same branch, so the two comma-joined lists stay aligned
// position by position.
_main._sql.ExecNonQuery(_nonquerystr);
// The old id is captured before _testid is overwritten with the new rowid, because the
// compartment copy below still needs the source test.
_oldtestid = _main._testid;
// last_insert_rowid on the same connection returns the rowid of the INSERT just run. It becomes
// the new current _testid.
_main._testid = _module1._convert_integer(_main._sql.ExecQuerySingleResult("SELECT last_insert_rowid()"));
if (_main._testid>0) { 
// testDirectionID is not copied: the new test takes the user's default direction (0 when none), as _create_new_test gives it
_main._sql.ExecNonQuery2("UPDATE tests SET testDirectionID = IFNULL((SELECT defaultTestDirection FROM users WHERE userID = ?),0) WHERE rowid = ?",__c.ArrayToList(new Object[]{(Object)(_main._userid),(Object)(_main._testid)}));
// copy the active compartments of the previous test to the new one
try {
_rs = new SQL.ResultSetWrapper();
_rs = _main._sql.ExecQuery("SELECT * FROM Compartments WHERE testID = "+__c.SmartStringFormatter("",(Object)(_oldtestid))+" AND active = 1;");
while (_rs.NextRow()) {
_compartmentmap = new Map();
_compartmentmap.Initialize();
_compartmentmap.Put((Object)("description"),(Object)(_rs.GetString("desc")));
_compartmentmap.Put((Object)("storey"),(Object)(_rs.GetDouble("storey")));
_compartmentmap.Put((Object)("height"),(Object)(_rs.GetDouble("height")));
_compartmentmap.Put((Object)("envelope"),(Object)(_rs.GetDouble("envelope")));
_compartmentmap.Put((Object)("compartmentID"),(Object)(_rs.GetInt("compartmentID")));
// Each active compartment of the old test is rebuilt from its desc, storey, height, envelope and
// compartmentID and added through _add_sql_compartment_line.
_module1._add_sql_compartment_line(__c.False,_compartmentmap);
 }
;
_rs.Close();
 } 
       catch (Exception e36) {
			// A failure while copying compartments is only recorded through _record_error. The new
			// test row is kept and the method carries on.
			ba.setLastException(e36);
_module1._record_error("testDetailsView","createNewTestBT_Clicked(1): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
 };
// Runs after _testid switched to the new test, so the measurement system and ATBP values are taken
// from it.
_module1._set_som_and_atbp();
// The new row was inserted with current = 1, so clearing every other test of the plot leaves
// exactly that one marked current.
_main._sql.ExecNonQuery("UPDATE tests SET current = 0 WHERE plotID = "+__c.SmartStringFormatter("",(Object)(_main._plot_id))+" AND rowid <> "+__c.SmartStringFormatter("",(Object)(_main._testid)));
// The test list is rebuilt so the new name appears, and the new test is then selected in it.
_module1._populate_dropdown(_testcb,"SELECT rowid, desc FROM tests WHERE plotID = "+__c.SmartStringFormatter("",(Object)(_main._plot_id))+";","rowid","desc","","");
_module1._select_cb_by_id(_testcb,_main._testid);
_module1._show_setup_address((LabelWrapper)(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_setupaddresslb.getObject()))));
// Re-running _applylayout renews change tracking and the address label for the new test.
_applylayout();
return "";
}
/**
 * The mouse-click handlers in this class delegate to their matching _clicked method, so both entry
 * points behave the same.
 */
public String  _createnewtestbt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception{
_createnewtestbt_clicked();
return "";
}
/**
 * Keeps the designer base view. _loadpage loads the layout into it, so this must have run before
 * LoadPage.
 */
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props) throws Exception{
_designerview = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base));
return "";
}
/**
 * Handles a change of the fan radio buttons. The multi-fan button's tag text holds ";"-separated
 * fields, and its "checked" field is read. Only the switch back to single fan is checked: it is
 * refused when any active compartment of a multi-fan test has more than one fan location.
 */
public String  _fanrb_radiobuttonchanged() throws Exception{
String _tagstring = "";
String[] _listparams = null;
boolean _hasmultiplefans = false;
String _query_string = "";
int _i = 0;
SQL.ResultSetWrapper _rs = null;
SQL.ResultSetWrapper _rs2 = null;
B4XViewWrapper _sourceview = null;
_tagstring = BA.ObjectToString(_multifanrb._tagtext);
_listparams = __c.Regex.Split(";",_tagstring);
// Only a "false" checked value on the multi-fan button is handled. Selecting multi-fan does
// nothing here.
if (_module1._get_tag_field_value(_listparams,"checked").toLowerCase().equals("false")) { 
_hasmultiplefans = __c.False;
if (_module1._convert_boolean(_main._sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "+BA.NumberToString(_main._testid)))) {
_rs = new SQL.ResultSetWrapper();
_query_string = "SELECT * FROM compartments WHERE testID = "+__c.SmartStringFormatter("",(Object)(_main._testid))+" AND active = 1;";
_rs = _main._sql.ExecQuery(_query_string);
while (_rs.NextRow()) {
_rs2 = new SQL.ResultSetWrapper();
// Counts active fan locations (equipmentLocationTypeID 1) for this compartment by stepping through
// the rows.
_query_string = "SELECT * FROM equipmentLocations WHERE compartmentID = "+BA.NumberToString(_rs.GetInt("rowid"))+" AND equipmentLocationTypeID = 1 AND active = 1;";
_rs2 = _main._sql.ExecQuery(_query_string);
_i = (int) (0);
while (_rs2.NextRow()) {
_i = (int) (_i+1);
 }
;
_rs2.Close();
// more than one fan location in a compartment means a multi-fan setup
if (_i>1) { 
_hasmultiplefans = __c.True;
// One compartment with two or more fans is enough, so scanning stops there. The outer result set
// is still closed after the loop.
break;
 };
 }
;
_rs.Close();
 };
if (_hasmultiplefans) { 
_sourceview = new B4XViewWrapper();
_sourceview = _multifanrb._mbase;
// The base view's tag holds the multi-fan radio button object, and _check_radiobutton selects it
// again, so the single-fan choice is undone before the message box appears.
_module1._check_radiobutton((b4j.example.bctaradiobutton)(_sourceview.getTag()));
_xui.MsgboxAsync(ba,"You have created multiple fans on the 'Setup' tab. Please remove these before changing back to a single fan setup.","Remove additional fans.");
 };
 };
return "";
}
/**
 * Must be the first call on a new instance. innerInitialize creates ba and runs _class_globals,
 * and only then are the event name and target stored.
 */
public String  _initialize(BA _ba,Object _eventtarget1,String _eventname1) throws Exception{
innerInitialize(_ba);
_eventname = _eventname1;
_eventtarget = _eventtarget1;
return "";
}
/**
 * Links the layout's inputs to _savebt for change tracking and refreshes the plot address label.
 * Both steps need the layout to be loaded already.
 */
public String  _applylayout() throws Exception{
_module1._init_change_tracking(_designerview,_savebt);
_module1._show_setup_address((LabelWrapper)(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_setupaddresslb.getObject()))));
return "";
}
/**
 * Starts LoadPage and returns when it first suspends at Sleep(0). The final reset of the save
 * state runs later, from the message queue.
 */
public void  _loadpage() throws Exception{
ResumableSub_LoadPage rsub = new ResumableSub_LoadPage(this);
rsub.resume(ba, null);
}
/**
 * Loads the layout and brings the page up to date for the plot. It fills every dropdown, picks or
 * creates the current test, then clears the dirty state after one Sleep(0). Any exception in the
 * setup states jumps to state 33, which records it.
 */
public static class ResumableSub_LoadPage extends BA.ResumableSub {
public ResumableSub_LoadPage(b4j.example.testdetailsview parent) {
this.parent = parent;
}
b4j.example.testdetailsview parent;
/**
 * _sr and _warning1 are the empty-list texts for the dropdowns. _testid holds the result of
 * _get_current_test, kept apart from _main._testid.
 */
Object _t1 = null;
String _sr = "";
String _warning1 = "";
int _testid = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            try {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        break;
                    case 1:
                        this.state = 34;
                        // catchState 33 routes any exception raised in states 3 to 31 to the
                        // error-recording state.
                        this.catchState = 33;
                        this.state = 3;
                        if (true) break;

                    case 3:
                        this.state = 4;
                        this.catchState = 33;
// The base view's tag is saved and put back around LoadLayout, so whatever it held survives
// loading the layout.
_t1 = parent._designerview.getTag();
parent._designerview.LoadLayout("middleTestDetails",ba);
parent._designerview.setTag(_t1);
// Each custom radio button and checkbox gets the save button, so its own changes can show the
// button too.
parent._multifanrb._savebt = parent._savebt;
parent._singlefanrb._savebt = parent._savebt;
parent._retestck._savebt = parent._savebt;
parent._warmroofck._savebt = parent._savebt;
parent._carpetsfittedck._savebt = parent._savebt;
parent._checkbox2._savebt = parent._savebt;
parent._checkbox3._savebt = parent._savebt;
parent._checkbox4._savebt = parent._savebt;
parent._checkbox5._savebt = parent._savebt;
// The page starts clean: the save button is hidden and no pending change is flagged.
parent._savebt.setVisible(parent.__c.False);
parent._main._changes_made = parent.__c.False;
parent._module1._show_setup_address((LabelWrapper)(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(parent._setupaddresslb.getObject()))));
if (true) break;

case 4:
this.state = 7;
// The plot's countryID is only looked up while _currentcountryid is still 0.
if (parent._main._currentcountryid==0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// Without a plot row the conversion gives 0 again, and _warning1 below then asks for the site
// country.
parent._main._currentcountryid = parent._module1._convert_integer(parent._main._sql.ExecQuerySingleResult("SELECT countryID FROM plots WHERE rowid = "+BA.NumberToString(parent._main._plot_id)));
 if (true) break;

case 7:
this.state = 8;
// _sr is built from _spelling_letter and is the empty text for the first four code dropdowns.
// _warning1 starts with the same text.
_sr = "--Synchroni"+parent.__c.SmartStringFormatter("",(Object)(parent._module1._spelling_letter))+"e required--";
_warning1 = _sr;
if (true) break;

case 8:
this.state = 11;
// If the country is still 0 after the lookup, the five dropdowns that use _warning1 show a prompt
// to select the site country.
if (parent._main._currentcountryid==0) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
_warning1 = "--Please select site country--";
 if (true) break;

case 11:
this.state = 14;
// A user testingLevel above 1 is what allows multi-fan tests.
if (parent._module1._convert_integer(parent._main._sql.ExecQuerySingleResult("SELECT testingLevel FROM users WHERE userID = "+parent.__c.SmartStringFormatter("",(Object)(parent._main._userid))))>1) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
parent._multifan_allowed = parent.__c.True;
 if (true) break;

case 14:
this.state = 17;
// When multi-fan is not allowed, the multi-fan button is forced off on every load.
if (parent._multifan_allowed==parent.__c.False) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
parent._multifanrb._setchecked(parent.__c.False);
 if (true) break;

case 17:
this.state = 18;
parent._module1._populate_dropdown(parent._buildingusecb,parent._module1._generate_code_sql(14,"codeStr"),"ID","codeStr",_sr,"--Please select--");
parent._module1._populate_dropdown(parent._testtypecb,parent._module1._generate_code_sql(19,"codeStr"),"ID","codeStr",_sr,"--Please select--");
parent._module1._populate_dropdown(parent._areatestedcb,parent._module1._generate_code_sql(18,"codeStr"),"ID","codeStr",_sr,"--Please select--");
parent._module1._populate_dropdown(parent._teststandardcb,parent._module1._generate_code_sql(42,"codeStr"),"ID","codeStr",_sr,"--Please select--");
parent._module1._populate_dropdown(parent._heatingtypecb,parent._module1._generate_code_sql(13,"codeStr"),"ID","codeStr",_warning1,"--Please select--");
parent._module1._populate_dropdown(parent._ventilationtypecb,parent._module1._generate_code_sql(12,"codeStr"),"ID","codeStr",_warning1,"--Please select--");
parent._module1._populate_dropdown(parent._aircontypecb,parent._module1._generate_code_sql(10,"codeStr"),"ID","codeStr",_warning1,"--Please select--");
parent._module1._populate_dropdown(parent._buildingtypecb,parent._module1._generate_code_sql(22,"codeStr"),"ID","codeStr",_warning1,"--Please select--");
parent._module1._populate_dropdown(parent._constructiontypecb,parent._module1._generate_code_sql(15,"codeStr"),"ID","codeStr",_warning1,"--Please select--");
// Fixed list with ID 1 Metric and ID 2 Imperial. These ids are what _change_target_labels maps to
// m/h or ft/min.
parent._module1._populate_dropdown(parent._somcb,"SELECT 1 'ID',1 'codeID','Metric' 'codeStr' UNION SELECT 2 'ID',2 'codeID','Imperial' 'codeStr'","ID","codeStr","","");
// Id and text are both codeStr, so the selected item is the pressure value. The empty text "50"
// matches the default used for the labels.
parent._module1._populate_dropdown(parent._atbpcb,parent._module1._generate_code_sql(80,"codeStr"),"codeStr","codeStr","50","");
// Looks up the plot's test marked current = 1. A 0 result leads to the fallback in states 20 to
// 26.
parent._main._testid = parent._module1._convert_integer(parent._main._sql.ExecQuerySingleResult("SELECT rowid FROM tests WHERE plotID = "+parent.__c.SmartStringFormatter("",(Object)(parent._main._plot_id))+" AND current = 1"));
if (true) break;

case 18:
this.state = 27;
// When a current test was found directly, states 20 to 26 are skipped, including
// _set_som_and_atbp.
if (parent._main._testid==0) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
// Second attempt through _module1. A 0 result means the plot has no test yet.
_testid = parent._module1._get_current_test();
if (true) break;

case 21:
this.state = 26;
if (_testid==0) { 
this.state = 23;
}else {
this.state = 25;
}if (true) break;

case 23:
this.state = 26;
// no test on this plot yet, so create one
parent._main._testid = parent._module1._create_new_test(parent._main._plot_id,parent.__c.True,(Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(parent.__c.Null))));
 if (true) break;

case 25:
this.state = 26;
parent._main._testid = _testid;
 if (true) break;

case 26:
this.state = 27;
parent._module1._set_som_and_atbp();
 if (true) break;

case 27:
this.state = 28;
// The test list always holds every test of the plot. The empty text asks for a plot to be set up
// first.
parent._module1._populate_dropdown(parent._testcb,"SELECT rowid, desc FROM tests WHERE plotID = "+parent.__c.SmartStringFormatter("",(Object)(parent._main._plot_id))+";","rowid","desc","--Please setup a plot before continuing--","");
if (true) break;

case 28:
this.state = 31;
if (parent._main._testid>0) { 
this.state = 30;
}if (true) break;

case 30:
this.state = 31;
parent._module1._select_cb_by_id(parent._testcb,parent._main._testid);
// The test standard dropdown shows the test's saved testStandardID, or the user's
// defaultTestStandard through _get_the_saved_or_default_id.
parent._module1._select_cb_by_id(parent._teststandardcb,parent._module1._get_the_saved_or_default_id("testStandardID","defaultTestStandard"));
 if (true) break;

case 31:
this.state = 34;
// Runs after the dropdowns are filled, because _change_target_labels reads the selections of
// _atbpcb and _somcb.
parent._applylayout();
parent._change_target_labels();
// Sleep(0) yields once so the events queued while the dropdowns were filled run first. Their
// changed_made calls would otherwise leave the save button visible and _changes_made set after the
// reset in state 35.
parent.__c.Sleep(ba,this,(int) (0));
this.state = 35;
return;

case 33:
this.state = 34;
this.catchState = 0;
// The error is recorded with its message, and the sub ends in state 34 with the page only partly
// set up.
parent._module1._record_error("testDetailsView","LoadPage(): "+parent.__c.SmartStringFormatter("",(Object)(parent.__c.LastException(ba).getMessage())));
 if (true) break;

case 34:
this.state = -1;
this.catchState = 0;
if (true) break;

case 35:
this.state = 34;
parent._savebt.setVisible(parent.__c.False);
parent._main._changes_made = parent.__c.False;
if (true) break;

            }
            } catch (Exception e) {
                // A catchState of 0 means no handler is active, so the exception is rethrown to
                // the caller of resume.
                if (this.catchState == 0) {
                    throw e;
                }
                this.state = this.catchState;
                ba.setLastException(e);
            }
        }
    }
}
public String  _mainrequestblockpanel_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception{
return BA.ObjectToString(__c.True);
}
public String  _mainrequestcancelbt_clicked() throws Exception{
_close_mainrequestdialog();
return "";
}
public String  _mainrequestcancelbt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception{
_mainrequestcancelbt_clicked();
return "";
}
/**
 * Renames the current test. An empty name reopens the dialog with a prompt. A name already used by
 * another test of the plot (matched with SQL LIKE) reopens it with the typed text kept. Otherwise
 * the desc is updated and the test list is rebuilt.
 */
public String  _mainrequestsave_clicked(String _stringvalue) throws Exception{
int _existingtestid = 0;
if ((_stringvalue).equals("")) { 
_showrenamedialog("Please enter a valid test name.","");
if (true) return "";
 };
// rowid <> _testid excludes the test being renamed, so saving its own current name is accepted.
_existingtestid = _module1._convert_integer(_main._sql.ExecQuerySingleResult("SELECT rowid FROM tests WHERE desc like '"+_module1._escape_sql(_stringvalue)+"' AND plotID = "+BA.NumberToString(_main._plot_id)+" AND rowid <> "+BA.NumberToString(_main._testid)));
if (_existingtestid>0) { 
_showrenamedialog("Test name already exists.",_stringvalue);
if (true) return "";
 };
if (_stringvalue.length()>0) { 
_main._sql.ExecNonQuery("UPDATE tests SET desc='"+_module1._escape_sql(_stringvalue)+"' WHERE rowid = "+BA.NumberToString(_main._testid));
 };
_module1._populate_dropdown(_testcb,"SELECT rowid, desc FROM tests WHERE plotID = "+__c.SmartStringFormatter("",(Object)(_main._plot_id))+";","rowid","desc","","");
_module1._select_cb_by_id(_testcb,_main._testid);
_module1._show_setup_address((LabelWrapper)(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_setupaddresslb.getObject()))));
return "";
}
public String  _mainrequestsavebt_clicked() throws Exception{
String _stringvalue = "";
// The text is read before _close_mainrequestdialog, because closing clears the field.
_stringvalue = _mainrequestsingletxt._gettext();
_close_mainrequestdialog();
_mainrequestsave_clicked(_stringvalue);
return "";
}
public String  _mainrequestsavebt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception{
_mainrequestsavebt_clicked();
return "";
}
/**
 * Pressing Enter in the dialog field submits it in the same way as the Save button.
 */
public String  _mainrequestsingletxt_enterpressed() throws Exception{
_mainrequestsavebt_clicked();
return "";
}
public void  _msgbox_result(int _result) throws Exception{
}
public String  _showrenamedialog(String _headertext,String _existing_text) throws Exception{
_show_mainrequestdialog("Rename Test",_existing_text,_headertext);
return "";
}
public String  _renametestbt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception{
_showrenamedialog("","");
return "";
}
/**
 * _save_button_clicked reports whether the save succeeded.
 */
public String  _savebt_clicked() throws Exception{
boolean _result = false;
_result = _module1._save_button_clicked(_savebt);
// Only after a successful save are the compartment sizes recalculated and the measurement system
// and ATBP values refreshed.
if (_result==__c.True) { 
_module1._update_compartment_sizes(__c.False);
_module1._set_som_and_atbp();
 };
return "";
}
public String  _savebt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception{
_savebt_clicked();
return "";
}
/**
 * Back goes to the "Plot" middle page and forward goes to "Setup". Neither checks for unsaved
 * changes here.
 */
public String  _setupbackbt_clicked() throws Exception{
_b4xpages._mainpage()._load_middle_page("Plot");
return "";
}
public String  _setupbackbt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception{
_setupbackbt_clicked();
return "";
}
public String  _setupforwardbt_clicked() throws Exception{
_b4xpages._mainpage()._load_middle_page("Setup");
return "";
}
public String  _setupforwardbt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception{
_setupforwardbt_clicked();
return "";
}
/**
 * Fills the dialog and shows its blocking panel, then puts focus in the text field so typing and
 * Enter work straight away.
 */
public String  _show_mainrequestdialog(String _titletext,String _singletext,String _msgtext) throws Exception{
_mainrequesttitle.setText(_titletext);
_mainrequestsingletxt._settext(_singletext);
_mainrequestmsglb.setText(_msgtext);
_mainrequestblockpanel.setVisible(__c.True);
_mainrequestsingletxt._requestfocusandshowkeyboard();
return "";
}
public String  _style_dropdown(b4j.example.b4xcombobox _dd) throws Exception{
return "";
}
public String  _style_textbox(b4j.example.b4xfloattextfield _tbox,String _font,String _color) throws Exception{
return "";
}
/**
 * A change of ATBP or measurement system rebuilds the unit labels first, then marks the page dirty
 * like any other dropdown.
 */
public String  _targetchange_selectedindexchanged(int _index) throws Exception{
_change_target_labels();
_cbbox_selectedindexchanged(_index);
return "";
}
/**
 * Sender gives the float text field that raised Enter, and _enter_to_tab moves focus onward within
 * _panel4.
 */
public String  _tbox_enterpressed() throws Exception{
b4j.example.b4xfloattextfield _myb4xfloattextfield = null;
_myb4xfloattextfield = (b4j.example.b4xfloattextfield)(__c.Sender(ba));
_module1._enter_to_tab(_myb4xfloattextfield,_panel4);
return "";
}
public String  _tbox_focuschanged(boolean _hasfocus) throws Exception{
return "";
}
/**
 * Any text edit marks the page dirty through _changed_made.
 */
public String  _tbox_textchanged(String _old,String _new) throws Exception{
_module1._changed_made(_savebt);
return "";
}
/**
 * The "test_dropdown" tag is the only caller value that makes _testid_changed offer to save
 * pending changes.
 */
public String  _testcb_selectedindexchanged(int _index) throws Exception{
_testid_changed(_index,"test_dropdown");
return "";
}
/**
 * Starts the switch and returns as soon as the sub suspends on the save prompt, or after the
 * switch when no prompt is needed.
 */
public void  _testid_changed(final int _selected_testid,final String _called_from) throws Exception{
ResumableSub_testID_changed rsub = new ResumableSub_testID_changed(this,_selected_testid,_called_from);
rsub.resume(ba, null);
}

/**
 * Stores the sender and returns SubNotFound, so the runtime resolves the sub through the reflected
 * htSubs table instead.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}

/**
 * Creates this instance's FxBA only once and shares the static sub table. _class_globals then runs
 * directly by reflection in shell mode, or otherwise as a raised event.
 */
@SuppressWarnings("deprecation")
private void innerInitialize(BA ba) throws Exception {
if (this.ba == null) {
this.ba = new FxBA("b4j.example", "b4j.example.testdetailsview", this);
if (htSubs == null) {
	this.ba.loadHtSubs(this.getClass());
	htSubs = this.ba.htSubs;
}
this.ba.htSubs = htSubs;
}
if (BA.isShellModeRuntimeCheck(this.ba)) {
Method m = this.getClass().getMethod("_class_globals", b4j.example.testdetailsview.class);
m.invoke(this, new Object[] {null});
}
else
this.ba.raiseEvent2(null, true, "class_globals", false);
}
}
