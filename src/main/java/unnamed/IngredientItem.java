/*
 * Holds one recipe ingredient read from a template row: the quantity stored negated, the CenaDet
 * price and the goods id. It writes them back as a quantity, a value and an IngredientExtId.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class IngredientItem {
    
    private INumber quantity;
    private INumber price;
    private int towId;
    
    IngredientItem(FieldAccessor struct) throws DataException {
        this.quantity = TNumbersFactory.createNumber(struct.getBigDecimal("quantity")).negate();
        this.price = TNumbersFactory.createNumber(struct.getBigDecimal("CenaDet"));
        this.towId = struct.getInteger("towid");
    }
    
    void scaleQuantity(INumber scalefactor) {
        this.quantity = scalefactor.multiply(this.quantity);
        this.quantity.round(4);
    }
    
    INumber getPrice() {
        return this.price;
    }
    
    int getTowId() {
        return this.towId;
    }
    
    void setPrice(INumber price) {
        this.price = TNumbersFactory.createNumber(price);
    }
    
    FieldAccessor toStruct() {
        FieldStruct data = new FieldStruct();
        // Because the stored quantity is negated, the product is made non-negative: quantity -2 at
        // price 3.50 gives -7.00, written as 7.00, while the quantity itself is written as -2.
        INumber value = this.price.multiply(this.quantity).round(2);
        if (value.compareTo(TNumbersFactory.ZERO) < 0) 
            value = value.negate();
        data.setBigDecimal("quantity", this.quantity.asBigDecimal());
        data.setBigDecimal("value", value.asBigDecimal());
        data.setInteger("IngredientExtId", Integer.valueOf(this.towId));
        return (FieldAccessor) data;
    }
    
}
