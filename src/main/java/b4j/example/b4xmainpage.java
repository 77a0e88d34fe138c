/*
 * The program's main page. On creation it opens the local SQLite database and makes its folders,
 * finds the current user, loads the base layout and draws the top tab sets on a canvas. It then
 * shows any pending notice and opens the Home page in the middle panel. Every page change goes
 * through load_middle_page, a resumable sub that may ask to save changes or check photos and test
 * direction before it clears navmiddlepanel and builds the chosen view. Portal work runs in
 * further resumable subs: syncdb2 posts table_update requests and applies the returned SQL,
 * sync_diagrams and sync_get_file download files, and transfer_files uploads images one at a time.
 * They share state through fields of main and module1 such as userid, tabset, the scheme and the
 * sync status. Each resumable class is a state machine: a case sets the next state, and WaitFor or
 * Sleep returns at once and later re-enters resume with the result.
 */
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.agraham.reflection.Reflection;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.ScrollPaneWrapper;
import anywheresoftware.b4j.objects.collections.JSONParser;
import flm.b4a.archiver.ArchiverForB4A;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.text.Font;
import javafx.stage.Screen;

/**
 * Page class whose fields are all set up in _class_globals, which innerInitialize triggers; the
 * page views it holds are reused and re-initialized each time a page is opened.
 */
public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares it: the first innerInitialize fills it from the class's
     * methods, and each later ba is handed the same table instead of loading it again.
     */
    public static HashMap<String, Method> htSubs;
	/**
	 * The FxBA is created only when ba is still null, so a repeated initialize keeps the same ba;
	 * class_globals below runs on every call, though, and resets every field.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new FxBA("b4j.example", "b4j.example.b4xmainpage", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
            
		}
        // In shell mode _class_globals is invoked by reflection; otherwise it is raised through ba
        // as the class_globals event.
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
/**
 * Text box that last got focus; focus_changed measures it to decide whether the middle panel must
 * slide up.
 */
public B4XViewWrapper _focused_textbox = null;
/**
 * Taken from the stopApp column of the newest notice in check_for_user_messages, and changed only
 * when such a notice row is found.
 */
public boolean _stop_app = false;
/**
 * Used by focus_changed as a y limit in page pixels: while it is above 0, a focused box whose
 * bottom passes it lifts the middle panel; 0 turns the lift off.
 */
public int _pollcount = 0;
/**
 * Base address of every portal request in this class, read in class_globals from the bcta.portal
 * system property with a built-in default.
 */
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
public anywheresoftware.b4a.objects.collections.List _bltdevices = null;
public long _lasttick = 0L;
/**
 * Count of failed tries for the file now being uploaded; reset to 0 on any reply and when
 * transfer_files gives up.
 */
public int _image_upload_try = 0;
/**
 * Count of failed syncdb2 requests in a row; reset to 0 on any reply and when the retries are
 * given up.
 */
public int _sync_try = 0;
/**
 * Name of the page now in the middle panel; load_middle_page sets it, and it decides the save
 * prompt, the key routing and which page set_scheme reloads.
 */
public String _current_tab = "";
public anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont font = null;
public long _currentattemptid = 0L;
/**
 * Each page view below is created once in class_globals and re-initialized into navmiddlepanel
 * whenever load_middle_page opens its page.
 */
public b4j.example.bctextengine _textengine = null;
public b4j.example.homeview _homepage = null;
public b4j.example.syncview _syncpage = null;
public b4j.example.searchview _searchpage = null;
public b4j.example.usersettingsview _usersettingspage = null;
public b4j.example.siteview _sitepage = null;
public b4j.example.plotview _plotpage = null;
public b4j.example.testdetailsview _testdetailspage = null;
public b4j.example.equipmentview _equipmentpage = null;
public b4j.example.setupview _setuppage = null;
public b4j.example.preparationview _preparationview = null;
public b4j.example.pretestview _pretestview = null;
public b4j.example.readingsview _readingsview = null;
public b4j.example.resultsview _resultspage = null;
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
/**
 * Choosing the air label selects scheme 1 as a user choice: the switch and labels update, the
 * choice is saved for the user and the shown page reloads.
 */
public String  _airlb_clicked() throws Exception{
_set_scheme((int) (1),__c.True,__c.True);
 return "";
}
/**
 * The mouse click on the air label does the same as its click event.
 */
public String  _airlb_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_airlb_clicked();
 return "";
}
/**
 * Raised under the Archiver event prefix while sync_get_file unzips; each unpacked entry is logged
 * with its running count and name.
 */
public String  _archiver_unzipprogression(int _count,String _filename) throws Exception{
__c.LogImpl("512124161","count=" + anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_count)) + ",FileName=" + anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_filename)),0);
 return "";
}
/**
 * Zip progress and zip result events of the Archiver prefix are received and ignored; only
 * unzipping is used in this class.
 */
public String  _archiver_zipprogression(int _count,String _filename,float _progress) throws Exception{
 return "";
}
public String  _archiver_zipresult(int _entriesadded,String _file) throws Exception{
 return "";
}
/**
 * Startup order matters: the database must be open before the folder checks, startup_init and the
 * user query, and the layout must load before textengine, the nav canvas and the message scroll
 * views, which the layout fills.
 */
