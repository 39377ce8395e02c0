/*
 * Exposes one column of a ProductTableModel10 as a single-choice option titled with that column's
 * name, whose option text is always empty.
 */
package unnamed;

class ProductColumnDescriptor implements SelectionOption {

    final int index;
    final ProductTableModel10 model;

    ProductColumnDescriptor(ProductTableModel10 model, int index) {
        this.model = model;
        this.index = index;
    }

    @Override
    public String getOptionAt(int optionIndex) {
        return "";
    }

    @Override
    public String getTitle() {
        return model.getColumnName(index);
    }

    @Override
    public boolean isMultiple() {
        return false;
    }
}
