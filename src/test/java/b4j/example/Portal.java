package b4j.example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import javafx.scene.Node;
import javafx.scene.control.Labeled;

/**
 * Test fixture: the portal stand-in (stubs/portal/PortalStandIn.java) as a child process on a free
 * 127.0.0.1 port, the program pointed at it (System property bcta.portal, set before Fx.start()), and
 * a user's import and first sync through the program's own User Settings and Sync pages.
 * Accounts held by the stand-in: A1001 / pass1001 (Alex Tester, userID 501), A1002 / pass1002
 * (Sam Second, 502), A1003 / pass1003 (deactivated, 503); all of company 77 "Example Air Testing Ltd".
 */
final class Portal {
    static final String MEMBER = "A1001", PASSWORD = "pass1001";
    static final int USER_ID = 501, COMPANY_ID = 77, UNASSIGNED_SITE_ID = 3000;
    static final String MEMBER2 = "A1002", PASSWORD2 = "pass1002";
    static final String INACTIVE_MEMBER = "A1003", INACTIVE_PASSWORD = "pass1003";

    private static Process process;
    private static String url;
    private static Path data;

    /** Starts the stand-in (once) and points the program at it; call before Fx.start(). Returns its address. */
    static synchronized String start() throws Exception {
        if (process != null) return url;
        int port;
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        data = Files.createTempDirectory("portal-data");
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        process = new ProcessBuilder(java, "stubs/portal/PortalStandIn.java", String.valueOf(port), data.toString(), "--until-stdin-closes")
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        if (line == null || !line.contains("listening")) throw new IllegalStateException("portal stand-in did not start: " + line);
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) { }
            } catch (Exception ignored) { }
        }, "portal-output");
        drain.setDaemon(true);
        drain.start();
        url = "http://127.0.0.1:" + port;
        System.setProperty("bcta.portal", url);
        return url;
    }

    /** The stand-in, then the program. */
    static void startProgram() throws Exception {
        start();
        Fx.start();
    }

    /** GET on the stand-in, e.g. "/status" (JSON: sites, plots, tests, uploads, requests, log). */
    static String get(String path) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(start() + path)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }

    /** The folder where the stand-in keeps uploaded files (uploads/) and accepted tests (tests/<testID>.json). */
    static Path data() throws Exception {
        start();
        return data;
    }

    /** Opens a page as the program's navigation does. */
    static void open(String page) throws Exception {
        Fx.run(() -> {
            b4xpages._mainpage()._load_middle_page(page);
            return null;
        });
        Fx.idle();
    }

    /** The text of a showing label or button (layout name id). */
    static String text(String id) throws Exception {
        Node n = Fx.find(id);
        return Fx.run(() -> ((Labeled) n).getText());
    }

    /** A person's click on a BCTA check box (its box label "ck" inside the view id). */
    static void tick(String id) throws Exception {
        Node box = Fx.find(id);
        Node ck = Fx.run(() -> box.lookup("#ck"));
        Fx.run(() -> {
            ck.fireEvent(new javafx.scene.input.MouseEvent(javafx.scene.input.MouseEvent.MOUSE_CLICKED, 1, 1, 1, 1,
                    javafx.scene.input.MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, true, null));
            return null;
        });
        Fx.idle();
    }

    /** Waits (up to seconds) until the value is true; fails with what the program showed. */
    static void waitFor(String what, int seconds, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            if (Boolean.TRUE.equals(Fx.run(done))) return;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * User Settings → Add user → member number and password → Find; waits for the lookup's end.
     * Returns the lookup status text ("Load completed in N seconds." or "" with "Failed: …" in errormsglb).
     */
    static String find(String member, String password) throws Exception {
        startProgram();
        open("User Settings");
        Fx.click("adduserbtlb");
        Fx.type("useridtxt", member);
        Fx.type("userpasswordtxt", password);
        Fx.click("loadcompanylb");
        usersettingsview page = b4xpages._mainpage()._usersettingspage;
        waitFor("the user lookup", 20, () -> !page._synctimer.getEnabled());
        return Fx.run(() -> page._lookupstatuslb.getText());
    }

    /**
     * Imports the user as a person does (Find, Import/Update, tick and accept the terms when shown,
     * OK on the message) and waits for the first sync the program then runs on the Sync page.
     * Returns the Sync page's message ("Synchronisation completed in N seconds." or "Failed: …").
     */
    static String importUser(String member, String password) throws Exception {
        find(member, password);
        Fx.click("userimportlb");
        usersettingsview page = b4xpages._mainpage()._usersettingspage;
        if (Fx.run(() -> page._tandcblockpanel.getVisible())) {
            tick("tandcck");
            Fx.click("tandcsavebt");
        }
        Fx.answer("OK");
        return waitForSync();
    }

    /** Imports A1001 and runs the first sync; fails unless the sync completed. */
    static void firstSync() throws Exception {
        String msg = importUser(MEMBER, PASSWORD);
        if (!msg.contains("completed in")) throw new AssertionError("first sync: " + msg);
    }

    /** Waits for the Sync page's run to end; returns its message, or "Failed: …" from its error label. */
    static String waitForSync() throws Exception {
        syncview sync = b4xpages._mainpage()._syncpage;
        waitFor("the sync", 60, () -> sync._msglb.getText().contains("completed in")
                || sync._errormsglb.getText().startsWith("Failed"));
        return Fx.run(() -> sync._errormsglb.getText().startsWith("Failed") ? sync._errormsglb.getText() : sync._msglb.getText());
    }

    /** Sync page → Start (with the password panel when no checked password is kept); returns the page's message. */
    static String sync(String password) throws Exception {
        open("Sync");
        Fx.click("startlb");
        syncview sync = b4xpages._mainpage()._syncpage;
        if (Fx.run(() -> sync._passwordpanel.getVisible())) {
            Fx.type("userpasswordtxt", password);
            Fx.click("passwordenterlb");
        }
        return waitForSync();
    }
}
