/*
 * Turns a list of ChatMessage into chat rows for a ListView, using the sent layout for the user's
 * own messages and the received layout for replies. getItemViewType puts each message into one of
 * those two layouts. getView fills the time, text and image views, and for own rows also the
 * sending progress bar and the resend tag. Taps on media and on the resend tag go to one
 * ChatAdapterListener with a status code; the list is held by reference.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.model.ChatMessage;

import app.helper.AppUtils;
import app.helper.ImageLoader;

import java.util.List;

/**
 * Rows of the customer-service chat: the staff's replies on the left, the user's own messages on
 * the right. messageType 0 reply text, 1 own text, 2 reply image, 3 own image, 4 own video. An own
 * message shows a progress bar while it is being sent (isSend) and a resend tag once it failed.
 */
public class ChatAdapter extends BaseAdapter {

    public interface ChatAdapterListener {
        /** status: 1 view image, 2 resend image, 3 resend text, 4 play video, 5 resend video. */
        void onMessageAction(ChatMessage message, int status, int position);
    }

    private final Context context;
    private final List data;
    /**
     * The constructor does not set this; it must be set before the first tap on media or on a
     * resend tag.
     */
    private ChatAdapterListener listener;

    public ChatAdapter(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    public void setChatAdapterListener(ChatAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // With two layouts, the ListView only hands getView a convertView of the same kind as the
        // row, so the inflate choice below holds for reused views too.
        return 2;
    }

    /** 1 for the user's own messages, 0 for the staff's replies. */
    @Override
    public int getItemViewType(int position) {
        int type = ((ChatMessage) data.get(position)).getMessageType();
        return type == 1 || type == 3 || type == 4 ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChatMessage message = (ChatMessage) data.get(position);
        final int type = message.getMessageType();
        boolean own = getItemViewType(position) == 1;
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(
                own ? R.layout.item_chat_sent : R.layout.item_chat_received, parent, false);
        ((TextView) view.findViewById(R.id.chat_time_tv)).setText(message.getCreateTime());
        TextView text = view.findViewById(R.id.chat_content_tv);
        ImageView image = view.findViewById(R.id.chat_image_iv);
        boolean isText = type == 0 || type == 1;
        text.setVisibility(isText || type == 4 ? View.VISIBLE : View.GONE);
        // A video shows a fixed label instead of its content; for image types the text is set but
        // stays hidden.
        text.setText(type == 4 ? context.getString(R.string.chat_video) : message.getContent());
        image.setVisibility(View.GONE);
        // A local file takes priority over the server copy, e.g. an own image still being sent.
        // Image types without a local file load content as a stored file name.
        if (!TextUtils.isEmpty(message.getLocalImage())) {
            image.setVisibility(View.VISIBLE);
            ImageLoader.loadFile(context, message.getLocalImage(), image, 0, 0, null);
        } else if (type == 2 || type == 3) {
            image.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, AppUtils.buildDownloadUrl(message.getContent()), image, 0, 0);
        }
        // Text rows get a null listener, which clears any listener left on a recycled row. A tap
        // on an image gives status 1; a tap on a video gives 4.
        View.OnClickListener open = isText ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMessageAction(message, type == 4 ? 4 : 1, position);
            }
        };
        text.setOnClickListener(open);
        image.setOnClickListener(open);
        if (own) {
            // A message that is neither being sent nor sent counts as failed: isSend false and
            // isSuccess false shows the resend tag and hides the progress bar.
            boolean failed = !message.isSend() && !message.isSuccess();
            view.findViewById(R.id.chat_send_pb).setVisibility(message.isSend() ? View.VISIBLE : View.GONE);
            View resend = view.findViewById(R.id.chat_resend_tv);
            resend.setVisibility(failed ? View.VISIBLE : View.GONE);
            resend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps the message type to a resend status: 1 gives 3, 3 gives 2, and the only
                    // other own type, 4, gives 5.
                    listener.onMessageAction(message, type == 1 ? 3 : type == 3 ? 2 : 5, position);
                }
            });
        }
        return view;
    }
}
