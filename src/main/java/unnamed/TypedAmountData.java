/*
 * Package-private TypedAmount that is either built from explicit fields or copied from another
 * TypedAmount; no member changes its state after construction.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class TypedAmountData implements TypedAmount {

    private int type = 0;
    private int count = 0;
    private INumber value = TNumbersFactory.ZERO;

    public TypedAmountData(int type, int count, INumber value) {
        this.type = type;
        this.count = count;
        // The given INumber is stored as is, and it replaces the ZERO initialiser.
        this.value = value;
    }

    public TypedAmountData(TypedAmount source) {
        type = source.getType();
        count = source.getCount();
        // Unlike the first constructor, this one passes the value through
        // TNumbersFactory.createNumber instead of keeping the source's reference.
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
