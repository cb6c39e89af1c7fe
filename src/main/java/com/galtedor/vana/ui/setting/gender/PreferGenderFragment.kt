/*
 * Lets the user pick a preferred gender and marks the choice with a checkmark lined up against one
 * of three buttons. A click moves the checkmark at once and, when the choice differs from the
 * current profile, asks the view model to save it. The profile stream from the view model also
 * moves the checkmark whenever the stored preference changes. A back button finishes the activity.
 * Each subscription is disposed when the fragment is destroyed.
 */
package com.galtedor.vana.ui.setting.gender

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.model.user.PreferredGender
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.ui.base.BaseFragment
import com.galtedor.vana.util2.throttledClicks
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class PreferGenderFragment : BaseFragment() {

    override fun getLayoutId(): Int
        = R.layout.fragment_prefer_gender

    private val viewModel: PreferGenderViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindUserActions()
        observeGenderPreference()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun observeGenderPreference() {
        // distinctUntilChanged skips profile updates that leave the preference unchanged, so edits
        // to other profile fields do not reapply the checkmark constraints.
        viewModel.observeProfile()
            .map { it.genderPreference }
            .distinctUntilChanged()
            .observeOnMainThread()
            .autoDisposeOnDestroy(this)
            .subscribe(
                { moveCheckmark(it) },
                Timber::e
            )
    }

    private fun moveCheckmark(preferredGender: PreferredGender?) {
        val checkMark = requireView().findViewById<ImageView>(ViewIds.ivPreferGenderCheck)
        // The cast assumes the checkmark's parent is a ConstraintLayout.
        val params = checkMark.layoutParams as ConstraintLayout.LayoutParams
        // A null preference leaves the constraints unchanged, but the params are still assigned
        // back below.
        preferredGender?.let {
            when (it) {
                PreferredGender.MEN -> {
                    params.topToTop = R.id.btnPreferGenderMen
                    params.bottomToBottom = R.id.btnPreferGenderMen
                }
                PreferredGender.WOMEN -> {
                    params.topToTop = R.id.btnPreferGenderWomen
                    params.bottomToBottom = R.id.btnPreferGenderWomen
                }
                PreferredGender.BOTH -> {
                    params.topToTop = R.id.btnPreferGenderEveryone
                    params.bottomToBottom = R.id.btnPreferGenderEveryone
                }
            }
        }
        // Assigning layoutParams again makes the view apply the changed constraints.
        checkMark.layoutParams = params
    }

    private fun bindUserActions() {

        val everyoneClicks = requireView().findViewById<TextView>(ViewIds.btnPreferGenderEveryone)
            .throttledClicks()
            .map { PreferredGender.BOTH }

        val menClicks = requireView().findViewById<TextView>(ViewIds.btnPreferGenderMen)
            .throttledClicks()
            .map { PreferredGender.MEN }

        val womenClicks = requireView().findViewById<TextView>(ViewIds.btnPreferGenderWomen)
            .throttledClicks()
            .map { PreferredGender.WOMEN }

        val genderClicks = womenClicks
            .mergeWith(menClicks)
            .mergeWith(everyoneClicks)

        genderClicks
            .doOnNext(::moveCheckmark)
            .filter { viewModel.currentProfile().genderPreference != it }
            .autoDisposeOnDestroy(this)
            .subscribe(
                { viewModel.setGenderPreference(it) },
                Timber::e
            )

        requireView().findViewById<ImageButton>(ViewIds.btnBack)
            .throttledClicks()
            .autoDisposeOnDestroy(this)
            .subscribe(
                { activity?.finish() },
                Timber::e
            )
    }

}
