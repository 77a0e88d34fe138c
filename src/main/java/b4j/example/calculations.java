/*
 * Computes the results of a building pressure test from the readings stored for main._testid and
 * gathers validation messages along the way. _run drives everything inside one SQL transaction: it
 * chooses usable reading columns, weights compartments by envelope, derives air densities and
 * zero-flow pressures, then turns building and fan pressures into weighted pressures, total flows
 * and a log-log power-law fit giving q50, air permeability and air changes per hour. Each check
 * reports through _add_error_msg into the shared _errorlist, and _calling_page decides which
 * checks and outputs apply. _process_globals must run before _run, because the static initialiser
 * leaves _errorlist and _test_std_values null.
 */
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;

/**
 * All members are static, so the error list, thresholds and calling page are shared by every call;
 * _run clears the list and resets the page at the start of each call.
 */
public class calculations {
    public static calculations mostCurrent = new calculations();
    /**
     * Runtime context for this module; the catch blocks store exceptions on it with
     * setLastException so Common.LastException(ba) can supply the message passed to
     * module1._record_error.
     */
    public static BA ba = new FxBA("b4j.example", "b4j.example.calculations", null);
    public static Common __c;
    /**
     * Thresholds and standard conditions read by the checks and formulas below; _process_globals
     * creates it, and its numeric fields hold Java's default zero until something assigns them.
     */
    public static _test_std_values_type _test_std_values;
    /**
     * Messages collected during one _run; returned under errorList, and on the results page also
     * written to the invalids and preparations tables.
     */
    public static List _errorlist;
    /**
     * Lower-cased page name set by _run. "pre-zfp" and "readings" suppress post-test checks,
     * "pre-zfp" also skips building and flow pressures, and "results" and "readings" choose what
     * goes into the result map.
     */
    public static String _calling_page;
    public static cssutils _csshelper;
    public static dateutils _dhelper;
    public static main _main;
    public static module1 _module1;
    public static bltconnectionstatus _btstatus;
    public static jopencv _opctools;
    public static b4xcollections _b4xc;
    public static b4xpages _b4xp;
    public static dbutils _dbutils;
    public static transfermode _transfermode;
    public static httputils2service _httputils2service;
    public static xuiviewsutils _xuiviews;

