// Replacement of the B4J runtime written for this program: AsyncStreams, reading and writing streams on worker threads.
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import anywheresoftware.b4a.BA;

/**
 * Every chunk read from the input raises prefix_NewData(byte[]) on the FX thread; the end of the
 * input raises prefix_Terminated and a read or write failure prefix_Error (with LastException set).
 * Output may be null (read only).
 */
public class AsyncStreams {
    private static final byte[] STOP = new byte[0];

    private BA ba;
    private String prefix;
    private InputStream in;
    private OutputStream out;
    private volatile boolean closed = true;
    private LinkedBlockingQueue<byte[]> toWrite;

    public void Initialize(BA ba, InputStream in, OutputStream out, String prefix) {
        Close();
        this.ba = ba;
        this.prefix = prefix.toLowerCase();
        this.in = in;
        this.out = out;
        this.closed = false;
        if (in != null)
            startReader(in);
        if (out != null) {
            toWrite = new LinkedBlockingQueue<byte[]>();
            startWriter(out, toWrite);
        }
    }

    public boolean IsInitialized() {
        return !closed;
    }

    private void raise(String event, Object... params) {
        ba.raiseEventFromDifferentThread(this, null, 0, prefix + event, false, params);
    }

    private void failed(IOException e) {
        if (closed)
            return;
        ba.setLastException(e);
        raise("_error");
    }

    private void startReader(final InputStream input) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    while (!closed) {
                        int n = input.read(buffer);
                        if (n < 0) {
                            if (!closed)
                                raise("_terminated");
                            return;
                        }
                        if (n > 0)
                            raise("_newdata", (Object) Arrays.copyOf(buffer, n));
                    }
                } catch (IOException e) {
                    failed(e);
                }
            }
        }, "AsyncStreams reader");
        t.setDaemon(true);
        t.start();
    }

    private void startWriter(final OutputStream output, final LinkedBlockingQueue<byte[]> queue) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        byte[] data = queue.take();
                        if (data == STOP)
                            return;
                        output.write(data);
                        output.flush();
                    }
                } catch (IOException e) {
                    failed(e);
                } catch (InterruptedException e) {
                    // closed
                }
            }
        }, "AsyncStreams writer");
        t.setDaemon(true);
        t.start();
    }

    /** Queues data for writing; false when the streams are closed or there is no output. */
    public boolean Write(byte[] data) {
        if (closed || toWrite == null)
            return false;
        return toWrite.offer(data.clone());
    }

    public void Close() {
        if (closed)
            return;
        closed = true;
        if (toWrite != null)
            toWrite.offer(STOP);
        toWrite = null;
        try {
            if (in != null)
                in.close();
        } catch (IOException e) {
            // already closed
        }
        try {
            if (out != null)
                out.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
