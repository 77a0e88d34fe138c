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
import anywheresoftware.b4j.objects.ScrollPaneWrapper;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;

/**
 * Builds the readings page: compartment rows, value grid, headers, exclude boxes and error list.
 * Layout is derived from the database rows for the current test.
 */
public class readingsview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public Common __c = null;
    public B4XViewWrapper rootPanel = null;
    public B4XViewWrapper.XUI xui = null;
    public boolean _is_posttest = false;
    public boolean _is_testpage = false;
    public B4XViewWrapper.B4XFont iconFont = null;
    public B4XViewWrapper.B4XFont fanLabelFont = null;
    public B4XViewWrapper.B4XFont boldFont = null;
    public int _first_section_width = 0;
    public int labelTop = 0;
    public int labelHeight = 0;
    public int rowHeight = 0;
    public int addColumnWidth = 0;
    public float scaleX = 0.0F;
    public float scaleY = 0.0F;
    public int _max_value_row_count = 0;
    public int readingTypeId = 0;
    public boolean isSorted = false;
    public LabelWrapper _last_rows_fan = null;
    public B4XViewWrapper _scrollview1 = null;
    public B4XViewWrapper _scrollview2 = null;
    public B4XViewWrapper _scrollview3 = null;
    public B4XViewWrapper _errorlistsv = null;
    public B4XViewWrapper _gridsvcontrol = null;
    public B4XViewWrapper gridHeaderSV = null;
    public B4XViewWrapper fpHeaderSV = null;
    public B4XViewWrapper _fpsvcontrol = null;
    public B4XViewWrapper _pressurepanel = null;
    public B4XViewWrapper _flowpressurepanel = null;
    public LabelWrapper _flowpressurepanellb = null;
    public B4XViewWrapper _middlepanel = null;
    public B4XViewWrapper _bottompanel = null;
    public B4XViewWrapper _numpanel = null;
    public List pendingCellList = null;
    public List bpLabels = null;
    public b4xorderedmap cellOrderMap = null;
    public B4XViewWrapper _toppanel = null;
    public boolean _is_multi_fan = false;
    public List columns = null;
    public B4XViewWrapper _summarylabelpanel = null;
    public LabelWrapper _label2 = null;
    public boolean _on_load = false;
    public main _main = null;
    public module1 _utilmodule = null;

    /**
     * setupPage runs as a resumable sub. Locals survive each Sleep as fields, and state selects
     * the step to run next.
     */
    public static class ResumableSub_setupPage extends BA.ResumableSub {
        readingsview parent;
        boolean _addnewcolumn;
        int _reload_count;
        B4XViewWrapper _sv = null;
        B4XViewWrapper _headerp = null;
        B4XViewWrapper _v = null;
        B4XViewWrapper _xgridsv = null;
        ScrollPaneWrapper _gridsv = null;
        ScrollPaneWrapper _ygridheadersv = null;
        ScrollPaneWrapper _xscrollview3 = null;
        int _gap1 = 0;
        SQL.ResultSetWrapper _countrs = null;
        SQL.ResultSetWrapper _rsc = null;
        String _sql = "";
        float _msl = 0.0F;
        float _msl2 = 0.0F;
        int _top1 = 0;
        boolean _pec_required = false;
        int _row_count_overlay = 0;
        ScrollPaneWrapper _yfpheadersv = null;
        LabelWrapper _l = null;
        B4XViewWrapper _xl = null;
        SQL.ResultSetWrapper _exr = null;
        List _exlist = null;
        int _hleft1 = 0;
        int _x = 0;
        LabelWrapper _ck = null;
        B4XViewWrapper _xck = null;
        Map _m1 = null;
        ScrollPaneWrapper _yfpsvcontrol = null;
        List _divlist = null;
        B4XViewWrapper _div = null;
        B4XViewWrapper _p = null;
        int _offset = 0;
        BA.IterableList headerViews;
        int headerViewIndex;
        int headerViewCount;
        int checkboxStep;
        int checkboxLimit;
        int dividerStep;
        int dividerLimit;

        /**
         * Each call runs steps until a Sleep returns or the end state −1 is reached. A Sleep comes
         * back here with the state it set.
         */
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
                                continue;
                            case 1:
                                // The state 153 assigned here is overwritten at once. What counts
                                // is catchState 152, which puts every step up to the end of the
                                // sub under the error handler.
                                state = 153;
                                catchState = 152;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 152;
                                // All per-page lists are emptied first, so a reload does not keep
                                // cells, labels or columns from the previous layout.
                                parent.columns.Initialize();
                                parent.columns.Clear();
                                parent.pendingCellList.Clear();
                                parent.bpLabels.Clear();
                                continue;
                            case 4:
                                state = 7;
                                if (parent._is_testpage) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                parent.cellOrderMap._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv6();
                                continue;
                            case 7:
                                state = 8;
                                _sv = new B4XViewWrapper();
                                _sv = parent._scrollview1;
                                _headerp = new B4XViewWrapper();
                                _headerp = parent._pressurepanel;
                                continue;
                            case 8:
                                state = 19;
                                if (parent._is_testpage) {
                                    state = 10;
                                    // On a test page, the pre-test and post-test reading types are
                                    // chosen next.
                                    continue;
                                }
                                state = 18;
                                continue;
                            case 10:
                                state = 11;
                                continue;
                            case 11:
                                state = 16;
                                if (parent._is_posttest) {
                                    state = 13;
                                    continue;
                                }
                                state = 15;
                                continue;
                            case 13:
                                state = 16;
                                // The reading type depends on the page. It is 6 for a post-test
                                // test page, 5 for a pre-test test page and 7 for any other page.
                                // The count query filters on it.
                                parent.readingTypeId = 6;
                                continue;
                            case 15:
                                state = 16;
                                parent.readingTypeId = 5;
                                continue;
                            case 16:
                                state = 19;
                                continue;
                            case 18:
                                state = 19;
                                parent.readingTypeId = 7;
                                continue;
                            case 19:
                                state = 20;
                                // Starts from a floor of 10 rows before looking at the stored
                                // readings.
                                parent._max_value_row_count = 10;
                                continue;
                            case 20:
                                state = 23;
                                if (!parent._is_multi_fan) {
                                    state = 22;
                                }
                                continue;
                            case 22:
                                state = 23;
                                parent._scrollview1.setWidth(parent._first_section_width);
                                parent._gridsvcontrol.setLeft(parent._first_section_width);
                                // With a single fan, the grid starts where the first section ends
                                // and fills the rest of the pressure panel, less 1 dip. Example:
                                // panel 800 and first section 250 give 549. The flow-pressure view
                                // copies this left and width so both grids line up.
                                parent._gridsvcontrol.setWidth(parent._pressurepanel.getWidth()
                                        - parent._gridsvcontrol.getLeft() - Common.DipToCurrent(1));
                                parent._scrollview2.setWidth(parent._scrollview1.getWidth());
                                parent._fpsvcontrol.setLeft(parent._gridsvcontrol.getLeft());
                                parent._fpsvcontrol.setWidth(parent._gridsvcontrol.getWidth());
                                continue;
                            case 23:
                                state = 24;
                                _sv.getScrollViewInnerPanel().RemoveAllViews();
                                continue;
                            case 24:
                                // remove every label from the header panel
                                state = 31;
                                _v = new B4XViewWrapper();
                                headerViews = _headerp.GetAllViewsRecursive();
                                headerViewIndex = 0;
                                // The view count is read once, before any label is removed.
                                headerViewCount = headerViews.getSize();
                                state = 154;
                                continue;
                            case 26:
                                state = 27;
                                continue;
                            case 27:
                                state = 30;
                                if (_v.getObjectOrNull() instanceof Label) {
                                    state = 29;
                                }
                                continue;
                            case 29:
                                state = 30;
                                _v.RemoveViewFromParent();
                                continue;
                            case 30:
                                state = 155;
                                continue;
                            case 31:
                                state = 34;
                                // On the first run the header scroll view is not yet initialised,
                                // so there is nothing to empty.
                                if (parent.gridHeaderSV.IsInitialized()) {
                                    state = 33;
                                }
                                continue;
                            case 33:
                                state = 34;
                                parent.gridHeaderSV.getScrollViewInnerPanel().RemoveAllViews();
                                continue;
                            case 34:
                                state = 35;
                                // The 6 dip is taken off the current content size, not a fixed
                                // one, so every run of this sub shrinks it again.
                                _sv.setScrollViewContentWidth(_sv.getScrollViewContentWidth() - Common.DipToCurrent(6));
                                _sv.setScrollViewContentHeight(_sv.getScrollViewContentHeight() - Common.DipToCurrent(6));
                                _xgridsv = new B4XViewWrapper();
                                _gridsv = new ScrollPaneWrapper();
                                _gridsv = (ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                                        (ScrollPane) parent._gridsvcontrol.getObject());
                                module1._scrollpane_setup(_gridsv);
                                _gridsv.SetHScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class,
                                        "NEVER"));
                                _gridsv.SetVScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class,
                                        "NEVER"));
                                _xgridsv = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        _gridsv.getObject());
                                // The grid content starts at the grid's own view size. Rows and
                                // columns added later widen it from there.
                                _xgridsv.setScrollViewContentWidth(_gridsv.getWidth());
                                _xgridsv.setScrollViewContentHeight(_gridsv.getHeight());
                                _ygridheadersv = new ScrollPaneWrapper();
                                _ygridheadersv.Initialize(ba, "gridHeaderSV");
                                module1._scrollpane_setup(_ygridheadersv);
                                parent.gridHeaderSV = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        _ygridheadersv.getObject());
                                _ygridheadersv.SetHScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class,
                                        "NEVER"));
                                _ygridheadersv.SetVScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class,
                                        "NEVER"));
                                // The new header scroll view sits right of the first section and
                                // is exactly as wide as the grid view, so header and grid columns
                                // line up.
                                _headerp.AddView((Node) parent.gridHeaderSV.getObject(), parent._first_section_width,
                                        parent.labelTop, _xgridsv.getWidth(), parent.labelHeight);
                                continue;
                            case 35:
                                state = 40;
                                if (!parent._is_testpage) {
                                    state = 37;
                                    continue;
                                }
                                state = 39;
                                continue;
                            case 37:
                                {
                                    state = 40;
                                    parent._scrollview3.setLeft(parent._first_section_width);
                                    ScrollPaneWrapper scrollview3Pane = (ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                                            (ScrollPane) parent._scrollview3.getObject());
                                    scrollview3Pane.setPrefWidth(_xgridsv.getWidth() - Common.DipToCurrent(6));
                                    _xscrollview3 = new ScrollPaneWrapper();
                                    _xscrollview3 = (ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                                            (ScrollPane) parent._scrollview3.getObject());
                                    _xscrollview3.SetHScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class,
                                            "NEVER"));
                                    _xscrollview3.SetVScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class,
                                            "NEVER"));
                                    parent._scrollview3.setScrollViewContentWidth(parent._scrollview3.getWidth());
                                    parent._scrollview3.setScrollViewContentHeight(parent._scrollview3.getHeight()
                                            - Common.DipToCurrent(6));
                                    parent._scrollview3.getScrollViewInnerPanel().RemoveAllViews();
                                    // Places the summary panel 3 dip to the left of scrollview3.
                                    // Example: scrollview3 left 250 and summary width 100 give a
                                    // left of 147.
                                    parent._summarylabelpanel.setLeft(parent._scrollview3.getLeft()
                                            - (parent._summarylabelpanel.getWidth() + Common.DipToCurrent(3)));
                                    // A negative gap, so it shortens the error list width.
                                    _gap1 = -Common.DipToCurrent(10);
                                    // The two bottompanel terms cancel, so the width is the
                                    // summary panel's left edge minus 10 dip. Example: left 147
                                    // gives 137.
                                    parent._errorlistsv.setWidth(parent._summarylabelpanel.getLeft()
                                            + parent._bottompanel.getLeft() - parent._bottompanel.getLeft()
                                            + _gap1);
                                    parent._errorlistsv.setTop(parent._bottompanel.getTop()
                                            + parent._label2.getPrefHeight());
                                    continue;
                                }
                            case 39:
                                state = 40;
                                parent._errorlistsv.setScrollViewContentWidth(parent._errorlistsv.getWidth());
                                parent._change_errorlist_position(0);
                                continue;
                            case 40:
                                state = 41;
                                parent._errorlistsv.setScrollViewContentWidth(parent._errorlistsv.getScrollViewContentWidth()
                                        - Common.DipToCurrent(10));
                                parent._errorlistsv.setVisible(true);
                                // number of values per reading, to size the value rows
                                _countrs = new SQL.ResultSetWrapper();
                                // Readings with no value items all fall into one group keyed NULL,
                                // because of the left join. That group's count is the number of
                                // such readings.
                                _countrs = main.sqlDatabase.ExecQuery("\n\tSELECT\n\tV.ReadingID,\n\tCOUNT(*) 'count'\nFROM readings R\nleft join valueItem V on V.readingID = R.rowid\nWHERE R.testID = "
                                        + Common.SmartStringFormatter("", main.navButtonHeight)
                                        + " AND R.readingTypeID = " + Common.SmartStringFormatter("",
                                        parent.readingTypeId)
                                        + " \nGROUP BY V.ReadingID;");
                                continue;
                            case 41:
                                state = 48;
                                if (_countrs.NextRow()) {
                                    state = 43;
                                }
                                continue;
                            case 43:
                                state = 44;
                                continue;
                            case 44:
                                state = 47;
                                // The row count only grows. It starts at 10, so at least 10 value
                                // rows and exclude boxes are always laid out. Example: counts 4,
                                // 12 and 9 leave it at 12.
                                if (_countrs.GetInt("count") > parent._max_value_row_count) {
                                    state = 46;
                                }
                                continue;
                            case 46:
                                state = 47;
                                parent._max_value_row_count = _countrs.GetInt("count");
                                continue;
                            case 47:
                                state = 41;
                                continue;
                            case 48:
                                state = 49;
                                _countrs.Close();
                                _rsc = new SQL.ResultSetWrapper();
                                // IFNULL turns a missing check flag into 0, so the later "== 1"
                                // test is false for it. The left join keeps compartments without
                                // an active type-2 location, with NULL location columns. A
                                // compartment with several such locations appears once per
                                // location.
                                _sql = "\n\tSELECT C.rowid 'compartmentRowID', C.desc 'compartmentDesc', IFNULL(C.pressureEqualisationCheckRequired,0) 'pressureEqualisationCheckRequired',  EL.rowid 'equipmentLocationID', EL.desc 'equipmentLocationDesc'\n\tFROM compartments C\n\tleft join equipmentLocations EL on EL.compartmentID = C.rowid AND EL.equipmentLocationTypeID = 2 AND EL.active = 1\n\tWHERE C.testID = "
                                        + Common.SmartStringFormatter("", main.navButtonHeight)
                                        + " AND C.active = 1 ORDER BY EL.rowid, C.rowid;";
                                _rsc = main.sqlDatabase.ExecQuery(_sql);
                                continue;
                            case 49:
                                state = 64;
                                if (parent._is_testpage) {
                                    state = 51;
                                }
                                continue;
                            case 51:
                                // widest compartment and location descriptions
                                state = 52;
                                // On a test page, scaleX and scaleY hold the widest measured
                                // compartment and location descriptions. They are reset to 0 so
                                // widths from an earlier run do not carry over.
                                parent.scaleX = 0.0F;
                                parent.scaleY = 0.0F;
                                continue;
                            case 52:
                                state = 63;
                                if (_rsc.NextRow()) {
                                    state = 54;
                                }
                                continue;
                            case 54:
                                state = 55;
                                _msl = module1._measure_string_width(_rsc.GetString("compartmentDesc"),
                                        parent.boldFont);
                                continue;
                            case 55:
                                state = 58;
                                if (_msl > parent.scaleX) {
                                    state = 57;
                                }
                                continue;
                            case 57:
                                state = 58;
                                parent.scaleX = _msl;
                                continue;
                            case 58:
                                state = 59;
                                _msl2 = module1._measure_string_width(_rsc.GetString("equipmentLocationDesc"),
                                        parent.boldFont);
                                continue;
                            case 59:
                                state = 62;
                                if (_msl2 > parent.scaleY) {
                                    state = 61;
                                }
                                continue;
                            case 61:
                                state = 62;
                                parent.scaleY = _msl2;
                                continue;
                            case 62:
                                state = 52;
                                continue;
                            case 63:
                                // the result set was consumed, query it again
                                state = 64;
                                // Only the test page consumes _rsc before the row loop. On other
                                // pages the first result set is still unread and is used as is.
                                _rsc = main.sqlDatabase.ExecQuery(_sql);
                                continue;
                            case 64:
                                state = 65;
                                // The first row starts 1 dip down on B4J and at 0 elsewhere.
                                _top1 = (int) BA.ObjectToNumber(B4XViewWrapper.XUI.getIsB4J() ? Common.DipToCurrent(1) : 0);
                                _pec_required = false;
                                _row_count_overlay = 0;
                                // isSorted is true only while the first compartment row is added,
                                // and false for all later rows. With no rows it stays true until
                                // the compartment query further down.
                                parent.isSorted = true;
                                continue;
                            case 65:
                                state = 72;
                                if (_rsc.NextRow()) {
                                    state = 67;
                                }
                                continue;
                            case 67:
                                state = 68;
                                _top1 = parent._addreadingrows(_rsc, _top1, _sv, _xgridsv,
                                        _headerp, _addnewcolumn);
                                // Each compartment/location block is followed by a 5 dip gap. The
                                // returned top therefore includes these gaps, and the reload
                                // threshold allows for them.
                                _top1 = _top1 + Common.DipToCurrent(5);
                                parent.isSorted = false;
                                continue;
                            case 68:
                                state = 71;
                                if (_rsc.GetInt("pressureEqualisationCheckRequired") == 1) {
                                    state = 70;
                                }
                                continue;
                            case 70:
                                state = 71;
                                _pec_required = true;
                                continue;
                            case 71:
                                state = 65;
                                // _row_count_overlay counts result rows, not compartments. A
                                // compartment listed under two locations counts twice.
                                _row_count_overlay++;
                                continue;
                            case 72:
                                state = 73;
                                _rsc.Close();
                                continue;
                            case 73:
                                state = 80;
                                // At most two reloads are started from here, and only when more
                                // than one compartment row was added. _reload_count is the value
                                // this sub was started with.
                                if (_reload_count < 2 && _row_count_overlay > 1) {
                                    state = 75;
                                }
                                continue;
                            case 75:
                                state = 76;
                                continue;
                            case 76:
                                // rows not laid out yet: reload the page after a pause
                                state = 79;
                                // Reload when the laid-out rows are shorter than expected.
                                // Example: rowHeight 40, 5 dip = 5 and 3 rows give a threshold of
                                // (60 + 5) × 3 = 195. A _top1 of 150 triggers a reload. A _top1 of
                                // 200 does not.
                                if (_top1 < (parent.rowHeight * 1.5 + Common.DipToCurrent(5)) * _row_count_overlay) {
                                    state = 78;
                                }
                                continue;
                            case 78:
                                state = 79;
                                // The zero-length sleep lets the current layout finish before the
                                // reload starts.
                                Common.Sleep(ba, this, 0);
                                state = 156;
                                return;
                            case 79:
                                state = 80;
                                continue;
                            case 80:
                                state = 81;
                                parent._scrollview1.setScrollViewContentHeight(parent._scrollview1.getScrollViewContentHeight()
                                        - Common.DipToCurrent(6));
                                continue;
                            case 81:
                                state = 92;
                                // The pressure equalisation area is built only on a pre-test test
                                // page where at least one listed compartment needs the check. The
                                // panel caps and restacking that follow run only in that case.
                                if (parent._is_testpage && _pec_required && !parent._is_posttest) {
                                    state = 83;
                                }
                                continue;
                            case 83:
                                state = 84;
                                parent._create_pressure_equalisation_check_area();
                                continue;
                            case 84:
                                state = 87;
                                if (parent._toppanel.getHeight() > parent.rootPanel.getHeight() * 0.4) {
                                    state = 86;
                                }
                                continue;
                            case 86:
                                state = 87;
                                // Caps the top panel at 40% of the root height and shrinks its
                                // nested views to fit. Example: root 1000, pressurepanel top 30
                                // and scrollview1 top 20 give a top panel of 400, a pressure panel
                                // of 370 and a scrollview1 of 348, with 2 dip taken off.
                                parent._toppanel.setHeight(parent.rootPanel.getHeight() * 0.4);
                                parent._pressurepanel.setHeight(parent._toppanel.getHeight()
                                        - parent._pressurepanel.getTop());
                                parent._scrollview1.setHeight(parent._pressurepanel.getHeight()
                                        - parent._scrollview1.getTop() - Common.DipToCurrent(2));
                                parent._gridsvcontrol.setHeight(parent._scrollview1.getHeight());
                                continue;
                            case 87:
                                state = 88;
                                parent._middlepanel.setTop(parent._toppanel.getTop() + parent._toppanel.getHeight()
                                        + Common.DipToCurrent(10));
                                continue;
                            case 88:
                                state = 91;
                                if (parent._middlepanel.getHeight() > parent.rootPanel.getHeight() * 0.3) {
                                    state = 90;
                                }
                                continue;
                            case 90:
                                state = 91;
                                // Same cap for the middle panel at 30%. Example: root 1000 gives
                                // 300.
                                parent._middlepanel.setHeight(parent.rootPanel.getHeight() * 0.3);
                                parent._flowpressurepanel.setHeight(parent._middlepanel.getHeight()
                                        - parent._flowpressurepanel.getTop());
                                parent._scrollview2.setHeight(parent._flowpressurepanel.getHeight()
                                        - parent._scrollview2.getTop() - Common.DipToCurrent(2));
                                continue;
                            case 91:
                                state = 92;
                                // The number panel and error list are stacked under the middle
                                // panel with 10 dip gaps. The error list takes what is left of the
                                // root height, less 10 dip.
                                parent._numpanel.setTop(parent._middlepanel.getTop() + parent._middlepanel.getHeight()
                                        + Common.DipToCurrent(10));
                                parent._errorlistsv.setTop(parent._numpanel.getTop() + parent._numpanel.getHeight()
                                        + Common.DipToCurrent(10));
                                parent._errorlistsv.setHeight(parent.rootPanel.getHeight()
                                        - parent._errorlistsv.getTop() - Common.DipToCurrent(10));
                                parent._fpsvcontrol.setVisible(false);
                                continue;
                            case 92:
                                state = 95;
                                if (_addnewcolumn) {
                                    state = 94;
                                }
                                continue;
                            case 94:
                                state = 95;
                                // Takes the usual 6 dip off the grid content height when a column
                                // is being added.
                                parent._gridsvcontrol.setScrollViewContentHeight(parent._gridsvcontrol.getScrollViewContentHeight()
                                        - Common.DipToCurrent(6));
                                continue;
                            case 95:
                                state = 98;
                                if (parent._is_testpage) {
                                    state = 97;
                                }
                                continue;
                            case 97:
                                state = 98;
                                parent._position_topresizepanel();
                                Common.Sleep(ba, this, 0);
                                state = 157;
                                return;
                            case 98:
                                state = 101;
                                if (_addnewcolumn) {
                                    state = 100;
                                }
                                continue;
                            case 100:
                                state = 101;
                                // Reserves a row and an exclude box for the column being added.
                                parent._max_value_row_count = parent._max_value_row_count + 1;
                                continue;
                            case 101:
                                state = 104;
                                if (parent.fpHeaderSV.IsInitialized()) {
                                    state = 103;
                                }
                                continue;
                            case 103:
                                state = 104;
                                parent.fpHeaderSV.getScrollViewInnerPanel().RemoveAllViews();
                                continue;
                            case 104:
                                state = 107;
                                if (parent._scrollview2.IsInitialized()) {
                                    state = 106;
                                }
                                continue;
                            case 106:
                                state = 107;
                                parent._scrollview2.getScrollViewInnerPanel().RemoveAllViews();
                                continue;
                            case 107:
                                state = 110;
                                if (parent._is_multi_fan) {
                                    state = 109;
                                }
                                continue;
                            case 109:
                                state = 110;
                                _xgridsv.setScrollViewContentWidth(_xgridsv.getScrollViewContentWidth()
                                        + parent.rowHeight);
                                continue;
                            case 110:
                                state = 111;
                                _yfpheadersv = new ScrollPaneWrapper();
                                _yfpheadersv.Initialize(ba, "fpHeaderSV");
                                module1._scrollpane_setup(_yfpheadersv);
                                parent.fpHeaderSV = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        _yfpheadersv.getObject());
                                _yfpheadersv.SetHScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class,
                                        "NEVER"));
                                _yfpheadersv.SetVScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class,
                                        "NEVER"));
                                parent.fpHeaderSV.setScrollViewContentWidth(_xgridsv.getWidth());
                                // The header content height is the scrollview2 top, the space
                                // above the flow-pressure rows.
                                parent.fpHeaderSV.setScrollViewContentHeight(parent._scrollview2.getTop());
                                parent._flowpressurepanel.AddView((Node) parent.fpHeaderSV.getObject(),
                                        parent._first_section_width, Common.DipToCurrent(10), _xgridsv.getWidth(),
                                        parent._scrollview2.getTop() - parent._flowpressurepanellb.getHeight() / 2.0
                                        - BA.ObjectToNumber(B4XViewWrapper.XUI.getIsB4J() ? Common.DipToCurrent(10) : 0));
                                _l = new LabelWrapper();
                                _l.Initialize(ba, "");
                                _xl = new B4XViewWrapper();
                                _xl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        _l.getObject());
                                _xl.setHeight(parent.rowHeight);
                                _xl.SetTextAlignment("CENTER", "RIGHT");
                                _xl.setTextColor(B4XViewWrapper.XUI.Color_Black);
                                _xl.setWidth(BA.ObjectToNumber(B4XViewWrapper.XUI.getIsB4J()
                                        ? Common.DipToCurrent(120) : Common.DipToCurrent(100)));
                                _xl.setFont(parent.fanLabelFont);
                                _xl.setText("Exclude Reading");
                                // The "Exclude Reading" label is right-aligned and ends 5 dip
                                // before the first section, next to the first exclude box.
                                parent._flowpressurepanel.AddView((Node) _xl.getObject(),
                                        parent._first_section_width - _xl.getWidth() - Common.DipToCurrent(5),
                                        Common.DipToCurrent(10), _xl.getWidth(), parent.rowHeight);
                                // columns already excluded for this test
                                _exr = new SQL.ResultSetWrapper();
                                // Only exclusions of type 1 for this test are read. Their
                                // ColumnIndex values are the 1-based box numbers matched in the
                                // loop below.
                                _exr = main.sqlDatabase.ExecQuery("SELECT ColumnIndex FROM excludedColumn WHERE testID = "
                                        + BA.NumberToString(main.navButtonHeight) + " AND exclusionTypeID = 1;");
                                _exlist = new List();
                                _exlist.Initialize();
                                continue;
                            case 111:
                                state = 114;
                                if (_exr.NextRow()) {
                                    state = 113;
                                }
                                continue;
                            case 113:
                                state = 111;
                                _exlist.Add(_exr.GetInt2(0));
                                continue;
                            case 114:
                                state = 115;
                                _exr.Close();
                                _hleft1 = 0;
                                continue;
                            case 115:
                                state = 124;
                                // One exclude box per value row, numbered 1 to
                                // _max_value_row_count inclusive. With _addnewcolumn that is one
                                // more than the largest reading.
                                checkboxStep = 1;
                                checkboxLimit = parent._max_value_row_count;
                                _x = 1;
                                state = 158;
                                continue;
                            case 117:
                                state = 118;
                                _ck = new LabelWrapper();
                                _ck.Initialize(ba, "ExcludeCK");
                                _xck = new B4XViewWrapper();
                                _xck = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        _ck.getObject());
                                _xck.setHeight(parent.rowHeight);
                                _xck.SetTextAlignment("CENTER", "CENTER");
                                _xck.setTextColor(B4XViewWrapper.XUI.Color_Black);
                                _xck.setWidth(parent.addColumnWidth);
                                _xck.setFont(parent.iconFont);
                                _m1 = new Map();
                                _m1.Initialize();
                                continue;
                            case 118:
                                state = 123;
                                // The list holds the ints read by GetInt2, so the boxed _x matches
                                // an entry by value.
                                if (_exlist.IndexOf(Integer.valueOf(_x)) == -1) {
                                    state = 120;
                                    continue;
                                }
                                state = 122;
                                continue;
                            case 120:
                                // unchecked box icon
                                state = 123;
                                _m1.Put("checked", false);
                                _xck.setText(BA.ObjectToString(Common.Chr(0xF096)));
                                continue;
                            case 122:
                                // checked box icon
                                state = 123;
                                _m1.Put("checked", true);
                                _xck.setText(BA.ObjectToString(Common.Chr(0xF046)));
                                continue;
                            case 123:
                                state = 159;
                                _m1.Put("count", _x);
                                // The tag carries the box number and its checked state. It is the
                                // only link between a clicked box and its column.
                                _xck.setTag(_m1.getObject());
                                parent.fpHeaderSV.getScrollViewInnerPanel()
                                        .AddView((Node) _xck.getObject(), _hleft1, 0.0, _xck.getWidth(),
                                        parent.rowHeight);
                                // Each box advances the next left by its width plus 5 dip.
                                // Example: addColumnWidth 60 and 12 boxes end at 12 × 65 = 780.
                                _hleft1 = _hleft1 + parent.addColumnWidth + Common.DipToCurrent(5);
                                continue;
                            case 124:
                                state = 127;
                                if (_hleft1 > parent.fpHeaderSV.getScrollViewContentWidth()) {
                                    state = 126;
                                }
                                continue;
                            case 126:
                                state = 127;
                                // The header content is widened only when the boxes overrun it, to
                                // the last left plus 1 dip. Example: 780 gives 781.
                                parent.fpHeaderSV.setScrollViewContentWidth(_hleft1 + Common.DipToCurrent(1));
                                continue;
                            case 127:
                                state = 128;
                                parent._scrollview2.setScrollViewContentWidth(parent._scrollview2.getWidth());
                                parent._scrollview2.setScrollViewContentHeight(parent._scrollview2.getHeight());
                                continue;
                            case 128:
                                state = 131;
                                if (parent._fpsvcontrol.IsInitialized()) {
                                    state = 130;
                                }
                                continue;
                            case 130:
                                state = 131;
                                parent._fpsvcontrol.getScrollViewInnerPanel().RemoveAllViews();
                                continue;
                            case 131:
                                state = 132;
                                _yfpsvcontrol = new ScrollPaneWrapper();
                                _yfpsvcontrol = (ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                                        (ScrollPane) parent._fpsvcontrol.getObject());
                                _yfpsvcontrol.SetHScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class,
                                        "NEVER"));
                                _yfpsvcontrol.SetVScrollVisibility(BA.getEnumFromString(ScrollPane.ScrollBarPolicy.class,
                                        "NEVER"));
                                parent._fpsvcontrol.setScrollViewContentWidth(_xgridsv.getWidth());
                                parent._fpsvcontrol.setScrollViewContentHeight(parent._scrollview2.getHeight());
                                _rsc = new SQL.ResultSetWrapper();
                                // This query has no ORDER BY, so compartments come in whatever
                                // order SQLite returns them.
                                _rsc = main.sqlDatabase.ExecQuery("\n\tSELECT rowid, desc\n\tFROM compartments\n\tWHERE testID = "
                                        + Common.SmartStringFormatter("", main.navButtonHeight)
                                        + " AND active = 1;");
                                _top1 = 0;
                                parent.isSorted = false;
                                _divlist = new List();
                                _divlist.Initialize();
                                continue;
                            case 132:
                                state = 135;
                                if (_rsc.NextRow()) {
                                    state = 134;
                                }
                                continue;
                            case 134:
                                state = 132;
                                _top1 = parent._addcompartmentrows(_rsc, _top1);
                                // Each entry is the top just after a compartment's rows, which is
                                // where a divider may go.
                                _divlist.Add(_top1);
                                continue;
                            case 135:
                                state = 136;
                                _rsc.Close();
                                continue;
                            case 136:
                                // a divider between each pair of compartments
                                state = 139;
                                dividerStep = 1;
                                // The limit of size − 2 puts a divider after every compartment
                                // except the last. With zero or one compartment the loop does not
                                // run.
                                dividerLimit = _divlist.getSize() - 2;
                                _x = 0;
                                state = 160;
                                continue;
                            case 138:
                                state = 161;
                                _div = new B4XViewWrapper();
                                _div = B4XViewWrapper.XUI.CreatePanel(ba, "");
                                // The divider is 20 dip narrower than scrollview2 and starts 10
                                // dip in, so it is centred. It is 2 dip high.
                                _div.SetLayoutAnimated(0, 0.0, 0.0, parent._scrollview2.getWidth() - Common.DipToCurrent(20),
                                        Common.DipToCurrent(2));
                                _div.SetColorAndBorder(B4XViewWrapper.XUI.Color_Black, Common.DipToCurrent(1),
                                        B4XViewWrapper.XUI.Color_Black, Common.DipToCurrent(1));
                                parent._scrollview2.getScrollViewInnerPanel().AddView((Node) _div.getObject(),
                                        Common.DipToCurrent(10), BA.ObjectToNumber(_divlist.Get(_x)), _div.getWidth(),
                                        _div.getHeight());
                                continue;
                            case 139:
                                state = 142;
                                if (_top1 > parent._scrollview2.getScrollViewContentHeight()) {
                                    state = 141;
                                }
                                continue;
                            case 141:
                                state = 142;
                                // Both flow-pressure views get the same content height so their
                                // rows stay aligned.
                                parent._fpsvcontrol.setScrollViewContentHeight(_top1);
                                parent._scrollview2.setScrollViewContentHeight(_top1);
                                continue;
                            case 142:
                                state = 143;
                                _p = new B4XViewWrapper();
                                _p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        ((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                                        (ScrollPane) parent._scrollview1.getObject())).getInnerNode()
                                        .getObject());
                                _p.setWidth(_p.getWidth() - Common.DipToCurrent(6));
                                _p = new B4XViewWrapper();
                                _p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        ((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                                        (ScrollPane) parent._scrollview2.getObject())).getInnerNode()
                                        .getObject());
                                _p.setWidth(_p.getWidth() - Common.DipToCurrent(6));
                                _p = new B4XViewWrapper();
                                _p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        ((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                                        (ScrollPane) parent._fpsvcontrol.getObject())).getInnerNode()
                                        .getObject());
                                _p.setWidth(_p.getWidth() - Common.DipToCurrent(6));
                                _p = new B4XViewWrapper();
                                _p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        ((ScrollPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollPaneWrapper(),
                                        (ScrollPane) parent._scrollview3.getObject())).getInnerNode()
                                        .getObject());
                                _p.setWidth(_p.getWidth() - Common.DipToCurrent(6));
                                _p.setHeight(_p.getHeight() - Common.DipToCurrent(2));
                                // Both header views and scrollview3 take the grid's content width
                                // so their columns match the grid's.
                                parent.gridHeaderSV.setScrollViewContentWidth(_xgridsv.getScrollViewContentWidth());
                                parent.fpHeaderSV.setScrollViewContentWidth(_xgridsv.getScrollViewContentWidth());
                                parent._scrollview3.setScrollViewContentWidth(_xgridsv.getScrollViewContentWidth());
                                _offset = 0;
                                continue;
                            case 143:
                                state = 146;
                                if (_addnewcolumn) {
                                    state = 145;
                                }
                                continue;
                            case 145:
                                // scroll to the newly added column
                                state = 146;
                                // This offset scrolls the grid to its right end. Example: content
                                // 1200 and view 800 give 400. Without a new column the offset
                                // stays 0, so the grid goes back to the left.
                                _offset = (int) (_xgridsv.getScrollViewContentWidth() - _xgridsv.getWidth());
                                continue;
                            case 146:
                                state = 147;
                                _xgridsv.setScrollViewOffsetX(_offset);
                                parent._scrollview3.setVisible(true);
                                parent._position_topresizepanel();
                                parent._position_middleresizepanel();
                                continue;
                            case 147:
                                state = 150;
                                // The first cell is selected only outside the initial load, and
                                // only when module1 reports connected devices.
                                if (!parent._on_load && module1._is_blt_devices_connected()) {
                                    state = 149;
                                }
                                continue;
                            case 149:
                                state = 150;
                                parent._blt_customcellclicked(parent._get_first_cell(), false, false);
                                continue;
                            // The zero-length sleep lets the layout settle before the summary is
                            // recalculated in state 162.
                            case 150:
                                state = 153;
                                Common.Sleep(ba, this, 0);
                                state = 162;
                                return;
                            // Logs the failure as "setupPage(): " plus the message and ends the
                            // sub. catchState is reset first, so an exception thrown while logging
                            // reaches the caller.
                            case 152:
                                state = 153;
                                catchState = 0;
                                module1._record_error("readingView",
                                        "setupPage(): "
                                        + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
                                continue;
                            case 153:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 154:
                                state = 31;
                                if (headerViewIndex < headerViewCount) {
                                    state = 26;
                                    _v = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                            headerViews.Get(headerViewIndex));
                                }
                                continue;
                            case 155:
                                state = 154;
                                headerViewIndex++;
                                continue;
                            // After the pause, the incremented count is handed to _loadpage4 and
                            // this run stops here. None of the later steps run after a reload.
                            case 156:
                                state = 79;
                                _reload_count++;
                                parent._loadpage4(_reload_count);
                                return;
                            case 157:
                                state = 98;
                                parent._summary_calculate(-1);
                                return;
                            case 158:
                                state = 124;
                                // The step is always 1 here, so only the upward condition can
                                // hold.
                                if (checkboxStep > 0 && _x <= checkboxLimit || checkboxStep < 0 && _x >= checkboxLimit) {
                                    state = 117;
                                }
                                continue;
                            case 159:
                                state = 158;
                                _x = 0 + _x + checkboxStep;
                                continue;
                            case 160:
                                state = 139;
                                if (dividerStep > 0 && _x <= dividerLimit || dividerStep < 0 && _x >= dividerLimit) {
                                    state = 138;
                                }
                                continue;
                            case 161:
                                state = 160;
                                _x = 0 + _x + dividerStep;
                                continue;
                            case 162:
                                state = 153;
                                parent._summary_calculate(-1);
                                // Clears the stored last-rows fan by wrapping null.
                                parent._last_rows_fan = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                                        (Label) Common.Null);
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // Exceptions raised in a state with catchState 152 are stored and routed to
                    // the logging state. Once catchState is back to 0, as in the logging and end
                    // states, the exception goes to the caller instead.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }
}
