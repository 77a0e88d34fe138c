package b4j.example;

import static b4j.example.PageSteps.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

/** The manometer and fan stand-ins (stubs/devices) driven through the Readings page's own device code. */
class DevicesTest {
    static final List<Process> standIns = new ArrayList<>();
    static Path dir;
    static Process dm32;

    static Process standIn(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
                .redirectOutput(dir.resolve(new File(args[0]).getName() + standIns.size() + ".log").toFile()).start();
        standIns.add(p);
        return p;
    }

    @BeforeAll
    static void setUp() throws Exception {
        dir = Files.createTempDirectory("devices");
        int tcpPort;
        try (ServerSocket s = new ServerSocket(0)) {
            tcpPort = s.getLocalPort();
        }
        dm32 = standIn("stubs/devices/Dm32StandIn.java", "wifi", "R32X04", String.valueOf(tcpPort));
        standIn("stubs/devices/Dm4StandIn.java", dir.resolve("dm4").toString());
        System.setProperty("bcta.broadcast", "127.0.0.1");
        Portal.firstSync();
    }

    @AfterAll
    static void tearDown() {
        for (Process p : standIns) p.destroy();
    }

    static void shot(String name) throws Exception {
        Fx.run(() -> {
            Pane root = (Pane) main._mainform.getRootPane().getObject();
            javax.imageio.ImageIO.write(SwingFXUtils.fromFXImage(root.getScene().getRoot().snapshot(null, null), null), "png", dir.resolve(name + ".png").toFile());
            return null;
        });
    }

    /** The manometer combos of the grid's rows, top to bottom (the combos offering the manometers). */
    static List<javafx.scene.control.ComboBox<String>> manometerCombos() throws Exception {
        return Fx.run(() -> {
            Pane root = (Pane) main._mainform.getRootPane().getObject();
            List<javafx.scene.control.ComboBox<String>> l = new ArrayList<>();
            for (Node n : root.lookupAll(".combo-box")) {
                @SuppressWarnings("unchecked")
                javafx.scene.control.ComboBox<String> c = (javafx.scene.control.ComboBox<String>) n;
                if (c.isVisible() && c.getItems().stream().anyMatch(t -> String.valueOf(t).contains("DM32X manometer"))) l.add(c);
            }
            l.sort((a, b) -> Double.compare(a.localToScene(0, 0).getY(), b.localToScene(0, 0).getY()));
            return l;
        });
    }

    static void pick(javafx.scene.control.ComboBox<String> c, String item) throws Exception {
        Fx.run(() -> {
            String t = c.getItems().stream().filter(x -> x.contains(item)).findFirst().orElseThrow(() -> new AssertionError(item + " not in " + c.getItems()));
            c.getSelectionModel().select(t);
            return null;
        });
        Fx.idle();
    }

    static String devices() throws Exception {
        return Fx.run(() -> {
            StringBuilder b = new StringBuilder();
            anywheresoftware.b4a.objects.collections.List l = page()._bltdevices;
            for (int i = 0; i < l.getSize(); i++) {
                module1._bltdeviceitem d = (module1._bltdeviceitem) l.Get(i);
                b.append(d.Name).append(" st=").append(d.ConnectionStatus).append(" A=").append(d.PressureA).append(" B=").append(d.PressureB)
                        .append(" fs=").append(d.FanSpeedPercentage).append(" msg=").append(d.connectionMsg).append("; ");
            }
            return b.toString();
        });
    }

    static readingsview rv() throws Exception {
        return Fx.run(() -> page()._readingsview);
    }

