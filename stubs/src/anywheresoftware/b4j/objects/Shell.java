// Replacement of the B4J runtime written for this program: Shell, running a program with output events.
package anywheresoftware.b4j.objects;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

/**
 * Each read from the program's stdout/stderr raises eventName_StdOut / eventName_StdErr(data, length)
 * with data of exactly that length; its end raises eventName_ProcessCompleted(success, exitCode,
 * stdOut, stdErr) with the whole output. All events run on the FX thread.
 */
public class Shell {
    private String event;
    private ArrayList<String> command;
    private String workingDirectory = "";

    public void Initialize(String eventName, String executable, List args) {
        event = eventName.toLowerCase();
        command = new ArrayList<String>();
        command.add(executable);
        if (args != null && args.IsInitialized()) {
            for (int i = 0; i < args.getSize(); i++)
                command.add(String.valueOf(args.Get(i)));
        }
    }

    public boolean IsInitialized() {
        return command != null;
    }

    public String getWorkingDirectory() {
        return workingDirectory.isEmpty() ? new File("").getAbsolutePath() : workingDirectory;
    }

    public void setWorkingDirectory(String dir) {
        workingDirectory = dir;
    }

    /** The program's stdin stays open (a pipe) in any case; nothing here writes to it. */
    public void setInputStreamEnabled(boolean enabled) {
    }

    /** Starts the program; timeout in ms, -1 for none (the process is killed when it runs out). */
    public void RunWithOutputEvents(final BA ba, final long timeout) throws IOException {
        ProcessBuilder pb = new ProcessBuilder(command);
        if (!workingDirectory.isEmpty())
            pb.directory(new File(workingDirectory));
        final Process p = pb.start();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final ByteArrayOutputStream err = new ByteArrayOutputStream();
        final Thread outReader = pump(ba, p.getInputStream(), out, event + "_stdout");
        final Thread errReader = pump(ba, p.getErrorStream(), err, event + "_stderr");
        Thread waiter = new Thread(new Runnable() {
            public void run() {
                boolean success = true;
                int exitCode;
                try {
                    if (timeout > 0 && !p.waitFor(timeout, TimeUnit.MILLISECONDS)) {
                        p.destroyForcibly();
                        success = false;
                    }
                    exitCode = p.waitFor();
                    outReader.join();
                    errReader.join();
                } catch (InterruptedException e) {
                    success = false;
                    exitCode = -1;
                }
                ba.raiseEventFromDifferentThread(Shell.this, null, 0, event + "_processcompleted", false,
                        new Object[] { success, exitCode, new String(out.toByteArray(), StandardCharsets.UTF_8),
                                new String(err.toByteArray(), StandardCharsets.UTF_8) });
            }
        }, "Shell " + command.get(0));
        waiter.setDaemon(true);
        waiter.start();
    }

    private Thread pump(final BA ba, final InputStream in, final ByteArrayOutputStream all, final String eventName) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        byte[] data = Arrays.copyOf(buffer, n);
                        synchronized (all) {
                            all.write(data, 0, n);
                        }
                        ba.raiseEventFromDifferentThread(Shell.this, null, 0, eventName, false, new Object[] { data, n });
                    }
                } catch (IOException e) {
                    // process ended
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }
}
