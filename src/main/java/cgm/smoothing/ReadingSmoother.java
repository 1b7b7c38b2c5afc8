package cgm.smoothing;

import glucose.model.CgmReading;

import java.util.List;

/**
 * SmootherFactory.INSTANCE is exposed here as the default.
 */
public interface ReadingSmoother {

  SmootherFactory DEFAULT = SmootherFactory.INSTANCE;

  /**
   * Returns the readings with a glucose value, sorted by time and smoothed.
   */
  List<CgmReading> smooth(List<? extends CgmReading> readings);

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
