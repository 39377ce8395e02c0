package unnamed;

/**
 * VAT rate of a product as a sale line takes it: the product's rate, for a line priced gross or
 * net.
 */
public class LineTaxRate {
    private final VatRate5 rate;
    private final boolean gross;

    LineTaxRate(VatRate5 rate, boolean gross) {
        this.rate = rate;
        this.gross = gross;
    }

    /**
     * The same rate for a line priced gross (true) or net (false).
     */
    public LineTaxRate getLine(boolean gross) {
        return new LineTaxRate(rate, gross);
    }

    /**
     * Id of the rate; null for a product without one.
     */
    public Value2 getLineValue() {
        return rate == null ? null : rate.getId();
    }

    public VatRate5 getRate() {
        return rate;
    }

    public boolean isGross() {
        return gross;
    }
}
