/*
 * Backs a ListView of devices with a list the adapter holds by reference, so the caller and the
 * adapter see the same rows. setDevices appends a page, clear and removeDevice shrink the list,
 * and each of these redraws at once; updateDevice only replaces an entry and leaves the redraw to
 * a later notify call. getView fills a new or recycled row from the device's WDeviceBean and sends
 * taps on the row and its three buttons to one ItemActionListener with an action code.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.activity.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

import app.helper.AppUtils;
import app.helper.ImageLoader;

/**
 * The device list of the main screen: one row per device with its picture, name, model, online
 * state, battery and work mode. A tap on the row opens the device (1000); its buttons share (1001),
 * delete (1002) and update the firmware (1003, shown only when an update is known).
 */
public class DeviceAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList devices;
    private final int layoutId;
    private final ItemActionListener listener;

    public DeviceAdapter(Context context, ArrayList devices, int layoutId, ItemActionListener listener) {
        this.context = context;
        // A null list becomes an empty one, so getCount and the append methods need no null
        // checks.
        this.devices = devices == null ? new ArrayList() : devices;
        this.layoutId = layoutId;
        this.listener = listener;
    }

    public void clear() {
        devices.clear();
        notifyDataSetChanged();
    }

    /** Appends a page of devices. */
    public void setDevices(List page) {
        devices.addAll(page);
        notifyDataSetChanged();
    }

    public List getDevices() {
        return devices;
    }

    public void removeDevice(DeviceModel.DatasBean device) {
        // Matches by equals and removes the first equal entry; a device that is not in the list
        // leaves it unchanged but still causes a redraw.
        devices.remove(device);
        notifyDataSetChanged();
    }

    public void updateDevice(int position, DeviceModel.DatasBean device) {
        // Does not redraw; the row shows the new device only after notifyItemChanged or another
        // notify call. position must be within 0..getCount()-1.
        devices.set(position, device);
    }

    /** Redraws the row at position (a ListView redraws its visible rows). */
    public void notifyItemChanged(int position) {
        // position is not used: the whole list is redrawn, which updates whichever rows are on
        // screen.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still carries the previous device's text and listeners, so every field
        // and listener below is set again on each call.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
        final DeviceModel.DatasBean device = (DeviceModel.DatasBean) devices.get(position);
        DeviceModel.DatasBean.WDeviceBean wDevice = device.getWDevice();
        ((TextView) row.findViewById(R.id.device_name_tv)).setText(wDevice.getDeviceName());
        ((TextView) row.findViewById(R.id.device_model_tv)).setText(wDevice.getModel());
        ((TextView) row.findViewById(R.id.online_tv)).setText(wDevice.isOnline() ? R.string.device_online : R.string.device_offline);
        ((TextView) row.findViewById(R.id.battery_tv)).setText(context.getString(R.string.device_battery, wDevice.getBattery()));
        ((TextView) row.findViewById(R.id.work_mode_tv)).setText(wDevice.getWorkModel());
        row.findViewById(R.id.update_tv).setVisibility(device.isUpdate() ? View.VISIBLE : View.GONE);
        // Without a type image, the picture view is left as it is.
        if (wDevice.getTypeImage() != null) {
            ImageLoader.loadImage(context, AppUtils.buildDownloadUrl(wDevice.getTypeImage()), (ImageView) row.findViewById(R.id.device_iv), 0, 0);
        }
        bindAction(row, 1000, device);
        bindAction(row.findViewById(R.id.share_tv), 1001, device);
        bindAction(row.findViewById(R.id.delete_tv), 1002, device);
        bindAction(row.findViewById(R.id.update_tv), 1003, device);
        return row;
    }

    /**
     * Each call replaces the view's click listener, so a recycled row reports the device it now
     * shows. listener is called without a check, so it must be non-null by the first tap.
     */
    private void bindAction(View view, final int action, final DeviceModel.DatasBean device) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(action, device);
            }
        });
    }

    public interface ItemActionListener {

        void onItemAction(int action, DeviceModel.DatasBean device);
    }
}
