// Part of the stand-in for the share/follow cloud service (see ShareStandIn.java): the server side
// of the request signing, device-key encryption and response containers the app's client uses.
package com.fendaria.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Signatures {

    /** The server's RSA key pair; clients wrap the AES key and IV of device-key requests with it. */
    private final KeyPair keyPair;

    Signatures() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The public modulus, standard base64 of its unsigned bytes (the exponent is 65537). */
    String publicModulus() {
        byte[] bytes = ((RSAPublicKey) keyPair.getPublic()).getModulus().toByteArray();
        if (bytes[0] == 0) {
            bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
        }
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** A signed request "header.body.signature", opened: header and body as JSON. */
    static final class Opened {
        final JsonObject header;
        final JsonObject body;
        final UUID accountId;
        final UUID appId;
        final String timestamp;
        private final String signedBlob;
        private final String signature;

        Opened(JsonObject header, JsonObject body, String signedBlob, String signature) {
            this.header = header;
            this.body = body;
            this.accountId = UUID.fromString(header.get("AccId").getAsString());
            this.appId = UUID.fromString(header.get("AppId").getAsString());
            this.timestamp = header.get("Timestamp").getAsString();
            this.signedBlob = signedBlob;
            this.signature = signature;
        }

        /** The signature is keyed by the account id and the nonce (the account's device key). */
        boolean isSignedWith(UUID nonce) {
            String account = accountId.toString();
            String nonceText = nonce.toString();
            String inner = hmac16Url(nonceText, account + nonceText);
            String key = account + hmac16Url(nonceText, account + inner);
            return MessageDigest.isEqual(hmac16Url(signedBlob, key).getBytes(StandardCharsets.UTF_8),
                    signature.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Splits and decodes a signed request; an encrypted body is decrypted with the key and IV the
     * header carries under the server's public key. Throws IllegalArgumentException on any part
     * that doesn't decode.
     */
    Opened open(String signedRequest) {
        String[] parts = signedRequest.split("\\.");
        if (parts.length != 3) {
            throw new IllegalArgumentException("signedRequest must be header.body.signature");
        }
        try {
            JsonObject header = JsonParser.parseString(utf8(urlDecode(parts[0]))).getAsJsonObject();
            boolean isZip = header.has("IsZip") && header.get("IsZip").getAsBoolean();
            byte[] encoded;
            if (header.has("EncKey") && header.get("EncKey").isJsonObject()) {
                JsonObject encKey = header.getAsJsonObject("EncKey");
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
                byte[] key = rsa.doFinal(urlDecode(encKey.get("Key").getAsString()));
                byte[] iv = rsa.doFinal(urlDecode(encKey.get("IV").getAsString()));
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
                encoded = urlDecode(utf8(aes.doFinal(urlDecode(parts[1]))));
            } else {
                encoded = urlDecode(parts[1]);
            }
            String json = utf8(isZip ? gunzip(encoded) : encoded);
            JsonObject body = JsonParser.parseString(json).getAsJsonObject();
            return new Opened(header, body, parts[0] + "." + parts[1], parts[2]);
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            throw new IllegalArgumentException("signedRequest could not be read: " + e.getMessage(), e);
        }
    }

    /** First 16 bytes of HMAC-SHA256 over UTF-8 data and key. */
    static byte[] hmac16(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Arrays.copyOf(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), 16);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** hmac16 as URL-safe base64 without padding, as request signatures and key HMACs are sent. */
    static String hmac16Url(String data, String key) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(hmac16(data, key));
    }

    /** hmac16 as standard base64 with padding, as containers carry it. */
    static String hmac16Std(String data, String key) {
        return Base64.getEncoder().encodeToString(hmac16(data, key));
    }

    /**
     * A response container {Content, Hmac, IsZip}: content over 500 characters goes as standard
     * base64 of its gzip; the HMAC covers the content as sent, keyed by the account id.
     */
    static JsonObject container(String json, String hmacKey) {
        boolean zip = json.length() > 500;
        String content = zip ? Base64.getEncoder().encodeToString(gzip(json.getBytes(StandardCharsets.UTF_8))) : json;
        JsonObject container = new JsonObject();
        container.addProperty("Content", content);
        container.addProperty("Hmac", hmac16Std(content, hmacKey));
        container.addProperty("IsZip", zip);
        return container;
    }

    /** Reads a request container {Content, Hmac, IsZip} of a data post, checking its HMAC. */
    static String openContainer(String containerJson, String hmacKey) {
        JsonObject container = JsonParser.parseString(containerJson).getAsJsonObject();
        String content = container.get("Content").getAsString();
        if (!hmac16Std(content, hmacKey).equals(container.get("Hmac").getAsString())) {
            throw new IllegalArgumentException("container HMAC mismatch");
        }
        if (!container.get("IsZip").getAsBoolean()) {
            return content;
        }
        try {
            return utf8(gunzip(Base64.getDecoder().decode(content)));
        } catch (IOException e) {
            throw new IllegalArgumentException("container content is not gzip", e);
        }
    }

    private static byte[] urlDecode(String text) {
        return Base64.getUrlDecoder().decode(text);
    }

    private static String utf8(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] gzip(byte[] bytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] gunzip(byte[] bytes) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** A small solid-colour PNG (a sharer's picture), its colour taken from the seed text. */
    static byte[] solidPng(String seed, int size) {
        int rgb = seed.hashCode() & 0xffffff;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(0x89);
        png.writeBytes("PNG\r\n\032\n".getBytes(StandardCharsets.ISO_8859_1));
        byte[] ihdr = ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array();
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        crc.update(typeBytes);
        crc.update(data);
        writeInt(png, data.length);
        png.writeBytes(typeBytes);
        png.writeBytes(data);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
