/*
 * Binds AboutActivity's views the way ButterKnife does: the constructor finds each required view
 * in the source view, stores the two text views in the activity's fields and attaches debounced
 * click listeners that forward to onViewClicked. It keeps the three clickable views so that unbind
 * can detach their listeners. unbind clears everything once; a second call throws.
 */
package com.pelralia.summeidamowerwifi.ui.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.summeidamowerwifi.R;

public class AboutActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private AboutActivity target;

    private View backView;
    private View officialView;
    private View termsView;

    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or has the wrong type, and the
        // quoted text names the field in that error.
        target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
        target.mAppTv = Utils.findRequiredViewAsType(source, R.id.app_infor_tv, "field 'mAppTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
        backView = view;
        // The debouncing listener ignores repeat clicks that arrive in quick succession, so a
        // double tap cannot start the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.official_mv, "method 'onViewClicked'");
        officialView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.terms_of_mv, "method 'onViewClicked'");
        termsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local first so the null check and the clearing act on the same
        // reference.
        AboutActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleTextTv = null;
        target.mAppTv = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the activity.
        backView.setOnClickListener(null);
        backView = null;
        officialView.setOnClickListener(null);
        officialView = null;
        termsView.setOnClickListener(null);
        termsView = null;
    }
}
