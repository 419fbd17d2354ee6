/*
 * A singleton facade over the device link. Every public method picks a command code from Codes and
 * a payload, and passes both to the private send. send chooses the address, frames the packet with
 * PacketFactory and hands it to DeviceCommandSender.sendForDevice, with the fixed timeout and the
 * caller's listener and timeout callback. Queries send an empty payload. Setters pass caller bytes
 * through, join several byte arrays in argument order, or convert a PIN's digits. Each boolean
 * result is the one sendForDevice returns.
 */
package command;

import com.pelralia.summeidamowerwifi.model.DeviceDao;
import com.pelralia.summeidamowerwifi.model.UserPreference;

import java.io.ByteArrayOutputStream;

import app.net.link.CommandDispatcher;
import app.net.link.DeviceCommandSender;
import app.net.link.ResponseTimeoutManager;
import app.protocol.Codes;
import packet.PacketFactory;

/**
 * Builds each device command from its code in Codes and sends it through DeviceCommandSender; the
 * device answers with the same code and MAC. Firmware updates use 00 41 for the Wi-Fi module and
 * 00 02 for the MCU. In AP mode the device is addressed by the empty MAC, as DeviceCommandSender
 * keys its timeouts.
 */
public class DeviceCommander {

    /** How long a command waits for its answer before its timeout callback runs. */
    public static final long TIMEOUT_MS = 10000;

    /**
     * Created eagerly when the class loads; the class has no other fields, so all calls share no
     * mutable state here.
     */
    private static final DeviceCommander INSTANCE = new DeviceCommander();

    public static DeviceCommander getInstance() {
        return INSTANCE;
    }

    private boolean send(DeviceDao dao, byte[] code, byte[] payload, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        // The AP flag is read on every send, so a mode switch takes effect on the next command;
        // dao.getDeviceMac() is called only outside AP mode.
        String mac = UserPreference.getInstance().getISAp() ? PacketFactory.NO_MAC : dao.getDeviceMac();
        // Any exception from build reaches the caller directly, and nothing is sent in that case.
        byte[] frame = PacketFactory.build(code, mac, payload);
        // Every command uses the same TIMEOUT_MS, and the result of sendForDevice is returned
        // untouched.
        return DeviceCommandSender.sendForDevice(dao, frame, TIMEOUT_MS, listener, callback);
    }

    /**
     * Concatenates the parts in argument order, e.g. {01, 02}, {03} gives 01 02 03; no arguments
     * give an empty array, and a null part throws NullPointerException.
     */
    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            // This ByteArrayOutputStream.write overload declares no IOException, so no try is
            // needed.
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /** Asks the server whether the device is online; answered with 20 01. */
    public boolean requestDeviceStatus(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        // The payload is an empty array, not null, and the same holds for every query and action
        // below that takes no value.
        return send(dao, Codes.CODE_2_1, new byte[0], listener, callback);
    }

