/*
 * DialogFragment with a title, two option rows and a cancel row, pinned near the bottom of the
 * screen. Setters return this so calls can be chained. The text setters only store values, and
 * onCreateView copies them into the views, so text must be set before the view is created.
 * Listener setters also bind directly when the views already exist.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pelralia.summeidamowerwifi.R;

public class BottomChooseDialog extends DialogFragment {

    private TextView titleView;
    private TextView item1View;
    private TextView item2View;
    private String title;
    private String item1Text;
    private String item2Text;
    private View.OnClickListener item1Listener;
    private View.OnClickListener item2Listener;

    @Override
    public void onStart() {
        super.onStart();
        // By onStart the dialog and its window exist. With gravity BOTTOM, y = 20 lifts the window
        // 20 pixels above the bottom edge.
        final Window window = requireDialog().getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.y = 20;
        window.setAttributes(attributes);
    }



    public BottomChooseDialog setItem1Text(String text){
        this.item1Text=text;
        return this;
    }

    public BottomChooseDialog setItem2Text(String text){
        this.item2Text=text;
        return this;
    }

    public BottomChooseDialog setTitle(String title){
        this.title=title;
        return this;
    }

    /**
     * Binds at once if the view exists. Otherwise onCreateView binds the stored listener.
     */
    public BottomChooseDialog setItem1Listener(View.OnClickListener item1Listener){
        this.item1Listener=item1Listener;
        if(item1View!=null) {
            item1View.setOnClickListener(item1Listener);
        }
        return this;
    }

    public BottomChooseDialog setItem2Listener(View.OnClickListener item2Listener){
        this.item2Listener=item2Listener;
        if(item2View!=null){
            item2View.setOnClickListener(item2Listener);
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default frame, so the inflated layout supplies all of the
        // visual chrome.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Window features must be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window, so only the layout's own background shows.
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //上一行把dialog的背景改成学院了透明
        requireDialog().getWindow().setDimAmount(0.5f);
        // A null or unset text field makes setText show an empty row.
        View view = inflater.inflate(R.layout.bottom_choose_dialog_layout, container, false);
        titleView = view.findViewById(R.id.tv_title);
        item1View=view.findViewById(R.id.item1_tv);
        item2View=view.findViewById(R.id.item2_tv);
        titleView.setText(title);
        item1View.setText(item1Text);
        item2View.setText(item2Text);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                // Cancel only dismisses; it calls neither item listener.
                BottomChooseDialog.this.dismiss();
            }
        });
        // Calling the setters again binds listeners that were stored before the views existed.
        setItem1Listener(item1Listener);
        setItem2Listener(item2Listener);
        return view;
    }

}
