package unnamed;

import pl.com.galnolix.businfo.CustomerInfoException;
import pl.com.galnolix.businfo.InfoResult;

/**
 * Shows the outcome of a VAT taxpayer check in the customer panel and then releases the progress
 * callback the panel waits on. result turns true only once a status was received and shown, and
 * checkVatStatus returns it to let the save go on.
 */
class VatStatusTask implements ResultRunnable {
   VatStatusTask(CustomerPanel panel, EventQueueCallback callback) {
      this(panel, callback, null);
   }

   VatStatusTask(CustomerPanel panel, EventQueueCallback callback, InfoResult status) {
      this.panel = panel;
      this.callback = callback;
      this.status = status;
   }

   @Override
   public void setResult(InfoResult status) {
      this.status = status;
   }

   @Override
   public void setError(CustomerInfoException error) {
      this.error = error;
   }

   @Override
   public void run() {
      try {
         if (status != null && status.getStatus() != null) {
            panel.setTaxStatus(status.getStatus());
            result = true;
         }
      } finally {
         callback.end();
      }
   }

   final CustomerPanel panel;
   final EventQueueCallback callback;
   InfoResult status;
   CustomerInfoException error;
   volatile boolean result = false;
}
