/*
 * Binds CheckEmailActivity's title text and fragment container from the layout. It routes the back
 * icon's click to the activity's no-argument onViewClicked, which finishes the activity. unbind
 * may run only once: it nulls the two activity fields and removes the back icon's listener.
 */
package com.pelralia.summeidamowerwifi.ui.activity.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelralia.summeidamowerwifi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CheckEmailActivity_ViewBinding implements Unbinder {
    private CheckEmailActivity target;

    private View backView;

    public CheckEmailActivity_ViewBinding(final CheckEmailActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'mFrameLayout'", FrameLayout.class);
        // The back icon is bound only for its click, with no activity field, so backView is the
        // sole reference unbind uses to detach it.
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
        CheckEmailActivity target = this.target;
        // Throws on a second call instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTextTv = null;
        target.mFrameLayout = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
