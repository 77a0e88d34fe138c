// Replacement of the B4J runtime written for this program: wrapper of a JavaFX WebView.
package anywheresoftware.b4j.objects;

import javafx.scene.web.WebView;

public class WebViewWrapper extends NodeWrapper<WebView> {
	/** Shows the given HTML text. */
	public void LoadHtml(String html) {
		getObject().getEngine().loadContent(html == null ? "" : html);
	}
}
