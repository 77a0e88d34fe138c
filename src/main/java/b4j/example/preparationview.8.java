package b4j.example;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.SQL;

/**
 * Form for adding and editing preparation rows; prepMode 1 selects one set of code lists and any
 * other value selects the other.
 */
public class preparationview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public Common __c = null;
    public B4XViewWrapper contentPanel = null;
    public B4XViewWrapper.XUI xui = null;
    public int prepMode = 0;
    public datatable _datatable1 = null;
    public imagepreviewlist _ipl = null;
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
    public B4XViewWrapper _whodd = null;
    public B4XViewWrapper _useddd = null;
    public B4XViewWrapper _usingdd = null;
    public B4XViewWrapper _qtydd = null;
    public B4XViewWrapper _wheredd = null;
    public B4XViewWrapper _ondd = null;
    public B4XViewWrapper _becausedd = null;
    public int _lastpreparationid = 0;
    public int _lastdeviationid = 0;
    public main _main = null;
    public module1 _helpermodule = null;
    public b4xpages _pages = null;

    public String _show_edit_box(int recId) throws Exception {
        // IDs of zero or less leave the form untouched.
        if (recId > 0) {
            // The record ID is kept on the button so the Update action knows which row to write.
            _addbt.setTag(recId);
            _addbt.setText("Update");
            _cancelbt.setVisible(true);
            // The tag marks why the block panel is showing.
            _blockpanel.setTag("on_edit");
            _blockpanel.setVisible(true);
            _blockpanel.BringToFront();
            // Cover the table while a row is being edited
            _blockpanel.setLeft(_datatable1.tableLayout.getLeft());
            _blockpanel.setTop(_datatable1.tableLayout.getTop());
            _blockpanel.setWidth(_datatable1.tableLayout.getWidth());
            _blockpanel.setHeight(_datatable1.tableLayout.getHeight());
            try {
                SQL.ResultSetWrapper rs = new SQL.ResultSetWrapper();
                rs = main._sqldatabase.ExecQuery("SELECT * FROM preparations WHERE rowid = "
                        + BA.NumberToString(recId) + ";");
                // If no row matches, the fields keep their current values and the result set is
                // still closed.
                if (rs.NextRow()) {
                    // The code list depends on the mode the view was opened in
                    _set_dd_value_by_id(_whodd,
                            module1._convert_id_to_codeid(rs.GetInt("whoID"),
                            (int) BA.ObjectToNumber(prepMode == 1 ? Integer.valueOf(54)
                            : Integer.valueOf(60))));
                    _set_text(_whotxt, _whodd, rs.GetString("whoTXT"));
                    if (_useddd.getVisible()) {
                        _set_dd_value_by_id(_useddd, module1._convert_id_to_codeid(rs.GetInt("usedID"), 55));
                        _set_text(_usedtxt, _useddd, rs.GetString("usedTXT"));
                        // Must run after the used value is set and before the using panel's
                        // visibility is checked below, because it decides that visibility.
                        _useddd_changed();
                    }
                    if (_usingpanel.getVisible()) {
                        _set_dd_value_by_id(_usingdd, module1._convert_id_to_codeid(rs.GetInt("usingID"), 56));
                        _set_text(_usingtxt, _usingdd, rs.GetString("usingTXT"));
                    }
                    if (_wheredd.getVisible()) {
                        _set_dd_value_by_id(_wheredd, module1._convert_id_to_codeid(rs.GetInt("whereID"), 57));
                        _set_text(_wheretxt, _wheredd, rs.GetString("whereTXT"));
                    }
                    // Uses the same mode switch as the who list.
                    _set_dd_value_by_id(_ondd,
                            module1._convert_id_to_codeid(rs.GetInt("onID"),
                            (int) BA.ObjectToNumber(prepMode == 1 ? Integer.valueOf(58)
                            : Integer.valueOf(61))));
                    _ondd_changed();
                    _set_text(_ontxt, _ondd, rs.GetString("onTXT"));
                    if (_becausedd.getVisible()) {
                        _set_dd_value_by_id(_becausedd, module1._convert_id_to_codeid(rs.GetInt("becauseID"), 59));
                        _set_text(_becausetxt, _becausedd, rs.GetString("becauseTXT"));
                    }
                    int qty = rs.GetInt("qty");
                    if (qty > 0) {
                        // Quantities within the inclusive range from _lastpreparationid to
                        // _lastdeviationid are selected in the drop-down directly.
                        if (qty >= _lastpreparationid && qty <= _lastdeviationid) {
                            _set_dd_value_by_id(_qtydd, qty);
                        } else {
                            // Quantity not in the drop-down: show it in the free text box
                            _set_dd_value_by_id(_qtydd, -1);
                            _qtytxt.setText(module1._convert_string(BA.NumberToString(qty)));
                            _qtytxt.setVisible(true);
                        }
                    } else {
                        // Zero or negative quantities select entry 0.
                        _set_dd_value_by_id(_qtydd, 0);
                    }
                    String desc = rs.GetString("desc");
                    _add_deviation_text_to_label(desc, false);
                }
                rs.Close();
            } catch (Exception e) {
                // Errors are logged with the record ID and message and not rethrown, so the edit
                // box stays open.
                ba.setLastException(e);
                module1._record_error("preparationView",
                        "show_edit_box(" + Common.SmartStringFormatter("", recId) + "): "
                        + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
            }
        }
        return "";
    }

    public String _useddd_changed() throws Exception {
        int id = _get_dd_value(_useddd).ID;
        int count = 0;
        SQL.ResultSetWrapper rs = new SQL.ResultSetWrapper();
        rs = _get_dd_possible_values(56, 55, id, "");
        // Counts every row returned for the chosen used ID; only the count is used.
        while (rs.NextRow()) {
            count++;
        }
        rs.Close();
        // The "using" choice is only offered when there is more than one option
        if (count > 1) {
            _usingpanel.setVisible(true);
            // Re-applies the current using selection by its code ID now that the panel is visible.
            _set_dd_value_by_id(_usingdd, _get_dd_value(_usingdd).codeID);
        } else {
            _usingpanel.setVisible(false);
        }
        return "";
    }

    public String _usedtxt_focuschanged(boolean hasFocus) throws Exception {
        if (hasFocus) {
            // Records this box on the main page as the one with focus; losing focus leaves the
            // record unchanged.
            b4xpages._mainpage()._focused_textbox = _usedtxt;
        }
        return "";
    }

    public String _usedtxt_textchanged(String old, String newText) throws Exception {
        _process_textbox(_usedtxt);
        return "";
    }

    public String _usingtxt_focuschanged(boolean hasFocus) throws Exception {
        if (hasFocus) {
            b4xpages._mainpage()._focused_textbox = _usingtxt;
        }
        return "";
    }

    public String _usingtxt_textchanged(String old, String newText) throws Exception {
        _process_textbox(_usingtxt);
        return "";
    }

    public boolean _validate_value(B4XViewWrapper editText, B4XViewWrapper panelAndDd, boolean isDigit) throws Exception {
        boolean result = true;
        // "? " is the text for a field with no value; it fails validation whether or not a number
        // is required.
        if (_get_text(editText, panelAndDd).equals("? ")) {
            result = false;
            if (editText.getVisible()) {
                // A visible text box gets a red 1dip border on white with square corners.
                editText.SetColorAndBorder(B4XViewWrapper.XUI.Color_White, Common.DipToCurrent(1),
                        B4XViewWrapper.XUI.Color_Red, 0.0);
            } else {
                // Otherwise the drop-down panel keeps its colour and gets a red 1dip border with
                // 3dip corners.
                panelAndDd.SetColorAndBorder(panelAndDd.getColor(), Common.DipToCurrent(1),
                        B4XViewWrapper.XUI.Color_Red, Common.DipToCurrent(3));
            }
        } else {
            // The numeric check only runs when the text is not the empty-value marker.
            if (isDigit) {
                if (!Common.IsNumber(_get_text(editText, panelAndDd))) {
                    result = false;
                    if (editText.getVisible()) {
                        editText.SetColorAndBorder(B4XViewWrapper.XUI.Color_White, Common.DipToCurrent(1),
                                B4XViewWrapper.XUI.Color_Red, 0.0);
                    } else {
                        panelAndDd.SetColorAndBorder(panelAndDd.getColor(), Common.DipToCurrent(1),
                                B4XViewWrapper.XUI.Color_Red, Common.DipToCurrent(3));
                    }
                }
            }
        }
        return result;
    }

    public String _wheretxt_focuschanged(boolean hasFocus) throws Exception {
        if (hasFocus) {
            b4xpages._mainpage()._focused_textbox = _wheretxt;
        }
        return "";
    }

    public String _wheretxt_textchanged(String old, String newText) throws Exception {
        _process_textbox(_wheretxt);
        return "";
    }

    public String _whotxt_focuschanged(boolean hasFocus) throws Exception {
        if (hasFocus) {
            b4xpages._mainpage()._focused_textbox = _whotxt;
        }
        return "";
    }

    public String _whotxt_textchanged(String old, String newText) throws Exception {
        _process_textbox(_whotxt);
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Stores the sender but never dispatches, so every lookup by name reports the sub as not
        // found.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    public static class _dd_values {
        public boolean IsInitialized;
        public int ID;
        public int codeID;
        public String selectedText;

        /**
         * Resets all fields, and selectedText becomes an empty string rather than null.
         */
        public void Initialize() {
            IsInitialized = true;
            ID = 0;
            codeID = 0;
            selectedText = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    // Asks for confirmation, then deletes a preparation row together with its images
    public static class ResumableSub_dataTable1_FunctionIconTrash extends BA.ResumableSub {
        preparationview parent;
        String _idstr;
        int _id1 = 0;
        b4xdialog _dialog = null;
        int _imgcount = 0;
        String _extra = "";
        String _s = "";
        String _rowname = "";
        int _result = 0;

        public ResumableSub_dataTable1_FunctionIconTrash(preparationview parent, String idStr) {
            this.parent = parent;
            _idstr = idStr;
        }

        @Override
        public void resume(BA ba, Object[] args) throws Exception {
            // Resumable state machine: -1 ends, 16 is re-entered once the dialog completes, and
            // every other state falls through via continue.
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _id1 = module1._convert_integer(_idstr);
                        continue;
                    case 1:
                        state = 15;
                        // An ID of zero or less, or text that converts to one, skips straight to
                        // the end state without showing any dialog.
                        if (_id1 > 0) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _dialog = new b4xdialog();
                        _dialog._initialize(ba, parent.contentPanel);
                        _imgcount = module1._convert_integer(main._sqldatabase.ExecQuerySingleResult(
                                "SELECT count(*) FROM images WHERE imageType = "
                                + Common.SmartStringFormatter("", parent._ipl._imagetype)
                                + " AND linkID = " + Common.SmartStringFormatter("", _id1) + ";"));
                        _extra = "";
                        _s = "s";
                        continue;
                    case 4:
                        state = 7;
                        // Pluralises the image count: 1 gives "image", 3 gives "images".
                        if (_imgcount == 1) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        _s = "";
                        continue;
                    case 7:
                        state = 10;
                        // With no images the prompt carries no extra clause; with 2 it ends "
                        // including 2 images".
                        if (_imgcount > 0) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 10;
                        _extra = " including " + BA.NumberToString(_imgcount) + " image" + _s;
                        continue;
                    case 10:
                        state = 11;
                        _rowname = main._sqldatabase.ExecQuerySingleResult("SELECT desc FROM preparations WHERE rowid = "
                                + BA.NumberToString(_id1));
                        Common.WaitFor("complete", ba, this,
                                _dialog._show("Are you sure you want to delete the row '"
                                + Common.SmartStringFormatter("", _rowname) + "'"
                                + Common.SmartStringFormatter("", _extra) + "?", "Yes", "Cancel", ""));
                        // Overrides the state set above, so the next resume, triggered by the
                        // dialog's "complete" event, lands in 16 with the response in args.
                        state = 16;
                        return;
                    case 11:
                        state = 14;
                        if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) {
                            state = 13;
                        }
                        continue;
                    case 13:
                        state = 14;
                        // Images are removed first, while the row's ID is still the link key, then
                        // the row itself.
                        module1._delete_images(parent._ipl._imagetype, _id1);
                        main._sqldatabase.ExecNonQuery("DELETE FROM preparations WHERE rowid = "
                                + BA.NumberToString(_id1));
                        // Totals are recomputed for the current mode before the table is reloaded,
                        // so the refreshed view reflects the deletion.
                        module1._update_total_preparations(parent.prepMode);
                        parent._refresh_table();
                        continue;
                    case 14:
                        state = 15;
                        continue;
                    case 15:
                        state = -1;
                        continue;
                    case 16:
                        state = 11;
                        // Stores the dialog response, then state 11 compares it with Positive;
                        // Cancel or anything else ends without deleting.
                        _result = (Integer) args[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
}
