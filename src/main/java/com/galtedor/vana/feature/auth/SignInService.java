/*
 * Declares the sign-in and session contract: login-state and profile streams, social sign-in,
 * phone verification followed by login, device registration with a push token, and local session
 * and birthday storage. RxJava types carry the asynchronous results, while clearSession,
 * saveBirthday and shutdown run synchronously. Instances come from the shared FACTORY, which
 * builds a SessionRepository over the given auth and user repositories.
 */
package com.galtedor.vana.feature.auth;

import com.google.firebase.WrappedFirebaseInstanceId;
import com.galtedor.vana.data.auth.AuthRepository;
import com.galtedor.vana.data.prefs.UserRepository;
import com.galtedor.vana.model.auth.Credentials;
import com.galtedor.vana.model.auth.LoginType;
import com.galtedor.vana.model.sign.AuthToken;
import com.galtedor.vana.model.sign.CountryCode;

import io.reactivex.Observable;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.IOException;
import java.util.List;

import org.threeten.bp.LocalDateTime;

public interface SignInService {

  Factory FACTORY = Factory.INSTANCE;

  final class Factory {

    static final Factory INSTANCE = new Factory();

    private Factory() {

    }

    public SignInService create(
        final AuthRepository authRepository,
        final UserRepository userRepository
    ) {
      // Each create call obtains an instance-ID wrapper through newInstance and passes it first,
      // ahead of the two repositories.
      return new SessionRepository(
          WrappedFirebaseInstanceId.Companion.newInstance(),
          authRepository,
          userRepository);
    }
  }

  TokenStore getTokenStore();

  Observable<Boolean> isLoggedIn();
  Single<Credentials> signIn(
      final LoginType loginType,
      final String socialToken);
  Single<Boolean> isSignedOut();
  Observable<Credentials> observeProfile();
  Single<String> getResourceDecryptionKey();

  Single<List<CountryCode>> getCountryCodes();
  Single<AuthToken> fetchVerification(final String phoneNumber);
  /**
   * Takes the code received after fetchVerification for the same phone number.
   */
  Completable login(final String phoneNumber, final String verificationCode);
  Completable registerDevice(final String fcmToken);

  void clearSession();
  void saveBirthday(
      final String hashedPhone,
      final LocalDateTime birthday,
      final String countryCode);

  /**
   * Declared to throw IOException, so callers must handle or propagate that checked exception.
   */
  void shutdown() throws IOException;
}
