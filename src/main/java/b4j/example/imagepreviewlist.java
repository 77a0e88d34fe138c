/*
 * Shows, in a hidden base view, the images stored for one link ID and image type, and lets the
 * user add them from a camera, a file chooser or drag and drop. The user can also enlarge an
 * image, edit its note or delete it. The designer sets the image type, _initialize stores the
 * callback, and _show_for sets the link, registers drop targets and fills dt1 through
 * _refresh_table. Every add, edit or delete path writes through module1 or main._sql and then
 * calls _refresh_table again. While the enlarged photo panel is visible, most click and table
 * handlers do nothing. Closing hides the base view and raises <eventname>_PreviewClose on the
 * callback.
 */
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.scene.Node;
import javafx.scene.image.Image;

public class imagepreviewlist
    extends
        B4AClass.ImplB4AClass
    implements
        BA.SubDelegator {

    /**
     * Static, so all instances share it; the first instance fills it through loadHtSubs, and each
     * later instance only copies the reference into its own ba.
     */
    public static HashMap<String, Method> htSubs;

    public Common __c = null;
    public String _eventname = "";

    public Object _eventtarget = null;

    public B4XViewWrapper _baseview = null;

    public B4XViewWrapper.XUI _xui = null;

    /**
     * Read from the designer property imageTypeID (default 0); it filters every images query and
     * is passed to each module1._save_image call.
     */
    public int _imagetypeid = 0;

    /**
     * Set only by _show_for; _file_photo and _folder_start do nothing while it is 0 or negative.
     */
    public int _linkid = 0;

    public B4XViewWrapper _photofilebt = null;

    public B4XViewWrapper _photobt = null;

    public datatable _dt1 = null;

    public B4XViewWrapper _imagepreviewtitlelb = null;

    public B4XViewWrapper _imagepreviewclosebt = null;

    public camera _camera1 = null;

    public draganddrop _draganddrop = null;

    /**
     * Holds the node under the current drag, and is reset to an uninitialized wrapper on exit;
     * _droptarget_dragdropped processes files only while it is initialized.
     */
    public B4XViewWrapper _drag_last_entered = null;

    public B4XViewWrapper _addnewphotopanel = null;

    public B4XViewWrapper _photoshowpanel = null;

    public ImageViewWrapper _photoshowiv = null;

    public B4XViewWrapper _extrapanel = null;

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
     * Builds the BA only on the first call for this instance, then runs _class_globals (by
     * reflection in shell mode, as an event otherwise), which resets every field to its default.
     */
    private  void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.example", "b4j.example.imagepreviewlist", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }

            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", imagepreviewlist.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public String  _base_resize(double _width,double _height) throws Exception{
return "";
    }
/**
 * The SubExists check lets a callback that lacks the handler be used without error; for event name
 * "Plot" the sub called is Plot_PreviewClose.
 */
public String  _call_close() throws Exception{
_baseview.setVisible(__c.False);
if (__c.SubExists(ba,_eventtarget,_eventname+"_PreviewClose")) { 
__c.CallSubNew(ba,_eventtarget,_eventname+"_PreviewClose");
 }//End If
return "";
}
/**
 * Does nothing when main reports no cameras, so the base view's visibility is left unchanged in
 * that case.
 */
public String  _camera_start() throws Exception{
if (_main._cameracount>0) { 
_clear_state();
if (_baseview.getVisible()==__c.False) { 
_baseview.setVisible(__c.True);};
_camera1._start_camera();
 };
return "";
}
/**
 * A successful capture with a usable bitmap is saved under the current type and link, and the list
 * is rebuilt; a failed or cancelled capture leads to the count check below.
 */
public String  _camera1_result(boolean _success,anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _cameraresult) throws Exception{
if (_success) { 
if (_cameraresult.IsInitialized()) { 
_module1._save_image(_cameraresult,_imagetypeid,_linkid);
_refresh_table();
 };
 }else {
// Close the preview when no image is stored for this link
if (_module1._convert_integer(_main._sql.ExecQuerySingleResult("SELECT COUNT(*) FROM images WHERE imageType = "+BA.NumberToString(_imagetypeid)+" AND linkID = "+BA.NumberToString(_linkid)+" AND userID = "+BA.NumberToString(_main._userid)))==0) { 
_call_close();
 };
 };
return "";
}
/**
 * Runs from innerInitialize on every initialization, so any value set before it, such as the event
 * name, is lost.
 */
