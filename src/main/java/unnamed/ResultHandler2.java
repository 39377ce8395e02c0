/*
 * Passes the outcome of a taxpayer check to a ResultRunnable. A change delivers an InfoResult,
 * which is set and run at once. A removal delivers a CustomerInfoException, which is stored as the
 * error and also turns off the dialog's auto close.
 */
package unnamed;

import pl.com.galnolix.businfo.CustomerInfoException;
import pl.com.galnolix.businfo.InfoResult;

class ResultHandler2 implements ChangeListener2 {
   ResultHandler2(CustomerPanel panel, ResultRunnable runnable,
         CheckTaxPayerDialog dialog) {
      this.panel = panel;
      this.runnable = runnable;
      this.dialog = dialog;
   }

   @Override
   public void onChange(Object value) {
      runnable.setResult((InfoResult) value);
      runnable.run();
   }

   @Override
   public void onRemove(Object object) {
      runnable.setError((CustomerInfoException) object);
      try {
         // The error is recorded before this call, so a ProcessingException here is only printed
         // and does not undo it.
         dialog.setAutoClose(false);
      } catch (ProcessingException e) {
         e.printStackTrace();
      }
   }

   final ResultRunnable runnable;
   final CheckTaxPayerDialog dialog;
   final CustomerPanel panel;
}
