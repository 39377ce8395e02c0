/*
 * Action listener that runs repairStockBalances on the MainAppFrame it was built with, once per
 * event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionAxListener implements ActionListener{
    final MainAppFrame frame;

    ActionAxListener( MainAppFrame frame ) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        frame.repairStockBalances();
    }
}
