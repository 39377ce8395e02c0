/*
 * Handles the move-down button of the selected-panels controls by passing a view of this
 * listener's list and table to the controls' moveSelected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveDownListener5 implements ActionListener {

	final SpecialButtonEditor editor;
	final PanelListSource source;
	final CellEditorTable table;
	final PanelMoveControls controls;

	MoveDownListener5(final PanelMoveControls controls, final SpecialButtonEditor editor, final PanelListSource source, final CellEditorTable table) {
		this.controls = controls;
		this.editor = editor;
		this.source = source;
		this.table = table;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		// False selects the downward branch, which swaps the selected row with the row below it.
		this.controls.moveSelected(new MoveDownTableView(this), Boolean.valueOf(false));
	}
}
