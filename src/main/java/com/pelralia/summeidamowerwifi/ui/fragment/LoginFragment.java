/*
 * Signs a user in with an email address or phone number plus a password, the mode being set by the
 * "loginType" argument (1000 email, 1001 phone). Text watchers keep the login button enabled only
 * while both fields are non-empty. A click validates the input and posts the name with the hashed
 * password and device details. A successful reply stores the session in UserInfo and
 * UserPreference, opens MainActivity and finishes the other stacked activities; failure codes map
 * to toasts. Requests tagged with this fragment are cancelled in onDestroy.
 */
package com.pelralia.summeidamowerwifi.ui.fragment;

import app.net.ResponseCallback;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.model.User;
import com.pelralia.summeidamowerwifi.model.UserInfo;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.MainActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.CheckEmailActivity;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import base.BaseFragment;
import app.net.HttpApi;

import app.helper.ActivityNavigator;
import app.helper.AppUtils;
import app.helper.DeviceInfo;
import app.helper.DeviceUtils;
import app.helper.EmailValidator;
import app.helper.HashUtils;
import app.helper.ToastUtils;

import app.manager.ActivityStack;

public class LoginFragment extends BaseFragment {

    public final static String TAG = LoginFragment.class.getSimpleName();

    @BindView(R.id.name_et)
    ClearEditText mNameEt;
    @BindView(R.id.password_et)
    ClearEditText mPasswordEt;
    @BindView(R.id.eye_iv)
    ImageView mEyeIv;
    /**
     * Injected at bind time; setLoginEnabled uses it as the login button's background while the
     * button is disabled.
     */
    @BindColor(R.color.editor_disable_color)
    int mLoginTextColor;
    @BindView(R.id.login_tv)
    TextView mLoginTv;

    private ProgressDialog progressDialog;

    /**
     * Starts false, meaning the password is masked; only the eye icon toggles it.
     */
    private boolean passwordVisible = false;

    /**
     * Cached non-empty state of each field, so either watcher can decide the button state without
     * reading the other field.
     */
    private boolean nameFilled = false;
    private boolean passwordFilled = false;

    /**
     * Stays -1 without arguments. Values other than 1000 and 1001 keep the default hint and input
     * type, and make the forgot-password link do nothing.
     */
    private int loginType = -1;

