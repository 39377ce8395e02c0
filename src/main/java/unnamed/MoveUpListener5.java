/*
 * Handles the move-up button of the selected-panels controls by passing a view of this listener's
 * list and table to the controls' moveSelected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveUpListener5 implements ActionListener {

	final SpecialButtonEditor editor;
	final PanelListSource source;
	final CellEditorTable table;
	final PanelMoveControls controls;

	MoveUpListener5(final PanelMoveControls controls, final SpecialButtonEditor editor, final PanelListSource source, final CellEditorTable table) {
		this.controls = controls;
		this.editor = editor;
		this.source = source;
		this.table = table;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// True selects the upward branch, which swaps the selected row with the row above it.
		controls.moveSelected(new LeftTableView(this), Boolean.valueOf(true));
	}
}
