/*
 * Keeps DocItemExt rows in step between databases, keyed by ReceiptId and PosId. saveRow accepts a
 * row unless its parent Receipt is missing on the connection. applyChange writes the row through
 * updateOrInsertChecked with SynchronizeDoc.suppressTriggers, and applyRow removes it. clearRows
 * only closes the connection when asked.
 */
package unnamed;

class DocItemExtSync extends AbstractTableChecker {

   DocItemExtSync() {
      super(new String[]{"ReceiptId", "PosId"});
      updateOnly = false;
   }

   @Override
   boolean saveRow(DbConnection dbconnection, FieldAccessor fieldaccessor, UdrIdFactory idfactory, boolean dropConnection) throws PosPremiumException {
      try {
         boolean ret = true;
         // node lists the row's field names and db the Receipt columns they match by position; the
         // two are identical here.
         String node[] = {"ReceiptId", "PosId"};
         String db[] = {"ReceiptId", "PosId"};
         // If allKeysPresent reports false, the Receipt check is skipped and the row is accepted.
         if (allKeysPresent(fieldaccessor, node)) {
            if (!existsForeignKey(dbconnection, "Receipt",
                    fieldaccessor, node, db, idfactory, false)) {
               ret = false;
            }
         }

         return ret;
      } finally {
         if (dropConnection) {
            dbconnection.close();
         }
      }
   }

   /**
    * closeConnection plays the role dropConnection has elsewhere and is passed on unchanged.
    */
   @Override
   public void applyChange(DbConnection originDb, DbConnection targetDb,
           FieldAccessor fieldaccessor, UdrIdFactory idfactory, boolean closeConnection) throws PosPremiumException, DataException {
      updateOrInsertChecked(originDb, targetDb, "DocItemExt",
              fieldaccessor, idfactory, SynchronizeDoc.suppressTriggers,
              closeConnection);
   }

   @Override
   public void applyRow(DbConnection dbconnection, FieldAccessor fieldaccessor, UdrIdFactory idfactory, boolean closeConnection) throws PosPremiumException, DataException {
      deleteRow(dbconnection, "DocItemExt", fieldaccessor, idfactory, closeConnection);
   }

   @Override
   void clearRows(DbConnection dbconnection, UdrIdFactory idfactory, boolean dropConnection) {
      if (dropConnection) {
         dbconnection.close();
      }
   }
}
