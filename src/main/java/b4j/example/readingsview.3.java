package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import javafx.scene.Node;
import javafx.scene.text.Font;

/**
 * Builds the readings grid. Each value cell is tagged with its reading rowid so edits can be
 * traced back to the readings table.
 */
public class readingsview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    
	/**
	 * One grid column. columnID is the 0-based position in columns, and controls holds the cell
	 * views in the order they were added.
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
	public B4XViewWrapper.XUI xui = null;
	public boolean _is_testpage = false;
	public B4XViewWrapper.B4XFont boldFont = null;
	public int labelHeight = 0;
	public int rowHeight = 0;
	public int addColumnWidth = 0;
	public int _max_value_row_count = 0;
	public boolean isSorted = false;
	public B4XViewWrapper _scrollview3 = null;
	public B4XViewWrapper gridHeaderSV = null;
	public List pendingCellList = null;
	public List bpLabels = null;
	public int _cell_type = 0;
	public int _customcell_border_color = 0;
	public int _penv_color_normal = 0;
	public List columns = null;
	public LabelWrapper _errorratelb = null;
	public LabelWrapper _totalflowlb = null;
	public main _main = null;
	public module1 utilModule = null;


	/**
	 * Returns top as advanced by addFpLine for each row found on the first pass. The reload after
	 * an insert does not change the returned value.
	 */
	public int loadRows(int top, SQL.ResultSetWrapper locationRow, int compartmentId) throws Exception {
		int itemCount = (int) (0);
		// The same type id filters the query and is given to the inserted row, so the reload can
		// find that row.
		int fanpressureReadingtypeid = (int) (8);
		SQL.ResultSetWrapper readingsRow = new SQL.ResultSetWrapper();
		// Sorting by fanID keeps the fan lines in a fixed order. The ids are concatenated into the
		// SQL as ints.
		readingsRow = _main.sqlDatabase.ExecQuery(("\n"+"\t\tSELECT R.rowid, EL.desc 'location', R.fanID 'fanID', R.equipmentItemID 'manometerID', R.fanRangeID 'rangeID', R.LinkedID 'linkedID', R.channel,\n"+"\t\t(SELECT COUNT(*) FROM readings L WHERE L.active = 1 AND L.LinkedID = R.rowid) 'link_count',\n"+"\t\t(SELECT COUNT(*) FROM readings L2 WHERE L2.active = 1 AND L2.LinkedID IS NULL AND L2.testID = R.testID AND L2.readingTypeID = R.readingTypeID AND L2.compartmentID = R.compartmentID AND R.equipmentLocationID = L2.equipmentLocationID) 'same_location_header_count'\n"+"\t\tFROM readings R\n"+"\t\tleft join equipmentLocations EL on EL.rowid = R.equipmentLocationID AND EL.active = 1\n"+"\t\tWHERE R.active = 1 AND R.readingTypeID = "+__c.SmartStringFormatter("",(Object)(fanpressureReadingtypeid))+" AND R.compartmentID = "+__c.SmartStringFormatter("",(Object)(compartmentId))+" AND R.equipmentLocationID = "+__c.SmartStringFormatter("",(Object)(locationRow.GetInt("rowid")))+" order by R.fanID;"));
		while (readingsRow.NextRow()) {
			itemCount = (int) (itemCount+1);
			top = addFpLine(top, locationRow, readingsRow, compartmentId);
		}
		readingsRow.Close();
		// no reading stored for this location yet: create one and load again
		if (itemCount==0) { 
			Map meterInsertData = new Map();
			meterInsertData = utilModule.insertLinkedRow(compartmentId,fanpressureReadingtypeid,locationRow.GetInt("rowid"),"",(int) (0));
			utilModule.updateMaxValueRows((int)(BA.ObjectToNumber(meterInsertData.Get((Object)("rId")))),_max_value_row_count,"");
			// The reload ends only if insertLinkedRow creates an active row with this type,
			// compartment and location. Otherwise this branch runs again.
			loadRows(top,locationRow,compartmentId);
		};
		return top;
	}
	/**
	 * columnIndex is 1-based. Returns the left edge of the next column, for example 100 +
	 * addColumnWidth 60 = 160. Any vertical space below the row is left to the caller.
	 */
	public int addValueCell(B4XViewWrapper scrollView3Panel, SQL.ResultSetWrapper valueRow, int columnLeft, int rowTop, int columnIndex, String valueType) throws Exception {
		_column column = new _column();
		// A new column is appended only when columnIndex is exactly size + 1, which keeps columnID
		// equal to its list position. Skipping an index would append at the wrong position.
		if (columnIndex>columns.getSize()) { 
			column = new _column();
			column.Initialize();
			column.columnID = (int) (columnIndex-1);
			column.controls.Initialize();
			columns.Add(column);
		}else {
			column = (_column)(columns.Get((int) (columnIndex-1)));
		};
		String inputValue = "";
		// An empty stored value leaves the cell blank. Otherwise it is shown with exactly one
		// decimal and no grouping, so 5 becomes "5.0" and -12.5 becomes "12.5" for "fp".
		if ((valueRow.GetString("value")).equals("") == false) { 
			inputValue = __c.NumberFormat2(valueRow.GetDouble("value"),(int) (1),(int) (1),(int) (1),__c.False);
			if ((valueType).equals("fp")) { 
				inputValue = inputValue.replace("-","");
			};
		};
		// Cell type 1 draws labels. Any other value draws text fields.
		if (_cell_type==1) { 
			LabelWrapper customCell = new LabelWrapper();
			customCell.Initialize(ba,"customCell");
			customCell.setFont((JFX.FontWrapper)(AbsObjectWrapper.ConvertToWrapper(new JFX.FontWrapper(), (Font)(boldFont.getObject()))));
			B4XViewWrapper cH = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), customCell.getObject()));
			cH.setWidth(addColumnWidth);
			cH.setHeight(rowHeight);
			cH.SetColorAndBorder(xui.Color_White,__c.DipToCurrent((int) (1)),_customcell_border_color,__c.DipToCurrent((int) (4)));
			cH.SetTextAlignment("CENTER","CENTER");
			cH.setTextColor(xui.Color_Black);
			cH.setColor(xui.Color_White);
			cH.setText(inputValue);
			Map tag = new Map();
			tag.Initialize();
			tag.Put((Object)("name"),(Object)("value"));
			tag.Put((Object)("Vrowid"),(Object)(valueRow.GetInt("rowid")));
			// The stored index is 0-based, so it matches the column's position in columns.
			tag.Put((Object)("index"),(Object)(columnIndex-1));
			tag.Put((Object)("valueType"),(Object)(valueType));
			cH.setTag(tag.getObject());
			scrollView3Panel.getScrollViewInnerPanel().AddView((Node)(cH.getObject()),columnLeft,rowTop,addColumnWidth,rowHeight);
			column.controls.Add(customCell.getObject());
			// extra half-height label below back-pressure cells
			if ((valueType).equals("bp")) { 
				LabelWrapper tL = new LabelWrapper();
				tL.Initialize(ba,"");
				B4XViewWrapper tLView = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), tL.getObject()));
				tLView.setWidth(addColumnWidth);
				tLView.setHeight(rowHeight/(double)2);
				tLView.setFont(boldFont);
				tLView.SetTextAlignment("CENTER","CENTER");
				tLView.setTextColor(_penv_color_normal);
				tLView.setColor(xui.Color_Transparent);
				tLView.setText("");
				scrollView3Panel.getScrollViewInnerPanel().AddView((Node)(tLView.getObject()),columnLeft,(int) (rowTop+rowHeight),addColumnWidth,rowHeight/(double)2);
				bpLabels.Add(tLView.getObject());
			};
		}else {
			TextInputControlWrapper.TextFieldWrapper tB = new TextInputControlWrapper.TextFieldWrapper();
			tB.Initialize(ba,"TB");
			utilModule._set_textbox_height(tB,rowHeight);
			utilModule._set_textbox_width(tB,addColumnWidth);
			if ((inputValue).equals("")) { 
				tB.setText("");
			}else {
				// This works because the text was formatted without grouping separators, so it
				// parses back as a double.
				tB.setText(__c.NumberFormat2(Double.parseDouble(inputValue),(int) (1),(int) (1),(int) (1),__c.False));
			};
			Map tag = new Map();
			tag.Initialize();
			tag.Put((Object)("name"),(Object)("value"));
			tag.Put((Object)("Vrowid"),(Object)(valueRow.GetInt("rowid")));
			tag.Put((Object)("index"),(Object)(columnIndex-1));
			tag.Put((Object)("valueType"),(Object)(valueType));
			List undoList = new List();
			undoList.Initialize();
			// The undo history starts with the text shown on load.
			undoList.Add((Object)(tB.getText()));
			tag.Put((Object)("undo"),(Object)(undoList.getObject()));
			tB.setTag(tag.getObject());
			scrollView3Panel.getScrollViewInnerPanel().AddView(tB.getObject(),columnLeft,rowTop,tB.getWidth(),rowHeight);
			column.controls.Add(tB.getObject());
		};
		// Header labels are only added when the grid is sorted. Summary labels are also skipped on
		// the test page.
		if (isSorted) { 
			if (_is_testpage==__c.False) { 
				// summary labels (total, count, error rate) under the column
				int sumLabelHeight = (int) (_errorratelb.getHeight());
				List sumControls = new List();
				sumControls.Initialize();
				LabelWrapper _lh = new LabelWrapper();
				_lh.Initialize(ba,"");
				B4XViewWrapper lHView = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lh.getObject()));
				lHView.setHeight(sumLabelHeight);
				lHView.SetTextAlignment("CENTER","CENTER");
				lHView.setTextColor(xui.Color_Black);
				lHView.setWidth(addColumnWidth);
				lHView.setFont(boldFont);
				lHView.setText("0");
				_scrollview3.getScrollViewInnerPanel().AddView((Node)(lHView.getObject()),columnLeft,_totalflowlb.getTop(),lHView.getWidth(),sumLabelHeight);
				sumControls.Add(lHView.getObject());
				// Worked example: error-rate top 100, label height 20, total-flow top 40 gives 40
				// - 10 + 20 + 40 = 90.
				int contTop = (int) ((_errorratelb.getTop()-sumLabelHeight)/(double)2-sumLabelHeight/(double)2+sumLabelHeight+_totalflowlb.getTop());
				LabelWrapper _ch = new LabelWrapper();
				_ch.Initialize(ba,"");
				B4XViewWrapper cHView = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _ch.getObject()));
				cHView.setHeight(sumLabelHeight);
				cHView.SetTextAlignment("CENTER","CENTER");
				cHView.setTextColor(xui.Color_Black);
				cHView.setWidth(addColumnWidth);
				cHView.setFont(boldFont);
				cHView.setText("0");
				_scrollview3.getScrollViewInnerPanel().AddView((Node)(cHView.getObject()),columnLeft,contTop,cHView.getWidth(),sumLabelHeight);
				sumControls.Add(cHView.getObject());
				LabelWrapper _eh = new LabelWrapper();
				_eh.Initialize(ba,"");
				B4XViewWrapper eHView = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _eh.getObject()));
				eHView.setHeight(sumLabelHeight);
				eHView.SetTextAlignment("CENTER","CENTER");
				eHView.setTextColor(xui.Color_Black);
				eHView.setWidth(addColumnWidth);
				eHView.setFont(boldFont);
				eHView.setText("0.0%");
				_scrollview3.getScrollViewInnerPanel().AddView((Node)(eHView.getObject()),columnLeft,_errorratelb.getTop(),eHView.getWidth(),sumLabelHeight);
				sumControls.Add(eHView.getObject());
				// Each entry holds three views in a fixed order: total, count, error rate.
				pendingCellList.Add(sumControls.getObject());
			};
			// column number in the grid header
			LabelWrapper headerLabel = new LabelWrapper();
			headerLabel.Initialize(ba,"");
			B4XViewWrapper headerView = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), headerLabel.getObject()));
			headerView.setHeight(labelHeight);
			headerView.SetTextAlignment("CENTER","CENTER");
			headerView.setTextColor(xui.Color_Black);
			headerView.setFont(boldFont);
			headerView.setWidth(addColumnWidth);
			headerView.setText(BA.NumberToString(columnIndex));
			headerView.SendToBack();
			// The header uses the same columnLeft, so header and grid columns stay aligned
			// horizontally.
			gridHeaderSV.getScrollViewInnerPanel().AddView((Node)(headerView.getObject()),columnLeft,0.0,headerView.getWidth(),labelHeight);
		};
		return (int) (columnLeft+addColumnWidth);
	}
}
