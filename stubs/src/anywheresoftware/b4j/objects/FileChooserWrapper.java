// Replacement of the B4J runtime written for this program: wrapper of a JavaFX FileChooser.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import javafx.stage.FileChooser;

public class FileChooserWrapper extends AbsObjectWrapper<FileChooser> {
	public void Initialize() {
		setObject(new FileChooser());
	}

	public void setTitle(String s) {
		getObject().setTitle(s);
	}

	public void setInitialDirectory(String dir) {
		java.io.File f = dir == null || dir.length() == 0 ? null : new java.io.File(dir);
		getObject().setInitialDirectory(f != null && f.isDirectory() ? f : null);
	}

	/** Replaces the filters with one: description and patterns such as "*.png". */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void SetExtensionFilter(String description, List extensions) {
		java.util.ArrayList<String> ex = new java.util.ArrayList<String>();
		for (Object o : (java.util.List) extensions.getObject())
			ex.add(String.valueOf(o));
		getObject().getExtensionFilters().setAll(new FileChooser.ExtensionFilter(description, ex));
	}

	/** The chosen file paths, or an uninitialized List when the user cancels. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List ShowOpenMultiple(Form owner) {
		java.util.List<java.io.File> files = getObject().showOpenMultipleDialog(owner == null ? null : owner.stage);
		List l = new List();
		if (files == null)
			return l;
		java.util.ArrayList<Object> paths = new java.util.ArrayList<Object>();
		for (java.io.File f : files)
			paths.add(f.getAbsolutePath());
		return (List) AbsObjectWrapper.ConvertToWrapper(l, (java.util.List) paths);
	}
}
