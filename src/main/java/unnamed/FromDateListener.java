/*
 * Reloads the report through refresh4 whenever the start-date field reports a new date.
 */
package unnamed;

class FromDateListener implements DateValueListener {
	private final LoyaltyRuleReport context;

	FromDateListener(LoyaltyRuleReport context) {
		this.context = context;
	}

	@Override
	public void onDateChanged(CalendarDate newDate) {
		context.refresh4();
	}
}
