/*
 * Wraps one row of the Uzytkownik table as a map of named fields held in the inherited params.
 * loadFlags probes the table's columns and sets static flags; fillFromRow, several setters,
 * getLastPasswordChange, deactivateWithoutCentr and save read these flags. loadFlags must
 * therefore run first, or the optional columns stay undefined. The static finders return a full
 * User or just a UzId, and save updates or inserts, adding the Zmiana column only when the table
 * has it. Each database method closes the connection in a finally block when closeConnection is
 * true.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import lombok.SneakyThrows;

public class User extends ParamBase implements Cloneable {
   private static boolean hasProfileId;
   private static boolean hasGuardian;
   private static boolean hasLanguage;
   private static boolean hasPrepaidId;
   private static boolean hasPrepaidPassword;
   private static boolean hasCentrUzNSId;
   private static boolean hasChangeFlag;
   private static boolean hasLastPasswordChange;
   /**
    * Set when the WymusZmianeHasla column exists; fillFromRow then defines that column as a date.
    */
   private static boolean forcePasswordChange;
   private static boolean hasCashierRole;
   private String[] keyColumns;
   /**
    * Holds Zmiana. save passes it to the SQL builders only when hasChangeFlag is set and passes an
    * empty list otherwise.
    */
   private String[] updateColumns;
   private String tableName;

   public static boolean isChangeTracked() {
      return hasChangeFlag;
   }

   /**
    * Flags are only ever set to true, never cleared. A SqlParseException is printed and swallowed,
    * while a DataException propagates.
    */
   public static void loadFlags(DbConnection db, boolean closeConnection) throws DataException {
      HashSet colNames;

      try {
         colNames = SqlDbQueries.getColumnNames(db, "Uzytkownik", false);
         if (colNames.contains("profilid")) {
            hasProfileId = true;
         }

         if (colNames.contains("opiekun")) {
            hasGuardian = true;
         }

         if (colNames.contains("jezyk")) {
            hasLanguage = true;
         }

         if (colNames.contains("identprepaid")) {
            hasPrepaidId = true;
         }

         if (colNames.contains("hasloprepaid")) {
            hasPrepaidPassword = true;
         }

         if (colNames.contains("centruznsid")) {
            hasCentrUzNSId = true;
         }

         if (colNames.contains("zmiana")) {
            hasChangeFlag = true;
         }

         if (colNames.contains("ostzmianahasla")) {
            hasLastPasswordChange = true;
         }

         if (colNames.contains("wymuszmianehasla")) {
            forcePasswordChange = true;
         }

         if (colNames.contains("rolakasjera")) {
            hasCashierRole = true;
         }
      } catch (SqlParseException e) {
         e.printStackTrace();
      } finally {
         if (closeConnection) {
            db.close();
         }

      }

   }

   public User() {
      this.keyColumns = new String[]{"UzId"};
      this.updateColumns = new String[]{"Zmiana"};
      this.tableName = "Uzytkownik";
      this.fillFromRow(new FieldStruct());
   }

   public User(FieldAccessor row) {
      this.keyColumns = new String[]{"UzId"};
      this.updateColumns = new String[]{"Zmiana"};
      this.tableName = "Uzytkownik";
      this.fillFromRow(row);
   }

   public void setId(Integer value) {
      this.setInteger("UzId", value);
   }

   public Integer getId() {
      return this.getInteger("UzId");
   }

   public void setPassword(String value) {
      this.setString("Haslo", value);
   }

   public String getPassword() {
      return this.getString("Haslo");
   }

   public void setRole(int value) {
      this.setInteger("Rola", value);
   }

   /**
    * This setter and the other flag-guarded setters do nothing when their column is absent, so the
    * value is lost without any error.
    */
   public void setCentrUzNSId(Integer value) {
      if (hasCentrUzNSId) {
         this.setInteger("CentrUzNSId", value);
      }

   }

   public void setLastPasswordChange(CalendarDate value) {
      if (hasLastPasswordChange) {
         this.putTimestamp("OstZmianaHasla", value);
      }

   }

   public CalendarDate getLastPasswordChange() {
      // Returns null when the column does not exist, the same result as an unset date.
      return !hasLastPasswordChange ? null : this.getDate("OstZmianaHasla");
   }

   public void setCashierRole(Integer value) {
      if (hasCashierRole) {
         this.setInteger("RolaKasjera", value);
      }

   }

   /**
    * Builds a fresh field map, with the ten fixed columns first and then each optional column
    * whose flag is set, each defined with the extra true argument.
    */
   private void fillFromRow(FieldAccessor row) {
      this.params = new HashMap();
      this.defineInteger("UzId", row);
      this.defineString("Identyfikator", row);
      this.defineString("Haslo", row);
      this.defineString("Nazwisko", row);
      this.defineInteger("Aktywny", row);
      this.defineInteger("NrKasjera", row);
      this.defineInteger("Rola", row);
      this.defineString("KodKasjera", row);
      this.defineInteger("NrSzuflady", row);
      this.defineInteger("CentrUzId", row);
      if (hasProfileId) {
         this.defineInteger("ProfilId", row, true);
      }

      if (hasGuardian) {
         this.defineInteger("Opiekun", row, true);
      }

      if (hasLanguage) {
         this.defineString("Jezyk", row, true);
      }

      if (hasPrepaidId) {
         this.defineString("IdentPrepaid", row, true);
      }

      if (hasPrepaidPassword) {
         this.defineString("HasloPrepaid", row, true);
      }

      if (hasCentrUzNSId) {
         this.defineInteger("CentrUzNSId", row, true);
      }

      if (hasChangeFlag) {
         this.defineDate("Zmiana", row, true);
      }

      if (hasLastPasswordChange) {
         this.defineDate("OstZmianaHasla", row, true);
      }

      if (forcePasswordChange) {
         this.defineDate("WymusZmianeHasla", row, true);
      }

      if (hasCashierRole) {
         this.defineInteger("RolaKasjera", row, true);
      }

      super.markAllSaved();
   }

   /**
    * Returns the UzId of a user whose CentrUzNSId matches, or null. Parse and data errors are
    * swallowed and also give null. UserIdRowMapper keeps only UzId.
    */
   public static Integer findIdByCentrUzNSId(DbConnection connection, Integer value, boolean closeConnection) {
      Integer result = null;

      try {
         ArrayList params = SqlDbQueries.newParamList();
         params.add(SqlDbQueries.paramInteger("dCentrUzId", value));
         FieldAccessor row = SqlDbQueries.readStructOrNull(connection, "select * from Uzytkownik where CentrUzNSId = :dCentrUzId", params, new UserIdRowMapper(), false);
         if (row != null) {
            result = row.getInteger("UzId");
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
    * Any failure is rethrown through SneakyThrows as an Exception with the original as its cause,
    * and null means no user has that id.
    */
   @SneakyThrows
   public static User findById(DbConnection db, int id, boolean closeConnection) {
      User user = null;

      try {
         ArrayList params = SqlDbQueries.newParamList();
         params.add(SqlDbQueries.paramInt("dUzId", id));
         FieldAccessor row = SqlDbQueries.readStructOrNull(db, "select * from Uzytkownik where UzId = :dUzId", params, (RowTransformer)null, false);
         if (row != null) {
            user = new User(row);
         }
      } catch (Throwable e) {
         throw new Exception(e.getMessage(), e);
      } finally {
         if (closeConnection) {
            db.close();
         }

      }

      return user;
   }

   /**
    * Runs only when CentrUzNSId exists. It sets every active user with a null CentrUzNSId to
    * inactive and stamps Zmiana with the database's getdate().
    */
   @SneakyThrows
   public static void deactivateWithoutCentr(DbConnection db, boolean closeConnection) {
      try {
         if (hasCentrUzNSId) {
            SqlDbQueries.executeWrite(db, "update Uzytkownik set Aktywny=0, Zmiana=getdate() where CentrUzNSId is null and Aktywny = 1", SqlDbQueries.newParamList(), "", false);
         }
      } catch (Throwable e) {
         throw new Exception(e.getMessage(), e);
      } finally {
         if (closeConnection) {
            db.close();
         }

      }

   }

   public static Integer findMinActiveId(DbConnection connection, boolean closeConnection) {
      Integer result = null;

      try {
         // The min aggregate always yields one row, with MinId null when no user is active, so the
         // null check on accessor does not cover that case.
         FieldAccessor accessor = SqlDbQueries.readStructOrNull(connection, "select min(UzId) as MinId from Uzytkownik where Aktywny=1", SqlDbQueries.newParamList(), (RowTransformer)null, false);
         if (accessor != null) {
            result = DataUtils.toInteger(accessor.getObject("MinId"));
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
    * Works like Currency3.save, but passes modUpdateColumns to both builders. With generateGenID
    * false it always inserts. With it true it updates when the UzId already exists and inserts
    * otherwise. resetAll runs only after the write succeeds.
    */
   public void save(boolean generateGenID, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
      try {
         String[] modUpdateColumns = this.updateColumns;
         // Tables without Zmiana get an empty column list, so the builders are never asked for
         // that column.
         if (!hasChangeFlag) {
            modUpdateColumns = new String[0];
         }

         if (generateGenID) {
            ArrayList params = this.listFields(true);
            String query = "select UzId from " + this.tableName + " where UzId = :dUzId";
            boolean recExists = false;
            // A null id skips the lookup and leads straight to an insert.
            if (this.getId() != null) {
               FieldAccessor row = SqlDbQueries.readStructOrNull(connection, query, params, (RowTransformer)null, false);
               if (row != null) {
                  recExists = true;
               }
            }

            if (recExists) {
               SqlDbQueries.executeWrite(connection, this.buildUpdateSql(true, this.tableName, this.keyColumns, modUpdateColumns), params, "", false);
            } else {
               String query2 = "";
               DatabaseType dbType = connection.getDatabaseType();
               if (dbType == DatabaseType.MS_SQL_SERVER) {
                  query2 = this.identityInsertSql(this.tableName, this.keyColumns, true);
               }

               int genID = SqlDbQueries.executeWrite(connection, query2 + this.buildInsertSql(this.tableName, modUpdateColumns, this.keyColumns), this.listFields(false), connection.getDatabaseName(), false);
               // The generated key is applied only to a user whose id was null, and -1 signals
               // that no key came back.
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

            int genID = SqlDbQueries.executeWrite(connection, query + this.buildInsertSql(this.tableName, modUpdateColumns, this.keyColumns), this.listFields(false), connection.getDatabaseName(), false);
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
      // A blank User is built first so its constructor sets the key, update and table names, and
      // then copyInto copies this user's fields into its map.
      User cloned = new User();
      super.copyInto(cloned.params);
      return cloned;
   }
}
