/*
 * Collects a new password twice and, depending on the integer "type" extra, sends it one of three
 * ways. onCreate reads "userName", "code" and "type", then initListeners wires the two fields so
 * that the confirm button is enabled only while both hold text. Confirm runs submitPassword, which
 * checks the entry, shows a progress dialog, and then either posts a third-party binding request
 * (types 1008 and 1009), posts a password reset (1006 and 1007), or starts a RegisterTask for any
 * other type. On success the binding and register paths store the returned token and alias and
 * open CompleteInformationActivity, while the reset path finishes LoginMainActivity through
 * ActivityStack.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import task.RegisterTask;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.MessageDialog;
import app.helper.AppUtils;
import app.helper.DeviceInfo;
import app.helper.DeviceUtils;
import app.helper.HashUtils;
import app.helper.ToastUtils;
import app.net.HttpApi;
import app.net.ResponseCallback;

import callback.RegisterCallback;

import app.manager.ActivityStack;

public class SetPasswordActivity extends BaseActivity {
    /**
     * These fields are filled by SetPasswordActivity_ViewBinding, which also routes the back, eye
     * and confirm clicks to onViewClicked.
     */
    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.password_et)
    ClearEditText mPasswordEt;
    @BindView(R.id.eye_iv)
    ImageView mEyeIv;
    @BindView(R.id.sencend_password_et)
    ClearEditText mSecondPasswordEt;
    @BindView(R.id.eye_iv1)
    ImageView mEyeIv1;
    @BindView(R.id.confirm_tv)
    TextView mConfirmTv;
    /**
     * Background of the confirm button while it is disabled.
     */
    @BindColor(R.color.white_50)
    int white_50;
    /**
     * Both come from the launching intent and are sent unchanged as "userName" and "code" on each
     * of the three submit paths.
     */
    private String userName,code;
    /**
     * Defaults to -1 when the extra is missing, which sends submitPassword down the RegisterTask
     * path.
     */
    private int type;
    /**
     * The two Visible flags record whether each field shows plain text. The two Filled flags
     * record whether each field is non-empty, and together they decide whether confirm is enabled.
     */
    private boolean passwordVisible, secondVisible, passwordFilled, secondFilled;
    /**
     * Assigned only on the register path of submitPassword.
     */
    private RegisterTask registerTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userName = getIntent().getStringExtra("userName");
        code = getIntent().getStringExtra("code");
        type = getIntent().getIntExtra("type",-1);
        initListeners();
        setMessageListener(new MessageListener() {
            @Override
            public void onMessage(String title, String message) {
                if (enabled) {
                    showMessageDialog(title, message);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs when the screen is destroyed, covering the binding and reset requests that
        // submitPassword sends through HttpApi.
        HttpApi.cancelAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // enabled gates showMessageDialog, so messages that arrive between onPause and onResume
        // are dropped.
        enabled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        enabled = true;
    }

    private void initListeners() {
        mTitleTextTv.setText(R.string.set_password);
        // Starts disabled because both fields begin empty.
        updateConfirmButton(false);
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing in the first field sets passwordFilled but keeps the button off
                // until the second field also has text; clearing either field turns it off again.
                if (s.length() > 0) {
                    passwordFilled = true;
                    if (secondFilled) {
                        updateConfirmButton(true);
                    } else {
                        updateConfirmButton(false);
                    }
                } else {
                    updateConfirmButton(false);
                    passwordFilled = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSecondPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    secondFilled = true;
                    if (passwordFilled) {
                        updateConfirmButton(true);
                    } else {
                        updateConfirmButton(false);
                    }
                } else {
                    secondFilled = false;
                    updateConfirmButton(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The parameter shadows the inherited enabled flag, so this method changes only the button and
     * never the message-dialog gate.
     */
    private void updateConfirmButton(boolean enabled) {
        if (enabled) {
            mConfirmTv.setBackgroundColor(Color.WHITE);
        } else {
            mConfirmTv.setBackgroundColor(white_50);
        }
        // A disabled confirm takes no clicks, so submitPassword runs only while both fields hold
        // text.
        mConfirmTv.setEnabled(enabled);
    }

    protected void showMessageDialog(String title, String message) {
        MessageDialog dialog = new MessageDialog(this, title, message);
        dialog.show();
        // Showing the dialog also records in UserPreference that the message was read.
        UserPreference.getInstance().saveIsRead(true);
    }

    @OnClick({R.id.back_iv, R.id.eye_iv, R.id.eye_iv1, R.id.confirm_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                this.finish();
                break;
            case R.id.eye_iv:
                // passwordVisible starts false, so the first tap switches to plain text through
                // HideReturnsTransformationMethod and shows the selected eye icon; the next tap
                // masks the field again.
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
            case R.id.eye_iv1:
                // The same toggle for the confirmation field, tracked on its own by secondVisible.
                if (secondVisible) {
                    secondVisible = false;
                    mSecondPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEyeIv1.setImageResource(R.drawable.icon_eye_nor);
                } else {
                    secondVisible = true;
                    mSecondPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEyeIv1.setImageResource(R.drawable.icon_eye_sel);
                }
                break;
            case R.id.confirm_tv:
                // Only Huawei devices on API 27 (O_MR1) or later hide the keyboard before
                // submitting; every other device skips this step.
                if (DeviceUtils.isHuaweiDevice()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        hideKeyboard(this, mPasswordEt);
                    }
                }
                submitPassword();
                break;
        }
    }

    /**
     * 提交密码
     */
    private void submitPassword() {
        // Both values are trimmed, so the space check below catches only inner spaces: " abc def "
        // becomes "abc def" and is rejected, while " abcdef " becomes "abcdef" and passes.
        String password = mPasswordEt.getText().toString().trim();
        String confirmPwd = mSecondPasswordEt.getText().toString().trim();

        // Checks run in order: password rules, then spaces, then a matching confirmation. Each
        // failing check shows a toast and returns before any dialog or request.
        if (!AppUtils.isValidPassword(password)) {
            ToastUtils.showToastMessage(this, getResources().getString(R.string.please_enter_six_to_twenty_characters));
            return;
        }
        if (password.contains(" ") || confirmPwd.contains(" ")) {
            ToastUtils.showToastMessage(this, getResources().getString(R.string.the_password_can_not_enter_the_space));
            return;
        }

        // isValidPassword checks only the first field; requiring equality here makes the
        // confirmation meet the same rules.
        if (!password.equals(confirmPwd)) {
            ToastUtils.showToastMessage(this, getResources().getString(R.string.input_password_not_same));
            return;
        }
        // Each request path below dismisses this dialog in its result callbacks.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.searching));
        progressDialog.show();
        if (type == 1009 || type == 1008) {
            Map<String, String> params = new HashMap<>();
            params.put("userName", userName);
            // On this path and the reset path, the password goes through HashUtils.encrypt before
            // it is put in the request; RegisterTask below is given the trimmed password as typed.
            params.put("password", HashUtils.encrypt(password));
            params.put("code", code);
            // The third-party type, account and display name are values stored earlier in
            // UserPreference. "appType" is fixed at "1", and the phone model, app version and OS
            // version come from DeviceInfo.
            params.put("type", UserPreference.getInstance().getThirdType());
            params.put("account", UserPreference.getInstance().getThirdAccount());
            params.put("appType", "1");
            params.put("phoneModel", DeviceInfo.getPhoneModel());
            params.put("appVersion", DeviceInfo.getAppVersion(this));
            params.put("osVersion", DeviceInfo.getOsVersion());
            params.put("accountName", UserPreference.getInstance().getThirdName());
            HttpApi.sendRequest(this, this, HttpApi.POST, "https://cloud.example/mower/api/user/subThirdPartLogin", params, 0, new ResponseCallback() {
                @Override
                public void onError(String errorMsg, int requestCode) {
                    progressDialog.dismiss();
                    ToastUtils.showNetErrorToast(SetPasswordActivity.this);
                }

                @Override
                public void onSuccess(String response, int requestCode) {
                    // The dialog is dismissed before parsing, so it closes even when the response
                    // is malformed; a JSONException is only printed.
                    progressDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.getBoolean("success")) {
                            String token = json.getString("token");
                            String alias = json.getString("alias");
                            // The next screen gets the plain password along with the new token and
                            // alias, which are also saved in UserPreference before it starts.
                            Intent newIntent = new Intent(SetPasswordActivity.this, CompleteInformationActivity.class);
                            newIntent.putExtra("userName", userName);
                            newIntent.putExtra("token", token);
                            newIntent.putExtra("password", password);newIntent.putExtra("alias",alias);
                            UserPreference.getInstance().saveAlias(alias);
                            UserPreference.getInstance().saveToken(token);
                            startActivity(newIntent);
                        } else {
                            json.getInt("code");
                            ToastUtils.showToast(SetPasswordActivity.this, R.string.set_failed);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if(type == 1007 || type == 1006){
            Map<String, String> params = new HashMap<>();
            params.put("userName", userName);
            params.put("password", HashUtils.encrypt(password));
            params.put("code", code);
            HttpApi.sendRequest(this, this, HttpApi.POST, "https://cloud.example/mower/api/user/resetPassword", params, 0, new ResponseCallback() {
                @Override
                public void onError(String errorMsg, int requestCode) {
                    progressDialog.dismiss();
                    ToastUtils.showNetErrorToast(SetPasswordActivity.this);
                }

                @Override
                public void onSuccess(String response, int requestCode) {
                    progressDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.getBoolean("success")) {
                            ToastUtils.showToastMessage(SetPasswordActivity.this, SetPasswordActivity.this.getString(R.string.reset_password_success));
                            // After a successful reset the login screen is finished through
                            // ActivityStack; this activity is not finished here.
                            ActivityStack.getInstance().finishActivity(LoginMainActivity.class);
                        } else {
                            json.getInt("code");
                            ToastUtils.showToast(SetPasswordActivity.this, R.string.set_failed);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }else {
            // Any type other than 1006 to 1009, including the default -1, goes through
            // RegisterTask with the trimmed password.
            registerTask = new RegisterTask(this, userName, password, code, new RegisterCallback() {

                @Override
                public void onError() {
                    // Shows the same message whatever the cause of the error.
                    ToastUtils.showToast(SetPasswordActivity.this,R.string.code_custom_10);
                    progressDialog.dismiss();
                }

                @Override
                public void onTimeout() {
                    progressDialog.dismiss();
                    ToastUtils.showToast(SetPasswordActivity.this, R.string.net_timeout);
                }

                @Override
                public void onSuccess(String token,String alias) {
                    Intent newIntent = new Intent(SetPasswordActivity.this, CompleteInformationActivity.class);
                    newIntent.putExtra("userName", userName);
                    newIntent.putExtra("token", token);
                    newIntent.putExtra("password", password);newIntent.putExtra("alias",alias);
                    UserPreference.getInstance().saveAlias(alias);
                    UserPreference.getInstance().saveToken(token);
                    startActivity(newIntent);
                    // Here the dialog is dismissed after the next activity is started, while the
                    // binding path dismisses it first.
                    progressDialog.dismiss();
                }

                @Override
                public void onStart() {
                }

            });
        }
    }
}
