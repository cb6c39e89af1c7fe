/*
 * Maps distance seek bar progress to a display distance by adding the fragment's minimum. Every
 * change refreshes the label, and releasing the thumb saves the value read from the held bar.
 */
package com.galtedor.vana.ui.setting

import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

class DistanceSeekBarListener(private val seekBar: AppCompatSeekBar, private val fragment: SettingFragment) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    fragment.showDistance(fragment.getMinDistance() + progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    fragment.saveDistance(fragment.getMinDistance() + this.seekBar.progress)
    }

}
