/*
 * Adapts one column of a ProductTableModel to the SelectionOption interface: the title is read
 * from the model's column name on each call, every option index gives an empty string and multiple
 * selection is off.
 */
package unnamed;

class ProductColumnHeader implements SelectionOption {

    final int columnIndex;
    final ProductTableModel model;

    ProductColumnHeader(ProductTableModel model, int columnIndex) {
        this.model = model;
        this.columnIndex = columnIndex;
    }

    @Override
    public String getOptionAt(int index) {
        return "";
    }

    @Override
    public String getTitle() {
        return model.getColumnName(columnIndex);
    }

    @Override
    public boolean isMultiple() {
        return false;
    }

}
