package b4j.example;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.SQL;

import java.lang.reflect.Method;
import java.util.HashMap;

public class preparationview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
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
 public String _meventname = "";
 public Object _mcallback = null;
 public B4XViewWrapper _mbase = null;
 public B4XViewWrapper.XUI _xui = null;
 public LabelWrapper _setupaddresslb = null;
 public boolean _is_busy = false;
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
 public LabelWrapper _deviationtextlb = null;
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
 public String _dd_current_name = "";
 public int _dd_current_index = 0;
 public int _dd_item_count = 0;
 public b4xcombobox _prepmethodcb = null;
 public B4XViewWrapper _noselectionwarninglb = null;
 public JFX _fx = null;
 public LabelWrapper _ddsearchtxt = null;
 public int _last_dd_x = 0;
 public int _dd_panel_color = 0;
 public int _dd_select_color = 0;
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
public String _add_deviation_text_to_label(String _str1,boolean _reset) throws Exception{
_deviationtextlb.setText(BA.ObjectToString((_str1+".")));
 // the label is sized to the measured text, not including the full stop
_deviationtextlb.setPrefWidth(_module1._measure_text(_str1,_deviationtextlb.getFont()).Width+__c.DipToCurrent((int) (30)));
_drsv.setScrollViewContentWidth(_deviationtextlb.getPrefWidth());
if (_reset) { 
_drsv.setScrollViewOffsetX((double) (0));};
return "";
}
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
_clearvalidationerrors();
String _deviation_text = _process_deviation_text();
 // 0 when adding, the row's id when editing
int _rowid = _module1._convert_integer(BA.ObjectToString(_addbt.getTag()));
int _objects_validated = 1;
_who_dd_ok = _validate_value(_whotxt,_whodd,__c.False);
if (!_who_dd_ok) { 
_objects_validated = 0;};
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
if (_usingpanel.getVisible()) { 
_using_dd_ok = _validate_value(_usingtxt,_usingdd,__c.False);
if (!_using_dd_ok) { 
_objects_validated = 0;};
 };
