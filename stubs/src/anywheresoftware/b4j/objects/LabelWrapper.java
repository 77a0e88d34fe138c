// Replacement of the B4J runtime written for this program: wrapper of a JavaFX Label.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.control.Label;

public class LabelWrapper extends LabeledWrapper<Label> {
	/** Creates the label and wires its events under eventName. */
	public void Initialize(BA ba, String eventName) {
		setObject(new Label());
		innerInitialize(ba, eventName);
	}
}
