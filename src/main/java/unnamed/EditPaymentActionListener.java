package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The edit payment button opens the document part listed in the selected row of the clearing
 * document's table.
 */
class EditPaymentActionListener implements ActionListener {

	final ClearingDocEditor editor;

	EditPaymentActionListener(ClearingDocEditor editor) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		editor.openItem(editor.table.getSelectedRow(), false);
	}
}
