package com.galtedor.vana.data;

import com.galtedor.vana.data.cache.CacheExpirationPolicy;

public interface RepositoryProvider {

  public final static class RepositoryProviderHolder {

    /**
     * Every provider gets the short cache expiry, whatever the receiver.
     */
    public static CacheExpirationPolicy provide(RepositoryProvider $this) {
      return CacheExpirationPolicy.companion.getShortCacheExpireSecs();
    }
  }
}
