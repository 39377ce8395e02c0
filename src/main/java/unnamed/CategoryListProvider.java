/*
 * Serves the category list of a CategoryProvider, keeping the editors it creates in that
 * provider's fields so both objects share them.
 */
package unnamed;

import java.util.logging.Level;

class CategoryListProvider implements Counter2 {

    final CategoryProvider provider;

    CategoryListProvider(CategoryProvider aThat) {
        provider = aThat;
    }

    @Override
    public BarcodeFormatStore2 getStore() {
        // Built on first use. If creating the key resolver throws, the error is logged and the
        // wrapper is still created; because provider.editor stays null, the next call repeats both
        // steps.
        if (provider.editor == null) {

            try {
                provider.editor = ComponentFactory4.createKeyResolver(provider.tree, provider.logger);
            } catch (BarcodeUiException ex) {
                provider.logger.log(Level.SEVERE, MessageBundle10.getInstance().getString("TProductEditorPropertyCategoryValues.Blad_utworzenia_edytora_listy_kategorii"), ex);
            }
            provider.valueEditor = new DelegatingBarcodeFormatStore(provider.editor);
        }
        return provider.valueEditor;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public void setIndex(int index) {
        try {
            Value2 record = provider.tree.getRecord(index);
            BarcodeFormatDefinition item = provider.tree.findItem(record);
            // Only items whose getIndex is above 0 add a category, using their first value; a
            // missing record is logged at INFO.
            if (item.getIndex() > 0) {
                provider.categoryModel.addCategory(item.getValue(0));
            }
        } catch (BarcodeUiException ex) {
            provider.logger.log(Level.INFO, MessageBundle10.getInstance().getString("TProductEditorPropertyCategoryValues.Brak_kategorii"), ex);
        }
    }
}
