/*
 * Runs a staged two-way sync between the local SQL database and a server. The start label or the
 * password panel leads to _beginsync, which resets shared module1 state and starts a 500 ms timer.
 * Each tick animates the status text, then runs one pass of ResumableSub_run, which reads
 * module1._sync_cur_status and _sync_do_send to pick the next step. Builder methods turn table
 * rows into JSON text that is sent through the main page's _syncdb2, and _process_json routes each
 * reply map to handlers that store server IDs or import rows. Completion applies queued user
 * changes and may open the page that asked for the sync.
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
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.collections.JSONParser;

import java.lang.reflect.Method;
import java.util.HashMap;

public class syncview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub lookup table shared by every instance. The first innerInitialize loads it through its
     * BA, and later instances reuse the same map instead of loading it again.
     */
    public static HashMap<String, Method> htSubs;
    public Common __c = null;
    public String _initialtag = "";
    public Object _owner = null;
    /**
     * Panel that DesignerCreateView wraps and loads the "middleSync" layout into. Its tag is
     * pointed at this instance, and the tag it had before is kept in _savedtag.
     */
    public B4XViewWrapper _layoutview = null;
    public B4XViewWrapper.XUI _xui = null;
    public Object _savedtag = null;
    public B4XViewWrapper _startlb = null;
    public B4XViewWrapper _synciconlb = null;
    /**
     * Raises the Timer1 event every 500 ms once _beginsync enables it. The run disables it both on
     * failure and on completion, which ends the passes of the state machine.
     */
    public Timer _synctimer = null;
    /**
     * Degrees for the sync icon, kept between 0 and 359 by the tick, which adds 20 each time and
     * subtracts 360 once the value passes 359.
     */
    public int _iconrotation = 0;
    /**
     * Step description that the tick writes into _msglb together with the trailing dots. The run
     * sets it when a step starts and clears it on failure or completion.
     */
    public String _statustext = "";
    /**
     * Zero to three dots appended to the status text, growing by one dot per tick and then
     * starting over.
     */
    public String _dotstext = "";
    public B4XViewWrapper _msglb = null;
    public B4XViewWrapper _errormsglb = null;
    /**
     * The start label's text doubles as the sync state. _startlb_clicked ignores clicks while the
     * label is empty, which it is for the whole run, and _beginsync only proceeds from this text
     * or _completedlb_text.
     */
    public String _startlb_text = "";
    public String _completedlb_text = "";
    /**
     * Millisecond clock at sync start, cast to int. Only its difference with a second cast at
     * completion is used, to show the run time.
     */
    public int _syncstarttime = 0;
    /**
     * Confirmation ids collected while importing requested sites and plots, each "s_" or "p_"
     * followed by the server requestID, e.g. "s_17". The run sends them in the request_confirm
     * step after the "sites" reply.
     */
    public List _request_ids = null;
    public B4XViewWrapper _passwordenterlb = null;
    public b4xfloattextfield _userpasswordtxt = null;
    public B4XViewWrapper _passwordcloselb = null;
    public B4XViewWrapper _passwordpanel = null;
    public B4XViewWrapper _useridlb = null;
    public B4XViewWrapper _blockpanel = null;
    /**
     * Images of the current transfer phase ('plot', 'test' or 'setup'), refilled from
     * module1._get_images_to_transfer when each phase starts. Its size bounds the
     * module1._sync_file counter that the phase checks.
     */
    public List _upload_images = null;
    /**
     * Each flag is set by DesignerCreateView when main._pagestatus asked for an immediate sync. At
     * completion the first flag that is set picks the follow-up page, in the order user setup,
     * search download, update sync.
     */
    public boolean _on_usersetup = false;
    public boolean _on_searchdownload = false;
    public boolean _on_updatesync = false;
    /**
     * Largest number of tests per upload batch, 3 from _class_globals. It is also the rejection
     * count at which the test phase stops sending further batches.
     */
    public int _test_upload_limit = 0;
    /**
     * Local rowids of tests the server rejected during this run. _get_new_tests leaves them out so
     * the next batch doesn't resend them; _beginsync empties the list for every new run.
     */
    public List _exclude_list_tests = null;
    /**
     * User and company update entries (task type 4) collected from the update reply.
     * _update_user_changes applies them at completion and then clears the list.
     */
    public List _user_update_values = null;
    public bctacheckbox _keeppasswordck = null;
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
     * Creates the FxBA only on first use and loads the sub table into the static htSubs when no
     * instance has done so yet. It then runs _class_globals, by reflection when the shell-mode
     * check is true and through the "class_globals" event otherwise. Calling it again keeps the
     * same BA but resets every field to its default.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new FxBA("b4j.example", "b4j.example.syncview", this);
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
            this.ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", syncview.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Ignores both sizes and changes nothing; it only returns an empty string.
     */
    public String _base_resize(double _width, double _height) throws Exception {
        return "";
    }

    /**
     * Queries the same candidate tests that _get_new_tests uploads: rows with a positive
     * airTempID, no server testID and a plot owned by main._userid. Each positive rowid is passed
     * to module1._missing_compulsory_fields.
     */
    public boolean _check_tests_are_valid_to_send() throws Exception {
        boolean _valid = true;
        SQL.ResultSetWrapper _rs = main._sql.ExecQuery("\n\tSELECT T.*\n\tFROM tests T\n\tleft join plots P on P.rowid = T.plotID\n\tWHERE ifnull(T.airTempID,0) > 0 AND IFNULL(T.testID,0) = 0 AND P.userID = "
                + Common.SmartStringFormatter("", main._userid) + ";");
        int _missing_field_cnt = 1;
        while (_rs.NextRow()) {
            int _t1 = _rs.GetInt("rowid");
            if (_t1 > 0) {
                _missing_field_cnt++;
                if (module1._missing_compulsory_fields(_t1).getSize() > 0) {}
            }
        }
        _rs.Close();
        return _valid;
    }

    /**
     * Resets every field to a new wrapper or a default value. The view fields get empty wrappers
     * here; the "middleSync" layout load in DesignerCreateView assigns the designer views to them.
     * A later _initialize runs this again and drops any queued lists.
     */
    public String _class_globals() throws Exception {
        _initialtag = "";
        _owner = new Object();
        _layoutview = new B4XViewWrapper();
        _xui = new B4XViewWrapper.XUI();
        _savedtag = new Object();
        _startlb = new B4XViewWrapper();
        _synciconlb = new B4XViewWrapper();
        _synctimer = new Timer();
        _iconrotation = 0;
        _statustext = "";
        _dotstext = "";
        _msglb = new B4XViewWrapper();
        _errormsglb = new B4XViewWrapper();
        // Built once here, so a later change to module1._spelling_letter doesn't reach this text
        // until _class_globals runs again. _beginsync compares the label against this exact text.
        _startlb_text = "Start Synchroni" + Common.SmartStringFormatter("", module1._spelling_letter) + "e";
        _completedlb_text = "Completed";
        _syncstarttime = 0;
        _request_ids = new List();
        _passwordenterlb = new B4XViewWrapper();
        _userpasswordtxt = new b4xfloattextfield();
        _passwordcloselb = new B4XViewWrapper();
        _passwordpanel = new B4XViewWrapper();
        _useridlb = new B4XViewWrapper();
        _blockpanel = new B4XViewWrapper();
        _upload_images = new List();
        _on_usersetup = false;
        _on_searchdownload = false;
        _on_updatesync = false;
        // Batch size for test uploads; the rejection check in ResumableSub_run compares the count
        // of rejections in a batch with the same value.
        _test_upload_limit = 3;
        _exclude_list_tests = new List();
        _user_update_values = new List();
        _keeppasswordck = new bctacheckbox();
        return "";
    }

    /**
     * Runs the given query and returns one Map per row, keyed by column name, with every value
     * read through GetString2, so numbers travel as text in the JSON. No rows gives an empty
     * initialised list. Despite the name the result is a List of Maps, and the callers nest it
     * under one key of a parent map.
     */
    public List _create_map(String _query) throws Exception {
        SQL.ResultSetWrapper _rs = main._sql.ExecQuery(_query);
        List _rtn = new List();
        _rtn.Initialize();
        int _r = 1;
        while (_rs.NextRow()) {
            Map _mymap = new Map();
            _mymap.Initialize();
            // Column indexes start at 0, so a 5-column result visits 0 to 4. A repeated column
            // name keeps the value put last.
            int _last = _rs.getColumnCount() - 1;
            for (int _c = 0; _c <= _last; _c++) {
                _mymap.Put(_rs.GetColumnName(_c), _rs.GetString2(_c));
            }
            _rtn.Add(_mymap.getObject());
            _r++;
        }
        _rs.Close();
        return _rtn;
    }

    /**
     * Starts the layout-building resumable. It runs until its first Sleep and continues on a later
     * turn of the message loop, so this method returns before the start text is set.
     */
    public void _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception {
        new ResumableSub_DesignerCreateView(this, _base, _lbl, _props).resume(ba, null);
    }

    /**
     * Doubles each single quote so the value can sit between quotes in SQL text, e.g. it's becomes
     * it''s. The callers add the surrounding quotes themselves. A null argument throws, because
     * replace is called on it.
     */
    public String _escapesql(String _t) throws Exception {
        return _t.replace("'", "''");
    }

    /**
     * Wraps a column name in double quotes and doubles any embedded double quote, e.g. a"b becomes
     * "a""b". This lets the keys of a reply map be used as SQL identifiers in
     * _update_user_changes.
     */
    private String _quoteidentifier(String _name) {
        return "\"" + _name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Collects at most 30 error-log rows of the current user that have no server errorID yet. An
     * empty result produces {"error_logs":[]}, the exact text ResumableSub_run compares to skip
     * sending, so the key and the JSON form must stay in step with that check.
     */
    public String _get_error_logs() throws Exception {
        // The rowid goes to the server with each row and comes back in the reply, where
        // _process_error_logs_json uses it to know which local row gets the errorID.
        SQL.ResultSetWrapper _rs = main._sql.ExecQuery("\n\tSELECT E.rowid, E.*\n\tFROM errorLog E\n\tWHERE IFNULL(E.errorID,0) = 0 AND E.userID = "
                + Common.SmartStringFormatter("", main._userid) + "\n\tLIMIT 30");
        List _list = new List();
        _list.Initialize();
        while (_rs.NextRow()) {
            Map _mymap = new Map();
            _mymap.Initialize();
            int _last = _rs.getColumnCount() - 1;
            for (int _c = 0; _c <= _last; _c++) {
                _mymap.Put(_rs.GetColumnName(_c), _rs.GetString2(_c));
            }
            _list.Add(_mymap.getObject());
        }
        _rs.Close();
        Map _mymap = new Map();
        _mymap.Initialize();
        _mymap.Put("error_logs", _list.getObject());
        JSONParser.JSONGenerator _json = new JSONParser.JSONGenerator();
        _json.Initialize(_mymap);
        return _json.ToString();
    }

    /**
     * Serialises plots that have no server plotID yet into {"new_plots":[...]}. Each plot map
     * carries its columns as strings, except siteID, which is replaced by the site's server ID as
     * an integer. The columns of one test row on the plot are added with a "test_" prefix, so
     * names such as rowid don't overwrite the plot's own values.
     */
    public String _get_new_plots() throws Exception {
        SQL.ResultSetWrapper _rs = main._sql.ExecQuery("\n\tSELECT P.*\n\tFROM plots P\n\tWHERE IFNULL(P.plotID,0) = 0 AND P.userID = "
                + Common.SmartStringFormatter("", main._userid));
        List _list = new List();
        _list.Initialize();
        while (_rs.NextRow()) {
            Map _mymap = new Map();
            _mymap.Initialize();
            int _last = _rs.getColumnCount() - 1;
            for (int _c = 0; _c <= _last; _c++) {
                if (_rs.GetColumnName(_c).equals("siteID")) {
                    // the server expects its own site ID, not the local rowid
                    int _site_rowid = 0;
                    try {
                        _site_rowid = module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT siteID FROM sites WHERE rowid = "
                                + Common.SmartStringFormatter("", _rs.GetInt2(_c))));
                    } catch (Exception e) {
                        ba.setLastException(e);
                        module1._record_error("syncView", Common.LastException(ba).getMessage());
                    }
                    _mymap.Put(_rs.GetColumnName(_c), _site_rowid);
                } else {
                    _mymap.Put(_rs.GetColumnName(_c), _rs.GetString2(_c));
                }
            }
            // LIMIT 1 without ORDER BY takes any one test of the plot. A plot without tests simply
            // gets no test_ keys.
            SQL.ResultSetWrapper _rs2 = main._sql.ExecQuery("SELECT * FROM tests WHERE plotID = "
                    + Common.SmartStringFormatter("", _rs.GetInt("rowid")) + " LIMIT 1");
            if (_rs2.NextRow()) {
                int _last2 = _rs2.getColumnCount() - 1;
                for (int _c = 0; _c <= _last2; _c++) {
                    _mymap.Put("test_" + _rs2.GetColumnName(_c), _rs2.GetString2(_c));
                }
            }
            _rs2.Close();
            _list.Add(_mymap.getObject());
        }
        _rs.Close();
        Map _mymap = new Map();
        _mymap.Initialize();
        _mymap.Put("new_plots", _list.getObject());
        JSONParser.JSONGenerator _json = new JSONParser.JSONGenerator();
        _json.Initialize(_mymap);
        return _json.ToString();
    }

    /**
     * Serialises sites of the current user with no server siteID into {"new_sites":[...]}. An
     * empty result gives {"new_sites":[]}, which the run compares literally to skip the upload
     * step.
     */
    public String _get_new_sites() throws Exception {
        SQL.ResultSetWrapper _rs = main._sql.ExecQuery("\n\tSELECT S.*\n\tFROM sites S\n\tWHERE IFNULL(S.siteID,0) = 0 AND S.userID = "
                + Common.SmartStringFormatter("", main._userid));
        List _list = new List();
        _list.Initialize();
        while (_rs.NextRow()) {
            Map _mymap = new Map();
            _mymap.Initialize();
            int _last = _rs.getColumnCount() - 1;
            for (int _c = 0; _c <= _last; _c++) {
                _mymap.Put(_rs.GetColumnName(_c), _rs.GetString2(_c));
            }
            _list.Add(_mymap.getObject());
        }
        _rs.Close();
        Map _mymap = new Map();
        _mymap.Initialize();
        _mymap.Put("new_sites", _list.getObject());
        JSONParser.JSONGenerator _json = new JSONParser.JSONGenerator();
        _json.Initialize(_mymap);
        return _json.ToString();
    }

    /**
     * Builds one upload batch of finished tests: positive airTempID, no server testID, plot owned
     * by main._userid, at most _test_upload_limit of them and none from the exclude list. Each
     * picked test is first recalculated with the global selection pointed at it; a second query
     * then reads the full rows and attaches related records. No candidates gives {"tests":[]}, the
     * text the run uses to leave the test phase.
     */
    public String _get_new_tests(List _exclude_list) throws Exception {
        List _batchids = new List();
        _batchids.Initialize();
        String _excluded_batch_filter = "";
        // A null, uninitialised or empty list adds no filter. Example: rejected rowids 5 and 9
        // joined with "," give " AND T.rowid NOT IN (5,9)".
        if (_exclude_list != null && _exclude_list.IsInitialized() && _exclude_list.getSize() > 0) {
            _excluded_batch_filter = " AND T.rowid NOT IN (" + Common.SmartStringFormatter("", module1._join_list(_exclude_list, ",")) + ")";
        }
        SQL.ResultSetWrapper _rs1 = main._sql.ExecQuery("\n\tSELECT T.rowid,P.rowid 'plot_rowid',P.siteID 'site_rowid',S.countryID,T.testStandardID\n\tFROM tests T\n\tleft join plots P on P.rowid = T.plotID\n\tleft join sites S on S.rowid = P.siteID\n\tWHERE ifnull(T.airTempID,0) > 0 AND IFNULL(T.testID,0) = 0 AND P.userID = "
                + Common.SmartStringFormatter("", main._userid) + "\n\t" + Common.SmartStringFormatter("", _excluded_batch_filter)
                + "\n\tLIMIT " + Common.SmartStringFormatter("", _test_upload_limit) + ";");
        // Only recalculation happens in this loop. The JSON is built afterwards from a fresh
        // query, so it sees whatever calculations._run wrote to the tables.
        while (_rs1.NextRow()) {
            int _t1 = _rs1.GetInt("rowid");
            int _plot_rowid = _rs1.GetInt("plot_rowid");
            int _site_rowid = _rs1.GetInt("site_rowid");
            _batchids.Add(_t1);
            // select the test as current so its results can be recalculated before upload
            main._testid = _t1;
            module1._set_som_and_atbp();
            main._plot_id = _plot_rowid;
            main._site_id = _site_rowid;
            main._currentcountryid = _rs1.GetInt("countryID");
            module1._set_teststandardid(_rs1.GetInt("testStandardID"));
            calculations._run(-1, "results");
            // The selection globals go back to 0 after each test, so once the loop ends no test,
            // plot or site is left selected.
            main._testid = 0;
            module1._set_som_and_atbp();
            main._plot_id = 0;
            main._site_id = 0;
            module1._set_teststandardid(0);
        }
        List _list = new List();
        _list.Initialize();
        int _t2 = 1;
        // Empty when no test was picked; then no second query runs and the list of tests stays
        // empty.
        String _strbatchids = module1._join_list(_batchids, ",");
        if (!_strbatchids.equals("")) {
            SQL.ResultSetWrapper _rs = main._sql.ExecQuery("\n\tSELECT P.rowid 'plot_rowid',P.siteID 'site_rowid', P.plotID, T.*\n\tFROM tests T\n\tleft join plots P on P.rowid = T.plotID\n\tWHERE T.rowid IN ("
                    + Common.SmartStringFormatter("", _strbatchids) + ");");
            while (_rs.NextRow()) {
                int _test_rowid = _rs.GetInt("rowid");
                Map _mymap = new Map();
                _mymap.Initialize();
                int _last = _rs.getColumnCount() - 1;
                for (int _c = 0; _c <= _last; _c++) {
                    _mymap.Put(_rs.GetColumnName(_c), _rs.GetString2(_c));
                }
                // Server test IDs of earlier submissions of this test as comma-joined text, or ""
                // when there are none.
                _mymap.Put("test_resubmissions", _get_resubmission_testids(_test_rowid));
                _mymap.Put("sites",
                        _create_map("SELECT rowid, * FROM sites WHERE rowid = "
                        + Common.SmartStringFormatter("", _rs.GetInt("site_rowid")) + ";").getObject());
                _mymap.Put("plots",
                        _create_map("SELECT rowid, * FROM plots WHERE rowid = "
                        + Common.SmartStringFormatter("", _rs.GetInt("plot_rowid")) + ";").getObject());
                _mymap.Put("compartments",
                        _create_map("SELECT rowid, * FROM compartments WHERE testID = "
                        + Common.SmartStringFormatter("", _test_rowid) + ";").getObject());
                _mymap.Put("equipmentLocations",
                        _create_map("SELECT rowid, * FROM equipmentLocations WHERE testID = "
                        + Common.SmartStringFormatter("", _test_rowid) + ";").getObject());
                _mymap.Put("excludedColumn",
                        _create_map("SELECT rowid, * FROM excludedColumn WHERE testID = "
                        + Common.SmartStringFormatter("", _test_rowid) + ";").getObject());
                // Images are matched in two ways: types 1 and 2 by the plot rowid, types 3 and 4
                // by the test rowid. Example: plot 12 and test 40 select type 1 or 2 rows with
                // linkID 12 and type 3 or 4 rows with linkID 40.
                _mymap.Put("images",
                        _create_map("SELECT rowid, * FROM images WHERE (imageType IN (1,2) AND linkID = "
                        + Common.SmartStringFormatter("", _rs.GetInt("plot_rowid"))
                        + ") OR (imageType IN (3,4) AND linkID = " + Common.SmartStringFormatter("", _test_rowid) + ");")
                        .getObject());
                _mymap.Put("preparations",
                        _create_map("SELECT rowid, * FROM preparations WHERE testID = "
                        + Common.SmartStringFormatter("", _test_rowid) + ";").getObject());
                _mymap.Put("invalids",
                        _create_map("SELECT rowid, * FROM invalids WHERE testID = "
                        + Common.SmartStringFormatter("", _test_rowid) + ";").getObject());
                // Readings are nested one level deeper, each with its own valueItem and
                // savedFanRangeValues rows, built by _readings_json.
                _mymap.Put("readings", _readings_json(_test_rowid).getObject());
                _mymap.Put("resubmissions",
                        _create_map("SELECT rowid, * FROM resubmissions WHERE tests_rowid = "
                        + Common.SmartStringFormatter("", _test_rowid) + ";").getObject());
                _list.Add(_mymap.getObject());
                _t2++;
            }
            _rs.Close();
        }
        Map _mymap = new Map();
        _mymap.Initialize();
        _mymap.Put("tests", _list.getObject());
        JSONParser.JSONGenerator _json = new JSONParser.JSONGenerator();
        _json.Initialize(_mymap);
        return _json.ToString();
    }

    /**
     * Joins the portal_testID values recorded for one local test rowid with ",", e.g. 101 and 205
     * give "101,205"; none gives "". A query failure is logged and also returns "", because _rtn
     * is set only after the loop has finished.
     */
    public String _get_resubmission_testids(int _tests_rowid) throws Exception {
        String _rtn = "";
        SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
        try {
            List _list = new List();
            _list.Initialize();
            _rs = main._sql.ExecQuery("SELECT portal_testID FROM resubmissions WHERE tests_rowid = "
                    + Common.SmartStringFormatter("", _tests_rowid) + ";");
            while (_rs.NextRow()) {
                _list.Add(_rs.GetInt("portal_testID"));
            }
            if (_list.getSize() > 0) {
                _rtn = module1._join_list(_list, ",");
            }
        } catch (Exception e) {
            ba.setLastException(e);
            module1._record_error("syncView",
                    "get_resubmission_testIDs(tests_rowid=" + Common.SmartStringFormatter("", _tests_rowid) + "): "
                    + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
        }
        // Closed outside the try, so the result set is released after both the normal path and the
        // logged failure.
        _rs.Close();
        return _rtn;
    }

    /**
     * Lists the pending download requests (downloadedOn = 0) of the current user as
     * {"requested_sites":[...],"requested_plots":[...]}. IDType 1 rows go to sites and IDType 2
     * rows to plots; other types are ignored. When both lists are empty the result is "" rather
     * than JSON, and the run still sends that as the "sites" request.
     */
    public String _get_sites_to_download() throws Exception {
        String _rtn_string = "";
        SQL.ResultSetWrapper _rs1 = main._sql.ExecQuery("SELECT ID,IDType FROM toDownload WHERE downloadedOn = 0 AND userID = "
                + Common.SmartStringFormatter("", main._userid) + ";");
        List _requested_sites = new List();
        _requested_sites.Initialize();
        List _requested_plots = new List();
        _requested_plots.Initialize();
        while (_rs1.NextRow()) {
            // switchObjectToInt returns the index of the matching value, so IDType 1 maps to case
            // 0 and IDType 2 to case 1.
            switch (BA.switchObjectToInt(_rs1.GetInt("IDType"), 1, 2)) {
                case 0:
                    _requested_sites.Add(_rs1.GetInt("ID"));
                    break;
                case 1:
                    _requested_plots.Add(_rs1.GetInt("ID"));
                    break;
                default:
                    break;
            }
        }
        _rs1.Close();
        if (_requested_sites.getSize() > 0 || _requested_plots.getSize() > 0) {
            Map _mymap = new Map();
            _mymap.Initialize();
            _mymap.Put("requested_sites", _requested_sites.getObject());
            _mymap.Put("requested_plots", _requested_plots.getObject());
            JSONParser.JSONGenerator _json = new JSONParser.JSONGenerator();
            _json.Initialize(_mymap);
            _rtn_string = _json.ToString();
        }
        return _rtn_string;
    }

    /**
     * Builds the first request, {"update":{...}}, holding the app version, module1._getuid(), the
     * highest notice msgID stored for this user and company, the local time from SQLite and a map
     * of active visits (cancelledOn IS NULL) from visitID to ltsd.
     */
    public String _get_update_details() throws Exception {
        Map _visits = new Map();
        _visits.Initialize();
        SQL.ResultSetWrapper _rs = main._sql.ExecQuery("SELECT visitID, ltsd FROM visits WHERE userID="
                + Common.SmartStringFormatter("", main._userid) + " AND cancelledOn IS NULL;");
        while (_rs.NextRow()) {
            // The visitID keys are integers; a repeated visitID keeps the last ltsd read.
            _visits.Put(_rs.GetInt2(0), _rs.GetString2(1));
        }
        _rs.Close();
        Map _update = new Map();
        _update.Initialize();
        _update.Put("version", main._version);
        _update.Put("UID", module1._getuid());
        _update.Put("lastMsg",
                module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT MAX(msgID) FROM notices WHERE userID="
                + Common.SmartStringFormatter("", main._userid)
                + " AND companyID=" + Common.SmartStringFormatter("", main._companyid) + ";")));
        _update.Put("localtime", main._sql.ExecQuerySingleResult("SELECT DATETIME('now','localtime')"));
        _update.Put("visits", _visits.getObject());
        Map _rtn = new Map();
        _rtn.Initialize();
        _rtn.Put("update", _update.getObject());
        JSONParser.JSONGenerator _json = new JSONParser.JSONGenerator();
        _json.Initialize(_rtn);
        return _json.ToString();
    }

    /**
     * Imports one requested plot from the reply and returns its confirmation id "p_<requestID>",
     * or "" when the plot can't be placed. The plot needs nonzero plotID and siteID, and its site
     * must already exist locally, found by server siteID, which is why _process_site_json imports
     * sites first. A new plot is inserted in a transaction with its compartments and saved
     * details; an existing one is only confirmed.
     */
    public String _import_plot_details(Map _rtn_plot, List _rtn_compartments) throws Exception {
        String _rtn_response = "";
        int _id = module1._convert_integer(BA.ObjectToString(_rtn_plot.Get("plotID")));
        int _site_rowid = 0;
        int _site_id = module1._convert_integer(BA.ObjectToString(_rtn_plot.Get("siteID")));
        if (_site_id > 0) {
            _site_rowid = module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT rowid FROM sites WHERE siteID = "
                    + Common.SmartStringFormatter("", _site_id)));
        }
        // All three must be nonzero. Example: siteID 30 with no local site row leaves _site_rowid
        // at 0, so nothing is written and "" is returned.
        if (_id != 0 && _site_id != 0 && _site_rowid != 0) {
            // The duplicate check matches the local site rowid, not the server siteID, because
            // plots.siteID holds the local rowid, as _get_new_plots shows when it swaps it for the
            // server ID.
            if (module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT COUNT(*) FROM plots WHERE userID = "
                    + Common.SmartStringFormatter("", main._userid)
                    + " AND plotID = " + Common.SmartStringFormatter("", _id)
                    + " AND siteID = " + Common.SmartStringFormatter("", _site_rowid)))
                    == 0) {
                try {
                    main._sql.BeginTransaction();
                    // Numeric measurements pass through module1._convert_zero_to_null before they
                    // are inserted, while SOM is written as the plain converted number. Text
                    // fields go through _escapesql and sit inside single quotes.
                    main._sql.ExecNonQuery("\n\t\tINSERT INTO plots (plotID, siteID, userID, buildingDesc, address_line1, address_line2, address_line3, city, postcode, countyID, countryID, footprint, yearOFConstruction, airPermEnvArea, volume, height, storey, SOM, created_onDT, last_modifiedDT, created_byID) VALUES\n\t\t("
                            + Common.SmartStringFormatter("", _id) + ","
                            + Common.SmartStringFormatter("", _site_rowid) + ","
                            + Common.SmartStringFormatter("", main._userid) + ",'"
                            + Common.SmartStringFormatter("", _escapesql(BA.ObjectToString(_rtn_plot.Get("plotBuildingNo")))) + "','"
                            + Common.SmartStringFormatter("", _escapesql(BA.ObjectToString(_rtn_plot.Get("plotAddress1")))) + "','"
                            + Common.SmartStringFormatter("", _escapesql(BA.ObjectToString(_rtn_plot.Get("plotAddress2")))) + "','"
                            + Common.SmartStringFormatter("", _escapesql(BA.ObjectToString(_rtn_plot.Get("plotAddress3")))) + "','"
                            + Common.SmartStringFormatter("", _escapesql(BA.ObjectToString(_rtn_plot.Get("plotCity")))) + "','"
                            + Common.SmartStringFormatter("", _escapesql(BA.ObjectToString(_rtn_plot.Get("plotPostcode")))) + "'\n\t\t,"
                            + Common.SmartStringFormatter("", module1._convert_integer(BA.ObjectToString(_rtn_plot.Get("plotCountyID")))) + ","
                            + Common.SmartStringFormatter("", module1._convert_integer(BA.ObjectToString(_rtn_plot.Get("plotCountryID")))) + ","
                            + Common.SmartStringFormatter("", module1._convert_zero_to_null(BA.NumberToString(module1._convert_double(BA.ObjectToString(_rtn_plot.Get("buildingFootprint")))))) + ","
                            + Common.SmartStringFormatter("", module1._convert_zero_to_null(BA.NumberToString(module1._convert_integer(BA.ObjectToString(_rtn_plot.Get("yearOfConstruction")))))) + ","
                            + Common.SmartStringFormatter("", module1._convert_zero_to_null(BA.NumberToString(module1._convert_double(BA.ObjectToString(_rtn_plot.Get("buildingAPEnvelope")))))) + "\n\t\t,"
                            + Common.SmartStringFormatter("", module1._convert_zero_to_null(BA.NumberToString(module1._convert_double(BA.ObjectToString(_rtn_plot.Get("buildingVolume")))))) + ","
                            + Common.SmartStringFormatter("", module1._convert_zero_to_null(BA.NumberToString(module1._convert_double(BA.ObjectToString(_rtn_plot.Get("buildingHeight")))))) + ","
                            + Common.SmartStringFormatter("", module1._convert_zero_to_null(BA.NumberToString(module1._convert_double(BA.ObjectToString(_rtn_plot.Get("storeys")))))) + ","
                            + Common.SmartStringFormatter("", module1._convert_double(BA.ObjectToString(_rtn_plot.Get("SOM"))))
                            + ",DateTime('now','localtime'),DATETIME('now','localtime'),"
                            + Common.SmartStringFormatter("", module1._convert_integer(BA.ObjectToString(_rtn_plot.Get("createdBy")))) + ")");
                    // Must run straight after the INSERT, because last_insert_rowid() reports the
                    // most recent insert on the connection. The compartment rows below link to
                    // this value.
                    int _new_plot_rowid = module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT last_insert_rowid()"));
                    try {
                        // The compartments of every plot in the reply arrive in one list. Only
                        // those whose plotID equals this plot's server ID are inserted, each
                        // linked to the new local rowid.
                        if (_rtn_compartments.IsInitialized()) {
                            int _size = _rtn_compartments.getSize();
                            for (int _i = 0; _i < _size; _i++) {
                                Map _c = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                        (java.util.Map) _rtn_compartments.Get(_i));
                                if (module1._convert_integer(BA.ObjectToString(_c.Get("plotID"))) == _id) {
                                    // Each compartment insert has its own catch, so one bad
                                    // compartment is logged and skipped while the plot and the
                                    // other compartments are still saved.
                                    try {
                                        main._sql.ExecNonQuery("\n\t\tINSERT INTO plotCompartments (compartmentID,plotID,description,storey,height,envelope,created_onDT,last_modifiedDT) VALUES\n\t\t("
                                                + Common.SmartStringFormatter("", module1._convert_integer(BA.ObjectToString(_c.Get("ID")))) + ","
                                                + Common.SmartStringFormatter("", _new_plot_rowid) + ",'"
                                                + Common.SmartStringFormatter("", _escapesql(BA.ObjectToString(_c.Get("description")))) + "',"
                                                + Common.SmartStringFormatter("", module1._convert_zero_to_null(BA.NumberToString(module1._convert_double(BA.ObjectToString(_c.Get("storey")))))) + ","
                                                + Common.SmartStringFormatter("", module1._convert_zero_to_null(BA.NumberToString(module1._convert_double(BA.ObjectToString(_c.Get("height")))))) + ","
                                                + Common.SmartStringFormatter("", module1._convert_zero_to_null(BA.NumberToString(module1._convert_double(BA.ObjectToString(_c.Get("envelope"))))))
                                                + "\n\t\t,DateTime('now','localtime'),DATETIME('now','localtime'))");
                                    } catch (Exception e) {
                                        ba.setLastException(e);
                                        module1._record_error("syncView",
                                                "import_plot_details(1)(plotID=" + Common.SmartStringFormatter("", _id) + "): "
                                                + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        ba.setLastException(e);
                        module1._record_error("syncView",
                                "import_plot_details(2)(plotID=" + Common.SmartStringFormatter("", _id) + "): "
                                + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
                    }
                    // The new plot becomes the current one before module1._saveplotdetails stores
                    // the remaining fields of the reply map against it.
                    module1._update_current_plot(_new_plot_rowid);
                    module1._saveplotdetails(_new_plot_rowid, true, _rtn_plot);
                    _rtn_response = "p_" + BA.NumberToString(module1._convert_integer(BA.ObjectToString(_rtn_plot.Get("requestID"))));
                    main._sql.TransactionSuccessful();
                } catch (Exception e) {
                    ba.setLastException(e);
                    main._sql.Rollback();
                    module1._record_error("syncView", "import_plot_details(): " + Common.LastException(ba).getMessage());
                }
            } else {
                // already stored locally, just confirm the request
                _rtn_response = "p_" + BA.NumberToString(module1._convert_integer(BA.ObjectToString(_rtn_plot.Get("requestID"))));
            }
            return _rtn_response;
        }
        return "";
    }

    /**
     * Imports one requested site from the reply and returns "s_<requestID>" when it inserts a new
     * row. A siteID of 0 returns "" at once. A site already stored for this user also returns "",
     * so unlike an existing plot it adds no confirmation id. The insert runs without its own
     * transaction and takes companyID from main._companyid, not from the reply.
     */
    public String _import_site_details(Map _rtn_site) throws Exception {
        String _rtn_response = "";
        int _id = module1._convert_integer(BA.ObjectToString(_rtn_site.Get("siteID")));
        if (_id == 0) {
            return "";
        }
        if (module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT COUNT(*) FROM sites WHERE userID = "
                + Common.SmartStringFormatter("", main._userid)
                + " AND siteID = " + Common.SmartStringFormatter("", _id))) == 0) {
            try {
                main._sql.ExecNonQuery("\n\t\tINSERT INTO sites (siteID, companyID, userID, customerName, site_contact, site_reference, address_line1, address_line2, address_line3, city, countyID, countryID, postcode, created_byID, created_onDT, last_modifiedDT) VALUES \n\t\t("
                        + Common.SmartStringFormatter("", _id) + ","
                        + Common.SmartStringFormatter("", main._companyid) + ","
                        + Common.SmartStringFormatter("", main._userid) + ",'"
                        + Common.SmartStringFormatter("", _escapesql(BA.ObjectToString(_rtn_site.Get("customerName")))) + "','"
                        + Common.SmartStringFormatter("", _escapesql(BA.ObjectToString(_rtn_site.Get("siteContact")))) + "','"
                        + Common.SmartStringFormatter("", _escapesql(BA.ObjectToString(_rtn_site.Get("siteReference")))) + "','"
                        + Common.SmartStringFormatter("", _escapesql(BA.ObjectToString(_rtn_site.Get("siteAddress1")))) + "','"
                        + Common.SmartStringFormatter("", _escapesql(BA.ObjectToString(_rtn_site.Get("siteAddress2")))) + "'\n\t\t\t,'"
                        + Common.SmartStringFormatter("", _escapesql(BA.ObjectToString(_rtn_site.Get("siteAddress3")))) + "','"
                        + Common.SmartStringFormatter("", _escapesql(BA.ObjectToString(_rtn_site.Get("siteCity")))) + "',"
                        + Common.SmartStringFormatter("", module1._convert_integer(BA.ObjectToString(_rtn_site.Get("siteCountyID")))) + ","
                        + Common.SmartStringFormatter("", module1._convert_integer(BA.ObjectToString(_rtn_site.Get("siteCountryID")))) + ",'"
                        + Common.SmartStringFormatter("", _escapesql(BA.ObjectToString(_rtn_site.Get("sitePostcode")))) + "'\n\t\t,"
                        + Common.SmartStringFormatter("", module1._convert_integer(BA.ObjectToString(_rtn_site.Get("createdBy"))))
                        + ",DATETIME('now','localtime'),DATETIME('now','localtime'))");
                // Set only after the insert succeeded; a failed insert is logged and the method
                // returns "".
                _rtn_response = "s_" + BA.NumberToString(module1._convert_integer(BA.ObjectToString(_rtn_site.Get("requestID"))));
            } catch (Exception e) {
                ba.setLastException(e);
                module1._record_error("syncView",
                        "import_site_details(): "
                        + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
            }
        }
        return _rtn_response;
    }

    /**
     * Must be called before any other member: it creates the BA and resets all fields, then
     * records the tag and the owner.
     */
    public String _initialize(BA _ba, Object _owner1, String _tag) throws Exception {
        innerInitialize(_ba);
        _initialtag = _tag;
        _owner = _owner1;
        return "";
    }

    /**
     * Saves the keep-password setting only when the box is cleared. A checked box is saved when
     * the password is accepted in _acceptpassword.
     */
    public String _keeppasswordck_checkchanged() throws Exception {
        if (!_keeppasswordck._is_checked()) {
            module1._save_password_setting(_keeppasswordck);
        }
        return "";
    }

    /**
     * Clears the shown name and the typed password before hiding both panels, so a reopened panel
     * shows only what _startlb_clicked fills in.
     */
    public String _password_close() throws Exception {
        _useridlb.setText("");
        _userpasswordtxt._settext("");
        _blockpanel.setVisible(false);
        _passwordpanel.setVisible(false);
        return "";
    }

    public String _passwordcloselb_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception {
        _password_close();
        return "";
    }

    /**
     * Copies the typed text to main._password and marks it unverified before saving the
     * keep-password setting. An empty entry leaves the panel open and starts nothing; any other
     * text closes the panel and calls _beginsync.
     */
    public String _acceptpassword() throws Exception {
        main._password = _userpasswordtxt._gettext();
        main._password_correct = false;
        module1._save_password_setting(_keeppasswordck);
        if (!_userpasswordtxt._gettext().equals("")) {
            _password_close();
            _beginsync();
        }
        return "";
    }

    public String _passwordenterlb_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception {
        _acceptpassword();
        return "";
    }

    /**
     * Writes back server errorIDs. Each entry with ID above 0 sets errorID on its local rowid,
     * e.g. ID 55 and rowid 8 give UPDATE errorLog SET errorID = 55 WHERE rowid = 8, so
     * _get_error_logs no longer selects that row. Entries with ID 0 stay unsent for the next sync.
     * All updates share one transaction.
     */
    public String _process_error_logs_json(Map _rtn) throws Exception {
        List _rtn_error_logs = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _rtn.Get("rtn_error_logs"));
        if (_rtn_error_logs.getSize() > 0) {
            main._sql.BeginTransaction();
            int _size = _rtn_error_logs.getSize();
            for (int _i = 0; _i < _size; _i++) {
                Map _e = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _rtn_error_logs.Get(_i));
                int _id = module1._convert_integer(BA.ObjectToString(_e.Get("ID")));
                if (_id > 0) {
                    main._sql.ExecNonQuery("UPDATE errorLog SET errorID = " + Common.SmartStringFormatter("", _id) + " WHERE rowid = "
                            + Common.SmartStringFormatter("",
                            module1._convert_integer(BA.ObjectToString(_e.Get("rowid")))) + " ");
                }
            }
            main._sql.TransactionSuccessful();
        }
        return "";
    }

    /**
     * Routes a server reply by request action to its handler. Only "tests" returns a value, the
     * number of rejected tests; every other action, including an unknown one, which does nothing,
     * returns 0.
     */
    public int _process_json(String _action, Map _rtn_map) throws Exception {
        if (_action.equals("update")) {
            _process_update_json(_rtn_map);
        } else if (_action.equals("sites")) {
            _process_site_json(_rtn_map);
        } else if (_action.equals("new_sites")) {
            _process_new_sites_or_plots_json(_rtn_map, "site");
        } else if (_action.equals("new_plots")) {
            _process_new_sites_or_plots_json(_rtn_map, "plot");
        } else {
            if (_action.equals("tests")) {
                return _process_tests_json(_rtn_map);
            }
            if (_action.equals("error_logs")) {
                _process_error_logs_json(_rtn_map);
            }
        }
        return 0;
    }

    /**
     * Stores server IDs for uploaded sites or plots. _type picks both the reply key and the table:
     * "plot" reads rtn_new_plots and, for ID 77 and rowid 5, runs UPDATE plots SET plotID = 77
     * WHERE rowid = 5. Rows given an ID drop out of _get_new_sites and _get_new_plots; entries
     * with ID 0 stay queued for the next run.
     */
    public String _process_new_sites_or_plots_json(Map _rtn, String _type) throws Exception {
        List _rtn_sites = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                (java.util.List) _rtn.Get("rtn_new_" + Common.SmartStringFormatter("", _type) + "s"));
        if (_rtn_sites.getSize() > 0) {
            main._sql.BeginTransaction();
            int _size = _rtn_sites.getSize();
            for (int _i = 0; _i < _size; _i++) {
                Map _s = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _rtn_sites.Get(_i));
                int _id = module1._convert_integer(BA.ObjectToString(_s.Get("ID")));
                if (_id > 0) {
                    main._sql.ExecNonQuery("UPDATE " + Common.SmartStringFormatter("", _type) + "s SET "
                            + Common.SmartStringFormatter("", _type) + "ID = " + Common.SmartStringFormatter("", _id)
                            + " WHERE rowid = "
                            + Common.SmartStringFormatter("",
                            module1._convert_integer(BA.ObjectToString(_s.Get("rowid")))) + " ");
                }
            }
            main._sql.TransactionSuccessful();
        }
        return "";
    }

    /**
     * Handles the "sites" reply. Sites are imported before plots because _import_plot_details
     * looks up the local site by its server siteID. Each nonempty confirmation id goes to
     * _request_ids, which the run later sends back in the request_confirm step.
     */
    public String _process_site_json(Map _rtn) throws Exception {
        List _rtn_plots = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _rtn.Get("plots"));
        List _rtn_sites = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _rtn.Get("sites"));
        List _rtn_compartments = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _rtn.Get("compartments"));
        int _size = _rtn_sites.getSize();
        for (int _i = 0; _i < _size; _i++) {
            String _response_id = _import_site_details((Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                    (java.util.Map) _rtn_sites.Get(_i)));
            if (!_response_id.equals("")) {
                _request_ids.Add(_response_id);
            }
        }
        int _size1 = _rtn_plots.getSize();
        for (int _i = 0; _i < _size1; _i++) {
            String _response_id = _import_plot_details((Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                    (java.util.Map) _rtn_plots.Get(_i)), _rtn_compartments);
            if (!_response_id.equals("")) {
                _request_ids.Add(_response_id);
            }
        }
        return "";
    }

    /**
     * Handles the "tests" reply in two transactions. Accepted tests get their server testID,
     * lodgementID and upload time; rejected ones are counted and excluded from later batches of
     * this run, with any server errorMsg kept for the minor-error line. Preparations with a
     * positive ID then get their preparationID and upload time. Returns the rejection count for
     * the batch decision in ResumableSub_run.
     */
    public int _process_tests_json(Map _rtn) throws Exception {
        int _id = 0;
        int _rtn_error_count = 0;
        List _rtn_tests = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _rtn.Get("rtn_tests"));
        if (_rtn_tests.getSize() > 0) {
            main._sql.BeginTransaction();
            int _size = _rtn_tests.getSize();
            for (int _i = 0; _i < _size; _i++) {
                Map _r = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _rtn_tests.Get(_i));
                _id = module1._convert_integer(BA.ObjectToString(_r.Get("ID")));
                // lodgementID goes through module1._escape_sql and sits in single quotes in the
                // UPDATE.
                String _lodgement_id = BA.ObjectToString(_r.Get("lodgementID"));
                if (_id > 0) {
                    main._sql.ExecNonQuery("UPDATE tests SET testID = " + Common.SmartStringFormatter("", _id)
                            + ", lodgementID = '" + Common.SmartStringFormatter("", module1._escape_sql(_lodgement_id))
                            + "', uploadedOnDT = DATETIME('now','localtime') WHERE rowid = "
                            + Common.SmartStringFormatter("",
                            module1._convert_integer(BA.ObjectToString(_r.Get("rowid")))) + " ");
                } else {
                    // rejected tests are skipped in the next batch
                    _rtn_error_count++;
                    // The rowid is stored as an int; _get_new_tests joins the list with "," into
                    // its NOT IN filter.
                    _exclude_list_tests.Add(module1._convert_integer(BA.ObjectToString(_r.Get("rowid"))));
                    if (!_r.Get("errorMsg").equals("")) {
                        // Collected for the "Minor error" line that the run shows at completion.
                        module1._sync_minor_error_list.Add(_r.Get("errorMsg"));
                    }
                }
            }
            main._sql.TransactionSuccessful();
        }
        List _rtn_preparations = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _rtn.Get("rtn_preparations"));
        if (_rtn_preparations.getSize() > 0) {
            main._sql.BeginTransaction();
            int _size = _rtn_preparations.getSize();
            for (int _i = 0; _i < _size; _i++) {
                Map _r = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _rtn_preparations.Get(_i));
                int _preparation_id = module1._convert_integer(BA.ObjectToString(_r.Get("ID")));
                if (_preparation_id > 0) {
                    main._sql.ExecNonQuery("UPDATE preparations SET preparationID = " + Common.SmartStringFormatter("", _preparation_id)
                            + ", uploadedOnDT = DATETIME('now','localtime') WHERE rowid = "
                            + Common.SmartStringFormatter("",
                            module1._convert_integer(BA.ObjectToString(_r.Get("rowid")))) + " ");
                }
            }
            main._sql.TransactionSuccessful();
        }
        return _rtn_error_count;
    }

    /**
     * Handles the "update" reply. Each entry of rtn_update is dispatched by task_type_id, which is
     * 0 and does nothing when absent: 2 inserts new notices, 3 sets module1._syncmsgid, 4 queues
     * user or company changes, 5 hands msgData to module1._processmessagelist. Each entry has its
     * own catch, so a failing entry is logged and the rest are still processed.
     */
    public String _process_update_json(Map _rtn) throws Exception {
        if (_rtn.IsInitialized()) {
            List _rtn_update = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _rtn.Get("rtn_update"));
            if (_rtn_update.getSize() > 0) {
                int _size = _rtn_update.getSize();
                for (int _i = 0; _i < _size; _i++) {
                    Map _u = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _rtn_update.Get(_i));
                    int _task_type = 0;
                    try {
                        if (_u.ContainsKey("task_type_id")) {
                            _task_type = module1._convert_integer(BA.ObjectToString(_u.Get("task_type_id")));
                        }
                        switch (_task_type) {
                            case 2:
                                {
                                    // user notices
                                    if (_u.ContainsKey("msgData") && _u.Get("msgData") != null) {
                                        List _msgs = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                                (java.util.List) _u.Get("msgData"));
                                        int _size1 = _msgs.getSize();
                                        for (int _j = 0; _j < _size1; _j++) {
                                            Map _m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                                    (java.util.Map) _msgs.Get(_j));
                                            try {
                                                // A notice is inserted only if no row with this
                                                // msgID exists for the user and company, so a notice
                                                // sent twice is stored once. A failure is logged and
                                                // the next message is tried.
                                                int _noticeid = (int) BA.ObjectToNumber(_m.Get("ID"));
                                                if (module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT msgID FROM notices WHERE msgID = "
                                                        + Common.SmartStringFormatter("", _noticeid)
                                                        + " AND userID = " + Common.SmartStringFormatter("", main._userid)
                                                        + " AND companyID = " + Common.SmartStringFormatter("", main._companyid) + ";")) == 0) {
                                                    // Text values are escaped and quoted, while msgType,
                                                    // show_until_version, show_until_date,
                                                    // allow_user_removal and stopApp are placed unquoted
                                                    // exactly as the reply gave them, so they end up in
                                                    // the SQL as literal text.
                                                    main._sql.ExecNonQuery("INSERT INTO notices (\n\t\t\t\tmsgID, msgTXT, msgType, msgDate, show_until_version, show_until_date, allow_user_removal, stopApp, text_color, url_link, userID, companyID, created_onDT, last_modifiedDT\n\t\t\t\t) VALUES (\n\t\t\t\t"
                                                            + Common.SmartStringFormatter("", _noticeid) + ",'"
                                                            + Common.SmartStringFormatter("", module1._escape_sql(BA.ObjectToString(_m.Get("msgText")))) + "',"
                                                            + Common.SmartStringFormatter("", _m.Get("msgType")) + ",'"
                                                            + _escapesql(Common.SmartStringFormatter("", _m.Get("msgDate"))) + "',"
                                                            + Common.SmartStringFormatter("", _m.Get("show_until_version")) + ","
                                                            + Common.SmartStringFormatter("", _m.Get("show_until_date")) + ","
                                                            + Common.SmartStringFormatter("", _m.Get("allow_user_removal")) + ","
                                                            + Common.SmartStringFormatter("", _m.Get("stopApp")) + ",'"
                                                            + _escapesql(Common.SmartStringFormatter("", _m.Get("textRGB"))) + "','"
                                                            + _escapesql(Common.SmartStringFormatter("", _m.Get("urlLink"))) + "',"
                                                            + Common.SmartStringFormatter("", main._userid) + ","
                                                            + Common.SmartStringFormatter("", main._companyid)
                                                            + ",DATETIME('now','localtime'), DATETIME('now','localtime')\n\t\t\t\t)");
                                                }
                                            } catch (Exception e) {
                                                ba.setLastException(e);
                                                module1._record_error("syncView",
                                                        "process_update_json(1): " + Common.SmartStringFormatter("",
                                                        Common.LastException(ba).getMessage()));
                                            }
                                        }
                                    }
                                    break;
                                }
                            case 3:
                                // This class only stores it here and resets it to 0 at the first
                                // step of a run.
                                module1._syncmsgid = module1._convert_integer(BA.ObjectToString(_u.Get("msg")));
                                break;
                            case 4:
                                // applied once the sync has completed
                                _user_update_values.Add(_u.getObject());
                                break;
                            case 5:
                                {
                                    if (_u.ContainsKey("msgData") && _u.Get("msgData") != null) {
                                        List _msgs = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                                (java.util.List) _u.Get("msgData"));
                                        // The whole msgData list goes to the module without the
                                        // per-message duplicate check used for task type 2.
                                        module1._processmessagelist(_msgs);
                                    }
                                    break;
                                }
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        ba.setLastException(e);
                        module1._record_error("syncView",
                                "process_update_json(2): "
                                + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns the readings of one test as a list of maps. Each map holds the reading's columns as
     * strings plus its valueItem rows, matched by reading rowid, and its savedFanRangeValues rows,
     * matched by test rowid and the reading's fanRangeID. Two readings with the same fanRangeID
     * carry the same fan range rows.
     */
    public List _readings_json(int _test_rowid) throws Exception {
        SQL.ResultSetWrapper _rs = main._sql.ExecQuery("SELECT * FROM readings WHERE testID = "
                + Common.SmartStringFormatter("", _test_rowid) + ";");
        List _list = new List();
        _list.Initialize();
        int _r = 1;
        while (_rs.NextRow()) {
            int _reading_rowid = _rs.GetInt("rowid");
            Map _mymap = new Map();
            _mymap.Initialize();
            int _last = _rs.getColumnCount() - 1;
            for (int _c = 0; _c <= _last; _c++) {
                _mymap.Put(_rs.GetColumnName(_c), _rs.GetString2(_c));
            }
            _mymap.Put("valueItem",
                    _create_map("SELECT rowid, * FROM valueItem WHERE readingID = "
                    + Common.SmartStringFormatter("", _reading_rowid) + ";").getObject());
            _mymap.Put("savedFanRangeValues",
                    _create_map("SELECT rowid, * FROM savedFanRangeValues WHERE testID = "
                    + Common.SmartStringFormatter("", _test_rowid) + " AND fanRangeID = "
                    + Common.SmartStringFormatter("", _rs.GetInt("fanRangeID")) + ";").getObject());
            _list.Add(_mymap.getObject());
            _r++;
        }
        _rs.Close();
        return _list;
    }

    /**
     * Starts one pass of the sync state machine. Every timer tick calls it, and each pass finishes
     * within the call unless it reaches a Sleep after completion.
     */
    public void _runsync() throws Exception {
        new ResumableSub_run(this).resume(ba, null);
    }

    public String _searchdownload_passback() throws Exception {
        if (module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT count(*) FROM toDownload WHERE downloadedOn > 0 and autoload = 1;"))
                == 1) {
            int _autoload_rowid = 0;
            int _idtype = 0;
            SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
            try {
                // Ordered by rowid so the oldest matching row is read; the count check above has
                // already limited the match to one row.
                _rs = main._sql.ExecQuery("SELECT * FROM toDownload WHERE downloadedOn > 0 and autoload = 1 order by rowid ASC;");
                if (_rs.NextRow()) {
                    _autoload_rowid = _rs.GetInt("ID");
                    _idtype = _rs.GetInt("IDType");
                }
                _rs.Close();
            } catch (Exception e) {
                ba.setLastException(e);
                module1._record_error("syncView",
                        "searchDownload_passback(1): " + Common.LastException(ba).getMessage());
                return "";
            }
            _rs.Close();
            if (_autoload_rowid > 0 && _idtype > 0) {
                // The current site, plot and test are cleared first, so a failed lookup leaves
                // nothing selected.
                main._site_id = 0;
                main._plot_id = 0;
                main._testid = 0;
                module1._set_som_and_atbp();
                switch (_idtype) {
                    case 1:
                        break;
                    case 2:
                        try {
                            // The join requires the plot's site to exist locally (S.rowid IS NOT
                            // NULL). A plot without one leaves both IDs at 0 and falls through to
                            // the Search page.
                            SQL.ResultSetWrapper _rs2 = main._sql.ExecQuery("SELECT P.rowid as 'plotID', S.rowid as 'siteID' FROM plots P left join sites S on S.rowid = P.siteID WHERE P.plotID = "
                                    + Common.SmartStringFormatter("", _autoload_rowid) + " AND S.rowid IS NOT NULL;");
                            if (_rs2.NextRow()) {
                                main._site_id = _rs2.GetInt("siteID");
                                main._plot_id = _rs2.GetInt("plotID");
                            }
                            _rs2.Close();
                        } catch (Exception e) {
                            ba.setLastException(e);
                            module1._record_error("syncView",
                                    "searchDownload_passback(2): " + Common.LastException(ba).getMessage());
                        }
                        break;
                    default:
                        break;
                }
                if (main._plot_id > 0 && main._site_id > 0) {
                    module1._clear_todownload_table();
                    main._tabset = 0;
                    b4xpages._mainpage()._load_middle_page("Plot");
                    return "";
                }
                main._pagestatus = "searchDownloadReturned";
                b4xpages._mainpage()._load_middle_page("Search");
            } else {
                main._pagestatus = "searchDownloadReturned";
                b4xpages._mainpage()._load_middle_page("Search");
            }
        } else {
            main._pagestatus = "searchDownloadReturned";
            b4xpages._mainpage()._load_middle_page("Search");
        }
        return "";
    }

    /**
     * Entry point of the start label. An empty label, as during a run, ignores the click. With a
     * password already marked correct the sync starts at once; otherwise the password panel opens
     * over a blocking panel, showing the user's full name and main._password in the field.
     */
    public String _startlb_clicked() throws Exception {
        if (_startlb.getText().equals("")) {
            return "";
        }
        if (!main._password.equals("") && main._password_correct) {
            _beginsync();
            return "";
        }
        _useridlb.setText(main._sql.ExecQuerySingleResult("SELECT firstName || ' ' || surname FROM users WHERE userID = "
                + Common.SmartStringFormatter("", main._userid)));
        // Runs before the field is filled, so main._password is copied into the field after
        // module1._get_saved_password has worked with the checkbox.
        module1._get_saved_password(_keeppasswordck);
        _userpasswordtxt._settext(main._password);
        // The block panel is raised before the password panel, so the password panel ends on top
        // and the block panel covers the rest of the page.
        _blockpanel.setVisible(true);
        _blockpanel.BringToFront();
        _passwordpanel.setVisible(true);
        _passwordpanel.BringToFront();
        return "";
    }

    public String _startlb_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception {
        _startlb_clicked();
        return "";
    }

    /**
     * Resets the per-run state and starts the timer-driven sync. The label is cleared last, which
     * makes _startlb_clicked ignore clicks until the run ends and puts a text back on the label.
     */
    public String _beginsync() throws Exception {
        if (_startlb.getText().equals("Completed")) {
            return "";
        }
        // Marked unverified for the next run, so the next click on the start label shows the
        // password panel again unless main._password_correct has been set to true in the meantime.
        main._password_correct = false;
        if (_startlb.getText().equals(_startlb_text) || _startlb.getText().equals(_completedlb_text)) {
            if (_startlb.getText().equals(_startlb_text)) {}
            _user_update_values.Initialize();
            _exclude_list_tests.Initialize();
            module1._sync_minor_error_list.Initialize();
            // Blocks page navigation for the whole run; both the failure step and completion set
            // it back to false.
            main._stop_user_navigating = true;
            // Status 0 with do_send false makes the first pass show "Checking for version updates"
            // before the update request goes out on the pass after.
            module1._sync_cur_status = 0;
            module1._sync_do_send = false;
            // The cast may wrap, since a millisecond clock exceeds the int range, but completion
            // casts the same way; the difference is correct for runs shorter than 2^31 ms, about
            // 24.8 days.
            _syncstarttime = (int) DateTime.getNow();
            // each tick advances the sync state machine
            _synctimer.Initialize(ba, "Timer1", 500L);
            _synctimer.setEnabled(true);
            _statustext = "Starting synchroni" + Common.SmartStringFormatter("", module1._spelling_letter) + "ation";
            _startlb.setText("");
            _errormsglb.setText("");
            _msglb.setText(_statustext);
        }
        return "";
    }

    /**
     * Each 500 ms tick starts a new tick resumable, which updates the animation and then runs one
     * sync pass.
     */
    public void _timer1_tick() throws Exception {
        new ResumableSub_Timer1_Tick(this).resume(ba, null);
    }

    public String _update_todownload_table() throws Exception {
        SQL.ResultSetWrapper _rs1 = main._sql.ExecQuery("SELECT * FROM toDownload WHERE downloadedOn = 0 AND userID = "
                + Common.SmartStringFormatter("", main._userid) + ";");
        while (_rs1.NextRow()) {
            int _t1 = 0;
            String _query = "";
            switch (BA.switchObjectToInt(_rs1.GetInt("IDType"), 1, 2)) {
                case 0:
                    _query = "SELECT rowid FROM sites WHERE siteID = " + Common.SmartStringFormatter("", _rs1.GetInt("ID"))
                            + " AND companyID = " + Common.SmartStringFormatter("", main._companyid)
                            + " AND userID = " + Common.SmartStringFormatter("", main._userid) + ";";
                    break;
                case 1:
                    _query = "SELECT rowid FROM plots WHERE plotID = " + Common.SmartStringFormatter("", _rs1.GetInt("ID"))
                            + " AND userID = " + Common.SmartStringFormatter("", main._userid) + ";";
                    break;
                default:
                    break;
            }
            if (!_query.equals("")) {
                try {
                    _t1 = module1._convert_integer(main._sql.ExecQuerySingleResult(_query));
                } catch (Exception e) {
                    ba.setLastException(e);
                    module1._record_error("syncView",
                            "update_toDownload_table(1): " + Common.LastException(ba).getMessage());
                }
            }
            if (_t1 > 0) {
                try {
                    // Parameterised update; the downloadedOn = 0 condition keeps an already
                    // stamped row from getting a new date.
                    main._sql.ExecNonQuery2("UPDATE toDownload SET downloadedOn = DATETIME('now','localtime') WHERE downloadedOn = 0 AND ID = ? AND IDType = ? AND userID = ?;",
                            Common.ArrayToList(new Object[]{_rs1.GetInt("ID"), _rs1.GetInt("IDType"), main._userid}));
                } catch (Exception e) {
                    ba.setLastException(e);
                    module1._record_error("syncView",
                            "update_toDownload_table(2): " + Common.LastException(ba).getMessage());
                }
            }
        }
        _rs1.Close();
        return "";
    }

    /**
     * Applies the queued task-type-4 entries to the local users or company row. For each entry one
     * SELECT compares every key of the first msgData map with the stored column, then one UPDATE
     * writes only the columns that differ and stamps last_modifiedDT. The queue is cleared
     * afterwards whatever the outcome, and errors are logged rather than thrown.
     */
    public String _update_user_changes() throws Exception {
        try {
            if (_user_update_values.IsInitialized()) {
                if (_user_update_values.getSize() > 0) {
                    int _size = _user_update_values.getSize();
                    for (int _i = 0; _i < _size; _i++) {
                        Map _usm = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _user_update_values.Get(_i));
                        // Entries without msgData are skipped but still removed by the Clear at
                        // the end.
                        if (_usm.ContainsKey("msgData") && _usm.Get("msgData") != null) {
                            // "users" or "company"
                            String _uid = BA.ObjectToString(_usm.Get("msg"));
                            List _msgdata = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                    (java.util.List) _usm.Get("msgData"));
                            List _setfields = new List();
                            _setfields.Initialize();
                            List _dbfields = new List();
                            _dbfields.Initialize();
                            // Left uninitialised unless msgData has an entry. It is only read
                            // after a SELECT was built, and that needs the entry, so it is always
                            // assigned by then.
                            Map _fields_jsontable = new Map();
                            // only the first entry of msgData is compared
                            if (_msgdata.getSize() > 0) {
                                Map _v = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                        (java.util.Map) _msgdata.Get(0));
                                // Example: key phone with value 123 adds CASE WHEN "phone" = '123'
                                // THEN 0 ELSE 1 END "phone". A stored NULL compares as unknown in
                                // SQL, so it counts as different and gets overwritten.
                                BA.IterableList _keys = _v.Keys();
                                int _size2 = _keys.getSize();
                                for (int _k = 0; _k < _size2; _k++) {
                                    String _val = BA.ObjectToString(_keys.Get(_k));
                                    // 1 in the result means the stored value differs
                                    _dbfields.Add("CASE WHEN " + _quoteidentifier(_val) + " = '"
                                            + _escapesql(Common.SmartStringFormatter("", _v.Get(_val)))
                                            + "' THEN 0 ELSE 1 END " + _quoteidentifier(_val));
                                }
                                // Kept so the second step can find the new value by the column
                                // name that the SELECT returns.
                                _fields_jsontable = _v;
                            }
                            String _t = "";
                            if (_dbfields.getSize() > 0) {
                                _t = module1._join_list(_dbfields, ",");
                            }
                            if (_t.length() > 0) {
                                String _query;
                                // Any msg other than "users" or "company" gives an empty query, so
                                // the entry is skipped.
                                if (_uid.equals("users")) {
                                    _query = "SELECT " + _t + " FROM users WHERE userID = "
                                            + BA.NumberToString(main._userid);
                                } else if (_uid.equals("company")) {
                                    _query = "SELECT " + _t + " FROM company WHERE companyID = "
                                            + BA.NumberToString(main._companyid);
                                } else {
                                    _query = "";
                                }
                                if (_query.length() > 0) {
                                    try {
                                        SQL.ResultSetWrapper _rs = main._sql.ExecQuery(_query);
                                        // Only the first row of the result is read.
                                        if (_rs.NextRow()) {
                                            int _last = _rs.getColumnCount() - 1;
                                            for (int _c = 0; _c <= _last; _c++) {
                                                if (_rs.GetInt2(_c) == 1) {
                                                    // Example: if column phone returned 1, this adds
                                                    // "phone" = '123', taking the value from the reply
                                                    // map.
                                                    _setfields.Add(_quoteidentifier(_rs.GetColumnName(_c)) + " = '"
                                                            + _escapesql(Common.SmartStringFormatter("",
                                                            _fields_jsontable.Get(_rs.GetColumnName(_c)))) + "'");
                                                }
                                            }
                                        }
                                        _rs.Close();
                                    } catch (Exception e) {
                                        ba.setLastException(e);
                                        module1._record_error("syncView",
                                                "update_user_changes(1): " + Common.LastException(ba).getMessage());
                                    }
                                }
                            }
                            if (_setfields.getSize() > 0) {
                                String _update = module1._join_list(_setfields, ",");
                                if (_update.length() > 0) {
                                    String _query;
                                    if (_uid.equals("users")) {
                                        _query = "UPDATE users SET last_modifiedDT = DATETIME('now','localtime')," + _update
                                                + " WHERE userID = " + BA.NumberToString(main._userid);
                                    } else if (_uid.equals("company")) {
                                        _query = "UPDATE company SET last_modifiedDT = DATETIME('now','localtime')," + _update
                                                + " WHERE companyID = " + BA.NumberToString(main._companyid);
                                    } else {
                                        _query = "";
                                    }
                                    if (_query.length() > 0) {
                                        try {
                                            main._sql.ExecNonQuery(_query);
                                        } catch (Exception e) {
                                            ba.setLastException(e);
                                            module1._record_error("syncView",
                                                    "update_user_changes(2): " + Common.LastException(ba).getMessage());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Cleared after the pass so each entry is applied once; _beginsync also empties
                // the list at the next start.
                _user_update_values.Clear();
            }
        } catch (Exception e) {
            ba.setLastException(e);
            module1._record_error("syncView", "update_user_changes(0): " + Common.LastException(ba).getMessage());
        }
        return "";
    }

    public String _userpasswordtxt_enterpressed() throws Exception {
        _acceptpassword();
        return "";
    }

    /**
     * Stores the sender in BA.senderHolder and returns SubNotFound, so no sub is dispatched
     * through this method.
     */
    @Override
    public Object callSub(String s, Object o, Object[] os) throws Exception {
        BA.senderHolder.set(o);
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * Builds the page: binds the base panel, loads the "middleSync" layout, recolours it when
     * main._currentschemeid is 2, yields once, sets the start text, then starts the sync at once
     * when main._pagestatus names one of three requesting pages. Exceptions from the layout step
     * onwards are routed to the logging state instead of propagating.
     */
    public static class ResumableSub_DesignerCreateView extends BA.ResumableSub {
        syncview parent;
        Object _base;
        LabelWrapper _lbl;
        Map _props;

        public ResumableSub_DesignerCreateView(syncview parent, Object _base, LabelWrapper _lbl, Map _props) {
            this.parent = parent;
            this._base = _base;
            this._lbl = _lbl;
            this._props = _props;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        // Each case is one step. Common.Sleep schedules a later resume; the state
                        // assigned after it is where execution continues, and the return gives
                        // control back to the message loop.
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                // catchState 17 makes the resume loop send exceptions from the
                                // following steps to the logging state instead of the caller.
                                state = 18;
                                catchState = 17;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 17;
                                this.parent._layoutview = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        _base);
                                // The previous tag is kept in _savedtag before the panel's tag is
                                // pointed at this instance.
                                this.parent._savedtag = this.parent._layoutview.getTag();
                                this.parent._layoutview.setTag(this.parent);
                                this.parent._layoutview.LoadLayout("middleSync", ba);
                                continue;
                            case 4:
                                state = 7;
                                if (main._currentschemeid == 2) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                module1._update_vent_color(this.parent._layoutview);
                                continue;
                            case 7:
                                state = 8;
                                // Yields once after loading; the start text and the reset of
                                // request_ids follow in state 19.
                                Common.Sleep(ba, this, 0);
                                state = 19;
                                return;
                            case 8:
                                state = 15;
                                // start the sync straight away when another page requested it
                                switch (BA.switchObjectToInt(main._pagestatus, "userSetup", "searchDownload", "updateSync")) {
                                    case 0:
                                        state = 10;
                                        break;
                                    case 1:
                                        state = 12;
                                        break;
                                    case 2:
                                        state = 14;
                                        break;
                                    default:
                                        break;
                                }
                                continue;
                            case 10:
                                state = 15;
                                // The page status is cleared before the flag is set, so loading
                                // the page again doesn't start another sync; the flag later picks
                                // the User Settings page at completion.
                                main._pagestatus = "";
                                this.parent._on_usersetup = true;
                                Common.Sleep(ba, this, 0);
                                state = 20;
                                return;
                            case 12:
                                state = 15;
                                main._pagestatus = "";
                                this.parent._on_searchdownload = true;
                                Common.Sleep(ba, this, 0);
                                state = 21;
                                return;
                            case 14:
                                state = 15;
                                main._pagestatus = "";
                                this.parent._on_updatesync = true;
                                Common.Sleep(ba, this, 0);
                                state = 22;
                                return;
                            case 15:
                                state = 18;
                                continue;
                            case 17:
                                state = 18;
                                catchState = 0;
                                // Reached only through catchState; the error is logged and the
                                // resumable ends.
                                module1._record_error("syncView",
                                        "DesignerCreateView(): "
                                        + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
                                continue;
                            case 18:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 19:
                                state = 8;
                                // Runs after the first yield: shows the start text and empties the
                                // confirmation ids before any sync can be triggered.
                                this.parent._startlb.setText(this.parent._startlb_text);
                                this.parent._request_ids.Initialize();
                                continue;
                            case 20:
                                state = 15;
                                this.parent._startlb_clicked();
                                continue;
                            case 21:
                                state = 15;
                                this.parent._startlb_clicked();
                                continue;
                            case 22:
                                state = 15;
                                this.parent._startlb_clicked();
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // An exception with catchState 0 propagates to the caller; otherwise the loop
                    // jumps to the catch state with the exception stored as LastException.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * One pass of the sync state machine per timer tick. Nothing happens while
     * module1._sync_on_wait is true. Otherwise module1._sync_cur_status and _sync_do_send pick a
     * step: a sending phase takes one pass with do_send false that sets the status text and
     * do_send, then one with do_send true that builds and sends the payload and advances the
     * status, and a later pass handles the reply. Status -1 reports failure; an unmatched status
     * completes the sync.
     */
    public static class ResumableSub_run extends BA.ResumableSub {
        syncview parent;
        /**
         * Payload JSON of the current pass, compared with the empty-batch text before anything is
         * sent.
         */
        String _str1 = "";
        /**
         * Rejected tests in the last tests reply, compared with _test_upload_limit.
         */
        int _rtn_error_count = 0;
        int _ms = 0;
        int _s = 0;

        public ResumableSub_run(syncview parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 198;
                        // nothing to do while waiting for a server reply
                        if (!module1._sync_on_wait) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        continue;
                    case 4:
                        {
                            state = 197;
                            // Order matters: for statuses with two branches the do_send false test
                            // comes first. Sequence: 0 update, 1 its reply, 2 error logs, 3 reply,
                            // 6 new sites, 7 reply, 8 sites request, 9 reply, 10 confirmations, 11
                            // new plots, 12 reply, 13 tests, 14 reply, 15 to 17 image phases, 18
                            // codes, 19 equipment, 20 diagrams, then 21 or any other value
                            // completes.
                            int _status = module1._sync_cur_status;
                            if (_status == -1) {
                                state = 6;
                                continue;
                            }
                            if (_status == 0 && !module1._sync_do_send) {
                                state = 8;
                                continue;
                            }
                            if (module1._sync_cur_status == 0) {
                                state = 10;
                                continue;
                            }
                            if (module1._sync_cur_status == 1 && !module1._sync_do_send) {
                                state = 12;
                                continue;
                            }
                            if (module1._sync_cur_status == 2 && !module1._sync_do_send) {
                                state = 20;
                                continue;
                            }
                            if (module1._sync_cur_status == 2) {
                                state = 22;
                                continue;
                            }
                            if (module1._sync_cur_status == 3 && !module1._sync_do_send) {
                                state = 30;
                                continue;
                            }
                            if (module1._sync_cur_status == 6 && !module1._sync_do_send) {
                                state = 38;
                                continue;
                            }
                            if (module1._sync_cur_status == 6) {
                                state = 40;
                                continue;
                            }
                            if (module1._sync_cur_status == 7 && !module1._sync_do_send) {
                                state = 48;
                                continue;
                            }
                            if (module1._sync_cur_status == 8 && !module1._sync_do_send) {
                                state = 56;
                                continue;
                            }
                            if (module1._sync_cur_status == 8) {
                                state = 58;
                                continue;
                            }
                            if (module1._sync_cur_status == 9 && !module1._sync_do_send) {
                                state = 60;
                                continue;
                            }
                            if (module1._sync_cur_status == 10 && !module1._sync_do_send) {
                                state = 68;
                                continue;
                            }
                            if (module1._sync_cur_status == 10) {
                                state = 70;
                                continue;
                            }
                            if (module1._sync_cur_status == 11 && !module1._sync_do_send) {
                                state = 78;
                                continue;
                            }
                            if (module1._sync_cur_status == 11) {
                                state = 80;
                                continue;
                            }
                            if (module1._sync_cur_status == 12 && !module1._sync_do_send) {
                                state = 88;
                                continue;
                            }
                            if (module1._sync_cur_status == 13 && !module1._sync_do_send) {
                                state = 96;
                                continue;
                            }
                            if (module1._sync_cur_status == 13) {
                                state = 98;
                                continue;
                            }
                            if (module1._sync_cur_status == 14 && !module1._sync_do_send) {
                                state = 106;
                                continue;
                            }
                            if (module1._sync_cur_status == 15) {
                                state = 120;
                                continue;
                            }
                            if (module1._sync_cur_status == 16) {
                                state = 138;
                                continue;
                            }
                            if (module1._sync_cur_status == 17) {
                                state = 156;
                                continue;
                            }
                            if (module1._sync_cur_status == 18 && !module1._sync_do_send) {
                                state = 174;
                                continue;
                            }
                            if (module1._sync_cur_status == 18) {
                                state = 176;
                                continue;
                            }
                            if (module1._sync_cur_status == 19 && !module1._sync_do_send) {
                                state = 178;
                                continue;
                            }
                            if (module1._sync_cur_status == 19) {
                                state = 180;
                                continue;
                            }
                            if (module1._sync_cur_status == 20 && !module1._sync_do_send) {
                                state = 182;
                                continue;
                            }
                            if (module1._sync_cur_status == 20) {
                                state = 184;
                                continue;
                            }
                            state = 186;
                            continue;
                        }
                    case 6:
                        state = 197;
                        // Failure ends the run: the timer stops, module1._sync_error_msg is shown,
                        // the start label gets its start text back so a new run can begin, and
                        // navigation is unlocked.
                        this.parent._synctimer.setEnabled(false);
                        this.parent._statustext = "";
                        b4xpages._mainpage()._check_for_user_messages();
                        this.parent._errormsglb.setText("Failed: " + module1._sync_error_msg);
                        this.parent._startlb.setText(this.parent._startlb_text);
                        main._stop_user_navigating = false;
                        continue;
                    case 8:
                        state = 197;
                        // Resets the image counter and the sync message id before the first
                        // request is built.
                        module1._sync_file = 0;
                        module1._syncmsgid = 0;
                        this.parent._statustext = "Checking for version updates";
                        module1._sync_do_send = true;
                        continue;
                    case 10:
                        state = 197;
                        // The update request goes out with the status already at 1 and on_wait
                        // set, so the next pass that does anything is the reply handling, once the
                        // wait flag is cleared.
                        _str1 = this.parent._get_update_details();
                        module1._sync_on_wait = true;
                        module1._sync_cur_status = 1;
                        module1._sync_do_send = false;
                        b4xpages._mainpage()._syncdb2("update", _str1);
                        continue;
                    case 12:
                        state = 13;
                        module1._sync_on_wait = true;
                        continue;
                    case 13:
                        state = 18;
                        // A missing update reply isn't fatal: the run moves to status 2 whether or
                        // not a reply map is present.
                        if (module1._sync_rtn_map != null) {
                            state = 15;
                            continue;
                        }
                        state = 17;
                        continue;
                    case 15:
                        state = 18;
                        this.parent._process_json("update", module1._sync_rtn_map);
                        // The reply slot is reset after handling, so the next phase doesn't act on
                        // this reply as its own.
                        module1._sync_rtn_map = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                (java.util.Map) Common.Null);
                        module1._sync_cur_status = 2;
                        continue;
                    case 17:
                        state = 18;
                        module1._sync_cur_status = 2;
                        continue;
                    case 18:
                        state = 197;
                        // Clears the wait flag that state 12 set for this reply step.
                        module1._sync_on_wait = false;
                        continue;
                    case 20:
                        state = 197;
                        this.parent._statustext = "Sending error logs";
                        module1._sync_do_send = true;
                        continue;
                    case 22:
                        state = 23;
                        _str1 = this.parent._get_error_logs();
                        continue;
                    case 23:
                        state = 28;
                        // The comparison is on exact JSON text. With no unsent logs the run jumps
                        // to status 6 without contacting the server.
                        if (!_str1.equals("{\"error_logs\":[]}")) {
                            state = 25;
                            continue;
                        }
                        state = 27;
                        continue;
                    case 25:
                        state = 28;
                        module1._sync_on_wait = true;
                        module1._sync_cur_status = 3;
                        module1._sync_do_send = false;
                        b4xpages._mainpage()._syncdb2("error_logs", _str1);
                        continue;
                    case 27:
                        state = 28;
                        module1._sync_cur_status = 6;
                        module1._sync_do_send = false;
                        continue;
                    case 28:
                        state = 197;
                        continue;
                    case 30:
                        state = 31;
                        continue;
                    case 31:
                        state = 36;
                        // An error-log reply is optional as well: without one the run still
                        // continues to status 6.
                        if (module1._sync_rtn_map != null) {
                            state = 33;
                            continue;
                        }
                        state = 35;
                        continue;
                    case 33:
                        state = 36;
                        this.parent._process_json("error_logs", module1._sync_rtn_map);
                        module1._sync_rtn_map = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                (java.util.Map) Common.Null);
                        module1._sync_cur_status = 6;
                        continue;
                    case 35:
                        state = 36;
                        module1._sync_cur_status = 6;
                        continue;
                    case 36:
                        state = 197;
                        continue;
                    case 38:
                        state = 197;
                        this.parent._statustext = "Uploading new Projects";
                        module1._sync_do_send = true;
                        continue;
                    case 40:
                        state = 41;
                        _str1 = this.parent._get_new_sites();
                        continue;
                    case 41:
                        state = 46;
                        // Nothing to upload skips straight to the sites request at status 8.
                        if (!_str1.equals("{\"new_sites\":[]}")) {
                            state = 43;
                            continue;
                        }
                        state = 45;
                        continue;
                    case 43:
                        state = 46;
                        module1._sync_on_wait = true;
                        module1._sync_cur_status = 7;
                        module1._sync_do_send = false;
                        b4xpages._mainpage()._syncdb2("new_sites", _str1);
                        continue;
                    case 45:
                        state = 46;
                        module1._sync_cur_status = 8;
                        module1._sync_do_send = false;
                        continue;
                    case 46:
                        state = 197;
                        continue;
                    case 48:
                        state = 49;
                        continue;
                    case 49:
                        state = 54;
                        // A missing new-sites reply is fatal: state 53 sets status -1 and the
                        // failure message shown by state 6.
                        if (module1._sync_rtn_map != null) {
                            state = 51;
                            continue;
                        }
                        state = 53;
                        continue;
                    case 51:
                        state = 54;
                        this.parent._process_json("new_sites", module1._sync_rtn_map);
                        module1._sync_rtn_map = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                (java.util.Map) Common.Null);
                        module1._sync_cur_status = 8;
                        continue;
                    case 53:
                        state = 54;
                        module1._sync_cur_status = -1;
                        module1._sync_error_msg = "No 'new projects' validation returned.";
                        continue;
                    case 54:
                        state = 197;
                        continue;
                    case 56:
                        state = 197;
                        this.parent._statustext = "Checking for new Projects";
                        module1._sync_do_send = true;
                        continue;
                    case 58:
                        state = 197;
                        module1._sync_on_wait = true;
                        module1._sync_cur_status = 9;
                        module1._sync_do_send = false;
                        // The confirmation ids and the reply slot are cleared before the sites
                        // request, so only the imports of this reply get confirmed.
                        this.parent._request_ids.Clear();
                        module1._sync_rtn_map = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                (java.util.Map) Common.Null);
                        // _get_sites_to_download may return "", which is sent unchanged.
                        b4xpages._mainpage()._syncdb2("sites", this.parent._get_sites_to_download());
                        continue;
                    case 60:
                        state = 61;
                        // Marks the wait for this reply step; state 66 clears it after handling.
                        module1._sync_on_wait = true;
                        continue;
                    case 61:
                        state = 66;
                        if (module1._sync_rtn_map != null) {
                            state = 63;
                            continue;
                        }
                        state = 65;
                        continue;
                    case 63:
                        state = 66;
                        this.parent._process_json("sites", module1._sync_rtn_map);
                        module1._sync_rtn_map = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                (java.util.Map) Common.Null);
                        module1._sync_cur_status = 10;
                        continue;
                    case 65:
                        state = 66;
                        module1._sync_cur_status = -1;
                        module1._sync_error_msg = "No project data returned.";
                        continue;
                    case 66:
                        state = 197;
                        module1._sync_on_wait = false;
                        continue;
                    case 68:
                        state = 197;
                        this.parent._statustext = "Notifying server of received data";
                        module1._sync_do_send = true;
                        continue;
                    case 70:
                        state = 71;
                        continue;
                    case 71:
                        state = 76;
                        // The confirmation step sends "2," followed by the ids joined with ",",
                        // e.g. s_3 and p_8 give "2,s_3,p_8". With no ids it moves to status 11
                        // without a request.
                        if (this.parent._request_ids.getSize() > 0) {
                            state = 73;
                            continue;
                        }
                        state = 75;
                        continue;
                    case 73:
                        state = 76;
                        module1._sync_on_wait = true;
                        module1._sync_cur_status = 11;
                        module1._sync_do_send = false;
                        b4xpages._mainpage()._syncdb2("request_confirm",
                                "2," + module1._join_list(this.parent._request_ids, ","));
                        continue;
                    case 75:
                        state = 76;
                        module1._sync_cur_status = 11;
                        module1._sync_do_send = false;
                        continue;
                    case 76:
                        state = 197;
                        continue;
                    case 78:
                        state = 197;
                        this.parent._statustext = "Uploading new plots";
                        module1._sync_do_send = true;
                        continue;
                    case 80:
                        state = 81;
                        _str1 = this.parent._get_new_plots();
                        continue;
                    case 81:
                        state = 86;
                        // No new plots skips to the test phase at status 13.
                        if (!_str1.equals("{\"new_plots\":[]}")) {
                            state = 83;
                            continue;
                        }
                        state = 85;
                        continue;
                    case 83:
                        state = 86;
                        module1._sync_on_wait = true;
                        module1._sync_cur_status = 12;
                        module1._sync_do_send = false;
                        b4xpages._mainpage()._syncdb2("new_plots", _str1);
                        continue;
                    case 85:
                        state = 86;
                        module1._sync_cur_status = 13;
                        module1._sync_do_send = false;
                        continue;
                    case 86:
                        state = 197;
                        continue;
                    case 88:
                        state = 89;
                        continue;
                    case 89:
                        state = 94;
                        // A missing new-plots reply fails the run with its own message.
                        if (module1._sync_rtn_map != null) {
                            state = 91;
                            continue;
                        }
                        state = 93;
                        continue;
                    case 91:
                        state = 94;
                        this.parent._process_json("new_plots", module1._sync_rtn_map);
                        module1._sync_rtn_map = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                (java.util.Map) Common.Null);
                        module1._sync_cur_status = 13;
                        continue;
                    case 93:
                        state = 94;
                        module1._sync_cur_status = -1;
                        module1._sync_error_msg = "No 'new plot' validation returned.";
                        continue;
                    case 94:
                        state = 197;
                        continue;
                    case 96:
                        state = 197;
                        this.parent._statustext = "Uploading completed tests";
                        module1._sync_do_send = true;
                        continue;
                    case 98:
                        state = 99;
                        // Each batch leaves out the tests rejected earlier in this run.
                        _str1 = this.parent._get_new_tests(this.parent._exclude_list_tests);
                        continue;
                    case 99:
                        state = 104;
                        // An empty batch ends the test phase and moves to the image transfers at
                        // status 15.
                        if (!_str1.equals("{\"tests\":[]}")) {
                            state = 101;
                            continue;
                        }
                        state = 103;
                        continue;
                    case 101:
                        state = 104;
                        module1._sync_on_wait = true;
                        module1._sync_cur_status = 14;
                        module1._sync_do_send = false;
                        b4xpages._mainpage()._syncdb2("tests", _str1);
                        continue;
                    case 103:
                        state = 104;
                        module1._sync_cur_status = 15;
                        module1._sync_do_send = false;
                        continue;
                    case 104:
                        state = 197;
                        continue;
                    case 106:
                        state = 107;
                        continue;
                    case 107:
                        state = 118;
                        if (module1._sync_rtn_map != null) {
                            state = 109;
                            continue;
                        }
                        state = 117;
                        continue;
                    case 109:
                        state = 110;
                        // The count covers only the batch just answered, as returned by
                        // _process_tests_json.
                        _rtn_error_count = this.parent._process_json("tests", module1._sync_rtn_map);
                        module1._sync_rtn_map = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                (java.util.Map) Common.Null);
                        continue;
                    case 110:
                        state = 115;
                        // send the next batch unless the whole batch was rejected
                        if (_rtn_error_count < this.parent._test_upload_limit) {
                            state = 112;
                            continue;
                        }
                        state = 114;
                        continue;
                    case 112:
                        state = 115;
                        // Back to status 13 with do_send false, so the next passes show the upload
                        // text again and send another batch. Example with limit 3: a batch of 3
                        // with 1 rejection loops; later batches leave that test out until the
                        // query returns none.
                        module1._sync_cur_status = 13;
                        continue;
                    case 114:
                        state = 115;
                        // Reached when the rejections in one batch reach the limit, e.g. 3 of 3;
                        // the run logs it and moves on to the images instead of failing.
                        module1._record_error("syncView",
                                BA.NumberToString(_rtn_error_count) + " tests have come back with an error.");
                        module1._sync_cur_status = 15;
                        continue;
                    case 115:
                        state = 118;
                        continue;
                    case 117:
                        state = 118;
                        module1._sync_cur_status = -1;
                        module1._sync_error_msg = "No 'new test' validation returned.";
                        continue;
                    case 118:
                        state = 197;
                        continue;
                    case 120:
                        state = 121;
                        continue;
                    case 121:
                        state = 136;
                        // 'Plot' image phase. module1._sync_file is read here, not advanced: 0
                        // means not started, 1 to the list size means in progress, above the size
                        // means finished and -1 means failed. The checks run in this order, so
                        // with 3 images a counter of 4 finishes the phase and a counter of 2 only
                        // updates the text.
                        if (module1._sync_file == 0) {
                            state = 123;
                            continue;
                        }
                        if (module1._sync_file > this.parent._upload_images.getSize()) {
                            state = 131;
                            continue;
                        }
                        // A counter of 1 matches none of these branches, so the pass just waits;
                        // the text for image 1 was set when the transfer started.
                        if (module1._sync_file > 1) {
                            state = 133;
                            continue;
                        }
                        if (module1._sync_file == -1) {
                            state = 135;
                        }
                        continue;
                    case 123:
                        state = 124;
                        // Argument 1 selects the images of this phase; the later phases pass 2 for
                        // 'test' and 3 for 'setup' images.
                        this.parent._upload_images = module1._get_images_to_transfer(1);
                        continue;
                    case 124:
                        state = 129;
                        if (this.parent._upload_images.getSize() > 0) {
                            state = 126;
                            continue;
                        }
                        state = 128;
                        continue;
                    case 126:
                        state = 129;
                        // The counter starts at 1, and the whole list goes to the main page's
                        // _transfer_files in one call.
                        module1._sync_file = 1;
                        this.parent._statustext = "Transfering " + Common.SmartStringFormatter("", this.parent._upload_images.getSize())
                                + " 'plot' image" + Common.SmartStringFormatter("", module1._get_plural(this.parent._upload_images.getSize()))
                                + ": uploading Image " + Common.SmartStringFormatter("", module1._sync_file);
                        b4xpages._mainpage()._transfer_files(this.parent._upload_images);
                        continue;
                    case 128:
                        state = 129;
                        // No plot images: the run moves to the test images at status 16, with
                        // _sync_file already 0.
                        module1._sync_cur_status = 16;
                        continue;
                    case 129:
                        state = 136;
                        continue;
                    case 131:
                        state = 136;
                        module1._sync_cur_status = 16;
                        // Counter reset so the next image phase starts from its "not started"
                        // branch.
                        module1._sync_file = 0;
                        continue;
                    case 133:
                        state = 136;
                        this.parent._statustext = "Transfering " + Common.SmartStringFormatter("", this.parent._upload_images.getSize())
                                + " 'plot' image" + Common.SmartStringFormatter("", module1._get_plural(this.parent._upload_images.getSize()))
                                + ": uploading Image " + Common.SmartStringFormatter("", module1._sync_file);
                        continue;
                    case 135:
                        state = 136;
                        // A counter of -1 fails the whole run with a message naming the phase.
                        module1._sync_cur_status = -1;
                        module1._sync_error_msg = "Error uploading 'plot' images";
                        continue;
                    case 136:
                        state = 197;
                        continue;
                    case 138:
                        state = 139;
                        continue;
                    case 139:
                        state = 154;
                        // 'Test' image phase with the same counter rules as the plot phase, moving
                        // on to status 17.
                        if (module1._sync_file == 0) {
                            state = 141;
                            continue;
                        }
                        if (module1._sync_file > this.parent._upload_images.getSize()) {
                            state = 149;
                            continue;
                        }
                        if (module1._sync_file > 1) {
                            state = 151;
                            continue;
                        }
                        if (module1._sync_file == -1) {
                            state = 153;
                        }
                        continue;
                    case 141:
                        state = 142;
                        this.parent._upload_images = module1._get_images_to_transfer(2);
                        continue;
                    case 142:
                        state = 147;
                        if (this.parent._upload_images.getSize() > 0) {
                            state = 144;
                            continue;
                        }
                        state = 146;
                        continue;
                    case 144:
                        state = 147;
                        module1._sync_file = 1;
                        this.parent._statustext = "Transfering " + Common.SmartStringFormatter("", this.parent._upload_images.getSize())
                                + " 'test' image" + Common.SmartStringFormatter("", module1._get_plural(this.parent._upload_images.getSize()))
                                + ": Uploading Image " + Common.SmartStringFormatter("", module1._sync_file);
                        b4xpages._mainpage()._transfer_files(this.parent._upload_images);
                        continue;
                    case 146:
                        state = 147;
                        module1._sync_cur_status = 17;
                        module1._sync_file = 0;
                        continue;
                    case 147:
                        state = 154;
                        continue;
                    case 149:
                        state = 154;
                        module1._sync_cur_status = 17;
                        module1._sync_file = 0;
                        continue;
                    case 151:
                        state = 154;
                        this.parent._statustext = "Transfering " + Common.SmartStringFormatter("", this.parent._upload_images.getSize())
                                + " 'test' image" + Common.SmartStringFormatter("", module1._get_plural(this.parent._upload_images.getSize()))
                                + ": Uploading Image " + Common.SmartStringFormatter("", module1._sync_file);
                        continue;
                    case 153:
                        state = 154;
                        module1._sync_cur_status = -1;
                        module1._sync_error_msg = "Error uploading 'test' images";
                        continue;
                    case 154:
                        state = 197;
                        continue;
                    case 156:
                        state = 157;
                        continue;
                    case 157:
                        state = 172;
                        // 'Setup' image phase with the same counter rules, moving on to the codes
                        // step at status 18.
                        if (module1._sync_file == 0) {
                            state = 159;
                            continue;
                        }
                        if (module1._sync_file > this.parent._upload_images.getSize()) {
                            state = 167;
                            continue;
                        }
                        if (module1._sync_file > 1) {
                            state = 169;
                            continue;
                        }
                        if (module1._sync_file == -1) {
                            state = 171;
                        }
                        continue;
                    case 159:
                        state = 160;
                        this.parent._upload_images = module1._get_images_to_transfer(3);
                        continue;
                    case 160:
                        state = 165;
                        if (this.parent._upload_images.getSize() > 0) {
                            state = 162;
                            continue;
                        }
                        state = 164;
                        continue;
                    case 162:
                        state = 165;
                        module1._sync_file = 1;
                        this.parent._statustext = "Transfering " + Common.SmartStringFormatter("", this.parent._upload_images.getSize())
                                + " 'setup' image" + Common.SmartStringFormatter("", module1._get_plural(this.parent._upload_images.getSize()))
                                + ": Uploading Image " + Common.SmartStringFormatter("", module1._sync_file);
                        b4xpages._mainpage()._transfer_files(this.parent._upload_images);
                        continue;
                    case 164:
                        state = 165;
                        module1._sync_cur_status = 18;
                        module1._sync_file = 0;
                        continue;
                    case 165:
                        state = 172;
                        continue;
                    case 167:
                        state = 172;
                        module1._sync_cur_status = 18;
                        module1._sync_file = 0;
                        continue;
                    case 169:
                        state = 172;
                        this.parent._statustext = "Transfering " + Common.SmartStringFormatter("", this.parent._upload_images.getSize())
                                + " 'setup' image" + Common.SmartStringFormatter("", module1._get_plural(this.parent._upload_images.getSize()))
                                + ": Uploading Image " + Common.SmartStringFormatter("", module1._sync_file);
                        continue;
                    case 171:
                        state = 172;
                        module1._sync_cur_status = -1;
                        module1._sync_error_msg = "Error uploading 'setup' images";
                        continue;
                    case 172:
                        state = 197;
                        continue;
                    case 174:
                        state = 197;
                        this.parent._statustext = "Syncing codes";
                        module1._sync_do_send = true;
                        continue;
                    case 176:
                        state = 197;
                        module1._sync_on_wait = true;
                        module1._sync_cur_status = 19;
                        module1._sync_do_send = false;
                        // Codes and equipment send no payload. The status advances before sending
                        // and no reply is processed here, so the first pass after the wait moves
                        // straight to the next step.
                        b4xpages._mainpage()._syncdb2("codes", "");
                        continue;
                    case 178:
                        state = 197;
                        this.parent._statustext = "Syncing equipment";
                        module1._sync_do_send = true;
                        continue;
                    case 180:
                        state = 197;
                        module1._sync_on_wait = true;
                        module1._sync_cur_status = 20;
                        module1._sync_do_send = false;
                        b4xpages._mainpage()._syncdb2("equipment", "");
                        continue;
                    case 182:
                        state = 197;
                        this.parent._statustext = "Syncing diagram images";
                        module1._sync_do_send = true;
                        continue;
                    case 184:
                        state = 197;
                        module1._sync_on_wait = true;
                        module1._sync_cur_status = 21;
                        module1._sync_do_send = false;
                        // Diagrams go through the main page's _sync_diagrams. Status 21 matches no
                        // branch, so the first pass after the wait completes the sync.
                        b4xpages._mainpage()._sync_diagrams();
                        continue;
                    case 186:
                        {
                            // all steps done
                            state = 187;
                            // Completion order: the timer stops first so no further pass starts,
                            // then queued user changes are applied, user messages checked,
                            // received downloads marked, and the synced version and time recorded
                            // for this user.
                            this.parent._synctimer.setEnabled(false);
                            this.parent._statustext = "";
                            this.parent._update_user_changes();
                            b4xpages._mainpage()._check_for_user_messages();
                            this.parent._update_todownload_table();
                            main._sql.ExecNonQuery("UPDATE Users SET versionLastSynced = " + Common.SmartStringFormatter("", main._version)
                                    + ",lastSyncedDT = DATETIME('now','localtime') WHERE UserID = "
                                    + Common.SmartStringFormatter("", main._userid));
                            // the start time was stored truncated to int, so the difference is taken in int arithmetic
                            _ms = (int) DateTime.getNow() - this.parent._syncstarttime;
                            // Whole seconds, truncated: 12,345 ms gives 12.
                            _s = (int) (_ms / 1000.0);
                            this.parent._msglb.setText("Synchroni" + Common.SmartStringFormatter("", module1._spelling_letter)
                                    + "ation completed in " + Common.SmartStringFormatter("", _s) + " seconds.");
                            // A click on the label now reaches _beginsync, which returns at once
                            // while the label shows "Completed".
                            this.parent._startlb.setText(this.parent._completedlb_text);
                            this.parent._errormsglb.setText("");
                            main._stop_user_navigating = false;
                            continue;
                        }
                    case 187:
                        state = 196;
                        // Only the first set flag acts, in the order user setup, search download,
                        // update sync; minor errors are shown only when none of them is set.
                        if (this.parent._on_usersetup) {
                            state = 189;
                            continue;
                        }
                        if (this.parent._on_searchdownload) {
                            state = 191;
                            continue;
                        }
                        if (this.parent._on_updatesync) {
                            state = 193;
                            continue;
                        }
                        if (module1._sync_minor_error_list != null
                                && module1._sync_minor_error_list.IsInitialized()
                                && module1._sync_minor_error_list.getSize() > 0) {
                            state = 195;
                        }
                        continue;
                    case 189:
                        state = 196;
                        // Yields once; the navigation follows in state 199 when resumed, and
                        // states 200 and 201 do the same for the other two flags.
                        Common.Sleep(ba, this, 0);
                        state = 199;
                        return;
                    case 191:
                        state = 196;
                        Common.Sleep(ba, this, 0);
                        state = 200;
                        return;
                    case 193:
                        state = 196;
                        Common.Sleep(ba, this, 0);
                        state = 201;
                        return;
                    case 195:
                        state = 196;
                        // Example: two messages a and b give "Minor errors: a | b"; one message
                        // gives "Minor error: a".
                        this.parent._errormsglb.setText("Minor error"
                                + Common.SmartStringFormatter("", module1._sync_minor_error_list.getSize() == 1 ? "" : "s")
                                + ": " + Common.SmartStringFormatter("",
                                module1._join_list(module1._sync_minor_error_list, " | ")));
                        continue;
                    case 196:
                        state = 197;
                        continue;
                    case 197:
                        state = 198;
                        continue;
                    case 198:
                        state = -1;
                        continue;
                    case 199:
                        state = 196;
                        b4xpages._mainpage()._load_middle_page("User Settings");
                        continue;
                    case 200:
                        state = 196;
                        this.parent._searchdownload_passback();
                        continue;
                    case 201:
                        state = 196;
                        b4xpages._mainpage()._load_middle_page("Home");
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Per-tick work: shows the status with the animated dots, turns the sync icon by 20 degrees,
     * yields once and then runs one sync pass. The text is written before the pass, so a status
     * set during a pass appears on the following tick.
     */
    public static class ResumableSub_Timer1_Tick extends BA.ResumableSub {
        syncview parent;

        public ResumableSub_Timer1_Tick(syncview parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // The text uses the dots from before this tick's dot is added, so it
                        // cycles through "", ".", "..", "..." and back to "" once four dots exceed
                        // the limit.
                        parent._msglb.setText(parent._statustext + parent._dotstext);
                        parent._dotstext = parent._dotstext + ".";
                        continue;
                    case 1:
                        state = 4;
                        if (parent._dotstext.length() > 3) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        parent._dotstext = "";
                        continue;
                    case 4:
                        state = 5;
                        parent._iconrotation = parent._iconrotation + 20;
                        continue;
                    case 5:
                        state = 8;
                        // Example: 340 + 20 = 360, which is above 359, so it wraps to 0.
                        if (parent._iconrotation > 359) {
                            state = 7;
                        }
                        continue;
                    case 7:
                        state = 8;
                        parent._iconrotation = parent._iconrotation - 360;
                        continue;
                    case 8:
                        state = -1;
                        // The rotation animation lasts 1010 ms, longer than the 500 ms between
                        // ticks.
                        parent._synciconlb.SetRotationAnimated(1010, parent._iconrotation);
                        Common.Sleep(ba, this, 0);
                        state = 9;
                        return;
                    case 9:
                        state = -1;
                        // The sync pass runs after the yield, on a later turn of the message loop
                        // than the text update.
                        parent._runsync();
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
}
