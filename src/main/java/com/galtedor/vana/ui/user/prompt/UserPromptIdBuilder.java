/*
 * Fluent builder contract that only assigns an item id.
 */
package com.galtedor.vana.ui.user.prompt;

public interface UserPromptIdBuilder {
    public abstract UserPromptIdBuilder id(CharSequence id);
}
