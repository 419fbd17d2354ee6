/*
 * Binds LoginMainActivity's four tappable text views to one click handler. Sign up and login are
 * also stored in the activity's fields, while direct mode and explore-as-guest only get listeners.
 * Each lookup throws if its id is missing from source. Each listener is debounced and forwards the
 * clicked view to onViewClicked, which switches on its id. unbind nulls the two fields, detaches
 * all four listeners, and throws if called a second time.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelralia.summeidamowerwifi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginMainActivity_ViewBinding implements Unbinder {
    private LoginMainActivity target;

    /**
     * Kept so unbind can remove each listener and release the activity captured by the anonymous
     * classes.
     */
    private View viewSignUp;
    private View viewLogin;
    private View viewDirectMode;
    private View viewExploreAsGuest;

    public LoginMainActivity_ViewBinding(final LoginMainActivity target, View source) {
        this.target = target;

        View view;
        // The description string becomes part of the exception message if the id cannot be found.
        view = Utils.findRequiredView(source, R.id.sign_up_tv, "field 'mSignUpTv' and method 'onViewClicked'");
        target.mSignUpTv = Utils.castView(view, R.id.sign_up_tv, "field 'mSignUpTv'", TextView.class);
        viewSignUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_tv, "field 'mLoginTv' and method 'onViewClicked'");
        target.mLoginTv = Utils.castView(view, R.id.login_tv, "field 'mLoginTv'", TextView.class);
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // No activity field binds this view, so only its click is wired.
        view = Utils.findRequiredView(source, R.id.direct_mode_tv, "method 'onViewClicked'");
        viewDirectMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.explore_as_guest_tv, "method 'onViewClicked'");
        viewExploreAsGuest = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        LoginMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that any later unbind call fails the check above.
        this.target = null;

        target.mSignUpTv = null;
        target.mLoginTv = null;

        viewSignUp.setOnClickListener(null);
        viewSignUp = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewDirectMode.setOnClickListener(null);
        viewDirectMode = null;
        viewExploreAsGuest.setOnClickListener(null);
        viewExploreAsGuest = null;
    }
}
