/*
 * Card reader that loads the native Celto driver once, at construction, and shares it with every
 * transaction it creates. Each transaction registers itself as the driver's logger. close points
 * logging back at the terminal before releasing the driver.
 */
package unnamed;

import java.util.logging.Level;

final class CeltoTerminal implements CardReader2 {
   private final SectionParams config;
   final Logger2 logger;
   private final pl.aldelin.celto.CeltoService driver;
   private final FiscalPrinter2 callback;

   public CeltoTerminal(SectionParams config, Logger2 logger, FiscalPrinter2 context) throws ServiceException7 {
      this.config = config;
      this.logger = LoggerFactory.createChildLogger("CLT", logger);
      this.callback = context;
      // A missing DllPath entry yields an empty path for getInstance.
      String dllPath = config.getStringOr("DllPath", "");

      try {
         // Load errors are rethrown as ServiceException7, so a terminal never exists without its
         // driver.
         this.driver = pl.aldelin.celto.CeltoService.getInstance(dllPath);
      } catch (pl.aldelin.celto.CeltoException e) {
         throw new ServiceException7(e.getMessage(), e);
      }
   }

   @Override
   public TransactionHandler2 createHandler(PaymentUi transactionHandler) {
      return new CeltoTransaction(transactionHandler, this.config, this.driver, this.logger, this.callback);
   }

   @Override
   public void close() {
      // Replaces whichever transaction last registered as the driver's logger, so messages logged
      // during release reach the terminal's logger.
      CeltoLogBridge bridge = new CeltoLogBridge(this);
      this.driver.setLogger(bridge);
      this.logger.log(Level.FINE, "JNEFTRelease()");
      this.driver.release();
   }

   public boolean isConnected() {
      return true;
   }

   public boolean isVirtual() {
      return false;
   }

   @Override
   public String getName() {
      return "Aldelin, Celto";
   }

   @Override
   public String getDescription() {
      return "Celto";
   }

   public boolean isDemo() {
      return false;
   }

   public boolean needsPrinter() {
      return false;
   }

   public boolean needsCashier() {
      return false;
   }
}
