package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JTable;

/**
 * Watches the selection table for the end of a checkbox edit. In single-select mode the edited
 * item stays the only active one; with noDeselect the last active item can't be cleared. The
 * table model keeps no listeners, so the table is repainted here.
 */
class SelectionWindowEditorListener implements PropertyChangeListener {
	final SelectionPanel owner;

	SelectionWindowEditorListener(SelectionPanel owner) {
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (!"tableCellEditor".equals(evt.getPropertyName()) || evt.getNewValue() != null)
			return;
		JTable table = (JTable) evt.getSource();
		// The editor is removed before the editing row is reset, so the row is still known here.
		int row = table.getEditingRow();
		List<TaskItem> items = owner.items;
		if (row >= 0 && row < items.size()) {
			TaskItem edited = items.get(row);
			if (owner.singleSelect && edited.isActive()) {
				for (TaskItem ti : items) {
					if (ti != edited)
						ti.setActive(false);
				}
			}
			if (owner.noDeselect && !edited.isActive()) {
				boolean anyActive = false;
				for (TaskItem ti : items) {
					anyActive |= ti.isActive();
				}
				if (!anyActive)
					edited.setActive(true);
			}
		}
		table.repaint();
	}
}
