// Stand-in for the Retrotec DM32 / DM32X manometer (retroconnect, models 692 / 1408) written for this program: serial (socat pty) or Wi-Fi (UDP 30303 + TCP).
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * java stubs/devices/Dm32StandIn.java serial <link> <serial>   a pty pair; <link> is the program's end
 *                                                             (list it in -Db4j.serial.extraPorts)
 * java stubs/devices/Dm32StandIn.java wifi <serial> <tcpPort>  answers the probe 00 00 00 F6 on UDP
 *                                                             127.0.0.1:30303 with "DM32X-<serial>-<tcpPort>"
 *                                                             and serves the commands on TCP <tcpPort>
 * Commands (each ends CR LF): WFW → {WFW:<serial>}, WFAZ → {WFAZ:<A>}, WF<DEL> → {WF<DEL>:<B>},
 * WFl → {WFl:<fan %>}, WFE#### sets the fan to ####/10 %. A lone CR LF is ignored.
 * A line "fan <pct>" typed on its stdin sets the fan as the gauge's own keys would.
 * The pressures follow the fan: A = -1.5 - fan * 0.4 Pa, B = 20.0 + fan * 0.8 Pa.
 */
public class Dm32StandIn {
    static volatile double fan = 0;
    static String serial;

    public static void main(String[] args) throws Exception {
        Thread knob = new Thread(Dm32StandIn::knob);
        knob.setDaemon(true);
        knob.start();
        if (args.length > 0 && args[0].equals("wifi")) {
            serial = args.length > 1 ? args[1] : "R32X04";
            int port = args.length > 2 ? Integer.parseInt(args[2]) : 18095;
            ServerSocket ss = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
            DatagramSocket u = new DatagramSocket(30303, InetAddress.getByName("127.0.0.1"));
            Thread udp = new Thread(() -> udp(u, port));
            udp.setDaemon(true);
            udp.start();
            System.out.println("DM32 stand-in " + serial + " on UDP 127.0.0.1:30303, TCP " + port);
            while (true) {
                Socket s = ss.accept();
                new Thread(() -> {
                    try (s) {
                        serve(s.getInputStream(), s.getOutputStream());
                    } catch (Exception e) {
                    }
                }).start();
            }
        }
        String link = args.length > 1 ? args[1] : "/tmp/dm32";
        serial = args.length > 2 ? args[2] : "R32003";
        Process socat = Pty.open(link);
        System.out.println("DM32 stand-in " + serial + " on " + link);
        try (InputStream in = new FileInputStream(link + ".dev"); OutputStream out = new FileOutputStream(link + ".dev")) {
            serve(in, out);
        }
        socat.destroy();
    }

    /** Lines "fan <pct>" on stdin set the fan at the gauge itself (as its own keys would). */
    static void knob() {
        try (java.util.Scanner in = new java.util.Scanner(System.in)) {
            while (in.hasNextLine()) {
                String[] w = in.nextLine().trim().split("\\s+");
                if (w.length == 2 && w[0].equals("fan"))
                    fan = Math.max(0, Math.min(100, Double.parseDouble(w[1])));
            }
        } catch (Exception e) {
        }
    }

    static void udp(DatagramSocket u, int tcpPort) {
        try (u) {
            byte[] buf = new byte[64];
            while (true) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                u.receive(p);
                if (p.getLength() == 4 && buf[0] == 0 && buf[1] == 0 && buf[2] == 0 && (buf[3] & 0xff) == 0xF6) {
                    byte[] r = ("DM32X-" + serial + "-" + tcpPort).getBytes("US-ASCII");
                    u.send(new DatagramPacket(r, r.length, p.getAddress(), p.getPort()));
                }
            }
        } catch (Exception e) {
            System.out.println("UDP: " + e);
        }
    }

    static String num(double d) {
        return String.valueOf(Math.round(d * 100) / 100.0);
    }

    static void serve(InputStream in, OutputStream out) throws Exception {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0) {
            if (c != '\n') {
                if (c != '\r')
                    line.append((char) c);
                continue;
            }
            String cmd = line.toString();
            line.setLength(0);
            String value = null;
            if (cmd.equals("WFW"))
                value = serial;
            else if (cmd.equals("WFAZ"))
                value = num(-1.5 - fan * 0.4);
            else if (cmd.equals("WF\u007f"))
                value = num(20.0 + fan * 0.8);
            else if (cmd.equals("WFl"))
                value = num(fan);
            else if (cmd.startsWith("WFE") && cmd.length() == 7)
                fan = Math.max(0, Math.min(100, Integer.parseInt(cmd.substring(3)) / 10.0));
            if (value != null) {
                out.write(("{" + cmd + ":" + value + "}").getBytes("ISO-8859-1"));
                out.flush();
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
