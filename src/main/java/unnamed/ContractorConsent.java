/*
 * Maps one row of the StanZgody table onto the inherited params map, with typed getters and
 * setters over its column names. Static helpers read every row for one contractor, page through
 * changed rows after a given key, and check whether a row with an equal or later Kiedy already
 * exists. Instances are written with save, update or insert, and each calls resetAll after a write
 * that did not throw. load sets the static enabled flag from whether the table exists, and
 * isEnabled reports it. haveSameKey and haveSameContent split record equality into key fields and
 * all remaining fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stan zgód kontrahenta.
 */
public class ContractorConsent extends ParamBase implements Cloneable
{
    /**
     * Builds a record over a fresh FieldStruct, to be filled through the setters.
     */
    public ContractorConsent()
    {
        initFields(new FieldStruct());
    }

    /**
     * Builds a record from values already read, as findByContractor does for each row of its
     * iterator.
     */
    public ContractorConsent(FieldAccessor fieldAccessor_) 
    {
        initFields(fieldAccessor_);
    }


    public void setContractorId(Integer value_)
    {
        setInteger("KontrId", value_);
    }

    public Integer getContractorId()
    {
        return getInteger("KontrId");
    }

    public void setConsentId(Integer value_)
    {
        setInteger("ZgId", value_);
    }

    public Integer getConsentId()
    {
        return getInteger("ZgId");
    }

    public void setStatus(Integer value_)
    {
        setInteger("Status", value_);
    }

    public Integer getStatus()
    {
        return getInteger("Status");
    }

    public void setConsentDate(String value_)
    {
        setString("Kiedy", value_);
    }

    public String getConsentDate()
    {
        return getString("Kiedy");
    }

    public void setVersion(String value_)
    {
        setString("Wersja", value_);
    }

    public String getVersion()
    {
        return getString("Wersja");
    }

    public CalendarDate getChangeMark()
    {
        return getDate("Zmiana");        
    }
    /**
     * Writes Zmiana through putTimestamp, while getChangeMark reads it back with getDate.
     */
    public void setChangeMark(CalendarDate value_)
    {
        putTimestamp("Zmiana", value_);        
    }

    // Pola inicjowane ze struktury
    private void initFields(FieldAccessor fieldAccessor_) 
    {
        // Definicje
        params = new HashMap<String, FieldBase>();
        defineInteger("KontrId", fieldAccessor_);
        defineInteger("ZgId", fieldAccessor_);
        defineInteger("Status", fieldAccessor_);
        defineString("Kiedy", fieldAccessor_);
        defineString("Wersja", fieldAccessor_);
        defineDate("Zmiana", fieldAccessor_);
        // Runs after every define call, so it covers all six fields, Zmiana included.
        super.markAllSaved();
    }

    // Procedury obs³ugi
    public static List findByContractor(DbConnection connection_, 
            int contractorId_) throws SqlParseException, DataException
    {
        // Returns a raw List of ContractorConsent, which is empty when the contractor has no rows.
        // The caller's connection is never closed here.
        List result = new ArrayList();
        String selectSql = "SELECT * FROM " + ContractorConsent.tableName 
            + " WHERE KontrId = :dKontrId";
        ArrayList al = SqlDbQueries.newParamList();
        al.add(SqlDbQueries.paramInt("dKontrId", contractorId_));
        RefreshableView bunch = null;
        try
        {
            bunch = SqlDbQueries.openRowIterator(connection_, selectSql, 
                al, null, false);
            // next is expected to advance the iterator, since the loop body never moves it.
            while (bunch.next())
            {
                result.add(new ContractorConsent(bunch.getModel()));
            }
        }
        finally
        {
            // close runs in finally so the iterator is released even when building a record
            // fails.
            if (bunch != null)
                bunch.close();
            
        }
        return result;
    }
    
