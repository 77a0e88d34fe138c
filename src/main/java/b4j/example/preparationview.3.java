package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.ScrollPaneWrapper;

import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;

public class preparationview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public Common __c = null;
public B4XViewWrapper contentPanel = null;
public B4XViewWrapper.XUI xui = null;
public boolean deviationPhotosCompulsory = false;
public int prepMode = 0;
public imagepreviewlist _ipl = null;
public B4XViewWrapper _label10 = null;
public B4XViewWrapper _panel32 = null;
public B4XViewWrapper _panel17 = null;
public B4XViewWrapper _panel1 = null;
public B4XViewWrapper _boxtiltlelb = null;
public B4XViewWrapper _whotxt = null;
public B4XViewWrapper _usedtxt = null;
public B4XViewWrapper _usingtxt = null;
public B4XViewWrapper _qtytxt = null;
public B4XViewWrapper _wheretxt = null;
public B4XViewWrapper _ontxt = null;
public B4XViewWrapper _becausetxt = null;
public String _tb_padding = "";
public LabelWrapper contentLabel = null;
public B4XViewWrapper _drsv = null;
public LabelWrapper _photowarninglb = null;
public bctacheckbox _nodeviationsck = null;
public B4XViewWrapper _nodeviationspanel = null;
public customlistview _ddclv = null;
public B4XViewWrapper.B4XBitmapWrapper _pin_in = null;
public B4XViewWrapper.B4XBitmapWrapper _pin_out = null;
public B4XViewWrapper _whodd = null;
public B4XViewWrapper _useddd = null;
public B4XViewWrapper _usingdd = null;
public B4XViewWrapper _qtydd = null;
public B4XViewWrapper _wheredd = null;
public B4XViewWrapper _ondd = null;
public B4XViewWrapper _becausedd = null;
public b4xcombobox _prepmethodcb = null;
public JFX jfx = null;
public cssutils cssHelper = null;
public main _main = null;
public module1 helperModule = null;

public String  _dd_ivpanel_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_dd_ivpanel_clicked();
return "";
}
public String  _dd_textlb_clicked(B4XViewWrapper _iv) throws Exception{
int _index = 0;
_index = _ddclv._getitemfromview(_iv);
// The stored item value is a java.util.Map, so it is wrapped as a Map before it is handed on.
_dd_item_clicked((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_ddclv._getvalue(_index))));
return "";
}
public String  _dd_textlb_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
B4XViewWrapper _lb = null;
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
public String  _ddblockpanel_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
JavaObject _jo = null;
try {
// The JavaFX MouseEvent is wrapped so its isStillSincePress method can be called by name. If that
// call fails, the catch below still closes the drop-down, so it never stays open after a click on
// the block panel.
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _eventdata.getObject());
// only a plain click (no drag since the press) closes the drop-down
if (_jo.RunMethod("isStillSincePress", (Object[]) Common.Null).equals(true)) {
_hide_dd_panel();
 }
 } 
       catch (Exception e5) {
			ba.setLastException(e5);
module1._record_error("preparationView","DDBlockPanel_MouseClicked(): " +Common.SmartStringFormatter("",Common.LastException(ba).getMessage()));
_hide_dd_panel();
 }