_qty_dd_ok = _validate_value(_qtytxt,_qtydd,__c.True);
if (!_qty_dd_ok) { 
_objects_validated = 0;};
_on_dd_ok = _validate_value(_ontxt,_ondd,__c.False);
if (!_on_dd_ok) { 
_objects_validated = 0;};
_addbt_focuschanged(__c.False);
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
if (true) return "";
 }else {
_usingid = (int) (0);
_usingtxt_calc = "NULL";
if (_usingpanel.getVisible()) { 
_usingid = (int)(Double.parseDouble(_module1._convert_zero_to_null(BA.NumberToString(_get_dd_value(_usingdd).ID))));
_usingtxt_calc = _getothertextsql(_usingtxt,_usingdd);
 };
try { // add the new preparation entry, or update the edited one
if (_rowid==0) { 
_main._sql.ExecNonQuery(("INSERT INTO preparations (testID,preparationTypeID,whoID,usedID,usingID,qty,whereID,onID,becauseID,whoTXT,usedTXT,usingTXT,whereTXT,onTXT,becauseTXT,desc,created_onDT,last_modifiedDT,created_byID) VALUES\n"+"\t("+__c.SmartStringFormatter("",_main._testid)+","+__c.SmartStringFormatter("",_prepmode)+","+__c.SmartStringFormatter("",_module1._convert_zero_to_null(BA.NumberToString(_get_dd_value(_whodd).ID)))+","+__c.SmartStringFormatter("",_module1._convert_zero_to_null(BA.NumberToString(_get_dd_value(_useddd).ID)))+","+__c.SmartStringFormatter("",_usingid)+","+__c.SmartStringFormatter("",_module1._convert_double(BA.NumberToString(_getqtyvalue(_qtytxt,_qtydd))))+","+__c.SmartStringFormatter("",_module1._convert_zero_to_null(BA.NumberToString(_get_dd_value(_wheredd).ID)))+","+__c.SmartStringFormatter("",_module1._convert_zero_to_null(BA.NumberToString(_get_dd_value(_ondd).ID)))+","+__c.SmartStringFormatter("",_module1._convert_zero_to_null(BA.NumberToString(_get_dd_value(_becausedd).ID)))+"\n"+"\t,"+__c.SmartStringFormatter("",_getothertextsql(_whotxt,_whodd))+","+__c.SmartStringFormatter("",_getothertextsql(_usedtxt,_useddd))+","+__c.SmartStringFormatter("",_usingtxt_calc)+","+__c.SmartStringFormatter("",_getothertextsql(_wheretxt,_wheredd))+","+__c.SmartStringFormatter("",_getothertextsql(_ontxt,_ondd))+","+__c.SmartStringFormatter("",_getothertextsql(_becausetxt,_becausedd))+"\n"+"\t\t\t,'"+__c.SmartStringFormatter("",_module1._escape_sql(_deviation_text))+"',DateTime('now','localtime'),DATETIME('now','localtime'),"+__c.SmartStringFormatter("",_main._userid)+")"));
if (_prepmode==1) { // in a deviation?
try { 
_main._sql.ExecNonQuery(("UPDATE tests SET declaredNoDeviations = 0 WHERE rowid = "+__c.SmartStringFormatter("",_main._testid)));
_do_we_show_deviation_tickbox();
 } 
       catch (Exception e57) {
			ba.setLastException(e57); 
_module1._record_error("preparationView","addBT_Click("+__c.SmartStringFormatter("",_rowid)+"): "+__c.SmartStringFormatter("",__c.LastException(ba).getMessage()));
 };
 };
 }else {
_main._sql.ExecNonQuery(("UPDATE preparations SET\n"+"\t\t\twhoID = "+__c.SmartStringFormatter("",_module1._convert_zero_to_null(BA.NumberToString(_get_dd_value(_whodd).ID)))+"\n"+"\t\t\t,usedID = "+__c.SmartStringFormatter("",_module1._convert_zero_to_null(BA.NumberToString(_get_dd_value(_useddd).ID)))+"\n"+"\t\t\t,usingID = "+__c.SmartStringFormatter("",_usingid)+"\n"+"\t\t\t,qty = "+__c.SmartStringFormatter("",_module1._convert_double(BA.NumberToString(_getqtyvalue(_qtytxt,_qtydd))))+"\n"+"\t\t\t,whereID = "+__c.SmartStringFormatter("",_module1._convert_zero_to_null(BA.NumberToString(_get_dd_value(_wheredd).ID)))+"\n"+"\t\t\t,onID = "+__c.SmartStringFormatter("",_module1._convert_zero_to_null(BA.NumberToString(_get_dd_value(_ondd).ID)))+"\n"+"\t\t\t,becauseID = "+__c.SmartStringFormatter("",_module1._convert_zero_to_null(BA.NumberToString(_get_dd_value(_becausedd).ID)))+"\n"+"\t\t\t,whoTXT = "+__c.SmartStringFormatter("",_getothertextsql(_whotxt,_whodd))+"\n"+"\t\t\t,usedTXT = "+__c.SmartStringFormatter("",_getothertextsql(_usedtxt,_useddd))+"\n"+"\t\t\t,usingTXT = "+__c.SmartStringFormatter("",_usingtxt_calc)+"\n"+"\t\t\t,whereTXT = "+__c.SmartStringFormatter("",_getothertextsql(_wheretxt,_wheredd))+"\n"+"\t\t\t,onTXT = "+__c.SmartStringFormatter("",_getothertextsql(_ontxt,_ondd))+"\n"+"\t\t\t,becauseTXT = "+__c.SmartStringFormatter("",_getothertextsql(_becausetxt,_becausedd))+"\n"+"\t\t\t,desc = '"+__c.SmartStringFormatter("",_module1._escape_sql(_deviation_text))+"'\n"+"\t\t\t,last_modifiedDT = DATETIME('now','localtime')\n"+"\t\t\tWHERE rowid = "+__c.SmartStringFormatter("",_rowid)));
 };
 } 
       catch (Exception e66) {
			ba.setLastException(e66); 
_module1._record_error("preparationView","addBT_Click("+__c.SmartStringFormatter("",_rowid)+"): "+__c.SmartStringFormatter("",__c.LastException(ba).getMessage()));
 };
_module1._update_total_preparations(_prepmode);
_clear_all_options();
_loadpreparations();
 // close the edit box when an existing entry was edited
if (_rowid>0) { 
_close_edit_box();};
 };
return "";
}
}
