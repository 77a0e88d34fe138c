/*
 * Runs a JavaFX view where the current test's preparation lines (_prepmode 0) or deviation lines
 * (_prepmode 1) are entered as one generated sentence per row. Each field pairs a label that acts
 * as a dropdown with a hidden free-text box that appears when "Other" is chosen. The label's tag
 * map holds the field's code type, chosen codeID, linked code type and pin setting. show_dd builds
 * the popup list for a field from the Codes table, and keyboard handlers walk a fixed
 * left-to-right order of fields. Every change rebuilds the sentence in process_deviation_text,
 * which addbt_clicked validates and then inserts into, or updates in, the preparations table
 * before reloading datatable1. The table's edit, delete and photo icons reopen a row into the
 * form, delete it with its images after confirmation, or hand it to the image preview list.
 */
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.agraham.reflection.Reflection;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.ScrollPaneWrapper;
import java.lang.reflect.Method;
import java.util.HashMap;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

/**
 * Each instance is one custom view. _initialize must run before DesignerCreateView because it
 * creates the ba that LoadLayout uses. _prepmode must hold 0 or 1 before the layout loads, since
 * DesignerCreateView and most other methods branch on it.
 */
public class preparationview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance: the first initialisation fills it from this class's methods by
     * reflection, and later instances reuse the same map.
     */
    public static HashMap<String, Method> htSubs;
    /**
     * Creates this instance's FxBA only once, so a second call reuses it. It then resets every
     * field through class_globals: directly by reflection when the runtime reports shell mode,
     * otherwise as a raised event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.example", "b4j.example.preparationview", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", b4j.example.preparationview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
 /**
  * _eventname and _eventtarget are set by _initialize from its arguments; class_globals only gives
  * them empty defaults first.
  */
 public String _eventname = "";
 public Object _eventtarget = null;
 public B4XViewWrapper _contentpanel = null;
 public B4XViewWrapper.XUI _xui = null;
 public LabelWrapper _setupaddresslb = null;
 /**
  * Read from the users table when a deviation view is built; when true, the photo warning label is
  * shown.
  */
 public boolean _deviationphotoscompulsory = false;
 /**
  * 0 for preparations, 1 for deviations. It is also saved as preparationTypeID on new rows, and it
  * selects which dropdowns, code types, navigation order and table rows are used.
  */
 public int _prepmode = 0;
 public datatable _datatable1 = null;
 public imagepreviewlist _ipl = null;
 public B4XViewWrapper _label10 = null;
 public B4XViewWrapper _setupbackbt = null;
 public B4XViewWrapper _setupforwardbt = null;
 public B4XViewWrapper _panel32 = null;
 public B4XViewWrapper _panel17 = null;
 public B4XViewWrapper _panel1 = null;
 public B4XViewWrapper _boxtiltlelb = null;
 public B4XViewWrapper _panel3 = null;
 public B4XViewWrapper _whotxt = null;
 public B4XViewWrapper _usedtxt = null;
 public B4XViewWrapper _usingtxt = null;
 public B4XViewWrapper _qtytxt = null;
 public B4XViewWrapper _wheretxt = null;
 public B4XViewWrapper _ontxt = null;
 public B4XViewWrapper _becausetxt = null;
 public String _tb_padding = "";
 public B4XViewWrapper _addbt = null;
 public B4XViewWrapper _usingpanel = null;
 public B4XViewWrapper _cancelbt = null;
 public LabelWrapper _contentlabel = null;
 public B4XViewWrapper _blockpanel = null;
 public B4XViewWrapper _drsv = null;
 public LabelWrapper _photowarninglb = null;
 public B4XViewWrapper _label1 = null;
 public B4XViewWrapper _label6 = null;
 public B4XViewWrapper _label7 = null;
 public B4XViewWrapper _label9 = null;
 public B4XViewWrapper _label11 = null;
 public B4XViewWrapper _label12 = null;
 public B4XViewWrapper _label8 = null;
 public B4XViewWrapper _textlb = null;
 public bctacheckbox _nodeviationsck = null;
 public B4XViewWrapper _nodeviationspanel = null;
 public B4XViewWrapper _ddblockpanel = null;
 public B4XViewWrapper _ddblockpanel2 = null;
 public customlistview _ddclv = null;
 public B4XViewWrapper _dd_textlb = null;
 public b4ximageview _dd_piniv = null;
 public B4XViewWrapper.B4XBitmapWrapper _pin_in = null;
 public B4XViewWrapper.B4XBitmapWrapper _pin_out = null;
 public B4XViewWrapper _ddpanel = null;
 public B4XViewWrapper _dd_ivpanel = null;
 public LabelWrapper _dd_titlelb = null;
 public B4XViewWrapper _whodd = null;
 public B4XViewWrapper _useddd = null;
 public B4XViewWrapper _usingdd = null;
 public B4XViewWrapper _qtydd = null;
 public B4XViewWrapper _wheredd = null;
 public B4XViewWrapper _ondd = null;
 public B4XViewWrapper _becausedd = null;
 /**
  * Text a dropdown shows when set_dd_value_by_id cannot find the requested code in its current
  * list.
  */
 public String _emptytext = "";
 /**
  * With _lastdeviationid, bounds the numbers offered by the quantity dropdown and the stored
  * quantities show_edit_box can select directly. class_globals sets 1 and 5, so the list is 1 to 5
  * plus Other.
  */
 public int _lastpreparationid = 0;
 public int _lastdeviationid = 0;
 public b4xcombobox _prepmethodcb = null;
 public B4XViewWrapper _noselectionwarninglb = null;
 public JFX _jfx = null;
 public LabelWrapper _ddsearchtxt = null;
 /**
  * X position of the last mouse click on a dropdown, reused when typing re-filters the open list
  * so the popup reappears at the same place.
  */
 public int _last_dd_x = 0;
 public int _dd_panel_color = 0;
 public int _dd_select_color = 0;
 /**
  * True while the add button has focus. Key handling then sends ENTER or TAB to addbt_clicked and
  * lets LEFT step back into the dropdowns.
  */
 public boolean _is_addbt_selected = false;
 public B4XViewWrapper _current_othertxt = null;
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
 * Shows the sentence plus a full stop in the scrolling label and makes the scroll content exactly
 * as wide as the label, so a long sentence scrolls sideways. _reset true scrolls back to the left
 * edge; show_edit_box passes false to keep the position.
 */
public String _add_deviation_text_to_label(String _str1,boolean _reset) throws Exception{
_contentlabel.setText(BA.ObjectToString((_str1+".")));
 // the label is sized to the measured text, not including the full stop
_contentlabel.setPrefWidth(_module1._measure_text(_str1,_contentlabel.getFont()).Width+__c.DipToCurrent((int) (30)));
_drsv.setScrollViewContentWidth(_contentlabel.getPrefWidth());
if (_reset) { 
_drsv.setScrollViewOffsetX((double) (0));};
return "";
}
/**
 * Validates every field that applies, then saves the form. With the add button's tag at 0 it
 * inserts a new row; otherwise it updates the row with that rowid. Validation failures mark fields
 * red and stop with a message. SQL failures are only logged, and the form is still cleared and the
 * table reloaded.
 */
public String _addbt_clicked() throws Exception{
boolean _who_dd_ok = false;
boolean _used_dd_ok = false;
boolean _using_dd_ok = false;
boolean _qty_dd_ok = false;
boolean _where_dd_ok = false;
boolean _on_dd_ok = false;
boolean _because_dd_ok = false;
String _type_string = "";
String _action = "";
int _usingid = 0;
String _usingtxt_calc = "";
// Removes red borders left by an earlier failed attempt before this attempt marks its own
// failures.
_clearvalidationerrors();
// Built before validation, so the saved desc is the same sentence the label shows.
String _deviation_text = _process_deviation_text();
 // 0 when adding, the row's id when editing
int _rowid = _module1._convert_integer(BA.ObjectToString(_addbt.getTag()));
// Starts at 1 and drops to 0 on any failure. Every check still runs, so all incomplete fields are
// marked at once instead of stopping at the first.
int _objects_validated = 1;
_who_dd_ok = _validate_value(_whotxt,_whodd,__c.False);
if (!_who_dd_ok) { 
_objects_validated = 0;};
// used, where and because exist only in deviation mode, so they are only checked there.
if (_prepmode==1) { 
_used_dd_ok = _validate_value(_usedtxt,_useddd,__c.False);
if (!_used_dd_ok) { 
_objects_validated = 0;};
_where_dd_ok = _validate_value(_wheretxt,_wheredd,__c.False);
if (!_where_dd_ok) { 
_objects_validated = 0;};
_because_dd_ok = _validate_value(_becausetxt,_becausedd,__c.False);
if (!_because_dd_ok) { 
_objects_validated = 0;};
 };
// The using field counts only while its panel is shown. useddd_changed shows it when the chosen
// used code has more than one linked using code.
if (_usingpanel.getVisible()) { 
_using_dd_ok = _validate_value(_usingtxt,_usingdd,__c.False);
if (!_using_dd_ok) { 
_objects_validated = 0;};
 };
// Quantity is the only check with isDigit true, so Other with non-numeric text in its box also
// fails.
_qty_dd_ok = _validate_value(_qtytxt,_qtydd,__c.True);
if (!_qty_dd_ok) { 
_objects_validated = 0;};
_on_dd_ok = _validate_value(_ontxt,_ondd,__c.False);
if (!_on_dd_ok) { 
_objects_validated = 0;};
// Clears the add button's focus border and is_addbt_selected whatever the outcome, so key handling
// goes back to text box mode.
_addbt_focuschanged(__c.False);
// Example: in mode 1 with tag 7 and where left empty, the message reads "Please populate the
// dropdowns or textboxes with red borders before updating deviation."
if (_objects_validated==0) { 
_type_string = "";
if (_prepmode==1) { 
_type_string = "deviation";}
else {
_type_string = "preparation";};
_action = "adding";
if (_rowid>0) { 
_action = "updating";};
_xui.MsgboxAsync(ba,"Please populate the dropdowns or textboxes with red borders before "+__c.SmartStringFormatter("",_action)+" "+__c.SmartStringFormatter("",_type_string)+".","Text Incomplete.");
// Returns before anything is written, so the form keeps the entered values for correction.
if (true) return "";
 }else {
// A hidden using panel saves usingID 0 and usingTXT as the SQL word NULL, so an earlier using
// choice is not stored.
_usingid = (int) (0);
_usingtxt_calc = "NULL";
if (_usingpanel.getVisible()) { 
// This is the Codes row ID of the chosen using code, not its codeID, as with the other ID columns.
_usingid = (int)(Double.parseDouble(_module1._convert_zero_to_null(BA.NumberToString(_get_dd_value(_usingdd).ID))));
_usingtxt_calc = _getothertextsql(_usingtxt,_usingdd);
 };
try { // add the new preparation entry, or update the edited one
// Every value is written straight into the SQL text. Code IDs pass through
// module1._convert_zero_to_null, free texts come from getothertextsql as a quoted literal or NULL,
// and desc passes through module1._escape_sql and is quoted here.
if (_rowid==0) { 
// Both timestamps use local time. created_byID is main._userid, which do_we_show_deviation_tickbox
// later filters on when counting deviations.
_main._sql.ExecNonQuery(("INSERT INTO preparations (testID,preparationTypeID,whoID,usedID,usingID,qty,whereID,onID,becauseID,whoTXT,usedTXT,usingTXT,whereTXT,onTXT,becauseTXT,desc,created_onDT,last_modifiedDT,created_byID) VALUES\n"+"\t("+__c.SmartStringFormatter("",_main._testid)+","+__c.SmartStringFormatter("",_prepmode)+","+__c.SmartStringFormatter("",_module1._convert_zero_to_null(BA.NumberToString(_get_dd_value(_whodd).ID)))+","+__c.SmartStringFormatter("",_module1._convert_zero_to_null(BA.NumberToString(_get_dd_value(_useddd).ID)))+","+__c.SmartStringFormatter("",_usingid)+","+__c.SmartStringFormatter("",_module1._convert_double(BA.NumberToString(_getqtyvalue(_qtytxt,_qtydd))))+","+__c.SmartStringFormatter("",_module1._convert_zero_to_null(BA.NumberToString(_get_dd_value(_wheredd).ID)))+","+__c.SmartStringFormatter("",_module1._convert_zero_to_null(BA.NumberToString(_get_dd_value(_ondd).ID)))+","+__c.SmartStringFormatter("",_module1._convert_zero_to_null(BA.NumberToString(_get_dd_value(_becausedd).ID)))+"\n"+"\t,"+__c.SmartStringFormatter("",_getothertextsql(_whotxt,_whodd))+","+__c.SmartStringFormatter("",_getothertextsql(_usedtxt,_useddd))+","+__c.SmartStringFormatter("",_usingtxt_calc)+","+__c.SmartStringFormatter("",_getothertextsql(_wheretxt,_wheredd))+","+__c.SmartStringFormatter("",_getothertextsql(_ontxt,_ondd))+","+__c.SmartStringFormatter("",_getothertextsql(_becausetxt,_becausedd))+"\n"+"\t\t\t,'"+__c.SmartStringFormatter("",_module1._escape_sql(_deviation_text))+"',DateTime('now','localtime'),DATETIME('now','localtime'),"+__c.SmartStringFormatter("",_main._userid)+")"));
if (_prepmode==1) { // in a deviation?
try { 
// A new deviation clears the test's declared-no-deviations flag. The tick box is then refreshed,
// and it hides because this user now has a deviation row for the test.
_main._sql.ExecNonQuery(("UPDATE tests SET declaredNoDeviations = 0 WHERE rowid = "+__c.SmartStringFormatter("",_main._testid)));
_do_we_show_deviation_tickbox();
 } 
       catch (Exception e57) {
			ba.setLastException(e57); 
_module1._record_error("preparationView","addBT_Click("+__c.SmartStringFormatter("",_rowid)+"): "+__c.SmartStringFormatter("",__c.LastException(ba).getMessage()));
 };
 };
 }else {
// The update rewrites every field column plus desc and last_modifiedDT, but keeps testID,
// preparationTypeID, created_onDT and created_byID.
_main._sql.ExecNonQuery(("UPDATE preparations SET\n"+"\t\t\twhoID = "+__c.SmartStringFormatter("",_module1._convert_zero_to_null(BA.NumberToString(_get_dd_value(_whodd).ID)))+"\n"+"\t\t\t,usedID = "+__c.SmartStringFormatter("",_module1._convert_zero_to_null(BA.NumberToString(_get_dd_value(_useddd).ID)))+"\n"+"\t\t\t,usingID = "+__c.SmartStringFormatter("",_usingid)+"\n"+"\t\t\t,qty = "+__c.SmartStringFormatter("",_module1._convert_double(BA.NumberToString(_getqtyvalue(_qtytxt,_qtydd))))+"\n"+"\t\t\t,whereID = "+__c.SmartStringFormatter("",_module1._convert_zero_to_null(BA.NumberToString(_get_dd_value(_wheredd).ID)))+"\n"+"\t\t\t,onID = "+__c.SmartStringFormatter("",_module1._convert_zero_to_null(BA.NumberToString(_get_dd_value(_ondd).ID)))+"\n"+"\t\t\t,becauseID = "+__c.SmartStringFormatter("",_module1._convert_zero_to_null(BA.NumberToString(_get_dd_value(_becausedd).ID)))+"\n"+"\t\t\t,whoTXT = "+__c.SmartStringFormatter("",_getothertextsql(_whotxt,_whodd))+"\n"+"\t\t\t,usedTXT = "+__c.SmartStringFormatter("",_getothertextsql(_usedtxt,_useddd))+"\n"+"\t\t\t,usingTXT = "+__c.SmartStringFormatter("",_usingtxt_calc)+"\n"+"\t\t\t,whereTXT = "+__c.SmartStringFormatter("",_getothertextsql(_wheretxt,_wheredd))+"\n"+"\t\t\t,onTXT = "+__c.SmartStringFormatter("",_getothertextsql(_ontxt,_ondd))+"\n"+"\t\t\t,becauseTXT = "+__c.SmartStringFormatter("",_getothertextsql(_becausetxt,_becausedd))+"\n"+"\t\t\t,desc = '"+__c.SmartStringFormatter("",_module1._escape_sql(_deviation_text))+"'\n"+"\t\t\t,last_modifiedDT = DATETIME('now','localtime')\n"+"\t\t\tWHERE rowid = "+__c.SmartStringFormatter("",_rowid)));
 };
 } 
       catch (Exception e66) {
			ba.setLastException(e66); 
_module1._record_error("preparationView","addBT_Click("+__c.SmartStringFormatter("",_rowid)+"): "+__c.SmartStringFormatter("",__c.LastException(ba).getMessage()));
 };
// These steps run both after success and after a logged SQL failure.
_module1._update_total_preparations(_prepmode);
// Resets the fields to their defaults, which also rebuilds the sentence for an empty form.
_clear_all_options();
_loadpreparations();
 // close the edit box when an existing entry was edited
if (_rowid>0) { 
_close_edit_box();};
 };
return "";
}