return "";
}
public String  _ddblockpanel2_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_hide_dd_panel();
return "";
}
public String  _ddpanel_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
// The click is consumed for the same reason as on the title label: it must not also reach the
// panel underneath and close the drop-down.
_eventdata.Consume();
_panel1.RequestFocus();
return BA.ObjectToString(false);
}
public String  _ddsearchtxt_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_eventdata.Consume();
_panel1.RequestFocus();
return BA.ObjectToString(false);
}
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props)throws Exception{
float _leftmargin = 0f;
float _panelwidth = 0f;
try {
contentPanel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
contentPanel.LoadLayout("middlePreparation",ba);
contentLabel.Initialize(ba,"");
// black text
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), contentLabel.getObject())).setTextColor(-16777216);
module1._scrollpane_setup((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(), (ScrollPane) _drsv.getObject()));
contentLabel.setTextSize(20.0);
_leftmargin = (float) (0);
_drsv.setScrollViewContentHeight(_drsv.getHeight());
// The content is twice as wide as the visible panel, for example 400 becomes 800, and the label
// below is added at that full width.
_panelwidth = (float) (contentPanel.getWidth()*2.0);
// This overrides the height set two lines above. The content ends up 4 dip shorter than the scroll
// view, for example 300 becomes 296 at a scale of 1.
_drsv.setScrollViewContentHeight(_drsv.getHeight()-Common.DipToCurrent(4));
_drsv.setScrollViewContentWidth(_panelwidth);
_drsv.getScrollViewInnerPanel().AddView(contentLabel.getObject(),0.0,0.0,_panelwidth,_drsv.getHeight());
// prepMode 0 sets up the method-of-preparation layout and 1 the deviations layout. Any other value
// skips both branches, but the pin images and padding below are still applied.
if (prepMode==0) { 
_label10.setText("Method of Building Preparation");
_prepmethodcb._boxview.setVisible(true);
_ipl._listmode = 3;
_redraw_text_entry_area_for_prep();
}else if(prepMode==1) { 
_label10.setText("Deviations");
_prepmethodcb._boxview.setVisible(false);
_ipl._listmode = 4;
_panel17.setVisible(false);
_panel32.setVisible(false);
_boxtiltlelb.setText("Deviations from the Test Standard");
try {
// If this query fails, deviationPhotosCompulsory keeps its previous value and the warning label is
// not shown.
deviationPhotosCompulsory = module1._convert_boolean(main._sqldatabase.ExecQuerySingleResult("SELECT deviationPhotosCompulsory FROM users WHERE userID = "+BA.NumberToString(main._selectedtabindex)));
 } 
       catch (Exception e20) {
			ba.setLastException(e20);
module1._record_error("preparationView","DesignerCreateView(2): "+Common.LastException(ba).getMessage());
 }
if (deviationPhotosCompulsory) { 
_photowarninglb.setVisible(true);
 }
// take the focus away from the text fields
_panel1.RequestFocus();
}
// Both pin images are sampled down to 30 x 30 dip when they are loaded.
_pin_in = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Image) JFX.LoadImageSample(File.getDirAssets(),"pin_in.png",Common.DipToCurrent(30),Common.DipToCurrent(30)).getObject());
_pin_out = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Image) JFX.LoadImageSample(File.getDirAssets(),"pin_out.png",Common.DipToCurrent(30),Common.DipToCurrent(30)).getObject());
cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) _whotxt.getObject()),"-fx-padding",_tb_padding);
cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) _usedtxt.getObject()),"-fx-padding",_tb_padding);
cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) _usingtxt.getObject()),"-fx-padding",_tb_padding);
cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) _qtytxt.getObject()),"-fx-padding",_tb_padding);
cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) _wheretxt.getObject()),"-fx-padding",_tb_padding);
cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) _ontxt.getObject()),"-fx-padding",_tb_padding);
cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) _becausetxt.getObject()),"-fx-padding",_tb_padding);
cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) contentLabel.getObject()),"-fx-padding",_tb_padding);
 } 
       catch (Exception e50) {
			// An exception anywhere above stops the remaining setup steps at that point. It is
			// logged and the method still returns normally.
			ba.setLastException(e50);
module1._record_error("preparationView","DesignerCreateView(): "+Common.SmartStringFormatter("",Common.LastException(ba).getMessage()));
 }
return "";
}
/**
 * Hides the no-deviations panel and shows it again only in deviations mode, and only when the
 * current user has no type 1 preparations for this test. The tick is always reset to unchecked
 * first, then set again if the test has declaredNoDeviations = 1.
 */
