/*
 * Smooths glucose readings with a three-point moving average over readings in time order. smooth
 * sorts by timestamp with ReadingComparator, drops readings without glucose, and sorts again with
 * TimeComparator wrapped in FunctionComparator. It then walks the inner readings and rebuilds each
 * one through the EstimatedGlucose and CgmReading builders when both neighbours are close enough
 * in time. The first and last readings, and any reading next to a gap, pass through unchanged. A
 * new list is returned.
 */
package cgm.smoothing;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import glucose.model.CgmReading;
import glucose.model.EstimatedGlucose;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class GlucoseSmoother implements ReadingSmoother {

  /**
   * 400 seconds is 400000 ms. A neighbour exactly 400000 ms away still counts as adjacent; one
   * millisecond more breaks the window.
   */
  private static final long MAX_GAP_MILLIS = TimeUnit.SECONDS.toMillis(400);
  private final Function2<CgmReading, CgmReading, Integer> comparator = TimeComparator.INSTANCE;

  /**
   * Sorts the readings that carry a glucose value by time and replaces each inner reading's
   * value with the rounded mean of itself and its two neighbours, as long as both gaps to the
   * neighbours are positive and no longer than {@link #MAX_GAP_MILLIS}.
   */
  public final List<CgmReading> smooth(List<? extends CgmReading> readings) {
    CgmReading current;
    CgmReading previous;
    boolean createGap;
    CgmReading next;
    Intrinsics.checkNotNullParameter(readings, "readings");
    List sortedReadings = kotlin.collections.CollectionsKt.sortedWith(readings, new ReadingComparator());
    ArrayList eligibleReadings = new ArrayList(sortedReadings.size());
    for (Object item : sortedReadings) {
      CgmReading reading = (CgmReading) item;
      if (reading.getGlucose() != null) {
        eligibleReadings.add(reading);
      }
    }
    Function2<CgmReading, CgmReading, Integer> function = this.comparator;
    // Collections.sort is stable, so readings with equal timestamps keep the order they had after
    // the first sort.
    Collections.sort((List) eligibleReadings, function != null ? new FunctionComparator(function) : (Comparator) function);
    // Two or fewer readings have no inner reading with a neighbour on both sides, so they are
    // returned sorted but not smoothed; an empty input gives an empty list.
    if (eligibleReadings.size() <= 2) {
      return eligibleReadings;
    }
    ArrayList smoothedReadings = new ArrayList(eligibleReadings.size());
    smoothedReadings.add(eligibleReadings.get(0));
    // Only indexes 1 to size-2 are averaged. Each average reads the original neighbours from
    // eligibleReadings, never values already smoothed in this loop.
    for (int i = 1; i < eligibleReadings.size() - 1; i++) {
      Object previousItem = eligibleReadings.get(i - 1);
      Intrinsics.checkNotNullExpressionValue(previousItem, "readings[index - 1]");
      previous = (CgmReading) previousItem;
      Object currentItem = eligibleReadings.get(i);
      Intrinsics.checkNotNullExpressionValue(currentItem, "readings[index]");
      current = (CgmReading) currentItem;
      Object nextItem = eligibleReadings.get(i + 1);
      Intrinsics.checkNotNullExpressionValue(nextItem, "readings[index + 1]");
      next = (CgmReading) nextItem;
      Date currentTimestamp = current.getTimestamp();
      Intrinsics.checkNotNullExpressionValue(currentTimestamp, "current.timestamp");
      long currentTime = currentTimestamp.getTime();
      Date previousTimestamp = previous.getTimestamp();
      Intrinsics.checkNotNullExpressionValue(previousTimestamp, "previous.timestamp");
      // Gaps are measured between original timestamps. Equal timestamps give a gap of 0, which
      // fails the > 0 test and leaves the reading unchanged.
      long previousGap = currentTime - previousTimestamp.getTime();
      Date nextTimestamp = next.getTimestamp();
      Intrinsics.checkNotNullExpressionValue(nextTimestamp, "next.timestamp");
      long nextTime = nextTimestamp.getTime();
      currentTimestamp = current.getTimestamp();
      Intrinsics.checkNotNullExpressionValue(currentTimestamp, "current.timestamp");
      long nextGap = nextTime - currentTimestamp.getTime();
      boolean isPreviousGapValid = previousGap > 0 && previousGap <= MAX_GAP_MILLIS;
      boolean isNextGapValid = nextGap > 0 && nextGap <= MAX_GAP_MILLIS;
      createGap = false;
      if (!isPreviousGapValid || !isNextGapValid) {
        createGap = true;
      }
      if (createGap) {
        smoothedReadings.add(current);
      } else {
        EstimatedGlucose previousGlucose = previous.getGlucose();
        if (previousGlucose == null) {
          Intrinsics.throwNpe();
          throw null;
        }
        Intrinsics.checkNotNullExpressionValue(previousGlucose, "previous.glucose!!");
        int previousEgv = previousGlucose.getEgv();
        EstimatedGlucose currentGlucose = current.getGlucose();
        if (currentGlucose == null) {
          Intrinsics.throwNpe();
          throw null;
        }
        Intrinsics.checkNotNullExpressionValue(currentGlucose, "current.glucose!!");
        int currentEgv = currentGlucose.getEgv();
        EstimatedGlucose nextGlucose = next.getGlucose();
        if (nextGlucose == null) {
          Intrinsics.throwNpe();
          throw null;
        }
        Intrinsics.checkNotNullExpressionValue(nextGlucose, "next.glucose!!");
        // Example: 100, 104 and 111 sum to 315, and 315 / 3.0f = 105.0 gives 105; 100, 101 and 101
        // give 100.67, which rounds to 101.
        int average = Math.round((previousEgv + currentEgv + nextGlucose.getEgv()) / 3.0f);
        EstimatedGlucose glucose = current.getGlucose();
        if (glucose == null) {
          Intrinsics.throwNpe();
          throw null;
        }
        // Only egv changes: toBuilder carries over the current glucose's other fields, and the
        // reading is rebuilt around the new glucose.
        EstimatedGlucose.EstimatedGlucoseBuilder glucoseBuilder = EstimatedGlucose.toBuilder(glucose);
        glucoseBuilder.setEgv(average);
        EstimatedGlucose smoothedGlucose = glucoseBuilder.build();
        Intrinsics.checkNotNullExpressionValue(smoothedGlucose, "Glucose.builder(current.\u2026\n                .build()");
        CgmReading.CgmReadingBuilder cgmReadingBuilder = CgmReading.toBuilder(current);
        cgmReadingBuilder.setGlucose(smoothedGlucose);
        current = cgmReadingBuilder.build();
        Intrinsics.checkNotNullExpressionValue(current, "CgmReading.builder(curre\u2026\n                .build()");
        smoothedReadings.add(current);
      }
    }
    // The last reading has no following neighbour, so it is appended unchanged.
    smoothedReadings.add(eligibleReadings.get(eligibleReadings.size() - 1));
    return smoothedReadings;
  }
}
