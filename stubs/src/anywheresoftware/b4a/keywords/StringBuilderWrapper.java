// Replacement of the B4J runtime written for this program: the B4X StringBuilder.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.AbsObjectWrapper;

public class StringBuilderWrapper extends AbsObjectWrapper<StringBuilder> {
    public void Initialize() {
        setObject(new StringBuilder());
    }

    public StringBuilderWrapper Append(String text) {
        getObject().append(text);
        return this;
    }

    /** Removes the characters from startOffset up to (not including) endOffset. */
    public StringBuilderWrapper Remove(int startOffset, int endOffset) {
        getObject().delete(startOffset, endOffset);
        return this;
    }

    public int getLength() {
        return getObject().length();
    }

    public String ToString() {
        return getObject().toString();
    }

    @Override
    public String toString() {
        return ToString();
    }
}
