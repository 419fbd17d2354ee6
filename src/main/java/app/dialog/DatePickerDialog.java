/*
 * Bottom sheet for picking a date with month, year and day wheels, starting on today. onCreate
 * binds the views, fills the wheels, then attaches listeners, and this order matters because
 * initData needs the wheels that initViews finds. The year, month and day fields track selections.
 * A month change, or a year change while February is shown, rebuilds the day list through
 * updateDayWheel, which keeps the chosen day where possible. Done joins the selected wheel strings
 * as year-month-day, writes the result into mainMenuView, passes it to the callback if one is set,
 * then closes.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.MainMenuView;
import com.pelralia.summeidamowerwifi.ui.common.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.helper.DateUtil;

public class DatePickerDialog extends Dialog {

    private MainMenuView mainMenuView;

    /**
     * Raw lists of zero-padded strings are handed to the wheels. days is cleared and refilled in
     * place on every rebuild.
     */
    private List months = new ArrayList();
    private List days = new ArrayList();
    private List years = new ArrayList();

    private TextView doneTv;
    private TextView cancelTv;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView yearWheel;

    /**
     * These hold the numbers of the current selection, with month 1-based. day is the value
     * updateDayWheel keeps across rebuilds.
     */
    private int year;
    private int month;
    private int day;

    private Context context;

    private Callback callback;

    public DatePickerDialog(Context context, MainMenuView mainMenuView) {
        super(context, R.style.BottomDialogTheme);
        this.mainMenuView = mainMenuView;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_and_time);
        initViews();
        initData();
        setListeners();
    }


    private void initViews(){
        monthWheel = findViewById(R.id.wv_month);
        dayWheel = findViewById(R.id.wv_day);
        yearWheel = findViewById(R.id.wv_year);
        doneTv = findViewById(R.id.dialog_ib_done);
        cancelTv = findViewById(R.id.dialog_ib_cancel);

        // Window attributes are changed after setContentView and replaced as a whole with
        // setAttributes.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The sheet spans the full screen width.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

    }

    private void initData(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March comes back as 2 and is stored as 3.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        Log.e("msg", year + "-" + month + "-" + day);
        for (int i = 1; i <= 12; i++) {

            // Labels are two digits, so 7 becomes "07" and 12 stays "12". The listeners parse
            // these back with Integer.parseInt, and the year listener compares against "02".
            months.add((i < 10) ? "0" + i : "" + i);

        }

        // Years run from five before the current year through 2099. The current year therefore
        // sits at index 5, which indexOf finds below.
        for(int i = year - 5; i <= 2099; i++){

            years.add("" + i);

        }

        monthWheel.setOffset(2);
        monthWheel.setItems(months);
        // Wheel selection is zero-based, so month 3 selects index 2.
        monthWheel.setSeletion(month - 1);

        yearWheel.setOffset(2);
        yearWheel.setItems(years);
        yearWheel.setSeletion(years.indexOf(String.valueOf(year)));

        //更新天数
        updateDayWheel(year, month);

    }

    /**
     * Rebuilds the day list for the given year and month, keeping the current day. A day past the
     * new month's end, for example 31 when switching to a 30-day month, becomes its last day.
     */
    private void updateDayWheel(int y, int m){

        days.clear();

        // The day count comes from DateUtil, using the leap-year flag and the 1-based month.
        int dayOfMonth = DateUtil.getDaysOfMonth(DateUtil.isLeapYear(y), m);

        for (int i = 1; i <= dayOfMonth; i++) {
            days.add((i < 10 ? "0" + i : (i + "")));
        }

        dayWheel.setOffset(2);

        dayWheel.setItems(days);

        day = Math.min(day, dayOfMonth);
        // Selection is zero-based, so day 15 selects index 14.
        dayWheel.setSeletion(day - 1);

    }

    private void setListeners(){

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭对话框
                dismiss();
            }
        });

        yearWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);

                // Only February depends on the year, so a year change rebuilds the days only while
                // the month wheel shows "02". Moving from a leap year to a plain year then clamps
                // 29 to 28.
                if(monthWheel.getSeletedItem().equals("02")){
                    updateDayWheel(Integer.parseInt(item), 2);
                }

                if(!TextUtils.isEmpty(item)){
                    year = Integer.parseInt(item);
                }
            }

        });

        monthWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);


                // A month change rebuilds the days for the year read from the year wheel, not from
                // the year field.
                if(!TextUtils.isEmpty(item)){
                    month = Integer.parseInt(item);
                    //更新天数
                    updateDayWheel(Integer.parseInt(yearWheel.getSeletedItem()), Integer.parseInt(item));
                }

            }

        });

        dayWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);

                // Storing the day lets the next rebuild keep it, or clamp it to the new month's
                // end.
                if(!TextUtils.isEmpty(item)){
                    day = Integer.parseInt(item);
                }

            }

        });

        //确定按钮
        doneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //获取Wheel选中的值
                String year = yearWheel.getSeletedItem();
                String month = monthWheel.getSeletedItem();
                String day = dayWheel.getSeletedItem();
                String date = year + "-" + month + "-" + day;

                // mainMenuView receives the string before the optional callback does.
                mainMenuView.setListContent(date);

                if(callback != null){
                    callback.onDateSelected(date);
                }

                //关闭对话框
                dismiss();
            }
        });

    }

    /**
     * The callback is optional; the done handler skips it when it is null.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback{

        void onDateSelected(String date);

    }
}
