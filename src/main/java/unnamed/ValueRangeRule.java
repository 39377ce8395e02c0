/*
 * Reads a purchase-value points rule from one record: optional minimal and maximal values, a value
 * per point, a points count, an optional offset, a rounding code, optional dates, an
 * excluded-assortment set and two optional flags. The constructor reads everything once and lets
 * DataException propagate. The getters return stored fields, and most is-methods report whether an
 * optional value was present. canUse tests a product against the excluded set.
 */
package unnamed;

import java.util.HashSet;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Klasa przechowująca dane reguły dotyczącej
 * naliczania sumy zakupów.
 */
class ValueRangeRule implements LoyaltyAccountState {


    // Zestaw atrybutów reguły
    private Value2 ruleId;


    private String ruleName;


    /**
     * null when the record has no MinimalValue, and isOpen reports whether it was set.
     */
    private pl.com.galnolix.utilities.numbers.INumber minimalValue = null;


    /**
     * null when MaximalValue is absent, and isFrozen reports whether it was set.
     */
    private pl.com.galnolix.utilities.numbers.INumber maximalValue = null;


    /**
     * Read from the record with no hasField check, so the constructor always overwrites this ZERO
     * start value.
     */
    private pl.com.galnolix.utilities.numbers.INumber valueForPoint = TNumbersFactory.ZERO;


        /**
         * Keeps the default ONE when the record has no Points field.
         */
        private pl.com.galnolix.utilities.numbers.INumber points = TNumbersFactory.ONE;


        /**
         * null when PointsOffset is absent, and isClosed reports whether it was set.
         */
        private pl.com.galnolix.utilities.numbers.INumber pointsOffset = null;


        /**
         * Stays null when the rounding code is anything other than 0 to 3.
         */
        private PointsMode roundingMode = null;


        /**
         * Holds the string forms of the excluded assortment params. The constructor always sets it
         * to a set, possibly empty, so it is never null after construction.
         */
        private HashSet excludedAsort = null;


        private boolean packageValueExcluded = false;


        private CalendarDate startDate = null;


        private CalendarDate endDate = null;


        private boolean calculatePointsOnAccountMother = false;


        private boolean minMaxWithExcludedAsort = false;


    /**
     * Every field is reset before reading, so an absent optional field keeps null, ONE or false.
     */
    public ValueRangeRule(final FieldAccessor record) throws DataException {
            super();
            minimalValue = null;
            maximalValue = null;
            valueForPoint = TNumbersFactory.ZERO;
            points = TNumbersFactory.ONE;
            pointsOffset = null;
            roundingMode = null;
            excludedAsort = null;
            packageValueExcluded = false;
            startDate = null;
            endDate = null;
            calculatePointsOnAccountMother = false;
            minMaxWithExcludedAsort = false;
            ruleId = record.getValue("RuleId");
            ruleName = record.getString("RuleName");
            if (record.hasField("MinimalValue")) {
                minimalValue = TNumbersFactory.createNumber(record.getBigDecimal("MinimalValue"));
            }
            if (record.hasField("MaximalValue")) {
                maximalValue = TNumbersFactory.createNumber(record.getBigDecimal("MaximalValue"));
            }
            valueForPoint = TNumbersFactory.createNumber(record.getBigDecimal("ValueForPoint"));
            if (record.hasField("Points")) {
                points = TNumbersFactory.createNumber(record.getBigDecimal("Points"));
            }
            if (record.hasField("PointsOffset")) {
                pointsOffset = TNumbersFactory.createNumber(record.getBigDecimal("PointsOffset"));
            }
            roundingMode = null;
            // The boxed value from getInteger is unboxed here, so a null RoundingMode throws a
            // NullPointerException rather than a DataException.
            final int roundingCode = record.getInteger("RoundingMode");
            // Codes map as follows: 0 to fractional, 1 to always down, 2 to always up and 3 to
            // math. For example, code 5 matches no branch and getMode then returns null.
            if (roundingCode == 0) {
                roundingMode = PointsMode.lprmFractional;
            } else if (roundingCode == 1) {
                roundingMode = PointsMode.lprmAlwaysDown;
            } else if (roundingCode == 2) {
                roundingMode = PointsMode.lprmAlwaysUp;
            } else if (roundingCode == 3) {
                roundingMode = PointsMode.lprmMath;
            }
            if (record.hasField("StartDate")) {
                startDate = DateFactory.fromDate(record.getDate("StartDate"));
            }
            if (record.hasField("EndDate")) {
                endDate = DateFactory.fromDate(record.getDate("EndDate"));
            }
            // This flag is read with no hasField check, unlike the optional flags further down.
            packageValueExcluded = record.getBoolean("IsPackageValueExcluded");

            // Zapamietanie wyklaczonego asortymentu
            excludedAsort = new HashSet();
            // Without an ExcludedAsort table the set stays empty, and canUse then returns false
            // for every product.
            if (record.hasField("ExcludedAsort")) {
                final ValueList3 table = record.getTable("ExcludedAsort");
                for (int _i = 0; _i < table.size(); _i++) {
                    final FieldAccessor item = (FieldAccessor) table.getItem(_i);
                    // Only rows with paramtype 0 count. For example, rows (0, A), (1, B) and (0,
                    // null) give the set {A}. A null paramtype throws a NullPointerException on
                    // intValue.
                    if (item.getInteger("paramtype").intValue() == 0) {
                        final Value2 param = item.getValue("Param1");
                        // A null reference, or a Value2 whose isNull is true, is skipped.
                        // Duplicate params collapse into one set entry.
                        if ((param != null) && (!(param.isNull()))) {
                            excludedAsort.add(param.asString());
                        }
                    }
                }
            }
            if (record.hasField("CalculatePointsOnAccountMother")) {
                calculatePointsOnAccountMother = record.getBoolean("CalculatePointsOnAccountMother");
            }
            if (record.hasField("MinMaxWithExcludedAsort")) {
                minMaxWithExcludedAsort = record.getBoolean("MinMaxWithExcludedAsort");
            }
        }



