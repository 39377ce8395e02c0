/*
 * Keeps a rule's id and name read from one record. Only the id has a getter, and a DataException
 * from either read leaves no object.
 */
package unnamed;

class RuleNameOnly implements LoyaltyCard2 {


    private Value2 ruleId = null;


    private String ruleName = null;



    /**
     * Pobiera dostęp do identyfikatora reguły.
     */
    @Override
	public Value2 getRuleId() {
        return ruleId;
    }


    public RuleNameOnly(final FieldAccessor record) throws DataException {
            super();
            ruleId = null;
            ruleName = null;
            ruleId = record.getValue("RuleId");
            ruleName = record.getString("RuleName");
        }

}
