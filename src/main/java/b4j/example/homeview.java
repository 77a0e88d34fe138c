package b4j.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * A custom view holding the "middleHome" layout. Each of the five panels is a menu tile, and its
 * Boolean Tag decides whether a click navigates and whether the tile is greyed.
 */
public class homeview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * The sub table is shared by all instances: the first instance loads it by reflection and
     * later instances reuse it.
     */
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.example", "b4j.example.homeview", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        // This runs on every Initialize call, so calling it again resets every view field to a
        // new, empty wrapper.
        if (BA.isShellModeRuntimeCheck(ba)) 
			this.getClass().getMethod("_class_globals", b4j.example.homeview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _initialtext = "";
public Object _parent = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _rootview = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public Object _saveroottag = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _panel1 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _panel2 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _panel3 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _panel4 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _panel5 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _syncmsglb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _setupmsglb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _newsitemsglb = null;
public anywheresoftware.b4j.objects.JFX _jfx = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label1 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label3 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label5 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label7 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label9 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label10 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label4 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label2 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label6 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label8 = null;
public b4j.example.cssutils _csshlpr = null;
public b4j.example.dateutils _dthlpr = null;
public b4j.example.main _main = null;
public b4j.example.module1 _module1 = null;
public b4j.example.bltconnectionstatus _bltconnstate = null;
public b4j.example.calculations _calc = null;
public b4j.example.jopencv _jopencv = null;
public b4j.example.b4xcollections _b4xcollections = null;
public b4j.example.b4xpages _pages = null;
public b4j.example.dbutils _db = null;
public b4j.example.transfermode _transfermode = null;
public b4j.example.httputils2service _httputils2service = null;
public b4j.example.xuiviewsutils _xuitools = null;
/**
 * Fills with ARGB(255,245,245,245), draws a 2dip border in (175,175,175) and rounds corners by
 * 20dip, both scaled to the screen density.
 */
public String  _apply_grey(anywheresoftware.b4a.objects.B4XViewWrapper _panelview) throws Exception{
 // Private Sub apply_grey(PanelView As B4XView)
 // PanelView.SetColorAndBorder(xui.Color_ARGB(255,245,245,245), 2dip, xui.Color_ARGB(255,175,175,175), 20dip)
_panelview.SetColorAndBorder(_xui.Color_ARGB((int) (255),(int) (245),(int) (245),(int) (245)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),_xui.Color_ARGB((int) (255),(int) (175),(int) (175),(int) (175)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
 // End Sub
return "";
}
public String  _base_resize(double _width,double _height) throws Exception{
 // Private Sub Base_Resize(Width As Double, Height As Double)
 // End Sub
return "";
}
public String  _class_globals() throws Exception{
 // Public InitialText As String
_initialtext = "";
 // Public Parent As Object
_parent = new Object();
 // Public RootView As B4XView
_rootview = new anywheresoftware.b4a.objects.B4XViewWrapper();
 // Public xui As XUI
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
 // Public savedRootTag As Object
_saveroottag = new Object();
 // Private Panel1 As B4XView
_panel1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
 // Private Panel2 As B4XView
_panel2 = new anywheresoftware.b4a.objects.B4XViewWrapper();
 // Private Panel3 As B4XView
_panel3 = new anywheresoftware.b4a.objects.B4XViewWrapper();
 // Private Panel4 As B4XView
_panel4 = new anywheresoftware.b4a.objects.B4XViewWrapper();
 // Private Panel5 As B4XView
_panel5 = new anywheresoftware.b4a.objects.B4XViewWrapper();
 // Private SyncMsgLb As B4XView
_syncmsglb = new anywheresoftware.b4a.objects.B4XViewWrapper();
 // Private SetupMsgLb As B4XView
_setupmsglb = new anywheresoftware.b4a.objects.B4XViewWrapper();
 // Private NewSiteMsgLb As B4XView
_newsitemsglb = new anywheresoftware.b4a.objects.B4XViewWrapper();
 // Private jfx As JFX
_jfx = new anywheresoftware.b4j.objects.JFX();
 // Private Label1 As B4XView
_label1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
 // Private Label3 As B4XView
_label3 = new anywheresoftware.b4a.objects.B4XViewWrapper();
 // Private Label5 As B4XView
_label5 = new anywheresoftware.b4a.objects.B4XViewWrapper();
 // Private Label7 As B4XView
_label7 = new anywheresoftware.b4a.objects.B4XViewWrapper();
 // Private Label9 As B4XView
_label9 = new anywheresoftware.b4a.objects.B4XViewWrapper();
 // Private Label10 As B4XView
_label10 = new anywheresoftware.b4a.objects.B4XViewWrapper();
 // Private Label4 As B4XView
_label4 = new anywheresoftware.b4a.objects.B4XViewWrapper();
 // Private Label2 As B4XView
_label2 = new anywheresoftware.b4a.objects.B4XViewWrapper();
 // Private Label6 As B4XView
_label6 = new anywheresoftware.b4a.objects.B4XViewWrapper();
 // Private Label8 As B4XView
_label8 = new anywheresoftware.b4a.objects.B4XViewWrapper();
 // End Sub
return "";
}
/**
 * The original Tag of Base is kept in savedRootTag before the root's Tag is set to this instance.
 * Any failure is only logged, so the layout may be missing afterwards.
 */
public String  _designercreateview(Object _base,LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
 // Public Sub DesignerCreateView (Base As Object, Lbl As Label, Props As Map)
 // Try
try {
 // RootView = Base
_rootview = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (_base));
 // savedRootTag = RootView.Tag
_saveroottag = _rootview.getTag();
 // RootView.Tag = Me
_rootview.setTag((Object)(this));
 // RootView.LoadLayout("middleHome")
_rootview.LoadLayout("middleHome",ba);
 } 
 // Catch
catch (Exception e) {
// Recording the exception lets LastException(ba) in the next call return this error's message.
ba.setLastException(e);
 // module1.record_error("homeView", "DesignerCreateView(): " & LastException.Message)
_module1._record_error("homeView","DesignerCreateView(): "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage())));
 // End Try
};
 // End Sub
return "";
}
/**
 * Every panel Tag must already hold a value, as LoadPage ensures, because a null Tag throws here.
 * Tiles whose Tag is True keep their current colour.
 */