public String  _do_we_show_deviation_tickbox() throws Exception{
int _intdeclarednodeviations = 0;
int _inthavedeviations = 0;
_nodeviationspanel.setVisible(false);
if (prepMode==1) { 
module1._change_check(_nodeviationsck,"unchecked");
module1._update_total_preparations(1);
_inthavedeviations = 0;
try {
// If the count query fails, the count stays 0, so the no-deviations panel is still shown.
_inthavedeviations = module1._convert_integer(main._sqldatabase.ExecQuerySingleResult("SELECT COUNT(*) FROM preparations WHERE testID = "+Common.SmartStringFormatter("",main._registeredtests)+" AND preparationTypeID = 1 AND created_byID = "+Common.SmartStringFormatter("",main._selectedtabindex)));
 } 
       catch (Exception e12) {
			ba.setLastException(e12);
module1._record_error("preparationView","DesignerCreateView(1): "+Common.LastException(ba).getMessage());
 }
if (_inthavedeviations==0) { 
_nodeviationspanel.setVisible(true);
try {
// IFNULL makes a NULL column read as 0, which leaves the tick unchecked.
_intdeclarednodeviations = module1._convert_integer(main._sqldatabase.ExecQuerySingleResult("SELECT IFNULL(declaredNoDeviations,0) FROM tests WHERE rowid = "+BA.NumberToString(main._registeredtests)));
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
/**
 * Codes 54 and 60 share the same pair of controls, as do 58 and 61, and code 0 maps to quantity.
 * Any other code returns null, so callers must handle null.
 */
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
 * Lists the active codes of one type for the current company. pinned reads as 0 when no
 * preparationOrder row matches.
 */
public SQL.ResultSetWrapper  _get_dd_possible_values(int _codetype,int _linkedgroupid,int _linkedid,String _searchstr) throws Exception{
String _sqlquery = "";
String _extra_where = "";
List _args = new List();
_args.Initialize();
// optional filter on the search text
if (_searchstr.equals("")==false) { 
_extra_where = " AND C.codeStr like ? ";
// The search text is bound as the only parameter and wrapped for a substring match, for example
// "pipe" becomes "%pipe%".
_args.Add((Object)("%"+_searchstr+"%"));
 }
// Only whether _linkedgroupid is zero is used here. Without a group, results are sorted by
// codeStr. With a group, results keep codes whose group codeID or own linkedID equals _linkedid,
// and are sorted by codeID.
if (_linkedgroupid==0) { 
_sqlquery = ("\n"+"	Select C.ID, C.codeID, C.codeStr, C.codeType, IFNULL(PO.pinned,0) 'pinned'\n"+"	FROM [Codes] C\n"+"	left join preparationOrder PO on PO.codeID = C.codeID And PO.codeTypeID = C.codeType\n"+"	where C.companyID = "+Common.SmartStringFormatter("",main._topfolderindexvalues)+" And C.codetype = "+Common.SmartStringFormatter("",_codetype)+" And C.active = 1 "+Common.SmartStringFormatter("",_extra_where)+" order by C.codeStr Asc;");
 }else {
_sqlquery = ("\n"+"	SELECT C.ID, C.codeID, C.codeStr, C.codeType, IFNULL(PO.pinned,0) 'pinned' \n"+"	FROM [Codes] C\n"+"	left join preparationOrder PO on PO.codeID = C.codeID And PO.codeTypeID = C.codeType\n"+"	left Join CodeGroup CG on CG.groupID = C.linkedGroup AND CG.companyID = "+Common.SmartStringFormatter("",main._topfolderindexvalues)+"	\n"+"	where C.codetype = "+Common.SmartStringFormatter("",_codetype)+" And C.companyID = "+Common.SmartStringFormatter("",main._topfolderindexvalues)+" And C.active = 1 "+Common.SmartStringFormatter("",_extra_where)+" And (CG.codeID = "+Common.SmartStringFormatter("",_linkedid)+" OR C.linkedID = "+Common.SmartStringFormatter("",_linkedid)+")\n"+"	order by C.codeID Asc;");
 }
return main._sqldatabase.ExecQuery2(_sqlquery,_args);
}
}
