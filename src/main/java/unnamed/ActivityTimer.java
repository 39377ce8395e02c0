/*
 * Tracks the time of the last activity; touch stamps it, and isBefore tells whether a given time
 * is strictly earlier than that stamp.
 */
package unnamed;

import java.util.GregorianCalendar;

class ActivityTimer implements DbCache {
  final Settings2 owner;

  private GregorianCalendar lastActivity;

  ActivityTimer(Settings2 owner) {
      this.owner = owner;
      this.lastActivity = new GregorianCalendar();
  }

  @Override
  public synchronized boolean touch() {
      // Assigns a new calendar instead of changing the old one, so instances already returned by
      // getLastActivity keep their earlier time.
      this.lastActivity = new GregorianCalendar();
      return true;
  }

  @Override
  public boolean isEnabled() {
      return true;
  }

  public synchronized GregorianCalendar getLastActivity() {
      return this.lastActivity;
  }

  public synchronized boolean isBefore(GregorianCalendar time) {

    if (time.compareTo(this.lastActivity) < 0) {
      return true;
    }
    return false;
  }
}