/**
 * Also records the focus state in is_addbt_selected, which preparationview_keypressed and
 * open_next_dd read. addbt_clicked calls it with false to reset both the border and the flag.
 */
public String  _addbt_focuschanged(boolean _hasfocus) throws Exception{
// highlight the add button border while it has focus
if (_hasfocus) {
_addbt.SetColorAndBorder(_addbt.getColor(),__c.DipToCurrent((int) (2)),_dd_select_color,__c.DipToCurrent((int) (4)));
_is_addbt_selected = __c.True;
 }else {
_addbt.SetColorAndBorder(_addbt.getColor(),__c.DipToCurrent((int) (2)),_xui.Color_Black,__c.DipToCurrent((int) (4)));
_is_addbt_selected = __c.False;
 };
return "";
}
public String  _addbt_mouseclicked(NodeWrapper.MouseEventWrapper _ege) throws Exception{
_addbt_clicked();
return "";
}
public String  _becausetxt_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus) { 
b4xpages._get_focus_state()._focused_textbox = _becausetxt;};
return "";
}
/**
 * Each change to an Other text box rebuilds the sentence and clears that box's red border, after
 * the Sleep(0) in process_textbox.
 */
public String  _becausetxt_textchanged(String _old,String _new) throws Exception{
_process_textbox(_becausetxt);
return "";
}
/**
 * Leaves the edited row unchanged and returns the form to adding mode.
 */
public String  _cancelbt_clicked() throws Exception{
_close_edit_box();
return "";
}
public String  _cancelbt_mouseclicked(NodeWrapper.MouseEventWrapper _ege) throws Exception{
_cancelbt_clicked();
return "";
}
/**
 * Lays out one field column. It clamps _w (the upper bound is tested first, so when _min_w exceeds
 * _max_w a small width ends at _min_w), gives both views that width and returns the column's right
 * edge for the next column. Without an image view, both views and the border label move to _l, the
 * label 10 dip further right. With one, only that container moves, and the two views keep their
 * place inside it.
 */
public int  _change_control_pos(anywheresoftware.b4a.objects.B4XViewWrapper _txtview,anywheresoftware.b4a.objects.B4XViewWrapper _ddview,anywheresoftware.b4a.objects.B4XViewWrapper _border,int _l,int _w,int _min_w,int _max_w,anywheresoftware.b4a.objects.B4XViewWrapper _imageview) throws Exception{
int _rw = 0;
// clamp the width to the allowed range
if (_w>_max_w) { 
_w = _max_w;
 }else if(_w<_min_w) { 
_w = _min_w;
 };
_txtview.setWidth(_w);
_ddview.setWidth(_w);
_rw = (int) (0);
if (_imageview.IsInitialized()==__c.False) { 
_txtview.setLeft(_l);
_ddview.setLeft(_l);
_border.setLeft(_l+__c.DipToCurrent((int) (10)));
// Example: _l 20 and _w 200 return 220, and the next column starts one gap after that.
_rw = (int) (_txtview.getLeft()+_w);
 }else {
_imageview.setWidth(_w);
_imageview.setLeft(_l);
_rw = (int) (_imageview.getLeft()+_w);
 };
// right edge of the repositioned control
return _rw;
}
/**
 * Gives every field a fresh wrapper or default value. It runs from innerInitialize, so a field not
 * assigned here keeps its declared null.
 */
public String  _class_globals() throws Exception{
_eventname = "";
_eventtarget = new Object();
_contentpanel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_setupaddresslb = new anywheresoftware.b4j.objects.LabelWrapper();
_deviationphotoscompulsory = __c.False;
_prepmode = (int) (0);
_datatable1 = new b4j.example.datatable();
_ipl = new b4j.example.imagepreviewlist();
_label10 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_setupbackbt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_setupforwardbt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_panel32 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_panel17 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_panel1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_boxtiltlelb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_panel3 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_whotxt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_usedtxt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_usingtxt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_qtytxt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_wheretxt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ontxt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_becausetxt = new anywheresoftware.b4a.objects.B4XViewWrapper();
// CSS padding applied in DesignerCreateView to every text box and to the sentence label.
_tb_padding = "0 10 0 10";
_addbt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_usingpanel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_cancelbt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_contentlabel = new anywheresoftware.b4j.objects.LabelWrapper();
_blockpanel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_drsv = new anywheresoftware.b4a.objects.B4XViewWrapper();
_photowarninglb = new anywheresoftware.b4j.objects.LabelWrapper();
_label1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_label6 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_label7 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_label9 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_label11 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_label12 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_label8 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_textlb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_nodeviationsck = new b4j.example.bctacheckbox();
_nodeviationspanel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ddblockpanel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ddblockpanel2 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ddclv = new b4j.example.customlistview();
_dd_textlb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_dd_piniv = new b4j.example.b4ximageview();
_pin_in = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_pin_out = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_ddpanel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_dd_ivpanel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_dd_titlelb = new anywheresoftware.b4j.objects.LabelWrapper();
_whodd = new anywheresoftware.b4a.objects.B4XViewWrapper();
_useddd = new anywheresoftware.b4a.objects.B4XViewWrapper();
_usingdd = new anywheresoftware.b4a.objects.B4XViewWrapper();
_qtydd = new anywheresoftware.b4a.objects.B4XViewWrapper();
_wheredd = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ondd = new anywheresoftware.b4a.objects.B4XViewWrapper();
_becausedd = new anywheresoftware.b4a.objects.B4XViewWrapper();
_emptytext = "--Select--";
_lastpreparationid = (int) (1);
_lastdeviationid = (int) (5);
_prepmethodcb = new b4j.example.b4xcombobox();
_noselectionwarninglb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_jfx = new anywheresoftware.b4j.objects.JFX();
_noselectionwarninglb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_ddsearchtxt = new anywheresoftware.b4j.objects.LabelWrapper();
_last_dd_x = (int) (0);
// Background of unselected popup items. _dd_select_color marks the keyboard-selected item and the
// focused add button's border.
_dd_panel_color = _xui.Color_ARGB((int) (255),(int) (217),(int) (217),(int) (217));
_dd_select_color = _xui.Color_ARGB((int) (255),(int) (153),(int) (194),(int) (255));
_is_addbt_selected = __c.False;
_current_othertxt = new anywheresoftware.b4a.objects.B4XViewWrapper();
return "";
}
/**
 * Returns the form to its starting values and then redraws the sentence. In deviation mode, used,
 * using, where and because go to 0 (shown as --Select--) and the using panel is hidden. Quantity
 * goes to 1, on goes to 0, and every Other box is emptied and hidden. used is cleared before using
 * because using's list is filtered by the used choice.
 */
public String  _clear_all_options() throws Exception{
if (_prepmode==1) { 
_clear_options(_usedtxt,_useddd,(int) (0));
_clear_options(_usingtxt,_usingdd,(int) (0));
_clear_options(_wheretxt,_wheredd,(int) (0));
_clear_options(_becausetxt,_becausedd,(int) (0));
_usingpanel.setVisible(__c.False);
 };
_clear_options(_qtytxt,_qtydd,(int) (1));
_clear_options(_ontxt,_ondd,(int) (0));
_process_deviation_text();
return "";
}
/**
 * Gives every text box and dropdown its normal border again (as process_dropdown and
 * process_textbox set it), removing the red borders validate_value leaves on a failed add.
 */
public String  _clearvalidationerrors() throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper[] _txts = new anywheresoftware.b4a.objects.B4XViewWrapper[]{_whotxt,_usedtxt,_usingtxt,_qtytxt,_wheretxt,_ontxt,_becausetxt};
anywheresoftware.b4a.objects.B4XViewWrapper[] _dds = new anywheresoftware.b4a.objects.B4XViewWrapper[]{_whodd,_useddd,_usingdd,_qtydd,_wheredd,_ondd,_becausedd};
int _i = 0;
// The two arrays are parallel, so index i pairs a text box with its own dropdown. All seven pairs
// are reset, including fields hidden in mode 0.
for (_i = 0; _i < _txts.length; _i++) {
_dds[_i].SetColorAndBorder(_dds[_i].getColor(),__c.DipToCurrent((int) (1)),_xui.Color_Black,__c.DipToCurrent((int) (3)));
_txts[_i].SetColorAndBorder(_xui.Color_White,__c.DipToCurrent((int) (1)),_xui.Color_Black,0);
}
return "";
}
/**
 * Empties and hides the Other box, and puts the dropdown on _defaultid. A code missing from the
 * dropdown's current list falls back to --Select--.
 */
public String  _clear_options(anywheresoftware.b4a.objects.B4XViewWrapper _txt_view,anywheresoftware.b4a.objects.B4XViewWrapper _dd,int _defaultid) throws Exception{
_txt_view.setText("");
_set_dd_value_by_id(_dd,_defaultid);
_txt_view.setVisible(__c.False);
return "";
}
/**
 * Undoes show_edit_box: the button reads Add again, Cancel is hidden, the table cover is removed
 * and the form is cleared.
 */
public String  _close_edit_box() throws Exception{
// tag 0 puts the add button back into adding mode
_addbt.setTag((Object)(0));
_addbt.setText("Add");
_cancelbt.setVisible(__c.False);
_blockpanel.setVisible(__c.False);
_clear_all_options();
return "";
}
/**
 * Closes the popup and both click-catching panels. It also re-enables what was disabled while the
 * popup was open: the used and where text boxes (disabled by othertxt_open_next_dd) and, in
 * preparation mode, the method combobox (disabled by show_dd).
 */
public String  _hide_dropdown_panels() throws Exception{
_ddblockpanel.setVisible(__c.False);
_ddblockpanel2.setVisible(__c.False);
_ddpanel.setVisible(__c.False);
_usedtxt.setEnabled(__c.True);
_wheretxt.setEnabled(__c.True);
if (_prepmode==0) { 
_prepmethodcb._cmbbox.setEnabled(__c.True);
};
return "";
}
/**
 * Each icon was configured in loadpreparations with idColumnIndex 0, the rowid column, and these
 * handlers treat the received string as that row id.
 */
public String  _datatable1_functioniconedit(String _intaction) throws Exception{
_show_edit_box(_module1._convert_integer(_intaction));
return "";
}
/**
 * The camera and folder icons share photo_folder_clicked and differ only in its first argument.
 */
public String  _datatable1_functioniconfolder(String _filepath) throws Exception{
_photo_folder_clicked(__c.False,_filepath);
return "";
}
public String  _datatable1_functioniconphoto(String _filepath) throws Exception{
_photo_folder_clicked(__c.True,_filepath);
return "";
}
/**
 * Starts the confirm-and-delete sequence. It continues as a resumable sub after the dialog closes,
 * so this method returns before anything is deleted.
 */
public void  _datatable1_functionicontrash(String _intaction) throws Exception{
ResumableSub_dataTable1_FunctionIconTrash rsub = new ResumableSub_dataTable1_FunctionIconTrash(this,_intaction);
rsub.resume(ba, null);
}
public void  _complete(int _res) throws Exception{
}
/**
 * Applies a chosen list item. The item map carries the target dropdown in lbl and the choice in
 * codeID. Choosing a used (55) or on (58) code re-checks the dependent using or because dropdown.
 * process_dropdown then shows the paired Other box when the choice reads Other. The popup closes
 * even when the map is not usable.
 */
public String  _dd_item_clicked(anywheresoftware.b4a.objects.collections.Map _map) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _lbl_view = null;
anywheresoftware.b4a.objects.collections.Map _optionmap = null;
int _codetype = 0;
if (_map.getObjectOrNull() instanceof java.util.Map) { 
_lbl_view = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lbl_view = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_lbl_view,_map.Get((Object)("lbl")));
_set_dd_value_by_id(_lbl_view,_module1._convert_integer(BA.ObjectToString(_map.Get((Object)("codeID")))));
_optionmap = new anywheresoftware.b4a.objects.collections.Map();
// The dropdown's tag map, refreshed by set_dd_value_by_id, supplies the code type that picks the
// dependent update and the paired text box.
_optionmap = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_optionmap,(java.util.Map)(_lbl_view.getTag()));
if (_optionmap.IsInitialized()) { 
_codetype = _module1._convert_integer(BA.ObjectToString(_optionmap.Get((Object)("codeType"))));
switch (BA.switchObjectToInt(_codetype,(int) (55),(int) (58))) {
case 0:
_useddd_changed();
 break;
case 1:
_ondd_changed();
 break;
}
;
_process_dropdown(_get_control_from_codetype(_codetype,__c.False),_lbl_view);
 };
 };
_hide_dropdown_panels();
return "";
}
/**
 * Toggles the pin of the clicked list item for the current user and company in preparationOrder,
 * inserting a row on first use. It then swaps the icon and stores the new state in the item's map.
 * The list is not re-sorted; pinned items move to the top the next time show_dd builds it.
 */
public String  _dd_ivpanel_clicked() throws Exception{
b4j.example.b4ximageview _iv = null;
int _currentitem = 0;
anywheresoftware.b4a.objects.collections.Map _option_map = null;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
int _codeid = 0;
int _codetype = 0;
int _pinned = 0;
int _current_row = 0;
int _new_pinned_state = 0;
// The sender is the clicked pin panel, and customlistview turns it into the item's index.
_currentitem = _ddclv._getitemfromview((anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(),anywheresoftware.b4a.keywords.Common.Sender(ba))));
_option_map = new anywheresoftware.b4a.objects.collections.Map();
_option_map = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_option_map,(java.util.Map)(_ddclv._getvalue(_currentitem)));
if (_option_map.getObjectOrNull() instanceof java.util.Map) { 
_codeid = (int) (BA.ObjectToNumber(_option_map.Get((Object)("codeID"))));
_codetype = (int) (BA.ObjectToNumber(_option_map.Get((Object)("codeType"))));
// Quantity items carry codeType 0 and are skipped, so they can never be pinned.
if (_codeid>0 && _codetype>0) { 
// the pin image view is stored in the tag of the item's icon
_iv = (b4j.example.b4ximageview) _ddclv._getpanel(_currentitem).GetView((int) (1)).GetView((int) (0)).getTag();
// read the current pin state of this option
_rs = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
_pinned = (int) (0);
_current_row = (int) (0);
// Looks up this option's pin row by codeID and codeTypeID, for the user _main._userid
// and the company _main._companyid; ifnull makes a missing pinned value read as 0.
_rs = _main._sql.ExecQuery("SELECT rowid, ifnull(pinned,0) 'pinned' FROM preparationOrder WHERE codeID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_codeid))+" AND codeTypeID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_codetype))+" AND userID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_main._userid)+" AND companyID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_main._companyid)+";");
if (_rs.NextRow()) { 
_current_row = _rs.GetInt("rowid");
_pinned = _rs.GetInt("pinned");
 };
_rs.Close();
_new_pinned_state = 0;
// Example: a stored pinned of 1 gives a new state of 0. A missing row reads as pinned 0 and gives
// 1.
if (_pinned==1) { 
_new_pinned_state = (int) (0);
 }else {
_new_pinned_state = (int) (1);
 };
