/*
 * Radio button handler that switches the owning search panel's matchMode to CONTAINS and shows the
 * explanatory label panel. EqualsModeListener does the reverse.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class ContainsModeListener implements ActionListener {

	final JPanel modePanel;
	final ProductSearchPanel owner;

	ContainsModeListener( final ProductSearchPanel owner1, final JPanel jpanel ) {

		this.owner = owner1;
		this.modePanel = jpanel;
	}

	@Override
	public void actionPerformed( final ActionEvent e ) {

		this.owner.matchMode = ComparisonOperator.CONTAINS;
		this.modePanel.setVisible( true );
	}
}
