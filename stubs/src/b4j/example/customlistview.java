// Replacement of the B4X library class CustomListView (customlistview, xCustomListView) written for this program from its callers.
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;

import java.util.ArrayList;

import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

/**
 * A vertical list of panels made by a layout: a ScrollPane (_sv) filling the base, whose inner pane
 * holds one item pane per added panel, stacked with a divider between them. Raises
 * <eventname>_ItemClick(index, value) with itself as Sender when an item is clicked.
 */
public class customlistview extends B4AClass.ImplB4AClass{
public Common __c = null;
public String _eventname = "";
public Object _callback = null;
/** The base pane (the view in the layout); its tag is this instance. */
public B4XViewWrapper _mbase = null;
/** The scroll view; its inner panel holds the item panes. */
public B4XViewWrapper _sv = null;
private ScrollPane scroll;
private Pane inner;
private double divider;

private static final class Item {
Pane holder;
Region panel;
Object value;
}
private final ArrayList<Item> items = new ArrayList<Item>();

public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception{
if (ba == null) ba = new FxBA("b4j.example", "b4j.example.customlistview", this);
this._eventname = _eventname;
this._callback = _callback;
return "";
}
public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception{
_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
Pane base = (Pane) _base;
divider = Common.DipToCurrent(2);
inner = new Pane();
inner.setStyle("-fx-background-color: #d0d0d0;");
scroll = new ScrollPane(inner);
scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
scroll.setFitToWidth(true);
scroll.prefWidthProperty().bind(base.widthProperty());
scroll.prefHeightProperty().bind(base.heightProperty());
scroll.viewportBoundsProperty().addListener((o, a, b) -> layoutItems());
base.getChildren().add(scroll);
_sv = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), scroll);
_mbase.setTag(this);
return "";
}
/** Adds the panel (its height is kept, its width follows the list) with its value. */
public String _add(B4XViewWrapper _pnl, Object _value) throws Exception{
Item it = new Item();
it.panel = (Region) _pnl.getObject();
it.value = _value;
double h = it.panel.getHeight() > 0 ? it.panel.getHeight() : it.panel.prefHeight(-1);
if (it.panel.getParent() instanceof Pane) ((Pane) it.panel.getParent()).getChildren().remove(it.panel);
it.holder = new Pane(it.panel);
it.holder.setPrefHeight(h);
it.holder.setOnMouseClicked(e -> {
int i = indexOfHolder(it.holder);
if (i >= 0) xuiviewsutils.raiseOnCallback(_callback, this, _eventname + "_ItemClick", i, items.get(i).value);
});
items.add(it);
inner.getChildren().add(it.holder);
layoutItems();
return "";
}
public String _clear() throws Exception{
items.clear();
inner.getChildren().clear();
layoutItems();
return "";
}
public String _removeat(int _index) throws Exception{
Item it = items.remove(_index);
inner.getChildren().remove(it.holder);
layoutItems();
return "";
}
public int _getsize() throws Exception{
return items.size();
}
public Object _getvalue(int _index) throws Exception{
return items.get(_index).value;
}
/** The panel added at this index. */
public B4XViewWrapper _getpanel(int _index) throws Exception{
return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), items.get(_index).panel);
}
/** Index of the item holding this view, -1 if none does. */
public int _getitemfromview(B4XViewWrapper _view) throws Exception{
Object o = _view.getObject();
Node n = o instanceof Node ? (Node) o : null;
while (n != null && n.getParent() != inner) n = n.getParent();
return n == null ? -1 : indexOfHolder(n);
}
/** The list's base view. */
public B4XViewWrapper _getbase() throws Exception{
return _mbase;
}
/** Scrolls so that the item is at the top. */
public String _jumptoitem(int _index) throws Exception{
if (_index < 0 || _index >= items.size()) return "";
double range = inner.getHeight() - scroll.getViewportBounds().getHeight();
scroll.setVvalue(range <= 0 ? 0 : Math.min(1, items.get(_index).holder.getLayoutY() / range));
return "";
}
public int _getfirstvisibleindex() throws Exception{
double top = offset();
for (int i = 0; i < items.size(); i++) {
Pane h = items.get(i).holder;
if (h.getLayoutY() + h.getPrefHeight() > top) return i;
}
return items.size() - 1;
}
public int _getlastvisibleindex() throws Exception{
double bottom = offset() + scroll.getViewportBounds().getHeight();
for (int i = items.size() - 1; i >= 0; i--) {
if (items.get(i).holder.getLayoutY() < bottom) return i;
}
return -1;
}
/** The gap between two items. */
public double _getdividersize() throws Exception{
return divider;
}

private double offset() {
double range = inner.getHeight() - scroll.getViewportBounds().getHeight();
return range <= 0 ? 0 : range * scroll.getVvalue();
}
private int indexOfHolder(Node holder) {
for (int i = 0; i < items.size(); i++) if (items.get(i).holder == holder) return i;
return -1;
}
/** Stacks the items, each as wide as the visible part of the list. */
private void layoutItems() {
double w = scroll.getViewportBounds().getWidth();
if (w <= 0) w = ((Pane) _mbase.getObject()).getWidth();
double y = 0;
for (Item it : items) {
double h = it.holder.getPrefHeight();
it.holder.setPrefWidth(w);
it.holder.setMinSize(w, h);
it.holder.setMaxSize(w, h);
it.panel.setPrefSize(w, h);
it.panel.setMinSize(w, h);
it.panel.setMaxSize(w, h);
it.holder.relocate(0, y);
it.holder.resize(w, h);
y += h + divider;
}
inner.setPrefHeight(Math.max(0, y - (items.isEmpty() ? 0 : divider)));
}
}