// With no existing row, the insert starts order_no and use_count at 0 and sets a fixed
// use_count_fromDT.
try { if (_current_row==0) { 
_main._sql.ExecNonQuery("INSERT INTO preparationOrder (codeID, userID, companyID, codeTypeID, pinned, order_no, use_count, use_count_fromDT)\n"+"\t\t\t\t\tVALUES ("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_codeid))+","+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_main._userid)+","+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_main._companyid)+","+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_codetype))+","+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_new_pinned_state))+",0,0,'2020-01-01 00:00:00');");
 }else {
_main._sql.ExecNonQuery("UPDATE preparationOrder SET pinned = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_new_pinned_state))+" WHERE codeID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_codeid))+" AND codeTypeID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_codetype))+" AND userID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_main._userid)+" AND companyID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_main._companyid)+";");
 };
if (_new_pinned_state==1) { 
_iv._setbitmap(_pin_in);
 }else {
_iv._setbitmap(_pin_out);
 };
_option_map.Put((Object)("pinned"),(Object)(_new_pinned_state));
 } 
       catch (Exception e45) {
			ba.setLastException(e45); _module1._record_error("preperationView",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
 };
 };
 };
return "";
}

public String  _dd_ivpanel_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_dd_ivpanel_clicked();
return "";
}
/**
 * Resolves a clicked label to its list index and applies that item the same way a keyboard choice
 * is applied.
 */
public String  _dd_textlb_clicked(B4XViewWrapper _iv) throws Exception{
int _index = 0;
_index = _ddclv._getitemfromview(_iv);
_dd_item_clicked((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_ddclv._getvalue(_index))));
return "";
}
public String  _dd_textlb_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
B4XViewWrapper _lb = null;
// The sender is the clicked text label inside a list item.
_lb = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(ba));
_dd_textlb_clicked(_lb);
return "";
}
public String  _dd_titlelb_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
// consume the click so the panel underneath does not react to it
_eventdata.Consume();
_panel1.RequestFocus();
return BA.ObjectToString(false);
}
/**
 * The event is read through JavaObject as the underlying JavaFX mouse event. If that call throws,
 * the error is logged and the popup is closed anyway, so a failure there cannot leave it open.
 */
public String  _ddblockpanel_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
JavaObject _jo = null;
try {
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _eventdata.getObject());
// only a plain click (no drag since the press) closes the drop-down
if (_jo.RunMethod("isStillSincePress", (Object[]) Common.Null).equals(true)) {
_hide_dropdown_panels();
 }
 } 
       catch (Exception e5) {
			ba.setLastException(e5);
module1._record_error("preparationView","DDBlockPanel_MouseClicked(): " +Common.SmartStringFormatter("",Common.LastException(ba).getMessage()));
_hide_dropdown_panels();
 }
return "";
}
/**
 * The second blocking panel closes the popup on any click, whether or not the mouse moved.
 */
public String  _ddblockpanel2_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_hide_dropdown_panels();
return "";
}
/**
 * Like the title handler: a click inside the open popup is consumed and focus moves to panel1,
 * leaving the popup open.
 */
public String  _ddpanel_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_eventdata.Consume();
_panel1.RequestFocus();
return BA.ObjectToString(false);
}
public String  _ddsearchtxt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_eventdata.Consume();
_panel1.RequestFocus();
return BA.ObjectToString(false);
}
/**
 * Builds the view inside _base. It loads the middlePreparation layout and puts a label into the
 * drsv scroll pane to show the sentence. It then adapts titles, image type and visible panels to
 * _prepmode, loads both pin icons and pads every text box. Any exception is logged and leaves the
 * view partly built.
 */
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props)throws Exception{
float _leftmargin = 0f;
float _panelwidth = 0f;
try {
_contentpanel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
_contentpanel.LoadLayout("middlePreparation",ba);
_contentlabel.Initialize(ba,"");
// black text
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _contentlabel.getObject())).setTextColor(-16777216);
module1._scrollpane_setup((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(), (ScrollPane) _drsv.getObject()));
_contentlabel.setTextSize(20.0);
_leftmargin = (float) (0);
_drsv.setScrollViewContentHeight(_drsv.getHeight());
_panelwidth = (float) (_contentpanel.getWidth()*2.0);
// The content ends up 4 dip shorter than the pane and twice as wide as the panel.
// add_deviation_text_to_label later sets the width to fit the sentence.
_drsv.setScrollViewContentHeight(_drsv.getHeight()-Common.DipToCurrent(4));
_drsv.setScrollViewContentWidth(_panelwidth);
_drsv.getScrollViewInnerPanel().AddView(_contentlabel.getObject(),0.0,0.0,_panelwidth,_drsv.getHeight());
// Mode 0 keeps the method combobox and puts who, qty and on in one row. Mode 1 hides the method
// panels and reads the user's photo rule.
if (_prepmode==0) { 
_label10.setText("Method of Building Preparation");
_prepmethodcb._mbase.setVisible(true);
// _imagetypeid 3 or 4 keeps photos of preparation rows and deviation rows apart. Every image query
// and image deletion in this class passes it.
_ipl._imagetypeid = 3;
_redraw_text_entry_area_for_prep();
}else if(_prepmode==1) { 
_label10.setText("Deviations");
_prepmethodcb._mbase.setVisible(false);
_ipl._imagetypeid = 4;
_panel17.setVisible(false);
_panel32.setVisible(false);
_boxtiltlelb.setText("Deviations from the Test Standard");
try {
// A failed query leaves the rule false, so the photo warning stays hidden.
_deviationphotoscompulsory = module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT deviationPhotosCompulsory FROM users WHERE userID = "+BA.NumberToString(main._userid)));
 } 
       catch (Exception e20) {
			ba.setLastException(e20);
module1._record_error("preparationView","DesignerCreateView(2): "+Common.LastException(ba).getMessage());
 }
if (_deviationphotoscompulsory) { 
_photowarninglb.setVisible(true);
 }
// take the focus away from the text fields
_panel1.RequestFocus();
}
// Both pin icons are loaded once at 30 dip square and reused for every list item.
_pin_in = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Image) JFX.LoadImageSample(File.getDirAssets(),"pin_in.png",Common.DipToCurrent(30),Common.DipToCurrent(30)).getObject());
_pin_out = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Image) JFX.LoadImageSample(File.getDirAssets(),"pin_out.png",Common.DipToCurrent(30),Common.DipToCurrent(30)).getObject());
cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) _whotxt.getObject()),"-fx-padding",_tb_padding);
cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) _usedtxt.getObject()),"-fx-padding",_tb_padding);
cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) _usingtxt.getObject()),"-fx-padding",_tb_padding);
cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) _qtytxt.getObject()),"-fx-padding",_tb_padding);
cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) _wheretxt.getObject()),"-fx-padding",_tb_padding);
cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) _ontxt.getObject()),"-fx-padding",_tb_padding);
cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) _becausetxt.getObject()),"-fx-padding",_tb_padding);
cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) _contentlabel.getObject()),"-fx-padding",_tb_padding);
 } 
       catch (Exception e50) {
			ba.setLastException(e50);
module1._record_error("preparationView","DesignerCreateView(): "+Common.SmartStringFormatter("",Common.LastException(ba).getMessage()));
 }
return "";
}
/**
 * Shows the no-deviations tick box only in deviation mode, and only while the current user has no
 * deviation rows for this test. It ticks the box when the test's declaredNoDeviations is 1. It
 * also refreshes the deviation total through module1._update_total_preparations(1). A failed count
 * reads as 0, which shows the panel.
 */
public String  _do_we_show_deviation_tickbox() throws Exception{
int _intdeclarednodeviations = 0;
int _inthavedeviations = 0;
_nodeviationspanel.setVisible(false);
if (_prepmode==1) { 
// Starts unchecked, so only a stored flag of 1 can tick the box.
module1._change_check(_nodeviationsck,"unchecked");
module1._update_total_preparations(1);
_inthavedeviations = 0;
try {
_inthavedeviations = module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT COUNT(*) FROM preparations WHERE testID = "+Common.SmartStringFormatter("",main._testid)+" AND preparationTypeID = 1 AND created_byID = "+Common.SmartStringFormatter("",main._userid)));
 } 
       catch (Exception e12) {
			ba.setLastException(e12);
module1._record_error("preparationView","DesignerCreateView(1): "+Common.LastException(ba).getMessage());
 }
if (_inthavedeviations==0) { 
_nodeviationspanel.setVisible(true);
try {
_intdeclarednodeviations = module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT IFNULL(declaredNoDeviations,0) FROM tests WHERE rowid = "+BA.NumberToString(main._testid)));
if (_intdeclarednodeviations==1) { 
module1._change_check(_nodeviationsck,"checked");
 }
 } 
       catch (Exception e22) {
			ba.setLastException(e22);
module1._record_error("preparationView","DesignerCreateView(2): "+Common.LastException(ba).getMessage());
 }
 }
 }
return "";
}
public B4XViewWrapper  _get_control_from_codetype(int _ctcode,boolean _b) throws Exception{
// returns the drop-down (_b = true) or the text box for a code type
switch (_ctcode) {
case 54: case 60: {
if (_b) { 
return _whodd;
 }
return _whotxt;
 }
case 55: {
if (_b) { 
return _useddd;
 }
return _usedtxt;
 }
case 56: {
if (_b) { 
return _usingdd;
 }
return _usingtxt;
 }
case 0: {
if (_b) { 
return _qtydd;
 }
return _qtytxt;
 }
case 57: {
if (_b) { 
return _wheredd;
 }
return _wheretxt;
 }
case 58: case 61: {
if (_b) { 
return _ondd;
 }
return _ontxt;
 }
case 59: {
if (_b) { 
return _becausedd;
 }
return _becausetxt;
 }
default:
return null;
}
}
/**
 * Lists the active codes of one type for the current company. pinned reads as 0 when the user
 * has no preparationOrder row for the code in this company.
 */
public SQL.ResultSetWrapper  _get_dd_possible_values(int _codetype,int _linkedgroupid,int _linkedid,String _searchstr) throws Exception{
String _sqlquery = "";
String _extra_where = "";
List _args = new List();
_args.Initialize();
// the user and company of the pins joined below
_args.Add((Object)(main._userid));
_args.Add((Object)(main._companyid));
// optional filter on the search text
if (_searchstr.equals("")==false) { 
_extra_where = " AND C.codeStr like ? ";
// The search text is bound after them and wrapped for a substring match, for example
// "pipe" becomes "%pipe%".
_args.Add((Object)("%"+_searchstr+"%"));
 }
// Unlinked fields list codes alphabetically. Linked fields keep only codes whose code group has
// codeID equal to _linkedid, or whose own linkedID is _linkedid, ordered by codeID. Example: using
// (56) linked to a used choice with row ID 12 lists codes tied to 12. With nothing chosen
// upstream, _linkedid is 0.
if (_linkedgroupid==0) { 
_sqlquery = ("\n"+"	Select C.ID, C.codeID, C.codeStr, C.codeType, IFNULL(PO.pinned,0) 'pinned'\n"+"	FROM [Codes] C\n"+"	left join preparationOrder PO on PO.codeID = C.codeID And PO.codeTypeID = C.codeType And PO.userID = ? And PO.companyID = ?\n"+"	where C.companyID = "+Common.SmartStringFormatter("",main._companyid)+" And C.codetype = "+Common.SmartStringFormatter("",_codetype)+" And C.active = 1 "+Common.SmartStringFormatter("",_extra_where)+" order by C.codeStr Asc;");
 }else {
_sqlquery = ("\n"+"	SELECT C.ID, C.codeID, C.codeStr, C.codeType, IFNULL(PO.pinned,0) 'pinned' \n"+"	FROM [Codes] C\n"+"	left join preparationOrder PO on PO.codeID = C.codeID And PO.codeTypeID = C.codeType And PO.userID = ? And PO.companyID = ?\n"+"	left Join CodeGroup CG on CG.groupID = C.linkedGroup AND CG.companyID = "+Common.SmartStringFormatter("",main._companyid)+"	\n"+"	where C.codetype = "+Common.SmartStringFormatter("",_codetype)+" And C.companyID = "+Common.SmartStringFormatter("",main._companyid)+" And C.active = 1 "+Common.SmartStringFormatter("",_extra_where)+" And (CG.codeID = "+Common.SmartStringFormatter("",_linkedid)+" OR C.linkedID = "+Common.SmartStringFormatter("",_linkedid)+")\n"+"	order by C.codeID Asc;");
 }
// The company filter on Codes is written into the text, while the two join values and the search
// pattern are bound from _args in order, so the ? placeholders must stay in that order.
return main._sql.ExecQuery2(_sqlquery,_args);
}
    /**
     * Result of get_dd_value. ID is the Codes row ID saved in preparations, codeID is the value
     * held in the dropdown's tag, and selectedText is the code's text. For the quantity dropdown,
     * both IDs hold the number itself.
     */
    public static class _dd_values{
public boolean IsInitialized;
public int ID;
public int codeID;
public String selectedText;
public void Initialize() {
IsInitialized = true;
ID = 0;
codeID = 0;
selectedText = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Reads a dropdown's tag map. For the quantity dropdown, ID equals codeID and the text is the
 * number, or Other for -1. For a code dropdown with codeID above 0, two queries fetch the active
 * code's text and row ID; a missing or null text becomes "". A tag that is not a map gives ID 0,
 * codeID 0 and text "", which callers treat as nothing chosen. Example: quantity value 3 gives ID
 * 3, codeID 3 and text 3.
 */
public preparationview._dd_values _get_dd_value(B4XViewWrapper _bp) throws Exception{
String _retstring = "";
Map _mp = null;
int _code_type = 0;
preparationview._dd_values _v = null;
_v = new preparationview._dd_values();
_v.Initialize();
if (_bp.getTag() instanceof java.util.Map) { 
_mp = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _bp.getTag());
_v.codeID = _module1._convert_integer(BA.ObjectToString(_mp.Get((Object)("value"))));
_code_type = _module1._convert_integer(BA.ObjectToString(_mp.Get((Object)("codeType"))));
if ((_mp.Get((Object)("special")).equals((Object)("qty")))) { 
_v.ID = _v.codeID;
if (_v.ID==-1) { 
_retstring = "Other";
 }else {
_retstring = BA.NumberToString(_v.ID);
 };
 }else {
if (_v.codeID>0) { 
try {
_retstring = _main._sql.ExecQuerySingleResult((""+"SELECT codeStr FROM Codes WHERE companyID = "+Common.SmartStringFormatter("",_main._companyid)+" AND codetype = "+Common.SmartStringFormatter("",_code_type)+" AND codeID = "+Common.SmartStringFormatter("",_v.codeID)+" AND active = 1;"+""));
if (_retstring == null || _retstring.equals("null")) { 
_retstring = "";
 };
 } 
       catch (Exception e41) {
			ba.setLastException(e41);
_module1._record_error("preparationView","get_text(1): "+Common.LastException(ba).getMessage());
 };
try {
_v.ID = _module1._convert_integer(_main._sql.ExecQuerySingleResult((""+"SELECT ifnull(ID,0) FROM Codes WHERE companyID = "+Common.SmartStringFormatter("",_main._companyid)+" AND codetype = "+Common.SmartStringFormatter("",_code_type)+" AND codeID = "+Common.SmartStringFormatter("",_v.codeID)+" AND active = 1;"+"")));
 } 
       catch (Exception e47) {
			ba.setLastException(e47);
_module1._record_error("preparationView","get_text(2): "+Common.LastException(ba).getMessage());
 };
 };
 };
 };
_v.selectedText = _retstring;
return _v;
}
/**
 * Returns the word the sentence uses for one field, with a trailing space, or "? " for a missing
 * value. A visible Other box gives its text in lower case; otherwise the dropdown's text is used
 * as shown. Empty, blank, null or Other dropdown text also gives "? ", so Other counts as missing
 * until its box has text. Example: dropdown Valve gives "Valve ", and box text Pump Room gives
 * "pump room ".
 */
public String _get_text(B4XViewWrapper _bp,B4XViewWrapper _bp_other) throws Exception{
preparationview._dd_values _v = null;
String _retstring = "";
_retstring = "? ";
if (_bp.getVisible()) { 
if (_bp.getText().equals("") || _bp.getText().equals("null")) { 
_retstring = "? ";
 }else {
_retstring = _bp.getText().toLowerCase() + " ";
 };
 }else {
_v = _get_dd_value(_bp_other);
if (_v.selectedText.equals("null")) { 
_retstring = "? ";
 }else {
switch (BA.switchObjectToInt(_v.selectedText.toLowerCase(),""," ","other")) {
case 0:
case 1:
case 2: {
_retstring = "? ";
 break; }
default: {
_retstring = _v.selectedText + " ";
 break; }
}
;
 };
 };
return _retstring;
}
/**
 * Heading shown above the open popup. The code type pairs match get_control_from_codetype, and
 * unknown types give "".
 */
public String _get_title_from_codetype(int _code_type) throws Exception{
switch (_code_type) {
case 0: {
return "Qty";
 }
case 54: 
case 60: {
return "Who";
 }
case 55: {
return "Used";
 }
case 56: {
return "Using";
 }
case 57: {
return "Where";
 }
case 58: 
case 61: {
return "On";
 }
case 59: {
return "Because";
 }
}
;
return "";
}
// Quantity from the dropdown, or from the free text field when "Other" is selected.
public int _getqtyvalue(B4XViewWrapper _bp,B4XViewWrapper _bp_qty) throws Exception{
int _retval = 0;
_retval = (int) (0);
// A hidden quantity dropdown gives 0, and so does Other with an empty or hidden box. Otherwise the
// box text or the dropdown's ID is used; for example, dropdown 3 gives 3.
if (_bp_qty.getVisible()) { 
if (_get_dd_value(_bp_qty).selectedText.toLowerCase().equals("other")) { 
if (_bp.getVisible() && _bp.getText().equals("")==__c.False) { 
_retval = _module1._convert_integer(_bp.getText());
 };
 }else {
_retval = _module1._convert_integer(BA.NumberToString(_get_dd_value(_bp_qty).ID));
 };
 };
return _retval;
}
// Quoted, escaped free text as an SQL literal when the selected code is "Other", else NULL.
public String _getothertextsql(B4XViewWrapper _bp,B4XViewWrapper _bp_other) throws Exception{
String _retval = "";
Map _mp = null;
int _code_id = 0;
int _code_type = 0;
String _v = "";
_retval = "NULL";
// Other is detected from the code text re-read from Codes by the stored codeID, not from the
// label. The free text is used only when its box is visible and not empty. Anything else,
// including a query that throws, stays NULL.
if (_bp_other.getVisible()) { 
_mp = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _bp_other.getTag());
if (_mp.IsInitialized()) { 
_code_id = _module1._convert_integer(BA.ObjectToString(_mp.Get((Object)("value"))));
_code_type = _module1._convert_integer(BA.ObjectToString(_mp.Get((Object)("codeType"))));
_v = "";
try {
_v = _main._sql.ExecQuerySingleResult((""+"SELECT ifnull(codeStr,'') FROM Codes WHERE companyID = "+Common.SmartStringFormatter("",_main._companyid)+" AND codetype = "+Common.SmartStringFormatter("",_code_type)+" AND codeID = "+Common.SmartStringFormatter("",_code_id)+" AND active = 1;"+""));
 } 
       catch (Exception e21) {
			ba.setLastException(e21);
_module1._record_error("preparationView","get_text(): "+Common.LastException(ba).getMessage());
 };
if (_v.toLowerCase().equals("other")) { 
if (_bp.getVisible() && _bp.getText().equals("")==__c.False) { 
_retval = "'" + _module1._escape_sql(_bp.getText()) + "'";
 };
 };
 };
 };
return _retval;
}
/**
 * Must run before any other call. It creates ba and resets the field wrappers, then stores the
 * event target and name that class_globals had just cleared.
 */
