/*
 * Keeps an in-memory list of frozen receipts, one KitchenOrderItem per sale transaction in
 * KitchenOrderCache, each keyed by its container id (the rank the methods take), and maps list
 * operations onto the database's discount store reached through MainApplication. createEntry
 * builds entries from a SaleTransaction; indexOf adds one the first time a transaction is seen,
 * setOption and clearOption rebuild one in place, and toggleOption drops one and writes a flag for
 * its receipt. Cache events pass through ReceiptEventBroadcaster to the listeners kept here. Once
 * registerListener is called, FrozenReceiptHandler reloads the cache on service changes. Methods
 * here that loop over the cache or the listener list are synchronized on the registry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Rejestr zamrożonych paragonów.
 */
public class FrozenReceiptRegistry implements LineOptions {

   private final PosDocumentService service;
   final KitchenOrderCache cache;
   /**
    * Raw list of KitchenLineListener, shared with ReceiptEventBroadcaster and read by setOption;
    * addOptionListener keeps it free of duplicates by identity.
    */
   final ArrayList listeners = new ArrayList();

   public FrozenReceiptRegistry( PosDocumentService service ) {
      this.service = service;
      // The broadcaster must exist before the cache, which is built with it; it reads the listener
      // list only when an event fires.
      ReceiptEventBroadcaster broadcaster = new ReceiptEventBroadcaster(this);
      this.cache = new KitchenOrderCache(broadcaster);
   }

   public void registerListener() {
      // Until this is called no change handler is registered, so the cache is not reloaded on
      // service changes.
      this.service.addFormatListener(new FrozenReceiptHandler(this));
   }

   @Override
   public Value2 findByUuid( UUID uuid ) {
      // The UUID is looked up by its string form; toggleOption falls back to this when an entry
      // has no receipt id.
      return this.service.findProductIdByCode(uuid.toString());
   }

   @Override
   public FrozenReceipt findOption( String data ) {
      return this.service.findLoyaltyProgram(data);
   }

   @Override
   public synchronized int[] getOptionValues( Value2 lotStation, boolean nonEmptyOnly ) {
      ArrayList result = new ArrayList();

      // Each entry is read inside its own try, so a data error on one is logged and the remaining
      // entries are still listed.
      for(int i = 0; i < this.cache.size(); i++) {
         try {
            KitchenOrderItem er = this.cache.get(i);
            int itemCount = er.getItemsCounter() + er.getStornoItemsCounter();
            // Entries being restored (printed, as restoreReceipt marks them) are not listed.
            // Without either gastronomy mode every other entry passes the last test; otherwise it
            // needs a positive index, or done status when isModuleWOrGastronomy holds.
            if (!er.isPrinted()
                  && (lotStation == null || er.getOperatorId().compareTo(lotStation) == 0)
                  && (!nonEmptyOnly || itemCount != 0)
                  && (!MainApplication.isGastronomyOrLicensed()
                        && !MainApplication.isGastronomyOrModuleJ()
                        || er.getGastroTableNumber() > 0
                        || (MainApplication.isModuleWOrGastronomy() && er.isActive()))) {
               result.add(new Integer(er.getContainerId()));
            }
         } catch (DataException2 | DataException ex) {
            MainApplication.getLogger()
                  .log(Level.SEVERE, "Błąd podczas odczytywania zamrożeń: " + ex.getMessage(), ex);
         }
      }

      int[] ints = new int[result.size()];

      for(int i = 0; i < result.size(); i++) {
         ints[i] = (Integer)result.get(i);
      }

      return ints;
   }

   @Override
   public synchronized SaleTransaction getOptionFlags( int rank, boolean unused ) {
      // Entries are matched by container id; the first matching entry that yields an editor wins,
      // and if none does, the Exception below escapes unchecked through rethrow.
      try {
         for(int i = 0; i < this.cache.size(); i++) {
            KitchenOrderItem er = this.cache.get(i);
            if (er.getContainerId() == rank) {
               // The cached editor is reused only for a printed entry whose receipt still has an
               // item flag record.
               if (er.getOrder() != null
                     && er.isPrinted()
                     && er.getReceiptId() != null
                     && MainApplication.getDatabase()
                        .getDiscounts().getItemFlag(er.getReceiptId(), false) != null) {
                  return er.getOrder();
               }

               // Otherwise the editor is rebuilt from the stored record and cached on the entry
               // for the next call; with no record, the search moves on to later entries.
               Value2 key = er.getReceiptId();
               FieldAccessor doc = MainApplication.getDatabase()
                     .getDiscounts().getItemFlag(key, false);
               if (doc != null) {
                  ReceiptEditor2 ed = ReceiptRefundFactory.createReceiptEditorFromRecord(doc);
                  er.setOrder(ed);
                  return ed;
               }
            }
         }

         throw new Exception("Brak edytora paragonu o id: " + rank);
      } catch (Throwable t) {
         // Rethrows the original throwable unchanged, so callers may receive a checked Exception
         // the method does not declare.
         throw rethrow(t);
      }
   }

