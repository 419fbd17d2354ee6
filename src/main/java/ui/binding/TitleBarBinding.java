/*
 * Binds an already inflated title bar, whose root is a RelativeLayout, to typed fields for its
 * back icon, done text, right icon and title text. The class offers only bind, so callers pass in
 * a view they found elsewhere; WifiSettingBinding does this with its baseLayout child.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;

import views.ViewLookup;

public final class TitleBarBinding {
  private final RelativeLayout rootView;

  public final ImageView backIv;

  public final TextView doneTv;

  public final ImageView rightIcon;

  public final TextView titleTextTv;

  private TitleBarBinding(RelativeLayout rootView, ImageView backIv,
      TextView doneTv, ImageView rightIcon, TextView titleTextTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.doneTv = doneTv;
    this.rightIcon = rightIcon;
    this.titleTextTv = titleTextTv;
  }

  public static TitleBarBinding bind(View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.back_iv;
      // id is set before every lookup, so the message after the block names the first absent view.
      ImageView backIv = (ImageView) ViewLookup.findChild(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.done_tv;
      TextView doneTv = (TextView) ViewLookup.findChild(rootView, id);
      if (doneTv == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = (ImageView) ViewLookup.findChild(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.title_text_tv;
      TextView titleTextTv = (TextView) ViewLookup.findChild(rootView, id);
      if (titleTextTv == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException.
      return new TitleBarBinding((RelativeLayout) rootView, backIv, doneTv, rightIcon,
          titleTextTv);
    }
    // This exception propagates to any caller, including WifiSettingBinding.bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
