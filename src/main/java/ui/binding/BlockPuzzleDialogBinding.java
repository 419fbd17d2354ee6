/*
 * Binds the puzzle dialog layout to typed fields for its four child views. Both inflate overloads
 * end in bind, which looks up each child in a fixed order, casts the root to LinearLayout and
 * builds the instance. The first missing child stops construction with an exception naming its
 * resource.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.DragImageView;

import views.ViewLookup;

public final class BlockPuzzleDialogBinding {
  private final LinearLayout rootView;

  public final DragImageView dragView;

  public final ProgressBar progressBar;

  public final TextView deleteTv;

  public final ImageView refreshIv;

  private BlockPuzzleDialogBinding(LinearLayout rootView, DragImageView dragView,
      ProgressBar progressBar, TextView deleteTv,
      ImageView refreshIv) {
    this.rootView = rootView;
    this.dragView = dragView;
    this.progressBar = progressBar;
    this.deleteTv = deleteTv;
    this.refreshIv = refreshIv;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static BlockPuzzleDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BlockPuzzleDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is never allowed to attach the root. parent is passed only so the root's layout
    // params come from it. addView is called by hand when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_block_puzzle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BlockPuzzleDialogBinding bind(View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.dragView;
      // Setting id before every lookup is what lets the code after the block report the right
      // resource. A null from ViewLookup.findChild counts as missing.
      DragImageView dragView = (DragImageView) ViewLookup.findChild(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.rl_pb;
      ProgressBar rlPb = (ProgressBar) ViewLookup.findChild(rootView, id);
      if (rlPb == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = (TextView) ViewLookup.findChild(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      ImageView tvRefresh = (ImageView) ViewLookup.findChild(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      return new BlockPuzzleDialogBinding((LinearLayout) rootView, dragView, rlPb, tvDelete,
          tvRefresh);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
