/*
 * Records one stock lot: its id, quantity and unit price, plus a source lot id and a consumed
 * amount that only the accessors touch. ItemFormula.reset creates one per produced formula, using
 * the average ingredient price as the price. Ingredient lot lists come from stock allocators as
 * lists of this type. toStructure exports only the id, price and quantity.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class FormulaLot {
    private INumber quantity = TNumbersFactory.ZERO;
    private INumber price = TNumbersFactory.ZERO;
    private Value2 lotId = null;
    private Value2 sourceLotId = null;
    private INumber consumed = TNumbersFactory.ZERO;

    public FormulaLot(Value2 lotId, INumber quantity, INumber price) {
        this.lotId = lotId;
        this.quantity = quantity;
        this.price = price;
    }

    public Value2 getSourceLotId() {
        return sourceLotId;
    }

    public void setSourceLotId(Value2 sourceLotId) {
        this.sourceLotId = sourceLotId;
    }

    public INumber getConsumed() {
        return consumed;
    }

    public void setConsumed(INumber consumed) {
        this.consumed = consumed;
    }

    public Value2 getLotId() {
        return lotId;
    }

    public INumber getPrice() {
        return price;
    }

    public INumber getQuantity() {
        return quantity;
    }

    public void setQuantity(INumber quantity) {
        this.quantity = quantity;
    }

    public void setLotId(Value2 lotId) {
        this.lotId = lotId;
    }

    public FieldAccessor toStructure() {
        FieldStruct struct = new FieldStruct();
        struct.setIdentifier("LotId", lotId);
        // price and quantity are dereferenced here, so both must be non-null when exporting; the
        // source lot id and consumed amount are not written.
        struct.setBigDecimal("Price", price.asBigDecimal());
        struct.setBigDecimal("Quantity", quantity.asBigDecimal());
        return struct;
    }
}
