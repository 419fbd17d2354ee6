/*
 * Gson-mapped model of a device-list response: a success flag and a list of DatasBean entries.
 * Each entry combines a device record (WDeviceBean), a user record (WUserBean), a type record
 * (ClassifyTypeBean) and firmware version and update fields. Every class has static objectFromData
 * and array...FromData helpers that build a new Gson per call. JSON keys must match the Java field
 * names exactly, since default Gson applies no renaming. Several fields are typed Object and
 * accept any JSON value, so callers must check the runtime type before using them.
 */
package com.pelralia.summeidamowerwifi.ui.activity.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * None of the classes in this model implements Serializable, unlike AddDeviceModel.
 */
public class DeviceModel {

    /**
     * A response that omits this key reads as false, the same as an explicit failure.
     */
    private boolean success;
    /**
     * Stays null, not empty, when the JSON lacks the key, so callers need a null check before
     * iterating.
     */
    private List<DatasBean> datas;

    public static List<DeviceModel> arrayDeviceModelFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type past erasure, so each array item
        // becomes a DeviceModel rather than a map.
        Type listType = new TypeToken<ArrayList<DeviceModel>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static DeviceModel objectFromData(String str) {

        // Returns null for null or empty input and throws JsonSyntaxException on malformed JSON.
        return new Gson().fromJson(str, DeviceModel.class);
    }

    /**
     * Named getSuccess rather than isSuccess; Gson binds to fields directly, so the accessor name
     * does not affect parsing.
     */
    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * One element of datas. Its three nested beans stay null when their keys are missing, so each
     * getter's result needs a null check.
     */
    public static class DatasBean {

        /**
         * The JSON key must be exactly "wDevice"; the capital W in getWDevice does not change the
         * mapping, because Gson binds to field names.
         */
        private WDeviceBean wDevice;
        private WUserBean wUser;
        private String id;
        private ClassifyTypeBean classifyType;
        /**
         * Gson reads a JSON number into this int, and it also accepts a numeric string such as
         * "12". A fractional value such as 1.5, or one beyond int range, fails with
         * JsonSyntaxException.
         */
        private int codeTime;
        private boolean share;
        private String mcuVersion;
        private String wifiVersion;
        private String accessKey;
        /**
         * The JSON key is "isUpdate" because Gson uses the field name, even though the accessors
         * are isUpdate and setUpdate.
         */
        private boolean isUpdate;
        private boolean wifiUpdate;
        private boolean mcuUpdate;
        private String mcuFileName;
        private String wifiFileName;

        /**
         * Parses a bare array of entries, such as the value of "datas" on its own, without the
         * success wrapper.
         */
        public static List<DatasBean> arrayDatasBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<DatasBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }


        /**
         * Parses one entry object; the result is null for null or empty input.
         */
        public static DatasBean objectFromData(String str) {

            return new Gson().fromJson(str, DatasBean.class);
        }


        public WDeviceBean getWDevice() {
            return wDevice;
        }

        public void setWDevice(WDeviceBean wDevice) {
            this.wDevice = wDevice;
        }

        public WUserBean getWUser() {
            return wUser;
        }

