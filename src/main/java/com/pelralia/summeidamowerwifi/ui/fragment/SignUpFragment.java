/*
 * Shows one input form, either an email field or a phone field with a country dial prefix, chosen
 * by the integer signType argument, and on confirmation sends one of several code or captcha
 * requests before opening VerificationCodeActivity. onViewCreated reads signType, toggles the
 * views, disables the next button and seeds a default country by calling onActivityResult
 * directly. Text watchers enable the next button; a click checks the agreement box and opens a
 * confirm dialog. onConfirm then dispatches by signType to requestRegisterCode, showCaptchaDialog
 * (which calls one of the two captcha checks), requestVerificationCode or checkForgetPassword.
 * signType is the shared state every step reads, and onDestroy cancels both request tasks and the
 * HttpApi calls tagged with this fragment.
 */
package com.pelralia.summeidamowerwifi.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import app.net.HttpApi;
import app.net.ResponseCallback;

import request.BindCodeRequest;
import request.SendCodeRequest;

import callback.BindCodeCallback;
import callback.SendCodeCallback;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.ChoseCountryActivity;
import com.pelralia.summeidamowerwifi.ui.activity.VerificationCodeActivity;
import com.pelralia.summeidamowerwifi.ui.activity.model.Country;
import com.pelralia.summeidamowerwifi.ui.activity.setting.WebViewActivity;
import com.pelralia.summeidamowerwifi.ui.common.BlockPuzzleDialog;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.ConfirmDialog;

import base.BaseFragment;

import app.helper.ToastUtils;
import app.helper.CountryChecker;
import app.helper.AppUtils;
import app.helper.EmailValidator;

/**
 * fragment修改密码及注册
 */
public class SignUpFragment extends BaseFragment {

    /**
     * Tag passed to every Log.e call in this fragment.
     */
    public static final String TAG = "SignUpFragment";

    /**
     * Half-white background that setNextEnabled gives the next button while it is disabled; the
     * enabled state uses plain white.
     */
    @BindColor(R.color.white_50)
    int white_50;
    @BindView(R.id.phone_et)
    ClearEditText mPhoneEt;
    @BindView(R.id.privacy_tv)
    TextView mPrivacyTv;
    @BindView(R.id.check_box)
    CheckBox mCheckBox;
    /**
     * Despite the id login_tv, this is the next button: its click runs the login_tv branch of
     * onViewClicked, and setNextEnabled toggles it.
     */
    @BindView(R.id.login_tv)
    TextView mNextTv;
    @BindView(R.id.information_et)
    ClearEditText mInformationEt;
    /**
     * Holds the formatted area code; the phone request methods read this text back verbatim as
     * countryCode, so whatever onActivityResult writes here is what the server receives.
     */
    @BindView(R.id.phone_head_tv)
    TextView mPhoneHeadTv;
    @BindView(R.id.country_tv)
    TextView mCountryTv;
    /**
     * Terms and privacy row, hidden for signType 1006 and 1007 where agreement is not asked.
     */
    @BindView(R.id.service_layout)
    LinearLayout mServiceLayout;
    /**
     * Container of the phone input, shown for the phone signTypes in place of mInformationEt.
     */
    @BindView(R.id.phone_sign_layout)
    LinearLayout mPhoneSignLayout;

    // 由上一页传递到此页面
    private int signType;

    /**
     * Set by requestVerificationCode and kept only so onDestroy can cancel it.
     */
    private BindCodeRequest requestTask;
    /**
     * Set by requestRegisterCode and kept only so onDestroy can cancel it.
     */
    private SendCodeRequest registerTask;
    /**
     * Kept so showCaptchaDialog does not open a second puzzle while one is still showing.
     */
    private BlockPuzzleDialog captchaDialog;

    /**
     * Android re-creates fragments through a public no-argument constructor, so it must stay.
     */
    public SignUpFragment() {
    }

