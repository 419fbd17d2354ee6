/*
 * Screen where the user enters or receives a device serial number and registers it with the
 * server. onCreate reads a scanned code from the "device_sn" extra. A code containing "share" is
 * parsed and submitted at once through submitShareDevice; any other code only fills the input, and
 * the user then presses next to run checkDevice. On success, checkDevice saves the serial as the
 * PIN and the returned MAC in UserPreference, then opens ConfigNetActivity. Failure codes reveal
 * the error text, which ErrorHideHandler hides two seconds later, closing the screen too when
 * shareMode is set.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.model.AddDeviceModel;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;

import app.dialog.MessageDialog;
import app.helper.ToastUtils;
import app.net.HttpApi;
import app.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDeviceActivity extends BaseActivity {

    public static final String TAG = "AddDeviceActivity";

    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.done_tv)
    TextView mDoneTv;
    @BindView(R.id.information_et)
    ClearEditText mInformationEt;
    @BindView(R.id.next_tv)
    TextView mNextTv;
    @BindColor(R.color.white_50)
    int mBgColor;
    @BindView(R.id.error_tv)
    TextView mErrorTv;

    /**
     * Raw scanned code from the launching Intent. It is null when the extra is absent, which
     * TextUtils.isEmpty below treats the same as empty.
     */
    private String deviceSn = "";
    private Handler hideErrorHandler = new ErrorHideHandler();
    /**
     * Handler built on the thread that creates the activity. It hides mErrorTv when message 0
     * arrives, checking for null because the delayed message can arrive after the views were
     * cleared.
     */
    class ErrorHideHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (mErrorTv != null) {
                    mErrorTv.setVisibility(View.INVISIBLE);
                }
                // A share code that failed leaves nothing to do here once its reason was shown.
                if (shareMode) {
                    finish();
                }
            }
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceSn = getIntent().getStringExtra("device_sn");
        mTitleTextTv.setText(R.string.add_device);
        // Created here but shown only by submitShareDevice, so it must exist before that call
        // below.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.searching));
        mInformationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Next is enabled only while the field holds at least one character. Clearing the
                // text greys it out with the white_50 color.
                if (s.length() > 0) {
                    mNextTv.setBackgroundColor(Color.WHITE);
                    mNextTv.setEnabled(true);
                } else {
                    mNextTv.setBackgroundColor(mBgColor);
                    mNextTv.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (!TextUtils.isEmpty(deviceSn)) {
            // Any code containing "share" anywhere takes this branch, and the part after the first
            // hyphen is the serial: "share-AB12" gives "AB12". With no hyphen the split yields one
            // element, so only a toast is shown.
            if (deviceSn.contains("share")) {
                String[] strings = deviceSn.split("-");
                if (strings.length >= 2) {
                    // setText fires the watcher above and enables next. shareMode is set before
                    // submitShareDevice so that a failure reply closes the screen.
                    mInformationEt.setText(strings[1].trim());
                    shareMode = true;
                    submitShareDevice();
                } else {
                    ToastUtils.showToastMessage(AddDeviceActivity.this, getString(R.string.rq_code_error));
                }
            } else {
                // Otherwise the code is comma separated and its fifth field is the serial:
                // "a,b,c,d,SN01" gives "SN01". With fewer than five fields only a toast is shown,
                // and the user can still type a serial.
                String[] strings = deviceSn.split(",");
                if (strings.length >= 5) {
                    mInformationEt.setText(strings[4].trim());
                } else {
                    ToastUtils.showToastMessage(AddDeviceActivity.this, getString(R.string.rq_code_error));
                }
                shareMode = false;
            }
        }
        setMessageListener(new MessageListener() {
            @Override
            public void onMessage(String title, String message) {
                // Dialogs appear only between onResume and onPause, which is when the enabled flag
                // is set.
                if (enabled) {
                    showNoticeDialog(title, message);
                }
            }
        });
    }

    private ProgressDialog progressDialog;
    /**
     * Initialised at construction, so it is false before onCreate runs, even though it is declared
     * after it.
     */
    boolean shareMode = false;

    private void submitShareDevice() {
        progressDialog.show();
        // Not trimmed here, because the value already came from strings[1].trim() in onCreate.
        final String sn = mInformationEt.getText().toString();
        Map<String, String> postMap = new HashMap<>();
        postMap.put("deviceSN", sn);
        postMap.put("share", "true");
        // Sends share "true" and goes straight to the add request, without the check step used by
        // checkDevice.
        HttpApi.sendRequest(AddDeviceActivity.this, AddDeviceActivity.this, 0, "https://server.example/mower/api/device/addDevice", postMap, 0, new ResponseCallback() {
            @Override
            public void onError(String message, int requestCode) {
                progressDialog.dismiss();
                ToastUtils.showNetErrorToast(AddDeviceActivity.this);

                // A network failure ends the share flow, and the user must scan again.
                AddDeviceActivity.this.finish();
            }

            @Override
            public void onSuccess(String response, int id) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        ToastUtils.showToastMessage(AddDeviceActivity.this, getString(R.string.add_device_success));
                        AddDeviceActivity.this.finish();
                    } else {
                        // Only codes 106 and 107 give feedback; any other code leaves the screen
                        // open with no message. 107 swaps in the device_exist text, while 106
                        // shows whatever text mErrorTv already holds.
                        int code = jsonObject.getInt("code");
                        if (code == 106) {
                            mErrorTv.setVisibility(View.VISIBLE);
                            hideErrorHandler.sendEmptyMessageDelayed(0, 2000);
                        } else if (code == 107) {
                            mErrorTv.setVisibility(View.VISIBLE);
                            mErrorTv.setText(R.string.device_exist);
                            hideErrorHandler.sendEmptyMessageDelayed(0, 2000);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply or a missing success or code field ends here. The dialog
                    // is already dismissed and the user gets no message.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks HttpApi to drop requests that were sent for this activity.
        HttpApi.cancelRequest(this);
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

    @OnClick({R.id.back_iv, R.id.next_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.next_tv:
                // In share mode the request already went out from onCreate, so next does nothing.
                if (!shareMode) {
                    checkDevice();
                }
                break;
        }
    }

    private void checkDevice() {
        // Trimmed, unlike the share path. This exact string is what gets saved as the PIN on
        // success.
        final String sn = mInformationEt.getText().toString().trim();
        Map<String, String> postMap = new HashMap<>();
        postMap.put("deviceSN", sn);
        postMap.put("share", "false");
        HttpApi.sendRequest(AddDeviceActivity.this, AddDeviceActivity.this, 0, "https://server.example/mower/api/device/addDeviceCheck", postMap, 0, new ResponseCallback() {
            @Override
            public void onError(String message, int requestCode) {
                progressDialog.dismiss();
                ToastUtils.showToast(AddDeviceActivity.this, R.string.net_error);
            }

            @Override
            public void onSuccess(String response, int id) {
                Log.e(TAG, response);
                // A null result is ignored and the user gets no feedback.
                AddDeviceModel data = AddDeviceModel.objectFromData(response);
                if (data != null) {
                    if (data.isSuccess()) {
                        UserPreference.getInstance().savePin(sn);
                        UserPreference.getInstance().saveMac(data.getMac());
                        Intent intent = new Intent(AddDeviceActivity.this, ConfigNetActivity.class);
                        // The image, description flag and tutorial link extras are added only when
                        // the reply carries a type model. Otherwise ConfigNetActivity starts
                        // without them.
                        if (data.getData().getTypeModel() != null) {
                            intent.putExtra("imageUrl", data.getData().getTypeModel().getImageName());
                            intent.putExtra("show", data.getData().getTypeModel().isDescribe());
                            intent.putExtra("url", data.getData().getTutorialLink());
                        }
                        startActivity(intent);
                    } else {
                        // Code 120 behaves like 106 here, and other codes are silent. Because
                        // shareMode is false on this path, the handler only hides the text.
                        int code = data.getCode();
                        if (code == 106) {
                            mErrorTv.setVisibility(View.VISIBLE);
                            hideErrorHandler.sendEmptyMessageDelayed(0, 2000);
                        } else if (code == 107) {
                            mErrorTv.setVisibility(View.VISIBLE);
                            mErrorTv.setText(R.string.device_exist);
                            hideErrorHandler.sendEmptyMessageDelayed(0, 2000);
                        } else if (code == 120) {
                            mErrorTv.setVisibility(View.VISIBLE);
                            hideErrorHandler.sendEmptyMessageDelayed(0, 2000);
                        }
                    }
                }

            }
        });
    }

    protected void showNoticeDialog(String title, String message) {
        MessageDialog messageDialog = new MessageDialog(this, title, message);
        messageDialog.show();
        // Showing a notice marks the stored message as read.
        UserPreference.getInstance().saveIsRead(true);
    }
}