        public void setWUser(WUserBean wUser) {
            this.wUser = wUser;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public ClassifyTypeBean getClassifyType() {
            return classifyType;
        }

        public void setClassifyType(ClassifyTypeBean classifyType) {
            this.classifyType = classifyType;
        }

        public int getCodeTime() {
            return codeTime;
        }

        public void setCodeTime(int codeTime) {
            this.codeTime = codeTime;
        }

        public boolean isShare() {
            return share;
        }

        public void setShare(boolean share) {
            this.share = share;
        }

        public String getMcuVersion() {
            return mcuVersion;
        }

        public void setMcuVersion(String mcuVersion) {
            this.mcuVersion = mcuVersion;
        }

        public String getWifiVersion() {
            return wifiVersion;
        }

        public void setWifiVersion(String wifiVersion) {
            this.wifiVersion = wifiVersion;
        }

        public String getAccessKey() {
            return accessKey;
        }

        public void setAccessKey(String accessKey) {
            this.accessKey = accessKey;
        }

        public boolean isUpdate() {
            return isUpdate;
        }

        /**
         * Assigns without this. because the parameter is named update, so it does not shadow the
         * field isUpdate.
         */
        public void setUpdate(boolean update) {
            isUpdate = update;
        }

        public boolean isWifiUpdate() {
            return wifiUpdate;
        }

        public void setWifiUpdate(boolean wifiUpdate) {
            this.wifiUpdate = wifiUpdate;
        }

        public boolean isMcuUpdate() {
            return mcuUpdate;
        }

        public void setMcuUpdate(boolean mcuUpdate) {
            this.mcuUpdate = mcuUpdate;
        }

        public String getMcuFileName() {
            return mcuFileName;
        }

        public void setMcuFileName(String mcuFileName) {
            this.mcuFileName = mcuFileName;
        }

        public String getWifiFileName() {
            return wifiFileName;
        }

        public void setWifiFileName(String wifiFileName) {
            this.wifiFileName = wifiFileName;
        }

        /**
         * The device record inside an entry. Gson creates it only when the entry's JSON has a
         * non-null "wDevice" object.
         */
        public static class WDeviceBean {

            /**
             * A missing key leaves 0, which cannot be told apart from an explicit 0.
             */
            private int battery;
            /**
             * status, point and countryCode are Object, so Gson fills them with whatever the JSON
             * holds: a String, a Boolean, a Double for any number, a List for an array, a map for
             * an object, or null. For example, a JSON value 3 arrives as Double 3.0, so casting
             * getStatus() to Integer throws ClassCastException.
             */
            private Object status;
            private String model;
            private String id;
            private String typeImage;
            private String mac;
            private String deviceSN;
            private String address;
            private Object point;
            private String workModel;
            /**
             * online and init read as false when their keys are absent.
             */
            private boolean online;
            private Object countryCode;
            private String deviceName;
            private boolean init;

            /**
             * The TypeToken subclass captures ArrayList<WDeviceBean> so each array element is
             * built as a WDeviceBean.
             */
            public static List<WDeviceBean> arrayWDeviceBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<WDeviceBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }


            public static WDeviceBean objectFromData(String str) {

                return new Gson().fromJson(str, WDeviceBean.class);
            }


            public int getBattery() {
                return battery;
            }

            public void setBattery(int battery) {
                this.battery = battery;
            }

            public Object getStatus() {
                return status;
            }

            public void setStatus(Object status) {
                this.status = status;
            }

            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTypeImage() {
                return typeImage;
            }

            public void setTypeImage(String typeImage) {
                this.typeImage = typeImage;
            }

            public String getMac() {
                return mac;
            }

            public void setMac(String mac) {
                this.mac = mac;
            }

            public String getDeviceSN() {
                return deviceSN;
            }

            public void setDeviceSN(String deviceSN) {
                this.deviceSN = deviceSN;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public Object getPoint() {
                return point;
            }

            public void setPoint(Object point) {
                this.point = point;
            }

            public String getWorkModel() {
                return workModel;
            }

            public void setWorkModel(String workModel) {
                this.workModel = workModel;
            }

            public boolean isOnline() {
                return online;
            }

            public void setOnline(boolean online) {
                this.online = online;
            }

            public Object getCountryCode() {
                return countryCode;
            }

            public void setCountryCode(Object countryCode) {
                this.countryCode = countryCode;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public boolean isInit() {
                return init;
            }

            public void setInit(boolean init) {
                this.init = init;
            }
        }

        /**
         * The user record inside an entry. Like the other nested beans, it is static, so Gson can
         * construct it without an enclosing DatasBean.
         */
        public static class WUserBean {

            private String phone;
            private String userName;
            private String id;
            private String password;
            /**
             * nickName, age, address, email, occupation, twitter and facebook are Object and
             * follow the same rule as in WDeviceBean: numbers arrive as Double and objects as
             * maps.
             */
            private Object nickName;
            private String alias;
            private Object age;
            private Object address;
            private Object email;
            private Object occupation;
            private Object twitter;
            private Object facebook;
            /**
             * Here countryCode is a String, whereas WDeviceBean declares its countryCode as
             * Object. A JSON value 86 therefore becomes the String "86" here, since Gson's string
             * reading accepts number tokens, but Double 86.0 in WDeviceBean.
             */
            private String countryCode;

            /**
             * Parses a JSON array of user records on its own, outside any entry.
             */
            public static List<WUserBean> arrayWUserBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<WUserBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }


            public static WUserBean objectFromData(String str) {

                return new Gson().fromJson(str, WUserBean.class);
            }


            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public Object getNickName() {
                return nickName;
            }

            public void setNickName(Object nickName) {
                this.nickName = nickName;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public Object getAge() {
                return age;
            }

            public void setAge(Object age) {
                this.age = age;
            }

            public Object getAddress() {
                return address;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            public Object getEmail() {
                return email;
            }

            public void setEmail(Object email) {
                this.email = email;
            }

            public Object getOccupation() {
                return occupation;
            }

            public void setOccupation(Object occupation) {
                this.occupation = occupation;
            }

            public Object getTwitter() {
                return twitter;
            }

            public void setTwitter(Object twitter) {
                this.twitter = twitter;
            }

            public Object getFacebook() {
                return facebook;
            }

            public void setFacebook(Object facebook) {
                this.facebook = facebook;
            }

            public String getCountryCode() {
                return countryCode;
            }

            public void setCountryCode(String countryCode) {
                this.countryCode = countryCode;
            }
        }

        /**
         * The type record inside an entry. Its capability values are plain ints, and the model
         * sets no range on them.
         */
        public static class ClassifyTypeBean {

            private String tutorialLink;
            /**
             * ultrasonic, deviceLanguage, width, rain, boundary, led, gps and region all read as 0
             * when absent. A JSON true or false in any of them fails with JsonSyntaxException,
             * because Gson's int reading does not accept booleans.
             */
            private int ultrasonic;
            private String id;
            private String image;
            private String deviceType;
            private int deviceLanguage;
            private int width;
            private int rain;
            private int boundary;
            private int led;
            private int gps;
            private int region;

            /**
             * Captures ArrayList<ClassifyTypeBean> through the TypeToken subclass so each element
             * becomes a ClassifyTypeBean.
             */
            public static List<ClassifyTypeBean> arrayClassifyTypeBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ClassifyTypeBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }


            public static ClassifyTypeBean objectFromData(String str) {

                return new Gson().fromJson(str, ClassifyTypeBean.class);
            }


            public String getTutorialLink() {
                return tutorialLink;
            }

            public void setTutorialLink(String tutorialLink) {
                this.tutorialLink = tutorialLink;
            }

            public int getUltrasonic() {
                return ultrasonic;
            }

            public void setUltrasonic(int ultrasonic) {
                this.ultrasonic = ultrasonic;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getDeviceType() {
                return deviceType;
            }

            public void setDeviceType(String deviceType) {
                this.deviceType = deviceType;
            }

            public int getDeviceLanguage() {
                return deviceLanguage;
            }

            public void setDeviceLanguage(int deviceLanguage) {
                this.deviceLanguage = deviceLanguage;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getRain() {
                return rain;
            }

            public void setRain(int rain) {
                this.rain = rain;
            }

            public int getBoundary() {
                return boundary;
            }

            public void setBoundary(int boundary) {
                this.boundary = boundary;
            }

            public int getLed() {
                return led;
            }

            public void setLed(int led) {
                this.led = led;
            }

            public int getGps() {
                return gps;
            }

            public void setGps(int gps) {
                this.gps = gps;
            }

            public int getRegion() {
                return region;
            }

            public void setRegion(int region) {
                this.region = region;
            }

            /**
             * A name and id pair. It is nested as a static class, so it can be built and parsed
             * through its own helpers without any ClassifyTypeBean instance.
             */
            public static class ClassifyBean {
                private String name;
                private String id;

                public static List<ClassifyBean> arrayClassifyBeanFromData(String str) {

                    Type listType = new TypeToken<ArrayList<ClassifyBean>>() {
                    }.getType();

                    // Returns null for null or empty input, not an empty list.
                    return new Gson().fromJson(str, listType);
                }


                public static ClassifyBean objectFromData(String str) {

                    return new Gson().fromJson(str, ClassifyBean.class);
                }


                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }
            }
        }
    }
}
