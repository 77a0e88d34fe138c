package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.SQL;

public class readingsview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
	public static class _column{
		public boolean IsInitialized;
public int columnID;
public boolean exclude;
public List controls;
public void Initialize() {
IsInitialized = true;
columnID = 0;
exclude = false;
controls = new List();
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _blt_cell{
		public boolean IsInitialized;
public B4XViewWrapper cell;
public int index;
public int rowid;
public int readingRowid;
public int eId;
public int compartmentID;
public int channel;
public int itemId;
public String origV;
public boolean selected;
public boolean wasClickedLast;
public void Initialize() {
IsInitialized = true;
cell = new B4XViewWrapper();
index = 0;
rowid = 0;
readingRowid = 0;
eId = 0;
compartmentID = 0;
channel = 0;
itemId = 0;
origV = "";
selected = false;
wasClickedLast = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
	public Common __c = null;
	public B4XViewWrapper.XUI xui = null;
	public B4XViewWrapper _scrollview1 = null;
	public B4XViewWrapper _scrollview2 = null;
	public B4XViewWrapper _gridsvcontrol = null;
	public B4XViewWrapper _fpsvcontrol = null;
	public int _customcell_border_color = 0;
	public List columns = null;
	public B4XViewWrapper _controlpanel = null;
	public int _blt_selected_color = 0;
	public List _blt_cur_cells = null;
	public boolean _blt_put_old_values_back = false;
	public int bpScrollOffset = 0;
	public main _main = null;
	public module1 utilModule = null;
	public bltconnectionstatus connectionStatus = null;
	public b4xpages pages = null;

	/**
	 * Handles a click on a reading cell. It works out which readings in the clicked column are
	 * selected and binds each selected cell to the connected device for its equipment item, so
	 * device updates write into it. Devices are frozen for the whole rebind and released at the
	 * end.
	 */
	public String  _blt_customcellclicked(B4XViewWrapper _thiscell,boolean _ignorecolumns,boolean _forcecellclick) throws Exception{
LabelWrapper _wlb = null;
int _thisindex = 0;
anywheresoftware.b4a.objects.collections.List _clickedcells = null;
int _vrowid = 0;
int _clickedcompartmentid = 0;
int _clickedequipmentid = 0;
String _vt = "";
anywheresoftware.b4a.objects.collections.Map _ups = null;
readingsview._column _c = null;
anywheresoftware.b4a.objects.collections.List _idlist = null;
anywheresoftware.b4a.objects.collections.Map _cellmap = null;
anywheresoftware.b4a.objects.collections.Map _cellviews = null;
anywheresoftware.b4a.objects.B4XViewWrapper _vw = null;
int _rowid = 0;
String _sql = "";
readingsview._blt_cell _c2 = null;
readingsview._blt_cell _first = null;
anywheresoftware.b4a.objects.B4XViewWrapper _sv = null;
anywheresoftware.b4a.objects.B4XViewWrapper _svg = null;
int _scroffset = 0;
SQL.ResultSetWrapper _rsq = null;
anywheresoftware.b4a.objects.collections.List _complist = null;
int _compartmentid = 0;
int _readingrowid = 0;
int _equipmentitemid = 0;
int _linkedid = 0;
int _itemrowid = 0;
int _nch = 0;
int _cid = 0;
boolean _thisfound = false;
module1._bltdeviceitem _bc = null;

// Returns before any device is frozen, so this early exit needs no unfreeze.
if (_thiscell.IsInitialized()==__c.False || _controlpanel.getVisible()==__c.False) { 
if (true) return "";};
// stop processing device updates while the cells are reassigned
{
final anywheresoftware.b4a.BA.IterableList group7 = pages._mainpage()._bltdevices;
final int groupLen7 = group7.getSize()
;int index7 = 0;
;
for (; index7 < groupLen7;index7++){
_bc = (module1._bltdeviceitem)(group7.Get(index7));
_bc.freeze = __c.True;
 }
};
_thisindex = (int) (-1);
_ups = new anywheresoftware.b4a.objects.collections.Map();
_ups = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_thiscell.getTag()));
// The cell tag must be a Map holding "index", "Vrowid" and "valueType". With an index of -1
// nothing is rebound, but devices are still frozen, released and refreshed.
_thisindex = (int) (utilModule._convert_integer(BA.ObjectToString(_ups.Get((Object)("index")))));
if (_thisindex>-1) { 
_clickedcells = new anywheresoftware.b4a.objects.collections.List();
_clickedcells.Initialize();
_vrowid = utilModule._convert_integer(BA.ObjectToString(_ups.Get((Object)("Vrowid"))));
// compartment and equipment item of the reading behind the clicked cell
_clickedcompartmentid = utilModule._convert_integer(_main._db.ExecQuerySingleResult("SELECT r.compartmentID FROM valueItem vi left join readings r on r.rowid = vi.readingID and r.active = 1 WHERE vi.rowid = "+__c.SmartStringFormatter("",(Object)(_vrowid))+";"));
_clickedequipmentid = utilModule._convert_integer(_main._db.ExecQuerySingleResult("SELECT r.equipmentItemID FROM valueItem vi left join readings r on r.rowid = vi.readingID and r.active = 1 WHERE vi.rowid = "+__c.SmartStringFormatter("",(Object)(_vrowid))+";"));
_vt = BA.ObjectToString(_ups.Get((Object)("valueType")));
// selected cells: "compartmentID-equipmentItemID-readingRowid" -> channel
_cellmap = new anywheresoftware.b4a.objects.collections.Map();
_cellmap.Initialize();
// The index from the tag is used directly as a position in columns.
_c = (readingsview._column)(columns.Get(_thisindex));
_idlist = new anywheresoftware.b4a.objects.collections.List();
_idlist.Initialize();
// Vrowid -> cell view of the clicked column
_cellviews = new anywheresoftware.b4a.objects.collections.Map();
_cellviews.Initialize();
_vw = new anywheresoftware.b4a.objects.B4XViewWrapper();
{
final anywheresoftware.b4a.BA.IterableList group23 = _c.controls;
final int groupLen23 = group23.getSize()
;int index23 = 0;
;
for (; index23 < groupLen23;index23++){
_vw = (anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (group23.Get(index23))));
_rowid = (int) (BA.ObjectToNumber(((anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_vw.getTag()))).Get((Object)("Vrowid"))));
_cellviews.Put((Object)(_rowid),_vw.getObject());
_idlist.Add((Object)(_rowid));
 }
};
// Ascending LinkedID puts unlinked readings (LinkedID 0) first. So when the clicked reading is
// unlinked, the fp branch adds it to _complist before the rows linking to it are checked.
_sql = ("\n"
+"SELECT r.compartmentID,r.equipmentItemID,r.channel,r.LinkedID,r.readingTypeID,r.rowid 'rRowid',vi.rowid\n"
+"FROM valueItem vi\n"
+"left join readings r on r.rowid = vi.readingID AND r.active = 1\n"
+"WHERE vi.rowid in ("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(utilModule._join(_idlist,",")))+")\n"
+"order by r.LinkedID asc;\n"
+"");
{
final anywheresoftware.b4a.BA.IterableList group39 = _blt_cur_cells;
final int groupLen39 = group39.getSize()
;int index39 = 0;
;
for (; index39 < groupLen39;index39++){
_c2 = (readingsview._blt_cell)(group39.Get(index39));
// Every previous cell goes back to the plain 1dip border. The selected ones are redrawn with the
// 2dip border further down.
_c2.cell.SetColorAndBorder(xui.Color_White,__c.DipToCurrent((int) (1)),_customcell_border_color,__c.DipToCurrent((int) (4)));
if (_blt_put_old_values_back) { 
_c2.cell.setText(_c2.origV);
 };
// Without a forced click the earlier selection is kept and the click adds to it. A forced click
// starts from an empty selection.
if (_forcecellclick==__c.False && _c2.selected==__c.True) { 
_cellmap.Put((Object)(__c.SmartStringFormatter("",(Object)(_c2.compartmentID))+"-"+__c.SmartStringFormatter("",(Object)(_c2.eId))+"-"+__c.SmartStringFormatter("",(Object)(_c2.readingRowid))),(Object)(_c2.channel));
 };
 }
};
// This toggle applies only to fp cells, only when ignorecolumns is set and only when something is
// already selected. Only readings of type 8 take part.
if (_ignorecolumns==__c.True && _vt.equals("fp") && _cellmap.getSize()>0) { 
_rsq = new SQL.ResultSetWrapper();
_rsq = _main._db.ExecQuery(_sql);
_complist = new anywheresoftware.b4a.objects.collections.List();
_complist.Initialize();
while (_rsq.NextRow()) {
if (_rsq.GetInt("readingTypeID")==8) { 
_compartmentid = _rsq.GetInt("compartmentID");
_linkedid = _rsq.GetInt("LinkedID");
_readingrowid = _rsq.GetInt("rRowid");
_itemrowid = _rsq.GetInt("rowid");
_equipmentitemid = _rsq.GetInt("equipmentItemID");
if (_itemrowid==_vrowid) { 
// the clicked cell itself
_nch = (int) (0);
if (_linkedid>0) { 
// A clicked linked reading replaces the reading it links to and takes over that reading's channel.
_cellmap.Remove((Object)(__c.SmartStringFormatter("",(Object)(_compartmentid))+"-"+__c.SmartStringFormatter("",(Object)(_equipmentitemid))+"-"+__c.SmartStringFormatter("",(Object)(_linkedid))));
_nch = utilModule._convert_integer(_main._db.ExecQuerySingleResult("SELECT channel FROM readings WHERE rowid = "+__c.SmartStringFormatter("",(Object)(_linkedid))+";"));
 }else {
_nch = _rsq.GetInt("channel");
 };
_cellmap.Put((Object)(__c.SmartStringFormatter("",(Object)(_compartmentid))+"-"+__c.SmartStringFormatter("",(Object)(_equipmentitemid))+"-"+__c.SmartStringFormatter("",(Object)(_readingrowid))),(Object)(_nch));
_complist.Add((Object)(_readingrowid));
 }else {
// Readings that link to the clicked reading are dropped from the selection.
if (_complist.IndexOf((Object)(_linkedid))>-1) { 
_cellmap.Remove((Object)(__c.SmartStringFormatter("",(Object)(_compartmentid))+"-"+__c.SmartStringFormatter("",(Object)(_equipmentitemid))+"-"+__c.SmartStringFormatter("",(Object)(_readingrowid))));
 }else 
{if (_linkedid>0 && _compartmentid==_clickedcompartmentid && _equipmentitemid==_clickedequipmentid) { 
_cellmap.Remove((Object)(__c.SmartStringFormatter("",(Object)(_compartmentid))+"-"+__c.SmartStringFormatter("",(Object)(_equipmentitemid))+"-"+__c.SmartStringFormatter("",(Object)(_readingrowid))));
 }}
;
 };
 };
 }
;
_rsq.Close();
 };
// With nothing selected, the whole column is selected. Type 8 readings are included only when they
// are not linked (LinkedID 0).
if (_cellmap.getSize()==0) { 
_rsq = new SQL.ResultSetWrapper();
_rsq = _main._db.ExecQuery(_sql);
while (_rsq.NextRow()) {
_compartmentid = _rsq.GetInt("compartmentID");
_readingrowid = _rsq.GetInt("rRowid");
_equipmentitemid = _rsq.GetInt("equipmentItemID");
_cid = _rsq.GetInt("channel");
if (_rsq.GetInt("readingTypeID")==8) { 
_linkedid = _rsq.GetInt("LinkedID");
if (_linkedid==0) { 
_cellmap.Put((Object)(__c.SmartStringFormatter("",(Object)(_compartmentid))+"-"+__c.SmartStringFormatter("",(Object)(_equipmentitemid))+"-"+__c.SmartStringFormatter("",(Object)(_readingrowid))),(Object)(_cid));
 };
 }else {
_cellmap.Put((Object)(__c.SmartStringFormatter("",(Object)(_compartmentid))+"-"+__c.SmartStringFormatter("",(Object)(_equipmentitemid))+"-"+__c.SmartStringFormatter("",(Object)(_readingrowid))),(Object)(_cid));
 };
 }
;
_rsq.Close();
 };
// detach the devices from their previous cells
_wlb = new LabelWrapper();
_wlb.Initialize(ba,"");
{
final anywheresoftware.b4a.BA.IterableList group86 = pages._mainpage()._bltdevices;
final int groupLen86 = group86.getSize()
;int index86 = 0;
;
for (; index86 < groupLen86;index86++){
_bc = (module1._bltdeviceitem)(group86.Get(index86));
if (_bc.controlA!= null) { 
_bc.controlA = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (_wlb.getObject()));
 };
if (_bc.ChannelCount>1 && _bc.controlB!= null) { 
_bc.controlB = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (_wlb.getObject()));
 };
 }
};
_thisfound = __c.False;
_rsq = new SQL.ResultSetWrapper();
_rsq = _main._db.ExecQuery(_sql);
// A cell is built for each connected device whose equipmentID matches the row. Rows with no
// connected device get no cell and are never highlighted.
while (_rsq.NextRow()) {
_equipmentitemid = _rsq.GetInt("equipmentItemID");
{
final anywheresoftware.b4a.BA.IterableList group105 = pages._mainpage()._bltdevices;
final int groupLen105 = group105.getSize()
;int index105 = 0;
;
for (; index105 < groupLen105;index105++){
_bc = (module1._bltdeviceitem)(group105.Get(index105));
if (_bc.equipmentID==_equipmentitemid && _bc.ConnectionStatus==connectionStatus._connected) { 
_c2 = new readingsview._blt_cell();
_c2.Initialize();
_c2.index = _thisindex;
_c2.rowid = _rsq.GetInt("rowid");
_c2.readingRowid = _rsq.GetInt("rRowid");
_c2.channel = _rsq.GetInt("channel");
_c2.compartmentID = _rsq.GetInt("compartmentID");
_c2.eId = _equipmentitemid;
_c2.itemId = _bc.ID;
_c2.cell = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _cellviews.Get((Object)(_c2.rowid)));
_c2.origV = _c2.cell.getText();
_c2.selected = __c.False;
if (_c2.rowid==_vrowid) { 
_c2.wasClickedLast = __c.True;
_thisfound = __c.True;
 };
// A selected cell takes its channel from the selection map, which may be the linked reading's
// channel.
if (_cellmap.ContainsKey((Object)(__c.SmartStringFormatter("",(Object)(_c2.compartmentID))+"-"+__c.SmartStringFormatter("",(Object)(_c2.eId))+"-"+__c.SmartStringFormatter("",(Object)(_c2.readingRowid))))) { 
_c2.channel = utilModule._convert_integer(BA.ObjectToString(_cellmap.Get((Object)(__c.SmartStringFormatter("",(Object)(_c2.compartmentID))+"-"+__c.SmartStringFormatter("",(Object)(_c2.eId))+"-"+__c.SmartStringFormatter("",(Object)(_c2.readingRowid))))));
_c2.selected = __c.True;
 };
// the value is filled in by the device status updates
_c2.cell.setText("");
_clickedcells.Add((Object)(_c2));
if (_c2.selected ) { 
// Channels 0 and 1 bind to controlA and channel 2 binds to controlB. Any other channel is
// highlighted but bound to nothing. A later cell for the same device replaces an earlier binding.
switch (BA.switchObjectToInt(_c2.channel,(int) (0),(int) (1),(int) (2))) {
case 0:
case 1:
_bc.controlA = _c2.cell;
 break;
case 2:
_bc.controlB = _c2.cell;
 break;
}
;
 };
 };
 }
};
 }
