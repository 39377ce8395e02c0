/*
 * Holds the discount rules parsed from a server reply, one DiscountRule3 per row of the Rules
 * table, plus the reply's error code, description and date, of which only the rules are exposed.
 */
package unnamed;

/**
 * Implementacja zbioru reguł rabatowych
 */
class DiscountRuleSetImpl implements DiscountRuleSet {

	private CalendarDate data;
	private long errorCode = 0;
	private String errorDesc = "";
	private DiscountRule3[] rules;
	
	public DiscountRuleSetImpl() {
		this.data = DateFactory.now();
		// An empty array, not null, so getRules on a default set yields no rules.
		this.rules = new DiscountRule3[0];
	}
	
	/**
	 * Tworzy zbiór reguł na podstawie zawartości odpowiedzi serwera
	 */
	public DiscountRuleSetImpl(FieldAccessor fa) throws DataException {
		this.errorCode = fa.getInteger("ErrorCode").intValue();
		this.errorDesc = fa.getString("ErrorDesc");
		this.data = DateFactory.fromDate(fa.getDate("Data"));	
		ValueList3 table = fa.getTable("Rules");
		// Sized from the table; each item is cast to FieldAccessor, and a DataException from any
		// row aborts the whole set.
		this.rules = new DiscountRule3[table.size()];
		for (int i=0; i<table.size();++i) {
			FieldAccessor fa2 = (FieldAccessor) table.getItem(i);
			this.rules[i] = new DiscountRule3(fa2); 
		}
	}

	@Override
	public DiscountRule2[] getRules() {
		return rules;
	}

}
