package recycler;

import android.view.View;

/**
 * A click on a row of a CommonAdapter list.
 */
public interface OnItemClickListener {

    void onItemClick(View v, int viewType, int position);
}
