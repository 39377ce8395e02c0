/*
 * Radio button handler that switches the owning search panel's matchMode to EQ and hides the
 * explanatory label panel. That panel is shown only for contains mode, the only mode whose text is
 * turned into a pattern.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class EqualsModeListener implements ActionListener {

	final JPanel modePanel;
	final ProductSearchPanel owner;

	EqualsModeListener( final ProductSearchPanel owner1, final JPanel jpanel ) {

		this.owner = owner1;
		this.modePanel = jpanel;
	}

	@Override
	public void actionPerformed( final ActionEvent e ) {

		this.owner.matchMode = ComparisonOperator.EQ;
		this.modePanel.setVisible( false );
	}
}
