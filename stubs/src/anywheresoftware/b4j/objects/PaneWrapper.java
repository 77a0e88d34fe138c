// Replacement of the B4J runtime written for this program: wrapper of a JavaFX Pane.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

public class PaneWrapper<T extends Pane> extends NodeWrapper<T> {
	public void AddNode(Node node, double left, double top, double width, double height) {
		getObject().getChildren().add(node);
		ViewSupport.setBounds(node, left, top, width, height);
	}

	/** A Pane. */
	public static class ConcretePaneWrapper extends PaneWrapper<Pane> {
		public void Initialize(BA ba, String eventName) {
			setObject(new Pane());
			innerInitialize(ba, eventName);
		}
	}
}
