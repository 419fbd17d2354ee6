// Part of the backend stand-in: the mowers the maker has made, who owns each and whom it is shared with.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

class Devices {

    /** One mower: its serial, MAC and model, its owner's user name (null while unbound) and share users. */
    static class Device {
        final String sn, mac, model;
        String name, owner;
        /** The firmware versions installed on it. */
        String mcu = "1.0.0", wifi = "1.0.0";
        final Set<String> shares = new CopyOnWriteArraySet<>();

        Device(String sn, String mac, String model) {
            this.sn = sn;
            this.mac = mac;
            this.model = model;
            this.name = model;
        }
    }

    /** By serial, in the order made. */
    final Map<String, Device> bySn = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());
    /** The latest firmware, as the list offers it; its files are named from the version. */
    volatile String mcuVersion = "1.0.0", wifiVersion = "1.0.0";

    /** Routes device/* and share/* for the signed-in user; null for an unknown route. */
    JsonObject route(String route, String user, Map<String, String> p) {
        Device d = bySn.get(String.valueOf(p.get("deviceSN")));
        switch (route) {
            case "device/deviceList":
                return page(p, mine(user, false), o -> item((Device) o, user));
            case "share/deviceList":
                return page(p, mine(user, true), o -> item((Device) o, user));
            case "share/userList":
                return d == null || !user.equals(d.owner) ? BackendServer.fail(106) : page(p, new ArrayList<>(d.shares), this::person);
            case "device/addDeviceCheck":
                return d == null ? BackendServer.fail(106) : d.owner != null ? BackendServer.fail(107) : check(d);
            case "device/addDevice":
                if (d == null) {
                    return BackendServer.fail(106);
                }
                if (!Boolean.parseBoolean(p.get("share"))) {
                    if (d.owner != null && !d.owner.equals(user)) {
                        return BackendServer.fail(107);
                    }
                    d.owner = user;
                    return BackendServer.ok();
                }
                if (d.owner == null) {
                    return BackendServer.fail(106);
                }
                return user.equals(d.owner) || !d.shares.add(user) ? BackendServer.fail(107) : BackendServer.ok();
            case "device/updateDeviceName":
                if (d == null || !user.equals(d.owner)) {
                    return BackendServer.fail(106);
                }
                d.name = String.valueOf(p.get("deviceName"));
                return BackendServer.ok();
            case "device/deleteDevice":
                if (d != null && user.equals(d.owner)) {
                    d.owner = null;
                    d.shares.clear();
                } else if (d == null || !d.shares.remove(user)) {
                    return BackendServer.fail(106);
                }
                return BackendServer.ok();
            case "share/cancelShare":
                return d != null && user.equals(d.owner) && d.shares.remove(String.valueOf(p.get("userId"))) ? BackendServer.ok() : BackendServer.fail(106);
            default:
                return null;
        }
    }

    /** The user's devices: owned and shared to them, or (sharedOut) owned and shared with someone. */
    private List<Object> mine(String user, boolean sharedOut) {
        List<Object> out = new ArrayList<>();
        synchronized (bySn) {
            for (Device d : bySn.values()) {
                if (sharedOut ? user.equals(d.owner) && !d.shares.isEmpty() : user.equals(d.owner) || d.shares.contains(user)) {
                    out.add(d);
                }
            }
        }
        return out;
    }

    private static JsonObject page(Map<String, String> p, List<?> all, java.util.function.Function<Object, JsonObject> item) {
        int size = Math.max(1, parse(p.get("pageSize"), 10));
        int from = (Math.max(1, parse(p.get("pageNumber"), 1)) - 1) * size;
        JsonArray datas = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            datas.add(item.apply(all.get(i)));
        }
        JsonObject reply = BackendServer.ok();
        reply.add("datas", datas);
        return reply;
    }

    private JsonObject item(Device d, String user) {
        JsonObject w = new JsonObject();
        w.addProperty("mac", d.mac);
        w.addProperty("deviceSN", d.sn);
        w.addProperty("deviceName", d.name);
        w.addProperty("model", d.model);
        w.addProperty("online", false);
        JsonObject c = new JsonObject();
        for (String key : new String[]{"gps", "ultrasonic", "boundary", "region", "rain", "width", "led", "deviceLanguage"}) {
            c.addProperty(key, 1);
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", d.sn);
        item.add("wDevice", w);
        item.add("classifyType", c);
        item.addProperty("codeTime", 30);
        item.addProperty("share", !user.equals(d.owner));
        item.addProperty("mcuVersion", mcuVersion);
        item.addProperty("wifiVersion", wifiVersion);
        item.addProperty("mcuFileName", "mcu_" + mcuVersion + ".bin");
        item.addProperty("wifiFileName", "wifi_" + wifiVersion + ".bin");
        item.addProperty("mcuUpdate", !mcuVersion.equals(d.mcu));
        item.addProperty("wifiUpdate", !wifiVersion.equals(d.wifi));
        item.addProperty("isUpdate", !mcuVersion.equals(d.mcu) || !wifiVersion.equals(d.wifi));
        item.addProperty("accessKey", Integer.toHexString(d.sn.hashCode()));
        return item;
    }

    private JsonObject person(Object o) {
        JsonObject person = new JsonObject();
        person.addProperty("id", (String) o);
        person.addProperty("alias", (String) o);
        person.addProperty("email", (String) o);
        return person;
    }

    private JsonObject check(Device d) {
        JsonObject typeModel = new JsonObject();
        typeModel.addProperty("imageName", d.model + ".png");
        typeModel.addProperty("describe", true);
        JsonObject data = new JsonObject();
        data.add("typeModel", typeModel);
        data.addProperty("tutorialLink", "http://mower.example/tutorial/" + d.model);
        JsonObject reply = BackendServer.ok();
        reply.addProperty("mac", d.mac);
        reply.add("data", data);
        return reply;
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
