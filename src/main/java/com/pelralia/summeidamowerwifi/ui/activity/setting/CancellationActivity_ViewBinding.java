/*
 * Binds CancellationActivity's title, code field, layout, resend and confirm views plus the
 * white_50 color from a root view. Clicks on the resend, confirm and back views are routed to
 * onViewClicked. The resend and confirm views serve both as activity fields and as click targets,
 * so each is looked up once and then cast. The clickable views are also kept here so unbind can
 * detach their listeners, and unbind may be called only once.
 */
package com.pelralia.summeidamowerwifi.ui.activity.setting;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;

import androidx.core.content.ContextCompat;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CancellationActivity_ViewBinding implements Unbinder {
  private CancellationActivity target;

  private View numberView;

  private View confirmView;

  private View backView;

  public CancellationActivity_ViewBinding(final CancellationActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'mPhoneEt'", ClearEditText.class);
    // One lookup serves both the field and the listener; castView then throws if the view is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.number_tv, "field 'mNumberTv' and method 'onViewClicked'");
    target.mNumberTv = Utils.castView(view, R.id.number_tv, "field 'mNumberTv'", TextView.class);
    numberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPhoneEtRl = Utils.findRequiredViewAsType(source, R.id.phone_et_rl, "field 'mPhoneEtRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'mConfirmTv' and method 'onViewClicked'");
    target.mConfirmTv = Utils.castView(view, R.id.confirm_tv, "field 'mConfirmTv'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    Context context = source.getContext();
    // ContextCompat.getColor resolves the color on every API level, including those that lack
    // Context.getColor.
    target.white_50 = ContextCompat.getColor(context, R.color.white_50);
  }

  @Override
  public void unbind() {
    CancellationActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextTv = null;
    target.mPhoneEt = null;
    target.mNumberTv = null;
    target.mPhoneEtRl = null;
    target.mConfirmTv = null;

    // Listeners are removed so the views stop referencing the activity.
    numberView.setOnClickListener(null);
    numberView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
