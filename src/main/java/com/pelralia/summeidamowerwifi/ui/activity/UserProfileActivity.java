/*
 * Shows the signed-in user's profile and lets them edit it. On create it loads the profile through
 * UserInfoLoader and binds each field to a menu row or text view. Taps either open an editor
 * screen, using request codes 100 to 105 that onActivityResult maps back to a row, or open a
 * dialog for age, gender or photo. Edits are written into the shared UserInfo user, and some are
 * handed to sendProfileUpdate. A picked photo is previewed, uploaded with ImageUploadTask and then
 * passed to sendProfileUpdate, with one progressDialog spanning both steps. onResume and onPause
 * toggle enabled, which gates pushed message dialogs, and onDestroy cancels any task still held.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import upload.ImageUploadTask;
import app.task.ProfileUpdateTask;
import request.UserInfoLoader;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.base.BaseGpsErrorActivity;
import com.pelralia.summeidamowerwifi.model.UserInfo;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.model.UserInforModel;
import com.pelralia.summeidamowerwifi.ui.common.MainMenuView;
import com.pelralia.summeidamowerwifi.ui.common.WheelView;
import com.lzy.okgo.model.Progress;

import app.dialog.AgeChooseDialog;
import app.dialog.BottomChooseDialog;
import app.dialog.GenderDialog;
import app.dialog.MessageDialog;

import app.helper.ImageLoader;
import app.helper.ImagePicker;
import app.helper.AppUtils;
import app.helper.PermissionUtils;
import app.helper.SdCardDirs;
import app.helper.ToastUtils;

import callback.ImageUploadListener;
import app.callback.ProfileUpdateCallback;
import callback.UserInfoListener;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * Editors are started with request codes 100 nickname, 101 address, 102 occupation, 103 zip, 104
 * email and 105 name; onClick and onActivityResult must agree on these numbers.
 */
public class UserProfileActivity extends BaseGpsErrorActivity implements View.OnClickListener{

    public static final String TAG = UserProfileActivity.class.getSimpleName();
    private ImageView backImageView;
    private ImageView headImageView;
    private RelativeLayout headLayout;
    private MainMenuView nickMenuView;
    private MainMenuView genderMenuView;
    private MainMenuView nameMenuView;
    private MainMenuView ageMenuView;
    private TextView occupationTextView;
    private RelativeLayout occupationLayout;
    private MainMenuView zipMenuView;
    private TextView addressTextView;
    private RelativeLayout addressLayout;
    private MainMenuView emailMenuView;
    private TextView titleTextView;
    /**
     * Created in initControllers; onActivityResult forwards every result to it before its own
     * handling, which is how camera and album picks reach onImageSelected.
     */
    private ImagePicker imagePicker;
    private UserInfo userInfo;
    private ImageUploadTask imageUploadTask;
    private ProfileUpdateTask profileUpdateTask;
    /**
     * Name of the picked image inside the icon directory; the upload-success path and
     * sendProfileUpdate's success callback both read it later.
     */
    private String imageName;
    private String nickName;
    /**
     * 0 means no gender has been bound yet; 1 is shown as male and any other non-zero value as
     * female.
     */
    private int sex;
    private String realName;
    /**
     * 0 means no age; bindUserInfo then shows "0" in the age row.
     */
    private int age;
    private String occupation;
    private String zipCode;
    private String address;
    private UserInfoLoader userInfoLoader;
    /**
     * Shared between the photo upload and the profile update: shown when an upload starts and
     * dismissed by the upload's error or by any of the update callbacks that dismiss dialogs.
     */
    private ProgressDialog progressDialog;
    /**
     * Set only by the age wheel listener and read by the Done button; it keeps its value between
     * openings of the age dialog and is null until the wheel first reports a selection.
     */
    private String selectedAge;

    /**
     * Any value other than 1, including 2, yields the female label; bindUserInfo avoids calling
     * this for 0.
     */
    private String getGenderText(int sex) {
        return getString(sex == 1 ? R.string.male : R.string.female);
    }

