package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * One discount level: a threshold, a rate and a level number read from a record.
 */
class DiscountLevel implements PricedIntValue {



    private pl.com.galnolix.utilities.numbers.INumber discountRate = TNumbersFactory.ZERO;


    private pl.com.galnolix.utilities.numbers.INumber thresholdValue = TNumbersFactory.ZERO;


    private int discountLevel = 0;



    final LoyaltyService gateway;


    public DiscountLevel(final LoyaltyService outer, final FieldAccessor record) {
            super();
            gateway = outer;
            discountRate = TNumbersFactory.ZERO;
            thresholdValue = TNumbersFactory.ZERO;
            discountLevel = 0;
            // A DataException2 or DataException is only printed, so fields read before the failure
            // keep their values and the rest stay at zero.
            try {
                // Never runs; it only makes the DataException2 catch legal.
                if (false) {
                    throw (DataException2) null;
                }
                thresholdValue = TNumbersFactory.createNumber(record.getBigDecimal("ThresholdValue"));
                discountRate = TNumbersFactory.createNumber(record.getBigDecimal("DiscountRate"));
                discountLevel = record.getInteger("DiscountLevel");
            } catch (final DataException2 | DataException e) {
                e.printStackTrace();
            }
        }


    @Override
	public pl.com.galnolix.utilities.numbers.INumber getMinimumValue() {
        // Returns the discount rate, not the threshold.
        return discountRate;
    }


    @Override
	public pl.com.galnolix.utilities.numbers.INumber getPriceValue() {
        // Returns the threshold value.
        return thresholdValue;
    }


    @Override
	public int getQuantity() {
        return discountLevel;
    }

}
