/*
 * Table cell editor for integer cells. When the owner is read-only it shows a
 * MultiplierSelectionPanel with the row's values and default, writes the chosen multiplier into
 * the cell and moves selection to the next cell. On a touch screen the panel always opens;
 * otherwise only when more than one value exists. It returns no in-cell component.
 */
package unnamed;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class IntegerCellEditor extends AbstractCellEditor implements
		TableCellEditor {
	/**
	 * Starts at 1 and keeps the last chosen multiplier across edits; getCellEditorValue returns
	 * it.
	 */
	int value = 1;
	IntOptionsProvider provider;
	final AbstractDocumentForm owner;
	
	public IntegerCellEditor(AbstractDocumentForm ADocumentForm1,
			IntOptionsProvider provider) {
		owner = ADocumentForm1;
		this.provider = provider;
		value = 1;
	}
	
	@Override
	public Object getCellEditorValue() {
		return value;
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		Integer possibleValues[] = provider.getValues(row);
		int defaultValue = provider.getDefaultValue(row);
		// The touch-screen branch passes true as the panel's second argument, the keyboard branch
		// false.
		if (owner.readOnly && ApplicationContext.getSettings().isTouchScreen()) {
			MultiplierSelectionPanel panel = new MultiplierSelectionPanel(
					owner.session, true, possibleValues,
					PosKeyDefinitions.keyEnter,
					PosKeyDefinitions.keyEscape, defaultValue);
			owner.session.showTabDialog(panel, true);
			this.value = panel.getMultiplier();
			table.setValueAt(this.value, row, column);
			int width[] = owner.findNextCell(
					owner.tableView.getTable().getSelectedColumn(), owner.tableView.getTable().getSelectedRow(), true);
			owner.tableView.getTable().changeSelection(width[1], width[0], false, false);
		} else if(owner.readOnly && !ApplicationContext.getSettings().isTouchScreen()) {
			// Example: on a non-touch screen, values {1} open nothing and leave the cell
			// unchanged, while {1, 2, 5} open the panel.
			if(possibleValues.length > 1){
				MultiplierSelectionPanel panel = new MultiplierSelectionPanel(
						owner.session, false, possibleValues,
						PosKeyDefinitions.keyEnter,
						PosKeyDefinitions.keyEscape, defaultValue);
				owner.session.showTabDialog(panel, true);
				this.value = panel.getMultiplier();
				table.setValueAt(this.value, row, column);
				int width[] = owner.findNextCell(owner.tableView.getTable()
						.getSelectedColumn(), owner.tableView.getTable().getSelectedRow(), true);
				owner.tableView.getTable().changeSelection(width[1], width[0], false, false);
			}
		}
		// Null in every case, so when the owner is not read-only nothing is shown or written.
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
