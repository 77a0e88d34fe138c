// Replacement of the B4J runtime written for this program: the cross-platform view (XUI) over a JavaFX Node, with XUI, B4XFont and B4XBitmapWrapper.
package anywheresoftware.b4a.objects;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;
import anywheresoftware.b4j.objects.ScrollPaneWrapper;
import anywheresoftware.b4j.objects.ViewSupport;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.RotateTransition;
import javafx.animation.Timeline;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Labeled;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextInputControl;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.util.Duration;

/** A view of any kind (the wrapped object is a JavaFX Node). */
public class B4XViewWrapper extends AbsObjectWrapper<Object> {

	/**
	 * Wraps a JavaFX Node and maps each view property onto it. Text, font, colour and bitmap calls
	 * branch on the node's type (Labeled, TextInputControl, Region, ImageView). Child and
	 * scroll-content calls go through ViewSupport.containerOf, so a panel and a scroll pane's
	 * inner panel are reached the same way. Controls get inline style properties alongside the
	 * Background they are given, and text inputs, which have no text-fill property, keep their
	 * colour under b4x.textcolor in the node's properties for getTextColor to read back. XUI
	 * builds panels, fonts, bitmaps and non-blocking alerts whose closing raises msgbox_result on
	 * the given BA.
	 */
	private Node node() {
		return (Node) getObject();
	}

	// ---- tag ----
	public Object getTag() {
		return ViewSupport.getTag(node());
	}

	public void setTag(Object tag) {
		ViewSupport.setTag(node(), tag);
	}

	// ---- bounds ----
	public double getLeft() {
		return node().getLayoutX();
	}

	public void setLeft(double v) {
		node().setLayoutX(v);
	}

	public double getTop() {
		return node().getLayoutY();
	}

	public void setTop(double v) {
		node().setLayoutY(v);
	}

	public double getWidth() {
		return ViewSupport.getWidth(node());
	}

	public void setWidth(double v) {
		ViewSupport.setWidth(node(), v);
	}

	public double getHeight() {
		return ViewSupport.getHeight(node());
	}

	public void setHeight(double v) {
		ViewSupport.setHeight(node(), v);
	}

	/** Moves/resizes the view; with a duration > 0 it is animated. */
	public void SetLayoutAnimated(int duration, double left, double top, double width, double height) {
		final Node n = node();
		if (duration <= 0 || !(n instanceof Region) || ((Region) n).prefWidthProperty().isBound()
				|| ((Region) n).prefHeightProperty().isBound()) {
			ViewSupport.setBounds(n, left, top, width, height);
			return;
		}
		Region r = (Region) n;
		r.setMinSize(Region.USE_PREF_SIZE, Region.USE_PREF_SIZE);
		r.setMaxSize(Region.USE_PREF_SIZE, Region.USE_PREF_SIZE);
		if (r.getPrefWidth() < 0)
			r.setPrefWidth(r.getWidth());
		if (r.getPrefHeight() < 0)
			r.setPrefHeight(r.getHeight());
		Timeline t = new Timeline(new KeyFrame(Duration.millis(duration), new KeyValue(r.layoutXProperty(), left),
				new KeyValue(r.layoutYProperty(), top), new KeyValue(r.prefWidthProperty(), Math.max(0, width)),
				new KeyValue(r.prefHeightProperty(), Math.max(0, height))));
		t.play();
	}

	public void SetRotationAnimated(int duration, double degrees) {
		if (duration <= 0) {
			node().setRotate(degrees);
			return;
		}
		RotateTransition rt = new RotateTransition(Duration.millis(duration), node());
		rt.setToAngle(degrees);
		rt.play();
	}

	// ---- state ----
	public boolean getVisible() {
		return node().isVisible();
	}

	public void setVisible(boolean b) {
		node().setVisible(b);
	}

	public boolean getEnabled() {
		return !node().isDisabled();
	}

	public void setEnabled(boolean b) {
		node().setDisable(!b);
	}

	public void RequestFocus() {
		node().requestFocus();
	}

	public void BringToFront() {
		node().toFront();
	}

	public void SendToBack() {
		node().toBack();
	}

	public List getStyleClasses() {
		return wrapList(node().getStyleClass());
	}

	// ---- children ----
	private Pane pane() {
		return ViewSupport.containerOf(node());
	}

	/** Adds a view (a Node) to this panel at the given bounds. */
	public void AddView(Object view, double left, double top, double width, double height) {
		Node n = (Node) view;
		pane().getChildren().add(n);
		ViewSupport.setBounds(n, left, top, width, height);
	}

	public B4XViewWrapper GetView(int index) {
		B4XViewWrapper w = new B4XViewWrapper();
		w.setObject(pane().getChildren().get(index));
		return w;
	}

