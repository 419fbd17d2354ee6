/*
 * Parses the user-info JSON with Gson into a success flag, a numeric code and a nested profile,
 * and exposes them read-only. Gson fills fields by matching names, so each JSON key must equal a
 * field name exactly to be picked up.
 */
package com.pelralia.summeidamowerwifi.ui.activity.model;

import com.google.gson.Gson;

/**
 * Gson model of the user-info reply: {success, code, data: {the account's bindings and profile}}.
 * Absent fields stay null (sex and age too: null means not set).
 */
public class UserInforModel {

    /**
     * When absent from the JSON, success reads false and code reads 0, so a reply without them
     * looks like a failure.
     */
    private boolean success;
    private int code;
    private DataBean data;

    /**
     * Gson returns null for a null or empty string and throws on malformed JSON, so callers must
     * handle both outcomes.
     */
    public static UserInforModel objectFromData(String str) {
        return new Gson().fromJson(str, UserInforModel.class);
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    /**
     * Null when the reply carries no data object, even if success is true.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String phone;
        private String email;
        private String facebook;
        private String facebookName;
        private String twitter;
        private String twitterName;
        private String countryCode;
        private String imageName;
        private String nickName;
        private String realName;
        private String occupation;
        private String zipCode;
        private String address;
        /**
         * Boxed so that an absent value stays null instead of becoming 0.
         */
        private Integer sex;
        private Integer age;

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getFacebook() {
            return facebook;
        }

        public String getFacebookName() {
            return facebookName;
        }

        public String getTwitter() {
            return twitter;
        }

        public String getTwitterName() {
            return twitterName;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getImageName() {
            return imageName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRealName() {
            return realName;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getZipCode() {
            return zipCode;
        }

        public String getAddress() {
            return address;
        }

        /** 1 male, 2 female. */
        public Integer getSex() {
            return sex;
        }

        public Integer getAge() {
            return age;
        }
    }
}
