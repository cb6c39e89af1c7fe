/*
 * Fluent builder contract for an add-prompt item, setting its id and its add-button click
 * listener.
 */
package com.galtedor.vana.ui.user.prompt;

import android.view.View;

public interface UserPromptAddBuilder {
    public abstract UserPromptAddBuilder id(CharSequence id);

    public abstract UserPromptAddBuilder onAddClickListener(View.OnClickListener onClickListener);
}
