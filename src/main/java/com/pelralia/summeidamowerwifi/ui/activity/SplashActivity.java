/*
 * Runs the launch screen: it either logs in again with stored credentials or hands off to the
 * login screen. onCreate stops push delivery, loads the saved username and password, and reads
 * whether the launch came from a push. onResume then calls autoLogin on every resume. A successful
 * login stores the returned session data, resumes push if the user enabled it, and opens
 * MainActivity. Every failure path opens LoginMainActivity instead. Each target screen receives
 * the same pushTag flag. A relaunch that carries the close extra kills the process.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.helper.ActivityNavigator;
import app.helper.DeviceInfo;
import app.helper.ToastUtils;
import app.net.HttpApi;
import app.net.ResponseCallback;
import cn.jpush.android.api.JPushInterface;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.model.User;
import com.pelralia.summeidamowerwifi.model.UserInfo;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.application.MyApplication;

import java.util.HashMap;
import java.util.Map;

import app.manager.ActivityStack;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";

    /**
     * Static, so it survives across instances within one process; only a later instance can take
     * the exit path in onCreate.
     */
    private static boolean isFirstCreate = true;
    private boolean fromPush;
    private String username;
    private String password;
    private MyApplication application;

    private void autoLogin() {
        // With no stored credentials, the screen stays up for 1500 ms before switching to the
        // login screen.
        if (hasCredentials()) {
            loginWithCredentials(username, password);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityNavigator.startActivityWithExtra(SplashActivity.this, LoginMainActivity.class, "pushTag", fromPush);
                    finish();
                }
            }, 1500);
        }
    }

    private boolean hasCredentials() {
        // Both values must be non-empty; for example, a saved username with an empty password
        // still goes to the login screen.
        return !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password);
    }

    /**
     * 读取推送标识
     */
    private void readPushTag() {
        Intent intent = getIntent();

        if (intent != null) {
            // Defaults to false when the extra is absent, so a normal launch is treated as not
            // coming from a push.
            fromPush = intent.getBooleanExtra("pushTag", false);
        }
    }

    private void storeUserInfo(String username, String password, String token, String alias, String name, String imageName) {
        // Each value is written twice: to the in-memory UserInfo singleton for this session and to
        // UserPreference so the next launch can log in again.
        UserPreference.getInstance().saveIsAp(false);
        UserPreference.getInstance().saveIsAutoLogin(true);
        UserPreference.getInstance().setFirstInstrall(1);
        UserInfo.getInstance().setUsername(username);
        UserInfo.getInstance().setPasswordEncrypt(password);
        UserInfo.getInstance().setIsAutoLogin(true);
        UserInfo.getInstance().setToken(token);
        UserInfo.getInstance().setAlias(alias);
        UserPreference.getInstance().saveAlias(alias);
        UserPreference.getInstance().savePasswordEncrypt(password);
        UserPreference.getInstance().saveUsername(username);
        UserPreference.getInstance().saveToken(token);
        UserPreference.getInstance().saveNickName(name);
        UserPreference.getInstance().saveImage(imageName);
        // Push was stopped in onCreate, so it is resumed and bound to the server's alias only when
        // the user's push setting is on.
        if (UserPreference.getInstance().IsPush()) {
            JPushInterface.resumePush(getApplicationContext());
            JPushInterface.setAlias(SplashActivity.this, 0, alias);
        }
    }

    private void loginWithCredentials(final String username, final String password) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", username);
        params.put("password", password);
        // The request sends fixed app-type "1" plus the phone model, app version and OS version,
        // alongside the stored credentials.
        params.put("appType", "1");
        params.put("phoneModel", DeviceInfo.getPhoneModel());
        params.put("appVersion", DeviceInfo.getAppVersion(SplashActivity.this));
        params.put("osVersion", DeviceInfo.getOsVersion());
        HttpApi.sendRequest(SplashActivity.this, SplashActivity.this, HttpApi.POST,
                "https://server.example/app/api/user/simpleLogin", params, 0, new ResponseCallback() {
                    @Override
                    public void onError(String error, int code) {
                        // A network error and a rejected login lead to the same result: a
                        // net_error toast and the login screen.
                        ToastUtils.showToast(SplashActivity.this, R.string.net_error);
                        ActivityNavigator.startActivityWithExtra(SplashActivity.this, LoginMainActivity.class, "pushTag", fromPush);
                        finish();
                    }

                    @Override
                    public void onSuccess(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Each of token, alias, nickName and imageName must be present, or
                            // getString throws and the catch block below sends the user to the
                            // login screen.
                            if (jsonObject.getBoolean("success")) {
                                String token = jsonObject.getString("token");
                                String alias = jsonObject.getString("alias");
                                Log.e(TAG, "success-result----" + alias);
                                String name = jsonObject.getString("nickName");
                                String imageName = jsonObject.getString("imageName");
                                storeUserInfo(username, password, token, alias, name, imageName);
                                // The User object handed to MainActivity comes from UserInfo after
                                // storeUserInfo runs, with its user name overwritten by the one
                                // just used.
                                User user = UserInfo.getInstance().getUser();
                                user.setUserName(username);
                                ActivityNavigator.startActivityWithExtras(
                                        SplashActivity.this,
                                        MainActivity.class,
                                        "user_information",
                                        user,
                                        "pushTag",
                                        fromPush
                                );
                                // On success the splash is closed through ActivityStack rather
                                // than finish(), unlike the failure paths.
                                ActivityStack.getInstance().finishActivity(SplashActivity.class);
                            } else {
                                // A missing "code" field also throws and ends in the catch block.
                                int code = jsonObject.getInt("code");
                                Log.e(TAG, "code-----" + code);
                                ToastUtils.showToast(SplashActivity.this, R.string.net_error);
                                ActivityNavigator.startActivityWithExtra(SplashActivity.this, LoginMainActivity.class, "pushTag", fromPush);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(SplashActivity.this, R.string.net_error);
                            ActivityNavigator.startActivityWithExtra(SplashActivity.this, LoginMainActivity.class, "pushTag", fromPush);
                            finish();
                        }
                    }
                });
    }

    /**
     * 退出APP
     */
    private void exitApp() {
        // The foreground flag is cleared before the process is killed.
        if (application != null) {
            application.setForeground(false);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Push is stopped on every creation; storeUserInfo is the only place here that resumes it.
        JPushInterface.stopPush(getApplicationContext());
        application = MyApplication.getInstance();
        username = UserPreference.getInstance().getUsername();
        password = UserPreference.getInstance().getPasswordEncrypt();
        if (application != null) {
            application.setForeground(true);
        }
        // The exit path needs both a later instance and a true CLOSE_ACTIVITY extra; any other
        // launch marks the first creation as done and reads the push flag.
        if (!isFirstCreate && (getIntent().getBooleanExtra("com.pelralia.summeidamowerwifi.ui.activity.SplashActivity.CLOSE_ACTIVITY", false))) {
            exitApp();
        } else {
            isFirstCreate = false;
            readPushTag();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This activity was passed as the second argument to sendRequest, and the same object is
        // passed here to cancel its request when the screen is destroyed.
        HttpApi.cancelRequest(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A login attempt, or the delayed switch to the login screen, starts again on each resume,
        // not only on first display.
        autoLogin();
        if (application != null) {
            application.setForeground(true);
        }
    }


}
