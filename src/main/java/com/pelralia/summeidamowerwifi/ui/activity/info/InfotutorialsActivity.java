/*
 * Acts as a menu of information screens: each clickable view opens another activity, and the back
 * image closes this one. A message listener shows incoming messages in a dialog only while enabled
 * is true, a flag set in onResume and cleared in onPause. Showing that dialog also stores the read
 * flag.
 */
package com.pelralia.summeidamowerwifi.ui.activity.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.base.BaseGpsErrorActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.WifiSettingActivity;
import com.pelralia.summeidamowerwifi.ui.activity.map.MapsActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.WebViewActivity;
import com.pelralia.summeidamowerwifi.ui.common.MainMenuView;

import app.dialog.MessageDialog;

import app.helper.ActivityNavigator;

public class InfotutorialsActivity extends BaseGpsErrorActivity {

    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.dir_information_mv)
    MainMenuView mDirInformationMv;
    @BindView(R.id.question_mv)
    MainMenuView mQuestionMv;
    @BindView(R.id.company_url_tv)
    TextView mCompanyUrlTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_infotutorials;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTextTv.setText(R.string.info_tutorials);
        setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessage(String title, String content) {
                // Messages arriving while the screen is paused are dropped here.
                if (enabled) {
                    showReadDialog(title, content);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so dialogs open only while this activity is in the foreground.
        enabled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        enabled = true;
    }

    /**
     * One handler serves five views and dispatches on the clicked view's id; an id without a case
     * does nothing.
     */
    @OnClick(
            {R.id.back_iv, R.id.dir_information_mv, R.id.question_mv, R.id.company_url_tv,R.id.wifi_mv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            // wifi_mv has no bound field in this class; it is reached only through this click.
            case R.id.wifi_mv:
                ActivityNavigator.startActivity(this, WifiSettingActivity.class);
                break;
            case R.id.dir_information_mv:
                ActivityNavigator.startActivity(this, MapsActivity.class);
                break;
            case R.id.question_mv:
                ActivityNavigator.startActivity(this, FAQActivity.class);
                break;
            // The web screen gets both its URL and its title from string resources, passed under
            // the EXTRA_URL and EXTRA_TITLE keys.
            case R.id.company_url_tv:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.EXTRA_URL, getString(R.string.official_company_url));
                intent.putExtra(WebViewActivity.EXTRA_TITLE, getString(R.string.about_official_website));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    protected void showReadDialog(String title, String content) {
        MessageDialog dialog = new MessageDialog(this, title, content);
        dialog.show();
        // Messages count as read once the dialog is shown, whether or not the user then closes it.
        UserPreference.getInstance().saveIsRead(true);
    }
}
