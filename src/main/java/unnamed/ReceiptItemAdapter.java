package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

// Adapter class that treats a SaleTotals object as a CashMovement.
public class ReceiptItemAdapter implements CashMovement {
    // Adapted sale data.
    private SaleTotals saleTotals = null;

    @Override
    public String getName() {
        // Name, code, short name and default flag come from the currency, while the amounts and
        // the rate come from the totals themselves.
        return saleTotals.getCurrency().getName();
    }

    @Override
    public String getCode() {
        return saleTotals.getCurrency().getCode();
    }

    @Override
    public String getDescription() {
        return saleTotals.getCurrency().getAbbreviation();
    }

    @Override
    public INumber getAmount() {
        return saleTotals.getTotalInCurrency();
    }

    @Override
    public INumber getFee() {
        return saleTotals.getRate();
    }

    @Override
    public boolean isIncoming() {
        return saleTotals.getCurrency().isDefault();
    }

    @Override
    public INumber getBalance() {
        return saleTotals.getTotal();
    }

    /**
     * The adapter holds the given object without copying it, so later changes to it show through
     * every getter; a null argument makes each getter fail when called.
     */
    public ReceiptItemAdapter(SaleTotals invoiceSale) {
        saleTotals = invoiceSale;
    }
}
