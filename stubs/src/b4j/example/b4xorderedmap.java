// Replacement of the B4X library class B4XOrderedMap (b4xorderedmap, B4XCollections) written for this program from its callers.
package b4j.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

import java.util.LinkedHashMap;

/** A map that keeps its keys in the order they were first put. */
public class b4xorderedmap extends B4AClass.ImplB4AClass{
public Common __c = null;
private final LinkedHashMap<Object, Object> map = new LinkedHashMap<Object, Object>();

public String _initialize(BA _ba) throws Exception{
if (ba == null) ba = new FxBA("b4j.example", "b4j.example.b4xorderedmap", this);
map.clear();
return "";
}
public String _put(Object _key, Object _value) throws Exception{
map.put(_key, _value);
return "";
}
/** The value of the key, null when absent. */
public Object _get(Object _key) throws Exception{
return map.get(_key);
}
public String _clear() throws Exception{
map.clear();
return "";
}
}
