/*
 * Declares an ORMLite table, userInformation, that stores one row per user name, with that user's
 * device list held as a single long text column.
 */
package com.pelralia.summeidamowerwifi.ui.activity.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "userInformation")
public class UserInforDao {

    /**
     * ORMLite assigns this value on insert and writes it back into the object after create,
     * replacing a new object's 0.
     */
    @DatabaseField(columnName = "id", dataType = DataType.INTEGER, generatedId = true, unique = true)
    private int id;

    /**
     * Because the column is unique and not null, inserting a second row with the same name, or a
     * row with a null name, fails with an SQLException.
     */
    @DatabaseField(canBeNull = false, columnName = "userName", dataType = DataType.STRING, unique = true)
    private String userName;

    @DatabaseField(canBeNull = false, columnName = "deviceList", dataType = DataType.LONG_STRING, unique = false)
    private String deviceList;

    public String getDeviceList() {
        return deviceList;
    }

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public void setDeviceList(String deviceList) {
        this.deviceList = deviceList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
