package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A receipt collected for a non-fiscal printer (FiscalPrinterOnNonFiscal): the header data given
 * when it is opened, the sale lines, the packaging and service lines, and the closing
 * amount, discount, payments and extra lines.
 */
public class NonFiscalReceipt implements Receipt15 {

    /**
     * Discount mode of receipts printed this way, the same as the printers' base default.
     */
    static final DiscountMode3 defaultMode = DiscountMode3.DISCOUNT_IN_VALUE_1;

    final Company seller;
    final Cashier operator;
    final String header;
    final String paymentData;
    final boolean alreadyPaid;
    final AirTicket flightInfo;
    final String[] addLines;
    final boolean printLineDiscount;
    final boolean vatLetterOnReceipt;
    final boolean isDomesticCurrency;

    /** Sale lines. */
    protected final List netUnitPrice = new ArrayList();
    /** Packaging lines, and services with a non-negative net total (ReceiptItemMapper). */
    protected final List payload = new ArrayList();
    /** Packaging lines without tax, and services with a negative net total (ReceiptItemMapper). */
    protected final List baseNetPrice = new ArrayList();
    /** Amounts per tax rate. */
    protected final List baseGrossPrice = new ArrayList();
    /** Set once a line with a non-zero quantity is on the receipt. */
    protected boolean vatNet = false;

    INumber amount;
    Discount3 discount;
    Payment4[] payments;
    ReceiptExtra[] extraLines;

    public NonFiscalReceipt(Company seller, Cashier operator, String header, String paymentData, boolean alreadyPaid, AirTicket flightInfo, String[] addLines, boolean printLineDiscount, boolean vatLetterOnReceipt, boolean isDomesticCurrency) {
        this.seller = seller;
        this.operator = operator;
        this.header = header;
        this.paymentData = paymentData;
        this.alreadyPaid = alreadyPaid;
        this.flightInfo = flightInfo;
        this.addLines = addLines;
        this.printLineDiscount = printLineDiscount;
        this.vatLetterOnReceipt = vatLetterOnReceipt;
        this.isDomesticCurrency = isDomesticCurrency;
    }

    void addSaleLine(String name, String unit, TaxGroup vat, INumber price, INumber quantity, Discount3 discount) {
        if (!quantity.isZero()) {
            vatNet = true;
        }
        netUnitPrice.add(new NonFiscalSaleLine(this, name, unit, vat, price, quantity, discount));
    }

    /**
     * Removes the first sale line with this name, unit, rate, price and quantity (the discount is
     * not compared); nothing is removed when none matches.
     */
    void removeSaleLine(String name, String unit, TaxGroup vat, INumber price, INumber quantity, Discount3 discount) {
        for (int n = 0; n < netUnitPrice.size(); ++n) {
            if (((NonFiscalSaleLine) netUnitPrice.get(n)).matches(name, unit, vat, price, quantity)) {
                netUnitPrice.remove(n);
                return;
            }
        }
    }

    void addPackaging(String code, INumber count, INumber price, Discount3 discount) {
        payload.add(new NumericParameter(this, code, count, price, discount));
    }

    void addPackagingWithoutTax(String code, INumber count, INumber price) {
        baseNetPrice.add(new NumericParameter(this, code, count, price, null));
    }

    void finishReceipt(INumber amount, Discount3 discount, Payment4[] payments, ReceiptExtra[] extraLines) {
        this.amount = amount;
        this.discount = discount;
        this.payments = payments;
        this.extraLines = extraLines;
    }
}
