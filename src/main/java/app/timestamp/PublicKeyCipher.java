/*
 * Encrypts 16-byte keys with RSA and PKCS#1 padding under a public key chosen by PublicKeyIndex,
 * and also produces fresh random 16-byte keys. encrypt checks the key length and that the index
 * has a stored modulus. encryptWithKey then builds the RSA public key from that modulus and a
 * fixed exponent, and returns the ciphertext as text through Signer.encodeBytes. randomBytes
 * produces keys of exactly the size encrypt accepts.
 */
package app.timestamp;

import android.annotation.SuppressLint;

import com.fendaria.common.service.core.model.PublicKeyIndex;
import com.google.common.io.BaseEncoding;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

class PublicKeyCipher {

  @SuppressLint("UseSparseArrays")
  private static final HashMap<Integer, String> encodedKeys = new HashMap<>();
  /**
   * One shared SecureRandom serves every randomBytes call.
   */
  private static final SecureRandom random = new SecureRandom();

  // Base64-encoded RSA moduli, keyed by public key index
  static {
    encodedKeys.put(
      PublicKeyIndex.Development.getPublicKeyIndex(),
      "7olxURnCin2Nut6vgZn9TnJpdxAhGeARDpgEX1lFEQCeLTRgK2XSj2HbbKmQ7L7QvhsdHEyRmTD9lBbkP5nMvHwpoSiOPiPHcjGqaKxZ8DNnKGLD8fqCSQorLvsuYIPl6hduvJFPxSySPjqUV/F8H+D3e3oGw1vAS3yhSAtjMbEVuFbfYxGKwvEh2VJ8q+NR1zgaayTs57elob1hkUAOT/OME4A+DGqiMYrmaLcFPBiBGUXDKMb30lN8iGHrGvovQMQ4LR0GUY1jehpb5I3XVZYD3lBweekE3CF/Jiw5AWB7KwhhwyCwOrfxVCTIiRkYbFVYQ9dmixF7uqHAPi/cqw=="
    );
    encodedKeys.put(
      PublicKeyIndex.MockServer.getPublicKeyIndex(),
      "7olxURnCin2Nut6vgZn9TnJpdxAhGeARDpgEX1lFEQCeLTRgK2XSj2HbbKmQ7L7QvhsdHEyRmTD9lBbkP5nMvHwpoSiOPiPHcjGqaKxZ8DNnKGLD8fqCSQorLvsuYIPl6hduvJFPxSySPjqUV/F8H+D3e3oGw1vAS3yhSAtjMbEVuFbfYxGKwvEh2VJ8q+NR1zgaayTs57elob1hkUAOT/OME4A+DGqiMYrmaLcFPBiBGUXDKMb30lN8iGHrGvovQMQ4LR0GUY1jehpb5I3XVZYD3lBweekE3CF/Jiw5AWB7KwhhwyCwOrfxVCTIiRkYbFVYQ9dmixF7uqHAPi/cqw=="
    );
    encodedKeys.put(
      PublicKeyIndex.Production.getPublicKeyIndex(),
      "hR1op97RL74ZPlwmTCz/gqJBmezl9XnEd9+qGtBadd9GP8yxTvhxysxS35Hs0vdRty7/uvOiG26Bmy2NAsUwxaaTy9Jf7Knceg4Zb5HpxcZR7Oku7RBuP9wTqDvLw/DLWIpq/n3norwwfZ5kQtB2Q6n/WN6DS6dkJvWozXJS1moBoN66znX3jJDMaq8KSW6xOg1tBPoA7ki3Kgb/NeO8xspYhWtjuC7HHxI5O+1elaGgs+Bb5qB2ctKqs909gtcrH62Vo+CdeMVdOHlluaTPTwudnaVu5zSu0ubcMyca0I4O8IloPJT3buExc2iP4uZtN3lfpjft7PGXAp95QMS41w=="
    );
  }

  /**
   * Bad input fails with IllegalArgumentException, for example a 32-byte key whose message names
   * length 32; checked crypto exceptions are rethrown wrapped in RuntimeException.
   */
  static String encrypt(byte[] key, PublicKeyIndex index) {
    if (key.length != 16) {
      throw new IllegalArgumentException("The key was not 16 bytes! The key's length was: " + key.length);
    }

    // An index with no stored modulus is rejected before any crypto work starts.
    if (!encodedKeys.containsKey(index.getPublicKeyIndex())) {
      throw new IllegalArgumentException("Non-existent public key index: " + index);
    }

    try {
      return encryptWithKey(key, index.getPublicKeyIndex());
    } catch (GeneralSecurityException e) {
      throw new RuntimeException(e);
    }
  }

  private static String encryptWithKey(byte[] key, int keyId) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

    // A run against another server names its key in the share.publicKey system property.
    String base64 = System.getProperty("share.publicKey", encodedKeys.get(keyId));
    // The sign argument 1 reads the decoded bytes as an unsigned, positive modulus even when the
    // top bit is set.
    BigInteger modulus = new BigInteger(1, BaseEncoding.base64().decode(base64));
    // The same fixed public exponent is used with every modulus.
    BigInteger exponent = new BigInteger(1, BaseEncoding.base64().decode("AQAB"));
    RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulus, exponent);

    KeyFactory factory = KeyFactory.getInstance("RSA");
    PublicKey rsaPublicKey = factory.generatePublic(keySpec);
    cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
    // The whole key is encrypted in one block; PKCS#1 padding adds random bytes, so the same key
    // gives a different ciphertext on each call.
    byte[] encryptedInputAsByteArray = cipher.doFinal(key);

    return Signer.encodeBytes(encryptedInputAsByteArray, false);
  }

  /**
   * Always 16 bytes, matching the length encrypt requires.
   */
  static byte[] randomBytes() {
    byte[] bytes = new byte[16];
    random.nextBytes(bytes);
    return bytes;
  }
}
