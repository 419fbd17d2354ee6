/*
 * Runs the screen where the user types a verification code for one of several account flows,
 * chosen by the signType extra. These flows are code checks that lead to setting a password,
 * binding or unbinding an email or phone, and password recovery. initData reads the intent and
 * picks the email or phone input. onViewClicked routes each button press by signType: some methods
 * use a request helper with its own callback, others send an HttpApi call tagged with a request id
 * that comes back through onSuccess or onError. A shared 60-second timer gates resending, and text
 * watchers enable the confirm button.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import request.BindCodeRequest;
import request.CheckCodeRequest;
import request.SendCodeRequest;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import callback.BindCodeCallback;
import callback.SendCodeCallback;

import app.helper.ToastUtils;
import app.net.HttpApi;
import app.net.ResponseCallback;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every HttpApi call here passes this activity as its callback, and onSuccess tells them apart by
 * reqId: 0 unbind code, 1 unbind submit, 2 bind submit, 3 forgot-password code, 4 forgot-password
 * check.
 */
public class VerificationCodeActivity extends BaseActivity implements ResponseCallback {

    public static final String TAG = "VerificationCodeActivity";
    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.done_tv)
    TextView mDoneTv;
    @BindView(R.id.email_et)
    ClearEditText mEmailEt;
    @BindView(R.id.phone_et)
    ClearEditText mPhoneEt;
    @BindView(R.id.number_tv)
    TextView mNumberTv;
    @BindView(R.id.phone_et_rl)
    RelativeLayout mPhoneEtRl;
    @BindView(R.id.confirm_tv)
    TextView mConfirmTv;
    @BindView(R.id.send_email_tv)
    TextView mSendEmailTv;

    @BindColor(R.color.white_50)
    int white_50;
    private CheckCodeRequest verifyRequest;
    private String userName;
    /**
     * 验证码60s倒计时
     **/
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,400 ms left shows as "59s".
            int seconds = (int) (millisUntilFinished / 1000);
            // mNumberTv is null once the binding's unbind has run, so a late tick is skipped.
            if (mNumberTv != null) {
                mNumberTv.setText(seconds + "s");
            }
        }

        @Override
        public void onFinish() {
            // This is the only place the number button is re-enabled, so resending unlocks only
            // when the 60 seconds run out.
            setNumberEnabled(true);
            mNumberTv.setText(R.string.send_code);
        }
    };
    /**
     * Flow selector from the intent, 0 when absent. Values 1000 to 1009 pick the visible input and
     * the handler each button calls.
     */
    private int signType;
    private String countryCode;
    private SendCodeRequest sendCodeRequest;
    private BindCodeRequest bindCodeRequest;
    private String account;
    /**
     * Shared dialog for the HttpApi calls, dismissed in onSuccess and onError. The helper-based
     * methods create their own dialogs instead.
     */
    private ProgressDialog loadingDialog;
    /**
     * Code last submitted by submitForgetCode, kept so the reqId 4 response can pass it to
     * SetPasswordActivity.
     */
    private String verificationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData and the watchers use the bound view fields, which must already be set at this
        // point.
        initData();
        addInputWatchers();
        // The countdown starts at once, so the number button stays disabled for the first 60
        // seconds.
        countDownTimer.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verification_code;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no tick or finish callback touches this destroyed screen.
        countDownTimer.cancel();
        HttpApi.cancelAll();
    }

    private void initData() {
        mTitleTextTv.setText(R.string.check_code);
        // Both buttons start disabled: confirm until text is typed, the number button until the
        // timer finishes.
        setConfirmEnabled(false);
        setNumberEnabled(false);
        // A missing extra gives 0, which matches neither array below and leaves the views as
        // inflated.
        signType = getIntent().getIntExtra("signType", 0);
        userName = getIntent().getStringExtra("userName");
        countryCode = getIntent().getStringExtra("countryCode");
        account = getIntent().getStringExtra("account");
        // Phone flows hide the email field and its send button and show the phone row.
        int[] phones = {
                1001, 1003, 1005, 1007, 1008
        };
        for (int i : phones) {
            if (i == signType) {
                mEmailEt.setVisibility(View.GONE);
                mPhoneEtRl.setVisibility(View.VISIBLE);
                mSendEmailTv.setVisibility(View.GONE);
                break;
            }
        }
        // Email flows are the mirror case. The two sets share no value, so at most one loop
        // changes anything.
        int[] emails = {
                1000, 1002, 1004, 1006, 1009
        };
        for (int j : emails) {
            if (j == signType) {
                mEmailEt.setVisibility(View.VISIBLE);
                mPhoneEtRl.setVisibility(View.GONE);
                mSendEmailTv.setVisibility(View.VISIBLE);
                break;
            }
        }
        loadingDialog = new ProgressDialog(this);
    }

    @OnClick({R.id.back_iv, R.id.send_email_tv, R.id.number_tv, R.id.confirm_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            // The send button is visible only for email flows. 1000 and 1009 use sendPhoneCode
            // too, since SendCodeRequest receives signType itself.
            case R.id.send_email_tv:
                if (signType == 1000 || signType == 1009) {
                    sendPhoneCode();
                }
                //绑定邮箱
                else if (signType == 1002) {
                    sendBindCode();
                }
                //解绑邮箱
                else if (signType == 1004) {
                    requestUnbindAccount();
                }
                //找回密码（邮箱)
                else if (signType == 1006) {
                    checkForgetPassword();
                }
                break;
            // Phone flows resend here. After any branch the countdown restarts and the button is
            // disabled, so the next resend needs another full 60 seconds.
            case R.id.number_tv:
                if (signType == 1001 || signType == 1008) {
                    sendPhoneCode();
                }
                //绑定手机
                else if (signType == 1003) {
                    sendBindCode();
                }
                //解绑手机
                else if (signType == 1005) {
                    requestUnbindAccount();
                }
                //找回密码（手机)
                if (signType == 1007) {
                    checkForgetPassword();
                }
                countDownTimer.start();
                setNumberEnabled(false);
                break;
            // Confirm pairs each flow with its submit step: 1000/1001/1008/1009 check the code and
            // open SetPasswordActivity, 1002/1003 bind, 1004/1005 unbind, and 1006/1007 submit the
            // forgot-password code.
            case R.id.confirm_tv:
                if (signType == 1001 || signType == 1000
                        || signType == 1008 || signType == 1009) {
                    checkCodeAndProceed();
                } else if (signType == 1003 || signType == 1002) {
                    submitBindAccount();
                } else if (signType == 1005 || signType == 1004) {
                    submitUnbindAccount();
                } else if (signType == 1006 || signType == 1007) {
                    submitForgetCode();
                }
                break;
            default:
        }
    }

    //发送验证码
    private void sendPhoneCode() {
        // Uses its own dialog instead of loadingDialog because this request reports through
        // SendCodeCallback, not through onSuccess or onError.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading));
        dialog.show();
        // userName, signType and countryCode go as received from the intent. Every outcome except
        // onCancel dismisses the dialog.
        sendCodeRequest = new SendCodeRequest(this, userName, signType, countryCode, new SendCodeCallback() {
            @Override
            public void onSuccess() {
                dialog.dismiss();
                ToastUtils.showToast(VerificationCodeActivity.this, R.string.verification_code_has_been_sent);
            }

            @Override
            public void onTimeout() {
                dialog.dismiss();
                ToastUtils.showToast(VerificationCodeActivity.this, R.string.net_timeout);
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, error);
                dialog.dismiss();
                ToastUtils.showToast(VerificationCodeActivity.this, R.string.code_custom_11);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onCodeRejected() {
                dialog.dismiss();
                ToastUtils.showToast(VerificationCodeActivity.this, R.string.code_custom_11);
            }
        });
    }

    //设置可点击状态
    private void setConfirmEnabled(boolean enabled) {
        // The disabled look uses the half-white colour bound from R.color.white_50.
        if (enabled) {
            mConfirmTv.setBackgroundColor(Color.WHITE);
        } else {
            mConfirmTv.setBackgroundColor(white_50);
        }
        mConfirmTv.setEnabled(enabled);
    }

    //设置验证码可点击状态
    private void setNumberEnabled(boolean enabled) {
        if (enabled) {
            mNumberTv.setBackgroundColor(Color.WHITE);
        } else {
            mNumberTv.setBackgroundColor(white_50);
        }
        mNumberTv.setEnabled(enabled);
    }

    //请求解绑账号
    private void requestUnbindAccount() {
        loadingDialog.show();
        Map<String, String> map = new HashMap<String, String>();
        // Type 1 is for the email case 1004 and type 2 for the phone case 1005.
        String type = "1";
        if (signType == 1005) {
            type = "2";
        }
        map.put("type", type);
        map.put("account", account);
        // TextUtils.isEmpty is true for both null and "", so either one leaves countryCode out of
        // the request.
        if (!TextUtils.isEmpty(countryCode)) {
            map.put("countryCode", countryCode);
        }
        Log.e(TAG, "type----" + type + "   account=====" + account);
        // With reqId 0 the response is handled together with case 3 in onSuccess, since both are
        // code-sending requests.
        HttpApi.sendRequest(this,this, HttpApi.POST, "https://mower.example/app/api/user/unBindAccount", map, 0, this);
    }

    //点击发送验证码
    private void sendBindCode() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading));
        dialog.show();
        // Type 1 is for email binding 1002 and type 2 for phone binding 1003. Any other signType
        // sends an empty type, but onViewClicked calls this only for those two.
        String type = "";
        if (signType == 1002) {
            type = "1";
        } else if (signType == 1003) {
            type = "2";
        }
        // Sends the intent's account with an empty fourth argument. onComplete and onCancel do
        // nothing; every other outcome dismisses the dialog and shows a toast.
        bindCodeRequest = new BindCodeRequest(this, type, account, "", countryCode, new BindCodeCallback() {
            @Override
            public void onSuccess() {
                dialog.dismiss();
                ToastUtils.showToast(VerificationCodeActivity.this, R.string.verification_code_has_been_sent);
            }

            @Override
            public void onTimeout() {
                dialog.dismiss();

                ToastUtils.showNetErrorToast(VerificationCodeActivity.this);
            }

            @Override
            public void onCodeError(int error) {
                // Any numeric error code gets the same set_failed message.
                ToastUtils.showToast(VerificationCodeActivity.this, R.string.set_failed);
                dialog.dismiss();
            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
                ToastUtils.showNetErrorToast(VerificationCodeActivity.this);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onCodeRejected() {
                dialog.dismiss();
                ToastUtils.showToast(VerificationCodeActivity.this, R.string.code_custom_11);
            }

            @Override
            public void onAlreadyBound() {
                dialog.dismiss();
                ToastUtils.showToast(VerificationCodeActivity.this, R.string.code_custom_10);
            }
        });
    }

    /**
     * 提交绑定
     */
    private void submitBindAccount() {
        // The code comes from whichever field initData made visible for this signType. Any other
        // signType sends an empty code.
        String code = "";
        if (signType == 1002) {
            code = mEmailEt.getText().toString().trim();
        } else if (signType == 1003) {
            code = mPhoneEt.getText().toString().trim();
        }
        loadingDialog.show();
        Map<String, String> map = new HashMap<String, String>();
        map.put("account", account);
        map.put("code", code);
        // With reqId 2, onSuccess finishes this screen on success or reports code 102. Other
        // failure codes show nothing.
        HttpApi.sendRequest(this,this, HttpApi.POST, "https://mower.example/app/api/user/subBindAccount", map, 2, this);
    }

    /**
     * 校验验证码并进行下一步
     */
    private void checkCodeAndProceed() {
        String pin = "";
        if (signType == 1000 || signType == 1009) {
            pin = mEmailEt.getText().toString().trim();
        } else if (signType == 1001 || signType == 1008) {
            pin = mPhoneEt.getText().toString().trim();
        }
        // Copied into a final local so the anonymous callback can capture it and forward it to
        // SetPasswordActivity.
        final String code = pin;
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading));
        dialog.show();
        // On success this opens SetPasswordActivity with userName, code, and signType as "type",
        // and does not finish this screen.
        verifyRequest = new CheckCodeRequest(this, code, userName, new CheckCodeRequest.CheckCodeCallback() {
            @Override
            public void onResult(boolean success, int error) {
                if (success) {
                    Intent intent = new Intent(VerificationCodeActivity.this, SetPasswordActivity.class);
                    intent.putExtra("userName", userName);
                    intent.putExtra("code", code);
                    intent.putExtra("type", signType);
                    startActivity(intent);
                    countDownTimer.cancel();
                    dialog.dismiss();
                } else if (error == 102) {
                    ToastUtils.showToast(VerificationCodeActivity.this, R.string.code_custom_12);
                    dialog.dismiss();
                } else {
                    ToastUtils.showNetErrorToast(VerificationCodeActivity.this);
                    dialog.dismiss();
                }
            }

            @Override
            public void onTimeout() {
                dialog.dismiss();
                ToastUtils.showToast(VerificationCodeActivity.this, R.string.net_timeout);
            }
        });
    }

    /**
     * 忘记密码提交
     */
    private void submitForgetCode() {
        loadingDialog.show();
        String verifyCode = "";
        if (signType == 1006) {
            verifyCode = mEmailEt.getText().toString().trim();
        } else if (signType == 1007) {
            verifyCode = mPhoneEt.getText().toString().trim();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("userName", userName);
        map.put("code", verifyCode);
        // Saved because onSuccess receives only the body and reqId, and the reqId 4 branch must
        // pass the submitted code on.
        verificationCode = verifyCode;
        HttpApi.sendRequest(this,this, HttpApi.GET, "https://mower.example/app/api/user/forgetCode", map, 4, this);
    }

    /**
     * 提交解除绑定
     */
    private void submitUnbindAccount() {
        loadingDialog.show();
        String code = "";
        if (signType == 1004) {
            code = mEmailEt.getText().toString().trim();
        } else if (signType == 1005) {
            code = mPhoneEt.getText().toString().trim();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("account", account);
        map.put("code", code);
        Log.e(TAG, account);
        // With reqId 1, success cancels the timer, shows unBind_success and finishes this screen.
        HttpApi.sendRequest(this,this, HttpApi.POST, "https://mower.example/app/api/user/subUnbindAccount", map, 1, this);
    }

    /**
     * 找回密码发送验证码
     */
    private void checkForgetPassword() {
        loadingDialog.show();
        // Type 1 is for email recovery 1006 and type 2 for anything else, which from onViewClicked
        // means 1007.
        String type = "2";
        if (signType == 1006) {
            type = "1";
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("userName", userName);
        map.put("type", type);
        if (!TextUtils.isEmpty(countryCode)) {
            map.put("countryCode", countryCode);
        }
        // With reqId 3 the response is handled together with reqId 0 in onSuccess.
        HttpApi.sendRequest(this,this, HttpApi.GET, "https://mower.example/app/api/user/check/forgetPassword ", map, 3, this);
    }

    /**
     * Both watchers drive the same confirm button, and only one field is visible per flow. A field
     * holding only spaces still enables confirm, though the submit methods trim it to an empty
     * code.
     */
    private void addInputWatchers() {
        mEmailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    setConfirmEnabled(true);
                } else {
                    setConfirmEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    setConfirmEnabled(true);
                } else {
                    setConfirmEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onSuccess(String result, int reqId) {
        // Dismissed first for every reqId, including ids no case handles and bodies that fail to
        // parse.
        loadingDialog.dismiss();
        try {
            // A body that is not JSON, or that lacks "success" or a needed "code", throws
            // JSONException and ends in the catch with no message to the user.
            JSONObject json = new JSONObject(result);
            switch (reqId) {
                case 1: {
                    // On failure only code 102 is reported; other codes leave the screen
                    // unchanged.
                    if (json.getBoolean("success")) {
                        countDownTimer.cancel();
                        ToastUtils.showToastMessage(VerificationCodeActivity.this, getString(R.string.unBind_success));
                        finish();
                    } else if (json.getInt("code") == 102) {
                        ToastUtils.showToast(VerificationCodeActivity.this, R.string.code_custom_12);
                    }
                }
                break;
                // For the code-sending requests, code 101 shows code_custom_11 and any other code
                // shows set_failed.
                case 0:
                case 3: {
                    if (json.getBoolean("success")) {
                        ToastUtils.showToast(this, R.string.verification_code_has_been_sent);
                    } else {
                        int errorCode = json.getInt("code");
                        switch (errorCode) {
                            case 101:
                                ToastUtils.showToast(this, R.string.code_custom_11);
                                break;
                            default:
                                ToastUtils.showToast(this, R.string.set_failed);
                                break;
                        }
                    }
                }
                break;
                case 2: {
                    if (json.getBoolean("success")) {
                        countDownTimer.cancel();
                        ToastUtils.showToastMessage(VerificationCodeActivity.this, getString(R.string.bind_success));
                        finish();
                    } else if (json.getInt("code") == 102) {
                        ToastUtils.showToast(VerificationCodeActivity.this, R.string.code_custom_12);
                    }
                }
                break;
                case 4: {
                    //验证验证码
                    if (json.getBoolean("success")) {
                        countDownTimer.cancel();
                        Intent intent = new Intent(VerificationCodeActivity.this, SetPasswordActivity.class);
                        intent.putExtra("userName", userName);
                        intent.putExtra("code", verificationCode);
                        intent.putExtra("type", signType);
                        startActivity(intent);
                        countDownTimer.cancel();
                    } else {
                        int errorCode = json.getInt("code");
                        switch (errorCode) {
                            case 102:
                                ToastUtils.showToast(VerificationCodeActivity.this, R.string.code_custom_12);
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error, int reqId) {
        // Network-level failures get the same handling for every reqId.
        loadingDialog.dismiss();
        ToastUtils.showNetErrorToast(this);
    }
}
