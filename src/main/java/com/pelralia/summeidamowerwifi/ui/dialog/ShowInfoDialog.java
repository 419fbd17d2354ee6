/*
 * Shows a title-less dialog on a transparent background, with a message, an optional device-name
 * line and a confirm button whose click handler the caller supplies. Callers set the message,
 * device name and listener before the view is built, because onCreateView reads them only once.
 * Setter calls made after that do not change what is shown. The width is worked out once in
 * onCreate and applied to the window in onResume.
 */
package com.pelralia.summeidamowerwifi.ui.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;

public class ShowInfoDialog extends DialogFragment {

    private int dialogWidth;
    private String message;
    private String deviceName;
    private TextView messageView;
    private TextView deviceView;
    private TextView confirmButton;
    private View.OnClickListener confirmListener;

    public void setMessage(String message){
        this.message = message;
    }
    /**
     * Returns this so calls can be chained; a null listener leaves the confirm button without a
     * click handler.
     */
    public ShowInfoDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }
    public void setDeviceName(String deviceName){this.deviceName = deviceName;}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // 240 dp converted to pixels for the current screen density, e.g. 480 px at a density
        // factor of 2.0.
        dialogWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, getActivity().getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 无标题样式
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.dialog_info, container, false);
        confirmButton = v.findViewById(R.id.dialog_bt_phone_confirmed);
        messageView = v.findViewById(R.id.tv_msg);
        deviceView = v.findViewById(R.id.tv_device);
        messageView.setText(message);
        // A null or empty device name hides its line entirely, since GONE frees the space, and is
        // normalised to an empty string.
        if (TextUtils.isEmpty(deviceName)){
            deviceView.setVisibility(View.GONE);
            deviceName = "";
        }
        deviceView.setText(deviceName);
        confirmButton.setOnClickListener(confirmListener);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the 240 dp width is applied again each time the dialog returns;
        // the height keeps what the window attributes already hold.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dialogWidth;
        window.setAttributes(params);
    }
}
