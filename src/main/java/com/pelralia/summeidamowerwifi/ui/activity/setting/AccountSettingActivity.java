/*
 * Account settings screen that shows the email, phone, Facebook and Twitter accounts linked to the
 * user and lets each be linked or unlinked, or the account be cancelled. Each resume reloads user
 * info through UserInfoLoader and fills every row with its value, or with the unbind string when
 * nothing is linked. That string is the switch for every tap: a linked row opens a confirm dialog
 * whose type code (1000–1004) drives dispatchUnbind, and an empty row starts the linking flow.
 * Email and phone unlinking and cancellation post to the server and then move on to verification
 * screens. Facebook and Twitter results come back through onActivityResult and are then bound with
 * BindCodeRequest.
 */
package com.pelralia.summeidamowerwifi.ui.activity.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.base.BaseGpsErrorActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.VerificationCodeActivity;
import com.pelralia.summeidamowerwifi.ui.activity.model.UserInforModel;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.ConfirmDialog;
import app.dialog.MessageDialog;

import app.helper.ActivityNavigator;
import app.helper.ToastUtils;

import app.net.HttpApi;
import app.net.ResponseCallback;

import request.BindCodeRequest;
import request.UserInfoLoader;

import callback.BindCodeCallback;
import callback.UserInfoListener;

public class AccountSettingActivity extends BaseGpsErrorActivity  {

