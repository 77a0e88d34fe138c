// Replacement of the B4J runtime written for this program: wrapper of a JavaFX ScrollPane (inner panel, offsets, layouts).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ScrollPane.ScrollBarPolicy;
import javafx.scene.layout.Pane;

public class ScrollPaneWrapper extends NodeWrapper<ScrollPane> {
	/** Creates the scroll pane with an empty inner Pane; events: H/VScrollChanged, Resize, Mouse*. */
	public void Initialize(BA ba, String eventName) {
		ScrollPane sp = new ScrollPane();
		sp.setContent(new Pane());
		setObject(sp);
		innerInitialize(ba, eventName);
	}

	public PaneWrapper.ConcretePaneWrapper getInnerNode() {
		PaneWrapper.ConcretePaneWrapper p = new PaneWrapper.ConcretePaneWrapper();
		p.setObject(ViewSupport.containerOf(getObject()));
		return p;
	}

	public void setInnerNode(Pane pane) {
		getObject().setContent(pane);
	}

	public void SetVScrollVisibility(ScrollBarPolicy policy) {
		getObject().setVbarPolicy(policy);
	}

	public void SetHScrollVisibility(ScrollBarPolicy policy) {
		getObject().setHbarPolicy(policy);
	}

	/**
	 * Loads the layout into the inner panel after sizing it: width/height -1 = the scroll pane's
	 * own width/height.
	 */
	public LayoutValues LoadLayout(BA ba, String layoutFile, double width, double height) throws Exception {
		Pane inner = ViewSupport.containerOf(getObject());
		double w = width < 0 ? ViewSupport.getWidth(getObject()) : width;
		double h = height < 0 ? ViewSupport.getHeight(getObject()) : height;
		ViewSupport.setWidth(inner, w);
		ViewSupport.setHeight(inner, h);
		return LayoutBuilder.loadLayout(ba, inner, layoutFile, w, h);
	}

	// The offsets in pixels, from the scroll values (0..1 over the scrollable range).
	static double range(double content, double viewport) {
		return Math.max(0, content - viewport);
	}

	public static double offsetX(ScrollPane sp) {
		double r = range(sp.getContent() == null ? 0 : ViewSupport.getWidth(sp.getContent()),
				sp.getViewportBounds().getWidth());
		double span = sp.getHmax() - sp.getHmin();
		return span == 0 ? 0 : (sp.getHvalue() - sp.getHmin()) / span * r;
	}

	public static double offsetY(ScrollPane sp) {
		double r = range(sp.getContent() == null ? 0 : ViewSupport.getHeight(sp.getContent()),
				sp.getViewportBounds().getHeight());
		double span = sp.getVmax() - sp.getVmin();
		return span == 0 ? 0 : (sp.getVvalue() - sp.getVmin()) / span * r;
	}

	public static void setOffsetX(ScrollPane sp, double px) {
		double r = range(sp.getContent() == null ? 0 : ViewSupport.getWidth(sp.getContent()),
				sp.getViewportBounds().getWidth());
		sp.setHvalue(r <= 0 ? sp.getHmin() : sp.getHmin() + Math.min(1, Math.max(0, px / r)) * (sp.getHmax() - sp.getHmin()));
	}

	public static void setOffsetY(ScrollPane sp, double px) {
		double r = range(sp.getContent() == null ? 0 : ViewSupport.getHeight(sp.getContent()),
				sp.getViewportBounds().getHeight());
		sp.setVvalue(r <= 0 ? sp.getVmin() : sp.getVmin() + Math.min(1, Math.max(0, px / r)) * (sp.getVmax() - sp.getVmin()));
	}
}
