/*
 * Chained setters for an animated emoji Epoxy model, holding a delay, a duration and a distance
 * for the animation, plus an id and a span override.
 */
package com.galtedor.vana.ui.profile.edit.model;

import com.airbnb.epoxy.EpoxyModel;

public interface RockingEmojiModelBuilder {
    RockingEmojiModelBuilder emojiAnimDelayMs(long emojiAnimDelayMs);
    RockingEmojiModelBuilder rockingAnimDurationMs(long rockingAnimDurationMs);
    RockingEmojiModelBuilder id(CharSequence id);
    /**
     * The distance is a float, while the delay and duration are long values.
     */
    RockingEmojiModelBuilder rockingAnimDistance(float rockingAnimDistance);
    RockingEmojiModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
