/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package com.galtedor.vana.ui.liveMatch.customview;

public interface CustomViewMarker {
}
