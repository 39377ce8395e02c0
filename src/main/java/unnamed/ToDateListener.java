package unnamed;

class ToDateListener implements DateValueListener {
	private final LoyaltyRuleReport context;

	ToDateListener(LoyaltyRuleReport context) {
		this.context = context;
	}

	@Override
	public void onDateChanged(CalendarDate newDate) {
		context.refresh4();
	}
}
