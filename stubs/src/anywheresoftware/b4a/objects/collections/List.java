// Replacement of the B4J runtime written for this program: the B4X List over java.util.ArrayList.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/**
 * Only part of the B4X List is here: RemoveAt, AddAll and AddAllAt are absent.
 */
public class List extends AbsObjectWrapper<java.util.List<Object>> implements BA.IterableList {
    public void Initialize() {
        setObject(new ArrayList<Object>());
    }

    /** A new list holding the items of other. */
    public void Initialize2(List other) {
        // The items are copied, so later changes to either list do not reach the other, whereas
        // the B4X Initialize2 shares a passed list.
        setObject(new ArrayList<Object>(other.getObject()));
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    public void InsertAt(int index, Object item) {
        getObject().add(index, item);
    }

    public Object Get(int index) {
        return getObject().get(index);
    }

    public void Set(int index, Object item) {
        getObject().set(index, item);
    }

    public void Clear() {
        getObject().clear();
    }

    public int getSize() {
        return getObject().size();
    }

    public int IndexOf(Object item) {
        return getObject().indexOf(item);
    }

    public void Sort(boolean ascending) {
        sortWith(new Comparator<Object>() {
            public int compare(Object a, Object b) {
                return compareValues(a, b, false);
            }
        }, ascending);
    }

    public void SortCaseInsensitive(boolean ascending) {
        sortWith(new Comparator<Object>() {
            public int compare(Object a, Object b) {
                return compareValues(a, b, true);
            }
        }, ascending);
    }

    /** Sorts items of a custom type by the public field fieldName. */
    public void SortType(final String fieldName, boolean ascending) {
        sortWith(new Comparator<Object>() {
            public int compare(Object a, Object b) {
                try {
                    return compareValues(a.getClass().getField(fieldName).get(a), b.getClass().getField(fieldName).get(b), false);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }, ascending);
    }

    private void sortWith(Comparator<Object> c, boolean ascending) {
        Collections.sort(getObject(), ascending ? c : Collections.reverseOrder(c));
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static int compareValues(Object a, Object b, boolean ignoreCase) {
        if (a instanceof Number && b instanceof Number)
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (ignoreCase)
            return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
        if (a instanceof Comparable && a.getClass() == b.getClass())
            return ((Comparable) a).compareTo(b);
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
