/*
 * Connects a desktop program to one measuring device, over a serial port or over wifi, then keeps
 * polling it for two pressure values and a fan speed and reports changes as events to a
 * caller-supplied target. After _initialize, _start_connecting_process builds the CR LF terminated
 * commands and picks a path from the device item's requiredConnType. The serial path probes ports
 * one at a time with WFW until one answers with the device's serial. The wifi path broadcasts a
 * UDP probe and connects by TCP to the address in the matching reply. Both paths end with
 * _activestream open and a poll chain running, in which each reply sends the next command and
 * Timer1 restarts the chain when writes stop. All steps share the instance fields, and every event
 * name is the stored prefix plus a suffix such as _DeviceConnected.
 */
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.serial.Serial;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Event methods are found by name through the htSubs map rather than through callSub, which
 * reports every name as not found.
 */
public class retroconnect extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Map of sub names to methods, loaded from the class once and then shared by every instance.
     */
    public static HashMap<String, Method> htSubs;
    /**
     * Creates the FxBA only on the first call, then runs class_globals on every call, so calling
     * it again resets all fields to their defaults.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.example", "b4j.example.retroconnect", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", retroconnect.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
/**
 * Target object that receives every event this class raises; set by _initialize.
 */
public Object _eventtarget = null;
/**
 * Prepended to each event name; for example prefix "dev" gives "dev_DeviceConnected".
 */
public String _eventprefix = "";
public String _productname = "";
public JFX _jfx = null;
/**
 * Either "com" or "wifi" once a connection path starts; decides which port _stop_connection and
 * _mainform_closed close, and whether SendMessage checks the TCP socket.
 */
public String _connectiontype = "";
/**
 * Stream used for all polling and commands once connected, over either the serial port or the TCP
 * socket; it is always initialized with event name "astream".
 */
public AsyncStreams _activestream = null;
public SocketWrapper _tcpsocket = null;
/**
 * Used only during wifi discovery; closed as soon as a matching reply arrives or the attempts for
 * the last address run out.
 */
public SocketWrapper.UDPSocket _udpsocket = null;
/**
 * Counts one-second UDPTick rounds for the current broadcast address; reset by each new broadcast.
 */
public int _udpattempts = 0;
/**
 * Cleared by _close_udp, which makes any pending UDPTick round end without rescheduling.
 */
public boolean _udpactive = false;
/**
 * Shared device record that the event handlers receive; its ConnectionStatus, pressures and fan
 * speed are written here.
 */
public module1._bltdeviceitem _deviceitem = null;
public Serial _serialport = null;
/**
 * Probe stream for serial discovery only; it is closed before the chosen port is reopened for
 * _activestream.
 */
public AsyncStreams _comstream = null;
/**
 * Port name to a tried flag; false means the port has not been probed yet.
 */
public Map _comports = null;
public String _comportname = "";
/**
 * Set by comStream_NewData when the probe answer matches, and checked after the retry delay to
 * decide whether to move to the next port.
 */
public boolean _comfound = false;
/**
 * Wait after each serial probe before checking for an answer, so each unanswered port costs about
 * 10 s.
 */
public int _retrydelayms = 0;
public int _scandelayms = 0;
/**
 * With 10, one address gets about 11 one-second rounds: the counter reaches 11, which exceeds 10,
 * on the eleventh tick.
 */
public int _maxudpattempts = 0;
/**
 * Filled by _start_connecting_process only for model IDs 692 and 1408; otherwise these four arrays
 * stay empty.
 */
public byte[] _cmdazbytes = null;
public byte[] _cmddelbytes = null;
public byte[] _cmdlbytes = null;
public byte[] _cmdwbytes = null;
/**
 * Pause between the fan-speed reply and the next WFAZ poll.
 */
public int _pollintervalms = 0;
/**
 * Holds received ASCII text until a complete {...} message is present.
 */
public String _receivebuffer = "";
public String _message1 = "";
public int _openbraceindex = 0;
public int _colonindex = 0;
public int _closebraceindex = 0;
public String _valuetext = "";
public float _numericvalue = 0f;
/**
 * Consecutive failed WFAZ writes; reset by the first successful write.
 */
public int _writefailcount = 0;
public int _receivedcount = 0;
public String _cmdaz = "";
public String _cmddel = "";
public String _cmdl = "";
public String _cmdw = "";
/**
 * Time of the last successful WFAZ write, not of the last received data; Timer1 compares against
 * it.
 */
public long _lastdatatime = 0L;
public int _datatimeoutms = 0;
/**
 * Initialized on the first poll with event name "Timer1", which routes its ticks to _timer1_tick.
 */
public Timer _polltimer = null;
public List _broadcastaddresses = null;
public int _broadcastindex = 0;
public cssutils _cssutilsref = null;
public dateutils _dateutilsref = null;
public main _main = null;
public module1 _module1ref = null;
public bltconnectionstatus _connectionstatusref = null;
public calculations _calculationsref = null;
public jopencv _jopencvref = null;
public b4xcollections _collectionsref = null;
public b4xpages _pagesref = null;
public dbutils _dbutilsref = null;
public transfermode _transfermoderef = null;
public httputils2service _httputilsref = null;
public xuiviewsutils _xuiutilsref = null;

/**
 * Any stream error is treated as a lost connection.
 */
public String  _astream_error() throws Exception{
__c.LogImpl("548824321","connection error: "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())),0);
_device_disconnected();
return "";
}
/**
 * Example: chunk "xx{WF" leaves the buffer at "xx{WF" because no close brace follows; the next
 * chunk "AZ:1}" completes it, and "WFAZ:1" goes to _process_message.
 */
