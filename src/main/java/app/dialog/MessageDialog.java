/*
 * Modal dialog showing a title and a message that can be closed only through its close button.
 * Text is fixed at construction and written into the views after onCreate sets the content layout.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;

public class MessageDialog extends Dialog {
    private TextView contentView;
    private TextView titleView;
    private ImageView closeView;

    private String title;
    private String content;


    public MessageDialog(Context context, String title,String content) {
        super(context,R.style.MyDialog1);
        this.title=title;
        this.content=content;
    }


    private void setupViews() {
        contentView = findViewById(R.id.content_tv);
        closeView = findViewById(R.id.close_btn);
        titleView = findViewById(R.id.title_tv);
        titleView.setText(title);
        contentView.setText(content);
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MessageDialog.this.dismiss();
            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside taps are both disabled, leaving the close button as the only
        // exit.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.message_dialog_layout);
        // setupViews has to follow setContentView, because its findViewById calls search the
        // inflated content.
        setupViews();
    }
}
