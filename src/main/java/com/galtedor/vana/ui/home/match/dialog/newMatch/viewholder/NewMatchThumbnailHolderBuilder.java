/*
 * Declares chained setters for a new-match thumbnail item: an id, a click listener and a thumbnail
 * Uri, the last two marked as nullable.
 */
package com.galtedor.vana.ui.home.match.dialog.newMatch.viewholder;

import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;

public interface NewMatchThumbnailHolderBuilder {
  NewMatchThumbnailHolderBuilder id(CharSequence id);

  NewMatchThumbnailHolderBuilder onItemClickListener(@Nullable View.OnClickListener listener);

  NewMatchThumbnailHolderBuilder thumbnailUri(@Nullable Uri thumbnailUri);
}
