/*
 * Connects AddDeviceActivity's annotated fields and click method to the views of its layout. The
 * constructor looks up each view by id and casts it, and fails if a required view is absent. It
 * sends clicks on next and back through debounced listeners to onViewClicked and resolves the
 * white_50 color into mBgColor. unbind reverses this by clearing the fields and removing both
 * listeners, and a second call throws IllegalStateException.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;

import androidx.core.content.ContextCompat;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddDeviceActivity_ViewBinding implements Unbinder {
    private AddDeviceActivity target;

    public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
        this.target = target;

        target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
        target.mDoneTv = Utils.findRequiredViewAsType(source, R.id.done_tv, "field 'mDoneTv'", TextView.class);
        target.mInformationEt = Utils.findRequiredViewAsType(source, R.id.information_et, "field 'mInformationEt'", ClearEditText.class);
        View view;
        // The next view is kept in viewNextTv, and back_iv in viewBackIv, so that unbind can
        // detach the listeners set here.
        view = Utils.findRequiredView(source, R.id.next_tv, "field 'mNextTv' and method 'onViewClicked'");
        target.mNextTv = Utils.castView(view, R.id.next_tv, "field 'mNextTv'", TextView.class);
        viewNextTv = view;
        // The debouncing listener drops a click that follows too closely after another, so a
        // double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mErrorTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'mErrorTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
        viewBackIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        Context context = source.getContext();
        // The color is resolved once through the layout's Context and stored as a plain int.
        target.mBgColor = ContextCompat.getColor(context, R.color.white_50);
    }

    @Override
    public void unbind() {
        AddDeviceActivity target = this.target;
        // target doubles as the bound marker: once it is nulled, any further unbind fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTextTv = null;
        target.mDoneTv = null;
        target.mInformationEt = null;
        target.mNextTv = null;
        target.mErrorTv = null;

        viewNextTv.setOnClickListener(null);
        viewNextTv = null;
        viewBackIv.setOnClickListener(null);
        viewBackIv = null;
    }

    private View viewBackIv;
    private View viewNextTv;
}
