/*
 * Customer-service chat screen: it loads the conversation history page by page from the server,
 * shows it in a list, and lets the user send text, photos and videos. Each outgoing item is
 * appended to the shared messages list, and then a Message is posted to MessageHandler. The
 * handler compresses photos, uploads media through ImageUploadTask and finally calls sendToServer,
 * whose reply goes through updateMessageStatus to mark the entry at a given list index as sent or
 * failed. That list index is the key carried along the whole chain, so entries are only appended
 * or replaced in place. Failed entries can be retried through onMessageAction, and tapping media
 * opens the image viewer or PlayVideoActivity; the camera is opened only after a runtime
 * permission check.
 */
package com.pelralia.summeidamowerwifi.ui.customer;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import upload.ImageUploadTask;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.camera.CameraActivity;
import com.pelralia.summeidamowerwifi.ui.common.chat.EaseChatInputMenu;
import com.pelralia.summeidamowerwifi.ui.model.ChatMessage;
import com.pelralia.summeidamowerwifi.ui.model.MessageModel;
import com.lzy.okgo.model.Progress;

import app.adapter.ChatAdapter;
import app.dialog.ConfirmDialog;
import app.helper.ActivityNavigator;
import app.helper.DensityUtil;
import app.helper.ToastUtils;
import app.net.HttpApi;
import app.net.ResponseCallback;
import androidx.core.content.ContextCompat;
import callback.ImageUploadListener;
import compress.ImageCompressCallback;
import compress.ImageCompressor;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ChatAdapterListener so the adapter can report taps on message bubbles back to
 * onMessageAction.
 */
public class CustomerServiceActivity extends BaseActivity implements ChatAdapter.ChatAdapterListener {

    public static final String TAG = "CustomerServiceActivity";

    /**
     * Fetched in onCreate; hideKeyboard relies on it being set before any touch reaches the list.
     */
    private InputMethodManager inputMethodManager;
    // 获取系统的InputMethodManager,用于操作键盘
    protected void hideKeyboard() {
        // The call is skipped when the window's soft input is already in the hidden state.
        // hideSoftInputFromWindow needs the token of the focused view, so nothing happens when no
        // view has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.
                LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                // 这里就是关闭软键盘的调用的地方了
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.chatListView)
    ListView mChatListView;
    @BindView(R.id.chatProgressBar)
    ProgressBar mChatProgressBar;
    @BindView(R.id.input_menu)
    EaseChatInputMenu mInputMenu;
    /**
     * Backing list shared with ChatAdapter. Its positions are the indices passed to
     * updateMessageStatus and resendMessage, so entries are only appended or replaced in place
     * here.
     */
    private List<ChatMessage> messages;
    private ChatAdapter adapter;
    private SimpleDateFormat dateFormat;
    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it runs
     * on that thread's looper, normally the main thread. It receives the what codes 1000 (text),
     * 1003 (photo), 1004 (video), 1005 (photo resend) and 1006 (video resend).
     */
    private Handler handler = new MessageHandler();
    private ProgressDialog progressDialog;
    /**
     * Serves both as the permission request code and as the request code for CameraActivity.
     */
    private final int cameraRequestCode = 100;
    /**
     * Next page to request. It starts at 1 and is incremented only after a page loads
     * successfully, so a failed load is retried with the same number.
     */
    private int pageNumber = 1;
    /**
     * Each history request asks for 100 records.
     */
    private int pageSize = 100;
    /**
     * Total record count reported by the server; the scroll listener stops paging once
     * messages.size() reaches it.
     */
    private int totalCount;
    /**
     * Holds only the most recent upload, because each startUpload call replaces it; that is the
     * one onDestroy cancels.
     */
    private ImageUploadTask uploadTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照完成
        if (resultCode == CameraActivity.RESULT_PHOTO) {
            Log.i("CJT", "picture");
            String imagePath = data.getStringExtra("imagePath");

            // The photo is decoded only to read its pixel size, which dp2px converts to size the
            // bubble.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

            ChatMessage message = new ChatMessage();
            message.setSend(true);
            message.setSuccess(false);
            message.setCreateTime(dateFormat.format(new Date()));
            // The upload name is made unique with the current time, e.g. photo_1234.jpg when the
            // clock reads 1234 ms.
            message.setContent("photo_" + System.currentTimeMillis() + ".jpg");
            // Type 3 is a photo sent by the user. Its success flag stays false until both the
            // upload and the server call finish.
            message.setMessageType(3);
            message.setImgHeight(DensityUtil.dp2px(this, bitmap.getHeight()));
            message.setImgWidth(DensityUtil.dp2px(this, bitmap.getWidth()));
            message.setLocalImage(imagePath);
            // Code 1003 makes MessageHandler compress and then upload the photo.
            addMessage(message, 1003);
        }

