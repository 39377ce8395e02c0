package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Snapshot of sale amounts filled by getTotals; all fields stay zero when no sale is open.
 */
final class TenderTotals implements TenderTotalsView {

    INumber change = TNumbersFactory.ZERO;
    INumber refundDue = TNumbersFactory.ZERO;
    /**
     * Discount, tax, surcharge and itemCount are never set by getTotals, so they stay zero.
     */
    INumber discount = TNumbersFactory.ZERO;
    INumber tax = TNumbersFactory.ZERO;
    INumber surcharge = TNumbersFactory.ZERO;
    INumber balanceDue = TNumbersFactory.ZERO;
    INumber saleTotal = TNumbersFactory.ZERO;
    INumber amountPaid = TNumbersFactory.ZERO;
    INumber remainder = TNumbersFactory.ZERO;
    INumber netTotal = TNumbersFactory.ZERO;
    int itemCount = 0;
    int receiptNumber = 0;

    TenderTotals() {
    }

    @Override
    public INumber getChange() {
        return this.change;
    }

    @Override
    public INumber getRefundDue() {
        return this.refundDue;
    }

    @Override
    public INumber getDiscount() {
        return this.discount;
    }

    @Override
    public INumber getTax() {
        return this.tax;
    }

    @Override
    public INumber getSurcharge() {
        return this.surcharge;
    }

    @Override
    public INumber getBalanceDue() {
        return this.balanceDue;
    }

    @Override
    public INumber getAmountPaid() {
        return this.amountPaid;
    }

    @Override
    public INumber getRemainder() {
        return this.remainder;
    }

    @Override
    public INumber getSaleTotal() {
        return this.saleTotal;
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    @Override
    public int getReceiptNumber() {
        return this.receiptNumber;
    }

    @Override
    public INumber getNetTotal() {
        return this.netTotal;
    }
}
