/*
 * Lets the user edit a first and a last name and saves them as one profile value. initViews wires
 * the Done and back taps to onClick and attaches text watchers that track whether each field holds
 * text; initData resets those flags and installs a message listener. Tapping Done runs saveName,
 * which checks lengths, shows a progress dialog and starts a ProfileUpdateTask. That task's
 * callback dismisses the dialog and, on success, returns both names to the caller and finishes.
 * onResume and onPause toggle the inherited enabled flag, so incoming messages become dialogs only
 * while the screen is in the foreground.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.ProfileUpdateTask;
import app.callback.ProfileUpdateCallback;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;

import app.dialog.MessageDialog;
import app.helper.ToastUtils;

public class UserNameEditorActivity extends BaseActivity implements View.OnClickListener {

    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private TextView doneTv;
    private TextView titleTv;
    private ImageView backIv;

    /**
     * Keeps the running request referenced after saveName returns; it is replaced on each save
     * that passes the length check.
     */
    private ProfileUpdateTask saveRequest;

    /**
     * Set by the two text watchers; when one field is cleared, its watcher reads the other field's
     * flag.
     */
    private boolean firstNameFilled;
    private boolean lastNameFilled;

    private void saveName() {
        // Both names are trimmed, so leading or trailing spaces neither count toward the limit nor
        // get saved.
        final String firstName = firstNameEdit.getText().toString().trim();
        final String lastName = lastNameEdit.getText().toString().trim();
        // Each part may be at most 16 characters after trimming; a 17-character first name shows
        // name_error and sends nothing. Empty names pass this check.
        if(firstName.length() > 16 || lastName.length() > 16){
            ToastUtils.showToast(UserNameEditorActivity.this, R.string.name_error);
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.setting));
        progressDialog.show();
        // The parts are joined with no separator under the key realName, so "Ann" and "Lee" are
        // stored as "AnnLee"; the callback captures firstName and lastName so the separate parts
        // can still be returned.
        saveRequest = new ProfileUpdateTask(this, "realName", firstName + lastName, new ProfileUpdateCallback() {
            @Override
            public void onProgress(String msg) {
            }

            @Override
            public void onSuccess() {
                // The progress dialog is dismissed in the success, error, timeout and cancel
                // callbacks.
                progressDialog.dismiss();
                ToastUtils.showSetOkToast(UserNameEditorActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("firstname", firstName);
                bundle.putString("lastname", lastName);
                // The launching intent is reused as the result, so its existing extras travel back
                // along with the firstname and lastname keys a caller reads after RESULT_OK.
                Intent intent = getIntent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(int error){
                // On error the screen stays open with the typed text intact, so the user can tap
                // Done again.
                progressDialog.dismiss();
                ToastUtils.showToast(UserNameEditorActivity.this, R.string.set_failed);
            }

            @Override
            public void onTimeout() {
                // A timeout is reported as a network error rather than as a failed save.
                progressDialog.dismiss();
                ToastUtils.showNetErrorToast(UserNameEditorActivity.this);
            }

            @Override
            public void onCancel() {
                progressDialog.dismiss();
                ToastUtils.showToast(UserNameEditorActivity.this, R.string.cancel_success);
            }
        });
    }

    private void initData(){
        lastNameFilled = false;
        firstNameFilled = false;

        // The listener reads enabled each time a message arrives, so a message received while
        // paused is not shown, here or later.
        setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessage(String title, String message) {
                if (enabled) {
                    showMessageDialog(title, message);
                }
            }
        });
    }

    private void initViews() {
        titleTv = findViewById(R.id.title_text_tv);
        titleTv.setText(R.string.name);
        doneTv = findViewById(R.id.done_tv);
        doneTv.setVisibility(View.VISIBLE);
        doneTv.setOnClickListener(UserNameEditorActivity.this);
        firstNameEdit = findViewById(R.id.first_name_edit);
        lastNameEdit = findViewById(R.id.last_name_edit);
        backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);

        // Done starts white before anything is typed.
        doneTv.setTextColor(getResources().getColor(R.color.white));

        firstNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence value, int start, int before, int count) {
                // value is the whole field text after the edit, so its length tells whether the
                // field is now empty; clearing it sets firstNameFilled false and then checks
                // lastNameFilled.
                if (value.length() > 0) {
                    doneTv.setTextColor(getResources().getColor(R.color.white));
                    doneTv.setEnabled(true);
                    firstNameFilled = true;
                } else {
                    firstNameFilled = false;
                    if (lastNameFilled) {
                        doneTv.setTextColor(getResources().getColor(R.color.white));
                        doneTv.setEnabled(true);
                    } else {
                        doneTv.setTextColor(getResources().getColor(R.color.white));
                        doneTv.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        lastNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence value, int start, int before, int count) {
                // Mirrors the first-name watcher: an empty last name clears lastNameFilled and
                // then consults firstNameFilled.
                if (value.length() > 0) {
                    doneTv.setTextColor(getResources().getColor(R.color.white));
                    doneTv.setEnabled(true);
                    lastNameFilled = true;
                } else {
                    lastNameFilled = false;
                    if (firstNameFilled) {
                        doneTv.setTextColor(getResources().getColor(R.color.white));
                        doneTv.setEnabled(true);
                    } else {
                        doneTv.setTextColor(getResources().getColor(R.color.white));
                        doneTv.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_name_editor;
    }

    @Override
    public void onClick(View v) {
        // Only back_iv and done_tv are registered with this listener; any other id falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.back_iv:
                this.finish();
                break;
            case R.id.done_tv:
                saveName();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing enabled here keeps the message listener from opening a dialog over a screen
        // that is not in the foreground.
        enabled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, so messages arriving after the user returns are shown.
        enabled = true;
    }

    protected void showMessageDialog(String title, String message) {
        MessageDialog dialog = new MessageDialog(this, title, message);
        dialog.show();
        // The message is marked read as soon as the dialog is shown, not when the user dismisses
        // it.
        UserPreference.getInstance().saveIsRead(true);
    }
}
