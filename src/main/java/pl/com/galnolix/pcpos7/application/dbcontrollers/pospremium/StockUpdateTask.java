/*
 * Retryable follow-up to StockRecalcTask that writes one product's stock quantity. It reaches the
 * document, flags and lookup maps through the parent task and that task's owner controller. It
 * builds a stock record with the product id, the owner's vatRateDefault as the StoreId and the
 * document's StockQuantity, then passes it to StockDb.writeQuantityToStock.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;

import pl.com.galnolix.pos72db.IdNameList;
import pl.com.galnolix.pos72db.StockDb;
import unnamed.DataException;
import unnamed.DataExchangeException;
import unnamed.FieldStruct;
import unnamed.SqlParseException;
import unnamed.Value2;

class StockUpdateTask extends RetryingOperation {

    final StockRecalcTask outer;
    
    /**
     * @param parent - task which creates this one, gives access to the document and the controller
     */
    StockUpdateTask(StockRecalcTask parent, int maxc, int tout) {
        super(maxc, tout);
        outer = parent;
    }

    @Override
    public Object attempt() throws DataExchangeException {
        return updateStockQuantity();
    }

    public Integer updateStockQuantity() throws DataExchangeException {
        // && binds tighter than ||, so forceRefresh alone is enough. Otherwise import has to be
        // enabled, vatRateDefault set, and StockQuantity present. Example: forceRefresh false,
        // importStockQuantity true and vatRateDefault null write nothing.
        if (outer.forceRefresh
                || outer.outer.importStockQuantity && outer.outer.vatRateDefault != null && outer.document.hasField("StockQuantity")) {
            try {
                FieldStruct stockDocBrief = new FieldStruct();
                String extId = outer.document.getString("ProductExtId");
                Value2 idName = null;
                // If ProductExtId is in neither map, nothing is written.
                if (outer.outer.productIds.containsKey(extId) || outer.outer.productObjects.containsKey(extId)) {
                    // productIds takes precedence when both maps hold the key.
                    if (outer.outer.productIds.containsKey(extId)) {
                        idName = ((IdNameList) outer.outer.productIds.get(extId)).getId();
                    } else if (outer.outer.productObjects.containsKey(extId)) {
                        idName = ((IdNameList) outer.outer.productObjects.get(extId)).getId();
                    }      
                    stockDocBrief.setIdentifier("ProductId", idName);
                    stockDocBrief.setIdentifier("StoreId", outer.outer.vatRateDefault);
                    // StockQuantity can be missing only on the forceRefresh path, and then zero is
                    // written.
                    if (outer.document.hasField("StockQuantity")) {
                        stockDocBrief.setBigDecimal("Quantity", outer.document.getBigDecimal("StockQuantity"));
                    } else {
                        stockDocBrief.setBigDecimal("Quantity", BigDecimal.ZERO);
                    }
                    // Blocked, Reserved and Price are always written as zero.
                    stockDocBrief.setBigDecimal("Blocked", BigDecimal.ZERO);
                    stockDocBrief.setBigDecimal("Reserved", BigDecimal.ZERO);
                    stockDocBrief.setBigDecimal("Price", BigDecimal.ZERO);
                    StockDb.writeQuantityToStock(stockDocBrief, outer.outer.getDbResource(), outer.outer.getContext(), "", false, true);
                }
            } catch (DataException ex) {
                // attempt declares only DataExchangeException, so both data and SQL errors are
                // wrapped in it.
                throw new DataExchangeException("Błąd", ex);
            } catch (SqlParseException ex) {
                throw new DataExchangeException("Błąd", ex);
            }
        }
        // Returns 0 whether or not anything was written.
        return 0;
    }
    

}
