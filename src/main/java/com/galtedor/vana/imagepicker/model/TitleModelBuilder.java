/*
 * Builder for a title model whose only setter is its id.
 */
package com.galtedor.vana.imagepicker.model;

public interface TitleModelBuilder {
    TitleModelBuilder id(CharSequence charSequence);
}
