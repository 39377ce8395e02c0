package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * VAT table of a document: sums net, tax and gross per rate, in the order the rates first come, and
 * spreads a document discount over the rates in proportion to their gross. With rounding on,
 * each rate's amounts are rounded to 2 places and the last rate takes what rounding leaves of the
 * discount, so the parts add up to the whole. A reopened document sets its stored gross and net
 * (setRounding, setMargin): they are the table's totals until it is cleared for a recalculation.
 */
public class VatDiscountAllocator implements VatRateCalculator {

    private final boolean rounding;

    /** The stored gross and net totals, null while the sums of the rates stand. */
    private INumber storedGross;

    private INumber storedNet;

    /** One row per rate: the rate and its net, tax and gross sums. */
    private ArrayList<VatRateAmounts> entries = new ArrayList<>();

    public VatDiscountAllocator(boolean rounding) {
        this.rounding = rounding;
    }

    @Override
    public VatRateCalculator copy() {
        VatDiscountAllocator result = new VatDiscountAllocator(rounding);
        result.storedGross = storedGross;
        result.storedNet = storedNet;
        result.entries = new ArrayList<>(entries);
        return result;
    }

    private INumber round(INumber value) {
        return rounding ? value.round(2, NumberRoundingMode.HALF_UP) : value;
    }

    private int indexOf(VatRate5 rate) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getRate().compareTo(rate) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Takes the discount off the gross of every rate, each rate's part in proportion to its share
     * of the table's gross, and works net and tax out again from the new gross. The base is what
     * the discount was given on: a discount equal to the base takes the whole gross off.
     */
    @Override
    public void addAmounts(INumber amount, DiscountType3 type, INumber discount) throws VatRateException {
        if (amount == null || amount.isZero() || entries.isEmpty()) {
            return;
        }
        INumber base = discount;
        INumber totalGross = getTotalGross();
        if (base == null || base.isZero()) {
            base = totalGross;
        }
        if (base.isZero()) {
            throw new VatRateException("Cannot spread a discount over a zero value");
        }
        // The discount in gross terms: its share of the base applied to the table's gross.
        INumber grossDiscount = round(totalGross.multiply(amount).divideStd(base, 10));
        INumber left = grossDiscount;
        ArrayList<VatRateAmounts> result = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            VatRateAmounts entry = entries.get(i);
            INumber part;
            if (i == entries.size() - 1) {
                part = left;
            } else {
                part = totalGross.isZero() ? TNumbersFactory.createNumber(0)
                        : round(grossDiscount.multiply(entry.getGrossAmount()).divideStd(totalGross, 10));
                left = left.subtract(part);
            }
            INumber gross = entry.getGrossAmount().subtract(part);
            INumber tax = round(entry.getRate().getTaxPart(gross));
            result.add(new VatRateAmountsImpl(entry.getRate(), gross.subtract(tax), tax, gross));
        }
        entries = result;
    }

    /** Adds a gross amount at the rate; its tax is the rate's part of the gross. */
    @Override
    public void addRate(VatRate5 rate, INumber amount) throws VatRateException {
        if (rate == null) {
            throw new VatRateException("No VAT rate given");
        }
        INumber gross = round(amount);
        INumber tax = round(rate.getTaxPart(gross));
        addRateAmounts(rate, gross.subtract(tax), tax, gross);
    }

    @Override
    public void addEntry(VatRateAmounts entry) throws VatRateException {
        addRateAmounts(entry.getRate(), entry.getNetAmount(), entry.getTaxAmount(), entry.getGrossAmount());
    }

    @Override
    public void addRateAmounts(VatRate5 rate, INumber net, INumber tax, INumber gross) throws VatRateException {
        if (rate == null) {
            throw new VatRateException("No VAT rate given");
        }
        int index = indexOf(rate);
        if (index < 0) {
            entries.add(new VatRateAmountsImpl(rate, net, tax, gross));
        } else {
            VatRateAmounts old = entries.get(index);
            entries.set(index, new VatRateAmountsImpl(old.getRate(), old.getNetAmount().add(net),
                    old.getTaxAmount().add(tax), old.getGrossAmount().add(gross)));
        }
    }

    @Override
    public void clear() {
        entries.clear();
        storedGross = null;
        storedNet = null;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public VatRateAmounts getEntry(int index) throws VatRateException {
        if (index < 0 || index >= entries.size()) {
            throw new VatRateException("No VAT rate entry " + index);
        }
        return entries.get(index);
    }

    /** The sums at the rate, or zeros when the table has none for it. */
    @Override
    public VatRateAmounts getEntryFor(VatRate5 rate) throws VatRateException {
        int index = indexOf(rate);
        if (index < 0) {
            INumber zero = TNumbersFactory.createNumber(0);
            return new VatRateAmountsImpl(rate, zero, zero, zero);
        }
        return entries.get(index);
    }

    @Override
    public INumber getTotalNet() {
        if (storedNet != null) {
            return storedNet;
        }
        INumber sum = TNumbersFactory.createNumber(0);
        for (VatRateAmounts e : entries) {
            sum = sum.add(e.getNetAmount());
        }
        return sum;
    }

    @Override
    public INumber getTotalTax() {
        if (storedGross != null && storedNet != null) {
            return storedGross.subtract(storedNet);
        }
        INumber sum = TNumbersFactory.createNumber(0);
        for (VatRateAmounts e : entries) {
            sum = sum.add(e.getTaxAmount());
        }
        return sum;
    }

    @Override
    public INumber getTotalGross() {
        if (storedGross != null) {
            return storedGross;
        }
        INumber sum = TNumbersFactory.createNumber(0);
        for (VatRateAmounts e : entries) {
            sum = sum.add(e.getGrossAmount());
        }
        return sum;
    }

    /** The document's stored gross total (DeliveryDocumentData.setTotalBrutto on reopening). */
    @Override
    public void setRounding(INumber rounding) {
        this.storedGross = rounding;
    }

    /** The document's stored net total (DeliveryDocumentData.setTotalNetto on reopening). */
    @Override
    public void setMargin(INumber margin) {
        this.storedNet = margin;
    }
}