public String  _refreshpanelcolors() throws Exception{
 // Public Sub RefreshPanelColors()
 // If Panel1.Tag = False Then apply_grey(Panel1)
if (_panel1.getTag().equals((Object)(anywheresoftware.b4a.keywords.Common.False))) { 
_apply_grey(_panel1);};
 // If Panel2.Tag = False Then apply_grey(Panel2)
if (_panel2.getTag().equals((Object)(anywheresoftware.b4a.keywords.Common.False))) { 
_apply_grey(_panel2);};
 // If Panel3.Tag = False Then apply_grey(Panel3)
if (_panel3.getTag().equals((Object)(anywheresoftware.b4a.keywords.Common.False))) { 
_apply_grey(_panel3);};
 // If Panel4.Tag = False Then apply_grey(Panel4)
if (_panel4.getTag().equals((Object)(anywheresoftware.b4a.keywords.Common.False))) { 
_apply_grey(_panel4);};
 // If Panel5.Tag = False Then apply_grey(Panel5)
if (_panel5.getTag().equals((Object)(anywheresoftware.b4a.keywords.Common.False))) { 
_apply_grey(_panel5);};
 // End Sub
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _parent,String _text) throws Exception{
innerInitialize(_ba);
 // Public Sub Initialize(Parent As Object, Text As String)
 // InitialText = Text
_initialtext = _text;
 // Me.Parent = Parent
this._parent = _parent;
 // End Sub
return "";
}
/**
 * Returns once LoadPage reaches its first Wait For or finishes; the remaining steps run when the
 * dialog completes.
 */
public void  _loadpage() throws Exception{
ResumableSub_LoadPage rsub = new ResumableSub_LoadPage(this);
rsub.resume(ba, null);
}
/**
 * LoadPage runs as a state machine: each case is one step, state -1 ends it, and catchState names
 * the case that receives an exception thrown while a step runs.
 */
