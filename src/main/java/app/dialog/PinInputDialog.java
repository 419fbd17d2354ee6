/*
 * Asks for a number and checks it against ints supplied through the setters. In normal mode the
 * entry is compared with savedPuk: a match calls onPinSet and closes, and misses clear the field
 * and are counted. After two counted misses, the next miss switches the same dialog into puk mode.
 * In puk mode the entry must be four characters long and equal savedPin: a match calls
 * onPinCorrect, and any other outcome closes the dialog and opens a MessageDialog2 with the error.
 * initViews reads the mode flags once, so setters must be called before the dialog is shown.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.summeidamowerwifi.R;

import app.helper.ToastUtils;

public class PinInputDialog extends Dialog{

    private TextView titleTv;
    private TextView messageTv;
    private Button noButton;
    private Button yesButton;
    private EditText pinInput;

    /**
     * Selects which check the yes button runs: true means the four-character rule and a comparison
     * with savedPin.
     */
    private boolean puk = false;
    /**
     * Both default to 0, so an entry of "0" or "0000" parses to 0 and matches a value that was
     * never set.
     */
    private int savedPin = 0;
    private int savedPuk = 0;
    private boolean hasOldPin = false;

    private Context context;
    private Activity activity;

    private Callback callback;

    public PinInputDialog(Context context, Activity activity) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pink_dialog_layout);
        setCanceledOnTouchOutside(false);
        initViews();
        initData();
        setListeners();
    }

    private void initViews(){

        titleTv = findViewById(R.id.title_tv);
        messageTv = findViewById(R.id.message_tv);
        noButton = findViewById(R.id.no);
        yesButton = findViewById(R.id.yes);
        pinInput = findViewById(R.id.pin_et);

        if(hasOldPin){
            messageTv.setText(R.string.old_pin_set);
        }

        // Calling setPuk(true) before showing opens the dialog directly with the puk wording. The
        // in-place switch in the click handler repeats these same three calls.
        if(puk){
            pinInput.setText("");
            messageTv.setText(R.string.pin_information);
            titleTv.setText(R.string.pin_title);
        }

    }

    private void initData(){


    }

    /**
     * Counts misses in normal mode. It starts at 0 and nothing in this class resets it.
     */
    int attemptCount = 0;

    private void setListeners(){

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();

            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Non-numeric input, or digits beyond the int range, is refused with the input
                // error. A leading zero is dropped: "0123" parses to 123.
                String pin = pinInput.getText().toString().trim();
                // -1 stays when the field is empty. Both branches handle empty input before
                // comparing, so -1 is never matched.
                int oldPin = -1;
                if(!TextUtils.isEmpty(pin)){
                    try {
                        oldPin = Integer.parseInt(pin);
                    } catch (NumberFormatException e) {
                        ToastUtils.showToast(context, R.string.pin_input_error);
                        return;
                    }
                }

                if(puk){
                    if(TextUtils.isEmpty(pin)){
                        ToastUtils.showToastMessage(context, context.getString(R.string.input_puk_error));
                        return;
                    }
                    // The length is checked on the text, not the number. Four digits with a
                    // leading zero pass here, then compare as the smaller number.
                    if(pin.length() != 4){

                        dismiss();
                        new MessageDialog2(context, R.string.pin_error).show();
                        return;

                    }
                    // Both outcomes close this dialog. On a mismatch the error notice is built
                    // from the same context.
                    if(savedPin == oldPin){
                        dismiss();
                        if(callback != null)
                            callback.onPinCorrect();
                        return;
                    }else {
                        dismiss();
                        new MessageDialog2(context, R.string.pin_error).show();
                        return;
                    }
                }

                //检查 new pin 是否一致
                if(!TextUtils.isEmpty(pin)){
                    // A match calls onPinSet first and closes the dialog afterwards.
                    if(savedPuk == oldPin){
                        callback.onPinSet();
                        dismiss();
                    }else {
                        // after the third wrong entry switch to PUK input
                        if(attemptCount < 2){

                            // Click handlers already run on the UI thread, where runOnUiThread
                            // runs the block at once. attemptCount is therefore updated before the
                            // next tap.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(
                                                    context,
                                                    R.string.pin_input_error, Toast.LENGTH_SHORT
                                            )
                                            .show();
                                    pinInput.setText("");
                                    attemptCount++;
                                }
                            });

                        }else {
                            // The switch keeps the dialog open and leaves attemptCount as it is.
                            // The next yes tap goes through the puk branch.
                            setPuk(true);
                            pinInput.setText("");
                            messageTv.setText(R.string.pin_information);
                            titleTv.setText(R.string.pin_title);
                        }
                    }
                }else {
                    // Empty input in normal mode only shows a toast and is not counted as a miss.
                    ToastUtils.showToast(context, R.string.pin_message);
                }
            }
        });

    }

    public void setPuk(boolean puk) {
        this.puk = puk;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Plain ints are compared numerically with the parsed entry, so leading zeros in a stored PIN
     * cannot be told apart.
     */
    public void setSavedPin(int savedPin) {
        this.savedPin = savedPin;
    }

    public void setSavedPuk(int savedPuk) {
        this.savedPuk = savedPuk;
    }

    public interface Callback{

        void onPinCorrect();

        void onPinSet();

    }

}
