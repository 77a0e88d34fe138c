package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.SQL;

import javafx.scene.Node;
import javafx.scene.text.Font;

public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public Common __c = null;
    public B4XViewWrapper mainPanel = null;
    public B4XViewWrapper.XUI xui = null;
    public B4XViewWrapper headerPanel = null;
    public B4XViewWrapper bodyPanel = null;
    public B4XViewWrapper footerPanel = null;
    public B4XViewWrapper headerPanel2 = null;
    public Map settingsMap = null;
    public B4XViewWrapper _navtoppanel = null;
    public B4XViewWrapper _navbottompanel = null;
    public B4XViewWrapper _navmiddlepanel = null;
    public B4XCanvas canvas = null;
    public B4XViewWrapper _focused_textbox = null;
    public boolean _stop_app = false;
    public int pollCount = 0;
    public String _home_url = "";
    public B4XViewWrapper _usermsg1sv = null;
    public B4XViewWrapper _usermsg2sv = null;
    public b4xswitch _schemeswitch = null;
    public B4XViewWrapper _airlb = null;
    public B4XViewWrapper _ventlb = null;
    public B4XViewWrapper _schemeswitchpanel = null;
    public B4XViewWrapper _panel1 = null;
    public int _panel1_last_action = 0;
    public long _panel1_last_start = 0;
    public graph._datapoint dataPoint = null;
    public List _blt_log = null;
    public List pendingList = null;
    public long lastTick = 0;
    public int _image_upload_try = 0;
    public int _sync_try = 0;
    public String _current_tab = "";
    public bctextengine textEngine = null;
    public homeview homePage = null;
    public syncview syncPage = null;
    public searchview searchPage = null;
    public usersettingsview userSettingsPage = null;
    public siteview sitePage = null;
    public plotview plotPage = null;
    public testdetailsview testDetailsPage = null;
    public equipmentview equipmentPage = null;
    public setupview setupPage = null;
    public preparationview preparationView = null;
    public pretestview preTestView = null;
    public readingsview readingsView = null;
    public resultsview resultsPage = null;
    public main _main = null;
    public module1 _module1 = null;
