/*
 * Mutable, serializable holder for one chat entry: text content, a creation time kept as a string,
 * image width and height, a local image path, a video path, an int message type and two flags. It
 * has no logic beyond getters and setters.
 */
package com.pelralia.summeidamowerwifi.ui.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or renaming a field makes previously serialized instances fail to load.
 */
public class ChatMessage implements Serializable {

    private String content;
    private String createTime;
    private int imgHeight;
    private int imgWidth;
    private boolean isSend;
    private boolean isSuccess;
    private String localImage;
    private int messageType;
    private String videoPath;


    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public String getLocalImage() {
        return localImage;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public boolean isSend() {
        return isSend;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setLocalImage(String localImage) {
        this.localImage = localImage;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * The boolean setters drop the "is" prefix of their fields, so the pairs are
     * isSend()/setSend() and isSuccess()/setSuccess().
     */
    public void setSend(boolean send) {
        isSend = send;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
