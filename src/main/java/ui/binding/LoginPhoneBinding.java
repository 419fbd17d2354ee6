/*
 * Binds the phone login layout to typed fields for twelve child views, two of them ClearEditText
 * inputs for phone and password. inflate inflates against the given parent, attaches the root if
 * asked, and passes it to bind. bind resolves the children in a fixed order and builds the
 * instance only when all twelve are present. Otherwise it throws an exception naming the first
 * missing resource.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;

import views.ViewLookup;

public final class LoginPhoneBinding {
  private final LinearLayout rootView;

  /**
   * This field is looked up under the id country_rl, not a name matching the field.
   */
  public final RelativeLayout countryLayout;

  public final TextView countryTv;

  public final ImageView eyeIv;

  public final TextView forgotPasswordTv;

  /**
   * This field is bound from the id line as a plain View.
   */
  public final View lineView;

  public final TextView loginTv;

  public final ClearEditText passwordEt;

  public final RelativeLayout passwordLayout;

  public final ClearEditText phoneEt;

  public final TextView phoneHeadTv;

  public final LinearLayout phoneSignLayout;

  public final ImageView rightIcon;

  private LoginPhoneBinding(LinearLayout rootView, RelativeLayout countryLayout,
      TextView countryTv, ImageView eyeIv, TextView forgotPasswordTv,
      View lineView, TextView loginTv, ClearEditText passwordEt,
      RelativeLayout passwordLayout, ClearEditText phoneEt,
      TextView phoneHeadTv, LinearLayout phoneSignLayout,
      ImageView rightIcon) {
    this.rootView = rootView;
    this.countryLayout = countryLayout;
    this.countryTv = countryTv;
    this.eyeIv = eyeIv;
    this.forgotPasswordTv = forgotPasswordTv;
    this.lineView = lineView;
    this.loginTv = loginTv;
    this.passwordEt = passwordEt;
    this.passwordLayout = passwordLayout;
    this.phoneEt = phoneEt;
    this.phoneHeadTv = phoneHeadTv;
    this.phoneSignLayout = phoneSignLayout;
    this.rightIcon = rightIcon;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LoginPhoneBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done below by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoginPhoneBinding bind(View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.country_rl;
      // Setting id before each lookup keeps it pointing at the view being checked, so a break
      // reports exactly that resource. Once one view is missing, the later views are not looked
      // up.
      RelativeLayout countryRl = (RelativeLayout) ViewLookup.findChild(rootView, id);
      if (countryRl == null) {
        break missingId;
      }

      id = R.id.country_tv;
      TextView countryTv = (TextView) ViewLookup.findChild(rootView, id);
      if (countryTv == null) {
        break missingId;
      }

      id = R.id.eye_iv;
      ImageView eyeIv = (ImageView) ViewLookup.findChild(rootView, id);
      if (eyeIv == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      // The id forgot_password fills the forgotPasswordTv field.
      TextView forgotPassword = (TextView) ViewLookup.findChild(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.line;
      // line is not cast, so this step can fail only if the view is absent.
      View line = ViewLookup.findChild(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.login_tv;
      TextView loginTv = (TextView) ViewLookup.findChild(rootView, id);
      if (loginTv == null) {
        break missingId;
      }

      id = R.id.password_et;
      ClearEditText passwordEt = (ClearEditText) ViewLookup.findChild(rootView, id);
      if (passwordEt == null) {
        break missingId;
      }

      id = R.id.password_layout;
      RelativeLayout passwordLayout = (RelativeLayout) ViewLookup.findChild(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.phone_et;
      ClearEditText phoneEt = (ClearEditText) ViewLookup.findChild(rootView, id);
      if (phoneEt == null) {
        break missingId;
      }

      id = R.id.phone_head_tv;
      TextView phoneHeadTv = (TextView) ViewLookup.findChild(rootView, id);
      if (phoneHeadTv == null) {
        break missingId;
      }

      id = R.id.phone_sign_layout;
      LinearLayout phoneSignLayout = (LinearLayout) ViewLookup.findChild(rootView, id);
      if (phoneSignLayout == null) {
        break missingId;
      }

      id = R.id.right_icon;
      // right_icon is the same id that TitleBarBinding binds, but here it is looked up under this
      // root.
      ImageView rightIcon = (ImageView) ViewLookup.findChild(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. Several parameters
      // share a type, so the argument order must match the constructor's parameter order.
      return new LoginPhoneBinding((LinearLayout) rootView, countryRl, countryTv, eyeIv,
          forgotPassword, line, loginTv, passwordEt, passwordLayout, phoneEt, phoneHeadTv,
          phoneSignLayout, rightIcon);
    }
    // getResourceName yields the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