   @Override
   public synchronized FrozenReceipt setOption( int rank, SaleTransaction txn )
         throws ReceiptEditingException, ShiftException, PosOperationException {
      try {
         // The store call comes first, so if it throws, the cache and the listeners are left
         // untouched.
         FrozenReceipt frozen = MainApplication.getDatabase().getDiscounts()
               .getProductInfo(txn.getFields());
         KitchenOrderItem oldEntry = null;

         // Only the first entry with this rank is swapped for one built from txn; the replaced
         // entry takes the store's origin as its receipt id, loses its cached order, and is then
         // reported to listeners as removed.
         for(int i = 0; i < this.cache.size(); i++) {
            if (this.cache.get(i).getContainerId() == rank) {
               oldEntry = this.cache.get(i);
               KitchenOrderItem newEntry = this.createEntry(rank, txn);
               this.cache.set(i, newEntry);
               oldEntry.setReceiptId(frozen.getOrigin());
               oldEntry.setOrder((SaleTransaction)null);
               break;
            }
         }

         Iterator itr = this.listeners.iterator();

         while(itr.hasNext()) {
            KitchenLineListener l = (KitchenLineListener)itr.next();
            l.lineRemoved(oldEntry);
         }

         return frozen;
      } catch (Exception ex) {
         // The exception is printed, then rethrown as the declared checked type.
         ex.printStackTrace();
         throw ex;
      }
   }

   @Override
   public synchronized void toggleOption( int rank, boolean flag ) throws ShiftException {
      try {
         // Only the first entry with this rank is removed, and this happens before its flag is
         // written, so it leaves the list even when no receipt key is found.
         for(int i = 0; i < this.cache.size(); i++) {
            KitchenOrderItem er = this.cache.get(i);
            if (er.getContainerId() == rank) {
               this.cache.removeAt(i);
               Value2 key = er.getReceiptId();
               if (key == null) {
                  // A malformed transaction UUID makes UUID.fromString throw
                  // IllegalArgumentException, which leaves the method after the entry was already
                  // removed.
                  key = this.findByUuid(UUID.fromString(er.getTransactionUuid()));
               }

               if (key != null) {
                  MainApplication.getDatabase().getDiscounts().setItemFlag(key, flag);
               }
               break;
            }
         }
      } finally {
         ;
      }
   }

