package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

/**
 * Run on the executor of a PaymentFormStore: reads every payment form record of the view into the
 * store (a form already held is replaced in place) and tells the store's listeners which positions
 * changed. The view is closed even when reading fails.
 */
class PaymentFormLoadTask implements Runnable {

   final PaymentFormStore owner;
   final RefreshableView view;

   PaymentFormLoadTask(PaymentFormStore owner, RefreshableView view) {
      this.owner = owner;
      this.view = view;
   }

   @Override
   public void run() {
      ArrayList changed = new ArrayList();
      try {
         while (this.view.next()) {
            PaymentForm3 form = PaymentFormFactory.createFormFromSource(this.view.getModel());
            synchronized (this.owner) {
               int index = this.owner.indexOf(form);
               if (index >= 0) {
                  this.owner.entries.set(index, new PaymentFormEntry(this.owner, form));
               } else {
                  this.owner.entries.add(new PaymentFormEntry(this.owner, form));
                  index = this.owner.entries.size() - 1;
               }
               changed.add(Long.valueOf(index));
            }
         }
      } catch (DataException ex) {
         this.owner.logger.log(Level.INFO, "B\u0142\u0105d podczas wczytywania form p\u0142atno\u015bci", ex);
      } finally {
         this.view.close();
      }

      Object[] listeners;
      synchronized (this.owner) {
         listeners = this.owner.listeners.toArray();
      }
      long[] indexes = new long[changed.size()];
      for (int i = 0; i < indexes.length; i++) {
         indexes[i] = ((Long) changed.get(i)).longValue();
      }
      for (int i = 0; i < listeners.length; i++) {
         ((LongArrayListener) listeners[i]).notifyValues(indexes);
      }
   }
}
