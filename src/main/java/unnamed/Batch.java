/*
 * Maps rows of the Partia table, keyed by DokId and Kolejnosc, onto the ParamBase field map, with
 * eight integer, number, text and date fields. Instances come empty or from a row and are written
 * by save, which refuses a record without a positive DokId. Static helpers delete one row, open an
 * iterator over a document's rows, or find one row by four columns. Each database method honours
 * its closing flag, either in a finally block or by passing it on to the query call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

public class Batch extends ParamBase implements java.lang.Cloneable
{
    /**
     * Instance fields rather than static ones, so each object holds its own copy of these arrays.
     */
    private String[] keyColumns = {"DokId", "Kolejnosc"};
    /**
     * Empty array passed to both SQL builders in save.
     */
    private String[] noColumns = {};
    private String tableName = "Partia";
    
    public Batch()
    {
        FieldStruct row = new FieldStruct();
        loadRow(row);
    }
    
    public Batch(FieldAccessor row)
    {
        loadRow(row);    
    }
    
    public void setDokId(int dokId)
    {
        setInteger("DokId", dokId);
    }

     
    /**
     * Returns int, so the Integer read from the field map is unboxed here.
     */
    public int getDokId()
    {
        return getInteger("DokId");
    }
    
    public void setKolejnosc(int kolejnosc)
    {
        setInteger("Kolejnosc", kolejnosc);
    }
     
    public int getKolejnosc()
    {
        return getInteger("Kolejnosc");
    }
    
    public void setTypPartii(int typPartii)
    {
        setInteger("TypPartii", typPartii);
    }
     
    public int getTypPartii()
    {
        return getInteger("TypPartii");
    }
    
    public void setTowId(int towId)
    {
        setInteger("TowId", towId);
    }
     
    public int getTowId()
    {
        return getInteger("TowId");
    }
    
    public void setPozostalo(INumber pozostalo)
    {
        setNumber("Pozostalo", pozostalo);
    }
     
    public INumber getPozostalo()
    {
        return getNumber("Pozostalo");
    }
    
    public void setCecha1(String cecha1)
    {
        setString("Cecha1", cecha1);
    }
     
    public String getCecha1()
    {
        return getString("Cecha1");
    }
    
    public void setCecha2(String cecha2)
    {
        setString("Cecha2", cecha2);
    }
     
    public String getCecha2()
    {
        return getString("Cecha2");
    }
    
    public void setDataWazn(CalendarDate dataWazn)
    {
        setTimestamp("DataWazn", dataWazn);
    }
     
    public CalendarDate getDataWazn()
    {
        return getTimestamp("DataWazn");
    }
    
    private void loadRow(FieldAccessor row)
    {
        this.params = new HashMap();
        defineInteger("DokId", row);
        defineInteger("Kolejnosc", row);
        defineInteger("TypPartii", row);
        defineInteger("TowId", row);
        defineNumber("Pozostalo", row);
        defineString("Cecha1", row);
        defineString("Cecha2", row);
        defineDate("DataWazn", row);
    }
    
    /**
     * Builds a named parameter for every field with a d prefix, e.g. DokId becomes dDokId,
     * matching the names the lookup SQL in save uses.
     */
    private ArrayList buildParams() throws SqlParseException
    {
        ArrayList p = SqlDbQueries.newParamList();
        p.add(SqlDbQueries.paramInt("dDokId", getDokId()));
        p.add(SqlDbQueries.paramInt("dKolejnosc", getKolejnosc()));
        p.add(SqlDbQueries.paramInt("dTypPartii", getTypPartii()));
        p.add(SqlDbQueries.paramInt("dTowId", getTowId()));
        p.add(SqlDbQueries.paramNumber("dPozostalo", getPozostalo()));
        p.add(SqlDbQueries.paramString("dCecha1", getCecha1()));
        p.add(SqlDbQueries.paramString("dCecha2", getCecha2()));
        p.add(SqlDbQueries.paramDateTime("dDataWazn", getDataWazn()));
        
        return p;
    }
    
    public void save(boolean insert, DbConnection db, boolean closeDb)
        throws SqlParseException, DataException
    {
        // Read before the try so the check below and the rest of save use one value; for example 0
        // or -5 makes save throw before any SQL runs.
        int docId = getDokId();
        try
        {
            // Inside the try, so a missing document id also closes the connection when asked to.
            if (docId <= 0)
            {
                throw new SqlParseException("Brak identyfikatora dokumentu");
            }
            // The insert flag switches on the lookup: true updates a matching row or inserts a new
            // one, false always inserts.
            if (insert)
            {
                ArrayList sqlParams = buildParams();
                String sql =
                    "select DokId" +
                    " from Partia where DokId = :dDokId and Kolejnosc = :dKolejnosc";
                boolean exists = false;
                if (SqlDbQueries.readStructOrNull(db, sql, sqlParams, (RowTransformer)null, false) != null)
                {
                    exists = true;
                }
                
                if (exists)
                {
                    // The update runs with the parameters from buildParams, whereas both inserts
                    // take theirs from listFields(false).
                    sql = buildUpdateSql(true, tableName, keyColumns, noColumns);
                    SqlDbQueries.executeWrite(db, sql, sqlParams, "", false);
                }
                else
                {
                    sql = buildInsertSql(tableName, noColumns, keyColumns);
                    SqlDbQueries.executeWrite(db, sql, listFields(false), "", false);
                }                
            }
            else
            {
                String sql = buildInsertSql(tableName, noColumns, keyColumns);
                SqlDbQueries.executeWrite(db, sql, listFields(false), "", false);
            }
            // Runs only after a successful write, so a thrown error leaves the pending changes in
            // place.
            resetAll();
        }
        finally
        {
            if (closeDb)
            {
                db.close();
            }
        }
    }
    
    public Object clone()
    {
        Batch p = new Batch();
        super.copyInto(p.params);
        return p;
    }
    
    /**
     * The closing flag goes straight to executeWrite, which handles the closing itself.
     */
    public static void delete(DbConnection db, int docId, int lpElement, boolean closeDb)
        throws SqlParseException
    {
        String sql = "delete from Partia where DokId = :dDokId and Kolejnosc = :dKolejnosc";
        ArrayList sqlParams = SqlDbQueries.newParamList();
        sqlParams.add(SqlDbQueries.paramInt("dDokId", docId));
        sqlParams.add(SqlDbQueries.paramInt("dKolejnosc", lpElement));
        SqlDbQueries.executeWrite(db, sql, sqlParams, "", closeDb);
    }

    /**
     * Returns the iterator still open, so the caller reads through it and closes it; with closeDb
     * true the connection closing is left to the query call.
     */
    public static RefreshableView queryByDokId(DbConnection db, int docId, boolean closeDb) throws SqlParseException
    {
        String sql = "select * from Partia where DokId = :dDokId";
        ArrayList sqlParams = SqlDbQueries.newParamList();
        sqlParams.add(SqlDbQueries.paramInt("dDokId", docId));

        return SqlDbQueries.openRowIterator(db, sql, sqlParams, (RowTransformer)null, closeDb);
    }
    
    /**
     * Matches all four columns, so a row with the right DokId and Kolejnosc but another TowId or
     * TypPartii yields null.
     */
    public static Batch findByKey(int docId, int lpElement, int towId, int typ, DbConnection db, boolean closeDb) 
        throws SqlParseException
    {
        String sql = 
            "Select * from Partia" +
            " where  dokId = :dDokId and  Kolejnosc = :dKolejnosc and" +
            "  TowId = :dTowId and  TypPartii = :dTyp ";

        // A plain ArrayList is used here in place of newParamList.
        ArrayList p = new ArrayList();
        p.add(SqlDbQueries.paramInt("dDokId", docId));
        p.add(SqlDbQueries.paramInt("dKolejnosc", lpElement));
        p.add(SqlDbQueries.paramInt("dTowId", towId));
        p.add(SqlDbQueries.paramInt("dTyp", typ));
        
        FieldAccessor row = SqlDbQueries.readStructOrNull(db, sql, p, (RowTransformer)null, closeDb);
        if (row != null)
        {
            return new Batch(row);
        }
        return null;
    }
}
