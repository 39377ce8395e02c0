package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One receipt position covered by a rule, as listed in the rule panel: its 1-based position on the
 * receipt, the item name, the quantity and the discount given to it.
 */
class PositionEntry {
    private final int position;
    private final String name;
    private final INumber quantity;
    private final INumber discount;

    PositionEntry(int position, String name, INumber quantity, INumber discount) {
        this.position = position;
        this.name = name;
        this.quantity = quantity;
        this.discount = discount;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public INumber getQuantity() {
        return quantity;
    }

    public INumber getDiscount() {
        return discount;
    }
}
