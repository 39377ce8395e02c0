/*
 * Action listener that calls printXmlText on its MainAppFrame each time an action event is
 * delivered to it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionVListener implements ActionListener{
    final MainAppFrame frame;

    ActionVListener( MainAppFrame frame ) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        frame.printXmlText();
    }
}
