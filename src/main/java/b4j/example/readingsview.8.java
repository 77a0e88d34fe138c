package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;
import java.sql.ResultSet;

import javafx.scene.Node;
import javafx.scene.control.Label;

public class readingsview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public Common __c = null;
    public B4XViewWrapper rootPanel = null;
    public B4XViewWrapper.XUI xui = null;
    public boolean _is_posttest = false;
    public boolean _is_testpage = false;
    public B4XViewWrapper.B4XFont boldFont = null;
    public int _first_section_width = 0;
    public int rowHeight = 0;
    public int readingTypeId = 0;
    public LabelWrapper _last_rows_fan = null;
    public B4XViewWrapper _scrollview2 = null;
    public B4XViewWrapper _errorlistsv = null;
    public B4XViewWrapper _bottompanel = null;
    public B4XViewWrapper _numpanel = null;
    public boolean _is_multi_fan = false;
    public int selectedEquipmentId = 0;
    public b4xseekbar _fanspeedsb = null;
    public LabelWrapper _fanspeedlb = null;
    public boolean bleIconFlashing = false;
    public boolean _on_blt_connection_process = false;
    public main _main = null;
    public module1 module1Helper = null;
    public bltconnectionstatus connectionStatus = null;
    public b4xpages pages = null;

    // Toggles Bluetooth: starts connecting when nothing is connected, otherwise disconnects every device.
    public String _bluetoothiconbt_clicked() throws Exception{
        // A click with nothing connected is ignored while bleIconFlashing is set, so no second
        // connection start runs on top of it.
        if (!module1._is_blt_devices_connected()) {
            if (!bleIconFlashing) {
                // This flag is set before connecting so that a manometer change in
                // CB1_SelectedIndexChanged restarts the connections with the main page's
                // selectedConnectionId.
                _on_blt_connection_process = true;
                _check_bluetooth_options("load");
                // The current time, as text, is passed as the connection id for this start.
                _start_connections(BA.NumberToString(DateTime.getNow()));
            }
        } else {
            _on_blt_connection_process = false;
            BA.IterableList group6 = b4xpages._mainpage().bltDevices;
            int groupLen6 = group6.getSize();
            for (int index6 = 0; index6 < groupLen6; index6++) {
                module1._bltdeviceitem _tmp_blt = (module1._bltdeviceitem) group6.Get(index6);
                // Only devices that are not already disconnected get a log line and a stop call.
                if (_tmp_blt.ConnectionStatus != bltconnectionstatus.disconnected) {
                    logMessage(_get_best_name(_tmp_blt) + " - Disconnection process started");
                    // Class names map as "tec" to 0, "retro" to 1 and "infiltec" to 2. Any other
                    // name, or a null theClass, is left untouched.
                    switch (BA.switchObjectToInt(_tmp_blt.className, "tec", "retro", "infiltec")) {
                        case 0: {
                            tecconnect _tmp_tec = (tecconnect) _tmp_blt.theClass;
                            if (_tmp_tec != null) {
                                _tmp_tec._stop_connection();
                            }
                            break;
                        }
                        case 1: {
                            retroconnect _tmp_retro = (retroconnect) _tmp_blt.theClass;
                            if (_tmp_retro != null) {
                                _tmp_retro._stop_connection();
                            }
                            break;
                        }
                        case 2: {
                            infiltecconnect _tmp_inf = (infiltecconnect) _tmp_blt.theClass;
                            if (_tmp_inf != null) {
                                _tmp_inf._stop_connection();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            // The flashing flag is cleared once stop calls have been issued, without waiting for
            // the devices to report disconnection.
            bleIconFlashing = false;
        }
        return "";
    }

    public String _bluetoothiconbt_mouseclicked(NodeWrapper.MouseEventWrapper event) throws Exception{
        _bluetoothiconbt_clicked();
        return "";
    }

    /**
     * Adds the rows for one compartment and returns the new top. Multi-fan mode adds a header one
     * rowHeight tall; otherwise it adds only a 10 dip gap.
     */
    public int addCompartmentRows(SQL.ResultSetWrapper m_compartment, int top) throws Exception{
        int compartmentRowID = m_compartment.GetInt("rowid");
        if (_is_multi_fan) {
            LabelWrapper lbl = new LabelWrapper();
            lbl.Initialize(ba, "");
            B4XViewWrapper lblText = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), lbl.getObject());
            lblText.setHeight(rowHeight);
            lblText.SetTextAlignment("CENTER", "LEFT");
            // opaque black
            lblText.setTextColor(0xFF000000);
            if (B4XViewWrapper.XUI.getIsB4J()) {
                // On B4J the header is 30 dip narrower than the first section. Elsewhere it is a
                // fixed 185 dip. It is always placed 15 dip from the left.
                lblText.setWidth(_first_section_width - Common.DipToCurrent(30));
            } else {
                lblText.setWidth(Common.DipToCurrent(185));
            }
            lblText.setFont(boldFont);
            lblText.setText("Compartment: " + m_compartment.GetString("desc"));
            _scrollview2.getScrollViewInnerPanel().AddView((Node) lblText.getObject(), Common.DipToCurrent(15), top, lblText.getWidth(), rowHeight);
            top = top + rowHeight;
            // The last fan label is cleared at each compartment header.
            _last_rows_fan = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label) Common.Null);
        } else {
            top = top + Common.DipToCurrent(10);
        }
        // Only active locations of type 1 in this compartment are listed. Each one is laid out by
        // loadRows, which returns the top for the next row.
        SQL.ResultSetWrapper compartmentRows = main.sqlDatabase.ExecQuery("SELECT rowid, desc FROM equipmentLocations WHERE equipmentLocationTypeID = 1 AND compartmentID = "
                + Common.SmartStringFormatter("", compartmentRowID) + " AND active = 1;");
        int count = 0;
        while (compartmentRows.NextRow()) {
            count++;
            top = loadRows(top, compartmentRows, compartmentRowID);
        }
        compartmentRows.Close();
        return top;
    }

    public int addReadingRows(SQL.ResultSetWrapper tmpRow, int top, B4XViewWrapper colName, B4XViewWrapper colEmpty, B4XViewWrapper unit, boolean m_is_multi_fan) throws Exception{
        int c_key = 0;
        int s_key = 0;
        // When tmpRow is not initialized, both keys stay 0 and the query looks for readings with
        // compartment 0 and location 0.
        if (tmpRow.IsInitialized() && tmpRow != null) {
            c_key = tmpRow.GetInt("compartmentRowID");
            s_key = tmpRow.GetInt("equipmentLocationID");
        }
        // Readings are limited to active rows of this page's reading type in the current test.
        SQL.ResultSetWrapper rRows = main.sqlDatabase.ExecQuery("\n\t\tSELECT R.*\n\t\tFROM readings R\n\t\tWHERE R.active = 1 And R.readingTypeID = "
                + Common.SmartStringFormatter("", readingTypeId) + " AND R.testID = " + Common.SmartStringFormatter("", main.currentTestId)
                + " AND R.compartmentID = " + Common.SmartStringFormatter("", c_key) + " AND R.equipmentLocationID = "
                + Common.SmartStringFormatter("", s_key) + " ");
        int count = 0;
        while (rRows.NextRow()) {
            count++;
            top = addReadingRow(colName, colEmpty, unit, top, rRows, tmpRow, readingTypeId, c_key, s_key, m_is_multi_fan);
        }
        rRows.Close();
        if (count == 0) {
            // no stored readings: add an empty row for this location
            addReadingRow(colName, colEmpty, unit, top, (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), (ResultSet) Common.Null), tmpRow, readingTypeId, c_key, s_key, m_is_multi_fan);
        }
        return top;
    }

    public String _button1_click() throws Exception{
        BA.IterableList group1 = b4xpages._mainpage().bltDevices;
        int groupLen1 = group1.getSize();
        for (int index1 = 0; index1 < groupLen1; index1++) {
            module1._bltdeviceitem TMP_BLT = (module1._bltdeviceitem) group1.Get(index1);
        }
        return "";
    }

    public void _capturebt_clicked() throws Exception{
        // The capture runs as a resumable sub, so this returns before the capture finishes.
        ResumableSub_captureBT_Clicked rsub = new ResumableSub_captureBT_Clicked(this);
        rsub.resume(ba, null);
    }

    public String _capturebt_mouseclicked(NodeWrapper.MouseEventWrapper event) throws Exception{
        _capturebt_clicked();
        return "";
    }

    public void startCaptureTimer() throws Exception{
        ResumableSub_captureTimerCountDown rsub = new ResumableSub_captureTimerCountDown(this);
        rsub.resume(ba, null);
    }

    public String _cb1_selectedindexchanged(int index) throws Exception{
        b4xcombobox su = (b4xcombobox) Common.Sender(ba);
        // The combo's tag is a map whose "string" entry holds ";"-separated named fields: rId,
        // locationID, name and, for ranges, linkedID.
        Map tmpTag = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) su._tag);
        String[] tArray = Regex.Split(";", BA.ObjectToString(tmpTag.Get("string")));
        int recorded_id = module1._convert_integer(module1._get_tag_field_value(tArray, "rId"));
        int compartmentID = module1._convert_integer(module1._get_tag_field_value(tArray, "locationID"));
        int sel_id = module1.getComboItemId(index, su);
        String fld_name = module1._get_tag_field_value(tArray, "name");
        switch (BA.switchObjectToInt(fld_name, "fpFan", "fpRange", "fpChannel", "bpChannel", "pac")) {
            case 0: {
                // The fan choice is written to the reading and to every reading linked to it.
                main.sqlDatabase.ExecNonQuery("UPDATE readings SET fanID = " + BA.NumberToString(sel_id)
                        + ", last_modifiedDT = DATETIME('now','localtime') WHERE active = 1 AND testID = "
                        + BA.NumberToString(main.currentTestId) + " AND (rowid = " + BA.NumberToString(recorded_id)
                        + " OR linkedID = " + BA.NumberToString(recorded_id) + ");");
                _update_fan_range(recorded_id, compartmentID, sel_id);
                break;
            }
            case 1: {
                int linkedID = module1._convert_integer(module1._get_tag_field_value(tArray, "linkedID"));
                // Unlike the other fields, the range is written only to the row whose linkedID,
                // with null counted as 0, equals the tag's linkedID.
                main.sqlDatabase.ExecNonQuery("UPDATE readings SET fanRangeID = " + BA.NumberToString(sel_id)
                        + ", last_modifiedDT = DATETIME('now','localtime') WHERE active = 1 AND testID = "
                        + BA.NumberToString(main.currentTestId) + " AND rowid = " + BA.NumberToString(recorded_id)
                        + " and IFNULL(linkedID,0) = " + BA.NumberToString(linkedID) + ";");
                int defaultValue = 0;
                // If the fanID lookup fails, the error is recorded and 0 is passed on as the
                // default.
                try {
                    defaultValue = module1._convert_integer(main.sqlDatabase.ExecQuerySingleResult("SELECT fanID FROM readings WHERE active = 1 AND testID = "
                            + Common.SmartStringFormatter("", main.currentTestId) + " AND (rowid = " + Common.SmartStringFormatter("", recorded_id)
                            + " OR IFNULL(linkedID,0) = " + Common.SmartStringFormatter("", recorded_id) + ");"));
                } catch (Exception e) {
                    ba.setLastException(e);
                    module1._record_error("readingsView", "CB1_SelectedIndexChanged(): " + Common.LastException(ba).getMessage());
                }
                module1._fanrangedropdown_changed(sel_id, defaultValue);
                break;
            }
            // fpChannel and bpChannel share the same channel update.
            case 2:
            case 3: {
                main.sqlDatabase.ExecNonQuery("UPDATE readings SET channel = " + BA.NumberToString(sel_id)
                        + ", last_modifiedDT = DATETIME('now','localtime') WHERE active = 1 AND testID = "
                        + BA.NumberToString(main.currentTestId) + " AND (rowid = " + BA.NumberToString(recorded_id)
                        + " OR linkedID = " + BA.NumberToString(recorded_id) + ");");
                _check_bluetooth_options("channelChanged");
                break;
            }
            case 4: {
                main.sqlDatabase.ExecNonQuery("UPDATE readings SET equipmentItemID = " + BA.NumberToString(sel_id)
                        + ", last_modifiedDT = DATETIME('now','localtime') WHERE active = 1 AND testID = "
                        + BA.NumberToString(main.currentTestId) + " AND (rowid = " + BA.NumberToString(recorded_id)
                        + " OR linkedID = " + BA.NumberToString(recorded_id) + ");");
                break;
            }
            // Any other field name counts as a manometer choice. It also updates the manometer
            // channel and checks the Bluetooth options.
            default: {
                main.sqlDatabase.ExecNonQuery("UPDATE readings SET equipmentItemID = " + BA.NumberToString(sel_id)
                        + ", last_modifiedDT = DATETIME('now','localtime') WHERE active = 1 AND testID = "
                        + BA.NumberToString(main.currentTestId) + " AND (rowid = " + BA.NumberToString(recorded_id)
                        + " OR linkedID = " + BA.NumberToString(recorded_id) + ");");
                _update_manometer_channel(recorded_id, compartmentID, sel_id);
                // PAC is updated only on the test page and never in a post-test.
                if (_is_testpage && !_is_posttest) {
                    _update_pac(recorded_id, sel_id);
                }
                _check_bluetooth_options("manoChanged");
                if (_on_blt_connection_process) {
                    _start_connections(BA.NumberToString(b4xpages._mainpage().selectedConnectionId));
                }
                break;
            }
        }
        // The summary is recalculated with -1 after every selection, whichever field changed.
        _summary_calculate(-1);
        return "";
    }

    /**
     * The error list takes half the bottom panel's width and starts 10 dip below the number pad.
     * It reaches down to 10 dip above the root's bottom. At a dip scale of 1, with root height 800
     * and the pad at top 500 with height 200, it gets top 710 and height 80. The width argument is
     * not read.
     */
    public String _change_errorlist_position(int width) throws Exception{
        _errorlistsv.setWidth(_bottompanel.getWidth() / 2.0);
        _errorlistsv.setTop(_numpanel.getTop() + _numpanel.getHeight() + Common.DipToCurrent(10));
        _errorlistsv.setHeight(rootPanel.getHeight() - _errorlistsv.getTop() - Common.DipToCurrent(10));
        return "";
    }

    public String _change_fan_speed(int percentage) throws Exception{
        // The seek bar and label always show the new value, even when no device receives it.
        _fanspeedsb._setvalue(percentage);
        _fanspeedlb.setText(BA.NumberToString(percentage) + "%");
        boolean found_equipment = false;
        // An id of 0 or less skips the search and is recorded as "No device found".
        if (selectedEquipmentId > 0) {
            BA.IterableList group7 = b4xpages._mainpage().bltDevices;
            int groupLen7 = group7.getSize();
            for (int index7 = 0; index7 < groupLen7; index7++) {
                module1._bltdeviceitem TMP_BLT = (module1._bltdeviceitem) group7.Get(index7);
                if (TMP_BLT.equipmentID == selectedEquipmentId) {
                    found_equipment = true;
                    // Only tec and retro devices accept a speed change. A matching infiltec device
                    // still counts as found but gets no call.
                    switch (BA.switchObjectToInt(TMP_BLT.className, "tec", "retro", "infiltec")) {
                        case 0: {
                            tecconnect tec_device = (tecconnect) TMP_BLT.theClass;
                            if (tec_device != null) {
                                tec_device._change_fan_speed(percentage);
                            }
                            break;
                        }
                        case 1: {
                            retroconnect retro_device = (retroconnect) TMP_BLT.theClass;
                            if (retro_device != null) {
                                retro_device._change_fan_speed(percentage);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    // Only the first device with this equipment id is changed.
                    break;
                }
            }
        }
        if (!found_equipment) {
            module1._record_error("readingsView", "change_fan_speed(newSpeedPercentage=" + Common.SmartStringFormatter("", percentage) + "): No device found");
        }
        return "";
    }

    public String _changekeyboard_clicked() throws Exception{
        int cur_top = _create_numberpad(_numpanel, "NP", true);
        if (_is_testpage) {
            // The error list is repositioned under the rebuilt number pad only on the test page.
            _change_errorlist_position(cur_top);
        }
        return "";
    }

    public String _changekeyboard_mouseclicked(NodeWrapper.MouseEventWrapper event) throws Exception{
        _changekeyboard_clicked();
        return "";
    }
}
