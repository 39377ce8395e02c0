/*
 * Holds one SklepUprawnienie row keyed by SklepId, SklepUzId and Rodzaj, with a static flag
 * telling whether the table exists.
 */
package unnamed;

import java.util.HashMap;

public class StoreUserPermissionRecord extends ParamBase implements Cloneable {
   private String[] keyColumns = new String[]{"SklepId", "SklepUzId", "Rodzaj"};

   private static boolean hasPermission = false;
   private static String tableName = "SklepUprawnienie";

   public static void loadPermission(DbConnection conn, boolean closeConnection) throws DataException {
      try {
         // hasPermission reflects whether the table exists, not any user right; if tableExists
         // throws, the flag keeps its old value and the finally still closes when asked.
         hasPermission = SqlDbQueries.tableExists(tableName, conn, closeConnection);
      }finally {
    	  if(closeConnection) {
              conn.close();
           }
      }
   }

   public StoreUserPermissionRecord() {
      FieldStruct f = new FieldStruct();
      this.defineColumns(f);
   }

   private void defineColumns(FieldAccessor q) {
      this.params = new HashMap<>();
      this.defineInteger("SklepId", q);
      this.defineInteger("SklepUzId", q);
      this.defineInteger("Rodzaj", q);
      this.defineInteger("Jest", q);
      super.markAllSaved();
   }

   @Override
   public Object clone() {
      StoreUserPermissionRecord dst = new StoreUserPermissionRecord();
      super.copyInto(dst.params);
      return dst;
   }
}
