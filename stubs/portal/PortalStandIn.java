// Stands in for the web portal (the sync server of b4xmainpage._home_url), written for this program's local runs and tests: java stubs/portal/PortalStandIn.java <port> [data folder [--until-stdin-closes]]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A small working portal on 127.0.0.1. It holds one company, its user accounts, the code lists,
 * kits and equipment, and the sites, plots, tests, files and error logs the program uploads, and
 * answers the program's requests from that data:
 * POST /api/Mobile/table_update/ (the sync commands), POST /FileUploadHandler.ashx (file uploads),
 * GET /fileServicing.ashx?UID=... (a file by UID: the device adapter zip or an uploaded file),
 * GET /<diagram_path>/<file> (manometer diagram placeholders) and GET /status (what it holds, as JSON).
 */
public class PortalStandIn {
    static final int COMPANY_ID = 77;
    /** The company's site that holds its standalone plots. */
    static final int UNASSIGNED_SITE_ID = 3000;
    static final String COMPANY_NAME = "Example Air Testing Ltd";
    static final String DIAGRAM_PATH = "diagrams/manometers";
    static final String ADAPTER_UID = "ADAPTER-WIN-3";
    static final int ADAPTER_VERSION = 3;
    static final String TANDC = "<html><body><h3>Terms and conditions</h3><p>Test results uploaded to the portal are lodged under your member number.</p></body></html>";

    record Account(String memberNo, String password, int userID, String firstName, String surname, boolean active,
                   String userType, int userTypeID, int level, int testingLevel, int ventilationLevel, int ph) {}

    static final List<Account> ACCOUNTS = List.of(
            new Account("A1001", "pass1001", 501, "Alex", "Tester", true, "Tester", 2, 2, 1, 1, 0),
            new Account("A1002", "pass1002", 502, "Sam", "Second", true, "Lead tester", 3, 3, 2, 0, 1),
            // a deactivated account, so the program's refusal can be seen
            new Account("A1003", "pass1003", 503, "Jo", "Former", false, "Tester", 2, 1, 1, 0, 0));

