/*
 * Binds AccountSettingActivity's views, click handlers and one string resource from a root view,
 * and undoes that binding later. The constructor fills six view fields on the activity and
 * attaches a debouncing click listener to six clickable views, all of which forward to the single
 * onViewClicked(View) handler. It keeps the clickable views in its own fields because unbind must
 * detach their listeners. unbind may run once, after which the target reference is cleared.
 */
package com.pelralia.summeidamowerwifi.ui.activity.setting;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelralia.summeidamowerwifi.R;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value is how unbind detects a second
   * call.
   */
  private AccountSettingActivity target;

  /**
   * Clickable views are held here only so unbind can remove their listeners; the activity gets no
   * field for them.
   */
  private View backView;

  private View phoneView;

  private View emailView;

  private View facebookView;

  private View twitterView;

  private View logOutView;

  public AccountSettingActivity_ViewBinding(final AccountSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'mPhoneTv'", TextView.class);
    target.mEmailTv = Utils.findRequiredViewAsType(source, R.id.email_tv, "field 'mEmailTv'", TextView.class);
    target.mFacebookTv = Utils.findRequiredViewAsType(source, R.id.facebook_tv, "field 'mFacebookTv'", TextView.class);
    target.mTwitterTv = Utils.findRequiredViewAsType(source, R.id.twitter_tv, "field 'mTwitterTv'", TextView.class);
    target.mTwitterLoginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'mTwitterLoginButton'", TwitterLoginButton.class);
    // All six click targets share onViewClicked, so the handler must tell them apart by the
    // clicked view's id.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_rl, "method 'onViewClicked'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.email_rl, "method 'onViewClicked'");
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook_rl, "method 'onViewClicked'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter_rl, "method 'onViewClicked'");
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.log_out_tv, "method 'onViewClicked'");
    logOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    // The string is resolved through the source view's context at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.unBind = res.getString(R.string.unbind);
  }

  @Override
  public void unbind() {
    AccountSettingActivity target = this.target;
    // Guards against unbinding twice: the first call nulls target, the second throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextTv = null;
    target.mPhoneTv = null;
    target.mEmailTv = null;
    target.mFacebookTv = null;
    target.mTwitterTv = null;
    target.mTwitterLoginButton = null;

    // Listeners are detached because each anonymous listener holds the activity, which would
    // otherwise stay reachable through the views.
    backView.setOnClickListener(null);
    backView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    logOutView.setOnClickListener(null);
    logOutView = null;
  }
}
