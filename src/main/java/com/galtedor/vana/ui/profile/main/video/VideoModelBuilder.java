/*
 * Fluent contract for a video item model that takes an id, a UserContentVideo to show and a click
 * listener.
 */
package com.galtedor.vana.ui.profile.main.video;

import android.view.View;

import com.galtedor.vana.model.content2.UserContentVideo;

public interface VideoModelBuilder {
   VideoModelBuilder id(CharSequence id);

   VideoModelBuilder content(UserContentVideo content);

   VideoModelBuilder itemClickListener(View.OnClickListener listener);
}
