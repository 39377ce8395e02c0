/*
 * Describes one column of LotTableModel2 as a single-choice option. Its title is the model's
 * column name at the stored index, and every option text is empty.
 */
package unnamed;

class LotColumnInfo2 implements SelectionOption {

    final int index;
    final LotTableModel2 model;

    LotColumnInfo2(LotTableModel2 model, int columnIndex) {
        this.model = model;
        this.index = columnIndex;
    }

    @Override
    public String getOptionAt(int index) {
        return ("");
    }

    @Override
    public String getTitle() {
        return (model.getColumnName(index));
    }

    @Override
    public boolean isMultiple() {
        return (false);
    }
}
