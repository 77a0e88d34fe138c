/*
 * Boots the JavaFX application and holds its app-wide state. A static initializer registers
 * handlers with the FxBA runtime and resets the shared fields. start() then runs each module's
 * process-globals setup once, builds a 1024x768 Form and raises appstart. _appstart stretches that
 * form over the primary screen and hands it to the page manager. The public static fields (user,
 * site and test settings, navigation panels, views) are read and written directly by other
 * modules, and window events from the form are forwarded to b4xpages._manager.
 */
package b4j.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import javafx.stage.Screen;
import javafx.stage.Stage;

public class main extends javafx.application.Application
{
public static main mostCurrent = new main();
/**
 * Runtime context for this class; events raised in start() and the static block go through it.
 */
public static BA ba = new FxBA("b4j.example", "b4j.example.main", null);
public static Common __c;
 
public static JFX jfxHelper;
public static Form _mainform;
public static SQL _sql;
public static String _file_loc;
public static int _version;
public static String _encodedtitle;
public static int _userid;
public static String _username;
public static int _companyid;
public static int _site_id;
public static int _plot_id;
public static int _testid;
public static int _currentcountryid;
public static int minWindowHeight;
public static int _unitsystem;
public static int _testpressure;
public static int _currentschemeid;
public static boolean _iscompactlayout;
public static String _password;
public static boolean _password_correct;
public static int _tabset;
public static String _equipment_desc_field;
public static boolean _stop_user_navigating;
public static String _pagestatus;
public static TextInputControlWrapper.TextFieldWrapper _focused_textbox;
public static boolean _changes_made;
public static B4XViewWrapper _navtoppanel;
public static B4XCanvas drawingCanvas;
public static B4XViewWrapper _navmiddlepanel;
public static B4XViewWrapper _navbottompanel;
public static boolean isNavReady;
public static readingsview readingsView;
public static preparationview preparationView;
public static boolean _isdataloaded;
public static int _cameracount;
public static cssutils cssHelper;
public static dateutils dateHelper;
public static module1 module1Helper;
public static bltconnectionstatus bluetoothStatus;
public static calculations calculator;
public static jopencv opencvHelper;
public static b4xcollections collectionsHelper;
public static b4xpages pagesManager;
public static dbutils databaseHelper;
public static transfermode transferMode;
public static httputils2service httpService;
public static xuiviewsutils viewsHelper;
/**
 * Guards initializeProcessGlobals so the module setup chain runs at most once per process.
 */
private static boolean processGlobalsRun;
/**
 * Key cache shared across xorDecrypt calls: parts 0 and 1 are built on the first call only, while
 * part 2 is rebuilt from each call's seed.
 */
private static byte[][] keyParts=null;

static {
	// Registers this class's handler methods with the runtime before any event can be raised.
	ba.loadHtSubs(main.class);
	// Only under a ShellBA runtime are the SHELL and CREATE events raised here; a normal launch
	// reaches its setup through start().
	if (ba.getClass().getName().endsWith("ShellBA")) {
		ba.raiseEvent2(null, true, "SHELL", false);
		ba.raiseEvent2(null, true, "CREATE", true, "b4j.example.main", ba);
	}
	// These placeholder values are replaced when _process_globals runs from
	// initializeProcessGlobals.
	__c = null;
	jfxHelper = null;
	_mainform = null;
	_sql = null;
	_file_loc = "";
	_version = 0;
	_encodedtitle = "";
	_userid = 0;
	_username = "";
	_companyid = 0;
	_site_id = 0;
	_plot_id = 0;
	_testid = 0;
	_currentcountryid = 0;
	minWindowHeight = 0;
	_unitsystem = 0;
	_testpressure = 0;
	_currentschemeid = 0;
	_iscompactlayout = false;
	_password = "";
	_password_correct = false;
	_tabset = 0;
	_equipment_desc_field = "";
	_stop_user_navigating = false;
	_pagestatus = "";
	_focused_textbox = null;
	_changes_made = false;
	_navtoppanel = null;
	drawingCanvas = null;
	_navmiddlepanel = null;
	_navbottompanel = null;
	isNavReady = false;
	readingsView = null;
	preparationView = null;
	_isdataloaded = false;
	_cameracount = 0;
	cssHelper = null;
	dateHelper = null;
	module1Helper = null;
	bluetoothStatus = null;
	calculator = null;
	opencvHelper = null;
	collectionsHelper = null;
	pagesManager = null;
	databaseHelper = null;
	transferMode = null;
	httpService = null;
	viewsHelper = null;
}

// XORs the data in place with the package name, an empty key part and four bytes derived from the seed
public static String xorDecrypt(byte[] data, int seed)throws Exception{
// All the work happens in the anonymous class's instance initializer while the object is
// constructed; run() is never called.
new Runnable() {
	{
		// Example: seed 311248 gives 311248 / 8 = 38906, plus 419387 = 458293, which the next
		// lines split big-endian into four bytes.
		int key = seed / 8 + 419387;
		if (keyParts == null) {
			keyParts = new byte[3][];
			keyParts[0] = BA.packageName.getBytes("UTF8");
			keyParts[1] = "".getBytes("UTF8");
		}
		keyParts[2] = new byte[] { (byte)(key >>> 24), (byte)(key >>> 16), (byte)(key >>> 8), (byte)key };
		try {
			// Each key part is applied over the whole array in turn, cycling its bytes by index
			// modulo the part's length.
			for (int ki = 0; ki < keyParts.length; ki++) {
				for (int i = 0; i < data.length; i++) {
					data[i] = (byte)(data[i] ^ (keyParts[ki][i % keyParts[ki].length]));
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void run() {
	}
};
// The array has been changed in place by now, so the caller's bytes no longer hold their input
// values.
return new String(data, "UTF8");
}

public static Class<?> getObject() {
		return main.class;
	}
	public static void main(final String[] argsFromParent) {
		launch(argsFromParent);
	}
	@Override
	public void start(final Stage stage) {
		try {
			FxBA.application = this;
			// Density is set from the primary screen's DPI before any form is built.
			Common.setDensity(Screen.getPrimary().getDpi());
			Common.LogDebug("Program started.");
			// Must precede form creation and appstart, because _appstart uses jfxHelper, which is
			// created in _process_globals.
			initializeProcessGlobals();
			Form form = new Form();
			form.initWithStage(ba, stage, 1024, 768);
			// Passes the form and the raw command-line arguments with the appstart event.
			ba.raiseEvent(null, "appstart", form, getParameters().getRaw().toArray(new String[0]));

		} catch (Throwable t) {
			BA.printException(t, true);
			System.exit(1);
		}
	}

public static String _appstart(anywheresoftware.b4j.objects.Form _form1,String[] _args) throws Exception{
_mainform = _form1;
// Width and height are the primary screen's spans, so a screen running from 0 to 1920 horizontally
// gives a 1920-pixel-wide window positioned at its left edge.
_mainform.setWindowWidth(jfxHelper.getPrimaryScreen().getMaxX()-jfxHelper.getPrimaryScreen().getMinX());
_mainform.setWindowLeft(jfxHelper.getPrimaryScreen().getMinX());
_mainform.setWindowHeight(jfxHelper.getPrimaryScreen().getMaxY()-jfxHelper.getPrimaryScreen().getMinY());
_mainform.setWindowTop(jfxHelper.getPrimaryScreen().getMinY());
// Loads 1.css from the assets folder into the form's stylesheets.
_mainform.getStylesheets().Add((Object)(File.GetUri(File.getDirAssets(),"1.css")));
_mainform.Show();
_mainform.setTitle("Example Air Testing");
// Page management takes over the form from here; the close, focus, iconify and resize handlers
// below depend on b4xpages._manager being set.
new b4xpagesmanager()._initialize(ba,_mainform);
return "";
}
public static String  _mainform_closed() throws Exception{
b4xpages._manager._mainform_closed();
return "";
}
public static String  _mainform_closerequest(NodeWrapper.ConcreteEventWrapper _eventdata) throws Exception{
b4xpages._manager._mainform_closerequest(_eventdata);
return "";
}
public static String  _mainform_focuschanged(boolean _hasfocus) throws Exception{
b4xpages._manager._mainform_focuschanged(_hasfocus);
return "";
}
public static String  _mainform_iconifiedchanged(boolean _iconified) throws Exception{
b4xpages._manager._mainform_iconifiedchanged(_iconified);
return "";
}
public static String  _mainform_resize(double _width,double _height) throws Exception{
b4xpages._manager._mainform_resize(_width,_height);
// After the page manager handles a resize, the top tab sizes are recomputed for the new width.
module1._reset_top_tab_sizes();
return "";
}
public static String _process_globals() throws Exception{
jfxHelper = new JFX();
_mainform = new Form();
_sql = new SQL();
_file_loc = "";
_version = (int) (36d);
_encodedtitle = xorDecrypt(new byte[]{},311248);
_userid = (int) (0);
_username = "";
_companyid = (int) (0);
_site_id = (int) (0);
_plot_id = (int) (0);
_testid = (int) (0);
_currentcountryid = (int) (0);
minWindowHeight = (int) (609);
_unitsystem = (int) (1);
_testpressure = (int) (50);
_currentschemeid = (int) (1);
_iscompactlayout = Common.True;
_password = "";
_password_correct = Common.False;
// -1 means that no tab set has been chosen yet.
_tabset = (int) (-1);
_equipment_desc_field = "";
_stop_user_navigating = Common.False;
_pagestatus = "";
_focused_textbox = new TextInputControlWrapper.TextFieldWrapper();
_changes_made = Common.False;
_navtoppanel = new B4XViewWrapper();
drawingCanvas = new B4XCanvas();
_navmiddlepanel = new B4XViewWrapper();
_navbottompanel = new B4XViewWrapper();
isNavReady = Common.False;
readingsView = new readingsview();
preparationView = new preparationview();
_isdataloaded = Common.False;
// Camera count is taken once at startup; this runs before jopencv._process_globals in the
// initializeProcessGlobals chain.
_cameracount = jopencv._count_cameras();
return "";
}
public static void initializeProcessGlobals() {
    
    if (main.processGlobalsRun == false) {
	    // The flag is set before the setup chain runs, so a failure part-way through leaves it
	    // true and later calls do not retry.
	    main.processGlobalsRun = true;
		try {
		        // Modules are set up in this fixed order; a module that reads another's globals
		        // during its own setup sees them only if that module appears earlier in the list.
		        b4j.example.cssutils._process_globals();
		b4j.example.dateutils._process_globals();
		b4j.example.main._process_globals();
		b4j.example.module1._process_globals();
		b4j.example.bltconnectionstatus._process_globals();
		b4j.example.calculations._process_globals();
		b4j.example.jopencv._process_globals();
		b4j.example.b4xcollections._process_globals();
		b4j.example.b4xpages._process_globals();
		b4j.example.dbutils._process_globals();
		b4j.example.transfermode._process_globals();
		b4j.example.httputils2service._process_globals();
		b4j.example.xuiviewsutils._process_globals();
		
        } catch (Exception e) {
			// Checked exceptions from any module's setup are rethrown unchecked, and start()
			// catches them and exits.
			throw new RuntimeException(e);
		}
    }
}}
