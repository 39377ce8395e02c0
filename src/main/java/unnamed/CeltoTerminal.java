package unnamed;

import java.util.logging.Level;

final class CeltoTerminal implements CardReader2 {
   private final SectionParams config;
   final Logger2 logger;
   private final pl.aldelin.celto.d driver;
   private final FiscalPrinter2 callback;

   public CeltoTerminal(SectionParams config, Logger2 logger, FiscalPrinter2 context) throws ServiceException7 {
      this.config = config;
      this.logger = LoggerFactory.createChildLogger("CLT", logger);
      this.callback = context;
      String dllPath = config.getStringOr("DllPath", "");

      try {
         this.driver = pl.aldelin.celto.d.a(dllPath);
      } catch (pl.aldelin.celto.a e) {
         throw new ServiceException7(e.getMessage(), e);
      }
   }

   @Override
   public TransactionHandler2 createHandler(PaymentUi transactionHandler) {
      return new CeltoTransaction(transactionHandler, this.config, this.driver, this.logger, this.callback);
   }

   @Override
   public void close() {
      CeltoLogBridge bridge = new CeltoLogBridge(this);
      this.driver.a(bridge);
      this.logger.log(Level.FINE, "JNEFTRelease()");
      this.driver.b();
   }

   @Override
   public boolean isConnected() {
      return true;
   }

   @Override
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

   @Override
   public boolean isDemo() {
      return false;
   }

   @Override
   public boolean needsPrinter() {
      return false;
   }

   @Override
   public boolean needsCashier() {
      return false;
   }
}