    static {
        // Registers this class's subs with the runtime; under a shell runtime, detected by the
        // class name ending in ShellBA, the SHELL and CREATE events are raised for the module.
        ba.loadHtSubs(calculations.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "b4j.example.calculations", ba);
        }
        // Every field starts null or empty here; _errorlist and _test_std_values become usable
        // only once _process_globals has run, so calling _add_error_msg earlier would dereference
        // a null list.
        __c = null;
        _test_std_values = null;
        _errorlist = null;
        _calling_page = "";
        _csshelper = null;
        _dhelper = null;
        _main = null;
        _module1 = null;
        _btstatus = null;
        _opctools = null;
        _b4xc = null;
        _b4xp = null;
        _dbutils = null;
        _transfermode = null;
        _httputils2service = null;
        _xuiviews = null;
    }

    public static Class<?> getObject() {
        return calculations.class;
    }

    /**
     * IndexOf compares whole strings, so a check that fires for many readings leaves one entry,
     * while texts that differ only by compartment prefix stay separate. Returns an empty string,
     * as the other message helpers do.
     */
    public static String _add_error_msg(String _error_msg) throws Exception {
        // each message is only recorded once
        if (_errorlist.IndexOf(_error_msg) == -1) {
            _errorlist.Add(_error_msg);
        }
        return "";
    }

    /**
     * Averages the four temperature reading types per compartment, weights each average by the
     * compartment's envelope share, and combines the weighted internal and external temperatures
     * with the mean barometric reading into vapour pressures and air densities. Expects the list
     * built by _calculate_compartmentweighting, whose weighting fields must already be set.
     * Temperature and barometric reading problems are reported as it goes.
     */
    public static _airdensityvariables _calculate_airdensityvariables(List _comp_list) throws Exception {
        _airdensityvariables _release = new _airdensityvariables();
        _release.Initialize();
        // One map per compartment, in the order of _comp_list; _get_weighted_sum later adds the
        // same key across all of them.
        List _comp_rv_list = new List();
        _comp_rv_list.Initialize();
        BA.IterableList compGroup = _comp_list;
        int compCount = compGroup.getSize();
        for (int compIndex = 0; compIndex < compCount; compIndex++) {
            _compartmentweighting _comp = (_compartmentweighting) compGroup.Get(compIndex);
            Map _map1 = new Map();
            _map1.Initialize();
            // Keys are a reading type followed by _count, _total, _avg and _weighted. Types 1 to 4
            // are pre-test internal, post-test internal, pre-test external and post-test external
            // temperature, as the texts in _create_temperature_reading_error name them; every key
            // is seeded with 0 so a type with no readings still has entries.
            _map1.Put("compartmentID", _comp.compartmentID);
            for (int _m = 1; _m <= 4; _m++) {
                _map1.Put(BA.NumberToString(_m) + "_count", 0);
                _map1.Put(BA.NumberToString(_m) + "_total", 0);
                _map1.Put(BA.NumberToString(_m) + "_avg", 0);
                _map1.Put(BA.NumberToString(_m) + "_weighted", 0);
            }
            // The left join yields one row per non-excluded value of each active reading of types
            // 1 to 4 in this compartment, so a single query fills all four types.
            SQL.ResultSetWrapper _rs = main._sql.ExecQuery("\n\t\tSELECT VI.value, R.readingTypeID, R.equipmentItemID FROM readings R\n\t\tleft join valueItem VI on VI.readingID = R.rowid AND VI.exclude = 0\n\t\tWHERE R.testID = "
                    + Common.SmartStringFormatter("", main._testid)
                    + " AND R.readingTypeID IN (1,2,3,4) AND R.compartmentID = "
                    + Common.SmartStringFormatter("", _comp.compartmentID) + " AND R.active = 1;");
            while (_rs.NextRow()) {
                int _m = _rs.GetInt("readingTypeID");
                _map1.Put(BA.NumberToString(_m) + "_count",
                        BA.ObjectToNumber(_map1.Get(BA.NumberToString(_m) + "_count")) + 1.0);
                _map1.Put(BA.NumberToString(_m) + "_total",
                        BA.ObjectToNumber(_map1.Get(BA.NumberToString(_m) + "_total")) + _rs.GetDouble("value"));
                // Only the first failing condition is reported for a row: missing equipment, then
                // a zero value, then a value outside min_allowed_temp to max_allowed_temp. The
                // bounds use strict comparisons, so a value equal to a limit passes.
                if (_rs.GetInt("equipmentItemID") == 0) {
                    _create_temperature_reading_error(_m, "ne", _comp.compartmentID);
                } else if (_rs.GetDouble("value").doubleValue() == 0.0) {
                    _create_temperature_reading_error(_m, "nv", _comp.compartmentID);
                } else if (_rs.GetDouble("value") < _test_std_values.min_allowed_temp
                        || _rs.GetDouble("value") > _test_std_values.max_allowed_temp) {
                    _create_temperature_reading_error(_m, "ov", _comp.compartmentID);
                }
            }
            _rs.Close();
            // Example: two type 1 values of 20 and 22 in a compartment with weighting 0.6 give an
            // average of 21 and a weighted value of 12.6. A type with no rows divides 0 by 0,
            // which in double arithmetic gives NaN.
            for (int _m = 1; _m <= 4; _m++) {
                _map1.Put(BA.NumberToString(_m) + "_avg",
                        BA.ObjectToNumber(_map1.Get(BA.NumberToString(_m) + "_total"))
                        / BA.ObjectToNumber(_map1.Get(BA.NumberToString(_m) + "_count")));
                _map1.Put(BA.NumberToString(_m) + "_weighted",
                        BA.ObjectToNumber(_map1.Get(BA.NumberToString(_m) + "_avg")) * _comp.weighting);
            }
            _comp_rv_list.Add(_map1.getObject());
            // Pre- and post-test counts must match for internal (types 1 and 2) and external
            // (types 3 and 4) temperatures; a mismatch raises a "qd" message under type 1 or 3.
            if ((int) BA.ObjectToNumber(_map1.Get("1_count")) != (int) BA.ObjectToNumber(_map1.Get("2_count"))) {
                _create_temperature_reading_error(1, "qd", _comp.compartmentID);
            }
            if ((int) BA.ObjectToNumber(_map1.Get("3_count")) != (int) BA.ObjectToNumber(_map1.Get("4_count"))) {
                _create_temperature_reading_error(3, "qd", _comp.compartmentID);
            }
        }
        // Weighted pre-test and post-test sums are averaged: 21 and 19 give 20. External
        // temperatures use types 3 and 4 the same way.
        double _internal_temperature_weighted = (_get_weighted_sum(_comp_rv_list, 1) + _get_weighted_sum(_comp_rv_list, 2)) / 2.0;
        double _external_temperature_weighted = (_get_weighted_sum(_comp_rv_list, 3) + _get_weighted_sum(_comp_rv_list, 4)) / 2.0;
        // Barometric readings, types 9 and 10 by the texts in _create_anemometer_reading_error,
        // are taken for the whole test rather than per compartment.
        SQL.ResultSetWrapper _rs = main._sql.ExecQuery("\n\t\tSELECT VI.value, R.readingTypeID, R.equipmentItemID FROM readings R\n\t\tleft join valueItem VI on VI.readingID = R.rowid AND VI.exclude = 0\n\t\tWHERE R.testID = "
                + Common.SmartStringFormatter("", main._testid)
                + " AND R.readingTypeID IN (9,10) AND R.active = 1;");
        double _absolutepressure = 0.0;
        int _p = 0;
        while (_rs.NextRow()) {
            // Only positive values enter the mean; zero or negative ones raise "nv", and positive
            // ones outside the barometric limits raise "ov" but still count.
            if (_rs.GetDouble("value") > 0.0) {
                _absolutepressure += _rs.GetDouble("value");
                _p++;
                if (_rs.GetDouble("value") < _test_std_values.min_allowed_barometric
                        || _rs.GetDouble("value") > _test_std_values.max_allowed_barometric) {
                    _create_anemometer_reading_error(_rs.GetInt("readingTypeID"), "ov");
                }
            } else {
                _create_anemometer_reading_error(_rs.GetInt("readingTypeID"), "nv");
            }
            // The equipment check is separate from the value checks, so one row can raise two
            // messages.
            if (_rs.GetInt("equipmentItemID") == 0) {
                _create_anemometer_reading_error(_rs.GetInt("readingTypeID"), "ne");
            }
        }
        _rs.Close();
        // Divides the sum by the number of positive values; with one value the sum already is the
        // mean, and with none absolutePressure stays 0.
        if (_p > 1) {
            _absolutepressure /= (double) _p;
        }
        // vapour pressure at the weighted temperature, scaled by the standard humidity
        _release.internalVapourPressure = _test_std_values.std_humidity / 100.0
                * Common.Power(2.718281828459045,
                59.484085 - 6790.4985 / (_internal_temperature_weighted + 273.15) - 5.02802 * Common.Logarithm(_internal_temperature_weighted + 273.15, 2.718281828459045));
        // Barometric readings are scaled by 100, so 1013 becomes 101300, and every temperature is
        // made absolute by adding 273.15.
        _release.absolutePressure = _absolutepressure * 100.0;
        // Worked example at 20 degrees with a standard humidity of 50: T is 293.15, the exponent
        // 59.484085 − 23.164 − 28.563 ≈ 7.758 gives about 2339, halved to about 1170; with 101300
        // the density is (101300 − 442)/(287.055 × 293.15) ≈ 100858/84150 ≈ 1.199.
        _release.internalAirDensity = (_release.absolutePressure
                - 0.37802 * _release.internalVapourPressure) / (287.055 * (_internal_temperature_weighted + 273.15));
        // External values repeat the same formulas with the external weighted temperature; the
        // test direction later decides which density is used.
        _release.externalVapourPressure = _test_std_values.std_humidity / 100.0
                * Common.Power(2.718281828459045,
                59.484085 - 6790.4985 / (_external_temperature_weighted + 273.15) - 5.02802 * Common.Logarithm(_external_temperature_weighted + 273.15, 2.718281828459045));
        _release.externalAirDensity = (_release.absolutePressure
                - 0.37802 * _release.externalVapourPressure) / (287.055 * (_external_temperature_weighted + 273.15));
        return _release;
    }

    /**
     * Builds, for each active compartment, an _abpcompartment holding one _abpitem per reading
     * position: the mean of that position's type 7 building pressure values minus the
     * compartment's zero-flow average, or 0 for columns marked false in _use_columns. It flags
     * values outside the building pressure limits, neighbours that sit too far apart after
     * sorting, and positions where compartments differ by more than the allowed percentage, adding
     * a message for each. Expects _zpfs from _calculate_zeroflowpressures and _use_columns from
     * _get_columns_to_use.
     */
    public static List _calculate_avgbuildpressurespercompartment(List _zpfs, List _use_columns) throws Exception {
        List _abp_comp_list = new List();
        _abp_comp_list.Initialize();
        SQL.ResultSetWrapper _rs = main._sql.ExecQuery("\n\tSELECT rowid, desc\n\tFROM compartments \n\tWHERE testID = "
                + Common.SmartStringFormatter("", main._testid) + " AND active = 1;");
        // reading position; keeps its value from the previous compartment
        int _r = 0;
        while (_rs.NextRow()) {
            List _rv_list = new List();
            _rv_list.Initialize();
            int _c = _rs.GetInt("rowid");
            // 0 when the compartment has no zero-flow entry, so its readings are then used as
            // recorded.
            double _zpf_avg = _get_zeroflowpressureaverage(_zpfs, _c);
            // Type 7 readings are the ones the manometer message calls building pressure readings.
            SQL.ResultSetWrapper _rs2 = main._sql.ExecQuery("SELECT rowid, equipmentItemID FROM Readings WHERE testID = "
                    + Common.SmartStringFormatter("", main._testid)
                    + " AND readingTypeID = 7 AND compartmentID = " + Common.SmartStringFormatter("", _c)
                    + " AND active = 1;");
            while (_rs2.NextRow()) {
                if (_rs2.GetInt("equipmentItemID") == 0) {
                    _create_manometer_reading_error(7, "ne", _c);
                }
                // The position restarts for each reading, so the nth value of every reading in
                // this compartment is averaged with the other nth values.
                _r = 0;
                SQL.ResultSetWrapper _rs3 = main._sql.ExecQuery("SELECT value FROM valueItem WHERE readingID = "
                        + Common.SmartStringFormatter("", _rs2.GetInt("rowid")) + " AND exclude = 0");
                while (_rs3.NextRow()) {
                    _r++;
                    Map _map1 = new Map();
                    // Example: readings [52, 41] and [50, 39] with a zero-flow average of 1 give
                    // totals 100 and 78, each with count 2, which later become means 50 and 39.
                    double _value = _rs3.GetDouble("value") - _zpf_avg;
                    // A reading longer than any before it adds new positions; a shorter one only
                    // updates the positions it reaches.
                    if (_rv_list.getSize() < _r) {
                        _map1.Initialize();
                        _map1.Put("total", _value);
                        _map1.Put("count", 1);
                        _rv_list.Add(_map1.getObject());
                        continue;
                    }
                    // The wrapper points at the map already stored in _rv_list, so these Puts
                    // update it in place.
                    Map _existing = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _rv_list.Get(_r - 1));
                    _existing.Put("total", BA.ObjectToNumber(_existing.Get("total")) + _value);
                    _existing.Put("count", BA.ObjectToNumber(_existing.Get("count")) + 1.0);
                }
                _rs3.Close();
            }
            _rs2.Close();
            _abpcompartment _ac = new _abpcompartment();
            _ac.Initialize();
            _ac.compartmentID = _c;
            List _bque_list = new List();
            _bque_list.Initialize();
            // the result of this check is not used
            if (_r > 0 && _use_columns.getSize() >= _r && _use_columns.Get(_r - 1).equals(false)) {
            }
            // Largest absolute highest_value among this compartment's zero-flow entries; stays 0
            // if none match.
            double _largest_zpf = 0.0;
            BA.IterableList zfpGroup = _zpfs;
            int zfpCount = zfpGroup.getSize();
            for (int zfpIndex = 0; zfpIndex < zfpCount; zfpIndex++) {
                _zeroflowpressure _zfp = (_zeroflowpressure) zfpGroup.Get(zfpIndex);
                if (_zfp.compartmentID == _c && Common.Abs(_zfp.highest_value) > _largest_zpf) {
                    _largest_zpf = Common.Abs(_zfp.highest_value);
                }
            }
            // The minimum allowed magnitude is the larger of largest_zpf ×
            // min_building_pressure_multiple and min_adjusted_building_pressure: 2.5 × 5 = 12.5
            // beats a floor of 10, while 1 × 5 = 5 is raised to 10.
            double _building_pressure_warning_min = _largest_zpf * _test_std_values.min_building_pressure_multiple;
            if (_building_pressure_warning_min < _test_std_values.min_adjusted_building_pressure) {
                _building_pressure_warning_min = _test_std_values.min_adjusted_building_pressure;
            }
            int _min_warning = 0;
            int _max_warning = 0;
            int _has_low_reading = 0;
            int _has_high_reading = 0;
            int lastColumn = _rv_list.getSize() - 1;
            for (int _v = 0; _v <= lastColumn; _v++) {
                Map _ps = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _rv_list.Get(_v));
                _abpitem _bpi = new _abpitem();
                _bpi.Initialize();
                // Get(_v) needs _use_columns to hold an entry for every position found above.
                if (_use_columns.Get(_v).equals(true)) {
                    _bpi.adjustedValue = BA.ObjectToNumber(_ps.Get("total"))
                            / BA.ObjectToNumber(_ps.Get("count"));
                } else {
                    _bpi.adjustedValue = 0.0;
                }
                boolean _below = false;
                boolean _above = false;
                // A zero adjusted value, whether from an unused column or an exact zero, is never
                // checked against the limits.
                if (Common.Abs(_bpi.adjustedValue) > 0.0) {
                    if (Common.Abs(_bpi.adjustedValue) < _building_pressure_warning_min) {
                        _below = true;
                    }
                    if (Common.Abs(_bpi.adjustedValue) > _test_std_values.max_adjusted_building_pressure) {
                        _above = true;
                    }
                }
                _bpi.belowLimit = _below;
                _bpi.aboveLimit = _above;
                // A value below the minimum sets the warning instead of counting as a low reading.
                // Example with must_be_either_side_of at 50 and both limits passed: values 40 and
                // 60 set the low and the high flag, so no "either side" message follows.
                if (_below) {
                    _min_warning = 1;
                } else if (_has_low_reading == 0 && Common.Abs(_bpi.adjustedValue) < _test_std_values.must_be_either_side_of) {
                    _has_low_reading = 1;
                }
                if (_above) {
                    _max_warning = 1;
                } else if (_has_high_reading == 0 && Common.Abs(_bpi.adjustedValue) > _test_std_values.must_be_either_side_of) {
                    _has_high_reading = 1;
                }
                _bque_list.Add(_bpi);
            }
            // multiFan is looked up again for each message; when true, the text starts with the
            // desc of the compartment row the outer query is on, so each compartment gets its own
            // entry.
            if (_min_warning == 1) {
                if (module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                        + BA.NumberToString(main._testid)))) {
                    _add_error_msg(_rs.GetString("desc") + ": Building pressure values are below limits");
                } else {
                    _add_error_msg("Building pressure values are below allowed limits");
                }
            }
            if (_max_warning == 1) {
                if (module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                        + BA.NumberToString(main._testid)))) {
                    _add_error_msg(_rs.GetString("desc") + ": Building pressure values are above limits");
                } else {
                    _add_error_msg("Building pressure values are above allowed limits");
                }
            }
            // Raised when the compartment lacks a value on one or both sides of
            // must_be_either_side_of; the text itself shows main._testpressure.
            if (_has_low_reading == 0 || _has_high_reading == 0) {
                String _warn = "";
                if (_has_low_reading == 0 && _has_high_reading == 0) {
                    _warn = "No flow readings taken above or below "
                            + Common.SmartStringFormatter("", main._testpressure) + "Pa";
                } else if (_has_low_reading == 0) {
                    _warn = "No flow reading taken below " + Common.SmartStringFormatter("", main._testpressure) + "Pa";
                } else if (_has_high_reading == 0) {
                    _warn = "No flow reading taken above " + Common.SmartStringFormatter("", main._testpressure) + "Pa";
                }
                if (!_warn.equals("")) {
                    _add_error_msg(BA.ObjectToString(module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                            + BA.NumberToString(main._testid))) ? _rs.GetString("desc") + ": " + _warn : _warn));
                }
            }
            // Only nonzero adjusted values take part in the gap check.
            List _abp_ave_list = new List();
            _abp_ave_list.Initialize();
            BA.IterableList itemGroup = _bque_list;
            int itemCount = itemGroup.getSize();
            for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
                _abpitem _bpi = (_abpitem) itemGroup.Get(itemIndex);
                if (_bpi.adjustedValue != 0.0) {
                    _abp_ave_list.Add(_bpi.adjustedValue);
                }
            }
            List _avg_value_list = new List();
            _avg_value_list.Initialize();
            if (_abp_ave_list.getSize() > 0) {
                // The ascending sort puts close values side by side; because zeros were dropped, a
                // _prev_value of 0 only marks the first element.
                _abp_ave_list.Sort(true);
                double _prev_value = 0.0;
                BA.IterableList valueGroup = _abp_ave_list;
                int valueCount = valueGroup.getSize();
                for (int valueIndex = 0; valueIndex < valueCount; valueIndex++) {
                    double _tmp_value = BA.ObjectToNumber(valueGroup.Get(valueIndex));
                    if (_prev_value == 0.0) {
                        _prev_value = _tmp_value;
                    } else {
                        // When two neighbours differ by more than max_BP_gap, the one with the
                        // larger magnitude is recorded. Example with a gap of 20: 20, 30, 55
                        // records 55, and -55, -30, -20 records -55.
                        if (Common.Abs(_tmp_value - _prev_value) > _test_std_values.max_BP_gap) {
                            if (Common.Abs(_tmp_value) > Common.Abs(_prev_value)) {
                                _avg_value_list.Add(_tmp_value);
                            } else {
                                _avg_value_list.Add(_prev_value);
                            }
                        }
                        _prev_value = _tmp_value;
                    }
                }
            }
            if (_avg_value_list.getSize() > 0) {
                BA.IterableList gapGroup = _bque_list;
                int gapCount = gapGroup.getSize();
                for (int gapIndex = 0; gapIndex < gapCount; gapIndex++) {
                    _abpitem _abpis = (_abpitem) gapGroup.Get(gapIndex);
                    // IndexOf compares boxed doubles for equality, so every item whose adjusted
                    // value equals a recorded value is marked, duplicates included.
                    if (_avg_value_list.IndexOf(_abpis.adjustedValue) > -1) {
                        _abpis.gapToLarge = true;
                    }
                }
                if (module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                        + BA.NumberToString(main._testid)))) {
                    _add_error_msg(Common.SmartStringFormatter("", _rs.GetString("desc"))
                            + ": Building pressure values are more than "
                            + Common.SmartStringFormatter("", _test_std_values.max_BP_gap) + "pa apart");
                } else {
                    _add_error_msg("Building pressure values are more than "
                            + Common.SmartStringFormatter("", _test_std_values.max_BP_gap) + "pa apart");
                }
            }
            _ac.values.Initialize2(_bque_list);
            _abp_comp_list.Add(_ac);
        }
        _rs.Close();
        try {
            // The cross-compartment comparison needs at least two compartments, and positions
            // follow the first compartment's values.
            if (_abp_comp_list.getSize() > 1) {
                // The limit is held in percent, so 10 becomes 0.10.
                double _max_comp_pressure_gap = _test_std_values.max_compartmental_pressure_difference / 100.0;
                List _tmp_values = new List();
                _tmp_values.Initialize();
                _abpcompartment _acp = (_abpcompartment) _abp_comp_list.Get(0);
                int lastColumn = _acp.values.getSize() - 1;
                // Each compartment must have at least as many values as the first; otherwise Get
                // throws and the catch below records it.
                for (int _m = 0; _m <= lastColumn; _m++) {
                    _tmp_values.Clear();
                    _tmp_values.Add(((_abpitem) _acp.values.Get(_m)).adjustedValue);
                    int lastCompartment = _abp_comp_list.getSize() - 1;
                    for (int _d = 1; _d <= lastCompartment; _d++) {
                        _tmp_values.Add(((_abpitem) ((_abpcompartment) _abp_comp_list.Get(_d)).values.Get(_m)).adjustedValue);
                    }
                    // Sorting descending when the first compartment's value is negative and
                    // ascending otherwise puts a chosen extreme at index 0, which becomes _mi.
                    if (BA.ObjectToNumber(_tmp_values.Get(0)) < 0.0) {
                        _tmp_values.Sort(false);
                    } else {
                        _tmp_values.Sort(true);
                    }
                    double _mi = BA.ObjectToNumber(_tmp_values.Get(0));
                    // Ratios are checked only when _mi is positive. Example with a limit of 10: 40
                    // against 45 gives |1 − 40/45| ≈ 0.111 > 0.10, so a message naming the
                    // zero-based column _m is added.
                    if (_mi > 0.0) {
                        int lastValue = _tmp_values.getSize() - 1;
                        for (int _d = 1; _d <= lastValue; _d++) {
                            if (Common.Abs(1.0 - _mi / BA.ObjectToNumber(_tmp_values.Get(_d))) > _max_comp_pressure_gap) {
                                // The flag is set on the first compartment in the list, whichever
                                // compartment differs.
                                _acp.above10Percent = true;
                                _add_error_msg("Column " + Common.SmartStringFormatter("", _m)
                                        + ": Compartmental pressure difference above " + Common.SmartStringFormatter("",
                                        _test_std_values.max_compartmental_pressure_difference) + "%");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception during the comparison is logged; the compartments built so far are
            // still returned.
            ba.setLastException(e);
            module1._record_error("Calculations",
                    "calculate_avgBuildPressuresPerCompartment(1): "
                    + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
        }
        return _abp_comp_list;
    }

    /**
     * Reads each active compartment's envelope and gives it a weighting equal to its share of the
     * total, running the pressure equalisation check where the compartment asks for it and
     * reporting a missing storey or height. The list feeds _calculate_airdensityvariables and
     * _calculate_weightedlist.
     */
    public static List _calculate_compartmentweighting() throws Exception {
        List _comp_list = new List();
        _comp_list.Initialize();
        // IFNULL turns a missing equalisation flag into 0, so only compartments whose flag is 1
        // are checked.
        SQL.ResultSetWrapper _rs = main._sql.ExecQuery("\n\tSELECT rowid, desc, envelope, IFNULL(pressureEqualisationCheckRequired,0) 'pecRequired', storey, height\n\tFROM compartments \n\tWHERE testID = "
                + Common.SmartStringFormatter("", main._testid) + " AND active = 1;");
        double _comp_envelope = 0.0;
        while (_rs.NextRow()) {
            _compartmentweighting _comp = new _compartmentweighting();
            _comp.Initialize();
            _comp.envelope = _rs.GetDouble("envelope");
            _comp.compartmentID = _rs.GetInt("rowid");
            // The total must be complete before any weighting is set, which is why the weightings
            // are filled in a second loop after the query.
            _comp_envelope += _comp.envelope;
            _comp_list.Add(_comp);
            if (_rs.GetInt("pecRequired") == 1) {
                _check_pressure_equalisation(_rs.GetInt("rowid"), _rs.GetString("desc"));
            }
            if (_rs.GetDouble("storey").doubleValue() == 0.0) {
                if (module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                        + BA.NumberToString(main._testid)))) {
                    _add_error_msg(_rs.GetString("desc") + ": Storey not recorded");
                } else {
                    _add_error_msg("Building storey not recorded");
                }
            }
            if (_rs.GetDouble("height").doubleValue() == 0.0) {
                if (module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                        + BA.NumberToString(main._testid)))) {
                    _add_error_msg(_rs.GetString("desc") + ": Height not recorded");
                    // In the multiFan case continue skips only the generic height message; the
                    // compartment is already in the list.
                    continue;
                }
                _add_error_msg("Building height not recorded");
            }
        }
        _rs.Close();
        int lastIndex = _comp_list.getSize() - 1;
        // Example: envelopes 120 and 80 give weightings 0.6 and 0.4, which sum to 1; if every
        // envelope is 0 the division is 0/0.
        for (int _w = 0; _w <= lastIndex; _w++) {
            _compartmentweighting _comp = (_compartmentweighting) _comp_list.Get(_w);
            _comp.weighting = _comp.envelope / _comp_envelope;
        }
        return _comp_list;
    }

    /**
     * Converts each active compartment's type 8 fan pressure values into flows with the fan range
     * coefficients saved for the test, corrects them for air density by test direction, and groups
     * them by reading position. Each _vfcompartment value is a map whose "value" entry lists one
     * flow per fan reading at that position. Missing fans, fan ranges and manometers, too few flow
     * readings and fans used more than once are reported.
     */
    public static List _calculate_flowpressures(List _abp_comp_list, _airdensityvariables _airdensity, boolean _ispressurised,
            List _use_columns) throws Exception {
        List _flow_pressures = new List();
        _flow_pressures.Initialize();
        SQL.ResultSetWrapper _rs = main._sql.ExecQuery("\n\tSELECT rowid, desc\n\tFROM compartments \n\tWHERE testID = "
                + Common.SmartStringFormatter("", main._testid) + " AND active = 1;");
        // _fans_list spans all compartments, so a fan met again in another compartment counts as a
        // repeat.
        List _fans_list = new List();
        List _f = new List();
        _fans_list.Initialize();
        _f.Initialize();
        while (_rs.NextRow()) {
            int _v = 0;
            List _value_list = new List();
            _value_list.Initialize();
            int _c = _rs.GetInt("rowid");
            // Ordered by fanID so the readings of one fan come together.
            SQL.ResultSetWrapper _rs2 = main._sql.ExecQuery("SELECT rowid,fanRangeID,fanID,equipmentItemID,LinkedID FROM Readings WHERE testID = "
                    + Common.SmartStringFormatter("", main._testid)
                    + " AND readingTypeID = 8 AND compartmentID = " + Common.SmartStringFormatter("", _c)
                    + " AND active = 1 order by fanID;");
            while (_rs2.NextRow()) {
                // A fanID of 0 is reported; a repeated fan without a link is only collected in _f,
                // and its warning is raised once after every compartment.
                if (_rs2.GetInt("fanID") == 0) {
                    _create_fan_reading_error(8, "ne", _c);
                } else if (_fans_list.IndexOf(Integer.valueOf(_rs2.GetInt("fanID"))) == -1) {
                    _fans_list.Add(_rs2.GetInt("fanID"));
                } else if (_rs2.GetInt("LinkedID") == 0) {
                    // same fan used again without being linked
                    _f.Add(_rs2.GetInt("fanID"));
                }
                if (_rs2.GetInt("fanRangeID") == 0) {
                    _create_fan_reading_error(8, "nfr", _c);
                }
                if (_rs2.GetInt("equipmentItemID") == 0) {
                    _create_manometer_reading_error(8, "ne", _c);
                }
                // _e is the 1-based position within this reading's values; _use_columns.Get(_e -
                // 1) needs an entry for it.
                int _e = 0;
                SQL.ResultSetWrapper _rs3 = main._sql.ExecQuery("SELECT value FROM valueItem WHERE readingID = "
                        + Common.SmartStringFormatter("", _rs2.GetInt("rowid")) + " AND exclude = 0");
                while (_rs3.NextRow()) {
                    _e++;
                    Map _map1 = new Map();
                    double _value = Common.Abs(_rs3.GetDouble("value").doubleValue());
                    // Only positive magnitudes in usable columns are converted; every other value
                    // becomes 0 but keeps its position.
                    if (_use_columns.Get(_e - 1).equals(true) && _value > 0.0) {
                        // _v counts converted values over all readings and positions of the
                        // compartment for the min_bp_readings check.
                        _v++;
                        SQL.ResultSetWrapper _rs4 = main._sql.ExecQuery("\n\t\t\t\t\tSELECT k,n,a,b,c,d,f,g,C1.var1 'uv_multi', sfrv.volumetricWeight FROM savedFanRangeValues sfrv\n\t\t\t\t\tleft join codes C1 on C1.codeType = 47 AND C1.codeID = sfrv.volumetricUnitID\n\t\t\t\t\t WHERE sfrv.testID = "
                                + Common.SmartStringFormatter("", main._testid) + " AND sfrv.fanRangeID = "
                                + Common.SmartStringFormatter("", _rs2.GetInt("fanRangeID")) + " AND sfrv.fanID = "
                                + Common.SmartStringFormatter("", _rs2.GetInt("fanID")) + ";");
                        // Without a saved fan range row the value keeps the absolute reading.
                        if (_rs4.NextRow()) {
                            double _uv_multi = _rs4.GetDouble("uv_multi");
                            double _volumetricweight = _rs4.GetDouble("volumetricWeight");
                            // uv_multi scales k and the cubic coefficients, but not the exponent
                            // n.
                            double _k = _rs4.GetDouble("k") * _uv_multi;
                            // Example: k 2, n 0.5 and a reading of 100 give 2 × 100^0.5 = 20.
                            if (_k > 0.0) {
                                _value = _k * Common.Power(_value, _rs4.GetDouble("n"));
                            } else {
                                // cubic fan curve when no power law coefficient is set
                                double _a = _rs4.GetDouble("a") * _uv_multi;
                                double _b = _rs4.GetDouble("b") * _uv_multi;
                                double _cc = _rs4.GetDouble("c") * _uv_multi;
                                double _d1 = _rs4.GetDouble("d") * _uv_multi;
                                // Example: a 0, b 0, c 0.5, d 1 and a reading of 40 give 0.5 × 40
                                // + 1 = 21.
                                _value = _a * Common.Power(_value, 3.0) + _b * Common.Power(_value, 2.0) + _cc * _value + _d1;
                            }
                            if (_value > 0.0) {
                                double _ku;
                                if (_ispressurised) {
                                    _ku = _airdensity.internalAirDensity;
                                } else {
                                    _ku = _airdensity.externalAirDensity;
                                }
                                // Example: 20 × volumetricWeight 1.2 / density 1.199 ≈ 20.02.
                                // Pressurised tests use the internal density and others the
                                // external one; a flow that is not positive is left as computed.
                                _value *= _volumetricweight / _ku;
                            }
                        }
                        _rs4.Close();
                    } else {
                        _value = 0.0;
                    }
                    List _use_value_list = new List();
                    // The first reading to reach a position creates its map and list, and later
                    // readings append to that list, so one position ends with a flow per fan
                    // reading.
                    if (_value_list.getSize() < _e) {
                        _map1.Initialize();
                        _use_value_list.Initialize();
                        _use_value_list.Add(_value);
                        _map1.Put("value", _use_value_list.getObject());
                        _value_list.Add(_map1.getObject());
                        continue;
                    }
                    Map _existing = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _value_list.Get(_e - 1));
                    ((List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _existing.Get("value"))).Add(_value);
                }
                _rs3.Close();
                _rs2.GetInt("fanID");
            }
            _rs2.Close();
            _vfcompartment _fp_cmp_rec = new _vfcompartment();
            _fp_cmp_rec.Initialize();
            _fp_cmp_rec.compartmentID = _c;
            _fp_cmp_rec.values.Initialize2(_value_list);
            // Skipped on the pre-zfp page; elsewhere fewer converted values than min_bp_readings
            // raises a message for the compartment.
            if (_v < _test_std_values.min_bp_readings && !_calling_page.equals("pre-zfp")) {
                if (module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                        + BA.NumberToString(main._testid)))) {
                    _add_error_msg(Common.SmartStringFormatter("", _rs.GetString("desc")) + ": Fewer than "
                            + Common.SmartStringFormatter("", _test_std_values.min_bp_readings)
                            + " flow readings have been taken");
                } else {
                    _add_error_msg("Fewer than " + Common.SmartStringFormatter("", _test_std_values.min_bp_readings)
                            + " flow readings have been taken");
                }
            }
            _flow_pressures.Add(_fp_cmp_rec);
        }
        _rs.Close();
        // Repeated fans are reported only after every compartment has been processed.
        if (_f.getSize() > 0) {
            _create_duel_fan_warning(_f);
        }
        return _flow_pressures;
    }

    /**
     * Fits a straight line to ln(flow) against ln(pressure) over the used columns, taking
     * magnitudes so negative pressures and flows fit the same way, and fills the sums, exponent n,
     * intercept b, r², cenv, the density-corrected cl and q50. Both lists must be
     * position-aligned: _weighted_list from _calculate_weightedlist and
     * _volumetric_flow_rates_list from _calculate_summaryvolumnflow.
     */
    public static _powerlawequations _calculate_powerlawvariables(List _weighted_list, List _volumetric_flow_rates_list,
            _airdensityvariables _airdensity, boolean _ispressurised, List _use_columns) throws Exception {
        _powerlawequations _data = new _powerlawequations();
        _data.Initialize();
        // least squares fit of ln(flow) against ln(pressure)
        int lastIndex = _weighted_list.getSize() - 1;
        for (int _i = 0; _i <= lastIndex; _i++) {
            if (_use_columns.Get(_i).equals(true)) {
                double _lx = Common.Logarithm(Common.Abs(BA.ObjectToNumber(_weighted_list.Get(_i))), 2.718281828459045);
                double _ly = Common.Logarithm(Common.Abs(BA.ObjectToNumber(_volumetric_flow_rates_list.Get(_i))), 2.718281828459045);
                _data.dSUMX += _lx;
                _data.dSUMY += _ly;
                _data.dSUMXY += _lx * _ly;
                _data.dSUMXX += _lx * _lx;
                _data.dSUMYY += _ly * _ly;
            }
        }
        // count serves as N in the formulas below and has to match the number of columns summed
        // above.
        _data.count = module1._count_trues(_use_columns);
        // This is the usual slope (NΣxy − ΣxΣy)/(NΣxx − (Σx)²) with numerator and denominator
        // negated. Example from points (25, 50) and (100, 100): x is 3.219 and 4.605, y is 3.912
        // and 4.605, so n = 0.693/1.386 = 0.5.
        _data.n = (_data.dSUMX * _data.dSUMY
                - _data.count * _data.dSUMXY) / (_data.dSUMX
                * _data.dSUMX - _data.dSUMXX * _data.count);
        // Intercept of the same line: for those points b ≈ 2.303, so cenv = e^b = 10 and the fit
        // reads flow = 10 × pressure^0.5.
        _data.b = (_data.dSUMX * _data.dSUMXY
                - _data.dSUMXX * _data.dSUMY) / (_data.dSUMX
                * _data.dSUMX - _data.dSUMXX * _data.count);
        // Sxy and sig2 give r² = Sxy²/sig2, the squared correlation of the ln values; an exact fit
        // such as the example gives 1.
        _data.Sxy = _data.count * _data.dSUMXY
                - _data.dSUMX * _data.dSUMY;
        _data.sig2 = (_data.count * _data.dSUMXX
                - _data.dSUMX * _data.dSUMX) * (_data.count
                * _data.dSUMYY - _data.dSUMY * _data.dSUMY);
        _data.r2 = Common.Power(_data.Sxy / Common.Sqrt(_data.sig2), 2.0);
        _data.cenv = Common.Power(2.718281828459045, _data.b);
        // cl scales cenv by (density/std_airDensity)^(1 − n), with the internal density when
        // pressurised: density 1.199, standard 1.2 and n 0.6 give 0.999^0.4 ≈ 0.9997.
        if (_ispressurised) {
            _data.cl = _data.cenv * Common.Power(_airdensity.internalAirDensity
                    / _test_std_values.std_airDensity, 1.0 - _data.n);
        } else {
            _data.cl = _data.cenv * Common.Power(_airdensity.externalAirDensity
                    / _test_std_values.std_airDensity, 1.0 - _data.n);
        }
        double _cl = _data.cl;
        // q50 is cl·testpressureⁿ. With main._testpressure 50, n 0.6 and cl 24.48: 50^0.6 ≈ 10.46, so
        // q50 ≈ 256.
        _data.q50 = _cl * Common.Power(main._testpressure, _data.n);
        return _data;
    }

    /**
     * Percentage difference of each measured flow from the trendline: flow 105 against trend 100
     * gives 5, and flow 95 gives -5; unused columns get 0. The two lists must be position-aligned.
     */
    public static List _calculate_summaryerror(List _volumetric_flow_rates_list, List _summary_trend, List _use_columns) throws Exception {
        List _summary_error = new List();
        _summary_error.Initialize();
        int lastIndex = _volumetric_flow_rates_list.getSize() - 1;
        for (int _i = 0; _i <= lastIndex; _i++) {
            if (_use_columns.Get(_i).equals(true)) {
                _summary_error.Add(BA.ObjectToNumber(_volumetric_flow_rates_list.Get(_i)) / BA.ObjectToNumber(_summary_trend.Get(_i)) * 100.0 - 100.0);
            } else {
                _summary_error.Add(0);
            }
        }
        return _summary_error;
    }

    /**
     * Trend flow per position is cenv × |weighted pressure|^n, using cenv rather than cl; unused
     * columns get 0. Example: cenv 10, n 0.5 and pressure 49 give 70.
     */
    public static List _calculate_summarytrendline(List _weighted_list, _powerlawequations _data, List _use_columns)
            throws Exception {
        List _summary_trend = new List();
        _summary_trend.Initialize();
        int lastIndex = _weighted_list.getSize() - 1;
        for (int _j = 0; _j <= lastIndex; _j++) {
            if (_use_columns.Get(_j).equals(true)) {
                _summary_trend.Add(_data.cenv
                        * Common.Power(Common.Abs(BA.ObjectToNumber(_weighted_list.Get(_j))), _data.n));
            } else {
                _summary_trend.Add(0);
            }
        }
        return _summary_trend;
    }

    /**
     * Totals the flow at each position over every fan reading in every compartment. Example:
     * compartment A lists [20, 15] at position 0 and B lists [10], giving 45.
     */
    public static List _calculate_summaryvolumnflow(List _flow_pressures) throws Exception {
        List _volumetric_flow_rates_list = new List();
        _volumetric_flow_rates_list.Initialize();
        BA.IterableList compGroup = _flow_pressures;
        int compCount = compGroup.getSize();
        for (int compIndex = 0; compIndex < compCount; compIndex++) {
            _vfcompartment _cfpcr = (_vfcompartment) compGroup.Get(compIndex);
            int lastIndex = _cfpcr.values.getSize() - 1;
            for (int _j = 0; _j <= lastIndex; _j++) {
                double _rv_sum = 0.0;
                Map _map1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                        (java.util.Map) _cfpcr.values.Get(_j));
                BA.IterableList _value_list = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                        (java.util.List) _map1.Get("value"));
                int valueCount = _value_list.getSize();
                for (int valueIndex = 0; valueIndex < valueCount; valueIndex++) {
                    _rv_sum += BA.ObjectToNumber(_value_list.Get(valueIndex));
                }
                // Positions are reached in order, so a size equal to _j means the position is new;
                // later compartments add onto it.
                if (_volumetric_flow_rates_list.getSize() == _j) {
                    _volumetric_flow_rates_list.Add(_rv_sum);
                } else {
                    _volumetric_flow_rates_list.Set(_j, BA.ObjectToNumber(_volumetric_flow_rates_list.Get(_j)) + _rv_sum);
                }
            }
        }
        return _volumetric_flow_rates_list;
    }

    /**
     * Reads the plot for main._plot_id joined to the test row and divides q50 by the envelope area
     * and by the volume. Example: q50 256 with area 100 and volume 250 gives 2.56 and 1.024.
     * Without a plot row every field stays 0.
     */
    public static _testresults _calculate_testresults(double _q50) throws Exception {
        _testresults _values = new _testresults();
        _values.Initialize();
        SQL.ResultSetWrapper _rs1 = main._sql.ExecQuery("\n\tSELECT P.footprint, P.airPermEnvArea, P.volume, P.height, P.storey, T.airPermTarget, T.airChangesPerHour\n\tFROM plots P \n\tleft join tests T on T.rowid = "
                + Common.SmartStringFormatter("", main._testid) + "\n\tWHERE P.rowid = " + Common.SmartStringFormatter("", main._plot_id));
        if (_rs1.NextRow()) {
            _values.apTarget = _rs1.GetDouble("airPermTarget");
            if (_rs1.GetDouble("airPermEnvArea") > 0.0) {
                _values.apResult = _q50 / _rs1.GetDouble("airPermEnvArea");
            } else {
                _add_error_msg("No Envelope Area has been added on the Plot tab");
            }
            _values.acphTarget = _rs1.GetDouble("airChangesPerHour");
            if (_rs1.GetDouble("volume") > 0.0) {
                _values.acphResult = _q50 / _rs1.GetDouble("volume");
            } else if (_values.acphTarget > 0.0) {
                _add_error_msg("No building volume set.");
            }
        }
        _rs1.Close();
        return _values;
    }

    /**
     * Sums each position's adjusted building pressure times its compartment weighting over all
     * compartments. Example: A at 50 × 0.6 plus B at 45 × 0.4 gives 48.
     */
    public static List _calculate_weightedlist(List _abp_comp_list, List _comp_list) throws Exception {
        List _weighted_list = new List();
        _weighted_list.Initialize();
        BA.IterableList compGroup = _abp_comp_list;
        int compCount = compGroup.getSize();
        for (int compIndex = 0; compIndex < compCount; compIndex++) {
            _abpcompartment _ace = (_abpcompartment) compGroup.Get(compIndex);
            int lastIndex = _ace.values.getSize() - 1;
            for (int _i = 0; _i <= lastIndex; _i++) {
                double _w = 0.0;
                BA.IterableList weightGroup = _comp_list;
                int weightCount = weightGroup.getSize();
                for (int weightIndex = 0; weightIndex < weightCount; weightIndex++) {
                    _compartmentweighting _comp = (_compartmentweighting) weightGroup.Get(weightIndex);
                    // The weighting is found by compartmentID; the last match wins, and a
                    // compartment with no entry contributes 0.
                    if (_comp.compartmentID == _ace.compartmentID) {
                        _w = _comp.weighting;
                    }
                }
                double _wv = ((_abpitem) _ace.values.Get(_i)).adjustedValue * _w;
                // The first compartment creates each position and later ones add to it, so
                // positions must be reached in order.
                if (_weighted_list.getSize() == _i) {
                    _weighted_list.Add(_wv);
                } else {
                    _weighted_list.Set(_i, BA.ObjectToNumber(_weighted_list.Get(_i)) + _wv);
                }
            }
        }
        return _weighted_list;
    }

    /**
     * Gathers the pre-test and post-test zero-flow pressure values of each active compartment into
     * a _zeroflowpressure with overall, positive-only and negative-only averages, counts, a
     * combined average and the largest magnitude. It then checks each signed average against
     * max_value_from_zero_avg_zfp and the counts against min_zfp_readings, prefixing messages with
     * the compartment on multiFan tests. The list feeds
     * _calculate_avgbuildpressurespercompartment.
     */
    public static List _calculate_zeroflowpressures() throws Exception {
        List _zeroflowpressures_list = new List();
        _zeroflowpressures_list.Initialize();
        // post-test readings are not checked on the pre-zfp and readings pages
        int _y = 1;
        // switchObjectToInt returns the index of the matching name, so both "pre-zfp" and
        // "readings" land in the cases that set _y to 0.
        switch (BA.switchObjectToInt(_calling_page, "pre-zfp", "readings")) {
            case 0:
            case 1:
                _y = 0;
                break;
            default:
                break;
        }
        SQL.ResultSetWrapper _rs = main._sql.ExecQuery("\n\tSELECT rowid, desc\n\tFROM compartments \n\tWHERE testID = "
                + Common.SmartStringFormatter("", main._testid) + " AND active = 1;");
        while (_rs.NextRow()) {
            _zeroflowpressure _zfp = new _zeroflowpressure();
            _zfp.Initialize();
            _zfp.compartmentID = _rs.GetInt("rowid");
            int _has_post_values = 0;
            // 5: pre-test readings, 6: post-test readings
            for (int _rt = 5; _rt <= 6; _rt++) {
                SQL.ResultSetWrapper _rs2 = main._sql.ExecQuery("SELECT rowid,equipmentItemID FROM Readings WHERE testID = "
                        + Common.SmartStringFormatter("", main._testid) + " AND readingTypeID = "
                        + Common.SmartStringFormatter("", _rt) + " AND compartmentID = "
                        + Common.SmartStringFormatter("", _rs.GetInt("rowid")) + " AND active = 1;");
                int _v = 0;
                double _t = 0.0;
                while (_rs2.NextRow()) {
                    // Missing equipment is reported for both types when _y is 1, and only for
                    // pre-test readings when it is 0.
                    if (_rs2.GetInt("equipmentItemID") == 0 && (_y == 1 || _y == 0 && _rt == 5)) {
                        _create_manometer_reading_error(_rt, "ne", _rs.GetInt("rowid"));
                    }
                    SQL.ResultSetWrapper _rs3 = main._sql.ExecQuery("SELECT value FROM valueItem WHERE readingID = "
                            + Common.SmartStringFormatter("", _rs2.GetInt("rowid")) + " AND exclude = 0");
                    while (_rs3.NextRow()) {
                        double _d = _rs3.GetDouble("value");
                        // Only values with non-empty text are counted, yet every value is added to
                        // the total.
                        if (!_rs3.GetString("value").equals("")) {
                            _v++;
                        }
                        _t += _d;
                        // Positive and negative values are also summed apart; zero adds to
                        // neither.
                        if (_d > 0.0) {
                            if (_rt == 5) {
                                _zfp.pre_pos_avg += _d;
                                _zfp.pre_pos_count++;
                            } else if (_rt == 6) {
                                _zfp.post_pos_avg += _d;
                                _zfp.post_pos_count++;
                            }
                        } else if (_d < 0.0) {
                            if (_rt == 5) {
                                _zfp.pre_neg_avg += _d;
                                _zfp.pre_neg_count++;
                            } else if (_rt == 6) {
                                _zfp.post_neg_avg += _d;
                                _zfp.post_neg_count++;
                            }
                        }
                        // Post-test values count as present once the running post-test total is
                        // nonzero, so values summing to exactly 0 leave the flag at 0.
                        if (_rt == 6 && _t != 0.0) {
                            _has_post_values = 1;
                        }
                    }
                    _rs3.Close();
                }
                _rs2.Close();
                // The mean is passed through a string and module1._convert_double before it is
                // stored.
                double _avg = module1._convert_double(BA.NumberToString(_t / _v));
                if (_rt == 5) {
                    _zfp.pre = _avg;
                    _zfp.pre_count = _v;
                    // The pos and neg fields held sums until here; they become means only when
                    // their count is positive and otherwise stay 0.
                    if (_zfp.pre_pos_count > 0) {
                        _zfp.pre_pos_avg = module1._convert_double(BA.NumberToString(_zfp.pre_pos_avg
                                / _zfp.pre_pos_count));
                    }
                    if (_zfp.pre_neg_count > 0) {
                        _zfp.pre_neg_avg = module1._convert_double(BA.NumberToString(_zfp.pre_neg_avg
                                / _zfp.pre_neg_count));
                    }
                } else if (_rt == 6) {
                    _zfp.post = _avg;
                    _zfp.post_count = _v;
                    if (_zfp.post_pos_count > 0) {
                        _zfp.post_pos_avg = module1._convert_double(BA.NumberToString(_zfp.post_pos_avg
                                / _zfp.post_pos_count));
                    }
                    if (_zfp.post_neg_count > 0) {
                        _zfp.post_neg_avg = module1._convert_double(BA.NumberToString(_zfp.post_neg_avg
                                / _zfp.post_neg_count));
                    }
                }
            }
            // only the pre-test value counts when there are no post-test values
            int _u = 2;
            if (_has_post_values == 0) {
                _u = 1;
            }
            // Example: pre 1.2 and post 0.8 give (1.2 + 0.8)/2 = 1.0.
            _zfp.average = (_zfp.pre + _zfp.post) / _u;
            // The bound is symmetric: with a limit of 5, averages of -6 or 6 raise a message and
            // -5 or 5 do not. The same rule is applied to all four signed averages.
            if (_zfp.pre_pos_avg < -_test_std_values.max_value_from_zero_avg_zfp
                    || _zfp.pre_pos_avg > _test_std_values.max_value_from_zero_avg_zfp) {
                if (module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                        + BA.NumberToString(main._testid)))) {
                    _add_error_msg(_rs.GetString("desc") + ": Pre-test (+) avg. zero flow pressure of "
                            + Common.NumberFormat2(_zfp.pre_pos_avg, 1, 2, 2, false)
                            + " outside accepted range");
                } else {
                    _add_error_msg("Pre-test (+) avg. zero flow pressure of "
                            + Common.NumberFormat2(_zfp.pre_pos_avg, 1, 2, 2, false)
                            + " outside accepted range");
                }
            }
            if (_zfp.pre_neg_avg < -_test_std_values.max_value_from_zero_avg_zfp
                    || _zfp.pre_neg_avg > _test_std_values.max_value_from_zero_avg_zfp) {
                if (module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                        + BA.NumberToString(main._testid)))) {
                    _add_error_msg(_rs.GetString("desc") + ": Pre-test (-) avg. zero flow pressure of "
                            + Common.NumberFormat2(_zfp.pre_neg_avg, 1, 2, 2, false)
                            + " outside accepted range");
                } else {
                    _add_error_msg("Pre-test (-) avg. zero flow pressure of "
                            + Common.NumberFormat2(_zfp.pre_neg_avg, 1, 2, 2, false)
                            + " outside accepted range");
                }
            }
            if (_zfp.post_pos_avg < -_test_std_values.max_value_from_zero_avg_zfp
                    || _zfp.post_pos_avg > _test_std_values.max_value_from_zero_avg_zfp) {
                if (module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                        + BA.NumberToString(main._testid)))) {
                    _add_error_msg(_rs.GetString("desc") + ": Post-test (+) avg. zero flow pressure of "
                            + Common.NumberFormat2(_zfp.post_pos_avg, 1, 2, 2, false)
                            + " outside accepted range");
                } else {
                    _add_error_msg("Post-test (+) avg. zero flow pressure of "
                            + Common.NumberFormat2(_zfp.post_pos_avg, 1, 2, 2, false)
                            + " outside accepted range");
                }
            }
            if (_zfp.post_neg_avg < -_test_std_values.max_value_from_zero_avg_zfp
                    || _zfp.post_neg_avg > _test_std_values.max_value_from_zero_avg_zfp) {
                if (module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                        + BA.NumberToString(main._testid)))) {
                    _add_error_msg(_rs.GetString("desc") + ": Post-test (-) avg. zero flow pressure of "
                            + Common.NumberFormat2(_zfp.post_neg_avg, 1, 2, 2, false)
                            + " outside accepted range");
                } else {
                    _add_error_msg("Post-test (-) avg. zero flow pressure of "
                            + Common.NumberFormat2(_zfp.post_neg_avg, 1, 2, 2, false)
                            + " outside accepted range");
                }
            }
            // No readings and too few readings get different texts.
            if (_zfp.pre_count < _test_std_values.min_zfp_readings) {
                if (_zfp.pre_count == 0) {
                    if (module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                            + BA.NumberToString(main._testid)))) {
                        _add_error_msg(_rs.GetString("desc")
                                + ": No pre-test zero flow pressure readings have been taken");
                    } else {
                        _add_error_msg("No pre-test zero flow pressure readings have been taken");
                    }
                } else {
                    if (module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                            + BA.NumberToString(main._testid)))) {
                        _add_error_msg(Common.SmartStringFormatter("", _rs.GetString("desc")) + ": Fewer than "
                                + Common.SmartStringFormatter("", _test_std_values.min_zfp_readings)
                                + " pre-test zero flow pressure readings have been taken");
                    } else {
                        _add_error_msg("Fewer than "
                                + Common.SmartStringFormatter("", _test_std_values.min_zfp_readings)
                                + " pre-test zero flow pressure readings have been taken");
                    }
                }
            }
            // Post-test counts are checked only when _y is 1 and the page is not pre-zfp.
            if (_y == 1 && _zfp.post_count < _test_std_values.min_zfp_readings
                    && !_calling_page.equals("pre-zfp")) {
                if (_zfp.post_count == 0) {
                    if (module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                            + BA.NumberToString(main._testid)))) {
                        _add_error_msg(_rs.GetString("desc")
                                + ": No post-test zero flow pressure readings have been taken");
                    } else {
                        _add_error_msg("No post-test zero flow pressure readings have been taken");
                    }
                } else {
                    if (module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                            + BA.NumberToString(main._testid)))) {
                        _add_error_msg(Common.SmartStringFormatter("", _rs.GetString("desc")) + ": Fewer than "
                                + Common.SmartStringFormatter("", _test_std_values.min_zfp_readings)
                                + " post-test zero flow pressure readings have been taken");
                    } else {
                        _add_error_msg("Fewer than "
                                + Common.SmartStringFormatter("", _test_std_values.min_zfp_readings)
                                + " post-test zero flow pressure readings have been taken");
                    }
                }
            }
            // highest_value is the larger of |pre| and |post|; the building pressure minimum is
            // scaled from it.
            _zfp.highest_value = Common.Abs(_zfp.pre);
            if (Common.Abs(_zfp.post) > _zfp.highest_value) {
                _zfp.highest_value = Common.Abs(_zfp.post);
            }
            _zeroflowpressures_list.Add(_zfp);
        }
        _rs.Close();
        return _zeroflowpressures_list;
    }

    /**
     * Checks the three pressure equalisation readings of one compartment. If any value or its
     * equipment is 0, the check is reported as not completed; otherwise the center value is
     * compared with top and with bottom against PEC_percentage. The message text is built from
     * "Pressure equali", module1._spelling_letter and "ation".
     */
    public static String _check_pressure_equalisation(int _compartmentid, String _compartment) throws Exception {
        // At most three rows are read, oldest first; the left join still returns a row for a
        // reading with no values.
        SQL.ResultSetWrapper _rs = main._sql.ExecQuery("SELECT V.value, r.readingTypeID, r.equipmentItemID FROM readings r\nleft join valueItem V on V.readingID = r.rowid AND V.exclude = 0\nWHERE r.testID = "
                + Common.SmartStringFormatter("", main._testid)
                + " AND r.readingTypeID IN (13,14,15) AND r.compartmentID = " + Common.SmartStringFormatter("", _compartmentid)
                + " AND r.active = 1 order by r.rowid asc LIMIT 3;");
        double _pec_t1 = 0.0;
        double _pec_t1_equipment = 0.0;
        double _pec_m = 0.0;
        double _pec_m_equipment = 0.0;
        double _pec_b = 0.0;
        double _pec_b_equipment = 0.0;
        while (_rs.NextRow()) {
            // 13: top, 14: center, 15: bottom
            switch (BA.switchObjectToInt(_rs.GetInt("readingTypeID"), 13, 14, 15)) {
                // A later row of the same type overwrites the earlier one.
                case 0:
                    _pec_t1 = _rs.GetDouble("value");
                    _pec_t1_equipment = _rs.GetDouble("equipmentItemID");
                    continue;
                case 1:
                    _pec_m = _rs.GetDouble("value");
                    _pec_m_equipment = _rs.GetDouble("equipmentItemID");
                    continue;
                case 2:
                    _pec_b = _rs.GetDouble("value");
                    _pec_b_equipment = _rs.GetDouble("equipmentItemID");
                    continue;
                default:
                    continue;
            }
        }
        _rs.Close();
        // _e counts incomplete parts; one is enough to report the check as not completed.
        int _e = 0;
        if (_pec_t1 == 0.0 || _pec_t1_equipment == 0.0) {
            _e++;
        }
        if (_pec_m == 0.0 || _pec_m_equipment == 0.0) {
            _e++;
        }
        if (_pec_b == 0.0 || _pec_b_equipment == 0.0) {
            _e++;
        }
        if (_e > 0) {
            if (module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                    + BA.NumberToString(main._testid)))) {
                String _smart_compartment = Common.SmartStringFormatter("", _compartment);
                _add_error_msg(_smart_compartment + ": Pressure equali" + Common.SmartStringFormatter("", module1._spelling_letter)
                        + "ation not completed");
            } else {
                _add_error_msg("Pressure equali" + Common.SmartStringFormatter("", module1._spelling_letter)
                        + "ation check not completed");
            }
        } else {
            // Example with a percentage of 10: top 50 and center 54 give |54/50 − 1| = 0.08, which
            // passes; bottom 62 gives |54/62 − 1| ≈ 0.129 and raises the bottom message. A zero
            // top or bottom never reaches these divisions.
            double _d1 = _test_std_values.PEC_percentage / 100.0;
            if (Common.Abs(_pec_m / _pec_t1 - 1.0) > _d1) {
                if (module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                        + BA.NumberToString(main._testid)))) {
                    String _smart_compartment = Common.SmartStringFormatter("", _compartment);
                    _add_error_msg(_smart_compartment + ": Pressure equali" + Common.SmartStringFormatter("", module1._spelling_letter)
                            + "ation center and top readings are not within "
                            + Common.SmartStringFormatter("", _test_std_values.PEC_percentage) + "%");
                } else {
                    _add_error_msg("Pressure equali" + Common.SmartStringFormatter("", module1._spelling_letter)
                            + "ation center and top readings are not within "
                            + Common.SmartStringFormatter("", _test_std_values.PEC_percentage) + "%");
                }
            }
            if (Common.Abs(_pec_m / _pec_b - 1.0) > _d1) {
                if (module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                        + BA.NumberToString(main._testid)))) {
                    String _smart_compartment = Common.SmartStringFormatter("", _compartment);
                    _add_error_msg(_smart_compartment + ": Pressure equali" + Common.SmartStringFormatter("", module1._spelling_letter)
                            + "ation center and bottom readings are not within "
                            + Common.SmartStringFormatter("", _test_std_values.PEC_percentage) + "%");
                } else {
                    _add_error_msg("Pressure equali" + Common.SmartStringFormatter("", module1._spelling_letter)
                            + "ation center and bottom readings are not within "
                            + Common.SmartStringFormatter("", _test_std_values.PEC_percentage) + "%");
                }
            }
        }
        return "";
    }

    /**
     * Builds a barometer or anemometer message from mode and type: "ne" missing equipment, "nv" no
     * value, "ov" out of range. Types 9 to 12 map to pre- and post-test barometric pressure and
     * wind speed, anything else to "unknown". Unlike the other builders it never adds a
     * compartment prefix.
     */
    public static String _create_anemometer_reading_error(int _t, String _mode) throws Exception {
        StringBuilderWrapper _b = new StringBuilderWrapper();
        _b.Initialize();
        if (_mode.equals("ne")) {
            _b.Append("No equipment selected for ");
        } else if (_mode.equals("nv")) {
            _b.Append("No value recorded for ");
        } else if (_mode.equals("ov")) {
            _b.Append("Value out of range for ");
        }
        switch (_t) {
            case 9:
                {
                    _b.Append("pre-test barometric pressure");
                    break;
                }
            case 10:
                {
                    _b.Append("post-test barometric pressure");
                    break;
                }
            case 11:
                {
                    _b.Append("pre-test wind speed");
                    break;
                }
            case 12:
                {
                    _b.Append("post-test wind speed");
                    break;
                }
            default:
                {
                    _b.Append("unknown");
                    break;
                }
        }
        _add_error_msg(_b.ToString());
        return "";
    }

    /**
     * Adds one message per fan id in _warnings; a repeated id yields the same text, which
     * _add_error_msg keeps once.
     */
    public static String _create_duel_fan_warning(List _warnings) throws Exception {
        BA.IterableList _w = _warnings;
        int warningCount = _w.getSize();
        for (int warningIndex = 0; warningIndex < warningCount; warningIndex++) {
            Object _r = _w.Get(warningIndex);
            String _fname = "";
            try {
                // The column to read comes from module1._get_dropdownequipmentfield, and the
                // lookup is limited to main._companyid.
                String _ename = Common.SmartStringFormatter("", module1._get_dropdownequipmentfield());
                String _smart_id = Common.SmartStringFormatter("", _r);
                _fname = main._sql.ExecQuerySingleResult("SELECT " + _ename + " FROM equipmentItem WHERE equipmentItemID = " + _smart_id
                        + " AND companyID = " + Common.SmartStringFormatter("", main._companyid) + ";");
            } catch (Exception e) {
                // If the lookup fails the error is logged and the message is still added, with an
                // empty fan name.
                ba.setLastException(e);
                module1._record_error("Calculations",
                        "create_duel_fan_warning(): " + Common.LastException(ba).getMessage());
            }
            _add_error_msg("The fan " + Common.SmartStringFormatter("", _fname) + " cannot be selected more than once");
        }
        return "";
    }

    /**
     * "ne" reports a missing fan and "nfr" a missing fan range; multiFan tests get the compartment
     * desc as a prefix.
     */
    public static String _create_fan_reading_error(int _t, String _mode, int _c) throws Exception {
        StringBuilderWrapper _b = new StringBuilderWrapper();
        _b.Initialize();
        if (module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                + BA.NumberToString(main._testid)))) {
            _b.Append(main._sql.ExecQuerySingleResult("SELECT desc from compartments WHERE rowid = "
                    + BA.NumberToString(_c)) + ": ");
        }
        if (_mode.equals("ne")) {
            _b.Append("No fan selected for flow pressure readings");
        } else if (_mode.equals("nfr")) {
            _b.Append("No fan range selected for flow pressure readings");
        }
        _add_error_msg(_b.ToString());
        return "";
    }

    /**
     * Builds a missing-manometer message for types 5 to 8, prefixed by the compartment desc on
     * multiFan tests.
     */
    public static String _create_manometer_reading_error(int _t, String _mode, int _c) throws Exception {
        // && binds tighter than ||: on the pre-zfp page every type but 5 is skipped, and on the
        // readings page type 6 is skipped.
        if (_t != 5 && _calling_page.equals("pre-zfp") || _t == 6 && _calling_page.equals("readings")) {
            return "";
        }
        StringBuilderWrapper _b = new StringBuilderWrapper();
        _b.Initialize();
        if (module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                + BA.NumberToString(main._testid)))) {
            _b.Append(main._sql.ExecQuerySingleResult("SELECT desc from compartments WHERE rowid = "
                    + BA.NumberToString(_c)) + ": ");
        }
        if (_mode.equals("ne")) {
            switch (_t) {
                case 5:
                    {
                        _b.Append("No manometer selected for pre-test zero flow pressures");
                        break;
                    }
                case 6:
                    {
                        _b.Append("No manometer selected for post-test zero flow pressures");
                        break;
                    }
                case 7:
                    {
                        _b.Append("No manometer selected for building pressure readings");
                        break;
                    }
                case 8:
                    {
                        _b.Append("No manometer selected for flow pressure readings");
                        break;
                    }
                default:
                    break;
            }
        }
        _add_error_msg(_b.ToString());
        return "";
    }

    /**
     * Builds a temperature message for types 1 to 4 with mode "ne", "nv", "ov" or "qd" (unequal
     * pre and post counts), prefixed by the compartment desc on multiFan tests.
     */
    public static String _create_temperature_reading_error(int _t, String _mode, int _c) throws Exception {
        int _include_post = 1;
        switch (BA.switchObjectToInt(_calling_page, "pre-zfp", "readings")) {
            case 0:
            case 1:
                _include_post = 0;
                break;
            default:
                break;
        }
        // On the pre-zfp and readings pages, messages for post-test types 2 and 4 are dropped.
        if (_include_post == 0) {
            switch (_t) {
                case 2:
                case 4:
                    return "";
                default:
                    break;
            }
        }
        StringBuilderWrapper _b = new StringBuilderWrapper();
        _b.Initialize();
        if (module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT multiFan FROM tests WHERE rowid = "
                + BA.NumberToString(main._testid)))) {
            _b.Append(main._sql.ExecQuerySingleResult("SELECT desc from compartments WHERE rowid = "
                    + BA.NumberToString(_c)) + ": ");
        }
        if (_mode.equals("ne")) {
            _b.Append("No equipment selected for ");
        } else if (_mode.equals("nv")) {
            _b.Append("No value recorded for ");
        } else if (_mode.equals("ov")) {
            _b.Append("Value out of range for ");
        } else if (_mode.equals("qd")) {
            _b.Append("Equal qty of readings must be taken for both ");
        }
        switch (_t) {
            case 1:
                {
                    // For "qd", types 1 and 3 name both pre and post test temperatures instead of
                    // just the pre-test one.
                    if (_mode.equals("qd")) {
                        _b.Append("pre & post test internal temperatures");
                        break;
                    }
                    _b.Append("pre-test internal temperature");
                    break;
                }
            case 2:
                {
                    _b.Append("post-test internal temperature");
                    break;
                }
            case 3:
                {
                    if (_mode.equals("qd")) {
                        _b.Append("pre & post test external temperatures");
                        break;
                    }
                    _b.Append("pre-test external temperature");
                    break;
                }
            case 4:
                {
                    _b.Append("post-test external temperature");
                    break;
                }
            default:
                {
                    _b.Append("unknown");
                    break;
                }
        }
        _add_error_msg(_b.ToString());
        return "";
    }

    /**
     * Returns the string "true" when any entry is true and "false" otherwise, including for an
     * empty list; _run turns it back into a boolean with ObjectToBoolean.
     */
    public static String _data_entered(List _a) throws Exception {
        BA.IterableList group = _a;
        int size = group.getSize();
        for (int _d = 0; _d < size; _d++) {
            if (BA.ObjectToBoolean(group.Get(_d))) {
                return BA.ObjectToString(true);
            }
        }
        return BA.ObjectToString(false);
    }

    /**
     * testDirectionID 1 means not pressurised and 2 pressurised; any other value, including the
     * IFNULL default of 0, adds a message and returns false. A failed query or parse is logged and
     * also returns false.
     */
    public static boolean _find_is_pressurised() throws Exception {
        boolean _ispressurised = false;
        try {
            int _td = (int) Double.parseDouble(main._sql.ExecQuerySingleResult("SELECT ifnull(testDirectionID,0) FROM tests WHERE rowid = "
                    + BA.NumberToString(main._testid)));
            if (_td == 1) {
                _ispressurised = false;
            } else if (_td == 2) {
                _ispressurised = true;
            } else {
                _add_error_msg("Test direction not set");
            }
        } catch (Exception e) {
            ba.setLastException(e);
            module1._record_error("Calculations", "find_is_pressurised: " + Common.LastException(ba).getMessage());
        }
        return _ispressurised;
    }

    /**
     * Decides which reading positions are used. A position qualifies when it lies within the
     * smallest value count of any flow or building pressure reading, has a nonzero flow value in
     * some reading of each compartment that reaches it, is not excluded for the test, and has no
     * zero building pressure value. Example: flows [5, 0, 7] and pressures [50, 40, 0] give [true,
     * false, false].
     */
    public static List _get_columns_to_use(int _columnsource) throws Exception {
        SQL.ResultSetWrapper _rs0 = main._sql.ExecQuery("\n\tSELECT rowid, desc\n\tFROM compartments \n\tWHERE testID = "
                + Common.SmartStringFormatter("", main._testid) + " AND active = 1;");
        List _minreadingslist = new List();
        _minreadingslist.Initialize();
        List _avdcolumns = new List();
        _avdcolumns.Initialize();
        List _pressurecolumns = new List();
        _pressurecolumns.Initialize();
        while (_rs0.NextRow()) {
            int _c = _rs0.GetInt("rowid");
            // Type 8 flow readings; within a compartment, a position is true once any reading has
            // a nonzero value there.
            SQL.ResultSetWrapper _rs1 = main._sql.ExecQuery("SELECT rowid FROM Readings WHERE readingTypeID = 8 AND compartmentID = "
                    + Common.SmartStringFormatter("", _c) + " AND active = 1");
            List _readingcolumns = new List();
            _readingcolumns.Initialize();
            while (_rs1.NextRow()) {
                // _v ends as this reading's value count and goes into _minreadingslist.
                int _v = 0;
                SQL.ResultSetWrapper _rs2 = main._sql.ExecQuery("SELECT value FROM valueItem WHERE readingID = "
                        + Common.SmartStringFormatter("", _rs1.GetInt("rowid")) + " AND exclude = 0;");
                while (_rs2.NextRow()) {
                    _v++;
                    double _dbl = _rs2.GetDouble("value");
                    boolean _bl = false;
                    if (_dbl != 0.0) {
                        _bl = true;
                    }
                    if (_readingcolumns.getSize() < _v) {
                        _readingcolumns.Add(_bl);
                        continue;
                    }
                    if (_bl) {
                        _readingcolumns.Set(_v - 1, true);
                    }
                }
                _rs2.Close();
                _minreadingslist.Add(_v);
            }
            _rs1.Close();
            _avdcolumns.Add(_readingcolumns.getObject());
            // Type 7 building pressure readings share one _pressurecolumns list across all
            // compartments; a position turns false once any reading has 0 there.
            SQL.ResultSetWrapper _rs2 = main._sql.ExecQuery("SELECT rowid FROM Readings WHERE readingTypeID = 7 AND compartmentID = "
                    + Common.SmartStringFormatter("", _c) + " AND active = 1;");
            while (_rs2.NextRow()) {
                int _v = 0;
                SQL.ResultSetWrapper _rs4 = main._sql.ExecQuery("SELECT value FROM valueItem WHERE readingID = "
                        + Common.SmartStringFormatter("", _rs2.GetInt("rowid")) + " AND exclude = 0;");
                while (_rs4.NextRow()) {
                    _v++;
                    double _dbl = _rs4.GetDouble("value");
                    boolean _bl = true;
                    if (_dbl == 0.0) {
                        _bl = false;
                    }
                    if (_pressurecolumns.getSize() < _v) {
                        _pressurecolumns.Add(_bl);
                        continue;
                    }
                    if (!_bl) {
                        _pressurecolumns.Set(_v - 1, false);
                    }
                }
                _rs4.Close();
                _minreadingslist.Add(_v);
            }
            _rs2.Close();
        }
        _rs0.Close();
        // smallest number of values recorded for any reading
        int _minreading = -1;
        BA.IterableList readingsGroup = _minreadingslist;
        int readingsCount = readingsGroup.getSize();
        for (int readingsIndex = 0; readingsIndex < readingsCount; readingsIndex++) {
            Object _mr = readingsGroup.Get(readingsIndex);
            // -1 marks no minimum yet; with no readings at all it stays -1, the loop below runs
            // for no positions, and the list comes back empty.
            if (_minreading == -1) {
                _minreading = (int) BA.ObjectToNumber(_mr);
            } else if (BA.ObjectToNumber(_mr) < _minreading) {
                _minreading = (int) BA.ObjectToNumber(_mr);
            }
        }
        List _excludecolumns = new List();
        _excludecolumns.Initialize();
        SQL.ResultSetWrapper _rs1 = main._sql.ExecQuery("SELECT ColumnIndex FROM excludedColumn WHERE testID = "
                + BA.NumberToString(main._testid) + " AND exclusionTypeID = 1;");
        while (_rs1.NextRow()) {
            int _ec = _rs1.GetInt("ColumnIndex");
            // ColumnIndex is 1-based, so 2 excludes position 1; 0 or less is ignored.
            if (_ec > 0) {
                _excludecolumns.Add(_ec - 1);
            }
        }
        _rs1.Close();
        SQL.ResultSetWrapper _rs4 = main._sql.ExecQuery("\n\tSELECT COUNT(*)\n\tFROM compartments C\n\tleft join equipmentLocations EL on EL.compartmentID = C.rowid AND EL.equipmentLocationTypeID = 2 AND EL.active = 1\n\tWHERE C.testID = "
                + Common.SmartStringFormatter("", main._testid) + " AND C.active = 1;");
        if (_rs4.NextRow()) {
            _rs4.GetInt2(0);
        }
        _rs4.Close();
        List _use_columns = new List();
        _use_columns.Initialize();
        // Only the first _minreading positions are considered, so every returned column exists in
        // every counted reading.
        int lastColumn = _minreading - 1;
        for (int _a = 0; _a <= lastColumn; _a++) {
            int _ok = 1;
            BA.IterableList columnsGroup = _avdcolumns;
            int columnsCount = columnsGroup.getSize();
            for (int columnsIndex = 0; columnsIndex < columnsCount; columnsIndex++) {
                List _fl = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) columnsGroup.Get(columnsIndex));
                // A compartment whose flow list is shorter than the position does not block it.
                if (_fl.getSize() > _a && _fl.Get(_a).equals(false)) {
                    _ok = 0;
                    break;
                }
            }
            if (_ok == 1) {
                BA.IterableList excludeGroup = _excludecolumns;
                int excludeCount = excludeGroup.getSize();
                for (int excludeIndex = 0; excludeIndex < excludeCount; excludeIndex++) {
                    if ((int) BA.ObjectToNumber(excludeGroup.Get(excludeIndex)) == _a) {
                        _ok = 0;
                        break;
                    }
                }
            }
            if (_ok == 1 && _pressurecolumns.getSize() > _a && _pressurecolumns.Get(_a).equals(false)) {
                _ok = 0;
            }
            if (_ok == 1) {
                _use_columns.Add(true);
            } else {
                _use_columns.Add(false);
            }
        }
        return _use_columns;
    }

    /**
     * Returns testDirectionID for the current test; the last row read wins, and 0 is returned when
     * there is none.
     */
    public static int _get_flow_direction() throws Exception {
        int _td = 0;
        SQL.ResultSetWrapper _rs = main._sql.ExecQuery("SELECT testDirectionID FROM tests WHERE rowid = "
                + BA.NumberToString(main._testid));
        while (_rs.NextRow()) {
            _td = _rs.GetInt("testDirectionID");
        }
        _rs.Close();
        return _td;
    }

    /**
     * Sums the "<type>_weighted" entries of every map from _calculate_airdensityvariables, going
     * through a string and module1._convert_double. Example: 12.6 and 7.6 for type 1 give 20.2.
     */
    public static double _get_weighted_sum(List _a, int _indx) throws Exception {
        double _wa = 0.0;
        BA.IterableList group = _a;
        int size = group.getSize();
        for (int index = 0; index < size; index++) {
            Map _m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) group.Get(index));
            _wa += module1._convert_double(BA.ObjectToString(_m.Get(BA.NumberToString(_indx) + "_weighted")));
        }
        return _wa;
    }

    /**
     * Returns the adjusted value at position _p of the first compartment with that id, or 0 when
     * none matches; a position beyond its values throws.
     */
    public static double _get_weightedpressureaverage(List _abpcomps, int _compartmentid, int _p) throws Exception {
        int lastIndex = _abpcomps.getSize() - 1;
        for (int _i = 0; _i <= lastIndex; _i++) {
            _abpcompartment _abpc = (_abpcompartment) _abpcomps.Get(_i);
            if (_abpc.compartmentID == _compartmentid) {
                return ((_abpitem) _abpc.values.Get(_p)).adjustedValue;
            }
        }
        return 0.0;
    }

    /**
     * Returns the first matching compartment's zero-flow average, or 0 so an unmatched compartment
     * is left unadjusted.
     */
    public static double _get_zeroflowpressureaverage(List _zeroflowpressures_list, int _compartmentid) throws Exception {
        int lastIndex = _zeroflowpressures_list.getSize() - 1;
        for (int _i = 0; _i <= lastIndex; _i++) {
            _zeroflowpressure _zfp = (_zeroflowpressure) _zeroflowpressures_list.Get(_i);
            if (_zfp.compartmentID == _compartmentid) {
                return _zfp.average;
            }
        }
        return 0.0;
    }

    /**
     * Creates the threshold holder and an empty error list and clears the page name; must run
     * before _run or _add_error_msg.
     */
    public static String _process_globals() throws Exception {
        _test_std_values = new _test_std_values_type();
        _errorlist = new List();
        _errorlist.Initialize();
        _calling_page = "";
        return "";
    }

    /**
     * Runs the whole calculation for the page named by _caller and returns a map holding the
     * page's results, errorList, run_time and is_data, or null if an exception escapes.
     */
    public static Map _run(int _columnsource, String _caller) throws Exception {
        try {
            // Every write below, including the results save, belongs to this transaction and is
            // committed at the end or rolled back in the outer catch.
            main._sql.BeginTransaction();
            _errorlist.Clear();
            // Lower-casing lets callers pass the page name in any case.
            _calling_page = _caller.toLowerCase();
            Map _results = new Map();
            _results.Initialize();
            // Start time in milliseconds; run_time later holds the elapsed time.
            long _run_time = DateTime.getNow();
            DateTime.getNow();
            List _abp_comp_list = new List();
            List _weighted_list = new List();
            List _summary_flow = new List();
            List _summary_trend = new List();
            List _summary_error = new List();
            _powerlawequations _data = new _powerlawequations();
            List _use_columns = _get_columns_to_use(_columnsource);
            List _recording_usable_columns = new List();
            _recording_usable_columns.Initialize();
            BA.IterableList columnsGroup = _use_columns;
            int columnsCount = columnsGroup.getSize();
            // Copies _use_columns as plain booleans for record_use_columns.
            for (int columnsIndex = 0; columnsIndex < columnsCount; columnsIndex++) {
                _recording_usable_columns.Add(BA.ObjectToBoolean(columnsGroup.Get(columnsIndex)));
            }
            // Order matters: weightings feed the air densities, and zero-flow pressures must exist
            // before building pressures subtract them. These steps run on every page.
            boolean _ispressurised = _find_is_pressurised();
            List _compartment_weighting = _calculate_compartmentweighting();
            _airdensityvariables _airdensityvariables = _calculate_airdensityvariables(_compartment_weighting);
            List _zeroflowpressures_list = _calculate_zeroflowpressures();
            // With no usable columns only the zero-flow pressures and the messages are returned,
            // and is_data is false.
            if (_use_columns.getSize() > 0) {
                // On pre-zfp the building pressure, flow and fit steps are skipped, and _data
                // keeps its zero fields.
                if (!_calling_page.equals("pre-zfp")) {
                    _abp_comp_list = _calculate_avgbuildpressurespercompartment(_zeroflowpressures_list, _use_columns);
                    _weighted_list = _calculate_weightedlist(_abp_comp_list, _compartment_weighting);
                    _summary_flow = _calculate_summaryvolumnflow(_calculate_flowpressures(_abp_comp_list, _airdensityvariables, _ispressurised,
                            _use_columns));
                    _data = _calculate_powerlawvariables(_weighted_list, _summary_flow, _airdensityvariables, _ispressurised, _use_columns);
                    _summary_trend = _calculate_summarytrendline(_weighted_list, _data, _use_columns);
                    _summary_error = _calculate_summaryerror(_summary_flow, _summary_trend, _use_columns);
                }
                switch (BA.switchObjectToInt(_calling_page, "results", "readings")) {
                    case 0:
                        {
                            // q50 comes from the fit; the keys afc, alc, afe, cod and al carry
                            // cenv, cl, n, r² and q50.
                            _testresults _values = _calculate_testresults(_data.q50);
                            _results.Put("afc", _data.cenv);
                            _results.Put("alc", _data.cl);
                            _results.Put("afe", _data.n);
                            _results.Put("cod", _data.r2);
                            _results.Put("al", _data.q50);
                            _results.Put("apResult", _values.apResult);
                            _results.Put("apTarget", _values.apTarget);
                            _results.Put("acphResult", _values.acphResult);
                            _results.Put("acphTarget", _values.acphTarget);
                            _results.Put("use_columns", _use_columns.getObject());
                            _results.Put("summaryVolumnFlow", _summary_flow.getObject());
                            _results.Put("weightedList", _weighted_list.getObject());
                            // Wind recordings are checked only when the plot's country, or the
                            // site's when the plot has none, equals 33.
                            switch (BA.switchObjectToInt(module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT IFNULL(P.countryID,S.countryID) FROM plots P left join sites S on S.rowid = P.siteID WHERE P.rowid = "
                                    + BA.NumberToString(main._plot_id))), 33)) {
                                case 0:
                                    {
                                        _wind_recording_checks();
                                        break;
                                    }
                                default:
                                    break;
                            }
                            try {
                                String _smart_testid = Common.SmartStringFormatter("", main._testid);
                                // If the current user recorded no preparation of type 1 for this
                                // test, declaredNoDeviations must be set; otherwise, for users
                                // whose deviation photos are compulsory, deviations lacking photos
                                // are counted, a count of 1 choosing "does" and larger counts
                                // "do".
                                if (module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT COUNT(*) FROM preparations WHERE testID = "
                                        + _smart_testid + " AND preparationTypeID = 1 AND created_byID = "
                                        + Common.SmartStringFormatter("", Integer.valueOf(main._userid)))) == 0) {
                                    if (module1._convert_integer(main._sql.ExecQuerySingleResult("SELECT IFNULL(declaredNoDeviations,0) FROM tests WHERE rowid = "
                                            + BA.NumberToString(main._testid))) == 0) {
                                        _add_error_msg("You must declare deviations or tick the 'No deviations' tickbox on the deviations tab");
                                    }
                                } else {
                                    if (module1._convert_boolean(main._sql.ExecQuerySingleResult("SELECT deviationPhotosCompulsory FROM users WHERE userID = "
                                            + BA.NumberToString(main._userid)))) {
                                        int _x = module1._do_all_deviations_have_photos(main._testid);
                                        if (_x > 0) {
                                            String _do = "do";
                                            if (_x == 1) {
                                                _do = "does";
                                            }
                                            String _smart_x = Common.SmartStringFormatter("", _x);
                                            _add_error_msg(_smart_x + " deviation item"
                                                    + Common.SmartStringFormatter("", module1._get_plural(_x)) + " "
                                                    + Common.SmartStringFormatter("", _do)
                                                    + " not have associated photos");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                ba.setLastException(e);
                                module1._record_error("Calculations",
                                        "run(1): "
                                        + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
                            }
                            // Invalids are saved before the compulsory field messages are added,
                            // so those messages appear in errorList and in preparations but not in
                            // invalids.
                            _save_invalids();
                            BA.IterableList _rowids = module1._missing_compulsory_fields(main._testid);
                            int rowCount = _rowids.getSize();
                            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                                _add_error_msg(BA.ObjectToString(_rowids.Get(rowIndex)));
                            }
                            break;
                        }
                    case 1:
                        {
                            // The readings page gets the per-position lists for display; since it
                            // is not pre-zfp, all of them were computed above.
                            _results.Put("use_columns", _use_columns.getObject());
                            _results.Put("record_use_columns", _recording_usable_columns.getObject());
                            _results.Put("summaryVolumnFlow", _summary_flow.getObject());
                            _results.Put("summaryTrendline", _summary_trend.getObject());
                            _results.Put("summaryError", _summary_error.getObject());
                            _results.Put("avgBuildPressures", _abp_comp_list.getObject());
                            break;
                        }
                    default:
                        break;
                }
            }
            // Zero-flow pressures are returned only to the pre-zfp and post-zfp pages.
            if (_calling_page.equals("pre-zfp") || _calling_page.equals("post-zfp")) {
                _results.Put("zeroFlowPressures", _zeroflowpressures_list.getObject());
            }
            // Sorted case-insensitively in ascending order, so the list no longer reflects the
            // order in which checks ran.
            _errorlist.SortCaseInsensitive(true);
            _results.Put("errorList", _errorlist.getObject());
            _results.Put("run_time", DateTime.getNow() - _run_time);
            boolean _is_data = BA.ObjectToBoolean(_data_entered(_use_columns));
            _results.Put("is_data", _is_data);
            // Results are stored only on the results page and only when at least one column is
            // usable.
            if (_calling_page.equals("results") && _is_data) {
                SQL.ResultSetWrapper _rs3 = new SQL.ResultSetWrapper();
                try {
                    _rs3 = main._sql.ExecQuery("SELECT ifnull(T.airTempID,0) 'airTempID',P.footprint,P.airPermEnvArea,P.volume,P.height,P.storey,P.yearOfConstruction\n\tFROM tests T \n\tleft join plots P on P.rowid = T.plotID\n\tWHERE T.rowid = "
                            + Common.SmartStringFormatter("", main._testid));
                    if (_rs3.NextRow()) {
                        // Values are read back from the result map and formatted with at least one
                        // integer digit, no grouping and three decimals (two for ap50 and n50), so
                        // 0.6 becomes 0.600.
                        String _smart_afc = Common.SmartStringFormatter("",
                                Common.NumberFormat2(module1._convert_double(BA.ObjectToString(_results.Get("afc"))), 1, 3,
                                3, false));
                        String _smart_alc = Common.SmartStringFormatter("",
                                Common.NumberFormat2(module1._convert_double(BA.ObjectToString(_results.Get("alc"))), 1, 3,
                                3, false));
                        String _smart_afe = Common.SmartStringFormatter("",
                                Common.NumberFormat2(module1._convert_double(BA.ObjectToString(_results.Get("afe"))), 1, 3,
                                3, false));
                        String _smart_cod = Common.SmartStringFormatter("",
                                Common.NumberFormat2(module1._convert_double(BA.ObjectToString(_results.Get("cod"))), 1, 3,
                                3, false));
                        String _smart_al = Common.SmartStringFormatter("",
                                Common.NumberFormat2(module1._convert_double(BA.ObjectToString(_results.Get("al"))), 1, 3, 3,
                                false));
                        String _smart_ap50 = Common.SmartStringFormatter("",
                                Common.NumberFormat2(module1._convert_double(BA.ObjectToString(_results.Get("apResult"))), 1,
                                2, 2, false));
                        String _smart_n50 = Common.SmartStringFormatter("",
                                Common.NumberFormat2(module1._convert_double(BA.ObjectToString(_results.Get("acphResult"))),
                                1, 2, 2, false));
                        String _smart_footprint = Common.SmartStringFormatter("", _rs3.GetDouble("footprint"));
                        String _smart_airpermeability = Common.SmartStringFormatter("", _rs3.GetDouble("airPermEnvArea"));
                        String _smart_volume = Common.SmartStringFormatter("", _rs3.GetDouble("volume"));
                        String _smart_height = Common.SmartStringFormatter("", _rs3.GetDouble("height"));
                        String _smart_storey = Common.SmartStringFormatter("", _rs3.GetDouble("storey"));
                        String _smart_yearofconstruction = Common.SmartStringFormatter("", _rs3.GetDouble("yearOfConstruction"));
                        String _smart_humidity = Common.SmartStringFormatter("", _test_std_values.std_humidity);
                        String _smart_std_temperature = Common.SmartStringFormatter("", _test_std_values.std_temperature);
                        String _smart_barometric = Common.SmartStringFormatter("", _test_std_values.std_barometricPressure);
                        String _smart_airdensity = Common.SmartStringFormatter("", _test_std_values.std_airDensity);
                        // Writes the fit, the derived results, the plot's dimensions and the
                        // standard conditions used onto the test row; airTempID is set to the
                        // local date and time.
                        String _strqry = "UPDATE tests SET\n\t\tairTempID = DATETIME('now','localtime')\n\t\t,cenv = " + _smart_afc
                                + "\n\t\t,cl = " + _smart_alc + "\n\t\t,n = " + _smart_afe + "\n\t\t,r2 = " + _smart_cod + "\n\t\t,q50 = " + _smart_al
                                + "\n\t\t,ap50 = " + _smart_ap50 + "\n\t\t,n50 = " + _smart_n50 + "\n\t\t,test_footprint = " + _smart_footprint
                                + "\n\t\t,test_airPermEnvArea = " + _smart_airpermeability + "\n\t\t,test_volume = " + _smart_volume
                                + "\n\t\t,test_height = " + _smart_height + "\n\t\t,test_storey = " + _smart_storey
                                + "\n\t\t,test_yearOfConstruction = " + _smart_yearofconstruction + "\n\t\t,standard_humidity_used = " + _smart_humidity
                                + "\n\t\t,standard_temperature_used = " + _smart_std_temperature + "\n\t\t,standard_barometric_used = "
                                + _smart_barometric + "\n\t\t,standard_air_density_used = " + _smart_airdensity + "\n\t\tWHERE rowid = "
                                + Common.SmartStringFormatter("", main._testid);
                        main._sql.ExecNonQuery(_strqry);
                        try {
                            // Type 2 preparations are replaced by the current messages; a failing
                            // insert is logged and the loop goes on, while a failing delete skips
                            // every insert.
                            main._sql.ExecNonQuery("DELETE FROM preparations WHERE testID = "
                                    + Common.SmartStringFormatter("", main._testid)
                                    + " AND preparationTypeID = 2;");
                            BA.IterableList errorGroup = _errorlist;
                            int errorCount = errorGroup.getSize();
                            for (int errorIndex = 0; errorIndex < errorCount; errorIndex++) {
                                String _s = BA.ObjectToString(errorGroup.Get(errorIndex));
                                if (!_s.equals("")) {
                                    try {
                                        String _smart_testid = Common.SmartStringFormatter("", main._testid);
                                        String _smart_desc = Common.SmartStringFormatter("", module1._escape_sql(_s));
                                        main._sql.ExecNonQuery("INSERT INTO preparations (testID,preparationTypeID,qty,desc,created_onDT,last_modifiedDT,created_byID) VALUES\n\t("
                                                + _smart_testid + ",2,1,'" + _smart_desc
                                                + "',DateTime('now','localtime'),DATETIME('now','localtime'),"
                                                + Common.SmartStringFormatter("", main._userid) + ")");
                                    } catch (Exception e) {
                                        ba.setLastException(e);
                                        module1._record_error("Calculations",
                                                "run(3): "
                                                + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            ba.setLastException(e);
                            module1._record_error("Calculations",
                                    "run(4): " + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
                        }
                        module1._update_total_preparations(0);
                        module1._update_total_preparations(1);
                    }
                } catch (Exception e) {
                    // A failure while reading the test row or writing results is logged here, and
                    // the run still commits and returns the calculated map.
                    ba.setLastException(e);
                    module1._record_error("Calculations",
                            "run(2): " + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
                }
                _rs3.Close();
            }
            main._sql.TransactionSuccessful();
            return _results;
        } catch (Exception e) {
            ba.setLastException(e);
            module1._record_error("Calculations",
                    "run(0): " + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
            main._sql.Rollback();
            return null;
        }
    }

    /**
     * Replaces the test's invalids with one row per non-empty message, escaped by
     * module1._escape_sql; a failing insert is logged and skipped, and a failing delete skips
     * every insert.
     */
    public static String _save_invalids() throws Exception {
        try {
            main._sql.ExecNonQuery("DELETE FROM invalids WHERE testID = " + BA.NumberToString(main._testid));
            BA.IterableList errorGroup = _errorlist;
            int errorCount = errorGroup.getSize();
            for (int errorIndex = 0; errorIndex < errorCount; errorIndex++) {
                String _row = BA.ObjectToString(errorGroup.Get(errorIndex));
                if (!_row.equals("")) {
                    try {
                        String _smart_testid = Common.SmartStringFormatter("", main._testid);
                        main._sql.ExecNonQuery("INSERT INTO invalids (testID,compartmentID,invalidCodeID,equipmentItemID,desc,created_onDT) VALUES ("
                                + _smart_testid + ",NULL,NULL,NULL,'" + Common.SmartStringFormatter("", module1._escape_sql(_row))
                                + "',DateTime('now','localtime'))");
                    } catch (Exception e) {
                        ba.setLastException(e);
                        module1._record_error("Calculations",
                                "save_invalids(1): " + Common.LastException(ba).getMessage());
                    }
                }
            }
        } catch (Exception e) {
            ba.setLastException(e);
            module1._record_error("Calculations", "save_invalids(2): " + Common.LastException(ba).getMessage());
        }
        return "";
    }

    /**
     * Checks wind speed readings, types 11 and 12: missing equipment raises "ne" and skips the
     * value check for that row, otherwise a zero value raises "nv".
     */
    public static String _wind_recording_checks() throws Exception {
        SQL.ResultSetWrapper _rs = main._sql.ExecQuery("\n\t\tSELECT VI.value, R.readingTypeID, R.equipmentItemID FROM readings R\n\t\tleft join valueItem VI on VI.readingID = R.rowid AND VI.exclude = 0\n\t\tWHERE R.testID = "
                + Common.SmartStringFormatter("", main._testid)
                + " AND R.readingTypeID IN (11,12) AND R.active = 1;");
        while (_rs.NextRow()) {
            if (_rs.GetInt("equipmentItemID") == 0) {
                _create_anemometer_reading_error(_rs.GetInt("readingTypeID"), "ne");
                continue;
            }
            if (_rs.GetDouble("value").doubleValue() == 0.0) {
                _create_anemometer_reading_error(_rs.GetInt("readingTypeID"), "nv");
            }
        }
        _rs.Close();
        return "";
    }

    /**
     * Result of _calculate_airdensityvariables; the densities are later read by
     * _calculate_flowpressures and _calculate_powerlawvariables.
     */
    public static class _airdensityvariables {
        public boolean IsInitialized;
        /**
         * Standard humidity fraction times the vapour-pressure formula at the internal weighted
         * temperature.
         */
        public double internalVapourPressure;
        public double externalVapourPressure;
        /**
         * Divides converted fan flows and scales cl for pressurised tests.
         */
        public double internalAirDensity;
        /**
         * Used in the same places as the internal density for tests that are not pressurised.
         */
        public double externalAirDensity;
        /**
         * Mean positive barometric reading times 100; 0 when no positive reading exists.
         */
        public double absolutePressure;

        public void Initialize() {
            IsInitialized = true;
            internalVapourPressure = 0.0;
            externalVapourPressure = 0.0;
            internalAirDensity = 0.0;
            externalAirDensity = 0.0;
            absolutePressure = 0.0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * One compartment's envelope and its share of the total envelope.
     */
    public static class _compartmentweighting {
        public boolean IsInitialized;
        public int compartmentID;
        public double envelope;
        /**
         * envelope divided by the sum over all active compartments; scales temperature averages
         * and building pressures.
         */
        public double weighting;

        public void Initialize() {
            IsInitialized = true;
            compartmentID = 0;
            envelope = 0.0;
            weighting = 0.0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Thresholds and standard conditions; the checks use strict comparisons, so a value equal to a
     * limit passes.
     */
    public static class _test_std_values_type {
        public boolean IsInitialized;
        /**
         * Percent; divided by 100 before scaling vapour pressure, and saved as
         * standard_humidity_used.
         */
        public double std_humidity;
        /**
         * Saved as standard_temperature_used when results are stored.
         */
        public double std_temperature;
        /**
         * Saved as standard_barometric_used when results are stored.
         */
        public double std_barometricPressure;
        /**
         * Reference density in the cl correction, saved as standard_air_density_used.
         */
        public double std_airDensity;
        /**
         * Temperature values below this or above max_allowed_temp raise "ov".
         */
        public double min_allowed_temp;
        public double max_allowed_temp;
        /**
         * Bounds applied to barometric readings before the ×100 scaling.
         */
        public double min_allowed_barometric;
        public double max_allowed_barometric;
        /**
         * Symmetric bound on each positive-only and negative-only zero-flow average.
         */
        public double max_value_from_zero_avg_zfp;
        /**
         * Fewest pre-test or post-test zero-flow values a compartment may have without a message.
         */
        public int min_zfp_readings;
        /**
         * Fewest converted flow values per compartment before a message, outside the pre-zfp page.
         */
        public int min_bp_readings;
        /**
         * Largest allowed difference between neighbouring sorted building pressures.
         */
        public double max_BP_gap;
        /**
         * Percent; largest relative difference allowed between compartments at one position.
         */
        public double max_compartmental_pressure_difference;
        /**
         * Adjusted building pressures of larger magnitude are marked above limit.
         */
        public double max_adjusted_building_pressure;
        /**
         * Floor for the minimum building pressure magnitude.
         */
        public double min_adjusted_building_pressure;
        /**
         * Multiplied by the largest zero-flow magnitude to give the minimum building pressure.
         */
        public double min_building_pressure_multiple;
        /**
         * Level that each compartment needs values on both sides of.
         */
        public double must_be_either_side_of;
        /**
         * Percent allowed between the center equalisation reading and the top or bottom one.
         */
        public double PEC_percentage;
        public int flowExpo_dp_count;
        public int cor_dp_count;
        public double min_coefficientOfDetermination;

        public void Initialize() {
            IsInitialized = true;
            std_humidity = 0.0;
            std_temperature = 0.0;
            std_barometricPressure = 0.0;
            std_airDensity = 0.0;
            min_allowed_temp = 0.0;
            max_allowed_temp = 0.0;
            min_allowed_barometric = 0.0;
            max_allowed_barometric = 0.0;
            max_value_from_zero_avg_zfp = 0.0;
            min_zfp_readings = 0;
            min_bp_readings = 0;
            max_BP_gap = 0.0;
            max_compartmental_pressure_difference = 0.0;
            max_adjusted_building_pressure = 0.0;
            min_adjusted_building_pressure = 0.0;
            min_building_pressure_multiple = 0.0;
            must_be_either_side_of = 0.0;
            PEC_percentage = 0.0;
            flowExpo_dp_count = 0;
            cor_dp_count = 0;
            min_coefficientOfDetermination = 0.0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Adjusted building pressures of one compartment, built by
     * _calculate_avgbuildpressurespercompartment.
     */
    public static class _abpcompartment {
        public boolean IsInitialized;
        public int compartmentID;
        /**
         * One _abpitem per reading position.
         */
        public List values;
        /**
         * Set on the first compartment in the list when any position differs too much between
         * compartments.
         */
        public boolean above10Percent;

        public void Initialize() {
            IsInitialized = true;
            compartmentID = 0;
            values = new List();
            above10Percent = false;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Zero-flow summary for one compartment, built by _calculate_zeroflowpressures.
     */
    public static class _zeroflowpressure {
        public boolean IsInitialized;
        public int compartmentID;
        /**
         * Mean of all non-excluded pre-test values.
         */
        public double pre;
        /**
         * Mean of all non-excluded post-test values.
         */
        public double post;
        /**
         * Number of pre-test values with non-empty text; compared with min_zfp_readings.
         */
        public int pre_count;
        public int post_count;
        /**
         * Mean of positive pre-test values, or 0 when there are none.
         */
        public double pre_pos_avg;
        /**
         * Mean of negative pre-test values, or 0 when there are none.
         */
        public double pre_neg_avg;
        public double post_pos_avg;
        public double post_neg_avg;
        public int pre_pos_count;
        public int pre_neg_count;
        public int post_pos_count;
        public int post_neg_count;
        /**
         * Larger of |pre| and |post|.
         */
        public double highest_value;
        public double max_value;
        /**
         * Mean of pre and post, or pre plus post divided by 1 without post values; subtracted from
         * building pressures.
         */
        public double average;
        public double pre_weighted_positive_avg;
        public double pre_weighted_negative_avg;
        public double post_weighted_positive_avg;
        public double post_weighted_negative_avg;

        public void Initialize() {
            IsInitialized = true;
            compartmentID = 0;
            pre = 0.0;
            post = 0.0;
            pre_count = 0;
            post_count = 0;
            pre_pos_avg = 0.0;
            pre_neg_avg = 0.0;
            post_pos_avg = 0.0;
            post_neg_avg = 0.0;
            pre_pos_count = 0;
            pre_neg_count = 0;
            post_pos_count = 0;
            post_neg_count = 0;
            highest_value = 0.0;
            max_value = 0.0;
            average = 0.0;
            pre_weighted_positive_avg = 0.0;
            pre_weighted_negative_avg = 0.0;
            post_weighted_positive_avg = 0.0;
            post_weighted_negative_avg = 0.0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * One averaged building pressure position.
     */
    public static class _abpitem {
        public boolean IsInitialized;
        public double value;
        /**
         * Mean of the position's values minus the zero-flow average; 0 for unused columns.
         */
        public double adjustedValue;
        /**
         * Magnitude is nonzero and below the minimum building pressure.
         */
        public boolean belowLimit;
        /**
         * Magnitude is above max_adjusted_building_pressure.
         */
        public boolean aboveLimit;
        /**
         * Value was recorded by the neighbour gap check.
         */
        public boolean gapToLarge;

        public void Initialize() {
            IsInitialized = true;
            value = 0.0;
            adjustedValue = 0.0;
            belowLimit = false;
            aboveLimit = false;
            gapToLarge = false;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Converted flows of one compartment, built by _calculate_flowpressures.
     */
    public static class _vfcompartment {
        public boolean IsInitialized;
        public int compartmentID;
        /**
         * One map per position whose "value" entry lists a flow per fan reading.
         */
        public List values;

        public void Initialize() {
            IsInitialized = true;
            compartmentID = 0;
            values = new List();
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Sums are over the ln values of used columns. n is the exponent, cenv = e^b, cl is
     * density-corrected, r2 measures fit quality and q50 = cl·testpressureⁿ.
     */
    public static class _powerlawequations {
        public boolean IsInitialized;
        public double dSUMX;
        public double dSUMY;
        public double dSUMXY;
        public double dSUMXX;
        public double dSUMYY;
        /**
         * Number of used columns, acting as N in the fit.
         */
        public int count;
        public double n;
        public double b;
        /**
         * N·Σxy − Σx·Σy.
         */
        public double Sxy;
        /**
         * Product of the x and y spread terms, so r² = Sxy²/sig2.
         */
        public double sig2;
        public double cl;
        public double cenv;
        public double r2;
        public double q50;

        public void Initialize() {
            IsInitialized = true;
            dSUMX = 0.0;
            dSUMY = 0.0;
            dSUMXY = 0.0;
            dSUMXX = 0.0;
            dSUMYY = 0.0;
            count = 0;
            n = 0.0;
            b = 0.0;
            Sxy = 0.0;
            sig2 = 0.0;
            cl = 0.0;
            cenv = 0.0;
            r2 = 0.0;
            q50 = 0.0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Per-area and per-volume results with their targets, from _calculate_testresults.
     */
    public static class _testresults {
        public boolean IsInitialized;
        /**
         * q50 divided by the envelope area; 0 when the area is not positive.
         */
        public double apResult;
        public double apTarget;
        /**
         * q50 divided by the volume; 0 when the volume is not positive.
         */
        public double acphResult;
        public double acphTarget;

        public void Initialize() {
            IsInitialized = true;
            apResult = 0.0;
            apTarget = 0.0;
            acphResult = 0.0;
            acphTarget = 0.0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
}
