/*
 * In onCreate each screen sets its layout, binds its views, and starts listening on the app-local
 * broadcast manager for ACTION_MESSAGE. It keeps listening until onDestroy. A message reaches the
 * screen only after it has called setMessageListener. The other helpers read trimmed text from
 * fields, test for blank text, hide the soft keyboard and enable or disable a view.
 */
package com.pelralia.summeidamowerwifi.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: sets the layout from getLayoutId(), binds its views with ButterKnife,
 * and hands the push messages the receivers broadcast ("message_type") to the screen's
 * MessageListener. Screens set enabled while they are in front. ActivityStack follows every
 * screen through the application's lifecycle callbacks.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public static final String ACTION_MESSAGE = "message_type";

    public interface MessageListener {
        void onMessage(String title, String message);
    }

    protected boolean enabled;
    private Unbinder unbinder;
    private MessageListener messageListener;

    /**
     * Registered for the screen's whole life, not only while it is in front, so a screen in the
     * background still gets messages. With no listener set, they are dropped.
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (messageListener != null) {
                // Extras missing from the intent arrive as a null title or content.
                messageListener.onMessage(intent.getStringExtra("title"), intent.getStringExtra("content"));
            }
        }
    };

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the annotated views up in
        // it.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(ACTION_MESSAGE));
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no broadcast reaches a screen that is going away.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    public void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the view is null or the input service is unavailable.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public String getEditTextString(EditText editText) {
        return editText.getText().toString().trim();
    }

    public String getTextViewString(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * Null, empty or whitespace-only text counts as empty; for example "  " gives true.
     */
    public boolean isEmptyText(String text) {
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim());
    }

    public void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }
}
