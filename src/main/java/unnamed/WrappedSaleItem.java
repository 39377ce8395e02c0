package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A numeric rule together with the kind of discount it stands for; the figure and the mode are
 * read from the wrapped rule.
 */
class WrappedSaleItem implements DiscountSelection {

    private final NumericRule rule;
    private final DiscountKind kind;

    WrappedSaleItem(NumericRule rule, DiscountKind kind) {
        this.rule = rule;
        this.kind = kind;
    }

    @Override
    public INumber getNumber() {
        return rule.getNumber();
    }

    @Override
    public DiscountMode getType() {
        return rule.getType();
    }

    @Override
    public DiscountKind getKind() {
        return kind;
    }
}