public String  _class_globals() throws Exception{
_eventname = "";
_eventtarget = new Object();
_baseview = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_imagetypeid = (int) (0);
_linkid = 0;
_photofilebt = new B4XViewWrapper();
_photobt = new B4XViewWrapper();
_dt1 = new datatable();
_imagepreviewtitlelb = new B4XViewWrapper();
_imagepreviewclosebt = new B4XViewWrapper();
_camera1 = new camera();
_draganddrop = new draganddrop();
_drag_last_entered = new B4XViewWrapper();
_addnewphotopanel = new B4XViewWrapper();
_photoshowpanel = new B4XViewWrapper();
_photoshowiv = new ImageViewWrapper();
_extrapanel = new B4XViewWrapper();
return "";
}
/**
 * Hides the view right after loading the layout; it becomes visible only through _show_for,
 * _camera_start or _refresh_table.
 */
public String  _designercreateview(Object _base,LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
_baseview = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
_imagetypeid = (int) (BA.ObjectToNumber(_props.GetDefault((Object)("imageTypeID"),(Object)(0))));
_baseview.LoadLayout("imagePreviewList",ba);
_baseview.setVisible(__c.False);
return "";
}
/**
 * Rebuilds the table from the database each time; it is called after every save, note edit and
 * delete so the rows match the images table.
 */
public String  _refresh_table() throws Exception{
anywheresoftware.b4a.objects.collections.List _headings = null;
anywheresoftware.b4a.objects.collections.List _cwidth = null;
anywheresoftware.b4a.objects.collections.List _aligns = null;
anywheresoftware.b4a.objects.collections.List _icons = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.Map _n = null;
SQL.ResultSetWrapper _rs = null;
if (_baseview.getVisible()==__c.False) { 
_baseview.setVisible(__c.True);};
_headings = new anywheresoftware.b4a.objects.collections.List();
_headings.Initialize2(__c.ArrayToList(new String[]{"Preview","Functions"}));
_cwidth = new anywheresoftware.b4a.objects.collections.List();
// Column widths pair with the headings in order: 40 for Preview, 60 for Functions.
_cwidth.Initialize2(__c.ArrayToList(new int[]{(int) (40),(int) (60)}));
_aligns = new anywheresoftware.b4a.objects.collections.List();
_aligns.Initialize2(__c.ArrayToList(new int[]{(int) (0),(int) (1)}));
_icons = new anywheresoftware.b4a.objects.collections.List();
// must be a list of maps
_icons.Initialize();
_dt1._rowheight = __c.DipToCurrent((int) (150));
_dt1._iconfont = _xui.CreateFontAwesome((float) (60));
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m.Put((Object)("event"),(Object)("EditNote"));
_m.Put((Object)("fontType"),(Object)("fa"));
_m.Put((Object)("greaterThanZeroTextColor"),(Object)(_xui.Color_ARGB((int) (255),(int) (113),(int) (171),(int) (26))));
// textCount is the alias the query gives to LENGTH(imgNotes), so this icon's color follows whether
// the row has a note.
_m.Put((Object)("greaterThanZeroColumn"),(Object)("textCount"));
_m.Put((Object)("text"),(Object)(0xf044));
_m.Put((Object)("idColumnIndex"),(Object)(0));
_icons.Add((Object)(_m.getObject()));
_n = new anywheresoftware.b4a.objects.collections.Map();
_n.Initialize();
_n.Put((Object)("event"),(Object)("Trash"));
_n.Put((Object)("fontType"),(Object)("fa"));
_n.Put((Object)("textColor"),(Object)(_xui.Color_Red));
_n.Put((Object)("text"),(Object)(0xf1f8));
_n.Put((Object)("idColumnIndex"),(Object)(0));
_icons.Add((Object)(_n.getObject()));
_rs = new SQL.ResultSetWrapper();
// The three filter values are ints turned into text with NumberToString, so only numbers enter the
// SQL text.
_rs = _main._sql.ExecQuery("SELECT rowid, LENGTH(imgNotes) 'textCount' FROM images WHERE imageType = "+BA.NumberToString(_imagetypeid)+" AND linkID = "+BA.NumberToString(_linkid)+" AND userID = "+BA.NumberToString(_main._userid));
_dt1._loadpage((int) (0),(SQL.ResultSetWrapper)(_rs),(anywheresoftware.b4a.objects.collections.List)(AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(__c.Null))),_headings,_cwidth,_aligns,_icons);
// The result set is closed right after _loadpage, so dt1 has to take everything it needs from it
// during that call.
_rs.Close();
return "";
}
/**
 * Each dropped file is checked, loaded and saved on its own, and the table is rebuilt after each
 * save; a file that fails to load is logged and the loop moves on.
 */
