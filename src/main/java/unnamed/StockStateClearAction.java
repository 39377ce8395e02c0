package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the stock-state filter that StockStateAction sets: the window's status filter gets an
 * empty value, so documents in either state are shown again.
 */
class StockStateClearAction implements ActionListener {

    final DocumentListPanel2 window;

    StockStateClearAction(DocumentListPanel2 window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        window.statusFilter = new RowFilter2("", new String[] { "StanWPCM" });
        window.tableModel.applyFilter(window.statusFilter);
        window.refreshFilterLabels();
    }
}