    final Path dataDir;
    final List<Map<String, Object>> codes = new ArrayList<>();
    final List<Map<String, Object>> sites = new ArrayList<>();
    final List<Map<String, Object>> plots = new ArrayList<>();
    final List<Map<String, Object>> compartments = new ArrayList<>();
    final List<Map<String, Object>> tests = new ArrayList<>();
    final List<Map<String, Object>> preparations = new ArrayList<>();
    final List<Map<String, Object>> errorLogs = new ArrayList<>();
    final List<Map<String, Object>> uploads = new ArrayList<>();
    final List<Map<String, Object>> devices = new ArrayList<>();
    /** The notices for the company's users (task type 2 of the update reply). */
    final List<Map<String, Object>> notices = new ArrayList<>();
    final Map<Integer, Map<String, Object>> requests = new LinkedHashMap<>();
    final List<String> log = new ArrayList<>();
    int nextSiteID = 3001, nextPlotID = 4001, nextTestID = 9001, nextPrepID = 7001, nextErrorID = 1, nextUploadID = 1,
            nextRequestID = 51, nextQuoteID = 8801;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        Path dir = args.length > 1 ? Path.of(args[1]) : Files.createTempDirectory("portal-standin");
        PortalStandIn portal = new PortalStandIn(dir);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", portal::handle);
        server.start();
        System.out.println("Portal stand-in listening on http://127.0.0.1:" + port + " (data in " + dir + ")");
        if (args.length > 2 && args[2].equals("--until-stdin-closes")) {
            // started by a test: end with the process that started it (its end closes our input)
            while (System.in.read() >= 0) { }
            server.stop(0);
            System.exit(0);
        }
    }

    PortalStandIn(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        Files.createDirectories(dataDir.resolve("uploads"));
        Files.createDirectories(dataDir.resolve("tests"));
        fillCodes();
        // one site with one plot on the portal, to be found by the search and downloaded
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("siteID", 2001); s.put("companyID", COMPANY_ID); s.put("customerName", "Riverside Homes");
        s.put("siteContact", "Pat Site"); s.put("siteReference", "Riverside Phase 1"); s.put("siteAddress1", "1 River Road");
        s.put("siteAddress2", ""); s.put("siteAddress3", ""); s.put("siteCity", "Leeds"); s.put("siteCountyID", 911);
        s.put("siteCountryID", 31); s.put("sitePostcode", "LS1 1AA"); s.put("createdBy", 501); s.put("date", "2026-11-02");
        sites.add(s);
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("siteID", UNASSIGNED_SITE_ID); u.put("companyID", COMPANY_ID); u.put("customerName", COMPANY_NAME);
        u.put("siteReference", "Standalone plots"); u.put("siteCountyID", 911); u.put("siteCountryID", 31);
        u.put("createdBy", 501); u.put("date", "2026-11-02");
        sites.add(u);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("plotID", 2101); p.put("siteID", 2001); p.put("plotBuildingNo", "Plot 7"); p.put("plotAddress1", "7 River Road");
        p.put("plotAddress2", ""); p.put("plotAddress3", ""); p.put("plotCity", "Leeds"); p.put("plotPostcode", "LS1 1AB");
        p.put("plotCountyID", 911); p.put("plotCountryID", 31); p.put("buildingFootprint", 60); p.put("yearOfConstruction", 2026);
        p.put("buildingAPEnvelope", 300); p.put("buildingVolume", 250); p.put("buildingHeight", 5.2); p.put("storeys", 2);
        p.put("SOM", 1); p.put("createdBy", 501); p.put("date", "2026-11-02");
        plots.add(p);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("ID", 1); c.put("plotID", 2101); c.put("description", "Whole house"); c.put("storey", 2); c.put("height", 5.2); c.put("envelope", 300);
        compartments.add(c);
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("ID", 1); n.put("msgText", "Portal maintenance on Sunday from 08:00 to 10:00: syncs will wait until it ends.");
        n.put("msgType", 1); n.put("msgDate", "2026-11-02"); n.put("show_until_version", 0); n.put("show_until_date", null);
        n.put("allow_user_removal", 1); n.put("stopApp", 0); n.put("textRGB", ""); n.put("urlLink", "");
        notices.add(n);
    }

    // ---------------------------------------------------------------- data

    void code(int id, int codeID, int type, String str, int linkedID, int linkedGroup, String var1) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", id); m.put("codeID", codeID); m.put("codeType", type); m.put("codeStr", str); m.put("companyID", COMPANY_ID);
        m.put("active", 1); m.put("linkedID", linkedID); m.put("linkedGroup", linkedGroup); m.put("var1", var1);
        codes.add(m);
    }

    void fillCodes() {
        // 8 countries (ID 33 is the country whose tests get the wind checks); 9 regions, linkedID = country ID
        code(31, 1, 8, "England", 0, 0, ""); code(32, 2, 8, "Wales", 0, 0, ""); code(33, 3, 8, "Ireland", 0, 0, "");
        code(911, 1, 9, "West Yorkshire", 31, 0, ""); code(912, 2, 9, "Greater London", 31, 0, "");
        code(921, 3, 9, "Cardiff", 32, 0, ""); code(931, 4, 9, "Dublin", 33, 0, "");
        // 42 test standards: var1 holds the values module1._set_teststandardid reads
        String common = "std_humidity=50\nstd_temperature=20\nstd_barometricPressure=1013.25\nstd_airDensity=1.205\n"
                + "min_allowed_temp=-20\nmax_allowed_temp=50\nmin_allowed_barometric=850\nmax_allowed_barometric=1100\n"
                + "max_value_from_zero_avg_zfp=5\nmin_zfp_readings=3\nmax_BP_gap=25\nmax_compartmental_pressure_difference=10\n"
                + "must_be_either_side_of=50\nPEC_percentage=5\nflowExpo_dp_count=3\ncor_dp_count=3\npec_min_storeys=4\npec_min_height=12\n";
        code(101, 1, 42, "ATTMA TSL1", 0, 0, common + "min_bp_readings=5\nmax_adjusted_building_pressure=100\nmin_adjusted_building_pressure=10\nmin_building_pressure_multiple=5\nmin_coefficientOfDetermination=0.98");
        code(102, 2, 42, "ATTMA TSL2", 0, 0, common + "min_bp_readings=7\nmax_adjusted_building_pressure=100\nmin_adjusted_building_pressure=10\nmin_building_pressure_multiple=5\nmin_coefficientOfDetermination=0.98");
        code(103, 3, 42, "ISO 9972", 0, 0, common + "min_bp_readings=5\nmax_adjusted_building_pressure=100\nmin_adjusted_building_pressure=10\nmin_building_pressure_multiple=5\nmin_coefficientOfDetermination=0.98");
        // 20 test directions (codeID is what the tests store)
        code(201, 1, 20, "Depressurise", 0, 0, ""); code(202, 2, 20, "Pressurise", 0, 0, "");
        // 47 volumetric units: var1 is the multiplier to m³/h
        code(471, 1, 47, "m³/h", 0, 0, "1"); code(472, 2, 47, "l/s", 0, 0, "3.6"); code(473, 3, 47, "ft³/min", 0, 0, "1.699011");
        // 79 date formats (codeID), 80 test pressures (codeStr)
        code(791, 1, 79, "dd/MM/yyyy", 0, 0, ""); code(792, 2, 79, "MM/dd/yyyy", 0, 0, ""); code(793, 3, 79, "yyyy-MM-dd", 0, 0, "");
        code(801, 1, 80, "50", 0, 0, ""); code(802, 2, 80, "25", 0, 0, ""); code(803, 3, 80, "4", 0, 0, "");
        // 14 building use, 18 area tested, 19 test type
        code(141, 1, 14, "Dwelling", 0, 0, ""); code(142, 2, 14, "Office", 0, 0, ""); code(143, 3, 14, "School", 0, 0, "");
        code(181, 1, 18, "Whole building", 0, 0, ""); code(182, 2, 18, "Part building", 0, 0, "");
        code(191, 1, 19, "Air permeability", 0, 0, ""); code(192, 2, 19, "Air change rate", 0, 0, "");
        // per country (linkedID = country ID): 10 air conditioning, 12 ventilation, 13 heating, 15 construction,
        // 22 building type, 34 preparation method
        int n = 0;
        for (int country : new int[]{31, 32, 33}) {
            n++;
            code(1000 + n * 10 + 1, 1, 10, "None", country, 0, ""); code(1000 + n * 10 + 2, 2, 10, "Split system", country, 0, "");
            code(1100 + n * 10 + 1, 1, 12, "Natural", country, 0, ""); code(1100 + n * 10 + 2, 2, 12, "MVHR", country, 0, "");
            code(1200 + n * 10 + 1, 1, 13, "Gas boiler", country, 0, ""); code(1200 + n * 10 + 2, 2, 13, "Heat pump", country, 0, "");
            code(1300 + n * 10 + 1, 1, 15, "Masonry", country, 0, ""); code(1300 + n * 10 + 2, 2, 15, "Timber frame", country, 0, "");
            code(1400 + n * 10 + 1, 1, 22, "Detached house", country, 0, ""); code(1400 + n * 10 + 2, 2, 22, "Flat", country, 0, "");
            code(1500 + n * 10 + 1, 1, 34, "Method 1", country, 0, ""); code(1500 + n * 10 + 2, 2, 34, "Method 2", country, 0, "");
        }
        // deviations (54 who, 55 used, 56 using (linked to used), 57 where, 58 on, 59 because (linked to on))
        // and preparations (60 who, 61 on: what is temporarily sealed)
        code(541, 1, 54, "Tester", 0, 0, ""); code(542, 2, 54, "Site team", 0, 0, "");
        code(551, 1, 55, "Tape", 0, 0, ""); code(552, 2, 55, "Bag", 0, 0, "");
        code(561, 1, 56, "Duct tape", 551, 0, ""); code(562, 2, 56, "Masking tape", 551, 0, ""); code(563, 3, 56, "Plastic bag", 552, 0, "");
        code(571, 1, 57, "Kitchen", 0, 0, ""); code(572, 2, 57, "Bathroom", 0, 0, ""); code(573, 3, 57, "Loft hatch", 0, 0, "");
        code(581, 1, 58, "Extract fan", 0, 0, ""); code(582, 2, 58, "Trickle vent", 0, 0, ""); code(583, 3, 58, "Drain trap", 0, 0, "");
        code(591, 1, 59, "Temporary seal required by standard", 581, 0, ""); code(592, 2, 59, "Filled with water", 583, 0, "");
        code(601, 1, 60, "Tester", 0, 0, ""); code(602, 2, 60, "Site team", 0, 0, "");
        code(611, 1, 61, "valve", 0, 0, ""); code(612, 2, 61, "trickle vent", 0, 0, ""); code(613, 3, 61, "Other", 0, 0, "");
        // 109 adapter versions per manometer model (linkedID = modelID); 111 the adapter's download UID
        for (int model : new int[]{655, 1071, 692, 1408, 1039}) {
            code(10900 + model, model, 109, "Model " + model, model, 0, "MinAdapterVersion=" + ADAPTER_VERSION + "\nMinWindowsAppVersion=30");
        }
        code(11101, 1, 111, "WindowsDeviceAdapterDownloadUID", 0, 0, ADAPTER_UID);
    }

    /** The SQL lines of the equipment reply, for the program's schema (Files/schema.sql). */
    List<Map<String, Object>> equipmentLines() {
        Reply r = new Reply();
        r.str("DELETE FROM kits WHERE companyID = " + COMPANY_ID);
        r.str("DELETE FROM equipmentItem WHERE companyID = " + COMPANY_ID);
        r.str("DELETE FROM fanRanges WHERE companyID = " + COMPANY_ID);
        r.str("DELETE FROM fanRangeValues WHERE companyID = " + COMPANY_ID);
        r.str("INSERT INTO kits (kitID, kit_name, companyID) VALUES ");
        r.str(row(1, "Kit A", COMPANY_ID));
        r.str(row(2, "Kit B", COMPANY_ID));
        r.str("INSERT INTO equipmentItem (equipmentItemID, companyID, kitID, itemType, modelID, make, model, serialNo, desc, desc2, lastCaliDate, nextCaliDate, has_expired, value1, value2, pressurised_img, depressurised_img, diagram_path) VALUES ");
        String last = "2026-06-01", next = "2027-06-01";
        // manometers (itemType 4): value1 = channel count, value2 = 2 for numbered channels
        r.str(row(601, COMPANY_ID, 1, 4, 655, "TEC", "DG-1000", "D10001", "DG-1000 manometer", "", last, next, 0, 2, 0, "dg1000_pressurised.png", "dg1000_depressurised.png", DIAGRAM_PATH));
        r.str(row(602, COMPANY_ID, 1, 4, 1071, "TEC", "DG-8", "D80002", "DG-8 manometer", "", last, next, 0, 1, 0, "dg8_pressurised.png", "dg8_depressurised.png", DIAGRAM_PATH));
        r.str(row(603, COMPANY_ID, 2, 4, 692, "Retrotec", "DM32", "R32003", "DM32 manometer", "", last, next, 0, 2, 2, "dm32_pressurised.png", "dm32_depressurised.png", DIAGRAM_PATH));
        r.str(row(604, COMPANY_ID, 2, 4, 1408, "Retrotec", "DM32X", "R32X04", "DM32X manometer", "", last, next, 0, 2, 2, "dm32x_pressurised.png", "dm32x_depressurised.png", DIAGRAM_PATH));
        r.str(row(605, COMPANY_ID, 1, 4, 1039, "Infiltec", "DM4", "I40005", "DM4 manometer", "", last, next, 0, 2, 0, "dm4_pressurised.png", "dm4_depressurised.png", DIAGRAM_PATH));
        // fans (itemType 5): 701 fan with k/n ranges, 702 fan with extended (polynomial) values, 703 fan without values
        r.str(row(701, COMPANY_ID, 1, 5, 0, "TEC", "Model 3", "F30001", "Blower door fan", "", last, next, 0, 0, 0, "", "", ""));
        r.str(row(702, COMPANY_ID, 2, 5, 0, "Retrotec", "Model 1000", "F10002", "Retrotec fan", "", last, next, 0, 0, 0, "", "", ""));
        r.str(row(703, COMPANY_ID, 2, 5, 0, "Minneapolis", "Model 4", "F40003", "Spare fan", "", last, next, 0, 0, 0, "", "", ""));
        // thermometer, barometer, anemometer, powered flow hood, vane anemometer
        r.str(row(801, COMPANY_ID, 1, 1, 0, "Testo", "110", "T11001", "Thermometer", "", last, next, 0, 0, 0, "", "", ""));
        r.str(row(802, COMPANY_ID, 1, 2, 0, "Testo", "511", "B51102", "Barometer", "", last, next, 0, 0, 0, "", "", ""));
        r.str(row(803, COMPANY_ID, 2, 3, 0, "Testo", "405i", "A40503", "Anemometer", "", last, next, 0, 0, 0, "", "", ""));
        r.str(row(805, COMPANY_ID, 1, 6, 0, "TSI", "EBT731", "H73105", "Flow hood", "", last, next, 0, 0, 0, "", "", ""));
        r.str(row(806, COMPANY_ID, 1, 7, 0, "Testo", "417", "V41706", "Vane anemometer", "", last, next, 0, 0, 0, "", "", ""));
        // a thermometer in no kit ("Unassociated")
        r.str(row(807, COMPANY_ID, null, 1, 0, "Testo", "110", "T11007", "Loose thermometer", "", last, next, 0, 0, 0, "", "", ""));
        // a thermometer whose calibration ran out (the program marks it expired)
        r.str(row(804, COMPANY_ID, 2, 1, 0, "Testo", "110", "T11004", "Old thermometer", "", "2024-01-01", "2025-01-01", 0, 0, 0, "", "", ""));
        r.str("INSERT INTO fanRanges (equipmentItemID, fanRangeID, companyID, desc, volumetricWeight, volumetricUnitID) VALUES ");
        r.str(row(701, 1, COMPANY_ID, "Open", 1.2, 1));
        r.str(row(701, 2, COMPANY_ID, "Ring A", 1.2, 1));
        r.str(row(701, 3, COMPANY_ID, "Ring B", 1.2, 1));
        r.str(row(702, 1, COMPANY_ID, "Open", 1.2, 2));
        r.str(row(702, 2, COMPANY_ID, "Ring L1", 1.2, 2));
        r.str(row(703, 1, COMPANY_ID, "Open", 1.2, 1));
        r.str("INSERT INTO fanRangeValues (fanID, fanRangeID, companyID, k, n, a, b, c, d, f, g, useExtendedValues) VALUES ");
        r.str(row(701, 1, COMPANY_ID, 150.0, 0.5, 0, 0, 0, 0, 0, 0, 0));
        r.str(row(701, 2, COMPANY_ID, 47.5, 0.5, 0, 0, 0, 0, 0, 0, 0));
        r.str(row(701, 3, COMPANY_ID, 15.2, 0.5, 0, 0, 0, 0, 0, 0, 0));
        r.str(row(702, 1, COMPANY_ID, 0, 0, 0.0000021, -0.0019, 1.35, 2.0, 0.4, 0.02, 1));
        r.str(row(702, 2, COMPANY_ID, 12.6, 0.52, 0, 0, 0, 0, 0, 0, 0));
        return r.lines;
    }

    List<Map<String, Object>> codeLines() {
        Reply r = new Reply();
        r.str("DELETE FROM codes WHERE companyID = " + COMPANY_ID);
        r.str("DELETE FROM CodeGroup WHERE companyID = " + COMPANY_ID);
        r.str("UPDATE company SET unassignedSiteID = " + UNASSIGNED_SITE_ID + " WHERE companyID = " + COMPANY_ID);
        r.str("INSERT INTO codes (ID, codeID, codeType, codeStr, companyID, active, linkedID, linkedGroup, var1) VALUES ");
        for (Map<String, Object> c : codes) {
            r.str(row(c.get("ID"), c.get("codeID"), c.get("codeType"), c.get("codeStr"), c.get("companyID"), c.get("active"),
                    c.get("linkedID"), c.get("linkedGroup"), c.get("var1")));
        }
        r.str("INSERT INTO CodeGroup (groupID, codeID, companyID) VALUES ");
        r.str(row(1, 551, COMPANY_ID));
        r.str(row(1, 552, COMPANY_ID));
        return r.lines;
    }

    static String row(Object... values) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) sb.append(',');
            Object v = values[i];
            if (v == null) sb.append("NULL");
            else if (v instanceof Number) sb.append(v);
            else sb.append('\'').append(v.toString().replace("'", "''")).append('\'');
        }
        return sb.append(')').toString();
    }

    // ---------------------------------------------------------------- HTTP

    synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            log.add(method + " " + ex.getRequestURI());
            if (method.equals("POST") && path.startsWith("/api/Mobile/table_update")) {
                send(ex, 200, "application/json", tableUpdate(ex).getBytes(StandardCharsets.UTF_8), null);
            } else if (method.equals("POST") && path.equalsIgnoreCase("/FileUploadHandler.ashx")) {
                send(ex, 200, "application/json", upload(ex).getBytes(StandardCharsets.UTF_8), null);
            } else if (method.equals("GET") && path.equalsIgnoreCase("/fileServicing.ashx")) {
                fileServicing(ex);
            } else if (method.equals("GET") && path.equals("/status")) {
                send(ex, 200, "application/json", Json.write(status()).getBytes(StandardCharsets.UTF_8), null);
            } else if (method.equals("GET") && path.startsWith("/" + DIAGRAM_PATH + "/")) {
                diagram(ex, path.substring(DIAGRAM_PATH.length() + 2));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body, String fileName) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (fileName != null) ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** The account of an Authorization header (Base64 of "member number:password", no "Basic "), or null. */
    static Account login(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null) return null;
        h = h.trim();
        if (h.startsWith("Basic ")) h = h.substring(6).trim();
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(h), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int i = pair.indexOf(':');
        if (i < 0) return null;
        String member = pair.substring(0, i).trim(), password = pair.substring(i + 1);
        for (Account a : ACCOUNTS) {
            if (a.memberNo.equalsIgnoreCase(member) && a.password.equals(password)) return a;
        }
        return null;
    }

    String tableUpdate(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // the body is not form-encoded: everything after "data=" is the JSON, with '&' sent as <<<amp>>>
        Map<String, String> fields = new LinkedHashMap<>();
        int d = body.indexOf("data=");
        String head = d >= 0 ? body.substring(0, d) : body;
        for (String part : head.split("&")) {
            int e = part.indexOf('=');
            if (e > 0) fields.put(part.substring(0, e), part.substring(e + 1));
        }
        String data = d >= 0 ? body.substring(d + 5).replace("<<<amp>>>", "&") : "";
        Map<String, Object> request = data.isEmpty() ? new LinkedHashMap<>() : Json.object(Json.parse(data));
        String cmd = String.valueOf(request.getOrDefault("cmd", ""));
        String values = request.get("values") == null ? "" : String.valueOf(request.get("values"));
        Reply r = new Reply();
        Account a = login(ex);
        if (a == null) {
            log.add("  " + cmd + ": login refused");
            if (cmd.equals("search")) {
                r.json(Map.of("msgType", 2, "text", "Login details are incorrect"));
            } else {
                r.str("USER_MESSAGE:Login details are incorrect");
            }
            return Json.write(r.lines);
        }
        log.add("  " + cmd + " by " + a.memberNo + " (app " + fields.get("app") + ", transID " + fields.get("transID") + ")");
        switch (cmd) {
            case "tablet_setup" -> tabletSetup(a, values, r);
            case "update" -> update(a, values, r);
            case "error_logs" -> errorLogs(a, values, r);
            case "new_sites" -> newSites(a, values, r);
            case "sites" -> requestedSites(a, values, r);
            case "request_confirm" -> requestConfirm(a, values);
            case "new_plots" -> newPlots(a, values, r);
            case "tests" -> tests(a, values, r);
            case "codes" -> r.lines.addAll(codeLines());
            case "equipment" -> r.lines.addAll(equipmentLines());
            case "search" -> search(a, values, r);
            default -> r.str("USER_MESSAGE:Unknown request '" + cmd + "'");
        }
        return Json.write(r.lines);
    }

    /** The user record the User Settings import reads (load_in_user, importUserDetails). */
    void tabletSetup(Account a, String values, Reply r) {
        Map<String, Object> device = new LinkedHashMap<>();
        for (String part : values.split(",")) {
            int e = part.indexOf('=');
            if (e > 0) device.put(part.substring(0, e), part.substring(e + 1).replace("(((equals)))", "=").replace("(((comma)))", ","));
        }
        device.put("memberNo", a.memberNo);
        devices.add(device);
        int requestID = nextRequestID++;
        Map<String, Object> req = new LinkedHashMap<>();
        req.put("type", "tablet_setup"); req.put("memberNo", a.memberNo); req.put("confirmed", false);
        requests.put(requestID, req);
        Map<String, Object> u = userRecord(a);
        u.put("request_id", requestID);
        r.json(u);
    }

    Map<String, Object> userRecord(Account a) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("UserID", a.userID); u.put("FirstName", a.firstName); u.put("Surname", a.surname);
        u.put("CompanyId", COMPANY_ID); u.put("CompanyName", COMPANY_NAME); u.put("AttmaNumber", a.memberNo);
        u.put("company_active", 1); u.put("user_active", a.active ? 1 : 0);
        u.put("user_type", a.userType); u.put("user_type_id", a.userTypeID); u.put("level", a.level);
        u.put("testingLevel", a.testingLevel); u.put("ventilationLevel", a.ventilationLevel); u.put("ph", a.ph);
        u.put("default_test_standard", 101); u.put("default_single_fan_location", "Front door");
        u.put("default_single_fan_compartment", "Whole house"); u.put("defaultSOM", 1); u.put("defaultAtBP", "50");
        u.put("default_internal_location", "Hallway"); u.put("default_external_location", "Front garden");
        u.put("allowSiteCreation", 1); u.put("searchPortalAll", 0); u.put("deviationPhotosCompulsory", 0);
        u.put("compulsory_fields", ""); u.put("tandcID", 3); u.put("tandc_text", TANDC); u.put("dateFormat", 1);
        u.put("ventilationShow", a.ventilationLevel > 0 ? 1 : 0); u.put("airShow", 1);
        u.put("countryID", 31); u.put("countyID", 911);
        return u;
    }

    /** The notices above the program's last notice id (task type 2), and changes made on the portal to the user and company (task type 4), applied by the program after the sync. */
    void update(Account a, String values, Reply r) {
        List<Object> tasks = new ArrayList<>(), msgs = new ArrayList<>();
        int lastMsg = values.isBlank() ? 0 : num(Json.object(Json.object(Json.parse(values)).get("update")).get("lastMsg"));
        for (Map<String, Object> n : notices) if (num(n.get("ID")) > lastMsg) msgs.add(n);
        if (!msgs.isEmpty()) tasks.add(Map.of("task_type_id", 2, "msgData", msgs));
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("firstName", a.firstName); user.put("surname", a.surname); user.put("userLevel", String.valueOf(a.level));
        user.put("testingLevel", String.valueOf(a.testingLevel)); user.put("ventilationLevel", String.valueOf(a.ventilationLevel));
        user.put("is_ph", String.valueOf(a.ph));
        tasks.add(Map.of("task_type_id", 4, "msg", "users", "msgData", List.of(user)));
        Map<String, Object> company = new LinkedHashMap<>();
        company.put("companyName", COMPANY_NAME);
        company.put("active", "1");
        tasks.add(Map.of("task_type_id", 4, "msg", "company", "msgData", List.of(company)));
        r.json(Map.of("rtn_update", tasks));
    }

    void errorLogs(Account a, String values, Reply r) {
        List<Object> rtn = new ArrayList<>();
        for (Object o : listOf(values, "error_logs")) {
            Map<String, Object> e = Json.object(o);
            Map<String, Object> stored = new LinkedHashMap<>(e);
            int id = nextErrorID++;
            stored.put("errorID", id);
            stored.put("memberNo", a.memberNo);
            errorLogs.add(stored);
            rtn.add(Map.of("ID", id, "rowid", num(e.get("rowid"))));
        }
        r.json(Map.of("rtn_error_logs", rtn));
    }

    void newSites(Account a, String values, Reply r) {
        List<Object> rtn = new ArrayList<>();
        for (Object o : listOf(values, "new_sites")) {
            Map<String, Object> e = Json.object(o);
            int id = 0;
            if (!str(e.get("customerName")).isEmpty() || !str(e.get("site_reference")).isEmpty()) {
                id = nextSiteID++;
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("siteID", id); s.put("companyID", COMPANY_ID); s.put("customerName", str(e.get("customerName")));
                s.put("siteContact", str(e.get("site_contact"))); s.put("siteReference", str(e.get("site_reference")));
                s.put("siteAddress1", str(e.get("address_line1"))); s.put("siteAddress2", str(e.get("address_line2")));
                s.put("siteAddress3", str(e.get("address_line3"))); s.put("siteCity", str(e.get("city")));
                s.put("siteCountyID", num(e.get("countyID"))); s.put("siteCountryID", num(e.get("countryID")));
                s.put("sitePostcode", str(e.get("postcode"))); s.put("createdBy", a.userID);
                s.put("date", LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE));
                sites.add(s);
            }
            rtn.add(Map.of("ID", id, "rowid", num(e.get("rowid"))));
        }
        r.json(Map.of("rtn_new_sites", rtn));
    }

    void newPlots(Account a, String values, Reply r) {
        List<Object> rtn = new ArrayList<>();
        for (Object o : listOf(values, "new_plots")) {
            Map<String, Object> e = Json.object(o);
            int siteID = num(e.get("siteID"));
            int id = 0;
            if (siteID > 0 && find(sites, "siteID", siteID) != null) {
                id = nextPlotID++;
                Map<String, Object> p = new LinkedHashMap<>(e);
                p.remove("rowid");
                p.put("plotID", id); p.put("siteID", siteID); p.put("plotBuildingNo", str(e.get("buildingDesc")));
                p.put("plotAddress1", str(e.get("address_line1"))); p.put("plotAddress2", str(e.get("address_line2")));
                p.put("plotAddress3", str(e.get("address_line3"))); p.put("plotCity", str(e.get("city")));
                p.put("plotPostcode", str(e.get("postcode"))); p.put("plotCountyID", num(e.get("countyID")));
                p.put("plotCountryID", num(e.get("countryID"))); p.put("buildingFootprint", e.get("footprint"));
                p.put("buildingAPEnvelope", e.get("airPermEnvArea")); p.put("buildingVolume", e.get("volume"));
                p.put("buildingHeight", e.get("height")); p.put("storeys", e.get("storey")); p.put("createdBy", a.userID);
                p.put("date", LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE));
                plots.add(p);
            }
            rtn.add(Map.of("ID", id, "rowid", num(e.get("rowid"))));
        }
        r.json(Map.of("rtn_new_plots", rtn));
    }

    /** The sites and plots the program asked to download (toDownload), each under a new request ID. */
    void requestedSites(Account a, String values, Reply r) {
        List<Object> outSites = new ArrayList<>(), outPlots = new ArrayList<>(), outComps = new ArrayList<>();
        if (!values.isBlank()) {
            Map<String, Object> m = Json.object(Json.parse(values));
            List<Integer> siteIDs = new ArrayList<>();
            for (Object o : Json.list(m.get("requested_sites"))) siteIDs.add(num(o));
            List<Object> plotIDs = new ArrayList<>(Json.list(m.get("requested_plots")));
            // a site comes with its plots
            for (Map<String, Object> p : plots) if (siteIDs.contains(num(p.get("siteID"))) && !plotIDs.contains(p.get("plotID"))) plotIDs.add(p.get("plotID"));
            for (Object o : plotIDs) {
                Map<String, Object> p = find(plots, "plotID", num(o));
                if (p == null) continue;
                Map<String, Object> copy = new LinkedHashMap<>(p);
                copy.put("requestID", newRequest("p", num(o)));
                outPlots.add(copy);
                for (Map<String, Object> c : compartments) if (num(c.get("plotID")) == num(o)) outComps.add(c);
                // the program stores a plot only under a site it holds, so the plot's site comes with it
                if (!siteIDs.contains(num(p.get("siteID")))) siteIDs.add(num(p.get("siteID")));
            }
            for (int id : siteIDs) {
                Map<String, Object> s = find(sites, "siteID", id);
                if (s == null) continue;
                Map<String, Object> copy = new LinkedHashMap<>(s);
                copy.put("requestID", newRequest("s", id));
                outSites.add(copy);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sites", outSites); m.put("plots", outPlots); m.put("compartments", outComps);
        r.json(m);
    }

    int newRequest(String type, int id) {
        int requestID = nextRequestID++;
        Map<String, Object> req = new LinkedHashMap<>();
        req.put("type", type); req.put("ID", id); req.put("confirmed", false);
        requests.put(requestID, req);
        return requestID;
    }

    /** "1,<request_id>" after a user import; "2,s_<id>,p_<id>…" after a download. */
    void requestConfirm(Account a, String values) {
        String[] parts = values.split(",");
        for (int k = 1; k < parts.length; k++) {
            String p = parts[k].trim().replaceFirst("^[sp]_", "");
            if (!p.matches("\\d+")) continue;
            Map<String, Object> req = requests.get(Integer.parseInt(p));
            if (req != null) req.put("confirmed", true);
        }
    }

    /** Stores each complete test with its readings; an incomplete one gets ID 0 and an error message. */
    void tests(Account a, String values, Reply r) throws IOException {
        List<Object> rtnTests = new ArrayList<>(), rtnPreps = new ArrayList<>();
        for (Object o : listOf(values, "tests")) {
            Map<String, Object> t = Json.object(o);
            int rowid = num(t.get("rowid"));
            String ref = str(t.get("reportRef")).isEmpty() ? "#" + rowid : "'" + str(t.get("reportRef")) + "'";
            int portalPlotID = 0;
            List<Object> tp = Json.list(t.get("plots"));
            if (!tp.isEmpty()) portalPlotID = num(Json.object(tp.get(0)).get("plotID"));
            int values_ = 0;
            for (Object rd : Json.list(t.get("readings"))) values_ += Json.list(Json.object(rd).get("valueItem")).size();
            String error = "";
            if (portalPlotID == 0 || find(plots, "plotID", portalPlotID) == null) error = "its plot has not been uploaded";
            else if (num(t.get("testStandardID")) == 0) error = "no test standard";
            else if (num(t.get("testDirectionID")) != 1 && num(t.get("testDirectionID")) != 2) error = "no test direction";
            else if (values_ == 0) error = "no readings recorded";
            if (!error.isEmpty()) {
                Map<String, Object> rt = new LinkedHashMap<>();
                rt.put("ID", 0); rt.put("lodgementID", ""); rt.put("rowid", rowid);
                rt.put("errorMsg", "Test " + ref + " was not accepted: " + error + ".");
                rtnTests.add(rt);
                continue;
            }
            int id = nextTestID++;
            String lodgement = a.memberNo + "-" + id;
            Map<String, Object> stored = new LinkedHashMap<>(t);
            stored.put("testID", id); stored.put("lodgementID", lodgement); stored.put("portalPlotID", portalPlotID);
            stored.put("memberNo", a.memberNo);
            tests.add(stored);
            Files.writeString(dataDir.resolve("tests").resolve(id + ".json"), Json.write(stored));
            Map<String, Object> rt = new LinkedHashMap<>();
            rt.put("ID", id); rt.put("lodgementID", lodgement); rt.put("rowid", rowid); rt.put("errorMsg", "");
            rtnTests.add(rt);
            for (Object po : Json.list(t.get("preparations"))) {
                Map<String, Object> p = new LinkedHashMap<>(Json.object(po));
                int pid = nextPrepID++;
                rtnPreps.add(Map.of("ID", pid, "rowid", num(p.get("rowid"))));
                p.put("preparationID", pid); p.put("testID", id);
                preparations.add(p);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rtn_tests", rtnTests); m.put("rtn_preparations", rtnPreps);
        r.json(m);
    }

    /** searchview's portal search: {txt, exactMatch, inc_sites, max_sites, inc_plots, max_plots}. */
    void search(Account a, String values, Reply r) {
        Map<String, Object> q = values.isBlank() ? new LinkedHashMap<>() : Json.object(Json.parse(values));
        String txt = str(q.get("txt")).trim().toLowerCase();
        boolean exact = Boolean.TRUE.equals(q.get("exactMatch"));
        List<Object> outSites = new ArrayList<>(), outPlots = new ArrayList<>();
        if (Boolean.TRUE.equals(q.get("inc_sites"))) {
            for (Map<String, Object> s : sites) {
                if (outSites.size() >= Math.max(1, num(q.get("max_sites")))) break;
                if (matches(txt, exact, s.get("customerName"), s.get("siteReference"), s.get("siteAddress1"), s.get("sitePostcode"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("siteID", s.get("siteID")); m.put("siteReference", s.get("siteReference"));
                    m.put("plotBuildingNo", ""); m.put("date", s.get("date"));
                    outSites.add(m);
                }
            }
        }
        if (Boolean.TRUE.equals(q.get("inc_plots"))) {
            for (Map<String, Object> p : plots) {
                if (outPlots.size() >= Math.max(1, num(q.get("max_plots")))) break;
                Map<String, Object> s = find(sites, "siteID", num(p.get("siteID")));
                String siteRef = s == null ? "" : str(s.get("siteReference"));
                if (matches(txt, exact, p.get("plotBuildingNo"), p.get("plotAddress1"), p.get("plotPostcode"), siteRef)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("plotID", p.get("plotID")); m.put("siteReference", siteRef);
                    m.put("plotBuildingNo", p.get("plotBuildingNo")); m.put("date", p.get("date"));
                    outPlots.add(m);
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sites", outSites); m.put("plots", outPlots);
        r.json(m);
    }

    static boolean matches(String txt, boolean exact, Object... fields) {
        if (txt.isEmpty()) return true;
        for (Object f : fields) {
            String v = str(f).toLowerCase();
            if (exact ? v.equals(txt) : v.contains(txt)) return true;
        }
        return false;
    }

    /** POST /FileUploadHandler.ashx: the body is the file; the headers describe it. */
    String upload(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        Account a = login(ex);
        if (a == null) return "{\"success\":false,\"error\":\"Login details are incorrect\"}";
        var h = ex.getRequestHeaders();
        String fileName = str(h.getFirst("FileName"));
        if (body.length == 0) return "{\"success\":false,\"error\":\"The file " + fileName.replace("\"", "") + " is empty\"}";
        int fileType = num(h.getFirst("fileType"));
        String uid = "U" + (100000 + nextUploadID++);
        String safe = fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(dataDir.resolve("uploads").resolve(uid + "_" + safe), body);
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("UID", uid); u.put("fileName", fileName); u.put("fileType", fileType); u.put("size", body.length);
        u.put("rowid", str(h.getFirst("rowid"))); u.put("linkID", str(h.getFirst("linkID"))); u.put("imgNotes", str(h.getFirst("imgNotes")));
        u.put("memberNo", a.memberNo);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", true); reply.put("UID", uid); reply.put("rowid", num(h.getFirst("rowid")));
        if (fileType == 5) {
            int quote = nextQuoteID++;
            u.put("ID", quote);
            reply.put("ID", quote);
        }
        uploads.add(u);
        return Json.write(reply);
    }

    /** GET /fileServicing.ashx?UID=…: the device adapter zip, or a file uploaded earlier. */
    void fileServicing(HttpExchange ex) throws IOException {
        String uid = "";
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String part : q.split("&")) {
                if (part.startsWith("UID=")) uid = URLDecoder.decode(part.substring(4), StandardCharsets.UTF_8);
            }
        }
        if (uid.equals(ADAPTER_UID)) {
            send(ex, 200, "application/zip", adapterZip(), "btc_adapter_v" + ADAPTER_VERSION + ".zip");
            return;
        }
        for (Map<String, Object> u : uploads) {
            if (uid.equals(u.get("UID"))) {
                Path f = dataDir.resolve("uploads").resolve(uid + "_" + str(u.get("fileName")).replaceAll("[^A-Za-z0-9._-]", "_"));
                send(ex, 200, "application/octet-stream", Files.readAllBytes(f), str(u.get("fileName")));
                return;
            }
        }
        send(ex, 404, "text/plain", ("No file with UID " + uid).getBytes(StandardCharsets.UTF_8), null);
    }

    /** The device adapter: the files of stubs/devices/btc when that folder exists, else its version file alone. */
    static byte[] adapterZip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            Path btc = Path.of(System.getProperty("portal.btc", "stubs/devices/btc"));
            boolean version = false;
            if (Files.isDirectory(btc)) {
                List<Path> files;
                try (Stream<Path> s = Files.walk(btc)) {
                    files = s.filter(Files::isRegularFile).sorted().toList();
                }
                for (Path f : files) {
                    String name = btc.relativize(f).toString().replace('\\', '/');
                    version |= name.equals("version.txt");
                    zip.putNextEntry(new ZipEntry(name));
                    zip.write(Files.readAllBytes(f));
                    zip.closeEntry();
                }
            }
            if (!version) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(("version=" + ADAPTER_VERSION + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** A placeholder diagram image (PNG) for each file named in the equipment's pressurised_img/depressurised_img. */
    void diagram(HttpExchange ex, String file) throws IOException {
        boolean known = false;
        for (String model : new String[]{"dg1000", "dg8", "dm32", "dm32x", "dm4"}) {
            known |= file.equals(model + "_pressurised.png") || file.equals(model + "_depressurised.png");
        }
        if (!known) {
            send(ex, 404, "text/plain", ("No diagram " + file).getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 320, 200);
        g.setColor(file.contains("_pressurised") ? new Color(200, 40, 40) : new Color(40, 80, 200));
        g.drawRect(10, 10, 299, 179);
        g.drawString(file.replace(".png", "").replace('_', ' '), 24, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray(), null);
    }

    Map<String, Object> status() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sites", sites); m.put("plots", plots);
        List<Object> t = new ArrayList<>();
        for (Map<String, Object> x : tests) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("testID", x.get("testID")); s.put("lodgementID", x.get("lodgementID")); s.put("rowid", x.get("rowid"));
            s.put("portalPlotID", x.get("portalPlotID")); s.put("readings", Json.list(x.get("readings")).size());
            s.put("memberNo", x.get("memberNo"));
            t.add(s);
        }
        m.put("tests", t); m.put("preparations", preparations.size()); m.put("uploads", uploads);
        m.put("errorLogs", errorLogs.size()); m.put("devices", devices); m.put("requests", requests.values());
        m.put("log", log);
        return m;
    }

    // ---------------------------------------------------------------- helpers

    static List<Object> listOf(String values, String key) {
        if (values == null || values.isBlank()) return List.of();
        return Json.list(Json.object(Json.parse(values)).get(key));
    }

    static Map<String, Object> find(List<Map<String, Object>> rows, String key, int id) {
        for (Map<String, Object> m : rows) if (num(m.get(key)) == id) return m;
        return null;
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static int num(Object o) {
        if (o instanceof Number n) return n.intValue();
        try {
            return (int) Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The reply of table_update: a JSON array of {"str": …} lines. */
    static class Reply {
        final List<Map<String, Object>> lines = new ArrayList<>();

        void str(String s) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("str", s);
            lines.add(m);
        }

        void json(Object first) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("str", "json");
            m.put("jsonStr", Json.write(List.of(first)));
            lines.add(m);
        }
    }

    /** A small JSON reader and writer (objects are LinkedHashMaps, arrays ArrayLists). */
    static class Json {
        final String s;
        int i;

        Json(String s) { this.s = s; }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.i < j.s.length()) throw new IllegalArgumentException("JSON: text after the value at " + j.i);
            return v;
        }

        @SuppressWarnings("unchecked")
        static Map<String, Object> object(Object o) {
            return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
        }

        @SuppressWarnings("unchecked")
        static List<Object> list(Object o) {
            return o instanceof List ? (List<Object>) o : List.of();
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        Object value() {
            ws();
            if (i >= s.length()) throw new IllegalArgumentException("JSON: unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect('}');
                    return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect(']');
                    return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return true; }
            if (s.startsWith("false", i)) { i += 5; return false; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            if (n.isEmpty()) throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + st);
            if (n.matches("-?\\d+")) {
                long l = Long.parseLong(n);
                return l == (int) l ? (Object) (int) l : (Object) l;
            }
            return Double.parseDouble(n);
        }

        void expect(char c) {
            if (i >= s.length() || s.charAt(i) != c) throw new IllegalArgumentException("JSON: expected '" + c + "' at " + i);
            i++;
        }

        String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> b.append('\n');
                    case 'r' -> b.append('\r');
                    case 't' -> b.append('\t');
                    case 'b' -> b.append('\b');
                    case 'f' -> b.append('\f');
                    case 'u' -> { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    default -> b.append(e);
                }
            }
        }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(b, o);
            return b.toString();
        }

        static void write(StringBuilder b, Object o) {
            if (o == null) b.append("null");
            else if (o instanceof Boolean || o instanceof Number) b.append(o);
            else if (o instanceof Map<?, ?> m) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    quote(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (o instanceof Iterable<?> l) {
                b.append('[');
                boolean first = true;
                for (Object v : l) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, v);
                }
                b.append(']');
            } else quote(b, o.toString());
        }

        static void quote(StringBuilder b, String v) {
            b.append('"');
            for (char c : v.toCharArray()) {
                switch (c) {
                    case '"' -> b.append("\\\"");
                    case '\\' -> b.append("\\\\");
                    case '\n' -> b.append("\\n");
                    case '\r' -> b.append("\\r");
                    case '\t' -> b.append("\\t");
                    default -> {
                        if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                        else b.append(c);
                    }
                }
            }
            b.append('"');
        }
    }
}
