/*
 * Connects ConnectSuccessActivity's fields to the views of its layout and sends clicks on the
 * connect and back views to onViewClicked. The constructor finds each view by id through Butter
 * Knife's required-view lookups, which fail if an id is absent, and reads the white_50 color once.
 * Clicks go through debouncing listeners, so taps in quick succession are filtered. unbind
 * reverses this, clearing the view fields and detaching both listeners, and may run only once.
 */
package com.pelralia.summeidamowerwifi.ui.activity.direct;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.summeidamowerwifi.R;

public class ConnectSuccessActivity_ViewBinding implements Unbinder {
    private ConnectSuccessActivity target;

    private View connectPinView;
    private View backView;

    public ConnectSuccessActivity_ViewBinding(final ConnectSuccessActivity target, View source) {
        this.target = target;
        target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
        target.mPinEt = Utils.findRequiredViewAsType(source, R.id.pin_et, "field 'mPinEt'", EditText.class);
        // One lookup serves both the field and the click handler; the view is kept in
        // connectPinView so unbind can detach its listener.
        View view = Utils.findRequiredView(source, R.id.connect_pin_tv, "field 'mConnectPinTv' and method 'onViewClicked'");
        target.mConnectPinTv = Utils.castView(view, R.id.connect_pin_tv, "field 'mConnectPinTv'", TextView.class);
        this.connectPinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mMacTv = Utils.findRequiredViewAsType(source, R.id.mac_address_tv, "field 'mMacTv'", TextView.class);
        target.mMacLayout = Utils.findRequiredViewAsType(source, R.id.mac_layout, "field 'mMacLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Read at bind time from the source view's context; as a primitive it is left as is by
        // unbind.
        target.mWhite50 = ContextCompat.getColor(source.getContext(), R.color.white_50);
    }

    @Override
    public void unbind() {
        ConnectSuccessActivity bound = this.target;
        // A second call finds target already null and throws.
        if (bound == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            bound.mTitleTextTv = null;
            bound.mPinEt = null;
            bound.mConnectPinTv = null;
            bound.mMacTv = null;
            bound.mMacLayout = null;
            this.connectPinView.setOnClickListener(null);
            this.connectPinView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
        }
    }
}
