/*
 * Maps rows of the PaymentForm table onto a ParamBase field map and offers static reads: by
 * external id, by id, by type, and a count of active forms. The single-row finders and countActive
 * wrap SqlParseException in Exception, rethrow it unchecked, and close the connection in finally
 * when isTransaction is true; findByType declares its exceptions instead. save inserts or updates
 * by PaymentFormId, passes the database name as segment on inserts, and stores a returned id into
 * PaymentFormId after resetAll.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class PaymentForm extends ParamBase implements Cloneable {
    /**
     * Inserts use both LastUpdate and Creation; updates use lastUpdateColumns, so only LastUpdate
     * is treated as a timestamp there.
     */
    private String[] timestampColumns = new String[] { "LastUpdate", "Creation" };
    
    private String[] lastUpdateColumns = new String[] { "LastUpdate" };
    
    private String[] keyColumns = new String[] { "PaymentFormId" };

    private String tableName = "PaymentForm";
    
    /**
     * Only SqlParseException is wrapped; any other throwable reaches rethrow unchanged. Returns
     * null when readStructOrNull finds nothing.
     */
    public static PaymentForm findByExternalId(DbConnection conn,
    String externalId, boolean isTransaction) {
        try{
            PaymentForm result = null;
            try{
                String query = "select * from PaymentForm " +
                "where ExternalId = :dExternalId";
                ArrayList params = SqlDbQueries.newParamList();
                params.add(SqlDbQueries.paramString("dExternalId", externalId));
                RowTransformer transformer = null;
                FieldAccessor data = SqlDbQueries.readStructOrNull(conn, query, params, transformer, false);
                if (data == null) return null;
                else {
                    result = new PaymentForm(data);
                }
                return result;
            } catch(SqlParseException es) {
                throw new Exception(es.getMessage(), es);
            } finally {
                if(isTransaction) conn.close();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    /**
     * The id is bound with paramInteger as a boxed value, unlike the paramInt calls elsewhere.
     */
    public static PaymentForm findById(DbConnection conn,
    Integer paymentFormId, boolean isTransaction){
        try{
            PaymentForm result = null;
            try{
                String query = "select * from PaymentForm "+
                    "where PaymentFormId = :dPaymentFormId";
                ArrayList params = SqlDbQueries.newParamList();
                params.add(SqlDbQueries.paramInteger("dPaymentFormId", paymentFormId));
                RowTransformer transformer = null;
                FieldAccessor data = SqlDbQueries.readStructOrNull(conn, query, params, transformer, false);
                if (data == null) return null;
                else {
                    result = new PaymentForm(data);
                }
                return result;
            } catch(SqlParseException es) {
                throw new Exception(es.getMessage(), es);
            } finally {
                if(isTransaction) conn.close();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    /**
     * Builds one PaymentForm per row in the order the view returns them; no matching rows give an
     * empty list.
     */
    public static List findByType(DbConnection conn, int type, boolean isTransaction) throws SqlParseException, DataException{
        String query = "SELECT * FROM PaymentForm "+
            "WHERE Type = :dType";
        ArrayList params = new ArrayList();
        params.add(SqlDbQueries.paramInt("dType", type));
        RowTransformer transformer = null;
        RefreshableView iterator = SqlDbQueries.openRowIterator(conn, query, params, transformer, false);
        List results = new ArrayList();
        
        while(iterator.next()){
            PaymentForm result = new PaymentForm(iterator.getModel());
            results.add(result);
        }
        
        iterator.close();
        return results;
    }

    
    /**
     * Counts rows with IsActive = 1 and type = 0. A positive paymentFormId excludes that row: 5
     * adds "AND PaymentFormId != :dPaymentFormId" with 5 bound, while 0 or less counts every
     * active form.
     */
    public static int countActive(DbConnection conn, int paymentFormId, boolean isTransaction) {
        try{
            int result = 0;
            try{
                ArrayList params = new ArrayList();
                String query = "select count(*) as ilosc from PaymentForm"
                    + " where IsActive = 1 ";
                // The trailing space in each fragment keeps the appended AND clauses apart.
                if (paymentFormId > 0) {
                    params.add(SqlDbQueries.paramInt("dPaymentFormId", paymentFormId));
                    query += "AND PaymentFormId != :dPaymentFormId ";
                }
                // Appended on both paths, after the optional exclusion, so the query always ends
                // with the type filter.
                query += "AND type = 0";
                RowTransformer transformer = null;
                FieldAccessor data = SqlDbQueries.readStructOrNull(conn, query, params, transformer, false);
                if (data == null) {
                    return 0;
                } else {
                    // ilosc is the alias given to count(*) in the query; the Integer is unboxed
                    // into result.
                    result = data.getInteger("ilosc");
                }
                
                return result;
            } catch (SqlParseException es) {
                throw new Exception(es.getMessage(), es);
            } finally {
                if(isTransaction) conn.close();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public PaymentForm() {
        populate(new FieldStruct());
    }
        
    public PaymentForm(FieldAccessor data) {
        populate(data);
    }


    public void setPaymentFormId(int paymentFormId) {
        this.setInteger("PaymentFormId", Integer.valueOf(paymentFormId));
    }

    public int getPaymentFormId() {
        return this.getInteger("PaymentFormId").intValue();
    }

    
    public void setIsActive(int isActive) {
        this.setInteger("IsActive", Integer.valueOf(isActive));
    }

    public int getType(){
        return this.getInteger("Type").intValue();
    }

    public String getCardPaymentService(){
        return this.getString("CardPaymentService");
    }
    
    /**
     * Defines eleven columns from data, all with the two-argument define form; only some have
     * accessors in this class, and markAllSaved follows the last define.
     */
    private void populate(FieldAccessor data){
        this.params = new HashMap();

        this.defineInteger("PaymentFormId", data);
        this.defineInteger("IsActive", data);
        this.defineString("Name", data);
        this.defineInteger("Type", data);
        this.defineString("CardPaymentService", data);
        this.defineInteger("IsChangeAllowed", data);
        this.defineInteger("IsAuthorization", data);
        this.defineString("ExternalId", data);
        this.defineDate("Creation", data);
        this.defineDate("LastUpdate", data);
        this.defineInteger("Ordinal", data);
        
        this.markAllSaved();
    }

    public void save(boolean checkExisting, DbConnection conn, boolean isTransaction)
    throws SqlParseException, DataException {
        try {
            // Stays -1 on the update path, so only an insert can change PaymentFormId.
            int newId = -1;
            if (!checkExisting) {
                newId = SqlDbQueries.executeWrite(conn, this.buildInsertSql(this.tableName, this.timestampColumns, this.keyColumns), this.listFields(false), conn.getDatabaseName(), false);
            } else {
                ArrayList keyFields = this.listFields(true);
                String sql = "select PaymentFormId" + " from " + this.tableName +
                    " where PaymentFormId" + " = :d" + "PaymentFormId";
                boolean found;
                RowTransformer transformer = null;
                if (SqlDbQueries.readStructOrNull(conn, sql, keyFields, transformer, false) != null) {
                    found = true;
                } else {
                    found = false;
                }
                if (found) {
                    // Creation is cleared before the update, which is built with lastUpdateColumns
                    // instead of timestampColumns.
                    this.clearValue("Creation");
                    SqlDbQueries.executeWrite(conn, this.buildUpdateSql(true, this.tableName, this.keyColumns, this.lastUpdateColumns), keyFields, "", false);
                } else {
                    newId = SqlDbQueries.executeWrite(conn, this.buildInsertSql(this.tableName, this.timestampColumns, this.keyColumns), this.listFields(false), conn.getDatabaseName(), false);
                }    
            }
            // resetAll runs before the id is set, so setting PaymentFormId is the last step; e.g.
            // newId 12 sets PaymentFormId to 12 after the reset.
            this.resetAll();
            if(newId != -1){
                this.setPaymentFormId(newId);
            }
        } finally {
            if (isTransaction) {
                conn.close();
            }
        }
    }


    public Object clone(){
        PaymentForm e = new PaymentForm();
        super.copyInto(e.params);
        return e;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets any Throwable be thrown; the RuntimeException return type
        // only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
