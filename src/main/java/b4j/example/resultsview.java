/*
 * Drives a test's results page. The view is created from the designer, loads the "middleResults"
 * layout and builds rich-text unit captions. Then loadpage runs the calculation for the current
 * test (main._testid) and sends its results map to the graph, a deviations table, the error list
 * and the formatted figure labels with their pass ticks. The upload area has two states, "already
 * uploaded" and "marked for resubmission", and the button text stored by each state decides what
 * resubmittestbt_clicked does. process_resubmit moves upload details from the tests row into
 * resubmissions. _initialize must run first, and loadpage relies on the views bound when
 * designercreateview loads the layout.
 */
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.ScrollPaneWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;

/**
 * One instance backs one results view. Every database read and write targets the test row whose
 * rowid is main._testid.
 */
public class resultsview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub table is loaded from this class once by the first instance and then
     * shared with every later instance's BA.
     */
    public static HashMap<String, Method> htSubs;
    /**
     * Creates the FxBA only when this instance has none yet. It then always runs class_globals,
     * either by reflection in shell mode or through raiseEvent2, so a repeated call resets every
     * field to a fresh wrapper.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.example", "b4j.example.resultsview", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", b4j.example.resultsview.class).invoke(this, new Object[] {null});
		} else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Set by _initialize, after innerInitialize, because class_globals resets it to an empty string.
 */
public String _eventname = "";
public Object _callback = null;
/**
 * The base pane passed in by the designer. The "middleResults" layout is loaded into it, and
 * loadpage compares its width against 1300 dip to pick table font sizes.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _mbase = null;
/**
 * Supplies the fonts, the tick colour and the async message box used below.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _setupbackbt = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _setupaddresslb = null;
/**
 * Lists the test's preparations and then one row for each calculation error, filled in loadpage.
 */
public b4j.example.datatable _deviationstable = null;
/**
 * Receives one data point for each used reading, plus the fitted exponent, base and pressure
 * value, in load_graph_data.
 */
public b4j.example.graph _graphpanel = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _uploadbt = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _afclb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _alclb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _afelb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _codlb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _allb = null;
/**
 * These four tick labels start tilted 45 degrees. loadpage turns the AP and ACPH ticks into an
 * untilted check mark when they pass, and shows the N and R2 labels when a value is out of range.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _apticklb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _acphticklb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _nticklb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _r2ticklb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _apresultlb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _aptargetlb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _acphresultlb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _acphtargetlb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _titlelabel1 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _titlelabel2 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _uploadnowlb = null;
/**
 * Scroll view filled by module1._generate_error_list_control from the results' errorList.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _errorlistsv = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _acphpanel = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _resubmittestbt = null;
public LabelWrapper _resubmittextlb = null;
/**
 * Shown inside the resubmit overlay, with one row for the current upload and one for each earlier
 * resubmission.
 */
public b4j.example.datatable _resubmittable = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _resubmitcancelbt = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _resubmitnowbt = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _resubmitlaterbt = null;
/**
 * Overlay opened by resubmittestbt_clicked and hidden again by close_resubmit_warning.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _resubmitblockpanel = null;
public LabelWrapper _resubmiterrormsglb = null;
/**
 * Ten rich-text caption labels whose texts, including superscripts, are built in
 * designercreateview.
 */
public b4j.example.bblabel _bblabel1 = null;
public b4j.example.bblabel _bblabel2 = null;
public b4j.example.bblabel _bblabel3 = null;
public b4j.example.bblabel _bblabel4 = null;
public b4j.example.bblabel _bblabel5 = null;
public b4j.example.bblabel _bblabel6 = null;
public b4j.example.bblabel _bblabel7 = null;
public b4j.example.bblabel _bblabel8 = null;
public b4j.example.bblabel _bblabel9 = null;
public b4j.example.bblabel _bblabel10 = null;
public b4j.example.cssutils _cssutils = null;
public b4j.example.dateutils _dateutils = null;
public b4j.example.main _main = null;
public b4j.example.module1 _module1 = null;
public b4j.example.bltconnectionstatus _connectionstatus = null;
public b4j.example.calculations _calculations = null;
public b4j.example.jopencv _opencv = null;
public b4xcollections _b4xcollections = null;
public b4j.example.b4xpages _b4xpages = null;
public b4j.example.dbutils _dbutils = null;
public b4j.example.transfermode _transfermode = null;
public b4j.example.httputils2service _httputils2service = null;
public b4j.example.xuiviewsutils _xuiviewsutils = null;
/**
 * Gives every view field a new, unbound wrapper so that none is null before the layout binds the
 * real views. Called again on each innerInitialize.
 */
