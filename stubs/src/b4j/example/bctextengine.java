// Replacement of the B4X library class BCTextEngine (bctextengine) written for this program from its callers.
package b4j.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.FxBA;

import java.util.ArrayList;

import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

/**
 * Turns BBCode text into JavaFX Text runs for bblabel. Tags: [b] [i] [u] [Color=#RRGGBB]
 * [TextSize=n] (or [Size=n]) [Vertical=n] (raises the run by -n pixels: negative is up), closed by
 * [/name]; [FontAwesome=0xF111 Size=n Vertical=n/] and [MaterialIcons=0xE000 .../] insert an icon.
 * Attributes may follow the first one in any tag, e.g. [TextSize=9 Vertical=-6]3[/TextSize].
 */
public class bctextengine extends B4AClass.ImplB4AClass{
public Common __c = null;
/** The view the engine belongs to (the main page's root). */
public B4XViewWrapper _mbase = null;

/**
 * This stub only stores the root view, and the static render method below never reads _mbase,
 * whereas the library's engine uses the parent view it is given in Initialize to draw its text.
 */
public String _initialize(BA _ba, B4XViewWrapper _root) throws Exception{
if (ba == null) ba = new FxBA("b4j.example", "b4j.example.bctextengine", this);
_mbase = _root;
return "";
}

private static final class Style {
String tag = "";
Font font;
boolean bold, italic, underline;
double size;
Color color;
double vertical;
Style copy(String t) {
Style s = new Style();
s.tag = t; s.font = font; s.bold = bold; s.italic = italic; s.underline = underline;
s.size = size; s.color = color; s.vertical = vertical;
return s;
}
}

/** The runs of the BBCode text, drawn with the base font and colour. */
static ArrayList<Node> render(String text, Font baseFont, Color baseColor) {
ArrayList<Node> out = new ArrayList<Node>();
ArrayList<Style> stack = new ArrayList<Style>();
Style root = new Style();
root.font = baseFont == null ? Font.getDefault() : baseFont;
root.size = root.font.getSize();
root.color = baseColor == null ? Color.BLACK : baseColor;
stack.add(root);
StringBuilder run = new StringBuilder();
int i = 0;
while (i < text.length()) {
char c = text.charAt(i);
int end = c == '[' ? text.indexOf(']', i) : -1;
if (end < 0) {
run.append(c);
i++;
continue;
}
String tag = text.substring(i + 1, end).trim();
Style top = stack.get(stack.size() - 1);
if (tag.startsWith("/")) {
String name = tag.substring(1).trim().toLowerCase();
int k = stack.size() - 1;
while (k > 0 && !stack.get(k).tag.equals(name)) k--;
if (k == 0) { run.append(text, i, end + 1); i = end + 1; continue; }
flush(out, run, top);
while (stack.size() > k) stack.remove(stack.size() - 1);
i = end + 1;
continue;
}
boolean selfClosing = tag.endsWith("/");
if (selfClosing) tag = tag.substring(0, tag.length() - 1).trim();
String[] parts = tag.split("\\s+");
if (parts.length == 0 || parts[0].isEmpty()) { run.append(text, i, end + 1); i = end + 1; continue; }
String name = parts[0].split("=", 2)[0].toLowerCase();
if (!known(name)) { run.append(text, i, end + 1); i = end + 1; continue; }
flush(out, run, top);
Style s = top.copy(name);
String icon = null;
Font iconFont = null;
for (String p : parts) {
String[] kv = p.split("=", 2);
String key = kv[0].toLowerCase();
String val = kv.length > 1 ? kv[1].replace("\"", "") : "";
switch (key) {
case "b": s.bold = true; break;
case "i": s.italic = true; break;
case "u": s.underline = true; break;
case "color": s.color = parseColor(val, s.color); break;
case "textsize": case "size": s.size = number(val, s.size); break;
case "vertical": s.vertical = s.vertical + number(val, 0); break;
case "fontawesome": case "materialicons":
icon = new String(Character.toChars((int) Long.parseLong(val.toLowerCase().replace("0x", ""), 16)));
iconFont = key.equals("fontawesome") ? xuiFont("FontAwesome") : xuiFont("Material Icons");
break;
default: break;
}
}
if (icon != null) {
Text t = new Text(icon);
t.setFont(iconFont == null ? Font.font(s.size) : Font.font(iconFont.getFamily(), s.size));
t.setFill(s.color);
t.setTranslateY(s.vertical);
out.add(t);
}
if (!selfClosing && icon == null) stack.add(s);
i = end + 1;
}
flush(out, run, stack.get(stack.size() - 1));
return out;
}

private static boolean known(String name) {
switch (name) {
case "b": case "i": case "u": case "color": case "textsize": case "size": case "vertical":
case "fontawesome": case "materialicons": case "plain": case "span":
return true;
default:
return false;
}
}
private static Font xuiFont(String family) {
for (String f : Font.getFamilies()) if (f.equalsIgnoreCase(family) || f.toLowerCase().startsWith(family.toLowerCase())) return Font.font(f, 12);
return null;
}
private static void flush(ArrayList<Node> out, StringBuilder run, Style s) {
if (run.length() == 0) return;
Text t = new Text(run.toString());
t.setFont(Font.font(s.font.getFamily(), s.bold ? FontWeight.BOLD : FontWeight.NORMAL,
s.italic ? FontPosture.ITALIC : FontPosture.REGULAR, s.size));
t.setFill(s.color);
t.setUnderline(s.underline);
t.setTranslateY(s.vertical);
out.add(t);
run.setLength(0);
}
private static double number(String v, double def) {
try { return Double.parseDouble(v.trim()); } catch (Exception e) { return def; }
}
private static Color parseColor(String v, Color def) {
try {
v = v.trim();
if (v.toLowerCase().startsWith("0x") && v.length() == 10) {
long argb = Long.parseLong(v.substring(2), 16);
return Color.rgb((int) (argb >> 16) & 255, (int) (argb >> 8) & 255, (int) argb & 255, ((argb >> 24) & 255) / 255.0);
}
return Color.web(v);
} catch (Exception e) {
return def;
}
}
}
