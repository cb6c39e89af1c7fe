/*
 * Fluent builder contract for an answered-prompt item; each setter returns the builder so the
 * emoji, id, question and answer-click listener can be chained.
 */
package com.galtedor.vana.ui.user.prompt;

import android.view.View;

public interface UserPromptAnswerBuilder {
    public abstract UserPromptAnswerBuilder emoji(CharSequence emoji);

    public abstract UserPromptAnswerBuilder id(CharSequence id);

    public abstract UserPromptAnswerBuilder onAnswerClickListener(
            View.OnClickListener onClickListener);

    public abstract UserPromptAnswerBuilder question(CharSequence question);
}