public String  _class_globals() throws Exception{
_eventname = "";
_callback = new Object();
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_setupbackbt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_setupaddresslb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_deviationstable = new b4j.example.datatable();
_graphpanel = new b4j.example.graph();
_uploadbt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_afclb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_alclb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_afelb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_codlb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_allb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_apticklb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_acphticklb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_nticklb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_r2ticklb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_apresultlb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_aptargetlb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_acphresultlb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_acphtargetlb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_titlelabel1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_titlelabel2 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_uploadnowlb = new anywheresoftware.b4a.objects.B4XViewWrapper();
_errorlistsv = new anywheresoftware.b4a.objects.B4XViewWrapper();
_acphpanel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_resubmittestbt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_resubmittextlb = new LabelWrapper();
_resubmittable = new b4j.example.datatable();
_resubmitcancelbt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_resubmitnowbt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_resubmitlaterbt = new anywheresoftware.b4a.objects.B4XViewWrapper();
_resubmitblockpanel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_resubmiterrormsglb = new LabelWrapper();
_bblabel1 = new b4j.example.bblabel();
_bblabel2 = new b4j.example.bblabel();
_bblabel3 = new b4j.example.bblabel();
_bblabel4 = new b4j.example.bblabel();
_bblabel5 = new b4j.example.bblabel();
_bblabel6 = new b4j.example.bblabel();
_bblabel7 = new b4j.example.bblabel();
_bblabel8 = new b4j.example.bblabel();
_bblabel9 = new b4j.example.bblabel();
_bblabel10 = new b4j.example.bblabel();
return "";
}
/**
 * Clears any earlier error text and hides the overlay. Used by the cancel button and after a
 * successful process_resubmit.
 */
public String  _close_resubmit_warning() throws Exception{
_resubmiterrormsglb.setText("");
_resubmitblockpanel.setVisible(__c.False);
return "";
}
/**
 * Runs inside one try block. On any failure the message is logged through module1._record_error
 * and the method still returns "", so the steps after the failing one are left undone.
 */
