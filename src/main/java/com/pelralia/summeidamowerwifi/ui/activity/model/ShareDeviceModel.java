/*
 * Maps a JSON reply about shared devices onto plain objects with Gson. The reply holds a top-level
 * code and success flag, then a list of entries. Each entry pairs a share flag with one nested
 * device record and an untyped wUser value. Each level has static helpers that parse either one
 * object or a top-level JSON array of that level, so a caller can start at whichever depth its
 * text begins. Gson fills the private fields reflectively by matching JSON keys to field names, so
 * the getters and setters only serve callers after parsing.
 */
package com.pelralia.summeidamowerwifi.ui.activity.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ShareDeviceModel {

    private int code;
    private boolean success;
    /**
     * Stays null when the reply has no datas key or it is JSON null, so callers that iterate must
     * check for null before looping.
     */
    private List<DatasBean> datas;

    public static List<ShareDeviceModel> arrayShareDeviceModelFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type ArrayList<ShareDeviceModel> at
        // run time; a bare List.class would make Gson build LinkedTreeMap elements instead.
        Type listType = new TypeToken<ArrayList<ShareDeviceModel>>() {
        }.getType();

        // Expects the text to start with a JSON array: an object there throws JsonSyntaxException,
        // and null input gives null.
        return new Gson().fromJson(str, listType);
    }

    public static ShareDeviceModel objectFromData(String str) {

        // Keys absent from the text leave the field defaults, so a reply lacking code reads as 0
        // and one lacking success reads as false.
        return new Gson().fromJson(str, ShareDeviceModel.class);
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public static class DatasBean {

        private String id;
        private boolean share;
        /**
         * Filled from the JSON key wDevice exactly, because the default Gson matches the field
         * name, not the getter name getWDevice.
         */
        private WDeviceBean wDevice;
        /**
         * Typed Object, so Gson builds whatever the JSON holds: a map for an object, a list for an
         * array, a Double for a number, or null.
         */
        private Object wUser;

        public static List<DatasBean> arrayDatasBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<DatasBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static DatasBean objectFromData(String str) {

            return new Gson().fromJson(str, DatasBean.class);
        }

        public String getId() {
            return id;
        }

        public boolean isShare() {
            return share;
        }

        public WDeviceBean getWDevice() {
            return wDevice;
        }

        public Object getWUser() {
            return wUser;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setShare(boolean share) {
            this.share = share;
        }

        public void setWDevice(WDeviceBean wDevice) {
            this.wDevice = wDevice;
        }

        public void setWUser(Object wUser) {
            this.wUser = wUser;
        }

        public static class WDeviceBean {

            private String id;
            private String deviceName;
            private String deviceSN;
            private String mac;
            private String address;
            private String model;
            /**
             * Parsed as an int: a missing key gives 0, and a number with a fractional part, such
             * as 85.5, makes parsing fail.
             */
            private int battery;
            private String typeImage;
            private boolean init;
            private boolean online;
            /**
             * point, countryCode and status are untyped like wUser, so a numeric value here
             * arrives as a Double, not an Integer.
             */
            private Object point;
            private Object countryCode;
            private Object status;

            public static List<WDeviceBean> arrayWDeviceBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<WDeviceBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static WDeviceBean objectFromData(String str) {

                return new Gson().fromJson(str, WDeviceBean.class);
            }

            public String getId() {
                return id;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public String getDeviceSN() {
                return deviceSN;
            }

            public String getMac() {
                return mac;
            }

            public String getAddress() {
                return address;
            }

            public String getModel() {
                return model;
            }

            public int getBattery() {
                return battery;
            }

            public String getTypeImage() {
                return typeImage;
            }

            public boolean isInit() {
                return init;
            }

            public boolean isOnline() {
                return online;
            }

            public Object getPoint() {
                return point;
            }

            public Object getCountryCode() {
                return countryCode;
            }

            public Object getStatus() {
                return status;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public void setDeviceSN(String deviceSN) {
                this.deviceSN = deviceSN;
            }

            public void setMac(String mac) {
                this.mac = mac;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public void setBattery(int battery) {
                this.battery = battery;
            }

            public void setTypeImage(String typeImage) {
                this.typeImage = typeImage;
            }

            public void setInit(boolean init) {
                this.init = init;
            }

            public void setOnline(boolean online) {
                this.online = online;
            }

            public void setPoint(Object point) {
                this.point = point;
            }

            public void setCountryCode(Object countryCode) {
                this.countryCode = countryCode;
            }

            public void setStatus(Object status) {
                this.status = status;
            }
        }
    }
}
