/*
 * Connects DeviceMapsActivity's back image and title text to the inflated layout. The constructor
 * fills both fields and gives each view a debouncing listener that passes the clicked view to
 * onViewClicked. unbind clears the fields and listeners, and throws if it is called again.
 */
package com.pelralia.summeidamowerwifi.ui.activity.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelralia.summeidamowerwifi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeviceMapsActivity_ViewBinding implements Unbinder {
    private DeviceMapsActivity target;
    /**
     * Held so that unbind can remove the listeners after it drops the target reference.
     */
    private View viewBackIv;
    private View viewTitleTextTv;

    public DeviceMapsActivity_ViewBinding(final DeviceMapsActivity target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.back_iv, "field 'mBackIv' and method 'onViewClicked'");
        target.mBackIv = Utils.castView(view, R.id.back_iv, "field 'mBackIv'", ImageView.class);
        this.viewBackIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The title view is bound as a click source too, although the activity's handler takes no
        // action for its id.
        view = Utils.findRequiredView(source, R.id.title_text_tv, "field 'mTitleTextTv' and method 'onViewClicked'");
        target.mTitleTextTv = Utils.castView(view, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
        this.viewTitleTextTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceMapsActivity target = this.target;
        // A second call finds target null and reaches the IllegalStateException.
        if (target != null) {
            this.target = null;
            target.mBackIv = null;
            target.mTitleTextTv = null;
            this.viewBackIv.setOnClickListener(null);
            this.viewBackIv = null;
            this.viewTitleTextTv.setOnClickListener(null);
            this.viewTitleTextTv = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
