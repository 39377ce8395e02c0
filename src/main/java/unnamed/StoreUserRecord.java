/*
 * Holds one SklepUzytkownik row: nine columns are always defined and ten more only when
 * loadUserFlags found them in the table. loadUserFlags fills static flags shared by all instances,
 * and each constructor reads them through defineColumns, so the flags must be loaded before
 * records are built. clone rebuilds a record under the current flags and copies the values across.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public class StoreUserRecord extends ParamBase implements Cloneable {
   private String[] keyColumns = new String[]{"SklepId", "SklepUzId"};
   private static boolean hasProfileId = false;
   private static boolean hasUserId = false;
   private static boolean hasGuardian = false;
   private static boolean hasLanguage = false;
   private static boolean hasPrepaidIdent = false;
   private static boolean hasPrepaidPassword = false;
   private static boolean hasChangeFlag = false;
   private static boolean hasLastPasswordChange = false;
   private static boolean mustChangePassword = false;
   private static boolean hasCashierRole = false;
   private static boolean hasPassword = false;
   private String tableName = "SklepUzytkownik";

   /**
    * Each flag changes to true when its lowercase column name appears and is never reset. A
    * SqlParseException is printed and leaves the flags unchanged; a DataException propagates; the
    * connection is closed in either case when closeConnection is true.
    */
   public static void loadUserFlags(DbConnection conn, boolean closeConnection) throws DataException {
      try {
         // The table name is written out because tableName is an instance field and cannot be read
         // from this static method.
         HashSet colNames = SqlDbQueries.getColumnNames(conn, "SklepUzytkownik", false);
         if(colNames.contains("profilid")) {
            hasProfileId = true;
         }

         if(colNames.contains("uzid")) {
            hasUserId = true;
         }

         if(colNames.contains("opiekun")) {
            hasGuardian = true;
         }

         if(colNames.contains("jezyk")) {
            hasLanguage = true;
         }

         if(colNames.contains("identprepaid")) {
            hasPrepaidIdent = true;
         }

         if(colNames.contains("hasloprepaid")) {
            hasPrepaidPassword = true;
         }

         if(colNames.contains("uzid")) {
            hasUserId = true;
         }

         if(colNames.contains("zmiana")) {
            hasChangeFlag = true;
         }

         if(colNames.contains("ostzmianahasla")) {
            hasLastPasswordChange = true;
         }

         if(colNames.contains("wymuszmianehasla")) {
            mustChangePassword = true;
         }

         if(colNames.contains("rolakasjera")) {
            hasCashierRole = true;
         }

         if(colNames.contains("haslo")) {
            hasPassword = true;
         }
      } catch (SqlParseException e) {
         e.printStackTrace();
      }finally {
    	  if(closeConnection) {
              conn.close();
           }
      }

   }

   public StoreUserRecord() {
      FieldStruct q = new FieldStruct();
      this.defineColumns(q);
   }

   /**
    * Optional columns use the three-argument define with true; for example, if profilid and haslo
    * are the only optional columns in the table, a record defines 11 fields: the 9 base ones plus
    * ProfilId and Haslo.
    */
   private void defineColumns(FieldAccessor q) {
      this.params = new HashMap<>();
      this.defineInteger("SklepId", q);
      this.defineInteger("SklepUzId", q);
      this.defineString("Identyfikator", q);
      this.defineString("Nazwisko", q);
      this.defineInteger("Aktywny", q);
      this.defineInteger("NrKasjera", q);
      this.defineInteger("Rola", q);
      this.defineString("KodKasjera", q);
      this.defineInteger("NrSzuflady", q);
      if(hasProfileId) {
         this.defineInteger("ProfilId", q, true);
      }

      if(hasGuardian) {
         this.defineInteger("Opiekun", q, true);
      }

      if(hasLanguage) {
         this.defineString("Jezyk", q, true);
      }

      if(hasPrepaidIdent) {
         this.defineString("IdentPrepaid", q, true);
      }

      if(hasPrepaidPassword) {
         this.defineString("HasloPrepaid", q, true);
      }

      if(hasUserId) {
         this.defineInteger("UzId", q, true);
      }

      if(hasChangeFlag) {
         this.defineDate("Zmiana", q, true);
      }

      if(hasLastPasswordChange) {
         this.defineDate("OstZmianaHasla", q, true);
      }

      if(hasPassword) {
         this.defineString("Haslo", q, true);
      }

      if(hasCashierRole) {
         this.defineInteger("RolaKasjera", q, true);
      }

      // markAllSaved comes after every conditional definition, so the optional fields are
      // included.
      super.markAllSaved();
   }

   @Override
   public Object clone() {
      StoreUserRecord dst = new StoreUserRecord();
      super.copyInto(dst.params);
      return dst;
   }
}
