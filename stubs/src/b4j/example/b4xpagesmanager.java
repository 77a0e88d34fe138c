// Replacement of the B4X library class B4XPagesManager (b4xpagesmanager) written for this program from its callers.
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.NodeWrapper;

import javafx.scene.layout.Pane;

/**
 * Created once by main._appstart after the form is shown: makes the program's main page, gives it a
 * root pane that fills the window and raises B4XPage_Created(root) on it. main forwards the form's
 * events to it through b4xpages._manager.
 */
public class b4xpagesmanager {
public BA ba;
public Form _mainform = null;
public b4j.example.b4xmainpage _mainpage = null;
/** The main page's root pane, child of the form's root. */
public B4XViewWrapper _root = null;

public String _initialize(BA _ba, Form _form) throws Exception{
ba = _ba;
_mainform = _form;
b4xpages._manager = this;
Pane formRoot = (Pane) _form.getRootPane().getObject();
Pane page = new Pane();
formRoot.getChildren().add(page);
// The page follows the window's size (a Pane parent sizes its children to their preferred size).
page.prefWidthProperty().bind(formRoot.widthProperty());
page.prefHeightProperty().bind(formRoot.heightProperty());
page.resizeRelocate(0, 0, formRoot.getWidth(), formRoot.getHeight());
_root = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), page);
_mainpage = new b4j.example.b4xmainpage();
_mainpage._initialize(ba);
_mainpage._b4xpage_created(_root);
return "";
}
/** The main form closed: the program ends (its serial, socket and timer threads with it). */
public String _mainform_closed() throws Exception{
javafx.application.Platform.exit();
System.exit(0);
return "";
}
/** The main page has no B4XPage_CloseRequest sub, so the window is allowed to close. */
public String _mainform_closerequest(NodeWrapper.ConcreteEventWrapper _eventdata) throws Exception{
return "";
}
/** The main page has no B4XPage_Foreground/Background subs: nothing to raise. */
public String _mainform_focuschanged(boolean _hasfocus) throws Exception{
return "";
}
public String _mainform_iconifiedchanged(boolean _iconified) throws Exception{
return "";
}
/** The page root already follows the window's size through its binding. */
public String _mainform_resize(double _width, double _height) throws Exception{
return "";
}
}
