// Stand-in for the TEC device adapter (the program tecconnect runs through Shell) written for this program; no device is needed.
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Arguments as tecconnect passes them: -w workdir -m name -i name -s -c -f uuids -d channels -p pairing
 * -h heartbeat seconds -u start time. Commands come from the file workdir/cmd_<start time>
 * ("<ms>|c|fs|<pct>|", "<ms>|d|", "<ms>|e|", "<ms>|h|heatbeat"); messages go to stdout, one per write:
 * "s|device found|…", "s|device connected|…", "v|ap|<A>|<B>" every second, "v|fs|<pct>|0" after a fan command,
 * "s|disconnected|…" after "d|", "s|adapter closing|…" before it exits.
 * The pressures follow the fan: A = 2.5 + fan * 0.5 Pa, B = 10.25 + fan * 1.2 Pa (fan in %).
 * It exits on "e|", when its stdin closes (the program ended) or when no command came for -h seconds.
 */
public class TecAdapter {
    static volatile double fan = 0;
    static volatile boolean connected = false;

    static synchronized void send(String msg) {
        System.out.print(msg);
        System.out.flush();
        try {
            Thread.sleep(150); // one message per read on the program's side
        } catch (InterruptedException e) {
        }
    }

    static String fmt(double d) {
        return String.valueOf(Math.round(d * 100) / 100.0);
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2)
            a.put(args[i], args[i + 1]);
        String name = a.getOrDefault("-m", "TEC");
        File cmd = new File(a.getOrDefault("-w", "."), "cmd_" + a.getOrDefault("-u", "0"));
        long heartbeat = Long.parseLong(a.getOrDefault("-h", "60")) * 1000;
        Thread stdin = new Thread(() -> {
            try {
                while (System.in.read() >= 0) {
                }
            } catch (Exception e) {
            }
            System.exit(0);
        });
        stdin.setDaemon(true);
        stdin.start();
        Thread.sleep(500);
        send("s|device found|" + name + "|0");
        Thread.sleep(500);
        send("s|device connected|" + name + "|0");
        connected = true;
        String last = cmd.exists() ? Files.readString(cmd.toPath()) : "";
        long lastCmd = System.currentTimeMillis(), lastValues = 0;
        while (true) {
            if (cmd.exists()) {
                String s = Files.readString(cmd.toPath()).trim();
                if (!s.equals(last)) {
                    last = s;
                    lastCmd = System.currentTimeMillis();
                    String[] f = s.split("\\|");
                    String c = f.length > 1 ? f[1] : "";
                    if (c.equals("c") && f.length > 3 && f[2].equals("fs")) {
                        fan = Math.max(0, Math.min(100, Double.parseDouble(f[3])));
                        send("v|fs|" + Math.round(fan) + "|0");
                        lastValues = 0;
                    } else if (c.equals("d")) {
                        connected = false;
                        send("s|disconnected|" + name + "|0");
                    } else if (c.equals("e")) {
                        send("s|adapter closing|" + name + "|0");
                        System.exit(0);
                    }
                }
            }
            if (System.currentTimeMillis() - lastCmd > heartbeat) {
                send("s|adapter closing|" + name + "|0");
                System.exit(0);
            }
            if (connected && System.currentTimeMillis() - lastValues >= 1000) {
                lastValues = System.currentTimeMillis();
                send("v|ap|" + fmt(2.5 + fan * 0.5) + "|" + fmt(10.25 + fan * 1.2));
            }
            Thread.sleep(100);
        }
    }
}
