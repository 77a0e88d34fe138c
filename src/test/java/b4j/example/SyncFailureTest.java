/*
 * Checks the messages a sync returns when the reply is empty, when nothing listens on the port,
 * and when the password is refused on the Sync page. The first test points the main page's home
 * URL at local addresses it controls and restores the old URL in finally.
 */
package b4j.example;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;

/** Job 4: the failures the sync code checks: a refused password, no data from the server, no server. */
class SyncFailureTest {
    @Test
    void anEmptyReplyOrNoServerFailsTheSync() throws Exception {
        Portal.startProgram();
        // Port 0 lets the system choose a free port. The handler sends 200 with length -1, meaning
        // no body.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> {
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        empty.start();
        String portal = b4xpages._mainpage()._home_url;
        try {
            b4xpages._mainpage()._home_url = "http://127.0.0.1:" + empty.getAddress().getPort();
            assertEquals("Failed: No data returned from server.", Portal.sync(Portal.PASSWORD));

            // Binding a socket and closing it at once yields a local port with no listener.
            int closed;
            try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
                closed = s.getLocalPort();
            }
            b4xpages._mainpage()._home_url = "http://127.0.0.1:" + closed;
            assertEquals("Failed: Error connecting to server", Portal.sync(Portal.PASSWORD));
        } finally {
            b4xpages._mainpage()._home_url = portal;
            empty.stop(0);
        }
    }

    @Test
    void wrongPasswordOnTheSyncPageShowsThePortalsMessage() throws Exception {
        Portal.startProgram();
        Portal.open("Sync");
        Fx.click("startlb");
        assertTrue(Fx.run(() -> b4xpages._mainpage()._syncpage._passwordpanel.getVisible()), "the password panel opens");
        Fx.type("userpasswordtxt", "wrong");
        Fx.click("passwordenterlb");
        assertEquals("Failed: Login details are incorrect.", Portal.waitForSync());
        assertEquals("", main._password);
    }
}
