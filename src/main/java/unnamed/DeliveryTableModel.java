/*
 * Table model over a RowList with a leading number column. Column names are the given names
 * shifted right by one, after a translated number header. Rows whose status is AddStatus.NONE show
 * blank in every column. Other rows show index, name, the number formatted with pattern 0.00, and
 * status text in columns 0 to 3, and blank beyond those.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

public class DeliveryTableModel extends AbstractTableModel {
    private RowList source = null;
    private String[] columnNames;
    final ProductsView owner;

    /*
    names - nazwy kolumn
     */
    public DeliveryTableModel(ProductsView view, RowList rows, String[] names) {
        this.owner=view;

        this.source = rows;
        // One extra slot for the number header; for example, three names give four columns, with
        // names[0] in column 1.
        columnNames = new String[names.length + 1];

        columnNames[0] = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Numer");
        for (int t = 0; t < names.length; t++) {
            columnNames[t + 1] = names[t];
        }
    }
    
    @Override
    public int getRowCount() {
        return source.size();
    }
    
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }
    
    @Override
    public Object getValueAt(int iRow, int iColumn) {
        if (source.getStatus(iRow)!=AddStatus.NONE) {
        switch (iColumn) {
            case 0:
                return source.getIndex(iRow);

            case 1:
                return source.getName(iRow);

            case 2:
                return source.getNumber(iRow).
                        toStringFormatted("0.00");

            case 3:
                return source.getStatusText(iRow);
 
        }
        }

            return "";
    }
    
    @Override
    public String getColumnName(int i) {
        return columnNames[i];
    }
}