public String  _droptarget_dragdropped(dragevent _dragvent) throws Exception{
anywheresoftware.b4a.objects.collections.List _files = null;
String _filename = "";
int _i = 0;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp = null;
if (_drag_last_entered!= null && _drag_last_entered.IsInitialized()) { 
_files = new anywheresoftware.b4a.objects.collections.List();
_files = _dragvent._getdragboard()._getfiles();
{
final int step7 = 1;
final int limit7 = (int) (_files.getSize()-1);
// The limit is size minus 1, so an empty file list gives a limit of -1 and the loop body never
// runs.
for (_i = (int) (0) ; (step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7); _i = ((int)(0 + _i + step7)) ) {
_filename = BA.ObjectToString(_files.Get(_i));
if ((_filename).equals("") == false) { 
if (_module1._is_allowed_image(_filename)) { 
_bmp = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
try { if ((_filename).equals("") == false) { 
_bmp = _xui.LoadBitmap(__c.File.GetFileParent(_filename),__c.File.GetName(_filename));
 };
 } 
       catch (Exception e16) {
			ba.setLastException(e16); _module1._record_error("imagePreviewList","DropTarget_DragDropped(image_type="+__c.SmartStringFormatter("",(Object)(_imagetypeid))+",fn="+__c.SmartStringFormatter("",(Object)(_filename))+"): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
if (_bmp.IsInitialized()) { 
_module1._save_image(_bmp,_imagetypeid,_linkid);
_refresh_table();
 };
 };
 };
 }
};
 };
// The drop is marked complete even when no file was saved.
_dragvent._setdropcompleted(__c.True);
return "";
}
public String  _droptarget_dragentered(dragevent _dragvent) throws Exception{
_drag_last_entered = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (_dragvent._gettarget()));
return "";
}
public String  _droptarget_dragexited(dragevent _dragvent) throws Exception{
_drag_last_entered = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (__c.Null));
return "";
}
public String  _droptarget_dragover(dragevent _dragvent) throws Exception{
// Transfer modes are accepted only for a single-file drag; any other drag is not accepted here, so
// its drop is not delivered.
if (_is_single_image_drag(_dragvent)==__c.True) { 
_dragvent._accepttransfermodes((Object[])(_transfermode._acceptedmodes));
 };
return "";
}
public void  _dt1_functioniconeditnote(String _idstr) throws Exception{
// resume runs until the first WaitFor and then returns; the rest of the sub runs when the dialog
// completes.
ResumableSub_dt1_FunctionIconEditNote rsub = new ResumableSub_dt1_FunctionIconEditNote(this,_idstr);
rsub.resume(ba, null);
}
/**
 * Each local of the sub is a field, so its value survives between the calls to resume around the
 * dialog wait.
 */
public static class ResumableSub_dt1_FunctionIconEditNote extends BA.ResumableSub {
public ResumableSub_dt1_FunctionIconEditNote(imagepreviewlist parent,String _idstr) {
this.parent = parent;
this._idstr = _idstr;
}
imagepreviewlist parent;
String _idstr;
int _imgid = 0;
b4xdialog _dialog = null;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
String _txt = "";
SQL.ResultSetWrapper _resultset1 = null;
anywheresoftware.b4a.objects.B4XViewWrapper _con = null;
b4xfloattextfield _t1 = null;
int _result = 0;

// state machine that lets the note dialog be awaited
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
state = 1;
_imgid = 0;
if (true) break;

case 1:
//if
state = 4;
// While the enlarged photo is shown, the sub returns here and never opens the dialog.
if (parent._photoshowpanel.getVisible()==parent.__c.True) { 
state = 3;
}if (true) break;

case 3:
state = 4;
if (true) return ;
if (true) break;

case 4:
state = 5;
_imgid = parent._module1._convert_integer(_idstr);
if (true) break;

case 5:
//if
state = 36;
// An id string that does not convert to a positive number goes straight to state 36 and ends the
// sub.
if (_imgid>0) { 
state = 7;
}if (true) break;

case 7:
state = 8;
_dialog = new b4xdialog();
_dialog._initialize(ba,parent._baseview);
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
_p = parent._xui.CreatePanel(ba,"");
// The dialog content is a 500 by 200 dip panel filled from the msgTextbox layout.
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),parent.__c.DipToCurrent((int) (500)),parent.__c.DipToCurrent((int) (200)));
_p.LoadLayout("msgTextbox",ba);
_txt = "";
_resultset1 = new SQL.ResultSetWrapper();
_resultset1 = parent._main._sql.ExecQuery("SELECT imgNotes, imageType FROM images WHERE rowid = "+BA.NumberToString(_imgid));
if (true) break;

