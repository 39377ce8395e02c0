/*
 * Maps one KasaFormaPlatn row, keyed by the pair KasaId and FormaId and carrying an Aktywny value,
 * and saves it by update or insert. Whether the table is present is held in a static flag shared
 * by all instances, written only by checkTableExists and read through isTableExists. save closes
 * the connection in a finally block when its flag asks for it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class CashRegisterPaymentMethod extends ParamBase implements Cloneable {
    /**
     * Starts false and stays false until checkTableExists has run against a database that has the
     * table.
     */
    private static boolean tableExists = false;
    private String[] keyColumns = { "KasaId", "FormaId" };
    private String[] otherColumns = {};
    private static String tableName = "KasaFormaPlatn";

    public static boolean isTableExists()
    {
        return CashRegisterPaymentMethod.tableExists;
    }

    public static void checkTableExists(DbConnection connection, boolean autoclose) throws DataException
    {
        try {
            // Overwrites the flag on each call, so a later check can also turn it back to false.
            CashRegisterPaymentMethod.tableExists = SqlDbQueries.tableExists(CashRegisterPaymentMethod.tableName, connection, false);
        }
        finally {
            if (autoclose) {
                connection.close();
            }

        }
    }

    public CashRegisterPaymentMethod()
    {
        FieldAccessor record = new FieldStruct();
        this.loadFrom(record);
    }

    public void setKasaId(Integer kasaId)
    {
        this.setInteger("KasaId", kasaId);
    }

    public Integer getKasaId()
    {
        return this.getInteger("KasaId");
    }

    public void setPaymentFormId(int formaId)
    {
        this.setInteger("FormaId", formaId);
    }

    public void setActive(Integer aktywny)
    {
        this.setInteger("Aktywny", aktywny);
    }

    public Integer getActive()
    {
        return this.getInteger("Aktywny");
    }

    private void loadFrom(FieldAccessor record)
    {
        this.params = new HashMap();
        this.defineInteger("KasaId", record);
        this.defineInteger("FormaId", record);
        this.defineInteger("Aktywny", record);
    }

    public void save(boolean decideOnInsertOrUpdate, DbConnection connection, boolean autoclose) throws SqlParseException, DataException
    {
        try {
            if (decideOnInsertOrUpdate) {
                // The full field list binds both :dKasaId and :dFormaId for the existence check
                // and also supplies the values for the update.
                ArrayList paramList = this.listFields(false);
                String cmdSql = "select KasaId from " + CashRegisterPaymentMethod.tableName + " where KasaId = :dKasaId and FormaId = :dFormaId";
                boolean isUpdate = false;

                // Only KasaId is tested for null here. A null KasaId skips the lookup and falls
                // through to insert.
                if (this.getKasaId() != null) {
                    FieldAccessor recordResult = SqlDbQueries.readStructOrNull(connection, cmdSql, paramList, null, false);

                    if (recordResult != null) {
                        isUpdate = true;
                    }
                }

                if (isUpdate) {
                    cmdSql = this.buildUpdateSql(true, CashRegisterPaymentMethod.tableName, this.keyColumns, this.otherColumns);
                    SqlDbQueries.executeWrite(connection, cmdSql, paramList, "", false);
                }
                else {
                    cmdSql = this.buildInsertSql(CashRegisterPaymentMethod.tableName, this.otherColumns, this.keyColumns);
                    SqlDbQueries.executeWrite(connection, cmdSql, this.listFields(false), "", false);
                }
            }
            else {
                // With the flag cleared the row is always inserted, and no generated id is read
                // back.
                String cmdSql = this.buildInsertSql(CashRegisterPaymentMethod.tableName, this.otherColumns, this.keyColumns);
                SqlDbQueries.executeWrite(connection, cmdSql, this.listFields(false), "", false);
            }

            this.resetAll();
        }
        finally {
            if (autoclose) {
                connection.close();
            }

        }
    }

    @Override
    public Object clone()
    {
        // The new instance's map is filled by copyInto from this one's params.
        CashRegisterPaymentMethod result = new CashRegisterPaymentMethod();
        super.copyInto(result.params);

        return result;
    }
}
