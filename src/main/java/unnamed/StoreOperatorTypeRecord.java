/*
 * Holds one SklepTypOs row as ParamBase fields keyed by SklepId and SklepTypOsId; loadTableExists
 * records in a static flag whether the table exists.
 */
package unnamed;

import java.util.HashMap;

public class StoreOperatorTypeRecord extends ParamBase implements Cloneable {
   private static String[] keyColumns = new String[]{"SklepId", "SklepTypOsId"};
   private static String[] excludedColumns = new String[0];

   private static boolean tableExists = false;
   private static String tableName = "SklepTypOs";

   public static void loadTableExists(DbConnection conn, boolean closeConnection) throws DataException {
      // closeConnection goes straight to tableExists, which does any closing; if it throws, the
      // flag keeps its old value.
      tableExists = SqlDbQueries.tableExists(tableName, conn, closeConnection);
   }

   public StoreOperatorTypeRecord() {
      FieldStruct f = new FieldStruct();
      this.defineColumns(f);
   }

   private void defineColumns(FieldAccessor q) {
      this.params = new HashMap<>();
      this.defineInteger("SklepId", q);
      this.defineInteger("SklepTypOsId", q);
      this.defineInteger("TypOsId", q);
      this.defineString("Nazwa", q);
      this.defineInteger("Aktywny", q);
      this.defineString("Komentarz", q);
      this.defineInteger("CentrTypOsId", q);
      super.markAllSaved();
   }

   /**
    * The copy gets its own field map from defineColumns before copyInto fills it.
    */
   @Override
   public Object clone() {
      StoreOperatorTypeRecord dst = new StoreOperatorTypeRecord();
      super.copyInto(dst.params);
      return dst;
   }
}
