// Replacement of the B4X library class B4XDialog (b4xdialog, XUI Views) written for this program from its callers.
package b4j.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.FxBA;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;

/**
 * A message box drawn over the parent view (a dimmed layer covering it, with the text or custom
 * content and up to three buttons). _show and _showcustom return the object the caller waits on
 * with WaitFor("complete", ba, this, that); the button pressed raises "complete" with that object as
 * Sender through the caller's BA, with xui.DialogResponse_Positive, _Negative or _Cancel.
 */
public class b4xdialog extends B4AClass.ImplB4AClass{
public Common __c = null;
/** The view the dialog covers. */
public B4XViewWrapper _mparent = null;
private BA callerBa;

/** What _show returns: completed by the dialog itself, which raises "complete" with it as Sender. */
public static class ResumableSub_Show extends BA.ResumableSub {
@Override
public void resume(BA ba, Object[] result) throws Exception {
}
}

public String _initialize(BA _ba, B4XViewWrapper _parent) throws Exception{
if (ba == null) ba = new FxBA("b4j.example", "b4j.example.b4xdialog", this);
callerBa = _ba;
_mparent = _parent;
return "";
}
/** Shows the text with the buttons whose captions are not "". */
public Object _show(Object _text, Object _yes, Object _no, Object _cancel) throws Exception{
Label l = new Label(BA.ObjectToString(_text));
l.setWrapText(true);
l.setMaxWidth(460);
l.setStyle("-fx-font-size: 16px; -fx-text-fill: black;");
return open(l, _yes, _no, _cancel);
}
/** Shows the content view with the buttons whose captions are not "". */
public Object _showcustom(B4XViewWrapper _content, Object _yes, Object _no, Object _cancel) throws Exception{
Node n = (Node) _content.getObject();
if (n.getParent() instanceof Pane) ((Pane) n.getParent()).getChildren().remove(n);
if (n instanceof javafx.scene.layout.Region) {
javafx.scene.layout.Region r = (javafx.scene.layout.Region) n;
// A panel not yet shown has no width: the size its SetLayoutAnimated gave it is its pref size.
double w = r.getWidth() > 0 ? r.getWidth() : r.getPrefWidth();
double h = r.getHeight() > 0 ? r.getHeight() : r.getPrefHeight();
r.setMinSize(w, h);
r.setPrefSize(w, h);
}
return open(n, _yes, _no, _cancel);
}

private Object open(Node content, Object yes, Object no, Object cancel) {
final ResumableSub_Show rs = new ResumableSub_Show();
final B4XViewWrapper.XUI xui = new B4XViewWrapper.XUI();
HBox buttons = new HBox(10);
buttons.setAlignment(Pos.CENTER_RIGHT);
VBox box = new VBox(15, content, buttons);
box.setPadding(new Insets(15));
box.setMaxSize(javafx.scene.layout.Region.USE_PREF_SIZE, javafx.scene.layout.Region.USE_PREF_SIZE);
box.setStyle("-fx-background-color: white; -fx-border-color: #404040; -fx-border-width: 1; -fx-background-radius: 4; -fx-border-radius: 4;");
StackPane layer = new StackPane(box);
layer.setStyle("-fx-background-color: rgba(0,0,0,0.4);");
final Runnable[] close = new Runnable[1];
final int[] cancelResult = {Integer.MIN_VALUE};
addButton(buttons, yes, xui.DialogResponse_Positive, rs, close, true);
addButton(buttons, no, xui.DialogResponse_Negative, rs, close, false);
addButton(buttons, cancel, xui.DialogResponse_Cancel, rs, close, false);
if (!BA.ObjectToString(cancel).equals("")) cancelResult[0] = xui.DialogResponse_Cancel;
layer.setOnKeyPressed(e -> {
if (e.getCode() == KeyCode.ESCAPE && cancelResult[0] != Integer.MIN_VALUE) {
e.consume();
complete(rs, close, cancelResult[0]);
}
});
Node parent = _mparent == null ? null : (Node) _mparent.getObject();
if (parent instanceof Pane && parent.getScene() != null) {
Pane p = (Pane) parent;
layer.setManaged(false);
layer.resizeRelocate(0, 0, p.getWidth(), p.getHeight());
p.widthProperty().addListener((o, a, w) -> layer.resize(w.doubleValue(), layer.getHeight()));
p.heightProperty().addListener((o, a, h) -> layer.resize(layer.getWidth(), h.doubleValue()));
p.getChildren().add(layer);
close[0] = () -> p.getChildren().remove(layer);
} else {
// The parent is not a pane on screen: a window of its own.
Stage st = new Stage();
st.initModality(Modality.APPLICATION_MODAL);
if (parent != null && parent.getScene() != null && parent.getScene().getWindow() != null) st.initOwner(parent.getScene().getWindow());
st.setScene(new Scene((Parent) layer));
st.setOnCloseRequest(e -> {
e.consume();
if (cancelResult[0] != Integer.MIN_VALUE) complete(rs, close, cancelResult[0]);
});
close[0] = st::close;
st.show();
}
layer.requestFocus();
if (!buttons.getChildren().isEmpty()) buttons.getChildren().get(0).requestFocus();
return rs;
}

private void addButton(HBox buttons, Object caption, int result, ResumableSub_Show rs, Runnable[] close, boolean isDefault) {
String text = BA.ObjectToString(caption);
if (text.equals("")) return;
Button b = new Button(text);
b.setMinWidth(80);
b.setDefaultButton(isDefault);
b.setOnAction(e -> complete(rs, close, result));
buttons.getChildren().add(b);
}

private void complete(ResumableSub_Show rs, Runnable[] close, int result) {
if (rs.completed) return;
rs.completed = true;
close[0].run();
callerBa.raiseEvent(rs, "complete", result);
}
}
