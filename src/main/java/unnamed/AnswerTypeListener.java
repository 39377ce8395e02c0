/*
 * Shows the list-editing panel only while the answer-type combo is on its list entry, and rebuilds
 * the layout after each type change.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class AnswerTypeListener implements ActionListener {
    final JPanel listPanel;
    final JPanel contentPanel;
    final ReceiptQuestionEditor editor;
    
    AnswerTypeListener(ReceiptQuestionEditor editor, JPanel contentPanel, JPanel listPanel) {
	super();
	this.editor = editor;
	this.contentPanel = contentPanel;
	this.listPanel = listPanel;
    }
	public void actionPerformed(ActionEvent e) {
        // Index 2 is the list answer type; the save listener turns that index into a "lista(...)"
        // type string.
        if (editor.typeCombo.getSelectedIndex()==2){
            contentPanel.add(listPanel, "South");
        } else {
            contentPanel.remove(listPanel);
        }
        // Revalidate before repaint, so the panel that was added or removed is laid out before it
        // is drawn.
        contentPanel.revalidate();
        contentPanel.repaint();
        
        // The host is then set modal and laid out again right after each type change.
        editor.host.setModal(true);
        editor.host.relayout();
	}
}
