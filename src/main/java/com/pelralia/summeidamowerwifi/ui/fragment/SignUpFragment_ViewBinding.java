/*
 * Binds a sign-up screen's views to the fields of a SignUpFragment and sends clicks on four views
 * to its onViewClicked. The constructor finds each view by id under the given root, casts it and
 * stores it on the fragment. It attaches click listeners and keeps its own references to the
 * clickable views. unbind must run once after that: it clears the fragment's view fields, detaches
 * the listeners and drops the held views, and a second call throws.
 */
package com.pelralia.summeidamowerwifi.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;

public class SignUpFragment_ViewBinding implements Unbinder {
  private SignUpFragment target;

  /**
   * Kept here so unbind can detach this view's listener. country_rl and service_tv have no field
   * on the fragment, so these references are the only way back to those views.
   */
  private View countryView;

  private View loginView;

  private View privacyView;

  private View serviceView;

  /**
   * Each required lookup throws when the id is absent under source or the view has another type,
   * so a layout change fails at bind time instead of on later use.
   */
  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    View view;
    target.mInformationEt = Utils.findRequiredViewAsType(source, R.id.information_et, "field 'mInformationEt'", ClearEditText.class);
    target.mCountryTv = Utils.findRequiredViewAsType(source, R.id.country_tv, "field 'mCountryTv'", TextView.class);
    target.mPhoneHeadTv = Utils.findRequiredViewAsType(source, R.id.phone_head_tv, "field 'mPhoneHeadTv'", TextView.class);
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'mPhoneEt'", ClearEditText.class);
    target.mPhoneSignLayout = Utils.findRequiredViewAsType(source, R.id.phone_sign_layout, "field 'mPhoneSignLayout'", LinearLayout.class);
    // The description names both the field and the click method, so a lookup error points at both
    // bindings.
    view = Utils.findRequiredView(source, R.id.login_tv, "field 'mNextTv' and method 'onViewClicked'");
    target.mNextTv = Utils.castView(view, R.id.login_tv, "field 'mNextTv'", TextView.class);
    loginView = view;
    // All four listeners forward to the same onViewClicked, which must tell the views apart by
    // their id. The debouncing base class drops repeat clicks that come in too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_tv, "field 'mPrivacyTv' and method 'onViewClicked'");
    target.mPrivacyTv = Utils.castView(view, R.id.privacy_tv, "field 'mPrivacyTv'", TextView.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", CheckBox.class);
    target.mServiceLayout = Utils.findRequiredViewAsType(source, R.id.service_layout, "field 'mServiceLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.country_rl, "method 'onViewClicked'");
    countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_tv, "method 'onViewClicked'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });

    Context context = source.getContext();
    // The colour is resolved once, against the root view's context, and stored as a plain int.
    target.white_50 = ContextCompat.getColor(context, R.color.white_50);
  }

  @Override
  public void unbind() {
    SignUpFragment target = this.target;
    // Clearing target first makes a second unbind fail at once instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInformationEt = null;
    target.mCountryTv = null;
    target.mPhoneHeadTv = null;
    target.mPhoneEt = null;
    target.mPhoneSignLayout = null;
    target.mNextTv = null;
    target.mPrivacyTv = null;
    target.mCheckBox = null;
    target.mServiceLayout = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds an
    // anonymous listener that captures the fragment.
    loginView.setOnClickListener(null);
    loginView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    countryView.setOnClickListener(null);
    countryView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
  }
}