public static class ResumableSub_LoadPage extends BA.ResumableSub {
public ResumableSub_LoadPage(b4j.example.homeview parent) {
this.parent = parent;
}
b4j.example.homeview parent;
boolean _needs_sync = false;
int _codecount = 0;
int _versionlastsynced = 0;
b4j.example.b4xdialog _dialog = null;
int _result = 0;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 // Try
if (true) break;

case 1:
//try
this.state = 47;
// Setting catchState to 46 before the body means any exception in cases 3 to 44 is logged by case
// 46 instead of escaping LoadPage.
this.catchState = 46;
this.state = 3;
if (true) break;

// All five tiles are enabled first, and every later rule only sets a Tag to False, so a rule can
// disable a tile but never re-enable one.
case 3:
//C
this.state = 4;
this.catchState = 46;
 // Panel1.Tag = True
parent._panel1.setTag((Object)(anywheresoftware.b4a.keywords.Common.True));
 // Panel2.Tag = True
parent._panel2.setTag((Object)(anywheresoftware.b4a.keywords.Common.True));
 // Panel3.Tag = True
parent._panel3.setTag((Object)(anywheresoftware.b4a.keywords.Common.True));
 // Panel4.Tag = True
parent._panel4.setTag((Object)(anywheresoftware.b4a.keywords.Common.True));
 // Panel5.Tag = True
parent._panel5.setTag((Object)(anywheresoftware.b4a.keywords.Common.True));
 // B4XPages.MainPage.check_last_user_scheme
parent._pages._mainpage()._check_last_user_scheme();
 // If main._currentschemeid = 2 Then
if (true) break;

case 4:
//if
this.state = 7;
// On tab index 2 all tiles are recoloured with module1.panelColor; tiles disabled later are still
// greyed by RefreshPanelColors in case 32.
if (parent._main._currentschemeid /*int*/ ==2) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 7;
 // Panel1.Color = module1.panelColor
parent._panel1.setColor(parent._module1._panelcolor /*int*/ );
 // Panel2.Color = module1.panelColor
parent._panel2.setColor(parent._module1._panelcolor /*int*/ );
 // Panel3.Color = module1.panelColor
parent._panel3.setColor(parent._module1._panelcolor /*int*/ );
 // Panel4.Color = module1.panelColor
parent._panel4.setColor(parent._module1._panelcolor /*int*/ );
 // Panel5.Color = module1.panelColor
parent._panel5.setColor(parent._module1._panelcolor /*int*/ );
 // If the user may not create sites Then
if (true) break;

case 7:
//if
this.state = 10;
// IFNULL turns a NULL allowSiteCreation into 0, which disables the site tile.
if (parent._module1._convert_integer(parent._main._sql /*anywheresoftware.b4j.objects.SQL*/ .ExecQuerySingleResult("SELECT IFNULL(allowSiteCreation,0) FROM users WHERE userID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._main._userid /*int*/ )+" AND companyID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._main._companyid /*int*/ )+";"))==0) { 
this.state = 9;
}if (true) break;

case 9:
//C
this.state = 10;
 // Panel2.Tag = False
parent._panel2.setTag((Object)(anywheresoftware.b4a.keywords.Common.False));
 // NewSiteMsgLb.Text = "As per the admin setting, sites must be added via the portal"
parent._newsitemsglb.setText("As per the admin setting, sites must be added via the Northwind portal");
 if (true) break;

case 10:
//C
this.state = 11;
 // Dim needs_sync As Boolean = False
_needs_sync = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 11:
//if
this.state = 29;
// With selectedtabindex 0 every tile except Panel3 is disabled, and the message depends on whether
// any active user exists.
if (parent._main._userid /*int*/ ==0) { 
this.state = 13;
}else {
this.state = 21;
}if (true) break;

case 13:
//C
this.state = 14;
 // Panel1.Tag = False
parent._panel1.setTag((Object)(anywheresoftware.b4a.keywords.Common.False));
 // Panel2.Tag = False
