/*
 * Declares a paged profile lookup that returns a Single list of peer profiles, plus a Completable
 * clear call, and exposes a shared factory instance for building the implementation.
 */
package com.galtedor.vana.data.discovery;

import com.galtedor.vana.data.user.dto.RespPeerProfile;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * [operation: 프로필 조회]
 */
public interface ProfileRepository {
    Single<List<RespPeerProfile>> getProfiles(int page, int size, String includes, boolean isSmoderated);

    Completable clear();

    ProfileRepositoryFactory factory = ProfileRepositoryFactory.INSTANCE;

    final class ProfileRepositoryFactory {
        static final ProfileRepositoryFactory INSTANCE = new ProfileRepositoryFactory();

        private ProfileRepositoryFactory() {
        }

        /**
         * Builds a new DiscoverRepositoryImpl on every call; nothing is cached here.
         */
        public final ProfileRepository create() {
            return new DiscoverRepositoryImpl();
        }
    }
}
