/*
 * Builds ids from a timestamp, a counter within the same second and a fixed seed. advance must run
 * before currentId, which would otherwise pass a null stamp and counter.
 */
package pl.com.galnolix.pos72db;

import unnamed.CalendarDate;
import unnamed.DateFactory;

class UniqueIdGenerator {

  CalendarDate stamp = null;
  private Integer counter = null;
  private int seed = 0;

  public UniqueIdGenerator(int seed) {
    this.seed = seed;
  }

  public String currentId() {
    return ConsentStatus.buildTimestampKey(stamp, counter, seed);
  }

  // Takes the current time; the counter grows only while calls fall within the same second.
  static void advance(UniqueIdGenerator uniqueId) {
    CalendarDate nowDate = DateFactory.now();
    Integer newCounter = 0;
    if (uniqueId.stamp != null && uniqueId.counter != null) {
      // Compares at one-second precision. For example, three advances inside one second give
      // counters 0, 1 and 2, and the first advance in the next second resets the counter to 0.
      if (nowDate.format2("ddMMyyyyHHmmss").equalsIgnoreCase(uniqueId.stamp.format2("ddMMyyyyHHmmss"))) {
        int logint = uniqueId.counter.intValue() + 1;
        newCounter = logint;
      }
    }
    uniqueId.stamp = nowDate;
    uniqueId.counter = newCounter;
  }
}
