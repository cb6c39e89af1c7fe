// Stand-in for WebRTC's RtcCertificatePem (no native WebRTC library here): a key pair made with the JDK; the
// stand-in's SDP fingerprint is the SHA-256 of its public key. The certificate field holds that public key
// in PEM, since no X.509 certificate is made.
package org.webrtc;

import android.util.Base64;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.ECGenParameterSpec;

public class RtcCertificatePem {
  public final String privateKey;
  public final String certificate;
  final String fingerprint;

  public RtcCertificatePem(String privateKey, String certificate) {
    this.privateKey = privateKey;
    this.certificate = certificate;
    this.fingerprint = fingerprintOf(certificate.getBytes(java.nio.charset.StandardCharsets.UTF_8));
  }

  private RtcCertificatePem(KeyPair keyPair) {
    this.privateKey = pem("PRIVATE KEY", keyPair.getPrivate().getEncoded());
    this.certificate = pem("PUBLIC KEY", keyPair.getPublic().getEncoded());
    this.fingerprint = fingerprintOf(keyPair.getPublic().getEncoded());
  }

  /**
   * Keys come from the JDK in this stub, while WebRTC makes the pair natively and puts a
   * self-signed X.509 certificate, not a bare public key, in the certificate field.
   */
  public static RtcCertificatePem generateCertificate(PeerConnection.KeyType keyType) {
    try {
      KeyPairGenerator generator;
      if (keyType == PeerConnection.KeyType.RSA) {
        generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
      } else {
        generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
      }
      return new RtcCertificatePem(generator.generateKeyPair());
    } catch (java.security.GeneralSecurityException e) {
      throw new IllegalStateException("can't make a " + keyType + " key", e);
    }
  }

  public static RtcCertificatePem generateCertificate() {
    return generateCertificate(PeerConnection.KeyType.ECDSA);
  }

  private static String pem(String label, byte[] der) {
    return "-----BEGIN " + label + "-----\n" + Base64.encodeToString(der, Base64.DEFAULT)
        + "-----END " + label + "-----\n";
  }

  static String fingerprintOf(byte[] data) {
    try {
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < digest.length; i++) {
        if (i > 0) sb.append(':');
        sb.append(String.format("%02X", digest[i] & 0xFF));
      }
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