public String  _astream_newdata(byte[] _buffer) throws Exception{
_receivebuffer = _receivebuffer+__c.BytesToString(_buffer,(int) (0),_buffer.length,"ASCII");
_openbraceindex = _receivebuffer.indexOf("{");
if (_openbraceindex>-1) { 
// Searching from the open brace means a stray "}" before the first "{" does not end the message.
_closebraceindex = _receivebuffer.indexOf("}",_openbraceindex);
if (_closebraceindex>_openbraceindex) { 
// text between the braces is the message
_message1 = _receivebuffer.substring((int) (_openbraceindex+1),_closebraceindex).trim();
// Emptied once a complete message was found, so anything after the closing brace in the same
// chunk does not carry over.
_receivebuffer = "";
_process_message(_message1);
 };
 };
return "";
}
/**
 * A closed stream is reported the same way as an error.
 */
public String  _astream_terminated() throws Exception{
__c.LogImpl("548758785","connection terminated",0);
_device_disconnected();
return "";
}
/**
 * Starts one poll round. Only the first call sends the extra blank line first, and only the first
 * call starts Timer1.
 */
public void  _call_data_collection(boolean _firstcall) throws Exception{
ResumableSub_call_data_collection rsub = new ResumableSub_call_data_collection(this,_firstcall);
rsub.resume(ba, null);
}
/**
 * Each case number is a step; Sleep records the next state, returns, and resume continues at that
 * state after the delay.
 */
public static class ResumableSub_call_data_collection extends BA.ResumableSub {
public ResumableSub_call_data_collection(retroconnect parent,boolean _firstcall) {
this.parent = parent;
this._firstcall = _firstcall;
}
retroconnect parent;
boolean _firstcall;
boolean _sent = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
                this.state = 1;
                _sent = Common.False;
                break;

            case 1:
                this.state = 4;
                if (_firstcall) {
                    this.state = 3;
                }
                break;

            case 3:
                this.state = 4;
                // The blank CR LF line goes out first, then the 200 ms pause, and its write result
                // is overwritten by the WFAZ write that follows.
                _sent = parent._activestream.Write(parent._create_dm32_bytes(""));
                Common.Sleep(ba,this,(int) (200));
                this.state = 19;
                return;

            case 4:
                this.state = 5;
                // The reply to WFAZ arrives through astream_NewData, and _process_message
                // continues the chain from there.
                _sent = parent._activestream.Write(parent._cmdazbytes);
                break;

            case 5:
                this.state = 18;
                if (!_sent) {
                    this.state = 7;
                } else {
                    this.state = 13;
                }
                break;

            case 7:
                this.state = 8;
                parent._writefailcount = (int) (parent._writefailcount+1);
                break;

            case 8:
                this.state = 11;
                // The 21st consecutive failure stops the connection; one successful write in
                // between resets the count.
                if (parent._writefailcount>20) {
                    this.state = 10;
                }
                break;

            case 10:
                this.state = 11;
                parent._stop_connection();
                return;

            case 11:
                this.state = 18;
                break;

            case 13:
                this.state = 14;
                // Refreshing this on every successful write keeps Timer1 from restarting a chain
                // that is still running.
                parent._lastdatatime = DateTime.getNow();
                parent._writefailcount = (int) (0);
                break;

            case 14:
                this.state = 17;
                if (_firstcall) {
                    this.state = 16;
                }
                break;

            case 16:
                this.state = 17;
                // Every 5 s the timer checks whether polling has stalled.
                parent._polltimer.Initialize(ba,"Timer1",(long) (5000));
                parent._polltimer.setEnabled(Common.True);
                break;

            case 17:
                this.state = 18;
                break;

            case 18:
                this.state = -1;
                break;

            case 19:
                this.state = 4;
                break;

            default:
            	break;
        }
    }
}
}
/**
 * Clamps the speed to 0..100 and sends it as four digits with one implied decimal.
 */
public String  _change_fan_speed(float _speed) throws Exception{
String _speed_string = "";
if (_speed>100) { 
_speed = (float) (100);
 }else 
{ if (_speed<0) { 
_speed = (float) (0);
 }}
;
_speed_string = "0000";
if (_speed==100) { 
_speed_string = "1000";
 }else 
{ if (_speed==0) { 
_speed_string = "0000";
 }else {
// Three integer digits and exactly one decimal with the dot removed; 45.5 gives "045.5", which
// becomes "0455", and 7 gives "007.0", which becomes "0070".
_speed_string = __c.NumberFormat2(_speed,(int) (3),(int) (1),(int) (1),__c.False).replace(".","");
 }}
;
// The message type "FanSpeed" makes a failure raise prefix_FanSpeedFailed.
_sendmessage(("WFE"+_speed_string),"FanSpeed");
return "";
}
/**
 * Run by innerInitialize on each initialization; sets every field to its starting value and
 * creates fresh objects.
 */
