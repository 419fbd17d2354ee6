/*
 * Opens a screen that only inflates activity_my_setting, with no bound views or handlers.
 */
package com.pelralia.summeidamowerwifi.ui.activity.setting;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelralia.summeidamowerwifi.R;

public class MySettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
    }

}
