/*
 * Maps one DocItemExt row onto the inherited params map. The row extends a receipt line identified
 * by PosId, ReceiptId and ReceiptItemId. Its columns hold old, current, default and corrected
 * prices, original and corrected totals, and an original quantity, mostly as netto and brutto
 * pairs, plus integer flags. Objects start empty and are filled through setters. save then writes
 * them, and in update mode first looks up the key to choose between update and insert. The
 * connection is closed in a finally block when aCloseConn is set, and resetAll follows only a
 * successful write.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class Pos72DocItemExt extends ParamBase
    implements Cloneable {
    /**
     * Empty; it is passed to both buildUpdateSql and buildInsertSql.
     */
    private String[] valueColumns = new String[]{};
    /**
     * The three key columns match the WHERE clause of the existence query in save.
     */
    private String[] keyColumns = new String[]{"PosId",
                                               "ReceiptId",
                                               "ReceiptItemId"};
    private String tableName = "DocItemExt";

    /**
     * The only constructor starts from an empty FieldStruct, so no instance of this class is built
     * from a database row. Values arrive only through setters.
     */
    public Pos72DocItemExt () {
        loadFromRow(new FieldStruct());
    }
    
    
    public void setPosId (Integer aPosId) {
            setInteger("PosId", aPosId);
    }

    public void setReceiptId (Integer aReceiptId) {
            setInteger("ReceiptId", aReceiptId);
    }

    public void setReceiptItemId (Integer aReceiptItemId) {
            setInteger("ReceiptItemId", aReceiptItemId);
    }

    public void setOldRetailPriceBrutto(INumber aOldRetailPriceBrutto) {
            setNumber("OldRetailPriceBrutto", aOldRetailPriceBrutto);

    }
    public void setOldRetailPriceNetto(INumber aOldRetailPriceNetto) {
            setNumber("OldRetailPriceNetto", aOldRetailPriceNetto);

    }
    public void setRetailPriceBrutto(INumber aRetailPriceBrutto) {
            setNumber("RetailPriceBrutto", aRetailPriceBrutto);

    }

    public void setRetailPriceNetto(INumber aRetailPriceNetto) {
            setNumber("RetailPriceNetto", aRetailPriceNetto);
    }

    public void setCorrectedPurchasePriceBrutto(INumber aCorrectedPurchasePriceBrutto) {
            setNumber("CorrectedPurchasePriceBrutto", aCorrectedPurchasePriceBrutto);
    }

    public void setCorrectedPurchasePriceNetto(INumber aCorrectedPurchasePriceNetto) {
            setNumber("CorrectedPurchasePriceNetto", aCorrectedPurchasePriceNetto);
    }

    public void setDefaultPurchasePriceNetto(INumber aDefaultPurchasePriceNetto) {
            setNumber("DefaultPurchasePriceNetto", aDefaultPurchasePriceNetto);
    }
    
    public void setDefaultPurchasePriceBrutto(INumber aDefaultPurchasePriceBrutto) {
            setNumber("DefaultPurchasePriceBrutto", aDefaultPurchasePriceBrutto);
    }

    public void setPurchasePriceNetto(INumber aPurchasePriceNetto) {
            setNumber("PurchasePriceNetto", aPurchasePriceNetto);

    }
    public void setPurchasePriceBrutto(INumber aPurchasePriceBrutto) {
            setNumber("PurchasePriceBrutto", aPurchasePriceBrutto);

    }
    
    public void setOriginalTotalRetailBrutto(INumber aOriginalTotalRetailBrutto) {
            setNumber("OriginalTotalRetailBrutto", aOriginalTotalRetailBrutto);
    }

    public void setOriginalTotalRetailNetto(INumber aOriginalTotalRetailNetto) {
            setNumber("OriginalTotalRetailNetto", aOriginalTotalRetailNetto);                          
    }

    public void setOriginalTotalPurchaseBrutto(INumber aOriginalTotalPurchaseBrutto) {
            setNumber("OriginalTotalPurchaseBrutto", aOriginalTotalPurchaseBrutto);     
    }

    public void setOriginalTotalPurchaseNetto(INumber aOriginalTotalPurchaseNetto) {
            setNumber("OriginalTotalPurchaseNetto", aOriginalTotalPurchaseNetto);
    }
    
    public void setOriginalQuantity(INumber aOriginalQuantity) {
            setNumber("OriginalQuantity", aOriginalQuantity);
    }
    

    public void setCorrectedTotalRetailBrutto(INumber aCorrectedTotalRetailBrutto) {
            setNumber("CorrectedTotalRetailBrutto", aCorrectedTotalRetailBrutto);
    }


    public void setCorrectedTotalRetailNetto(INumber aCorrectedTotalRetailNetto) {
            setNumber("CorrectedTotalRetailNetto", aCorrectedTotalRetailNetto);
    }


    public void setCorrectedTotalPurchaseBrutto(INumber aCorrectedTotalPurchaseBrutto) {
            setNumber("CorrectedTotalPurchaseBrutto", aCorrectedTotalPurchaseBrutto);
    }


    public void setCorrectedTotalPurchaseNetto(INumber aCorrectedTotalPurchaseNetto) {
            setNumber("CorrectedTotalPurchaseNetto", aCorrectedTotalPurchaseNetto);
    }


    public void setIsActive(Integer aIsActive) {
            setInteger("IsActive", aIsActive);
    }


    public void setIsSourcePurchaseValueBrutto(Integer aIsSourcePurchaseValueBrutto) {
            setInteger("IsSourcePurchaseValueBrutto", aIsSourcePurchaseValueBrutto);
    }

    public void setIsSourceRetailValueBrutto(Integer aIsSourceRetailValueBrutto) {
            setInteger("IsSourceRetailValueBrutto", aIsSourceRetailValueBrutto);
    }

    public void setIsSourcePriceValueQuantity(Integer aIsSourcePriceValueQuantity) {
            setInteger("IsSourcePriceValueQuantity", aIsSourcePriceValueQuantity);
    }

    public void setIsPriceRetailPurchase(Integer aIsPriceRetailPurchase) {
            setInteger("IsPriceRetailPurchase", aIsPriceRetailPurchase);
    }


    private void loadFromRow(FieldAccessor row) {
        params = new HashMap();
        defineInteger ( "PosId", row);
        defineInteger ( "ReceiptId", row);
        defineInteger ( "ReceiptItemId", row );
        // Every numeric price, total and quantity column is defined with true as the third
        // argument. The keys and the five integer flags use the two-argument form.
        defineNumber ( "OldRetailPriceBrutto", row, true);
        defineNumber ( "OldRetailPriceNetto", row, true);
        defineNumber ( "RetailPriceBrutto", row, true);
        defineNumber ( "RetailPriceNetto", row, true);
        defineNumber ( "CorrectedPurchasePriceBrutto", row, true);
        defineNumber ( "CorrectedPurchasePriceNetto", row, true);
        defineNumber ( "DefaultPurchasePriceNetto", row, true);
        defineNumber ( "DefaultPurchasePriceBrutto", row, true);
        defineNumber ( "PurchasePriceBrutto", row, true);
        defineNumber ( "PurchasePriceNetto", row, true);
        defineNumber ( "OriginalTotalRetailBrutto", row, true);
        defineNumber ( "OriginalTotalRetailNetto", row, true);
        defineNumber ( "OriginalTotalPurchaseBrutto", row, true);
        defineNumber ( "OriginalTotalPurchaseNetto", row, true);
        defineNumber ( "OriginalQuantity", row, true);        
        defineNumber ( "CorrectedTotalRetailBrutto", row, true );
        defineNumber ( "CorrectedTotalRetailNetto", row, true);
        defineNumber ( "CorrectedTotalPurchaseBrutto", row, true);
        defineNumber ( "CorrectedTotalPurchaseNetto", row, true);
        defineInteger ( "IsActive", row);
        defineInteger ( "IsSourcePurchaseValueBrutto", row);
        defineInteger ( "IsSourceRetailValueBrutto", row);
        defineInteger ( "IsSourcePriceValueQuantity", row );
        defineInteger ( "IsPriceRetailPurchase", row );
        // Called after every define, so it covers all 27 columns: three keys, nineteen numbers and
        // five flags.
        markAllSaved();
    }

    public void save (boolean aUpdate, DbConnection aconn, boolean aCloseConn) throws SqlParseException, DataException {

        try {
             if (aUpdate) {
               // The full field list serves both the existence query, which reads only the three
               // key parameters, and the update statement.
               ArrayList params = listFields(true);

                String lSQL =  "select ReceiptItemId FROM "+tableName
                             +" WHERE PosId = :dPosId AND ReceiptId = :dReceiptId " +
                             " AND ReceiptItemId =:dReceiptItemId ";

                FieldAccessor row;
                boolean lExist = false;
                // A null result means no stored row has this key, so lExist stays false and the
                // insert branch runs.
                row = SqlDbQueries.readStructOrNull(aconn,lSQL,params, null, false);

                if ( row != null) {
                    lExist = true;
                }
                if (lExist) {
                    // For example, if PosId 1, ReceiptId 40 and ReceiptItemId 3 are already
                    // stored, the call updates that row; otherwise the same call inserts it. With
                    // aUpdate true this acts as an upsert.
                    SqlDbQueries.executeWrite(aconn,buildUpdateSql(true,tableName,keyColumns,valueColumns),params, "", false);
                } else {
                    // Unlike the update path, the insert uses listFields(false) and passes
                    // keyColumns to buildInsertSql as well.
                    SqlDbQueries.executeWrite(aconn,buildInsertSql(tableName,valueColumns,keyColumns),listFields(false), "", false);
                }
           } else {
                // aUpdate false skips the lookup and always inserts, the same way the not-found
                // branch does.
                SqlDbQueries.executeWrite(aconn,buildInsertSql(tableName,valueColumns,keyColumns),listFields(false), "", false);
           }
            // Skipped if either write throws, so the object's state is left as it was before save.
            resetAll();
        } finally {
            // Runs after success or failure, and closes the caller's connection only when
            // aCloseConn asks for it.
            if (aCloseConn)
                aconn.close();
        }
    }
    
    @Override
    public Object clone() {
        // A new empty instance defines all 27 columns first. copyInto then fills its map from this
        // object's params.
        Pos72DocItemExt value = new Pos72DocItemExt();
        super.copyInto(value.params);
        return value;
    }
    
}
