package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * The getters expose the constructor fields under summary names; the mapping below is fixed and
 * callers rely on it.
 */
class DiscountResult4 implements AmountSummary2 {
    private INumber quantity = TNumbersFactory.ZERO;
    private INumber limit = TNumbersFactory.ZERO;
    private INumber divide = TNumbersFactory.ZERO;
    private INumber discount = TNumbersFactory.ZERO;
    private Amounts ammounts = null;

    /**
     * Creates a discount result object.
     *
     * @param quantity discount step
     * @param limit    maximum discount value
     * @param divide   base amount
     * @param discount final discount value
     * @param ammounts amount breakdown
     */
    public DiscountResult4(INumber quantity, INumber limit, INumber divide, INumber discount, Amounts ammounts) {
        this.quantity = quantity;
        this.limit = limit;
        this.divide = divide;
        this.discount = discount;
        this.ammounts = ammounts;
    }


    @Override
    public INumber getGross() {
        // Returns the discount step, not a gross amount.
        return quantity;
    }

    @Override
    public INumber getNet() {
        // Returns the discount before the eligible-items cap, as passed by the calculator.
        return limit;
    }

    @Override
    public INumber getTax() { return divide; }

    @Override
    public INumber getDiscount() {
        // Returns the final discount, already capped by the limit.
        return discount;
    }

    @Override
    public Amounts getBreakdown() {
        return ammounts;
    }

}
