/*
 * Declares a builder offering only an id setter that returns itself for chaining.
 */
package com.galtedor.vana.ui.home.match.itemView;

public interface MatchHeaderBuilder {
  MatchHeaderBuilder id(CharSequence id);
}
