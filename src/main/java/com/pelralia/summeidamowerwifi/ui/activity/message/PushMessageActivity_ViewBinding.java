/*
 * Connects PushMessageActivity to its inflated layout. The constructor fills the title text, the
 * RecyclerView, the empty-state layout and the right icon, failing at once through
 * Utils.findRequiredViewAsType if any of them is missing or of the wrong type. The back icon gets
 * a debouncing listener that calls onViewClicked. unbind clears those fields and the listener, and
 * because target is set to null first, a second call throws IllegalStateException.
 */
package com.pelralia.summeidamowerwifi.ui.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.pelralia.summeidamowerwifi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PushMessageActivity_ViewBinding implements Unbinder {
    private PushMessageActivity target;

    private View backView;

    public PushMessageActivity_ViewBinding(final PushMessageActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
        target.mMessageRv = Utils.findRequiredViewAsType(source, R.id.message_rv, "field 'mMessageRv'", RecyclerView.class);
        target.mDataNullRl = Utils.findRequiredViewAsType(source, R.id.data_null_rl, "field 'mDataNullRl'", RelativeLayout.class);
        // The right icon becomes mClearAllIv. Its click listener is attached in
        // PushMessageActivity.initViews, not here.
        target.mClearAllIv = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'mClearAllIv'", ImageView.class);
        view = source.findViewById(R.id.back_iv);
        backView = view;
        // The debouncing listener drops a rapid second tap, so finish() is requested once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PushMessageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTextTv = null;
        target.mMessageRv = null;
        target.mDataNullRl = null;
        target.mClearAllIv = null;

        // Removing the listener stops it from holding a reference to the activity through target.
        backView.setOnClickListener(null);
        backView = null;
    }
}