    /** Tells the server the app has seen the device reach it. */
    public boolean notifyOnline(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_2_3, new byte[0], listener, callback);
    }

    /** Subscribes to the device's reports; answered with 30 02. */
    public boolean subscribe(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_3_2, new byte[0], listener, callback);
    }

    /**
     * setPin sends CODE_0_4 with the digits; this sends CODE_0_3 with no payload.
     */
    public boolean requestPin(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_3, new byte[0], listener, callback);
    }

    public boolean requestPuk(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_49, new byte[0], listener, callback);
    }

    /**
     * setDate sends CODE_0_26 with a payload; this sends CODE_0_25 with none.
     */
    public boolean queryDate(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_25, new byte[0], listener, callback);
    }

    /**
     * setTime sends CODE_0_28 with a payload; this sends CODE_0_27 with none.
     */
    public boolean queryTime(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_27, new byte[0], listener, callback);
    }

    /**
     * Start, home and stop carry no payload; the reply goes to listener, and if no answer comes
     * within TIMEOUT_MS, callback runs.
     */
    public boolean startMowing(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_5, new byte[0], listener, callback);
    }

    public boolean goHome(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_6, new byte[0], listener, callback);
    }

    public boolean stopMowing(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_41, new byte[0], listener, callback);
    }

    public boolean queryLocation(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_74, new byte[0], listener, callback);
    }

    public boolean querySettings(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_N3, new byte[0], listener, callback);
    }

    public boolean queryWorkData(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_24, new byte[0], listener, callback);
    }

    /** The power report (battery level). */
    public boolean queryDeviceInfo(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_N125, new byte[0], listener, callback);
    }

    /** The charging and work state. */
    public boolean queryStatus(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_N127, new byte[0], listener, callback);
    }

    /** The MCU firmware version. */
    public boolean queryServerInfo(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_1, new byte[0], listener, callback);
    }

    /** The four areas' distance and share. */
    public boolean requestStatus(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_13, new byte[0], listener, callback);
    }

    /**
     * sendCutDays uses the next code, CODE_0_18.
     */
    public boolean queryCutDays(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_17, new byte[0], listener, callback);
    }

    /**
     * sendWorkTimes uses CODE_0_20 with a joined payload.
     */
    public boolean queryWorkTimes(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_19, new byte[0], listener, callback);
    }

    /**
     * sendRainSetting uses CODE_0_33; queryRainDelay and sendRainDelay below pair up the same way,
     * with 0_50 and 0_51.
     */
    public boolean queryRainSetting(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_32, new byte[0], listener, callback);
    }

    public boolean queryRainDelay(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_50, new byte[0], listener, callback);
    }

    /**
     * setUltraSetting uses CODE_0_85; the distance pair below uses 0_86 and 0_87.
     */
    public boolean queryUltraSetting(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_84, new byte[0], listener, callback);
    }

    public boolean queryUltraDistance(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_86, new byte[0], listener, callback);
    }

    /**
     * setGeo uses CODE_0_76.
     */
    public boolean queryGeo(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_75, new byte[0], listener, callback);
    }

    /**
     * The payload is exactly one byte, days, and no range check is made here.
     */
    public boolean sendCutDays(DeviceDao dao, byte days, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_18, new byte[]{days}, listener, callback);
    }

    /**
     * value becomes the whole payload as given, here and in the other single byte[] setters below,
     * so its layout is the caller's to get right.
     */
    public boolean sendRainSetting(DeviceDao dao, byte[] value, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_33, value, listener, callback);
    }

    public boolean sendRainDelay(DeviceDao dao, byte[] value, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_51, value, listener, callback);
    }

    public boolean setUltraSetting(DeviceDao dao, byte[] value, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_85, value, listener, callback);
    }

    public boolean setUltraDistance(DeviceDao dao, byte[] value, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_87, value, listener, callback);
    }

    public boolean setGeo(DeviceDao dao, byte[] value, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        return send(dao, Codes.CODE_0_76, value, listener, callback);
    }

    /** Payload: year (2 bytes), month, day. */
    public boolean setDate(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback, byte[]... values) {
        // In this method and the three after it, listener and callback come before the varargs;
        // join only concatenates, so one 2-byte array and two 1-byte arrays give the same payload.
        return send(dao, Codes.CODE_0_26, join(values), listener, callback);
    }

    /** Payload: hour, minute. */
    public boolean setTime(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback, byte[]... values) {
        return send(dao, Codes.CODE_0_28, join(values), listener, callback);
    }

    /** Payload: area type, distance (2 bytes), share. */
    public boolean sendSetting(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback, byte[]... values) {
        // requestStatus reads with CODE_0_13; this writes with CODE_0_14.
        return send(dao, Codes.CODE_0_14, join(values), listener, callback);
    }

    /** Payload: period, start (hour, minute), end (hour, minute). */
    public boolean sendWorkTimes(DeviceDao dao, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback, byte[]... values) {
        return send(dao, Codes.CODE_0_20, join(values), listener, callback);
    }

    public boolean setPin(DeviceDao dao, String pin, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        // One byte per character, holding the digit's value rather than its character code, so
        // "1234" gives 01 02 03 04; a non-digit maps to -1, sent as FF, and an empty pin sends an
        // empty payload.
        byte[] digits = new byte[pin.length()];
        for (int i = 0; i < digits.length; i++) {
            digits[i] = (byte) Character.digit(pin.charAt(i), 10);
        }
        return send(dao, Codes.CODE_0_4, digits, listener, callback);
    }

    /** type 1 updates the Wi-Fi module, 2 the MCU, from the file at url. */
    public boolean startUpdate(DeviceDao dao, int type, String version, String url, String accessKey, CommandDispatcher.CommandListener listener, ResponseTimeoutManager.TimeoutCallback callback) {
        // Any type other than 1 selects the MCU code, so 2 and every unknown value behave alike;
        // PacketFactory.texts gets the strings in the order version, url, accessKey.
        return send(dao, type == 1 ? Codes.CODE_0_65 : Codes.CODE_0_2, PacketFactory.texts(version, url, accessKey), listener, callback);
    }
}
