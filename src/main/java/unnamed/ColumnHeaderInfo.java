/*
 * Describes one document-table column as a single-choice selection option. Its title is the
 * model's column name, and it gives an empty string for any option index.
 */
package unnamed;

class ColumnHeaderInfo implements SelectionOption
{
    final int rowIndex;
    final DocumentTableModel model;
    
    ColumnHeaderInfo(final DocumentTableModel model, final int rowIndex) {
        this.model = model;
        this.rowIndex = rowIndex;
    }
    
    @Override
    public String getOptionAt(final int index) {
        return "";
    }
    
    @Override
    public String getTitle() {
        return this.model.getColumnName(this.rowIndex);
    }
    
    @Override
    public boolean isMultiple() {
        return false;
    }
}