public String  _class_globals() throws Exception{
_eventtarget = new Object();
_eventprefix = "";
_productname = "retro";
_jfx = new JFX();
_connectiontype = "";
_activestream = new AsyncStreams();
_tcpsocket = new SocketWrapper();
_udpsocket = new SocketWrapper.UDPSocket();
_udpattempts = (int) (0);
_udpactive = __c.False;
_deviceitem = new module1._bltdeviceitem();
_serialport = new Serial();
_comstream = new AsyncStreams();
_comports = new Map();
_comportname = "";
_comfound = __c.False;
_retrydelayms = (int) (10000);
_scandelayms = (int) (10000);
_maxudpattempts = (int) (10);
_cmdazbytes = new byte[(int) (0)];
_cmddelbytes = new byte[(int) (0)];
_cmdlbytes = new byte[(int) (0)];
_cmdwbytes = new byte[(int) (0)];
_pollintervalms = (int) (200);
_receivebuffer = "";
_message1 = "";
_openbraceindex = (int) (0);
_colonindex = (int) (0);
_closebraceindex = (int) (0);
_valuetext = "";
_numericvalue = (float) (0);
_writefailcount = (int) (0);
_receivedcount = (int) (0);
_cmdaz = "WFAZ";
_cmddel = "WF"+BA.ObjectToString(__c.Chr((int) (127)));
_cmdl = "WFl";
_cmdw = "WFW";
_lastdatatime = (long) (0);
_datatimeoutms = (int) (5000);
_polltimer = new Timer();
_broadcastaddresses = new List();
_broadcastindex = (int) (0);
return "";
}
/**
 * Clearing _udpactive first makes the next UDPTick round end instead of counting further.
 */
public String  _close_udp() throws Exception{
_udpactive = __c.False;
_udpsocket.Close();
_udpattempts = (int) (0);
return "";
}
/**
 * Reached when no ports exist or every listed port was probed without a matching answer.
 */
public String  _com_device_not_found() throws Exception{
// the port of the last unanswered probe is let go, so another device (or program) can open it
if (_comstream.IsInitialized()) { 
_comstream.Close();
 };
_serialport.Close();
// fall back to wifi when the device allows both connection types
if ((_deviceitem.requiredConnType).equals("com/wifi")) { 
_start_wifi_conn();
 }else {
__c.CallSubDelayed2(ba,_eventtarget,_eventprefix+"_FatalFail",(Object)("Device not found"));
 };
return "";
}
/**
 * Runs after the retry delay that follows a probe; a port that answered in the meantime has set
 * _comfound, which stops the scan.
 */
public String  _checkcomfound() throws Exception{
if (!_comfound) { 
_try_com_port();
 };
return "";
}
/**
 * Unlike astream errors, probe stream errors only log and do not mark the device disconnected.
 */
public String  _comstream_error() throws Exception{
__c.LogImpl("548037889","connection error: "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())),0);
return "";
}
/**
 * Handles probe answers from the port currently under test.
 */
public void  _comstream_newdata(byte[] _buffer) throws Exception{
ResumableSub_comStream_NewData rsub = new ResumableSub_comStream_NewData(this,_buffer);
rsub.resume(ba, null);
}
public static class ResumableSub_comStream_NewData extends BA.ResumableSub {
public ResumableSub_comStream_NewData(retroconnect parent,byte[] _buffer) {
this.parent = parent;
this._buffer = _buffer;
}
retroconnect parent;
byte[] _buffer;
String _s = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        // Decoded as UTF8 here, while poll replies on _activestream are decoded as
                        // ASCII.
                        _s = Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");
                        break;

                    case 1:
                        this.state = 14;
                        // the device answers the WFW probe with its serial number
                        if ((_s).equals("") == false && _s.toLowerCase().contains(("{WFW:"+parent._deviceitem.Serial+"}").toLowerCase())) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        parent._comfound = Common.True;
                        // The probe stream, any old active stream and the port are all closed, and
                        // the same port is then reopened for _activestream with event name
                        // "astream".
                        parent._comstream.Close();
                        break;

                    case 4:
                        this.state = 7;
                        if (parent._activestream.IsInitialized()) {
                            this.state = 6;
                        }
                        break;

                    case 6:
                        this.state = 7;
                        parent._activestream.Close();
                        break;

                    case 7:
                        this.state = 8;
                        parent._serialport.Close();
                        break;

                    case 8:
                        this.state = 13;
                        this.catchState = 12;
                        this.state = 10;
                        break;

                    case 10:
                        this.state = 13;
                        this.catchState = 12;
                        parent._serialport.Open(parent._comportname);
                        parent._activestream.Initialize(ba,parent._serialport.GetInputStream(),parent._serialport.GetOutputStream(),"astream");
                        // Sleep(0) lets pending messages run before the port parameters are set.
                        Common.Sleep(ba,this,(int) (0));
                        this.state = 15;
                        return;

                    case 12:
                        this.state = 14;
                        this.catchState = 0;
                        // Reached when reopening the port fails; the error is recorded and
                        // DeviceDisconnected is raised.
                        module1._record_error("RETROconnect","comStream_NewData(): "+Common.SmartStringFormatter("",(Object)(Common.LastException(ba).getMessage())));
                        Common.CallSubNew2(ba,parent._eventtarget,parent._eventprefix+"_DeviceDisconnected",(Object)(parent._deviceitem));
                        break;

                    case 13:
                        this.state = 14;
                        this.catchState = 0;
                        Common.Sleep(ba,this,(int) (0));
                        this.state = 16;
                        return;

                    case 14:
                        this.state = -1;
                        break;

                    case 15:
                        this.state = 13;
                        // 9600 baud, 8 data bits, 1 stop bit, parity 0, the same settings used for
                        // probing.
                        parent._serialport.SetParams((int) (9600),(int) (8),(int) (1),(int) (0));
                        parent._deviceitem.ConnectionStatus = bltconnectionstatus._connected;
                        Common.CallSubNew2(ba,parent._eventtarget,parent._eventprefix+"_DeviceConnected",(Object)(parent._deviceitem));
                        break;

