// Replacement of the B4J runtime written for this program: shared view helpers (bounds, tags, colours, fonts, event wiring).
package anywheresoftware.b4j.objects;

import java.io.InputStream;
import java.util.HashMap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;
import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.web.WebView;

/** Helpers shared by the node wrappers, the XUI view and the layout loader. */
public final class ViewSupport {
	private ViewSupport() {
	}

	// ---- tag ----
	public static Object getTag(Node n) {
		return n.getUserData();
	}

	public static void setTag(Node n, Object tag) {
		n.setUserData(tag);
	}

	// ---- bounds ----
	public static double getWidth(Node n) {
		if (n instanceof Region) {
			Region r = (Region) n;
			return r.getPrefWidth() >= 0 ? r.getPrefWidth() : r.getWidth();
		}
		if (n instanceof Canvas)
			return ((Canvas) n).getWidth();
		if (n instanceof ImageView) {
			ImageView iv = (ImageView) n;
			return iv.getFitWidth() > 0 ? iv.getFitWidth() : iv.getLayoutBounds().getWidth();
		}
		if (n instanceof WebView)
			return ((WebView) n).getPrefWidth();
		return n.getLayoutBounds().getWidth();
	}

	public static double getHeight(Node n) {
		if (n instanceof Region) {
			Region r = (Region) n;
			return r.getPrefHeight() >= 0 ? r.getPrefHeight() : r.getHeight();
		}
		if (n instanceof Canvas)
			return ((Canvas) n).getHeight();
		if (n instanceof ImageView) {
			ImageView iv = (ImageView) n;
			return iv.getFitHeight() > 0 ? iv.getFitHeight() : iv.getLayoutBounds().getHeight();
		}
		if (n instanceof WebView)
			return ((WebView) n).getPrefHeight();
		return n.getLayoutBounds().getHeight();
	}

	public static void setWidth(Node n, double w) {
		if (n instanceof Region) {
			Region r = (Region) n;
			if (r.prefWidthProperty().isBound())
				return; // a pane that follows its window (the page root)
			r.setPrefWidth(w);
			r.setMinWidth(Region.USE_PREF_SIZE);
			r.setMaxWidth(Region.USE_PREF_SIZE);
		} else if (n instanceof Canvas)
			((Canvas) n).setWidth(w);
		else if (n instanceof ImageView)
			((ImageView) n).setFitWidth(w);
		else if (n instanceof WebView) {
			((WebView) n).setPrefWidth(w);
			((WebView) n).setMinWidth(w);
			((WebView) n).setMaxWidth(w);
		}
	}

	public static void setHeight(Node n, double h) {
		if (n instanceof Region) {
			Region r = (Region) n;
			if (r.prefHeightProperty().isBound())
				return;
			r.setPrefHeight(h);
			r.setMinHeight(Region.USE_PREF_SIZE);
			r.setMaxHeight(Region.USE_PREF_SIZE);
		} else if (n instanceof Canvas)
			((Canvas) n).setHeight(h);
		else if (n instanceof ImageView)
			((ImageView) n).setFitHeight(h);
		else if (n instanceof WebView) {
			((WebView) n).setPrefHeight(h);
			((WebView) n).setMinHeight(h);
			((WebView) n).setMaxHeight(h);
		}
	}

	/** Places a node the way the designer and AddView do: position and size. */
	public static void setBounds(Node n, double left, double top, double width, double height) {
		n.setLayoutX(left);
		n.setLayoutY(top);
		if (width >= 0)
			setWidth(n, width);
		if (height >= 0)
			setHeight(n, height);
	}

	/** The pane children are added to: a Pane itself or a ScrollPane's inner pane. */
	public static Pane containerOf(Node n) {
		if (n instanceof ScrollPane) {
			ScrollPane sp = (ScrollPane) n;
			if (!(sp.getContent() instanceof Pane))
				sp.setContent(new Pane());
			return (Pane) sp.getContent();
		}
		if (n instanceof Pane)
			return (Pane) n;
		throw new RuntimeException("View is not a panel: " + n);
	}

	public static void removeFromParent(Node n) {
		Parent p = n.getParent();
		if (p instanceof Pane)
			((Pane) p).getChildren().remove(n);
		else if (p != null && p.getParent() instanceof ScrollPane)
			((ScrollPane) p.getParent()).setContent(null);
	}

	/**
	 * Styles a control in a scene before its font changes: changing the font of a control that
	 * has not had its CSS applied makes JavaFX log a CSS ClassCastException warning.
	 */
	public static void prepareFontChange(Node n) {
		if (n.getScene() != null && n instanceof javafx.scene.control.Control
				&& ((javafx.scene.control.Control) n).getSkin() == null)
			n.applyCss();
	}

