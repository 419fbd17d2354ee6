/*
 * Binds the date-and-time screen's title, its date and time menu rows, and the back icon onto a
 * SystemDateAndTimeActivity. The constructor looks up each required view in the source view and
 * sends clicks on the two rows and the back icon to the activity's single onViewClicked, which
 * tells them apart by view id. It keeps each clicked view so unbind can remove its listener.
 * unbind then nulls the activity's three fields and may run only once.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.MainMenuView;

public class SystemDateAndTimeActivity_ViewBinding implements Unbinder {
    /**
     * Cleared at the start of unbind; a null value marks the bindings as already released.
     */
    private SystemDateAndTimeActivity target;
    /**
     * Same view as mSystemDateMv, held here so its listener can be removed even after the activity
     * field is nulled.
     */
    private View dateView;
    private View timeView;
    /**
     * back_iv has no activity field, so this is its only reference.
     */
    private View backView;

    public SystemDateAndTimeActivity_ViewBinding(final SystemDateAndTimeActivity target, View source) {
        this.target = target;
        this.target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
        // A missing required view makes the lookup fail while binding, rather than leaving a null
        // field for later.
        View view = Utils.findRequiredView(source, R.id.system_date_mv, "field 'mSystemDateMv' and method 'onViewClicked'");
        this.target.mSystemDateMv = Utils.castView(view, R.id.system_date_mv, "field 'mSystemDateMv'", MainMenuView.class);
        dateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.system_time_mv, "field 'mSystemTimeMv' and method 'onViewClicked'");
        this.target.mSystemTimeMv = Utils.castView(view, R.id.system_time_mv, "field 'mSystemTimeMv'", MainMenuView.class);
        timeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        SystemDateAndTimeActivity target = this.target;
        // A repeated unbind throws here, before touching any view reference that the first call
        // already set to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTitleTextTv = null;
            target.mSystemDateMv = null;
            target.mSystemTimeMv = null;
            this.dateView.setOnClickListener(null);
            dateView = null;
            this.timeView.setOnClickListener(null);
            timeView = null;
            this.backView.setOnClickListener(null);
            backView = null;
        }
    }

}
