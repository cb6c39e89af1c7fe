/*
 * Declares a builder with only an id setter, returning the same builder type.
 */
package com.galtedor.vana.ui.home.match.itemView;

public interface MatchSectionBuilder {
  MatchSectionBuilder id(CharSequence id);
}
