/*
 * Maps one KatParam row linking a category to a parameter, keyed by KatId and ParId, with an order
 * and a WartDom value. The static query opens a row view whose rows CategoryParamRowTransformer
 * cuts down to the two key columns. The static delete removes one link by its key pair. save
 * updates when both key parts are set and a row with them exists, and inserts otherwise.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryParameter extends ParamBase implements Cloneable {
    private String[] keyColumns = { "KatId", "ParId" };
    private String tableName = "KatParam";

    public CategoryParameter()
    {
        this.loadFrom(new FieldStruct());
    }

    public CategoryParameter(FieldAccessor record)
    {
        this.loadFrom(record);
    }

    public void setCategoryId(Integer katId)
    {
        this.setInteger("KatId", katId);
    }

    public Integer getCategoryId()
    {
        return this.getInteger("KatId");
    }

    public void setParamId(Integer paramId)
    {
        this.setInteger("ParId", paramId);
    }

    public Integer getParamId()
    {
        return this.getInteger("ParId");
    }

    /**
     * Unboxes the stored Integer, so a null Kolejnosc throws NullPointerException.
     */
    public int getOrder()
    {
        return this.getInteger("Kolejnosc");
    }

    /**
     * Same unboxing rule as getOrder: a null WartDom throws NullPointerException.
     */
    public int getDomainValue()
    {
        return this.getInteger("WartDom");
    }

    private void loadFrom(FieldAccessor record)
    {
        this.params = new HashMap();
        this.defineInteger("KatId", record);
        this.defineInteger("ParId", record);
        this.defineInteger("Kolejnosc", record);
        this.defineInteger("WartDom", record);
        super.markAllSaved();
    }

    public static RefreshableView findByCategory(DbConnection connection, int katId, boolean autoclose) throws SqlParseException
    {
        RefreshableView result = null;
        String cmdSql = "select KatId, ParId from KatParam where KatId = :dKatId";
        ArrayList paramList = SqlDbQueries.newParamList();
        paramList.add(SqlDbQueries.paramInt("dKatId", katId));
        // Returns the view open instead of reading it here. autoclose is passed on to
        // openRowIterator rather than handled in this method.
        result = SqlDbQueries.openRowIterator(connection, cmdSql, paramList, new CategoryParamRowTransformer(), autoclose);

        return result;
    }

    public static void deleteByCategoryAndParam(DbConnection connection, int katId, int paramId, boolean autoclose) throws SqlParseException
    {
        String cmdSql = "delete from KatParam where KatId = :dKatId and ParId = :dParId";
        ArrayList paramList = SqlDbQueries.newParamList();
        paramList.add(SqlDbQueries.paramInt("dKatId", katId));
        paramList.add(SqlDbQueries.paramInt("dParId", paramId));
        // autoclose is passed to executeWrite rather than handled by a finally block here.
        SqlDbQueries.executeWrite(connection, cmdSql, paramList, "", autoclose);
    }

    public void save(boolean decideOnInsertOrUpdate, DbConnection connection, boolean autoclose) throws SqlParseException, DataException
    {
        try {
            if (decideOnInsertOrUpdate) {
                ArrayList paramList = this.listFields(true);
                String cmdSql = "select KatId from " + this.tableName + " where KatId = :dKatId and ParId = :dParId";
                boolean isUpdate = false;

                // Both key parts must be non-null for the lookup. If either one is null, the row
                // is inserted.
                if (this.getCategoryId() != null && this.getParamId() != null) {
                    FieldAccessor recordResult = SqlDbQueries.readStructOrNull(connection, cmdSql, paramList, null, false);

                    if (recordResult != null) {
                        isUpdate = true;
                    }
                }

                if (isUpdate) {
                    cmdSql = this.buildUpdateSql(true, this.tableName, this.keyColumns, new String[0]);
                    SqlDbQueries.executeWrite(connection, cmdSql, paramList, "", false);
                }
                else {
                    cmdSql = this.buildInsertSql(this.tableName, new String[0], this.keyColumns);
                    SqlDbQueries.executeWrite(connection, cmdSql, this.listFields(false), "", false);
                }
            }
            else {
                // Inserts unconditionally, and no generated id is read back for this composite
                // key.
                String cmdSql = this.buildInsertSql(this.tableName, new String[0], this.keyColumns);
                SqlDbQueries.executeWrite(connection, cmdSql, this.listFields(false), "", false);
            }

            // Skipped when a write throws, because it sits outside the finally block.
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
        CategoryParameter result = new CategoryParameter();
        super.copyInto(result.params);

        return result;
    }
}
