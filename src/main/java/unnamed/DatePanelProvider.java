/*
 * Exposes the editor's date panel as a toolbar host, and enabling or disabling actions switches
 * both the date spinner and its picker button together.
 */
package unnamed;

import javax.swing.JPanel;

class DatePanelProvider implements ToolbarHost{
		final PriceMarkdownTransferEditor owner;

		DatePanelProvider( PriceMarkdownTransferEditor g ) {
			this.owner = g;

		}

		@Override
		public JPanel getPanel() {
			return owner.datePanel;
		}

		@Override
		public void setActionsEnabled( boolean enabled ) {
			owner.dateSpinner.getSpinner().setEnabled( enabled );
			owner.dateSpinner.getPickerButton().setEnabled( enabled );

		}
	}