    /**
     * Must run before initControllers, which sets the title and can bind loaded data into these
     * views. Every clickable row routes to this activity's onClick.
     */
    private void initViews() {
        backImageView = this.findViewById(R.id.back_iv);
        headImageView = this.findViewById(R.id.head_image);
        headLayout = this.findViewById(R.id.head_layout);
        nickMenuView = this.findViewById(R.id.nick_menu_view);
        genderMenuView = this.findViewById(R.id.gender_menu_view);
        nameMenuView = this.findViewById(R.id.name_menu_view);
        ageMenuView = this.findViewById(R.id.age_menu_view);
        occupationTextView = this.findViewById(R.id.occupation_tv);
        zipMenuView = this.findViewById(R.id.zip_menu_view);
        addressTextView = this.findViewById(R.id.address_tv);
        emailMenuView = this.findViewById(R.id.email_menu_view);
        addressLayout = this.findViewById(R.id.address_layout);
        titleTextView = this.findViewById(R.id.title_text_tv);
        occupationLayout = this.findViewById(R.id.occupation_layout);
        backImageView.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        nickMenuView.setOnClickListener(this);
        genderMenuView.setOnClickListener(this);
        nameMenuView.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        ageMenuView.setOnClickListener(this);
        occupationLayout.setOnClickListener(this);
        zipMenuView.setOnClickListener(this);
        emailMenuView.setOnClickListener(this);
    }


