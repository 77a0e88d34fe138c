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

/**
 * Lays out reading rows, each with location labels, kit and channel dropdowns, optional ΔP cells
 * and value cells. When isSorted is set, it also adds header labels.
 */
public class readingsview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public Common common = null;
    public B4XViewWrapper.XUI xui = null;
    public boolean _is_testpage = false;
    public B4XViewWrapper.B4XFont iconFont = null;
    public B4XViewWrapper.B4XFont boldFont = null;
    public B4XViewWrapper.B4XFont fanLabelFont = null;
    public int _first_section_width = 0;
    public int labelTop = 0;
    public int labelHeight = 0;
    public int rowHeight = 0;
    public int addColumnWidth = 0;
    public int _max_value_row_count = 0;
    public boolean isSorted = false;
    public B4XViewWrapper gridHeaderSV = null;
    public b4xorderedmap cellOrderMap = null;
    public boolean _is_multi_fan = false;
    public int _penv_color_normal = 0;
    public String _current_page_name = "";
    public main _main = null;
    public module1 utilModule = null;

    // Adds one reading row: its labels, dropdowns, value cells and the scroll-content sizing.
    // Returns the bottom of the row.
    public int addReadingRow(B4XViewWrapper scrollView, B4XViewWrapper gridScrollView, B4XViewWrapper targetHeaderSV, int yOffset, SQL.ResultSetWrapper row, SQL.ResultSetWrapper detailRow, int readingTypeID, int compartmentID, int equipmentLocationID, boolean includeSecondSection) throws Exception {
        b4xcombobox cb;
        B4XViewWrapper ddPanel;
        int rowBottom;

        int rowID = 0;
        int equipmentItemID = 0;
        
        int cb_channel = 0;
        
        
        // When row is null or uninitialized, both ids stay 0 and a new reading is inserted below.
        if(row != null && row.IsInitialized() ) {
            rowID = row.GetInt("rowid");
            equipmentItemID = row.GetInt("equipmentItemID");
        }
        
        // A rowID of 0 means there is no stored reading, so one is inserted and its "rId" is used.
        // The dropdown tags, the add-column tag and the value cells all need a real row id.
        if (rowID == 0) {
            Map m;
            m = utilModule.insertReading(compartmentID, readingTypeID, equipmentLocationID, "", 0);
            rowID = (int)BA.ObjectToNumber(m.Get("rId"));
            utilModule.setRowState(rowID, _max_value_row_count, "");
            
        }
        
        // left is the x cursor for this row. Each column advances it by its width plus a gap.
        int left = common.DipToCurrent(10), right;
        if(_is_multi_fan) {
            
			// Add the compartment description
			
            LabelWrapper l = new LabelWrapper();
            l.Initialize(ba, "");
			B4XViewWrapper columnLabel ;
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());
			columnLabel.setHeight(rowHeight);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(xui.Color_Black);
            columnLabel.setFont(fanLabelFont);
            columnLabel.setWidth(common.DipToCurrent(245));

            columnLabel.setText(detailRow.GetString("compartmentDesc"));
            scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), left , yOffset , 
                        columnLabel.getWidth(), rowHeight);
 
            // Header labels are made only when isSorted. They sit in the header scroll view 5dip
            // right of their column, at labelTop.
            if (isSorted) {
                B4XViewWrapper headerLabel;
                l.Initialize(ba, "");
                headerLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());
                headerLabel.setHeight(labelHeight);
                headerLabel.SetTextAlignment("CENTER", "LEFT");
                headerLabel.setTextColor(xui.Color_Black);
                headerLabel.setFont(boldFont);
                headerLabel.setWidth(common.DipToCurrent(100));
                headerLabel.setText("Compartment"); 
				
                headerLabel.SendToBack();
                targetHeaderSV.AddView((Node)(headerLabel.getObject()), (int)(left + common.DipToCurrent(5)), 
                        labelTop, headerLabel.getWidth(), labelHeight);
            }
              
             
            // In multi-fan mode the location column follows a 245dip compartment column plus a
            // 10dip gap. For example, 10 + 245 + 10 gives 265dip.
            left += columnLabel.getWidth() + common.DipToCurrent(10);
        }
        
        // Add the Equipment Location Description ------
        
		LabelWrapper l = new LabelWrapper();
        l.Initialize(ba, "");
		B4XViewWrapper columnLabel ;
        columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());
        columnLabel.setHeight(rowHeight);
        columnLabel.SetTextAlignment("CENTER", "LEFT");
        columnLabel.setTextColor(xui.Color_Black);
        columnLabel.setFont(fanLabelFont);
        
		columnLabel.setWidth(common.DipToCurrent(235));
        
		
        columnLabel.setText(detailRow.GetString("equipmentLocationDesc"));
        
		scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), left , yOffset, 
                columnLabel.getWidth(), rowHeight);
        
		
        if (isSorted) {
            B4XViewWrapper headerLabel;
            l.Initialize(ba, "");
            headerLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());
            headerLabel.setHeight(labelHeight);
            headerLabel.SetTextAlignment("CENTER", "LEFT");
            headerLabel.setTextColor(xui.Color_Black);
            headerLabel.setFont(boldFont);
            headerLabel.setWidth(common.DipToCurrent(100));
            headerLabel.setText("Location"); 
            headerLabel.SendToBack();
            targetHeaderSV.AddView((Node)(headerLabel.getObject()), (int)(left + common.DipToCurrent(5)), 
                labelTop, headerLabel.getWidth(), labelHeight);  
        } 
        
        
        
        // Single-fan rows ignore the location label's width. The kit dropdown is pinned 235dip
        // left of _first_section_width, so it lines up across rows whatever the earlier columns
        // hold.
        if (_is_multi_fan) 
            
            left += columnLabel.getWidth() + common.DipToCurrent(10);
        else 
            left = _first_section_width - common.DipToCurrent(235);
        
        
        // Add the equipment kit dropdown ----
        
		int combWidth = common.DipToCurrent(155);
        // The panel is sized before LoadLayout so the layout is built against combWidth by
        // rowHeight.
        ddPanel = xui.CreatePanel(ba, "");
        ddPanel.SetLayoutAnimated(0, 0, 0, combWidth, rowHeight);
        ddPanel.LoadLayout("CB", ba);
	    ddPanel.setWidth(combWidth);
	    // The "CB" layout must keep the combo box as the tag of its first view, or this cast
	    // fails.
	    cb = (b4xcombobox)ddPanel.GetView(0).getTag();
        // Example tag: "rId:12;locationID:3".
        cb._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv4 =  "rId:" + BA.NumberToString(rowID) + ";locationID:" + BA.NumberToString(equipmentLocationID);
        cb._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv3.getStyleClasses().Add("readingscb");
       
        utilModule._populate_dropdown(cb, utilModule._get_allowed_equipment_sql(4), "equipmentItemID", _main.pendingPageName, "Select Kit First", "--Select--");
        /* If the row has no equipment kit yet, look up one already used for this
           compartment in this test; otherwise fall back to the default kit */
        if(_is_multi_fan == false && equipmentItemID == 0) {
           
            // On the readings page, or on post-zfp when _is_testpage is set, the kit is taken from
            // an active readingTypeID 5 reading of the same compartment. LIMIT 1 means that if
            // several match, only one is used.
            if(equipmentItemID == 0 && (_is_testpage && _current_page_name.equals("post-zfp") || _current_page_name.equals("readings"))) {
                equipmentItemID = utilModule._convert_integer(_main.sqlDatabase.ExecQuerySingleResult("\n" + 
                        "SELECT equipmentItemID FROM readings\n" + "WHERE testID = " + 
                        common.SmartStringFormatter("",  _main.navButtonHeight) + " AND readingTypeID = 5 And compartmentID = " + common.SmartStringFormatter("",  compartmentID) + " And active = 1\n" + 
                        "LIMIT 1;"));
                
            }
            
            // When no earlier kit is found, the type 4 default is used.
            if(equipmentItemID == 0)
                equipmentItemID = utilModule._get_equipment_default(4);
            
            
            // Only a positive kit id is written. A failed update is recorded under "addLine(1)"
            // and the row is still built.
            if(equipmentItemID > 0) {
                try {
                    _main.sqlDatabase.ExecNonQuery("UPDATE readings SET equipmentItemID = " + common.SmartStringFormatter("",  equipmentItemID) + " WHERE rowid = " + common.SmartStringFormatter("",  rowID) + ";");         
                } catch (Exception e) {
					ba.setLastException(e);
                    utilModule._record_error("readingsView", "addLine(1): " + common.LastException(ba).getMessage());
                }
            }
        }

        // Selection must come after _populate_dropdown so that the id is among the items.
        utilModule._select_cb_by_id(cb, equipmentItemID);


        
        
		scrollView.getScrollViewInnerPanel().AddView((Node)(ddPanel.getObject()), left , yOffset, 
            ddPanel.getWidth(), rowHeight);
        
		if (isSorted) {
            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());
            columnLabel.setHeight(labelHeight);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(xui.Color_Black);
            columnLabel.setFont(boldFont);
            columnLabel.setWidth(common.DipToCurrent(100));
            columnLabel.setText("Manometer"); 
            columnLabel.SendToBack();
            targetHeaderSV.AddView((Node)(columnLabel.getObject()), (int)(left + common.DipToCurrent(5)), 
                labelTop, columnLabel.getWidth(), labelHeight);  
        } 
        
        // Remembered because the test-page ΔP cells are placed relative to the kit dropdown, after
        // left has moved past the channel column.
        int kitLeft = left;
        left += ddPanel.getWidth() + common.DipToCurrent(5);
        
		// Now for the channel dropdown
        
		ddPanel = xui.CreatePanel(ba, "");
		// Only the second assignment takes effect, so the channel dropdown is 60dip wide.
		combWidth = common.DipToCurrent(40);
		combWidth = common.DipToCurrent(60);
        
        ddPanel.SetLayoutAnimated(0, 0, 0, combWidth, rowHeight);
        ddPanel.LoadLayout("CB", ba);
        ddPanel.setWidth(combWidth);
        cb = (b4xcombobox)ddPanel.GetView(0).getTag();
        // Example tag: "name:bpChannel;locationID:3;rId:12". The key order differs from the kit
        // tag's.
        cb._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv4 = "name:bpChannel;locationID:" + BA.NumberToString(equipmentLocationID) + ";rId:" + BA.NumberToString(rowID);
        
     
		cb._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv3.getStyleClasses().Add("readingscb");        
   
        /* Populate the channel dropdown for the selected equipment kit */
        _populate_channel_dd(cb, equipmentItemID);
        // New rows keep whatever _populate_channel_dd selected. A stored channel of 0 on a
        // single-fan row is replaced only when the combo box getter is positive: the box is set to
        // 0 and channel 1 is written to the row.
        if (row == null || row.IsInitialized() == false) {
            // pass
        } else {
            cb_channel = row.GetInt("channel"); 
            if (cb_channel == 0 && _is_multi_fan == false) {
                if (cb._getvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv2() > 0) {
                    cb._setvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv0(0);
                    try {
                        // A failed write is recorded under "addLine(2)" and the layout continues.
                        _main.sqlDatabase.ExecNonQuery("UPDATE readings SET channel = " + common.SmartStringFormatter("",  1) + " WHERE rowid = " + common.SmartStringFormatter("",  rowID) + ";");         
                    } catch (Exception e) {
						ba.setLastException(e);
						utilModule._record_error("readingsView", "addLine(2): " + common.LastException(ba).getMessage());
                    }
                }
                
            } else {
                // Multi-fan rows, and rows with a non-zero channel, show the stored channel
                // unchanged.
                utilModule._select_cb_by_id(cb, row.GetInt("channel"));
            }
        }
		
        scrollView.getScrollViewInnerPanel().AddView((Node)(ddPanel.getObject()), left , yOffset, 
            ddPanel.getWidth(), rowHeight);
        
		if (isSorted) {
            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());
            columnLabel.setHeight(labelHeight);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(xui.Color_Black);
            columnLabel.setFont(boldFont);
            columnLabel.setWidth(common.DipToCurrent(40));
            columnLabel.setText("Ch."); 
            columnLabel.SendToBack();
            targetHeaderSV.AddView((Node)(columnLabel.getObject()), (int)(left + common.DipToCurrent(5)), 
                labelTop, columnLabel.getWidth(), labelHeight);  
        } 
        
        // Δpenv goes under the channel dropdown in the half-row strip, and only on sorted pages
        // that are not test pages.
        if (isSorted && _is_testpage == false) {
            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());
            columnLabel.setWidth(ddPanel.getWidth());
            // Half height, so the strip fits between rowHeight and 1.5 rowHeight.
            columnLabel.setHeight(rowHeight / 2.0);
            columnLabel.setFont(boldFont);
            columnLabel.SetTextAlignment("CENTER", "RIGHT");
            columnLabel.setTextColor(_penv_color_normal);
            columnLabel.setColor(xui.Color_Transparent);
            columnLabel.setText("\u0394penv"); 
            scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), left, yOffset + rowHeight, 
                    columnLabel.getWidth(), rowHeight / 2.0);
        }        
        
        if (_is_testpage) {
            /* Add the delta-P fields (p, n and pn) under this row */
            b4xorderedmap orderedMap = new b4xorderedmap();
            orderedMap._initialize(ba);
            // This is "1" on pre-zfp and "2" otherwise. It yields the suffixes "0,1+", "0,1-",
            // "0,1" or their "0,2" forms.
            String fl = BA.ObjectToString((_current_page_name.equals("pre-zfp") ? "1" : "2"));
            
			// The font size is boldFont's divided by 1.8. For example, 18 gives 10.
			B4XViewWrapper.B4XFont smallFont = (B4XViewWrapper.B4XFont)(xui.CreateDefaultFont((float)(boldFont.getSize() / 1.8)));
			// The ΔP strip is aligned to the kit dropdown, not to the cursor. With the kit at K
			// dip, the cells land at p label K+7, p value K+39, n label K+84, n value K+116, pn
			// label K+164 and pn value K+193.
			left = kitLeft + common.DipToCurrent(7);
                
				
            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());
            columnLabel.setWidth(common.DipToCurrent(50));
            columnLabel.setHeight(rowHeight / 2.0);
            columnLabel.setFont(boldFont);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(_penv_color_normal);
            columnLabel.setColor(xui.Color_Transparent);
            columnLabel.setText("\u0394P");
            
            scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), left, yOffset + rowHeight, 
                    common.DipToCurrent(50), rowHeight / 2.0);
            
            
            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());  
            columnLabel.setWidth(common.DipToCurrent(50));
            columnLabel.setHeight(rowHeight / 2.0);
            columnLabel.setFont(smallFont);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(_penv_color_normal);
            columnLabel.setColor(xui.Color_Transparent);
            columnLabel.setText("0," + common.SmartStringFormatter("",  fl) + "+"); 
            // The suffix sits 16dip right of and 2dip below its ΔP label, acting as a subscript.
            scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), (int)(left + common.DipToCurrent(16)), (int)(yOffset + rowHeight + common.DipToCurrent(2)), 
                    common.DipToCurrent(50), rowHeight / 2.0);
            
            /* Add the value cell for the p element */
            left = (int)(left + common.DipToCurrent(32));

            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject()); 
            columnLabel.setWidth(common.DipToCurrent(50));
            columnLabel.setHeight(rowHeight / 2.0);
            columnLabel.setFont(boldFont);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(_penv_color_normal);
            columnLabel.setColor(xui.Color_Transparent);
            columnLabel.setText("0.0"); 
            // The keys "p", "n" and "pn" are added in that order, and each holds the label object,
            // not its text.
            orderedMap._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv3("p", columnLabel.getObject()); /* The value labels of this compartment row are kept in the map */
            scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), left, yOffset + rowHeight, 
                    columnLabel.getWidth(), columnLabel.getHeight());
            
            /* Add the "n" widgets ------------------------------------------------------------------------------ */
            
            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject()); 
            left = (int)(left + common.DipToCurrent(45));
            columnLabel.setWidth(common.DipToCurrent(50));
            columnLabel.setHeight(rowHeight / 2.0);
            columnLabel.setFont(boldFont);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(_penv_color_normal);
            columnLabel.setColor(xui.Color_Transparent);
            columnLabel.setText("\u0394P"); 
            scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), (int)left, yOffset + rowHeight, 
                    columnLabel.getWidth(), columnLabel.getHeight());
            
            
            /* Add the label to the right of the n label */
            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());  
            columnLabel.setWidth(common.DipToCurrent(50));
            columnLabel.setHeight(rowHeight / 2.0);
            columnLabel.setFont(smallFont);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(_penv_color_normal);
            columnLabel.setColor(xui.Color_Transparent);
            columnLabel.setText("0," + common.SmartStringFormatter("",  fl) + "-"); 
            scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), (int)(left + common.DipToCurrent(16)), (int)(yOffset + rowHeight + common.DipToCurrent(2)), 
                    common.DipToCurrent(50), rowHeight / 2.0);
            
            /* Add the value cell for the n element */
            left = (int)(left + common.DipToCurrent(32));

            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject()); 
            columnLabel.setWidth(common.DipToCurrent(50));
            columnLabel.setHeight(rowHeight / 2.0);
            columnLabel.setFont(boldFont);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(_penv_color_normal);
            columnLabel.setColor(xui.Color_Transparent);
            columnLabel.setText("0.0"); 
            orderedMap._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv3("n", columnLabel.getObject()); /* The value labels of this compartment row are kept in the map */
            scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), left, yOffset + rowHeight, 
                    columnLabel.getWidth(), columnLabel.getHeight());

            
            /* Add the "pn" widgets ------------------------------------------------------------------------------ */
            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject()); 
            left = (int)(left + common.DipToCurrent(48));
            columnLabel.setWidth(common.DipToCurrent(50));
            columnLabel.setHeight(rowHeight / 2.0);
            columnLabel.setFont(boldFont);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(_penv_color_normal);
            columnLabel.setColor(xui.Color_Transparent);
            columnLabel.setText("\u0394P"); 
            scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), (int)left, yOffset + rowHeight, 
                    columnLabel.getWidth(), columnLabel.getHeight());
            
            /* Add the label to the right of the pn label */
            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());  
            columnLabel.setWidth(common.DipToCurrent(50));
            columnLabel.setHeight(rowHeight / 2.0);
            columnLabel.setFont(smallFont);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(_penv_color_normal);
            columnLabel.setColor(xui.Color_Transparent);
            columnLabel.setText("0," + common.SmartStringFormatter("",  fl)); 
            scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), (int)(left + common.DipToCurrent(16)), (int)(yOffset + rowHeight + common.DipToCurrent(2)), 
                    common.DipToCurrent(50), rowHeight / 2.0);

            
            /* Add the value cell for the pn element */
            left = (int)(left + common.DipToCurrent(29));

            l.Initialize(ba, "");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject()); 
            columnLabel.setWidth(common.DipToCurrent(50));
            columnLabel.setHeight(rowHeight / 2.0);
            columnLabel.setFont(boldFont);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(_penv_color_normal);
            columnLabel.setColor(xui.Color_Transparent);
            columnLabel.setText("0.0"); 
            orderedMap._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv3("pn", columnLabel.getObject()); /* The value labels of this compartment row are kept in the map */
            scrollView.getScrollViewInnerPanel().AddView((Node)columnLabel.getObject(), left, yOffset + rowHeight, 
                    columnLabel.getWidth(), columnLabel.getHeight());
            
        
            // Each compartment's p, n and pn value labels are reachable through cellOrderMap by
            // compartmentID.
            cellOrderMap._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv3(compartmentID, orderedMap);
        }

        /* Now we add the value cells to the layout for this row */
        if(includeSecondSection)
            utilModule.setRowState(rowID, 1, "");
        // Value cells start at x 0 of the grid. The returned right edge places the add-column
        // button.
        right = _add_value_cells(gridScrollView, 0, yOffset, rowID, "bp");
        
		
        if (isSorted) {
            // Clicks raise the AddColumn event. The handler gets rowid, readingType and
            // compartmentID from the tag map set below.
            l.Initialize(ba, "AddColumn");
            columnLabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), l.getObject());
            columnLabel.setHeight(labelHeight);
            columnLabel.SetTextAlignment("CENTER", "LEFT");
            columnLabel.setTextColor(xui.Color_Black);
            columnLabel.setFont(iconFont);
            columnLabel.setWidth(addColumnWidth);
            /* Add the icon character */
            columnLabel.setText(BA.ObjectToString(common.Chr(61543))); 
            utilModule._add_tooltip((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(columnLabel.getObject())), "Add Extra Pressure Readings Column", true);
            /* The click handler reads the row details from the tag */
            Map m = new Map();
            m.Initialize();
            m.Put("name", ""); /* The add column button does not have a name */
            m.Put("rowid", rowID);
            m.Put("readingType", readingTypeID);
            m.Put("compartmentID", compartmentID);
            
            columnLabel.setTag(m.getObject());
            gridHeaderSV.getScrollViewInnerPanel().AddView((Node)(columnLabel.getObject()), right, 
                0.0, columnLabel.getWidth(), labelHeight);
            
            // The button must fit inside the grid, with 1dip to spare. The header gets the same
            // width so both scroll views stay aligned.
            if(right + addColumnWidth > gridScrollView.getScrollViewContentWidth()) {
                gridScrollView.setScrollViewContentWidth(right + addColumnWidth + common.DipToCurrent(1));
                gridHeaderSV.setScrollViewContentWidth(gridScrollView.getScrollViewContentWidth());
            }
        }
        
        
        // A row fills 1.5 rowHeight: the full row plus the half-height strip beneath it that holds
        // the Δpenv or ΔP cells. For example, yOffset 100 and rowHeight 40 give a bottom of 160.
        rowBottom = (int)(yOffset + rowHeight * 1.5); /* currently the bottom of the row */

       
        // Content heights only ever grow here. The test reads the grid's height, and the left
        // scroll view gets 5dip of slack beyond rowBottom.
        if (rowBottom > gridScrollView.getScrollViewContentHeight()) {
            scrollView.setScrollViewContentHeight(rowBottom + common.DipToCurrent(5));
            gridScrollView.setScrollViewContentHeight(rowBottom);
        }
        
        return rowBottom;
    
	
	}

}
