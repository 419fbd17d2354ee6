/*
 * Pads the items with offset blank rows at each end, lays them out as fixed 40 dp rows in a
 * vertical LinearLayout and sizes itself to exactly that many visible rows. Every scroll change
 * restarts a 100 ms timer. Once scrolling has been quiet that long, settle rounds the scroll to
 * the nearest row, snaps to it and selects the row then centred. setOffset has to come before
 * setItems, which reads it for the padding and the height.
 */
package com.pelralia.summeidamowerwifi.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of texts that settles on one row. `offset` empty rows pad each end, so the
 * selected row sits in the middle of 2 * offset + 1 visible rows; indexes given to the listener
 * count those padding rows (the first item is at index offset).
 */
public class WheelView extends ScrollView {

    /**
     * A class rather than an interface, so callers override only onSelected; the default does
     * nothing.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private final int itemHeight;
    private int offset = 1;
    /**
     * Index into items, padding included; 1 matches the default offset, so before any selection it
     * points at the first real item.
     */
    private int selectedIndex = 1;
    private OnWheelViewListener listener;

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            // Scroll position in rows, e.g. scrollY 130 with 40 px rows rounds 3.25 to 3.
            int position = Math.round(getScrollY() / (float) itemHeight);
            // The upper bound is the last scroll row that still centres a real item, e.g. 5 items
            // with offset 1 give a size of 7 and a maximum of 4, which selects index 5, the last
            // item.
            position = Math.max(0, Math.min(position, items.size() - 2 * offset - 1));
            // smoothScrollTo fires onScrollChanged and so posts settle again; the next run finds
            // the scroll exact and only selects.
            if (getScrollY() != position * itemHeight) {
                smoothScrollTo(0, position * itemHeight);
            }
            // The listener hears only if the row differs from the previous selection, so the
            // repeat run after a snap stays silent.
            select(position + offset, true);
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // 40 dp converted to pixels and truncated, e.g. 120 px at density 3.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        // Rebuilds every row from scratch; the selection resets to the first real item without
        // notifying.
        container.removeAllViews();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        for (String item : items) {
            TextView row = new TextView(getContext());
            row.setText(item);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // getLayoutParams() is null until the view has been given layout params, so setItems has
        // to come after the view is inflated or added to a parent.
        getLayoutParams().height = itemHeight * (2 * offset + 1);
        requestLayout();
        // onLayout then scrolls to this selection if the new height changes the view's bounds.
        select(offset, false);
    }

    /**
     * Selects the item at position (0 = first item) without telling the listener.
     */
    public void setSeletion(int position) {
        // position must lie from 0 to the number of real items minus 1; the scrollTo still posts
        // settle, which finds the row already selected and so doesn't notify.
        select(position + offset, false);
        scrollTo(0, position * itemHeight);
    }

    public String getSeletedItem() {
        return items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Restores the scroll for the current selection after a size change, such as the new
            // height set by setItems.
            scrollTo(0, (selectedIndex - offset) * itemHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Debounce: only the last scroll change in a burst runs settle, 100 ms after it, which
        // also covers the end of a fling.
        removeCallbacks(settle);
        postDelayed(settle, 100);
    }

    private void select(int index, boolean notify) {
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == index ? Color.BLACK : Color.GRAY);
        }
        if (notify && changed && listener != null) {
            listener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }
}
