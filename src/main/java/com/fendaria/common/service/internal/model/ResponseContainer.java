package com.fendaria.common.service.internal.model;

import com.google.common.io.BaseEncoding;
import com.google.common.io.CharStreams;

import app.timestamp.Signer;
import app.view.helpers.ViewHelpers;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * ResponseContainer holds the content of a server response together with its HMAC.
 *
 * No instantiation should take place.  Instances are created by deserialization.
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class ResponseContainer {

    private String Content;
    private String Hmac;
    private boolean IsZip;

    // Instances come only from deserialization; missing fields stay null or false.
    private ResponseContainer() { }

    /**
     * Returns <code>this.Content</code> after checking its HMAC, Base64-decoded and unzipped if needed, as plain text.
     */
    public String getContent(UUID plainTextKey) {
        // Ensure the HMAC matches up
        String computedBase64HMAC = Signer.hmacSha256Base64(this.Content, plainTextKey.toString());
        // The HMAC covers Content as received, which is Base64 text when zipped, and is checked
        // before any decoding. A missing Hmac fails the comparison and throws.
        if (!computedBase64HMAC.equals(Hmac)) {
            throw new IllegalArgumentException("Base64HMAC mismatch.");
        }

        // Unzip if it needs to be unzipped
        if (this.IsZip) {
            // Zipped content is Base64 of gzip bytes; invalid Base64 makes Guava throw
            // IllegalArgumentException here.
            byte[] decodedZipContent = BaseEncoding.base64().decode(this.Content);
            ByteArrayInputStream zipByteStream = new ByteArrayInputStream(decodedZipContent);
            // Ensure the resources are closed after we're done
            try (GZIPInputStream unZipByteStream = new GZIPInputStream(zipByteStream);
                 InputStreamReader inputStreamReader = new InputStreamReader(unZipByteStream, "UTF-8");
                 BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                // Read the unzipped text
                return CharStreams.toString(bufferedReader);
            } catch (IOException ioe) {
                // An IOException from bad or truncated gzip data becomes IllegalArgumentException,
                // so every failure here is unchecked.
                throw new IllegalArgumentException(ViewHelpers.newBuilderFrom("The byte array given to ").append(Signer.class.getSimpleName()).append(".unGZip() was not in gzip format. ").toString());
            }
        } else {
            // Unzipped content is returned as is, with no Base64 decoding.
            return Content;
        }
    }

}
