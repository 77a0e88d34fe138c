package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.agraham.reflection.Reflection;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.ScrollPaneWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;
import javafx.scene.control.ScrollPane;
import javafx.stage.Screen;

public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
		// ba is built only on the first initialize of an instance; later calls reuse it and only
		// rerun class_globals.
		if (ba == null) {
			ba = new FxBA("b4j.example", "b4j.example.b4xmainpage", this);
            // htSubs is static, so the sub table is loaded once for the class and then shared by
            // every later instance.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
            
		}
        // In shell mode class_globals is called directly through reflection; otherwise it is
        // raised as an event through ba.
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", b4xmainpage.class).invoke(this, new Object[] {null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public B4XViewWrapper _b4xpage = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public B4XViewWrapper _headerpanel = null;
public B4XViewWrapper _bodypanel = null;
public B4XViewWrapper _footerpanel = null;
public B4XViewWrapper _headerpanel2 = null;
public anywheresoftware.b4a.objects.collections.Map _drawermap = null;
public B4XViewWrapper _navtoppanel = null;
public B4XViewWrapper _navbottompanel = null;
public B4XViewWrapper _navmiddlepanel = null;
public anywheresoftware.b4a.objects.B4XCanvas _navtopcv = null;
public B4XViewWrapper _focused_textbox = null;
public boolean _stop_app = false;
public int _stopapplables = 0;
public String _home_url = "";
public B4XViewWrapper _usermsg1sv = null;
public B4XViewWrapper _usermsg2sv = null;
public b4j.example.b4xswitch _schemeswitch = null;
public B4XViewWrapper _airlb = null;
public B4XViewWrapper _ventlb = null;
public B4XViewWrapper _schemeswitchpanel = null;
public B4XViewWrapper _panel1 = null;
public int _panel1_last_action = 0;
public long _panel1_last_start = 0L;
public b4j.example.graph._datapoint _datapoint = null;
public anywheresoftware.b4a.objects.collections.List _blt_log = null;
public anywheresoftware.b4a.objects.collections.List _index = null;
public long _last = 0L;
public int _image_upload_try = 0;
public int _sync_try = 0;
public String _current_tab = "";
public b4j.example.bctextengine _textengine = null;
public b4j.example.homeview _homepage = null;
public b4j.example.syncview _syncpage = null;
public b4j.example.searchview _searchpage = null;
public b4j.example.usersettingsview _usersettingspage = null;
public b4j.example.siteview _sitepage = null;
public b4j.example.plotview _plotpage = null;
public b4j.example.testdetailsview _testdetailspage = null;
public b4j.example.equipmentview _equipmentspage = null;
public b4j.example.setupview _setuppage = null;
public b4j.example.preparationview _devicespage = null;
public b4j.example.pretestview _recorderpage = null;
public b4j.example.readingsview _readingspage = null;
public b4j.example.resultsview _resultspage = null;
public b4j.example.cssutils _cu = null;
public b4j.example.dateutils _du = null;
public b4j.example.main _main = null;
public b4j.example.module1 _module1 = null;
public b4j.example.bltconnectionstatus _pair_status = null;
public b4j.example.calculations _calculations = null;
public b4j.example.jopencv _cv = null;
public b4j.example.b4xcollections _b4xcollections = null;
public b4j.example.b4xpages _b4xpages = null;
public b4j.example.dbutils _dbutils = null;
public b4j.example.transfermode _transfermode = null;
public b4j.example.httputils2service _httputils2service = null;
public b4j.example.xuiviewsutils _xuiviewsutils = null;
public String  _airlb_clicked() throws Exception{
// Clicking the air label selects scheme 1.
_set_scheme((int) (1),__c.True,__c.True);
 return "";
}
public String  _airlb_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
// A mouse click reuses the plain click handler.
_airlb_clicked();
 return "";
}
public String  _archiver_unzipprogression(int _count,String _filename) throws Exception{
__c.LogImpl("512124161","count=" + anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_count)) + ",FileName=" + anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_filename)),0);
 return "";
}
public String  _archiver_zipprogression(int _count,String _filename,float _progress) throws Exception{
 return "";
}
public String  _archiver_zipresult(int _entriesadded,String _file) throws Exception{
 return "";
}
public String  _b4xpage_created(B4XViewWrapper _root) throws Exception{
JFX _jfx = null;
int _w = 0;
BA.IterableList _l = null;
int _i = 0;
JFX.ScreenWrapper _sw = null;
Reflection _ref = null;
try {
_b4xpage = _root;
main._file_loc = __c.File.DirData("bcta");
main._sql_database.InitializeSQLite(main._file_loc,"attma.db",__c.True);
// A failed directory creation is only recorded, and startup goes on without that directory.
if (__c.File.Exists(main._file_loc,"iad")==__c.False) { 
try {
__c.File.MakeDir(main._file_loc,"iad");
 } 
       catch (Exception e10) {
			ba.setLastException(e10);
_module1._record_error("MainPanel","Initialize(iad creation): " + anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_module1._escape_sql(__c.LastException(ba).getMessage())));
 };
 };
if (__c.File.Exists(main._file_loc,"diagrams")==__c.False) { 
try {
__c.File.MakeDir(main._file_loc,"diagrams");
 } 
       catch (Exception e17) {
			ba.setLastException(e17);
_module1._record_error("MainPanel","Initialize(diagrams creation): " + anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_module1._escape_sql(__c.LastException(ba).getMessage())));
 };
 };