public String _initialize(BA ba, Object _ev, String _ec) throws Exception{
innerInitialize(ba);
_eventname = _ec;
_eventtarget = _ev;
return "";
}
/**
 * Runs when the image preview closes: it removes the cover and reloads the table so the photo
 * icons reflect the new image counts.
 */
public String _ipl_previewclose() throws Exception{
_blockpanel.setVisible(__c.False);
_loadpreparations();
return "";
}
/**
 * Opens the popup for whichever dropdown label was clicked, placed around the click. The x is kept
 * in _last_dd_x so later typing reopens the list in the same place, and the search text starts
 * empty.
 */
public String _listdd_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
B4XViewWrapper _thisdd = null;
_thisdd = new B4XViewWrapper();
_thisdd = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(ba));
_last_dd_x = (int) (_e.getX());
_ddsearchtxt.setText("");
_show_dd(_thisdd,(int) (_e.getX()),"");
return "";
}
/**
 * Attaches a tag map to each dropdown label for the current mode and selects its starting value. A
 * linked dropdown must come after the one it follows (using after used, because after on), since
 * setting a value reads the linked dropdown's current choice. Who and quantity start at 1 and
 * cannot be pinned; the others start at 0. Ends by loading the table.
 */
public String _setupdropdowns() throws Exception{
if (_prepmode==1) { 
// Deviation mode uses code types 54 to 59. using is linked to used (55) and because to on (58).
_setup_dropdown((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_whodd.getObject())),(int) (54),"",(int) (0),__c.False,(int) (1));
_setup_dropdown((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_useddd.getObject())),(int) (55),"",(int) (0),__c.True,(int) (0));
_setup_dropdown((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_usingdd.getObject())),(int) (56),"",(int) (55),__c.True,(int) (0));
_setup_dropdown((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_wheredd.getObject())),(int) (57),"",(int) (0),__c.True,(int) (0));
_setup_dropdown((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_ondd.getObject())),(int) (58),"",(int) (0),__c.True,(int) (0));
_setup_dropdown((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_becausedd.getObject())),(int) (59),"",(int) (58),__c.True,(int) (0));
_setup_dropdown((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_qtydd.getObject())),(int) (0),"qty",(int) (0),__c.False,(int) (1));
 }else {
// Preparation mode fills the method combobox from code type 34 and selects the stored or default
// method. It then sets up only who (60), on (61) and quantity.
_module1._populate_dropdown(_prepmethodcb,_module1._generate_code_sql((int) (34),"codeStr"),"ID","codeStr","--Error--","--Please select--");
_module1._select_cb_by_id(_prepmethodcb,_module1._get_the_saved_or_default_id("prepMethodID","defaultPrepMethod"));
_setup_dropdown((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_whodd.getObject())),(int) (60),"",(int) (0),__c.False,(int) (1));
_setup_dropdown((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_ondd.getObject())),(int) (61),"",(int) (0),__c.True,(int) (0));
_setup_dropdown((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_qtydd.getObject())),(int) (0),"qty",(int) (0),__c.False,(int) (1));
 };
_module1._show_setup_address(_setupaddresslb);
_module1._resetview(_contentpanel,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), __c.Null));
_loadpreparations();
return "";
}
/**
 * Refreshes the tick box, then reloads datatable1 with this test's rows for the current mode. Each
 * row shows the stored desc with a full stop added, a functions column with four icon buttons, and
 * a count of this user's images for the row.
 */
public String _loadpreparations() throws Exception{
List _coldefs = null;
List _colwidths = null;
List _colsformat = null;
List _addbuttons = null;
Map _m = null;
SQL.ResultSetWrapper _rs = null;
_do_we_show_deviation_tickbox();
_coldefs = new List();
_coldefs.Initialize2(Common.ArrayToList(new String[]{"Description","Functions"}));
_colwidths = new List();
_colwidths.Initialize2(Common.ArrayToList(new int[]{(int) (80),(int) (20)}));
_colsformat = new List();
_colsformat.Initialize2(Common.ArrayToList(new int[]{(int) (0),(int) (1)}));
_addbuttons = new List();
_addbuttons.Initialize();
_datatable1._iconfont = _xui.CreateFontAwesome((float) (18));
_datatable1._headerfont = _xui.CreateDefaultFont((float) (20));
_datatable1._cellfont = _xui.CreateDefaultFont((float) (20));
_datatable1._iconfont = _xui.CreateFontAwesome((float) (25));
_m = new Map();
_m.Initialize();
// Each button map names an event, a tooltip and an icon glyph code. idColumnIndex 0 points at the
// rowid column as the value each icon refers to. The event names match the suffixes of the
// _datatable1_functionicon handlers above.
_m.Put((Object)("event"),(Object)("Edit"));
_m.Put((Object)("fontType"),(Object)("fa"));
_m.Put((Object)("toolTip"),(Object)("Edit the entry"));
_m.Put((Object)("text"),(Object)(61504));
_m.Put((Object)("idColumnIndex"),(Object)(0));
_addbuttons.Add(_m.getObject());
_m = new Map();
_m.Initialize();
_m.Put((Object)("event"),(Object)("Trash"));
_m.Put((Object)("fontType"),(Object)("fa"));
_m.Put((Object)("toolTip"),(Object)("Delete the entry"));
_m.Put((Object)("textColor"),(Object)(_xui.Color_Red));
_m.Put((Object)("text"),(Object)(61944));
_m.Put((Object)("idColumnIndex"),(Object)(0));
_addbuttons.Add(_m.getObject());
_m = new Map();
_m.Initialize();
_m.Put((Object)("event"),(Object)("Photo"));
_m.Put((Object)("fontType"),(Object)("fa"));
_m.Put((Object)("toolTip"),(Object)("Add photo from camera"));
_m.Put((Object)("greaterThanZeroTextColor"),(Object)(_xui.Color_ARGB((int) (255),(int) (113),(int) (171),(int) (26))));
// The photo and folder icons take the given colour for rows whose imgCount is above zero.
_m.Put((Object)("greaterThanZeroColumn"),(Object)("imgCount"));
_m.Put((Object)("text"),(Object)(61488));
_m.Put((Object)("idColumnIndex"),(Object)(0));
_addbuttons.Add(_m.getObject());
_m = new Map();
_m.Initialize();
_m.Put((Object)("event"),(Object)("Folder"));
_m.Put((Object)("fontType"),(Object)("fa"));
_m.Put((Object)("toolTip"),(Object)("Add photo from directory"));
_m.Put((Object)("greaterThanZeroTextColor"),(Object)(_xui.Color_ARGB((int) (255),(int) (113),(int) (171),(int) (26))));
_m.Put((Object)("greaterThanZeroColumn"),(Object)("imgCount"));
_m.Put((Object)("text"),(Object)(61716));
_m.Put((Object)("idColumnIndex"),(Object)(0));
_addbuttons.Add(_m.getObject());
_rs = new SQL.ResultSetWrapper();
// Column order matters: rowid first for idColumnIndex 0, then the description and functions
// columns named in _coldefs, and imgCount last, read through greaterThanZeroColumn.
_rs = _main._sql.ExecQuery((""+"SELECT P.rowid, P.desc || '.', 'functions', (SELECT COUNT(*) FROM images I WHERE I.imageType = "+Common.SmartStringFormatter("",_ipl._imagetypeid)+" AND I.linkID = P.rowid AND I.userID = "+Common.SmartStringFormatter("",_main._userid)+") 'imgCount' FROM preparations P WHERE P.testID = "+Common.SmartStringFormatter("",_main._testid)+" AND P.preparationTypeID="+Common.SmartStringFormatter("",_prepmode)+";"+""));
_datatable1._loadpage((int) (0),_rs,new List(), _coldefs,_colwidths,_colsformat,_addbuttons);
_rs.Close();
return "";
}
public String _loose_focus(B4XViewWrapper _bp) throws Exception{
return "";
}
/**
 * Stores the tick as 1 or 0 in tests.declaredNoDeviations for the current test. A failed update is
 * only logged, so the box can then differ from the stored flag.
 */
