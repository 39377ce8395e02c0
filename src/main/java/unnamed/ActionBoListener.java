/*
 * Action listener that opens the operator list editor through its MainAppFrame whenever an action
 * event fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionBoListener implements ActionListener{
    final MainAppFrame frame;

    ActionBoListener( MainAppFrame frame ) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        frame.openOperatorListEditor();
    }
}
