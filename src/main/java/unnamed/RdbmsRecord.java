/*
 * Maps a row of the Rdbms table onto four typed fields and can load one record by id. findById
 * runs a parameterised select and wraps the row in a new instance, or returns null when no row
 * matches. It optionally closes the connection and rethrows any failure unchecked. clone copies
 * params into a fresh instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class RdbmsRecord extends ParamBase implements Cloneable
{
    /**
     * Public and not final, so any code can reassign these values after the static block sets
     * them.
     */
    public static int rdbmsTypeOne;
    public static int rdbmsTypeTwo;
    private String[] keyFields;
    private String tableName;
    
    static {
        RdbmsRecord.rdbmsTypeOne = 1;
        RdbmsRecord.rdbmsTypeTwo = 2;
    }
    
    public RdbmsRecord() {
        this.keyFields = new String[] { "RdbmsId" };
        this.tableName = "Rdbms";
        this.fillFromRecord(new FieldStruct());
    }
    
    public RdbmsRecord(final FieldAccessor row) {
        this.keyFields = new String[] { "RdbmsId" };
        this.tableName = "Rdbms";
        this.fillFromRecord(row);
    }
    
    public String getUrl() {
        return this.getString("Url");
    }
    
    public Integer getType() {
        return this.getInteger("Typ");
    }
    
    private void fillFromRecord(final FieldAccessor row) {
        this.params = new HashMap<String, FieldBase>();
        this.defineInteger("RdbmsId", row);
        this.defineString("Nazwa", row);
        this.defineString("Url", row);
        this.defineInteger("Typ", row);
        super.markAllSaved();
    }
    
    public static RdbmsRecord findById(final DbConnection connection, final int rdbmsId, final boolean closeConnection) {
        try {
            RdbmsRecord rdbms = null;
            try {
                final String sql = "select * from Rdbms where RdbmsId = :dRdbmsId";
                final ArrayList<StringParameter> sqlParams = SqlDbQueries.newParamList();
                sqlParams.add(SqlDbQueries.paramInt("dRdbmsId", rdbmsId));
                // A null row means no match, and findById then returns null rather than throwing.
                final FieldAccessor row = SqlDbQueries.readStructOrNull(connection, sql, sqlParams, null, false);
                if (row != null) {
                    rdbms = new RdbmsRecord(row);
                }
            }
            catch (Throwable e) {
                // Any throwable, errors included, is wrapped in a plain Exception with the same
                // message, so the outer catch rethrows that wrapper and not the original type.
                throw new Exception(e.getMessage(), e);
            }
            finally {
                // Runs before the wrapper leaves, so when asked the connection is closed on
                // success and on failure alike.
                if (closeConnection) {
                    connection.close();
                }
            }
            return rdbms;
        }
        catch (Throwable thrown) {
            // sneakyThrow never returns; the throw here just lets the method end without a return
            // value.
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public Object clone() {
        final RdbmsRecord cloned = new RdbmsRecord();
        super.copyInto(cloned.params);
        return cloned;
    }
    
    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast checks nothing
        // and the original exception escapes undeclared.
        throw (T) thrown;
    }
}