	// ---- style ----
	/** Sets (or replaces) one property in the node's inline style. */
	public static void setStyleProperty(Node n, String property, String value) {
		String style = n.getStyle() == null ? "" : n.getStyle();
		StringBuilder sb = new StringBuilder();
		for (String part : style.split(";")) {
			String p = part.trim();
			if (p.isEmpty())
				continue;
			int i = p.indexOf(':');
			String key = i < 0 ? p : p.substring(0, i).trim();
			if (key.equalsIgnoreCase(property))
				continue;
			sb.append(p).append("; ");
		}
		if (value != null)
			sb.append(property).append(": ").append(value).append(";");
		n.setStyle(sb.toString().trim());
	}

	// ---- colours ----
	public static Color toColor(int c) {
		return Color.rgb((c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff, ((c >>> 24) & 0xff) / 255.0);
	}

	public static int fromColor(Color c) {
		int a = (int) Math.round(c.getOpacity() * 255), r = (int) Math.round(c.getRed() * 255),
				g = (int) Math.round(c.getGreen() * 255), b = (int) Math.round(c.getBlue() * 255);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	public static String toCss(int c) {
		return String.format("rgba(%d,%d,%d,%s)", (c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff,
				Double.toString(((c >>> 24) & 0xff) / 255.0));
	}

	// ---- fonts ----
	private static final HashMap<String, String> iconFamilies = new HashMap<String, String>();

	/** The icon fonts come from their webjars on the classpath. */
	public static Font iconFont(String kind, double size) {
		String path = kind.equalsIgnoreCase("MaterialIcons")
				? "META-INF/resources/webjars/material-design-icons/4.0.0/MaterialIcons-Regular.ttf"
				: "META-INF/resources/webjars/font-awesome/4.7.0/fonts/fontawesome-webfont.ttf";
		synchronized (iconFamilies) {
			String family = iconFamilies.get(path);
			if (family == null) {
				try (InputStream in = ViewSupport.class.getClassLoader().getResourceAsStream(path)) {
					if (in == null)
						throw new RuntimeException("Icon font not on the classpath: " + path);
					Font f = Font.loadFont(in, size);
					if (f == null)
						throw new RuntimeException("Icon font could not be loaded: " + path);
					family = f.getFamily();
					iconFamilies.put(path, family);
					return f;
				} catch (java.io.IOException e) {
					throw new RuntimeException(e);
				}
			}
			return Font.font(family, size);
		}
	}

	/** Opens a file of a B4X folder: File.DirAssets is the classpath folder Files/. */
	public static InputStream openInput(String dir, String name) throws java.io.IOException {
		if (dir == null || dir.equals(File.getDirAssets())) {
			InputStream in = ViewSupport.class.getClassLoader().getResourceAsStream("Files/" + name);
			if (in == null)
				throw new java.io.FileNotFoundException("Files/" + name);
			return in;
		}
		return new java.io.FileInputStream(new java.io.File(dir, name));
	}

	// ---- events ----
	/**
	 * Raises event on ba with the sender (BA fits the arguments to the sub's parameters and
	 * resumes a WaitFor on this sender and event instead, when there is one).
	 */
	public static Object raise(BA ba, Object sender, String event, Object... args) {
		return ba.raiseEvent(sender, event.toLowerCase(), args);
	}

	private static boolean has(BA ba, String sub) {
		return ba.subExists(sub.toLowerCase());
	}

	/**
	 * Wires the node's events under eventName: each event that ba's target has a sub
	 * <eventname>_<event> for is raised with the sender given. Events: MouseClicked, MousePressed,
	 * MouseReleased, MouseDragged, MouseMoved (MouseEventWrapper); Click
	 * and Action (buttons: Click, or Action when only that exists; text fields: Action);
	 * TextChanged(old, new); FocusChanged(hasFocus); Resize(width, height) for regions;
	 * Touch(action, x, y) for panes (0 down, 1 up, 2 move); HScrollChanged/VScrollChanged(offset in
	 * pixels) for scroll panes; CheckedChange(checked) for check boxes, radio and toggle buttons;
	 * SelectedIndexChanged(index, value) for combo/choice boxes and list views.
	 */
	public static void wireEvents(final BA ba, final Node node, String eventName, final Object sender) {
		if (ba == null || eventName == null || eventName.length() == 0)
			return;
		final String ev = eventName.toLowerCase();
		wireMouse(ba, node, ev, sender, "mouseclicked", MouseEvent.MOUSE_CLICKED);
		wireMouse(ba, node, ev, sender, "mousepressed", MouseEvent.MOUSE_PRESSED);
		wireMouse(ba, node, ev, sender, "mousereleased", MouseEvent.MOUSE_RELEASED);
		wireMouse(ba, node, ev, sender, "mousedragged", MouseEvent.MOUSE_DRAGGED);
		wireMouse(ba, node, ev, sender, "mousemoved", MouseEvent.MOUSE_MOVED);
		if (node instanceof ButtonBase) {
			final String sub = has(ba, ev + "_click") ? ev + "_click" : has(ba, ev + "_action") ? ev + "_action" : null;
			if (sub != null)
				node.addEventHandler(ActionEvent.ACTION, e -> raise(ba, sender, sub));
		}
		if (node instanceof TextField && has(ba, ev + "_action"))
			node.addEventHandler(ActionEvent.ACTION, e -> raise(ba, sender, ev + "_action"));
		if (node instanceof TextInputControl && has(ba, ev + "_textchanged"))
			((TextInputControl) node).textProperty()
					.addListener((o, oldV, newV) -> raise(ba, sender, ev + "_textchanged", oldV, newV));
		if (has(ba, ev + "_focuschanged"))
			node.focusedProperty().addListener((o, oldV, newV) -> raise(ba, sender, ev + "_focuschanged", newV));
		if (node instanceof Region && has(ba, ev + "_resize")) {
			final Region r = (Region) node;
			r.widthProperty().addListener(
					(o, oldV, newV) -> raise(ba, sender, ev + "_resize", r.getWidth(), r.getHeight()));
			r.heightProperty().addListener(
					(o, oldV, newV) -> raise(ba, sender, ev + "_resize", r.getWidth(), r.getHeight()));
		}
		if (node instanceof Pane && has(ba, ev + "_touch")) {
			node.addEventHandler(MouseEvent.MOUSE_PRESSED,
					e -> raise(ba, sender, ev + "_touch", 0, (float) e.getX(), (float) e.getY()));
			node.addEventHandler(MouseEvent.MOUSE_RELEASED,
					e -> raise(ba, sender, ev + "_touch", 1, (float) e.getX(), (float) e.getY()));
			node.addEventHandler(MouseEvent.MOUSE_DRAGGED,
					e -> raise(ba, sender, ev + "_touch", 2, (float) e.getX(), (float) e.getY()));
		}
		if (node instanceof ScrollPane) {
			final ScrollPane sp = (ScrollPane) node;
			if (has(ba, ev + "_hscrollchanged"))
				sp.hvalueProperty().addListener((o, oldV, newV) -> raise(ba, sender, ev + "_hscrollchanged",
						ScrollPaneWrapper.offsetX(sp)));
			if (has(ba, ev + "_vscrollchanged"))
				sp.vvalueProperty().addListener((o, oldV, newV) -> raise(ba, sender, ev + "_vscrollchanged",
						ScrollPaneWrapper.offsetY(sp)));
		}
		if (has(ba, ev + "_checkedchange")) {
			if (node instanceof CheckBox)
				((CheckBox) node).selectedProperty()
						.addListener((o, oldV, newV) -> raise(ba, sender, ev + "_checkedchange", newV));
			else if (node instanceof RadioButton || node instanceof ToggleButton)
				((ToggleButton) node).selectedProperty()
						.addListener((o, oldV, newV) -> raise(ba, sender, ev + "_checkedchange", newV));
		}
		if (has(ba, ev + "_selectedindexchanged")) {
			if (node instanceof ComboBox) {
				final ComboBox<?> cb = (ComboBox<?>) node;
				cb.getSelectionModel().selectedIndexProperty().addListener((o, oldV, newV) -> raise(ba, sender,
						ev + "_selectedindexchanged", newV.intValue(), cb.getSelectionModel().getSelectedItem()));
			} else if (node instanceof ChoiceBox) {
				final ChoiceBox<?> cb = (ChoiceBox<?>) node;
				cb.getSelectionModel().selectedIndexProperty().addListener((o, oldV, newV) -> raise(ba, sender,
						ev + "_selectedindexchanged", newV.intValue(), cb.getSelectionModel().getSelectedItem()));
			} else if (node instanceof ListView) {
				final ListView<?> lv = (ListView<?>) node;
				lv.getSelectionModel().selectedIndexProperty().addListener((o, oldV, newV) -> raise(ba, sender,
						ev + "_selectedindexchanged", newV.intValue(), lv.getSelectionModel().getSelectedItem()));
			}
		}
	}

	private static void wireMouse(final BA ba, Node node, final String ev, final Object sender, final String name,
			javafx.event.EventType<MouseEvent> type) {
		if (!has(ba, ev + "_" + name))
			return;
		node.addEventHandler(type, e -> {
			NodeWrapper.MouseEventWrapper mw = new NodeWrapper.MouseEventWrapper();
			mw.setObject(e);
			raise(ba, sender, ev + "_" + name, mw);
		});
	}

	/** Runs r on the FX thread (now, when already there). */
	public static void runOnFx(Runnable r) {
		if (Platform.isFxApplicationThread())
			r.run();
		else
			Platform.runLater(r);
	}
}
