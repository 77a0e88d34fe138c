/*
 * Shows a live OpenCV camera preview inside a designer-created JavaFX panel, and lets the user
 * freeze a frame (at once or after a countdown), then accept or reject it. An overlay panel edits
 * the camera and resolution lists. Camera records start as three built-in defaults, can be
 * replaced from the XML file camera.txt, and are saved back there, while the chosen camera name
 * and resolution are stored per user in the users table. _initialize must run before
 * _designercreateview loads the layout, and start_camera opens the stream. isCapturing and
 * main._isdataloaded coordinate the frame loop, and results reach the caller through a sub named
 * eventName + "_Result".
 */
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import org.opencv.b4j.OCV;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.opencv.videoio.VideoCapture;
import org.opencv.videoio.Videoio;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.scene.image.Image;

/**
 * Custom view class. The host calls _initialize, then _designercreateview, then _start_camera. UI
 * events from the loaded layouts arrive at the _xxx_mouseclicked and _xxx_selectedindexchanged
 * methods by naming convention. Long-running or yielding work runs in the nested ResumableSub
 * classes. Each of those is a state machine whose resume() returns at every Sleep and is called
 * again later with the state already set to the resume point.
 */
public class camera extends B4AClass.ImplB4AClass implements BA.SubDelegator
{

    /**
     * Static, so it is shared by every instance. The first innerInitialize fills it by reflection
     * over this class, and later instances reuse the same map instead of scanning again.
     */
    public static HashMap<String, Method> htSubs = null;
    public Common __c = null;
    /**
     * Prefix of the result sub. Accept calls eventName + "_Result" on eventTarget with (True,
     * bitmap), close calls it with (False, Null), and each call is made only when SubExists finds
     * such a sub.
     */
    public String eventName = "";
    public Object eventTarget = null;
    public B4XViewWrapper baseView = null;
    public B4XViewWrapper.XUI xui = null;
    /**
     * Holds the tag the base view had before _designercreateview replaced it with this instance.
     */
    public Object savedTag = null;
    public ImageViewWrapper _iv = null;
    /**
     * True while a processStream loop is reading frames. Setting it to false makes that loop leave
     * on its next pass and release the capture device. Capture, accept, close, a camera or
     * resolution change, and opening the settings panel all clear it this way.
     */
    public boolean isCapturing = false;
    public B4XViewWrapper _capturebt = null;
    public B4XViewWrapper _pane1 = null;
    public B4XViewWrapper _rejectbt = null;
    public B4XViewWrapper _acceptbt = null;
    public B4XViewWrapper _closebt = null;
    public Core coreLib = null;
    public OCV ocvLib = null;
    public CvType cvTypeLib = null;
    public Videoio videoioLib = null;
    public Imgproc imgprocLib = null;
    public Object spareObject = null;
    public b4xcombobox _resdd = null;
    public b4xcombobox _cameradd = null;
    public B4XViewWrapper _settingsp = null;
    public B4XViewWrapper _ivp = null;
    public B4XViewWrapper _warninglb = null;
    public B4XViewWrapper _settingslb = null;
    public bctacheckbox spareCheckbox = null;
    public TextInputControlWrapper.TextFieldWrapper _textfield1 = null;
    public TextInputControlWrapper.TextFieldWrapper _camera1res1_x_txt = null;
    public TextInputControlWrapper.TextFieldWrapper _camera1res1_y_txt = null;
    public B4XViewWrapper _settingsblockpanel = null;
    public B4XViewWrapper _settingspanel = null;
    public B4XViewWrapper _settingssavebt = null;
    public B4XViewWrapper _settingscancelbt = null;
    public TextInputControlWrapper.TextFieldWrapper _camera1_nametxt = null;
    public bctacheckbox _xseconddelayck = null;
    public B4XViewWrapper _actualreslb = null;
    /**
     * Countdown timer. _start_delay_timer initializes it with a 1000 ms interval, and each tick
     * runs _delaytimer_tick, which counts _delaytimer_count down from _delaytimer_period.
     */
    public Timer delayTimer = null;
    public int _delaytimer_count = 0;
    public int _delaytimer_period = 0;
    /**
     * Each element is a map with keys id, name, active and resolutions. resolutions is a list of
     * maps with keys id, x, y and active. It is filled by _load_camera_settings and read by both
     * combo boxes and the settings panel.
     */
    public List cameraList = null;
    public customlistview _camerasettingslistclv = null;
    public b4xfloattextfield _cameranametxt = null;
    public bctacheckbox _cameraactiveck = null;
    public customlistview _cameraresolutionclv = null;
    public b4xfloattextfield _resolutionx_txt = null;
    public b4xfloattextfield _resolutiony_txt = null;
    /**
     * Set when the settings panel opened while a stream was running. Closing the panel clears it
     * and restarts the camera, so the preview returns to the state it had before.
     */
    public boolean _pre_camerasettings_isprocessingstream = false;
    public B4XViewWrapper _settingstitlelb = null;
    public B4XViewWrapper _camerasettingslistpanel = null;
    public B4XViewWrapper _resolutiontitlelb = null;
    public cssutils cssUtils = null;
    public dateutils dateUtils = null;
    public main _main = null;
    public module1 utilsModule = null;
    public bltconnectionstatus connectionStatus = null;
    public calculations calculations = null;
    public jopencv openCvHelper = null;
    public b4xcollections collections = null;
    public b4xpages pagesHelper = null;
    public dbutils dbUtils = null;
    public transfermode transferMode = null;
    public httputils2service httpUtilsService = null;
    public xuiviewsutils xuiViewsUtils = null;

