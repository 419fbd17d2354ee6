/*
 * Connects InfotutorialsActivity's annotated fields and its single click handler to the inflated
 * layout. The constructor finds each required view and stores the four that have fields into the
 * target. It gives all five clickable views a debouncing listener that passes the clicked view to
 * onViewClicked, which dispatches on its id. Each listened view is also kept in this binder so
 * that unbind can remove its listener. unbind clears the target's fields and listeners, and throws
 * if called a second time.
 */
package com.pelralia.summeidamowerwifi.ui.activity.info;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.MainMenuView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InfotutorialsActivity_ViewBinding implements Unbinder {
    private InfotutorialsActivity target;
    private View viewBackIv;
    private View viewDirInformationMv;
    private View viewQuestionMv;
    private View viewCompanyUrlTv;
    /**
     * back_iv and wifi_mv have no field in the activity, so these references are the only place
     * this binder holds them.
     */
    private View viewWifiMv;

    public InfotutorialsActivity_ViewBinding(final InfotutorialsActivity target, View source) {
        this.target = target;
        // title_text_tv gets only a field and no click listener, so taps on the title never reach
        // onViewClicked.
        target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
        // The view variable is reused for each lookup; every found view is saved in its own field
        // before the variable is overwritten.
        View view = Utils.findRequiredView(source, R.id.dir_information_mv, "field 'mDirInformationMv' and method 'onViewClicked'");
        target.mDirInformationMv = Utils.castView(view, R.id.dir_information_mv, "field 'mDirInformationMv'", MainMenuView.class);
        this.viewDirInformationMv = view;
        // The listener passes v, the clicked view, so the activity can tell the five click sources
        // apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.question_mv, "field 'mQuestionMv' and method 'onViewClicked'");
        target.mQuestionMv = Utils.castView(view, R.id.question_mv, "field 'mQuestionMv'", MainMenuView.class);
        this.viewQuestionMv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.company_url_tv, "field 'mCompanyUrlTv' and method 'onViewClicked'");
        target.mCompanyUrlTv = Utils.castView(view, R.id.company_url_tv, "field 'mCompanyUrlTv'", TextView.class);
        this.viewCompanyUrlTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A binding with a listener but no field; findRequiredView still throws if the id is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
        this.viewBackIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wifi_mv, "method 'onViewClicked'");
        this.viewWifiMv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        InfotutorialsActivity target = this.target;
        // target becomes null after the first call, so a repeated unbind skips this block and
        // throws below.
        if (target != null) {
            this.target = null;
            target.mTitleTextTv = null;
            target.mDirInformationMv = null;
            target.mQuestionMv = null;
            target.mCompanyUrlTv = null;
            // Each stored view's listener is removed before its reference is dropped, so the views
            // no longer call into the unbound activity.
            this.viewDirInformationMv.setOnClickListener(null);
            this.viewDirInformationMv = null;
            this.viewQuestionMv.setOnClickListener(null);
            this.viewQuestionMv = null;
            this.viewCompanyUrlTv.setOnClickListener(null);
            this.viewCompanyUrlTv = null;
            this.viewBackIv.setOnClickListener(null);
            this.viewBackIv = null;
            this.viewWifiMv.setOnClickListener(null);
            this.viewWifiMv = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
