/*
 * Two-column Swing table model over a PaymentFormListModel, with the row count taken straight from
 * that model. In name mode column 0 shows the name and column 1 the code; otherwise column 0 shows
 * the type number as text and column 1 stays empty. A lookup that throws ItemCreationException
 * leaves its cell as an empty string.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class PosPrinterTableModel extends AbstractTableModel {
    final PosPrinterListEditor editor;
    private PaymentFormListModel model = null;

    PosPrinterTableModel(PosPrinterListEditor editor, PaymentFormListModel model) {
        this.editor = editor;
        this.model = model;
    }

    @Override
    public int getRowCount() {
        return model.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        String result = "";
        switch (columnIndex) {
            case 0:
                try {
                    if (model.isShowingNames()) {
                        result = model.getNameAt(rowIndex);
                    } else {
                        // Within case 0 columnIndex is 0, so this yields the type as decimal text;
                        // type 3 gives "3".
                        result = columnIndex == 0 ? "" + model.getTypeAt(rowIndex) : model.getCodeAt(rowIndex);
                    }
                } catch (ItemCreationException itemCreationException) {
                }
                break;

            case 1:
                try {
                    if (model.isShowingNames()) result = model.getCodeAt(rowIndex);
                } catch (ItemCreationException itemCreationException1) {
                }
                break;
        }
        return result;
    }

    @Override
    public String getColumnName(int column) {
        // Column 0 uses one localized header and every other index the other, whatever mode the
        // model is in.
        return column == 0 ? MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Numer") : MessagesBundle3.getInstance().getString("TVEPosPrinterListEditor.Nazwa");
    }

    /**
     * Returns 250 for column 0, 300 for column 1 and 1 for any other index.
     */
    public int getColumnWidth(int col) {
        switch (col) {
            case 0:
                return 250;

            case 1:
                return 300;
        }
        return 1;
    }
}
