/*
 * Two vertical scroll directions, produced by the scroll listener and relayed by the match
 * presenter.
 */
package com.galtedor.vana.ui.home.match.main;

public enum ScrollDirection {
  UP,
  DOWN;
}
