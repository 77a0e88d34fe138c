// Replacement of the B4J runtime written for this program: Serial, handing on to jSerialComm.
package anywheresoftware.b4j.serial;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.fazecast.jSerialComm.SerialPort;

import anywheresoftware.b4a.objects.collections.List;

/**
 * ListPorts lists the system's serial ports, followed by the paths in the system property
 * "b4j.serial.extraPorts" (comma separated, e.g. a pty made by socat for a device stand-in).
 */
public class Serial {
    private SerialPort port;

    public void Initialize(String eventName) {
    }

    public List ListPorts() {
        List l = new List();
        l.Initialize();
        for (SerialPort p : SerialPort.getCommPorts())
            l.Add(p.getSystemPortName());
        String extra = System.getProperty("b4j.serial.extraPorts", "");
        for (String s : extra.split(",")) {
            if (!s.trim().isEmpty())
                l.Add(s.trim());
        }
        return l;
    }

    public void Open(String portName) throws IOException {
        Close();
        SerialPort p = SerialPort.getCommPort(portName);
        p.setComPortParameters(9600, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
        // reads block until at least one byte arrives
        p.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 0, 0);
        if (!p.openPort())
            throw new IOException("Cannot open serial port " + portName);
        port = p;
    }

    /** stopBits 2 = two, 3 = one and a half, otherwise one; parity 0 none, 1 odd, 2 even, 3 mark, 4 space. */
    public void SetParams(int baudRate, int dataBits, int stopBits, int parity) {
        int sb = stopBits == 2 ? SerialPort.TWO_STOP_BITS : stopBits == 3 ? SerialPort.ONE_POINT_FIVE_STOP_BITS : SerialPort.ONE_STOP_BIT;
        port.setComPortParameters(baudRate, dataBits, sb, parity);
    }

    /** Closing either stream (as AsyncStreams.Close does) lets the port go, so a later Open can take it again. */
    public InputStream GetInputStream() {
        final SerialPort p = port;
        return new FilterInputStream(p.getInputStream()) {
            public void close() {
                p.closePort();
            }
        };
    }

    public OutputStream GetOutputStream() {
        final SerialPort p = port;
        return new FilterOutputStream(p.getOutputStream()) {
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
            }

            public void close() {
                p.closePort();
            }
        };
    }

    public void Close() {
        if (port != null)
            port.closePort();
        port = null;
    }
}