    /**
     * Supplies the layout resource through the BaseFragment override.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_up;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
         // Must run first: it reads signType from the arguments, and every click and request path
         // branches on that field.
         initViewsForSignType();
        // 初始化监听器函数
         bindListeners();
    }

    /**
     * Handles request code 1 from the country picker, and is also called directly by
     * sendCountryResult with a built intent. Any result other than RESULT_OK is ignored, so the
     * previously shown country stays.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 1) {
            Country country = data.getParcelableExtra("country");
            // 获取国家名
            if (country != null) {
                String name = country.getCountryName();
                // The localized name field is picked by the device locale; when no checker
                // matches, the plain getCountryName value stays. Example: a German locale reads
                // getmCountryDeName, and if that field is empty the text view is set to "".
                String local = AppUtils.getLocaleCode(hostActivity);
                if (CountryChecker.INSTANCE.isGerman(local)) {
                    name = country.getmCountryDeName();
                } else if (CountryChecker.INSTANCE.isFrench(local)) {
                    name = country.getmCountryFrName();
                } else if (CountryChecker.INSTANCE.isSwedish(local)) {
                    name = country.getmCountrySeName();
                } else if (CountryChecker.INSTANCE.isSpanish(local)) {
                    name = country.getmCountryEsName();
                } else if (CountryChecker.INSTANCE.isItalian(local)) {
                    name = country.getmCountryItName();
                } else if (CountryChecker.INSTANCE.isPortuguese(local)) {
                    name = country.getmCountryPtName();
                } else if (CountryChecker.INSTANCE.isDutch(local)) {
                    name = country.getmCountryNlName();
                } else if (CountryChecker.INSTANCE.isDanish(local)) {
                    name = country.getmCountryDaName();
                } else if (CountryChecker.INSTANCE.isPolish(local)) {
                    name = country.getCountryPLName();
                } else if (CountryChecker.INSTANCE.isFinnish(local)) {
                    name = country.getCountryFIName();
                } else if (CountryChecker.INSTANCE.isCzech(local)) {
                    name = country.getCountryCSName();
                } else if (CountryChecker.INSTANCE.isNorwegian(local)) {
                    name = country.getCountryNBName();
                }
                // A null or empty localized name shows as an empty string rather than the text
                // "null".
                mCountryTv.setText(TextUtils.isEmpty(name) ? "" : name);
            }
            // 获取区号，并展示
            String code = String.format(getResources().getString(R.string.area_code), country.getDialingCode());
            // The area_code template was filled with the dialing code just above; this exact
            // string later travels to the server as countryCode.
            mPhoneHeadTv.setText(code);
        }
    }

    // 请求验证码
    private void requestVerificationCode() {
        // Reached from onConfirm only for signType 1002 (email field) and 1003 (phone field). The
        // progress dialog is shown before the request and each finishing callback except onCancel
        // and onComplete dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(hostActivity);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        // bindChannel is "1" for the email path and "2" for the phone path; countryCode is sent
        // only on the phone path, and any other signType sends empty values for all three.
        String bindChannel = "";
        final String countryCode;
        final String userName;
        if (signType == 1002) {
            bindChannel = "1";
            countryCode = "";
            userName = mInformationEt.getText().toString().trim();
        } else if (signType == 1003) {
            bindChannel = "2";
            countryCode = mPhoneHeadTv.getText().toString();
            userName = mPhoneEt.getText().toString().trim();
        } else {
            countryCode = "";
            userName = "";
        }

        // The request is built with the channel, the user name, an empty string and the country
        // code; the reference is stored so onDestroy can cancel it.
        requestTask = new BindCodeRequest(hostActivity, bindChannel, userName, "", countryCode, new BindCodeCallback() {

            @Override
            public void onAlreadyBound() {
                progressDialog.dismiss();
                ToastUtils.showToast(hostActivity, R.string.code_custom_10);
            }

            @Override
            public void onCodeRejected() {
                progressDialog.dismiss();
                ToastUtils.showToast(hostActivity, R.string.code_custom_11);
            }

            // The error code is not inspected; every such failure gets the generic network-error
            // toast.
            @Override
            public void onCodeError(int errorCode) {
                ToastUtils.showNetErrorToast(hostActivity);
                progressDialog.dismiss();
            }

            @Override
            public void onTimeout() {
                progressDialog.dismiss();
                ToastUtils.showNetErrorToast(hostActivity);
            }

            @Override
            public void onCancel() {
                //nothing
            }

            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                ToastUtils.showNetErrorToast(hostActivity);
            }

            // Unlike the other success paths, the user name goes under the extra key "account" and
            // the host activity is finished, so Back does not return to this form.
            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                ToastUtils.showToast(hostActivity, R.string.verification_code_has_been_sent);
                Intent intent = new Intent(hostActivity, VerificationCodeActivity.class);
                intent.putExtra("signType", signType);
                intent.putExtra("account", userName);
                intent.putExtra("countryCode", countryCode);
                startActivity(intent);
                hostActivity.finish();
            }

            @Override
            public void onComplete() {
                //nothing
            }
        });
    }

    /**
     * 忘记密码
     */
    private void checkForgetPassword() {
        // Reached from onConfirm for signType 1006 and for any signType not matched there. type is
        // "1" for the email field and "2" for the phone field; for other values userName and type
        // stay empty. The user name is saved to UserPreference before sending, so it is stored
        // even if the request fails.
        ProgressDialog progressDialog = new ProgressDialog(hostActivity);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        String countryCode = "";
        final String userName;
        String type = "";
        if (signType == 1006) {
            userName = mInformationEt.getText().toString().trim();
            type = "1";
        } else if (signType == 1007) {
            userName = mPhoneEt.getText().toString().trim();
            countryCode = mPhoneHeadTv.getText().toString();
            type = "2";
        }else {
            userName = "";
        }
        //保存用户名
        UserPreference.getInstance().saveUsername(userName);
        // countryCode is added only when non-empty, so the email path omits that key entirely.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userName", userName);
        paramsMap.put("type", type);
        if (!TextUtils.isEmpty(countryCode)) {
            paramsMap.put("countryCode", countryCode);
        }
        Log.e(TAG, type + "  "+userName+ " " + countryCode);
        String url = "https://cloud.example/app/api/user/check/forgetPassword ";
        // countryCode is reassigned above, so this effectively final copy is what the anonymous
        // callback can capture.
        String finalCountryCode = countryCode;
        // GET request tagged with this fragment, the same object onDestroy later passes to
        // HttpApi.cancelRequest.
        HttpApi.sendRequest(hostActivity, this, HttpApi.GET, url, paramsMap, 0, new ResponseCallback() {
            @Override
            public void onError(String errorMsg, int statusCode) {
                // The null and isShowing checks let the error path run even after the dialog was
                // dismissed or the host detached.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (hostActivity != null) {
                    ToastUtils.showNetErrorToast(hostActivity);
                }
            }

            @Override
            public void onSuccess(String jsonStr, int statusCode) {
                try {
                    Log.e(TAG, "result----" + jsonStr);
                    // Parsing happens before the dismiss; a malformed body or a missing "success"
                    // key throws JSONException, which the catch below only prints.
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    progressDialog.dismiss();

                    // On success VerificationCodeActivity gets signType, userName and the country
                    // code, and this screen stays open underneath.
                    if (jsonObject.getBoolean("success")) {   //成功
                        ToastUtils.showToast(hostActivity, R.string.verification_code_has_been_sent);
                        Intent intent = new Intent(hostActivity, VerificationCodeActivity.class);
                        intent.putExtra("signType", signType);
                        intent.putExtra("userName", userName);
                        intent.putExtra("countryCode", finalCountryCode);
                        startActivity(intent);
                    } else {
                        // Server code 101 maps to code_custom_11 and 105 to user_not_exist; any
                        // other code, for example 102, falls through to the generic network-error
                        // toast.
                        int code = jsonObject.getInt("code");
                        if (code == 101) {
                            ToastUtils.showToast(hostActivity, R.string.code_custom_11);
                        } else if (code == 105){
                            ToastUtils.showToast(hostActivity, R.string.user_not_exist);
                        } else {
                            ToastUtils.showNetErrorToast(hostActivity);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });

    }

    /**
     * 获取隐私政策信息
     */
    private String getPrivacyPolicyUrl() {

        // Maps the device locale to a language suffix on the policy path; the first matching
        // checker wins, and any unrecognised locale gets the en suffix. Example: a Danish locale
        // returns the path ending in da, while Czech and Norwegian use cz and no.
        try {
            String local = AppUtils.getLocaleCode(hostActivity);
            if (CountryChecker.INSTANCE.isGerman(local)) {
                return "https://cloud.example/v3/getPrivacyPolicy/de";
            } else if (CountryChecker.INSTANCE.isFrench(local)) {
                return "https://cloud.example/v3/getPrivacyPolicy/fr";
            } else if (CountryChecker.INSTANCE.isSwedish(local)) {
                return "https://cloud.example/v3/getPrivacyPolicy/sv";
            } else if (CountryChecker.INSTANCE.isSpanish(local)) {
                return "https://cloud.example/v3/getPrivacyPolicy/es";
            } else if (CountryChecker.INSTANCE.isItalian(local)) {
                return "https://cloud.example/v3/getPrivacyPolicy/it";
            } else if (CountryChecker.INSTANCE.isDutch(local)) {
                return "https://cloud.example/v3/getPrivacyPolicy/nl";
            } else if (CountryChecker.INSTANCE.isPortuguese(local)) {
                return "https://cloud.example/v3/getPrivacyPolicy/pt";
            } else if (CountryChecker.INSTANCE.isDanish(local)) {
                return "https://cloud.example/v3/getPrivacyPolicy/da";
            } else if (CountryChecker.INSTANCE.isPolish(local)) {
                return "https://cloud.example/v3/getPrivacyPolicy/pl";
            } else if (CountryChecker.INSTANCE.isCzech(local)) {
                return "https://cloud.example/v3/getPrivacyPolicy/cz";
            } else if (CountryChecker.INSTANCE.isNorwegian(local)) {
                return "https://cloud.example/v3/getPrivacyPolicy/no";
            } else if (CountryChecker.INSTANCE.isFinnish(local)) {
                return "https://cloud.example/v3/getPrivacyPolicy/fi";
            } else {
                return "https://cloud.example/v3/getPrivacyPolicy/en";
            }
        } catch (Exception e) {

        }
        // Reached only when locale lookup throws; it returns the same en fallback as the final
        // else.
        return "https://cloud.example/v3/getPrivacyPolicy/en";
    }

    /**
     * 获取服务条款信息
     */
    private String getTermsOfServiceUrl() {
        // Same locale-to-suffix mapping as getPrivacyPolicyUrl, applied to the terms-of-service
        // path, with the same en fallback.
        try {
            String local = AppUtils.getLocaleCode(hostActivity);
            if (CountryChecker.INSTANCE.isGerman(local)) {
                return "https://cloud.example/v3/getTermsOfService/de";
            } else if (CountryChecker.INSTANCE.isFrench(local)) {
                return "https://cloud.example/v3/getTermsOfService/fr";
            } else if (CountryChecker.INSTANCE.isSwedish(local)) {
                return "https://cloud.example/v3/getTermsOfService/sv";
            } else if (CountryChecker.INSTANCE.isSpanish(local)) {
                return "https://cloud.example/v3/getTermsOfService/es";
            } else if (CountryChecker.INSTANCE.isItalian(local)) {
                return "https://cloud.example/v3/getTermsOfService/it";
            } else if (CountryChecker.INSTANCE.isDutch(local)) {
                return "https://cloud.example/v3/getTermsOfService/nl";
            } else if (CountryChecker.INSTANCE.isPortuguese(local)) {
                return "https://cloud.example/v3/getTermsOfService/pt";
            } else if (CountryChecker.INSTANCE.isDanish(local)) {
                return "https://cloud.example/v3/getTermsOfService/da";
            } else if (CountryChecker.INSTANCE.isPolish(local)) {
                return "https://cloud.example/v3/getTermsOfService/pl";
            } else if (CountryChecker.INSTANCE.isCzech(local)) {
                return "https://cloud.example/v3/getTermsOfService/cz";
            } else if (CountryChecker.INSTANCE.isNorwegian(local)) {
                return "https://cloud.example/v3/getTermsOfService/no";
            } else if (CountryChecker.INSTANCE.isFinnish(local)) {
                return "https://cloud.example/v3/getTermsOfService/fi";
            } else {
                return "https://cloud.example/v3/getTermsOfService/en";
            }
        } catch (Exception e) {

        }
        // Reached only when locale lookup throws.
        return "https://cloud.example/v3/getTermsOfService/en";
    }

    /**
     * 为不同类型的登录输入依次展示对应的信息
     * 初始化界面
     */
    private void initViewsForSignType() {
        // Bundle.getInt returns 0 when the key is missing, and 0 falls to the default branch
        // below, which changes no visibility.
        signType = getArguments().getInt("signType");
        switch (signType) {
            // 1001, 1007, 1008 and 1003 all show the phone layout and hide the email field; the
            // two case groups do the same thing.
            case 1001:
            case 1007:
                mInformationEt.setVisibility(View.GONE);
                mPhoneSignLayout.setVisibility(View.VISIBLE);
                break;
            case 1008:
            case 1003:
                mInformationEt.setVisibility(View.GONE);
                mPhoneSignLayout.setVisibility(View.VISIBLE);
                break;
            // 1000, 1006, 1009 and 1002 show the email field and hide the phone layout.
            case 1000:
            case 1006:
            case 1009:
            case 1002:
                mInformationEt.setVisibility(View.VISIBLE);
                mPhoneSignLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        //这里修改的是此页面登录按钮的可用状态
        setNextEnabled(false);
        /**
         * 重置密码时，无需进行隐私政策选择
         * 注册时 ,需要进行隐私政策选择
         */
        if (signType == 1006 || signType == 1007) {
            // onViewClicked refuses to continue while the box is unchecked, so pre-checking it
            // lets these two signTypes pass without showing the agreement row; all others must
            // tick it.
            mServiceLayout.setVisibility(View.GONE);
            mCheckBox.setChecked(true);
        } else {
            mServiceLayout.setVisibility(View.VISIBLE);
            mCheckBox.setChecked(false);
        }
        // Seeds a locale-based default country before the user opens the picker.
        sendCountryResult();
    }

    /**
     * Builds a Country with default name "China" and dialing code "86", then for a recognised
     * locale fills that locale's name field and replaces the dialing code. Example: a French
     * locale sets the French name field to "FRANCE" and the code to "33"; onActivityResult then
     * reads the same French field and shows the prefix formatted with 33. An unrecognised locale
     * shows "China" with the default code.
     */
    private void sendCountryResult() {
        try {
            String local = AppUtils.getLocaleCode(hostActivity);
            Country country = new Country();
            country.setCountryName("China");
            country.setDialingCode("86");
            if (CountryChecker.INSTANCE.isGerman(local)) {
                country.setmCountryDeName("DEUTSCHLAND");
                country.setDialingCode("49");
            } else if (CountryChecker.INSTANCE.isFrench(local)) {
                country.setmCountryFrName("FRANCE");
                country.setDialingCode("33");
            } else if (CountryChecker.INSTANCE.isSwedish(local)) {
                country.setmCountrySeName("SVERIGE");
                country.setDialingCode("46");
            } else if (CountryChecker.INSTANCE.isSpanish(local)) {
                country.setmCountryEsName("ESPAÑA");
                country.setDialingCode("34");
            } else if (CountryChecker.INSTANCE.isItalian(local)) {
                country.setmCountryItName("ITALIA");
                country.setDialingCode("39");
            } else if (CountryChecker.INSTANCE.isDutch(local)) {
                country.setDialingCode("31");
                country.setmCountryNlName("NEDERLAND");
            } else if (CountryChecker.INSTANCE.isPortuguese(local)) {
                country.setDialingCode("351");
                country.setmCountryPtName("PORTUGAL");
            } else if (CountryChecker.INSTANCE.isDanish(local)) {
                country.setmCountryDaName("DANMARK");
                country.setDialingCode("45");
            } else if (CountryChecker.INSTANCE.isPolish(local)) {
                country.setCountryPLName("Polska");
                country.setDialingCode("48");
            } else if (CountryChecker.INSTANCE.isCzech(local)) {
                country.setCountryCSName("Česká republika");
                country.setDialingCode("420");
            } else if (CountryChecker.INSTANCE.isNorwegian(local)) {
                country.setCountryNBName("Norge");
                country.setDialingCode("47");
            } else if (CountryChecker.INSTANCE.isFinnish(local)) {
                country.setCountryFIName("Suomi");
                country.setDialingCode("358");
            }
            Intent intent = new Intent();
            intent.putExtra("country", country);
            // Calling onActivityResult directly with request code 1 and RESULT_OK reuses the
            // picker's display logic; any exception is swallowed and the country fields stay as
            // laid out.
            onActivityResult(1, Activity.RESULT_OK, intent);
        } catch (Exception e) {

        }
    }

    /**
     * 初始化监听
     */
    private void bindListeners() {
        //手机
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled as soon as the field holds one character and disabled when
                // emptied; both watchers drive the same button, but only one field is visible for
                // a given signType.
                if (s.length() > 0) {
                    setNextEnabled(true);
                } else {
                    setNextEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //邮箱
        mInformationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    setNextEnabled(true);
                } else {
                    setNextEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The listener does nothing; the box's state is read only at click time in onViewClicked.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            }
        });

    }

    /**
     * ButterKnife routes clicks on these four views here.
     */
    @OnClick({R.id.country_rl, R.id.login_tv, R.id.service_tv, R.id.privacy_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.country_rl:
                Intent intentCountry = new Intent(hostActivity, ChoseCountryActivity.class);
                // Request code 1 matches the branch onActivityResult handles.
                startActivityForResult(intentCountry, 1);
                break;
            case R.id.login_tv:
                // Without agreement the user only gets a toast and no request is started.
                if (!mCheckBox.isChecked()) {
                    ToastUtils.showToast(getActivity(), R.string.check_private_msg);
                    return;
                }
                //展示确认对话框
                showConfirmDialog();
                break;
            case R.id.service_tv:
                Intent serviceIntent = new Intent(hostActivity, WebViewActivity.class);
                serviceIntent.putExtra(WebViewActivity.EXTRA_TITLE, getResources().getString(R.string.by_registering));
                // The terms URL is chosen by device locale at click time.
                serviceIntent.putExtra(WebViewActivity.EXTRA_URL, getTermsOfServiceUrl());
                startActivity(serviceIntent);
                break;
            case R.id.privacy_tv:
                Intent intent = new Intent(hostActivity, WebViewActivity.class);
                intent.putExtra(WebViewActivity.EXTRA_TITLE, getResources().getString(R.string.private_policy));
                // The privacy URL is chosen by device locale at click time.
                intent.putExtra(WebViewActivity.EXTRA_URL, getPrivacyPolicyUrl());
                startActivity(intent);
        }
    }

    // 取消未完成的请求
    @Override
    public void onDestroy() {
        // Cancels whichever request tasks were created and every HttpApi call tagged with this
        // fragment, so no callback opens a screen after the fragment is gone.
        super.onDestroy();
        if (registerTask != null) {
            registerTask.cancel();
        }
        if (requestTask != null) {
            requestTask.cancel();
        }
        HttpApi.cancelRequest(this);

    }

    /**
     * Run with the puzzle result for any signType other than 1001 and 1008; onConfirm opens the
     * puzzle otherwise only for 1007. The phone field and type "2" are always used, and
     * countryCode is always sent, unlike checkForgetPassword.
     */
    private void checkForgetPasswordCaptcha(String evidence) {
        ProgressDialog progressDialog = new ProgressDialog(hostActivity);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        String userName = mPhoneEt.getText().toString().trim();
        String countryCode = mPhoneHeadTv.getText().toString();
        String type = "2";

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("captchaVerification", evidence);
        paramsMap.put("userName", userName);
        //保存用户名
        UserPreference.getInstance().saveUsername(userName);
        paramsMap.put("type", type);

        paramsMap.put("countryCode", countryCode);
        String url = "https://cloud.example/app/api/user/check/forgetPassword/captcha";
        // GET request carrying the puzzle evidence under captchaVerification, tagged with this
        // fragment for cancellation.
        HttpApi.sendRequest(hostActivity, this, HttpApi.GET, url, paramsMap, 0, new ResponseCallback() {
            @Override
            public void onError(String errorMsg, int statusCode) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (hostActivity != null) {
                    ToastUtils.showNetErrorToast(hostActivity);
                }
            }

            // Handles the response exactly as checkForgetPassword does: 101 and 105 get specific
            // toasts, other failures the generic one.
            @Override
            public void onSuccess(String jsonStr, int statusCode) {
                try {
                    Log.e(TAG, "result----" + jsonStr);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    progressDialog.dismiss();

                    if (jsonObject.getBoolean("success")) {   //成功
                        ToastUtils.showToast(hostActivity, R.string.verification_code_has_been_sent);
                        Intent intent = new Intent(hostActivity, VerificationCodeActivity.class);
                        intent.putExtra("signType", signType);
                        intent.putExtra("userName", userName);
                        intent.putExtra("countryCode", countryCode);
                        startActivity(intent);
                    } else {
                        int code = jsonObject.getInt("code");
                        if (code == 101) {
                            ToastUtils.showToast(hostActivity, R.string.code_custom_11);
                        } else if (code == 105){
                            ToastUtils.showToast(hostActivity, R.string.user_not_exist);
                        } else {
                            ToastUtils.showNetErrorToast(hostActivity);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * 请求验证码
     */
    private void requestRegisterCode() {
        // signType 1000 and 1009 use the email field without a country code, 1001 and 1008 the
        // phone field with the prefix text, and anything else sends empty values. From onConfirm
        // only 1000 and 1009 reach here, because 1001 and 1008 go through the puzzle.
        final ProgressDialog progressDialog = new ProgressDialog(hostActivity);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        final String userName;
        final String countryCode;
        if (signType == 1000 || signType == 1009) {
            //邮箱
            userName = mInformationEt.getText().toString().trim();
            countryCode = "";
        } else if (signType == 1001 || signType == 1008) {
            //手机
            userName = mPhoneEt.getText().toString().trim();
            countryCode = mPhoneHeadTv.getText().toString();
        } else {
            userName = "";
            countryCode = "";
        }

        // SendCodeRequest receives signType itself rather than a channel string, and the reference
        // is kept so onDestroy can cancel it.
        registerTask = new SendCodeRequest(hostActivity, userName, signType, countryCode, new SendCodeCallback() {

            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                ToastUtils.showToast(hostActivity, R.string.verification_code_has_been_sent);
                Intent intent = new Intent(hostActivity, VerificationCodeActivity.class);
                intent.putExtra("signType", signType);
                intent.putExtra("userName", userName);
                intent.putExtra("countryCode", countryCode);
                startActivity(intent);
            }

            @Override
            public void onCodeRejected() {
                progressDialog.dismiss();
                ToastUtils.showToast(hostActivity, R.string.code_custom_11);
            }

            // signType 1000 and 1001 get the code_custom_10 resource toast; all others get the
            // bind_user_exits text through showToastMessage.
            @Override
            public void onAlreadyBound() {
                progressDialog.dismiss();
                if (signType == 1000 || signType == 1001) {
                    ToastUtils.showToast(hostActivity, R.string.code_custom_10);
                } else {
                    ToastUtils.showToastMessage(hostActivity, getString(R.string.bind_user_exits));
                }
            }

            // A timeout shows net_timeout here, whereas requestVerificationCode shows the generic
            // network error.
            @Override
            public void onTimeout() {
                progressDialog.dismiss();
                ToastUtils.showToast(hostActivity, R.string.net_timeout);

            }

            @Override
            public void onError(String message) {
                // The server message is only logged; the user sees the generic network error.
                Log.e(TAG, message);
                progressDialog.dismiss();
                ToastUtils.showNetErrorToast(hostActivity);
            }
        });
    }

    /**
     * 注册手机验证码校验
     *
     * @param evidence 验证码
     */
    private void checkRegisterCaptcha(String evidence) {
        // Always uses the phone field and type "2", and sends the puzzle evidence by POST;
        // showCaptchaDialog calls it only for signType 1001 and 1008.
        ProgressDialog progressDialog = new ProgressDialog(hostActivity);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        String userName = mPhoneEt.getText().toString().trim();
        String countryCode = mPhoneHeadTv.getText().toString();
        String type = "2";

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("captchaVerification", evidence);
        paramsMap.put("userName", userName);
        //保存用户名
        UserPreference.getInstance().saveUsername(userName);
        paramsMap.put("type", type);
        paramsMap.put("countryCode", countryCode);
        String url = "https://cloud.example/app/api/user/check/register/captcha";
        HttpApi.sendRequest(hostActivity, this, HttpApi.POST, url, paramsMap, 0, new ResponseCallback() {
            @Override
            public void onError(String errorMsg, int statusCode) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (hostActivity != null) {
                    ToastUtils.showNetErrorToast(hostActivity);
                }
            }

            @Override
            public void onSuccess(String jsonStr, int statusCode) {
                try {
                    Log.e(TAG, jsonStr);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // The "success" key is read before the dismiss, so a missing key goes to the
                    // catch below.
                    boolean success = jsonObject.getBoolean("success");
                    progressDialog.dismiss();
                    if (success) {   //成功
                        ToastUtils.showToast(hostActivity, R.string.verification_code_has_been_sent);
                        Intent intent = new Intent(hostActivity, VerificationCodeActivity.class);
                        intent.putExtra("signType", signType);
                        intent.putExtra("userName", userName);
                        intent.putExtra("countryCode", countryCode);
                        startActivity(intent);
                    } else {
                        int code = jsonObject.getInt("code");
                        // Codes 100, 111 and 112 give the already-exists message chosen by
                        // signType, 101 and 128 give code_custom_11, and any other code only
                        // closes the dialog with no toast. Example: code 111 with signType 1008
                        // shows bind_user_exits.
                        switch (code) {
                            case 100:
                            case 111:
                            case 112:
                                if (signType == 1000 || signType == 1001) {
                                    ToastUtils.showToast(hostActivity, R.string.code_custom_10);
                                } else {
                                    ToastUtils.showToastMessage(hostActivity, getString(R.string.bind_user_exits));
                                }
                                break;
                            case 101:
                                ToastUtils.showToast(hostActivity, R.string.code_custom_11);
                                break;
                            case 128:
                                ToastUtils.showToast(hostActivity, R.string.code_custom_11);
                                break;

                        }
                    }
                } catch (JSONException e) {
                    // Unlike the forget-password handlers, a parse failure here also dismisses the
                    // dialog and shows code_custom_11.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    ToastUtils.showToast(hostActivity, R.string.code_custom_11);

                }
            }
        });
    }

    // 当输入号码（邮箱）不为空时，按钮可用
    private void setNextEnabled(boolean enabled) {
        // The colour marks the state visually; setEnabled is what stops clicks on the button.
        if (enabled) {
            mNextTv.setBackgroundColor(Color.WHITE);
        } else {
            mNextTv.setBackgroundColor(white_50);
        }
        mNextTv.setEnabled(enabled);
    }

    // 显示滑块验证对话框
    private void showCaptchaDialog() {
        // Returns early while a puzzle is already showing, so repeated taps do not stack dialogs.
        if (captchaDialog != null && captchaDialog.isShowing()) {
            return;
        }
        // requireActivity throws IllegalStateException if the fragment is no longer attached.
        captchaDialog = new BlockPuzzleDialog(requireActivity(), R.style.captchadialog);
        captchaDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
            @Override
            public void onResult(String evidence, String validate) {
                Log.e(TAG, evidence);
                // 1001 and 1008 go to the register check; every other signType, in practice 1007,
                // goes to the forget-password check.
                if (signType == 1001 || signType == 1008) {
                    checkRegisterCaptcha(evidence);
                } else {
                    checkForgetPasswordCaptcha(evidence);
                }
            }
        });
        captchaDialog.show();
    }

    // 显示弹窗，用户点击确定之后跳转页面
    private void showConfirmDialog() {
        // Email signTypes are checked with EmailValidator first, and an invalid address stops with
        // a toast before any dialog. Phone signTypes are not validated; their message shows the
        // prefix, two spaces and the number. Any other signType gets an empty message.
        String msg = "";
        if (signType == 1000 || signType == 1006 || signType == 1009 || signType == 1002) {
            //邮箱校验
            if (!EmailValidator.isValidEmail(mInformationEt.getText().toString())) {
                ToastUtils.showToast(hostActivity, R.string.email_format_is_illegal);
                return;
            }
            msg = String.format(getString(R.string.confirm_email), mInformationEt.getText().toString());
        } else if (signType == 1001
                || signType == 1007 || signType == 1008 || signType == 1003) {
            msg = String.format(getResources().getString(R.string.confirm_phone_number),
                    mPhoneHeadTv.getText().toString() + "  " + mPhoneEt.getText().toString());
        }
        // The dialog only confirms; the request starts in onConfirm.
        final ConfirmDialog dialog = new ConfirmDialog(hostActivity, msg);
        dialog.setYesText(getString(R.string.ok));
        dialog.setCallback(new ConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                // Dispatch by signType: 1000 and 1009 send a code directly, 1001, 1008 and 1007
                // open the puzzle first, 1003 and 1002 go to requestVerificationCode, and 1006
                // goes to checkForgetPassword.
                if (signType == 1000 || signType == 1009) {
                    requestRegisterCode();
                }
                else if (signType == 1001 || signType == 1008) {
                    showCaptchaDialog();
                }
                else if (signType == 1007) {
                    showCaptchaDialog();
                }
                else if (signType == 1003 || signType == 1002)
                {
                    requestVerificationCode();
                }
                else if (signType == 1006) {
                    checkForgetPassword();
                }
                else {
                    // Any unlisted signType, such as 0 from a missing argument, also calls
                    // checkForgetPassword, which then sends empty userName and type.
                    checkForgetPassword();
                }
                // The dialog closes right after the request starts; the result arrives later
                // through the callbacks.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
