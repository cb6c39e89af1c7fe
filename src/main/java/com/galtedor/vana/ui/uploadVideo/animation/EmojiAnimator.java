/*
 * Loads the rotate_emoji animation from the given view's context and attaches it to that view with
 * setAnimation, adding no timing or repeat settings of its own.
 */
package com.galtedor.vana.ui.uploadVideo.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galtedor.vana.R;

public final class EmojiAnimator {
    public final void startRotateAnimation(View emojiView) {
        Context context = emojiView.getContext();
        Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_emoji);
        emojiView.setAnimation(rotateAnimation);
    }
}
