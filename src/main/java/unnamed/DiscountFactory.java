/*
 * Three overloads build a PointsDiscount from partial data and fill in what a caller leaves out:
 * an empty name, an empty comment or a zero points value. Each one passes the comment into the
 * constructor's seventh slot, ahead of the points value.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DiscountFactory {

	public static PointsDiscount createDiscount(
		Value2 udrId,
		INumber value,
		NumericRule requestData,
		String comment,
		DiscountTrigger radio,
		DiscountKind type
	) {
		// This overload takes no name, so the label becomes an empty string.
		return new PointsDiscount(udrId, "", value, requestData, radio, type, comment, TNumbersFactory.ZERO);
	}

	public static PointsDiscount createDiscount(
		Value2 udrId,
		String name,
		INumber value,
		NumericRule requestData,
		String comment,
		DiscountTrigger radio,
		DiscountKind type,
		INumber pointsValue
	) {
		return new PointsDiscount(udrId, name, value, requestData, radio, type, comment, pointsValue);
	}

	public static PointsDiscount createDiscount(
		Value2 udrId,
		String name,
		INumber value,
		NumericRule requestData,
		DiscountTrigger radio,
		DiscountKind type
	) {
		return new PointsDiscount(udrId, name, value, requestData, radio, type, "", TNumbersFactory.ZERO);
	}	
}
