/*
 * Tests the default reading smoother, which sorts readings by time, drops those with no glucose
 * and replaces each inner reading's EGV with the rounded mean of itself and its two neighbours
 * when both lie within 400 s. The helper at builds a reading from a time in seconds and an
 * optional EGV, with the same predicted value, a Rising trend and a rate of 1.5, so tests can
 * check that only the EGV changes.
 */
package cgm.smoothing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import glucose.model.CgmReading;
import glucose.model.EstimatedGlucose;
import glucose.model.GlucoseTrend;
import glucose.model.SensorEvent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class GlucoseSmootherTest {
    private static CgmReading at(long seconds, Integer egv) {
        return CgmReading.builder().setTimestamp(new Date(seconds * 1000)).setCgmReadingState(SensorEvent.NoReading)
                .setGlucose(egv == null ? null : EstimatedGlucose.builder().setEgv(egv).setPredictedEgv(egv)
                        .setTrend(GlucoseTrend.Rising).setRate(1.5).build())
                .build();
    }

    private static List<Integer> egvs(List<CgmReading> readings) {
        List<Integer> values = new ArrayList<>();
        for (CgmReading reading : readings) {
            values.add(reading.getGlucose().getEgv());
        }
        return values;
    }

    private static List<CgmReading> smooth(CgmReading... readings) {
        return ReadingSmoother.DEFAULT.create().smooth(Arrays.asList(readings));
    }

    @Test
    public void eachInnerReadingTakesTheRoundedMeanOfItselfAndItsNeighbours() {
        List<CgmReading> smoothed = smooth(at(0, 100), at(300, 110), at(600, 101), at(900, 130));

        // 110 becomes (100 + 110 + 101) / 3 = 103.67, rounded to 104, and 101 becomes (110 + 101 +
        // 130) / 3 = 113.67, rounded to 114; the end readings stay as they are.
        assertEquals(Arrays.asList(100, 104, 114, 130), egvs(smoothed));
        // only the value changes
        CgmReading second = smoothed.get(1);
        assertEquals(new Date(300_000), second.getTimestamp());
        assertEquals(GlucoseTrend.Rising, second.getGlucose().getTrend());
        assertEquals(1.5, second.getGlucose().getRate(), 0);
    }

    @Test
    public void gapsOver400SecondsOrOfZeroLeaveTheReadingBesideThemAsItIs() {
        // 400 s is still a neighbour, 401 s is not
        assertEquals(Arrays.asList(100, 120, 150, 200), egvs(smooth(at(0, 100), at(400, 110), at(800, 150), at(1201, 200))));
        // The two readings at 300 s are 0 s apart, so both keep their values.
        assertEquals(Arrays.asList(100, 120, 110, 200), egvs(smooth(at(0, 100), at(300, 120), at(300, 110), at(600, 200))));
    }

    @Test
    public void readingsAreSortedByTimeAndThoseWithoutGlucoseDropped() {
        CgmReading first = at(0, 90);
        CgmReading last = at(900, 150);
        List<CgmReading> smoothed = smooth(last, at(600, 120), at(450, null), first, at(300, 96));

        // The reading at 450 s with no glucose is dropped and the rest are sorted; 96 becomes (90
        // + 96 + 120) / 3 = 102 and 120 becomes (96 + 120 + 150) / 3 = 122.
        assertEquals(Arrays.asList(90, 102, 122, 150), egvs(smoothed));
        // The unchanged end readings are returned as the very same objects.
        assertSame(first, smoothed.get(0));
        assertSame(last, smoothed.get(3));
    }

    @Test
    public void twoOrFewerReadingsAreOnlySortedAndFiltered() {
        // After the reading with no glucose is dropped only two remain, so they are just sorted by
        // time.
        assertEquals(Arrays.asList(100, 300), egvs(smooth(at(300, 300), at(100, null), at(0, 100))));
        assertTrue(ReadingSmoother.DEFAULT.create().smooth(Collections.<CgmReading>emptyList()).isEmpty());
    }
}
