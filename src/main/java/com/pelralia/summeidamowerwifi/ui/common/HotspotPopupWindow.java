/*
 * Wraps a RecyclerView of WifiAdapter rows in a focusable popup whose width the caller sets. A tap
 * on a row casts the list entry at that position to WifiItem, hands it to the listener and
 * dismisses the popup.
 */
package com.pelralia.summeidamowerwifi.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.summeidamowerwifi.R;

import java.util.List;

import app.adapter.WifiAdapter;
import app.wifi.WifiItem;
import recycler.OnItemClickListener;

/**
 * The list of scanned hotspots dropped under the hotspot field; a tap picks one and closes it.
 */
public class HotspotPopupWindow extends PopupWindow {

    public interface HotspotSelectListener {
        void onHotspotSelected(WifiItem hotspot);
    }

    /**
     * hotspots is a raw List whose entries must be WifiItem instances, since a tap casts them;
     * listener must not be null, since a tap calls it unchecked.
     */
    public HotspotPopupWindow(Context context, final List hotspots, int width, final HotspotSelectListener listener) {
        super(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        WifiAdapter adapter = new WifiAdapter(context, hotspots, R.layout.item_wifi);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int viewType, int position) {
                // position indexes the same list object the adapter was built on.
                listener.onHotspotSelected((WifiItem) hotspots.get(position));
                dismiss();
            }
        });
        list.setAdapter(adapter);
        setContentView(list);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that touches outside the window can dismiss it; some
        // platform versions ignore outside touch when there is none.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // Focusable lets the back key dismiss the popup and keeps touches from reaching the screen
        // below while it is open.
        setFocusable(true);
    }

    public void show(View anchor) {
        // Drops the popup below the anchor, aligned with its left edge.
        showAsDropDown(anchor);
    }
}
