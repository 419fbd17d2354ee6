/*
 * Settings hub: tapping a row opens the matching screen for account settings, password change,
 * push settings, feedback or about, and back closes this screen. While the screen is resumed,
 * messages are shown in a dialog and marked read; while it is paused they are skipped.
 */
package com.pelralia.summeidamowerwifi.ui.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseGpsErrorActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;

import app.dialog.MessageDialog;

import app.helper.ActivityNavigator;

/**
 * Setting Page
 */

public class SettingActivity extends BaseGpsErrorActivity {
    //# View
    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Marks the message read as soon as the dialog is shown.
     */
    protected void showMessageDialog(String title, String body){
        MessageDialog dialog = new MessageDialog(this,title,body);
        dialog.show();
        UserPreference.getInstance().saveIsRead(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTextTv.setText(R.string.setting);
        // The listener checks enabled when a message is delivered, so a message arriving between
        // onPause and onResume is not shown.
        setMessageListener(new MessageListener() {
            @Override
            public void onMessage(String title, String body) {
                if(enabled)
                    showMessageDialog(title,body);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume below to gate the message dialog.
        enabled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        enabled = true;
    }

    //# Event
    @OnClick({R.id.back_iv, R.id.account_setting_mv, R.id.change_password_tv, R.id.message_push_mv, R.id.feedback_mv, R.id.about_tv})
    public void onViewClicked(View view) {
        // One handler serves all six clickable ids; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.account_setting_mv:
                ActivityNavigator.startActivity(this, AccountSettingActivity.class);
                break;
            case R.id.change_password_tv:
                ActivityNavigator.startActivity(this, ChangePasswordActivity.class);
                break;
            case R.id.message_push_mv:
                ActivityNavigator.startActivity(this, MessagePushActivity.class);
                break;
            case R.id.feedback_mv:
                ActivityNavigator.startActivity(this, FeedbackActivity.class);
                break;
            case R.id.about_tv:
                ActivityNavigator.startActivity(this, AboutActivity.class);
                break;
        }
    }
}
