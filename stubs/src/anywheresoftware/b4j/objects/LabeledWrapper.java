// Replacement of the B4J runtime written for this program: wrapper of a JavaFX Labeled (text, font, colour).
package anywheresoftware.b4j.objects;

import javafx.scene.control.Labeled;
import javafx.scene.paint.Paint;
import javafx.scene.text.Font;

public class LabeledWrapper<T extends Labeled> extends NodeWrapper<T> {
	public String getText() {
		return getObject().getText();
	}

	public void setText(String s) {
		getObject().setText(s);
	}

	public double getTextSize() {
		return getObject().getFont().getSize();
	}

	public void setTextSize(double size) {
		Font f = getObject().getFont();
		ViewSupport.prepareFontChange(getObject());
		getObject().setFont(LabeledWrapper.resize(f, size));
	}

	public JFX.FontWrapper getFont() {
		JFX.FontWrapper f = new JFX.FontWrapper();
		f.setObject(getObject().getFont());
		return f;
	}

	public void setFont(JFX.FontWrapper f) {
		ViewSupport.prepareFontChange(getObject());
		getObject().setFont(f.getObject());
	}

	public void setTextColor(Paint p) {
		getObject().setTextFill(p);
	}

	/** The same font at another size (family, weight and posture kept). */
	static Font resize(Font f, double size) {
		String style = f.getStyle().toLowerCase();
		javafx.scene.text.FontWeight w = style.contains("bold") ? javafx.scene.text.FontWeight.BOLD
				: javafx.scene.text.FontWeight.NORMAL;
		javafx.scene.text.FontPosture p = style.contains("italic") ? javafx.scene.text.FontPosture.ITALIC
				: javafx.scene.text.FontPosture.REGULAR;
		return Font.font(f.getFamily(), w, p, size);
	}
}
