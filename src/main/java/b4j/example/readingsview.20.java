package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.SQL;

public class readingsview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public Common __c = null;
	public B4XViewWrapper rootPanel = null;
	public B4XViewWrapper.XUI xui = null;
	public main _main = null;

	/**
	 * Handles a trash label click as a resumable state machine. Each state sets its successor
	 * before continuing, and state -1 ends it.
	 */
	public static class ResumableSub_Trash_Clicked extends BA.ResumableSub {
		public ResumableSub_Trash_Clicked(readingsview parent, LabelWrapper _lb1) {
			this.parent = parent;
			this._lb1 = _lb1;
		}
		readingsview parent;
		LabelWrapper _lb1;
		Map _map1 = null;
		int _rid = 0;
		/**
		 * The first update also repoints the promoted row at itself, because it was linked to this
		 * row, so its link must be cleared afterwards. For example, with row 5 linked to [7, 9],
		 * rows 7 and 9 get LinkedID 7, row 7 then gets NULL, and row 5 is deactivated.
		 */
		b4xdialog _dialog = null;
		int _result = 0;
		// 0 = do nothing, 1 = this row only, 2 = this row and its linked ranges, 3 = promote the first linked range
		int _update_type = 0;
		SQL.ResultSetWrapper _rs = null;
		List _linked_rowids = null;
		String _msg1 = "";
		int _rowid_new = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					_map1 = new Map();
					// The label's tag must hold a java.util.Map with "name", "rowid" and "linkid"
					// entries.
					_map1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _lb1.getTag());
					continue;

				case 1:
					this.state = 42;
					if (_map1.Get("name").equals("rangeTrash")) {
						this.state = 3;
					}
					continue;

				case 3:
					this.state = 4;
					_rid = (int) BA.ObjectToNumber(_map1.Get("rowid"));
					continue;

				case 4:
					this.state = 41;
					// A row id of zero or less ends the flow without asking anything.
					if (_rid > 0) {
						this.state = 6;
					}
					continue;

				case 6:
					this.state = 7;
					_dialog = new b4xdialog();
					_dialog._initialize(ba, parent.rootPanel);
					// The method returns here and is resumed in state 43 with the pressed button
					// in result[0].
					Common.WaitFor("complete", ba, this,
							_dialog._show("Are you sure you want to delete this line?", "Yes", "Cancel", ""));
					this.state = 43;
					return;

				case 7:
					this.state = 40;
					if (_result == parent.xui.DialogResponse_Positive) {
						this.state = 9;
					}
					continue;

				case 9:
					this.state = 10;
					_update_type = 1;
					continue;

				case 10:
					this.state = 32;
					if ((int) BA.ObjectToNumber(_map1.Get("linkid")) == 0) {
						this.state = 12;
					}
					continue;

				case 12:
					// collect the active ranges linked to this row
					this.state = 13;
					_rs = new SQL.ResultSetWrapper();
					_rs = main.sqlDatabase.ExecQuery("SELECT rowid FROM Readings WHERE LinkedID = "
							+ Common.SmartStringFormatter("", _rid) + " AND active = 1 AND readingTypeID = 8;");
					_linked_rowids = new List();
					_linked_rowids.Initialize();
					continue;

				case 13:
					this.state = 16;
					if (_rs.NextRow()) {
						this.state = 15;
					}
					continue;

				case 15:
					this.state = 13;
					_linked_rowids.Add(_rs.GetInt("rowid"));
					continue;

				case 16:
					this.state = 17;
					_rs.Close();
					continue;

				case 17:
					this.state = 31;
					// With no active linked ranges, the second question is skipped and only this
					// row is deactivated.
					if (_linked_rowids.getSize() > 0) {
						this.state = 19;
					}
					continue;

				case 19:
					this.state = 20;
					_msg1 = "There " + Common.SmartStringFormatter("", _linked_rowids.getSize() == 1 ? "is" : "are")
							+ " " + Common.SmartStringFormatter("", _linked_rowids.getSize())
							+ " additional range" + Common.SmartStringFormatter("", _linked_rowids.getSize() == 1 ? "" : "s")
							+ " associated with this row.\n\nDelete "
							+ Common.SmartStringFormatter("", _linked_rowids.getSize() == 1 ? "this" : "these")
							+ " as well?";
					// The first dialog is reused here, and its answer arrives through state 44.
					Common.WaitFor("complete", ba, this, _dialog._show(_msg1, "Yes", "No", "Cancel"));
					this.state = 44;
					return;

				case 20:
					this.state = 27;
					if (_result == parent.xui.DialogResponse_Positive) {
						this.state = 22;
						continue;
					}
					if (_result == parent.xui.DialogResponse_Negative) {
						this.state = 24;
						continue;
					}
					if (_result == parent.xui.DialogResponse_Cancel) {
						this.state = 26;
					}
					continue;

				case 22:
					this.state = 27;
					_update_type = 2;
					continue;

				case 24:
					this.state = 27;
					_update_type = 3;
					continue;

				case 26:
					this.state = 27;
					_update_type = 0;
					continue;

				case 27:
					this.state = 30;
					if (_update_type == 3) {
						this.state = 29;
					}
					continue;

				case 29:
					// the first linked range takes over the others, then this row is deactivated
					this.state = 30;
					_rowid_new = (int) BA.ObjectToNumber(_linked_rowids.Get(0));
					main.sqlDatabase.ExecNonQuery("UPDATE Readings SET LinkedID = " + Common.SmartStringFormatter("", _rowid_new)
							+ " WHERE LinkedID = " + Common.SmartStringFormatter("", _rid) + " AND readingTypeID = 8;");
					main.sqlDatabase.ExecNonQuery("UPDATE Readings SET LinkedID = NULL WHERE rowid = "
							+ Common.SmartStringFormatter("", _rowid_new) + ";");
					main.sqlDatabase.ExecNonQuery("UPDATE Readings SET active = 0 WHERE rowid = "
							+ Common.SmartStringFormatter("", _rid) + ";");
					continue;

				case 30:
					this.state = 31;
					continue;

				case 31:
					this.state = 32;
					continue;

				case 32:
					this.state = 39;
					switch (_update_type) {
						case 1:
							this.state = 34;
							continue;
						case 2:
							this.state = 36;
							continue;
						// The promotion already ran in state 29, so this branch only needs the
						// page refresh.
						case 3:
							this.state = 38;
							continue;
						// Type 0 (Cancel) skips every update but still falls through to the page
						// refresh.
						default:
							continue;
					}

				case 34:
					this.state = 39;
					main.sqlDatabase.ExecNonQuery("UPDATE Readings SET active = 0 WHERE rowid = "
							+ Common.SmartStringFormatter("", _rid) + ";");
					continue;

				case 36:
					this.state = 39;
					main.sqlDatabase.ExecNonQuery("UPDATE Readings SET active = 0 WHERE rowid = " + Common.SmartStringFormatter("", _rid)
							+ " OR (LinkedID = " + Common.SmartStringFormatter("", _rid) + " AND readingTypeID = 8);");
					continue;

				case 38:
					this.state = 39;
					continue;

				case 39:
					this.state = 40;
					parent.setupPage2(parent.__c.False, 0);
					continue;

				case 40:
					this.state = 41;
					continue;

				case 41:
					this.state = 42;
					continue;

				case 42:
					this.state = -1;
					continue;

				case 43:
					this.state = 7;
					_result = (Integer) result[0];
					continue;

				case 44:
					this.state = 20;
					_result = (Integer) result[0];
					continue;

				default:
					continue;
				}
			}
		}
	}

}
