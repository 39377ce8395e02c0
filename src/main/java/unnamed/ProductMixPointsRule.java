/*
 * Builds a points rule from one record: an id, a name, optional start and end dates, a points
 * number, a ProductMix table turned into ProductQuantity rewards, and an optional flag. The
 * constructor reads everything once and lets DataException propagate. The getters map the stored
 * fields onto the interface's names, for example getIssued returns the start date and getExpiry
 * returns the end date.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ProductMixPointsRule implements LoyaltyPoints {


    // Zestaw atrybutów reguły
    private Value2 ruleId;


    private String ruleName;


    private CalendarDate startDate = null;


    private CalendarDate endDate = null;


     private pl.com.galnolix.utilities.numbers.INumber pointsNumber = TNumbersFactory.ZERO;


    private PointsAmount[] productMix = null;


    private boolean calculatePointsOnAccountMother = false;




    /**
     * Fields are reset before reading, so when an optional field is absent its date stays null or
     * its flag stays false.
     */
    public ProductMixPointsRule(final FieldAccessor record) throws DataException {
            super();
            startDate = null;
            endDate = null;
            pointsNumber = TNumbersFactory.ZERO;
            productMix = null;
            calculatePointsOnAccountMother = false;
            ruleId = record.getValue("RuleId");
            ruleName = record.getString("RuleName");
            // Only the two dates are guarded by hasField here. RuleId, RuleName, PointsNumber and
            // ProductMix are read with no such check.
            if (record.hasField("StartDate")) {
                startDate = DateFactory.fromDate(record.getDate("StartDate"));
            }
            if (record.hasField("EndDate")) {
                endDate = DateFactory.fromDate(record.getDate("EndDate"));
            }
            pointsNumber = TNumbersFactory.createNumber(record.getBigDecimal("PointsNumber"));
            // An empty table gives a zero-length array. Each row must be a FieldAccessor, or the
            // cast throws ClassCastException.
            final ValueList3 table = record.getTable("ProductMix");
            productMix = new PointsAmount[table.size()];
            // Row i of the table becomes reward i, keeping the table order.
            for (int _i = 0; _i < table.size(); _i++) {
                productMix[_i]
                    = new ProductQuantity((FieldAccessor) table.getItem(_i));
            }
            if (record.hasField("CalculatePointsOnAccountMother")) {
                calculatePointsOnAccountMother = record.getBoolean("CalculatePointsOnAccountMother");
            }
        }



    @Override
	public Value2 getRuleId() {
            return ruleId;
        }


    /**
     * Returns the EndDate, which is null when the record had none.
     */
    @Override
	public CalendarDate getExpiry() {
            return endDate;
        }


    /**
     * Returns the PointsNumber read from the record.
     */
    @Override
	public pl.com.galnolix.utilities.numbers.INumber getBalancePoints() {
            return pointsNumber;
        }


    /**
     * Returns the stored array itself, not a copy.
     */
    @Override
	public PointsAmount[] getRewards() {
            return productMix;
        }


    /**
     * Returns the StartDate, which is null when the record had none.
     */
    @Override
	public CalendarDate getIssued() {
            return startDate;
        }

    /**
     * @return <code>true</code> jesli reguła ma datę końcową
     */
    @Override
	public boolean isBlocked() {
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
	public boolean isGranted() {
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
	public boolean isActive() {
            return calculatePointsOnAccountMother;
        }

}
