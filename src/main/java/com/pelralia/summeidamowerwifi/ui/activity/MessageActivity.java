/*
 * Shows the activity_message layout and has no other behaviour.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelralia.summeidamowerwifi.R;

public class MessageActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
    }
}
