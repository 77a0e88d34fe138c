// Replacement of the B4X library code module CSSUtils (cssutils) written for this program from its callers.
package b4j.example;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.NodeWrapper;

import java.util.LinkedHashMap;

import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

/** Static code module: edits a node's inline JavaFX CSS style. */
public class cssutils {
public static Common __c = null;

public static String _process_globals() throws Exception{
return "";
}
/** Sets one property ("-fx-padding", "0 0 0 10") in the node's inline style, keeping the others. */
public static String _setstyleproperty(NodeWrapper.ConcreteNodeWrapper _node, String _property, String _value) throws Exception{
Node n = (Node) _node.getObject();
LinkedHashMap<String, String> props = new LinkedHashMap<String, String>();
String style = n.getStyle() == null ? "" : n.getStyle();
for (String part : style.split(";")) {
int c = part.indexOf(':');
if (c > 0) props.put(part.substring(0, c).trim(), part.substring(c + 1).trim());
}
props.put(_property.trim(), _value);
StringBuilder sb = new StringBuilder();
for (java.util.Map.Entry<String, String> e : props.entrySet()) sb.append(e.getKey()).append(": ").append(e.getValue()).append("; ");
n.setStyle(sb.toString().trim());
return "";
}
/** Border of this width, colour and corner radius (the background gets the same radius). */
public static String _setborder(NodeWrapper.ConcreteNodeWrapper _node, int _width, JFX.PaintWrapper _color, int _radius) throws Exception{
Paint p = _color == null ? null : (Paint) _color.getObjectOrNull();
String css = "black";
if (p instanceof Color) {
Color c = (Color) p;
css = "rgba(" + Math.round(c.getRed() * 255) + "," + Math.round(c.getGreen() * 255) + "," + Math.round(c.getBlue() * 255) + "," + c.getOpacity() + ")";
}
_setstyleproperty(_node, "-fx-border-color", css);
_setstyleproperty(_node, "-fx-border-width", String.valueOf(_width));
_setstyleproperty(_node, "-fx-border-radius", String.valueOf(_radius));
_setstyleproperty(_node, "-fx-background-radius", String.valueOf(_radius));
return "";
}
}
