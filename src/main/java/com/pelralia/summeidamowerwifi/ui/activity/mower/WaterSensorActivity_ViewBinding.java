/*
 * Binds WaterSensorActivity to its layout. The constructor finds the title text, the rain check
 * box and the delay menu view in the source view and assigns them to the activity's fields. It
 * routes clicks on the delay row and the back image to onViewClicked through debouncing listeners.
 * The two clickable views are kept here so unbind can remove their listeners. unbind also clears
 * the activity's fields, and it may run only once; a second call throws IllegalStateException.
 */
package com.pelralia.summeidamowerwifi.ui.activity.mower;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.MainMenuView;

public class WaterSensorActivity_ViewBinding implements Unbinder {
  private WaterSensorActivity target;

  private View timeSettingMvView;

  private View backIvView;

  public WaterSensorActivity_ViewBinding(final WaterSensorActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
    target.mWatterSettingCb = Utils.findRequiredViewAsType(source, R.id.watter_setting_cb, "field 'mWatterSettingCb'", CheckBox.class);
    // The delay row is both a field and a click source, so one lookup serves both. castView then
    // requires the view to be a MainMenuView.
    view = Utils.findRequiredView(source, R.id.time_setting_mv, "field 'mTimeSettingMv' and method 'onViewClicked'");
    target.mTimeSettingMv = Utils.castView(view, R.id.time_setting_mv, "field 'mTimeSettingMv'", MainMenuView.class);
    timeSettingMvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back image is looked up only for its click route. A missing id fails here as it does for
    // the fields.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    WaterSensorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextTv = null;
    target.mWatterSettingCb = null;
    target.mTimeSettingMv = null;

    timeSettingMvView.setOnClickListener(null);
    timeSettingMvView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
