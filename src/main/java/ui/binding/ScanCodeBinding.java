/*
 * Binds the scan-code screen layout, whose root is a RelativeLayout, to typed fields for ten child
 * views, including a ZXingView from the bingoogolapple QR code library. The one-argument inflate
 * delegates with no parent and no attaching. The three-argument form inflates against the parent,
 * attaches if asked, then calls bind. bind resolves the children in a fixed order and builds the
 * instance only when all ten are found; otherwise it throws an exception naming the first missing
 * id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.pelralia.summeidamowerwifi.R;

import views.ViewLookup;

public final class ScanCodeBinding {
  private final RelativeLayout rootView;

  /**
   * This field is filled from the id add_device_next.
   */
  public final Button addDeviceNextBtn;

  /**
   * This field is filled from the id add_device_tv_hint.
   */
  public final TextView addDeviceHintTv;

  public final TextView albumTv;

  public final TextView errorCodeTv;

  /**
   * This field is filled from the id mBackIv.
   */
  public final ImageView backIv;

  public final ZXingView scanCodeView;

  public final RelativeLayout titleLayout;

  public final LinearLayout titleLl;

  public final TextView titleTv;

  public final LinearLayout toolbar;

  private ScanCodeBinding(RelativeLayout rootView, Button addDeviceNextBtn,
      TextView addDeviceHintTv, TextView albumTv, TextView errorCodeTv,
      ImageView backIv, ZXingView scanCodeView, RelativeLayout titleLayout,
      LinearLayout titleLl, TextView titleTv, LinearLayout toolbar) {
    this.rootView = rootView;
    this.addDeviceNextBtn = addDeviceNextBtn;
    this.addDeviceHintTv = addDeviceHintTv;
    this.albumTv = albumTv;
    this.errorCodeTv = errorCodeTv;
    this.backIv = backIv;
    this.scanCodeView = scanCodeView;
    this.titleLayout = titleLayout;
    this.titleLl = titleLl;
    this.titleTv = titleTv;
    this.toolbar = toolbar;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ScanCodeBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  public static ScanCodeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is done here by addView rather than by the inflater, and it needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_scan_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScanCodeBinding bind(View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.add_device_next;
      // id is set before every lookup, so a break leaves it on the resource that was not found. A
      // null from ViewLookup.findChild counts as missing.
      Button addDeviceNext = (Button) ViewLookup.findChild(rootView, id);
      if (addDeviceNext == null) {
        break missingId;
      }

      id = R.id.add_device_tv_hint;
      TextView addDeviceTvHint = (TextView) ViewLookup.findChild(rootView, id);
      if (addDeviceTvHint == null) {
        break missingId;
      }

      id = R.id.albumTv;
      TextView albumTv = (TextView) ViewLookup.findChild(rootView, id);
      if (albumTv == null) {
        break missingId;
      }

      id = R.id.error_code_tv;
      TextView errorCodeTv = (TextView) ViewLookup.findChild(rootView, id);
      if (errorCodeTv == null) {
        break missingId;
      }

      id = R.id.mBackIv;
      ImageView mBackIv = (ImageView) ViewLookup.findChild(rootView, id);
      if (mBackIv == null) {
        break missingId;
      }

      id = R.id.scanCodeView;
      // The scanner view is cast to ZXingView, so a different view type under this id throws
      // ClassCastException instead of being reported as missing.
      ZXingView scanCodeView = (ZXingView) ViewLookup.findChild(rootView, id);
      if (scanCodeView == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      RelativeLayout titleLayout = (RelativeLayout) ViewLookup.findChild(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleLl;
      LinearLayout titleLl = (LinearLayout) ViewLookup.findChild(rootView, id);
      if (titleLl == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = (TextView) ViewLookup.findChild(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = (LinearLayout) ViewLookup.findChild(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This is reached only when all ten lookups succeed. The arguments follow the constructor's
      // parameter order.
      return new ScanCodeBinding((RelativeLayout) rootView, addDeviceNext, addDeviceTvHint,
          albumTv, errorCodeTv, mBackIv, scanCodeView, titleLayout, titleLl, titleTv, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
