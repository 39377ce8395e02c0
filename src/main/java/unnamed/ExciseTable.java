/*
 * Represents one row of TabelaAkcyzowa, keyed by GrAkcId and OdDaty, with three numeric fields
 * held in the inherited params map. Static code records whether the table exists, deletes the row
 * for a group and start date, and loads every row of a group into a map keyed by getKey. save
 * performs an existence check when asked to update, then chooses UPDATE or INSERT; otherwise it
 * inserts directly. Each path calls resetAll only after its write has not thrown.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class ExciseTable extends ParamBase implements Cloneable
{
    // Pola kluczowe
    private String[] keyColumns = new String[] {"GrAkcId", "OdDaty"};
    // Pozosta³e pola
    private String[] otherColumns = new String[0];
        
    // Nazwa tabeli
    private static String tableName = "TabelaAkcyzowa";

    // Czy za³adowano przy starcie systemu
    private static boolean enabled = false;

    // Czy funkcjonalnoœæ w³¹czona?
    public static boolean isEnabled()
    {
        return ExciseTable.enabled;
    }

    // Procedura wywo³ywana przy starcie systemu
    public static void load(DbConnection connection_, boolean closeConnection_) throws DataException
    {
        // When closeConnection_ is true, the connection is closed inside tableExists.
        ExciseTable.enabled = SqlDbQueries.tableExists(ExciseTable.tableName, connection_, closeConnection_);
    }

    // Procedury obs³ugi
    public static void deleteByGroupAndDate(DbConnection connection_, int exciseGroupId_, CalendarDate exciseValidityDate_, boolean closeConnection_) throws SqlParseException
    {
        String sql = "delete from TabelaAkcyzowa where GrAkcId = :dGrAkcId and OdDaty = :dOdDaty";
        ArrayList paramsList = SqlDbQueries.newParamList();
        paramsList.add(SqlDbQueries.paramDateTime("dOdDaty", exciseValidityDate_));
        paramsList.add(SqlDbQueries.paramInt("dGrAkcId", exciseGroupId_));
        SqlDbQueries.executeWrite(connection_, sql, paramsList, "", closeConnection_);                
    }
    
    // Znajduje wszystkie tabele akcyzowe dla danej grupy akcyzowej
    public static HashMap findByGroup(int groupId_, DbConnection connection_, boolean closeConnection_) throws SqlParseException
    {
        // Maps getKey to ExciseTable. Because the key joins GrAkcId and OdDaty, rows with distinct
        // start dates get separate entries. Being a HashMap, the result does not keep the query's
        // OdDaty order.
        HashMap result = new HashMap();
        try
        {
            String selectSql = "select * from " + tableName + " where GrAkcId = :dGrAkcId order by OdDaty";
            ArrayList paramsList = new ArrayList();
            paramsList.add(SqlDbQueries.paramInt("dGrAkcId", groupId_));
            RefreshableView rv = SqlDbQueries.openRowIterator(connection_, selectSql, paramsList, null, false);
            
            while (rv.next())
            {
                FieldAccessor f = rv.getModel();
                ExciseTable et = new ExciseTable(f);
                result.put(et.getKey(), et);
            }
            rv.close();
        }
        catch (Throwable ex)
        {
            // Any error, including one from the iterator, is wrapped in SqlParseException, but the
            // iterator is not closed on that path.
            throw new SqlParseException(ex.getMessage(), ex);            
        }
        finally
        {
            // Closes the connection whether the read succeeded or ended in the wrapped
            // SqlParseException.
            if (closeConnection_)
                connection_.close();
        }
        return result;
    }
    
    public ExciseTable()
    {
        initFields(new FieldStruct());
    }

    public ExciseTable(FieldAccessor fieldAccessor_)
    {
        initFields(fieldAccessor_);
    }

    public Integer getGroupId()
    {
        return getInteger("GrAkcId");
    }

    public void setGroupId(Integer value_)
    {
        setInteger("GrAkcId", value_);
    }
    
    public CalendarDate getFromDate()
    {
        return getDate("OdDaty");
    }

    // Pola inicjowane ze struktury
    private void initFields(FieldAccessor fieldAccessor_) 
    {
        // Definicje
        params = new HashMap<String, FieldBase>();
        defineInteger("GrAkcId", fieldAccessor_);
        defineDate("OdDaty", fieldAccessor_);
        defineNumber("StawkaAkc", fieldAccessor_);
        defineNumber("ProcCenyMax", fieldAccessor_);
        defineNumber("MinStawkaAkc", fieldAccessor_);
        super.markAllSaved();
    }

    // Jednoznacznie identyfikuje rekord
    public String getKey()
    {
        // Joins the GrAkcId and OdDaty values through joinValues, so two records with the same
        // group and start date produce the same key.
        return super.joinValues(this.keyColumns);
    }
    
    // Zapisanie rekordu
    public void save(boolean isUpdate_, DbConnection con_, boolean closeConnection_) throws SqlParseException, DataException
    {
        try
        {
            if (isUpdate_)
            {
                // The list from listFields(false) feeds both the existence query and the UPDATE;
                // the INSERT branch builds a new one.
                ArrayList records = this.listFields(false);
                String selectSql = "select GrAkcId from " + tableName + " where GrAkcId = :dGrAkcId and OdDaty = :dOdDaty";
                // Existence is decided by GrAkcId and OdDaty only. Without a matching row, the
                // update request falls back to INSERT.
                boolean updated = SqlDbQueries.readStructOrNull(con_, selectSql, records, null, false) != null;
                if (updated)
                {          
                    String updateSql = this.buildUpdateSql(true, ExciseTable.tableName, 
                        this.keyColumns, this.otherColumns);
                    SqlDbQueries.executeWrite(con_, updateSql, records, "", false);
                }
                else
                {          
                    String insertSql = buildInsertSql(ExciseTable.tableName, otherColumns, keyColumns);
                    SqlDbQueries.executeWrite(con_, insertSql, listFields(false), "", false);
                }
            }                        
            else
            {
                String insertSql = buildInsertSql(ExciseTable.tableName, otherColumns, keyColumns);
                SqlDbQueries.executeWrite(con_, insertSql, listFields(false), "", false);
            }
            // Follows a successful write only. On failure, the finally block still closes the
            // connection when closeConnection_ is set.
            super.resetAll();
        }
        finally
        {
            if (closeConnection_)
            {
                con_.close();
            }
        }
    }
}
