package unnamed;

import java.awt.Dimension;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Choice list of the lines of the receipt the reclamation is made to. The chosen line is put on
 * the document as a scanned code of the receipt is (a product already on the document is refused,
 * addProductFromReceipt). The list opens on the line after the last one added, with the column
 * widths and the size the panel kept.
 */
class RowHeightProvider implements ViewSettings {

    final ReclamationDocumentPanel owner;
    final String[] headers;
    boolean found;

    RowHeightProvider(ReclamationDocumentPanel owner) {
        this.owner = owner;
        this.headers = new String[] {"L.P.",
                DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Kod"),
                DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nazwa"),
                DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Ilosc"),
                DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Cena")};
        this.found = false;
    }

    @Override
    public int getColumnCount() {
        return headers.length;
    }

    @Override
    public int getRowCount() {
        return owner.bonusContext.getItemCount();
    }

    @Override
    public int[] getAlignments() {
        return new int[] {2, 0, 0, 2, 2};
    }

    @Override
    public int[] getWidths() {
        return owner.columnWidths4;
    }

    @Override
    public String[] getHeaders() {
        return headers;
    }

    @Override
    public String[] getColumnNames() {
        return headers;
    }

    @Override
    public String getTitle() {
        return DeliveryMessages2.getInstance().getString("TVEReclamation.Wybierz");
    }

    @Override
    public String getHint() {
        return getTitle();
    }

    /**
     * The price is the receipt's unit price, which the reclamation line takes.
     */
    @Override
    public String getValueAt(int row, int column) {
        try {
            switch (column) {
                case 0:
                    return String.valueOf(row + 1);
                case 1:
                    return owner.bonusContext.getItem(row).getCode();
                case 2:
                    return owner.bonusContext.getItem(row).getName();
                case 3: {
                    INumber quantity = owner.bonusContext.getLineQuantity(row);
                    return quantity == null ? "" : quantity.toStringFormattedNoTrailingZeros(3);
                }
                case 4: {
                    INumber price = owner.bonusContext.getLineUnitPrice(row);
                    return price == null ? "" : price.toStringFormatted("0.00");
                }
                default:
                    return "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    @Override
    public Class getColumnClass(int column) {
        return column == 1 || column == 2 ? String.class : INumber.class;
    }

    /**
     * Adds the chosen receipt line; a product already on the document is refused with the same
     * message as a scanned one.
     */
    @Override
    public void selectRow(int row) {
        try {
            if (owner.hasRowWithCode(owner.bonusContext.getItem(row).getCode())) {
                ApplicationContext.getMainWindow().showMessage(Messages2.getInstance().getString("TVEReclamation.Blad"), Messages2.getInstance().getString("TVEReclamation.Towar_jest_juz_na_dokumencie"));
                return;
            }
            owner.addProductFromReceipt(row);
        } catch (Exception ex) {
            ex.printStackTrace();
            owner.session.showError(Messages2.getInstance().getString("TVEReclamation.Blad"), ex.getMessage());
        }
    }

    @Override
    public int getSelectionIndex() {
        return owner.lastRow;
    }

    /**
     * A scanned code selects the first receipt line with that code.
     */
    @Override
    public void setFilter(String code) {
        found = false;
        try {
            for (int i = 0; i < owner.bonusContext.getItemCount() && !found; i++) {
                if (owner.bonusContext.getItem(i).getCode().compareTo(code) == 0) {
                    found = true;
                    selectRow(i);
                }
            }
        } catch (ReceiptException2 ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isFound() {
        return found;
    }

    @Override
    public void setSortable(boolean sortable) {
    }

    @Override
    public Dimension getPreferredSize() {
        return owner.tableSize;
    }
}
