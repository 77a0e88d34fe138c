// Replacement of the B4J runtime written for this program: the layout loader (LoadLayout) and the view table designer scripts use.
package anywheresoftware.b4j.objects;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListView;
import javafx.scene.control.PasswordField;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.web.WebView;

/**
 * Loads the layout files Files/&lt;name&gt;.bjl (format: /work/coord/layout-format.md) into a pane.
 */
public class LayoutBuilder {

	/** The views of a layout by (lower-case) name, as designer scripts read and move them. */
	@SuppressWarnings("rawtypes")
	public static class LayoutData {
		final HashMap<String, NodeWrapper> views = new HashMap<String, NodeWrapper>();

		/** The view's wrapper: a LabeledWrapper for Labeled nodes, else a ConcreteNodeWrapper. */
		public NodeWrapper get(String name) {
			NodeWrapper w = views.get(name.toLowerCase());
			if (w == null)
				throw new RuntimeException("The layout has no view named '" + name + "'.");
			return w;
		}
	}

	private static final class ViewSpec {
		String name, type, event;
		java.util.Map<String, Object> json;
		Pane base;
	}

	/**
	 * Loads layout layoutName into parent, binding the views to the fields of ba.eventsTarget:
	 * <ol>
	 * <li>reads Files/&lt;layoutName&gt;.bjl from the classpath;</li>
	 * <li>creates the views in file order (custom views as base Panes carrying their designer tag)
	 * and adds them to their parents; a width/height of -1 is the parent pane's current
	 * width/height;</li>
	 * <li>binds each native view to the target's field _&lt;name lowercased&gt; (a new wrapper of the
	 * field's declared type) and wires its events under its event name (ViewSupport.wireEvents);</li>
	 * <li>runs b4j.example.designerscripts.LS_&lt;layout lowercased&gt;.LS_general(ba, parent, lv,
	 * data, width, height, scale) if that class exists (scale = the dip scale, 1 at 96 dpi); width/height -1 mean the parent's size;</li>
	 * <li>for each custom view in file order creates b4j.example.&lt;type&gt;, calls
	 * _initialize(ba, target, eventName) and _designercreateview(base, labelWrapper, propsMap), sets
	 * the base's tag to the instance where the layout gave it no designer tag (a drop target keeps its
	 * designer tag) and binds the field to the instance.</li>
	 * </ol>
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static LayoutValues loadLayout(BA ba, Pane parent, String layoutName, double width, double height)
			throws Exception {
		String file = layoutName.toLowerCase().endsWith(".bjl") ? layoutName : layoutName + ".bjl";
		String baseName = file.substring(0, file.length() - 4);
		anywheresoftware.b4j.objects.collections.JSONParser parser = new anywheresoftware.b4j.objects.collections.JSONParser();
		parser.Initialize(readLayout(file));
		java.util.Map<Object, Object> root = parser.NextObject().getObject();
		java.util.List<Object> list = (java.util.List<Object>) root.get("views");
		double dip = Common.DipToCurrent(1000) / 1000.0;
		Object loader = ba == null ? null : ba.eventsTarget;
		LinkedHashMap<String, Node> nodes = new LinkedHashMap<String, Node>();
		ArrayList<ViewSpec> customs = new ArrayList<ViewSpec>();
		LayoutData data = new LayoutData();
		for (Object o : list) {
			java.util.Map<String, Object> v = (java.util.Map<String, Object>) o;
			ViewSpec spec = new ViewSpec();
			spec.json = v;
			spec.name = str(v, "name", "").toLowerCase();
			spec.type = str(v, "type", "Pane");
			spec.event = str(v, "event", "");
			if (spec.event.length() == 0)
				spec.event = spec.name;
			Node node = createNode(spec.type);
			boolean custom = node == null;
			if (custom) {
				spec.base = new Pane();
				node = spec.base;
			}
			node.setId(spec.name);
			String parentName = str(v, "parent", "").toLowerCase();
			Pane container;
			if (parentName.length() == 0)
				container = parent;
			else {
				Node p = nodes.get(parentName);
				if (p == null)
					throw new RuntimeException(
							"Layout " + baseName + ": the parent '" + parentName + "' of '" + spec.name + "' comes later or is missing.");
				container = ViewSupport.containerOf(p);
			}
			// width/height -1: the parent pane's current width/height
			double vw = num(v, "width", 100), vh = num(v, "height", 30);
			ViewSupport.setBounds(node, num(v, "left", 0) * dip, num(v, "top", 0) * dip,
					vw < 0 ? ViewSupport.getWidth(container) : vw * dip, vh < 0 ? ViewSupport.getHeight(container) : vh * dip);
			if (node instanceof ScrollPane) {
				Pane inner = ViewSupport.containerOf(node);
				ViewSupport.setWidth(inner, ViewSupport.getWidth(node));
				ViewSupport.setHeight(inner, ViewSupport.getHeight(node));
			}
			node.setVisible(bool(v, "visible", true));
			node.setDisable(!bool(v, "enabled", true));
			node.setMouseTransparent(bool(v, "mouseTransparent", false));
			if (!custom) {
				Font font = font(str(v, "font", ""), num(v, "textSize", 14));
				String text = str(v, "text", null);
				if (node instanceof Labeled) {
					((Labeled) node).setFont(font);
					if (text != null)
						((Labeled) node).setText(text);
				} else if (node instanceof TextInputControl) {
					((TextInputControl) node).setFont(font);
					if (text != null)
						((TextInputControl) node).setText(text);
				}
			}
			if (v.containsKey("tag") && v.get("tag") != null)
				ViewSupport.setTag(node, v.get("tag"));
			if (v.containsKey("dataKey") && v.get("dataKey") != null && String.valueOf(v.get("dataKey")).length() > 0)
				node.getProperties().put("dataKey", String.valueOf(v.get("dataKey")));
			String style = str(v, "style", "");
			if (style.length() > 0)
				node.setStyle(style);
			container.getChildren().add(node);
			nodes.put(spec.name, node);
			NodeWrapper w = node instanceof Labeled ? new LabeledWrapper() : new NodeWrapper.ConcreteNodeWrapper();
			w.setObject(node);
			data.views.put(spec.name, w);
			if (custom)
				customs.add(spec);
			else {
				bindField(ba, loader, baseName, spec.name, node, null);
				ViewSupport.wireEvents(ba, node, spec.event, node);
			}
		}
		int w = (int) Math.round(width >= 0 ? width : ViewSupport.getWidth(parent));
		int h = (int) Math.round(height >= 0 ? height : ViewSupport.getHeight(parent));
		// the scripts' scale is the dip scale the bounds above were put in (1 at 96 dpi)
		float scale = (float) dip;
		LayoutValues lv = new LayoutValues(w, h, scale);
		// the script places the views; in a panel made by code (a list row) again whenever its list resizes it
		if (runScript(ba, parent, baseName, lv, data, w, h, scale) && width < 0 && parent.getScene() == null)
			parent.widthProperty().addListener((o, a, b) -> {
				try {
					lv.Width = (int) Math.round(b.doubleValue());
					runScript(ba, parent, baseName, lv, data, lv.Width, h, scale);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		for (ViewSpec spec : customs)
			createCustomView(ba, loader, baseName, spec);
		return lv;
	}

	private static String readLayout(String file) throws Exception {
		ClassLoader cl = LayoutBuilder.class.getClassLoader();
		InputStream in = cl.getResourceAsStream("Files/" + file);
		if (in == null && Thread.currentThread().getContextClassLoader() != null)
			in = Thread.currentThread().getContextClassLoader().getResourceAsStream("Files/" + file);
		if (in == null)
			throw new FileNotFoundException("Layout file not found on the classpath: Files/" + file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	static Node createNode(String type) {
		switch (type) {
		case "Pane":
			return new Pane();
		case "Label":
			return new Label();
		case "Button":
			return new Button();
		case "TextField":
			return new TextField();
		case "PasswordField":
			return new PasswordField();
		case "TextArea":
			return new TextArea();
		case "ScrollPane": {
			ScrollPane sp = new ScrollPane();
			sp.setContent(new Pane());
			return sp;
		}
		case "ImageView": {
			ImageView iv = new ImageView();
			iv.setPreserveRatio(true);
			return iv;
		}
		case "WebView":
			return new WebView();
		case "CheckBox":
			return new CheckBox();
		case "RadioButton":
			return new RadioButton();
		case "ComboBox":
			return new ComboBox<Object>();
		case "ListView":
			return new ListView<Object>();
		case "Canvas":
			return new Canvas();
		default:
			return null;
		}
	}

	private static Font font(String kind, double size) {
		if (kind.equalsIgnoreCase("FontAwesome") || kind.equalsIgnoreCase("MaterialIcons"))
			return ViewSupport.iconFont(kind, size);
		return Font.font(size);
	}

	/** Runs the layout's designer script; false when the layout has none. */
	private static boolean runScript(BA ba, Pane parent, String baseName, LayoutValues lv, LayoutData data, int w,
			int h, float scale) throws Exception {
		Class<?> c;
		try {
			c = Class.forName("b4j.example.designerscripts.LS_" + baseName.toLowerCase());
		} catch (ClassNotFoundException e) {
			return false;
		}
		Method m = c.getMethod("LS_general", BA.class, Node.class, LayoutValues.class, LayoutData.class, int.class,
				int.class, float.class);
		try {
			m.invoke(null, ba, parent, lv, data, w, h, scale);
		} catch (InvocationTargetException e) {
			throw unwrap("designer script of " + baseName, e);
		}
		return true;
	}

