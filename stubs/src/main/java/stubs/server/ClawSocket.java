/*
 * The claw machines' TCP socket of the stand-in game server (see GameServer), speaking the frames
 * that the app's util.CommandBuilder defines: 0xAA, LEN (bytes after it), CMD, payload, CHK (XOR of
 * LEN, CMD and payload). One queue per machine: SET_MACHINE_NO joins it (STATUS n: players ahead),
 * the first in line gets STATUS 0 and pays the machine's coin; KEY moves are acknowledged with
 * WRITE 1-4; a grab (RESET or READ_ZERO) gets WRITE 0, then RESET (won: the doll and a catch record
 * go to the member) or STATUS -1 (missed); QUERY leaves the queue (STATUS -2); INIT is echoed.
 * The member at a connection is the latest one to open that machine's room (GameServer.playerFor).
 */
package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ClawSocket {
    static final int HEAD = 0xAA;
    static final int INIT = 0x01, SET_MACHINE_NO = 0x02, QUERY = 0x03, KEY = 0x04, WRITE = 0x05,
            READ_ZERO = 0x06, RESET = 0x07, STATUS = 0x10;

    /** One app connection and the machine whose queue it is in (null: none). */
    static final class Conn {
        final Socket socket;
        Store.Machine machine;
        int userId;

        Conn(Socket socket) {
            this.socket = socket;
        }
    }

    private final GameServer server;
    private final ServerSocket serverSocket;
    private final List<Conn> conns = new ArrayList<>();
    private final Map<Store.Machine, List<Conn>> waiting = new HashMap<>();
    private final Map<Store.Machine, Conn> playing = new HashMap<>();

    ClawSocket(GameServer server, String host, int port) throws IOException {
        this.server = server;
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName(host));
        Thread t = new Thread(this::accept, "claw-socket");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    void close() {
        try {
            serverSocket.close();
            synchronized (server.lock) {
                for (Conn c : new ArrayList<>(conns)) c.socket.close();
            }
        } catch (IOException ignored) {
        }
    }

    boolean playing(Store.Machine m) {
        return playing.containsKey(m);
    }

    /** The member is in a queue or playing at some connection. */
    boolean busy(int userId) {
        for (Conn c : conns) if (c.machine != null && c.userId == userId) return true;
        return false;
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                final Conn c = new Conn(serverSocket.accept());
                synchronized (server.lock) {
                    conns.add(c);
                }
                Thread t = new Thread(() -> read(c), "claw-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Conn c) {
        try {
            InputStream in = c.socket.getInputStream();
            int b;
            while ((b = in.read()) >= 0) {
                if (b != HEAD) continue;
                int len = in.read();
                if (len < 2) break;
                byte[] rest = new byte[len];
                int n = 0;
                while (n < len) {
                    int k = in.read(rest, n, len - n);
                    if (k < 0) throw new IOException("closed");
                    n += k;
                }
                int check = len;
                for (int i = 0; i < len - 1; i++) check ^= rest[i];
                if ((byte) check != rest[len - 1]) continue;
                byte[] payload = new byte[len - 2];
                System.arraycopy(rest, 1, payload, 0, payload.length);
                synchronized (server.lock) {
                    onFrame(c, rest[0], payload);
                }
            }
        } catch (IOException ignored) {
        } finally {
            synchronized (server.lock) {
                gone(c);
            }
        }
    }

    private void onFrame(Conn c, int command, byte[] payload) {
        switch (command) {
            case INIT:
                send(c, INIT);
                break;
            case SET_MACHINE_NO: {
                if (c.machine != null) {
                    int ahead = waiting(c.machine).indexOf(c);
                    if (ahead >= 0) send(c, STATUS, ahead + 1);
                    break;
                }
                Store.Machine m = server.store.machineByNo(new String(payload, StandardCharsets.US_ASCII));
                Store.Member member = m == null || "REPAIR".equals(m.status) ? null : server.playerFor(m);
                if (member == null) {
                    send(c, STATUS, -2);
                    break;
                }
                c.machine = m;
                c.userId = member.userId;
                waiting(m).add(c);
                advance(m);
                break;
            }
            case QUERY:
                if (c.machine == null) {
                    send(c, STATUS, -2);
                } else if (waiting(c.machine).remove(c)) {
                    Store.Machine m = c.machine;
                    c.machine = null;
                    send(c, STATUS, -2);
                    positions(m);
                }
                break;
            case KEY:
                if (c.machine != null && playing.get(c.machine) == c && payload.length > 0) {
                    int ack = payload[0] == 'A' ? 1 : payload[0] == 'H' ? 2 : payload[0] == 'B' ? 3 : payload[0] == 'D' ? 4 : -1;
                    if (ack > 0) send(c, WRITE, ack);
                }
                break;
            case READ_ZERO:
            case RESET:
                if (c.machine != null && playing.get(c.machine) == c) grab(c);
                break;
            default:
        }
    }

    /** Starts the next round on the machine if it is free, and tells the others their places. */
    private void advance(Store.Machine m) {
        List<Conn> line = waiting(m);
        while (!playing.containsKey(m) && !line.isEmpty()) {
            Conn c = line.remove(0);
            Store.Member member = server.store.member(c.userId);
            if (member == null || member.balance < m.coin) {
                c.machine = null;
                send(c, STATUS, -2);
                continue;
            }
            Store.credit(member, -m.coin, "抓娃娃 " + m.name);
            member.total++;
            playing.put(m, c);
            send(c, STATUS, 0);
        }
        positions(m);
    }

    private void positions(Store.Machine m) {
        List<Conn> line = waiting(m);
        for (int i = 0; i < line.size(); i++) send(line.get(i), STATUS, i + 1);
    }

    private void grab(Conn c) {
        Store.Machine m = c.machine;
        send(c, WRITE, 0);
        m.grabs++;
        boolean win = server.nextGrab != null ? server.nextGrab : m.winEvery > 0 && m.grabs % m.winEvery == 0;
        server.nextGrab = null;
        Store.Member member = server.store.member(c.userId);
        if (member != null) server.record(member, m, win);
        if (win) send(c, RESET);
        else send(c, STATUS, -1);
        end(c);
    }

    private void end(Conn c) {
        Store.Machine m = c.machine;
        playing.remove(m);
        c.machine = null;
        advance(m);
    }

    /** A closed connection leaves its queue; a round it was playing ends without a doll. */
    private void gone(Conn c) {
        conns.remove(c);
        if (c.machine == null) return;
        if (playing.get(c.machine) == c) {
            Store.Member member = server.store.member(c.userId);
            if (member != null) server.record(member, c.machine, false);
            end(c);
        } else {
            Store.Machine m = c.machine;
            waiting(m).remove(c);
            c.machine = null;
            positions(m);
        }
    }

    private List<Conn> waiting(Store.Machine m) {
        return waiting.computeIfAbsent(m, k -> new ArrayList<>());
    }

    private static void send(Conn c, int command, int... payload) {
        byte[] bytes = new byte[payload.length + 4];
        bytes[0] = (byte) HEAD;
        bytes[1] = (byte) (payload.length + 2);
        bytes[2] = (byte) command;
        for (int i = 0; i < payload.length; i++) bytes[3 + i] = (byte) payload[i];
        int check = 0;
        for (int i = 1; i < bytes.length - 1; i++) check ^= bytes[i];
        bytes[bytes.length - 1] = (byte) check;
        try {
            OutputStream out = c.socket.getOutputStream();
            out.write(bytes);
            out.flush();
        } catch (IOException ignored) {
        }
    }
}
