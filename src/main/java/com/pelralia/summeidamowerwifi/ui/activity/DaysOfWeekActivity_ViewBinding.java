/*
 * Binds DaysOfWeekActivity to its layout. The constructor finds the title, done button and list
 * views in source, sends done_tv and back_iv clicks to onViewClicked through debouncing listeners,
 * and loads the seven day names from resources into the activity. unbind reverses the view part:
 * it clears the view fields and detaches both listeners, and it throws if it is run a second time.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.summeidamowerwifi.R;

public class DaysOfWeekActivity_ViewBinding implements Unbinder {
  private DaysOfWeekActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the activity's
   * fields are cleared.
   */
  private View doneView;

  private View backView;

  public DaysOfWeekActivity_ViewBinding(final DaysOfWeekActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing or the view has another type, so a layout mismatch fails at bind time.
    target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
    // done_tv is both a field and a click target, so it is looked up once, cast for the field, and
    // then wired.
    view = Utils.findRequiredView(source, R.id.done_tv, "field 'mDoneTv' and method 'onViewClicked'");
    target.mDoneTv = Utils.castView(view, R.id.done_tv, "field 'mDoneTv'", TextView.class);
    doneView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The day names are resolved through the context of source, so they follow that context's
    // current configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mMonday = res.getString(R.string.monday);
    target.mTuesday = res.getString(R.string.tuesday);
    target.mWednesday = res.getString(R.string.wednesday);
    target.mThursday = res.getString(R.string.thursday);
    target.mFriday = res.getString(R.string.friday);
    target.mSaturday = res.getString(R.string.saturday);
    target.mSunday = res.getString(R.string.sunday);
  }

  @Override
  public void unbind() {
    DaysOfWeekActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before any clearing, so a second call fails at the check above.
    this.target = null;

    target.mTitleTextTv = null;
    target.mDoneTv = null;
    // Only the view fields are nulled; the day-name strings stay set on the activity.
    target.mRecyclerView = null;

    doneView.setOnClickListener(null);
    doneView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
