/*
 * Lists the users a device is shared with: each row shows one account string and an avatar, and
 * its chance_tv view passes the row's DatasBean to a SharePersonClickListener. The listener comes
 * through setListener after construction rather than through the constructor.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.activity.model.SharePersonModel;

import java.util.List;

import app.helper.AppUtils;
import app.helper.ImageLoader;

import app.base.CommonAdapter;
import app.base.CommonViewHolder;

/**
 * 共享用户列表的apdater
 */
public class SharePersonAdapter extends CommonAdapter {

    /**
     * Set only through setListener, and read when chance_tv is tapped.
     */
    private SharePersonClickListener listener;
    private Context context;

    public SharePersonAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    public void bindSharePersonItem(CommonViewHolder holder, int itemViewType, int position, final SharePersonModel.DatasBean shareModel) {
        // Phone, email and image name may be non-String objects, so each is converted with
        // toString, and null becomes "".
        String phone = shareModel.getPhone() == null ? "" : shareModel.getPhone().toString();
        String email = shareModel.getEmail() == null ? "" : shareModel.getEmail().toString();
        // A non-empty phone wins over email. With an empty phone and a set email, the email is
        // shown; with both set, the phone is shown; with both empty, the row shows "".
        String accountShow = TextUtils.isEmpty(email) ? "" : email;
        if (!TextUtils.isEmpty(phone)) {
            accountShow = phone;
        } else if (!TextUtils.isEmpty(email)) {
            accountShow = email;
        }

        String imageName = shareModel.getImageName() == null ? "" : shareModel.getImageName().toString();
        holder.setText(R.id.name_tv, accountShow);
        holder.setOnClickListener(R.id.chance_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must have been called before a tap reaches this line.
                listener.onSharePersonClick(shareModel);
            }
        });

        ImageView headIv = (ImageView) holder.getView(R.id.head_iv);
        // The avatar URL is built even from an empty image name, and R.drawable.icon_avatar_144 is
        // passed to ImageLoader along with it.
        ImageLoader.loadImageFull(context, AppUtils.buildDownloadUrl(imageName), headIv,
                                  0, 0, null, 1, R.drawable.icon_avatar_144);
    }

    public void setListener(SharePersonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(Object holder, int itemViewType, int position, Object data) {
        bindSharePersonItem((CommonViewHolder) holder, itemViewType, position, (SharePersonModel.DatasBean) data);
    }

    public interface SharePersonClickListener {

        void onSharePersonClick(SharePersonModel.DatasBean model);
    }
}