public String _nodeviationsck_checkchanged() throws Exception{
int _yn = 0;
String _sql = "";
_yn = (int) (0);
if (_nodeviationsck._is_checked()) { 
_yn = (int) (1);};
_sql = (""+"UPDATE tests SET declaredNoDeviations = "+Common.SmartStringFormatter("",_yn)+" WHERE rowid = "+Common.SmartStringFormatter("",_main._testid)+"");
try {
_main._sql.ExecNonQuery(_sql);
 } 
       catch (Exception e22) {
			ba.setLastException(e22);
_module1._record_error("preparationView","noDeviationsCK_CheckChanged():"+Common.LastException(ba).getMessage());
 };
return "";
}

    /**
     * Re-applies because's current codeID after on changes, so the choice is checked against the
     * new list linked to on. If it is not in that list, it falls back to --Select--. Skipped in
     * preparation mode, where because is hidden.
     */
    public String _ondd_changed() throws Exception {
        if (_becausedd.getVisible()) _set_dd_value_by_id(_becausedd, _get_dd_value(_becausedd).codeID);

        return "";
    }

    public String _ontxt_focuschanged(boolean hasFocus) throws Exception {
        if (hasFocus) {
            // Set the 'focused' textbox as this one.
            b4xpages._mainpage()._focused_textbox = _ontxt;
        }
        return "";
    }

    public String _ontxt_textchanged(String old, String new2) throws Exception {
        _process_textbox(_ontxt);
        return "";
    }

    /**
     * Starts the resumable navigation. The first flag arrives there as called_from_othertxt, the
     * second as go_left, and the string as the key pressed.
     */
    public void _open_next_dd(final String _dd_codetype, final boolean _auto_open,
            final boolean _move_mouse, final String _search_val) throws Exception {
        new ResumableSub_open_next_dd(this, _dd_codetype, _auto_open, _move_mouse, _search_val).resume(ba, null);
    }

    /**
     * Handles ENTER or TAB while no popup is open. The focused text box decides the code type
     * whose next dropdown opens, and open_next_dd is told the call came from a text box, so an
     * Other value does not stop it. With no known text box focused, the who popup opens at its
     * centre.
     */
    public String _othertxt_open_next_dd() throws Exception {
        String _next_ddcodetype = "";
        _process_deviation_text();
        // The focused textbox decides which dropdown opens next.
        if (b4xpages._mainpage()._focused_textbox.equals(_whotxt)) {
            if (_prepmode == 0) {
                _next_ddcodetype = BA.NumberToString(60);
            } else {
                _next_ddcodetype = BA.NumberToString(54);
            }
        } else if (b4xpages._mainpage()._focused_textbox.equals(_usedtxt)) {
            // The used and where boxes stay disabled while the next popup is open;
            // hide_dropdown_panels enables them again.
            _usedtxt.setEnabled(Common.False);
            _next_ddcodetype = BA.NumberToString(55);
        } else if (b4xpages._mainpage()._focused_textbox.equals(_usingtxt)) {
            _next_ddcodetype = BA.NumberToString(56);
        } else if (b4xpages._mainpage()._focused_textbox.equals(_qtytxt)) {
            _next_ddcodetype = BA.NumberToString(0);
        } else if (b4xpages._mainpage()._focused_textbox.equals(_wheretxt)) {
            _wheretxt.setEnabled(Common.False);
            _next_ddcodetype = BA.NumberToString(57);
        } else if (b4xpages._mainpage()._focused_textbox.equals(_ontxt)) {
            if (_prepmode == 0) {
                _next_ddcodetype = BA.NumberToString(61);
            } else {
                _next_ddcodetype = BA.NumberToString(58);
            }
        } else if (b4xpages._mainpage()._focused_textbox.equals(_becausetxt)) {
            _next_ddcodetype = BA.NumberToString(59);
        } else {
            _show_dd(_whodd, (int) (_whodd.getWidth() / (double) 2), "");
            return "";
        }
        _open_next_dd(_next_ddcodetype, Common.True, Common.False, "");
        return "";
    }

    /**
     * Re-fits the cover panel to whatever it covers and closes any open popup rather than moving
     * it. It then lays out the field columns left to right from who's left edge. Each column is a
     * share of one width unit, clamped to its limits. The add button goes two gaps after the last
     * column, with Cancel's right edge matched to it.
     */
    public String _panel1_resize(double width, double height) throws Exception {
        int _dd_y = 0;
        int _code_gap = 0;
        int _code_size = 0;
        if (_blockpanel.getVisible()) {
            // The tag records what the cover is for: on_edit covers only the table, on_photo
            // covers all of panel1.
            switch (BA.switchObjectToInt(_blockpanel.getTag(), "on_edit", "on_photo")) {
                case 0: {
                    _blockpanel.setLeft(_datatable1._tablelayout.getLeft());
                    _blockpanel.setTop(_datatable1._tablelayout.getTop());
                    _blockpanel.setWidth(_datatable1._tablelayout.getWidth());
                    _blockpanel.setHeight(_datatable1._tablelayout.getHeight());
                    break;
                }
                case 1: {
                    _blockpanel.setLeft(0);
                    _blockpanel.setTop(0);
                    _blockpanel.setWidth(_panel1.getWidth());
                    _blockpanel.setHeight(_panel1.getHeight());
                    break;
                }
            }
        }
        if (_ddpanel.getVisible()) {
            _hide_dropdown_panels();
        }
        // _dd_y holds the running x position: each change_control_pos call returns the right edge
        // of the column it placed.
        _dd_y = (int) (_whodd.getLeft());
        _code_gap = Common.DipToCurrent(10);
        // Width unit shared out between the dropdown columns.
        _code_size = (int) ((_panel3.getWidth() - Common.DipToCurrent(100) - _whodd.getLeft() * 2
                - _code_gap * BA.ObjectToNumber((_prepmode == 0 ? 5 : 8)) - _addbt.getWidth()) / (double) 100);
        // Example at 1 dip per pixel in mode 0: panel3 1200, who left 20, gap 10 and add button
        // 100 give (1200-100-40-50-100)/100 = 9. Who 135 is raised to 200, qty 45 is raised to
        // 110, and on 720 is cut to 700. Mode 1 shares out 110 units across seven columns.
        if (_prepmode == 0) {
            _dd_y = _change_control_pos(_whodd, _whotxt, _label1, _dd_y, (int) (_code_size * 15), 200, 250,
                    (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Null));
            _dd_y = _change_control_pos(_qtydd, _qtytxt, _label8, (int) (_dd_y + _code_gap), (int) (_code_size * 5), 110, 100,
                    (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Null));
            _dd_y = _change_control_pos(_ondd, _ontxt, _label11, (int) (_dd_y + _code_gap), (int) (_code_size * 80), 100, 700,
                    (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Null));
        } else if (_prepmode == 1) {
            _dd_y = _change_control_pos(_whodd, _whotxt, _label1, _dd_y, (int) (_code_size * 15), 100, 250,
                    (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Null));
            _dd_y = _change_control_pos(_useddd, _usedtxt, _label6, (int) (_dd_y + _code_gap), (int) (_code_size * 15), 100, 250,
                    (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Null));
            // using passes its panel as the image view, so the panel moves while usingdd and
            // usingtxt keep their place inside it; label7 is not moved.
            _dd_y = _change_control_pos(_usingdd, _usingtxt, _label7, (int) (_dd_y + _code_gap), (int) (_code_size * 15), 100, 150, _usingpanel);
            _dd_y = _change_control_pos(_qtydd, _qtytxt, _label8, (int) (_dd_y + _code_gap), (int) (_code_size * 5), 100, 100,
                    (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Null));
            _dd_y = _change_control_pos(_wheredd, _wheretxt, _label9, (int) (_dd_y + _code_gap), (int) (_code_size * 20), 100, 200,
                    (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Null));
            _dd_y = _change_control_pos(_ondd, _ontxt, _label11, (int) (_dd_y + _code_gap), (int) (_code_size * 20), 100, 500,
                    (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Null));
            _dd_y = _change_control_pos(_becausedd, _becausetxt, _label12, (int) (_dd_y + _code_gap), (int) (_code_size * 20), 100, 500,
                    (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Null));
        }
        // Example continued: who ends at 220, qty runs from 230 to 340 and on from 350 to 1050, so
        // the add button's left is 1070.
        _addbt.setLeft((int) (_dd_y + (_code_gap * 2)));
        _cancelbt.setLeft((int) (_addbt.getLeft() + (_addbt.getWidth() - _cancelbt.getWidth())));
        return "";
    }

    /**
     * Covers all of panel1 with the block panel tagged on_photo, which panel1_resize keeps full
     * size, and puts the image preview above it. For a valid row, it titles the preview with the
     * row's desc. With no images yet, it links the preview to the row and starts the camera or a
     * folder pick; otherwise it shows the existing images. ipl_previewclose removes the cover.
     */
    public String _photo_folder_clicked(boolean _use_camera, String _link_id) throws Exception {
        int _amount = 0;
        int _id = 0;
        _blockpanel.setTag("on_photo");
        _blockpanel.setVisible(Common.True);
        _blockpanel.BringToFront();
        _blockpanel.setLeft(0);
        _blockpanel.setTop(0);
        _blockpanel.setWidth(_panel1.getWidth());
        _blockpanel.setHeight(_panel1.getHeight());
        _ipl._baseview.BringToFront();
        _id = module1._convert_integer(_link_id);
        if (_id > 0) {
            SQL sql = main._sql;
            // All three filter values are ints formatted as numbers. The user filter is
            // main._userid.
            _amount = module1._convert_integer(sql.ExecQuerySingleResult("SELECT COUNT(*) FROM images WHERE imageType = "
                    + BA.NumberToString(_ipl._imagetypeid) + " AND linkID = " + BA.NumberToString(_id)
                    + " AND userID = " + BA.NumberToString(main._userid)));
            _ipl._imagepreviewtitlelb.setText(main._sql.ExecQuerySingleResult("SELECT desc FROM preparations WHERE rowid = "
                    + BA.NumberToString(_id)));
            if (_amount == 0) {
                _ipl._linkid = _id;
                if (_use_camera) {
                    _ipl._camera_start();
                } else {
                    _ipl._folder_start(Common.Null);
                }
            } else {
                _ipl._show_for(_id);
            }
        }
        return "";
    }

    /**
     * Central key handler for the view. With no popup open and the add button unfocused, only
     * ENTER and TAB act, moving to the next dropdown. Otherwise, arrows move within or between
     * lists, ENTER or TAB choose, ESCAPE closes, DELETE and BACK_SPACE shorten the search text,
     * and any other key extends it. Each search change rebuilds the filtered list.
     */
    public String _preparationview_keypressed(NodeWrapper.ConcreteEventWrapper _event) throws Exception {
        Map _convertedtag = null;
        Reflection _reflect = null;
        String _keycode = "";
        Map _value = null;
        String _dd_codetype = "";
        int _selected_index = 0;
        int _entry_count = 0;
        int _i = 0;
        // While the image preview is visible, key events are left alone and not consumed.
        if (_ipl._baseview.getVisible() == Common.False) {
            _event.Consume();
            _reflect = new Reflection();
            _reflect.Target = _event.getObject();
            // The string form of getCode is the key code name compared below, such as ENTER or
            // BACK_SPACE.
            _keycode = BA.ObjectToString(_reflect.RunMethod("getCode"));
            // ddblockpanel is shown by show_dd and hidden by hide_dropdown_panels, so it marks an
            // open popup.
            if (_ddblockpanel.getVisible() == Common.False && _is_addbt_selected == Common.False) {
                // No dropdown open: ENTER and TAB move on to the next dropdown.
                if (_keycode.equals("ENTER")) {
                    _othertxt_open_next_dd();
                    return "";
                }
                if (_keycode.equals("TAB")) {
                    _othertxt_open_next_dd();
                }
                return "";
            }
            switch (BA.switchObjectToInt(_keycode, "UP", "DOWN", "LEFT", "RIGHT", "ENTER", "TAB", "ESCAPE", "DELETE", "BACK_SPACE")) {
                case 0: {
                    _select_dd_panel("u");
                    break;
                }
                case 1: {
                    _select_dd_panel("d");
                    break;
                }
                case 2: {
                    _select_dd_panel("l");
                    break;
                }
                case 3: {
                    _select_dd_panel("r");
                    break;
                }
                case 4:
                case 5: {
                    // ENTER or TAB on the focused add button saves the form instead of choosing
                    // from a list.
                    if (_is_addbt_selected == Common.True) {
                        _addbt_clicked();
                        break;
                    }
                    _convertedtag = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddpanel.getTag());
                    _dd_codetype = BA.ObjectToString(_convertedtag.Get("codeType"));
                    // A single remaining item, as after a narrowing search, is taken without
                    // having to be highlighted first.
                    if (_ddclv._getsize() == 1) {
                        _dd_item_clicked((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddclv._getvalue(0)));
                        // Not called from a text box, so if the choice was Other the next popup
                        // stays closed and the user types into the shown box.
                        _open_next_dd(_dd_codetype, Common.False, Common.False, "");
                        break;
                    }
                    // Otherwise, the item flagged selected by select_dd_panel is applied. With
                    // none flagged, the field keeps its value but navigation still moves to the
                    // next dropdown.
                    _selected_index = -1;
                    _entry_count = _ddclv._getsize() - 1;
                    for (_i = 0; _i <= _entry_count; _i++) {
                        _value = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddclv._getvalue(_i));
                        if (_value.Get("selected").equals(Common.True)) {
                            _selected_index = _i;
                            break;
                        }
                    }
                    if (_selected_index > -1) {
                        _dd_item_clicked((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddclv._getvalue(_selected_index)));
                    }
                    _open_next_dd(_dd_codetype, Common.False, Common.False, "");
                    break;
                }
                case 6: {
                    _hide_dropdown_panels();
                    break;
                }
                case 7:
                case 8: {
                    // Example: search "pip" becomes "pi" and the list is rebuilt at _last_dd_x. An
                    // empty search does nothing.
                    if (_ddsearchtxt.getText().length() > 0) {
                        _ddsearchtxt.setText(_ddsearchtxt.getText().substring(0, _ddsearchtxt.getText().length() - 1));
                        _convertedtag = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddpanel.getTag());
                        _show_dd(_get_control_from_codetype(module1._convert_integer(BA.ObjectToString(_convertedtag.Get("codeType"))), Common.True),
                                _last_dd_x, _ddsearchtxt.getText());
                    }
                    break;
                }
                default: {
                    // Any other key extends the dropdown search text.
                    _ddsearchtxt.setText(_ddsearchtxt.getText() + BA.ObjectToString(_reflect.RunMethod("getText")));
                    _convertedtag = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddpanel.getTag());
                    _show_dd(_get_control_from_codetype(module1._convert_integer(BA.ObjectToString(_convertedtag.Get("codeType"))), Common.True),
                            _last_dd_x, _ddsearchtxt.getText());
                    break;
                }
            }
        }
        return "";
    }

    /**
     * Saves the chosen method to the test row on each change. On failure, the error is logged and
     * a message box reports it.
     */
    public String _prepmethodcb_selectedindexchanged(int _index) throws Exception {
        try {
            main._sql.ExecNonQuery("UPDATE tests SET prepMethodID = "
                    + Common.SmartStringFormatter("", module1._get_cb_id(_index, _prepmethodcb))
                    + " WHERE rowid = " + Common.SmartStringFormatter("", main._testid) + ";");
        } catch (Exception e8) {
            ba.setLastException(e8);
            module1._record_error("preparationView", "prepMethodCB_SelectedIndexChanged(): " + Common.LastException(ba).getMessage());
            B4XViewWrapper.XUI.MsgboxAsync(ba, "Failed to save the 'Method' change.", "Error");
        }
        return "";
    }
    
/**
 * Rebuilds the sentence from all fields, shows it in the label scrolled back to the start, and
 * returns it for saving. Each get_text piece ends in a space, so parts join without extra spaces
 * and the last one is removed. Mode 0 example: who Fitter, quantity 1 and on Cap give "Fitter
 * placed temporary sealing on 1 Cap".
 */
public String _process_deviation_text() throws Exception{
String _current_deviation_text = "";
int _qty_int = 0;
Object _obj = null;
String _nounstr = "";
int _i = 0;
String _this_prep = "";
boolean _add_this_item = true;
StringBuilderWrapper _deviation_sb = new StringBuilderWrapper();
_deviation_sb.Initialize();
switch (_prepmode) {
case 0: {
_deviation_sb.Append(_get_dd_value(_whodd).selectedText+" ");
_deviation_sb.Append("placed temporary sealing on ");
_nounstr = _get_text(_qtytxt,_qtydd);
_qty_int = module1._convert_integer(_nounstr);
_deviation_sb.Append(_nounstr);
_nounstr = _get_text(_ontxt,_ondd);
 // pluralise the noun when the quantity is more than one
if (_nounstr.equals("? ")==__c.False && _qty_int>1 && _nounstr.trim().length()>0) { 
// Only a noun not already ending in s changes: "cap " becomes "caps ", "caps " is left alone, and
// "? " is never pluralised.
if ((_nounstr.trim().substring((int) (_nounstr.trim().length()-1))).equals("s")==__c.False) { 
_nounstr = _nounstr.substring((int) (0),(int) (_nounstr.length()-1))+"s ";
 };
 };
_deviation_sb.Append(_nounstr);
 // drop the trailing space
_deviation_sb.Remove((int) (_deviation_sb.getLength()-1),_deviation_sb.getLength());
 break; }
case 1: {
// Mode 1 example: Tech, Tape, using hidden, quantity 1, Joint, Loft and Leak give "Tech used Tape
// on 1 Joint in the Loft because Leak".
_deviation_sb.Append(_get_dd_value(_whodd).selectedText+" ");
_deviation_sb.Append("used "+_get_text(_usedtxt,_useddd));
if (_usingpanel.getVisible()==__c.True) { 
_deviation_sb.Append("and "+_get_text(_usingtxt,_usingdd));
 };
_deviation_sb.Append("on ");
_nounstr = _get_text(_qtytxt,_qtydd);
_qty_int = module1._convert_integer(_nounstr);
_deviation_sb.Append(_nounstr);
_nounstr = _get_text(_ontxt,_ondd);
 // pluralise the noun when the quantity is more than one
if (_nounstr.equals("? ")==__c.False && _qty_int>1 && _nounstr.trim().length()>0) { 
if ((_nounstr.trim().substring((int) (_nounstr.trim().length()-1))).equals("s")==__c.False) { 
_nounstr = _nounstr.substring((int) (0),(int) (_nounstr.length()-1))+"s ";
 };
 };
_deviation_sb.Append(_nounstr);
_deviation_sb.Append("in the "+_get_text(_wheretxt,_wheredd));
_deviation_sb.Append("because "+_get_text(_becausetxt,_becausedd));
 // drop the trailing space
_deviation_sb.Remove((int) (_deviation_sb.getLength()-1),_deviation_sb.getLength());
 break; }
}
;
_current_deviation_text = _deviation_sb.ToString();
if (_add_this_item==__c.False) { 
_current_deviation_text = "";};
_add_deviation_text_to_label(_current_deviation_text,__c.True);
return _current_deviation_text;
}
/**
 * process_dropdown and process_textbox both start resumable subs that return at their first
 * Sleep(0), so the caller carries on before the sentence is rebuilt.
 */
public void  _process_dropdown(B4XViewWrapper _target,B4XViewWrapper _opts) throws Exception{
new ResumableSub_process_dropdown(this,_target,_opts).resume(ba, null);
}
public void  _process_textbox(B4XViewWrapper _target) throws Exception{
new ResumableSub_process_textbox(this,_target).resume(ba, null);
}
public String  _qtytxt_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus==__c.True) { 
b4xpages._mainpage()._focused_textbox =_qtytxt;
 };
return "";
}
public String  _qtytxt_textchanged(String _old,String _new) throws Exception{
_process_textbox(_qtytxt);
return "";
}
/**
 * Preparation-mode layout: hides used, where and because with their labels, and places who, qty
 * and on in one row at fixed widths. Each dropdown starts 10 dip left of its label. label8 is
 * moved relative to where it already is, so every call shifts it another 35 dip left.
 */
