/*
 * Resolves a coupon amount for a card number and id, and validates barcodes.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface CouponValueResolver {

    INumber resolveAmount(String cardNo, int id, boolean correct);
    boolean isValidBarcode(String barcode);
}
