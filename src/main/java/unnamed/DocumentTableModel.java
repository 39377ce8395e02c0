/*
 * Supplies the document list's table cells. Columns come from the panel's ColumnConfig arrays and
 * rows from the panel's document container, and each cell is chosen by matching its column's key
 * without regard to case. The model also serves as an option model for the header: removeOption
 * sets the sort key and direction on the container and reloads the table.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class DocumentTableModel extends AbstractTableModel implements OptionTableModel
{
    /**
     * Key of the most recent sort column and its direction; together they decide what direction
     * the next sort request gets.
     */
    private String lastSortColumn;
    private boolean sortAscending;
    final DocumentListPanel panel;
    
    DocumentTableModel(final DocumentListPanel panel) {
        super();
        this.lastSortColumn = null;
        this.panel = panel;
    }
    
    @Override
    public int getOptionIndex(final int column) {
        return 0;
    }
    
    @Override
    public SelectionOption getOption(final int column) {
        return new ColumnHeaderInfo(this, column);
    }
    
    /**
     * Columns past the end of the key array are ignored. The first request sorts column 0
     * descending and any other column ascending, and a key different from the last one resets to
     * ascending. For example, requesting column 2 twice gives ascending and then descending.
     * Exceptions from setFlag are printed, and the table is still told that its data changed.
     */
    @Override
    public void removeOption(final int column) {
        final String[] keys = this.panel.columns.getKeys();
        if (column >= keys.length) {
            return;
        }
        // clicking the same column again flips the sort direction
        if (this.lastSortColumn == null) {
            if (column == 0) {
                this.sortAscending = false;
            }
            else {
                this.sortAscending = true;
            }
        }
        else if (this.lastSortColumn.equalsIgnoreCase(keys[column])) {
            this.sortAscending = !this.sortAscending;
        }
        else {
            this.sortAscending = true;
        }
        this.lastSortColumn = keys[column];
        try {
            this.panel.documentService.setFlag(keys[column], this.sortAscending);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.fireTableDataChanged();
    }
    
    /**
     * The column count follows titles; keys, widths and alignments are indexed by the same column,
     * so each needs at least as many entries.
     */
    @Override
    public int getColumnCount() {
        return this.panel.columns.getTitles().length;
    }
    
    /**
     * Each row is one item of the container, fetched by index in getValueAt.
     */
    @Override
    public int getRowCount() {
        return this.panel.documentService.getCount();
    }
    
    /**
     * Dates are formatted as day.month.year with 24-hour time, and amounts are shown with two
     * decimals. Any unmatched key falls back to the item code. An ImportException2 from the
     * container turns the cell into the fixed text returned in the catch.
     */
    @Override
    public Object getValueAt(final int row, final int column) {
        try {
            final String key = this.panel.columns.getKeys()[column];
            if (key.compareToIgnoreCase("DocNumber") == 0) {
                return this.panel.documentService.getItem(row).getItemCode();
            }
            if (key.compareToIgnoreCase("ReceiptDate") == 0) {
                return this.panel.documentService.getItem(row).getHeaderDate().format("dd.MM.yyyy HH:mm:ss");
            }
            if (key.compareToIgnoreCase("Description") == 0) {
                return this.panel.documentService.getItem(row).getDescription();
            }
            if (key.compareToIgnoreCase("LastUpdate") == 0) {
                return this.panel.documentService.getItem(row).getDate().format("dd.MM.yyyy HH:mm:ss");
            }
            if (key.compareToIgnoreCase("Comment") == 0) {
                return this.panel.documentService.getItem(row).getComment();
            }
            if (key.compareToIgnoreCase("CustomerName") == 0) {
                return this.panel.documentService.getItem(row).getItemName();
            }
            if (key.compareToIgnoreCase("Status") == 0) {
                return this.panel.documentService.getItem(row).getNote();
            }
            if (key.compareToIgnoreCase("ShopNumber") == 0) {
                // The shop number shows blank for zero or negative codes.
                if (this.panel.documentService.getItem(row).getVatCode() > 0) {
                    return this.panel.documentService.getItem(row).getVatCode();
                }
                return "";
            }
            else if (key.compareToIgnoreCase("Additional") == 0) {
                // Sequences 1 and 2 map to message texts; 0 and any other value show blank.
                switch (this.panel.documentService.getItem(row).getSequence()) {
                    case 0: {
                        return "";
                    }
                    case 1: {
                        return MessageBundle3.getInstance().getString("TVEEdiDocumentList.Nowa_zmiana_w_PC_Market");
                    }
                    case 2: {
                        return MessageBundle3.getInstance().getString("TVEEdiDocumentList.Zmieniony_w_PC_Market");
                    }
                    default: {
                        return "";
                    }
                }
            }
            else {
                if (key.compareToIgnoreCase("ExternalDocNumber") == 0) {
                    // The external number is blanked when it equals the item code, ignoring case,
                    // so only a differing number is shown.
                    if (this.panel.documentService.getItem(row).getItemCode().equalsIgnoreCase(this.panel.documentService.getItem(row).getEan())) {
                        return "";
                    }
                    return this.panel.documentService.getItem(row).getEan();
                }
                else {
                    if (key.compareToIgnoreCase("TotalBrutto") == 0) {
                        return this.panel.documentService.getItem(row).getPrice().toStringFormatted("0.00");
                    }
                    if (key.compareToIgnoreCase("TotalNetto") == 0) {
                        return this.panel.documentService.getItem(row).getQuantity().toStringFormatted("0.00");
                    }
                    // VAT is derived as brutto minus netto, read as price minus quantity, so
                    // 123.00 and 100.00 give 23.00.
                    if (key.compareToIgnoreCase("TotalVat") == 0) {
                        return this.panel.documentService.getItem(row).getPrice().subtract(this.panel.documentService.getItem(row).getQuantity()).toStringFormatted("0.00");
                    }
                    if (key.compareToIgnoreCase("OperatorName") == 0) {
                        return this.panel.documentService.getItem(row).getSourceName();
                    }
                    if (key.compareToIgnoreCase("IssueDateTime") == 0) {
                        return this.panel.documentService.getItem(row).getHeaderDate().format("dd.MM.yyyy HH:mm:ss");
                    }
                    if (key.compareToIgnoreCase("Text1") == 0) {
                        return this.panel.documentService.getItem(row).getSeries();
                    }
                    if (key.compareToIgnoreCase("Text2") == 0) {
                        return this.panel.documentService.getItem(row).getUnitName();
                    }
                    if (key.compareToIgnoreCase("Text3") == 0) {
                        return this.panel.documentService.getItem(row).getBatch();
                    }
                    if (key.compareToIgnoreCase("Text4") == 0) {
                        return this.panel.documentService.getItem(row).getUnitLabel();
                    }
                    return this.panel.documentService.getItem(row).getItemCode();
                }
            }
        }
        catch (ImportException2 importException2) {
            return "EDocumentEdiException";
        }
    }
    
    int getColumnAlignment(final int column) {
        return this.panel.columns.getAlignments()[column];
    }
    
    @Override
    public String getColumnName(final int column) {
        return this.panel.columns.getTitles()[column];
    }
    
    public int getColumnWidth(final int column) {
        return this.panel.columns.getWidths()[column];
    }
}
