/*
 * Wraps one row of the Waluta table as a map of named fields held in the inherited params, with
 * typed setters and getters over those fields. loadFlags probes the table's columns and sets
 * static flags that fillFromRow and setHideOnCashRegister consult. It must therefore run before
 * instances are built, or optional columns such as Spread or Skrot1 are never defined. The static
 * finders look currencies up by id, central id, code or significance. save either updates or
 * inserts, depending on its flag and an existence check. Every database method closes the
 * connection in a finally block when closeConnection is true, whether or not it fails.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;

public class Currency3 extends ParamBase implements Cloneable {
   private String[] keyColumns;
   private String tableName;
   /**
    * These flags are shared by all instances and only ever switched to true, so once loadFlags has
    * seen a column its flag stays set even if a later call no longer finds it.
    */
   private static boolean hasSpread;
   private static boolean hasSpreadZak;
   private static boolean hasKursZak;
   private static boolean hasHideOnCashRegister;
   private static boolean hasShortName1;
   private static boolean hasShortName100;

   /**
    * A SqlParseException is printed and swallowed, which leaves the flags as they were, while a
    * DataException propagates to the caller. The checks use lowercase column names.
    */
   public static void loadFlags(DbConnection db, boolean closeConnection) throws DataException {
      try {
         HashSet colNames = SqlDbQueries.getColumnNames(db, "Waluta", false);
         if (colNames.contains("spread")) {
            hasSpread = true;
         }

         if (colNames.contains("spreadzak")) {
            hasSpreadZak = true;
         }

         if (colNames.contains("kurszak")) {
            hasKursZak = true;
         }

         if (colNames.contains("ukrycnakasie")) {
            hasHideOnCashRegister = true;
         }

         if (colNames.contains("skrot1")) {
            hasShortName1 = true;
         }

         if (colNames.contains("skrot100")) {
            hasShortName100 = true;
         }
      } catch (SqlParseException e) {
         e.printStackTrace();
      } finally {
         if (closeConnection) {
            db.close();
         }

      }

   }

   public Currency3() {
      this.keyColumns = new String[]{"WalId"};
      this.tableName = "Waluta";
      this.fillFromRow(new FieldStruct());
   }

   public Currency3(FieldAccessor row) {
      this.keyColumns = new String[]{"WalId"};
      this.tableName = "Waluta";
      this.fillFromRow(row);
   }

   /**
    * Tests the low bit of Znaczenie, so 3 gives true and 4 gives false, which matches the
    * Znaczenie%2=1 filter in findFirstActiveId for non-negative values.
    */
   public boolean hasOddSignificance() {
      return (this.getSignificance() & 1) == 1;
   }

   public void setId(Integer value) {
      this.setInteger("WalId", value);
   }

   public Integer getId() {
      return this.getInteger("WalId");
   }

   public void setCode(String value) {
      this.setString("Kod", value);
   }

   public void setName(String value) {
      this.setString("Nazwa", value);
   }

   public void setRate(INumber value) {
      this.setNumber("Kurs", value);
   }

   public void setSignificance(int value) {
      this.setInteger("Znaczenie", value);
   }

   public int getSignificance() {
      return this.getInteger("Znaczenie");
   }

   public void setActive(int value) {
      this.setInteger("Aktywny", value);
   }

   public void setCentrWalId(int value) {
      this.setInteger("CentrWalId", value);
   }

   /**
    * When loadFlags did not find the column, the value is dropped without any error.
    */
   public void setHideOnCashRegister(Integer value) {
      if (hasHideOnCashRegister) {
         this.setInteger("UkrycNaKasie", value);
      }

   }

   /**
    * Replaces the whole field map, so earlier values are discarded, and adds each optional column
    * only when its flag is set.
    */
   private void fillFromRow(FieldAccessor row) {
      this.params = new HashMap();
      this.defineInteger("WalId", row);
      this.defineString("Kod", row);
      this.defineString("Nazwa", row);
      this.defineNumber("Kurs", row);
      this.defineInteger("Znaczenie", row);
      this.defineInteger("Aktywny", row);
      this.defineInteger("CentrWalId", row);
      if (hasSpread) {
         this.defineNumber("Spread", row);
      }

      if (hasSpreadZak) {
         this.defineNumber("SpreadZak", row);
      }

      if (hasKursZak) {
         this.defineNumber("KursZak", row);
      }

      if (hasHideOnCashRegister) {
         this.defineInteger("UkrycNaKasie", row);
      }

      if (hasShortName1) {
         this.defineString("Skrot1", row, true);
      }

      if (hasShortName100) {
         this.defineString("Skrot100", row, true);
      }

      super.markAllSaved();
   }

   /**
    * SneakyThrows lets the wrapping Exception escape without a throws clause, so any failure
    * surfaces as an Exception with the original as its cause. The method returns null when no row
    * matches.
    */
   @SneakyThrows
   public static Currency3 findById(DbConnection connection, int id, boolean closeConnection) {
      Currency3 result = null;

      try {
         ArrayList params = SqlDbQueries.newParamList();
         params.add(SqlDbQueries.paramInt("dWalId", id));
         // With no row transformer the row keeps all its columns, so the new Currency3 can fill
         // every field it defines.
         FieldAccessor row = SqlDbQueries.readStructOrNull(connection, "select * from Waluta where WalId = :dWalId", params, (RowTransformer)null, false);
         if (row != null) {
            result = new Currency3(row);
         }
      } catch (Throwable e) {
         throw new Exception(e.getMessage(), e);
      } finally {
         if (closeConnection) {
            connection.close();
         }

      }

      return result;
   }

   /**
    * A parse or data error is swallowed and also yields null, so callers cannot tell a failure
    * from a missing row.
    */
   public static Integer findIdByCentrWalId(DbConnection connection, Integer value, boolean closeConnection) {
      Integer result = null;

      try {
         ArrayList params = SqlDbQueries.newParamList();
         params.add(SqlDbQueries.paramInteger("dCentrWalId", value));
         // CurrencyRowMapper cuts the row down to WalId, the only value read back.
         FieldAccessor row = SqlDbQueries.readStructOrNull(connection, "select * from Waluta where CentrWalId = :dCentrWalId", params, new CurrencyRowMapper(), false);
         if (row != null) {
            result = row.getInteger("WalId");
         }
      } catch (SqlParseException ignored) {
      } catch (DataException ignored) {
      } finally {
         if (closeConnection) {
            connection.close();
         }

      }

      return result;
   }

   public static Integer findIdByCode(DbConnection connection, String value, boolean closeConnection) {
      return findIdByCodeFiltered(connection, value, false, closeConnection);
   }

   public static Integer findIdByCodeFiltered(DbConnection connection, String value, boolean onlyActive, boolean closeConnection) {
      Integer result = null;

      try {
         String query = "select * from Waluta where Kod = :dKod";
         // With onlyActive set, the query becomes "... where Kod = :dKod and Aktywny = 1", so an
         // inactive currency with that code gives null.
         if (onlyActive) {
            query = query + " and Aktywny = 1";
         }

         ArrayList params = SqlDbQueries.newParamList();
         params.add(SqlDbQueries.paramString("dKod", value));
         FieldAccessor row = SqlDbQueries.readStructOrNull(connection, query, params, new CurrencyRowMapper(), false);
         if (row != null) {
            result = row.getInteger("WalId");
         }
      } catch (SqlParseException ignored) {
      } catch (DataException ignored) {
      } finally {
         if (closeConnection) {
            connection.close();
         }

      }

      return result;
   }

   public static Integer findFirstActiveId(DbConnection connection, boolean closeConnection) {
      Integer result = null;

      try {
         // Matches only active currencies with odd Znaczenie, and the order by WalId puts the
         // smallest such id first.
         FieldAccessor row = SqlDbQueries.readStructOrNull(connection, "select * from Waluta where Aktywny=1 and Znaczenie%2=1 order by WalId", SqlDbQueries.newParamList(), new CurrencyRowMapper(), false);
         if (row != null) {
            result = row.getInteger("WalId");
         }
      } catch (SqlParseException ignored) {
      } catch (DataException ignored) {
      } finally {
         if (closeConnection) {
            connection.close();
         }

      }

      return result;
   }

   /**
    * With generateGenID false, the row is always inserted with no existence check. With it true,
    * an existing WalId leads to an update keyed on WalId and anything else to an insert. resetAll
    * runs only after the write succeeds; if the write throws, it is skipped but the connection is
    * still closed.
    */
   public void save(boolean generateGenID, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
      try {
         if (generateGenID) {
            // The same parameter list feeds the existence query, which needs dWalId, and the
            // update.
            ArrayList params = this.listFields(true);
            String query = "select WalId from " + this.tableName + " where WalId = :dWalId";
            boolean recExists = false;
            // A null id cannot match any row, so the lookup is skipped and the record is inserted.
            if (this.getId() != null) {
               FieldAccessor accessor = SqlDbQueries.readStructOrNull(connection, query, params, (RowTransformer)null, false);
               if (accessor != null) {
                  recExists = true;
               }
            }

            if (recExists) {
               SqlDbQueries.executeWrite(connection, this.buildUpdateSql(true, this.tableName, this.keyColumns, new String[0]), params, "", false);
            } else {
               String query2 = "";
               DatabaseType dbType = connection.getDatabaseType();
               // On SQL Server the identityInsertSql text is put in front of the insert; other
               // databases get the insert alone.
               if (dbType == DatabaseType.MS_SQL_SERVER) {
                  query2 = this.identityInsertSql(this.tableName, this.keyColumns, true);
               }

               int genID = SqlDbQueries.executeWrite(connection, query2 + this.buildInsertSql(this.tableName, new String[0], this.keyColumns), this.listFields(false), connection.getDatabaseName(), false);
               // A value of -1 means no key came back. The id is filled only when it was null, so
               // an id the caller set survives: id 5 with key 9 returned stays 5.
               if (genID != -1 && this.getId() == null) {
                  this.setId(genID);
               }
            }
         } else {
            String query = "";
            DatabaseType dbType = connection.getDatabaseType();
            if (dbType == DatabaseType.MS_SQL_SERVER) {
               query = this.identityInsertSql(this.tableName, this.keyColumns, true);
            }

            int genID = SqlDbQueries.executeWrite(connection, query + this.buildInsertSql(this.tableName, new String[0], this.keyColumns), this.listFields(false), connection.getDatabaseName(), false);
            if (genID != -1 && this.getId() == null) {
               this.setId(genID);
            }
         }

         this.resetAll();
      } finally {
         if (closeConnection) {
            connection.close();
         }

      }

   }

   @Override
   public Object clone() {
      // The copy starts as a blank instance whose constructor sets tableName and keyColumns, and
      // copyInto then fills its field map from this one.
      Currency3 cloned = new Currency3();
      super.copyInto(cloned.params);
      return cloned;
   }
}
