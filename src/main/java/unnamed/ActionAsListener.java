/*
 * Action listener that opens the payments list on ApplicationContext.getMainWindow(), not on the
 * frame field it stores.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionAsListener implements ActionListener{
    final MainAppFrame frame;

    ActionAsListener( MainAppFrame frame ) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        ApplicationContext.getMainWindow().showPaymentsList();
    }
}
