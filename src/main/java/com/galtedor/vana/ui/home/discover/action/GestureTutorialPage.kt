/*
 * Defines the three tutorial page kinds and a navigator that moves from one page to the next by
 * replacing the fragment in `R.id.container`, giving the fixed order like, pass, open profile.
 */
package com.galtedor.vana.ui.home.discover.action

import androidx.fragment.app.Fragment
import com.galtedor.vana.R
import com.galtedor.vana.navigation.inTransaction

interface GestureTutorialPage {

    val type: TutorialType

    enum class TutorialType {
        LIKE,
        PASS,
        OPEN_PROFILE
    }

    object TutorialPageNavigator {

        // Replaces the host with the page following the given one; the last page has no successor
        fun showPage(page: GestureTutorialPage, host: Fragment): Boolean {
            // The result tells whether the page has a successor; it is true even when
            // `host.fragmentManager` is null and no replace runs.
            return when (page.type) {
                TutorialType.LIKE -> {
                    host.fragmentManager?.inTransaction {
                        replace(R.id.container, PassTutorialFragment.create())
                    }
                    true
                }
                TutorialType.PASS -> {
                    host.fragmentManager?.inTransaction {
                        replace(R.id.container, OpenProfileTutorialFragment.create())
                    }
                    true
                }
                TutorialType.OPEN_PROFILE -> false
            }
        }

    }
}
