/*
 * A custom radio button view built from the designer. Initialize stores the callback target and
 * event name. DesignerCreateView wraps the base pane, keeps its original tag text, loads the
 * "BCTAradiobutton" layout and applies the "checked" and "text" fields from that tag. A mouse
 * click passes through RB_Clicked, which, while clicks are enabled, has the helper module check
 * this button, marks unsaved changes unless "dont_save" is set, and raises the changed event on
 * the callback. Exceptions in those two handlers are logged through the helper module and not
 * rethrown.
 */
package b4j.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.NodeWrapper;

public class bctaradiobutton extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA only once per instance. The method table is loaded by reflection only while
     * the static htSubs is null, and every later instance reuses it. Fields are then reset through
     * class_globals, by a reflective call in shell mode and by raising the event otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4j.objects.FxBA("b4j.example", "b4j.example.bctaradiobutton", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        
        if (BA.isShellModeRuntimeCheck(ba)) 
			this.getClass().getMethod("_class_globals", bctaradiobutton.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _eventname = "";
public Object _callback = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _mbase = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _rb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _rbtext = null;
/**
 * Keeps the designer's original tag, because the base view's tag is replaced by this instance.
 */
public Object _tagtext = null;
public Object _parentobject = null;
public boolean _clickenabled = false;
/**
 * Passed to the helper's changed_made when a click should flag unsaved changes.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _savebt = null;
public b4j.example.cssutils _cssutils = null;
public b4j.example.dateutils _dateutils = null;
public b4j.example.main _main = null;
public b4j.example.module1 _helpermodule = null;
public b4j.example.bltconnectionstatus _connectionstatus = null;
public b4j.example.calculations _calculations = null;
public b4j.example.jopencv _opencv = null;
public b4j.example.b4xcollections _collections = null;
public b4j.example.b4xpages _pages = null;
public b4j.example.dbutils _dbutils = null;
public b4j.example.transfermode _transfermode = null;
public b4j.example.httputils2service _httputils = null;
public b4j.example.xuiviewsutils _xuiviewsutils = null;
public String  _base_resize(double _width,double _height) throws Exception{
return "";
}
public String  _class_globals() throws Exception{
_eventname = "";
_callback = new Object();
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_rb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_rbtext = new anywheresoftware.b4a.objects.B4XViewWrapper();
_tagtext = new Object();
_parentobject = new Object();
_clickenabled = __c.True;
_savebt = new anywheresoftware.b4a.objects.B4XViewWrapper();
return "";
}
public String  _designercreateview(Object _base,anywheresoftware.b4j.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
String _tagstring = "";
String[] _tagarray = null;
try { 
_mbase = (anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _base));
_tagtext = _mbase.getTag();
_mbase.setTag((Object)(this));
// Captured before LoadLayout adds the layout's views to the base.
_parentobject = (_mbase.getParent()).getObject();
_mbase.LoadLayout("BCTAradiobutton",ba);
// The tag is set again after the layout loads, because the checked branch below casts the tag back
// to bctaradiobutton.
_mbase.setTag((Object)(this));
 // The designer tag text holds ';'-separated fields such as "checked" and "text"
_tagstring = BA.ObjectToString(_tagtext);
_tagarray = __c.Regex.Split(";",_tagstring);
// The checked field is converted to a boolean. Only a true result selects this button at creation.
// Any other result leaves it as it is.
if (_helpermodule._convert_boolean(_helpermodule._get_tag_field_value(_tagarray,"checked"))==__c.True) { 
_helpermodule._check_radiobutton((b4j.example.bctaradiobutton)(_mbase.getTag()));
 };
_rbtext.setText(_helpermodule._get_tag_field_value(_tagarray,"text"));
 } 
       catch (Exception e19) {
			ba.setLastException(e19);
_helpermodule._record_error("BCTAradiobutton","DesignerCreateView(): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback1,String _eventname1) throws Exception{
innerInitialize(_ba);
_eventname = _eventname1;
_callback = _callback1;
return "";
}
/**
 * Re-splits the stored tag text on each call and reads its "checked" field, so the result depends
 * only on _tagtext.
 */
public boolean  _is_checked() throws Exception{
String _tagstring = "";
String[] _tagarray = null;
_tagstring = BA.ObjectToString(_tagtext);
_tagarray = __c.Regex.Split(";",_tagstring);
return _helpermodule._convert_boolean(_helpermodule._get_tag_field_value(_tagarray,"checked"));
}
public String  _rb_clicked() throws Exception{
b4j.example.bctaradiobutton _rbp = null;
String _tagstring = "";
String[] _tagarray = null;
boolean _dontsave = false;
try { 
// While clicks are disabled by setChecked(false), a click does nothing: no check, no save flag and
// no event.
if (_clickenabled) { 
_rbp = this;
_helpermodule._check_radiobutton(_rbp);
_tagstring = BA.ObjectToString(_rbp._tagtext);
_tagarray = __c.Regex.Split(";",_tagstring);
_dontsave = _helpermodule._convert_boolean(_helpermodule._get_tag_field_value(_tagarray,"dont_save"));
// Changes are flagged only when dont_save converts to false.
if (_dontsave==__c.False) { 
_helpermodule._changed_made(_savebt);};
// The sub name is built from the event name. For example, eventname "Opt" looks for
// "Opt_RadiobuttonChanged" on the callback. The SubExists check means a callback without that sub
// is simply skipped.
if (__c.SubExists(ba,_callback,_eventname+"_RadiobuttonChanged")) { 
__c.CallSubNew(ba,_callback,_eventname+"_RadiobuttonChanged");
 };
 };
 } 
       catch (Exception e15) {
			ba.setLastException(e15);
_helpermodule._record_error("BCTAradiobutton","RB_Clicked(): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
return "";
}
public String  _rb_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_rb_clicked();
return "";
}
public String  _setcolor(int _color) throws Exception{
// Returns without change if the base or the radio view is not initialized yet, for example before
// the layout has loaded.
if (_mbase.IsInitialized()==__c.False) { 
if (true) return "";};
if (_rb.IsInitialized()==__c.False) { 
if (true) return "";};
_rb.setTextColor(_color);
_rbtext.setTextColor(_color);
return "";
}
/**
 * This sets whether clicks are honoured, not the checked state. True enables clicks and colours
 * both views black. False disables clicks and colours them light grey.
 */
public String  _setchecked(boolean _enable) throws Exception{
if (_enable==__c.True) { 
_clickenabled = __c.True;
_setcolor(_xui.Color_Black);
 }else {
_clickenabled = __c.False;
_setcolor(_xui.Color_LightGray);
 };
return "";
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