                    case 16:
                        this.state = 14;
                        // Starts polling with the blank-line preamble and Timer1.
                        parent._call_data_collection(Common.True);
                        break;

                    default:
                        break;
                }
            }
        }
        catch (Exception e) {
            // Exceptions thrown outside the try region propagate; inside it, the state jumps to
            // the catch step and the exception becomes LastException.
            if (catchState == 0)
                throw e;
            state = catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * Only logged; closing the probe stream after a match also ends up here.
 */
public String  _comstream_terminated() throws Exception{
__c.LogImpl("547972353","connection terminated",0);
return "";
}
/**
 * Called from _udp_packetarrived with the replying host's address and the port taken from the
 * reply.
 */
public void  _connecttcp(String _ip,int _port) throws Exception{
ResumableSub_connectTCP rsub = new ResumableSub_connectTCP(this,_ip,_port);
rsub.resume(ba, null);
}
/**
 * Body is empty; the outcome of the connection attempt is handled by the Wait For in connectTCP.
 */
public void  _socket_connected(boolean _successful) throws Exception{
}
public static class ResumableSub_connectTCP extends BA.ResumableSub {
public ResumableSub_connectTCP(retroconnect parent,String _ip,int _port) {
this.parent = parent;
this._ip = _ip;
this._port = _port;
}
retroconnect parent;
String _ip;
int _port;
boolean _succsessful = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
                this.state = 1;
                break;

            case 1:
                this.state = 4;
                if (parent._activestream.IsInitialized()) {
                    this.state = 3;
                }
                break;

            case 3:
                this.state = 4;
                parent._activestream.Close();
                break;

            case 4:
                this.state = 7;
                if (parent._tcpsocket.IsInitialized()) {
                    this.state = 6;
                }
                break;

            case 6:
                this.state = 7;
                parent._tcpsocket.Close();
                break;

            case 7:
                this.state = 8;
                // Clearing the buffer and the count keeps text from an earlier connection out of
                // the new one.
                parent._receivebuffer = "";
                parent._receivedcount = (int) (0);
                parent._tcpsocket.Initialize("socket");
                // Connection attempt with a 10 s timeout; the result arrives as the
                // socket_Connected event.
                parent._tcpsocket.Connect(ba,_ip,_port,(int) (10000));
                Common.WaitFor("socket_connected", ba, this, null);
                this.state = 14;
                return;

            case 8:
                this.state = 13;
                if (_succsessful) {
                    this.state = 10;
                } else {
                    this.state = 12;
                }
                break;

            case 10:
                this.state = 13;
                // Status is set to connected before polling starts, because _process_message only
                // continues the chain while the device is connected.
                parent._deviceitem.ConnectionStatus = bltconnectionstatus._connected;
                Common.CallSubNew2(ba,parent._eventtarget,parent._eventprefix+"_DeviceConnected",(Object)(parent._deviceitem));
                parent._activestream.Initialize(ba,parent._tcpsocket.getInputStream(),parent._tcpsocket.getOutputStream(),"astream");
                Common.Sleep(ba,this,(int) (0));
                this.state = 15;
                return;

            case 12:
                this.state = 13;
                parent._device_disconnected();
                // On failure the device is marked disconnected and the connect error is recorded
                // with its address and port.
                module1._record_error("RETROconnect","connect(ip="+Common.SmartStringFormatter("",(Object)(_ip))+",port="+Common.SmartStringFormatter("",(Object)(_port))+"): "+Common.SmartStringFormatter("",(Object)(Common.LastException(ba).getMessage())));
                break;

            case 13:
                this.state = -1;
                break;

            case 14:
                this.state = 8;
                // First event argument: whether the connection succeeded.
                _succsessful = (Boolean) result[0];
                break;

            case 15:
                this.state = 13;
                parent._call_data_collection(Common.True);
                break;

            default:
                break;
        }
    }
}
}
/**
 * Example: "WFAZ" gives the 6 bytes of W, F, A, Z, 13 and 10, while "" gives only 13 and 10.
 */
public byte[]  _create_dm32_bytes(String _cmd) throws Exception{
b4xbytesbuilder _builder = new b4xbytesbuilder();
_builder._initialize(ba);
if (_cmd.length()>0) { 
_builder._append(_cmd.getBytes("ASCII"));
 };
// every command ends with CR LF
_builder._append(new byte[]{(byte) (13),(byte) (10)});
return _builder._toarray();
}
/**
 * Raised right away through CallSubNew2, not queued like the delayed events.
 */
public String  _device_disconnected() throws Exception{
_deviceitem.ConnectionStatus = bltconnectionstatus._disconnected;
__c.CallSubNew2(ba,_eventtarget,_eventprefix+"_DeviceDisconnected",(Object)(_deviceitem));
return "";
}
/**
 * Opens a fresh UDP socket, sends one probe to the address at _broadcastindex, and starts UDPTick
 * rounds one second later; the address is read from the field, not from _index.
 */
public void  _do_initial_broadcast(int _index) throws Exception{
ResumableSub_do_initial_broadcast rsub = new ResumableSub_do_initial_broadcast(this,_index);
rsub.resume(ba, null);
}
public static class ResumableSub_do_initial_broadcast extends BA.ResumableSub {
public ResumableSub_do_initial_broadcast(retroconnect parent,int _index) {
this.parent = parent;
this._index = _index;
}
retroconnect parent;
int _index;
SocketWrapper.UDPSocket.UDPPacket _packet = null;
byte[] _data = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
                this.state = 1;
                break;

