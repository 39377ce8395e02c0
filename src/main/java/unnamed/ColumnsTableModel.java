/*
 * Adapts a list of TreeNode3 rows to a table of name, width and alignment columns. Alignment is
 * stored as a numeric code and shown as one of three localized labels: getValueAt turns codes into
 * labels and setValueAt turns labels back into codes. These two mappings must stay in step with
 * each other and with AlignmentCellEditor. With a column count of 1, a single list caption heads
 * the table. Cells are editable only when editable is set, and some names are locked in certain
 * split modes.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class ColumnsTableModel extends AbstractTableModel {

    int columnCount;
    ArrayList rows;
    private boolean editable;
    String[] headers;
    final ColumnsEditorPanel owner;

    public ColumnsTableModel(final ColumnsEditorPanel owner, final int columnCount, final ArrayList rows, final boolean editable) {
        super();
        this.columnCount = 1;
        headers = new String[]{MessageBundle3.getInstance().getString("TVEMinimarketColumnsEditor.Nazwa"), MessageBundle3.getInstance().getString("TVEMinimarketColumnsEditor.Szerokosc"), MessageBundle3.getInstance().getString("TVEMinimarketColumnsEditor.Wyrownanie")};
        this.owner = owner;
        this.columnCount = columnCount;
        this.rows = rows;
        this.editable = editable;
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        switch (columnIndex) {
            case 0: {
                return ((TreeNode3) rows.get(rowIndex)).getName();
            }
            case 1: {
                return ((TreeNode3) rows.get(rowIndex)).getWidth();
            }
            case 2: {
                // alignment codes are those of SwingConstants: LEFT = 2, RIGHT = 4, CENTER = 0
                switch (((TreeNode3) rows.get(rowIndex)).getAlignment()) {
                    case 2: {
                        return MessageBundle3.getInstance().getString("TVEMinimarketColumnsEditor.Do_lewej");
                    }
                    case 4: {
                        return MessageBundle3.getInstance().getString("TVEMinimarketColumnsEditor.Do_prawej");
                    }
                    // Any code other than 2 or 4, including 0, shows as Srodek.
                    default: {
                        return MessageBundle3.getInstance().getString("TVEMinimarketColumnsEditor.Srodek");
                    }
                }
            }
            // Columns past index 2 fall back to the name.
            default: {
                return ((TreeNode3) rows.get(rowIndex)).getName();
            }
        }
    }

    @Override
    public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
        switch (columnIndex) {
            case 0: {
                ((ColumnDefinition) rows.get(rowIndex)).setName((String) aValue);
                break;
            }
            // The width arrives from SpinnerCellEditor as an Integer and is unboxed; a value of
            // any other type fails the cast.
            case 1: {
                ((TreeNode3) rows.get(rowIndex)).setWidth((int) aValue);
                break;
            }
            case 2: {
                final String v = aValue.toString();
                final int idx = -1;
                // This reverses the getValueAt mapping, ignoring case: Do_lewej gives 2, Do_prawej
                // gives 4, and anything else gives 0 (centre).
                int align;
                if (v.equalsIgnoreCase(MessageBundle3.getInstance().getString("TVEMinimarketColumnsEditor.Do_lewej"))) {
                    align = 2;
                }
                else if (v.equalsIgnoreCase(MessageBundle3.getInstance().getString("TVEMinimarketColumnsEditor.Do_prawej"))) {
                    align = 4;
                }
                else {
                    align = 0;
                }
                ((TreeNode3) rows.get(rowIndex)).setAlignment(align);
                break;
            }
            default: {
                ((ColumnDefinition) rows.get(rowIndex)).setName((String) aValue);
                break;
            }
        }
    }

    @Override
    public String getColumnName(final int column) {
        // A one-column model shows the Dostepne_kolumny caption instead of the per-column headers.
        if (columnCount == 1) {
            return MessageBundle3.getInstance().getString("TVEMinimarketColumnsEditor.Dostepne_kolumny");
        }
        return headers[column];
    }

    @Override
    public boolean isCellEditable(final int row, final int column) {
        if (!editable) {
            return false;
        }
        switch (column) {
            case 0: {
                // Outside the listed split modes, every name is editable. Inside them, the
                // DocumentColumn keys listed below stay read-only, compared ignoring case.
                if (owner.splitMode != 1010 && owner.splitMode != 1001 && owner.splitMode != 1008 && owner.splitMode != 1002 && owner.splitMode != 1004 && owner.splitMode != 1015 && owner.splitMode != 10 && owner.splitMode != 1013 && owner.splitMode != 1005) {
                    return true;
                }
                final String name = ((TreeNode3) rows.get(row)).getKey();
                if (name.equalsIgnoreCase(DocumentColumn.PRICENETTOPURCHASE.toString()) || name.equalsIgnoreCase(DocumentColumn.PRICEBRUTTOPURCHASE.toString()) || name.equalsIgnoreCase(DocumentColumn.PURCHASENETTOVALUE.toString()) || name.equalsIgnoreCase(DocumentColumn.PURCHASEBRUTTOVALUE.toString())) {
                    return false;
                }
                if (name.equalsIgnoreCase(DocumentColumn.PRICENETTO.toString()) || name.equalsIgnoreCase(DocumentColumn.PRICEBRUTTO.toString()) || name.equalsIgnoreCase(DocumentColumn.NETTOVALUE.toString()) || name.equalsIgnoreCase(DocumentColumn.BRUTTOVALUE.toString())) {
                    return false;
                }
                if (name.equalsIgnoreCase(DocumentColumn.DIFFPURCHASENETTOVALUE.toString()) || name.equalsIgnoreCase(DocumentColumn.DIFFPURCHASEBRUTTOVALUE.toString()) || name.equalsIgnoreCase(DocumentColumn.DIFFRETAILBRUTTOVALUE.toString()) || name.equalsIgnoreCase(DocumentColumn.PURCHASEBRUTTOAFTERCORRECTIONVALUE.toString()) || name.equalsIgnoreCase(DocumentColumn.PURCHASENETTOAFTERCORRECTIONVALUE.toString()) || name.equalsIgnoreCase(DocumentColumn.RETAILNETTOAFTERCORRECTIONVALUE.toString())) {
                    return false;
                }
                // The break reaches the final return true, so a key not in the lists stays
                // editable.
                break;
            }
            case 1:
            // Width and alignment are editable whenever the model is editable.
            case 2: {
                return true;
            }
            default: {
                return false;
            }
        }
        return true;
    }
}