    /**
     * Keyset paging: returns rows changed after changeMark_ whose (KontrId, ZgId) pair sorts after
     * (lastContractorId_, lastConsentId_), in that order. With last pair (5, 3), rows (5, 4) and
     * (6, 1) qualify, while (5, 3) and (4, 9) do not. Passing the last key of one batch back in
     * continues where that batch stopped.
     */
    public static RefreshableView findAfter(DbConnection connection_,
        CalendarDate changeMark_, int lastContractorId_, int lastConsentId_) throws SqlParseException
    {
        RefreshableView result = null;
        ArrayList al = SqlDbQueries.newParamList();
        String sqlTxt = "SELECT * FROM " + ContractorConsent.tableName
            + " WHERE Zmiana > :dZmiana and (KontrId > :dKontrId or "
            + "(KontrId = :dKontrId1 and ZgId > :dZgId)) ORDER BY KontrId ASC, "
            + "ZgId ASC";
        al.add(SqlDbQueries.paramDateTime("dZmiana", changeMark_));
        al.add(SqlDbQueries.paramInt("dKontrId", lastContractorId_));
        // The same contractor id is bound a second time under dKontrId1, because the query names a
        // separate placeholder for each use.
        al.add(SqlDbQueries.paramInt("dKontrId1", lastContractorId_));
        al.add(SqlDbQueries.paramInt("dZgId", lastConsentId_));
        // The caller has to close the returned iterator.
        result = SqlDbQueries.openRowIterator(connection_, sqlTxt, al, 
            null, false);
        return result;
    }
    
    // Sprawdz czy rekord od kontrahenta o zadanym numerze istnieje 
    // lub czy istnieje o takiej samej lub wiekszej wartosci daty
    public static boolean isNew(DbConnection connection_, 
        int contractorId_, int consentId_, String kiedy_, boolean closeConnection_) 
        throws SqlParseException
    {
        // Starts as true. It becomes false only when a row exists with the same KontrId and ZgId
        // and a Kiedy not below kiedy_, where kiedy_ is bound as a string parameter.
        // closeConnection_ is passed straight on, so readStructOrNull handles the close.
        boolean result = true;
        ArrayList al = SqlDbQueries.newParamList();
        String sqlTxt = "select * from " + ContractorConsent.tableName 
            + " where KontrId=:dKontrId and ZgId = :dZgId and Kiedy>=:dKiedy";
        al.add(SqlDbQueries.paramInt("dKontrId", contractorId_));
        al.add(SqlDbQueries.paramInt("dZgId", consentId_));
        al.add(SqlDbQueries.paramString("dKiedy", kiedy_));
        FieldAccessor f = SqlDbQueries.readStructOrNull(connection_, 
            sqlTxt, al, null, closeConnection_);
        if (f != null)
            result = false;
        return result;
    }

    // Zapisanie rekordu
    public void save(boolean isUpdate_, DbConnection con_, boolean closeConnection_) throws SqlParseException, DataException
    {
        try
        {
            if (isUpdate_)
            {
                // The one list built by listFields(true) serves both the existence query and the
                // UPDATE.
                ArrayList al = listFields(true);
                String selectSql = 
                    "select KontrId from " + tableName + " where KontrId=:dKontrId and ZgId = :dZgId";
                FieldAccessor f = SqlDbQueries.readStructOrNull(con_, selectSql, al, null, false);
                // Whether a row with the same KontrId and ZgId exists decides between UPDATE and
                // INSERT. When none is found, the record is inserted even though an update was
                // asked for.
                boolean updated = (f != null);
                if (updated)
                {          
                    String updateSql = this.buildUpdateSql(true, tableName, 
                        this.keyColumns, new String[0]);
                    SqlDbQueries.executeWrite(con_, updateSql, al, "", false);
                }
                else
                {          
                    String insertSql = buildInsertSql(ContractorConsent.tableName, otherColumns, keyColumns);
                    SqlDbQueries.executeWrite(con_, insertSql, listFields(false), "", false);
                }
            }                        
            else
            {
                String insertSql = buildInsertSql(ContractorConsent.tableName, otherColumns, keyColumns);
                SqlDbQueries.executeWrite(con_, insertSql, listFields(false), "", false);
            }
            // Reached only when the write did not throw. On an exception it is skipped, and the
            // finally block still closes the connection when asked.
            super.resetAll();
        }
        finally
        {
            if (closeConnection_)
                con_.close();
        }
    }
    
