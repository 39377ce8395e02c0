/*
 * Maps one row of the TekstZgody table, keyed by ZgId, Wersja and Kolejnosc, onto the field map
 * inherited from ParamBase. An instance starts either from an empty struct or from a query row.
 * fillFromRow defines its fields and marks them saved, and saveOrUpdate writes the object back.
 * saveOrUpdate either inserts straight away or first looks the key up and then updates or inserts.
 * A static flag caches whether the table exists, and queryChangedSince opens a cursor over every
 * row whose Zmiana is on or after a given date.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class ConsentText extends ParamBase implements Cloneable {

    /**
     * Shared by all instances; it stays false until checkTableExists stores the lookup result.
     */
    private static boolean tableExists = false;

    /**
     * These are the key columns handed to the generated insert and update statements; the lookup
     * in saveOrUpdate filters on the same three.
     */
    private static String[] keyFields = new String[]{
        "ZgId",
        "Wersja",
        "Kolejnosc"
    };
    private static String[] extraFields = new String[]{
        "Zmiana"
    };
    
    private static String tableName = "TekstZgody";

     public static void checkTableExists(final DbConnection connection, boolean shouldClose) throws DataException {
         tableExists = SqlDbQueries.tableExists("TekstZgody", connection, shouldClose);
   }

    public ConsentText() {
        fillFromRow(new FieldStruct());
    }

    public ConsentText(FieldAccessor query) {
        fillFromRow(query);
    }

    public void setConsentId(Integer consentId) {
        setInteger("ZgId", consentId);
    }
     
    /**
     * Replaces the whole field map, so earlier values are dropped; markAllSaved comes after all
     * five define calls, so it covers each of them.
     */
    private void fillFromRow(final FieldAccessor q) {
        params = new HashMap();

        defineInteger("ZgId", q);
        defineString("Wersja", q);
        defineInteger("Kolejnosc", q);
        defineString("Tekst", q);
        defineDate("Zmiana", q);
        
        super.markAllSaved();
    }

    public static RefreshableView queryChangedSince(final DbConnection connection, CalendarDate date) throws SqlParseException {
        ArrayList params = SqlDbQueries.newParamList();
        String query = "SELECT * FROM "+ConsentText.tableName+ " WHERE Zmiana >= :dZmiana";

        params.add(SqlDbQueries.paramDateTime("dZmiana", date));
        
        return SqlDbQueries.openRowIterator(connection, query, params, null, false);
    }

    /**
     * With update false the method always inserts. With update true it looks the row up by its
     * three key values, updates it when found and inserts otherwise. resetAll runs only after a
     * successful write. The finally block closes the connection whenever shouldClose is set, also
     * on failure.
     */
    public void saveOrUpdate(boolean update, final DbConnection connection, boolean shouldClose) throws SqlParseException, DataException {
        try {
            if (update) {
                ArrayList values = listFields(true);
                String query = "select ZgId from " + ConsentText.tableName 
                        + " where ZgId = :dZgId and Wersja=:dWersja and Kolejnosc=:dKolejnosc";
                FieldAccessor row = SqlDbQueries.readStructOrNull(connection, query, values, null, false);
                if (row != null) {
                    SqlDbQueries.executeWrite(connection, buildUpdateSql(true, tableName, ConsentText.keyFields, new String[]{}), 
                            values, "", false);
                } else {
                    SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, extraFields, keyFields), listFields(false), "", false);
                }
            } else {
                SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, extraFields, keyFields), listFields(false), "", false);
            }
            resetAll();
        } finally {
            if (shouldClose) connection.close();
        }
    }

   @Override
   public Object clone() {
      ConsentText clone = new ConsentText();
      super.copyInto(clone.params);
      return clone;
   }

}
