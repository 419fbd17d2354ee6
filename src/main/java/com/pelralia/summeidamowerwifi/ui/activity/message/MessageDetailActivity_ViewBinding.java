/*
 * Connects MessageDetailActivity to its inflated layout. The constructor uses
 * Utils.findRequiredViewAsType to fill the three text views, so a view that is absent or of the
 * wrong type fails right there. It also sends back icon taps to onViewClicked. unbind clears those
 * fields and the listener.
 */
package com.pelralia.summeidamowerwifi.ui.activity.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelralia.summeidamowerwifi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MessageDetailActivity_ViewBinding implements Unbinder {
    private MessageDetailActivity target;

    private View backView;

    public MessageDetailActivity_ViewBinding(final MessageDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", TextView.class);
        view = source.findViewById(R.id.back_iv);
        backView = view;
        // A debouncing listener drops a rapid second tap, so the back icon asks finish() to run
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MessageDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind call reaches the IllegalStateException
        // above.
        this.target = null;

        target.mTitleTextTv = null;
        target.mTimeTv = null;
        target.mContentTv = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
