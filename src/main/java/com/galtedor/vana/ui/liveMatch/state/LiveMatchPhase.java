/*
 * Enumerates the four values naming a live match phase, including NONE.
 */
package com.galtedor.vana.ui.liveMatch.state;

public enum LiveMatchPhase {
  NONE, VIBE_CHECK_COUNT_DOWN, EXTEND_LIVE_MATCH, LIVE_MATCHING
}
