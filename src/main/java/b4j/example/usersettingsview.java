/*
 * Finds a user on a remote server, imports that user and their company into the local SQLite
 * database, and edits the selected user's defaults. A lookup starts in _loadcompanylb_clicked,
 * which resets module1's sync fields and starts a 500 ms timer. Each tick calls _runsyncstep,
 * which sends the request and passes the reply map to _load_in_user. That sub validates and shows
 * the map and keeps it in the tag of _userimportlb; _importuserdetails later writes the rows from
 * it, after an optional terms step. main._userid and main._companyid are shared across the
 * handlers and pick the records the combos and labels show.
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
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.ScrollPaneWrapper;
import anywheresoftware.b4j.objects.WebViewWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.scene.control.ScrollPane;

/**
 * _class_globals gives each field its start value, and the handlers and resumable subs below read
 * and change these fields directly, so one instance tracks only one lookup or import at a time.
 */
public class usersettingsview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static, so all instances share it: loadHtSubs fills it on the first initialization and every
     * later instance reuses that table.
     */
    public static HashMap<String, Method> htSubs;
    public Common __c = null;
    public String _eventname = "";
    public Object _eventtarget = null;
    public B4XViewWrapper _mmroot = null;
    public B4XViewWrapper.XUI _xui = null;
    public Object _mtag = null;
    public B4XViewWrapper _adduserbtlb = null;
    public B4XViewWrapper _companysetuppanel = null;
    public b4xfloattextfield _useridtxt = null;
    public b4xfloattextfield _userpasswordtxt = null;
    public B4XViewWrapper _versionlb = null;
    public B4XViewWrapper _loadcompanylb = null;
    public B4XViewWrapper _lookupstatuslb = null;
    public Timer _synctimer = null;
    /**
     * Start of the current lookup or upload. It is taken from DateTime.getNow() with the same int
     * cast that _runsyncstep applies when it works out the elapsed seconds.
     */
    public int _syncstarttime = 0;
    /**
     * Rotation of the sync icon in degrees. Each tick adds 60 and wraps at 360, so the angle
     * cycles 0, 60, ... 300, 0.
     */
    public int _spinnerangle = 0;
    /**
     * Status text that each timer tick redraws with _syncdotstext appended; _runsyncstep replaces
     * it as the steps advance.
     */
    public String _syncstatustext = "";
    public String _syncdotstext = "";
    public B4XViewWrapper _errormsglb = null;
    public B4XViewWrapper _synciconlb = null;
    public B4XViewWrapper _userdetailspanel = null;
    public B4XViewWrapper _import_fullnamelb = null;
    public B4XViewWrapper _import_companynamelb = null;
    public B4XViewWrapper _import_companyactivelb = null;
    public B4XViewWrapper _import_useractivelb = null;
    public B4XViewWrapper _import_usertypelb = null;
    public B4XViewWrapper _import_userlevellb = null;
    public B4XViewWrapper _import_phlb = null;
    public B4XViewWrapper _import_dvlb = null;
    public B4XViewWrapper _userimportlb = null;
    public B4XViewWrapper _import_msglb = null;
    public b4xcombobox _companynamecb = null;
    public b4xcombobox _usernamecb = null;
    public B4XViewWrapper _closelb = null;
    public B4XViewWrapper _blockpanel = null;
    public B4XViewWrapper _resetappbt = null;
    public B4XViewWrapper _senddatabasebt = null;
    /**
     * Holds "add_user" or "upload_db", set by the two handlers that open the setup panel.
     * _loadcompanylb_clicked picks the starting sync status from it, and _runsyncstep picks the
     * final message from it.
     */
    public String _pendingaction = "";
    /**
     * One-entry list built by _database_to_transfer; after the upload, its first map is read back
     * for a returned ID.
     */
    public List _upload_files = null;
    public B4XViewWrapper _attmanolb = null;
    public B4XViewWrapper _qualificationlevellb = null;
    public B4XViewWrapper _companynamelb = null;
    public B4XViewWrapper _testinglevellb = null;
    public b4xcombobox _defaultkitcb = null;
    public b4xcombobox _defaultteststandardcb = null;
    public b4xcombobox _defaultcountrycb = null;
    public b4xcombobox _defaulttestdirectioncb = null;
    public b4xcombobox _defaultprepmethodcb = null;
    public b4xcombobox _somcb = null;
    public b4xcombobox _atbpcb = null;
    public b4xcombobox _dateformatcb = null;
    public b4xfloattextfield _singlefansetuplocationtxt = null;
    public b4xfloattextfield _singlefancompartmenttxt = null;
    public B4XViewWrapper _defaultsettingspanel = null;
    public B4XViewWrapper _defaultsettingssv = null;
    public B4XViewWrapper _defaultventsettingspanel = null;
    public b4xfloattextfield _internaltubelocationtxt = null;
    public b4xfloattextfield _externaltubelocationtxt = null;
    public B4XViewWrapper _blockpanel2 = null;
    public B4XViewWrapper _blockpanel3 = null;
    public B4XViewWrapper _setupforwardbt = null;
    public B4XViewWrapper _savebt = null;
    public b4xcombobox _defaultventkitcb = null;
    public b4xcombobox _defaultventcountrycb = null;
    /**
     * Decides whether clicking the import button shows the terms first. _load_in_user sets it and
     * clears it only for an existing user whose stored terms ID matches the incoming one.
     */
    public boolean _show_tandcs = false;
    public B4XViewWrapper _tandcdeclinebt = null;
    public B4XViewWrapper _tandcsavebt = null;
    public B4XViewWrapper _tandcpanel = null;
    public bctacheckbox _tandcck = null;
    public WebViewWrapper _tandcwv = null;
    public B4XViewWrapper _tandcblockpanel = null;
    public B4XViewWrapper _viewtandcsbt = null;
    public B4XViewWrapper _tandclb = null;
    public B4XViewWrapper _tandcband = null;
    public B4XViewWrapper _tandcclosebt = null;
    /**
     * Works with _load_wait to filter change events: an edit counts only when more than _load_wait
     * ms have passed since _on_load. The populating methods reset _on_load before and after they
     * fill controls.
     */
    public long _on_load = 0L;
    public int _load_wait = 0;
    public JFX _jfx = null;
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

    /**
     * Writes the user and company held in the tag of _userimportlb into the local database. resume
     * switches on state: each case sets the next state and breaks to loop again. A case that
     * returns after WaitFor suspends until the message box closes, and resume is then called again
     * with the box's result. All writes from case 0 to case 16 share one transaction.
     */
    public static class ResumableSub_importUserDetails extends BA.ResumableSub {
        public ResumableSub_importUserDetails(usersettingsview parent) {
            this.parent = parent;
        }

        usersettingsview parent;
        Map _m = null;
        int _import_user_id = 0;
        int _import_company_id = 0;
        int _existing_user_id = 0;
        int _existing_company_id = 0;
        int _cur_default_country = 0;
        /**
         * Handle returned by MsgboxAsync; the WaitFor on "msgbox_result" waits for that box to
         * close.
         */
        Object _sf = null;
        int _result = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        state = 1;
                        // The empty Map is discarded at once. The wrapper below needs the
                        // java.util.Map that _load_in_user stored in the tag; a String tag, such
                        // as the empty one _load_in_user sets, fails the cast.
                        this._m = new Map();
                        this._m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent._userimportlb.getTag());
                        this._import_user_id = parent._module1._convert_integer(BA.ObjectToString(_m.Get("UserID")));
                        this._import_company_id = parent._module1._convert_integer(BA.ObjectToString(_m.Get("CompanyId")));
                        // Nothing written from here on is committed until TransactionSuccessful in
                        // case 16.
                        main._sql.BeginTransaction();
                        // Case 1 takes a result of 0 as no existing row and inserts; any other
                        // value means the row exists and is updated.
                        this._existing_user_id = parent._module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT userID FROM users WHERE userID = " + BA.NumberToString(_import_user_id)));
                        break;

                    case 1:
                        state = 6;
                        if (_existing_user_id == 0) {
                            this.state = 3;
                        }
                        else {
                            this.state = 5;
                        }
                        break;

                    case 3:
                        state = 6;
                        // A new row starts active and current with an empty password, and both
                        // timestamp columns take the local time. Every text value passes through
                        // _escapesinglequotes and every number through _convert_integer before it
                        // is joined into the SQL.
                        main._sql.ExecNonQuery("INSERT INTO users (userID, companyID, firstName, surname, active, current, password, userTypeID, userLevel, testingLevel, ventilationLevel, is_ph, userName, defaultTestStandard, defaultSingleFanLocation, defaultSingleFanCompartment, defaultSOM, defaultAtBP, default_internal_location, default_external_location, allowSiteCreation, searchPortalAll, deviationPhotosCompulsory, compulsoryFields, tandcID, tandcText, dateFormat, ventilationShow, airShow, created_onDT, last_modifiedDT) VALUES ("
                                + BA.NumberToString(_import_user_id) + "," + BA.NumberToString(_import_company_id) + ",'"
                                + parent._escapesinglequotes(BA.ObjectToString(_m.Get("FirstName"))) + "','"
                                + parent._escapesinglequotes(BA.ObjectToString(_m.Get("Surname"))) + "',1,1,'',"
                                + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("user_type_id")))) + ","
                                + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("level")))) + ","
                                + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("testingLevel")))) + ","
                                + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("ventilationLevel")))) + ","
                                + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("ph")))) + ",'"
                                + parent._escapesinglequotes(BA.ObjectToString(_m.Get("AttmaNumber"))) + "',"
                                + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("default_test_standard")))) + ",'"
                                + parent._escapesinglequotes(BA.ObjectToString(_m.Get("default_single_fan_location"))) + "','"
                                + parent._escapesinglequotes(BA.ObjectToString(_m.Get("default_single_fan_compartment"))) + "','"
                                + parent._escapesinglequotes(BA.ObjectToString(_m.Get("defaultSOM"))) + "','"
                                + parent._escapesinglequotes(BA.ObjectToString(_m.Get("defaultAtBP"))) + "','"
                                + parent._escapesinglequotes(BA.ObjectToString(_m.Get("default_internal_location"))) + "','"
                                + parent._escapesinglequotes(BA.ObjectToString(_m.Get("default_external_location"))) + "',"
                                + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("allowSiteCreation")))) + ","
                                + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("searchPortalAll")))) + ","
                                + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("deviationPhotosCompulsory")))) + ",'"
                                + parent._escapesinglequotes(BA.ObjectToString(_m.Get("compulsory_fields"))) + "',"
                                + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("tandcID")))) + ",'"
                                + parent._escapesinglequotes(BA.ObjectToString(_m.Get("tandc_text"))) + "',"
                                + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("dateFormat")))) + ","
                                + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("ventilationShow")))) + ","
                                + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("airShow"))))
                                + ",DATETIME('now','localtime'),DATETIME('now','localtime'))");
                        break;

                    case 5:
                        state = 6;
                        // Re-activates the user and refreshes the identity, level and permission
                        // columns. The password and the per-user default columns, such as
                        // defaultTestStandard and the tube locations, keep their stored values.
                        main._sql.ExecNonQuery("UPDATE users SET companyID = " + BA.NumberToString(_import_company_id)
                                + ", firstName = '" + parent._escapesinglequotes(BA.ObjectToString(_m.Get("FirstName")))
                                + "', surname = '" + parent._escapesinglequotes(BA.ObjectToString(_m.Get("Surname")))
                                + "', active = 1, current = 1, userTypeID = " + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("user_type_id"))))
                                + ", userLevel = " + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("level"))))
                                + ", testingLevel = " + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("testingLevel"))))
                                + ", ventilationLevel = " + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("ventilationLevel"))))
                                + ", is_ph = " + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("ph"))))
                                + ", userName = '" + parent._escapesinglequotes(BA.ObjectToString(_m.Get("AttmaNumber")))
                                + "', allowSiteCreation = " + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("allowSiteCreation"))))
                                + ", searchPortalAll = " + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("searchPortalAll"))))
                                + ", deviationPhotosCompulsory = " + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("deviationPhotosCompulsory"))))
                                + ", compulsoryFields = '" + parent._escapesinglequotes(BA.ObjectToString(_m.Get("compulsory_fields")))
                                + "', ventilationShow = " + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("ventilationShow"))))
                                + ", airShow = " + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("airShow"))))
                                + ", last_modifiedDT = DATETIME('now','localtime') WHERE userID = " + BA.NumberToString(_import_user_id));
                        break;

                    case 6:
                        state = 7;
                        // The imported user keeps current = 1 from the insert or update above, and
                        // current is cleared on every other user, so only the imported user stays
                        // current.
                        main._sql.ExecNonQuery("UPDATE users SET current = 0 WHERE userID <> " + BA.NumberToString(_import_user_id));
                        // Same test as for the user: a result of 0 means no company row, now
                        // checked against the company table.
                        this._existing_company_id = parent._module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT companyID FROM company WHERE companyID = " + BA.NumberToString(_import_company_id)));
                        break;

                    case 7:
                        state = 12;
                        if (_existing_company_id == 0) {
                            this.state = 9;
                        }
                        else {
                            this.state = 11;
                        }
                        break;

                    case 9:
                        state = 12;
                        // Creates the company row as active, with the name, country and county
                        // taken from the map.
                        main._sql.ExecNonQuery("INSERT INTO company (companyID, companyName, countryID, countyID, active, created_onDT, last_modifiedDT) VALUES ("
                                + BA.NumberToString(_import_company_id) + ",'"
                                + parent._escapesinglequotes(BA.ObjectToString(_m.Get("CompanyName"))) + "',"
                                + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("countryID")))) + ","
                                + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("countyID"))))
                                + ",1,DATETIME('now','localtime'),DATETIME('now','localtime'))");
                        break;

                    case 11:
                        state = 12;
                        // Renames and re-activates an existing company from the same map values.
                        main._sql.ExecNonQuery("UPDATE company SET companyName = '" + parent._escapesinglequotes(BA.ObjectToString(_m.Get("CompanyName")))
                                + "', countryID = " + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("countryID"))))
                                + ", countyID = " + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("countyID"))))
                                + ", active = 1, last_modifiedDT = DATETIME('now','localtime') WHERE companyID = " + BA.NumberToString(_import_company_id));
                        break;

                    case 12:
                        state = 13;
                        // Keep an existing default country; only fill it in when none is set
                        this._cur_default_country = parent._module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT defaultCountry FROM users WHERE userID = " + BA.NumberToString(_import_user_id)));
                        break;

                    case 13:
                        state = 16;
                        if (_cur_default_country == 0) {
                            this.state = 15;
                        }
                        break;

                    case 15:
                        state = 16;
                        main._sql.ExecNonQuery("UPDATE users SET defaultCountry = " + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("countryID")))) + " WHERE userID = " + BA.NumberToString(_import_user_id));
                        break;

                    case 16:
                        state = -1;
                        // Commits before any page refresh, so the combos rebuilt below read the
                        // new rows.
                        main._sql.TransactionSuccessful();
                        // _close_user_add_panel also sets main._userid from the user combo, which
                        // still holds the old selection, so the assignment below has to come after
                        // it.
                        parent._close_user_add_panel();
                        // main._userid takes the imported user ID. It is set, together
                        // with the company change below, before _refreshpage because that method
                        // selects the combos from these values.
                        main._userid = _import_user_id;
                        parent._module1._change_companyid(_import_company_id);
                        parent._refreshpage();
                        parent._populate_user_details();
                        // Confirms the request to the server with the payload "1,<request_id>"; a
                        // request_id of 57 gives "1,57".
                        b4xpages._getmainpage()._syncdb2("request_confirm", "1," + BA.NumberToString(parent._module1._convert_integer(BA.ObjectToString(_m.Get("request_id")))));
                        parent._module1._sync_rtn_map = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) Common.Null);
                        main._pagestatus = "userSetup";
                        // Whichever button closes the box, case 17 opens the Sync page. The
                        // button's number is kept in _result but does not change the path.
                        _sf = parent._xui.MsgboxAsync(ba, "This App will now Sync data with the ATTMA server as part of the setup process.", "Infomation");
                        Common.WaitFor("msgbox_result", ba, this, _sf);
                        this.state = 17;
                        return;

                    case 17:
                        this.state = -1;
                        this._result = (Integer) result[0];
                        b4xpages._getmainpage()._load_middle_page("Sync");
                        break;
                }
            }
        }
    }

    /**
     * Shows the user map returned by the server and decides whether it can be imported. Each
     * failed check overwrites _import_allowed, so when several fail, the last one's message is
     * shown: a map missing FirstName for an inactive company ends with "Company deactivated". An
     * empty _import_allowed means the user can be imported. The map then goes into the tag of
     * _userimportlb, and the button reads "Update" or "Import" depending on whether the user ID is
     * already in users.
     */
    public static class ResumableSub_load_in_user extends BA.ResumableSub {
        public ResumableSub_load_in_user(usersettingsview parent, Map m) {
            this.parent = parent;
            this._m = m;
        }

        usersettingsview parent;
        Map _m;
        String _import_allowed = "";
        int _tandcid = 0;
        boolean _is_exisiting = false;
        int _import_user_id = 0;
        int _existing_user_id = 0;
        int _t1 = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        state = 1;
                        // Grows the setup panel until its height reaches the lowest bottom edge
                        // among all its nested views, plus 10 dip. _close_user_add_panel later
                        // shrinks it back to 160 dip.
                        parent._companysetuppanel.setHeight(parent._get_max_height(parent._companysetuppanel, Common.DipToCurrent(10)));
                        parent._userdetailspanel.setVisible(parent.__c.True);
                        // Clears any map left by an earlier lookup, so a failed check here leaves
                        // nothing to import.
                        parent._userimportlb.setTag("");
                        parent._import_fullnamelb.setText(BA.ObjectToString(_m.Get("FirstName")) + " " + BA.ObjectToString(_m.Get("Surname")));
                        parent._import_companynamelb.setText(BA.ObjectToString(_m.Get("CompanyName")));
                        this._import_allowed = "";
                        break;

                    case 1:
                        state = 4;
                        // Map.Get yields null for a missing key, so each missing field blocks the
                        // import.
                        if (_m.Get("FirstName") == null) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        state = 4;
                        this._import_allowed = "No user firstname recorded";
                        break;

                    case 4:
                        state = 7;
                        if (_m.Get("Surname") == null) {
                            this.state = 6;
                        }
                        break;

                    case 6:
                        state = 7;
                        this._import_allowed = "No user surname recorded";
                        break;

                    case 7:
                        state = 10;
                        if (_m.Get("CompanyName") == null) {
                            this.state = 9;
                        }
                        break;

                    case 9:
                        state = 10;
                        this._import_allowed = "No company name recorded";
                        break;

                    case 10:
                        state = 13;
                        if (_m.Get("AttmaNumber") == null) {
                            this.state = 12;
                        }
                        break;

                    case 12:
                        state = 13;
                        this._import_allowed = "No user ATTMA number recorded";
                        break;

                    case 13:
                        state = 18;
                        // The "company active" and "user active" labels are filled whatever the
                        // result, and a false value also blocks the import.
                        if (!parent._module1._convert_boolean(BA.ObjectToString(_m.Get("company_active")))) {
                            this.state = 15;
                        }
                        else {
                            this.state = 17;
                        }
                        break;

                    case 15:
                        state = 18;
                        this._import_allowed = "Company deactivated";
                        parent._import_companyactivelb.setText("No");
                        break;

                    case 17:
                        state = 18;
                        parent._import_companyactivelb.setText("Yes");
                        break;

                    case 18:
                        state = 23;
                        if (!parent._module1._convert_boolean(BA.ObjectToString(_m.Get("user_active")))) {
                            this.state = 20;
                        }
                        else {
                            this.state = 22;
                        }
                        break;

                    case 20:
                        state = 23;
                        this._import_allowed = "User deactivated";
                        parent._import_useractivelb.setText("No");
                        break;

                    case 22:
                        state = 23;
                        parent._import_useractivelb.setText("Yes");
                        break;

                    case 23:
                        state = 24;
                        parent._import_usertypelb.setText(BA.ObjectToString(_m.Get("user_type")));
                        parent._import_userlevellb.setText(BA.ObjectToString(_m.Get("level")));
                        break;

                    case 24:
                        state = 29;
                        if (!parent._module1._convert_boolean(BA.ObjectToString(_m.Get("ph")))) {
                            this.state = 26;
                        }
                        else {
                            this.state = 28;
                        }
                        break;

                    case 26:
                        state = 29;
                        parent._import_phlb.setText("No");
                        break;

                    case 28:
                        state = 29;
                        parent._import_phlb.setText("Yes");
                        break;

                    case 29:
                        state = 34;
                        // The map holds no yes/no flag for ventilation, so any ventilationLevel
                        // above 0 shows "Yes".
                        if (parent._module1._convert_integer(BA.ObjectToString(_m.Get("ventilationLevel"))) > 0) {
                            this.state = 31;
                        }
                        else {
                            this.state = 33;
                        }
                        break;

                    case 31:
                        state = 34;
                        parent._import_dvlb.setText("Yes");
                        break;

                    case 33:
                        state = 34;
                        parent._import_dvlb.setText("No");
                        break;

                    case 34:
                        state = 35;
                        // Every lookup starts by requiring the terms; only the existing-user path
                        // through case 50 can clear this.
                        this._tandcid = parent._module1._convert_integer(BA.ObjectToString(_m.Get("tandcID")));
                        parent._show_tandcs = parent.__c.True;
                        this._is_exisiting = parent.__c.False;
                        this._import_user_id = parent._module1._convert_integer(BA.ObjectToString(_m.Get("UserID")));
                        break;

                    case 35:
                        state = 44;
                        // A UserID of 0 blocks the import and skips the existence check entirely.
                        if (_import_user_id == 0) {
                            this.state = 37;
                        }
                        else {
                            this.state = 39;
                        }
                        break;

                    case 37:
                        state = 44;
                        this._import_allowed = "Can't find UserID";
                        break;

                    case 39:
                        state = 40;
                        // A non-zero result marks the user as existing. That switches the button
                        // to "Update" and enables the terms comparison in case 50.
                        this._existing_user_id = parent._module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT userID FROM users WHERE userID = " + BA.NumberToString(_import_user_id)));
                        break;

                    case 40:
                        state = 43;
                        if (_existing_user_id > 0) {
                            this.state = 42;
                        }
                        break;

                    case 42:
                        state = 43;
                        this._is_exisiting = parent.__c.True;
                        break;

                    case 43:
                        state = 44;
                        break;

                    case 44:
                        state = 59;
                        if (_import_allowed.equals("")) {
                            this.state = 46;
                        }
                        else {
                            this.state = 58;
                        }
                        break;

                    case 46:
                        state = 47;
                        // Keeps the raw java.util.Map, so _userimportlb_clicked and
                        // ResumableSub_importUserDetails can wrap it again later.
                        parent._userimportlb.setTag(_m.getObject());
                        break;

                    case 47:
                        state = 56;
                        if (_is_exisiting) {
                            this.state = 49;
                        }
                        else {
                            this.state = 55;
                        }
                        break;

                    case 49:
                        state = 50;
                        parent._userimportlb.setVisible(parent.__c.True);
                        parent._userimportlb.setText("Update");
                        parent._import_msglb.setText("User already setup. Do you want to update details?");
                        break;

                    case 50:
                        state = 53;
                        // Terms already accepted for this version need not be shown again
                        if (parent._module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT tandcID FROM users WHERE userID = " + BA.NumberToString(_import_user_id))) == _tandcid) {
                            this.state = 52;
                        }
                        break;

                    case 52:
                        state = 53;
                        parent._show_tandcs = parent.__c.False;
                        break;

                    case 53:
                        state = 56;
                        break;

                    case 55:
                        state = 56;
                        parent._userimportlb.setVisible(parent.__c.True);
                        parent._userimportlb.setText("Import");
                        parent._import_msglb.setText("Click to import user");
                        break;

                    case 56:
                        state = 59;
                        break;

                    case 58:
                        state = 59;
                        // Hides the button and empties its tag, so a blocked user cannot be
                        // imported by a click.
                        parent._userimportlb.setVisible(parent.__c.False);
                        parent._userimportlb.setText("");
                        parent._userimportlb.setTag("");
                        parent._import_msglb.setText("Cannot import user: " + _import_allowed + ".");
                        break;

                    case 59:
                        state = 60;
                        // Resets main._userid to the user chosen in the combo. The
                        // imported user only becomes the selected one once importUserDetails runs.
                        main._userid = parent._module1._get_cb_id(parent._usernamecb._getselectedindex(), parent._usernamecb);
                        // Sleep(0) returns to the message loop and re-enters at case 68, which
                        // falls through to case 60. The panel position checks that follow run
                        // after that pause.
                        Common.Sleep(ba, this, 0);
                        this.state = 68;
                        return;

                    case 68:
                        state = 60;
                        break;

                    case 60:
                        state = 67;
                        // Recentres the panel only when its bottom edge passes the root's height,
                        // and clamps the top at 0. With a root 600 high, a panel at top 200 that
                        // is 500 high ends at 700, so its new top is (600 − 500) / 2 = 50. A panel
                        // 700 high gives −50, which is clamped to 0.
                        if (parent._companysetuppanel.getTop() + parent._companysetuppanel.getHeight() > parent._mmroot.getHeight()) {
                            this.state = 62;
                        }
                        break;

                    case 62:
                        state = 63;
                        this._t1 = (int) ((parent._mmroot.getHeight() - parent._companysetuppanel.getHeight()) / 2.0);
                        break;

                    case 63:
                        state = 66;
                        if (_t1 < 0) {
                            this.state = 65;
                        }
                        break;

                    case 65:
                        state = 66;
                        this._t1 = 0;
                        break;

                    case 66:
                        state = 67;
                        parent._companysetuppanel.setTop(_t1);
                        break;

                    case 67:
                        state = -1;
                        break;
                }
            }
        }
    }

    /**
     * Asks for confirmation in a b4xdialog and calls _reset_app only on the positive response. The
     * WaitFor in case 0 suspends on the dialog's "complete" event. The result arrives in case 5,
     * which goes to case 1 to test it, then on to 3 or straight to 4.
     */
    public static class ResumableSub_resetAppBT_Clicked extends BA.ResumableSub {
        public ResumableSub_resetAppBT_Clicked(usersettingsview parent) {
            this.parent = parent;
        }

        usersettingsview parent;
        b4xdialog _dialog = null;
        int _result = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        state = 1;
                        _dialog = new b4xdialog();
                        _dialog._initialize(ba, parent._mmroot);
                        Common.WaitFor("complete", ba, this, _dialog._show("Are you sure you want to reset the app? All data will be lost.", "Yes", "Cancel", ""));
                        this.state = 5;
                        return;

                    case 5:
                        state = 1;
                        this._result = (Integer) result[0];
                        break;

                    case 1:
                        state = 4;
                        if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        state = 4;
                        parent._reset_app();
                        break;

                    case 4:
                        state = -1;
                        break;
                }
            }
        }
    }

    /**
     * One timer tick redraws the status with trailing dots, turns the sync icon, then runs one
     * sync step. The dots string grows by one each tick and is emptied once it passes three
     * characters, so the label cycles through "", ".", "..", "..." and then "" again.
     */
    public static class ResumableSub_Timer1_Tick extends BA.ResumableSub {
        public ResumableSub_Timer1_Tick(usersettingsview parent) {
            this.parent = parent;
        }

        usersettingsview parent;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        state = 1;
                        // Animated "..." after the status text
                        parent._lookupstatuslb.setText(parent._syncstatustext + parent._syncdotstext);
                        parent._syncdotstext = parent._syncdotstext + ".";
                        break;

                    case 1:
                        state = 4;
                        if (parent._syncdotstext.length() > 3) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        state = 4;
                        parent._syncdotstext = "";
                        break;

                    case 4:
                        state = 5;
                        // The angle steps by 60 per tick and drops by 360 once it exceeds 359, so
                        // 300 goes to 360 and then to 0.
                        parent._spinnerangle = parent._spinnerangle + 60;
                        break;

                    case 5:
                        state = 8;
                        if (parent._spinnerangle > 359) {
                            this.state = 7;
                        }
                        break;

                    case 7:
                        state = 8;
                        parent._spinnerangle = parent._spinnerangle - 360;
                        break;

                    case 8:
                        state = -1;
                        parent._synciconlb.SetRotationAnimated(2000, parent._spinnerangle);
                        // Sleep(0) lets queued UI work run before _runsyncstep; the sub resumes in
                        // case 9.
                        Common.Sleep(ba, this, 0);
                        this.state = 9;
                        return;

                    case 9:
                        state = -1;
                        parent._runsyncstep();
                        break;
                }
            }
        }
    }

    /**
     * Creates the FxBA once per instance and loads the sub table once per class; later instances
     * reuse it through the static htSubs. The field defaults then come from _class_globals, called
     * by reflection in shell mode and through a raised event otherwise.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new FxBA("b4j.example", "b4j.example.usersettingsview", this);
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
            this.ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", usersettingsview.class).invoke(this, new Object[] {null});
        }
        else
            this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * Opens the setup panel for a user lookup: the block panel covers the page, the setup panel
     * goes on top and the action button reads "Find". _loadcompanylb_clicked reads _pendingaction
     * to treat the next lookup as an add-user request.
     */
    public String  _adduserbtlb_clicked() throws Exception{
_pendingaction = "add_user";
_blockpanel.setVisible(__c.True);
_blockpanel.BringToFront();
_companysetuppanel.setVisible(__c.True);
_companysetuppanel.BringToFront();
_errormsglb.setText("");
_loadcompanylb.setText("Find");
return "";
}
public String  _adduserbtlb_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_adduserbtlb_clicked();
return "";
}
public String  _base_resize(double _width,double _height) throws Exception{
return "";
}
public String  _cbbox_selectedindexchanged(int _index) throws Exception{
// Changes made while the page is still loading are not user edits
if ((DateTime.getNow()-_on_load)>_load_wait) {
_module1._changed_made(_savebt);};
// The prep-method list is built per country, so any combo change rebuilds it, and the previously
// chosen ID is selected again.
_populate_default_prepmethod();
return "";
}
/**
 * Resets every field. _show_tandcs starts true and _load_wait starts at 2000 ms, so an edit event
 * 1500 ms after construction is ignored, while one at 2500 ms marks the save button.
 */
