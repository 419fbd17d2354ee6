// Stand-in for a mower and its servers (devices and servers that can't be had here): on loopback it
// plays the mower on the AP endpoint, and the balance and work servers of cloud mode, keeping one
// mower's state and answering in the frames the app's decoder reads.
package mower;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Frames: 55 AA | L | C1 C2 | MAC (6) | payload | checksum, L counting the bytes from C1 up to the
 * checksum, the checksum being the low byte of the sum of all bytes before it. Each command is
 * answered with the code and MAC it was sent; set commands store their values and the matching
 * queries read them back.
 */
public class MowerServer {

    public static final int AP_PORT = 8088;
    public static final int BALANCE_PORT = 33491;
    /** The UDP port the mower's Wi-Fi module takes the home Wi-Fi on while in set-up mode. */
    public static final int CONFIG_PORT = 48899;

    // The mower's state.
    public volatile int battery = 80;
    public volatile int status = 11;
    public volatile int workMode = 0;
    public volatile int workHours = 120;
    public volatile int chargeCycles = 35;
    public volatile int year = 2024, month = 6, day = 1, hour = 8, minute = 30;
    public volatile int cutDays = 0x3E;
    public final byte[] workTimes = {8, 0, 12, 0, 13, 0, 17, 0, 0, 0, 0, 0};
    public final byte[] areas = {0, 10, 25, 0, 20, 25, 0, 30, 25, 0, 40, 25};
    public volatile int rain = 1, rainDelay = 60, geo = 50, ultra = 1, ultraDistance = 20;
    public final byte[] settings = {0, (byte) 0xD8, 0x05};
    public final byte[] location = {0, 0x07, (byte) 0xB9, 0x64, 0, 0x01, 0x6A, (byte) 0xF4, 0, 1};
    public volatile String pin = "1234", puk = "5678", mcuVersion = "1.0.0", wifiVersion = "1.0.0";
    /** Whether the servers report the mower online, and whether the mower answers its commands. */
    public volatile boolean online = true, answering = true;
    /** The mower's MAC, and the home Wi-Fi (name, BSSID, password) it was given at set-up. */
    public volatile String mac = "A1B2C3D4E5F6";
    public volatile String[] wifi;
    /** The interval, in seconds, heartbeat answers ask for. */
    public volatile int heartbeatInterval = 30;
    /** Every frame the servers took, in order. */
    public final List<byte[]> received = new CopyOnWriteArrayList<>();

    private final ServerSocket ap, balance, work;
    private final DatagramSocket config;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private volatile boolean running = true;

    public MowerServer(int apPort, int balancePort, int workPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        ap = new ServerSocket(apPort, 50, loopback);
        balance = new ServerSocket(balancePort, 50, loopback);
        work = new ServerSocket(workPort, 50, loopback);
        config = new DatagramSocket(new InetSocketAddress(loopback, CONFIG_PORT));
    }

    public MowerServer start() {
        for (ServerSocket server : new ServerSocket[]{ap, balance, work}) {
            Thread t = new Thread(() -> accept(server), "mower-" + server.getLocalPort());
            t.setDaemon(true);
            t.start();
        }
        Thread t = new Thread(this::configure, "mower-config");
        t.setDaemon(true);
        t.start();
        return this;
    }

    /** Set-up mode: takes the texts (each a length byte and UTF-8 bytes) and answers 20 01 MAC [1]. */
    private void configure() {
        byte[] buffer = new byte[512];
        while (running) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                config.receive(packet);
                List<String> texts = new ArrayList<>();
                for (int i = 0; i < packet.getLength(); i += 1 + (buffer[i] & 0xFF)) {
                    texts.add(new String(buffer, i + 1, Math.min(buffer[i] & 0xFF, packet.getLength() - i - 1), StandardCharsets.UTF_8));
                }
                wifi = texts.toArray(new String[0]);
                byte[] answer = frame(0x20, 0x01, hex(mac), (byte) 1);
                config.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    public void stop() {
        running = false;
        for (Socket client : clients) {
            close(client);
        }
        config.close();
        for (ServerSocket server : new ServerSocket[]{ap, balance, work}) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
        }
    }

    public int getWorkPort() {
        return work.getLocalPort();
    }

