/*
 * Maps a JSON reply to a success flag, a total count and a list of DatasBean records using Gson,
 * which fills fields by reflection from keys that exactly match the field names. Static helpers at
 * both the outer and inner level parse either a single object or a JSON array of them, and each
 * call builds a new Gson instance. Keys missing from the JSON leave fields at Java defaults of 0,
 * false or null, so datas may be null.
 */
package com.pelralia.summeidamowerwifi.ui.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MessageModel {

    private boolean success;
    /**
     * Only Gson parsing fills this field, since it has no setter.
     */
    private int total;
    private List<DatasBean> datas;

    public static List<MessageModel> arrayMessageModelFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type that erasure would
        // otherwise drop, so Gson builds MessageModel elements rather than generic maps.
        Type listType = new TypeToken<ArrayList<MessageModel>>() {
        }.getType();

        // Malformed JSON throws Gson's JsonSyntaxException, and a null input returns null rather
        // than an empty list.
        return new Gson().fromJson(str, listType);
    }

    public static MessageModel objectFromData(String str) {

        return new Gson().fromJson(str, MessageModel.class);
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getTotal() {
        return total;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * One record from the datas array. The Object-typed fields accept whatever JSON shape arrives,
     * so Gson hands back strings, doubles, booleans, lists or maps, and callers must check the
     * runtime type before casting.
     */
    public static class DatasBean {

        private Object admin;
        private boolean condition;
        private String content;
        /**
         * The time fields are longs, so a JSON number that is fractional or outside long range
         * makes parsing fail.
         */
        private long createTime;
        private long feedbackTime;
        private String id;
        private Object imageName;
        private Object replyContent;
        private Object replyId;
        private Object replyImageName;
        private long replyTime;
        private int replyType;
        private boolean state;
        private long timestamp;
        private int type;
        private Object videoName;
        private Object wUser;


        public static List<DatasBean> arrayDatasBeanFromData(String str) {

            // Uses the same TypeToken pattern as the outer list parser, so the elements become
            // DatasBean objects.
            Type listType = new TypeToken<ArrayList<DatasBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static DatasBean objectFromData(String str) {

            return new Gson().fromJson(str, DatasBean.class);
        }

        public Object getAdmin() {
            return admin;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getFeedbackTime() {
            return feedbackTime;
        }

        public String getId() {
            return id;
        }

        public Object getImageName() {
            return imageName;
        }

        public Object getReplyContent() {
            return replyContent;
        }

        public Object getReplyId() {
            return replyId;
        }

        public Object getReplyImageName() {
            return replyImageName;
        }

        public long getReplyTime() {
            return replyTime;
        }

        public int getReplyType() {
            return replyType;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getType() {
            return type;
        }

        public Object getVideoName() {
            return videoName;
        }

        public Object getWUser() {
            return wUser;
        }

        public boolean isCondition() {
            return condition;
        }

        public boolean isState() {
            return state;
        }

        public void setAdmin(Object admin) {
            this.admin = admin;
        }

        public void setCondition(boolean condition) {
            this.condition = condition;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setFeedbackTime(long feedbackTime) {
            this.feedbackTime = feedbackTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageName(Object imageName) {
            this.imageName = imageName;
        }

        public void setReplyContent(Object replyContent) {
            this.replyContent = replyContent;
        }

        public void setReplyId(Object replyId) {
            this.replyId = replyId;
        }

        public void setReplyImageName(Object replyImageName) {
            this.replyImageName = replyImageName;
        }

        public void setReplyTime(long replyTime) {
            this.replyTime = replyTime;
        }

        public void setReplyType(int replyType) {
            this.replyType = replyType;
        }

        public void setState(boolean state) {
            this.state = state;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVideoName(Object videoName) {
            this.videoName = videoName;
        }

        public void setWUser(Object wUser) {
            this.wUser = wUser;
        }
    }
}