public String  _designercreateview(Object _base,LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
int _i = 0;
double _s = 0;
double _n = 0;
String _r = "";
String _r1 = "";
String _r2 = "";
String _r3 = "";
String _rn = "";
String _dotsize = "";
String _dot = "";
String _lengthunit = "";
String _timeunit = "";
String _fe = "";
try {
_mbase = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _base);
_mbase.LoadLayout("middleResults",ba);
// The first argument is the animation duration (0, so the change is immediate) and the second is
// the angle. loadpage sets a passing tick back to 0 degrees.
_apticklb.SetRotationAnimated((int) (0),45);
_acphticklb.SetRotationAnimated((int) (0),45);
_nticklb.SetRotationAnimated((int) (0),45);
_r2ticklb.SetRotationAnimated((int) (0),45);
// Base size i = 15 drives the derived values: s = 15 / 1.8 ≈ 8.33 and n = -6.5 are passed to the
// superscript tags of the unit captions.
_i = (int)( 15);
_s = _i/(double)1.8;
_n = -6.5;
_bblabel1._setfont(_b4xpages._getinstance().font);
_bblabel2._setfont(_b4xpages._getinstance().font);
_bblabel3._setfont(_b4xpages._getinstance().font);
_bblabel4._setfont(_b4xpages._getinstance().font);
_bblabel5._setfont(_b4xpages._getinstance().font);
_bblabel6._setfont(_b4xpages._getinstance().font);
_bblabel7._setfont(_b4xpages._getinstance().font);
_bblabel8._setfont(_b4xpages._getinstance().font);
_bblabel9._setfont(_b4xpages._getinstance().font);
_bblabel10._setfont(_b4xpages._getinstance().font);
_bblabel1._isrichtext = __c.True;
_bblabel2._isrichtext = __c.True;
_bblabel3._isrichtext = __c.True;
_bblabel4._isrichtext = __c.True;
_bblabel5._isrichtext = __c.True;
_bblabel6._isrichtext = __c.True;
_bblabel7._isrichtext = __c.True;
_bblabel8._isrichtext = __c.True;
_bblabel9._isrichtext = __c.True;
_bblabel10._isrichtext = __c.True;
// Superscript tags for the exponents 3, -1, -2, -3 and n, reused in the unit strings of bblabel1
// to bblabel5.
_r = _module1._create_superscript_tag("3",_s,_n);
_r1 = _module1._create_superscript_tag("-1",_s,_n);
_r2 = _module1._create_superscript_tag("-2",_s,_n);
_r3 = _module1._create_superscript_tag("-3",_s,_n);
_rn = _module1._create_superscript_tag("n",_s,_n);
// dotsize = 15 / 4.0 = 3.75, turned into text and placed in a FontAwesome BBCode tag with Vertical
// = -4.
_dotsize = __c.SmartStringFormatter("",(Object)(_i/(double)4.0));
_dot = ("[FontAwesome=0xF111 Size="+__c.SmartStringFormatter("",(Object)(_dotsize))+" Vertical="+__c.SmartStringFormatter("",(Object)(-4))+"/]");
// A unit system of 2 picks "ft" and "min"; any other value picks "m" and "h".
_lengthunit = BA.ObjectToString((_main._unitsystem==2) ? ((Object)("ft")) : ((Object)("m")));
_timeunit = BA.ObjectToString((_main._unitsystem==2) ? ((Object)("min")) : ((Object)("h")));
// Unlike the exponent tags, the "@" tag uses size 15 / 1.1 ≈ 13.6 and offset -2.
_fe = _module1._create_superscript_tag("@",_i/(double)1.1,-2);
// With the unit system set to 2, this reads as ft, superscript 3, ".", min, superscript -1, the
// dot, "Pa" and superscript n.
_bblabel1._settext(__c.SmartStringFormatter("",(Object)(_lengthunit))+__c.SmartStringFormatter("",(Object)(_r))+"."+__c.SmartStringFormatter("",(Object)(_timeunit))+__c.SmartStringFormatter("",(Object)(_r1))+__c.SmartStringFormatter("",(Object)(_dot))+"Pa"+__c.SmartStringFormatter("",(Object)(_rn)));
// Copies bblabel1's finished text, so it must follow the line above.
_bblabel2._settext(_bblabel1._gettext());
// Places the test pressure after the "@" tag, so this caption shows the value that
// main._testpressure holds when the view is created.
_bblabel3._settext(__c.SmartStringFormatter("",(Object)(_lengthunit))+__c.SmartStringFormatter("",(Object)(_r))+"."+__c.SmartStringFormatter("",(Object)(_timeunit))+__c.SmartStringFormatter("",(Object)(_r1))+" "+__c.SmartStringFormatter("",(Object)(_fe))+__c.SmartStringFormatter("",(Object)(_main._testpressure))+"Pa");
// bblabel4 and bblabel5 add ".m" with a -2 or -3 superscript before the "@" tag.
_bblabel4._settext(__c.SmartStringFormatter("",(Object)(_lengthunit))+__c.SmartStringFormatter("",(Object)(_r))+"."+__c.SmartStringFormatter("",(Object)(_timeunit))+__c.SmartStringFormatter("",(Object)(_r1))+".m"+__c.SmartStringFormatter("",(Object)(_r2))+" "+__c.SmartStringFormatter("",(Object)(_fe))+"Pa");
_bblabel5._settext(__c.SmartStringFormatter("",(Object)(_lengthunit))+__c.SmartStringFormatter("",(Object)(_r))+"."+__c.SmartStringFormatter("",(Object)(_timeunit))+__c.SmartStringFormatter("",(Object)(_r1))+".m"+__c.SmartStringFormatter("",(Object)(_r3))+" "+__c.SmartStringFormatter("",(Object)(_fe))+"Pa");
_bblabel1._mbase.setLeft(__c.DipToCurrent((int) (5)));
_bblabel2._mbase.setLeft(__c.DipToCurrent((int) (5)));
_bblabel3._mbase.setLeft(__c.DipToCurrent((int) (5)));
_bblabel4._mbase.setLeft(__c.DipToCurrent((int) (2)));
_bblabel5._mbase.setLeft(__c.DipToCurrent((int) (2)));
// Second style for the row captions: s = 15 / 1.2 = 12.5 and n = 2.5. With a test pressure of 50,
// bblabel6 reads "Air Permeability, AP" followed by a superscript 50.
_s = _i/(double)1.2;
_n = 2.5;
_fe = _module1._create_superscript_tag(BA.NumberToString(_main._testpressure),_s,_n);
_bblabel6._settext("Air Permeability, AP"+__c.SmartStringFormatter("",(Object)(_fe)));
_bblabel7._settext("Air Changes Per Hour, N"+__c.SmartStringFormatter("",(Object)(_fe)));
_bblabel8._settext("Air Leakage, Q"+__c.SmartStringFormatter("",(Object)(_fe)));
_bblabel9._settext("Air Leakage Exponent, C"+__c.SmartStringFormatter("",(Object)(_module1._create_superscript_tag("L",_s,_n))));
_bblabel10._settext("Air Flow Coefficient, C"+__c.SmartStringFormatter("",(Object)(_module1._create_superscript_tag("env",_s,_n))));
_bblabel6._mbase.setLeft(__c.DipToCurrent((int) (12)));
_bblabel7._mbase.setLeft(__c.DipToCurrent((int) (12)));
_bblabel8._mbase.setLeft(__c.DipToCurrent((int) (0)));
_bblabel9._mbase.setLeft(__c.DipToCurrent((int) (0)));
_bblabel10._mbase.setLeft(__c.DipToCurrent((int) (0)));
// The B4XView is unwrapped to its JavaFX ScrollPane, because module1's setup takes a
// ScrollPaneWrapper.
_module1._scrollpane_setup((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(), (ScrollPane)(_errorlistsv.getObject())));
_module1._add_tooltip((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_uploadbt.getObject())),"Click here to navigate to the Sync page.",__c.True);
// Content width is first set to the view's width and then read back less 10 dip. For example, a
// 400 dip view ends with 390 dip of content width.
_errorlistsv.setScrollViewContentWidth(_errorlistsv.getWidth());
_errorlistsv.setScrollViewContentWidth(_errorlistsv.getScrollViewContentWidth()-__c.DipToCurrent((int) (10)));
 } 
       catch (Exception e) {
			ba.setLastException(e);
_module1._record_error("resultsView","DesignerCreateView(): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
return "";
}
// Returns the indices of the list's values ordered by ascending absolute value.
public anywheresoftware.b4a.objects.collections.List  _find_order(anywheresoftware.b4a.objects.collections.List _myarray) throws Exception{
double _d = 0;
double _datum = 0;
anywheresoftware.b4a.objects.collections.List _absarray = null;
anywheresoftware.b4a.objects.collections.List _absarray_static = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.List _new_order = null;
int _j = 0;
// Two copies of the absolute values: absarray gets sorted, while absarray_static keeps the
// original positions to look indices up in.
_absarray = new anywheresoftware.b4a.objects.collections.List();
_absarray_static = new anywheresoftware.b4a.objects.collections.List();
_absarray.Initialize();
_absarray_static.Initialize();
final anywheresoftware.b4a.BA.IterableList items = _myarray;
final int itemCount = items.getSize()
;int index = 0;
;
for (; index < itemCount;index++){
_datum = BA.ObjectToNumber(items.Get(index));
_absarray.Add((Object)(__c.Abs(_datum)));
_absarray_static.Add((Object)(__c.Abs(_datum)));
 }
;
// Ascending sort, so the smallest magnitude is handled first.
_absarray.Sort(__c.True);
_new_order = new anywheresoftware.b4a.objects.collections.List();
_new_order.Initialize();
_d = 0;
{
// Example: the input [3, -1, 2, -3] gives abs [3, 1, 2, 3], sorted [1, 2, 3, 3]. The value 1 maps
// to index 1 and 2 maps to index 2. The first 3 maps to index 0, and the second 3 skips the used
// index 0 and maps to 3, giving [1, 2, 0, 3]. An empty input gives an empty list.
final int lastIndex = (int) (_absarray.getSize()-1);
_i = (int) (0) ;
for (;_i <= lastIndex ;_i = _i + 1 ) {
_d = BA.ObjectToNumber(_absarray.Get(_i));
{
final int lastStaticIndex = (int) (_absarray_static.getSize()-1);
_j = (int) (0) ;
for (;_j <= lastStaticIndex ;_j = _j + 1 ) {
// take the first not yet used index holding this value
if (_new_order.IndexOf((Object)(_j))==-1 && BA.ObjectToNumber(_absarray_static.Get(_i))>-1 && _d==BA.ObjectToNumber(_absarray_static.Get(_j))) { 
_new_order.Add((Object)(_j));
break;
 };
 }
};
 }
};
return _new_order;
}
/**
 * Must be called before anything else. innerInitialize resets the globals, so the event name and
 * page reference are stored after it.
 */
public String  _initialize(BA _ba,Object _pageref,String _evtname) throws Exception{
innerInitialize(_ba);
_eventname = _evtname;
_callback = _pageref;
return "";
}
/**
 * Expects summaryVolumnFlow, use_columns and weightedList to be parallel lists of the same index
 * order. If use_columns or weightedList is shorter than the flow list, Get throws and the error is
 * logged instead.
 */
public String  _load_graph_data(anywheresoftware.b4a.objects.collections.Map _results) throws Exception{
anywheresoftware.b4a.objects.collections.List _vol_flow = null;
anywheresoftware.b4a.objects.collections.List _col_usage = null;
anywheresoftware.b4a.objects.collections.List _pressure = null;
b4j.example.graph._datapoint _p = null;
int _i = 0;
try {
// An uninitialized results map skips all graph work, including the refresh.
if (_results.IsInitialized()) { 
_vol_flow = (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_results.Get((Object)("summaryVolumnFlow"))));
_col_usage = (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_results.Get((Object)("use_columns"))));
_pressure = (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_results.Get((Object)("weightedList"))));
if (_vol_flow.IsInitialized() && _vol_flow.getSize()>0) { 
{
final int lastIndex = (int) (_vol_flow.getSize()-1);
_i = (int) (0) ;
for (;_i <= lastIndex ;_i = _i + 1 ) {
// only points whose column is in use are plotted
if ((_col_usage.Get(_i)).equals((Object)(__c.True))) { 
// Absolute values are plotted. For example, a pressure of -50 with a flow of -120 and a usage of
// True becomes the point (50, 120).
_p = _graphpanel._createdatapoint(__c.Abs(BA.ObjectToNumber(_pressure.Get(_i))),__c.Abs(BA.ObjectToNumber(_vol_flow.Get(_i))));
_graphpanel._datapoints.Add((Object)(_p));
 };
 }
};
// The fit parameters are read from the same afc, afe and al keys that loadpage formats into
// labels, and are set only when there were flow readings.
_graphpanel._flowexponent = BA.ObjectToNumber(_results.Get((Object)("afe")));
_graphpanel._flowbase = BA.ObjectToNumber(_results.Get((Object)("afc")));
_graphpanel._pressurevalue = BA.ObjectToNumber(_results.Get((Object)("al")));
_graphpanel._refresh_graph();
 };
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_module1._record_error("resultsView","load_graph_data(): "+__c.LastException(ba).getMessage());
 };