	public int getNumberOfViews() {
		return pane().getChildren().size();
	}

	public void RemoveAllViews() {
		pane().getChildren().clear();
	}

	public void RemoveViewFromParent() {
		ViewSupport.removeFromParent(node());
	}

	public B4XViewWrapper getParent() {
		Parent p = node().getParent();
		B4XViewWrapper w = new B4XViewWrapper();
		w.setObject(p);
		return w;
	}

	/** All the views below this one, depth first (the Nodes). */
	public List GetAllViewsRecursive() {
		return allViewsRecursive(pane());
	}

	/** A List of all the nodes below the pane, depth first (a scroll pane's inner panel counts as its content). */
	private static List allViewsRecursive(Pane p) {
		ArrayList<Object> out = new ArrayList<Object>();
		collect(p, out);
		return wrapList(out);
	}

	private static void collect(Pane p, ArrayList<Object> out) {
		for (Node n : p.getChildren()) {
			out.add(n);
			if (n instanceof Pane)
				collect((Pane) n, out);
			else if (n instanceof ScrollPane && ((ScrollPane) n).getContent() instanceof Pane)
				collect((Pane) ((ScrollPane) n).getContent(), out);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static List wrapList(java.util.List l) {
		return (List) AbsObjectWrapper.ConvertToWrapper(new List(), l);
	}

	/** Loads the layout file into this panel; views bind to ba's target (LayoutBuilder.loadLayout). */
	public LayoutValues LoadLayout(String layoutFile, BA ba) throws Exception {
		return LayoutBuilder.loadLayout(ba, pane(), layoutFile, -1, -1);
	}

	// ---- scroll view ----
	private ScrollPane sp() {
		return (ScrollPane) node();
	}

	public B4XViewWrapper getScrollViewInnerPanel() {
		B4XViewWrapper w = new B4XViewWrapper();
		w.setObject(ViewSupport.containerOf(node()));
		return w;
	}

	public double getScrollViewContentWidth() {
		return ViewSupport.getWidth(ViewSupport.containerOf(node()));
	}

	public void setScrollViewContentWidth(double v) {
		ViewSupport.setWidth(ViewSupport.containerOf(node()), v);
	}

	public double getScrollViewContentHeight() {
		return ViewSupport.getHeight(ViewSupport.containerOf(node()));
	}

	public void setScrollViewContentHeight(double v) {
		ViewSupport.setHeight(ViewSupport.containerOf(node()), v);
	}

	public double getScrollViewOffsetX() {
		return ScrollPaneWrapper.offsetX(sp());
	}

	public void setScrollViewOffsetX(double v) {
		ScrollPaneWrapper.setOffsetX(sp(), v);
	}

	public double getScrollViewOffsetY() {
		return ScrollPaneWrapper.offsetY(sp());
	}

	public void setScrollViewOffsetY(double v) {
		ScrollPaneWrapper.setOffsetY(sp(), v);
	}

	// ---- text ----
	public String getText() {
		Node n = node();
		if (n instanceof Labeled)
			return ((Labeled) n).getText();
		if (n instanceof TextInputControl)
			return ((TextInputControl) n).getText();
		throw new RuntimeException("Text is not supported by " + n.getClass().getSimpleName());
	}

	public void setText(String s) {
		Node n = node();
		if (n instanceof Labeled)
			((Labeled) n).setText(s);
		else if (n instanceof TextInputControl)
			((TextInputControl) n).setText(s);
		else
			throw new RuntimeException("Text is not supported by " + n.getClass().getSimpleName());
	}

	public int getTextColor() {
		Node n = node();
		if (n instanceof Labeled && ((Labeled) n).getTextFill() instanceof Color)
			return ViewSupport.fromColor((Color) ((Labeled) n).getTextFill());
		Object c = n.getProperties().get("b4x.textcolor");
		return c instanceof Integer ? (Integer) c : 0xff000000;
	}

	public void setTextColor(int color) {
		Node n = node();
		if (n instanceof Labeled)
			((Labeled) n).setTextFill(ViewSupport.toColor(color));
		else if (n instanceof TextInputControl) {
			n.getProperties().put("b4x.textcolor", color);
			ViewSupport.setStyleProperty(n, "-fx-text-fill", ViewSupport.toCss(color));
		}
	}

	private Font currentFont() {
		Node n = node();
		if (n instanceof Labeled)
			return ((Labeled) n).getFont();
		if (n instanceof TextInputControl)
			return ((TextInputControl) n).getFont();
		return Font.getDefault();
	}

	private void applyFont(Font f) {
		Node n = node();
		ViewSupport.prepareFontChange(n);
		if (n instanceof Labeled)
			((Labeled) n).setFont(f);
		else if (n instanceof TextInputControl)
			((TextInputControl) n).setFont(f);
	}

	public double getTextSize() {
		return currentFont().getSize();
	}

	public void setTextSize(double size) {
		Font f = currentFont();
		String style = f.getStyle().toLowerCase();
		applyFont(Font.font(f.getFamily(),
				style.contains("bold") ? javafx.scene.text.FontWeight.BOLD : javafx.scene.text.FontWeight.NORMAL,
				style.contains("italic") ? javafx.scene.text.FontPosture.ITALIC : javafx.scene.text.FontPosture.REGULAR,
				size));
	}

	public B4XFont getFont() {
		B4XFont f = new B4XFont();
		f.setObject(currentFont());
		return f;
	}

	public void setFont(B4XFont f) {
		applyFont(f.getObject());
	}

	/** Vertical: TOP, CENTER, BOTTOM; horizontal: LEFT, CENTER, RIGHT. */
	public void SetTextAlignment(String vertical, String horizontal) {
		String v = vertical.toUpperCase(), h = horizontal.toUpperCase();
		javafx.geometry.Pos pos = v.equals("CENTER") ? (h.equals("CENTER") ? javafx.geometry.Pos.CENTER
				: javafx.geometry.Pos.valueOf("CENTER_" + h)) : javafx.geometry.Pos.valueOf(v + "_" + h);
		Node n = node();
		if (n instanceof Labeled) {
			((Labeled) n).setAlignment(pos);
			((Labeled) n).setTextAlignment(javafx.scene.text.TextAlignment.valueOf(h));
		} else if (n instanceof javafx.scene.control.TextField)
			((javafx.scene.control.TextField) n).setAlignment(pos);
	}

	// ---- colours ----
	/** The background colour (the first fill of a region). */
	public int getColor() {
		Node n = node();
		if (n instanceof Region) {
			Background bg = ((Region) n).getBackground();
			if (bg != null && !bg.getFills().isEmpty() && bg.getFills().get(0).getFill() instanceof Color)
				return ViewSupport.fromColor((Color) bg.getFills().get(0).getFill());
		}
		return 0;
	}

	/** Sets the background colour, keeping the corner radius. */
	public void setColor(int color) {
		Node n = node();
		if (!(n instanceof Region))
			return;
		Region r = (Region) n;
		CornerRadii radii = CornerRadii.EMPTY;
		Background old = r.getBackground();
		if (old != null && !old.getFills().isEmpty())
			radii = old.getFills().get(0).getRadii();
		r.setBackground(new Background(new BackgroundFill(ViewSupport.toColor(color), radii, Insets.EMPTY)));
		if (r instanceof javafx.scene.control.Control)
			ViewSupport.setStyleProperty(r, "-fx-background-color", ViewSupport.toCss(color));
	}

	public void SetColorAndBorder(int backgroundColor, double borderWidth, int borderColor, double borderRadius) {
		Node n = node();
		if (!(n instanceof Region))
			return;
		Region r = (Region) n;
		CornerRadii radii = new CornerRadii(borderRadius);
		r.setBackground(new Background(new BackgroundFill(ViewSupport.toColor(backgroundColor), radii, Insets.EMPTY)));
		r.setBorder(borderWidth > 0 ? new Border(new BorderStroke(ViewSupport.toColor(borderColor),
				BorderStrokeStyle.SOLID, radii, new BorderWidths(borderWidth))) : null);
		if (r instanceof javafx.scene.control.Control) {
			ViewSupport.setStyleProperty(r, "-fx-background-color", ViewSupport.toCss(backgroundColor));
			ViewSupport.setStyleProperty(r, "-fx-background-radius", borderRadius + "px");
			ViewSupport.setStyleProperty(r, "-fx-border-color", borderWidth > 0 ? ViewSupport.toCss(borderColor) : null);
			ViewSupport.setStyleProperty(r, "-fx-border-width", borderWidth > 0 ? borderWidth + "px" : null);
			ViewSupport.setStyleProperty(r, "-fx-border-radius", borderWidth > 0 ? borderRadius + "px" : null);
		}
	}

	// ---- bitmaps ----
	/** ImageView: its image; other regions: a background image filling the view. */
	public void SetBitmap(Image image) {
		Node n = node();
		if (n instanceof ImageView)
			((ImageView) n).setImage(image);
		else if (n instanceof Region)
			((Region) n).setBackground(image == null ? null
					: new Background(new BackgroundImage(image, BackgroundRepeat.NO_REPEAT, BackgroundRepeat.NO_REPEAT,
							BackgroundPosition.CENTER, new BackgroundSize(1, 1, true, true, false, false))));
	}

	/** The XUI helper: colours, dialogs, fonts, panels and bitmaps. */
	public static class XUI {
		public static final int Color_Black = 0xff000000, Color_White = 0xffffffff, Color_Red = 0xffff0000,
				Color_LightGray = 0xffcccccc, Color_Gray = 0xff888888, Color_Transparent = 0;
		public static final int DialogResponse_Positive = -1, DialogResponse_Cancel = -3,
				DialogResponse_Negative = -2;

		public static int Color_ARGB(int alpha, int r, int g, int b) {
			return (alpha << 24) | (r << 16) | (g << 8) | b;
		}

		public static boolean getIsB4J() {
			return true;
		}

		public static boolean getIsB4A() {
			return false;
		}

		public static boolean getIsB4i() {
			return false;
		}

		/** A new Pane, its events wired under eventName (none if ""). */
		public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
			Pane p = new Pane();
			ViewSupport.wireEvents(ba, p, eventName, p);
			B4XViewWrapper w = new B4XViewWrapper();
			w.setObject(p);
			return w;
		}

		private static B4XFont font(Font f) {
			B4XFont b = new B4XFont();
			b.setObject(f);
			return b;
		}

		public static B4XFont CreateDefaultFont(double size) {
			return font(Font.font(size));
		}

		/** FontAwesome 4.7 from its webjar. */
		public static B4XFont CreateFontAwesome(double size) {
			return font(ViewSupport.iconFont("FontAwesome", size));
		}

		public static B4XBitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
			B4XBitmapWrapper b = new B4XBitmapWrapper();
			try (java.io.InputStream in = ViewSupport.openInput(dir, fileName)) {
				b.setObject(new Image(in));
			}
			return b;
		}

		public static B4XBitmapWrapper LoadBitmapResize(String dir, String fileName, double width, double height,
				boolean keepAspectRatio) throws java.io.IOException {
			B4XBitmapWrapper b = new B4XBitmapWrapper();
			try (java.io.InputStream in = ViewSupport.openInput(dir, fileName)) {
				b.setObject(new Image(in, width, height, keepAspectRatio, true));
			}
			return b;
		}

		/**
		 * Shows a message box without blocking and returns it; when it closes, the event
		 * msgbox_result(DialogResponse_Positive) is raised on ba with the returned object as sender
		 * (what WaitFor("msgbox_result", ba, rs, thatObject) waits for).
		 */
		public static Object MsgboxAsync(BA ba, String message, String title) {
			return Msgbox2Async(ba, message, title, "OK", "", "", null);
		}

		/**
		 * Like MsgboxAsync with up to three buttons ("" = no button): the result is
		 * DialogResponse_Positive, _Cancel or _Negative (closing the window counts as Cancel).
		 */
		public static Object Msgbox2Async(final BA ba, String message, String title, String positive, String cancel,
				String negative, Image icon) {
			final Alert a = new Alert(Alert.AlertType.NONE, message == null ? "" : message);
			a.setTitle(title);
			a.setHeaderText(null);
			if (icon != null)
				a.setGraphic(new ImageView(icon));
			final ButtonType pos = isSet(positive) ? new ButtonType(positive, ButtonBar.ButtonData.OK_DONE) : null;
			final ButtonType neg = isSet(negative) ? new ButtonType(negative, ButtonBar.ButtonData.NO) : null;
			final ButtonType can = isSet(cancel) ? new ButtonType(cancel, ButtonBar.ButtonData.CANCEL_CLOSE) : null;
			for (ButtonType b : new ButtonType[] { pos, neg, can })
				if (b != null)
					a.getButtonTypes().add(b);
			if (can == null && neg == null && pos == null)
				a.getButtonTypes().add(ButtonType.OK);
			a.setOnHidden(e -> {
				ButtonType r = a.getResult();
				int res = r == null ? DialogResponse_Cancel
						: r == pos || r == ButtonType.OK ? DialogResponse_Positive
								: r == neg ? DialogResponse_Negative : DialogResponse_Cancel;
				ViewSupport.raise(ba, a, "msgbox_result", res);
			});
			// owned by the program's window, which so gets the focus back when it closes: a drop-down list opened later closes when the focus is not there
			javafx.stage.Window.getWindows().stream().filter(w -> w instanceof javafx.stage.Stage && w.isShowing()).findFirst().ifPresent(a::initOwner);
			ViewSupport.runOnFx(() -> a.show());
			return a;
		}

		private static boolean isSet(String s) {
			return s != null && s.length() > 0;
		}
	}

	/** A font (a JavaFX Font). */
	public static class B4XFont extends AbsObjectWrapper<Font> {
		public double getSize() {
			return getObject().getSize();
		}
	}

	/** A bitmap (a JavaFX Image). */
	public static class B4XBitmapWrapper extends AbsObjectWrapper<Image> {
		public double getWidth() {
			return getObject().getWidth();
		}

		public double getHeight() {
			return getObject().getHeight();
		}
	}
}
