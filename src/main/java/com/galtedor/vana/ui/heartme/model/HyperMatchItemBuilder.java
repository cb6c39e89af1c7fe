/*
 * Declares a chainable builder that sets only an id and one click listener.
 */
package com.galtedor.vana.ui.heartme.model;

import android.view.View;

public interface HyperMatchItemBuilder {
   HyperMatchItemBuilder hyperMatchClickListener(View.OnClickListener listener);

   HyperMatchItemBuilder id(CharSequence id);
}
