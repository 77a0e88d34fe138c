/*
 * Connects over a serial port to a device that streams comma-separated pairs of raw pressure
 * readings, and reports the connection and the scaled readings to a caller through named events.
 * The caller calls _initialize with an event target, a prefix and a device item, then calls
 * _start_connecting_process; that builds a map of candidate ports, and _try_com_port opens them
 * one at a time. The AsyncStreams "comStream" events feed bytes into _comstream_newdata, which
 * splits out lines and hands them to _process_message. The first valid line marks the device
 * connected; if none arrives within _retrydelay, the next untried port is opened.
 */
package b4j.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;

public class infiltecconnect extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
	/**
	 * Static, so the sub table is loaded once and then shared by every instance.
	 */
	public static HashMap<String, Method> htSubs;
	/**
	 * The FxBA is created only on the first call, and the class globals are then set up again on
	 * every call.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new FxBA("b4j.example", "b4j.example.infiltecconnect", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
			
		}
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", infiltecconnect.class).invoke(this, new Object[] {null});
		else
            ba.raiseEvent2(null, true, "class_globals", false);
	}

 public anywheresoftware.b4a.keywords.Common __c = null;
public Object _eventtarget = null;
public String _eventprefix = "";
public String _devicefamily = "";
public anywheresoftware.b4j.objects.JFX _jfx = null;
public String _connectiontype = "";
public b4j.example.module1._bltdeviceitem _deviceitem = null;
public anywheresoftware.b4j.serial.Serial _serialport = null;
public anywheresoftware.b4a.randomaccessfile.AsyncStreams _asyncstreams = null;
/**
 * Maps each candidate port name to whether it has already been tried (False means untried).
 */
public anywheresoftware.b4a.objects.collections.Map _comportstates = null;
public String _selectedport = "";
public boolean _isconnected = false;
/**
 * Collects ASCII text across _comstream_newdata calls until a full line delimiter has arrived.
 */
public String _receivebuffer = "";
/**
 * Milliseconds to wait after opening a port before deciding whether to move on to the next one.
 */
public int _retrydelay = 0;
public int _timeoutms = 0;
/**
 * Number of raw samples summed into each average; with 1, each sample is reported on its own.
 */
public int _averagewindow = 0;
public anywheresoftware.b4a.objects.collections.List _pressureasamples = null;
public anywheresoftware.b4a.objects.collections.List _pressurebsamples = null;
public String _linedelimiter = "";
public b4j.example.cssutils _cssutils = null;
public b4j.example.dateutils _dateutils = null;
public b4j.example.main _main = null;
public b4j.example.module1 _module1 = null;
public b4j.example.bltconnectionstatus _bltconnectionstatus = null;
public b4j.example.calculations _calculations = null;
public b4j.example.jopencv _jopencv = null;
public b4j.example.b4xcollections _b4xcollections = null;
public b4j.example.b4xpages _b4xpages = null;
public b4j.example.dbutils _dbutils = null;
public b4j.example.transfermode _transfermode = null;
public b4j.example.httputils2service _httputils2service = null;
public b4j.example.xuiviewsutils _xuiviewsutils = null;

public String  _class_globals() throws Exception{
_eventtarget = new Object();
_eventprefix = "";
_devicefamily = "infiltec";
_jfx = new anywheresoftware.b4j.objects.JFX();
_connectiontype = "";
_deviceitem = new b4j.example.module1._bltdeviceitem();
_serialport = new anywheresoftware.b4j.serial.Serial();
_asyncstreams = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_comportstates = new anywheresoftware.b4a.objects.collections.Map();
_selectedport = "";
_isconnected = __c.False;
_receivebuffer = "";
_retrydelay = 10000;
_timeoutms = 10000;
_averagewindow = 1;
_pressureasamples = new anywheresoftware.b4a.objects.collections.List();
_pressurebsamples = new anywheresoftware.b4a.objects.collections.List();
// The delimiter is two characters, LF followed by CR, which is why _comstream_newdata skips i+2
// characters past it.
_linedelimiter = BA.ObjectToString(__c.Chr(10))+BA.ObjectToString(__c.Chr(13));
return "";
}
/**
 * Closes the port, then queues a FatalFail event whose message names the port only when
 * comPortName is non-empty, and clears that name afterwards.
 */
