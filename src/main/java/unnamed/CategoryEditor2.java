/*
 * Binds the product's GTU group string to a position in categoryNames, and CategoryListModel
 * supplies the labels in the same order.
 */
package unnamed;

class CategoryEditor2 implements IndexedSelector {

    final ProductEditorImpl editor;
    final String[] categoryNames;

    CategoryEditor2(ProductEditorImpl aThat, String[] aNames) {
        editor = aThat;
        categoryNames = aNames;
    }

    @Override
    public StringSource getSource() {
        return new CategoryListModel(this);
    }

    @Override
    public int getIndex() {
        if (editor.product.getGrupaGtu() == null) {
            return 0;
        }
        // index 0 stands for "no group"
        for (int i = 1; i < categoryNames.length; i++) {
            // The match is case-insensitive and the first match wins; a group missing from the
            // list also gives 0. Example: with names {x, "A", "B"}, group "b" gives 2.
            if (editor.product.getGrupaGtu().equalsIgnoreCase(categoryNames[i])) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void setIndex(int index) {
        switch (index) {
            case 0:
                // Clearing stores an empty string, not null; getIndex maps both to 0.
                editor.product.setGrupaGtu("");
                break;
            default:
                // Any index above 0 is read directly from categoryNames, so it must lie inside the
                // array.
                editor.product.setGrupaGtu(categoryNames[index]);
        }
    }
}
