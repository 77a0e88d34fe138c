package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.collections.JSONParser;

public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public Common __c = null;
    public String _home_url = "";
    public int _sync_try = 0;
    public main _main = null;
    public module1 helperModule = null;

    public static class ResumableSub_syncDB extends BA.ResumableSub {
        public ResumableSub_syncDB(b4j.example.b4xmainpage parent, String _cmdstr, String _values) {
            this.parent = parent;
            this._cmdstr = _cmdstr;
            this._values = _values;
        }
        b4j.example.b4xmainpage parent;
        String _cmdstr;
        String _values;
        String _userpwd = "";
        byte[] _byt = null;
        String _suuserpwd = "";
        httpjob _j = null;
        String _url = "";
        Map _m1 = null;
        String _str = "";
        JSONParser.JSONGenerator _jp2 = null;
        String _jstr = "";
        JSONParser _jp = null;
        List _line1 = null;
        String _header = "";
        String _line = "";
        int _x = 0;
        String _jsonstr = "";
        JSONParser _json = null;
        List _list1 = null;
        Map _m2 = null;
        int step38;
        int limit38;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;

                            case 0:
                                this.state = 1;
                                // Basic credentials: user name and password joined by ':' and Base64 encoded
                                _userpwd = parent.helperModule._get_username()+":"+parent._main.lastErrorMessage;
                                _byt = _userpwd.getBytes("UTF8");
                                _suuserpwd = parent.helperModule.encoder.EncodeBase64(_byt);
                                _j = new httpjob();
                                _j._initialize(ba,"",parent);
                                _url = parent._home_url+"/api/Mobile/table_update/";
                                _m1 = new Map();
                                _m1.Initialize();
                                _m1.Put((Object)("cmd"),(Object)(_cmdstr));
                                _m1.Put((Object)("values"),(Object)(_values));
                                _str = "";
                                _jp2 = new JSONParser.JSONGenerator();
                                _jp2.Initialize(_m1);
                                _str = "type=table_update&app="+BA.NumberToString(parent._main.navPanelHeight)+"&transID="+BA.NumberToString(parent.helperModule.transactionId)+"&data="+_jp2.ToString().replace("&","<<<amp>>>");
                                _j.PostString(_url,_str);
                                _j.GetRequest().SetHeader("Authorization",_suuserpwd);
                                Common.WaitFor("jobdone", ba, this, _j);
                                this.state = 68;
                                return;

                            case 68:
                                this.state = 1;
                                _j = (httpjob) result[0];
                                if (true) break;

                            case 1:
                                this.state = 67;
                                if (_j.Success) {
                                    this.state = 3;
                                }else {
                                    this.state = 60;
                                }if (true) break;

                            case 3:
                                this.state = 4;
                                parent._sync_try = 0;
                                parent._main._password_correct = Common.True;
                                _jstr = "";
                                _jstr = _j.GetString();
                                if (true) break;

                            case 4:
                                this.state = 58;
                                if (_jstr.length()>0) {
                                    this.state = 6;
                                }else {
                                    this.state = 57;
                                }if (true) break;

                            case 6:
                                this.state = 7;
                                _jp = new JSONParser();
                                _jp.Initialize(_jstr);
                                _line1 = new List();
                                if (true) break;

                            case 7:
                                this.state = 12;
                                this.catchState = 11;
                                this.state = 9;
                                if (true) break;

                            case 9:
                                this.state = 12;
                                this.catchState = 11;
                                _line1 = _jp.NextArray();
                                if (true) break;

                            case 11:
                                this.state = 12;
                                this.catchState = 0;
                                parent.helperModule._record_error("B4XMainPage","syncDB(0): "+Common.LastException(ba).getMessage());
                                parent.helperModule._sync_cur_status = (int) (-1);
                                parent.helperModule._sync_error_msg = "No data returned.";
                                if (true) break;

                            case 12:
                                this.state = 55;
                                this.catchState = 0;
                                if (parent.helperModule._sync_cur_status >-1) {
                                    this.state = 14;
                                }if (true) break;

                            case 14:
                                this.state = 15;
                                _header = "";
                                _line = "";
                                parent._main._sqldatabase.BeginTransaction();
                                if (true) break;

                            case 15:
                                this.state = 54;
                                step38 = 1;
                                limit38 = (int) (_line1.getSize()-1);
                                _x = (int) (0);
                                this.state = 69;
                                if (true) break;

                            case 17:
                                this.state = 18;
                                _m1 = new Map();
                                _m1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_line1.Get(_x)));
                                _line = BA.ObjectToString(_m1.Get((Object)("str")));
                                if (true) break;

                            case 18:
                                this.state = 53;
                                if (_line.indexOf("INSERT INTO ")>-1) {
                                    this.state = 20;
                                }else if(_line.indexOf("DELETE FROM ")>-1) {
                                    this.state = 22;
                                }else if(_line.indexOf("USER_MESSAGE:")>-1) {
                                    this.state = 30;
                                }else if(_line.equals("json")) {
                                    this.state = 36;
                                }else {
                                    this.state = 46;
                                }if (true) break;

                            case 20:
                                // remember the INSERT header; following value lines are appended to it
                                this.state = 53;
                                _header = _line;
                                if (true) break;

                            case 22:
                                this.state = 23;
                                if (true) break;

                            case 23:
                                this.state = 28;
                                this.catchState = 27;
                                this.state = 25;
                                if (true) break;

                            case 25:
                                this.state = 28;
                                this.catchState = 27;
                                parent._main._sqldatabase.ExecNonQuery(_line);
                                if (true) break;

                            case 27:
                                this.state = 28;
                                this.catchState = 0;
                                parent.helperModule._record_error("B4XMainPage","syncDB(1): "+Common.LastException(ba).getMessage());
                                if (true) break;

                            case 28:
                                this.state = 53;
                                this.catchState = 0;
                                if (true) break;

                            case 30:
                                this.state = 31;
                                parent.helperModule._sync_cur_status = (int) (-1);
                                parent.helperModule._sync_error_msg = _line.replace("USER_MESSAGE:","")+".";
                                if (true) break;

                            case 31:
                                this.state = 34;
                                if (parent.helperModule._sync_error_msg.indexOf("Login details are incorrect")>-1) {
                                    this.state = 33;
                                }if (true) break;

                            case 33:
                                this.state = 34;
                                parent._main.lastErrorMessage = "";
                                parent._main._password_correct = Common.False;
                                if (true) break;

                            case 34:
                                // leave the loop
                                this.state = 53;
                                this.state = 54;
                                if (true) break;

                            case 36:
                                this.state = 37;
                                _jsonstr = BA.ObjectToString(_m1.Get((Object)("jsonStr")));
                                if (true) break;

                            case 37:
                                this.state = 44;
                                if ((_jsonstr).equals("") == false) {
                                    this.state = 39;
                                }if (true) break;

                            case 39:
                                this.state = 40;
                                _json = new JSONParser();
                                _json.Initialize(_jsonstr);
                                _list1 = new List();
                                _list1 = _json.NextArray();
                                _m2 = new Map();
                                _m2 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_list1.Get((int) (0))));
                                if (true) break;

                            case 40:
                                this.state = 43;
                                if (parent.helperModule._convert_integer(BA.ObjectToString(_m2.Get((Object)("msgType"))))==2) {
                                    this.state = 42;
                                }if (true) break;

                            case 42:
                                this.state = 43;
                                parent.helperModule._sync_cur_status = (int) (-1);
                                parent.helperModule._sync_error_msg = BA.ObjectToString(_m2.Get((Object)("text")))+".";
                                parent._main.lastErrorMessage = "";
                                parent._main._password_correct = Common.False;
                                parent.helperModule._sync_rtn_map = _m2;
                                // leave the loop
                                this.state = 54;
                                if (true) break;

                            case 43:
                                this.state = 44;
                                parent.helperModule._sync_rtn_map = _m2;
                                if (true) break;

                            case 44:
                                this.state = 53;
                                if (true) break;

                            case 46:
                                this.state = 47;
                                if (true) break;

                            case 47:
                                this.state = 52;
                                this.catchState = 51;
                                this.state = 49;
                                if (true) break;

                            case 49:
                                this.state = 52;
                                this.catchState = 51;
                                parent._main._sqldatabase.ExecNonQuery(_header+_line);
                                if (true) break;

                            case 51:
                                this.state = 52;
                                this.catchState = 0;
                                parent.helperModule._record_error("B4XMainPage","syncDB(2): "+Common.LastException(ba).getMessage());
                                if (true) break;

                            case 52:
                                this.state = 53;
                                this.catchState = 0;
                                if (true) break;

                            case 53:
                                this.state = 70;
                                if (true) break;

                            case 69:
                                this.state = 54;
                                if ((step38 > 0 && _x <= limit38) || (step38 < 0 && _x >= limit38)) this.state = 17;
                                if (true) break;

                            case 70:
                                this.state = 69;
                                _x = ((int)(0 + _x + step38 ));
                                if (true) break;

                            case 54:
                                this.state = 55;
                                parent._main._sqldatabase.TransactionSuccessful();
                                if (true) break;

                            case 55:
                                this.state = 58;
                                if (true) break;

                            case 57:
                                this.state = 58;
                                parent.helperModule._sync_cur_status = (int) (-1);
                                parent.helperModule._sync_error_msg = "No data returned from server.";
                                if (true) break;

                            case 58:
                                this.state = 67;
                                _j.Release();
                                parent.helperModule._sync_on_wait = Common.False;
                                if (true) break;

                            case 60:
                                this.state = 61;
                                parent._sync_try = (int) (parent._sync_try+1);
                                parent.helperModule._record_error("B4XMainPage","syncDB(3)(sync_try="+Common.SmartStringFormatter("",parent._sync_try)+"): "+Common.SmartStringFormatter("",_j.ErrorMessage));
                                if (true) break;

                            case 61:
                                // give up after three retries or on a timeout, otherwise retry
                                this.state = 66;
                                if (parent._sync_try>3 || _j.ErrorMessage.toLowerCase().indexOf("timeout")>-1) {
                                    this.state = 63;
                                }else {
                                    this.state = 65;
                                }if (true) break;

                            case 63:
                                this.state = 66;
                                parent._sync_try = 0;
                                parent.helperModule._sync_cur_status = (int) (-1);
                                parent.helperModule._sync_error_msg = "Error connecting to server";
                                _j.Release();
                                parent.helperModule._sync_on_wait = Common.False;
                                if (true) break;

                            case 65:
                                this.state = 66;
                                _j.Release();
                                Common.Sleep(ba,this,1000);
                                this.state = 71;
                                return;

                            case 71:
                                this.state = 66;
                                parent.syncDB2(_cmdstr,_values);
                                if (true) break;

                            case 66:
                                this.state = 67;
                                if (true) break;

                            case 67:
                                this.state = -1;
                                if (true) break;

                            default:
                                if (true) break;
                        }
                    }
                } catch (Exception e) {
                    if (this.catchState == 0) {
                        throw e;
                    }
                    this.state = this.catchState;
                    ba.setLastException(e);
                }
            }
        }
    }
}
