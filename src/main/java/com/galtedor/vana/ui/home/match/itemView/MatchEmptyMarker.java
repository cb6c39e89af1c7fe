/*
 * Marker interface with no members; implementing it only tags a class with this type.
 */
package com.galtedor.vana.ui.home.match.itemView;

public interface MatchEmptyMarker {
}