    /** Sends a report the mower raises by itself (e.g. 00 82 fault, 00 8D GPS error) to every client. */
    public void push(int c1, int c2, String mac, byte... payload) {
        for (Socket client : clients) {
            write(client, frame(c1, c2, hex(mac), payload));
        }
    }

    private void accept(ServerSocket server) {
        while (running) {
            try {
                Socket client = server.accept();
                clients.add(client);
                Thread t = new Thread(() -> serve(server, client), "mower-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(ServerSocket server, Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            while (running) {
                byte[] head = new byte[3];
                in.readFully(head);
                byte[] frame = new byte[3 + (head[2] & 0xFF) + 1];
                System.arraycopy(head, 0, frame, 0, 3);
                in.readFully(frame, 3, frame.length - 3);
                received.add(frame);
                System.out.println("mower: " + server.getLocalPort() + " <- " + hex(frame));
                byte[] answer = answer(server, frame);
                if (answer != null) {
                    write(client, answer);
                }
            }
        } catch (IOException e) {
            clients.remove(client);
        }
    }

    byte[] answer(ServerSocket server, byte[] f) {
        if ((f[0] & 0xFF) != 0x55 || (f[1] & 0xFF) != 0xAA || f[f.length - 1] != sum(f, f.length - 1)) {
            return null;
        }
        int c1 = f[3] & 0xFF, c2 = f[4] & 0xFF;
        byte[] mac = new byte[6];
        System.arraycopy(f, 5, mac, 0, 6);
        byte[] p = new byte[f.length - 12];
        System.arraycopy(f, 11, p, 0, p.length);
        if (c1 == 0xFF && c2 == 0xFF) {
            return frame(0xFF, 0xFF, mac, (byte) heartbeatInterval);
        }
        if (c1 == 0x01 && c2 == 0x02 && server == balance) {
            // Balance login: hand out the work server.
            int port = work.getLocalPort();
            return frame(0x10, 0x02, mac, (byte) 127, (byte) 0, (byte) 0, (byte) 1, (byte) (port >> 8), (byte) port);
        }
        if (c1 == 0x01 && c2 == 0x03 && server == work) {
            // Work login: joined when the account alias is given.
            return frame(0x10, 0x03, mac, (byte) (p.length > 0 && p[0] > 0 ? 1 : 0));
        }
        if (c1 == 0x02 && c2 == 0x01) {
            return frame(0x20, 0x01, mac, (byte) (online ? 1 : 0));
        }
        if (c1 == 0x03 && c2 == 0x02) {
            // Subscribed; this mower then reports itself online.
            byte[] ack = frame(0x30, 0x02, mac, (byte) 1);
            if (!hex(mac).equals(this.mac)) {
                return ack;
            }
            byte[] online = frame(0x20, 0x01, mac, (byte) 1), both = java.util.Arrays.copyOf(ack, ack.length + online.length);
            System.arraycopy(online, 0, both, ack.length, online.length);
            return both;
        }
        if (c1 == 0x00 && !answering) {
            return null;
        }
        if (c1 != 0x00 || server == balance) {
            return frame(c1, c2, mac);
        }
        return frame(0, c2, mac, device(c2, p));
    }

    /** The mower: a query's answer from its state, or a set command's store and empty answer. */
    synchronized byte[] device(int code, byte[] p) {
        switch (code) {
            case 0x01: return mcuVersion.getBytes(StandardCharsets.UTF_8);
            case 0x40: return wifiVersion.getBytes(StandardCharsets.UTF_8);
            case 0x03: return digits(pin);
            case 0x31: return digits(puk);
            case 0x04: pin = undigits(p); break;
            case 0x05: status = 1; workMode = 1; break;
            case 0x06: status = 11; workMode = 2; break;
            case 0x29: status = 0; workMode = 0; break;
            case 0x0D: return areas.clone();
            case 0x0E: if (p.length >= 4 && p[0] >= 0 && p[0] < 4) System.arraycopy(p, 1, areas, p[0] * 3, 3); break;
            case 0x11: return new byte[]{(byte) cutDays};
            case 0x12: if (p.length > 0) cutDays = p[0] & 0xFF; break;
            case 0x13: return workTimes.clone();
            case 0x14: if (p.length >= 5 && p[0] >= 0 && p[0] < 3) System.arraycopy(p, 1, workTimes, p[0] * 4, 4); break;
            case 0x18: return new byte[]{(byte) (workHours >> 8), (byte) workHours, 0, (byte) (chargeCycles >> 8), (byte) chargeCycles};
            case 0x19: return new byte[]{(byte) (year >> 8), (byte) year, (byte) month, (byte) day};
            case 0x1A: if (p.length >= 4) { year = ((p[0] & 0xFF) << 8) | (p[1] & 0xFF); month = p[2]; day = p[3]; } break;
            case 0x1B: return new byte[]{(byte) hour, (byte) minute};
            case 0x1C: if (p.length >= 2) { hour = p[0]; minute = p[1]; } break;
            case 0x20: return new byte[]{(byte) rain};
            case 0x21: if (p.length > 0) rain = p[0]; break;
            case 0x32: return new byte[]{(byte) (rainDelay >> 8), (byte) rainDelay};
            case 0x33: if (p.length >= 2) rainDelay = ((p[0] & 0xFF) << 8) | (p[1] & 0xFF); break;
            case 0x4A: return location.clone();
            case 0x4B: return new byte[]{(byte) (geo >> 8), (byte) geo};
            case 0x4C: if (p.length >= 2) geo = ((p[0] & 0xFF) << 8) | (p[1] & 0xFF); break;
            case 0x54: return new byte[]{(byte) ultra};
            case 0x55: if (p.length > 0) ultra = p[0]; break;
            case 0x56: return new byte[]{(byte) ultraDistance};
            case 0x57: if (p.length > 0) ultraDistance = p[0]; break;
            case 0x81: return new byte[]{(byte) status};
            case 0x83: return new byte[]{0, 0, 0, (byte) battery, 0, 0};
            case 0x84: return new byte[]{(byte) workMode, 0};
            case 0xFD: return settings.clone();
            default: break;
        }
        return new byte[0];
    }

    private static byte[] digits(String s) {
        byte[] out = new byte[s.length()];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Character.digit(s.charAt(i), 10);
        return out;
    }

    private static String undigits(byte[] p) {
        StringBuilder s = new StringBuilder();
        for (byte b : p) s.append(b);
        return s.toString();
    }

    static byte[] frame(int c1, int c2, byte[] mac, byte... payload) {
        byte[] f = new byte[12 + payload.length];
        f[0] = 0x55;
        f[1] = (byte) 0xAA;
        f[2] = (byte) (8 + payload.length);
        f[3] = (byte) c1;
        f[4] = (byte) c2;
        System.arraycopy(mac, 0, f, 5, 6);
        System.arraycopy(payload, 0, f, 11, payload.length);
        f[f.length - 1] = sum(f, f.length - 1);
        return f;
    }

    private static byte sum(byte[] f, int end) {
        int s = 0;
        for (int i = 0; i < end; i++) s += f[i];
        return (byte) s;
    }

    private static byte[] hex(String mac) {
        byte[] out = new byte[6];
        for (int i = 0; i < 6 && mac != null && 2 * i + 2 <= mac.length(); i++) {
            out[i] = (byte) Integer.parseInt(mac.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }

    private static synchronized void write(Socket client, byte[] frame) {
        try {
            OutputStream out = client.getOutputStream();
            out.write(frame);
            out.flush();
        } catch (IOException ignored) {
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    /** Starts the stand-in alone: args [apPort balancePort workPort] (default 8088 33491 33492). */
    public static void main(String[] args) throws IOException {
        List<Integer> ports = new ArrayList<>(List.of(AP_PORT, BALANCE_PORT, 33492));
        for (int i = 0; i < args.length && i < 3; i++) ports.set(i, Integer.parseInt(args[i]));
        new MowerServer(ports.get(0), ports.get(1), ports.get(2)).start();
        System.out.println("mower stand-in on 127.0.0.1: AP " + ports.get(0) + ", balance " + ports.get(1) + ", work " + ports.get(2));
        Object forever = new Object();
        synchronized (forever) {
            try {
                forever.wait();
            } catch (InterruptedException ignored) {
            }
        }
    }
}
