/*
 * Shows the activity_direct_mode layout and does nothing else: it has no fields, bindings or click
 * handling.
 */
package com.pelralia.summeidamowerwifi.ui.activity.direct;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelralia.summeidamowerwifi.R;

public class DirectModeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_mode);
    }

}
