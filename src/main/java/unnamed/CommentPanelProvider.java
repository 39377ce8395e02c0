/*
 * Exposes the editor's comment panel as a toolbar host; enabling or disabling actions has no
 * effect on it.
 */
package unnamed;

import javax.swing.JPanel;

class CommentPanelProvider implements ToolbarHost {
		final PriceMarkdownTransferEditor owner;

		CommentPanelProvider( PriceMarkdownTransferEditor g ) {
			this.owner = g;
		}

		@Override
		public JPanel getPanel() {

			return owner.commentPanel;
		}

		@Override
		public void setActionsEnabled( boolean enabled ) {

		}
	}
