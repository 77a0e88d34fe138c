package b4j.example;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.SQL;

public class readingsview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public Common __c = null;
    public B4XViewWrapper.XUI xui = null;
    public boolean _use_bluetooth = false;
    public B4XViewWrapper _bluetoothiconbt = null;
    public boolean _on_blt_connection_process = false;
public main _main = null;
public bltconnectionstatus _connectionstatus = null;
public b4xpages _pages = null;
public String  _check_bluetooth_options(String _reason) throws Exception{
boolean _showbluetooth = false;
if (_use_bluetooth) {
 if (_reason.equals("channelChanged")) {
  // A channel change during a connection re-selects the first cell and skips rebuilding the device
  // list.
  if (_on_blt_connection_process) {
   B4XViewWrapper _firstcell = _get_first_cell();
   _blt_customcellclicked(_firstcell, __c.False, __c.False);
   return "";
  }
 }
 String _readingtypes = "5,6,7,8";
 String _displayfield = __c.SmartStringFormatter("", main._displayfield);
 String _testid = __c.SmartStringFormatter("", main._currenttestid);
 // The equipmentItemID > 0 condition drops readings with no matching equipment row, so the left
 // join keeps only listed models of item type 4.
 String _query = "\nSELECT ei.equipmentItemID, ei.modelID, ei.SerialNo 'sn', ei." + _displayfield
   + " 'displayName' \nFROM readings r\nleft join equipmentItem ei ON ei.equipmentItemID = r.equipmentItemID And ei.itemType = 4 And modelID IN (655,1071,692,1408,1039)\nWHERE r.testID = "
   + _testid + " And r.active = 1 And r.readingTypeID IN (" + __c.SmartStringFormatter("", _readingtypes)
   + ")\nAND ei.equipmentItemID > 0;\n";
 // number of devices known before this check
 int _previouscount = b4xpages._mainpage()._bltdevices.getSize();
 List _activeequipitems = new List();
 _activeequipitems.Initialize();
 SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
 _rs = main._sql.ExecQuery(_query);
 while (_rs.NextRow()) {
  int _supported = 0;
  module1._bltdeviceitem _bdi = new module1._bltdeviceitem();
  _bdi.modelID = _rs.GetInt("modelID");
  _bdi.Serial = _rs.GetString("sn").trim();
  _bdi.equipmentID = _rs.GetInt("equipmentItemID");
  _bdi.allowConnection = __c.True;
  _bdi.FanSpeedPercentage = -1.0F;
  int _found = 0;
  BA.IterableList _devices = b4xpages._mainpage()._bltdevices;
  int _devicecount = _devices.getSize();
  for (int _index = 0; _index < _devicecount; _index++) {
   module1._bltdeviceitem _existing = (module1._bltdeviceitem) _devices.Get(_index);
   // Every known device is re-enabled here, and the loop after the query disables those the
   // current test does not use.
   _existing.allowConnection = __c.True;
   if (_existing.equipmentID == _bdi.equipmentID) {
    _found = 1;
    _activeequipitems.Add(_bdi.equipmentID);
    break;
   }
  }
  if (_found == 0) {
   // switchObjectToInt returns the position of modelID in this argument list, so each case number
   // is a list index: 0 is 655, 1 is 1071, 3 is 692, 4 is 1408 and 5 is 1039. Reordering the list
   // changes which case runs.
   switch (BA.switchObjectToInt(_bdi.modelID, 655, 1071, 657, 692, 1408, 1039)) {
   case 0: {
    _bdi.Name = "DG1000-" + __c.SmartStringFormatter("", _bdi.Serial);
    _bdi.Service_UUID = _format_uuid("3c24a00d-8bf2-4792-bbba-6871185f02a5");
    _bdi.Channels_UUID = _format_uuid("91cc1160-4074-4808-b8f9-8b536c81cb7d");
    _bdi.DeviceIdStr_UUID = _format_uuid("c59c3862-ae7b-4d2d-affd-583b35f37e52");
    _bdi.FanSpeed_UUID = _format_uuid("8636aa7a-79cd-4684-8e01-2e40d2609b88");
    _bdi.ChannelCount = 2;
    _bdi.pairingRequired = __c.True;
    _bdi.className = "tec";
    _bdi.requiredConnType = "blt";
    _supported = 1;
    break; }
   case 1: {
    _bdi.Name = "DG8-" + __c.SmartStringFormatter("", _bdi.Serial);
    _bdi.Service_UUID = _format_uuid("EC819999-A39F-4335-AF26-578910B7B906");
    _bdi.Channels_UUID = _format_uuid("EC810001-A39F-4335-AF26-578910B7B906");
    _bdi.DeviceIdStr_UUID = _format_uuid("EC810002-A39F-4335-AF26-578910B7B906");
    _bdi.ChannelCount = 1;
    _bdi.pairingRequired = __c.False;
    _bdi.className = "tec";
    _bdi.requiredConnType = "blt";
    _supported = 1;
    break; }
   case 3: {
    _bdi.Name = "DM32-" + __c.SmartStringFormatter("", _bdi.Serial);
    _bdi.FanSpeed_UUID = "1";
    _bdi.ChannelCount = 2;
    _bdi.className = "retro";
    _bdi.requiredConnType = BA.ObjectToString(B4XViewWrapper.XUI.getIsB4J() ? "com/wifi" : "wifi");
    _supported = 1;
    break; }
   case 4: {
    _bdi.Name = "DM32X-" + __c.SmartStringFormatter("", _bdi.Serial);
    _bdi.FanSpeed_UUID = "1";
    _bdi.ChannelCount = 2;
    _bdi.className = "retro";
    _bdi.requiredConnType = BA.ObjectToString(B4XViewWrapper.XUI.getIsB4J() ? "com/wifi" : "wifi");
    _supported = 1;
    break; }
   case 5: {
    // serial-port device, only available on desktop
    if (B4XViewWrapper.XUI.getIsB4J()) {
     _bdi.Name = "DM4-" + __c.SmartStringFormatter("", _bdi.Serial);
     _bdi.ChannelCount = 2;
     _bdi.className = "infiltec";
     _bdi.requiredConnType = "com";
     _bdi.comPortName = "";
     _supported = 1;
    }
    break; }
   default:
    break;
   }
   // The display name falls back to the generated Name when the stored name is blank.
   _bdi.displayName = _rs.GetString("displayName").trim();
   if (_bdi.displayName.equals("")) {
    _bdi.displayName = _bdi.Name;
   }
  }
  if (_supported == 1) {
   // IDs are 1-based list positions at insert time, so with 3 devices the new one gets ID 4.
   _bdi.ID = b4xpages._mainpage()._bltdevices.getSize() + 1;
   b4xpages._mainpage()._bltdevices.Add(_bdi);
   _activeequipitems.Add(_bdi.equipmentID);
  }
 }
 _rs.Close();
 int _allowedcount = 0;
 BA.IterableList _devices = b4xpages._mainpage()._bltdevices;
 int _devicecount = _devices.getSize();
 for (int _index = 0; _index < _devicecount; _index++) {
  module1._bltdeviceitem _bdi = (module1._bltdeviceitem) _devices.Get(_index);
  // devices not used by the current test are disabled and disconnected
  if (_activeequipitems.IndexOf(Integer.valueOf(_bdi.equipmentID)) == -1) {
   _bdi.allowConnection = __c.False;
   // Only devices that are connecting or connected are stopped, through the handler class matching
   // className.
   if (_bdi.ConnectionStatus == bltconnectionstatus._connecting || _bdi.ConnectionStatus == bltconnectionstatus._connected) {
    switch (BA.switchObjectToInt(_bdi.className, "tec", "retro", "infiltec")) {
    case 0: {
     ((tecconnect) _bdi.theClass)._stop_connection();
     break; }
    case 1: {
     ((retroconnect) _bdi.theClass)._stop_connection();
     break; }
    case 2: {
     ((infiltecconnect) _bdi.theClass)._stop_connection();
     break; }
    default:
     break;
    }
   }
  }
  if (_bdi.allowConnection) {
   _allowedcount++;
  }
 }
 if (_allowedcount > 0) {
  _showbluetooth = __c.True;
 }
 // If the device list did not grow during a connection, the first cell is re-clicked. For example,
 // 2 devices before and 2 allowed after triggers this.
 if (_reason.equals("manoChanged") && _on_blt_connection_process && _previouscount == _allowedcount) {
  B4XViewWrapper _firstcell = _get_first_cell();
  _blt_customcellclicked(_firstcell, __c.False, __c.False);
  return "";
 }
} else {
 _showbluetooth = __c.False;
}
_bluetoothiconbt.setVisible(_showbluetooth);
if (_showbluetooth) {
 _manage_blt_button_text(__c.False, __c.False);
} else {
 _manage_blt_button_text(__c.False, __c.True);
}
return "";
}
}
