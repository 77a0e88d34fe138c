// Replacement of the B4J runtime written for this program: the B4X Map, insertion-ordered (LinkedHashMap).
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class Map extends AbsObjectWrapper<java.util.Map<Object, Object>> {
    public void Initialize() {
        setObject(new LinkedHashMap<Object, Object>());
    }

    public Object Put(Object key, Object value) {
        return getObject().put(key, value);
    }

    public Object Get(Object key) {
        return getObject().get(key);
    }

    public Object GetDefault(Object key, Object defaultValue) {
        java.util.Map<Object, Object> m = getObject();
        return m.containsKey(key) ? m.get(key) : defaultValue;
    }

    public boolean ContainsKey(Object key) {
        return getObject().containsKey(key);
    }

    public Object Remove(Object key) {
        return getObject().remove(key);
    }

    public void Clear() {
        getObject().clear();
    }

    public int getSize() {
        return getObject().size();
    }

    /**
     * Keys and Values copy the entries, so the map may be changed while they are iterated, unlike
     * B4X, where that throws.
     */
    public BA.IterableList Keys() {
        return snapshot(getObject().keySet());
    }

    public BA.IterableList Values() {
        return snapshot(getObject().values());
    }

    private static BA.IterableList snapshot(java.util.Collection<Object> items) {
        final ArrayList<Object> l = new ArrayList<Object>(items);
        return new BA.IterableList() {
            public int getSize() {
                return l.size();
            }

            public Object Get(int index) {
                return l.get(index);
            }
        };
    }
}
