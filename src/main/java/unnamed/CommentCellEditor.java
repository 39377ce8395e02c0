/*
 * Table cell editor that shows no in-cell component. It builds the row's comment list behind a
 * placeholder and shows a selection dialog whose callback sets selectedComment. It then writes
 * that value into the cell and moves selection to the next cell, so the edit is applied directly
 * rather than through getCellEditorValue.
 */
package unnamed;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class CommentCellEditor extends AbstractCellEditor implements
		TableCellEditor {
	String selectedComment;
	private SelectableItems callback;
	String	comments[];
	private DialogContent dialog;
	private OptionsProvider commentProvider;
	final AbstractDocumentForm owner;
	
	/** Creates a new instance of CommentCellEditor */
	public CommentCellEditor(AbstractDocumentForm ADocumentForm1, OptionsProvider commentProvider) {
		owner = ADocumentForm1;
		this.commentProvider = commentProvider;
		callback = new CommentChooserCallback(this, ADocumentForm1);
	}
	
	/** {@inheritDoc} */
	public Object getCellEditorValue() {
		return selectedComment;
	}
	
	/** {@inheritDoc} */
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		String s[] = commentProvider.getOptions(row);
		// One slot longer than the options, because index 0 holds the placeholder and dialog index
		// i maps to option i-1.
		comments = new String[s.length+1];
		comments[0] = "<" + MessageBundle3.getInstance().getString(
				"AMiniMarketVisualEditor.nie_wybrany") + ">";
		for (int i = 0; i < s.length; i++) {
			comments[i+1] = s[i];
		}
		dialog = ApplicationContext.getInstance()
				.createSelectionDialog(owner.session, callback, -1);
		owner.session.showTabDialog(dialog, true);
		// selectedComment is read right after the dialog call, so if the callback set nothing it
		// still holds the previous choice, null at first.
		table.setValueAt(selectedComment, row, column);
		// findNextCell returns column at index 0 and row at index 1, matching the
		// changeSelection(row, column) call below.
		int width[] = owner.findNextCell(owner.tableView.getTable()
				.getSelectedColumn(), owner.tableView.getTable().getSelectedRow(), true);	
		owner.tableView.getTable().changeSelection(width[1], width[0], false, false);
		return null;
	}
	
	/** {@inheritDoc} */
	public boolean shouldSelectCell(EventObject eventobject) {
		return false;
	}
	
	/** {@inheritDoc} */
	public boolean stopCellEditing() {
		// Reports success whatever the superclass returns.
		super.stopCellEditing();
		return true;
	}
}
