/*
 * Picks an hour (00–23) and a minute (00–59) on two wheels. The starting position comes from the
 * "HH:mm" text already in timeTv, unless that text is empty or equals one of two placeholder
 * strings; then the 12:12 defaults stay. Done joins the selected items, writes them back into
 * timeTv in white, passes the string to the callback if one is set, and closes. The title view is
 * optional in the layout.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet for choosing HH:mm. It writes the result back into timeTv and reuses
 * DatePickerDialog.Callback.
 */
public class TimePickerDialog extends Dialog {

    private WheelView hourWheel;
    private WheelView minuteWheel;

    private List hours = new ArrayList();
    private List minutes = new ArrayList();

    private TextView doneTv;
    private TextView cancelTv;

    /**
     * 12:12 is the default when timeTv holds no time yet.
     */
    private int hour = 12;
    private int minute = 12;

    /**
     * timeTv is both input and output: it is read once in initData for the start position and
     * written by the done button.
     */
    private TextView timeTv;

    private Context context;

    /**
     * Shown in dialog_tv_name when the layout has that view.
     */
    private String title;

    private DatePickerDialog.Callback callback;

    public TimePickerDialog(Context context, TextView timeTv, String titleText) {
        super(context, R.style.BottomDialogTheme);
        this.context = context;
        this.timeTv = timeTv;
        this.title = titleText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_picker);
        initViews();
        initData();
        setListeners();
    }

    private void initViews(){
        hourWheel = findViewById(R.id.wv_hour);
        minuteWheel = findViewById(R.id.wv_min);
        cancelTv = findViewById(R.id.dialog_ib_cancel);
        doneTv = findViewById(R.id.dialog_ib_done);
        TextView titleView = findViewById(R.id.dialog_tv_name);

        // The null check lets a layout without a title view still work.
        if(titleView != null){
            titleView.setText(title);
        }

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The sheet spans the full screen width.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    private void initData(){

        String originTime = timeTv.getText().toString().trim();
        String start =
                context
                        .getResources()
                        .getString(R.string.start_small);
        String end =
                context
                        .getResources()
                        .getString(R.string.end);

        for(int i = 0; i < 24; i++){
            hours.add((i < 10) ? "0" + i : "" + i);
        }

        for(int i = 0; i < 60; i++){
            minutes.add((i < 10) ? "0" + i : i + "");
        }

        if(!TextUtils.isEmpty(originTime)){
            // Text equal to the start_small or end resource counts as a placeholder, so the
            // defaults are used.
            if(!start.equals(originTime) && !end.equals(originTime)){
                // The text must hold numbers on both sides of a colon. "07:45" gives hour 7 and
                // minute 45, since Integer.valueOf accepts the leading zero.
                String[] times = originTime.split(":");
                hour = Integer.valueOf(times[0]);
                minute = Integer.valueOf(times[1]);
            }
        }

        hourWheel.setOffset(2);
        hourWheel.setItems(hours);
        // The hour is used directly as the index because index i holds i, so 7 selects "07".
        hourWheel.setSeletion(hour);

        minuteWheel.setOffset(2);
        minuteWheel.setItems(minutes);
        minuteWheel.setSeletion(minute);

    }

    private void setListeners(){

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭对话框
                dismiss();
            }
        });

        doneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These locals shadow the fields, which the done button leaves unchanged.
                String hour = hourWheel.getSeletedItem();
                String minute = minuteWheel.getSeletedItem();
                String time = hour + ":" + minute;

                timeTv.setText(time);

                timeTv.setTextColor(Color.WHITE);

                // The callback type is borrowed from DatePickerDialog, so the time string arrives
                // through onDateSelected.
                if(callback != null){
                    callback.onDateSelected(time);
                }

                //关闭对话框
                dismiss();
            }
        });

    }

    public void setCallback(DatePickerDialog.Callback callback) {
        this.callback = callback;
    }
}