case 8:
//do while
state = 15;
// The query filters on rowid, which is unique, so this loop runs at most once; a NULL note leaves
// _txt as the empty string.
while (_resultset1.NextRow()) {
state = 10;
if (true) break;
}
if (true) break;

case 10:
state = 11;
if (true) break;

case 11:
//if
state = 14;
if (parent.__c.Not(_resultset1.GetString("imgNotes")==null)) { 
state = 13;
}if (true) break;

case 13:
state = 14;
_txt = _resultset1.GetString("imgNotes");
 if (true) break;

case 14:
state = 8;
;
 if (true) break;
if (true) break;

case 15:
state = 16;
;
_resultset1.Close();
_con = new anywheresoftware.b4a.objects.B4XViewWrapper();
if (true) break;

case 16:
//for
state = 23;
_con = new anywheresoftware.b4a.objects.B4XViewWrapper();
// Searches all nested views for the first whose tag is a b4xfloattextfield and puts the current
// note into it.
_viewList = _p.GetAllViewsRecursive();
_viewIndex = 0;
_viewCount = _viewList.getSize();
this.state = 37;
if (true) break;
case 37:
state = 23;
if (_viewIndex < _viewCount) {
state = 18;
_con = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _viewList.Get(_viewIndex));}
if (true) break;

case 38:
state = 37;
_viewIndex++;
if (true) break;

case 18:
state = 19;
if (true) break;

case 19:
//if
state = 22;
if (_con.getTag() instanceof b4xfloattextfield) { 
state = 21;
}if (true) break;

case 21:
state = 22;
_t1 = (b4xfloattextfield)(_con.getTag());
_t1._settext(_txt);
// first text field found: leave the loop
this.state = 23;
 if (true) break;

case 22:
state = 38;
;
 if (true) break;
if (true) break;

case 39:
state = 24;
_result = (Integer) result[0];
;
if (true) break;

case 23:
state = 24;
// Suspends the sub; when the dialog finishes, resume is called again with the response in
// result[0], and state 39 stores it before the check in state 24.
parent.__c.WaitFor("complete", ba, this, _dialog._showcustom(_p,"Save","","Cancel"));
this.state = 39;
return;
case 24:
//if
state = 35;
// Only the Save button writes anything; Cancel ends the sub with the database unchanged.
if (_result==parent._xui.DialogResponse_Positive) { 
state = 26;
}if (true) break;

case 26:
state = 27;
_con = new anywheresoftware.b4a.objects.B4XViewWrapper();
if (true) break;

case 27:
//for
state = 34;
_con = new anywheresoftware.b4a.objects.B4XViewWrapper();
// This loop has no early exit, so if the panel holds more than one float text field, the text of
// the last one found is the one saved.
_viewList2 = _p.GetAllViewsRecursive();
_viewIndex2 = 0;
_viewCount2 = _viewList2.getSize();
this.state = 40;
if (true) break;
case 40:
state = 34;
if (_viewIndex2 < _viewCount2) {
state = 29;
_con = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _viewList2.Get(_viewIndex2));}
if (true) break;

case 41:
state = 40;
_viewIndex2++;
if (true) break;

case 29:
state = 30;
if (true) break;

case 30:
//if
state = 33;
if (_con.getTag() instanceof b4xfloattextfield) { 
state = 32;
}if (true) break;

case 32:
state = 33;
_t1 = (b4xfloattextfield)(_con.getTag());
_txt = _t1._gettext();
 if (true) break;

case 33:
state = 41;
;
 if (true) break;
if (true) break;

case 34:
state = 35;
;
// The note is bound as a parameter and the rowid is a number, and the row's last_modifiedDT is set
// to local time; the refresh then shows the changed note length.
parent._main._sql.ExecNonQuery2("UPDATE images SET imgNotes = ?, last_modifiedDT = DATETIME('now','localtime') WHERE rowid = "+BA.NumberToString(_imgid),parent.__c.ArrayToList(new String[]{_txt}));
parent._refresh_table();
 if (true) break;

