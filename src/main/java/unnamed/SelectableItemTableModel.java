/*
 * Presents the owner's items as a two-column table: column 0 a Boolean active flag, column 1 the
 * description. Rows follow owner.items directly, and since listener registration does nothing, no
 * change events are sent.
 */
package unnamed;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

class SelectableItemTableModel implements TableModel 
	{
		
		final SelectionPanel owner;

		SelectableItemTableModel(SelectionPanel owner) {
			this.owner = owner;
		}

		@Override
		public void addTableModelListener(TableModelListener l) {
		}

		@Override
		public Class getColumnClass(int columnIndex) {
			if (columnIndex == 0)
				return Boolean.class;

			return String.class;
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int columnIndex) {
			return ""; //$NON-NLS-1$
		}

		@Override
		public int getRowCount() {
			return owner.items.size();
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Columns other than 0 and 1 return a fresh plain Object.
			Object value = new Object();
			if (columnIndex == 0) {
				value = new Boolean(owner.items.get(rowIndex).isActive());
			}

			if (columnIndex == 1) {
				value = owner.items.get(rowIndex).getDescription();
			}

			return value;
		}

		/**
		 * Only the checkbox of a visible item is editable; setValueAt then casts the value to
		 * Boolean and stores it on the item.
		 */
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// tylko checkbox moze być edytowalny
			if( columnIndex == 0 && owner.items.get(rowIndex).visible ) return true;
			return false;
		}

		@Override
		public void removeTableModelListener(TableModelListener l) {
		}

		@Override
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			if (columnIndex == 0) {
				owner.items.get(rowIndex).setActive(((Boolean) value).booleanValue());
			}
		}
	}
