/*
 * Fluent contract for a model built from an id and a click listener.
 */
package com.galtedor.vana.ui.profile.main.item;

import android.view.View;

public interface ProfileMoreModelBuilder {
   ProfileMoreModelBuilder id(CharSequence id);

   ProfileMoreModelBuilder moreClickListener(View.OnClickListener listener);
}
