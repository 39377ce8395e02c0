/*
 * Wraps a discount record as a PricedValue by reading the threshold, the rate and the permanence
 * flag in the constructor. The getters return these fields under the interface's names.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PermanentDiscount implements PricedValue {



    private pl.com.galnolix.utilities.numbers.INumber discountRate = TNumbersFactory.ZERO;


    private pl.com.galnolix.utilities.numbers.INumber thresholdValue = TNumbersFactory.ZERO;


    private boolean isDiscountPermanent = false;



    final LoyaltyService gateway;


    public PermanentDiscount(final LoyaltyService outer, final FieldAccessor record) {
            super();
            gateway = outer;
            discountRate = TNumbersFactory.ZERO;
            thresholdValue = TNumbersFactory.ZERO;
            isDiscountPermanent = false;
            // On a DataException2 or DataException the object is still built, with whatever fields
            // were read before the failure and defaults for the rest.
            try {
                if (false) {
                    throw (DataException2) null;
                }
                // The fields are read in this order. If reading DiscountRate fails, thresholdValue
                // already holds the record's value, discountRate stays ZERO and
                // isDiscountPermanent stays false.
                thresholdValue = TNumbersFactory.createNumber(record.getBigDecimal("ThresholdValue"));
                discountRate = TNumbersFactory.createNumber(record.getBigDecimal("DiscountRate"));
                isDiscountPermanent = record.getBoolean("IsDiscountPermanent");
            } catch (final DataException2 | DataException e) {
                e.printStackTrace();
            }
        }


    /**
     * Returns the DiscountRate value.
     */
    @Override
	public pl.com.galnolix.utilities.numbers.INumber getMinimum() {
        return discountRate;
    }


    /**
     * Returns the ThresholdValue value.
     */
    @Override
	public pl.com.galnolix.utilities.numbers.INumber getPrice() {
        return thresholdValue;
    }


    /**
     * Returns the IsDiscountPermanent flag under the interface's isPercent name.
     */
    @Override
	public boolean isPercent() {
        return isDiscountPermanent;
    }

}