return "";
}
/**
 * Fills the whole page from one calculations._run result. The outer try logs any failure, so a
 * failure partway leaves the remaining labels and states as they were.
 */
public String  _loadpage() throws Exception{
anywheresoftware.b4a.objects.collections.Map _results = null;
String _error_sql_str = "";
int _error_num = 0;
anywheresoftware.b4a.objects.collections.List _desc = null;
anywheresoftware.b4a.objects.collections.List _w = null;
anywheresoftware.b4a.objects.collections.List _align = null;
String _s = "";
SQL.ResultSetWrapper _rs = null;
String _lodgementid = "";
int _tickcolour = 0;
try {
_module1._show_setup_address((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_setupaddresslb.getObject())));
// The test standard ID is read from the tests row and stored through module1 before
// calculations._run is called.
_module1._set_teststandardid(_module1._convert_integer(_main._sql.ExecQuerySingleResult("SELECT testStandardID FROM tests WHERE rowid = "+BA.NumberToString(_main._testid))));
// The missing letter of "synchroni?e" comes from module1._spelling_letter.
_uploadnowlb.setText("Upload test now or complete all tests for the day and synchroni"+__c.SmartStringFormatter("",(Object)(_module1._spelling_letter))+"e later.");
_results = new anywheresoftware.b4a.objects.collections.Map();
_results = _calculations._run((int) (-1),"Results");
_load_graph_data(_results);
_error_sql_str = "";
_error_num = (int) (0);
_s = "";
// each error becomes an extra row of the deviations query
final anywheresoftware.b4a.BA.IterableList errors = (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_results.Get((Object)("errorList"))));
final int errorCount = errors.getSize()
;int index = 0;
;
// Blank messages are skipped, so the numbers count only non-empty errors. For example, ["Low
// flow", "", "Bad"] gives rows -1 'Low flow.' and -2 'Bad.', with an escaped text and a full stop
// added to match the preparation rows' desc || '.'.
for (; index < errorCount;index++){
_s = BA.ObjectToString(errors.Get(index));
if ((_s).equals("") == false) { 
_error_num = (int) (_error_num+1);
_error_sql_str = _error_sql_str+"\n\t\t\tUNION SELECT -"+__c.SmartStringFormatter("",(Object)(_error_num))+",'"+__c.SmartStringFormatter("",(Object)(_module1._escape_sql(_s)))+".'\n\t\t\t ";
 };
 }