public String  _com_device_not_found() throws Exception{
_serialport.Close();
__c.CallSubDelayed2(ba,_eventtarget,_eventprefix+"_FatalFail",(Object)("Device not found"+(_deviceitem.comPortName.equals("") ? "" : (" on Com Port '"+__c.SmartStringFormatter("",(Object)(_deviceitem.comPortName))+"'."))));
_deviceitem.comPortName = "";
return "";
}
/**
 * Called when the wait in _try_com_port ends; if no valid line arrived, this starts the next pass
 * over the untried ports.
 */
public String  _connectifnotconnected() throws Exception{
if (__c.Not(_isconnected)) { 
_try_com_port();};
return "";
}
public String  _comstream_error() throws Exception{
__c.LogImpl("525296897","connection error: "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())),0);
_device_disconnected();
return "";
}
/**
 * Only the first complete line is taken from each call, and any later lines stay buffered until
 * more data arrives. For example, a buffer of "12,34" followed by LF and CR gives the message
 * "12,34" and leaves the buffer empty.
 */
public String  _comstream_newdata(byte[] _buffer) throws Exception{
int _i = 0;
String _message = "";
_receivebuffer = _receivebuffer+__c.BytesToString(_buffer,(int) (0),_buffer.length,"ASCII");
__c.LogImpl("525165829","CT: "+_receivebuffer,0);
_i = _receivebuffer.indexOf(_linedelimiter);
if ((_i>-1)) { 
_message = _receivebuffer.substring((int) (0),_i);
// Keeps whatever follows the two delimiter characters; when nothing follows, the buffer is
// cleared.
if ((_receivebuffer.length()>_i+2)) { 
_receivebuffer = _receivebuffer.substring((int) (_i+2));
 }else {
_receivebuffer = "";
 };
 };
// Only a non-empty line that contains a comma counts as device data; anything else is dropped.
if (((_message).equals("") == false && _message.contains(","))) { 
// The first valid line sets the connected flag, which stops the port scan, and the sample lists
// are reset before any readings are averaged.
if (__c.Not(_isconnected)) { 
_isconnected = __c.True;
_pressureasamples.Initialize();
_pressurebsamples.Initialize();
_deviceitem.ConnectionStatus = _bltconnectionstatus._connected;
__c.CallSubNew2(ba,_eventtarget,_eventprefix+"_DeviceConnected",(Object)(_deviceitem));
 };
_process_message(_message);
 };
return "";
}
public String  _comstream_terminated() throws Exception{
__c.LogImpl("525231361","connection terminated",0);
_device_disconnected();
return "";
}
public String  _device_disconnected() throws Exception{
_deviceitem.ConnectionStatus = _bltconnectionstatus._disconnected;
__c.CallSubNew2(ba,_eventtarget,_eventprefix+"_DeviceDisconnected",(Object)(_deviceitem));
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _target,String _prefix,b4j.example.module1._bltdeviceitem _deviceitemtoconnect) throws Exception{
innerInitialize(_ba);
_eventtarget = _target;
_eventprefix = _prefix;
_deviceitem = _deviceitemtoconnect;
return "";
}
public String  _mainform_closed()  throws Exception{
if (((_connectiontype).equals("com"))) { 
_serialport.Close();
 };
return "";
}
/**
 * Fields 0 and 1 become the raw A and B samples, and a line with fewer than two fields is ignored.
 */
