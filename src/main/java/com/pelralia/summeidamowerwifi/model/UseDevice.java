/*
 * Keeps one process-wide holder for the current DeviceDao, created lazily with double-checked
 * locking. The device is null until init creates an empty one or setDeviceDao supplies one.
 */
package com.pelralia.summeidamowerwifi.model;

public class UseDevice {
    private DeviceDao mDeviceDao;
    private static volatile UseDevice sUseDevice;

    public static UseDevice getInstance(){
        if (sUseDevice == null) {
            synchronized (UserInfo.class) {
                if (sUseDevice == null) {
                    sUseDevice = new UseDevice();
                }
            }
        }
        return sUseDevice;
    }
    public DeviceDao getDeviceDao() {
        return mDeviceDao;
    }

    public void init(){
        mDeviceDao = new DeviceDao();
    }

    public void setDeviceDao(DeviceDao device) {
        mDeviceDao = device;
    }
}
