/*
 * Presents one column header of the document table as a single-choice selection option whose title
 * is the model's current name for that column; every option text is empty.
 */
package unnamed;

/**
 * Opis nagłówka kolumny tabeli dokumentów.
 */
class ReceiptHeaderCell implements SelectionOption {
	
	final ReceiptTableModel6 model;

    final int column;

    ReceiptHeaderCell(ReceiptTableModel6 model, int column) {
    	this.model = model;
        this.column = column;
    }

    @Override
    public String getOptionAt(int index) {
        return "";
    }
    
    @Override
    public String getTitle() {
        return model.getColumnName(column);
    }

    @Override
    public boolean isMultiple() {
        return false;
    }
}
