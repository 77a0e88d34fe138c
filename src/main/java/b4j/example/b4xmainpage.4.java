package b4j.example;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.SQL;

public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public Common __c = null;
    public String _home_url = "";
    public main _main = null;
    public module1 _module1 = null;

    // Downloads missing diagram images, then checks whether the Windows device adapter needs an update.
    public static class ResumableSub_sync_diagrams extends BA.ResumableSub {
        b4xmainpage parent;
        String _url = "";
        SQL.ResultSetWrapper _rs = null;
        int _x = 0;
        httpjob _j = null;
        String _path1 = "";
        File.OutputStreamWrapper _out = null;
        int _minadapterversion = 0;
        int _minwindowsappversion = 0;
        String _sett = "";
        String[] _sp = null;
        String _str = "";
        int _i = 0;
        String _key1 = "";
        String _val1 = "";
        int _curversion = 0;
        Map _m1 = null;
        String _downloaduid = "";
        int step5;
        int limit5;
        String[] group40;
        int index40;
        int groupLen40;

        public ResumableSub_sync_diagrams(b4xmainpage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            // Each pass runs states until one returns; a thrown exception goes to the current
            // catchState's handler instead of escaping, unless catchState is 0.
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                _url = parent._home_url + "/";
                                _rs = new SQL.ResultSetWrapper();
                                _rs = main._sqldatabase.ExecQuery("SELECT pressurised_img, depressurised_img, diagram_path FROM equipmentItem WHERE itemType = 4;");
                                continue;
                            //do while
                            case 1:
                                state = 28;
                                if (_rs.NextRow()) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                continue;
                            //for x = 0 to 1 (both image columns)
                            case 4:
                                // The loop runs x = 0 and x = 1, the pressurised_img and
                                // depressurised_img columns. Column 2 (diagram_path) is never used
                                // as a file name.
                                state = 27;
                                step5 = 1;
                                limit5 = 1;
                                _x = 0;
                                state = 84;
                                continue;
                            case 6:
                                state = 7;
                                continue;
                            case 7:
                                state = 26;
                                // An empty image column means that image is skipped.
                                if (!_rs.GetString2(_x).equals("")) {
                                    state = 9;
                                }
                                continue;
                            case 9:
                                state = 10;
                                continue;
                            case 10:
                                state = 25;
                                // Images already in the diagrams folder are not downloaded again,
                                // so each run fetches only the missing files.
                                if (!File.Exists(main._file_loc + "/diagrams", _rs.GetString2(_x))) {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                state = 13;
                                _j = new httpjob();
                                _j._initialize(ba, "", parent);
                                // For example, the URL is home_url + "/" + diagram_path + "/" +
                                // the image name, and the file is saved under that image name in
                                // file_loc/diagrams.
                                _path1 = _url + _rs.GetString2(2) + "/" + _rs.GetString2(_x);
                                _j._download(_path1);
                                _j._getrequest().setTimeout(30000);
                                // The sub pauses here and returns; when the job's jobdone event
                                // fires, resume is called again in state 86 with the finished job
                                // as os[0].
                                Common.WaitFor("jobdone", ba, this, _j);
                                state = 86;
                                return;
                            case 13:
                                state = 24;
                                if (_j._success) {
                                    state = 15;
                                    continue;
                                }
                                state = 23;
                                continue;
                            case 15:
                                state = 16;
                                continue;
                            //try
                            case 16:
                                // This enters the try block. Any exception while writing the file
                                // goes to state 20 rather than ending the whole sync.
                                state = 21;
                                catchState = 20;
                                state = 18;
                                continue;
                            case 18:
                                state = 21;
                                catchState = 20;
                                _out = new File.OutputStreamWrapper();
                                // Append is false, so a partly written file from an earlier failed
                                // attempt is overwritten.
                                _out = File.OpenOutput(main._file_loc + "/diagrams", _rs.GetString2(_x), false);
                                File.Copy2(_j._getresponse().getObject(), _out.getObject());
                                _out.Close();
                                continue;
                            //catch
                            case 20:
                                state = 21;
                                // Clearing catchState here means later exceptions are no longer
                                // caught by this handler.
                                catchState = 0;
                                module1._record_error("B4XMainPage",
                                        "sync_diagrams(1): "
                                        + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
                                continue;
                            case 21:
                                state = 24;
                                catchState = 0;
                                continue;
                            case 23:
                                state = 24;
                                module1._record_error("B4XMainPage",
                                        "sync_diagrams(2): Unable to download the file "
                                        + Common.SmartStringFormatter("", _rs.GetString2(_x)) + " as "
                                        + Common.SmartStringFormatter("", _j._errormessage));
                                continue;
                            case 24:
                                state = 25;
                                // Reached after both success and failure, so every job is released
                                // before the next image is tried.
                                _j._release();
                                continue;
                            case 25:
                                state = 26;
                                continue;
                            case 26:
                                state = 85;
                                continue;
                            case 27:
                                state = 1;
                                continue;
                            // No rows are left, so the image result set is closed before _rs is
                            // reused for the settings query.
                            case 28:
                                state = 29;
                                _rs.Close();
                                continue;
                            case 29:
                                state = 83;
                                // The adapter version check runs only in compact layout. Otherwise
                                // the sub goes straight to state 83.
                                if (main._iscompactlayout) {
                                    state = 31;
                                }
                                continue;
                            case 31:
                                state = 32;
                                _minadapterversion = 0;
                                _minwindowsappversion = 0;
                                _rs = new SQL.ResultSetWrapper();
                                // The NOT NULL test on the left join keeps only codes whose linked
                                // model exists in equipmentItem.
                                _rs = main._sqldatabase.ExecQuery("\n\t\tSELECT C1.var1 \n\t\tFROM codes C1\n\t\tleft join equipmentItem ei on ei.modelID = C1.linkedID\n\t\t WHERE C1.codeType = 109 AND ei.equipmentItemID IS NOT NULL;");
                                continue;
                            //do while
                            case 32:
                                state = 53;
                                if (_rs.NextRow()) {
                                    state = 34;
                                }
                                continue;
                            case 34:
                                state = 35;
                                _sett = _rs.GetString2(0);
                                continue;
                            case 35:
                                state = 52;
                                if (!_sett.equals("")) {
                                    state = 37;
                                }
                                continue;
                            case 37:
                                state = 38;
                                // Each code value holds key=value lines. An empty value is skipped
                                // before splitting.
                                _sp = Regex.Split("\n", _sett);
                                continue;
                            //for each line of key=value settings
                            case 38:
                                state = 51;
                                group40 = _sp;
                                index40 = 0;
                                groupLen40 = group40.length;
                                state = 87;
                                continue;
                            case 40:
                                state = 41;
                                _i = _str.indexOf("=");
                                continue;
                            case 41:
                                state = 50;
                                // Lines without "=" are ignored.
                                if (_i > -1) {
                                    state = 43;
                                }
                                continue;
                            case 43:
                                state = 44;
                                // Only the first "=" splits the line, so the value may itself
                                // contain "=". Keys are trimmed and matched without regard to
                                // case.
                                _key1 = _str.substring(0, _i).trim();
                                _val1 = _str.substring(_i + 1).trim();
                                continue;
                            //select
                            case 44:
                                state = 49;
                                switch (BA.switchObjectToInt(_key1.toLowerCase(), "minwindowsappversion",
                                        "minadapterversion")) {
                                    case 0:
                                        state = 46;
                                        continue;
                                    case 1:
                                        state = 48;
                                        continue;
                                    default:
                                        continue;
                                }
                            case 46:
                                state = 49;
                                // Max across every line and row keeps the highest requirement. For
                                // example, "MinWindowsAppVersion=3" in one row and
                                // "minwindowsappversion = 5" in another give 5.
                                _minwindowsappversion = (int) Common.Max(module1._convert_integer(_val1),
                                        _minwindowsappversion);
                                continue;
                            case 48:
                                state = 49;
                                // As with the app version, the largest minimum adapter version
                                // across all linked models wins.
                                _minadapterversion = (int) Common.Max(module1._convert_integer(_val1),
                                        _minadapterversion);
                                continue;
                            case 49:
                                state = 50;
                                continue;
                            case 50:
                                state = 88;
                                continue;
                            case 51:
                                state = 52;
                                continue;
                            case 52:
                                state = 32;
                                continue;
                            case 53:
                                state = 54;
                                _rs.Close();
                                continue;
                            case 54:
                                state = 82;
                                // A minimum of 0 means no linked model requires an adapter, so no
                                // version check or download happens.
                                if (_minadapterversion > 0) {
                                    state = 56;
                                }
                                continue;
                            case 56:
                                state = 57;
                                // The current version stays 0 if version.txt is missing, cannot be
                                // read, or has no "version" key. Any positive minimum then
                                // triggers a download.
                                _curversion = 0;
                                continue;
                            case 57:
                                state = 74;
                                if (File.Exists(main._file_loc + "\\btc", "version.txt")) {
                                    state = 59;
                                }
                                continue;
                            case 59:
                                state = 60;
                                continue;
                            //try
                            case 60:
                                state = 73;
                                // A failure to read version.txt is logged as sync_diagrams(3), and
                                // the check continues with version 0.
                                catchState = 72;
                                state = 62;
                                continue;
                            case 62:
                                state = 63;
                                catchState = 72;
                                _m1 = new Map();
                                _m1 = File.ReadMap(main._file_loc + "\\btc", "version.txt");
                                continue;
                            case 63:
                                state = 70;
                                if (_m1.IsInitialized()) {
                                    state = 65;
                                }
                                continue;
                            case 65:
                                state = 66;
                                continue;
                            case 66:
                                state = 69;
                                if (_m1.ContainsKey("version")) {
                                    state = 68;
                                }
                                continue;
                            case 68:
                                state = 69;
                                _curversion = module1._convert_integer(BA.ObjectToString(_m1.Get("version")));
                                continue;
                            case 69:
                                state = 70;
                                continue;
                            case 70:
                                state = 73;
                                continue;
                            //catch
                            case 72:
                                state = 73;
                                catchState = 0;
                                module1._record_error("B4XMainPage",
                                        "sync_diagrams(3): "
                                        + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
                                continue;
                            case 73:
                                state = 74;
                                catchState = 0;
                                continue;
                            case 74:
                                state = 81;
                                // The adapter is fetched only when the installed version is below
                                // the highest required minimum.
                                if (_curversion < _minadapterversion) {
                                    state = 76;
                                }
                                continue;
                            case 76:
                                state = 77;
                                _downloaduid = module1._convert_string(main._sqldatabase.ExecQuerySingleResult("SELECT var1 FROM Codes WHERE codeType = 111 AND codeStr like 'WindowsDeviceAdapterDownloadUID';"));
                                continue;
                            case 77:
                                state = 80;
                                // Without a download UID code, there is nothing to fetch and the
                                // check ends.
                                if (!_downloaduid.equals("")) {
                                    state = 79;
                                }
                                continue;
                            case 79:
                                state = 80;
                                // The file fetch is started without waiting for it before the sync
                                // flag is cleared.
                                parent._sync_get_file(_downloaduid, "btc");
                                continue;
                            case 80:
                                state = 81;
                                continue;
                            case 81:
                                state = 82;
                                continue;
                            case 82:
                                state = 83;
                                continue;
                            case 83:
                                // Both the compact and non-compact paths end here, so the sync
                                // wait flag is cleared after the diagram pass either way.
                                state = -1;
                                module1._sync_on_wait = false;
                                continue;
                            case 84:
                                state = 27;
                                // This is a general for-loop test for either step direction. With
                                // step 1 and limit 1, it allows x = 0 and x = 1.
                                if (step5 > 0 && _x <= limit5 || step5 < 0 && _x >= limit5) {
                                    state = 6;
                                }
                                continue;
                            case 85:
                                state = 84;
                                // Advancing x and re-testing in state 84 gives the next column, or
                                // ends the loop after column 1.
                                _x = 0 + _x + step5;
                                continue;
                            // resumed after JobDone
                            case 86:
                                state = 13;
                                // The job passed back by jobdone replaces the local reference
                                // before its success flag is read in state 13.
                                _j = (httpjob) os[0];
                                continue;
                            case 87:
                                state = 51;
                                // Iterates over the split lines. When they run out, state 51
                                // returns to fetch the next settings row.
                                if (index40 < groupLen40) {
                                    state = 40;
                                    _str = group40[index40];
                                }
                                continue;
                            case 88:
                                state = 87;
                                // Moves to the next settings line.
                                index40++;
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // catchState 0 means no try block is active, so the exception leaves resume
                    // and ends the sub.
                    if (catchState == 0) {
                        throw e;
                    }
                    // Execution continues at the catch state; LastException is stored so that
                    // state can log its message.
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }
}
