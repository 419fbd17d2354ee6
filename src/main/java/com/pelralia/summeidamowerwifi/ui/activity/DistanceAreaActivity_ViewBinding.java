/*
 * Wires DistanceAreaActivity's annotated fields and click handler to views found in the given
 * source hierarchy, and undoes that wiring on unbind. The constructor looks up each required view
 * and assigns it into the activity's package-visible fields. Clicks on done and back go through
 * debouncing listeners to onViewClicked, and the disabled color is resolved from resources. The
 * target and both clicked views are kept so unbind can null the fields and detach the listeners. A
 * second unbind throws IllegalStateException.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;

public class DistanceAreaActivity_ViewBinding implements Unbinder {
    private DistanceAreaActivity target;

    private View backView;
    private View doneView;

    public DistanceAreaActivity_ViewBinding(final DistanceAreaActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
        // done_tv is both a field and a click source. It is looked up once and kept in doneView so
        // unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.done_tv, "field 'mDoneTv' and method 'onViewClicked'");
        target.mDoneTv = Utils.castView(view, R.id.done_tv, "field 'mDoneTv'", TextView.class);
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mDistanceEt = Utils.findRequiredViewAsType(source, R.id.distance_et, "field 'mDistanceEt'", ClearEditText.class);
        target.mAreaEt = Utils.findRequiredViewAsType(source, R.id.area_et, "field 'mAreaEt'", ClearEditText.class);
        // back_iv has only a handler and no field, so backView is its only reference.
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        Context context = source.getContext();
        // The color is resolved through the source view's context and fills the @BindColor field
        // mDoneColor.
        target.mDoneColor = ContextCompat.getColor(context, R.color.editor_disable_color);
    }

    @Override
    public void unbind() {
        DistanceAreaActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is nulled before anything else is cleared, so a repeated unbind fails at the
        // check above.
        this.target = null;

        target.mTitleTextTv = null;
        target.mDoneTv = null;
        target.mDistanceEt = null;
        target.mAreaEt = null;

        doneView.setOnClickListener(null);
        doneView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