public String  _class_globals() throws Exception{
_eventname = "";
_eventtarget = new Object();
_mmroot = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_mtag = new Object();
_adduserbtlb = new B4XViewWrapper();
_companysetuppanel = new B4XViewWrapper();
_useridtxt = new b4xfloattextfield();
_userpasswordtxt = new b4xfloattextfield();
_versionlb = new B4XViewWrapper();
_loadcompanylb = new B4XViewWrapper();
_lookupstatuslb = new B4XViewWrapper();
_synctimer = new Timer();
_syncstarttime = 0;
_spinnerangle = 0;
_syncstatustext = "";
_syncdotstext = "";
_errormsglb = new B4XViewWrapper();
_synciconlb = new B4XViewWrapper();
_userdetailspanel = new B4XViewWrapper();
_import_fullnamelb = new B4XViewWrapper();
_import_companynamelb = new B4XViewWrapper();
_import_companyactivelb = new B4XViewWrapper();
_import_useractivelb = new B4XViewWrapper();
_import_usertypelb = new B4XViewWrapper();
_import_userlevellb = new B4XViewWrapper();
_import_phlb = new B4XViewWrapper();
_import_dvlb = new B4XViewWrapper();
_userimportlb = new B4XViewWrapper();
_import_msglb = new B4XViewWrapper();
_companynamecb = new b4xcombobox();
_usernamecb = new b4xcombobox();
_closelb = new B4XViewWrapper();
_blockpanel = new B4XViewWrapper();
_resetappbt = new B4XViewWrapper();
_senddatabasebt = new B4XViewWrapper();
_pendingaction = "";
_upload_files = new List();
_attmanolb = new B4XViewWrapper();
_qualificationlevellb = new B4XViewWrapper();
_companynamelb = new B4XViewWrapper();
_testinglevellb = new B4XViewWrapper();
_defaultkitcb = new b4xcombobox();
_defaultteststandardcb = new b4xcombobox();
_defaultcountrycb = new b4xcombobox();
_defaulttestdirectioncb = new b4xcombobox();
_defaultprepmethodcb = new b4xcombobox();
_somcb = new b4xcombobox();
_atbpcb = new b4xcombobox();
_dateformatcb = new b4xcombobox();
_singlefansetuplocationtxt = new b4xfloattextfield();
_singlefancompartmenttxt = new b4xfloattextfield();
_defaultsettingspanel = new B4XViewWrapper();
_defaultsettingssv = new B4XViewWrapper();
_defaultventsettingspanel = new B4XViewWrapper();
_internaltubelocationtxt = new b4xfloattextfield();
_externaltubelocationtxt = new b4xfloattextfield();
_blockpanel2 = new B4XViewWrapper();
_blockpanel3 = new B4XViewWrapper();
_setupforwardbt = new B4XViewWrapper();
_savebt = new B4XViewWrapper();
_defaultventkitcb = new b4xcombobox();
_defaultventcountrycb = new b4xcombobox();
_show_tandcs = __c.True;
_tandcdeclinebt = new B4XViewWrapper();
_tandcsavebt = new B4XViewWrapper();
_tandcpanel = new B4XViewWrapper();
_tandcck = new bctacheckbox();
_tandcwv = new WebViewWrapper();
_tandcblockpanel = new B4XViewWrapper();
_viewtandcsbt = new B4XViewWrapper();
_tandclb = new B4XViewWrapper();
_tandcband = new B4XViewWrapper();
_tandcclosebt = new B4XViewWrapper();
_on_load = DateTime.getNow();
_load_wait = 2000;
_jfx = new JFX();
return "";
}
public String  _clear_password() throws Exception{
main._password = "";
main._password_correct = __c.False;
return "";
}
/**
 * Empties the login fields and messages, hides the details, shrinks the panel back to 160 dip and
 * uncovers the page. main._userid is taken again from the user combo, which restores the selection
 * after a lookup that set it to 0.
 */
