package com.fendaria.follow.internal.json;

import java.util.Arrays;

@SuppressWarnings("unused")
public class SubscriptionImageInfoBody
{
    private final byte[] ImageData;
    private final String ImageType;

    /**
     * Constructor accepting the image bytes and their type.
     *
     * @param imageData The image bytes
     * @param imageType The type of the supplied image
     */
    public SubscriptionImageInfoBody(final byte[] imageData, final String imageType)
    {
        // The array is stored, not copied, so the caller and getImageData share it. A write
        // through either changes this body.
        this.ImageData = imageData;
        ImageType      = imageType;
    }

    public byte[] getImageData()
    {
        return ImageData;
    }

    @Override
    public String toString()
    {
        // Arrays.toString lists every byte, so large images give long strings. A null array prints
        // as null.
        return "SubscriptionInvitationImageResponse{" +
               "ImageData=" + Arrays.toString(ImageData) +
               ", ImageType='" + ImageType + '\'' +
               '}';
    }
}
