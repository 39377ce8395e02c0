/*
 * Action listener that, when fired, has the MainAppFrame given at construction run
 * repairReturnDocuments; the event itself is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionAeListener implements ActionListener{
    final MainAppFrame frame;

    ActionAeListener( MainAppFrame frame ) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        frame.repairReturnDocuments();
    }
}
