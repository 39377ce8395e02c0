package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on a row of the station list opens that station's parameters, as the edit
 * button does for the selected row.
 */
class PosPrinterTableMouseListener extends MouseAdapter {

	final PosPrinterListEditor editor;

	PosPrinterTableMouseListener(PosPrinterListEditor editor) {
		this.editor = editor;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			int row = editor.table.rowAtPoint(e.getPoint());
			if (row >= 0) {
				editor.showItem(row);
			}
		}
	}
}
