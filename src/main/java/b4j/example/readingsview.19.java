package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import javafx.scene.control.Label;

public class readingsview extends B4AClass.ImplB4AClass implements BA.SubDelegator {

	// Fills the summary labels of the current page from the calculated summary map.
	public static class ResumableSub_summary_calculate extends BA.ResumableSub {
		public ResumableSub_summary_calculate(readingsview parent,int _index) {
			this.parent = parent;
			this._index = _index;
		}
		readingsview parent;
		int _index;
		Map _m1 = null;
		List _use_columns = null;
		List _record_use_columns = null;
		List _summaryvolumnflow = null;
		List _summarytrendline = null;
		List _summaryerror = null;
		List _avgbuildpressures = null;
		int _x = 0;
		List _l1 = null;
		LabelWrapper _lb1 = null;
		calculations._abpcompartment _aqbp = null;
		calculations._abpitem _i1 = null;
		B4XViewWrapper _plb = null;
		List _zfps = null;
		calculations._zeroflowpressure _zfp = null;
		b4xorderedmap _dm = null;
		BA.IterableList cellGroup;
		int cellIndex;
		int cellGroupLen;
		BA.IterableList bpGroup;
		int bpIndex;
		int bpGroupLen;
		BA.IterableList itemGroup;
		int itemIndex;
		int itemGroupLen;
		BA.IterableList zfpGroup;
		int zfpIndex;
		int zfpGroupLen;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				switch (state) {
					case -1:
return;

case 0:
this.state = 1;
// Sleep(0) returns control to the caller at once. The summary is filled when the message loop
// resumes this sub at state 54.
Common.Sleep(ba,this,0);
this.state = 54;
return;

case 54:
this.state = 1;
_m1 = new Map();
// The summary map is built from _index and the page name as they are when the sub resumes, after
// the Sleep.
_m1 = calculations._getsummarymap(_index,parent._current_page_name);
if (true) break;

case 1:
this.state = 53;
if (!parent._is_testpage) { 
this.state = 3;
}else {
this.state = 38;
}if (true) break;

case 3:
this.state = 4;
_use_columns = new List();
_use_columns = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_m1.Get("use_columns")));
if (true) break;

case 4:
this.state = 36;
// An absent or empty use_columns skips every normal-page label, and only the error list below is
// updated.
if (_use_columns.IsInitialized() && _use_columns.getSize()>0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_record_use_columns = new List();
_record_use_columns = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_m1.Get("record_use_columns")));
_summaryvolumnflow = new List();
_summaryvolumnflow = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_m1.Get("summaryVolumnFlow")));
_summarytrendline = new List();
_summarytrendline = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_m1.Get("summaryTrendline")));
_summaryerror = new List();
_summaryerror = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_m1.Get("summaryError")));
_avgbuildpressures = new List();
_avgbuildpressures = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_m1.Get("avgBuildPressures")));
// _x is one running index across all rows of _pendingcelllist. Each summary list must hold at
// least as many entries as there are rows, or Get fails.
_x = (int) (0);
if (true) break;

case 7:
this.state = 16;
_l1 = new List();
cellGroup = parent._pendingcelllist;
cellIndex = 0;
cellGroupLen = cellGroup.getSize();
this.state = 55;
if (true) break;

case 55:
this.state = 16;
if (cellIndex < cellGroupLen) {
this.state = 9;
_l1 = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(cellGroup.Get(cellIndex)));
}
if (true) break;

case 56:
this.state = 55;
cellIndex = cellIndex + 1 ;
if (true) break;

case 9:
this.state = 10;
_lb1 = new LabelWrapper();
// In each row, label 0 gets the volume flow, 1 the trendline and 2 the error, so every row needs
// three labels. NumberFormat2 with 1,1,1,false gives exactly one decimal and no grouping, e.g.
// 1234.56 becomes "1234.6".
_lb1 = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_l1.Get((int) (0))));
_lb1.setText(Common.NumberFormat2(BA.ObjectToNumber(_summaryvolumnflow.Get(_x)),(int) (1),(int) (1),(int) (1),false));
if (true) break;

case 10:
this.state = 15;
// When the column used differs from the recorded column, no trendline or error is shown for that
// row, and both cells read Err instead.
if (!_use_columns.Get(_x).equals(_record_use_columns.Get(_x))) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
_lb1 = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_l1.Get((int) (1))));
_lb1.setText("Err");
_lb1 = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_l1.Get((int) (2))));
_lb1.setText("Err%");
 if (true) break;

case 14:
this.state = 15;
_lb1 = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_l1.Get((int) (1))));
_lb1.setText(Common.NumberFormat2(BA.ObjectToNumber(_summarytrendline.Get(_x)),(int) (1),(int) (1),(int) (1),false));
_lb1 = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_l1.Get((int) (2))));
// This allows at most two decimals: 3.456 shows as "3.46%" and 2.5 as "2.5%".
_lb1.setText(Common.NumberFormat(BA.ObjectToNumber(_summaryerror.Get(_x)),(int) (1),(int) (2))+"%");
 if (true) break;

case 15:
this.state = 56;
_x = (int) (_x+1);
 if (true) break;

case 16:
this.state = 17;
// _x restarts at 0 and then counts every item across all compartments. _bplabels is indexed by
// that flattened position and must be at least as long as the total item count.
_x = (int) (0);
if (true) break;

case 17:
this.state = 35;
bpGroup = _avgbuildpressures;
bpIndex = 0;
bpGroupLen = bpGroup.getSize();
this.state = 57;
if (true) break;

