// Replacement of the B4J runtime written for this program: wrapper of a JavaFX ImageView and of an Image.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class ImageViewWrapper extends NodeWrapper<ImageView> {
	public void Initialize(BA ba, String eventName) {
		ImageView iv = new ImageView();
		iv.setPreserveRatio(true);
		setObject(iv);
		innerInitialize(ba, eventName);
	}

	public void SetImage(Image image) {
		getObject().setImage(image);
	}

	public ImageWrapper GetImage() {
		ImageWrapper w = new ImageWrapper();
		w.setObject(getObject().getImage());
		return w;
	}

	/** A JavaFX Image. */
	public static class ImageWrapper extends AbsObjectWrapper<Image> {
		public void InitializeSample(String dir, String fileName, double width, double height) throws java.io.IOException {
			try (java.io.InputStream in = ViewSupport.openInput(dir, fileName)) {
				setObject(new Image(in, width, height, true, true));
			}
		}
	}
}
