/*
 * Connects LoginActivity's views and click handling to the inflated layout in the ButterKnife
 * style. The constructor looks up each view by id in source, stores the typed views in the
 * activity's fields, and gives four views (done text, back icon, Twitter layout and Facebook icon)
 * a debouncing listener that forwards to target.onViewClicked. Because all four share one handler,
 * onViewClicked must tell them apart by view id. The constructor also copies two strings from the
 * source view's resources into the activity. unbind undoes this work once, and a second call
 * throws.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.pelralia.summeidamowerwifi.R;
import com.google.android.material.tabs.TabLayout;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private LoginActivity target;
    /**
     * The views that carry click listeners are kept so unbind can detach each one after the
     * activity's fields are nulled.
     */
    private View viewDone;
    private View viewFacebook;
    private View viewTwitter;
    private View viewBack;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
        // findRequiredView throws if the id is absent and puts this description in the message;
        // done_tv is both a field and a click target, so it is found once and then cast.
        view = Utils.findRequiredView(source, R.id.done_tv, "field 'mDoneTv' and method 'onViewClicked'");
        target.mDoneTv = Utils.castView(view, R.id.done_tv, "field 'mDoneTv'", TextView.class);
        viewDone = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a double
        // tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
        target.mViewPagerLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'mViewPagerLayout'", ViewPager.class);
        target.mTwitterLoginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'mTwitterLoginButton'", TwitterLoginButton.class);
        // The back icon is only a click target, so no activity field receives it.
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.twitter_layout, "method 'onViewClicked'");
        viewTwitter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.facebook_iv, "method 'onViewClicked'");
        viewFacebook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The strings are read through the source view's context, so they follow that context's
        // locale.
        Resources res = source.getContext().getResources();
        target.mEmailString = res.getString(R.string.email);
        target.mMobileString = res.getString(R.string.mobile);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind fails here instead of failing later on null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTextTv = null;
        target.mDoneTv = null;
        target.mTablayout = null;
        target.mViewPagerLayout = null;
        target.mTwitterLoginButton = null;

        // Removing the listeners drops the anonymous classes' references to the activity, which
        // they captured as the final target.
        viewDone.setOnClickListener(null);
        viewDone = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewTwitter.setOnClickListener(null);
        viewTwitter = null;
        viewFacebook.setOnClickListener(null);
        viewFacebook = null;
    }
}
