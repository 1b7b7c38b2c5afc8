/*
 * Provides HMAC-SHA256 signing and base64url encoding, with optional gzip, for RequestSigner's
 * request strings. Every HMAC is cut to its first half before encoding.
 */
package app.timestamp;

import app.view.helpers.ViewHelpers;

import com.google.common.io.BaseEncoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Signer {
    private static byte[] hmacSha256(String data, String key) {
        try {
            Mac instance = Mac.getInstance("HmacSHA256");
            // The argument order is data then key, so callers pass the message first and the key
            // string second.
            instance.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] mac = instance.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // Only the first half of the MAC is used.
            byte[] truncated = new byte[mac.length / 2];
            // HmacSHA256 yields 32 bytes, so 16 remain.
            System.arraycopy(mac, 0, truncated, 0, truncated.length);
            return truncated;
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses the standard base64 alphabet and keeps padding, unlike hmacSignature: 16 bytes give 24
     * characters ending in ==.
     */
    public static String hmacSha256Base64(String data, String key) {
        return BaseEncoding.base64().encode(hmacSha256(data, key));
    }

    /**
     * Base64url without padding: the 16-byte MAC becomes 22 characters.
     */
    public static String hmacSignature(String data, String key) {
        return encodeBytes(hmacSha256(data, key), false);
    }

    public static String encodeString(String str, boolean gzip) {
        try {
            return encodeBytes(str.getBytes("UTF-8"), gzip);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String encodeBytes(byte[] bytes, boolean gzip) {
        if (!gzip) {
            // Padding characters are stripped from the output, so its length need not be a
            // multiple of four.
            return BaseEncoding.base64Url().encode(bytes).replace("=", "");
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(bytes.length);
        try {
            // The gzip stream is closed before the buffer is read, which writes the gzip trailer;
            // reading earlier would give incomplete data.
            try (GZIPOutputStream gzipStream = new GZIPOutputStream(byteArrayOutputStream)) {
                gzipStream.write(bytes);
            }
            return BaseEncoding.base64Url().encode(byteArrayOutputStream.toByteArray()).replace("=", "");
        } catch (IOException e) {
            throw new IllegalArgumentException(ViewHelpers.newBuilderFrom("Somehow, the byte array given to ").append(Signer.class.getSimpleName()).append(".gZip() could not be gzipped. ").toString());
        }
    }
}
