/*
 * A checkbox view that keeps its settings in a semicolon-separated tag string copied from its base
 * view. The designer call saves the base view's tag into the tag field, puts the instance itself
 * on the base view, loads a layout, and applies the "checked" and "text" fields. A click goes
 * through _ck_clicked, which calls module1._change_check, flags the save button unless "dont_save"
 * is set, and raises a delayed CheckChanged event. _is_checked reads the "checked" field again on
 * each call.
 */
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class bctacheckbox extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance and filled once from this class's methods by the first instance
     * that initializes.
     */
    public static HashMap<String, Method> htSubs;
    public Common __c = null;
    public String _eventname = "";
    public Object _eventtarget = null;
    public B4XViewWrapper mBase = null;
    public B4XViewWrapper.XUI xui = null;
    public B4XViewWrapper _ck = null;
    public B4XViewWrapper _cktext = null;
    // Semicolon-separated designer properties taken from the base view's tag
    public Object tag = null;
    public B4XViewWrapper _savebt = null;
    public B4XViewWrapper _holder = null;
    public cssutils _cssutils = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public module1 _module1 = null;
    public bltconnectionstatus _bltconnectionstatus = null;
    public calculations _calculations = null;
    public jopencv _jopencv = null;
    public b4xcollections _b4xcollections = null;
    public b4xpages _b4xpages = null;
    public dbutils _dbutils = null;
    public transfermode _transfermode = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.example", "b4j.example.bctacheckbox", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        // In shell mode class_globals is called through reflection; otherwise it is raised as an
        // event.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", b4j.example.bctacheckbox.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public String  _base_resize(double _width,double _height) throws Exception{
return "";
}
public String  _ck_clicked() throws Exception{
bctacheckbox _me = null;
String[] _fields = null;
try {
// After the designer call, the base view's tag holds this instance, so this is normally the object
// itself.
_me = (bctacheckbox) mBase.getTag();
_module1._change_check(_me,"");
_fields = Common.Regex.Split(";",BA.ObjectToString(_me.tag));
// The save button is flagged unless the "dont_save" field converts to true.
if (!_module1._convert_boolean(_module1._get_tag_field_value(_fields,"dont_save"))) {
_module1._changed_made(_savebt);
 };
// Checking first means a target without a handler is skipped; CallSubDelayed runs the handler
// after the current event finishes.
if (Common.SubExists(ba,_eventtarget,_eventname+"_CheckChanged")) { 
Common.CallSubDelayed(ba,_eventtarget,_eventname+"_CheckChanged");
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_module1._record_error("BCTAcheckbox","CK_Clicked():"+Common.LastException(ba).getMessage());
 };
return "";
}
/**
 * A mouse click runs the same path as a plain click.
 */
public String  _ck_mouseclicked(NodeWrapper.MouseEventWrapper _ev) throws Exception{
_ck_clicked();
return "";
}
public String  _class_globals() throws Exception{
_eventname = "";
_eventtarget = new Object();
mBase = new B4XViewWrapper();
xui = new B4XViewWrapper.XUI();
_ck = new B4XViewWrapper();
_cktext = new B4XViewWrapper();
tag = new Object();
_savebt = new B4XViewWrapper();
_holder = new B4XViewWrapper();
return "";
}
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props) throws Exception{
try { 
mBase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
// The tag must be read before the next line replaces it with this instance.
tag = mBase.getTag();
mBase.setTag((Object)(this));
mBase.LoadLayout("BCTAcheckbox",ba);
// The instance is set as the tag again after the layout loads, so the base view's tag holds this
// instance at the end.
mBase.setTag((Object)(this));
// Splitting "a;b" gives the two fields "a" and "b".
String[] _fields = Common.Regex.Split(";",BA.ObjectToString(tag));
if (_module1._convert_boolean(_module1._get_tag_field_value(_fields,"checked"))) { 
_module1._change_check(this,"checked");};
_cktext.setText(_module1._get_tag_field_value(_fields,"text"));
 } 
       catch (Exception e15) {
			ba.setLastException(e15);
_module1._record_error("BCTAcheckbox","DesignCreateView(): "+Common.SmartStringFormatter("",(Object)(Common.LastException(ba).getMessage())));
 };
return "";
}
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
this._eventname = _eventname;
_eventtarget = _callback;
return "";
}
public boolean  _is_checked() throws Exception{
String[] _fields = null;
_fields = Common.Regex.Split(";",BA.ObjectToString(tag));
// The answer comes from the tag string, not from the loaded control.
return (_module1._convert_boolean(_module1._get_tag_field_value(_fields,"checked")));
}
  @Override
  public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// The sender is stored, but no sub is dispatched here.
return BA.SubDelegator.SubNotFound;
}
}
