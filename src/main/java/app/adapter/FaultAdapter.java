/*
 * Binds DeviceFaultModel items into a CommonAdapter list, and picks which views to fill from the
 * viewType given to the constructor rather than from any per-item type. Codes 1000 and 1003 write
 * a time field and a reason field, while 1001 and 1002 write two titled fields whose titles come
 * from string resources and whose values come from information1 and information2. Any other code
 * leaves the row's fields unset.
 */
package app.adapter;

import android.content.Context;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.model.DeviceFaultModel;

import app.base.CommonAdapter;
import app.base.CommonViewHolder;

import java.util.List;

public class FaultAdapter extends CommonAdapter {

    private Context context;
    private int viewType;

    /**
     * The one viewType applies to every row, so layoutId must contain the view ids that the chosen
     * branch writes.
     */
    public FaultAdapter(Context context, List data, int layoutId, int viewType) {
        super(context, data, layoutId);
        this.viewType = viewType;
        this.context = context;
    }

    public void bindFaultItem(CommonViewHolder holder, int itemViewType, int position, DeviceFaultModel data) {
        // The switch reads the constructor's field, and the itemViewType parameter is not
        // consulted.
        switch (viewType) {
            case 1000:
            case 1003:
                holder.setText(R.id.time_tv, data.getInformation1());
                holder.setText(R.id.reason_tv, data.getInformation2());
                break;

            case 1001:
                holder.setText(R.id.information1_title, context.getString(R.string.start_sign));
                holder.setText(R.id.information2_title, context.getString(R.string.end_sign));

                holder.setText(R.id.start_time_tv, data.getInformation1());
                holder.setText(R.id.end_time_tv, data.getInformation2());
                break;

            case 1002:
                holder.setText(R.id.information1_title, context.getString(R.string.end_sign));
                holder.setText(R.id.information2_title, context.getString(R.string.voltage));

                holder.setText(R.id.start_time_tv, data.getInformation1());
                holder.setText(R.id.end_time_tv, data.getInformation2());
                break;
        }
    }

    @Override
    public void convert(Object holder, int layoutId, int position, Object item) {
        // The second argument is passed through, but bindFaultItem does not read it.
        bindFaultItem((CommonViewHolder) holder, layoutId, position, (DeviceFaultModel) item);
    }
}