parent._panel2.setTag((Object)(anywheresoftware.b4a.keywords.Common.False));
 // Panel4.Tag = False
parent._panel4.setTag((Object)(anywheresoftware.b4a.keywords.Common.False));
 // Panel5.Tag = False
parent._panel5.setTag((Object)(anywheresoftware.b4a.keywords.Common.False));
 // If there is no active user Then
if (true) break;

case 14:
//if
this.state = 19;
if (parent._module1._convert_integer(parent._main._sql /*anywheresoftware.b4j.objects.SQL*/ .ExecQuerySingleResult("SELECT COUNT(*) FROM users WHERE active = 1;"))==0) { 
this.state = 16;
}else {
this.state = 18;
}if (true) break;

case 16:
//C
this.state = 19;
 // SetupMsgLb.Text = "You need to add a user to the app."
parent._setupmsglb.setText("You need to add a user to the app.");
 if (true) break;

case 18:
//C
this.state = 19;
 // SetupMsgLb.Text = "You need to select a user."
parent._setupmsglb.setText("You need to select a user.");
 if (true) break;

case 19:
//C
this.state = 29;
;
 if (true) break;

case 21:
//C
this.state = 22;
 // Dim codeCount As Int = number of codes of the company
_codecount = parent._module1._convert_integer(parent._main._sql /*anywheresoftware.b4j.objects.SQL*/ .ExecQuerySingleResult("SELECT count(*) FROM codes WHERE companyID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._main._companyid /*int*/ )+";"));
 if (true) break;

case 22:
//if
this.state = 25;
// A company with no codes counts as needing a sync, which leaves only Panel1 and Panel3 enabled.
if (_codecount==0) { 
this.state = 24;
}if (true) break;

case 24:
//C
this.state = 25;
 // needs_sync = True
_needs_sync = anywheresoftware.b4a.keywords.Common.True;
 // Panel4.Tag = False
parent._panel4.setTag((Object)(anywheresoftware.b4a.keywords.Common.False));
 if (true) break;

case 25:
//if
this.state = 28;
if (_needs_sync==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 27;
}if (true) break;

case 27:
//C
this.state = 28;
 // Panel2.Tag = False
parent._panel2.setTag((Object)(anywheresoftware.b4a.keywords.Common.False));
 // Panel5.Tag = False
parent._panel5.setTag((Object)(anywheresoftware.b4a.keywords.Common.False));
 if (true) break;

case 28:
//C
this.state = 29;
;
 if (true) break;

case 29:
//if
this.state = 32;
 // If B4XPages.MainPage.stop_app = True Then
if (parent._pages._mainpage()._stop_app==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 31;
}if (true) break;

case 31:
//C
this.state = 32;
 // Panel2.Tag = False
parent._panel2.setTag((Object)(anywheresoftware.b4a.keywords.Common.False));
 // Panel4.Tag = False
parent._panel4.setTag((Object)(anywheresoftware.b4a.keywords.Common.False));
 // Panel5.Tag = False
parent._panel5.setTag((Object)(anywheresoftware.b4a.keywords.Common.False));
 // SetupMsgLb.Text = "App use suspended."
parent._setupmsglb.setText("App use suspended.");
 if (true) break;

case 32:
//C
this.state = 33;
;
 // RefreshPanelColors
parent._refreshpanelcolors();
 if (true) break;

case 33:
//if
this.state = 44;
 // If stop_app = False And a user is selected And needs_sync = False Then
if (parent._pages._mainpage()._stop_app==anywheresoftware.b4a.keywords.Common.False && parent._main._userid /*int*/ >0 && _needs_sync==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 35;
}if (true) break;

case 35:
//C
this.state = 36;
 // Dim versionLastSynced As Int = version the user last synchronised with
_versionlastsynced = parent._module1._convert_integer(parent._main._sql /*anywheresoftware.b4j.objects.SQL*/ .ExecQuerySingleResult("SELECT versionLastSynced FROM users WHERE userID = "+BA.NumberToString(parent._main._userid /*int*/ )));
 if (true) break;

case 36:
//if
this.state = 43;
 // If versionLastSynced > 0 And versionLastSynced < main._version Then
if (_versionlastsynced>0 && _versionlastsynced<parent._main._version /*int*/ ) { 
this.state = 38;
}if (true) break;

case 38:
//C
this.state = 39;
 // Dim dialog As B4XDialog
_dialog = new b4j.example.b4xdialog();
 // dialog.Initialize(Me.RootView)
_dialog._initialize(ba,parent._rootview);
 // Wait For (dialog.Show(...)) Complete (Result As Int)
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, (Object)(_dialog._show("This app has been updated to version "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._main._encodedtitle /*String*/ )+" and ideally needs synchroni"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._module1._spelling_letter /*String*/ )+"ed before further use to avoid any issues.","Now","Later","")));
// Returning here suspends LoadPage; the "complete" event resumes it at case 48, with the dialog's
// Int response in result[0].
this.state = 48;
return;
case 48:
//C
this.state = 39;
// This cast expects the resumed result to hold an Integer; only a Positive response navigates, and
// "Later" ends the sub.
_result = (Integer) result[0];
;
 if (true) break;

