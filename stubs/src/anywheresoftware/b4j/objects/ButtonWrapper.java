// Replacement of the B4J runtime written for this program: wrapper of a JavaFX Button.
package anywheresoftware.b4j.objects;

import javafx.scene.control.Button;

public class ButtonWrapper extends LabeledWrapper<Button> {
}
