/*
 * Holds the signed-in user's session data in one lazily created, process-wide instance. init
 * copies the credentials, token, AP flag and profile fields from UserPreference, then starts a
 * fresh User and an empty device map. The setters here only change values in memory. Every field
 * is volatile, so a value written on one thread is visible to readers on other threads.
 */
package com.pelralia.summeidamowerwifi.model;

import java.util.HashMap;

public class UserInfo {
    private volatile String username;
    private volatile String password;
    private volatile String passwordEncrypt;
    private volatile String token;
    private volatile String alias;
    private volatile String nickName;
    private volatile String image;
    /**
     * Volatile makes a replaced map visible to other threads, but it does not cover changes made
     * inside the map.
     */
    private volatile HashMap<String, String> deviceMap;
    private volatile User user;
    /**
     * init does not load this flag, so it stays false until setLogin is called.
     */
    private volatile boolean isLogin;
    private volatile boolean isAutoLogin;
    private volatile boolean isAp;
    private static volatile UserInfo sUserInfo;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private UserInfo() {
    }

    public static UserInfo getInstance() {
        // Double-checked locking: the volatile field lets this unlocked check skip the lock once
        // the instance exists. The second check stops two threads that both saw null from each
        // creating an instance.
        if (sUserInfo == null) {
            synchronized (UserInfo.class) {
                if (sUserInfo == null) {
                    sUserInfo = new UserInfo();
                }
            }
        }
        return sUserInfo;
    }

    public String getAlias() {
        return alias;
    }

    public HashMap<String, String> getDeviceMap() {
        return deviceMap;
    }

    public String getImage() {
        return image;
    }

    public String getPassword() {
        return password;
    }

    public String getPasswordEncrypt() {
        return passwordEncrypt;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Before this runs, the string fields are null and the flags are false. Calling it again
     * replaces user and deviceMap, discarding anything stored in them.
     */
    public void init() {
        username = UserPreference.getInstance().getUsername();
        password = UserPreference.getInstance().getPassword();
        passwordEncrypt = UserPreference.getInstance().getPasswordEncrypt();
        isAutoLogin = UserPreference.getInstance().getIsAutoLogin();
        token = UserPreference.getInstance().getToken();
        isAp = UserPreference.getInstance().getISAp();
        alias = UserPreference.getInstance().getAlias();
        image = UserPreference.getInstance().getImage();
        nickName = UserPreference.getInstance().getNickName();
        user = new User();
        deviceMap = new HashMap<>();
    }

    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDeviceMap(HashMap<String, String> deviceMap) {
        this.deviceMap = deviceMap;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsAutoLogin(boolean autoLogin) {
        isAutoLogin = autoLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordEncrypt(String passwordEncrypt) {
        this.passwordEncrypt = passwordEncrypt;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
