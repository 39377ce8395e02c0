/*
 * Forwards driver log records to a CeltoTerminal's package-visible logger; CeltoTerminal.close
 * installs it just before releasing the driver.
 */
package unnamed;

import java.util.logging.Level;

class CeltoLogBridge implements pl.aldelin.celto.CeltoLogger {
   final CeltoTerminal owner;

   CeltoLogBridge(CeltoTerminal owner) {
      this.owner = owner;
   }

   @Override
   public void log(Level level, String message) {
      this.owner.logger.log(level, message);
   }
}
