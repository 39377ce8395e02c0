/*
 * Listener that acts only on componentMoved, where it sets the table header's preferred width to
 * the total column width and keeps its current preferred height; the other events do nothing.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class HeaderWidthListener implements ComponentListener{

    final AbstractDocumentForm owner;

    HeaderWidthListener(AbstractDocumentForm ADocumentForm1) {
		owner = ADocumentForm1;
	}

	@Override
	public void componentHidden(ComponentEvent event) {
		
	}

	@Override
	public void componentMoved(ComponentEvent event) {
		Dimension dimension = owner.tableView.getTable().getTableHeader().getPreferredSize();
		owner.tableView.getTable()
				.getTableHeader()
				.setPreferredSize(
						new Dimension(owner.tableView.getTable().getColumnModel().getTotalColumnWidth(), (int) dimension
								.getHeight()));
	}

	@Override
	public void componentResized(ComponentEvent event) {
			
	}

	@Override
	public void componentShown(ComponentEvent event) {
			
	}
}