public String  _redraw_text_entry_area_for_prep() throws Exception{
_label6.setVisible(__c.False);
_useddd.setVisible(__c.False);
_label9.setVisible(__c.False);
_wheredd.setVisible(__c.False);
_label12.setVisible(__c.False);
_becausedd.setVisible(__c.False);
_whodd.setWidth(__c.DipToCurrent((int) (200)));
_whotxt.setWidth(_whodd.getWidth());
_label8.setLeft(_label8.getLeft()-__c.DipToCurrent((int) (35)));
_qtydd.setLeft(_label8.getLeft()-__c.DipToCurrent((int) (10)));
_qtytxt.setLeft(_qtydd.getLeft());
_qtydd.setWidth(__c.DipToCurrent((int) (100)));
_qtytxt.setWidth(_qtydd.getWidth());
_label11.setLeft(_qtytxt.getLeft()+_qtytxt.getWidth()+__c.DipToCurrent((int) (30)));
_ondd.setLeft(_label11.getLeft()-__c.DipToCurrent((int) (10)));
_ontxt.setLeft(_ondd.getLeft());
_ondd.setWidth(__c.DipToCurrent((int) (300)));
_ontxt.setWidth(__c.DipToCurrent((int) (300)));
_textlb.setText("Preparation Text:");
return "";
}
/**
 * Moves the keyboard highlight in the open list, using each item map's selected flag to find the
 * current item. d and u move one step and stop at the ends; u from the top only clears the
 * highlight. l and r switch to the previous or next dropdown through open_next_dd. A new highlight
 * is then scrolled into view.
 */
public String  _select_dd_panel(String _d) throws Exception{
int _current_index = 0;
 int _oldindex;
 int _newindex;
Map _lvi_value = null;
int _i = 0;
String _current_cd_type = "";
_current_index = (int) (-1);
_oldindex = 0 ;
_newindex = (int) (-1);
 // find the currently selected item
{
final int step2 = 1;
final int limit2 = (int) (_ddclv._getsize()-1);
// Finds the first item flagged selected, leaving -1 when there is none.
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2) ; _i = ((int)(0 + _i + step2)) ) {
_lvi_value = new Map();
_lvi_value = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddclv._getvalue(_i));
if ((_lvi_value.Get((Object)("selected"))).equals((Object)(__c.True))) { 
_current_index = _i;
if (true) break;
 };
 }
};
switch (BA.switchObjectToInt(_d,"d","u","l","r")) {
case 0: {
if (_current_index==-1) { 
if (_ddclv._getsize()>0) { 
_newindex = (int) (0);
_ddclv._getpanel(_newindex).SetColorAndBorder(_dd_select_color,0.0,0,0.0);
_lvi_value = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddclv._getvalue(_newindex));
_lvi_value.Put((Object)("selected"),(Object)(__c.True));
 };
 }else {
if (_current_index<_ddclv._getsize()-1) { 
_ddclv._getpanel(_current_index).SetColorAndBorder(_dd_panel_color,0.0,0,0.0);
_lvi_value = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddclv._getvalue(_current_index));
_lvi_value.Put((Object)("selected"),(Object)(__c.False));
_newindex = (int) (_current_index+1);
_ddclv._getpanel(_newindex).SetColorAndBorder(_dd_select_color,0.0,0,0.0);
_lvi_value = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddclv._getvalue(_newindex));
_lvi_value.Put((Object)("selected"),(Object)(__c.True));
 };
 };
 break; }
case 1: {
if (_current_index>0) { 
_ddclv._getpanel(_current_index).SetColorAndBorder(_dd_panel_color,0.0,0,0.0);
_lvi_value = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddclv._getvalue(_current_index));
_lvi_value.Put((Object)("selected"),(Object)(__c.False));
_newindex = (int) (_current_index-1);
_ddclv._getpanel(_current_index-1).SetColorAndBorder(_dd_select_color,0.0,0,0.0);
_lvi_value = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddclv._getvalue(_current_index-1));
_lvi_value.Put((Object)("selected"),(Object)(__c.True));
 }else if(_current_index==0) { 
 // at the top: just clear the selection
_newindex = (int) (0);
_ddclv._getpanel(_current_index).SetColorAndBorder(_dd_panel_color,0.0,0,0.0);
_lvi_value = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddclv._getvalue(_current_index));
_lvi_value.Put((Object)("selected"),(Object)(__c.False));
 };
 break; }
case 2: {
// LEFT also works while the add button has focus, using the code type of the last popup shown,
// which the popup's tag still holds.
if (_ddpanel.getVisible()==__c.True || _is_addbt_selected==__c.True) { 
_current_cd_type = BA.ObjectToString(((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddpanel.getTag())).Get((Object)("codeType")));
_open_next_dd(_current_cd_type,__c.False,__c.True,"l");
 };
 break; }
case 3: {
if (_ddpanel.getVisible()==__c.True) { 
_current_cd_type = BA.ObjectToString(((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddpanel.getTag())).Get((Object)("codeType")));
_open_next_dd(_current_cd_type,__c.False,__c.False,"r");
 };
 break; }
}
;
 // keep the newly selected item in view
if (_newindex>-1 && _ddclv._getsize()>1) { 
if (_newindex>_ddclv._getlastvisibleindex()-1) { 
_ddclv._jumptoitem(_ddclv._getfirstvisibleindex()+1);
 }else {
if (_newindex<_ddclv._getfirstvisibleindex()+1) { 
_ddclv._jumptoitem(_newindex);
 };
 };
 };
return "";
}
/**
 * Selects the code with codeID _id in a dropdown, but only if it is in the dropdown's current
 * list. For linked dropdowns, that list depends on the linked dropdown's choice. Otherwise the
 * value becomes 0 and the text --Select--. The quantity dropdown accepts any number and shows
 * Other for -1.
 */
public String  _set_dd_value_by_id(B4XViewWrapper _b4x_dd,int _id) throws Exception{
Map _cur_value = null;
int _search_cat = 0;
int _link_cat = 0;
int _link_id = 0;
SQL.ResultSetWrapper _rs = null;
boolean _success = false;
_cur_value = new Map();
_cur_value = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _b4x_dd.getTag());
if (_cur_value.getObjectOrNull() instanceof java.util.Map) { 
if (_cur_value.IsInitialized()) { 
_success = __c.False;
if ((_cur_value.Get((Object)("special"))).equals((Object)("qty"))==__c.False) { 
_link_cat = module1._convert_integer(BA.ObjectToString(_cur_value.Get((Object)("linked"))));
_link_id = (int) (0);
 // the possible values depend on the value chosen in the linked dropdown
if (_link_cat>0) { 
// Example: for using, linked type 55, the used dropdown's Codes row ID filters the list that is
// searched.
_link_id = _get_dd_value(_get_control_from_codetype(_link_cat,__c.True)).ID;
 };
_rs = new SQL.ResultSetWrapper();
_search_cat = module1._convert_integer(BA.ObjectToString(_cur_value.Get((Object)("codeType"))));
_rs = _get_dd_possible_values(_search_cat,_link_cat,_link_id,"");
while (_rs.NextRow()) {
if (_rs.GetInt("codeID")==_id) { 
_success = __c.True;
_cur_value.Put((Object)("value"),(Object)(_id));
_b4x_dd.setText(_rs.GetString("codeStr"));
if (true) break;
 };
 }
;
_rs.Close();
 }else {
_success = __c.True;
_cur_value.Put((Object)("value"),(Object)(_id));
if (_id==-1) { 
_b4x_dd.setText("Other");
 }else {
_b4x_dd.setText(BA.NumberToString(_id));
 };
 };
if (_success==__c.False) { 
_cur_value.Put((Object)("value"),(Object)(0));
_b4x_dd.setText(_emptytext);
 };
 };
 };
_b4x_dd.setTag(_cur_value.getObject());
return "";
}
/**
 * Restores a saved free text only when the dropdown already reads Other; otherwise the box stays
 * hidden and the saved text is ignored.
 */
public String  _set_text(B4XViewWrapper _textbox,B4XViewWrapper _dd,String _text) throws Exception{
if (_get_dd_value(_dd).selectedText.toLowerCase().equals("other")) {
_textbox.setVisible(__c.True);
_textbox.setText(_text);
 };
return "";
}
/**
 * Builds the tag map that every other dropdown method reads, then selects _value through
 * set_dd_value_by_id. The map holds codeType, value (the selected codeID), special ("qty" for the
 * quantity list, "" otherwise), the linked code type (0 for none) and allow_pinning.
 */
public String  _setup_dropdown(LabelWrapper _b4x_dd,int _codetype,String _special,int _linked,boolean _allow_pinning,int _value) throws Exception{
Object _cur_value = null;
Map _newvalue = null;
_cur_value = __c.Null;
_newvalue = new Map();
_newvalue.Initialize();
_newvalue.Put((Object)("codeType"),(Object)(_codetype));
_newvalue.Put((Object)("value"),(Object)(_value));
_newvalue.Put((Object)("special"),(Object)(_special));
_newvalue.Put((Object)("linked"),(Object)(_linked));
_newvalue.Put((Object)("allow_pinning"),(Object)(_allow_pinning));
_cur_value = (Object)(_newvalue.getObject());
_b4x_dd.setTag(_cur_value);
_set_dd_value_by_id((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _b4x_dd.getObject())),_value);
return "";
}
/**
 * The two arrow buttons follow the page order Setup, preparations, deviations, Pre-Test.
 */
public String  _setupbackbt_clicked() throws Exception{
if (_prepmode==0) { 
b4xpages._mainpage()._load_middle_page("Setup");
 }else {
b4xpages._mainpage()._load_middle_page("Preparation");
 };
return "";
}
public String  _setupbackbt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_setupbackbt_clicked();
return "";
}
public String  _setupforwardbt_clicked() throws Exception{
if (_prepmode==0) { 
b4xpages._mainpage()._load_middle_page("Deviations");
 }else {
b4xpages._mainpage()._load_middle_page("Pre-Test");
 };
return "";
}
public String  _setupforwardbt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_setupforwardbt_clicked();
return "";
}
/**
 * Builds and places the popup for one dropdown. Quantity gets the numbers in range plus Other.
 * Other fields get active Codes filtered by the linked choice and _startwith: pinned codes first
 * in read order, then the rest, then Other last. One dropdownItem panel per item is added, the
 * popup is sized to the widest text and the item count, and it is placed above the field row near
 * _shifting. Finally it shows the two click-catching panels and brings the field labels and
 * buttons in front of them.
 */
