package unnamed;

import java.awt.Dimension;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Choice list of the lines of the delivery the return to the supplier is made to. The chosen
 * line's product is put on the editor's new row, and the line is copied on it while some of it is
 * left to return (fillItemFromDelivery). The column widths and
 * the size are the editor's, so the list opens as it was last left.
 */
class DeliveryItemChooser implements ViewSettings {

    final ReturnToSupplierEditor owner;
    final DocumentItem item;
    final String[] headers;
    boolean accepted;
    boolean found;

    DeliveryItemChooser(ReturnToSupplierEditor owner, DocumentItem item) {
        this.owner = owner;
        this.item = item;
        this.headers = new String[] {"L.P.",
                DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Kod"),
                DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nazwa"),
                DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Ilosc")};
        this.accepted = false;
        this.found = false;
    }

    boolean isAccepted() {
        return accepted;
    }

    @Override
    public int getColumnCount() {
        return headers.length;
    }

    @Override
    public int getRowCount() {
        return owner.parentDocument.getMainId();
    }

    @Override
    public int[] getAlignments() {
        return new int[] {2, 0, 0, 0};
    }

    @Override
    public int[] getWidths() {
        return owner.columnWidths6;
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
        return DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Wybierz");
    }

    @Override
    public String getHint() {
        return DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Wybierz");
    }

    /**
     * The quantity is the one still left on the delivery line, which the row may return at most.
     */
    @Override
    public String getValueAt(int row, int column) {
        try {
            ItemInfo product = owner.parentDocument.getItemInfo(row);
            switch (column) {
                case 0:
                    return String.valueOf(row + 1);
                case 1:
                    return product.getCode();
                case 2:
                    return product.getName();
                case 3: {
                    INumber quantity = owner.parentDocument.getTargetOrderQuantity(row);
                    return quantity == null ? "" : quantity.toStringFormattedNoTrailingZeros(3);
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
        return column == 0 || column == 3 ? INumber.class : String.class;
    }

    /**
     * Puts the product of the chosen delivery line on the new row; a failure leaves nothing
     * selected.
     */
    @Override
    public void selectRow(int row) {
        try {
            item.getEditor().addProduct(owner.parentDocument.getItemInfo(row).getProductId());
            if (owner.parentDocument.getTargetOrderQuantity(row).isPositive())
                owner.fillItemFromDelivery(item, row);
            accepted = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            owner.session.showError(DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Blad"), ex.getMessage());
            accepted = false;
        }
    }

    @Override
    public int getSelectionIndex() {
        return -1;
    }

    /**
     * A scanned code selects the first delivery line whose product has it.
     */
    @Override
    public void setFilter(String code) {
        found = false;
        for (int i = 0; i < owner.parentDocument.getMainId() && !found; i++) {
            ItemInfo product = owner.parentDocument.getItemInfo(i);
            for (int j = 0; j < product.getUnitCount() && !found; j++) {
                if (product.getNameAt(j).equalsIgnoreCase(code)) {
                    found = true;
                    selectRow(i);
                }
            }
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
        return owner.lastSize;
    }
}
