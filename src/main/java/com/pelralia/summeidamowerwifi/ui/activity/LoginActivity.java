/*
 * Login screen with two tabs, email and mobile, each a fragment fed the launch extras, plus
 * Facebook and Twitter sign-in and a sign-up link. Social sign-in results come back through
 * onActivityResult, which forwards them to the Twitter button and the Facebook callback manager.
 * Each success yields a user id and name, and startThirdPartyLogin sends them through
 * ThirdPartyLoginTask. On success, onLoginSuccess stores the token and profile, opens MainActivity
 * and finishes the other activities. If a phone binding is requested, the third-party details are
 * saved and sign-up opens instead.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.model.UserInfo;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.fragment.LoginFragment;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.material.tabs.TabLayout;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import app.adapter.TabPagerAdapter;
import callback.RequestCallback;
import app.helper.ActivityNavigator;
import app.helper.ToastUtils;
import app.login.LoginPhoneFragment;
import app.manager.ActivityStack;
import task.ThirdPartyLoginTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * login page
 * */

public class LoginActivity extends BaseActivity {

  public static final String TAG = LoginActivity.class.getSimpleName();
  @BindView(R.id.done_tv)
  TextView mDoneTv;
  @BindView(R.id.title_text_tv)
  TextView mTitleTextTv;
  @BindString(R.string.email)
  String mEmailString;
  @BindString(R.string.mobile)
  String mMobileString;
  @BindView(R.id.tablayout)
  TabLayout mTablayout;
  @BindView(R.id.view_pager_layout)
  ViewPager mViewPagerLayout;
  @BindView(R.id.login_button)
  TwitterLoginButton mTwitterLoginButton;

  /**
   * Created in initViews. It must exist before onActivityResult forwards results to it.
   */
  CallbackManager facebookCallbackManager;
  private List pageTitles = new ArrayList();
  private ArrayList pageFragments = new ArrayList();
  private TabPagerAdapter pagerAdapter;
  /**
   * pushTag, guestMode and cartList are read from the launch intent and passed on to the login
   * fragments.
   */
  private boolean pushTag = false;
  private int guestMode;
  private ArrayList cartList;

  private ThirdPartyLoginTask thirdPartyLogin;
  private ProgressDialog loginProgressDialog;
  /**
   * Set by whichever social callback fired last: "1" for Facebook, "2" for Twitter. Both values
   * are persisted only on the phone-binding path.
   */
  private String thirdType;
  private String thirdAccount;

