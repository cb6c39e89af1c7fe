/*
 * Shows the stored team slide setting in a switch and writes every change of the switch back
 * through TeamSlideSettingViewModel; tapping the row flips the switch.
 */
package com.galtedor.vana.ui.setting.teamSlide

import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.util2.subscribeThrottledClicks
import org.koin.androidx.viewmodel.ext.android.getViewModel

class TeamSlideActivity : AppCompatActivity() {

    // Resolved lazily from the injection library for this activity
    private val viewModel: TeamSlideSettingViewModel by lazy { getViewModel(TeamSlideSettingViewModel::class, null, null) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_slide)

        // Set before bindViews attaches the change listener, so loading the stored value does not
        // write it back.
        findViewById<SwitchCompat>(ViewIds.scTeamSlide).setChecked(viewModel.isTeamSlideEnabled())

        bindViews()
    }

    private fun bindViews() {
        // Flipping the switch here fires its change listener, which is what saves the new value.
        findViewById<LinearLayout>(ViewIds.clNewMatches).subscribeThrottledClicks {
            val isVisible = findViewById<SwitchCompat>(ViewIds.scTeamSlide).isChecked
            findViewById<SwitchCompat>(ViewIds.scTeamSlide).setChecked(!isVisible)
        }

        findViewById<SwitchCompat>(ViewIds.scTeamSlide).setOnCheckedChangeListener { _, isChecked ->
            viewModel.setTeamSlideEnabled(isChecked)
        }

        findViewById<ImageButton>(ViewIds.btnBack).subscribeThrottledClicks {
            finish()
        }
    }
}