;
// The datatable gets a single "Description" column of width 100 with alignment 0.
_desc = new anywheresoftware.b4a.objects.collections.List();
_desc.Initialize();
_desc.Add((Object)("Description"));
_w = new anywheresoftware.b4a.objects.collections.List();
_w.Initialize();
_w.Add((Object)(100));
_align = new anywheresoftware.b4a.objects.collections.List();
_align.Initialize();
_align.Add((Object)(0));
// Only a base wider than 1300 dip changes the table fonts (20 for text, 25 for icons). Otherwise
// the datatable keeps its own fonts.
if (_mbase.getWidth()>__c.DipToCurrent((int) (1300))) { 
_deviationstable._headerfont = _xui.CreateDefaultFont((float) (20));
_deviationstable._cellfont = _xui.CreateDefaultFont((float) (20));
_deviationstable._iconfont = _xui.CreateFontAwesome((float) (25));
 };
// Has its own try, so a failing deviations query is logged while the error list, figures and
// upload state below are still filled.
try {
_rs = new SQL.ResultSetWrapper();
_rs = _main._sql.ExecQuery("\n\tSELECT rowid, desc || '.' \n\tFROM preparations \n\tWHERE testID = "+__c.SmartStringFormatter("",(Object)(_main._testid))+" AND preparationTypeID = 1\n\t"+__c.SmartStringFormatter("",(Object)(_error_sql_str))+";");
_deviationstable._loadpage((int) (0),_rs,(anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) __c.Null),_desc,_w,_align,(anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) __c.Null));
_rs.Close();
 } 
       catch (Exception e) {
			ba.setLastException(e);
_module1._record_error("resultsView","LoadPage(): "+__c.LastException(ba).getMessage());
 };
