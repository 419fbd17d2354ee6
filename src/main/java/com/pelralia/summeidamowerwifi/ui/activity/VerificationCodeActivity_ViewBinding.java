/*
 * Binds VerificationCodeActivity's view fields, colour and click handlers from a root view, and
 * clears them in unbind. The constructor looks up each view by id and stores it in the matching
 * activity field. It gives the four clickable views a DebouncingOnClickListener that forwards to
 * onViewClicked. Those four views are also kept in this object's own fields, because unbind must
 * detach their listeners after nulling the activity's references. unbind may run only once per
 * instance.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import androidx.core.content.ContextCompat;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VerificationCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private VerificationCodeActivity target;

  private View numberTvView;

  private View confirmTvView;

  private View sendEmailTvView;

  private View backIvView;

  public VerificationCodeActivity_ViewBinding(VerificationCodeActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent from the layout, and the quoted text names the
    // field in that error.
    target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
    target.mDoneTv = Utils.findRequiredViewAsType(source, R.id.done_tv, "field 'mDoneTv'", TextView.class);
    target.mEmailEt = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'mEmailEt'", ClearEditText.class);
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'mPhoneEt'", ClearEditText.class);
    // Views that are both fields and click targets are found once, cast to their type, then given
    // a listener.
    view = Utils.findRequiredView(source, R.id.number_tv, "field 'mNumberTv' and method 'onViewClicked'");
    target.mNumberTv = Utils.castView(view, R.id.number_tv, "field 'mNumberTv'", TextView.class);
    numberTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    target.mPhoneEtRl = Utils.findRequiredViewAsType(source, R.id.phone_et_rl, "field 'mPhoneEtRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'mConfirmTv' and method 'onViewClicked'");
    target.mConfirmTv = Utils.castView(view, R.id.confirm_tv, "field 'mConfirmTv'", TextView.class);
    confirmTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_email_tv, "field 'mSendEmailTv' and method 'onViewClicked'");
    target.mSendEmailTv = Utils.castView(view, R.id.send_email_tv, "field 'mSendEmailTv'", TextView.class);
    sendEmailTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    // back_iv has no field and is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });

    Context context = source.getContext();
    // Resolved once from the root view's context, so the colour is fixed at bind time.
    target.white_50 = ContextCompat.getColor(context, R.color.white_50);
  }

  @Override
  public void unbind() {
    VerificationCodeActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if(target==null) {
      throw new IllegalStateException("Bindings already cleared.");
      }

    this.target = null;
    target.mTitleTextTv = null;
    target.mDoneTv = null;
    target.mEmailEt = null;
    target.mPhoneEt = null;
    target.mNumberTv = null;
    target.mPhoneEtRl = null;
    target.mConfirmTv = null;
    target.mSendEmailTv = null;
    // Removing the listeners stops the views from holding the activity through the target each
    // listener captured.
    numberTvView.setOnClickListener(null);
    numberTvView = null;
    confirmTvView.setOnClickListener(null);
    confirmTvView = null;
    sendEmailTvView.setOnClickListener(null);
    sendEmailTvView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
