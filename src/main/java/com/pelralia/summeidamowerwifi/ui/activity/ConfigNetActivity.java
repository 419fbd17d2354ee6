/*
 * Collects the Wi-Fi details for the next set-up step. onCreate fills the name field and the
 * stored BSSID from WifiHelper's view of the phone's current connection, loads the device picture
 * and decides whether the tutorial link shows. onClick then either opens the tutorial in
 * WebViewActivity or hands the entered name, the stored BSSID and the password on and closes this
 * screen. The BSSID is set only in onCreate, so a typed name that differs from the phone's network
 * still travels with the phone network's BSSID.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.WebViewActivity;

import app.helper.AppUtils;
import app.helper.ImageLoader;
import app.helper.WifiHelper;

/**
 * Second step of adding a device: shows the device type's picture (extra "imageUrl") and, when
 * "show" is set, a link to its tutorial ("url"); takes the home Wi-Fi (the phone's current one by
 * default) and its password, and starts DeviceConnectActivity with wifi_ssid, wifi_bssid and
 * wifiPassword.
 */
public class ConfigNetActivity extends BaseActivity implements View.OnClickListener {

    private EditText ssidEt;
    private EditText passwordEt;
    /**
     * Read once in onCreate from the phone's current connection and not tied to what the user
     * types into ssidEt.
     */
    private String bssid;
    private String tutorialUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_config_net;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title_text_tv)).setText(R.string.config_net);
        ssidEt = findViewById(R.id.wifi_ssid_et);
        passwordEt = findViewById(R.id.wifi_password_et);
        WifiHelper wifiHelper = new WifiHelper(this);
        // Only a default: the user may overwrite the pre-filled network name before tapping next.
        ssidEt.setText(wifiHelper.getSsid());
        bssid = wifiHelper.getBssid();
        String imageName = getIntent().getStringExtra("imageUrl");
        // Without an image name the device picture keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(imageName)) {
            ImageLoader.loadImage(this, AppUtils.buildDownloadUrl(imageName), (ImageView) findViewById(R.id.device_iv), 0, 0);
        }
        tutorialUrl = getIntent().getStringExtra("url");
        View tutorialTv = findViewById(R.id.tutorial_tv);
        // The link is made visible only when show is true and a non-empty url came with it;
        // otherwise it keeps its layout visibility.
        if (getIntent().getBooleanExtra("show", false) && !TextUtils.isEmpty(tutorialUrl)) {
            tutorialTv.setVisibility(View.VISIBLE);
        }
        // The listener is attached in every case, so the view's visibility alone decides whether
        // the tutorial can be opened.
        tutorialTv.setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.next_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.tutorial_tv:
                Intent web = new Intent(this, WebViewActivity.class);
                web.putExtra(WebViewActivity.EXTRA_TITLE, getString(R.string.info_tutorials));
                web.putExtra(WebViewActivity.EXTRA_URL, tutorialUrl);
                startActivity(web);
                break;
            case R.id.next_tv:
                String ssid = getEditTextString(ssidEt);
                // An empty name blocks the step with no message. The password is passed on even
                // when empty.
                if (!TextUtils.isEmpty(ssid)) {
                    Intent intent = new Intent(this, DeviceConnectActivity.class);
                    intent.putExtra("wifi_ssid", ssid);
                    intent.putExtra("wifi_bssid", bssid);
                    intent.putExtra("wifiPassword", passwordEt.getText().toString());
                    startActivity(intent);
                    // Finishing here removes this screen, so going back from DeviceConnectActivity
                    // skips it.
                    finish();
                }
                break;
        }
    }
}
