/*
 * Forwards range seek bar moves to SettingFragment. Each progress change refreshes the age label,
 * and only releasing the thumb saves the range, which is read from the bar held at construction.
 */
package com.galtedor.vana.ui.setting

import it.sephiroth.android.library.rangeseekbar.RangeSeekBar

// Bar progress is offset from the minimum age of 18.
class AgeRangeChangeListener(private val seekBar: RangeSeekBar, private val fragment: SettingFragment) : RangeSeekBar.OnRangeSeekBarChangeListener {

    override fun onStartTrackingTouch(bar: RangeSeekBar) {
    }

    override fun onProgressChanged(bar: RangeSeekBar, start: Int, end: Int, isFromUser: Boolean) {
        fragment.showAgeRange(start + 18, end + 18)
    }

    override fun onStopTrackingTouch(bar: RangeSeekBar) {
        fragment.saveAgeRange(
                seekBar.progressStart + 18,
                seekBar.progressEnd + 18
        )
    }
}
