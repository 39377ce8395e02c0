package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * A mutable discount line; allocated tracks the part of the quantity already handed out by
 * takeFromItems and takeRemaining.
 */
public class DiscountItem3{
    public int id;
    public String name = "";
    public INumber quantity = TNumbersFactory.ZERO;
    public INumber allocated = TNumbersFactory.ZERO;
    public INumber price = TNumbersFactory.ZERO;
    public INumber discount = TNumbersFactory.ZERO;
    public INumber tax = TNumbersFactory.ZERO;
    public INumber value = TNumbersFactory.ZERO;
    public INumber amount = TNumbersFactory.ZERO;
    public UUID uuid;
    public boolean fixed = false;
    public boolean locked = false;
    public boolean split = false;
    public boolean included = false;
    public String itemName;
    public UnitName unit;

    public DiscountItem3(String name, int id, INumber quantity, INumber price, INumber discount, INumber tax, INumber value, INumber amount, UUID uuid, boolean included){
        this.name = name;
        this.id = id;
        this.quantity = quantity;
        this.price = price;
        this.discount = discount;
        this.tax = tax;
        this.value = value;
        this.amount = amount;
        this.uuid = uuid;
        this.included = included;
    }

    /**
     * A line rebuilt from the editor's data: its value, discount amount, quantity, price and tax,
     * and whether it is fixed, has its discount locked or may not be split. It has no uuid and is
     * not included.
     */
    public DiscountItem3(String name, int id, INumber value, INumber discount, INumber quantity, INumber price, INumber tax, boolean fixed, boolean locked, boolean split){
        this.name = name;
        this.id = id;
        this.value = value;
        this.discount = discount;
        this.quantity = quantity;
        this.price = price;
        this.tax = tax;
        this.fixed = fixed;
        this.locked = locked;
        this.split = split;
    }

    /**
     * A line as the discount line selection reads it from the editor: its key and index, the
     * product's name, the quantity and its unit, the unit price, value (also its amount, what the
     * rules may allocate), tax and discount rate, and whether it is included. It has no uuid.
     */
    public DiscountItem3(String name, int id, String itemName, INumber quantity, UnitName unit, INumber price, INumber value, INumber tax, INumber discount, boolean included){
        this.name = name;
        this.id = id;
        this.itemName = itemName;
        this.quantity = quantity;
        this.unit = unit;
        this.price = price;
        this.value = value;
        this.amount = value;
        this.tax = tax;
        this.discount = discount;
        this.included = included;
    }

    public DiscountItem3 copy(){
        // The copy does not carry allocated over, so it starts at zero; callers set it afterwards.
        DiscountItem3 result = new DiscountItem3(new String(name), id, TNumbersFactory.createNumber(quantity), TNumbersFactory.createNumber(price), TNumbersFactory.createNumber(discount), TNumbersFactory.createNumber(tax), TNumbersFactory.createNumber(value), TNumbersFactory.createNumber(amount), uuid, included);
        result.fixed = fixed;
        result.split = split;
        result.locked = locked;
        result.itemName = itemName;
        result.unit = unit;
        return result;
    }


    public INumber getQuantity(){
        return quantity;
    }

    public INumber getAllocated(){
        return allocated;
    }

    public INumber getPrice(){
        return price;
    }

    public int getId(){
        return id;
    }
}
