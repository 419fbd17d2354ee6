/*
 * Runs the account cancellation flow using the account name, country code and account type taken
 * from the launching intent. onCreate only starts a 60-second countdown that keeps the resend
 * button disabled. A code request is sent only when that button is tapped, and each tap restarts
 * the countdown. The confirm button is enabled only while the code field has text, and confirming
 * posts the typed code. On success the saved login is wiped, the login screen is opened, other
 * activities are finished and push delivery is stopped. Pending requests and the countdown are
 * cancelled in onDestroy.
 */
package com.pelralia.summeidamowerwifi.ui.activity.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.model.UserInfo;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.LoginMainActivity;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;

import app.helper.ActivityNavigator;
import app.helper.ToastUtils;
import app.net.HttpApi;
import app.net.ResponseCallback;
import app.manager.ActivityStack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CancellationActivity extends BaseActivity {

    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.phone_et)
    ClearEditText mPhoneEt;
    @BindView(R.id.number_tv)
    TextView mNumberTv;
    @BindView(R.id.phone_et_rl)
    RelativeLayout mPhoneEtRl;
    @BindView(R.id.confirm_tv)
    TextView mConfirmTv;
    /**
     * Half-opacity white from the color resource, used as the background of disabled buttons.
     */
    @BindColor(R.color.white_50)
    int white_50;

    /**
     * These three come from intent extras in onCreate; all go to the code request, while the
     * confirmation sends only userName.
     */
    private String userName;
    private String countryCode;
    private String type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cancellation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleTextTv.setText(R.string.account_cancellation);
        // Both buttons start disabled: confirm waits for input, the resend button waits for the
        // countdown started below.
        setConfirmEnabled(false);
        setNumberEnabled(false);

        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables confirm; the code's length or format is not checked
                // here, so the server decides.
                if (s.length() > 0){
                    setConfirmEnabled(true);
                } else {
                    setConfirmEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Read once here and used only by the request methods triggered from clicks.
        userName = getIntent().getStringExtra("userName");
        countryCode = getIntent().getStringExtra("countryCode");
        type = getIntent().getStringExtra("type");

        // Starts the first 60-second wait with the resend button disabled; onFinish re-enables it
        // and restores the send_code label.
        countDownTimer.start();
    }


    @OnClick({R.id.back_iv,R.id.number_tv, R.id.confirm_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.number_tv:
                // Sends the request, restarts the countdown and disables the button at once, so no
                // second request can be sent for 60 seconds regardless of the response.
                sendVerificationCode();
                countDownTimer.start();
                setNumberEnabled(false);
                break;
            case R.id.confirm_tv:
                confirmCancellation();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity so their callbacks do not act on a destroyed
        // screen.
        HttpApi.cancelRequest(this);
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * Counts 60 s in 1 s ticks. Field initializers run before onCreate, so the timer already
     * exists when onCreate starts it even though it is declared further down.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 59500 ms left shows "59s", and 999 ms shows "0s".
            int seconds = (int) (millisUntilFinished / 1000);
            // The null check guards against ticks that arrive after the views are unbound.
            if (mNumberTv != null){
                mNumberTv.setText(seconds + "s");
            }
        }

        @Override
        public void onFinish() {
            setNumberEnabled(true);
            if (mNumberTv != null){
                mNumberTv.setText(R.string.send_code);
            }
        }
    };

    private void sendVerificationCode(){
        Map<String, Object> params = new HashMap<>();
        params.put("userName",userName);
        params.put("type",type);
        // The country code is added only when type is "2"; other types send just userName and
        // type.
        if (type.equals("2")){
            params.put("countryCode",countryCode);
        }
        HttpApi.sendRequest(this, this, HttpApi.POST,
                "https://cloud.example/app/api/user/unsubscribe",
                params, 0, new ResponseCallback() {
                    @Override
                    public void onSuccess(String response, int id ) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            // Both outcomes only show a toast; a response that fails to parse is
                            // printed and shows nothing.
                            if (success){
                                ToastUtils.showToast(CancellationActivity.this, R.string.verification_code_has_been_sent);
                            }else {
                                ToastUtils.showToast(CancellationActivity.this, R.string.code_custom_11);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String response, int id) {
                        ToastUtils.showNetTimeoutToast(CancellationActivity.this);
                    }
                });
    }

    private void confirmCancellation(){
        Map<String, Object> params = new HashMap<>();
        params.put("userName",userName);
        // Only userName and the typed code are sent; type and country code are not.
        params.put("code", getEditTextString(mPhoneEt));
        HttpApi.sendRequest(this, this, HttpApi.POST,
                "https://cloud.example/app/api/user/subUnsubscribe",
                params, 0, new ResponseCallback() {
                    @Override
                    public void onSuccess(String response, int id ) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            // The success toast is shown before logout navigates away.
                            if (success){
                                ToastUtils.showToastMessage(CancellationActivity.this,getString(R.string.cancel_success));
                                logout();
                            }else {
                                // On failure a numeric code is read: 102 shows code_custom_12 and
                                // any other value shows set_failed. A body missing "code" ends in
                                // the catch with no message.
                                int code = jsonObject.getInt("code");
                                if (code == 102){
                                    Toast.makeText(CancellationActivity.this,R.string.code_custom_12,Toast.LENGTH_SHORT).show();
                                }else {
                                    ToastUtils.showToast(CancellationActivity.this, R.string.set_failed);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String response, int id) {
                        ToastUtils.showNetTimeoutToast(CancellationActivity.this);
                    }
                });
    }

    private void logout() {
        // Clearing auto-login in memory and in preferences, and blanking both stored password
        // forms, makes the next launch stop at the login screen instead of signing in again.
        UserInfo.getInstance().setIsAutoLogin(false);
        UserPreference.getInstance().saveIsAutoLogin(false);
        UserPreference.getInstance().savePassword("");
        UserPreference.getInstance().savePasswordEncrypt("");
        // The login screen is started before the stack is trimmed, and finishAllExcept is then
        // asked to close every activity except LoginMainActivity.
        ActivityNavigator.startActivity(this, LoginMainActivity.class);
        ActivityStack.getInstance().finishAllExcept(LoginMainActivity.class);

        // Stops JPush delivery and deletes this device's alias, passing 0 as the request sequence
        // number.
        JPushInterface.stopPush(this);
        JPushInterface.deleteAlias(this, 0);
    }

    /**
     * The disabled state is shown by the background color and also applied with setEnabled, so the
     * grey look and the click blocking change together.
     */
    private void setConfirmEnabled(boolean enabled){
        if (enabled) {
            mConfirmTv.setBackgroundColor(Color.WHITE);
        } else {
            mConfirmTv.setBackgroundColor(white_50);
        }
        mConfirmTv.setEnabled(enabled);
    }

    private void setNumberEnabled(boolean enabled){
        // Null check because the timer's onFinish may call this after the views are unbound.
        if (mNumberTv != null){
            if (enabled) {
                mNumberTv.setBackgroundColor(Color.WHITE);
            } else {
                mNumberTv.setBackgroundColor(white_50);
            }
            mNumberTv.setEnabled(enabled);
        }
    }
}
