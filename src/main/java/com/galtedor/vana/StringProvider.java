/*
 * Single-method string supplier, usable as a lambda target.
 */
package com.galtedor.vana;

public interface StringProvider {
  String get();
}
