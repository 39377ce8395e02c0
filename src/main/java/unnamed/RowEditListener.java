/*
 * Edits the question in the selected table row. It opens a question editor prefilled with that
 * row's three columns and copies the result back onto the existing item.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowEditListener implements ActionListener {

	final ReceiptQuestionsPanel panel;
	
	RowEditListener (ReceiptQuestionsPanel owner){
		panel = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// wywolac edytor dla elementu
		if (panel.table.getSelectedRow() >= 0 && panel.table.getSelectedRow() < panel.questions
				.size()) {
			// The row bound check above keeps the later questions.get calls inside the list.
			// Columns 0, 1 and 2 are passed as strings in that order.
			ReceiptQuestionEditor questionDlg = new ReceiptQuestionEditor(panel.host, panel.table.getValueAt(panel.table.getSelectedRow(),
					0).toString(), panel.table.getValueAt(panel.table
					.getSelectedRow(), 1).toString(),
					panel.table.getValueAt(panel.table.getSelectedRow(), 2)
							.toString());

			panel.host.showTabDialog(questionDlg, true);

			if (questionDlg.getResult() != null && questionDlg.getResult()
					.length() != 0) {
				// The result is parsed into a temporary ReceiptQuestion. Its code, type and
				// caption are copied onto the existing object, so the list keeps the same instance
				// at that index.
				ReceiptQuestion item = new ReceiptQuestion(questionDlg.getResult());
				((ReceiptQuestion) panel.questions
						.get(panel.table.getSelectedRow())).setCode(item.getCode());
				((ReceiptQuestion) panel.questions.get(panel.table.getSelectedRow())).setType(
						item.getType());
				((ReceiptQuestion) panel.questions.get(panel.table.getSelectedRow())).setCaption(
						item.getCaption());
			}
			
			// The refresh happens only when a valid row was selected. With no selection,
			// getSelectedRow returns -1 and the whole handler does nothing.
			panel.table.revalidate();
			panel.table.repaint();
		}
	}
}
