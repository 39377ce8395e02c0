/*
 * Action listener that calls openDocumentList on its own frame, passing
 * ApplicationContext.getMainWindow() and the argument 8.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionSwitchModeListener implements ActionListener{
    final MainAppFrame frame;

    ActionSwitchModeListener( MainAppFrame frame ) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        frame.openDocumentList( ApplicationContext.getMainWindow(), 8 );
    }
}
