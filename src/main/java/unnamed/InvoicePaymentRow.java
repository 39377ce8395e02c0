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
            return dataModel.getItem().getName();
        } catch (ReceiptException2 hy) {
            return new String();
        }
    }

    @Override
    public INumber getPaymentAmount() {
        // The payment amount is the container quantity and the change amount is the item's unit
        // price.
        return dataModel.getQuantity();
    }

    @Override
    public INumber getChangeAmount() {
        try {
            return dataModel.getItem().getPrice();
        } catch (ReceiptException2 hy) {
            return TNumbersFactory.ZERO;
        }
    }

    @Override
    public INumber getPaymentValue() {
        return dataModel.getAmount();
    }
}
