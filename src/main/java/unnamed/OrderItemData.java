/*
 * Holds one receipt adjustment, fixed at construction: a name, a value, a rate and an operation
 * type. The flags and the label are stored but not returned.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class OrderItemData implements ReceiptAdjustment {
    private INumber quantity;
    private INumber value;
    private String name;
    private String label;
    private AdjustmentType operation;
    private boolean isDiscount;
    private boolean isFixed;

    public OrderItemData(String name, String label, INumber value, INumber rate, INumber quantity, AdjustmentType operationType, boolean discounted, boolean fixed) {
        this.quantity = TNumbersFactory.ZERO;
        this.value = TNumbersFactory.ZERO;
        this.name = "";
        this.label = "";
        this.operation = AdjustmentType.ADD;
        this.isDiscount = false;
        this.isFixed = false;
        // new String throws NullPointerException for a null name or label; the defaults set just
        // above are always overwritten.
        this.name = new String(name);
        this.label = new String(label);
        this.quantity = TNumbersFactory.createNumber(value);
        this.operation = operationType;
        this.isDiscount = discounted;
        this.value = rate;
        this.isFixed = fixed;
    }

    @Override
    public INumber getRate() {
        return this.value;
    }

    /**
     * Returns the name argument, not the label argument.
     */
    @Override
    public String getLabel() {
        return this.name;
    }

    /**
     * Returns a number created from the value argument; the quantity parameter is ignored.
     */
    @Override
    public INumber getValue() {
        return this.quantity;
    }

    @Override
    public AdjustmentType getType() {
        return this.operation;
    }
}
