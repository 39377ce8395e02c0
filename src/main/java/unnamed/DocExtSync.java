/*
 * Keeps DocExt rows keyed by ReceiptId and PosId in step between databases. saveRow rejects a row
 * whose Receipt is missing, applyChange upserts it through updateOrInsertChecked, and applyRow
 * removes it.
 */
package unnamed;

class DocExtSync extends AbstractTableChecker {

   DocExtSync() {
      super(new String[]{"ReceiptId", "PosId"});
      updateOnly = false;
   }

   @Override
   boolean saveRow(DbConnection dbconnection, FieldAccessor fieldaccessor, UdrIdFactory idfactory, boolean dropConnection) throws PosPremiumException {
      try {
         boolean ret = true;
         // Field names in node pair with Receipt columns in db by position; the two lists are the
         // same here.
         String node[] = {"ReceiptId", "PosId"};
         String db[] = {"ReceiptId", "PosId"};
         // When allKeysPresent reports false, the foreign-key check is skipped and ret stays true.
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

   @Override
   public void applyChange(DbConnection originDb, DbConnection targetDb,
           FieldAccessor fieldaccessor, UdrIdFactory idfactory, boolean dropConnection) throws PosPremiumException, DataException {
      updateOrInsertChecked(originDb, targetDb, "DocExt",
              fieldaccessor, idfactory, SynchronizeDoc.suppressTriggers, dropConnection);
   }

   @Override
   public void applyRow(DbConnection dbconnection, FieldAccessor fieldaccessor, UdrIdFactory idfactory, boolean dropConnection) throws PosPremiumException, DataException {
      deleteRow(dbconnection, "DocExt", fieldaccessor, idfactory, dropConnection);
   }

   @Override
   void clearRows(DbConnection dbconnection, UdrIdFactory idfactory, boolean dropConnection) {
      if (dropConnection) {
         dbconnection.close();
      }
   }
}