public String  _close_user_add_panel() throws Exception{
_useridtxt._settext("");
_userpasswordtxt._settext("");
_lookupstatuslb.setText("");
_errormsglb.setText("");
_userdetailspanel.setVisible(__c.False);
_companysetuppanel.setHeight(Common.DipToCurrent(160));
_blockpanel.setVisible(__c.False);
_companysetuppanel.setVisible(__c.False);
main._userid = _module1._get_cb_id(_usernamecb._getselectedindex(),_usernamecb);
return "";
}
public String  _closelb_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_close_user_add_panel();
return "";
}
public String  _companynamecb_selectedindexchanged(int _index) throws Exception{
int _i = 0;
_i = _module1._get_cb_id(_index,_companynamecb);
// Choosing the company already held in main._companyid changes nothing, including the selected
// user and password state.
if (_i==main._companyid) {
return "";}
// A different company needs a user to be selected again
main._userid = 0;
_clear_password();
// With main._userid at 0, this leaves no user marked current.
_update_current_user();
// This must run before _populate_usernamecb, which lists users for the company in
// main._companyid.
_module1._change_companyid(_i);
_populate_usernamecb();
_populate_user_details();
return "";
}
/**
 * Builds a list of exactly one property map. The map describes the database file attma.db in
 * main._file_loc, linked to main._userid and stamped with the current time. _runsyncstep passes
 * the list to _transfer_files and later reads the first map back for an rtn_ID key.
 */
