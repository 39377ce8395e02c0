/*
 * Finds the PaymentFormCode whose getCode equals the given code by linear search, returning the
 * first match or UNKNOWN when none matches.
 */
package unnamed;

public class PaymentKindLookup {

    public static PaymentFormCode fromCode(int code) {
        for (PaymentFormCode e: PaymentFormCode.values()) {
            if (e.getCode() == code) return e;
        }
        return PaymentFormCode.UNKNOWN;
    }
}
