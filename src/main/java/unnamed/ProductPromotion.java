/*
 * Holds one TowAkcyza row, keyed by TowId and Kolejnosc, in the ParamBase field map. Static
 * helpers check whether the table exists, open a cursor over a product's rows and delete one row
 * by key. saveOrUpdate inserts the object or, after a key lookup, updates it. The steps match
 * ProductExtra; only the table, the column set and the null row transformer differ.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductPromotion extends ParamBase implements Cloneable {
    /**
     * Holds the cached result of checkTableExists, which isTableExists returns; it is false until
     * checked.
     */
    private static boolean tableExists = false;
    private String[] keyFields = new String[] {
       "TowId",
       "Kolejnosc"
    };
    
    private static String tableName = "TowAkcyza";

    public static boolean isTableExists() {
      return tableExists;
   }

    public static void checkTableExists(final DbConnection connection, boolean shouldClose) throws DataException {
         tableExists = SqlDbQueries.tableExists("TowAkcyza", connection, shouldClose);
   }

    public static RefreshableView queryByTowId(final DbConnection connection, final int towId, boolean shouldClose) throws SqlParseException {

        String query = "select * from TowAkcyza where TowId = :dTowId";
        
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dTowId", towId));

        // null is passed as the row transformer, unlike ProductExtra.queryByTowId.
        return SqlDbQueries.openRowIterator(connection, query, params, null, shouldClose);
    }

    public static void deleteByKey(final DbConnection connection, final int towId, int kolejnosc, boolean shouldClose)
            throws SqlParseException {
        String query = "delete from TowAkcyza where TowId = :dTowId and Kolejnosc = :dKolejnosc";

        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dTowId", towId));
        params.add(SqlDbQueries.paramInt("dKolejnosc", kolejnosc));

        SqlDbQueries.executeWrite(connection, query, params, "", shouldClose);

    }
    
    public ProductPromotion() {
        FieldStruct newRow = new FieldStruct();
        fillFromRow(newRow); 
    }

   public ProductPromotion(FieldAccessor q) {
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

    private void fillFromRow(final FieldAccessor q) {
        // Replaces the map and defines seven columns before markAllSaved: KodCN as a string,
        // IleAkcJM, Sklad and CenaMax as numbers, and the other three as integers.
        params = new HashMap();

        defineInteger("TowId", q);
        defineInteger("Kolejnosc", q);
        defineInteger("GrAkcId", q);
        defineString("KodCN", q);
        defineNumber("IleAkcJM", q);
        defineNumber("Sklad", q);
        defineNumber("CenaMax", q);

        super.markAllSaved();
    }

    public void saveOrUpdate(boolean update, final DbConnection connection, boolean shouldClose) throws SqlParseException, DataException {
        try {
            if (update) {
                ArrayList values = listFields(true);
                String query = "select TowId from " + tableName + " where TowId = :dTowId and Kolejnosc=:dKolejnosc";
                FieldAccessor row = null;
                // The key lookup is skipped when TowId or Kolejnosc is null, which sends the
                // object down the insert branch.
                if (getTowId()!=null && getKolejnosc()!=null) row = SqlDbQueries.readStructOrNull(connection, query, values,null,false);
                // A found row is updated with an empty extra-field list; otherwise a row is
                // inserted from listFields(false).
                if (row != null) 
                    SqlDbQueries.executeWrite(connection, buildUpdateSql(true, tableName, keyFields, new String[0]), values, "", false);
                else
                    SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, new String[0], keyFields), listFields(false), "", false);
            } else {
                SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, new String[0], keyFields), listFields(false), "", false);
            }
            // Runs only after a successful write; the finally block closes the connection when
            // shouldClose is set.
            resetAll();
        } finally {
            if (shouldClose) connection.close();
        }
    }

   @Override
   public Object clone() {
      // Copies this object's fields into the map of a new empty instance.
      ProductPromotion clone = new ProductPromotion();
      super.copyInto(clone.params);
      return clone;
   }
    
}
