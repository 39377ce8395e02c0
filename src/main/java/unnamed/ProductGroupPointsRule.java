/*
 * Builds a points rule from one record: an id, a name, optional start and end dates, a points
 * number, a ProductGroup table turned into ProductQuantity steps, and an optional flag. Everything
 * is read once in the constructor, which lets DataException propagate when a read fails. After
 * that, the getters only return stored fields, and the two date checks report whether each
 * optional date was present.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ProductGroupPointsRule implements LoyaltyPromo {



    // Zestaw atrybutów reguły
    private Value2 ruleId;


    private String ruleName;


    private CalendarDate startDate = null;


    private CalendarDate endDate = null;


     private pl.com.galnolix.utilities.numbers.INumber pointsNumber = TNumbersFactory.ZERO;


    private PointsAmount[] productGroup = null;


    private boolean calculatePointsOnAccountMother = false;




    /**
     * Fields are reset before reading, so when an optional field is absent its date stays null or
     * its flag stays false.
     */
    public ProductGroupPointsRule(final FieldAccessor record) throws DataException {
            super();
            startDate = null;
            endDate = null;
            pointsNumber = TNumbersFactory.ZERO;
            productGroup = null;
            calculatePointsOnAccountMother = false;
            ruleId = record.getValue("RuleId");
            ruleName = record.getString("RuleName");
            // StartDate and EndDate are read only when hasField finds them. RuleId, RuleName,
            // PointsNumber and ProductGroup are read with no such check.
            if (record.hasField("StartDate")) {
                startDate = DateFactory.fromDate(record.getDate("StartDate"));
            }
            if (record.hasField("EndDate")) {
                endDate = DateFactory.fromDate(record.getDate("EndDate"));
            }
            pointsNumber = TNumbersFactory.createNumber(record.getBigDecimal("PointsNumber"));
            // An empty table gives a zero-length array, not null. Each row is cast to
            // FieldAccessor, so a row of any other type throws ClassCastException.
            final ValueList3 table = record.getTable("ProductGroup");
            productGroup = new PointsAmount[table.size()];
            for (int _i = 0; _i < table.size(); _i++) {
                // Rows keep their table order, so row i becomes step i.
                productGroup[_i]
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


    @Override
	public CalendarDate getEndDate() {
            return endDate;
        }


    @Override
	public CalendarDate getStartDate() {
            return startDate;
        }

    /**
     * @return <code>true</code> jesli reguła ma datę końcową
     */
    @Override
	public boolean isExpired() {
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
	public boolean isStarted() {
            if (startDate != null) {
                return true;
            } else {
                return false;
            }
        }


    /**
     * Returns the PointsNumber read from the record.
     */
    @Override
	public pl.com.galnolix.utilities.numbers.INumber getValue() {
            return pointsNumber;
        }


    /**
     * Returns the stored array itself, so a change a caller makes to an element is seen by later
     * callers.
     */
    @Override
	public PointsAmount[] getSteps() {
            return productGroup;
        }


    /**
     * Returns the CalculatePointsOnAccountMother flag, which is false when the record lacks that
     * field.
     */
    @Override
	public boolean isRepeatable() {
            return calculatePointsOnAccountMother;
        }

}
