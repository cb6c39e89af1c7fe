/*
 * Chainable builder contract setting an id, a nick and a View click listener.
 */
package com.galtedor.vana.ui.chat.model;

import android.view.View;

public interface VibeCheckModelBuilder {

    VibeCheckModelBuilder id(CharSequence id);

    VibeCheckModelBuilder nick(CharSequence nick);

    VibeCheckModelBuilder vibeCheckClickListener(View.OnClickListener listener);

}
