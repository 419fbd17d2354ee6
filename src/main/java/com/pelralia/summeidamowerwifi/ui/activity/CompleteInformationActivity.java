/*
 * Collects optional profile details (name, nickname, gender and avatar) after an account is
 * created, then opens the main screen. initData reads the credentials from intent extras. Picking
 * a photo through ImagePicker starts an ImageUploadTask, and the same image name is later sent
 * with the profile to the registerInfo endpoint. A successful submit or the skip button stores
 * credentials and login flags through saveUserInfo. gotoMainActivity then starts MainActivity and
 * calls ActivityStack.finishAllExcept with it. The system back key is swallowed and the back icon
 * hidden, so skipping or submitting are the ways forward.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import upload.ImageUploadTask;

import butterknife.BindView;
import butterknife.OnClick;

import callback.ImageUploadListener;

import cn.jpush.android.api.JPushInterface;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.model.UserInfo;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;
import com.lzy.okgo.model.Progress;

import app.dialog.BottomChooseDialog;
import app.dialog.MessageDialog;
import app.helper.ActivityNavigator;
import app.helper.HashUtils;
import app.helper.ImageLoader;
import app.helper.ImagePicker;
import app.helper.PermissionUtils;
import app.helper.SdCardDirs;
import app.helper.ToastUtils;
import app.net.HttpApi;
import app.net.ResponseCallback;

import app.manager.ActivityStack;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteInformationActivity extends BaseActivity  {
    public static final String TAG = "CompleteInformationActivity";

    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.done_tv)
    TextView mDoneTv;
    @BindView(R.id.first_name_et)
    ClearEditText mFirstNameEt;
    @BindView(R.id.last_name_et)
    ClearEditText mLastNameEt;
    @BindView(R.id.nick_name_et)
    ClearEditText mNickNameEt;
    @BindView(R.id.male_rb)
    RadioButton mMaleRb;
    @BindView(R.id.female_rb)
    RadioButton mFemaleRb;
    @BindView(R.id.gender_rg)
    RadioGroup mGenderRg;
    @BindView(R.id.confirm_tv)
    TextView mConfirmTv;
    @BindView(R.id.head_iv)
    ImageView mHeadIv;
    @BindView(R.id.back_iv)
    ImageView mBackIv;


    /**
     * userName, password and token come from the launching intent's extras and are null when an
     * extra is absent.
     */
    private String userName;
    private String password;
    private String token;

    /**
     * Set from the picker's result. It is used both as the upload name and as the file name under
     * the icon directory, and is sent as "imageName"; it stays null if no photo was picked.
     */
    private String imageName;
    /**
     * Result of the latest avatar upload: the response's "success" value, or false after an error.
     */
    private boolean uploadSuccess;
    private ImagePicker imagePicker;
    /**
     * Kept so onDestroy can cancel an upload still in flight.
     */
    private ImageUploadTask uploadTask;
    /**
     * Push alias from the intent; saveUserInfo stores it and registers it with JPush.
     */
    private String alias;

    @Override
    public int getLayoutId() {
        return R.layout.activity_complete_information;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and album results are handed to the picker, which is created in onCreate and so
        // exists before any result can arrive.
        imagePicker.handleActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because the upload callback set up next uses the token it reads
        // from the intent.
        initData();
        initAvatarUpload();
        setMessageListener(new MessageListener() {

            @Override
            public void onMessage(String title, String message) {
                if (enabled) {
                    showMessageDialog(title, message);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no photo was picked, since the task is created only inside the picker
        // callback.
        if (uploadTask != null) {
            uploadTask.cancel();
        }
        // Cancels the requests HttpApi holds for this activity, so their callbacks do not run
        // against a destroyed screen.
        HttpApi.cancelRequest(this);
    }

    private void initData() {
        mDoneTv.setVisibility(View.VISIBLE);
        mDoneTv.setText(R.string.skip);
        mDoneTv.setTextColor(Color.WHITE);
        mTitleTextTv.setText(R.string.complete_infor);

        Intent intent = getIntent();
        userName = intent.getStringExtra("userName");
        password = intent.getStringExtra("password");
        token = intent.getStringExtra("token");
        alias = intent.getStringExtra("alias");
        mGenderRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
    }

    /**
     * 提交用户资料
     */
    private void submitInformation() {
        // The first name is trimmed and joined directly to the untrimmed last name, e.g. " Ann "
        // and "Lee" give "AnnLee".
        final String realName = mFirstNameEt.getText().toString().trim() + mLastNameEt.getText().toString();
        final String nickName = mNickNameEt.getText().toString().trim();
        int checkedId = mGenderRg.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 with nothing checked, giving "". The male button
        // gives "1" and any other checked button gives "2".
        final String sex = checkedId > 0 ? (checkedId == R.id.male_rb ? "1" : "2") : "";

        HashMap<String, String> params = new HashMap<>();
        params.put("realName", realName);
        params.put("nickName", nickName);
        params.put("sex", sex);
        // May be null when no avatar was chosen; HashMap accepts null values.
        params.put("imageName", imageName);
        params.put("token", token);
        // POSTs the profile fields with the token. Any error code shows the same timeout toast and
        // leaves the user on this screen.
        HttpApi.sendRequest(this, this, HttpApi.POST,
                "https://mower-cloud.example/cloud/api/user/registerInfo", params, 0, new ResponseCallback() {
                    @Override
                    public void onError(String response, int code) {
                        ToastUtils.showToast(CompleteInformationActivity.this, R.string.net_timeout);
                    }

                    @Override
                    public void onSuccess(String response, int code) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getBoolean throws JSONException when "success" is missing or not
                            // boolean; the catch only prints it, so nothing is saved and no
                            // navigation happens.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                // Credentials and profile are stored before navigating, so
                                // MainActivity can read them at once.
                                saveUserInfo(userName, password, token, alias, nickName, imageName);
                                gotoMainActivity();
                            } else {
                                ToastUtils.showToastMessage(CompleteInformationActivity.this, getString(R.string.pic_upload_failed));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initAvatarUpload() {
        // Hiding the back icon, together with onKeyDown, keeps the user on this screen until they
        // skip or submit.
        mBackIv.setVisibility(View.GONE);
        // One dialog is shared by every upload: it is shown after each start and dismissed in both
        // the success and error callbacks.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.upLoading));
        imagePicker = new ImagePicker(this, new ImagePicker.OnImageSelectedListener() {
            @Override
            public void onImageSelected(String path) {
                imageName = path;
                Log.e(TAG, imageName);
                File iconFile = new File(new SdCardDirs().getIconDir(), imageName);
                // Each pick replaces uploadTask, so onDestroy cancels only the most recent upload.
                uploadTask = new ImageUploadTask(imageName, iconFile, token, new ImageUploadListener() {
                    @Override
                    public void onProgress(Progress progress) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            uploadSuccess = jsonObject.getBoolean("success");
                            if (uploadSuccess) {
                                ToastUtils.showToastMessage(CompleteInformationActivity.this, getString(R.string.upload_success));
                            } else {
                                ToastUtils.showToastMessage(CompleteInformationActivity.this, getString(R.string.pic_upload_failed));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Log.e(TAG, "error---"+error);
                        progressDialog.dismiss();
                        ToastUtils.showToast(CompleteInformationActivity.this, R.string.net_timeout);
                        uploadSuccess = false;
                    }
                });
                uploadTask.start();
                progressDialog.show();
                // The local file is shown as the avatar right away, whatever the upload's outcome.
                ImageLoader.loadFileFull(CompleteInformationActivity.this, iconFile.getAbsolutePath(), mHeadIv, 0, 0, null, 1);
            }
        });
    }

    /**
     * Writes the session to the in-memory UserInfo and to the persistent UserPreference. The plain
     * password is kept only in memory; preferences get an empty password plus the value from
     * HashUtils.encrypt.
     */
    private void saveUserInfo(String username, String password, String token, String alias,String nickName, String headImage) {
        UserInfo.getInstance().setPassword(password);
        UserInfo.getInstance().setPasswordEncrypt(HashUtils.encrypt(password));
        UserPreference.getInstance().saveIsAp(false);
        UserInfo.getInstance().setIsAutoLogin(true);
        UserInfo.getInstance().setToken(token);
        UserInfo.getInstance().setAlias(alias);
        UserPreference.getInstance().setFirstInstrall(1);

        // Overwrites any stored plain password with an empty string, so only the encrypted value
        // stays on disk.
        UserPreference.getInstance().savePassword("");
        //加密用户密码用于本地存储
        UserPreference.getInstance().savePasswordEncrypt(HashUtils.encrypt(password));

        UserPreference.getInstance().saveUsername(username);
        UserPreference.getInstance().saveToken(token);
        UserPreference.getInstance().saveIsAutoLogin(true);
        UserPreference.getInstance().saveAlias(alias);
        UserPreference.getInstance().saveNickName(nickName);
        UserPreference.getInstance().saveImage(headImage);

        // JPush's setAlias takes a sequence number, here 0, and binds this device to the alias for
        // pushes.
        JPushInterface.setAlias(this, 0, alias);
    }

    /**
     * Bottom sheet with camera as item 1 and album as item 2. Each option dismisses the sheet
     * before opening its picker, so the sheet is not left over the camera or gallery.
     */
    private void showPictureChooser() {
        final BottomChooseDialog dialog = new BottomChooseDialog();
        dialog.setTitle(getString(R.string.upload_picture));
        dialog.setItem1Text(getString(R.string.camera));
        dialog.setItem2Text(getString(R.string.album));
        dialog.setItem1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                imagePicker.openCamera();
            }
        });
        dialog.setItem2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                imagePicker.openAlbum();
            }
        });
        // The camera string doubles as the fragment tag for this dialog.
        dialog.show(getSupportFragmentManager(), getResources().getString(R.string.camera));
    }

    private void gotoMainActivity() {
        // MainActivity is started before the stack is trimmed, so it survives the finishAllExcept
        // call.
        ActivityNavigator.startActivity(this, MainActivity.class);
        //关闭Activity栈
        ActivityStack.getInstance().finishAllExcept(MainActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the key-down of back; every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 屏蔽系统返回键
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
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

    @OnClick({R.id.done_tv, R.id.confirm_tv, R.id.head_iv, R.id.back_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.done_tv:
                // Skip stores the credentials with an empty nickname and image, leaving out any
                // uploaded avatar.
                saveUserInfo(userName, password, token, alias, "", "");
                gotoMainActivity();
                break;
            case R.id.confirm_tv:
                submitInformation();
                break;
            case R.id.head_iv:
                // The camera permission is checked before the chooser opens, even though the album
                // option does not use the camera; the request uses code 1.
                if (PermissionUtils.hasPermissions(this, Manifest.permission.CAMERA)) {
                    showPictureChooser();
                } else {
                    PermissionUtils.requestPermissionsWithDefaultRationale(this, getResources().getString(R.string.need_camera_permission),
                            1, Manifest.permission.CAMERA);
                }
                break;
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Alert Dialog 消息回调
     */
    protected void showMessageDialog(String title, String message) {
        MessageDialog md = new MessageDialog(this, title, message);
        md.show();
        // The message is marked read as soon as the dialog is shown.
        UserPreference.getInstance().saveIsRead(true);
    }
}
