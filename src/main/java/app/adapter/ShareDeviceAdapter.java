/*
 * Lists shared devices: for each ShareDeviceModel.DatasBean it shows the nested device's name and
 * model. It also loads the device's type image into device_iv through ImageLoader, after
 * AppUtils.buildDownloadUrl turns the image reference into a download URL.
 */
package app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.activity.model.ShareDeviceModel;

import java.util.List;

import app.helper.AppUtils;
import app.helper.ImageLoader;

import app.base.CommonAdapter;
import app.base.CommonViewHolder;

/**
 * 已经共享的设备 列表
 */
public class ShareDeviceAdapter extends CommonAdapter {

    private Context context;

    public ShareDeviceAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    public void bindShareDeviceItem(CommonViewHolder holder, int itemViewType, int position, ShareDeviceModel.DatasBean shareDevice) {
        // getWDevice is read three times here, so every item needs a non-null nested device.
        String deviceName = shareDevice.getWDevice().getDeviceName();
        holder.setText(R.id.device_name_tv, deviceName);

        String deviceModel = shareDevice.getWDevice().getModel();
        holder.setText(R.id.device_model_tv, deviceModel);

        final ImageView deviceIv = (ImageView) holder.getView(R.id.device_iv);
        // The image load is skipped when the row layout has no device_iv view.
        if (deviceIv != null) {
            //加载设备图片
            String imageUrl = AppUtils.buildDownloadUrl(shareDevice.getWDevice().getTypeImage());
            ImageLoader.loadImage(context, imageUrl, deviceIv, 0, 0);
        }
    }

    @Override
    public void convert(Object holder, int itemViewType, int position, Object data) {
        bindShareDeviceItem((CommonViewHolder) holder, itemViewType, position, (ShareDeviceModel.DatasBean) data);
    }
}