   @Override
   public synchronized void clearOption( int rank, SaleTransaction txn ) {
      try {
         // Unlike setOption, every entry with this rank is rebuilt, no listener is told, and a
         // failure is printed and swallowed.
         for(int i = 0; i < this.cache.size(); i++) {
            KitchenOrderItem oldEntry = this.cache.get(i);
            if (oldEntry.getContainerId() == rank) {
               KitchenOrderItem newEntry = this.createEntry(rank, txn);
               this.cache.set(i, newEntry);
            }
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   private KitchenOrderItem createEntry( int rank, SaleTransaction txn )
         throws ReceiptEditingException, PosOperationException {
      KitchenOrderItem entry;
      try {
         if (rank < 0) {
            // the sale's own place (its ContainerId); a new sale (0) takes the first free place
            rank = txn.getDocumentNumber();
            // For example, a document number of 5 with places 5 and 6 taken ends at 7; a number of
            // 0 first steps to 1.
            while (rank <= 0 || this.cache.findByKey(rank) != null) {
               rank++;
            }
         }

         // The owner id is copied when present; when it is null the current session's code is used
         // instead.
         Value2 opKey = txn.getHeader().getOwner().getId();
         if (!opKey.isNull()) {
            opKey = opKey.copy();
         } else {
            opKey = MainApplication.getCoreService().getSession().getCode();
         }

         INumber total = txn.getTotal();
         int docNum = 0;

         try {
            docNum = txn.getTableNumber();
         } catch (ReceiptException2 ex) {
            // no table number yet, keep 0
            ;
         }

         // The entry's description is the receipt's Description, as the stored row gives it.
         String tableName = txn.getHeader().getDescription();
         String note = txn.getSaleNoteC();
         int strGroup = 0;
         int minGroup = 0;

         // Storno lines are counted in minGroup and all other lines in strGroup; both go to the
         // entry.
         for(int i = 0; i < txn.getLines().count(); i++) {
            if (txn.getLines().isStornoAt(i)) {
               minGroup++;
            } else {
               strGroup++;
            }
         }

         entry = new KitchenOrderItem(this.cache, rank, txn.getStationNumber(), opKey, total, docNum,
               tableName, note, strGroup, minGroup, txn);
      } catch (Exception ex) {
         throw ex;
      }

      return entry;
   }

   @Override
   public synchronized int indexOf( SaleTransaction txn ) {
      try {
         // The document number is the lookup key, so a transaction seen before gets its existing
         // place back, while a new one is placed by createEntry(-1) and added; any failure returns
         // -1.
         KitchenOrderItem er = this.cache.findByKey(txn.getDocumentNumber());
         if (er == null) {
            er = this.createEntry(-1, txn);
            this.cache.add(er);
            return er.getContainerId();
         } else {
            return er.getContainerId();
         }
      } catch (Exception ex) {
         ex.printStackTrace();
         return -1;
      }
   }

   @Override
   public void removeOption( int rank ) {
      this.cache.remove(rank);
      // The refresh runs after the cache change and does nothing when no entry with that rank
      // remains.
      this.refreshEntry(rank);
   }

   @Override
   public void setOptionName( int rank, String name ) {
      this.cache.setName(rank, name);
      this.refreshEntry(rank);
   }

   @Override
   public void setOptionValue( int rank, String value ) {
      this.cache.setValue(rank, value);
      this.refreshEntry(rank);
   }

   @Override
   public void selectOption( int rank ) {
      this.cache.markDone(rank);
      this.refreshEntry(rank);
   }

   private void refreshEntry( int rank ) {
      // Only entries with a receipt id are refreshed; the transaction comes from the cached order
      // or is loaded through getOptionFlags, and any failure, including no editor found, is
      // printed and ignored.
      try {
         KitchenOrderItem er = this.cache.findByKey(rank);
         if (er != null && er.getReceiptId() != null) {
            SaleTransaction txn;
            if (er.getOrder() != null) {
               txn = er.getOrder();
            } else {
               txn = this.getOptionFlags(rank, false);
            }

            er.setKitchenOrder(txn.getKitchenOrderKey(), txn.getKitchenOrderNumber());
            // The fields go through getProductInfo, as in setOption, and the result is dropped.
            MainApplication.getDatabase().getDiscounts().getProductInfo(txn.getFields());
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   @Override
   public KitchenLine2 getOptionAt( int rank ) {
      return this.cache.findByKey(rank);
   }

   @Override
   public List getOptionNames() {
      return this.cache.names();
   }

   @Override
   public void addOptionName( String name ) {
      this.cache.addName(name);
   }

   @Override
   public synchronized void addOptionListener( KitchenLineListener listener ) {
      // Listeners are compared by identity, so registering the same object twice keeps a single
      // copy.
      for(int i = 0; i < this.listeners.size(); i++) {
         if (this.listeners.get(i) == listener) {
            return;
         }
      }

      this.listeners.add(listener);
   }

   @Override
   public synchronized void removeOptionListener( KitchenLineListener listener ) {
      // Only the first identical listener is removed; an unknown listener leaves the list
      // unchanged.
      for(int i = 0; i < this.listeners.size(); i++) {
         if (this.listeners.get(i) == listener) {
            this.listeners.remove(i);
            break;
         }
      }
   }

   @Override
   public List getOptionValues2() {
      return this.cache.values();
   }

   @Override
   public void removeOptionName( String name ) {
      this.cache.removeName(name);
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
      // The cast to T is erased, so the throwable passes through unchanged; the RuntimeException
      // return type only lets callers write throw rethrow(t).
      throw (T) thrown;
   }
}
