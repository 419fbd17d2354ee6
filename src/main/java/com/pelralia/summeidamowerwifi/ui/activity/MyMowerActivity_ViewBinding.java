/*
 * Wires MyMowerActivity to its layout. The constructor finds each required view and assigns it to
 * an activity field, attaches a click forwarder to nine views, and copies one string and three
 * string arrays from resources. unbind() then clears the view fields and listeners. The target is
 * held until unbind, which may run only once, and the string and array fields are left set.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.DiscreteCircleView;

/**
 * Binds the mower screen's views, strings and arrays, and routes the clicks of its buttons to
 * onViewClicked.
 */
public class MyMowerActivity_ViewBinding implements Unbinder {
  /**
   * Each id here gets its own lookup and listener, stored in clickViews at the same index;
   * location_iv, setting_iv and fault_layout are also bound as fields above.
   */
  private static final int[] CLICK_IDS = {R.id.back_iv, R.id.location_iv, R.id.mower_tv_start, R.id.mower_tv_stop,
      R.id.mower_tv_home, R.id.setting_iv, R.id.fault_layout, R.id.close_iv, R.id.mower_tv_status};

  private MyMowerActivity target;

  /**
   * Sized from CLICK_IDS so the unbind loop clears exactly the listeners set in the constructor.
   */
  private final View[] clickViews = new View[CLICK_IDS.length];

  public MyMowerActivity_ViewBinding(final MyMowerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source or the view has another
    // type, so a layout change shows up here rather than as a later null field.
    target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_iv, "field 'mLocationView'", ImageView.class);
    target.mSettingIv = Utils.findRequiredViewAsType(source, R.id.setting_iv, "field 'mSettingIv'", ImageView.class);
    target.mDevicePowerProgress = Utils.findRequiredViewAsType(source, R.id.device_power_progress, "field 'mDevicePowerProgress'", DiscreteCircleView.class);
    target.mIvCharging = Utils.findRequiredViewAsType(source, R.id.iv_charging, "field 'mIvCharging'", ImageView.class);
    target.mTroubleTv = Utils.findRequiredViewAsType(source, R.id.trouble_tv, "field 'mTroubleTv'", TextView.class);
    target.mTvAcotDes = Utils.findRequiredViewAsType(source, R.id.tv_acot_des, "field 'mTvAcotDes'", TextView.class);
    target.mTvAcotTimes = Utils.findRequiredViewAsType(source, R.id.tv_acot_times, "field 'mTvAcotTimes'", TextView.class);
    target.mTvChargingCyclesTimes = Utils.findRequiredViewAsType(source, R.id.tv_charging_cycles_times, "field 'mTvChargingCyclesTimes'", TextView.class);
    target.mFaultLayout = Utils.findRequiredViewAsType(source, R.id.fault_layout, "field 'mFaultLayout'", RelativeLayout.class);
    target.mFaultTv = Utils.findRequiredViewAsType(source, R.id.fault_tv, "field 'mFaultTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mOnlineTv = Utils.findRequiredViewAsType(source, R.id.online_tv, "field 'mOnlineTv'", TextView.class);
    // Debouncing drops a second tap in the same frame, so one tap sends one command.
    for (int i = 0; i < CLICK_IDS.length; i++) {
      // Every one of these clicks goes to the single onViewClicked, which must tell the buttons
      // apart by view id.
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onViewClicked'");
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }

    // Resources come from the source view's context. The values copied below are not cleared in
    // unbind.
    Resources res = source.getContext().getResources();
    target.gpsString = res.getString(R.string.gps_err);
    target.mWorkModel = res.getStringArray(R.array.work_model);
    target.errors = res.getStringArray(R.array.mower_warning_notice);
    target.deviceStates = res.getStringArray(R.array.device_str_array);
  }

  @Override
  public void unbind() {
    MyMowerActivity target = this.target;
    // A second unbind throws instead of doing nothing, so callers must call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else is what lets a repeated call be detected.
    this.target = null;

    target.mLocationView = null;
    target.mSettingIv = null;
    target.mDevicePowerProgress = null;
    target.mIvCharging = null;
    target.mTroubleTv = null;
    target.mTvAcotDes = null;
    target.mTvAcotTimes = null;
    target.mTvChargingCyclesTimes = null;
    target.mFaultLayout = null;
    target.mFaultTv = null;
    target.mTitleTv = null;
    target.mOnlineTv = null;

    // Listeners are removed before the references are dropped, so the views no longer reach the
    // activity through the forwarder.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
