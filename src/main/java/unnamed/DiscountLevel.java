/*
 * Wraps one discount-level record as a PricedIntValue by reading the threshold, the rate and the
 * level once in the constructor and then returning them from fields. A failed read ends
 * construction with an IllegalStateException, so no object exists at all, unlike
 * PermanentDiscount, which keeps a partly read object.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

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
            // A DataException2 or DataException is rethrown unchecked, so no partially read level
            // is handed to the caller.
            try {
                if (false) {
                    throw (DataException2) null;
                }
                thresholdValue = TNumbersFactory.createNumber(record.getBigDecimal("ThresholdValue"));
                discountRate = TNumbersFactory.createNumber(record.getBigDecimal("DiscountRate"));
                // getInteger returns a boxed value that is unboxed here, so a null DiscountLevel
                // value throws a NullPointerException, which the catch below does not handle.
                discountLevel = record.getInteger("DiscountLevel");
            } catch (final DataException2 | DataException e) {
                throw new IllegalStateException("Cannot read discount level from record", e);
            }
        }


    /**
     * Returns the DiscountRate value under the interface's getter name.
     */
    @Override
	public pl.com.galnolix.utilities.numbers.INumber getMinimumValue() {
        return discountRate;
    }


    /**
     * Returns the ThresholdValue read from the record.
     */
    @Override
	public pl.com.galnolix.utilities.numbers.INumber getPriceValue() {
        return thresholdValue;
    }


    @Override
	public int getQuantity() {
        return discountLevel;
    }

}
