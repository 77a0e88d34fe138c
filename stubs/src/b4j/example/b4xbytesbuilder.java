// Replacement of the B4X library class B4XBytesBuilder (b4xbytesbuilder, B4XCollections) written for this program from its callers.
package b4j.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

import java.io.ByteArrayOutputStream;

/** Joins byte arrays. */
public class b4xbytesbuilder extends B4AClass.ImplB4AClass{
public Common __c = null;
private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

public String _initialize(BA _ba) throws Exception{
if (ba == null) ba = new FxBA("b4j.example", "b4j.example.b4xbytesbuilder", this);
buffer.reset();
return "";
}
public b4xbytesbuilder _append(byte[] _data) throws Exception{
buffer.write(_data, 0, _data.length);
return this;
}
public byte[] _toarray() throws Exception{
return buffer.toByteArray();
}
}
