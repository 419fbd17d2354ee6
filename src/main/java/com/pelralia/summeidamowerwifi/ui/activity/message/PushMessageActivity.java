/*
 * Lists the push messages stored in the ORMLite MessageModel table, keeping only rows for the
 * alias in UserPreference and showing them newest first. The list is queried again on every resume
 * and on each "update_message" local broadcast. The adapter calls onMessageAction either to open a
 * row (action 1, which marks it read and starts MessageDetailActivity) or to delete it (action 0).
 * When the message was unread, either action broadcasts "notify_message_update". The clear icon
 * asks for confirmation and then deletes every row for the alias. The dao and its three builders
 * are created once and reused, so their where clauses are state shared between methods.
 */
package com.pelralia.summeidamowerwifi.ui.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.base.BaseGpsErrorActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.model.MessageModel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

import app.adapter.MessageAdapter;
import app.dialog.ConfirmDialog;
import app.dialog.MessageDialog;
import app.helper.DatabaseHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class PushMessageActivity extends BaseGpsErrorActivity implements MessageAdapter.MessageActionListener{

    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.message_rv)
    RecyclerView mMessageRv;
    @BindView(R.id.data_null_rl)
    RelativeLayout mDataNullRl;
    @BindView(R.id.right_icon)
    ImageView mClearAllIv;

    /**
     * Null until a load finds at least one row, and the delete branch of onMessageAction returns
     * early while it is null.
     */
    public MessageAdapter adapter;

    /**
     * Assigned by loadMessages and read by the clear icon and the confirm callback. A failed query
     * leaves the previous value in place.
     */
    private List messages;
    private Dao dao;
    private UpdateBuilder updateBuilder;
    private DeleteBuilder deleteBuilder;
    private QueryBuilder queryBuilder;

    private ConfirmDialog confirmDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_push_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTextTv.setText(R.string.message);
        mClearAllIv.setVisibility(View.VISIBLE);

        initViews();

        setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessage(String title, String content) {
                if(enabled) showMessageDialog(title,content);
            }
        });
    }

    private void initViews(){

        IntentFilter intentFilter = new IntentFilter("update_message");
        // Reloads the list whenever "update_message" arrives through LocalBroadcastManager.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(updateReceiver,intentFilter);

        // If getDao throws, the error is only printed and dao and all three builders stay null.
        try {
            dao = DatabaseHelper.getInstance(this).getDao(MessageModel.class);
            deleteBuilder = dao.deleteBuilder();
            updateBuilder = dao.updateBuilder();
            queryBuilder = dao.queryBuilder();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        confirmDialog = new ConfirmDialog(this,getString(R.string.delete_all));
        confirmDialog.setYesText(getString(R.string.ok));
        confirmDialog.setCancelText(getString(R.string.cancel1));

        confirmDialog.setCallback(new ConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                int result = 0;

                try {
                    // Reset drops any id filter left by a single delete; only this alias's rows go.
                    deleteBuilder.reset();
                    deleteBuilder.where().eq("alias", new SelectArg(UserPreference.getInstance().getAlias()));
                    // result is the number of rows deleted. When it is zero, the unread count,
                    // empty view and list stay as they were.
                    result = deleteBuilder.delete();
                    if(result > 0){
                        // Every row for this alias is gone, so the stored unread count drops to 0.
                        UserPreference.getInstance().saveUnReadNum(0);
                        updateEmptyView(false);
                        // Emptying the list makes the size check below skip the dialog on later
                        // taps until a reload finds rows.
                        messages.clear();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });

        mClearAllIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing listed there is nothing to clear, so the dialog does not appear.
                if(messages.size() > 0){
                    confirmDialog.show();
                }
            }
        });
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action){
                case "update_message":
                    loadMessages();
                    break;
                default: break;
            }
        }
    };

    private void loadMessages(){

        try {
            // The reset drops any id condition left on the shared builder by onMessageAction, so
            // the query matches all rows for the alias.
            queryBuilder.reset();
            queryBuilder.where().eq("alias", UserPreference.getInstance().getAlias());
            messages = queryBuilder.query();

            if(messages != null){
                if(messages.size() > 0){
                    updateEmptyView(true);
                    // Rows returned as ids [1, 2, 3] are shown as [3, 2, 1], which puts the last
                    // returned row at the top.
                    Collections.reverse(messages);//倒序排列
                    // Each load builds a new adapter around the fresh list instead of updating the
                    // old one.
                    adapter = new MessageAdapter(this, messages, R.layout.item_message_layout,this);
                    if(mMessageRv != null){
                        mMessageRv.setAdapter(adapter);

                        mMessageRv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
                    }
                    adapter.refreshData();
                }else {
                    updateEmptyView(false);
                }
            }else {
                updateEmptyView(false);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.back_iv)
    public void onViewClicked() {
        finish();
    }

    /**
     * true shows the list and the active clear icon, and false shows the empty layout with the
     * dimmed icon. The null checks skip all changes once the views have been unbound.
     */
    public void updateEmptyView(boolean hasData){
        if(hasData){
            if(mMessageRv != null && mDataNullRl != null){
                mMessageRv.setVisibility(View.VISIBLE);
                mDataNullRl.setVisibility(View.GONE);
                mClearAllIv.setImageResource(R.drawable.nav_icon_allclear);
            }
        }else {
            if(mMessageRv != null && mDataNullRl != null){
                mMessageRv.setVisibility(View.GONE);
                mDataNullRl.setVisibility(View.VISIBLE);
                mClearAllIv.setImageResource(R.drawable.nav_icon_allclear_dis);
            }
        }
    }

    protected void showMessageDialog(String title, String content) {
        MessageDialog messageDialog = new MessageDialog(this,title,content);
        messageDialog.show();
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
        // Reloading on every resume picks up the read state that was written when a message was
        // opened.
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the registration made in initViews.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(updateReceiver);
    }

    /**
     * 处理消息操作：查看时将isRead置为1并打开详情，删除时移除该消息
     */

    @Override
    public void onMessageAction(MessageModel item, int action) {
        // First reads the stored row by id to learn whether it was unread before the action. If
        // the lookup fails or finds nothing, isUnRead stays true.
        int result;
        boolean isUnRead = true;

        try {

            // Adds an id condition to the shared queryBuilder.
            queryBuilder.where().eq("id",item.getId());
            List<MessageModel> messageModels = queryBuilder.query();
            if(messageModels != null){
                if(messageModels.size() > 0){
                    MessageModel messageModel = messageModels.get(0);
                    if(messageModel.getIsRead() == MessageModel.READ){
                        isUnRead = false;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 1 opens the message and 0 deletes it. Any other value only performs the lookup above.
        if(action == 1){
            try {
                updateBuilder.where().eq("id",item.getId());
                updateBuilder.updateColumnValue("isRead",MessageModel.READ);
                // The detail screen opens only when the update changed a row. For example, if the
                // id no longer exists, update returns 0 and nothing happens.
                result = updateBuilder.update();
                if(result > 0){
                    Intent intent = new Intent(PushMessageActivity.this,MessageDetailActivity.class);
                    intent.putExtra("content",item);
                    startActivity(intent);

                    if(isUnRead){
                        // A message that was already read sends no broadcast when opened again.
                        sendUpdateBroadcast(PushMessageActivity.this);
                    }

                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }else if(action == 0){

            // No adapter means no list has been shown yet, so there is nothing to remove.
            if(adapter == null){
                return;
            }else {
                try {
                    deleteBuilder.where().eq("id",item.getId());
                    result = deleteBuilder.delete();
                    if(result > 0){
                        adapter.removeItem(item);
                        // Removing the last item switches to the empty layout.
                        if(adapter.getData().size() == 0){
                            updateEmptyView(false);
                        }
                        if(isUnRead){
                            sendUpdateBroadcast(PushMessageActivity.this);
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * The action "notify_message_update" differs from the "update_message" this screen listens
     * for, so sending it does not trigger this screen's own reload.
     */
    private void sendUpdateBroadcast(Context context){
        Intent intent = new Intent();
        intent.setAction("notify_message_update");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
