/*
 * Maps one stored message to the ORMLite table messageModel, and each annotated public field
 * becomes a column of the same name. ORMLite builds rows through the implicit no-arg constructor
 * and reads and writes the fields directly, so the getters and setters serve only Java callers.
 * The int constants sit next to the msgType and isRead columns, but the setters accept any int.
 */
package com.pelralia.summeidamowerwifi.ui.activity.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "messageModel")
public class MessageModel implements Serializable{
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ALARM = 1;

    public static final int UNREAD = 0;
    public static final int READ = 1;

    /**
     * canBeNull = false adds NOT NULL to alias, content and isRead when ORMLite creates the table,
     * so inserting a row with a null alias or content fails in the database. isRead is a primitive
     * and can never be null.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "alias")
    public String alias;
    @DatabaseField(canBeNull = true, dataType = DataType.STRING, columnName = "brand")
    public String brand;
    @DatabaseField(canBeNull = false, dataType = DataType.STRING, columnName = "content")
    public String content;
    /**
     * generatedId makes the database assign the id on create, and ORMLite writes it back into this
     * field; a value set beforehand is not inserted.
     */
    @DatabaseField(dataType = DataType.INTEGER, columnName = "id",
            generatedId = true, unique = true)
    public int id;
    /**
     * Defaults to 0, the value of UNREAD, when never set.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.INTEGER, columnName = "isRead")
    public int isRead;
    @DatabaseField(dataType = DataType.INTEGER, columnName = "msgType", unique = false)
    public int msgType;
    /**
     * Stored as text, so ordering by this column is by string, not by any time value.
     */
    @DatabaseField(canBeNull = true, dataType = DataType.STRING, columnName = "time")
    public String time;
    @DatabaseField(canBeNull = true, dataType = DataType.STRING, columnName = "title")
    public String title;
    @DatabaseField(canBeNull = true, dataType = DataType.STRING, columnName = "url")
    public String url;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
