/*
 * Bottom-anchored, full-width dialog whose wheel lists years as strings. onCreate inflates the
 * layout, finds the views and sizes the window, then calls setupViews. setupViews fills the wheel,
 * preselects a year and binds the listeners. Listeners handed over before onCreate are stored and
 * bound once the views exist; listeners set afterwards are bound at once.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AgeChooseDialog extends Dialog{

    private TextView cancelView;
    private TextView doneView;

    private WheelView wheelView;
    private String selectedAge;
    /**
     * Raw list of year strings, filled in setupViews with the oldest year first.
     */
    private List years = new ArrayList();
    private View.OnClickListener doneListener;
    private WheelView.OnWheelViewListener wheelListener;


    public AgeChooseDialog(Context context, String selectedAge) {
        super(context,R.style.BottomDialogTheme);
        this.selectedAge=selectedAge;
    }


    // Fill the wheel with the last 120 years and restore the selection.
    private void setupViews() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int currentYear = calendar.get(Calendar.YEAR);
        // For current year Y, the loop adds Y-120 through Y inclusive, which is 121 entries, so
        // the last index is the current year.
        for(int i = currentYear - 120; i <= currentYear;i++){
            years.add(String.valueOf(i));
        }
        cancelView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgeChooseDialog.this.dismiss();
            }
        });

        wheelView.setOffset(2);
        wheelView.setItems(years);
        // selectedAge must equal a year string exactly; with no match, setSeletion is never called
        // here.
        if(!TextUtils.isEmpty(selectedAge)){
            for(int i = 0;i<years.size();i++){
                if(years.get(i).equals(selectedAge)){
                    wheelView.setSeletion(i);
                }
            }
        }else{
            // Index size()-1 is the current year, the default when no age was given.
            wheelView.setSeletion(years.size() - 1);
        }
        // Replays the stored listeners through their setters now that wheelView and doneView are
        // non-null.
        setWheelListener(wheelListener);
        setDoneListener(doneListener);
    }


    /**
     * Stores the listener and binds it only if doneView already exists; otherwise setupViews binds
     * it after onCreate.
     */
    public void setDoneListener(View.OnClickListener doneListener) {
        this.doneListener=doneListener;
        if(doneView!=null){
            doneView.setOnClickListener(doneListener);
        }

    }

    /**
     * Same deferred binding as setDoneListener, against wheelView.
     */
    public void setWheelListener(WheelView.OnWheelViewListener wheelListener) {
        this.wheelListener=wheelListener;
        if(wheelView!=null){
            wheelView.setOnWheelViewListener(wheelListener);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_age_dialog_layout);
        cancelView = findViewById(R.id.dialog_ib_cancel);
        doneView = findViewById(R.id.dialog_ib_done);
        wheelView = findViewById(R.id.dialog_wheel_view);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width with gravity BOTTOM makes the dialog span the screen's bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        setupViews();
    }

}