        // 录像完成
        if (resultCode == CameraActivity.RESULT_VIDEO) {
            String imgPath = data.getStringExtra("imagePath");
            String videoPath = data.getStringExtra("videoPath");

            // The thumbnail's pixel size sets the bubble size, as in the photo case.
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
            ChatMessage message = new ChatMessage();
            message.setSend(true);
            message.setSuccess(false);
            message.setCreateTime(dateFormat.format(new Date()));
            message.setVideoPath(videoPath);

            // The shown name is the last path segment, e.g. /a/b/clip.mp4 gives clip.mp4.
            String[] videoNames = videoPath.split("/");
            message.setContent(videoNames[videoNames.length - 1]);
            message.setMessageType(4);
            message.setImgHeight(DensityUtil.dp2px(this, bitmap.getHeight()));
            message.setImgWidth(DensityUtil.dp2px(this, bitmap.getWidth()));
            message.setLocalImage(imgPath);
            // Code 1004 uploads the video file as it is, without compression.
            addMessage(message, 1004);
        }

        if (resultCode == CameraActivity.RESULT_NO_PERMISSION) {
            Toast.makeText(this, R.string.no_permision, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleTextTv.setText(R.string.customer_service);

        inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // The input menu is initialised before its listener is attached below.
        mInputMenu.init();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.searching));

        mInputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                // Empty text is ignored. Non-empty text becomes a type 1 entry posted with code
                // 1000, which sends it straight to the server with no upload step.
                if (!TextUtils.isEmpty(content)) {
                    ChatMessage message = new ChatMessage();
                    message.setMessageType(1);
                    message.setContent(content);
                    message.setSuccess(false);
                    message.setSend(true);
                    message.setCreateTime(dateFormat.format(new Date()));
                    addMessage(message, 1000);
                }
            }

            @Override
            public void onCameraClick() {
                //跳转相机
                openCamera();
            }
        });

        mChatListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击后关闭键盘
                hideKeyboard();
                // Returning false lets the ListView still handle the touch for scrolling after the
                // keyboard is hidden.
                return false;
            }
        });

        messages = new ArrayList<>();
        // Every timestamp shown, whether sent now or loaded from history, is formatted with this
        // one pattern.
        dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        adapter = new ChatAdapter(this, messages);
        mChatListView.setAdapter(adapter);
        mChatListView.setOnScrollListener(new ChatScrollListener());
        adapter.setChatAdapterListener(this);

        // Requests the first page of history; later pages are requested by ChatScrollListener.
        loadMessages(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending HttpApi requests for this activity, and also the latest upload if one
        // was started.
        HttpApi.cancelRequest(this);
        if (uploadTask != null) {
            uploadTask.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The indices follow the order of the request array in openCamera: 0 is storage, 1 is
        // audio and 2 is camera.
        if (requestCode == cameraRequestCode) {
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writePermission = writeResult == PackageManager.PERMISSION_GRANTED;//读写内存权限

                //录音权限
                int recordPermissionResult = grantResults[1];
                boolean recordPermission = recordPermissionResult == PackageManager
                        .PERMISSION_GRANTED;

                //相机权限
                int cameraPermissionResult = grantResults[2];
                boolean cameraPermission = cameraPermissionResult == PackageManager
                        .PERMISSION_GRANTED;

                // All three permissions must be granted before CameraActivity opens; otherwise
                // only a toast is shown.
                if (writePermission && recordPermission && cameraPermission) {
                    //同意权限
                    startActivityForResult(new Intent(this, CameraActivity.class),
                            cameraRequestCode);
                } else {
                    //拒绝权限

                    Toast.makeText(this, getString(R.string.no_permision), Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Bound to the back icon.
     */
    @OnClick(R.id.back_iv)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onMessageAction(final ChatMessage m, final int messageStatus, final int position) {

        ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.re_send));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setYesText(getString(R.string.confirm));

        switch (messageStatus) {
            case 3:
                //文字发送失败，重新发送
                dialog.setCallback(new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // Text is resent directly at its existing list position, and the entry
                        // keeps its failed look until the server answers.
                        sendToServer(m.getContent(), 1, position);
                    }
                });
                dialog.show();
                break;
            case 2:
                //图片发送失败，重新发送
                dialog.setCallback(new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // Photos and videos go back through MessageHandler, with the position
                        // carried in arg1.
                        resendMessage(position, m, 1005);
                    }
                });
                dialog.show();
                break;
            case 5:
                //视频发送失败，重新发送
                dialog.setCallback(new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        resendMessage(position, m, 1006);
                    }
                });
                dialog.show();
                break;
            case 1:
                //查看图片
                Log.e(TAG, position + "----");
                // Passes the whole ChatMessage from the list, while the video case passes only its
                // content name.
                ActivityNavigator.startActivityWithExtra(this, ShowImageActivity.class, "content",
                        messages.get(position));
                break;
            case 4:
                //播放视频
                ActivityNavigator.startActivityWithExtra(this, PlayVideoActivity.class, "content",
                        m.getContent());
                break;
            default:
                break;
        }


    }

    /**
     * Runs the second half of each send after addMessage or resendMessage has already updated the
     * list.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    ChatMessage textMessage = (ChatMessage) msg.obj;
                    // addMessage appended this entry before posting, so it is the last in the list
                    // and its index is size minus one.
                    sendToServer(textMessage.getContent(), 1,
                            messages.size() - 1);
                    break;
                case 1003:
                    ChatMessage imageMessage = (ChatMessage) msg.obj;
                    //开始压缩
                    File imageFile = new File(imageMessage.getLocalImage());

                    final String imageName = imageMessage.getContent();
                    // Compresses the photo on gear 3 before upload. If compression fails, the
                    // entry stays in its pending state.
                    ImageCompressor.get(CustomerServiceActivity.this).load(imageFile).putGear(3).setCompressListener(new
                            ImageCompressCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File compressFile) {
                            //上传图片

                            startUpload(compressFile, imageName, messages.size() - 1,
                                    1003);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    }).launch();
                    break;
                case 1004:
                    ChatMessage videoMessage = (ChatMessage) msg.obj;
                    File videoFile = new File(videoMessage.getVideoPath());
                    // The upload uses the video's own file name, which matches the content set in
                    // onActivityResult.
                    String videoName = videoFile.getName();
                    //开始上传文件
                    startUpload(videoFile, videoName, messages.size() - 1, 1004);
                    break;
                case 1005:
                    ChatMessage resendImage = (ChatMessage) msg.obj;
                    //开始压缩
                    File resendImageFile = new File(resendImage.getLocalImage());

                    // A resent photo gets a fresh timestamped name, so the server receives a new
                    // file rather than the earlier one.
                    final String resendImageName = "photo_" + System.currentTimeMillis() + ".jpg";
                    // The position comes from arg1 because the resent entry can be anywhere in the
                    // list.
                    final int position = msg.arg1;
                    ImageCompressor.get(CustomerServiceActivity.this).load(resendImageFile).putGear(3).setCompressListener(new
                            ImageCompressCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File compressFile) {
                            //上传图片
                            startUpload(compressFile, resendImageName, position, 1003);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    }).launch();
                    break;
                case 1006:
                    ChatMessage resendVideo = (ChatMessage) msg.obj;
                    File resendVideoFile = new File(resendVideo.getVideoPath());
                    String resendVideoName = resendVideoFile.getName();
                    int resendVideoPosition = msg.arg1;
                    // Videos are resent under their original file name and reuse upload code 1004.
                    startUpload(resendVideoFile, resendVideoName, resendVideoPosition, 1004);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On Android 6.0 and later all three runtime permissions are checked. If any is missing, all
     * three are requested together and onRequestPermissionsResult opens the camera.
     */
    private void openCamera() {
        //判断是否具有读写，录音和摄像头权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storageResult = ContextCompat.checkSelfPermission(this, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE);
            boolean storagePermission = storageResult == PackageManager.PERMISSION_GRANTED;//读写存储权限

            int recordResult = ContextCompat.checkSelfPermission(this, Manifest.permission
                    .RECORD_AUDIO);
            boolean recordPermission = recordResult == PackageManager.PERMISSION_GRANTED;//录音权限

            int cameraResult = ContextCompat.checkSelfPermission(this, Manifest.permission
                    .CAMERA);
            boolean cameraPermission = cameraResult == PackageManager.PERMISSION_GRANTED;//摄像头权限

            if (storagePermission && recordPermission && cameraPermission) {
                startActivityForResult(new Intent(this, CameraActivity.class),
                        cameraRequestCode);
            } else {
                // The order of this array fixes the order of grantResults in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                        .WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest
                        .permission.CAMERA}, cameraRequestCode);
            }
        } else {
            //6.0以下直接跳转拍摄
            startActivityForResult(new Intent(this, CameraActivity.class), cameraRequestCode);
        }
    }

    /**
     * pageIndex is sent as pageNumber together with the fixed pageSize. The returned records
     * become ChatMessage entries that are appended after the current ones.
     */
    private void loadMessages(final int pageIndex) {

        String url = "https://service.example/app/api/message/customerServiceList";
        Map<String, String> params = new HashMap<>();
        params.put("pageNumber", pageIndex + "");
        params.put("pageSize", pageSize + "");
        // The whole page is collected first, so the adapter is notified only once.
        final List<ChatMessage> newMessages = new ArrayList<>();
        HttpApi.sendRequest(this, this, HttpApi.GET, url, params, 0,
                new ResponseCallback() {
                    @Override
                    public void onError(String error, int statusCode) {
                        ToastUtils.showNetTimeoutToast(CustomerServiceActivity.this);
                    }

                    @Override
                    public void onSuccess(String result, int statusCode) {
                        Log.e(TAG, result);
                        MessageModel model = MessageModel.objectFromData(result);
                        // When the server marks the answer as unsuccessful, a toast is shown and
                        // neither totalCount nor pageNumber changes.
                        if (model.isSuccess()) {

                            for (int i = 0; i < model.getDatas().size(); i++) {

                                // isCondition marks a reply from customer service. One reply
                                // record can give two entries, a text (type 0) and an image (type
                                // 2), both dated with the reply time.
                                if (model.getDatas().get(i).isCondition()) {
                                    Date date = new Date(model.getDatas().get(i).getReplyTime());

                                    if (model.getDatas().get(i).getReplyContent() != null) {
                                        ChatMessage resultMessage = new ChatMessage();
                                        resultMessage.setSuccess(true);
                                        resultMessage.setSend(false);
                                        resultMessage.setCreateTime(dateFormat.format(date));
                                        resultMessage.setContent((String) model.getDatas().get(i)
                                                .getReplyContent());
                                        resultMessage.setMessageType(0);
                                        newMessages.add(resultMessage);
                                    }
                                    if (model.getDatas().get(i).getReplyImageName() != null) {
                                        ChatMessage resultMessage = new ChatMessage();
                                        resultMessage.setSuccess(true);
                                        resultMessage.setSend(false);
                                        resultMessage.setCreateTime(dateFormat.format(date));
                                        resultMessage.setContent((String) model.getDatas().get(i)
                                                .getReplyImageName());
                                        resultMessage.setMessageType(2);
                                        newMessages.add(resultMessage);
                                    }

                                } else {
                                    //用户发给服务器的
                                    ChatMessage message = new ChatMessage();
                                    // Records without the flag are the user's own feedback, dated
                                    // by feedback time and shown as already delivered.
                                    Date date = new Date(model.getDatas().get(i).getFeedbackTime
                                            ());
                                    message.setCreateTime(dateFormat.format(date));
                                    message.setSuccess(true);
                                    message.setSend(false);

                                    // Server types 1, 2 and 3 map to list types 1, 3 and 4 (text,
                                    // photo, video). Any other type leaves the entry without a
                                    // type or content, but it is still added.
                                    switch (model.getDatas().get(i).getType()) {
                                        case 1:
                                            message.setMessageType(1);
                                            message.setContent(model.getDatas().get(i)
                                                    .getContent());
                                            break;
                                        case 2://图片
                                            message.setMessageType(3);
                                            message.setContent((String) model.getDatas().get(i)
                                                    .getImageName());

                                            break;
                                        case 3: //视频
                                            message.setMessageType(4);
                                            message.setContent((String) model.getDatas().get(i)
                                                    .getVideoName());
                                            break;
                                        default:
                                            break;
                                    }

                                    newMessages.add(message);

                                }
                            }

                            // pageNumber advances only here; e.g. after page 1 succeeds it becomes
                            // 2 for the next scroll to the top.
                            totalCount = model.getTotal();
                            appendMessages(newMessages);
                            pageNumber++;

                        } else {
                            ToastUtils.showNetErrorToast(CustomerServiceActivity.this);
                        }
                    }
                });
    }

    /**
     * Loads the next page when scrolling stops with the first row visible, no load is showing and
     * fewer entries than totalCount are held. The visible progress bar doubles as the guard
     * against a second concurrent load.
     */
    private class ChatScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // With a total of 250 and 100 records per page, pages 1, 2 and 3 give 100, 200 and 250
            // entries, after which size is no longer below the total. Messages sent in this
            // session also count toward size.
            if (scrollState == SCROLL_STATE_IDLE && view
                    .getFirstVisiblePosition() == 0 && mChatProgressBar
                    .getVisibility() == View.GONE && messages.size() < totalCount) {
                mChatProgressBar.setVisibility(View.VISIBLE);

                loadMessages(pageNumber);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                totalItemCount) {
        }
    }

    /**
     * Types 1, 2 and 3 put the content under content, imageName or videoName. position is the list
     * index whose status the reply updates.
     */
    private void sendToServer(String content, int type, final int position) {

        String url = "https://service.example/app/api/message/customerService";
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        // 1: 文字, 2: 图片, 3: 视频
        switch (type) {
            case 1:
                params.put("content", content);
                break;
            case 2:
                params.put("imageName", content);
                break;
            case 3:
                params.put("videoName", content);
                break;
            default:
                break;
        }

        HttpApi.sendRequest(this, this, HttpApi.POST, url, params, 0,
                new ResponseCallback() {
                    @Override
                    public void onError(String error, int statusCode) {
                        // A network error marks the entry as failed so the user can retry it.
                        updateMessageStatus(position, false);
                    }

                    @Override
                    public void onSuccess(String result, int statusCode) {

                        try {
                            JSONObject obj = new JSONObject(result);
                            // The status follows the boolean success field. A body that is not
                            // JSON, or lacks that field, throws JSONException and leaves the entry
                            // in its current state.
                            if (obj.getBoolean("success")) {
                                updateMessageStatus(position, true);
                            } else {

                                updateMessageStatus(position, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Appends the entry and scrolls to the new last row. It then posts the entry under code type,
     * so the slower work runs in a later handler pass.
     */
    private void addMessage(ChatMessage chatMessage, int type) {
        messages.add(chatMessage);
        adapter.notifyDataSetChanged();
        mChatListView.setSelection(messages.size() - 1);
        Message msg = Message.obtain();
        msg.what = type;
        msg.obj = chatMessage;
        handler.sendMessage(msg);
    }

    /**
     * The passed ChatMessage is replaced with the one at position. Setting send marks it as in
     * progress before MessageHandler retries it.
     */
    private void resendMessage(int position, ChatMessage m, final int type) {
        m = messages.get(position);
        m.setSend(true);
        messages.set(position, m);
        adapter.notifyDataSetChanged();
        Message msg = Message.obtain();
        msg.obj = m;
        msg.what = type;
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    /**
     * Setting send to false with the given success flag ends the in-progress state; index must be
     * a valid list position.
     */
    private void updateMessageStatus(int index, boolean success) {
        ChatMessage m = messages.get(index);
        m.setSend(false);
        m.setSuccess(success);
        messages.set(index, m);
        adapter.notifyDataSetChanged();
        mChatListView.setSelection(messages.size() - 1);
    }

    /**
     * New entries, older pages included, go after the existing ones. Hiding the progress bar here
     * reopens paging in ChatScrollListener.
     */
    private void appendMessages(List<ChatMessage> newMessages) {
        messages.addAll(newMessages);
        mChatProgressBar.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        mChatListView.setSelection(messages.size() - 1);
    }

    /**
     * what 1003 or 1004 decides whether a successful upload is recorded on the server as image
     * type 2 or video type 3. The name sent is fileName, not the returned url.
     */
    private void startUpload(File file, final String fileName, final int position, final
    int what) {
        // The upload is authenticated with the token from UserPreference.
        uploadTask = new ImageUploadTask(fileName, file, UserPreference.getInstance().getToken
                (), new ImageUploadListener() {
            @Override
            public void onProgress(Progress result) {

            }

            @Override
            public void onSuccess(String url) {

                if (what == 1003) {
                    sendToServer(fileName, 2, position);
                } else if (what == 1004) {
                    sendToServer(fileName, 3, position);
                }
            }

            @Override
            public void onError(String error) {
                // An upload failure marks the entry failed without contacting the message
                // endpoint.
                updateMessageStatus(position, false);
            }
        });
        uploadTask.start();
    }

}
