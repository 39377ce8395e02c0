/*
 * Card reader that holds configuration, a child logger and the printer context, and hands all
 * three to each new transaction handler. It loads no driver here, so close has nothing to release
 * and the status methods return fixed values.
 */
package unnamed;

final class CeltoI3070Terminal implements CardReader2 {
   private final SectionParams config;
   private final Logger2 logger;
   private final FiscalPrinter2 callback;

   CeltoI3070Terminal(SectionParams config, Logger2 logger, FiscalPrinter2 context) {
      this.config = config;
      // The child logger tagged CL2 is shared by every handler this reader creates.
      this.logger = LoggerFactory.createChildLogger("CL2", logger);
      this.callback = context;
   }

   @Override
   public TransactionHandler2 createHandler(PaymentUi transactionHandler) {
      return new CeltoTerminalTransaction(transactionHandler, this.config, this.logger, this.callback);
   }

   @Override
   public void close() {
   }

   public boolean isConnected() {
      return true;
   }

   public boolean isVirtual() {
      return false;
   }

   @Override
   public String getName() {
      return "Aldelin, Celto I3070";
   }

   @Override
   public String getDescription() {
      return "CeltoI3070";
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