public String  _process_message(String _tempstring) throws Exception{
String[] _timeanddata = null;
double _pressurea = 0;
double _pressureb = 0;
int _aa = 0;
int _changed = 0;
_timeanddata = __c.Regex.Split(",",_tempstring);
if ((_timeanddata.length>1)) { 
_pressureasamples.Add((Object)(_module1._convert_double(_timeanddata[(int) (0)])));
_pressurebsamples.Add((Object)(_module1._convert_double(_timeanddata[(int) (1)])));
if ((_pressureasamples.getSize()>=_averagewindow)) { 
_pressurea = 0;
_aa = 0;
{
final anywheresoftware.b4a.BA.IterableList group20 = _pressureasamples;
final int groupLen20 = group20.getSize()
;int index20 = 0;
;
for (; index20 < groupLen20;index20++){
_pressurea = _pressurea+BA.ObjectToNumber(group20.Get(index20));
_aa = (int) (_aa+1);
}
};
// Clearing the list after each average means that no sample is counted in two windows.
_pressureasamples.Clear();
// average of the raw samples, scaled and rounded to one decimal
_pressurea = Double.parseDouble(__c.NumberFormat2((_pressurea/(double)_aa)*0.0250,(int) (1),(int) (1),(int) (1),__c.False));
_pressureb = 0;
_aa = (int) (0);
{
final anywheresoftware.b4a.BA.IterableList group27 = _pressurebsamples;
final int groupLen27 = group27.getSize()
;int index27 = 0;
;
for (; index27 < groupLen27;index27++){
_pressureb = _pressureb+BA.ObjectToNumber(group27.Get(index27));
_aa = (int) (_aa+1);
}
;
_pressurebsamples.Clear();
// For example, a single raw B sample of 417 gives 417 * 0.025 = 10.425, which is formatted as
// "10.4" and parsed back to 10.4.
_pressureb = Double.parseDouble(__c.NumberFormat2((_pressureb/(double)_aa)*0.0250,(int) (1),(int) (1),(int) (1),__c.False));
_changed = (int) (0);
// A frozen device item keeps its shown values, and an update is raised only when at least one
// value differs.
if ((__c.Not(_deviceitem.freeze) && _pressurea!=_deviceitem.PressureA)) { 
_deviceitem.PressureA = (float) (_pressurea);
_changed = (int) (1);
 };
if ((__c.Not(_deviceitem.freeze) && _pressureb!=_deviceitem.PressureB)) { 
_deviceitem.PressureB = (float) (_pressureb);
_changed = (int) (1);
 };
if ((_changed==1)) { 
// Queued rather than called directly, so the handler runs after this data event has returned.
__c.CallSubDelayed2(ba,_eventtarget,_eventprefix+"_PressureUpdate",(Object)(_deviceitem));};
 };
 };
 };
return "";
}
/**
 * Lists the system's serial ports and keeps all of them, or only the one whose name matches the
 * filter ignoring case.
 */
public String  _start_com_conn(String _filter) throws Exception{
anywheresoftware.b4a.objects.collections.List _comportfiltered = null;
String _portname = "";
boolean _addtoscan = false;
_connectiontype = "com";
_serialport.Initialize("");
_comportstates.Initialize();
_selectedport = "";
{
final anywheresoftware.b4a.BA.IterableList group8 = _serialport.ListPorts();
final int groupLen8 = group8.getSize()
;int index8 = 0;
;
for (; index8 < groupLen8;index8++){
_portname = BA.ObjectToString(group8.Get(index8));
_addtoscan = __c.False;
if (((_filter).equals("") == false )) { 
if ((_portname.equalsIgnoreCase(_filter))) { 
_addtoscan = __c.True;
 };
 }else {
_addtoscan = __c.True;
 };
if ((_addtoscan)) { 
// false = port not tried yet
_comportstates.Put((Object)(_portname),(Object)(__c.False));
 };
 }
};
// With no ports, the device is not found; with several, the caller must choose one; with exactly
// one, it is opened at once.
if ((_comportstates.getSize()==0)) { 
_com_device_not_found();
 }else if((_comportstates.getSize()>1)) { 
_comportfiltered = new anywheresoftware.b4a.objects.collections.List();
_comportfiltered.Initialize();
{
final anywheresoftware.b4a.BA.IterableList group31 = _comportstates.Keys();
final int groupLen31 = group31.getSize()
;int index31 = 0;
;
for (; index31 < groupLen31;index31++){
_comportfiltered.Add(group31.Get(index31));
 }
};
// For example, with ports COM3 and COM4 this returns "selectCom,COM3,COM4".
return "selectCom,"+__c.SmartStringFormatter("",(Object)(_module1._join_list(_comportfiltered,",")));
 }else {
_try_com_port();
 };
return "";
}
public String  _start_connecting_process(String _filter) throws Exception{
return _start_com_conn(_filter);
}
public String  _stop_connection() throws Exception{
if ((_asyncstreams.IsInitialized())) { 
_asyncstreams.Close();
 };
if (((_connectiontype).equals("com"))) { 
_serialport.Close();
 };
_device_disconnected();
return "";
}
/**
 * Starts the resumable port scan; it returns to the caller as soon as the first Sleep is reached.
 */
