/*
 * Connects FAQActivity's annotated fields and back-button handler to the inflated layout. The
 * constructor looks up each required view in source and casts it into the target's field. It also
 * puts a debouncing click listener on the back image that calls onViewClicked. unbind undoes all
 * of this and may run only once.
 */
package com.pelralia.summeidamowerwifi.ui.activity.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.pelralia.summeidamowerwifi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FAQActivity_ViewBinding implements Unbinder {
    private FAQActivity target;
    private View viewBackIv;

    public FAQActivity_ViewBinding(final FAQActivity target, View source) {
        this.target = target;
        // findRequiredView throws if the layout lacks back_iv; the description string names the
        // field and the method for that error message.
        View view = Utils.findRequiredView(source, R.id.back_iv, "field 'mBackIv' and method 'onViewClicked'");
        target.mBackIv = Utils.castView(view, R.id.back_iv, "field 'mBackIv'", ImageView.class);
        // Kept so that unbind can detach the listener after the target's fields are cleared.
        this.viewBackIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
        target.mInfoRecycler = Utils.findRequiredViewAsType(source, R.id.info_recycler_rw, "field 'mInfoRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FAQActivity target = this.target;
        // target is nulled on the first call, so a second unbind skips this block and reaches the
        // exception.
        if (target != null) {
            this.target = null;
            target.mBackIv = null;
            target.mTitleTextTv = null;
            target.mInfoRecycler = null;
            this.viewBackIv.setOnClickListener(null);
            this.viewBackIv = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