    /**
     * Runs the UPDATE statement; insert runs the INSERT statement.
     */
    public void update(DbConnection connection_) throws SqlParseException, DataException
    {
        // Unlike save, this does no existence check and never falls back to INSERT. The caller
        // must know the row exists, and must close the connection itself.
        ArrayList al = listFields(true);
        String sql = this.buildUpdateSql(true, tableName, this.keyColumns, 
            new String[0]);
        SqlDbQueries.executeWrite(connection_, sql, al, "", false);
        super.resetAll();        
    }
    
    public void insert(DbConnection connection_) throws SqlParseException, DataException
    {
        // Plain INSERT with no existence check, so a second insert of the same key is left to the
        // database to accept or reject.
        String insertSql = buildInsertSql(ContractorConsent.tableName, otherColumns, keyColumns);
        SqlDbQueries.executeWrite(connection_, insertSql, listFields(false), "", false);
        super.resetAll();
    }
    
    // Pola kluczowe
    private static String[] keyColumns =
    {
        "KontrId",
        "ZgId"
    };
    // Pozosta³e pola
    private static String[] otherColumns =
    {
        "Zmiana"
    };
    // Nazwa tabeli
    private static String tableName = "StanZgody";
    
    // Czy za³adowano przy starcie systemu
    private static boolean enabled = false;

    // Czy funkcjonalnoœæ w³¹czona?
    public static boolean isEnabled()
    {
        return ContractorConsent.enabled;
    }

    // Procedura wywo³ywana przy starcie systemu
    public static void load(DbConnection connection_, 
        boolean closeConnection_) throws DataException
    {
        // closeConnection_ is handed to tableExists, so the connection is closed there rather than
        // here.
        ContractorConsent.enabled = SqlDbQueries.tableExists(
            ContractorConsent.tableName, connection_, closeConnection_);
    }    
    
    // Czy rekordy maj¹ identyczny klucz
    public static boolean haveSameKey(ContractorConsent cc1_, 
        ContractorConsent cc2_)
    {
        // Compares KontrId, then ZgId. Both records need both ids set, because compareTo on or
        // with a null Integer throws NullPointerException.
        if (cc1_.getContractorId().compareTo(cc2_.getContractorId()) != 0)
            return false;
        if (cc1_.getConsentId().compareTo(cc2_.getConsentId()) != 0)
            return false;
        return true;
    }
    
    // Czy rekordy maj¹ identyczn¹ wartoœæ pozosta³ych pól?
    public static boolean haveSameContent(ContractorConsent cc1_, 
        ContractorConsent cc2_)
    {
        // Status and Kiedy must be set on the first record. Wersja may be null on either side, and
        // two nulls count as equal. Two non-null versions are matched ignoring case, so "v1" and
        // "V1" are the same.
        if (cc1_.getStatus().compareTo(cc2_.getStatus()) != 0)
            return false;
        if (!cc1_.getConsentDate().equals(cc2_.getConsentDate()))
            return false;
        if ((cc1_.getVersion() == null && cc2_.getVersion() != null) ||
            (cc1_.getVersion() != null && cc2_.getVersion() == null) ||
            (cc1_.getVersion() != null && cc2_.getVersion() != null &&
            !cc1_.getVersion().equalsIgnoreCase(cc2_.getVersion())))
        {
            return false;
        }
        // Compared with compareDates on the first record's value, so Zmiana must be set there.
        if (cc1_.getChangeMark().compareDates(cc2_.getChangeMark()) != 0)
            return false;
        return true;
    }
    
    

    // Clonnable
    @Override
    public Object clone()
    {
        // The no-argument constructor gives the clone the same field definitions; copyInto then
        // fills its params map from this record.
        ContractorConsent result = new ContractorConsent();
        super.copyInto(result.params);
        return result;
    }
    
}
