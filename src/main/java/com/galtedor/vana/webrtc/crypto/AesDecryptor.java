/*
 * Decrypts AES in CBC mode with PKCS5 padding, taking the IV from the start of the input.
 */
package com.galtedor.vana.webrtc.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    public static byte[] decrypt(byte[] secretKeyBytes, byte[] encryptedBytes) throws GeneralSecurityException {

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // The key must be 16, 24 or 32 bytes long, or cipher.init throws InvalidKeyException.
        SecretKey secretKey = new SecretKeySpec(secretKeyBytes, "AES");
        // the first 16 bytes of the input are the IV, the rest is the ciphertext
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(encryptedBytes, 0, 16));

        // Input shorter than 16 bytes is rejected earlier, by IvParameterSpec, with
        // IllegalArgumentException.
        return cipher.doFinal(encryptedBytes, 16, encryptedBytes.length - 16);

    }
}