// Reads the same errorList again, including blank entries, which the SQL loop above skipped.
_module1._generate_error_list_control(_errorlistsv,(anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_results.Get((Object)("errorList")))));
_lodgementid = _module1._convert_string(_main._sql.ExecQuerySingleResult("SELECT lodgementID FROM tests WHERE rowid = "+__c.SmartStringFormatter("",(Object)(_main._testid))+";"));
// Figures and ticks are shown only when apResult converts to non-zero and is_data is not False.
// Otherwise the else branch hides the upload button.
if (_module1._convert_double(BA.ObjectToString(_results.Get((Object)("apResult"))))!=0 && (_results.Get((Object)("is_data"))).equals((Object)(__c.False))==false) { 
_afclb.setText(__c.NumberFormat2(BA.ObjectToNumber(_results.Get((Object)("afc"))),(int) (1),(int) (3),(int) (3),__c.False));
_alclb.setText(__c.NumberFormat2(BA.ObjectToNumber(_results.Get((Object)("alc"))),(int) (1),(int) (3),(int) (3),__c.False));
// The decimal places for the exponent and the correlation come from the current test standard's
// values.
_afelb.setText(__c.NumberFormat2(BA.ObjectToNumber(_results.Get((Object)("afe"))),(int) (1),_calculations._test_std_values.flowExpo_dp_count,_calculations._test_std_values.flowExpo_dp_count,__c.False));
_codlb.setText(__c.NumberFormat2(BA.ObjectToNumber(_results.Get((Object)("cod"))),(int) (1),_calculations._test_std_values.cor_dp_count,_calculations._test_std_values.cor_dp_count,__c.False));
_allb.setText(__c.NumberFormat2(BA.ObjectToNumber(_results.Get((Object)("al"))),(int) (1),(int) (3),(int) (3),__c.False));
_apresultlb.setText(__c.NumberFormat2(BA.ObjectToNumber(_results.Get((Object)("apResult"))),(int) (1),(int) (2),(int) (2),__c.False));
_aptargetlb.setText(__c.NumberFormat2(BA.ObjectToNumber(_results.Get((Object)("apTarget"))),(int) (1),(int) (2),(int) (2),__c.False));
_acphresultlb.setText(__c.NumberFormat2(BA.ObjectToNumber(_results.Get((Object)("acphResult"))),(int) (1),(int) (2),(int) (2),__c.False));
_acphtargetlb.setText(__c.NumberFormat2(BA.ObjectToNumber(_results.Get((Object)("acphTarget"))),(int) (1),(int) (2),(int) (2),__c.False));
// A stored lodgement ID means the test is uploaded. Otherwise any resubmissions row for the test
// puts the page in the pending resubmission state. With neither, the upload prompt stays.
if ((_lodgementid).equals("") == false) { 
_show_already_uploaded_bt();
 }else {
if (_module1._convert_integer(_main._sql.ExecQuerySingleResult("SELECT COUNT(*) FROM resubmissions WHERE tests_rowid = "+__c.SmartStringFormatter("",(Object)(_main._testid))+";"))>0) { 
_show_cancel_resubmission_bt();
 };
 };
// One opaque colour is shared by the AP and ACPH pass ticks.
_tickcolour = _xui.Color_ARGB((int) (255),(int) (119),(int) (164),(int) (100));
// The comparison uses the 2-decimal label texts, not the raw results. A result of 4.996 shows as
// "5.00" and passes against a target of "5.00", while a "0.00" result never passes.
if ((_apresultlb.getText()).equals("0.00")==false && (double)(Double.parseDouble(_apresultlb.getText()))<=(double)(Double.parseDouble(_aptargetlb.getText()))) { 
_apticklb.setTextColor(_tickcolour);
// FontAwesome check mark
_apticklb.setText(BA.ObjectToString(__c.Chr((int) (0xf00c))));
// Rotating back to 0 removes the 45-degree tilt set in designercreateview.
_apticklb.SetRotationAnimated((int) (0),0);
 };
// no ACPH target and no plot volume: the ACPH result does not apply
if (0==BA.ObjectToNumber(_results.Get((Object)("acphTarget"))) && 0==_module1._convert_double(_main._sql.ExecQuerySingleResult("SELECT volume FROM plots WHERE rowid = "+__c.SmartStringFormatter("",(Object)(_main._plot_id))))) { 
_acphpanel.setVisible(__c.False);
 }else if(_acphresultlb.getText().equals("0.00")==false && (double)(Double.parseDouble(_acphresultlb.getText()))<=(double)(Double.parseDouble(_acphtargetlb.getText()))) { 
_acphticklb.setTextColor(_tickcolour);
_acphticklb.setText(BA.ObjectToString(__c.Chr((int) (0xf00c))));
_acphticklb.SetRotationAnimated((int) (0),0);
 };
// Parsed from the label, so the rounded value counts. With 2 decimal places, 0.496 shows as "0.50"
// and is not flagged, while "0.48" or "1.02" shows the N marker.
if (Double.parseDouble(_afelb.getText())<0.5 || Double.parseDouble(_afelb.getText())>1) { 
_nticklb.setVisible(__c.True);
 };
try {
// A correlation below the standard's minimum or above 1 shows the R2 marker. If the text cannot be
// parsed, the catch shows the marker too.
if (Double.parseDouble(_codlb.getText())<_calculations._test_std_values.min_coefficientOfDetermination || Double.parseDouble(_codlb.getText())>1) { 
_r2ticklb.setVisible(__c.True);
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_r2ticklb.setVisible(__c.True);
 };
 }else {
_uploadbt.setVisible(__c.False);
// With no usable pressure data, an uploaded test still reports its upload details, and a test that
// was never uploaded gets the "cannot be submitted" text.
if ((_lodgementid).equals("") == false) { 
_show_already_uploaded_bt();
 }else {
_uploadnowlb.setText("No pressure data yet entered. Test cannot be submitted.");
 };
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_module1._record_error("resultsView","LoadPage(): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
return "";
}
/**
 * The flag picks what happens after a successful mark: true goes straight to the Sync page, and
 * false stays here in the cancel-resubmission state. On a database error the message is shown in
 * the still-open overlay.
 */
public String  _process_resubmit(boolean _enableresubmitimmediately) throws Exception{
SQL.ResultSetWrapper _rs = null;
String _sql = "";
anywheresoftware.b4a.objects.collections.List _args = null;
String _errmsg = "";
_rs = new SQL.ResultSetWrapper();
try {
_rs = _main._sql.ExecQuery("\n\tSELECT rowid,testID,lodgementID,uploadedOnDT\n\tFROM tests \n\tWHERE rowID = "+__c.SmartStringFormatter("",(Object)(_main._testid))+";");
_sql = "";
if (_rs.NextRow()) { 
// The current upload details are copied into resubmissions before the UPDATE below clears them
// from tests. Doing these in the other order would lose them. If the test row is not found, _sql
// stays empty, nothing is written, and the success path below still runs. The lodgement ID is text
// (e.g. "A1001-9001"), so the values go in as parameters.
_sql = ("INSERT INTO resubmissions (tests_rowid,portal_testID,portal_lodgementID,portal_uploadedOnDT,marked_resubmitByID,marked_resubmitOnDT)\n\t\t\t VALUES (?,?,?,?,?,DATETIME('now','localtime'));");
// main._userid is recorded as the user who marked the resubmission.
_args = __c.ArrayToList(new Object[]{(Object)(_rs.GetInt("rowid")),(Object)(_rs.GetInt("testID")),(Object)(_rs.GetString("lodgementID")),(Object)(_rs.GetString("uploadedOnDT")),(Object)(_main._userid)});
 };
if ((_sql).equals("") == false) { 
_main._sql.ExecNonQuery2(_sql,_args);
_sql = ("UPDATE tests SET testID = NULL, lodgementID = NULL, uploadedOnDT = NULL WHERE rowID = "+__c.SmartStringFormatter("",(Object)(_main._testid))+";");
_main._sql.ExecNonQuery(_sql);
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_module1._record_error("resultsView","process_resubmit(): "+__c.LastException(ba).getMessage());
_errmsg = "Failed to mark the test for resubmission due to database error.";
 };
// Runs after the try whether or not it failed, so the cursor is closed on both paths.
_rs.Close();
if ((_errmsg).equals("") == false) { 
_resubmiterrormsglb.setText(_errmsg);
 }else {
_close_resubmit_warning();
if (_enableresubmitimmediately==__c.True) { 
// Same tabset value and page load as uploadbt_clicked.
_main._tabset = (int) (-1);
_b4xpages._getinstance()._load_middle_page("Sync");
 }else {
_show_cancel_resubmission_bt();
 };
 };
return "";
}
public String  _resubmitcancelbt_clicked() throws Exception{
_close_resubmit_warning();
return "";
}
/**
 * Each mouse-click handler only forwards to the matching Clicked handler, so both event forms
 * share one logic path.
 */
public String  _resubmitcancelbt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_resubmitcancelbt_clicked();
return "";
}
/**
 * "Later" marks the test and keeps this page, showing the cancel-resubmission state.
 */
public String  _resubmitlaterbt_clicked() throws Exception{
_process_resubmit(__c.False);
return "";
}
public String  _resubmitlaterbt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_resubmitlaterbt_clicked();
return "";
}
/**
 * "Now" marks the test and opens the Sync page right away.
 */
public String  _resubmitnowbt_clicked() throws Exception{
_process_resubmit(__c.True);
return "";
}
public String  _resubmitnowbt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_resubmitnowbt_clicked();
return "";
}
/**
 * The button's text selects the mode. "Resubmit", set by show_already_uploaded_bt, opens the
 * warning overlay, and any other text, such as the "Cancel Resubmission" set by
 * show_cancel_resubmission_bt, takes the cancel branch.
 */
