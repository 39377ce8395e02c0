package unnamed;

import java.awt.Dimension;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Choice list of the products on the delivery editor's source document. The chosen product is put
 * on the editor's new row as a scanned code of the source document is (for type 1008 with the
 * source line's quantity and link). The column widths and the size are the editor's, so the list
 * opens as it was last left.
 * The lists of the return, return-to-supplier and internal correction editors extend this one with
 * their editor as E and override the quantity column, the title, the selection and the saved
 * widths and size.
 */
class QuantityPromptHandler<E extends DeliveryVisualEditor> implements ViewSettings {

    final E owner;
    final DocumentItem item;
    final String[] headers;
    boolean selected;
    boolean found;

    QuantityPromptHandler(E owner, DocumentItem item) {
        this.owner = owner;
        this.item = item;
        this.headers = new String[] {"L.P.",
                DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Kod"),
                DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nazwa"),
                DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Ilosc")};
        this.selected = false;
        this.found = false;
    }

    boolean isAccepted() {
        return selected;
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
        return owner.columnWidths;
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
        return DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Wybierz");
    }

    @Override
    public String getHint() {
        return getTitle();
    }

    /**
     * The quantity shown in the last column for a source line.
     */
    INumber getQuantity(int row) {
        return owner.parentDocument.getAverageOrders(row);
    }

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
                    INumber quantity = getQuantity(row);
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
     * Puts the product of the chosen source line on the new row; a failure leaves nothing
     * selected.
     */
    @Override
    public void selectRow(int row) {
        try {
            ItemInfo product = owner.parentDocument.getItemInfo(row);
            owner.attachListeners(item);
            item.getEditor().addProduct(product.getProductId());
            if (owner.parentView.getDocumentType() == 1008) {
                item.setQuantity(owner.parentDocument.getAverageOrders(row));
                if (owner.parentDocument.getProductIndex(row) != null && owner.parentDocument.getProductIndex(row).intValue() >= 0) {
                    item.setBatchId(owner.parentDocument.getProductIndex(row));
                }
            }
            owner.parentModel.applyChanges(item, owner.getDocumentDate(), owner.lotMode);
            selected = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            owner.session.showError(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Blad"), ex.getMessage());
            selected = false;
        }
    }

    @Override
    public int getSelectionIndex() {
        return -1;
    }

    /**
     * A scanned code selects the first source line whose product has it.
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
        return owner.preferredSize;
    }
}
