/*
 * Shows a page with two tabs, email then mobile, each holding a SignUpFragment that is told which
 * flow to run through a "signType" argument. The "type" extra sets the mode. A negative or missing
 * value means plain sign-up: the title is sign_up, the signTypes are 1000 and 1001, and the done
 * button appears as a login link. Any other value means account binding, with the title
 * bind_account and signTypes 1009 and 1008.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.ui.fragment.SignUpFragment;
import com.google.android.material.tabs.TabLayout;

import app.adapter.TabPagerAdapter;
import app.helper.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册页面
 */
public class SignUpActivity extends BaseActivity {
    @BindView(R.id.done_tv)
    TextView mDoneTv;
    @BindString(R.string.email)
    String mEmailString;
    @BindString(R.string.mobile)
    String mMobileString;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.view_pager_layout)
    ViewPager mViewPagerLayout;
    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;

    /**
     * titles and fragments are filled in the same order, email first, so index 0 of each belongs
     * to the email tab and index 1 to the mobile tab.
     */
    private List titles = new ArrayList();
    private ArrayList fragments = new ArrayList();
    private TabPagerAdapter pagerAdapter;
    /**
     * Also the default when the extra is absent, so a launch without "type" opens sign-up mode.
     */
    private int type = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type",-1);
        initPages();
    }

    private void initPages() {
        if (type < 0) {
            mTitleTextTv.setText(R.string.sign_up);
        } else {
            mTitleTextTv.setText(R.string.bind_account);
        }
        // In binding mode the done button is left as the layout defines it.
        if (type<0) {
            mDoneTv.setVisibility(View.VISIBLE);
            mDoneTv.setTextColor(Color.WHITE);
            mDoneTv.setText(R.string.login);
        }

        titles.add(mEmailString);
        titles.add(mMobileString);

        Fragment signUpEmailFragment = new SignUpFragment();
        Bundle email = new Bundle();
        if (type < 0) {
            email.putInt("signType", 1000);
        } else {
            email.putInt("signType", 1009);
        }
        signUpEmailFragment.setArguments(email);
        fragments.add(signUpEmailFragment);

        Fragment signUpMobileFragment = new SignUpFragment();
        Bundle mobile = new Bundle();
        if (type < 0) {
            mobile.putInt("signType", 1001);
        } else {
            mobile.putInt("signType", 1008);
        }
        signUpMobileFragment.setArguments(mobile);
        fragments.add(signUpMobileFragment);

        // The adapter is attached before setupWithViewPager, which builds the tabs from the
        // adapter's pages and titles.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPagerLayout.setAdapter(pagerAdapter);
        mTablayout.setupWithViewPager(mViewPagerLayout);
    }

    @OnClick({R.id.back_iv, R.id.done_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.done_tv:
                // This is reached only in sign-up mode, where initPages made the done button
                // visible; it opens LoginActivity through ActivityNavigator.
                ActivityNavigator.startActivity(this, LoginActivity.class);
                break;
        }
    }
}
