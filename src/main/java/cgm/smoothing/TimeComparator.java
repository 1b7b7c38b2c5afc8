package cgm.smoothing;

import f.t.b.p;
import f.t.c.s;
import f.t.c.t;

import glucose.model.CgmReading;

import java.util.Date;

final class TimeComparator extends t implements p {

  TimeComparator() {
    super(2);
  }

  public static final TimeComparator INSTANCE = new TimeComparator();

  /**
   * Orders readings by timestamp in milliseconds, earliest first; Long.compare is used because
   * subtracting two longs could overflow the int result.
   */
  @Override
  public final Object invoke(Object first, Object second) {
    final CgmReading cgmReading = (CgmReading) first;
    final CgmReading t1 = (CgmReading) second;
    s.b(cgmReading, "cgmReading");
    s.b(t1, "t1");
    Date timestamp = cgmReading.getTimestamp();
    s.a(timestamp, "cgmReading.timestamp");
    long time = timestamp.getTime();
    timestamp = t1.getTimestamp();
    s.a(timestamp, "t1.timestamp");
    return Long.compare(time, timestamp.getTime());
  }
}
