/*
 * Reads the content bundle once in onCreate to fill in the serial and hide rows for features the
 * mower lacks. Each row tap then opens its settings screen. A missing bundle is replaced by an
 * empty one, which shows no serial and keeps every row.
 */
package com.pelralia.summeidamowerwifi.ui.activity.mower;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.ui.activity.MultiAreaActivity;
import com.pelralia.summeidamowerwifi.ui.activity.SystemDateAndTimeActivity;
import com.pelralia.summeidamowerwifi.ui.activity.TimeSettingActivity;

import app.helper.ActivityNavigator;

/**
 * The mower's settings menu, opened from the mower screen with its "content" bundle: the serial
 * ("deviceSN") and the features the mower reported. The multi-area, ultrasonic and rain rows show
 * only for a mower that has the feature ("area", "ultrasonic", "rain"); before the mower has
 * reported its features every row shows.
 */
public class DeviceSettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle content = getIntent().getBundleExtra("content");
        if (content == null) {
            content = new Bundle();
        }
        ((TextView) findViewById(R.id.title_text_tv)).setText(R.string.setting);
        ((TextView) findViewById(R.id.device_sn_tv)).setText(content.getString("deviceSN"));
        // The default true keeps a row when its key is absent; only an explicit false hides it.
        // Example: a bundle with area=false and no rain key hides multi-area and keeps rain.
        findViewById(R.id.multi_area_tv).setVisibility(content.getBoolean("area", true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.ultra_sonic_tv).setVisibility(content.getBoolean("ultrasonic", true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.rain_tv).setVisibility(content.getBoolean("rain", true) ? View.VISIBLE : View.GONE);
        // Hidden rows still get the listener, but a GONE view takes no taps; the time, date, geo
        // and back rows are never hidden here.
        for (int id : new int[]{R.id.back_iv, R.id.time_setting_tv, R.id.date_time_setting_tv, R.id.multi_area_tv,
                R.id.geo_tv, R.id.ultra_sonic_tv, R.id.rain_tv}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.time_setting_tv:
                // ActivityNavigator is given only the class, so nothing from content, not even the
                // serial, is passed on from this screen.
                ActivityNavigator.startActivity(this, TimeSettingActivity.class);
                break;
            case R.id.date_time_setting_tv:
                ActivityNavigator.startActivity(this, SystemDateAndTimeActivity.class);
                break;
            case R.id.multi_area_tv:
                ActivityNavigator.startActivity(this, MultiAreaActivity.class);
                break;
            case R.id.geo_tv:
                ActivityNavigator.startActivity(this, MowerGeoActivity.class);
                break;
            case R.id.ultra_sonic_tv:
                ActivityNavigator.startActivity(this, UltraSonicActivity.class);
                break;
            case R.id.rain_tv:
                ActivityNavigator.startActivity(this, WaterSensorActivity.class);
                break;
            default:
                break;
        }
    }
}
