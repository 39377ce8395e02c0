/*
 * Runs one card payment synchronously through the shared Celto driver and reports the outcome on
 * the TransactionData and the payment UI. The result field carries the outcome: 0 means success,
 * -1 means a refused or failed start, and -256 after authorize leads to a question to the user in
 * the finally block. From construction onward the class also acts as the driver's logger and
 * forwards its messages.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

final class CeltoTransaction implements TransactionHandler2, pl.aldelin.celto.CeltoLogger {
   private final Logger2 logger;
   private final PaymentUi transactionHandler;
   private final pl.aldelin.celto.CeltoService driver;
   private final FiscalPrinter2 cancelHandler;
   private int result;
   private String errorMessage;

   public CeltoTransaction(PaymentUi transactionHandler, SectionParams config, pl.aldelin.celto.CeltoService driver, Logger2 logger, FiscalPrinter2 context) {
      this.result = 0;
      this.errorMessage = "";
      this.transactionHandler = transactionHandler;
      this.driver = driver;
      this.logger = logger;
      this.cancelHandler = context;
      // Driver log output for this payment goes to this handler's logger until another transaction
      // or the terminal's close replaces it.
      this.driver.setLogger(this);
   }

   @Override
   public boolean isAsynchronous() {
      // runTransaction finishes the whole payment before returning.
      return false;
   }

   @Override
   public void runTransaction(TransactionData transaction) {
      boolean transacttionOpened = false;

      try {
         // Refunds are refused here; the user is told to perform them on the terminal itself, and
         // the result is marked as failed.
         if (transaction.getOperation() == CpdOperation.CPD_Refund) {
            this.transactionHandler.showMessage("Nie w ten sposób.\nZwrot pieniędzy na kartę wykonaj bezpośrednio na terminalu Celto S1.");
            this.result = -1;
         } else {
            this.transactionHandler.beginOperation();
            this.logger.log(Level.FINE, "JNEFTOpen()");
            if (this.driver.open("")) {
               this.logger.log(Level.FINE, "JNEFTAuthorize()");
               // The amount goes to the driver in hundredths, so 12.34 becomes 1234.
               int amount = transaction.getAmount().multiply(TNumbersFactory.HUNDRED).asInt();
               this.driver.authorize(amount);
               if (this.result == 0) {
                  // Marks that authorize was reached, which enables the recovery question in the
                  // finally block.
                  transacttionOpened = true;
                  this.logger.log(Level.FINE, "JNEFTFinalize()");
                  this.driver.finalizeLib();
               }
            } else {
               this.transactionHandler.showMessage("Problem z uruchomieniem terminala Celto S1.");
               this.result = -1;
            }
         }
      } finally {
         // When the outcome is in doubt after an opened transaction, the user decides: confirming
         // the payment turns the result into success, otherwise the error text and code are shown.
         if (transacttionOpened && this.result == -256) {
            if (this.transactionHandler.askContinue("Nie powiodło sie odczytanie stanu transakcji\n\nCzy Celto wykonało transakcję płatniczą?")) {
               this.result = 0;
            } else {
               String message = String.format("%s\nNumer błędu: %d", this.errorMessage, this.result);
               this.transactionHandler.showMessage(message);
            }
         }

         // This runs on every path, including exceptions, so the caller sees the transaction
         // finished, with success tied to result 0.
         transaction.setFinished(true);
         transaction.setSuccess(this.result == 0);
         this.driver.minimize();
         this.transactionHandler.showFailure();
         if (this.result == 0) {
            this.transactionHandler.showSuccess();
         }

      }

   }

   @Override
   public void log(Level level, String message) {
      // When logger is null, messages are dropped.
      if (this.logger != null) {
         this.logger.log(level, message);
      }

   }
}
