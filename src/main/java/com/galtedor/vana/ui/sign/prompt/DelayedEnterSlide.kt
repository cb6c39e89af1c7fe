/*
 * A Slide transition that, when a view appears, runs the standard Slide animator from the given
 * edge but starts it 150 ms late.
 */
package com.galtedor.vana.ui.sign.prompt

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.ViewGroup
import androidx.transition.Slide
import androidx.transition.TransitionValues

class DelayedEnterSlide(slideEdge: Int) : Slide(slideEdge) {

    override fun onAppear(sceneRoot: ViewGroup, startValues: TransitionValues?, startVisibility: Int,
        endValues: TransitionValues?,
        endVisibility: Int): Animator? {
        // Only the start delay is changed; the slide path and timing stay those built by Slide.
        val animator = super.onAppear(sceneRoot, startValues, startVisibility, endValues, endVisibility) as ObjectAnimator
        animator.startDelay = 150
        return animator
    }
}
