/*
 * Maps a Subsys row, keyed by KodSubsys, onto the inherited params map, with product, document,
 * pack and change fields. Static helpers load every row of a product into a map keyed by code, and
 * delete all rows that have a given code. Both wrap failures in a checked Exception that lombok's
 * SneakyThrows lets escape undeclared. save checks for an existing code before choosing UPDATE or
 * INSERT, and load sets the enabled flag from whether the table exists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

public class Subsystem extends ParamBase implements Cloneable
{
    public Subsystem()
    {
        initFields(new FieldStruct());
    }

    public Subsystem(FieldAccessor fieldAccessor_)
    {
        initFields(fieldAccessor_);
    }

    public String getCode()
    {
        return getString("KodSubsys");
    }

    public void setProductId(Integer value_)
    {
        setInteger("TowId", value_);
    }

    // Pola inicjowane ze struktury
    private void initFields(FieldAccessor fieldAccessor_) 
    {
        
        params = new HashMap<String, FieldBase>();
        defineString("KodSubsys", fieldAccessor_);
        defineInteger("TowId", fieldAccessor_);
        defineInteger("Domyslny", fieldAccessor_);
        defineDate("DataDok", fieldAccessor_);
        defineString("NrDok", fieldAccessor_, true);
        defineString("KodZgrzewki", fieldAccessor_);
        defineNumber("IleWZgrzewce", fieldAccessor_);
        defineDate("Zmiana", fieldAccessor_);
        super.markAllSaved();
    }

    // Procedury obs³ugi
    @SneakyThrows
    public static HashMap findByProduct(DbConnection connection_, int productId_, boolean closeConnection_)
    {
        // Keyed by KodSubsys, so if two rows of the product share a code, the later row replaces
        // the earlier one. With no rows, the map is empty.
        HashMap result = new HashMap();
        RefreshableView rv = null;
        try
        {
            String selectSql = "select * from Subsys where TowId = :dTowId";
            ArrayList paramsList = SqlDbQueries.newParamList();
            paramsList.add(SqlDbQueries.paramInt("dTowId", productId_));
            rv = SqlDbQueries.openRowIterator(connection_, selectSql, paramsList, null, false);
            while (rv.next())
            {
                FieldAccessor f = rv.getModel();
                Subsystem s = new Subsystem(f);
                result.put(s.getCode(), s);
            }
            // Setting rv to null after close keeps the catch block from closing it a second
            // time.
            rv.close();
            rv = null;
        }
        catch (Throwable ex)
        {
            // An error before the close leaves the iterator open, so it is closed here before
            // rethrowing.
            if (rv != null)
            {
                rv.close();
            }
            // Wraps any error in a plain Exception, which SneakyThrows lets escape although the
            // method declares no checked exceptions.
            throw new Exception(ex.getMessage(), ex);
        }
        finally
        {
            if (closeConnection_)
            {
                // Runs after the catch, so the connection is closed even when the wrapped
                // exception is thrown.
                connection_.close();
            }
        }
        return result;
    }
    
    // Usuniêcie wszystkich rekordów o zadanym kodzie subsystemu
    @SneakyThrows
    public static void deleteByCode(DbConnection connection_, String code_, boolean closeConnection_)
    {
        try
        {
            // Removes every row with this code, whatever its TowId.
            String sql = "delete from Subsys where KodSubsys = :dKodSubsys";
            ArrayList paramsList = SqlDbQueries.newParamList();
            paramsList.add(SqlDbQueries.paramString("dKodSubsys", code_));
            SqlDbQueries.executeWrite(connection_, sql, paramsList, "", false);
        }
        catch (Throwable ex)
        {
            // Same wrapping as findByProduct: any failure leaves as a checked Exception passed
            // through by SneakyThrows.
            throw new Exception(ex.getMessage(), ex);
        }
        finally{
            if (closeConnection_)
            {
                connection_.close();
            }
        }
    }

    // Zapisanie rekordu
    public void save(boolean isUpdate_, DbConnection con_, boolean closeConnection_) throws SqlParseException, DataException
    {
        try
        {
            if (isUpdate_)
            {
                ArrayList al = listFields(true);
                // Czy sa dotychczasowe wpisy?
                String selectSql = "select KodSubsys from " + Subsystem.tableName + " where KodSubsys = :dKodSubsys";
                // A null code skips the lookup and inserts. Otherwise, any existing row with the
                // same KodSubsys, for any product, turns this into an UPDATE.
                boolean updated = (getCode() != null && SqlDbQueries.readStructOrNull(con_, 
                    selectSql, al, null, false) != null);
                if (updated)
                {          
                    // keyColumns holds only KodSubsys, so the UPDATE is keyed on the code alone.
                    String updateSql = this.buildUpdateSql(true, Subsystem.tableName, 
                        this.keyColumns, this.otherColumns);
                    SqlDbQueries.executeWrite(con_, updateSql, al, "", false);
                }
                else
                {          
                    String insertSql = buildInsertSql(Subsystem.tableName, otherColumns, keyColumns);
                    SqlDbQueries.executeWrite(con_, insertSql, listFields(false), "", false);
                }
            }                        
            else
            {
                String insertSql = buildInsertSql(Subsystem.tableName, otherColumns, keyColumns);
                SqlDbQueries.executeWrite(con_, insertSql, listFields(false), "", false);
            }
            // Runs only after a successful write; the finally block still closes the connection
            // when asked.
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

    // Pola kluczowe
    private String[] keyColumns =
    {
        "KodSubsys"
    };
    // Pozosta³e pola
    private String[] otherColumns =
    {
        "Zmiana"
    };
    // Nazwa tabeli
    private static String tableName = "Subsys";

    // Czy za³adowano przy starcie systemu
    private static boolean enabled = false;

    // Czy funkcjonalnoœæ w³¹czona?
    public static boolean isEnabled()
    {
        return enabled;
    }

    // Procedura wywo³ywana przy starcie systemu
    public static void load(DbConnection connection_, boolean closeConnection_) throws DataException
    {
        // When closeConnection_ is true, the connection is closed inside tableExists.
        enabled = SqlDbQueries.tableExists(Subsystem.tableName, connection_, closeConnection_);
    }

    // Clonnable
    @Override
    public Object clone()
    {
        // The no-argument constructor gives the clone its field definitions before copyInto fills
        // them.
        Subsystem result = new Subsystem();
        super.copyInto(result.params);
        return result;
    }

}
