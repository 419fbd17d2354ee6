/*
 * Creates its three children in code only when init runs. Both buttons read the listener field at
 * click time, so the listener may be set before or after init. Send passes the field's text as it
 * is, empty or not, then clears the field whether or not a listener is set.
 */
package com.pelralia.summeidamowerwifi.ui.common.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelralia.summeidamowerwifi.R;

/**
 * The chat's input bar: a camera button, the text field and a send button.
 */
public class EaseChatInputMenu extends LinearLayout {

    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        void onCameraClick();
    }

    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the bar; call once after the view is created. */
    public void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button camera = new Button(getContext());
        camera.setText(R.string.camera);
        final EditText input = new EditText(getContext());
        Button send = new Button(getContext());
        send.setText(R.string.send);
        addView(camera);
        // Zero width with weight 1 lets the text field take the space between the two buttons.
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(send);
        camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so clicks before setChatInputMenuListener do nothing.
                if (listener != null) {
                    listener.onCameraClick();
                }
            }
        });
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSendMessage(input.getText().toString());
                }
                // Cleared even without a listener, so text typed then is dropped.
                input.setText("");
            }
        });
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }
}
