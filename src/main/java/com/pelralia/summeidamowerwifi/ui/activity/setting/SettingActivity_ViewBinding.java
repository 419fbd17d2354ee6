/*
 * Binds SettingActivity's title field and makes six views clickable: back, account settings,
 * change password, message push, feedback and about. Each click forwards the clicked view to the
 * activity's onViewClicked(View), which switches on the id. Only the title becomes an activity
 * field. The six clickable views live in this object's fields so that unbind, which may run only
 * once, can remove their listeners.
 */
package com.pelralia.summeidamowerwifi.ui.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelralia.summeidamowerwifi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses that to reject a second call.
     */
    private SettingActivity target;

    /**
     * These six references exist only for unbind; the activity never sees them.
     */
    private View backView;

    private View accountSettingView;

    private View changePasswordView;

    private View messagePushView;

    private View feedbackView;

    private View aboutView;

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
        // Each lookup reuses the same local variable, so every view is copied to its own field
        // before the variable is reassigned; otherwise unbind could not reach it.
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
        backView = view;
        // All six listeners are debouncing, so a fast double tap on a row does not reach the
        // activity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_setting_mv, "method 'onViewClicked'");
        accountSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.change_password_tv, "method 'onViewClicked'");
        changePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.message_push_mv, "method 'onViewClicked'");
        messagePushView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.feedback_mv, "method 'onViewClicked'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_tv, "method 'onViewClicked'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // Calling unbind twice throws IllegalStateException here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the title was assigned into the activity, so it is the only activity field to null.
        target.mTitleTextTv = null;

        // Each listener is cleared before its reference is dropped, so later taps on these views
        // call nothing.
        backView.setOnClickListener(null);
        backView = null;
        accountSettingView.setOnClickListener(null);
        accountSettingView = null;
        changePasswordView.setOnClickListener(null);
        changePasswordView = null;
        messagePushView.setOnClickListener(null);
        messagePushView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
    }
}
