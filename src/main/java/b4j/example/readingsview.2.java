package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;

import javafx.scene.Node;

public class readingsview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    public boolean _is_testpage = false;
    public B4XViewWrapper.B4XFont _iconfont = null;
    public B4XViewWrapper.B4XFont _fanlabelfont = null;
    public int _first_section_width = 0;
    public int _rowheight = 0;
    public int _addcolumnwidth = 0;
    public LabelWrapper _last_rows_fan = null;
    public B4XViewWrapper _scrollview2 = null;
    public B4XViewWrapper _fpsvcontrol = null;
    public B4XViewWrapper _flowpressurepanel = null;
    public boolean _is_multi_fan = false;
    public String _current_page_name = "";
    public main _main = null;
    public module1 _module1 = null;

    // Builds one flow-pressure row (location label, fan, range, manometer and channel combo boxes,
    // then the value cells) and returns the top position for the next row.
    public int _addfpline(int _top, SQL.ResultSetWrapper _location_rs, SQL.ResultSetWrapper _reading_rs,
            int _compartment_id) throws Exception {
        int _reading_id = 0;
        int _linked_id = 0;
        int _location_id = 0;
        if (_reading_rs.IsInitialized() && _reading_rs != null) {
            _reading_id = _reading_rs.GetInt("rowid");
            _linked_id = _reading_rs.GetInt("linkedID");
        }
        if (_location_rs.IsInitialized() && _location_rs != null) {
            _location_id = _location_rs.GetInt("rowid");
        }
        int _locationx = __c.DipToCurrent(10);
        if (_is_multi_fan) {
            LabelWrapper _lbl = new LabelWrapper();
            _lbl.Initialize(ba, "");
            B4XViewWrapper _p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                    _lbl.getObject());
            _p.setHeight(_rowheight);
            _p.SetTextAlignment("CENTER", "LEFT");
            _p.setTextColor(_xui.Color_Black);
            _p.setFont(_fanlabelfont);
            _p.setWidth(__c.DipToCurrent(180));
            _p.setText(_location_rs.GetString("desc"));
            if (_linked_id > 0) {
                _p.setVisible(false);
            }
            _scrollview2.getScrollViewInnerPanel()
                    .AddView((Node) _p.getObject(), _locationx, _top, _p.getWidth(), _rowheight);
            _locationx = (int) (_locationx + _p.getWidth() + __c.DipToCurrent(5));
        } else {
            LabelWrapper _lbl = new LabelWrapper();
            _lbl.Initialize(ba, "");
            B4XViewWrapper _p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                    _lbl.getObject());
            _p.setHeight(_rowheight);
            _p.SetTextAlignment("BOTTOM", "LEFT");
            _p.setTextColor(_xui.Color_Black);
            _p.setWidth(_first_section_width - __c.DipToCurrent(200));
            _p.setFont(_fanlabelfont);
            _p.setText(_location_rs.GetString("desc"));
            _flowpressurepanel.AddView((Node) _p.getObject(), __c.DipToCurrent(10), __c.DipToCurrent(10),
                    _p.getWidth(), _rowheight);
        }

        // fan combo box
        int _fan_width = __c.DipToCurrent(170);
        B4XViewWrapper _fanpanel = _xui.CreatePanel(ba, "");
        _fanpanel.SetLayoutAnimated(0, 0.0, 0.0, _fan_width, _rowheight);
        _fanpanel.LoadLayout("CB", ba);
        _fanpanel.setWidth(_fan_width);
        b4xcombobox _fancb = (b4xcombobox) _fanpanel.GetView(0).getTag();
        _fancb._tagvalue = "name:fpFan;locationID:" + BA.NumberToString(_location_id) + ";rId:"
                + BA.NumberToString(_reading_id);
        _fancb._baseview.getStyleClasses().Add("readingscb");
        String _fan_sql = _module1._get_allowed_equipment_sql(5);
        _module1._populate_dropdown(_fancb, _fan_sql, "equipmentItemID", _main._equipment_desc_field,
                "Select Kit First", "--Select--");
        int _fan_id = 0;
        if (_reading_rs.IsInitialized() && _reading_rs != null) {
            _fan_id = _reading_rs.GetInt("fanID");
        }
        if (!_is_multi_fan && _fan_id == 0) {
            _fan_id = _module1._get_equipment_default(5);
            if (_fan_id > 0) {
                try {
                    _main._sql1.ExecNonQuery("UPDATE readings SET fanID = " + __c.SmartStringFormatter("", _fan_id)
                            + " WHERE rowid = " + __c.SmartStringFormatter("", _reading_id) + ";");
                } catch (Exception e) {
                    ba.setLastException(e);
                    _module1._record_error("readingsView", "addFPLine(1): " + __c.LastException(ba).getMessage());
                }
            }
        }
        _module1._select_cb_by_id(_fancb, _fan_id);
        if (_linked_id > 0) {
            _fanpanel.setVisible(false);
        }
        _scrollview2.getScrollViewInnerPanel()
                .AddView((Node) _fanpanel.getObject(), _locationx, _top, _fanpanel.getWidth(), _rowheight);
        _locationx = (int) (_locationx + _fanpanel.getWidth() + __c.DipToCurrent(5));

        // range combo box
        int _range_width = __c.DipToCurrent(100);
        B4XViewWrapper _rangepanel = _xui.CreatePanel(ba, "");
        _rangepanel.SetLayoutAnimated(0, 0.0, 0.0, _range_width, _rowheight);
        _rangepanel.LoadLayout("CB", ba);
        _rangepanel.setWidth(_range_width);
        b4xcombobox _rangecb = (b4xcombobox) _rangepanel.GetView(0).getTag();
        _rangecb._tagvalue = "name:fpRange;locationID:" + BA.NumberToString(_location_id) + ";rId:"
                + BA.NumberToString(_reading_id) + ";linkedID:" + BA.NumberToString(_linked_id);
        _rangecb._baseview.getStyleClasses().Add("readingscb");
        String _range_sql = "SELECT fr.rowid, fr.* FROM fanRanges fr\nleft join fanRangeValues frv on frv.fanID = fr.equipmentItemID AND frv.fanRangeID = fr.fanRangeID \n WHERE fr.equipmentItemID = "
                + __c.SmartStringFormatter("", _fan_id) + "\n AND frv.rowid IS NOT NULL;";
        _module1._populate_dropdown(_rangecb, _range_sql, "fanRangeID", "desc", "Select Fan First", "--Select--");
        int _range_id = 0;
        if (_reading_rs.IsInitialized() && _reading_rs != null) {
            _range_id = _reading_rs.GetInt("rangeID");
        }
        _module1._select_cb_by_id(_rangecb, _range_id);
        _scrollview2.getScrollViewInnerPanel()
                .AddView((Node) _rangepanel.getObject(), _locationx, _top, _rangepanel.getWidth(), _rowheight);
        _locationx = (int) (_locationx + _rangepanel.getWidth() + __c.DipToCurrent(5));

        if (_linked_id == 0) {
            LabelWrapper _lbl = new LabelWrapper();
            _lbl.Initialize(ba, "Plus");
            B4XViewWrapper _p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                    _lbl.getObject());
            _p.setHeight(_rowheight);
            _p.setTextColor(_xui.Color_Black);
            _p.setWidth(_rowheight);
            _p.SetTextAlignment("CENTER", "CENTER");
            _p.setFont(_iconfont);
            _p.setText(BA.ObjectToString(__c.Chr(61543)));
            NodeWrapper.ConcreteNodeWrapper _node = (NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                    (Node) _p.getObject());
            _module1._add_tooltip(_node, "Add Extra Range", true);
            Map _tagvalues = new Map();
            _tagvalues.Initialize();
            _tagvalues.Put("name", "range");
            _tagvalues.Put("rowid", _reading_id);
            _tagvalues.Put("linkid", _linked_id);
            _p.setTag(_tagvalues.getObject());
            _scrollview2.getScrollViewInnerPanel().AddView((Node) _p.getObject(), _locationx - __c.DipToCurrent(5),
                    _top, _p.getWidth(), _rowheight);
            _locationx = (int) (_locationx + _p.getWidth() - __c.DipToCurrent(5));
        }
        if (_linked_id > 0) {
            if (!_is_multi_fan) {
                LabelWrapper _lbl = new LabelWrapper();
                _lbl.Initialize(ba, "Trash");
                B4XViewWrapper _p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                        _lbl.getObject());
                _p.setHeight(_rowheight);
                _p.setTextColor(_xui.Color_Red);
                _p.setWidth(_rowheight);
                _p.SetTextAlignment("CENTER", "CENTER");
                _p.setFont(_iconfont);
                _p.setText(BA.ObjectToString(__c.Chr(61944)));
                NodeWrapper.ConcreteNodeWrapper _node = (NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                        (Node) _p.getObject());
                _module1._add_tooltip(_node, "Remove This Range Row", true);
                Map _tagvalues = new Map();
                _tagvalues.Initialize();
                _tagvalues.Put("name", "rangeTrash");
                _tagvalues.Put("rowid", _reading_id);
                _tagvalues.Put("linkid", _linked_id);
                _lbl.setTag(_tagvalues.getObject());
                _scrollview2.getScrollViewInnerPanel().AddView(_lbl.getObject(), _locationx - __c.DipToCurrent(5),
                        _top, _p.getWidth(), _rowheight);
            }
        } else {
            // manometer combo box
            int _manometer_width = __c.DipToCurrent(150);
            B4XViewWrapper _manometerpanel = _xui.CreatePanel(ba, "");
            _manometerpanel.SetLayoutAnimated(0, 0.0, 0.0, _manometer_width, _rowheight);
            _manometerpanel.LoadLayout("CB", ba);
            _manometerpanel.setWidth(_manometer_width);
            b4xcombobox _manometercb = (b4xcombobox) _manometerpanel.GetView(0).getTag();
            _manometercb._tagvalue = "name:fpManometer;locationID:" + BA.NumberToString(_location_id)
                    + ";rId:" + BA.NumberToString(_reading_id);
            _manometercb._baseview.getStyleClasses().Add("readingscb");
            String _manometer_sql = _module1._get_allowed_equipment_sql(4);
            _module1._populate_dropdown(_manometercb, _manometer_sql, "equipmentItemID", _main._equipment_desc_field,
                    "Select Fan First", "--Select--");
            int _manometer_id = 0;
            if (_reading_rs.IsInitialized() && _reading_rs != null) {
                _manometer_id = _reading_rs.GetInt("manometerID");
            }
            if (!_is_multi_fan && _manometer_id == 0) {
                // reuse the manometer already chosen for this compartment's readings
                if (_manometer_id == 0 && (_is_testpage && _current_page_name.equals("post-zfp")
                        || _current_page_name.equals("readings"))) {
                    _manometer_id = _module1._convert_integer(_main._sql1.ExecQuerySingleResult("\nSELECT equipmentItemID FROM readings\nWHERE testID = "
                            + __c.SmartStringFormatter("", _main._test_id) + " AND readingTypeID = 5 And compartmentID = "
                            + __c.SmartStringFormatter("", _compartment_id) + " And active = 1\nLIMIT 1;"));
                }
                if (_manometer_id == 0) {
                    _manometer_id = _module1._get_equipment_default(4);
                }
                if (_manometer_id > 0) {
                    try {
                        _main._sql1.ExecNonQuery("UPDATE readings SET equipmentItemID = "
                                + __c.SmartStringFormatter("", _manometer_id) + " WHERE rowid = "
                                + __c.SmartStringFormatter("", _reading_id) + ";");
                    } catch (Exception e) {
                        ba.setLastException(e);
                        _module1._record_error("readingsView", "addFPLine(2): " + __c.LastException(ba).getMessage());
                    }
                }
            }
            _module1._select_cb_by_id(_manometercb, _manometer_id);
            if (_linked_id > 0) {
                _manometerpanel.setVisible(false);
            }
            _scrollview2.getScrollViewInnerPanel().AddView((Node) _manometerpanel.getObject(), _locationx, _top,
                    _manometerpanel.getWidth(), _rowheight);
            _locationx = (int) (_locationx + _manometerpanel.getWidth() + __c.DipToCurrent(5));

            // channel combo box
            int _channel_width = __c.DipToCurrent(60);
            B4XViewWrapper _channelpanel = _xui.CreatePanel(ba, "");
            _channelpanel.SetLayoutAnimated(0, 0.0, 0.0, _channel_width, _rowheight);
            _channelpanel.LoadLayout("CB", ba);
            _channelpanel.setWidth(_channel_width);
            b4xcombobox _channelcb = (b4xcombobox) _channelpanel.GetView(0).getTag();
            _channelcb._baseview.getStyleClasses().Add("readingscb");
            _channelcb._tagvalue = "name:fpChannel;locationID:" + BA.NumberToString(_location_id) + ";rId:"
                    + BA.NumberToString(_reading_id);
            _populate_channel_dd(_channelcb, _manometer_id);
            if (_reading_rs.IsInitialized() && _reading_rs != null) {
                if (_reading_rs.GetInt("channel") == 0) {
                    if (!_is_multi_fan) {
                        if (_channelcb._getsize() > 1) {
                            _channelcb._setselectedindex(1);
                            try {
                                _main._sql1.ExecNonQuery("UPDATE readings SET channel = "
                                        + __c.SmartStringFormatter("", 2) + " WHERE rowid = "
                                        + __c.SmartStringFormatter("", _reading_id) + ";");
                            } catch (Exception e) {
                                ba.setLastException(e);
                                _module1._record_error("readingsView",
                                        "addFPLine(3): " + __c.LastException(ba).getMessage());
                            }
                        }
                    } else {
                        _module1._select_cb_by_id(_channelcb, _reading_rs.GetInt("channel"));
                    }
                } else {
                    _module1._select_cb_by_id(_channelcb, _reading_rs.GetInt("channel"));
                }
            }
            if (_linked_id > 0) {
                _channelpanel.setVisible(false);
            }
            _scrollview2.getScrollViewInnerPanel().AddView((Node) _channelpanel.getObject(), _locationx, _top,
                    _channelpanel.getWidth(), _rowheight);
            _locationx = (int) (_locationx + _channelpanel.getWidth() + __c.DipToCurrent(5));
        }

        int _cellx = _add_value_cells(_fpsvcontrol, 0, _top, _reading_id, "fp");
        if (_is_multi_fan) {
            // only one "add fan" button per compartment
            if (_last_rows_fan == null || !_last_rows_fan.IsInitialized()) {
                LabelWrapper _lbl = new LabelWrapper();
                _lbl.Initialize(ba, "Plus");
                B4XViewWrapper _p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                        _lbl.getObject());
                _p.setHeight(_rowheight);
                _p.setTextColor(_xui.Color_Black);
                _p.setWidth(_rowheight);
                _p.SetTextAlignment("CENTER", "CENTER");
                _p.setFont(_iconfont);
                _p.setText(BA.ObjectToString(__c.Chr(61543)));
                NodeWrapper.ConcreteNodeWrapper _node = (NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                        (Node) _p.getObject());
                _module1._add_tooltip(_node, "Add Extra Fan to Compartment", true);
                Map _tagvalues = new Map();
                _tagvalues.Initialize();
                _tagvalues.Put("name", "fan");
                _tagvalues.Put("rowid", _reading_id);
                _tagvalues.Put("locationid", _location_id);
                _lbl.setTag(_tagvalues.getObject());
                double _offset;
                if (_xui.getIsB4J()) {
                    _offset = __c.DipToCurrent(2);
                } else {
                    _offset = __c.DipToCurrent(5);
                }
                _fpsvcontrol.getScrollViewInnerPanel().AddView(_lbl.getObject(), _cellx - _offset, _top,
                        _p.getWidth(), _rowheight);
                _last_rows_fan = _lbl;
            }
            _cellx += _rowheight;
            if (_reading_rs.GetInt("same_location_header_count") > 1 || _reading_rs.GetInt("linkedID") > 0) {
                LabelWrapper _lbl = new LabelWrapper();
                _lbl.Initialize(ba, "Trash");
                B4XViewWrapper _p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                        _lbl.getObject());
                _p.setHeight(_rowheight);
                _p.setTextColor(_xui.Color_Red);
                _p.setWidth(_rowheight);
                _p.SetTextAlignment("CENTER", "CENTER");
                _p.setFont(_iconfont);
                _p.setText(BA.ObjectToString(__c.Chr(61944)));
                NodeWrapper.ConcreteNodeWrapper _node = (NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),
                        (Node) _p.getObject());
                _module1._add_tooltip(_node, "Remove This Row", true);
                Map _tagvalues = new Map();
                _tagvalues.Initialize();
                _tagvalues.Put("name", "rangeTrash");
                _tagvalues.Put("rowid", _reading_id);
                _tagvalues.Put("linkid", _linked_id);
                _lbl.setTag(_tagvalues.getObject());
                double _offset;
                if (_xui.getIsB4J()) {
                    _offset = __c.DipToCurrent(2);
                } else {
                    _offset = __c.DipToCurrent(5);
                }
                _fpsvcontrol.getScrollViewInnerPanel().AddView(_lbl.getObject(), _cellx - _offset, _top,
                        _p.getWidth(), _rowheight);
            }
        }
        // widen the value area when this row does not fit
        B4XViewWrapper _sv = _fpsvcontrol;
        if (_cellx + _addcolumnwidth > _sv.getScrollViewContentWidth()) {
            _sv.setScrollViewContentWidth(_cellx + _addcolumnwidth + __c.DipToCurrent(1));
        }
        return _top + _rowheight + __c.DipToCurrent(5);
    }
}
