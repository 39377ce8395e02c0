/*
 * Holds one row of StanPrtMag, keyed by Dzien, TowId and PMId, with a numeric StanPrt field in the
 * inherited params map. When asked to update, save looks up the key and then issues UPDATE or
 * INSERT; otherwise it inserts directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductStock extends ParamBase implements Cloneable
{
    public ProductStock()
    {
        initFields(new FieldStruct());
    }
    
    public ProductStock(FieldAccessor fieldAccessor_)
    {
        initFields(fieldAccessor_);
    }

    public void setProductId(Integer value_)
    {
        setInteger("TowId", value_);
    }

    // Pola inicjowane ze struktury
    private void initFields(FieldAccessor fieldAccessor_) 
    {
        // Definicje
        params = new HashMap<String, FieldBase>();
        // Dzien is a timestamp and part of the key, so the lookup in save matches a row only when
        // the time value is identical.
        defineTimestamp("Dzien", fieldAccessor_);
        defineInteger("TowId", fieldAccessor_);
        defineInteger("PMId", fieldAccessor_);
        defineNumber("StanPrt", fieldAccessor_);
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
                    "select Dzien from " + tableName + " where Dzien = :dDzien and TowId = :dTowId and PMId = :dPMId";
                FieldAccessor f = SqlDbQueries.readStructOrNull(con_, 
                    selectSql, al, null, false);
                // A missing row turns the update request into an INSERT built from a fresh
                // listFields(false).
                boolean updated = (f != null);
                if (updated)
                {          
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
            // Reached only when the write did not throw. Either way, the connection closes in
            // finally when requested.
            super.resetAll();
        }
        finally
        {
            if (closeConnection_)
                con_.close();
        }
    }

    // Pola kluczowe
    private String[] keyColumns =
    {
        "Dzien",
        "TowId",
        "PMId"
    };
    // Pozosta³e pola
    private String[] otherColumns =
    {
    };
    // Nazwa tabeli
    private String tableName = "StanPrtMag";

    
    // Clonnable
    @Override
    public Object clone()
    {
        // The no-argument constructor gives the clone its field definitions; copyInto then fills
        // its map from this record.
        ProductStock result = new ProductStock();
        super.copyInto(result.params);
        return result;
    }
    
}
