/*
 * Gives RecyclerView lists one adapter shape: every row comes from a single layout, subclasses
 * fill rows in convert, and this class binds clicks and edits the list. The list is held by
 * reference and may be null. The methods that change the list notify RecyclerView themselves,
 * except setData, which relies on refreshData.
 */
package app.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import recycler.OnItemClickListener;

/**
 * RecyclerView adapter over a list, every row inflated from one layout; subclasses fill a row in
 * convert. The list may start as null.
 */
public abstract class CommonAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    protected Context context;
    private final int layoutId;
    private List data;
    private OnItemClickListener onItemClickListener;

    public CommonAdapter(Context context, List data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    /**
     * Fills one row; itemViewType is the row layout id.
     */
    public abstract void convert(Object holder, int itemViewType, int position, Object item);

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same layout.
        return new CommonViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final CommonViewHolder holder, int position) {
        convert(holder, layoutId, position, data.get(position));
        // The listener is read at bind time, so one set later reaches only rows bound after it.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position at tap time, so a row shifted by earlier
                    // removals reports its current index.
                    onItemClickListener.onItemClick(v, holder.getItemViewType(), holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }

    public void addData(List items) {
        if (data == null) {
            data = new ArrayList();
        }
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void clearData() {
        if (data != null) {
            data.clear();
        }
        notifyDataSetChanged();
    }

    public void removeItem(Object item) {
        // Matches by equals and drops only the first equal item; notifyItemRemoved updates just
        // that row instead of redrawing all of them.
        int index = data == null ? -1 : data.indexOf(item);
        if (index >= 0) {
            data.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
