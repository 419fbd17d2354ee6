/*
 * Binds MessagePushActivity's title and its push and email checkboxes to the activity's fields. It
 * routes the back icon's click to the activity's no-argument onViewClicked. unbind may run only
 * once and throws if the target is already cleared; it nulls the three fields and removes the back
 * listener.
 */
package com.pelralia.summeidamowerwifi.ui.activity.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelralia.summeidamowerwifi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MessagePushActivity_ViewBinding implements Unbinder {
    private MessagePushActivity target;

    private View backView;

    public MessagePushActivity_ViewBinding(final MessagePushActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
        // Only the view reference is bound here; the checked-change listener is attached by the
        // activity itself in onCreate.
        target.mPushSetting = Utils.findRequiredViewAsType(source, R.id.push_setting, "field 'mPushSetting'", CheckBox.class);
        target.mEmailSetting = Utils.findRequiredViewAsType(source, R.id.email_setting, "field 'mEmailSetting'", CheckBox.class);
        // The back icon has no field, so backView is kept only to detach its listener.
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MessagePushActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTextTv = null;
        target.mPushSetting = null;
        target.mEmailSetting = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
