/*
 * Persists the signed-in user's account details, login flags, alert sound choices, last message
 * and device identifiers in one private SharedPreferences file, with one save and one get method
 * per key. One process-wide instance comes from getInstance. init must run with a Context before
 * any other call, because every method uses the mSp and mEditor it sets and would otherwise throw
 * NullPointerException. All saves share the single editor created in init: some flush with commit,
 * which writes synchronously, and others with apply, which writes in the background. Getters
 * return a fixed default when a key was never written.
 */
package com.pelralia.summeidamowerwifi.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelralia.summeidamowerwifi.R;

/**
 * 用户配置信息
 */

public class UserPreference {
    private static final String KEY_USERNAME = "userName";

    private static final String KEY_PASSWORD = "password";

    private static final String KEY_PASSWORD_ENCRYPT = "password_encrypt";

    private static final String KEY_VIB = "KEY_VIB";
    private static final String KEY_RING = "KEY_RING";
    private static final String KEY_RING_NAME = "KEY_RING_NAME";
    private static final String KEY_RING_VOLUME = "KEY_RING_VOLUME";
    private final static String KEY_IS_AUTO_LOGIN = "isAutoLogin";
    private final static String KEY_FIRST_INSTRALL = "first_instrall";
    /**
     * Name of the preferences file. Every key in this class lives in it, so clear wipes all of
     * them.
     */
    private static final String MOVER_USER = "mower_user";
    public final static String IS_PUSH = "isPush";
    public final static String ALIAS = "alias";
    //PIN码
    public final static String PIN = "pin";

    public final static String IMAGE = "image";

    public final static String LOCAL_IMG = "local_image";

    public final static String NICK_NAME = "nickName";

    public final static String MAC = "mac";


    private final static String MESSAGE_CONTENT = "message_content";
    private final static String MESSAGE_TIME = "message_time";
    private final static String MESSAGE_TITLE = "message_title";

    private final static String IS_READ = "is_read";

    public final static String TAG = "UserPreference";
    public static final String THIRD_NAME = "thirdName";
    public static final String THIRD_TYPE = "third_type";
    public static final String THIRD_ACCOUNT = "third_account";

    //判断是否是热点模式
    private final static String IS_AP = "IS_AP";

    //保存token
    public final static String TOKEN = "token";

    /**
     * Both fields stay null until init runs. The editor is created once and reused, so a change
     * put by one save is flushed by whichever commit or apply runs next, even from another method.
     */
    private SharedPreferences mSp;
    private SharedPreferences.Editor mEditor;

    /**
     * Written only under the class lock in getInstance. volatile lets the unlocked first null
     * check see a fully constructed instance.
     */
    public static volatile UserPreference mInstance;

    private UserPreference() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static UserPreference getInstance(){
        if(mInstance == null){
            synchronized (UserPreference.class){
                if(mInstance == null){
                    mInstance = new UserPreference();
                }
            }
        }
        return mInstance;
    }

    /**
     * Must be called before any other instance method. Calling it again rebinds to the file
     * reached through the new Context and replaces the shared editor.
     */
    public void init(Context context){
        mSp = context.getSharedPreferences(MOVER_USER, Context.MODE_PRIVATE);
        mEditor = mSp.edit();
        mEditor.apply();
    }

    /**
     * 保存用户名
     * @param value
     */
    public synchronized void saveUsername(final String value) {
        mEditor.putString(KEY_USERNAME, value);
        // commit writes to disk before returning. saveUnReadNum and getUnReadNum build their key
        // from the value stored here.
        mEditor.commit();
    }

    /**
     * 获取用户名
     */
    public String getUsername(){
        return mSp.getString(KEY_USERNAME, "");
    }

    /**
     * 保存密码
     * @param value
     */
    public synchronized void savePassword(String value) {
        mEditor.putString(KEY_PASSWORD, value);
        // apply updates the in-memory map at once and writes to disk later, so reads in this
        // process see the new value immediately.
        mEditor.apply();
    }

    /**
     * 获得密码
     * @return
     */
    public String getPassword(){
        return mSp.getString(KEY_PASSWORD,"");
    }

    /**
     * 保存加密密码
     * @param value
     */
    public synchronized void savePasswordEncrypt(String value) {
        mEditor.putString(KEY_PASSWORD_ENCRYPT, value);
        mEditor.apply();
    }

    /**
     * 获得加密密码
     * @return
     */
    public String getPasswordEncrypt(){
        return mSp.getString(KEY_PASSWORD_ENCRYPT,"");
    }

    /**
     * 保存token
     * @param value
     */
    public synchronized void saveToken(String value) {
        mEditor.putString(TOKEN, value);
        mEditor.apply();
    }

    /**
     * 获得token
     * @return
     */
    public String getToken(){
        return mSp.getString(TOKEN,"");
    }


    public synchronized void saveIsAutoLogin(boolean value) {
        mEditor.putBoolean(KEY_IS_AUTO_LOGIN, value);
        mEditor.apply();
    }

    /**
     * Returns a boxed Boolean, but getBoolean yields a primitive here, so the result is never
     * null.
     */
    public Boolean getIsAutoLogin() {
        return mSp.getBoolean(KEY_IS_AUTO_LOGIN ,false);
    }


    public synchronized void saveVib(boolean value){
        mEditor.putBoolean(KEY_VIB, value);
        mEditor.commit();
    }

    public boolean getVib(){
        return mSp.getBoolean(KEY_VIB, false);
    }