public String  _resubmittestbt_clicked() throws Exception{
anywheresoftware.b4a.objects.collections.List _columnslbl = null;
anywheresoftware.b4a.objects.collections.List _columnswi = null;
anywheresoftware.b4a.objects.collections.List _columnsai = null;
int _count = 0;
SQL.ResultSetWrapper _rs = null;
String _s = "";
String _errmsg = "";
if ((_resubmittestbt.getText()).equals("Resubmit")) { 
_columnslbl = new anywheresoftware.b4a.objects.collections.List();
_columnslbl.Initialize();
_columnslbl.Add((Object)("Lodgement"));
_columnslbl.Add((Object)("Test ID"));
_columnslbl.Add((Object)("Uploaded On"));
_columnswi = new anywheresoftware.b4a.objects.collections.List();
_columnswi.Initialize();
// Column widths 40/20/40 and alignment 1 for Lodgement, Test ID and Uploaded On, matching the
// order of the query's columns after rowid.
_columnswi.Add((Object)(40));
_columnswi.Add((Object)(20));
_columnswi.Add((Object)(40));
_columnsai = new anywheresoftware.b4a.objects.collections.List();
_columnsai.Initialize();
_columnsai.Add((Object)(1));
_columnsai.Add((Object)(1));
_columnsai.Add((Object)(1));
_count = (int) (0);
_rs = new SQL.ResultSetWrapper();
try {
// Lists the current upload, only when its testID is above 0, together with every earlier
// resubmission of this test, sorted by lodgement ID descending. Dates use module1's format
// followed by ", %H:%M".
_rs = _main._sql.ExecQuery("\n\tSELECT rowid, lodgementID, testID, STRFTIME('"+__c.SmartStringFormatter("",(Object)(_module1._get_sql_date_format_str()))+", %H:%M', uploadedOnDT) \n\tFROM tests \n\tWHERE rowid = "+__c.SmartStringFormatter("",(Object)(_main._testid))+" AND IFNULL(testID,0) > 0\n\tUNION ALL\n\tSELECT rowid, portal_lodgementID, portal_testID, STRFTIME('"+__c.SmartStringFormatter("",(Object)(_module1._get_sql_date_format_str()))+", %H:%M', portal_uploadedOnDT)\n\tFROM resubmissions\n\tWHERE tests_rowid = "+__c.SmartStringFormatter("",(Object)(_main._testid))+"\n\tORDER BY lodgementID DESC;");
_resubmittable._loadpage((int) (0),_rs,(anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) __c.Null),_columnslbl,_columnswi,_columnsai,(anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) __c.Null));
// one table row for each lodgement listed
_count = _resubmittable._clvp._getsize();
 } 
       catch (Exception e) {
			ba.setLastException(e);
_module1._record_error("resultsView","resubmitTestBT_Clicked(1): "+__c.LastException(ba).getMessage());
 };
