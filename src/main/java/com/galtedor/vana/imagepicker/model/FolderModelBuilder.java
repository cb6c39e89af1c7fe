/*
 * Fluent builder for a folder row model with a selected flag; every setter returns the builder for
 * chaining.
 */
package com.galtedor.vana.imagepicker.model;

import android.view.View;

public interface FolderModelBuilder {
    FolderModelBuilder id(CharSequence charSequence);
    FolderModelBuilder folder(CharSequence charSequence);
    FolderModelBuilder selected(boolean selected);
    FolderModelBuilder itemClickListener(View.OnClickListener onClickListener);
}
