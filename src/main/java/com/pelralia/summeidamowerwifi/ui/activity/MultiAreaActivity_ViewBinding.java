/*
 * Looks up the title TextView and four distance/area TextViews in a source view tree and stores
 * them in a MultiAreaActivity. It also routes taps on the back button and four area layouts to
 * that activity's single onViewClicked handler. The constructor must run before the activity reads
 * those fields. unbind reverses both steps and works only once, because it nulls the target and
 * throws on a second call.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelralia.summeidamowerwifi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MultiAreaActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which also makes it the marker that bindings were already cleared.
   */
  private MultiAreaActivity target;

  /**
   * Kept only so unbind can detach its listener; the activity itself gets no reference to this
   * view.
   */
  private View backIv;

  private View multiAreaLayout1;

  private View multiAreaLayout2;

  private View multiAreaLayout3;

  private View multiAreaLayout4;

  public MultiAreaActivity_ViewBinding(final MultiAreaActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not a TextView, with the
    // quoted text naming the field in the error.
    target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
    target.mDistance1Tv = Utils.findRequiredViewAsType(source, R.id.distance1_tv, "field 'mDistance1Tv'", TextView.class);
    target.mArea1Tv = Utils.findRequiredViewAsType(source, R.id.area1_tv, "field 'mArea1Tv'", TextView.class);
    target.mDistance2Tv = Utils.findRequiredViewAsType(source, R.id.distance2_tv, "field 'mDistance2Tv'", TextView.class);
    target.mArea2Tv = Utils.findRequiredViewAsType(source, R.id.area2_tv, "field 'mArea2Tv'", TextView.class);
    target.mDistance3Tv = Utils.findRequiredViewAsType(source, R.id.distance3_tv, "field 'mDistance3Tv'", TextView.class);
    target.mArea3Tv = Utils.findRequiredViewAsType(source, R.id.area3_tv, "field 'mArea3Tv'", TextView.class);
    target.mDistance4Tv = Utils.findRequiredViewAsType(source, R.id.distance4_tv, "field 'mDistance4Tv'", TextView.class);
    target.mArea4Tv = Utils.findRequiredViewAsType(source, R.id.area4_tv, "field 'mArea4Tv'", TextView.class);
    // The local view is reused for each clickable lookup, so each result is saved in its field
    // before the next reassignment.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backIv = view;
    // The debouncing listener drops rapid repeat clicks and passes the tapped View, so
    // onViewClicked can tell the five views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // All four area layouts share the same handler as the back button.
    view = Utils.findRequiredView(source, R.id.multi_area_layout1, "method 'onViewClicked'");
    multiAreaLayout1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.multi_area_layout2, "method 'onViewClicked'");
    multiAreaLayout2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.multi_area_layout3, "method 'onViewClicked'");
    multiAreaLayout3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.multi_area_layout4, "method 'onViewClicked'");
    multiAreaLayout4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MultiAreaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields so any later call hits the guard above.
    this.target = null;

    target.mTitleTextTv = null;
    target.mDistance1Tv = null;
    target.mArea1Tv = null;
    target.mDistance2Tv = null;
    target.mArea2Tv = null;
    target.mDistance3Tv = null;
    target.mArea3Tv = null;
    target.mDistance4Tv = null;
    target.mArea4Tv = null;

    // Removing listeners releases the anonymous listeners, each of which captures the target
    // activity.
    backIv.setOnClickListener(null);
    backIv = null;
    multiAreaLayout1.setOnClickListener(null);
    multiAreaLayout1 = null;
    multiAreaLayout2.setOnClickListener(null);
    multiAreaLayout2 = null;
    multiAreaLayout3.setOnClickListener(null);
    multiAreaLayout3 = null;
    multiAreaLayout4.setOnClickListener(null);
    multiAreaLayout4 = null;
  }
}
