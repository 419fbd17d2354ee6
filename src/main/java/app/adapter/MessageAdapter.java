/*
 * Binds MessageModel items into a CommonAdapter list, filling in each row's unread dot, title,
 * content and time. Taps are reported back through MessageActionListener: the content area sends
 * action 1 and the delete area sends action 0, each with the row's model, and the adapter changes
 * no data itself.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.activity.model.MessageModel;

import app.base.CommonAdapter;
import app.base.CommonViewHolder;

import java.util.List;

/**
 * 消息适配器
 */
public class MessageAdapter extends CommonAdapter {

    /**
     * Set once in the constructor and called from both click handlers, so it must not be null.
     */
    private MessageActionListener listener;

    public MessageAdapter(Context context, List data, int layoutId, MessageActionListener listener) {
        super(context, data, layoutId);
        this.listener = listener;
    }

    //绑定每一个消息item
    public void bindMessageItem(CommonViewHolder holder, int itemViewType, int position, final MessageModel data) {
        //判断是否已读
        final View redPointView = holder.getView(R.id.round_view);
        // An isRead of 0 shows the dot and any other value hides it; setting both states keeps a
        // reused view from showing a stale dot.
        if (data.getIsRead() == 0) {
            redPointView.setVisibility(View.VISIBLE);
        } else {
            redPointView.setVisibility(View.GONE);
        }
        //加载标题
        if (!TextUtils.isEmpty(data.getTitle())) {
            holder.setText(R.id.title_tv, data.getTitle());
        } else {
            // Writing an empty string instead of skipping the call clears any text the view showed
            // before.
            holder.setText(R.id.title_tv, "");
        }
        //加载内容
        holder.setText(R.id.content_tv, data.getContent());

        //加载时间
        holder.setText(R.id.time_tv, data.getTime());
        //点击内容 传入数据到回调
        holder.setOnClickListener(R.id.content_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMessageAction(data, 1);
            }
        });
        //删除消息
        holder.setOnClickListener(R.id.delete_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMessageAction(data, 0);
            }
        });
    }

    @Override
    public void convert(Object holder, int itemViewType, int position, Object data) {
        bindMessageItem((CommonViewHolder) holder, itemViewType, position, (MessageModel) data);
    }

    /**
     * Receives the tapped row's model together with an action code, 1 for a content tap and 0 for
     * a delete tap.
     */
    public interface MessageActionListener {

        void onMessageAction(MessageModel model, int action);
    }
}
