/*
 * Declares the authentication contract: reading or observing the saved credential, signing in with
 * a provider and token, phone verification as a token request followed by a code submission,
 * saving, updating and clearing credentials, and loading country codes. Nothing here implements
 * it. The nested singleton Factory builds the implementation by pairing the remote auth service
 * with a Gson-backed local credential store. It then hands both, with the client id, the client
 * secret and a String/Long/String callback, to CredentialStore.
 */
package com.galtedor.vana.data.auth;

import android.content.Context;

import com.google.gson.Gson;
import com.galtedor.vana.data.ApiServiceProvider;
import com.galtedor.vana.data.auth.dataSrc.remote.AuthApiDataSource;
import com.galtedor.vana.data.auth.dto.RespCountryCode;
import com.galtedor.vana.data.auth.dto.RespVerificationToken;
import com.galtedor.vana.data.auth.dto.SavedCredential;
import com.galtedor.vana.data.auth.storage.local.CredentialStoreFactory;
import com.galtedor.vana.data.user.dto.LoginProvider;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.IOException;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Reflection;

import org.threeten.bp.LocalDateTime;

public interface AuthRepository {
    SavedCredential getCredential();

    boolean isLoggedIn();

    Observable<SavedCredential> observeCredential();

    Observable<SavedCredential> observeCredentialChanges();

    Single<SavedCredential> signIn(LoginProvider provider, String token);

    Single<RespVerificationToken> requestVerificationToken(String phoneNumber);

    Completable sendVerificationCode(String verificationToken, String verificationCode);

    void saveCredential(
            String accessToken,
            LocalDateTime expireAt,
            String issuedAt,
            String refreshToken
    ) throws IOException;

    void updateCredential(SavedCredential savedCredential) throws IOException;

    void clear();

    Single<List<RespCountryCode>> getCountryCodes();

    /**
     * Companion exposes the single Factory instance, so callers write
     * AuthRepository.Companion.create(...).
     */
    Factory Companion = Factory.instance;

    final class Factory {

        static final Factory instance = new Factory();

        private Factory() {

        }

        public final AuthRepository create(Context context, Gson gson, String clientId, String clientSecret,
                                           Function3<? super String, ? super Long, ? super String, Unit> onSessionSaved) {
            // The service is requested by its Kotlin class object from the provider holder's
            // instance, and the cast assumes the provider returns that type.
            AuthApiDataSource apiDataSource = (AuthApiDataSource) ApiServiceProvider.holder.getInstance()
                    .getService(Reflection.getOrCreateKotlinClass(AuthApiDataSource.class));
            CredentialStoreFactory credentialStore = CredentialStoreFactory.Companion.create(context, gson);
            // Each call builds a new repository around the fresh service reference and store.
            return new CredentialStore(apiDataSource, credentialStore, clientId, clientSecret, onSessionSaved);
        }
    }

}
