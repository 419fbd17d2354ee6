/*
 * Binds the drag layout to typed fields for seven child views: a content frame, block and cover
 * images, a seek bar, two tip texts and a flash view. Its single inflate overload inflates against
 * the given parent, attaches the root if asked, and hands it to bind. bind resolves the children
 * in a fixed order and builds the instance only when every one is present.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.DiyStyleTextView;

import views.ViewLookup;

public final class DragViewBinding {
  private final LinearLayout rootView;

  public final FrameLayout contentLayout;

  public final ImageView blockIv;

  public final ImageView coverIv;

  public final SeekBar seekBar;

  public final DiyStyleTextView tipsTv;

  public final TextView tipsTv2;

  public final View flashView;

  private DragViewBinding(LinearLayout rootView, FrameLayout contentLayout,
      ImageView blockIv, ImageView coverIv, SeekBar seekBar,
      DiyStyleTextView tipsTv, TextView tipsTv2, View flashView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.blockIv = blockIv;
    this.coverIv = coverIv;
    this.seekBar = seekBar;
    this.tipsTv = tipsTv;
    this.tipsTv2 = tipsTv2;
    this.flashView = flashView;
  }

  public static DragViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params without attaching. When attachToParent is true it must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.drag_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DragViewBinding bind(View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.drag_fl_content;
      // The lookup order decides which id is reported when several views are missing, because only
      // the first missing one is named.
      FrameLayout dragFlContent = (FrameLayout) ViewLookup.findChild(rootView, id);
      if (dragFlContent == null) {
        break missingId;
      }

      id = R.id.drag_iv_block;
      ImageView dragIvBlock = (ImageView) ViewLookup.findChild(rootView, id);
      if (dragIvBlock == null) {
        break missingId;
      }

      id = R.id.drag_iv_cover;
      ImageView dragIvCover = (ImageView) ViewLookup.findChild(rootView, id);
      if (dragIvCover == null) {
        break missingId;
      }

      id = R.id.drag_sb;
      SeekBar dragSb = (SeekBar) ViewLookup.findChild(rootView, id);
      if (dragSb == null) {
        break missingId;
      }

      id = R.id.drag_tv_tips;
      DiyStyleTextView dragTvTips = (DiyStyleTextView) ViewLookup.findChild(rootView, id);
      if (dragTvTips == null) {
        break missingId;
      }

      id = R.id.drag_tv_tips2;
      TextView dragTvTips2 = (TextView) ViewLookup.findChild(rootView, id);
      if (dragTvTips2 == null) {
        break missingId;
      }

      id = R.id.drag_v_flash;
      // This child is kept as a plain View, so no cast can fail for it.
      View dragVFlash = ViewLookup.findChild(rootView, id);
      if (dragVFlash == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DragViewBinding((LinearLayout) rootView, dragFlContent, dragIvBlock, dragIvCover,
          dragSb, dragTvTips, dragTvTips2, dragVFlash);
    }
    // This is reached only through a break, so id holds a resource that was looked up and not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
