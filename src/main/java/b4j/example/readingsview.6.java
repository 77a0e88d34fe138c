package b4j.example;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.LabelWrapper;

public class readingsview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public Common __c = null;
	public boolean _is_testpage = false;
	public B4XViewWrapper _scrollview1 = null;
	public B4XViewWrapper _scrollview2 = null;
	public B4XViewWrapper _scrollview3 = null;
	public B4XViewWrapper _gridsvcontrol = null;
	public B4XViewWrapper _gridheadersv = null;
	public B4XViewWrapper _fpheadersv = null;
	public B4XViewWrapper _fpsvcontrol = null;
	public B4XViewWrapper _pressurepanel = null;
	public B4XViewWrapper _flowpressurepanel = null;
	public B4XViewWrapper _middlepanel = null;
	public B4XViewWrapper _toppanel = null;
	public int _selectedequipmentid = 0;
	public b4xseekbar _fanspeedsb = null;
	public LabelWrapper _fanspeedlb = null;
	public b4xpages _pages = null;
 
// Counts the devices in the main page's device list that are allowed to connect.
public int _allowed_device_count() throws Exception{
int _alloweddevicecount = 0;
BA.IterableList _devicelist = null;
module1._bltdeviceitem _thenextdevice = null;
_alloweddevicecount = (int) (0);
_devicelist = b4xpages._mainpage()._device_list;
{
final int count = _devicelist.getSize();
for (int index = 0; index < count;index++){
_thenextdevice = (module1._bltdeviceitem)(_devicelist.Get(index));
if (_thenextdevice.allowConnection==anywheresoftware.b4a.keywords.Common.True) { 
_alloweddevicecount = (int) (_alloweddevicecount+1);};
 }
};
return _alloweddevicecount;
}
public String  _adjust_middlepanel_contents() throws Exception{
_flowpressurepanel.setHeight(_middlepanel.getHeight()-_flowpressurepanel.getTop());
// Each height uses the one set just before it, so the order matters. The scroll view fills the
// panel below its own top, less a 2 dip margin.
_scrollview2.setHeight(_flowpressurepanel.getHeight()-_scrollview2.getTop()-__c.DipToCurrent(2));
_fpsvcontrol.setHeight(_scrollview2.getHeight());
return "";
}
public String  _adjust_toppanel_contents() throws Exception{
// The panel stretches to the bottom of the top panel. With a top panel 300 high and this panel at
// top 40, the height is 260. A scroll view at top 30 then gets 260 - 30 - 2 dip, and the grid
// control matches it.
_pressurepanel.setHeight(_toppanel.getHeight()-_pressurepanel.getTop());
_scrollview1.setHeight(_pressurepanel.getHeight()-_scrollview1.getTop()-__c.DipToCurrent(2));
_gridsvcontrol.setHeight(_scrollview1.getHeight());
return "";
}
// Keeps the linked scroll views at the same horizontal offset, skipping the one that was scrolled.
public String  _all_scroll(int _offset,String _source) throws Exception{
if (_source.equals("gridSVControl")==anywheresoftware.b4a.keywords.Common.False) { 
_gridsvcontrol.setScrollViewOffsetX(_offset);};
if (_source.equals("gridHeaderSV")==__c.False) { 
_gridheadersv.setScrollViewOffsetX(_offset);};
// The test page only keeps the two grid views in step.
if (_is_testpage==__c.False) { 
if (_source.equals("fpHeaderSV")==__c.False) { 
_fpheadersv.setScrollViewOffsetX(_offset);};
if (_source.equals("fpSVControl")==__c.False) { 
_fpsvcontrol.setScrollViewOffsetX(_offset);};
if (_source.equals("ScrollView3")==__c.False) { 
_scrollview3.setScrollViewOffsetX(_offset);};
 };
return "";
}
public String  _bleconn_bluetoothdevicefailed(module1._bltdeviceitem _thedevice) throws Exception{
_show_message(__c.SmartStringFormatter("",(Object)(_get_best_name(_thedevice)))+" - Bluetooth Device Failed.");
_have_we_disconnected_all_devices();
return "";
}
public String  _bleconn_bluetoothdeviceoff(module1._bltdeviceitem _thedevice) throws Exception{
_show_message(__c.SmartStringFormatter("",(Object)(_get_best_name(_thedevice)))+" - Bluetooth Device is off.");
_have_we_disconnected_all_devices();
return "";
}
public String  _bleconn_bluetoothlocationfailed(module1._bltdeviceitem _thedevice) throws Exception{
_show_message(__c.SmartStringFormatter("",(Object)(_get_best_name(_thedevice)))+" - Turn Location setting on.");
_have_we_disconnected_all_devices();
return "";
}
public String  _bleconn_deviceconnected(module1._bltdeviceitem _thedevice) throws Exception{
_thedevice.lastConnectedTime = DateTime.getNow();
_show_message(_get_best_name(_thedevice)+" - Connected");
_show_controlpanel();
_start_connections("");
return "";
}
public String  _bleconn_deviceconnecting(module1._bltdeviceitem _thedevice) throws Exception{
_show_message(_get_best_name(_thedevice)+" - Found & Connecting");
return "";
}
public String  _bleconn_devicedisconnected(module1._bltdeviceitem _thedevice) throws Exception{
_show_message(__c.SmartStringFormatter("",(Object)(_get_best_name(_thedevice)))+" - Disconnected.");
_have_we_disconnected_all_devices();
return "";
}
public String  _bleconn_devicescantimeout(module1._bltdeviceitem _thedevice) throws Exception{
int _scandelayms = 0;
// Each connector class keeps its delay under its own field name, retro as scanDelayMs and the
// others as scanTimeout. Any other class name leaves the delay at 0.
switch (BA.switchObjectToInt(_thedevice.className,"tec","retro","infiltec")) {
case 0: {
_scandelayms = ((tecconnect) _thedevice.theClass).scanTimeout;
 break; }
case 1: {
_scandelayms = ((retroconnect) _thedevice.theClass).scanDelayMs;
 break; }
case 2: {
_scandelayms = ((infiltecconnect) _thedevice.theClass).scanTimeout;
 break; }
default: {
 break; }
}
;
// Case 0 runs only when the delay is positive, showing it in whole seconds: 12000 ms shows "12
// seconds". Zero, negative or an unmatched class name falls to the plain "Timed out." text.
switch (BA.switchObjectToInt(__c.True,(_scandelayms>0))) {
case 0: {
_show_message(__c.SmartStringFormatter("",(Object)(_get_best_name(_thedevice)))+" - Timed out after "+__c.SmartStringFormatter("",(Object)(__c.Round(_scandelayms/(double)1000)))+" seconds.");
 break; }
default: {
_show_message(__c.SmartStringFormatter("",(Object)(_get_best_name(_thedevice)))+" - Timed out.");
 break; }
}
;
// A timeout calls _start_connections just as a successful connect does.
_start_connections("");
return "";
}
public String  _bleconn_devicescanupdate(module1._bltdeviceitem _thedevice) throws Exception{
_show_message(__c.SmartStringFormatter("",(Object)(_get_best_name(_thedevice)))+" - still searching after "+__c.SmartStringFormatter("",(Object)(_thedevice.connectionMsg))+".");
return "";
}
public String  _bleconn_fanspeedchanged(module1._bltdeviceitem _thedevice) throws Exception{
// Fan events from equipment other than the selected one are ignored.
if (_thedevice.equipmentID==_selectedequipmentid) { 
_fanspeedsb._setvalue((int) (_thedevice.FanSpeedPercentage));
// The label shows the value read back from the seek bar, so it matches the bar.
_fanspeedlb.setText(BA.NumberToString(_fanspeedsb._getvalue())+"%");
 };
return "";
}
public String  _bleconn_fanspeedfailed(module1._bltdeviceitem _thedevice) throws Exception{
if (_thedevice.equipmentID==_selectedequipmentid) { 
_show_message(__c.SmartStringFormatter("",(Object)(_get_best_name(_thedevice)))+" - Fan Speed change failed.");
 };
return "";
}
public String  _bleconn_fatalfail(String _wheretheerror) throws Exception{
_show_message(_wheretheerror);
_have_we_disconnected_all_devices();
return "";
}
public String  _bleconn_pressureupdate(module1._bltdeviceitem _thedevice) throws Exception{
if (_thedevice.controlA != null && _thedevice.controlA.IsInitialized()) { 
_thedevice.controlA.setText(__c.NumberFormat2(_thedevice.PressureA,1,1,1,__c.False));};
// Channel B is written only for devices with more than one channel. Controls that are null or not
// initialized are skipped. Readings show exactly one decimal without grouping, so 12 shows as
// "12.0".
if (_thedevice.ChannelCount>1 && _thedevice.controlB != null && _thedevice.controlB.IsInitialized()) { 
_thedevice.controlB.setText(__c.NumberFormat2(_thedevice.PressureB,1,1,1,__c.False));};
return "";
}
public String  _bleconn_sendmessagefailed(module1._bltdeviceitem _thedevice) throws Exception{
_show_message(__c.SmartStringFormatter("",(Object)(_get_best_name(_thedevice)))+" - Message send failed.");
return "";
}
}
