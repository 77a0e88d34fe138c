// Replacement of the B4J runtime written for this program: the size values a layout was loaded with (passed to designer scripts).
package anywheresoftware.b4j.objects;

public class LayoutValues {
	public int Width, Height;
	public float Scale = 1f;

	public LayoutValues() {
	}

	public LayoutValues(int width, int height, float scale) {
		Width = width;
		Height = height;
		Scale = scale;
	}
}
