/*
 * Carries one discount definition: a sequence, a UUID, a mode, a value type and four amounts, all
 * set once by the package-private constructor, with no setters. getModeCode maps the mode to
 * ReceiptItemRule integer constants, and getValueTypeCode maps the value type to 0 or 1.
 */
package unnamed;

import java.util.UUID;

import pl.com.galnolix.pos72db.ReceiptItemRule;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DiscountSpec {

    private int sequence = 0;

    private UUID uuid;
    /**
     * The constructor assigns every field, so these initial values are replaced before any getter
     * can run.
     */
    private DiscountMode2 mode = DiscountMode2.DISCOUNT;
    private DiscountMode valueType = DiscountMode.VALUE;

    private INumber maximum = TNumbersFactory.ZERO;
    private INumber value = null;
    private INumber minimum = null;

    private INumber total = TNumbersFactory.ZERO;


    DiscountSpec(int sequence, UUID uuid,
                 DiscountMode2 mode, DiscountMode valueType,
                 INumber maximum, INumber value, INumber minimum, INumber total) {

        this.sequence = sequence;
        this.uuid = uuid;
        this.mode = mode;
        this.valueType = valueType;
        this.maximum = maximum;
        this.value = value;
        this.minimum = minimum;
        this.total = total;
    }

    public DiscountMode2 getMode() {

        return mode;
    }

    public int getModeCode() {

        // DISCOUNT maps to ReceiptItemRule.intZero and TRIGGER to intOne. Switching on a null mode
        // throws NullPointerException.
        switch (mode) {

        case DISCOUNT:
            return ReceiptItemRule.intZero;

        case TRIGGER:
            return ReceiptItemRule.intOne;
        }

        return ReceiptItemRule.intZero;
    }

    public int getSequence() {

        return sequence;
    }

    public UUID getUuid() {

        return uuid;
    }

    public INumber getMaximum() {

        return minimum;
    }

    public INumber getValue() {

        return maximum;
    }

    public INumber getMinimum() {

        return value;
    }

    public DiscountMode getValueType() {

        return valueType;
    }

    public int getValueTypeCode() {

        // VALUE gives 0 and RATE gives 1. Any other DiscountMode constant, such as MARKUP_VALUE,
        // falls through to the final return and gets 0, the same code as VALUE.
        switch (valueType) {

        case VALUE:
            return 0;

        case RATE:
            return 1;
        }

        return 0;
    }

    public INumber getTotal() {

        return total;
    }
}
