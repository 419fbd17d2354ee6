/*
 * Wires ChoseCountryActivity's view fields to the views under the given root by id, and sends
 * clicks on the back icon to onViewClicked. The constructor must run before the activity touches
 * those fields. unbind undoes every assignment and may be called only once.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.SideBar;

public class ChoseCountryActivity_ViewBinding implements Unbinder {
  private ChoseCountryActivity target;

  private View viewBackIv;

  public ChoseCountryActivity_ViewBinding(final ChoseCountryActivity target, View source) {
    this.target = target;

    View view;
    // Fails at once with the quoted field description if the id is missing from the layout or has
    // another view type.
    target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
    target.mCountryLvCountry = Utils.findRequiredViewAsType(source, R.id.country_lv_country, "field 'mCountryLvCountry'", ListView.class);
    target.mSidrbar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'mSidrbar'", SideBar.class);
    target.mLetterIndicator = Utils.findRequiredViewAsType(source, R.id.letter_indicator, "field 'mLetterIndicator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    // Keeps the back view so unbind can remove its listener after the activity's fields are
    // cleared.
    viewBackIv = view;
    // The debouncing listener drops taps that arrive in quick succession, so finish is not
    // triggered twice by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChoseCountryActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextTv = null;
    target.mCountryLvCountry = null;
    target.mSidrbar = null;
    target.mLetterIndicator = null;

    // Removing the listener drops the last reference from the view back to the activity.
    viewBackIv.setOnClickListener(null);
    viewBackIv = null;
  }
}
