/*
 * Contract for a loaded document. It covers the totals (isValid gives an INumber amount, with
 * gross and tax beside it), recalculation with TotalsListener registration, and item loading
 * driven by filter ids, a request context and several flags. It also covers refresh, an import
 * summary that can be read and applied back, the header, progress reporting and inventory
 * settings.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Ogólna definicja obsługi wybranego dokumentu.
 *
 */
public interface DocumentView extends ReceiptState {

    public INumber isValid();

    public INumber getTotalGross();

    public INumber getTotalTax();

    public void recalculate();

    public void addTotalsListener( TotalsListener listener );

    public void removeTotalsListener( TotalsListener listener );

    public void loadItems( Value2[] filter,
            AbortableRequest context,
            FinalStateMode finalMode,
            boolean isAll,
            boolean isComplete,
            boolean isIgnorePerformance,
            Logger2 logger,
            List excluded,
            boolean canClear,
            boolean canSelect );

    public boolean isLoaded();

    public void setContext( AbortableRequest context );

    public void refresh();

    public ImportResult getSummary() throws DocumentException;

    /**
     * Takes an ImportResult such as getSummary returns, together with the rows to apply.
     */
    public void applySummary( ImportResult result, ArrayList rows, AbortableRequest c, boolean ignore );

    public ProductCodeList getHeader() throws DataException;

    public void setCompletion( ProgressLogger completion ) throws DocumentException;

    /**
     * Inventory kind saved with the document (0 partial, 1 full).
     */
    public int getInventoryKind();

    /**
     * Price level the inventory is valued at (MiniMarket/InventoryPriceLevel).
     */
    public void setInventoryMode( Integer priceLevel );

}
