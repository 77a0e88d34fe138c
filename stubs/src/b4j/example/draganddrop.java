// Replacement of the B4X library class DragAndDrop (draganddrop, drag-and-drop of files) written for this program from its callers.
package b4j.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.NodeWrapper;

import javafx.scene.Node;

/**
 * Makes nodes drop targets: raises <eventname>_DragEntered, _DragExited, _DragOver and _DragDropped
 * (each with a dragevent) on the callback, with the node as Sender.
 */
public class draganddrop extends B4AClass.ImplB4AClass{
public Common __c = null;
public Object _callback = null;

public String _initialize(BA _ba, Object _callback) throws Exception{
if (ba == null) ba = new FxBA("b4j.example", "b4j.example.draganddrop", this);
this._callback = _callback;
return "";
}
public String _makedragtarget(NodeWrapper.ConcreteNodeWrapper _view, String _eventname) throws Exception{
Node n = (Node) _view.getObject();
n.setOnDragEntered(e -> xuiviewsutils.raiseOnCallback(_callback, n, _eventname + "_DragEntered", new dragevent(e, n)));
n.setOnDragExited(e -> xuiviewsutils.raiseOnCallback(_callback, n, _eventname + "_DragExited", new dragevent(e, n)));
n.setOnDragOver(e -> xuiviewsutils.raiseOnCallback(_callback, n, _eventname + "_DragOver", new dragevent(e, n)));
n.setOnDragDropped(e -> xuiviewsutils.raiseOnCallback(_callback, n, _eventname + "_DragDropped", new dragevent(e, n)));
return "";
}
}
