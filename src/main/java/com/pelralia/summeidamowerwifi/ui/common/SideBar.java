/*
 * Splits its height into 27 equal rows, maps the finger's y to a row and highlights the touched
 * row in orange. While a finger is down, the listener and the indicator hear only when the row
 * changes, so dragging within one letter reports it once. Lifting or cancelling clears the
 * highlight and hides the indicator without a report.
 */
package com.pelralia.summeidamowerwifi.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z (and #) index beside a list: touching a letter reports it and shows it large in the
 * indicator view while the finger is down.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView indicator;
    /**
     * Index into LETTERS of the highlighted row, or -1 when no finger is down.
     */
    private int touched = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView indicator) {
        this.indicator = indicator;
    }

    public void setListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // E.g. a 540 px tall bar gives 20 px rows.
        float rowHeight = getHeight() / (float) LETTERS.length;
        // The text size is 80% of the smaller of row height and width, so a narrow bar doesn't
        // spill sideways.
        paint.setTextSize(Math.min(rowHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touched ? Color.rgb(255, 152, 0) : Color.DKGRAY);
            // Each baseline sits a quarter of a row above that row's bottom.
            canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 1) - rowHeight / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A y outside the view is clamped to A or #; e.g. on a 540 px bar, y = -10 gives
        // (int)(-0.5) = 0, which is A, and y = 600 gives 30, clamped to 26, which is #.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        // The computed index is ignored on up; a plain tap still reports on ACTION_DOWN, because
        // touched was -1 then.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touched = -1;
            if (indicator != null) {
                indicator.setVisibility(INVISIBLE);
            }
        } else if (index != touched) {
            touched = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (indicator != null) {
                indicator.setText(LETTERS[index]);
                indicator.setVisibility(VISIBLE);
            }
        }
        invalidate();
        // Always consumed, so the bar receives the whole gesture.
        return true;
    }
}
