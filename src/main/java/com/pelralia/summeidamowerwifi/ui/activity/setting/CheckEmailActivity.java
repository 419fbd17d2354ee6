/*
 * Shows a verification screen whose title depends on the signType intent extra. It hands that same
 * signType to a SignUpFragment placed in the frame layout. While the activity is resumed, messages
 * delivered to its listener are shown as a dialog and marked as read; while it is paused they are
 * not shown.
 */
package com.pelralia.summeidamowerwifi.ui.activity.setting;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.fragment.SignUpFragment;

import app.dialog.MessageDialog;

public class CheckEmailActivity extends BaseActivity {

    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.frame_layout)
    FrameLayout mFrameLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_email;
    }

    /**
     * Showing the dialog also stores the read flag, so the message counts as read as soon as it is
     * displayed, not when the user closes it.
     */
    protected void showMessageDialog(String title, String body){
        MessageDialog dialog = new MessageDialog(this,title,body);
        dialog.show();
        UserPreference.getInstance().saveIsRead(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0, which falls into the phone branch; only 1002 and 1006 get the
        // email title.
        int signType = getIntent().getIntExtra("signType",0);
        if(signType==1002||signType==1006){
            mTitleTextTv.setText(R.string.check_email);
        }else{
            mTitleTextTv.setText(R.string.check_phone);
        }
        Fragment fragment = new SignUpFragment();
        Bundle bundle = new Bundle();
        // The fragment receives signType through its arguments, so it sees the same value that
        // chose the title.
        bundle.putInt("signType",signType);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.frame_layout,fragment).commit();

        setMessageListener(new MessageListener() {
            @Override
            public void onMessage(String title, String body) {
                // enabled is set true in onResume and false in onPause, so a message arriving
                // while the screen is in the background is not shown.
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
