/*
 * Drives a search page that lists the user's sites or plots, either from the local SQLite database
 * or, when the portal box is ticked, from a server reply, and lets the user open, queue for
 * download or delete the listed records. Button, radio, Enter and page-load events all lead into
 * _run_search, which picks a data source, builds rows of nine string values and hands them to the
 * datatable. A portal search first fills _searchparams and asks for a password unless one is
 * already marked correct. It then sends the JSON payload through the main page, and a one-second
 * timer polls module1._sync_rtn_map until a reply arrives and reruns _run_search with it. Shared
 * state lives in main (user, company, password, page status, SQL connection) and module1, while
 * the resumable subs run the layout setup, page load, delete confirmation and row navigation as
 * state machines that pause on Sleep or WaitFor.
 */
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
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
import java.sql.ResultSet;
import java.util.HashMap;

import javafx.scene.image.Image;

/**
 * Instance class driven by the framework: events reach it through the public _name_event methods,
 * and its BA is created in innerInitialize on the first _initialize call.
 */
public class searchview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static and shared by every instance: the first instance fills it from its own BA, and later
     * instances reuse the same table instead of loading it again.
     */
    public static HashMap<String, Method> htSubs;
    public Common __c = null;
    public String _eventname = "";
    public Object _eventmodule = null;
    public B4XViewWrapper _rootview = null;
    public B4XViewWrapper.XUI _xui = null;
    /**
     * Ticks once a second while a portal search waits; its event name "Timer1" routes each tick to
     * _timer1_tick.
     */
    public Timer _synctimer = null;
    /**
     * Base status text that _timer1_tick shows with _syncdots appended.
     */
    public String _syncstatustext = "";
    /**
     * Cycles through "", ".", "..", "..." as the timer ticks; it is not reset between searches.
     */
    public String _syncdots = "";
    public int _syncstarttime = 0;
    public b4xfloattextfield _searchvaluetxt = null;
    public B4XViewWrapper _searchbt = null;
    public B4XViewWrapper _clearbt = null;
    public bctacheckbox _inc_portalck = null;
    public B4XViewWrapper _includeportalpanel = null;
    /**
     * Receives the rows built by _run_search; its selection drives the delete button, and its
     * function icon leads to _searchtable_functioniconnavigate.
     */
    public datatable _searchtable = null;
    public bctacheckbox _exactmatchck = null;
    /**
     * The three radios map to 1, 2, 3 inside _run_search, but to 0, 1, 2 in the users.searchShow
     * column.
     */
    public bctaradiobutton _showsitesrb = null;
    public bctaradiobutton _showplotsrb = null;
    public bctaradiobutton _showvisitsrb = null;
    public B4XViewWrapper _msglb = null;
    /**
     * Overlay raised behind the password panel while a password is needed, and hidden again by
     * _password_close.
     */
    public B4XViewWrapper _blockpanel = null;
    public B4XViewWrapper _useridlb = null;
    public B4XViewWrapper _passwordenterlb = null;
    public B4XViewWrapper _passwordcloselb = null;
    public b4xfloattextfield _userpasswordtxt = null;
    public B4XViewWrapper _passwordpanel = null;
    /**
     * Built by _run_search for a new portal request and serialized as JSON by _portal_search; it
     * is reinitialized each time, so keys from an earlier request do not carry over.
     */
    public Map _searchparams = null;
    public B4XViewWrapper _passworderrormsglb = null;
    public LabelWrapper _portalsearchwarninglb = null;
    /**
     * Hidden at the start of every _run_search and shown by _searchtable_checkchanged once any row
     * is selected.
     */
    public LabelWrapper _deletebt = null;
    /**
     * Position in each row's value list of the id string such as "site_5". It is 0 until
     * _run_search first sets it to 8, and _delete_rows reads it.
     */
    public int _functioncolumnindex = 0;
    /**
     * True from _class_globals until the first LoadPage finishes, so the saved radio choice is
     * restored only once and _showrb_radiobuttonchanged ignores changes in the meantime.
     */
    public boolean _on_load = false;
    public bctacheckbox _keeppasswordck = null;
    public B4XViewWrapper _customcolumnbt = null;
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
     * The BA is created only once per instance, but class_globals runs on each call, so a second
     * _initialize resets every field.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new FxBA("b4j.example", "b4j.example.searchview", this);
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
            this.ba.htSubs = htSubs;
        }
        // In shell mode class_globals is invoked by reflection; otherwise it is raised as an event
        // through the BA, which resolves it through the htSubs table.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", searchview.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Resizing is ignored; nothing in the layout is adjusted here.
     */
    public String _base_resize(double width, double height) throws Exception {
        return "";
    }

    /**
     * Replaces each view field with a fresh, uninitialized wrapper; the real views are attached
     * when the "middleSearch" layout loads in ResumableSub_DesignerCreateView.
     */
    public String _class_globals() throws Exception {
        _eventname = "";
        _eventmodule = new Object();
        _rootview = new B4XViewWrapper();
        _xui = new B4XViewWrapper.XUI();
        _synctimer = new Timer();
        _syncstatustext = "";
        _syncdots = "";
        _syncstarttime = 0;
        _searchvaluetxt = new b4xfloattextfield();
        _searchbt = new B4XViewWrapper();
        _clearbt = new B4XViewWrapper();
        _inc_portalck = new bctacheckbox();
        _includeportalpanel = new B4XViewWrapper();
        _searchtable = new datatable();
        _exactmatchck = new bctacheckbox();
        _showsitesrb = new bctaradiobutton();
        _showplotsrb = new bctaradiobutton();
        _showvisitsrb = new bctaradiobutton();
        _msglb = new B4XViewWrapper();
        _blockpanel = new B4XViewWrapper();
        _useridlb = new B4XViewWrapper();
        _passwordenterlb = new B4XViewWrapper();
        _passwordcloselb = new B4XViewWrapper();
        _userpasswordtxt = new b4xfloattextfield();
        _passwordpanel = new B4XViewWrapper();
        _searchparams = new Map();
        _passworderrormsglb = new B4XViewWrapper();
        _portalsearchwarninglb = new LabelWrapper();
        _deletebt = new LabelWrapper();
        _functioncolumnindex = 0;
        // Starts true so LoadPage performs its one-time radio restore, and radio events fired by
        // that restore are ignored.
        _on_load = true;
        _keeppasswordck = new bctacheckbox();
        _customcolumnbt = new B4XViewWrapper();
        return "";
    }

    /**
     * Only clears the text field; the table keeps its rows until the next search.
     */
    public String _clearbt_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
        _searchvaluetxt._settext("");
        return "";
    }

    /**
     * Opens the datatable's own column setup; the button that leads here is hidden in
     * DesignerCreateView after the layout loads.
     */
    public String _customcolumnbt_clicked() throws Exception {
        _searchtable._showsetup();
        return "";
    }

    /**
     * Mouse handler that forwards to the Clicked handler, the same pattern the other _mouseclicked
     * methods follow.
     */
    public String _customcolumnbt_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
        _customcolumnbt_clicked();
        return "";
    }

    /** Deletes the sites or plots whose id column holds "site_&lt;id&gt;" or "plot_&lt;id&gt;". */
    public String _delete_rows(List selectedRows) throws Exception {
        // Each selected entry is treated as a map whose "list1" key holds the row's value list;
        // entries without that key are skipped.
        BA.IterableList rows = selectedRows;
        int rowCount = rows.getSize();
        for (int index = 0; index < rowCount; index++) {
            Map row = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) rows.Get(index));
            if (row.ContainsKey("list1")) {
                List data = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) row.Get("list1"));
                // The size check stops rows shorter than the id column from being read; with
                // _functioncolumnindex at 8, a row needs at least nine values.
                if (data != null && data.getSize() > _functioncolumnindex) {
                    String idStr = BA.ObjectToString(data.Get(_functioncolumnindex));
                    if (!idStr.equals("")) {
                        // Splitting "plot_42" on "_" gives ["plot", "42"], so 42 goes to
                        // module1._delete_plot. An online row such as "onlineSite_7" splits to
                        // "onlineSite", matches neither case and is left alone.
                        String[] arr = Regex.Split("_", idStr);
                        if (arr.length > 1) {
                            // The number after the underscore is the local rowid written by
                            // _run_search, not the siteID or plotID value shown in the ID column.
                            int id = module1._convert_integer(arr[1]);
                            // Ids of zero or below are skipped without an error.
                            if (id > 0) {
                                switch (BA.switchObjectToInt(arr[0], "site", "plot")) {
                                    case 0:
                                        module1._delete_site(id, true);
                                        break;
                                    case 1:
                                        module1._delete_plot(id, true);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * The confirm-and-delete flow runs as a resumable sub so the message box can wait for an
     * answer without blocking the UI thread.
     */
    public void _deletebt_clicked() throws Exception {
        new ResumableSub_deleteBT_Clicked(this).resume(ba, null);
    }

    /**
     * Empty target of the "msgbox_result" WaitFor in ResumableSub_deleteBT_Clicked; the chosen
     * button value reaches that sub's resume as result[0].
     */
    public void _msgbox_result(int result) throws Exception {}

    public String _deletebt_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
        _deletebt_clicked();
        return "";
    }

    /**
     * Starts the layout setup as a resumable sub because it sleeps once after loading the layout.
     */
    public void _designercreateview(Object base, LabelWrapper lbl, Map props) throws Exception {
        new ResumableSub_DesignerCreateView(this, base, lbl, props).resume(ba, null);
    }

    /**
     * innerInitialize must run first: it runs _class_globals, which resets _eventname and
     * _eventmodule, so assigning them earlier would lose the values.
     */
    public String _initialize(BA ba, Object eventModule, String eventName) throws Exception {
        innerInitialize(ba);
        _eventname = eventName;
        _eventmodule = eventModule;
        return "";
    }

    /**
     * Shows the page; on the first load the resumable sub yields once before reading the saved
     * settings.
     */
    public void _loadpage() throws Exception {
        new ResumableSub_LoadPage(this).resume(ba, null);
    }

    /**
     * Cancels the password prompt, clears the typed values and hides both overlays; "Search
     * cancelled." remains only when no search follows, as when the close label is clicked.
     */
    public String _password_close() throws Exception {
        _useridlb.setText("");
        _userpasswordtxt._settext("");
        _blockpanel.setVisible(false);
        _passwordpanel.setVisible(false);
        _msglb.setText("Search cancelled.");
        return "";
    }

    public String _passwordcloselb_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
        _password_close();
        return "";
    }

    /**
     * Stores the typed password in main._password and clears main._password_correct, so the new
     * password is not treated as confirmed. An empty password leaves the panel open and sends
     * nothing.
     */
    public String _submitpassword() throws Exception {
        main._password = _userpasswordtxt._gettext();
        main._password_correct = false;
        // Passes the keep-password checkbox to module1 after main._password has already been
        // updated.
        module1._save_password_setting(_keeppasswordck);
        if (!_userpasswordtxt._gettext().equals("")) {
            // _password_close sets "Search cancelled.", which _portal_search overwrites straight
            // away with the contacting-server status.
            _password_close();
            _portal_search();
        }
        return "";
    }

    public String _passwordenterlb_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
        _submitpassword();
        return "";
    }

    /** Sends the search parameters to the server and starts the timer that waits for the reply. */
    public String _portal_search() throws Exception {
        _syncstatustext = "Status: Contacting server";
        _msglb.setText(_syncstatustext);
        // Cleared on every send. Nothing in this class sets it back to true, so _run_portal_search
        // prompts again unless other code marks the password correct.
        main._password_correct = false;
        _syncstarttime = (int) DateTime.getNow();
        // One-second interval under the event name "Timer1", so _timer1_tick polls for the reply.
        _synctimer.Initialize(ba, "Timer1", 1000L);
        _synctimer.setEnabled(true);
        _msglb.setText(_syncstatustext);
        // Resets the shared reply map to an uninitialized wrapper before sending, so _timer1_tick
        // cannot mistake an older reply for the answer to this request.
        module1._sync_rtn_map = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) Common.Null);
        JSONParser.JSONGenerator jsn = new JSONParser.JSONGenerator();
        jsn.Initialize(_searchparams);
        module1._sync_cur_status = 1;
        // Sent with the type "search"; the body is the JSON text of _searchparams, with keys such
        // as "txt", "exactMatch" and "max_sites".
        b4xpages._mainpage()._sendpayload("search", jsn.ToString());
        return "";
    }

    /**
     * msg goes into the password panel's error label: _run_search passes "" for a fresh request
     * and the server's "text" when a reply has msgType 2.
     */
    public String _run_portal_search(String msg) throws Exception {
        // Sends straight away only when a password exists and is flagged correct; an empty or
        // unconfirmed password falls through to the prompt.
        if (!main._password.equals("")) {
            if (main._password_correct) {
                _portal_search();
                return "";
            }
        }
        // Shows the user's full name, built in SQL from firstName, a space and surname.
        _useridlb.setText(main._sql.ExecQuerySingleResult("SELECT firstName || ' ' || surname FROM users WHERE userID = "
                + Common.SmartStringFormatter("", main._userid)));
        // Called before the text field is filled from main._password, so any value module1 loads
        // there shows up in the field.
        module1._get_saved_password(_keeppasswordck);
        _userpasswordtxt._settext(main._password);
        _passworderrormsglb.setText(msg);
        // The block panel comes to the front before the password panel, which leaves the password
        // panel on top of the overlay.
        _blockpanel.setVisible(true);
        _blockpanel.BringToFront();
        _passwordpanel.setVisible(true);
        _passwordpanel.BringToFront();
        _msglb.setText("Portal password required.");
        return "";
    }

    /**
     * Chooses among four sources: a server reply (portal ticked and msg initialized), a new portal
     * request (portal ticked, no msg), a local text search, or a default local listing. The two
     * portal paths that prompt or send return early; every path that reaches the end hands
     * _table_data to the datatable.
     */
    public String _run_search(Map msg) throws Exception {
        // The table is about to be rebuilt, so the delete button stays hidden until a row is
        // selected again.
        _deletebt.setVisible(false);
        boolean _inc_portal = _inc_portalck._is_checked();
        boolean _exactmatch = _exactmatchck._is_checked();
        // 1 = sites, 2 = plots, 3 = visits
        int _inc_plots = 1;
        if (_showplotsrb._is_checked()) {
            _inc_plots = 2;
        } else if (_showvisitsrb._is_checked()) {
            _inc_plots = 3;
        }
        String _searchtxt = _searchvaluetxt._gettext();
        List _table_data = new List();
        _table_data.Initialize();
        // Every caller in this class except _timer1_tick passes a null wrapper, so only a real
        // server reply takes this branch.
        if (_inc_portal && msg != null && msg.IsInitialized()) {
            // A msgType of 2 opens the password prompt with the reply's "text" as the error
            // message and returns before the table is touched.
            if (module1._convert_integer(BA.ObjectToString(msg.Get("msgType"))) == 2) {
                _run_portal_search(BA.ObjectToString(msg.Get("text")));
                return "";
            }
            BA.IterableList plots = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                    (java.util.List) msg.Get("plots"));
            BA.IterableList sites = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                    (java.util.List) msg.Get("sites"));
            boolean is_data = false;
            // Each server site becomes nine strings: siteID, "-1", reference, building number,
            // date, "Site", siteID, "On-line" and "onlineSite_<siteID>"; that last value is what
            // the function icon passes to navigation.
            int siteCount = sites.getSize();
            for (int index = 0; index < siteCount; index++) {
                Map sitemap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) sites.Get(index));
                List data = new List();
                int tmpID = module1._convert_integer(BA.ObjectToString(sitemap.Get("siteID")));
                data.Initialize2(Common.ArrayToList(new String[]{BA.NumberToString(tmpID), "-1",
                        BA.ObjectToString(sitemap.Get("siteReference")),
                        BA.ObjectToString(sitemap.Get("plotBuildingNo")), BA.ObjectToString(sitemap.Get("date")),
                        "Site", BA.NumberToString(tmpID), "On-line", "onlineSite_" + BA.NumberToString(tmpID)}));
                _table_data.Add(data.getObject());
                is_data = true;
            }
            // Plots are listed only when the reply had no sites, so a reply with 3 sites and 5
            // plots shows 3 rows.
            if (!is_data) {
                int plotCount = plots.getSize();
                for (int index = 0; index < plotCount; index++) {
                    Map plotmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) plots.Get(index));
                    List data = new List();
                    int tmpID = module1._convert_integer(BA.ObjectToString(plotmap.Get("plotID")));
                    data.Initialize2(Common.ArrayToList(new String[]{BA.NumberToString(tmpID), "-1",
                            BA.ObjectToString(plotmap.Get("siteReference")),
                            BA.ObjectToString(plotmap.Get("plotBuildingNo")), BA.ObjectToString(plotmap.Get("date")),
                            "Plot", BA.NumberToString(tmpID), "On-line", "onlinePlot_" + BA.NumberToString(tmpID)}));
                    _table_data.Add(data.getObject());
                }
            }
        } else if (_inc_portal) {
            // Reinitialize drops keys from the previous request. inc_sites and inc_plots come from
            // the radio choice, so visits (3) sends both as false; each limit is 100.
            _searchparams.Initialize();
            _searchparams.Put("txt", _searchtxt);
            _searchparams.Put("exactMatch", _exactmatch);
            _searchparams.Put("inc_sites", _inc_plots == 1);
            _searchparams.Put("max_plots", 100);
            _searchparams.Put("inc_plots", _inc_plots == 2);
            _searchparams.Put("max_sites", 100);
            // Passing "" means the password panel shows no error text if it opens.
            _run_portal_search("");
            return "";
        }
        SQL.ResultSetWrapper _rs = main._sql.ExecQuery("SELECT * FROM grids WHERE gridID = "
                + Common.SmartStringFormatter("", _inc_plots) + " AND userID = "
                + Common.SmartStringFormatter("", main._userid) + ";");
        while (_rs.NextRow()) {}
        _rs.Close();
        List _txtcols = new List();
        // Eight column titles, eight widths and eight centering flags; the widths add up to 100
        // (5+27+27+10+7+8+8+8).
        _txtcols.Initialize2(Common.ArrayToList(new String[]{"Select", "Project Name", "Plot Name", "Date", "Type", "ID",
                "Location", "Open"}));
        List _txtwidths = new List();
        _txtwidths.Initialize2(Common.ArrayToList(new int[]{5, 27, 27, 10, 7, 8, 8, 8}));
        List _iscentered = new List();
        _iscentered.Initialize2(Common.ArrayToList(new int[]{1, 0, 1, 1, 1, 1, 1, 1}));
        List _funconfig = new List();
        _funconfig.Initialize();
        _searchtable._iconfont = B4XViewWrapper.XUI.CreateFontAwesome(18.0F);
        _searchtable._headerfont = B4XViewWrapper.XUI.CreateDefaultFont(20.0F);
        _searchtable._cellfont = B4XViewWrapper.XUI.CreateDefaultFont(20.0F);
        _searchtable._iconfont = B4XViewWrapper.XUI.CreateFontAwesome(25.0F);
        // Row value 8 is the "site_<rowid>"-style string; both the function config below and
        // _delete_rows read that position.
        _functioncolumnindex = 8;
        Map _config = new Map();
        _config.Initialize();
        // A single function-column entry whose "Navigate" event carries the row's value at
        // idColumnIndex to _searchtable_functioniconnavigate, drawn in the "fa" icon font.
        _config.Put("event", "Navigate");
        _config.Put("fontType", "fa");
        _config.Put("text", 61540);
        _config.Put("idColumnIndex", _functioncolumnindex);
        _funconfig.Add(_config.getObject());
        // Local text search; the text is escaped by module1 before it goes into the LIKE patterns.
        if (!_searchtxt.equals("")) {
            String escapedTxt = module1._escape_sql(_searchtxt);
            String _sstr = "%";
            // "%" on both sides gives a contains match, so "Oak" finds "Old Oak Farm"; with exact
            // match ticked the wildcards are dropped and the whole field must match.
            if (_exactmatch) {
                _sstr = "";
            }
            // The trimmed text is also converted to a number and compared to S.siteID, so "15"
            // finds site 15 as well as text that matches 15; the company's unassignedSiteID is
            // excluded.
            if (_inc_plots == 1) {
                String _str = "\n\t\t\tSELECT S.rowid, S.site_reference, '-' 'buildingDesc', strftime('"
                        + Common.SmartStringFormatter("", module1._get_sql_date_format_str())
                        + "',S.created_onDT) 'date', S.siteID \n\t\t\tFROM sites S\n\tleft join codes C1 on C1.ID = S.countryID\n\tleft join codes C2 on C2.ID = S.countyID \n\tWHERE S.companyID = "
                        + Common.SmartStringFormatter("", main._companyid) + " AND S.userID = "
                        + Common.SmartStringFormatter("", main._userid)
                        + " AND IFNULL(S.siteID,0) <> (SELECT IFNULL(unassignedSiteID,-1) FROM company WHERE companyID = "
                        + Common.SmartStringFormatter("", main._companyid) + ") \n\tAND (\n\tS.siteID = "
                        + Common.SmartStringFormatter("", module1._convert_integer(_searchtxt.trim()))
                        + "\n\tOr S.customerName like '" + Common.SmartStringFormatter("", _sstr)
                        + Common.SmartStringFormatter("", escapedTxt) + Common.SmartStringFormatter("", _sstr)
                        + "'\n\tOr S.site_contact like '" + Common.SmartStringFormatter("", _sstr)
                        + Common.SmartStringFormatter("", escapedTxt) + Common.SmartStringFormatter("", _sstr)
                        + "'\n\tOr S.site_reference like '" + Common.SmartStringFormatter("", _sstr)
                        + Common.SmartStringFormatter("", escapedTxt) + Common.SmartStringFormatter("", _sstr)
                        + "'\n\tOr S.address_line1 like '" + Common.SmartStringFormatter("", _sstr)
                        + Common.SmartStringFormatter("", escapedTxt) + Common.SmartStringFormatter("", _sstr)
                        + "'\n\tOr S.address_line2 like '" + Common.SmartStringFormatter("", _sstr)
                        + Common.SmartStringFormatter("", escapedTxt) + Common.SmartStringFormatter("", _sstr)
                        + "'\n\tOr S.address_line3 like '" + Common.SmartStringFormatter("", _sstr)
                        + Common.SmartStringFormatter("", escapedTxt) + Common.SmartStringFormatter("", _sstr)
                        + "'\n\tOr S.city like '" + Common.SmartStringFormatter("", _sstr)
                        + Common.SmartStringFormatter("", escapedTxt) + Common.SmartStringFormatter("", _sstr)
                        + "'\n\tOr S.postcode like '" + Common.SmartStringFormatter("", _sstr)
                        + Common.SmartStringFormatter("", escapedTxt) + Common.SmartStringFormatter("", _sstr)
                        + "'\n\tOr C1.codeStr like '" + Common.SmartStringFormatter("", _sstr)
                        + Common.SmartStringFormatter("", escapedTxt) + Common.SmartStringFormatter("", _sstr)
                        + "'\n\tOr C2.codeStr like '" + Common.SmartStringFormatter("", _sstr)
                        + Common.SmartStringFormatter("", escapedTxt) + Common.SmartStringFormatter("", _sstr)
                        + "'\n\t)";
                SQL.ResultSetWrapper siteRs = main._sql.ExecQuery(_str);
                while (siteRs.NextRow()) {
                    List r = new List();
                    r.Initialize2(Common.ArrayToList(new String[]{BA.NumberToString(siteRs.GetInt("rowid")), "0",
                            siteRs.GetString("site_reference"), siteRs.GetString("buildingDesc"),
                            siteRs.GetString("date"), "Site", BA.NumberToString(siteRs.GetInt("siteID")), "Device",
                            "site_" + BA.NumberToString(siteRs.GetInt("rowid"))}));
                    _table_data.Add(r.getObject());
                }
                siteRs.Close();
            }
            // Plots join their site by site rowid and require both site and plot to belong to the
            // user; unlike the site query, this one does not exclude the unassigned site.
            if (_inc_plots == 2) {
                String _str = "SELECT P.rowid, S.site_reference, P.buildingDesc, strftime('"
                        + Common.SmartStringFormatter("", module1._get_sql_date_format_str())
                        + "',P.created_onDT) 'date', P.plotID FROM plots P\n\t\t\tleft join sites S on S.rowid = P.siteID\n\t\t\tleft join codes C3 on C3.ID = P.countryID\n\t\t\tleft join codes C4 on C4.ID = P.countyID \n\t\tWHERE S.companyID = "
                        + Common.SmartStringFormatter("", main._companyid) + " AND S.userID = "
                        + Common.SmartStringFormatter("", main._userid) + " AND P.userID = "
                        + Common.SmartStringFormatter("", main._userid) + " AND (\n\t\tP.plotID = "
                        + Common.SmartStringFormatter("", module1._convert_integer(_searchtxt.trim()))
                        + "\n\t\tOr P.buildingDesc like '" + Common.SmartStringFormatter("", _sstr)
                        + Common.SmartStringFormatter("", escapedTxt) + Common.SmartStringFormatter("", _sstr)
                        + "'\n\t\tOr P.address_line1 like '" + Common.SmartStringFormatter("", _sstr)
                        + Common.SmartStringFormatter("", escapedTxt) + Common.SmartStringFormatter("", _sstr)
                        + "'\n\t\tOr P.address_line2 like '" + Common.SmartStringFormatter("", _sstr)
                        + Common.SmartStringFormatter("", escapedTxt) + Common.SmartStringFormatter("", _sstr)
                        + "'\n\t\tOr P.address_line3 like '" + Common.SmartStringFormatter("", _sstr)
                        + Common.SmartStringFormatter("", escapedTxt) + Common.SmartStringFormatter("", _sstr)
                        + "'\n\t\tOr P.city like '" + Common.SmartStringFormatter("", _sstr)
                        + Common.SmartStringFormatter("", escapedTxt) + Common.SmartStringFormatter("", _sstr)
                        + "'\n\t\tOr P.postcode like '" + Common.SmartStringFormatter("", _sstr)
                        + Common.SmartStringFormatter("", escapedTxt) + Common.SmartStringFormatter("", _sstr)
                        + "'\n\t\tOr C3.codeStr like '" + Common.SmartStringFormatter("", _sstr)
                        + Common.SmartStringFormatter("", escapedTxt) + Common.SmartStringFormatter("", _sstr)
                        + "'\n\t\tOr C4.codeStr like '" + Common.SmartStringFormatter("", _sstr)
                        + Common.SmartStringFormatter("", escapedTxt) + Common.SmartStringFormatter("", _sstr)
                        + "'\n\t\t)";
                SQL.ResultSetWrapper plotRs = main._sql.ExecQuery(_str);
                while (plotRs.NextRow()) {
                    List r = new List();
                    r.Initialize2(Common.ArrayToList(new String[]{BA.NumberToString(plotRs.GetInt("rowid")), "0",
                            plotRs.GetString("site_reference"), plotRs.GetString("buildingDesc"),
                            plotRs.GetString("date"), "Plot", BA.NumberToString(plotRs.GetInt("plotID")), "Device",
                            "plot_" + BA.NumberToString(plotRs.GetInt("rowid"))}));
                    _table_data.Add(r.getObject());
                }
                plotRs.Close();
            }
            // Count message: one row gives "Found 1 match.", zero or several give "matches.".
            // Visits (3) run neither query, so they report "Found 0 matches.".
            String matchWord;
            if (_table_data.getSize() == 1) {
                matchWord = "match.";
            } else {
                matchWord = "matches.";
            }
            _msglb.setText("Found " + Common.SmartStringFormatter("", _table_data.getSize()) + " "
                    + Common.SmartStringFormatter("", matchWord));
        } else {
            // Consumed once. Clearing main._pagestatus means only the first search after a download sync
            // shows the downloaded records. Later searches fall back to the other branches.
            if (main._pagestatus.equals("searchDownloadReturned")) {
                main._pagestatus = "";
                List downloadIds = new List();
                downloadIds.Initialize();
                SQL.ResultSetWrapper downloadRs;
                try {
                    // IDType is 1 for sites and 2 for both plots and visits; only rows already
                    // downloaded and flagged autoload are taken, oldest rowid first.
                    downloadRs = main._sql.ExecQuery("SELECT * FROM toDownload WHERE downloadedOn > 0 and autoload = 1 AND IDType = "
                            + Common.SmartStringFormatter("", _inc_plots == 1 ? Integer.valueOf(1) : Integer.valueOf(2))
                            + " order by rowid ASC;");
                    while (downloadRs.NextRow()) {
                        downloadIds.Add(downloadRs.GetInt("ID"));
                    }
                    downloadRs.Close();
                } catch (Exception e) {
                    ba.setLastException(e);
                    module1._record_error("searchView", "run_search(): " + Common.LastException(ba).getMessage());
                    return "";
                }
                downloadRs.Close();
                String downloadIn = "";
                // With no ids, downloadIn stays empty and the query lists all of the user's sites
                // or plots. For ids 12 and 15 the clause is an IN list of both, joined by
                // module1._join_list with ",".
                if (downloadIds.getSize() > 0) {
                    String idColumn = BA.ObjectToString(_inc_plots == 1 ? "S.siteID" : "P.plotID");
                    downloadIn = " AND " + idColumn + " IN (" + module1._join_list(downloadIds, ",") + ") ";
                }
                String query;
                // Sites for 1; plots for 2 and also for 3 in this branch.
                if (_inc_plots == 1) {
                    query = "SELECT S.rowid, S.site_reference, '-' 'buildingDesc', strftime('"
                            + Common.SmartStringFormatter("", module1._get_sql_date_format_str())
                            + "',S.created_onDT) 'date', S.siteID FROM sites S\n\t\tWHERE S.companyID = "
                            + Common.SmartStringFormatter("", main._companyid) + " AND S.userID = "
                            + Common.SmartStringFormatter("", main._userid) + " "
                            + Common.SmartStringFormatter("", downloadIn);
                } else {
                    query = "SELECT P.rowid, S.site_reference, P.buildingDesc, strftime('"
                            + Common.SmartStringFormatter("", module1._get_sql_date_format_str())
                            + "',P.created_onDT) 'date', P.plotID FROM plots P\n\t\t\tleft join sites S on S.rowid = P.siteID\n\t\tWHERE S.companyID = "
                            + Common.SmartStringFormatter("", main._companyid) + " AND S.userID = "
                            + Common.SmartStringFormatter("", main._userid) + " AND P.userID = "
                            + Common.SmartStringFormatter("", main._userid) + " "
                            + Common.SmartStringFormatter("", downloadIn);
                }
                SQL.ResultSetWrapper resultRs = main._sql.ExecQuery(query);
                while (resultRs.NextRow()) {
                    List r = new List();
                    if (_inc_plots == 1) {
                        r.Initialize2(Common.ArrayToList(new String[]{BA.NumberToString(resultRs.GetInt("rowid")),
                                "0", resultRs.GetString("site_reference"), resultRs.GetString("buildingDesc"),
                                resultRs.GetString("date"), "Site", BA.NumberToString(resultRs.GetInt("siteID")),
                                "Device", "site_" + BA.NumberToString(resultRs.GetInt("rowid"))}));
                    } else {
                        r.Initialize2(Common.ArrayToList(new String[]{BA.NumberToString(resultRs.GetInt("rowid")),
                                "0", resultRs.GetString("site_reference"), resultRs.GetString("buildingDesc"),
                                resultRs.GetString("date"), "Plot", BA.NumberToString(resultRs.GetInt("plotID")),
                                "Device", "plot_" + BA.NumberToString(resultRs.GetInt("rowid"))}));
                    }
                    _table_data.Add(r.getObject());
                }
                resultRs.Close();
                _msglb.setText("Showing server download results.");
                module1._clear_todownload_table();
            } else if (_inc_plots == 2) {
                String _str = "SELECT P.rowid, S.site_reference, P.buildingDesc, strftime('"
                        + Common.SmartStringFormatter("", module1._get_sql_date_format_str())
                        + "',P.created_onDT) 'date', P.plotID FROM plots P\n\t\t\tleft join sites S on S.rowid = P.siteID\n\t\tWHERE S.companyID = "
                        + Common.SmartStringFormatter("", main._companyid) + " AND S.userID = "
                        + Common.SmartStringFormatter("", main._userid) + " AND P.userID = "
                        + Common.SmartStringFormatter("", main._userid)
                        + "\n\t\tORDER BY P.rowid DESC\n\t\tLIMIT 20";
                SQL.ResultSetWrapper plotRs = main._sql.ExecQuery(_str);
                while (plotRs.NextRow()) {
                    List r = new List();
                    r.Initialize2(Common.ArrayToList(new String[]{BA.NumberToString(plotRs.GetInt("rowid")), "0",
                            plotRs.GetString("site_reference"), plotRs.GetString("buildingDesc"),
                            plotRs.GetString("date"), "Plot", BA.NumberToString(plotRs.GetInt("plotID")), "Device",
                            "plot_" + BA.NumberToString(plotRs.GetInt("rowid"))}));
                    _table_data.Add(r.getObject());
                }
                plotRs.Close();
                _msglb.setText("Showing last 20 plots.");
            } else {
                String _str = "\n\t\t\tSELECT S.rowid, S.site_reference, '-' 'buildingDesc', strftime('"
                        + Common.SmartStringFormatter("", module1._get_sql_date_format_str())
                        + "',S.created_onDT) 'date', S.siteID \n\t\t\tFROM sites S\n\t\tWHERE S.companyID = "
                        + Common.SmartStringFormatter("", main._companyid) + " AND S.userID = "
                        + Common.SmartStringFormatter("", main._userid)
                        + " AND IFNULL(S.siteID,0) <> (SELECT IFNULL(unassignedSiteID,-1) FROM company WHERE companyID = "
                        + Common.SmartStringFormatter("", main._companyid)
                        + ")\n\t\tORDER BY S.rowid DESC\n\t\tLIMIT 20";
                SQL.ResultSetWrapper siteRs = main._sql.ExecQuery(_str);
                while (siteRs.NextRow()) {
                    List r = new List();
                    r.Initialize2(Common.ArrayToList(new String[]{BA.NumberToString(siteRs.GetInt("rowid")), "0",
                            siteRs.GetString("site_reference"), siteRs.GetString("buildingDesc"),
                            siteRs.GetString("date"), "Site", BA.NumberToString(siteRs.GetInt("siteID")), "Device",
                            "site_" + BA.NumberToString(siteRs.GetInt("rowid"))}));
                    _table_data.Add(r.getObject());
                }
                siteRs.Close();
                _msglb.setText("Showing last 20 sites.");
            }
        }
        // The rows come from _table_data, so the result-set argument is a null wrapper; _inc_plots
        // (1 to 3) is passed first.
        _searchtable._loadpage(_inc_plots,
                (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), (ResultSet) Common.Null),
                _table_data, _txtcols, _txtwidths, _iscentered, _funconfig);
        return "";
    }

    /**
     * A null map makes _run_search treat this as a new search rather than a server reply.
     */
    public String _searchbt_clicked() throws Exception {
        _run_search((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) Common.Null));
        return "";
    }

    public String _searchbt_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
        _searchbt_clicked();
        return "";
    }

    /**
     * Checks the datatable's selected ids rather than the results map; zero selected hides the
     * delete button.
     */
    public String _searchtable_checkchanged(Map results) throws Exception {
        if (_searchtable._get_selected_ids().getSize() > 0) {
            _deletebt.setVisible(true);
        } else {
            _deletebt.setVisible(false);
        }
        return "";
    }

    /**
     * Started as a resumable sub because online rows wait on a dialog before finishing.
     */
    public void _searchtable_functioniconnavigate(String idStr) throws Exception {
        new ResumableSub_searchTable_FunctionIconNavigate(this, idStr).resume(ba, null);
    }

    /**
     * Empty target of the "complete" WaitFor in the navigation sub; the dialog's button value
     * reaches its resume as result[0].
     */
    public void _complete(int result) throws Exception {}

    public String _searchvaluetxt_enterpressed() throws Exception {
        _run_search((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) Common.Null));
        return "";
    }

    /**
     * Codes stored in users.searchShow: 0 sites, 1 plots, 2 visits, the same values the switch in
     * LoadPage reads.
     */
    public String _showrb_radiobuttonchanged() throws Exception {
        // Skipped while _on_load is true, so LoadPage's restore of the saved choice neither writes
        // it back nor triggers extra searches.
        if (!_on_load) {
            int searchShow = 0;
            if (_showplotsrb._is_checked()) {
                searchShow = 1;
            } else if (_showvisitsrb._is_checked()) {
                searchShow = 2;
            }
            try {
                main._sql.ExecNonQuery("UPDATE users SET searchShow = " + Common.SmartStringFormatter("", searchShow)
                        + " WHERE userID = " + Common.SmartStringFormatter("", main._userid));
            } catch (Exception e) {
                ba.setLastException(e);
                module1._record_error("searchView",
                        "showRB_RadiobuttonChanged(): " + Common.LastException(ba).getMessage());
            }
            // With the portal box ticked, changing the radio does not contact the server; the new
            // choice applies on the next search.
            if (!_inc_portalck._is_checked()) {
                _run_search((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) Common.Null));
            }
        }
        return "";
    }

    /**
     * _run_search later looks for "searchDownloadReturned" in main._pagestatus to list the downloaded
     * records. main._tabset -1 here differs from the 0 set before plot navigation.
     */
    public String _start_download_sync() throws Exception {
        main._pagestatus = "searchDownload";
        main._tabset = -1;
        // Opens the "Sync" middle page through the main page; the status values above are set
        // first so they are in place when it loads.
        b4xpages._mainpage()._load_middle_page("Sync");
        return "";
    }

    /** Animates the status text and runs the search once the server reply has arrived. */
    public String _timer1_tick() throws Exception {
        // Shown dots trail the append by one step, so successive ticks show "", ".", "..", "..."
        // and then "...." resets to "".
        _msglb.setText(_syncstatustext + _syncdots);
        _syncdots = _syncdots + ".";
        if (_syncdots.length() > 3) {
            _syncdots = "";
        }
        // Becomes initialized once a reply is stored in module1._sync_rtn_map; until then the
        // timer keeps ticking and animating.
        if (module1._sync_rtn_map.IsInitialized()) {
            // The timer stops before _run_search, which may send a new portal request that
            // re-enables it; the map is reset afterwards so the same reply is not handled twice.
            _synctimer.setEnabled(false);
            _run_search(module1._sync_rtn_map);
            module1._sync_rtn_map = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) Common.Null);
        }
        return "";
    }

    /**
     * Pressing Enter in the password field submits just as the enter label does.
     */
    public String _userpasswordtxt_enterpressed() throws Exception {
        _submitpassword();
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Records the sender and reports every sub name as not found by this class.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * Delete confirmation as a state machine: resume loops on state, a WaitFor saves state 17 and
     * returns, and the framework calls resume again with the button value.
     */
    public static class ResumableSub_deleteBT_Clicked extends BA.ResumableSub {
        searchview parent;
        /**
         * Ids read once from the datatable before the question, so the count in the prompt matches
         * what is passed to _delete_rows.
         */
        List _selectedids = null;
        String _extra = "";
        Object _asyncresult = null;
        int _result = 0;

        public ResumableSub_deleteBT_Clicked(searchview parent) {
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
                        _selectedids = new List();
                        _selectedids = this.parent._searchtable._get_selected_ids();
                        continue;
                    case 1:
                        state = 16;
                        // No selection goes to 15, which shows a notice and ends.
                        if (_selectedids.getSize() > 0) {
                            state = 3;
                            continue;
                        }
                        state = 15;
                        continue;
                    case 3:
                        state = 4;
                        // One row gives "this row"; three rows give "these 3 rows".
                        _extra = "this row";
                        continue;
                    case 4:
                        state = 7;
                        if (_selectedids.getSize() > 1) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        _extra = "these " + BA.NumberToString(_selectedids.getSize()) + " rows";
                        continue;
                    case 7:
                        {
                            state = 8;
                            String question = "Are you sure you wish to delete " + Common.SmartStringFormatter("", _extra)
                                    + "?";
                            // Yes is the positive button and No the negative one, with empty
                            // cancel text; for three rows the question reads "Are you sure you
                            // wish to delete these 3 rows?".
                            _asyncresult = B4XViewWrapper.XUI.Msgbox2Async(ba, question, "Delete?", "Yes", "", "No",
                                    (Image) Common.Null);
                            Common.WaitFor("msgbox_result", ba, this, _asyncresult);
                            // Resume restarts at 17, which copies result[0] into _result and moves
                            // on to 8.
                            state = 17;
                            return;
                        }
                    case 8:
                        // -1 = positive, -3 = cancel
                        state = 13;
                        // Any value other than -1 and -3, such as the one for No, ends via 13
                        // without deleting.
                        if (_result == -1) {
                            state = 10;
                            continue;
                        }
                        if (_result == -3) {
                            state = 12;
                        }
                        continue;
                    case 10:
                        state = 13;
                        // Deletes, then reruns the search with a null map so the list reflects the
                        // deletion under the current filters; with the portal box ticked this
                        // becomes a portal request.
                        this.parent._delete_rows(_selectedids);
                        this.parent._run_search((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) Common.Null));
                        continue;
                    case 12:
                        state = 13;
                        return;
                    case 13:
                        state = 16;
                        continue;
                    case 15:
                        state = 16;
                        // The notice is not awaited, so the sub finishes at once.
                        B4XViewWrapper.XUI.MsgboxAsync(ba, "Please select rows you wish to delete.",
                                "No rows selected.");
                        continue;
                    case 16:
                        state = -1;
                        continue;
                    case 17:
                        state = 8;
                        // Unboxes the button value handed back by the WaitFor.
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Runs when the layout is created. It stores the base view, resets the download queue's
     * autoload flag (except on the return from a download sync) and loads "middleSearch". A failed
     * reset is logged as "(1)" and the layout still loads.
     */
    public static class ResumableSub_DesignerCreateView extends BA.ResumableSub {
        searchview parent;
        Object _base;
        LabelWrapper _lbl;
        Map _props;

        public ResumableSub_DesignerCreateView(searchview parent, Object base, LabelWrapper lbl, Map props) {
            this.parent = parent;
            _base = base;
            _lbl = lbl;
            _props = props;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                state = 12;
                                // catchState names the handler state for an exception: 11 for the
                                // outer block, 8 while autoload is being reset.
                                catchState = 11;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 11;
                                // The base view is wrapped as the root view before the layout is
                                // loaded into it.
                                parent._rootview = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        _base);
                                continue;
                            case 4:
                                state = 9;
                                catchState = 8;
                                state = 6;
                                continue;
                            case 6:
                                state = 9;
                                catchState = 8;
                                // Only records queued after this view was created still have
                                // autoload = 1. Those are the ones _run_search's download branch
                                // lists, so the page that sync reopens for them
                                // ("searchDownloadReturned") keeps them.
                                if (!main._pagestatus.equals("searchDownloadReturned")) {
                                    main._sql.ExecNonQuery("UPDATE toDownload SET autoload = 0;");
                                }
                                continue;
                            case 8:
                                state = 9;
                                catchState = 11;
                                module1._record_error("searchView",
                                        "DesignerCreateView(1): "
                                        + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
                                continue;
                            case 9:
                                state = 12;
                                catchState = 11;
                                // Loads the designer layout into the root view, then Sleep(0)
                                // yields; the sub resumes at 13.
                                parent._rootview.LoadLayout("middleSearch", ba);
                                Common.Sleep(ba, this, 0);
                                state = 13;
                                return;
                            case 11:
                                state = 12;
                                catchState = 0;
                                module1._record_error("searchView",
                                        "DesignerCreateView(2): "
                                        + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
                                continue;
                            case 12:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 13:
                                state = 12;
                                // The visits radio and custom column button are hidden after
                                // loading; a saved searchShow of 2 can still tick the hidden
                                // visits radio in LoadPage.
                                parent._showvisitsrb._mbase.setVisible(false);
                                parent._customcolumnbt.setVisible(false);
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // With catchState 0 the exception propagates; otherwise the loop resumes at
                    // the handler state, with the exception stored for Common.LastException.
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
     * Page-show flow: on the first load it restores the saved radio choice, then hides the portal
     * warning when the user's searchPortalAll is true, runs the first search and focuses the
     * search field.
     */
    public static class ResumableSub_LoadPage extends BA.ResumableSub {
        searchview parent;
        boolean _hide_searchwarninglb = false;

        public ResumableSub_LoadPage(searchview parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                state = 27;
                                catchState = 26;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 26;
                                continue;
                            case 4:
                                state = 15;
                                // Only the first load after _class_globals restores the radio;
                                // later loads skip to 15.
                                if (this.parent._on_load) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                // Yields once; resume comes back at 28 and continues at 7.
                                Common.Sleep(ba, this, 0);
                                state = 28;
                                return;
                            case 7:
                                // restore the user's saved choice of sites, plots or visits
                                state = 14;
                                // A stored 1 leads to state 11 and ticks the plots radio; values
                                // other than 0, 1 or 2 hit default and leave the radios unchanged.
                                switch (BA.switchObjectToInt(module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT searchShow FROM users WHERE userID = "
                                        + Common.SmartStringFormatter("", main._userid))), 0, 1, 2)) {
                                    case 0:
                                        state = 9;
                                        continue;
                                    case 1:
                                        state = 11;
                                        continue;
                                    case 2:
                                        state = 13;
                                        continue;
                                    default:
                                        continue;
                                }
                            case 9:
                                state = 14;
                                module1._check_radiobutton(this.parent._showsitesrb);
                                continue;
                            case 11:
                                state = 14;
                                module1._check_radiobutton(this.parent._showplotsrb);
                                continue;
                            case 13:
                                state = 14;
                                module1._check_radiobutton(this.parent._showvisitsrb);
                                continue;
                            case 14:
                                state = 15;
                                continue;
                            case 15:
                                state = 16;
                                _hide_searchwarninglb = false;
                                continue;
                            case 16:
                                state = 21;
                                catchState = 20;
                                state = 18;
                                continue;
                            case 18:
                                state = 21;
                                catchState = 20;
                                // The label stays visible when the setting is false or the read
                                // fails; a failure here is only logged at state 20.
                                _hide_searchwarninglb = module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT searchPortalAll FROM Users WHERE userID = "
                                        + BA.NumberToString(main._userid)));
                                continue;
                            case 20:
                                state = 21;
                                catchState = 26;
                                Common.LogImpl("59568287", BA.ObjectToString(Common.LastException(ba)), 0);
                                continue;
                            case 21:
                                state = 24;
                                catchState = 26;
                                if (_hide_searchwarninglb) {
                                    state = 23;
                                }
                                continue;
                            case 23:
                                state = 24;
                                this.parent._portalsearchwarninglb.setVisible(false);
                                continue;
                            case 24:
                                state = 27;
                                // Runs with a null map; with the portal box ticked this becomes a
                                // portal request that may open the password prompt.
                                this.parent._run_search((Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                        (java.util.Map) Common.Null));
                                this.parent._searchvaluetxt._requestfocusandshowkeyboard();
                                // Cleared last so radio events fired during the restore and the
                                // first search are ignored.
                                this.parent._on_load = false;
                                continue;
                            case 26:
                                state = 27;
                                catchState = 0;
                                // Any other failure in the flow is recorded with "LoadPage()" and
                                // the sub ends.
                                module1._record_error("searchView",
                                        "LoadPage(): "
                                        + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
                                continue;
                            case 27:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 28:
                                state = 7;
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    public static class ResumableSub_searchTable_FunctionIconNavigate extends BA.ResumableSub {
        searchview parent;
        String _idstr;
        /**
         * Set only on the local site and plot paths; at 47 it decides between opening the Plot
         * page and showing the error box.
         */
        boolean _navigate = false;
        List _arr = null;
        String _typename = "";
        int _id = 0;
        int _siteid = 0;
        int _plotid = 0;
        int _idtype = 0;
        b4xdialog _dialog = null;
        int _result = 0;

        public ResumableSub_searchTable_FunctionIconNavigate(searchview parent, String idStr) {
            this.parent = parent;
            _idstr = idStr;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                _navigate = false;
                                continue;
                            case 1:
                                state = 47;
                                // An empty id string skips straight to 47 and shows the failure
                                // message.
                                if (!_idstr.equals("")) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                _arr = new List();
                                // "plot_42" splits into ["plot", "42"]; a string with no "_" gives
                                // one item and fails the size check at 4.
                                _arr = Common.ArrayToList(Regex.Split("_", _idstr));
                                continue;
                            case 4:
                                state = 46;
                                if (_arr.getSize() > 1) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                _typename = BA.ObjectToString(_arr.Get(0));
                                _id = module1._convert_integer(BA.ObjectToString(_arr.Get(1)));
                                continue;
                            case 7:
                                state = 45;
                                // An empty type or an id of zero or below fails here, so "site_0"
                                // ends with the error box.
                                if (!_typename.equals("") && _id > 0) {
                                    state = 9;
                                }
                                continue;
                            case 9:
                                state = 10;
                                continue;
                            case 10:
                                state = 44;
                                if (_typename.equals("site")) {
                                    state = 12;
                                    continue;
                                }
                                if (_typename.equals("plot")) {
                                    state = 23;
                                    continue;
                                }
                                // Types other than the four known ones fall through 44 to 47 with
                                // _navigate false and get the error box.
                                if (!_typename.equals("onlinePlot") && !_typename.equals("onlineSite")) {
                                    continue;
                                }
                                state = 29;
                                continue;
                            case 12:
                                state = 13;
                                // For local sites the id is the site rowid; plots link to sites by
                                // that rowid (as the search joins show), so the query below can
                                // use it directly.
                                _siteid = _id;
                                _plotid = 0;
                                continue;
                            case 13:
                                state = 18;
                                catchState = 17;
                                state = 15;
                                continue;
                            case 15:
                                state = 18;
                                catchState = 17;
                                // Picks one plot of the site marked current; if the query throws,
                                // the error is logged and _plotid keeps the 0 set above.
                                _plotid = module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT rowid FROM plots WHERE siteID = "
                                        + Common.SmartStringFormatter("", _siteid) + " AND current = 1 LIMIT 1"));
                                continue;
                            case 17:
                                state = 18;
                                catchState = 0;
                                module1._record_error("searchView",
                                        "searchTable_FunctionIconNavigate(): "
                                        + Common.SmartStringFormatter("", Common.LastException(ba).getMessage())
                                        + ".");
                                continue;
                            case 18:
                                state = 21;
                                catchState = 0;
                                // _siteid equals _id here, which was already checked to be above
                                // zero.
                                if (_siteid > 0) {
                                    state = 20;
                                }
                                continue;
                            case 20:
                                state = 21;
                                main._site_id = _siteid;
                                module1._preparenavigation();
                                main._plot_id = _plotid;
                                _navigate = true;
                                continue;
                            case 21:
                                state = 44;
                                continue;
                            case 23:
                                state = 24;
                                // Looks up the parent site of plot rowid _id; when that siteID is
                                // not above zero, the flow ends in the error box.
                                _siteid = module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT siteID FROM plots WHERE rowid = "
                                        + BA.NumberToString(_id)));
                                continue;
                            case 24:
                                state = 27;
                                if (_siteid > 0) {
                                    state = 26;
                                }
                                continue;
                            case 26:
                                state = 27;
                                main._site_id = _siteid;
                                module1._preparenavigation();
                                main._plot_id = _id;
                                _navigate = true;
                                continue;
                            case 27:
                                state = 44;
                                continue;
                            case 29:
                                state = 30;
                                continue;
                            case 30:
                                state = 39;
                                if (_id > 0) {
                                    state = 32;
                                }
                                continue;
                            case 32:
                                state = 33;
                                // onlineSite gives 1 and onlinePlot gives 2, the same IDType codes
                                // that _run_search's download branch filters by.
                                _idtype = (int) BA.ObjectToNumber(_typename.equals("onlineSite") ? Integer.valueOf(1)
                                        : Integer.valueOf(2));
                                continue;
                            case 33:
                                state = 38;
                                catchState = 37;
                                state = 35;
                                continue;
                            case 35:
                                // queue the online record for download on the next sync
                                state = 38;
                                catchState = 37;
                                // New entries have downloadedOn 0 and autoload 1; a failed insert
                                // is logged and the dialog below still shows.
                                main._sql.ExecNonQuery("INSERT INTO toDownload (userID, IDType, ID, downloadedOn, autoload) VALUES ("
                                        + Common.SmartStringFormatter("", main._userid) + ", "
                                        + Common.SmartStringFormatter("", _idtype) + ", "
                                        + Common.SmartStringFormatter("", _id) + ", 0, 1);");
                                continue;
                            case 37:
                                state = 38;
                                catchState = 0;
                                module1._record_error("searchView",
                                        "searchTable_FunctionIconNavigate(): "
                                        + Common.LastException(ba).getMessage());
                                continue;
                            case 38:
                                state = 39;
                                catchState = 0;
                                continue;
                            case 39:
                                state = 40;
                                // The dialog sits on the root view; "onlinePlot_9" produces "This
                                // plot has been added to a list to be downloaded...".
                                _dialog = new b4xdialog();
                                _dialog._initialize(ba, parent._rootview);
                                Common.WaitFor("complete", ba, this,
                                        _dialog._show("This "
                                        + Common.SmartStringFormatter("", _idtype == 1 ? "site" : "plot")
                                        + " has been added to a list to be downloaded when the app is next synced. Do you wish to sync this app immediately?",
                                        "Yes", "No", ""));
                                state = 53;
                                return;
                            case 40:
                                // -1 = positive
                                state = 43;
                                // Only Yes starts the sync; No leaves the record queued for the
                                // next sync.
                                if (_result == -1) {
                                    state = 42;
                                }
                                continue;
                            case 42:
                                state = 43;
                                // _start_download_sync sets the page status that the sync flow and
                                // the next search read.
                                parent._start_download_sync();
                                continue;
                            case 43:
                                state = 44;
                                // The online path ends here, so it never reaches 47 and shows
                                // neither the Plot page nor the error box.
                                return;
                            case 44:
                                state = 45;
                                continue;
                            case 45:
                                state = 46;
                                continue;
                            case 46:
                                state = 47;
                                continue;
                            case 47:
                                state = 52;
                                if (_navigate) {
                                    state = 49;
                                    continue;
                                }
                                state = 51;
                                continue;
                            case 49:
                                state = 52;
                                // Opens the Plot page after the site or plot path has set
                                // main._site_id and main._plot_id.
                                main._tabset = 0;
                                b4xpages._mainpage()._load_middle_page("Plot");
                                continue;
                            case 51:
                                state = 52;
                                // Reached for empty or malformed id strings, unknown types, or a
                                // plot whose parent siteID is not above zero.
                                B4XViewWrapper.XUI.MsgboxAsync(ba, "Failed to navigate to selected test.", "Error");
                                continue;
                            case 52:
                                state = -1;
                                continue;
                            case 53:
                                state = 40;
                                // Stores the dialog's button value and returns to 40.
                                _result = (Integer) result[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // Same pattern as the other subs: catchState 0 rethrows, any other value jumps
                    // to its handler state.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }
}