_module1._startup_init();
// find the current user and company
try {
SQL.ResultSetWrapper _user = new SQL.ResultSetWrapper();
// If several users are marked current, the last row read wins; with no row, the selected index and
// company ID keep their earlier values.
_user = main._sql_database.ExecQuery("SELECT userID,companyID FROM users WHERE current = 1");
while (_user.NextRow()) {
main._selectedtabindex = (int) (_user.GetInt("userID"));
_module1._change_companyid(_user.GetInt("companyID"));
 }
;
_user.Close();
 } 
       catch (Exception e27) {
			ba.setLastException(e27);
_module1._record_error("MainPanel","Initialize(find the current userID): " + anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_module1._escape_sql(__c.LastException(ba).getMessage())));
 };
_drawermap.Initialize();
// The views used below, like the navigation panel and message scroll panes, come from this layout,
// so it must load first.
_b4xpage.LoadLayout("MainBasePage",ba);
_textengine._initialize(ba,_b4xpage);
_blt_log.Initialize();
_index.Initialize();
// widen the top navigation panel to the widest screen
_jfx = new JFX();
_w = (int) (_navtoppanel.getWidth());
_l = _jfx.getScreens();
{
final int step12 = 1;
// With an empty screen list the limit is -1 and the loop body never runs.
final int limit12 = (int) (_l.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit12 ;_i = _i + step12 ) {
_sw = new JFX.ScreenWrapper();
_sw = (JFX.ScreenWrapper) (AbsObjectWrapper.ConvertToWrapper(new JFX.ScreenWrapper(), (Screen) _l.Get(_i)));
// Width is MaxX minus MinX, so a screen placed left of the primary one, with a negative MinX,
// still counts by its true width. For example, a 1024 panel with screens 1920 and 2560 wide ends
// at 2560.
if ((_sw.getMaxX()-_sw.getMinX())>_w) { 
_w = (int) ((_sw.getMaxX()-_sw.getMinX()));
 };
 }
};
// The panel is only ever widened, never narrowed.
if (_w>_navtoppanel.getWidth()) { 
_navtoppanel.setWidth((int) (_w));
 };
// The canvas is created after the widening, so it covers the final panel width.
_navtopcv.Initialize(ba,_navtoppanel);
// Each button set is drawn with main._m_pageselected set to 0 for the user buttons and 1 for the
// admin buttons, and it is left at -1 afterward.
main._m_pageselected = 0;
_module1._draw_top_nav_buttons((int) (0),_module1._user_navtopbuttons,_navtopcv,_module1._user_btl);
main._m_pageselected = 1;
_module1._draw_top_nav_buttons((int) (0),_module1._admin_navtopbuttons,_navtopcv,_module1._admin_btl);
main._m_pageselected = -1;
_module1._scrollpane_setup((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(), (ScrollPane) _usermsg1sv.getObject()));
_module1._scrollpane_setup((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(), (ScrollPane) _usermsg2sv.getObject()));
_usermsg1sv.SetColorAndBorder(_xui.Color_White,__c.DipToCurrent((int) (1)),_xui.Color_Black,__c.DipToCurrent((int) (4)));
_usermsg2sv.SetColorAndBorder(_xui.Color_White,__c.DipToCurrent((int) (1)),_xui.Color_Black,__c.DipToCurrent((int) (4)));
_check_for_user_messages();
_load_middle_page("Home");
main._pending_pagename = _module1._get_dropdownequipmentfield();
// listen for released keys on the page root
_ref = new Reflection();
_ref.Target = (Object)(_b4xpage.getObject());
// The handler named Main_KeyPressed fires on key release, not on key press.
_ref.AddEventHandler(ba,"Main_KeyPressed","javafx.scene.input.KeyEvent.KEY_RELEASED");
 } 
       catch (Exception e90) {
			ba.setLastException(e90);
_module1._record_error("B4XMainPage","B4XPage_Created(): " + anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",__c.LastException(ba).getMessage()));
 };
return "";
}
}
