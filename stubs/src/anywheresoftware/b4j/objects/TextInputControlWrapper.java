// Replacement of the B4J runtime written for this program: wrapper of a JavaFX text input (TextField).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;

public class TextInputControlWrapper<T extends TextInputControl> extends NodeWrapper<T> {
	public String getText() {
		return getObject().getText();
	}

	public void setText(String s) {
		getObject().setText(s);
	}

	public void SelectAll() {
		getObject().selectAll();
	}

	public void SetSelection(int start, int length) {
		getObject().selectRange(start, start + length);
	}

	/** A JavaFX TextField; events: Action, TextChanged, FocusChanged, Mouse*. */
	public static class TextFieldWrapper extends TextInputControlWrapper<TextField> {
		public void Initialize(BA ba, String eventName) {
			setObject(new TextField());
			innerInitialize(ba, eventName);
		}
	}
}
