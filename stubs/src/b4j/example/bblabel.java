// Replacement of the B4X library class BBLabel (bblabel, BBCodeView) written for this program from its callers.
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
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.text.Font;
import javafx.scene.text.TextFlow;

/**
 * A label made by a layout that shows BBCode text (see bctextengine) in a TextFlow inside the base
 * pane, with the designer label's font and colour (or the font set by _setfont).
 */
public class bblabel extends B4AClass.ImplB4AClass{
public Common __c = null;
public String _eventname = "";
public Object _callback = null;
/** The pane that holds the text, filling the layout's view (whose tag is this instance). */
public B4XViewWrapper _mbase = null;
/** The engine that renders the text (the main page's); the text is rendered the same way without it. */
public bctextengine _textengine = null;
/** True when the text holds BBCode tags; false shows it as plain text. */
public boolean _isrichtext = false;
private String text = "";
private Font font;
private Color color = Color.BLACK;
private TextFlow flow;

public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception{
if (ba == null) ba = new FxBA("b4j.example", "b4j.example.bblabel", this);
this._eventname = _eventname;
this._callback = _callback;
return "";
}
public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception{
Pane base = (Pane) _base;
// mBase is a pane filling the layout's view: the callers set its Left to a few dip as an indent
// inside the place the designer script gave the view (testdetailsview, resultsview).
Pane inner = new Pane();
inner.prefWidthProperty().bind(base.widthProperty());
inner.prefHeightProperty().bind(base.heightProperty());
base.getChildren().add(inner);
_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), inner);
flow = new TextFlow();
flow.prefWidthProperty().bind(inner.widthProperty());
flow.prefHeightProperty().bind(inner.heightProperty());
inner.getChildren().add(flow);
Label l = _lbl == null ? null : _lbl.getObject();
if (l != null) {
font = l.getFont();
Paint p = l.getTextFill();
if (p instanceof Color) color = (Color) p;
if (l.getText() != null) text = l.getText();
}
anywheresoftware.b4j.objects.ViewSupport.setTag(base, this);
draw();
return "";
}
public String _settextengine(bctextengine _engine) throws Exception{
_textengine = _engine;
return "";
}
public String _setfont(B4XViewWrapper.B4XFont _font) throws Exception{
if (_font != null && _font.getObjectOrNull() != null) font = (Font) _font.getObject();
draw();
return "";
}
public String _settext(String _text) throws Exception{
text = _text == null ? "" : _text;
draw();
return "";
}
public String _gettext() throws Exception{
return text;
}
private void draw() {
if (flow == null) return;
if (_isrichtext) {
flow.getChildren().setAll(bctextengine.render(text, font, color));
} else {
javafx.scene.text.Text t = new javafx.scene.text.Text(text);
if (font != null) t.setFont(font);
t.setFill(color);
flow.getChildren().setAll(t);
}
}
}
