package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * After a click on the table header (which may re-sort the rows) queues a repaint of the
 * customer table onto the UI thread.
 */
class HeaderRefreshListener extends MouseAdapter {

    final DeliveryInfoPanel infoPanel;

    HeaderRefreshListener(DeliveryInfoPanel infoPanel) {
        this.infoPanel = infoPanel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        SwingUtilities.invokeLater(new TableRefreshTask(this));
    }
}