public List  _database_to_transfer() throws Exception{
Map _mprops = null;
List _tmplist = null;
_tmplist = new List();
_tmplist.Initialize();
_mprops = new Map();
_mprops.Initialize();
_mprops.Put("rowid","0");
_mprops.Put("imageType","5");
_mprops.Put("linkID",main._userid);
_mprops.Put("imgNotes","");
_mprops.Put("created_onDT",DateTime.getNow());
_mprops.Put("dir",main._file_loc);
_mprops.Put("fileName","attma.db");
_tmplist.Add(_mprops.getObject());
return _tmplist;
}
/**
 * Wraps the base pane, loads the main layout, then loads the default-settings layout into the
 * scroll pane with a content height of 560 dip. Any exception is recorded through _record_error
 * rather than thrown, and the steps after the failing one are skipped.
 */
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props) throws Exception{
ScrollPaneWrapper _csp = null;
try {
_mmroot = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
// LoadLayout replaces the tag, so it is restored afterwards
_mtag = _mmroot.getTag();
_mmroot.LoadLayout("middleUserSettings",ba);
_csp = (ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(), (ScrollPane) _defaultsettingssv.getObject());
_csp.LoadLayout(ba,"defaultUserSettings",-1.0,Common.DipToCurrent(560));
_mmroot.setTag(_mtag);
// Raises both block panels above the settings views just loaded; _populate_user_details hides them
// once a user is selected.
_blockpanel2.BringToFront();
_blockpanel3.BringToFront();
_versionlb.setText("Version: "+main._encodedtitle);
}
       catch (Exception e12) {
			ba.setLastException(e12);
_module1._record_error("userSettingsView","DesignerCreateView(): "+Common.SmartStringFormatter("",Common.LastException(ba).getMessage()));
 };
return "";
}
/**
 * Enter moves focus to the next field only while the default settings panel is visible; on the
 * ventilation panel it does nothing.
 */