    /**
     * Creates the FxBA only the first time it is called for this instance. It then runs
     * _class_globals, by reflection in shell mode and by raising the class_globals event
     * otherwise, so every field is reset to a fresh wrapper.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.example", "b4j.example.camera", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;

        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", camera.class).invoke(this, new Object[]{null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }

    }

    /**
     * Accept button handler, shown only in review mode after _take_image has stopped the stream.
     */
    public String _acceptbt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception {
        if (anywheresoftware.b4a.keywords.Common.SubExists(ba,eventTarget,eventName + "_Result")) { 
            // _iv still shows the last frame the stopped loop displayed, so that frozen frame is
            // what the handler receives as a bitmap.
            final B4XViewWrapper.B4XBitmapWrapper b = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Image)(_iv.GetImage().getObject()));
            // CallSubDelayed3 queues the call, so the handler runs after this method returns and
            // after _resetcaptureview has already hidden the view.
            anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,eventTarget,eventName + "_Result",(Object)(true),(Object)(b));
        };
        _resetcaptureview();
        return "";
    }

    /**
     * Layout runs only while the view is visible. A hidden view is laid out again when
     * start_camera begins a stream, because processStream calls _resize_iv once it knows the frame
     * ratio.
     */
    public String _base_resize(double _width,double _height) throws Exception {
        if (baseView.getVisible()) { 
        _resize_iv();};
        return "";
    }

    /**
     * Saves the selected camera name for main._userid. Then refills _resdd with that
     * camera's active resolutions as "XxY" strings, such as "1280x720", and selects the user's
     * saved resolution. Database errors are recorded and do not stop the refill.
     */
    public String _camera_changed() throws Exception {
        SQL.ResultSetWrapper _results = null;
        String _selectedres = "";
        anywheresoftware.b4a.objects.collections.List _reslist = null;
        anywheresoftware.b4a.objects.collections.Map _camitem = null;
        anywheresoftware.b4a.objects.collections.Map _resmap = null;
        int _i1 = 0;
        try {
            // The selected name passes through module1._escape_sql before it is placed between the
            // single quotes of the SQL literal.
            String _selectedvalue = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(module1._escape_sql(_cameradd._getselecteditem())));
            main._sql.ExecNonQuery("UPDATE users SET cameraName = '"+_selectedvalue+"' WHERE userID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(main._userid))+";");
        } catch (Exception e15) {
			// Store and name errors are recorded and swallowed, so the resolution list below is
			// refilled even when the UPDATE fails.
			ba.setLastException(e15);
            module1._record_error("camera","camera_changed(Name="+_cameradd._getselecteditem()+"): "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
        };
        // Stays empty when the user row is missing or the query fails, which sends control to the
        // first-resolution fallback further down.
        _selectedres = "";
        // Gives _results a wrapper before the try, so the Close after the try has an object to
        // call even when ExecQuery throws.
        _results = new SQL.ResultSetWrapper();
        try {
            _results = main._sql.ExecQuery("SELECT cameraRes FROM users WHERE userID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(main._userid))+";");
            if (_results.NextRow()) { 
                _selectedres = _results.GetString("cameraRes");};
            _results.Close();
        } catch (Exception e25) {
			ba.setLastException(e25);
            module1._record_error("camera","DesignerCreateView(): "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
        };
        _results.Close();
        // Cleared before the refill. A selected camera with no active resolutions therefore leaves
        // the combo empty.
        _resdd._cmbbox.getItems().Clear();
        // left uninitialized unless the selected camera is found
        _reslist = new anywheresoftware.b4a.objects.collections.List();
        final BA.IterableList cameraGroup = cameraList;
        final int cameraCount = cameraGroup.getSize();
        // The loop has no break. If two cameras share the selected name, both add their active
        // resolutions, and _reslist ends as the last match's list.
        for (int cameraIndex = 0; cameraIndex < cameraCount; cameraIndex++) {
            _camitem = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(cameraGroup.Get(cameraIndex)));
            if (_camitem.Get((Object)("name")).equals((Object)(_cameradd._getselecteditem()))) { 
                _reslist = (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_camitem.Get((Object)("resolutions"))));
                final BA.IterableList resolutionGroup = _reslist;
                final int resolutionCount = resolutionGroup.getSize();
                for (int resolutionIndex = 0; resolutionIndex < resolutionCount; resolutionIndex++) {
                    _resmap = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(resolutionGroup.Get(resolutionIndex)));
                    // A resolution is listed only when its active value equals Boolean true. Each
                    // entry is shown as x + "x" + y, for example 640 and 480 give "640x480".
                    if (_resmap.Get((Object)("active")).equals((Object)(true))) { 
                        _resdd._cmbbox.getItems().Add(BA.ObjectToString(_resmap.Get((Object)("x")))+"x"+BA.ObjectToString(_resmap.Get((Object)("y"))));
                    };
                }
            };
        }
;
        // With no saved resolution, the first entry of the camera's list is used whether or not it
        // is active. If that entry is inactive, its "1280x720" string is not in the combo, indexOf
        // returns -1 below, and index 0 is selected.
        if ((_selectedres == null || (_selectedres).equals("")) && _reslist.IsInitialized()) { 
            _resmap = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_reslist.Get((int) (0))));
            if (_resmap.IsInitialized()) { 
                _selectedres = BA.ObjectToString(_resmap.Get((Object)("x")))+"x"+BA.ObjectToString(_resmap.Get((Object)("y")));};
        };
        // Example: the saved value is "800x600" but the combo only holds "1280x720" and "640x480".
        // indexOf gives -1, so the first item, "1280x720", is selected.
        _i1 = _resdd._indexof(_selectedres);
        if (_i1==-1) { 
            _i1 = (int) (0);};
        _resdd._setselectedindex(_i1);
        return "";
    }

    /**
     * Camera combo handler. Runs as a resumable sub because stopping a running stream needs a
     * yield before the new one starts.
     */
    public void  _cameradd_selectedindexchanged(int _index) throws Exception{
        ResumableSub_cameraDD_SelectedIndexChanged rsub = new ResumableSub_cameraDD_SelectedIndexChanged(this,_index);
        rsub.resume(ba, null);
    }
    /**
     * State 0 saves the camera and refills the resolutions. State 1 picks a branch: restart a
     * running stream (3 then 7), start one when the view is in live mode (5), or do nothing. State
     * 6 ends the sub.
     */
    public static class ResumableSub_cameraDD_SelectedIndexChanged extends BA.ResumableSub {
        public ResumableSub_cameraDD_SelectedIndexChanged(camera parent,int _index) {
            this.parent = parent;
            this._index = _index;
        }
        camera parent;
        int _index;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        state = 1;
                        parent._camera_changed();
                        if (true) break;

                    case 1:
                        state = 6;
                        if (parent.isCapturing) { 
                            state = 3;
                        }
                        else {
                        // _closebt is visible only in live mode (see _hide_accept and
                        // _show_accept). In review mode neither branch runs, and the frozen frame
                        // stays on screen.
                        if (parent._closebt.getVisible()) { 
                            state = 5;
                        }}
                        if (true) break;

                    case 3:
                        state = 6;
                        // stop the running stream and let it finish before restarting
                        parent.isCapturing = anywheresoftware.b4a.keywords.Common.False;
                        // The zero sleep yields to the message queue, which gives the running
                        // frame loop a chance to see the cleared flag before start_camera opens
                        // the device again.
                        anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
                        state = 7;
                        return;
                    case 5:
                        state = 6;
                        parent._start_camera();
                        if (true) break;

                    case 6:
                        state = -1;
                        if (true) break;

                    case 7:
                        state = 6;
                        parent._start_camera();
                        if (true) break;

                }
            }
        }
    }
    /**
     * With the delay box checked, the freeze happens after the countdown. Otherwise _take_image
     * freezes the frame at once.
     */
    public String _capturebt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception {
        if (_xseconddelayck._is_checked()) { 
            _start_delay_timer();
        }else {
            _take_image();
        };
        return "";
    }

    /**
     * Runs from innerInitialize, before _initialize assigns eventName and eventTarget. That order
     * is why _initialize sets them afterwards.
     */
    public String _class_globals() throws Exception{
        eventName = "";
        eventTarget = new Object();
        baseView = new B4XViewWrapper();
        xui = new B4XViewWrapper.XUI();
        savedTag = new Object();
        _iv = new ImageViewWrapper();
        isCapturing = false;
        _capturebt = new B4XViewWrapper();
        _pane1 = new B4XViewWrapper();
        _rejectbt = new B4XViewWrapper();
        _acceptbt = new B4XViewWrapper();
        _closebt = new B4XViewWrapper();
        coreLib = new Core();
        ocvLib = new OCV();
        cvTypeLib = new CvType();
        videoioLib = new Videoio();
        imgprocLib = new Imgproc();
        spareObject = new Object();
        _resdd = new b4xcombobox();
        _cameradd = new b4xcombobox();
        _settingsp = new B4XViewWrapper();
        _ivp = new B4XViewWrapper();
        _warninglb = new B4XViewWrapper();
        _settingslb = new B4XViewWrapper();
        spareCheckbox = new bctacheckbox();
        _textfield1 = new TextInputControlWrapper.TextFieldWrapper();
        _camera1res1_x_txt = new TextInputControlWrapper.TextFieldWrapper();
        _camera1res1_y_txt = new TextInputControlWrapper.TextFieldWrapper();
        _settingsblockpanel = new B4XViewWrapper();
        _settingspanel = new B4XViewWrapper();
        _settingssavebt = new B4XViewWrapper();
        _settingscancelbt = new B4XViewWrapper();
        _camera1_nametxt = new TextInputControlWrapper.TextFieldWrapper();
        _xseconddelayck = new bctacheckbox();
        _actualreslb = new B4XViewWrapper();
        delayTimer = new Timer();
        _delaytimer_count = 0;
        // Countdown length in seconds, because delayTimer ticks every 1000 ms.
        _delaytimer_period = (int) (5);
        // A new List wrapper is not initialized. start_camera tests IsInitialized and loads the
        // settings on the first start only.
        cameraList = new List();
        _camerasettingslistclv = new customlistview();
        _cameranametxt = new b4xfloattextfield();
        _cameraactiveck = new bctacheckbox();
        _cameraresolutionclv = new customlistview();
        _resolutionx_txt = new b4xfloattextfield();
        _resolutiony_txt = new b4xfloattextfield();
        _pre_camerasettings_isprocessingstream = false;
        _settingstitlelb = new B4XViewWrapper();
        _camerasettingslistpanel = new B4XViewWrapper();
        _resolutiontitlelb = new B4XViewWrapper();
        return "";
    }
    /**
     * Returns to the closed state. The accept buttons are hidden, a pending countdown is stopped,
     * the button text "Capture in n" is restored, the frame loop is told to stop, and the base
     * view is hidden.
     */
    public String  _resetcaptureview() throws Exception{
        _hide_accept();
        delayTimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
        _capturebt.setText("Capture");
        isCapturing = anywheresoftware.b4a.keywords.Common.False;
        baseView.setVisible(anywheresoftware.b4a.keywords.Common.False);
        return "";
    }

    /**
     * Closes the settings overlay. When _save_settings is true it first writes the edited lists
     * through _save_camera_settings, which also reloads them. Afterwards it restarts the preview
     * if the panel had stopped it.
     */
    public void  _close_settings_panel(boolean _save_settings) throws Exception{
        ResumableSub_close_settings_panel rsub = new ResumableSub_close_settings_panel(this,_save_settings);
        rsub.resume(ba, null);
    }
    public static class ResumableSub_close_settings_panel extends BA.ResumableSub {
        public ResumableSub_close_settings_panel(camera parent,boolean _save_settings) {
            this.parent = parent;
            this._save_settings = _save_settings;
        }
        camera parent;
        boolean _save_settings;
        boolean _allow_close = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        state = 1;
                        _allow_close = anywheresoftware.b4a.keywords.Common.True;
                        if (true) break;

                    case 1:
                        state = 4;
                        if (_save_settings) { 
                            state = 3;
                        }
                        if (true) break;

                    case 3:
                        state = 4;
                        // _save_camera_settings reloads cameraList and both combos when the file
                        // write succeeds.
                        parent._save_camera_settings();
                        if (true) break;

                    case 4:
                        state = 11;
                        if (_allow_close) { 
                            state = 6;
                        }
                        if (true) break;

                    case 6:
                        state = 7;
                        parent._settingsblockpanel.setVisible(anywheresoftware.b4a.keywords.Common.False);
                        // The block panel is hidden before the zero sleep, so the layout change is
                        // processed before a stream restart begins.
                        anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
                        state = 12;
                        return;
                    case 7:
                        state = 10;
                        // restart the stream if it was running when the panel opened
                        if (parent._pre_camerasettings_isprocessingstream) { 
                            state = 9;
                        }
                        if (true) break;

                    case 9:
                        state = 10;
                        // Cleared before start_camera, so a later close of a panel opened with no
                        // stream does not restart the camera.
                        parent._pre_camerasettings_isprocessingstream = anywheresoftware.b4a.keywords.Common.False;
                        parent._start_camera();
                        if (true) break;

                    case 10:
                        state = 11;
                        if (true) break;

                    case 11:
                        state = -1;
                        if (true) break;
                    case 12:
                        state = 7;
                        if (true) break;

                }
            }
        }
    }
    /**
     * Close button handler. The caller's result sub, if it exists, receives False and Null. The
     * reset then stops the stream and hides the view.
     */
    public String  _closebt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
        if (anywheresoftware.b4a.keywords.Common.SubExists(ba,eventTarget,eventName + "_Result")) { 
            anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,eventTarget,eventName + "_Result",(Object)(anywheresoftware.b4a.keywords.Common.False),anywheresoftware.b4a.keywords.Common.Null);
        };
        _resetcaptureview();
        return "";
    }

    /**
     * Timer tick handler. The countdown has to sleep before freezing the frame, so it runs as a
     * resumable sub.
     */
    public void  _delaytimer_tick() throws Exception{
        ResumableSub_delayTimer_Tick rsub = new ResumableSub_delayTimer_Tick(this);
        rsub.resume(ba, null);
    }
    public static class ResumableSub_delayTimer_Tick extends BA.ResumableSub {
        public ResumableSub_delayTimer_Tick(camera parent) {
            this.parent = parent;
        }
        camera parent;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        state = 1;
                        // Example with a period of 5: the start shows "Capture in 5", the ticks
                        // show 4, 3, 2, 1 and 0, and the fifth tick, about five seconds after the
                        // start, freezes the frame.
                        parent._delaytimer_count = (int) (parent._delaytimer_count-1);
                        parent._capturebt.setText("Capture in "+BA.NumberToString(parent._delaytimer_count));
                        if (true) break;

                    case 1:
                        state = 4;
                        if (parent._delaytimer_count==0) { 
                            state = 3;
                        }
                        if (true) break;

                    case 3:
                        state = 4;
                        // The timer is disabled before the sleep, so no further tick can decrement
                        // the count below zero while the freeze is pending.
                        parent.delayTimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
                        anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
                        state = 5;
                        return;
                    case 4:
                        state = -1;
                        if (true) break;

                    case 5:
                        state = 4;
                        parent._take_image();
                        // Restores the label that the countdown replaced. The button itself is
                        // hidden by _show_accept at this point.
                        parent._capturebt.setText("Capture");
                        if (true) break;

                }
            }
        }
    }
    /**
     * Designer hook. It wraps the base node, keeps its previous tag, makes this instance the tag,
     * loads the "camera" layout into the base, and starts hidden until start_camera shows it.
     */
    public String  _designercreateview(Object _base,LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
        baseView = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
        savedTag = baseView.getTag();
        baseView.setTag(camera.this);
        baseView.LoadLayout("camera",ba);
        baseView.setTag(camera.this);
        baseView.setVisible(anywheresoftware.b4a.keywords.Common.False);
        // Large check mark and a smaller caption for the delay check box.
        _xseconddelayck._ck.setTextSize(18.0);
        _xseconddelayck._ck.SetTextAlignment("CENTER","CENTER");
        _xseconddelayck._cktext.setTextSize(12.0);
        return "";
    }
    /**
     * Live mode: black frame border, capture and close shown, accept and reject hidden. Other code
     * uses the visible close button to tell live mode from review mode.
     */
    public String  _hide_accept() throws Exception{
        _ivp.SetColorAndBorder(xui.Color_White,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),xui.Color_Black,0);
        _capturebt.setVisible(anywheresoftware.b4a.keywords.Common.True);
        _closebt.setVisible(anywheresoftware.b4a.keywords.Common.True);
        _acceptbt.setVisible(anywheresoftware.b4a.keywords.Common.False);
        _rejectbt.setVisible(anywheresoftware.b4a.keywords.Common.False);
        return "";
    }

    /**
     * innerInitialize runs _class_globals, which resets eventName and eventTarget, so they must be
     * assigned after it.
     */
    public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
        innerInitialize(_ba);
        eventName = _eventname;
        eventTarget = _callback;
        return "";
    }
    /**
     * Rebuilds cameraList in three stages: the defaults, then the file override, then the
     * selection. It finishes with _camera_changed, which refills the resolution combo and writes
     * the camera name back for the user.
     */
    public String  _load_camera_settings() throws Exception{
        anywheresoftware.b4a.objects.collections.Map _camitem = null;
        anywheresoftware.b4a.objects.collections.List _reslist = null;
        int _i1 = 0;
        int _resx = 0;
        int _resy = 0;
        anywheresoftware.b4a.objects.collections.Map _cameramap = null;
        anywheresoftware.b4a.objects.collections.Map _resmap = null;
        SQL.ResultSetWrapper _results = null;
        String _selectedcamera = "";
        int _cameraindex = 0;
        cameraList.Initialize();
        // default settings: three cameras, each with three resolutions
        for (_i1 = 1; _i1 <= 3; _i1++) {
            _cameramap = new anywheresoftware.b4a.objects.collections.Map();
            _cameramap.Initialize();
            _cameramap.Put((Object)("id"),(Object)(_i1));
            _cameramap.Put((Object)("name"),(Object)("Camera "+BA.NumberToString(_i1)));
            _cameramap.Put((Object)("active"),(Object)(anywheresoftware.b4a.keywords.Common.True));
            _reslist = new anywheresoftware.b4a.objects.collections.List();
            _reslist.Initialize();
            // Here _cameraindex numbers the resolutions, not the cameras. Values 1, 2 and 3 select
            // 1280x720, 640x480 and 320x240 in the switch.
            for (_cameraindex = 1; _cameraindex <= 3; _cameraindex++) {
                _resx = 0;
                _resy = 0;
                switch (_cameraindex) {
                    case 1:{
                        _resx = (int) (1280);
                        _resy = (int) (720);
                        break; }
                    case 2:{
                        _resx = (int) (640);
                        _resy = (int) (480);
                        break; }
                    case 3:{
                        _resx = (int) (320);
                        _resy = (int) (240);
                        break; }
                    default:
                        break;
                }
                _resmap = new anywheresoftware.b4a.objects.collections.Map();
                _resmap.Initialize();
                _resmap.Put((Object)("id"),(Object)(_cameraindex));
                _resmap.Put((Object)("x"),(Object)(_resx));
                _resmap.Put((Object)("y"),(Object)(_resy));
                _resmap.Put((Object)("active"),(Object)(anywheresoftware.b4a.keywords.Common.True));
                _reslist.Add(_resmap.getObject());
            }
            _cameramap.Put((Object)("resolutions"),(Object)(_reslist.getObject()));
            cameraList.Add(_cameramap.getObject());
        }
        // May replace the whole default list with the records read from camera.txt.
        _load_in_settings_file();
        // Only active cameras are listed. The combo index therefore counts active cameras only,
        // which matters because processStream uses that index as the device number.
        _cameradd._cmbbox.getItems().Clear();
        final BA.IterableList cameraGroup = cameraList;
        final int cameraCount = cameraGroup.getSize();
        for (int cameraIndex = 0; cameraIndex < cameraCount; cameraIndex++){
            _camitem = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(cameraGroup.Get(cameraIndex)));
            if (_camitem.Get((Object)("active")).equals((Object)(true))) { 
                _cameradd._cmbbox.getItems().Add(_camitem.Get((Object)("name")));
            };
        }
