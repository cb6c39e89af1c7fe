/*
 * Defines a social sign-in contract and a factory that keeps at most one helper per provider in
 * static fields, creating each on first request. signIn picks the helper for a provider and
 * returns its Single of a string. When that subscription is disposed, the cached helper is
 * cleared, so the next request builds a new one. dispatchActivityResult passes activity results to
 * whichever helpers are cached at the time. initAll creates and initializes one helper for every
 * enum value.
 */
package com.galtedor.vana.ui.sign.auth;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.reactivex.Single;
import io.reactivex.functions.Action;

import kotlin.NoWhenBranchMatchedException;

public interface SocialAuthHelper {

    enum AuthProvider { FACEBOOK, GOOGLE }

    /**
     * The fields are static, so every caller shares the same cached helpers through the single
     * instance.
     */
    final class AuthProviderFactory {

        private static SocialAuthHelper facebookHelper;

        private static SocialAuthHelper googleHelper;

        static final AuthProviderFactory instance = new AuthProviderFactory();

        private AuthProviderFactory() { }

        /**
         * Resolves a provider to its cached helper, building it if needed. A null provider makes
         * the switch throw a NullPointerException. The default branch is reached only by an enum
         * value that has no case.
         */
        private final SocialAuthHelper providerFor(AuthProvider provider) {
            SocialAuthHelper helper;

            switch (provider) {
                case FACEBOOK:
                    helper = facebookProvider();
                    break;
                case GOOGLE:
                    helper = googleProvider();
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            return helper;
        }

        /**
         * Returns the same helper until clearProvider nulls the field. After that, the next call
         * builds a fresh one.
         */
        private final SocialAuthHelper facebookProvider() {
            SocialAuthHelper instance = facebookHelper;

            if (instance == null) {
                instance = new FacebookLoginHelper();
                facebookHelper = instance;
            }

            return instance;
        }

        private final SocialAuthHelper googleProvider() {
            SocialAuthHelper instance = googleHelper;

            if (instance == null) {
                instance = new AuthGoogleHelper();
                googleHelper = instance;
            }

            return instance;
        }

        /**
         * Only drops the cached reference. Nothing is called on the old helper.
         */
        private final void clearProvider(AuthProvider provider) {
            switch (provider) {
                case FACEBOOK:
                    facebookHelper = null;
                    break;
                case GOOGLE:
                    googleHelper = null;
                    break;
            }
        }

        /**
         * Wraps the given token unchanged in a Single that emits it once.
         */
        public final Single<String> just(String token) {
            return Single.just(token);
        }

        public final Single<String> signIn(Fragment fragment, final AuthProvider provider) {
            // The cached helper is dropped once the sign-in is disposed
            return providerFor(provider)
                    .signIn(fragment)
                    .doOnDispose(
                            new Action() {
                                @Override
                                public final void run() {
                                    clearProvider(provider);
                                }
                            }
                    );
        }

        /**
         * Every result goes to both cached helpers, Facebook first, with no filtering by request
         * code here. A helper that was never created, or was cleared, is skipped.
         */
        public final void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
            SocialAuthHelper helper = facebookHelper;
            if (helper != null) {
                helper.onActivityResult(requestCode, resultCode, data);
            }

            helper = googleHelper;
            if (helper != null) {
                helper.onActivityResult(requestCode, resultCode, data);
            }
        }

        /**
         * Builds any missing helper before calling initialize. Those helpers stay cached until a
         * sign-in using them is disposed.
         */
        public final void initAll(Context context) {
            for (AuthProvider p : AuthProvider.values()) {
                providerFor(p).initialize(context);
            }
        }

    }

    public static final AuthProviderFactory factory = AuthProviderFactory.instance;

    void initialize(Context context);

    Single<String> signIn(Fragment fragment);

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
