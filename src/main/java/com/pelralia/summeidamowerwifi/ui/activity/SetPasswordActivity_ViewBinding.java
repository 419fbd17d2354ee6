/*
 * Connects SetPasswordActivity to its layout. The constructor looks up each required view by id,
 * casts it into the activity's field, and attaches a debouncing click listener that forwards to
 * onViewClicked; it also resolves the white_50 color. unbind reverses this by clearing the fields
 * and the listeners, and it can succeed only once per binding.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SetPasswordActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener after the target's fields have
   * been cleared.
   */
  private View eyeIvView;

  private View eyeIv1View;

  private View confirmTvView;

  private View backIvView;

  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has the wrong type, the lookup fails at bind time and
    // reports the given field description.
    target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'mPasswordEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.eye_iv, "field 'mEyeIv' and method 'onViewClicked'");
    target.mEyeIv = Utils.castView(view, R.id.eye_iv, "field 'mEyeIv'", ImageView.class);
    eyeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSecondPasswordEt = Utils.findRequiredViewAsType(source, R.id.sencend_password_et, "field 'mSecondPasswordEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.eye_iv1, "field 'mEyeIv1' and method 'onViewClicked'");
    target.mEyeIv1 = Utils.castView(view, R.id.eye_iv1, "field 'mEyeIv1'", ImageView.class);
    eyeIv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'mConfirmTv' and method 'onViewClicked'");
    target.mConfirmTv = Utils.castView(view, R.id.confirm_tv, "field 'mConfirmTv'", TextView.class);
    confirmTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // back_iv has no field in the activity; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    Context context = source.getContext();
    // The color is read through the source view's context and is the same resource that the
    // activity's @BindColor names.
    target.white_50 = ContextCompat.getColor(context, R.color.white_50);
  }

  @Override
  public void unbind() {
    SetPasswordActivity target = this.target;
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextTv = null;
    target.mPasswordEt = null;
    target.mEyeIv = null;
    target.mSecondPasswordEt = null;
    target.mEyeIv1 = null;
    target.mConfirmTv = null;

    eyeIvView.setOnClickListener(null);
    eyeIvView = null;
    eyeIv1View.setOnClickListener(null);
    eyeIv1View = null;
    confirmTvView.setOnClickListener(null);
    confirmTvView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
