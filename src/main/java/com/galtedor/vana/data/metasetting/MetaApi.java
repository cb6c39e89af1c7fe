/*
 * Declares reactive calls that write a user's metadata (disabled notification types, the VoIP time
 * range, service agreement, third gender identity) and read it back, plus three boolean settings
 * flags. Writes return Completable and reads return Single. A singleton Factory hands out the
 * implementation.
 */
package com.galtedor.vana.data.metasetting;

import com.galtedor.vana.data.meta.dto.MetaEventType;
import com.galtedor.vana.data.meta.dto.RespGenderIdentitiesDto;
import com.galtedor.vana.data.meta.dto.RespUserMetadataDto;
import com.galtedor.vana.data.meta.dto.TimeRange;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Collection;

public interface MetaApi {

    Factory FACTORY = Factory.INSTANCE;

    // meta
    Completable setDisabledNotificationTypes(Collection<? extends MetaEventType> disabledTypes);

    /**
     * Writes the time range in which VoIP calls are enabled (the enableVoip field).
     */
    Completable setVoipEnabledRange(TimeRange timeRange);

    Completable setServiceAgreement(String serviceAgreement);

    Completable setThirdGenderIdentity(String genderIdentityId);

    Single<RespUserMetadataDto> fetchMetaInfo(boolean visibleOnly);

    Single<RespGenderIdentitiesDto> fetchGenderIdentities();

    // setting
    Completable setCheckedVibe(boolean checkedVibe);
    Completable setSentHeart(boolean sentHeart);
    Completable setWroteAppReview(boolean wroteAppReview);

    final class Factory {

        static final Factory INSTANCE = new Factory();

        private Factory() { }

        /**
         * Builds a new MetaRepositoryImpl on every call rather than reusing one.
         */
        public final MetaApi create() {
            return new MetaRepositoryImpl();
        }
    }
}
