/*
 * Custom view that, once the designer calls it, fills its base pane with a text flow reading "Made
 * with", an icon and "in B4X". _initialize must run first, since it builds ba, which the text flow
 * needs. _designercreateview then sets _view, which _base_resize uses to keep the text flow sized
 * to the base. The icon is drawn red in a FontAwesome font sized to the label's text, and the
 * other runs copy the label's font and color.
 */
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.scene.text.Font;

@SuppressWarnings("all")
public class madewithlove extends B4AClass.ImplB4AClass implements BA.SubDelegator{
/**
 * Static, so the sub table loaded for the first instance is shared by every later one.
 */
public static HashMap<String, Method> htSubs;
public Common __c = null;
public String _text = "";
public Object _sender = null;
public B4XViewWrapper _view = null;
public B4XViewWrapper.XUI _xui = null;
public Object _savedtag = null;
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

/**
 * Builds ba only on the first call for this object, then resets the fields through class_globals.
 */
private void innerInitialize(BA _ba) throws Exception{
if (ba == null) {
ba = new FxBA("b4j.example", "b4j.example.madewithlove", this);
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
        ba.htSubs = htSubs;
}
        // In shell mode class_globals is looked up and invoked by reflection; otherwise it is
        // raised as an event through ba.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", b4j.example.madewithlove.class).invoke(this, new Object[] {null});
		else
            ba.raiseEvent2(null, true, "class_globals", false);
}

/**
 * Sizes the base's first child, which is the text flow when the base started empty, at zero
 * duration, so the change is immediate.
 */
public String  _base_resize(double _width,double _height) throws Exception{
_view.GetView((int) (0)).SetLayoutAnimated((int) (0),(double) (0),(double) (0),_width,_height);
return "";
}
public String  _class_globals() throws Exception{
_text = "";
_sender = new Object();
_view = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_savedtag = new Object();
return "";
}
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props) throws Exception{
B4XViewWrapper _lbl1 = null;
b4j.example.b4jtextflow _tf = null;
_view = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (Object)(_base));
// The base's previous tag is kept in _savedtag, and the base is then tagged with this instance, so
// code holding only the view can reach the class.
_savedtag = _view.getTag();
_view.setTag((Object)(this));
_lbl1 = new B4XViewWrapper();
// The designer label is never added; it only supplies font, text size and color.
_lbl1 = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (Object)(_lbl.getObject()));
_tf = new b4j.example.b4jtextflow();
_tf._initialize(ba);
_tf._addtext("Made with ");
// Each run is followed by its font and color calls.
_tf._font((JFX.FontWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.FontWrapper(), (Font) (_lbl1.getFont().getObject())));
_tf._color(_lbl1.getTextColor());
// heart icon from FontAwesome
_tf._addtext(BA.ObjectToString(__c.Chr((int) (0xf004))));
_tf._font((JFX.FontWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.FontWrapper(), (Font) (_xui.CreateFontAwesome((float) (_lbl1.getTextSize())).getObject())));
_tf._color(_xui.Color_Red);
_tf._addtext(" in B4X");
_tf._font((JFX.FontWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.FontWrapper(), (Font) (_lbl1.getFont().getObject())));
_tf._color(_lbl1.getTextColor());
// Fills the base at its current size; later size changes arrive through _base_resize.
_view.AddView(_tf._asview().getObject(),(double) (0),(double) (0),_view.getWidth(),_view.getHeight());
return "";
}
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
// Keeps the event name and callback object.
_text = _eventname;
_sender = _callback;
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
