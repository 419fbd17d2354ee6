/*
 * Shows one text field configured from the launching intent's extras and, on Done, returns
 * whatever is in the field under the extra name information. Back closes without setting a result.
 * A missing extras bundle is replaced by an empty one, so every lookup falls back to its default.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;

/**
 * One-field editor. Extras: "title", "information" (the current value), "hint" (a string id) and
 * "inputType" (1000 = digits only). Done returns the entered text as "information".
 */
public class NationalEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Callers pass this value as inputType; any other value keeps the layout's input type.
     */
    public static final int INPUT_NUMBER = 1000;

    private EditText informationEt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_national_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        ((TextView) findViewById(R.id.title_text_tv)).setText(extras.getString("title"));
        TextView doneTv = findViewById(R.id.done_tv);
        doneTv.setVisibility(View.VISIBLE);
        doneTv.setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        informationEt = findViewById(R.id.information_et);
        // getInt returns 0 when the key is absent, so no inputType keeps the layout's default.
        if (extras.getInt("inputType") == INPUT_NUMBER) {
            informationEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        int hint = extras.getInt("hint");
        // 0 is never a valid resource id, so it marks "no hint" and the layout's hint stays.
        if (hint != 0) {
            informationEt.setHint(hint);
        }
        // A missing information extra sets null, which leaves the field empty.
        informationEt.setText(extras.getString("information"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.done_tv:
                setResult(RESULT_OK, new Intent().putExtra("information", getEditTextString(informationEt)));
                finish();
                break;
            default:
                break;
        }
    }
}
