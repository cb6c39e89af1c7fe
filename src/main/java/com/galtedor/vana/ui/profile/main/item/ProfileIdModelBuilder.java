/*
 * Fluent contract for a model whose only settable property is its id.
 */
package com.galtedor.vana.ui.profile.main.item;

public interface ProfileIdModelBuilder {
   ProfileIdModelBuilder id(CharSequence id);
}
