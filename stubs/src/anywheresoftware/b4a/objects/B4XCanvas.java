// Replacement of the B4J runtime written for this program: the cross-platform canvas, drawing on a JavaFX Canvas added to a panel.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.ViewSupport;
import javafx.geometry.VPos;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.Pane;
import javafx.scene.text.TextAlignment;

/**
 * Draws on a JavaFX Canvas that Initialize inserts as the mouse-transparent first child of the
 * view's container, so Initialize must precede the canvas calls. Each drawing method but ClearRect
 * sets its colour, and line width for outlines, on the shared GraphicsContext; DrawTextRotated
 * brackets DrawText in save and restore so its rotation does not persist.
 */
public class B4XCanvas {
	private Canvas canvas;
	private GraphicsContext gc;
	private B4XViewWrapper target;

	/** Puts a canvas of the view's size behind the view's children. */
	public void Initialize(BA ba, B4XViewWrapper view) {
		target = view;
		Pane p = ViewSupport.containerOf((javafx.scene.Node) view.getObject());
		canvas = new Canvas(Math.max(0, view.getWidth()), Math.max(0, view.getHeight()));
		canvas.setMouseTransparent(true);
		p.getChildren().add(0, canvas);
		gc = canvas.getGraphicsContext2D();
	}

	public void Resize(double width, double height) {
		canvas.setWidth(width);
		canvas.setHeight(height);
	}

	public B4XRect getTargetRect() {
		B4XRect r = new B4XRect();
		r.Initialize(0, 0, (float) canvas.getWidth(), (float) canvas.getHeight());
		return r;
	}

	public B4XViewWrapper getTargetView() {
		return target;
	}

	/** Nothing to do: JavaFX shows drawings at once. */
	public void Invalidate() {
	}

	public void ClearRect(B4XRect r) {
		gc.clearRect(r.left, r.top, r.getWidth(), r.getHeight());
	}

	private void stroke(int color, double width) {
		gc.setStroke(ViewSupport.toColor(color));
		gc.setLineWidth(width);
	}

	public void DrawLine(double x1, double y1, double x2, double y2, int color, double strokeWidth) {
		stroke(color, strokeWidth);
		gc.strokeLine(x1, y1, x2, y2);
	}

	public void DrawCircle(double x, double y, double radius, int color, boolean filled, double strokeWidth) {
		if (filled) {
			gc.setFill(ViewSupport.toColor(color));
			gc.fillOval(x - radius, y - radius, radius * 2, radius * 2);
		} else {
			stroke(color, strokeWidth);
			gc.strokeOval(x - radius, y - radius, radius * 2, radius * 2);
		}
	}

	public void DrawRect(B4XRect r, int color, boolean filled, double strokeWidth) {
		if (filled) {
			gc.setFill(ViewSupport.toColor(color));
			gc.fillRect(r.left, r.top, r.getWidth(), r.getHeight());
		} else {
			stroke(color, strokeWidth);
			gc.strokeRect(r.left, r.top, r.getWidth(), r.getHeight());
		}
	}

	/** Draws text with its baseline at y, aligned at x (LEFT, CENTER, RIGHT). */
	public void DrawText(String text, double x, double y, B4XViewWrapper.B4XFont font, int color,
			TextAlignment alignment) {
		gc.setFont(font.getObject());
		gc.setFill(ViewSupport.toColor(color));
		gc.setTextAlign(alignment);
		gc.setTextBaseline(VPos.BASELINE);
		gc.fillText(text, x, y);
	}

	public void DrawTextRotated(String text, double x, double y, B4XViewWrapper.B4XFont font, int color,
			TextAlignment alignment, float degrees) {
		gc.save();
		gc.translate(x, y);
		gc.rotate(degrees);
		DrawText(text, 0, 0, font, color, alignment);
		gc.restore();
	}

	/** A rectangle given by its edges. */
	public static class B4XRect {
		float left, top, right, bottom;

		public void Initialize(float left, float top, float right, float bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		public float getLeft() {
			return left;
		}

		public float getTop() {
			return top;
		}

		public float getRight() {
			return right;
		}

		public float getBottom() {
			return bottom;
		}

		public float getWidth() {
			return right - left;
		}

		public float getHeight() {
			return bottom - top;
		}
	}
}
