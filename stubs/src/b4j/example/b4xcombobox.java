// Replacement of the B4X library class B4XComboBox (b4xcombobox) written for this program from its callers.
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;

import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;

/**
 * A drop-down list made by a layout: a JavaFX ComboBox of Strings filling the base pane. Raises
 * <eventname>_SelectedIndexChanged(index) with itself as Sender when the user changes the selection;
 * changes made through this class (_setselectedindex, the item list of _cmbbox) raise nothing, as the
 * handlers that refill a combo with the same event name (usersettingsview cbbox) need.
 */
public class b4xcombobox extends B4AClass.ImplB4AClass{
public Common __c = null;
public String _eventname = "";
public Object _callback = null;
/** The base pane (the view in the layout); its tag is this instance. */
public B4XViewWrapper _mbase = null;
/** The inner combo box. */
public ComboBoxWrapper _cmbbox = null;
/** Free value for the callers (the designer tag string at first; module1 stores its data here). */
public Object _tag = null;
/** More than zero while this class changes the selection or the items: no event is raised then. */
private int suppressEvents = 0;

/** The inner JavaFX ComboBox as the callers use it: getItems(), getObject(), setEnabled, getStyleClasses. */
public static class ComboBoxWrapper extends AbsObjectWrapper<ComboBox<String>> {
b4xcombobox owner;
/** The items as a B4X List; changes made through it raise no SelectedIndexChanged. */
public List getItems() {
return (List) AbsObjectWrapper.ConvertToWrapper(new List(), new java.util.AbstractList<Object>() {
ObservableList<String> items() { return getObject().getItems(); }
public Object get(int i) { return items().get(i); }
public int size() { return items().size(); }
public Object set(int i, Object v) { owner.suppressEvents++; try { return items().set(i, String.valueOf(v)); } finally { owner.suppressEvents--; } }
public void add(int i, Object v) { owner.suppressEvents++; try { items().add(i, String.valueOf(v)); } finally { owner.suppressEvents--; } }
public Object remove(int i) { owner.suppressEvents++; try { return items().remove(i); } finally { owner.suppressEvents--; } }
public void clear() { owner.suppressEvents++; try { items().clear(); } finally { owner.suppressEvents--; } }
});
}
public void setEnabled(boolean b) { getObject().setDisable(!b); }
public boolean getEnabled() { return !getObject().isDisabled(); }
public List getStyleClasses() {
return (List) AbsObjectWrapper.ConvertToWrapper(new List(), getObject().getStyleClass());
}
}

public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception{
if (ba == null) ba = new FxBA("b4j.example", "b4j.example.b4xcombobox", this);
this._eventname = _eventname;
this._callback = _callback;
return "";
}
public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception{
_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
_tag = _mbase.getTag();
Pane base = (Pane) _base;
ComboBox<String> cb = new ComboBox<String>();
cb.setMaxWidth(Double.MAX_VALUE);
cb.prefWidthProperty().bind(base.widthProperty());
cb.prefHeightProperty().bind(base.heightProperty());
Label l = _lbl == null ? null : _lbl.getObject();
if (l != null && l.getFont() != null) cb.setStyle("-fx-font-size: " + l.getFont().getSize() + "px;");
base.getChildren().add(cb);
_cmbbox = new ComboBoxWrapper();
_cmbbox.owner = this;
_cmbbox.setObject(cb);
cb.getSelectionModel().selectedIndexProperty().addListener((o, oldIndex, newIndex) -> {
if (suppressEvents > 0 || newIndex.intValue() == oldIndex.intValue()) return;
xuiviewsutils.raiseOnCallback(_callback, this, _eventname + "_SelectedIndexChanged", newIndex.intValue());
});
_mbase.setTag(this);
return "";
}
public int _getselectedindex() throws Exception{
return _cmbbox.getObject().getSelectionModel().getSelectedIndex();
}
/** Selects the item (-1 clears the selection) without raising SelectedIndexChanged. */
public String _setselectedindex(int _index) throws Exception{
suppressEvents++;
try {
if (_index < 0) _cmbbox.getObject().getSelectionModel().clearSelection();
else _cmbbox.getObject().getSelectionModel().select(_index);
} finally {
suppressEvents--;
}
return "";
}
/** The selected item's text, "" when nothing is selected. */
public String _getselecteditem() throws Exception{
int i = _getselectedindex();
return i < 0 ? "" : _getitem(i);
}
public String _getitem(int _index) throws Exception{
return _cmbbox.getObject().getItems().get(_index);
}
public int _getsize() throws Exception{
return _cmbbox.getObject().getItems().size();
}
/** Index of the item with this text, -1 if absent. */
public int _indexof(String _value) throws Exception{
return _cmbbox.getObject().getItems().indexOf(_value);
}
}
