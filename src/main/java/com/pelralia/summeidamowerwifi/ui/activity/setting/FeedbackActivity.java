/*
 * Collects user feedback. The send button becomes usable only after a category radio is chosen and
 * the text box is non-empty, and a tap posts the category number and text to the feedback
 * endpoint. A progress dialog blocks the screen until the response arrives. On success a
 * confirmation toast shows and the activity closes; an error, a false success flag or unparseable
 * JSON clears submitCount so the user can try again. Requests tied to this activity are cancelled
 * in onDestroy, and messages appear as dialogs only while the screen is resumed.
 */
package com.pelralia.summeidamowerwifi.ui.activity.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseGpsErrorActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.MessageDialog;

import app.helper.ToastUtils;

import app.net.HttpApi;
import app.net.ResponseCallback;

public class FeedbackActivity extends BaseGpsErrorActivity {

    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.suggest_rg)
    RadioGroup mSuggestRg;
    @BindView(R.id.question_et)
    EditText mQuestionEt;
    @BindView(R.id.text_num_tv)
    TextView mTextNumTv;
    @BindView(R.id.send_tv)
    TextView mSendTv;

    /**
     * Together these two flags decide the send button's enabled state; both must be true.
     */
    boolean radioChecked;
    boolean textEntered;

    // Non-zero while a feedback request is in flight, to block repeated sends
    private int submitCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTextTv.setText(R.string.feedback);
        // Starts disabled because neither a category nor any text exists yet.
        setViewEnabled(mSendTv, false);
        setupListeners();

        setMessageListener(new MessageListener() {
            @Override
            public void onMessage(String title, String body) {
                if(enabled)
                    showMessageDialog(title,body);
            }
        });
    }

    private void setupListeners() {
        mSuggestRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any change in the group, whatever id it reports, marks a category as chosen;
                // nothing here sets the flag back to false.
                radioChecked = true;
                if (textEntered) {
                    setViewEnabled(mSendTv, true);
                } else {
                    setViewEnabled(mSendTv, false);
                }
            }
        });

        mQuestionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the raw character count, so typing "abc" shows 3.
                mTextNumTv.setText("" + s.length());
                if (s.length() > 0) {
                    textEntered = true;
                    if (radioChecked) {
                        setViewEnabled(mSendTv, true);
                    } else {
                        setViewEnabled(mSendTv, false);
                    }
                } else {
                    // Clearing the text disables sending regardless of the radio state.
                    textEntered = false;
                    setViewEnabled(mSendTv, false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void submitFeedback() {
        // Category codes sent to the server are bug 1, function suggestion 2 and other 3; type
        // stays 0 if no listed radio is checked.
        int type = 0;
        int checkedId = mSuggestRg.getCheckedRadioButtonId();
        switch (checkedId) {
            case R.id.feedback_bug_rb:
                type = 1;
                break;
            case R.id.function_suggest_rb:
                type = 2;
                break;
            case R.id.other_rb:
                type = 3;
                break;
        }
        String content = getEditTextString(mQuestionEt);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // Non-cancelable, so the user cannot dismiss it and tap send again; only the two callbacks
        // dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        String url = "https://server.example/service/api/message/feedback";
        Map<String,String> params = new HashMap<>();
        // Sent as strings, so choosing the function suggestion radio sends type "2".
        params.put("type", "" + type);
        params.put("content", content);
        // The same activity is later handed to HttpApi.cancelRequest in onDestroy.
        HttpApi.sendRequest(this, this, HttpApi.POST, url, params, 0, new ResponseCallback() {
            @Override
            public void onError(String error, int requestCode) {
                progressDialog.dismiss();
                // Resetting the counter to 0 lets the next tap on send submit again.
                submitCount = 0;
                ToastUtils.showNetTimeoutToast(FeedbackActivity.this);
            }

            @Override
            public void onSuccess(String response, int requestCode) {
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    // getBoolean throws JSONException when success is missing or not boolean,
                    // which lands in the catch and also allows a retry.
                    boolean success = object.getBoolean("success");
                    if (success) {
                        ToastUtils.showToastMessage(FeedbackActivity.this,getString(R.string.have_feedback));
                        // submitCount stays non-zero on success, because the activity is closing.
                        finish();
                    } else {
                        ToastUtils.showNetErrorToast(FeedbackActivity.this);
                        submitCount = 0;
                    }
                } catch (JSONException e) {
                    submitCount = 0;
                    e.printStackTrace();
                }
            }
        });
    }

    protected void showMessageDialog(String title, String body){
        MessageDialog dialog = new MessageDialog(this,title,body);
        dialog.show();
        UserPreference.getInstance().saveIsRead(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpApi.cancelRequest(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        enabled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        enabled = true;
    }

    @OnClick({R.id.back_iv, R.id.send_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.send_tv:
                // submitCount blocks every tap after the first until a callback resets it to 0.
                if (submitCount == 0) {
                    submitFeedback();
                    submitCount++;
                }
                break;
        }
    }
}