public void  _try_com_port() throws Exception{
ResumableSub_try_com_port rsub = new ResumableSub_try_com_port(this);
rsub.resume(ba, null);
}
/**
 * Returns SubNotFound after storing the sender, so this delegator itself handles no call.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
/**
 * A state machine that resumes after each Sleep; the case numbers are its states, and catchState
 * chooses where an exception leads.
 */
public static class ResumableSub_try_com_port extends BA.ResumableSub {
public ResumableSub_try_com_port(b4j.example.infiltecconnect parent) {
this.parent = parent;
}
b4j.example.infiltecconnect parent;
Object _key = null;
anywheresoftware.b4a.BA.IterableList group5;
int index5;
int groupLen5;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// reset the com port scanning
parent._selectedport = "";
parent._isconnected = parent.__c.False;
if (true) break;

case 1:
this.state = 8;
// Walks the port map in key order, looking for the first port that has not been tried.
group5 = parent._comportstates.Keys();
index5 = 0;
groupLen5 = group5.getSize();
this.state = 21;
if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 7;
// The stored flag is passed through _convert_boolean so that the loop can treat it as a boolean.
if (parent._module1._convert_boolean(BA.ObjectToString(parent._comportstates.Get(_key)))==parent.__c.False) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// first port not tried yet; mark it as tried and leave the loop
parent._selectedport = BA.ObjectToString(_key);
parent._comportstates.Put(_key,(Object)(parent.__c.True));
this.state = 8;
if (true) break;

case 7:
this.state = 22;
;
 if (true) break;

case 8:
this.state = 11;
// When every port has been tried, the scan ends with the not-found event and does not start again.
if ((parent._selectedport).equals("")) { 
this.state = 10;
;}if (true) break;

case 10:
this.state = 11;
parent._com_device_not_found();
return;

case 11:
this.state = 12;
// Closes any port and stream that are still open from the previous attempt before opening the next
// port.
parent._serialport.Close();
 if (true) break;

case 12:
this.state = 15;
if (parent._asyncstreams.IsInitialized()) { 
this.state = 14;
}if (true) break;

case 14:
this.state = 15;
parent._asyncstreams.Close();
 if (true) break;

case 15:
this.state = 20;
// From here on, an exception while opening or configuring the port jumps to state 19 and does not
// abort the scan.
this.catchState = 19;
this.state = 17;
if (true) break;

case 17:
this.state = 20;
this.catchState = 19;
parent._serialport.Open(parent._selectedport);
// No output stream is passed, so the stream only reads, and its events go to the comStream_ subs.
parent._asyncstreams.Initialize(ba,parent._serialport.GetInputStream(),(OutputStream)(parent.__c.Null),"comStream");
parent.__c.Sleep(ba,this,(int) (0));
this.state = 23;
return;

case 19:
this.state = 20;
this.catchState = 0;
// After a failed open, the exception is logged and the scan moves on to the next port at once,
// with no wait.
parent.__c.LogImpl("524903714",BA.ObjectToString(parent.__c.LastException(ba)),0);
if (true) break;

case 20:
this.state = -1;
this.catchState = 0;
// retry with the next port if no data arrived
parent._connectifnotconnected();
if (true) break;

case 21:
this.state = 8;
if (index5 < groupLen5) {
this.state = 3;
_key = group5.Get(index5);}
if (true) break;

case 22:
this.state = 21;
index5++;
if (true) break;

case 23:
this.state = 20;
// 9600 baud with 8 data bits; the two zeros are passed straight through to Serial.SetParams.
parent._serialport.SetParams((int) (9600),(int) (8),(int) (0),(int) (0));
parent.__c.Sleep(ba,this,(int) (0));
this.state = 24;
return;
case 24:
this.state = 20;
;
// Gives the device _retrydelay milliseconds to send a valid line before state 20 checks the
// connected flag.
parent.__c.Sleep(ba,this,parent._retrydelay);
this.state = 25;
return;
case 25:
this.state = 20;
;
 if (true) break;
            }
        }
        catch (Exception e) {
            // An exception raised outside a try region (catchState 0) propagates; inside one, it
            // is stored as LastException and handled by the catch state.
            if (this.catchState == 0)
                throw e;
            else {
                this.state = this.catchState;
                ba.setLastException(e);
            }
        }
    }
}
}
}
