/*
 * Table cell editor backed by a DateField that parses incoming strings as dd.MM.yyyy. It refuses
 * to stop editing while the field can't be read as a date, and gives the table's last row no
 * editor.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;

public class DateCellEditor extends AbstractCellEditor implements
		TableCellEditor {
	CalendarDate		dateFormatter	= DateFactory.now();
	/**
	 * A single field serves every edited cell, so its value and border carry over between edits.
	 */
	DateField	dateField		= new DateField(
												null);
	/**
	 * Captured once at construction so the blue selected-state border can be undone.
	 */
	private final Border defaultBorder = dateField.getBorder();
	final AbstractDocumentForm owner;

	/** Creates a new instance of DateCellEditor */
	public DateCellEditor(AbstractDocumentForm ADocumentForm1) {
		owner = ADocumentForm1;
	}
	
	/** {@inheritDoc} */
	public Object getCellEditorValue() {
		// Returns null after printing a stack trace when the field's content can't be read.
		try {
			return dateField.getValues();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (DateException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/** {@inheritDoc} */
	public boolean stopCellEditing() {
		try {
			dateField.getValues();
		} catch (NumberFormatException e) {
			// Returning false keeps the editor open while the field content is invalid.
			return false;
		} catch (DateException e) {
			return false;
		}
		return super.stopCellEditing();
	}
	
	/** {@inheritDoc} */
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// For the last row only the column selection moves and no editor is returned.
		if (row == owner.dataModel.getRowCount() - 1) {
			owner.tableView.getTable().setColumnSelectionInterval(column,
					column);
			return null;
		}
		// A null value, or one that fails to parse, leaves the field holding the previous edit's
		// date.
		if (value != null) {
			try {
				dateField.setValues(DateFactory.parseWithPattern("dd.MM.yyyy",
						(String) value));
			} catch (DateException e) {
				e.printStackTrace();
			}
		}
		// The blue border is added only when the cell is selected; otherwise the default border is restored.
		if (isSelected) {
			dateField.setBorder(BorderFactory.createCompoundBorder(null,
					BorderFactory.createLineBorder(Color.blue, 2)));
		} else {
			dateField.setBorder(defaultBorder);
		}
		return dateField;
	}
}
