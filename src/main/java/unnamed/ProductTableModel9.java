/*
 * Table model over a ProductTable3. Each column is a NamedPair: its first value is a key from
 * getColumnKeys and its second is the header, and getValueAt picks the source getter by that key.
 * Several methods take an index called row but use it as a column position. They turn that
 * column's key into a flag, a search, a filter condition or a condition removal on the source.
 * Sorting goes through the source's listener, which addSortListener sets and clearListener and
 * dispose reset.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

public class ProductTableModel9 extends AbstractTableModel {

    /**
     * Starts with only the Name column, headed "Nazwa"; setColumns replaces the whole set.
     */
    private NamedPair[] columns = null;
    private ProductTable3 source = null;

    ProductTableModel9(ProductTable3 source) {
        this.source = source;
        columns = new NamedPair[1];
        columns[0] = ConditionFactory.createNamedPair("Name",
                "Nazwa");

    }

    /**
     * Detaches the listener before disposing the source. Afterwards any method that reads source
     * or columns fails, so this must be the last call.
     */
    public void dispose() {
        source.setListener((SortSpec) null);
        source.dispose();
        source = null;
        columns = null;
    }

    /**
     * Each of the 21 keys listed here has a branch in getValueAt, where keys are matched without
     * regard to case.
     */
    public String[] getColumnKeys() {
        return new String[]{
                    "Mark",
                    "Name",
                    "Price1",
                    "VatRateName",
                    "UnitName",
                    "ProductGroup",
                    "Barcode",
                    "Price2",
                    "Price3",
                    "Price4",
                    "Stock",
                    "AbbrevName",
                    "Indeks",
                    "StockCentral",
                    "ProductDescription1",
                    "ProductDescription2",
                    "ProductDescription3",
                    "ProductDescription4",
                    "StatusOrd",
                    "LotStoreCount",
                    "GroupGTU"
                };
    }

    public NamedPair[] getColumns() {
        return columns;
    }

    public void setColumns(NamedPair[] columns) {

        // Builds a new array of new pairs, so the model does not keep the caller's array.
        NamedPair[] newColumns = new NamedPair[columns.length];
        for (int i = 0; i < columns.length; i++) {
            newColumns[i] = ConditionFactory.createNamedPair(columns[i].getFirst(), columns[i].getSecond());
        }
        this.columns = newColumns;
    }

    public void setMarkAt(int row, boolean value) {
        // The argument indexes columns: the flag named by that column's key is set on the source.
        source.setFlag(columns[row].getFirst(), value);
    }

    public int findRowIndex(int row, String value, boolean ignoreCase) {
        // Searches the column whose key sits at that position and returns whatever index the
        // source reports.
        return source.indexOfValue(columns[row].getFirst(), value, ignoreCase);
    }

    public boolean isRowEditable(int row) {
        return true;
    }

    public boolean isPriceColumn(int row) {
        boolean result = false;
        // The match ignores case: "price2" counts as a price column, while "Price5" does not.
        String name = columns[row].getFirst();
        if (name.equalsIgnoreCase("Price1")
                || name.equalsIgnoreCase("Price2")
                || name.equalsIgnoreCase("Price3")
                || name.equalsIgnoreCase("Price4")) {
            result = true;
        }
        return result;
    }

    public boolean isColumnSortable(int row) {
        return true;
    }

    public boolean isRowChecked(int row) {
        try {
            // A query failure reads as unchecked.
            return source.isService(row);
        } catch (ProductQueryException ex) {
            return false;
        }
    }

    public boolean isRowActive(int row) {
        return source.isActive(row);
    }

    public void setCellValue(int row, ComparisonOperator oper, String value) {
        source.addCondition(columns[row].getFirst(), oper, value);
    }

    public void removeRow(int row) {
        source.removeCondition(columns[row].getFirst());
    }

    @Override
    public int getRowCount() {
        return source.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Unknown keys and failing getters both leave the empty string. Only the Mark key returns
        // a Boolean, and that is always true.
        String result = "";
        try {
            if (columns[column].getFirst().equalsIgnoreCase("Mark")) {
                return true;
            } else if (columns[column].getFirst().equalsIgnoreCase("Name")) {
                result = source.getName(row);
            } else if (columns[column].getFirst().equalsIgnoreCase("AbbrevName")) {
                result = source.getAbbrevName(row);
            } else if (columns[column].getFirst().equalsIgnoreCase("Price1")) {
                // Prices are formatted with the pattern 0.00, giving two decimal places.
                result = source.getPrice1(row, true).toStringFormatted("0.00");
            } else if (columns[column].getFirst().equalsIgnoreCase("VatRateName")) {
                result = source.getVatRateName(row);
            } else if (columns[column].getFirst().equalsIgnoreCase("UnitName")) {
                result = source.getUnitName(row);
            } else if (columns[column].getFirst().equalsIgnoreCase("ProductGroup")) {
                result = source.getProductGroup(row);
            } else if (columns[column].getFirst().equalsIgnoreCase("Barcode")) {
                result = source.getDisplayCode(row);
            } else if (columns[column].getFirst().equalsIgnoreCase("Price2")) {
                result = source.getPrice2(row, true).toStringFormatted("0.00");
            } else if (columns[column].getFirst().equalsIgnoreCase("Price3")) {
                result = source.getPrice3(row, true).toStringFormatted("0.00");
            } else if (columns[column].getFirst().equalsIgnoreCase("Price4")) {
                result = source.getPrice4(row, true).toStringFormatted("0.00");
            } else if (columns[column].getFirst().equalsIgnoreCase("Stock")) {
                result = source.getStock(row);
            } else if (columns[column].getFirst().equalsIgnoreCase("StockCentral")) {
                result = source.getStockCentral(row);
            } else if (columns[column].getFirst().equalsIgnoreCase("Indeks")) {
                result = source.getIndeks(row);
            } else if (columns[column].getFirst().equalsIgnoreCase("ProductDescription1")) {
                result = source.getProductDescription1(row);
            } else if (columns[column].getFirst().equalsIgnoreCase("ProductDescription2")) {
                result = source.getProductDescription2(row);
            } else if (columns[column].getFirst().equalsIgnoreCase("ProductDescription3")) {
                result = source.getProductDescription3(row);
            } else if (columns[column].getFirst().equalsIgnoreCase("ProductDescription4")) {
                result = source.getProductDescription4(row);
            } else if (columns[column].getFirst().equalsIgnoreCase("StatusOrd")) {
                // StatusOrd shows the source's note, and GroupGTU below shows its description.
                result = source.getNote(row);
            } else if (columns[column].getFirst().equalsIgnoreCase("LotStoreCount")) {
                // LotStoreCount shows the numeric status as text; hasLot tests the same value.
                result = String.valueOf(source.getStatus(row));
            } else if (columns[column].getFirst().equalsIgnoreCase("GroupGTU")) {
                result = String.valueOf(source.getDescription(row));
            }
        } catch (NumberFormatException | ProductQueryException ex) {
        }
        return result;
    }

    @Override
    public String getColumnName(int column) {
        // The header text is the pair's second value.
        return columns[column].getSecond();
    }

    public void addSortListener(IntSortSpec listener) {
        // Replaces any previous source listener with an adapter holding this model and the given
        // listener.
        this.source.setListener(new SortListenerAdapter(this, listener));

    }

    /**
     * Returns 0, the first column, when no key matches, so a caller cannot tell a missing id from
     * the first column.
     */
    int findColumnIndex(String id) {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].getFirst().equalsIgnoreCase(id)) {
                return i;
            }
        }
        return 0;
    }

    public void clearListener() {
        this.source.setListener((SortSpec) null);
    }

    public Value2 getProductAt(int row) {
        return source.getProductId(row);
    }

    /**
     * Whether the row's product has lots in the lot store: its LotStoreCount column (getStatus)
     * is above zero.
     */
    public boolean hasLot(int row) {
        return source.getStatus(row) > 0;
    }

    /**
     * Whether the row's product is sold by weight; the product table holds no weighing flag, so
     * no row is.
     */
    public boolean isWeighable(int row) {
        return false;
    }
}