/**
 * Shows the same notice text in both message scroll views, or hides both when there is none.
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
		_resultset1 = new SQL.ResultSetWrapper();
		_ud_msg_id = (int) (0);
		try {
			// newest notice for this user and company that is still valid
			_resultset1 = _main.sqlDatabase.ExecQuery(("\n"+"		SELECT msgID, msgTXT, stopApp, text_color, url_link FROM notices\n"+"		WHERE userID = "+Common.SmartStringFormatter("",(Object)(_main.selectedTabIndex))+" AND companyID = "+Common.SmartStringFormatter("",(Object)(_main.topTabWidth))+"\n"+"		AND (show_until_version = 0 OR show_until_version > "+Common.SmartStringFormatter("",(Object)(_main.navPanelHeight))+")\n"+"        And (show_until_date Is Null Or show_until_date < DATETIME('now','localtime'))\n"+"		ORDER BY msgID DESC\n"+"		LIMIT 1\n"+"		"));
			// LIMIT 1 returns at most one row. With no row, _mytxt stays empty and nothing is
			// shown.
			if (_resultset1.NextRow()) {
				_ud_msg_id = _resultset1.GetInt("msgID");
				_mytxt = _resultset1.GetString("msgTXT");
				_bbcode = _resultset1.GetString("text_color");
				_urltext = _resultset1.GetString("url_link");
				_stopapp = BA.NumberToString(_resultset1.GetInt("stopApp"));
				// _stop_app changes only when a notice is found; otherwise it keeps its previous
				// value.
				_stop_app = _module1._convert_boolean(_stopapp);
			};
			_resultset1.Close();
		} 
       catch (Exception e23) {
			// After a failure the error is recorded and the method goes on with empty text, which
			// leaves both strips hidden.
			ba.setLastException(e23);
			_module1._record_error("B4XMainPage","show_user_msg(): "+Common.SmartStringFormatter("",(Object)(Common.LastException(ba).getMessage())));
		}
		// Both strips are cleared, untagged and hidden on every check, so a notice that no longer
		// matches disappears.
		_usermsg1sv.getScrollViewInnerPanel().RemoveAllViews();
		_usermsg2sv.getScrollViewInnerPanel().RemoveAllViews();
		_usermsg1sv.setTag((Object)(0));
		_usermsg2sv.setTag((Object)(0));
		_usermsg1sv.setVisible(__c.False);
		_usermsg2sv.setVisible(__c.False);
		if ((_mytxt).equals("") == false) {
			_fnt = new B4XViewWrapper.B4XFont();
			_fnt = xui.CreateDefaultFont((float) (20));
			// first message label
			_usermsg1lb = new LabelWrapper();
			_usermsg1lb.Initialize(ba,"userMsgLB");
			_usr = new B4XViewWrapper();
			_usr = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (_usermsg1lb.getObject()));
			// On B4J the content is 6 dip shorter than the scroll view, and the label takes that
			// height. For example, a 40 dip view gives 34 dip.
			_usermsg1sv.setScrollViewContentHeight(_usermsg1sv.getHeight()-BA.ObjectToNumber((xui.getIsB4J()==true ? __c.DipToCurrent((int) (6)) : (Object)(0))));
			_usr.setHeight(_usermsg1sv.getScrollViewContentHeight()-BA.ObjectToNumber((int) (0)));
			_usr.SetTextAlignment("CENTER","LEFT");
			_tm = new Map();
			_tm.Initialize();
			// The shared userMsgLB event can read msgID and SV (1 or 2) from the tag to tell which
			// label fired.
			_tm.Put((Object)("msgID"),(Object)(_ud_msg_id));
			_tm.Put((Object)("SV"),(Object)(1));
			_usr.setTag(_tm.getObject());
			_usr.setTextColor(_module1._convert_rgb(_bbcode,xui.Color_Black));
			_usr.setFont(_fnt);
			_usr.setText(_mytxt);
			_measure = _module1._measure_text(_usr.getText(),(JFX.FontWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.FontWrapper(), (Font)(_fnt.getObject()))).Width;
			// The width is the measured text plus 20 dip of padding, so long text scrolls
			// horizontally.
			_usr.setWidth((double) (_measure+__c.DipToCurrent((int) (20))));
			_usr.SetColorAndBorder(xui.Color_White,0,(int) (0),(int) (0));
			// a linked message shows the hand cursor
			if ((_urltext).equals("") == false) {
				_cursor = new JavaObject();
				_cursor.InitializeStatic("javafx.scene.Cursor");
				_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_usr.getObject()));
				_jo.RunMethod("setCursor",new Object[]{_cursor.GetField("HAND")});
			};
			_usermsg1sv.setScrollViewContentWidth(_usr.getWidth()-BA.ObjectToNumber((xui.getIsB4J()==true ? __c.DipToCurrent((int) (6)) : (Object)(0))));
			// The label sits 4 dip from the left and is centred vertically, so (40 - 34) / 2
			// leaves 3 above it.
			_usermsg1sv.getScrollViewInnerPanel().AddView((Node)(_usr.getObject()),__c.DipToCurrent((int) (4)),(_usermsg1sv.getHeight()-_usr.getHeight())/(double)2,_usr.getWidth(),_usr.getHeight());
			_usermsg1sv.setVisible(__c.True);
			// second message label
			_usermsg2lb = new LabelWrapper();
			_usermsg2lb.Initialize(ba,"userMsgLB");
			_usr2 = new B4XViewWrapper();
			_usr2 = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (_usermsg2lb.getObject()));
			_usermsg2sv.setScrollViewContentHeight(_usermsg2sv.getHeight()-BA.ObjectToNumber((xui.getIsB4J()==true ? __c.DipToCurrent((int) (6)) : (Object)(0))));
			_usr2.setHeight(_usermsg2sv.getScrollViewContentHeight()-BA.ObjectToNumber((int) (0)));
			_usr2.SetTextAlignment("CENTER","LEFT");
			// Initialize gives _tm a new map, so the first label keeps its own tag.
			_tm.Initialize();
			_tm.Put((Object)("msgID"),(Object)(_ud_msg_id));
			_tm.Put((Object)("SV"),(Object)(2));
			_usr2.setTag(_tm.getObject());
			_usr2.setTextColor(_module1._convert_rgb(_bbcode,xui.Color_Black));
			_usr2.setFont(_fnt);
			_usr2.setText(_mytxt);
			_measure = _module1._measure_text(_usr2.getText(),(JFX.FontWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.FontWrapper(), (Font)(_fnt.getObject()))).Width;
			_usr2.setWidth((double) (_measure+__c.DipToCurrent((int) (20))));
			_usr2.SetColorAndBorder(xui.Color_White,0,(int) (0),(int) (0));
			if ((_urltext).equals("") == false) {
				_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_usr2.getObject()));
				// _cursor is set in the first block under the same non-empty url condition, so it
				// is ready here.
				_jo.RunMethod("setCursor",new Object[]{_cursor.GetField("HAND")});
			};
			_usermsg2sv.setScrollViewContentWidth(_usr2.getWidth()-BA.ObjectToNumber((xui.getIsB4J()==true ? __c.DipToCurrent((int) (6)) : (Object)(0))));
			_usermsg1sv.setScrollViewContentHeight(_usermsg1sv.getHeight()-BA.ObjectToNumber((xui.getIsB4J()==true ? __c.DipToCurrent((int) (6)) : (Object)(0))));
			_usermsg2sv.getScrollViewInnerPanel().AddView((Node)(_usr2.getObject()),__c.DipToCurrent((int) (4)),(_usermsg2sv.getHeight()-_usr2.getHeight())/(double)2,_usr2.getWidth(),_usr2.getHeight());
			_usermsg2sv.setVisible(__c.True);
		};
		return "";
	}
/**
 * Picks the scheme to show: 1 by default, or from the user row when selectedTabIndex is above 0.
 */
