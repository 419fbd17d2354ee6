/*
 * Butter Knife binding for MowerGeoActivity: the constructor fills the activity's view fields from
 * the inflated layout, routes three clicks to onViewClicked, and loads the tone names and disabled
 * text color from resources, while unbind undoes the view part.
 */
package com.pelralia.summeidamowerwifi.ui.activity.mower;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;
import com.pelralia.summeidamowerwifi.ui.common.MainMenuView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MowerGeoActivity_ViewBinding implements Unbinder {
  private MowerGeoActivity target;

  /**
   * Views with click listeners are kept here so unbind can detach them after the activity's fields
   * are cleared.
   */
  private View viewDoneTv;

  private View viewRingToneMv;

  private View viewBackIv;

  /**
   * Each required lookup throws, naming the field or method, when its id is missing or its view
   * has the wrong type, so the layout must hold every one of these views.
   */
  public MowerGeoActivity_ViewBinding(final MowerGeoActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.done_tv, "field 'mDoneTv' and method 'onViewClicked'");
    target.mDoneTv = Utils.castView(view, R.id.done_tv, "field 'mDoneTv'", TextView.class);
    viewDoneTv = view;
    // Debouncing drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mInformationEt = Utils.findRequiredViewAsType(source, R.id.information_et, "field 'mInformationEt'", ClearEditText.class);
    target.mVolumeSb = Utils.findRequiredViewAsType(source, R.id.volume_sb, "field 'mVolumeSb'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.ring_tone_mv, "field 'mRingToneMv' and method 'onViewClicked'");
    target.mRingToneMv = Utils.castView(view, R.id.ring_tone_mv, "field 'mRingToneMv'", MainMenuView.class);
    viewRingToneMv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mVibrationSetCb = Utils.findRequiredViewAsType(source, R.id.vibration_set_cb, "field 'mVibrationSetCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    viewBackIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The array and color are read once here; unbind leaves both set on the activity.
    Context context = source.getContext();
    target.mRingArray = context.getResources().getStringArray(R.array.ring_array);
    target.mTextColor = ContextCompat.getColor(context, R.color.editor_disable_color);
  }

  @Override
  public void unbind() {
    MowerGeoActivity target = this.target;
    // A second unbind throws instead of running on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextTv = null;
    target.mDoneTv = null;
    target.mInformationEt = null;
    target.mVolumeSb = null;
    target.mRingToneMv = null;
    target.mVibrationSetCb = null;

    viewDoneTv.setOnClickListener(null);
    viewDoneTv = null;
    viewRingToneMv.setOnClickListener(null);
    viewRingToneMv = null;
    viewBackIv.setOnClickListener(null);
    viewBackIv = null;
  }
}
