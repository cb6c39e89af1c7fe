/*
 * Fluent builder contract for a prompt item; each call returns the builder, so the id, the
 * UserPrompt it shows, whether it can be deleted, and its item and delete click listeners are set
 * in one chain.
 */
package com.galtedor.vana.ui.user.prompt;

import android.view.View;

import com.galtedor.vana.model.user.prompt.UserPrompt;

public interface UserPromptBuilder {
    public abstract UserPromptBuilder deletable(boolean deletable);

    public abstract UserPromptBuilder id(CharSequence id);

    public abstract UserPromptBuilder onDeleteClickListener(View.OnClickListener onClickListener);

    public abstract UserPromptBuilder onItemClickListener(View.OnClickListener onClickListener);

    public abstract UserPromptBuilder prompt(UserPrompt userPrompt);
}
