/*
 * Reacts to the add button by running the editor's moveRows with this listener's list and table as
 * source and the editor's available list and table as target.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddPanelListener implements ActionListener {

	final SpecialButtonEditor editor;
	final PanelListSource source;
	final CellEditorTable table;
	final PanelMoveControls controls;

	AddPanelListener(final PanelMoveControls controls, final SpecialButtonEditor editor, final PanelListSource source, final CellEditorTable table) {

		this.controls = controls;
		this.editor = editor;
		this.source = source;
		this.table = table;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// True makes moveRows delete the chosen source rows rather than copy them.
		controls.owner.moveRows(new AddLeftTableView(this), new AddRightTableView(this), true);
	}
}
