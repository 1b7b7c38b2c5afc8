/*
 * Builds signed request strings and holds static helpers around them. signRequest serializes a
 * body with JsonUtil, optionally gzips and AES-encrypts it, and joins it with an encoded header.
 * It then appends an HMAC keyed from the patient id and a nonce, using Signer for encoding and
 * hashing. It also keeps a static hostname and a lazily created ShareTimeSource, which setHostname
 * discards, plus helpers to read error bodies and check connectivity.
 */
package app.timestamp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.view.helpers.ViewHelpers;

import com.fendaria.common.service.core.model.PublicKeyIndex;
import com.fendaria.common.service.internal.model.SignedRequestHeader;
import com.fendaria.common.service.internal.model.SignedRequestHeaderUnencrypted;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RequestSigner {
    /**
     * Shared static state: setHostname changes it and clears timeSource, so the next getTimeSource
     * builds a source for the new host.
     */
    private static String hostname = null;

    private static TimeSource timeSource = null;

    /**
     * Derives the HMAC key in two rounds: first an HMAC of the nonce keyed by patient id plus
     * nonce, then an HMAC of the nonce keyed by patient id plus that first result;
     * ViewHelpers.concatPair then joins the patient id with it.
     */
    private static String signatureFor(UUID patientId, UUID nonce) {
        String patientIdString = patientId.toString();
        String nonceString = nonce.toString();
        String nonceSignature = Signer.hmacSignature(nonceString, patientIdString + nonceString);
        return ViewHelpers.concatPair(patientIdString, Signer.hmacSignature(nonceString, patientIdString + nonceSignature));
    }

    public static TimeSource getTimeSource() {
        // Built on first use with whatever hostname is set, which may still be null; later calls
        // reuse the same instance until setHostname or resetTimeSource runs.
        if(timeSource == null){
            timeSource = new ShareTimeSource(hostname);
        }
        return timeSource;
    }

    /**
     * Unlike getTimeSource, this refuses a null or empty hostname and always replaces the cached
     * source, dropping its sync state.
     */
    public static void resetTimeSource() {
        if(TextUtils.isEmpty(hostname)){
            throw new RuntimeException("Hostname is not set in ServerTimeSourceFactory!");
        }
        timeSource = new ShareTimeSource(hostname);
    }

    // Waits until no one holds the lock, then always reports ready.
    public static boolean isReady() {
        synchronized (LockHolder.class) {
        }
        return true;
    }

    public static String signRequest(String appId, String accountId, UUID nonce, PublicKeyIndex publicKeyIndex, Object body, boolean encryptRequest, Boolean shouldDeflateIfOverSizeLimit) {
        byte[] key = PublicKeyCipher.randomBytes();
        byte[] iv = PublicKeyCipher.randomBytes();
        String wrappedSymmetricKey = encryptRequest ? PublicKeyCipher.encrypt(key, publicKeyIndex) : "";
        String wrappedIV = encryptRequest ? PublicKeyCipher.encrypt(iv, publicKeyIndex) : "";
        String json = JsonUtil.toJson(body);
        // Gzip applies only past 500 characters of JSON and only when the flag is set: a
        // 501-character body with true is gzipped, a 500-character one is not. A null flag throws
        // NullPointerException on unboxing.
        boolean shouldGzipRequestBody = json.length() > 500 && shouldDeflateIfOverSizeLimit.booleanValue();
        if (encryptRequest) {
            // UUID.fromString throws IllegalArgumentException if accountId or appId is not a UUID,
            // in both branches.
            SignedRequestHeader header = new SignedRequestHeader(
                    UUID.fromString(accountId),
                    UUID.fromString(appId),
                    shouldGzipRequestBody,
                    publicKeyIndex.getPublicKeyIndex(),
                    wrappedSymmetricKey,
                    wrappedIV);
            String requestBody = Signer.encodeString(json, shouldGzipRequestBody);
            // The body is base64url-encoded, possibly after gzip, then AES-encrypted and
            // base64url-encoded again; the header JSON is never gzipped.
            String encryptedRequestBody = Signer.encodeBytes(aesEncrypt(requestBody, key, iv), false);
            String signedBlob = ViewHelpers.concatTriple(
                    Signer.encodeString(JsonUtil.toJson(header), false), ".", encryptedRequestBody);
            // The result has three dot-separated parts: encoded header, body, and an HMAC over the
            // first two parts keyed by signatureFor.
            return ViewHelpers.concatTriple(signedBlob, ".", Signer.hmacSignature(signedBlob, RequestSigner.signatureFor(header.getPatientID(), nonce)));
        }
        else{
            SignedRequestHeaderUnencrypted header = new SignedRequestHeaderUnencrypted(
                    UUID.fromString(accountId),
                    UUID.fromString(appId),
                    shouldGzipRequestBody);
            String requestBody = Signer.encodeString(json, shouldGzipRequestBody);
            String signedBlob = ViewHelpers.concatTriple(
                    Signer.encodeString(JsonUtil.toJson(header), false), ".", requestBody);
            return ViewHelpers.concatTriple(signedBlob, ".", Signer.hmacSignature(signedBlob, RequestSigner.signatureFor(header.getPatientID(), nonce)));
        }
    }

    /**
     * Returns the error body text, or the IOException message if reading fails; a missing error
     * body throws NullPointerException, which is not caught here.
     */
    public static String describeError(ServiceResponse<?> response) {
        try {
            response.getErrorBody();
            response.getErrorBody();
            return response.getErrorBody().string();
        } catch (IOException ex) {
            return ex.getLocalizedMessage();
        }
    }

    /**
     * Set the server hostname.
     */
    public static void setHostname(String hostname){
        RequestSigner.hostname = hostname;
        timeSource = null;
    }

    /**
     * CBC with PKCS5 padding grows the output to the next multiple of 16 bytes: a 20-byte message
     * yields 32 bytes, and a 16-byte one also yields 32.
     */
    private static byte[] aesEncrypt(String message, byte[] symmetricKey, byte[] iv) {
        if (symmetricKey.length != 16) {
            throw new IllegalArgumentException(ViewHelpers.newBuilderFrom("The key was not 16 bytes! The key's length was: ").append(symmetricKey.length).toString());
        } else if (iv.length != 16) {
            throw new IllegalArgumentException(ViewHelpers.newBuilderFrom("The IV was not 16 bytes! The IV's length was: ").append(iv.length).toString());
        } else {
            try {
                byte[] bodyBytes = message.getBytes(StandardCharsets.UTF_8);
                SecretKeySpec key = new SecretKeySpec(symmetricKey, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // Mode 1 is Cipher.ENCRYPT_MODE.
                cipher.init(1, key, new IvParameterSpec(iv));
                return cipher.doFinal(bodyBytes);
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }
        }
    }


    /**
     * Returns true only when a ConnectivityManager exists and its active network is connected or
     * connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }
}
