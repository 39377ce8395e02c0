/*
 * Represents one TowIntParam row, with integer fields TowId, Znaczenie and Param, kept in
 * ParamBase's named field map. Static helpers record whether the table exists, load the rows of
 * one TowId for a set of Znaczenie values into a map, and delete a single row. save writes the
 * current fields as an update or an insert. The database methods close the session in finally when
 * asked to. Failures are rethrown unchecked through treatException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductIntParam extends ParamBase implements Cloneable {
    /**
     * These key columns are passed to the update and insert SQL builders; the existence check in
     * save filters on the same two columns.
     */
    private String[] keyColumns = {"TowId","Znaczenie"};
    private String[] excludedColumns = {};
    private static String tableName = "TowIntParam";
    //--znacznik wykonania kontroli istnienia tabeli TowIntParam
    private static boolean tableChecked = false;  //--true - znaczy ze tabela istnieje

    static public boolean isTableChecked(){
        return tableChecked;
    }
    /**
     * Any error is swallowed and leaves tableChecked at its previous value, so a failed check
     * cannot be told apart from no check. The finally block still closes the session after the
     * early return when closeConnection is true.
     */
    static public void checkTable(DbConnection dbSession, boolean closeConnection) {
        try {
            tableChecked = SqlDbQueries.tableExists(tableName, dbSession, false);
        } catch (Throwable e) {
            return;
        } finally {
            if (closeConnection) dbSession.close();
        }
    }

    public ProductIntParam() {
        initColumns(new FieldStruct());
    }

    public ProductIntParam(FieldAccessor model){
        initColumns(model);
    }

    public void setTowId(int newTowId){
        setInteger("TowId",newTowId);
    }

    public Integer getZnaczenie(){
        return getInteger("Znaczenie");
    };
    /**
     * Each constructor calls this before any getter or setter. It replaces params with a new map,
     * defines the three integer fields from the model (an empty FieldStruct or a cursor row), and
     * then marks all of them as saved.
     */
    private void initColumns(FieldAccessor model) {
        params = new HashMap<>();
        defineInteger("TowId", model);
        defineInteger("Znaczenie", model);
        defineInteger("Param", model);
        markAllSaved();
    }

    /**
     * The Znaczenie values are written into the SQL as integer literals and only TowId is bound.
     * For example, TowId 7 with params {3, 5} runs "... where TowId=:dTowId and Znaczenie in
     * (3,5)". The map is keyed by each row's Znaczenie, so a later row with the same value
     * replaces an earlier one.
     */
    static public HashMap loadByTowIdAndValues(DbConnection dbSession, int newTowId, int[] params, boolean closeConnection){
        try {
            HashMap<Integer, ProductIntParam> result = new HashMap();
            String query = "";
            try {
                // An empty array returns an empty map without querying, because the loop would
                // otherwise produce "in ()". The finally block still closes the session on this
                // return.
                if (params.length == 0){
                    return result;
                }
                query = "select * from TowIntParam where TowId=:dTowId and Znaczenie in (";
                for(int i=0; i<params.length;i++){
                    if (i>0){
                        query= query+",";
                    }
                    query = query + params[i];
                }
                query= query+")";
                ArrayList sqlParams = SqlDbQueries.newParamList();
                sqlParams.add(SqlDbQueries.paramInt("dTowId", newTowId));

                RefreshableView dbCursor = SqlDbQueries.openRowIterator(dbSession, query, sqlParams, null, false);
                while(dbCursor.next()){
                     // Each object is built directly from the cursor's current model, so its
                     // fields hold the row's values.
                     ProductIntParam towIntParam = new ProductIntParam(dbCursor.getModel());
                     result.put(towIntParam.getZnaczenie(),towIntParam);
                };
                return result;
            } catch(Throwable ex) {
                throw new Exception(ex.getMessage(), ex);
            } finally {
                if (closeConnection) dbSession.close();
            }
        } catch (Throwable e) {
            throw treatException(e);
        }
    }
    /**
     * Funkcja usuwa parametry towaru dla towId i podanych wartosci parametru Znaczenie.
     * @param deletingValue podana wartosc ktora ma zostac usunieta dla podanego towId (towId+Znaczenie sa kluczem glownym)
     */
    static public void deleteByTowIdAndValue(DbConnection dbSession, int newTowId, int deletingValue, boolean closeConnection){
        try {
            try {
                String builtQuery = "delete from TowIntParam where TowId=:dTowId and Znaczenie=:dZnaczenie";
                ArrayList sqlParams = SqlDbQueries.newParamList();
                sqlParams.add(SqlDbQueries.paramInt("dTowId", newTowId));
                sqlParams.add(SqlDbQueries.paramInt("dZnaczenie",deletingValue));
                // The session is not closed by executeWrite here; closing is left to the finally
                // block and closeConnection.
                SqlDbQueries.executeWrite(dbSession, builtQuery,sqlParams,"",false);
            } catch(Throwable ex) {
                throw new Exception(ex.getMessage(), ex);
            } finally {
                if (closeConnection) dbSession.close();
            }
        } catch (Throwable e) {
            throw treatException(e);
        }
    }
    /**
     * With uniqueKey true, it checks whether the key pair exists and updates the row if so,
     * otherwise inserts; with false it always inserts. resetAll runs only after a successful
     * write, and the session is closed in either case when closeConnection is true.
     */
    public void save(boolean uniqueKey, DbConnection dbSession, boolean closeConnection) throws DbException, DataException {
        try {
            //--jesli moze istniec w tabeli ktory rekord musi byc unikalny
            if (uniqueKey == true) {
                //--- sa juz tylko update i insert --
                ArrayList sqlParams = listFields(false);

                //--- SPRAWDZANIE CZY REKORD PO KLUCZU NIE ISTNIEJE W TABELI
                String query = "select TowId from " + tableName + " where TowId = :dTowId and Znaczenie = :dZnaczenie";
                boolean exists = false;
                // Any returned row counts as existing; only null means the key is absent.
                Object obj = SqlDbQueries.readStructOrNull(dbSession, query, sqlParams, null, false);
                if (obj != null) {
                    exists = true;
                }

                if (exists) {
                    SqlDbQueries.executeWrite(dbSession, buildUpdateSql(true, tableName, keyColumns, excludedColumns), sqlParams, "", false);
                } else { // --- wiec insert ---
                    // The insert builds a new parameter list instead of reusing sqlParams.
                    SqlDbQueries.executeWrite(dbSession, buildInsertSql(tableName, excludedColumns, keyColumns), listFields(false), "", false);
                }
            } else { // --- wiec insert---
                SqlDbQueries.executeWrite(dbSession, buildInsertSql(tableName, excludedColumns, keyColumns), listFields(false), "", false);
            }
            resetAll();
        } finally {
            if (closeConnection) dbSession.close();
        }
    }
    /**
     * Creates an empty instance and copies this object's field values into its params map; the key
     * and excluded column arrays come from the new instance's own initializers.
     */
    @Override
    public Object clone() {
        ProductIntParam newObject = new ProductIntParam();
        super.copyInto(newObject.params);
        return (Object)newObject;
    }

    //--rzuca wyjatek dalej bez deklarowania go w sygnaturze metody
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException treatException(Throwable e) throws T {
        // The erased cast rethrows the Throwable unchanged without a throws clause, and the method
        // never returns.
        throw (T) e;
    }
}
