package unnamed;

import java.awt.Dimension;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Choice list of the lines of the delivery the internal correction is made to. The chosen line is
 * copied on the editor's new row as a scanned code of the delivery is (copyItemFields). The list's
 * button for items outside the delivery (mode 1004) sets the confirmed flag, which hasChanges
 * reports so that the editor opens its product lookup. The column widths and the size are the
 * editor's, so the list opens as it was last left.
 */
class ProductQuantityQuery extends QuantityPromptHandler<InternalDeliveryCorrectionView> {

    boolean confirmed;

    ProductQuantityQuery(InternalDeliveryCorrectionView owner, DocumentItem item) {
        super(owner, item);
        this.confirmed = false;
    }

    /**
     * Whether a line outside the delivery is to be added instead.
     */
    boolean hasChanges() {
        return confirmed;
    }

    @Override
    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * The correction view's own columnWidths (it hides the delivery editor's field).
     */
    @Override
    public int[] getWidths() {
        return owner.columnWidths;
    }

    /**
     * The quantity is the one still left on the delivery line, which copyItemFields gives the row
     * as its original quantity.
     */
    @Override
    INumber getQuantity(int row) {
        return owner.parentDocument.getTargetOrderQuantity(row);
    }

    /**
     * Copies the chosen delivery line on the new row; a failure leaves nothing selected.
     */
    @Override
    public void selectRow(int row) {
        try {
            owner.copyItemFields(item, row);
            selected = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            owner.session.showError(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Blad"), ex.getMessage());
            selected = false;
        }
    }

    @Override
    public Dimension getPreferredSize() {
        return owner.dialogSize;
    }
}
