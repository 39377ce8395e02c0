package unnamed;

import java.awt.Dimension;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Choice list of the lines of the delivery the internal return is made to. The chosen line is
 * copied on the editor's new row as a scanned code of the delivery is (fillRowFromDelivery). The
 * column widths and the size are the editor's, so the list opens as it was last left.
 */
class ItemEditorDialogHandler extends QuantityPromptHandler<InternalDeliveryReturnEditor> {

    ItemEditorDialogHandler(InternalDeliveryReturnEditor owner, DocumentItem item) {
        super(owner, item);
    }

    boolean isConfirmed() {
        return selected;
    }

    @Override
    public int[] getWidths() {
        return owner.columnWidths5;
    }

    @Override
    public String getTitle() {
        return DeliveryMessages2.getInstance().getString("TVEZwrotDostawyWewnetrznej.Wybierz");
    }

    /**
     * The quantity is the one still left on the delivery line, which the row may return at most.
     */
    @Override
    INumber getQuantity(int row) {
        return owner.parentDocument.getTargetOrderQuantity(row);
    }

    /**
     * Copies the chosen delivery line on the new row; a failure leaves nothing confirmed.
     */
    @Override
    public void selectRow(int row) {
        try {
            owner.fillRowFromDelivery(row, item);
            selected = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            owner.session.showError(DeliveryMessages2.getInstance().getString("TVEZwrotDostawyWewnetrznej.Blad"), ex.getMessage());
            selected = false;
        }
    }

    @Override
    public Dimension getPreferredSize() {
        return owner.preferredSize2;
    }
}