            case 1:
                this.state = 4;
                if (parent._udpsocket.IsInitialized()) {
                    this.state = 3;
                }
                break;

            case 3:
                this.state = 4;
                parent._udpsocket.Close();
                break;

            case 4:
                this.state = -1;
                parent._udpattempts = (int) (0);
                parent._udpactive = Common.True;
                // Port 0 lets the system choose a free local port; 8000 is the receive buffer
                // size.
                parent._udpsocket.Initialize(ba,"UDP",(int) (0),(int) (8000));
                _packet = new SocketWrapper.UDPSocket.UDPPacket();
                _data = new byte[]{(byte) (0),(byte) (0),(byte) (0),(byte) (246)};
                // The probe goes to UDP port 30303 of the current broadcast address.
                _packet.Initialize(_data,BA.ObjectToString(parent._broadcastaddresses.Get(parent._broadcastindex)),(int) (30303));
                parent._udpsocket.Send(_packet);
                Common.Sleep(ba,this,(int) (1000));
                this.state = 5;
                return;

            case 5:
                this.state = -1;
                parent._udptick();
                break;

            default:
                break;
        }
    }
}
}
/**
 * The event name is built from the message type; for example "FanSpeed" gives
 * prefix_FanSpeedFailed.
 */
public String  _devicesendfailed(String _msgtype) throws Exception{
__c.CallSubDelayed2(ba,_eventtarget,__c.SmartStringFormatter("",(Object)(_eventprefix))+"_"+__c.SmartStringFormatter("",(Object)(_msgtype))+"Failed",(Object)(_deviceitem));
return "";
}
/**
 * Stores the new speed on the device item and raises FanSpeedChanged as a queued event.
 */
public String  _fanspeed_changed(float _speedpercentage) throws Exception{
_deviceitem.FanSpeedPercentage = _speedpercentage;
__c.CallSubDelayed2(ba,_eventtarget,_eventprefix+"_FanSpeedChanged",(Object)(_deviceitem));
return "";
}
/**
 * Must be called before anything else, because innerInitialize resets every field, including the
 * target, prefix and device item set after it.
 */
public String  _initialize(BA _ba,Object _eventtarget1,String _prefix,module1._bltdeviceitem _deviceitem1) throws Exception{
innerInitialize(_ba);
_eventtarget = _eventtarget1;
_eventprefix = _prefix;
_deviceitem = _deviceitem1;
return "";
}
/**
 * Closes only the port of the current connection type; with no type set, nothing is closed.
 */
public String  _mainform_closed() throws Exception{
if ((_connectiontype).equals("com")) { 
_serialport.Close();
 }else 
{ if ((_connectiontype).equals("wifi")) { 
_tcpsocket.Close();
 }}
;
return "";
}
/**
 * Parses one "KEY:value" reply, stores it, and sends the next command. The chain runs WFAZ, then
 * WF plus the character 127, then WFl, then a 200 ms pause and WFAZ again.
 */
public void  _process_message(String _msg) throws Exception{
ResumableSub_process_message rsub = new ResumableSub_process_message(this,_msg);
rsub.resume(ba, null);
}
public static class ResumableSub_process_message extends BA.ResumableSub {
public ResumableSub_process_message(retroconnect parent,String _msg) {
this.parent = parent;
this._msg = _msg;
}
retroconnect parent;
String _msg;
boolean _do_update = false;
boolean _call_again = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
                this.state = 1;
                parent._colonindex = _msg.indexOf(":");
                break;

            case 1:
                this.state = 34;
                // A colon at index 0 or no colon makes the message ignored.
                if (parent._colonindex>0) {
                    this.state = 3;
                }
                break;

            case 3:
                this.state = 4;
                parent._valuetext = _msg.substring((int) (parent._colonindex+1));
                break;

            case 4:
                this.state = 33;
                // A non-numeric value ends the chain here; Timer1 restarts polling once 4 s pass
                // without a successful WFAZ write.
                if (Common.IsNumber(parent._valuetext)) {
                    this.state = 6;
                }
                break;

            case 6:
                this.state = 7;
                parent._numericvalue = (float) (module1._convert_double(parent._valuetext));
                _do_update = Common.False;
                _call_again = Common.False;
                break;

            case 7:
                this.state = 26;
                // the part before the colon tells which reading this is
                switch (BA.switchObjectToInt(_msg.substring((int) (0),parent._colonindex).trim(),parent._cmdaz,parent._cmddel,parent._cmdl)) {
                    case 0:
                        this.state = 9;
                        break;
                    case 1:
                        this.state = 15;
                        break;
                    case 2:
                        this.state = 21;
                        break;
                    default:
                        break;
                }
                break;

            case 9:
                this.state = 10;
                break;

            case 10:
                this.state = 13;
                // While freeze is set, values are not stored, but the next command is still sent
                // so polling continues.
                if (!parent._deviceitem.freeze && parent._numericvalue!=parent._deviceitem.PressureA) {
                    this.state = 12;
                }
                break;

            case 12:
                this.state = 13;
                parent._deviceitem.PressureA = parent._numericvalue;
                _do_update = Common.True;
                break;

            case 13:
                this.state = 26;
                // Asking for the second reading right after the first keeps the chain moving.
                parent._activestream.Write(parent._cmddelbytes);
                break;

