package b4j.example;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.LabelWrapper;

public class readingsview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
	public Common __c = null;
    public B4XViewWrapper rootPanel = null;
    public B4XViewWrapper _numpanel = null;
    public B4XViewWrapper _bluetoothiconbt = null;
    /**
     * Equipment id of the fan whose speed the slider shows.
     */
    public int selectedEquipmentId = 0;
    public B4XViewWrapper _controlpanel = null;
    public b4xseekbar _fanspeedsb = null;
    public LabelWrapper _capturebt1 = null;
    public LabelWrapper _capturebt2 = null;
    public LabelWrapper _fanspeedlb = null;
    public b4xcombobox _fanspeedmultidevicecb = null;
    public B4XViewWrapper _fanspeedmultidevicepanel = null;
    public LabelWrapper _fanspeedtitlelb = null;
    public B4XViewWrapper _fanspeedpanel = null;
    /**
     * Keeps the icon flash from being started twice. It is cleared once every device has been
     * attempted.
     */
    public boolean bleIconFlashing = false;
    public boolean _on_blt_connection_process = false;
    public boolean _capture_enabled = false;
    public main _main = null;
    public module1 module1Helper = null;
    public bltconnectionstatus connectionStatus = null;
    public b4xpages pages = null;

// Resumable state machine of show_controlPanel: lays out the control panel and fills the fan speed controls.
public static class ResumableSub_show_controlPanel extends BA.ResumableSub {
public ResumableSub_show_controlPanel(b4j.example.readingsview parent) {
this.parent = parent;
}
b4j.example.readingsview parent;
int _currentfanselectedid = 0;
boolean _currentfanselectedid_found = false;
List _fancontrollerlist = null;
boolean _hide_fan = false;
module1._bltdeviceitem _ditem = null;
anywheresoftware.b4a.BA.IterableList group5;
int index5;
int groupLen5;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._numpanel.setVisible(parent.__c.False);
parent._controlpanel.setVisible(parent.__c.True);
parent._controlpanel.setLeft(0);
// The control panel sits where the hidden number panel was, is 60 dip high and spans the root
// width.
parent._controlpanel.setTop(parent._numpanel.getTop());
parent._controlpanel.setHeight(parent.__c.DipToCurrent((int) (60)));
parent._controlpanel.setWidth(parent.rootPanel.getWidth());
parent._capturebt1.setText("Capture");
parent._capturebt2.setText("Capture");
parent._capture_enabled = parent.__c.True;
_currentfanselectedid = (int) (0);
_currentfanselectedid_found = parent.__c.False;
if (true) break;

case 1:
this.state = 4;
if (parent._fanspeedmultidevicepanel.getVisible()==parent.__c.True) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// The dropdown selection is read before the dropdown is cleared below, so the chosen fan can be
// restored.
_currentfanselectedid = parent.module1Helper._find_selected_id(parent._fanspeedmultidevicecb._getselectedindex(),parent._fanspeedmultidevicecb);
 if (true) break;

case 4:
this.state = 5;
parent.module1Helper._clear_dropdown(parent._fanspeedmultidevicecb,"");
parent._fanspeedmultidevicepanel.setVisible(parent.__c.False);
parent._fanspeedtitlelb.setText("Fan Speed");
_fancontrollerlist = new List();
_fancontrollerlist.Initialize();
_hide_fan = parent.__c.True;
if (true) break;

case 5:
this.state = 23;
// The size is taken once, so items added during the loop are not visited.
this.group5 = parent.pages._mainpage()._bltdevices;
this.index5 = 0;
this.groupLen5 = group5.getSize();
this.state = 41;
if (true) break;

case 7:
this.state = 8;
if (true) break;

case 8:
this.state = 22;
// Only connected devices with a non-empty fan speed UUID count as fan controllers.
if (_ditem.ConnectionStatus==parent.connectionStatus.STATUS_CONNECTED && _ditem.FanSpeed_UUID!= null && _ditem.FanSpeed_UUID.equals("") == false) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
_fancontrollerlist.Add((Object)(_ditem.equipmentID));
if (true) break;

case 11:
this.state = 18;
if (_currentfanselectedid>0) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
if (true) break;

case 14:
this.state = 17;
if (_ditem.ID==_currentfanselectedid) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
_currentfanselectedid_found = parent.__c.True;
 if (true) break;

case 17:
this.state = 18;
;
 if (true) break;

case 18:
this.state = 21;
// The first fan controller sets the slider unless the earlier selection has already been found. A
// later device whose ID matches the earlier selection overrides it.
if ((_currentfanselectedid_found==parent.__c.False && _fancontrollerlist.getSize()==1) || (_ditem.ID==_currentfanselectedid)) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
parent.selectedEquipmentId = _ditem.equipmentID;
parent._fanspeedsb._setvalue((int) (_ditem.FanSpeedPercentage));
parent._fanspeedlb.setText(parent._fanspeedsb._getvalue()+"%");
 if (true) break;

case 21:
this.state = 22;
;
// Reached for every fan controller, so the fan panel stays visible if at least one exists.
_hide_fan = parent.__c.False;
 if (true) break;

case 22:
this.state = 42;
;
 if (true) break;

case 23:
this.state = 36;
if (_hide_fan) { 
this.state = 25;
}else {
this.state = 27;
}if (true) break;

// No fan controller: the slider is reset to 0 and shows "0%" before its panel is hidden.
case 25:
this.state = 36;
parent._fanspeedsb._setvalue((int) (0));
parent._fanspeedlb.setText(parent._fanspeedsb._getvalue()+"%");
parent._fanspeedpanel.setVisible(parent.__c.False);
 if (true) break;

case 27:
this.state = 28;
if (true) break;

case 28:
this.state = 35;
if (_fancontrollerlist.getSize()>1) { 
this.state = 30;
}if (true) break;

case 30:
this.state = 31;
// The equipment ids are joined with commas, e.g. 3 and 7 give "IN (3,7)".
parent.module1Helper._populate_dropdown(parent._fanspeedmultidevicecb,"SELECT equipmentItemID 'id',"+parent.__c.SmartStringFormatter("",(Object)(main._pendingpagename))+" 'v' FROM equipmentItem WHERE equipmentItemID IN ("+parent.__c.SmartStringFormatter("",(Object)(parent.module1Helper._join_list(_fancontrollerlist,",")))+");","id","v","","");
 if (true) break;

case 31:
this.state = 34;
// If the earlier selection is gone or was never set, the dropdown falls back to the fan picked in
// the loop.
if (_currentfanselectedid_found==parent.__c.False || _currentfanselectedid==0) { 
this.state = 33;
}if (true) break;

case 33:
this.state = 34;
_currentfanselectedid = parent.selectedEquipmentId;
 if (true) break;

case 34:
this.state = 35;
;
parent.module1Helper._select_cb_by_id(parent._fanspeedmultidevicecb,_currentfanselectedid);
parent._fanspeedtitlelb.setText("Fan Speed: "+parent._fanspeedmultidevicecb._getselecteditem());
parent._fanspeedmultidevicepanel.setVisible(parent.__c.True);
 if (true) break;

case 35:
this.state = 36;
;
parent._fanspeedpanel.setVisible(parent.__c.True);
 if (true) break;

case 36:
this.state = 37;
;
parent._blt_customcellclicked(parent._get_first_cell(),parent.__c.False,parent.__c.True);
if (true) break;

case 37:
this.state = 40;
if (parent.selectedEquipmentId>0) { 
this.state = 39;
}if (true) break;

case 39:
this.state = 40;
// Yields once so events from the cell click above run before the fan speed is changed.
parent.__c.Sleep(ba,this,(int) (0));
this.state = 43;
return;
case 43:
this.state = 40;
;
parent._change_fan_speed((int) (0));
 if (true) break;

case 40:
this.state = -1;
;
if (true) break;

case 41:
this.state = 23;
if (this.index5 < this.groupLen5) {
this.state = 7;
_ditem = (module1._bltdeviceitem)(group5.Get(index5));}
if (true) break;

case 42:
this.state = 41;
this.index5++;
if (true) break;
}
}
}
}

