// Replacement of the B4X library class B4XSwitch (b4xswitch, XUI Views) written for this program from its callers.
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;

import javafx.scene.control.ToggleButton;
import javafx.scene.layout.Pane;

/** An on/off switch made by a layout (layout MainBasePage, whose panel the main page hides). */
public class b4xswitch extends B4AClass.ImplB4AClass{
public Common __c = null;
public String _eventname = "";
public Object _callback = null;
/** The base pane (the view in the layout); its tag is this instance. */
public B4XViewWrapper _mbase = null;
private ToggleButton toggle;

public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception{
if (ba == null) ba = new FxBA("b4j.example", "b4j.example.b4xswitch", this);
this._eventname = _eventname;
this._callback = _callback;
return "";
}
public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception{
_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
Pane base = (Pane) _base;
ToggleButton t = new ToggleButton();
toggle = t;
t.prefWidthProperty().bind(base.widthProperty());
t.prefHeightProperty().bind(base.heightProperty());
t.textProperty().bind(javafx.beans.binding.Bindings.when(t.selectedProperty()).then("ON").otherwise("OFF"));
base.getChildren().add(t);
_mbase.setTag(this);
return "";
}
/** Sets the switch on or off. */
public String _setvalue(boolean _on) throws Exception{
toggle.setSelected(_on);
return "";
}
}
