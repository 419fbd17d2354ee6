/*
 * Binds UltraSonicActivity to its layout. The constructor finds the title text, the setting check
 * box and the menu view in the source view and stores them in the activity's fields. Clicks on the
 * menu view and the back image go to the activity's onViewClicked through debouncing listeners.
 * The two clickable views are kept here so unbind can remove their listeners. unbind also clears
 * the activity's fields, and a second call throws IllegalStateException.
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

public class UltraSonicActivity_ViewBinding implements Unbinder {
  private UltraSonicActivity target;

  private View ultraSonicMvView;

  private View backIvView;

  public UltraSonicActivity_ViewBinding(final UltraSonicActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
    target.mUltraSettingCb = Utils.findRequiredViewAsType(source, R.id.ultra_setting_cb, "field 'mUltraSettingCb'", CheckBox.class);
    // findRequiredView fails when the id is not in the layout. castView then requires the view to
    // be a MainMenuView.
    view = Utils.findRequiredView(source, R.id.ultra_sonic_mv, "field 'mUltraSonicMv' and method 'onViewClicked'");
    target.mUltraSonicMv = Utils.castView(view, R.id.ultra_sonic_mv, "field 'mUltraSonicMv'", MainMenuView.class);
    ultraSonicMvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back image gets only a click route and no field, so unbind has nothing of it to clear on
    // the activity.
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
    UltraSonicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextTv = null;
    target.mUltraSettingCb = null;
    target.mUltraSonicMv = null;

    ultraSonicMvView.setOnClickListener(null);
    ultraSonicMvView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
