/*
 * Handles the remove button of the selected-panels controls by calling the owning editor's
 * moveRows with two views built from this listener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemovePanelListener implements ActionListener {

	final SpecialButtonEditor editor;
	final PanelListSource source;
	final CellEditorTable table;
	final PanelMoveControls controls;

	RemovePanelListener(final PanelMoveControls controls, final SpecialButtonEditor editor, final PanelListSource source, final CellEditorTable table) {

		this.controls = controls;
		this.editor = editor;
		this.source = source;
		this.table = table;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// False makes moveRows copy each chosen row of the first view into the second view's list,
		// skipping panels already present.
		this.controls.owner.moveRows(new ProductTableSource(this), new AltTableSource(this), false);
	}
}
