/*
 * Gets the user onto a network whose SSID contains WIFI-SN before the PIN screen opens. Each
 * onResume reads the current connection from WifiManager. It then either shows a not-connected
 * hint with the next button disabled, or shows the SSID and enables the button. The next button
 * checks the name, opens ConnectSuccessActivity, sets the AP flag and closes this screen. The
 * settings link opens the system Wi-Fi picker, and coming back from it runs onResume again.
 */
package com.pelralia.summeidamowerwifi.ui.activity.direct;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;

import app.helper.ActivityNavigator;
import app.helper.ToastUtils;

public class DirectModelConnect1Activity extends BaseActivity {
    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.wifi_name_tv)
    TextView mWifiNameTv;
    @BindView(R.id.next_bt)
    TextView mNextBt;
    @BindView(R.id.set_wifi_tv)
    TextView mSetWifiTv;
    @BindView(R.id.current_wifi_tv)
    TextView mCurrentWifiTv;
    @BindView(R.id.not_connect)
    TextView mNotConnect;
    @BindView(R.id.mac_layout)
    LinearLayout mMacLayout;
    @BindView(R.id.mac_address_tv)
    TextView mMacTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_diret_model_connect1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTextTv.setText(R.string.local_model);
    }

    @OnClick({R.id.back_iv, R.id.next_bt, R.id.set_wifi_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.next_bt:
                String currentWifiName = getTextViewString(mWifiNameTv);
                // A substring match, so a name that getSSID returns wrapped in quotes still
                // passes.
                if (currentWifiName.contains("WIFI-SN")) {
                    ActivityNavigator.startActivity(DirectModelConnect1Activity.this, ConnectSuccessActivity.class);
                    // ConnectSuccessActivity sets this flag back to false if it is destroyed
                    // without a verified PIN.
                    UserPreference.getInstance().saveIsAp(true);
                    finish();
                } else {
                    ToastUtils.showToastMessage(this, getString(R.string.connect_right_wifi));
                }
                break;

            case R.id.set_wifi_tv:
                Intent intent = new Intent();
                // Opens the system Wi-Fi network picker; no result is read back, and onResume
                // refreshes the state on return.
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        String ssid = wi.getSSID();
        // Any SSID containing lowercase "ssid", including the platform's "<unknown ssid>"
        // placeholder, is treated as not connected.
        if (wi.getSupplicantState().equals(SupplicantState.DISCONNECTED) || ssid.contains("ssid")) {
            mNotConnect.setVisibility(View.VISIBLE);
            mCurrentWifiTv.setVisibility(View.GONE);
            setViewEnabled(mNextBt, false);
            // The MAC row is hidden on this branch, and the other branch leaves its visibility
            // unchanged.
            mMacLayout.setVisibility(View.GONE);
        } else {
            wi.getBSSID();
            mNotConnect.setVisibility(View.GONE);
            mCurrentWifiTv.setVisibility(View.VISIBLE);
            mWifiNameTv.setText(ssid);
            setViewEnabled(mNextBt, true);
        }
    }
}