public String  _enter_pressed(b4xfloattextfield _t) throws Exception{
if (_defaultsettingspanel.getVisible()) {
_module1._enter_to_tab(_t,_defaultsettingspanel);
 }
return "";
}
// Doubles single quotes so the text can be placed inside an SQL string literal
public String  _escapesinglequotes(String _string) throws Exception{
return _string.replace("'","''");
}
/**
 * Returns the largest top + height over all views nested in _b, plus _padding. Each top is
 * measured from the view's own parent, so a nested view counts against its parent, not against _b.
 * Children ending at 40 and at 100 + 50, with padding 10, give 160. A view with no children gives
 * the padding alone.
 */
public int  _get_max_height(B4XViewWrapper _b,int _padding) throws Exception{
B4XViewWrapper _c = null;
BA.IterableList _f = null;
int _mh = 0;
int _i = 0;
_c = new B4XViewWrapper();
_f = _b.GetAllViewsRecursive();
_mh = 0;
{
final int step10 = 1;
final int limit10 = (int) (_f.getSize()-1);
_i = 0 ;
for (;_i <= limit10 ;_i = _i + step10 ) {
_c = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _f.Get(_i));
if ((_c.getTop()+_c.getHeight())>_mh) {
_mh = (int) (_c.getTop()+_c.getHeight());};
 }
};
return _mh+_padding;
}
/**
 * Starts the import; resume runs at once, up to the message-box WaitFor near the end.
 */
public void  _importuserdetails() throws Exception{
ResumableSub_importUserDetails rsub = new ResumableSub_importUserDetails(this);
rsub.resume(ba, null);
}
public void  _msgbox_result(int _result) throws Exception{
}
/**
 * Sets up the BA and the field defaults first, then keeps the event name and target.
 */
public String  _initialize(BA _ba,Object _component,String _event) throws Exception{
innerInitialize(_ba);
_eventname = _event;
_eventtarget = _component;
return "";
}
public void  _load_in_user(Map _m) throws Exception{
ResumableSub_load_in_user rsub = new ResumableSub_load_in_user(this,_m);
rsub.resume(ba, null);
}
/**
 * Starts a lookup or an upload. It returns early with a message when the ID or the password is
 * empty, testing both together first, then the ID, then the password. Otherwise it stores the
 * credentials, resets module1's sync fields and starts a 500 ms timer whose ticks reach
 * _timer1_tick. "add_user" begins at status 0 with main._userid set to 0, and "upload_db" begins
 * at status 100.
 */
public String  _loadcompanylb_clicked() throws Exception{
_lookupstatuslb.setText("");
_loadcompanylb.RequestFocus();
_userdetailspanel.setVisible(__c.False);
// main._username receives the trimmed ID text and main._password the password.
// _clear_password empties the latter.
main._username = _useridtxt._gettext().trim();
if ((main._username).equals("") && (_userpasswordtxt._gettext()).equals("")) {
_lookupstatuslb.setText("Please enter a valid ATTMA No. & password.");
return "";
 }else if((main._username).equals("")) {
_lookupstatuslb.setText("Please enter a valid ATTMA No.");
return "";
 }else if((_userpasswordtxt._gettext()).equals("")) {
_lookupstatuslb.setText("Please enter a valid Password.");
return "";
 };
main._password = _userpasswordtxt._gettext();
main._password_correct = __c.False;
// Status 0, no send armed and a file counter of 0 are the starting point _runsyncstep expects.
_module1._sync_cur_status = 0;
_module1._sync_do_send = __c.False;
_module1._sync_file = 0;
_syncstarttime = (int) (DateTime.getNow());
if ((_pendingaction).equals("add_user")) {
main._userid = 0;
_syncstatustext = "Making request to server";
 }else if((_pendingaction).equals("upload_db")) {
_module1._sync_cur_status = 100;
_syncstatustext = "Uploading database to server";
 };
// Empties the minor error list, so an upload reports only its own errors.
_module1._sync_minor_error_list.Initialize();
// The timer drives the sync steps and the spinner
_synctimer.Initialize(ba,"Timer1",500L);
_synctimer.setEnabled(__c.True);
_lookupstatuslb.setText("");
_errormsglb.setText("");
_lookupstatuslb.setText(_syncstatustext);
_synciconlb.setVisible(__c.True);
return "";
}
public String  _loadcompanylb_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_loadcompanylb_clicked();
return "";
}
/**
 * Rebuilds the combos and details for main._companyid and main._userid. _on_load is set before and
 * after, so change events raised while controls are filled fall inside the _load_wait window and
 * do not show the save button. Errors are recorded, not thrown.
 */
