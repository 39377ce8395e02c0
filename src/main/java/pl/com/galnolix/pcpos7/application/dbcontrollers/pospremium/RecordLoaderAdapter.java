/*
 * Handles documents by forwarding them to the owner's dataUpdater. The document type is converted
 * with PosPremiumDbController3.fromDbObject, the item id and date pass through unchanged, and the
 * updater's int result is returned. DataException, and on the default path DatabaseException, are
 * wrapped in DetailedException with their cause.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DatabaseException;
import unnamed.DetailedException;
import pl.com.galnolix.pos72db.DocumentHandler;
import pl.com.galnolix.pos72db.DocumentType;

class RecordLoaderAdapter implements DocumentHandler {
   final PosPremiumDbController3 owner;

   RecordLoaderAdapter(PosPremiumDbController3 controller) {
      this.owner = controller;
   }

   @Override
   public int process(DocumentType documentType, int itemId, CalendarDate date, boolean status) throws DetailedException {
      try {
         // The fourth argument is fixed at false; only the status flag comes from the caller.
         return owner.dataUpdater.exportItem(PosPremiumDbController3.fromDbObject(documentType), 
               itemId, date, false, status);
      } catch (DataException ex) {
         throw new DetailedException(ex.getMessage(), ex);
      }
   }

   @Override
   public int process(DocumentType documentType, int itemId, CalendarDate date) throws DetailedException {
      try {
         // Without a status, the default export is used instead.
         return owner.dataUpdater.exportItemDefault(PosPremiumDbController3.fromDbObject(documentType), 
               itemId, date);
      } catch (DataException | DatabaseException ex) {
         throw new DetailedException(ex.getMessage(), ex);
      }
   }
}
