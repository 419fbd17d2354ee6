/*
 * Shows a message with a cancel and a yes button. Cancel only closes the dialog. Yes closes it and
 * then calls onConfirm on the callback given to setCallback. Custom button labels take effect only
 * if they are set before onCreate runs.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;

public class ConfirmDialog extends Dialog {

    private String message;
    private String cancelText;
    private String yesText;
    private Callback callback;

    private TextView messageTv;
    private TextView cancelTv;
    private TextView yesTv;

    public ConfirmDialog(Context context, String message) {
        super(context, R.style.MyDialog);
        // An empty string means the layout's own label is kept. onCreate tests with
        // TextUtils.isEmpty, which treats null the same way.
        cancelText = "";
        yesText = "";
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_two_button_dialog);

        messageTv = findViewById(R.id.message_tv);
        cancelTv = findViewById(R.id.cancel_tv);
        yesTv = findViewById(R.id.yes_tv);

        messageTv.setText(message);

        // Labels are read only here, in onCreate, which runs when the dialog is first shown.
        // Setters called after that do not change the visible text.
        if(!TextUtils.isEmpty(cancelText)){
            cancelTv.setText(cancelText);
        }

        if(!TextUtils.isEmpty(yesText)){
            yesTv.setText(yesText);
        }

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before onConfirm runs, so the callback acts while the
                // dialog is already closing.
                dismiss();
                callback.onConfirm();
            }
        });

    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setYesText(String yesText) {
        this.yesText = yesText;
    }

    public interface Callback{

        void onConfirm();

    }
}
