package com.tellato.readingbook.view;

import android.widget.SeekBar;

/**
 * SeekBar listener with empty methods, so a caller overrides only the one it needs.
 */
public class SimpleOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Every method here does nothing, so an override need not call super.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