    @BindView(R.id.email_tv)
    TextView mEmailTv;
    @BindView(R.id.phone_tv)
    TextView mPhoneTv;
    @BindView(R.id.facebook_tv)
    TextView mFacebookTv;
    @BindView(R.id.twitter_tv)
    TextView mTwitterTv;
    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.login_button)
    TwitterLoginButton mTwitterLoginButton;
    /**
     * Text shown in a row that has no linked account; each bound-or-not decision compares a row's
     * text with this string.
     */
    @BindString(R.string.unbind)
    String unBind;

    /**
     * Created again on every resume in setupAccountViews; onActivityResult forwards to whichever
     * instance is current.
     */
    CallbackManager callbackManager;
    /**
     * Replaced on every resume; the loader and the bind callbacks dismiss whichever instance is
     * current.
     */
    private ProgressDialog progressDialog;

    private UserInfoLoader accountQuery;
    private BindCodeRequest bindTask;
    public static final String TAG = AccountSettingActivity.class.getSimpleName();
    /**
     * The loader sets these ids; unbindSocial sends them as the account. The bind callbacks update
     * them after linking.
     */
    private String facebookId;
    private String twitterId;
    /**
     * Starts empty and is replaced by the loaded value; the phone requests and later screens
     * receive it.
     */
    private String countryCode = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_setting;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login results are forwarded to both the Twitter button and the Facebook callback
        // manager; each SDK reacts only to its own request codes.
        mTwitterLoginButton.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessage(String title, String content) {
                if (enabled) {
                    showReadDialog(title, content);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding HttpApi requests when the screen is destroyed.
        HttpApi.cancelAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        enabled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the rows after returning from the verification,
        // binding or login screens. It also registers the login callbacks again.
        setupAccountViews();
        enabled = true;
    }

    @OnClick({R.id.back_iv, R.id.email_rl, R.id.phone_rl, R.id.facebook_rl, R.id.twitter_rl, R.id.log_out_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.email_rl:
                // Email that is linked leads to the unbind dialog (1001); otherwise
                // CheckEmailActivity opens with signType 1002. The phone row works the same way
                // with 1000 and 1003.
                if(!unBind.equals(getTextViewString(mEmailTv))){
                    showUnbindDialog(1001);
                }else {
                    ActivityNavigator.startActivityWithExtra(this, CheckEmailActivity.class, "signType", 1002);
                }
                break;
            case R.id.phone_rl:
                if(!unBind.equals(getTextViewString(mPhoneTv))){
                    showUnbindDialog(1000);
                }else {
                    ActivityNavigator.startActivityWithExtra(this, CheckEmailActivity.class, "signType", 1003);
                }
                break;
            case R.id.facebook_rl:
                if(!unBind.equals(getTextViewString(mFacebookTv))){
                    showUnbindDialog(1002);
                }else {
                    // Asks Facebook for the email read permission; the result returns through
                    // onActivityResult to the callback registered in setupAccountViews.
                    LoginManager.getInstance().logInWithReadPermissions(this,  Arrays.asList("email"));
                }
                break;
            case R.id.twitter_rl:
                if(!unBind.equals(getTextViewString(mTwitterTv))){
                    showUnbindDialog(1003);
                }else {
                    // A programmatic click starts the Twitter login flow; its result reaches the
                    // Callback set in setupAccountViews.
                    mTwitterLoginButton.performClick();
                }
                break;
            case R.id.log_out_tv:
                // Cancelling the account always goes through a confirm dialog, whatever the rows
                // show.
                showUnbindDialog(1004);
                break;
        }
    }

    // type: 1000 phone, 1001 email, 1002 facebook, 1003 twitter, 1004 log out
    private void showUnbindDialog(final int type) {
        // An unknown type leaves the dialog text empty.
        String content = "";
        switch (type) {
            case 1000:
                content = getString(R.string.unbind_phone_alert);
                break;
            case 1001:
                content = getString(R.string.unbind_email_infor);
                break;
            case 1002:
                content = getString(R.string.unbind_facebook);
                break;
            case 1003:
                content = getString(R.string.unbind_facebook);
                break;
            case 1004:
                content = getString(R.string.log_out_msg);
                break;
        }
        final ConfirmDialog dialog = new ConfirmDialog(this, content);
        dialog.setCallback(new ConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                dispatchUnbind(type);
            }
        });
        // For email or phone unbinding, the dialog is shown only when both email and phone are
        // linked. For example, with an email linked and the phone row showing the unbind text,
        // tapping email shows a toast instead, so the account keeps at least one of the two.
        if(type == 1000 || type == 1001){
            dialog.setYesText(getString(R.string.send_check_code));
            if(getTextViewString(mEmailTv).equals(unBind) || getTextViewString(mPhoneTv).equals(unBind)){
                ToastUtils.showToastMessage(this,getString(R.string.unbind_information));
            }else {
                dialog.show();
            }
        }else {
            dialog.show();
        }
    }

    /**
     * Called only from the confirm button. Codes 1000 and 1001 unlink email or phone, codes 1002
     * and 1003 unlink a social account, and 1004 opens a second dialog instead of sending a
     * request.
     */
    private void dispatchUnbind(int type) {
        switch (type) {
            case 1000:
                unbindAccount(1000);
                break;
            case 1001:
                unbindAccount(1001);
                break;
            case 1002:
                unbindSocial(1002);
                break;
            case 1003:
                unbindSocial(1003);
                break;
            case 1004:
                showLogoutDialog();
                break;
        }
    }

    /**
     * Chooses the email when it is linked (type "1") and the phone otherwise (type "2"), then
     * formats that account into the confirmation text.
     */
    private void showLogoutDialog() {
        String account = "";
        String type = "";
        if(!getTextViewString(mEmailTv).equals(unBind)){
            account = getTextViewString(mEmailTv);
            type = "1";
        }else{
            account = getTextViewString(mPhoneTv);
            type = "2";
        }
        final ConfirmDialog dialog = new ConfirmDialog(this, String.format(getString(R.string.send_msg), account));
        final String finalType = type;
        final String finalAccount = account;
        dialog.setCallback(new ConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                unsubscribeAccount(finalType, finalAccount);
            }
        });
        dialog.setYesText(getString(R.string.confirm));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.show();
    }

    /**
     * Phone maps to account type "2" and signType 1005, and email to "1" and 1004. countryCode is
     * added only for phone and only when it is not empty. On success, VerificationCodeActivity
     * receives the signType, the account and the country code. Server code 101 shows its own
     * toast, and any other failure shows a network error toast.
     */
    private void unbindAccount(int type) {
        String account = "";
        String accountType = "";
        int signType = 0;
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading));
        dialog.show();
        if (type == 1000) {
            account = getTextViewString(mPhoneTv);
            accountType = "2";
            signType = 1005;
        } else {
            account = getTextViewString(mEmailTv);
            accountType = "1";
            signType = 1004;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", accountType);
        params.put("account", account);
        if (type == 1000 && !TextUtils.isEmpty(countryCode)) {
            params.put("countryCode", countryCode);
        }
        // Final copies are needed because the anonymous callback captures them.
        final int finalSignType = signType;
        final String finalAccount = account;
        HttpApi.sendRequest(this, this, HttpApi.POST, "https://api.lawnapp.example/service/api/user/unBindAccount", params, 0, new ResponseCallback() {
            @Override
            public void onSuccess(String res, int code) {
                Log.e(TAG,res);
                // The progress dialog is dismissed before parsing, so a JSONException, which is
                // only logged, does not leave it on screen.
                dialog.dismiss();
                try {
                    JSONObject response = new JSONObject(res);
                    boolean success = response.getBoolean("success");
                    if (success) {
                        ToastUtils.showToast(AccountSettingActivity.this, R.string.verification_code_has_been_sent);
                        Intent intent = new Intent(AccountSettingActivity.this, VerificationCodeActivity.class);
                        intent.putExtra("signType", finalSignType);
                        intent.putExtra("account", finalAccount);
                        intent.putExtra("countryCode", countryCode);
                        startActivity(intent);
                    } else {
                        int errorCode = response.getInt("code");
                        if (errorCode == 101) {
                            ToastUtils.showToast(AccountSettingActivity.this, R.string.code_custom_11);
                        } else {
                            ToastUtils.showNetErrorToast(AccountSettingActivity.this);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error, int code) {
                dialog.dismiss();
                ToastUtils.showNetTimeoutToast(AccountSettingActivity.this);
            }
        });
    }

    /**
     * Facebook (1002) sends its stored id with account type "3", and Twitter sends twitterId with
     * "4".
     */
    private void unbindSocial(final int type) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading));
        dialog.show();

        String account = "";
        String accountType = "";
        if (type == 1002) {
            account = facebookId;
            accountType = "3";
        } else {
            account = twitterId;
            accountType = "4";
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", accountType);
        params.put("account", account);
        HttpApi.sendRequest(this, this, HttpApi.POST, "https://api.lawnapp.example/service/api/user/unBindAccount", params, 0, new ResponseCallback() {
            @Override
            public void onSuccess(String res, int code) {
                dialog.dismiss();
                try {
                    JSONObject response = new JSONObject(res);
                    boolean success = response.getBoolean("success");
                    if (success) {
                        ToastUtils.showToastMessage(AccountSettingActivity.this, getString(R.string.unBind_success));
                        // Setting the row back to the unbind text makes the next tap start the
                        // login flow instead of another unbind.
                        if (type == 1002) {
                            mFacebookTv.setText(R.string.unbind);
                        } else {
                            mTwitterTv.setText(R.string.unbind);
                        }
                    } else {
                        int errorCode = response.getInt("code");
                        ToastUtils.showNetErrorToast(AccountSettingActivity.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error, int code) {
                dialog.dismiss();
                ToastUtils.showNetTimeoutToast(AccountSettingActivity.this);
            }
        });
    }



    /**
     * countryCode is added for every phone request (type "2"), even when it is empty. No progress
     * dialog is shown. On success, CancellationActivity receives the same userName, type and
     * countryCode.
     */
    private void unsubscribeAccount(final String type, final String userName) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("type", type);
        if (type.equals("2")) {
            params.put("countryCode", countryCode);
        }
        Log.e(TAG, userName +"  " + type +"   " + countryCode);
        HttpApi.sendRequest(this, this, HttpApi.POST, "https://api.lawnapp.example/service/api/user/unsubscribe", params, 0, new ResponseCallback() {
            @Override
            public void onSuccess(String res, int code) {
                try {
                    JSONObject response = new JSONObject(res);
                    boolean success = response.getBoolean("success");
                    if (success) {
                        ToastUtils.showToast(AccountSettingActivity.this, R.string.verification_code_has_been_sent);
                        Intent intent = new Intent(AccountSettingActivity.this, CancellationActivity.class);
                        intent.putExtra("userName", userName);
                        intent.putExtra("type", type);
                        intent.putExtra("countryCode", countryCode);
                        startActivity(intent);
                    } else {
                        // Every unsuccessful reply, whatever its code, shows the same toast.
                        ToastUtils.showToast(AccountSettingActivity.this, R.string.code_custom_11);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error, int code) {
                ToastUtils.showNetTimeoutToast(AccountSettingActivity.this);
            }
        });
    }


    /**
     * Runs the Graph "me" request asynchronously and binds the id and name as type 3. When the
     * response object is null, nothing happens, and of the requested fields only id and name are
     * read.
     */
    public void fetchFacebookProfile(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (object != null) {
                    try {
                        String accountId = object.getString("id");
                        String accountName = object.getString("name");
                        bindSocialAccount(3, accountName, accountId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        Bundle parameters = new Bundle();
        parameters.putString("fields",
                "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    // type: 3 facebook, 4 twitter
    private void bindSocialAccount(final int type, final String name, final String id) {
        progressDialog.show();
        bindTask = new BindCodeRequest(this, String.valueOf(type), name, id, "", new BindCodeCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showToast(AccountSettingActivity.this, R.string.bind_success);
                if (type == 3) {
                    mFacebookTv.setText(name);
                    facebookId = id;

                } else if (type == 4) {
                    mTwitterTv.setText(name);
                }
                ToastUtils.showToast(AccountSettingActivity.this, R.string.bind_success);

            }

            @Override
            public void onError(String error) {
                // Here the dialog is dismissed on a plain error; onComplete dismisses it
                // otherwise.
                progressDialog.dismiss();
            }

            @Override
            public void onCodeError(int code) {

            }

            @Override
            public void onFacebookError() {
                ToastUtils.showToastMessage(AccountSettingActivity.this,getString(R.string.facebook_bind_error));
            }

            @Override
            public void onTwitterError() {
                ToastUtils.showToastMessage(AccountSettingActivity.this,getString(R.string.facebook_bind_error));
            }

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onComplete() {
                progressDialog.dismiss();
            }

        });
    }

    private void setupAccountViews() {
        // The dialog is cancelable, so the user can leave it open-ended if the load stalls.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.searching));
        progressDialog.show();
        progressDialog.setCancelable(true);

        accountQuery = new UserInfoLoader(this, new UserInfoListener() {
            @Override
            public void onLoaded(UserInforModel.DataBean dataBean) {

                String phone = dataBean.getPhone();
                String email = dataBean.getEmail();
                String facebookName = dataBean.getFacebookName();
                String twitterName = dataBean.getTwitterName();
                // The ids are stored even when empty; they become the account sent by
                // unbindSocial.
                facebookId = dataBean.getFacebook();
                twitterId = dataBean.getTwitter();
                progressDialog.dismiss();
                 // An empty or null value shows the unbind text, which the click handlers read as
                 // not linked.
                 if(!TextUtils.isEmpty(phone)){
                    mPhoneTv.setText(phone);
                }else {
                    mPhoneTv.setText(R.string.unbind);
                }
                if(!TextUtils.isEmpty(email)){
                    mEmailTv.setText(email);
                }else {
                    mEmailTv.setText(R.string.unbind);
                }
                if(!TextUtils.isEmpty(facebookName)){
                    mFacebookTv.setText(facebookName);
                }else {
                    mFacebookTv.setText(R.string.unbind);
                }
                if(!TextUtils.isEmpty(twitterName)){
                    mTwitterTv.setText(twitterName);
                }else {
                    mTwitterTv.setText(R.string.unbind);
                }
                countryCode = dataBean.getCountryCode();

            }

            @Override
            public void onTimeout() {
                progressDialog.dismiss();
                ToastUtils.showNetTimeoutToast(AccountSettingActivity.this);
            }

            @Override
            public void onError(String errorMessage) {
                progressDialog.dismiss();
            }
        });
        accountQuery.load();

        // twitter login
        mTwitterLoginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // The numeric Twitter id is turned into a string and bound as account type "4"; on
                // success the label and twitterId are updated.
                final String name = result.data.getUserName();
                final String id = String.valueOf(result.data.getId());
                bindTask =new BindCodeRequest(AccountSettingActivity.this, "4", name, id, "", new BindCodeCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showToast(AccountSettingActivity.this, R.string.bind_success);
                        mTwitterTv.setText(name);
                        twitterId = id;
                    }

                    @Override
                    public void onError(String error) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onCodeError(int code) {

                    }

                    @Override
                    public void onFacebookError() {

                    }

                    @Override
                    public void onTwitterError() {
                        ToastUtils.showToastMessage(AccountSettingActivity.this,getString(R.string.facebook_bind_error));
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onRequestStart() {

                    }

                    @Override
                    public void onComplete() {
                        progressDialog.dismiss();
                    }

                });
            }

            @Override
            public void failure(TwitterException e) {
                ToastUtils.showToast(AccountSettingActivity.this, R.string.twitter_login_error);
            }
        });
        // facebook login
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        fetchFacebookProfile(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(getApplicationContext(), R.string.facebook_login_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Toast.makeText(getApplicationContext(), R.string.facebook_login_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initTitle() {
        mTitleTextTv.setText(R.string.account_setting);
    }

    /**
     * The read flag is saved as soon as the dialog is shown, not when it is closed.
     */
    protected void showReadDialog(String title, String content) {
        MessageDialog dialog = new MessageDialog(this, title, content);
        dialog.show();
        // mark the message as read
        UserPreference.getInstance().saveIsRead(true);
    }
}
