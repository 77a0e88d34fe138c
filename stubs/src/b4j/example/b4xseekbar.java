// Replacement of the B4X library class B4XSeekBar (b4xseekbar, XUI Views) written for this program from its callers.
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;

import javafx.scene.control.Slider;
import javafx.scene.layout.Pane;

/**
 * A horizontal seek bar from 0 to 100 made by a layout: a JavaFX Slider filling the base pane.
 * Raises <eventname>_ValueChanged(value) with itself as Sender when the user moves it (not when
 * _setvalue sets it).
 */
public class b4xseekbar extends B4AClass.ImplB4AClass{
public Common __c = null;
public String _eventname = "";
public Object _callback = null;
/** The base pane (the view in the layout); its tag is this instance. */
public B4XViewWrapper _mbase = null;
private Slider slider;
private int value;
private boolean settingValue;

public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception{
if (ba == null) ba = new FxBA("b4j.example", "b4j.example.b4xseekbar", this);
this._eventname = _eventname;
this._callback = _callback;
return "";
}
public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception{
_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
Pane base = (Pane) _base;
slider = new Slider(0, 100, 0);
slider.prefWidthProperty().bind(base.widthProperty());
slider.prefHeightProperty().bind(base.heightProperty());
slider.valueProperty().addListener((o, a, v) -> {
int nv = (int) Math.round(v.doubleValue());
if (nv == value) return;
value = nv;
if (!settingValue) xuiviewsutils.raiseOnCallback(_callback, this, _eventname + "_ValueChanged", nv);
});
base.getChildren().add(slider);
_mbase.setTag(this);
return "";
}
public int _getvalue() throws Exception{
return value;
}
public String _setvalue(int _v) throws Exception{
settingValue = true;
try {
slider.setValue(Math.max(0, Math.min(100, _v)));
value = (int) Math.round(slider.getValue());
} finally {
settingValue = false;
}
return "";
}
}
