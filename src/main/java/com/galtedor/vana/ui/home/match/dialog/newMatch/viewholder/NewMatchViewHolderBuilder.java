/*
 * Declares chained setters for a new-match item, each returning the builder so calls can be strung
 * together. The two Uris and both click listeners are marked nullable, unlike the id, age,
 * nickname and double-heart flag.
 */
package com.galtedor.vana.ui.home.match.dialog.newMatch.viewholder;

import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;

public interface NewMatchViewHolderBuilder {
  NewMatchViewHolderBuilder id(CharSequence id);

  NewMatchViewHolderBuilder doubleHearted(boolean doubleHearted);

  NewMatchViewHolderBuilder age(int age);

  NewMatchViewHolderBuilder nickname(CharSequence nickname);

  NewMatchViewHolderBuilder thumbnailUri(@Nullable Uri thumbnailUri);

  NewMatchViewHolderBuilder profileUri(@Nullable Uri profileUri);

  NewMatchViewHolderBuilder onFaceCheckClickListener(@Nullable View.OnClickListener listener);

  NewMatchViewHolderBuilder onThumbnailClickListener(@Nullable View.OnClickListener listener);
}
