package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.agraham.reflection.Reflection;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;

/**
 * Entry row of dropdown columns laid out by _prepmode. Mode 0 places who, qty and on. Mode 1 also
 * places used, using, where and because. With any other mode no column is moved, and the buttons
 * are placed from whodd's left edge.
 */
public class preparationview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    public int _prepmode = 0;
    public datatable _datatable1 = null;
    public imagepreviewlist _ipl = null;
    public B4XViewWrapper _panel1 = null;
    public B4XViewWrapper _panel3 = null;
    public B4XViewWrapper _whotxt = null;
    public B4XViewWrapper _usedtxt = null;
    public B4XViewWrapper _usingtxt = null;
    public B4XViewWrapper _qtytxt = null;
    public B4XViewWrapper _wheretxt = null;
    public B4XViewWrapper _ontxt = null;
    public B4XViewWrapper _becausetxt = null;
    public B4XViewWrapper _addbt = null;
    public B4XViewWrapper _usingpanel = null;
    public B4XViewWrapper _cancelbt = null;
    public B4XViewWrapper _blockpanel = null;
    public B4XViewWrapper _label1 = null;
    public B4XViewWrapper _label6 = null;
    public B4XViewWrapper _label7 = null;
    public B4XViewWrapper _label9 = null;
    public B4XViewWrapper _label11 = null;
    public B4XViewWrapper _label12 = null;
    public B4XViewWrapper _label8 = null;
    public B4XViewWrapper _ddblockpanel = null;
    public customlistview _ddclv = null;
    public B4XViewWrapper _ddpanel = null;
    public B4XViewWrapper _whodd = null;
    public B4XViewWrapper _useddd = null;
    public B4XViewWrapper _usingdd = null;
    public B4XViewWrapper _qtydd = null;
    public B4XViewWrapper _wheredd = null;
    public B4XViewWrapper _ondd = null;
    public B4XViewWrapper _becausedd = null;
    public b4xcombobox _prepmethodcb = null;
    public LabelWrapper _ddsearchtxt = null;
    public int _last_dd_x = 0;
    public boolean _is_addbt_selected = false;
    public main _main = null;
    public module1 _module1 = null;
    public b4xpages _b4xpages = null;

    public String _ondd_changed() throws Exception {
        // Re-sets the 'because' dropdown to the code ID it already holds, and only while it is
        // visible.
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

    public void _open_next_dd(final String _dd_codetype, final boolean _auto_open,
            final boolean _move_mouse, final String _search_val) throws Exception {
        // Runs as a resumable sub, so the caller carries on once it first pauses rather than when
        // it finishes.
        new ResumableSub_open_next_dd(this, _dd_codetype, _auto_open, _move_mouse, _search_val).resume(ba, null);
    }

    public String _othertxt_open_next_dd() throws Exception {
        String _next_ddcodetype = "";
        _process_deviation_text();
        // The focused textbox decides which dropdown opens next.
        if (b4xpages._mainpage()._focused_textbox.equals(_whotxt)) {
            // The code type sent on from 'who' and 'on' depends on _prepmode.
            if (_prepmode == 0) {
                _next_ddcodetype = BA.NumberToString(54);
            } else {
                _next_ddcodetype = BA.NumberToString(60);
            }
        } else if (b4xpages._mainpage()._focused_textbox.equals(_usedtxt)) {
            // The 'used' and 'where' textboxes are disabled before the next dropdown opens.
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
            // No known textbox has focus, so the 'who' dropdown opens at the middle of its width.
            _show_dd(_whodd, (int) (_whodd.getWidth() / (double) 2), "");
            return "";
        }
        _open_next_dd(_next_ddcodetype, Common.True, Common.False, "");
        return "";
    }

    public String _panel1_resize(double width, double height) throws Exception {
        int _dd_y = 0;
        int _code_gap = 0;
        int _code_size = 0;
        // The tag picks what the block panel covers: "on_edit" covers the table's edit panel and
        // "on_photo" covers all of panel1. With any other tag its bounds are left as they are.
        if (_blockpanel.getVisible()) {
            switch (BA.switchObjectToInt(_blockpanel.getTag(), "on_edit", "on_photo")) {
                case 0: {
                    _blockpanel.setLeft(_datatable1._editpanel.getLeft());
                    _blockpanel.setTop(_datatable1._editpanel.getTop());
                    _blockpanel.setWidth(_datatable1._editpanel.getWidth());
                    _blockpanel.setHeight(_datatable1._editpanel.getHeight());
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
        // An open dropdown is closed on resize rather than moved.
        if (_ddpanel.getVisible()) {
            _hidedropdown();
        }
        // _dd_y is used as a horizontal position. It starts at whodd's left, and each
        // _change_control_pos call returns the next left edge, which the buttons use below.
        _dd_y = (int) (_whodd.getLeft());
        _code_gap = Common.DipToCurrent(10);
        // Width unit shared out between the dropdown columns.
        _code_size = (int) ((_panel3.getWidth() - Common.DipToCurrent(100) - _whodd.getLeft() * 2
                - _code_gap * BA.ObjectToNumber((_prepmode == 0 ? 5 : 8)) - _addbt.getWidth()) / (double) 100);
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
        _addbt.setLeft((int) (_dd_y + (_code_gap * 2)));
        // Right-aligns cancel with add. Example: add left 500 and width 100 with cancel width 80
        // puts cancel at 520, so both right edges sit at 600.
        _cancelbt.setLeft((int) (_addbt.getLeft() + (_addbt.getWidth() - _cancelbt.getWidth())));
        return "";
    }

    public String _photo_folder_clicked(boolean _use_camera, String _link_id) throws Exception {
        int _amount = 0;
        int _id = 0;
        // The block panel is shown before the ID check, so for an ID of zero or less it stays up
        // and nothing else happens.
        _blockpanel.setTag("on_photo");
        _blockpanel.setVisible(Common.True);
        _blockpanel.BringToFront();
        _blockpanel.setLeft(0);
        _blockpanel.setTop(0);
        _blockpanel.setWidth(_panel1.getWidth());
        _blockpanel.setHeight(_panel1.getHeight());
        _ipl._previewpanel.BringToFront();
        _id = module1._convert_integer(_link_id);
        if (_id > 0) {
            SQL sql = main._sqldatabase;
            // All three filter values are ints formatted as numbers. The user filter is
            // main._selectedtabindex.
            _amount = module1._convert_integer(sql.ExecQuerySingleResult("SELECT COUNT(*) FROM images WHERE imageType = "
                    + BA.NumberToString(_ipl._imagetype) + " AND linkID = " + BA.NumberToString(_id)
                    + " AND userID = " + BA.NumberToString(main._selectedtabindex)));
            _ipl._imagepreviewtitlelb.setText(main._sqldatabase.ExecQuerySingleResult("SELECT desc FROM preparations WHERE rowid = "
                    + BA.NumberToString(_id)));
            // _currentlinkid is set only when no images exist yet, before a camera or folder
            // capture starts. Otherwise the existing images are opened by ID.
            if (_amount == 0) {
                _ipl._currentlinkid = _id;
                if (_use_camera) {
                    _ipl._camera_start();
                } else {
                    _ipl._folder_start(Common.Null);
                }
            } else {
                _ipl._openexistingimage(_id);
            }
        }
        return "";
    }

    public String _preparationview_keypressed(NodeWrapper.ConcreteEventWrapper _event) throws Exception {
        Map _convertedtag = null;
        Reflection _reflect = null;
        String _keycode = "";
        Map _value = null;
        String _dd_codetype = "";
        int _selected_index = 0;
        int _entry_count = 0;
        int _i = 0;
        // Keys are handled only while the image preview is hidden. Every handled key is consumed,
        // including ones ignored below, so it goes no further.
        if (_ipl._previewpanel.getVisible() == Common.False) {
            _event.Consume();
            _reflect = new Reflection();
            _reflect.Target = _event.getObject();
            _keycode = BA.ObjectToString(_reflect.RunMethod("getCode"));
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
                    // When the add button is selected, ENTER or TAB presses it instead of choosing
                    // from the dropdown.
                    if (_is_addbt_selected == Common.True) {
                        _addbt_clicked();
                        break;
                    }
                    _convertedtag = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddpanel.getTag());
                    _dd_codetype = BA.ObjectToString(_convertedtag.Get("codeType"));
                    // A single remaining entry is taken whether or not it is marked selected.
                    if (_ddclv._getsize() == 1) {
                        _dd_item_clicked((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ddclv._getvalue(0)));
                        _open_next_dd(_dd_codetype, Common.False, Common.False, "");
                        break;
                    }
                    // Takes the first entry marked selected. If none is, nothing is chosen, but
                    // the next dropdown is still opened.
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
                    _hidedropdown();
                    break;
                }
                case 7:
                case 8: {
                    // Search text is trimmed one character and the dropdown is shown again at its
                    // last x. If the search text is already empty, the key does nothing.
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

    public String _prepmethodcb_selectedindexchanged(int _index) throws Exception {
        try {
            main._sqldatabase.ExecNonQuery("UPDATE tests SET prepMethodID = "
                    + Common.SmartStringFormatter("", module1._getcombovalue(_index, _prepmethodcb))
                    + " WHERE rowid = " + Common.SmartStringFormatter("", main._navbuttonheight) + ";");
        } catch (Exception e8) {
            // The failure is logged and shown to the user, and the combo box keeps the new
            // selection.
            ba.setLastException(e8);
            module1._record_error("preparationView", "prepMethodCB_SelectedIndexChanged(): " + Common.LastException(ba).getMessage());
            B4XViewWrapper.XUI.MsgboxAsync(ba, "Failed to save the 'Method' change.", "Error");
        }
        return "";
    }
}
