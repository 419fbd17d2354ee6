/*
 * Binds the Wi-Fi setting screen layout to a nested TitleBarBinding, a content text and a plain
 * view bound from the id view. inflate inflates against an optional parent, attaches only on
 * request, and calls bind. bind resolves the included title bar first, then the two remaining
 * children.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;

import views.ViewLookup;

public final class WifiSettingBinding {
  private final LinearLayout rootView;

  public final TitleBarBinding titleBar;

  public final TextView contentTv;

  public final View dividerView;

  private WifiSettingBinding(LinearLayout rootView, TitleBarBinding titleBar,
      TextView contentTv, View dividerView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.contentTv = contentTv;
    this.dividerView = dividerView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static WifiSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WifiSettingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_wifi_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WifiSettingBinding bind(View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.baseLayout;
      // This is kept as a plain View because TitleBarBinding.bind does its own checks and cast.
      View baseLayout = ViewLookup.findChild(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }
      // If a child inside the title bar is missing, TitleBarBinding.bind throws here, naming that
      // child's id, before contentTv or view is looked up.
      TitleBarBinding titleBar = TitleBarBinding.bind(baseLayout);

      id = R.id.contentTv;
      TextView contentTv = (TextView) ViewLookup.findChild(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewLookup.findChild(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new WifiSettingBinding((LinearLayout) rootView, titleBar, contentTv, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
