package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on a row of the clearing document's table opens the part of the document that
 * the row lists; with a single part any clicked row opens it.
 */
class ClearingTableMouseListener extends MouseAdapter {

	final ClearingDocEditor editor;

	ClearingTableMouseListener(ClearingDocEditor editor) {
		this.editor = editor;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			editor.openItem(editor.table.rowAtPoint(e.getPoint()), true);
		}
	}
}
