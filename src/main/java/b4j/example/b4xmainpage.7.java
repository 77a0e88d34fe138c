package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.collections.JSONParser;

public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public static class _blt_log_item{
        public boolean IsInitialized;
        public long timestamp;
        public String message;
        public void Initialize() {
            IsInitialized = true;
            timestamp = 0;
            message = "";
        }
            @Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}

public Common __c = null;
public String _home_url = "";
public int _image_upload_try = 0;
public main _main = null;
public module1 _module1 = null;

public static class ResumableSub_transfer_files extends BA.ResumableSub {
public ResumableSub_transfer_files(b4xmainpage parent,List _imagedetails) {
this.parent = parent;
this._imagedetails = _imagedetails;
}
b4xmainpage parent;
List _imagedetails;
Map _rowdetails = null;
String _dir = "";
String _filename = "";
int _filetypeid = 0;
String _userpwd = "";
byte[] _byt = null;
String _suuserpwd = "";
httpjob _j = null;
String _error_msg = "";
String _url = "";
String _imgnotes = "";
String _jstr = "";
JSONParser _jp = null;
List _line1 = null;
Map _m1 = null;

// Uploads the file at position sync_file (1-based) of the list, then continues with the next one.
@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {

    switch (state) {
        case -1:
return;

case 0:
//C
this.state = 1;
_rowdetails = new Map();
// sync_file is 1-based, so it must lie between 1 and the list size when this runs; the first file
// is at index 0.
_rowdetails = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_imagedetails.Get(parent._module1._sync_file-1)));
_dir = BA.ObjectToString(_rowdetails.Get("dir"));
_filename = BA.ObjectToString(_rowdetails.Get("fileName"));
_filetypeid = parent._module1._convert_integer(BA.ObjectToString(_rowdetails.Get("imageType")));
_userpwd = parent._module1._get_username()+":"+parent._main._lasterrormessage;
_byt = _userpwd.getBytes("UTF8");
_suuserpwd = parent._module1._base64encoder.EncodeBase64(_byt);
_j = new httpjob();
_j._initialize(ba, "", parent);
_error_msg = "";
_url = parent._home_url+"/FileUploadHandler.ashx?callingPoint=8965231";
_j._postfile(_url, _dir, _filename);
_imgnotes = BA.ObjectToString(_rowdetails.Get("imgNotes"));
break;

case 1:
//if
this.state = 4;
if (!_imgnotes.equals("")) {
this.state = 3;
}
break;

case 3:
//C
this.state = 4;
// Header values cannot hold raw line breaks, so each newline is sent as the literal text \n\r.
_imgnotes = _imgnotes.replace("\n", "\\n\\r");
break;

case 4:
//C
this.state = 5;
// The value is the Base64 of "username:secret" built above, with no scheme prefix added.
_j._getrequest().SetHeader("Authorization", _suuserpwd);
_j._getrequest().SetHeader("rowid", BA.ObjectToString(_rowdetails.Get("rowid")));
_j._getrequest().SetHeader("FileName", _filename);
_j._getrequest().SetHeader("fileType", BA.NumberToString(_filetypeid));
_j._getrequest().SetHeader("linkID", BA.ObjectToString(_rowdetails.Get("linkID")));
_j._getrequest().SetHeader("imgNotes", _imgnotes);
_j._getrequest().SetHeader("created_onDT", BA.ObjectToString(_rowdetails.Get("created_onDT")));
_j._getrequest().SetHeader("last_modifiedDT", BA.ObjectToString(_rowdetails.Get("last_modifiedDT")));
// Suspends until the job raises jobdone; state 59 then takes the finished job from result[0] and
// resumes at state 5.
parent.__c.WaitFor("jobdone", ba, this, _j);
this.state = 59;
return;

case 5:
//if
this.state = 58;
if (_j._success) {
this.state = 7;
}else {
this.state = 51;
}
break;

case 7:
//C
this.state = 8;
// A success clears the failure counter, so a later file gets its own full set of retries.
parent._image_upload_try = 0;
_jstr = "";
_jstr = _j.GetString();
break;

case 8:
//if
this.state = 49;
if (_jstr.length()>0) {
this.state = 10;
}else {
this.state = 48;
}
break;

case 10:
//C
this.state = 11;
_jp = new JSONParser();
// Wrapping the reply in brackets makes NextArray accept a single object, e.g. {"success":true}
// becomes [{"success":true}], whose first element is read below.
_jp.Initialize("["+_jstr+"]");
_line1 = new List();
break;

case 11:
//try
this.state = 16;
this.catchState = 15;
this.state = 13;
break;

case 13:
//C
this.state = 16;
this.catchState = 15;
_line1 = _jp.NextArray();
break;

case 15:
//C
this.state = 16;
this.catchState = 0;
parent._module1._record_error("B4XMainPage","transfer_files(1): No data returned.");
parent._module1._sync_minor_error_list.Add("Error uploading file "+_filename+": No data returned.");
break;

case 16:
//C
this.state = 17;
this.catchState = 0;
_m1 = new Map();
_m1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_line1.Get(0)));
break;

