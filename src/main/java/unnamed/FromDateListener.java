package unnamed;

class FromDateListener implements DateChangeListener2 {
	private final LoyaltyRuleReport context;

	FromDateListener(LoyaltyRuleReport context) {
		this.context = context;
	}

	@Override
	public void onDateChanged(CalendarDate newDate) {
		context.refresh4();
	}
}
