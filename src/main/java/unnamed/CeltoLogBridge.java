package unnamed;

import java.util.logging.Level;

class CeltoLogBridge implements pl.aldelin.celto.b {
   final CeltoTerminal owner;

   CeltoLogBridge(CeltoTerminal owner) {
      this.owner = owner;
   }

   @Override
   public void a(Level level, String message) {
      this.owner.logger.log(level, message);
   }
}
