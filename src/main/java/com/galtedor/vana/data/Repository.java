/*
 * Keyed store of timestamped items. save and get may throw IOException, and delete returns a
 * boolean.
 */
package com.galtedor.vana.data;

import com.galtedor.vana.data.common.dto.Timestamped;

import java.io.IOException;

public interface Repository<K, T extends Timestamped> {
  void save(K key, T item) throws IOException;
  T get(K key) throws IOException;
  boolean delete(K key);
}
