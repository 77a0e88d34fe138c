package b4j.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Form view whose dropdowns are moved through with the keyboard. Each ResumableSub below is a
 * state machine: state -1 ends it, and Sleep stores the next state and returns so resume continues
 * there later.
 */
public class preparationview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * Chooses the dropdown order: 0 gives one order and any other value gives another (see the "0" and
 * "59" cases).
 */
public int _prepmode = 0;
public anywheresoftware.b4a.objects.B4XViewWrapper _addbt = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _usingpanel = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _whodd = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _useddd = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _usingdd = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _qtydd = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _wheredd = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _ondd = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _becausedd = null;
/**
 * When true, moving left from "59" opens a dropdown only if the key pressed was "l".
 */
public boolean _is_addbt_selected = false;
/**
 * Opens the dropdown that follows or precedes the control for curtypeStr, depending on go_left.
 * When the current control reads "other", nothing opens so its free-text box keeps focus.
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
// When called from the "other" text box, the current value is not read and on_other stays False,
// so the next dropdown always opens.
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
// Each case value maps to an index in list order, so "54" is 0 and "59" is 8. Any value not listed
// goes straight to 118 with lbl still uninitialized, so nothing opens.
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
// Moving left from "54" (and from "60" below) sets no target, so lbl stays uninitialized and the
// step does nothing.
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
// From "0", both directions depend on prepMode. Moving left with prepMode other than 0 also
// depends on whether usingpanel is shown.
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
// "r" clears the form as it moves onto addbt. The addbt branch at 126 also calls clear_form.
if ((_keypressed).equals("r")) { 
state = 89;
}if (true) break;

case 89:
//C
state = 90;
 //BA.debugLine="clear_form";
parent._clear_form();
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
// When go_left is true here, the result depends on is_addbt_selected. When addbt is not selected,
// going left always opens ondd.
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
parent._clear_form();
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
// When addbt is selected, any key other than "l" leaves lbl uninitialized, so no dropdown opens.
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
// True only when a case assigned a control. The wrapper created at 74 is never initialized.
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

// Sleep(0) after clear_form lets the event queue process the changes it made before focus moves to
// addbt.
case 126:
//C
state = 129;
 //BA.debugLine="clear_form";
parent._clear_form();
 //BA.debugLine="Sleep(0)";
parent.__c.Sleep(ba,this,(int) (0));
this.state = 132;
return;
case 132:
//C
this.state = 129;
;
 //BA.debugLine="addbt.RequestFocus";
parent._addbt.RequestFocus();
 if (true) break;

// The dropdown opens at half the label's width, for example width 201 gives 100 after the int
// cast.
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
 * Styles the dropdown and its text box after a selection. It also shows the text box only when
 * "other" is chosen.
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
// The dropdown gets a 1dip black border with 3dip corners, and the text box gets a white fill, a
// 1dip black border and square corners.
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
// The match ignores case, so "Other" and "OTHER" also reveal the text box.
if ((_t1.toLowerCase()).equals("other")) { 
state = 3;
}else {
state = 5;
}if (true) break;

// The box is cleared before it is shown, so old free text never reappears. Focus goes to it so
// typing can start at once.
case 3:
//C
state = 6;
 //BA.debugLine="tb.Text = \"\"";
_tb.setText((Object)(""));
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

// Sleep(0) makes process_deviation_text run only after the visibility change has been processed.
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
 * Runs after text box input. It yields first so the text the handler reads is current.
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
// The default border is restored only on a visible box, so hidden boxes keep their styling.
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