            case 15:
                this.state = 16;
                break;

            case 16:
                this.state = 19;
                if (!parent._deviceitem.freeze && parent._numericvalue!=parent._deviceitem.PressureB) {
                    this.state = 18;
                }
                break;

            case 18:
                this.state = 19;
                parent._deviceitem.PressureB = parent._numericvalue;
                _do_update = Common.True;
                break;

            case 19:
                this.state = 26;
                parent._activestream.Write(parent._cmdlbytes);
                break;

            case 21:
                this.state = 22;
                break;

            case 22:
                this.state = 25;
                // A fan speed change raises FanSpeedChanged instead of PressureUpdate.
                if (!parent._deviceitem.freeze && parent._numericvalue!=parent._deviceitem.FanSpeedPercentage) {
                    this.state = 24;
                }
                break;

            case 24:
                this.state = 25;
                parent._fanspeed_changed(parent._numericvalue);
                break;

            case 25:
                this.state = 26;
                // Only the fan-speed reply closes a round and schedules the next WFAZ.
                _call_again = Common.True;
                break;

            case 26:
                this.state = 29;
                if (_do_update) {
                    this.state = 28;
                }
                break;

            case 28:
                this.state = 29;
                // Raised at most once per reply, and only when a pressure value actually changed.
                Common.CallSubDelayed2(ba,parent._eventtarget,parent._eventprefix+"_PressureUpdate",(Object)(parent._deviceitem));
                break;

            case 29:
                this.state = 32;
                // Once the device is no longer connected, the chain stops; Timer1 then disables
                // itself on its next stalled tick.
                if (_call_again && parent._deviceitem.ConnectionStatus==bltconnectionstatus._connected) {
                    this.state = 31;
                }
                break;

            case 31:
                this.state = 32;
                Common.Sleep(ba,this,parent._pollintervalms);
                this.state = 35;
                return;

            case 32:
                this.state = 33;
                break;

            case 33:
                this.state = 34;
                break;

            case 34:
                this.state = -1;
                break;

            case 35:
                this.state = 32;
                parent._call_data_collection(Common.False);
                break;

            default:
            	break;
        }
    }
}
}
/**
 * Sends one command preceded by a blank line; failures raise prefix_<msgType>Failed and are
 * recorded.
 */
public void  _sendmessage(String _cmdstr,String _msgtype) throws Exception{
ResumableSub_SendMessage rsub = new ResumableSub_SendMessage(this,_cmdstr,_msgtype);
rsub.resume(ba, null);
}
public static class ResumableSub_SendMessage extends BA.ResumableSub {
public ResumableSub_SendMessage(retroconnect parent,String _cmdstr,String _msgtype) {
this.parent = parent;
this._cmdstr = _cmdstr;
this._msgtype = _msgtype;
}
retroconnect parent;
String _cmdstr;
String _msgtype;
boolean _sent = false;
boolean _is_connected = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        _sent = Common.False;
                        _is_connected = Common.True;
                        break;

                    case 1:
                        this.state = 4;
                        // Only wifi is checked for a live socket; for a serial connection, the
                        // port is assumed open.
                        if ((parent._connectiontype).equals("wifi")) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        _is_connected = parent._tcpsocket.getConnected();
                        break;

                    case 4:
                        this.state = 19;
                        if (_is_connected) {
                            this.state = 6;
                        } else {
                            this.state = 18;
                        }
                        break;

                    case 6:
                        this.state = 7;
                        break;

                    case 7:
                        this.state = 16;
                        this.catchState = 15;
                        this.state = 9;
                        break;

                    case 9:
                        this.state = 10;
                        this.catchState = 15;
                        // an empty line first, then the command itself
                        _sent = parent._activestream.Write(parent._create_dm32_bytes(""));
                        Common.Sleep(ba,this,(int) (200));
                        this.state = 20;
                        return;

                    case 10:
                        this.state = 13;
                        if (!_sent) {
                            this.state = 12;
                        }
                        break;

                    case 12:
                        this.state = 13;
                        parent._devicesendfailed(_msgtype);
                        module1._record_error("RETROconnect","SendMessage(1)(cmdStr="+Common.SmartStringFormatter("",(Object)(_cmdstr))+",msgType="+Common.SmartStringFormatter("",(Object)(_msgtype))+"): sent = False");
                        break;

                    case 13:
                        this.state = 16;
                        break;

                    case 15:
                        this.state = 16;
                        this.catchState = 0;
                        parent._devicesendfailed(_msgtype);
                        module1._record_error("RETROconnect","SendMessage(2)(cmdStr="+Common.SmartStringFormatter("",(Object)(_cmdstr))+",msgType="+Common.SmartStringFormatter("",(Object)(_msgtype))+"): "+Common.SmartStringFormatter("",(Object)(Common.LastException(ba).getMessage())));
                        break;

                    case 16:
                        this.state = 19;
                        this.catchState = 0;
                        break;

                    case 18:
                        this.state = 19;
                        parent._devicesendfailed(_msgtype);
                        break;

                    case 19:
                        this.state = -1;
                        break;

                    case 20:
                        this.state = 10;
                        _sent = parent._activestream.Write(parent._create_dm32_bytes(_cmdstr));
                        break;

                    default:
                        break;
                }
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
}
/**
 * Marks every listed port as untried and starts probing; with no ports at all, it goes straight to
 * the not-found path.
 */