public String  _b4xpage_created(B4XViewWrapper _root) throws Exception{
JFX _jfx = null;
int _w = 0;
BA.IterableList _l = null;
int _i = 0;
JFX.ScreenWrapper _sw = null;
Reflection _ref = null;
try {
_b4xpage = _root;
// Everything local lives under DirData("bcta"): the attma.db file and the iad and diagrams
// subfolders.
main._file_loc = __c.File.DirData("bcta");
// The last argument lets SQLite create attma.db when it does not exist yet, as on a first run.
main._sql.InitializeSQLite(main._file_loc,"attma.db",__c.True);
// A folder that cannot be made is recorded but does not stop startup, so the page still opens
// without it.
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
// If several rows are flagged current, the loop keeps the last row's user and company; with none,
// main._userid and the company are left unchanged.
_user = main._sql.ExecQuery("SELECT userID,companyID FROM users WHERE current = 1");
while (_user.NextRow()) {
main._userid = (int) (_user.GetInt("userID"));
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
// The layout must load before any of the panel fields below are used, since until then they are
// empty wrappers from class_globals.
_b4xpage.LoadLayout("MainBasePage",ba);
_textengine._initialize(ba,_b4xpage);
_blt_log.Initialize();
_bltdevices.Initialize();
// widen the top navigation panel to the widest screen
_jfx = new JFX();
// w starts at the panel's own width and only grows, so the panel is never narrowed; e.g. a 1280
// wide panel with screens 1920 and 2560 wide ends at 2560.
_w = (int) (_navtoppanel.getWidth());
_l = _jfx.getScreens();
{
final int step12 = 1;
final int limit12 = (int) (_l.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit12 ;_i = _i + step12 ) {
_sw = new JFX.ScreenWrapper();
_sw = (JFX.ScreenWrapper) (AbsObjectWrapper.ConvertToWrapper(new JFX.ScreenWrapper(), (Screen) _l.Get(_i)));
// Width of a screen is MaxX minus MinX, so screens placed side by side are each measured alone,
// not added together.
if ((_sw.getMaxX()-_sw.getMinX())>_w) { 
_w = (int) ((_sw.getMaxX()-_sw.getMinX()));
 };
 }
};
if (_w>_navtoppanel.getWidth()) { 
_navtoppanel.setWidth((int) (_w));
 };
// The canvas is bound to the panel only after the resize, so drawing can reach the widened area.
_navtopcv.Initialize(ba,_navtoppanel);
// Each button set is drawn with main._tabset set to 0 for the user buttons and 1 for the
// admin buttons, and it is left at -1 afterward.
main._tabset = 0;
// Both tab sets are drawn with index 0, so the first button of each set starts out marked.
_module1._draw_top_nav_buttons((int) (0),_module1._user_navtopbuttons,_navtopcv,_module1._user_btl);
main._tabset = 1;
_module1._draw_top_nav_buttons((int) (0),_module1._admin_navtopbuttons,_navtopcv,_module1._admin_btl);
main._tabset = -1;
// Both message scroll panes get the same setup, then a white fill with a 1 dip black border and 4
// dip corners.
_module1._scrollpane_setup((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(), (ScrollPane) _usermsg1sv.getObject()));
_module1._scrollpane_setup((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(), (ScrollPane) _usermsg2sv.getObject()));
_usermsg1sv.SetColorAndBorder(_xui.Color_White,__c.DipToCurrent((int) (1)),_xui.Color_Black,__c.DipToCurrent((int) (4)));
_usermsg2sv.SetColorAndBorder(_xui.Color_White,__c.DipToCurrent((int) (1)),_xui.Color_Black,__c.DipToCurrent((int) (4)));
// Notices are checked before Home is loaded, so any notice shows together with the first page.
_check_for_user_messages();
// With main._tabset at -1 the Home load draws no tab set; load_middle_page returns at once here,
// since no change can be pending yet.
_load_middle_page("Home");
main._equipment_desc_field = _module1._get_dropdownequipmentfield();
// listen for released keys on the page root
_ref = new Reflection();
// The handler is attached to the page root, so key releases from any child control reach it.
_ref.Target = (Object)(_b4xpage.getObject());
_ref.AddEventHandler(ba,"Main_KeyPressed","javafx.scene.input.KeyEvent.KEY_RELEASED");
 } 
       catch (Exception e90) {
			// Any other failure ends startup where it happened and is recorded; the later steps,
			// including the Home page load, are then skipped.
			ba.setLastException(e90);
_module1._record_error("B4XMainPage","B4XPage_Created(): " + anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",__c.LastException(ba).getMessage()));
 };
return "";
}
/**
 * Shows the newest valid notice for the current user and company in both message scroll views, or
 * hides both when there is none.
 */
public String  _check_for_user_messages() throws Exception{
	String _mytxt = "";
	int _measure = 0;
	String _bbcode = "";
	String _urltext = "";
	String _stopapp = "";
	SQL.ResultSetWrapper _resultset1 = null;
	int _ud_msg_id = 0;
	B4XViewWrapper.B4XFont _fnt = null;
	LabelWrapper _usermsg1lb = null;
	B4XViewWrapper _usr = null;
	Map _tm = null;
	JavaObject _cursor = null;
	JavaObject _jo = null;
	LabelWrapper _usermsg2lb = null;
	B4XViewWrapper _usr2 = null;
		_stopapp = "";
		_mytxt = "";
		_measure = 0;
		_bbcode = "";
		_urltext = "";
		// Defaults hold when no notice matches: empty text hides both views and msgID stays 0.
		_resultset1 = new SQL.ResultSetWrapper();
		_ud_msg_id = (int) (0);
		try {
			// newest notice for this user and company that is still valid
			_resultset1 = _main._sql.ExecQuery(("\n"+"		SELECT msgID, msgTXT, stopApp, text_color, url_link FROM notices\n"+"		WHERE userID = "+Common.SmartStringFormatter("",(Object)(_main._userid))+" AND companyID = "+Common.SmartStringFormatter("",(Object)(_main._companyid))+"\n"+"		AND (show_until_version = 0 OR show_until_version > "+Common.SmartStringFormatter("",(Object)(_main._version))+")\n"+"        And (show_until_date Is Null Or show_until_date > DATETIME('now','localtime'))\n"+"		ORDER BY msgID DESC\n"+"		LIMIT 1\n"+"		"));
			if (_resultset1.NextRow()) {
				_ud_msg_id = _resultset1.GetInt("msgID");
				// A notice stored without text or link (NULL) reads as "", as the checks below expect.
				_mytxt = _module1._convert_string(_resultset1.GetString("msgTXT"));
				// text_color is passed to convert_rgb later with black as the fallback colour.
				_bbcode = _resultset1.GetString("text_color");
				_urltext = _module1._convert_string(_resultset1.GetString("url_link"));
				_stopapp = BA.NumberToString(_resultset1.GetInt("stopApp"));
				// _stop_app changes only when a row is found; with no notice it keeps its earlier
				// value.
				_stop_app = _module1._convert_boolean(_stopapp);
			};
			_resultset1.Close();
		} 
       catch (Exception e23) {
			// A failure is recorded and the method goes on with whatever fields were read before
			// it.
			ba.setLastException(e23);
			_module1._record_error("B4XMainPage","show_user_msg(): "+Common.SmartStringFormatter("",(Object)(Common.LastException(ba).getMessage())));
		}
		// Both views are emptied, tagged 0 and hidden first, so an old notice never stays on
		// screen; they are shown again only when there is text.
		_usermsg1sv.getScrollViewInnerPanel().RemoveAllViews();
		_usermsg2sv.getScrollViewInnerPanel().RemoveAllViews();
		_usermsg1sv.setTag((Object)(0));
		_usermsg2sv.setTag((Object)(0));
		_usermsg1sv.setVisible(__c.False);
		_usermsg2sv.setVisible(__c.False);
		if ((_mytxt).equals("") == false) {
			_fnt = new B4XViewWrapper.B4XFont();
			// Notices use a 20 point default font, larger than the page's 15 point font.
			_fnt = _xui.CreateDefaultFont((float) (20));
			// first message label
			_usermsg1lb = new LabelWrapper();
			_usermsg1lb.Initialize(ba,"userMsgLB");
			_usr = new B4XViewWrapper();
			_usr = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (_usermsg1lb.getObject()));
			// On B4J 6 dip is taken off the content height and the label fills what is left; e.g.
			// a view 40 high at scale 1 gives content and label height 34.
			_usermsg1sv.setScrollViewContentHeight(_usermsg1sv.getHeight()-BA.ObjectToNumber((_xui.getIsB4J()==true ? __c.DipToCurrent((int) (6)) : (Object)(0))));
			_usr.setHeight(_usermsg1sv.getScrollViewContentHeight()-BA.ObjectToNumber((int) (0)));
			_usr.SetTextAlignment("CENTER","LEFT");
			_tm = new Map();
			_tm.Initialize();
			// Both labels share the event prefix userMsgLB, so this tag, with the notice id and
			// view number 1 or 2, is what tells them apart.
			_tm.Put((Object)("msgID"),(Object)(_ud_msg_id));
			_tm.Put((Object)("SV"),(Object)(1));
			_usr.setTag(_tm.getObject());
			_usr.setTextColor(_module1._convert_rgb(_bbcode,_xui.Color_Black));
			_usr.setFont(_fnt);
			_usr.setText(_mytxt);
			// Label width is the measured text width plus 20 dip; e.g. text measuring 300 at scale
			// 1 gives a label 320 wide.
			_measure = _module1._measure_text(_usr.getText(),(JFX.FontWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.FontWrapper(), (Font)(_fnt.getObject()))).Width;
			_usr.setWidth((double) (_measure+__c.DipToCurrent((int) (20))));
			_usr.SetColorAndBorder(_xui.Color_White,0,(int) (0),(int) (0));
			// a linked message shows the hand cursor
			if ((_urltext).equals("") == false) {
				_cursor = new JavaObject();
				// The JavaFX Cursor class is bound statically so its HAND field can be read and
				// set on the label by reflection.
				_cursor.InitializeStatic("javafx.scene.Cursor");
				_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_usr.getObject()));
				_jo.RunMethod("setCursor",new Object[]{_cursor.GetField("HAND")});
			};
			// Content width is the label width less 6 dip on B4J, so text longer than the view
			// makes the pane scroll sideways.
			_usermsg1sv.setScrollViewContentWidth(_usr.getWidth()-BA.ObjectToNumber((_xui.getIsB4J()==true ? __c.DipToCurrent((int) (6)) : (Object)(0))));
			// The label sits 4 dip from the left and is centred vertically: a view 40 high with a
			// label 34 high gives a top of (40-34)/2 = 3.
			_usermsg1sv.getScrollViewInnerPanel().AddView((Node)(_usr.getObject()),__c.DipToCurrent((int) (4)),(_usermsg1sv.getHeight()-_usr.getHeight())/(double)2,_usr.getWidth(),_usr.getHeight());
			_usermsg1sv.setVisible(__c.True);
			// second message label
			_usermsg2lb = new LabelWrapper();
			_usermsg2lb.Initialize(ba,"userMsgLB");
			_usr2 = new B4XViewWrapper();
			_usr2 = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (_usermsg2lb.getObject()));
			_usermsg2sv.setScrollViewContentHeight(_usermsg2sv.getHeight()-BA.ObjectToNumber((_xui.getIsB4J()==true ? __c.DipToCurrent((int) (6)) : (Object)(0))));
			_usr2.setHeight(_usermsg2sv.getScrollViewContentHeight()-BA.ObjectToNumber((int) (0)));
			_usr2.SetTextAlignment("CENTER","LEFT");
			// Initialize gives _tm a new map, so the first label keeps its own tag with SV 1
			// rather than sharing this one.
			_tm.Initialize();
			_tm.Put((Object)("msgID"),(Object)(_ud_msg_id));
			_tm.Put((Object)("SV"),(Object)(2));
			_usr2.setTag(_tm.getObject());
			_usr2.setTextColor(_module1._convert_rgb(_bbcode,_xui.Color_Black));
			_usr2.setFont(_fnt);
			_usr2.setText(_mytxt);
			_measure = _module1._measure_text(_usr2.getText(),(JFX.FontWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.FontWrapper(), (Font)(_fnt.getObject()))).Width;
			_usr2.setWidth((double) (_measure+__c.DipToCurrent((int) (20))));
			_usr2.SetColorAndBorder(_xui.Color_White,0,(int) (0),(int) (0));
			if ((_urltext).equals("") == false) {
				// _cursor is reused from the first label's block; both blocks run under the same
				// non-empty urltext test, so it is always set here.
				_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_usr2.getObject()));
				_jo.RunMethod("setCursor",new Object[]{_cursor.GetField("HAND")});
			};
			_usermsg2sv.setScrollViewContentWidth(_usr2.getWidth()-BA.ObjectToNumber((_xui.getIsB4J()==true ? __c.DipToCurrent((int) (6)) : (Object)(0))));
			_usermsg1sv.setScrollViewContentHeight(_usermsg1sv.getHeight()-BA.ObjectToNumber((_xui.getIsB4J()==true ? __c.DipToCurrent((int) (6)) : (Object)(0))));
			_usermsg2sv.getScrollViewInnerPanel().AddView((Node)(_usr2.getObject()),__c.DipToCurrent((int) (4)),(_usermsg2sv.getHeight()-_usr2.getHeight())/(double)2,_usr2.getWidth(),_usr2.getHeight());
			_usermsg2sv.setVisible(__c.True);
		};
		return "";
	}
/**
 * Picks the scheme for the current user and applies it without saving it again and without
 * reloading the page.
 */
public String  _check_last_user_scheme() throws Exception{
	int _schemeid = 0;
	SQL.ResultSetWrapper _rs = null;
		// Scheme 1 stands when there is no user (userid 0), no users row, or a failed query.
		_schemeid = (int) (1);
		if (_main._userid>0) { 
			try {
				_rs = new SQL.ResultSetWrapper();
				_rs = _main._sql.ExecQuery("SELECT lastSelectedSchemeID,ventilationLevel,airShow,ventilationShow FROM users WHERE userID = "+BA.NumberToString(_main._userid));
				if (_rs.NextRow()) {
					_schemeid = _rs.GetInt("lastSelectedSchemeID");
					// The show flags override the stored choice when only one is set: air only
					// gives 1, ventilation only gives 2; with both or neither set,
					// lastSelectedSchemeID stays, and a stored 0 then falls back to 1.
					if (_rs.GetInt("airShow")>0 && _rs.GetInt("ventilationShow")==0) { 
						_schemeid = (int) (1);
					}
					else if(_rs.GetInt("airShow")==0 && _rs.GetInt("ventilationShow")>0) { 
						_schemeid = (int) (2);
					}
					else if(_rs.GetInt("airShow")>0 && _rs.GetInt("ventilationShow")>0) { 
						// both shown: the last selected scheme is kept
					};
					if (_schemeid==0) { 
						_schemeid = (int) (1);};
				};
				_rs.Close();
			} 
           catch (Exception e15) {
				ba.setLastException(e15);
				_module1._record_error("B4XMainPage","check_users_last_scheme(): "+Common.SmartStringFormatter("",(Object)(_module1._escape_sql(Common.LastException(ba).getMessage()))));
			}
		};
		// Not(true) is false, so the switch panel is hidden here whatever the scheme.
		_schemeswitchpanel.setVisible(__c.Not(true));
		// show_state True updates the switch and labels; user_choice False skips both the save and
		// the reload.
		_set_scheme(_schemeid,__c.True,__c.False);
		return "";
	}
