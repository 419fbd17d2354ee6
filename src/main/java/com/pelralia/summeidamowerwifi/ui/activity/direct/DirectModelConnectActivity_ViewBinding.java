/*
 * Binds the activity's views and color from its layout and routes clicks on the back, pull-down
 * and connect views to onViewClicked. The constructor fills the activity's fields and keeps the
 * three clickable views, and unbind clears both again.
 */
package com.pelralia.summeidamowerwifi.ui.activity.direct;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelralia.summeidamowerwifi.R;

import androidx.core.content.ContextCompat;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DirectModelConnectActivity_ViewBinding implements Unbinder {
  private DirectModelConnectActivity target;

  private View backView;

  private View pullDownView;

  private View connectView;

  /**
   * Each required lookup fails if its id is missing from the layout, using the description string
   * to name the field in the error.
   */
  public DirectModelConnectActivity_ViewBinding(final DirectModelConnectActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'mBackIv' and method 'onViewClicked'");
    target.mBackIv = Utils.castView(view, R.id.back_iv, "field 'mBackIv'", ImageView.class);
    backView = view;
    // The debouncing listener skips clicks that arrive too soon after another one, so a double tap
    // calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
    target.mHotSpotEt = Utils.findRequiredViewAsType(source, R.id.information_et, "field 'mHotSpotEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pull_down_iv, "field 'mPullDownIv' and method 'onViewClicked'");
    target.mPullDownIv = Utils.castView(view, R.id.pull_down_iv, "field 'mPullDownIv'", ImageView.class);
    pullDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_tv, "field 'mConnectTv' and method 'onViewClicked'");
    target.mConnectTv = Utils.castView(view, R.id.connect_tv, "field 'mConnectTv'", TextView.class);
    connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mConnectLayout = Utils.findRequiredViewAsType(source, R.id.connect_layout, "field 'mConnectLayout'", LinearLayout.class);
    // The color is resolved from the view's context and stored in mWhite50, which
    // setConnectButtonEnabled uses for the disabled state.
    target.mWhite50 = ContextCompat.getColor(source.getContext(), R.color.white_50);
  }

  @Override
  public void unbind() {
    DirectModelConnectActivity target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIv = null;
    target.mTitleTextTv = null;
    target.mHotSpotEt = null;
    target.mPullDownIv = null;
    target.mConnectTv = null;
    target.mConnectLayout = null;

    // Removes the listeners so the views no longer refer to the activity once it has been unbound.
    backView.setOnClickListener(null);
    backView = null;
    pullDownView.setOnClickListener(null);
    pullDownView = null;
    connectView.setOnClickListener(null);
    connectView = null;
  }
}
