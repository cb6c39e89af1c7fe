/*
 * Supplies the two pages of a ViewPager2: position PAGE_LOCK shows VibeCheckFragment and position
 * PAGE_MATCH_MESSAGE shows MatchMessageFragment.
 */
package com.galtedor.vana.ui.home.match.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galtedor.vana.ui.home.match.messages.MatchMessageFragment
import com.galtedor.vana.ui.home.match.vibeCheck.VibeCheckFragment

class MatchPagerAdapter : FragmentStateAdapter {
    constructor(fragmentActivity: FragmentActivity) : super(fragmentActivity)

    companion object {
        const val PAGE_LOCK = 0
        const val PAGE_MATCH_MESSAGE = 1
    }

    /**
     * Must stay in step with the page constants, which cover positions 0 and 1; createFragment
     * throws for any other position.
     */
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            PAGE_LOCK -> VibeCheckFragment()
            PAGE_MATCH_MESSAGE -> MatchMessageFragment()
            else -> throw IllegalStateException("MatchMessagePagerAdapter invalid position when called createFragment")
        }
    }
}
