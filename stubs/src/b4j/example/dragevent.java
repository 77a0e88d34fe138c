// Replacement of the B4X library class DragEvent (dragevent, drag-and-drop of files) written for this program from its callers.
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

import java.util.ArrayList;

import javafx.scene.input.DragEvent;
import javafx.scene.input.TransferMode;

/** The argument of the DropTarget_Drag* events raised by draganddrop: wraps a JavaFX DragEvent. */
public class dragevent {
private final DragEvent event;
private final Object target;

/** What is dragged. */
public static class DragboardWrapper {
private final javafx.scene.input.Dragboard board;
DragboardWrapper(javafx.scene.input.Dragboard b) { board = b; }
public boolean _hasfiles() { return board.hasFiles(); }
/** The full paths of the dragged files. */
public List _getfiles() {
ArrayList<Object> paths = new ArrayList<Object>();
if (board.hasFiles()) for (java.io.File f : board.getFiles()) paths.add(f.getAbsolutePath());
return (List) AbsObjectWrapper.ConvertToWrapper(new List(), paths);
}
}

dragevent(DragEvent e, Object target) {
event = e;
this.target = target;
}
public DragboardWrapper _getdragboard() {
return new DragboardWrapper(event.getDragboard());
}
/** The drop target's node. */
public Object _gettarget() {
return target;
}
public void _setdropcompleted(boolean _success) {
event.setDropCompleted(_success);
}
/** Accepts the drag with these modes (javafx.scene.input.TransferMode values). */
public void _accepttransfermodes(Object[] _modes) {
ArrayList<TransferMode> m = new ArrayList<TransferMode>();
if (_modes != null) for (Object o : _modes) if (o instanceof TransferMode) m.add((TransferMode) o);
event.acceptTransferModes(m.toArray(new TransferMode[0]));
}
}
