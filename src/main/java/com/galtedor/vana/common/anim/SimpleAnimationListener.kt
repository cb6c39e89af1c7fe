package com.galtedor.vana.common.anim

import android.view.animation.Animation

/**
 * Empty Animation.AnimationListener, so subclasses override only the callbacks they need.
 */
open class SimpleAnimationListener : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}
}
