/*
 * Maps one mower's stored settings and status to the ORMLite table deviceInformation, as a
 * subclass of the device bean from DeviceModel. Each annotated field is a column: most are byte
 * arrays kept as raw blobs, and a few are strings, booleans or a single byte. The generated
 * integer id is the key, and the MAC and serial number must be present and unique. The unannotated
 * device-model reference is held in memory only and is never stored. All other members are plain
 * getters and setters that pass the stored values, arrays included, straight through.
 */
package com.pelralia.summeidamowerwifi.model;

import com.pelralia.summeidamowerwifi.ui.activity.model.DeviceModel;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite creates rows through the implicit no-argument constructor and fills these fields by
 * reflection; Serializable lets instances be written with Java serialisation.
 */
@DatabaseTable(tableName = "deviceInformation")
public class DeviceDao extends DeviceModel.DatasBean.WDeviceBean implements Serializable {
    /**
     * Assigned by the database on insert, so a new object keeps 0 until it is created; generatedId
     * also makes this the table's primary key.
     */
    @DatabaseField(columnName = "id", generatedId = true, dataType = DataType.INTEGER, unique = true)
    private int id;

    /**
     * Because of canBeNull=false and unique=true, an insert with a null MAC, or with a MAC already
     * in the table, fails with a constraint error; two rows for the same MAC cannot coexist.
     */
    @DatabaseField(columnName = "deviceMac", dataType = DataType.STRING, canBeNull = false, unique = true)
    private String deviceMac;

    /**
     * Same null and uniqueness rules as deviceMac; this field backs the overridden getDeviceSN and
     * setDeviceSN, so it is the serial number that gets persisted.
     */
    @DatabaseField(columnName = "mDeviceSN", dataType = DataType.STRING, canBeNull = false, unique = true)
    private String mDeviceSN;

    /**
     * Byte-array columns store their arrays as opaque blobs; the byte layout is set by whatever
     * code fills them, not by this class.
     */
    @DatabaseField(columnName = "rainSetting", dataType = DataType.BYTE_ARRAY, canBeNull = true)
    private byte[] rainSetting;

    @DatabaseField(columnName = "rainDelay", dataType = DataType.BYTE_ARRAY, canBeNull = true)
    private byte[] rainDelay;

    @DatabaseField(columnName = "workTimes", dataType = DataType.BYTE_ARRAY, canBeNull = true)
    private byte[] workTimes;

    @DatabaseField(columnName = "cutting", dataType = DataType.BYTE_ARRAY, canBeNull = true)
    private byte[] cutting;

    /**
     * No canBeNull is given, so ORMLite's default applies, which allows null, and health accepts
     * null like its neighbours.
     */
    @DatabaseField(columnName = "health", dataType = DataType.BYTE_ARRAY)
    private byte[] health;

    @DatabaseField(columnName = "faultRecord", dataType = DataType.BYTE_ARRAY, canBeNull = true)
    private byte[] faultRecord;

    @DatabaseField(columnName = "wifiVersion", dataType = DataType.BYTE_ARRAY, canBeNull = true)
    private byte[] wifiVersion;

    @DatabaseField(columnName = "softwareVersion", dataType = DataType.STRING, canBeNull = true)
    private String softwareVersion;

    @DatabaseField(columnName = "systemDate", dataType = DataType.BYTE_ARRAY, canBeNull = true)
    private byte[] systemDate;

    @DatabaseField(columnName = "systemTime", dataType = DataType.BYTE_ARRAY, canBeNull = true)
    private byte[] systemTime;

    /**
     * A primitive, so on a new object it is 0 rather than null even though the column allows null.
     */
    @DatabaseField(columnName = "cutDays", dataType = DataType.BYTE, canBeNull = true)
    private byte cutDays;

    @DatabaseField(columnName = "geo", dataType = DataType.BYTE_ARRAY, canBeNull = true)
    private byte[] geo;

    @DatabaseField(columnName = "charging", dataType = DataType.BYTE_ARRAY, canBeNull = true)
    private byte[] charging;

    @DatabaseField(columnName = "pin", dataType = DataType.STRING, canBeNull = true)
    private String pin;

    @DatabaseField(columnName = "puk", dataType = DataType.BYTE_ARRAY, canBeNull = true)
    private byte[] puk;

    @DatabaseField(columnName = "language", dataType = DataType.BYTE_ARRAY, canBeNull = true)
    private byte[] language;

    @DatabaseField(columnName = "UltraSetting", dataType = DataType.BYTE_ARRAY, canBeNull = true)
    private byte[] UltraSetting;

    @DatabaseField(columnName = "UltraDistance", dataType = DataType.BYTE_ARRAY, canBeNull = true)
    private byte[] UltraDistance;

    @DatabaseField(columnName = "boundarySignal", dataType = DataType.STRING, canBeNull = true)
    private String boundarySignal;

    @DatabaseField(columnName = "boundaryWidth", dataType = DataType.STRING, canBeNull = true)
    private String boundaryWidth;

    /**
     * Primitive booleans start false on a new object; queries must use the column name, which
     * differs from the field name.
     */
    @DatabaseField(columnName = "boundaryOn", dataType = DataType.BOOLEAN, canBeNull = true)
    private boolean isBoundaryOn;

    @DatabaseField(columnName = "onLine", dataType = DataType.BOOLEAN, canBeNull = true)
    private boolean isOnlie;

