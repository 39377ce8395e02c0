/*
 * Holds one row of SzczegPrtMag, keyed by TowId, PMId and TypDanych, with a Tekst value stored in
 * the inherited params map. When updating, save looks the key up first and then issues UPDATE or
 * INSERT; otherwise it inserts directly. The table name and key lists are instance fields read by
 * save.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductDetail extends ParamBase implements Cloneable
{
    public ProductDetail()
    {
        initFields(new FieldStruct());
    }

    /**
     * Builds a record from field values that were already read.
     */
    public ProductDetail(FieldAccessor fieldAccessor_)
    {
        initFields(fieldAccessor_);
    }

    public void setProductId(Integer value_)
    {
        setInteger("TowId", value_);
    }

    public void setPmId(Integer value_)
    {
        setInteger("PMId", value_);
    }

    public Integer getPmId()
    {
        return getInteger("PMId");
    }

    public void setDataType(Integer value_)
    {
        setInteger("TypDanych", value_);
    }

    public void setText(String value_)
    {
        setString("Tekst", value_);
    }

    // Pola inicjowane ze struktury
    private void initFields(FieldAccessor fieldAccessor_) 
    {
        // Definicje
        params = new HashMap<String, FieldBase>();
        defineInteger("TowId", fieldAccessor_);
        defineInteger("PMId", fieldAccessor_);
        defineInteger("TypDanych", fieldAccessor_);
        defineString("Tekst", fieldAccessor_);
        super.markAllSaved();
    }

    // Procedury obs³ugi
    // Zapisanie rekordu
    public void save(boolean isUpdate_, DbConnection con_, boolean closeConnection_) throws SqlParseException, DataException
    {
        try
        {
            if (isUpdate_)
            {
                ArrayList al = listFields(true);
                String selectSql = 
                    "select PMId from " + tableName + " where PMId = :dPMId and TowId = :dTowId and TypDanych = :dTypDanych";
                // A null PMId skips the lookup and goes straight to INSERT, so a record without
                // PMId is never updated here.
                boolean updated = (getPmId() != null && SqlDbQueries.readStructOrNull(con_, 
                    selectSql, al, null, false) != null);
                if (updated)
                {          
                    // The UPDATE reuses the same listFields(true) list that served the lookup.
                    String updateSql = this.buildUpdateSql(true, tableName, 
                        this.keyColumns, otherColumns);
                    SqlDbQueries.executeWrite(con_, updateSql, al, "", false);
                }
                else
                {          
                    String insertSql = buildInsertSql(tableName, otherColumns, keyColumns);
                    SqlDbQueries.executeWrite(con_, insertSql, listFields(false), "", false);
                }
            }                        
            else
            {
                String insertSql = buildInsertSql(tableName, otherColumns, keyColumns);
                SqlDbQueries.executeWrite(con_, insertSql, listFields(false), "", false);
            }
            // Runs only after the write succeeds. The connection is still closed in finally when
            // closeConnection_ is set.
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
        "TowId",
        "PMId",
        "TypDanych"
    };
    // Pozosta³e pola
    private String[] otherColumns =
    {
    };
    // Nazwa tabeli
    private String tableName = "SzczegPrtMag";

    
    // Clonnable
    @Override
    public Object clone()
    {
        // The no-argument constructor gives the clone its field definitions before copyInto fills
        // them from this record.
        ProductDetail result = new ProductDetail();
        super.copyInto(result.params);
        return result;
    }
    
}
