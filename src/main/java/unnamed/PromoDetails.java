/*
 * Read-only accessors pairing a titled header, body and footer with minimum and maximum amounts.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface PromoDetails {

	public DiscountType2 getHeader();

	public CouponLine getBody();

	public DiscountResult2 getFooter();

	public String getTitle();

	public INumber getMinAmount();

	public INumber getMaxAmount();

}
