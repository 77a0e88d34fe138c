/*
 * Converts images between JavaFX and OpenCV and counts the camera devices OpenCV can open. The
 * B4X-style subs _bitmaptomat and _mat2img call the plain static helpers img2Mat and
 * convertBufferedToFX by name, through a JavaObject that wraps this class. The helpers pass
 * through AWT BufferedImage in both directions. The static ba is built when the class loads, and
 * _process_globals fills the _jfx and _highgui fields.
 */
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.highgui.HighGui;
import org.opencv.videoio.VideoCapture;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;

@SuppressWarnings("all")
public class jopencv {
public static jopencv mostCurrent = new jopencv();
/**
 * Event dispatcher for this static module; it is created with a null instance because no object of
 * the module exists.
 */
public static BA ba = new FxBA("b4j.example", "b4j.example.jopencv", null);
static {
jopencv.ba.loadHtSubs(jopencv.class);
// Only under a ShellBA does loading raise SHELL and then CREATE, handing over the module's full
// name and ba.
if (ba.getClass().getName().endsWith("ShellBA")) {
ba.raiseEvent2(null, true, "SHELL", false);ba.raiseEvent2(null, true, "CREATE", true, "b4j.example.jopencv", ba);

}
}
public static Common __c=null;
public static JFX _jfx = null;
public static HighGui _highgui = null;
public static cssutils _cssutils = null;
public static dateutils _dateutils = null;
public static main _main = null;
public static module1 _module1 = null;
public static bltconnectionstatus _bltconnectionstatus = null;
public static calculations _calculations = null;
public static b4xcollections _b4xcollections = null;
public static b4xpages _b4xpages = null;
public static dbutils _dbutils = null;
public static transfermode _transfermode = null;
public static httputils2service _httputils2service = null;
public static xuiviewsutils _xuiviewsutils = null;
/**
 * Returns the Class itself, so a JavaObject wrapping it runs this class's static methods by name.
 */
public static Class<?> getObject() {
return jopencv.class;
}
/**
 * Hands the raw JavaFX Image to img2Mat and returns its new Mat.
 */
public static Mat _bitmaptomat(B4XViewWrapper.B4XBitmapWrapper _bmp)throws Exception{
JavaObject _jo = null;
_jo = new JavaObject();
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (Object)(jopencv.getObject()));
return (Mat) _jo.RunMethod("img2Mat",new Object[]{_bmp.getObject()});
}
/**
 * The number of cameras the program finds, for main._cameracount: 1 when the Java system property
 * bcta.camera names a stand-in (a video file or image sequence), else the devices that open,
 * counted from index 0 up to the first that does not. A failure to load OpenCV counts none.
 */
public static int _count_cameras()throws Exception{
int _count = 0;
VideoCapture _vc = null;
if ((System.getProperty("bcta.camera","")).equals("") == false) { 
return (int) (1);};
try {
// The native library must be loaded before a VideoCapture is made; a load failure falls into the
// catch and returns the count so far.
nu.pattern.OpenCV.loadLocally();
_vc = new VideoCapture();
// Probes indexes upward and releases each device before the next probe. With cameras at 0 and 1,
// open(0) and open(1) succeed, open(2) fails, and 2 is returned.
while (_vc.open(_count)) {
_vc.release();
_count = (int) (_count+1);
}
} catch (Exception e) {
// Stores the exception so LastException can log its message.
ba.setLastException(e);
Common.LogImpl("0","count_cameras(): "+Common.LastException(ba).getMessage(),0);
};
return _count;
}
/**
 * Returns a new, initialized and empty List.
 */
public static List _createlist()throws Exception{
List _list = null;
_list = new List();
_list.Initialize();
return _list;
}
/**
 * HighGui.toBufferedImage turns the Mat into a BufferedImage, convertBufferedToFX turns that into
 * a JavaFX Image, and the result is wrapped for B4X.
 */
public static ImageViewWrapper.ImageWrapper _mat2img(Mat _mat)throws Exception{
JavaObject _jo = null;
_jo = new JavaObject();
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (Object)(jopencv.getObject()));
return (ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), (Image)(_jo.RunMethod("convertBufferedToFX",new Object[]{HighGui.toBufferedImage(_mat)})));
}
public static String _process_globals()throws Exception{
_jfx = new JFX();
_highgui = new HighGui();
return "";
}
/**
 * The null target makes SwingFXUtils allocate a new writable image.
 */
public static Image convertBufferedToFX(BufferedImage image) {
return SwingFXUtils.toFXImage(image, null);
}
public static BufferedImage convertFXToBuffered(Image image) {
return SwingFXUtils.fromFXImage(image, null);
}
public static Mat img2Mat(Image image) {
BufferedImage source = convertFXToBuffered(image);
// redraw into a 3-byte BGR image so the raster bytes match CV_8UC3
BufferedImage bgr = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
// drawImage converts whatever pixel format the source has into the BGR byte layout.
bgr.getGraphics().drawImage(source, 0, 0, null);
// The backing array holds rows top to bottom at three bytes per pixel, so a 640x480 image gives
// 921600 bytes.
byte[] data = ((DataBufferByte) bgr.getRaster().getDataBuffer()).getData();
// Mat takes rows then columns, that is height then width, matching the order of the raster bytes.
Mat mat = new Mat(bgr.getHeight(), bgr.getWidth(), CvType.CV_8UC3);
// Writing from (0,0) fills the whole Mat row by row from the array.
mat.put(0, 0, data);
return mat;
}
}
