/*
 * Forwards a message and throwable to a Logger2 at the given level, and does nothing when the
 * logger is null.
 */
package unnamed;

import java.util.logging.Level;

class LogHelper {
  static void logIfEnabled(Logger2 log, Level level, String msg, Throwable e) {
    if (log != null) {
      log.log(level, msg, e);
    }
  }
}
