/*
 * Bundles a mac string with a byte array and a single byte, set independently of each other.
 */
package com.pelralia.summeidamowerwifi.ui.activity.model;

public class MessageData {

    private String mac;
    /**
     * Stored and returned as the same array reference, with no copy made.
     */
    private byte[] datas;
    private byte data;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public byte[] getDatas() {
        return datas;
    }

    public void setDatas(byte[] datas) {
        this.datas = datas;
    }

    public byte getData() {
        return data;
    }

    public void setData(byte data) {
        this.data = data;
    }
}
