/*
 * Maps one row of the Zgoda table onto ParamBase fields and provides lookups and an
 * insert-or-update save. Static flags set by loadTableFlags record whether the table exists and
 * whether it has a DaneOs column. defineColumns reads the second flag, so loadTableFlags must run
 * before records are built for DaneOs to be included. Lookups return a record, a key or an open
 * row view, and save writes through SqlDbQueries and then calls resetAll.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class StoreAgreementRecord extends ParamBase implements Cloneable {
   private static String[] keyColumns = new String[]{"ZgId"};
   private static String[] changeColumns = new String[]{"Zmiana"};
   /**
    * Shared by all instances and set only by loadTableFlags; hasPersonalData only ever changes to
    * true, never back.
    */
   private static boolean tableExists = false;
   private static String tableName = "Zgoda";
   private static boolean hasPersonalData = false;

   public static boolean isTableExists() {
      return tableExists;
   }

   /**
    * A SqlParseException is printed, not rethrown; a DataException propagates, and the connection
    * is still closed when closeConnection is true.
    */
   public static void loadTableFlags(DbConnection conn, boolean closeConnection) throws DataException {
      try {
         tableExists = SqlDbQueries.tableExists(tableName, conn, false);
         HashSet colNames = SqlDbQueries.getColumnNames(conn, tableName, false);
         if(colNames.contains("daneos")) {
            hasPersonalData = true;
         }
      } catch (SqlParseException e) {
         e.printStackTrace();
      } finally {
         if(closeConnection) {
            conn.close();
         }

      }

   }

   public StoreAgreementRecord() {
      this.defineColumns(new FieldStruct());
   }

   public StoreAgreementRecord(FieldAccessor q) {
      this.defineColumns(q);
   }

   public void setAgreementId(Integer value) {
      this.setInteger("ZgId", value);
   }

   public Integer getAgreementId() {
      return this.getInteger("ZgId");
   }

   public void setActive(Integer value) {
      this.setInteger("Aktywna", value);
   }

   public void setCentralAgreementId(Integer value) {
      this.setInteger("CentrZgId", value);
   }

   /**
    * params is replaced, so any earlier fields are dropped; markAllSaved runs after the optional
    * DaneOs definition so it covers that field too.
    */
   private void defineColumns(FieldAccessor q) {
      this.params = new HashMap<>();
      this.defineInteger("ZgId", q);
      this.defineString("Nazwa", q);
      this.defineInteger("Aktywna", q);
      this.defineDate("Zmiana", q);
      this.defineString("Wersja", q);
      this.defineString("Zastosowania", q);
      this.defineString("Komentarz", q);
      this.defineInteger("CentrZgId", q);
      if(hasPersonalData) {
         this.defineString("DaneOs", q, true);
      }

      super.markAllSaved();
   }

   /**
    * Returns the ZgId of the row with this central id, or null when none matches. readStructOrNull
    * is told not to close, so the finally below owns closing. Any failure is wrapped in an
    * Exception with the same message and rethrown undeclared.
    */
   public static Integer findIdByCentralId(DbConnection conn, Integer centralAgreementId, boolean closeConnection) {
      Integer result = null;

      try {
         String sql = "select * from Zgoda where CentrZgId = :dCentrZgId";
         ArrayList paramList = SqlDbQueries.newParamList();
         paramList.add(SqlDbQueries.paramInteger("dCentrZgId", centralAgreementId));
         FieldAccessor q = SqlDbQueries.readStructOrNull(conn, sql, paramList, (RowTransformer)null, false);
         if(q != null) {
            result = DataUtils.toInt(q.getObject("ZgId"));
         }
      } catch (Throwable e) {
         throw sneakyThrow(new Exception(e.getMessage(), e));
      } finally {
         if(closeConnection) {
            conn.close();
         }

      }

      return result;
   }

   /**
    * The bound is inclusive, so rows changed exactly at changedSince are returned; false is passed
    * for closing, so the caller owns the connection while it uses the returned view.
    */
   public static RefreshableView selectChangedSince(DbConnection conn, CalendarDate changedSince) throws SqlParseException {
      ArrayList sqlParams = SqlDbQueries.newParamList();

      String sql = "SELECT * FROM " + tableName + " WHERE " + "Zmiana" + " >= :dZmiana";
      sqlParams.add(SqlDbQueries.paramDateTime("d" + "Zmiana", changedSince));

      return SqlDbQueries.openRowIterator(conn, sql, sqlParams, (RowTransformer)null, false);
   }

   /**
    * Closing is delegated to readStructOrNull through closeConnection; the result is null when no
    * row has this id.
    */
   public static StoreAgreementRecord findByAgreementId(DbConnection conn, int storeAgreementId, boolean closeConnection) throws SqlParseException {
      StoreAgreementRecord result = null;
      ArrayList paramList = SqlDbQueries.newParamList();
      String sql = "select * from " + tableName + " where " + "ZgId" + " = :d" + "ZgId";
      paramList.add(SqlDbQueries.paramInt("d" + "ZgId", storeAgreementId));

         FieldAccessor q = SqlDbQueries.readStructOrNull(conn, sql, paramList, (RowTransformer)null, closeConnection);
         if(q != null) {
            result = new StoreAgreementRecord(q);
         }
      return result;
   }

   /**
    * With allowUpdate the record is updated when a row with its ZgId exists and inserted
    * otherwise; without it, it is always inserted. A returned id other than -1 fills ZgId only
    * when it was null, so a new record that gets 42 back ends with ZgId 42. resetAll runs only
    * after a successful write, and the connection is closed either way when closeConnection is
    * true.
    */
   public void save(boolean allowUpdate, DbConnection conn, boolean closeConnection) throws SqlParseException, DataException {
      try {
         if(allowUpdate) {
            ArrayList sqlParams = this.listFields(true);
            boolean recordExists = false;
            String existSql = "select " + "ZgId" + " from " + tableName +
            		" where " + "ZgId" + " = :d" + "ZgId";
            // The existence check binds only :dZgId, taken from the full field list built for the
            // update.
            if(SqlDbQueries.readStructOrNull(conn, existSql, sqlParams, (RowTransformer)null, false) != null) {
               recordExists = true;
            }

            if(recordExists) {
               SqlDbQueries.executeWrite(conn, buildUpdateSql(true, tableName, keyColumns, new String[0]), sqlParams, "", false);
            }else {
               String managedIdentitySql = "";
               // On MS SQL Server the insert is prefixed with the identityInsertSql text for
               // keyColumns.
               if(conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
                  managedIdentitySql = identityInsertSql(tableName, keyColumns, true);
               }

               int newId = SqlDbQueries.executeWrite(conn, managedIdentitySql + buildInsertSql(tableName, changeColumns, keyColumns), this.listFields(false), conn.getDatabaseName(), false);
               if(newId != -1 && this.getAgreementId() == null) {
                  this.setAgreementId(Integer.valueOf(newId));
               }

            }
         } else {
            String sql = "";
            if(conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
               sql = identityInsertSql(tableName, keyColumns, true);
            }

            int newId = SqlDbQueries.executeWrite(conn, sql + buildInsertSql(tableName, changeColumns, keyColumns), this.listFields(false), conn.getDatabaseName(), false);
            if(newId != -1 && this.getAgreementId() == null) {
               this.setAgreementId(Integer.valueOf(newId));
            }
         }

         this.resetAll();
      }finally {
    	  if(closeConnection) {
              conn.close();
           }
      }

   }

   /**
    * The copy is built with columns defined under the current static flags, then copyInto fills
    * its params from this record.
    */
   @Override
   public Object clone() {
      StoreAgreementRecord dst = new StoreAgreementRecord();
      super.copyInto(dst.params);
      return dst;
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
