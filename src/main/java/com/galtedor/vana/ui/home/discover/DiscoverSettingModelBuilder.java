/*
 * Declares a string id setter and a View click listener setter for a settings model.
 */
package com.galtedor.vana.ui.home.discover;

import android.view.View;

public interface DiscoverSettingModelBuilder {
    DiscoverSettingModelBuilder id(CharSequence id);

    DiscoverSettingModelBuilder settingClickListener(View.OnClickListener settingClickListener);
}
