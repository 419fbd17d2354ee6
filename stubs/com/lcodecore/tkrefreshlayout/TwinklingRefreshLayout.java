// Stand-in for the pull-to-refresh library's layout (not served): a FrameLayout around one scrolling
// view. Pulled down while that view is at its top, it shows the header and calls onRefresh; pulled up
// at its bottom, it shows the footer and calls onLoadMore; finishRefreshing / finishLoadmore hide them.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private final int pullDistance;
    private View header;
    private View footer;
    private RefreshListenerAdapter listener;
    private float downY;
    private boolean busy;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setHeaderView(View view) {
        header = replace(header, view, Gravity.TOP);
    }

    public void setBottomView(View view) {
        footer = replace(footer, view, Gravity.BOTTOM);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void finishRefreshing() {
        finish(header);
    }

    public void finishLoadmore() {
        finish(footer);
    }

    private View replace(View old, View view, int gravity) {
        if (old != null) {
            removeView(old);
        }
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                gravity | Gravity.CENTER_HORIZONTAL));
        return view;
    }

    private void finish(View indicator) {
        busy = false;
        if (indicator != null) {
            indicator.setVisibility(GONE);
        }
    }

    /** The scrolling view inside: the first child that is neither header nor footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pull(event.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int direction = pull(event.getY() - downY);
                if (direction != 0 && !busy && listener != null) {
                    busy = true;
                    if (direction > 0) {
                        show(header);
                        listener.onRefresh(this);
                    } else {
                        show(footer);
                        listener.onLoadMore(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** 1 for a pull down at the top, -1 for a pull up at the bottom, 0 otherwise. */
    private int pull(float dy) {
        View content = content();
        if (dy > pullDistance && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < -pullDistance && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }

    private static void show(View indicator) {
        if (indicator != null) {
            indicator.setVisibility(VISIBLE);
            indicator.bringToFront();
        }
    }
}