    /** The value cell of the reading (rowid) in the grid's column (0 = the first). */
    static javafx.scene.control.Label cell(int readingId, int column) throws Exception {
        return Fx.run(() -> {
            readingsview._column c = (readingsview._column) page()._readingsview._columns.Get(column);
            for (int i = 0; i < c.controls.getSize(); i++) {
                javafx.scene.control.Label l = (javafx.scene.control.Label) c.controls.Get(i);
                Object v = ((java.util.Map<?, ?>) l.getUserData()).get("Vrowid");
                if (module1._convert_integer(module1._query_single_result("SELECT readingID FROM valueItem WHERE rowid = ?",
                        anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] { v }))) == readingId) return l;
            }
            throw new AssertionError("no cell of reading " + readingId + " in column " + column);
        });
    }

    static String text(javafx.scene.control.Label l) throws Exception {
        return Fx.run(l::getText);
    }

    static module1._bltdeviceitem device(String name) throws Exception {
        return Fx.run(() -> {
            anywheresoftware.b4a.objects.collections.List l = page()._bltdevices;
            for (int i = 0; i < l.getSize(); i++) {
                module1._bltdeviceitem d = (module1._bltdeviceitem) l.Get(i);
                if (d.Name.equals(name)) return d;
            }
            throw new AssertionError("no device " + name + ": " + devices());
        });
    }

    static void waitFor(String what, int seconds, java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            if (Boolean.TRUE.equals(Fx.run(done))) return;
            Thread.sleep(100);
        }
        shot("failed");
        fail("timed out waiting for " + what + " (devices: " + devices() + ")");
    }

    /** A person dragging the fan slider to percent. */
    static void slide(int percent) throws Exception {
        Fx.run(() -> {
            javafx.scene.control.Slider sl = (javafx.scene.control.Slider) ((Pane) page()._readingsview._fanspeedsb._mbase.getObject()).getChildren().get(0);
            sl.setValue(percent);
            return null;
        });
        Fx.idle();
    }

    static int sliderValue() throws Exception {
        return Fx.run(() -> (int) Math.round(((javafx.scene.control.Slider) ((Pane) page()._readingsview._fanspeedsb._mbase.getObject()).getChildren().get(0)).getValue()));
    }

    /** The stored value of the reading's n-th value cell (0 = the first column). */
    static String stored(int readingId, int n) throws Exception {
        return String.valueOf(value("SELECT value FROM valueItem WHERE readingID = ? ORDER BY rowid LIMIT 1 OFFSET ?", readingId, n));
    }

    @Test
    void eachStandInConnectsShowsItsPressuresDrivesItsFanAndIsCaptured() throws Exception {
        // The user works with Kit A (DG-1000, DG-8, DM4) and Kit B (DM32, DM32X).
        sql("INSERT INTO userKit (userID, kitID, schemeID) VALUES (?, 1, 1)", Portal.USER_ID);
        sql("INSERT INTO userKit (userID, kitID, schemeID) VALUES (?, 2, 1)", Portal.USER_ID);
        int testId = newTestOnSetupPage("Device Site");
        choose(Fx.run(() -> page()._setuppage._testdirectioncb), "Depressurise");
        Portal.open("Readings");
        int bp = count("SELECT rowid FROM readings WHERE testID = ? AND active = 1 AND readingTypeID = 7", testId);
        int fp = count("SELECT rowid FROM readings WHERE testID = ? AND active = 1 AND readingTypeID = 8", testId);
        assertFalse(Fx.run(() -> rv()._bluetoothiconbt.getVisible()), "no device yet: no Bluetooth icon");

        // Building pressure on the DM32X (Wi-Fi stand-in), fan pressure on the DG-1000 (adapter stand-in).
        List<javafx.scene.control.ComboBox<String>> mc = manometerCombos();
        assertEquals(2, mc.size());
        pick(mc.get(0), "DM32X manometer");
        pick(mc.get(1), "DG-1000 manometer");
        assertTrue(Fx.run(() -> rv()._bluetoothiconbt.getVisible()));
        Fx.click("bluetoothiconbt");
        waitFor("both connected", 60, () -> device("DM32X-R32X04").ConnectionStatus == bltconnectionstatus._connected
                && device("DG1000-D10001").ConnectionStatus == bltconnectionstatus._connected);
        // The first column's cells are bound to their devices and show the pressures with one decimal.
        waitFor("live values", 10, () -> text(cell(bp, 0)).equals("-1.5") && text(cell(fp, 0)).equals("2.5"));
        assertTrue(Fx.run(() -> rv()._controlpanel.getVisible()));

        // The fan slider drives the DM32X (WFE0400); its WFl answer (40) and its new pressures come back.
        assertEquals("DM32X manometer", Fx.run(() -> rv()._fanspeedmultidevicecb._getselecteditem()));
        slide(40);
        waitFor("DM32X fan at 40 %", 10, () -> device("DM32X-R32X04").FanSpeedPercentage == 40f && text(cell(bp, 0)).equals("-17.5"));
        assertEquals(40, sliderValue());
        assertEquals("40%", Fx.run(() -> rv()._fanspeedlb.getText()));
        // The fan is turned up at the gauge itself: the polled answer moves the slider.
        dm32.getOutputStream().write("fan 60\n".getBytes());
        dm32.getOutputStream().flush();
        waitFor("slider moved to 60 %", 10, () -> sliderValue() == 60 && text(cell(bp, 0)).equals("-25.5"));
        assertEquals("60%", Fx.run(() -> rv()._fanspeedlb.getText()));

        // The same slider on the DG-1000: "c|fs|25.0|" to the adapter, "v|fs|25|0" back, fan pressure 2.5 + 25 * 0.5.
        choose(Fx.run(() -> rv()._fanspeedmultidevicecb), "DG-1000 manometer");
        slide(25);
        waitFor("DG-1000 fan at 25 %", 10, () -> device("DG1000-D10001").FanSpeedPercentage == 25f && text(cell(fp, 0)).equals("15.0"));
        assertEquals(25, sliderValue());

        // Capture writes the live values into the readings.
        Fx.click("capturebt1");
        assertEquals("-25.5", stored(bp, 0));
        assertEquals("15.0", stored(fp, 0));

        // The DM4 (serial stand-in, its pty listed from now on) replaces the DM32X on the building pressure: the DM32X is let go, the DM4 is
        // searched for; with more than one port listed the program asks which one. The DM4 sends 1000,-400 (x 0.025).
        System.setProperty("b4j.serial.extraPorts", dir.resolve("dm4").toString());
        pick(manometerCombos().get(0), "DM4 manometer");
        waitFor("DM4 search", 10, () -> rv()._comportselectionblockpanel.getVisible()
                || device("DM4-I40005").ConnectionStatus == bltconnectionstatus._connected);
        if (Fx.run(() -> rv()._comportselectionblockpanel.getVisible())) { // the system lists ports of its own
            choose(Fx.run(() -> rv()._comportselectioncb), dir.resolve("dm4").toString());
            Fx.click("comportselectionrunbt");
        }
        waitFor("DM4 connected", 15, () -> device("DM4-I40005").ConnectionStatus == bltconnectionstatus._connected);
        assertNotEquals(bltconnectionstatus._connected, device("DM32X-R32X04").ConnectionStatus);
        click(cell(bp, 1));
        waitFor("DM4 value", 10, () -> text(cell(bp, 1)).equals("25.0"));
        Fx.click("capturebt1");
        assertEquals("25.0", stored(bp, 1));

        // The Bluetooth icon again: every device is let go, the adapter is told to disconnect.
        Fx.click("bluetoothiconbt");
        waitFor("all disconnected", 15, () -> device("DG1000-D10001").ConnectionStatus != bltconnectionstatus._connected
                && device("DM4-I40005").ConnectionStatus != bltconnectionstatus._connected);

        // And again without a restart: the DM4's port was let go on disconnect, its lines arrive again (a comma line marks it connected).
        Fx.click("bluetoothiconbt");
        waitFor("DM4 connected again", 15, () -> device("DM4-I40005").ConnectionStatus == bltconnectionstatus._connected);
    }
}
