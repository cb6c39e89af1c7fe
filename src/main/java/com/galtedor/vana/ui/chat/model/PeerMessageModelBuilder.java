/*
 * Chainable builder contract for a message row with an id, text, a thumbnail Uri and a View click
 * listener set through profileClickListener.
 */
package com.galtedor.vana.ui.chat.model;

import android.net.Uri;
import android.view.View;

public interface PeerMessageModelBuilder {

    PeerMessageModelBuilder id(CharSequence id);

    PeerMessageModelBuilder message(CharSequence message);

    PeerMessageModelBuilder thumbnailUri(Uri thumbnailUri);

    PeerMessageModelBuilder profileClickListener(View.OnClickListener listener);

}
