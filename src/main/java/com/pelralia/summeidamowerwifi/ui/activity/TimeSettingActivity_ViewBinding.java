/*
 * Connects TimeSettingActivity's fields and click handling to its layout through ButterKnife's
 * Unbinder contract. The constructor looks up each required view in source and casts it into the
 * activity's field. It routes clicks on ten views to the single target.onViewClicked method
 * through DebouncingOnClickListener, then fills colour and string fields from resources. Each
 * clickable view is also kept in a private field here so that unbind can detach its listener.
 * unbind may run only once: it clears the target's view fields and the listeners, and a second
 * call throws.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.MainMenuView;

import androidx.core.content.ContextCompat;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TimeSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private TimeSettingActivity target;

  /**
   * These view fields exist only so unbind can remove the click listeners set in the constructor;
   * the activity has no field for back_iv or date_time_tv, so those two are referenced only here.
   */
  private View viewDoneTv;

  private View viewTimeEndTv;

  private View viewStartTimeTv;

  private View viewTimeEndTv1;

  private View viewStartTimeTv1;

  private View viewTimeEndTv2;

  private View viewStartTimeTv2;

  private View viewDayOfWeekMv;

  private View viewBackIv;

  private View viewDateTimeTv;

  public TimeSettingActivity_ViewBinding(TimeSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws instead of returning null when the id is missing from source,
    // so every id bound here must exist in the layout; the quoted text names the field in that
    // failure message.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTv'", TextView.class);
    View view;
    // One local view is reused for each binding: it is found once, cast into the activity field,
    // remembered for unbind and given its listener, in that order.
    view = Utils.findRequiredView(source, R.id.done_tv, "field 'mDoneTv' and method 'onViewClicked'");
    target.mDoneTv = Utils.castView(view, R.id.done_tv, "field 'mDoneTv'", TextView.class);
    viewDoneTv = view;
    // DebouncingOnClickListener suppresses a second click that follows too quickly, so a fast
    // double tap on Done reaches onViewClicked once; every handler passes the tapped view so
    // onViewClicked can tell the ids apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_end_tv, "field 'mTimeEndTv' and method 'onViewClicked'");
    target.mTimeEndTv = Utils.castView(view, R.id.time_end_tv, "field 'mTimeEndTv'", TextView.class);
    viewTimeEndTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_time_tv, "field 'mStartTimeTv' and method 'onViewClicked'");
    target.mStartTimeTv = Utils.castView(view, R.id.start_time_tv, "field 'mStartTimeTv'", TextView.class);
    viewStartTimeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_end_tv1, "field 'mTimeEndTv1' and method 'onViewClicked'");
    target.mTimeEndTv1 = Utils.castView(view, R.id.time_end_tv1, "field 'mTimeEndTv1'", TextView.class);
    viewTimeEndTv1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_time_tv1, "field 'mStartTimeTv1' and method 'onViewClicked'");
    target.mStartTimeTv1 = Utils.castView(view, R.id.start_time_tv1, "field 'mStartTimeTv1'", TextView.class);
    viewStartTimeTv1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_end_tv2, "field 'mTimeEndTv2' and method 'onViewClicked'");
    target.mTimeEndTv2 = Utils.castView(view, R.id.time_end_tv2, "field 'mTimeEndTv2'", TextView.class);
    viewTimeEndTv2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_time_tv2, "field 'mStartTimeTv2' and method 'onViewClicked'");
    target.mStartTimeTv2 = Utils.castView(view, R.id.start_time_tv2, "field 'mStartTimeTv2'", TextView.class);
    viewStartTimeTv2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.day_of_week_mv, "field 'mDayOfWeekMv' and method 'onViewClicked'");
    // day_of_week_mv is cast to the custom MainMenuView type, so the layout must declare that
    // class for this id or the cast fails at bind time.
    target.mDayOfWeekMv = Utils.castView(view, R.id.day_of_week_mv, "field 'mDayOfWeekMv'", MainMenuView.class);
    viewDayOfWeekMv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // back_iv and date_time_tv only get a click handler; the activity holds no field for either.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    viewBackIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.date_time_tv, "method 'onViewClicked'");
    viewDateTimeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Resource values are read once, through the root view's context, and copied into plain
    // fields; they do not follow a later configuration change unless the activity is bound again.
    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat.getColor resolves the colour to an int on every API level, using the context's
    // theme where the platform supports it.
    target.mTextColor = ContextCompat.getColor(context, R.color.editor_disable_color);
    target.mSystemTime = res.getString(R.string.system_time);
    target.mStartTime = res.getString(R.string.set_the_start_time);
    target.mEndTime = res.getString(R.string.set_the_end_time);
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
    TimeSettingActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are nulled so the views can be released while the activity object lives on;
    // the colour and string fields keep their values.
    target.mTitleTv = null;
    target.mDoneTv = null;
    target.mTimeEndTv = null;
    target.mStartTimeTv = null;
    target.mTimeEndTv1 = null;
    target.mStartTimeTv1 = null;
    target.mTimeEndTv2 = null;
    target.mStartTimeTv2 = null;
    target.mDayOfWeekMv = null;

    // Each listener is removed before its reference is dropped because every anonymous listener
    // holds the target, and a view that outlives this binding would otherwise keep the activity
    // reachable.
    viewDoneTv.setOnClickListener(null);
    viewDoneTv = null;
    viewTimeEndTv.setOnClickListener(null);
    viewTimeEndTv = null;
    viewStartTimeTv.setOnClickListener(null);
    viewStartTimeTv = null;
    viewTimeEndTv1.setOnClickListener(null);
    viewTimeEndTv1 = null;
    viewStartTimeTv1.setOnClickListener(null);
    viewStartTimeTv1 = null;
    viewTimeEndTv2.setOnClickListener(null);
    viewTimeEndTv2 = null;
    viewStartTimeTv2.setOnClickListener(null);
    viewStartTimeTv2 = null;
    viewDayOfWeekMv.setOnClickListener(null);
    viewDayOfWeekMv = null;
    viewBackIv.setOnClickListener(null);
    viewBackIv = null;
    viewDateTimeTv.setOnClickListener(null);
    viewDateTimeTv = null;
  }
}
