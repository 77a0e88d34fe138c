package b4j.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

public class readingsview extends B4AClass.ImplB4AClass implements BA.SubDelegator{

    /**
     * One column of value controls. columnID is its index in the columns list.
     */
    public static class _column {

        public boolean IsInitialized;
        public int columnID;
        public boolean exclude;
        public anywheresoftware.b4a.objects.collections.List controls;

        public void Initialize() {
            IsInitialized = true;
            columnID = 0;
            exclude = false;
            controls = new anywheresoftware.b4a.objects.collections.List();
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    public anywheresoftware.b4a.keywords.Common __c;
    public  anywheresoftware.b4a.objects.B4XViewWrapper.XUI xui;
    public  anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont fanLabelFont;
    public  anywheresoftware.b4a.objects.collections.List columns;
    public  anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont boldFont;
    public  int labelTop;
    public  int labelHeight;
    public  int rowHeight;
    public  int addColumnWidth;
    public  int _max_value_row_count;
    public  int _cell_type;
    public  int _customcell_border_color;
    public main _main;
    public module1 _module1;
    
    /**
     * Draws one compartment row at vertical position CandP in SP, and its header labels in
     * LabelPanel when showLabels is set. Returns the position for the next row.
     */
    public int addReadingRow(SQL.ResultSetWrapper C, anywheresoftware.b4a.objects.B4XViewWrapper SP,
            anywheresoftware.b4a.objects.B4XViewWrapper LabelPanel, int CandP, boolean showLabels) throws Exception {
        anywheresoftware.b4a.objects.B4XViewWrapper B4XLabel = null;
        anywheresoftware.b4a.objects.B4XViewWrapper Label = null;
        int currentLeft = 0;
        anywheresoftware.b4a.objects.B4XViewWrapper B4XTB = null;
        anywheresoftware.b4a.objects.B4XViewWrapper Panel = null;
        TextInputControlWrapper.TextFieldWrapper TB = null;
        int index = 0;
        LabelWrapper lw1 = null;
        LabelWrapper lw2 = null;
        LabelWrapper lw3 = null;
        String tempVal = "";
        String value = "";
        anywheresoftware.b4a.objects.collections.List values = null;
        anywheresoftware.b4a.objects.collections.List isSet = null;
        boolean[] _isset = null;
        anywheresoftware.b4a.objects.collections.List labels = null;
        anywheresoftware.b4a.objects.collections.List valueRids = null;
        anywheresoftware.b4a.objects.collections.List readingRids = null;
        anywheresoftware.b4a.objects.collections.List equipRIds = null;
        SQL.ResultSetWrapper R = null;
        _column col = null;
        int col_div = 0;

        int iId = 0;
        anywheresoftware.b4a.objects.collections.Map comparams = null;
        anywheresoftware.b4a.objects.collections.Map params = null;
        anywheresoftware.b4a.objects.collections.List undo = null;
        int lineHeight = 0;
        int rightMargin = 0;
        double newCandP = 0;
        int _compid = C.GetInt("rowid");
        // A row id of 0 draws nothing and returns CandP unchanged.
        if (_compid == 0) {
            return CandP;
        } else {
            lineHeight = __c.DipToCurrent(10);
            rightMargin = __c.DipToCurrent(10);
            lw1 = new LabelWrapper();
            lw1.Initialize(ba, "");
            B4XLabel = new anywheresoftware.b4a.objects.B4XViewWrapper();
            B4XLabel = (anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(
                B4XLabel, lw1.getObject()));
            B4XLabel.setHeight(rowHeight);
            B4XLabel.SetTextAlignment("CENTER", "LEFT");
            B4XLabel.setTextColor(xui.Color_Black);
            B4XLabel.setFont(fanLabelFont);
            B4XLabel.setWidth(__c.DipToCurrent(245));
            B4XLabel.setText(C.GetString("desc"));
            SP.getScrollViewInnerPanel().AddView((javafx.scene.Node)(B4XLabel.getObject()), lineHeight, CandP,
                B4XLabel.getWidth(), rowHeight);
            if (showLabels) {
                lw2 = new LabelWrapper();
                lw2.Initialize(ba, "");
                Label = new anywheresoftware.b4a.objects.B4XViewWrapper();
                Label = (anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(
                    Label, lw2.getObject()));
                Label.setHeight(labelHeight);
                Label.SetTextAlignment("CENTER", "LEFT");
                Label.setTextColor(xui.Color_Black);
                Label.setFont(boldFont);
                Label.setWidth(B4XLabel.getWidth());
                Label.setText("Compartment");
                Label.SendToBack();
                LabelPanel.AddView((javafx.scene.Node)(Label.getObject()), lineHeight + __c.DipToCurrent(5),
                    labelTop, Label.getWidth(), labelHeight);
            }
            // The description label starts 10dip from the left and is 245dip wide, so slots start
            // at 10 + 245 + 10 = 265dip.
            currentLeft = (int)(B4XLabel.getWidth() + lineHeight + rightMargin);
            if (C.GetInt("pressureEqualisationCheckRequired") == 1) {
                col = new _column();
                // Each call that takes this branch claims the next column, so the nth pressure
                // equalisation row puts its value controls in column n-1. A column already in the
                // list is reused instead of being added again.
                col_div = (_max_value_row_count + 1);
                if (col_div > columns.getSize()) {
                    col = new _column();
                    col.Initialize();
                    col.columnID = (col_div - 1);
                    col.controls.Initialize();
                    columns.Add(col);
                } else {
                    col = (_column) columns.Get((col_div - 1));
                }
                // The counter keeps its new value after the call, so the next pressure
                // equalisation row gets the following column.
                _max_value_row_count = col_div;

                // iId is the equipment item of the earliest active type 5 reading of this
                // compartment. IFNULL turns a missing equipment item into 0.
                iId = _module1._convert_integer(_main._sqldatabase.ExecQuerySingleResult("SELECT IFNULL(equipmentItemID,0) FROM readings WHERE testID = "+__c.SmartStringFormatter("",_main._navbuttonheight)+" AND compartmentID = " +__c.SmartStringFormatter("",_compid)+" AND active = 1 AND readingTypeID = 5 order by rowid asc LIMIT 1;"));
                
                // The following lists each hold three slots, in the order top, center and bottom.
                values = new anywheresoftware.b4a.objects.collections.List();
                values.Initialize2(__c.ArrayToList(new String[] {"", "", ""}));
                isSet = new anywheresoftware.b4a.objects.collections.List();
                _isset = new boolean[3];
                for (index = 0; index < _isset.length; index++) {
                    _isset[index] = false;
                }
                isSet.Initialize2(__c.ArrayToList(_isset));
                labels = new anywheresoftware.b4a.objects.collections.List();
                labels.Initialize2(__c.ArrayToList(new String[] {"Top", "Center", "Bottom"}));
                valueRids = new anywheresoftware.b4a.objects.collections.List();
                valueRids.Initialize2(__c.ArrayToList(new int[] {0, 0, 0}));
                readingRids = new anywheresoftware.b4a.objects.collections.List();
                readingRids.Initialize2(__c.ArrayToList(new int[] {0, 0, 0}));
                equipRIds = new anywheresoftware.b4a.objects.collections.List();
                equipRIds.Initialize2(__c.ArrayToList(new int[] {0, 0, 0}));
                R = new SQL.ResultSetWrapper();
                R = _main._sqldatabase.ExecQuery("SELECT V.rowid 'VrowID', V.value, r.rowid 'RrowID', r.readingTypeID, r.equipmentItemID FROM readings r\n"+
                "left join valueItem V on V.readingID = r.rowid AND V.exclude = 0\n"+
                "WHERE r.testID = "+__c.SmartStringFormatter("",_main._navbuttonheight)+" AND r.compartmentID = "+__c.SmartStringFormatter("",_compid)+" AND r.active = 1 AND r.readingTypeID " +
                    "IN (13,14,15) order by r.rowid asc LIMIT 3;\n");
                // reading types 13, 14 and 15 are the top, center and bottom readings
                while (R.NextRow()) {
                    // readingTypeID 13, 14 and 15 map to slots 0, 1 and 2, and a later row with
                    // the same type overwrites its slot.
                    index = (int)(R.GetInt("readingTypeID") - 13);
                    if (index > -1) {
                        isSet.Set(index, (__c.True));
                        // A reading with no value item (no left join match) or an empty value
                        // keeps "" in its slot, so its cell shows no number.
                        if (R.GetString("value") != null && !R.GetString("value").equals("")) {
                            values.Set(index,R.GetString("value"));

                        }
                        valueRids.Set(index,R.GetInt("VrowID"));
                        readingRids.Set(index,R.GetInt("RrowID"));
                        equipRIds.Set(index,R.GetInt("equipmentItemID"));
                    }
                }
                R.Close();
                // create the readings and values that do not exist yet
                for (int i = 0; i <= 2; i++) {
                    // Every slot the query did not fill gets a new reading and one value item
                    // here. After this loop all three slots have reading and value row ids before
                    // any control is built.
                    if (isSet.Get(i).equals((__c.False))) {
                        tempVal = "";
                        
                        // The center reading is created with the compartment's kit id as its text,
                        // while top and bottom start empty.
                        if (i == 1) {
                            tempVal = BA.NumberToString(iId);
                        } 
                        
                        comparams = _module1._add_reading(_compid, i+13, 0, tempVal, 0);
                        
                        readingRids.Set(i, comparams.Get("rId"));
                        
                        valueRids.Set(i,_module1._add_value_items((int)BA.ObjectToNumber(readingRids.Get(i)), 1, "").Get(0));
                    }
                }
                String kitSerial = "";
                b4xcombobox cb;
                String allowedKits = "";
                
                allowedKits = _module1._get_allowed_equipment_sql(4);
               
                for (int i = 0; i <= 2; i++) {
                    Panel = new anywheresoftware.b4a.objects.B4XViewWrapper();
                    Panel = xui.CreatePanel(ba, "");
                    // The layout is loaded at 150dip wide and then narrowed to 120dip.
                    Panel.SetLayoutAnimated(0, 0, 0, __c.DipToCurrent(150), rowHeight);
                    Panel.LoadLayout("CB", ba);
                    Panel.setWidth(__c.DipToCurrent(120));
                   
                     cb = (b4xcombobox)Panel.GetView(0).getTag();
                     cb._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv3.getStyleClasses().Add("readingscb");
                    
                    // Top and bottom get a kit dropdown tagged with their reading row id and
                    // preselected to the stored equipment item. A reading created above has 0
                    // there.
                    if (i != 1) {
                        cb._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv4 = "name:pac;rId:"+BA.ObjectToString(readingRids.Get(i))+";";
                        _module1._populate_dropdown(cb,allowedKits, "equipmentItemID", _main._pendingpagename,"Select Kit First","--Select--");
                        _module1._select_cb_by_id(cb, (int)(BA.ObjectToNumber(equipRIds.Get(i))));
                        
                        SP.getScrollViewInnerPanel().AddView((javafx.scene.Node)(Panel.getObject()), currentLeft,CandP, Panel.getWidth(),rowHeight);
                        
                    } else {
                        // the center reading shows the kit of the compartment as a fixed label
                        kitSerial = "";
                        // If the lookup fails, the error is recorded and the label stays empty,
                        // and the row is still drawn.
                        try {
                            kitSerial = _main._sqldatabase.ExecQuerySingleResult("SELECT desc FROM equipmentItem WHERE equipmentItemID = "+Common.SmartStringFormatter("",iId)+";");
                        } catch (Exception e) {
                            ba.setLastException(e); _module1._record_error("readingsView","addPressureEqualisationLine(): "+Common.LastException(ba).getMessage());
                        }
                        
                        lw3 = new LabelWrapper();
                        B4XLabel = new anywheresoftware.b4a.objects.B4XViewWrapper();
                        lw3.Initialize(ba, "");
                        B4XLabel = (anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(B4XLabel, lw3.getObject()));
                        B4XLabel.setHeight(rowHeight);
                        B4XLabel.SetTextAlignment("CENTER", "CENTER");
                        B4XLabel.setTextColor(xui.Color_Black);
                        B4XLabel.setFont(boldFont);
                        // For the center slot the panel is never added to the view. Its 120dip
                        // width still sets this label's width and the step to the value cell, so
                        // all three slots line up.
                        B4XLabel.setWidth(Panel.getWidth());
                        B4XLabel.setHeight(Panel.getHeight());
                        B4XLabel.setTag("name:centerpac;rId:"+BA.ObjectToString(readingRids.Get(i))+";");
                        B4XLabel.setText(kitSerial);
                        B4XLabel.setColor(xui.Color_LightGray);
                        SP.getScrollViewInnerPanel().AddView((javafx.scene.Node)(B4XLabel.getObject()), currentLeft,CandP, B4XLabel.getWidth(),rowHeight);
                    }
                    if (showLabels) {
                        lw3 = new LabelWrapper();
                        B4XLabel = new anywheresoftware.b4a.objects.B4XViewWrapper();
                        lw3.Initialize(ba, "");
                        B4XLabel = (anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(B4XLabel, lw3.getObject()));
                        B4XLabel.setHeight(labelHeight);
                        B4XLabel.SetTextAlignment("CENTER", "CENTER");
                        B4XLabel.setTextColor(xui.Color_Black);
                        B4XLabel.setFont(boldFont);
                        B4XLabel.setWidth(Panel.getWidth());
                        B4XLabel.setText("Manometer");
                        B4XLabel.SendToBack();
                        LabelPanel.AddView((javafx.scene.Node)(B4XLabel.getObject()), currentLeft,labelTop, B4XLabel.getWidth(),labelHeight);
                    }
                    
                    newCandP = currentLeft + Panel.getWidth();

                    currentLeft = (int)(newCandP + __c.DipToCurrent(5));
                    
                    value = "";
                    if (!(values.Get(i).equals(""))) {
                        // This shows one decimal, at least one integer digit and no grouping, so
                        // 12.34 shows as "12.3" and 5 as "5.0".
                        value = __c.NumberFormat2((double)(BA.ObjectToNumber(values.Get(i))),1,1,1,false);
                    }
                    double widthMultiplier = 1.5;
                    // _cell_type 1 uses a bordered label raising "customCell" events, and any
                    // other value uses an editable text field raising "TB" events.
                    if (_cell_type == 1) {
                        lw2 = new LabelWrapper();
                        lw2.Initialize(ba, "customCell");
                        B4XTB = new anywheresoftware.b4a.objects.B4XViewWrapper();
                        B4XTB = (anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(B4XTB, lw2.getObject()));
                        B4XTB.setWidth(addColumnWidth * widthMultiplier);
                        B4XTB.setHeight(rowHeight);
                        B4XTB.SetColorAndBorder(xui.Color_White, __c.DipToCurrent(1), _customcell_border_color, __c.DipToCurrent(4));
                        B4XTB.SetTextAlignment("CENTER", "CENTER");
                        B4XTB.setTextColor(xui.Color_Black);
                        B4XTB.setColor(xui.Color_White);
                        B4XTB.setText(value);
                        params = new anywheresoftware.b4a.objects.collections.Map();
                        params.Initialize();
                        params.Put("name", "value");
                        params.Put("Vrowid",valueRids.Get(i));
                        params.Put("index",(col_div - 1));
                        params.Put("valueType","pec");
                        // The tag tells change handlers which value item row (Vrowid) and which
                        // column (index) the cell belongs to. "pec" marks a pressure equalisation
                        // value.
                        B4XTB.setTag(params.getObject());
                        SP.getScrollViewInnerPanel().AddView((javafx.scene.Node)(B4XTB.getObject()), currentLeft,CandP, addColumnWidth * widthMultiplier,rowHeight);
                        col.controls.Add(lw2.getObject());
                        
                    } else {
                        TB = new TextInputControlWrapper.TextFieldWrapper();
                        TB.Initialize(ba, "TB");
                        _module1._set_textbox_height(TB, (int)(rowHeight));
                        _module1._set_textbox_width(TB, (float)(addColumnWidth * widthMultiplier));
                        if (!value.equals("")) {
                            value = __c.NumberFormat2((double)(Double.parseDouble(value)),1,1,1,false);
                        }
                        TB.setText(value);
                        params = new anywheresoftware.b4a.objects.collections.Map();
                        params.Initialize();
                        params.Put("name", "value");
                        params.Put("Vrowid",valueRids.Get(i));
                        params.Put("index",(col_div - 1));
                        params.Put("valueType","pec");
                        // The undo list starts with the text first shown, so the first edit has a
                        // value to go back to.
                        undo = new anywheresoftware.b4a.objects.collections.List();
                        undo.Initialize();
                        undo.Add(TB.getText());
                        params.Put("undo", undo.getObject());
                        TB.setTag(params.getObject());
                        SP.getScrollViewInnerPanel().AddView(TB.getObject(), currentLeft,CandP, addColumnWidth * widthMultiplier,rowHeight);
                        // Both cell kinds are kept in col.controls, which gives three controls per
                        // pressure equalisation row in this column.
                        col.controls.Add(TB.getObject());
                    }
                    if (showLabels) {
                        lw2 = new LabelWrapper();
                        lw2.Initialize(ba, "");
                        B4XTB = new anywheresoftware.b4a.objects.B4XViewWrapper();
                       
                        B4XTB = (anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(B4XTB, lw2.getObject()));

                        B4XTB.setHeight(labelHeight);
                        B4XTB.SetTextAlignment("CENTER", "CENTER");
                        B4XTB.setTextColor(xui.Color_Black);
                        B4XTB.setFont(boldFont);
                        B4XTB.setWidth(addColumnWidth * widthMultiplier);
                        B4XTB.setText(BA.ObjectToString(labels.Get(i)));
                        B4XTB.SendToBack();
                        LabelPanel.AddView((javafx.scene.Node)(B4XTB.getObject()),currentLeft,labelTop, addColumnWidth * widthMultiplier,labelHeight);
                    }
                    // Each slot takes a 120dip dropdown, a 5dip gap, a cell of 1.5 ×
                    // addColumnWidth and a 45dip gap. With addColumnWidth at 40dip that is 230dip
                    // per slot, so three slots starting at 265dip end at 955dip.
                    currentLeft = (int)(currentLeft + (addColumnWidth * widthMultiplier) + __c.DipToCurrent(45));
                    
                }
            } else {
                // A compartment without the check gets a single placeholder label, and currentLeft
                // stays at 265dip.
                lw1 = new LabelWrapper();
                lw1.Initialize(ba, "");
                B4XLabel = new anywheresoftware.b4a.objects.B4XViewWrapper();
                B4XLabel = (anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(
                    B4XLabel, lw1.getObject()));
                B4XLabel.setHeight(rowHeight);
                B4XLabel.SetTextAlignment("CENTER", "CENTER");
                B4XLabel.setTextColor(xui.Color_Black);
                B4XLabel.setFont(boldFont);
                B4XLabel.setWidth(__c.DipToCurrent(195));
                B4XLabel.setHeight(rowHeight);
                B4XLabel.setText("--Not required--");
                SP.getScrollViewInnerPanel().AddView((javafx.scene.Node)(B4XLabel.getObject()), currentLeft, CandP,
                    B4XLabel.getWidth(), rowHeight);
            }
            // The row is rowHeight tall. Content height grows to CandP plus 5dip only when the row
            // passes it, and never shrinks.
            CandP += rowHeight;
            if ((CandP > SP.getScrollViewContentHeight()) == true) {
                SP.setScrollViewContentHeight(__c.DipToCurrent(5) + CandP);
            }
            // Content width grows to the right edge of the last slot only when that edge passes
            // it.
            if ((currentLeft > SP.getScrollViewContentWidth()) == true) {
                SP.setScrollViewContentWidth(currentLeft);
            }
            return CandP;
        }
    }
    


}
