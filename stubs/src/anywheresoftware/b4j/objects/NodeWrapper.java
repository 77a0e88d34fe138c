// Replacement of the B4J runtime written for this program: wrapper of a JavaFX Node (bounds, tag, visibility, events).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

public class NodeWrapper<T extends Node> extends AbsObjectWrapper<T> {

	/** Wires the node's events under eventName on ba (see ViewSupport.wireEvents); the sender is the node. */
	protected void innerInitialize(BA ba, String eventName) {
		if (ba != null && eventName != null && eventName.length() > 0)
			ViewSupport.wireEvents(ba, getObject(), eventName, getObject());
	}

	public double getLeft() {
		return getObject().getLayoutX();
	}

	public void setLeft(double v) {
		getObject().setLayoutX(v);
	}

	public double getTop() {
		return getObject().getLayoutY();
	}

	public void setTop(double v) {
		getObject().setLayoutY(v);
	}

	public double getPrefWidth() {
		Node n = getObject();
		if (n instanceof javafx.scene.layout.Region) {
			double w = ((javafx.scene.layout.Region) n).getPrefWidth();
			return w >= 0 ? w : n.prefWidth(-1);
		}
		return ViewSupport.getWidth(n);
	}

	public void setPrefWidth(double v) {
		ViewSupport.setWidth(getObject(), v);
	}

	public double getPrefHeight() {
		Node n = getObject();
		if (n instanceof javafx.scene.layout.Region) {
			double h = ((javafx.scene.layout.Region) n).getPrefHeight();
			return h >= 0 ? h : n.prefHeight(-1);
		}
		return ViewSupport.getHeight(n);
	}

	public void setPrefHeight(double v) {
		ViewSupport.setHeight(getObject(), v);
	}

	public double getWidth() {
		return ViewSupport.getWidth(getObject());
	}

	public void setWidth(double v) {
		ViewSupport.setWidth(getObject(), v);
	}

	public double getHeight() {
		return ViewSupport.getHeight(getObject());
	}

	public void setHeight(double v) {
		ViewSupport.setHeight(getObject(), v);
	}

	public void setVisible(boolean b) {
		getObject().setVisible(b);
	}

	public Object getTag() {
		return ViewSupport.getTag(getObject());
	}

	public void setTag(Object tag) {
		ViewSupport.setTag(getObject(), tag);
	}

	public void RequestFocus() {
		getObject().requestFocus();
	}

	public void SetSize(double width, double height) {
		ViewSupport.setWidth(getObject(), width);
		ViewSupport.setHeight(getObject(), height);
	}

	/** Any node. */
	public static class ConcreteNodeWrapper extends NodeWrapper<Node> {
	}

	/** An event given to a handler (e.g. the form's CloseRequest). */
	public static class ConcreteEventWrapper extends AbsObjectWrapper<Event> {
		public void Consume() {
			getObject().consume();
		}
	}

	/** A mouse event given to MouseClicked/Pressed/Released/Dragged/Moved handlers. */
	public static class MouseEventWrapper extends AbsObjectWrapper<MouseEvent> {
		public void Consume() {
			getObject().consume();
		}

		public double getX() {
			return getObject().getX();
		}

		public double getY() {
			return getObject().getY();
		}
	}
}