    private void initControllers(){
        userInfo = UserInfo.getInstance();
        titleTextView.setText(R.string.user_profile);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.setting));
        // The listener fires once a camera or album pick has been saved, and the callback chains
        // preview, upload and profile update.
        imagePicker = new ImagePicker(this, new ImagePicker.OnImageSelectedListener() {
            @Override
            public void onImageSelected(String filePath) {
                imageName = filePath;
                SdCardDirs sdCardDirs = new SdCardDirs();
                // The picker's path is treated as a file name relative to the icon directory, not
                // as an absolute path.
                File file = new File(sdCardDirs.getIconDir(), imageName);
                // The local file is shown right away, before the upload finishes, so the avatar
                // changes even if the upload later fails.
                ImageLoader.loadFileFull(UserProfileActivity.this, file.getAbsolutePath(), headImageView, 0, 0, null, 1);
                progressDialog.show();
                // The session token from UserPreference authorises the upload; the task does
                // nothing until start() is called below.
                imageUploadTask = new ImageUploadTask(imageName, file, UserPreference.getInstance().getToken(), new ImageUploadListener() {
                    @Override
                    public void onProgress(Progress progress) {

                    }

                    @Override
                    public void onSuccess(String fileName) {
                        // Passes the locally picked name rather than the fileName argument, and
                        // leaves progressDialog open for sendProfileUpdate's callbacks to dismiss.
                        sendProfileUpdate("imageName", imageName);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        progressDialog.dismiss();
                        ToastUtils.showToastMessage(UserProfileActivity.this,getString(R.string.pic_upload_failed));
                    }
                });
                imageUploadTask.start();
            }
        });
        // A login-required response sends the user to login; other errors are ignored, so the rows
        // keep their layout defaults.
        userInfoLoader = new UserInfoLoader(this, new UserInfoListener() {
            @Override
            public void onLoginRequired() {
                ToastUtils.navigateToLogin(UserProfileActivity.this);
            }

            @Override
            public void onLoaded(UserInforModel.DataBean user) {
                bindUserInfo(user);
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
        userInfoLoader.load();
    }



    /**
     * Caches the profile fields, then fills the rows. A null boxed sex or age leaves the previous
     * field value in place, which is 0 on first load. Email is not bound here.
     */
    private void bindUserInfo(UserInforModel.DataBean user){
        if (!TextUtils.isEmpty(user.getImageName())){
            // The stored image name is turned into a download URL before loading, unlike the
            // local-file preview used after a pick.
            String path = AppUtils.buildDownloadUrl(user.getImageName());
            Log.e(TAG, "url--" + path);
            ImageLoader.loadImage(this, path, headImageView, 0, 0, null, 1);
        }
        nickName = user.getNickName();
        if(user.getSex()!=null){
            sex = user.getSex();
        }

        realName = user.getRealName();
        if (user.getAge()!=null){
            age = user.getAge();
        }

        occupation  = user.getOccupation();
        zipCode = user.getZipCode();
        address = user.getAddress();
        // An empty nickname leaves whatever text the row already has, while name, occupation, zip
        // and address are explicitly cleared.
        if(!isEmptyText(nickName)){
            nickMenuView.setListContent(nickName);
        }

        if(sex!=0){
            genderMenuView.setListContent(getGenderText(sex));
        }

        if(!isEmptyText(realName)){
            nameMenuView.setListContent(realName);
        }else{
            nameMenuView.setListContent("");
        }

        // Writing "0" instead of leaving the row empty matters to showAgePicker: "0" parses to 0,
        // so the wheel starts at the current year.
        if(age!=0){
            ageMenuView.setListContent(age + "");
        }else{
            ageMenuView.setListContent("0");
        }



        if(!isEmptyText(occupation)){
            occupationTextView.setText(occupation);
        }else{
            occupationTextView.setText("");
        }

        if(!isEmptyText(zipCode)){
            zipMenuView.setListContent(zipCode);
        }else{
            zipMenuView.setListContent("");
        }
        if(!isEmptyText(address)){
            addressTextView.setText(address);
        }else{
            addressTextView.setText("");
        }
    }

    /**
     * The local dialog gets a message only for keys other than "imageName"; for an image,
     * progressDialog is already showing from the upload. Each handled callback dismisses both
     * dialogs.
     */
    private void sendProfileUpdate(String key, String value) {
        final ProgressDialog dialog = new ProgressDialog(this);
        if (!key.equals("imageName")) {
            dialog.setMessage(getString(R.string.setting));
        }

        profileUpdateTask = new ProfileUpdateTask(this, key, value, new ProfileUpdateCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showSetOkToast(UserProfileActivity.this);
                // Only an image update is mirrored into UserPreference, storing the local file
                // name chosen in onImageSelected.
                if (key.equals("imageName")) {
                    UserPreference.getInstance().saveImage(imageName);
                }
                progressDialog.dismiss();
                dialog.dismiss();
            }

            @Override
            public void onError(int errorCode) {
                dialog.dismiss();
                progressDialog.dismiss();
                ToastUtils.showToast(UserProfileActivity.this, R.string.set_failed);
            }

            @Override
            public void onTimeout() {
                dialog.dismiss();
                progressDialog.dismiss();
                ToastUtils.showNetErrorToast(UserProfileActivity.this);
            }

            @Override
            public void onError(String errorMsg) {}

            @Override
            public void onLoginRequired() {
                progressDialog.dismiss();
                dialog.dismiss();
                ToastUtils.navigateToLogin(UserProfileActivity.this);
            }
        });
    }

    /**
     * Showing the dialog also marks the message as read in UserPreference.
     */
    protected void showMessageDialog(String title, String msg) {
        MessageDialog dialog = new MessageDialog(this, title, msg);
        dialog.show();
        UserPreference.getInstance().saveIsRead(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_profile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the result check so the picker also sees cancelled or data-less results for
        // its own request codes.
        imagePicker.handleActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Every editor except the name editor returns its text in the "content" extra.
        String result = data.getStringExtra("content");
        switch (requestCode) {
            // Each case updates the visible row, and all cases except occupation also update the
            // cached UserInfo user.
            case 100:
                nickMenuView.setListContent(result);
                userInfo.getUser().setNickName(result);
                break;
            case 101:
                addressTextView.setText(result);
                userInfo.getUser().setAddress(result);
                break;
            case 102:
                occupationTextView.setText(result);
                break;
            case 103:
                zipMenuView.setListContent(result);
                userInfo.getUser().setZipCode(result);
                break;
            case 104:
                emailMenuView.setListContent(result);
                userInfo.getUser().setEmail(result);
                break;
            // The name editor returns "firstname" and "lastname" extras instead of "content", and
            // the two are concatenated as given.
            case 105:
                Bundle nameBundle = data.getExtras();
                String firstName = nameBundle.getString("firstname");
                String lastName = nameBundle.getString("lastname");
                String name = firstName + lastName;
                nameMenuView.setListContent(name);
                userInfo.getUser().setRealName(name);
                break;
            default:
                break;
        }
    }

    /**
     * Editor screens receive a "type" equal to their request code plus the current text as
     * "content", so they open pre-filled.
     */
    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.head_layout:
                // The camera and both storage permissions are needed. When any is missing, a
                // request is made with code 1 and the photo dialog is not opened on this tap.
                if (PermissionUtils.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPhotoPicker();
                } else {
                    PermissionUtils.requestPermissionsWithDefaultRationale(this, getResources().getString(R.string.need_camera_permission), 1, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            case R.id.nick_menu_view:
                intent.setClass(this, ProfileEditorActivity.class);
                bundle.putInt("type", 100);
                bundle.putString("content", nickMenuView.getListContent());
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
                break;
            // The name editor is started without extras, unlike the other editors.
            case R.id.name_menu_view:
                intent.setClass(this, UserNameEditorActivity.class);
                startActivityForResult(intent, 105);
                break;
            case R.id.age_menu_view:
                // Passes the row's current text, which showAgePicker parses as a number.
                showAgePicker(ageMenuView.getListContent());
                break;
            case R.id.occupation_layout:
                intent.setClass(this, ProfileEditorActivity.class);
                bundle.putInt("type", 102);
                bundle.putString("content", getTextViewString(occupationTextView));
                intent.putExtras(bundle);
                startActivityForResult(intent, 102);
                break;
            case R.id.gender_menu_view:
                showGenderPicker();
                break;
            case R.id.zip_menu_view:
                intent.setClass(this, ProfileEditorActivity.class);
                bundle.putInt("type", 103);
                bundle.putString("content", zipMenuView.getListContent());
                intent.putExtras(bundle);
                startActivityForResult(intent, 103);
                break;
            case R.id.email_menu_view:
                intent.setClass(this, ProfileEditorActivity.class);
                bundle.putInt("type", 104);
                bundle.putString("content", emailMenuView.getListContent());
                intent.putExtras(bundle);
                startActivityForResult(intent, 104);
                break;
            case R.id.address_layout:
                intent.setClass(this, ProfileEditorActivity.class);
                bundle.putInt("type", 101);
                bundle.putString("content", getTextViewString(addressTextView));
                intent.putExtras(bundle);
                startActivityForResult(intent, 101);
                break;
        }
    }

    /**
     * The row text must be empty or an integer, because parseInt throws on anything else. For
     * example, if the row shows "30", preYear is the current year minus 30, and picking that year
     * on the wheel gives 30 again.
     */
    private void showAgePicker(String listMenuViewContent) {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        final int year = calendar.get(Calendar.YEAR);
        // The wheel works with birth years, the profile stores the age
        String preYear = "";
        // An empty row passes an empty preYear, leaving the dialog's starting year to
        // AgeChooseDialog.
        if(!listMenuViewContent.isEmpty()){
            preYear = String.valueOf(year-Integer.parseInt(listMenuViewContent));
        }
        final AgeChooseDialog dialog = new AgeChooseDialog(this,preYear);
        dialog.setWheelListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The wheel item is a birth year, so the age is the current year minus it; an
                // empty item yields 0.
                int selectedNumber = !TextUtils.isEmpty(item) ? year - Integer.parseInt(item) : 0;
                selectedAge = String.valueOf(selectedNumber);
            }
        });
        // Done dismisses first, then applies the last wheel selection stored in selectedAge.
        dialog.setDoneListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // With no selection, the row and cached user are set to "0" and sendProfileUpdate
                // is not called.
                if (!TextUtils.isEmpty(selectedAge)) {
                    ageMenuView.setListContent(selectedAge);
                    sendProfileUpdate("age",selectedAge);
                    userInfo.getUser().setAge(selectedAge);
                } else {
                    ageMenuView.setListContent("0");
                    userInfo.getUser().setAge("0");
                }
            }
        });
        dialog.show();

    }

    /**
     * Item 1 opens the camera and item 2 the album. The picked image comes back through
     * onActivityResult to imagePicker and then to onImageSelected.
     */
    private void showPhotoPicker() {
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
        dialog.show(getSupportFragmentManager(), getResources().getString(R.string.camera));
    }

    /**
     * Male is sent as "1" and female as "2", matching the codes getGenderText reads back.
     */
    private void showGenderPicker() {
        final GenderDialog dialog = new GenderDialog();
        dialog.setTitle(getResources().getString(R.string.gender));
        dialog.setMaleText(getResources().getString(R.string.male));
        dialog.setFemaleText(getResources().getString(R.string.female));
        dialog.setMaleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderMenuView.setListContent(getResources().getString(R.string.male));
                // The row and cached user change before sendProfileUpdate's callbacks report
                // anything.
                userInfo.getUser().setSex("1");
                sendProfileUpdate("sex", "1");
                dialog.dismiss();
            }
        });
        dialog.setFemaleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderMenuView.setListContent(getResources().getString(R.string.female));
                userInfo.getUser().setSex("2");
                sendProfileUpdate("sex", "2");
                dialog.dismiss();

            }
        });
        dialog.show(getSupportFragmentManager(), getResources().getString(R.string.gender));
    }

    /**
     * initViews must come before initControllers, whose loader callback writes into the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initControllers();
        setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessage(String title, String msg) {
                // Pushed messages are shown only while the activity is resumed; messages arriving
                // while paused are dropped.
                if (enabled) {
                    showMessageDialog(title, msg);
                }
            }
        });
    }

    /**
     * Cancels the loader and whichever update and upload tasks were last created; fields never
     * assigned stay null and are skipped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(userInfoLoader!=null){
            userInfoLoader.cancel();
        }
        if(profileUpdateTask!=null){
            profileUpdateTask.cancel();
        }
        if(imageUploadTask!=null){
            imageUploadTask.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here so onMessage stops showing dialogs after the activity leaves the
        // foreground.
        enabled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        enabled = true;
    }
}