    @DatabaseField(columnName = "multiArea1", dataType = DataType.BYTE_ARRAY, canBeNull = true)
    private byte[] multiArea1;

    @DatabaseField(columnName = "multiArea2", dataType = DataType.BYTE_ARRAY, canBeNull = true)
    private byte[] multiArea2;

    @DatabaseField(columnName = "multiArea3", dataType = DataType.BYTE_ARRAY, canBeNull = true)
    private byte[] multiArea3;

    @DatabaseField(columnName = "multiArea4", dataType = DataType.BYTE_ARRAY, canBeNull = true)
    private byte[] multiArea4;
    /**
     * Not annotated, so ORMLite neither stores nor loads it; on an object read from the table it
     * stays null until setDeviceModel is called.
     */
    private DeviceModel.DatasBean mDeviceModel;


    public String getBoundarySignal() {
        return boundarySignal;
    }

    public String getBoundaryWidth() {
        return boundaryWidth;
    }

    /**
     * Like the other array getters, this returns the stored array itself, so writing into it
     * changes this object's state.
     */
    public byte[] getCharging() {
        return charging;
    }

    public byte getCutDays() {
        return cutDays;
    }

    public byte[] getCutting() {
        return cutting;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public DeviceModel.DatasBean getDeviceModel() {
        return mDeviceModel;
    }

    /**
     * Overrides the inherited accessor so that the serial number comes from the persisted
     * mDeviceSN column.
     */
    @Override
    public String getDeviceSN() {
        return mDeviceSN;
    }

    public byte[] getFaultRecord() {
        return faultRecord;
    }

    public byte[] getGeo() {
        return geo;
    }

    public byte[] getHealth() {
        return health;
    }

    public byte[] getLanguage() {
        return language;
    }

    public byte[] getMultiArea1() {
        return multiArea1;
    }

    public byte[] getMultiArea2() {
        return multiArea2;
    }

    public byte[] getMultiArea3() {
        return multiArea3;
    }

    public byte[] getMultiArea4() {
        return multiArea4;
    }

    public String getPin() {
        return pin;
    }

    public byte[] getPuk() {
        return puk;
    }

    public byte[] getRainDelay() {
        return rainDelay;
    }

    public byte[] getRainSetting() {
        return rainSetting;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public byte[] getSystemDate() {
        return systemDate;
    }

    public byte[] getSystemTime() {
        return systemTime;
    }

    public byte[] getUltraDistance() {
        return UltraDistance;
    }

    public byte[] getUltraSetting() {
        return UltraSetting;
    }

    public byte[] getWifiVersion() {
        return wifiVersion;
    }

    public byte[] getWorkTimes() {
        return workTimes;
    }

    public boolean isBoundaryOn() {
        return isBoundaryOn;
    }

    public boolean isOnlie() {
        return isOnlie;
    }

    public void setBoundaryOn(boolean boundaryOn) {
        isBoundaryOn = boundaryOn;
    }

    public void setBoundarySignal(String boundarySignal) {
        this.boundarySignal = boundarySignal;
    }

    public void setBoundaryWidth(String boundaryWidth) {
        this.boundaryWidth = boundaryWidth;
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show up
     * here too.
     */
    public void setCharging(byte[] charging) {
        this.charging = charging;
    }

    public void setCutDays(byte cutDays) {
        this.cutDays = cutDays;
    }

    public void setCutting(byte[] cutting) {
        this.cutting = cutting;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceModel(DeviceModel.DatasBean deviceModel) {
        mDeviceModel = deviceModel;
    }

    /**
     * Writes the persisted serial number in memory; the table changes only when this object is
     * saved through ORMLite.
     */
    @Override
    public void setDeviceSN(String deviceSN) {
        mDeviceSN = deviceSN;
    }

    public void setFaultRecord(byte[] faultRecord) {
        this.faultRecord = faultRecord;
    }

    public void setGeo(byte[] geo) {
        this.geo = geo;
    }

    public void setHealth(byte[] health) {
        this.health = health;
    }

    public void setLanguage(byte[] language) {
        this.language = language;
    }

    public void setMultiArea1(byte[] multiArea1) {
        this.multiArea1 = multiArea1;
    }

    public void setMultiArea2(byte[] multiArea2) {
        this.multiArea2 = multiArea2;
    }

    public void setMultiArea3(byte[] multiArea3) {
        this.multiArea3 = multiArea3;
    }

    public void setMultiArea4(byte[] multiArea4) {
        this.multiArea4 = multiArea4;
    }

    public void setOnlie(boolean onlie) {
        isOnlie = onlie;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPuk(byte[] puk) {
        this.puk = puk;
    }

    public void setRainDelay(byte[] rainDelay) {
        this.rainDelay = rainDelay;
    }

    public void setRainSetting(byte[] rainSetting) {
        this.rainSetting = rainSetting;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setSystemDate(byte[] systemDate) {
        this.systemDate = systemDate;
    }

    public void setSystemTime(byte[] systemTime) {
        this.systemTime = systemTime;
    }

    public void setUltraDistance(byte[] ultraDistance) {
        UltraDistance = ultraDistance;
    }

    public void setUltraSetting(byte[] ultraSetting) {
        UltraSetting = ultraSetting;
    }

    public void setWifiVersion(byte[] wifiVersion) {
        this.wifiVersion = wifiVersion;
    }

    public void setWorkTimes(byte[] workTimes) {
        this.workTimes = workTimes;
    }
}
