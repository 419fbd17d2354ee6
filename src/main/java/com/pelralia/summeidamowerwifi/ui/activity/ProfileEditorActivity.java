/*
 * Lets the user edit one profile field, chosen by an integer "type" extra from 100 to 104, and
 * send it to the server. onCreate builds the views, then readIntentExtras passes the type and
 * current value to applyType, which sets the title, hint and prefilled text. The done button runs
 * submitEdit: it validates the entry, maps the type to a field name and starts a ProfileUpdateTask
 * behind a progress dialog. On success the trimmed value goes back to the caller as the "content"
 * extra with RESULT_OK. Server messages appear as dialogs only while the screen is resumed.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.ProfileUpdateTask;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;

import app.dialog.MessageDialog;
import app.helper.EmailValidator;
import app.helper.ToastUtils;

import app.callback.ProfileUpdateCallback;

public class ProfileEditorActivity extends BaseActivity implements View.OnClickListener {

	private TextView doneTv; // 完成
	private ImageView backIv; // 返回

	private ClearEditText informationEt;

	private TextView titleTv;

	/**
	 * Selects the field being edited, as the switches in applyType and submitEdit map it: 100
	 * nickname, 101 address, 102 occupation, 103 zip code, 104 email.
	 */
	private int type;
	private int disabledColor;
	/**
	 * Kept so onDestroy can call cancel on an update started by submitEdit.
	 */
	private ProfileUpdateTask updateTask;

	@Override
	public int getLayoutId() {
		return R.layout.activity_profile_editor;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.back_iv:
				finish();
				break;
			case R.id.done_tv:
				submitEdit();
				break;
			default:
				break;
		}
	}

	private void submitEdit() {
	    final String content = informationEt.getText().toString().trim();
	    // Only the email type gets a format check; the toast and return stop here, before any
	    // dialog is shown or request sent.
	    if (type == 104 && !EmailValidator.isValidEmail(content)) {
            ToastUtils.showToast(this, R.string.email_format_is_illegal);
            return;
        }
	    if (type == 100) {
	        // The nickname limit applies after trimming: "  Alexander  " counts as 9 characters
	        // and passes, while any 17-character name is rejected.
	        if (content.length() > 16) {
                ToastUtils.showToast(this, R.string.nick_error);
                return;
            }
        }
		// For a type outside 100 to 104 this stays empty and the request is still built with it.
		String typeName = "";
		switch (type) {
			case 100:
				typeName = "nickName";
				break;
			case 101:
				typeName = "address";
				break;
			case 102:
				typeName = "occupation";
				break;
			case 103:
				typeName = "zipCode";
				break;
			case 104:
				typeName = "email";
				break;
		}
		// Dismissed in onError(int), onTimeout and onSuccess below.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.setting));
		progressDialog.show();
		// The value sent comes from getEditTextString, while the trimmed content checked above is
		// what gets saved and returned.
		updateTask = new ProfileUpdateTask(this, typeName, getEditTextString(informationEt), new ProfileUpdateCallback() {

			@Override
			public void onError(int ret) {
				progressDialog.dismiss();
				ToastUtils.showToast(ProfileEditorActivity.this, R.string.set_failed);
			}

			@Override
			public void onError(String message) {
			}

			@Override
			public void onTimeout() {
				progressDialog.dismiss();
				ToastUtils.showNetErrorToast(ProfileEditorActivity.this);
			}

			@Override
			public void onSuccess() {
				progressDialog.dismiss();
				ToastUtils.showSetOkToast(ProfileEditorActivity.this);
				// Only a nickname is also stored locally in UserPreference; the other fields are
				// just passed back to the caller.
				if (type == 100){
					UserPreference.getInstance().saveNickName(content);
				}
				// Reusing the launching intent returns all of its original extras, including
				// "type", with "content" replaced by the new value, so the caller can tell which
				// field changed.
				Intent i = getIntent();
    			i.putExtra("content", content);
    			setResult(RESULT_OK, i);
    			finish();
			}
			
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before readIntentExtras, because applyType writes to titleTv and
		// informationEt, which initViews looks up.
		super.onCreate(savedInstanceState);
		// 初始化页面
		initViews();
		// 读取数据
		readIntentExtras();
        setMessageListener(new MessageListener() {
            @Override
            public void onMessage(String title, String message) {
                // enabled is cleared in onPause and set in onResume, so any message that arrives
                // while the screen is in the background is dropped, not shown later.
                if (enabled) {
                    showMessageDialog(title, message);
                }
            }
        });
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// updateTask stays null until the first submit, hence the check.
		if (updateTask != null) {
			updateTask.cancel();
		}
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

    protected void showMessageDialog(String title, String message) {
        MessageDialog dialog = new MessageDialog(this, title, message);
        dialog.show();
        // Showing the dialog also marks the message as read in UserPreference.
        UserPreference.getInstance().saveIsRead(true);
    }

	/**
	 * 读取Intent extras
	 */
	private void readIntentExtras(){
		// getExtras gives null when the intent carries no extras; type then stays 0 and no title
		// or hint is set.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			// A missing "type" key reads as 0, which matches no case in applyType or submitEdit.
			type = bundle.getInt("type");
			String content = bundle.getString("content");
			applyType(type, content);
		}
	}

	/**
	 * 初始化页面
	 */
	private void initViews(){
		titleTv = findViewById(R.id.title_text_tv);
		
		disabledColor = getResources().getColor(R.color.editor_disable_color);
		doneTv = findViewById(R.id.done_tv);
		doneTv.setVisibility(View.VISIBLE);
		backIv = findViewById(R.id.back_iv);
		doneTv.setOnClickListener(this);
		backIv = findViewById(R.id.back_iv);
		backIv.setOnClickListener(this);
		informationEt = findViewById(R.id.information_et);
        doneTv.setTextColor(Color.WHITE);
        doneTv.setEnabled(true);
		informationEt.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both branches leave the done button white and enabled, so it can be pressed even
                // when the field is empty.
                if (s.length() > 0) {
                    doneTv.setTextColor(Color.WHITE);
                    doneTv.setEnabled(true);
                } else {
                    doneTv.setTextColor(Color.WHITE);
                    doneTv.setEnabled(true);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
	}

	/**
	 * 根据Type设置页面
	 */
	private void applyType(int type, String content) {
		switch (type) {
			case 100:
				titleTv.setText(R.string.nick_name);
				informationEt.setHint(R.string.type_your_nickname);
				break;
			case 101:
				titleTv.setText(R.string.address);
				informationEt.setHint(R.string.address_hint);
				break;
			case 102:
				titleTv.setText(R.string.occupation);
				informationEt.setHint(R.string.occupation_hint);
				break;
			case 103:
				titleTv.setText(R.string.zip_code);
				informationEt.setHint(R.string.zip_code_hint);
				break;
			case 104:
				titleTv.setText(R.string.email);
				informationEt.setHint(R.string.email_hint);
				break;
			default:
				break;
		}
		// Null or empty content leaves the field blank, so the hint set above stays visible.
		if (!TextUtils.isEmpty(content)){
			informationEt.setText(content);
		}
	}
}
