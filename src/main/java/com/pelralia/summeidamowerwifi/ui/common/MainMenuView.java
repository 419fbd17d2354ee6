/*
 * Builds both TextViews in code. The title reads android:text once from the layout attributes and
 * takes the remaining width. The value view keeps its own width at the end, and the setters and
 * getters act only on it.
 */
package com.pelralia.summeidamowerwifi.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: its title (the android:text given in the layout) on the left, its current value
 * on the right.
 */
public class MainMenuView extends LinearLayout {

    private final TextView content;

    public MainMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Index 0 of the result is android.R.attr.text, the only attribute requested; recycle
        // returns the array once the text has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView title = new TextView(context);
        title.setText(a.getText(0));
        a.recycle();
        // Zero width with weight 1 lets the title fill whatever width the value doesn't use.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        content = new TextView(context);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListContent(String text) {
        content.setText(text);
    }

    public String getListContent() {
        return content.getText().toString();
    }

    /**
     * Exposes the value view itself, for styling or listeners that the string accessors can't
     * reach.
     */
    public TextView getContent() {
        return content;
    }
}