/**
 * Resets every field to a fresh wrapper or default; it runs on each initialize, so it also
 * replaces every page view built before.
 */
public String  _class_globals() throws Exception{
	_b4xpage = new B4XViewWrapper();
	_xui = new B4XViewWrapper.XUI();
	_headerpanel = new B4XViewWrapper();
	_bodypanel = new B4XViewWrapper();
	_footerpanel = new B4XViewWrapper();
	_headerpanel2 = new B4XViewWrapper();
	_drawermap = new Map();
	_navtoppanel = new B4XViewWrapper();
	_navbottompanel = new B4XViewWrapper();
	_navmiddlepanel = new B4XViewWrapper();
	_navtopcv = new B4XCanvas();
	_focused_textbox = new B4XViewWrapper();
	_stop_app = __c.False;
	_pollcount = 0;
	// The portal base address can be changed at launch through the bcta.portal system property;
	// without it the built-in default is used.
	_home_url = System.getProperty("bcta.portal", "https://www.testportal.example");
	_usermsg1sv = new B4XViewWrapper();
	_usermsg2sv = new B4XViewWrapper();
	_schemeswitch = new b4xswitch();
	_airlb = new B4XViewWrapper();
	_ventlb = new B4XViewWrapper();
	_schemeswitchpanel = new B4XViewWrapper();
	_panel1 = new B4XViewWrapper();
	_panel1_last_action = (int) (0);
	_panel1_last_start = 0;
	_datapoint = new graph._datapoint();
	_blt_log = new List();
	_bltdevices = new List();
	_lasttick = 0;
	_image_upload_try = 0;
	_sync_try = (int) (0);
	_current_tab = "";
	// Default page font of 15 points; notices use their own 20 point font.
	font = _xui.CreateDefaultFont((float) (15));
	_currentattemptid = 0L;
	_textengine = new bctextengine();
	_homepage = new homeview();
	_syncpage = new syncview();
	_searchpage = new searchview();
	_usersettingspage = new usersettingsview();
	_sitepage = new siteview();
	_plotpage = new plotview();
	_testdetailspage = new testdetailsview();
	_equipmentpage = new equipmentview();
	_setuppage = new setupview();
	_preparationview = new preparationview();
	_pretestview = new pretestview();
	_readingsview = new readingsview();
	_resultspage = new resultsview();
	return "";
}
/**
 * Keeps the focused text box above the _pollcount line by sliding navmiddlepanel over 500 ms, and
 * puts the panel back under the top bar otherwise.
 */
public String  _focus_changed() throws Exception{
	int _top = 0;
	if (_focused_textbox.IsInitialized()) {
		// A b4xfloattextfield is measured by its inner text view, any other view directly;
		// get_absolute_top gives the bottom edge in navmiddlepanel coordinates.
		_top = (int) (BA.ObjectToNumber(((_focused_textbox.getObjectOrNull() instanceof b4xfloattextfield ? _get_absolute_top(((b4xfloattextfield)_focused_textbox.getObject())._get_text_view()) : _get_absolute_top(_focused_textbox)))));
		// Adding the top panel's height turns that into page coordinates, since the middle panel
		// normally starts right below the top panel.
		_top = (int) (_top+_navtoppanel.getHeight());
		// move the middle panel up so the focused box stays above the limit
		if (_pollcount>0 && _top>_pollcount) {
			// The panel's top becomes _pollcount minus the box bottom; e.g. limit 500 and bottom
			// 620 put it at -120, lifting the box by 120 so its bottom sits on the limit.
			_navmiddlepanel.SetLayoutAnimated((int) (500),(double) (0),_pollcount-_top,_navmiddlepanel.getWidth(),_navmiddlepanel.getHeight());
		}else {
			// Otherwise the panel goes back to the top panel's height, its resting place.
			_navmiddlepanel.SetLayoutAnimated((int) (500),(double) (0),_navtoppanel.getHeight(),_navmiddlepanel.getWidth(),_navmiddlepanel.getHeight());
		};
	};
	return "";
}
/**
 * Returns the bottom edge of v (its top plus height) plus the top of each ancestor below
 * navmiddlepanel.
 */
public int  _get_absolute_top(B4XViewWrapper _v) throws Exception{
	B4XViewWrapper _parent = null;
	int _top = 0;
	_parent = new B4XViewWrapper();
	_parent = _v;
	// e.g. a box at top 30 and height 40 inside a panel at top 200 gives 70 + 200 = 270.
	_top = (int) (_parent.getTop()+_parent.getHeight());
	// add the tops of all parents up to the middle panel
	if (_parent.getParent() != null && _parent.getParent().IsInitialized()) {
		while (true) {
			_parent = _parent.getParent();
			// v must lie inside navmiddlepanel: the walk upward stops only on reaching it.
			if (_parent.equals((Object)(_navmiddlepanel))) {
				break;
			}
			if (_parent != null && _parent.IsInitialized()) {
				try {
					int _parenttop = (int) (_parent.getTop());
					if (!BA.NumberToString(_parenttop).equals("null")) {
						_top = _top+_parenttop;
					}
				} 
       catch (Exception e15) {
					// An ancestor whose top cannot be read is skipped and adds nothing.
					ba.setLastException(e15);}
			}
		}
	}
	if (!BA.NumberToString(_top).equals("null")) {
		return _top;
	}
	return 0;
}
/**
 * Must run before any other sub: it creates ba and resets all fields through class_globals.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * Key releases on the page root (registered as Main_KeyPressed in B4XPage_Created) drive the
 * dropdowns of the Preparation and Deviations page while it is the page shown.
 */
public String  _main_keypressed(anywheresoftware.b4j.objects.NodeWrapper.ConcreteEventWrapper _event) throws Exception{
if (_current_tab.equals("Preparation") || _current_tab.equals("Deviations")) { 
_preparationview._preparationview_keypressed(_event);
 };
return "";
}
/**
 * The home button of the page bar opens Home, with no top tab set shown (as at the start): the set is
 * dropped by load_middle_page only once Home loads, so after Cancel the page keeps its tabs.
 */
public String  _navbottomhomebt_click() throws Exception{
_load_middle_page("Home");
return "";
}
/**
 * A click on the top tab strip (the canvas on navtoppanel): the tab of the set shown
 * (main._tabset 0 user buttons, 1 admin buttons) whose rectangle holds the click x opens
 * the page of its Name. A click on a border or outside every tab does nothing.
 */