	private static Exception unwrap(String where, InvocationTargetException e) {
		Throwable t = e.getCause();
		if (t instanceof Exception)
			return new Exception(where + ": " + t, t);
		return new RuntimeException(where, t);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void createCustomView(BA ba, Object loader, String layout, ViewSpec spec) {
		try {
			Class<?> c = Class.forName("b4j.example." + spec.type);
			Object inst = c.getDeclaredConstructor().newInstance();
			Method init = method(c, "_initialize");
			if (init == null)
				throw new RuntimeException("class " + c.getName() + " has no _initialize(BA, Object, String)");
			invoke(init, inst, ba, loader, spec.event);
			// the designer's text and font, as a label
			Label lbl = new Label(str(spec.json, "text", ""));
			lbl.setFont(font(str(spec.json, "font", ""), num(spec.json, "textSize", 14)));
			LabelWrapper lw = new LabelWrapper();
			lw.setObject(lbl);
			LinkedHashMap<Object, Object> props = new LinkedHashMap<Object, Object>();
			Object p = spec.json.get("props");
			if (p instanceof java.util.Map)
				props.putAll((java.util.Map<Object, Object>) p);
			props.put("customType", spec.type);
			Map pm = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) props);
			Method dcv = method(c, "_designercreateview");
			if (dcv == null)
				throw new RuntimeException("class " + c.getName() + " has no _designercreateview(Object, LabelWrapper, Map)");
			Object baseArg = spec.base;
			Class<?> bt = dcv.getParameterTypes()[0];
			if (!bt.isInstance(spec.base) && AbsObjectWrapper.class.isAssignableFrom(bt)) {
				AbsObjectWrapper bw = (AbsObjectWrapper) bt.getDeclaredConstructor().newInstance();
				bw.setObject(spec.base);
				baseArg = bw;
			}
			invoke(dcv, inst, baseArg, lw, pm);
			if (ViewSupport.getTag(spec.base) != inst && spec.json.get("tag") == null)
				ViewSupport.setTag(spec.base, inst);
			bindField(ba, loader, layout, spec.name, spec.base, inst);
		} catch (Throwable e) {
			Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
			System.err.println("LoadLayout " + layout + ": custom view '" + spec.name + "' (" + spec.type + ") failed: " + t);
			t.printStackTrace();
		}
	}

	private static Method method(Class<?> c, String name) {
		for (Class<?> k = c; k != null; k = k.getSuperclass())
			for (Method m : k.getDeclaredMethods())
				if (m.getName().equals(name) && m.getParameterCount() == 3) {
					m.setAccessible(true);
					return m;
				}
		return null;
	}

	private static void invoke(Method m, Object target, Object... args) throws Exception {
		try {
			m.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw unwrap(m.getDeclaringClass().getSimpleName() + "." + m.getName(), e);
		}
	}

	/** The node type each wrapper class expects, to report layout/field mismatches. */
	private static Class<?> expectedNode(Class<?> wrapper) {
		if (LabelWrapper.class.isAssignableFrom(wrapper) || ButtonWrapper.class.isAssignableFrom(wrapper)
				|| LabeledWrapper.class.isAssignableFrom(wrapper))
			return Labeled.class;
		if (TextInputControlWrapper.class.isAssignableFrom(wrapper))
			return TextInputControl.class;
		if (ScrollPaneWrapper.class.isAssignableFrom(wrapper))
			return ScrollPane.class;
		if (PaneWrapper.class.isAssignableFrom(wrapper))
			return Pane.class;
		if (ImageViewWrapper.class.isAssignableFrom(wrapper))
			return ImageView.class;
		if (WebViewWrapper.class.isAssignableFrom(wrapper))
			return WebView.class;
		return Object.class;
	}

	/**
	 * Sets the loader's field _&lt;name&gt;: the custom-view instance, a new wrapper of the declared type around the node, or the
	 * node itself.
	 */
	@SuppressWarnings("rawtypes")
	static void bindField(BA ba, Object loader, String layout, String name, Node node, Object instance) {
		if (loader == null)
			return;
		Class<?> cls = loader.getClass();
		Field f = null;
		for (Class<?> k = cls; k != null && f == null; k = k.getSuperclass()) {
			try {
				f = k.getDeclaredField("_" + name);
			} catch (NoSuchFieldException e) {
				f = null;
			}
		}
		if (f == null)
			return;
		boolean isStatic = Modifier.isStatic(f.getModifiers());
		Class<?> t = f.getType();
		try {
			Object value;
			if (instance != null && t.isInstance(instance))
				value = instance;
			else if (AbsObjectWrapper.class.isAssignableFrom(t) && !Modifier.isAbstract(t.getModifiers())) {
				if (!expectedNode(t).isInstance(node))
					System.err.println("LoadLayout " + layout + ": view '" + name + "' is a " + node.getClass().getSimpleName()
							+ " but field _" + name + " is a " + t.getSimpleName());
				AbsObjectWrapper w = (AbsObjectWrapper) t.getDeclaredConstructor().newInstance();
				setObject(w, node);
				value = w;
			} else if (t.isInstance(node))
				value = node;
			else {
				System.err.println("LoadLayout " + layout + ": field _" + name + " of type " + t.getSimpleName()
						+ " cannot hold view '" + name + "'");
				return;
			}
			f.setAccessible(true);
			f.set(isStatic ? null : loader, value);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("LoadLayout " + layout + ": binding _" + name, e);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void setObject(AbsObjectWrapper w, Object o) {
		w.setObject(o);
	}

	// ---- values of the layout file ----
	private static String str(java.util.Map<String, Object> v, String key, String def) {
		Object o = v.get(key);
		return o == null ? def : String.valueOf(o);
	}

	private static double num(java.util.Map<String, Object> v, String key, double def) {
		Object o = v.get(key);
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		if (o instanceof String) {
			try {
				return Double.parseDouble((String) o);
			} catch (NumberFormatException e) {
				return def;
			}
		}
		return def;
	}

	private static boolean bool(java.util.Map<String, Object> v, String key, boolean def) {
		Object o = v.get(key);
		if (o instanceof Boolean)
			return (Boolean) o;
		if (o instanceof String)
			return Boolean.parseBoolean((String) o);
		return def;
	}
}
