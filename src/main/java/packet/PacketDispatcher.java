package packet;

import com.pelralia.summeidamowerwifi.communication.event.events.WorkServerEvent;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

import app.helper.BitUtils;
import app.helper.HexUtils;
import app.net.link.CommandDispatcher;
import app.net.link.HeartbeatManager;
import app.net.link.ResponseTimeoutManager;
import app.protocol.Codes;
import eventbus.EventBus;

/**
 * Reads received frames (see PacketFactory for the layout) and hands each to where the app waits
 * for it: balance and work-server login replies become WorkServerEvents, a heartbeat reply keeps
 * the link alive, and every other frame goes to CommandDispatcher, cancels its request's timeout
 * and is posted as byte[] on greenrobot's EventBus for the screens.
 */
public final class PacketDispatcher {

    private PacketDispatcher() {
    }

    /**
     * A valid frame is at least 12 bytes (11 header bytes and the checksum, with an empty
     * payload). Its length byte equals the total minus 4 (start bytes, length byte, checksum), and
     * its last byte is the sum of all bytes before it. Example: a 2-byte payload gives a 14-byte
     * frame whose length byte is 10.
     */
    public static boolean isValid(byte[] frame) {
        return frame != null && frame.length >= 12
                && frame[0] == Codes.CODE_85_N86[0] && frame[1] == Codes.CODE_85_N86[1]
                && (frame[2] & 0xFF) == frame.length - 4
                && frame[frame.length - 1] == BitUtils.sumBytes(frame, 0, frame.length - 1);
    }

    /**
     * The device MAC of the frame as 12 upper-case hex digits; null for a frame too short.
     */
    public static String getMac(byte[] frame) {
        return HexUtils.toHexString(frame, 5, 6, "");
    }

    public static byte[] getPayload(byte[] frame) {
        // Bytes 11 up to the checksum, empty for a 12-byte frame; a frame shorter than 12 makes
        // copyOfRange throw.
        return Arrays.copyOfRange(frame, 11, frame.length - 1);
    }

    public static void dispatch(InetSocketAddress address, byte[] frame) {
        // Invalid frames still reach CommandDispatcher (flagged false) and the screens' post. Only
        // the code checks and the timeout cancel need a valid frame.
        boolean valid = isValid(frame);
        if (valid) {
            byte[] code = {frame[3], frame[4]};
            byte[] payload = getPayload(frame);
            // Server replies return early, so they never reach the timeout manager,
            // CommandDispatcher or the screens.
            if (Arrays.equals(code, Codes.CODE_16_2)) {
                // Balance server: the work server's IPv4 address and port.
                EventBus.getInstance().post(new WorkServerEvent(
                        WorkServerEvent.WorkServerCode.WORK_SERVER_GOT, workServerAddress(payload)));
                return;
            }
            if (Arrays.equals(code, Codes.CODE_16_3)) {
                // An empty payload counts as refused.
                boolean joined = payload.length > 0 && payload[0] == 1;
                EventBus.getInstance().post(new WorkServerEvent(joined
                        ? WorkServerEvent.WorkServerCode.WORK_SERVER_JOINED
                        : WorkServerEvent.WorkServerCode.WORK_SERVER_JOIN_REFUSED, address));
                return;
            }
            if (Arrays.equals(code, Codes.CODE_N1_N1)) {
                // Heartbeat reply: the interval in seconds the server asks for.
                HeartbeatManager.getInstance().startHeartbeat(address, payload.length > 0 ? payload[0] & 0xFF : 0);
                return;
            }
            ResponseTimeoutManager.getInstance().handleResponse(getMac(frame), true, frame);
        }
        CommandDispatcher.getInstance().dispatchResponse(valid, frame);
        org.greenrobot.eventbus.EventBus.getDefault().post(frame);
    }

    private static InetSocketAddress workServerAddress(byte[] payload) {
        // Needs 4 address bytes then a big-endian port; anything shorter gives a null address in
        // the event. Example: port bytes 1F 90 give 8080.
        if (payload.length < 6) {
            return null;
        }
        try {
            InetAddress ip = InetAddress.getByAddress(Arrays.copyOfRange(payload, 0, 4));
            return new InetSocketAddress(ip, ((payload[4] & 0xFF) << 8) | (payload[5] & 0xFF));
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
