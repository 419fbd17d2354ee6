/*
 * Shows one push message whose MessageModel arrives as the serializable "content" extra. Its
 * title, time and body go into three text views, and if the extra is missing the views keep their
 * layout text. Messages delivered through the base class listener open a MessageDialog, but only
 * between onResume and onPause, because those methods toggle the inherited enabled flag that the
 * listener checks. The back icon finishes the screen.
 */
package com.pelralia.summeidamowerwifi.ui.activity.message;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.base.BaseGpsErrorActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.model.MessageModel;

import app.dialog.MessageDialog;

public class MessageDetailActivity extends BaseGpsErrorActivity {
    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.time_tv)
    TextView mTimeTv;
    @BindView(R.id.content_tv)
    TextView mContentTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // PushMessageActivity sends this extra with putExtra("content", item), which is the
        // MessageModel that was tapped.
        MessageModel messageModel = (MessageModel)getIntent().getSerializableExtra("content");
        if(messageModel != null){
            mTitleTextTv.setText(messageModel.getTitle());
            mTimeTv.setText(messageModel.getTime());
            mContentTv.setText(messageModel.getContent());
        }

        setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessage(String title, String content) {
                if(enabled) showMessageDialog(title,content);
            }
        });
    }

    @OnClick(R.id.back_iv)
    public void onViewClicked() {
        finish();
    }

    protected void showMessageDialog(String title, String content) {
        MessageDialog messageDialog = new MessageDialog(getApplicationContext(),title,content);
        messageDialog.show();
        // The read flag is saved as soon as the dialog is shown, whether or not the user reads it.
        UserPreference.getInstance().saveIsRead(true);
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
}
