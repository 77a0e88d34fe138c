package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;

import javafx.scene.Node;
import javafx.scene.control.Label;

/**
 * Readings page view, used both for the readings page and for the pre/post zero-flow-pressure test
 * pages. The flags _is_testpage, _is_posttest and _is_multi_fan pick the layout.
 */
public class readingsview extends B4AClass.ImplB4AClass implements BA.SubDelegator {

    public Common __c = null;
    public B4XViewWrapper rootPanel = null;
    public B4XViewWrapper.XUI xui = null;
    public B4XViewWrapper _setupaddresslb = null;
    public boolean _is_posttest = false;
    public boolean _is_testpage = false;
    public int rowHeight = 0;
    public B4XViewWrapper _scrollview1 = null;
    public B4XViewWrapper _scrollview2 = null;
    public B4XViewWrapper _scrollview3 = null;
    public B4XViewWrapper _gridsvcontrol = null;
    public B4XViewWrapper _fpsvcontrol = null;
    public B4XViewWrapper _pressurepanel = null;
    public LabelWrapper _pressurepanellb = null;
    public B4XViewWrapper _flowpressurepanel = null;
    public LabelWrapper _flowpressurepanellb = null;
    public B4XViewWrapper _middlepanel = null;
    public B4XViewWrapper _bottompanel = null;
    public B4XViewWrapper _numpanel = null;
    public List pendingCellList = null;
    public List bpLabels = null;
    public b4xorderedmap cellOrderMap = null;
    public B4XViewWrapper _toppanel = null;
    public boolean _is_multi_fan = false;
    public B4XViewWrapper _cur_cell = null;
    public boolean _cur_cell_allselect = false;
    public B4XViewWrapper _bluetoothiconbt = null;
    public B4XViewWrapper _connectionlistsv = null;
    public B4XViewWrapper _connectionlistpanel = null;
    public String _current_page_name = "";
    public int testDirection = 0;
    public boolean _on_load = false;
    public boolean _on_blt_connection_process = false;
    public B4XViewWrapper _topresizepanel = null;
    public double _topresize_new_percentageh = 0;
    public double _max_bottompanel_top = 0;
    public int _compartment_count = 0;
    public b4j.example.main _main = null;
    public b4j.example.module1 _module1 = null;

	/**
	 * Applies one keypad key to the selected cell and saves it. When no cell is selected, only
	 * "Next" does anything. Always returns "".
	 */
	public String handleKeypadPress(String newVal) throws Exception{
if (_cur_cell== null || _cur_cell.IsInitialized()==__c.False) { 
if ((newVal).equals("Next")) { 
_next_customcell((int) (0));
 };
if (true) return "";
 };
String _oldval = "";
_oldval = _cur_cell.getText();
String _updatedval = "";
_updatedval = _oldval;
// When the whole cell is selected, a digit, "." or "Del" replaces the old value instead of
// extending it. "Next" and "-/+" still act on the old value.
if (_cur_cell_allselect && (newVal).equals("Next")==false && (newVal).equals("-/+")==false) { 
_updatedval = "";
 };
if ((newVal).equals(".")) { 
int _dot_position = 0;
_dot_position = _updatedval.indexOf(".");
// Only one decimal point is allowed, and an empty value becomes "0.".
if (_dot_position<=-1) { 
if ((_updatedval).equals("")) { 
_updatedval = "0.";
 }else {
_updatedval = _updatedval+".";
 };
 };
 }else if((newVal).equals("-/+")) { 
// An empty value becomes "-0", so the next digit turns it into, say, "-7".
if (_updatedval== null || (_updatedval).equals("")) { 
_updatedval = "-0";
 }else {
if ((_updatedval.indexOf("-")==-1)) { 
if ((_updatedval).equals("0.0")) { 
_updatedval = "";};
_updatedval = "-"+_updatedval;
 }else {
// This removes every minus sign, not just the leading one.
_updatedval = _updatedval.replace("-","");
 };
 };
 }else if((newVal).equals("Del")) {
if (_updatedval.length()>0) { 
_updatedval = _updatedval.substring((int) (0),_updatedval.length()-1);
if ((_updatedval).equals("")) { 
// Deleting the last character leaves "0", never an empty cell. For example, "5" becomes "0".
_updatedval = "0";};
 };
 }else if((newVal).equals("Next")) {
_next_customcell((int) (0));
if (true) return "";
 }else {
// This stops leading zeros: "0" plus "7" gives "7", and "0" plus "0" stays "0".
if ((newVal).equals("0") && (_updatedval).equals("0")) { 
_updatedval = "0";
 }else {
if ((_updatedval).equals("0")) { 
_updatedval = newVal;
 }else {
if ((_updatedval).equals("-0")) { 
_updatedval = "-"+newVal;
 }else {
_updatedval = _updatedval+newVal;
 };
 };
 };
 };
_cur_cell.setText(_updatedval);
_savecellvalue(_cur_cell,_updatedval,(int) (0));
// Any edit ends the whole-cell selection, so later keys append.
_cur_cell_allselect = __c.False;
return "";
}

