package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table of one column that shows the text of each VAT rate of the list under the given
 * caption. A rate whose text cannot be read shows an empty cell.
 */
public class SingleColumnTableModel extends AbstractTableModel {

    private final VatRateList list;

    private final String caption;

    public SingleColumnTableModel(VatRateList list, String caption) {
        this.list = list;
        this.caption = caption;
    }

    @Override
    public int getRowCount() {
        return list.getCount();
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getColumnName(int column) {
        return caption;
    }

    @Override
    public Object getValueAt(int row, int column) {
        try {
            return list.getText(row);
        } catch (VatRateException e) {
            return "";
        }
    }
}