public String  _show_dd(B4XViewWrapper _selected_dd,int _shifting,String _startwith) throws Exception{
_ddclv._clear();
int _maxwidth = __c.DipToCurrent((int) (800));
_ddclv._getbase().setWidth(_maxwidth);
Map _m = new Map();
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _selected_dd.getTag());
if (_m.IsInitialized()) {
int _t1 = _module1._convert_integer(BA.ObjectToString(_m.Get("codeType")));
int _linked = _module1._convert_integer(BA.ObjectToString(_m.Get("linked")));
int _linkedid = 0;
if (_linked>0) {
_linkedid = _get_dd_value(_get_control_from_codetype(_linked,__c.True)).ID;
}
boolean _allow_pinning = _module1._convert_boolean(BA.ObjectToString(_m.Get("allow_pinning")));
_dd_titlelb.setText(_get_title_from_codetype(_t1));
List _t = new List();
_t.Initialize();
if (_m.Get("special").equals("qty")) {
// Example with the 1 to 5 bounds: search "3" keeps 3 and drops Other, search "ot" keeps only
// Other, and a non-numeric search keeps no numbers.
final int limit13 = _lastdeviationid;
for (int _i = _lastpreparationid; _i <= limit13; _i++) {
// With a search text, only numeric searches contained in the number are kept
if (_startwith.equals("") || (__c.IsNumber(_startwith) && BA.NumberToString(_i).indexOf(_startwith)>-1)) {
Map _tmpl = new Map();
_tmpl.Initialize();
_tmpl.Put("codeID",_i);
_tmpl.Put("codeType",0);
_tmpl.Put("codeStr",_module1._convert_string(BA.NumberToString(_i)));
_tmpl.Put("selected",__c.False);
_tmpl.Put("lbl",_selected_dd.getObject());
_t.Add(_tmpl.getObject());
}
}
if (_startwith.equals("") || ("other").indexOf(_startwith)>-1) {
Map _tmpl = new Map();
_tmpl.Initialize();
// -1 represents a custom entry
_tmpl.Put("codeID",-1);
_tmpl.Put("codeType",0);
_tmpl.Put("codeStr","Other");
_tmpl.Put("selected",__c.False);
_tmpl.Put("lbl",_selected_dd.getObject());
_t.Add(_tmpl.getObject());
}
}else {
SQL.ResultSetWrapper _rs = _get_dd_possible_values(_t1,_linked,_linkedid,_startwith);
Map _othermap = new Map();
int _pinnedcount = 0;
while (_rs.NextRow()) {
String _codestr = _rs.GetString("codeStr");
// Codes with empty text are skipped. When several codes read other, only the last one read is
// kept.
if (!_codestr.equals("")) {
int _pinned = _rs.GetInt("pinned");
Map _row = new Map();
_row.Initialize();
_row.Put("codeID",_rs.GetInt("codeID"));
_row.Put("codeType",_rs.GetInt("codeType"));
_row.Put("codeStr",_codestr);
_row.Put("selected",__c.False);
_row.Put("pinned",_pinned);
_row.Put("lbl",_selected_dd.getObject());
if (_codestr.toLowerCase().equals("other")) {
// "Other" is held back and appended last
_othermap = _row;
}else if (_pinned==1) {
// Pinned entries go first, in the order read
_t.InsertAt(_pinnedcount,_row.getObject());
_pinnedcount++;
}else {
_t.Add(_row.getObject());
}
}
}
_rs.Close();
if (_othermap.IsInitialized()) {
_t.Add(_othermap.getObject());
}
}
int _itemcount = 0;
float _lv_h = __c.DipToCurrent((int) (40));
float _dd_d_w = (float) (_ddclv._getbase().getWidth());
int _maxtextwidth = 0;
int _haspin = 0;
final BA.IterableList group34 = _t;
final int groupLen34 = group34.getSize();
for (int index34 = 0;index34 < groupLen34;index34++){
Map _tmpl = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) group34.Get(index34));
_itemcount++;
B4XViewWrapper _pnl = B4XViewWrapper.XUI.CreatePanel(ba,"");
_pnl.SetLayoutAnimated(0,0.0,0.0,_dd_d_w,_lv_h);
_pnl.LoadLayout("dropdownItem",ba);
// After LoadLayout, these fields refer to the views of the panel just loaded, so they are filled
// for this item before the next pass reloads them.
_dd_textlb.setText(BA.ObjectToString(_tmpl.Get("codeStr")));
_pnl.SetColorAndBorder(_dd_panel_color,0.0,0,0.0);
_dd_textlb.setTextSize(18.0);
int _textwidth = _module1._measure_text(_dd_textlb.getText(),(JFX.FontWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.FontWrapper(),(Font) _dd_textlb.getFont().getObject())).Width;
if (_textwidth>_maxtextwidth) {
_maxtextwidth = _textwidth;
}
// Other rows, and dropdowns without pinning, get no pin icon. _haspin later shifts the popup right
// by a full item height (40 dip) instead of half.
if (!_dd_textlb.getText().toLowerCase().equals("other") && _allow_pinning) {
_haspin = 1;
_dd_ivpanel.setVisible(__c.True);
if (_module1._convert_integer(BA.ObjectToString(_tmpl.Get("pinned")))==1) {
_dd_piniv._setbitmap(_pin_in);
}else {
_dd_piniv._setbitmap(_pin_out);
}
}else {
_dd_ivpanel.setVisible(__c.False);
}
_ddclv._add(_pnl,_tmpl.getObject());
}
int _fudge = __c.DipToCurrent((int) (7));
_noselectionwarninglb.setVisible(__c.False);
int _ddwidth = _maxwidth;
// Example at 1 dip per pixel: widest text 150 gives 250, but a 120-wide dropdown raises it to 320.
// The width never exceeds 800.
if (_maxtextwidth+__c.DipToCurrent((int) (100))<_ddwidth) {
_ddwidth = _maxtextwidth+__c.DipToCurrent((int) (100));
}
if (_ddwidth<_selected_dd.getWidth()+__c.DipToCurrent((int) (200))) {
_ddwidth = (int) (_selected_dd.getWidth()+__c.DipToCurrent((int) (200)));
}
_ddpanel.setWidth(_ddwidth);
_ddsearchtxt.setPrefWidth(_ddwidth-_ddsearchtxt.getLeft()-__c.DipToCurrent((int) (5)));
float _btmpnlsize = (float) (_ddpanel.getWidth()-_ddclv._getbase().getLeft()*2.0);
_ddclv._getbase().setWidth(_btmpnlsize);
// The using dropdown sits inside its own panel, so its parent's position is used
_shifting = (int) (_shifting+(_selected_dd.equals(_usingdd) ? _selected_dd.getParent().getLeft() : _selected_dd.getLeft())+(_haspin!=0 ? _lv_h : _lv_h/2.0)-_ddwidth/2.0);
// Example: click x 60 on a dropdown at left 300 with pins and a 320-wide popup gives 60 + 300 + 40
// - 160 = 240. The result is then kept 7 dip inside the content panel.
if (_shifting<_fudge) {
_shifting = _fudge;
}else if (_shifting+_ddwidth/2.0>_contentpanel.getWidth()-_fudge) {
_shifting = (int) (_contentpanel.getWidth()-_ddwidth-_fudge);
}
_ddpanel.setLeft(_shifting);
// Starts from panel1's height less its top. The popup grows upward, its bottom set further down to
// panel1.top + panel3.top + 5 dip.
int _ddheight = (int) (_panel1.getHeight()-_panel1.getTop());
int _cltop = (int) (_ddclv._getbase().getTop()+__c.DipToCurrent((int) (10)));
int _dd_marker = _ddheight-_cltop;
// With items, the height shrinks to fit them when they need less than the space. With none, it
// fits the warning label explaining the empty result.
if (_itemcount>0) {
B4XViewWrapper _lastview = _ddclv._sv.getScrollViewInnerPanel().GetView(_ddclv._sv.getScrollViewInnerPanel().getNumberOfViews()-1);
int _totaldivider = (int) (_lastview.getTop()+_lastview.getHeight()+_ddclv._getdividersize());
// Shrink the panel when the items need less than the available height
if (_totaldivider<_dd_marker) {
_ddheight = _totaldivider+_cltop;
}
_ddclv._getbase().BringToFront();
_ddclv._jumptoitem((int) (0));
}else {
_ddheight = (int) (_noselectionwarninglb.getTop()*2.0+_noselectionwarninglb.getHeight()/2.0)+_cltop;
if (_startwith.equals("")) {
_noselectionwarninglb.setText("Select an option from the dropdown to the left to populate");
}else {
_noselectionwarninglb.setText("No options contain '"+__c.SmartStringFormatter("",(Object)(_startwith))+"'");
}
_noselectionwarninglb.setWidth(_ddclv._getbase().getWidth()-__c.DipToCurrent((int) (10)));
_noselectionwarninglb.setLeft(_ddclv._getbase().getLeft()+__c.DipToCurrent((int) (5)));
_noselectionwarninglb.setVisible(__c.True);
_noselectionwarninglb.BringToFront();
}
// An empty search clears the search label; a non-empty one keeps showing what was typed.
if (_startwith.equals("")) {
_ddsearchtxt.setText("");
}
_ddpanel.setHeight(_ddheight);
// The popup's tag becomes the dropdown's tag map, which key handling reads to know which field is
// open.
_ddpanel.setTag(_m.getObject());
_ddclv._getbase().setHeight(_ddheight-_cltop);
_ddpanel.setTop(_panel1.getTop()+_panel3.getTop()+__c.DipToCurrent((int) (5))-_ddpanel.getHeight());
_ddblockpanel.setVisible(__c.True);
_ddblockpanel.BringToFront();
_ddblockpanel2.setVisible(__c.True);
_ddblockpanel2.BringToFront();
// Keep the dropdown inside the root view
if (_ddpanel.getLeft()+_ddpanel.getWidth()+_fudge>_contentpanel.getWidth()) {
_ddpanel.setLeft(_contentpanel.getWidth()-(_ddpanel.getWidth()+_fudge));
}
_ddpanel.setVisible(__c.True);
_whodd.BringToFront();
_useddd.BringToFront();
_usingpanel.BringToFront();
_usingdd.BringToFront();
_qtydd.BringToFront();
_wheredd.BringToFront();
_ondd.BringToFront();
_becausedd.BringToFront();
_addbt.BringToFront();
_cancelbt.BringToFront();
_panel1.RequestFocus();
// This turns the combobox off; _hide_dropdown_panels turns it back on in mode 0.
if (_prepmode==0) {
_prepmethodcb._cmbbox.setEnabled(__c.False);
}
}
return "";
}

    /**
     * Switches the form into editing row recId. The add button reads Update and carries the id in
     * its tag, Cancel shows, and the table is covered. Fields are refilled from the stored row,
     * turning stored Codes IDs back into codeIDs by code type. recId 0 or below does nothing.
     */
    public String _show_edit_box(int recId) throws Exception {
        if (recId > 0) {
            _addbt.setTag(recId);
            _addbt.setText("Update");
            _cancelbt.setVisible(true);
            _blockpanel.setTag("on_edit");
            _blockpanel.setVisible(true);
            _blockpanel.BringToFront();
            // Cover the table while a row is being edited
            _blockpanel.setLeft(_datatable1._tablelayout.getLeft());
            _blockpanel.setTop(_datatable1._tablelayout.getTop());
            _blockpanel.setWidth(_datatable1._tablelayout.getWidth());
            _blockpanel.setHeight(_datatable1._tablelayout.getHeight());
            try {
                SQL.ResultSetWrapper rs = new SQL.ResultSetWrapper();
                rs = main._sql.ExecQuery("SELECT * FROM preparations WHERE rowid = "
                        + BA.NumberToString(recId) + ";");
                if (rs.NextRow()) {
                    // The code list depends on the mode the view was opened in
                    _set_dd_value_by_id(_whodd,
                            module1._convert_id_to_codeid(rs.GetInt("whoID"),
                            (int) BA.ObjectToNumber(_prepmode == 1 ? Integer.valueOf(54)
                            : Integer.valueOf(60))));
                    _set_text(_whotxt, _whodd, rs.GetString("whoTXT"));
                    if (_useddd.getVisible()) {
                        // used is set and useddd_changed runs before using is read, because the
                        // using panel's visibility and list depend on the used choice. on and
                        // ondd_changed likewise come before because.
                        _set_dd_value_by_id(_useddd, module1._convert_id_to_codeid(rs.GetInt("usedID"), 55));
                        _set_text(_usedtxt, _useddd, rs.GetString("usedTXT"));
                        _useddd_changed();
                    }
                    if (_usingpanel.getVisible()) {
                        _set_dd_value_by_id(_usingdd, module1._convert_id_to_codeid(rs.GetInt("usingID"), 56));
                        _set_text(_usingtxt, _usingdd, rs.GetString("usingTXT"));
                    }
                    if (_wheredd.getVisible()) {
                        _set_dd_value_by_id(_wheredd, module1._convert_id_to_codeid(rs.GetInt("whereID"), 57));
                        _set_text(_wheretxt, _wheredd, rs.GetString("whereTXT"));
                    }
                    _set_dd_value_by_id(_ondd,
                            module1._convert_id_to_codeid(rs.GetInt("onID"),
                            (int) BA.ObjectToNumber(_prepmode == 1 ? Integer.valueOf(58)
                            : Integer.valueOf(61))));
                    _ondd_changed();
                    _set_text(_ontxt, _ondd, rs.GetString("onTXT"));
                    if (_becausedd.getVisible()) {
                        _set_dd_value_by_id(_becausedd, module1._convert_id_to_codeid(rs.GetInt("becauseID"), 59));
                        _set_text(_becausetxt, _becausedd, rs.GetString("becauseTXT"));
                    }
                    int qty = rs.GetInt("qty");
                    // Example: qty 3 selects 3. qty 12 selects Other and puts 12 in the shown box.
                    // qty 0 sets the dropdown to 0.
                    if (qty > 0) {
                        if (qty >= _lastpreparationid && qty <= _lastdeviationid) {
                            _set_dd_value_by_id(_qtydd, qty);
                        } else {
                            // Quantity not in the drop-down: show it in the free text box
                            _set_dd_value_by_id(_qtydd, -1);
                            _qtytxt.setText(module1._convert_string(BA.NumberToString(qty)));
                            _qtytxt.setVisible(true);
                        }
                    } else {
                        _set_dd_value_by_id(_qtydd, 0);
                    }
                    // The stored sentence is shown as saved, with the label's full stop, and
                    // without resetting the scroll.
                    String desc = rs.GetString("desc");
                    _add_deviation_text_to_label(desc, false);
                }
                rs.Close();
            } catch (Exception e) {
                ba.setLastException(e);
                module1._record_error("preparationView",
                        "show_edit_box(" + Common.SmartStringFormatter("", recId) + "): "
                        + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
            }
        }
        return "";
    }

    /**
     * Shows the using field only when the chosen used code has more than one linked using code
     * (type 56). With one or none, the panel is hidden and nothing is saved for using. When shown,
     * using's current codeID is re-applied, so a choice missing from the new list falls back to
     * --Select--.
     */
    public String _useddd_changed() throws Exception {
        int id = _get_dd_value(_useddd).ID;
        int count = 0;
        SQL.ResultSetWrapper rs = new SQL.ResultSetWrapper();
        rs = _get_dd_possible_values(56, 55, id, "");
        while (rs.NextRow()) {
            count++;
        }
        rs.Close();
        // The "using" choice is only offered when there is more than one option
        if (count > 1) {
            _usingpanel.setVisible(true);
            _set_dd_value_by_id(_usingdd, _get_dd_value(_usingdd).codeID);
        } else {
            _usingpanel.setVisible(false);
        }
        return "";
    }

    /**
     * As with the other boxes, the recorded box is what othertxt_open_next_dd compares against
     * when ENTER or TAB is pressed.
     */
    public String _usedtxt_focuschanged(boolean hasFocus) throws Exception {
        if (hasFocus) {
            b4xpages._mainpage()._focused_textbox = _usedtxt;
        }
        return "";
    }

    public String _usedtxt_textchanged(String old, String newText) throws Exception {
        _process_textbox(_usedtxt);
        return "";
    }

    public String _usingtxt_focuschanged(boolean hasFocus) throws Exception {
        if (hasFocus) {
            b4xpages._mainpage()._focused_textbox = _usingtxt;
        }
        return "";
    }

    public String _usingtxt_textchanged(String old, String newText) throws Exception {
        _process_textbox(_usingtxt);
        return "";
    }

    /**
     * A field fails when get_text gives "? " (nothing chosen, blank, or Other with an empty box).
     * A digit field also fails when its text is not a number. A failure puts a red border on the
     * visible Other box, otherwise on the dropdown. A pass changes no border, so earlier red
     * borders are removed by clearvalidationerrors, which addbt_clicked runs first.
     */
    public boolean _validate_value(B4XViewWrapper editText, B4XViewWrapper panelAndDd, boolean isDigit) throws Exception {
        boolean result = true;
        if (_get_text(editText, panelAndDd).equals("? ")) {
            result = false;
            if (editText.getVisible()) {
                editText.SetColorAndBorder(B4XViewWrapper.XUI.Color_White, Common.DipToCurrent(1),
                        B4XViewWrapper.XUI.Color_Red, 0.0);
            } else {
                panelAndDd.SetColorAndBorder(panelAndDd.getColor(), Common.DipToCurrent(1),
                        B4XViewWrapper.XUI.Color_Red, Common.DipToCurrent(3));
            }
        } else {
            if (isDigit) {
                if (!Common.IsNumber(_get_text(editText, panelAndDd))) {
                    result = false;
                    if (editText.getVisible()) {
                        editText.SetColorAndBorder(B4XViewWrapper.XUI.Color_White, Common.DipToCurrent(1),
                                B4XViewWrapper.XUI.Color_Red, 0.0);
                    } else {
                        panelAndDd.SetColorAndBorder(panelAndDd.getColor(), Common.DipToCurrent(1),
                                B4XViewWrapper.XUI.Color_Red, Common.DipToCurrent(3));
                    }
                }
            }
        }
        return result;
    }

    public String _wheretxt_focuschanged(boolean hasFocus) throws Exception {
        if (hasFocus) {
            b4xpages._mainpage()._focused_textbox = _wheretxt;
        }
        return "";
    }

    public String _wheretxt_textchanged(String old, String newText) throws Exception {
        _process_textbox(_wheretxt);
        return "";
    }

    public String _whotxt_focuschanged(boolean hasFocus) throws Exception {
        if (hasFocus) {
            b4xpages._mainpage()._focused_textbox = _whotxt;
        }
        return "";
    }

    public String _whotxt_textchanged(String old, String newText) throws Exception {
        _process_textbox(_whotxt);
        return "";
    }

    /**
     * Only records the sender. It reports SubNotFound for every name, so this class handles no sub
     * by name here.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }


    // Asks for confirmation, then deletes a preparation row together with its images
    public static class ResumableSub_dataTable1_FunctionIconTrash extends BA.ResumableSub {
        preparationview parent;
        String _idstr;
        int _id1 = 0;
        b4xdialog _dialog = null;
        int _imgcount = 0;
        String _extra = "";
        String _s = "";
        String _rowname = "";
        int _result = 0;

        public ResumableSub_dataTable1_FunctionIconTrash(preparationview parent, String idStr) {
            this.parent = parent;
            _idstr = idStr;
        }

        @Override
        public void resume(BA ba, Object[] args) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _id1 = module1._convert_integer(_idstr);
                        continue;
                    case 1:
                        state = 15;
                        if (_id1 > 0) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _dialog = new b4xdialog();
                        _dialog._initialize(ba, parent._contentpanel);
                        _imgcount = module1._convert_integer(main._sql.ExecQuerySingleResult(
                                "SELECT count(*) FROM images WHERE imageType = "
                                + Common.SmartStringFormatter("", parent._ipl._imagetypeid)
                                + " AND linkID = " + Common.SmartStringFormatter("", _id1) + ";"));
                        _extra = "";
                        _s = "s";
                        continue;
                    case 4:
                        state = 7;
                        // Example: 1 image gives " including 1 image", 3 give " including 3
                        // images", and none adds nothing.
                        if (_imgcount == 1) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        _s = "";
                        continue;
                    case 7:
                        state = 10;
                        if (_imgcount > 0) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 10;
                        _extra = " including " + BA.NumberToString(_imgcount) + " image" + _s;
                        continue;
                    case 10:
                        state = 11;
                        _rowname = main._sql.ExecQuerySingleResult("SELECT desc FROM preparations WHERE rowid = "
                                + BA.NumberToString(_id1));
                        // Suspends until the dialog completes. Resume continues in state 16, which
                        // takes the dialog result from args[0] and moves on to state 11.
                        Common.WaitFor("complete", ba, this,
                                _dialog._show("Are you sure you want to delete the row '"
                                + Common.SmartStringFormatter("", _rowname) + "'"
                                + Common.SmartStringFormatter("", _extra) + "?", "Yes", "Cancel", ""));
                        state = 16;
                        return;
                    case 11:
                        state = 14;
                        if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) {
                            state = 13;
                        }
                        continue;
                    case 13:
                        state = 14;
                        // Images go first, by image type and row id, then the row itself, then the
                        // totals and the table.
                        module1._delete_images(parent._ipl._imagetypeid, _id1);
                        main._sql.ExecNonQuery("DELETE FROM preparations WHERE rowid = "
                                + BA.NumberToString(_id1));
                        module1._update_total_preparations(parent._prepmode);
                        parent._loadpreparations();
                        continue;
                    case 14:
                        state = 15;
                        continue;
                    case 15:
                        state = -1;
                        continue;
                    case 16:
                        state = 11;
                        _result = (Integer) args[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
/**
 * Picks the neighbour of dropdown type _curtypestr, to the right or to the left when _go_left is
 * true, and opens its popup; at the right end it focuses the add button. Order in mode 0: who
 * (60), qty, on (61), add. Order in mode 1: who (54), used, using when shown, qty, where, on (58),
 * because (59), add. When the move comes from a dropdown rather than a text box and that dropdown
 * reads Other, nothing opens, so the user can type in its box.
 */
public static class ResumableSub_open_next_dd extends BA.ResumableSub {
public ResumableSub_open_next_dd(b4j.example.preparationview parent,String _curtypestr,boolean _called_from_othertxt,boolean _go_left,String _keypressed) {
this.parent = parent;
this._curtypestr = _curtypestr;
this._called_from_othertxt = _called_from_othertxt;
this._go_left = _go_left;
this._keypressed = _keypressed;
}
b4j.example.preparationview parent;
String _curtypestr;
boolean _called_from_othertxt;
boolean _go_left;
String _keypressed;
boolean _on_other = false;
String _curvalue = "";
anywheresoftware.b4a.objects.B4XViewWrapper _lbl = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
//C
state = 1;
 //BA.debugLine="Dim on_other As Boolean = False";
_on_other = parent.__c.False;
 //BA.debugLine="If Not(called_from_othertxt) Then";
if (true) break;

case 1:
//if
state = 4;
if (_called_from_othertxt==parent.__c.False) { 
state = 3;
}if (true) break;

case 3:
//C
state = 4;
 //BA.debugLine="curvalue = get_control_from_codetype(curtypeS";
_curvalue = parent._get_control_from_codetype((int)(Double.parseDouble(_curtypestr)),parent.__c.True).getText();
 //BA.debugLine="on_other = curvalue.EqualsIgnoreCase(\"other\")";
_on_other = _curvalue.equalsIgnoreCase("other");
 if (true) break;

case 4:
//C
state = 5;
;
 //BA.debugLine="Dim lbl As B4XView";
_lbl = new anywheresoftware.b4a.objects.B4XViewWrapper();
 //BA.debugLine="Select curtypeStr";
if (true) break;

case 5:
//select
state = 118;
// Each string case jumps to its states below. A type not listed leaves lbl uninitialised, so
// nothing opens.
switch (BA.switchObjectToInt(_curtypestr,"54","60","55","56","0","57","58","61","59")) {
case 0: {
state = 7;
if (true) continue;
}
case 1: {
state = 13;
if (true) continue;
}
case 2: {
state = 19;
if (true) continue;
}
case 3: {
state = 33;
if (true) continue;
}
case 4: {
state = 41;
if (true) continue;
}
case 5: {
state = 67;
if (true) continue;
}
case 6: {
state = 75;
if (true) continue;
}
case 7: {
state = 83;
if (true) continue;
}
case 8: {
state = 95;
if (true) continue;
}
}
if (true) break;

case 7:
//C
state = 8;
 //BA.debugLine="Case \"54\"";
if (true) break;

case 8:
//if
state = 11;
// Left of who nothing is assigned, so the move stops there.
if (_go_left==parent.__c.False) { 
state = 10;
}if (true) break;

case 10:
//C
state = 11;
 //BA.debugLine="lbl = useddd";
_lbl = parent._useddd;
 if (true) break;

case 11:
//C
state = 118;
;
 if (true) break;

case 13:
//C
state = 14;
 //BA.debugLine="Case \"60\"";
if (true) break;

case 14:
//if
state = 17;
if (_go_left==parent.__c.False) { 
state = 16;
}if (true) break;

case 16:
//C
state = 17;
 //BA.debugLine="lbl = qtydd";
_lbl = parent._qtydd;
 if (true) break;

case 17:
//C
state = 118;
;
 if (true) break;

case 19:
//C
state = 20;
 //BA.debugLine="Case \"55\"";
if (true) break;

case 20:
//if
state = 31;
// Right of used goes to using only while its panel is visible, otherwise straight to quantity.
if (_go_left==parent.__c.False) { 
state = 22;
}else {
state = 30;
}if (true) break;

case 22:
//C
state = 23;
 //BA.debugLine="If usingpanel.Visible Then";
if (true) break;

case 23:
//if
state = 28;
if (parent._usingpanel.getVisible()) { 
state = 25;
}else {
state = 27;
}if (true) break;

case 25:
//C
state = 28;
 //BA.debugLine="lbl = usingdd";
_lbl = parent._usingdd;
 if (true) break;

case 27:
//C
state = 28;
 //BA.debugLine="lbl = qtydd";
_lbl = parent._qtydd;
 if (true) break;

case 28:
//C
state = 31;
;
 if (true) break;

case 30:
//C
state = 31;
 //BA.debugLine="lbl = whodd";
_lbl = parent._whodd;
 if (true) break;

case 31:
//C
state = 118;
;
 if (true) break;

case 33:
//C
state = 34;
 //BA.debugLine="Case \"56\"";
if (true) break;

case 34:
//if
state = 39;
if (_go_left==parent.__c.False) { 
state = 36;
}else {
state = 38;
}if (true) break;

case 36:
//C
state = 39;
 //BA.debugLine="lbl = qtydd";
_lbl = parent._qtydd;
 if (true) break;

case 38:
//C
state = 39;
 //BA.debugLine="lbl = useddd";
_lbl = parent._useddd;
 if (true) break;

case 39:
//C
state = 118;
;
 if (true) break;

case 41:
//C
state = 42;
 //BA.debugLine="Case \"0\"";
if (true) break;

case 42:
//if
state = 65;
// Quantity's neighbours depend on the mode: on or where to the right, and who or using/used to the
// left.
if (_go_left==parent.__c.False) { 
state = 44;
}else {
state = 52;
}if (true) break;

case 44:
//C
state = 45;
 //BA.debugLine="If prepMode = 0 Then";
if (true) break;

case 45:
//if
state = 50;
if (parent._prepmode==0) { 
state = 47;
}else {
state = 49;
}if (true) break;

case 47:
//C
state = 50;
 //BA.debugLine="lbl = ondd";
_lbl = parent._ondd;
 if (true) break;

case 49:
//C
state = 50;
 //BA.debugLine="lbl = wheredd";
_lbl = parent._wheredd;
 if (true) break;

case 50:
//C
state = 65;
;
 if (true) break;

case 52:
//C
state = 53;
 //BA.debugLine="If prepMode = 0 Then";
if (true) break;

case 53:
//if
state = 64;
if (parent._prepmode==0) { 
state = 55;
}else {
state = 57;
}if (true) break;

case 55:
//C
state = 64;
 //BA.debugLine="lbl = whodd";
_lbl = parent._whodd;
 if (true) break;

case 57:
//C
state = 58;
 //BA.debugLine="If usingpanel.Visible Then";
if (true) break;

case 58:
//if
state = 63;
if (parent._usingpanel.getVisible()) { 
state = 60;
}else {
state = 62;
}if (true) break;

case 60:
//C
state = 63;
 //BA.debugLine="lbl = usingdd";
_lbl = parent._usingdd;
 if (true) break;

case 62:
//C
state = 63;
 //BA.debugLine="lbl = useddd";
_lbl = parent._useddd;
 if (true) break;

case 63:
//C
state = 64;
;
 if (true) break;

case 64:
//C
state = 65;
;
 if (true) break;

case 65:
//C
state = 118;
;
 if (true) break;

case 67:
//C
state = 68;
 //BA.debugLine="Case \"57\"";
if (true) break;

case 68:
//if
state = 73;
if (_go_left==parent.__c.False) { 
state = 70;
}else {
state = 72;
}if (true) break;

case 70:
//C
state = 73;
 //BA.debugLine="lbl = ondd";
_lbl = parent._ondd;
 if (true) break;

case 72:
//C
state = 73;
 //BA.debugLine="lbl = qtydd";
_lbl = parent._qtydd;
 if (true) break;

case 73:
//C
state = 118;
;
 if (true) break;

case 75:
//C
state = 76;
 //BA.debugLine="Case \"58\"";
if (true) break;

case 76:
//if
state = 81;
if (_go_left==parent.__c.False) { 
state = 78;
}else {
state = 80;
}if (true) break;

case 78:
//C
state = 81;
 //BA.debugLine="lbl = becausedd";
_lbl = parent._becausedd;
 if (true) break;

case 80:
//C
state = 81;
 //BA.debugLine="lbl = wheredd";
_lbl = parent._wheredd;
 if (true) break;

case 81:
//C
state = 118;
;
 if (true) break;

case 83:
//C
state = 84;
 //BA.debugLine="Case \"61\"";
if (true) break;

case 84:
//if
state = 93;
if (_go_left==parent.__c.False) { 
state = 86;
}else {
state = 92;
}if (true) break;

case 86:
//C
state = 87;
 //BA.debugLine="lbl = addbt";
_lbl = parent._addbt;
 //BA.debugLine="If keypressed = \"r\" Then";
if (true) break;

case 87:
//if
state = 90;
// "r" closes the dropdown panels as it moves onto addbt. The addbt branch at 126 also closes them.
if ((_keypressed).equals("r")) { 
state = 89;
}if (true) break;

case 89:
//C
state = 90;
 //BA.debugLine="clear_form";
parent._hide_dropdown_panels();
 if (true) break;

case 90:
//C
state = 93;
;
 if (true) break;

case 92:
//C
state = 93;
 //BA.debugLine="lbl = qtydd";
_lbl = parent._qtydd;
 if (true) break;

case 93:
//C
state = 118;
;
 if (true) break;

case 95:
//C
state = 96;
 //BA.debugLine="Case \"59\"";
if (true) break;

case 96:
//if
state = 117;
if (_go_left==parent.__c.False) { 
state = 98;
}else {
// From type 59 moving left: with the add button focused and key l, it returns to on in mode 0 or
// because in mode 1. Focused with another key, it goes nowhere. Unfocused, it goes to on.
if (parent._is_addbt_selected) { 
state = 104;
}else {
state = 116;
}}if (true) break;

case 98:
//C
state = 99;
 //BA.debugLine="lbl = addbt";
_lbl = parent._addbt;
 //BA.debugLine="If keypressed = \"r\" Then";
if (true) break;

case 99:
//if
state = 102;
if ((_keypressed).equals("r")) { 
state = 101;
}if (true) break;

case 101:
//C
state = 102;
 //BA.debugLine="clear_form";
parent._hide_dropdown_panels();
 if (true) break;

case 102:
//C
state = 117;
;
 if (true) break;

case 104:
//C
state = 105;
 //BA.debugLine="If keypressed = \"l\" And is_addbt_selected Then";
if (true) break;

case 105:
//if
state = 114;
if ((_keypressed).equals("l") && parent._is_addbt_selected) { 
state = 107;
}if (true) break;

case 107:
//C
state = 108;
 //BA.debugLine="If prepMode = 0 Then";
if (true) break;

case 108:
//if
state = 113;
if (parent._prepmode==0) { 
state = 110;
}else {
state = 112;
}if (true) break;

case 110:
//C
state = 113;
 //BA.debugLine="lbl = ondd";
_lbl = parent._ondd;
 if (true) break;

case 112:
//C
state = 113;
 //BA.debugLine="lbl = becausedd";
_lbl = parent._becausedd;
 if (true) break;

case 113:
//C
state = 114;
;
 if (true) break;

case 114:
//C
state = 117;
;
 if (true) break;

case 116:
//C
state = 117;
 //BA.debugLine="lbl = ondd";
_lbl = parent._ondd;
 if (true) break;

case 117:
//C
state = 118;
;
 //BA.debugLine="End Select";
if (true) break;

case 118:
//if
state = 131;
 //BA.debugLine="If Not(on_other) Then";
if (_on_other==parent.__c.False) { 
state = 120;
}if (true) break;

case 120:
//C
state = 121;
 //BA.debugLine="If lbl.IsInitialized Then";
if (true) break;

case 121:
//if
state = 130;
// An uninitialised lbl means there is no neighbour in that direction.
if (_lbl.IsInitialized()) { 
state = 123;
}if (true) break;

case 123:
//C
state = 124;
 //BA.debugLine="If lbl.Equals(addbt) Then";
if (true) break;

case 124:
//if
state = 129;
if (_lbl.equals((Object)(parent._addbt))) { 
state = 126;
}else {
state = 128;
}if (true) break;

// Sleep(0) after closing the dropdown panels lets the event queue process those changes before focus
// moves to addbt.
case 126:
//C
state = 129;
 //BA.debugLine="clear_form";
parent._hide_dropdown_panels();
 //BA.debugLine="Sleep(0)";
parent.__c.Sleep(ba,this,(int) (0));
// Resume comes back at state 132 after the pause, then focuses the add button.
this.state = 132;
return;
case 132:
//C
this.state = 129;
;
 //BA.debugLine="addbt.RequestFocus";
parent._addbt.RequestFocus();
 if (true) break;

case 128:
//C
state = 129;
 //BA.debugLine="show_dd(lbl, (lbl.Width / 2), \"\")";
parent._show_dd(_lbl,(int) ((_lbl.getWidth()/(double)2)),"");
 if (true) break;

case 129:
//C
state = 130;
;
 if (true) break;

case 130:
//C
state = 131;
;
 if (true) break;

case 131:
//C
state = -1;
;
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
/**
 * Resets both borders. When the dropdown reads Other, it empties, shows and focuses the Other box;
 * otherwise it hides the box. After one Sleep(0), it rebuilds the sentence.
 */
public static class ResumableSub_process_dropdown extends BA.ResumableSub {
public ResumableSub_process_dropdown(b4j.example.preparationview parent,anywheresoftware.b4a.objects.B4XViewWrapper _tb,anywheresoftware.b4a.objects.B4XViewWrapper _dd) {
this.parent = parent;
this._tb = _tb;
this._dd = _dd;
}
b4j.example.preparationview parent;
anywheresoftware.b4a.objects.B4XViewWrapper _tb;
anywheresoftware.b4a.objects.B4XViewWrapper _dd;
String _t1 = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
//C
state = 1;
 //BA.debugLine="dd.SetColorAndBorder(dd.Color, 1dip, xui.Color_Bl";
_dd.SetColorAndBorder(_dd.getColor(),parent.__c.DipToCurrent((int) (1)),parent._xui.Color_Black,parent.__c.DipToCurrent((int) (3)));
 //BA.debugLine="tb.SetColorAndBorder(xui.Color_White, 1dip, xui.C";
_tb.SetColorAndBorder(parent._xui.Color_White,parent.__c.DipToCurrent((int) (1)),parent._xui.Color_Black,0);
 //BA.debugLine="Dim t1 As String = get_dd_value(dd).SelectedText";
_t1 = parent._get_dd_value(_dd).selectedText;
 //BA.debugLine="If t1.ToLowerCase = \"other\" Then";
if (true) break;

case 1:
//if
state = 6;
if ((_t1.toLowerCase()).equals("other")) { 
state = 3;
}else {
state = 5;
}if (true) break;

case 3:
//C
state = 6;
 //BA.debugLine="tb.Text = \"\"";
_tb.setText("");
 //BA.debugLine="tb.Visible = True";
_tb.setVisible(parent.__c.True);
 //BA.debugLine="tb.RequestFocus";
_tb.RequestFocus();
 if (true) break;

case 5:
//C
state = 6;
 //BA.debugLine="tb.Visible = False";
_tb.setVisible(parent.__c.False);
 if (true) break;

case 6:
//C
state = -1;
;
 //BA.debugLine="Sleep(0)";
parent.__c.Sleep(ba,this,(int) (0));
this.state = 7;
return;
case 7:
//C
this.state = -1;
;
 //BA.debugLine="process_deviation_text";
parent._process_deviation_text();
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
/**
 * Pauses with Sleep(0), rebuilds the sentence, then clears the red border if the box is visible.
 * The states run 0, 5, 1, then 3 or 4.
 */
public static class ResumableSub_process_textbox extends BA.ResumableSub {
public ResumableSub_process_textbox(b4j.example.preparationview parent,anywheresoftware.b4a.objects.B4XViewWrapper _tb) {
this.parent = parent;
this._tb = _tb;
}
b4j.example.preparationview parent;
anywheresoftware.b4a.objects.B4XViewWrapper _tb;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
//C
state = 1;
 //BA.debugLine="Sleep(0)";
parent.__c.Sleep(ba,this,(int) (0));
this.state = 5;
return;
case 5:
//C
this.state = 1;
;
 //BA.debugLine="process_deviation_text";
parent._process_deviation_text();
 //BA.debugLine="If tb.Visible Then";
if (true) break;

case 1:
//if
state = 4;
if (_tb.getVisible()) { 
state = 3;
}if (true) break;

case 3:
//C
state = 4;
 //BA.debugLine="tb.SetColorAndBorder(xui.Color_White, 1dip, xui.";
_tb.SetColorAndBorder(parent._xui.Color_White,parent.__c.DipToCurrent((int) (1)),parent._xui.Color_Black,0);
 if (true) break;

case 4:
//C
state = -1;
;
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
}
