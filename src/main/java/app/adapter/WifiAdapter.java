/*
 * Binds WifiItem entries into a CommonAdapter list and shows each network's SSID in wifi_tv;
 * convert casts each item to WifiItem and hands it to bindWifiItem.
 */
package app.adapter;

import android.content.Context;

import com.pelralia.summeidamowerwifi.R;

import app.wifi.WifiItem;

import app.base.CommonAdapter;
import app.base.CommonViewHolder;

import java.util.List;

public class WifiAdapter extends CommonAdapter {

    public WifiAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
    }

    public void bindWifiItem(CommonViewHolder holder, int itemViewType, int position, WifiItem data) {
        holder.setText(R.id.wifi_tv, data.getSsid());
    }

    @Override
    public void convert(Object holder, int itemViewType, int position, Object data) {
        bindWifiItem((CommonViewHolder) holder, itemViewType, position, (WifiItem) data);
    }
}
