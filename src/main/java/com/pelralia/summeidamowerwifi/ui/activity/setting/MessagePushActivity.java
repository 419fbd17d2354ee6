/*
 * Lets the user turn push notifications on or off. The checkbox starts from the stored preference,
 * and each change stops or resumes the push SDK and saves the new value. Messages are shown as a
 * dialog only while the screen is resumed, and back closes the screen.
 */
package com.pelralia.summeidamowerwifi.ui.activity.setting;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;

import app.dialog.MessageDialog;

public class MessagePushActivity extends BaseActivity {

    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.push_setting)
    CheckBox mPushSetting;
    @BindView(R.id.email_setting)
    CheckBox mEmailSetting;

    /**
     * Overwritten in onCreate with the stored preference before it is used.
     */
    private boolean pushEnabled = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_push;
    }

    protected void showMessageDialog(String title, String body){
        MessageDialog dialog = new MessageDialog(this,title,body);
        dialog.show();
        UserPreference.getInstance().saveIsRead(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTextTv.setText(R.string.message_push);
        pushEnabled = UserPreference.getInstance().IsPush();
        // The listener is attached before setChecked below. If the stored value differs from the
        // checkbox's current state, that initial setChecked runs this listener and re-applies and
        // re-saves the value; if they match, the listener does not fire.
        mPushSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
                // Saved after the SDK call, so the preference follows the latest checkbox state.
                UserPreference.getInstance().savePush(isChecked);
            }
        });
        mPushSetting.setChecked(pushEnabled);

        setMessageListener(new MessageListener() {
            @Override
            public void onMessage(String title, String body) {
                // enabled is cleared in onPause, so messages arriving in the background are not
                // shown.
                if(enabled)
                    showMessageDialog(title,body);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        enabled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        enabled = true;
    }

    @OnClick(R.id.back_iv)
    public void onViewClicked() {
        finish();
    }
}