// Resumable state machine of start_connections: starts a connection attempt for each allowed device.
public static class ResumableSub_start_connections extends BA.ResumableSub {
public ResumableSub_start_connections(b4j.example.readingsview parent,String _startid) {
this.parent = parent;
this._startid = _startid;
}
b4j.example.readingsview parent;
String _startid;
boolean _all_attempted = false;
int _connection_count = 0;
module1._bltdeviceitem _ditem = null;
b4j.example.tecconnect _tecconn = null;
b4j.example.retroconnect _retroconn = null;
b4j.example.infiltecconnect _infiltecconn = null;
String _rtnstr = "";
anywheresoftware.b4a.BA.IterableList group24;
int index24;
int groupLen24;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
if (_startid.equals("")==false) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// The id is parsed as a double and then truncated, so "12" gives 12 and "3.9" gives 3. A
// non-numeric string throws.
parent.pages._mainpage().currentAttemptId = (long)(Double.parseDouble(_startid));
 if (true) break;

case 4:
this.state = 5;
// Yields once before the devices are scanned.
parent.__c.Sleep(ba,this,(int) (0));
this.state = 59;
return;
case 59:
this.state = 5;
;
_all_attempted = parent.__c.True;
_connection_count = (int) (0);
if (true) break;

case 5:
this.state = 49;
this.group24 = parent.pages._mainpage()._bltdevices;
this.index24 = 0;
this.groupLen24 = group24.getSize();
this.state = 60;
if (true) break;

case 7:
this.state = 8;
if (true) break;

case 8:
this.state = 48;
if (_ditem.allowConnection==parent.__c.True) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
if (true) break;

case 11:
this.state = 38;
// A device already stamped with the current attempt id is not started again in this round.
if (_ditem.lastConnectionAttemptID!=parent.pages._mainpage().currentAttemptId) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
if (true) break;

case 14:
this.state = 37;
if (_ditem.ConnectionStatus!=parent.connectionStatus.STATUS_CONNECTED) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
if (true) break;

case 17:
this.state = 20;
// Only starts the icon flash if it is not already running.
if (parent.bleIconFlashing==parent.__c.False) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
parent.bleIconFlashing = parent.__c.True;
parent._flash_blt_icon();
 if (true) break;

case 20:
this.state = 21;
;
// The device is stamped before its connection is started, so a later call skips it in this round.
_ditem.lastConnectionAttemptID = parent.pages._mainpage().currentAttemptId;
parent._show_status(parent.__c.SmartStringFormatter("",(Object)(_ditem.Name))+" - Searching.");
if (true) break;

case 21:
this.state = 36;
// A class name other than these three gets no connection object, but is still stamped and shown as
// searching.
switch (BA.switchObjectToInt(_ditem.className,"tec","retro","infiltec")) {
case 0: {
this.state = 23;
if (true) break;
}
case 1: {
this.state = 25;
if (true) break;
}
case 2: {
this.state = 27;
if (true) break;
}
}
if (true) break;

case 23:
this.state = 36;
_tecconn = new b4j.example.tecconnect();
_ditem.theClass = (Object)(_tecconn);
_tecconn._initialize(ba,parent,"bleConn",_ditem);
_tecconn._start_connecting_process();
 if (true) break;

case 25:
this.state = 36;
_retroconn = new b4j.example.retroconnect();
_ditem.theClass = (Object)(_retroconn);
_retroconn._initialize(ba,parent,"bleConn",_ditem);
_retroconn._start_connecting_process();
 if (true) break;

case 27:
this.state = 28;
_infiltecconn = new b4j.example.infiltecconnect();
_ditem.theClass = (Object)(_infiltecconn);
_infiltecconn._initialize(ba,parent,"bleConn",_ditem);
_rtnstr = _infiltecconn._start_connecting_process(_ditem.comPortName);
if (true) break;

case 28:
this.state = 35;
// An empty return string means nothing more to do. A string containing "selectCom," opens the COM
// port selection for this device.
if (_rtnstr.equals("")==false) { 
this.state = 30;
}if (true) break;

case 30:
this.state = 31;
if (true) break;

case 31:
this.state = 34;
if (_rtnstr.contains("selectCom,")) { 
this.state = 33;
}if (true) break;

case 33:
this.state = 34;
parent._show_comport_selection_model(_rtnstr,_ditem);
 if (true) break;

case 34:
this.state = 35;
;
 if (true) break;

case 35:
this.state = 36;
;
 if (true) break;

case 36:
this.state = 37;
// This return registers no Sleep, so the sub ends here: each call starts at most one connection
// and skips the summary after the loop.
return;

case 37:
this.state = 38;
;
 if (true) break;

case 38:
this.state = 47;
;
// Any device without the current stamp, including an already connected one from an older round,
// clears all_attempted.
if (_ditem.lastConnectionAttemptID==parent.pages._mainpage().currentAttemptId) { 
this.state = 40;
}else {
this.state = 46;
}if (true) break;

case 40:
this.state = 41;
if (true) break;

case 41:
this.state = 44;
if (_ditem.ConnectionStatus==parent.connectionStatus.STATUS_CONNECTED) { 
this.state = 43;
}if (true) break;

case 43:
this.state = 44;
_connection_count = (int) (_connection_count+1);
if (true) break;

case 44:
this.state = 47;
if (true) break;

case 46:
this.state = 47;
_all_attempted = parent.__c.False;
 if (true) break;

case 47:
this.state = 48;
if (true) break;

case 48:
this.state = 61;
;
if (true) break;

case 49:
this.state = 58;
// The icon and process flags change only once every device has been tried in this round.
if (_all_attempted==parent.__c.True) { 
this.state = 51;
}if (true) break;

case 51:
this.state = 52;
parent.bleIconFlashing = parent.__c.False;
 if (true) break;

case 52:
this.state = 57;
if (_connection_count>0) { 
this.state = 54;
}else {
this.state = 56;
}if (true) break;

case 54:
this.state = 57;
parent._bluetoothiconbt.setText(BA.ObjectToString(parent.__c.Chr((int) (0xe308))));
 if (true) break;

case 56:
this.state = 57;
parent._on_blt_connection_process = parent.__c.False;
// No device connected, so the connection process is marked over.
parent._have_we_disconnected_all_devices();
 if (true) break;

case 57:
this.state = 58;
;
 if (true) break;

case 58:
this.state = -1;
;
if (true) break;

case 60:
this.state = 49;
if (this.index24 < this.groupLen24) {
this.state = 7;
_ditem = (module1._bltdeviceitem)(group24.Get(index24));}
if (true) break;

case 61:
this.state = 60;
this.index24++;
if (true) break;
}
}
}
}
}
