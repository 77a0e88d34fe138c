/*
 * Manages the connection to one device described by a module1._bltdeviceitem, using one of three
 * routes: a helper adapter process driven through command files, a serial-port probe, or UDP
 * discovery followed by a TCP link. windows_initialize picks the route from the device's
 * requiredConnType, and start_connecting_process calls it and then starts the scan-timeout loop.
 * Adapter stdout lines are split on '|' and sent to the value, status, error and acknowledgement
 * handlers, while TCP and reopened-serial data reaches astream_newdata and is routed by its first
 * two characters. Each state change is reported by calling subs named eventprefix plus a suffix on
 * eventtarget. _initialize must run first, because it creates ba and sets the target, prefix,
 * device and start time.
 */
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.Shell;
import anywheresoftware.b4j.objects.collections.JSONParser;
import anywheresoftware.b4j.serial.Serial;

import java.lang.reflect.Method;
import java.util.HashMap;

public class tecconnect extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub lookup table shared by every instance: innerInitialize loads it from the class on first
     * use and then hands the same table to each new BA.
     */
    public static HashMap<String, Method> htSubs;
    public Common __c = null;
    /**
     * Object that receives every event this class raises, through CallSubDelayed2 or CallSubNew2,
     * by name: eventprefix + "_DeviceConnected", "_PressureUpdate" and so on.
     */
    public Object _eventtarget = null;
    public String _eventprefix = "";
    public String _devicetype = "";
    /**
     * Set to "com" by start_com_conn and to "wifi" by start_wifi_conn, and read by mainform_closed
     * and stop_connection. It stays empty on the adapter route, so stop_connection takes its
     * non-wifi branch there.
     */
    public String _connectiontype = "";
    /**
     * sendmessage appends each adapter command except heartbeats here, together with its id and
     * send time.
     */
    public List _sentmessages = null;
    public boolean _adapterready = false;
    /**
     * Ticks every 2000 ms once windows_initialize starts it. Each tick sends a heartbeat only when
     * nothing has been sent for heartbeattimeout ms.
     */
    public Timer _heartbeattimer = null;
    public int _heartbeattimeout = 0;
    public long _lastsenttime = 0L;
    /**
     * Runs the adapter executable. sendmessage only writes commands while this shell is
     * initialized, so commands are dropped on the serial and TCP routes.
     */
    public Shell _shell = null;
    /**
     * Set by _initialize to the current time in ms. It serves both as the suffix of the command
     * file name and as the -u argument passed to the adapter, so both sides use the same file.
     */
    public long _starttime = 0L;
    public Serial _serialport = null;
    public AsyncStreams _comstreams = null;
    /**
     * Map from serial port name to a boolean that says whether try_com_port has already opened
     * that port during this search.
     */
    public Map _comports = null;
    public String _comportname = "";
    public boolean _comdevicefound = false;
    /**
     * Milliseconds try_com_port waits after writing the probe before comportnotfound_tick decides
     * whether to try the next port.
     */
    public int _comretrydelay = 0;
    /**
     * Bytes written to each candidate serial port. The array stays empty unless windows_initialize
     * sets it for a matching modelID.
     */
    public byte[] _probebytes = null;
    public boolean _bltauto_reconnect = false;
    public module1._bltdeviceitem _device = null;
    /**
     * Scan start in ms, stored as an int. timeoutRun subtracts it from the current time to get the
     * elapsed scan time.
     */
    public int _scanstarttime = 0;
    /**
     * Guards the timeoutRun loop: the loop keeps running only while this flag is true. Connect,
     * disconnect, error and timeout handlers clear it.
     */
    public boolean _timeoutrun_enabled = false;
    public int _scantimeout = 0;
    /**
     * Elapsed-time threshold for the next DeviceScanUpdate event. timeoutRun raises it by 10000
     * after each update.
     */
    public int _scanupdatems = 0;
    public boolean _wifistarted = false;
    public SocketWrapper.UDPSocket _udpsocket = null;
    public AsyncStreams _tcpstreams = null;
    public SocketWrapper _tcpsocket = null;
    public ByteConverter _byteconverter = null;
    public JSONParser _jsonparser = null;
    /**
     * Number of one-second UDPTick rounds since listening started. The socket is closed once this
     * count passes udpmaxticks.
     */
    public int _udpticks = 0;
    public boolean _udplistening = false;
    public int _udpmaxticks = 0;
    public cssutils _cssutils = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public module1 _module1 = null;
    public bltconnectionstatus _bltconnectionstatus = null;
    public calculations _calculations = null;
    public jopencv _jopencv = null;
    public b4xcollections _b4xcollections = null;
    public b4xpages _b4xpages = null;
    public dbutils _dbutils = null;
    public transfermode _transfermode = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * Creates the BA once per instance and loads the sub table only for the first instance. It
     * then runs class_globals, directly by reflection in shell mode or as a raised event
     * otherwise, so that every field gets its default before _initialize overwrites some of them.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.example", "b4j.example.tecconnect", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", tecconnect.class).invoke(this, new Object[] {null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Handles 'a|id|cmd|value' lines passed on by process_msg. No command is matched, so every
     * call returns an empty string without any effect.
     */
    public String _acknowledgement_received(String _msgid, String _cmd, String _ackvalue) throws Exception {
        switch (BA.switchObjectToInt(_cmd.toLowerCase(), "0")) {
            default:
                break;
        }
        return "";
    }

    /**
     * Normalises a device field for the adapter command line. The value goes through
     * module1._convert_string, and an empty result is replaced by the literal "null", so the flag
     * that precedes it is still followed by a non-empty argument.
     */
    public String _add_nulls(String _in) throws Exception {
        _in = module1._convert_string(_in);
        if (_in.equals("")) {
            _in = "null";
        }
        return _in;
    }

    /**
     * The TCP or serial stream reported an error. The link is treated as lost, and
     * wifi_device_disconnected marks the device disconnected and raises DeviceDisconnected.
     */
    public String _astream_error() throws Exception {
        __c.LogImpl("557278465",
                "connection error: " + __c.SmartStringFormatter("", __c.LastException(ba).getMessage()), 0);
        _wifi_device_disconnected();
        return "";
    }

    public String _astream_newdata(byte[] _buffer) throws Exception {
        // The first two bytes, decoded as ASCII, are the reply code, and the whole buffer is
        // passed on for the payload. For a buffer "CG {...}", _s is "CG" and the JSON is read from
        // offset 3.
        String _s = __c.BytesToString(_buffer, 0, 2, "ASCII");
        _wifi_process_message(_s, _buffer);
        return "";
    }

    /**
     * The remote side closed the stream. The outcome is the same as for an error: the device is
     * marked disconnected and the caller is notified.
     */
    public String _astream_terminated() throws Exception {
        __c.LogImpl("557212929", "connection terminated", 0);
        _wifi_device_disconnected();
        return "";
    }

    /**
     * Starts the data-collection coroutine. With firstcall true it sends "CG" and then begins the
     * repeating "G0" requests; with false it does nothing.
     */
    public void _call_data_collection(boolean _firstcall) throws Exception {
        ResumableSub_call_data_collection rsub = new ResumableSub_call_data_collection(this, _firstcall);
        rsub.resume(ba, null);
    }

    public String _call_disconnect() throws Exception {
        // Tells the adapter to disconnect. The command goes through sendmessage, so it is only
        // delivered while the adapter shell is running.
        _sendmessage("d|");
        return "";
    }

    public String _call_exit() throws Exception {
        // Tells the adapter process to exit. The error and disconnect handlers send this after
        // reporting a fatal state.
        _sendmessage("e|");
        return "";
    }

    public void _call_g0() throws Exception {
        ResumableSub_call_G0 rsub = new ResumableSub_call_G0(this);
        rsub.resume(ba, null);
    }

    public String _call_stopscan() throws Exception {
        // Stopping a scan sends the same "d|" command as a disconnect. stop_connection and
        // timeoutRun both use it.
        _sendmessage("d|");
        return "";
    }

    public String _change_fan_speed(float _percentage) throws Exception {
        // Builds the fan-speed command "c|fs|<percentage>|", with the number formatted by
        // SmartStringFormatter, and sends it through the adapter command file.
        _sendmessage("c|fs|" + __c.SmartStringFormatter("", _percentage) + "|");
        return "";
    }

    /**
     * Resets every field to its default. innerInitialize runs this before _initialize assigns the
     * event target, prefix, device and start time, so those four values must not be set anywhere
     * that runs earlier.
     */
    public String _class_globals() throws Exception {
        _eventtarget = new Object();
        _eventprefix = "";
        _devicetype = "tec";
        _connectiontype = "";
        _sentmessages = new List();
        _sentmessages.Initialize();
        _adapterready = false;
        _heartbeattimer = new Timer();
        // With the 2000 ms heartbeat tick, a heartbeat goes out 20 to 22 seconds after the last
        // command.
        _heartbeattimeout = 20000;
        _lastsenttime = 0L;
        _shell = new Shell();
        _starttime = 0L;
        _serialport = new Serial();
        _comstreams = new AsyncStreams();
        _comports = new Map();
        _comportname = "";
        _comdevicefound = false;
        _comretrydelay = 10000; //10 seconds
        _probebytes = new byte[0];
        _bltauto_reconnect = false;
        _device = new module1._bltdeviceitem();
        _scanstarttime = 0;
        _timeoutrun_enabled = false;
        // Scan limits in ms: after 40000 ms the scan times out, and progress updates start after
        // 10000 ms, then follow every further 10000 ms.
        _scantimeout = 40000;
        _scanupdatems = 10000;
        _wifistarted = false;
        _udpsocket = new SocketWrapper.UDPSocket();
        _tcpstreams = new AsyncStreams();
        _tcpsocket = new SocketWrapper();
        _byteconverter = new ByteConverter();
        _jsonparser = new JSONParser();
        _udpticks = 0;
        _udplistening = false;
        // UDPTick closes the socket on the 11th tick. Discovery therefore listens for about eleven
        // seconds after its first tick.
        _udpmaxticks = 10;
        return "";
    }

    /**
     * Clearing udplistening first makes the next UDPTick round see the stop and end its loop. The
     * tick count is reset for the next discovery.
     */
    public String _close_udp() throws Exception {
        _udplistening = false;
        _udpsocket.Close();
        _udpticks = 0;
        return "";
    }

    /**
     * Only a device whose requiredConnType is "com/wifi" falls back to UDP discovery when no
     * serial port answers. Any other type ends with a FatalFail event carrying "Device not found".
     */
    public String _com_device_not_found() throws Exception {
        if (_device.requiredConnType.equals("com/wifi")) {
            _start_wifi_conn();
        } else {
            __c.CallSubDelayed2(ba, _eventtarget, _eventprefix + "_FatalFail", "Device not found");
        }
        return "";
    }

    /**
     * Runs after the retry delay that follows each probe. If comStream_NewData has not set
     * comdevicefound by then, the next untried port is opened.
     */
    public String _comportnotfound_tick() throws Exception {
        if (!_comdevicefound) {
            _try_com_port();
        }
        return "";
    }

    /**
     * Serial probe stream errors are only logged. Moving on to another port is left to the retry
     * timer in try_com_port.
     */
    public String _comstream_error() throws Exception {
        __c.LogImpl("556295425",
                "connection error: " + __c.SmartStringFormatter("", __c.LastException(ba).getMessage()), 0);
        return "";
    }

    /**
     * Starts the coroutine that checks a probe reply and, on a match, reopens the serial port as
     * the data link.
     */
    public void _comstream_newdata(byte[] _buffer) throws Exception {
        ResumableSub_comStream_NewData rsub = new ResumableSub_comStream_NewData(this, _buffer);
        rsub.resume(ba, null);
    }

    public String _comstream_terminated() throws Exception {
        __c.LogImpl("556229889", "connection terminated", 0);
        return "";
    }

    /**
     * Starts the coroutine that replaces any existing TCP socket and stream with a new connection
     * to ip:port.
     */
    public void _connecttcp(String _ip, int _port) throws Exception {
        ResumableSub_connectTCP rsub = new ResumableSub_connectTCP(this, _ip, _port);
        rsub.resume(ba, null);
    }

    /**
     * The socket raises socket_Connected, and connectTCP receives that result through WaitFor, so
     * this body has nothing to do.
     */
    public void _socket_connected(boolean _succsessful) throws Exception {
    }

    /**
     * Maps the numeric channel state onto a label: 0 to 5 each have their own text, and any other
     * value falls into the default label. For example, 3 gives "Overrange".
     */
    public String _convert_tec_state_to_string(int _state) throws Exception {
        String _str = "";
        switch (_state) {
            case 0:
                _str = "Low";
                break;
            case 1:
                _str = "Disconnected";
                break;
            case 2:
                _str = "Invalid";
                break;
            case 3:
                _str = "Overrange";
                break;
            case 4:
                _str = "Polarity";
                break;
            case 5:
                _str = "Valid";
                break;
            default:
                _str = "Uknown";
                break;
        }
        return _str;
    }

    /**
     * Frames a text command for the TCP or serial link. "CG" becomes the bytes 'C','G',13,10, and
     * an empty string sends only CR LF.
     */
    public byte[] _create_dg_bytes(String _str) throws Exception {
        b4xbytesbuilder _bb = new b4xbytesbuilder();
        _bb._initialize(ba);
        if (_str.length() > 0) {
            _bb._append(_str.getBytes("ASCII"));
        }
        // terminate with CR LF
        _bb._append(new byte[] {13, 10});
        return _bb._toarray();
    }

    /**
     * Frames a command with a trailing '-' instead of CR LF. The probe "--" becomes three bytes of
     * 45.
     */
    public byte[] _create_dg700_bytes(String _str) throws Exception {
        b4xbytesbuilder _bb = new b4xbytesbuilder();
        _bb._initialize(ba);
        if (_str.length() > 0) {
            _bb._append(_str.getBytes("ASCII"));
        }
        // terminate with '-'
        _bb._append(new byte[] {45});
        return _bb._toarray();
    }

    /**
     * Handles 'e|<error>' lines. Adapter closing or closed only stops the heartbeat. The radio,
     * discovery and not-found errors mark the device disconnected, stop the timeout loop, raise
     * FatalFail and tell the adapter to exit. A service read failure is recorded and ends the same
     * way but leaves ConnectionStatus unchanged. Unknown errors are only recorded.
     */
    public String _error_received(String _e) throws Exception {
        switch (BA.switchObjectToInt(_e.toLowerCase(), "adapter closing", "adapter closed", "noworkingradio",
                "devicediscoveryfailed", "devicenotfound", "servicereadfailed")) {
            case 0: {
                _heartbeattimer.setEnabled(false);
                break;
            }
            case 1: {
                _heartbeattimer.setEnabled(false);
                break;
            }
            case 2: {
                _timeoutrun_enabled = false;
                _device.ConnectionStatus = bltconnectionstatus._disconnected;
                __c.CallSubDelayed2(ba, _eventtarget, _eventprefix + "_FatalFail", "No bluetooth transmitter found");
                _call_exit();
                break;
            }
            case 3: {
                _timeoutrun_enabled = false;
                _device.ConnectionStatus = bltconnectionstatus._disconnected;
                __c.CallSubDelayed2(ba, _eventtarget, _eventprefix + "_FatalFail", "Bluetooth transmitter failed");
                _call_exit();
                break;
            }
            case 4: {
                _timeoutrun_enabled = false;
                _device.ConnectionStatus = bltconnectionstatus._disconnected;
                __c.CallSubDelayed2(ba, _eventtarget, _eventprefix + "_FatalFail", "Device not found");
                _call_exit();
                break;
            }
            case 5: {
                module1._record_error("BLEconnect", "error_received" + __c.SmartStringFormatter("", _e));
                __c.CallSubDelayed2(ba, _eventtarget, _eventprefix + "_FatalFail", "Service Read Failed");
                _call_exit();
                break;
            }
            default: {
                module1._record_error("BLEconnect", "error_received" + __c.SmartStringFormatter("", _e));
                break;
            }
        }
        return "";
    }

    /**
     * Raises an event named from the prefix and the argument. For prefix "TEC" and eventname
     * "Connect", the target receives "TEC_ConnectFailed" with the device.
     */
    public String _failed(String _eventname) throws Exception {
        __c.CallSubDelayed2(ba, _eventtarget,
                __c.SmartStringFormatter("", _eventprefix) + "_" + __c.SmartStringFormatter("", _eventname) + "Failed",
                _device);
        return "";
    }

    /**
     * Stores the new fan percentage on the shared device object before the event is queued, so the
     * handler reads the updated value.
     */
    public String _fanspeed_changed(float _perc) throws Exception {
        _device.FanSpeedPercentage = _perc;
        __c.CallSubDelayed2(ba, _eventtarget, _eventprefix + "_FanSpeedChanged", _device);
        return "";
    }

    public String _heartbeattimer_tick() throws Exception {
        // DateTime.getNow is in ms. For example, a last send at t and a tick at t+20500 exceeds
        // 20000, so a heartbeat is written, and that write resets lastsenttime.
        if (DateTime.getNow() - _lastsenttime > _heartbeattimeout) {
            _sendmessage("h|heatbeat");
        }
        return "";
    }

    /**
     * Must be the first call on a new instance. It builds ba and the defaults, then keeps the
     * caller's target, prefix and device object, which is shared rather than copied, and records
     * starttime for the command-file name.
     */
    public String _initialize(BA _ba, Object _callback, String _eventname, module1._bltdeviceitem _d) throws Exception {
        innerInitialize(_ba);
        _eventtarget = _callback;
        _eventprefix = _eventname;
        _device = _d;
        _starttime = DateTime.getNow();
        return "";
    }

    /**
     * Closes the serial port or TCP socket according to connectiontype. On the adapter route
     * connectiontype is empty, so nothing is closed here.
     */
    public String _mainform_closed() throws Exception {
        if (_connectiontype.equals("com")) {
            _serialport.Close();
        } else if (_connectiontype.equals("wifi")) {
            _tcpsocket.Close();
        }
        return "";
    }

    /**
     * Splits an adapter line on '|' and needs more than three fields. For example, "v|ap|1.5|2.0"
     * calls value_changed("ap","1.5","2.0"), while a line with three or fewer fields is ignored.
     * The first field picks the handler case-insensitively.
     */
    public String _process_msg(String _str) throws Exception {
        String[] _l = Regex.Split("\\|", _str);
        if (_l.length > 3) {
            switch (BA.switchObjectToInt(_l[0].toLowerCase(), "v", "s", "e", "a")) {
                case 0: {
                    _value_changed(_l[1], _l[2], _l[3]);
                    break;
                }
                case 1: {
                    _status_received(_l[1]);
                    break;
                }
                case 2: {
                    _error_received(_l[1]);
                    break;
                }
                case 3: {
                    _acknowledgement_received(_l[1], _l[2], _l[3]);
                    break;
                }
                default:
                    break;
            }
        }
        return "";
    }

    /**
     * Works only on the adapter route, where the shell is initialized. Each message gets the
     * current ms time as its id, giving "<id>|<msg>". The whole string replaces the contents of
     * the single command file, so a command that the adapter has not read yet is overwritten by
     * the next one. If the write fails, the error is recorded and lastsenttime is not updated, so
     * the heartbeat check still sees the old send time.
     */
    public String _sendmessage(String _msg) throws Exception {
        if (_shell.IsInitialized()) {
            _msgsenditem _mi = new _msgsenditem();
            _mi.msgID = DateTime.getNow();
            _mi.msgStr = BA.NumberToString(_mi.msgID) + "|" + _msg;
            if (!_msg.equals("h|heatbeat")) {
                _sentmessages.Add(_mi);
            }
            try {
                // the adapter process picks up commands from files in its working directory
                File.WriteString(_shell.getWorkingDirectory(), "cmd_" + BA.NumberToString(_starttime), _mi.msgStr);
                _mi.sent = DateTime.getNow();
                _lastsenttime = DateTime.getNow();
            } catch (Exception e13) {
                ba.setLastException(e13);
                module1._record_error("BLEconnect",
                        "send_msg(mi.msgStr=" + __c.SmartStringFormatter("", _mi.msgStr) + ")");
            }
        }
        return "";
    }

    /**
     * Final result of the adapter process: success with exit code 0 logs stdout, and anything else
     * logs stderr.
     */
    public String _shl_processcompleted(boolean _success, int _exitcode, String _stdout, String _stderr) throws Exception {
        if (_success && _exitcode == 0) {
            __c.LogImpl("557540610", "Success", 0);
            __c.LogImpl("557540611", _stdout, 0);
        } else {
            __c.LogImpl("557540613", "Error: " + _stderr, 0);
        }
        return "";
    }

    /**
     * Adapter stderr is only logged and never parsed as messages.
     */
    public String _shl_stderr(byte[] _data, int _length) throws Exception {
        String _s = __c.BytesToString(_data, 0, _data.length, "UTF-8");
        __c.LogImpl("557475075", _s, 0);
        return "";
    }

    /**
     * Each stdout chunk is parsed as one message. A chunk holding several lines is therefore split
     * on '|' as a single string.
     */
    public String _shl_stdout(byte[] _data, int _length) throws Exception {
        _process_msg(__c.BytesToString(_data, 0, _length, "UTF-8"));
        return "";
    }

    /**
     * Begins the serial search: every listed port is put in comports as untried. With no ports,
     * the not-found path runs at once; otherwise try_com_port opens the first untried port.
     */
    public String _start_com_conn() throws Exception {
        String _port = "";
        _connectiontype = "com";
        _serialport.Initialize("");
        _comports.Initialize();
        _comportname = "";
        BA.IterableList _la = _serialport.ListPorts();
        int groupLen8 = _la.getSize();
        for (int index8 = 0; index8 < groupLen8; index8++) {
            _port = BA.ObjectToString(_la.Get(index8));
            _comports.Put(_port, false);
        }
        if (_comports.getSize() == 0) {
            _com_device_not_found();
            return "";
        }
        _try_com_port();
        return "";
    }

    /**
     * Entry point for connecting. It records the scan start, enables and starts the timeout loop,
     * and sets up the route chosen by requiredConnType.
     */
    public void _start_connecting_process() throws Exception {
        ResumableSub_start_connecting_process rsub = new ResumableSub_start_connecting_process(this);
        rsub.resume(ba, null);
    }

    /**
     * Starts UDP discovery, switching connectiontype to "wifi" so that later stop and close calls
     * act on the TCP objects.
     */
    public void _start_wifi_conn() throws Exception {
        ResumableSub_start_wifi_conn rsub = new ResumableSub_start_wifi_conn(this);
        rsub.resume(ba, null);
    }

    /**
     * Handles 's|<status>' lines. Device found raises DeviceConnecting. Device connected stops the
     * timeout loop, marks the device connected and raises DeviceConnected. Disconnected marks the
     * device disconnected, raises DeviceDisconnected and tells the adapter to exit. Adapter
     * closing stops the timeout loop and the heartbeat. Progress statuses are ignored, and unknown
     * ones or a file-watcher failure are recorded.
     */
    public String _status_received(String _status) throws Exception {
        switch (BA.switchObjectToInt(_status.toLowerCase(), "starting radio", "scanning for device", "device found",
                "pairing complete", "connecting", "device connected", "disconnected", "filewatcherfailed",
                "adapter closing")) {
            case 0:
            case 1:
            case 3:
            case 4:
                break;
            case 2: {
                __c.CallSubDelayed2(ba, _eventtarget, _eventprefix + "_DeviceConnecting", _device);
                break;
            }
            case 5: {
                _timeoutrun_enabled = false;
                __c.LogImpl("557802768", _device.Name + " Connected", 0);
                _device.ConnectionStatus = bltconnectionstatus._connected;
                __c.CallSubDelayed2(ba, _eventtarget, _eventprefix + "_DeviceConnected", _device);
                break;
            }
            case 6: {
                _timeoutrun_enabled = false;
                __c.LogImpl("557802774", _device.Name + " Disconnected", 0);
                _device.ConnectionStatus = bltconnectionstatus._disconnected;
                __c.CallSubDelayed2(ba, _eventtarget, _eventprefix + "_DeviceDisconnected", _device);
                _call_exit();
                break;
            }
            case 7: {
                module1._record_error("BLEconnect", "status_received" + __c.SmartStringFormatter("", _status));
                break;
            }
            case 8: {
                _timeoutrun_enabled = false;
                _heartbeattimer.setEnabled(false);
                break;
            }
            default: {
                module1._record_error("BLEconnect", "status_received" + __c.SmartStringFormatter("", _status));
                break;
            }
        }
        return "";
    }

    /**
     * On wifi, the stream and socket are closed and the disconnect is reported at once. On the
     * other routes, auto-reconnect is turned off and the adapter is told to stop. A device that is
     * still scanning goes straight to disconnected; otherwise it becomes disconnecting, and the
     * final state is left to the adapter's later status line.
     */
    public String _stop_connection() throws Exception {
        if (_connectiontype.equals("wifi")) {
            if (_tcpstreams.IsInitialized()) {
                _tcpstreams.Close();
            }
            if (_tcpsocket.IsInitialized()) {
                _tcpsocket.Close();
            }
            _wifi_device_disconnected();
        } else {
            _bltauto_reconnect = false;
            if (_device.ConnectionStatus == bltconnectionstatus._scanning) {
                _call_stopscan();
                _device.ConnectionStatus = bltconnectionstatus._disconnected;
            } else {
                _device.ConnectionStatus = bltconnectionstatus._disconnecting;
                _call_disconnect();
            }
        }
        return "";
    }

    /**
     * Decodes a hex string to bytes and reads the first four as an int, in the converter's
     * configured byte order. The string must therefore hold at least eight hex digits.
     */
    public int _str2int(String _string) throws Exception {
        ByteConverter _bc = new ByteConverter();
        return _bc.IntsFromBytes(_bc.HexToBytes(_string))[0];
    }

    /**
     * The result never has its upper four bytes set, whichever hex digits are passed. With the
     * converter's default big-endian order, "FFFFFFFF" gives 4294967295 rather than -1, and fewer
     * than four hex bytes makes ArrayCopy fail.
     */
    public long _str2long(String _string) throws Exception {
        ByteConverter _bc = new ByteConverter();
        byte[] _bytes = new byte[8];
        byte[] _hexbytes = _bc.HexToBytes(_string);
        // the four hex bytes go into the low half of the 8-byte value
        Bit.ArrayCopy(_hexbytes, 0, _bytes, 4, 4);
        return _bc.LongsFromBytes(_bytes)[0];
    }

    /**
     * Starts one round of the scan-timeout loop. Each round schedules the next one after a
     * one-second sleep while timeoutrun_enabled stays true.
     */
    public void _starttimeoutrun() throws Exception {
        ResumableSub_timeoutRun rsub = new ResumableSub_timeoutRun(this);
        rsub.resume(ba, null);
    }

    /**
     * Starts one attempt of the serial search: open the next untried port, send the probe and wait
     * for a reply or the retry delay.
     */
    public void _try_com_port() throws Exception {
        ResumableSub_try_com_port rsub = new ResumableSub_try_com_port(this);
        rsub.resume(ba, null);
    }

    /**
     * Accepts a discovery datagram only if its JSON body has a "tec" object whose "sn" equals the
     * device serial, and the device Name equals type + "-" + sn. For example, type "X" with sn
     * "123" needs the Name "X-123". The port is parsed as a double, so "8080" and "8080.0" both
     * connect to 8080. UDP is closed before the TCP connect starts.
     */
    public String _udp_packetarrived(SocketWrapper.UDPSocket.UDPPacket _packet) throws Exception {
        String _body = __c.BytesToString(_packet.getData(), _packet.getOffset(), _packet.getLength(), "UTF8");
        if (_body.indexOf("\"tec\":") > -1) {
            if (_body.indexOf("\"sn\":\"" + __c.SmartStringFormatter("", _device.Serial) + "\"") > -1) {
                _jsonparser.Initialize(_body);
                Map _root = _jsonparser.NextObject();
                Map _tec = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _root.Get("tec"));
                String _ip = _packet.getHostAddress();
                String _port = BA.ObjectToString(_tec.Get("port"));
                String _type = BA.ObjectToString(_tec.Get("type"));
                String _serial = BA.ObjectToString(_tec.Get("sn"));
                String _status = BA.ObjectToString(_tec.Get("status"));
                if (_device.Name.equals(__c.SmartStringFormatter("", _type) + "-" + __c.SmartStringFormatter("", _serial))) {
                    __c.LogImpl("556557591",
                            "connecting to " + __c.SmartStringFormatter("", _ip) + ":" + __c.SmartStringFormatter("", _port), 0);
                    _close_udp();
                    _connecttcp(_ip, (int) Double.parseDouble(_port));
                }
            }
        }
        return "";
    }

    /**
     * Runs one one-second discovery tick. The loop continues only while listening and while the
     * socket is initialized.
     */
    public void _udptick() throws Exception {
        ResumableSub_UDPTick rsub = new ResumableSub_UDPTick(this);
        rsub.resume(ba, null);
    }

    /**
     * For "ap", val1 goes to PressureA and, on multi-channel devices, val2 goes to PressureB. A
     * value that cannot be parsed counts as 0. PressureUpdate is raised only when the device is
     * not frozen and at least one channel changed. For "fs", the integer percentage raises
     * FanSpeedChanged only when it differs from the stored value.
     */
    public String _value_changed(String _key, String _val1, String _val2) throws Exception {
        int _cont = 0;
        float _f1 = 0f;
        float _f2 = 0f;
        switch (BA.switchObjectToInt(_key.toLowerCase(), "ap", "fs")) {
            case 0: {
                _cont = 0;
                _f1 = _device.PressureA;
                // an invalid value string counts as 0
                try {
                    _device.PressureA = (float) Double.parseDouble(_val1);
                } catch (Exception e7) {
                    ba.setLastException(e7);
                    _device.PressureA = 0f;
                }
                if (_device.PressureA == 0f) {
                    _device.PressureA = 0f;
                }
                if (!_device.freeze && _f1 != _device.PressureA) {
                    _cont = 1;
                }
                if (_device.ChannelCount > 1) {
                    _f2 = _device.PressureB;
                    try {
                        _device.PressureB = (float) Double.parseDouble(_val2);
                    } catch (Exception e18) {
                        ba.setLastException(e18);
                        _device.PressureB = 0f;
                    }
                    if (_device.PressureB == 0f) {
                        _device.PressureB = 0f;
                    }
                    if (!_device.freeze && _f2 != _device.PressureB) {
                        _cont = 1;
                    }
                }
                if (_cont != 0) {
                    __c.CallSubDelayed2(ba, _eventtarget, _eventprefix + "_PressureUpdate", _device);
                }
                break;
            }
            case 1: {
                _f1 = (float) (module1._convert_integer(_val1));
                if (_f1 != _device.FanSpeedPercentage) {
                    _fanspeed_changed(_f1);
                }
                break;
            }
            default:
                break;
        }
        return "";
    }

    /**
     * Shared by the stream error, stream terminated and wifi stop paths. It marks the device
     * disconnected and queues DeviceDisconnected.
     */
    public String _wifi_device_disconnected() throws Exception {
        __c.LogImpl("555640065", _device.Name + " Disconnected", 0);
        _device.ConnectionStatus = bltconnectionstatus._disconnected;
        __c.CallSubDelayed2(ba, _eventtarget, _eventprefix + "_DeviceDisconnected", _device);
        return "";
    }

    /**
     * Routes TCP and serial replies by their two-letter code. For CG, the JSON after the first
     * three bytes is parsed and each key of its "tec" object is logged with its value formatted to
     * two decimals. A non-numeric value makes ObjectToNumber throw, so only the exception is
     * logged for that key. G0 replies produce no log, and other codes are logged with their raw
     * bytes.
     */
    public String _wifi_process_message(String _cmd, byte[] _buffer) throws Exception {
        switch (BA.switchObjectToInt(_cmd, "CG", "GV", "GC", "SF", "G0")) {
            case 0: {
                __c.LogImpl("557147397", "CG: " + __c.BytesToString(_buffer, 0, _buffer.length, "ASCII"), 0);
                _jsonparser.Initialize(__c.BytesToString(_buffer, 3, _buffer.length - 3, "ASCII"));
                Map _root = _jsonparser.NextObject();
                Map _tec = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _root.Get("tec"));
                BA.IterableList _la = _tec.Keys();
                int groupLen7 = _la.getSize();
                for (int index7 = 0; index7 < groupLen7; index7++) {
                    String _k = BA.ObjectToString(_la.Get(index7));
                    try {
                        String _name = __c.SmartStringFormatter("", _k);
                        String _value = __c.SmartStringFormatter("", _tec.Get(_k));
                        double _v = BA.ObjectToNumber(_tec.Get(_k));
                        __c.LogImpl("557147406",
                                _name + ":" + _value + " = "
                                + __c.SmartStringFormatter("", __c.NumberFormat2(_v, 2, 300, 3, false)), 0);
                    } catch (Exception e10) {
                        ba.setLastException(e10);
                        __c.LogImpl("557147408", BA.ObjectToString(__c.LastException(ba)), 0);
                    }
                }
                break;
            }
            case 1: {
                __c.LogImpl("557147415", "GV: " + __c.BytesToString(_buffer, 0, _buffer.length, "ASCII"), 0);
                break;
            }
            case 2: {
                __c.LogImpl("557147420", "GC: " + __c.BytesToString(_buffer, 0, _buffer.length, "ASCII"), 0);
                break;
            }
            case 3: {
                __c.LogImpl("557147424", "SF: " + __c.BytesToString(_buffer, 0, _buffer.length, "ASCII"), 0);
                break;
            }
            case 4:
                break;
            default: {
                __c.LogImpl("557147489", _cmd + ": " + __c.BytesToString(_buffer, 0, _buffer.length, "ASCII"), 0);
                break;
            }
        }
        return "";
    }

    /**
     * Sends a text command over the TCP or reopened serial stream, framed with CR LF.
     */
    public String _wifi_send_message(String _msg) throws Exception {
        _tcpstreams.Write(_create_dg_bytes(_msg));
        return "";
    }

    /**
     * On the "blt" route it prepares the work directory, starts the adapter process and starts the
     * heartbeat. On the other routes it only sets the probe bytes and starts serial or UDP
     * discovery. A "com/wifi" device starts with the serial search and reaches UDP only through
     * com_device_not_found.
     */
    public String _windows_initialize() throws Exception {
        if (_device.requiredConnType.equals("blt")) {
            String _adapter = File.Combine(File.Combine(main._file_loc, "btc"), "ATTMA Device Adapter.exe");
            String _work_dir = File.Combine(main._file_loc, "wda");
            _adapterready = true;
            // If the directory cannot be created, adapterready is cleared and the error recorded,
            // but the adapter launch below is still attempted.
            if (!File.Exists(_work_dir, "")) {
                try {
                    File.MakeDir(main._file_loc, "wda");
                } catch (Exception e6) {
                    ba.setLastException(e6);
                    _adapterready = false;
                    module1._record_error("BLEconnect",
                            "windows_Initialize(1): " + __c.LastException(ba).getMessage());
                }
            }
            if (File.Exists(_work_dir, "")) {
                List _l = File.ListFiles(_work_dir);
                if (_l.IsInitialized()) {
                    BA.IterableList group10 = _l;
                    int groupLen10 = group10.getSize();
                    for (int index10 = 0; index10 < groupLen10; index10++) {
                        String _c = BA.ObjectToString(group10.Get(index10));
                        try {
                            // remove command files left over from a previous run
                            String _name = File.GetName(_c);
                            if (_name.contains("cmd")) {
                                File.Delete(_work_dir, _name);
                            }
                        } catch (Exception e15) {
                            ba.setLastException(e15);
                            module1._record_error("BLEconnect",
                                    "windows_Initialize(2): " + __c.LastException(ba).getMessage());
                        }
                    }
                }
            }
            // Ten flag/value pairs: work dir, device name (twice, under -m and -i), service,
            // channel and fan UUIDs, channel count, the pairing flag, the value 60 under -h, and
            // starttime under -u, which the adapter needs to find the cmd_<starttime> file.
            String[] _s = new String[20];
            _s[0] = "-w";
            _s[1] = "" + __c.SmartStringFormatter("", _work_dir);
            _s[2] = "-m";
            _s[3] = "" + __c.SmartStringFormatter("", _add_nulls(_device.Name));
            _s[4] = "-i";
            _s[5] = "" + __c.SmartStringFormatter("", _add_nulls(_device.Name));
            _s[6] = "-s";
            _s[7] = "" + __c.SmartStringFormatter("", _add_nulls(_device.Service_UUID));
            _s[8] = "-c";
            _s[9] = "" + __c.SmartStringFormatter("", _add_nulls(_device.Channels_UUID));
            _s[10] = "-f";
            _s[11] = "" + __c.SmartStringFormatter("", _add_nulls(_device.FanSpeed_UUID));
            _s[12] = "-d";
            _s[13] = "" + __c.SmartStringFormatter("", _device.ChannelCount);
            _s[14] = "-p";
            _s[15] = "" + __c.SmartStringFormatter("", _device.pairingRequired);
            _s[16] = "-h";
            _s[17] = "" + __c.SmartStringFormatter("", 60);
            _s[18] = "-u";
            _s[19] = "" + __c.SmartStringFormatter("", _starttime);
            try {
                // The shell raises its events under the prefix "shl", so the process output
                // arrives in shl_stdout, shl_stderr and shl_processcompleted. A timeout of -1 lets
                // the adapter run without a time limit.
                _shell.Initialize("shl", _adapter, __c.ArrayToList(_s));
                _shell.setWorkingDirectory(_work_dir);
                _shell.RunWithOutputEvents(ba, -1L);
                _shell.setInputStreamEnabled(true);
            } catch (Exception e39) {
                ba.setLastException(e39);
                module1._record_error("BLEconnect", "windows_Initialize(2): " + __c.LastException(ba).getMessage());
            }
            // The heartbeat starts even if launching the adapter failed. sendmessage then does
            // nothing unless the shell was initialized.
            _heartbeattimer.Initialize(ba, "heartbeatTimer", 2000L);
            _heartbeattimer.setEnabled(true);
        } else {
            // Only this one modelID gets a probe; every other model keeps the empty probe array,
            // so opening a port writes no bytes.
            switch (BA.switchObjectToInt(_device.modelID, 657)) {
                case 0:
                    _probebytes = _create_dg700_bytes("--");
                    break;
                default:
                    break;
            }
            switch (BA.switchObjectToInt(_device.requiredConnType, "wifi", "com", "com/wifi")) {
                case 0:
                    _start_wifi_conn();
                    break;
                case 1:
                case 2: {
                    _start_com_conn();
                    break;
                }
                default:
                    break;
            }
        }
        return "";
    }

    /**
     * Every call records the sender and reports SubNotFound; events are then handled through the
     * sub table loaded in innerInitialize.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * Coroutine state machine: resume loops over state until it returns for a Sleep or reaches -1.
     * When Sleep ends, the framework calls resume again with the state that was saved before
     * returning.
     */
    public static class ResumableSub_call_data_collection extends BA.ResumableSub {
        tecconnect parent;
        boolean _firstcall;
        boolean _sent = false;

        public ResumableSub_call_data_collection(tecconnect parent, boolean _firstcall) {
            this.parent = parent;
            this._firstcall = _firstcall;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _sent = false;
                        continue;
                    case 1:
                        state = 8;
                        if (_firstcall) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        // Write returns whether the bytes were queued. The 200 ms pause gives the
                        // CG request a head start before the first G0, and the G0 loop only starts
                        // if this write was accepted.
                        _sent = parent._tcpstreams.Write(parent._create_dg_bytes("CG"));
                        parent.__c.Sleep(ba, this, 200);
                        state = 9;
                        return;
                    case 4:
                        state = 7;
                        if (_sent) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        parent._call_g0();
                        continue;
                    case 7:
                        state = 8;
                        continue;
                    case 8:
                        state = -1;
                        continue;
                    case 9:
                        state = 4;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Repeats the G0 request every 2000 ms for as long as each write is accepted. Every round
     * starts a new coroutine through _call_g0. The first failed write logs "call_G0 failed" and
     * ends the chain, and nothing shown restarts it.
     */
    public static class ResumableSub_call_G0 extends BA.ResumableSub {
        tecconnect parent;
        boolean _sent = false;

        public ResumableSub_call_G0(tecconnect parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _sent = parent._tcpstreams.Write(parent._create_dg_bytes("G0"));
                        continue;
                    case 1:
                        state = 6;
                        if (_sent) {
                            state = 3;
                        } else {
                            state = 5;
                        }
                        continue;
                    case 3:
                        state = 6;
                        parent.__c.Sleep(ba, this, 2000);
                        state = 7;
                        return;
                    case 5:
                        state = 6;
                        parent.__c.LogImpl("556819719", "call_G0 failed", 0);
                        continue;
                    case 6:
                        state = -1;
                        continue;
                    case 7:
                        state = 6;
                        parent._call_g0();
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Inspects a reply from the port being probed. A match is "{WFW:<serial>}" anywhere in the
     * text, ignoring case: serial "A1" matches "...{wfw:a1}...". On a match, the probe stream, any
     * TCP stream and the port are closed, and the same port is reopened with the "astream" prefix,
     * so later data goes to astream_newdata.
     */
    public static class ResumableSub_comStream_NewData extends BA.ResumableSub {
        tecconnect parent;
        byte[] _buffer;
        String _s = "";

        public ResumableSub_comStream_NewData(tecconnect parent, byte[] _buffer) {
            this.parent = parent;
            this._buffer = _buffer;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                // Logs every reply, including ones from ports that do not match. A
                                // non-matching reply leaves comdevicefound false, so the retry
                                // timer moves on to the next port.
                                _s = parent.__c.BytesToString(_buffer, 0, _buffer.length, "UTF8");
                                parent.__c.LogImpl("556164355", "com: " + _s, 0);
                                continue;
                            case 1:
                                state = 14;
                                if (!_s.equals("") && _s.toLowerCase()
                                        .contains(("{WFW:" + parent._device.Serial + "}").toLowerCase())) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                parent._comdevicefound = true;
                                parent._comstreams.Close();
                                continue;
                            case 4:
                                state = 7;
                                if (parent._tcpstreams.IsInitialized()) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                parent._tcpstreams.Close();
                                continue;
                            case 7:
                                state = 8;
                                parent._serialport.Close();
                                continue;
                            case 8:
                                state = 13;
                                // Marks the start of a try block: any exception thrown while the
                                // state is 10 is caught by the outer handler and resumes at state
                                // 12.
                                catchState = 12;
                                state = 10;
                                continue;
                            case 10:
                                state = 13;
                                catchState = 12;
                                parent._serialport.Open(parent._comportname);
                                // tcpstreams is reused for the serial link. That lets
                                // call_data_collection, call_G0 and wifi_send_message write to the
                                // serial port through the same object.
                                parent._tcpstreams.Initialize(ba, parent._serialport.GetInputStream(),
                                        parent._serialport.GetOutputStream(), "astream");
                                // Sleep(0) yields once so that the stream setup completes before
                                // the port parameters are set and DeviceConnected is raised.
                                parent.__c.Sleep(ba, this, 0);
                                state = 15;
                                return;
                            case 12:
                                state = 13;
                                catchState = 0;
                                // An open failure after a successful match is recorded and
                                // reported as DeviceDisconnected. The serial search is not
                                // resumed, because comdevicefound is already true.
                                module1._record_error("TECconnect", "comStream_NewData(): "
                                        + parent.__c.SmartStringFormatter("", parent.__c.LastException(ba).getMessage()));
                                parent.__c.CallSubNew2(ba, parent._eventtarget,
                                        parent._eventprefix + "_DeviceDisconnected", parent._device);
                                continue;
                            case 13:
                                state = 14;
                                catchState = 0;
                                parent.__c.Sleep(ba, this, 0);
                                state = 16;
                                return;
                            case 14:
                                state = -1;
                                continue;
                            case 15:
                                state = 13;
                                // The serial link uses 9600 baud and 8 data bits, with SetParams
                                // given 1 and 0 for stop bits and parity, the same settings
                                // try_com_port uses for probing.
                                parent._serialport.SetParams(9600, 8, 1, 0);
                                parent._device.ConnectionStatus = bltconnectionstatus._connected;
                                parent.__c.CallSubNew2(ba, parent._eventtarget,
                                        parent._eventprefix + "_DeviceConnected", parent._device);
                                continue;
                            case 16:
                                state = 14;
                                // Data collection begins only after the extra yield at state 13,
                                // on the success path and after the recorded error alike.
                                parent._call_data_collection(true);
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // catchState 0 means no try block is active, so the exception propagates to
                    // the caller. Otherwise execution resumes at the catch state with the
                    // exception stored as LastException.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Closes any previous stream and socket before reconnecting, so a second discovery reply never
     * leaves two links open.
     */
    public static class ResumableSub_connectTCP extends BA.ResumableSub {
        tecconnect parent;
        String _ip;
        int _port;
        boolean _succsessful = false;

        public ResumableSub_connectTCP(tecconnect parent, String _ip, int _port) {
            this.parent = parent;
            this._ip = _ip;
            this._port = _port;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 4;
                        if (parent._tcpstreams.IsInitialized()) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        parent._tcpstreams.Close();
                        continue;
                    case 4:
                        state = 7;
                        if (parent._tcpsocket.IsInitialized()) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        parent._tcpsocket.Close();
                        continue;
                    case 7:
                        state = 8;
                        parent._tcpsocket.Initialize("socket");
                        // Connect uses a 10000 ms timeout. WaitFor suspends until socket_Connected
                        // fires, and its boolean argument arrives in result[0] at state 14.
                        parent._tcpsocket.Connect(ba, _ip, _port, 10000);
                        parent.__c.WaitFor("socket_connected", ba, this, null);
                        state = 14;
                        return;
                    case 8:
                        state = 13;
                        if (_succsessful) {
                            state = 10;
                        } else {
                            state = 12;
                        }
                        continue;
                    case 10:
                        state = 13;
                        parent._device.ConnectionStatus = bltconnectionstatus._connected;
                        parent._timeoutrun_enabled = false;
                        // DeviceConnected is raised before the streams exist. Because CallSubNew2
                        // may run the handler right away, a handler that writes at once could find
                        // tcpstreams not yet reinitialized.
                        parent.__c.CallSubNew2(ba, parent._eventtarget, parent._eventprefix + "_DeviceConnected",
                                parent._device);
                        parent._tcpstreams.Initialize(ba, parent._tcpsocket.getInputStream(),
                                parent._tcpsocket.getOutputStream(), "astream");
                        parent.__c.Sleep(ba, this, 0);
                        state = 15;
                        return;
                    case 12:
                        state = 13;
                        // A failed connect is recorded with the ip, port and last exception. No
                        // event is raised and the device status is not changed here.
                        module1._record_error("TECconnect",
                                "connect(ip=" + parent.__c.SmartStringFormatter("", _ip) + ",port="
                                + parent.__c.SmartStringFormatter("", _port) + "): "
                                + parent.__c.SmartStringFormatter("", parent.__c.LastException(ba).getMessage()));
                        continue;
                    case 13:
                        state = -1;
                        continue;
                    case 14:
                        state = 8;
                        _succsessful = (Boolean) result[0];
                        continue;
                    case 15:
                        state = 13;
                        // The zero sleep lets the new stream settle before the first CG request
                        // goes out.
                        parent._call_data_collection(true);
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * One adapter command: msgID is the send time in ms, msgStr is "<msgID>|<command>" as written
     * to the command file, and sent is the moment the write succeeded.
     */
    public static class _msgsenditem {
        public boolean IsInitialized;
        public long msgID;
        public String msgStr;
        public long sent;

        public void Initialize() {
            IsInitialized = true;
            msgID = 0L;
            msgStr = "";
            sent = 0L;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Sets the scan start and enables the timeout before windows_initialize, so progress and
     * timeout are measured from here. The loop itself starts after a one-second sleep.
     */
    public static class ResumableSub_start_connecting_process extends BA.ResumableSub {
        tecconnect parent;

        public ResumableSub_start_connecting_process(tecconnect parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = -1;
                        parent._bltauto_reconnect = true;
                        parent._scanstarttime = (int) DateTime.getNow();
                        parent._timeoutrun_enabled = true;
                        parent._windows_initialize();
                        parent.__c.Sleep(ba, this, 1000);
                        state = 1;
                        return;
                    case 1:
                        state = -1;
                        parent._starttimeoutrun();
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Closes any earlier UDP socket, then listens for discovery datagrams on the fixed local port
     * with an 8000-byte packet buffer under the "UDP" event prefix. The tick loop starts after one
     * second.
     */
    public static class ResumableSub_start_wifi_conn extends BA.ResumableSub {
        tecconnect parent;

        public ResumableSub_start_wifi_conn(tecconnect parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        parent._connectiontype = "wifi";
                        continue;
                    case 1:
                        state = 4;
                        if (parent._udpsocket.IsInitialized()) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        parent._udpsocket.Close();
                        continue;
                    case 4:
                        state = -1;
                        parent._udpticks = 0;
                        parent._udplistening = true;
                        parent._udpsocket.Initialize(ba, "UDP", 60417, 8000);
                        parent.__c.Sleep(ba, this, 1000);
                        state = 5;
                        return;
                    case 5:
                        state = -1;
                        parent._udptick();
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Each round measures the elapsed scan time in ms. For example, at 12000 ms the update
     * threshold of 10000 is passed, so connectionMsg becomes the threshold in seconds plus "s",
     * DeviceScanUpdate is raised and the threshold moves to 20000. Past 40000 ms the scan stops
     * with a timeout.
     */
    public static class ResumableSub_timeoutRun extends BA.ResumableSub {
        tecconnect parent;
        int _ms = 0;

        public ResumableSub_timeoutRun(tecconnect parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 10;
                        if (parent._timeoutrun_enabled) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _ms = (int) (DateTime.getNow() - parent._scanstarttime);
                        continue;
                    case 4:
                        state = 9;
                        if (_ms > parent._scantimeout) {
                            state = 6;
                        } else if (_ms > parent._scanupdatems) {
                            state = 8;
                        }
                        continue;
                    case 6:
                        state = 9;
                        parent._call_stopscan();
                        parent._timeoutrun_enabled = false;
                        parent._device.ConnectionStatus = bltconnectionstatus._timedout;
                        parent.__c.CallSubDelayed2(ba, parent._eventtarget, parent._eventprefix + "_DeviceScanTimeout",
                                parent._device);
                        // Returning without a pending Sleep ends this coroutine, and no further
                        // round is scheduled after the timeout.
                        return;
                    case 8:
                        state = 9;
                        parent._device.connectionMsg = parent.__c.SmartStringFormatter("", parent._scanupdatems / 1000.0) + "s";
                        parent._scanupdatems = parent._scanupdatems + 10000;
                        parent.__c.CallSubDelayed2(ba, parent._eventtarget, parent._eventprefix + "_DeviceScanUpdate",
                                parent._device);
                        continue;
                    case 9:
                        state = 10;
                        // When the flag is still set, the next check comes one second later in a
                        // new coroutine. Clearing timeoutrun_enabled makes the following round
                        // exit at state 1.
                        parent.__c.Sleep(ba, this, 1000);
                        state = 11;
                        return;
                    case 10:
                        state = -1;
                        continue;
                    case 11:
                        state = 10;
                        parent._starttimeoutrun();
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Picks the first port in comports not yet marked as tried and marks it, so each call moves
     * one port further. For example, with COM3 and COM4, the first call probes COM3, the call
     * after the retry delay probes COM4, and the third finds none left and runs
     * com_device_not_found.
     */
    public static class ResumableSub_try_com_port extends BA.ResumableSub {
        tecconnect parent;
        Object _key = null;
        BA.IterableList group3;
        int index3;
        int groupLen3;

        public ResumableSub_try_com_port(tecconnect parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                parent._comportname = "";
                                parent._comdevicefound = false;
                                continue;
                            case 1:
                                state = 8;
                                // Loop state for iterating the map keys is kept in fields, because
                                // the coroutine can suspend and resume between steps.
                                group3 = parent._comports.Keys();
                                index3 = 0;
                                groupLen3 = group3.getSize();
                                state = 21;
                                continue;
                            case 3:
                                state = 4;
                                continue;
                            case 4:
                                state = 7;
                                if (!module1._convert_boolean(BA.ObjectToString(parent._comports.Get(_key)))) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                // first port not yet tried: mark it and leave the loop
                                state = 7;
                                parent._comportname = BA.ObjectToString(_key);
                                parent._comports.Put(_key, true);
                                state = 8;
                                continue;
                            case 7:
                                state = 22;
                                continue;
                            case 8:
                                state = 11;
                                if (parent._comportname.equals("")) {
                                    state = 10;
                                }
                                continue;
                            case 10:
                                state = 11;
                                // With every port tried, the search ends without scheduling
                                // another retry.
                                parent._com_device_not_found();
                                return;
                            case 11:
                                state = 12;
                                parent._serialport.Close();
                                continue;
                            case 12:
                                state = 15;
                                if (parent._comstreams.IsInitialized()) {
                                    state = 14;
                                }
                                continue;
                            case 14:
                                state = 15;
                                parent._comstreams.Close();
                                continue;
                            case 15:
                                state = 20;
                                catchState = 19;
                                state = 17;
                                continue;
                            case 17:
                                state = 20;
                                catchState = 19;
                                parent._serialport.Open(parent._comportname);
                                parent._comstreams.Initialize(ba, parent._serialport.GetInputStream(),
                                        parent._serialport.GetOutputStream(), "comStream");
                                parent.__c.Sleep(ba, this, 0);
                                state = 23;
                                return;
                            case 19:
                                state = 20;
                                catchState = 0;
                                // A port that fails to open is only logged. The retry delay still
                                // follows, so the next port is tried after comretrydelay.
                                parent.__c.LogImpl("555902240", BA.ObjectToString(parent.__c.LastException(ba)), 0);
                                continue;
                            case 20:
                                state = -1;
                                catchState = 0;
                                // Waits comretrydelay ms for comStream_NewData to recognise a
                                // reply, then comportnotfound_tick decides whether to try the next
                                // port.
                                parent.__c.Sleep(ba, this, parent._comretrydelay);
                                state = 25;
                                return;
                            case 21:
                                state = 8;
                                if (index3 < groupLen3) {
                                    state = 3;
                                    _key = group3.Get(index3);
                                }
                                continue;
                            case 22:
                                state = 21;
                                index3++;
                                continue;
                            case 23:
                                state = 20;
                                parent._serialport.SetParams(9600, 8, 1, 0);
                                parent.__c.Sleep(ba, this, 0);
                                state = 24;
                                return;
                            case 24:
                                state = 20;
                                // Sends the probe set by windows_initialize. An empty probe writes
                                // no bytes.
                                parent._comstreams.Write(parent._probebytes);
                                continue;
                            case 25:
                                state = -1;
                                parent._comportnotfound_tick();
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Increments udpticks once per second while listening. On the 11th round the count passes
     * udpmaxticks (10) and the socket is closed. A successful packet stops the loop earlier,
     * because close_udp clears udplistening.
     */
    public static class ResumableSub_UDPTick extends BA.ResumableSub {
        tecconnect parent;

        public ResumableSub_UDPTick(tecconnect parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 10;
                        if (parent._udplistening && parent._udpsocket.IsInitialized()) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        parent._udpticks = parent._udpticks + 1;
                        continue;
                    case 4:
                        state = 9;
                        if (parent._udpticks > parent._udpmaxticks) {
                            state = 6;
                        } else {
                            state = 8;
                        }
                        continue;
                    case 6:
                        state = 9;
                        parent._close_udp();
                        continue;
                    case 8:
                        state = 9;
                        // Each round schedules the next one in a new coroutine after one second.
                        // The loop ends as soon as listening stops or the socket is no longer
                        // initialized.
                        parent.__c.Sleep(ba, this, 1000);
                        state = 11;
                        return;
                    case 9:
                        state = 10;
                        continue;
                    case 10:
                        state = -1;
                        continue;
                    case 11:
                        state = 9;
                        parent._udptick();
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
}
