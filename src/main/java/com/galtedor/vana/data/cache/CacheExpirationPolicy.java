/*
 * Holds two cache lifetimes, a short one in seconds and a long one in minutes, through a
 * value-type implementation hidden inside a singleton Factory. Callers either take the shared
 * default or build a policy from their own numbers. Two policies are equal when both lifetimes
 * match.
 */
package com.galtedor.vana.data.cache;

public interface CacheExpirationPolicy {
    public static final class Factory {
        static final Factory instance = new Factory();
        /**
         * The shared default is 60 seconds short and 10 minutes long, and getDefault returns this
         * same instance every time.
         */
        private static final CacheExpirationPolicy DEFAULT = new CacheExpirationPolicy.Factory.ExpirationPolicyImpl(60L, 10L);

        private Factory() {}

        /**
         * Builds a new policy on each call with no range check, so zero or negative values pass
         * through unchanged.
         */
        public final CacheExpirationPolicy create(long shortCacheExpireSecs, long longCacheExpireMins) {
            return new CacheExpirationPolicy.Factory.ExpirationPolicyImpl(shortCacheExpireSecs, longCacheExpireMins);
        }

        public final CacheExpirationPolicy getDefault() {
            return DEFAULT;
        }

        private static final class ExpirationPolicyImpl implements CacheExpirationPolicy {
            private final long shortCacheExpireSecs;
            private final long longCacheExpireMins;

            @Override
            public long getLongCacheExpireMins() {
                return this.longCacheExpireMins;
            }

            @Override
            public long getShortCacheExpireSecs() {
                return this.shortCacheExpireSecs;
            }

            public ExpirationPolicyImpl(long shortCacheExpireSecs, long longCacheExpireMins) {
                this.shortCacheExpireSecs = shortCacheExpireSecs;
                this.longCacheExpireMins = longCacheExpireMins;
            }

            /**
             * Identity returns true at once. Otherwise only another ExpirationPolicyImpl holding
             * both equal values matches, so a different CacheExpirationPolicy implementation with
             * the same numbers does not.
             */
            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof CacheExpirationPolicy.Factory.ExpirationPolicyImpl) {
                        CacheExpirationPolicy.Factory.ExpirationPolicyImpl otherPolicy = (CacheExpirationPolicy.Factory.ExpirationPolicyImpl) other;
                        if (this.getShortCacheExpireSecs() == otherPolicy.getShortCacheExpireSecs() && this.getLongCacheExpireMins() == otherPolicy.getLongCacheExpireMins()) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                // Equal policies hash equally. For the default, Long.hashCode(60) is 60 and
                // Long.hashCode(10) is 10, giving 60 * 31 + 10 = 1870.
                return Long.hashCode(this.getShortCacheExpireSecs()) * 31 + Long.hashCode(this.getLongCacheExpireMins());
            }

            @Override
            public String toString() {
                // For the default this prints Impl(shortCacheExpireSecs=60,
                // longCacheExpireMins=10).
                return "Impl(shortCacheExpireSecs=" + this.getShortCacheExpireSecs() + ", longCacheExpireMins=" + this.getLongCacheExpireMins() + ")";
            }
        }
    }

    public long getShortCacheExpireSecs();

    public long getLongCacheExpireMins();

    Factory Companion = Factory.instance;
}
