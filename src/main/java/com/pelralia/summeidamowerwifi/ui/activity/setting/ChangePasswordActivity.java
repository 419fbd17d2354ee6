/*
 * Lets a signed-in user change the password through three password fields, each with its own
 * show/hide toggle. Text watchers control the confirm button by sharing boolean fill flags, so the
 * button reflects the combined state after every edit. Submitting validates locally, sends hashed
 * passwords to the server and logs the user out on success. A message listener shows incoming
 * messages as a dialog, but only while the activity is resumed, because onResume and onPause
 * toggle the enabled flag. Pending requests are cancelled in onDestroy.
 */
package com.pelralia.summeidamowerwifi.ui.activity.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.model.UserInfo;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.LoginMainActivity;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.MessageDialog;

import app.helper.ActivityNavigator;
import app.helper.AppUtils;
import app.helper.DeviceUtils;
import app.helper.HashUtils;
import app.helper.ToastUtils;
import app.net.HttpApi;
import app.net.ResponseCallback;
import app.manager.ActivityStack;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.old_password_et)
    ClearEditText mOldPasswordEt;
    @BindView(R.id.eye_iv)
    ImageView mEyeIv;
    @BindView(R.id.new_password_et)
    ClearEditText mNewPasswordEt;
    @BindView(R.id.eye_iv1)
    ImageView mEyeIv1;
    @BindView(R.id.second_et)
    ClearEditText mSecondEt;
    @BindView(R.id.eye_iv2)
    ImageView mEyeIv2;
    @BindView(R.id.confirm_tv)
    TextView mConfirmTv;
    @BindColor(R.color.white_50)
    int color50;

    /**
     * The visibility flags start false, matching masked fields; each eye click flips one flag and
     * updates the matching field and icon together.
     */
    private boolean oldPasswordVisible;
    private boolean newPasswordVisible;
    private boolean secondPasswordVisible;
    /**
     * Set by the watchers; confirm is enabled only when the field being edited is non-empty and
     * the other two flags are true.
     */
    private boolean oldPasswordFilled;
    private boolean newPasswordFilled;
    private boolean secondPasswordFilled;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        setupTextWatchers();
        setMessageListener(new MessageListener() {
            @Override
            public void onMessage(String title, String message) {
                // Messages that arrive while the activity is paused are dropped, not queued.
                if (enabled) {
                    showMessageDialog(title, message);
                }
            }
        });
    }

    @OnClick({R.id.back_iv, R.id.eye_iv2, R.id.eye_iv1, R.id.eye_iv, R.id.confirm_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.eye_iv2:
                // Toggling swaps the transformation: PasswordTransformationMethod masks the
                // characters, HideReturnsTransformationMethod shows them.
                if (secondPasswordVisible) {
                    secondPasswordVisible = false;
                    mSecondEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEyeIv2.setImageResource(R.drawable.icon_eye_nor);
                } else {
                    secondPasswordVisible = true;
                    mSecondEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEyeIv2.setImageResource(R.drawable.icon_eye_sel);
                }
                break;
            case R.id.eye_iv1:
                if (newPasswordVisible) {
                    newPasswordVisible = false;
                    mNewPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEyeIv1.setImageResource(R.drawable.icon_eye_nor);
                } else {
                    newPasswordVisible = true;
                    mNewPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEyeIv1.setImageResource(R.drawable.icon_eye_sel);
                }
                break;
            case R.id.eye_iv:
                if (oldPasswordVisible) {
                    oldPasswordVisible = false;
                    mOldPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEyeIv.setImageResource(R.drawable.icon_eye_nor);
                } else {
                    oldPasswordVisible = true;
                    mOldPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEyeIv.setImageResource(R.drawable.icon_eye_sel);
                }
                break;
            case R.id.confirm_tv:
                // On devices matched by isHuaweiDevice with API 27 or newer, the keyboard is
                // hidden explicitly before submitting; other devices skip this step.
                if (DeviceUtils.isHuaweiDevice() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
                    hideKeyboard(this, mSecondEt);
                }
                submitChangePassword();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpApi.cancelRequest(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared when paused and set again in onResume, which gates the dialog in the message
        // listener.
        enabled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        enabled = true;
    }

    private void submitChangePassword(){
        // Trimmed values are both checked and sent, so leading or trailing spaces never reach the
        // server.
        String oldPassword = mOldPasswordEt.getText().toString().trim();
        String newPassword = mNewPasswordEt.getText().toString().trim();
        String secondPassword = mSecondEt.getText().toString().trim();
        // Only the new password is validated locally; the old one is sent as typed for the server
        // to check.
        if (!AppUtils.isValidPassword(newPassword)) {
            ToastUtils.showToast(this, R.string.please_enter_six_to_twenty_characters);
            return;
        }
        // This runs after the format check, so a new password that fails isValidPassword gets that
        // message even if the two entries also differ.
        if (!newPassword.equals(secondPassword)) {
            ToastUtils.showToast(this, R.string.input_password_not_same);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Both passwords are sent as HashUtils.encrypt output rather than as typed text.
        params.put("oldPassword", HashUtils.encrypt(oldPassword));
        params.put("newPassword", HashUtils.encrypt(newPassword));
        HttpApi.sendRequest(this, this, HttpApi.POST,
                "https://cloud.example/app/api/user/changePassword",
                params, 0, new ResponseCallback() {
                    @Override
                    public void onSuccess(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            // After success the user is logged out and must sign in again with the
                            // new password.
                            if (success) {
                                ToastUtils.showToastMessage(ChangePasswordActivity.this,getString(R.string.change_password_success));
                                logout();
                            } else {
                                // Failure code 109 shows not_the_same_as_the_original_password and
                                // any other code shows the network error toast. A body missing
                                // "success" or "code" ends in the catch with no message.
                                int code = jsonObject.getInt("code");
                                if (code == 109){
                                    ToastUtils.showToastMessage(ChangePasswordActivity.this,getString(R.string.not_the_same_as_the_original_password));
                                } else {
                                    ToastUtils.showNetErrorToast(ChangePasswordActivity.this);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String response, int id) {
                        ToastUtils.showNetTimeoutToast(ChangePasswordActivity.this);
                    }
                });
    }

    /**
     * Clears auto-login in memory and in preferences, blanks both stored password forms, opens the
     * login screen and finishes the other activities; push delivery is left running.
     */
    private void logout() {
        UserInfo.getInstance().setIsAutoLogin(false);
        UserPreference.getInstance().saveIsAutoLogin(false);
        UserPreference.getInstance().savePassword("");
        UserPreference.getInstance().savePasswordEncrypt("");
        ActivityNavigator.startActivity(this, LoginMainActivity.class);
        ActivityStack.getInstance().finishAllExcept(LoginMainActivity.class);
    }

    private void setupTextWatchers() {

        // secondPasswordFilled starts true, so confirm can enable once the old and new fields have
        // text, even before the repeat field is edited. submitChangePassword still rejects an
        // empty or different repeat because it fails the equality check.
        secondPasswordFilled = true;
        mOldPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with old and new filled, clearing the repeat field sets its flag false
                // and disables confirm; typing one character back sets it true and re-enables
                // confirm, since the other two flags are true.
                if (s.length()>0){
                    oldPasswordFilled = true;
                    if (newPasswordFilled && secondPasswordFilled) {
                        setViewEnabled(mConfirmTv, true);
                    } else {
                        setViewEnabled(mConfirmTv, false);
                    }
                } else {
                    oldPasswordFilled = false;
                    setViewEnabled(mConfirmTv, false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mNewPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule for the new field: its own emptiness always disables confirm,
                // otherwise the other two flags decide.
                if (s.length()>0){
                    newPasswordFilled = true;
                    if (oldPasswordFilled && secondPasswordFilled) {
                        setViewEnabled(mConfirmTv, true);
                    } else {
                        setViewEnabled(mConfirmTv, false);
                    }
                } else {
                    newPasswordFilled = false;
                    setViewEnabled(mConfirmTv, false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSecondEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule for the repeat field, which also overrides the initial true value set
                // above once the user edits it.
                if (s.length()>0){
                    secondPasswordFilled = true;
                    if (oldPasswordFilled && newPasswordFilled) {
                        setViewEnabled(mConfirmTv, true);
                    } else {
                        setViewEnabled(mConfirmTv, false);
                    }
                } else {
                    secondPasswordFilled = false;
                    setViewEnabled(mConfirmTv, false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The message is marked as read in preferences as soon as the dialog is shown, whether or not
     * the user reads it.
     */
    protected void showMessageDialog(String title, String message) {
        MessageDialog dialog = new MessageDialog(this, title, message);
        dialog.show();
        UserPreference.getInstance().saveIsRead(true);
    }

    private void setupViews() {
        mTitleTextTv.setText(R.string.change_password);
        // Confirm starts disabled, and only the text watchers enable it.
        setViewEnabled(mConfirmTv, false);
    }

}
