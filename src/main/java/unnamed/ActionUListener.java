/*
 * Action listener that calls printXmlGraphic on its MainAppFrame each time an action event is
 * delivered.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionUListener implements ActionListener{
    final MainAppFrame frame;

    ActionUListener( MainAppFrame frame ) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        frame.printXmlGraphic();
    }
}
