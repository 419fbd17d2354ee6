/*
 * Bottom-sheet style DialogFragment with a title, a male row, a female row and a cancel row. The
 * chained setters store the labels, and onCreateView writes them into the views, so they must be
 * set before the dialog is shown. Click listeners can be given at any time: they bind immediately
 * if the views exist, or else when onCreateView runs.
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

/**
 * 选择性别
 */
public class GenderDialog extends DialogFragment {

    private TextView titleView;
    private TextView maleView;
    private TextView femaleView;
    private String title;
    private String maleText;
    private String femaleText;
    private View.OnClickListener maleListener;
    private View.OnClickListener femaleListener;

    @Override
    public void onStart() {
        super.onStart();
        // The window exists once onStart runs. Gravity BOTTOM with y = 20 places it 20 pixels
        // above the bottom of the screen.
        final Window window = requireDialog().getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.y = 20;
        window.setAttributes(attributes);
    }



    public GenderDialog setMaleText(String text){
        this.maleText=text;
        return this;
    }

    public GenderDialog setFemaleText(String text){
        this.femaleText=text;
        return this;
    }

    public GenderDialog setTitle(String title){
        this.title=title;
        return this;
    }

    /**
     * Binds at once if the view exists. Otherwise onCreateView binds the stored listener.
     */
    public GenderDialog setMaleListener(View.OnClickListener maleListener){
        this.maleListener=maleListener;
        if(maleView!=null) {
            maleView.setOnClickListener(maleListener);
        }
        return this;
    }

    /**
     * Follows the same bind-now-or-later rule as setMaleListener.
     */
    public GenderDialog setFemaleListener(View.OnClickListener femaleListener){
        this.femaleListener=femaleListener;
        if(femaleView!=null){
            femaleView.setOnClickListener(femaleListener);
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME removes the platform frame around the content.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Has to run before the fragment puts its view into the dialog, because feature requests
        // are rejected once content is set.
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window, so only the layout's own background shows.
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //上一行把dialog的背景改成学院了透明
        requireDialog().getWindow().setDimAmount(0.5f);
        // Labels stored by the setters are copied into the views just below; label changes made
        // later do not reach the views.
        View view = inflater.inflate(R.layout.gender_dialog_layout, container, false);
        titleView = view.findViewById(R.id.tv_title);
        maleView=view.findViewById(R.id.tv_male);
        femaleView=view.findViewById(R.id.tv_female);
        titleView.setText(title);
        maleView.setText(maleText);
        femaleView.setText(femaleText);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                // Dismisses without invoking either gender listener.
                GenderDialog.this.dismiss();
            }
        });
        // Re-invoking the setters attaches listeners that were supplied before the views existed.
        setMaleListener(maleListener);
        setFemaleListener(femaleListener);
        return view;
    }

}