public String  _refreshpage() throws Exception{
try {
_on_load = DateTime.getNow();
_savebt.setVisible(__c.False);
_module1._populate_dropdown(_companynamecb,"SELECT companyID,companyName FROM company WHERE active = 1","companyID","companyName","--Add User first--","--Select--");
_module1._select_cb_by_id(_companynamecb,main._companyid);
_populate_usernamecb();
_adduserbtlb.setVisible(__c.True);
_populate_user_details();
// Returns the setup panel to its collapsed height of 160 dip.
_companysetuppanel.setHeight(Common.DipToCurrent(160));
// When main._currentschemeid is 2, the ventilation panel replaces the default settings panel.
if (main._currentschemeid==2) {
_module1._update_vent_color(_mmroot);
_defaultsettingspanel.setVisible(__c.False);
_defaultventsettingspanel.setVisible(__c.True);
 };
_on_load = DateTime.getNow();
}
       catch (Exception e31) {
			ba.setLastException(e31);
_module1._record_error("userSettingsView","LoadPage(): "+Common.SmartStringFormatter("",Common.LastException(ba).getMessage()));
 };
return "";
}
/**
 * Rebuilds the prep-method combo for the selected country and reselects the previous choice. When
 * nothing is selected (ID 0), the user's stored defaultPrepMethod is used instead, so after a
 * fresh fill the saved value comes back.
 */
public String  _populate_default_prepmethod() throws Exception{
int _i = 0;
int _j = 0;
_i = _module1._get_cb_id(_defaultprepmethodcb._getselectedindex(),_defaultprepmethodcb);
if (_i==0) {
_i = _module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT defaultPrepMethod FROM users WHERE userID = "+Common.SmartStringFormatter("",main._userid)));
 };
_j = 0;
// Reads the country from whichever settings panel is on show, because only one of the two country
// combos is filled for the current scheme.
if (_defaultventsettingspanel.getVisible()) {
_j = _module1._get_cb_id(_defaultventcountrycb._getselectedindex(),_defaultventcountrycb);
 }else {
_j = _module1._get_cb_id(_defaultcountrycb._getselectedindex(),_defaultcountrycb);
 };
// The selected country is used while the code list is generated, then cleared
main._currentcountryid = _j;
_module1._populate_dropdown(_defaultprepmethodcb,_module1._generate_code_sql(34,"codeStr"),"ID","codeStr","--Select default Country--","--Select--");
main._currentcountryid = 0;
_module1._select_cb_by_id(_defaultprepmethodcb,_i);
return "";
}
/**
 * Fills the summary labels and default combos for main._userid and blocks the settings
 * when no user is selected. If the query returns no row, the labels are set to empty text.
 */
public String  _populate_user_details() throws Exception{
String _attmanumber = "";
String _qualificationlevel = "";
String _companyname = "";
int _testinglevel = 0;
int _ventilationlevel = 0;
SQL.ResultSetWrapper _rs = null;
int _t1 = 0;
B4XViewWrapper _c = null;
BA.IterableList _f = null;
// Marks the start of a fill, so change events from the combos below are ignored.
_on_load = DateTime.getNow();
// With main._currentschemeid at 2, only the ventilation combos are filled. Otherwise only the
// default settings combos are filled. The date format combo is filled in both cases.
if (main._currentschemeid==2) {
_module1._populate_dropdown(_defaultventkitcb,"SELECT kitID,kit_name FROM kits WHERE companyID = "+BA.NumberToString(main._companyid)+" ORDER BY kit_name ASC","kitID","kit_name","--Sync App first--","--Select--");
_module1._populate_dropdown(_defaultventcountrycb,_module1._generate_code_sql(8,"codeStr"),"ID","codeStr","--Sync App first--","--Select--");
 }else {
_module1._populate_dropdown(_defaultkitcb,"SELECT kitID,kit_name FROM kits WHERE companyID = "+BA.NumberToString(main._companyid)+" ORDER BY kit_name ASC","kitID","kit_name","--Sync App first--","--Select--");
_module1._populate_dropdown(_defaultteststandardcb,_module1._generate_code_sql(42,"codeStr"),"ID","codeStr","--Sync App first--","--Select--");
_module1._populate_dropdown(_defaultcountrycb,_module1._generate_code_sql(8,"codeStr"),"ID","codeStr","--Sync App first--","--Select--");
_module1._populate_dropdown(_defaulttestdirectioncb,_module1._generate_code_sql(20,"codeStr"),"codeID","codeStr","--Sync App first--","--Select--");
// The SOM combo comes from an inline two-row query: Metric with ID 1 and Imperial with ID 2.
_module1._populate_dropdown(_somcb,"SELECT 1 'ID',1 'codeID','Metric' 'codeStr' UNION SELECT 2 'ID',2 'codeID','Imperial' 'codeStr'","ID","codeStr","","");
// The AtBP combo uses codeStr as both key and text, and "50" as its empty-list text.
_module1._populate_dropdown(_atbpcb,_module1._generate_code_sql(80,"codeStr"),"codeStr","codeStr","50","");
 };
_module1._populate_dropdown(_dateformatcb,_module1._generate_code_sql(79,"codeStr"),"codeID","codeStr","","");
_attmanumber = "";
_qualificationlevel = "";
_companyname = "";
_testinglevel = 0;
_ventilationlevel = 0;
_rs = new SQL.ResultSetWrapper();
// Reads the user by main._userid. If several rows came back, only the last row's values would
// remain after the loop.
_rs = main._sql.ExecQuery("\n\tSELECT U.userName, U.userLevel, C.companyName, CASE WHEN ifnull(U.is_ph,0) = 1 THEN '+ PH' ELSE '' END AS 'ph', U.testingLevel AS 'testingLevel'\n\t,ventilationLevel\n\t,U.defaultKit, U.defaultSingleFanLocation, U.defaultSingleFanCompartment, U.default_external_location, U.default_external_location, U.tandcID\n\tFROM users U\n\tleft join company C on C.companyID = U.companyID\n\tWHERE userID = "+Common.SmartStringFormatter("",main._userid)+" \n\t");
while (_rs.NextRow()) {
_attmanumber = _rs.GetString("userName");
// Joins the level and the ph text and collapses a double space. Level "3" with ph "+ PH" gives "3
// + PH", and a ventilation level above 0 then appends " + DV" to give "3 + PH + DV". An empty text
// gets "DV" with no joiner.
_qualificationlevel = (_rs.GetString("userLevel")+" "+_rs.GetString("ph")).replace("  "," ");
_companyname = _rs.GetString("companyName");
_testinglevel = _rs.GetInt("testingLevel");
_ventilationlevel = _rs.GetInt("ventilationLevel");
if (_ventilationlevel>0) {
_qualificationlevel = _qualificationlevel+BA.ObjectToString(_qualificationlevel.length()==0 ? "" : " + ")+"DV";
 };
// Shows the view-terms button when the stored tandcID is above 0.
if (_rs.GetInt("tandcID")>0) {
_viewtandcsbt.setVisible(__c.True);};
 }
;
_rs.Close();
_attmanolb.setText(_attmanumber);
_qualificationlevellb.setText(_qualificationlevel);
_companynamelb.setText(_companyname);
// Shows the higher of the two levels, or blank when neither is above 0; testing 2 and ventilation
// 3 show "3".
_t1 = (int) (Common.Max(_testinglevel,_ventilationlevel));
_testinglevellb.setText(BA.ObjectToString(_t1>0 ? Integer.valueOf(_t1) : ""));
// A selected user enables change tracking on the save button and uncovers the settings. With
// main._userid at 0, the block panels stay on top and the fields in the default settings panel are
// emptied.
if (main._userid>0) {
_module1._init_change_tracking(_mmroot,_savebt);
_blockpanel2.setVisible(__c.False);
_blockpanel3.setVisible(__c.False);
 }else {
// No user selected: block the settings and clear every field
_blockpanel2.setVisible(__c.True);
_blockpanel3.setVisible(__c.True);
_c = new B4XViewWrapper();
_f = _defaultsettingspanel.GetAllViewsRecursive();
{
final int step49 = 1;
final int limit49 = (int) (_f.getSize()-1);
_t1 = 0 ;
for (;_t1 <= limit49 ;_t1 = _t1 + step49 ) {
_c = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _f.Get(_t1));
// Custom text fields and combos are told apart by the object held in each view's tag.
if (_c.getTag() instanceof b4xfloattextfield) {
b4xfloattextfield _tbox = null;
_tbox = (b4xfloattextfield)(_c.getTag());
_tbox._settext("");
 }else if(_c.getTag() instanceof b4xcombobox) {
b4xcombobox _cbox = null;
_cbox = (b4xcombobox)(_c.getTag());
_module1._populate_dropdown(_cbox,"SELECT * FROM users where userID = 0","","","","");
 };
 }
};
 };
