/*
 * Maps a JSON reply onto objects with Gson: a success flag and a list of entries. Each entry holds
 * an id, alias and phone as strings, plus untyped email, imageName, twitter and twitterName
 * values. The outer class parses either one reply object or a top-level array of replies, and an
 * entry can also be parsed alone from its own JSON object.
 */
package com.pelralia.summeidamowerwifi.ui.activity.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharePersonModel {

    private boolean success;
    /**
     * Null when the reply lacks datas; an empty JSON array gives an empty list instead.
     */
    private List<DatasBean> datas;

    public static List<SharePersonModel> arraySharePersonModelFromData(String str) {

        // The TypeToken subclass keeps the generic element type, so each array element becomes a
        // SharePersonModel rather than a map.
        Type listType = new TypeToken<ArrayList<SharePersonModel>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static SharePersonModel objectFromData(String str) {

        return new Gson().fromJson(str, SharePersonModel.class);
    }

    public boolean isSuccess() {
        return success;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public static class DatasBean {

        private String alias;
        /**
         * Object-typed fields take any JSON shape: a string value arrives as a String, but an
         * object arrives as a map, so callers must check the type before casting.
         */
        private Object email;
        private String id;
        private Object imageName;
        private String phone;
        private Object twitter;
        private Object twitterName;

        public static DatasBean objectFromData(String str) {

            return new Gson().fromJson(str, DatasBean.class);
        }

        public String getAlias() {
            return alias;
        }

        public Object getEmail() {
            return email;
        }

        public String getId() {
            return id;
        }

        public Object getImageName() {
            return imageName;
        }

        public String getPhone() {
            return phone;
        }

        public Object getTwitter() {
            return twitter;
        }

        public Object getTwitterName() {
            return twitterName;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageName(Object imageName) {
            this.imageName = imageName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setTwitter(Object twitter) {
            this.twitter = twitter;
        }

        public void setTwitterName(Object twitterName) {
            this.twitterName = twitterName;
        }
    }
}
