// Replacement of the B4X library class B4JTextFlow (b4jtextflow) written for this program from its callers.
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

/** Text runs with their own font and colour in a JavaFX TextFlow; _font and _color apply to the last run added. */
public class b4jtextflow extends B4AClass.ImplB4AClass{
public Common __c = null;
private final TextFlow flow = new TextFlow();
private Text last;

public String _initialize(BA _ba) throws Exception{
if (ba == null) ba = new FxBA("b4j.example", "b4j.example.b4jtextflow", this);
flow.getChildren().clear();
last = null;
return "";
}
public b4jtextflow _addtext(String _text) throws Exception{
last = new Text(_text);
flow.getChildren().add(last);
return this;
}
public b4jtextflow _font(JFX.FontWrapper _font) throws Exception{
if (last != null && _font != null && _font.getObjectOrNull() != null) last.setFont((Font) _font.getObject());
return this;
}
/** The colour as an ARGB int (xui colours). */
public b4jtextflow _color(int _argb) throws Exception{
if (last != null) last.setFill(Color.rgb((_argb >> 16) & 255, (_argb >> 8) & 255, _argb & 255, ((_argb >>> 24) & 255) / 255.0));
return this;
}
public B4XViewWrapper _asview() throws Exception{
return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), flow);
}
}