    public synchronized void saveRing(int id){
        mEditor.putInt(KEY_RING, id);
        mEditor.commit();
    }

    public int getRing(){
        // Stores a raw resource id. When none was saved, the id of ring_3 is returned.
        return mSp.getInt(KEY_RING, R.raw.ring_3);
    }

    public synchronized void saveRingName(String name){
        mEditor.putString(KEY_RING_NAME, name);
        mEditor.commit();
    }

    public String getRingName(){
        return mSp.getString(KEY_RING_NAME, "");
    }

    public synchronized void saveRingVolume(float volume){
        mEditor.putFloat(KEY_RING_VOLUME, volume);
        mEditor.commit();
    }

    public float getRingVolume(){
        return mSp.getFloat(KEY_RING_VOLUME, 1f);
    }

    /**
     * Removes every key in the mower_user file, including the per-user unread counters, then
     * commits synchronously.
     */
    public void clear() {
        mEditor.clear();
        mEditor.commit();
    }


    public synchronized void setFirstInstrall(int value) {
        mEditor.putInt(KEY_FIRST_INSTRALL, value);
        mEditor.apply();
    }

    public int getFirstInstrall() {
        return mSp.getInt(KEY_FIRST_INSTRALL , 0);
    }

    public synchronized void savePush(boolean push) {
        mEditor.putBoolean(IS_PUSH, push);
        mEditor.commit();
    }

    public boolean IsPush() {
        // Push defaults to on: this returns true until savePush(false) has been stored.
        return mSp.getBoolean(IS_PUSH, true);
    }

    public synchronized void saveAlias(String alias) {
        mEditor.putString(ALIAS, alias);
        mEditor.commit();
    }

    public String getAlias() {
        return mSp.getString(ALIAS, "");
    }

    public synchronized void savePin(String pin) {
        mEditor.putString(PIN, pin);
        mEditor.commit();
    }

    public String getPin() {
        return mSp.getString(PIN, "");
    }

    public void saveMessageTitle(String title){
        mEditor.putString(MESSAGE_TITLE, title);
        mEditor.commit();
    }

    public String getMessageTitle(){
        return mSp.getString(MESSAGE_TITLE, "");
    }

    public void saveMessageContent(String title){
        mEditor.putString(MESSAGE_CONTENT, title);
        mEditor.commit();
    }

    public String getMessageContent(){
        return mSp.getString(MESSAGE_CONTENT, "");
    }

    public void saveMessageTime(long time){
        mEditor.putLong(MESSAGE_TIME, time);
        mEditor.commit();
    }

    public long getMessageTime(){
        return mSp.getLong(MESSAGE_TIME, 0L);
    }

    public synchronized void saveIsAp(boolean is) {
        mEditor.putBoolean(IS_AP, is);
        mEditor.apply();
    }

    public boolean getISAp() {
        return mSp.getBoolean(IS_AP, false);
    }

    public void saveIsRead(boolean is){
        mEditor.putBoolean(IS_READ, is);
        mEditor.commit();
    }

    public Boolean getIsRead(){
        return mSp.getBoolean(IS_READ, false);
    }

    public synchronized void saveImage(String uri) {
        // The four-character text "null" is stored as an empty string, so getImage then reports no
        // image, the same as when none was ever saved.
        if("null".equals(uri)){
            uri = "";
        }
        mEditor.putString(IMAGE,uri);
        mEditor.commit();
    }

    public String getImage(){
        return mSp.getString(IMAGE,"");
    }

    public void saveLoacalImage(String uri) {
        mEditor.putString(LOCAL_IMG,uri);
        mEditor.commit();
    }

    public String getLocalImg(){
        return mSp.getString(LOCAL_IMG,"");
    }

    public synchronized void saveNickName(String nickName) {
        // Same mapping as saveImage: the text "null" becomes an empty nickname.
        if("null".equals(nickName)){
            nickName = "";
        }
        mEditor.putString(NICK_NAME, nickName);
        mEditor.commit();
    }

    public String getNickName(){
        return mSp.getString(NICK_NAME,"");
    }

    public synchronized void saveUnReadNum(int num) {
        // The key is scoped to the saved user name: for user name "user1" it is "user1_num", and
        // with no user name saved it is "_num". This keeps a separate count per account.
        String key = mSp.getString(KEY_USERNAME, "") + "_num";
        mEditor.putInt(key, num);
        mEditor.commit();
    }

    public int getUnReadNum() {
        // Must build the same key as saveUnReadNum. Returns 0 when no count is stored for the
        // current user name.
        String key = mSp.getString(KEY_USERNAME, "") + "_num";
        return mSp.getInt(key, 0);
    }



    public synchronized void saveMac(String mac) {
        mEditor.putString(MAC, mac);
        mEditor.commit();
    }

    public String getMac() {
        return mSp.getString(MAC, "");
    }

    public synchronized void saveThirdName(String thirdName) {
        mEditor.putString(THIRD_NAME, thirdName);
        mEditor.commit();
    }

    public String getThirdName() {
        return mSp.getString(THIRD_NAME, "");
    }

    public synchronized void saveThirdType(String thirdType) {
        mEditor.putString(THIRD_TYPE, thirdType);
        mEditor.commit();
    }

    public String getThirdType() {
        return mSp.getString(THIRD_TYPE, "");
    }

    public synchronized void saveThirdAccount(String account) {
        mEditor.putString(THIRD_ACCOUNT, account);
        mEditor.commit();
    }

    public String getThirdAccount() {
        return mSp.getString(THIRD_ACCOUNT, "");
    }


}
