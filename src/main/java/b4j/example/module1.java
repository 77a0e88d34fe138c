package b4j.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;

public class module1 {
public static module1 mostCurrent = new module1();
public static BA ba = new FxBA("b4j.example", "b4j.example.module1", null);
static {
    ba.loadHtSubs(module1.class);
    if (ba.getClass().getName().endsWith("ShellBA")) {
        ba.raiseEvent2(null, true, "SHELL", false);
        ba.raiseEvent2(null, true, "CREATE", true, "b4j.example.module1", ba);
    }
}
public static anywheresoftware.b4a.keywords.Common __c = null;
public static class _bltdeviceitem{
public boolean IsInitialized;
public int ID;
public String Name;
public String displayName;
public String Serial;
public int modelID;
public int equipmentID;
public String className;
public String requiredConnType;
public String comPortName;
public String Service_UUID;
public String Channels_UUID;
public String DeviceIdStr_UUID;
public String FanSpeed_UUID;
public int ChannelCount;
public boolean pairingRequired;
public boolean allowConnection;
public boolean freeze;
public int ConnectionStatus;
public String connectionMsg;
public float FanSpeedPercentage;
public float PressureA;
public float PressureB;
public B4XViewWrapper controlA;
public B4XViewWrapper controlB;
public Object theClass;
public long lastConnectedTime;
public long lastConnectionAttemptID;
public String deviceIdStr;
public String deviceID;
public void Initialize() {
IsInitialized = true;
ID = 0;
Name = "";
displayName = "";
Serial = "";
modelID = 0;
equipmentID = 0;
className = "";
requiredConnType = "";
comPortName = "";
Service_UUID = "";
Channels_UUID = "";
DeviceIdStr_UUID = "";
FanSpeed_UUID = "";
ChannelCount = 0;
pairingRequired = false;
allowConnection = false;
freeze = false;
ConnectionStatus = 0;
connectionMsg = "";
FanSpeedPercentage = 0f;
PressureA = 0f;
PressureB = 0f;
controlA = new B4XViewWrapper();
controlB = new B4XViewWrapper();
theClass = new Object();
lastConnectedTime = 0L;
lastConnectionAttemptID = 0L;
deviceIdStr = "";
deviceID = "";
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}
public static class _navtopbutton{
public boolean IsInitialized;
public String Name;
public int Index;
public B4XCanvas.B4XRect Rect;
public void Initialize() {
IsInitialized = true;
Name = "";
Index = 0;
Rect = new B4XCanvas.B4XRect();
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}

public static class _textsize{
// Size of a text in pixels, as returned by _measure_text.
public int Width;
public int Height;
}
public static class _encoder{
// Encodes bytes as Base64 text (used for the HTTP Basic Authorization header and the kept password).
public String EncodeBase64(byte[] _data) throws Exception{
return java.util.Base64.getEncoder().encodeToString(_data);
}}
public static String[] _user_btl = null;
public static _navtopbutton[] _user_navtopbuttons = null;
public static String[] _admin_btl = null;
public static _navtopbutton[] _admin_navtopbuttons = null;
public static int _headercolor = 0;
public static int _altheadercolor = 0;
public static int _panelcolor = 0;
public static _encoder _base64encoder = null;
public static int transactionId = 0;
public static String _postcode_label = "";
public static String _spelling_letter = "";
public static int _sync_cur_status = 0;
public static boolean _sync_do_send = false;
public static boolean _sync_on_wait = false;
public static String _sync_error_msg = "";
public static int _sync_file = 0;
public static List _sync_minor_error_list = null;
public static Map _sync_rtn_map = null;
public static int _syncmsgid = 0;
public static String _last_selected_folder = "";
// The ids of the items of each combo filled by _populate_dropdown / _clear_dropdown, by position.
public static java.util.Map<b4xcombobox, java.util.ArrayList<Integer>> _combo_ids = null;
// The page whose fields are change-tracked (set by _init_change_tracking).
public static B4XViewWrapper _tracked_root = null;
public static B4XViewWrapper _tracked_savebt = null;
// The last drawing of each tab strip canvas: {buttons, titles, selected index}, redrawn by _reset_top_tab_sizes.
public static java.util.Map<B4XCanvas, Object[]> _drawn_tab_strips = null;
public static Class<?> getObject() {
    return module1.class;
}
public static String  _process_globals() throws Exception{
// Top navigation buttons: the titles are page names that load_middle_page switches on. The test
// pages (main._tabset 0) follow the order of the pages' back/next buttons; the settings
// pages (1) are the user's settings and equipment.
_user_btl = new String[]{"Plot","Test Details","Setup","Preparation","Deviations","Pre-Test","Pre-ZFP","Readings","Post-ZFP","Post-Test","Results"};
_user_navtopbuttons = new _navtopbutton[_user_btl.length];
for (int i = 0; i < _user_navtopbuttons.length; i++) {
_user_navtopbuttons[i] = new _navtopbutton();
_user_navtopbuttons[i].Initialize();
}
_admin_btl = new String[]{"User Settings","Equipment"};
_admin_navtopbuttons = new _navtopbutton[_admin_btl.length];
for (int i = 0; i < _admin_navtopbuttons.length; i++) {
_admin_navtopbuttons[i] = new _navtopbutton();
_admin_navtopbuttons[i].Initialize();
}
// Air tightness (scheme 1) is blue, ventilation (scheme 2) is green.
_headercolor = (int) (0xff1f4e79);
_altheadercolor = (int) (0xff2e7d32);
_panelcolor = (int) (0xff43a047);
_base64encoder = new _encoder();
transactionId = 0;
_postcode_label = "Postcode";
_spelling_letter = "s";
_sync_cur_status = 0;
_sync_do_send = false;
_sync_on_wait = false;
_sync_error_msg = "";
_sync_file = 0;
_sync_minor_error_list = new List();
_sync_minor_error_list.Initialize();
_sync_rtn_map = new Map();
_sync_rtn_map.Initialize();
_syncmsgid = 0;
_last_selected_folder = "";
_combo_ids = new java.util.WeakHashMap<b4xcombobox, java.util.ArrayList<Integer>>();
_tracked_root = null;
_tracked_savebt = null;
_drawn_tab_strips = new java.util.WeakHashMap<B4XCanvas, Object[]>();
return "";
}
/**
 * Creates the tables the program needs that the database does not have yet. The statements come from
 * Files/schema.sql ("CREATE TABLE IF NOT EXISTS ...;" statements) and run one by one, so one failing
 * statement does not stop the others.
 */
public static String  _startup_init() throws Exception{
String _schema = "";
try {
_schema = Common.File.ReadString(Common.File.getDirAssets(),"schema.sql");
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","startup_init(read schema): "+Common.LastException(ba).getMessage());
return "";
 };
// Comment lines are dropped first, so a ';' in a comment does not split a statement.
StringBuilder _sb = new StringBuilder();
for (String _line : _schema.split("\\r?\\n")) {
int _c = _line.indexOf("--");
if (_c > -1) _line = _line.substring(0, _c);
_sb.append(_line).append("\n");
}
for (String _stmt : _sb.toString().split(";\\s*\\n")) {
String _s = _stmt.trim();
if (_s.endsWith(";")) _s = _s.substring(0, _s.length() - 1).trim();
if (_s.length() == 0) continue;
try {
main._sql.ExecNonQuery(_s);
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","startup_init(): "+Common.LastException(ba).getMessage());
 };
}
return "";
}
/**
 * After the database file is recreated (app reset): creates the tables again and forgets the current
 * site, plot, test and country, the sync state and the change-tracked page.
 */
public static String  _reset_state() throws Exception{
_startup_init();
main._site_id = 0;
main._plot_id = 0;
main._testid = 0;
main._currentcountryid = 0;
main._changes_made = false;
_sync_cur_status = 0;
_sync_do_send = false;
_sync_on_wait = false;
_sync_error_msg = "";
_sync_file = 0;
_sync_minor_error_list.Initialize();
_sync_rtn_map.Initialize();
_syncmsgid = 0;
transactionId = 0;
_tracked_root = null;
_tracked_savebt = null;
_combo_ids.clear();
return "";
}
/**
 * Window resized: every tab strip drawn so far is drawn again on its canvas, resized to the panel it
 * covers, with the same buttons, titles and highlighted tab.
 */
public static String  _reset_top_tab_sizes() throws Exception{
if (_drawn_tab_strips == null) return "";
for (java.util.Map.Entry<B4XCanvas, Object[]> _e : new java.util.ArrayList<java.util.Map.Entry<B4XCanvas, Object[]>>(_drawn_tab_strips.entrySet())) {
try {
B4XCanvas _cv = _e.getKey();
Object[] _d = _e.getValue();
B4XViewWrapper _target = _cv.getTargetView();
if (_target != null && _target.IsInitialized()) _cv.Resize(_target.getWidth(), _target.getHeight());
_draw_top_nav_buttons((Integer) _d[2], (_navtopbutton[]) _d[0], _cv, (String[]) _d[1]);
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","reset_top_tab_sizes(): "+Common.LastException(ba).getMessage());
 };
}
return "";
}
/**
 * Makes companyID the current company (main._companyid; 0 = none). A different company leaves no
 * site, plot or test current.
 */
public static String  _change_companyid(int _companyid) throws Exception{
if (_companyid != main._companyid) {
main._site_id = 0;
main._plot_id = 0;
main._testid = 0;
main._currentcountryid = 0;
}
main._companyid = _companyid;
return "";
}
/**
 * Logs an error and stores it in errorLog for the current user; syncview uploads the rows whose
 * errorID is still 0.
 */
public static String  _record_error(String _module, String _message) throws Exception{
Common.LogImpl("module1", _module+": "+_message, 0);
try {
if (main._sql != null && main._sql.IsInitialized()) {
main._sql.ExecNonQuery2("INSERT INTO errorLog (errorID, userID, moduleName, errorMessage, appVersion, created_onDT) VALUES (0, ?, ?, ?, ?, DATETIME('now','localtime'))",Common.ArrayToList(new Object[]{main._userid,_module,_message,main._version}));
}
 } 
       catch (Exception e) {
Common.LogImpl("module1", "record_error(): "+e.getMessage(), 0);
 };
return "";
}
public static String  _escape_sql(String _s) throws Exception{
if (_s == null) return "";
return _s.replace("'","''");
}
/**
 * Whole number of a value read from the database or typed: empty, NULL or not a number give 0;
 * "12.7" gives 12.
 */
public static int  _convert_integer(String _s) throws Exception{
if (_s == null) return 0;
String _t = _s.trim();
if (_t.length() == 0) return 0;
try {
return Integer.parseInt(_t);
 } catch (NumberFormatException e) {
try {
return (int) Double.parseDouble(_t);
 } catch (NumberFormatException e2) {
if (_t.equalsIgnoreCase("true")) return 1;
return 0;
 }
 }
}
/**
 * Number of a value read from the database, typed or formatted: empty, NULL or not a number give 0.
 * "NaN" and "Infinity" are not numbers either: calculations passes averages over no values (0/0)
 * through here so that they count as 0.
 */
public static double  _convert_double(String _s) throws Exception{
if (_s == null) return 0;
String _t = _s.trim();
if (_t.length() == 0) return 0;
try {
double _d = Double.parseDouble(_t);
if (Double.isNaN(_d) || Double.isInfinite(_d)) return 0;
return _d;
 } catch (NumberFormatException e) {
return 0;
 }
}
/**
 * True for "true", "t", "yes", "y", "checked" and numbers other than 0; false otherwise (also for
 * empty and NULL).
 */
public static boolean  _convert_boolean(String _s) throws Exception{
if (_s == null) return false;
String _t = _s.trim().toLowerCase();
if (_t.equals("true") || _t.equals("t") || _t.equals("yes") || _t.equals("y") || _t.equals("checked")) return true;
try {
return Double.parseDouble(_t) != 0;
 } catch (NumberFormatException e) {
return false;
 }
}
public static String  _convert_string(String _s) throws Exception{
if (_s == null || _s.equals("null")) return "";
return _s;
}
/**
 * "NULL" for a value that is empty or zero, so it can be put in SQL text; other values unchanged.
 */
public static String  _convert_zero_to_null(String _s) throws Exception{
if (_s == null || _s.trim().length() == 0) return "NULL";
try {
if (Double.parseDouble(_s.trim()) == 0) return "NULL";
 } catch (NumberFormatException e) {
 }
return _s;
}
/**
 * Colour from notices.text_color: "#RRGGBB", "#AARRGGBB", "0xAARRGGBB", "R,G,B" or "A,R,G,B", or a
 * whole number; the default when empty or not readable.
 */
public static int  _convert_rgb(String _colour, int _default) throws Exception{
if (_colour == null) return _default;
String _t = _colour.trim();
if (_t.length() == 0) return _default;
try {
if (_t.startsWith("#") || _t.toLowerCase().startsWith("0x")) {
String _h = _t.startsWith("#") ? _t.substring(1) : _t.substring(2);
long _v = Long.parseLong(_h, 16);
if (_h.length() <= 6) _v = _v | 0xff000000L;
return (int) _v;
}
String[] _p = _t.split(",");
if (_p.length == 3 || _p.length == 4) {
int[] _n = new int[_p.length];
for (int i = 0; i < _p.length; i++) _n[i] = Math.max(0, Math.min(255, (int) Double.parseDouble(_p[i].trim())));
if (_p.length == 3) return 0xff000000 | (_n[0] << 16) | (_n[1] << 8) | _n[2];
return (_n[0] << 24) | (_n[1] << 16) | (_n[2] << 8) | _n[3];
}
return (int) Long.parseLong(_t);
 } catch (NumberFormatException e) {
return _default;
 }
}
/**
 * codeID of the Codes row with this ID and code type (0 when there is none).
 */
public static int  _convert_id_to_codeid(int _id, int _codetype) throws Exception{
return _convert_integer(_single_result("SELECT codeID FROM Codes WHERE ID = ? AND codeType = ?",new Object[]{_id,_codetype}));
}
public static int  _count_trues(List _items) throws Exception{
int _n = 0;
if (_items == null || !_items.IsInitialized()) return 0;
for (int i = 0; i < _items.getSize(); i++) {
Object _o = _items.Get(i);
if (_o instanceof Boolean ? (Boolean) _o : _convert_boolean(String.valueOf(_o))) _n = _n + 1;
}
return _n;
}
public static String  _get_plural(int _count) throws Exception{
return _count == 1 ? "" : "s";
}
/**
 * Joins the items' text with the separator, e.g. [1,2,3] and "," give "1,2,3".
 */
public static String  _join_list(List _items, String _separator) throws Exception{
StringBuilder _sb = new StringBuilder();
if (_items == null || !_items.IsInitialized()) return "";
for (int i = 0; i < _items.getSize(); i++) {
if (i > 0) _sb.append(_separator);
_sb.append(BA.ObjectToString(_items.Get(i)));
}
return _sb.toString();
}
/**
 * Value of the "key:value" entry for key in a tag split at ';' ("" when absent).
 */
public static String  _get_tag_field_value(String[] _fields, String _key) throws Exception{
if (_fields == null) return "";
for (String _f : _fields) {
if (_f == null) continue;
int _c = _f.indexOf(':');
if (_c < 0) continue;
if (_f.substring(0, _c).trim().equalsIgnoreCase(_key)) return _f.substring(_c + 1).trim();
}
return "";
}
/**
 * BBCode that raises text as a superscript in a BBLabel: the text at the given size, moved
 * vertically by offset (negative raises it).
 */
public static String  _create_superscript_tag(String _text, double _size, double _offset) throws Exception{
return "[TextSize="+BA.NumberToString(_size)+" Vertical="+BA.NumberToString(_offset)+"]"+_text+"[/TextSize]";
}
/**
 * strftime() format for the user's date format (users.dateFormat, Codes type 79 codeID):
 * 1 dd/mm/yyyy, 2 mm/dd/yyyy, 3 yyyy-mm-dd.
 */
public static String  _get_sql_date_format_str() throws Exception{
int _f = 0;
try {
_f = _convert_integer(_single_result("SELECT dateFormat FROM users WHERE userID = ?",new Object[]{main._userid}));
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","get_sql_date_format_str(): "+Common.LastException(ba).getMessage());
 };
switch (_f) {
case 2:
return "%m/%d/%Y";
case 3:
return "%Y-%m-%d";
default:
return "%d/%m/%Y";
}
}
/**
 * The inner text of every <tag>...</tag> element in xml, in order (camera.txt).
 */
public static List  _get_list_of_xml_nodes(String _xml, String _tag) throws Exception{
List _l = new List();
_l.Initialize();
if (_xml == null) return _l;
java.util.regex.Matcher _m = java.util.regex.Pattern.compile("<"+java.util.regex.Pattern.quote(_tag)+"(\\s[^>]*)?>(.*?)</"+java.util.regex.Pattern.quote(_tag)+"\\s*>",java.util.regex.Pattern.DOTALL).matcher(_xml);
while (_m.find()) {
_l.Add((Object)(_m.group(2)));
}
return _l;
}
/**
 * Inner text of the first <tag>...</tag> element in xml, trimmed and unescaped ("" when absent).
 */
public static String  _get_single_xml_value(String _xml, String _tag) throws Exception{
List _l = _get_list_of_xml_nodes(_xml,_tag);
if (_l.getSize() == 0) return "";
return BA.ObjectToString(_l.Get(0)).trim().replace("&lt;","<").replace("&gt;",">").replace("&quot;","\"").replace("&apos;","'").replace("&amp;","&");
}
/**
 * A parameter of the Content-Disposition header, e.g. "filename" of
 * 'attachment; filename="plan.pdf"' gives plan.pdf ("" when absent).
 */
public static String  _get_content_disposition_value(Map _headers, String _key) throws Exception{
String _value = "";
if (_headers == null || !_headers.IsInitialized()) return "";
for (java.util.Map.Entry<?, ?> _h : ((java.util.Map<?, ?>) _headers.getObject()).entrySet()) {
if (String.valueOf(_h.getKey()).equalsIgnoreCase("content-disposition")) {
Object _v = _h.getValue();
if (_v instanceof java.util.List) {
java.util.List<?> _vl = (java.util.List<?>) _v;
_value = _vl.size() > 0 ? String.valueOf(_vl.get(0)) : "";
} else if (_v instanceof List) {
List _vl = (List) _v;
_value = _vl.getSize() > 0 ? BA.ObjectToString(_vl.Get(0)) : "";
} else {
_value = BA.ObjectToString(_v);
}
break;
}
}
String _plain = "";
for (String _part : _value.split(";")) {
int _e = _part.indexOf('=');
if (_e < 0) continue;
String _k = _part.substring(0, _e).trim();
String _v = _part.substring(_e + 1).trim();
if (_k.equalsIgnoreCase(_key + "*")) {
// RFC 5987 form: charset''percent-encoded
int _q = _v.indexOf("''");
if (_q > -1) {
try {
return java.net.URLDecoder.decode(_v.substring(_q + 2).replace("+","%2B"), _q > 0 ? _v.substring(0, _q) : "UTF-8");
 } catch (Exception e) {
 }
}
} else if (_k.equalsIgnoreCase(_key)) {
if (_v.length() >= 2 && _v.startsWith("\"") && _v.endsWith("\"")) _v = _v.substring(1, _v.length() - 1);
_plain = _v;
}
}
return _plain;
}
/**
 * Extension of a file name without the dot ("" when there is none).
 */
public static String  _get_file_extention(String _path) throws Exception{
if (_path == null) return "";
String _name = new java.io.File(_path).getName();
int _d = _name.lastIndexOf('.');
if (_d < 1 || _d == _name.length() - 1) return "";
return _name.substring(_d + 1);
}
/**
 * jpg, jpeg and png files are accepted as images.
 */
public static boolean  _is_allowed_image(String _path) throws Exception{
String _e = _get_file_extention(_path).toLowerCase();
return _e.equals("jpg") || _e.equals("jpeg") || _e.equals("png");
}
/**
 * Deletes everything inside the folder (files and sub-folders); the folder itself stays.
 */
public static String  _delete_folder_contents(String _dir) throws Exception{
java.io.File _f = new java.io.File(_dir);
java.io.File[] _files = _f.listFiles();
if (_files == null) return "";
for (java.io.File _c : _files) {
_delete_tree(_c);
}
return "";
}
private static void _delete_tree(java.io.File _f) throws Exception{
java.io.File[] _files = _f.listFiles();
if (_files != null) {
for (java.io.File _c : _files) _delete_tree(_c);
}
if (!_f.delete()) {
_record_error("module1","delete_folder_contents(): cannot delete "+_f.getPath());
}
}
/**
 * The folder last chosen in a file chooser (kept in lastFolder.txt in the data folder), or "".
 */
public static String  _get_last_selected_folder() throws Exception{
if (_last_selected_folder.length() == 0) {
try {
if (Common.File.Exists(main._file_loc,"lastFolder.txt")) {
_last_selected_folder = Common.File.ReadString(main._file_loc,"lastFolder.txt").trim();
}
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","get_last_selected_folder(): "+Common.LastException(ba).getMessage());
 };
}
return _last_selected_folder;
}
public static String  _set_last_selected_folder(String _dir) throws Exception{
_last_selected_folder = _dir == null ? "" : _dir;
try {
Common.File.WriteString(main._file_loc,"lastFolder.txt",_last_selected_folder);
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","set_last_selected_folder(): "+Common.LastException(ba).getMessage());
 };
return "";
}
/**
 * First column of the first row of a parameterised query, or null when there is no row.
 */
private static String _single_result(String _sqltext, Object[] _args) throws Exception{
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = main._sql.ExecQuery2(_sqltext,Common.ArrayToList(_args));
try {
if (_rs.NextRow()) return _rs.GetString2(0);
return null;
} finally {
_rs.Close();
}
}
/**
 * Serial of this computer: the operating system's machine id where it has one, else the hardware
 * address of the first network interface.
 */
public static String  _get_device_serial() throws Exception{
for (String _p : new String[]{"/etc/machine-id","/var/lib/dbus/machine-id"}) {
try {
java.nio.file.Path _f = java.nio.file.Paths.get(_p);
if (java.nio.file.Files.isReadable(_f)) {
String _id = new String(java.nio.file.Files.readAllBytes(_f), java.nio.charset.StandardCharsets.UTF_8).trim();
if (_id.length() > 0) return _id;
}
 } catch (Exception e) {
 }
}
return _get_imei();
}
public static String  _get_device_model() throws Exception{
return System.getProperty("os.name","")+" "+System.getProperty("os.version","")+" ("+System.getProperty("os.arch","")+")";
}
public static String  _get_device_name() throws Exception{
try {
String _n = java.net.InetAddress.getLocalHost().getHostName();
if (_n != null && _n.length() > 0) return _n;
 } catch (Exception e) {
 }
String _n = System.getenv("COMPUTERNAME");
if (_n == null) _n = System.getenv("HOSTNAME");
return _n == null ? "" : _n;
}
/**
 * A desktop has no IMEI: the hardware (MAC) address of the first real network interface stands in
 * for it, e.g. "00:1A:2B:3C:4D:5E" ("" when there is none).
 */
public static String  _get_imei() throws Exception{
try {
java.util.ArrayList<java.net.NetworkInterface> _nis = java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces());
_nis.sort(java.util.Comparator.comparingInt(java.net.NetworkInterface::getIndex));
for (java.net.NetworkInterface _ni : _nis) {
if (_ni.isLoopback() || _ni.isVirtual()) continue;
byte[] _mac = _ni.getHardwareAddress();
if (_mac == null || _mac.length == 0) continue;
StringBuilder _sb = new StringBuilder();
for (int i = 0; i < _mac.length; i++) {
if (i > 0) _sb.append(':');
_sb.append(String.format("%02X", _mac[i]));
}
return _sb.toString();
}
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","get_imei(): "+Common.LastException(ba).getMessage());
 };
return "";
}
/**
 * Unique id of this installation, made once and kept in uid.txt in the data folder.
 */
public static String  _getuid() throws Exception{
String _uid = "";
try {
if (Common.File.Exists(main._file_loc,"uid.txt")) {
_uid = Common.File.ReadString(main._file_loc,"uid.txt").trim();
}
if (_uid.length() == 0) {
_uid = java.util.UUID.randomUUID().toString();
Common.File.WriteString(main._file_loc,"uid.txt",_uid);
}
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","getuid(): "+Common.LastException(ba).getMessage());
 };
return _uid;
}
/**
 * IPv4 broadcast addresses of the network interfaces that are up, for the Wi-Fi gauge scan. The Java
 * system property bcta.broadcast (comma-separated addresses), where set, is used instead.
 */
public static List  _getbroadcastaddresses() throws Exception{
List _l = new List();
_l.Initialize();
String _prop = System.getProperty("bcta.broadcast");
if (_prop != null && _prop.trim().length() > 0) {
for (String _a : _prop.split(",")) {
if (_a.trim().length() > 0) _l.Add((Object)(_a.trim()));
}
return _l;
}
try {
for (java.net.NetworkInterface _ni : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
if (!_ni.isUp() || _ni.isLoopback()) continue;
for (java.net.InterfaceAddress _ia : _ni.getInterfaceAddresses()) {
java.net.InetAddress _b = _ia.getBroadcast();
if (_b instanceof java.net.Inet4Address) {
String _s = _b.getHostAddress();
if (_l.IndexOf((Object)(_s)) == -1) _l.Add((Object)(_s));
}
}
}
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","getbroadcastaddresses(): "+Common.LastException(ba).getMessage());
 };
return _l;
}
/**
 * Every node below root (root included), depth first in child order; a scroll pane's content counts
 * as its child.
 */
private static java.util.ArrayList<javafx.scene.Node> _descendants(Object _root) {
java.util.ArrayList<javafx.scene.Node> _out = new java.util.ArrayList<javafx.scene.Node>();
if (_root instanceof javafx.scene.Node) _collect_nodes((javafx.scene.Node) _root, _out);
return _out;
}
private static void _collect_nodes(javafx.scene.Node _n, java.util.ArrayList<javafx.scene.Node> _out) {
_out.add(_n);
if (_n instanceof javafx.scene.control.ScrollPane) {
javafx.scene.Node _c = ((javafx.scene.control.ScrollPane) _n).getContent();
if (_c != null) _collect_nodes(_c, _out);
} else if (_n instanceof javafx.scene.layout.Pane) {
for (javafx.scene.Node _c : ((javafx.scene.layout.Pane) _n).getChildren()) _collect_nodes(_c, _out);
} else if (_n instanceof javafx.scene.Group) {
for (javafx.scene.Node _c : ((javafx.scene.Group) _n).getChildren()) _collect_nodes(_c, _out);
}
}
/**
 * The designer tag of a node (the custom view instance for a custom view's base).
 */
private static Object _tag_of(javafx.scene.Node _n) {
B4XViewWrapper _v = (B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _n);
return _v.getTag();
}
/**
 * Text boxes below root that take focus, in reading order (top to bottom, then left to right, by
 * their position in the scene).
 */
private static java.util.ArrayList<javafx.scene.control.TextInputControl> _text_inputs(Object _root) {
java.util.ArrayList<javafx.scene.control.TextInputControl> _l = new java.util.ArrayList<javafx.scene.control.TextInputControl>();
for (javafx.scene.Node _n : _descendants(_root)) {
if (_n instanceof javafx.scene.control.TextInputControl && _n.isVisible() && !_n.isDisabled() && ((javafx.scene.control.TextInputControl) _n).isEditable()) _l.add((javafx.scene.control.TextInputControl) _n);
}
_l.sort((a, b) -> {
javafx.geometry.Bounds _ba = a.localToScene(a.getBoundsInLocal());
javafx.geometry.Bounds _bb = b.localToScene(b.getBoundsInLocal());
int _c = Double.compare(Math.round(_ba.getMinY()), Math.round(_bb.getMinY()));
return _c != 0 ? _c : Double.compare(_ba.getMinX(), _bb.getMinX());
});
return _l;
}
/**
 * Moves the focus from the text box "from" to the next text box below root. False when "from" is not
 * inside root or is its last text box (the focus then stays).
 */
private static boolean _focus_next_input(javafx.scene.Node _from, Object _root) {
java.util.ArrayList<javafx.scene.control.TextInputControl> _l = _text_inputs(_root);
for (int i = 0; i < _l.size(); i++) {
javafx.scene.Node _p = _l.get(i);
boolean _match = false;
for (javafx.scene.Node _a = _p; _a != null; _a = _a.getParent()) {
if (_a == _from) { _match = true; break; }
}
if (_match || _from == _p) {
if (i + 1 >= _l.size()) return false;
javafx.scene.control.TextInputControl _next = _l.get(i + 1);
_next.requestFocus();
_next.selectAll();
return true;
}
}
return false;
}
private static final String _transparent_viewport_css = "data:text/css,.scroll-pane%3E.viewport%7B-fx-background-color:transparent;%7D";
/**
 * Styles a message scroll pane: content as wide as the pane, no horizontal bar, transparent
 * background. Returns the same pane.
 */
public static anywheresoftware.b4j.objects.ScrollPaneWrapper  _scrollpane_setup(anywheresoftware.b4j.objects.ScrollPaneWrapper _sp) throws Exception{
javafx.scene.control.ScrollPane _p = (javafx.scene.control.ScrollPane) _sp.getObject();
_p.setFitToWidth(true);
_p.setHbarPolicy(javafx.scene.control.ScrollPane.ScrollBarPolicy.NEVER);
_p.setVbarPolicy(javafx.scene.control.ScrollPane.ScrollBarPolicy.AS_NEEDED);
_add_style(_p, "-fx-background-color: transparent;");
// The viewport is made transparent by a style sheet of its own: an inline -fx-background would be
// looked up by every label inside and override the text colours the code sets (white text).
if (!_p.getStylesheets().contains(_transparent_viewport_css)) _p.getStylesheets().add(_transparent_viewport_css);
return _sp;
}
/**
 * Shows text in a tooltip over the node; with showQuickly it appears after 200 ms instead of the
 * usual delay. Long texts wrap at 400 px.
 */
public static String  _add_tooltip(anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper _node, String _text, boolean _showquickly) throws Exception{
javafx.scene.Node _n = (javafx.scene.Node) _node.getObject();
javafx.scene.control.Tooltip _old = (javafx.scene.control.Tooltip) _n.getProperties().get("module1.tooltip");
if (_old != null) javafx.scene.control.Tooltip.uninstall(_n, _old);
javafx.scene.control.Tooltip _t = new javafx.scene.control.Tooltip(_text);
_t.setWrapText(true);
_t.setMaxWidth(400);
if (_showquickly) _t.setShowDelay(javafx.util.Duration.millis(200));
_t.setShowDuration(javafx.util.Duration.seconds(30));
javafx.scene.control.Tooltip.install(_n, _t);
_n.getProperties().put("module1.tooltip", _t);
return "";
}
public static String  _set_textbox_height(anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _tb, double _height) throws Exception{
javafx.scene.control.TextField _t = (javafx.scene.control.TextField) _tb.getObject();
_t.setMinHeight(_height);
_t.setPrefHeight(_height);
_t.setMaxHeight(_height);
return "";
}
public static String  _set_textbox_width(anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _tb, double _width) throws Exception{
javafx.scene.control.TextField _t = (javafx.scene.control.TextField) _tb.getObject();
_t.setMinWidth(_width);
_t.setPrefWidth(_width);
_t.setMaxWidth(_width);
return "";
}
/**
 * Enter in a b4xfloattextfield: the focus moves to the next text box of the panel. False when the
 * field is not in the panel or is its last one.
 */
public static boolean  _enter_to_tab(b4xfloattextfield _tb, B4XViewWrapper _panel) throws Exception{
if (_tb == null || _panel == null || !_panel.IsInitialized()) return false;
return _focus_next_input((javafx.scene.Node) _tb._mbase.getObject(), _panel.getObject());
}
public static String  _enter_to_tab_textfield(B4XViewWrapper _tb, B4XViewWrapper _panel) throws Exception{
if (_tb == null || !_tb.IsInitialized() || _panel == null || !_panel.IsInitialized()) return "";
_focus_next_input((javafx.scene.Node) _tb.getObject(), _panel.getObject());
return "";
}
/**
 * Tab order of the text boxes below root follows reading order (top to bottom, left to right) instead
 * of the order the views were added.
 */
public static String  _add_tab_indexes(B4XViewWrapper _root) throws Exception{
final Object _r = _root.getObject();
for (javafx.scene.control.TextInputControl _t : _text_inputs(_r)) {
if (_t.getProperties().containsKey("module1.tabindex")) continue;
_t.getProperties().put("module1.tabindex", Boolean.TRUE);
_t.addEventFilter(javafx.scene.input.KeyEvent.KEY_PRESSED, ev -> {
if (ev.getCode() == javafx.scene.input.KeyCode.TAB && !ev.isShiftDown() && !ev.isControlDown()) {
if (_focus_next_input(_t, _r)) ev.consume();
}
});
}
return "";
}
/**
 * Background colour of a button with the given corner radius (0 = square corners).
 */
public static String  _setbuttonbackground(B4XViewWrapper _bt, int _color, int _radius) throws Exception{
javafx.scene.Node _n = (javafx.scene.Node) _bt.getObject();
_add_style(_n, "-fx-background-color: "+_css_color(_color)+"; -fx-background-radius: "+_radius+";");
return "";
}
/**
 * Adds CSS declarations to a node's inline style; a property already set there is replaced.
 */
private static void _add_style(javafx.scene.Node _n, String _css) {
String _style = _n.getStyle() == null ? "" : _n.getStyle();
for (String _decl : _css.split(";")) {
int _c = _decl.indexOf(':');
if (_c < 0) continue;
_style = _style.replaceAll("(^|;)\\s*"+java.util.regex.Pattern.quote(_decl.substring(0, _c).trim())+"\\s*:[^;]*", "$1");
}
_style = _style.replaceAll("(;\\s*)+", ";").replaceAll("^;", "").trim();
if (_style.length() > 0 && !_style.endsWith(";")) _style = _style + ";";
_n.setStyle(_style + _css);
}
private static String _css_color(int _c) {
return "rgba("+((_c >> 16) & 0xff)+","+((_c >> 8) & 0xff)+","+(_c & 0xff)+","+(((_c >>> 24) & 0xff) / 255.0)+")";
}
private static javafx.scene.paint.Color _fx_color(int _c) {
return javafx.scene.paint.Color.rgb((_c >> 16) & 0xff, (_c >> 8) & 0xff, _c & 0xff, ((_c >>> 24) & 0xff) / 255.0);
}
/**
 * Ventilation scheme (2): everything below root painted in the air-tightness header colour (panel
 * backgrounds, label text) is repainted in the ventilation colour, and root gets the style class
 * "vent".
 */
public static String  _update_vent_color(B4XViewWrapper _root) throws Exception{
javafx.scene.Node _rootnode = (javafx.scene.Node) _root.getObject();
// Style sheet rules under ".vent" (1.css) apply to the page as well.
if (!_rootnode.getStyleClass().contains("vent")) _rootnode.getStyleClass().add("vent");
javafx.scene.paint.Color _air = _fx_color(_headercolor);
javafx.scene.paint.Color _vent = _fx_color(_altheadercolor);
for (javafx.scene.Node _n : _descendants(_root.getObject())) {
if (_n instanceof javafx.scene.layout.Region) {
javafx.scene.layout.Region _r = (javafx.scene.layout.Region) _n;
javafx.scene.layout.Background _bg = _r.getBackground();
if (_bg != null && !_bg.getFills().isEmpty()) {
java.util.ArrayList<javafx.scene.layout.BackgroundFill> _fills = new java.util.ArrayList<javafx.scene.layout.BackgroundFill>();
boolean _changed = false;
for (javafx.scene.layout.BackgroundFill _f : _bg.getFills()) {
if (_air.equals(_f.getFill())) {
_fills.add(new javafx.scene.layout.BackgroundFill(_vent, _f.getRadii(), _f.getInsets()));
_changed = true;
} else {
_fills.add(_f);
}
}
if (_changed) _r.setBackground(new javafx.scene.layout.Background(_fills, _bg.getImages()));
}
}
if (_n instanceof javafx.scene.control.Labeled && _air.equals(((javafx.scene.control.Labeled) _n).getTextFill())) {
((javafx.scene.control.Labeled) _n).setTextFill(_vent);
}
}
return "";
}
/**
 * The bottom bar of the main page: "homePanel" shows the home bar (panel2, with the scheme switch),
 * any other value the page bar (panel1, with the home button).
 */
public static String  _setpanellayout(String _layout) throws Exception{
b4xmainpage _mp = b4xpages._mainpage();
if (_mp == null || _mp._navbottompanel == null || !_mp._navbottompanel.IsInitialized()) return "";
javafx.scene.Node _bottom = (javafx.scene.Node) _mp._navbottompanel.getObject();
boolean _home = _layout.equals("homePanel");
for (javafx.scene.Node _n : _descendants(_bottom)) {
if ("panel1".equals(_n.getId())) _n.setVisible(!_home);
if ("panel2".equals(_n.getId())) _n.setVisible(_home);
}
return "";
}
/**
 * Resets a page panel: validation marks (red borders) are cleared, scroll panes go back to the top
 * and the focus goes to focusView (or to the panel, so no field keeps it).
 */
public static String  _resetview(B4XViewWrapper _panel, B4XViewWrapper _focusview) throws Exception{
for (javafx.scene.Node _n : _descendants(_panel.getObject())) {
if (_n.getStyle() != null && _n.getStyle().contains("-fx-border-color")) {
_n.setStyle(_n.getStyle().replaceAll("-fx-border-color:[^;]*;?",""));
}
if (_n instanceof javafx.scene.control.ScrollPane) {
((javafx.scene.control.ScrollPane) _n).setVvalue(0);
((javafx.scene.control.ScrollPane) _n).setHvalue(0);
}
}
if (_focusview != null && _focusview.IsInitialized()) {
((javafx.scene.Node) _focusview.getObject()).requestFocus();
} else {
((javafx.scene.Node) _panel.getObject()).requestFocus();
}
return "";
}
/**
 * Fills the scroll view with one label per error text (red, wrapped); an empty list leaves it empty.
 */
public static String  _generate_error_list_control(B4XViewWrapper _scrollview, List _errors) throws Exception{
javafx.scene.layout.VBox _box = new javafx.scene.layout.VBox(4);
_box.setPadding(new javafx.geometry.Insets(4));
if (_errors != null && _errors.IsInitialized()) {
for (int i = 0; i < _errors.getSize(); i++) {
javafx.scene.control.Label _l = new javafx.scene.control.Label(BA.ObjectToString(_errors.Get(i)));
_l.setWrapText(true);
_l.setTextFill(javafx.scene.paint.Color.rgb(200, 0, 0));
_l.setMaxWidth(Double.MAX_VALUE);
_box.getChildren().add(_l);
}
}
Object _o = _scrollview.getObject();
if (_o instanceof javafx.scene.control.ScrollPane) {
javafx.scene.control.ScrollPane _sp = (javafx.scene.control.ScrollPane) _o;
_sp.setFitToWidth(true);
_sp.setContent(_box);
_sp.setVvalue(0);
} else if (_o instanceof javafx.scene.layout.Pane) {
javafx.scene.layout.Pane _p = (javafx.scene.layout.Pane) _o;
_p.getChildren().clear();
_box.setPrefWidth(_p.getWidth());
_p.getChildren().add(_box);
}
return "";
}
/**
 * Caption of a panel: bold, in the header colour of the current scheme.
 */
public static String  _style_panel_label(anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper _node) throws Exception{
javafx.scene.Node _n = (javafx.scene.Node) _node.getObject();
_add_style(_n, "-fx-font-weight: bold;");
if (_n instanceof javafx.scene.control.Labeled) {
((javafx.scene.control.Labeled) _n).setTextFill(_fx_color(main._currentschemeid == 2 ? _altheadercolor : _headercolor));
}
return "";
}
/**
 * Shows where the user is working: the current site, plot and test, e.g.
 * "Site: Smith Homes - Plot: 12 Acacia Avenue, Leeds LS1 1AA - Test: Test 1".
 */
public static String  _show_setup_address(anywheresoftware.b4j.objects.LabelWrapper _lb) throws Exception{
StringBuilder _sb = new StringBuilder();
try {
if (main._site_id > 0) {
String _site = _single_result("SELECT IFNULL(customerName,'') FROM sites WHERE rowid = ?",new Object[]{main._site_id});
if (_site != null && _site.length() > 0) _sb.append("Site: ").append(_site);
}
if (main._plot_id > 0) {
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = main._sql.ExecQuery2("SELECT IFNULL(buildingDesc,''), IFNULL(address_line1,''), IFNULL(city,''), IFNULL(postcode,'') FROM plots WHERE rowid = ?",Common.ArrayToList(new Object[]{main._plot_id}));
if (_rs.NextRow()) {
StringBuilder _p = new StringBuilder();
for (int i = 0; i < 4; i++) {
String _v = _rs.GetString2(i);
if (_v == null || _v.trim().length() == 0) continue;
if (_p.length() > 0) _p.append(i == 3 ? " " : ", ");
_p.append(_v.trim());
}
if (_p.length() > 0) {
if (_sb.length() > 0) _sb.append(" - ");
_sb.append("Plot: ").append(_p);
}
}
_rs.Close();
}
if (main._testid > 0) {
String _test = _single_result("SELECT IFNULL(desc,'') FROM tests WHERE rowid = ?",new Object[]{main._testid});
if (_test != null && _test.length() > 0) {
if (_sb.length() > 0) _sb.append(" - ");
_sb.append("Test: ").append(_test);
}
}
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","show_setup_address(): "+Common.LastException(ba).getMessage());
 };
_lb.setText(_sb.toString());
return "";
}
/**
 * Size of the text in the font, in pixels.
 */
public static _textsize  _measure_text(String _text, anywheresoftware.b4j.objects.JFX.FontWrapper _font) throws Exception{
javafx.scene.text.Text _t = new javafx.scene.text.Text(_text == null ? "" : _text);
if (_font != null && _font.IsInitialized()) _t.setFont((javafx.scene.text.Font) _font.getObject());
javafx.geometry.Bounds _b = _t.getLayoutBounds();
_textsize _s = new _textsize();
_s.Width = (int) Math.ceil(_b.getWidth());
_s.Height = (int) Math.ceil(_b.getHeight());
return _s;
}
public static float  _measure_string_width(String _text, B4XViewWrapper.B4XFont _font) throws Exception{
javafx.scene.text.Text _t = new javafx.scene.text.Text(_text == null ? "" : _text);
if (_font != null && _font.IsInitialized()) _t.setFont((javafx.scene.text.Font) _font.getObject());
return (float) Math.ceil(_t.getLayoutBounds().getWidth());
}
/**
 * The b4xfloattextfield next to a clear button: the nearest one among the button's siblings, then its
 * parent's siblings.
 */
public static Object  _get_linked_textbox(B4XViewWrapper _clearbt) throws Exception{
javafx.scene.Node _n = (javafx.scene.Node) _clearbt.getObject();
for (javafx.scene.Parent _p = _n.getParent(); _p != null; _p = _p.getParent()) {
Object _best = null;
double _bestd = Double.MAX_VALUE;
javafx.geometry.Bounds _bb = _n.localToScene(_n.getBoundsInLocal());
for (javafx.scene.Node _c : _descendants(_p)) {
Object _t = _tag_of(_c);
if (_t instanceof b4xfloattextfield) {
javafx.geometry.Bounds _cb = _c.localToScene(_c.getBoundsInLocal());
double _d = Math.abs(_cb.getCenterY() - _bb.getCenterY()) * 4 + Math.abs(_cb.getCenterX() - _bb.getCenterX());
if (_d < _bestd) { _bestd = _d; _best = _t; }
}
}
if (_best != null) return _best;
}
return null;
}
/**
 * Draws the top tab strip on the canvas: one tab per title, as wide as its text plus padding (all
 * narrowed evenly when they do not fit), the selected one filled in the scheme's header colour. Each
 * button gets its title as Name, its position as Index and its tab rectangle as Rect, which the click
 * handlers compare with the click position.
 */
public static String  _draw_top_nav_buttons(int _selectedindex, _navtopbutton[] _buttons, B4XCanvas _cv, String[] _titles) throws Exception{
if (_cv == null || _buttons == null || _titles == null) return "";
_drawn_tab_strips.put(_cv, new Object[]{_buttons, _titles, _selectedindex});
B4XCanvas.B4XRect _area = _cv.getTargetRect();
float _width = _area.getWidth();
float _height = _area.getHeight();
_cv.ClearRect(_area);
B4XViewWrapper.B4XFont _font = new B4XViewWrapper.XUI().CreateDefaultFont(15);
int _n = Math.min(_buttons.length, _titles.length);
float _pad = Common.DipToCurrent(16);
float[] _w = new float[_n];
float _total = 0;
for (int i = 0; i < _n; i++) {
_w[i] = _measure_string_width(_titles[i], _font) + 2 * _pad;
_total = _total + _w[i];
}
if (_total > _width && _total > 0) {
for (int i = 0; i < _n; i++) _w[i] = _w[i] * _width / _total;
}
int _selcolor = main._currentschemeid == 2 ? _altheadercolor : _headercolor;
float _x = 0;
for (int i = 0; i < _n; i++) {
if (_buttons[i] == null) _buttons[i] = new _navtopbutton();
if (!_buttons[i].IsInitialized) _buttons[i].Initialize();
_buttons[i].Name = _titles[i];
_buttons[i].Index = i;
_buttons[i].Rect.Initialize(_x, 0, _x + _w[i], _height);
boolean _sel = i == _selectedindex;
_cv.DrawRect(_buttons[i].Rect, _sel ? _selcolor : 0xffe6e6e6, true, 0);
_cv.DrawRect(_buttons[i].Rect, 0xff9e9e9e, false, 1);
_cv.DrawText(_titles[i], _x + _w[i] / 2, _height / 2 + 15 * 0.35, _font, _sel ? 0xffffffff : 0xff202020, BA.getEnumFromString(javafx.scene.text.TextAlignment.class,"CENTER"));
_x = _x + _w[i];
}
// A bar along the bottom joins the strip to the page below.
B4XCanvas.B4XRect _bar = new B4XCanvas.B4XRect();
_bar.Initialize(0, _height - Common.DipToCurrent(3), _width, _height);
_cv.DrawRect(_bar, _selcolor, true, 0);
_cv.Invalidate();
return "";
}
/**
 * Fills the combo from the query: one item per row with the text of textColumn, the row's idColumn
 * kept as the item's id (read back by _get_cb_id). With rows and a promptText, the prompt comes first
 * with id 0; with no rows the combo shows only textWhenEmpty (id 0). The first item is selected.
 */
public static String  _populate_dropdown(b4xcombobox _cb, String _sqltext, String _idcolumn, String _textcolumn, String _textwhenempty, String _prompttext) throws Exception{
java.util.ArrayList<Integer> _ids = new java.util.ArrayList<Integer>();
java.util.ArrayList<String> _texts = new java.util.ArrayList<String>();
try {
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = main._sql.ExecQuery(_sqltext);
String _idc = _unquote(_idcolumn);
String _textc = _unquote(_textcolumn);
while (_rs.NextRow()) {
_ids.add(_convert_integer(_rs.GetString(_idc)));
_texts.add(_convert_string(_rs.GetString(_textc)));
}
_rs.Close();
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","populate_dropdown(): "+Common.LastException(ba).getMessage());
_ids.clear();
_texts.clear();
 };
if (_texts.size() == 0) {
if (_textwhenempty != null && _textwhenempty.length() > 0) {
_ids.add(0);
_texts.add(_textwhenempty);
}
} else if (_prompttext != null && _prompttext.length() > 0) {
_ids.add(0, 0);
_texts.add(0, _prompttext);
}
_set_combo_items(_cb, _ids, _texts);
return "";
}
private static String _unquote(String _c) {
if (_c == null) return "";
String _t = _c.trim();
if (_t.length() >= 2 && ((_t.startsWith("\"") && _t.endsWith("\"")) || (_t.startsWith("'") && _t.endsWith("'")) || (_t.startsWith("[") && _t.endsWith("]")))) _t = _t.substring(1, _t.length() - 1);
return _t;
}
private static void _set_combo_items(b4xcombobox _cb, java.util.ArrayList<Integer> _ids, java.util.ArrayList<String> _texts) throws Exception{
_combo_ids.put(_cb, _ids);
// The combo's tag becomes a Map: "string" keeps the text tag the caller set, "list" the ids.
Map _tagmap = new Map();
if (_cb._tag instanceof java.util.Map) {
_tagmap = (Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _cb._tag);
} else {
_tagmap.Initialize();
_tagmap.Put((Object)("string"),(Object)(_cb._tag instanceof String ? _cb._tag : ""));
}
List _idlist = new List();
_idlist.Initialize();
for (Integer _i : _ids) _idlist.Add((Object)(_i));
_tagmap.Put((Object)("list"),(Object)(_idlist.getObject()));
_cb._tag = _tagmap.getObject();
List _items = _cb._cmbbox.getItems();
_items.Clear();
for (String _t : _texts) _items.Add((Object)(_t));
if (_texts.size() > 0) _cb._setselectedindex(0);
}
/**
 * Empties the combo; it shows only the text (id 0).
 */
public static String  _clear_dropdown(b4xcombobox _cb, String _text) throws Exception{
java.util.ArrayList<Integer> _ids = new java.util.ArrayList<Integer>();
java.util.ArrayList<String> _texts = new java.util.ArrayList<String>();
_ids.add(0);
_texts.add(_text);
_set_combo_items(_cb, _ids, _texts);
return "";
}
/**
 * Selects the item whose id is id; false (selection unchanged) when no item has it.
 */
public static boolean  _select_cb_by_id(b4xcombobox _cb, int _id) throws Exception{
java.util.ArrayList<Integer> _ids = _combo_ids.get(_cb);
if (_ids == null) return false;
int _i = _ids.indexOf(_id);
if (_i < 0 || _i >= _cb._getsize()) return false;
_cb._setselectedindex(_i);
return true;
}
public static String  _select_cb_by_string(b4xcombobox _cb, String _text) throws Exception{
int _i = _cb._indexof(_text);
if (_i > -1) _cb._setselectedindex(_i);
return "";
}
/**
 * The id kept for the item at index (0 for the prompt, an unknown combo or an index out of range).
 */
public static int  _get_cb_id(int _index, b4xcombobox _cb) throws Exception{
if (_cb == null) return 0;
java.util.ArrayList<Integer> _ids = _combo_ids.get(_cb);
if (_ids == null || _index < 0 || _index >= _ids.size()) return 0;
return _ids.get(_index);
}
/**
 * Query for a dropdown of the company's active codes of a type (ID, codeID, codeStr). Codes of the
 * country-dependent types (heating 13, ventilation 12, air conditioning 10, building 22, construction
 * 15, preparation method 34) are those of the current country (main._currentcountryid).
 */
public static String  _generate_code_sql(int _codetype, String _ordercolumn) throws Exception{
String _s = "SELECT ID,codeID,codeStr FROM Codes WHERE codeType = "+BA.NumberToString(_codetype)+" AND active = 1 AND companyID = "+BA.NumberToString(main._companyid);
switch (_codetype) {
case 10: case 12: case 13: case 15: case 22: case 34:
_s = _s+" AND linkedID = "+BA.NumberToString(main._currentcountryid);
break;
default:
break;
}
if (_ordercolumn != null && _ordercolumn.matches("[A-Za-z_][A-Za-z0-9_]*")) _s = _s+" ORDER BY "+_ordercolumn;
return _s+";";
}
/**
 * Query for a dropdown of the equipment of a type (4 manometer, 5 fan ...) that the user may use:
 * the company's items in the kits the user ticked for the current scheme (kit 0 "Unassociated" =
 * items without a kit), not removed by the user and not expired. Columns: equipmentItemID, modelID, desc, desc2, make, model, serialNo, rowid.
 */
public static String  _get_allowed_equipment_sql(int _itemtype) throws Exception{
String _u = BA.NumberToString(main._userid);
return "SELECT ei.equipmentItemID, ei.modelID, IFNULL(ei.desc,'') AS desc, IFNULL(ei.desc2,'') AS desc2, IFNULL(ei.make,'') AS make, IFNULL(ei.model,'') AS model, IFNULL(ei.serialNo,'') AS serialNo, ei.rowid AS rowid"
+" FROM equipmentItem ei WHERE ei.itemType = "+BA.NumberToString(_itemtype)+" AND ei.companyID = "+BA.NumberToString(main._companyid)
+" AND IFNULL(ei.kitID,0) IN (SELECT kitID FROM userKit WHERE userID = "+_u+" AND schemeID = "+BA.NumberToString(main._currentschemeid)+")"
+" AND ei.equipmentItemID NOT IN (SELECT equipmentItemID FROM userEquipmentRemoved WHERE userID = "+_u+")"
+" AND IFNULL(ei.has_expired,0) = 0 ORDER BY "+BA.NumberToString(3+java.util.Arrays.asList("desc","desc2","make","model","serialNo").indexOf(_get_dropdownequipmentfield()))+";";
}
/**
 * The equipmentItem column that names equipment for the user (users.equipmentDropdown):
 * 1 desc (Description), 2 desc2 (2nd Description), 3 serialNo (Serial No.), 4 model (Model).
 */
public static String  _get_dropdownequipmentfield() throws Exception{
int _d = 1;
try {
_d = _convert_integer(_single_result("SELECT equipmentDropdown FROM users WHERE userID = ?",new Object[]{main._userid}));
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","get_dropdownequipmentfield(): "+Common.LastException(ba).getMessage());
 };
switch (_d) {
case 2:
return "desc2";
case 3:
return "serialNo";
case 4:
return "model";
default:
return "desc";
}
}
/**
 * Default equipment of a type: the only item of that type the user may use, or 0 when there are
 * none or several to choose from.
 */
public static int  _get_equipment_default(int _itemtype) throws Exception{
int _id = 0;
int _count = 0;
try {
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = main._sql.ExecQuery(_get_allowed_equipment_sql(_itemtype));
while (_rs.NextRow()) {
_count = _count + 1;
_id = _rs.GetInt("equipmentItemID");
}
_rs.Close();
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","get_equipment_default(): "+Common.LastException(ba).getMessage());
 };
return _count == 1 ? _id : 0;
}
/**
 * The value of testColumn on the current test when it is set (> 0), else the user's default from
 * users.userColumn.
 */
public static int  _get_the_saved_or_default_id(String _testcolumn, String _usercolumn) throws Exception{
int _v = 0;
try {
if (main._testid > 0 && _testcolumn.matches("[A-Za-z_][A-Za-z0-9_]*")) {
_v = _convert_integer(_single_result("SELECT "+_testcolumn+" FROM tests WHERE rowid = ?",new Object[]{main._testid}));
}
if (_v <= 0 && _usercolumn.matches("[A-Za-z_][A-Za-z0-9_]*")) {
_v = _convert_integer(_single_result("SELECT "+_usercolumn+" FROM users WHERE userID = ?",new Object[]{main._userid}));
}
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","get_the_saved_or_default_id(): "+Common.LastException(ba).getMessage());
 };
return _v;
}
/**
 * Country for a new site: the user's default country, else the company's country.
 */
public static int  _get_default_country() throws Exception{
int _c = 0;
try {
_c = _convert_integer(_single_result("SELECT defaultCountry FROM users WHERE userID = ?",new Object[]{main._userid}));
if (_c <= 0) {
_c = _convert_integer(_single_result("SELECT countryID FROM company WHERE companyID = ?",new Object[]{main._companyid}));
}
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","get_default_country(): "+Common.LastException(ba).getMessage());
 };
return _c;
}
/**
 * The column a change-tracked input saves to: its layout entry "dataKey" ("table.column", or
 * "column" for the table of the page shown), "" when it has none.
 */
private static String _datakey(javafx.scene.Node _n) {
Object _k = _n.getProperties().get("dataKey");
return _k == null ? "" : String.valueOf(_k).trim();
}
/**
 * Current value of an input as text: the id of a combo's item, the text of a text field, "1"/"0" for
 * a check box or radio button.
 */
private static String _control_value(javafx.scene.Node _n) throws Exception{
Object _t = _tag_of(_n);
if (_t instanceof b4xcombobox) {
b4xcombobox _cb = (b4xcombobox) _t;
return BA.NumberToString(_get_cb_id(_cb._getselectedindex(), _cb));
}
if (_t instanceof b4xfloattextfield) return ((b4xfloattextfield) _t)._gettext();
if (_t instanceof bctacheckbox) return ((bctacheckbox) _t)._is_checked() ? "1" : "0";
if (_t instanceof bctaradiobutton) return ((bctaradiobutton) _t)._is_checked() ? "1" : "0";
for (javafx.scene.Node _c : _descendants(_n)) {
if (_c instanceof javafx.scene.control.TextInputControl) return ((javafx.scene.control.TextInputControl) _c).getText();
if (_c instanceof javafx.scene.control.CheckBox) return ((javafx.scene.control.CheckBox) _c).isSelected() ? "1" : "0";
if (_c instanceof javafx.scene.control.ComboBox) {
Object _v = ((javafx.scene.control.ComboBox<?>) _c).getValue();
return _v == null ? "" : String.valueOf(_v);
}
}
return "";
}
/**
 * Table of unqualified dataKeys: the table of the page shown in the middle panel.
 */
private static String _page_table() throws Exception{
b4xmainpage _mp = b4xpages._mainpage();
String _page = _mp == null ? "" : _mp._current_tab;
switch (BA.switchObjectToInt(_page,"Plot","Site","Test Details","Setup","User Settings")) {
case 0:
return "plots";
case 1:
return "sites";
case 2:
case 3:
return "tests";
case 4:
return "users";
default:
return "";
}
}
/**
 * Writes every input below root that has a dataKey to its column: one UPDATE per table, on the current
 * plot, site, test or user (last_modifiedDT set too). True when everything was written (also when
 * nothing needed writing).
 */
private static boolean _save_fields(B4XViewWrapper _root) throws Exception{
if (_root == null || !_root.IsInitialized()) return true;
java.util.LinkedHashMap<String, String[]> _rows = new java.util.LinkedHashMap<String, String[]>();
java.util.LinkedHashMap<String, java.util.LinkedHashMap<String, Object>> _values = new java.util.LinkedHashMap<String, java.util.LinkedHashMap<String, Object>>();
String _default_table = _page_table();
boolean _ok = true;
javafx.scene.Node _rootnode = (javafx.scene.Node) _root.getObject();
for (javafx.scene.Node _n : _descendants(_rootnode)) {
String _k = _datakey(_n);
if (_k.length() == 0 || !_shown_within(_n, _rootnode)) continue;
String[] _target = _datakey_target(_k, _default_table);
if (_target == null) {
_record_error("module1","save_fields(): no current row for dataKey '"+_k+"'");
_ok = false;
continue;
}
String _v = _control_value(_n);
// A combo left on its prompt (id 0) saves NULL, like an empty text field.
if (_tag_of(_n) instanceof b4xcombobox && _v.equals("0")) _v = "";
_rows.put(_target[0], _target);
if (!_values.containsKey(_target[0])) _values.put(_target[0], new java.util.LinkedHashMap<String, Object>());
_values.get(_target[0]).put(_target[1], _v == null || _v.length() == 0 ? null : _v);
}
for (java.util.Map.Entry<String, java.util.LinkedHashMap<String, Object>> _e : _values.entrySet()) {
String[] _target = _rows.get(_e.getKey());
StringBuilder _sb = new StringBuilder("UPDATE "+_target[0]+" SET ");
List _args = new List();
_args.Initialize();
for (java.util.Map.Entry<String, Object> _c : _e.getValue().entrySet()) {
_sb.append(_c.getKey()).append(" = ?, ");
_args.Add(_c.getValue());
}
_sb.append("last_modifiedDT = DATETIME('now','localtime') WHERE ").append(_target[2]).append(" = ?");
_args.Add((Object)(_target[3]));
try {
main._sql.ExecNonQuery2(_sb.toString(),_args);
 } 
       catch (Exception ex) {
			ba.setLastException(ex);
_record_error("module1","save_fields("+_target[0]+"): "+Common.LastException(ba).getMessage());
_ok = false;
 };
}
return _ok;
}
/**
 * The node and its parents up to root are visible (an input on a hidden panel is not saved).
 */
private static boolean _shown_within(javafx.scene.Node _n, javafx.scene.Node _root) {
for (javafx.scene.Node _a = _n; _a != null; _a = _a.getParent()) {
if (!_a.isVisible()) return false;
if (_a == _root) return true;
}
return true;
}
/**
 * Text of the input tagged with a field name (its dataKey, with or without the "table." part) in a
 * page panel; "" when there is none.
 */
public static String  _find_controls_value(B4XViewWrapper _panel, String _fieldtag) throws Exception{
if (_panel == null || !_panel.IsInitialized()) return "";
for (javafx.scene.Node _n : _descendants(_panel.getObject())) {
String _k = _datakey(_n);
if (_k.length() == 0) continue;
if (_k.equalsIgnoreCase(_fieldtag) || _k.toLowerCase().endsWith("."+_fieldtag.toLowerCase())) return _control_value(_n);
}
return "";
}
/**
 * A page with change tracking: its inputs that have a dataKey show the saved values of the current
 * plot, site, test or user, and the page (root, saveBt) is the one _save_button_clicked saves and
 * _changed_made falls back to. The pages' own TextChanged/SelectedIndexChanged handlers mark edits.
 */
public static String  _init_change_tracking(B4XViewWrapper _root, B4XViewWrapper _savebt) throws Exception{
_tracked_root = _root;
_tracked_savebt = _savebt;
if (_root == null || !_root.IsInitialized()) return "";
String _default_table = _page_table();
java.util.ArrayList<Object[]> _retry = new java.util.ArrayList<Object[]>();
for (javafx.scene.Node _n : _descendants(_root.getObject())) {
String _k = _datakey(_n);
if (_k.length() == 0) continue;
String[] _target = _datakey_target(_k, _default_table);
if (_target == null) continue;
try {
String _v = _convert_string(_single_result("SELECT "+_target[1]+" FROM "+_target[0]+" WHERE "+_target[2]+" = ?",new Object[]{_target[3]}));
// A combo whose list depends on another one (region on country) is set again below, once the
// others have raised their SelectedIndexChanged and refilled it.
if (!_set_control_value(_n, _v)) _retry.add(new Object[]{_n, _v});
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","init_change_tracking("+_k+"): "+Common.LastException(ba).getMessage());
 };
}
for (Object[] _r : _retry) {
_set_control_value((javafx.scene.Node) _r[0], (String) _r[1]);
}
return "";
}
/**
 * Table, column, key column and key value of the row a dataKey points at ("table.column", or
 * "column" in the page's table); null when it cannot be resolved or no row is current.
 */
private static String[] _datakey_target(String _k, String _default_table) throws Exception{
String _table = _default_table;
String _column = _k;
int _d = _k.indexOf('.');
if (_d > -1) {
_table = _k.substring(0, _d);
_column = _k.substring(_d + 1);
}
if (!_table.matches("[A-Za-z_][A-Za-z0-9_]*") || !_column.matches("[A-Za-z_][A-Za-z0-9_]*")) return null;
String _keycolumn = "rowid";
int _id = 0;
switch (BA.switchObjectToInt(_table.toLowerCase(),"plots","sites","tests","users","company")) {
case 0:
_id = main._plot_id;
break;
case 1:
_id = main._site_id;
break;
case 2:
_id = main._testid;
break;
case 3:
_keycolumn = "userID";
_id = main._userid;
break;
case 4:
_keycolumn = "companyID";
_id = main._companyid;
break;
default:
return null;
}
if (_id <= 0) return null;
return new String[]{_table, _column, _keycolumn, BA.NumberToString(_id)};
}
/**
 * Shows a saved value in an input: a combo selects the item with that id, a text field shows it, a
 * check box or radio button is checked when it is true. False when a combo has no such item.
 */
private static boolean _set_control_value(javafx.scene.Node _n, String _v) throws Exception{
Object _t = _tag_of(_n);
if (_t instanceof b4xcombobox) {
b4xcombobox _cb = (b4xcombobox) _t;
int _before = _cb._getselectedindex();
int _id = _convert_integer(_v);
boolean _found = true;
if (_id == 0) {
// Nothing saved: the prompt (first item, id 0) shows.
if (_cb._getsize() > 0 && _get_cb_id(0, _cb) == 0) _cb._setselectedindex(0);
} else {
_found = _select_cb_by_id(_cb, _id);
}
// The page's SelectedIndexChanged handler runs as for a user's choice, so lists that depend on this
// combo (regions of a country) are filled for the saved value.
if (_cb._getselectedindex() != _before && _cb._callback instanceof anywheresoftware.b4a.B4AClass) {
BA _cba = ((anywheresoftware.b4a.B4AClass) _cb._callback).getBA();
if (_cba != null) _cba.raiseEvent(_cb, _cb._eventname.toLowerCase()+"_selectedindexchanged", _cb._getselectedindex());
}
return _found;
}
if (_t instanceof b4xfloattextfield) {
((b4xfloattextfield) _t)._settext(_v);
return true;
}
if (_t instanceof bctacheckbox) {
_change_check((bctacheckbox) _t, _convert_boolean(_v) ? "checked" : "unchecked");
return true;
}
if (_t instanceof bctaradiobutton) {
bctaradiobutton _rb = (bctaradiobutton) _t;
if (_convert_boolean(_v)) {
_check_radiobutton(_rb);
} else if (_rb._is_checked()) {
// Saved as false: another radio button of its group is checked instead.
javafx.scene.Node _base = (javafx.scene.Node) _rb._mbase.getObject();
if (_base.getParent() != null) {
for (javafx.scene.Node _c : _base.getParent().getChildrenUnmodifiable()) {
Object _o = _tag_of(_c);
if (_o instanceof bctaradiobutton && _o != _rb) {
_check_radiobutton((bctaradiobutton) _o);
break;
}
}
}
}
return true;
}
for (javafx.scene.Node _c : _descendants(_n)) {
if (_c instanceof javafx.scene.control.TextInputControl) {
((javafx.scene.control.TextInputControl) _c).setText(_v);
return true;
}
if (_c instanceof javafx.scene.control.CheckBox) {
((javafx.scene.control.CheckBox) _c).setSelected(_convert_boolean(_v));
return true;
}
}
return true;
}
/**
 * An input of the page changed: the page has unsaved changes (main._changes_made) and its Save button
 * shows. A save button that was never set (check boxes) means the tracked page's one.
 */
public static String  _changed_made(B4XViewWrapper _savebt) throws Exception{
main._changes_made = true;
B4XViewWrapper _bt = (_savebt != null && _savebt.IsInitialized()) ? _savebt : _tracked_savebt;
if (_bt != null && _bt.IsInitialized()) {
_bt.setVisible(true);
_bt.setEnabled(true);
}
return "";
}
/**
 * Save button of a change-tracked page: writes the page's inputs (_save_fields). On success the page
 * has no unsaved changes and the button hides; on failure it stays and the user is told.
 */
public static boolean  _save_button_clicked(B4XViewWrapper _savebt) throws Exception{
B4XViewWrapper _root = _tracked_root;
if (_root == null || !_root.IsInitialized()) {
b4xmainpage _mp = b4xpages._mainpage();
if (_mp != null) _root = _mp._navmiddlepanel;
}
boolean _ok = _save_fields(_root);
if (_ok) {
main._changes_made = false;
if (_savebt != null && _savebt.IsInitialized()) _savebt.setVisible(false);
} else {
new B4XViewWrapper.XUI().MsgboxAsync(ba,"The changes could not be saved.","Save");
}
return _ok;
}
/**
 * Saves the inputs of the middle panel before the user leaves the page. With showMessage a failure
 * is reported to the user; saveBt (may be Null) hides on success.
 */
public static String  _save_page_changes(B4XViewWrapper _panel, boolean _showmessage, B4XViewWrapper _savebt) throws Exception{
boolean _ok = _save_fields(_panel);
if (_ok) {
main._changes_made = false;
B4XViewWrapper _bt = (_savebt != null && _savebt.IsInitialized()) ? _savebt : _tracked_savebt;
if (_bt != null && _bt.IsInitialized()) _bt.setVisible(false);
} else if (_showmessage) {
new B4XViewWrapper.XUI().MsgboxAsync(ba,"The changes could not be saved.","Save");
}
return "";
}
/**
 * The tag text with key set to value ("key:value" entries separated by ';'); the entry is added
 * when absent.
 */
private static String _set_tag_field(Object _tag, String _key, String _value) {
String _s = _tag instanceof String ? (String) _tag : "";
java.util.ArrayList<String> _out = new java.util.ArrayList<String>();
boolean _found = false;
for (String _f : _s.split(";")) {
if (_f.trim().length() == 0) continue;
int _c = _f.indexOf(':');
if (_c > -1 && _f.substring(0, _c).trim().equalsIgnoreCase(_key)) {
_out.add(_key+":"+_value);
_found = true;
} else {
_out.add(_f);
}
}
if (!_found) _out.add(_key+":"+_value);
return String.join(";", _out);
}
/**
 * Sets a check box: "checked", "unchecked", or "" to toggle. The state is kept in its tag text
 * (field "checked") and shown with the FontAwesome glyph (0xF046 checked, 0xF096 unchecked).
 */
public static String  _change_check(bctacheckbox _ck, String _state) throws Exception{
boolean _now = _ck._is_checked();
boolean _want = _state.equals("checked") ? true : (_state.equals("unchecked") ? false : !_now);
_ck.tag = _set_tag_field(_ck.tag, "checked", _want ? "true" : "false");
if (_ck._ck != null && _ck._ck.IsInitialized()) _ck._ck.setText(String.valueOf((char) (_want ? 0xF046 : 0xF096)));
return "";
}
/**
 * Checks the radio button and unchecks the others of its group (the radio buttons with the same
 * parent). Glyphs: 0xF192 checked, 0xF10C unchecked.
 */
public static String  _check_radiobutton(bctaradiobutton _rb) throws Exception{
_set_radio(_rb, true);
javafx.scene.Node _base = (javafx.scene.Node) _rb._mbase.getObject();
if (_base.getParent() != null) {
for (javafx.scene.Node _c : _base.getParent().getChildrenUnmodifiable()) {
Object _t = _tag_of(_c);
if (_t instanceof bctaradiobutton && _t != _rb) _set_radio((bctaradiobutton) _t, false);
}
}
return "";
}
private static void _set_radio(bctaradiobutton _rb, boolean _checked) throws Exception{
_rb._tagtext = _set_tag_field(_rb._tagtext, "checked", _checked ? "true" : "false");
if (_rb._rb != null && _rb._rb.IsInitialized()) _rb._rb.setText(String.valueOf((char) (_checked ? 0xF192 : 0xF10C)));
}
// ---------------------------------------------------------------- module1 part 2 (module1b)
// Sites, plots, tests, compartments, readings, images, equipment and users.
// Test-standard settings that decide when a compartment needs the pressure equalisation check
// (read with the other test-standard values in _set_teststandardid).
public static int _pec_min_storeys = 4;
public static double _pec_min_height = 12;
/**
 * The first column of the first row of the query run with args, or null when there is no row.
 */
public static String  _query_single_result(String _query,anywheresoftware.b4a.objects.collections.List _args) throws Exception{
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
String _result = null;
_rs = main._sql.ExecQuery2(_query,_args);
if (_rs.NextRow()) { 
_result = _rs.GetString2((int) (0));};
_rs.Close();
return _result;
}
/**
 * True when the table has a column of that name (case-insensitive, as SQLite compares names).
 */
public static boolean  _table_has_column(String _table,String _column) throws Exception{
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
boolean _found = false;
_rs = main._sql.ExecQuery("PRAGMA table_info("+_table+")");
while (_rs.NextRow()) {
if (_rs.GetString("name").equalsIgnoreCase(_column)) { 
_found = Common.True;};
 }
_rs.Close();
return _found;
}
/**
 * The columns of a table, lower-cased key -> column name as declared.
 */
public static Map  _table_columns(String _table) throws Exception{
Map _m = new Map();
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
_m.Initialize();
_rs = main._sql.ExecQuery("PRAGMA table_info("+_table+")");
while (_rs.NextRow()) {
_m.Put((Object)(_rs.GetString("name").toLowerCase()),(Object)(_rs.GetString("name")));
 }
_rs.Close();
return _m;
}
/**
 * Copies the entries of _values whose key (after removing _prefix) is a column of _table onto
 * the row _rowid. Keys in _skip (lower case, comma separated) are left out.
 */
public static String  _copy_map_to_row(String _table,int _rowid,Map _values,String _prefix,String _skip) throws Exception{
Map _cols = null;
String _key = "";
String _col = "";
anywheresoftware.b4a.objects.collections.List _args = null;
StringBuilder _sb = new StringBuilder();
if (_values == null || _values.IsInitialized()==Common.False || _rowid<=0) { 
return "";};
_cols = _table_columns(_table);
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
final BA.IterableList group1 = _values.Keys();
final int groupLen1 = group1.getSize();
for (int index1 = 0;index1 < groupLen1 ;index1++ ){
_key = BA.ObjectToString(group1.Get(index1));
if (_prefix.length()>0) { 
if (_key.startsWith(_prefix)==Common.False) { 
continue;};
_key = _key.substring(_prefix.length());
 };
if ((","+_skip+",").contains(","+_key.toLowerCase()+",")) { 
continue;};
if (_cols.ContainsKey((Object)(_key.toLowerCase()))==Common.False) { 
continue;};
_col = BA.ObjectToString(_cols.Get((Object)(_key.toLowerCase())));
if (_sb.length()>0) { 
_sb.append(", ");};
_sb.append("[").append(_col).append("] = ?");
_args.Add(_values.Get((Object)(_prefix+_key)));
 }
if (_sb.length()==0) { 
return "";};
_args.Add((Object)(_rowid));
main._sql.ExecNonQuery2("UPDATE "+_table+" SET "+_sb.toString()+" WHERE rowid = ?",_args);
return "";
}
/**
 * Inserts a test for the plot and returns its rowid (0 when it could not be made). The test is
 * named "Test N", takes the user's default test standard, test direction, preparation method and
 * test pressure, and with _makecurrent becomes the plot's only current test. Entries of _values
 * whose key is a tests column are copied onto it.
 */
public static int  _create_new_test(int _plotid,boolean _makecurrent,Map _values) throws Exception{
int _newid = 0;
int _n = 0;
String _desc = "";
if (_plotid<=0) { 
return (int) (0);};
try {
_n = (int) (_convert_integer(_query_single_result("SELECT COUNT(*) FROM tests WHERE plotID = ?",Common.ArrayToList(new Object[]{(Object)(_plotid)})))+1);
// the first free "Test N" on the plot
while (_convert_integer(_query_single_result("SELECT COUNT(*) FROM tests WHERE plotID = ? AND desc = ?",Common.ArrayToList(new Object[]{(Object)(_plotid),(Object)("Test "+BA.NumberToString(_n))})))>0) {
_n = (int) (_n+1);
 }
_desc = "Test "+BA.NumberToString(_n);
main._sql.ExecNonQuery2("INSERT INTO tests (plotID, desc, current, retest, multiFan, testStandardID, testDirectionID, prepMethodID, deleted, created_byID, created_onDT, last_modifiedDT) "+"SELECT ?, ?, ?, 0, 0, IFNULL(U.defaultTestStandard,0), IFNULL(U.defaultTestDirection,0), IFNULL(U.defaultPrepMethod,0), 0, ?, DATETIME('now','localtime'), DATETIME('now','localtime') "+"FROM (SELECT 1) X LEFT JOIN users U ON U.userID = ?",Common.ArrayToList(new Object[]{(Object)(_plotid),(Object)(_desc),(Object)((_makecurrent) ? 1 : 0),(Object)(main._userid),(Object)(main._userid)}));
_newid = _convert_integer(main._sql.ExecQuerySingleResult("SELECT last_insert_rowid()"));
if (_newid>0) { 
if (_table_has_column("tests","AtBP")) { 
main._sql.ExecNonQuery2("UPDATE tests SET AtBP = ? WHERE rowid = ?",Common.ArrayToList(new Object[]{(Object)(_get_user_default_atbp()),(Object)(_newid)}));};
_copy_map_to_row("tests",_newid,_values,"","rowid,plotid,current,testid,lodgementid,uploadedondt,airtempid,deleted,deleted_ondt");
if (_makecurrent) { 
main._sql.ExecNonQuery2("UPDATE tests SET current = 0 WHERE plotID = ? AND rowid <> ?",Common.ArrayToList(new Object[]{(Object)(_plotid),(Object)(_newid)}));};
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","create_new_test(plotID="+BA.NumberToString(_plotid)+"): "+Common.LastException(ba).getMessage());
 };
return _newid;
}
/**
 * The user's default test pressure in Pa (users.defaultAtBP, a code-80 codeStr), 50 when unset.
 */
public static int  _get_user_default_atbp() throws Exception{
int _atbp = 0;
_atbp = _convert_integer(_query_single_result("SELECT defaultAtBP FROM users WHERE userID = ?",Common.ArrayToList(new Object[]{(Object)(main._userid)})));
if (_atbp<=0) { 
_atbp = (int) (50);};
return _atbp;
}
/**
 * Inserts a plot named _plotname on the current site (main._site_id) with the site's region and
 * country and the user's default unit system, makes it the site's current plot and gives it a
 * first test. main._plot_id and main._testid then point at them. Entries of _plotvalues whose
 * key is a plots column are copied onto the plot.
 */
public static String  _create_plot_and_test(String _plotname,Map _plotvalues) throws Exception{
int _newid = 0;
if (main._site_id<=0) { 
_record_error("module1","create_plot_and_test(): no current site");
return "";
 };
try {
main._sql.ExecNonQuery2("INSERT INTO plots (siteID, userID, buildingDesc, countyID, countryID, SOM, current, created_byID, created_onDT, last_modifiedDT) "+"SELECT S.rowid, ?, ?, S.countyID, S.countryID, IFNULL((SELECT defaultSOM FROM users WHERE userID = ?),1), 1, ?, DATETIME('now','localtime'), DATETIME('now','localtime') "+"FROM sites S WHERE S.rowid = ?",Common.ArrayToList(new Object[]{(Object)(main._userid),(Object)(_plotname),(Object)(main._userid),(Object)(main._userid),(Object)(main._site_id)}));
_newid = _convert_integer(main._sql.ExecQuerySingleResult("SELECT last_insert_rowid()"));
if (_newid>0) { 
_copy_map_to_row("plots",_newid,_plotvalues,"","rowid,plotid,siteid,userid,current");
_update_current_plot(_newid);
main._plot_id = _newid;
main._testid = _create_new_test(_newid,Common.True,(Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(Common.Null)));
_set_som_and_atbp();
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","create_plot_and_test(): "+Common.LastException(ba).getMessage());
 };
return "";
}
/**
 * On the company's unassigned site (standalone plots) with no plot yet, makes the plot from the
 * address typed on the Plot page, plus its first test, and points main._plot_id and main._testid at
 * them. The plot name falls back to the first address line; with neither, nothing is made.
 */
public static String  _create_unassociated_plotid(String _buildingdesc,String _address1,String _city,int _countyid,String _postcode,int _countryid) throws Exception{
String _desc = "";
int _newid = 0;
if (main._plot_id>0 || main._site_id<=0 || _is_current_site_unassociated()==Common.False) { 
return "";};
_buildingdesc = (_buildingdesc == null) ? "" : _buildingdesc.trim();
_address1 = (_address1 == null) ? "" : _address1.trim();
_desc = _buildingdesc;
if (_desc.length()==0) { 
_desc = _address1;};
if (_desc.length()==0) { 
new anywheresoftware.b4a.objects.B4XViewWrapper.XUI().MsgboxAsync(ba,"Please enter the plot name or the first line of its address before saving.","Standalone Plot");
return "";
 };
try {
main._sql.ExecNonQuery2("INSERT INTO plots (siteID, userID, buildingDesc, address_line1, city, countyID, countryID, postcode, SOM, current, created_byID, created_onDT, last_modifiedDT) "+"VALUES (?, ?, ?, ?, ?, ?, ?, ?, IFNULL((SELECT defaultSOM FROM users WHERE userID = ?),1), 1, ?, DATETIME('now','localtime'), DATETIME('now','localtime'))",Common.ArrayToList(new Object[]{(Object)(main._site_id),(Object)(main._userid),(Object)(_desc),(Object)(_address1),(Object)((_city == null) ? "" : _city.trim()),(Object)((_countyid>0) ? (Object)(_countyid) : null),(Object)((_countryid>0) ? (Object)(_countryid) : null),(Object)((_postcode == null) ? "" : _postcode.trim()),(Object)(main._userid),(Object)(main._userid)}));
_newid = _convert_integer(main._sql.ExecQuerySingleResult("SELECT last_insert_rowid()"));
if (_newid>0) { 
_update_current_plot(_newid);
main._plot_id = _newid;
main._testid = _create_new_test(_newid,Common.True,(Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(Common.Null)));
_set_som_and_atbp();
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","create_unassociated_plotID(): "+Common.LastException(ba).getMessage());
 };
return "";
}
/**
 * The local rowid of the site whose server id is the company's unassigned site. When the site is
 * not stored yet, a placeholder row with that siteID is added for the standalone plots.
 */
public static int  _get_unassignedsiteid_rowid(int _unassignedsiteid) throws Exception{
int _rowid = 0;
if (_unassignedsiteid<=0) { 
return (int) (0);};
try {
_rowid = _convert_integer(_query_single_result("SELECT rowid FROM sites WHERE siteID = ? ORDER BY rowid LIMIT 1",Common.ArrayToList(new Object[]{(Object)(_unassignedsiteid)})));
if (_rowid==0) { 
main._sql.ExecNonQuery2("INSERT INTO sites (siteID, companyID, userID, customerName, site_reference, countryID, created_byID, created_onDT, last_modifiedDT) "+"VALUES (?, ?, ?, '', 'Standalone plots', (SELECT countryID FROM company WHERE companyID = ?), ?, DATETIME('now','localtime'), DATETIME('now','localtime'))",Common.ArrayToList(new Object[]{(Object)(_unassignedsiteid),(Object)(main._companyid),(Object)(main._userid),(Object)(main._companyid),(Object)(main._userid)}));
_rowid = _convert_integer(main._sql.ExecQuerySingleResult("SELECT last_insert_rowid()"));
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","get_unassignedSiteID_rowid(): "+Common.LastException(ba).getMessage());
 };
return _rowid;
}
/**
 * True when the current site (main._site_id) is the company's unassigned site.
 */
public static boolean  _is_current_site_unassociated() throws Exception{
if (main._site_id<=0) { 
return Common.False;};
return _convert_integer(_query_single_result("SELECT COUNT(*) FROM sites S, company C WHERE S.rowid = ? AND C.companyID = ? AND IFNULL(C.unassignedSiteID,0) > 0 AND S.siteID = C.unassignedSiteID",Common.ArrayToList(new Object[]{(Object)(main._site_id),(Object)(main._companyid)})))>0;
}
/**
 * The current test of the current plot: the one marked current, else the newest; 0 when the plot
 * has none.
 */
public static int  _get_current_test() throws Exception{
if (main._plot_id<=0) { 
return (int) (0);};
return _convert_integer(_query_single_result("SELECT rowid FROM tests WHERE plotID = ? AND IFNULL(deleted,0) = 0 ORDER BY IFNULL(current,0) DESC, rowid DESC LIMIT 1",Common.ArrayToList(new Object[]{(Object)(main._plot_id)})));
}
/**
 * Makes the plot the current one of its site (plots.current 1, the site's other plots 0).
 */
public static String  _update_current_plot(int _plotrowid) throws Exception{
int _siteid = 0;
if (_plotrowid<=0) { 
return "";};
try {
_siteid = _convert_integer(_query_single_result("SELECT siteID FROM plots WHERE rowid = ?",Common.ArrayToList(new Object[]{(Object)(_plotrowid)})));
if (_siteid>0) { 
main._sql.ExecNonQuery2("UPDATE plots SET current = CASE WHEN rowid = ? THEN 1 ELSE 0 END WHERE siteID = ?",Common.ArrayToList(new Object[]{(Object)(_plotrowid),(Object)(_siteid)}));
 }else {
main._sql.ExecNonQuery2("UPDATE plots SET current = 1 WHERE rowid = ?",Common.ArrayToList(new Object[]{(Object)(_plotrowid)}));
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","update_current_plot("+BA.NumberToString(_plotrowid)+"): "+Common.LastException(ba).getMessage());
 };
return "";
}
/**
 * Stores the fields of a plot sent by the server on the local plot row: every entry whose key is a
 * plots column (the address fields under the server's own names are written by the caller's
 * INSERT). With _createtest a plot without a test gets its first test, filled from the entries
 * whose key is a tests column or "test_" + a column.
 */
public static String  _saveplotdetails(int _plotrowid,boolean _createtest,Map _serverplot) throws Exception{
Map _testvalues = null;
if (_plotrowid<=0 || _serverplot == null || _serverplot.IsInitialized()==Common.False) { 
return "";};
try {
_copy_map_to_row("plots",_plotrowid,_serverplot,"","rowid,plotid,siteid,userid,current,created_byid,created_ondt,last_modifieddt");
if (_createtest && _convert_integer(_query_single_result("SELECT COUNT(*) FROM tests WHERE plotID = ?",Common.ArrayToList(new Object[]{(Object)(_plotrowid)})))==0) { 
// the server sends the test's fields as "test_" + column, as get_new_plots uploads them
_testvalues = new Map();
_testvalues.Initialize();
final BA.IterableList group1 = _serverplot.Keys();
for (int index1 = 0;index1 < group1.getSize();index1++) {
String _key = BA.ObjectToString(group1.Get(index1));
if (_key.startsWith("test_")) { 
_testvalues.Put((Object)(_key.substring(5)),_serverplot.Get((Object)(_key)));};
 }
_create_new_test(_plotrowid,Common.True,_testvalues);
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","savePlotDetails("+BA.NumberToString(_plotrowid)+"): "+Common.LastException(ba).getMessage());
 };
return "";
}
/**
 * Deletes a site; with _withchildren also its plots with everything under them.
 */
public static String  _delete_site(int _siterowid,boolean _withchildren) throws Exception{
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
anywheresoftware.b4a.objects.collections.List _plots = null;
if (_siterowid<=0) { 
return "";};
try {
if (_withchildren) { 
_plots = new anywheresoftware.b4a.objects.collections.List();
_plots.Initialize();
_rs = main._sql.ExecQuery2("SELECT rowid FROM plots WHERE siteID = ?",Common.ArrayToList(new Object[]{(Object)(_siterowid)}));
while (_rs.NextRow()) {
_plots.Add((Object)(_rs.GetInt("rowid")));
 }
_rs.Close();
for (int _i = 0;_i < _plots.getSize();_i++) {
_delete_plot((int)(BA.ObjectToNumber(_plots.Get(_i))),Common.True);
 }
 };
main._sql.ExecNonQuery2("DELETE FROM sites WHERE rowid = ?",Common.ArrayToList(new Object[]{(Object)(_siterowid)}));
if (main._site_id==_siterowid) { 
main._site_id = (int) (0);
main._plot_id = (int) (0);
main._testid = (int) (0);
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","delete_site("+BA.NumberToString(_siterowid)+"): "+Common.LastException(ba).getMessage());
 };
return "";
}
/**
 * Deletes a plot; with _withchildren also its photos and documents, its plot compartments and its
 * tests with everything under them.
 */
public static String  _delete_plot(int _plotrowid,boolean _withchildren) throws Exception{
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
anywheresoftware.b4a.objects.collections.List _tests = null;
if (_plotrowid<=0) { 
return "";};
try {
if (_withchildren) { 
_tests = new anywheresoftware.b4a.objects.collections.List();
_tests.Initialize();
_rs = main._sql.ExecQuery2("SELECT rowid FROM tests WHERE plotID = ?",Common.ArrayToList(new Object[]{(Object)(_plotrowid)}));
while (_rs.NextRow()) {
_tests.Add((Object)(_rs.GetInt("rowid")));
 }
_rs.Close();
for (int _i = 0;_i < _tests.getSize();_i++) {
_delete_test((int)(BA.ObjectToNumber(_tests.Get(_i))));
 }
_delete_images((int) (1),_plotrowid);
_delete_images((int) (2),_plotrowid);
main._sql.ExecNonQuery2("DELETE FROM plotCompartments WHERE plotID = ?",Common.ArrayToList(new Object[]{(Object)(_plotrowid)}));
 };
main._sql.ExecNonQuery2("DELETE FROM plots WHERE rowid = ?",Common.ArrayToList(new Object[]{(Object)(_plotrowid)}));
if (main._plot_id==_plotrowid) { 
main._plot_id = (int) (0);
main._testid = (int) (0);
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","delete_plot("+BA.NumberToString(_plotrowid)+"): "+Common.LastException(ba).getMessage());
 };
return "";
}
/**
 * Deletes a test and its rows: readings with their values, equipment locations, compartments,
 * preparations with their photos, setup photos, excluded columns, invalids, saved fan ranges and
 * resubmissions.
 */
public static String  _delete_test(int _testrowid) throws Exception{
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
anywheresoftware.b4a.objects.collections.List _ids = null;
anywheresoftware.b4a.objects.collections.List _args = null;
if (_testrowid<=0) { 
return "";};
_args = Common.ArrayToList(new Object[]{(Object)(_testrowid)});
_ids = new anywheresoftware.b4a.objects.collections.List();
_ids.Initialize();
_rs = main._sql.ExecQuery2("SELECT rowid, preparationTypeID FROM preparations WHERE testID = ?",_args);
while (_rs.NextRow()) {
_ids.Add((Object)(_rs.GetInt("rowid")));
 }
_rs.Close();
for (int _i = 0;_i < _ids.getSize();_i++) {
_delete_images((int) (3),(int)(BA.ObjectToNumber(_ids.Get(_i))));
_delete_images((int) (4),(int)(BA.ObjectToNumber(_ids.Get(_i))));
 }
_delete_images((int) (6),_testrowid);
main._sql.ExecNonQuery2("DELETE FROM valueItem WHERE readingID IN (SELECT rowid FROM readings WHERE testID = ?)",_args);
main._sql.ExecNonQuery2("DELETE FROM readings WHERE testID = ?",_args);
main._sql.ExecNonQuery2("DELETE FROM equipmentLocations WHERE testID = ?",_args);
main._sql.ExecNonQuery2("DELETE FROM compartments WHERE testID = ?",_args);
main._sql.ExecNonQuery2("DELETE FROM preparations WHERE testID = ?",_args);
main._sql.ExecNonQuery2("DELETE FROM excludedColumn WHERE testID = ?",_args);
main._sql.ExecNonQuery2("DELETE FROM invalids WHERE testID = ?",_args);
main._sql.ExecNonQuery2("DELETE FROM savedFanRangeValues WHERE testID = ?",_args);
main._sql.ExecNonQuery2("DELETE FROM resubmissions WHERE tests_rowid = ?",_args);
main._sql.ExecNonQuery2("DELETE FROM tests WHERE rowid = ?",_args);
if (main._testid==_testrowid) { 
main._testid = (int) (0);};
return "";
}
/**
 * Called after main._site_id is set to a site chosen in Search, before the plot id is set: clears
 * the plot and test, takes the site's country and the unit system, and unmarks unsaved changes.
 */
public static String  _preparenavigation() throws Exception{
main._plot_id = (int) (0);
main._testid = (int) (0);
main._changes_made = Common.False;
if (main._site_id>0) { 
main._currentcountryid = _convert_integer(_query_single_result("SELECT IFNULL(countryID,0) FROM sites WHERE rowid = ?",Common.ArrayToList(new Object[]{(Object)(main._site_id)})));
 };
_set_som_and_atbp();
return "";
}
/**
 * Sets the unit system (main._unitsystem: 1 metric, 2 imperial) from the current plot's SOM,
 * else the user's defaultSOM, and the test pressure (main._testpressure, Pa) from the current test's
 * AtBP, else the user's defaultAtBP, else 50. The plot is the current test's plot when a test is
 * current.
 */
public static String  _set_som_and_atbp() throws Exception{
int _plotid = 0;
int _som = 0;
int _atbp = 0;
try {
_plotid = main._plot_id;
if (main._testid>0) { 
int _tp = _convert_integer(_query_single_result("SELECT plotID FROM tests WHERE rowid = ?",Common.ArrayToList(new Object[]{(Object)(main._testid)})));
if (_tp>0) { 
_plotid = _tp;};
 };
if (_plotid>0) { 
_som = _convert_integer(_query_single_result("SELECT SOM FROM plots WHERE rowid = ?",Common.ArrayToList(new Object[]{(Object)(_plotid)})));};
if (_som<1 || _som>2) { 
_som = _convert_integer(_query_single_result("SELECT defaultSOM FROM users WHERE userID = ?",Common.ArrayToList(new Object[]{(Object)(main._userid)})));};
if (_som<1 || _som>2) { 
_som = (int) (1);};
if (main._testid>0 && _table_has_column("tests","AtBP")) { 
_atbp = _convert_integer(_query_single_result("SELECT AtBP FROM tests WHERE rowid = ?",Common.ArrayToList(new Object[]{(Object)(main._testid)})));};
if (_atbp<=0) { 
_atbp = _get_user_default_atbp();};
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","set_SOM_and_AtBP(): "+Common.LastException(ba).getMessage());
if (_som<1 || _som>2) { 
_som = (int) (1);};
if (_atbp<=0) { 
_atbp = (int) (50);};
 };
main._unitsystem = _som;
main._testpressure = _atbp;
return "";
}
/**
 * Fills calculations._test_std_values for a test standard (codes.ID, code type 42). The values
 * come from the code's var1, one "key=value" per line, keys named like the fields (any case);
 * keys that are absent keep the defaults below. 0 or an unknown standard gives the defaults.
 */
public static String  _set_teststandardid(int _teststandardid) throws Exception{
calculations._test_std_values_type _v = null;
String _sett = "";
String[] _lines = null;
String _key = "";
String _val = "";
int _i = 0;
_v = new calculations._test_std_values_type();
_v.Initialize();
_v.std_humidity = 50;
_v.std_temperature = 20;
_v.std_barometricPressure = 1013.25;
_v.std_airDensity = 1.205;
_v.min_allowed_temp = -20;
_v.max_allowed_temp = 50;
_v.min_allowed_barometric = 850;
_v.max_allowed_barometric = 1100;
_v.max_value_from_zero_avg_zfp = 5;
_v.min_zfp_readings = (int) (3);
_v.min_bp_readings = (int) (5);
_v.max_BP_gap = 25;
_v.max_compartmental_pressure_difference = 10;
_v.max_adjusted_building_pressure = 100;
_v.min_adjusted_building_pressure = 10;
_v.min_building_pressure_multiple = 5;
_v.must_be_either_side_of = 50;
_v.PEC_percentage = 5;
_v.flowExpo_dp_count = (int) (3);
_v.cor_dp_count = (int) (3);
_v.min_coefficientOfDetermination = 0.98;
_pec_min_storeys = (int) (4);
_pec_min_height = 12;
try {
if (_teststandardid>0) { 
_sett = _query_single_result("SELECT var1 FROM codes WHERE ID = ? AND codeType = 42 LIMIT 1",Common.ArrayToList(new Object[]{(Object)(_teststandardid)}));
if (_sett == null) { 
_sett = "";};
_lines = Common.Regex.Split("\n",_sett.replace("\r",""));
for (String _line : _lines) {
_i = _line.indexOf("=");
if (_i<1) { 
continue;};
_key = _line.substring(0,_i).trim().toLowerCase();
_val = _line.substring(_i+1).trim();
if (Common.IsNumber(_val)==Common.False) { 
continue;};
double _d = Double.parseDouble(_val);
switch (BA.switchObjectToInt(_key,"std_humidity","std_temperature","std_barometricpressure","std_airdensity","min_allowed_temp","max_allowed_temp","min_allowed_barometric","max_allowed_barometric","max_value_from_zero_avg_zfp","min_zfp_readings","min_bp_readings","max_bp_gap","max_compartmental_pressure_difference","max_adjusted_building_pressure","min_adjusted_building_pressure","min_building_pressure_multiple","must_be_either_side_of","pec_percentage","flowexpo_dp_count","cor_dp_count","min_coefficientofdetermination","pec_min_storeys","pec_min_height")) {
case 0: _v.std_humidity = _d; break;
case 1: _v.std_temperature = _d; break;
case 2: _v.std_barometricPressure = _d; break;
case 3: _v.std_airDensity = _d; break;
case 4: _v.min_allowed_temp = _d; break;
case 5: _v.max_allowed_temp = _d; break;
case 6: _v.min_allowed_barometric = _d; break;
case 7: _v.max_allowed_barometric = _d; break;
case 8: _v.max_value_from_zero_avg_zfp = _d; break;
case 9: _v.min_zfp_readings = (int) (_d); break;
case 10: _v.min_bp_readings = (int) (_d); break;
case 11: _v.max_BP_gap = _d; break;
case 12: _v.max_compartmental_pressure_difference = _d; break;
case 13: _v.max_adjusted_building_pressure = _d; break;
case 14: _v.min_adjusted_building_pressure = _d; break;
case 15: _v.min_building_pressure_multiple = _d; break;
case 16: _v.must_be_either_side_of = _d; break;
case 17: _v.PEC_percentage = _d; break;
case 18: _v.flowExpo_dp_count = (int) (_d); break;
case 19: _v.cor_dp_count = (int) (_d); break;
case 20: _v.min_coefficientOfDetermination = _d; break;
case 21: _pec_min_storeys = (int) (_d); break;
case 22: _pec_min_height = _d; break;
default: break;
}
 }
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","set_testStandardID("+BA.NumberToString(_teststandardid)+"): "+Common.LastException(ba).getMessage());
 };
calculations._test_std_values = _v;
return "";
}
/**
 * The compulsory fields (users.compulsoryFields: names separated by , ; | or new lines, each a
 * column of tests, plots or sites, or "table.column") that are empty or 0 for the test, as one
 * message per field.
 */
public static anywheresoftware.b4a.objects.collections.List  _missing_compulsory_fields(int _testid) throws Exception{
anywheresoftware.b4a.objects.collections.List _msgs = null;
String _fields = "";
String _table = "";
String _col = "";
String _value = "";
Map _tcols = null;
Map _pcols = null;
Map _scols = null;
_msgs = new anywheresoftware.b4a.objects.collections.List();
_msgs.Initialize();
if (_testid<=0) { 
return _msgs;};
try {
_fields = _query_single_result("SELECT compulsoryFields FROM users WHERE userID = ?",Common.ArrayToList(new Object[]{(Object)(main._userid)}));
if (_fields == null || _fields.trim().length()==0) { 
return _msgs;};
_tcols = _table_columns("tests");
_pcols = _table_columns("plots");
_scols = _table_columns("sites");
for (String _f : Common.Regex.Split("[,;|\\n\\r]+",_fields)) {
_f = _f.trim();
if (_f.length()==0) { 
continue;};
_table = "";
_col = _f;
if (_f.contains(".")) { 
_table = _f.substring(0,_f.indexOf(".")).trim().toLowerCase();
_col = _f.substring(_f.indexOf(".")+1).trim();
 };
String _lc = _col.toLowerCase();
String _sql = "";
if ((_table.equals("") || _table.equals("tests")) && _tcols.ContainsKey((Object)(_lc))) { 
_sql = "SELECT T.["+BA.ObjectToString(_tcols.Get((Object)(_lc)))+"] FROM tests T WHERE T.rowid = ?";
 }else if((_table.equals("") || _table.equals("plots")) && _pcols.ContainsKey((Object)(_lc))) { 
_sql = "SELECT P.["+BA.ObjectToString(_pcols.Get((Object)(_lc)))+"] FROM tests T LEFT JOIN plots P ON P.rowid = T.plotID WHERE T.rowid = ?";
 }else if((_table.equals("") || _table.equals("sites")) && _scols.ContainsKey((Object)(_lc))) { 
_sql = "SELECT S.["+BA.ObjectToString(_scols.Get((Object)(_lc)))+"] FROM tests T LEFT JOIN plots P ON P.rowid = T.plotID LEFT JOIN sites S ON S.rowid = P.siteID WHERE T.rowid = ?";
 }else {
continue;
 };
_value = _query_single_result(_sql,Common.ArrayToList(new Object[]{(Object)(_testid)}));
if (_value == null || _value.trim().length()==0 || (Common.IsNumber(_value) && Double.parseDouble(_value)==0)) { 
_msgs.Add((Object)("The compulsory field '"+_col+"' has not been completed"));};
 }
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","missing_compulsory_fields("+BA.NumberToString(_testid)+"): "+Common.LastException(ba).getMessage());
 };
return _msgs;
}
/**
 * The number of the test's deviations (preparations of type 1) that have no photo (images of type
 * 4 linked to the preparation row).
 */
public static int  _do_all_deviations_have_photos(int _testid) throws Exception{
return _convert_integer(_query_single_result("SELECT COUNT(*) FROM preparations P WHERE P.testID = ? AND P.preparationTypeID = 1 AND NOT EXISTS (SELECT 1 FROM images I WHERE I.imageType = 4 AND I.linkID = P.rowid)",Common.ArrayToList(new Object[]{(Object)(_testid)})));
}
/**
 * Recounts the current test's preparations (_prepmode 0) or deviations (1) into
 * tests.total_preparations / total_deviations. A test with deviations cannot also declare none,
 * so declaredNoDeviations is cleared when deviations exist.
 */
public static String  _update_total_preparations(int _prepmode) throws Exception{
int _count = 0;
if (main._testid<=0) { 
return "";};
try {
_count = _convert_integer(_query_single_result("SELECT COUNT(*) FROM preparations WHERE testID = ? AND preparationTypeID = ?",Common.ArrayToList(new Object[]{(Object)(main._testid),(Object)(_prepmode)})));
if (_prepmode==0 && _table_has_column("tests","total_preparations")) { 
main._sql.ExecNonQuery2("UPDATE tests SET total_preparations = ? WHERE rowid = ?",Common.ArrayToList(new Object[]{(Object)(_count),(Object)(main._testid)}));
 }else if(_prepmode==1) { 
if (_table_has_column("tests","total_deviations")) { 
main._sql.ExecNonQuery2("UPDATE tests SET total_deviations = ? WHERE rowid = ?",Common.ArrayToList(new Object[]{(Object)(_count),(Object)(main._testid)}));};
if (_count>0) { 
main._sql.ExecNonQuery2("UPDATE tests SET declaredNoDeviations = 0 WHERE rowid = ? AND IFNULL(declaredNoDeviations,0) <> 0",Common.ArrayToList(new Object[]{(Object)(main._testid)}));};
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","update_total_preparations("+BA.NumberToString(_prepmode)+"): "+Common.LastException(ba).getMessage());
 };
return "";
}
// ---------------------------------------------------------------- compartments and readings
/**
 * Adds a compartment to the current test with its three equipment locations (fan, internal tube,
 * external tube) and returns its rowid (0 when none was made). The map gives description, storey,
 * height, envelope and compartmentID; without it the compartment is numbered after the test's
 * others, and with _createdefault it takes the user's default single-fan compartment name and the
 * plot's storey, height and envelope area.
 */
public static int  _add_sql_compartment_line(boolean _createdefault,Map _compartment) throws Exception{
int _newid = 0;
int _compartmentid = 0;
String _desc = "";
double _storey = 0;
double _height = 0;
double _envelope = 0;
boolean _hasmap = false;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
if (main._testid<=0) { 
return (int) (0);};
try {
_hasmap = _compartment != null && _compartment.IsInitialized();
_compartmentid = (int) (_convert_integer(_query_single_result("SELECT MAX(compartmentID) FROM compartments WHERE testID = ?",Common.ArrayToList(new Object[]{(Object)(main._testid)})))+1);
if (_hasmap && _compartment.ContainsKey((Object)("compartmentID")) && _convert_integer(BA.ObjectToString(_compartment.Get((Object)("compartmentID"))))>0) { 
_compartmentid = _convert_integer(BA.ObjectToString(_compartment.Get((Object)("compartmentID"))));};
if (_hasmap) { 
_desc = _convert_string(BA.ObjectToString(_compartment.GetDefault((Object)("description"),(Object)(""))));
_storey = _convert_double(BA.ObjectToString(_compartment.GetDefault((Object)("storey"),(Object)(0))));
_height = _convert_double(BA.ObjectToString(_compartment.GetDefault((Object)("height"),(Object)(0))));
_envelope = _convert_double(BA.ObjectToString(_compartment.GetDefault((Object)("envelope"),(Object)(0))));
 }else if(_createdefault) { 
_desc = _convert_string(_query_single_result("SELECT defaultSingleFanCompartment FROM users WHERE userID = ?",Common.ArrayToList(new Object[]{(Object)(main._userid)})));
_rs = main._sql.ExecQuery2("SELECT IFNULL(P.storey,0) 'storey', IFNULL(P.height,0) 'height', IFNULL(P.airPermEnvArea,0) 'envelope' FROM tests T LEFT JOIN plots P ON P.rowid = T.plotID WHERE T.rowid = ?",Common.ArrayToList(new Object[]{(Object)(main._testid)}));
if (_rs.NextRow()) { 
_storey = _rs.GetDouble("storey");
_height = _rs.GetDouble("height");
_envelope = _rs.GetDouble("envelope");
 };
_rs.Close();
 };
if (_desc == null || _desc.trim().length()==0) { 
_desc = "Compartment "+BA.NumberToString(_compartmentid);};
main._sql.ExecNonQuery2("INSERT INTO compartments (testID, compartmentID, desc, storey, height, envelope, pressureEqualisationCheckRequired, active, last_modifiedDT) VALUES (?, ?, ?, ?, ?, ?, 0, 1, DATETIME('now','localtime'))",Common.ArrayToList(new Object[]{(Object)(main._testid),(Object)(_compartmentid),(Object)(_desc),(Object)(_storey),(Object)(_height),(Object)(_envelope)}));
_newid = _convert_integer(main._sql.ExecQuerySingleResult("SELECT last_insert_rowid()"));
if (_newid>0) { 
_add_equipment_location(_newid,(int) (1),"defaultSingleFanLocation","Fan 1");
_add_equipment_location(_newid,(int) (2),"default_internal_location","Internal");
_add_equipment_location(_newid,(int) (3),"default_external_location","External");
_is_pressure_equalisation_check_required(_newid);
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","add_sql_compartment_line(): "+Common.LastException(ba).getMessage());
_newid = (int) (0);
 };
return _newid;
}
/**
 * Adds an equipment location of a type (1 fan, 2 internal tube, 3 external tube) to a compartment
 * of the current test, named by the user's default in _usercolumn, else _fallback.
 */
public static String  _add_equipment_location(int _compartmentrowid,int _typeid,String _usercolumn,String _fallback) throws Exception{
String _desc = "";
_desc = _convert_string(_query_single_result("SELECT "+_usercolumn+" FROM users WHERE userID = ?",Common.ArrayToList(new Object[]{(Object)(main._userid)})));
if (_desc == null || _desc.trim().length()==0) { 
_desc = _fallback;};
main._sql.ExecNonQuery2("INSERT INTO equipmentLocations (testID, compartmentID, equipmentLocationTypeID, desc, active, created_byID, created_onDT, last_modifiedDT) VALUES (?, ?, ?, ?, 1, ?, DATETIME('now','localtime'), DATETIME('now','localtime'))",Common.ArrayToList(new Object[]{(Object)(main._testid),(Object)(_compartmentrowid),(Object)(_typeid),(Object)(_desc),(Object)(main._userid)}));
return "";
}
/**
 * After the test details are saved: fills the storey, height and envelope of the current test's
 * active compartments from the plot where they are still 0 (with _overwrite, in a single-fan test,
 * always), and re-evaluates their pressure equalisation check.
 */
public static String  _update_compartment_sizes(boolean _overwrite) throws Exception{
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
anywheresoftware.b4a.objects.collections.List _ids = null;
boolean _multifan = false;
if (main._testid<=0) { 
return "";};
try {
_multifan = _convert_integer(_query_single_result("SELECT IFNULL(multiFan,0) FROM tests WHERE rowid = ?",Common.ArrayToList(new Object[]{(Object)(main._testid)})))==1;
if (_overwrite && _multifan==Common.False) { 
main._sql.ExecNonQuery2("UPDATE compartments SET storey = (SELECT P.storey FROM tests T LEFT JOIN plots P ON P.rowid = T.plotID WHERE T.rowid = ?), height = (SELECT P.height FROM tests T LEFT JOIN plots P ON P.rowid = T.plotID WHERE T.rowid = ?), envelope = (SELECT P.airPermEnvArea FROM tests T LEFT JOIN plots P ON P.rowid = T.plotID WHERE T.rowid = ?), last_modifiedDT = DATETIME('now','localtime') WHERE testID = ? AND active = 1",Common.ArrayToList(new Object[]{(Object)(main._testid),(Object)(main._testid),(Object)(main._testid),(Object)(main._testid)}));
 }else {
main._sql.ExecNonQuery2("UPDATE compartments SET storey = (SELECT P.storey FROM tests T LEFT JOIN plots P ON P.rowid = T.plotID WHERE T.rowid = ?), last_modifiedDT = DATETIME('now','localtime') WHERE testID = ? AND active = 1 AND IFNULL(storey,0) = 0",Common.ArrayToList(new Object[]{(Object)(main._testid),(Object)(main._testid)}));
main._sql.ExecNonQuery2("UPDATE compartments SET height = (SELECT P.height FROM tests T LEFT JOIN plots P ON P.rowid = T.plotID WHERE T.rowid = ?), last_modifiedDT = DATETIME('now','localtime') WHERE testID = ? AND active = 1 AND IFNULL(height,0) = 0",Common.ArrayToList(new Object[]{(Object)(main._testid),(Object)(main._testid)}));
// In a multi-fan test the plot's envelope belongs to the whole building, so it only fills a lone
// compartment.
if (_multifan==Common.False || _convert_integer(_query_single_result("SELECT COUNT(*) FROM compartments WHERE testID = ? AND active = 1",Common.ArrayToList(new Object[]{(Object)(main._testid)})))==1) { 
main._sql.ExecNonQuery2("UPDATE compartments SET envelope = (SELECT P.airPermEnvArea FROM tests T LEFT JOIN plots P ON P.rowid = T.plotID WHERE T.rowid = ?), last_modifiedDT = DATETIME('now','localtime') WHERE testID = ? AND active = 1 AND IFNULL(envelope,0) = 0",Common.ArrayToList(new Object[]{(Object)(main._testid),(Object)(main._testid)}));};
 };
_ids = new anywheresoftware.b4a.objects.collections.List();
_ids.Initialize();
_rs = main._sql.ExecQuery2("SELECT rowid FROM compartments WHERE testID = ? AND active = 1",Common.ArrayToList(new Object[]{(Object)(main._testid)}));
while (_rs.NextRow()) {
_ids.Add((Object)(_rs.GetInt("rowid")));
 }
_rs.Close();
for (int _i = 0;_i < _ids.getSize();_i++) {
_is_pressure_equalisation_check_required((int)(BA.ObjectToNumber(_ids.Get(_i))));
 }
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","update_compartment_sizes(): "+Common.LastException(ba).getMessage());
 };
return "";
}
/**
 * Sets compartments.pressureEqualisationCheckRequired for a compartment row: 1 when its storey
 * count reaches the test standard's pec_min_storeys or its height (in m; ft in imperial) reaches
 * pec_min_height.
 */
public static String  _is_pressure_equalisation_check_required(int _compartmentrowid) throws Exception{
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
double _storey = 0;
double _height = 0;
int _standard = 0;
boolean _found = false;
int _required = 0;
if (_compartmentrowid<=0) { 
return "";};
try {
_rs = main._sql.ExecQuery2("SELECT IFNULL(C.storey,0) 'storey', IFNULL(C.height,0) 'height', IFNULL(T.testStandardID,0) 'testStandardID' FROM compartments C LEFT JOIN tests T ON T.rowid = C.testID WHERE C.rowid = ?",Common.ArrayToList(new Object[]{(Object)(_compartmentrowid)}));
if (_rs.NextRow()) { 
_found = Common.True;
_storey = _rs.GetDouble("storey");
_height = _rs.GetDouble("height");
_standard = _rs.GetInt("testStandardID");
 };
_rs.Close();
if (_found==Common.False) { 
return "";};
_set_teststandardid(_standard);
if (main._unitsystem==2) { 
_height = _height/3.28084;};
if ((_pec_min_storeys>0 && _storey>=_pec_min_storeys) || (_pec_min_height>0 && _height>=_pec_min_height)) { 
_required = (int) (1);};
main._sql.ExecNonQuery2("UPDATE compartments SET pressureEqualisationCheckRequired = ? WHERE rowid = ?",Common.ArrayToList(new Object[]{(Object)(_required),(Object)(_compartmentrowid)}));
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","is_pressure_equalisation_check_required("+BA.NumberToString(_compartmentrowid)+"): "+Common.LastException(ba).getMessage());
 };
return "";
}
/**
 * Inserts an active reading for the current test and returns a map with "rId" (its rowid),
 * "equipmentItemID" and "locationDesc". A linked reading (_linkedid > 0, e.g. a post-test row made
 * from a pre-test row) takes over the linked row's equipment, channel and location text; otherwise
 * the equipment is _equipmentitemid (blank or 0 for none) and the location text comes from the
 * equipment location, or for temperatures from the user's default internal/external location.
 * Callers: insertReading, _add_reading and insertLinkedRow are this sub.
 */
public static Map  _insertreading(int _compartmentid,int _readingtypeid,int _equipmentlocationid,String _equipmentitemid,int _linkedid) throws Exception{
Map _m = new Map();
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
int _equipment = 0;
Object _channel = null;
String _locationdesc = null;
int _newid = 0;
_m.Initialize();
_m.Put((Object)("rId"),(Object)(0));
_m.Put((Object)("equipmentItemID"),(Object)("0"));
_m.Put((Object)("locationDesc"),(Object)(""));
try {
_equipment = _convert_integer(_equipmentitemid);
if (_linkedid>0) { 
_rs = main._sql.ExecQuery2("SELECT IFNULL(equipmentItemID,0) 'equipmentItemID', channel, locationDesc FROM readings WHERE rowid = ?",Common.ArrayToList(new Object[]{(Object)(_linkedid)}));
if (_rs.NextRow()) { 
if (_rs.GetInt("equipmentItemID")>0) { 
_equipment = _rs.GetInt("equipmentItemID");};
_channel = (Object)(_rs.GetString("channel"));
_locationdesc = _rs.GetString("locationDesc");
 };
_rs.Close();
 };
if (_locationdesc == null && _equipmentlocationid>0) { 
_locationdesc = _query_single_result("SELECT desc FROM equipmentLocations WHERE rowid = ?",Common.ArrayToList(new Object[]{(Object)(_equipmentlocationid)}));};
if (_locationdesc == null) { 
switch (_readingtypeid) {
case 1: case 2: _locationdesc = _query_single_result("SELECT default_internal_location FROM users WHERE userID = ?",Common.ArrayToList(new Object[]{(Object)(main._userid)})); break;
case 3: case 4: _locationdesc = _query_single_result("SELECT default_external_location FROM users WHERE userID = ?",Common.ArrayToList(new Object[]{(Object)(main._userid)})); break;
default: break;
}
 };
main._sql.ExecNonQuery2("INSERT INTO readings (testID, compartmentID, readingTypeID, equipmentLocationID, equipmentItemID, LinkedID, channel, locationDesc, active, last_modifiedDT) VALUES (?, ?, ?, ?, ?, ?, ?, ?, 1, DATETIME('now','localtime'))",Common.ArrayToList(new Object[]{(Object)(main._testid),(Object)(_compartmentid),(Object)(_readingtypeid),(Object)(_equipmentlocationid),(Object)((_equipment>0) ? (Object)(_equipment) : null),(Object)((_linkedid>0) ? (Object)(_linkedid) : null),_channel,(Object)(_locationdesc)}));
_newid = _convert_integer(main._sql.ExecQuerySingleResult("SELECT last_insert_rowid()"));
_m.Put((Object)("rId"),(Object)(_newid));
_m.Put((Object)("equipmentItemID"),(Object)(BA.NumberToString(_equipment)));
_m.Put((Object)("locationDesc"),(Object)((_locationdesc == null) ? "" : _locationdesc));
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","insertReading(type="+BA.NumberToString(_readingtypeid)+"): "+Common.LastException(ba).getMessage());
 };
return _m;
}
/**
 * The free reading of the current test for a compartment, type and equipment location: an active
 * reading with no fan, range, link or entered value. When there is none, a new one is inserted
 * (see _insertreading). Same map as _insertreading.
 */
public static Map  _find_reading(int _compartmentid,int _readingtypeid,int _equipmentlocationid,String _equipmentitemid,int _linkedid) throws Exception{
Map _m = null;
int _rid = 0;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
try {
_rs = main._sql.ExecQuery2("SELECT R.rowid, IFNULL(R.equipmentItemID,0) 'equipmentItemID', IFNULL(R.locationDesc,'') 'locationDesc' FROM readings R WHERE R.testID = ? AND R.compartmentID = ? AND R.readingTypeID = ? AND IFNULL(R.equipmentLocationID,0) = ? AND R.active = 1 AND IFNULL(R.fanID,0) = 0 AND IFNULL(R.fanRangeID,0) = 0 AND IFNULL(R.LinkedID,0) = 0 AND NOT EXISTS (SELECT 1 FROM valueItem V WHERE V.readingID = R.rowid AND IFNULL(V.value,'') <> '') ORDER BY R.rowid LIMIT 1",Common.ArrayToList(new Object[]{(Object)(main._testid),(Object)(_compartmentid),(Object)(_readingtypeid),(Object)(_equipmentlocationid)}));
if (_rs.NextRow()) { 
_rid = _rs.GetInt("rowid");
_m = new Map();
_m.Initialize();
_m.Put((Object)("rId"),(Object)(_rid));
_m.Put((Object)("equipmentItemID"),(Object)(BA.NumberToString(_rs.GetInt("equipmentItemID"))));
_m.Put((Object)("locationDesc"),(Object)(_rs.GetString("locationDesc")));
 };
_rs.Close();
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","find_reading(): "+Common.LastException(ba).getMessage());
 };
if (_m == null) { 
_m = _insertreading(_compartmentid,_readingtypeid,_equipmentlocationid,_equipmentitemid,_linkedid);};
return _m;
}
/**
 * Makes sure the reading has at least _count value rows (valueItem), adding the missing ones with
 * _value (blank: empty). Returns the rowids of the rows it added, in order. Callers:
 * _generaterowids, _getreadingids, setRowState, updateMaxValueRows and _refresh_reading_values are
 * this sub.
 */
public static anywheresoftware.b4a.objects.collections.List  _add_value_items(int _readingid,int _count,String _value) throws Exception{
anywheresoftware.b4a.objects.collections.List _ids = null;
int _existing = 0;
_ids = new anywheresoftware.b4a.objects.collections.List();
_ids.Initialize();
if (_readingid<=0) { 
return _ids;};
try {
_existing = _convert_integer(_query_single_result("SELECT COUNT(*) FROM valueItem WHERE readingID = ?",Common.ArrayToList(new Object[]{(Object)(_readingid)})));
for (int _i = _existing;_i < _count;_i++) {
main._sql.ExecNonQuery2("INSERT INTO valueItem (readingID, value, exclude, created_onDT, last_modifiedDT) VALUES (?, ?, 0, DATETIME('now','localtime'), DATETIME('now','localtime'))",Common.ArrayToList(new Object[]{(Object)(_readingid),(Object)((_value == null) ? "" : _value)}));
_ids.Add((Object)(_convert_integer(main._sql.ExecQuerySingleResult("SELECT last_insert_rowid()"))));
 }
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","add_value_items(readingID="+BA.NumberToString(_readingid)+"): "+Common.LastException(ba).getMessage());
 };
return _ids;
}
/**
 * After a fan range is chosen: copies the range's coefficients (fanRangeValues) with its
 * volumetric weight and unit (fanRanges) into savedFanRangeValues for the current test, which the
 * flow calculation reads.
 */
public static String  _fanrangedropdown_changed(int _fanrangeid,int _fanid) throws Exception{
if (main._testid<=0 || _fanrangeid<=0 || _fanid<=0) { 
return "";};
try {
main._sql.ExecNonQuery2("DELETE FROM savedFanRangeValues WHERE testID = ? AND fanID = ? AND fanRangeID = ?",Common.ArrayToList(new Object[]{(Object)(main._testid),(Object)(_fanid),(Object)(_fanrangeid)}));
main._sql.ExecNonQuery2("INSERT INTO savedFanRangeValues (testID, fanID, fanRangeID, k, n, a, b, c, d, f, g, volumetricWeight, volumetricUnitID) "+"SELECT ?, frv.fanID, frv.fanRangeID, frv.k, frv.n, frv.a, frv.b, frv.c, frv.d, frv.f, frv.g, fr.volumetricWeight, fr.volumetricUnitID "+"FROM fanRangeValues frv LEFT JOIN fanRanges fr ON fr.equipmentItemID = frv.fanID AND fr.fanRangeID = frv.fanRangeID "+"WHERE frv.fanID = ? AND frv.fanRangeID = ? LIMIT 1",Common.ArrayToList(new Object[]{(Object)(main._testid),(Object)(_fanid),(Object)(_fanrangeid)}));
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","fanRangeDropdown_changed("+BA.NumberToString(_fanrangeid)+","+BA.NumberToString(_fanid)+"): "+Common.LastException(ba).getMessage());
 };
return "";
}
/**
 * True when any gauge in the main page's device list is connected.
 */
public static boolean  _is_blt_devices_connected() throws Exception{
anywheresoftware.b4a.objects.collections.List _devices = null;
_devices = b4xpages._mainpage()._bltdevices;
if (_devices == null || _devices.IsInitialized()==Common.False) { 
return Common.False;};
for (int _i = 0;_i < _devices.getSize();_i++) {
_bltdeviceitem _d = (_bltdeviceitem)(_devices.Get(_i));
if (_d != null && _d.ConnectionStatus==bltconnectionstatus._connected) { 
return Common.True;};
 }
return Common.False;
}
// ---------------------------------------------------------------- images and documents
/**
 * The folder of the stored images, <data folder>/iad, made when missing.
 */
public static String  _get_image_dir() throws Exception{
if (anywheresoftware.b4a.objects.streams.File.Exists(main._file_loc,"iad")==Common.False) { 
anywheresoftware.b4a.objects.streams.File.MakeDir(main._file_loc,"iad");};
return anywheresoftware.b4a.objects.streams.File.Combine(main._file_loc,"iad");
}
/**
 * Writes a JavaFX image as PNG, scaled down to fit _maxw x _maxh with its aspect ratio kept
 * (0: full size).
 */
public static String  _write_png(javafx.scene.image.Image _img,String _dir,String _filename,int _maxw,int _maxh) throws Exception{
java.awt.image.BufferedImage _src = javafx.embed.swing.SwingFXUtils.fromFXImage(_img,null);
java.awt.image.BufferedImage _out = _src;
if (_maxw>0 && _maxh>0 && (_src.getWidth()>_maxw || _src.getHeight()>_maxh)) { 
double _scale = Math.min(_maxw/(double)_src.getWidth(),_maxh/(double)_src.getHeight());
int _w = (int) Math.max(1,Math.round(_src.getWidth()*_scale));
int _h = (int) Math.max(1,Math.round(_src.getHeight()*_scale));
_out = new java.awt.image.BufferedImage(_w,_h,java.awt.image.BufferedImage.TYPE_INT_ARGB);
java.awt.Graphics2D _g = _out.createGraphics();
_g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION,java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
_g.drawImage(_src,0,0,_w,_h,null);
_g.dispose();
 };
javax.imageio.ImageIO.write(_out,"png",new java.io.File(_dir,_filename));
return "";
}
/**
 * Stores a photo: a row in images (type, link, user), the picture as iad/<rowid>.png and its
 * thumbnail as iad/<rowid>_tn.png. A failed write removes the row again.
 */
public static String  _save_image(anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp,int _imagetype,int _linkid) throws Exception{
int _newid = 0;
String _dir = "";
if (_bmp == null || _bmp.IsInitialized()==Common.False || _linkid<=0) { 
return "";};
try {
_dir = _get_image_dir();
main._sql.ExecNonQuery2("INSERT INTO images (imageType, linkID, userID, is_doc, imgNotes, created_onDT, last_modifiedDT) VALUES (?, ?, ?, 0, '', DATETIME('now','localtime'), DATETIME('now','localtime'))",Common.ArrayToList(new Object[]{(Object)(_imagetype),(Object)(_linkid),(Object)(main._userid)}));
_newid = _convert_integer(main._sql.ExecQuerySingleResult("SELECT last_insert_rowid()"));
if (_newid<=0) { 
return "";};
try {
_write_png((javafx.scene.image.Image)(_bmp.getObject()),_dir,BA.NumberToString(_newid)+".png",(int) (0),(int) (0));
_write_png((javafx.scene.image.Image)(_bmp.getObject()),_dir,BA.NumberToString(_newid)+"_tn.png",(int) (266),(int) (200));
main._sql.ExecNonQuery2("UPDATE images SET fileName = ? WHERE rowid = ?",Common.ArrayToList(new Object[]{(Object)(BA.NumberToString(_newid)+".png"),(Object)(_newid)}));
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","save_image(type="+BA.NumberToString(_imagetype)+"): "+Common.LastException(ba).getMessage());
_delete_image(_newid);
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","save_image(type="+BA.NumberToString(_imagetype)+"): "+Common.LastException(ba).getMessage());
 };
return "";
}
/**
 * Stores a document for a plot: a row in images (is_doc 1, fileName the document's name) and a
 * copy of the file in iad/doc_<rowid>/, with a blank thumbnail. Returns "" or the error text.
 */
public static String  _save_document(String _dir,String _filename,int _imagetype,int _plotid) throws Exception{
int _newid = 0;
String _docdir = "";
if (_plotid<=0) { 
return "Please save the plot before adding documents.";};
if (anywheresoftware.b4a.objects.streams.File.Exists(_dir,_filename)==Common.False) { 
return "The document '"+_filename+"' could not be found.";};
try {
main._sql.ExecNonQuery2("INSERT INTO images (imageType, linkID, userID, fileName, is_doc, imgNotes, created_onDT, last_modifiedDT) VALUES (?, ?, ?, ?, 1, '', DATETIME('now','localtime'), DATETIME('now','localtime'))",Common.ArrayToList(new Object[]{(Object)(_imagetype),(Object)(_plotid),(Object)(main._userid),(Object)(_filename)}));
_newid = _convert_integer(main._sql.ExecQuerySingleResult("SELECT last_insert_rowid()"));
if (_newid<=0) { 
return "The document could not be saved.";};
try {
anywheresoftware.b4a.objects.streams.File.MakeDir(_get_image_dir(),"doc_"+BA.NumberToString(_newid));
_docdir = anywheresoftware.b4a.objects.streams.File.Combine(_get_image_dir(),"doc_"+BA.NumberToString(_newid));
java.nio.file.Files.copy(new java.io.File(_dir,_filename).toPath(),new java.io.File(_docdir,_filename).toPath(),java.nio.file.StandardCopyOption.REPLACE_EXISTING);
_create_blank_thumbnail(_newid);
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","save_document("+_filename+"): "+Common.LastException(ba).getMessage());
_delete_image(_newid);
return "The document could not be saved: "+Common.LastException(ba).getMessage();
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","save_document("+_filename+"): "+Common.LastException(ba).getMessage());
return "The document could not be saved: "+Common.LastException(ba).getMessage();
 };
return "";
}
/**
 * Makes the missing thumbnail iad/<rowid>_tn.png of an images row: scaled from iad/<rowid>.png when
 * the picture exists, else a grey card showing the document's extension.
 */
public static String  _create_blank_thumbnail(int _imagerowid) throws Exception{
String _dir = "";
String _ext = "";
String _name = "";
if (_imagerowid<=0) { 
return "";};
try {
_dir = _get_image_dir();
if (anywheresoftware.b4a.objects.streams.File.Exists(_dir,BA.NumberToString(_imagerowid)+".png")) { 
javafx.scene.image.Image _img = new javafx.scene.image.Image(new java.io.File(_dir,BA.NumberToString(_imagerowid)+".png").toURI().toString());
if (_img.isError()==Common.False) { 
_write_png(_img,_dir,BA.NumberToString(_imagerowid)+"_tn.png",(int) (266),(int) (200));
return "";
 };
 };
_name = _query_single_result("SELECT fileName FROM images WHERE rowid = ?",Common.ArrayToList(new Object[]{(Object)(_imagerowid)}));
if (_name != null && _name.lastIndexOf(".")>-1) { 
_ext = _name.substring(_name.lastIndexOf(".")+1).toUpperCase();};
if (_ext.length()==0) { 
_ext = "FILE";};
java.awt.image.BufferedImage _bi = new java.awt.image.BufferedImage(266,200,java.awt.image.BufferedImage.TYPE_INT_RGB);
java.awt.Graphics2D _g = _bi.createGraphics();
_g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING,java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
_g.setColor(new java.awt.Color(230,230,230));
_g.fillRect(0,0,266,200);
_g.setColor(new java.awt.Color(160,160,160));
_g.drawRect(0,0,265,199);
_g.setColor(new java.awt.Color(80,80,80));
_g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF,java.awt.Font.BOLD,40));
java.awt.FontMetrics _fm = _g.getFontMetrics();
_g.drawString(_ext,(266-_fm.stringWidth(_ext))/2,(200-_fm.getHeight())/2+_fm.getAscent());
_g.dispose();
javax.imageio.ImageIO.write(_bi,"png",new java.io.File(_dir,BA.NumberToString(_imagerowid)+"_tn.png"));
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","create_blank_thumbnail("+BA.NumberToString(_imagerowid)+"): "+Common.LastException(ba).getMessage());
 };
return "";
}
/**
 * Deletes one images row with its files (picture, thumbnail, document folder).
 */
public static String  _delete_image(int _imagerowid) throws Exception{
String _dir = "";
String _docdir = "";
if (_imagerowid<=0) { 
return "";};
try {
_dir = _get_image_dir();
anywheresoftware.b4a.objects.streams.File.Delete(_dir,BA.NumberToString(_imagerowid)+".png");
anywheresoftware.b4a.objects.streams.File.Delete(_dir,BA.NumberToString(_imagerowid)+"_tn.png");
if (anywheresoftware.b4a.objects.streams.File.Exists(_dir,"doc_"+BA.NumberToString(_imagerowid))) { 
_docdir = anywheresoftware.b4a.objects.streams.File.Combine(_dir,"doc_"+BA.NumberToString(_imagerowid));
java.io.File[] _files = new java.io.File(_docdir).listFiles();
if (_files != null) { 
for (java.io.File _f : _files) {
_f.delete();
 }
 };
new java.io.File(_docdir).delete();
 };
main._sql.ExecNonQuery2("DELETE FROM images WHERE rowid = ?",Common.ArrayToList(new Object[]{(Object)(_imagerowid)}));
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","delete_image("+BA.NumberToString(_imagerowid)+"): "+Common.LastException(ba).getMessage());
 };
return "";
}
/**
 * Deletes every image of a type linked to an item (e.g. the photos of a preparation row).
 */
public static String  _delete_images(int _imagetype,int _linkid) throws Exception{
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
anywheresoftware.b4a.objects.collections.List _ids = null;
_ids = new anywheresoftware.b4a.objects.collections.List();
_ids.Initialize();
_rs = main._sql.ExecQuery2("SELECT rowid FROM images WHERE imageType = ? AND linkID = ?",Common.ArrayToList(new Object[]{(Object)(_imagetype),(Object)(_linkid)}));
while (_rs.NextRow()) {
_ids.Add((Object)(_rs.GetInt("rowid")));
 }
_rs.Close();
for (int _i = 0;_i < _ids.getSize();_i++) {
_delete_image((int)(BA.ObjectToNumber(_ids.Get(_i))));
 }
return "";
}
/**
 * The user's images not yet uploaded, for one upload group: 1 plot photos and documents (types 1
 * and 2), 2 test photos (preparation and deviation photos, types 3 and 4, and other test types), 3
 * setup photos (type 6). Each entry is a map with dir, fileName, imageType, rowid, linkID,
 * imgNotes, created_onDT and last_modifiedDT. Rows whose file is missing are left out.
 */
public static anywheresoftware.b4a.objects.collections.List  _get_images_to_transfer(int _group) throws Exception{
anywheresoftware.b4a.objects.collections.List _list = null;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
String _filter = "";
String _dir = "";
String _filename = "";
Map _m = null;
_list = new anywheresoftware.b4a.objects.collections.List();
_list.Initialize();
switch (_group) {
case 1: _filter = "imageType IN (1,2)"; break;
case 2: _filter = "imageType NOT IN (1,2,5,6)"; break;
case 3: _filter = "imageType = 6"; break;
default: return _list;
}
try {
_rs = main._sql.ExecQuery2("SELECT rowid, imageType, linkID, IFNULL(fileName,'') 'fileName', IFNULL(is_doc,0) 'is_doc', IFNULL(imgNotes,'') 'imgNotes', IFNULL(created_onDT,'') 'created_onDT', IFNULL(last_modifiedDT,'') 'last_modifiedDT' FROM images WHERE "+_filter+" AND userID = ? AND IFNULL(imageUID,'') = '' AND uploadedOnDT IS NULL ORDER BY rowid",Common.ArrayToList(new Object[]{(Object)(main._userid)}));
while (_rs.NextRow()) {
if (_rs.GetInt("is_doc")==1) { 
_dir = anywheresoftware.b4a.objects.streams.File.Combine(_get_image_dir(),"doc_"+BA.NumberToString(_rs.GetInt("rowid")));
_filename = _rs.GetString("fileName");
 }else {
_dir = _get_image_dir();
_filename = BA.NumberToString(_rs.GetInt("rowid"))+".png";
 };
if (_filename.length()==0 || anywheresoftware.b4a.objects.streams.File.Exists(_dir,_filename)==Common.False) { 
_record_error("module1","get_images_to_transfer(): file missing for image "+BA.NumberToString(_rs.GetInt("rowid")));
continue;
 };
_m = new Map();
_m.Initialize();
_m.Put((Object)("dir"),(Object)(_dir));
_m.Put((Object)("fileName"),(Object)(_filename));
_m.Put((Object)("imageType"),(Object)(_rs.GetInt("imageType")));
_m.Put((Object)("rowid"),(Object)(_rs.GetInt("rowid")));
_m.Put((Object)("linkID"),(Object)(_rs.GetInt("linkID")));
_m.Put((Object)("imgNotes"),(Object)(_rs.GetString("imgNotes")));
_m.Put((Object)("created_onDT"),(Object)(_rs.GetString("created_onDT")));
_m.Put((Object)("last_modifiedDT"),(Object)(_rs.GetString("last_modifiedDT")));
_list.Add((Object)(_m.getObject()));
 }
_rs.Close();
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","get_images_to_transfer("+BA.NumberToString(_group)+"): "+Common.LastException(ba).getMessage());
 };
return _list;
}
// ---------------------------------------------------------------- equipment and users
/**
 * Marks equipment whose next calibration date has passed as expired (equipmentItem.has_expired).
 */
public static String  _run_equipment_expire_update() throws Exception{
try {
main._sql.ExecNonQuery("UPDATE equipmentItem SET has_expired = CASE WHEN IFNULL(nextCaliDate,'') <> '' AND date(nextCaliDate) IS NOT NULL AND date(nextCaliDate) < date('now','localtime') THEN 1 ELSE 0 END");
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","run_equipment_expire_update(): "+Common.LastException(ba).getMessage());
 };
return "";
}
/**
 * The number of the user's equipment items per itemType (keys 1 to 7): items of the company in a
 * kit the user ticked for the scheme (kit 0 "Unassociated": items without a kit) and not switched
 * off by the user.
 */
public static Map  _get_users_equipment_count() throws Exception{
Map _m = new Map();
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
_m.Initialize();
for (int _t = 1;_t <= 7;_t++) {
_m.Put((Object)(_t),(Object)(0));
 }
try {
_rs = main._sql.ExecQuery2("SELECT EI.itemType, COUNT(*) 'cnt' FROM equipmentItem EI WHERE EI.companyID = ? AND (EI.kitID IN (SELECT kitID FROM userKit WHERE userID = ? AND schemeID = ?) OR (IFNULL(EI.kitID,0) = 0 AND EXISTS (SELECT 1 FROM userKit WHERE userID = ? AND schemeID = ? AND kitID = 0))) AND EI.equipmentItemID NOT IN (SELECT equipmentItemID FROM userEquipmentRemoved WHERE userID = ?) GROUP BY EI.itemType",Common.ArrayToList(new Object[]{(Object)(main._companyid),(Object)(main._userid),(Object)(main._currentschemeid),(Object)(main._userid),(Object)(main._currentschemeid),(Object)(main._userid)}));
while (_rs.NextRow()) {
_m.Put((Object)(_rs.GetInt("itemType")),(Object)(_rs.GetInt("cnt")));
 }
_rs.Close();
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","get_users_equipment_count(): "+Common.LastException(ba).getMessage());
 };
return _m;
}
/**
 * The login id sent with every server call: the current user's userName (member number), or the
 * id typed on User Settings (main._username) when no user is selected yet.
 */
public static String  _get_username() throws Exception{
String _name = null;
if (main._userid>0) { 
_name = _query_single_result("SELECT userName FROM users WHERE userID = ?",Common.ArrayToList(new Object[]{(Object)(main._userid)}));};
if (_name == null || _name.trim().length()==0) { 
_name = main._username;};
return (_name == null) ? "" : _name.trim();
}
/**
 * The cipher for the kept password: AES-GCM under a random key kept in its own file
 * (password.key) in the data folder, so the database file alone does not give the password away.
 */
public static javax.crypto.Cipher  _password_cipher(int _mode,byte[] _iv) throws Exception{
java.io.File _keyfile = new java.io.File(main._file_loc,"password.key");
if (!_keyfile.exists()) { 
javax.crypto.KeyGenerator _keygen = javax.crypto.KeyGenerator.getInstance("AES");
_keygen.init(128);
java.nio.file.Files.write(_keyfile.toPath(),_keygen.generateKey().getEncoded());};
javax.crypto.Cipher _cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
_cipher.init(_mode,new javax.crypto.spec.SecretKeySpec(java.nio.file.Files.readAllBytes(_keyfile.toPath()),"AES"),new javax.crypto.spec.GCMParameterSpec(128,_iv));
return _cipher;
}
/**
 * Keeps the typed password (main._password) with the user when the keep-password box is ticked,
 * otherwise forgets the stored one. A kept password is stored encrypted: Base64 of the 12-byte
 * IV followed by the ciphertext.
 */
public static String  _save_password_setting(bctacheckbox _keeppasswordck) throws Exception{
String _pw = "";
if (main._userid<=0) { 
return "";};
try {
if (_keeppasswordck != null && _keeppasswordck._is_checked() && main._password.length()>0) { 
byte[] _iv = new byte[12];
new java.security.SecureRandom().nextBytes(_iv);
byte[] _enc = _password_cipher(javax.crypto.Cipher.ENCRYPT_MODE,_iv).doFinal(main._password.getBytes("UTF8"));
byte[] _stored = java.util.Arrays.copyOf(_iv,_iv.length+_enc.length);
System.arraycopy(_enc,0,_stored,_iv.length,_enc.length);
_pw = _base64encoder.EncodeBase64(_stored);};
main._sql.ExecNonQuery2("UPDATE users SET password = ? WHERE userID = ?",Common.ArrayToList(new Object[]{(Object)(_pw),(Object)(main._userid)}));
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","save_password_setting(): "+Common.LastException(ba).getMessage());
 };
return "";
}
/**
 * Restores the stored password into main._password and ticks the keep-password box; with none
 * stored, or one that does not decrypt under the key file, the box is unticked and
 * main._password is left as it is.
 */
public static String  _get_saved_password(bctacheckbox _keeppasswordck) throws Exception{
String _pw = null;
if (main._userid>0) { 
_pw = _query_single_result("SELECT password FROM users WHERE userID = ?",Common.ArrayToList(new Object[]{(Object)(main._userid)}));};
if (_pw != null && _pw.length()>0) { 
try {
byte[] _stored = java.util.Base64.getDecoder().decode(_pw);
_pw = new String(_password_cipher(javax.crypto.Cipher.DECRYPT_MODE,java.util.Arrays.copyOf(_stored,12)).doFinal(_stored,12,_stored.length-12),"UTF8");
 } 
       catch (Exception e) {
			ba.setLastException(e);
_pw = null;
 };};
if (_pw != null && _pw.length()>0) { 
main._password = _pw;
if (_keeppasswordck != null) { 
_change_check(_keeppasswordck,"checked");};
 }else {
if (_keeppasswordck != null) { 
_change_check(_keeppasswordck,"unchecked");};
 };
return "";
}
/**
 * Empties the user's download queue of the entries already downloaded; entries still waiting
 * (downloadedOn 0) stay queued.
 */
public static String  _clear_todownload_table() throws Exception{
try {
main._sql.ExecNonQuery2("DELETE FROM toDownload WHERE userID = ? AND downloadedOn > 0",Common.ArrayToList(new Object[]{(Object)(main._userid)}));
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","clear_toDownload_table(): "+Common.LastException(ba).getMessage());
 };
return "";
}
/**
 * Stores messages sent by the server (update task 5) as notices of the user and company: a new
 * msgID is inserted, a known one updated. Keys as in the task-2 notices: ID, msgText, msgType,
 * msgDate, show_until_version, show_until_date, allow_user_removal, stopApp, textRGB, urlLink.
 */
public static String  _processmessagelist(anywheresoftware.b4a.objects.collections.List _msgs) throws Exception{
Map _m = null;
int _msgid = 0;
if (_msgs == null || _msgs.IsInitialized()==Common.False) { 
return "";};
for (int _i = 0;_i < _msgs.getSize();_i++) {
try {
_m = (Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_msgs.Get(_i)));
_msgid = _convert_integer(BA.ObjectToString(_m.Get((Object)("ID"))));
if (_msgid<=0) { 
continue;};
Object[] _vals = new Object[]{_m.Get((Object)("msgText")),_m.Get((Object)("msgType")),_m.Get((Object)("msgDate")),_m.Get((Object)("show_until_version")),_m.Get((Object)("show_until_date")),_m.Get((Object)("allow_user_removal")),_m.Get((Object)("stopApp")),_m.Get((Object)("textRGB")),_m.Get((Object)("urlLink"))};
if (_convert_integer(_query_single_result("SELECT COUNT(*) FROM notices WHERE msgID = ? AND userID = ? AND companyID = ?",Common.ArrayToList(new Object[]{(Object)(_msgid),(Object)(main._userid),(Object)(main._companyid)})))==0) { 
main._sql.ExecNonQuery2("INSERT INTO notices (msgTXT, msgType, msgDate, show_until_version, show_until_date, allow_user_removal, stopApp, text_color, url_link, msgID, userID, companyID, created_onDT, last_modifiedDT) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, DATETIME('now','localtime'), DATETIME('now','localtime'))",Common.ArrayToList(new Object[]{_vals[0],_vals[1],_vals[2],_vals[3],_vals[4],_vals[5],_vals[6],_vals[7],_vals[8],(Object)(_msgid),(Object)(main._userid),(Object)(main._companyid)}));
 }else {
main._sql.ExecNonQuery2("UPDATE notices SET msgTXT = ?, msgType = ?, msgDate = ?, show_until_version = ?, show_until_date = ?, allow_user_removal = ?, stopApp = ?, text_color = ?, url_link = ?, last_modifiedDT = DATETIME('now','localtime') WHERE msgID = ? AND userID = ? AND companyID = ?",Common.ArrayToList(new Object[]{_vals[0],_vals[1],_vals[2],_vals[3],_vals[4],_vals[5],_vals[6],_vals[7],_vals[8],(Object)(_msgid),(Object)(main._userid),(Object)(main._companyid)}));
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_record_error("module1","processMessageList(): "+Common.LastException(ba).getMessage());
 };
 }
return "";
}

}
