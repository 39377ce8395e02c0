/*
 * Opens a question editor from the questions panel and appends a ReceiptQuestion built from its
 * result.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowAddListener implements ActionListener {

	final ReceiptQuestionsPanel panel;
	
	RowAddListener (ReceiptQuestionsPanel owner){
		panel = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		ReceiptQuestionEditor questionDlg = new ReceiptQuestionEditor(panel.host);
		panel.host.showTabDialog(questionDlg, true);

		// A null or empty result adds nothing. The table is revalidated and repainted either way.
		if (questionDlg.getResult() != null && questionDlg.getResult()
				.length() != 0) {
			ReceiptQuestion item = new ReceiptQuestion(questionDlg.getResult());
			panel.questions.add(item);
		}

		panel.table.revalidate();
		panel.table.repaint();
	}
}
