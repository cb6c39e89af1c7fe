package com.galtedor.vana.data.cache;

import com.galtedor.vana.data.common.dto.Timestamped;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.temporal.ChronoUnit;

public interface CacheAgeChecker {
    boolean isExpired(LocalDateTime storedAt, long amount, ChronoUnit unit);

    public static final class CacheAgeChecks {
        /**
         * The clock is read in UTC, so storedAt must be a UTC time for the comparison to hold.
         */
        public static boolean isExpired(CacheAgeChecker $receiver, LocalDateTime storedAt, long amount, ChronoUnit unit) {
            LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
            // A stored time in the future counts as expired.
            return now.compareTo(storedAt) < 0 ? true : storedAt.until(now, unit) >= amount;
        }

        public static boolean isStoredExpired(CacheAgeChecker $receiver, Timestamped data, long amount, ChronoUnit unit) {
            return $receiver.isExpired(data.getStoredAt(), amount, unit);
        }
    }
}
