/*
 * Lets the user enter a distance and an area as whole numbers and returns them to the caller as
 * string extras. The fields are prefilled from the launching intent. Two text watchers each keep a
 * filled flag, and the done button is enabled only while both fields are non-empty. On done,
 * submitResult range-checks both values, then sets RESULT_OK on the original intent and finishes.
 * A base-class message listener shows an info dialog only between onResume and onPause, tracked by
 * the inherited enabled flag.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.common.ClearEditText;

import app.dialog.MessageDialog;

public class DistanceAreaActivity extends BaseActivity {

    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.done_tv)
    TextView mDoneTv;
    @BindView(R.id.distance_et)
    ClearEditText mDistanceEt;
    @BindView(R.id.area_et)
    ClearEditText mAreaEt;
    @BindColor(R.color.editor_disable_color)
    int mDoneColor;
    /**
     * These flags track whether each field currently has any text. Each watcher reads the other
     * field's flag, so done enables only when both are true.
     */
    private boolean areaFilled;
    private boolean distanceFilled;

    @Override
    public int getLayoutId() {
        return R.layout.activity_distance_area;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessage(String title, String info) {
                // A message that arrives while the activity is paused is ignored here, not queued
                // for later.
                if (enabled) {
                    showInfoDialog(title, info);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so the message listener stops opening dialogs while the activity is not in the
        // foreground.
        enabled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        enabled = true;
    }

    @OnClick({R.id.back_iv, R.id.done_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.done_tv:
                submitResult();
                break;
        }
    }

    /**
     * The checks run in order: distance first, then area. A bad distance is reported even when the
     * area is bad too. Any value that does not parse also ends in the same toast and return.
     */
    private void submitResult() {
        String distance = mDistanceEt.getText().toString().trim();
        String area = mAreaEt.getText().toString().trim();
        try {
            // Example: distance "901" fails here. Distance "900" with area "101" fails the next
            // check. "900" and "100" pass both checks. Integer.parseInt also accepts a leading
            // minus, so "-5" parses and passes.
            if (Integer.parseInt(distance) > 900) {
                Toast.makeText(this, R.string.ultra_exa_error, Toast.LENGTH_SHORT).show();
                return;
            } else if (Integer.parseInt(area) > 100) {
                Toast.makeText(this, R.string.ultra_exa_error, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (NumberFormatException e) {
            // Empty, decimal or too long for an int.
            Toast.makeText(this, R.string.ultra_exa_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The launching intent itself is reused as the result. Any extras it already carried, such
        // as type, go back to the caller. The suffixed distance and area extras are overwritten
        // with the trimmed digits.
        Intent data = getIntent();
        data.putExtra("distance", distance);
        data.putExtra("area", area);
        this.setResult(RESULT_OK, data);
        this.finish();
    }


    /**
     * The watchers are registered before prefilling, so the setText calls below also fire
     * onTextChanged and set the filled flags. The explicit setDoneEnabled after them then settles
     * the button state.
     */
    private void initViews() {
        mDistanceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only emptiness is checked here. A value such as "1.5" still enables done and is
                // rejected later in submitResult.
                if (s.length() > 0) {
                    distanceFilled = true;
                    if (areaFilled) {
                        setDoneEnabled(true);
                    } else {
                        setDoneEnabled(false);
                    }
                } else {
                    distanceFilled = false;
                    setDoneEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mAreaEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Mirrors the distance watcher with the two flags swapped.
                if (s.length() > 0) {
                    areaFilled = true;
                    if (distanceFilled) {
                        setDoneEnabled(true);
                    } else {
                        setDoneEnabled(false);
                    }
                } else {
                    areaFilled = false;
                    setDoneEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mDoneTv.setVisibility(View.VISIBLE);

        Bundle bundle = getIntent().getExtras();
        // Starts at 0, so the first title is used when there are no extras. Bundle.getInt also
        // returns 0 when the key is absent.
        int type = 0;

        if (bundle != null) {
             type = bundle.getInt("type");
             String distance = bundle.getString("distance");
             String area = bundle.getString("area");
             // the passed values carry a trailing unit character
             if (!TextUtils.isEmpty(distance)) {
                 // Keeps all but the last character, so a three-character value keeps its first
                 // two. A one-character value becomes empty, and setText still runs with it.
                 distance = distance.substring(0, distance.length()-1);
                 mDistanceEt.setText(distance);
             }
             if (!TextUtils.isEmpty(area)) {
                 area = area.substring(0, area.length()-1);
                 mAreaEt.setText(area);
             }

            // The test runs on the stripped strings. A passed value that was only the unit
            // character counts as empty and leaves done disabled.
            if (!TextUtils.isEmpty(distance)&&!TextUtils.isEmpty(area)){
                setDoneEnabled(true);
            }else {
                setDoneEnabled(false);
            }
        }


        // Values outside 0 to 3 leave the title as the layout set it.
        switch (type) {
            case 0:
                mTitleTextTv.setText(R.string.multi_area1);
                break;
            case 1:
                mTitleTextTv.setText(R.string.multi_area2);
                break;
            case 2:
                mTitleTextTv.setText(R.string.multi_area3);
                break;
            case 3:
                mTitleTextTv.setText(R.string.multi_area4);
                break;
        }

    }

    /**
     * Text color and enabled state always change together. mDoneColor is the injected disabled
     * color.
     */
    private void setDoneEnabled(boolean enabled) {
        if (enabled) {
            mDoneTv.setTextColor(Color.WHITE);
            mDoneTv.setEnabled(true);
        } else {
            mDoneTv.setTextColor(mDoneColor);
            mDoneTv.setEnabled(false);
        }

    }


    /**
     * Marks the message as read in the shared preferences right after calling show.
     */
    protected void showInfoDialog(String title, String body) {
        new MessageDialog(this, title, body).show();
        UserPreference.getInstance().saveIsRead(true);
    }

}
