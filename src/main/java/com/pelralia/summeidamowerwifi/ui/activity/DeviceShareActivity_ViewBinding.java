/*
 * Binds the title, name, type and QR image views of DeviceShareActivity from source and sends
 * clicks on back_iv and save_bt to onViewClicked. unbind clears the fields, detaches both
 * listeners, and throws if called twice.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.summeidamowerwifi.R;

public class DeviceShareActivity_ViewBinding implements Unbinder {
  private DeviceShareActivity target;

  /**
   * The click-only views are kept here because no activity field holds them, and unbind needs them
   * to detach the listeners.
   */
  private View backView;

  private View saveView;

  public DeviceShareActivity_ViewBinding(final DeviceShareActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
    target.mDeviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'mDeviceNameTv'", TextView.class);
    target.mDeviceTypeTv = Utils.findRequiredViewAsType(source, R.id.device_type, "field 'mDeviceTypeTv'", TextView.class);
    target.mCodePic = Utils.findRequiredViewAsType(source, R.id.code_pic, "field 'mCodePic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_bt, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a second unbind fails at the check above.
    this.target = null;

    target.mTitleTextTv = null;
    target.mDeviceNameTv = null;
    target.mDeviceTypeTv = null;
    target.mCodePic = null;

    // Listeners are detached so the views no longer call into the activity.
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
