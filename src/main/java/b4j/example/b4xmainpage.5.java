package b4j.example;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import flm.b4a.archiver.ArchiverForB4A;

public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
public Common __c = null;
public String _home_url = "";
public main _main = null;
public module1 _helperModule = null;

// Downloads the file with the given UID into file_loc\dir_to_copy_to and, when it is a zip,
// clears the folder, unpacks the archive there and deletes the archive.
public static class ResumableSub_sync_get_file extends BA.ResumableSub {
public ResumableSub_sync_get_file(b4j.example.b4xmainpage parent,String _fileuid,String _dir_to_copy_to)
{
this.parent = parent;
this._fileuid = _fileuid;
this._dir_to_copy_to = _dir_to_copy_to;
}
b4j.example.b4xmainpage parent;
String _fileuid;
String _dir_to_copy_to;
boolean _dir_ready = false;
String _filename = "";
String _url = "";
b4j.example.httpjob _j = null;
File.OutputStreamWrapper _out = null;
List _oldlist = null;
String _f = "";
flm.b4a.archiver.ArchiverForB4A _arc = null;
boolean _completedwithouterror = false;
int _nboffiles = 0;
BA.IterableList group50;
int index50;
int groupLen50;
BA.IterableList group61;
int index61;
int groupLen61;

private static String fileNameOnly(String name) {
if (name == null) return null;
int cut = Math.max(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')), name.lastIndexOf(':'));
String n = name.substring(cut + 1);
if (n.equals(".") || n.equals("..")) return "";
return n;
}

@Override
public void resume(BA ba, Object[] result) throws Exception{

while (true) {
try {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
_dir_ready = parent.__c.False;
_filename = "";
if (true) break;

case 1:
//if
this.state = 12;
if (parent.__c.File.Exists(parent._main._file_loc + "\\" + _dir_to_copy_to,"")==parent.__c.False) { 
this.state = 3;
}else {
this.state = 11;
}
if (true) break;

case 3:
//C
this.state = 4;
if (true) break;

case 4:
//try
this.state = 9;
this.catchState = 8;
this.state = 6;
if (true) break;

case 6:
//C
this.state = 9;
this.catchState = 8;
parent.__c.File.MakeDir(parent._main._file_loc,_dir_to_copy_to);
_dir_ready = parent.__c.True;
 if (true) break;

case 8:
//C
this.state = 9;
this.catchState = 0;
parent._helperModule._record_error("B4XMainPage","sync_get_file(fileUID="+parent.__c.SmartStringFormatter("",_fileuid)+",dir_to_copy_to="+parent.__c.SmartStringFormatter("",_dir_to_copy_to)+"): "+parent.__c.SmartStringFormatter("",parent.__c.LastException(ba).getMessage()));
 if (true) break;

case 9:
//C
this.state = 12;
this.catchState = 0;
 if (true) break;

case 11:
//C
this.state = 12;
_dir_ready = parent.__c.True;
 if (true) break;

case 12:
//if
this.state = 96;
if (_dir_ready==parent.__c.True) { 
this.state = 14;
}if (true) break;

case 14:
//C
this.state = 15;
_url = parent._home_url+"/fileServicing.ashx?UID="+_fileuid;
_j = new b4j.example.httpjob();
_j._initialize(ba,"",parent);
_j._download(_url);
_j._getrequest().setTimeout(30000);
parent.__c.WaitFor("jobdone", ba, this, _j);
this.state = 97;
return;

case 15:
//if
this.state = 42;
if (_j._success) { 
this.state = 17;
}else {
this.state = 41;
}
if (true) break;

case 17:
//C
this.state = 18;
if (true) break;

case 18:
//try
this.state = 39;
this.catchState = 38;
this.state = 20;
if (true) break;

case 20:
//C
this.state = 21;
this.catchState = 38;
_filename = fileNameOnly(parent._helperModule._get_content_disposition_value(_j._response.GetHeaders(),"filename"));
 if (true) break;

case 21:
//if
this.state = 36;
if (_filename.equals("")==parent.__c.False) { 
this.state = 23;
}else {
this.state = 35;
}
if (true) break;

case 23:
//C
this.state = 24;
_out = new File.OutputStreamWrapper();
_out = parent.__c.File.OpenOutput(parent._main._file_loc + "\\" + _dir_to_copy_to,_filename,parent.__c.False);
parent.__c.File.Copy2(_j._getinputstream().getObject(),_out.getObject());
_out.Close();
if (true) break;

case 24:
//if
this.state = 33;
if (parent.__c.File.Size(parent._main._file_loc + "\\" + _dir_to_copy_to,_filename)==0L) { 
this.state = 26;
}if (true) break;

case 26:
//C
this.state = 27;
parent._helperModule._record_error("B4XMainPage","sync_get_file(fileUID="+parent.__c.SmartStringFormatter("",_fileuid)+",dir_to_copy_to="+parent.__c.SmartStringFormatter("",_dir_to_copy_to)+"): File.Size = 0");
if (true) break;

case 27:
//try
this.state = 32;
this.catchState = 31;
this.state = 29;
if (true) break;

case 29:
//C
this.state = 32;
this.catchState = 31;
parent.__c.File.Delete(parent._main._file_loc + "\\" + _dir_to_copy_to,_filename);
 if (true) break;

case 31:
//C
this.state = 32;
this.catchState = 38;
parent._helperModule._record_error("B4XMainPage","sync_get_file(fileUID="+parent.__c.SmartStringFormatter("",_fileuid)+",dir_to_copy_to="+parent.__c.SmartStringFormatter("",_dir_to_copy_to)+"): "+parent.__c.SmartStringFormatter("",parent.__c.LastException(ba).getMessage()));
 if (true) break;

case 32:
//C
this.state = 33;
this.catchState = 38;
 if (true) break;

case 33:
//C
this.state = 36;
 if (true) break;

case 35:
//C
this.state = 36;
parent._helperModule._record_error("B4XMainPage","sync_get_file(fileUID="+parent.__c.SmartStringFormatter("",_fileuid)+",dir_to_copy_to="+parent.__c.SmartStringFormatter("",_dir_to_copy_to)+",j.Response.GetHeaders="+parent.__c.SmartStringFormatter("",_j._response.GetHeaders().getObject())+"): fileName Is Nothing");
 if (true) break;

case 36:
//C
this.state = 39;
 if (true) break;

case 38:
//C
this.state = 39;
this.catchState = 0;
parent._helperModule._record_error("B4XMainPage","sync_get_file(fileUID="+parent.__c.SmartStringFormatter("",_fileuid)+",dir_to_copy_to="+parent.__c.SmartStringFormatter("",_dir_to_copy_to)+"): fileName = Nothing");
 if (true) break;

case 39:
//C
this.state = 42;
this.catchState = 0;
 if (true) break;

case 41:
//C
this.state = 42;
parent._helperModule._record_error("B4XMainPage","sync_get_file(fileUID="+parent.__c.SmartStringFormatter("",_fileuid)+",dir_to_copy_to="+parent.__c.SmartStringFormatter("",_dir_to_copy_to)+"): "+parent.__c.SmartStringFormatter("",_j._errormessage));
 if (true) break;

case 42:
//C
this.state = 43;
_j._release();
if (true) break;

case 43:
//if
this.state = 95;
if ((_filename).equals("") == false) { 
this.state = 45;
}if (true) break;

case 45:
//C
this.state = 46;
if (true) break;

case 46:
//if
this.state = 94;
if (parent.__c.File.Exists(parent._main._file_loc + "\\" + _dir_to_copy_to,_filename)) { 
this.state = 48;
}if (true) break;

case 48:
//C
this.state = 49;
if (true) break;

case 49:
//if
this.state = 93;
if (_filename.lastIndexOf(".") > -1 && (_filename.substring(_filename.lastIndexOf(".")).toLowerCase()).equals(".zip") == true) { 
this.state = 51;
}if (true) break;

case 51:
//C
this.state = 52;
_oldlist = new List();
_oldlist = parent.__c.File.ListFiles(parent._main._file_loc + "\\" + _dir_to_copy_to);
if (true) break;

case 52:
//if
this.state = 86;
if (_oldlist.IsInitialized()) { 
this.state = 54;
}if (true) break;

case 54:
//C
this.state = 55;
if (true) break;

case 55:
//for: delete the old files of the folder, except the downloaded archive
this.state = 72;
group50 = _oldlist;
index50 = 0;
groupLen50 = group50.getSize();
this.state = 98;
if (true) break;

case 57:
//C
this.state = 58;
if (true) break;

case 58:
//if
this.state = 71;
if ((_f.toLowerCase()).equals(_filename.toLowerCase()) == false) { 
this.state = 60;
}if (true) break;

case 60:
//C
this.state = 61;
if (true) break;

case 61:
//if
this.state = 70;
if (parent.__c.File.IsDirectory(parent._main._file_loc + "\\" + _dir_to_copy_to,_f)==parent.__c.False) { 
this.state = 63;
}if (true) break;

case 63:
//C
this.state = 64;
if (true) break;

case 64:
//try
this.state = 69;
this.catchState = 68;
this.state = 66;
if (true) break;

case 66:
//C
this.state = 69;
this.catchState = 68;
parent.__c.File.Delete(parent._main._file_loc + "\\" + _dir_to_copy_to,_f);
 if (true) break;

case 68:
//C
this.state = 69;
this.catchState = 0;
parent._helperModule._record_error("B4XMainPage","sync_get_file(Dir="+parent.__c.SmartStringFormatter("",parent._main._file_loc + "\\" + _dir_to_copy_to)+",File="+parent.__c.SmartStringFormatter("",_f)+"): "+parent.__c.SmartStringFormatter("",parent.__c.LastException(ba).getMessage()));
 if (true) break;

case 69:
//C
this.state = 70;
this.catchState = 0;
 if (true) break;

case 70:
//C
this.state = 71;
 if (true) break;

case 71:
//C
this.state = 99;
 if (true) break;

case 72:
//for: then delete the old subfolders
this.state = 85;
group61 = _oldlist;
index61 = 0;
groupLen61 = group61.getSize();
this.state = 100;
if (true) break;

case 74:
//C
this.state = 75;
if (true) break;

case 75:
//if
this.state = 84;
if (parent.__c.File.IsDirectory(parent._main._file_loc + "\\" + _dir_to_copy_to,_f)) { 
this.state = 77;
}if (true) break;

case 77:
//C
this.state = 78;
if (true) break;

case 78:
//try
this.state = 83;
this.catchState = 82;
this.state = 80;
if (true) break;

case 80:
//C
this.state = 83;
this.catchState = 82;
parent.__c.File.Delete(parent._main._file_loc + "\\" + _dir_to_copy_to,_f);
 if (true) break;

case 82:
//C
this.state = 83;
this.catchState = 0;
parent._helperModule._record_error("B4XMainPage","sync_get_file(Dir="+parent.__c.SmartStringFormatter("",parent._main._file_loc + "\\" + _dir_to_copy_to)+",File="+parent.__c.SmartStringFormatter("",_f)+"): "+parent.__c.SmartStringFormatter("",parent.__c.LastException(ba).getMessage()));
 if (true) break;

case 83:
//C
this.state = 84;
this.catchState = 0;
 if (true) break;

case 84:
//C
this.state = 101;
 if (true) break;

case 85:
//C
this.state = 86;
 if (true) break;

case 86:
//C
this.state = 87;
_arc = new flm.b4a.archiver.ArchiverForB4A();
_arc.AsyncUnZip(ba,parent._main._file_loc + "\\" + _dir_to_copy_to,_filename,parent._main._file_loc + "\\" + _dir_to_copy_to,"Archiver");
parent.__c.WaitFor("archiver_unzipdone", ba, this, null);
this.state = 102;
return;

case 87:
//try
this.state = 92;
this.catchState = 91;
this.state = 89;
if (true) break;

case 89:
//C
this.state = 92;
this.catchState = 91;
parent.__c.File.Delete(parent._main._file_loc + "\\" + _dir_to_copy_to,_filename);
 if (true) break;

case 91:
//C
this.state = 92;
this.catchState = 0;
parent._helperModule._record_error("B4XMainPage","sync_get_file(fileUID="+parent.__c.SmartStringFormatter("",_fileuid)+",dir_to_copy_to="+parent.__c.SmartStringFormatter("",_dir_to_copy_to)+"): "+parent.__c.SmartStringFormatter("",parent.__c.LastException(ba).getMessage()));
 if (true) break;

case 92:
//C
this.state = 93;
this.catchState = 0;
 if (true) break;

case 93:
//C
this.state = 94;
 if (true) break;

case 94:
//C
this.state = 95;
 if (true) break;

case 95:
//C
this.state = 96;
 if (true) break;

case 96:
//C
this.state = -1;
 if (true) break;

case 97:
//C
this.state = 15;
_j = (b4j.example.httpjob) result[0];
if (true) break;

case 98:
//C
this.state = 72;
if (index50 < groupLen50) {
this.state = 57;
_f = BA.ObjectToString(group50.Get(index50));
}
if (true) break;

case 99:
//C
this.state = 98;
index50++;
if (true) break;

case 100:
//C
this.state = 85;
if (index61 < groupLen61) {
this.state = 74;
_f = BA.ObjectToString(group61.Get(index61));
}
if (true) break;

case 101:
//C
this.state = 100;
index61++;
if (true) break;

case 102:
//C
this.state = 87;
_completedwithouterror = (Boolean) result[0];
_nboffiles = (Integer) result[1];
if (true) break;

default:
if (true) break;
}
    }
}
catch (Exception e) {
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
