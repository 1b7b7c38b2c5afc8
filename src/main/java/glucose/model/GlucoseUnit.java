/*
 * Two glucose units with static converters that scale by 18.02 and round half up.
 */
package glucose.model;

import java.math.BigDecimal;
import java.math.RoundingMode;

public enum GlucoseUnit {
    MilligramsPerDeciliter,
    MilliMolPerLiter;

    public static  double convertMgdlToMmol(int mgdl) {
        // Rounds to one decimal: 100 / 18.02 ≈ 5.549 gives 5.5, while converting 5.5 back gives
        // 99.11, rounded to 99.
        return (new BigDecimal(mgdl / 18.02d)).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    public static  int convertMmolToMgdl(double mmol) {
        return (new BigDecimal(mmol * 18.02d)).setScale(0, RoundingMode.HALF_UP).intValue();
    }
}
