/*
 * Static price arithmetic for a sales line. It computes percentage discounts and surcharges on a
 * unit price or a line value, and a discount on a whole value. calculateRate divides a value by a
 * discounted price and rounds it through a UnitName. Rates are percents, turned into fractions by
 * moveDecimalPoint(-2), and most steps round to two places. calculateDiscount also lowers a rate
 * that would go below the minimum price and sets the result's adjusted flag.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DiscountCalculator2 {

	public static DiscountResult5 calculateDiscount(INumber discountRate, INumber price, INumber minPrice, INumber quantity, DiscountType3 type) {
		boolean adjusted = false;
		INumber discount = TNumbersFactory.ZERO;
		INumber lastDiscount = TNumbersFactory.ZERO;
		INumber netPrice = TNumbersFactory.ZERO;

		// Quantity times the unit price rounded to cents; the result's second figure is this minus
		// the branch's amount.
		INumber grossPrice = quantity.multiply(price.round(2)).round(2);

		switch (type) {
		case DISCOUNT_IN_PRICE:
			netPrice = TNumbersFactory.createNumber(1).subtract(discountRate.moveDecimalPoint(-2)).multiply(price).round(2);
			// Below the minimum price: lower the rate so the minimum is kept
			if (netPrice.compareTo(minPrice) < 0) {
				adjusted = true;
				if (!price.isZero()) {
					// With a zero price the rate stays as given. Example: rate 30, price 50.00,
					// min 40.00: 0.70 × 50 = 35.00 is too low, so the rate becomes (1 − 0.8000) ×
					// 100 = 20 and netPrice 40.00.
					discountRate = TNumbersFactory.ONE.subtract(minPrice.divide(price, 4, NumberRoundingMode.UP)).moveDecimalPoint(2);
				}
				netPrice = TNumbersFactory.createNumber(1).subtract(discountRate.moveDecimalPoint(-2)).multiply(price).round(2);
			}
			// Here the amount is the net line value: price 50.00, quantity 2, rate 10 gives 90.00,
			// so the second figure is 100.00 − 90.00 = 10.00.
			discount = netPrice.multiply(quantity).round(2);
			break;
		case DISCOUNT_IN_VALUE_1:
			lastDiscount = TNumbersFactory.createNumber(1).subtract(discountRate.moveDecimalPoint(-2));
			// Example: price 19.99, quantity 3, rate 10 gives 59.97 × 0.90 = 53.973, rounded to
			// 53.97.
			discount = price.multiply(quantity).round(2).multiply(lastDiscount).round(2);
			INumber minValue = minPrice.multiply(quantity).round(2);
			if (discount.compareTo(minValue) < 0) {
				adjusted = true;
				if (!price.multiply(quantity).isZero()) {
					discountRate = TNumbersFactory.ONE.subtract(minValue.divide(price.multiply(quantity).round(2), 4, NumberRoundingMode.UP)).moveDecimalPoint(2);
				}
				lastDiscount = TNumbersFactory.createNumber(1).subtract(discountRate.moveDecimalPoint(-2));
				discount = price.multiply(quantity).round(2).multiply(lastDiscount).round(2);
			}
			break;
		case DISCOUNT_IN_VALUE_2:
			lastDiscount = discountRate.moveDecimalPoint(-2);
			INumber priceValue = price.multiply(quantity).round(2);
			// The line value less its rounded share: 100.00 at rate 10 gives 100.00 − 10.00 =
			// 90.00.
			discount = priceValue.subtract(priceValue.multiply(lastDiscount).round(2));
			minValue = minPrice.multiply(quantity).round(2);
			if (discount.compareTo(minValue) < 0) {
				adjusted = true;
				priceValue = price.multiply(quantity).round(2);
				if (!priceValue.isZero()) {
					// This rounds down, and the rate turns negative when minValue is above the
					// line value. Example: line 100, min 85 gives 0.15, which makes the rate
					// 15.
					discountRate = priceValue.subtract(minValue).divide(priceValue, 4, NumberRoundingMode.FLOOR).moveDecimalPoint(2);
				}
				lastDiscount = discountRate.moveDecimalPoint(-2);
				priceValue = price.multiply(quantity).round(2);
				discount = priceValue.subtract(priceValue.multiply(lastDiscount).round(2));
			}
			break;
		}

		return new DiscountResult5(grossPrice, grossPrice.subtract(discount), discount, discountRate, adjusted);
	}

	public static DiscountResult5 calculateSurcharge(INumber surchargeRate, INumber price, INumber maxPrice, INumber quantity, DiscountType3 type) {
		INumber netPrice = TNumbersFactory.ZERO;
		INumber surcharge = TNumbersFactory.ZERO;
		INumber lastSurcharge = TNumbersFactory.ZERO;

		INumber grossPrice = quantity.multiply(price.round(2)).round(2);

		switch (type) {
		case DISCOUNT_IN_PRICE:
			// The raised unit price is rounded before quantity: rate 10, price 50.00, quantity 2
			// gives 55.00 × 2 = 110.00, so the second figure is −10.00.
			surcharge = TNumbersFactory.createNumber(1).add(surchargeRate.moveDecimalPoint(-2)).multiply(price).round(2).multiply(quantity).round(2);
			break;
		case DISCOUNT_IN_VALUE_1:
			lastSurcharge = TNumbersFactory.createNumber(1).add(surchargeRate.moveDecimalPoint(-2));
            surcharge = price.multiply(quantity).round(2).multiply(lastSurcharge).round(2);
			break;
		case DISCOUNT_IN_VALUE_2:
			lastSurcharge = surchargeRate.moveDecimalPoint(-2);
            INumber priceValue = price.multiply(quantity).round(2);
            surcharge = priceValue.add(priceValue.multiply(lastSurcharge).round(2));
			break;
		}

		// adjusted is always false for surcharges.
		return new DiscountResult5(grossPrice, grossPrice.subtract(surcharge), surcharge, surchargeRate, false);
	}

	public static DiscountResult5 calculateValueDiscount(INumber discountRate, INumber netValue, DiscountType3 type) {
		// DISCOUNT_IN_PRICE matches no case, so the value passes through with a zero discount.
		INumber grossValue = netValue;
		INumber discount = TNumbersFactory.ZERO;
		INumber lastDiscount = TNumbersFactory.ZERO;

		switch (type) {
		case DISCOUNT_IN_VALUE_1:
			lastDiscount = TNumbersFactory.createNumber(1).subtract(discountRate.moveDecimalPoint(-2));
            // Example: 200.00 at rate 15 gives 170.00 and a difference of 30.00.
            grossValue = netValue.multiply(lastDiscount).round(2);
            discount = netValue.subtract(grossValue);
			break;
		case DISCOUNT_IN_VALUE_2:
			lastDiscount = discountRate.moveDecimalPoint(-2);
            discount = netValue.round(2).multiply(lastDiscount).round(2);
            grossValue = netValue.subtract(discount).round(2);
			break;
		}

		return new DiscountResult5(netValue, discount, grossValue, discountRate, false);
	}

	public static INumber calculateRate(INumber discountRate, INumber price, INumber value, UnitName unit, DiscountType3 type) {
		INumber newDiscount = TNumbersFactory.ZERO;

		switch(type) {
		case DISCOUNT_IN_PRICE:
			// Example: value 90.00, price 50.00, rate 10: 90 / 45.00 = 2 before the unit rounds
			// it.
			newDiscount = (unit).roundTo(value.divideStd(TNumbersFactory.ONE.subtract(discountRate.moveDecimalPoint(-2)).multiply(price).round(2), 4));
			break;
		case DISCOUNT_IN_VALUE_1:
		case DISCOUNT_IN_VALUE_2:
			// The value is first grossed up by the kept fraction, then divided by the undiscounted
			// price: 90.00 at rate 10 gives 100.00, and 100.00 / 50.00 = 2.
			newDiscount = (unit).roundTo(value.divideStd(TNumbersFactory.ONE.subtract(discountRate.moveDecimalPoint(-2)), 2).divideStd(price, 4));
			break;
		}

		return newDiscount;
	}

}
