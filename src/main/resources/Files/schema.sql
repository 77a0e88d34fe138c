-- Tables and columns of attma.db (File.DirData("bcta")/attma.db) that the program's SQL uses.
-- module1._startup_init runs each statement below (split at ';' at a line end) at start and after
-- an app reset; IF NOT EXISTS leaves tables that are already there as they are.
-- No rows: users, companies, codes, kits and equipment come from the portal (user import, sync).
-- "rowid INTEGER PRIMARY KEY" is declared where the code reads "rowid" from SELECT * / X.*
-- (SQLite leaves the implicit rowid out of *). Column names are spelled as the code spells them.

-- users: imported from the portal (usersettingsview importUserDetails); current = 1 marks the user in use
CREATE TABLE IF NOT EXISTS users (
    userID                      INTEGER PRIMARY KEY,
    companyID                   INTEGER,
    firstName                   TEXT,
    surname                     TEXT,
    userName                    TEXT,
    password                    TEXT,
    active                      INTEGER,
    current                     INTEGER,
    userTypeID                  INTEGER,
    userLevel                   INTEGER,
    testingLevel                INTEGER,
    ventilationLevel            INTEGER,
    is_ph                       INTEGER,
    allowSiteCreation           INTEGER,
    searchPortalAll             INTEGER,
    deviationPhotosCompulsory   INTEGER,
    compulsoryFields            TEXT,
    tandcID                     INTEGER,
    tandcText                   TEXT,
    dateFormat                  INTEGER,
    airShow                     INTEGER,
    ventilationShow             INTEGER,
    lastSelectedSchemeID        INTEGER,
    defaultTestStandard         INTEGER,
    defaultTestDirection        INTEGER,
    defaultPrepMethod           INTEGER,
    defaultKit                  INTEGER,
    defaultCountry              INTEGER,
    defaultSOM                  INTEGER,
    defaultAtBP                 TEXT,
    defaultSingleFanLocation    TEXT,
    defaultSingleFanCompartment TEXT,
    default_internal_location   TEXT,
    default_external_location   TEXT,
    equipmentDropdown           INTEGER,
    keypadType                  INTEGER,
    searchShow                  INTEGER,
    lastTubeImageID             INTEGER,
    cameraName                  TEXT,
    cameraRes                   TEXT,
    versionLastSynced           INTEGER,
    lastSyncedDT                TEXT,
    created_onDT                TEXT,
    last_modifiedDT             TEXT
);

-- company: imported with the user
CREATE TABLE IF NOT EXISTS company (
    companyID        INTEGER PRIMARY KEY,
    companyName      TEXT,
    countryID        INTEGER,
    countyID         INTEGER,
    active           INTEGER,
    unassignedSiteID INTEGER,
    created_onDT     TEXT,
    last_modifiedDT  TEXT
);

-- codes: dropdown entries from the portal's "codes" sync; var1 holds settings (types 42, 47, 109, 111)
CREATE TABLE IF NOT EXISTS codes (
    ID          INTEGER,
    codeID      INTEGER,
    codeType    INTEGER,
    codeStr     TEXT,
    companyID   INTEGER,
    active      INTEGER,
    linkedID    INTEGER,
    linkedGroup INTEGER,
    var1        TEXT
);

CREATE TABLE IF NOT EXISTS CodeGroup (
    groupID   INTEGER,
    codeID    INTEGER,
    companyID INTEGER
);

CREATE TABLE IF NOT EXISTS kits (
    kitID     INTEGER,
    kit_name  TEXT,
    companyID INTEGER
);

-- equipmentItem: from the portal's "equipment" sync; itemType 1 thermometer, 2 barometer, 3 anemometer,
-- 4 manometer, 5 fan, 6 powered flow hood, 7 vane anemometer
CREATE TABLE IF NOT EXISTS equipmentItem (
    equipmentItemID   INTEGER,
    companyID         INTEGER,
    kitID             INTEGER,
    itemType          INTEGER,
    modelID           INTEGER,
    make              TEXT,
    model             TEXT,
    serialNo          TEXT,
    desc              TEXT,
    desc2             TEXT,
    lastCaliDate      TEXT,
    nextCaliDate      TEXT,
    has_expired       INTEGER,
    value1            INTEGER,
    value2            INTEGER,
    pressurised_img   TEXT,
    depressurised_img TEXT,
    diagram_path      TEXT
);

CREATE TABLE IF NOT EXISTS fanRanges (
    equipmentItemID  INTEGER,
    fanRangeID       INTEGER,
    companyID        INTEGER,
    desc             TEXT,
    volumetricWeight REAL,
    volumetricUnitID INTEGER
);

CREATE TABLE IF NOT EXISTS fanRangeValues (
    fanID             INTEGER,
    fanRangeID        INTEGER,
    companyID         INTEGER,
    k REAL, n REAL, a REAL, b REAL, c REAL, d REAL, f REAL, g REAL,
    useExtendedValues INTEGER
);

