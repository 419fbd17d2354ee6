/*
 * Single-button notice that shows a string resource. OK only dismisses, and touches outside the
 * dialog do not close it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;

public class MessageDialog2 extends Dialog {

    /**
     * This is a string resource id. initViews passes it to setText(int), which looks up the text
     * rather than showing the number.
     */
    private int messageResId;
    private TextView okTv;
    private TextView messageTv;

    public MessageDialog2(Context context, int messageResId) {
        super(context, R.style.MyDialog);
        this.messageResId = messageResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.remind_dialog_layout);
        initViews();
    }

    private void initViews() {
        messageTv = findViewById(R.id.message_tv);
        okTv = findViewById(R.id.ok_tv);

        messageTv.setText(messageResId);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