case 39:
//if
this.state = 42;
 // If Result = xui.DialogResponse_Positive Then
if (_result==parent._xui.DialogResponse_Positive /*int*/ ) { 
this.state = 41;
}if (true) break;

case 41:
//C
this.state = 42;
 // main._pagestatus = "updateSync"
parent._main._pagestatus /*String*/  = "updateSync";
 // main._tabset = -1
parent._main._tabset /*int*/  = -1;
 // B4XPages.MainPage.load_middle_page("Sync")
parent._pages._mainpage()._load_middle_page("Sync");
 if (true) break;

case 42:
//C
this.state = 43;
;
 if (true) break;

case 43:
//C
this.state = 44;
;
 if (true) break;

case 44:
//C
this.state = 47;
;
 if (true) break;

case 46:
//C
this.state = 47;
// catchState is cleared before logging, so an exception inside record_error propagates instead of
// re-entering case 46.
this.catchState = 0;
 // module1.record_error("homeView", "LoadPage(): " & LastException.Message)
parent._module1._record_error("homeView","LoadPage(): "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage()));
 if (true) break;

case 47:
//C
this.state = -1;
this.catchState = 0;
;
 // End Sub
if (true) break;

            }
        }
        catch (Exception e0) {
// A catchState of 0 means no Try is active, so the exception goes to the caller; otherwise control
// jumps to the handler case and LastException is recorded for it.
if (catchState == 0)
    throw e0;
else {
    state = catchState;
ba.setLastException(e0);}
        }
    }
}
}
/**
 * Empty; the "complete" event is consumed by the Wait For in LoadPage.
 */
public void  _complete(int _result) throws Exception{
 // Private Sub Complete (Result As Int)
 // End Sub
}
/**
 * Every click handler acts only when its tile's Tag is True, so disabled tiles ignore clicks.
 */
public String  _newprojectpanel_clicked() throws Exception{
 // Private Sub NewProjectPanel_Clicked
 // If Panel2.Tag = True Then
if (_panel2.getTag().equals((Object)(anywheresoftware.b4a.keywords.Common.True))) { 
 // main._tabset = -1
_main._tabset /*int*/  = -1;
 // B4XPages.MainPage.load_middle_page("Site")
_pages._mainpage()._load_middle_page("Site");
 };
 // End Sub
return "";
}
public String  _newprojectpanel_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
 // Private Sub NewProjectPanel_MouseClicked (EventData As MouseEvent)
 // NewProjectPanel_Clicked
_newprojectpanel_clicked();
 // End Sub
return "";
}
/**
 * Without an unassigned site the user is told to sync. Otherwise main._tabset and main._site_id
 * change before the row id check, so they stay changed even when no page opens.
 */
