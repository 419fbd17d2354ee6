/*
 * Plain holder of the signed-in user's account and profile fields. A caller fills it through the
 * setters, and only the user name and the password can be read back, through their getters.
 */
package com.pelralia.summeidamowerwifi.model;

import java.io.Serializable;

/**
 * The signed-in user's account and profile, kept in UserInfo; Serializable so it travels as an
 * Intent extra.
 */
public class User implements Serializable {
    /**
     * Each field stays null until its setter is called, and no setter checks, trims or converts
     * its argument.
     */
    private String userName;
    private String password;
    private String nickName;
    private String realName;
    private String address;
    private String zipCode;
    private String email;
    /**
     * Age and sex are kept as text here, while UserInforModel.DataBean holds them as Integer
     * values.
     */
    private String age;
    private String sex;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
