/*
 * Builds a seven-row checklist of day names and checks the rows whose name appears in the incoming
 * text. Each tap flips one row, and Done joins the checked names back into one space-separated
 * string returned as the result. The days list is the single state shared by the adapter, the
 * click listener and the Done handler. Rows are matched to incoming names purely by exact string
 * comparison.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.ui.model.DayOfWeekModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.CommonAdapter;
import app.base.CommonViewHolder;
import recycler.OnItemClickListener;

/**
 * Cutting-day picker: the days named in the "timeString" extra (day names joined by single
 * spaces) start checked; Done returns the checked days, Sunday first, in the same form.
 */
public class DaysOfWeekActivity extends BaseActivity {

    /**
     * These views and the day names are not assigned in this class; they must already be set when
     * super.onCreate returns, since onCreate reads them right after.
     */
    TextView mTitleTextTv;
    TextView mDoneTv;
    RecyclerView mRecyclerView;
    String mMonday, mTuesday, mWednesday, mThursday, mFriday, mSaturday, mSunday;

    /**
     * Filled Sunday first in onCreate. Its positions equal the adapter positions, which the click
     * listener relies on when it indexes by position.
     */
    private final List<DayOfWeekModel> days = new ArrayList<>();
    private CommonAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_days_of_week;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTextTv.setText(R.string.cutting_days);
        mDoneTv.setVisibility(View.VISIBLE);
        String timeString = getIntent().getStringExtra("timeString");
        // A missing or empty extra gives no checked days. Names are split on single spaces, so
        // "Monday Friday" checks two rows, while a day name containing a space could never match.
        List<String> checked = TextUtils.isEmpty(timeString)
                ? new ArrayList<String>() : Arrays.asList(timeString.split(" "));
        // contains compares whole strings, so any difference in case or spelling leaves a day
        // unchecked; a name repeated in the extra is harmless.
        for (String day : new String[]{mSunday, mMonday, mTuesday, mWednesday, mThursday, mFriday, mSaturday}) {
            days.add(new DayOfWeekModel(checked.contains(day), day));
        }
        adapter = new CommonAdapter(this, days, R.layout.item_day_of_week) {
            @Override
            public void convert(Object holder, int itemViewType, int position, Object item) {
                CommonViewHolder viewHolder = (CommonViewHolder) holder;
                DayOfWeekModel day = (DayOfWeekModel) item;
                viewHolder.setText(R.id.day_tv, day.getDayString());
                ((CheckBox) viewHolder.getView(R.id.day_cb)).setChecked(day.isCheck());
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int viewType, int position) {
                DayOfWeekModel day = days.get(position);
                // The model is flipped first, then only that row is redrawn, so the check box
                // follows the model.
                day.setCheck(!day.isCheck());
                adapter.notifyItemChanged(position);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.done_tv:
                List<String> names = new ArrayList<>();
                // Walking days rather than the tap order gives Sunday-first output: checking
                // Friday then Monday returns "Monday Friday". With nothing checked, an empty
                // string is returned.
                for (DayOfWeekModel day : days) {
                    if (day.isCheck()) {
                        names.add(day.getDayString());
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra("timeString", TextUtils.join(" ", names)));
                finish();
                break;
            default:
                break;
        }
    }
}
