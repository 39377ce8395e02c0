/*
 * Package-private TypedAmountEntry that is built either from a FieldAccessor row or from another
 * entry. No member changes its state after construction.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class TypedAmountEntryData implements TypedAmountEntry {

    private int type = 0;
    private int count = 0;
    private INumber value = TNumbersFactory.ZERO;

    public TypedAmountEntryData(FieldAccessor accessor) throws DataException {
        // The type is read from the field named ExtType, and a DataException from any of the three
        // reads aborts construction.
        type = accessor.getInteger("ExtType");
        count = accessor.getInteger("Count");
        // Reads Value as a BigDecimal and turns it into an INumber through createNumber.
        value = TNumbersFactory.createNumber(accessor.getBigDecimal("Value"));
    }

    public TypedAmountEntryData(TypedAmountEntry source) {
        type = source.getType();
        count = source.getCount();
        value = TNumbersFactory.createNumber(source.getValue());
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public INumber getValue() {
        return value;
    }
}
