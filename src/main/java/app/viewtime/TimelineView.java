package app.viewtime;

/**
 * A lane view driven by a timeline presenter.
 */
public interface TimelineView {
    void clear();

    /**
     * Redraws the view with what has been added since the last update.
     */
    void update();

    /**
     * Limits scrolling to the relative x range start..end.
     */
    void scrollableTime(float start, float end);

    void setPresenterConverter(PresenterConverter presenterConverter);
}
