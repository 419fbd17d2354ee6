/*
 * Sends command bytes to the current work server over TCP and can register a response timeout
 * keyed by the device MAC plus two status bytes taken from the command. sendForDevice is
 * synchronized on the class; in AP mode it first overwrites the device's MAC with
 * PacketFactory.NO_MAC, then delegates to sendCommand. sendCommand stores the response listener in
 * CommandDispatcher only after a successful send, and hands the timeout to ResponseTimeoutManager.
 */
package app.net.link;

import android.util.Log;

import com.pelralia.summeidamowerwifi.model.DeviceDao;
import com.pelralia.summeidamowerwifi.model.UserPreference;

import java.net.InetSocketAddress;

import app.helper.HexUtils;
import packet.PacketFactory;
import tcp.TcpSender;

public abstract class DeviceCommandSender {
    private static final String TAG = "DeviceCommandSender";

    /**
     * Copies the bytes at offsets 3 and 4. The payload must hold at least 5 bytes, or
     * System.arraycopy throws IndexOutOfBoundsException. ResponseTimeoutManager takes the same
     * offsets from the response, so request and reply produce the same key.
     */
    private static byte[] extractStatusBytes(byte[] payload) {
        byte[] sBytes = new byte[2];

        System.arraycopy(payload, 3, sBytes, 0, 2);

        return sBytes;
    }

    public static synchronized boolean sendForDevice(DeviceDao deviceDao,
                                                     byte[] command,
                                                     long timeoutMS,
                                                     CommandDispatcher.CommandListener listener,
                                                     ResponseTimeoutManager.TimeoutCallback callback) {

        // This changes the caller's DeviceDao itself, so the timeout registered below is keyed by
        // NO_MAC rather than the device's own MAC.
        if (UserPreference.getInstance().getISAp() && (deviceDao != null)) {
            deviceDao.setDeviceMac(PacketFactory.NO_MAC);
        }
        return sendCommand(deviceDao, command, timeoutMS, listener, callback);
    }

    /**
     * The listener is set only after a successful send, but the timeout is registered whether or
     * not the send succeeded, for any non-null device.
     */
    public static boolean sendCommand(DeviceDao deviceDao, byte[] command, long timeout, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {

        boolean sendSuccess = false;

        // Send the data to work server.
        InetSocketAddress workServerAddr = WorkServerConnector.getInstance().getWorkServerAddress();

        // With no device or no work server address, nothing is sent and the method returns false.
        if ((deviceDao != null) && (workServerAddr != null)) {
            if (TcpSender.getInstance().send(workServerAddr, command)) {
                sendSuccess = true;
            }
        }

        // The full command is logged as hex bytes joined by "-", at error level, whether or not it
        // was sent.
        Log.e(TAG, HexUtils.toHexString(command, "-"));

        if (sendSuccess) {
            if (listener != null) {
                CommandDispatcher.getInstance().setListener(listener);
            }
        }

        if ((callback != null) && (deviceDao != null)) {
            ResponseTimeoutManager responseTimeoutManager = ResponseTimeoutManager.getInstance();

            // Without a device there is no MAC to key the timeout by, so none is registered.
            responseTimeoutManager.register(deviceDao.getDeviceMac(), extractStatusBytes(command), timeout, callback);
        }

        return sendSuccess;
    }
}
