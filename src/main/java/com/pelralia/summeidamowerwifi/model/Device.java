/*
 * Holds one mower's account and status data as a Parcelable, so it can be passed between Android
 * components in an Intent or Bundle. The only constructor rebuilds an instance from a Parcel, and
 * writeToParcel emits the same fields in the same order. CREATOR connects the two for the
 * framework. The remaining methods are plain getters and setters over fields that are mostly
 * public as well.
 */
package com.pelralia.summeidamowerwifi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Device implements Parcelable {
    /**
     * Nested Parcelable written first in the parcel; a null value is carried through by
     * writeParcelable and readParcelable.
     */
    private WifiDevice wifiInfo;
    public String id;
    public String username;
    public String deviceName;
    public String deviceSN;
    public String deviceType;
    public String coordinate;
    /**
     * Field initialisers run before the Parcel constructor body, which then overwrites status and
     * online with the parcelled values, so these defaults are replaced on unparcelling.
     */
    public String status = "StandBy Now";
    public String city;
    public String workingTime;
    /**
     * Private with accessors, unlike most fields; it travels as the final long in the parcel.
     */
    private long macAddressLong;
    public int battery;
    public String chargineTimes;
    public String workTime;
    public int online = 0;
    public String phone;
    public String smsLanguage;
    public String dayOfWeek;
    public String range;
    public String userList;
    public String countryCode;

    /**
     * Reads must mirror writeToParcel field for field, because the parcel carries no field names
     * and a skipped or swapped read shifts every later value. For example, swapping the two int
     * reads would put battery into online. Strings come back null where null was written. As the
     * only constructor, and protected, it is reached through CREATOR, from the package or from
     * subclasses.
     */
    protected Device(Parcel in) {
        // The class loader lets the framework find WifiDevice when it rebuilds the nested object.
        wifiInfo = in.readParcelable(WifiDevice.class.getClassLoader());
        id = in.readString();
        username = in.readString();
        deviceName = in.readString();
        deviceSN = in.readString();
        deviceType = in.readString();
        city = in.readString();
        phone = in.readString();
        countryCode = in.readString();
        workingTime = in.readString();
        smsLanguage = in.readString();
        dayOfWeek = in.readString();
        range = in.readString();
        userList = in.readString();
        // The two ints sit between userList and chargineTimes; both sides use the int methods
        // here, so their widths match.
        online = in.readInt();
        battery = in.readInt();
        chargineTimes = in.readString();
        workTime = in.readString();
        status = in.readString();
        coordinate = in.readString();
        macAddressLong = in.readLong();
    }

    public int getBattery() {
        return battery;
    }

    public String getChargineTimes() {
        return chargineTimes;
    }

    public String getCity() {
        return city;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getId() {
        return id;
    }

    public long getMacAddressLong() {
        return macAddressLong;
    }

    public int getOnline() {
        return online;
    }

    public String getPhone() {
        return phone;
    }

    public String getRange() {
        return range;
    }

    public String getSmsLanguage() {
        return smsLanguage;
    }

    public String getStatus() {
        return status;
    }

    public String getUserList() {
        return userList;
    }

    public String getUsername() {
        return username;
    }

    public WifiDevice getWifiInfo() {
        return wifiInfo;
    }

    public String getWorkTime() {
        return workTime;
    }

    public String getWorkingTime() {
        return workingTime;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setChargineTimes(String chargineTimes) {
        this.chargineTimes = chargineTimes;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMacAddressLong(long macAddressLong) {
        this.macAddressLong = macAddressLong;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setSmsLanguage(String smsLanguage) {
        this.smsLanguage = smsLanguage;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserList(String userList) {
        this.userList = userList;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWifiInfo(WifiDevice wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public void setWorkingTime(String workingTime) {
        this.workingTime = workingTime;
    }

    /**
     * This order is the wire format shared with the Parcel constructor; a new field must be added
     * at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(wifiInfo, flags);
        dest.writeString(id);
        dest.writeString(username);
        dest.writeString(deviceName);
        dest.writeString(deviceSN);
        dest.writeString(deviceType);
        dest.writeString(city);
        dest.writeString(phone);
        dest.writeString(countryCode);
        dest.writeString(workingTime);
        dest.writeString(smsLanguage);
        dest.writeString(dayOfWeek);
        dest.writeString(range);
        dest.writeString(userList);
        dest.writeInt(online);
        dest.writeInt(battery);
        dest.writeString(chargineTimes);
        dest.writeString(workTime);
        dest.writeString(status);
        dest.writeString(coordinate);
        dest.writeLong(macAddressLong);
    }

    /**
     * Zero declares that the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Framework entry point for unparcelling; newArray returns an array whose slots are all null.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

}
