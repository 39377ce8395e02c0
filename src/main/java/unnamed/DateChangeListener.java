package unnamed;

class DateChangeListener implements DateChangeListener2{
		final PriceMarkdownTransferEditor owner;

		DateChangeListener( PriceMarkdownTransferEditor g ) {
			this.owner = g;

		}

		@Override
		public void onDateChanged( CalendarDate newDate ) {
			// Each date change recalculates VAT rates against the new date.
			owner.updateVatRates( newDate );

		}
	}
