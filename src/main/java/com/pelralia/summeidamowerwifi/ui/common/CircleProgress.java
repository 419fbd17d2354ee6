/*
 * Fits a square to the view's smaller side and centres it. Inside that square it draws a light
 * grey full circle, then a green arc clockwise from the top in proportion to progress, then the
 * percentage text. drawRing is the hook a subclass overrides to change only the ring. The shared
 * paint gets its style, width, colour and text size set again on each draw, so no setting carries
 * over between frames.
 */
package com.pelralia.summeidamowerwifi.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with a progress of 0 to 100, the percentage written in its middle.
 */
public class CircleProgress extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int progress;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Clamped, so setProgress(150) shows 100% and setProgress(-5) shows 0%.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the side, and the oval is inset by that much, e.g. a 240 px
        // side gives a 20 px stroke and an oval from 20 to 220.
        float stroke = size / 12;
        RectF oval = new RectF(stroke, stroke, size - stroke, size - stroke);
        // Centres the square in a non-square view; e.g. a 300 x 240 view shifts it 30 px right and
        // 0 px down.
        oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        drawRing(canvas, oval);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(size / 6);
        // Adding a third of the text size lowers the baseline, so the digits sit roughly centred
        // in the ring rather than above it.
        canvas.drawText(progress + "%", oval.centerX(), oval.centerY() + paint.getTextSize() / 3, paint);
    }

    protected void drawRing(Canvas canvas, RectF oval) {
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(46, 125, 50));
        // -90 degrees is the top and each percent is 3.6 degrees, so 25 sweeps 90 degrees, to the
        // 3 o'clock position.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
    }
}