public String  _check_last_user_scheme() throws Exception{
	int _schemeid = 0;
	SQL.ResultSetWrapper _rs = null;
		_schemeid = (int) (1);
		if (_main.selectedTabIndex>0) { 
			try {
				_rs = new SQL.ResultSetWrapper();
				_rs = _main.sqlDatabase.ExecQuery("SELECT lastSelectedSchemeID,ventilationLevel,airShow,ventilationShow FROM users WHERE userID = "+BA.NumberToString(_main.selectedTabIndex));
				if (_rs.NextRow()) {
					_schemeid = _rs.GetInt("lastSelectedSchemeID");
					// When only one of airShow or ventilationShow is set, that scheme is forced:
					// air gives 1, ventilation gives 2.
					if (_rs.GetInt("airShow")>0 && _rs.GetInt("ventilationShow")==0) { 
						_schemeid = (int) (1);
					}
					else if(_rs.GetInt("airShow")==0 && _rs.GetInt("ventilationShow")>0) { 
						_schemeid = (int) (2);
					}
					else if(_rs.GetInt("airShow")>0 && _rs.GetInt("ventilationShow")>0) { 
						// both shown: the last selected scheme is kept
					};
					// A stored scheme of 0 falls back to 1.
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
		// The switch panel is hidden whichever scheme is chosen.
		_schemeswitchpanel.setVisible(__c.Not(true));
		_set_scheme(_schemeid,__c.True,__c.False);
		return "";
	}
public String  _class_globals() throws Exception{
	mainPanel = new B4XViewWrapper();
	xui = new B4XViewWrapper.XUI();
	headerPanel = new B4XViewWrapper();
	bodyPanel = new B4XViewWrapper();
	footerPanel = new B4XViewWrapper();
	headerPanel2 = new B4XViewWrapper();
	settingsMap = new Map();
	_navtoppanel = new B4XViewWrapper();
	_navbottompanel = new B4XViewWrapper();
	_navmiddlepanel = new B4XViewWrapper();
	canvas = new B4XCanvas();
	_focused_textbox = new B4XViewWrapper();
	_stop_app = __c.False;
	pollCount = 0;
	_home_url = "https://www.testportal.example";
	_usermsg1sv = new B4XViewWrapper();
	_usermsg2sv = new B4XViewWrapper();
	_schemeswitch = new b4xswitch();
	_airlb = new B4XViewWrapper();
	_ventlb = new B4XViewWrapper();
	_schemeswitchpanel = new B4XViewWrapper();
	_panel1 = new B4XViewWrapper();
	_panel1_last_action = (int) (0);
	_panel1_last_start = 0;
	dataPoint = new graph._datapoint();
	_blt_log = new List();
	pendingList = new List();
	lastTick = 0;
	_image_upload_try = 0;
	_sync_try = (int) (0);
	_current_tab = "";
	textEngine = new bctextengine();
	homePage = new homeview();
	syncPage = new syncview();
	searchPage = new searchview();
	userSettingsPage = new usersettingsview();
	sitePage = new siteview();
	plotPage = new plotview();
	testDetailsPage = new testdetailsview();
	equipmentPage = new equipmentview();
	setupPage = new setupview();
	preparationView = new preparationview();
	preTestView = new pretestview();
	readingsView = new readingsview();
	resultsPage = new resultsview();
	return "";
}
/**
 * Keeps the focused box visible. Its bottom edge is converted to window space by adding the top
 * nav panel height. With pollCount 400 and a bottom of 520, the middle panel moves to y = -120.
 * Otherwise it returns to just under the top panel.
 */
public String  _focus_changed() throws Exception{
	int _top = 0;
	if (_focused_textbox.IsInitialized()) {
		// A b4xfloattextfield is measured through its inner text view.
		_top = (int) (BA.ObjectToNumber(((_focused_textbox.getObjectOrNull() instanceof b4xfloattextfield ? _get_absolute_top(((b4xfloattextfield)_focused_textbox.getObject())._get_text_view()) : _get_absolute_top(_focused_textbox)))));
		_top = (int) (_top+_navtoppanel.getHeight());
		// move the middle panel up so the focused box stays above the limit
		if (pollCount>0 && _top>pollCount) {
			_navmiddlepanel.SetLayoutAnimated((int) (500),(double) (0),pollCount-_top,_navmiddlepanel.getWidth(),_navmiddlepanel.getHeight());
		}else {
			_navmiddlepanel.SetLayoutAnimated((int) (500),(double) (0),_navtoppanel.getHeight(),_navmiddlepanel.getWidth(),_navmiddlepanel.getHeight());
		};
	};
	return "";
}
/**
 * Returns the bottom edge of v (its top plus height) plus the top of every ancestor up to, but not
 * including, _navmiddlepanel. For example, v at top 10 with height 30 inside a panel at top 100
 * gives 140. The loop exits only on reaching _navmiddlepanel, so v is expected to sit inside it.
 */
public int  _get_absolute_top(B4XViewWrapper _v) throws Exception{
	B4XViewWrapper _parent = null;
	int _top = 0;
	_parent = new B4XViewWrapper();
	_parent = _v;
	_top = (int) (_parent.getTop()+_parent.getHeight());
	// add the tops of all parents up to the middle panel
	if (_parent.getParent() != null && _parent.getParent().IsInitialized()) {
		while (true) {
			_parent = _parent.getParent();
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
					// A parent whose top cannot be read is recorded and skipped, and the sum
					// continues with the next parent.
					ba.setLastException(e15);}
			}
		}
	}
	if (!BA.NumberToString(_top).equals("null")) {
		return _top;
	}
	return 0;
}
}
