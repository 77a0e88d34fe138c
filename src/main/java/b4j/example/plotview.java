/*
 * Runs the plot page: it loads the "middlePlot" layout into the root panel, fills the country,
 * region and plot dropdowns from the SQL database, and lists thumbnails of the current plot's
 * images in two lists, one per image type. Images arrive by camera, file chooser or drag and drop.
 * Each of these paths first sets _phototarget, then goes through _image_selected_by_user,
 * _process_picture or _process_document, which save through _plothelper and rebuild the matching
 * list. Switching plots, creating a plot, editing image notes, deleting images and loading the
 * page run as resumable state machines that suspend on a dialog or a sleep and continue when it
 * completes. Most actions need _main._plot_id > 0; without a plot the panels are disabled, or on
 * an unassociated site the user is told to save the address first.
 */
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.image.Image;

/**
 * Page for one plot: the address form, the property and envelope image lists, camera capture, file
 * picking and drag and drop. Its state is shared with other modules through _main (_plot_id,
 * _site_id, _userid, _changes_made). _phototarget holds 1 for the property list and 2 for the
 * envelope list.
 */
public class plotview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static table of this class's sub methods, shared by every instance; it is filled by the
     * first innerInitialize and handed to each later BA, so the class is scanned for methods only
     * once.
     */
    public static HashMap<String, Method> htSubs;

    /**
     * Must run before any field is used. It creates this instance's FxBA only while ba is still
     * null and then runs the class globals, which replace the null view fields with empty wrappers
     * ready for LoadLayout to fill.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.example", "b4j.example.plotview", this);
            // The static table is filled from the first instance only; later instances reuse it
            // through the assignment below.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", b4j.example.plotview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Common __c = null;
    /**
     * Event name passed to _initialize; it is stored but not read elsewhere in this class.
     */
    public String _eventname = "";
    public Object _eventtarget = null;
    public B4XViewWrapper _rootpanel = null;
    public B4XViewWrapper.XUI _xui = null;
    public B4XViewWrapper _propertyphotobt = null;
    public B4XViewWrapper _propertyphotofilebt = null;
    public B4XViewWrapper _envelopephotobt = null;
    public B4XViewWrapper _envelopephotofilebt = null;
    public B4XViewWrapper _sitenamelb = null;
    public b4xcombobox _regioncb = null;
    public b4xcombobox _countrycb = null;
    public B4XViewWrapper _imagepreviewiv = null;
    public B4XViewWrapper _deleteimagebt = null;
    public customlistview _propertyphotoclv = null;
    public customlistview _envelopephotocl = null;
    public B4XViewWrapper _addimgmsgbt = null;
    public B4XViewWrapper _imgnamelb = null;
    public B4XViewWrapper _msgclearbt = null;
    /**
     * Overwritten by every entry path (camera, file chooser, drop, note dialog, delete dialog) and
     * read later by _process_picture, _process_document and the delete flow. Each save must
     * therefore happen right after the step that set it, or the image goes to the list chosen by
     * an earlier action.
     */
    public int _phototarget = 0;
    public b4xcombobox _plotcb = null;
    public b4xfloattextfield _buildingdesctxt = null;
    public b4xfloattextfield _addressline1txt = null;
    public b4xfloattextfield _addressline2txt = null;
    public b4xfloattextfield _addressline3txt = null;
    public b4xfloattextfield _citytxt = null;
    public b4xfloattextfield _postcodetxt = null;
    public b4xfloattextfield _b4xfloattextfield5 = null;
    public b4xfloattextfield _b4xfloattextfield2 = null;
    public b4xfloattextfield _airpermenvtxt = null;
    public b4xfloattextfield _heighttxt = null;
    public b4xfloattextfield _storeytxt = null;
    public b4xfloattextfield _yearofconstructiontxt = null;
    public B4XViewWrapper _plottitlepanel = null;
    public B4XViewWrapper _plotdropdownpanel = null;
    public LabelWrapper _postcodetitlelb = null;
    public B4XViewWrapper _setupaddresslb = null;
    public B4XViewWrapper _setupbackbt = null;
    public B4XViewWrapper _setupforwardbt = null;
    public B4XViewWrapper _savebt = null;
    public bctacheckbox _measurementsconfirmedck = null;
    public B4XViewWrapper _panel1 = null;
    public B4XViewWrapper _panel2 = null;
    public B4XViewWrapper _propertytitlelb = null;
    public B4XViewWrapper _envelopetitlelb = null;
    public JFX _jfx = null;
    public camera _camera1 = null;
    public draganddrop _draganddrop = null;
    /**
     * View the drag pointer last entered. Set by _droptarget_dragentered, reset to an empty
     * wrapper by _droptarget_dragexited, and read on drop to pick the target list through its tag.
     */
    public B4XViewWrapper _drag_last_entered = null;
    public B4XViewWrapper _createnewplotbt = null;
    public B4XViewWrapper _yearofconstructionnowbt = null;
    /**
     * System of measurement loaded in LoadPage; 2 switches the four unit labels to feet, and 0
     * means the plot has none stored so the user's default is loaded instead.
     */
    public int _som = 0;
    public LabelWrapper _som1lb = null;
    public LabelWrapper _som2lb = null;
    public LabelWrapper _som3lb = null;
    public LabelWrapper _som4lb = null;
    /**
     * Set in LoadPage from the helper when a site is open. When true, the plot selector is hidden,
     * the form stays editable without a plot, and _savebt_clicked creates the plot from the
     * address fields.
     */
    public boolean _is_unassociated_site = false;
    public cssutils _cssutils = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public module1 _plothelper = null;
    public bltconnectionstatus _connectionstatus = null;
    public calculations _calculator = null;
    public jopencv _opencv = null;
    public b4xcollections _collections = null;
    public b4xpages _pages = null;
    public dbutils _dbutils = null;
    public transfermode _transfermode = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * Starts the notes dialog for one image. The call returns as soon as the dialog is shown, and
     * the rest of the flow runs when the dialog completes.
     */
    public void _addimgmsgbt_clicked(B4XViewWrapper _bt) throws Exception {
        ResumableSub_addImgMsgBT_Clicked rsub = new ResumableSub_addImgMsgBT_Clicked(this, _bt);
        rsub.resume(ba, null);
    }

    /**
     * Empty handler named after the "complete" event that the notes and delete dialogs wait for;
     * the waiting resumable sub receives the dialog result.
     */
    public void _complete(int _result) throws Exception {
    }

    /**
     * Sender is the clicked message button; its tag holds the image rowid that the notes dialog
     * reads.
     */
    public String _addimgmsgbt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {
        _addimgmsgbt_clicked((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), __c.Sender(ba)));
        return "";
    }

    /**
     * Builds one list row. LoadLayout("imagePreviewItem") rebinds _imagepreviewiv, _deleteimagebt,
     * _addimgmsgbt and _imgnamelb to the new row's views, so the bitmap, tags and title set after
     * it apply to this row only, and they must come after LoadLayout. An _imgtype of 1 or 2 takes
     * that list's width; any other value leaves the panel's default width. A _pt_height of 0
     * becomes 100 dip.
     */
    public B4XViewWrapper _createpreviewpanel(B4XViewWrapper.B4XBitmapWrapper _bmp, int _imgid, String _notes,
            String _title, int _pt_height, int _imgtype) throws Exception {
        B4XViewWrapper _p = null;
        _p = _xui.CreatePanel(ba, "");
        if (_imgtype == 1) {
            _p.setWidth(_propertyphotoclv._getbase().getWidth());
        } else if (_imgtype == 2) {
            _p.setWidth(_envelopephotocl._getbase().getWidth());
        }
        if (_pt_height == 0) {
            _pt_height = __c.DipToCurrent(100);
        }
        _p.setHeight(_pt_height);
        _p.LoadLayout("imagePreviewItem", ba);
        _imagepreviewiv.SetBitmap(_bmp.getObject());
        // Every view of the row carries the image rowid so the click, delete and notes handlers
        // can find the record from their sender.
        _p.setTag(_imgid);
        _imagepreviewiv.setTag(_imgid);
        _deleteimagebt.setTag(_imgid);
        _addimgmsgbt.setTag(_imgid);
        // The title is the fileName column, which _refreshphotolist returns only for documents, so
        // photo rows show an empty name.
        _imgnamelb.setText(_title);
        // a green message button marks an image that already has notes
        if (_notes != null && _notes.length() != 0) {
            _plothelper._setbuttonbackground(_addimgmsgbt, _xui.Color_ARGB(255, 113, 171, 26), 0);
        } else {
            _plothelper._setbuttonbackground(_addimgmsgbt, _xui.Color_Black, 0);
        }
        return _p;
    }

    /**
     * Resize of the base view needs no relayout here and does nothing.
     */
    public String _base_resize(double _width, double _height) throws Exception {
        return "";
    }

    /**
     * Sets the target list before checking for a plot, so even a refused request leaves
     * _phototarget changed. With no plot on an ordinary site nothing else happens; on an
     * unassociated site a message explains that the address must be saved first. For example, the
     * envelope button calls this with 2, and the captured image then lands in the envelope list.
     */
    public String _camera_start(int _usefor) throws Exception {
        _phototarget = _usefor;
        if (_main._plot_id > 0) {
            _preparecapture();
            // Capture is asynchronous; the photo comes back through _camera1_result.
            _camera1._start_camera();
        } else {
            if (_is_unassociated_site) {
                _xui.MsgboxAsync(ba, "You must enter the plot's address details and save it before a file or photo can be added.", "No plot address yet created.");
            }
        }
        return "";
    }

    public String _camera1_result(boolean _success, B4XViewWrapper.B4XBitmapWrapper _image) throws Exception {
        // Only successful captures are saved; a cancelled or failed capture is dropped without a
        // message.
        if (_success) {
            _process_picture(_image);
        }
        return "";
    }

    /**
     * Shared dropdown handler that only hands the save button to the helper that records a change.
     */
    public String _cbbox_selectedindexchanged(int _index) throws Exception {
        _plothelper._changed_made(_savebt);
        return "";
    }

    /**
     * Resets every global: views become empty wrappers for LoadLayout to bind, and _phototarget,
     * _som and _is_unassociated_site return to 0 and false.
     */
    public String _class_globals() throws Exception {
        _eventname = "";
        _eventtarget = new Object();
        _rootpanel = new B4XViewWrapper();
        _xui = new B4XViewWrapper.XUI();
        _propertyphotobt = new B4XViewWrapper();
        _propertyphotofilebt = new B4XViewWrapper();
        _envelopephotobt = new B4XViewWrapper();
        _envelopephotofilebt = new B4XViewWrapper();
        _sitenamelb = new B4XViewWrapper();
        _regioncb = new b4xcombobox();
        _countrycb = new b4xcombobox();
        _imagepreviewiv = new B4XViewWrapper();
        _deleteimagebt = new B4XViewWrapper();
        _propertyphotoclv = new customlistview();
        _envelopephotocl = new customlistview();
        _addimgmsgbt = new B4XViewWrapper();
        _imgnamelb = new B4XViewWrapper();
        _msgclearbt = new B4XViewWrapper();
        _phototarget = 0;
        _plotcb = new b4xcombobox();
        _buildingdesctxt = new b4xfloattextfield();
        _addressline1txt = new b4xfloattextfield();
        _addressline2txt = new b4xfloattextfield();
        _addressline3txt = new b4xfloattextfield();
        _citytxt = new b4xfloattextfield();
        _postcodetxt = new b4xfloattextfield();
        _b4xfloattextfield5 = new b4xfloattextfield();
        _b4xfloattextfield2 = new b4xfloattextfield();
        _airpermenvtxt = new b4xfloattextfield();
        _heighttxt = new b4xfloattextfield();
        _storeytxt = new b4xfloattextfield();
        _yearofconstructiontxt = new b4xfloattextfield();
        _plottitlepanel = new B4XViewWrapper();
        _plotdropdownpanel = new B4XViewWrapper();
        _postcodetitlelb = new LabelWrapper();
        _setupaddresslb = new B4XViewWrapper();
        _setupbackbt = new B4XViewWrapper();
        _setupforwardbt = new B4XViewWrapper();
        _savebt = new B4XViewWrapper();
        _measurementsconfirmedck = new bctacheckbox();
        _panel1 = new B4XViewWrapper();
        _panel2 = new B4XViewWrapper();
        _propertytitlelb = new B4XViewWrapper();
        _envelopetitlelb = new B4XViewWrapper();
        _jfx = new JFX();
        _camera1 = new camera();
        _draganddrop = new draganddrop();
        _drag_last_entered = new B4XViewWrapper();
        _createnewplotbt = new B4XViewWrapper();
        _yearofconstructionnowbt = new B4XViewWrapper();
        _som = 0;
        _som1lb = new LabelWrapper();
        _som2lb = new LabelWrapper();
        _som3lb = new LabelWrapper();
        _som4lb = new LabelWrapper();
        _is_unassociated_site = false;
        return "";
    }

    /**
     * Walks every descendant of the root panel. A float text field is recognised by the custom
     * view object stored in its base view's tag, and its text is emptied. After that, the region
     * list shows its placeholder, the country selection goes back to index 0, and both image lists
     * are rebuilt with image type 0.
     */
    public String _clearplotform() throws Exception {
        B4XViewWrapper _v = null;
        BA.IterableList group3 = _rootpanel.GetAllViewsRecursive();
        int groupLen3 = group3.getSize();
        for (int index3 = 0; index3 < groupLen3; index3++) {
            _v = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), group3.Get(index3));
            if (_v.getTag() instanceof b4xfloattextfield) {
                ((b4xfloattextfield) _v.getTag())._settext("");
            }
        }
        _plothelper._clear_dropdown(_regioncb, "--Select Country first--");
        _countrycb._setselectedindex(0);
        // _refreshphotolist first removes every row; with type 0 it adds rows back only for stored
        // images of type 0 on the current plot.
        _refreshphotolist(_propertyphotoclv, 0);
        _refreshphotolist(_envelopephotocl, 0);
        return "";
    }

    /**
     * Records the change, then stores the chosen country id in _main for other modules. A positive
     * id loads the active region codes (codeType 9) linked to that country; the placeholder entry
     * gives an id that is not positive and the region list is cleared instead. For example,
     * country id 5 runs the query with linkedID = 5.
     */
    public String _countrycb_selectedindexchanged(int _index) throws Exception {
        _plothelper._changed_made(_savebt);
        _main._currentcountryid = _plothelper._get_cb_id(_index, _countrycb);
        if (_main._currentcountryid > 0) {
            _plothelper._populate_dropdown(_regioncb, "SELECT ID,codeID,codeStr FROM Codes WHERE codeType = 9 AND active = 1 AND linkedID = " + BA.NumberToString(_main._currentcountryid) + ";", "ID", "codeStr", "--Error--", "--Please select--");
        } else {
            _plothelper._clear_dropdown(_regioncb, "--Select Country first--");
        }
        return "";
    }

    /**
     * Forwards to the same resumable flow as the new plot button.
     */
    public String _createnewplotbt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {
        _newplotbt_clicked();
        return "";
    }

    /**
     * The sender's tag holds the image rowid that is to be deleted.
     */
    public void _deleteimagebt_clicked(B4XViewWrapper _bt) throws Exception {
        ResumableSub_deleteImageBT_Clicked rsub = new ResumableSub_deleteImageBT_Clicked(this, _bt);
        rsub.resume(ba, null);
    }

    public String _deleteimagebt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {
        _deleteimagebt_clicked((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), __c.Sender(ba)));
        return "";
    }

    /**
     * Keeps the designer base as the root panel; LoadPage loads its layout into this panel, so
     * this must run before _loadpage.
     */
    public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception {
        _rootpanel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
        return "";
    }

    /**
     * Maps the designer tag of a drop target to a list. The first four tags give 1 (property) and
     * the last four give 2 (envelope); anything else, including the empty string from an
     * uninitialized target, gives 0 and the drop is ignored. For example, "envelopeTitleLB" is
     * index 7 and returns 2.
     */
    public int _dragdrop_tag_convert(String _t) throws Exception {
        switch (BA.switchObjectToInt(_t, "propertyPhotoCLV", "propertyPhotoBT", "propertyPhotoFileBT", "propertyTitleLB", "envelopePhotoCL", "deviationPhotoBT", "deviationPhotoFileBT", "envelopeTitleLB")) {
            case 0:
            case 1:
            case 2:
            case 3:
                return 1;
            case 4:
            case 5:
            case 6:
            case 7:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Rebuilds one list. All rows are removed, and then, only when a plot is open, every stored
     * image of that type, plot and user is read newest first (rowid DESC). A missing thumbnail is
     * requested from the helper, the file is loaded at up to 133x100 dip, and a row is added whose
     * value is the rowid. With no plot the list stays empty.
     */
    public String _refreshphotolist(customlistview _clv, int _img_type) throws Exception {
        SQL.ResultSetWrapper _rs = null;
        int _li = 0;
        String _thumbdir = "";
        String _thumbfile = "";
        B4XViewWrapper.B4XBitmapWrapper _bmp2 = null;
        // Removes from index 0 until the size is zero, so it works for any number of rows.
        while (_clv._getsize() != 0) {
            _clv._removeat(0);
        }
        int _pt_height = __c.DipToCurrent(100);
        if (_main._plot_id > 0) {
            // The CASE returns fileName only for rows flagged as documents; NULL is_doc counts as
            // 0, so photos get an empty title.
            _rs = _main._sql.ExecQuery("SELECT rowid, imgNotes, CASE WHEN IFNULL(is_doc,0) = 1 THEN fileName ELSE '' END 'fileName', is_doc FROM images WHERE imageType = " + __c.SmartStringFormatter("", _img_type) + " AND linkID = " + __c.SmartStringFormatter("", _main._plot_id) + " AND userID = " + __c.SmartStringFormatter("", _main._userid) + " ORDER BY rowid DESC;");
            while (_rs.NextRow()) {
                _li = _rs.GetInt("rowid");
                if (_li > 0) {
                    // Thumbnails live in the "iad" folder under the app's file location and are
                    // named "<rowid>_tn.png", for example "42_tn.png" for rowid 42.
                    _thumbdir = File.Combine(_main._file_loc, "iad");
                    _thumbfile = BA.NumberToString(_li) + "_tn.png";
                    if (!File.Exists(_thumbdir, _thumbfile)) {
                        _plothelper._create_blank_thumbnail(_li);
                    }
                    // Checked again because the blank thumbnail may not have been created; without
                    // a file the row is skipped instead of failing.
                    if (File.Exists(_thumbdir, _thumbfile)) {
                        _bmp2 = new B4XViewWrapper.B4XBitmapWrapper();
                        try {
                            // The final true keeps the aspect ratio within the 133 by 100 dip box.
                            _bmp2 = _xui.LoadBitmapResize(_thumbdir, _thumbfile, __c.DipToCurrent(133), __c.DipToCurrent(100), true);
                        } catch (Exception e) {
                            // A load failure is logged and the loop goes on to the next image, so
                            // one bad thumbnail does not empty the whole list.
                            ba.setLastException(e);
                            _plothelper._record_error("plotView", "drawPreviewImages():" + __c.LastException(ba).getMessage());
                        }
                        // After a failed load _bmp2 is still the new, uninitialized wrapper, so
                        // this check skips the row.
                        if (_bmp2 != null && _bmp2.IsInitialized()) {
                            _clv._add(_createpreviewpanel(_bmp2, _rs.GetInt("rowid"), _rs.GetString("imgNotes"), _rs.GetString("fileName"), _pt_height, _img_type), _li);
                        }
                    }
                }
            }
            _rs.Close();
        }
        return "";
    }

    /**
     * Finds the target from the last entered view's tag. Envelope targets take any non-empty file
     * path, including documents; property targets take only files the helper allows as images. The
     * drop is marked completed in every case, even when nothing was saved.
     */
    public String _droptarget_dragdropped(dragevent _event) throws Exception {
        String _file = "";
        // After dragexited the wrapper holds null and is not initialized, so a drop outside any
        // target does nothing.
        if (_drag_last_entered != null && _drag_last_entered.IsInitialized()) {
            _phototarget = _dragdrop_tag_convert(BA.ObjectToString(_drag_last_entered.getTag()));
            if (_phototarget > 0) {
                BA.IterableList group5 = _event._getdragboard()._getfiles();
                int groupLen5 = group5.getSize();
                for (int index5 = 0; index5 < groupLen5; index5++) {
                    _file = BA.ObjectToString(group5.Get(index5));
                    if (!_file.equals("")) {
                        if (_phototarget == 2) {
                            _image_selected_by_user(_file);
                        } else if (_phototarget == 1) {
                            // photo targets only accept image files
                            if (_plothelper._is_allowed_image(_file)) {
                                _image_selected_by_user(_file);
                            }
                        }
                    }
                }
            }
        }
        _event._setdropcompleted(true);
        return "";
    }

    /**
     * Records which registered target the pointer is over, for use on drop.
     */
    public String _droptarget_dragentered(dragevent _event) throws Exception {
        _drag_last_entered = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _event._gettarget());
        return "";
    }

    public String _droptarget_dragexited(dragevent _event) throws Exception {
        // Wraps null, so IsInitialized is false until another target is entered.
        _drag_last_entered = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), __c.Null);
        return "";
    }

    public String _droptarget_dragover(dragevent _event) throws Exception {
        // Transfer modes are offered only for a single dragged file; otherwise the drop is not
        // accepted.
        if (_canacceptdrag(_event)) {
            _event._accepttransfermodes((Object[]) transfermode._acceptedmodes);
        }
        return "";
    }

    /**
     * Camera capture for the envelope list (type 2).
     */
    public String _envelopephotobt_clicked() throws Exception {
        _camera_start(2);
        return "";
    }

    public String _envelopephotobt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {
        _envelopephotobt_clicked();
        return "";
    }

    /**
     * File chooser for the envelope list; false allows documents as well as photos.
     */
    public String _envelopephotofilebt_clicked() throws Exception {
        _file_photo(2, false);
        return "";
    }

    public String _envelopephotofilebt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {
        _envelopephotofilebt_clicked();
        return "";
    }

    /**
     * Shows a multi-select open dialog filtered to images, or to images and documents, starting in
     * the last used folder. Each chosen path stores its parent folder as the new last folder and
     * is then processed in order, so with several files the folder of the last one is kept.
     * Cancelling returns an uninitialized list and nothing is processed. Without a plot this
     * behaves like _camera_start.
     */
    public String _file_photo(int _t, boolean _isphoto) throws Exception {
        FileChooserWrapper _fc = null;
        List _chosenfile = null;
        String _folder = "";
        String _li = "";
        _phototarget = _t;
        if (_main._plot_id > 0) {
            _fc = new FileChooserWrapper();
            _fc.Initialize();
            if (_isphoto) {
                _fc.SetExtensionFilter("Image", __c.ArrayToList(new String[]{"*.jpg", "*.png"}));
                _fc.setTitle("Select photos");
            } else {
                _fc.SetExtensionFilter("Image/Document", __c.ArrayToList(new String[]{"*.jpg", "*.png", "*.pdf", "*.*"}));
                _fc.setTitle("Select photos/Documents");
            }
            _folder = _plothelper._get_last_selected_folder();
            // Exists with an empty file name tests the folder itself; a missing or empty folder
            // leaves the chooser at its default directory.
            if (File.Exists(_folder, "")) {
                _fc.setInitialDirectory(_folder);
            }
            _chosenfile = _fc.ShowOpenMultiple(_main._mainform);
            if (_chosenfile.IsInitialized()) {
                BA.IterableList group7 = _chosenfile;
                int groupLen7 = group7.getSize();
                for (int index7 = 0; index7 < groupLen7; index7++) {
                    _li = BA.ObjectToString(group7.Get(index7));
                    _plothelper._set_last_selected_folder(File.GetFileParent(_li));
                    _image_selected_by_user(_li);
                }
            }
        } else {
            if (_is_unassociated_site) {
                _xui.MsgboxAsync(ba, "You must enter the plot's address details and save it before a file or photo can be added.", "No plot address yet created.");
            }
        }
        return "";
    }

    /**
     * Sorts a file by its extension, compared in lower case: jpeg, jpg and png load as a bitmap
     * and are saved as a picture; any other non-empty extension is saved as a document; an empty
     * extension is ignored. For example, an extension returned as "PNG" lowercases to "png" and is
     * treated as an image.
     */
    public String _image_selected_by_user(String _file) throws Exception {
        boolean _is_image = false;
        boolean _is_doc = false;
        String _ext = "";
        B4XViewWrapper.B4XBitmapWrapper _bmp = null;
        if (_main._plot_id > 0) {
            _is_image = false;
            _is_doc = false;
            _ext = _plothelper._get_file_extention(_file);
            switch (BA.switchObjectToInt(_ext.toLowerCase(), "jpeg", "jpg", "png")) {
                case 0:
                case 1:
                case 2:
                    _is_image = true;
                    break;
                default:
                    // Only a non-empty extension makes a document; a file without an extension is
                    // neither image nor document and is dropped without a message.
                    if (!_ext.equals("")) {
                        _is_doc = true;
                    }
                    break;
            }
            if (_is_image) {
                _bmp = new B4XViewWrapper.B4XBitmapWrapper();
                try {
                    if (!_file.equals("")) {
                        _bmp = _xui.LoadBitmap(File.GetFileParent(_file), File.GetName(_file));
                    }
                } catch (Exception e) {
                    // An unreadable image is logged with its path and the message, and nothing is
                    // saved.
                    ba.setLastException(e);
                    _plothelper._record_error("plotView", "imageType=" + __c.SmartStringFormatter("", _file) + "): " + __c.SmartStringFormatter("", __c.LastException(ba).getMessage()));
                }
                // Still uninitialized after an empty path or a failed load, so _process_picture is
                // skipped.
                if (_bmp.IsInitialized()) {
                    _process_picture(_bmp);
                }
            } else if (_is_doc) {
                _process_document(File.GetFileParent(_file), File.GetName(_file));
            }
        } else {
            if (_is_unassociated_site) {
                _xui.MsgboxAsync(ba, "You must enter the plot's address details and save it before a file or photo can be added.", "No plot address yet created.");
            }
        }
        return "";
    }

    public String _imagepreviewiv_clicked(B4XViewWrapper _iv) throws Exception {
        int _img_id = 0;
        _img_id = (int) BA.ObjectToNumber(_iv.getTag());
        return "";
    }

    /**
     * Sender is the preview image view, whose tag holds the image rowid.
     */
    public String _imagepreviewiv_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {
        B4XViewWrapper _id = null;
        _id = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), __c.Sender(ba));
        _imagepreviewiv_clicked(_id);
        return "";
    }

    /**
     * Hook run before the camera starts; it currently does nothing.
     */
    public String _preparecapture() throws Exception {
        return "";
    }

    /**
     * Entry point that must be called first: it sets up the BA and globals, then stores the event
     * name and target.
     */
    public String _initialize(BA _ba, Object _target, String _name) throws Exception {
        innerInitialize(_ba);
        _eventname = _name;
        _eventtarget = _target;
        return "";
    }

    /**
     * Accepts a drag only when it carries files and exactly one of them; two or more files, or
     * text only, are refused.
     */
    public boolean _canacceptdrag(dragevent _event) throws Exception {
        B4XViewWrapper _target = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _event._gettarget());
        // only a single dragged file is accepted
        if (_event._getdragboard()._hasfiles()) {
            List _files = _event._getdragboard()._getfiles();
            if (_files.getSize() == 1) {
                BA.ObjectToString(_files.Get(0));
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the resumable page load, which suspends once on a zero sleep before it finishes.
     */
    public void _loadpage() throws Exception {
        ResumableSub_LoadPage rsub = new ResumableSub_LoadPage(this);
        rsub.resume(ba, null);
    }

    /**
     * Enables every descendant of both panels, then starts change tracking on the root panel with
     * the save button, and loads both image lists for the current plot. Tracking starts after
     * enabling and before the lists are filled.
     */
    public String _enablepanels() throws Exception {
        B4XViewWrapper _con = null;
        BA.IterableList group1 = _panel1.GetAllViewsRecursive();
        int groupLen1 = group1.getSize();
        for (int index1 = 0; index1 < groupLen1; index1++) {
            _con = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), group1.Get(index1));
            _con.setEnabled(true);
        }
        BA.IterableList group2 = _panel2.GetAllViewsRecursive();
        int groupLen2 = group2.getSize();
        for (int index2 = 0; index2 < groupLen2; index2++) {
            _con = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), group2.Get(index2));
            _con.setEnabled(true);
        }
        _plothelper._init_change_tracking(_rootpanel, _savebt);
        _refreshphotolist(_propertyphotoclv, 1);
        _refreshphotolist(_envelopephotocl, 2);
        return "";
    }

    /**
     * Enables the plot selector and the new plot button, then fills the selector with this site's
     * and user's plots (rowid as id, buildingDesc as text), showing "--Please add plots--" when
     * there are none. With no plot selected, an ordinary site gets its panels disabled, while an
     * unassociated site keeps the form open so the address can be typed and saved.
     */
    public String _populateplotdropdown() throws Exception {
        // The selector's first child view is the control that is enabled; the custom view's base
        // itself is not touched.
        B4XViewWrapper _cbview = _plotcb._mbase.GetView(0);
        _cbview.setEnabled(true);
        _createnewplotbt.setEnabled(true);
        _plothelper._populate_dropdown(_plotcb, "SELECT rowid, buildingDesc FROM plots WHERE siteID = " + __c.SmartStringFormatter("", _main._site_id) + " AND userID = " + __c.SmartStringFormatter("", _main._userid), "rowid", "buildingDesc", "--Please add plots--", "");
        if (_main._plot_id == 0) {
            if (!_is_unassociated_site) {
                _disablepanels();
            }
        }
        return "";
    }

    /**
     * Disables every descendant of both panels, then clears the current test id, lets the helper
     * reset the measurement settings and empties the form. It is used when no plot is selected.
     */
    public String _disablepanels() throws Exception {
        B4XViewWrapper _con = null;
        BA.IterableList group1 = _panel1.GetAllViewsRecursive();
        int groupLen1 = group1.getSize();
        for (int index1 = 0; index1 < groupLen1; index1++) {
            _con = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), group1.Get(index1));
            _con.setEnabled(false);
        }
        BA.IterableList group2 = _panel2.GetAllViewsRecursive();
        int groupLen2 = group2.getSize();
        for (int index2 = 0; index2 < groupLen2; index2++) {
            _con = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), group2.Get(index2));
            _con.setEnabled(false);
        }
        // the plot selector and the new plot button stay usable
        B4XViewWrapper _cbview = _plotcb._mbase.GetView(0);
        _cbview.setEnabled(true);
        _createnewplotbt.setEnabled(true);
        // No plot means no test, so the shared test id is reset to 0.
        _main._testid = 0;
        _plothelper._set_som_and_atbp();
        _clearplotform();
        return "";
    }

    public String _measurementsconfirmedck_checkchanged() throws Exception {
        return "";
    }

    /**
     * The helper finds the float text field linked to the clicked clear button, and that field is
     * emptied.
     */
    public String _msgclearbt_clicked(Object _o) throws Exception {
        b4xfloattextfield _msgbox = (b4xfloattextfield) _plothelper._get_linked_textbox((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _o));
        _msgbox._settext("");
        return "";
    }

    public String _msgclearbt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {
        _msgclearbt_clicked(__c.Sender(ba));
        return "";
    }

    /**
     * Starts the resumable new plot flow, which may first ask whether to save pending changes.
     */
    public void _newplotbt_clicked() throws Exception {
        ResumableSub_newPlotBT_Clicked rsub = new ResumableSub_newPlotBT_Clicked(this);
        rsub.resume(ba, null);
    }

    /**
     * Empty handler named after the "msgbox_result" event that the save-changes prompts wait for.
     */
    public void _msgbox_result(int _result) throws Exception {
    }

    /**
     * Starts the resumable plot switch for the chosen selector index.
     */
    public void _plot_changed(int _index) throws Exception {
        ResumableSub_plot_changed rsub = new ResumableSub_plot_changed(this, _index);
        rsub.resume(ba, null);
    }

    /**
     * Returns true when any plot of this user and site has a matching description. The name is a
     * bound parameter compared with LIKE, which in SQLite ignores ASCII case, so "new plot 1" also
     * matches "New Plot 1". The loop only sets the flag, and the result set is closed before
     * returning.
     */
    public boolean _plot_name_exists(int _siteid, String _plotname) throws Exception {
        SQL.ResultSetWrapper _rs = null;
        boolean _x = false;
        _rs = _main._sql.ExecQuery2("SELECT rowid FROM plots WHERE userID = " + BA.NumberToString(_main._userid) + " AND siteID = " + BA.NumberToString(_siteid) + " AND buildingDesc like ?", __c.ArrayToList(new String[]{_plotname}));
        while (_rs.NextRow()) {
            _x = true;
        }
        _rs.Close();
        return _x;
    }

    /**
     * Every selector change, including one made by code, goes through the save-changes check in
     * _plot_changed.
     */
    public String _plotcb_selectedindexchanged(int _index) throws Exception {
        _plot_changed(_index);
        return "";
    }

    /**
     * The helper stores the document under the current target and plot and returns a message; a
     * non-empty message is shown. The target's list is then rebuilt; a target other than 1 or 2
     * rebuilds nothing.
     */
    public String _process_document(String _dir, String _filename) throws Exception {
        String _msg = "";
        _msg = _plothelper._save_document(_dir, _filename, _phototarget, _main._plot_id);
        if (!_msg.equals("")) {
            _xui.MsgboxAsync(ba, _msg, "Document");
        }
        if (_phototarget == 1) {
            _refreshphotolist(_propertyphotoclv, 1);
        } else if (_phototarget == 2) {
            _refreshphotolist(_envelopephotocl, 2);
        }
        return "";
    }

    /**
     * Saves under the current _phototarget and plot, then rebuilds only that target's list, so
     * _phototarget must already point at the intended list.
     */
    public String _process_picture(B4XViewWrapper.B4XBitmapWrapper _image) throws Exception {
        _plothelper._save_image(_image, _phototarget, _main._plot_id);
        if (_phototarget == 1) {
            _refreshphotolist(_propertyphotoclv, 1);
        } else if (_phototarget == 2) {
            _refreshphotolist(_envelopephotocl, 2);
        }
        return "";
    }

    /**
     * Camera capture for the property list (type 1).
     */
    public String _propertyphotobt_clicked() throws Exception {
        _camera_start(1);
        return "";
    }

    public String _propertyphotobt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {
        _propertyphotobt_clicked();
        return "";
    }

    /**
     * File chooser for the property list; true limits the filter to jpg and png.
     */
    public String _propertyphotofilebt_clicked() throws Exception {
        _file_photo(1, true);
        return "";
    }

    public String _propertyphotofilebt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {
        _propertyphotofilebt_clicked();
        return "";
    }

    /**
     * On an unassociated site with no plot yet, the helper first creates the plot from the
     * description, first address line, city, region id, postcode and country id. It is expected to
     * set _main._plot_id; when that is still 0 the save stops. The general save then runs, and the
     * setup address label is refreshed.
     */
    public String _savebt_clicked() throws Exception {
        if (_main._plot_id == 0 && _is_unassociated_site) {
            _plothelper._create_unassociated_plotid(_buildingdesctxt._gettext(), _addressline1txt._gettext(), _citytxt._gettext(), _plothelper._get_cb_id(_regioncb._getselectedindex(), _regioncb), _postcodetxt._gettext(), _plothelper._get_cb_id(_countrycb._getselectedindex(), _countrycb));
            // no plot could be created, nothing to save
            if (_main._plot_id == 0) {
                return "";
            }
        }
        _plothelper._save_button_clicked(_savebt);
        // The wrapper is cast to a JavaFX Label so the helper receives a LabelWrapper.
        _plothelper._show_setup_address((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) _setupaddresslb.getObject()));
        return "";
    }

    public String _savebt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {
        _savebt_clicked();
        return "";
    }

    /**
     * Moving on needs a saved plot; otherwise a message is shown and the page stays.
     */
    public String _setupforwardbt_clicked() throws Exception {
        if (_main._plot_id == 0) {
            _xui.MsgboxAsync(ba, "You must enter the plot's address details and save it before moving forward in the process.", "No plot address yet created.");
            return "";
        }
        b4xpages._mainpage()._load_middle_page("Test Details");
        return "";
    }

    public String _setupforwardbt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {
        _setupforwardbt_clicked();
        return "";
    }

    /**
     * Styling hook that currently does nothing.
     */
    public String _style_textbox(b4xfloattextfield _t, String _s, String _height1) throws Exception {
        return "";
    }

    /**
     * Sender is the float text field where Enter was pressed. The helper moves focus within
     * _panel1, and when that call returns false the same is tried with _panel2.
     */
    public String _tbox_enterpressed() throws Exception {
        b4xfloattextfield _tb = null;
        _tb = (b4xfloattextfield) __c.Sender(ba);
        if (!_plothelper._enter_to_tab(_tb, _panel1)) {
            _plothelper._enter_to_tab(_tb, _panel2);
        }
        return "";
    }

    public String _tbox_focuschanged(boolean _hasfocus) throws Exception {
        return "";
    }

    /**
     * Any text edit is reported to the helper together with the save button so the change is
     * recorded.
     */
    public String _tbox_textchanged(String _old, String _new) throws Exception {
        _plothelper._changed_made(_savebt);
        return "";
    }

    public String _yearofconstructionnowbt_clicked() throws Exception {
        // Guarded by the button's enabled state because the mouse handler forwards clicks without
        // checking, and a disabled form must not be changed. The year comes from the current time,
        // so a click stores the current year as text.
        if (_yearofconstructionnowbt.getEnabled()) {
            _yearofconstructiontxt._settext(BA.NumberToString(DateTime.GetYear(DateTime.getNow())));
        }
        return "";
    }

    public String _yearofconstructionnowbt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {
        _yearofconstructionnowbt_clicked();
        return "";
    }

    /**
     * Stores the sender for __c.Sender, then returns SubNotFound so the call is dispatched through
     * the reflected sub table.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * Resumable notes editor: local variables are fields so they survive the suspension while the
     * dialog is open. Reads the rowid from the button's tag, loads the stored notes into a dialog,
     * and on Save writes the text back and recolours the button.
     */
    public static class ResumableSub_addImgMsgBT_Clicked extends BA.ResumableSub {
        plotview parent;
        B4XViewWrapper _bt;
        int _imgid = 0;
        b4xdialog _dialog = null;
        B4XViewWrapper _p = null;
        String _txt = "";
        SQL.ResultSetWrapper _resultset1 = null;
        B4XViewWrapper _con = null;
        b4xfloattextfield _t1 = null;
        int _result = 0;
        BA.IterableList group19;
        int index19;
        int groupLen19;
        BA.IterableList group28;
        int index28;
        int groupLen28;

        public ResumableSub_addImgMsgBT_Clicked(plotview parent, B4XViewWrapper _bt) {
            this.parent = parent;
            this._bt = _bt;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 42;
                        // A button that is not initialized jumps to the end state (42) without a
                        // dialog.
                        if (_bt.IsInitialized()) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        // The tag is converted by the helper; a non-positive id skips the dialog.
                        _imgid = parent._plothelper._convert_integer(BA.ObjectToString(_bt.getTag()));
                        continue;
                    case 4:
                        state = 41;
                        if (_imgid > 0) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        _dialog = new b4xdialog();
                        _dialog._initialize(ba, parent._rootpanel);
                        _p = new B4XViewWrapper();
                        _p = parent._xui.CreatePanel(ba, "");
                        // The dialog body is a 500x200 dip panel built from the "msgTextbox"
                        // layout.
                        _p.SetLayoutAnimated(0, 0, 0, parent.__c.DipToCurrent(500), parent.__c.DipToCurrent(200));
                        _p.LoadLayout("msgTextbox", ba);
                        _txt = "";
                        _resultset1 = new SQL.ResultSetWrapper();
                        // Selects one row by rowid, so the loop below sees at most one row.
                        _resultset1 = parent._main._sql.ExecQuery("SELECT imgNotes, imageType FROM images WHERE rowid = " + BA.NumberToString(_imgid));
                        continue;
                    case 7:
                        state = 14;
                        if (_resultset1.NextRow()) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 10;
                        continue;
                    case 10:
                        state = 13;
                        // Notes and image type are copied only when the notes column is not NULL,
                        // so an image without notes leaves _phototarget and the empty text
                        // unchanged.
                        if (parent.__c.Not(_resultset1.GetString("imgNotes") == null)) {
                            state = 12;
                        }
                        continue;
                    case 12:
                        state = 13;
                        _txt = _resultset1.GetString("imgNotes");
                        // Sets the shared target to the image's stored type, overwriting the
                        // earlier value.
                        parent._phototarget = _resultset1.GetInt("imageType");
                        continue;
                    case 13:
                        state = 7;
                        continue;
                    case 14:
                        state = 15;
                        _resultset1.Close();
                        continue;
                    case 15:
                        state = 22;
                        _con = new B4XViewWrapper();
                        group19 = _p.GetAllViewsRecursive();
                        index19 = 0;
                        groupLen19 = group19.getSize();
                        state = 43;
                        continue;
                    case 17:
                        state = 18;
                        continue;
                    case 18:
                        state = 21;
                        if (_con.getTag() instanceof b4xfloattextfield) {
                            state = 20;
                        }
                        continue;
                    case 20:
                        // fill the first text field with the stored notes and leave the loop
                        state = 21;
                        // Setting the state to 22 ends the loop after the first float text field,
                        // so only that field receives the notes.
                        _t1 = (b4xfloattextfield) _con.getTag();
                        _t1._settext(_txt);
                        state = 22;
                        continue;
                    case 21:
                        state = 44;
                        continue;
                    case 22:
                        state = 23;
                        // Suspends until the dialog completes; on resume, state 45 stores the
                        // response in _result and continues at 23.
                        parent.__c.WaitFor("complete", ba, this, _dialog._showcustom(_p, "Save", "", "Cancel"));
                        state = 45;
                        return;
                    case 23:
                        state = 40;
                        // Any response other than Save ends the flow and leaves the stored notes
                        // as they were.
                        if (_result == parent._xui.DialogResponse_Positive) {
                            state = 25;
                        }
                        continue;
                    case 25:
                        state = 26;
                        continue;
                    case 26:
                        state = 33;
                        _con = new B4XViewWrapper();
                        // This loop has no early exit, so _txt ends with the text of the last
                        // float text field in the dialog, which is the same field when the layout
                        // has only one.
                        group28 = _p.GetAllViewsRecursive();
                        index28 = 0;
                        groupLen28 = group28.getSize();
                        state = 46;
                        continue;
                    case 28:
                        state = 29;
                        continue;
                    case 29:
                        state = 32;
                        if (_con.getTag() instanceof b4xfloattextfield) {
                            state = 31;
                        }
                        continue;
                    case 31:
                        state = 32;
                        _t1 = (b4xfloattextfield) _con.getTag();
                        _txt = _t1._gettext();
                        continue;
                    case 32:
                        state = 47;
                        continue;
                    case 33:
                        state = 34;
                        // Writes the notes even when unchanged or empty, and stamps
                        // last_modifiedDT with the local time; the text is a bound parameter.
                        parent._main._sql.ExecNonQuery2("UPDATE images SET imgNotes = ?, last_modifiedDT = DATETIME('now','localtime') WHERE rowid = " + BA.NumberToString(_imgid), Common.ArrayToList(new String[]{_txt}));
                        continue;
                    case 34:
                        state = 39;
                        // The button colour follows the same rule as _createpreviewpanel: green
                        // when notes remain, black when they were cleared.
                        if (_txt.length() > 0) {
                            state = 36;
                            continue;
                        }
                        state = 38;
                        continue;
                    case 36:
                        state = 39;
                        parent._plothelper._setbuttonbackground(_bt, parent._xui.Color_ARGB(255, 113, 171, 26), 0);
                        continue;
                    case 38:
                        state = 39;
                        parent._plothelper._setbuttonbackground(_bt, parent._xui.Color_Black, 0);
                        continue;
                    case 39:
                        state = 40;
                        continue;
                    case 40:
                        state = 41;
                        continue;
                    case 41:
                        state = 42;
                        continue;
                    case 42:
                        state = -1;
                        continue;
                    case 43:
                        state = 22;
                        // Loop head: when every view has been checked, control goes to the dialog
                        // (22).
                        if (index19 < groupLen19) {
                            state = 17;
                            _con = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), group19.Get(index19));
                        }
                        continue;
                    case 44:
                        state = 43;
                        index19++;
                        continue;
                    case 45:
                        state = 23;
                        // The dialog result arrives as the first element of the resume array.
                        _result = (Integer) result[0];
                        continue;
                    case 46:
                        state = 33;
                        // Loop head of the read-back: when every view has been read, control goes
                        // to the update (33).
                        if (index28 < groupLen28) {
                            state = 28;
                            _con = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), group28.Get(index28));
                        }
                        continue;
                    case 47:
                        state = 46;
                        index28++;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Resumable delete: looks up the image's type, asks for confirmation, and on Yes deletes
     * through the helper and rebuilds the list of that type.
     */
    public static class ResumableSub_deleteImageBT_Clicked extends BA.ResumableSub {
        plotview parent;
        B4XViewWrapper _bt;
        int _imgid = 0;
        SQL.ResultSetWrapper _rs = null;
        b4xdialog _dialog = null;
        int _result = 0;

        public ResumableSub_deleteImageBT_Clicked(plotview parent, B4XViewWrapper _bt) {
            this.parent = parent;
            this._bt = _bt;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 18;
                        // A button that is not initialized ends the flow at once.
                        if (_bt.IsInitialized()) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _imgid = (int) BA.ObjectToNumber(_bt.getTag());
                        _rs = new SQL.ResultSetWrapper();
                        // The type is read before asking so that the right list is rebuilt
                        // afterwards.
                        _rs = parent._main._sql.ExecQuery("SELECT imageType FROM images WHERE rowid = " + BA.NumberToString(_imgid));
                        continue;
                    case 4:
                        state = 7;
                        if (_rs.NextRow()) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 4;
                        // When no row matches, _phototarget keeps its earlier value and that list
                        // is the one rebuilt.
                        parent._phototarget = _rs.GetInt2(0);
                        continue;
                    case 7:
                        state = 8;
                        _rs.Close();
                        _dialog = new b4xdialog();
                        _dialog._initialize(ba, parent._rootpanel);
                        // The question shows the rowid from the tag as the image number; the sub
                        // suspends until the dialog completes and resumes at 19.
                        parent.__c.WaitFor("complete", ba, this, _dialog._show("Are you sure you want to delete image No: " + BA.ObjectToString(_bt.getTag()) + "?", "Yes", "No", ""));
                        state = 19;
                        return;
                    case 8:
                        state = 17;
                        if (_result == parent._xui.DialogResponse_Positive) {
                            state = 10;
                        }
                        continue;
                    case 10:
                        state = 11;
                        parent._plothelper._delete_image(_imgid);
                        continue;
                    case 11:
                        state = 16;
                        // A type other than 1 or 2 deletes the image without rebuilding either
                        // list.
                        if (parent._phototarget == 1) {
                            state = 13;
                            continue;
                        }
                        if (parent._phototarget == 2) {
                            state = 15;
                        }
                        continue;
                    case 13:
                        state = 16;
                        parent._refreshphotolist(parent._propertyphotoclv, 1);
                        continue;
                    case 15:
                        state = 16;
                        parent._refreshphotolist(parent._envelopephotocl, 2);
                        continue;
                    case 16:
                        state = 17;
                        continue;
                    case 17:
                        state = 18;
                        continue;
                    case 18:
                        state = -1;
                        continue;
                    case 19:
                        state = 8;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Resumable page load with an error handler: catchState 41 sends any exception from the body
     * to the error case, which logs it and ends the load. The order is: layout and dropdowns, site
     * details, one of three plot branches, measurement units, drop targets, a zero sleep, then
     * resetting the save state.
     */
    public static class ResumableSub_LoadPage extends BA.ResumableSub {
        plotview parent;
        Object _t1 = null;
        int _defcountryid = 0;
        B4XViewWrapper _con = null;
        BA.IterableList group35;
        int index35;
        int groupLen35;
        BA.IterableList group38;
        int index38;
        int groupLen38;

        public ResumableSub_LoadPage(plotview parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                state = 42;
                                catchState = 41;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 41;
                                // keep the root panel's tag across loading the layout
                                _t1 = parent._rootpanel.getTag();
                                parent._rootpanel.LoadLayout("middlePlot", ba);
                                parent._rootpanel.setTag(_t1);
                                // Gives the checkbox the save button from the layout just loaded;
                                // this must follow LoadLayout, which binds _savebt.
                                parent._measurementsconfirmedck._savebt = parent._savebt;
                                parent._postcodetitlelb.setText(parent._plothelper._postcode_label);
                                // Countries come from codes of type 8 sorted by codeStr. The error
                                // placeholder is built with the helper's spelling letter, and
                                // "--Please select--" is the normal prompt.
                                parent._plothelper._populate_dropdown(parent._countrycb, parent._plothelper._generate_code_sql(8, "codeStr"), "ID", "codeStr", "--Synchroni" + parent.__c.SmartStringFormatter("", parent._plothelper._spelling_letter) + "e required--", "--Please select--");
                                continue;
                            case 4:
                                state = 7;
                                // Only scheme 2 gets the helper's vent colour update.
                                if (parent._main._currentschemeid == 2) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                parent._plothelper._update_vent_color(parent._rootpanel);
                                continue;
                            case 7:
                                state = 10;
                                if (parent._main._site_id > 0) {
                                    state = 9;
                                }
                                continue;
                            case 9:
                                state = 10;
                                // The flag is set only when a site is open; otherwise it keeps its
                                // earlier value.
                                parent._is_unassociated_site = parent._plothelper._is_current_site_unassociated();
                                parent._sitenamelb.setText(parent._main._sql.ExecQuerySingleResult("SELECT site_reference FROM sites WHERE rowid = " + parent.__c.SmartStringFormatter("", parent._main._site_id) + " AND userID = " + parent.__c.SmartStringFormatter("", parent._main._userid)));
                                // This may already disable the panels when no plot is selected on
                                // an ordinary site.
                                parent._populateplotdropdown();
                                continue;
                            case 10:
                                state = 13;
                                if (parent._is_unassociated_site) {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                state = 13;
                                // An unassociated site has no plot choice, so the selector, its
                                // title and the new plot button are hidden.
                                parent._plottitlepanel.setVisible(false);
                                parent._plotdropdownpanel.setVisible(false);
                                parent._createnewplotbt.setVisible(false);
                                continue;
                            case 13:
                                state = 14;
                                parent._plothelper._clear_dropdown(parent._regioncb, "--Select country first--");
                                continue;
                            case 14:
                                state = 32;
                                // Three cases: an open plot enables the form; an unassociated site
                                // without a plot keeps the form editable with a default country;
                                // otherwise every control in both panels is disabled.
                                if (parent._main._plot_id > 0) {
                                    state = 16;
                                    continue;
                                }
                                if (parent._is_unassociated_site) {
                                    state = 18;
                                    continue;
                                }
                                state = 24;
                                continue;
                            case 16:
                                state = 32;
                                parent._plothelper._select_cb_by_id(parent._plotcb, parent._main._plot_id);
                                // The current test of the plot comes from the helper before the
                                // measurement settings are applied.
                                parent._main._testid = parent._plothelper._get_current_test();
                                parent._plothelper._set_som_and_atbp();
                                // Enabling also starts change tracking and loads both image lists.
                                parent._enablepanels();
                                continue;
                            case 18:
                                state = 19;
                                // The description must be typed here, because on an unassociated
                                // site the new plot is created from it on save.
                                parent._buildingdesctxt._editable = true;
                                // the user's default country, falling back to the company's country
                                _defcountryid = parent._plothelper._convert_integer(parent._main._sql.ExecQuerySingleResult("SELECT IFNULL(defaultCountry,(SELECT IFNULL(countryID,0) FROM company WHERE companyID = " + parent.__c.SmartStringFormatter("", parent._main._companyid) + ")) FROM users WHERE userID = " + parent.__c.SmartStringFormatter("", parent._main._userid)));
                                continue;
                            case 19:
                                state = 22;
                                if (_defcountryid > 0) {
                                    state = 21;
                                }
                                continue;
                            case 21:
                                state = 22;
                                // The handler is called directly after selecting so that the
                                // region list is filled for the default country.
                                parent._plothelper._select_cb_by_id(parent._countrycb, _defcountryid);
                                parent._countrycb_selectedindexchanged(parent._countrycb._getselectedindex());
                                continue;
                            case 22:
                                state = 32;
                                continue;
                            case 24:
                                state = 25;
                                continue;
                            case 25:
                                state = 28;
                                _con = new B4XViewWrapper();
                                group35 = parent._panel1.GetAllViewsRecursive();
                                index35 = 0;
                                groupLen35 = group35.getSize();
                                state = 43;
                                continue;
                            case 27:
                                state = 44;
                                // The same disabling as _disablepanels, but the form is not
                                // cleared and the test id is not reset.
                                _con.setEnabled(false);
                                continue;
                            case 28:
                                state = 31;
                                _con = new B4XViewWrapper();
                                group38 = parent._panel2.GetAllViewsRecursive();
                                index38 = 0;
                                groupLen38 = group38.getSize();
                                state = 45;
                                continue;
                            case 30:
                                state = 46;
                                _con.setEnabled(false);
                                continue;
                            case 31:
                                state = 32;
                                continue;
                            case 32:
                                state = 33;
                                // Re-enabled after any branch above, which may have disabled them
                                // along with the panels.
                                parent._plotcb._mbase.GetView(0).setEnabled(true);
                                parent._createnewplotbt.setEnabled(true);
                                // A plot without a stored non-zero SOM falls back to the user's
                                // defaultSOM in case 35.
                                parent._som = parent._plothelper._convert_integer(parent._main._sql.ExecQuerySingleResult("SELECT SOM FROM plots WHERE rowid = " + parent.__c.SmartStringFormatter("", parent._main._plot_id) + " AND userID = " + parent.__c.SmartStringFormatter("", parent._main._userid)));
                                continue;
                            case 33:
                                state = 36;
                                if (parent._som == 0) {
                                    state = 35;
                                }
                                continue;
                            case 35:
                                state = 36;
                                parent._som = parent._plothelper._convert_integer(parent._main._sql.ExecQuerySingleResult("SELECT defaultSOM FROM users WHERE userID = " + parent.__c.SmartStringFormatter("", parent._main._userid)));
                                continue;
                            case 36:
                                state = 39;
                                // Only 2 switches the labels to square feet, square feet, cubic
                                // feet and feet; any other value keeps the layout's text.
                                if (parent._som == 2) {
                                    state = 38;
                                }
                                continue;
                            case 38:
                                state = 39;
                                parent._som1lb.setText("ft\u00b2");
                                parent._som2lb.setText("ft\u00b2");
                                parent._som3lb.setText("ft\u00b3");
                                parent._som4lb.setText("ft");
                                continue;
                            case 39:
                                state = 42;
                                // Registers the eight image views as drop targets under
                                // "DropTarget". Drops are routed by each view's tag through
                                // _dragdrop_tag_convert, so a view whose tag is not in that list
                                // accepts drops that are then ignored.
                                parent._draganddrop._initialize(ba, parent);
                                parent._draganddrop._makedragtarget((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._propertyphotofilebt.getObject()), "DropTarget");
                                parent._draganddrop._makedragtarget((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._propertyphotobt.getObject()), "DropTarget");
                                parent._draganddrop._makedragtarget((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._envelopephotobt.getObject()), "DropTarget");
                                parent._draganddrop._makedragtarget((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._envelopephotofilebt.getObject()), "DropTarget");
                                parent._draganddrop._makedragtarget((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._propertyphotoclv._getbase().getObject()), "DropTarget");
                                parent._draganddrop._makedragtarget((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._envelopephotocl._getbase().getObject()), "DropTarget");
                                parent._draganddrop._makedragtarget((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._propertytitlelb.getObject()), "DropTarget");
                                parent._draganddrop._makedragtarget((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) parent._envelopetitlelb.getObject()), "DropTarget");
                                parent._plothelper._show_setup_address((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent._setupaddresslb.getObject()));
                                // The zero sleep lets events queued while the form was filled run
                                // first; case 47 then hides the save button and clears
                                // _changes_made, so those events do not leave the page marked as
                                // changed.
                                parent.__c.Sleep(ba, this, 0);
                                state = 47;
                                return;
                            case 41:
                                state = 42;
                                catchState = 0;
                                parent._plothelper._record_error("plotView", "LoadPage(): " + parent.__c.SmartStringFormatter("", parent.__c.LastException(ba).getMessage()));
                                continue;
                            case 42:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 43:
                                state = 28;
                                if (index35 < groupLen35) {
                                    state = 27;
                                    _con = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), group35.Get(index35));
                                }
                                continue;
                            case 44:
                                state = 43;
                                index35++;
                                continue;
                            case 45:
                                state = 31;
                                if (index38 < groupLen38) {
                                    state = 30;
                                    _con = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), group38.Get(index38));
                                }
                                continue;
                            case 46:
                                state = 45;
                                index38++;
                                continue;
                            case 47:
                                state = 42;
                                parent._savebt.setVisible(false);
                                parent._main._changes_made = false;
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        // With no handler active (catchState 0) the exception propagates;
                        // otherwise it is stored for LastException and control jumps to the
                        // handler state.
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Resumable new plot flow: optionally saves pending changes, finds an unused "New Plot N" name
     * for the site, creates the plot and its test through the helper, refills the selector, and
     * selects the new entry.
     */
    public static class ResumableSub_newPlotBT_Clicked extends BA.ResumableSub {
        plotview parent;
        String _msg1 = "";
        Object _sf = null;
        int _result = 0;
        int _newnameid = 0;
        String _newname = "";
        boolean _is_new = false;
        SQL.ResultSetWrapper _rs = null;
        int _plot_count = 0;
        Map _m1 = null;
        List _plotcb_list = null;
        int _x = 0;
        int step37;
        int limit37;

        public ResumableSub_newPlotBT_Clicked(plotview parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 10;
                        // Asks only when there are unsaved changes: Yes saves them, Cancel
                        // reselects the current plot and stops, No discards them.
                        if (parent._main._changes_made) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _msg1 = "";
                        _msg1 = "Do you want to save changes before changing to a different plot?";
                        // The middle button, "Cancel", gives DialogResponse_Cancel; "No" gives the
                        // negative response and only clears the changes flag.
                        _sf = parent._xui.Msgbox2Async(ba, _msg1, "Save Changes?", "Yes", "Cancel", "No", (Image) Common.Null);
                        parent.__c.WaitFor("msgbox_result", ba, this, _sf);
                        state = 37;
                        return;
                    case 4:
                        state = 9;
                        if (_result == parent._xui.DialogResponse_Positive) {
                            state = 6;
                            continue;
                        }
                        if (_result == parent._xui.DialogResponse_Cancel) {
                            state = 8;
                        }
                        continue;
                    case 6:
                        state = 9;
                        // Saves the page shown in the main page's middle panel; null is passed for
                        // the button argument.
                        parent._plothelper._save_page_changes(b4xpages._mainpage()._navmiddlepanel, false, (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Null));
                        continue;
                    case 8:
                        state = 9;
                        parent._plothelper._select_cb_by_id(parent._plotcb, parent._main._plot_id);
                        // Returning here ends the sub, since nothing waits to resume it, and no
                        // plot is created.
                        return;
                    case 9:
                        state = 10;
                        parent._main._changes_made = false;
                        continue;
                    case 10:
                        state = 11;
                        _newnameid = 1;
                        _newname = "";
                        _is_new = false;
                        continue;
                    case 11:
                        // find the first "New Plot N" name not yet used on this site
                        state = 20;
                        if (!_is_new) {
                            state = 13;
                        }
                        continue;
                    case 13:
                        state = 14;
                        // Tries names from 1 upward; for example, with "New Plot 1" and "New Plot
                        // 2" taken, the loop stops at "New Plot 3".
                        _newname = "New Plot " + BA.NumberToString(_newnameid);
                        continue;
                    case 14:
                        state = 19;
                        if (parent._plot_name_exists(parent._main._site_id, _newname)) {
                            state = 16;
                            continue;
                        }
                        state = 18;
                        continue;
                    case 16:
                        state = 19;
                        _newnameid++;
                        continue;
                    case 18:
                        state = 19;
                        _is_new = true;
                        continue;
                    case 19:
                        state = 11;
                        continue;
                    case 20:
                        state = 21;
                        _rs = new SQL.ResultSetWrapper();
                        // Counts this site's plots; a count of 0 leads to an empty step, and
                        // creation goes ahead either way.
                        _rs = parent._main._sql.ExecQuery("SELECT rowid FROM plots WHERE siteID = " + parent.__c.SmartStringFormatter("", parent._main._site_id) + " AND userID = " + parent.__c.SmartStringFormatter("", parent._main._userid));
                        _plot_count = 0;
                        continue;
                    case 21:
                        state = 24;
                        if (_rs.NextRow()) {
                            state = 23;
                        }
                        continue;
                    case 23:
                        state = 21;
                        _plot_count++;
                        continue;
                    case 24:
                        state = 25;
                        _rs.Close();
                        continue;
                    case 25:
                        state = 28;
                        if (_plot_count == 0) {
                            state = 27;
                        }
                        continue;
                    case 27:
                        state = 28;
                        continue;
                    case 28:
                        state = 29;
                        // The plot and its test are created with the new name and a null map.
                        parent._plothelper._create_plot_and_test(_newname, (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) Common.Null));
                        parent._populateplotdropdown();
                        _m1 = new Map();
                        // The selector's tag is read as a Map whose "list" entry gives the number
                        // of items to search.
                        _m1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parent._plotcb._tag);
                        _plotcb_list = new List();
                        _plotcb_list = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _m1.Get("list"));
                        continue;
                    case 29:
                        state = 36;
                        step37 = 1;
                        // The bound is size minus one; with an empty list the loop does not run
                        // and nothing is selected.
                        limit37 = _plotcb_list.getSize() - 1;
                        _x = 0;
                        state = 38;
                        continue;
                    case 31:
                        state = 32;
                        continue;
                    case 32:
                        state = 35;
                        // Exact comparison with the generated name; the first matching index is
                        // selected and the loop ends.
                        if (parent._plotcb._getitem(_x).equals(_newname)) {
                            state = 34;
                        }
                        continue;
                    case 34:
                        // select the newly created plot and leave the loop
                        state = 35;
                        parent._plotcb._setselectedindex(_x);
                        // Called directly after setting the index; _changes_made was already
                        // cleared above, so the switch runs without asking again.
                        parent._plot_changed(_x);
                        state = 36;
                        continue;
                    case 35:
                        state = 39;
                        continue;
                    case 36:
                        state = -1;
                        continue;
                    case 37:
                        state = 4;
                        _result = (Integer) result[0];
                        continue;
                    case 38:
                        state = 36;
                        // Generic loop test for either step sign; here the step is always 1.
                        if (step37 > 0 && _x <= limit37 || step37 < 0 && _x >= limit37) {
                            state = 31;
                        }
                        continue;
                    case 39:
                        state = 38;
                        _x = 0 + _x + step37;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Resumable plot switch: asks about unsaved changes the same way as the new plot flow, then
     * makes the chosen entry the current plot and its test, and either reloads the plot page or
     * clears the form.
     */
    public static class ResumableSub_plot_changed extends BA.ResumableSub {
        plotview parent;
        int _index;
        String _msg1 = "";
        Object _sf = null;
        int _result = 0;

        public ResumableSub_plot_changed(plotview parent, int _index) {
            this.parent = parent;
            this._index = _index;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 10;
                        if (parent._main._changes_made) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _msg1 = "";
                        _msg1 = "Do you want to save changes before changing to a different plot?";
                        _sf = parent._xui.Msgbox2Async(ba, _msg1, "Save Changes?", "Yes", "Cancel", "No", (Image) Common.Null);
                        parent.__c.WaitFor("msgbox_result", ba, this, _sf);
                        state = 17;
                        return;
                    case 4:
                        state = 9;
                        if (_result == parent._xui.DialogResponse_Positive) {
                            state = 6;
                            continue;
                        }
                        if (_result == parent._xui.DialogResponse_Cancel) {
                            state = 8;
                        }
                        continue;
                    case 6:
                        state = 9;
                        parent._plothelper._save_page_changes(b4xpages._mainpage()._navmiddlepanel, false, (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Null));
                        continue;
                    case 8:
                        state = 9;
                        parent._plothelper._select_cb_by_id(parent._plotcb, parent._main._plot_id);
                        // Cancel puts the selector back on the current plot and ends the switch
                        // without changing _plot_id.
                        return;
                    case 9:
                        state = 10;
                        parent._main._changes_made = false;
                        continue;
                    case 10:
                        state = 11;
                        // The selector index is turned into the plot rowid; a placeholder entry
                        // gives an id that is not positive and leads to the disabled branch.
                        parent._main._plot_id = parent._plothelper._get_cb_id(_index, parent._plotcb);
                        // Picks the plot's test with the highest "current" value; with no test row
                        // the helper converts the empty result.
                        parent._main._testid = parent._plothelper._convert_integer(parent._main._sql.ExecQuerySingleResult("SELECT rowid FROM tests WHERE plotID = " + parent.__c.SmartStringFormatter("", parent._main._plot_id) + " ORDER BY current desc LIMIT 1;"));
                        parent._plothelper._set_som_and_atbp();
                        continue;
                    case 11:
                        state = 16;
                        if (parent._main._plot_id > 0) {
                            state = 13;
                            continue;
                        }
                        state = 15;
                        continue;
                    case 13:
                        state = 16;
                        parent._plothelper._update_current_plot(parent._main._plot_id);
                        // Marks the plot as current through the helper and reloads the "Plot"
                        // middle page, which rebuilds the form for the new plot.
                        b4xpages._mainpage()._load_middle_page("Plot");
                        continue;
                    case 15:
                        state = 16;
                        // With no plot the panels are disabled and the form cleared, and the setup
                        // address label is refreshed.
                        parent._disablepanels();
                        parent._plothelper._show_setup_address((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) parent._setupaddresslb.getObject()));
                        continue;
                    case 16:
                        state = -1;
                        continue;
                    case 17:
                        state = 4;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
}
