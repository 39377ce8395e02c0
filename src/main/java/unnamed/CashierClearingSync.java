/*
 * Synchronises CashierClearing rows from one database connection to another. selectChanged lists
 * active rows updated since the stored time. saveRow reports whether the operator shift and
 * operator a row refers to exist. applyChange copies a missing operator shift, upserts the
 * clearing, and then replaces its CCCurrency and CashClearingDescription rows on the target. On
 * PostgreSQL targets, clearRows then updates the CCId sequence. Most methods take a flag that
 * makes them close the connections they were handed.
 */
package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.pos72db.CashClearingDescription;
import pl.com.galnolix.pos72db.LastUpdateStore;
import pl.com.galnolix.pos72db.OperatorShift;

class CashierClearingSync extends AbstractSyncUpdater {

   int shiftIndex = -1;

   /**
    * The comparison is strict, so a row whose LastUpdate equals the stored time is not returned.
    * The stored time is bound as a parameter while tname is joined into the SQL text, and
    * dropConnection is passed on to the reader.
    */
   public RefreshableView selectChanged(DbConnection dbconnection, String tname, UdrIdFactory idfactory, boolean dropConnection) throws SqlParseException {
      CalendarDate lastUpdate = LastUpdateStore.getUpdateTime(dbconnection, tname, false);
      return DbFactory.readIterator(dbconnection,
              "SELECT * FROM " + tname
              + " WHERE LastUpdate > ? AND IsActive<>0 ",
              DbFactory.objectParamList(lastUpdate), (RowTransformer) null, dropConnection);
   }

   CashierClearingSync() {
      // CCId, CashierId and ShiftId together key a clearing row, the same three fields applyChange
      // uses to look one up.
      super(new String[]{"CCId", "CashierId", "ShiftId"}, true);
   }

