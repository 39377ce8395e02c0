/*
 * Action listener that calls openDocumentList on ApplicationContext.getMainWindow(), passing that
 * same window and the argument 9; its own frame field is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionServiceModeListener implements ActionListener{
    final MainAppFrame frame;

    ActionServiceModeListener( MainAppFrame frame ) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        ApplicationContext.getMainWindow().openDocumentList( ApplicationContext.getMainWindow(), 9 );
    }
}