// The prep-method combo is filled last because it depends on the country combos filled above.
// _on_load is then reset and the save button hidden, since nothing here was an edit by the user.
_populate_default_prepmethod();
_on_load = DateTime.getNow();
_savebt.setVisible(__c.False);
return "";
}
/**
 * Fills the user combo with the active users of main._companyid and reselects main._userid. When
 * the company combo has more than one entry, an empty user list asks for a company to be chosen;
 * otherwise it asks for a user to be added.
 */
public String  _populate_usernamecb() throws Exception{
String _emptytxt = "";
_emptytxt = "--Add User first--";
if (_companynamecb._getsize()>1) {
_emptytxt = "--Select Company first--";};
_module1._populate_dropdown(_usernamecb,"SELECT userID, firstName || ' ' || surname as userFullName FROM users WHERE companyID = "+BA.NumberToString(main._companyid)+" AND active = 1","userID","userFullName",_emptytxt,"--Select--");
_module1._select_cb_by_id(_usernamecb,main._userid);
return "";
}
/**
 * Only replies from "tablet_setup" are handled; any other source is ignored.
 */
public String  _process_json(String _calledfrom,Map _m) throws Exception{
if (_calledfrom.equals("tablet_setup")) {
_load_in_user(_m);
}
return "";
}
/**
 * Closes the database before deleting its file. If the delete fails, the same file is reopened and
 * a message is shown, leaving the IDs and folders untouched. On success, both IDs go to 0, a new
 * database is created in the same place, the iad and diagrams folders are emptied, module state is
 * reset and the Home page loads.
 */
public String  _reset_app() throws Exception{
boolean _rtn = false;
String _s = "";
b4xdialog _dialog = null;
main._sql.Close();
_rtn = File.Delete(main._file_loc,"attma.db");
if (_rtn==__c.False) {
main._sql.InitializeSQLite(main._file_loc,"attma.db",__c.True);
_s = "Failed to clear the database. No changes have been made.";
_dialog = new b4xdialog();
_dialog._initialize(ba,_mmroot);
_dialog._show(_s,"OK","","");
return "";
 };
main._userid = 0;
_module1._change_companyid(0);
main._sql.InitializeSQLite(main._file_loc,"attma.db",__c.True);
_module1._delete_folder_contents(main._file_loc+"/iad");
_module1._delete_folder_contents(main._file_loc+"/diagrams");
_module1._reset_state();
main._changes_made = __c.False;
b4xpages._getmainpage()._check_for_user_messages();
b4xpages._getmainpage()._load_middle_page("Home");
return "";
}
public void  _resetappbt_clicked() throws Exception{
ResumableSub_resetAppBT_Clicked rsub = new ResumableSub_resetAppBT_Clicked(this);
rsub.resume(ba, null);
}
public void  _complete(int _result) throws Exception{
}
public String  _resetappbt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_resetappbt_clicked();
return "";
}
// One step of the sync state machine, called on every timer tick
public String  _runsyncstep() throws Exception{
String _payload = "";
Map _castm = null;
String _local_connectors = "";
int _i = 0;
// While _module1._sync_on_wait is true, every tick returns without taking a step, so the step that
// set it waits until code elsewhere clears it.
if (_module1._sync_on_wait==__c.False) {
// Status -1 means failure: the timer stops and the module's error message is shown.
if (_module1._sync_cur_status==-1) {
_synctimer.setEnabled(__c.False);
_synciconlb.setVisible(__c.False);
_syncstatustext = "";
_errormsglb.setText("Failed: "+_module1._sync_error_msg);
return "";
 };
// Status 0 takes two ticks. The first only sets the text and arms _sync_do_send; the second builds
// and sends the request, then moves to status 1 and waits.
if (_module1._sync_cur_status==0 && _module1._sync_do_send==__c.False) {
_syncstatustext = "Making request to server";
_module1._sync_do_send = __c.True;
return "";
 };
if (_module1._sync_cur_status==0) {
_module1._sync_on_wait = __c.True;
_module1._sync_cur_status = 1;
_module1._sync_do_send = __c.False;
_module1._sync_rtn_map = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) Common.Null);
// '=' and ',' separate the fields, so they are escaped inside the values
_payload = "OS=1,V="+Common.SmartStringFormatter("",main._version)+",DSN="+Common.SmartStringFormatter("",_module1._get_device_serial().replace("=","(((equals)))").replace(",","(((comma)))"))+",DM="+Common.SmartStringFormatter("",_module1._get_device_model().replace("=","(((equals)))").replace(",","(((comma)))"))+",DN="+Common.SmartStringFormatter("",_module1._get_device_name().replace("=","(((equals)))").replace(",","(((comma)))"))+",IMEI="+Common.SmartStringFormatter("",_module1._get_imei().replace("=","(((equals)))").replace(",","(((comma)))"));
// For example, a device name A=B,C travels inside DN= as A(((equals)))B(((comma)))C.
b4xpages._getmainpage()._syncdb2("tablet_setup",_payload);
 }else if (_module1._sync_cur_status==1 && _module1._sync_do_send==__c.False) {
_module1._sync_on_wait = __c.True;
if (_module1._sync_rtn_map != null && _module1._sync_rtn_map.IsInitialized()) {
_process_json("tablet_setup",_module1._sync_rtn_map);
_module1._sync_rtn_map = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) Common.Null);
_module1._sync_cur_status = 2;
 }else {
_module1._sync_cur_status = -1;
_module1._sync_error_msg = "No user data returned.";
 };
_module1._sync_on_wait = __c.False;
return "";
 }else if (_module1._sync_cur_status==100) {
if (_module1._sync_file==0) {
_upload_files = _database_to_transfer();
if (_upload_files.getSize()>0) {
_module1._sync_file = 1;
_syncstatustext = "Uploading database to server";
b4xpages._getmainpage()._transfer_files(_upload_files);
 }else {
_module1._sync_cur_status = 101;
 };
 }else if (_module1._sync_file>_upload_files.getSize()) {
_module1._sync_cur_status = 101;
_module1._sync_file = 0;
 }else if (_module1._sync_file>1) {
_syncstatustext = "Uploading database to server";
 }else if (_module1._sync_file==-1) {
_module1._sync_cur_status = -1;
_module1._sync_error_msg = "Error uploading database to server";
 };
 }else {
_synctimer.setEnabled(__c.False);
_synciconlb.setVisible(__c.False);
_syncstatustext = "";
// Elapsed whole seconds, truncated, so 12500 ms gives 12.
_i = (int) ((((int) DateTime.getNow())-_syncstarttime)/1000.0);
if ((_pendingaction).equals("add_user")) {
_lookupstatuslb.setText("Load completed in "+BA.NumberToString(_i)+" seconds.");
 }else if ((_pendingaction).equals("upload_db")) {
// A returned rtn_ID in the first uploaded map means success. Without it, the minor errors are
// listed, or a generic failure is shown when there are none.
_castm = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _upload_files.Get(0));
if (_castm.ContainsKey("rtn_ID")) {
_lookupstatuslb.setText("Upload successful. Quote ID '"+BA.ObjectToString(_castm.Get("rtn_ID"))+"' to ATTMA.");
 }else {
_local_connectors = _module1._join_list(_module1._sync_minor_error_list,", ");
_lookupstatuslb.setText(BA.ObjectToString(!_local_connectors.equals("") ? _local_connectors : "Upload failed. Reason unknown."));
 };
 };