case 35:
state = 36;
;
 if (true) break;

case 36:
state = -1;
;
if (true) break;

            }
        }
    }
private BA.IterableList _viewList;
private int _viewIndex;
private int _viewCount;
private BA.IterableList _viewList2;
private int _viewIndex2;
private int _viewCount2;
}
public void  _complete(int _result) throws Exception{
}
public void  _dt1_functionicontrash(String _idstr) throws Exception{
// Works like the note handler: resume returns at the confirmation dialog and continues when it
// completes.
ResumableSub_dt1_FunctionIconTrash rsub = new ResumableSub_dt1_FunctionIconTrash(this,_idstr);
rsub.resume(ba, null);
}
public static class ResumableSub_dt1_FunctionIconTrash extends BA.ResumableSub {
public ResumableSub_dt1_FunctionIconTrash(imagepreviewlist parent,String _idstr) {
this.parent = parent;
this._idstr = _idstr;
}
imagepreviewlist parent;
String _idstr;
int _id1 = 0;
b4xdialog _dialog = null;
int _result = 0;

// state machine that lets the confirmation dialog be awaited
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
state = 1;
_id1 = 0;
if (true) break;

case 1:
//if
state = 4;
// While the enlarged photo is shown, the sub returns here and no deletion can start.
if (parent._photoshowpanel.getVisible()==parent.__c.True) { 
state = 3;
}if (true) break;

case 3:
state = 4;
if (true) return ;
if (true) break;

case 4:
state = 5;
_id1 = parent._module1._convert_integer(_idstr);
if (true) break;

case 5:
//if
state = 12;
if (_id1>0) { 
state = 7;
}if (true) break;

case 7:
state = 8;
_dialog = new b4xdialog();
_dialog._initialize(ba,parent._baseview);
// Yes is the positive button and Cancel the negative one; the empty string gives no third button.
parent.__c.WaitFor("complete", ba, this, _dialog._show((Object)("Are you sure you want to delete the selected image?"),(Object)("Yes"),(Object)("Cancel"),(Object)("")));
this.state = 13;
return;
case 13:
state = 8;
_result = (Integer) result[0];
;
if (true) break;

case 8:
//if
state = 11;
// Only Yes deletes; the row is removed through module1 and the table is rebuilt at once.
if (_result==parent._xui.DialogResponse_Positive) { 
state = 10;
}if (true) break;

case 10:
state = 11;
parent._module1._delete_image(_id1);
parent._refresh_table();
 if (true) break;

case 11:
state = 12;
;
 if (true) break;

case 12:
state = -1;
;
if (true) break;

            }
        }
    }
}
public String  _dt1_preview(int _imgid) throws Exception{
// Ignores preview clicks while a photo is already enlarged.
if (_photoshowpanel.getVisible()==__c.False) { 
_show_clicked_photo(_imgid);
 };
return "";
}
public String  _file_photo() throws Exception{
FileChooserWrapper _fc = null;
anywheresoftware.b4a.objects.collections.List _photofileslst = null;
String _filename = "";
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _tb = null;
int _i1 = 0;
// Without a link ID there is nothing to attach images to, so the chooser is not shown.
if (_linkid>0) { 
_fc = new FileChooserWrapper();
_fc.Initialize();
// Only .jpg and .png files are offered, and several can be chosen in one dialog owned by main's
// form.
_fc.SetExtensionFilter("Image",__c.ArrayToList(new String[]{"*.jpg","*.png"}));
_fc.setTitle("Select photos");
_photofileslst = new anywheresoftware.b4a.objects.collections.List();
_photofileslst = _fc.ShowOpenMultiple(_main._mainform);
// The loop is skipped when the chooser gives back no initialized list.
if (_photofileslst.IsInitialized()) { 
{
final int step6 = 1;
final int limit6 = (int) (_photofileslst.getSize()-1);
for (_i1 = (int) (0) ; (step6 > 0 && _i1 <= limit6) || (step6 < 0 && _i1 >= limit6); _i1 = ((int)(0 + _i1 + step6)) ) {
_filename = BA.ObjectToString(_photofileslst.Get(_i1));
_tb = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
try { if ((_filename).equals("") == false) { 
_tb = _xui.LoadBitmap(__c.File.GetFileParent(_filename),__c.File.GetName(_filename));
 };
 } 
       catch (Exception e19) {
			ba.setLastException(e19); _module1._record_error("plotView","file_photo(image_type="+__c.SmartStringFormatter("",(Object)(_imagetypeid))+"): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
// Files that failed to load leave _tb uninitialized and are skipped, so one bad file does not stop
// the others.
if (_tb.IsInitialized()) { 
_module1._save_image(_tb,_imagetypeid,_linkid);
_refresh_table();
 };
 }
};
 };
 };
return "";
}
/**
 * Works like _file_photo, but closes the preview when no image was saved.
 */
public String  _folder_start(Object _folder) throws Exception{
FileChooserWrapper _fc = null;
anywheresoftware.b4a.objects.collections.List _photofileslst = null;
String _filename = "";
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _tb = null;
int _i1 = 0;
boolean _nosave = false;
if (_linkid>0) { 
_fc = new FileChooserWrapper();
_fc.Initialize();
_fc.SetExtensionFilter("Image",__c.ArrayToList(new String[]{"*.jpg","*.png"}));
_fc.setTitle("Select photos");
_photofileslst = new anywheresoftware.b4a.objects.collections.List();
_photofileslst = _fc.ShowOpenMultiple(_main._mainform);
// Assumed true until an image is saved; a cancelled chooser or files that all fail to load leave
// it true.
_nosave = __c.True;
if (_photofileslst.IsInitialized()) { 
{
final int step7 = 1;
final int limit7 = (int) (_photofileslst.getSize()-1);
for (_i1 = (int) (0) ; (step7 > 0 && _i1 <= limit7) || (step7 < 0 && _i1 >= limit7); _i1 = ((int)(0 + _i1 + step7)) ) {
_filename = BA.ObjectToString(_photofileslst.Get(_i1));
_tb = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
try { if ((_filename).equals("") == false) { 
_tb = _xui.LoadBitmap(__c.File.GetFileParent(_filename),__c.File.GetName(_filename));
 };
 } 
       catch (Exception e20) {
			ba.setLastException(e20); _module1._record_error("plotView","file_photo(image_type="+__c.SmartStringFormatter("",(Object)(_imagetypeid))+"): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
if (_tb.IsInitialized()) { 
_module1._save_image(_tb,_imagetypeid,_linkid);
_refresh_table();
_nosave = __c.False;
 };
 }
};
 };
if (_nosave==__c.True) { 
_call_close();
 };
 };
return "";
}
public String  _imagepreviewclosebt_clicked() throws Exception{
_call_close();
return "";
}
/**
 * With a photo enlarged, the click closes only that photo and is consumed so it goes no further;
 * otherwise the whole preview closes.
 */
public String  _imagepreviewclosebt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception{
if (_photoshowpanel.getVisible()==__c.True) { 
_photoshowclosebt_clicked();
_event.Consume();
 }else {
_imagepreviewclosebt_clicked();
 };
return "";
}
public String  _imagepreviewclv_itemclick(int _index,Object _value) throws Exception{
return "";
}
public String  _clear_state() throws Exception{
return "";
}

/**
 * innerInitialize must run first, because _class_globals clears the event name and target that are
 * set after it.
 */
public String  _initialize(BA ba,Object _callback,String _eventname) throws Exception{
innerInitialize(ba);
this._eventname = _eventname;
_eventtarget = _callback;
return "";
}
/**
 * Returns true for any drag that carries exactly one file, whatever its type; the image-type check
 * happens only on drop.
 */
public boolean  _is_single_image_drag(dragevent _dragvent) throws Exception{
anywheresoftware.b4a.objects.collections.List _files = null;
String _filename = "";
anywheresoftware.b4a.objects.B4XViewWrapper _dropview = null;
_dropview = new anywheresoftware.b4a.objects.B4XViewWrapper();
_dropview = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (_dragvent._gettarget()));
if (_dragvent._getdragboard()._hasfiles()) { 
_files = new anywheresoftware.b4a.objects.collections.List();
_files = _dragvent._getdragboard()._getfiles();
if (_files.getSize()==1) { 
_filename = BA.ObjectToString(_files.Get((int) (0)));
if (true) return __c.True;
 }else {
if (true) return __c.False;
 };
 };
if (true) return __c.False;
return false;
}
/**
 * Re-initializes the drag helper and registers five nodes under the prefix DropTarget, the prefix
 * of the DropTarget_Drag handlers, then loads the list for the new link.
 */
public String  _show_for(int _linkid) throws Exception{
this._linkid = _linkid;
_baseview.setVisible(__c.True);
_draganddrop._initialize(ba,this);
_draganddrop._makedragtarget((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_photofilebt.getObject())),"DropTarget");
_draganddrop._makedragtarget((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_photobt.getObject())),"DropTarget");
_draganddrop._makedragtarget((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_dt1._tablelayout.getObject())),"DropTarget");
_draganddrop._makedragtarget((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_addnewphotopanel.getObject())),"DropTarget");
_draganddrop._makedragtarget((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_imagepreviewtitlelb.getObject())),"DropTarget");
_refresh_table();
return "";
}
/**
 * Empties the float text field that module1 finds linked to the clicked button.
 */
