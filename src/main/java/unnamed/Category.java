/*
 * Maps one Kategoria row of KatId, Nazwa and parent CentrKatId. Static lookups return only a
 * category id, and an instance save updates or inserts. Both lookups run their query through
 * CategoryIdMapper, which reduces each row to the single KatId column before it is read. The
 * lookups swallow parse and data errors and report them as a null id, the same result as a missing
 * row.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class Category extends ParamBase implements Cloneable {
    private String[] keyColumns = { "KatId" };
    private String tableName = "Kategoria";

    public Category()
    {
        this.loadFrom(new FieldStruct());
    }

    public Category(FieldAccessor record)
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

    public String getName()
    {
        return this.getString("Nazwa");
    }

    /**
     * Takes a primitive int, so a null parent cannot be set through this method.
     */
    public void setParentCategoryId(int katId)
    {
        this.setInteger("CentrKatId", katId);
    }

    private void loadFrom(FieldAccessor record)
    {
        this.params = new HashMap();
        this.defineInteger("KatId", record);
        this.defineString("Nazwa", record);
        this.defineInteger("CentrKatId", record);
        super.markAllSaved();
    }

    public static Integer findByParentId(DbConnection connection, Integer cntrKatId, boolean autoclose)
    {
        // Null covers both a missing category and a swallowed SqlParseException or DataException.
        Integer result = null;

        try {
            String cmdSql = "select * from Kategoria where CentrKatId = :dCentrKatId";
            ArrayList paramList = SqlDbQueries.newParamList();
            paramList.add(SqlDbQueries.paramInteger("dCentrKatId", cntrKatId));
            // The mapper projects the row to KatId alone, so getInteger below reads KatId from the
            // transformed row.
            FieldAccessor recordResult = SqlDbQueries.readStructOrNull(connection, cmdSql, paramList, new CategoryIdMapper(), false);

            if (recordResult != null) {
                result = recordResult.getInteger("KatId");
            }
        }
        catch (SqlParseException e1) {}
        catch (DataException e2) {}
        finally {
            if (autoclose) {
                connection.close();
            }
        }

        return result;
    }

    public static Integer findIdByName(DbConnection connection, String nazwaKat, boolean autoclose)
    {
        Integer result = null;

        try {
            // Matches the name exactly. If several categories share it, only the row that
            // readStructOrNull returns is used.
            String cmdSql = "select * from Kategoria where Nazwa = :dNazwa";
            ArrayList paramList = SqlDbQueries.newParamList();
            paramList.add(SqlDbQueries.paramString("dNazwa", nazwaKat));
            FieldAccessor recordResult = SqlDbQueries.readStructOrNull(connection, cmdSql, paramList, new CategoryIdMapper(), false);

            if (recordResult != null) {
                result = recordResult.getInteger("KatId");
            }
        }
        catch (SqlParseException e1) {}
        catch (DataException e2) {}
        finally {
            if (autoclose) {
                connection.close();
            }
        }

        return result;
    }

    public void save(boolean decideOnInsertOrUpdate, DbConnection connection, boolean autoCloseConnection) throws SqlParseException, DataException
    {
        try {
            int insertId;

            if (decideOnInsertOrUpdate) {
                // The check and the update share this list. The insert builds its own list with
                // listFields(false).
                ArrayList paramList = this.listFields(true);
                String checkSql = "select KatId from " + this.tableName + " where KatId = :dKatId";
                boolean isUpdate = false;

                // A null id goes straight to insert. Unlike CashRegister, no SQL Server identity
                // prefix is added for this table.
                if (this.getCategoryId() != null) {
                    FieldAccessor recordResult = SqlDbQueries.readStructOrNull(connection, checkSql, paramList, null, false);

                    if (recordResult != null) {
                        isUpdate = true;
                    }
                }

                if (isUpdate) {
                    SqlDbQueries.executeWrite(connection, this.buildUpdateSql(true, this.tableName, this.keyColumns, new String[0]), paramList, "", false);
                }
                else {
                    String insertSql = this.buildInsertSql(this.tableName, new String[0], this.keyColumns);
                    insertId = SqlDbQueries.executeWrite(connection, insertSql, this.listFields(false), connection.getDatabaseName(), false);

                    // Sets KatId from the returned value only when the id was null and the return
                    // is not -1. For example, a return of 8 on a new category gives KatId 8.
                    if (insertId != -1) {
                        if (this.getCategoryId() == null) {
                            this.setCategoryId(insertId);
                        }
                    }
                }
            }
            else {
                String insertSql = this.buildInsertSql(this.tableName, new String[0], this.keyColumns);
                insertId = SqlDbQueries.executeWrite(connection, insertSql, this.listFields(false), connection.getDatabaseName(), false);

                if (insertId != -1) {
                    if (this.getCategoryId() == null) {
                        this.setCategoryId(insertId);
                    }
                }
            }

            // Skipped when a write throws, because it is outside the finally block.
            this.resetAll();
        }
        finally {
            if (autoCloseConnection) {
                connection.close();
            }

        }
    }

    @Override
    public Object clone()
    {
        // The no-arg constructor makes an empty map that copyInto then fills from this instance.
        Category result = new Category();
        super.copyInto(result.params);

        return result;
    }
}