public String  _navtoppanel_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
module1._navtopbutton[] _topbuttons = null;
B4XCanvas.B4XRect _r = null;
String _tn = "";
int _n = 0;
try {
// An empty array is the default, so with tabset -1 (Home) the loop runs zero times and the click
// opens nothing.
_topbuttons = new module1._navtopbutton[(int) (0)];
if (main._tabset==0) { 
_topbuttons = _module1._user_navtopbuttons;
 }else if(main._tabset==1) { 
_topbuttons = _module1._admin_navtopbuttons;
 };
{
final int step7 = 1;
final int limit7 = (int) (_topbuttons.length-1);
_n = (int) (0) ;
for (;_n <= limit7 ;_n = _n + step7 ) {
_r = _topbuttons[_n].Rect;
// The first tab whose left and right edges enclose x wins; later tabs are not looked at.
if (_eventdata.getX()>_r.getLeft() && _eventdata.getX()<_r.getRight()) { 
_tn = _topbuttons[_n].Name;
if (true) break;
 };
 }
};
if ((_tn).equals("") == false) { 
_load_middle_page(_tn);
 };
 } 
       catch (Exception e19) {
			ba.setLastException(e19);
_module1._record_error("B4XMainPage","navTopPanel_MouseClicked(): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
return "";
}
/**
 * The portal search goes out as the same table_update request as the sync steps, with the type as
 * its cmd; the reply's json map is left in module1._sync_rtn_map, where searchview's timer reads it.
 */
public void  _sendpayload(String _type,String _json) throws Exception{
_syncdb2(_type,_json);
}
/**
 * Sets the scheme: 1 air tightness, 2 ventilation (main._currentschemeid, which the pages read when
 * they load). show_state sets the switch and its labels; user_choice saves the scheme as the user's
 * last one and reloads the page shown so it takes the scheme's tabs and colours.
 */
public String  _set_scheme(int _schemeid,boolean _show_state,boolean _user_choice) throws Exception{
// Stored in main before anything else, so the page reload at the end already reads the new scheme.
main._currentschemeid = _schemeid;
if (_show_state) { 
_schemeswitch._setvalue(_schemeid==2);
// The chosen label turns black and the other grey (ARGB 255, 160, 160, 160); e.g. scheme 2 greys
// the air label.
_airlb.setTextColor((_schemeid==1 ? _xui.Color_Black : _xui.Color_ARGB((int) (255),(int) (160),(int) (160),(int) (160))));
_ventlb.setTextColor((_schemeid==2 ? _xui.Color_Black : _xui.Color_ARGB((int) (255),(int) (160),(int) (160),(int) (160))));
 };
if (_user_choice) { 
// Without a signed-in user (userid 0) nothing is saved, but the page still reloads.
if (main._userid>0) { 
try { 
main._sql.ExecNonQuery2("UPDATE users SET lastSelectedSchemeID = ? WHERE userID = ?",__c.ArrayToList(new Object[]{(Object)(_schemeid),(Object)(main._userid)}));
 } 
       catch (Exception e8) {
			ba.setLastException(e8);
_module1._record_error("B4XMainPage","set_scheme("+__c.SmartStringFormatter("",(Object)(_schemeid))+"): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
 };
// The reload goes through load_middle_page's checks, so the unsaved-changes prompt can show and
// Cancel can stop it; with current_tab still empty this opens Plot.
_load_middle_page(_current_tab);
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Records the sender for the call and answers SubNotFound for every name, so no sub is run through
// this path.
return BA.SubDelegator.SubNotFound;
}
public void  _load_middle_page(String _pagename) throws Exception{
// The loader runs until its first WaitFor and returns there, so the new page may not be built yet
// when this call returns.
ResumableSub_load_middle_page rsub = new ResumableSub_load_middle_page(this,_pagename);
rsub.resume(ba, null);
}

/**
 * Cases 4 to 27 handle navigation lock and unsaved changes, 28 to 61 the deviation photo and
 * Readings checks, and 62 to 133 build the page; 135 is the catch target for the whole body, and
 * 137 to 139 resume after the three message boxes.
 */
public static class ResumableSub_load_middle_page extends BA.ResumableSub {
b4xmainpage parent;
String _pagename;
/**
 * Locals are fields so their values survive the returns made at each WaitFor.
 */
String _msg1 = "";
Object _sf = null;
int _result = 0;
boolean _deviationphotorequired = false;
int _missing_photo_count = 0;
String _do1 = "";
int _p = 0;
String[] _arraybtl = null;
module1._navtopbutton[] _topbuttons = null;
int _index1 = 0;
int _i = 0;
int _newindex = 0;
/**
 * Step and limit of the top-button search loop driven by cases 71, 140 and 141.
 */
int step71;
int limit71;

public ResumableSub_load_middle_page(b4xmainpage parent,String _pagename) {
this.parent = parent;
this._pagename = _pagename;
}

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each pass runs one case: break leaves the switch and loops again with the new state, while
    // return either suspends at a WaitFor or ends the loader.
    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 136;
// catchState 135 sends any exception in the body to the error recorder at case 135, which then
// ends the loader.
this.catchState = 135;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 135;
if (true) break;

case 4:
// Leave at once while navigation is locked
this.state = 7;
if (parent._main._stop_user_navigating) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
return;

case 7:
this.state = 28;
// With no pending changes the whole save step is skipped.
if (parent._main._changes_made) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_msg1 = "";
_msg1 = "Do you want to save changes before navigating away?";
// Buttons are Yes, Cancel and No; the answer comes back at case 137 into _result.
_sf = B4XViewWrapper.XUI.Msgbox2Async(ba,_msg1,"Save Changes?","Yes","Cancel","No",(Image) parent.__c.Null);
parent.__c.WaitFor("msgbox_result", ba, this, _sf);
this.state = 137;
return;

case 10:
// -1: Yes, -3: Cancel
this.state = 27;
// Any other answer, No being -2, goes straight to case 27, which drops the changes by clearing the
// flag without saving.
if (_result==-1) { 
this.state = 12;
}else if (_result==-3) { 
this.state = 26;
}if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 24;
// Only when leaving Plot does a plot id have to exist before saving; every other page saves
// straight away at case 24.
if (parent._current_tab.equals("Plot")) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
if (true) break;

case 16:
this.state = 23;
// A standalone plot not made yet: the company's unassigned site with no plot chosen.
if (parent._main._plot_id==0 && parent._module1._is_current_site_unassociated()) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
// The new plot takes building, address line, city, county, postcode and country from the
// same-named fields on the middle panel, with county and country passed through convert_integer.
parent._module1._create_unassociated_plotid(parent._module1._find_controls_value(parent._navmiddlepanel,"buildingDesc"),parent._module1._find_controls_value(parent._navmiddlepanel,"address_line1"),parent._module1._find_controls_value(parent._navmiddlepanel,"city"),parent._module1._convert_integer(parent._module1._find_controls_value(parent._navmiddlepanel,"countyID")),parent._module1._find_controls_value(parent._navmiddlepanel,"postcode"),parent._module1._convert_integer(parent._module1._find_controls_value(parent._navmiddlepanel,"countryID")));
if (true) break;

case 19:
this.state = 22;
// If the plot id is still 0 after the attempt, navigation stops and the current page stays loaded.
if (parent._main._plot_id==0) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
return;

case 22:
this.state = 23;
if (true) break;

case 23:
this.state = 24;
if (true) break;

case 24:
this.state = 27;
// Saving runs before case 65 clears navmiddlepanel, so the old page's controls are still there.
parent._module1._save_page_changes(parent._navmiddlepanel,false,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent.__c.Null));
if (true) break;

case 26:
this.state = 27;
// Cancel ends the loader: the current page stays and main._changes_made stays set, so the next
// navigation asks again.
return;

case 27:
this.state = 28;
// Cleared after Yes or No, so the page about to open starts with no pending changes.
parent._main._changes_made = false;
if (true) break;

case 28:
this.state = 62;
// The branches exclude each other: leaving Deviations for Readings runs only the photo check, not
// the test direction check.
if (parent._current_tab.equals("Deviations") && !_pagename.equals("Deviations")) { 
this.state = 30;
}else if (_pagename.equals("Readings")) { 
this.state = 53;
}if (true) break;

case 30:
this.state = 31;
// Stays false when the query fails (case 35 records it), so a failed read turns the photo check
// off.
_deviationphotorequired = false;
if (true) break;

case 31:
this.state = 36;
this.catchState = 35;
this.state = 33;
if (true) break;

case 33:
this.state = 36;
this.catchState = 35;
_deviationphotorequired = parent._module1._convert_boolean(parent._main._sql.ExecQuerySingleResult("SELECT deviationPhotosCompulsory FROM users WHERE userID = " + BA.NumberToString(parent._main._userid)));
if (true) break;

case 35:
this.state = 36;
this.catchState = 135;
parent._module1._record_error("B4XMainPage","load_middle_page(): " + parent.__c.LastException(ba).getMessage());
if (true) break;

case 36:
this.state = 51;
this.catchState = 135;
if (_deviationphotorequired) { 
this.state = 38;
}if (true) break;

case 38:
this.state = 39;
// Counts deviations of the current test (main._testid) that have no photo; 0 lets navigation go
// on.
_missing_photo_count = parent._module1._do_all_deviations_have_photos(parent._main._testid);
if (true) break;

case 39:
this.state = 50;
if (_missing_photo_count>0) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
// The verb follows the count: 1 takes does, any other count takes do, with get_plural supplying
// the noun ending.
_do1 = "do";
if (true) break;

case 42:
this.state = 45;
if (_missing_photo_count==1) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 45;
_do1 = "does";
if (true) break;

case 45:
this.state = 46;
// Yes is the only other button offered besides No; the answer comes back at case 138.
_sf = B4XViewWrapper.XUI.Msgbox2Async(ba,parent.__c.SmartStringFormatter("",_missing_photo_count)+" deviation item"+parent.__c.SmartStringFormatter("",parent._module1._get_plural(_missing_photo_count))+" "+parent.__c.SmartStringFormatter("",_do1)+" not have associated photos."+parent.__c.SmartStringFormatter("",parent.__c.Chr(10))+parent.__c.SmartStringFormatter("",parent.__c.Chr(10))+"Would you still like to navigate away from this page?"+parent.__c.SmartStringFormatter("",parent.__c.Chr(10)),"Photo Proof Required","Yes","","No",(Image) parent.__c.Null);
parent.__c.WaitFor("msgbox_result", ba, this, _sf);
this.state = 138;
return;

case 46:
// -2: No, stay on the page
this.state = 49;
if (_result==-2) { 
this.state = 48;
}if (true) break;

case 48:
this.state = 49;
return;

case 49:
this.state = 50;
if (true) break;

case 50:
this.state = 51;
if (true) break;

case 51:
this.state = 62;
if (true) break;

case 53:
this.state = 54;
// testDirectionID of the current test; a value of 0 blocks the Readings page.
_p = parent._module1._convert_integer(parent._main._sql.ExecQuerySingleResult("SELECT testDirectionID FROM tests WHERE rowid = " + BA.NumberToString(parent._main._testid)));
if (true) break;

case 54:
this.state = 61;
if (_p==0) { 
this.state = 56;
}if (true) break;

case 56:
this.state = 57;
// OK is the only button; the answer comes back at case 139.
_sf = B4XViewWrapper.XUI.Msgbox2Async(ba,"You must select the test direction on the 'Setup' page before entering values on the 'Readings' page.","Test Direction not set.","OK","","",(Image) parent.__c.Null);
parent.__c.WaitFor("msgbox_result", ba, this, _sf);
this.state = 139;
return;

case 57:
this.state = 60;
// Answering OK (-1) ends the loader, so Readings is not opened; any other result goes on to open
// it.
if (_result==-1) { 
this.state = 59;
}if (true) break;

case 59:
this.state = 60;
return;

case 60:
this.state = 61;
if (true) break;

case 61:
this.state = 62;
if (true) break;

case 62:
this.state = 65;
// An empty name, e.g. from set_scheme before any page is shown, opens Plot.
if (_pagename.equals("")) { 
this.state = 64;
}if (true) break;

case 64:
this.state = 65;
_pagename = "Plot";
if (true) break;

case 65:
this.state = 66;
// From here the change is committed: the old views go and current_tab changes before the new page
// is built.
parent._navmiddlepanel.RemoveAllViews();
parent._current_tab = _pagename;
// Home sets tabset -1, so no button set is picked below and the draw gets empty arrays and index
// -1.
if (_pagename.equals("Home")) parent._main._tabset = -1;
// Empty arrays are the defaults, so when no set is picked the search below runs zero times.
_arraybtl = new String[(int) (0)];
Arrays.fill(_arraybtl,"");
_topbuttons = new module1._navtopbutton[(int) (0)];
{
int count = _topbuttons.length;
for (int index = 0;index < count;index++) {
_topbuttons[index] = new module1._navtopbutton();
}
}
;
_index1 = (int) (-1);
if (true) break;

case 66:
// Button set depends on the account type: 0 normal, 1 admin
this.state = 71;
if (parent._main._tabset==0) { 
this.state = 68;
}else if(parent._main._tabset==1) { 
this.state = 70;
}if (true) break;

case 68:
this.state = 71;
// The text array and the button array are taken from the same set, so index and labels stay paired
// when drawn.
_arraybtl = parent._module1._user_btl;
_topbuttons = parent._module1._user_navtopbuttons;
if (true) break;

case 70:
this.state = 71;
_arraybtl = parent._module1._admin_btl;
_topbuttons = parent._module1._admin_navtopbuttons;
if (true) break;

case 71:
// Look for the top button named like the page
this.state = 78;
step71 = 1;
limit71 = _topbuttons.length - 1;
_i = 0;
this.state = 140;
if (true) break;

case 73:
this.state = 74;
if (true) break;

case 74:
this.state = 77;
// Page names must match a button's Name exactly, case included.
if (_pagename.equals(_topbuttons[_i].Name)) { 
this.state = 76;
}if (true) break;

case 76:
this.state = 77;
_index1 = _i;
this.state = 78;
if (true) break;

case 77:
this.state = 141;
if (true) break;

case 78:
this.state = 79;
// -1 marks no tab; pages with no button in the shown set, such as Home, redraw the set with
// nothing marked.
_newindex = (int) (-1);
if (true) break;

case 79:
this.state = 82;
if (_index1>-1) { 
this.state = 81;
}if (true) break;

case 81:
this.state = 82;
// The button's own Index is passed, not its position in the array, since the two need not match.
_newindex = _topbuttons[_index1].Index;
if (true) break;

case 82:
this.state = 83;
parent._module1._draw_top_nav_buttons(_newindex,_topbuttons,parent._navtopcv,_arraybtl);
if (true) break;

case 83:
this.state = 88;
// Home takes the homePanel layout and every other page normalPanel.
if (_pagename.equals("Home")) { 
this.state = 85;
}else {
this.state = 87;
}if (true) break;

case 85:
this.state = 88;
parent._module1._setpanellayout("homePanel");
if (true) break;

case 87:
this.state = 88;
parent._module1._setpanellayout("normalPanel");
if (true) break;

case 88:
this.state = 133;
// Names are matched exactly; a name not in the list leaves the panel empty and goes straight to
// case 133, which shows it.
switch (BA.switchObjectToInt(_pagename,"Home","Sync","Search","User Settings","Site","Plot","Test Details","Equipment","Setup","Preparation","Deviations","Pre-Test","Post-Test","Pre-ZFP","Post-ZFP","Readings","Results")) {
case 0: {
this.state = 90;
if (true) break;
}
case 1: {
this.state = 92;
if (true) break;
}
case 2: {
this.state = 94;
if (true) break;
}
case 3: {
this.state = 96;
if (true) break;
}
case 4: {
this.state = 98;
if (true) break;
}
case 5: {
this.state = 100;
if (true) break;
}
case 6: {
this.state = 102;
if (true) break;
}
case 7: {
this.state = 104;
if (true) break;
}
case 8: {
this.state = 106;
if (true) break;
}
case 9: {
this.state = 108;
if (true) break;
}
case 10: {
this.state = 110;
if (true) break;
}
// The four test pages share case 112, where they are split again between pretestview and
// readingsview.
case 11: 
case 12: 
case 13: 
case 14: {
this.state = 112;
if (true) break;
}
case 15: {
this.state = 130;
if (true) break;
}
case 16: {
this.state = 132;
if (true) break;
}
}
if (true) break;

case 90:
this.state = 133;
// Each page is initialized into navmiddlepanel, built by designercreateview with a null label and
// props map, and then loaded.
parent._homepage._initialize(ba,parent._navmiddlepanel.getObject(),"");
parent._homepage._designercreateview(parent._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent._homepage._loadpage();
if (true) break;

case 92:
this.state = 133;
// Sync is built but given no load call here.
parent._syncpage._initialize(ba,parent._navmiddlepanel.getObject(),"");
parent._syncpage._designercreateview(parent._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
if (true) break;

case 94:
this.state = 133;
parent._searchpage._initialize(ba,parent._navmiddlepanel.getObject(),"");
parent._searchpage._designercreateview(parent._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent._searchpage._loadpage();
if (true) break;

case 96:
this.state = 133;
parent._usersettingspage._initialize(ba,parent._navmiddlepanel.getObject(),"");
parent._usersettingspage._designercreateview(parent._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
// User Settings is filled by refreshpage rather than loadpage.
parent._usersettingspage._refreshpage();
if (true) break;

case 98:
this.state = 133;
parent._sitepage._initialize(ba,parent._navmiddlepanel.getObject(),"");
parent._sitepage._designercreateview(parent._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent._sitepage._loadpage();
if (true) break;

case 100:
this.state = 133;
parent._plotpage._initialize(ba,parent._navmiddlepanel.getObject(),"");
parent._plotpage._designercreateview(parent._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent._plotpage._loadpage();
if (true) break;

case 102:
this.state = 133;
parent._testdetailspage._initialize(ba,parent._navmiddlepanel.getObject(),"");
parent._testdetailspage._designercreateview(parent._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent._testdetailspage._loadpage();
if (true) break;

case 104:
this.state = 133;
parent._equipmentpage._initialize(ba,parent._navmiddlepanel.getObject(),"");
parent._equipmentpage._designercreateview(parent._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
// Equipment is filled by loadpage2.
parent._equipmentpage._loadpage2();
if (true) break;

case 106:
this.state = 133;
parent._setuppage._initialize(ba,parent._navmiddlepanel.getObject(),"");
parent._setuppage._designercreateview(parent._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent._setuppage._loadpage();
if (true) break;

case 108:
this.state = 133;
parent._preparationview._initialize(ba,parent._navmiddlepanel.getObject(),"");
// Preparation and Deviations share preparationview, told apart by prepmode 0 or 1, which is set
// before designercreateview builds the page.
parent._preparationview._prepmode = (int) (0);
parent._preparationview._designercreateview(parent._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent._preparationview._setupdropdowns();
if (true) break;

case 110:
this.state = 133;
parent._preparationview._initialize(ba,parent._navmiddlepanel.getObject(),"");
parent._preparationview._prepmode = (int) (1);
parent._preparationview._designercreateview(parent._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent._preparationview._setupdropdowns();
if (true) break;

case 112:
this.state = 113;
if (true) break;

case 113:
this.state = 128;
switch (BA.switchObjectToInt(_pagename,"Pre-Test","Post-Test","Pre-ZFP","Post-ZFP")) {
case 0: 
case 1: {
this.state = 115;
if (true) break;
}
case 2: 
case 3: {
this.state = 121;
if (true) break;
}
}
if (true) break;

case 115:
this.state = 116;
parent._pretestview._initialize(ba,parent._navmiddlepanel.getObject(),"");
if (true) break;

case 116:
this.state = 119;
// Post-Test sets _is_posttest before the view is built; Pre-Test leaves the flag as it is here.
if (_pagename.equals("Post-Test")) { 
this.state = 118;
}if (true) break;

case 118:
this.state = 119;
parent._pretestview._is_posttest = true;
if (true) break;

case 119:
this.state = 128;
parent._pretestview._designercreateview(parent._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
// Both test pages load through loadpage3.
parent._pretestview._loadpage3();
if (true) break;

case 121:
this.state = 122;
parent._readingsview._initialize(ba,parent._navmiddlepanel.getObject(),"");
if (true) break;

case 122:
this.state = 127;
// Pre-ZFP marks the readings view as a test page; Post-ZFP marks it as a test page and as
// post-test.
if (_pagename.equals("Pre-ZFP")) { 
this.state = 124;
}else if (_pagename.equals("Post-ZFP")) { 
this.state = 126;
}if (true) break;

case 124:
this.state = 127;
parent._readingsview._is_testpage = true;
if (true) break;

case 126:
this.state = 127;
parent._readingsview._is_testpage = true;
parent._readingsview._is_posttest = true;
if (true) break;

case 127:
this.state = 128;
parent._readingsview._designercreateview(parent._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
// All three readings pages load with loadpage4(0).
parent._readingsview._loadpage4((int) (0));
if (true) break;

case 128:
this.state = 133;
if (true) break;

case 130:
this.state = 133;
// Plain Readings uses the same view with no flags set here.
parent._readingsview._initialize(ba,parent._navmiddlepanel.getObject(),"");
parent._readingsview._designercreateview(parent._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent._readingsview._loadpage4((int) (0));
if (true) break;

case 132:
this.state = 133;
parent._resultspage._initialize(ba,parent._navmiddlepanel.getObject(),"");
parent._resultspage._designercreateview(parent._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent._resultspage._loadpage();
if (true) break;

case 133:
this.state = 136;
// Reached after any page, and after a name that matched none.
parent._navmiddlepanel.setVisible(true);
if (true) break;

case 135:
this.state = 136;
// catchState goes back to 0 inside the handler, so an exception while recording goes to the caller
// instead of looping here.
this.catchState = 0;
parent._module1._record_error("B4XMainPage","load_middle_page("+parent.__c.SmartStringFormatter("",_pagename)+"): "+parent.__c.SmartStringFormatter("",parent.__c.LastException(ba).getMessage()));
if (true) break;

case 136:
this.state = -1;
this.catchState = 0;
if (true) break;

case 137:
this.state = 10;
// Each message box's result code arrives in result[0] and is read by the case this one moves to.
_result = (Integer) result[0];
if (true) break;

case 138:
this.state = 46;
_result = (Integer) result[0];
if (true) break;

case 139:
this.state = 57;
_result = (Integer) result[0];
if (true) break;

case 140:
this.state = 78;
// With step 1 the loop runs i from 0 to limit; an empty button array gives limit -1 and no passes,
// which leaves index1 at -1.
if (step71 > 0 && _i <= limit71 || step71 < 0 && _i >= limit71) { 
this.state = 73;
}if (true) break;

case 141:
this.state = 140;
_i = 0 + _i + step71;
if (true) break;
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

    // Downloads missing diagram images, then checks whether the Windows device adapter needs an update.
    public void  _sync_diagrams() throws Exception{
        // Starts the diagram download run; it returns at the first download's WaitFor and ends
        // later by clearing module1._sync_on_wait.
        ResumableSub_sync_diagrams rsub = new ResumableSub_sync_diagrams(this);
        rsub.resume(ba, null);
    }
    /**
     * Two phases: for each itemType 4 row, both image columns are checked and any missing file is
     * fetched, one at a time. Then, only in compact layout, the highest minimum adapter version
     * among the owned models' settings is compared with the version in btc/version.txt.
     */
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
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                // All diagram paths are relative to the portal base address.
                                _url = parent._home_url + "/";
                                _rs = new SQL.ResultSetWrapper();
                                // Column 0 holds the pressurised image and column 1 the
                                // depressurised one, both read by index through GetString2, and
                                // column 2 holds the folder part of the download path.
                                _rs = main._sql.ExecQuery("SELECT pressurised_img, depressurised_img, diagram_path FROM equipmentItem WHERE itemType = 4;");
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
                                state = 27;
                                step5 = 1;
                                // limit5 = 1 makes x take 0 and then 1, the two image columns.
                                limit5 = 1;
                                _x = 0;
                                state = 84;
                                continue;
                            case 6:
                                state = 7;
                                continue;
                            case 7:
                                state = 26;
                                // An empty name means no image; a file already under diagrams is
                                // not fetched again, so only missing files are downloaded.
                                if (!_rs.GetString2(_x).equals("")) {
                                    state = 9;
                                }
                                continue;
                            case 9:
                                state = 10;
                                continue;
                            case 10:
                                state = 25;
                                if (!File.Exists(main._file_loc + "/diagrams", _rs.GetString2(_x))) {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                state = 13;
                                _j = new httpjob();
                                _j._initialize(ba, "", parent);
                                // e.g. diagram_path "a" and file "p.png" give the base address
                                // followed by "/a/p.png".
                                _path1 = _url + _rs.GetString2(2) + "/" + _rs.GetString2(_x);
                                _j._download(_path1);
                                // 30 second timeout; the sub suspends here and resumes at case 86
                                // with the finished job.
                                _j._getrequest().setTimeout(30000);
                                Common.WaitFor("jobdone", ba, this, _j);
                                state = 86;
                                return;
                            case 13:
                                state = 24;
                                // A failed download is recorded with its file name and the job's
                                // error, and the loop goes on to the next file.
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
                                state = 21;
                                catchState = 20;
                                state = 18;
                                continue;
                            case 18:
                                state = 21;
                                catchState = 20;
                                _out = new File.OutputStreamWrapper();
                                // The file is saved under its own name; false means overwrite, not
                                // append.
                                _out = File.OpenOutput(main._file_loc + "/diagrams", _rs.GetString2(_x), false);
                                try {
                                    File.Copy2(_j._getinputstream().getObject(), _out.getObject());
                                } finally {
                                    // Closed in finally so a failed copy does not leave the file
                                    // open.
                                    _out.Close();
                                }
                                continue;
                            //catch
                            case 20:
                                state = 21;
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
                                // The job is released on both paths before the next column.
                                _j._release();
                                continue;
                            case 25:
                                state = 26;
                                continue;
                            case 26:
                                state = 85;
                                continue;
                            case 27:
                                // After both columns the loop goes back to fetch the next row.
                                state = 1;
                                continue;
                            case 28:
                                state = 29;
                                _rs.Close();
                                continue;
                            case 29:
                                state = 83;
                                // The adapter version check runs only in compact layout; otherwise
                                // the run ends at case 83.
                                if (main._iscompactlayout) {
                                    state = 31;
                                }
                                continue;
                            case 31:
                                state = 32;
                                _minadapterversion = 0;
                                _minwindowsappversion = 0;
                                _rs = new SQL.ResultSetWrapper();
                                // Rows of codeType 109 linked to a model that has an
                                // equipmentItem; var1 holds key=value lines.
                                _rs = main._sql.ExecQuery("\n\t\tSELECT C1.var1 \n\t\tFROM codes C1\n\t\tleft join equipmentItem ei on ei.modelID = C1.linkedID\n\t\t WHERE C1.codeType = 109 AND ei.equipmentItemID IS NOT NULL;");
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
                                // Lines without '=' are skipped; key and value are trimmed, e.g. "
                                // MinAdapterVersion = 12" gives key MinAdapterVersion and value
                                // 12.
                                _i = _str.indexOf("=");
                                continue;
                            case 41:
                                state = 50;
                                if (_i > -1) {
                                    state = 43;
                                }
                                continue;
                            case 43:
                                state = 44;
                                _key1 = _str.substring(0, _i).trim();
                                _val1 = _str.substring(_i + 1).trim();
                                continue;
                            //select
                            case 44:
                                state = 49;
                                // Keys are compared in lower case, so any casing matches; other
                                // keys are ignored.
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
                                // Max keeps the highest value over all rows and lines: values 5
                                // and 12 give 12.
                                _minwindowsappversion = (int) Common.Max(module1._convert_integer(_val1),
                                        _minwindowsappversion);
                                continue;
                            case 48:
                                state = 49;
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
                                // With no minimum found (0) there is nothing to compare, and no
                                // download is made.
                                if (_minadapterversion > 0) {
                                    state = 56;
                                }
                                continue;
                            case 56:
                                state = 57;
                                _curversion = 0;
                                continue;
                            case 57:
                                state = 74;
                                // curversion stays 0 when version.txt is missing, unreadable or
                                // has no version key, so a download follows whenever a minimum
                                // exists.
                                if (File.Exists(File.Combine(main._file_loc, "btc"), "version.txt")) {
                                    state = 59;
                                }
                                continue;
                            case 59:
                                state = 60;
                                continue;
                            //try
                            case 60:
                                state = 73;
                                catchState = 72;
                                state = 62;
                                continue;
                            case 62:
                                state = 63;
                                catchState = 72;
                                _m1 = new Map();
                                // version.txt is read as a key=value map; only its version key is
                                // used.
                                _m1 = File.ReadMap(File.Combine(main._file_loc, "btc"), "version.txt");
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
                                // e.g. installed 10 against a minimum of 12 downloads the package;
                                // 12 or higher skips it.
                                if (_curversion < _minadapterversion) {
                                    state = 76;
                                }
                                continue;
                            case 76:
                                state = 77;
                                // The package's file UID is read from a codeType 111 row; an empty
                                // value skips the download.
                                _downloaduid = module1._convert_string(main._sql.ExecQuerySingleResult("SELECT var1 FROM Codes WHERE codeType = 111 AND codeStr like 'WindowsDeviceAdapterDownloadUID';"));
                                continue;
                            case 77:
                                state = 80;
                                if (!_downloaduid.equals("")) {
                                    state = 79;
                                }
                                continue;
                            case 79:
                                state = 80;
                                // sync_get_file runs up to its first WaitFor and returns, so this
                                // run clears sync_on_wait while that download may still be going.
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
                                state = -1;
                                // Cleared on each normal finish, with or without the
                                // compact-layout check.
                                module1._sync_on_wait = false;
                                continue;
                            case 84:
                                state = 27;
                                if (step5 > 0 && _x <= limit5 || step5 < 0 && _x >= limit5) {
                                    state = 6;
                                }
                                continue;
                            case 85:
                                state = 84;
                                _x = 0 + _x + step5;
                                continue;
                            // resumed after JobDone
                            case 86:
                                state = 13;
                                // The finished job is taken from the JobDone result before its
                                // success is checked at case 13.
                                _j = (httpjob) os[0];
                                continue;
                            case 87:
                                state = 51;
                                // The for-each over the setting lines ends when index40 reaches
                                // the number of lines from the split.
                                if (index40 < groupLen40) {
                                    state = 40;
                                    _str = group40[index40];
                                }
                                continue;
                            case 88:
                                state = 87;
                                index40++;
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

// Downloads the file with the given UID into file_loc/dir_to_copy_to and, when it is a zip,
// clears the folder, unpacks the archive there and deletes the archive.
public void  _sync_get_file(String _fileuid,String _dir_to_copy_to) throws Exception{
// Runs until the download's WaitFor and returns; callers do not get the outcome, which shows only
// as files in the folder and recorded errors.
ResumableSub_sync_get_file rsub = new ResumableSub_sync_get_file(this,_fileuid,_dir_to_copy_to);
rsub.resume(ba, null);
}
/**
 * Steps are: make sure the folder exists, download under the name from Content-Disposition, delete
 * an empty result, then for a zip clear the folder's other files and subfolders, unzip in place
 * and delete the zip.
 */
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

/**
 * Keeps only what follows the last '/', '\\' or ':', so the file always lands directly in the
 * target folder; e.g. "..\\x\\tool.zip" gives "tool.zip", "." and ".." give "", and null stays
 * null.
 */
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
// File.Exists with an empty name tests the folder itself.
if (parent.__c.File.Exists(parent.__c.File.Combine(parent._main._file_loc,_dir_to_copy_to),"")==parent.__c.False) { 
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
// dir_ready stays false if MakeDir fails; the error is recorded and nothing is downloaded.
_dir_ready = parent.__c.True;
 if (true) break;

case 8:
//C
this.state = 9;
this.catchState = 0;
parent._module1._record_error("B4XMainPage","sync_get_file(fileUID="+parent.__c.SmartStringFormatter("",_fileuid)+",dir_to_copy_to="+parent.__c.SmartStringFormatter("",_dir_to_copy_to)+"): "+parent.__c.SmartStringFormatter("",parent.__c.LastException(ba).getMessage()));
 if (true) break;

case 9:
//C
this.state = 12;
this.catchState = 0;
 if (true) break;

case 11:
//C
this.state = 12;
// An existing folder is used as it is.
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
// The file UID goes in the query string of the portal's file servicing handler.
_url = parent._home_url+"/fileServicing.ashx?UID="+_fileuid;
_j = new b4j.example.httpjob();
_j._initialize(ba,"",parent);
_j._download(_url);
_j._getrequest().setTimeout(30000);
// 30 second timeout; resumes at case 97 with the finished job.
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
// The name comes from the filename value of the Content-Disposition header; a null result throws
// at case 21 and is recorded at case 38.
_filename = fileNameOnly(parent._module1._get_content_disposition_value(_j._response.GetHeaders(),"filename"));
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
// The download overwrites any file of the same name in the folder.
_out = parent.__c.File.OpenOutput(parent.__c.File.Combine(parent._main._file_loc,_dir_to_copy_to),_filename,parent.__c.False);
try {
parent.__c.File.Copy2(_j._getinputstream().getObject(),_out.getObject());
} finally {
_out.Close();
}
if (true) break;

case 24:
//if
this.state = 33;
// An empty download is recorded and deleted; _filename stays set, so case 46 then finds no file
// and nothing is unpacked.
if (parent.__c.File.Size(parent.__c.File.Combine(parent._main._file_loc,_dir_to_copy_to),_filename)==0L) { 
this.state = 26;
}if (true) break;

case 26:
//C
this.state = 27;
parent._module1._record_error("B4XMainPage","sync_get_file(fileUID="+parent.__c.SmartStringFormatter("",_fileuid)+",dir_to_copy_to="+parent.__c.SmartStringFormatter("",_dir_to_copy_to)+"): File.Size = 0");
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
parent.__c.File.Delete(parent.__c.File.Combine(parent._main._file_loc,_dir_to_copy_to),_filename);
 if (true) break;

case 31:
//C
this.state = 32;
// catchState goes back to 38 because the code is still inside the outer try opened at case 18.
this.catchState = 38;
parent._module1._record_error("B4XMainPage","sync_get_file(fileUID="+parent.__c.SmartStringFormatter("",_fileuid)+",dir_to_copy_to="+parent.__c.SmartStringFormatter("",_dir_to_copy_to)+"): "+parent.__c.SmartStringFormatter("",parent.__c.LastException(ba).getMessage()));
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
// With no name, the response headers are recorded and nothing is written.
parent._module1._record_error("B4XMainPage","sync_get_file(fileUID="+parent.__c.SmartStringFormatter("",_fileuid)+",dir_to_copy_to="+parent.__c.SmartStringFormatter("",_dir_to_copy_to)+",j.Response.GetHeaders="+parent.__c.SmartStringFormatter("",_j._response.GetHeaders().getObject())+"): fileName Is Nothing");
 if (true) break;

case 36:
//C
this.state = 39;
 if (true) break;

case 38:
//C
this.state = 39;
this.catchState = 0;
parent._module1._record_error("B4XMainPage","sync_get_file(fileUID="+parent.__c.SmartStringFormatter("",_fileuid)+",dir_to_copy_to="+parent.__c.SmartStringFormatter("",_dir_to_copy_to)+"): fileName = Nothing");
 if (true) break;

case 39:
//C
this.state = 42;
this.catchState = 0;
 if (true) break;

case 41:
//C
this.state = 42;
parent._module1._record_error("B4XMainPage","sync_get_file(fileUID="+parent.__c.SmartStringFormatter("",_fileuid)+",dir_to_copy_to="+parent.__c.SmartStringFormatter("",_dir_to_copy_to)+"): "+parent.__c.SmartStringFormatter("",_j._errormessage));
 if (true) break;

case 42:
//C
this.state = 43;
// The job is released whether the download worked or not.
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
if (parent.__c.File.Exists(parent.__c.File.Combine(parent._main._file_loc,_dir_to_copy_to),_filename)) { 
this.state = 48;
}if (true) break;

case 48:
//C
this.state = 49;
if (true) break;

case 49:
//if
this.state = 93;
// The zip test uses the last extension, in any case: "Tool.ZIP" passes, "tool.zip.txt" does not.
if (_filename.lastIndexOf(".") > -1 && (_filename.substring(_filename.lastIndexOf(".")).toLowerCase()).equals(".zip") == true) { 
this.state = 51;
}if (true) break;

case 51:
//C
this.state = 52;
_oldlist = new List();
// Lists the folder's entries as they are before unpacking, including the new archive.
_oldlist = parent.__c.File.ListFiles(parent.__c.File.Combine(parent._main._file_loc,_dir_to_copy_to));
if (true) break;

case 52:
//if
this.state = 86;
// If the list comes back not initialized, the clean-up is skipped and the unzip still runs.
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
// Names are compared in lower case so the archive itself is never deleted.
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
// The first pass deletes only plain files; a failed delete is recorded and the pass goes on.
if (parent.__c.File.IsDirectory(parent.__c.File.Combine(parent._main._file_loc,_dir_to_copy_to),_f)==parent.__c.False) { 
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
parent.__c.File.Delete(parent.__c.File.Combine(parent._main._file_loc,_dir_to_copy_to),_f);
 if (true) break;

case 68:
//C
this.state = 69;
this.catchState = 0;
parent._module1._record_error("B4XMainPage","sync_get_file(Dir="+parent.__c.SmartStringFormatter("",parent.__c.File.Combine(parent._main._file_loc,_dir_to_copy_to))+",File="+parent.__c.SmartStringFormatter("",_f)+"): "+parent.__c.SmartStringFormatter("",parent.__c.LastException(ba).getMessage()));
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
// The second pass walks the same list again and deletes the entries that are folders.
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
if (parent.__c.File.IsDirectory(parent.__c.File.Combine(parent._main._file_loc,_dir_to_copy_to),_f)) { 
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
parent.__c.File.Delete(parent.__c.File.Combine(parent._main._file_loc,_dir_to_copy_to),_f);
 if (true) break;

case 82:
//C
this.state = 83;
this.catchState = 0;
parent._module1._record_error("B4XMainPage","sync_get_file(Dir="+parent.__c.SmartStringFormatter("",parent.__c.File.Combine(parent._main._file_loc,_dir_to_copy_to))+",File="+parent.__c.SmartStringFormatter("",_f)+"): "+parent.__c.SmartStringFormatter("",parent.__c.LastException(ba).getMessage()));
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
// Unpacks into the same folder; the Archiver prefix raises the unzip progress events logged above.
_arc.AsyncUnZip(ba,parent.__c.File.Combine(parent._main._file_loc,_dir_to_copy_to),_filename,parent.__c.File.Combine(parent._main._file_loc,_dir_to_copy_to),"Archiver");
// Resumes at case 102 when the unzip-done event arrives.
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
// The archive is deleted once unpacked; a failure is only recorded.
parent.__c.File.Delete(parent.__c.File.Combine(parent._main._file_loc,_dir_to_copy_to),_filename);
 if (true) break;

case 91:
//C
this.state = 92;
this.catchState = 0;
parent._module1._record_error("B4XMainPage","sync_get_file(fileUID="+parent.__c.SmartStringFormatter("",_fileuid)+",dir_to_copy_to="+parent.__c.SmartStringFormatter("",_dir_to_copy_to)+"): "+parent.__c.SmartStringFormatter("",parent.__c.LastException(ba).getMessage()));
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
// The success flag and file count are kept, but the archive is deleted either way.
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

    /**
     * Posts a table_update request; the outcome is left in module1._sync_cur_status,
     * _sync_error_msg and _sync_rtn_map, and _sync_on_wait is cleared once the reply is handled or
     * the retries are given up.
     */
    public void  _syncdb2(String _cmdstr,String _values) throws Exception{
        ResumableSub_syncDB rsub = new ResumableSub_syncDB(this,_cmdstr,_values);
        rsub.resume(ba, null);
    }
    /**
     * Case 0 sends the request and case 68 resumes with the reply. Cases 1 to 58 apply a good
     * reply, 60 to 71 retry or give up on a failure, and 69 and 70 drive the loop over the reply's
     * lines.
     */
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
                                _userpwd = parent._module1._get_username()+":"+parent._main._password;
                                // e.g. user "u" and password "p" give "u:p", whose Base64 form is
                                // "dTpw".
                                _byt = _userpwd.getBytes("UTF8");
                                _suuserpwd = parent._module1._base64encoder.EncodeBase64(_byt);
                                _j = new httpjob();
                                _j._initialize(ba,"",parent);
                                _url = parent._home_url+"/api/Mobile/table_update/";
                                _m1 = new Map();
                                _m1.Initialize();
                                // The JSON body is a map of cmd and values, e.g. cmd "sites" with
                                // a JSON text in values.
                                _m1.Put((Object)("cmd"),(Object)(_cmdstr));
                                _m1.Put((Object)("values"),(Object)(_values));
                                _str = "";
                                _jp2 = new JSONParser.JSONGenerator();
                                _jp2.Initialize(_m1);
                                // Each & inside the JSON becomes <<<amp>>>, so it is not read as a
                                // separator between the form fields type, app, transID and data.
                                _str = "type=table_update&app="+BA.NumberToString(parent._main._version)+"&transID="+BA.NumberToString(parent._module1.transactionId)+"&data="+_jp2.ToString().replace("&","<<<amp>>>");
                                _j._poststring(_url,_str);
                                // Unlike a plain form post, the credentials travel in the
                                // Authorization header.
                                _j._getrequest().SetHeader("Authorization",_suuserpwd);
                                // Resumes at case 68 with the finished job.
                                Common.WaitFor("jobdone", ba, this, _j);
                                this.state = 68;
                                return;

                            case 68:
                                this.state = 1;
                                _j = (httpjob) result[0];
                                if (true) break;

                            case 1:
                                this.state = 67;
                                if (_j._success) {
                                    this.state = 3;
                                }else {
                                    this.state = 60;
                                }if (true) break;

                            case 3:
                                this.state = 4;
                                // Any reply resets the retry count and marks the password as
                                // correct before its content is read.
                                parent._sync_try = 0;
                                parent._main._password_correct = Common.True;
                                _jstr = "";
                                _jstr = _j._getstring();
                                if (true) break;

                            case 4:
                                this.state = 58;
                                // An empty body sets status -1 with a message instead of being
                                // parsed.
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
                                // The body must be a JSON array of maps, each with a str entry; if
                                // it does not parse, case 11 sets status -1 and no line is
                                // applied.
                                _line1 = _jp.NextArray();
                                if (true) break;

                            case 11:
                                this.state = 12;
                                this.catchState = 0;
                                parent._module1._record_error("B4XMainPage","syncDB(0): "+Common.LastException(ba).getMessage());
                                parent._module1._sync_cur_status = (int) (-1);
                                parent._module1._sync_error_msg = "No data returned.";
                                if (true) break;

                            case 12:
                                this.state = 55;
                                this.catchState = 0;
                                // Lines are applied only while the status is above -1, so a parse
                                // failure, or a -1 already set before this call, skips them all.
                                if (parent._module1._sync_cur_status >-1) {
                                    this.state = 14;
                                }if (true) break;

                            case 14:
                                this.state = 15;
                                _header = "";
                                _line = "";
                                // All SQL from one reply runs in a single transaction, committed
                                // at case 54.
                                parent._main._sql.BeginTransaction();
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
                                // Each item's str entry decides what kind of line it is.
                                _line = BA.ObjectToString(_m1.Get((Object)("str")));
                                if (true) break;

                            case 18:
                                this.state = 53;
                                // Lines are sorted by content: an INSERT header, a DELETE run as
                                // it stands, a USER_MESSAGE that stops the loop, the word json, or
                                // else a value line appended to the last header.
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
                                // A failing DELETE is recorded and the loop goes on with the next
                                // line.
                                parent._main._sql.ExecNonQuery(_line);
                                if (true) break;

                            case 27:
                                this.state = 28;
                                this.catchState = 0;
                                parent._module1._record_error("B4XMainPage","syncDB(1): "+Common.LastException(ba).getMessage());
                                if (true) break;

                            case 28:
                                this.state = 53;
                                this.catchState = 0;
                                if (true) break;

                            case 30:
                                this.state = 31;
                                parent._module1._sync_cur_status = (int) (-1);
                                // The text after the USER_MESSAGE: marker, with a full stop added,
                                // becomes the sync error.
                                parent._module1._sync_error_msg = _line.replace("USER_MESSAGE:","")+".";
                                if (true) break;

                            case 31:
                                this.state = 34;
                                // A login failure also clears the stored password and marks it
                                // wrong.
                                if (parent._module1._sync_error_msg.indexOf("Login details are incorrect")>-1) {
                                    this.state = 33;
                                }if (true) break;

                            case 33:
                                this.state = 34;
                                parent._main._password = "";
                                parent._main._password_correct = Common.False;
                                if (true) break;

                            case 34:
                                // leave the loop
                                this.state = 53;
                                this.state = 54;
                                if (true) break;

                            case 36:
                                this.state = 37;
                                // jsonStr holds a nested JSON array; only its first map is used.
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
                                // msgType 2 is handled like a failed login: status -1, the map's
                                // text as the message, the password cleared, and the loop ends;
                                // other types only store the map.
                                if (parent._module1._convert_integer(BA.ObjectToString(_m2.Get((Object)("msgType"))))==2) {
                                    this.state = 42;
                                }if (true) break;

                            case 42:
                                this.state = 43;
                                parent._module1._sync_cur_status = (int) (-1);
                                parent._module1._sync_error_msg = BA.ObjectToString(_m2.Get((Object)("text")))+".";
                                parent._main._password = "";
                                parent._main._password_correct = Common.False;
                                parent._module1._sync_rtn_map = _m2;
                                // leave the loop
                                this.state = 54;
                                if (true) break;

                            case 43:
                                this.state = 44;
                                // Each json line overwrites _sync_rtn_map, so the last one in the
                                // reply is the one kept.
                                parent._module1._sync_rtn_map = _m2;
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
                                // e.g. header "INSERT INTO t VALUES " and line "(1,'a');" run as
                                // "INSERT INTO t VALUES (1,'a');"; a failing line is recorded and
                                // the loop goes on.
                                parent._main._sql.ExecNonQuery(_header+_line);
                                if (true) break;

                            case 51:
                                this.state = 52;
                                this.catchState = 0;
                                parent._module1._record_error("B4XMainPage","syncDB(2): "+Common.LastException(ba).getMessage());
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
                                // Reached when the loop ends or a USER_MESSAGE or msgType 2 stops
                                // it, so lines applied before the stop are kept.
                                parent._main._sql.TransactionSuccessful();
                                if (true) break;

                            case 55:
                                this.state = 58;
                                if (true) break;

                            case 57:
                                this.state = 58;
                                parent._module1._sync_cur_status = (int) (-1);
                                parent._module1._sync_error_msg = "No data returned from server.";
                                if (true) break;

                            case 58:
                                this.state = 67;
                                _j._release();
                                // Cleared only here and at case 63; on a retry the new call clears
                                // it instead.
                                parent._module1._sync_on_wait = Common.False;
                                if (true) break;

                            case 60:
                                this.state = 61;
                                // Each failed request adds one to the count, which survives across
                                // retries because it is a field of the page.
                                parent._sync_try = (int) (parent._sync_try+1);
                                parent._module1._record_error("B4XMainPage","syncDB(3)(sync_try="+Common.SmartStringFormatter("",parent._sync_try)+"): "+Common.SmartStringFormatter("",_j._errormessage));
                                if (true) break;

                            case 61:
                                // give up after three retries or on a timeout, otherwise retry
                                this.state = 66;
                                // e.g. failures 1, 2 and 3 each retry after 1 second, and the
                                // fourth (4 > 3) gives up; an error mentioning a timeout gives up
                                // at once.
                                if (parent._sync_try>3 || _j._errormessage.toLowerCase().indexOf("timeout")>-1) {
                                    this.state = 63;
                                }else {
                                    this.state = 65;
                                }if (true) break;

                            case 63:
                                this.state = 66;
                                // The count is reset so the next request starts with a full set of
                                // retries.
                                parent._sync_try = 0;
                                parent._module1._sync_cur_status = (int) (-1);
                                parent._module1._sync_error_msg = "Error connecting to server";
                                _j._release();
                                parent._module1._sync_on_wait = Common.False;
                                if (true) break;

                            case 65:
                                this.state = 66;
                                _j._release();
                                // The job is released before the pause, and the sub resumes at
                                // case 71.
                                Common.Sleep(ba,this,1000);
                                this.state = 71;
                                return;

                            case 71:
                                this.state = 66;
                                // A new syncdb2 call repeats the same cmd and values; this run
                                // then ends and leaves _sync_on_wait to the new call.
                                parent._syncdb2(_cmdstr,_values);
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
    /**
     * Log entry with a timestamp and a message; IsInitialized is set only by Initialize.
     */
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


/**
 * Uploads one list entry per call and chains itself: each handled reply calls transfer_files again
 * until module1._sync_file passes the list size. The caller must set _sync_file to 1 before the
 * first call.
 */
public void  _transfer_files(anywheresoftware.b4a.objects.collections.List _imagedetails) throws Exception{
ResumableSub_transfer_files rsub = new ResumableSub_transfer_files(this,_imagedetails);
rsub.resume(ba, null);
}
/**
 * Case 0 builds the request, case 59 resumes with the reply, and cases 5 to 58 handle success,
 * rejection, retries and the chain to the next file.
 */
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
// sync_file is 1-based, so sync_file 1 reads index 0 of the list.
_rowdetails = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_imagedetails.Get(parent._module1._sync_file-1)));
_dir = BA.ObjectToString(_rowdetails.Get("dir"));
_filename = BA.ObjectToString(_rowdetails.Get("fileName"));
// Each entry is a map with keys dir, fileName, imageType, rowid, linkID, imgNotes, created_onDT
// and last_modifiedDT.
_filetypeid = parent._module1._convert_integer(BA.ObjectToString(_rowdetails.Get("imageType")));
_userpwd = parent._module1._get_username()+":"+parent._main._password;
_byt = _userpwd.getBytes("UTF8");
_suuserpwd = parent._module1._base64encoder.EncodeBase64(_byt);
_j = new httpjob();
_j._initialize(ba, "", parent);
_error_msg = "";
_url = parent._home_url+"/FileUploadHandler.ashx?callingPoint=8965231";
// The file's content is the body of the post; everything else about it goes in headers below.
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
// Line breaks in the notes become the four characters \n\r, since a header value cannot hold a
// line break.
_imgnotes = _imgnotes.replace("\n", "\\n\\r");
break;

case 4:
//C
this.state = 5;
// Same credentials as syncdb2, then the local rowid, name, type, link id, notes and both
// timestamps as headers.
_j._getrequest().SetHeader("Authorization", _suuserpwd);
_j._getrequest().SetHeader("rowid", BA.ObjectToString(_rowdetails.Get("rowid")));
_j._getrequest().SetHeader("FileName", _filename);
_j._getrequest().SetHeader("fileType", BA.NumberToString(_filetypeid));
_j._getrequest().SetHeader("linkID", BA.ObjectToString(_rowdetails.Get("linkID")));
_j._getrequest().SetHeader("imgNotes", _imgnotes);
_j._getrequest().SetHeader("created_onDT", BA.ObjectToString(_rowdetails.Get("created_onDT")));
_j._getrequest().SetHeader("last_modifiedDT", BA.ObjectToString(_rowdetails.Get("last_modifiedDT")));
parent.__c.WaitFor("jobdone", ba, this, _j);
// Resumes at case 59 with the finished job.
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
// A reply resets the retry count for the next file.
parent._image_upload_try = 0;
_jstr = "";
_jstr = _j._getstring();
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
// The reply is wrapped in [ ] so a single JSON object parses as a one-item array.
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
this.state = 40;
this.catchState = 0;
// A reply that does not parse is a minor error for this file; the chain still moves on to the next
// one at case 40.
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
// Only a success value that convert_boolean reads as true counts as success; a missing key counts
// as a rejection.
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
// For type 5 the returned ID is only put in the entry's map as rtn_ID; other types write the
// returned UID and upload time back to the images table.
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
// The row is found by the rowid returned by the server, with the upload time in local time.
parent._main._sql.ExecNonQuery2("UPDATE images SET imageUID = ?, uploadedOnDT = DATETIME('now','localtime') WHERE rowid = ?", args);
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
// A rejected upload adds the server's error text when there is one, else a plain message, to the
// minor error list, and the chain goes on.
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
// Each handled reply, success or not, moves on to the next file.
parent._module1._sync_file++;
break;

case 41:
//if
this.state = 46;
// e.g. with 3 files, sync_file 4 ends the chain; otherwise the next call starts and this run then
// releases its job at case 49.
if (parent._module1._sync_file>_imagedetails.getSize()) {
this.state = 43;
}else {
this.state = 45;
}
break;

case 43:
//C
this.state = 46;
_j._release();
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
// An empty reply stops the chain: sync_file -1 marks the failure and no next call is made.
parent._module1._sync_file = -1;
_error_msg = "No data returned from server.";
break;

case 49:
//C
this.state = 58;
_j._release();
break;

case 51:
//C
this.state = 52;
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
// Giving up resets the count and sets sync_file to -1, which ends the chain.
parent._image_upload_try = 0;
parent._module1._sync_file = -1;
_error_msg = _j._errormessage;
_j._release();
break;

case 56:
//C
this.state = 57;
_j._release();
// A 1 second pause before the retry; the sub resumes at case 60.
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
// The retry is a new call for the same entry; this run then ends.
parent._transfer_files(_imagedetails);
break;

default:
break;
            }
        }
    catch (Exception e) {
			// With catchState 0 no handler is set, so the exception goes to the caller.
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
