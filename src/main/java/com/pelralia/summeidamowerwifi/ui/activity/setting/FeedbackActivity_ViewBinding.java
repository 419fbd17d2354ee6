/*
 * Binds FeedbackActivity's title, category radio group, question box, character counter and send
 * button to its fields. It sends clicks on the send button and the back icon to the activity's
 * onViewClicked(View), which switches on the view id. unbind may be called only once; it nulls
 * those five fields and detaches both click listeners.
 */
package com.pelralia.summeidamowerwifi.ui.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelralia.summeidamowerwifi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    /**
     * Kept only so unbind can clear the send button's listener.
     */
    private View sendView;

    private View backView;

    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
        target.mSuggestRg = Utils.findRequiredViewAsType(source, R.id.suggest_rg, "field 'mSuggestRg'", RadioGroup.class);
        target.mQuestionEt = Utils.findRequiredViewAsType(source, R.id.question_et, "field 'mQuestionEt'", EditText.class);
        target.mTextNumTv = Utils.findRequiredViewAsType(source, R.id.text_num_tv, "field 'mTextNumTv'", TextView.class);
        // The send button is both a field, whose enabled state the activity toggles, and a click
        // target, so one lookup serves both roles.
        view = Utils.findRequiredView(source, R.id.send_tv, "field 'mSendTv' and method 'onViewClicked'");
        target.mSendTv = Utils.castView(view, R.id.send_tv, "field 'mSendTv'", TextView.class);
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back icon has only a click binding and no activity field.
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        // Rejects a second unbind before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTextTv = null;
        target.mSuggestRg = null;
        target.mQuestionEt = null;
        target.mTextNumTv = null;
        target.mSendTv = null;

        // Detaching the listeners stops later clicks from reaching the activity whose fields were
        // just nulled.
        sendView.setOnClickListener(null);
        sendView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
