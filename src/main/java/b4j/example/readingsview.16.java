package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class readingsview extends B4AClass.ImplB4AClass implements BA.SubDelegator {

	/**
	 * One cell of the grid, linking its view to reading, equipment, compartment and channel ids.
	 * It also tracks selection and last-click state.
	 */
	public static class _blt_cell {
		public boolean IsInitialized;

		/**
		 * Resets every field to its default and creates a fresh wrapper for the cell view.
		 */
		public void Initialize() {
			IsInitialized = true;
			cell = new B4XViewWrapper();
			index = 0;
			rowid = 0;
			readingRowid = 0;
			eId = 0;
			compartmentID = 0;
			channel = 0;
			itemId = 0;
			origV = "";
			selected = false;
			wasClickedLast = false;
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}

		public B4XViewWrapper cell;
		public int index;
		public int rowid;
		public int readingRowid;
		public int eId;
		public int compartmentID;
		public int channel;
		public int itemId;
		public String origV;
		public boolean selected;
		public boolean wasClickedLast;
	}

	/**
	 * A column of controls; exclude marks a column to be left out.
	 */
	public static class _column {
		public boolean IsInitialized;
		public int columnID;
		public boolean exclude;
		public List controls;

		public void Initialize() {
			IsInitialized = true;
			columnID = 0;
			exclude = false;
			controls = new List();
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	public Common __c = null;
	public B4XViewWrapper _scrollview2 = null;
	public int _selectedequipmentid = 0;
	public b4xseekbar _fanspeedsb = null;
	public anywheresoftware.b4j.objects.LabelWrapper _fanspeedlb = null;
	public b4xcombobox _fanspeedmultidevicecb = null;
	public B4XViewWrapper _fanspeedmultidevicepanel = null;
	public anywheresoftware.b4j.objects.LabelWrapper _fanspeedtitlelb = null;
	public main _main = null;
	public module1 _module1 = null;
	public bltconnectionstatus _connectionstatus = null;
	public b4xpages _b4xpages = null;

	public String _update_fan_range(int origRowID, int origcompartmentID, int equipmentID) throws Exception {
		BA.IterableList _lst_controls = null;
		Map _tag = null;
		String _tag_str = "";
		String[] _fields = null;
		int _rid = 0;
		int _linkedid = 0;
		int _compid = 0;
		String _selectedid = "";
		String _selectedvalue = "";
		B4XViewWrapper _cell = null;
		b4xcombobox _cb = null;
		_cell = new B4XViewWrapper();
		// Every view under the middle navigation panel is scanned. A combo box is found through a
		// view whose tag holds the b4xcombobox.
		_lst_controls = _b4xpages._mainpage()._navmiddlepanel.GetAllViewsRecursive();
		for (int _i = 0; _i <= _lst_controls.getSize() - 1; _i++) {
			_cell = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lst_controls.Get(_i));
			if (_cell.getTag() instanceof b4xcombobox) {
				_cb = (b4xcombobox) (_cell.getTag());
				_tag_str = "";
				// The combo box tag is either the tag string itself or a map holding it under "string"
				if (_cb.tagValue instanceof String) {
					_tag_str = BA.ObjectToString(_cb.tagValue);
				} else {
					_tag = new Map();
					_tag = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _cb.tagValue);
					_tag_str = BA.ObjectToString(_tag.Get((Object) ("string")));
				}
				// The tag is a list of fields separated by ";" and read by field name.
				_fields = Common.Regex.Split(";", _tag_str);
				if (_module1._get_tag_field_value(_fields, "name").equals("fpRange")) {
					_rid = _module1._convert_integer(_module1._get_tag_field_value(_fields, "rId"));
					_linkedid = _module1._convert_integer(_module1._get_tag_field_value(_fields, "linkedID"));
					// A reading matches on its own rowid or through its linkedID, so the reading
					// and every reading linked to it are refreshed.
					if (_rid == origRowID || _linkedid == origRowID) {
						_compid = _module1._convert_integer(_module1._get_tag_field_value(_fields, "locationID"));
						if (_compid == origcompartmentID) {
							_selectedid = "";
							// The current choice is saved as display text before the list is
							// rebuilt, then restored by text, because the keys can change when the
							// dropdown is repopulated.
							_selectedvalue = _cb.getStringForKey(_cb.getSelectedKey());
							_module1._populate_dropdown(
									_cb,
									"SELECT fr.rowid, fr.* FROM fanRanges fr\n"
											+ "left join fanRangeValues frv on frv.fanID = fr.equipmentItemID AND frv.fanRangeID = fr.fanRangeID \n"
											+ " WHERE fr.equipmentItemID = " + Common.SmartStringFormatter("", equipmentID) + "\n"
											+ " AND frv.rowid IS NOT NULL;",
									"fanRangeID", "desc", "Select Fan First", "--Select--");
							if (_selectedvalue.length() > 0) {
								_module1._select_cb_by_string(_cb, _selectedvalue);
							}
							// This targets the rowid and linkedID from this combo's own tag.
							// IFNULL makes a NULL linkedID in the table compare equal to 0.
							_main._sqldatabase.ExecNonQuery(
									"UPDATE readings SET fanRangeID = "
											+ BA.NumberToString(_module1._convert_integer(
													BA.NumberToString(_module1._getselectedid(_cb.getSelectedKey(), _cb))))
											+ ", last_modifiedDT = DATETIME('now','localtime') WHERE rowid = "
											+ BA.NumberToString(_rid) + " AND IFNULL(linkedID,0) = "
											+ BA.NumberToString(_linkedid) + ";");
							// Runs after the UPDATE with the same selected id, so any follow-up
							// sees the stored fanRangeID.
							_module1._fanrangedropdown_changed(_module1._convert_integer(
									BA.NumberToString(_module1._getselectedid(_cb.getSelectedKey(), _cb))), equipmentID);

						}
					}
				}
			}
		}
		return "";
	}

	public String _update_fanspeedmultidevicecb() throws Exception {
		BA.IterableList _alldevices = null;
		int _equipmentitemid = 0;
		module1._bltdeviceitem _deviceitem = null;
		int _cnt = 0;
		boolean _currentcellsize = false;
		// Nothing here makes the panel visible again, so once it is hidden, later calls do
		// nothing.
		if (_fanspeedmultidevicepanel.getVisible()) {
			_equipmentitemid = 0;
			_currentcellsize = false;
			// First preference is the device picked in the combo, but only if it is connected and
			// exposes a fan speed UUID.
			_equipmentitemid = _module1._getselectedid(_fanspeedmultidevicecb.getSelectedKey(), _fanspeedmultidevicecb);
			if (_equipmentitemid > 0) {
				_alldevices = _b4xpages._mainpage().deviceItems;
				for (int _i = 0; _i <= _alldevices.getSize() - 1; _i++) {
					_deviceitem = (module1._bltdeviceitem) (_alldevices.Get(_i));
					if (_deviceitem.equipmentID == _equipmentitemid) {
						if (_deviceitem.ConnectionStatus == _connectionstatus.CONNECTED
								&& (_deviceitem.FanSpeed_UUID != null && !_deviceitem.FanSpeed_UUID.equals(""))) {
							_currentcellsize = true;
							_selectedequipmentid = _deviceitem.equipmentID;
							_fanspeedsb.setValue((int) (_deviceitem.FanSpeedPercentage));
							// The label echoes the seek bar's value rather than the device's
							// value, so it shows what the bar holds.
							_fanspeedlb.setText(BA.NumberToString(_fanspeedsb.getValue()) + "%");
							_fanspeedtitlelb.setText("Fan Speed: " + _fanspeedmultidevicecb.getSelectedText());
							break;
						}
					}
				}
			}
			// The flag means no usable selected device was found. The method then falls back to
			// the first connected fan device and counts the others.
			if (_currentcellsize == false) {
				_cnt = 0;
				_alldevices = _b4xpages._mainpage().deviceItems;
				for (int _i = 0; _i <= _alldevices.getSize() - 1; _i++) {
					_deviceitem = (module1._bltdeviceitem) (_alldevices.Get(_i));
					if (_deviceitem.ConnectionStatus == _connectionstatus.CONNECTED && (_deviceitem.FanSpeed_UUID != null
							&& !_deviceitem.FanSpeed_UUID.equals(""))) {
						_cnt += 1;
						if (_cnt == 1) {
							_module1._select_cb_by_id(_fanspeedmultidevicecb, _deviceitem.ID);
							_selectedequipmentid = _deviceitem.equipmentID;
							_fanspeedsb.setValue((int) (_deviceitem.FanSpeedPercentage));
							_fanspeedlb.setText(BA.NumberToString(_fanspeedsb.getValue()) + "%");
							_fanspeedtitlelb.setText("Fan Speed: " + _fanspeedmultidevicecb.getSelectedText());
						}
					}
				}
				// With fewer than two usable devices there is nothing to choose between, so the
				// picker is hidden and the title loses its device suffix.
				if (_cnt < 2) {
					_fanspeedmultidevicepanel.setVisible(false);
					_fanspeedtitlelb.setText("Fan Speed");
				}
			}
		}
		return "";
	}

	public String _update_manometer_channel(int origRowID, int origcompartmentID, int equipmentID)
			throws Exception {
		BA.IterableList _lst_controls = null;
		Map _tag = null;
		String _tag_str = "";
		String[] _fields = null;
		int _rid = 0;
		int _linkedid = 0;
		int _compid = 0;
		String _selectedvalue = "";
		int _channel = 0;
		B4XViewWrapper _cell = null;
		b4xcombobox _cb = null;
		_cell = new B4XViewWrapper();
		_lst_controls = _b4xpages._mainpage()._navmiddlepanel.GetAllViewsRecursive();
		for (int _i = 0; _i <= _lst_controls.getSize() - 1; _i++) {
			_cell = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lst_controls.Get(_i));
			if (_cell.getTag() instanceof b4xcombobox) {
				_cb = (b4xcombobox) (_cell.getTag());
				_tag_str = "";
				// The combo box tag is either the tag string itself or a map holding it under "string"
				if (_cb.tagValue instanceof String) {
					_tag_str = BA.ObjectToString(_cb.tagValue);
				} else {
					_tag = new Map();
					_tag = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _cb.tagValue);
					_tag_str = BA.ObjectToString(_tag.Get((Object) ("string")));
				}
				_fields = Common.Regex.Split(";", _tag_str);
				_selectedvalue = _module1._get_tag_field_value(_fields, "name");
				if (_selectedvalue.equals("fpChannel") || _selectedvalue.equals("bpChannel")) {
					_rid = _module1._convert_integer(_module1._get_tag_field_value(_fields, "rId"));
					_linkedid = _module1._convert_integer(_module1._get_tag_field_value(_fields, "linkedID"));
					if (_rid == origRowID || _linkedid == origRowID) {
						_compid = _module1._convert_integer(_module1._get_tag_field_value(_fields, "locationID"));
						if (_compid == origcompartmentID) {
							_populate_channel_dd(_cb, equipmentID);
							// The reading and its linked readings are assumed to share one
							// channel; only the first result row is read.
							_channel = _module1._convert_integer(
									_main._sqldatabase.ExecQuerySingleResult("SELECT channel FROM readings WHERE rowid = "
											+ BA.NumberToString(origRowID) + " OR linkedID = "
											+ BA.NumberToString(origRowID) + ";"));
							// If the stored channel is not offered for the new equipment, it is
							// reset to 0 and 0 is written back.
							if (!_module1._select_cb_by_id(_cb, _channel)) {
								_channel = 0;
							}
							_main._sqldatabase.ExecNonQuery("UPDATE readings SET channel = " + BA.NumberToString(_channel)
									+ ", last_modifiedDT = DATETIME('now','localtime') WHERE rowid = "
									+ BA.NumberToString(origRowID) + " OR linkedID = " + BA.NumberToString(origRowID)
									+ ";");
							// Unlike the fan range update, this stops at the first matching
							// channel combo.
							return "";
						}
					}
				}
			}
		}
		return "";
	}

	public String _update_other_mano(int rowID, int equipmentItemID) throws Exception {

		return "";
	}

	public String _update_pac(int rowID, int equipmentItemID) throws Exception {
		int _pac_rid = 0;
		BA.IterableList _lst_controls = null;
		B4XViewWrapper _cell = null;
		String[] _fields = null;
		_main._sqldatabase.BeginTransaction();
		try {
			// This finds the reading of type 14 in the same compartment as reading rowID, which
			// must be active and of type 5. It matches only when the compartment is active and
			// flagged for a pressure equalisation check.
			_pac_rid = _module1._convert_integer(
					_main._sqldatabase.ExecQuerySingleResult("\n" + "\tSELECT pacR.rowid FROM readings R \n"
							+ "\tleft join compartments C on C.rowid = R.compartmentID AND C.pressureEqualisationCheckRequired = 1 AND C.active = 1\n"
							+ "\tleft join readings pacR on pacR.readingTypeID = 14 AND pacR.compartmentID = C.rowid\n"
							+ "\tWHERE R.testID = " + Common.SmartStringFormatter("", _main._navbuttonheight) + " AND R.rowid = "
							+ Common.SmartStringFormatter("", rowID) + " AND R.active = 1 AND R.readingTypeID = 5;"));
			// Only a positive rowid leads to the equipment update and the label refresh.
			if (_pac_rid > 0) {
				_main._sqldatabase.ExecNonQuery("UPDATE readings SET equipmentItemID = "
						+ Common.SmartStringFormatter("", equipmentItemID)
						+ ", last_modifiedDT = DATETIME('now','localtime') WHERE rowid = "
						+ Common.SmartStringFormatter("", _pac_rid) + ";");
				_cell = new B4XViewWrapper();
				_lst_controls = _scrollview2.getScrollViewInnerPanel().GetAllViewsRecursive();
				for (int _i = 0; _i <= _lst_controls.getSize() - 1; _i++) {
					_cell = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lst_controls.Get(_i));
					// Views without a tag are skipped. The tag is a semicolon-separated field
					// list, as in the combo tags.
					if (_cell.getTag() != null && !_cell.getTag().equals("")) {
						_fields = Common.Regex.Split(";", BA.ObjectToString(_cell.getTag()));
						if (_module1._get_tag_field_value(_fields, "name").equals("centerpac")) {

							if (_module1._convert_integer(_module1._get_tag_field_value(_fields, "rId")) == _pac_rid) {
								_cell.setText(_main._sqldatabase.ExecQuerySingleResult(
										"SELECT IFNULL(desc,'') FROM equipmentItem WHERE equipmentItemID = "
												+ Common.SmartStringFormatter("", equipmentItemID) + ";"));
								// Only the first centerpac view for this PAC reading is updated.
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Errors are recorded with both ids and are not rethrown to the caller.
			ba.setLastException(e);
			_module1._record_error("readinghView", ("update_pac(rId=" + (Common.SmartStringFormatter("", rowID))
					+ (",equipmentItemID=" + (Common.SmartStringFormatter("", equipmentItemID)) + ("): " + Common.SmartStringFormatter("",
							Common.LastException(ba).getMessage())))));
		}
		_main._sqldatabase.TransactionSuccessful();
		return "";
	}

	public String _touppertext(String _textfield_str) throws Exception {

		return _textfield_str.toUpperCase();
	}

	public String _vdp_mousedragged(B4XViewWrapper _sender, double _x)
			throws Exception {

		Common.LogImpl("535061761", "vdp_MouseDragged: " + Common.SmartStringFormatter("", _x), 0);
		return "";
	}

	public String _vdp_mousepressed(B4XViewWrapper _sender, double _x)
			throws Exception {
		Map _data = null;
		int _index = 0;

		Common.LogImpl("534930689", "vdp_MousePressed: " + Common.SmartStringFormatter("", _x), 0);
		_data = new Map();
		// The sender's tag must be a map. It stores the press position and zeroes lpow and rpow as
		// the starting state for a drag.
		_data = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _sender.getTag());
		_index = _module1._convert_integer(BA.ObjectToString(_data.Get((Object) ("index"))));
		_data.Put((Object) ("orig_X"), (Object) (_x));
		_data.Put((Object) ("lpow"), (Object) (0));
		_data.Put((Object) ("rpow"), (Object) (0));
		return "";
	}

	public String _vdp_mousereleased(B4XViewWrapper _sender) throws Exception {

		Common.LogImpl("534996225", "vdp_MouseReleased", 0);
		return "";
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		// The sender is recorded before reporting that no sub is handled here.
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