public String  _start_com_conn() throws Exception{
_connectiontype = "com";
_serialport.Initialize("");
_comports.Initialize();
_comportname = "";
BA.IterableList _ports = _serialport.ListPorts();
final int _count = _ports.getSize();
for (int _i = 0; _i < _count; _i++) {
String _port = BA.ObjectToString(_ports.Get(_i));
// false = this port has not been tried yet
_comports.Put((Object)(_port),(Object)(__c.False));
 }
if (_comports.getSize()==0) { 
_com_device_not_found();
return "";
 };
_try_com_port();
return "";
}
public String  _start_connecting_process() throws Exception{
// Model IDs 692 and 1408 get the command bytes; any other model keeps empty command arrays.
switch (BA.switchObjectToInt(_deviceitem.modelID,(int) (692),(int) (1408))) {
case 0: 
case 1: {
_cmdazbytes = _create_dm32_bytes(_cmdaz);
_cmddelbytes = _create_dm32_bytes(_cmddel);
_cmdlbytes = _create_dm32_bytes(_cmdl);
_cmdwbytes = _create_dm32_bytes(_cmdw);
 break; }
}
;
// "com/wifi" starts with serial and falls back to wifi in _com_device_not_found; any other value
// starts nothing.
switch (BA.switchObjectToInt(_deviceitem.requiredConnType,"wifi","com","com/wifi","usb")) {
case 0: {
_start_wifi_conn();
 break; }
case 1: 
case 2: {
_start_com_conn();
 break; }
case 3: {
_start_usb_conn();
 break; }
}
;
return "";
}
/**
 * Reads the JNA User32 INSTANCE field and calls GetForegroundWindow on it, keeping the result in a
 * local.
 */
public String  _start_usb_conn() throws Exception{
JavaObject _user32 = null;
JavaObject _jwindow = null;
JavaObject _hwnd = null;
_user32 = new JavaObject();
_user32 = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _user32.InitializeStatic("com.sun.jna.platform.win32.User32").GetField("INSTANCE"));
_jwindow = new JavaObject();
_hwnd = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _user32.RunMethod("GetForegroundWindow",(Object[])(__c.Null)));
return "";
}
/**
 * An empty address list raises FatalFail with "Network not found"; otherwise discovery starts at
 * the first address.
 */
public String  _start_wifi_conn() throws Exception{
_connectiontype = "wifi";
_broadcastaddresses = module1._getbroadcastaddresses();
_broadcastindex = (int) (0);
if (_broadcastaddresses.getSize()==0) { 
__c.CallSubDelayed2(ba,_eventtarget,_eventprefix+"_FatalFail",(Object)("Network not found"));
return "";
 };
_do_initial_broadcast(_broadcastindex);
return "";
}
/**
 * Closes whichever stream and socket are open, then raises DeviceDisconnected.
 */
public String  _stop_connection() throws Exception{
if (_activestream.IsInitialized()) { 
_activestream.Close();
 };
if (_tcpsocket.IsInitialized()) { 
_tcpsocket.Close();
 };
if ((_connectiontype).equals("com")) { 
_serialport.Close();
 };
_device_disconnected();
return "";
}
/**
 * Example: with the last successful WFAZ write at time t, a tick at t+5000 sees 5000 > 4000 and
 * restarts polling without the preamble. While the chain runs, each write refreshes the time and
 * ticks do nothing.
 */
public String  _timer1_tick() throws Exception{
if (DateTime.getNow()-_lastdatatime>4000) { 
if (_deviceitem.ConnectionStatus==bltconnectionstatus._connected) { 
_call_data_collection(__c.False);
 }else {
_polltimer.setEnabled(__c.False);
 };
 };
return "";
}
/**
 * Probes the first untried port and checks the answer after _retrydelayms. With ports COM1 and
 * COM3, COM1 is tried, 10 s later COM3, and 10 s after that the not-found path runs.
 */
public void  _try_com_port() throws Exception{
ResumableSub_try_com_port rsub = new ResumableSub_try_com_port(this);
rsub.resume(ba, null);
}
public static class ResumableSub_try_com_port extends BA.ResumableSub {
public ResumableSub_try_com_port(retroconnect parent) {
this.parent = parent;
}
retroconnect parent;
Object _key = null;
BA.IterableList group3;
int index3;
int groupLen3;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        parent._comportname = "";
                        parent._comfound = Common.False;
                        break;

                    case 1:
                        this.state = 8;
                        // Keys are visited in the map's key order; the flag marks each port before
                        // probing, so no port is tried twice.
                        group3 = parent._comports.Keys();
                        index3 = 0;
                        groupLen3 = group3.getSize();
                        this.state = 21;
                        break;

                    case 3:
                        this.state = 4;
                        break;

                    case 4:
                        this.state = 7;
                        // pick the first port that has not been tried yet
                        if (!module1._convert_boolean(BA.ObjectToString(parent._comports.Get(_key)))) {
                            this.state = 6;
                        }
                        break;

                    case 6:
                        this.state = 7;
                        parent._comportname = BA.ObjectToString(_key);
                        parent._comports.Put(_key,(Object)(Common.True));
                        // Jumping to step 8 leaves the loop after the first untried port.
                        this.state = 8;
                        break;

                    case 7:
                        this.state = 22;
                        break;

                    case 8:
                        this.state = 11;
                        // An empty name here means every port has been tried.
                        if ((parent._comportname).equals("")) {
                            this.state = 10;
                        }
                        break;

                    case 10:
                        this.state = 11;
                        parent._com_device_not_found();
                        return;

                    case 11:
                        this.state = 12;
                        parent._serialport.Close();
                        break;

