// Replacement of the B4X library class B4XImageView (b4ximageview, XUI Views) written for this program from its callers.
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;

/** An image made by a layout: a JavaFX ImageView fitted (aspect kept) into the base pane. */
public class b4ximageview extends B4AClass.ImplB4AClass{
public Common __c = null;
public String _eventname = "";
public Object _callback = null;
/** The base pane (the view in the layout); its tag is this instance. */
public B4XViewWrapper _mbase = null;
private ImageView view;

public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception{
if (ba == null) ba = new FxBA("b4j.example", "b4j.example.b4ximageview", this);
this._eventname = _eventname;
this._callback = _callback;
return "";
}
public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception{
_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
Pane base = (Pane) _base;
view = new ImageView();
view.setPreserveRatio(true);
view.setSmooth(true);
view.fitWidthProperty().bind(base.widthProperty());
view.fitHeightProperty().bind(base.heightProperty());
base.getChildren().add(view);
_mbase.setTag(this);
return "";
}
public String _setbitmap(B4XViewWrapper.B4XBitmapWrapper _bmp) throws Exception{
view.setImage(_bmp == null ? null : (Image) _bmp.getObject());
return "";
}
/** Shows the image file; throws when it cannot be read. */
public String _load(String _dir, String _filename) throws Exception{
Image img = new Image(new java.io.File(_dir, _filename).toURI().toString());
if (img.isError()) throw new java.io.IOException("Cannot load image " + _filename + ": " + img.getException());
view.setImage(img);
return "";
}
/** Removes the image. */
public String _clear() throws Exception{
view.setImage(null);
return "";
}
}
