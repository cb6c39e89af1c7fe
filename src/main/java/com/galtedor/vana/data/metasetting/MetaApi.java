package com.galtedor.vana.data.metasetting;

import com.galtedor.vana.data.meta.dto.MetaEventType;
import com.galtedor.vana.data.meta.dto.RespGenderIdentitiesDto;
import com.galtedor.vana.data.meta.dto.RespUserMetadataDto;
import com.galtedor.vana.data.meta.dto.TimeRange;

import i.a.c;
import i.a.k0;

import java.util.Collection;

public interface MetaApi {

    /**
     * Shared stateless factory, so callers obtain instances without naming the implementation
     * class.
     */
    Factory FACTORY = Factory.INSTANCE;

    // meta
    c updateGenderIdentities(Collection<? extends MetaEventType> genderIdentities);

    /**
     * Takes a TimeRange rather than a gender value; callers must pass what the implementation
     * expects.
     */
    c updateGender(TimeRange timeRange);

    c setNickname(String nickname);

    c setHeadline(String headline);

    /**
     * When visibleOnly is true, the request is limited to metadata marked visible.
     */
    k0<RespUserMetadataDto> fetchMetaInfo(boolean visibleOnly);

    k0<RespGenderIdentitiesDto> fetchGenderIdentities();

    // setting
    c setLocationVisible(boolean enabled);
    c setAgeVisible(boolean enabled);
    c setGenderVisible(boolean enabled);

    final class Factory {

        static final Factory INSTANCE = new Factory();

        private Factory() { }

        public final MetaApi create() {
            // Each call builds a new repository instance; the two null arguments and the 1 are
            // passed to the constructor exactly as shown.
            return new MetaRepositoryImpl(null, 1, null);
        }
    }
}
