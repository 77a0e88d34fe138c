/*
 * Builds and maintains the setup page of the current test: the test's compartments and its
 * equipment locations (fan, internal tube, external tube) are read from main._sql and shown as
 * rows of labels and text fields, and each edit is written back. Every editable field carries a
 * Map tag that holds its table, field, rowid, data type, tab index and undo list. TB_TextChanged
 * hands edits to save, which builds an UPDATE from that tag. Initialize, then DesignerCreateView,
 * must run before LoadPage. LoadPage fills the dropdowns and calls setupPage for the multi-fan
 * layout or singleFan_SetupPage for the single-fan layout. _top_array keeps the next row position
 * for each location type, and the Plus and Trash labels add or deactivate rows and then rebuild
 * the affected views.
 */
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.ScrollPaneWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.util.HashMap;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;

/**
 * callSub stores the sender and then always returns SubNotFound, so it never handles an event
 * itself.
 */
public class setupview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * The method table is static, so every instance shares it. It is loaded on the first
     * innerInitialize and copied into each later instance's FxBA.
     */
    public static HashMap<String, Method> htSubs;
    public Common __c = null;
    public String _eventname = "";
    public Object _callback = null;
    public B4XViewWrapper _baseview = null;
    public B4XViewWrapper.XUI _xui = null;
    public Object _originaltag = null;
    public b4xcombobox _testdirectioncb = null;
    public B4XViewWrapper _setupaddresslb = null;
    public B4XViewWrapper _setupcamerabt = null;
    public B4XViewWrapper _setupfolderbt = null;
    public B4XViewWrapper _setupbackbt = null;
    public B4XViewWrapper _setupforwardbt = null;
    public B4XViewWrapper _compartmentspanel = null;
    public imagepreviewlist _ipl = null;
    public B4XViewWrapper _compartmentssv = null;
    public B4XViewWrapper _fansv = null;
    public B4XViewWrapper _internalsv = null;
    public B4XViewWrapper _externalsv = null;
    public B4XViewWrapper _fanpanel = null;
    public B4XViewWrapper _internalpanel = null;
    public B4XViewWrapper _externalpanel = null;
    /**
     * Defaults to "m". DesignerCreateView replaces it with "ft" when main._unitsystem is 2. It
     * appears only in the Height and Envelope header texts.
     */
    public String _unit_suffix = "";
    /**
     * Holds four entries indexed by equipment location type: 0 compartments, 1 fan, 2 internal
     * tube, 3 external tube. Each entry is the top of the next row in that type's scroll view.
     * setupPage resets every entry to 2 dip, and each added row moves its entry down by
     * field_height plus gap. The list is initialized only in DesignerCreateView, so rows can't be
     * added before that runs.
     */
    public List _top_array = null;
    public boolean _on_text_change = false;
    // true while the page is first being built: headers are drawn and text changes are not saved
    public boolean _show_headers = false;
    /**
     * The four sizes below start at 30, 8, 30 and -8 dip in class_globals. DesignerCreateView
     * replaces them with 45, 12, 45 and -11 dip.
     */
    public int _field_height = 0;
    public int _gap = 0;
    public int _label_height = 0;
    /**
     * Headers are placed at scrollview top minus (label_height + header_offset). Because the
     * offset is negative, a header overlaps part of its own height. For example, with 45 and -11
     * the header top is 34 dip above the scroll view.
     */
    public int _header_offset = 0;
    /**
     * Read from tests.multiFan for the current test. It decides which layout is loaded, whether
     * each location type gets its own scroll view and panel, and whether rows get Plus and Trash
     * icons.
     */
    public boolean _is_multi_fan = false;
    public B4XViewWrapper.B4XFont _iconfont = null;
    public B4XViewWrapper.B4XFont _smallfont = null;
    public B4XViewWrapper.B4XFont _mediumfont = null;
    public B4XViewWrapper.B4XFont _largefont = null;
    /**
     * JavaFX CSS padding of top, right, bottom and left, applied to each text field and
     * compartment label through cssutils._setstyleproperty.
     */
    public String _textpadding = "";
    /**
     * Stays 0 until Initialize sets it to opaque mid-grey. It is the border colour passed to
     * SetColorAndBorder for every text field.
     */
    public int _grey_border = 0;
    public b4xcombobox _selectedmanometercb = null;
    public LabelWrapper _tubeimageclosebt = null;
    public LabelWrapper _tubeimageopenbt = null;
    public b4ximageview _tubeiv = null;
    public LabelWrapper _tubeimagelb = null;
    public B4XViewWrapper _tubeblockpanel = null;
    public TextInputControlWrapper.TextFieldWrapper _sf_areatestedtxt = null;
    public TextInputControlWrapper.TextFieldWrapper _sf_fanlocationtxt = null;
    public B4XViewWrapper _sf_internaltubelocationtxt = null;
    public TextInputControlWrapper.TextFieldWrapper _sf_externaltubelocationtxt = null;
    public LabelWrapper _label5 = null;
    /**
     * Running counter that starts at 1. Each editable field stores the current value under "index"
     * in its tag, and the counter then increments. setupPage resets it to 1 before a rebuild.
     */
    public int _tab_index = 0;
    public B4XViewWrapper _singlefanpanel = null;
    public cssutils _cssutils = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public module1 _module1 = null;
    public bltconnectionstatus _deviceinfos = null;
    public calculations _calculations = null;
    public jopencv _jopencv = null;
    public b4xcollections _b4xcollections = null;
    public b4xpages _b4xpages = null;
    public dbutils _dbutils = null;
    public transfermode _transfermode = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * Creates the FxBA only once per instance. The reflective method table is built once per class
     * and then shared. After that, class_globals is run, directly by reflection in shell mode or
     * through raiseEvent2 otherwise, so every field is reset to its defaults.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (this.ba == null) {
            this.ba = new FxBA("b4j.example", "b4j.example.setupview", this);
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
            this.ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", setupview.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Adds one compartment row at _top_array(0) in the compartments scroll view. The row has name,
     * storey, height and envelope text fields from left to right, plus Plus and Trash icons in
     * multi-fan mode. The first build also draws column headers above the scroll view.
     * _top_array(0) is advanced only at the end, so every view in the row shares one top.
     */
    public String _addcompartmentrow(SQL.ResultSetWrapper _rs) throws Exception {
        int _left = Common.DipToCurrent(10);
        // The name field takes the width left over after the fixed columns. For example, an inner
        // panel 1000 dip wide gives 1000 - 300 - 120 = 580 dip.
        int _junkint = (int) (_compartmentssv.getScrollViewInnerPanel().getWidth() - Common.DipToCurrent(300));
        int _width = _junkint - Common.DipToCurrent(120);
        int _rowid = 0;
        // rowid is read only when the wrapper holds a real ResultSet. Otherwise it stays 0, and
        // save then skips the UPDATE because it requires a rowid greater than 0.
        if (_rs.getObjectOrNull() instanceof ResultSet) {
            _rowid = _rs.GetInt("rowid");
        }

        // compartmentName
        TextInputControlWrapper.TextFieldWrapper _tf = new TextInputControlWrapper.TextFieldWrapper();
        _tf.Initialize(ba, "TB");
        B4XViewWrapper _xui_view = new B4XViewWrapper();
        _xui_view = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _tf.getObject());
        _xui_view.setHeight(_field_height);
        _xui_view.setWidth(_width);
        _xui_view.setFont(_largefont);
        cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                (Node) _xui_view.getObject()), "-fx-padding", _textpadding);
        _xui_view.SetColorAndBorder(0xFFFFFFFF, Common.DipToCurrent(1), _grey_border, Common.DipToCurrent(3));
        // Tag layout used by save: "table", "field" and "rowid" form the UPDATE, "dataType" picks
        // the conversion, and "name" selects follow-up work such as renaming compartment labels.
        // "undo" starts as a list holding the loaded text.
        Map _tm = new Map();
        _tm.Initialize();
        _tm.Put("name", "compartmentName");
        _tm.Put("rowid", _rowid);
        _tm.Put("table", "compartments");
        _tm.Put("field", "desc");
        _tm.Put("dataType", "str");
        _tm.Put("index", _tab_index);
        _tab_index++;
        // The text is set before the undo list is created, so the first undo entry is the value
        // loaded from the database.
        _xui_view.setText(_rs.GetString("desc"));
        _xui_view.SetColorAndBorder(0xFFFFFFFF, Common.DipToCurrent(1), _grey_border, Common.DipToCurrent(3));
        List _undo = new List();
        _undo.Initialize();
        _undo.Add(_xui_view.getText());
        _tm.Put("undo", _undo.getObject());
        _xui_view.setTag(_tm.getObject());
        _compartmentssv.getScrollViewInnerPanel().AddView((Node) _xui_view.getObject(), _left,
                BA.ObjectToNumber(_top_array.Get(0)), _xui_view.getWidth(), _field_height);
        // Headers go into _compartmentspanel, not into the scroll view's inner panel. Views
        // cleared from the scroll view therefore keep their headers, and headers are drawn only
        // while _show_headers is true.
        if (_show_headers) {
            LabelWrapper _label = new LabelWrapper();
            _label.Initialize(ba, "");
            B4XViewWrapper _lb = new B4XViewWrapper();
            _lb = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _label.getObject());
            _lb.setHeight(_label_height);
            _lb.setWidth(B4XViewWrapper.XUI.getIsB4J() ? Common.DipToCurrent(250) : Common.DipToCurrent(150));
            _lb.SetTextAlignment("CENTER", "LEFT");
            _lb.setFont(_smallfont);
            _lb.setTextColor(0xFF000000);
            _lb.SendToBack();
            _lb.setText("Description of Compartment");
            _compartmentspanel.AddView((Node) _lb.getObject(), _left + Common.DipToCurrent(5),
                    _compartmentssv.getTop() - (_lb.getHeight() + _header_offset), _lb.getWidth(), _label_height);
        }
        // Moves the next column right by this field's width plus a 10 dip gap. For example, 10 +
        // 580 + 10 = 600 dip for the storey field.
        _left = (int) (_left + _xui_view.getWidth() + Common.DipToCurrent(10));

        // compartmentStorey
        _tf = new TextInputControlWrapper.TextFieldWrapper();
        _tf.Initialize(ba, "TB");
        _xui_view = new B4XViewWrapper();
        _xui_view = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _tf.getObject());
        _xui_view.setHeight(_field_height);
        // Fixed column widths differ by platform: 70 dip on B4J and 50 dip elsewhere. The later
        // columns follow the same pattern.
        _xui_view.setWidth(B4XViewWrapper.XUI.getIsB4J() ? Common.DipToCurrent(70) : Common.DipToCurrent(50));
        _xui_view.setFont(_largefont);
        cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                (Node) _xui_view.getObject()), "-fx-padding", _textpadding);
        _xui_view.SetColorAndBorder(0xFFFFFFFF, Common.DipToCurrent(1), _grey_border, Common.DipToCurrent(3));
        // The storey is shown as text. Its tag dataType "int" makes save convert the edited text
        // back with module1._convert_integer.
        _xui_view.setText(BA.NumberToString(_rs.GetInt("storey")));
        _tm = new Map();
        _tm.Initialize();
        _tm.Put("name", "compartmentStorey");
        _tm.Put("rowid", _rowid);
        _tm.Put("table", "compartments");
        _tm.Put("field", "storey");
        _tm.Put("dataType", "int");
        _tm.Put("index", _tab_index);
        _tab_index++;
        _undo = new List();
        _undo.Initialize();
        _undo.Add(_tf.getText());
        _tm.Put("undo", _undo.getObject());
        _xui_view.setTag(_tm.getObject());
        _compartmentssv.getScrollViewInnerPanel().AddView((Node) _xui_view.getObject(), _left,
                BA.ObjectToNumber(_top_array.Get(0)), _xui_view.getWidth(), _field_height);
        if (_show_headers) {
            LabelWrapper _label = new LabelWrapper();
            _label.Initialize(ba, "");
            B4XViewWrapper _lb = new B4XViewWrapper();
            _lb = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _label.getObject());
            _lb.setHeight(_label_height);
            _lb.setWidth(_xui_view.getWidth());
            _lb.setTextColor(0xFF000000);
            _lb.SetTextAlignment("CENTER", "LEFT");
            _lb.setFont(_smallfont);
            _lb.SendToBack();
            _lb.setText("Storey");
            _compartmentspanel.AddView((Node) _lb.getObject(), _left + Common.DipToCurrent(5),
                    _compartmentssv.getTop() - (_lb.getHeight() + _header_offset), _lb.getWidth(), _label_height);
        }
        _left = (int) (_left + _xui_view.getWidth() + Common.DipToCurrent(10));

        // compartmentHeight
        _tf = new TextInputControlWrapper.TextFieldWrapper();
        _tf.Initialize(ba, "TB");
        _xui_view = new B4XViewWrapper();
        _xui_view = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _tf.getObject());
        _xui_view.setHeight(_field_height);
        _xui_view.setWidth(B4XViewWrapper.XUI.getIsB4J() ? Common.DipToCurrent(80) : Common.DipToCurrent(60));
        _xui_view.setFont(_largefont);
        cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                (Node) _xui_view.getObject()), "-fx-padding", _textpadding);
        _xui_view.SetColorAndBorder(0xFFFFFFFF, Common.DipToCurrent(1), _grey_border, Common.DipToCurrent(3));
        _tm = new Map();
        _tm.Initialize();
        _tm.Put("name", "compartmentHeight");
        _tm.Put("rowid", _rowid);
        _tm.Put("table", "compartments");
        _tm.Put("field", "height");
        // "double" makes save pass the edited text through module1._convert_double before it is
        // written.
        _tm.Put("dataType", "double");
        _tm.Put("index", _tab_index);
        _tab_index++;
        _xui_view.setText(BA.NumberToString(_rs.GetDouble("height")));
        _undo = new List();
        _undo.Initialize();
        _undo.Add(_tf.getText());
        _tm.Put("undo", _undo.getObject());
        _xui_view.setTag(_tm.getObject());
        _compartmentssv.getScrollViewInnerPanel().AddView((Node) _xui_view.getObject(), _left,
                BA.ObjectToNumber(_top_array.Get(0)), _xui_view.getWidth(), _field_height);
        if (_show_headers) {
            LabelWrapper _label = new LabelWrapper();
            _label.Initialize(ba, "");
            B4XViewWrapper _lb = new B4XViewWrapper();
            _lb = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _label.getObject());
            _lb.setHeight(_label_height);
            _lb.setWidth(_xui_view.getWidth());
            _lb.setTextColor(0xFF000000);
            _lb.SetTextAlignment("CENTER", "LEFT");
            _lb.setFont(_smallfont);
            _lb.SendToBack();
            // The header text reads "Height (m)" or "Height (ft)", depending on _unit_suffix.
            _lb.setText("Height (" + Common.SmartStringFormatter("", _unit_suffix) + ")");
            _compartmentspanel.AddView((Node) _lb.getObject(), _left + Common.DipToCurrent(5),
                    _compartmentssv.getTop() - (_lb.getHeight() + _header_offset), _lb.getWidth(), _label_height);
        }
        _left = (int) (_left + _xui_view.getWidth() + Common.DipToCurrent(10));

        // compartmentEnvelope
        _tf = new TextInputControlWrapper.TextFieldWrapper();
        _tf.Initialize(ba, "TB");
        _xui_view = new B4XViewWrapper();
        _xui_view = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _tf.getObject());
        _xui_view.setHeight(_field_height);
        _xui_view.setWidth(B4XViewWrapper.XUI.getIsB4J() ? Common.DipToCurrent(115) : Common.DipToCurrent(80));
        _xui_view.setFont(_largefont);
        cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                (Node) _xui_view.getObject()), "-fx-padding", _textpadding);
        _xui_view.SetColorAndBorder(0xFFFFFFFF, Common.DipToCurrent(1), _grey_border, Common.DipToCurrent(3));
        _xui_view.setText(BA.NumberToString(_rs.GetDouble("envelope")));
        _tm = new Map();
        _tm.Initialize();
        _tm.Put("name", "compartmentEnvelope");
        _tm.Put("rowid", _rowid);
        _tm.Put("table", "compartments");
        _tm.Put("field", "envelope");
        _tm.Put("dataType", "double");
        _tm.Put("index", _tab_index);
        _tab_index++;
        _undo = new List();
        _undo.Initialize();
        _undo.Add(_tf.getText());
        _tm.Put("undo", _undo.getObject());
        _xui_view.setTag(_tm.getObject());
        _compartmentssv.getScrollViewInnerPanel().AddView((Node) _xui_view.getObject(), _left,
                BA.ObjectToNumber(_top_array.Get(0)), _xui_view.getWidth(), _field_height);
        if (_show_headers) {
            LabelWrapper _label = new LabelWrapper();
            _label.Initialize(ba, "");
            B4XViewWrapper _lb = new B4XViewWrapper();
            _lb = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _label.getObject());
            _lb.setHeight(_label_height);
            _lb.setWidth(_xui_view.getWidth());
            _lb.setTextColor(0xFF000000);
            _lb.SetTextAlignment("CENTER", "LEFT");
            _lb.setFont(_smallfont);
            _lb.SendToBack();
            _lb.setText("Envelope (" + Common.SmartStringFormatter("", _unit_suffix) + "\u00b2)");
            _compartmentspanel.AddView((Node) _lb.getObject(), _left + Common.DipToCurrent(5),
                    _compartmentssv.getTop() - (_lb.getHeight() + _header_offset), _lb.getWidth(), _label_height);
        }
        _left = (int) (_left + _xui_view.getWidth() + Common.DipToCurrent(10));

        // The icons are added only in multi-fan mode. Their tags carry only a name and a rowid, so
        // save never touches them.
        if (_is_multi_fan) {
            // plus icon
            LabelWrapper _label = new LabelWrapper();
            // The event name "Plus" sends mouse clicks on this label to _plus_mouseclicked.
            // "Trash" below sends them to _trash_mouseclicked.
            _label.Initialize(ba, "Plus");
            B4XViewWrapper _xlb = new B4XViewWrapper();
            _xlb = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _label.getObject());
            _xlb.setWidth(_field_height);
            _xlb.setHeight(_field_height);
            _xlb.setTextColor(0xFF000000);
            _xlb.SetTextAlignment("CENTER", "CENTER");
            _xlb.setFont(_iconfont);
            // The label text is a single character from the icon font chosen by its code point.
            _xlb.setText(BA.ObjectToString(Common.Chr(0xF067)));
            _tm = new Map();
            _tm.Initialize();
            _tm.Put("name", "compartmentPlus");
            _tm.Put("rowid", _rowid);
            _xlb.setTag(_tm.getObject());
            _compartmentssv.getScrollViewInnerPanel().AddView((Node) _xlb.getObject(), _left - Common.DipToCurrent(5),
                    BA.ObjectToNumber(_top_array.Get(0)), _xlb.getWidth(), _field_height);
            // The trash icon sits directly right of the plus icon, and both are shifted 5 dip
            // left. For example, with left 900 and field_height 45, plus starts at 895 and trash
            // at 940.
            int _trashleft = (int) (_left + _xlb.getWidth() - Common.DipToCurrent(5));

            // trash icon
            LabelWrapper _trash = new LabelWrapper();
            _trash.Initialize(ba, "Trash");
            B4XViewWrapper _xtrash = new B4XViewWrapper();
            _xtrash = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _trash.getObject());
            _xtrash.setHeight(_field_height);
            _xtrash.setWidth(_field_height);
            _xtrash.setTextColor(0xFFFF0000);
            _xtrash.SetTextAlignment("CENTER", "CENTER");
            _xtrash.setFont(_iconfont);
            _xtrash.setText(BA.ObjectToString(Common.Chr(0xF1F8)));
            _tm = new Map();
            _tm.Initialize();
            _tm.Put("name", "compartmentTrash");
            _tm.Put("rowid", _rowid);
            _trash.setTag(_tm.getObject());
            _compartmentssv.getScrollViewInnerPanel().AddView((Node) _xtrash.getObject(), _trashleft,
                    BA.ObjectToNumber(_top_array.Get(0)), _xtrash.getWidth(), _field_height);
        }
        // The row advances by the text field height plus the gap. For example, on the first build
        // 2 + 45 + 12 = 59 dip is the top of the next compartment row.
        _top_array.Set(0, BA.ObjectToNumber(_top_array.Get(0)) + _xui_view.getHeight() + _gap);
        return "";
    }

    /**
     * Adds one equipment location row to the scroll view and panel chosen for the location type,
     * at _top_array(type). The row has a right-aligned compartment name label, an editable
     * location field, and, for fan rows in multi-fan mode, Plus and Trash icons. It then advances
     * _top_array(type).
     */
    public String _addequipmentrow(SQL.ResultSetWrapper _rs, String _compartmentname, boolean _last,
            int _compartmentid, int _equipmentlocationtypeid, int _sv_only_index) throws Exception {
        B4XViewWrapper _sv = new B4XViewWrapper();
        _sv = _get_sv_from_equipmentlocationtypeid(_equipmentlocationtypeid);
        B4XViewWrapper _p = new B4XViewWrapper();
        _p = _get_panel_from_equipmentlocationtypeid(_equipmentlocationtypeid);
        int _left = Common.DipToCurrent(10);
        // The width is derived from the compartments scroll view for every type. For example, 1000
        // dip gives 1000 - 328 - 95 = 577 dip for the compartment label.
        int _junkint = (int) (_compartmentssv.getScrollViewInnerPanel().getWidth() - Common.DipToCurrent(328));
        int _width = _junkint - Common.DipToCurrent(95);
        int _rowid = _rs.GetInt("rowid");

        // compartment name at the start of the row
        LabelWrapper _label = new LabelWrapper();
        _label.Initialize(ba, "");
        B4XViewWrapper _lb = new B4XViewWrapper();
        _lb = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _label.getObject());
        _lb.setHeight(_field_height);
        _lb.setWidth(_width);
        _lb.setTextColor(0xFF000000);
        _lb.SetTextAlignment("CENTER", "LEFT");
        _lb.setFont(_largefont);
        cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                (Node) _lb.getObject()), "-fx-padding", _textpadding);
        // This second alignment call replaces the first, so the compartment name is right-aligned
        // against the location field.
        _lb.SetTextAlignment("CENTER", "RIGHT");
        _lb.SendToBack();
        _lb.setText(_compartmentname);
        // update_compartment_labels finds these labels by the name compartmentLB and the
        // compartmentId, and renames them when a compartment's description is edited.
        Map _tm = new Map();
        _tm.Initialize();
        _tm.Put("name", "compartmentLB");
        _tm.Put("compartmentId", _compartmentid);
        _label.setTag(_tm.getObject());
        _sv.getScrollViewInnerPanel().AddView(_label.getObject(), _left + Common.DipToCurrent(5),
                BA.ObjectToNumber(_top_array.Get(_equipmentlocationtypeid)), _lb.getWidth(), _field_height);
        if (_show_headers) {
            LabelWrapper _header = new LabelWrapper();
            _header.Initialize(ba, "");
            B4XViewWrapper _xheader = new B4XViewWrapper();
            _xheader = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _header.getObject());
            _xheader.setHeight(_label_height);
            _xheader.setWidth(Common.DipToCurrent(150));
            _xheader.setTextColor(0xFF000000);
            _xheader.SetTextAlignment("CENTER", "LEFT");
            _xheader.setFont(_smallfont);
            _xheader.SendToBack();
            _xheader.setText("Compartment");
            _p.AddView(_header.getObject(), _left + Common.DipToCurrent(5),
                    _sv.getTop() - (_xheader.getHeight() + _header_offset), _xheader.getWidth(), _label_height);
        }
        _left = (int) (_left + _lb.getWidth() + Common.DipToCurrent(10));

        // location
        TextInputControlWrapper.TextFieldWrapper _tf = new TextInputControlWrapper.TextFieldWrapper();
        _tf.Initialize(ba, "TB");
        B4XViewWrapper _xui_view = new B4XViewWrapper();
        _xui_view = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _tf.getObject());
        _xui_view.setHeight(_field_height);
        // The location field is 300 dip wide on B4J and 235 dip elsewhere. Its tag points save at
        // equipmentLocations.desc for this row.
        _xui_view.setWidth(B4XViewWrapper.XUI.getIsB4J() ? Common.DipToCurrent(300) : Common.DipToCurrent(235));
        _xui_view.setFont(_largefont);
        cssutils._setstyleproperty((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                (Node) _xui_view.getObject()), "-fx-padding", _textpadding);
        _xui_view.SetColorAndBorder(0xFFFFFFFF, Common.DipToCurrent(1), _grey_border, Common.DipToCurrent(3));
        _tm = new Map();
        _tm.Initialize();
        _tm.Put("name", "location");
        _tm.Put("rowid", _rowid);
        _tm.Put("table", "equipmentLocations");
        _tm.Put("field", "desc");
        _tm.Put("dataType", "str");
        _tm.Put("index", _tab_index);
        _tab_index++;
        _tf.setText(_rs.GetString("desc"));
        List _undo = new List();
        _undo.Initialize();
        _undo.Add(_tf.getText());
        _tm.Put("undo", _undo.getObject());
        _tf.setTag(_tm.getObject());
        _sv.getScrollViewInnerPanel().AddView(_tf.getObject(), _left,
                BA.ObjectToNumber(_top_array.Get(_equipmentlocationtypeid)), _xui_view.getWidth(), _field_height);
        if (_show_headers) {
            LabelWrapper _header = new LabelWrapper();
            _header.Initialize(ba, "");
            B4XViewWrapper _xheader = new B4XViewWrapper();
            _xheader = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _header.getObject());
            _xheader.setHeight(_label_height);
            _xheader.setWidth(_tf.getWidth());
            _xheader.setTextColor(0xFF000000);
            _xheader.SetTextAlignment("CENTER", "LEFT");
            _xheader.setFont(_smallfont);
            _xheader.SendToBack();
            _xheader.setText("Location");
            _p.AddView(_header.getObject(), _left + Common.DipToCurrent(5),
                    _sv.getTop() - (_xheader.getHeight() + _header_offset), _xheader.getWidth(), _label_height);
        }
        _left = (int) (_left + _xui_view.getWidth() + Common.DipToCurrent(10));

        // plus and trash icons only on fan rows
        if (_equipmentlocationtypeid == 1) {
            if (_is_multi_fan) {
                LabelWrapper _plus = new LabelWrapper();
                _plus.Initialize(ba, "Plus");
                B4XViewWrapper _xlb = new B4XViewWrapper();
                _xlb = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _plus.getObject());
                _xlb.setHeight(_field_height);
                _xlb.setWidth(_field_height);
                _xlb.setTextColor(0xFF000000);
                _xlb.SetTextAlignment("CENTER", "CENTER");
                _xlb.setFont(_iconfont);
                _xlb.setText(BA.ObjectToString(Common.Chr(0xF067)));
                _tm = new Map();
                _tm.Initialize();
                _tm.Put("name", "locationPlus");
                _tm.Put("rowid", _rowid);
                _plus.setTag(_tm.getObject());
                _sv.getScrollViewInnerPanel().AddView(_plus.getObject(), _left - Common.DipToCurrent(5),
                        BA.ObjectToNumber(_top_array.Get(_equipmentlocationtypeid)), _xlb.getWidth(), _field_height);
                int _trashleft = (int) (_left + _xlb.getWidth() - Common.DipToCurrent(5));

                LabelWrapper _trash = new LabelWrapper();
                _trash.Initialize(ba, "Trash");
                B4XViewWrapper _xtrash = new B4XViewWrapper();
                _xtrash = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _trash.getObject());
                _xtrash.setHeight(_field_height);
                _xtrash.setWidth(_field_height);
                _xtrash.setTextColor(0xFFFF0000);
                _xtrash.SetTextAlignment("CENTER", "CENTER");
                _xtrash.setFont(_iconfont);
                _xtrash.setText(BA.ObjectToString(Common.Chr(0xF1F8)));
                _tm = new Map();
                _tm.Initialize();
                _tm.Put("name", "locationTrash");
                _tm.Put("rowid", _rowid);
                _xtrash.setTag(_tm.getObject());
                _sv.getScrollViewInnerPanel().AddView(_trash.getObject(), _trashleft,
                        BA.ObjectToNumber(_top_array.Get(_equipmentlocationtypeid)), _xtrash.getWidth(), _field_height);
            }
        }
        // Only this type's entry moves down, so each location type keeps its own row positions.
        _top_array.Set(_equipmentlocationtypeid,
                BA.ObjectToNumber(_top_array.Get(_equipmentlocationtypeid)) + _xui_view.getHeight() + _gap);
        return "";
    }

    /**
     * Does nothing on resize. Row widths are computed only when rows are built.
     */
    public String _base_resize(double _width, double _height) throws Exception {
        return "";
    }

    /**
     * Resets every field to its default. _show_headers starts true, so the first build draws
     * headers and TB_TextChanged doesn't save. _tab_index starts at 1. _top_array is created here
     * but not initialized.
     */
    public String _class_globals() throws Exception {
        _eventname = "";
        _callback = new Object();
        _baseview = new B4XViewWrapper();
        _xui = new B4XViewWrapper.XUI();
        _originaltag = new Object();
        _testdirectioncb = new b4xcombobox();
        _setupaddresslb = new B4XViewWrapper();
        _setupcamerabt = new B4XViewWrapper();
        _setupfolderbt = new B4XViewWrapper();
        _setupbackbt = new B4XViewWrapper();
        _setupforwardbt = new B4XViewWrapper();
        _compartmentspanel = new B4XViewWrapper();
        _ipl = new imagepreviewlist();
        _compartmentssv = new B4XViewWrapper();
        _fansv = new B4XViewWrapper();
        _internalsv = new B4XViewWrapper();
        _externalsv = new B4XViewWrapper();
        _fanpanel = new B4XViewWrapper();
        _internalpanel = new B4XViewWrapper();
        _externalpanel = new B4XViewWrapper();
        _unit_suffix = "m";
        _top_array = new List();
        _on_text_change = false;
        _show_headers = true;
        _field_height = Common.DipToCurrent(30);
        _gap = Common.DipToCurrent(8);
        _label_height = Common.DipToCurrent(30);
        _header_offset = -Common.DipToCurrent(8);
        _is_multi_fan = false;
        _iconfont = new B4XViewWrapper.B4XFont();
        _smallfont = new B4XViewWrapper.B4XFont();
        _mediumfont = new B4XViewWrapper.B4XFont();
        _largefont = new B4XViewWrapper.B4XFont();
        _textpadding = "0 10 0 10";
        _grey_border = 0;
        _selectedmanometercb = new b4xcombobox();
        _tubeimageclosebt = new LabelWrapper();
        _tubeimageopenbt = new LabelWrapper();
        _tubeiv = new b4ximageview();
        _tubeimagelb = new LabelWrapper();
        _tubeblockpanel = new B4XViewWrapper();
        _sf_areatestedtxt = new TextInputControlWrapper.TextFieldWrapper();
        _sf_fanlocationtxt = new TextInputControlWrapper.TextFieldWrapper();
        _sf_internaltubelocationtxt = new B4XViewWrapper();
        _sf_externaltubelocationtxt = new TextInputControlWrapper.TextFieldWrapper();
        _label5 = new LabelWrapper();
        // Field indexes start at 1.
        _tab_index = 1;
        _singlefanpanel = new B4XViewWrapper();
        return "";
    }

    /**
     * Sets up the page when its base view is created. It keeps the base view's tag in _originaltag
     * and replaces it with this instance, switches to larger sizes and fonts, reads the multi-fan
     * flag and unit system, loads the matching layout, attaches tooltips and initializes
     * _top_array. Any exception is only recorded through module1._record_error, so a failure can
     * leave the page partly set up.
     */
    public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception {
        try {
            _baseview = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
            _originaltag = _baseview.getTag();
            _baseview.setTag(this);
            _field_height = Common.DipToCurrent(45);
            _gap = Common.DipToCurrent(12);
            _label_height = Common.DipToCurrent(45);
            _header_offset = -Common.DipToCurrent(11);
            _iconfont = B4XViewWrapper.XUI.CreateFontAwesome(30.0F);
            _smallfont = B4XViewWrapper.XUI.CreateDefaultFont(14.0F);
            _mediumfont = B4XViewWrapper.XUI.CreateDefaultFont(18.0F);
            _largefont = B4XViewWrapper.XUI.CreateDefaultFont(20.0F);
            // IFNULL turns a NULL multiFan into 0 before module1._convert_boolean reads it.
            _is_multi_fan = module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT IFNULL(multiFan,0) FROM tests WHERE rowid = "
                    + BA.NumberToString(main._testid)));
            // A unit system of 2 gives feet. Any other value gives metres.
            _unit_suffix = BA.ObjectToString(main._unitsystem == 2 ? "ft" : "m");
            // The layout is loaded before the tooltips are attached, because the views that
            // receive tooltips come from the layout.
            if (_is_multi_fan) {
                _baseview.LoadLayout("middleSetupMultiFan", ba);
            } else {
                _baseview.LoadLayout("middleSetupSingleFan", ba);
            }
            module1._add_tooltip((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                    (Node) _tubeimageopenbt.getObject()),
                    "Tube setup may vary from the manufactures recommendation. Click to see correct configuration.",
                    true);
            module1._add_tooltip((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                    (Node) _label5.getObject()),
                    "Tube setup may vary from the manufactures recommendation. Click to see correct configuration.",
                    true);
            // Initialized last. setupPage later clears it and adds the four per-type start
            // positions.
            _top_array.Initialize();
        } catch (Exception e) {
            ba.setLastException(e);
            module1._record_error("setupView",
                    "DesignerCreateView(): " + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
        }
        return "";
    }

    /**
     * Maps a location type to its fixed text box in the single-fan layout. The internal tube box
     * is already a B4XViewWrapper and is returned as is, the others are wrapped, and any type
     * outside 0 to 3 gives null.
     */
    public B4XViewWrapper _get_el_textbox_from_typeid(int _equipmentlocationtypeid) throws Exception {
        switch (_equipmentlocationtypeid) {
            case 0:
                return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                        _sf_areatestedtxt.getObject());
            case 1:
                return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                        _sf_fanlocationtxt.getObject());
            case 2:
                return _sf_internaltubelocationtxt;
            case 3:
                return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                        _sf_externaltubelocationtxt.getObject());
            default:
                return null;
        }
    }

    /**
     * Gives a readable name for types 1 to 3, and an empty string for 0 or any other value.
     */
    public String _get_name_from_equipmentlocationtypeid(int _equipmentlocationtypeid) throws Exception {
        switch (_equipmentlocationtypeid) {
            case 1:
                return "fan";
            case 2:
                return "internal tube";
            case 3:
                return "external tube";
            default:
                return "";
        }
    }

    /**
     * In multi-fan mode each type has its own header panel, and any type outside 0 to 3 gives
     * null. In single-fan mode every type maps to _compartmentspanel.
     */
    public B4XViewWrapper _get_panel_from_equipmentlocationtypeid(int _equipmentlocationtypeid) throws Exception {
        if (_is_multi_fan) {
            switch (_equipmentlocationtypeid) {
                case 0:
                    return _compartmentspanel;
                case 1:
                    return _fanpanel;
                case 2:
                    return _internalpanel;
                case 3:
                    return _externalpanel;
                default:
                    return null;
            }
        }
        return _compartmentspanel;
    }

    /**
     * Mirrors the panel lookup for scroll views. In single-fan mode every type, including unknown
     * ones, returns _compartmentssv.
     */
    public B4XViewWrapper _get_sv_from_equipmentlocationtypeid(int _equipmentlocationtypeid) throws Exception {
        if (_is_multi_fan) {
            switch (_equipmentlocationtypeid) {
                case 0:
                    return _compartmentssv;
                case 1:
                    return _fansv;
                case 2:
                    return _internalsv;
                case 3:
                    return _externalsv;
                default:
                    return null;
            }
        }
        return _compartmentssv;
    }

    public String _hide_tube_image() throws Exception {
        _tubeblockpanel.setVisible(false);
        return "";
    }

    /**
     * Must be called before anything else: innerInitialize creates the BA and runs class_globals,
     * and then the callback, event name, fonts and border colour are stored.
     */
    public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception {
        innerInitialize(_ba);
        this._eventname = _eventname;
        this._callback = _callback;
        // These smaller fonts are replaced by larger ones in DesignerCreateView. _grey_border is
        // set only here.
        _iconfont = B4XViewWrapper.XUI.CreateFontAwesome(20.0F);
        _smallfont = B4XViewWrapper.XUI.CreateDefaultFont(10.0F);
        _mediumfont = B4XViewWrapper.XUI.CreateDefaultFont(14.0F);
        _largefont = B4XViewWrapper.XUI.CreateDefaultFont(17.0F);
        _grey_border = B4XViewWrapper.XUI.Color_ARGB(255, 127, 127, 127);
        return "";
    }

    /**
     * After the image preview closes, the camera icon is refreshed, because the number of stored
     * setup images may have changed.
     */
    public String _ipl_previewclose() throws Exception {
        _update_camera_icon();
        return "";
    }

    /**
     * Starts LoadPage and returns when LoadPage first sleeps. The rest then runs later on the UI
     * thread.
     */
    public void _loadpage() throws Exception {
        new ResumableSub_LoadPage(this).resume(ba, null);
    }

    /**
     * Handles both kinds of Plus label by the name in its tag. A location plus copies the clicked
     * fan location's compartment and description into a new active fan row for this test, then
     * rebuilds only the fan view. A compartment plus calls module1._add_sql_compartment_line and
     * rebuilds every view.
     */
    public String _plus_clicked(B4XViewWrapper _lb) throws Exception {
        Map _tm = new Map();
        _tm = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _lb.getTag());
        String _name = BA.ObjectToString(_tm.Get("name"));
        int _rid = (int) BA.ObjectToNumber(_tm.Get("rowid"));
        if (_name.equals("locationPlus")) {
            int _compartmentid = module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT compartmentID FROM equipmentLocations WHERE rowid = "
                    + Common.SmartStringFormatter("", _rid) + ";"));
            // Nothing is inserted unless the tag's rowid and the compartment found for it are both
            // positive.
            if (_rid > 0 && _compartmentid > 0) {
                String _desc = module1._convert_string(main._sql.ExecQuerySingleResult("SELECT desc FROM equipmentLocations WHERE rowid = "
                        + Common.SmartStringFormatter("", _rid) + ";"));
                // The new row gets equipmentLocationTypeID 1 (fan), active 1, and the same local
                // timestamp for created and modified.
                main._sql.ExecNonQuery("INSERT INTO equipmentLocations (testID,compartmentID,equipmentLocationTypeID,desc,active,created_onDT,last_modifiedDT,created_byID) VALUES ("
                        + BA.NumberToString(main._testid) + "," + BA.NumberToString(_compartmentid) + ",1,'"
                        + module1._escape_sql(_desc) + "',1,DATETIME('now','localtime'),DATETIME('now','localtime'),"
                        + BA.NumberToString(main._userid) + ")");
                _setuppage(1);
            }
        } else if (_name.equals("compartmentPlus")) {
            // Compartment rows appear in every location view, so the whole page is rebuilt with
            // type 0.
            module1._add_sql_compartment_line(false,
                    (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) Common.Null));
            _setuppage(0);
        }
        return "";
    }

    /**
     * The sender is the clicked label. It is wrapped and passed on so that plus_clicked can read
     * its tag.
     */
    public String _plus_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {
        B4XViewWrapper _p = new B4XViewWrapper();
        _p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(ba));
        _plus_clicked(_p);
        return "";
    }

    /**
     * Starts the save state machine for one text field and the new text.
     */
    public void _save(B4XViewWrapper _tb, String _value) throws Exception {
        new ResumableSub_save(this, _tb, _value).resume(ba, null);
    }

    /**
     * The diagram is reloaded first. The chosen model id is then stored as lastTubeImageID for the
     * current user and company, and a failure here is only logged.
     */
    public String _selectedmanometercb_selectedindexchanged(int _index) throws Exception {
        _tube_image_load();
        try {
            int _id = module1._get_cb_id(_index, _selectedmanometercb);
            main._sql.ExecNonQuery("UPDATE users SET lastTubeImageID = " + Common.SmartStringFormatter("", _id)
                    + " WHERE userID = " + Common.SmartStringFormatter("", main._userid) + " AND companyID = "
                    + Common.SmartStringFormatter("", main._companyid) + ";");
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("551904520", BA.ObjectToString(Common.LastException(ba)), 0);
        }
        return "";
    }

    /**
     * The back and forward buttons ask the main page to load the "Test Details" and "Preparation"
     * pages by name.
     */
    public String _setupbackbt_clicked() throws Exception {
        b4xpages._mainpage()._load_middle_page("Test Details");
        return "";
    }

    public String _setupbackbt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {
        _setupbackbt_clicked();
        return "";
    }

    /**
     * The camera button passes true with no sender, and the folder button passes false with itself
     * as sender. start_camera uses these to choose between camera and folder input.
     */
    public String _setupcamerabt_clicked() throws Exception {
        _start_camera(true, Common.Null);
        return "";
    }

    public String _setupcamerabt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {
        _setupcamerabt_clicked();
        return "";
    }

    public String _setupfolderbt_clicked() throws Exception {
        _start_camera(false, _setupfolderbt.getObject());
        return "";
    }

    public String _setupfolderbt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {
        _setupfolderbt_clicked();
        return "";
    }

    public String _setupforwardbt_clicked() throws Exception {
        b4xpages._mainpage()._load_middle_page("Preparation");
        return "";
    }

    public String _setupforwardbt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {
        _setupforwardbt_clicked();
        return "";
    }

    public void _setuppage(int _only_do_equipmentlocationtype) throws Exception {
        new ResumableSub_setupPage(this, _only_do_equipmentlocationtype).resume(ba, null);
    }

    /**
     * Opens the tube setup diagram panel. A test direction must be chosen first. The manometer
     * dropdown is then refilled from the allowed equipment that has a model, an entry is selected,
     * the diagram is loaded, and the panel is shown above everything else.
     */
    public String _show_tube_image() throws Exception {
        // An id of 0 from the test direction dropdown is treated as no direction chosen, so only a
        // message is shown.
        if (module1._get_cb_id(_testdirectioncb._getselectedindex(), _testdirectioncb) == 0) {
            B4XViewWrapper.XUI.MsgboxAsync(ba, "Select test direction before clicking to see the tube setup diagram.",
                    "Test direction");
            return "";
        }
        _tubeimagelb.setVisible(false);
        String _sql = module1._get_allowed_equipment_sql(4);
        // The two lists are filled together, and only for rows whose modelID is positive.
        List _equipmentids = new List();
        _equipmentids.Initialize();
        List _modellist = new List();
        _modellist.Initialize();
        SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
        _rs = main._sql.ExecQuery(_sql);
        while (_rs.NextRow()) {
            int _modelid = _rs.GetInt("modelID");
            if (_modelid > 0) {
                _modellist.Add(_modelid);
                _equipmentids.Add(_rs.GetInt("rowid"));
            }
        }
        _rs.Close();
        // Each dropdown entry shows the column named by main._equipment_desc_field, then " - ",
        // make and model. The entries are limited to the equipment rowids collected above.
        _sql = "SELECT modelID, " + Common.SmartStringFormatter("", main._equipment_desc_field)
                + " || ' - ' || make || ' ' || model 'showName' FROM equipmentItem WHERE rowid IN ("
                + Common.SmartStringFormatter("", module1._join_list(_equipmentids, ",")) + ");";
        module1._clear_dropdown(_selectedmanometercb, "--error--");
        module1._populate_dropdown(_selectedmanometercb, _sql, "modelID", "showName",
                "--Synchroni" + Common.SmartStringFormatter("", module1._spelling_letter) + "e required--", "--Select--");
        int _lastimageid = module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT lastTubeImageID FROM users WHERE userID = "
                + Common.SmartStringFormatter("", main._userid) + " AND companyID = "
                + Common.SmartStringFormatter("", main._companyid) + ";"));
        // With exactly one model, that model is selected even if the user saved another. Otherwise
        // the saved lastTubeImageID is used when it is positive. For example, a model list of [12]
        // selects 12, and models [12, 15] with a saved value of 15 select 15.
        if (_modellist.getSize() == 1) {
            module1._select_cb_by_id(_selectedmanometercb, (int) BA.ObjectToNumber(_modellist.Get(0)));
        } else if (_lastimageid > 0) {
            module1._select_cb_by_id(_selectedmanometercb, _lastimageid);
        }
        _tube_image_load();
        _tubeblockpanel.setVisible(true);
        _tubeblockpanel.BringToFront();
        return "";
    }

    /**
     * Fills the four fixed text boxes of the single-fan layout, but only when the test has an
     * active compartment. Box 0 gets the first active compartment and boxes 1 to 3 get the first
     * active equipment location of that type, lowest rowid first. Each box gets a tag like a
     * multi-fan row, so save handles edits the same way.
     */
    public String _singlefan_setuppage() throws Exception {
        if (module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT rowid FROM compartments WHERE testID = "
                + Common.SmartStringFormatter("", main._testid)
                + " AND active = 1 order by rowid ASC LIMIT 1;")) > 0) {
            // compartment + 3 equipment locations
            for (int _i = 0; _i <= 3; _i++) {
                TextInputControlWrapper.TextFieldWrapper _xx = new TextInputControlWrapper.TextFieldWrapper();
                _xx = (TextInputControlWrapper.TextFieldWrapper) AbsObjectWrapper.ConvertToWrapper(new TextInputControlWrapper.TextFieldWrapper(),
                        (TextField) _get_el_textbox_from_typeid(_i).getObject());
                String _sql;
                // Type 0 reads from compartments. Types 1 to 3 read equipmentLocations filtered by
                // equipmentLocationTypeID.
                if (_i == 0) {
                    _sql = "SELECT rowid, desc FROM compartments WHERE testID = "
                            + Common.SmartStringFormatter("", main._testid)
                            + " AND active = 1 order by rowid ASC LIMIT 1;";
                } else {
                    _sql = "SELECT rowid, desc FROM equipmentLocations WHERE testID = "
                            + Common.SmartStringFormatter("", main._testid)
                            + " AND equipmentLocationTypeID = " + Common.SmartStringFormatter("", _i)
                            + " AND active = 1 order by rowid asc LIMIT 1;";
                }
                SQL.ResultSetWrapper _rs2 = new SQL.ResultSetWrapper();
                _rs2 = main._sql.ExecQuery(_sql);
                // When no row is found, the box text and tag are not set here and the miss is only
                // logged.
                boolean _found = false;
                if (_rs2.NextRow()) {
                    _found = true;
                    Map _tm = new Map();
                    _tm.Initialize();
                    _tm.Put("rowid", _rs2.GetInt("rowid"));
                    _tm.Put("field", "desc");
                    _tm.Put("dataType", "str");
                    _tm.Put("index", _tab_index);
                    _tab_index++;
                    _xx.setText(_rs2.GetString("desc"));
                    if (_i == 0) {
                        _tm.Put("name", "compartmentName");
                        _tm.Put("table", "compartments");
                    } else {
                        _tm.Put("name", "location");
                        _tm.Put("table", "equipmentLocations");
                    }
                    List _undo = new List();
                    _undo.Initialize();
                    _undo.Add(_xx.getText());
                    _tm.Put("undo", _undo.getObject());
                    _xx.setTag(_tm.getObject());
                }
                _rs2.Close();
                if (!_found) {
                    Common.LogImpl("549741886", "singleFan_SetupPage error.", 0);
                }
            }
        }
        return "";
    }

    /**
     * Opens the image preview list for setup images (image type 6) linked to the test. When the
     * current user has no such images yet, the camera or the folder picker is started directly.
     * Otherwise the existing images are shown. Nothing happens unless the test id is positive.
     */
    public String _start_camera(boolean _use_camera, Object _sender1) throws Exception {
        _ipl._baseview.BringToFront();
        _ipl._imagetypeid = 6;
        // The test id goes through NumberToString and back through module1._convert_integer before
        // it is tested and used as the link id.
        int _hn = module1._convert_integer(BA.NumberToString(main._testid));
        if (_hn > 0) {
            int _temp = module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT COUNT(*) FROM images WHERE imageType = "
                    + BA.NumberToString(_ipl._imagetypeid) + " AND linkID = " + BA.NumberToString(_hn) + " AND userID = "
                    + BA.NumberToString(main._userid)));
            _ipl._imagepreviewtitlelb.setText("Setup Image Preview");
            if (_temp == 0) {
                // no photos exist yet
                _ipl._linkid = _hn;
                if (_use_camera) {
                    _ipl._camera_start();
                } else {
                    _ipl._folder_start(_sender1);
                }
            } else {
                _ipl._show_for(_hn);
            }
        }
        return "";
    }

    /**
     * The end-edit and enter-pressed events of the "TB" text fields have no effect. Saving is
     * driven by TB_TextChanged.
     */
    public String _tb_endedit() throws Exception {
        return "";
    }

    public String _tb_enterpressed() throws Exception {
        return "";
    }

    /**
     * Starts the focus state machine. Only gaining focus does any work.
     */
    public void _tb_focuschanged(boolean _hasfocus) throws Exception {
        new ResumableSub_TB_FocusChanged(this, _hasfocus).resume(ba, null);
    }

    /**
     * Every text change of a "TB" field saves the whole new text. Changes are ignored while
     * _show_headers is still true, so text set during the first build isn't written back.
     */
    public String _tb_textchanged(String _oldtext, String _newtext) throws Exception {
        TextInputControlWrapper.TextFieldWrapper _tb = new TextInputControlWrapper.TextFieldWrapper();
        _tb = (TextInputControlWrapper.TextFieldWrapper) AbsObjectWrapper.ConvertToWrapper(new TextInputControlWrapper.TextFieldWrapper(),
                (TextField) Common.Sender(ba));
        if (!_show_headers) {
            if (_tb.IsInitialized()) {
                _save((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _tb.getObject()), _newtext);
            }
        }
        return "";
    }

    /**
     * Stores the chosen test direction on the test. For directions 1 and 2 it also rewrites the
     * sign of every stored value of reading type 7 for this test. The work runs inside one
     * transaction, errors are recorded rather than rethrown, and TransactionSuccessful is called
     * afterwards either way.
     */
    public String _testdirectioncb_selectedindexchanged(int _index) throws Exception {
        main._sql.BeginTransaction();
        try {
            int _testdirectionid = module1._get_cb_id(_index, _testdirectioncb);
            main._sql.ExecNonQuery("UPDATE tests SET testDirectionID = " + Common.SmartStringFormatter("", _testdirectionid)
                    + " WHERE rowid = " + Common.SmartStringFormatter("", main._testid) + ";");
            // Only ids 1 and 2 change stored values. Any other id updates testDirectionID only.
            if (_testdirectionid == 1 || _testdirectionid == 2) {
                SQL.ResultSetWrapper _rs2 = new SQL.ResultSetWrapper();
                _rs2 = main._sql.ExecQuery("\n\t\t\tSELECT VI.rowid, VI.value FROM readings R\nleft join valueItem VI on VI.readingID = R.rowid\nWHERE R.testID = "
                        + Common.SmartStringFormatter("", main._testid) + " And R.readingTypeID = 7;\n");
                while (_rs2.NextRow()) {
                    String _result = _rs2.GetString("value");
                    int _lastreadingid = _rs2.GetInt("rowid");
                    // Empty values, NULL (a reading without values) and the literal text null are
                    // left unchanged.
                    if (_result != null && !_result.equals("") && !_result.equals("null")) {
                        // the sign of the stored readings follows the test direction
                        if (_testdirectionid == 1) {
                            // Direction 1 adds a leading minus only when the value has no minus
                            // anywhere. For example, "12.5" becomes "-12.5" and "-3" is unchanged.
                            if (_result.indexOf("-") == -1) {
                                _result = "-" + _result;
                            }
                        } else if (_testdirectionid == 2) {
                            // Direction 2 removes every minus. For example, "-12.5" becomes
                            // "12.5".
                            _result = _result.replace("-", "");
                        }
                        main._sql.ExecNonQuery("UPDATE valueItem SET value = '"
                                + Common.SmartStringFormatter("", module1._escape_sql(_result)) + "' WHERE rowid = "
                                + Common.SmartStringFormatter("", _lastreadingid) + ";");
                    }
                }
                _rs2.Close();
            }
        } catch (Exception e) {
            ba.setLastException(e);
            module1._record_error("setupView",
                    "testDirectionCB_SelectedIndexChanged(): " + Common.LastException(ba).getMessage());
        }
        main._sql.TransactionSuccessful();
        return "";
    }

    /**
     * Starts the Trash state machine, which can wait for a confirmation dialog.
     */
    public void _trash_clicked(B4XViewWrapper _lb) throws Exception {
        new ResumableSub_Trash_Clicked(this, _lb).resume(ba, null);
    }

    /**
     * Has no body. Dialog results reach Trash_Clicked through its resumed state machine instead.
     */
    public void _complete(int _result) throws Exception {}

    public String _trash_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {
        B4XViewWrapper _p = new B4XViewWrapper();
        _p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(ba));
        _trash_clicked(_p);
        return "";
    }

    /**
     * Shows the diagram for the selected manometer model and test direction. The image file name
     * is read from equipmentItem and loaded from the diagrams folder under main._file_loc.
     * _tubeimagelb is hidden only when an image loads, and stays visible when there is no name, no
     * file or a load error.
     */
    public String _tube_image_load() throws Exception {
        _tubeiv._clear();
        int _modelid = module1._get_cb_id(_selectedmanometercb._getselectedindex(), _selectedmanometercb);
        String _extra = "''";
        // switchObjectToInt gives the position of the match. Direction id 1 gives 0 and picks
        // depressurised_img, and id 2 gives 1 and picks pressurised_img. Any other id keeps the
        // quoted literal, so the query selects a constant rather than a column.
        switch (BA.switchObjectToInt(module1._get_cb_id(_testdirectioncb._getselectedindex(), _testdirectioncb), 1, 2)) {
            case 0:
                _extra = "depressurised_img";
                break;
            case 1:
                _extra = "pressurised_img";
                break;
            default:
                break;
        }
        String _img = main._sql.ExecQuerySingleResult("SELECT " + Common.SmartStringFormatter("", _extra)
                + " FROM equipmentItem WHERE modelID = " + Common.SmartStringFormatter("", _modelid) + ";");
        if (_img != null && !_img.equals("")) {
            // The file must exist before loading. A load error is logged and the label is shown
            // again.
            if (File.Exists(main._file_loc + "/diagrams", _img)) {
                try {
                    _tubeiv._load(main._file_loc + "/diagrams", _img);
                    _tubeimagelb.setVisible(false);
                    return "";
                } catch (Exception e) {
                    ba.setLastException(e);
                    Common.LogImpl("551970073", BA.ObjectToString(Common.LastException(ba)), 0);
                    _tubeimagelb.setVisible(true);
                    return "";
                }
            }
        }
        _tubeimagelb.setVisible(true);
        return "";
    }

    public String _tubeimageclosebt_clicked() throws Exception {
        _hide_tube_image();
        return "";
    }

    public String _tubeimageclosebt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {
        _tubeimageclosebt_clicked();
        return "";
    }

    public String _tubeimageopenbt_clicked() throws Exception {
        _show_tube_image();
        return "";
    }

    public String _tubeimageopenbt_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception {
        _tubeimageopenbt_clicked();
        return "";
    }

    /**
     * Counts the setup images stored for this test and user, and updates the camera and folder
     * buttons to match.
     */
    public String _update_camera_icon() throws Exception {
        int _temp = module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT COUNT(*) FROM images I WHERE I.imageType = "
                + Common.SmartStringFormatter("", _ipl._imagetypeid) + " AND I.linkID = "
                + Common.SmartStringFormatter("", main._testid) + " AND I.userID = "
                + Common.SmartStringFormatter("", main._userid) + ";"));
        // When images exist, the camera icon changes colour, the folder button is hidden, and the
        // tooltip gives the count. For example, 1 gives "1 setup image already taken" and 3 gives
        // "3 setup images already taken".
        if (_temp > 0) {
            _setupcamerabt.setTextColor(B4XViewWrapper.XUI.Color_ARGB(255, 113, 171, 26));
            _setupfolderbt.setVisible(false);
            module1._add_tooltip((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                    (Node) _setupcamerabt.getObject()),
                    BA.NumberToString(_temp) + " setup image" + BA.ObjectToString(_temp == 1 ? "" : "s") + " already taken",
                    true);
        } else {
            _setupcamerabt.setTextColor(0xFF000000);
            _setupfolderbt.setVisible(true);
            module1._add_tooltip((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                    (Node) _setupcamerabt.getObject()), "Click to add setup images", true);
            module1._add_tooltip((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                    (Node) _setupfolderbt.getObject()), "Click to add photo from file", true);
        }
        return "";
    }

    /**
     * Renames the compartment name labels in the fan, internal and external tube scroll views
     * after a compartment description changes. It walks every view recursively and changes only
     * labels tagged compartmentLB with a matching compartmentId. In single-fan mode all three
     * lookups return the compartments scroll view.
     */
    public String _update_compartment_labels(int _compartmentid, String _newvalue) throws Exception {
        // the compartments list itself does not need updating
        for (int _t = 1; _t <= 3; _t++) {
            B4XViewWrapper _sv = new B4XViewWrapper();
            _sv = _get_sv_from_equipmentlocationtypeid(_t);
            if (_sv.IsInitialized()) {
                BA.IterableList _views = _sv.getScrollViewInnerPanel().GetAllViewsRecursive();
                int _viewcount = _views.getSize();
                for (int _index = 0; _index < _viewcount; _index++) {
                    Object _view = _views.Get(_index);
                    if (_view instanceof Label) {
                        LabelWrapper _lb = new LabelWrapper();
                        _lb = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) _view);
                        Map _tm = new Map();
                        _tm = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _lb.getTag());
                        // Text fields are not Labels, so only the compartment labels and the Plus
                        // and Trash icons reach this tag check.
                        if (_tm.Get("name").equals("compartmentLB")) {
                            if (module1._convert_integer(BA.ObjectToString(_tm.Get("compartmentId"))) == _compartmentid) {
                                _lb.setText(_newvalue);
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    @Override
    public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
        BA.senderHolder.set(_sender);
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * A state machine runs LoadPage: the state field picks the next step, and a Sleep returns and
     * later resumes at the stored state. LoadPage fills the test direction dropdown, shows the
     * address, refreshes the camera icon, makes sure a compartment exists, builds the rows, and
     * after one cycle clears _show_headers.
     */
    public static class ResumableSub_LoadPage extends BA.ResumableSub {
        setupview parent;
        int _t = 0;
        B4XViewWrapper _sv = null;
        ScrollPaneWrapper _xsv = null;
        int step11;
        int limit11;

        public ResumableSub_LoadPage(setupview parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // An exception raised while catchState is set jumps to that state, which records the
            // error. With catchState 0 the exception is rethrown.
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
                                state = 19;
                                catchState = 18;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 18;
                                // The dropdown is filled with codes of group 20 and set to the id
                                // that module1 reports as saved or default for testDirectionID.
                                module1._populate_dropdown(parent._testdirectioncb, module1._generate_code_sql(20, "codeStr"),
                                        "codeID", "codeStr", "--Error--", "--Please select--");
                                module1._select_cb_by_id(parent._testdirectioncb,
                                        module1._get_the_saved_or_default_id("testDirectionID", "defaultTestDirection"));
                                module1._show_setup_address((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                                        (Label) parent._setupaddresslb.getObject()));
                                parent._ipl._imagetypeid = 6;
                                parent._update_camera_icon();
                                continue;
                            case 4:
                                state = 7;
                                // When the test has no active compartment,
                                // module1._add_sql_compartment_line is called with true before any
                                // rows are built.
                                if (module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT COUNT(*) FROM compartments WHERE testID = "
                                        + Common.SmartStringFormatter("", Integer.valueOf(main._testid))
                                        + " AND active = 1;")) == 0) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                module1._add_sql_compartment_line(true,
                                        (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) Common.Null));
                                continue;
                            case 7:
                                state = 16;
                                if (parent._is_multi_fan) {
                                    state = 9;
                                    continue;
                                }
                                state = 15;
                                continue;
                            case 9:
                                state = 10;
                                continue;
                            case 10:
                                state = 13;
                                // States 20, 12 and 21 form a loop over t from 0 to 3, which sets
                                // up each location type's scroll pane.
                                step11 = 1;
                                limit11 = 3;
                                _t = 0;
                                state = 20;
                                continue;
                            case 12:
                                state = 21;
                                _sv = new B4XViewWrapper();
                                _sv = parent._get_sv_from_equipmentlocationtypeid(_t);
                                _xsv = new ScrollPaneWrapper();
                                _xsv = module1._scrollpane_setup((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                                        (ScrollPane) _sv.getObject()));
                                // There is never a horizontal bar and the vertical bar appears as
                                // needed. Content width is set equal to the view width, so rows
                                // only scroll vertically, and setupPage later grows the content
                                // height when rows overflow.
                                _xsv.SetHScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class, "NEVER"));
                                _xsv.SetVScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class, "AS_NEEDED"));
                                _sv.setScrollViewContentWidth(_sv.getWidth());
                                _sv.setScrollViewContentHeight(_sv.getHeight());
                                continue;
                            case 13:
                                state = 16;
                                // Only the multi-fan layout builds rows with setupPage(0). The
                                // single-fan layout fills its fixed text boxes instead.
                                parent._setuppage(0);
                                continue;
                            case 15:
                                state = 16;
                                parent._singlefan_setuppage();
                                continue;
                            case 16:
                                state = 19;
                                // _show_headers is cleared only after this Sleep returns, so text
                                // changes raised while the rows were being filled are not saved.
                                Common.Sleep(ba, this, 0);
                                state = 22;
                                return;
                            case 18:
                                state = 19;
                                catchState = 0;
                                module1._record_error("setupView",
                                        "LoadPage(): " + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
                                continue;
                            case 19:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 20:
                                state = 13;
                                if (step11 > 0 && _t <= limit11 || step11 < 0 && _t >= limit11) {
                                    state = 12;
                                }
                                continue;
                            case 21:
                                state = 20;
                                _t = 0 + _t + step11;
                                continue;
                            case 22:
                                state = 19;
                                parent._show_headers = false;
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * A state machine saves one edited field. The text field's tag map gives table, field, rowid,
     * data type and name. The value is converted by data type and written with an UPDATE that also
     * sets last_modifiedDT. In multi-fan mode some fields then trigger follow-up work. For
     * example, storey "2" on rowid 5 gives UPDATE compartments SET storey = 2, last_modifiedDT =
     * ... WHERE rowid = 5.
     */
    public static class ResumableSub_save extends BA.ResumableSub {
        setupview parent;
        B4XViewWrapper _tb1;
        String _new;
        Map _m1 = null;
        int _rid = 0;
        String _value = "";

        public ResumableSub_save(setupview parent, B4XViewWrapper _tb1, String _new) {
            this.parent = parent;
            this._tb1 = _tb1;
            this._new = _new;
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
                                _m1 = new Map();
                                continue;
                            case 1:
                                state = 6;
                                catchState = 5;
                                state = 3;
                                continue;
                            case 3:
                                state = 6;
                                catchState = 5;
                                _m1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _tb1.getTag());
                                continue;
                            // If reading the tag fails, the error is recorded and the save stops
                            // without writing anything.
                            case 5:
                                state = 6;
                                catchState = 0;
                                module1._record_error("setupView", "save(1): " + Common.LastException(ba).getMessage());
                                return;
                            case 6:
                                state = 35;
                                catchState = 0;
                                // A field whose tag is not a Map skips straight to the end, so
                                // nothing is written.
                                if (_m1.getObjectOrNull() instanceof java.util.Map) {
                                    state = 8;
                                }
                                continue;
                            case 8:
                                state = 9;
                                _rid = (int) BA.ObjectToNumber(_m1.Get("rowid"));
                                _value = _new;
                                continue;
                            case 9:
                                state = 16;
                                // Positions: "double" gives 0, "integer" and "int" give 1 and 2,
                                // and any other type, including "str", gives -1 and is quoted as
                                // text.
                                switch (BA.switchObjectToInt(_m1.Get("dataType"), "double", "integer", "int")) {
                                    case 0:
                                        state = 11;
                                        continue;
                                    case 1:
                                    case 2:
                                        state = 13;
                                        continue;
                                    default:
                                        state = 15;
                                        continue;
                                }
                            case 11:
                                state = 16;
                                _value = BA.NumberToString(module1._convert_double(_value));
                                continue;
                            case 13:
                                state = 16;
                                _value = BA.NumberToString(module1._convert_integer(_value));
                                continue;
                            case 15:
                                state = 16;
                                // Text values are escaped and wrapped in single quotes. For
                                // example, Loft becomes 'Loft', while numeric types are written
                                // unquoted.
                                _value = "'" + module1._escape_sql(_value) + "'";
                                continue;
                            case 16:
                                state = 25;
                                // Rows built with rowid 0 are not written.
                                if (_rid > 0) {
                                    state = 18;
                                }
                                continue;
                            case 18:
                                state = 19;
                                continue;
                            case 19:
                                state = 24;
                                catchState = 23;
                                state = 21;
                                continue;
                            case 21:
                                state = 24;
                                catchState = 23;
                                // Table and field come from the tag, so they depend only on how
                                // the row was built, never on the typed text.
                                main._sql.ExecNonQuery("UPDATE " + Common.SmartStringFormatter("", _m1.Get("table"))
                                        + " SET " + Common.SmartStringFormatter("", _m1.Get("field")) + " = "
                                        + Common.SmartStringFormatter("", _value)
                                        + ", last_modifiedDT = DATETIME('now','localtime') WHERE rowid = "
                                        + Common.SmartStringFormatter("", _rid));
                                continue;
                            case 23:
                                state = 24;
                                catchState = 0;
                                module1._record_error("setupView", "save(2): " + Common.LastException(ba).getMessage());
                                continue;
                            case 24:
                                state = 25;
                                catchState = 0;
                                continue;
                            case 25:
                                state = 34;
                                // Follow-up work runs only in multi-fan mode. Envelope and
                                // location edits trigger none.
                                if (parent._is_multi_fan) {
                                    state = 27;
                                }
                                continue;
                            case 27:
                                state = 28;
                                continue;
                            case 28:
                                state = 33;
                                switch (BA.switchObjectToInt(_m1.Get("name"), "compartmentStorey", "compartmentHeight",
                                        "compartmentName")) {
                                    case 0:
                                    case 1:
                                        state = 30;
                                        continue;
                                    case 2:
                                        state = 32;
                                        continue;
                                    default:
                                        continue;
                                }
                            case 30:
                                state = 33;
                                // A storey or height change passes the compartment rowid to
                                // module1._is_pressure_equalisation_check_required.
                                module1._is_pressure_equalisation_check_required(_rid);
                                continue;
                            case 32:
                                state = 33;
                                // After a compartment name change, one cycle passes before the
                                // labels are renamed.
                                Common.Sleep(ba, this, 0);
                                state = 36;
                                return;
                            case 33:
                                state = 34;
                                continue;
                            case 34:
                                state = 35;
                                continue;
                            case 35:
                                state = -1;
                                continue;
                            case 36:
                                state = 33;
                                // The labels get the raw typed text (_new), not the quoted value
                                // that was written to the database.
                                parent._update_compartment_labels(_rid, _new);
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * A state machine builds the rows. It resets the tab index and row positions. A positive type
     * rebuilds only that type's scroll view. Type 0 clears all four views once headers exist, then
     * adds every active compartment row and its equipment rows of types 1 to 3. It then grows
     * scroll content to fit and applies tab indexes.
     */
    public static class ResumableSub_setupPage extends BA.ResumableSub {
        setupview parent;
        int _only_do_equipmentlocationtypeid;
        int _from1 = 0;
        int _to1 = 0;
        B4XViewWrapper _sv = null;
        int _t = 0;
        SQL.ResultSetWrapper _rs = null;
        int _compartmentcount = 0;
        int _itl_count = 0;
        SQL.ResultSetWrapper _fs = null;
        int _countfs = 0;
        boolean _showdesc = false;
        int step17;
        int limit17;
        int step33;
        int limit33;
        int step66;
        int limit66;

        public ResumableSub_setupPage(setupview parent, int _only_do_equipmentlocationtypeid) {
            this.parent = parent;
            this._only_do_equipmentlocationtypeid = _only_do_equipmentlocationtypeid;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // The four start positions are added in type order, so _top_array(type)
                        // lines up with the location type id.
                        parent._tab_index = 1;
                        parent._top_array.Clear();
                        // compartments, fan, internal, external
                        parent._top_array.Add(Common.DipToCurrent(2));
                        parent._top_array.Add(Common.DipToCurrent(2));
                        parent._top_array.Add(Common.DipToCurrent(2));
                        parent._top_array.Add(Common.DipToCurrent(2));
                        _from1 = 1;
                        _to1 = 3;
                        continue;
                    case 1:
                        state = 14;
                        // With a positive type, both loop bounds become that type and only its
                        // view is emptied. Compartment rows are skipped later because the type is
                        // not 0.
                        if (_only_do_equipmentlocationtypeid > 0) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        state = 14;
                        _from1 = _only_do_equipmentlocationtypeid;
                        _to1 = _only_do_equipmentlocationtypeid;
                        _sv = new B4XViewWrapper();
                        _sv = parent._get_sv_from_equipmentlocationtypeid(_only_do_equipmentlocationtypeid);
                        _sv.getScrollViewInnerPanel().RemoveAllViews();
                        continue;
                    case 5:
                        state = 6;
                        continue;
                    case 6:
                        state = 13;
                        // Views are removed only when headers were already drawn. The first build
                        // starts from the empty views of the layout.
                        if (!parent._show_headers) {
                            state = 8;
                        }
                        continue;
                    case 8:
                        state = 9;
                        continue;
                    case 9:
                        state = 12;
                        step17 = 1;
                        limit17 = 3;
                        _t = 0;
                        state = 63;
                        continue;
                    case 11:
                        state = 64;
                        _sv = new B4XViewWrapper();
                        _sv = parent._get_sv_from_equipmentlocationtypeid(_t);
                        // Removes rows from the scroll view's inner panel. Headers live in the
                        // outer panels and stay.
                        _sv.getScrollViewInnerPanel().RemoveAllViews();
                        continue;
                    case 12:
                        state = 13;
                        continue;
                    case 13:
                        state = 14;
                        continue;
                    case 14:
                        state = 15;
                        _rs = new SQL.ResultSetWrapper();
                        _rs = main._sql.ExecQuery("SELECT * FROM compartments WHERE testID = "
                                + Common.SmartStringFormatter("", main._testid) + " AND active = 1;");
                        _compartmentcount = 0;
                        continue;
                    case 15:
                        state = 37;
                        if (_rs.NextRow()) {
                            state = 17;
                        }
                        continue;
                    case 17:
                        state = 18;
                        _compartmentcount++;
                        continue;
                    case 18:
                        state = 21;
                        // Compartment rows are added only in a full rebuild (type 0).
                        if (_only_do_equipmentlocationtypeid == 0) {
                            state = 20;
                        }
                        continue;
                    case 20:
                        state = 21;
                        parent._addcompartmentrow(_rs);
                        continue;
                    case 21:
                        state = 22;
                        _itl_count = 0;
                        continue;
                    case 22:
                        state = 36;
                        step33 = 1;
                        limit33 = _to1;
                        _t = _from1;
                        state = 65;
                        continue;
                    case 24:
                        state = 25;
                        _fs = new SQL.ResultSetWrapper();
                        // This query runs for each compartment and each type in range while the
                        // compartment result set is still open.
                        _fs = main._sql.ExecQuery("SELECT * FROM equipmentLocations WHERE compartmentID = "
                                + BA.NumberToString(_rs.GetInt("rowid")) + " AND equipmentLocationTypeID = "
                                + BA.NumberToString(_t) + " AND active = 1;");
                        _countfs = 0;
                        _showdesc = true;
                        continue;
                    case 25:
                        state = 35;
                        if (_fs.NextRow()) {
                            state = 27;
                        }
                        continue;
                    case 27:
                        state = 28;
                        _countfs++;
                        // The compartment's description, id and the type go with each location
                        // row. _showdesc is true only for the first row of each compartment and
                        // type.
                        parent._addequipmentrow(_fs, _rs.GetString("desc"), _showdesc,
                                module1._convert_integer(_rs.GetString("rowid")), _t, -1);
                        continue;
                    case 28:
                        state = 31;
                        if (_countfs == 1) {
                            state = 30;
                        }
                        continue;
                    case 30:
                        state = 31;
                        _showdesc = false;
                        continue;
                    case 31:
                        state = 34;
                        // Internal tube rows (type 2) are counted per compartment.
                        if (_t == 2) {
                            state = 33;
                        }
                        continue;
                    case 33:
                        state = 34;
                        _itl_count++;
                        continue;
                    case 34:
                        state = 25;
                        continue;
                    case 35:
                        state = 66;
                        _fs.Close();
                        continue;
                    case 36:
                        state = 15;
                        continue;
                    case 37:
                        state = 38;
                        _rs.Close();
                        continue;
                    case 38:
                        state = 45;
                        // With two or more compartments, the build checks that _top_array(0)
                        // reached count × (field_height + gap). For example, 3 compartments at 45
                        // and 12 dip need 171 dip, and three rows give 2 + 3 × 57 = 173. When only
                        // one type is rebuilt, no compartment rows are added, so this check is met
                        // and LoadPage runs again after one cycle.
                        if (_compartmentcount > 1) {
                            state = 40;
                        }
                        continue;
                    case 40:
                        state = 41;
                        continue;
                    case 41:
                        state = 44;
                        // rows were not laid out yet: try again
                        if (BA.ObjectToNumber(parent._top_array.Get(0)) < (parent._field_height + parent._gap)
                                * _compartmentcount) {
                            state = 43;
                        }
                        continue;
                    case 43:
                        state = 44;
                        // After one cycle the whole page is reloaded through LoadPage, and this
                        // run ends without applying tab indexes.
                        Common.Sleep(ba, this, 0);
                        state = 67;
                        return;
                    case 44:
                        state = 45;
                        continue;
                    case 45:
                        state = 62;
                        if (_only_do_equipmentlocationtypeid > 0) {
                            state = 47;
                            continue;
                        }
                        state = 53;
                        continue;
                    case 47:
                        state = 48;
                        _sv = new B4XViewWrapper();
                        _sv = parent._get_sv_from_equipmentlocationtypeid(_only_do_equipmentlocationtypeid);
                        continue;
                    case 48:
                        state = 51;
                        // Content height is raised only when the rows extend past the visible
                        // height. Otherwise it keeps the height set in LoadPage.
                        if (BA.ObjectToNumber(parent._top_array.Get(_only_do_equipmentlocationtypeid)) > _sv.getHeight()) {
                            state = 50;
                        }
                        continue;
                    case 50:
                        state = 51;
                        _sv.setScrollViewContentHeight(BA.ObjectToNumber(parent._top_array.Get(_only_do_equipmentlocationtypeid)));
                        continue;
                    case 51:
                        state = 62;
                        continue;
                    case 53:
                        state = 54;
                        continue;
                    case 54:
                        state = 61;
                        step66 = 1;
                        limit66 = 3;
                        _t = 0;
                        state = 68;
                        continue;
                    case 56:
                        state = 57;
                        _sv = new B4XViewWrapper();
                        _sv = parent._get_sv_from_equipmentlocationtypeid(_t);
                        continue;
                    case 57:
                        state = 60;
                        if (BA.ObjectToNumber(parent._top_array.Get(_t)) > _sv.getHeight()) {
                            state = 59;
                        }
                        continue;
                    case 59:
                        state = 60;
                        _sv.setScrollViewContentHeight(BA.ObjectToNumber(parent._top_array.Get(_t)));
                        continue;
                    case 60:
                        state = 69;
                        continue;
                    case 61:
                        state = 62;
                        continue;
                    case 62:
                        state = -1;
                        // Tab indexes are applied once every field has its "index" tag entry.
                        module1._add_tab_indexes(parent._baseview);
                        continue;
                    case 63:
                        state = 12;
                        if (step17 > 0 && _t <= limit17 || step17 < 0 && _t >= limit17) {
                            state = 11;
                        }
                        continue;
                    case 64:
                        state = 63;
                        _t = 0 + _t + step17;
                        continue;
                    case 65:
                        state = 36;
                        if (step33 > 0 && _t <= limit33 || step33 < 0 && _t >= limit33) {
                            state = 24;
                        }
                        continue;
                    case 66:
                        state = 65;
                        _t = 0 + _t + step33;
                        continue;
                    case 67:
                        state = 44;
                        parent._loadpage();
                        return;
                    case 68:
                        state = 61;
                        if (step66 > 0 && _t <= limit66 || step66 < 0 && _t >= limit66) {
                            state = 56;
                        }
                        continue;
                    case 69:
                        state = 68;
                        _t = 0 + _t + step66;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * A state machine runs when a text field gains focus. After one cycle it selects all the text,
     * then stores the sender as the main page's focused text box and calls its _focus_changed.
     * Losing focus does nothing.
     */
    public static class ResumableSub_TB_FocusChanged extends BA.ResumableSub {
        setupview parent;
        boolean _hasfocus;
        TextInputControlWrapper.TextFieldWrapper _tb1 = null;

        public ResumableSub_TB_FocusChanged(setupview parent, boolean _hasfocus) {
            this.parent = parent;
            this._hasfocus = _hasfocus;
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
                        state = 4;
                        // Only gaining focus continues. Losing focus goes straight to the end.
                        if (_hasfocus) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _tb1 = new TextInputControlWrapper.TextFieldWrapper();
                        _tb1 = (TextInputControlWrapper.TextFieldWrapper) AbsObjectWrapper.ConvertToWrapper(new TextInputControlWrapper.TextFieldWrapper(),
                                (TextField) Common.Sender(ba));
                        // wait a cycle, otherwise the selection is cleared
                        Common.Sleep(ba, this, 0);
                        state = 5;
                        return;
                    case 4:
                        state = -1;
                        continue;
                    case 5:
                        state = 4;
                        _tb1.SelectAll();
                        // The main page's focused text box is taken from Common.Sender again after
                        // the Sleep.
                        b4xmainpage _mainpage = b4xpages._mainpage();
                        _mainpage._focused_textbox = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                Common.Sender(ba));
                        b4xpages._mainpage()._focus_changed();
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * A state machine handles both kinds of Trash label. It reads the name and rowid from the
     * label's tag, refuses to remove the last active fan location of a compartment or the last
     * active compartment of the test, and otherwise asks for confirmation. On Yes it sets active =
     * 0 rather than deleting, then rebuilds. A rowid of 0 or less does nothing.
     */
    public static class ResumableSub_Trash_Clicked extends BA.ResumableSub {
        setupview parent;
        B4XViewWrapper _lb1;
        Map _map1 = null;
        String _name = "";
        int _rid = 0;
        String _desc = "";
        int _compartmentid = 0;
        int _count = 0;
        b4xdialog _dialog = null;
        String _compartmentname = "";
        int _result = 0;

        public ResumableSub_Trash_Clicked(setupview parent, B4XViewWrapper _lb1) {
            this.parent = parent;
            this._lb1 = _lb1;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _map1 = new Map();
                        _map1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _lb1.getTag());
                        _name = BA.ObjectToString(_map1.Get("name"));
                        _rid = (int) BA.ObjectToNumber(_map1.Get("rowid"));
                        continue;
                    case 1:
                        state = 34;
                        // Icons on rows built with rowid 0 do nothing when clicked.
                        if (_rid > 0) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        continue;
                    case 4:
                        state = 33;
                        // Any name other than locationTrash or compartmentTrash falls through to
                        // the end.
                        if (_name.equals("locationTrash")) {
                            state = 6;
                            continue;
                        }
                        if (_name.equals("compartmentTrash")) {
                            state = 22;
                        }
                        continue;
                    case 6:
                        state = 7;
                        _desc = main._sql.ExecQuerySingleResult("SELECT desc FROM equipmentLocations WHERE rowid = "
                                + Common.SmartStringFormatter("", _rid) + ";");
                        _compartmentid = module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT compartmentID FROM equipmentLocations WHERE rowid = "
                                + Common.SmartStringFormatter("", _rid) + ";"));
                        continue;
                    case 7:
                        state = 20;
                        if (_compartmentid > 0) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 10;
                        // Counts only active fan locations (type 1) of the same compartment.
                        _count = module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT COUNT(*) FROM equipmentLocations WHERE compartmentID = "
                                + Common.SmartStringFormatter("", _compartmentid)
                                + " AND equipmentLocationTypeID = 1 AND active = 1;"));
                        continue;
                    case 10:
                        state = 19;
                        // For example, a count of 2 asks for confirmation, while a count of 1
                        // shows the "at least one fan location" message.
                        if (_count > 1) {
                            state = 12;
                            continue;
                        }
                        state = 18;
                        continue;
                    case 12:
                        state = 13;
                        _dialog = new b4xdialog();
                        _dialog._initialize(ba, parent._baseview);
                        _compartmentname = main._sql.ExecQuerySingleResult("SELECT desc from compartments WHERE rowid = "
                                + Common.SmartStringFormatter("", _compartmentid) + ";");
                        // WaitFor suspends until the dialog raises "complete". The resumed state
                        // then copies result[0] into _result.
                        Common.WaitFor("complete", ba, this,
                                _dialog._show("Are you sure you want to delete the fan location '" + _desc
                                + "' for the compartment '" + _compartmentname + "'?", "Yes", "Cancel", ""));
                        state = 35;
                        return;
                    case 13:
                        state = 16;
                        // -1 is the positive dialog response
                        if (_result == -1) {
                            state = 15;
                        }
                        continue;
                    case 15:
                        state = 16;
                        // The fan location is deactivated and only the fan view is rebuilt.
                        main._sql.ExecNonQuery("UPDATE equipmentLocations SET active = 0 WHERE rowid = "
                                + BA.NumberToString(_rid));
                        parent._setuppage(1);
                        continue;
                    case 16:
                        state = 19;
                        continue;
                    case 18:
                        state = 19;
                        B4XViewWrapper.XUI.MsgboxAsync(ba, "You must have at least one fan location.",
                                "Failed to remove location");
                        continue;
                    case 19:
                        state = 20;
                        continue;
                    case 20:
                        state = 33;
                        continue;
                    case 22:
                        state = 23;
                        _desc = main._sql.ExecQuerySingleResult("SELECT desc FROM compartments WHERE rowid = "
                                + Common.SmartStringFormatter("", _rid) + ";");
                        // Counts the active compartments of the current test. At least two are
                        // needed before one can be removed.
                        _count = module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT COUNT(*) FROM compartments WHERE testID = "
                                + Common.SmartStringFormatter("", main._testid) + " AND active = 1;"));
                        continue;
                    case 23:
                        state = 32;
                        if (_count > 1) {
                            state = 25;
                            continue;
                        }
                        state = 31;
                        continue;
                    case 25:
                        state = 26;
                        _dialog = new b4xdialog();
                        _dialog._initialize(ba, parent._baseview);
                        Common.WaitFor("complete", ba, this,
                                _dialog._show("Are you sure you want to delete the compartment '" + _desc + "'?",
                                "Yes", "Cancel", ""));
                        state = 36;
                        return;
                    case 26:
                        state = 29;
                        if (_result == -1) {
                            state = 28;
                        }
                        continue;
                    case 28:
                        state = 29;
                        // The compartment is deactivated first and then every equipment location
                        // linked to it, so none of its rows remain active.
                        main._sql.ExecNonQuery("UPDATE compartments SET active = 0 WHERE rowid = "
                                + BA.NumberToString(_rid));
                        // A full rebuild follows, because compartment rows appear in every
                        // location view.
                        main._sql.ExecNonQuery("UPDATE equipmentLocations SET active = 0 WHERE compartmentID = "
                                + BA.NumberToString(_rid) + ";");
                        parent._setuppage(0);
                        continue;
                    case 29:
                        state = 32;
                        continue;
                    case 31:
                        state = 32;
                        B4XViewWrapper.XUI.MsgboxAsync(ba, "You must have at least one compartment.",
                                "Failed to remove compartment");
                        continue;
                    case 32:
                        state = 33;
                        continue;
                    case 33:
                        state = 34;
                        continue;
                    case 34:
                        state = -1;
                        continue;
                    case 35:
                        state = 13;
                        // The dialog's response is the first element of the result array. States
                        // 35 and 36 resume the location and compartment branches.
                        _result = (Integer) result[0];
                        continue;
                    case 36:
                        state = 26;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
}