	public String loadPage4(int goToIndex) throws Exception{
try { 
// Stays true while the page is being built. It is cleared only after the last step succeeds.
_on_load = __c.True;
if (_is_testpage==__c.True) { 
if (_is_posttest==__c.True) { 
_current_page_name = "post-zfp";
 }else {
_current_page_name = "pre-zfp";
 };
 }else {
_current_page_name = "readings";
testDirection = module1._convert_integer(main.sqlDatabase.ExecQuerySingleResult("SELECT testDirectionID FROM tests WHERE rowid = "+BA.NumberToString(main.currentTestId)));
// A testDirection of 0 means no direction is set. The message box is async, so loading carries on.
if (testDirection==0) { 
xui.MsgboxAsync(ba,"You must select the test direction on the 'Setup' page before entering values on the 'Readings' page.","Test Direction not set.");
 };
 };
module1._set_teststandardid(module1._convert_integer(main.sqlDatabase.ExecQuerySingleResult("SELECT testStandardID FROM tests WHERE rowid = "+BA.NumberToString(main.currentTestId))));
main.dropdownEquipmentField = module1._get_dropdownequipmentfield();
if (__c.Not(_is_multi_fan)) { 
_toppanel.setTop(_setupaddresslb.getTop()+_setupaddresslb.getHeight()+__c.DipToCurrent((int) (20)));
_toppanel.setHeight(__c.DipToCurrent((int) (140)));
if (__c.Not(_is_testpage)) { 
_middlepanel.setTop(_toppanel.getTop()+_toppanel.getHeight());
_middlepanel.setHeight(_get_best_middlepanel_height());
_flowpressurepanel.setHeight(_middlepanel.getHeight()-_flowpressurepanel.getTop());
_scrollview2.setHeight(_flowpressurepanel.getHeight()-_scrollview2.getTop());
_fpsvcontrol.setHeight(_scrollview2.getHeight());
// The bottom panel overlaps the middle panel by 2 dip. Its resulting top is kept in
// _max_bottompanel_top as the upper limit.
_bottompanel.setTop(_middlepanel.getTop()+_middlepanel.getHeight()-__c.DipToCurrent((int) (2)));
_max_bottompanel_top = _bottompanel.getTop();
_flowpressurepanel.BringToFront();
module1._style_panel_label((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) _flowpressurepanellb.getObject()));
_numpanel.setTop(_bottompanel.getTop()+_bottompanel.getHeight()+__c.DipToCurrent((int) (5)));
 }else {
_pressurepanel.setHeight(_toppanel.getHeight()-_pressurepanel.getTop());
_numpanel.setTop(_toppanel.getTop()+_toppanel.getHeight()+__c.DipToCurrent((int) (5)));
_scrollview1.setHeight(_pressurepanel.getHeight()-_scrollview1.getTop()-__c.DipToCurrent((int) (2)));
 };
 };
_create_numberpad(_numpanel,"NP",__c.False);
// Compartments that need a pressure equalisation check keep the top panel at its default height
boolean _equalisation_required = false;
_equalisation_required = __c.False;
int _equalisation_count = 0;
_equalisation_count = module1._convert_integer(main.sqlDatabase.ExecQuerySingleResult("SELECT COUNT(*) FROM compartments WHERE testID = "+Common.SmartStringFormatter("",main.currentTestId)+" AND active = 1 AND pressureEqualisationCheckRequired > 0;"));
if (_equalisation_count>0) { 
_equalisation_required = __c.True;
 };
_compartment_count = module1._convert_integer(main.sqlDatabase.ExecQuerySingleResult("SELECT COUNT(*) FROM compartments WHERE testID = "+Common.SmartStringFormatter("",main.currentTestId)+" AND active = 1;"));
if (_is_multi_fan) { 
_topresizepanel.setVisible(__c.True);
if (_is_testpage) { 
if (_equalisation_required) { 
if (_is_posttest==__c.False) { 
// On the pre-test page with an equalisation check, the top panel cannot be resized.
_topresizepanel.setVisible(__c.False);};
 };
if (_equalisation_required==__c.False) { 
int _max_toppanel_height = 0;
_max_toppanel_height = __c.DipToCurrent((int) (150));
if (_compartment_count>1) { 
// The top panel grows by 1.5 rows for each compartment past the first. For example, with rowHeight
// 40 and 3 compartments, it is 150 dip plus 120.
_max_toppanel_height = (int) (_max_toppanel_height+(rowHeight*1.5)*(_compartment_count-1));
 };
if (_max_toppanel_height>__c.DipToCurrent((int) (150))) { 
int _available_height = 0;
// The grown height is capped so the bottom and number panels still fit under it.
_available_height = (int) (rootPanel.getHeight()-(_toppanel.getTop()+__c.DipToCurrent((int) (10))+_bottompanel.getHeight()+_numpanel.getHeight()));
if (_max_toppanel_height>_available_height) { 
_max_toppanel_height = _available_height;
 };
 }else {
_max_toppanel_height = __c.DipToCurrent((int) (150));
 };
_toppanel.setHeight(_max_toppanel_height);
_pressurepanel.setHeight(_toppanel.getHeight()-_pressurepanel.getTop());
_scrollview1.setHeight(_pressurepanel.getHeight()-_scrollview1.getTop()-__c.DipToCurrent((int) (2)));
_gridsvcontrol.setHeight(_scrollview1.getHeight());
 };
_numpanel.setTop(_toppanel.getTop()+_toppanel.getHeight()+__c.DipToCurrent((int) (10)));
 }else {
// A height of 190 dip is used only until the user has resized the top panel. After that, the
// resized height is kept.
if (_topresize_new_percentageh==0) { 
_toppanel.setHeight(__c.DipToCurrent((int) (190)));
 };
_pressurepanel.setHeight(_toppanel.getHeight()-_pressurepanel.getTop());
_scrollview1.setHeight(_pressurepanel.getHeight()-_scrollview1.getTop()-__c.DipToCurrent((int) (2)));
_middlepanel.setTop(_toppanel.getTop()+_toppanel.getHeight()+__c.DipToCurrent((int) (10)));
_middlepanel.setHeight(_bottompanel.getTop()-__c.DipToCurrent((int) (10))-_middlepanel.getTop());
_flowpressurepanel.setHeight(_middlepanel.getHeight()-_flowpressurepanel.getTop());
_scrollview2.setHeight(_flowpressurepanel.getHeight()-_scrollview2.getTop()-__c.DipToCurrent((int) (2)));
// The grid and flow-pressure controls match their scroll view heights so they scroll in step.
_gridsvcontrol.setHeight(_scrollview1.getHeight());
_fpsvcontrol.setHeight(_scrollview2.getHeight());
 };
 };
module1._show_setup_address((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) _setupaddresslb.getObject()));
// These lists are emptied before _setuppage2 rebuilds the page.
pendingCellList.Initialize();
bpLabels.Initialize();
if (_is_testpage) { 
_pressurepanellb.setText("Zero Flow Pressures");
_middlepanel.setVisible(__c.False);
_bottompanel.setVisible(__c.False);
cellOrderMap._initialize(ba);
 };
if (_compartment_count==0) { 
// A test with no active compartment gets a default one. The count becomes 1 only if the insert
// reports a positive result.
if (module1._add_sql_compartment_line(__c.True,(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) Common.Null))>0) { 
_compartment_count = (int) (1);
 };
 };
_setuppage2(__c.False,goToIndex);
// The inner panel is 4 dip narrower than its container.
_connectionlistsv.getScrollViewInnerPanel().setWidth(_connectionlistpanel.getWidth()-__c.DipToCurrent((int) (4)));
_populate_connectionlistsv();
_check_bluetooth_options("load");
if (module1._is_blt_devices_connected()) { 
_on_blt_connection_process = __c.True;
_bluetoothiconbt.setText(BA.ObjectToString(__c.Chr((int) (58120))));
_show_controlpanel();
 };
_on_load = __c.False;
 } 
       catch (Exception e94) {
			ba.setLastException(e94);
module1._record_error("readingView","loadPage(): "+Common.SmartStringFormatter("",__c.LastException(ba).getMessage()));
 };
return "";
}

	/**
	 * Gives the grid, the flow-pressure control and _scrollview3 the same horizontal offset, so
	 * their columns stay aligned.
	 */
	public String _match_all_scrollx(int _scroll_x) throws Exception{
_gridsvcontrol.setScrollViewOffsetX(_scroll_x);
_fpsvcontrol.setScrollViewOffsetX(_scroll_x);
_scrollview3.setScrollViewOffsetX(_scroll_x);
return "";
}
}