case 17:
//if
this.state = 40;
if (_m1.ContainsKey("success") && parent._module1._convert_boolean(BA.ObjectToString(_m1.Get("success")))) {
this.state = 19;
}else {
this.state = 33;
}
break;

case 19:
//C
this.state = 20;
break;

case 20:
//if
this.state = 31;
// Type 5 only records the returned ID in the row map. Other types write the UID to the images
// table, using the rowid the server sent back.
if (_filetypeid==5) {
this.state = 22;
}else {
this.state = 24;
}
break;

case 22:
//C
this.state = 31;
_rowdetails.Put("rtn_ID", parent._module1._convert_integer(BA.ObjectToString(_m1.Get("ID"))));
break;

case 24:
//C
this.state = 25;
break;

case 25:
//try
this.state = 30;
this.catchState = 29;
this.state = 27;
break;

case 27:
{
//C
this.state = 30;
this.catchState = 29;
List args = new List();
args.Initialize();
args.Add(parent._module1._convert_string(BA.ObjectToString(_m1.Get("UID"))));
args.Add(parent._module1._convert_integer(BA.ObjectToString(_m1.Get("rowid"))));
parent._main._sqldatabase.ExecNonQuery2("UPDATE images SET imageUID = ?, uploadedOnDT = DATETIME('now','localtime') WHERE rowid = ?", args);
break;
}

case 29:
//C
this.state = 30;
this.catchState = 0;
parent._module1._record_error("B4XMainPage","transfer_files(2): "+parent.__c.LastException(ba).getMessage());
break;

case 30:
//C
this.state = 31;
this.catchState = 0;
break;

case 31:
//C
this.state = 40;
break;

case 33:
//C
this.state = 34;
break;

case 34:
//if
this.state = 39;
if (_m1.ContainsKey("error") && !_m1.Get("error").equals("")) {
this.state = 36;
}else {
this.state = 38;
}
break;

case 36:
//C
this.state = 39;
parent._module1._sync_minor_error_list.Add("Error uploading file "+_filename+": "+BA.ObjectToString(_m1.Get("error")));
break;

case 38:
//C
this.state = 39;
parent._module1._sync_minor_error_list.Add("Error uploading file "+_filename);
break;

case 39:
//C
this.state = 40;
break;

case 40:
//C
this.state = 41;
// Advanced whether the server reported success or an error, so a rejected file is listed and
// skipped rather than retried.
parent._module1._sync_file++;
break;

case 41:
//if
this.state = 46;
if (parent._module1._sync_file>_imagedetails.getSize()) {
this.state = 43;
}else {
this.state = 45;
}
break;

case 43:
//C
this.state = 46;
return;

case 45:
//C
this.state = 46;
parent._transfer_files(_imagedetails);
break;

case 46:
//C
this.state = 49;
break;

case 48:
//C
this.state = 49;
parent._module1._record_error("B4XMainPage","transfer_files(3): No data returned from server.");
// -1 marks the run as stopped. No further file is started from this branch.
parent._module1._sync_file = -1;
_error_msg = "No data returned from server.";
break;

case 49:
//C
this.state = 58;
_j.Release();
break;

case 51:
//C
this.state = 52;
// The counter lives on the page, so it carries across the retry calls. Values 1 to 3 retry the
// same file, and the fourth failure gives up, for four attempts in all.
parent._image_upload_try = parent._image_upload_try+1;
parent._module1._record_error("B4XMainPage","transfer_files(4)(image_upload_try="+parent.__c.SmartStringFormatter("",parent._image_upload_try)+"): "+parent.__c.SmartStringFormatter("",_j._errormessage));
break;

case 52:
//if
this.state = 57;
// Retry up to three times unless the failure was a timeout.
if (parent._image_upload_try<=3 && _j._errormessage.toLowerCase().indexOf("timeout")<=-1) {
this.state = 56;
}else {
this.state = 54;
}
break;

case 54:
//C
this.state = 57;
parent._image_upload_try = 0;
parent._module1._sync_file = -1;
_error_msg = _j._errormessage;
_j.Release();
break;

case 56:
//C
this.state = 57;
_j.Release();
// Waits one second, then calls transfer_files again with sync_file unchanged, so the same file is
// sent again.
parent.__c.Sleep(ba,this,1000);
this.state = 60;
return;

case 57:
//C
this.state = 58;
break;

case 58:
//C
this.state = -1;
break;

case 59:
//C
this.state = 5;
_j = (httpjob) result[0];
break;

case 60:
//C
this.state = 57;
parent._transfer_files(_imagedetails);
break;

default:
break;
            }
        }
    catch (Exception e) {
			// catchState 0 means no try block is active, so the exception propagates. Otherwise
			// control jumps to the handler, where LastException can read it.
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
