/*
 * Tracks the product's categories in categoryModel along with the currently selected one.
 * CategoryListProvider reads and fills the same protected fields: tree, logger, editor and
 * valueEditor. Each selectCategory call builds a new Slot from the chosen node, so the Slot must
 * come from the latest selection. disposeEditor saves the list editor only if one was created.
 */
package unnamed;

import java.util.logging.Level;

public class CategoryProvider implements Cache {

    protected Counter2 listProvider = null;
    protected Slot valueProvider = null;
    protected BarcodeFormatDefinition category = null;
    protected CurrencyItem categoryNode = null;
    protected Receipt14 categoryModel = null;
    protected BarcodeFormatStore2 editor = null;
    protected BarcodeFormatStore2 valueEditor = null;
    /**
     * -1 until selectCategory runs, which stores whatever index it is given, even one out of
     * range.
     */
    protected int selectedIndex = -1;
    protected Logger2 logger = null;
    protected CurrencyCatalog tree = null;

    protected CategoryProvider(Receipt14 categoryModel, Logger2 logger, CurrencyCatalog tree) {
        this.categoryModel = categoryModel;
        this.logger = logger;
        this.tree = tree;
    }

    @Override
    public Counter2 getListProvider() {
        // Created once and reused, so the editors it builds stay in this provider's fields.
        if (this.listProvider == null) {
            this.listProvider = new CategoryListProvider(this);
        }
        return listProvider;
    }

    @Override
    public void deleteCategory(int index) {
        try {
            this.categoryModel.removeCategory(index);
        } catch (CategoryException | DataException | ProductQueryException ex) {
            // Removal errors are only logged.
            this.logger.log(Level.INFO, "", ex);
        }
    }

    @Override
    public Slot selectCategory(int index) {
        selectedIndex = index;
        try {
            // An out-of-range index or a failed lookup leaves both categoryNode and category null.
            // A binding is still built from those nulls and the stored index.
            if (index >= 0 && index < categoryModel.getCategoryCount()) {
                categoryNode = categoryModel.getCategory(index);
            } else {
                categoryNode = null;
            }
        } catch (CategoryException | DataException | ProductQueryException ex) {
            categoryNode = null;
        }
        if (this.categoryNode != null) {
            category = this.categoryNode.getFlags();
        } else {
            category = null;
        }
        // Each call replaces the previous valueProvider.
        valueProvider = ComboBinding.create(this.categoryModel, category,
                categoryNode, this.selectedIndex, this.logger);
        return this.valueProvider;
    }

    @Override
    public String getCategoryName(int index) throws ProductSaveException {
        String result = "";
        try {
            CurrencyItem node = categoryModel.getCategory(index);
            result = node.getName();
        } catch (CategoryException | DataException | ProductQueryException ex) {
            // Any lookup failure becomes a ProductSaveException carrying a localised message.
            throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductEditorPropertyCategoryValues.Blad_odczytu_nazwy_kategorii"), "", ex);
        }
        return result;
    }

    @Override
    public int getCategoryCount() {
        return categoryModel.getCategoryCount();
    }

    void disposeEditor() {
        // Saves only if getStore has already created the editor.
        if (this.editor != null) {
            this.editor.save();
        }
    }
}