CREATE TABLE IF NOT EXISTS notices (
    msgID              INTEGER,
    userID             INTEGER,
    companyID          INTEGER,
    msgTXT             TEXT,
    msgType            INTEGER,
    msgDate            TEXT,
    show_until_version INTEGER,
    show_until_date    TEXT,
    allow_user_removal INTEGER,
    stopApp            INTEGER,
    text_color         TEXT,
    url_link           TEXT,
    created_onDT       TEXT,
    last_modifiedDT    TEXT
);

CREATE TABLE IF NOT EXISTS visits (
    visitID     INTEGER,
    userID      INTEGER,
    ltsd        TEXT,
    cancelledOn TEXT
);

CREATE TABLE IF NOT EXISTS grids (
    gridID INTEGER,
    userID INTEGER
);

-- sites, plots, tests ...: made on this machine; siteID/plotID/testID are the portal ids once uploaded
CREATE TABLE IF NOT EXISTS sites (
    rowid           INTEGER PRIMARY KEY,
    siteID          INTEGER,
    companyID       INTEGER,
    userID          INTEGER,
    customerName    TEXT,
    site_contact    TEXT,
    site_reference  TEXT,
    address_line1   TEXT,
    address_line2   TEXT,
    address_line3   TEXT,
    city            TEXT,
    postcode        TEXT,
    countyID        INTEGER,
    countryID       INTEGER,
    created_byID    INTEGER,
    created_onDT    TEXT,
    last_modifiedDT TEXT
);

CREATE TABLE IF NOT EXISTS plots (
    rowid              INTEGER PRIMARY KEY,
    plotID             INTEGER,
    siteID             INTEGER,
    userID             INTEGER,
    buildingDesc       TEXT,
    address_line1      TEXT,
    address_line2      TEXT,
    address_line3      TEXT,
    city               TEXT,
    postcode           TEXT,
    countyID           INTEGER,
    countryID          INTEGER,
    footprint          REAL,
    yearOfConstruction INTEGER,
    airPermEnvArea     REAL,
    volume             REAL,
    height             REAL,
    storey             REAL,
    measurementsConfirmed INTEGER,
    SOM                INTEGER,
    current            INTEGER,
    created_byID       INTEGER,
    created_onDT       TEXT,
    last_modifiedDT    TEXT
);

CREATE TABLE IF NOT EXISTS plotCompartments (
    compartmentID   INTEGER,
    plotID          INTEGER,
    description     TEXT,
    storey          REAL,
    height          REAL,
    envelope        REAL,
    created_onDT    TEXT,
    last_modifiedDT TEXT
);

-- tests: one row per test of a plot (plotID = plots.rowid); the Test Details page saves its inputs here
CREATE TABLE IF NOT EXISTS tests (
    rowid                     INTEGER PRIMARY KEY,
    plotID                    INTEGER,
    desc                      TEXT,
    current                   INTEGER,
    retest                    INTEGER,
    multiFan                  INTEGER,
    reportRef                 TEXT,
    buildingUseID             INTEGER,
    testTypeID                INTEGER,
    areaTestedID              INTEGER,
    testStandardID            INTEGER,
    testDirectionID           INTEGER,
    prepMethodID              INTEGER,
    AtBP                      INTEGER,
    heatingTypeID             INTEGER,
    ventilationTypeID         INTEGER,
    airConTypeID              INTEGER,
    buildingTypeID            INTEGER,
    constructionTypeID        INTEGER,
    warmRoof                  INTEGER,
    carpetsFitted             INTEGER,
    declaredNoDeviations      INTEGER,
    total_preparations        INTEGER,
    total_deviations          INTEGER,
    airPermTarget             REAL,
    airChangesPerHour         REAL,
    airTempID                 TEXT,
    cenv REAL, cl REAL, n REAL, r2 REAL, q50 REAL, ap50 REAL, n50 REAL,
    test_footprint            REAL,
    test_airPermEnvArea       REAL,
    test_volume               REAL,
    test_height               REAL,
    test_storey               REAL,
    test_yearOfConstruction   REAL,
    standard_humidity_used    REAL,
    standard_temperature_used REAL,
    standard_barometric_used  REAL,
    standard_air_density_used REAL,
    testID                    INTEGER,
    lodgementID               TEXT,
    uploadedOnDT              TEXT,
    deleted                   INTEGER,
    deleted_onDT              TEXT,
    created_byID              INTEGER,
    created_onDT              TEXT,
    last_modifiedDT           TEXT
);

