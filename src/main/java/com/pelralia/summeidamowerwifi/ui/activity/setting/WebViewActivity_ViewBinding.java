/*
 * Connects WebViewActivity's title and WebView fields and its back-button click to views under a
 * source view, and clears them once on unbind. A missing id or a wrong view type throws while
 * binding.
 */
package com.pelralia.summeidamowerwifi.ui.activity.setting;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelralia.summeidamowerwifi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View backView;

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
    // The layout must hold a WebView under my_wv, or the type check throws.
    target.mMyWv = Utils.findRequiredViewAsType(source, R.id.my_wv, "field 'mMyWv'", WebView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextTv = null;
    target.mMyWv = null;

    // Removing the listener drops its reference to target.
    backView.setOnClickListener(null);
    backView = null;
  }
}
