package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

public class readingsview extends B4AClass.ImplB4AClass implements BA.SubDelegator {

    public Common __c;
    public String eventName;
    public Object callback;
    public B4XViewWrapper rootPanel;
    public B4XViewWrapper.XUI xui;
    public B4XViewWrapper _setupaddresslb;
    public B4XViewWrapper _setupbackbt;
    public B4XViewWrapper _setupforwardbt;
    public boolean _is_posttest;
    public boolean _is_testpage;
    public B4XViewWrapper.B4XFont iconFont;
    public B4XViewWrapper.B4XFont boldFont;
    public B4XViewWrapper.B4XFont fanLabelFont;
    public int _first_section_width;
    public int labelTop;
    public int labelHeight;
    public int rowHeight;
    public int addColumnWidth;
    public float scaleX;
    public float scaleY;
    public int _max_value_row_count;
    public int readingTypeId;
    public boolean isSorted;
    public LabelWrapper _last_rows_fan;
    public int lastRowsIndex;
    public B4XViewWrapper _scrollview1;
    public B4XViewWrapper _scrollview2;
    public B4XViewWrapper _scrollview3;
    public B4XViewWrapper _errorlistsv;
    public B4XViewWrapper _gridsvcontrol;
    public B4XViewWrapper gridHeaderSV;
    public B4XViewWrapper fpHeaderSV;
    public B4XViewWrapper _fpsvcontrol;
    public B4XViewWrapper _pressurepanel;
    public LabelWrapper _pressurepanellb;
    public B4XViewWrapper _flowpressurepanel;
    public B4XViewWrapper _summarypanel;
    public LabelWrapper _flowpressurepanellb;
    public B4XViewWrapper _middlepanel;
    public B4XViewWrapper _bottompanel;
    public B4XViewWrapper _numpanel;
    public List pendingCellList;
    public List bpLabels;
    public b4xorderedmap cellOrderMap;
    public B4XViewWrapper _toppanel;
    public boolean _is_multi_fan;
    public int _cell_type;
    public B4XViewWrapper _cur_cell; // Currently selected cell
    public boolean _cur_cell_allselect; // True if currently cells were selected all at once
    public int _customcell_border_color;
    public int _customcell_selected_color; // Cell border color if cell is selected
    public int _penv_color_normal;
    public int _penv_color_warning;
    public List columns;
    public B4XViewWrapper cellPanel;
    public int cellIndex;
    public int cellHeight;
    public B4XViewWrapper cellContent;
    public Timer playTimer;
    public int _numpad_bg_color; // Color of number pad background
    public int _numpad_panel_bg_color; // Color of number pad panel background
    public int _numpad_text_color; // Color of number pad text
    public int _numpad_border_color; // Color of number pad border
    public B4XViewWrapper _summarylabelpanel;
    public boolean _use_bluetooth;
    public B4XViewWrapper _bluetoothiconbt;
    public int selectedEquipmentId;
    public B4XViewWrapper _controlpanel;
    public B4XViewWrapper _capturebt;