    /**
     * Returns the MaximalValue, which is null when the record had none.
     */
    @Override
	public pl.com.galnolix.utilities.numbers.INumber getLimit() {
            return maximalValue;
        }


    /**
     * Returns the MinimalValue, which is null when the record had none.
     */
    @Override
	public pl.com.galnolix.utilities.numbers.INumber getBalance() {
            return minimalValue;
        }


    /**
     * Returns the PointsOffset, which is null when the record had none.
     */
    @Override
	public pl.com.galnolix.utilities.numbers.INumber getAvailable() {
            return pointsOffset;
        }


    /**
     * Returns null for rounding codes outside 0 to 3.
     */
    @Override
	public PointsMode getMode() {
            return roundingMode;
        }


    /**
     * Returns the ValueForPoint read from the record.
     */
    @Override
	public pl.com.galnolix.utilities.numbers.INumber getEarned() {
            return valueForPoint;
        }


    /**
     * Returns the Points value, which is ONE when that field was absent.
     */
    @Override
	public pl.com.galnolix.utilities.numbers.INumber getSpent() {
            return points;
        }

    /**
     * @return <code>true</code> jesli reguła ma wartość maksymalną
     */
    @Override
	public boolean isFrozen() {
            if (maximalValue != null) {
                return true;
            } else {
                return false;
            }
        }


    /**
     * Returns true when the record carried a MinimalValue.
     */
    @Override
	public boolean isOpen() {
            if (minimalValue != null) {
                return true;
            } else {
                return false;
            }
        }


    /**
     * Returns the IsPackageValueExcluded flag.
     */
    @Override
	public boolean isLocal() {
            return packageValueExcluded;
        }


    /**
     * Returns true when the record carried a PointsOffset.
     */
    @Override
	public boolean isClosed() {
            if (pointsOffset != null) {
                return true;
            } else {
                return false;
            }
        }


    @Override
	public CalendarDate getFirstDate() {
            return startDate;
        }


    @Override
	public CalendarDate getLastDate() {
            return endDate;
        }

    /**
     * @return <code>true</code> jesli reguła ma datę końcową
     */
    @Override
	public boolean isPromoted() {
            if (endDate != null) {
                return true;
            } else {
                return false;
            }
        }

    /**
     * @return <code>true</code> jesli reguła ma datę początkową
     */
    @Override
	public boolean isVerified() {
            if (startDate != null) {
                return true;
            } else {
                return false;
            }
        }


    /**
     * Returns the CalculatePointsOnAccountMother flag, which is false when that field was absent.
     */
    @Override
	public boolean isEnrolled() {
            return calculatePointsOnAccountMother;
        }


    /**
     * Returns the MinMaxWithExcludedAsort flag, which is false when that field was absent.
     */
    @Override
	public boolean isSynced() {
            return minMaxWithExcludedAsort;
        }

    /**
     * Pobiera dostęp do identyfikatora reguły.
     */
    @Override
	public Value2 getRuleId() {
        return ruleId;
    }


    /**
     * Returns true when the product's string form is in the excluded set, which means it returns
     * true for excluded products. A null productId throws a NullPointerException.
     */
    @Override
	public boolean canUse(final Value2 productId) {
            return excludedAsort.contains(productId.asString());
        }

}
