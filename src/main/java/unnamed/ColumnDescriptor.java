/*
 * Per-column contract that EditableTableModel reads for a column's type, header, editability and
 * values; the row passed in is the model's stored row index, or the view row for the summary row.
 */
package unnamed;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public interface ColumnDescriptor
{


	Class getColumnType();
	DocumentColumn getKind();
	Object getValue(int row);
	void setValue(Object value, int row);
	boolean isEditableAt(int row);
	boolean isEditableColumn();
	String getHeader();
	int getWidth();
	Object getDefaultValue();
	TableCellEditor getCellEditor();
	TableCellRenderer getCellRenderer();
	int getAlignment();
	boolean isSelectedAt(int row);
	boolean isRowNumber();
	/**
	 * Tells whether the column is shown in the given view mode.
	 */
	boolean supportsMode(int mode);

        
}