public String  _msgclearbt_clicked(Object _sender) throws Exception{
((b4xfloattextfield)(_module1._get_linked_textbox((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _sender))))._settext("");
return "";
}
public String  _msgclearbt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception{
// Passes the event's sender so the click handler can find the button's linked field.
_msgclearbt_clicked(__c.Sender(ba));
return "";
}
public String  _photobt_clicked() throws Exception{
_camera_start();
return "";
}
public String  _photobt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception{
// Ignores camera clicks while a photo is enlarged.
if (_photoshowpanel.getVisible()==__c.False) { 
_photobt_clicked();
 };
return "";
}
public String  _photofilebt_clicked() throws Exception{
_file_photo();
return "";
}
public String  _photofilebt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception{
// Ignores file clicks while a photo is enlarged.
if (_photoshowpanel.getVisible()==__c.False) { 
_photofilebt_clicked();
 };
return "";
}
public String  _photoshowclosebt_clicked() throws Exception{
// Removes the image before hiding the panel, so the view does not keep the last bitmap.
_photoshowiv.SetImage((Image)(__c.Null));
_photoshowpanel.setVisible(__c.False);
return "";
}
public String  _photoshowclosebt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception{
_photoshowclosebt_clicked();
return "";
}
/**
 * Loads <file_loc>/iad/<imgID>.png; if the file is missing or fails to load, the bitmap stays
 * uninitialized and the panel stays hidden.
 */
