/*
 * Binder for ExplareGuestActivity. It assigns the title field from the source view and attaches a
 * debouncing click listener to each of the four clickable views. All four listeners forward to
 * onViewClicked. Each clickable view is kept in its own field, since none of them is an activity
 * field, so unbind can detach every listener and drop the reference. Unbind clears the target
 * first, so a second call throws IllegalStateException.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.summeidamowerwifi.R;

public class ExplareGuestActivity_ViewBinding implements Unbinder {
    private ExplareGuestActivity target;

    private View backView;
    private View distributorView;
    private View frequentlyView;
    private View aboutView;

    public ExplareGuestActivity_ViewBinding(final ExplareGuestActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
        // The single local view variable is reused for each lookup. Each result is stored in its
        // own field before the next lookup overwrites the local.
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
        backView = view;
        // The debouncing listener passes the clicked view on unchanged, so onViewClicked can
        // switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.distributor_tv, "method 'onViewClicked'");
        distributorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.frequently_tv, "method 'onViewClicked'");
        frequentlyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_tv, "method 'onViewClicked'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ExplareGuestActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The title is the only bound field here. The other four views exist only as listener
        // holders.
        target.mTitleTextTv = null;

        backView.setOnClickListener(null);
        backView = null;
        distributorView.setOnClickListener(null);
        distributorView = null;
        frequentlyView.setOnClickListener(null);
        frequentlyView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
    }
}
