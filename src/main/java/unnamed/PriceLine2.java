/*
 * Holds a line's text, its price and the value list it was built with; the payment type argument
 * is not kept.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class PriceLine2 {
    String text;
    INumber price;
    final ValueList3 valueList;

    public PriceLine2(final ValueList3 valueList, final PaymentType paymentType, final INumber price) {
        this.valueList = valueList;
        this.text = "";
        this.price = price;
    }
    
    /**
     * Same as the first constructor, except that text ends as the given format instead of empty.
     */
    public PriceLine2(final ValueList3 valueList, final PaymentType paymentType, final INumber price, final String format) {
        this.valueList = valueList;
        this.text = "";
        this.price = price;
        this.text = format;
    }
    
}
