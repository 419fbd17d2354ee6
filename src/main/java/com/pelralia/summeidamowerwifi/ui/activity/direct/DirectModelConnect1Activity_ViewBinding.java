/*
 * Connects DirectModelConnect1Activity's eight view fields to its layout and sends clicks on the
 * next, Wi-Fi settings and back views to onViewClicked. The constructor finds each view by id with
 * Butter Knife's required lookups, which fail if a view is absent. Clicks pass through debouncing
 * listeners, so rapid repeat taps are filtered. unbind clears every field, detaches the three
 * listeners and throws if called a second time.
 */
package com.pelralia.summeidamowerwifi.ui.activity.direct;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.summeidamowerwifi.R;

public class DirectModelConnect1Activity_ViewBinding implements Unbinder {
    private DirectModelConnect1Activity target;

    private View nextBtView;
    private View setWifiView;
    private View backView;

    public DirectModelConnect1Activity_ViewBinding(final DirectModelConnect1Activity target, View source) {
        this.target = target;
        target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
        target.mWifiNameTv = Utils.findRequiredViewAsType(source, R.id.wifi_name_tv, "field 'mWifiNameTv'", TextView.class);
        // The next view is both a field and a click target, so one lookup feeds the cast into
        // mNextBt and the listener, and nextBtView keeps it for unbind.
        View view = Utils.findRequiredView(source, R.id.next_bt, "field 'mNextBt' and method 'onViewClicked'");
        target.mNextBt = Utils.castView(view, R.id.next_bt, "field 'mNextBt'", TextView.class);
        this.nextBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Same pattern for the settings link: the found view is cast into mSetWifiTv, given a
        // listener and kept in setWifiView.
        view = Utils.findRequiredView(source, R.id.set_wifi_tv, "field 'mSetWifiTv' and method 'onViewClicked'");
        target.mSetWifiTv = Utils.castView(view, R.id.set_wifi_tv, "field 'mSetWifiTv'", TextView.class);
        this.setWifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mCurrentWifiTv = Utils.findRequiredViewAsType(source, R.id.current_wifi_tv, "field 'mCurrentWifiTv'", TextView.class);
        target.mNotConnect = Utils.findRequiredViewAsType(source, R.id.not_connect, "field 'mNotConnect'", TextView.class);
        target.mMacLayout = Utils.findRequiredViewAsType(source, R.id.mac_layout, "field 'mMacLayout'", LinearLayout.class);
        target.mMacTv = Utils.findRequiredViewAsType(source, R.id.mac_address_tv, "field 'mMacTv'", TextView.class);
        // The back view has no field in the activity; it is found only to attach the listener and
        // is kept in backView so unbind can reach it.
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        DirectModelConnect1Activity bound = this.target;
        // target becomes null on the first unbind, so a repeat call lands here and throws.
        if (bound == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            bound.mTitleTextTv = null;
            bound.mWifiNameTv = null;
            bound.mNextBt = null;
            bound.mSetWifiTv = null;
            bound.mCurrentWifiTv = null;
            bound.mNotConnect = null;
            bound.mMacLayout = null;
            bound.mMacTv = null;
            // Detaching each listener drops the view's hold on the activity through the click
            // handler, which captured target.
            this.nextBtView.setOnClickListener(null);
            this.nextBtView = null;
            this.setWifiView.setOnClickListener(null);
            this.setWifiView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
        }
    }
}
