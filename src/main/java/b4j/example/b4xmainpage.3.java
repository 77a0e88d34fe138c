package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import java.util.Arrays;
import javafx.scene.control.Label;
import javafx.scene.image.Image;

/**
 * Handles a request to show another page in the navigation middle panel. It may ask about unsaved
 * changes, deviation photos or the test direction first. It can stop without changing the page,
 * and it records errors instead of passing them on.
 */
public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {

/**
 * A state machine: each case is one step. A step that shows a dialog returns after WaitFor, and
 * resume is called again with the dialog result. The fields keep locals alive between those calls.
 */
public static class ResumableSub_load_middle_page extends BA.ResumableSub {
b4xmainpage parent;
String _pagename;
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
int step71;
int limit71;

@Override
public void resume(BA ba, Object[] result) throws Exception{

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
// Errors anywhere in the body go to state 135, which logs them with the page name.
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
if (parent._main._navigation_locked) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
return;

case 7:
this.state = 28;
if (parent._main._must_prompt_if_no_changes_were_saved) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_msg1 = "";
_msg1 = "Do you want to save changes before navigating away?";
_sf = B4XViewWrapper.XUI.Msgbox2Async(ba,_msg1,"Save Changes?","Yes","Cancel","No",(Image) parent.__c.Null);
parent.__c.WaitFor("msgbox_result", ba, this, _sf);
this.state = 137;
return;

case 10:
// -1: Yes, -3: Cancel
this.state = 27;
// Any other result, meaning No, falls through to state 27 and clears the flag without saving.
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
if (parent._current_tab.equals("Plot")) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
if (true) break;

case 16:
this.state = 23;
if (parent._main._siteid==0 && parent.helperModule._is_current_site_unassociated()) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
// Reads its values from the controls still in the middle panel, so it must run before
// RemoveAllViews clears the panel further down.
parent.helperModule._create_unassociated_plotid(parent.helperModule._find_controls_value(parent.pageManager.getNavigation()._navmiddlepanel,"buildingDesc"),parent.helperModule._find_controls_value(parent.pageManager.getNavigation()._navmiddlepanel,"address_line1"),parent.helperModule._find_controls_value(parent.pageManager.getNavigation()._navmiddlepanel,"city"),parent.helperModule._convert_integer(parent.helperModule._find_controls_value(parent.pageManager.getNavigation()._navmiddlepanel,"countyID")),parent.helperModule._find_controls_value(parent.pageManager.getNavigation()._navmiddlepanel,"postcode"),parent.helperModule._convert_integer(parent.helperModule._find_controls_value(parent.pageManager.getNavigation()._navmiddlepanel,"countryID")));
if (true) break;

case 19:
this.state = 22;
// If the site id is still 0 after the attempt, navigation stops and the current page stays loaded.
if (parent._main._siteid==0) { 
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
parent.helperModule._setpanelcontent(parent.pageManager.getNavigation()._navmiddlepanel,false,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent.__c.Null));
if (true) break;

case 26:
this.state = 27;
return;

case 27:
this.state = 28;
// Reached after Yes or No; Cancel returned earlier and leaves the flag set so the next navigation
// prompts again.
parent._main._must_prompt_if_no_changes_were_saved = false;
if (true) break;

case 28:
this.state = 62;
// The photo check only runs when leaving the Deviations tab for a different page, not when
// reloading it.
if (parent._current_tab.equals("Deviations") && !_pagename.equals("Deviations")) { 
this.state = 30;
}else if (_pagename.equals("Readings")) { 
this.state = 53;
}if (true) break;

case 30:
this.state = 31;
_deviationphotorequired = false;
if (true) break;

case 31:
this.state = 36;
// Only the user query uses catch state 35. A failure there is logged and the check is skipped,
// because the flag stays false.
this.catchState = 35;
this.state = 33;
if (true) break;

case 33:
this.state = 36;
this.catchState = 35;
_deviationphotorequired = parent.helperModule._convert_boolean(parent._main._sql.ExecQuerySingleResult("SELECT deviationPhotosCompulsory FROM users WHERE userID = " + BA.NumberToString(parent._main._userid)));
if (true) break;

case 35:
this.state = 36;
// Restores the catch state for the rest of the body.
this.catchState = 135;
parent.helperModule._record_error("B4XMainPage","load_middle_page(): " + parent.__c.LastException(ba).getMessage());
if (true) break;

case 36:
this.state = 51;
this.catchState = 135;
if (_deviationphotorequired) { 
this.state = 38;
}if (true) break;

case 38:
this.state = 39;
_missing_photo_count = parent.helperModule._do_all_deviations_have_photos(parent._main._testid);
if (true) break;

case 39:
this.state = 50;
if (_missing_photo_count>0) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
_do1 = "do";
if (true) break;

case 42:
this.state = 45;
// Wording agrees with the count: 1 gives "1 deviation item does not have associated photos", and 3
// gives "3 deviation item" plus the plural suffix, then "do not…".
if (_missing_photo_count==1) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 45;
_do1 = "does";
if (true) break;

case 45:
this.state = 46;
_sf = B4XViewWrapper.XUI.Msgbox2Async(ba,parent.__c.SmartStringFormatter("",_missing_photo_count)+" deviation item"+parent.__c.SmartStringFormatter("",parent.helperModule._get_plural(_missing_photo_count))+" "+parent.__c.SmartStringFormatter("",_do1)+" not have associated photos."+parent.__c.SmartStringFormatter("",parent.__c.Chr(10))+parent.__c.SmartStringFormatter("",parent.__c.Chr(10))+"Would you still like to navigate away from this page?"+parent.__c.SmartStringFormatter("",parent.__c.Chr(10)),"Photo Proof Required","Yes","","No",(Image) parent.__c.Null);
parent.__c.WaitFor("msgbox_result", ba, this, _sf);
this.state = 138;
return;

case 46:
// -2: No, stay on the page
this.state = 49;
// Only No keeps the user here; Yes carries on to the requested page.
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
// A test direction of 0 is treated as not set, and entering Readings is refused.
_p = parent.helperModule._convert_integer(parent._main._sql.ExecQuerySingleResult("SELECT testDirectionID FROM tests WHERE rowid = " + BA.NumberToString(parent._main._testid)));
if (true) break;

case 54:
this.state = 61;
if (_p==0) { 
this.state = 56;
}if (true) break;

case 56:
this.state = 57;
_sf = B4XViewWrapper.XUI.Msgbox2Async(ba,"You must select the test direction on the 'Setup' page before entering values on the 'Readings' page.","Test Direction not set.","OK","","",(Image) parent.__c.Null);
parent.__c.WaitFor("msgbox_result", ba, this, _sf);
this.state = 139;
return;

case 57:
this.state = 60;
// Only the OK result (-1) stops the navigation; any other result carries on to Readings.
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
// An empty page name falls back to the Plot page.
if (_pagename.equals("")) { 
this.state = 64;
}if (true) break;

case 64:
this.state = 65;
_pagename = "Plot";
if (true) break;

case 65:
this.state = 66;
parent.pageManager.getNavigation()._navmiddlepanel.RemoveAllViews();
// The tab is recorded before the page is built, so the checks above compare against it on the next
// call.
parent._current_tab = _pagename;
// Empty defaults. They are used when the account type is neither 0 nor 1, so no button matches and
// no button is highlighted.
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
// -1 means no top button matches the page name.
_index1 = (int) (-1);
if (true) break;

case 66:
// Button set depends on the account type: 0 normal, 1 admin
this.state = 71;
if (parent._main._user_account_type==0) { 
this.state = 68;
}else if(parent._main._user_account_type==1) { 
this.state = 70;
}if (true) break;

case 68:
this.state = 71;
_arraybtl = parent.helperModule.normalBtl;
_topbuttons = parent.helperModule.normalNavTopButtons;
if (true) break;

case 70:
this.state = 71;
_arraybtl = parent.helperModule._admin_btl;
_topbuttons = parent.helperModule._admin_navtopbuttons;
if (true) break;

case 71:
// Look for the top button named like the page
this.state = 78;
// Loop bounds are kept in fields like every other local of the state machine. An empty button
// array gives a limit of -1, so the loop body never runs.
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
if (_pagename.equals(_topbuttons[_i].Name)) { 
this.state = 76;
}if (true) break;

case 76:
this.state = 77;
_index1 = _i;
// The first match wins and the search ends.
this.state = 78;
if (true) break;

case 77:
this.state = 141;
if (true) break;

case 78:
this.state = 79;
_newindex = (int) (-1);
if (true) break;

case 79:
this.state = 82;
if (_index1>-1) { 
this.state = 81;
}if (true) break;

case 81:
this.state = 82;
// The highlighted button is chosen by its own Index value, not by its position in the array.
_newindex = _topbuttons[_index1].Index;
if (true) break;

case 82:
this.state = 83;
parent.helperModule._draw_top_nav_buttons(_newindex,_topbuttons,parent.pageManager.getNavigation().canvas,_arraybtl);
if (true) break;

case 83:
this.state = 88;
if (_pagename.equals("Home")) { 
this.state = 85;
}else {
this.state = 87;
}if (true) break;

case 85:
this.state = 88;
parent.helperModule._setpanellayout("homePanel");
if (true) break;

case 87:
this.state = 88;
parent.helperModule._setpanellayout("normalPanel");
if (true) break;

case 88:
this.state = 133;
// Each name maps to its position in this list. A name not listed reaches state 133 with an empty
// panel that is still made visible.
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
// The four test pages share one branch and are split again by name below.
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
parent.homePage._initialize(ba,parent.pageManager.getNavigation()._navmiddlepanel.getObject(),"");
parent.homePage._designercreateview(parent.pageManager.getNavigation()._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent.homePage._loadpage();
if (true) break;

case 92:
this.state = 133;
parent.syncPage._initialize(ba,parent.pageManager.getNavigation()._navmiddlepanel.getObject(),"");
parent.syncPage._designercreateview(parent.pageManager.getNavigation()._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
if (true) break;

case 94:
this.state = 133;
parent.searchPage._initialize(ba,parent.pageManager.getNavigation()._navmiddlepanel.getObject(),"");
parent.searchPage._designercreateview(parent.pageManager.getNavigation()._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent.searchPage._loadpage();
if (true) break;

case 96:
this.state = 133;
parent.userSettingsPage._initialize(ba,parent.pageManager.getNavigation()._navmiddlepanel.getObject(),"");
parent.userSettingsPage._designercreateview(parent.pageManager.getNavigation()._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent.userSettingsPage._refreshpage();
if (true) break;

case 98:
this.state = 133;
parent.sitePage._initialize(ba,parent.pageManager.getNavigation()._navmiddlepanel.getObject(),"");
parent.sitePage._designercreateview(parent.pageManager.getNavigation()._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent.sitePage._loadpage();
if (true) break;

case 100:
this.state = 133;
parent.plotPage._initialize(ba,parent.pageManager.getNavigation()._navmiddlepanel.getObject(),"");
parent.plotPage._designercreateview(parent.pageManager.getNavigation()._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent.plotPage._loadpage();
if (true) break;

case 102:
this.state = 133;
parent.testDetailsPage._initialize(ba,parent.pageManager.getNavigation()._navmiddlepanel.getObject(),"");
parent.testDetailsPage._designercreateview(parent.pageManager.getNavigation()._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent.testDetailsPage._loadpage();
if (true) break;

case 104:
this.state = 133;
parent.equipmentPage._initialize(ba,parent.pageManager.getNavigation()._navmiddlepanel.getObject(),"");
parent.equipmentPage._designercreateview(parent.pageManager.getNavigation()._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent.equipmentPage._loadpage2();
if (true) break;

case 106:
this.state = 133;
parent.setupPage._initialize(ba,parent.pageManager.getNavigation()._navmiddlepanel.getObject(),"");
parent.setupPage._designercreateview(parent.pageManager.getNavigation()._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent.setupPage._loadpage();
if (true) break;

case 108:
this.state = 133;
parent.preparationView._initialize(ba,parent.pageManager.getNavigation()._navmiddlepanel.getObject(),"");
// The mode is set after initialize and before the view is built. Preparation uses mode 0 and
// Deviations uses mode 1 with the same view.
parent.preparationView._prepmode = (int) (0);
parent.preparationView._designercreateview(parent.pageManager.getNavigation()._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent.preparationView._setupdropdowns();
if (true) break;

case 110:
this.state = 133;
parent.preparationView._initialize(ba,parent.pageManager.getNavigation()._navmiddlepanel.getObject(),"");
parent.preparationView._prepmode = (int) (1);
parent.preparationView._designercreateview(parent.pageManager.getNavigation()._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent.preparationView._setupdropdowns();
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
parent.preTestView._initialize(ba,parent.pageManager.getNavigation()._navmiddlepanel.getObject(),"");
if (true) break;

case 116:
this.state = 119;
// The post-test flag is set only for Post-Test, between initialize and building the view.
if (_pagename.equals("Post-Test")) { 
this.state = 118;
}if (true) break;

case 118:
this.state = 119;
parent.preTestView._is_posttest = true;
if (true) break;

case 119:
this.state = 128;
parent.preTestView._designercreateview(parent.pageManager.getNavigation()._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent.preTestView._loadpage3();
if (true) break;

case 121:
this.state = 122;
parent.readingsView._initialize(ba,parent.pageManager.getNavigation()._navmiddlepanel.getObject(),"");
if (true) break;

case 122:
this.state = 127;
// Pre-ZFP sets the test-page flag; Post-ZFP sets both the test-page and post-test flags. The plain
// Readings page sets neither.
if (_pagename.equals("Pre-ZFP")) { 
this.state = 124;
}else if (_pagename.equals("Post-ZFP")) { 
this.state = 126;
}if (true) break;

case 124:
this.state = 127;
parent.readingsView._is_testpage = true;
if (true) break;

case 126:
this.state = 127;
parent.readingsView._is_testpage = true;
parent.readingsView._is_posttest = true;
if (true) break;

case 127:
this.state = 128;
parent.readingsView._designercreateview(parent.pageManager.getNavigation()._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent.readingsView._loadpage4((int) (0));
if (true) break;

case 128:
this.state = 133;
if (true) break;

case 130:
this.state = 133;
parent.readingsView._initialize(ba,parent.pageManager.getNavigation()._navmiddlepanel.getObject(),"");
parent.readingsView._designercreateview(parent.pageManager.getNavigation()._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent.readingsView._loadpage4((int) (0));
if (true) break;

case 132:
this.state = 133;
parent.resultsPage._initialize(ba,parent.pageManager.getNavigation()._navmiddlepanel.getObject(),"");
parent.resultsPage._designercreateview(parent.pageManager.getNavigation()._navmiddlepanel.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent.__c.Null),(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent.__c.Null));
parent.resultsPage._loadpage();
if (true) break;

case 133:
this.state = 136;
// Skipped when an error jumps to state 135, so a failed load leaves the panel as it was.
parent.pageManager.getNavigation()._navmiddlepanel.setVisible(true);
if (true) break;

case 135:
this.state = 136;
// Catch state 0 means later errors are thrown to the caller instead of looping back here.
this.catchState = 0;
parent.helperModule._record_error("B4XMainPage","load_middle_page("+parent.__c.SmartStringFormatter("",_pagename)+"): "+parent.__c.SmartStringFormatter("",parent.__c.LastException(ba).getMessage()));
if (true) break;

case 136:
this.state = -1;
this.catchState = 0;
if (true) break;

// States 137–139 store the dialog result and return to the step that waited for it.
case 137:
this.state = 10;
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
// The condition covers both step signs; only the positive step of 1 is used here.
if (step71 > 0 && _i <= limit71 || step71 < 0 && _i >= limit71) { 
this.state = 73;
}if (true) break;

case 141:
this.state = 140;
_i = 0 + _i + step71;
if (true) break;
            }
        } catch (Exception e) {
            // Outside any protected range the exception propagates. Otherwise it is stored for
            // LastException and handling goes to the catch state.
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
