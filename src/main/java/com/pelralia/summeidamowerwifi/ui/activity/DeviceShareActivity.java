/*
 * Shows a QR code for sharing a mower. onCreate reads the device name, serial, type and a time
 * value from the content bundle. It builds a share string from these, the current time and the
 * user alias, encodes it as a 220 dp bitmap and displays it. The save button writes that bitmap
 * through ImageSaver and shows a toast with the result. Server notices appear as a dialog only
 * while enabled is true, between onResume and onPause.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;

import app.dialog.MessageDialog;
import util.ImageSaver;
import app.helper.DensityUtil;
import app.helper.ToastUtils;

import qrcode.QrCodeEncoder;

public class DeviceShareActivity extends BaseActivity {

    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;

    @BindView(R.id.device_name_tv)
    TextView mDeviceNameTv;

    @BindView(R.id.device_type)
    TextView mDeviceTypeTv;

    @BindView(R.id.code_pic)
    ImageView mCodePic;

    private String deviceSn;
    private String deviceName;
    private String deviceType;
    private String time;
    /**
     * Built once in onCreate and reused by the save button.
     */
    private Bitmap qrBitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_share;
    }

    @OnClick({R.id.back_iv, R.id.save_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.back_iv:
                finish();
                break;
            case R.id.save_bt:
                String url = ImageSaver.saveImage(this, qrBitmap);
                // A null or empty path counts as failure; on success the toast appends the
                // returned path.
                if (!TextUtils.isEmpty(url)) {
                    ToastUtils.showToastMessage(this, this.getString(R.string.pic_save_success) + url);
                } else {
                    ToastUtils.showToastMessage(this, this.getString(R.string.pic_save_failed));
                }
                break;
        }
    }

    protected void showNoticeDialog(String title, String message) {
        MessageDialog dialog = new MessageDialog(this, title, message);
        dialog.show();
        // The notice is marked read as soon as the dialog is shown.
        UserPreference.getInstance().saveIsRead(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTextTv.setText(R.string.device_share);
        Bundle bundle = getIntent().getBundleExtra("content");
        // Without the bundle the four fields stay null, and the concatenation below writes null
        // for each of them.
        if (bundle != null) {
            deviceName = bundle.getString("deviceName");
            deviceSn = bundle.getString("deviceSN");
            deviceType = bundle.getString("deviceType");
            time = bundle.getString("time");
        }
        mDeviceNameTv.setText(deviceName);
        mDeviceTypeTv.setText(deviceType);
        // Example: serial A1, time 30 and alias u at 1000 ms give share-A1-1000-30-u; each opening
        // uses a new millisecond value, so the code differs every time.
        String codeContent = "share-" + deviceSn + "-" + System.currentTimeMillis() + "-" + time + "-" + UserPreference.getInstance().getAlias();
        // dp2px converts 220 dp to pixels for the screen density.
        qrBitmap = QrCodeEncoder.encode(codeContent, DensityUtil.dp2px(this, 220));
        mCodePic.setImageBitmap(qrBitmap);

        setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessage(String title, String message) {
                if (enabled) showNoticeDialog(title, message);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        enabled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        enabled = true;
    }
}
