/*
 * Holds one device's identity and connection status and lets it travel between Android components
 * as a Parcelable. writeToParcel flattens the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order. Adding, removing or reordering a
 * field means changing both methods together.
 */
package com.pelralia.summeidamowerwifi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WifiDevice implements Parcelable{

    private Long Id;
    private long macAddressLong;
    private byte companyCode;
    private byte deviceType;

    private int authCode;

    private String deviceName;

    private int protocolIndex = 0;

    private int orderNum = -1;

    private boolean isTcpOnline;

    public int getAuthCode() {
        return authCode;
    }

    public byte getCompanyCode() {
        return companyCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public Long getId() {
        return Id;
    }

    public long getMacAddressLong() {
        return macAddressLong;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public int getProtocolIndex() {
        return protocolIndex;
    }


    public boolean isTcpOnline() {
        return isTcpOnline;
    }

    public void setAuthCode(int authCode) {
        this.authCode = authCode;
    }

    public void setCompanyCode(byte companyCode) {
        this.companyCode = companyCode;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public void setId(Long id) {
        Id = id;
    }

    public void setMacAddressLong(long macAddressLong) {
        this.macAddressLong = macAddressLong;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setProtocolIndex(int protocolIndex) {
        this.protocolIndex = protocolIndex;
    }


    public void setTcpOnline(boolean tcpOnline) {
        isTcpOnline = tcpOnline;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. Any mismatch shifts every later
     * field and corrupts it.
     */
    protected WifiDevice(Parcel in) {
        // A leading flag tells whether an id follows. 0 means the id is null and no long is read;
        // any other value means the next long is the id.
        if (in.readByte() == 0) {
            Id = null;
        } else {
            Id = in.readLong();
        }
        macAddressLong = in.readLong();
        companyCode = in.readByte();
        deviceType = in.readByte();
        authCode = in.readInt();
        deviceName = in.readString();
        protocolIndex = in.readInt();
        orderNum = in.readInt();
        // Any nonzero byte decodes as true, while writeToParcel only ever writes 0 or 1.
        isTcpOnline = in.readByte() != 0;
    }

    public static final Creator<WifiDevice> CREATOR = new Creator<WifiDevice>() {
        @Override
        public WifiDevice createFromParcel(Parcel in) {
            return new WifiDevice(in);
        }

        @Override
        public WifiDevice[] newArray(int size) {
            return new WifiDevice[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written first because a null Long cannot go through writeLong. It must match
        // the check in the Parcel constructor.
        if (Id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(Id);
        }
        dest.writeLong(macAddressLong);
        dest.writeByte(companyCode);
        dest.writeByte(deviceType);
        dest.writeInt(authCode);
        dest.writeString(deviceName);
        dest.writeInt(protocolIndex);
        dest.writeInt(orderNum);
        dest.writeByte((byte) (isTcpOnline ? 1 : 0));
    }
}
