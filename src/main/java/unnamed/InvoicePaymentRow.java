/*
 * Presents one container item of the receipt as a row in the issued or returned container lists
 * that InvoiceData fills. The value is the item's stored amount, while name and price fall back to
 * empty and zero when the product cannot be read.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class InvoicePaymentRow implements ContainerLine {

    final InvoiceData invoiceData;

    public InvoicePaymentRow(InvoiceData invoiceData, ReceiptItem5 dataModel) {
        this.invoiceData = invoiceData;
        this.dataModel = dataModel;
    }

    ReceiptItem5 dataModel;

    @Override
    public String getName() {

        try {
            return dataModel.getProduct().getName();
        } catch (ReceiptException2 hy) {
            return new String();
        }
    }

    @Override
    public INumber getQuantity() {
        // The quantity of the container; the price is the item's unit price.
        return dataModel.getQuantity();
    }

    @Override
    public INumber getPrice() {
        try {
            return dataModel.getProduct().getPrice();
        } catch (ReceiptException2 hy) {
            return TNumbersFactory.ZERO;
        }
    }

    @Override
    public INumber getValue() {
        return dataModel.getAmount();
    }
}
