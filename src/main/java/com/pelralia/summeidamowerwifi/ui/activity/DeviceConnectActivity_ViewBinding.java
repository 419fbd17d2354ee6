/*
 * Connects DeviceConnectActivity to its layout. The constructor finds each required view in
 * source, stores it in the activity's fields, and sends clicks on the four buttons to
 * onViewClicked through debouncing listeners. unbind undoes all of this. The clickable views are
 * also kept in this object so unbind can detach their listeners. unbind may run only once, because
 * it throws when target is already null.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.CircleProgress;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;

public class DeviceConnectActivity_ViewBinding implements Unbinder {
  private DeviceConnectActivity target;

  private View backView;

  private View configView;

  private View tryAgainView;

  private View wifiSettingView;

  public DeviceConnectActivity_ViewBinding(final DeviceConnectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing or the view has another type, so a layout change fails at bind time rather than
    // later.
    target.mCircleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mCircleProgress'", CircleProgress.class);
    target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", LinearLayout.class);
    target.mConnectFailedLayout = Utils.findRequiredViewAsType(source, R.id.connect_failed_layout, "field 'mConnectFailedLayout'", LinearLayout.class);
    target.mMowerNameEt = Utils.findRequiredViewAsType(source, R.id.mower_name_et, "field 'mMowerNameEt'", ClearEditText.class);
    target.mSuccessLayout = Utils.findRequiredViewAsType(source, R.id.success_layout, "field 'mSuccessLayout'", LinearLayout.class);
    // wifi_setting_tv is both a field and a click target, so it is looked up once, cast for the
    // field, and then wired.
    view = Utils.findRequiredView(source, R.id.wifi_setting_tv, "field 'mWifiSettingTv' and method 'onViewClicked'");
    target.mWifiSettingTv = Utils.castView(view, R.id.wifi_setting_tv, "field 'mWifiSettingTv'", TextView.class);
    wifiSettingView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // back_iv, try_again_tv and config_bt are bound only for clicks; no activity field receives
    // them.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.try_again_tv, "method 'onViewClicked'");
    tryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.config_bt, "method 'onViewClicked'");
    configView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceConnectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind fails at the check above.
    this.target = null;

    target.mCircleProgress = null;
    target.mTitleTextTv = null;
    target.mProgressLayout = null;
    target.mConnectFailedLayout = null;
    target.mMowerNameEt = null;
    target.mSuccessLayout = null;
    target.mWifiSettingTv = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    wifiSettingView.setOnClickListener(null);
    wifiSettingView = null;
    backView.setOnClickListener(null);
    backView = null;
    tryAgainView.setOnClickListener(null);
    tryAgainView = null;
    configView.setOnClickListener(null);
    configView = null;
  }
}
