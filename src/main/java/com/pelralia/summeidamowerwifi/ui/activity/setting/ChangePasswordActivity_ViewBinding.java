/*
 * Connects a ChangePasswordActivity to its inflated layout. The constructor looks up each required
 * view by id and stores it in the activity's fields. It hooks the three eye icons, the confirm
 * button and the back icon to the activity's single onViewClicked(View), which tells them apart by
 * the clicked view. It also resolves the white_50 color into the activity. The clickable views are
 * kept in this object's own fields so that unbind, which may run only once, can detach their
 * listeners and null every activity field it set.
 */
package com.pelralia.summeidamowerwifi.ui.activity.setting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import androidx.core.content.ContextCompat;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private ChangePasswordActivity target;

    /**
     * Each of the following view fields holds a clicked view only so that unbind can remove its
     * listener; the activity never sees them.
     */
    private View eyeIvView;

    private View eyeIv1View;

    private View eyeIv2View;

    private View confirmView;

    private View backView;

    public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
        target.mOldPasswordEt = Utils.findRequiredViewAsType(source, R.id.old_password_et, "field 'mOldPasswordEt'", ClearEditText.class);
        // The view is first fetched as a plain View so the same instance can be cast into the
        // activity field and also given a click listener. The description string names both
        // bindings in the error raised if the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.eye_iv, "field 'mEyeIv' and method 'onViewClicked'");
        target.mEyeIv = Utils.castView(view, R.id.eye_iv, "field 'mEyeIv'", ImageView.class);
        eyeIvView = view;
        // Debouncing listeners drop a click that arrives while another bound click is still being
        // handled, so a rapid double tap does not reach the activity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mNewPasswordEt = Utils.findRequiredViewAsType(source, R.id.new_password_et, "field 'mNewPasswordEt'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.eye_iv1, "field 'mEyeIv1' and method 'onViewClicked'");
        target.mEyeIv1 = Utils.castView(view, R.id.eye_iv1, "field 'mEyeIv1'", ImageView.class);
        eyeIv1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.eye_iv2, "field 'mEyeIv2' and method 'onViewClicked'");
        target.mEyeIv2 = Utils.castView(view, R.id.eye_iv2, "field 'mEyeIv2'", ImageView.class);
        eyeIv2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'mConfirmTv' and method 'onViewClicked'");
        target.mConfirmTv = Utils.castView(view, R.id.confirm_tv, "field 'mConfirmTv'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mSecondEt = Utils.findRequiredViewAsType(source, R.id.second_et, "field 'mSecondEt'", ClearEditText.class);
        // The back icon gets only a click binding and no activity field, so backView is the only
        // reference to it.
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The color is read through the source view's context, so it comes from that context's
        // resources.
        Context context = source.getContext();
        target.color50 = ContextCompat.getColor(context, R.color.white_50);
    }

    @Override
    public void unbind() {
        ChangePasswordActivity target = this.target;
        // A second unbind call fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTextTv = null;
        target.mOldPasswordEt = null;
        target.mEyeIv = null;
        target.mNewPasswordEt = null;
        target.mEyeIv1 = null;
        target.mEyeIv2 = null;
        target.mConfirmTv = null;
        target.mSecondEt = null;

        // Each listener is cleared before its reference is dropped, so later taps on these views
        // no longer call into the released activity.
        eyeIvView.setOnClickListener(null);
        eyeIvView = null;
        eyeIv1View.setOnClickListener(null);
        eyeIv1View = null;
        eyeIv2View.setOnClickListener(null);
        eyeIv2View = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
