/*
 * Presents one table column as a single-choice selection option whose title is the model's column
 * name and whose every option reads as an empty string.
 */
package unnamed;

class StoreColumnHeader implements SelectionOption {

    final int columnIndex;

    final StoreTableModel owner;

    StoreColumnHeader( StoreTableModel owner, int columnIndex ) {
        super();
        this.owner = owner;
        this.columnIndex = columnIndex;
    }

    @Override
    public String getOptionAt( int elementIndex ) {
        return "";
    }

    @Override
    public String getTitle() {
        return owner.getColumnName( columnIndex );
    }

    @Override
    public boolean isMultiple() {
        return false;
    }
}
