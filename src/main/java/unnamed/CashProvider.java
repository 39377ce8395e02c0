/*
 * Presents a ShiftCloseDocument's per-currency totals as a payment section by reading the owner's
 * package-private fields directly, so it always reflects the owner's current state. The section is
 * visible only when the owner is in cash-only mode and a non-zero cash amount is found. It is
 * enabled when the owner's printAll flag is set.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CashProvider implements PaymentSection {

    final ShiftCloseDocument owner;

    CashProvider(ShiftCloseDocument aowner) {
        owner = aowner;
    }

    @Override
    public boolean isVisible() {
        if (owner.cashOnly) {
            if (!findCashAmount().isZero()) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }

    /**
     * In ALL_CURRENCIES_ONLY_CASH mode this returns the first non-zero total in any currency. In
     * ONLYDEFAULTCURRENCY mode it returns the default currency's total. If neither applies, or
     * nothing matched, it returns the first CASH payment of the default currency. Otherwise, and
     * whenever cashOnly is off, the result is zero.
     */
    private INumber findCashAmount() {
        if (owner.cashOnly) {
            if (owner.currencyMode == CurrencyScope.ALL_CURRENCIES_ONLY_CASH) {
                for (int n = 0; n < owner.currencyEntries.size(); ++n) {
                    if (!((SaleTotals) owner.currencyEntries.get(n)).getTotalInCurrency().isZero()) {
                        return ((SaleTotals) owner.currencyEntries.get(n)).getTotalInCurrency();
                    }
                }
            }
            else if (owner.currencyMode == CurrencyScope.ONLYDEFAULTCURRENCY) {
                for (int n = 0; n < owner.currencyEntries.size(); ++n)
                    if (((SaleTotals) owner.currencyEntries.get(n)).getCurrency().isDefault()) {
                        return ((SaleTotals) owner.currencyEntries.get(n)).getTotalInCurrency();
                    }
            }
            // gotowka w walucie domyslnej
            for (int n = 0; n < owner.currencyEntries.size(); ++n) {
                if (((SaleTotals) owner.currencyEntries.get(n)).getCurrency().isDefault()) {
                    SaleItemGroup[] payments = ((SaleTotals) owner.currencyEntries.get(n)).getPayments();
                    for (int j = 0; j < payments.length; ++j) {
                        if (payments[j].getPaymentForm().getMethod() == PaymentFormType.CASH) {
                            return payments[j].getValueInCurrency();
                        }
                    }
                }
            }
        }
        return TNumbersFactory.ZERO;
    }

    @Override
    public SaleTotals[] getTotals() {
        // The entries go into a new array, so changing the array does not change the owner's list.
        SaleTotals[] result = new SaleTotals[owner.currencyEntries.size()];

        for (int n = 0; n < owner.currencyEntries.size(); ++n) {
            result[n] = (SaleTotals) owner.currencyEntries.get(n);
        }

        return result;
    }

    @Override
    public boolean isEnabled() {
        return owner.printAll;
    }
}
