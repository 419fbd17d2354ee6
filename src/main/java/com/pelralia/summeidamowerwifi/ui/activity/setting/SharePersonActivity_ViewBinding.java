/*
 * Connects SharePersonActivity's annotated view fields and its back-button click to views found
 * under a source view, and releases them on unbind. Each field is looked up by layout id with a
 * type check, and back_iv calls onViewClicked. unbind may run only once.
 */
package com.pelralia.summeidamowerwifi.ui.activity.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.pelralia.summeidamowerwifi.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SharePersonActivity_ViewBinding implements Unbinder {
  private SharePersonActivity target;

  private View backView;

  public SharePersonActivity_ViewBinding(final SharePersonActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
    // Throws, naming the field, if the id is missing or has another view type, so the layout must
    // contain all four ids.
    target.mShareRecyclerView = Utils.findRequiredViewAsType(source, R.id.share_recyclerView, "field 'mShareRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mNullLayout = Utils.findRequiredViewAsType(source, R.id.data_null_layout, "field 'mNullLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SharePersonActivity target = this.target;
    // target is nulled before the fields, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextTv = null;
    target.mShareRecyclerView = null;
    target.mRefreshLayout = null;
    target.mNullLayout = null;

    // Removing the listener, which captures target, keeps a later tap from reaching the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
