/*
 * Builds and edits the sheet of pre-test or post-test weather readings for main._testid, and
 * writes each edit to main._sql as it happens. _loadpage3 starts a full load through
 * _refreshreadings, which calls _loadrows once per active compartment. _loadrows queries the
 * readings and calls _buildrow for each one, or once with an empty result set so that a blank
 * reading is created. Each editable control carries a tag map (rowid, readingType, compartmentID,
 * undo list) that the event handlers read back: text edits go to _save, combo changes update
 * readings.equipmentItemID, and the plus and trash icons add a reading or, after a dialog,
 * deactivate one. After either icon action, that reading type's list is rebuilt. _on_load,
 * _tab_index and _maxdescwidth are instance state shared across these calls.
 */
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.util.HashMap;

import javafx.scene.Node;
import javafx.scene.control.Label;

/**
 * Page view for the pre-test and post-test readings: one customlistview each for internal
 * temperature, external temperature, barometric pressure and wind speed. Every edit is written
 * straight to main._sql.
 */
public class pretestview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub lookup table shared by every instance: filled from the first instance's class on first
     * initialization, then handed to every later instance's FxBA.
     */
    public static HashMap<String, Method> htSubs;

    /**
     * Runs on each _initialize call. It creates the FxBA only once per instance, then resets all
     * fields through _class_globals, called by reflection in shell mode and through the event
     * system otherwise. The fields must be initialized this way before any other method touches
     * them.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.example", "b4j.example.pretestview", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", pretestview.class).invoke(this, new Object[] {null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    public Common __c = null;
    public String _eventname = "";
    public Object _callbackmodule = null;
    /**
     * Base view from _designercreateview; it hosts the loaded layout, parents the delete dialog,
     * and gives _buildrow its fallback width when _maxdescwidth is 0.
     */
    public B4XViewWrapper _panel = null;
    public B4XViewWrapper.XUI _xui = null;
    public B4XViewWrapper _setupaddresslb = null;
    public B4XViewWrapper _setupbackbt = null;
    public B4XViewWrapper _setupforwardbt = null;
    public customlistview _internaltemperatureclv = null;
    public customlistview _externaltemperatureclv = null;
    public customlistview _barometricpressureclv = null;
    public customlistview _windspeedclv = null;
    /**
     * Chooses reading types 2, 4, 10 and 12 instead of 1, 3, 9 and 11 in _refreshreadings, and
     * changes where the back and forward buttons lead.
     */
    public boolean _is_posttest = false;
    /**
     * Fill colour for each row panel and combo panel; _class_globals sets it to _xui.Color_White.
     */
    public int _background_grey = 0;
    public B4XViewWrapper.B4XFont _unitfont = null;
    public B4XViewWrapper.B4XFont _iconfont = null;
    public B4XViewWrapper.B4XFont _labelfont = null;
    public B4XViewWrapper.B4XFont _headerfont = null;
    /**
     * Height of every row and of each control inside it. It stays 0 until _designercreateview
     * loads its layout without an exception.
     */
    public float _rowheight = 0f;
    /**
     * Widest active compartment description in _headerfont, recomputed at the start of each
     * _refreshreadings. A value of 0 makes _buildrow clamp description widths to the panel width
     * instead.
     */
    public float _maxdescwidth = 0f;
    public String _tb_padding = "";
    public JFX _jfx = null;
    /**
     * Column header labels. When _buildrow builds the first row of a refresh it moves them to line
     * up with that row's controls.
     */
    public B4XViewWrapper _extemplb1 = null;
    public B4XViewWrapper _extemplb2 = null;
    public B4XViewWrapper _extemplb3 = null;
    public B4XViewWrapper _extemplb4 = null;
    public B4XViewWrapper _intemplb1 = null;
    public B4XViewWrapper _intemplb2 = null;
    public B4XViewWrapper _intemplb3 = null;
    public B4XViewWrapper _intemplb4 = null;
    public B4XViewWrapper _barometriclb1 = null;
    public B4XViewWrapper _barometriclb2 = null;
    public B4XViewWrapper _windspeedlb1 = null;
    public B4XViewWrapper _windspeedlb2 = null;
    /**
     * Running tab order number. Each value field and each location field takes the current value
     * into its tag's "index" entry and then increments it. It starts at 1, and no shown code
     * resets it between refreshes.
     */
    public int _tab_index = 0;
    public B4XViewWrapper _hidepanel = null;
    /**
     * While true, _tb_textchanged skips _save, so text set during row building is not written
     * back. _loadpage3 clears it only after its first refresh succeeds.
     */
    public boolean _on_load = false;
    public cssutils _cssutils = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public module1 _module1 = null;
    public bltconnectionstatus _bltconnectionstatus = null;
    public calculations _calculations = null;
    public jopencv _jopencv = null;
    public b4xcollections _b4xcollections = null;
    public b4xpages _pages = null;
    public dbutils _dbutils = null;
    public transfermode _transfermode = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * _valuemap is a plus icon's tag. A new blank reading is inserted for its compartment and
     * type, then that type's list is rebuilt. For example, {compartmentID: 5, readingType: 3}
     * inserts a type-3 reading for compartment 5 and calls _refreshreadings(3).
     */
    public String _add_row(Map _valuemap) throws Exception {
        module1._insertreading((int) BA.ObjectToNumber(_valuemap.Get("compartmentID")),
                (int) BA.ObjectToNumber(_valuemap.Get("readingType")), 0, "", 0);
        _refreshreadings((int) BA.ObjectToNumber(_valuemap.Get("readingType")));
        return "";
    }

    /**
     * Adds one row panel to _ls for a reading. _r is positioned on the reading or is
     * uninitialized. _equipmentections is the equipment category from _loadrows (1 temperature, 2
     * pressure, 3 wind), used for the dropdown query and the default choice. _firstrow moves the
     * header labels.
     */
    public String _buildrow(customlistview _ls, SQL.ResultSetWrapper _r, SQL.ResultSetWrapper _rcompartment,
            int _readingtype, int _cid, int _equipmentections, boolean _firstrow) throws Exception {
        int _rowid = 0;
        int _valuerowid = 0;
        int _equipmentitemid = 0;
        String _locationdesc = "";
        // Values come from the current reading only when one exists; otherwise they stay 0 or
        // empty, and the block below creates the reading.
        if (_r != null && _r.IsInitialized()) {
            _rowid = _r.GetInt("rowid");
            _locationdesc = _r.GetString("locationDesc");
            _equipmentitemid = _r.GetInt("equipmentItemID");
        }
        if (_rowid == 0) {
            // make sure there is a reading row to edit
            Map _m = module1._insertreading(_cid, _readingtype, 0, "", 0);
            // "rId" is the new readings rowid. The first element returned by _add_value_items
            // becomes the value item rowid, so this row's value field starts with a non-zero
            // Vrowid and _save updates it instead of inserting.
            _rowid = (int) BA.ObjectToNumber(_m.Get("rId"));
            _valuerowid = (int) BA.ObjectToNumber(module1._add_value_items(_rowid, 1, "").Get(0));
            _equipmentitemid = module1._convert_integer(BA.ObjectToString(_m.Get("equipmentItemID")));
            // The insert result can hold the text "null" for locationDesc; that text is not copied
            // into the location field.
            if (!_m.Get("locationDesc").equals("null")) {
                _locationdesc = BA.ObjectToString(_m.Get("locationDesc"));
            }
        }
        B4XViewWrapper _pnl = _xui.CreatePanel(ba, "");
        // Every row spans the full width of its list's base view, and all horizontal positions
        // below are derived from this width.
        float _lswidth = (float) _ls._getbase().getWidth();
        _pnl.SetLayoutAnimated(0, 0.0, 0.0, _lswidth, _rowheight);
        _pnl.setWidth(_lswidth);
        _pnl.setColor(_background_grey);
        int _margin = Common.DipToCurrent(10);
        int _gap = Common.DipToCurrent(10);
        // set when the unit label has already been placed at the right edge
        boolean _unitflag = false;

        LabelWrapper _unitlabel = new LabelWrapper();
        _unitlabel.Initialize(ba, "");
        B4XViewWrapper _unit = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                _unitlabel.getObject());
        _unit.setHeight(_rowheight);
        _unit.SetTextAlignment("CENTER", "LEFT");
        _unit.setTextColor(_xui.Color_Black);
        _unit.setFont(_unitfont);
        // Temperature types 1 to 4 and wind types 11 and 12 show imperial units when
        // main._unitsystem is 2. Other types get no unit text.
        switch (_readingtype) {
            case 1:
            case 2:
            case 3:
            case 4:
                if (main._unitsystem == 2) {
                    _unit.setText("\u00b0F");
                } else {
                    _unit.setText("\u00b0C");
                }
                _unit.setWidth(_xui.getIsB4J() ? Common.DipToCurrent(25) : Common.DipToCurrent(15));
                break;
            case 9:
            case 10:
                _unit.setText("hPa");
                _unit.setWidth(_xui.getIsB4J() ? Common.DipToCurrent(40) : Common.DipToCurrent(25));
                break;
            case 11:
            case 12:
                if (main._unitsystem == 2) {
                    _unit.setText("ft/s");
                } else {
                    _unit.setText("m/s");
                }
                _unit.setWidth(_xui.getIsB4J() ? Common.DipToCurrent(40)
                        : (_xui.getIsB4i() ? Common.DipToCurrent(25) : Common.DipToCurrent(30)));
                break;
            default:
                break;
        }
        // Layout below uses this measured text width, plus 1 dip on B4J. For types that got no
        // unit text, the width is measured on empty text.
        _unit.setWidth(module1._measure_string_width(_unit.getText(), _unit.getFont())
                + (_xui.getIsB4J() ? Common.DipToCurrent(1) : 0));

        LabelWrapper _descriptionlabel = new LabelWrapper();
        _descriptionlabel.Initialize(ba, "");
        B4XViewWrapper _description = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                _descriptionlabel.getObject());
        _description.setHeight(_rowheight);
        _description.setFont(_headerfont);
        _description.SetTextAlignment("CENTER", "LEFT");
        _description.setTextColor(_xui.Color_Black);
        int _cbwidth;
        int _valuewidth;
        // Chooses the description text and the widths of the combo and value columns. For pressure
        // and wind rows the value field gets what remains. Example on B4J at scale 1 with a width
        // of 1000 and a unit width of 40: description 400, unit at 1000-40-6.67 = 953.33, combo
        // 250, value 1000-10-400-250-40-30 = 270.
        switch (_readingtype) {
            case 9:
            case 10:
                _description.setText("Barometric Pressure");
                _description.setWidth(_lswidth / 100.0 * 40.0);
                _pnl.AddView((Node) _unit.getObject(), _lswidth - _unit.getWidth() - _gap / 1.5, 0.0,
                        _unit.getWidth(), _rowheight);
                _unitflag = true;
                _cbwidth = _xui.getIsB4J() ? Common.DipToCurrent(250) : Common.DipToCurrent(150);
                _valuewidth = (int) (_lswidth - _margin - _description.getWidth() - _cbwidth - _unit.getWidth()
                        - _gap * 3);
                break;
            case 11:
            case 12:
                _description.setText("Wind Speed");
                _description.setWidth(_lswidth / 100.0 * 40.0);
                _pnl.AddView((Node) _unit.getObject(), _lswidth - _unit.getWidth() - _gap / 1.5, 0.0,
                        _unit.getWidth(), _rowheight);
                _unitflag = true;
                _cbwidth = _xui.getIsB4J() ? Common.DipToCurrent(250) : Common.DipToCurrent(150);
                _valuewidth = (int) (_lswidth - _margin - _description.getWidth() - _cbwidth - _unit.getWidth()
                        - _gap * 3);
                break;
            default:
                // Only temperature types reach this branch from _loadrows, and they always come
                // with a compartment row, so "desc" is read from the current compartment.
                _description.setText(_rcompartment.GetString("desc"));
                // Description width is min(_maxdescwidth, max(30% of row width, 185 dip)), so all
                // temperature rows share one width when descriptions are short. Example: width
                // 1000, widest description 150 gives min(150, max(300, 185)) = 150. The combo then
                // gets max(200, 250) = 250 on B4J.
                double _descmax = _maxdescwidth > 0.0F ? _maxdescwidth : _panel.getWidth();
                _description.setWidth(Common.Min(_descmax,
                        Common.Max(_lswidth / 100.0 * 30.0, Common.DipToCurrent(185))));
                _cbwidth = (int) Common.Max(_lswidth / 100.0 * 20.0,
                        _xui.getIsB4J() ? Common.DipToCurrent(250) : Common.DipToCurrent(150));
                _valuewidth = Common.DipToCurrent(100);
                break;
        }
        _pnl.AddView((Node) _description.getObject(), _margin, 0.0, _description.getWidth(), _rowheight);
        // Left-to-right cursor: each control is placed at _x, and _x then advances by the
        // control's width plus a gap.
        int _x = (int) (_margin + _description.getWidth() + _gap);

        B4XViewWrapper _cb = _xui.CreatePanel(ba, "");
        _cb.SetLayoutAnimated(0, 0.0, 0.0, _cbwidth, _rowheight);
        _cb.LoadLayout("CB", ba);
        _cb.setWidth(_cbwidth);
        _cb.setColor(_background_grey);
        // The "CB" layout puts the combo's base view first; its tag is the b4xcombobox object that
        // the rest of this code configures.
        b4xcombobox _cb1 = (b4xcombobox) _cb.GetView(0).getTag();
        // Tag format "rId:<rowid>;" is split on ';' by _cb1_selectedindexchanged to find which
        // reading to update.
        _cb1._tag = "rId:" + BA.NumberToString(_rowid) + ";";
        cssutils._setborder((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(
                new NodeWrapper.ConcreteNodeWrapper(), (Node) _cb1._cmbbox.getObject()),
                Common.DipToCurrent(1),
                (JFX.PaintWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(), _jfx.Colors.Black),
                Common.DipToCurrent(4));
        cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(
                new NodeWrapper.ConcreteNodeWrapper(), (Node) _cb1._cmbbox.getObject()), "-fx-padding", "0 0 0 10");
        cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(
                new NodeWrapper.ConcreteNodeWrapper(), (Node) _cb1._cmbbox.getObject()), "-fx-font-size",
                BA.NumberToString(_labelfont.getSize()));
        String _equipmentsql = module1._get_allowed_equipment_sql(_equipmentections);
        // main._equipment_desc_field is set in _loadpage3 and passed through here to the dropdown.
        module1._populate_dropdown(_cb1, _equipmentsql, "equipmentItemID", main._equipment_desc_field, "Select Kit First",
                "--Select--");
        // A reading with no equipment gets the category's default. When that default is positive
        // it is saved at once, so the database matches what the combo shows. A failed update is
        // only logged, and the default is still selected below.
        if (_equipmentitemid == 0) {
            _equipmentitemid = module1._get_equipment_default(_equipmentections);
            if (_equipmentitemid > 0) {
                try {
                    main._sql.ExecNonQuery("UPDATE readings SET equipmentItemID = "
                            + Common.SmartStringFormatter("", _equipmentitemid) + " WHERE rowid = "
                            + Common.SmartStringFormatter("", _rowid) + ";");
                } catch (Exception e) {
                    ba.setLastException(e);
                    Common.LogImpl("546334140", BA.ObjectToString(Common.LastException(ba)), 0);
                }
            }
        }
        module1._select_cb_by_id(_cb1, _equipmentitemid);
        _pnl.AddView((Node) _cb.getObject(), _x, 0.0, _cb.getWidth(), _rowheight);
        _x = (int) (_x + _cb.getWidth() + _gap);

        // Value fields and location fields share the "TB" event prefix, so both reach
        // _tb_textchanged and _tb_enterpressed; _save tells them apart by the tag's "name".
        TextInputControlWrapper.TextFieldWrapper _tf = new TextInputControlWrapper.TextFieldWrapper();
        _tf.Initialize(ba, "TB");
        cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(
                new NodeWrapper.ConcreteNodeWrapper(), (Node) _tf.getObject()), "-fx-padding", _tb_padding);
        cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(
                new NodeWrapper.ConcreteNodeWrapper(), (Node) _tf.getObject()), "-fx-font-size",
                BA.NumberToString(_labelfont.getSize()));
        B4XViewWrapper _textfield = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                _tf.getObject());
        _textfield.setHeight(_rowheight);
        _textfield.setWidth(_valuewidth);
        _textfield.SetColorAndBorder(_xui.Color_White, Common.DipToCurrent(1), _xui.Color_Black,
                Common.DipToCurrent(3));
        // Stored text is parsed as a double and formatted back, so the field shows the number as
        // NumberToString renders it; empty stored values leave the field blank.
        if (_r != null && _r.IsInitialized() && !_r.GetString("value").equals("")) {
            _textfield.setText(BA.NumberToString(module1._convert_double(_r.GetString("value"))));
        }
        // Tag read by _save. "rowid" and "Vrowid" select the rows to write, "name" selects the
        // branch, and "undo" gathers the text history.
        Map _m2 = new Map();
        _m2.Initialize();
        _m2.Put("name", "value");
        _m2.Put("rowid", _rowid);
        _m2.Put("readingType", _readingtype);
        _m2.Put("compartmentID", _cid);
        _m2.Put("index", _tab_index);
        _tab_index++;
        // An existing reading takes its value item rowid from the query's Vrowid column, which is
        // 0 when the reading has no value item yet.
        if (_r != null && _r.IsInitialized()) {
            _valuerowid = module1._convert_integer(BA.NumberToString(_r.GetInt("Vrowid")));
        }
        _m2.Put("Vrowid", _valuerowid);
        List _l = new List();
        _l.Initialize();
        // The undo list starts with the text shown at build time; _save appends each later text.
        _l.Add(_textfield.getText());
        _m2.Put("undo", _l.getObject());
        _textfield.setTag(_m2.getObject());
        _pnl.AddView((Node) _textfield.getObject(), _x, 0.0, _textfield.getWidth(), _rowheight);
        _x = (int) (_x + _textfield.getWidth() + Common.DipToCurrent(2));

        // Temperature units sit directly after the value field, 2 dip away, and _x then moves past
        // the unit.
        if (!_unitflag) {
            _pnl.AddView((Node) _unit.getObject(), _x, 0.0, _unit.getWidth(), _rowheight);
            _x = (int) (_x + _unit.getWidth() + _gap);
        }

        // temperature rows also get delete/add buttons and a location field
        if (_readingtype >= 1 && _readingtype <= 4) {
            LabelWrapper _trashlabel = new LabelWrapper();
            _trashlabel.Initialize(ba, "Trash");
            B4XViewWrapper _trash = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                    _trashlabel.getObject());
            _trash.setHeight(_rowheight);
            _trash.setTextColor(_xui.Color_Red);
            _trash.setWidth(_rowheight);
            _trash.SetTextAlignment("CENTER", "CENTER");
            _trash.setFont(_iconfont);
            // Tooltip wording follows the type: 1 and 2 are internal, 3 and 4 are external.
            _trash.setText(BA.ObjectToString(Common.Chr(0xf1f8)));
            module1._add_tooltip((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(
                    new NodeWrapper.ConcreteNodeWrapper(), (Node) _trash.getObject()),
                    "Delete This " + Common.SmartStringFormatter("",
                            _readingtype != 1 && _readingtype != 2 ? "External" : "Internal")
                            + " Temperature Reading Row",
                    true);
            // Tag read by _trash_clicked and handed to _remove_row, which needs rowid, readingType
            // and compartmentID.
            Map _m3 = new Map();
            _m3.Initialize();
            _m3.Put("name", "trash");
            _m3.Put("rowid", _rowid);
            _m3.Put("readingType", _readingtype);
            _m3.Put("compartmentID", _cid);
            _trash.setTag(_m3.getObject());
            _pnl.AddView((Node) _trash.getObject(), _lswidth - _trash.getWidth() - _gap, 0.0, _trash.getWidth(),
                    _rowheight);
            // Right-to-left cursor for the icons. Example: width 1000, row height 42, gap 10 puts
            // trash at 948, plus at 906, and leaves _right at 896.
            int _right = (int) (_lswidth - _trash.getWidth() - _gap);

            LabelWrapper _pluslabel = new LabelWrapper();
            _pluslabel.Initialize(ba, "Plus");
            B4XViewWrapper _plus = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                    _pluslabel.getObject());
            _plus.setHeight(_rowheight);
            _plus.SetTextAlignment("CENTER", "CENTER");
            _plus.setTextColor(_xui.Color_Black);
            _plus.setWidth(_rowheight);
            _plus.setFont(_iconfont);
            _plus.setText(BA.ObjectToString(Common.Chr(0xf067)));
            module1._add_tooltip((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(
                    new NodeWrapper.ConcreteNodeWrapper(), (Node) _plus.getObject()),
                    "Add Extra " + Common.SmartStringFormatter("",
                            _readingtype != 1 && _readingtype != 2 ? "External" : "Internal")
                            + " Temperature Reading Row",
                    true);
            Map _m4 = new Map();
            _m4.Initialize();
            _m4.Put("name", "plus");
            _m4.Put("rowid", _rowid);
            _m4.Put("readingType", _readingtype);
            _m4.Put("compartmentID", _cid);
            _plus.setTag(_m4.getObject());
            _pnl.AddView((Node) _plus.getObject(), _right - _plus.getWidth(), 0.0, _plus.getWidth(), _rowheight);
            _right = (int) (_right - _plus.getWidth() - _gap);

            TextInputControlWrapper.TextFieldWrapper _tf2 = new TextInputControlWrapper.TextFieldWrapper();
            _tf2.Initialize(ba, "TB");
            cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(
                    new NodeWrapper.ConcreteNodeWrapper(), (Node) _tf2.getObject()), "-fx-padding", _tb_padding);
            cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(
                    new NodeWrapper.ConcreteNodeWrapper(), (Node) _tf2.getObject()), "-fx-font-size",
                    BA.NumberToString(_labelfont.getSize()));
            B4XViewWrapper _location = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                    _tf2.getObject());
            _location.setHeight(_rowheight);
            // Location field fills the space between the left cursor and the plus icon. With
            // _right at 896 and _x at 560 it is 336 wide; a narrow row can make this negative.
            _location.setWidth(_right - _x);
            _location.SetColorAndBorder(_xui.Color_White, Common.DipToCurrent(1), _xui.Color_Black,
                    Common.DipToCurrent(3));
            _location.setText(_locationdesc);
            // Name "locationDesc" sends edits of this field to the readings.locationDesc branch of
            // _save.
            Map _m5 = new Map();
            _m5.Initialize();
            _m5.Put("name", "locationDesc");
            _m5.Put("rowid", _rowid);
            _m5.Put("readingType", _readingtype);
            _m5.Put("compartmentID", _cid);
            _m5.Put("index", _tab_index);
            _tab_index++;
            List _l2 = new List();
            _l2.Initialize();
            _l2.Add(_location.getText());
            _m5.Put("undo", _l2.getObject());
            _location.setTag(_m5.getObject());
            _pnl.AddView((Node) _location.getObject(), _x, 0.0, _location.getWidth(), _rowheight);
        }

        // align the column headers with the first row
        if (_firstrow) {
            // These indexes depend on the order of the AddView calls above, so reordering them
            // misplaces the headers. Temperature rows hold description 0, combo 1, value 2, unit
            // 3, trash 4, plus 5, location 6. Pressure and wind rows hold unit 0, description 1,
            // combo 2, value 3.
            switch (_readingtype) {
                case 1:
                case 2:
                    _intemplb2.setLeft(_pnl.GetView(1).getLeft() + Common.DipToCurrent(10));
                    _intemplb3.setLeft(_pnl.GetView(2).getLeft() + Common.DipToCurrent(10));
                    _intemplb4.setLeft(_pnl.GetView(6).getLeft() + Common.DipToCurrent(10));
                    break;
                case 3:
                case 4:
                    _extemplb2.setLeft(_pnl.GetView(1).getLeft() + Common.DipToCurrent(10));
                    _extemplb3.setLeft(_pnl.GetView(2).getLeft() + Common.DipToCurrent(10));
                    _extemplb4.setLeft(_pnl.GetView(6).getLeft() + Common.DipToCurrent(10));
                    break;
                case 9:
                case 10:
                    _barometriclb1.setLeft(_pnl.GetView(2).getLeft() + Common.DipToCurrent(10));
                    _barometriclb2.setLeft(_pnl.GetView(3).getLeft() + Common.DipToCurrent(10));
                    break;
                case 11:
                case 12:
                    _windspeedlb1.setLeft(_pnl.GetView(2).getLeft() + Common.DipToCurrent(10));
                    _windspeedlb2.setLeft(_pnl.GetView(3).getLeft() + Common.DipToCurrent(10));
                    break;
                default:
                    break;
            }
        }
        // The row's value in the list is the reading rowid.
        _ls._add(_pnl, _rowid);
        return "";
    }

    /**
     * No resize handling: row widths are fixed when rows are built.
     */
    public String _base_resize(double _width, double _height) throws Exception {
        return "";
    }

    /**
     * For each reading type in _readingtypes, picks the target list and equipment category, then
     * builds that type's rows for the compartment in _rcompartment. An unrecognized type ends the
     * whole call at once, skipping the types after it. _refreshspacer is passed to _buildrow as
     * its first-row flag.
     */
    public String _loadrows(SQL.ResultSetWrapper _rcompartment, List _readingtypes, boolean _cleanlist,
            boolean _refreshspacer) throws Exception {
        int _limit = _readingtypes.getSize() - 1;
        for (int _i10 = 0; _i10 <= _limit; _i10++) {
            int _ti = (int) BA.ObjectToNumber(_readingtypes.Get(_i10));
            customlistview _ls;
            int _equipmentitemid;
            switch (_ti) {
                case 1:
                case 2:
                    _ls = _internaltemperatureclv;
                    _equipmentitemid = 1;
                    break;
                case 3:
                case 4:
                    _ls = _externaltemperatureclv;
                    _equipmentitemid = 1;
                    break;
                case 9:
                case 10:
                    _ls = _barometricpressureclv;
                    _equipmentitemid = 2;
                    break;
                case 11:
                case 12:
                    _ls = _windspeedclv;
                    _equipmentitemid = 3;
                    break;
                default:
                    return "";
            }
            // _refreshreadings passes true only for the first compartment, so a single-type
            // refresh empties the list once and later compartments append to it.
            if (_cleanlist) {
                _ls._clear();
            }
            // Without a compartment row (the pressure and wind pass of a full load) the
            // compartment id is 0.
            int _cid = 0;
            if (_rcompartment != null && _rcompartment.IsInitialized()) {
                _cid = _rcompartment.GetInt("rowid");
            }
            // post-test rows without readings copy the matching pre-test rows
            if (_ti == 2 || _ti == 4) {
                // Maps the post-test type to its pre-test type: 2 gives 1*1 + 0*3 = 1, and 4 gives
                // 0*1 + 1*3 = 3.
                int _csz = (int) (Common.Abs(((_ti == 2) ? 1 : 0)) * 1 + Common.Abs(((_ti == 4) ? 1 : 0)) * 3);
                // The test id is main._testid throughout. Counts come back as text and
                // are parsed as double.
                int _cnt1 = (int) Double.parseDouble(main._sql.ExecQuerySingleResult(
                        "SELECT count(*) FROM readings WHERE testID = "
                                + Common.SmartStringFormatter("", main._testid) + " AND readingTypeID = "
                                + Common.SmartStringFormatter("", _ti) + " AND compartmentID = "
                                + Common.SmartStringFormatter("", _cid) + " AND active = 1;"));
                int _cnt2 = (int) Double.parseDouble(main._sql.ExecQuerySingleResult(
                        "SELECT count(*) FROM readings WHERE testID = "
                                + Common.SmartStringFormatter("", main._testid) + " AND readingTypeID = "
                                + Common.SmartStringFormatter("", _csz) + " AND compartmentID = "
                                + Common.SmartStringFormatter("", _cid) + " AND active = 1;"));
                // Copying happens only when the post-test type has no active readings and the
                // pre-test type has some. One post-test reading is inserted per pre-test reading,
                // passing the category number as text and the pre-test rowid. Types 10 and 12 are
                // never copied.
                if (_cnt1 == 0 && _cnt2 > 0) {
                    SQL.ResultSetWrapper _r2 = main._sql.ExecQuery("SELECT rowid FROM readings WHERE testID = "
                            + Common.SmartStringFormatter("", main._testid) + " AND readingTypeID = "
                            + Common.SmartStringFormatter("", _csz) + " AND compartmentID = "
                            + Common.SmartStringFormatter("", _cid) + " AND active = 1;");
                    while (_r2.NextRow()) {
                        int _itemid = _r2.GetInt("rowid");
                        if (_itemid != 0) {
                            module1._insertreading(_cid, _ti, 0, BA.NumberToString(_equipmentitemid), _itemid);
                        }
                    }
                    _r2.Close();
                }
            }
            // The left join keeps readings that have no value item; for those it returns Vrowid 0
            // and value ''.
            SQL.ResultSetWrapper _r = main._sql.ExecQuery(
                    "\n\t\tSELECT R.*,ifnull(V.rowid,0) 'Vrowid', ifnull(V.value,'') 'value'\n\t\tFROM readings R\n\t\tleft join valueItem V on V.readingID = R.rowid \n\t\tWHERE R.active = 1 AND R.readingTypeID = "
                            + Common.SmartStringFormatter("", _ti) + " AND R.testID = "
                            + Common.SmartStringFormatter("", main._testid) + " AND R.compartmentID = "
                            + Common.SmartStringFormatter("", _cid) + " ORDER BY R.compartmentID");
            int _cnt = 0;
            while (_r.NextRow()) {
                _cnt++;
                _buildrow(_ls, _r, _rcompartment, _ti, _cid, _equipmentitemid, _refreshspacer);
            }
            _r.Close();
            // No active reading for this type and compartment: _buildrow gets an empty result set,
            // so it inserts a reading and a value item and shows a blank row.
            if (_cnt == 0) {
                _buildrow(_ls, (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                        (ResultSet) Common.Null), _rcompartment, _ti, _cid, _equipmentitemid, _refreshspacer);
            }
        }
        return "";
    }

    /**
     * The combo tag holds ';'-separated fields, including "rId": the tag string itself, or a map
     * holding it under "string". Each selection is stored immediately with a new modified time.
     */
    public String _cb1_selectedindexchanged(int _index) throws Exception {
        // Raised by the combo in a row. The sender's tag identifies the reading, and the selected
        // index is mapped to an equipment id through module1._get_cb_id.
        b4xcombobox _cb = (b4xcombobox) Common.Sender(ba);
        String _tagstring = BA.ObjectToString(_cb._tag);
        if (_cb._tag instanceof java.util.Map) {
            _tagstring = BA.ObjectToString(((Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                    (java.util.Map) _cb._tag)).Get("string"));
        }
        String[] _tagfield = Regex.Split(";", _tagstring);
        // Example: tag "rId:17;" gives fields "rId:17" and so on, and the rowid parsed is 17.
        int _rid = module1._convert_integer(module1._get_tag_field_value(_tagfield, "rId"));
        int _equip = module1._get_cb_id(_index, _cb);
        // Stored at once with a new modification time; there is no separate save step for combo
        // changes.
        main._sql.ExecNonQuery("UPDATE readings SET equipmentItemID = " + BA.NumberToString(_equip)
                + ", last_modifiedDT = DATETIME('now','localtime') WHERE rowid = " + BA.NumberToString(_rid));
        return "";
    }

    /**
     * Resets every field to its starting value. Fonts depend on the platform: unit 20 on B4J, 10
     * on B4i, otherwise 15; icon 28 or 18; label 18 or 14; header always 17. _tab_index starts at
     * 1, and _on_load starts true so building rows saves nothing.
     */
    public String _class_globals() throws Exception {
        _eventname = "";
        _callbackmodule = new Object();
        _panel = new B4XViewWrapper();
        _xui = new B4XViewWrapper.XUI();
        _setupaddresslb = new B4XViewWrapper();
        _setupbackbt = new B4XViewWrapper();
        _setupforwardbt = new B4XViewWrapper();
        _internaltemperatureclv = new customlistview();
        _externaltemperatureclv = new customlistview();
        _barometricpressureclv = new customlistview();
        _windspeedclv = new customlistview();
        _is_posttest = false;
        _background_grey = _xui.Color_White;
        _unitfont = new B4XViewWrapper.B4XFont();
        _unitfont = _xui.CreateDefaultFont((float) BA.ObjectToNumber(_xui.getIsB4J() ? (Object) 20
                : (_xui.getIsB4i() ? (Object) 10 : (Object) 15)));
        _iconfont = new B4XViewWrapper.B4XFont();
        _iconfont = _xui.CreateFontAwesome((float) BA.ObjectToNumber(_xui.getIsB4J() ? (Object) 28 : (Object) 18));
        _labelfont = new B4XViewWrapper.B4XFont();
        _labelfont = _xui.CreateDefaultFont((float) BA.ObjectToNumber(_xui.getIsB4J() ? (Object) 18 : (Object) 14));
        _headerfont = new B4XViewWrapper.B4XFont();
        _headerfont = _xui.CreateDefaultFont(17.0F);
        _rowheight = 0.0F;
        _maxdescwidth = 0.0F;
        _tb_padding = "0 10 0 10";
        _jfx = new JFX();
        _extemplb1 = new B4XViewWrapper();
        _extemplb2 = new B4XViewWrapper();
        _extemplb3 = new B4XViewWrapper();
        _extemplb4 = new B4XViewWrapper();
        _intemplb1 = new B4XViewWrapper();
        _intemplb2 = new B4XViewWrapper();
        _intemplb3 = new B4XViewWrapper();
        _intemplb4 = new B4XViewWrapper();
        _barometriclb1 = new B4XViewWrapper();
        _barometriclb2 = new B4XViewWrapper();
        _windspeedlb1 = new B4XViewWrapper();
        _windspeedlb2 = new B4XViewWrapper();
        _tab_index = 1;
        _hidepanel = new B4XViewWrapper();
        _on_load = true;
        return "";
    }

    /**
     * Loads layout "middlePretest" onto the base view and sets the row height to 42 dip. Any
     * exception is recorded through module1._record_error and not rethrown, so _rowheight can stay
     * 0.
     */
    public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception {
        try {
            _panel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
            _panel.LoadLayout("middlePretest", ba);
            _rowheight = Common.DipToCurrent(42);
        } catch (Exception e) {
            ba.setLastException(e);
            module1._record_error("pretestView",
                    "DesignerCreateView(): " + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
        }
        return "";
    }

    /**
     * Must run before any other call, since innerInitialize builds the BA context and resets the
     * fields. The callback and event name are stored but not used by the shown methods.
     */
    public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception {
        innerInitialize(_ba);
        this._eventname = _eventname;
        _callbackmodule = _callback;
        return "";
    }

    /**
     * main._equipment_desc_field has to be set before _refreshreadings, because every _buildrow
     * passes it to the dropdown. _on_load is cleared last, so only edits after a full successful
     * load are saved; if anything throws, the error is recorded and _on_load stays true.
     */
    public String _loadpage3() throws Exception {
        try {
            main._equipment_desc_field = module1._get_dropdownequipmentfield();
            module1._show_setup_address((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                    (Label) _setupaddresslb.getObject()));
            _refreshreadings(0);
            _on_load = false;
        } catch (Exception e) {
            ba.setLastException(e);
            module1._record_error("pretestView",
                    "loadPage(): " + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
        }
        return "";
    }

    /**
     * The label's tag is the map built in _buildrow, which _add_row reads for compartmentID and
     * readingType.
     */
    public String _plus_clicked(LabelWrapper _lbl) throws Exception {
        _add_row((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _lbl.getTag()));
        return "";
    }

    /**
     * Mouse variant: it takes the label from the event sender and reuses the click path.
     */
    public String _plus_mouseclicked(NodeWrapper.MouseEventWrapper _el) throws Exception {
        _plus_clicked((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) Common.Sender(ba)));
        return "";
    }

    /**
     * Starts the resumable delete flow and returns as soon as the dialog is shown; the reading is
     * removed, and its list rebuilt, only after the user answers.
     */
    public void _remove_row(Map _m) throws Exception {
        ResumableSub_remove_row rsub = new ResumableSub_remove_row(this, _m);
        rsub.resume(ba, null);
    }

    /**
     * State machine for _remove_row: 0 shows the dialog and waits for "complete", 5 stores the
     * answer, 1 branches on it, 3 deactivates and refreshes, and 4 finishes at -1.
     */
    public static class ResumableSub_remove_row extends BA.ResumableSub {
        public ResumableSub_remove_row(pretestview parent, Map _m1) {
            this.parent = parent;
            this._m1 = _m1;
        }

        pretestview parent;
        Map _m1;
        b4xdialog _dialog = null;
        String _compartmentname = "";
        int _result = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        _dialog = new b4xdialog();
                        _dialog._initialize(ba, parent._panel);
                        // The compartment description is looked up only to name the line in the
                        // question.
                        _compartmentname = main._sql.ExecQuerySingleResult(
                                "SELECT desc from compartments WHERE rowid = "
                                        + BA.ObjectToString(_m1.Get("compartmentID")));
                        Common.WaitFor("complete", ba, this,
                                _dialog._show("Are you sure you want to delete the " + _compartmentname + " line?",
                                        "Yes", "Cancel", ""));
                        this.state = 5;
                        return;

                    case 5:
                        this.state = 1;
                        // The first element of the "complete" result is the dialog's integer
                        // response.
                        _result = (Integer) result[0];
                        if (true) break;

                    case 1:
                        this.state = 4;
                        // -1 is the positive dialog response
                        if (_result == -1) {
                            this.state = 3;
                        }
                        if (true) break;

                    case 3:
                        this.state = 4;
                        // Soft delete: the reading stays in the table with active=0, and every
                        // query here filters on active = 1, so it drops out of later loads.
                        main._sql.ExecNonQuery(
                                "UPDATE readings SET active=0,last_modifiedDT=DATETIME('now','localtime') WHERE rowid="
                                        + BA.ObjectToString(_m1.Get("rowid")));
                        parent._refreshreadings((int) BA.ObjectToNumber(_m1.Get("readingType")));
                        if (true) break;

                    case 4:
                        this.state = -1;
                        if (true) break;
                }
            }
        }
    }

    /**
     * Empty handler for the "complete" event name used by the wait above.
     */
    public void _complete(int _id) throws Exception {
    }

    /**
     * Writes one edit from a value or location field, using the sender's tag map. A tag that is
     * not a map fails the conversion and is recorded as save(1); a null tag does nothing. Each
     * call appends the new text to the tag's undo list, and tags with any other name are otherwise
     * ignored.
     */
    public String _save(B4XViewWrapper _sender, String _sverbatim) throws Exception {
        Map _m;
        try {
            _m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _sender.getTag());
        } catch (Exception e) {
            ba.setLastException(e);
            module1._record_error("pretestView", "save(1): " + Common.LastException(ba).getMessage());
            return "";
        }
        if (_m.getObjectOrNull() instanceof java.util.Map) {
            int _rid = (int) BA.ObjectToNumber(_m.Get("rowid"));
            ((List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _m.Get("undo"))).Add(_sverbatim);
            if (_m.Get("name").equals("value")) {
                int _valuerowid = (int) BA.ObjectToNumber(_m.Get("Vrowid"));
                double _value = module1._convert_double(_sverbatim);
                // Vrowid 0 means no value item exists yet. The new rowid from last_insert_rowid is
                // written back into the tag, so later edits of the same field update it. Example:
                // typing "2" inserts a value item (say rowid 40), then "25" updates rowid 40 to
                // 25.
                if (_valuerowid == 0) {
                    try {
                        main._sql.ExecNonQuery(
                                "INSERT INTO valueItem (readingID, value, exclude, created_onDT, last_modifiedDT) VALUES ("
                                        + BA.NumberToString(_rid) + "," + BA.NumberToString(_value)
                                        + ",0,DATETIME('now','localtime'),DATETIME('now','localtime'))");
                    } catch (Exception e) {
                        ba.setLastException(e);
                        module1._record_error("pretestView", "save(2): " + Common.LastException(ba).getMessage());
                    }
                    _m.Put("Vrowid",
                            module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT last_insert_rowid()")));
                } else {
                    try {
                        main._sql.ExecNonQuery("UPDATE valueItem SET value = " + BA.NumberToString(_value)
                                + ", last_modifiedDT = DATETIME('now','localtime') WHERE rowid = "
                                + BA.NumberToString(_valuerowid));
                    } catch (Exception e) {
                        ba.setLastException(e);
                        module1._record_error("pretestView", "save(3): " + Common.LastException(ba).getMessage());
                    }
                }
            } else if (_m.Get("name").equals("locationDesc")) {
                // The location text is passed through module1._convert_string and
                // module1._escape_sql before it goes into the quoted SQL literal.
                try {
                    main._sql.ExecNonQuery("UPDATE readings SET locationDesc = '"
                            + module1._escape_sql(module1._convert_string(_sverbatim))
                            + "', last_modifiedDT = DATETIME('now','localtime') WHERE rowid = "
                            + BA.NumberToString(_rid));
                } catch (Exception e) {
                    ba.setLastException(e);
                    module1._record_error("pretestView", "save(4): " + Common.LastException(ba).getMessage());
                }
            }
        }
        return "";
    }

    /**
     * Previous page: the post-test sheet goes back to "Post-ZFP", and the pre-test sheet to
     * "Deviations".
     */
    public String _setupbackbt_clicked() throws Exception {
        if (_is_posttest) {
            b4xpages._mainpage()._load_middle_page("Post-ZFP");
        } else {
            b4xpages._mainpage()._load_middle_page("Deviations");
        }
        return "";
    }

    public String _setupbackbt_mouseclicked(NodeWrapper.MouseEventWrapper _el) throws Exception {
        _setupbackbt_clicked();
        return "";
    }

    /**
     * Next page: the post-test sheet goes to "Results", and the pre-test sheet to "Pre-ZFP".
     */
    public String _setupforwardbt_clicked() throws Exception {
        if (_is_posttest) {
            b4xpages._mainpage()._load_middle_page("Results");
        } else {
            b4xpages._mainpage()._load_middle_page("Pre-ZFP");
        }
        return "";
    }

    public String _setupforwardbt_mouseclicked(NodeWrapper.MouseEventWrapper _el) throws Exception {
        _setupforwardbt_clicked();
        return "";
    }

    /**
     * Rebuilds rows from the database. 0 loads the temperature types of the current phase for
     * every compartment, then pressure and wind once with no compartment. Any other value reloads
     * just that type for every active compartment and empties its list first. With no active
     * compartments, nothing is built and a single-type list is left unchanged.
     */
    public String _refreshreadings(int _readingtype) throws Exception {
        List _m = new List();
        boolean _cleanlist = false;
        if (_readingtype == 0) {
            // internal and external temperatures
            if (!_is_posttest) {
                _m = Common.ArrayToList(new int[]{1, 3});
            } else {
                _m = Common.ArrayToList(new int[]{2, 4});
            }
        } else {
            _m.Initialize2(Common.ArrayToList(new int[]{_readingtype}));
            _cleanlist = true;
        }
        boolean _firstrow = true;
        SQL.ResultSetWrapper _rcompartment = main._sql.ExecQuery("SELECT * FROM compartments WHERE testID = "
                + Common.SmartStringFormatter("", main._testid) + " AND active = 1;");
        // First pass over the compartments: finds the widest description so that every temperature
        // row in the refresh shares the same description width.
        _maxdescwidth = 0.0F;
        while (_rcompartment.NextRow()) {
            float _ls_width = module1._measure_string_width(_rcompartment.GetString("desc"), _headerfont);
            if (_ls_width > _maxdescwidth) {
                _maxdescwidth = _ls_width;
            }
        }
        _rcompartment.Close();
        _rcompartment = main._sql.ExecQuery("SELECT * FROM compartments WHERE testID = "
                + Common.SmartStringFormatter("", main._testid) + " AND active = 1;");
        // Second pass: only the first compartment clears the list and aligns the headers.
        while (_rcompartment.NextRow()) {
            _loadrows(_rcompartment, _m, _cleanlist, _firstrow);
            _firstrow = false;
            _cleanlist = false;
        }
        _rcompartment.Close();
        if (_readingtype == 0) {
            // barometric pressure and wind speed
            if (!_is_posttest) {
                _m = Common.ArrayToList(new int[]{9, 11});
            } else {
                _m = Common.ArrayToList(new int[]{10, 12});
            }
            // An uninitialized result set makes _loadrows use compartment id 0 for these types.
            // The first-row flag is true so the pressure and wind headers are aligned.
            SQL.ResultSetWrapper _r = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(
                    new SQL.ResultSetWrapper(), (ResultSet) Common.Null);
            _loadrows(_r, _m, false, true);
        }
        return "";
    }

    /**
     * Leaving a field saves nothing extra, because _tb_textchanged has already saved each change.
     */
    public String _tb_endedit() throws Exception {
        return "";
    }

    /**
     * Enter in a value or location field is handed to module1._enter_to_tab_textfield together
     * with _hidepanel.
     */
    public String _tb_enterpressed() throws Exception {
        B4XViewWrapper _sender = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                Common.Sender(ba));
        module1._enter_to_tab_textfield(_sender, _hidepanel);
        return "";
    }

    /**
     * Saves on every text change once loading has finished, using the sender's tag to decide which
     * table and column to write.
     */
    public String _tb_textchanged(String _old, String _new) throws Exception {
        if (!_on_load) {
            _save((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(ba)), _new);
        }
        return "";
    }

    /**
     * The label's tag is the trash map from _buildrow; removal waits for confirmation in
     * _remove_row.
     */
    public String _trash_clicked(LabelWrapper _lbl) throws Exception {
        _remove_row((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _lbl.getTag()));
        return "";
    }

    /**
     * Mouse variant: it takes the label from the event sender and reuses the click path.
     */
    public String _trash_mouseclicked(NodeWrapper.MouseEventWrapper _el) throws Exception {
        _trash_clicked((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) Common.Sender(ba)));
        return "";
    }

    /**
     * Records the sender, which Common.Sender reads, and reports every sub as not found; this
     * method runs no sub itself.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
