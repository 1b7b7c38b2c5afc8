package app.viewtime;

/**
 * A view that holds the converter of its presenter and maps its own pixels to relative x.
 */
public interface ConverterHolder {
    PresenterConverter getPresenterConverter();

    void setPresenterConverter(PresenterConverter presenterConverter);

    /**
     * Relative x (0..1000) of a pixel x, or null where no value lies.
     */
    Float getRelativeXCoordinate(float absoluteXCoordinate);
}
