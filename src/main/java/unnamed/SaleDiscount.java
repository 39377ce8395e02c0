package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

// implementacja rabatu dla sprzedazy
class SaleDiscount implements Discount3 {

    private final DiscountType5 type;
    private final INumber amount;
    // koszt BRUTTO POZYCJI PRZED rabatem
    private INumber grossAmount;
    // koszt NETTO POZYCJI PO rabacie
    private INumber netAmount;

    final UposFpt260Printer printer;

    /**
     * No-discount form: type NONE with a zero amount, while grossAmount and netAmount stay null.
     */
    SaleDiscount(UposFpt260Printer printer) {
        this.printer = printer;
        this.type = DiscountType5.NONE;
        this.amount = TNumbersFactory.ZERO;
    }

    /**
     * Builds a VALUE discount equal to gross minus net, where gross is quantity * price rounded to
     * 2 places. For example, 3 x 1.999 gives 6.00 gross; with 5.40 net the discount is 0.60.
     */
    SaleDiscount(
            UposFpt260Printer printer,
            INumber quantity,
            INumber unitPrice,
            Discount3 lineDiscount
    ) {
        this.printer = printer;
        this.type = DiscountType5.VALUE;
        // oblicz koszt NETTO POZYCJI PO rabacie
        this.netAmount = printer.calculateLineAmount(
                unitPrice,
                quantity,
                lineDiscount,
                printer.getDiscountType()
        );
        // zaokraglij koszt transakcji do 2
        // teraz bedzie to koszt BRUTTO POZYCJI PRZED rabatem
        this.grossAmount = quantity.multiply(unitPrice).round(2);
        this.amount = this.grossAmount.subtract(this.netAmount);
    }

    @Override
    public DiscountType5 getTaxInfo() {
        return this.type;
    }

    @Override
    public INumber getQuantity() {
        return this.amount;
    }

    @Override
    public String getName() {
        return "";
    }
}
