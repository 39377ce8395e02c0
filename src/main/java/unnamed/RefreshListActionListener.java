/*
 * On each action copies the issue date into the end date, so both dates become equal.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListActionListener implements ActionListener {

	private final ReclamationDocumentPanel owner;

	/*package*/RefreshListActionListener( ReclamationDocumentPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent event ) {
		owner.endDate.setDateValue( owner.issueDate.getDateValue() );
	}

}
