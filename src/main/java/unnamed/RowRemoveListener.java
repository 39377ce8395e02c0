/*
 * Removes the question in the selected row of a ReceiptQuestionsPanel's table and redraws the
 * table; with no selection (-1), or a row at or past the list's size, nothing changes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowRemoveListener implements ActionListener {
    final ReceiptQuestionsPanel panel;
    
    RowRemoveListener(ReceiptQuestionsPanel panel) {
	super();
	this.panel = panel;
    }
	
	public void actionPerformed(ActionEvent e) {
	    if (panel.table.getSelectedRow()!=-1 && panel.table.getSelectedRow()<panel.questions.size()) {
            panel.questions.remove(panel.table.getSelectedRow());

            panel.table.revalidate();
            panel.table.repaint();
	    }
	}
}
