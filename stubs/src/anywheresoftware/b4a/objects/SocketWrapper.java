// Replacement of the B4J runtime written for this program: TCP client socket (Connected event) and UDP socket (PacketArrived event).
package anywheresoftware.b4a.objects;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/**
 * The B4J Socket also has InitializeSSL, which this stub lacks, so only plain TCP connections can
 * be made here.
 */
public class SocketWrapper extends AbsObjectWrapper<Socket> {
    private String eventName;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase();
        setObject(new Socket());
    }

    /** Connects on a worker thread, then raises eventName_Connected(successful) on the FX thread. */
    public void Connect(final BA ba, final String host, final int port, final int timeout) {
        final Socket s = getObject();
        Thread t = new Thread(new Runnable() {
            public void run() {
                boolean ok;
                try {
                    s.connect(new InetSocketAddress(host, port), timeout);
                    ok = true;
                } catch (IOException e) {
                    ba.setLastException(e);
                    ok = false;
                }
                ba.raiseEventFromDifferentThread(SocketWrapper.this, null, 0, eventName + "_connected", false,
                        new Object[] { ok });
            }
        }, "Socket connect");
        t.setDaemon(true);
        t.start();
    }

    public boolean getConnected() {
        Socket s = getObjectOrNull();
        return s != null && s.isConnected() && !s.isClosed();
    }

    public InputStream getInputStream() throws IOException {
        return getObject().getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return getObject().getOutputStream();
    }

    public void Close() throws IOException {
        Socket s = getObjectOrNull();
        if (s != null)
            s.close();
        setObject(null);
    }

    public static class UDPSocket extends AbsObjectWrapper<DatagramSocket> {
        /** Binds to port (0: any free port), allows broadcast, and raises eventName_PacketArrived(packet) per datagram. */
        public void Initialize(final BA ba, String eventName, int port, final int receiveBufferSize) throws IOException {
            final String event = eventName.toLowerCase() + "_packetarrived";
            final DatagramSocket socket = new DatagramSocket(port);
            socket.setBroadcast(true);
            setObject(socket);
            Thread t = new Thread(new Runnable() {
                public void run() {
                    byte[] buffer = new byte[Math.max(1, receiveBufferSize)];
                    while (!socket.isClosed()) {
                        DatagramPacket p = new DatagramPacket(buffer, buffer.length);
                        try {
                            socket.receive(p);
                        } catch (IOException e) {
                            return; // closed
                        }
                        UDPPacket packet = new UDPPacket();
                        packet.setObject(new DatagramPacket(Arrays.copyOfRange(p.getData(), p.getOffset(), p.getOffset() + p.getLength()),
                                p.getLength(), p.getAddress(), p.getPort()));
                        ba.raiseEventFromDifferentThread(UDPSocket.this, null, 0, event, false, new Object[] { packet });
                    }
                }
            }, "UDP receiver");
            t.setDaemon(true);
            t.start();
        }

        public void Send(UDPPacket packet) throws IOException {
            getObject().send(packet.getObject());
        }

        public void Close() {
            DatagramSocket s = getObjectOrNull();
            if (s != null)
                s.close();
            setObject(null);
        }

        /**
         * The B4X UDPPacket also has Port, Host and Initialize2, which this stub lacks, so the
         * sender's port of a received packet cannot be read here.
         */
        public static class UDPPacket extends AbsObjectWrapper<DatagramPacket> {
            public void Initialize(byte[] data, String host, int port) throws IOException {
                setObject(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
            }

            public byte[] getData() {
                return getObject().getData();
            }

            public int getOffset() {
                return getObject().getOffset();
            }

            public int getLength() {
                return getObject().getLength();
            }

            public String getHostAddress() {
                return getObject().getAddress().getHostAddress();
            }
        }
    }
}
