package cgm.smoothing;

/**
 * SmootherFactory.INSTANCE is exposed here as the default.
 */
public interface ReadingSmoother {

  SmootherFactory DEFAULT = SmootherFactory.INSTANCE;

  final class SmootherFactory {

    static final SmootherFactory INSTANCE = new SmootherFactory();

    private SmootherFactory() {
    }

    /**
     * Returns a new GlucoseSmoother on every call; instances are never shared.
     */
    public final ReadingSmoother create() {
      return new GlucoseSmoother();
    }
  }
}
