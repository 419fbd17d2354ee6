/*
 * Shows history records in a vertical RecyclerView, with the row layout chosen from the numeric
 * "type" argument and the list taken from the "deviceData" argument. The adapter is built once in
 * onViewCreated and refreshed on each onResume, which always follows view creation. Casting the
 * host to HistoryActivity throws if the fragment is hosted by another activity type.
 */
package com.pelralia.summeidamowerwifi.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.activity.mower.HistoryActivity;

import java.util.ArrayList;

import app.adapter.FaultAdapter;
import base.BaseFragment;

public class HistoryFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private FaultAdapter adapter;
    private int layoutRes;
    /**
     * Stays -1 when no arguments bundle exists; a bundle without "type" gives 0 from getInt. Both
     * values fall outside the switch cases.
     */
    private int type = -1;
    private ArrayList deviceData;

    private void initRecyclerView(){
        Bundle bundle = getArguments();
        if(null != bundle){
            type = bundle.getInt("type");
            deviceData = (ArrayList) bundle.getSerializable("deviceData");
        }
        // 1000 and 1003 map to the fault row layout and 1001 and 1002 to the cutting row layout;
        // other values keep layoutRes at 0, which the adapter receives unchanged.
        switch (type){
            case 1000:
            case 1003:
                layoutRes = R.layout.fault_item_layout;
                break;
            case 1001:
            case 1002:
                layoutRes = R.layout.cutting_item_layout;
                break;
        }
        adapter = new FaultAdapter(context, deviceData, layoutRes, type);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        HistoryActivity historyActivity = (HistoryActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.refreshData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }
}
