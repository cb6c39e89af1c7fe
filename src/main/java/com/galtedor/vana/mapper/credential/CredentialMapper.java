/*
 * Converts login credentials between the domain Credentials model and the stored SavedCredential
 * form. Each direction forwards to a static helper, with the mapper as the first argument. Both
 * factories take their arguments by position, so reordering either call would silently swap fields
 * of the same type.
 */
package com.galtedor.vana.mapper.credential;

import com.galtedor.vana.data.auth.dto.SavedCredential;
import com.galtedor.vana.model.auth.Credentials;

public interface CredentialMapper {

    default SavedCredential toSavedCredential(Credentials credentials) {
        return CredentialMapperDefaults.toSavedCredential(this, credentials);
    }

    default Credentials toCredentialModel(SavedCredential credential) {
        return CredentialMapperDefaults.toCredentialModel(this, credential);
    }

    public static final class CredentialMapperDefaults {

        public static SavedCredential toSavedCredential(CredentialMapper credentialMapper, Credentials credentials) {
            // The fourth argument is a constant, not a field of credentials, so that stored value
            // never comes from the model.
            return SavedCredential.Companion.create(
                    credentials.getAccessTokenIssuedAt(),
                    credentials.getAccessToken(),
                    credentials.getAccessTokenExpiredAt(),
                    "",
                    credentials.getRefreshToken(),
                    credentials.getFirebaseInstanceToken(),
                    credentials.getResourceDecryptionKey()
            );
        }

        public static Credentials toCredentialModel(CredentialMapper credentialMapper, SavedCredential credential) {
            // A null Firebase instance token or resource decryption key in storage becomes an
            // empty string, so the model never receives null for those two; token, stored time,
            // expiry and refresh token pass through unchanged.
            return Credentials.Factory.create(
                    credential.getToken(),
                    credential.getStoredAt(),
                    credential.getExpiredAt(),
                    credential.getRefreshToken(),
                    credential.getFirebaseInstanceToken() != null
                            ? credential.getFirebaseInstanceToken()
                            : "",
                    credential.getResourceDecryptKey() != null
                            ? credential.getResourceDecryptKey()
                            : ""
            );
        }
    }
}
