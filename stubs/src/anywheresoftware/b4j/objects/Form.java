// Replacement of the B4J runtime written for this program: a window (JavaFX Stage with a Pane as root).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

/**
 * A form. The events are raised on the ba given to initWithStage as
 * <eventname>_Closed(), _CloseRequest(ConcreteEventWrapper), _FocusChanged(boolean),
 * _IconifiedChanged(boolean), _Resize(width, height); the primary stage's form has the event
 * name "mainform".
 */
public class Form {
	Stage stage;
	Scene scene;
	private Pane rootPane;
	private BA ba;
	private String eventName;

	/** The primary stage's form (main.start): events as MainForm_*. */
	public void initWithStage(BA ba, Stage stage, double width, double height) {
		init(ba, "mainform", stage, width, height);
	}

	private void init(BA ba, String eventName, Stage stage, double width, double height) {
		this.ba = ba;
		this.eventName = eventName == null ? "" : eventName.toLowerCase();
		this.stage = stage;
		rootPane = new Pane();
		scene = width > 0 && height > 0 ? new Scene(rootPane, width, height) : new Scene(rootPane);
		stage.setScene(scene);
		if (ba == null || this.eventName.length() == 0)
			return;
		final String ev = this.eventName;
		// Closed and CloseRequest are raised at once (the program may end in Closed; CloseRequest's
		// handler may Consume the event).
		stage.setOnHidden(e -> ViewSupport.raise(ba, this, ev + "_closed"));
		stage.setOnCloseRequest(e -> {
			NodeWrapper.ConcreteEventWrapper w = new NodeWrapper.ConcreteEventWrapper();
			w.setObject(e);
			ViewSupport.raise(ba, this, ev + "_closerequest", w);
		});
		stage.focusedProperty().addListener((o, oldV, newV) -> later(ev + "_focuschanged", newV));
		stage.iconifiedProperty().addListener((o, oldV, newV) -> later(ev + "_iconifiedchanged", newV));
		scene.widthProperty().addListener((o, oldV, newV) -> resized());
		scene.heightProperty().addListener((o, oldV, newV) -> resized());
	}

	/**
	 * The other events are raised after the code that caused them has returned (Show inside
	 * AppStart makes the window resize and take the focus before AppStart has set up its handlers'
	 * objects).
	 */
	private void later(final String event, final Object... args) {
		javafx.application.Platform.runLater(() -> ViewSupport.raise(ba, this, event, args));
	}

	private boolean resizePending;

	/** One Resize(width, height) for a width and height change that come together. */
	private void resized() {
		if (resizePending)
			return;
		resizePending = true;
		javafx.application.Platform.runLater(() -> {
			resizePending = false;
			ViewSupport.raise(ba, this, eventName + "_resize", scene.getWidth(), scene.getHeight());
		});
	}

	public void Show() {
		stage.show();
	}

	public void setTitle(String s) {
		stage.setTitle(s);
	}

	public PaneWrapper.ConcretePaneWrapper getRootPane() {
		PaneWrapper.ConcretePaneWrapper p = new PaneWrapper.ConcretePaneWrapper();
		p.setObject(rootPane);
		return p;
	}

	/** The scene's stylesheets: Add(uri) adds a stylesheet. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List getStylesheets() {
		return (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) scene.getStylesheets());
	}

	public void setWindowLeft(double v) {
		stage.setX(v);
	}

	public void setWindowTop(double v) {
		stage.setY(v);
	}

	public void setWindowWidth(double v) {
		stage.setWidth(v);
	}

	public void setWindowHeight(double v) {
		stage.setHeight(v);
	}
}
