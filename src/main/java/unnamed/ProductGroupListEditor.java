/*
 * Exposes a ProductCodeList as rows for a ReceiptPrinter and serves each row's code and name. It
 * hands out ProductGroupItemEditor objects, either for one row or for a new entry. Editing calls
 * refuse to proceed while isPrinting is true, that is while the list reports isLoaded;
 * isItemLocked never blocks. Failures inside the list are logged and rethrown as a
 * ProductSaveException with a localized message and the cause attached.
 */
package unnamed;

import java.util.logging.Level;

class ProductGroupListEditor implements ReceiptPrinter {

    ProductCodeList items=null;
    Logger2 logger = null;
    /**
     * print sets this flag after a successful add; nothing shown here clears it.
     */
    boolean modified=false;
    
    /**
     * A null list is rejected at construction, so the other methods can use items until reset sets
     * it to null.
     */
    ProductGroupListEditor(ProductCodeList items, Logger2 logger) throws ProductSaveException {
        if (items!=null) {
            this.items = items;
        } else {
            throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductGroupListEditor.IProductGroupManager_nie_moze_byc_null"));
        }
        this.logger = logger;
    }

    /**
     * When forEdition is false, the state checks are skipped and only the row range
     * 0..getCount()-1 is enforced. Any exception while building the editor is logged at SEVERE
     * before it is wrapped.
     */
    public Printout getPrintout(int row, boolean forEdition) throws ProductSaveException {
        if (forEdition) {
            if (isPrinting())
                throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductGroupListEditor.Lista_asortymentow_nie_moze_byc_modyfikowana"));
            if (isItemLocked(row))
                throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductGroupListEditor.Ten_asortyment_nie_moze_byc_modyfikowany"));
        }
        if (row>=0&&row<items.getCount()) {
            try {
                return new ProductGroupItemEditor(this, row);
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "", ex);
                throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductGroupListEditor.Blad_podczas_odczytu_asortymentu"), "", ex);
            }
        } else {
            throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductGroupListEditor.Zaden_asortyment_nie_zostal_wybrany"));
        }
    }

    /**
     * Passes the same guards as an editing getPrintout, then hands the row's code to items.add and
     * marks the editor modified; a failure is logged at INFO.
     */
    public void print(int row) throws ProductSaveException {
        if (isPrinting())
            throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductGroupListEditor.Lista_asortymentow_nie_moze_byc_modyfikowana"));
        if (isItemLocked(row))
            throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductGroupListEditor.Ten_asortyment_nie_moze_byc_modyfikowany"));
        if (row>=0&&row<items.getCount()) {
            try {
                items.add(items.getCodeAt(row));
                modified=true;
            } catch (Exception ex) {
                logger.log(Level.INFO, "", ex);
                throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductGroupListEditor.Blad_podczas_usuwania_asortymentu"), "", ex);
            }
        } else {
            throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductGroupListEditor.Zaden_asortyment_nie_zostal_wybrany"));
        }
    }

    /**
     * Builds an editor with no row, and only the isPrinting guard applies.
     */
    public Printout getPrintout() throws ProductSaveException {
        if (isPrinting())
            throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductGroupListEditor.Lista_asortymentow_nie_moze_byc_modyfikowana"));
        return new ProductGroupItemEditor(this);
    }

    private boolean matchesGroup(SaleLine5 group) {
        return items.containsCode(group.getName(), group.getProductGroupId());
    }
    
    /**
     * After reset, items is null: getLineCount returns 0, but every other accessor throws
     * NullPointerException.
     */
    public void reset() {
        items.setListener((Refreshable2)null);
        items.clear();
        items=null;
        
    }

    /**
     * While the list reports isLoaded it counts as busy, and editing calls are refused.
     */
    public boolean isPrinting() {
        return items.isLoaded();
    }

    public boolean isItemLocked(int row) {
        return false;
    }

    public void addListener(Refreshable2 listener) {
        items.setListener(listener);
    }

    public int getLineCount() {
        if (items==null) return 0;
        return items.getCount();
    }

    public Value2 getValue(int row) throws CodeGroupException {
        return items.getCodeAt(row);
    }

    public String getLine(int row) throws CodeGroupException {
        return items.getNameAt(row);
    }

    public Value2[] split(Value2 parentId) throws CodeGroupException {
        return items.findMatches(parentId);
    }
    
    public Value2 merge(Value2 childId) throws CodeGroupException {
        return items.findFirst(childId);
    }
}
