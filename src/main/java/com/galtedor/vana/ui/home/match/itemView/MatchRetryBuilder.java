/*
 * Declares a builder exposing just an id setter that returns the builder for chaining.
 */
package com.galtedor.vana.ui.home.match.itemView;

public interface MatchRetryBuilder {
  MatchRetryBuilder id(CharSequence id);
}
