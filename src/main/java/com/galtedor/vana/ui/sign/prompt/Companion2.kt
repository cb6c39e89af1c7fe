package com.galtedor.vana.ui.sign.prompt

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.ViewGroup
import androidx.transition.Slide
import androidx.transition.n_2

/**
 * A Slide whose animator starts 150 ms late. The cast assumes the parent's animator is an
 * ObjectAnimator, and it throws if the parent returns null.
 */
class Companion2(slideEdge: Int) : Slide(slideEdge) {

    override fun j0(sceneRoot: ViewGroup, startValues: n_2?, startVisibility: Int,
        endValues: n_2?,
        endVisibility: Int): Animator? {
        val animator = super.j0(sceneRoot, startValues, startVisibility, endValues, endVisibility) as ObjectAnimator
        animator.startDelay = 150
        return animator
    }
}
