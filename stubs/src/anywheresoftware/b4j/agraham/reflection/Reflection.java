// Replacement of the B4J runtime written for this program: Reflection (method calls by name on Target, JavaFX event handlers).
package anywheresoftware.b4j.agraham.reflection;

import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;

public class Reflection {
    /** The object the members are called on. */
    public Object Target;

    /** Calls Target's public method name without arguments. */
    public Object RunMethod(String name) throws Exception {
        Method m = Target.getClass().getMethod(name);
        m.setAccessible(true);
        return m.invoke(Target);
    }

    /**
     * Adds a handler for the JavaFX event type named by eventType ("package.Class.FIELD", e.g.
     * "javafx.scene.input.KeyEvent.KEY_RELEASED") to Target (a node, scene or window); each event
     * raises the sub subName(event) with Target as Sender.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void AddEventHandler(final BA ba, final String subName, String eventType) throws Exception {
        int dot = eventType.lastIndexOf('.');
        EventType<Event> type = (EventType<Event>) Class.forName(eventType.substring(0, dot))
                .getField(eventType.substring(dot + 1)).get(null);
        final Object target = Target;
        EventHandler<Event> handler = new EventHandler<Event>() {
            public void handle(Event e) {
                ba.raiseEvent(target, subName, e);
            }
        };
        Method add = target.getClass().getMethod("addEventHandler", EventType.class, EventHandler.class);
        add.invoke(target, type, handler);
    }
}