case 57:
this.state = 35;
if (bpIndex < bpGroupLen) {
this.state = 19;
_aqbp = (calculations._abpcompartment) bpGroup.Get(bpIndex);
}
if (true) break;

case 58:
this.state = 57;
bpIndex = bpIndex + 1 ;
if (true) break;

case 19:
this.state = 20;
if (true) break;

case 20:
this.state = 34;
itemGroup = _aqbp.values;
itemIndex = 0;
itemGroupLen = itemGroup.getSize();
this.state = 59;
if (true) break;

case 59:
this.state = 34;
if (itemIndex < itemGroupLen) {
this.state = 22;
_i1 = (calculations._abpitem) itemGroup.Get(itemIndex);
}
if (true) break;

case 60:
this.state = 59;
itemIndex = itemIndex + 1 ;
if (true) break;

case 22:
this.state = 23;
_plb = new B4XViewWrapper();
_plb = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent._bplabels.Get(_x));
if (true) break;

case 23:
this.state = 28;
// A zero adjusted value leaves the label blank instead of showing 0.0.
if (_i1.adjustedValue!=0.0) { 
this.state = 25;
}else {
this.state = 27;
}if (true) break;

case 25:
this.state = 28;
_plb.setText(Common.NumberFormat2(_i1.adjustedValue,(int) (1),(int) (1),(int) (1),false));
 if (true) break;

case 27:
this.state = 28;
_plb.setText("");
 if (true) break;

case 28:
this.state = 33;
// Any one of the three flags switches the label to the warning colour. Otherwise the normal colour
// is set again, so a label that was warned on an earlier call is cleared.
if (_i1.belowLimit || _i1.aboveLimit || _i1.gapToLarge) { 
this.state = 30;
}else {
this.state = 32;
}if (true) break;

case 30:
this.state = 33;
_plb.setTextColor(parent._penv_color_warning);
 if (true) break;

case 32:
this.state = 33;
_plb.setTextColor(parent._penv_color_normal);
 if (true) break;

case 33:
this.state = 60;
_x = (int) (_x+1);
 if (true) break;

case 34:
this.state = 58;
 if (true) break;

case 35:
this.state = 36;
 if (true) break;

case 36:
this.state = 53;
 if (true) break;

case 38:
this.state = 39;
_zfps = new List();
_zfps = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_m1.Get("zeroFlowPressures")));
if (true) break;

case 39:
this.state = 52;
// zeroFlowPressures may be missing from the map. An uninitialized list skips the test-page labels.
if (_zfps.IsInitialized()) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
if (true) break;

case 42:
this.state = 51;
zfpGroup = _zfps;
zfpIndex = 0;
zfpGroupLen = zfpGroup.getSize();
this.state = 61;
if (true) break;

case 61:
this.state = 51;
if (zfpIndex < zfpGroupLen) {
this.state = 44;
_zfp = (calculations._zeroflowpressure) zfpGroup.Get(zfpIndex);
}
if (true) break;

case 62:
this.state = 61;
zfpIndex = zfpIndex + 1 ;
if (true) break;

case 44:
this.state = 45;
// _cellordermap holds, per compartment ID, labels keyed "n", "p" and "pn". An ID not in it leaves
// _dm null.
_dm = (b4xorderedmap) parent._cellordermap.get(_zfp.compartmentID);
if (true) break;

case 45:
this.state = 50;
// Only the page named pre-zfp shows pre values; every other test page shows post values.
if (parent._current_page_name.equals("pre-zfp")) { 
this.state = 47;
}else {
this.state = 49;
}if (true) break;

case 47:
this.state = 50;
((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_dm.get("n")))).setText(Common.NumberFormat2(_zfp.pre_neg_avg,(int) (1),(int) (1),(int) (1),false));
((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_dm.get("p")))).setText(Common.NumberFormat2(_zfp.pre_pos_avg,(int) (1),(int) (1),(int) (1),false));
((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_dm.get("pn")))).setText(Common.NumberFormat2(_zfp.pre,(int) (1),(int) (1),(int) (1),false));
 if (true) break;

case 49:
this.state = 50;
((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_dm.get("n")))).setText(Common.NumberFormat2(_zfp.post_neg_avg,(int) (1),(int) (1),(int) (1),false));
((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_dm.get("p")))).setText(Common.NumberFormat2(_zfp.post_pos_avg,(int) (1),(int) (1),(int) (1),false));
((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_dm.get("pn")))).setText(Common.NumberFormat2(_zfp.post,(int) (1),(int) (1),(int) (1),false));
 if (true) break;

case 50:
this.state = 62;
 if (true) break;

case 51:
this.state = 52;
 if (true) break;

case 52:
this.state = 53;
 if (true) break;

case 53:
// Both branches end here, so the error list is always regenerated, even when no summary labels
// were set. State -1 is set first so the loop returns after this step.
this.state = -1;
module1._generate_error_list_control(parent._errorlistsv,(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_m1.Get("errorList"))));
if (true) break;

default:
if (true) break;
			}
		}
	}
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public boolean _is_testpage = false;
public anywheresoftware.b4a.objects.B4XViewWrapper _errorlistsv = null;
public anywheresoftware.b4a.objects.collections.List _pendingcelllist = null;
public anywheresoftware.b4a.objects.collections.List _bplabels = null;
public b4xorderedmap _cellordermap = null;
public int _penv_color_normal = 0;
public int _penv_color_warning = 0;
public String _current_page_name = "";
public b4j.example.module1 _utilmodule = null;
public b4j.example.calculations _calculationshelper = null;
}
