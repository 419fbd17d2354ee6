/*
 * Connects LoginFragment's fields to views in its layout and routes clicks on the eye icon, the
 * login button and the forgot-password link to onViewClicked. Each listener is a
 * DebouncingOnClickListener, which drops rapid repeat clicks. The constructor also resolves the
 * disabled-button color from the view's context. unbind nulls the fields and removes all three
 * listeners, and throws IllegalStateException on a second call.
 */
package com.pelralia.summeidamowerwifi.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    /**
     * Held so that unbind can remove the click listeners; the forgot-password view has no field on
     * the target, so this class is the only holder of its reference.
     */
    private View eyeView;
    private View loginView;
    private View forgotView;

    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        target.mNameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'mNameEt'", ClearEditText.class);
        target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'mPasswordEt'", ClearEditText.class);
        View eyeIv;
        // findRequiredView throws if the id is absent, and castView checks that the view is an
        // ImageView before the field is assigned.
        target.mEyeIv = Utils.castView(eyeIv = Utils.findRequiredView(source, R.id.eye_iv, "field 'mEyeIv' and method 'onViewClicked'"), R.id.eye_iv, "field 'mEyeIv'", ImageView.class);
        eyeView = eyeIv;
        eyeIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View loginTv;
        target.mLoginTv = Utils.castView(loginTv = Utils.findRequiredView(source, R.id.login_tv, "field 'mLoginTv' and method 'onViewClicked'"), R.id.login_tv, "field 'mLoginTv'", TextView.class);
        loginView = loginTv;
        loginTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View forgotPassword;
        // Assigned to both the local, which gets the listener, and the field, which unbind later
        // clears.
        forgotView = forgotPassword = Utils.findRequiredView(source, R.id.forgot_password, "method 'onViewClicked'");
        forgotPassword.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        final Context context = source.getContext();
        // Filled at bind time from the source view's context; setLoginEnabled uses it as the
        // disabled background.
        target.mLoginTextColor = ContextCompat.getColor(context, R.color.editor_disable_color);
    }

    @Override
    public void unbind() {
        LoginFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNameEt = null;
        target.mPasswordEt = null;
        target.mEyeIv = null;
        target.mLoginTv = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // back into the fragment.
        eyeView.setOnClickListener(null);
        eyeView = null;

        loginView.setOnClickListener(null);
        loginView = null;

        forgotView.setOnClickListener(null);
        forgotView = null;
    }
}
