/*
 * Binds the time-error dialog layout, whose root is a RelativeLayout, to four TextView fields:
 * auto, cancel, manual and message. The inflate overloads inflate against an optional parent,
 * attach only on request, and pass the root to bind. bind resolves the four texts in a fixed order
 * and throws an exception naming the first one missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;

import views.ViewLookup;

public final class TimeErrorDialogBinding {
  private final RelativeLayout rootView;

  public final TextView autoTv;

  public final TextView cancelTv;

  public final TextView manualTv;

  public final TextView messageTv;

  private TimeErrorDialogBinding(RelativeLayout rootView, TextView autoTv,
      TextView cancelTv, TextView manualTv, TextView messageTv) {
    this.rootView = rootView;
    this.autoTv = autoTv;
    this.cancelTv = cancelTv;
    this.manualTv = manualTv;
    this.messageTv = messageTv;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static TimeErrorDialogBinding inflate(LayoutInflater inflater) {
    // No parent means no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  public static TimeErrorDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.time_error_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TimeErrorDialogBinding bind(View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.autoTv;
      // Assigning id ahead of each lookup lets the code after the block name exactly the view that
      // was absent.
      TextView autoTv = (TextView) ViewLookup.findChild(rootView, id);
      if (autoTv == null) {
        break missingId;
      }

      id = R.id.cancelTv;
      TextView cancelTv = (TextView) ViewLookup.findChild(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.manualTv;
      TextView manualTv = (TextView) ViewLookup.findChild(rootView, id);
      if (manualTv == null) {
        break missingId;
      }

      id = R.id.message_tv;
      TextView messageTv = (TextView) ViewLookup.findChild(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new TimeErrorDialogBinding((RelativeLayout) rootView, autoTv, cancelTv, manualTv,
          messageTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
