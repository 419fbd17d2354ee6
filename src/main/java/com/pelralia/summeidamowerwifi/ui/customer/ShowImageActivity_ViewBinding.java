/*
 * Connects ShowImageActivity to its layout. The constructor fills the activity's PhotoView and
 * ProgressBar fields by id and sends back-icon clicks to onViewClicked through a debouncing
 * listener. unbind undoes this and may be called only once.
 */
package com.pelralia.summeidamowerwifi.ui.customer;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.summeidamowerwifi.R;
import com.github.chrisbanes.photoview.PhotoView;

public class ShowImageActivity_ViewBinding implements Unbinder {
  private ShowImageActivity target;

  /**
   * Kept so unbind can detach the click listener later.
   */
  private View backView;

  public ShowImageActivity_ViewBinding(final ShowImageActivity target, View source) {
    this.target = target;

    View view;
    target.mShowImagePhotoView = Utils.findRequiredViewAsType(source, R.id.showImagePhotoView, "field 'mShowImagePhotoView'", PhotoView.class);
    target.mShowImageProgressBar = Utils.findRequiredViewAsType(source, R.id.showImageProgressBar, "field 'mShowImageProgressBar'", ProgressBar.class);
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
    ShowImageActivity target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowImagePhotoView = null;
    target.mShowImageProgressBar = null;

    // Removing the listener stops the back view from keeping a reference to the activity after
    // unbinding.
    backView.setOnClickListener(null);
    backView = null;
  }
}