;
        _results = new SQL.ResultSetWrapper();
        _selectedcamera = "";
        try {
            _results = main._sql.ExecQuery("SELECT cameraName FROM users WHERE userID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(main._userid))+";");
            if (_results.NextRow()) { 
                _selectedcamera = _results.GetString("cameraName");};
            _results.Close();
        } catch (Exception e113) {
			ba.setLastException(e113);
            module1._record_error("camera","DesignerCreateView(): "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
        };
        _results.Close();
        // The fallback takes the first camera in cameraList whether it is active or not. If that
        // name is not in the combo, indexOf gives -1 and the first listed camera is selected.
        if (_selectedcamera == null || (_selectedcamera).equals("")) { 
            // cameraList always has at least three entries here, from the defaults or from the
            // padded file records.
            _camitem = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(cameraList.Get((int) (0))));
            _selectedcamera = BA.ObjectToString(_camitem.Get((Object)("name")));
        };
        _i1 = _cameradd._indexof(_selectedcamera);
        if (_i1==-1) { 
            _i1 = (int) (0);};
        _cameradd._setselectedindex(_i1);
        _camera_changed();
        return "";
    }

    /**
     * Parses camera.txt in main._file_loc as repeated camera nodes, each holding id, name, active
     * and resolution nodes with resolution_x, resolution_y and resolution_active. A missing file,
     * a failed read or empty content leaves the default list in place.
     */
    public String  _load_in_settings_file() throws Exception{
        anywheresoftware.b4a.objects.collections.List _reslist = null;
        String _fl = "";
        anywheresoftware.b4a.objects.collections.List _cameralist2 = null;
        anywheresoftware.b4a.objects.collections.List _cameralist3 = null;
        anywheresoftware.b4a.objects.collections.List _newcameralist = null;
        anywheresoftware.b4a.objects.collections.Map _camerarec = null;
        anywheresoftware.b4a.objects.collections.Map _resmap = null;
        String _resdata = "";
        anywheresoftware.b4a.objects.collections.List _reslist2 = null;
        int _resolutioncount = 0;
        if (File.Exists(main._file_loc,"camera.txt")) { 
            _fl = "";
            try {
                _fl = File.ReadString(main._file_loc,"camera.txt");
            } catch (Exception e122) {
				ba.setLastException(e122);
                module1._record_error("camera","load_in_settings_file(): "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage())));
            };
            if (!(_fl).equals("")) { 
                _cameralist2 = module1._get_list_of_xml_nodes(_fl,"camera");
                // always read at least three cameras
                while (_cameralist2.getSize()<=2) {
                    _cameralist2.Add((Object)(""));
                }
                ;
                _cameralist3 = new anywheresoftware.b4a.objects.collections.List();
                _cameralist3.Initialize();
                _newcameralist = new anywheresoftware.b4a.objects.collections.List();
                _newcameralist.Initialize();
                final BA.IterableList cameraGroup = _cameralist2;
                final int cameraCount = cameraGroup.getSize();
                for (int cameraIndex = 0; cameraIndex < cameraCount; cameraIndex++) {
                    _resdata = BA.ObjectToString(cameraGroup.Get(cameraIndex));
                    _camerarec = new anywheresoftware.b4a.objects.collections.Map();
                    _camerarec.Initialize();
                    // Values are converted by module1 helpers: id through _convert_integer and
                    // active through _convert_boolean. name is stored as the raw text.
                    _camerarec.Put((Object)("id"),(Object)(module1._convert_integer(module1._get_single_xml_value(_resdata,"id"))));
                    _camerarec.Put((Object)("name"),(Object)(module1._get_single_xml_value(_resdata,"name")));
                    _camerarec.Put((Object)("active"),(Object)(module1._convert_boolean(module1._get_single_xml_value(_resdata,"active"))));
                    _reslist2 = new anywheresoftware.b4a.objects.collections.List();
                    _reslist2.Initialize();
                    _reslist = module1._get_list_of_xml_nodes(_resdata,"resolution");
                    // always read at least three resolutions
                    while (_reslist.getSize()<=2) {
                        _reslist.Add((Object)(""));
                    }
                    ;
                    // Resolution ids are renumbered by position, starting at 1. Any resolution_id
                    // in the file is not read.
                    _resolutioncount = (int) (0);
                    final BA.IterableList resolutionGroup = _reslist;
                    final int resolutionCount = resolutionGroup.getSize();
                    for (int resolutionIndex = 0; resolutionIndex < resolutionCount; resolutionIndex++) {
                        String _resnode = BA.ObjectToString(resolutionGroup.Get(resolutionIndex));
                        _resolutioncount = (int) (_resolutioncount+1);
                        _resmap = new anywheresoftware.b4a.objects.collections.Map();
                        _resmap.Initialize();
                        _resmap.Put((Object)("id"),(Object)(_resolutioncount));
                        _resmap.Put((Object)("x"),(Object)(module1._convert_integer(module1._get_single_xml_value(_resnode,"resolution_x"))));
                        _resmap.Put((Object)("y"),(Object)(module1._convert_integer(module1._get_single_xml_value(_resnode,"resolution_y"))));
                        _resmap.Put((Object)("active"),(Object)(module1._convert_boolean(module1._get_single_xml_value(_resnode,"resolution_active"))));
                        _reslist2.Add(_resmap.getObject());
                    }
                    ;
                    _camerarec.Put((Object)("resolutions"),(Object)(_reslist2.getObject()));
                    _newcameralist.Add(_camerarec.getObject());
                }
                ;
                if (_cameralist3.getSize()==0) { 
                    // The parsed records replace the defaults completely. A file with five cameras
                    // therefore gives five records.
                    cameraList = _newcameralist;};
            };
        };
        return "";
    }

    /**
     * Settings button handler. It stops a running stream, shows the overlay, and fills it with one
     * editable row per camera, each holding one line per resolution.
     */
    public void  _open_settings_panel() throws Exception{
        ResumableSub_open_settings_panel rsub = new ResumableSub_open_settings_panel(this);
        rsub.resume(ba, null);
    }
    public static class ResumableSub_open_settings_panel extends BA.ResumableSub {
        public ResumableSub_open_settings_panel(camera parent) {
            this.parent = parent;
        }
        camera parent;
        anywheresoftware.b4a.objects.collections.Map _camitem = null;
        B4XViewWrapper _p = null;
        boolean _cam_is_active = false;
        anywheresoftware.b4a.objects.collections.List _reslist = null;
        int _rescount = 0;
        /**
         * _csi and _csri keep references to the views of one camera row and one resolution line,
         * so _save_camera_settings can read the edits later.
         */
        _type_camerasettingcontrols _csi = null;
        anywheresoftware.b4a.objects.collections.Map _resmap = null;
        B4XViewWrapper _r = null;
        _type_cameraresolutioncontrols _csri = null;
        BA.IterableList cameraGroup;
        int cameraIndex;
        int cameraCount;
        BA.IterableList resolutionGroup;
        int resolutionIndex;
        int resolutionCount;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        state = 1;
                        parent._pre_camerasettings_isprocessingstream = anywheresoftware.b4a.keywords.Common.False;
                        if (true) break;

                    case 1:
                        state = 4;
                        // main._isdataloaded is true while a frame loop holds the device, so it
                        // serves as the "stream running" test here.
                        if (main._isdataloaded) { 
                            state = 3;
                        }
                        if (true) break;

                    case 3:
                        state = 4;
                        // remember the stream was running and stop it while the panel is open
                        parent._pre_camerasettings_isprocessingstream = anywheresoftware.b4a.keywords.Common.True;
                        parent.isCapturing = anywheresoftware.b4a.keywords.Common.False;
                        // The zero sleep lets the frame loop observe the cleared flag before the
                        // panel is laid out.
                        anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
                        state = 13;
                        return;
                    case 4:
                        state = 5;
                        parent._resize_settingspanel();
                        // The panel is sized before it is shown, and the sleep lets that layout
                        // take effect before the rows are added.
                        anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
                        state = 14;
                        return;
                    case 5:
                        state = 12;
                        _camitem = new anywheresoftware.b4a.objects.collections.Map();
                        cameraGroup = parent.cameraList;
                        cameraIndex = 0;
                        cameraCount = cameraGroup.getSize();
                        state = 15;
                        if (true) break;

                    case 7:
                        state = 8;
                        _p = new B4XViewWrapper();
                        _p = parent.xui.CreatePanel(ba,"");
                        _p.SetLayoutAnimated((int) (0),0.0,0.0,parent._settingsblockpanel.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (180)));
                        // Loading the row layout assigns the row's views to the matching fields,
                        // such as _cameranametxt and _cameraresolutionclv. Those fields are copied
                        // into _csi right away, before the next camera row replaces them.
                        _p.LoadLayout("cameraSettingLine",ba);
                        parent._cameranametxt._settext(BA.ObjectToString(_camitem.Get((Object)("name"))));
                        _cam_is_active = BA.ObjectToBoolean(_camitem.Get((Object)("active")));
                        _reslist = new anywheresoftware.b4a.objects.collections.List();
                        _reslist = (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_camitem.Get((Object)("resolutions"))));
                        // Numbers the lines "Res 1:", "Res 2:" and so on within this camera.
                        _rescount = (int) (1);
                        _csi = new _type_camerasettingcontrols();
                        _csi.Initialize();
                        _csi.nameTXT = parent._cameranametxt;
                        _csi.activeCK = parent._cameraactiveck;
                        _csi.resolutionListCLV = parent._cameraresolutionclv;
                        if (true) break;

                    case 8:
                        state = 11;
                        _resmap = new anywheresoftware.b4a.objects.collections.Map();
                        resolutionGroup = _reslist;
                        resolutionIndex = 0;
                        resolutionCount = resolutionGroup.getSize();
                        state = 17;
                        if (true) break;

                    case 10:
                        state = 18;
                        _r = new B4XViewWrapper();
                        _r = parent.xui.CreatePanel(ba,"");
                        _r.SetLayoutAnimated((int) (0),0.0,0.0,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
                        // Same pattern for each resolution line. After this load, _resolutionx_txt
                        // and _resolutiony_txt point to this line's fields and are captured into
                        // _csri before the next load.
                        _r.LoadLayout("cameraResolutionLine",ba);
                        parent._resolutiontitlelb.setText("Res "+BA.NumberToString(_rescount)+":");
                        parent._resolutionx_txt._settext(BA.ObjectToString(_resmap.Get((Object)("x"))));
                        parent._resolutiony_txt._settext(BA.ObjectToString(_resmap.Get((Object)("y"))));
                        _csri = new _type_cameraresolutioncontrols();
                        _csri.Initialize();
                        _csri.X_TXT = parent._resolutionx_txt;
                        _csri.Y_TXT = parent._resolutiony_txt;
                        // The line goes into the resolution list of the current camera row,
                        // because _cameraresolutionclv was rebound by that row's layout.
                        parent._cameraresolutionclv._add(_r,(Object)(_csri));
                        _rescount = (int) (_rescount+1);
                        if (true) break;

                    case 11:
                        state = 16;
                        // The camera row is added to the outer list only after all its resolution
                        // lines have been added.
                        parent._camerasettingslistclv._add(_p,(Object)(_csi));
                        if (true) break;

                    case 12:
                        state = -1;
                        if (true) break;

                    case 13:
                        state = 4;
                        if (true) break;
                    case 14:
                        state = 5;
                        parent._settingsblockpanel.setVisible(anywheresoftware.b4a.keywords.Common.True);
                        parent._settingsblockpanel.BringToFront();
                        // Clears rows from any earlier opening, so each camera appears once.
                        parent._camerasettingslistclv._clear();
                        if (true) break;

                    case 15:
                        state = 12;
                        if (cameraIndex < cameraCount) {
                            state = 7;
                            _camitem = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(cameraGroup.Get(cameraIndex)));
                        }
                        if (true) break;

                    case 16:
                        state = 15;
                        // Moves to the next camera. State 15 ends the sub once cameraIndex reaches
                        // cameraCount.
                        cameraIndex++;
                        if (true) break;

                    case 17:
                        state = 11;
                        if (resolutionIndex < resolutionCount) {
                            state = 10;
                            _resmap = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(resolutionGroup.Get(resolutionIndex)));
                        }
                        if (true) break;

                    case 18:
                        state = 17;
                        resolutionIndex++;
                        if (true) break;

                }
            }
        }
    }
    /**
     * Opens a capture source and runs the frame loop on the UI thread. start_camera passes the
     * path it read from bcta.camera, and an empty path means the device selected in the camera
     * combo.
     */
    public void  _processstream(String _streampath) throws Exception{
        ResumableSub_processStream rsub = new ResumableSub_processStream(this,_streampath);
        rsub.resume(ba, null);
    }
    public static class ResumableSub_processStream extends BA.ResumableSub {
        public ResumableSub_processStream(camera parent,String _streampath) {
            this.parent = parent;
            this._streampath = _streampath;
        }
        camera parent;
        String _streampath;
        Mat _vcmat = null;
        VideoCapture _mvideocapture = null;
        int _index = 0;
        String _resstr = "";
        double _w1 = 0;
        double _h1 = 0;
        String[] _sp = null;
        double _ivratio = 0;
        /**
         * Starts at 0, so the first pass of the loop reads a frame at once.
         */
        long _lastcapturetime = 0L;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                try {
                switch (state) {
                    case -1:
        return;

        case 0:
            this.state = 1;
if (true) break;

        case 1:
            this.state = 8;
            // A loop still marked as running is told to stop, and state 4 then waits for it to
            // release the device.
            if (parent.isCapturing) { 
                this.state = 3;
            }if (true) break;

        case 3:
            this.state = 4;
            parent.isCapturing = anywheresoftware.b4a.keywords.Common.False;
            if (true) break;

        case 4:
            // wait until a previous stream has been released
            this.state = 7;
            if (main._isdataloaded) { 
                this.state = 6;
            }if (true) break;

        case 6:
            this.state = 4;
            // Polls every 10 ms until the old loop's exit clears main._isdataloaded.
            anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (10));
            this.state = 58;
            return;
        case 58:
            this.state = 4;
            if (true) break;

        case 7:
            this.state = 8;
            if (true) break;

        case 8:
            this.state = 9;
            _vcmat = new Mat();
            _mvideocapture = new VideoCapture();
            _index = (int) (0);
            if (true) break;

        case 9:
            this.state = 14;
            if ((_streampath).equals("") == false) { 
                this.state = 11;
            }else {
                this.state = 13;
            }if (true) break;

        case 11:
            this.state = 14;
            // -1 sends control to the path-opening branch instead of a device index.
            _index = (int) (-1);
            if (true) break;

        case 13:
            this.state = 14;
            // The combo index is used as the OpenCV device number. Example: if "Camera 1" is
            // inactive, "Camera 2" is combo item 0 and opens device 0.
            _index = parent._cameradd._getselectedindex();
            if (true) break;

        case 14:
            this.state = 19;
            if (_index>=0) { 
                this.state = 16;
            }else {
                this.state = 18;
            }if (true) break;

        case 16:
            this.state = 19;
            _mvideocapture.open((int) (_index));
            if (true) break;

        case 18:
            this.state = 19;
            _mvideocapture.open(_streampath);
            if (true) break;

        case 19:
            this.state = 20;
            _resstr = parent._resdd._getselecteditem();
            // Requested size used when no resolution is selected or the text has no 'x' to split
            // on.
            _w1 = (double) (1280);
            _h1 = (double) (720);
            if (true) break;

        case 20:
            this.state = 27;
            if ((_resstr).equals("") == false) { 
                this.state = 22;
            }if (true) break;

        case 22:
            this.state = 23;
            // Example: "640x480" splits into "640" and "480". A non-numeric part makes parseDouble
            // throw here with catchState 0, which is before the first sleep, so the exception
            // reaches start_camera's catch.
            _sp = Regex.Split("x",_resstr);
            if (true) break;

        case 23:
            this.state = 26;
            if (_sp.length>1) { 
                this.state = 25;
            }if (true) break;

        case 25:
            this.state = 26;
            _w1 = (double)(Double.parseDouble(_sp[(int) (0)]));
            _h1 = (double)(Double.parseDouble(_sp[(int) (1)]));
            if (true) break;

        case 26:
            this.state = 27;
            if (true) break;

        case 27:
            this.state = 28;
            // property 3 is the frame width, 4 the frame height
            _mvideocapture.set(3,_w1);
            _mvideocapture.set(4,_h1);
            // The zero sleep lets the property changes take effect before the actual size is read
            // back.
            anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
            this.state = 59;
            return;
        case 59:
            this.state = 28;
            // Width over height of what the camera delivers. For example, 1280 by 720 gives about
            // 1.78, and _resize_iv multiplies the frame height by this value read from the tag.
            _ivratio = _mvideocapture.get(3)/_mvideocapture.get(4);
            parent._ivp.setTag((Object)(_ivratio));
            parent._resize_iv();
            if (true) break;

        case 28:
            this.state = 39;
            if (_mvideocapture.isOpened()) { 
                this.state = 30;
            }else {
                this.state = 38;
            }if (true) break;

        case 30:
            this.state = 31;
            parent._capturebt.setVisible(anywheresoftware.b4a.keywords.Common.True);
            parent._warninglb.setVisible(anywheresoftware.b4a.keywords.Common.False);
            if (true) break;

        case 31:
            // show the actual resolution when the camera did not accept the requested one
            this.state = 36;
            // Example: 1920x1080 is requested and the device reports 1280x720, so the label reads
            // "Resolution: 1280 x 720". When the sizes match, the label is cleared only if its
            // text color is not black.
            if (module1._convert_integer(BA.NumberToString(_mvideocapture.get(3))) == _w1 && module1._convert_integer(BA.NumberToString(_mvideocapture.get(4))) == _h1) { 
                if (parent._actualreslb.getTextColor()!=parent.xui.Color_Black) { 
                    this.state = 35;
                }
            }else {
                this.state = 33;
            }if (true) break;

        case 33:
            this.state = 36;
            parent._actualreslb.setText("Resolution: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(module1._convert_integer(BA.NumberToString(_mvideocapture.get(3)))))+" x "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(module1._convert_integer(BA.NumberToString(_mvideocapture.get(4))))));
            if (true) break;

        case 35:
            this.state = 36;
            parent._actualreslb.setText("");
            if (true) break;

        case 36:
            this.state = 39;
            if (true) break;

        case 38:
            this.state = 39;
            parent._actualreslb.setText("");
            // The message names the selected camera even when a path, not a device, failed to
            // open.
            parent._warninglb.setText(parent._cameradd._getselecteditem()+" not found");
            parent._warninglb.setVisible(anywheresoftware.b4a.keywords.Common.True);
            parent._capturebt.setVisible(anywheresoftware.b4a.keywords.Common.False);
            // The sub returns without starting the loop. isCapturing stays false and
            // main._isdataloaded keeps its earlier value.
            _mvideocapture.release();
            return;

        case 39:
            this.state = 40;
            parent.isCapturing = anywheresoftware.b4a.keywords.Common.True;
            // Marks that a loop now holds the device. A new processStream waits on this value, and
            // _open_settings_panel tests it.
            main._isdataloaded = anywheresoftware.b4a.keywords.Common.True;
            _lastcapturetime = (long) (0);
            if (true) break;

        case 40:
            this.state = 57;
            if (parent.isCapturing) {
                this.state = 42;
            }
            if (true) break;

        case 42:
            this.state = 43;
            if (true) break;

        case 43:
            // limit to about 30 frames per second
            this.state = 56;
            // Times are in milliseconds. Passes that come less than 34 ms after the last frame
            // only sleep. A failed read leaves the time unchanged, so the next pass tries again.
            if (DateTime.getNow()-_lastcapturetime>33L) { 
                this.state = 45;
            }if (true) break;

        case 45:
            this.state = 46;
            if (true) break;

        case 46:
            this.state = 55;
            // Exceptions from reading or showing a frame jump to state 54, are logged, and the
            // loop goes on with the next pass.
            this.catchState = 54;
            this.state = 48;
            if (true) break;

        case 48:
            this.state = 49;
            this.catchState = 54;
            if (true) break;

        case 49:
            this.state = 52;
            if (_mvideocapture.read(_vcmat)) { 
                this.state = 51;
            }if (true) break;

        case 51:
            this.state = 52;
            _lastcapturetime = DateTime.getNow();
            _iv_setImage(parent, _vcmat);
            if (true) break;

        case 52:
            this.state = 55;
            if (true) break;

        case 54:
            this.state = 55;
            this.catchState = 0;
            anywheresoftware.b4a.keywords.Common.LogImpl("538600806",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
            if (true) break;

        case 55:
            this.state = 56;
            this.catchState = 0;
            if (true) break;

        case 56:
            this.state = 40;
            // The 1 ms sleep returns control to the UI thread between passes. That is how clicks
            // which clear isCapturing get to run while the loop is active.
            anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (1));
            this.state = 60;
            return;
        case 60:
            this.state = 40;
            if (true) break;

        case 57:
            this.state = -1;
            // The device is released before the flag is cleared, so a new stream waiting in state
            // 4 opens the device only after this release.
            _mvideocapture.release();
            main._isdataloaded = anywheresoftware.b4a.keywords.Common.False;
            if (true) break;

                }
                }
                catch (Exception e) {
                    // With catchState 0 the exception leaves resume. Otherwise control goes to the
                    // handler state recorded in catchState, and LastException can read the
                    // exception there.
                    if (catchState == 0)
                    	throw e;
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }

        private static void _iv_setImage(camera parent, Mat frame) throws Exception {
            // The same Mat is reused for every frame. jopencv._mat2img turns the current contents
            // into a JavaFX image for _iv.
            parent._iv.SetImage((Image)(jopencv._mat2img(frame).getObject()));
        }
    }
    /**
     * Reject drops the frozen frame. start_camera returns to live mode and opens a new stream.
     */
    public String  _rejectbt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
        _start_camera();
        return "";
    }

    /**
     * Resolution combo handler. It stores the choice, then restarts the stream the same way as a
     * camera change, so the new size is requested.
     */
    public void  _resdd_selectedindexchanged(int _index) throws Exception{
        ResumableSub_resDD_SelectedIndexChanged rsub = new ResumableSub_resDD_SelectedIndexChanged(this,_index);
        rsub.resume(ba, null);
    }
    public static class ResumableSub_resDD_SelectedIndexChanged extends BA.ResumableSub {
        public ResumableSub_resDD_SelectedIndexChanged(camera parent,int _index) {
            this.parent = parent;
            this._index = _index;
        }
        camera parent;
        int _index;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                try {
                    switch (state) {
                        case -1:
        return;

        case 0:
            this.state = 1;
if (true) break;

        case 1:
            this.state = 6;
// catchState 5 makes a failed database update record an error and go on to the restart logic
// instead of ending the sub.
this.catchState = 5;
this.state = 3;
if (true) break;

        case 3:
            this.state = 6;
this.catchState = 5;
parent_updateResolution(parent);
if (true) break;

        case 5:
            this.state = 6;
this.catchState = 0;
module1._record_error("camera","resDD_SelectedIndexChanged(Index="+BA.NumberToString(_index)+"): "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
if (true) break;

        case 6:
            this.state = 11;
this.catchState = 0;
// Same three branches as in the camera change: stop and restart a running stream, start one in
// live mode, or leave review mode untouched.
if (parent.isCapturing) { 
    this.state = 8;
}
else {
if (parent._closebt.getVisible()) { 
    this.state = 10;
}}
if (true) break;

        case 8:
            this.state = 11;
parent.isCapturing = anywheresoftware.b4a.keywords.Common.False;
// The zero sleep gives the running loop a chance to see the cleared flag before the restart.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
this.state = 12;
return;
case 12:
this.state = 11;
parent._start_camera();
if (true) break;

        case 10:
            this.state = 11;
parent._start_camera();
if (true) break;

        case 11:
            this.state = -1;
if (true) break;

                    }
                } 
                catch (Exception e) {
                    if (catchState == 0)
                    	throw e;
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }

        private static void parent_updateResolution(camera parent) throws Exception {
            // Stores the "WxH" text, escaped by module1._escape_sql, in users.cameraRes for
            // main._userid.
            main._sql.ExecNonQuery("UPDATE users SET cameraRes = '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(module1._escape_sql(parent._resdd._getselecteditem())))+"' WHERE userID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(main._userid))+";");
        }
    }
    /**
     * Fits the preview to the base height while keeping the stream's aspect ratio, centers it, and
     * places the buttons and label relative to it. Any exception, such as a tag that is not a
     * number, is logged and ends the layout.
     */
    public String  _resize_iv() throws Exception{
        double _newwidth = 0;
        int _newheight = 0;
        try {
            // Example at a scale of 1 dip per pixel: base height 700 and settings bar 50 give 645
            // available, and 60 less for the controls gives a frame 585 high. At ratio 1.78 the
            // width is about 1040.
            double _available = baseView.getHeight()-(_settingsp.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
            _newheight = (int) (_available-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
            _ivp.setHeight(_newheight);
            // ivp.Tag holds the width / height ratio of the stream
            _newwidth = _newheight*BA.ObjectToNumber(_ivp.getTag());
            // The image is 1 dip narrower and 2 dip shorter than its panel, so the panel's 1 dip
            // border stays visible.
            _iv.setWidth(_newwidth-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
            _iv.setHeight(_newheight-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
            _ivp.setWidth(_newwidth);
            _ivp.setLeft((baseView.getWidth()-_newwidth)/(double)2);
            _rejectbt.setLeft(_ivp.getLeft()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
            // The reject button sits 20 dip in from the bottom-left corner of the frame, and the
            // accept button mirrors it at the bottom-right.
            _rejectbt.setTop(_ivp.getTop()+_ivp.getHeight()-(_rejectbt.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))));
            _acceptbt.setLeft(_ivp.getLeft()+_ivp.getWidth()-(_acceptbt.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))));
            _acceptbt.setTop(_rejectbt.getTop());
            _acceptbt.BringToFront();
            _rejectbt.BringToFront();
            // The resolution label sits just under the frame, overlapping its bottom border by 1
            // dip.
            _actualreslb.setTop(_ivp.getTop()+_ivp.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
            _actualreslb.setLeft(_ivp.getLeft()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
            // An open settings overlay is resized too, so it keeps following the frame.
            if (_settingsblockpanel.getVisible()) { 
            _resize_settingspanel();};
        } catch (Exception e539) {
			ba.setLastException(e539);
            anywheresoftware.b4a.keywords.Common.LogImpl("539452696",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
        };
        return "";
    }
    /**
     * Lays the overlay out 20 dip inside the preview frame, with cancel at the top left, save at
     * the top right and the title centered. The camera list panel is centered below the title.
     */
    public String  _resize_settingspanel() throws Exception{
        int _baseheight = 0;
        int _wind = 0;
        B4XViewWrapper _row = null;
        _settingspanel.setLeft(_ivp.getLeft()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
        _settingspanel.setTop(_ivp.getTop()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
        _settingspanel.setWidth(_ivp.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
        _settingspanel.setHeight(_ivp.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
        _settingstitlelb.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
        _settingstitlelb.setLeft((_settingspanel.getWidth()-_settingstitlelb.getWidth())/(double)2);
        _settingssavebt.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
        _settingssavebt.setLeft(_settingspanel.getWidth()-(_settingssavebt.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
        _settingscancelbt.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
        _settingscancelbt.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
        // Despite its name, 800 dip is used as the maximum width of the camera list panel.
        _baseheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (800));
        _camerasettingslistpanel.setTop(_settingstitlelb.getTop()+_settingstitlelb.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
        _wind = (int) (_settingspanel.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
        // Example: a settings panel 1000 wide leaves 960 after the 40 dip margin, which is capped
        // to 800.
        if (_wind>_baseheight) { 
            _wind = _baseheight;};
        _camerasettingslistpanel.setWidth(_wind);
        // Subtracting twice the top offset leaves the same gap below the list as above it.
        _camerasettingslistpanel.setHeight(_settingspanel.getHeight()-_camerasettingslistpanel.getTop()*2);
        _camerasettingslistpanel.setLeft((_settingspanel.getWidth()-_camerasettingslistpanel.getWidth())/(double)2);
        _row = new B4XViewWrapper();
        _row = _camerasettingslistclv._getbase();
        // The list's base fills the list panel with a 2 dip inset on each side.
        _row.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
        _row.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
        _row.setWidth(_camerasettingslistpanel.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)));
        _row.setHeight(_camerasettingslistpanel.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)));
        _row.setVisible(anywheresoftware.b4a.keywords.Common.True);
        return "";
    }
    /**
     * Writes the overlay's edits to camera.txt in the format _load_in_settings_file reads. It
     * returns true after a successful write and reload. It returns false when the write fails, in
     * which case the error is recorded and the in-memory lists stay as they were.
     */
    public boolean  _save_camera_settings() throws Exception{
        // Collects error messages. Only a failed file write adds one, and any entry blocks the
        // reload and makes the result false.
        anywheresoftware.b4a.objects.collections.List _icl = null;
        int _camindex = 0;
        _type_camerasettingcontrols _camcontrol = null;
        int _cameraid = 0;
        String _cameraname = "";
        boolean _cameraactive = false;
        StringBuilderWrapper _resolutionxml = null;
        int _resolutioncount = 0;
        int _resindex = 0;
        _type_cameraresolutioncontrols _rescon = null;
        int _resx = 0;
        int _resy = 0;
        String _resxstr = "";
        String _resystr = "";
        boolean _resactive = false;
        StringBuilderWrapper _xml = null;
        _icl = new anywheresoftware.b4a.objects.collections.List();
        _icl.Initialize();
        _xml = new StringBuilderWrapper();
        _xml.Initialize();
        {
            // With no rows the limit is -1 and the loop does not run. The file is then written
            // empty, and on reload _load_in_settings_file keeps the three defaults.
            int limit49 = (int) (_camerasettingslistclv._getsize()-1);
            for (_camindex = (int) (0) ; _camindex <= limit49 ; _camindex++) {
                _camcontrol = (_type_camerasettingcontrols)(_camerasettingslistclv._getvalue(_camindex));
                // Camera ids are renumbered from the row position, starting at 1.
                _cameraid = (int) (_camindex+1);
                _cameraname = _camcontrol.nameTXT._gettext();
                // Every saved camera is written as active. The row's check box is not read.
                _cameraactive = anywheresoftware.b4a.keywords.Common.True;
                _resolutionxml = new StringBuilderWrapper();
                _resolutionxml.Initialize();
                _resolutioncount = (int) (0);
                {
                    int limit61 = (int) (_camcontrol.resolutionListCLV._getsize()-1);
                    for (_resindex = (int) (0) ; _resindex <= limit61 ; _resindex++) {
                        _rescon = (_type_cameraresolutioncontrols)(_camcontrol.resolutionListCLV._getvalue(_resindex));
                        _resxstr = _rescon.X_TXT._gettext();
                        _resystr = _rescon.Y_TXT._gettext();
                        // resolutions with an empty or non-positive size are skipped
                        if (!(_resxstr).equals("") && !(_resystr).equals("")) { 
                            _resx = module1._convert_integer(_resxstr);
                            _resy = module1._convert_integer(_resystr);
                            // Example: lines holding 640x480, an empty X, and 0x240 write one
                            // resolution, with resolution_id 1. _resolutioncount counts only
                            // written entries.
                            if (_resx>0 && _resy>0) { 
                                _resolutioncount = (int) (_resolutioncount+1);
                                _resactive = anywheresoftware.b4a.keywords.Common.True;
                                _resolutionxml.Append(anywheresoftware.b4a.keywords.Common.TAB+"<resolution>"+anywheresoftware.b4a.keywords.Common.CRLF);
                                _resolutionxml.Append(anywheresoftware.b4a.keywords.Common.TAB+anywheresoftware.b4a.keywords.Common.TAB+"<resolution_id>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_resolutioncount))+"</resolution_id>"+anywheresoftware.b4a.keywords.Common.CRLF);
                                _resolutionxml.Append(anywheresoftware.b4a.keywords.Common.TAB+anywheresoftware.b4a.keywords.Common.TAB+"<resolution_x>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_resx))+"</resolution_x>"+anywheresoftware.b4a.keywords.Common.CRLF);
                                _resolutionxml.Append(anywheresoftware.b4a.keywords.Common.TAB+anywheresoftware.b4a.keywords.Common.TAB+"<resolution_y>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_resy))+"</resolution_y>"+anywheresoftware.b4a.keywords.Common.CRLF);
                                // BA.ObjectToString turns the boolean into "true", the text
                                // _convert_boolean parses on load.
                                _resolutionxml.Append(anywheresoftware.b4a.keywords.Common.TAB+anywheresoftware.b4a.keywords.Common.TAB+"<resolution_active>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(BA.ObjectToString(_resactive)))+"</resolution_active>"+anywheresoftware.b4a.keywords.Common.CRLF);
                                _resolutionxml.Append(anywheresoftware.b4a.keywords.Common.TAB+"</resolution>"+anywheresoftware.b4a.keywords.Common.CRLF);
                            };
                        }
                    }
                };
                _xml.Append("<camera>"+anywheresoftware.b4a.keywords.Common.CRLF);
                _xml.Append(anywheresoftware.b4a.keywords.Common.TAB+"<id>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_cameraid))+"</id>"+anywheresoftware.b4a.keywords.Common.CRLF);
                // The name text is written between the tags as it was typed.
                _xml.Append(anywheresoftware.b4a.keywords.Common.TAB+"<name>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_cameraname))+"</name>"+anywheresoftware.b4a.keywords.Common.CRLF);
                _xml.Append(anywheresoftware.b4a.keywords.Common.TAB+"<active>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(BA.ObjectToString(_cameraactive)))+"</active>"+anywheresoftware.b4a.keywords.Common.CRLF);
                _xml.Append(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_resolutionxml.ToString())));
                _xml.Append("</camera>"+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF);
                }
            }
;
        if (_icl.getSize()==0) { 
            try {
                File.WriteString(main._file_loc,"camera.txt",_xml.ToString());
            } catch (Exception e94) {
				ba.setLastException(e94);
                _icl.Add((Object)("Failed to save settings"));
                module1._record_error("camera","save_camera_settings(): "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage())));
            };
        };
        if (_icl.getSize()==0) { 
            // Reloading rebuilds cameraList and both combos from the new file and writes the
            // selected camera back for the user.
            _load_camera_settings();
            return anywheresoftware.b4a.keywords.Common.True;
        };
        return anywheresoftware.b4a.keywords.Common.False;
    }

    /**
     * Closes the overlay without saving. The preview restarts if it was running when the overlay
     * opened.
     */
    public String  _settingscancelbt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
        _close_settings_panel(anywheresoftware.b4a.keywords.Common.False);
        return "";
    }

    public String  _settingslb_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
        _open_settings_panel();
        return "";
    }

    /**
     * Saves, reloads, then closes the overlay and restarts the preview if it was running.
     */
    public String  _settingssavebt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
        _close_settings_panel(anywheresoftware.b4a.keywords.Common.True);
        return "";
    }
    /**
     * Review mode: red frame border, accept and reject shown, capture and close hidden.
     */
    public String  _show_accept() throws Exception{
        _ivp.SetColorAndBorder(xui.Color_White,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),xui.Color_Red,0);
        _capturebt.setVisible(anywheresoftware.b4a.keywords.Common.False);
        _closebt.setVisible(anywheresoftware.b4a.keywords.Common.False);
        _acceptbt.setVisible(anywheresoftware.b4a.keywords.Common.True);
        _rejectbt.setVisible(anywheresoftware.b4a.keywords.Common.True);
        return "";
    }
    public String  _start_camera() throws Exception{
        // Only the first start loads settings, because _class_globals leaves cameraList
        // uninitialized.
        if (cameraList.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
            _load_camera_settings();};
        _hide_accept();
        // The base is made visible before the stream starts, so the _resize_iv call in
        // processStream lays out a shown view.
        baseView.setVisible(anywheresoftware.b4a.keywords.Common.True);
        try {
            // OpenCV's native library is loaded once (later calls return at once), before the stream makes its first Mat.
            nu.pattern.OpenCV.loadLocally();
            // The Java system property bcta.camera can name a video file or image sequence (an
            // OpenCV capture path, such as stubs/camera/frame%02d.png) that stands in for a device.
            _processstream(System.getProperty("bcta.camera",""));
        } catch (Exception e81) {
			// Errors thrown before the stream's first sleep also land here, for example from
			// parsing the selected resolution. They are recorded and shown in the warning label.
			ba.setLastException(e81);
            module1._record_error("camera","start_camera(): "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
            _warninglb.setText("Failed to start camera: "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
        };
        return "";
    }
    /**
     * Starts the countdown. The timer is initialized again on every start with the event prefix
     * "delayTimer", so its ticks reach _delaytimer_tick every 1000 ms.
     */
    public String  _start_delay_timer() throws Exception{
        _delaytimer_count = _delaytimer_period;
        _capturebt.setText("Capture in "+BA.NumberToString(_delaytimer_count));
        delayTimer.Initialize(ba,"delayTimer",(long) (1000));
        delayTimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
        return "";
    }
    /**
     * Clearing isCapturing stops the frame loop, so _iv keeps the last frame shown. Review mode
     * then offers accept or reject for that frame.
     */
    public String  _take_image() throws Exception{
        isCapturing = anywheresoftware.b4a.keywords.Common.False;
        _show_accept();
        return "";
    }
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
    /**
     * Captured views of one camera row in the settings overlay. Initialize fills the fields with
     * empty placeholder wrappers, and _open_settings_panel then replaces them with the row's real
     * views.
     */
    public static class _type_camerasettingcontrols{
        public boolean IsInitialized;
        public b4xfloattextfield nameTXT;
        public bctacheckbox activeCK;
        public customlistview resolutionListCLV;
        public void Initialize() {
            IsInitialized = true;
            nameTXT = new b4xfloattextfield();
            activeCK = new bctacheckbox();
            resolutionListCLV = new customlistview();
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
    /**
     * Captured X and Y fields of one resolution line, read by _save_camera_settings when the
     * overlay is saved.
     */
    public static class _type_cameraresolutioncontrols{
        public boolean IsInitialized;
        public b4xfloattextfield X_TXT;
        public b4xfloattextfield Y_TXT;
        public void Initialize() {
            IsInitialized = true;
            X_TXT = new b4xfloattextfield();
            Y_TXT = new b4xfloattextfield();
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
}
