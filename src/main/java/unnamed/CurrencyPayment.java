package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * The payments of a document in one currency, at the rate used: each payment form's amount in the
 * currency and its value in the base currency, and the totals and change over them. It is built
 * empty for a currency (payments are then added with addPayment) or read from one row of a
 * document's "CurrencyInfo" table (Currency, CurrencyRate, Total, TotalInCurrency, Change,
 * ChangeInCurrency, PaymentForms).
 */
public class CurrencyPayment implements SaleTotals {

    private Currency4 currency;
    private INumber rate;
    /** Change given back, in the base currency and in the currency itself. */
    private INumber change = TNumbersFactory.ZERO;
    private INumber changeInCurrency = TNumbersFactory.ZERO;
    private final List<PaymentLine> payments = new ArrayList<PaymentLine>();

    /** No payments yet, in the given currency at the given rate. */
    public CurrencyPayment(Currency4 currency, INumber rate) {
        this.currency = currency;
        this.rate = rate != null ? rate : rateOf(currency);
    }

    /**
     * No payments yet, in the given currency at its own rate; the totals start from the change
     * given back (in the base currency and in the currency).
     */
    public CurrencyPayment(Currency4 currency, INumber change, INumber changeInCurrency) {
        this(currency, rateOf(currency));
        this.change = change != null ? change : TNumbersFactory.ZERO;
        this.changeInCurrency = changeInCurrency != null ? changeInCurrency : TNumbersFactory.ZERO;
    }

    /** Reads one row of a document's "CurrencyInfo" table with its "PaymentForms" rows. */
    public CurrencyPayment(FieldAccessor record) throws DataException {
        rate = number(record, "CurrencyRate");
        FieldAccessor currencyRecord = record.getObject("Currency") instanceof FieldAccessor
                ? record.getStruct("Currency") : null;
        if (currencyRecord != null) {
            currency = new CurrencyImpl(currencyRecord);
        } else {
            // Rows that carry only the currency's name, code and default flag.
            CurrencyImpl plain = new CurrencyImpl();
            if (record.getObject("Currency") instanceof String) {
                plain.setName(record.getString("Currency"));
            }
            plain.setCode(record.getString("CurrencyCode"));
            plain.setDefault(Boolean.TRUE.equals(record.getObject("IsDefault")));
            plain.setRate(rate);
            currency = plain;
        }
        if (record.getObject("CurrencyRate") == null) {
            rate = rateOf(currency);
        }
        change = number(record, "Change");
        changeInCurrency = number(record, "ChangeInCurrency");
        ValueList3 forms = record.getObject("PaymentForms") != null ? record.getTable("PaymentForms") : null;
        for (int i = 0; forms != null && i < forms.size(); i++) {
            FieldAccessor row = (FieldAccessor) forms.getItem(i);
            PaymentForm3 form = row.getObject("PaymentForm") instanceof FieldAccessor
                    ? PaymentFormFactory.createFormFromSource(row.getStruct("PaymentForm")) : null;
            String description = row.getString("Description");
            PaymentLine line = new PaymentLine(form, description != null ? description : "",
                    number(row, "ValueInCurrency"), number(row, "Value"));
            line.change = number(row, "Change");
            payments.add(line);
        }
    }

    /**
     * Adds a payment of the given form; the amount is in this currency, its base value follows
     * from the rate (equal to the amount in the default currency).
     */
    public void addPayment(PaymentForm3 form, String description, INumber amount) {
        payments.add(new PaymentLine(form, description, amount, toBase(amount)));
    }

    private INumber toBase(INumber amount) {
        if (currency == null || currency.isDefault() || rate == null) {
            return amount;
        }
        return amount.multiply(rate).round(2);
    }

    private static INumber rateOf(Currency4 currency) {
        return currency != null && currency.getRate() != null ? currency.getRate() : TNumbersFactory.ONE;
    }

    private static INumber number(FieldAccessor record, String name) throws DataException {
        BigDecimal value = record.has(name) && record.getObject(name) != null ? record.getBigDecimal(name) : null;
        return value != null ? TNumbersFactory.createNumber(value) : TNumbersFactory.ZERO;
    }

    @Override
    public Currency4 getCurrency() {
        return currency;
    }

    @Override
    public INumber getRate() {
        return rate;
    }

    /** The change plus the base values of the payments. */
    @Override
    public INumber getTotal() {
        INumber total = change;
        for (PaymentLine line : payments) {
            total = total.add(line.getValue());
        }
        return total;
    }

    /** The change in the currency plus the amounts of the payments. */
    @Override
    public INumber getTotalInCurrency() {
        INumber total = changeInCurrency;
        for (PaymentLine line : payments) {
            total = total.add(line.getAmount());
        }
        return total;
    }

    /** The Premium receipt reader gives the change on the payment rows only: then it is their sum. */
    @Override
    public INumber getChange() {
        INumber sum = change;
        for (int i = 0; change.isZero() && i < payments.size(); i++) {
            sum = sum.add(payments.get(i).getChange());
        }
        return sum;
    }

    @Override
    public INumber getChangeInCurrency() {
        return changeInCurrency;
    }

    @Override
    public PaymentLine[] getPayments() {
        return payments.toArray(new PaymentLine[payments.size()]);
    }

    /** One payment form's share: its amount in the currency and its value in the base currency. */
    public class PaymentLine implements SaleItemGroup {
        private final PaymentForm3 form;
        private final String name;
        private INumber amount;
        private INumber value;
        private INumber change = TNumbersFactory.ZERO;

        PaymentLine(PaymentForm3 form, String name, INumber amount, INumber value) {
            this.form = form;
            this.name = name;
            this.amount = amount;
            this.value = value;
        }

        @Override
        public PaymentForm3 getPaymentType() {
            return form;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public INumber getValue() {
            return value;
        }

        @Override
        public INumber getAmount() {
            return amount;
        }

        /** Sets the amount in the currency; the base value follows from the rate. */
        @Override
        public void setAmount(INumber amount) {
            this.amount = amount;
            this.value = toBase(amount);
        }

        @Override
        public INumber getChange() {
            return change;
        }

        /** A currency share records no denominations. */
        @Override
        public Coupon3[] getNominals() {
            return new Coupon3[0];
        }
    }
}
