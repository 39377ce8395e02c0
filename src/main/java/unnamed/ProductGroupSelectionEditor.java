/*
 * Adapts a Receipt14 that holds one product group to single-selection calls over the rows of a
 * ProductCodeList. Selecting a row rebuilds a group from that row's record and hands it to the
 * manager. Reading the selection searches the list for the manager's group id. Lookup errors
 * during selection are logged at INFO and dropped, and the printer for the list is created once
 * and cached.
 */
package unnamed;

import java.util.logging.Level;

class ProductGroupSelectionEditor implements ProductAllocation {

    private Receipt14 groupManager = null;
    private ProductCodeList items = null;
    private Logger2 logger = null;

    static ProductAllocation create(Receipt14 groupManager, ProductCodeList items, Logger2 logger) {
        return new ProductGroupSelectionEditor(groupManager, items, logger);
    }

    private ProductGroupSelectionEditor(Receipt14 groupManager, ProductCodeList items, Logger2 logger) {
        this.groupManager = groupManager;
        this.items = items;
        this.logger = logger;
    }

    private ReceiptPrinter editor = null;

    /**
     * If creation fails, the error is logged and null is returned; editor stays null, so the next
     * call tries again.
     */
    public ReceiptPrinter createPrinter() {
        try {
            if (editor == null) {
                editor = ComponentFactory4.createLoader(items, this.logger);
            }
        } catch (ProductSaveException ex) {
            logger.log(Level.SEVERE, "Błąd podczas utworzenia edytora listy asortymentów", ex);
        }
        return this.editor;
    }

    /**
     * Returns a one-element array holding the first row whose code compares equal to the current
     * group's id. The element is -1 when no row matches or a lookup throws.
     */
    public int[] getSelectedIndices() {
        int[] indices = new int[1];
        indices[0] = -1;
        try {
            Value2 selected = groupManager.getProductGroup().getProductGroupId();
            for (int i = 0; i < items.getCount(); i++) {
                if (items.getCodeAt(i).compareTo(selected)==0) {
                    indices[0] = i;
                    return indices;
                }
            }
        } catch (DataException ex) {
        } catch (CodeGroupException ex) {
        }
        return indices;
    }

    public SaleLine5[] getSelectedItems() throws DataException {
        SaleLine5[] selectedGroups = new SaleLine5[1];
        selectedGroups[0] = groupManager.getProductGroup();
        return selectedGroups;
    }

    /**
     * Does nothing, so the manager keeps its current group.
     */
    public void clearSelection() {
    }
    /**
     * Builds a group from the row's record through ComponentFactory4 and hands it to the manager.
     * Lookup and build failures are only logged, which leaves the previous group in place, while a
     * DataException propagates.
     */
    public void setSelectedIndex(int r) throws DataException {
        try {
            SaleLine5 group = ComponentFactory4.createContainerFromData(this.items.getItem(this.items.getCodeAt(r)).toRecord());
            groupManager.setProductGroup(group);
        } catch (CategoryException ex) {
            logger.log(Level.INFO, "", ex);
        } catch (CodeGroupException ex) {
            logger.log(Level.INFO, "", ex);
        } catch (ProductLoadException ex) {
            logger.log(Level.INFO, "", ex);
        }
        
    }
    /**
     * Each row replaces the group in turn, so the last row applied wins. The first failure is
     * logged and ends the loop, which keeps whatever group was set before it.
     */
    public void setSelectedIndices(int[] rows) {
        try {
            for (int i=0;i<rows.length;i++) {
                SaleLine5 group = ComponentFactory4.createContainerFromData(this.items.getItem(this.items.getCodeAt(rows[i])).toRecord());
                groupManager.setProductGroup(group);
            }
        } catch (CategoryException ex) {
            logger.log(Level.INFO, "", ex);
        } catch (CodeGroupException ex) {
            logger.log(Level.INFO, "", ex);
        } catch (ProductLoadException ex) {
            logger.log(Level.INFO, "", ex);
        }
        
    }

    /**
     * Always throws ProductLoadException, so no row can be added to the single selection.
     */
    public void addSelectedIndex(int i) throws ProductLoadException {
        throw new ProductLoadException(MessageBundle10.getInstance().getString("TProductEditorPropertyProductGroupDef.Nie_mozna_przypisac_towaru_do_wielu_asortymentow"));
    }
    
}
