// Stand-in for the Infiltec DM4 manometer (infiltecconnect, model 1039) written for this program: a serial device on a socat pty.
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * java stubs/devices/Dm4StandIn.java <link> [rawA] [rawB]
 * Makes a pty pair: <link> is the program's end (list it in -Db4j.serial.extraPorts), <link>.dev the device's.
 * Writes "<rawA>,<rawB>\n\r" twice a second and reads nothing; the program shows raw * 0.025 Pa
 * (defaults 1000,-400 → 25.0 and -10.0).
 */
public class Dm4StandIn {
    public static void main(String[] args) throws Exception {
        String link = args.length > 0 ? args[0] : "/tmp/dm4";
        String a = args.length > 1 ? args[1] : "1000", b = args.length > 2 ? args[2] : "-400";
        Process socat = Pty.open(link);
        System.out.println("DM4 stand-in on " + link + " sending " + a + "," + b);
        try (OutputStream out = new FileOutputStream(link + ".dev")) {
            while (socat.isAlive()) {
                out.write((a + "," + b + "\n\r").getBytes("US-ASCII"));
                out.flush();
                Thread.sleep(500);
            }
        }
    }

    /** Starts "socat pty,raw,echo=0,link=<link> pty,raw,echo=0,link=<link>.dev" and waits until both ends exist. */
    static class Pty {
        static Process open(String link) throws Exception {
            File app = new File(link), dev = new File(link + ".dev");
            app.delete();
            dev.delete();
            Process p = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + link, "pty,raw,echo=0,link=" + link + ".dev")
                    .inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            for (int i = 0; i < 100 && !(app.exists() && dev.exists()); i++)
                Thread.sleep(50);
            if (!dev.exists())
                throw new IllegalStateException("socat did not make " + link);
            return p;
        }
    }
}
