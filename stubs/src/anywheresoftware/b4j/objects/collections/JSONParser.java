// Replacement of the B4J runtime written for this program: JSONParser (text to Map/List) and JSONGenerator (Map to text).
package anywheresoftware.b4j.objects.collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Parses JSON text with a recursive descent that shares a cursor (pos) over the text: value()
 * dispatches on the next non-space character to object, array, string, literal or number parsing,
 * objects becoming LinkedHashMap (key order kept) and arrays ArrayList, which NextObject or
 * NextArray then wrap as a Map or List after resetting pos to 0, so Initialize must come first.
 * JSONGenerator walks the other way, unwrapping wrappers and writing maps, lists and arrays
 * recursively, numbers and booleans bare and any other value as a quoted, escaped string.
 */
public class JSONParser {
    private String text;
    private int pos;

    public void Initialize(String text) {
        this.text = text;
        this.pos = 0;
    }

    /** Parses the text as an object; nested objects and arrays are java.util.Map / java.util.List. */
    @SuppressWarnings("unchecked")
    public Map NextObject() {
        pos = 0;
        Object o = value();
        if (!(o instanceof java.util.Map))
            throw new RuntimeException("JSON text is not an object.");
        Map m = new Map();
        m.setObject((java.util.Map<Object, Object>) o);
        return m;
    }

    @SuppressWarnings("unchecked")
    public List NextArray() {
        pos = 0;
        Object o = value();
        if (!(o instanceof java.util.List))
            throw new RuntimeException("JSON text is not an array.");
        List l = new List();
        l.setObject((java.util.List<Object>) o);
        return l;
    }

    private RuntimeException error(String what) {
        return new RuntimeException("JSON: " + what + " at position " + pos);
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
            pos++;
    }

    private char peek() {
        skipSpace();
        if (pos >= text.length())
            throw error("unexpected end");
        return text.charAt(pos);
    }

    private void expect(char c) {
        if (peek() != c)
            throw error("expected '" + c + "'");
        pos++;
    }

    private Object value() {
        char c = peek();
        if (c == '{') {
            pos++;
            LinkedHashMap<Object, Object> m = new LinkedHashMap<Object, Object>();
            if (peek() == '}') {
                pos++;
                return m;
            }
            while (true) {
                if (peek() != '"')
                    throw error("expected a key");
                String key = string();
                expect(':');
                m.put(key, value());
                char n = peek();
                pos++;
                if (n == '}')
                    return m;
                if (n != ',')
                    throw error("expected ',' or '}'");
            }
        }
        if (c == '[') {
            pos++;
            ArrayList<Object> l = new ArrayList<Object>();
            if (peek() == ']') {
                pos++;
                return l;
            }
            while (true) {
                l.add(value());
                char n = peek();
                pos++;
                if (n == ']')
                    return l;
                if (n != ',')
                    throw error("expected ',' or ']'");
            }
        }
        if (c == '"')
            return string();
        if (text.startsWith("true", pos)) {
            pos += 4;
            return Boolean.TRUE;
        }
        if (text.startsWith("false", pos)) {
            pos += 5;
            return Boolean.FALSE;
        }
        if (text.startsWith("null", pos)) {
            pos += 4;
            return null;
        }
        return number();
    }

    private String string() {
        pos++; // opening quote
        StringBuilder sb = new StringBuilder();
        while (true) {
            if (pos >= text.length())
                throw error("unterminated string");
            char c = text.charAt(pos++);
            if (c == '"')
                return sb.toString();
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            char e = text.charAt(pos++);
            switch (e) {
            case 'n':
                sb.append('\n');
                break;
            case 't':
                sb.append('\t');
                break;
            case 'r':
                sb.append('\r');
                break;
            case 'b':
                sb.append('\b');
                break;
            case 'f':
                sb.append('\f');
                break;
            case 'u':
                sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                pos += 4;
                break;
            default:
                sb.append(e);
            }
        }
    }

    /** Whole numbers become Integer (or Long when larger), others Double. */
    private Object number() {
        int start = pos;
        while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0)
            pos++;
        String s = text.substring(start, pos);
        if (s.isEmpty())
            throw error("unexpected character");
        if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) {
            long l = Long.parseLong(s);
            if (l == (int) l)
                return (int) l;
            return l;
        }
        return Double.parseDouble(s);
    }

    public static class JSONGenerator {
        private java.util.Map<?, ?> map;

        public void Initialize(Map map) {
            this.map = map.getObject();
        }

        public String ToString() {
            StringBuilder sb = new StringBuilder();
            write(sb, map);
            return sb.toString();
        }

        private static void write(StringBuilder sb, Object o) {
            if (o instanceof AbsObjectWrapper)
                o = ((AbsObjectWrapper<?>) o).getObjectOrNull();
            if (o == null) {
                sb.append("null");
            } else if (o instanceof java.util.Map) {
                sb.append('{');
                boolean first = true;
                for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) o).entrySet()) {
                    if (!first)
                        sb.append(',');
                    first = false;
                    quote(sb, String.valueOf(e.getKey()));
                    sb.append(':');
                    write(sb, e.getValue());
                }
                sb.append('}');
            } else if (o instanceof java.util.List || o instanceof Object[]) {
                Iterable<?> items = o instanceof Object[] ? java.util.Arrays.asList((Object[]) o) : (java.util.List<?>) o;
                sb.append('[');
                boolean first = true;
                for (Object item : items) {
                    if (!first)
                        sb.append(',');
                    first = false;
                    write(sb, item);
                }
                sb.append(']');
            } else if (o instanceof Number || o instanceof Boolean) {
                sb.append(o);
            } else {
                quote(sb, String.valueOf(o));
            }
        }

        private static void quote(StringBuilder sb, String s) {
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < 0x20)
                        sb.append(String.format("\\u%04x", (int) c));
                    else
                        sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
