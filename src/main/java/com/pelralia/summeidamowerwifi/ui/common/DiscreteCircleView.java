/*
 * Reuses CircleProgress's square layout and percentage text but replaces the solid ring with 20
 * separate arcs. It then draws the command string in half-size text below the centre.
 */
package com.pelralia.summeidamowerwifi.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The mower's battery ring: a progress of 0 to 100 shown as lit segments, with the mower's current
 * command written under the percentage.
 */
public class DiscreteCircleView extends CircleProgress {

    private static final int SEGMENTS = 20;
    private String currentCommand = "";

    public DiscreteCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentCommand(String command) {
        currentCommand = command;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Halves the size that CircleProgress just set; super.onDraw sets it back to a sixth of
        // the side on every frame, so it never shrinks further.
        paint.setTextSize(paint.getTextSize() / 2);
        // Placed two of the reduced text sizes below the view centre, under the percentage.
        canvas.drawText(currentCommand, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() * 2, paint);
    }

    @Override
    protected void drawRing(Canvas canvas, RectF oval) {
        // The lit count is the rounded share of 20 segments, e.g. 47% gives round(9.4) = 9 lit and
        // 48% gives round(9.6) = 10.
        int lit = Math.round(progress * SEGMENTS / 100f);
        float step = 360f / SEGMENTS;
        for (int i = 0; i < SEGMENTS; i++) {
            paint.setColor(i < lit ? Color.rgb(46, 125, 50) : Color.LTGRAY);
            // Each segment spans 18 degrees; starting 2 degrees in and sweeping 14 leaves a 4
            // degree gap between neighbours.
            canvas.drawArc(oval, -90 + i * step + 2, step - 4, false, paint);
        }
    }
}