                    case 12:
                        this.state = 15;
                        if (parent._comstream.IsInitialized()) {
                            this.state = 14;
                        }
                        break;

                    case 14:
                        this.state = 15;
                        parent._comstream.Close();
                        break;

                    case 15:
                        this.state = 20;
                        this.catchState = 19;
                        this.state = 17;
                        break;

                    case 17:
                        this.state = 20;
                        this.catchState = 19;
                        parent._serialport.Open(parent._comportname);
                        parent._comstream.Initialize(ba,parent._serialport.GetInputStream(),parent._serialport.GetOutputStream(),"comStream");
                        Common.Sleep(ba,this,(int) (0));
                        this.state = 23;
                        return;

                    case 19:
                        this.state = 20;
                        this.catchState = 0;
                        // A port that cannot be opened is only logged; the delay and the check
                        // still follow, so the scan moves on to the next port.
                        Common.LogImpl("547644704",BA.ObjectToString(Common.LastException(ba)),0);
                        break;

                    case 20:
                        this.state = -1;
                        this.catchState = 0;
                        Common.Sleep(ba,this,parent._retrydelayms);
                        this.state = 25;
                        return;

                    case 21:
                        this.state = 8;
                        if (index3 < groupLen3) {
                            this.state = 3;
                            _key = group3.Get(index3);
                        }
                        break;

                    case 22:
                        this.state = 21;
                        index3++;
                        break;

                    case 23:
                        this.state = 20;
                        parent._serialport.SetParams((int) (9600),(int) (8),(int) (1),(int) (0));
                        Common.Sleep(ba,this,(int) (0));
                        this.state = 24;
                        return;

                    case 24:
                        this.state = 20;
                        // The probe whose answer comStream_NewData looks for.
                        parent._comstream.Write(parent._cmdwbytes);
                        break;

                    case 25:
                        this.state = -1;
                        // If no answer has set _comfound by now, the next port is probed.
                        parent._checkcomfound();
                        break;

                    default:
                        break;
                }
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
}
/**
 * Handles discovery replies; a reply is used only if it contains "-<serial>-", compared
 * case-insensitively.
 */
public String  _udp_packetarrived(SocketWrapper.UDPSocket.UDPPacket _packet) throws Exception{
String _s = "";
String _ipaddress = "";
String _port = "";
String _dm = "";
_s = __c.BytesToString(_packet.getData(),_packet.getOffset(),_packet.getLength(),"UTF8");
__c.LogImpl("548431107","Message received: "+_s,0);
_ipaddress = _packet.getHostAddress();
_port = "";
if (_s.toLowerCase().indexOf(("-"+__c.SmartStringFormatter("",(Object)(_deviceitem.Serial))+"-").toLowerCase())>-1) { 
if (_s.toLowerCase().indexOf("dm32-")>-1) { 
// A "dm32-" reply uses port 23.
_port = BA.NumberToString(23);
 }else 
{ if (_s.toLowerCase().indexOf("dm32x-")>-1) { 
// the port follows the last dash
_port = _s.substring((int) (_s.lastIndexOf("-")+1));
 }}
;
if (_port.length()>0) { 
// Closing UDP first stops the UDPTick rounds before the TCP connection starts.
_close_udp();
_connecttcp(_ipaddress,(int) Double.parseDouble(_port));
 };
 };
return "";
}
/**
 * One round per second for the current broadcast address, until a reply clears _udpactive or the
 * attempt limit is passed.
 */
public void  _udptick() throws Exception{
ResumableSub_UDPTick rsub = new ResumableSub_UDPTick(this);
rsub.resume(ba, null);
}
public static class ResumableSub_UDPTick extends BA.ResumableSub {
public ResumableSub_UDPTick(retroconnect parent) {
this.parent = parent;
}
retroconnect parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
                this.state = 1;
                break;

            case 1:
                this.state = 16;
                // A closed or inactive socket ends the rounds without scheduling another.
                if (parent._udpactive && parent._udpsocket.IsInitialized()) {
                    this.state = 3;
                }
                break;

            case 3:
                this.state = 4;
                parent._udpattempts = (int) (parent._udpattempts+1);
                break;

            case 4:
                this.state = 15;
                if (parent._udpattempts>parent._maxudpattempts) {
                    this.state = 6;
                } else {
                    this.state = 14;
                }
                break;

            case 6:
                this.state = 7;
                parent._close_udp();
                break;

            case 7:
                this.state = 12;
                // try the next broadcast address before giving up
                if (parent._broadcastindex<parent._broadcastaddresses.getSize()-1) {
                    this.state = 9;
                } else {
                    this.state = 11;
                }
                break;

            case 9:
                this.state = 12;
                parent._broadcastindex = (int) (parent._broadcastindex+1);
                parent._do_initial_broadcast(parent._broadcastindex);
                return;

            case 11:
                this.state = 12;
                Common.CallSubDelayed2(ba,parent._eventtarget,parent._eventprefix+"_DeviceScanTimeout",(Object)(parent._deviceitem));
                return;

            case 12:
                this.state = 15;
                break;

            case 14:
                this.state = 15;
                Common.Sleep(ba,this,(int) (1000));
                this.state = 17;
                return;

            case 15:
                this.state = 16;
                break;

            case 16:
                this.state = -1;
                break;

            case 17:
                this.state = 15;
                // Schedules the next round after the one-second sleep.
                parent._udptick();
                break;

            default:
            	break;
        }
    }
}
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
