/*
 * Holds one SklepTowarSkladnika row whose Domyslny, Cena, Ilosc and CenaZKartyTow fields exist
 * only when static flags show those columns in the table. loadTableExists sets tableExists and
 * then calls loadOptionFlags, which inspects column names only when the table exists. The flags
 * are shared by all instances and only ever change to true.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public class StoreComponentRecord extends ParamBase implements Cloneable {
   private String[] keyColumns = new String[]{"SklepId", "SklepSkWzId", "SklepTowId"};
   private String[] excludedColumns = new String[0];
   private static boolean tableExists = false;
   private static boolean hasDefaultOption = false;
   private static boolean hasPriceOption = false;
   private static boolean hasQuantityOption = false;
   private static boolean hasCardPriceOption = false;
   private static String tableName = "SklepTowarSkladnika";

   /**
    * Any failure, including a missing table, is printed and leaves the flags at their previous
    * values.
    */
   public static void loadTableExists(DbConnection conn, boolean closeConnection) {
      try {
         tableExists = SqlDbQueries.tableExists(tableName, conn, false);
         // Passing false keeps loadOptionFlags from closing the connection, so the finally below
         // closes it once.
         loadOptionFlags(conn, false);
      } catch (Throwable e) {
         e.printStackTrace();
      } finally {
         if(closeConnection) {
            conn.close();
         }

      }

   }

   public static void loadOptionFlags(DbConnection conn, boolean closeConnection) throws DataException {
      try {
         // With no table the option flags keep their values, and the finally still closes the
         // connection when asked.
         if(!tableExists) {
            return;
         }

         // Each flag turns on when its lowercase column name is listed; none is reset, so a reload
         // after a column disappears keeps it set.
         HashSet colNames = SqlDbQueries.getColumnNames(conn, tableName, false);
         if(colNames.contains("domyslny")) {
            hasDefaultOption = true;
         }

         if(colNames.contains("cena")) {
            hasPriceOption = true;
         }

         if(colNames.contains("ilosc")) {
            hasQuantityOption = true;
         }

         if(colNames.contains("cenazkartytow")) {
            hasCardPriceOption = true;
         }
      } catch (SqlParseException e) {
         e.printStackTrace();
      } finally {
         if(closeConnection) {
            conn.close();
         }

      }

   }

   public StoreComponentRecord() {
      FieldStruct f = new FieldStruct();
      this.defineColumns(f);
   }

   private void defineColumns(FieldAccessor q) {
      this.params = new HashMap<>();
      this.defineInteger("SklepId", q);
      this.defineInteger("SklepSkWzId", q);
      this.defineInteger("SklepTowId", q);
      this.defineInteger("Kolejnosc", q);
      if(hasDefaultOption) {
         this.defineInteger("Domyslny", q);
      }

      // Cena and Ilosc are defined as numbers, while CenaZKartyTow is an integer field.
      if(hasPriceOption) {
         this.defineNumber("Cena", q);
      }

      if(hasQuantityOption) {
         this.defineNumber("Ilosc", q);
      }

      if(hasCardPriceOption) {
         this.defineInteger("CenaZKartyTow", q);
      }

      super.markAllSaved();
   }

   @Override
   public Object clone() {
      StoreComponentRecord dst = new StoreComponentRecord();
      super.copyInto(dst.params);
      return dst;
   }
}
