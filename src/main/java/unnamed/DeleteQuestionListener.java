/*
 * Removes the entry in the selected row from the question editor's items and redraws the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteQuestionListener implements ActionListener {
    final ReceiptQuestionEditor editor;
    
    DeleteQuestionListener(ReceiptQuestionEditor editor) {
	super();
	this.editor = editor;
    }
	public void actionPerformed(ActionEvent e) {
	    
        // getSelectedRow gives -1 with no selection, and the size check keeps the remove below
        // from throwing IndexOutOfBoundsException.
        if(editor.questionTable.getSelectedRow()==-1 || editor.questionTable.getSelectedRow()>=editor.items.size()){
            return;
        }
        // The index is an int, so ArrayList.remove(int) deletes by position and later entries move
        // up one row.
        editor.items.remove(editor.questionTable.getSelectedRow());
        editor.questionTable.revalidate();
        editor.questionTable.repaint();
	}
}
