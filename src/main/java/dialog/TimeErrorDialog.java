/*
 * Shows the clock-mismatch prompt and turns a tap into an option index: the manual text gives 0,
 * the auto text gives 1, and cancel only dismisses. The listener is optional and may be set at any
 * time before a tap, because select reads it only when the tap arrives.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.pelralia.summeidamowerwifi.R;

import ui.binding.TimeErrorDialogBinding;

/**
 * Shown when the mower's clock differs from the phone's: option 0 sets the date and time by hand,
 * option 1 sends the phone's; cancel only closes the dialog.
 */
public class TimeErrorDialog extends Dialog {

    private OptionListener optionListener;

    public TimeErrorDialog(Context context) {
        // Uses the app's MyDialog style rather than the default dialog theme.
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TimeErrorDialogBinding binding = TimeErrorDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.messageTv.setText(R.string.time_error_msg);
        binding.manualTv.setText(R.string.time_error_manual);
        binding.autoTv.setText(R.string.time_error_auto);
        binding.manualTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(0);
            }
        });
        binding.autoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(1);
            }
        });
        binding.cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void select(int index) {
        // Dismisses first, so the dialog is already closed when the listener runs and may open
        // another screen or dialog. With no listener set, a tap just closes it.
        dismiss();
        if (optionListener != null) {
            optionListener.onOptionSelected(index);
        }
    }

    public void setOptionListener(OptionListener optionListener) {
        this.optionListener = optionListener;
    }

    public interface OptionListener {
        void onOptionSelected(int index);
    }
}
