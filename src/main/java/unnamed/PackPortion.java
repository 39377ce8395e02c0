/*
 * Holds one slice of a receipt item within a pack: id, quantity, gross amount and the part marked
 * as discount, with monetary values rounded to two places when read or set. Payable is amount
 * minus discount until setNetValue fixes it; copy sets it explicitly, so merged copies sum stored
 * payables.
 */
package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PackPortion {

    private int id;
    private INumber quantity = null;
    private INumber amount = null;
    private INumber discount = TNumbersFactory.ZERO;
    private INumber netValue = null;
    UUID uuid = null;

    public PackPortion(int id, INumber quantity, INumber amount, UUID uuid) {
        this.id = id;
        this.quantity = quantity;
        this.amount = amount;

        this.uuid = uuid;
    }

    public int getId() {
        return id;
    }

    public INumber getQuantity() {
        return quantity;
    }

    public void setQuantity(INumber quantity) {
        this.quantity = quantity;
    }

    /**
     * Example: amount 1.00 and discount 0.66 give 0.34 while no net value is set.
     */
    public INumber getPayable() {
        return (netValue == null) ? amount.subtract(discount).round(2) : netValue.round(2);
    }

    public void setNetValue(INumber netValue) {
        this.netValue = netValue.round(2);
    }

    public INumber getAmount() {
        return amount.round(2);
    }

    public INumber getDiscount() {
        return discount.round(2);
    }

    public void setDiscount(INumber discount) {
        this.discount = discount.round(2);
    }

    public PackPortion copy() {
        PackPortion portion = new PackPortion(this.id, this.quantity, this.amount, uuid);
        portion.discount = getDiscount();
        portion.netValue = getPayable();
        return portion;
    }

}
