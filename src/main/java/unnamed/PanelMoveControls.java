/*
 * Builds the panel for one editable panel list: a one-column, single-selection table in a scroll
 * pane, with add and remove buttons on the left and move up and down buttons on the right. Each
 * button's listener holds this object, the owner, the list source and the table. The move buttons
 * call back into moveSelected, and the add and remove buttons call the owner's moveRows.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class PanelMoveControls {

	private JPanel panel;
	final SpecialButtonEditor owner;

	PanelMoveControls(SpecialButtonEditor owner, final PanelListSource source) {
		this.owner = owner;
		final PanelListSource panelSource = source;
		final CellEditorTable table = new CellEditorTable(owner, new ShortcutTableModel2(owner, new String[] { "Panel" },
				panelSource));
		// Single selection means that moveSelected and the owner's moveRows act on at most one row
		// of this table.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setReorderingAllowed(false);
		table.setRowHeight(30);
		final JScrollPane pane = new JScrollPane(table);

		// Each button's keys are bound into the owner's selection bindings, which the owner's
		// refresh installs as the keyboard dispatcher.
		final KeyboardButton moveUpButton = owner.context.createButton(IconRegistry.moveUp, IconPosition.ICON_ON_TOP);
		moveUpButton.bindKeys(PosKeyDefinitions.moveUp.getKeys(), owner.selection, PosKeyDefinitions.moveUp.getDescription());
		moveUpButton.addActionListener(new MoveUpListener5(this, owner, panelSource, table));

		final KeyboardButton moveDownButton = owner.context.createButton(IconRegistry.moveDown, IconPosition.ICON_ON_TOP);
		moveDownButton.bindKeys(PosKeyDefinitions.moveDown.getKeys(), owner.selection, PosKeyDefinitions.moveDown.getDescription());
		moveDownButton.addActionListener(new MoveDownListener5(this, owner, panelSource, table));

		final KeyboardButton addButton = owner.context.createButton(IconRegistry.addPanel, IconPosition.ICON_ON_TOP);
		addButton.bindKeys(PosKeyDefinitions.addPanel.getKeys(), owner.selection, PosKeyDefinitions.addPanel.getDescription());
		addButton.addActionListener(new AddPanelListener(this, owner, panelSource, table));

		final KeyboardButton removeButton = owner.context.createButton(IconRegistry.removePanel, IconPosition.ICON_ON_TOP);
		removeButton.bindKeys(PosKeyDefinitions.removePanel.getKeys(), owner.selection, PosKeyDefinitions.removePanel.getDescription());
		removeButton.addActionListener(new RemovePanelListener(this, owner, panelSource, table));

		final JPanel editPanel = new JPanel(new SpringLayout());
		editPanel.add(addButton);
		editPanel.add(removeButton);
		SpringLayoutGrid.makeCompactGrid(editPanel, 2, 1, 1, 1, 1, 1);

		final JPanel movePanel = new JPanel(new SpringLayout());
		movePanel.add(moveUpButton);
		movePanel.add(moveDownButton);
		SpringLayoutGrid.makeCompactGrid(movePanel, 2, 1, 1, 1, 1, 1);

		final JPanel all = new JPanel(new SpringLayout());
		all.add(editPanel);
		all.add(pane);
		all.add(movePanel);
		// The cells hold the edit buttons, the table and the move buttons, in the order they were
		// added.
		SpringLayoutGrid.makeCompactGrid(all, 1, 3, 1, 1, 1, 1);

		this.panel = all;
		this.panel.setPreferredSize(new Dimension(310, 480));
	}

	JPanel getPanel() {
		return this.panel;
	}

	/**
	 * Moves the selected row one step within its list, upward when direction is true and downward
	 * when it is false. The element at s is removed, reinserted at s - 1 or s + 1, and the table
	 * scrolls to that row. Example: for [A, B, C] with s = 2 moving up, removing C leaves [A, B],
	 * and inserting it at 1 gives [A, C, B].
	 */
	final void moveSelected(PanelTableView selection, Boolean direction) {
		// getSelectedRow returns -1 when no row is selected, so nothing moves in that case.
		if (selection.getTable().getSelectedRow() >= 0) {
			int s = selection.getTable().getSelectedRow();
			if (s < selection.getTable().getRowCount()) {
				if (direction.booleanValue()) {
					// Row 0 has no row above it, so an upward move does nothing there.
					if (s > 0) {
						PanelKind x;
						// The removal shifts later elements down by one, so inserting at s - 1
						// places the element just before its former upper neighbour.
						x = (PanelKind) selection.getPanels().getPanels().remove(s);
						selection.getPanels().getPanels().add(s - 1, x);
						selection.getTable().scrollRectToVisible(selection.getTable().getCellRect(s - 1, 0, false));
						selection.getTable().getSelectionModel().setAnchorSelectionIndex(s - 1);
						selection.getTable().getSelectionModel().setLeadSelectionIndex(s - 1);
						selection.getTable().repaint();
						selection.getTable().revalidate();
					}
				} else if (s < selection.getTable().getRowCount() - 1) {
					// The downward move runs only when s is above the last row; for [A, B, C] with
					// s = 0, the list becomes [B, A, C].
					PanelKind x;
					x = (PanelKind) selection.getPanels().getPanels().remove(s);
					selection.getPanels().getPanels().add(s + 1, x);
					selection.getTable().scrollRectToVisible(selection.getTable().getCellRect(s + 1, 0, true));
					selection.getTable().getSelectionModel().setAnchorSelectionIndex(s + 1);
					selection.getTable().getSelectionModel().setLeadSelectionIndex(s + 1);
					selection.getTable().repaint();
					selection.getTable().revalidate();
				}
			}
		}
	}
}
