package unnamed;

import java.awt.Dimension;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Choice list of the lines of the delivery the return to the supplier is made to. The chosen
 * line's product is put on the editor's new row, and the line is copied on it while some of it is
 * left to return (fillItemFromDelivery). The column widths and
 * the size are the editor's, so the list opens as it was last left.
 */
class DeliveryItemChooser extends QuantityPromptHandler<ReturnToSupplierEditor> {

    DeliveryItemChooser(ReturnToSupplierEditor owner, DocumentItem item) {
        super(owner, item);
    }

    @Override
    public int[] getWidths() {
        return owner.columnWidths6;
    }

    @Override
    public String getTitle() {
        return DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Wybierz");
    }

    /**
     * The quantity is the one still left on the delivery line, which the row may return at most.
     */
    @Override
    INumber getQuantity(int row) {
        return owner.parentDocument.getTargetOrderQuantity(row);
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
            selected = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            owner.session.showError(DeliveryMessages2.getInstance().getString("TVEZwrotDoDostawcy.Blad"), ex.getMessage());
            selected = false;
        }
    }

    @Override
    public Dimension getPreferredSize() {
        return owner.lastSize;
    }
}
