package com.galtedor.vana.feature.auth;

import com.google.firebase.WrappedFirebaseInstanceId;
import com.galtedor.vana.data.auth.AuthRepository;
import com.galtedor.vana.data.prefs.UserRepository;
import com.galtedor.vana.model.auth.Credentials;
import com.galtedor.vana.model.auth.LoginType;
import com.galtedor.vana.model.sign.AuthToken;
import com.galtedor.vana.model.sign.CountryCode;

import i.a.b0;
import i.a.c;
import i.a.k0;

import java.io.IOException;
import java.util.List;

import org.threeten.bp.LocalDateTime;

/**
 * Sign-in, profile, phone verification and session operations behind one interface.
 */
public interface SignInService {

  Factory FACTORY = Factory.INSTANCE;

  final class Factory {

    static final Factory INSTANCE = new Factory();

    private Factory() {

    }

    /**
     * Each call builds a new SessionRepository with a fresh Firebase instance id wrapper, so
     * callers sharing state must share the returned object.
     */
    public SignInService create(
        final AuthRepository authRepository,
        final UserRepository userRepository
    ) {
      return new SessionRepository(
          WrappedFirebaseInstanceId.Companion_2.newInstance(),
          authRepository,
          userRepository);
    }
  }

  TokenStore getTokenStore();

  b0<Boolean> isLoggedIn();
  k0<Credentials> fetchProfile(
      final LoginType loginType,
      final String socialToken);
  k0<Boolean> isAdult();
  b0<Credentials> observeProfile();
  k0<String> getPushToken();

  k0<List<CountryCode>> getCountryCodes();
  k0<AuthToken> fetchVerification(final String phoneNumber);
  /**
   * Takes the code received after requestCode or fetchVerification for the same phone number.
   */
  c login(final String phoneNumber, final String verificationCode);
  c requestCode(final String phone);

  void clearSession();
  void saveBirthday(
      final String hashedPhone,
      final LocalDateTime birthday,
      final String countryCode);

  /**
   * Releases held resources; may fail with IOException, which callers must handle.
   */
  void shutdown() throws IOException;
}
