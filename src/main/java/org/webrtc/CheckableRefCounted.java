/*
 * Extends RefCounted with a check for whether exactly one reference remains.
 */
package org.webrtc;

public interface CheckableRefCounted extends RefCounted {
  boolean hasOneRef();
}
