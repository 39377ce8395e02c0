/*
 * Opens the comment picker for a PaymentDialog, then copies the resulting comment into that
 * dialog's read-only comment field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommentButtonListener2 implements ActionListener{
		@Override
		public void actionPerformed( ActionEvent e ) {
			// The index is shifted by one because row 0 of the picker list is the not-selected
			// entry.
			DialogContent frame = ApplicationContext.getInstance().createSelectionDialog(
					owner.messenger, owner.commentSource, owner.commentIndex + 1 );
			owner.messenger.showTabDialog(frame, true);
			owner.commentField.setText( owner.comment );
		}

		public CommentButtonListener2(PaymentDialog owner) {
			this.owner = owner;

		}

		final PaymentDialog owner;
	}