public String  _newstandaloneplotpanel_clicked() throws Exception{
int _unassignedsiteid = 0;
 // Private Sub NewStandalonePlotPanel_Clicked
 // If Panel5.Tag = True Then
if (_panel5.getTag().equals((Object)(anywheresoftware.b4a.keywords.Common.True))) { 
 // Dim unassignedSiteId As Int = unassigned site of the company
_unassignedsiteid = _module1._convert_integer(_main._sql /*anywheresoftware.b4j.objects.SQL*/ .ExecQuerySingleResult("SELECT IFNULL(unassignedSiteID,0) FROM company WHERE companyID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_main._companyid /*int*/ )+";"));
 // If unassignedSiteId = 0 Then
if (_unassignedsiteid==0) { 
 // xui.MsgboxAsync(...)
_xui.MsgboxAsync(ba,"The app needs Synchroni"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_module1._spelling_letter /*String*/ )+"ing before the 'Standalone Plot' function is available.","Synchroni"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_module1._spelling_letter /*String*/ )+"ation Required.");
 }else {
 // main._tabset = 0
_main._tabset /*int*/  = 0;
 // main._site_id = module1.get_unassignedsiteid_rowid(unassignedSiteId)
_main._site_id /*int*/  = _module1._get_unassignedsiteid_rowid(_unassignedsiteid);
 // If main._site_id > 0 Then
if (_main._site_id /*int*/ >0) { 
 // main._testid = 0
_main._testid /*int*/  = (int) (0);
 // main._plot_id = 0
_main._plot_id /*int*/  = (int) (0);
 // B4XPages.MainPage.load_middle_page("Plot")
_pages._mainpage()._load_middle_page("Plot");
 };
 };
 };
 // End Sub
return "";
}
public String  _newstandaloneplotpanel_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
 // Private Sub NewStandalonePlotPanel_MouseClicked (EventData As MouseEvent)
 // NewStandalonePlotPanel_Clicked
_newstandaloneplotpanel_clicked();
 // End Sub
return "";
}
public String  _searchpanel_clicked() throws Exception{
 // Private Sub SearchPanel_Clicked
 // If Panel4.Tag = True Then
if (_panel4.getTag().equals((Object)(anywheresoftware.b4a.keywords.Common.True))) { 
 // main._tabset = -1
_main._tabset /*int*/  = -1;
 // B4XPages.MainPage.load_middle_page("Search")
_pages._mainpage()._load_middle_page("Search");
 };
 // End Sub
return "";
}
public String  _searchpanel_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
 // Private Sub SearchPanel_MouseClicked (EventData As MouseEvent)
 // SearchPanel_Clicked
_searchpanel_clicked();
 // End Sub
return "";
}
/**
 * Setup is the only tile that sets main._tabset to 1; the other tiles set -1, or 0 for
 * Standalone Plot.
 */
public String  _setuppanel_clicked() throws Exception{
 // Private Sub SetupPanel_Clicked
 // If Panel3.Tag = True Then
if (_panel3.getTag().equals((Object)(anywheresoftware.b4a.keywords.Common.True))) { 
 // main._tabset = 1
_main._tabset /*int*/  = (int) (1);
 // B4XPages.MainPage.load_middle_page("User Settings")
_pages._mainpage()._load_middle_page("User Settings");
 };
 // End Sub
return "";
}
public String  _setuppanel_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
 // Private Sub SetupPanel_MouseClicked (EventData As MouseEvent)
 // SetupPanel_Clicked
_setuppanel_clicked();
 // End Sub
return "";
}
public String  _syncpanel_clicked() throws Exception{
 // Private Sub SyncPanel_Clicked
 // If Panel1.Tag = True Then
if (_panel1.getTag().equals((Object)(anywheresoftware.b4a.keywords.Common.True))) { 
 // main._tabset = -1
_main._tabset /*int*/  = -1;
 // B4XPages.MainPage.load_middle_page("Sync")
_pages._mainpage()._load_middle_page("Sync");
 };
 // End Sub
return "";
}
public String  _syncpanel_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
 // Private Sub SyncPanel_MouseClicked (EventData As MouseEvent)
 // SyncPanel_Clicked
_syncpanel_clicked();
 // End Sub
return "";
}

/**
 * Stores the sender and always answers SubNotFound, so this class resolves no sub by name here.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
