/*
 * Reads the rows of the Wersja_7_2 table, each holding an Upgrade number and a Status, to decide
 * which upgrades are applied. Every method first checks that the table exists and returns its
 * default, NO_SUPPORT or false, when it does not. Any Throwable is rewrapped in a checked
 * Exception that @SneakyThrows lets escape undeclared. The close flag closes a non-null connection
 * in finally, after success or failure.
 */
package unnamed;

import lombok.SneakyThrows;

public class UpgradeSupportChecker {
   @SneakyThrows
   public static SupportLevel getSupportLevel(DbConnection dbConn, boolean close) {
      SupportLevel result = SupportLevel.NO_SUPPORT;
      try {
         if (SqlDbQueries.tableExists("Wersja_7_2", dbConn, false)) {
            RefreshableView view = SqlDbQueries.openRowIterator(dbConn, "select * from Wersja_7_2", SqlDbQueries.newParamList(), null, false);
            while (view.next()) {
               FieldAccessor row = view.getModel();
               // A null Upgrade or Status makes intValue throw, and that error leaves the method
               // rewrapped as Exception.
               if (row.getInteger("Upgrade").intValue() == 121) {
                  if (row.getInteger("Status").intValue() == 1) {
                     result = SupportLevel.SUPPORT;
                     continue;
                  }
                  if (row.getInteger("Status").intValue() == 0) {
                     result = SupportLevel.NO_SUPPORT_DOWGRADE_119;
                  }
                  continue;
               }
               // any later upgrade applied successfully also counts as support
               if (row.getInteger("Upgrade").intValue() > 121 && row.getInteger("Status").intValue() == 1) {
                  result = SupportLevel.SUPPORT;
               }
            }
            view.close();
         }
      } catch (Throwable t) {
         throw new Exception(t.getMessage(), t);
      } finally {
         if (close && dbConn != null) {
            dbConn.close();
         }
      }
      return result;
   }

   @SneakyThrows
   public static boolean isUpgrade121Active(DbConnection dbConn, boolean close) {
      boolean result = false;
      try {
         if (SqlDbQueries.tableExists("Wersja_7_2", dbConn, false)) {
            RefreshableView view = SqlDbQueries.openRowIterator(dbConn, "select * from Wersja_7_2", SqlDbQueries.newParamList(), null, false);
            while(true) {
               if (!view.next()) break;
               FieldAccessor row = view.getModel();
               // Rows failing either condition are skipped, so a 121 row with Status 0 does not
               // count as active.
               if (row.getInteger("Upgrade").intValue() != 121 || row.getInteger("Status").intValue() != 1) {
                  continue;
               }
               result = true;
               break;
            }
            view.close();
         }
      } catch (Throwable t) {
         throw new Exception(t.getMessage(), t);
      } finally {
         if (close && dbConn != null) {
            dbConn.close();
         }
      }
      return result;
   }

   @SneakyThrows
   public static boolean isUpgrade124Active(DbConnection dbConn, boolean close) {
      boolean result = false;
      try {
         if (SqlDbQueries.tableExists("Wersja_7_2", dbConn, false)) {
            RefreshableView view = SqlDbQueries.openRowIterator(dbConn, "select * from Wersja_7_2", SqlDbQueries.newParamList(), null, false);
            while(true) {
               if (!view.next()) break;
               FieldAccessor row = view.getModel();
               if (row.getInteger("Upgrade").intValue() != 124 || row.getInteger("Status").intValue() != 1) {
                  continue;
               }
               result = true;
               break;
            }
            view.close();
         }
      } catch (Throwable t) {
         throw new Exception(t.getMessage(), t);
      } finally {
         if (close && dbConn != null) {
            dbConn.close();
         }
      }
      return result;
   }

   @SneakyThrows
   public static boolean isUpgrade1240Active(DbConnection dbConn, boolean close) {
      boolean result = false;
      try {
         if (SqlDbQueries.tableExists("Wersja_7_2", dbConn, false)) {
            RefreshableView view = SqlDbQueries.openRowIterator(dbConn, "select * from Wersja_7_2", SqlDbQueries.newParamList(), null, false);
            while(true) {
               if (!view.next()) break;
               FieldAccessor row = view.getModel();
               if (row.getInteger("Upgrade").intValue() != 1240 || row.getInteger("Status").intValue() != 1) {
                  continue;
               }
               result = true;
               break;
            }
            view.close();
         }
      } catch (Throwable t) {
         throw new Exception(t.getMessage(), t);
      } finally {
         if (close && dbConn != null) {
            dbConn.close();
         }
      }
      return result;
   }

   @SneakyThrows
   public static boolean isUpgrade124Enabled(DbConnection dbConn, boolean close) {
      boolean result = false;
      try {
         if (SqlDbQueries.tableExists("Wersja_7_2", dbConn, false)) {
            RefreshableView view = SqlDbQueries.openRowIterator(dbConn, "select * from Wersja_7_2", SqlDbQueries.newParamList(), null, false);
            while(true) {
               if (!view.next()) break;
               FieldAccessor row = view.getModel();
               if (row.getInteger("Upgrade").intValue() != 124 || row.getInteger("Status").intValue() != 1) {
                  continue;
               }
               result = true;
               break;
            }
            view.close();
         }
      } catch (Throwable t) {
         throw new Exception(t.getMessage(), t);
      } finally {
         if (close && dbConn != null) {
            dbConn.close();
         }
      }
      return result;
   }
}
