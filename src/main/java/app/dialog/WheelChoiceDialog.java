/*
 * Bottom-anchored, full-width dialog with a title from a string resource and a wheel over a
 * caller-supplied list. onCreate finds the views, sets the title and sizes the window, then
 * setupViews fills the wheel, preselects an entry and binds the stored listeners. Listener setters
 * bind immediately once the views exist and otherwise wait for setupViews.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.WheelView;

import java.util.List;

/**
 * 滚轮选择
 */
public class WheelChoiceDialog extends Dialog {

    private TextView cancelView;
    private TextView doneView;
    private int titleResId;
    private TextView titleView;
    private WheelView wheelView;
    /**
     * Holds the caller's list by reference as passed; the wheel shows its contents when setupViews
     * runs.
     */
    private List items;
    private String selectedValue;
    private View.OnClickListener doneListener;
    private WheelView.OnWheelViewListener wheelListener;

    /**
     * selectedValue is matched by equals against items, so it must be of the same type as the list
     * entries.
     */
    public WheelChoiceDialog(Context context, int titleResId, String selectedValue, List items) {
        super(context, R.style.BottomDialogTheme);
        this.selectedValue = selectedValue;
        this.items = items;
        this.titleResId = titleResId;
    }


    // Fill the wheel with the items and restore the selection.
    private void setupViews() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WheelChoiceDialog.this.dismiss();
            }
        });

        wheelView.setOffset(2);
        wheelView.setItems(items);
        // The loop does not stop at a match, so setSeletion runs for every equal entry. For items
        // [a, b, a] and selected a, it is called with 0 and then 2.
        if (!TextUtils.isEmpty(selectedValue)) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).equals(selectedValue)) {
                    wheelView.setSeletion(i);
                }
            }
        } else {
            // With no selected value, the first entry is preselected.
            wheelView.setSeletion(0);
        }
        // Replays the stored listeners now that doneView and wheelView exist.
        setWheelListener(wheelListener);
        setDoneListener(doneListener);
    }


    public void setDoneListener(View.OnClickListener doneListener) {
        this.doneListener = doneListener;
        if (doneView != null) {
            doneView.setOnClickListener(doneListener);
        }
    }

    public void setWheelListener(WheelView.OnWheelViewListener wheelListener) {
        this.wheelListener = wheelListener;
        if (wheelView != null) {
            this.wheelView.setOnWheelViewListener(wheelListener);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_set_dialog_layout);
        cancelView = findViewById(R.id.dialog_ib_cancel);
        doneView = findViewById(R.id.dialog_ib_done);
        titleView = findViewById(R.id.dialog_title_tv);
        wheelView = findViewById(R.id.dialog_wheel_view);

        // setText(int) looks up a string resource, so titleResId must name one.
        titleView.setText(titleResId);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        setupViews();
    }

}
