/*
 * Twelve sensor states that a CgmReading carries as its required cgmReadingState, from warm-up and
 * calibration to stops and failures.
 */
package glucose.model;

public enum SensorEvent {
    SessionStopped,
    SessionFailed,
    SensorWarmup,
    FirstCalibrationNeeded,
    SecondCalibrationNeeded,
    InCalibration,
    CalibrationRequest,
    CalibrationRequired,
    CalibrateAgainLater,
    NoReading,
    SensorError,
    SensorFailedDueToRestart;
}