    /**
     * Forwarded to MainActivity as the "pushTag" extra after a successful login; it is false when
     * no bundle is given.
     */
    private boolean pushTag;

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mPasswordEt.getWindowToken(), 0);
    }

    private void initViews(){
        Bundle bundle = getArguments();
        // Created on each view creation; doLogin shows it, and both response callbacks dismiss it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.loading));
        if(bundle != null){
            // getInt returns 0 for a missing key, which the loginType > 0 check treats as having
            // no type.
            loginType = bundle.getInt("loginType");
            pushTag = bundle.getBoolean("pushTag");
        }
        if(loginType > 0){
            if(loginType == 1000){
                mNameEt.setHint(R.string.email);
            }else if(loginType == 1001){
                mNameEt.setHint(R.string.phone_number);
                mNameEt.setInputType(InputType.TYPE_CLASS_PHONE);
            }
        }
        mNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The two watchers mirror each other. A field becoming non-empty enables the
                // button only if the other flag is set, and a field becoming empty always disables
                // it. E.g. typing a name while the password is empty keeps the button off until
                // the first password character. A name made only of spaces counts as filled here,
                // but doLogin trims it and reports it as empty.
                if(s.length() > 0){
                    nameFilled = true;
                    if(passwordFilled){
                        setLoginEnabled(true);
                    }else {
                        setLoginEnabled(false);
                    }
                }else {
                    nameFilled = false;
                    setLoginEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0){
                    passwordFilled = true;
                    if(nameFilled){
                        setLoginEnabled(true);
                    }else {
                        setLoginEnabled(false);
                    }
                }else {
                    passwordFilled = false;
                    setLoginEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The watchers run only on later edits, so the starting state is set here explicitly.
        setLoginEnabled(false);
    }
    /**
     * Caches the session in the UserInfo singleton and persists it through UserPreference,
     * switching auto-login on in both.
     */
    private void persistLoginInfo(String name, String password, String token, String alias, String nickName, String imageUrl) {
        UserInfo.getInstance().setUsername(name);
        UserInfo.getInstance().setPassword(password);
        // Uses the same HashUtils.encrypt call that doLogin applies to the request's password
        // parameter.
        UserInfo.getInstance().setPasswordEncrypt(HashUtils.encrypt(password));
        UserInfo.getInstance().setIsAutoLogin(true);
        UserInfo.getInstance().setToken(token);
        UserInfo.getInstance().setAlias(alias);
        // Auto-login sends the stored hash; the plain password is not kept (an old one is cleared).
        UserPreference.getInstance().savePassword("");
        UserPreference.getInstance().savePasswordEncrypt(HashUtils.encrypt(password));
        UserPreference.getInstance().saveUsername(name);
        UserPreference.getInstance().saveToken(token);
        UserPreference.getInstance().saveIsAutoLogin(true);
        UserPreference.getInstance().saveAlias(alias);
        UserPreference.getInstance().saveNickName(nickName);
        UserPreference.getInstance().saveImage(imageUrl);
        Log.e(TAG, alias);
    }

    /**
     * Enabled gives a white background and disabled the bound editor_disable_color; the enabled
     * and clickable flags are always set together.
     */
    private void setLoginEnabled(boolean enabled) {

        if (enabled) {
            mLoginTv.setBackgroundColor(Color.WHITE);
        } else {
            mLoginTv.setBackgroundColor(mLoginTextColor);
        }

        mLoginTv.setEnabled(enabled);
        mLoginTv.setClickable(enabled);
    }

    /**
     * Name and password are trimmed first, so leading and trailing spaces never reach the server.
     * Checks run in a fixed order and stop at the first failure with a toast: empty name (message
     * chosen by loginType), the AppUtils password rule, empty password, then email format.
     */
    private void doLogin() {
        final String name = mNameEt.getText().toString().trim();
        final String password = mPasswordEt.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            if(loginType == 1000){
                ToastUtils.showToastMessage(context, getString(R.string.email_null));
            }
            else {
                ToastUtils.showToastMessage(context, getString(R.string.phone_number_can_not_be_empty));
            }
            return;
        }
        if(!AppUtils.isValidPassword(password)){
            ToastUtils.showToastMessage(context, getResources().getString(R.string.please_enter_six_to_twenty_characters));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToastMessage(context, getString(R.string.password_null));
            return;
        }

        // Only email logins are format-checked; phone-number logins skip this step.
        if(loginType == 1000){
            if (!EmailValidator.isValidEmail(name)) {
                ToastUtils.showToast(context, R.string.email_format_is_illegal);
                return;
            }
        }

        // Both onError and onSuccess dismiss the dialog; in onSuccess this happens before the try,
        // so a parse failure still closes it.
        progressDialog.show();
        String url = "https://mower.example/api/user/simpleLogin";
        //params
        Map<String, String> params = new HashMap<>();
        params.put("userName", name);
        params.put("password", HashUtils.encrypt(password));
        params.put("appType", "1");
        params.put("phoneModel", DeviceInfo.getPhoneModel());
        params.put("appVersion", DeviceInfo.getAppVersion(context));
        params.put("osVersion", DeviceInfo.getOsVersion());
        // The request is tagged with this fragment, which is what onDestroy's cancelRequest
        // matches on.
        HttpApi.sendRequest(context, this, HttpApi.POST, url, params, 0, new ResponseCallback() {
            @Override
            public void onError(String result, int id) {
                progressDialog.dismiss();
                ToastUtils.showToast(context, R.string.net_error);
                Log.e(TAG, "error---result----" + result);
            }

            @Override
            public void onSuccess(final String result, int id) {
                Log.e(TAG, "success-result----");
                progressDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    boolean success = obj.getBoolean("success");
                    if (success) {
                        // login successfully
                        UserPreference.getInstance().saveIsAp(false);
                        // getString throws JSONException if any of these four keys is missing.
                        // That skips persisting and navigation altogether, and the catch only
                        // prints the stack trace.
                        String token = obj.getString("token");
                        String alias = obj.getString("alias");
                        String nickName = obj.getString("nickName");
                        String image = obj.getString("imageName");
                        persistLoginInfo(name, password, token, alias, nickName, image);
                        // The user object from UserInfo gets the entered name and password and
                        // goes to MainActivity as the "user_information" extra, together with
                        // pushTag.
                        User user = UserInfo.getInstance().getUser();
                        user.setUserName(name);
                        user.setPassword(password);
                        ActivityNavigator.startActivityWithExtras(context, MainActivity.class,"user_information", user,"pushTag",pushTag);
                        // Push delivery is resumed only when the stored push preference is on.
                        if (UserPreference.getInstance().IsPush()){
                            JPushInterface.resumePush(context.getApplicationContext());
                        }
                        // Called after MainActivity is started, so every other activity on the
                        // stack, this login screen's host included, is finished.
                        ActivityStack.getInstance().finishAllExcept(MainActivity.class);
                    } else {
                        // A failed reply must carry an int "code". 104 and 123 show the
                        // wrong-password message, 105 the unknown-user message and 124 the
                        // locked-password message; any other code shows nothing.
                        int code = obj.getInt("code");
                        switch (code) {
                            case 104:
                            case 123:
                                ToastUtils.showToastMessage(context, getString(R.string.password_is_not_correct));
                                break;
                            case 105:
                                ToastUtils.showToastMessage(context, getString(R.string.user_not_exist));
                                break;
                            case 124:
                                ToastUtils.showToast(context, R.string.password_lock);
                                break;

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * Receives clicks from the eye icon, the forgot-password link and the login button, which
     * LoginFragment_ViewBinding wires to this method.
     */
    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Switches between masked and plain password text and swaps the eye icon to match the
            // new state.
            case R.id.eye_iv:
                if (passwordVisible) {
                    passwordVisible = false;
                    mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEyeIv.setImageResource(R.drawable.icon_eye_nor);
                } else {
                    passwordVisible = true;
                    mPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEyeIv.setImageResource(R.drawable.icon_eye_sel);
                }
                break;
            case R.id.forgot_password: {
                // Phone logins open CheckEmailActivity with signType 1007 and email logins with
                // 1006.
                if(loginType == 1001) {
                    ActivityNavigator.startActivityWithExtra(context, CheckEmailActivity.class, "signType", 1007);
                }else if(loginType == 1000){
                    ActivityNavigator.startActivityWithExtra(context, CheckEmailActivity.class, "signType", 1006);
                }
                break;
            }
            case R.id.login_tv: {
                // The keyboard is hidden first only when DeviceUtils.isHuaweiDevice is true and
                // the API level is 27 (O_MR1) or higher; elsewhere this step is skipped.
                if(DeviceUtils.isHuaweiDevice()){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        hideKeyboard();
                    }
                }
                doLogin();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests sent with this fragment as their tag, such as a login still in
        // progress.
        HttpApi.cancelRequest(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