  @Override
  public int getLayoutId() {
    return R.layout.activity_login;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initViews();

    // Created after initViews, so the dialog exists before any social callback can reach
    // startThirdPartyLogin.
    loginProgressDialog = new ProgressDialog(this);
    loginProgressDialog.setMessage(getString(R.string.login));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null if no third-party login was started. Otherwise the most recent task is cancelled.
    if (thirdPartyLogin != null) {
      thirdPartyLogin.cancel();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The callback is set on each resume, so the Twitter button has it whenever the screen returns
    // to the foreground.
    mTwitterLoginButton.setCallback(new Callback<TwitterSession>() {
      @Override
      public void success(Result<TwitterSession> result) {
        // The OAuth Token
        TwitterAuthToken authToken = result.data.getAuthToken();
        String userName = result.data.getUserName();
        String userId = String.valueOf(result.data.getId());
        // Twitter uses 2 both as the stored type string and as the task's login type.
        thirdType = "2";
        thirdAccount = userId;
        startThirdPartyLogin(2, userId, userName);
      }

      @Override
      public void failure(TwitterException exception) {
        Log.e(TAG, "error----" + exception.toString());
        ToastUtils.showToastMessage(LoginActivity.this, getString(R.string.twitter_login_error));
      }
    });
  }

  @OnClick({
    R.id.back_iv, R.id.done_tv, R.id.facebook_iv, R.id.twitter_layout
  })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.back_iv:
        finish();
        break;
      case R.id.done_tv:
        ActivityNavigator.startActivity(this, SignUpActivity.class);
        break;
      case R.id.facebook_iv:
        // The Facebook result arrives in onActivityResult and then reaches the callback registered
        // in initViews.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
        break;
      case R.id.twitter_layout:
        // Clicking the layout triggers the bound TwitterLoginButton, so its login flow and the
        // callback set in onResume run.
        mTwitterLoginButton.performClick();
        break;
    }
  }

  private void initViews() {
    Intent intent = getIntent();
    if (null != intent) {
      pushTag = intent.getBooleanExtra("pushTag", false);
    }

    // Without extras, guestMode stays 0 and cartList stays null. Both are still put into the email
    // fragment's arguments.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      guestMode = bundle.getInt("guest_mode", 0);
      cartList = bundle.getParcelableArrayList("cart_list");
    }

    mTitleTextTv.setText(R.string.login);
    mDoneTv.setVisibility(View.VISIBLE);
    mDoneTv.setText(R.string.sign_up);
    mDoneTv.setTextColor(Color.WHITE);
    // Titles are added in the same order as the fragments below, email then mobile, so each tab
    // index matches its page index.
    pageTitles.add(mEmailString);
    pageTitles.add(mMobileString);

    //邮箱登录
    LoginFragment loginFragmentEmail = new LoginFragment();
    Bundle email = new Bundle();
    email.putInt("loginType", 1000);
    email.putInt("guest_mode", guestMode);
    email.putParcelableArrayList("cart_list", cartList);
    email.putBoolean("pushTag", pushTag);
    loginFragmentEmail.setArguments(email);
    pageFragments.add(loginFragmentEmail);

    //手机登录
    LoginPhoneFragment loginFragmentPhone = new LoginPhoneFragment();
    Bundle phone = new Bundle();
    phone.putBoolean("pushTag", pushTag);
    loginFragmentPhone.setArguments(email);
    pageFragments.add(loginFragmentPhone);
    pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), pageFragments, pageTitles);
    mViewPagerLayout.setAdapter(pagerAdapter);
    mTablayout.setupWithViewPager(mViewPagerLayout);

    facebookCallbackManager = CallbackManager.Factory.create();
    // Registered on the shared LoginManager. A cancel does nothing, and an error shows a toast.
    LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
      @Override
      public void onCancel() {

      }

      @Override
      public void onError(FacebookException exception) {
        Toast.makeText(getApplicationContext(), R.string.facebook_login_error,
          Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onSuccess(LoginResult loginResult) {
        handleResult(loginResult);
      }

      public void handleResult(LoginResult result) {
        handleFacebookToken(result.getAccessToken());
      }
    });
  }

  /**
   * Every activity result is passed to both the Twitter button and the Facebook callback manager
   * before the base class handles it.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Forward results to the callback manager for Twitter
    // for Twitter
    mTwitterLoginButton.onActivityResult(requestCode, resultCode, data);
    // for Facebook
    facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  public void handleFacebookToken(AccessToken token) {
    // Runs when the Graph request completes. A null object does nothing. A missing id or name only
    // prints the JSONException stack trace.
    GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
      @Override
      public void onCompleted(JSONObject object, GraphResponse response) {
        if (object != null) {
          try {
            String userId = object.getString("id");
            String userName = object.getString("name");
            thirdType = "1";
            thirdAccount = userId;
            startThirdPartyLogin(1, userId, userName);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    });
    Bundle parameters = new Bundle();
    // Only id and name are read from the response, although more fields are requested.
    parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,"
      + "updated_time,timezone,age_range,first_name,last_name");
    request.setParameters(parameters);
    request.executeAsync();
  }

  /**
   * Shows the progress dialog, then replaces thirdPartyLogin with a new task, so onDestroy cancels
   * only the latest one. The dialog is dismissed in onError and onFailure.
   */
  private void startThirdPartyLogin(int loginType, String userId, final String name) {
    loginProgressDialog.show();
    thirdPartyLogin = new ThirdPartyLoginTask(this, loginType, name, userId, new RequestCallback() {
      @Override
      public void onSuccess(String response, String headimgurl, String nickName, String alias,
        String pwd) {
        onLoginSuccess(response, alias, headimgurl, nickName, pwd);
      }

      @Override
      public void onError() {
        loginProgressDialog.dismiss();
        ToastUtils.showToast(LoginActivity.this, R.string.set_failed);
      }

      @Override
      public void onFinish() {

      }

      @Override
      public void onBindPhone() {
        ToastUtils.showToastMessage(LoginActivity.this, getString(R.string.to_bind_phone));
        // Stores the pending third-party identity, then opens sign-up with type 1 and finishes
        // this screen.
        UserPreference.getInstance().saveThirdType(thirdType);
        UserPreference.getInstance().saveThirdAccount(thirdAccount);
        UserPreference.getInstance().saveThirdName(name);
        ActivityNavigator.startActivityWithExtra(LoginActivity.this, SignUpActivity.class,
          "type", 1);
        finish();
      }

      @Override
      public void onStart() {

      }

      @Override
      public void onFailure(String response) {
        loginProgressDialog.dismiss();
      }
    });
  }

  private void onLoginSuccess(String response, String alias, String headimgurl, String
    nickName, String pwd) {
    // Credentials go to both the in-memory UserInfo and the persisted UserPreference, with
    // auto-login on and the Ap flag cleared.
    UserInfo.getInstance().setPasswordEncrypt(pwd);
    UserInfo.getInstance().setIsAutoLogin(true);
    UserInfo.getInstance().setToken(response);
    UserInfo.getInstance().setAlias(alias);
    UserPreference.getInstance().saveIsAp(false);
    UserPreference.getInstance().saveImage(headimgurl);
    UserPreference.getInstance().saveToken(response);
    UserPreference.getInstance().saveIsAutoLogin(true);
    UserPreference.getInstance().saveAlias(alias);
    UserPreference.getInstance().saveNickName(nickName);
    UserPreference.getInstance().savePasswordEncrypt(pwd);
    Log.e(TAG, "token received");
    ActivityNavigator.startActivity(LoginActivity.this, MainActivity.class);
    // Push is resumed, and the alias just saved is registered, only when the user has push
    // enabled.
    if (UserPreference.getInstance().IsPush()) {
      JPushInterface.resumePush(getApplicationContext());
      JPushInterface.setAlias(getApplicationContext(), 0, UserPreference.getInstance().getAlias());
    }
    // Runs after MainActivity has been started, and MainActivity is the class exempted from
    // finishAllExcept.
    ActivityStack.getInstance().finishAllExcept(MainActivity.class);
  }
}