   /**
    * Returns false when the row names a cashier shift or an operator that dbconnection lacks, and
    * true otherwise. A DataException while reading the ids skips that check rather than failing.
    * When dropConnection is set, the connection is closed in finally on any exit.
    */
   @Override
   boolean saveRow(DbConnection dbconnection, FieldAccessor fieldaccessor, UdrIdFactory idfactory, boolean dropConnection) throws PosPremiumException {
      try {
         boolean ret = true;

         // The shift check runs only when hasField reports true for both ids, and then also needs
         // both values non-null.
         if (fieldaccessor.hasField("CashierId") && fieldaccessor.hasField("ShiftId")) {
            try {
               BigDecimal CashierId = fieldaccessor.getBigDecimal("CashierId");
               BigDecimal ShiftId = fieldaccessor.getBigDecimal("ShiftId");
               if (CashierId != null && ShiftId != null) {
                  FieldStruct struct = new FieldStruct();
                  // The cashier id is looked up under OperatorId, the name OperatorShift uses for
                  // it.
                  struct.setBigDecimal("OperatorId", CashierId);
                  struct.setBigDecimal("ShiftId", ShiftId);
                  if (!existsByKey(dbconnection, "OperatorShift", struct, idfactory, false)) {
                     ret = false;
                  }
               }
            } catch (DataException e) {
               e.printStackTrace();
               System.out.println("Cos nie tak wiec opuszczam to pole");
            }
         }


         // This check is independent of the shift check, so either one failing returns false; here
         // a DataException is not printed with its stack trace.
         if (fieldaccessor.hasField("OperatorId")) {
            try {
               BigDecimal OperatorId = fieldaccessor.getBigDecimal("OperatorId");
               if (OperatorId != null) {
                  FieldStruct struct = new FieldStruct();
                  struct.setBigDecimal("OperatorId", OperatorId);
                  if (!existsByKey(dbconnection, "Operator", struct, idfactory, false)) {
                     ret = false;
                  }
               }
            } catch (DataException e) {
               System.out.println("Cos nie tak wiec opuszczam to pole");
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
    * Makes sure targetDb holds the OperatorShift for the row's cashier and shift, loading it from
    * originDb and saving it when missing. Nothing happens if either id field is absent or null.
    * Read and parse errors are rethrown as PosPremiumException.
    */
   private void copyCashierShift(DbConnection originDb, DbConnection targetDb, FieldAccessor fieldaccessor, UdrIdFactory idfactory) throws PosPremiumException {

      if (fieldaccessor.hasField("CashierId") && fieldaccessor.hasField("ShiftId")) {
         try {
            BigDecimal CashierId = fieldaccessor.getBigDecimal("CashierId");
            BigDecimal ShiftId = fieldaccessor.getBigDecimal("ShiftId");
            if (CashierId != null && ShiftId != null) {
               FieldStruct struct = new FieldStruct();
               struct.setBigDecimal("OperatorId", CashierId);
               struct.setBigDecimal("ShiftId", ShiftId);
               if (!existsByKey(targetDb, "OperatorShift", struct, idfactory, false)) {
                  OperatorShift shift = new OperatorShift();
                  // intValue() drops any fraction of the BigDecimal ids, so they are expected to
                  // be whole numbers in int range.
                  shift.load(originDb, CashierId.intValue(), ShiftId.intValue(), false);
                  shift.save(true, targetDb, false);
               }
            }
         } catch (DataException e) {
            throw new PosPremiumException(e.getMessage(), e);
         } catch (SqlParseException e) {
            throw new PosPremiumException(e.getMessage(), e);
         }
      }
   }

   /**
    * Copies one clearing together with its dependent rows. When dropOriginDb is set, both
    * connections are closed in finally, targetDb included. Every SqlParseException or
    * DataException is rethrown as PosPremiumException.
    */
   @Override
   public void applyChange(DbConnection originDb, DbConnection targetDb,
           FieldAccessor fieldaccessor, UdrIdFactory idfactory,
           boolean dropOriginDb, boolean preservePermissions) throws PosPremiumException {
      try {
         FieldStruct struct = new FieldStruct();
         struct.setBigDecimal("CCId", fieldaccessor.getBigDecimal("CCId"));
         struct.setBigDecimal("CashierId", fieldaccessor.getBigDecimal("CashierId"));
         struct.setBigDecimal("ShiftId", fieldaccessor.getBigDecimal("ShiftId"));
         // an existing clearing is left alone unless a forced import is running
         if (rowExists(targetDb, "CashierClearing", struct, idfactory, false) && !SynchronizeDoc.frozenImport) {
            return;
         }

         // The shift goes in before the clearing, so the clearing row written next finds its
         // OperatorShift on the target.
         copyCashierShift(originDb, targetDb, fieldaccessor, idfactory);
         updateOrInsert(originDb, targetDb, "CashierClearing", fieldaccessor, struct, idfactory,
                 SynchronizeDoc.suppressTriggers, false);

         // This key names the cashier column OperatorId, unlike the clearing key above, and is
         // shared by the CCCurrency selection and shiftSync.applyRow.
         FieldStruct key = new FieldStruct();
         key.setBigDecimal("CCId", fieldaccessor.getBigDecimal("CCId"));
         key.setBigDecimal("OperatorId", fieldaccessor.getBigDecimal("CashierId"));
         key.setBigDecimal("ShiftId", fieldaccessor.getBigDecimal("ShiftId"));

         // replace the target's currency rows of this clearing with the origin's ones
         RefreshableView cursor = SynchronizeRow.selectRows(originDb, "CCCurrency", key, idfactory, false);
         SynchronizeDoc.shiftSync.applyRow(targetDb, key, idfactory, false);
         while (cursor.next()) {
            FieldAccessor model = cursor.getModel();
            SynchronizeDoc.shiftSync.applyChange(originDb, targetDb, model, idfactory, false);
         }
         cursor.close();

         // deleteByKey runs on the target for the three ids before each description that findAll
         // returns from the origin is saved to the target.
         CashClearingDescription.deleteByKey(targetDb, fieldaccessor.getBigDecimal("CCId").intValue(),
                 fieldaccessor.getBigDecimal("CashierId").intValue(), fieldaccessor.getBigDecimal("ShiftId").intValue());
         for (CashClearingDescription ccd : CashClearingDescription.findAll(originDb, fieldaccessor.getBigDecimal("CCId").intValue(),
                 fieldaccessor.getBigDecimal("CashierId").intValue(),
                 fieldaccessor.getBigDecimal("ShiftId").intValue())) {
            ccd.save(true, targetDb, false);
         }
         // clearRows updates the sequence of CashierClearing.CCId, and only on PostgreSQL targets.
         if (targetDb.getDatabaseType() == DatabaseType.POSTGRESQL) {
            clearRows(targetDb, idfactory, false);
         }
      } catch (SqlParseException e) {
         throw new PosPremiumException("[PosPremium:SynchronizeDoc:copy] Jakis blad z odczytem z UdrStruct ", e);
      } catch (DataException e) {
         throw new PosPremiumException("[PosPremium:SynchronizeDoc:copy] Jakis blad z odczytem z UdrStruct ", e);
      } finally {
         if (dropOriginDb) {
            originDb.close();
            targetDb.close();
         }
      }
   }

   /**
    * Removes the CashierClearing row matching fieldaccessor through deleteRow, which receives
    * dropConnection.
    */
   @Override
   public void applyRow(DbConnection dbconnection, FieldAccessor fieldaccessor, UdrIdFactory idfactory, boolean dropConnection) throws PosPremiumException, DataException {
      deleteRow(dbconnection, "CashierClearing", fieldaccessor, idfactory, dropConnection);
   }

   /**
    * Runs the six-argument version without closing anything, then repeats the PostgreSQL sequence
    * step. When dropConnection is set it closes only targetDb; originDb stays open.
    */
   public void applyChange(DbConnection originDb, DbConnection targetDb, FieldAccessor fieldaccessor, UdrIdFactory idfactory, boolean dropConnection) throws PosPremiumException, DataException {

      applyChange(originDb, targetDb, fieldaccessor, idfactory, false, false);

      if (targetDb.getDatabaseType() == DatabaseType.POSTGRESQL) {
         clearRows(targetDb, idfactory, false);
      }

      if (dropConnection) {
         targetDb.close();
      }
   }

   /**
    * Delegates to updateSequence for column CCId of CashierClearing, passing dropConnection along.
    */
   void clearRows(DbConnection db, UdrIdFactory idfactory, boolean dropConnection) throws PosPremiumException, DataException {
      updateSequence(db, "CashierClearing", "CCId", idfactory, dropConnection);
   }

}
