/*
 * Declares an empty interface with no methods; implementing it only marks a type.
 */
package com.galtedor.vana.data.chat.remote.request;

public interface RequestMarker {
}
