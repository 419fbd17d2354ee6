/*
 * Shows the app name and version on the about screen and opens the official site or the terms page
 * in WebViewActivity when a row is tapped. The terms URL is chosen by matching the locale code
 * against CountryChecker, one language at a time. onResume and onPause switch the inherited
 * enabled flag, so the message listener registered in onCreate shows a dialog only while the
 * screen is in the foreground. Showing that dialog also saves the read flag in UserPreference.
 */
package com.pelralia.summeidamowerwifi.ui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.base.BaseGpsErrorActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;

import app.dialog.MessageDialog;

import app.helper.DeviceInfo;
import app.helper.AppUtils;
import app.helper.CountryChecker;

public class AboutActivity extends BaseGpsErrorActivity {
    /**
     * Both views are assigned by AboutActivity_ViewBinding and must exist in activity_about, or
     * binding fails.
     */
    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.app_infor_tv)
    TextView mAppTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are used only after super.onCreate returns, so they must be populated by
        // then.
        super.onCreate(savedInstanceState);
        mTitleTextTv.setText(R.string.about);
        String version = DeviceInfo.getAppVersion(this);
        // The label is the app name, one space, then the version name from DeviceInfo.
        mAppTv.setText(getString(R.string.app_name) + " " + version);

        // Messages that arrive while paused (enabled false) are dropped here, not queued.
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
    protected void onPause() {
        super.onPause();
        // Cleared on pause so the listener above stops showing dialogs while another screen is on
        // top.
        enabled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on resume so messages are shown again once the screen is visible.
        enabled = true;
    }

    /**
     * Each of the three tapped view ids gets its own branch: back closes this screen, and the
     * other two open WebViewActivity.
     */
    @OnClick({R.id.back_iv, R.id.official_mv, R.id.terms_of_mv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.official_mv:
                Intent intent = new Intent(this, WebViewActivity.class);
                // The title and the URL both come from string resources, so neither depends on the
                // locale lookup below.
                intent.putExtra(WebViewActivity.EXTRA_TITLE, getString(R.string.about_official_website));
                intent.putExtra(WebViewActivity.EXTRA_URL, getString(R.string.official_company_url));
                startActivity(intent);
                break;
            case R.id.terms_of_mv:
                Intent intentTerm = new Intent(this, WebViewActivity.class);
                intentTerm.putExtra(WebViewActivity.EXTRA_TITLE, getResources().getString(R.string.by_registering_accept_content));
                // The URL is resolved at tap time, so a locale change takes effect on the next
                // tap.
                intentTerm.putExtra(WebViewActivity.EXTRA_URL, getTermsOfServiceUrl());
                startActivity(intentTerm);

                break;
        }
    }

    // picks the terms page matching the device language, English otherwise
    private String getTermsOfServiceUrl() {
        // The checks run in order and the first language that matches wins; for example, a German
        // locale gives the page ending in "/de". The Czech page ends in "/cz". Any exception from
        // the locale lookup or the checks falls back to the English page, so the method never
        // returns the empty initial value.
        String url = "";
        try {
            String language = AppUtils.getLocaleCode(this);
            if (CountryChecker.INSTANCE.isGerman(language)) {
                url = "https://api.lawnapp.example/v3/getTermsOfService/de";
            } else if (CountryChecker.INSTANCE.isFrench(language)) {
                url = "https://api.lawnapp.example/v3/getTermsOfService/fr";
            } else if (CountryChecker.INSTANCE.isSwedish(language)) {
                url = "https://api.lawnapp.example/v3/getTermsOfService/sv";
            } else if (CountryChecker.INSTANCE.isSpanish(language)) {
                url = "https://api.lawnapp.example/v3/getTermsOfService/es";
            } else if (CountryChecker.INSTANCE.isItalian(language)) {
                url = "https://api.lawnapp.example/v3/getTermsOfService/it";
            } else if (CountryChecker.INSTANCE.isDutch(language)) {
                url = "https://api.lawnapp.example/v3/getTermsOfService/nl";
            } else if (CountryChecker.INSTANCE.isPortuguese(language)) {
                url = "https://api.lawnapp.example/v3/getTermsOfService/pt";
            } else if (CountryChecker.INSTANCE.isDanish(language)) {
                url = "https://api.lawnapp.example/v3/getTermsOfService/da";
            } else if (CountryChecker.INSTANCE.isPolish(language)) {
                url = "https://api.lawnapp.example/v3/getTermsOfService/pl";
            } else if (CountryChecker.INSTANCE.isCzech(language)) {
                url = "https://api.lawnapp.example/v3/getTermsOfService/cz";
            } else if (CountryChecker.INSTANCE.isNorwegian(language)) {
                url = "https://api.lawnapp.example/v3/getTermsOfService/no";
            } else if (CountryChecker.INSTANCE.isFinnish(language)) {
                url = "https://api.lawnapp.example/v3/getTermsOfService/fi";
            } else {
                url = "https://api.lawnapp.example/v3/getTermsOfService/en";
            }
        } catch (Exception e) {
            url = "https://api.lawnapp.example/v3/getTermsOfService/en";
        }
        return url;
    }

    /**
     * The read flag is saved right after show() is called, not when the user closes the dialog.
     */
    protected void showReadDialog(String title, String content) {
        MessageDialog dialog = new MessageDialog(this, title, content);
        dialog.show();
        // mark the message as read
        UserPreference.getInstance().saveIsRead(true);
    }
}
