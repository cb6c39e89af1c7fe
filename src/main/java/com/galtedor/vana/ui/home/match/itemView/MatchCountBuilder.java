/*
 * Declares chained setters for a match-count item: an id, a nullable thumbnail Uri, an integer
 * count, a nullable click listener and a heart-me flag.
 */
package com.galtedor.vana.ui.home.match.itemView;

import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;

public interface MatchCountBuilder {
  MatchCountBuilder id(CharSequence id);

  MatchCountBuilder thumbnailUri(@Nullable Uri thumbnailUri);

  MatchCountBuilder count(int count);

  MatchCountBuilder itemClickListener(@Nullable View.OnClickListener click);

  MatchCountBuilder heartMeEnabled(boolean heartMeEnabled);
}
