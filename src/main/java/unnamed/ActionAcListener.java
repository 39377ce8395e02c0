/*
 * Action listener that, on any action event, calls showPospremium on the MainAppFrame passed at
 * construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionAcListener implements ActionListener{
    final MainAppFrame frame;

    ActionAcListener( MainAppFrame frame ) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        frame.showPospremium();
    }
}
