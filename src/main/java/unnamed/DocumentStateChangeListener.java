/*
 * Whenever the issue date component reports a change, sets the end date to fourteen days after the
 * issue date.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DocumentStateChangeListener implements ChangeListener {

	private final ReclamationDocumentPanel owner;

	/*package*/DocumentStateChangeListener( ReclamationDocumentPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void stateChanged( ChangeEvent event ) {
		CalendarDate vlEndDate = owner.issueDate.getDateValue();
		// Example: an issue date on day 1 of a month sets the end date to day 15.
		vlEndDate.addDays( 14 );
		owner.endDate.setDateValue( vlEndDate );
	}

}
