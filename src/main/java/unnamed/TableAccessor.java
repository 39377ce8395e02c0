package unnamed;

import javax.swing.JTable;

/**
 * Exposes the table and item source of the owner's editor without copying them.
 */
class TableAccessor implements TableHolder {

	final OpenDialogListener3 owner;

	TableAccessor(final OpenDialogListener3 owner) {
		this.owner = owner;
	}

	@Override
	public HasItems getActionHandler() {
		return this.owner.owner.columnProvider;
	}

	@Override
	public JTable getTable() {
		return this.owner.owner.table;
	}
}
