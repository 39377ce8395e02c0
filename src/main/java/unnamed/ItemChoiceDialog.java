package unnamed;

import java.awt.Dimension;

/**
 * Choice list of the lines of the delivery the external correction is made to. The chosen line is
 * put on the editor's new row as a scanned code of the delivery is (for type 1008 with the line's
 * quantity and its fields, fillItemFromDocument). The list's button for items outside the
 * delivery (mode 1008) sets the replaced flag, so that the editor opens its product lookup. The
 * column widths and the size are the editor's, so the list opens as it was last left.
 */
class ItemChoiceDialog extends QuantityPromptHandler<DeliveryDocumentEditor3> {

    boolean replaced;

    ItemChoiceDialog(DeliveryDocumentEditor3 owner, DocumentItem item) {
        super(owner, item);
        this.replaced = false;
    }

    /**
     * Whether a line of the delivery was put on the row.
     */
    boolean isConfirmed() {
        return isAccepted();
    }

    /**
     * Whether a line outside the delivery is to be added instead.
     */
    boolean isReplaced() {
        return replaced;
    }

    @Override
    public void setConfirmed(boolean confirmed) {
        this.replaced = confirmed;
    }

    @Override
    public int[] getWidths() {
        return owner.lineWidths;
    }

    /**
     * Puts the chosen delivery line on the new row; a failure leaves nothing selected.
     */
    @Override
    public void selectRow(int row) {
        try {
            item.getEditor().addProduct(owner.parentDocument.getItemInfo(row).getProductId());
            if (owner.getDocument().getDocumentType() == 1008) {
                item.setQuantity(owner.parentDocument.getAverageOrders(row));
                owner.fillItemFromDocument(item, row);
            }
            selected = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            owner.session.showError(DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrection.Blad"), ex.getMessage());
            selected = false;
        }
    }

    @Override
    public Dimension getPreferredSize() {
        return owner.tableSize;
    }
}
