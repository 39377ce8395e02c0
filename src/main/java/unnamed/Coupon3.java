package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A coupon or voucher with its code and value: given on a receipt as a discount coupon, or
 * counted as one of the nominals a payment was made with. Its text is its code.
 */
public class Coupon3 {

    private final String code;
    private final int type;
    private final INumber value;
    private final String description;
    private final CalendarDate validTo;
    private final Integer number;

    public Coupon3(String code, int type, INumber value, String description, CalendarDate validTo,
            Integer number) {
        this.code = code;
        this.type = type;
        this.value = value;
        this.description = description;
        this.validTo = validTo;
        this.number = number;
    }

    @Override
    public String toString() {
        return code;
    }
}
