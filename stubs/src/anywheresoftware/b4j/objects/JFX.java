// Replacement of the B4J runtime written for this program: JavaFX helpers (screens, colours, fonts, images).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import javafx.geometry.Rectangle2D;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.text.Font;
import javafx.stage.Screen;

public class JFX {
	/** Colours as JavaFX Paints: jfx.Colors.Black, jfx.Colors.From32Bit(argb) ... */
	public static final ColorsHolder Colors = new ColorsHolder();

	public static class ColorsHolder {
		public final Paint Black = Color.BLACK;

		public Paint From32Bit(int argb) {
			return ViewSupport.toColor(argb);
		}
	}

	public static ScreenWrapper getPrimaryScreen() {
		ScreenWrapper s = new ScreenWrapper();
		s.setObject(Screen.getPrimary());
		return s;
	}

	/** The screens (javafx.stage.Screen objects). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List getScreens() {
		return (List) AbsObjectWrapper.ConvertToWrapper(new List(),
				(java.util.List) new java.util.ArrayList<Object>(Screen.getScreens()));
	}

	/** Loads an image scaled down to fit width x height (ratio kept). */
	public static ImageViewWrapper.ImageWrapper LoadImageSample(String dir, String fileName, double width,
			double height) throws java.io.IOException {
		ImageViewWrapper.ImageWrapper w = new ImageViewWrapper.ImageWrapper();
		w.InitializeSample(dir, fileName, width, height);
		return w;
	}

	/** A JavaFX Paint. */
	public static class PaintWrapper extends AbsObjectWrapper<Paint> {
	}

	/** A JavaFX Font. */
	public static class FontWrapper extends AbsObjectWrapper<Font> {
	}

	/** A screen; the bounds are its visual bounds (without task bars). */
	public static class ScreenWrapper extends AbsObjectWrapper<Screen> {
		private Rectangle2D b() {
			return getObject().getVisualBounds();
		}

		public double getMinX() {
			return b().getMinX();
		}

		public double getMaxX() {
			return b().getMaxX();
		}

		public double getMinY() {
			return b().getMinY();
		}

		public double getMaxY() {
			return b().getMaxY();
		}
	}
}