    public String _class_globals() throws Exception{
eventName = "";
callback = new Object();
rootPanel = new B4XViewWrapper();
xui = new B4XViewWrapper.XUI();
_setupaddresslb = new B4XViewWrapper();
_setupbackbt = new B4XViewWrapper();
_setupforwardbt = new B4XViewWrapper();
_is_posttest = __c.False;
_is_testpage = __c.False;
iconFont = new B4XViewWrapper.B4XFont();
boldFont = new B4XViewWrapper.B4XFont();
fanLabelFont = new B4XViewWrapper.B4XFont();
// DipToCurrent turns dip sizes into pixels for the current screen scale, so these layout sizes are
// pixel values.
_first_section_width = __c.DipToCurrent((int) (490));
labelTop = __c.DipToCurrent((int) (12));
labelHeight = __c.DipToCurrent((int) (20));
rowHeight = __c.DipToCurrent((int) (30));
addColumnWidth = __c.DipToCurrent((int) (48));
// The scale factors stay 0 until they are set elsewhere.
scaleX = 0f;
scaleY = 0f;
_max_value_row_count = (int) (10);
readingTypeId = (int) (0);
isSorted = __c.False;
_last_rows_fan = new LabelWrapper();
lastRowsIndex = (int) (0);
_scrollview1 = new B4XViewWrapper();
_scrollview2 = new B4XViewWrapper();
_scrollview3 = new B4XViewWrapper();
_errorlistsv = new B4XViewWrapper();
_gridsvcontrol = new B4XViewWrapper();
gridHeaderSV = new B4XViewWrapper();
fpHeaderSV = new B4XViewWrapper();
_fpsvcontrol = new B4XViewWrapper();
_pressurepanel = new B4XViewWrapper();
_pressurepanellb = new LabelWrapper();
_flowpressurepanel = new B4XViewWrapper();
_summarypanel = new B4XViewWrapper();
_flowpressurepanellb = new LabelWrapper();
_middlepanel = new B4XViewWrapper();
_bottompanel = new B4XViewWrapper();
_numpanel = new B4XViewWrapper();
pendingCellList = new List();
bpLabels = new List();
cellOrderMap = new b4xorderedmap();
_toppanel = new B4XViewWrapper();
_is_multi_fan = __c.False;
_cell_type = (int) (1);
_cur_cell = new B4XViewWrapper();
_cur_cell_allselect = __c.False;
_customcell_border_color = (int) (0);
_customcell_selected_color = (int) (0);
_penv_color_normal = xui.Color_Gray;
_penv_color_warning = xui.Color_Red;
columns = new List();
cellPanel = new B4XViewWrapper();
cellIndex = 0;
cellHeight = 0;
cellContent = new B4XViewWrapper();
playTimer = new Timer();
// 0x0 is a fully transparent ARGB color.
_numpad_bg_color = (int) (0x0);
_numpad_panel_bg_color = xui.Color_White;
_numpad_text_color = xui.Color_White;
_numpad_border_color = xui.Color_Black;
_summarylabelpanel = new B4XViewWrapper();
_use_bluetooth = __c.True;
_bluetoothiconbt = new B4XViewWrapper();
selectedEquipmentId = (int) (0);
_controlpanel = new B4XViewWrapper();
_capturebt = new B4XViewWrapper();
_fanspeedsb = new b4xseekbar();
_capturebt1 = new LabelWrapper();
_fanspeeddownlb = new LabelWrapper();
_fanspeeduplb = new LabelWrapper();
_capturebt2 = new LabelWrapper();
_fanspeedlb = new LabelWrapper();
_fanspeedmultidevicecb = new b4xcombobox();
_fanspeedmultidevicepanel = new B4XViewWrapper();
_fanspeedtitlelb = new LabelWrapper();
_fanspeedpanel = new B4XViewWrapper();
_connectionlistsv = new B4XViewWrapper();
_connectionlistpanel = new B4XViewWrapper();
_blt_selected_color = (int) (0);
_blt_cur_cells = new List();
_blt_put_old_values_back = __c.True;
// Taller log items on desktop
_blt_log_item_height = B4XViewWrapper.XUI.getIsB4J() ? __c.DipToCurrent((int) (40)) : __c.DipToCurrent((int) (30));
_blt_log_font = new B4XViewWrapper.B4XFont();
bleIconFlashing = __c.False;
_use_external_keyboard = __c.True;
_keyboardtxt = new TextInputControlWrapper.TextFieldWrapper();
_label2 = new LabelWrapper();
_current_page_name = "";
focusedIndex = (int) (0);
_focused_scroll = "";
resizeTimer = new Timer();
lastResizeTime = (int) (0);
_on_load = __c.True;
_imperiallabelpanel = new B4XViewWrapper();
_metriclabelpanel = new B4XViewWrapper();
_on_blt_connection_process = __c.False;
_capture_enabled = __c.False;
_errorratelb = new LabelWrapper();
_totalflowlb = new LabelWrapper();
actionButton = new ButtonWrapper();
gridRowCount = (int) (75);
gridColCount = (int) (84);
_connectionlistblockpanel = new B4XViewWrapper();
_topresizepanel = new B4XViewWrapper();
_topresize_orig_y = 0;
_topresize_orig_panelh = 0;
_topresize_new_percentageh = 0;
_on_div_move = __c.False;
_middleresizepanel = new B4XViewWrapper();
_middleresize_orig_y = 0;
_middleresize_orig_panelh = 0;
_bottomresize_orig_panelh = 0;
_max_bottompanel_top = 0;
_comportselectionblockpanel = new B4XViewWrapper();
_comportselectionlb = new LabelWrapper();
_comportselectioncb = new b4xcombobox();
_comportselectioncancelbt = new B4XViewWrapper();
_comportselectionrunbt = new B4XViewWrapper();
_compartment_count = (int) (0);
// Java creates the array with null slots, so each of the five is filled with an empty wrapper
// below.
_sv2_sections = new B4XViewWrapper[(int) (5)];
{
int d0 = _sv2_sections.length;
for (int i0 = 0;i0 < d0;i0++) {
_sv2_sections[i0] = new B4XViewWrapper();
}
}
;
return "";
}
public String  _clear_all_blt_cell_selection(boolean blt_put_old_values_back) throws Exception{
// The list is only walked and cleared when initialized; otherwise the cell reset is skipped and
// only the device unbinding below runs.
if (_blt_cur_cells.IsInitialized()) { 
{
final BA.IterableList group2 = _blt_cur_cells;
final int groupLen2 = group2.getSize()
;int index2 = 0;
;
for (; index2 < groupLen2;index2++){
readingsview._blt_cell _cell = (readingsview._blt_cell)(group2.Get(index2));
// Each selected cell goes back to the unselected look: white fill, 1 dip border in the normal
// border color, 4 dip corner radius.
_cell.cell.SetColorAndBorder(xui.Color_White,__c.DipToCurrent((int) (1)),_customcell_border_color,__c.DipToCurrent((int) (4)));
// With false, the cells keep whatever values were written into them while selected; with true,
// each gets back the text saved in origV.
if (blt_put_old_values_back) { 
_cell.cell.setText(_cell.origV);
 };
 }
};
// Emptying the list after the reset means a second call finds no cells and only repeats the device
// unbinding.
_blt_cur_cells.Clear();
 };
// Placeholder label that detaches the devices from their grid cells
LabelWrapper _lb = new LabelWrapper();
_lb.Initialize(ba,"");
{
final BA.IterableList group24 = b4xpages._mainpage()._blt_devices;
final int groupLen24 = group24.getSize()
;int index24 = 0;
;
for (; index24 < groupLen24;index24++){
module1._bltdeviceitem _devitem2 = (module1._bltdeviceitem)(group24.Get(index24));
// Every device gets the same fresh, unattached label for both controls, so later writes through
// controlA or controlB reach no grid cell.
_devitem2.controlA = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lb.getObject());
_devitem2.controlB = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lb.getObject());
// Unfreezing every device here lets each one be bound to new cells afterwards.
_devitem2.freeze = __c.False;
 }
};
return "";
}
public String  _close_comport_selection_model() throws Exception{
_comportselectionblockpanel.setVisible(__c.False);
// The tag carries the device awaiting a port choice; clearing it means the Run and Cancel handlers
// read null until the modal is filled again.
_comportselectionblockpanel.setTag(__c.Null);
_comportselectionlb.setText("");
_comportselectioncb._cmbbox.getItems().Clear();
return "";
}
public String  _comportselectioncancelbt_clicked() throws Exception{
String _msg = "";
module1._bltdeviceitem _ditem = null;
_msg = "Connection - Cancelled.";
try {
// The tag must be read before the modal is closed, because closing sets it to null.
_ditem = (module1._bltdeviceitem)(_comportselectionblockpanel.getTag());
if (_ditem!= null) { 
_msg = __c.SmartStringFormatter("", _ditem.Name)+" - Cancelled.";
 }else {
module1._record_error("readingsView","comPortSelectionCancelBT_Clicked(1): dItem Is Null");
 };
 } 
       catch (Exception e27) {
			ba.setLastException(e27);
module1._record_error("readingsView","comPortSelectionCancelBT_Clicked(2): "+__c.LastException(ba).getMessage());
 };
// Closing, logging and restarting connections run whether or not the device was found or an
// exception occurred, so the modal never stays open.
_close_comport_selection_model();
_logbltmessage(_msg);
_start_connections("");
return "";
}
public String  _comportselectioncancelbt_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
// Mouse clicks share the same logic as the plain click event.
_comportselectioncancelbt_clicked();
return "";
}
public String  _comportselectionrunbt_clicked() throws Exception{
module1._bltdeviceitem _ditem = null;
try {
_ditem = (module1._bltdeviceitem)(_comportselectionblockpanel.getTag());
if (_ditem!= null) { 
// The port name is taken from the entry at the combo box's current selected index.
_ditem.comPortName /*String*/  = _comportselectioncb._getitem(_comportselectioncb._getselectedindex());
// The device's last connection attempt ID is set back to 0 before connections restart.
_ditem.lastConnectionAttemptID /*long*/  = (long) (0);
 }else {
module1._record_error("readingsView","comPortSelectionCancelBT_Clicked(1): dItem Is Null");
_logbltmessage("Connection - Failed.");
 };
 } 
       catch (Exception e15) {
			ba.setLastException(e15);
module1._record_error("readingsView","comPortSelectionCancelBT_Clicked(2): "+__c.LastException(ba).getMessage());
_logbltmessage("Connection - Failed.");
 };
// The modal is closed and connections restart even when no device was found or the assignment
// threw.
_close_comport_selection_model();
_start_connections("");
return "";
}
public String  _comportselectionrunbt_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
_comportselectionrunbt_clicked();
return "";
}
public String  _connectionlistblockpanel_clicked() throws Exception{
// Only a visible block panel hides the list; clicks while it is hidden do nothing.
if (_connectionlistblockpanel.getVisible()) { 
_set_connection_list_visible(__c.False,__c.False);
 };
return "";
}
public String  _connectionlistblockpanel_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
_connectionlistblockpanel_clicked();
return "";
}
public String  _connectionlistpanel_clicked() throws Exception{
// A collapsed list expands, an expanded one collapses
if (_connectionlistpanel.getHeight()<_blt_log_item_height*2) { 
_set_connection_list_visible(__c.True,__c.False);
// An expanded list always starts scrolled to its first entry.
_connectionlistsv.setScrollViewOffsetY(0);
 }else {
_set_connection_list_visible(__c.False,__c.False);
 };
return "";
}
public String  _connectionlistpanel_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
_connectionlistpanel_clicked();
return "";
}
public String  _logbltmessage(String _msg) throws Exception{
// Records a timestamped entry in the connection log and draws it
b4xmainpage._blt_log_item _t = null;
_t = new b4xmainpage._blt_log_item();
_t.Initialize();
_t.timestamp /*long*/  = DateTime.getNow();
_t.message /*String*/  = _msg;
// The message also goes through the shared error recorder under the "BLTconnectionLog" tag, so
// connection events end up there as well.
module1._record_error("BLTconnectionLog",_msg);
// The item is appended to the main page's log before it is drawn.
b4xpages._mainpage()._blt_log.Add(_t);
_draw_log_item(_t);
return "";
}
}
