/*
 * Draws a log-log chart on a canvas inside a designer view: grid lines, decade labels, a straight
 * power-law flow curve, a marker with guide lines, blue circles for data points, fixed axes and
 * titles. Every coordinate inside the plot area goes through _scaledcoordinate, which applies the
 * shared _zoom and _origin, so a single redraw via _refresh_graph shows the current view. Touch
 * events on the panel change that state: dragging pans, and two presses within 200 ms add 0.5 to
 * the zoom. _base_resize resets both. _initialize has to run first, since it runs the globals
 * setup that creates the fonts and the point list; _designercreateview then binds the canvas to
 * _panel1.
 */
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.scene.text.TextAlignment;

public class graph extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    /**
     * Creates the FxBA once per instance and fills the static sub table by reflection on first
     * use, so later instances reuse it. It then runs _class_globals, by reflection in shell mode
     * and through the event mechanism otherwise, which puts every field back to its default.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.example", "b4j.example.graph", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", b4j.example.graph.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
    /**
     * A point with double coordinates, used for data values in axis units and also for pixel
     * positions and the pan origin.
     */
    public static class _datapoint{
        public boolean IsInitialized;
public double x;
public double y;
public void Initialize() {
IsInitialized = true;
x = 0;
y = 0;
        }
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * An axis label waiting to be drawn: its pixel position, its text, and "x" or "y", which picks
 * centre or right alignment when it is drawn.
 */
public static class _scaleitem{
        public boolean IsInitialized;
public int x;
public int y;
public String text;
public String axis;
public void Initialize() {
IsInitialized = true;
x = 0;
y = 0;
text = "";
axis = "";
        }
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public Common __c = null;
public String _tag = "";
public Object _eventsender = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _designerview = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _panel1 = null;
public anywheresoftware.b4a.objects.B4XCanvas _canvas = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont _titlefont = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont _labelfont = null;
public anywheresoftware.b4a.objects.collections.List _datapoints = null;
/**
 * Multiplier applied by the scaling helpers; it starts at 1 and grows by 0.5 with each double
 * press.
 */
public double _zoom = 0;
/**
 * Pan offset in unzoomed pixels; the helpers add it, times _zoom, to every plotted coordinate.
 */
public b4j.example.graph._datapoint _origin = null;
/**
 * Value placed on the y axis by the marker; _flowbase and _flowexponent define the curve flow =
 * base × x^exponent.
 */
public double _pressurevalue = 0;
public double _flowbase = 0;
public double _flowexponent = 0;
/**
 * Offset between the finger and the zoomed origin, captured on press so that later moves keep the
 * content under the finger.
 */
public double _touch_x = 0;
public double _touch_y = 0;
/**
 * -1 while no touch is active, 0 while pressed.
 */
public int _touch_int = 0;
public long _touch_count = 0L;
/**
 * Time of the last press from DateTime.getNow, compared with the next press for the 200 ms
 * double-press test.
 */
public long _last_touch = 0L;
public cssutils _csshelper = null;
public dateutils _datehelper = null;
public main _main = null;
public b4j.example.module1 _errormodule = null;
public b4j.example.bltconnectionstatus _bltstatus = null;
public b4j.example.calculations _calculator = null;
public b4j.example.jopencv _opencvhelper = null;
public b4j.example.b4xcollections _collections = null;
public b4j.example.b4xpages _b4xpages = null;
public b4j.example.dbutils _dbutils = null;
public b4j.example.transfermode _transfermode = null;
public b4j.example.httputils2service _httputils2service = null;
public b4j.example.xuiviewsutils _xuiviewsutils = null;
/**
 * The canvas takes the new size, and zoom and pan go back to their defaults before the redraw, so
 * an earlier pan or zoom does not survive a resize.
 */
public String  _base_resize(double _width,double _height) throws Exception{
_canvas.Resize(_width,_height);
_zoom = 1;
_origin = _createdatapoint(0,0);
_refresh_graph();
return "";
}
public String  _class_globals() throws Exception{
_tag = "";
_eventsender = new Object();
_designerview = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_panel1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_canvas = new anywheresoftware.b4a.objects.B4XCanvas();
_titlefont = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont();
// The fresh font object is replaced by the default font at size 14 for titles; labels get size 12
// below.
_titlefont = _xui.CreateDefaultFont((int) (14));
_labelfont = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont();
_labelfont = _xui.CreateDefaultFont((int) (12));
_datapoints = new anywheresoftware.b4a.objects.collections.List();
_zoom = 1;
_origin = _createdatapoint(0,0);
_pressurevalue = 0;
_flowbase = 0;
_flowexponent = 0;
_touch_x = 0;
_touch_y = 0;
_touch_int = (int) (-1);
_touch_count = (long) (0);
_last_touch = (long) (0);
return "";
}
/**
 * Returns a new initialized point with the given values unchanged; pixel callers pass values they
 * have already truncated.
 */
public _datapoint  _createdatapoint(double _x,double _y) throws Exception{
b4j.example.graph._datapoint _point = null;
_point = new b4j.example.graph._datapoint();
_point.Initialize();
_point.x = _x;
_point.y = _y;
if (true) return _point;
return null;
}
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props) throws Exception{
try {
// Wraps the host base view, loads the "PanelCanvas" layout into it, then creates the canvas on
// _panel1. A failure is logged through module1._record_error and not rethrown.
_designerview = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
_designerview.LoadLayout("PanelCanvas",ba);
_canvas.Initialize(ba,_panel1);
 } 
       catch (Exception e14) {
			ba.setLastException(e14);
module1._record_error("Graph","DesignerCreateView(): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
return "";
}
public String  _drawgraph2(anywheresoftware.b4a.objects.collections.List _pointslist) throws Exception{
try {
// Sorting by the "x" field in ascending order changes the caller's list, which is _datapoints when
// called from _refresh_graph.
_pointslist.SortType("x",true);
_canvas.ClearRect(_canvas.getTargetRect());
// -1 marks each extreme as not yet set.
double _minx = -1;
double _miny = -1;
double _maxx = -1;
double _maxy = -1;
// value range of the data points
anywheresoftware.b4a.BA.IterableList _pointsgroup = _pointslist;
int _pointscount = _pointsgroup.getSize();
for (int _index = 0; _index < _pointscount; _index++) {
graph._datapoint _point = (graph._datapoint)(_pointsgroup.Get(_index));
if (_minx==-1) { 
_minx = _point.x;
 }else if(_point.x<_minx) { 
_minx = _point.x;
 };
if (_maxx==-1) { 
_maxx = _point.x;
 }else if(_point.x>_maxx) { 
_maxx = _point.x;
 };
if (_miny==-1) { 
_miny = _point.y;
 }else if(_point.y<_miny) { 
_miny = _point.y;
 };
if (_maxy==-1) { 
_maxy = _point.y;
 }else if(_point.y>_maxy) { 
_maxy = _point.y;
 };
 }
;
// A 40 dip margin is kept on the left and bottom for titles and labels; the plot rect _ar runs
// from there to 10 dip from the top and right edges.
int _powerx = __c.DipToCurrent(40);
anywheresoftware.b4a.objects.B4XCanvas.B4XRect _ar = new anywheresoftware.b4a.objects.B4XCanvas.B4XRect();
_ar.Initialize(_powerx,(float) (__c.DipToCurrent(10)),(float) (_panel1.getWidth()-__c.DipToCurrent(10)),(float) (_panel1.getHeight()-_powerx));
double _lxrange = _maxx-_minx;
double _lyrange = _maxy-_miny;
// logarithmic axes: base and shown range
int _xbase = 10;
int _xfrom = 1;
int _xto = 100;
int _ybase = 10;
int _yfrom = 1;
int _yto = 100000;
anywheresoftware.b4a.objects.collections.List _scaleitems = new anywheresoftware.b4a.objects.collections.List();
_scaleitems.Initialize();
// x axis decades with minor grid lines and labels
int _xdecades = (int) (__c.Logarithm(_xto,_xbase)-__c.Logarithm(_xfrom,_xbase));
// The decade count is the difference of the range ends' logarithms cast to int, 2 for 1..100 in
// base 10. A zero count becomes 1 so the width division below never divides by zero.
if (_xdecades==0) { 
_xdecades = 1;
 };
// Each decade gets an equal integer share of the plot width, e.g. 500 px over 2 decades gives 250
// px; truncation can leave a few pixels unused, so _xaxiswidth is rebuilt from this value.
int _xdecadewidth = (int) ((double) _ar.getWidth()/_xdecades);
int _xdecadecount = _xdecades;
// The loop runs one step past the last decade so the closing boundary gets a label, while grid
// lines are drawn only for the decades themselves.
for (int _decade = 0; _decade <= _xdecadecount; _decade++) {
int _decadex = (int) (_ar.getLeft()+_decade*_xdecadewidth);
if (_decade<_xdecades) { 
int _steps = _xbase-1;
for (int _step = 1; _step <= _steps; _step++) {
// Minor lines sit at log(step) of the decade width: step 1 gives 0, the decade line itself, step 2
// gives 0.301 × 250 ≈ 75 px, and step 9 gives about 238 px.
int _offset = (int) (__c.Logarithm(_step,_xbase)*_xdecadewidth);
_canvas.DrawLine((float) (Double.parseDouble(_scaledcoordinate(_decadex+_offset,"x"))),(float) (Double.parseDouble(_scaledcoordinate(_ar.getTop(),"y"))),(float) (Double.parseDouble(_scaledcoordinate(_decadex+_offset,"x"))),(float) (Double.parseDouble(_scaledcoordinate(_ar.getBottom(),"y"))),0xffcccccc,__c.DipToCurrent(1));
 }
 };
// The label is the base raised to the start exponent plus the decade index, giving 1, 10 and 100
// on x; NumberFormat2 prints it with no decimals and no grouping.
double _labelvalue = __c.Power(_xbase,__c.Logarithm(_xfrom,_xbase)+_decade);
String _labeltext = __c.NumberFormat2(_labelvalue,(int) (1),(int) (0),(int) (0),false);
graph._scaleitem _si = new b4j.example.graph._scaleitem();
_si.Initialize();
// Label positions go through the scaling helper, so labels move with pan and zoom while their font
// size stays the same.
_si.x = (int) (Double.parseDouble(_scaledcoordinate(_decadex,"x")));
_si.y = (int) (_ar.getBottom()+__c.DipToCurrent(10));
_si.axis = "x";
_si.text = _labeltext;
_scaleitems.Add((Object)(_si));
 }
;
int _xaxiswidth = _xdecadewidth*_xdecades;
// y axis decades with minor grid lines and labels
int _ydecades = (int) (__c.Logarithm(_yto,_ybase)-__c.Logarithm(_yfrom,_ybase));
if (_ydecades==0) { 
_ydecades = 1;
 };
int _ydecadeheight = (int) ((double) _ar.getHeight()/_ydecades);
int _ydecadecount = _ydecades;
for (int _decade = 0; _decade <= _ydecadecount; _decade++) {
// The y axis counts upward from the plot bottom, so decade and step offsets are subtracted,
// mirroring the x loop.
int _decadey = (int) (_ar.getBottom()-_decade*_ydecadeheight);
if (_decade<_ydecades) { 
int _steps = _ybase-1;
for (int _step = 1; _step <= _steps; _step++) {
int _offset = (int) (__c.Logarithm(_step,_ybase)*_ydecadeheight);
_canvas.DrawLine((float) (Double.parseDouble(_scaledcoordinate(_ar.getLeft(),"x"))),(float) (Double.parseDouble(_scaledcoordinate(_decadey-_offset,"y"))),(float) (Double.parseDouble(_scaledcoordinate(_ar.getRight(),"x"))),(float) (Double.parseDouble(_scaledcoordinate(_decadey-_offset,"y"))),0xffcccccc,__c.DipToCurrent(1));
 }
 };
double _labelvalue = __c.Power(_ybase,__c.Logarithm(_yfrom,_ybase)+_decade);
String _labeltext = __c.NumberFormat2(_labelvalue,(int) (1),(int) (0),(int) (0),false);
graph._scaleitem _si = new b4j.example.graph._scaleitem();
_si.Initialize();
// Y labels sit 2 dip left of the plot and are drawn right-aligned, so they end next to the axis.
_si.x = (int) (_ar.getLeft()-__c.DipToCurrent(2));
_si.y = (int) (Double.parseDouble(_scaledcoordinate(_decadey+__c.DipToCurrent(2),"y")));
_si.axis = "y";
_si.text = _labeltext;
_scaleitems.Add((Object)(_si));
 }
;
int _yaxisheight = _ydecadeheight*_ydecades;
// flow curve from the start to the end of the x range
int _curvestartx = (int) (_ar.getLeft()+(__c.Logarithm(_xfrom,_xbase)-__c.Logarithm(_xfrom,_xbase))/(__c.Logarithm(_xto,_xbase)-__c.Logarithm(_xfrom,_xbase))*_xaxiswidth);
// On log-log axes the power law base × x^exponent is a straight line, so one segment between the
// range ends traces the whole curve. The flow is cast to int before its logarithm is taken.
int _curvestartflow = (int) (_flowbase*__c.Power(_xfrom,_flowexponent));
graph._datapoint _curvestart = _createdatapoint(_curvestartx,(int) (_ar.getBottom()-(__c.Logarithm(_curvestartflow,_ybase)-__c.Logarithm(_yfrom,_ybase))/(__c.Logarithm(_yto,_ybase)-__c.Logarithm(_yfrom,_ybase))*_yaxisheight));
// Maps x to pixels as left + (log v − log from) / (log to − log from) × axis width; for the range
// end the fraction is 1, giving the right end of the axis, and v = 10 over 500 px gives left +
// 250.
int _curveendx = (int) (_ar.getLeft()+(__c.Logarithm(_xto,_xbase)-__c.Logarithm(_xfrom,_xbase))/(__c.Logarithm(_xto,_xbase)-__c.Logarithm(_xfrom,_xbase))*_xaxiswidth);
int _curveendflow = (int) (_flowbase*__c.Power(_xto,_flowexponent));
graph._datapoint _curveend = _createdatapoint(_curveendx,(int) (_ar.getBottom()-(__c.Logarithm(_curveendflow,_ybase)-__c.Logarithm(_yfrom,_ybase))/(__c.Logarithm(_yto,_ybase)-__c.Logarithm(_yfrom,_ybase))*_yaxisheight));
_canvas.DrawLine((float) (Double.parseDouble(_scaledcoordinate(_curvestart.x,"x"))),(float) (Double.parseDouble(_scaledcoordinate(_curvestart.y,"y"))),(float) (Double.parseDouble(_scaledcoordinate(_curveend.x,"x"))),(float) (Double.parseDouble(_scaledcoordinate(_curveend.y,"y"))),0xff000000,__c.DipToCurrent(1));
// marker at x = 50 and the current value, with lines to both axes
int _markerx = (int) (_ar.getLeft()+(__c.Logarithm(50.0,_xbase)-__c.Logarithm(_xfrom,_xbase))/(__c.Logarithm(_xto,_xbase)-__c.Logarithm(_xfrom,_xbase))*_xaxiswidth);
// The marker x is fixed at 50, which is log 1.699 / 2 ≈ 0.85 of the axis width, about 424 px for
// 500 px; its y comes from _pressurevalue through the same y mapping.
int _markery = (int) (_ar.getBottom()-(__c.Logarithm(_pressurevalue,_ybase)-__c.Logarithm(_yfrom,_ybase))/(__c.Logarithm(_yto,_ybase)-__c.Logarithm(_yfrom,_ybase))*_yaxisheight);
double _markerxrounded = __c.Round(_markerx);
graph._datapoint _marker = _createdatapoint(_markerxrounded,__c.Round(_markery));
// Red guide lines run from the left plot edge to the marker and from the marker down to the plot
// bottom.
_canvas.DrawLine((float) (Double.parseDouble(_scaledcoordinate(_ar.getLeft(),"x"))),(float) (Double.parseDouble(_scaledcoordinate(_marker.y,"y"))),(float) (Double.parseDouble(_scaledcoordinate(_marker.x,"x"))),(float) (Double.parseDouble(_scaledcoordinate(_marker.y,"y"))),_xui.Color_ARGB((int) (255),(int) (199),(int) (34),(int) (67)),__c.DipToCurrent(1));
_canvas.DrawLine((float) (Double.parseDouble(_scaledcoordinate(_marker.x,"x"))),(float) (Double.parseDouble(_scaledcoordinate(_marker.y,"y"))),(float) (Double.parseDouble(_scaledcoordinate(_marker.x,"x"))),(float) (Double.parseDouble(_scaledcoordinate(_ar.getBottom(),"y"))),_xui.Color_ARGB((int) (255),(int) (199),(int) (34),(int) (67)),__c.DipToCurrent(1));
// data points
int _circleradius = (int) (Double.parseDouble(_scaledtostring(__c.DipToCurrent(2))));
anywheresoftware.b4a.BA.IterableList _circlegroup = _pointslist;
int _circlecount = _circlegroup.getSize();
for (int _index = 0; _index < _circlecount; _index++) {
graph._datapoint _point = (graph._datapoint)(_circlegroup.Get(_index));
int _cx = (int) (_ar.getLeft()+(__c.Logarithm(_point.x,_xbase)-__c.Logarithm(_xfrom,_xbase))/(__c.Logarithm(_xto,_xbase)-__c.Logarithm(_xfrom,_xbase))*_xaxiswidth);
int _cy = (int) (_ar.getBottom()-(__c.Logarithm(_point.y,_ybase)-__c.Logarithm(_yfrom,_ybase))/(__c.Logarithm(_yto,_ybase)-__c.Logarithm(_yfrom,_ybase))*_yaxisheight);
// Circles are filled blue with a radius of 2 dip times the zoom, so they grow as the view zooms
// in.
_canvas.DrawCircle((float) (Double.parseDouble(_scaledcoordinate(_cx,"x"))),(float) (Double.parseDouble(_scaledcoordinate(_cy,"y"))),_circleradius,0xff0000ff,true,__c.DipToCurrent(1));
 }
;
// clear the margins around the plot area
anywheresoftware.b4a.objects.B4XCanvas.B4XRect _clear = new anywheresoftware.b4a.objects.B4XCanvas.B4XRect();
// The four margins are cleared after all scaled drawing, so grid lines, the curve and points
// panned or zoomed past the plot rect are erased before the fixed axes are drawn over them.
_clear.Initialize((float) (0),(float) (0),_powerx,_canvas.getTargetRect().getHeight());
_canvas.ClearRect(_clear);
_clear.Initialize((float) (0),_canvas.getTargetRect().getHeight()-_powerx,_canvas.getTargetRect().getWidth(),_canvas.getTargetRect().getHeight());
_canvas.ClearRect(_clear);
_clear.Initialize((float) (0),(float) (0),_canvas.getTargetRect().getWidth(),__c.DipToCurrent(10));
_canvas.ClearRect(_clear);
_clear.Initialize(_canvas.getTargetRect().getWidth()-__c.DipToCurrent(10),(float) (0),_canvas.getTargetRect().getWidth(),_canvas.getTargetRect().getHeight());
_canvas.ClearRect(_clear);
// axes
_canvas.DrawLine((float) (_canvas.getTargetRect().getLeft()+_powerx),(float) (_canvas.getTargetRect().getTop()+__c.DipToCurrent(10)),(float) (_canvas.getTargetRect().getLeft()+_powerx),(float) (_canvas.getTargetRect().getBottom()-__c.DipToCurrent(20)),0xff000000,__c.DipToCurrent(1));
// Axes and titles use raw canvas coordinates without the scaling helpers, so they stay in place
// while the content pans and zooms.
_canvas.DrawLine((float) (_canvas.getTargetRect().getLeft()+__c.DipToCurrent(20)),(float) (_canvas.getTargetRect().getBottom()-_powerx),(float) (_canvas.getTargetRect().getRight()-__c.DipToCurrent(10)),(float) (_canvas.getTargetRect().getBottom()-_powerx),0xff000000,__c.DipToCurrent(1));
_canvas.DrawText("Absolute Building Pressure Pa",_canvas.getTargetRect().getWidth()/2.0,_canvas.getTargetRect().getBottom()-__c.DipToCurrent(10),_titlefont,0xff000000,BA.getEnumFromString(TextAlignment.class,"CENTER"));
// The y title follows main._unitsystem: 2 selects ft³/min and any other value selects m³/h.
String _s = BA.ObjectToString((main._unitsystem==2 ? "Flow ft³/min" : "Flow m³/h"));
// Rotated 270 degrees so it reads bottom to top, inset 15 dip on B4J and 10 dip elsewhere.
_canvas.DrawTextRotated(_s,(double) _canvas.getTargetRect().getLeft()+(_xui.getIsB4J() ? __c.DipToCurrent(15) : __c.DipToCurrent(10)),_canvas.getTargetRect().getHeight()/2.0,_titlefont,0xff000000,BA.getEnumFromString(TextAlignment.class,"CENTER"),(float) (270));
anywheresoftware.b4a.BA.IterableList _scalegroup = _scaleitems;
int _scalecount = _scalegroup.getSize();
for (int _index = 0; _index < _scalecount; _index++) {
graph._scaleitem _si = (graph._scaleitem)(_scalegroup.Get(_index));
// Labels reading "1" are skipped, so the shared corner where both axes start gets no label. Labels
// are drawn after the margins are cleared, so they remain visible in the margins.
if ((_si.text).equals("1") == false) { 
if ((_si.axis).equals("x")) { 
_canvas.DrawText(_si.text,(double)(_si.x),(double)(_si.y),_labelfont,0xffcccccc,BA.getEnumFromString(TextAlignment.class,"CENTER"));
 }else {
_canvas.DrawText(_si.text,(double)(_si.x),(double)(_si.y),_labelfont,0xffcccccc,BA.getEnumFromString(TextAlignment.class,"RIGHT"));
 };
 };
 }
;
// An exception anywhere above skips this repaint request and is logged with the drawGraph()
// prefix.
_canvas.Invalidate();
 } 
       catch (Exception e) {
			ba.setLastException(e);
module1._record_error("Graph","drawGraph(): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
return "";
}
/**
 * Runs the globals setup first, which creates the point list object, and only then initializes
 * that list.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _eventsender1,String _tag1) throws Exception{
innerInitialize(_ba);
_tag = _tag1;
_eventsender = _eventsender1;
_datapoints.Initialize();
return "";
}
public void  _panel1_touch(int _action,float _x,float _y) throws Exception{
// Each touch event gets its own resumable sub, so the double-press branch can yield with Sleep(0).
ResumableSub_Panel1_Touch rsub = new ResumableSub_Panel1_Touch(this,_action,_x,_y);
rsub.resume(ba, null);
}
/**
 * The state field picks the next block; catchState 17 sends exceptions to the logging block, and
 * state -1 ends the sub.
 */
public static class ResumableSub_Panel1_Touch extends BA.ResumableSub {
public ResumableSub_Panel1_Touch(b4j.example.graph parent,int _action,float _x,float _y) {
this.parent = parent;
this._action = _action;
this._x = _x;
this._y = _y;
}
b4j.example.graph parent;
int _action;
float _x;
float _y;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
try {

        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
if (true) break;

case 1:
//try
this.state = 18;
this.catchState = 17;
this.state = 3;
if (true) break;

case 3:
//C
this.state = 4;
this.catchState = 17;
if (true) break;

case 4:
//select action: 0 = down, 2 = move, 1 = up
this.state = 15;
if (_action == 0) {
this.state = 6;
}
else if (_action == 2) {
this.state = 12;
}
else if (_action == 1) {
this.state = 14;
}
if (true) break;

case 6:
//C
this.state = 7;
// Stores the finger position minus the zoomed origin: a press at 100 with origin 0 and zoom 1
// stores 100, and a move to 130 then sets the origin to 30.
parent._touch_x = _x-(parent._origin.x*parent._zoom);
parent._touch_y = _y-(parent._origin.y*parent._zoom);
parent._touch_int = (int) (0);
 if (true) break;

case 7:
//if: a second touch within 200 ms zooms in
this.state = 10;
// Only presses reach this test, so the 200 ms window is measured between two presses, not between
// moves.
if (DateTime.getNow()-parent._last_touch<200) { 
this.state = 9;
}if (true) break;

case 9:
//C
this.state = 10;
// Each double press adds 0.5, with no upper bound in this code; Sleep(0) yields once, and the sub
// resumes in state 19 to redraw.
parent._zoom = parent._zoom+0.5;
parent.__c.Sleep(ba,this,(int) (0));
this.state = 19;
return;
case 19:
//C
this.state = 10;
;
parent._refresh_graph();
 if (true) break;

case 10:
//C
this.state = 15;
;
// Updated on every press, after any zoom, so the next press is measured from this one.
parent._last_touch = DateTime.getNow();
 if (true) break;

case 12:
//C
this.state = 15;
// Divides by the zoom because the helpers multiply the origin by it again; with zoom 2, a 20 px
// drag still shifts the content 20 px.
parent._origin.x = (_x-parent._touch_x)/(double)parent._zoom;
parent._origin.y = (_y-parent._touch_y)/(double)parent._zoom;
parent._refresh_graph();
 if (true) break;

case 14:
//C
this.state = 15;
// Release marks no touch as active; pan and zoom are kept.
parent._touch_int = (int) (-1);
 if (true) break;

case 15:
//C
this.state = 18;
;
 if (true) break;

case 17:
//C
this.state = 18;
this.catchState = 0;
// Logs the exception message and sets catchState to 0, so a failure in this block is rethrown; the
// sub then finishes.
module1._record_error("Graph","Panel1_Touch(): "+parent.__c.SmartStringFormatter("",(Object)(parent.__c.LastException(ba).getMessage())));
 if (true) break;

case 18:
//C
this.state = -1;
this.catchState = 0;
if (true) break;

            }
        }
catch (Exception e) {
			
// With catchState 0 the exception propagates; otherwise the loop resumes at the catch state, with
// the exception stored for LastException.
if (catchState == 0)
    throw e;
else {
    state = catchState;
ba.setLastException(e);}
            }
    }
}
}
/**
 * Redraws from the instance's own point list using the current zoom and origin.
 */
public String  _refresh_graph() throws Exception{
_drawgraph2(_datapoints);
return "";
}
/**
 * Multiplies by the zoom and returns the result as a string, which callers parse back into a
 * double; zero is returned unchanged.
 */
public String  _scaledtostring(double _v) throws Exception{
if (_v==0) { 
 }else {
_v = _zoom*_v;
 };
if (true) return BA.NumberToString(_v);
return "";
}
/**
 * Turns an unzoomed pixel into its drawn position as v × zoom plus the axis origin × zoom; for
 * example v = 100, zoom 1.5 and origin.x 20 give 150 + 30 = 180. Any axis other than "x" uses
 * origin.y.
 */
public String  _scaledcoordinate(double _v,String _axis) throws Exception{
if (_v==0) { 
 }else {
_v = _zoom*_v;
 };
if ((_axis).equals("x")) { 
if (true) return BA.NumberToString(_v+(double)(Double.parseDouble(_scaledtostring(_origin.x))));}
else {
if (true) return BA.NumberToString(_v+(double)(Double.parseDouble(_scaledtostring(_origin.y))));};
return "";
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
}