public String  _show_clicked_photo(int _imgid) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp = null;
String _folder = "";
String _filename = "";
int _maxheight = 0;
if (_imgid>0) { 
_bmp = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
try { _folder = __c.File.Combine(_main._file_loc,"iad");
_filename = BA.NumberToString(_imgid)+".png";
if (__c.File.Exists(_folder,_filename)) { 
_bmp = _xui.LoadBitmap(_folder,_filename);
 };
 } 
       catch (Exception e10) {
			ba.setLastException(e10); _module1._record_error("dataTable","createDataRow(Preview)(1): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
// The image ID goes into the tag before the bitmap check, so the tag is set even when no image is
// shown.
_photoshowiv.setTag((Object)(_imgid));
if (_bmp.IsInitialized()) { 
try { // fit the image into the panel, keeping its aspect ratio
// Height is capped at the panel height minus 20 dip and width follows the bitmap's ratio; for a
// 520 high panel at scale 1 and a 1000 by 800 bitmap, the height is 500 and the width 500 times
// 1.25, that is 625.
_maxheight = (int) (_photoshowpanel.getHeight()-__c.DipToCurrent((int) (20)));
if (_bmp.getHeight()<_maxheight) { 
_photoshowiv.setHeight(_bmp.getHeight());
 }else {
_photoshowiv.setHeight(_maxheight);
 };
_photoshowiv.setWidth(_photoshowiv.getHeight()*(_bmp.getWidth()/_bmp.getHeight()));
_photoshowiv.SetImage(_bmp.getObject());
// Centres the image view in the panel by halving the leftover width and height.
_photoshowiv.setLeft((_photoshowpanel.getWidth()-_photoshowiv.getWidth())/2.0);
_photoshowiv.setTop((_photoshowpanel.getHeight()-_photoshowiv.getHeight())/2.0);
_photoshowpanel.setVisible(__c.True);
 } 
       catch (Exception e25) {
			ba.setLastException(e25); _module1._record_error("imagePreviewList","showClickedPhoto(imgID="+__c.SmartStringFormatter("",(Object)(_imgid))+"): "+__c.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())));
 };
 };
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
