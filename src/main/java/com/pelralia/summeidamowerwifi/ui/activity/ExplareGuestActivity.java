/*
 * Guest landing screen with a back button and three links that open the distributor map, the FAQ
 * and the about screen. Every click reaches onViewClicked, which switches on the view id. Back
 * finishes the screen. The other three start their activity through ActivityNavigator without
 * finishing this one. Base-class messages are shown in a dialog only while resumed, using the
 * inherited enabled flag set in onResume and cleared in onPause.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.info.FAQActivity;
import com.pelralia.summeidamowerwifi.ui.activity.map.MapsActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.AboutActivity;

import app.dialog.MessageDialog;

import app.helper.ActivityNavigator;

public class ExplareGuestActivity extends BaseActivity {

    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_explare_guest;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTextTv.setText(R.string.explore_as_guest);
        // The listener ignores messages while the activity is paused instead of queuing them.
        setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessage(String title, String info) {
                if (enabled) {
                    showInfoDialog(title, info);
                }
            }
        });
    }

    protected void showInfoDialog(String title, String body) {
        new MessageDialog(this, title, body).show();
        // The read flag is saved right after show is called, not on any later user action.
        UserPreference.getInstance().saveIsRead(true);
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

    @OnClick({R.id.back_iv, R.id.distributor_tv, R.id.frequently_tv, R.id.about_tv})
    public void onViewClicked(View view) {
        // Only the four ids listed in @OnClick are wired to this handler, so every case is covered
        // and no default is needed.
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
                /*
                * skip to distributor page
                * */
            case R.id.distributor_tv:
                ActivityNavigator.startActivity(this, MapsActivity.class);
                break;
                /*
                * skip to frequently questions
                * */
            case R.id.frequently_tv:
                ActivityNavigator.startActivity(this, FAQActivity.class);
                break;
                /*
                * skip to about
                * */
            case R.id.about_tv:
                ActivityNavigator.startActivity(this, AboutActivity.class);
                break;
        }
    }
}
