/*
 * Action listener that calls showDocumentList on its frame with null typed as StockDataSource,
 * once for every action event received.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionClearSelectionListener implements ActionListener{
    final MainAppFrame frame;

    ActionClearSelectionListener( MainAppFrame frame ) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent evt ) {
        frame.showDocumentList( (StockDataSource)null);
    }
}