;
_rsq.Close();
if (_thisfound==__c.False && _vrowid>0) { 
String _note = "";
 };
// When no cell matched a connected device, _blt_cur_cells keeps the previous list, already reset
// to plain borders.
if (_clickedcells.getSize()>0) { 
{
final anywheresoftware.b4a.BA.IterableList group154 = _clickedcells;
final int groupLen154 = group154.getSize()
;int index154 = 0;
;
for (; index154 < groupLen154;index154++){
_c2 = (readingsview._blt_cell)(group154.Get(index154));
if (_c2.selected) { 
_c2.cell.SetColorAndBorder(xui.Color_White,__c.DipToCurrent((int) (2)),_blt_selected_color,__c.DipToCurrent((int) (4)));
 };
 }
};
_blt_cur_cells = _clickedcells;
try { 
// scroll the clicked cell into view
_first = (readingsview._blt_cell)(_clickedcells.Get((int) (0)));
if (_first.IsInitialized && _first.cell.IsInitialized()) { 
_sv = new anywheresoftware.b4a.objects.B4XViewWrapper();
_svg = new anywheresoftware.b4a.objects.B4XViewWrapper();
_scroffset = 0;
_vt = BA.ObjectToString(((anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_thiscell.getTag()))).Get((Object)("valueType")));
switch (BA.switchObjectToInt(_vt,"bp","fp")) {
case 0:
_sv = _scrollview1;
_svg = _gridsvcontrol;
_scroffset = bpScrollOffset;
 break;
case 1:
_sv = _scrollview2;
_svg = _fpsvcontrol;
 break;
}
;
if (_sv.IsInitialized()) { 
// This keeps the cell, plus half its height and 5dip, above the bottom edge. Example at scale 1:
// top 400, height 40 gives 400+60+5=465; with a view height of 300 the offset becomes 165. A cell
// that fits on the first screen resets the offset to 0.
if (_thiscell.getTop()+(_thiscell.getHeight()*1.5)+__c.DipToCurrent((int) (5))>_sv.getHeight()) { 
_sv.setScrollViewOffsetY(_thiscell.getTop()+(_thiscell.getHeight()*1.5)+__c.DipToCurrent((int) (5))-_sv.getHeight());
// The grid scroll view follows the vertical offset of the value scroll view.
_svg.setScrollViewOffsetY(_sv.getScrollViewOffsetY());
 }else 
{if (_sv.getScrollViewOffsetY()>0) { 
_sv.setScrollViewOffsetY(0);
_svg.setScrollViewOffsetY(0);
 }}
;
 };
if (_svg.IsInitialized()) { 
// The same 1.5-width margin applies horizontally. A cell left of the current offset scrolls to its
// own left edge. The new X offset is then passed to _match_all_scrollx.
if (_thiscell.getLeft()+1.5*_thiscell.getWidth()+__c.DipToCurrent((int) (5))>_svg.getWidth()) { 
_svg.setScrollViewOffsetX(_thiscell.getLeft()+1.5*_thiscell.getWidth()+__c.DipToCurrent((int) (5))-_svg.getWidth());
_match_all_scrollx((int) (_svg.getScrollViewOffsetX()));
 }else 
{if (_thiscell.getLeft()<_svg.getScrollViewOffsetX()) { 
_svg.setScrollViewOffsetX(_thiscell.getLeft());
_match_all_scrollx((int) (_svg.getScrollViewOffsetX()));
 }}
;
 };
 };
 } 
       catch (Exception e229) {
			ba.setLastException(e229);
__c.LogImpl("527066647",BA.ObjectToString(__c.LastException(ba)),(int) (0));
 };
 };
 };
// resume device updates
{
// Each device is unfrozen before _bleconn_pressureupdate is called for it. The newly bound, empty
// cells are then filled by these updates.
final anywheresoftware.b4a.BA.IterableList group180 = pages._mainpage()._bltdevices;
final int groupLen180 = group180.getSize()
;int index180 = 0;
;
for (; index180 < groupLen180;index180++){
_bc = (module1._bltdeviceitem)(group180.Get(index180));
_bc.freeze = __c.False;
_bleconn_pressureupdate(_bc);
 }
};
return "";
}
}
