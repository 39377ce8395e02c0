/*
 * Keeps an in-memory list of payment form entries, each pairing a form with an active flag, and
 * inherits listener handling and the logger from ListenerSupport. The index-based accessors and
 * count are synchronized on the store. getPaymentForm hands out form.setHidden(true) instead of
 * the stored object. Lookups scan the list comparing getData identifiers, and reloadAsync
 * schedules a PaymentFormLoadTask on the executor given to the constructor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

public class PaymentFormStore extends ListenerSupport {
   /**
    * Raw list of PaymentFormEntry objects; every access casts the element.
    */
   ArrayList entries = null;
   private ExecutorService executor = null;

    @Override
   public synchronized void addListener(LongArrayListener listener) {
      super.addListener(listener);
   }

   public synchronized PaymentForm3 getPaymentForm(int index) {
      // An index outside 0..count()-1 makes ArrayList throw IndexOutOfBoundsException.
      return ((PaymentFormEntry)this.entries.get(index)).form.setHidden(true);
   }

   public synchronized boolean isActive(int index) {
      return ((PaymentFormEntry)this.entries.get(index)).active;
   }

   public synchronized void setActive(int index, boolean active) {
      ((PaymentFormEntry)this.entries.get(index)).active = active;
   }

   int indexOf(PaymentForm3 form) {
      try {
         for(int i = 0; i < this.entries.size(); ++i) {
            // The first entry whose id compares equal (compareTo returns 0) wins; a DataException
            // aborts the scan, is logged at INFO and yields -1.
            if (((PaymentFormEntry)this.entries.get(i)).form.getData().compareTo(form.getData()) == 0) {
               return i;
            }
         }
      } catch (DataException e) {
         logger.log(Level.INFO, "Nieoczekiwana niezgodność typu DbId, podczas ładowania formy płatności", e);
      }

      return -1;
   }

   private int indexOfId(Value2 id) {
      try {
         for(int i = 0; i < this.entries.size(); ++i) {
            if (((PaymentFormEntry)this.entries.get(i)).form.getData().compareTo(id) == 0) {
               return i;
            }
         }
      } catch (DataException e) {
         logger.log(Level.INFO, "Nieoczekiwana niezgodność typu DbId, podczas ładowania formy płatności", e);
      }

      return -1;
   }

   public synchronized int count() {
      return this.entries.size();
   }

   public void reloadAsync(RefreshableView view) {
      // With a null executor the call does nothing; otherwise the task receives this store and the
      // view.
      if (this.executor != null) {
         this.executor.submit(new PaymentFormLoadTask(this, view));
      }

   }

   public PaymentFormStore(Logger2 logger, ExecutorService executor) {
      super(logger);
      this.entries = new ArrayList();
      this.executor = executor;
   }
}
