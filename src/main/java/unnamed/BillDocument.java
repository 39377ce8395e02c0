/*
 * Builds a bill payment detail, either from a session and a prepaid record or from a voucher,
 * together with a bill item definition and four amounts. Each constructor creates two
 * BillOperation objects from the same inputs that differ only in their final flag, and select
 * returns one of them. The other fields take the amounts through TNumbersFactory and the strings
 * from the source record. The getters return these values without further work.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class BillDocument implements PaymentDetail {

    BillDocument(DateRange2 session, PrepaidRecord state, int index, int count, BillItemDef item, INumber labelled, INumber tax, INumber total, INumber paid, String receiptNumber) {
        // The two parts differ only in the last argument: the true one is returned by select(true)
        // and the false one by select(false).
        signedPart = new BillOperation(session, state, index, count, item.code, item.index, item.title, item.shop, item.type, item.fixed, labelled, tax, total, paid, true);
        plainPart = new BillOperation(session, state, index, count, item.code, item.index, item.title, item.shop, item.type, item.fixed, labelled, tax, total, paid, false);

        this.amount = TNumbersFactory.createNumber(paid);
        // Getter names do not match the sources here: getId returns the operator name, getTitle
        // the receipt number and getPayee the card number of the prepaid record. new String throws
        // NullPointerException if any of these is null.
        name = new String(state.getOperatorName());
        this.tax = TNumbersFactory.createNumber(tax);
        this.total = TNumbersFactory.createNumber(total);
        operatorName = new String(state.getReceiptNumber());
        cardNumber = new String(state.getCardNumber());
        this.index = index;
        label = item.number;
        // index and count come straight from the caller in this constructor, while label is the
        // item's number.
        this.count = count;
        this.receiptNumber = receiptNumber;
    }

    BillDocument(VoucherRecord voucher, BillItemDef item, INumber labeled, INumber tax, INumber total, INumber paid, String receiptNumber) {
        signedPart = new BillOperation(voucher, item.code, item.index, item.title, item.shop, item.type, item.fixed, labeled, tax, total, paid, true);
        plainPart = new BillOperation(voucher, item.code, item.index, item.title, item.shop, item.type, item.fixed, labeled, tax, total, paid, false);

        this.total = TNumbersFactory.createNumber(total);
        this.tax = TNumbersFactory.createNumber(tax);
        this.amount = TNumbersFactory.createNumber(paid);
        // For vouchers, getId returns the receipt prefix, getTitle the receipt suffix and getPayee
        // the voucher's operator name.
        name = new String(voucher.getReceiptPrefix());
        operatorName = new String(voucher.getReceiptSuffix());
        cardNumber = new String(voucher.getOperatorName());
        // Transaction id and transaction set id fill index and count, so getNumber and getCount
        // report voucher identifiers in this case.
        index = voucher.getTransactionId();
        count = voucher.getTransactionSetId();
        label = new String(voucher.getSerial());
        this.receiptNumber = receiptNumber;
    }

    @Override
    public String getId() {
        return name;
    }

    @Override
    public INumber getAmount() {
        return amount;
    }

    @Override
    public INumber getFee() {
        return tax;
    }

    @Override
    public INumber getTotal() {
        return total;
    }

    @Override
    public String getTitle() {
        return operatorName;
    }

    @Override
    public String getPayee() {
        return cardNumber;
    }

    public String getNumber() {
        return Integer.toString(index);
    }

    int getCount() {
        return count;
    }

    String getLabel() {
        return label;
    }

    ExtendedTransactionInfo select(boolean full) {
        if (full) {
            return signedPart;
        } else {
            return plainPart;
        }
    }

    @Override
    public BillType getBillType() {
        return BillType.BILL;
    }

    /**
     * Returns the receiptNumber passed to the constructor, not a value taken from the prepaid or
     * voucher record.
     */
    @Override
    public String getTerminalId() {
        return receiptNumber;
    }

    private final ExtendedTransactionInfo signedPart;
    private final ExtendedTransactionInfo plainPart;
    private final INumber total;
    private final INumber tax;
    private final INumber amount;
    private final String name;
    private final String operatorName;
    private final String cardNumber;
    private final int index;
    private final String label;
    private final int count;
    private final String receiptNumber;
}
