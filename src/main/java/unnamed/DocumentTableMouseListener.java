package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on a row of the document list selects that document, as the select key does;
 * the first click of the pair has already made the row the table's selection.
 */
class DocumentTableMouseListener extends MouseAdapter {

	final DocumentListPanel panel;

	DocumentTableMouseListener(DocumentListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			panel.selectDocument();
		}
	}
}