CREATE TABLE IF NOT EXISTS compartments (
    rowid                             INTEGER PRIMARY KEY,
    testID                            INTEGER,
    compartmentID                     INTEGER,
    desc                              TEXT,
    storey                            REAL,
    height                            REAL,
    envelope                          REAL,
    pressureEqualisationCheckRequired INTEGER,
    active                            INTEGER,
    last_modifiedDT                   TEXT
);

CREATE TABLE IF NOT EXISTS equipmentLocations (
    rowid                   INTEGER PRIMARY KEY,
    testID                  INTEGER,
    compartmentID           INTEGER,
    equipmentLocationTypeID INTEGER,
    desc                    TEXT,
    active                  INTEGER,
    created_byID            INTEGER,
    created_onDT            TEXT,
    last_modifiedDT         TEXT
);

CREATE TABLE IF NOT EXISTS readings (
    rowid               INTEGER PRIMARY KEY,
    testID              INTEGER,
    compartmentID       INTEGER,
    readingTypeID       INTEGER,
    equipmentLocationID INTEGER,
    equipmentItemID     INTEGER,
    fanID               INTEGER,
    fanRangeID          INTEGER,
    LinkedID            INTEGER,
    channel             INTEGER,
    locationDesc        TEXT,
    active              INTEGER,
    last_modifiedDT     TEXT
);

CREATE TABLE IF NOT EXISTS valueItem (
    readingID       INTEGER,
    value           REAL,
    exclude         INTEGER,
    created_onDT    TEXT,
    last_modifiedDT TEXT
);

CREATE TABLE IF NOT EXISTS savedFanRangeValues (
    testID           INTEGER,
    fanID            INTEGER,
    fanRangeID       INTEGER,
    k REAL, n REAL, a REAL, b REAL, c REAL, d REAL, f REAL, g REAL,
    volumetricWeight REAL,
    volumetricUnitID INTEGER
);

CREATE TABLE IF NOT EXISTS excludedColumn (
    testID          INTEGER,
    ColumnIndex     INTEGER,
    exclusionTypeID INTEGER,
    excluded_byID   INTEGER,
    excluded_onDT   TEXT
);

CREATE TABLE IF NOT EXISTS preparations (
    testID            INTEGER,
    preparationTypeID INTEGER,
    whoID             INTEGER,
    usedID            INTEGER,
    usingID           INTEGER,
    whereID           INTEGER,
    onID              INTEGER,
    becauseID         INTEGER,
    whoTXT            TEXT,
    usedTXT           TEXT,
    usingTXT          TEXT,
    whereTXT          TEXT,
    onTXT             TEXT,
    becauseTXT        TEXT,
    qty               INTEGER,
    desc              TEXT,
    preparationID     INTEGER,
    uploadedOnDT      TEXT,
    created_byID      INTEGER,
    created_onDT      TEXT,
    last_modifiedDT   TEXT
);

CREATE TABLE IF NOT EXISTS preparationOrder (
    codeID           INTEGER,
    codeTypeID       INTEGER,
    userID           INTEGER,
    companyID        INTEGER,
    pinned           INTEGER,
    order_no         INTEGER,
    use_count        INTEGER,
    use_count_fromDT TEXT
);

CREATE TABLE IF NOT EXISTS invalids (
    testID          INTEGER,
    compartmentID   INTEGER,
    invalidCodeID   INTEGER,
    equipmentItemID INTEGER,
    desc            TEXT,
    created_onDT    TEXT
);

CREATE TABLE IF NOT EXISTS images (
    imageType       INTEGER,
    linkID          INTEGER,
    userID          INTEGER,
    fileName        TEXT,
    is_doc          INTEGER,
    imgNotes        TEXT,
    imageUID        TEXT,
    uploadedOnDT    TEXT,
    created_onDT    TEXT,
    last_modifiedDT TEXT
);

CREATE TABLE IF NOT EXISTS resubmissions (
    tests_rowid         INTEGER,
    portal_testID       INTEGER,
    portal_lodgementID  TEXT,
    portal_uploadedOnDT TEXT,
    marked_resubmitByID INTEGER,
    marked_resubmitOnDT TEXT
);

CREATE TABLE IF NOT EXISTS userKit (
    userID   INTEGER,
    kitID    INTEGER,
    schemeID INTEGER
);

CREATE TABLE IF NOT EXISTS userEquipmentRemoved (
    userID          INTEGER,
    equipmentItemID INTEGER
);

CREATE TABLE IF NOT EXISTS toDownload (
    userID       INTEGER,
    IDType       INTEGER,
    ID           INTEGER,
    downloadedOn TEXT,
    autoload     INTEGER
);

-- errorLog: module1._record_error writes a row per error; errorID is the portal id once uploaded
CREATE TABLE IF NOT EXISTS errorLog (
    errorID       INTEGER,
    userID        INTEGER,
    moduleName    TEXT,
    errorMessage  TEXT,
    appVersion    INTEGER,
    created_onDT  TEXT
);