_errormsglb.setText("");
 };
 };
return "";
}
public String  _savebt_clicked() throws Exception{
int _kit = 0;
// After the generic save, the chosen default kit is linked to the user for scheme
// main._currentschemeid. The link is made only when the kit resolves above 0 and no matching userKit
// row exists yet.
_module1._save_button_clicked(_savebt);
_kit = 0;
// Reads the kit from whichever settings panel is visible, matching the scheme check in
// _refreshpage that decides which panel shows.
if (_defaultventsettingspanel.getVisible()) {
_kit = _module1._get_cb_id(_defaultventkitcb._getselectedindex(),_defaultventkitcb);
 }else {
_kit = _module1._get_cb_id(_defaultkitcb._getselectedindex(),_defaultkitcb);
 };
if (_kit>0) {
if (_module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT rowid FROM userKit WHERE userID = "+Common.SmartStringFormatter("",main._userid)+" AND kitID = "+Common.SmartStringFormatter("",_kit)+" AND schemeID = "+Common.SmartStringFormatter("",Integer.valueOf(main._currentschemeid))+";"))==0) {
main._sql.ExecNonQuery("INSERT INTO userKit (userID,kitID,schemeID) VALUES ("+Common.SmartStringFormatter("",main._userid)+","+Common.SmartStringFormatter("",_kit)+","+Common.SmartStringFormatter("",main._currentschemeid)+");");
 };
 };
return "";
}
public String  _savebt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_savebt_clicked();
return "";
}
public String  _senddatabasebt_clicked() throws Exception{
// Opens the same panel as add-user, but the button reads "Upload" and _loadcompanylb_clicked will
// start the sync at status 100.
_pendingaction = "upload_db";
_blockpanel.setVisible(__c.True);
_blockpanel.BringToFront();
_companysetuppanel.setVisible(__c.True);
_companysetuppanel.BringToFront();
// The ID is prefilled from the selected user, and the password from the one kept in
// main._password when it is not empty.
_errormsglb.setText("Only upload the database if asked to by ATTMA.");
_loadcompanylb.setText("Upload");
if (main._userid>0) {
_useridtxt._settext(_module1._get_username());
 };
if (!main._password.equals("")) {
_userpasswordtxt._settext(main._password);};
return "";
}
public String  _senddatabasebt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_senddatabasebt_clicked();
return "";
}
public String  _setupforwardbt_clicked() throws Exception{
b4xpages._getmainpage()._load_middle_page("Equipment");
return "";
}
public String  _setupforwardbt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_setupforwardbt_clicked();
return "";
}
public String  _style_textbox(b4xfloattextfield _tbox) throws Exception{
return "";
}
public String  _tandcclosebt_clicked() throws Exception{
// Empties the web view before hiding the overlay.
_tandcwv.LoadHtml("");
_tandcblockpanel.setVisible(__c.False);
return "";
}
public String  _tandcclosebt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_tandcclosebt_clicked();
return "";
}
public String  _tandcdeclinebt_clicked() throws Exception{
_tandcblockpanel.setVisible(__c.False);
return "";
}
public String  _tandcdeclinebt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_tandcdeclinebt_clicked();
return "";
}
/**
 * Imports only when the checkbox is initialized and ticked; otherwise a message asks for the tick
 * and the overlay stays open.
 */
public String  _tandcsavebt_clicked() throws Exception{
int _checked = 0;
_checked = 0;
if (_tandcck.IsInitialized() && _tandcck._is_checked()) {
_checked = 1;};
if (_checked==1) {
_importuserdetails();
_tandcblockpanel.setVisible(__c.False);
 }else {
_xui.MsgboxAsync(ba,"Please tick the checkbox to indicate you accept the terms and conditions as stated.","Terms & Conditions");
 };
return "";
}
public String  _tandcsavebt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_tandcsavebt_clicked();
return "";
}
public String  _tbox_enterpressed() throws Exception{
b4xfloattextfield _t = null;
// Common.Sender gives the text field that raised the event.
_t = (b4xfloattextfield)(Common.Sender(ba));
_enter_pressed(_t);
return "";
}
public String  _tbox_focuschanged(boolean _hasfocus) throws Exception{
return "";
}
public String  _tbox_textchanged(String _oldtext,String _newtext) throws Exception{
// Same load-window filter as _cbbox_selectedindexchanged: only edits after _load_wait ms mark the
// save button.
if ((DateTime.getNow()-_on_load)>_load_wait) {
_module1._changed_made(_savebt);};
return "";
}
public void  _timer1_tick() throws Exception{
ResumableSub_Timer1_Tick rsub = new ResumableSub_Timer1_Tick(this);
rsub.resume(ba, null);
}
/**
 * Clears current on every user, then sets it on main._userid only. When that is 0, no row
 * is current.
 */
public String  _update_current_user() throws Exception{
main._sql.ExecNonQuery("UPDATE users SET current = 0");
main._sql.ExecNonQuery("UPDATE users SET current = 1 WHERE userID = "+BA.NumberToString(main._userid));
// Reads the equipment description field again now that the current user has changed.
main._equipment_desc_field = _module1._get_dropdownequipmentfield();
return "";
}
public String  _useridtxt_enterpressed() throws Exception{
b4xfloattextfield _t = null;
_t = (b4xfloattextfield)(Common.Sender(ba));
// Enter in the ID field moves focus on within the setup panel.
_module1._enter_to_tab(_t,_companysetuppanel);
return "";
}
/**
 * Imports at once when no terms are needed. Otherwise it shows the incoming terms text from the
 * tag map in accept mode, with the label, band, accept and decline buttons visible and close
 * hidden. Accepting runs _tandcsavebt_clicked, which performs the import.
 */
public String  _userimportlb_clicked() throws Exception{
Map _m = null;
if (_show_tandcs==__c.False) {
_importuserdetails();
 }else {
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _userimportlb.getTag());
_tandcwv.LoadHtml(BA.ObjectToString(_m.Get("tandc_text")));
_tandclb.setVisible(__c.True);
_tandcband.setVisible(__c.True);
_tandcsavebt.setVisible(__c.True);
_tandcdeclinebt.setVisible(__c.True);
_tandcclosebt.setVisible(__c.False);
_tandcblockpanel.BringToFront();
_tandcblockpanel.setVisible(__c.True);
 };
return "";
}
public String  _userimportlb_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_userimportlb_clicked();
return "";
}
/**
 * Clears the password only when a different user is chosen; the current flag and the details then
 * follow the new main._userid.
 */
public String  _usernamecb_selectedindexchanged(int _index) throws Exception{
int _i = 0;
_i = _module1._get_cb_id(_index,_usernamecb);
if (_i!=main._userid) {
_clear_password();};
main._userid = _i;
_update_current_user();
_populate_user_details();
return "";
}
public String  _userpasswordtxt_enterpressed() throws Exception{
// Enter in the password field starts the lookup or upload directly.
_loadcompanylb_clicked();
return "";
}
/**
 * Shows the stored terms for the current user and company in read-only mode: the accept controls
 * are hidden and only close is shown.
 */
public String  _viewtandcsbt_clicked() throws Exception{
String _tandctext = "";
_tandctext = main._sql.ExecQuerySingleResult("SELECT tandcText FROM users WHERE userID = "+Common.SmartStringFormatter("",main._userid)+" AND companyID = "+Common.SmartStringFormatter("",main._companyid)+";");
_tandcwv.LoadHtml(_tandctext);
_tandclb.setVisible(__c.False);
_tandcband.setVisible(__c.False);
_tandcsavebt.setVisible(__c.False);
_tandcdeclinebt.setVisible(__c.False);
_tandcclosebt.setVisible(__c.True);
_tandcblockpanel.BringToFront();
_tandcblockpanel.setVisible(__c.True);
return "";
}
public String  _viewtandcsbt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_viewtandcsbt_clicked();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender and always answers SubNotFound.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
