/*
 * Forwards each issue-date change from the date spinner to the editor so it updates VAT rates.
 */
package unnamed;

class DateChangeListener implements DateValueListener{
		final PriceMarkdownTransferEditor owner;

		DateChangeListener( PriceMarkdownTransferEditor g ) {
			this.owner = g;

		}

		@Override
		public void onDateChanged( CalendarDate newDate ) {
			owner.updateVatRates( newDate );

		}
	}
