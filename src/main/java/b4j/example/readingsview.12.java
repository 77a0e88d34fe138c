package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.ScrollPaneWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;

public class readingsview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public Common __c = null;
    public B4XViewWrapper _base = null;
    public B4XViewWrapper.XUI _xui = null;
    public B4XViewWrapper.B4XFont _fontawesome = null;
    public B4XViewWrapper.B4XFont _smallfont = null;
    public B4XViewWrapper.B4XFont _normalfont = null;
    public int _first_section_width = 0;
    public int _padding = 0;
    public int _row_height = 0;
    public int _label_height = 0;
    public int _cell_width = 0;
    public boolean _first_check_pending = false;
    public B4XViewWrapper _scrollview1 = null;
    public B4XViewWrapper _scrollview2 = null;
    public B4XViewWrapper _scrollview3 = null;
    public B4XViewWrapper _errorlistsv = null;
    public B4XViewWrapper _gridsvcontrol = null;
    public B4XViewWrapper _fpsvcontrol = null;
    public B4XViewWrapper _flowpressurepanel = null;
    public LabelWrapper _flowpressurepanellb = null;
    public B4XViewWrapper _middlepanel = null;
    public boolean _is_multi_fan = false;
    public B4XViewWrapper _cur_cell = null;
    public boolean _cur_cell_allselect = false;
    public int _customcell_border_color = 0;
    public int _customcell_selected_color = 0;
    public int _numpad_bg_color = 0;
    public B4XViewWrapper _controlpanel = null;
    public b4xcombobox _fanspeedmultidevicecb = null;
    public B4XViewWrapper _connectionlistsv = null;
    public int _blt_selected_color = 0;
    public B4XViewWrapper.B4XFont _blt_log_font = null;
    public boolean _use_external_keyboard = false;
    public TextInputControlWrapper.TextFieldWrapper _keyboardtxt = null;
    public int _pressure_sign_mode = 0;
    public B4XViewWrapper _imperiallabelpanel = null;
    public B4XViewWrapper _metriclabelpanel = null;
    public boolean _on_blt_connection_process = false;
    public B4XViewWrapper _topresizepanel = null;
    public b4xcombobox _comportselectioncb = null;
    public main _main = null;
    public module1 _module1 = null;

    public String _create_pressure_equalisation_check_area() throws Exception {
        _flowpressurepanellb.setText("Pressure Equali" + Common.SmartStringFormatter("", module1._spelling_letter) + "ation Check");
        _middlepanel.setVisible(true);
        _scrollview2.setWidth(_flowpressurepanel.getWidth() - Common.DipToCurrent(6));
        _scrollview2.setScrollViewContentWidth(_scrollview2.getWidth() - Common.DipToCurrent(6));
        SQL sql = main._sql;
        // Inactive compartments are left out and a null check flag counts as 0. Ordering by rowid
        // makes "first" mean the lowest rowid that needs the check.
        SQL.ResultSetWrapper compartments = sql.ExecQuery("\n\tSELECT C.rowid, C.desc, IFNULL(C.pressureEqualisationCheckRequired,0) 'pressureEqualisationCheckRequired'\n\tFROM compartments C\n\tWHERE C.testID = "
                + Common.SmartStringFormatter("", main._testid) + " AND C.active = 1 ORDER BY C.rowid;");
        int top = 0;
        // Reset on every rebuild so that exactly one compartment, the first that needs the check,
        // gets the first-check flag each time this area is drawn.
        _first_check_pending = true;
        while (compartments.NextRow()) {
            // only the first compartment that requires the check is marked
            boolean isFirstCheck;
            if (compartments.GetInt("pressureEqualisationCheckRequired") == 1) {
                if (_first_check_pending) {
                    isFirstCheck = true;
                    _first_check_pending = false;
                } else {
                    isFirstCheck = false;
                }
            } else {
                isFirstCheck = false;
            }
            int rowBottom = _add_compartment_row(compartments, _scrollview2, _flowpressurepanel, top, isFirstCheck);
            // Rows stack downward. Each new row starts 5 dip below the bottom returned for the
            // previous row.
            top = rowBottom + Common.DipToCurrent(5);
        }
        // Close the cursor once every row has been added.
        compartments.Close();
        return "";
    }

    public String _customcell_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
        LabelWrapper senderLabel = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) Common.Sender(ba));
        _select_cell((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                senderLabel.getObject()));
        return "";
    }

    public String _select_cell(B4XViewWrapper cell) throws Exception {
        // While a connection is in progress and the control panel is showing, the click is passed
        // on and the current selection is left unchanged.
        if (_on_blt_connection_process) {
            if (_controlpanel.getVisible()) {
                _blt_customcellclicked(cell, true, false);
                return "";
            }
        }
        cell.SetColorAndBorder(-1, Common.DipToCurrent(2), _customcell_selected_color, Common.DipToCurrent(4));
        B4XViewWrapper controlView = new B4XViewWrapper();
        B4XViewWrapper scrollView = new B4XViewWrapper();
        // The sign mode only applies to "bp" cells. Any other value type keeps mode 0, which
        // formats the value as entered.
        int signMode = 0;
        String valueType = BA.ObjectToString(((Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                (java.util.Map) cell.getTag())).Get("valueType"));
        // Value types other than "bp" and "fp" leave both views uninitialised, so neither scroll
        // step below runs.
        if (valueType.equals("bp")) {
            scrollView = _scrollview1;
            controlView = _gridsvcontrol;
            signMode = _pressure_sign_mode;
        } else if (valueType.equals("fp")) {
            scrollView = _scrollview2;
            controlView = _fpsvcontrol;
        }
        // keep the selected cell in view vertically
        if (scrollView.IsInitialized()) {
            // The margin is half a cell plus 5 dip. For example, top 200 and height 40 give 200 +
            // 60 + 5 = 265, so a view 240 high scrolls to 25. A cell that fits within the first
            // screen sends the view back to the top.
            if (cell.getTop() + cell.getHeight() * 1.5 + Common.DipToCurrent(5) > scrollView.getHeight()) {
                scrollView.setScrollViewOffsetY(cell.getTop() + cell.getHeight() * 1.5 + Common.DipToCurrent(5) - scrollView.getHeight());
                // The control pane follows the same vertical offset so its rows stay level with
                // the readings rows.
                controlView.setScrollViewOffsetY(scrollView.getScrollViewOffsetY());
            } else if (scrollView.getScrollViewOffsetY() > 0.0) {
                scrollView.setScrollViewOffsetY(0.0);
                controlView.setScrollViewOffsetY(0.0);
            }
        }
        // keep the selected cell in view horizontally
        if (controlView.IsInitialized()) {
            // For example, left 300 and width 60 give 300 + 90 + 5 = 395, so a control view 350
            // wide scrolls to 45.
            if (cell.getLeft() + cell.getWidth() * 1.5 + Common.DipToCurrent(5) > controlView.getWidth()) {
                controlView.setScrollViewOffsetX(cell.getLeft() + cell.getWidth() * 1.5 + Common.DipToCurrent(5) - controlView.getWidth());
                // The new horizontal offset is applied to the other panes so their columns stay
                // aligned.
                _match_all_scrollx((int) controlView.getScrollViewOffsetX());
            } else if (cell.getLeft() < controlView.getScrollViewOffsetX()) {
                controlView.setScrollViewOffsetX(cell.getLeft());
                _match_all_scrollx((int) controlView.getScrollViewOffsetX());
            }
        }
        if (_cur_cell != null && _cur_cell.IsInitialized()) {
            if (!_cur_cell.equals(cell)) {
                // The previous cell goes back to the normal 1 dip border.
                _cur_cell.SetColorAndBorder(-1, Common.DipToCurrent(1), _customcell_border_color, Common.DipToCurrent(4));
                // When selection moves between the "bp" and "fp" sections, the section being left
                // is scrolled back to the top.
                if (!((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _cur_cell.getTag()))
                        .Get("valueType").equals(valueType)) {
                    if (valueType.equals("bp")) {
                        if (_fpsvcontrol.IsInitialized()) {
                            _fpsvcontrol.setScrollViewOffsetY(0.0);
                        }
                        _scrollview2.setScrollViewOffsetY(0.0);
                    } else {
                        _gridsvcontrol.setScrollViewOffsetY(0.0);
                        _scrollview1.setScrollViewOffsetY(0.0);
                    }
                }
            }
            // reformat the previous cell's value: 0 = as entered, 1 = negative, 2 = positive
            if (!_cur_cell.getText().equals("") && _cur_cell.getText() != null) {
                switch (signMode) {
                    case 0:
                        _cur_cell.setText(Common.NumberFormat2(module1._convert_double(_cur_cell.getText()), 1, 1, 1, false));
                        break;
                    case 1:
                        _cur_cell.setText(Common.NumberFormat2(-Common.Abs(module1._convert_double(_cur_cell.getText())), 1, 1, 1, false));
                        break;
                    case 2:
                        _cur_cell.setText(Common.NumberFormat2(Common.Abs(module1._convert_double(_cur_cell.getText())), 1, 1, 1, false));
                        break;
                    default:
                        break;
                }
            }
            // The value is saved after reformatting, so the stored text matches what the cell
            // shows.
            _save_cell_value(_cur_cell, _cur_cell.getText(), 0);
            _cur_cell_allselect = false;
            _summary_calculate(-1);
        }
        _cur_cell = cell;
        // The new cell starts out with its whole content treated as selected.
        _cur_cell_allselect = true;
        if (_use_external_keyboard) {
            // Keystrokes from an external keyboard are sent to this text field, so it takes focus
            // on every selection.
            _keyboardtxt.RequestFocus();
            _keyboardtxt.setText("F");
            _keyboardtxt.SetSelection(1, 2);
        }
        return "";
    }

    /**
     * Any exception here is recorded and then swallowed. The view can therefore be left partly set
     * up, with later fields still null.
     */
    public String _designercreateview(Object base, LabelWrapper lbl, Map props) throws Exception {
        try {
            _base = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
            _base.LoadLayout("middleReadings", ba);
            _fontawesome = B4XViewWrapper.XUI.CreateFontAwesome(18.0F);
            _smallfont = B4XViewWrapper.XUI.CreateDefaultFont(10.0F);
            _normalfont = B4XViewWrapper.XUI.CreateDefaultFont(14.0F);
            _customcell_border_color = B4XViewWrapper.XUI.Color_ARGB(255, 183, 183, 183);
            _customcell_selected_color = B4XViewWrapper.XUI.Color_ARGB(255, 0, 0, 255);
            _numpad_bg_color = B4XViewWrapper.XUI.Color_ARGB(255, 48, 59, 151);
            _blt_selected_color = B4XViewWrapper.XUI.Color_ARGB(255, 46, 184, 46);
            _blt_log_font = B4XViewWrapper.XUI.CreateDefaultFont(12.0F);
            SQL sql = main._sql;
            _is_multi_fan = module1._convert_boolean(sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                    + BA.NumberToString(main._testid)));
            if (main._unitsystem == 2) {
                _metriclabelpanel.setVisible(false);
            }
            // The two label panels always have opposite visibility. Unit system 2 shows the
            // imperial panel and hides the metric one.
            _imperiallabelpanel.setVisible(Common.Not(_metriclabelpanel.getVisible()));
            Integer sectionWidth;
            // Multi-fan tests need a wider first section, 750 dip against 560.
            if (_is_multi_fan) {
                sectionWidth = Common.DipToCurrent(750);
            } else {
                sectionWidth = Common.DipToCurrent(560);
            }
            _first_section_width = (int) BA.ObjectToNumber(sectionWidth);
            _fontawesome = B4XViewWrapper.XUI.CreateFontAwesome(20.0F);
            _smallfont = B4XViewWrapper.XUI.CreateDefaultFont(14.0F);
            _normalfont = B4XViewWrapper.XUI.CreateDefaultFont(16.0F);
            _padding = Common.DipToCurrent(12);
            _row_height = Common.DipToCurrent(40);
            _label_height = Common.DipToCurrent(40);
            _cell_width = Common.DipToCurrent(60);
            module1._scrollpane_setup((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                    (ScrollPane) _scrollview1.getObject()));
            module1._scrollpane_setup((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                    (ScrollPane) _scrollview2.getObject()));
            module1._scrollpane_setup((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                    (ScrollPane) _scrollview3.getObject()));
            module1._scrollpane_setup((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                    (ScrollPane) _errorlistsv.getObject()));
            module1._scrollpane_setup((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                    (ScrollPane) _connectionlistsv.getObject()));
            module1._scrollpane_setup((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                    (ScrollPane) _fpsvcontrol.getObject()));
            ((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                    (ScrollPane) _scrollview2.getObject()))
                    .SetVScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class, "NEVER"));
            ((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                    (ScrollPane) _connectionlistsv.getObject()))
                    .SetVScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class, "NEVER"));
            ((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                    (ScrollPane) _connectionlistsv.getObject()))
                    .SetHScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class, "NEVER"));
            // The fan speed combo box gets the readings style only for multi-fan tests.
            if (_is_multi_fan) {
                _fanspeedmultidevicecb._combobox.getStyleClasses()
                        .Add("readingscb");
            }
            _comportselectioncb._combobox.getStyleClasses()
                    .Add("readingscb");
            // vertical resize cursor on the top resize handle
            JavaObject cursor = new JavaObject();
            // The Cursor class is loaded statically so that its V_RESIZE constant can be read
            // through JavaObject.
            cursor.InitializeStatic("javafx.scene.Cursor");
            ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _topresizepanel.getObject()))
                    .RunMethod("setCursor", new Object[]{cursor.GetField("V_RESIZE")});
        } catch (Exception e) {
            ba.setLastException(e);
            module1._record_error("readingView",
                    "DesignerCreateView(): " + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
        }
        return "";
    }
}
