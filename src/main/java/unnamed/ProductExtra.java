/*
 * Holds one TowDodatek row, keyed by TowId and Kolejnosc, in the ParamBase field map. fillFromRow
 * defines the row's integer and numeric columns. Static helpers check whether the table exists,
 * open a cursor over a product's rows through ProductAddonRowMapper and delete one row by key.
 * saveOrUpdate writes the object back either as an insert or, after a key lookup, as an update.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductExtra extends ParamBase implements Cloneable {
    /**
     * Holds the cached result of checkTableExists, which isTableExists returns; it is false until
     * checked.
     */
    private static boolean tableExists = false;
    private String[] keyFields = new String[] {
       "TowId",
       "Kolejnosc"
    };
    
    private static String tableName = "TowDodatek";

    public static boolean isTableExists() {
      return tableExists;
   }

    public static void checkTableExists(final DbConnection connection, boolean shouldClose) throws DataException {
         tableExists = SqlDbQueries.tableExists("TowDodatek", connection, shouldClose);
   }

    public static RefreshableView queryByTowId(final DbConnection connection, final int towId, boolean shouldClose) throws SqlParseException {

        String query = "select * from TowDodatek where TowId = :dTowId";
        
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dTowId", towId));

        return SqlDbQueries.openRowIterator(connection, query, params, new ProductAddonRowMapper(), shouldClose);
    }

    public static void deleteByKey(final DbConnection connection, final int towId, int kolejnosc, boolean shouldClose)
            throws SqlParseException {
        String query = "delete from TowDodatek where TowId = :dTowId and Kolejnosc = :dKolejnosc";

        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dTowId", towId));
        params.add(SqlDbQueries.paramInt("dKolejnosc", kolejnosc));

        // shouldClose goes straight to executeWrite.
        SqlDbQueries.executeWrite(connection, query, params, "", shouldClose);

    }
    
    public ProductExtra() {
        FieldStruct newRow = new FieldStruct();
        fillFromRow(newRow); 
    }

   public ProductExtra(FieldAccessor q) {
       fillFromRow(q);
   }

    public void setTowId(Integer towId) {
        setInteger("TowId", towId);
    }

    public Integer getTowId() {
        return getInteger("TowId");
    } 

    public Integer getKolejnosc() {
        return getInteger("Kolejnosc");
    } 

    public void setDodTowId(Integer dodTowId) {
        setInteger("DodTowId", dodTowId);
    }

    public Integer getDodTowId() {
        return getInteger("DodTowId");
    } 

    private void fillFromRow(final FieldAccessor q) {
        // Replaces the map: Ilosc and Cena use defineNumber and the other six use defineInteger.
        // markAllSaved follows all eight.
        params = new HashMap();

        defineInteger("TowId", q);
        defineInteger("Kolejnosc", q);
        defineInteger("DodTowId", q);
        defineNumber("Ilosc", q);
        defineNumber("Cena", q);
        defineInteger("Domyslny", q);
        defineInteger("Obowiazkowy", q);        
        defineInteger("Param1", q);

        super.markAllSaved();
    }

    public void saveOrUpdate(boolean update, final DbConnection connection, boolean shouldClose) throws SqlParseException, DataException {
        try {
            if (update) {
                ArrayList values = listFields(true);
                String query = "select TowId from " + tableName + " where TowId = :dTowId and Kolejnosc=:dKolejnosc";
                FieldAccessor row = null;
                // The lookup runs only when both key values are set; if either is null, row stays
                // null and the object is inserted.
                if (getTowId()!=null && getKolejnosc()!=null) row = SqlDbQueries.readStructOrNull(connection, query, values,null,false);
                // A found row is updated with an empty extra-field list; otherwise a new row is
                // inserted from listFields(false).
                if (row != null) 
                    SqlDbQueries.executeWrite(connection, buildUpdateSql(true, tableName, keyFields, new String[0]), values, "", false);
                else
                    SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, new String[0], keyFields), listFields(false), "", false);
            } else {
                SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, new String[0], keyFields), listFields(false), "", false);
            }
            // Reached only when the write succeeded; the finally block closes the connection
            // either way when shouldClose is set.
            resetAll();
        } finally {
            if (shouldClose) connection.close();
        }
    }

   @Override
   public Object clone() {
      // Creates a new empty instance whose map copyInto then fills from this object.
      ProductExtra clone = new ProductExtra();
      super.copyInto(clone.params);
      return clone;
   }
    
}
