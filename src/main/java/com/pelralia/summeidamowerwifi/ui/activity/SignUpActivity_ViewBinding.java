/*
 * Binds the sign-up screen's views, click handlers and two string resources onto a SignUpActivity,
 * and undoes the view bindings in unbind. The constructor fills the activity's fields from the
 * given source view and sends clicks on the done text and the back icon to the activity's
 * onViewClicked. It keeps both clicked views so unbind can detach their listeners. unbind may be
 * called only once per binding.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.summeidamowerwifi.R;
import com.google.android.material.tabs.TabLayout;

public class SignUpActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind call can tell the bindings are already gone.
     */
    private SignUpActivity target;

    /**
     * Kept only so unbind can remove the listener set on done_tv.
     */
    private View doneView;

    /**
     * back_iv has no field on the activity, so this reference is the only handle unbind has to its
     * listener.
     */
    private View backView;

    public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.done_tv, "field 'mDoneTv' and method 'onViewClicked'");
        target.mDoneTv = Utils.castView(view, R.id.done_tv, "field 'mDoneTv'", TextView.class);
        doneView = view;
        // The debouncing listener keeps a rapid second tap from reaching onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
        target.mViewPagerLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'mViewPagerLayout'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // Both strings are resolved once, at bind time, from the source view's context.
        Resources res = source.getContext().getResources();
        target.mEmailString = res.getString(R.string.email);
        target.mMobileString = res.getString(R.string.mobile);
    }

    @Override
    public void unbind() {
        SignUpActivity target = this.target;
        // A second call finds the target already null and throws instead of touching released
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTextTv = null;
        target.mDoneTv = null;
        target.mTablayout = null;
        target.mViewPagerLayout = null;

        doneView.setOnClickListener(null);
        doneView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
