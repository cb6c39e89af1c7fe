/*
 * Callback base that receives a picked media type with its position.
 */
package com.galtedor.vana.ui.profile;

import com.galtedor.vana.imagepicker.MediaType;

public abstract class MediaSelectionListener {
    public abstract void onMediaSelected(int position, MediaType image);
}
