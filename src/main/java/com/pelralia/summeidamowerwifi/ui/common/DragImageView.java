/*
 * The seek bar drives both the piece shown on screen and the value reported. While dragging, the
 * piece moves across the content area in view pixels. On release, the same progress fraction is
 * scaled to the picture's width minus the piece's width. setUp has to run before a release reports
 * anything. reset, showFailure and showSuccess prepare the slider, the piece and the tip views for
 * a new try, a rejected try or a passed one.
 */
package com.pelralia.summeidamowerwifi.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.pelralia.summeidamowerwifi.R;

import ui.binding.DragViewBinding;

/**
 * The slider captcha: a picture with a gap, the puzzle piece over it and a slider that moves the
 * piece. On release the listener gets the piece's left edge in pixels of the picture.
 */
public class DragImageView extends FrameLayout {

    public interface DragListener {
        void onDrag(double position);
    }

    private final DragViewBinding binding;
    private Bitmap cover;
    private Bitmap block;
    private DragListener dragListener;

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = DragViewBinding.inflate(LayoutInflater.from(context), this, true);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Free travel in view pixels, so progress 0 puts the piece at the left edge and
                // full progress puts its right edge at the content's right edge.
                int room = binding.contentLayout.getWidth() - binding.blockIv.getWidth();
                // E.g. with 600 px of room, a max of 100 and progress 25, the piece moves 150 px.
                binding.blockIv.setTranslationX(room * progress / (float) seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Hides the drag hint as soon as a drag starts; reset shows it again.
                binding.tipsTv2.setVisibility(INVISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Nothing is reported before setUp has supplied the pictures.
                if (dragListener != null && cover != null) {
                    // Measured in picture pixels, whatever the on-screen scale: a 280 px cover and
                    // a 60 px piece at progress 50 of 100 report 110.0.
                    dragListener.onDrag((cover.getWidth() - block.getWidth()) * seekBar.getProgress()
                            / (double) seekBar.getMax());
                }
            }
        });
    }

    public void setUp(Bitmap cover, Bitmap block) {
        this.cover = cover;
        this.block = block;
        binding.coverIv.setImageBitmap(cover);
        binding.blockIv.setImageBitmap(block);
        // New pictures always start from the left, with the hint shown and old tips cleared.
        reset();
    }

    /** Whether the slider can be moved. */
    public void setSliderMovable(boolean movable) {
        binding.seekBar.setEnabled(movable);
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    public void reset() {
        // The translation is also reset directly, because setProgress(0) on a slider already at 0
        // fires no change callback.
        binding.seekBar.setProgress(0);
        binding.blockIv.setTranslationX(0);
        binding.tipsTv.setVisibility(GONE);
        binding.tipsTv2.setVisibility(VISIBLE);
        binding.flashView.setVisibility(GONE);
    }

    public void showSuccess() {
        // Disables the slider so a passed captcha can't be moved again; reset doesn't re-enable
        // it, but setSliderMovable(true) does.
        binding.seekBar.setEnabled(false);
        binding.flashView.setVisibility(VISIBLE);
        showTips(R.string.captcha_verified, Color.rgb(46, 125, 50));
    }

    public void showFailure() {
        // Snaps the piece back for another try but leaves the slider enabled, and the failure tip
        // stays visible until reset.
        binding.seekBar.setProgress(0);
        binding.blockIv.setTranslationX(0);
        showTips(R.string.captcha_failed, Color.RED);
    }

    private void showTips(int text, int color) {
        binding.tipsTv.setTextColor(color);
        binding.tipsTv.setText(text);
        binding.tipsTv.setVisibility(VISIBLE);
    }
}