_rs.Close();
// The plural "s" is added unless exactly one row loaded, so a failed query (count 0) reads in the
// plural.
_s = ("This test has already been submitted to the ATTMA lodgement system with the following certificate number"+__c.SmartStringFormatter("",(Object)((_count==1) ? ("") : ("s")))+":");
_resubmittextlb.setText(_s);
_resubmiterrormsglb.setText("");
_resubmitblockpanel.setVisible(__c.True);
// BringToFront keeps the overlay above the rest of the page.
_resubmitblockpanel.BringToFront();
 }else {
_errmsg = "";
_rs = new SQL.ResultSetWrapper();
try {
// Only the latest resubmission (highest rowid) is restored and deleted. Older rows stay, so each
// further cancel would step back one more upload.
_rs = _main._sql.ExecQuery("SELECT rowid, portal_testID,portal_lodgementID,portal_uploadedOnDT FROM resubmissions WHERE tests_rowid = "+__c.SmartStringFormatter("",(Object)(_main._testid))+" ORDER BY rowid DESC LIMIT 1;");
if (_rs.NextRow()) { 
// restore the previous upload details and drop the resubmission mark
_main._sql.ExecNonQuery2("UPDATE tests SET testID = ?, lodgementID = ?, uploadedOnDT = ? WHERE rowID = ?;",__c.ArrayToList(new Object[]{(Object)(_rs.GetInt("portal_testID")),(Object)(_rs.GetString("portal_lodgementID")),(Object)(_rs.GetString("portal_uploadedOnDT")),(Object)(_main._testid)}));
_main._sql.ExecNonQuery("DELETE FROM resubmissions WHERE rowid = "+__c.SmartStringFormatter("",(Object)(_rs.GetInt("rowid")))+"");
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_module1._record_error("resultsView","resubmitTestBT_Clicked(2): "+__c.LastException(ba).getMessage());
_errmsg = "Failed to cancel the resubmission due to database error.";
 };
_rs.Close();
// On success the page returns to the uploaded state even when no resubmission row was found. A
// database error shows an async message box instead.
if ((_errmsg).equals("")) { 
_show_already_uploaded_bt();
 }else {
_xui.MsgboxAsync(ba,"Failed to cancel the resubmission.","Error");
 };
 };
return "";
}
public String  _resubmittestbt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_resubmittestbt_clicked();
return "";
}
public String  _setupbackbt_clicked() throws Exception{
// The back button returns to the "Post-Test" page.
_b4xpages._getinstance()._load_middle_page("Post-Test");
return "";
}
public String  _setupbackbt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_setupbackbt_clicked();
return "";
}
/**
 * The "Ukn"/"Unk" defaults remain when no row matches (the testID is null or not above 0) or when
 * the query fails, so the message then shows those placeholders.
 */
public String  _show_already_uploaded_bt() throws Exception{
String _s = "";
SQL.ResultSetWrapper _rs = null;
String _lodgementid = "Ukn";
String _testid = "Ukn";
String _uploadedonstr = "Ukn";
String _uploadedatstr = "Ukn";
_s = "";
_lodgementid = "Ukn";
_testid = "Unk";
_uploadedonstr = "Ukn";
_uploadedatstr = "Ukn";
_rs = new SQL.ResultSetWrapper();
try {
// The upload date and time come back as two separate columns, formatted by module1's date format
// and by %H:%M.
_rs = _main._sql.ExecQuery("\n\tSELECT lodgementID,\n\ttestID,\n\tSTRFTIME('"+__c.SmartStringFormatter("",(Object)(_module1._get_sql_date_format_str()))+"', uploadedOnDT) 'uploadedOnStr',\n\tSTRFTIME('%H:%M', uploadedOnDT) 'uploadedAtStr'\n\tFROM tests \n\tWHERE rowID = "+__c.SmartStringFormatter("",(Object)(_main._testid))+" AND IFNULL(testID,0) > 0;");
if (_rs.NextRow()) { 
_lodgementid = _rs.GetString("lodgementID");
_uploadedonstr = _rs.GetString("uploadedOnStr");
_uploadedatstr = _rs.GetString("uploadedAtStr");
_testid = _rs.GetString("testID");
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_module1._record_error("resultsView","show_already_uploaded_bt(): "+__c.LastException(ba).getMessage());
 };
_rs.Close();
// An empty date string leaves out the "uploaded on" part and gives only the IDs.
if ((_uploadedonstr).equals("")) { 
_uploadnowlb.setText("Test is uploaded. Lodgement ID: "+__c.SmartStringFormatter("",(Object)(_lodgementid))+". TestID: "+__c.SmartStringFormatter("",(Object)(_testid))+".");
 }else {
_uploadnowlb.setText("Test was uploaded on the "+__c.SmartStringFormatter("",(Object)(_uploadedonstr))+" at "+__c.SmartStringFormatter("",(Object)(_uploadedatstr))+". Lodgement ID: "+__c.SmartStringFormatter("",(Object)(_lodgementid))+". TestID: "+__c.SmartStringFormatter("",(Object)(_testid))+".");
 };
_uploadbt.setVisible(__c.False);
// This exact text is what resubmittestbt_clicked checks to open the warning overlay.
_resubmittestbt.setText("Resubmit");
_module1._add_tooltip((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_resubmittestbt.getObject())),"As a last resort, this test can be resubmitted to the lodgement portal by clicking here.",__c.True);
_resubmittestbt.setVisible(__c.True);
return "";
}
/**
 * The opposite state: the upload button is visible so the user can go to Sync, and the button text
 * routes the next click to cancelling.
 */
public String  _show_cancel_resubmission_bt() throws Exception{
_uploadnowlb.setText("Test has been marked for resubmission on the next synchroni"+__c.SmartStringFormatter("",(Object)(_module1._spelling_letter))+"ation.");
_uploadbt.setVisible(__c.True);
_resubmittestbt.setText("Cancel Resubmission");
_module1._add_tooltip((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_resubmittestbt.getObject())),"This test has been marked to be resubmitted at the next synchroni"+__c.SmartStringFormatter("",(Object)(_module1._spelling_letter))+"ation. To cancel this 'resubmission' click here.",__c.True);
_resubmittestbt.setVisible(__c.True);
return "";
}
public String  _uploadbt_clicked() throws Exception{
// Sets main._tabset to -1 before loading the Sync page, the same order as process_resubmit uses.
_main._tabset = (int) (-1);
_b4xpages._getinstance()._load_middle_page("Sync");
return "";
}
public String  _uploadbt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_uploadbt_clicked();
return "";
}
/**
 * Stores the sender for the current call and returns SubNotFound for every sub name.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
