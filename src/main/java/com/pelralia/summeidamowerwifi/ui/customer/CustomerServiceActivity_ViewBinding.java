/*
 * Connects CustomerServiceActivity's ButterKnife fields and back-button click to views found under
 * the given root, and undoes that wiring in unbind. The constructor must run before the activity
 * reads its view fields, and unbind may be called only once.
 */
package com.pelralia.summeidamowerwifi.ui.customer;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.chat.EaseChatInputMenu;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomerServiceActivity_ViewBinding implements Unbinder {
    private CustomerServiceActivity target;

    private View backIvView;

    /**
     * Each lookup throws when the id is missing or has the wrong type, and the error names the
     * field.
     */
    public CustomerServiceActivity_ViewBinding(final CustomerServiceActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'mTitleTextTv'", TextView.class);
        target.mChatListView = Utils.findRequiredViewAsType(source, R.id.chatListView, "field 'mChatListView'", ListView.class);
        target.mChatProgressBar = Utils.findRequiredViewAsType(source, R.id.chatProgressBar, "field 'mChatProgressBar'", ProgressBar.class);
        target.mInputMenu = Utils.findRequiredViewAsType(source, R.id.input_menu, "field 'mInputMenu'", EaseChatInputMenu.class);
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
        backIvView = view;
        // The debouncing listener filters repeated clicks before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws because target is cleared on the first call. The view fields and
        // the click listener are then released.
        CustomerServiceActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleTextTv = null;
        target.mChatListView = null;
        target.mChatProgressBar = null;
        target.mInputMenu = null;

        backIvView.setOnClickListener(null);
        backIvView = null;
    }
}
