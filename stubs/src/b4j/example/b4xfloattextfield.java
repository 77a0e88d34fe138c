// Replacement of the B4X library class B4XFloatTextField (b4xfloattextfield) written for this program from its callers.
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;

import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;

/**
 * A text field made by a layout: a JavaFX TextField filling the base pane, the designer text as its
 * hint (a PasswordField when the designer property "PasswordField" is true). Raises, with itself as
 * Sender, <eventname>_TextChanged(old, new), _EnterPressed and _FocusChanged(hasFocus).
 */
public class b4xfloattextfield extends B4AClass.ImplB4AClass{
public Common __c = null;
public String _eventname = "";
public Object _callback = null;
/** The base pane (the view in the layout); its tag is this instance. */
public B4XViewWrapper _mbase = null;
/** Marks the field as one the user may edit on a new (unassociated) site; no other effect. */
public boolean _editable = false;
private TextField field;

public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception{
if (ba == null) ba = new FxBA("b4j.example", "b4j.example.b4xfloattextfield", this);
this._eventname = _eventname;
this._callback = _callback;
return "";
}
public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception{
_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
Pane base = (Pane) _base;
Object props = _props == null ? null : _props.getObject();
boolean password = props instanceof java.util.Map && BA.ObjectToBoolean(String.valueOf(((java.util.Map<?, ?>) props).get("PasswordField")));
field = password ? new PasswordField() : new TextField();
field.prefWidthProperty().bind(base.widthProperty());
field.prefHeightProperty().bind(base.heightProperty());
Label l = _lbl == null ? null : _lbl.getObject();
if (l != null) {
if (l.getText() != null) field.setPromptText(l.getText());
if (l.getFont() != null) field.setFont(l.getFont());
}
base.getChildren().add(field);
field.textProperty().addListener((o, oldText, newText) ->
xuiviewsutils.raiseOnCallback(_callback, this, _eventname + "_TextChanged", oldText == null ? "" : oldText, newText == null ? "" : newText));
field.setOnAction(e -> xuiviewsutils.raiseOnCallback(_callback, this, _eventname + "_EnterPressed"));
field.focusedProperty().addListener((o, was, has) ->
xuiviewsutils.raiseOnCallback(_callback, this, _eventname + "_FocusChanged", has.booleanValue()));
_mbase.setTag(this);
return "";
}
public String _gettext() throws Exception{
return field.getText() == null ? "" : field.getText();
}
public String _settext(String _text) throws Exception{
field.setText(_text);
return "";
}
public String _requestfocusandshowkeyboard() throws Exception{
field.requestFocus();
return "";
}
/** The inner text field. */
public B4XViewWrapper _get_text_view() throws Exception{
return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), field);
}
}
